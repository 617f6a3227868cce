/*
 * Runs a climograph exercise as a Swing applet. Twelve monthly temperatures are drawn as a line
 * against a left axis in degrees, and twelve rainfall values as bars against a right axis labelled
 * at two units per degree. Values, colours, texts and rules come from the parametros.cfg resource.
 * init loads the parameters, sizes the axes and, when SCORM reporting is on, may restore an
 * earlier result from the learning-management system; start then runs a thread that repaints every
 * 100 ms into an off-screen image. Each frame, paintFrame draws the chart, table, zoom and side
 * panels and advances the state held in modoXogo, counting message frames in retardo before
 * opening a URL and stopping. Mouse clicks pick up a bar or point so it follows the pointer, open
 * a table cell for typing, or compare every value with the expected one.
 */
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import javax.swing.JApplet;
import javax.swing.JTextField;

import netscape.javascript.JSObject;

//************************************************************************************************
//ClimoGrama
//************************************************************************************************
public class ArdoraClimograma extends JApplet implements Runnable {

	/**
	 * Turns on learning-management reporting through page functions; it is set from CheckScorm and
	 * switched off once a final status has been written, so each end-of-activity report in
	 * paintFrame runs only once.
	 */
	boolean		ActScorm = false;
	String fun;
	/**
	 * sumaScorm is added to puntuacionTotal on every correct check and quitaScorm is subtracted on
	 * every wrong one.
	 */
	double sumaScorm=0, quitaScorm=0;
	/**
	 * Score written to cmi.core.score.raw; paintFrame sends it only while it is above -1.
	 */
	double puntuacionTotal=0;
	/**
	 * When false, an attempt already stored as completed is not replayed: init restores the stored
	 * score and jumps to the solved state. A 1 in FacerSiFeita sets it false.
	 */
	boolean	facerSiFeitaScorm = true;
	boolean	benPtosScorm = true;
	double	benPuntuaScorm = 0;
	/**
	 * Same as facerSiFeitaScorm but for attempts stored as failed; a 1 in FacerSiErro sets it
	 * false.
	 */
	boolean	facerSiErroScorm = true;
	/**
	 * When false, each failing end (too many attempts or a time-out) resets the score to 0 before
	 * it is reported.
	 */
	boolean	malPtosScorm = true;

	String estado="";
	Math m;

    /**
     * Applet size in pixels; static, overwritten by PantaX and PantaY, and used by the drawing
     * routines to clear and centre.
     */
    static int anchoPantalla=700;
    static int altoPantalla=350;
  	/**
  	 * Running y offset for the right-hand panels: pintaTempo resets it to 0 and leaves it at 95,
  	 * so pintaIntentos stacks its panel below the clock; without a clock pintaIntentos starts from
  	 * 0.
  	 */
  	int profundidade=0;
	String urlFelicitacion, urlTempo, urlErro, urlIntentos;
	/**
	 * Frame targets for lanzaURL: 0 opens _blank, 1 _self, 2 _parent.
	 */
	int destinoFelicitacion, destinoTempo, destinoErro, destinoIntentos;
	/**
	 * Milliseconds between frames in run; message lengths in retardo are counted in these frames.
	 */
	int delay;
  	int frame =0;
	Image escondida, offImage;
	Graphics offGraphics;
	/**
	 * Thread identity checked by run on every loop; setting it to null, or to a new thread in
	 * start, ends the current loop.
	 */
	Thread animator;
	int proba=0,latido=60+200;

// Lectura de parametros
	String Etempo, Ecorrecto, EtempoKO, EintentosMen, Eintentos, EComenzar, Eacertos;
	/**
	 * tempo holds the seconds left on the clock and tempoInicial the full time that scales the
	 * clock face; rematarIntentos 1 makes exceeding maxIntentos end the activity, and modoIntentos
	 * 1 shows the attempts panel.
	 */
	int rematarIntentos, tempo, tempoInicial, bonificacion, modoIntentos, tamaFonteAct;
	/**
	 * modoTempo chooses what a time-out does: 0 ends, 1 restarts the clock, 2 shows the solution
	 * and then ends.
	 */
	int tamaFonteMen, modoTempo, ModoSolucion, maxIntentos;
	boolean controloTempo, teclado;
	String frase1,frase2,frase3,Eresumo;
	int fondoR, fondoG, fondoB, seleccionR, seleccionG, seleccionB, botonR, botonG, botonB, fonteR, fonteG, fonteB;

	Color	colorFondo, colorSeleccion, colorBoton, colorFonte;
	String[][] Parrafos;
	int parellas=0;
  	int PosY, PosX;
  	Math aleatorio;
	/**
	 * Index of the month being moved. Its starting value is out of range, so it is read only while
	 * moveLitros or moveTemperatura is true, and pulsaRato sets it before raising either flag.
	 */
	int escollido=5000;
	boolean agarra=false;
	/**
	 * 1 while the pointer is over the check button, which pintaBoton then draws with swapped
	 * colours; moveRato clears it on every move.
	 */
	int encimaBoton=0;
	String Merro1;
	int espera=0;
	/**
	 * State of the activity: 0 playing, 1 wrong check, 2 solved, 3 time-out and end, 4 time-out
	 * and restart, 5 time-out and show solution; 500 waits for the start click. Mouse input acts
	 * only in state 0.
	 */
	int modoXogo=500;
	/**
	 * Frames left for the current message. The sound plays on the frame where it equals its
	 * starting value, the URL opens when it reaches 0, and -1 marks a finished activity.
	 */
	int retardo=0;
	int intentos=0;
	int indiceAnimacion=0, lineaAnimacion=0;
  	/**
  	 * Creation time in ms; on success it is turned into the elapsed time that pintaResumen shows.
  	 */
  	double tempoInicio=System.currentTimeMillis();
	boolean porResumo=false;
	int marxenDereito=100;
	/**
	 * Left edge of the panels to the right of the data table. pintaTableiro resets it every frame
	 * to the table's left edge plus 130, and the mouse hit tests for the table and the check
	 * button are measured from it.
	 */
	int	marxeD=605;
	String	nomeFonte="Arial";
protected static final Cursor c_man = new Cursor(Cursor.HAND_CURSOR);
protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);
	int retardoEspera=0;
	int	cantos=0;
	/**
	 * Frames a message stays on screen; with the 100 ms delay, 30 frames last about 3 seconds.
	 */
	int	esperaMensaxe=30;

	int	negrita=0;
	int fondoPantalla=0;
	Font	fonteActividade;

	boolean	automatico=true;
	boolean	BotonSeg=false;
	String	TextoSeguinte="";
	boolean encimaBotonSeg=false;
    int tamaFonteBoton=12,xBotonSeg,yBotonSeg,anchoBotonSeg,altoBotonSeg;

    Font fonteSubActividade1;
    Font fonteSubActividade2;
    Font fonteNumY;
    Font fonteSubActividade3;
    Color colorLitros, colorTemperatura;
    int color1R,color1G,color1B;
    int color3R,color3G,color3B;

	String[] meses;
	String	Xtitulo="", Ytitulo="", TitPri="";
	/**
	 * The Correcta arrays hold the expected values from the cfg file; the Xogo arrays hold what
	 * the chart and table show and what the user edits.
	 */
	int[] temperaturaCorrecta, temperaturaXogo, litrosCorrecta, litrosXogo;

	/**
	 * maxTop and maxBot bound the temperature axis in degrees and altoGrafico is its height in
	 * pixels. pixPorDivision is the pixels per grid step of 5 degrees or 10 rainfall units,
	 * anchoMeses is the width of one month column, and inicioSuperior is the chart's top y.
	 */
	int maxTop, maxBot, altoGrafico, pixPorDivision=20, anchoMeses=20, inicioSuperior=10;
	/**
	 * Screen y of the zero line. It is set only by pintaTableiro when its grid loop reaches 0, and
	 * every bar, point and mouse conversion is measured from it.
	 */
	int	posicionCero=0;
  	boolean	PorPunteado=true;
    /**
     * Activity type from the cfg. 0 shows the answer; above 0 adds movable handles; above 1 adds
     * the check button and side panels. Type 2 draws the expected values and disables picking up
     * handles, and type 3 shows expected values in the table and disables typing.
     */
    int TipoEsta=0, yCursor=0;
	/**
	 * Set by a click on a bar or point handle and cleared by the next click; while set, moveRato
	 * makes the selected value follow the pointer and pintaZoom draws the magnified scale.
	 */
	boolean moveLitros=false,moveTemperatura=false;
	private JTextField Palabra1;
	/**
	 * 1 while Palabra1 is shown over a table cell; abertoDato is the row and tipoDatoAberto the
	 * column (1 temperature, 2 rainfall) being edited.
	 */
	int	introducirValores=0;
	boolean mostrarCampos=false;
	int	abertoDato=0,tipoDatoAberto=0;
	boolean	porDatos=false;

	boolean	Zoom=false;
	String felicitacionAudio="", tempoAudio="", intentosAudio="", erroAudio="";
	/**
	 * ponInicio 0 keeps the start overlay up and the clock waiting until the first click;
	 * botonComenzar, from EComenzar, decides whether that overlay is used when there is a clock.
	 */
	int	ponInicio=0,botonComenzar=0;
	String etiquetaComenzar;
	/**
	 * Last state passed through actualizaInformacion, so paintFrame calls it only on a change.
	 */
	int	modoXogoAntiguo=0;

	boolean	haiAvaliacion=false;
	/**
	 * tempoXogo is the full time in seconds; horaInicio is the seconds since midnight when the
	 * clock started, reset by the start click and by a restart after a time-out.
	 */
	int tempoXogo=0;
	int horaInicio;

    /**
     * Applet entry point: loads the parameters, derives the axis range and panel margin, and
     * creates the fonts, the hidden text field and the back buffer. It then registers the mouse
     * handlers and sets up page and learning-management state; run paints into the offImage made
     * here.
     */
    public void init(){
	teclado=false;
    	int i;
        setFocusable(true);
	int maxLitros=0;
    	System.gc();
    	horaInicio=dameSegundos();

    	delay = 100;
		// No layout manager, so Palabra1 stays exactly where pulsaRato places it with setBounds.
		this.getContentPane().setLayout(null);
    	meses=new String[12];
    	temperaturaCorrecta=new int[12];
    	temperaturaXogo=new int[12];
    	litrosCorrecta=new int[12];
    	litrosXogo=new int[12];
    	for (i=0; i<12; i++){
    		temperaturaCorrecta[i]=0;
    		temperaturaXogo[i]=0;
    		litrosCorrecta[i]=0;
    		litrosXogo[i]=0;
    	}
        cargaParametros();
    	// Only type 0 starts from the expected values, so the finished chart is shown; every other
    	// type starts with all values at 0 for the user to set.
    	for (i=0; i<12; i++){
		if (TipoEsta==0){
			temperaturaXogo[i]=temperaturaCorrecta[i];
			litrosXogo[i]=litrosCorrecta[i];
		}
    	}
    maxTop=0;
    maxBot=0;
    	// Finds the highest and lowest temperatures and the highest rainfall; maxTop and maxBot
    	// both start at 0, so the axis always includes the zero line.
    	for (i=0; i<12; i++){
    		if (temperaturaCorrecta[i]>maxTop)
    			maxTop=temperaturaCorrecta[i];
    		else
    		if (temperaturaCorrecta[i]<maxBot)
    			maxBot=temperaturaCorrecta[i];
    		if (litrosCorrecta[i]>maxLitros)
    			maxLitros=litrosCorrecta[i];
    	}
    	// maxBot starts at 0 and only goes down, so the else branch rounds it down to a multiple
    	// of 5 and adds one more step. For example, a lowest value of -7 gives -10 and then -15,
    	// and no negative values gives -5. The grid loop reaches 0 exactly because maxBot is a
    	// multiple of 5.
    	if (maxBot>0)
    		maxBot=0;
    	else{
		while ((maxBot%5)!=0)
			maxBot--;
    		maxBot-=5;
    	}

	// The right axis labels each grid line with twice its temperature, so the top must reach half
	// the largest rainfall. For example, 130 gives 65, already a multiple of 5, then 70. If
	// temperatures already reach higher, maxTop keeps the raw maximum without rounding.
	if (maxLitros/2>maxTop){
    		maxTop=maxLitros/2;
		while ((maxTop%5)>0)
			maxTop++;
    		maxTop+=5;
    	}

    	// Grid steps of 5 degrees times pixels per step: maxTop 70, maxBot -15 and pixPorDivision
    	// 20 give 85*20/5 = 340 pixels.
    	altoGrafico=(maxTop+-1*maxBot)*pixPorDivision/5;

    	// Leaves 90 pixels for side panels when there is a clock, when automatico is false, or
    	// when there is an attempts panel; pintaTableiro replaces marxeD on every frame anyway.
    	if (controloTempo|| automatico==false || modoIntentos==1)
	    	marxeD=anchoPantalla-90;
	    else
    		marxeD=anchoPantalla;

	// All fonts derive from tamaFonteAct, read as 10 plus twice a digit; digit 2 gives 14 points
	// and the smallest derived fonts 10.
	fonteActividade=new java.awt.Font(nomeFonte, negrita, tamaFonteAct);
	fonteSubActividade1=new java.awt.Font(nomeFonte, Font.BOLD, tamaFonteAct-2);
	fonteSubActividade2=new java.awt.Font(nomeFonte, Font.PLAIN, tamaFonteAct-4);
	fonteSubActividade3=new java.awt.Font(nomeFonte, Font.PLAIN, tamaFonteAct-2);
	fonteNumY=new java.awt.Font(nomeFonte, Font.BOLD, tamaFonteAct-4);

    retardoEspera=espera;

	// One text field is reused for every table cell; it stays hidden until pulsaRato opens a cell.
	Palabra1 = new JTextField();
	Palabra1.setBackground(colorSeleccion);
	Palabra1.setForeground(colorFonte);
	Palabra1.setFont(fonteSubActividade2);
	Palabra1.setOpaque(true);
	Palabra1.setEditable(true);
	getContentPane().add(Palabra1);
	Palabra1.setVisible(false);

    	// The back buffer is made after resizing so it matches anchoPantalla by altoPantalla;
    	// update copies it to the screen every frame.
    	resize(anchoPantalla,altoPantalla);
    	offImage=createImage(anchoPantalla,altoPantalla);

	// Only presses and plain moves are listened for, so moving a value is click, move, click
	// rather than a drag with the button held.
	addMouseListener(new java.awt.event.MouseAdapter() {
		 public void mousePressed(MouseEvent e) {pulsaRato(e);}
	});
	addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
	     public void mouseMoved(MouseEvent e) {moveRato(e);}
	     });

	// Tells the hosting page that the activity has started, through its iniciaActividade function.
	if (haiAvaliacion) {
		JSObject win = JSObject.getWindow(this);
		win.eval("iniciaActividade()");
	}

	// Resumes from the stored lesson status. Completed goes to the solved state; failed with
	// location time goes to the time-out end; any other failure goes to the wrong-check state with
	// 999 attempts. Each happens only when the matching facer flag is false; otherwise the score
	// is reset to 0. Any other status is set to incomplete with a blank location and score 0.
	if (ActScorm) {
		JSObject win = JSObject.getWindow(this);
		fun = "\"cmi.core.exit\", \"\"";
		win.eval("doLMSSetValue(" + fun + ")");

		fun = "\"cmi.core.lesson_status\"";
		if (win.eval("doLMSGetValue(" + fun + ")").toString().equals("completed")){
			// retardo 1 differs from esperaMensaxe unless that is 1, so no sound plays; the
			// message shows for one frame before the URL opens and the thread stops.
			if (!facerSiFeitaScorm){
				fun = "\"cmi.core.score.raw\"";
				puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
				retardo=1;
				modoXogo=2; // Fin
			}
			else{
				puntuacionTotal=0;
				fun = "\"cmi.core.score.raw\", 0"; 
				win.eval("doLMSSetValue(" + fun + ")");
			}
		}
		else
		if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")){
			fun = "\"cmi.core.lesson_location\"";
			if (win.eval("doLMSGetValue(" + fun + ")").toString().equals("time")){
				if (!facerSiErroScorm){
					fun = "\"cmi.core.score.raw\"";
					puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
					retardo=1;
					modoXogo=3; // Tempo agotado
				}
				else{
					puntuacionTotal=0;
					fun = "\"cmi.core.score.raw\", 0"; 
					win.eval("doLMSSetValue(" + fun + ")");
				}
			}
			else{
				if (!facerSiErroScorm){
					fun = "\"cmi.core.score.raw\"";
					puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
					// 999 exceeds any smaller maxIntentos, so with rematarIntentos set the first
					// frame takes the attempts-exhausted ending instead of returning to play.
					intentos=999;
					retardo=1; // Intentos
					modoXogo=1;
				}
				else{
					puntuacionTotal=0;
					fun = "\"cmi.core.score.raw\", 0"; 
					win.eval("doLMSSetValue(" + fun + ")");
				}
			}
		}
		else{ // not attempted
			fun = "\"cmi.core.lesson_location\", \" \"";
			win.eval("doLMSSetValue(" + fun + ")");

			fun = "\"cmi.core.lesson_status\", \"incomplete\""; 
			win.eval("doLMSSetValue(" + fun + ")");
			puntuacionTotal=0;
			fun = "\"cmi.core.score.raw\", 0"; 
			win.eval("doLMSSetValue(" + fun + ")");
		}
	}	
}



/**
 * Reads parametros.cfg line by line; each key is matched by its name plus a space, and its value
 * starts at column 26. Most text and number values drop the line's last character, and flags look
 * only at the single character at column 26. A later line for the same key wins, and keys may come
 * in any order. Ends by building the colours and choosing the starting state.
 */
public void cargaParametros(){
    int lonxitude=0, i;
    String txt="";
	try{
// Only IOException is caught below; a line shorter than 27 characters for a matched key makes
// charAt(26) or substring(26, ...) throw, and that exception leaves the method.
InputStream archivoRequerido=ArdoraClimograma.class.getResourceAsStream("parametros.cfg");
		BufferedReader in = new BufferedReader (new InputStreamReader(archivoRequerido));
		String numero=null;
		// O valor de cada parametro comeza na columna 26
		while ((numero=in.readLine()) != null){
			numero.trim();
			// Flag keys test only the character at column 26; a character not listed leaves the
			// previous value.
			if ((numero.startsWith("AutoAvaliacion "))==true){
				if (numero.charAt(26)=='0')
					haiAvaliacion=false;
				if (numero.charAt(26)=='1')
					haiAvaliacion=true;
			}
			if ((numero.startsWith("TipoEsta "))==true){
				if (numero.charAt(26)=='0')
					TipoEsta=0;
				if (numero.charAt(26)=='1')
					TipoEsta=1;
				if (numero.charAt(26)=='2')
					TipoEsta=2;
				if (numero.charAt(26)=='3')
					TipoEsta=3;
				if (numero.charAt(26)=='4')
					TipoEsta=4;
			}
			if ((numero.startsWith("Zoom "))==true)
				if (numero.charAt(26)=='1')
					Zoom=true;
			if ((numero.startsWith("mostrarCampos "))==true)
				if (numero.charAt(26)=='1')
					mostrarCampos=true;
			if ((numero.startsWith("datosGrafico "))==true)
				if (numero.charAt(26)=='1')
					porDatos=true;
			if ((numero.startsWith("TextoX "))==true)
    				Xtitulo=numero.substring(26,numero.length()-1);
			if ((numero.startsWith("TextoY "))==true)
				Ytitulo=numero.substring(26,numero.length()-1);
			if ((numero.startsWith("TitPri "))==true)
				TitPri=numero.substring(26,numero.length()-1);
			if ((numero.startsWith("PorPunteado "))==true){
				if (numero.charAt(26)=='0')
					PorPunteado=false;
				if (numero.charAt(26)=='1')
					PorPunteado=true;
			}
			if ((numero.startsWith("RCadroCel "))==true)
				color3R=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("GCadroCel "))==true)
				color3G=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("BCadroCel "))==true)
				color3B=Integer.parseInt(numero.substring(26,numero.length()-1));
			// Rebuilt after every line, so the colour ends up from the last R, G and B values
			// read, in whatever order they come.
			colorLitros=new Color (color3R,color3G,color3B);
			if ((numero.startsWith("RCadroFil "))==true)
				color1R=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("GCadroFil "))==true)
				color1G=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("BCadroFil "))==true)
				color1B=Integer.parseInt(numero.substring(26,numero.length()-1));
			colorTemperatura=new Color (color1R,color1G,color1B);
			if ((numero.startsWith("EspaMeses "))==true)
				anchoMeses=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("EspaValores "))==true)
				pixPorDivision=Integer.parseInt(numero.substring(26,numero.length()-1));

			// The space after X1 keeps it from matching X10, X11 and X12; X1 to X12 give the month
			// labels, C01 to C12 the temperatures and L01 to L12 the rainfall.
			if ((numero.startsWith("X1 "))==true){
				lonxitude = numero.length();
				meses[0]=numero.substring(26,lonxitude-1);
			}
			if ((numero.startsWith("X2 "))==true){
				lonxitude = numero.length();
				meses[1]=numero.substring(26,lonxitude-1);
			}
			if ((numero.startsWith("X3 "))==true){
				lonxitude = numero.length();
				meses[2]=numero.substring(26,lonxitude-1);
			}
			if ((numero.startsWith("X4 "))==true){
				lonxitude = numero.length();
				meses[3]=numero.substring(26,lonxitude-1);
			}
			if ((numero.startsWith("X5 "))==true){
				lonxitude = numero.length();
				meses[4]=numero.substring(26,lonxitude-1);
			}
			if ((numero.startsWith("X6 "))==true){
				lonxitude = numero.length();
				meses[5]=numero.substring(26,lonxitude-1);
			}
			if ((numero.startsWith("X7 "))==true){
				lonxitude = numero.length();
				meses[6]=numero.substring(26,lonxitude-1);
			}
			if ((numero.startsWith("X8 "))==true){
				lonxitude = numero.length();
				meses[7]=numero.substring(26,lonxitude-1);
			}
			if ((numero.startsWith("X9 "))==true){
				lonxitude = numero.length();
				meses[8]=numero.substring(26,lonxitude-1);
			}
			if ((numero.startsWith("X10 "))==true){
				lonxitude = numero.length();
				meses[9]=numero.substring(26,lonxitude-1);
			}
			if ((numero.startsWith("X11 "))==true){
				lonxitude = numero.length();
				meses[10]=numero.substring(26,lonxitude-1);
			}
			if ((numero.startsWith("X12 "))==true){
				lonxitude = numero.length();
				meses[11]=numero.substring(26,lonxitude-1);
			}

			if ((numero.startsWith("C01 "))==true){
				lonxitude = numero.length();
				temperaturaCorrecta[0]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("C02 "))==true){
				lonxitude = numero.length();
				temperaturaCorrecta[1]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("C03 "))==true){
				lonxitude = numero.length();
				temperaturaCorrecta[2]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("C04 "))==true){
				lonxitude = numero.length();
				temperaturaCorrecta[3]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("C05 "))==true){
				lonxitude = numero.length();
				temperaturaCorrecta[4]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("C06 "))==true){
				lonxitude = numero.length();
				temperaturaCorrecta[5]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("C07 "))==true){
				lonxitude = numero.length();
				temperaturaCorrecta[6]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("C08 "))==true){
				lonxitude = numero.length();
				temperaturaCorrecta[7]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("C09 "))==true){
				lonxitude = numero.length();
				temperaturaCorrecta[8]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("C10 "))==true){
				lonxitude = numero.length();
				temperaturaCorrecta[9]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("C11 "))==true){
				lonxitude = numero.length();
				temperaturaCorrecta[10]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("C12 "))==true){
				lonxitude = numero.length();
				temperaturaCorrecta[11]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("L01 "))==true){
				lonxitude = numero.length();
				litrosCorrecta[0]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("L02 "))==true){
				lonxitude = numero.length();
				litrosCorrecta[1]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("L03 "))==true){
				lonxitude = numero.length();
				litrosCorrecta[2]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("L04 "))==true){
				lonxitude = numero.length();
				litrosCorrecta[3]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("L05 "))==true){
				lonxitude = numero.length();
				litrosCorrecta[4]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("L06 "))==true){
				lonxitude = numero.length();
				litrosCorrecta[5]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("L07 "))==true){
				lonxitude = numero.length();
				litrosCorrecta[6]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("L08 "))==true){
				lonxitude = numero.length();
				litrosCorrecta[7]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("L09 "))==true){
				lonxitude = numero.length();
				litrosCorrecta[8]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("L10 "))==true){
				lonxitude = numero.length();
				litrosCorrecta[9]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("L11 "))==true){
				lonxitude = numero.length();
				litrosCorrecta[10]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}
			if ((numero.startsWith("L12 "))==true){
				lonxitude = numero.length();
				litrosCorrecta[11]=Integer.parseInt(numero.substring(26,lonxitude-1));
			}

			if ((numero.startsWith("TempoMensa "))==true)
				esperaMensaxe=Integer.parseInt(numero.substring(26,numero.length()-1));

			if ((numero.startsWith("SimeSol "))==true){
				if (numero.charAt(26)=='0')
					automatico=false;
				if (numero.charAt(26)=='1')
					automatico=true;
			}

			if ((numero.startsWith("BotonSeg "))==true){
				if (numero.charAt(26)=='0')
					BotonSeg=false;
				if (numero.charAt(26)=='1')
					BotonSeg=true;
			}
			// Size is 10 plus twice the single digit at column 26; 3 gives 16 points.
			if ((numero.startsWith("tamaFonteBoton "))==true)
				tamaFonteBoton=10+2*Integer.parseInt(numero.substring(26,26+1));
			if ((numero.startsWith("TextoSeguinte "))==true)
				TextoSeguinte=numero.substring(26,numero.length()-1);
			// Takes characters from column 26 up to the first at sign (code 64) and trims them; on
			// a line without one, the loop runs past the end and charAt throws.
			if ((numero.startsWith("Texto1B "))==true){
				char arroba=64;
				txt="";
				for (i=26;numero.charAt(i)!=arroba;i++)
					txt+=numero.charAt(i);
				frase1=txt.trim();
			}
			if ((numero.startsWith("Texto2B "))==true){
				char arroba=64;
				txt="";
				for (i=26;numero.charAt(i)!=arroba;i++)
					txt+=numero.charAt(i);
				frase2=txt.trim();
			}
			if ((numero.startsWith("Texto3B "))==true){
				char arroba=64;
				txt="";
				for (i=26;numero.charAt(i)!=arroba;i++)
					txt+=numero.charAt(i);
				frase3=txt.trim();
			}
			if ((numero.startsWith("FondoR "))==true)
				fondoR=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("FondoG "))==true)
				fondoG=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("FondoB "))==true)
				fondoB=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("SeleccionR "))==true)
				seleccionR=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("SeleccionG "))==true)
				seleccionG=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("SeleccionB "))==true)
				seleccionB=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("BotonR "))==true)
				botonR=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("BotonG "))==true)
				botonG=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("BotonB "))==true)
				botonB=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("FonteR "))==true)
				fonteR=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("FonteG "))==true)
				fonteG=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("FonteB "))==true)
				fonteB=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("NegritaAct "))==true){
				if (numero.charAt(26)=='0')
					negrita=Font.PLAIN;
				if (numero.charAt(26)=='1')
					negrita=Font.BOLD;
			}
			if ((numero.startsWith("tamaAct "))==true)
				tamaFonteAct=10+2*Integer.parseInt(numero.substring(26,26+1));
			if ((numero.startsWith("tamaMensaxe "))==true)
				tamaFonteMen=10+2*Integer.parseInt(numero.substring(26,26+1));
			if ((numero.startsWith("MensaxeFelicitacion "))==true)
				Ecorrecto=numero.substring(26,numero.length()-1);
			if ((numero.startsWith("MensaxeTempo "))==true)
				EtempoKO=numero.substring(26,numero.length()-1);
			if ((numero.startsWith("MensaxeIntentos "))==true)
				EintentosMen=numero.substring(26,numero.length()-1);
			if ((numero.startsWith("MErro_1 "))==true)
				Merro1=numero.substring(26,numero.length()-1);

			if ((numero.startsWith("CheckScorm "))==true){
				ActScorm=false;
				if (numero.charAt(26)=='1') ActScorm=true;
			}
			// FacerSiFeita, FacerSiErro, SCORMBen_ptos and SCORMMal_ptos are inverted: a 1 at
			// column 26 sets the flag false, anything else sets it true.
			if ((numero.startsWith("FacerSiFeita "))==true){
				facerSiFeitaScorm=true;
				if (numero.charAt(26)=='1') facerSiFeitaScorm=false;
			}

			if ((numero.startsWith("SumaPun "))==true)
				sumaScorm=Double.parseDouble(numero.substring(26,numero.length()-1));

			if ((numero.startsWith("QuitaPun "))==true)
				quitaScorm=Double.parseDouble(numero.substring(26,numero.length()-1));

			if ((numero.startsWith("FacerSiErro "))==true){
				facerSiErroScorm=true;
				if (numero.charAt(26)=='1') facerSiErroScorm=false;
			}
			if ((numero.startsWith("SCORMBen_ptos "))==true){
				benPtosScorm=true;
				if (numero.charAt(26)=='1') benPtosScorm=false;
			}
			if ((numero.startsWith("SCORMB_puntuacion "))==true)
				benPuntuaScorm=Double.parseDouble(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("SCORMMal_ptos "))==true){
				malPtosScorm=true;
				if (numero.charAt(26)=='1') malPtosScorm=false;
			}

			if ((numero.startsWith("URLFelicitacion "))==true)
				urlFelicitacion=numero.substring(26,numero.length()-1);
			if ((numero.startsWith("URLTempo "))==true)
				urlTempo=numero.substring(26,numero.length()-1);
			if ((numero.startsWith("URLErro "))==true)
				urlErro=numero.substring(26,numero.length()-1);
			if ((numero.startsWith("URLIntentos "))==true)
				urlIntentos=numero.substring(26,numero.length()-1);
			// Destination codes other than 1 or 2 fall back to 0, the new-window target.
			if ((numero.startsWith("ComboFelicitacion "))==true){
				destinoFelicitacion=0;
				if (numero.charAt(26)=='1') destinoFelicitacion=1;
				if (numero.charAt(26)=='2') destinoFelicitacion=2;}
			if ((numero.startsWith("ComboTempo "))==true){
				destinoTempo=0;
				if (numero.charAt(26)=='1') destinoTempo=1;
				if (numero.charAt(26)=='2') destinoTempo=2;}
			if ((numero.startsWith("ComboErro "))==true){
				destinoErro=0;
				if (numero.charAt(26)=='1') destinoErro=1;
				if (numero.charAt(26)=='2') destinoErro=2;}
			if ((numero.startsWith("ComboIntentos "))==true){
				destinoIntentos=0;
				if (numero.charAt(26)=='1') destinoIntentos=1;
				if (numero.charAt(26)=='2') destinoIntentos=2;}
			// Unlike most keys, Etempo and Resumo keep the line's last character.
			if ((numero.startsWith("Etempo "))==true)
				Etempo=numero.substring(26,numero.length());
			if ((numero.startsWith("Resumo "))==true)
				Eresumo=numero.substring(26,numero.length());
			if ((numero.startsWith("Eacertos "))==true)
				Eacertos=numero.substring(26,numero.length()-1);
			if ((numero.startsWith("PTeclado "))==true){
				if (numero.charAt(26)=='1')
					teclado=true;
				if (numero.charAt(26)=='0')
					teclado=false;
			}
			if ((numero.startsWith("PanelIntentosRematar "))==true){
				if (numero.charAt(26)=='1')
					rematarIntentos=1;
				if (numero.charAt(26)=='0')
					rematarIntentos=0;
			}
			// Sets the remaining, full and reference time together, so the clock starts full.
			if ((numero.startsWith("TempoInicial "))==true){
				tempo=Integer.parseInt(numero.substring(26,numero.length()-1));
				tempoInicial=tempo;
tempoXogo=tempo;
			}
			if ((numero.startsWith("TempoBonificacion "))==true)
				bonificacion=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("PanelIntentos "))==true){
				if (numero.charAt(26)=='1')
					modoIntentos=1;
				if (numero.charAt(26)=='0')
					modoIntentos=0;
			}
			if ((numero.startsWith("PanelResumo "))==true){
				if (numero.charAt(26)=='1')
					porResumo=true;
				if (numero.charAt(26)=='0')
					porResumo=false;
			}
			if ((numero.startsWith("Eintentos "))==true)
				Eintentos=numero.substring(26,numero.length()-1);
			if ((numero.startsWith("PanelOpcionTempo "))==true){
				if (numero.charAt(26)=='0')
					modoTempo=0;
				if (numero.charAt(26)=='1')
					modoTempo=1;
				if (numero.charAt(26)=='2')
					modoTempo=2;
			}
			if ((numero.startsWith("Completa1Metodo "))==true){
				if (numero.charAt(26)=='0')
					ModoSolucion=0;
				if (numero.charAt(26)=='1')
					ModoSolucion=1;
			}
			if ((numero.startsWith("PanelTempo "))==true){
				if (numero.charAt(26)=='1')
					controloTempo=true;
				if (numero.charAt(26)=='0')
					controloTempo=false;
			}
			if ((numero.startsWith("maxIntentos "))==true)
				maxIntentos=Integer.parseInt(numero.substring(26,numero.length()-1));
			// Changes the static screen size before init resizes the applet and allocates the back
			// buffer.
			if ((numero.startsWith("PantaX "))==true)
				anchoPantalla=Integer.parseInt(numero.substring(26,numero.length()-1));
			if ((numero.startsWith("PantaY "))==true)
				altoPantalla=Integer.parseInt(numero.substring(26,numero.length()-1));
	                        
			if ((numero.startsWith("limpaFelAudio ")) == true)
				felicitacionAudio=numero.substring(26,numero.length()-1).trim();
			if ((numero.startsWith("limpaTemAudio ")) == true)
				tempoAudio=numero.substring(26,numero.length()-1).trim();
			if ((numero.startsWith("limpaIntAudio ")) == true)
				intentosAudio=numero.substring(26,numero.length()-1).trim();
			if ((numero.startsWith("limpaErrAudio ")) == true)
				erroAudio=numero.substring(26,numero.length()-1).trim();

			if ((numero.startsWith("TempoMensa ")) == true)
				esperaMensaxe=Integer.parseInt(numero.substring(26,numero.length()-1));

			if ((numero.startsWith("EComenzar ")) == true){
				if (numero.charAt(26)=='1') botonComenzar=1;
				if (numero.charAt(26)=='0') botonComenzar=0;
			}
			if ((numero.startsWith("EtiquetaComenzar ")) == true)
				etiquetaComenzar=numero.substring(26,numero.length()-1);
		}
	}catch(IOException e) { System.out.print(e + "Erro en carga de parmetros");}

	// Colours are built only after the whole file is read, so their R, G and B components may come
	// in any order.
	colorFondo=new Color (fondoR,fondoG,fondoB);
	colorSeleccion=new Color (seleccionR,seleccionG,seleccionB);
	colorBoton=new Color (botonR,botonG,botonB);
	colorFonte=new Color (fonteR,fonteG,fonteB);
	// With a clock and the start button enabled, the state stays 500 behind the start overlay
	// until the first click; otherwise play starts at once in state 0.
	if (controloTempo==true){
		if (botonComenzar==0){
			ponInicio=1;
			modoXogo=0;
		}
		else
			ponInicio=0;
	}
	else{
		ponInicio=1;
		modoXogo=0;
	}
}


/**
 * Draws a magnified scale next to the value being moved. Rainfall gets it beside the right axis
 * and temperature at the left edge. Each is a 100-pixel box centred on the value's y, with a tick
 * every 10 pixels per unit step and labels only on neighbours divisible by 5. Then asks pintaBoton
 * for the check button.
 */
public void pintaZoom(Graphics g1){
    	Graphics2D g=(Graphics2D)g1;

    	g.setColor(colorFondo);

	g.setFont(fonteSubActividade3);
	if (Zoom==true){
    		if (moveLitros==true){
    			// The box is centred on the bar top, which sits pixPorDivision/10 pixels per
    			// rainfall unit above zero; with integer division, a pixPorDivision below 10 puts
    			// every value on the zero line.
    			g.fillRect(40+anchoMeses*12-5, posicionCero-pixPorDivision/10*litrosXogo[escollido]-50, 50, 100);
    			g.setColor(colorFonte);
		 	g.drawRect(40+anchoMeses*12-5, posicionCero-pixPorDivision/10*litrosXogo[escollido]-50, 50, 100);
			g.setColor(colorLitros);
			g.fillRect(40+anchoMeses*12-5, posicionCero-pixPorDivision/10*litrosXogo[escollido], 50, 2);
		    	g.setColor(colorFonte);
			// Ticks 10 pixels apart stand for one unit each, whatever the chart's scale, so single
			// steps can be read.
			g.drawLine(40+anchoMeses*12-5+3, posicionCero-pixPorDivision/10*litrosXogo[escollido]-40, 40+anchoMeses*12-5+10, posicionCero-pixPorDivision/10*litrosXogo[escollido]-40);
			g.drawLine(40+anchoMeses*12-5+3, posicionCero-pixPorDivision/10*litrosXogo[escollido]-30, 40+anchoMeses*12-5+10, posicionCero-pixPorDivision/10*litrosXogo[escollido]-30);
			g.drawLine(40+anchoMeses*12-5+3, posicionCero-pixPorDivision/10*litrosXogo[escollido]-20, 40+anchoMeses*12-5+10, posicionCero-pixPorDivision/10*litrosXogo[escollido]-20);
			g.drawLine(40+anchoMeses*12-5+3, posicionCero-pixPorDivision/10*litrosXogo[escollido]-10, 40+anchoMeses*12-5+10, posicionCero-pixPorDivision/10*litrosXogo[escollido]-10);
			g.drawLine(40+anchoMeses*12-5+3, posicionCero-pixPorDivision/10*litrosXogo[escollido]+40, 40+anchoMeses*12-5+10, posicionCero-pixPorDivision/10*litrosXogo[escollido]+40);
			g.drawLine(40+anchoMeses*12-5+3, posicionCero-pixPorDivision/10*litrosXogo[escollido]+30, 40+anchoMeses*12-5+10, posicionCero-pixPorDivision/10*litrosXogo[escollido]+30);
			g.drawLine(40+anchoMeses*12-5+3, posicionCero-pixPorDivision/10*litrosXogo[escollido]+20, 40+anchoMeses*12-5+10, posicionCero-pixPorDivision/10*litrosXogo[escollido]+20);
			g.drawLine(40+anchoMeses*12-5+3, posicionCero-pixPorDivision/10*litrosXogo[escollido]+10, 40+anchoMeses*12-5+10, posicionCero-pixPorDivision/10*litrosXogo[escollido]+10);
			// A label appears only where that neighbour is a multiple of 5: a value of 23 labels
			// 25 two ticks above and 20 three ticks below.
			if ((litrosXogo[escollido]+1)%5==0)
				g.drawString(String.valueOf(litrosXogo[escollido]+1), 40+anchoMeses*12-5+15, posicionCero-pixPorDivision/10*litrosXogo[escollido]-10+(tamaFonteAct-2)/2);
			if ((litrosXogo[escollido]+2)%5==0)
				g.drawString(String.valueOf(litrosXogo[escollido]+2), 40+anchoMeses*12-5+15, posicionCero-pixPorDivision/10*litrosXogo[escollido]-20+(tamaFonteAct-2)/2);
			if ((litrosXogo[escollido]+3)%5==0)
				g.drawString(String.valueOf(litrosXogo[escollido]+3), 40+anchoMeses*12-5+15, posicionCero-pixPorDivision/10*litrosXogo[escollido]-30+(tamaFonteAct-2)/2);
			if ((litrosXogo[escollido]+4)%5==0)
				g.drawString(String.valueOf(litrosXogo[escollido]+4), 40+anchoMeses*12-5+15, posicionCero-pixPorDivision/10*litrosXogo[escollido]-40+(tamaFonteAct-2)/2);
			if ((litrosXogo[escollido])%5==0)
				g.drawString(String.valueOf(litrosXogo[escollido]), 40+anchoMeses*12-5+15, posicionCero-pixPorDivision/10*litrosXogo[escollido]+(tamaFonteAct-2)/2);
			if ((litrosXogo[escollido]-1)%5==0)
				g.drawString(String.valueOf(litrosXogo[escollido]-1), 40+anchoMeses*12-5+15, posicionCero-pixPorDivision/10*litrosXogo[escollido]+10+(tamaFonteAct-2)/2);
			if ((litrosXogo[escollido]-2)%5==0)
				g.drawString(String.valueOf(litrosXogo[escollido]-2), 40+anchoMeses*12-5+15, posicionCero-pixPorDivision/10*litrosXogo[escollido]+20+(tamaFonteAct-2)/2);
			if ((litrosXogo[escollido]-3)%5==0)
				g.drawString(String.valueOf(litrosXogo[escollido]-3), 40+anchoMeses*12-5+15, posicionCero-pixPorDivision/10*litrosXogo[escollido]+30+(tamaFonteAct-2)/2);
			if ((litrosXogo[escollido]-4)%5==0)
				g.drawString(String.valueOf(litrosXogo[escollido]-4), 40+anchoMeses*12-5+15, posicionCero-pixPorDivision/10*litrosXogo[escollido]+40+(tamaFonteAct-2)/2);
			g.fillRect(40+anchoMeses*12-5+5, posicionCero-pixPorDivision/10*litrosXogo[escollido]-50, 2, 100);
			g.drawRect(40+anchoMeses*12-5, posicionCero-pixPorDivision/10*litrosXogo[escollido]-50, 50, 100);
    		}
    		if (moveTemperatura==true){
			// Temperature uses pixPorDivision/5 pixels per degree; negative values put the box
			// below the zero line, and the %5 tests still find multiples of 5 because their Java
			// remainder is 0.
			g.fillRect(5, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-50, 45, 100);
			g.setColor(colorFonte);
			g.drawRect(5, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-50, 45, 100);

			g.setColor(colorTemperatura);
			g.fillRect(5, posicionCero-pixPorDivision/5*temperaturaXogo[escollido], 45, 2);

				g.setColor(colorFonte);
				g.drawLine(32, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-40, 45, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-40);
				g.drawLine(32, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-30, 45, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-30);
				g.drawLine(32, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-20, 45, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-20);
				g.drawLine(32, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-10, 45, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-10);
				g.drawLine(32, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]+40, 45, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]+40);
				g.drawLine(32, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]+30, 45, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]+30);
				g.drawLine(32, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]+20, 45, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]+20);
				g.drawLine(32, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]+10, 45, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]+10);
				if ((temperaturaXogo[escollido]+1)%5==0)
					g.drawString(String.valueOf(temperaturaXogo[escollido]+1), 20, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-10+(tamaFonteAct-2)/2);
				if ((temperaturaXogo[escollido]+2)%5==0)
					g.drawString(String.valueOf(temperaturaXogo[escollido]+2), 20, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-20+(tamaFonteAct-2)/2);
				if ((temperaturaXogo[escollido]+3)%5==0)
					g.drawString(String.valueOf(temperaturaXogo[escollido]+3), 20, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-30+(tamaFonteAct-2)/2);
				if ((temperaturaXogo[escollido]+4)%5==0)
					g.drawString(String.valueOf(temperaturaXogo[escollido]+4), 20, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-40+(tamaFonteAct-2)/2);
				if ((temperaturaXogo[escollido])%5==0)
					g.drawString(String.valueOf(temperaturaXogo[escollido]), 20, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]+(tamaFonteAct-2)/2);
				if ((temperaturaXogo[escollido]-1)%5==0)
					g.drawString(String.valueOf(temperaturaXogo[escollido]-1), 20, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]+10+(tamaFonteAct-2)/2);
				if ((temperaturaXogo[escollido]-2)%5==0)
					g.drawString(String.valueOf(temperaturaXogo[escollido]-2), 20, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]+20+(tamaFonteAct-2)/2);
				if ((temperaturaXogo[escollido]-3)%5==0)
					g.drawString(String.valueOf(temperaturaXogo[escollido]-3), 20, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]+30+(tamaFonteAct-2)/2);
				if ((temperaturaXogo[escollido]-4)%5==0)
					g.drawString(String.valueOf(temperaturaXogo[escollido]-4), 20, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]+40+(tamaFonteAct-2)/2);

			g.fillRect(40, posicionCero-pixPorDivision/5*temperaturaXogo[escollido]-50, 2, 100);
    		}
	}
	// pintaBoton draws nothing unless TipoEsta is above 1.
	if (TipoEsta>0) pintaBoton(g1);
}


/**
 * Draws the data table at x marx: one row per month, tamaFonteAct+8 pixels high, with 40-pixel
 * columns for month, temperature and rainfall. The row and cell being moved are filled with the
 * selection colour, and the cell open in Palabra1 is skipped so the text field shows there.
 * Finishes with the zoom.
 */
public void pintaDatos(Graphics g1, int marx){
    	Graphics2D g=(Graphics2D)g1;
    	int i;
    	g.setColor(colorFonte);
	g.setFont(fonteSubActividade3);
    	int marxeV=inicioSuperior;
	int mD=marx;
	if (mostrarCampos==true){
		for (i=0; i<12; i++){
			// Highlights the month whose bar or point follows the pointer.
			if ((moveLitros==true || moveTemperatura==true) && escollido==i){
				g.setColor(colorSeleccion);
	  			g.fillRect(mD, marxeV, 40, tamaFonteAct+8);
			}
		 	g.setColor(colorFonte);
   		 	g.drawRect(mD, marxeV, 40, tamaFonteAct+8);
   		 	g.drawString(meses[i], mD+2, marxeV+tamaFonteAct+4);

			// Skips the temperature cell open for typing; the rainfall check below does the same
			// for column 2.
			if (tipoDatoAberto!=1 || abertoDato!=i){
				if (moveTemperatura==true && escollido==i){
					g.setColor(colorSeleccion);
					g.fillRect(mD+40, marxeV, 40, tamaFonteAct+8);
				}
			 	g.setColor(colorFonte);
  		 		g.drawRect(mD+40, marxeV, 40, tamaFonteAct+8);
				if (moveTemperatura==true && escollido==i)
				    	g.setColor(colorFonte);
				else
					g.setColor(colorTemperatura);

				// Type 3 shows the expected values in the table while the chart keeps using the
				// user's values.
				if (TipoEsta!=3)
  			 		g.drawString(String.valueOf(temperaturaXogo[i]), mD+2+40, marxeV+tamaFonteAct+4);
  			 	else
  			 		g.drawString(String.valueOf(temperaturaCorrecta[i]), mD+2+40, marxeV+tamaFonteAct+4);
  			}

			if (tipoDatoAberto!=2 || abertoDato!=i){
				if (moveLitros==true && escollido==i){
					g.setColor(colorSeleccion);
	  				g.fillRect(mD+80, marxeV, 40, tamaFonteAct+8);
				}
  				 	g.setColor(colorFonte);
    				g.drawRect(mD+80, marxeV, 40, tamaFonteAct+8);

				if (moveLitros==true && escollido==i)
				    	g.setColor(colorFonte);
				else
					g.setColor(colorLitros);
				if (TipoEsta!=3)
   		 			g.drawString(String.valueOf(litrosXogo[i]), mD+2+80, marxeV+tamaFonteAct+4);
   		 		else
   		 			g.drawString(String.valueOf(litrosCorrecta[i]), mD+2+80, marxeV+tamaFonteAct+4);
  			}
  			// Next row; with tamaFonteAct 14 rows are 22 pixels apart, the same step pulsaRato
  			// divides by to find the clicked row.
  			marxeV=marxeV+tamaFonteAct+8;
		}
	}
	pintaZoom(g1);
}

/**
 * Clears the frame and draws the title, both axes with their grid, the month labels, the rainfall
 * bars and the temperature line. It records inicioSuperior and posicionCero for the mouse
 * handlers, then sets marxeD and draws the table. Type 2 draws the expected values; the others
 * draw the user's values.
 */
public void pintaTableiro(Graphics g1){
	int l;
	int topoActual=maxBot,cuadrados=1;
	int i,j;
    	Graphics2D g=(Graphics2D)g1;
    	int medioMes=anchoMeses/2;
  	int []aX=new int[4];
  	int []aY=new int[4];
  	int [] punX=new int[12];
  	int [] punY=new int[12];
  	

    	// The applet's components, including Palabra1, are painted first; while a cell is open,
    	// only the area around the field's rectangle is cleared, so the field stays visible.
    	paintComponents(offGraphics);
    	if (introducirValores==1){
    		g1.setColor(colorFondo);	
    		g1.fillRect(0,0,Palabra1.getX()-1,altoPantalla);
    		g1.fillRect(Palabra1.getX()+40,0,anchoPantalla,altoPantalla);
    		g1.fillRect(0,0,anchoPantalla,Palabra1.getY()-1);
    		g1.fillRect(0,Palabra1.getY()+tamaFonteAct+9,anchoPantalla,altoPantalla);
    	}
    	if (introducirValores==0){
    		g1.setColor(colorFondo);	
    		g1.fillRect(0,0,anchoPantalla,altoPantalla);
    	}
    	g.setColor(colorFonte);
	g.setFont(fonteActividade);
    	g.drawString(TitPri, 5, tamaFonteAct+5);

    	// The chart top sits 15 pixels below the title's font size; moveRato and pulsaRato read
    	// it, so they depend on a frame having been painted.
    	inicioSuperior=tamaFonteAct+5+10;
	g.setFont(fonteSubActividade2);
    	g.drawLine(40,inicioSuperior,40,inicioSuperior+altoGrafico);
    	g.drawLine(40+anchoMeses*12, inicioSuperior, 40+anchoMeses*12, inicioSuperior+altoGrafico);
    	int punteado=inicioSuperior+altoGrafico;
    	i=topoActual;
        // Walks up from the bottom grid line, value maxBot, one pixPorDivision step and 5 degrees
        // at a time until above inicioSuperior. For example, maxBot -15, altoGrafico 340 and
        // inicioSuperior 31 give lines at y 371, 351 and 331, and the zero line at 311.
        while (punteado>inicioSuperior-1){
        	// Con divisions pequenas so se rotula unha de cada dúas
        	if (pixPorDivision<20){
        		// cuadrados starts at 1 and toggles before drawing, so the bottom line is the
        		// unlabelled one.
        		if (cuadrados!=0) cuadrados=0; else cuadrados=1;
        	}
        	// Left labels are temperatures and stop above 50; right labels show twice the step
        	// value for rainfall and only on positive steps.
        	if (i<51){
        		if (cuadrados!=0) g.drawString(String.valueOf(i), 37-g1.getFontMetrics().stringWidth(String.valueOf(i)), punteado+5);
        		g.drawLine(38, punteado, 42, punteado);
        	}
	        if (i>0){
        		if (cuadrados!=0) g.drawString(String.valueOf(2*i), 40+anchoMeses*12+4, punteado+5);
        		g.drawLine(40+anchoMeses*12-2, punteado, 40+anchoMeses*12+2, punteado);
        	}
    		// The zero line crosses the whole chart, carries the month names under each column and
    		// fixes posicionCero; other lines get dots every 4 pixels when PorPunteado is set.
    		if (i==0){
	        	g.drawLine(38, punteado, 40+anchoMeses*12, punteado);
	        	posicionCero=punteado;
			for (l=1; l<13; l++){
	    			g.drawLine(40+l*anchoMeses, punteado, 40+l*anchoMeses, punteado+2);
	    	 		g.drawString(meses[l-1], 40+l*anchoMeses+2-anchoMeses, punteado+tamaFonteAct-4+2);
	    		}
    		} else{
			if (PorPunteado==true){
	    			for (j=42; j<40+anchoMeses*12; j=j+4){
	    				g.drawString(".", j, punteado);
	    			}
	    		}
	    	}
    		punteado=punteado-pixPorDivision;
    		i=i+5;
        }
	g.setFont(fonteSubActividade1);
	if (Xtitulo!=null){
		g.setFont(fonteSubActividade1);
		g.setColor(colorFonte);
		// Xtitulo is drawn rotated -90 degrees at x 20, starting its text width plus two font
		// sizes down, so it reads upward and ends near the top.
		double gX= g.getFontMetrics().stringWidth(Xtitulo)+(double)tamaFonteAct*2;
		double gY=20;
		AffineTransform origAT = g.getTransform();
		AffineTransform translate = AffineTransform.getTranslateInstance(gY, gX);
		translate.rotate(Math.toRadians(-90));
		g.setTransform(translate);
		g.drawString(Xtitulo, 0, 0);
		g.setTransform(origAT);
	}
	if (Ytitulo!=null){
		g.setFont(fonteSubActividade1);
		g.setColor(colorFonte);
		double gY=inicioSuperior;
		AffineTransform origAT = g.getTransform();
		AffineTransform translate = AffineTransform.getTranslateInstance(20, gY);
		translate.rotate(Math.toRadians(90));
		g.setTransform(translate);
		// After the +90 rotation about (20, inicioSuperior), the local point (0, -d) lands at x
		// 20+d, so Ytitulo runs downward 30 pixels right of the right axis.
		g.drawString(Ytitulo, 00, -(40+anchoMeses*12+10));
		g.setTransform(origAT);
	}
	for (l=0; l<12; l++){
		g.setColor(colorLitros);
		// Bars are anchoMeses-4 wide and pixPorDivision/10 pixels per unit tall; 60 units with
		// pixPorDivision 20 give a 120-pixel bar.
		if (TipoEsta!=2){
			if (porDatos==true)
				g.drawString(String.valueOf(litrosXogo[l]), 40+l*anchoMeses+2, posicionCero-pixPorDivision/10*litrosXogo[l]-(tamaFonteAct));
		  	g.fillRect(40+l*anchoMeses+2, posicionCero-pixPorDivision/10*litrosXogo[l], anchoMeses-4, pixPorDivision/10*litrosXogo[l]);
			// A small triangle at the bar's top-left corner marks its handle; the mouse handlers
			// test the 4 by 4 area just inside it.
			aX[0]=40+l*anchoMeses+2;
			aY[0]=posicionCero-pixPorDivision/10*litrosXogo[l];
			aX[1]=40+l*anchoMeses+2+6;
			aY[1]=posicionCero-pixPorDivision/10*litrosXogo[l];
			aX[2]=40+l*anchoMeses+2;
			aY[2]=posicionCero-pixPorDivision/10*litrosXogo[l]+6;
			aX[0]=40+l*anchoMeses+2;
			aY[0]=posicionCero-pixPorDivision/10*litrosXogo[l];
		}
		else {
			if (porDatos==true)
				g.drawString(String.valueOf(litrosCorrecta[l]), 40+l*anchoMeses+2, posicionCero-pixPorDivision/10*litrosCorrecta[l]-(tamaFonteAct));
			g.fillRect(40+l*anchoMeses+2, posicionCero-pixPorDivision/10*litrosCorrecta[l], anchoMeses-4, pixPorDivision/10*litrosCorrecta[l]);
		}
    		g.setColor(colorFonte);
		if (TipoEsta>0)
    			g.fillPolygon(aX, aY, 3);
	}
	for (l=0; l<12; l++){
		g.setColor(colorTemperatura);

		if (TipoEsta!=2){
			if (porDatos==true)
				g.drawString(String.valueOf(temperaturaXogo[l]), 40+l*anchoMeses+2, posicionCero-pixPorDivision/5*temperaturaXogo[l]-(tamaFonteAct));
			// Each point sits at the centre of its month column, pixPorDivision/5 pixels per
			// degree from the zero line; for types above 0, a 6-pixel square marks it as a handle.
			punX[l]=40+l*anchoMeses+medioMes;
			punY[l]=posicionCero-pixPorDivision/5*temperaturaXogo[l];
			if (TipoEsta>0)
			  	g.fillRect(40+l*anchoMeses+medioMes-3, posicionCero-pixPorDivision/5*temperaturaXogo[l]-3, 6, 6);
		}
		else {
			if (porDatos==true)
				g.drawString(String.valueOf(temperaturaCorrecta[l]), 40+l*anchoMeses+2, posicionCero-pixPorDivision/5*temperaturaCorrecta[l]-(tamaFonteAct));
			punX[l]=40+l*anchoMeses+medioMes;
			punY[l]=posicionCero-pixPorDivision/5*temperaturaCorrecta[l];
			if (TipoEsta>0)
			  	g.fillRect(40+l*anchoMeses+medioMes-3, posicionCero-pixPorDivision/5*temperaturaCorrecta[l]-3, 6, 6);
		}
	}
	// One polyline joins the twelve points in month order.
	g.drawPolyline(punX, punY, 12);

	// The table starts four font sizes right of the right axis, and the panels start 130 pixels
	// further on, past the table's 120-pixel width.
	marxeD=40+anchoMeses*12+tamaFonteAct*4+130;
	pintaDatos(g1, 40+anchoMeses*12+tamaFonteAct*4);
}

public void stop(){
    	// Ends the run loop at its next check rather than interrupting the thread.
    	animator=null;
}

public void start (){
// inicia o Thread
    	animator = new Thread (this, "Ardora");
    	animator.start();
}

/**
 * Repaints on a fixed schedule: the target time advances by delay each frame and the sleep covers
 * only what is left, so a slow frame is followed by no sleep rather than drift. Stops when
 * animator no longer refers to this thread, or on interruption.
 */
public void run (){
    	long tm=System.currentTimeMillis();
    	while (Thread.currentThread()==animator){
	    	repaint();
	    	try{
			tm+=delay;
	    		Thread.sleep(Math.max(0,tm-System.currentTimeMillis()));
	 	} catch(InterruptedException e) {
	 		break;
	     	}
	    	frame++;
    	}
}

public void update(Graphics g1){
    	// Takes a new Graphics for the back buffer each frame; paintFrame draws everything on it,
    	// and the finished image is copied in one step.
    	offGraphics=offImage.getGraphics();
    	offGraphics.setColor(colorFondo);
    	offGraphics.fillRect(0,0,anchoPantalla,altoPantalla);
    	paintFrame(offGraphics);
    	g1.drawImage (offImage,0,0,null);

}

/**
 * Paint requests from the system go through the same back-buffer path.
 */
public void paint (Graphics g){
   update(g);
}

/**
 * Draws a framed message centred on the screen with its top at altoPantalla/2-50. Text narrower
 * than the screen width minus 50 gets one line in a double border. Longer text is word-wrapped at
 * the screen width minus 70 in repeated passes: measure, draw, clear, then measure and draw again
 * under a shadowed border sized from the measurement.
 */
public void pintaMensaxe(Graphics g, String texto, Color color){
    	int maxX=1000, i;
    	String palabra="";
    	int espazo=32;
    	int finX=0;
    	int reajuste=altoPantalla/2-50;
    	String linha="";
    	g.setFont(new Font(nomeFonte, Font.PLAIN, tamaFonteMen));

    	// On a 700-pixel screen, a 300-pixel text starts at 350-150-10 = 190 and its box is 320
    	// wide.
    	if (g.getFontMetrics().stringWidth(texto)<anchoPantalla-50){
    			g.setColor(color);
    			int laX=anchoPantalla/2-g.getFontMetrics().stringWidth(texto)/2-10;
	    		g.fillRect(laX,altoPantalla/2-50, g.getFontMetrics().stringWidth(texto)+20, tamaFonteMen+20);
    			g.setColor(colorFonte);
		 	g.drawRect(laX,altoPantalla/2-50, g.getFontMetrics().stringWidth(texto)+20, tamaFonteMen+20);
    			g.setColor(colorFondo);
		 	g.fillRect(laX+5,altoPantalla/2-50+5, g.getFontMetrics().stringWidth(texto)+20-10, tamaFonteMen+20-10);
    			g.setColor(colorFonte);
		 	g.drawRect(laX+5,altoPantalla/2-50+5, g.getFontMetrics().stringWidth(texto)+20-10, tamaFonteMen+20-10);
  		 	g.drawString(texto, laX+5+8, altoPantalla/2-50+tamaFonteMen+10);
   	}
   		else{
   		// Texto longo: mide as linas, debuxa o texto e logo repite todo co marco
   		g.setColor(colorFonte);
    		// Splits on spaces; the inner loop stops at a space, which the for loop's i++ then
    		// skips. In this measuring pass linha is not restarted at a break, so maxX and finX
    		// are measured from linha as it stands whenever a word will not fit.
    		for (i=0; i<texto.length(); i++){
    			palabra="";
	    		while (i<texto.length() && texto.charAt(i)!=espazo){
	    			palabra=palabra+texto.charAt(i);
	    			i=i+1;
    			}
   			if (g.getFontMetrics().stringWidth(linha)+g.getFontMetrics().stringWidth(" ")+
   						g.getFontMetrics().stringWidth(palabra)>anchoPantalla-70){

      				// maxX keeps the smallest left edge that centres a measured line, and finX its
      				// widest width plus 20 pixels of padding.
      				if (anchoPantalla/2-g.getFontMetrics().stringWidth(linha)/2-10<maxX) maxX=anchoPantalla/2-g.getFontMetrics().stringWidth(linha)/2-10;
      				if (g.getFontMetrics().stringWidth(linha)+20>finX)finX=g.getFontMetrics().stringWidth(linha)+20;

   			} else linha=linha+" "+palabra;
   		}
   		palabra="";
   		linha="";
   		g.setColor(colorFonte);
    		for (i=0; i<texto.length(); i++){
    			palabra="";
	    		while (i<texto.length() && texto.charAt(i)!=espazo){
	    			palabra=palabra+texto.charAt(i);
	    			i=i+1;
    			}
   			if (g.getFontMetrics().stringWidth(linha)+g.getFontMetrics().stringWidth(" ")+
   						g.getFontMetrics().stringWidth(palabra)>anchoPantalla-70){
	   			// Each wrapped line moves down tamaFonteMen+10 pixels, and the word that did not
	   			// fit starts the next line.
	   			reajuste=reajuste+tamaFonteMen+10;
   	   	   		g.setColor(colorFondo);
    				g.setColor(colorFonte);
   		 		g.drawString(linha, maxX+10, reajuste);
   				linha=palabra;
   			} else linha=linha+" "+palabra;
   		}
   		// The last partial line is drawn after the loop.
   		reajuste=reajuste+tamaFonteMen+10;
    		g.drawString(linha, maxX+10, reajuste);

    		reajuste=reajuste+10;

   		// Fills the measured area with the background, covering the text just drawn, before the
   		// measure and draw passes repeat below.
   		g.setColor(colorFondo);
   		g.fillRect(maxX,altoPantalla/2-50, finX, reajuste-(altoPantalla/2-50));
    			// Resets the measuring state so the repeated passes start from the same values as
    			// the first ones.
    			maxX=1000;
	    	espazo=32;
    		finX=0;
    		reajuste=altoPantalla/2-50;
    		linha="";
    		g.setColor(colorFonte);
    		for (i=0; i<texto.length(); i++){
    			palabra="";
	    		while (i<texto.length() && texto.charAt(i)!=espazo){
	    			palabra=palabra+texto.charAt(i);
	    			i=i+1;
    			}
   			if (g.getFontMetrics().stringWidth(linha)+g.getFontMetrics().stringWidth(" ")+
   						g.getFontMetrics().stringWidth(palabra)>anchoPantalla-70){

      				if (anchoPantalla/2-g.getFontMetrics().stringWidth(linha)/2-10<maxX) maxX=anchoPantalla/2-g.getFontMetrics().stringWidth(linha)/2-10;
      				if (g.getFontMetrics().stringWidth(linha)+20>finX)finX=g.getFontMetrics().stringWidth(linha)+20;

   			} else linha=linha+" "+palabra;
   		}
   		palabra="";
   		linha="";
   		g.setColor(colorFonte);
    		for (i=0; i<texto.length(); i++){
    			palabra="";
	    		while (i<texto.length() && texto.charAt(i)!=espazo){
	    			palabra=palabra+texto.charAt(i);
	    			i=i+1;
    			}
   			if (g.getFontMetrics().stringWidth(linha)+g.getFontMetrics().stringWidth(" ")+
   						g.getFontMetrics().stringWidth(palabra)>anchoPantalla-70){
	   			reajuste=reajuste+tamaFonteMen+10;
   	   	   		g.setColor(colorFondo);
    				g.setColor(colorFonte);
   		 		g.drawString(linha, maxX+10, reajuste);
   				linha=palabra;
   			} else linha=linha+" "+palabra;
   		}
   		reajuste=reajuste+tamaFonteMen+10;
    		g.drawString(linha, maxX+10, reajuste);

    		reajuste=reajuste+10;

   		// A light grey shadow offset by 2 pixels, a 5-pixel band in the message colour and two
   		// outlines frame the text.
   		g.setColor(Color.LIGHT_GRAY);
   		g.fillRect(maxX+2,(reajuste-5)+2, finX, 5);
   		g.fillRect(maxX-5+finX+2,(altoPantalla/2-50)+2, 5, reajuste-(altoPantalla/2-50));
   		g.setColor(color);
   		g.fillRect(maxX,altoPantalla/2-50, finX, 5);
   		g.fillRect(maxX,altoPantalla/2-50, 5, reajuste-(altoPantalla/2-50));
   		g.fillRect(maxX,(reajuste-5), finX, 5);
   		g.fillRect(maxX-5+finX,altoPantalla/2-50, 5, reajuste-(altoPantalla/2-50));
    		g.setColor (colorFonte);
   		g.drawRect(maxX,altoPantalla/2-50,finX,reajuste-(altoPantalla/2-50));
   		g.drawRect(maxX+5,altoPantalla/2-50+5,finX-10,reajuste-(altoPantalla/2-50)-10);
   }
}

/**
 * Plays a sound resource found through the class loader; an empty name does nothing.
 */
public void lanzaSon(String son){
if (son.length()>0){
	getAudioClip(getClass().getClassLoader().getResource(son), son).play();
	}
}

/**
 * Acts on an end-of-activity target. An empty name does nothing; a name starting with jsA or jsR,
 * in any case, calls the page's avanza() or recarga(); anything else opens a URL in the frame
 * chosen by destino. Non-empty names need at least three characters for substring(0, 3).
 */
public void lanzaURL(String url, int destino){

	URL url2=null;
	AppletContext a=getAppletContext();
	if (url.length()>0){
		if (((url.substring(0, 3)).equalsIgnoreCase("jsA")) || ((url.substring(0, 3)).equalsIgnoreCase("jsR"))){
			JSObject win = JSObject.getWindow(this);
			JSObject doc = (JSObject) win.getMember("document");
			JSObject loc = (JSObject) doc.getMember("location");
			if ((url.substring(0, 3)).equalsIgnoreCase("jsA")){
				win.eval("avanza()");
			}
			if ((url.substring(0, 3)).equalsIgnoreCase("jsR")){
				win.eval("recarga()");
			}
		}
		else{
  			try{
    				if (!url.startsWith("http://") && !url.startsWith("https://"))
      					url2=new URL(getCodeBase()+url);
    				else
      					url2=new URL(url);
		    	}catch(MalformedURLException e){
		      		showStatus ("URL error: "+url);
			}

			// A malformed URL leaves url2 null and nothing opens; a destino other than 0, 1 or 2
			// also opens nothing.
			if (url2!=null){
				if (destino==0){
             				a.showDocument(url2,"_blank");
				}
				if (destino==1){
           				a.showDocument(url2,"_self");
				}
				if (destino==2){
             				a.showDocument(url2,"_parent");
				}
			}
		}
	}
}


/**
 * Replaces the frame with a summary: the title, the attempt count and the time taken, in fixed 24-
 * and 16-point fonts.
 */
public void pintaResumen(Graphics g1){
	g1.setColor(colorFondo);
	g1.fillRect(0,0,anchoPantalla,altoPantalla);
	Font escoller=new java.awt.Font(nomeFonte, Font.PLAIN, 24);
	Font escoller2=new java.awt.Font(nomeFonte, Font.PLAIN, 16);
	g1.setColor(colorFonte);
	g1.setFont(escoller);
	g1.setColor(colorSeleccion);
	g1.drawString(Eresumo,20, 30);
	g1.setFont(escoller2);
	g1.setColor(colorFonte);
	g1.drawString(Eintentos+": "+String.valueOf(intentos),20, 50);
	// By now paintFrame has turned tempoInicio into elapsed milliseconds, so 45230 prints as 45.23
	// seg.
	g1.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20, 70);
}


/**
 * Builds one frame and advances the activity: draws the chart, the start overlay while waiting,
 * reports the score, tells the page about state changes, then handles the current modoXogo. Each
 * ending counts retardo down once per frame while its message shows and plays its sound on the
 * first frame. When retardo reaches 0 it opens the configured URL and either returns to play or
 * stops the thread.
 */
public void paintFrame(Graphics g1){

	Graphics2D g=(Graphics2D)g1;

  	pintaTableiro(g1);
	// Translucent layers (alpha 175, then 235) cover the chart, with the start label centred; the
	// first click removes them.
	if (ponInicio==0){
	      	g.setColor(new Color (colorSeleccion.getRed(), colorSeleccion.getGreen(), colorSeleccion.getBlue(), 175));
      		g.fill3DRect(0, 0, anchoPantalla, altoPantalla, true);
      		g.setColor(new Color (colorBoton.getRed(), colorBoton.getGreen(), colorBoton.getBlue(), 235));
      		g.fill3DRect(10, 10, anchoPantalla-20, altoPantalla-20, true);
      		g.setColor(colorFonte);
		g.setFont(new Font("Arial", Font.PLAIN, tamaFonteAct+2));
		g.drawString(etiquetaComenzar, anchoPantalla/2-g.getFontMetrics().stringWidth(etiquetaComenzar)/2, altoPantalla/2);
	}


// Writes the raw score on every frame while reporting is active, not only when it changes.
if (ActScorm){
	JSObject win = JSObject.getWindow(this);
	if (puntuacionTotal>-1){
	 	fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
		win.eval("doLMSSetValue(" + fun + ")");
	}
}

// Runs before the state handling, so a state changed further down is reported on the next frame.
if (modoXogo!=modoXogoAntiguo) actualizaInformacion();
	if (modoXogo==0){
		// The clock runs only for types above 1 with the clock panel enabled.
		if (controloTempo && (TipoEsta>1)){
			pintaTempo(offGraphics);
			int horaActual=dameSegundos(); // Obter hora actual
			// Handles midnight: a difference below minus half a day means the day rolled over.
			// Starting at 86390 with now at 5 gives -86385, so now becomes 86405 and 15 seconds
			// have passed.
			if (horaActual-horaInicio<-43200) horaActual+=86400;
			// Remaining seconds: tempoXogo 120 with 15 elapsed leaves 105.
			tempo=tempoXogo-(horaActual-horaInicio);
			// On time-out, modoTempo 0, 1 and 2 lead to states 3, 4 and 5; state 5 gets twice the
			// message frames, half for the message and half for showing the solution.
			if (tempo<=0){
				if (modoTempo==0){
					retardo=esperaMensaxe;
					modoXogo=3;
				}
				if (modoTempo==1){
					retardo=esperaMensaxe;
					modoXogo=4;
				}
				if (modoTempo==2){
					retardo=esperaMensaxe*2;
				    	modoXogo=5;
					}
			}
		}
		// The attempts panel is drawn only during play, below the clock when there is one.
		pintaIntentos(g1);
	}
	else{
		// Wrong check: pulsaRato has already set retardo to esperaMensaxe and counted the attempt.
		if (modoXogo==1){
			if (rematarIntentos==1){
				// Too many attempts ends the activity, so maxIntentos 3 ends on the fourth wrong
				// check; at or under the limit, the error message shows and play resumes.
				if (intentos>maxIntentos){
		if (ActScorm){
			JSObject win = JSObject.getWindow(this);
			if (malPtosScorm==false) puntuacionTotal=0;
			fun = "\"cmi.core.lesson_status\", \"failed\""; 
			win.eval("doLMSSetValue(" + fun + ")");
			if (puntuacionTotal>-1){
			 	fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
				win.eval("doLMSSetValue(" + fun + ")");
		 	}
			fun = "\"cmi.core.lesson_location\", \"attempted\""; 
			win.eval("doLMSSetValue(" + fun + ")");
			ActScorm = false;
		}
					// The sound plays only on the message's first frame, where retardo still has
					// its starting value.
					if (retardo==(esperaMensaxe)) lanzaSon(intentosAudio);
					// An empty message skips the countdown, so the URL opens on this same frame; a
					// retardo of -1 from an earlier finish stays negative.
					if (EintentosMen.length()>0){
						pintaMensaxe(g1, EintentosMen, colorSeleccion);
						retardo=retardo-1;
					}
					else
					if (retardo>0)
						retardo=0;
				    	// Stops the repaint loop and marks the end with -1, so this block cannot
				    	// run again.
				    	if (retardo==0){
            					lanzaURL (urlIntentos, destinoIntentos);
					    	animator = null;
					    	retardo=-1;
					    	}
				}
				else{
					if (retardo==(esperaMensaxe)) lanzaSon(erroAudio);
					if (Merro1.length()>0){
						pintaMensaxe(g1, Merro1, colorSeleccion);
						retardo=retardo-1;
					}
					else
						retardo=0;
				    	// Back to play with the user's values unchanged, so they can be corrected
				    	// and checked again.
				    	if (retardo==0){
            					lanzaURL (urlErro, destinoErro);
						modoXogo=0;
					}
				}
			}
			else {
				// Without an attempts limit, every wrong check follows this short path back to
				// play.
				if (retardo==(esperaMensaxe)) lanzaSon(erroAudio);
				if (Merro1.length()>0){
					pintaMensaxe(g1, Merro1, colorSeleccion);
					retardo=retardo-1;
				}
				else
					retardo=0;
				if (retardo==0){
            				lanzaURL (urlErro, destinoErro);
					modoXogo=0;
				}
			}
		}
		else{
			// Solved: the completed status and score are reported once, then the congratulation
			// message counts down.
			if (modoXogo==2){
			if (ActScorm){ // Remata OK
				JSObject win = JSObject.getWindow(this);
				// When benPtosScorm is false, the accumulated score is replaced by the fixed
				// success score.
				if (benPtosScorm==false) puntuacionTotal=benPuntuaScorm;
				fun = "\"cmi.core.lesson_status\", \"completed\""; 
				win.eval("doLMSSetValue(" + fun + ")");
				if (puntuacionTotal>-1){
				 	fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
					win.eval("doLMSSetValue(" + fun + ")");
				}
				ActScorm = false;
			}

				if (retardo==(esperaMensaxe)) lanzaSon(felicitacionAudio);
  				if  (Ecorrecto.length()>0){
					pintaMensaxe(offGraphics, Ecorrecto,colorBoton);
					retardo=retardo-1;
				}
				else
				if (retardo>0)
					retardo=0;
			    	// After the message, opens the success URL, optionally replaces the frame with
			    	// the summary, and stops the thread.
			    	if (retardo==0){
            					lanzaURL (urlFelicitacion, destinoFelicitacion);
						if (porResumo==true){
							// Turns the creation timestamp into elapsed milliseconds; this happens
							// once, since retardo becomes -1 and the thread stops.
							tempoInicio=System.currentTimeMillis()-tempoInicio;
							pintaResumen(g1);
						}
		    				animator = null;
		    				retardo=-1;
		    			}
				}
				else
				if (modoXogo==3){
					// Time-out that ends the activity: reported as failed with location time,
					// which init reads back on a later visit.
					if (ActScorm){
						JSObject win = JSObject.getWindow(this);
						if (malPtosScorm==false) puntuacionTotal=0;
						fun = "\"cmi.core.lesson_status\", \"failed\""; 
						win.eval("doLMSSetValue(" + fun + ")");
						if (puntuacionTotal>-1){
						 	fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
							win.eval("doLMSSetValue(" + fun + ")");
						}
						fun = "\"cmi.core.lesson_location\", \"time\""; 
						win.eval("doLMSSetValue(" + fun + ")");
						ActScorm = false;
					}
				if (retardo==(esperaMensaxe)) lanzaSon(tempoAudio);
  					if  (EtempoKO.length()>0){
						pintaMensaxe(offGraphics, EtempoKO,colorSeleccion);
						retardo=retardo-1;
						}
					else
					if (retardo>0)
						retardo=0;
  			    			if (retardo==0){
						lanzaURL (urlTempo, destinoTempo);
				    			animator = null;
				    			retardo=-1;
                	}
			}
			else
			if (modoXogo==4){
				if (retardo==(esperaMensaxe)) lanzaSon(tempoAudio);
  				if  (EtempoKO.length()>0){
					pintaMensaxe(offGraphics, EtempoKO,colorSeleccion);
					retardo=retardo-1;
				}
				else
					retardo=0;
 			    	// Restart after a time-out: the clock is reset to the full time from now, and
 			    	// the user's values are kept.
 			    	if (retardo==0){
        					lanzaURL (urlTempo, destinoTempo);
					modoXogo=0;
					tempo=tempoInicial;
					horaInicio=dameSegundos();
				}
			}
			else
			if (modoXogo==5){
				if (ActScorm){
					JSObject win = JSObject.getWindow(this);
					if (malPtosScorm==false) puntuacionTotal=0;
					fun = "\"cmi.core.lesson_status\", \"failed\""; 
					win.eval("doLMSSetValue(" + fun + ")");
					if (puntuacionTotal>-1){
					 	fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
						win.eval("doLMSSetValue(" + fun + ")");
					}
					fun = "\"cmi.core.lesson_location\", \"time\""; 
					win.eval("doLMSSetValue(" + fun + ")");
					ActScorm = false;
				}
				// The sound plays on the first frame. While retardo stays above esperaMensaxe the
				// message shows, then the remaining esperaMensaxe frames show the solution before
				// the end.
				if (retardo==2*(esperaMensaxe)) lanzaSon(tempoAudio);
				if (retardo>(esperaMensaxe)){
					if  (EtempoKO.length()>0){
						pintaMensaxe(offGraphics, EtempoKO,colorSeleccion);
						retardo=retardo-1;
					}
					else
						retardo=0;
				}
				else{
	 			    	if (retardo>0) retardo=retardo-1;
					// Copies the expected values into the user's arrays, so the chart drawn on the
					// following frames shows the solution.
					pintaSolucion(g1);
				    	if (retardo==0){
            					lanzaURL (urlTempo, destinoTempo);
				    		animator = null;
				    		retardo=-1;
                			}
				}
			}
			else
			if (modoXogo==6){
			}
			else
			if (modoXogo==34){
			}
		}
	}
}


/**
 * Overwrites the user's values with the expected ones for all twelve months; the font is set but
 * nothing is drawn here, and the next pintaTableiro shows the result.
 */
public void pintaSolucion(Graphics g1){
	int l;
	g1.setFont(new Font(nomeFonte, negrita, tamaFonteAct));
	for (l=0; l<12; l++){
		temperaturaXogo[l]=temperaturaCorrecta[l];
		litrosXogo[l]=litrosCorrecta[l];
	}

}

/**
 * Handles pointer moves: shows the hand cursor over bar and point handles, table cells and the
 * check button, and while a value is picked up turns the pointer's y into that value. Acts only in
 * state 0.
 */
private void moveRato(MouseEvent e) {
	int y, x, k;
	x=e.getX();
 	y=e.getY();
	setCursor(c_punta);

	encimaBotonSeg=false;
	encimaBoton=0;
	if (modoXogo!=0){ // Non operar con eventos do rato
	}
	else{
	if (TipoEsta>0){
		// Hover test for the bar handles, the 4 by 4 area just inside the triangle at each bar's
		// top-left corner.
		if (moveLitros==false && TipoEsta!=2){
			for (k=0; k<12; k++){
				if (x>40+k*anchoMeses+2 && x<40+k*anchoMeses+6 && y>posicionCero-pixPorDivision/10*litrosXogo[k] && y<posicionCero-pixPorDivision/10*litrosXogo[k]+4){
					setCursor(c_man);
				}
			}
		}
		else if (moveLitros==true){
			// Rainfall is 10 units per pixPorDivision pixels above the zero line and is not
			// updated below it; 50 pixels up at 20 pixels per step gives 25.
			if (y<posicionCero+1)
				litrosXogo[escollido]=10*(posicionCero-y)/pixPorDivision;
		}

		if (moveTemperatura==false && TipoEsta!=2){
			for (k=0; k<12; k++){
				if (x>37+k*anchoMeses+anchoMeses/2 && x<43+k*anchoMeses+anchoMeses/2 && y>posicionCero-3-pixPorDivision/5*temperaturaXogo[k] && y<posicionCero+3-pixPorDivision/5*temperaturaXogo[k]){
					setCursor(c_man);
				}
			}
		}
		else if (moveTemperatura==true){
			// Temperature is 5 degrees per pixPorDivision pixels and may be negative; Java
			// division truncates toward zero, so 30 pixels below at 20 per step gives -150/20 =
			// -7.
			temperaturaXogo[escollido]=5*(posicionCero-y)/pixPorDivision;
		}
	if (mostrarCampos==true){
		// Table hover covers the temperature and rainfall columns, from marxeD-90 to marxeD-10,
		// across the twelve rows.
		if (x>marxeD-90 && x<marxeD-10 && y>inicioSuperior && y<inicioSuperior+(tamaFonteAct+8)*12){
			setCursor(c_man);
		}
	}
	if (TipoEsta>1){
		// The same rectangle pintaBoton draws the check button in: 80 by 68 at y 247.
		if ((x>marxeD&& x<marxeD+80 && y>247 && y<247+70)){
			encimaBoton=1;
			setCursor(c_man);

		}
	}
	}
	}
}

/**
 * Handles clicks. The first click dismisses the start overlay and starts the clock. In play,
 * clicks pick up or drop a bar or point, commit and open table cells, and press the check button,
 * which compares all 24 values.
 */
private void pulsaRato(MouseEvent e){
	int x, y,k;
	x=e.getX();
 	y=e.getY();
	setCursor(c_punta);
	encimaBotonSeg=false;

	if (ponInicio==0){
	// Faise clic para comezar a activade
		ponInicio=1;
    		// Only the waiting state 500 becomes play; a state that init restored from the
    		// learning-management system is left as it is.
    		if (modoXogo==500) modoXogo=0;
		horaInicio=dameSegundos(); // Obter hora actual
	}
	else{
	if (modoXogo!=0){ // Non operar con eventos do rato
	}
	else
	if (TipoEsta>0){
		// A click toggles: while a bar is picked up, any click drops it at its current value;
		// otherwise a click on a handle picks it up. The temperature block below works the same
		// way on the point handles.
		if (moveLitros==false && TipoEsta!=2){
			for (k=0; k<12; k++){
				if (x>40+k*anchoMeses+2 && x<40+k*anchoMeses+6 && y>posicionCero-pixPorDivision/10*litrosXogo[k] && y<posicionCero-pixPorDivision/10*litrosXogo[k]+4){
					setCursor(c_man);
					// If handles overlap, the last matching month wins.
					escollido=k;
					moveLitros=true;
				}
			}
		}
		else
			moveLitros=false;

		if (moveTemperatura==false && TipoEsta!=2){
			for (k=0; k<12; k++){
				if (x>37+k*anchoMeses+anchoMeses/2 && x<43+k*anchoMeses+anchoMeses/2 && y>posicionCero-3-pixPorDivision/5*temperaturaXogo[k] && y<posicionCero+3-pixPorDivision/5*temperaturaXogo[k]){
					setCursor(c_man);
					escollido=k;
					moveTemperatura=true;
				}
			}
		}
		else
			moveTemperatura=false;
		// Any click while a cell is open commits its text first, so clicking another cell commits
		// one and opens the next. Text that is not an integer makes parseInt throw, and the cell
		// stays open.
		if (mostrarCampos==true && TipoEsta!=3){
			if (introducirValores==1){
				if (tipoDatoAberto==1){
					temperaturaXogo[abertoDato]=Integer.parseInt(String.valueOf(Integer.parseInt(Palabra1.getText())));
			    		introducirValores=0;
					abertoDato=0;
					tipoDatoAberto=0;
					Palabra1.setVisible(false);
				}
				if (tipoDatoAberto==2){
					litrosXogo[abertoDato]=Integer.parseInt(String.valueOf(Integer.parseInt(Palabra1.getText())));
			    		introducirValores=0;
					abertoDato=0;
					tipoDatoAberto=0;
					Palabra1.setVisible(false);
				}
			}
			if (x>marxeD-90 && x<marxeD-10 && y>inicioSuperior && y<inicioSuperior+(tamaFonteAct+8)*12){
				setCursor(c_man);
				if (x>marxeD-90 && x<marxeD-10-40){
					// Row from the offset below the table top: inicioSuperior 29, tamaFonteAct 14
					// and y 95 give 66/22 = 3, the fourth month.
					abertoDato=(y-inicioSuperior)/(tamaFonteAct+8);
					tipoDatoAberto=1;
					Palabra1.setText(String.valueOf(temperaturaXogo[abertoDato]));
				    	// The field sits 1 pixel inside the cell so the cell border stays visible;
				    	// pintaTableiro clears around exactly this rectangle.
				    	Palabra1.setBounds(marxeD-90+1, inicioSuperior+(tamaFonteAct+8)*abertoDato+1, 40-2, tamaFonteAct+8-2);
					Palabra1.setVisible(true);
					introducirValores=1;
				}
				if (x>marxeD-90+40 && x<marxeD-10){
					abertoDato=(y-inicioSuperior)/(tamaFonteAct+8);
					tipoDatoAberto=2;
					Palabra1.setText(String.valueOf(litrosXogo[abertoDato]));
			    	Palabra1.setBounds(marxeD-90+40+1, inicioSuperior+(tamaFonteAct+8)*abertoDato+1, 40-2, tamaFonteAct+8-2);
					Palabra1.setVisible(true);
					introducirValores=1;
				}
			}
		}
	
		// Check button: a full match adds sumaScorm and goes to state 2. Otherwise the attempt is
		// counted, quitaScorm is subtracted and state 1 shows the error. Setting retardo to
		// esperaMensaxe makes the sound play on the next frame.
		if (TipoEsta>1){
			if ((x>marxeD&& x<marxeD+80 && y>247 && y<247+70)){
				encimaBoton=1;
				setCursor(c_man);

		// Both series must match exactly, value by value, in all twelve months.
		boolean	acerto=true;
			for (k=0; k<12; k++){
				if (temperaturaCorrecta[k]!=temperaturaXogo[k])
					acerto=false;
				if (litrosCorrecta[k]!=litrosXogo[k])
					acerto=false;
			}
			if (acerto){
       				puntuacionTotal+=sumaScorm;
				retardo=esperaMensaxe;
				modoXogo=2; // Fin
			}
			else{
				retardo=esperaMensaxe;
				intentos=intentos+1;
				modoXogo=1;
				puntuacionTotal-=quitaScorm;
			}
			}
		}
	}
	}
}
// Pantallazos


public void pintaTempo(Graphics g1){
	// Clock panel at marxeD, at the top of the side area: a black dial whose gradient sector spans
	// tempo*360/tempoInicial degrees, counter-clockwise from three o'clock, so 45 of 60 seconds
	// gives 270. profundidade ends at 95, so the attempts panel goes below it.
	if (TipoEsta>1){
		profundidade=0;
		Graphics2D g=(Graphics2D)g1;
		GradientPaint rampa = new GradientPaint(marxeD+40, 70, Color.white, marxeD+40, 0, colorSeleccion);
		Font escoller=new java.awt.Font(nomeFonte, Font.PLAIN, 10);
		Font escoller2=new java.awt.Font("Helvetica", Font.PLAIN, 12);
		int PunExtremo=tempo*360/tempoInicial;
		g1.setColor(Color.black);
		g1.drawRect(marxeD, profundidade, 80, 90);
		g1.setColor(colorBoton);
		g1.fill3DRect(marxeD+2, profundidade+2, 80-4, 90-4, true);
		g1.setColor(Color.black);
		g1.fillOval(marxeD+10, profundidade+19, 60, 60);
		g.setColor(Color.white);
		g.drawArc(marxeD+10, profundidade+19, 60, 60, 0, 360);
		g.setPaint(rampa);
		g.fillArc(marxeD+10+4, profundidade+19+4, 60-8, 60-8, 0, PunExtremo);
		g1.setColor(colorFonte);
		g1.setFont(escoller);
		g1.drawString(Etempo, marxeD+4, profundidade+14);
		g1.setFont(escoller2);
		profundidade=profundidade+95;
	}
}

/**
 * Draws the attempts counter in a 70-pixel panel at marxeD for types above 1 with the attempts
 * panel on; it starts at profundidade, which pintaTempo left at 95, or at 0 when there is no
 * clock.
 */
public void pintaIntentos(Graphics g1){
	Font escoller2=new java.awt.Font(nomeFonte, Font.PLAIN, 10);
	Font escoller3=new java.awt.Font(nomeFonte, Font.PLAIN, 32);

	// Without a clock, pintaTempo never runs in that frame, so the offset must be reset here.
	if (controloTempo==false)
		profundidade=0;

	if (TipoEsta>1){
		if (modoIntentos==1){
		g1.setColor(Color.black);
		g1.drawRect(marxeD, profundidade, 80, 70);
		g1.setColor(colorBoton);
		g1.fill3DRect(marxeD+2, profundidade+2, 80-4, 70-4, true);
		g1.setColor(Color.white);
		g1.drawLine(marxeD+6, profundidade+18, marxeD+6+(80-14), profundidade+18);
		g1.fill3DRect(marxeD+6, profundidade+22, 69, 43, true);
		g1.setColor(colorFonte);
		g1.setFont(escoller2);
		g1.drawString(Eintentos, marxeD+4, profundidade+14);
		g1.setFont(escoller3);
		g1.setColor(new Color(0,0,0));
		g1.drawString(String.valueOf(intentos), marxeD+18, profundidade+58);
		profundidade=profundidade+70+5;
		}
	}
}


/**
 * Draws the check button, an 80 by 68 box at (marxeD, 247) with a large question mark, for types
 * above 1; while the pointer is over it the outer and inner colours swap and the white shadow
 * under the mark is dropped.
 */
public void pintaBoton(Graphics g1){
	Font escoller=new java.awt.Font(nomeFonte, Font.PLAIN, 50);
	int yBoton=247, xBoton=marxeD;  // Boton de rematar
	if (TipoEsta>1){
		if (encimaBoton==0){
			g1.setFont(escoller);
			g1.setColor(colorBoton);
			g1.fill3DRect(xBoton, yBoton, 80   , 68, true);
			g1.setColor(colorSeleccion);
			g1.fill3DRect(xBoton+10, yBoton+10, 60, 48, true);
			g1.setColor(colorFonte);
			g1.draw3DRect(xBoton, yBoton, 80, 68, true);
			g1.draw3DRect(xBoton+10, yBoton+10, 60, 48, true);
			g1.setColor(Color.white);
			g1.drawString("?", xBoton+27, yBoton+52);
			g1.setColor(colorFonte);
			g1.drawString("?", xBoton+25, yBoton+50);
		}
		else{
			g1.setFont(escoller);
			g1.setColor(colorSeleccion);
			g1.fill3DRect(xBoton, yBoton, 80, 68, true);
			g1.setColor(colorBoton);
			g1.fill3DRect(xBoton+10, yBoton+10, 60, 48, true);
			g1.setColor(colorFonte);
			g1.draw3DRect(xBoton, yBoton, 80, 68, true);
			g1.draw3DRect(xBoton+10, yBoton+10, 60, 48, true);
			g1.setColor(colorFonte);
			g1.drawString("?", xBoton+25, yBoton+50);
		}
	}
}


/**
 * Sends points, attempts and a state word to the page's actualizaInfoAct when evaluation is on,
 * and always records the state so paintFrame calls this only on the next change.
 */
public void actualizaInformacion(){
	if (haiAvaliacion){
		JSObject win = JSObject.getWindow(this);
		String estado="ini";
		if (modoXogo==0) estado="exec";
		if (modoXogo==1) estado="erro";
		if (modoXogo==2) estado="ok";
		// Every state above 2, including the waiting state 500, is sent as temp.
		if (modoXogo>2) estado="temp";
		// The score is truncated to an int, so 7.9 is sent as 7.
		int	puntos=(int)puntuacionTotal;
		win.eval("actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+estado+"\")");
	}
	modoXogoAntiguo=modoXogo;
}

/**
 * Seconds since local midnight, 0 to 86399: 14:05:30 gives 50730. The clock uses it, and
 * paintFrame handles the wrap at midnight.
 */
public int dameSegundos(){
	Calendar calendario =Calendar.getInstance();
	int hora=calendario.get(Calendar.HOUR_OF_DAY);
	int minutos=calendario.get(Calendar.MINUTE);
	int segundos=calendario.get(Calendar.SECOND);
	segundos+=3600*hora+60*minutos;
	return(segundos);
}
}
