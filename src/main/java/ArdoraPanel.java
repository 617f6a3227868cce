/*
 * Runs a picture-labelling game as a Swing applet: one point on an image blinks, and the player
 * clicks the button that holds its word. init loads settings through cargaParametros and sizes the
 * canvas and the button column. When SCORM is on, it also restores or resets the
 * learning-management record through the page's JavaScript. start launches a thread that repaints
 * about every delay ms. update draws each frame off screen through paintFrame, which treats
 * modoXogo as a state machine. The mouse handlers change that shared state, and message modes
 * count retardo down one frame at a time before opening a URL or resuming play.
 */
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import netscape.javascript.JSObject;

/**
 * Implements Runnable so the applet itself is the animation thread's body; the fields below are
 * shared between that thread, which paints, and the mouse handlers.
 */
public class ArdoraPanel extends JApplet implements Runnable
{
/**
 * SCORM reporting switch from CheckScorm; paintFrame clears it once a final status is sent, which
 * also stops the per-frame score writes.
 */
boolean ActScorm=false;
/**
 * Points added for each correct match (sumaScorm) and removed for each wrong click (quitaScorm).
 */
double sumaScorm=0;
double quitaScorm=0;
double puntuacionTotal=0;
/**
 * Both flags stay true unless their config column holds '1'; false makes init replay a finished or
 * failed record as its final message instead of restarting.
 */
boolean facerSiFeitaScorm=true;
/**
 * When false, a success replaces the score with benPuntuaScorm.
 */
boolean benPtosScorm=true;
double benPuntuaScorm=0;
boolean facerSiErroScorm=true;
/**
 * When false, any failure mode sets the score to 0 before it is sent.
 */
boolean malPtosScorm=true;
String fun;
String estado="";
    int delay;
    int frame = 0;
    /**
     * Parallel arrays indexed by point number: coorX/coorY place the 7-pixel dot, palabras holds
     * the word and acertadas holds "NON" until matched, then "SI"; all have 16 slots, so the
     * config can define at most 16 points.
     */
    int [] coorX;
    int[] coorY;
    String[] palabras;
    String[] acertadas;
    int puntoActivo=0;
    /**
     * Flips between 0 and 1 on each pintaImaxe call to make the chosen dot blink.
     */
    int indiceCor=0;
	/**
	 * Seconds left on the clock, recomputed every playing frame; pintaTempo turns it into the arc
	 * angle.
	 */
	int tempo=325;
	/**
	 * Counts button hits, net of correct ones, capped at 99.
	 */
	int intentos=0;
	int acertos=0;
	int modoTempo,modoIntentos;
	int limiteIntentos=0;
	boolean controloTempo = true;
	/**
	 * Number of loaded points; used as a write index while parsing and ends equal to the word
	 * count.
	 */
	int indicePuntos=0;
    Image offImage;
    Image Ima01;
    Graphics offGraphics;
    Thread animator;
	int proba=0;
	int profundidade=0;
	/**
	 * Index of the point the player must name; 1000 after all are matched and 10000 during the
	 * solution display, neither of which matches any index.
	 */
	int escollido;
	/**
	 * Static defaults, overwritten by the PantaX and PantaY settings.
	 */
	static int anchoPantalla = 700;
	static int altoPantalla = 350;
	int fondoR,fondoG,fondoB;
	int seleccionR,seleccionG,seleccionB;
	int botonR,botonG,botonB;
	int fonteR,fonteG,fonteB;
   Color colorFondo,colorSeleccion,colorBoton,colorFonte;
	int tamaFonteAct,tamaFonteMen;
    String EtempoKO,EintentosMen,Merro1,urlFelicitacion;
    String urlTempo,urlErro,urlIntentos;
    int destinoFelicitacion,destinoTempo,destinoErro,destinoIntentos;
    String Epalabras,Edefinicions;
    String Eresumo;
    String Etempo,Eintentos,Eacertos,Emensaxe,Eaceptar,Ecorrecto;
    int rematarIntentos;
    int tempoInicial,bonificacion;
	boolean porResumo = false;
	boolean rematado = false;
	int ModoSolucion;
	int maxIntentos;
	/**
	 * Game state read by paintFrame: 500 waits for the start click, 0 is play, 1 wrong answer, 2
	 * success, 3 timeout end, 4 timeout restart, 5 timeout with solutions shown, 9 finished.
	 */
	int modoXogo = 500;
	int sistemaSolucion = 0;
	/**
	 * Frames left for the current message; set to esperaMensaxe (doubled in mode 5) when a message
	 * mode begins, and the sound plays only on the frame where it still equals that start value.
	 */
	int retardo = 0;
	/**
	 * In mode 5 solutions show while retardo is above espera / 2, which is 15.
	 */
	int espera = 30;
	/**
	 * Left edge of the clock and score panels; 630 only until the first update recomputes it from
	 * the image and button widths.
	 */
	int marxeD= 630;
	int fonteAct = 16,anchoBoton = 10;
	/**
	 * Construction time in ms; on success it is replaced by the elapsed ms shown in the summary.
	 */
	double tempoInicio = System.currentTimeMillis();
	boolean tenCores = false;
	int esperaMensaxe = 0;
	String felicitacionAudio = "",tempoAudio = "",intentosAudio = "",erroAudio = "",NomeArquivoGrafico = "";
	Math m;
	Color resalte,cor1,cor2;

	JPanel Base;

	protected static final Cursor CURSOR_HAND = new Cursor(Cursor.HAND_CURSOR);
	protected static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);
	/**
	 * ponInicio 0 shows the start overlay and makes the next click start play; botonComenzar
	 * mirrors the EComenzar setting.
	 */
	int ponInicio = 0,botonComenzar = 0;
    String etiquetaComenzar;
    /**
     * Order matters: cargaParametros must run before resize and createImage, because PantaX and
     * PantaY change the static canvas size, and before the width loop, which needs palabras and
     * fonteAct.
     */
    public void init() 
	{
		System.gc();
		// Clock start in seconds since midnight; pulsaRato sets it again when the start overlay is
		// clicked.
		horaInicio = dameSegundos();

		System.runFinalization();
	    	Etempo = "";Eintentos = "";Emensaxe = "";Eaceptar = "";
	    Eacertos = "";Ecorrecto = "";EtempoKO = "";EintentosMen = "";
	    Merro1 = "";urlFelicitacion = "";urlTempo = "";urlErro = "";
	    urlIntentos = "";tamaFonteMen = 18;tempoInicial = 360;bonificacion = 30;
		String s="",s1="";

		  // Allocated before cargaParametros fills them from the PanelPuntos line.
		  coorX=new int[16];
		  coorY=new int[16];
		  palabras=new String[16];
		  acertadas=new String[16];
	    cargaParametros();
		resize(anchoPantalla,altoPantalla);
		offImage = createImage(anchoPantalla,altoPantalla);
		getContentPane().setLayout(null);

		// Base is a transparent panel covering the canvas that only receives mouse events; all
		// drawing happens on the applet in update.
		Base = new JPanel();
		getContentPane().setLayout(null);
		setBackground(new Color(255, 255, 255));
		setForeground(new Color(0, 0, 0));
		Base.setLayout(null);
		Base.setBackground(new Color(255, 255, 255));
		Base.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
		Base.setForeground(new Color(0, 0, 0));
		Base.setFont(new Font("Arial", Font.PLAIN, 10));
		Base.setOpaque(false);
		Base.addMouseListener(new MouseAdapter() {public void mousePressed(MouseEvent evt) {pulsaRato(evt);}});
		Base.addMouseMotionListener(new MouseMotionAdapter() {public void mouseMoved(MouseEvent evt) {moveRato(evt);}});
		getContentPane().add(Base);
		Base.setBounds(0, 0, anchoPantalla, altoPantalla);

	  // Example: with fonteAct 16 and a widest word measuring 84 px, anchoBoton becomes 84, and
	  // each button is drawn 94 px wide.
	  Font fuenteActual = new Font("Arial",Font.PLAIN,fonteAct);
		// o ancho dos botons axustase a palabra mais longa
		for(int contador = 0;contador<indicePuntos;contador = contador + 1)
			if(getFontMetrics(fuenteActual).stringWidth(palabras[contador])>anchoBoton) anchoBoton = getFontMetrics(fuenteActual).stringWidth(palabras[contador]);

	   	// Tells the page script the activity has begun; the page must define iniciaActividade.
	   	if(haiAvaliacion) JSObject.getWindow(this).eval("iniciaActividade()");
				    	// SCORM resume logic: the stored lesson_status decides whether to replay a
				    	// previous outcome or reset the record, and each replaying branch sets
				    	// retardo so the message mode shows its full duration.
				    	if(ActScorm)
				{
				JSObject win1;
				win1 = JSObject.getWindow(this);


// cmi.core.exit is cleared on every launch before the status is read.
fun="\"cmi.core.exit\", \"\"";

win1.eval("doLMSSetValue(" + fun+")");



// A completed lesson with FacerSiFeita set to '1' reloads the stored raw score and jumps to
// success mode; otherwise the score starts again at 0.
if(win1.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")){if(!facerSiFeitaScorm){fun="\"cmi.core.score.raw\"";puntuacionTotal=Double.parseDouble(win1.eval("doLMSGetValue("+fun+")").toString());

retardo=esperaMensaxe;modoXogo=2;}
else{
    puntuacionTotal=0;

fun="\"cmi.core.score.raw\", 0";

win1.eval("doLMSSetValue(" + fun+")");
}
	}else if(win1.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")){

	// A lesson_location of "time" marks a timeout failure, as written by modes 3 and 5, and
	// replays mode 3; other failures replay mode 1.
	if(win1.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")){if(!facerSiErroScorm){fun="\"cmi.core.score.raw\"";puntuacionTotal=Double.parseDouble(win1.eval("doLMSGetValue("+fun+")").toString());

    //acabouse tempo
    retardo=esperaMensaxe;modoXogo=3;}
else{
puntuacionTotal=0;


fun="\"cmi.core.score.raw\", 0";
win1.eval("doLMSSetValue(" + fun+")");}}else{if(!facerSiErroScorm){fun="\"cmi.core.score.raw\"";puntuacionTotal=Double.parseDouble(win1.eval("doLMSGetValue("+fun+")").toString());


//pasouse o limite de intentos
intentos=999;retardo = esperaMensaxe;
modoXogo=1;}
else{puntuacionTotal=0;

fun="\"cmi.core.score.raw\", 0";
win1.eval("doLMSSetValue(" + fun+")");
}

}
	}
	else{
	//ensin realizar//


fun="\"cmi.core.lesson_location\", \" \"";
win1.eval("doLMSSetValue(" + fun+")");
fun="\"cmi.core.lesson_status\", \"incomplete\"";
win1.eval("doLMSSetValue(" + fun+")");
puntuacionTotal=0;

fun="\"cmi.core.score.raw\", 0";
win1.eval("doLMSSetValue(" + fun+")");
}

				}
    }
	/**
	 * Reads parametros.cfg twice: the first read takes the charset name from column 8 of the first
	 * line, and the second decodes every line with it. Each setting is a line whose prefix names
	 * the key and whose value starts at column 26; most string and number values drop the last
	 * character through length()-1, while Resumo keeps it. Lines with no known prefix are skipped,
	 * and a later line with the same key overwrites an earlier one.
	 */
	public void cargaParametros(){
		int contador=0,contador2=0,contador3=0;
		String s="",s1="",s2="";

	    try
        {
	     	InputStream	in = ArdoraPanel.class.getResourceAsStream("parametros.cfg");
	     	BufferedReader buf = new BufferedReader(new InputStreamReader(in));
			String charset ;
			charset = buf.readLine();
			s2 = charset.substring(8,charset.length()).toString().trim();

		} catch (IOException ex) { System.out.print(ex+"Erro Cargando Charset");}

        try
        {
	     	InputStream	in = ArdoraPanel.class.getResourceAsStream("parametros.cfg");
	     	BufferedReader buf = new BufferedReader(new InputStreamReader(in,s2));

		int aux = 64;
		while ((s=buf.readLine())!=null)
		{s.trim();
			  contador2=0;
			if(s.startsWith("AutoAvaliacion "))
			{
				// Flag keys test only the character at column 26; any other character leaves the
				// field at its previous value.
				if(s.charAt(26)=='0')
			{
			haiAvaliacion=false;
			}
				if(s.charAt(26)=='1')
				{
				haiAvaliacion=true;
				}
			  }
			  			// cor1 is the dot color and the color of matched words drawn on the image;
			  			// '-' and '1' both give blue.
			  			if(s.startsWith("ComboCor1 ")){
				if(s.charAt(26)=='-')
				{

				cor1 = Color.blue;
				}
				if(s.charAt(26)=='0')
				{

				cor1 = Color.white;
				}
				if(s.charAt(26)=='1')
				{

				cor1 = Color.blue;
				}
				if(s.charAt(26)=='2')
				{

				cor1 = Color.yellow;
				}
				if(s.charAt(26)=='3')
				{

				cor1 = Color.black;
				}
				if(s.charAt(26)=='4')
				{

				cor1 = Color.pink;
				}
				if(s.charAt(26)=='5')
				{

				cor1 = Color.orange;
				}
				if(s.charAt(26)=='6')
				{

				cor1 = Color.cyan;
				}
				if(s.charAt(26)=='7')
				{

				cor1 = Color.gray;
				}
				if(s.charAt(26)=='8')
				{

				cor1 = Color.green;
				}
				}
			// cor2 is the second blink color of the chosen dot; '-' gives yellow.
			if(s.startsWith("ComboCor2 ")){
				if(s.charAt(26)=='-')
				{

				cor2 = Color.yellow;
				}
				if(s.charAt(26)=='0')
				{

				cor2 = Color.white;
				}
				if(s.charAt(26)=='1')
				{

				cor2 = Color.blue;
				}
				if(s.charAt(26)=='2')
				{

				cor2 = Color.yellow;
				}
				if(s.charAt(26)=='3')
				{

				cor2 = Color.black;
				}
				if(s.charAt(26)=='4')
				{

				cor2 = Color.pink;
				}
				if(s.charAt(26)=='5')
				{

				cor2 = Color.orange;
				}
				if(s.charAt(26)=='6')
				{

				cor2 = Color.cyan;
				}
				if(s.charAt(26)=='7')
				{

				cor2 = Color.gray;
				}
				if(s.charAt(26)=='8')
				{

				cor2 = Color.green;
				}
				}

            // Point list: X values from column 27, then Y values, then words, each list split by
            // the separador character and closed by the fin character. indicePuntos restarts at 0
            // for each list, so the three lists need equal lengths, and the word count is what the
            // game uses.
            if(s.startsWith("PanelPuntos "))
            {int mark = 27;
             int fin=125;
             int separador=35;
            s1="";

             // coordenadas X separadas por '#' ata o '}'
             while(s.charAt(mark)!=fin)
             {


                 while(s.charAt(mark)!=separador)
                 {s1=s1+s.charAt(mark);mark=mark + 1;}
                 		 // An empty token, as between two adjacent separators, is not stored.
                 		 if(s1!="")
									{coorX[indicePuntos]=Integer.valueOf(s1).intValue();
									 indicePuntos=indicePuntos+1;s1="";
									}

                 mark=mark + 1;
             }

// Skips the X list's terminator and the character after it before the Y list starts.
mark=mark + 2;
indicePuntos=0;

// coordenadas Y separadas por '#' ata o '}'
while(s.charAt(mark)!=fin)
             {


                 while(s.charAt(mark)!=separador)
                 {s1=s1+s.charAt(mark);mark=mark + 1;}
                 		 if(s1!="")
									{coorY[indicePuntos]=Integer.valueOf(s1).intValue();
									 indicePuntos=indicePuntos+1;s1="";
									}

                 mark=mark + 1;
             }
                mark=mark + 2;
                	indicePuntos=0;
// saltase ata o primeiro '#'; despois veñen as palabras
while(s.charAt(mark)!=separador)
             {mark=mark + 1;}
             mark=mark + 1;
             while(s.charAt(mark)!=fin)
             {


                 while(s.charAt(mark)!=separador)
                 {s1=s1+s.charAt(mark);mark=mark + 1;}
                 		 if(s1!="")
									{palabras[indicePuntos]=s1;
									  // Every word starts unmatched.
									  acertadas[indicePuntos]="NON";
									 indicePuntos=indicePuntos+1;s1="";
									}

                 mark=mark + 1;
             }

}

    Math m;

     // Runs for every config line, so the pick that counts is made on the last line read, using
     // the final point count.
     escollido=(int)(Math.random()*indicePuntos);
			if(s.startsWith("FondoR "))
			{
			// Any FondoR line switches to the configured RGB colors; without one, the defaults at
			// the end apply whatever other color lines exist.
			tenCores=true;
				fondoR = Integer.parseInt(s.substring(26,s.length()-1));

			}

			if(s.startsWith("FondoG "))
			{
			fondoG = Integer.parseInt(s.substring(26,s.length()-1));

			}

			if(s.startsWith("FondoB "))
			{
			fondoB = Integer.parseInt(s.substring(26,s.length()-1));

			}

			if(s.startsWith("SeleccionR "))
			{
			seleccionR = Integer.parseInt(s.substring(26,s.length()-1));

			}

			if(s.startsWith("SeleccionG "))
			{
			seleccionG = Integer.parseInt(s.substring(26,s.length()-1));

			}

			if(s.startsWith("SeleccionB "))
			{
			seleccionB = Integer.parseInt(s.substring(26,s.length()-1));

			}

			if(s.startsWith("BotonR "))
			{
			botonR = Integer.parseInt(s.substring(26,s.length()-1));

			}

			if(s.startsWith("BotonG "))
			{
			botonG = Integer.parseInt(s.substring(26,s.length()-1));

			}

			if(s.startsWith("BotonB "))
			{
			botonB = Integer.parseInt(s.substring(26,s.length()-1));

			}

			if(s.startsWith("FonteR "))
			{
			fonteR = Integer.parseInt(s.substring(26,s.length()-1));

			}

			if(s.startsWith("FonteG "))
			{
			fonteG = Integer.parseInt(s.substring(26,s.length()-1));

			}

			if(s.startsWith("FonteB "))
			{
			fonteB = Integer.parseInt(s.substring(26,s.length()-1));

			}

			if(s.startsWith("CheckScorm "))
				{
				ActScorm=false;
				if(s.charAt(26)=='1'){ActScorm=true;
				}
				}
			if(s.startsWith("FacerSiFeita "))
				{
				facerSiFeitaScorm=true;
				if(s.charAt(26)=='1'){facerSiFeitaScorm=false;
				}
				}
			if(s.startsWith("SumaPun "))
			{
			sumaScorm = Double.parseDouble(s.substring(26,s.length()-1));
			}
			if(s.startsWith("QuitaPun "))
			{
			quitaScorm = Double.parseDouble(s.substring(26,s.length()-1));
			}
			if(s.startsWith("FacerSiErro "))
				{
				facerSiErroScorm=true;
				if(s.charAt(26)=='1'){facerSiErroScorm=false;						}
				}
			if(s.startsWith("SCORMBen_ptos "))
				{
				benPtosScorm=true;
				if(s.charAt(26)=='1'){benPtosScorm=false;						}
				}
			if(s.startsWith("SCORMB_puntuacion "))
			{
			benPuntuaScorm = Double.parseDouble(s.substring(26,s.length()-1));
			}
			if(s.startsWith("SCORMMal_ptos "))
				{
				malPtosScorm=true;
				if(s.charAt(26)=='1'){malPtosScorm=false;						}
				}
			if(s.startsWith("tamaAct ")){
   // Size from one digit at column 26: 10 + 2 * digit, so '3' gives 16.
   tamaFonteAct = 10 + 2 * Integer.parseInt(s.substring(26,27));
			}

			if(s.startsWith("fonteAct ")){
   fonteAct = 10 + 2 * Integer.parseInt(s.substring(26,27));
			}

			if(s.startsWith("tamaMensaxe ")){
   tamaFonteMen = 10 + 2 * Integer.parseInt(s.substring(26,27));
			}


			if(s.startsWith("NomeArquivo ")){

NomeArquivoGrafico = s.substring(26,s.length()-1);

			}
			if(s.startsWith("MensaxeFelicitacion ")){

Ecorrecto = s.substring(26,s.length()-1);

			}
			if(s.startsWith("MensaxeTempo ")){

EtempoKO = s.substring(26,s.length()-1);

			}

				if(s.startsWith("MensaxeIntentos ")){

EintentosMen = s.substring(26,s.length()-1);

			}
			if(s.startsWith("MErro_1 ")){

Merro1 = s.substring(26,s.length()-1);

			}
			if(s.startsWith("URLFelicitacion ")){

urlFelicitacion = s.substring(26,s.length()-1);

			}
			if(s.startsWith("URLTempo ")){

urlTempo = s.substring(26,s.length()-1);

			}
			if(s.startsWith("URLErro ")){

urlErro = s.substring(26,s.length()-1);

			}
					if(s.startsWith("URLIntentos ")){

urlIntentos = s.substring(26,s.length()-1);

			}
			if(s.startsWith("ComboFelicitacion ")){
			// Codes 0, 1 and 2 choose a new window, the same frame or the parent frame in
			// lanzaURL; any other character gives 0.
			destinoFelicitacion=0;
				if(s.charAt(26)=='1'){destinoFelicitacion=1;						}
				if(s.charAt(26)=='2'){destinoFelicitacion=2;						}

			}

			if(s.startsWith("ComboTempo ")){
				destinoTempo=0;
				if(s.charAt(26)=='1'){destinoTempo=1;						}
				if(s.charAt(26)=='2'){destinoTempo=2;						}

			}

					if(s.startsWith("ComboErro ")){
					destinoErro=0;
					if(s.charAt(26)=='1'){destinoErro=1;						}
					if(s.charAt(26)=='2'){destinoErro=2;						}
			}

			if(s.startsWith("ComboIntentos ")){
				destinoIntentos=0;
				if(s.charAt(26)=='1'){destinoIntentos=1;						}
				if(s.charAt(26)=='2'){destinoIntentos=2;						}
			}
			if(s.startsWith("Epalabras ")){

Epalabras = s.substring(26,s.length()-1);

			}
			if(s.startsWith("Edefinicions ")){

Edefinicions = s.substring(26,s.length()-1);

			}
			if(s.startsWith("Etempo ")){

Etempo = s.substring(26,s.length()-1);

			}
			if(s.startsWith("Eacertos ")){

Eacertos = s.substring(26,s.length()-1);

			}
				//'PanelTempo ': =1 ten ,=0 non
				if(s.startsWith("PanelTempo "))
								{
									if(s.charAt(26)=='1')
									{
									controloTempo=true;
									  }						if(s.charAt(26)=='0')
									{
									controloTempo=false;
									  }
								}
				if(s.startsWith("Resumo ")){

				Eresumo = s.substring(26,s.length());

				}


				if(s.startsWith("PanelIntentosRematar "))
											{
											if(s.charAt(26)=='1')
											{
											rematarIntentos=1;
											}
				if(s.charAt(26)=='0')
											{
											rematarIntentos=0;
											}
											}
											// Seeds three fields at once: tempoXogo is the base
											// the countdown subtracts from, while tempoInicial
											// scales the clock arc and refills the timer in mode
											// 4.
											if(s.startsWith("TempoInicial ")){

											tempo = Integer.parseInt(s.substring(26,s.length()-1));
											tempoXogo = tempo;
											tempoInicial = tempo;

											}
											if(s.startsWith("TempoBonificacion ")){

											bonificacion = Integer.parseInt(s.substring(26,s.length()-1));

											}
											if(s.startsWith("PanelIntentos "))
											{

											if(s.charAt(26)=='1')
											{
											modoIntentos=1;
											}
											if(s.charAt(26)=='0')
											{
											modoIntentos=0;
											}
											}

					if(s.startsWith("PanelResumo "))
									{

									if(s.charAt(26)=='1')
									{
									porResumo=true;
									}
									if(s.charAt(26)=='0')
									{
									porResumo=false;
									}
									}


					if(s.startsWith("Eintentos ")){

					Eintentos = s.substring(26,s.length()-1);

			}

if(s.startsWith("PanelOpcionTempo ")){

		if(s.charAt(26)=='0')
		{
		modoTempo=0;
		}
		if(s.charAt(26)=='1')
		{
		modoTempo=1;
		}
		if(s.charAt(26)=='2')
		{
		modoTempo=2;
		}

}

if(s.startsWith("Completa1Metodo ")){

		if(s.charAt(26)=='0')
		{
		ModoSolucion=0;
		}
		if(s.charAt(26)=='1')
		{
		ModoSolucion=1;
		}

}

								if(s.startsWith("SimeSol "))
												{
												if(s.charAt(26)=='0')
												{
												sistemaSolucion=0;
												}
								if(s.charAt(26)=='1')
												{
												sistemaSolucion=1;
												}

											}

											// maxIntentos and EditIntentos set the same field, so
											// whichever line comes later wins.
											if(s.startsWith("maxIntentos ")){
											maxIntentos = Integer.parseInt(s.substring(26,s.length()-1));

											}

											if(s.startsWith("EditIntentos ")){

											maxIntentos = Integer.parseInt(s.substring(26,s.length()-1));

											}

				// Changes the static canvas size used by init's resize and by every drawing
				// method.
				if(s.startsWith("PantaX ")){

								anchoPantalla = Integer.parseInt(s.substring(26,s.length()-1));

								}
				if(s.startsWith("PantaY ")){

								altoPantalla = Integer.parseInt(s.substring(26,s.length()-1));

								}


							// Audio names are trimmed because lanzaSon looks them up as classpath
							// resource names.
							if(s.startsWith("limpaFelAudio ")){


							 felicitacionAudio = s.substring(26,s.length()-1).trim();

								}
							if(s.startsWith("limpaTemAudio ")){


							 tempoAudio = s.substring(26,s.length()-1).trim();

								}
							if(s.startsWith("limpaIntAudio ")){


							 intentosAudio = s.substring(26,s.length()-1).trim();

								}
							if(s.startsWith("limpaErrAudio ")){


							 erroAudio = s.substring(26,s.length()-1).trim();

								}

								if(s.startsWith("TempoMensa ")){
								// Message length in frames; at the 100 ms frame period, 30 gives
								// about three seconds.
								esperaMensaxe = Integer.parseInt(s.substring(26,s.length()-1));
								}

								contador2=0;
								if(s.startsWith("EComenzar ")){
								if(s.charAt(26)=='1') botonComenzar = 1;
								if(s.charAt(26)=='0') botonComenzar = 0;

								}
								if(s.startsWith("EtiquetaComenzar ")){

								etiquetaComenzar=s.substring(26,s.length()-1);
								}
				    }

	  }
   catch(IOException ex) {
	  	System.out.print(ex+"Erro en carga de parmetros");
	  	}

	  	// Frame period in ms, fixed whatever the config says.
	  	delay=100;
	  // The image is loaded from the classpath; its width becomes the left edge of the button
	  // column.
	  Ima01 = getImage(getClass().getClassLoader().getResource(NomeArquivoGrafico), NomeArquivoGrafico);

	  		if(tenCores){
			colorFondo = new Color(fondoR, fondoG, fondoB);
				colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
				colorBoton = new Color(botonR, botonG, botonB);
				colorFonte = new Color(fonteR, fonteG, fonteB);

		}
			else
				{
				colorFondo = Color.white;
				colorFonte = Color.black;
				colorSeleccion = new Color(192, 192, 230);
				colorBoton = Color.orange;
			}
			// Only a timed game with the start button enabled waits at the overlay, with modoXogo
			// left at 500; otherwise play begins at once. init's SCORM branch runs afterwards and
			// can still replace modoXogo.
			if(controloTempo){
if(botonComenzar==0){
	ponInicio = 1;
	modoXogo = 0;
} else ponInicio = 0;
}
else{
	ponInicio = 1;
	modoXogo = 0;
}
	}//cargaParametros
	/**
	 * Hand cursor only during play and only inside the button column's x range; y is not tested,
	 * so the cursor also changes below the last button.
	 */
	private void moveRato(MouseEvent evt)
	{
		int x, y;

		x = evt.getX();
		y = evt.getY();
		if(modoXogo == 0){
		if(x > Ima01.getWidth(this) + 10 && x < Ima01.getWidth(this) + 10 + anchoBoton + 10 ) setCursor(CURSOR_HAND);
		else setCursor(CURSOR_DEFAULT);

	}
	else setCursor(CURSOR_DEFAULT);
	}
	/**
	 * While the overlay shows, a click only starts the game and restarts the clock. In play, a hit
	 * test finds the unmatched button under the pointer; matching escollido scores, while a wrong
	 * button or a click on no button switches to mode 1.
	 */
	private void pulsaRato(MouseEvent evt)
	{

		int k,x,y;
		int escolla = 1000;
		Math m;
		x = evt.getX();
		y = evt.getY();


		boolean dentro,booly;
		if(ponInicio == 0){
			ponInicio = 1;
			if(modoXogo == 500) modoXogo = 0;
			horaInicio = dameSegundos();

		} else{
		if(modoXogo == 0){
			// Button k covers y from k*(fonteAct+8) to fonteAct+6 below; with fonteAct 16, row 2
			// starts at 48.
			for(k=0;k<indicePuntos;k=k+1){

			dentro = (x >= Ima01.getWidth(this) + 10);
			dentro = dentro & (x <= Ima01.getWidth(this) + 10 + anchoBoton + 10);
			booly = (y >= k * (fonteAct +8) );
			booly = booly & (y <= k * (fonteAct + 8) + fonteAct + 6);
			dentro = dentro & booly;
			// Matched buttons are no longer drawn, so they are excluded from hits.
			dentro = dentro & (acertadas[k] == "NON");

			if(dentro){

								escolla = k;
								intentos = intentos + 1;
								if(intentos > 99) intentos = 99;

								}

			}
			 if(escollido == escolla)
			{
				acertadas[escolla] = "SI";
				acertos = acertos + 1;
				 puntuacionTotal=puntuacionTotal+sumaScorm;
				 // Undoes the attempt just counted, so only wrong buttons raise intentos.
				 intentos = intentos - 1;
				 // Moving the start later adds bonificacion seconds to the clock: with tempoXogo
				 // 360 and 100 s elapsed, tempo goes from 260 to 290 for a bonus of 30.
				 horaInicio = horaInicio + bonificacion;


				// Pick a random point; if it is already matched, a scan replaces it with the
				// highest unmatched index, and when none remains escollido becomes 1000 and
				// success mode starts.
				escollido = (int) (Math.random() * indicePuntos);
								boolean resto = true;
								if(acertadas[escollido] == "SI")
								{
									resto  = false;
									for(k = 0;k < indicePuntos;k = k + 1)
										if(acertadas[k] == "NON"){
										 escollido = k;
										  resto = true;
										}
								}
								if(resto == false)
								{
								escollido = 1000;
								tempo = 0;
								 retardo = esperaMensaxe;
								 modoXogo = 2;
								}
			}else
			{
				// A miss costs quitaScorm points; the score can fall below zero, and scores of -1
				// or less are not sent because of the > -1 checks.
				puntuacionTotal=puntuacionTotal-quitaScorm;

				retardo = esperaMensaxe;
				modoXogo = 1;

			}

		}
		}

	}
	/**
	 * Clearing animator makes run's loop condition false, so the thread exits after its current
	 * sleep.
	 */
	public void stop()
	{
		animator = null;
		System.gc();
	}
   	public void start(){
		// Each start creates a fresh thread; run keeps going only while it is the current
		// animator.
		animator = new Thread(this,"Ardora");
		animator.start();
	}
	public void run()
	{
		// Fixed-rate timing: tm advances by delay each frame and the sleep covers only what is
		// left, so slow frames do not add drift; an overrunning frame sleeps 0.
		long	tm = System.currentTimeMillis();
		while(Thread.currentThread() == animator){

			repaint();
			try
			{
				tm = tm + delay;
				Thread.sleep(Math.max(0,tm - System.currentTimeMillis()));

			}catch(InterruptedException interruptedexception)
			{
				break;
			};
			frame++;
		}
	}
	/**
	 * Each frame clears the off-screen image to the background, lets paintFrame draw the state,
	 * then copies it in one step. marxeD is set after drawing, so it takes effect from the next
	 * frame.
	 */
	public void update(Graphics g)
	{
			proba++;
			offGraphics = offImage.getGraphics();
			offGraphics.setColor(colorFondo);
			offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
			paintFrame(offGraphics);
		g.drawImage(offImage, 0, 0, null);
		marxeD = Ima01.getWidth(this) + 10 + anchoBoton + 10 + 10;

	}

	/**
	 * Delegating to update means system repaints redraw the full frame, including the summary
	 * after the thread has stopped.
	 */
	public void paint(Graphics g)
	{
		update(g);

	}
/**
 * Draws the image at the origin, a button for each unmatched word stacked to its right, then every
 * point's dot; matched words are written at their points in cor1.
 */
public void pintaImaxe(Graphics g){
    int k;
    profundidade = 1;
  g.setColor(new Color(0,0,0));
	g.setFont(new Font("Arial",Font.PLAIN,fonteAct));
    g.setColor(colorFondo);
    g.fillRect(0,0,anchoPantalla,altoPantalla);

    g.drawImage(Ima01,0,0,Ima01.getWidth(this),Ima01.getHeight(this),this);
		for(k=0;k<indicePuntos;k=k+1)
		{
			if(acertadas[k] == "NON"){
			g.setColor(colorBoton);
			g.fill3DRect(Ima01.getWidth(this) + 10,k * (fonteAct + 8),anchoBoton + 10,fonteAct + 6,true);
		g.setColor(colorFonte);

			g.drawString(palabras[k],Ima01.getWidth(this) + 15,k * (fonteAct + 8) + fonteAct + 3);
	}
}
    	// o punto escollido alterna entre cor1 e cor2 en cada cadro
    	if(indiceCor==0)resalte=cor1;
    if(indiceCor==1)resalte=cor2;
		    for(k=0;k<indicePuntos;k=k+1){
		    	// The values 1000 and 10000 match no index, so no dot blinks after success or
		    	// during the solution display.
		    	if(k == escollido) g.setColor(resalte);
		    	else g.setColor(cor1);
        	g.fillOval(coorX[k],coorY[k],7,7);
        	if(acertadas[k]=="SI"){
            g.setColor(cor1);
        g.drawString(palabras[k],coorX[k],coorY[k]);

		    }
		  }
      // At the 100 ms frame period the dot changes color each frame, completing a blink every two
      // frames.
      indiceCor=indiceCor + 1;
        if(indiceCor==2)indiceCor=0;
}
	/**
	 * Dispatches on ponInicio, then on modoXogo; message modes redraw, show their text and
	 * decrement retardo once per frame, so their duration is counted in frames.
	 */
	public void  paintFrame(Graphics g)
		{
		int k;
		if(ponInicio == 0){
			int ancho = Ima01.getWidth(this),alto = Ima01.getHeight(this);
			pintaImaxe(g);
			// A translucent veil (alpha 175) over the image, then a nearly opaque panel (alpha
			// 235) inset by 10 px, with the label centered by its measured width at mid height.
			g.setColor(new Color(colorSeleccion.getRed(),colorSeleccion.getGreen(),colorSeleccion.getBlue(),175));
			g.fill3DRect(0,0,ancho,alto,true);
			g.setColor(new Color(colorBoton.getRed(),colorBoton.getGreen(),colorBoton.getBlue(),235));
			g.fill3DRect(10,10,ancho - 20,alto - 20,true);
			g.setColor(colorFonte);
			g.setFont(new Font("Arial",Font.PLAIN,fonteAct + 2));
			g.drawString(etiquetaComenzar,ancho / 2 - g.getFontMetrics().stringWidth(etiquetaComenzar) / 2,alto / 2);


		} else{

		// While SCORM is on, the current score is written on every frame, about ten times a
		// second.
		if(ActScorm)
			   {
				JSObject win1;
				win1 = JSObject.getWindow(this);

				if(puntuacionTotal>-1)
				{
				fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
				win1.eval("doLMSSetValue(" + fun+")");

				}
			}

    	// Reports to the page only on a state change, because actualizaInformacion records the new
    	// mode as the old one.
    	if(modoXogo!=modoXogoAntiguo){actualizaInformacion();}

		if(modoXogo == 0){
			pintaImaxe(g);
		if(controloTempo){

			// offGraphics is the same Graphics that update passes in as g.
			pintaTempo(offGraphics);
int horaActual = dameSegundos();
				// Example: tempoXogo 360, started at 36000 s and now 36100 s, gives 260 s left.
				tempo = tempoXogo - (horaActual - horaInicio);
				if(tempo <= 0){

					// modoTempo picks the timeout outcome: 0 ends the game, 1 shows the message
					// then refills the clock, 2 reveals all solutions first.
					if(modoTempo == 0){
					retardo=esperaMensaxe;
						modoXogo = 3;
					}
					if(modoTempo == 1) {
					retardo=esperaMensaxe;
						modoXogo = 4;
					}
					if(modoTempo == 2){
					// 10000 stops any dot from blinking, and the doubled retardo covers both
					// phases of mode 5.
					escollido=10000;
					retardo=esperaMensaxe * 2;
						modoXogo = 5;
					}
				}

			}
			// The counters are drawn under the clock, or at the top when there is no clock.
			if(modoIntentos == 1)
							pintaIntentos(g);
		}else if(modoXogo == 1){
			// With rematarIntentos 1, a wrong click once intentos exceeds maxIntentos ends the
			// game; otherwise the error message shows and play resumes.
			if(rematarIntentos == 1) {
				if (intentos > maxIntentos) {
if(ActScorm){JSObject win1;
						win1=JSObject.getWindow(this);

						if(!malPtosScorm){

							puntuacionTotal=0;
										}

// Records failure with location "attempted", which init later reads as a non-timeout failure.
fun="\"cmi.core.lesson_status\", \"failed\"";
				win1.eval("doLMSSetValue(" + fun+")");


				if(puntuacionTotal>-1)
				{
				fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
				win1.eval("doLMSSetValue(" + fun+")");

				}
fun="\"cmi.core.lesson_location\", \"attempted\"";
				win1.eval("doLMSSetValue(" + fun+")");
ActScorm=false;
								}

				// The sound plays once, on the first frame of the message.
				if(retardo == esperaMensaxe) lanzaSon(intentosAudio);
				if(EintentosMen.length() > 0){

				 	pintaMensaxe(g,EintentosMen,colorSeleccion);

					// Example: esperaMensaxe 30 shows the message for 30 frames; an empty message
					// sets retardo to 0 and skips straight to the URL.
					retardo = retardo - 1;
				} else retardo = 0;
				if(retardo == 0){
					lanzaURL(urlIntentos,destinoIntentos);
					// Stops the thread after this frame; mode 9 matches no branch, so any later
					// repaint shows only the background.
					animator = null;
					modoXogo = 9;
				}
				} else {
				if(retardo == esperaMensaxe) lanzaSon(erroAudio);
				if(Merro1.length() > 0){

					pintaMensaxe(g,Merro1,colorSeleccion);

					retardo = retardo - 1;
				} else retardo = 0;
				if(retardo == 0){
				lanzaURL(urlErro,destinoErro);
				modoXogo = 0;}
				}
			}
			else{
				if(retardo == esperaMensaxe) lanzaSon(erroAudio);
if(Merro1.length() > 0){
					pintaMensaxe(g,Merro1,colorSeleccion);

					retardo = retardo - 1;
				} else retardo = 0;
				if(retardo == 0){
				lanzaURL(urlErro,destinoErro);
				modoXogo = 0;}

			}
		}else if(modoXogo == 2){

		if(ActScorm)
{JSObject win1;
						win1=JSObject.getWindow(this);

						// benPtosScorm false replaces the accumulated score with the fixed success
						// score before it is sent.
						if(!benPtosScorm)
							puntuacionTotal=benPuntuaScorm;

fun="\"cmi.core.lesson_status\", \"completed\"";
				win1.eval("doLMSSetValue(" + fun+")");


				 if(puntuacionTotal>-1)

				{
				fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
				win1.eval("doLMSSetValue(" + fun+")");
			}
			ActScorm=false;}




			 if(retardo == esperaMensaxe) lanzaSon(felicitacionAudio);
			if(Ecorrecto.length() > 0){

				 pintaMensaxe(offGraphics,Ecorrecto,colorBoton);

				retardo = retardo - 1;
			} else retardo = 0;
			// rematado makes the URL and summary fire once; tempoInicio turns from a start time
			// into elapsed ms here.
			if(retardo == 0 && !rematado){
				lanzaURL(urlFelicitacion,destinoFelicitacion);
				if(porResumo){
				tempoInicio = System.currentTimeMillis() - tempoInicio;
				pintaResumen(g);
				}
				animator = null;
				rematado = true;
			}
			else if(rematado && porResumo) pintaResumen(g);

		}else if(modoXogo == 3){
		if(ActScorm)
					{
							JSObject win1;
						win1=JSObject.getWindow(this);
						if(!malPtosScorm)
						puntuacionTotal=0;
				fun="\"cmi.core.lesson_status\", \"failed\"";
				win1.eval("doLMSSetValue(" + fun+")");

                if(puntuacionTotal>-1)
				{
				fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
				win1.eval("doLMSSetValue(" + fun+")");
					}
// Location "time" is what init's resume logic checks to replay a timeout.
fun="\"cmi.core.lesson_location\", \"time\"";
				win1.eval("doLMSSetValue(" + fun+")");
				ActScorm=false;
				}



			if(retardo == esperaMensaxe) lanzaSon(tempoAudio);
			if(EtempoKO.length() > 0){
				 pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);

				retardo = retardo - 1;
			} else retardo = 0;
			if(retardo == 0){
				lanzaURL(urlTempo,destinoTempo);
				modoXogo = 9;
				animator = null;
			}

		}else if(modoXogo == 4){

			// Unlike mode 3, this mode keeps the thread running and returns to play.
			if(retardo == esperaMensaxe) lanzaSon(tempoAudio);
			if(EtempoKO.length() > 0){

				 pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);

				retardo = retardo - 1;
			} else retardo = 0;
			if(retardo == 0){
				lanzaURL(urlTempo,destinoTempo);
				modoXogo = 0;
				// Restarting horaInicio makes the countdown begin again from tempoXogo on the next
				// frame.
				tempo = tempoInicial;
				 horaInicio = dameSegundos();

						}

		}else if(modoXogo == 5){
		if(ActScorm)
				   {

							JSObject win1;
						win1=JSObject.getWindow(this);
					if(!malPtosScorm)
							puntuacionTotal=0;
					fun="\"cmi.core.lesson_status\", \"failed\"";
				win1.eval("doLMSSetValue(" + fun+")");

			if(puntuacionTotal>-1)
				{
				fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
				win1.eval("doLMSSetValue(" + fun+")");
					}

fun="\"cmi.core.lesson_location\", \"time\"";
				win1.eval("doLMSSetValue(" + fun+")");

				ActScorm=false;
				}
	    // Example: with esperaMensaxe 30, retardo starts at 60; frames 60 down to 16 show every
	    // word at its point, then the message runs from 15 down to 0.
	    if(retardo == esperaMensaxe * 2) lanzaSon(tempoAudio);
		// primeiro amosanse todas as solucions, despois a mensaxe
		if(retardo > espera / 2){
			// All 16 entries are set, so every loaded word is drawn on the image and no button
			// remains.
			for(k = 0;k < 16;k = k + 1)
			acertadas[k] = "SI";
			retardo = retardo - 1;
			 pintaImaxe(g);
		} else{

			if(EtempoKO.length() > 0){

			 	pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);

				retardo = retardo - 1;
			} else retardo = 0;
			if(retardo == 0){
				lanzaURL(urlTempo,destinoTempo);
				modoXogo = 9;
				animator = null;
			}
		}
	}
}
		}
		/**
		 * Clock panel at marxeD: a black disc whose filled arc spans tempo * 360 / tempoInicial
		 * degrees, so 90 s left of 360 gives a 90-degree arc. Leaves profundidade at 95 so
		 * pintaIntentos stacks below it.
		 */
		public void pintaTempo(Graphics g){
		profundidade = 0;

		Graphics2D g2=(Graphics2D) g;
		 GradientPaint gradient;
 // Vertical gradient, white at y 70 blending to colorSeleccion at the top.
 gradient = new GradientPaint(marxeD+40,70,Color.white,marxeD+40,0,colorSeleccion);

	Font fuente = new Font("Arial",Font.PLAIN,10);
	Font fuente2 = new Font("Helvetica",Font.PLAIN,12);
	int ancho = tempo * 360 / tempoInicial;
	g.setColor(Color.black);
	g.drawRect(marxeD,profundidade,80,90);
	g.setColor(colorBoton);
	g.fill3DRect(marxeD + 2,profundidade + 2,76,86,true);
	g.setColor(Color.black);

	g.fillOval(marxeD + 10,profundidade + 19,60,60);
	g2.setColor(Color.white);
	g2.drawArc(marxeD + 10,profundidade + 19,60,60,0,360);
	g2.setPaint(gradient);

	g2.fillArc(marxeD + 14,profundidade + 23,52,52,0,ancho);

  	g.setColor(colorFonte);
	g.setFont(fuente);
	g.drawString(Etempo,marxeD + 4,profundidade + 14);
	g.setFont(fuente2);
	profundidade = profundidade + 95;
	}
	/**
	 * Two 80 by 70 boxes placed 75 px apart, the attempt count then the hit count, starting at the
	 * top when there is no clock.
	 */
	public void pintaIntentos(Graphics g){
Font fuente = new Font("Arial",Font.PLAIN,15);
Font fuente2 = new Font("Arial",Font.PLAIN,10);
Font fuente3 = new Font("Arial",Font.PLAIN,32);

if(!controloTempo) profundidade = 0;
if(modoIntentos == 1){
	g.setColor(Color.black);
	g.drawRect(marxeD,profundidade,80,70);
	g.setColor(colorBoton);
	g.fill3DRect(marxeD + 2,profundidade + 2,76,66,true);
	g.setColor(Color.white);
  	g.drawLine(marxeD + 6,profundidade + 18,marxeD + 6 + 66,profundidade + 18);
	g.fill3DRect(marxeD + 6,profundidade + 22,69,43,true);
  	g.setColor(colorFonte);
	g.setFont(fuente2);
	g.drawString(Eintentos,marxeD + 4,profundidade + 14);
	g.setFont(fuente3);
g.setColor(new Color(0,0,0));
	g.drawString(String.valueOf(intentos),marxeD + 18,profundidade + 58);
	profundidade = profundidade + 75;
	g.setColor(Color.black);
	g.drawRect(marxeD,profundidade,80,70);
	g.setColor(colorBoton);
	g.fill3DRect(marxeD + 2,profundidade + 2,76,66,true);
	g.setColor(Color.white);
  	g.drawLine(marxeD + 6,profundidade + 18,marxeD + 6 + 66,profundidade + 18);
	g.fill3DRect(marxeD + 6,profundidade + 22,69,43,true);
  	g.setColor(colorFonte);
	g.setFont(fuente2);
	g.drawString(Eacertos,marxeD + 4,profundidade + 14);
	g.setFont(fuente3);
g.setColor(new Color(0,0,0));
	g.drawString(String.valueOf(acertos),marxeD + 18,profundidade + 58);
profundidade=profundidade + 95;
}
	}
	/**
	 * Redraws the image, then frames msg with its top at altoPantalla / 2 - 50. A message narrower
	 * than anchoPantalla - 50 gets one centred box with a double border; a longer one is
	 * word-wrapped. Copies tamaFonteMen into tamaFonteAct, which the line heights below use.
	 */
	public void pintaMensaxe(Graphics g,String msg,Color c){
int limpaX = 1000,sep = 32,maiorLonxitude = 0,limpaY = altoPantalla / 2 - 50;
String visualizar = "",lineaActual = "";

	pintaImaxe(g);
	g.setFont(new Font("Arial",Font.PLAIN,tamaFonteMen));
	tamaFonteAct = tamaFonteMen;


if(g.getFontMetrics().stringWidth(msg)<anchoPantalla-50){

g.setColor(c);
	// Centering example: anchoPantalla 700 and a 300 px message give a left edge of 350 - 150 - 10
	// = 190 and a box 320 px wide.
	int limpaX2 = anchoPantalla / 2 - g.getFontMetrics().stringWidth(msg) / 2 - 10;
	g.fillRect(limpaX2,altoPantalla / 2 - 50,g.getFontMetrics().stringWidth(msg) + 20,tamaFonteAct + 20);
	g.setColor(colorFonte);
	g.drawRect(limpaX2,altoPantalla / 2 - 50,g.getFontMetrics().stringWidth(msg) + 20,tamaFonteAct + 20);

 	g.setColor(colorFondo);
	g.fillRect(limpaX2 + 5,altoPantalla / 2 - 50 + 5,g.getFontMetrics().stringWidth(msg) + 10,tamaFonteAct + 10);
	g.setColor(colorFonte);
	g.drawRect(limpaX2 + 5,altoPantalla / 2 - 50 + 5,g.getFontMetrics().stringWidth(msg) + 10,tamaFonteAct + 10);

	g.drawString(msg,limpaX2 + 13,altoPantalla / 2 - 50 + tamaFonteAct + 10);

	}
else{
	// mensaxe longa: partese en linas polas palabras
	for(int k=0;k < msg.length();k = k + 1){
        // Collects one word up to the next sep character; the outer loop's k++ then steps past
        // that separator.
        visualizar = "";
         while(k< msg.length() && msg.charAt(k) != sep){visualizar = visualizar+msg.charAt(k);k = k + 1;}
		// When adding the next word would pass anchoPantalla - 70, the current line's centred left
		// edge and width + 20 update the leftmost x and the widest box.
		if(g.getFontMetrics().stringWidth(lineaActual) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(visualizar) > anchoPantalla - 70){
			if(anchoPantalla/2 - g.getFontMetrics().stringWidth(lineaActual) / 2 - 10 < limpaX)
					limpaX = anchoPantalla / 2 - g.getFontMetrics().stringWidth(lineaActual) / 2 - 10;
			if(g.getFontMetrics().stringWidth(lineaActual) + 20 > maiorLonxitude)
						maiorLonxitude = g.getFontMetrics().stringWidth(lineaActual) + 20;
		} else lineaActual = lineaActual + " " + visualizar;
	}

	// This pass only measures height: it draws lines to advance limpaY, then the background fill
	// below covers them and clears the box area.
	lineaActual = "";
	 g.setColor(colorFonte);
	 for(int k=0;k < msg.length();k = k + 1){
		visualizar = "";
         while(k< msg.length() && msg.charAt(k) != sep){visualizar = visualizar+msg.charAt(k);k = k + 1;}
		if(g.getFontMetrics().stringWidth(lineaActual) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(visualizar) > anchoPantalla - 70){
			limpaY = limpaY + tamaFonteAct + 10;
			g.drawString(lineaActual,limpaX + 10,limpaY);//10 bordo divisora deixado
			lineaActual =visualizar;
		} else lineaActual = lineaActual +" "+ visualizar;
	}
	//dbuje lineas despois del bucle
		limpaY = limpaY + tamaFonteAct + 10;
	g.drawString(lineaActual,limpaX + 10,limpaY);
	limpaY = limpaY + 10;
	 g.setColor(colorFondo);
	g.fillRect(limpaX,altoPantalla / 2 - 50,maiorLonxitude,limpaY - (altoPantalla / 2 - 50));

		// Third pass recomputes the left edge and width with fresh variables before the visible
		// text is drawn.
		limpaX = 1000;
 sep = 32;
maiorLonxitude = 0;
int limpaY2 = altoPantalla / 2 - 50;
String lineaActual2 = "";
 visualizar = "";
	lineaActual = "";
	 g.setColor(colorFonte);
	 for(int k=0;k < msg.length();k = k + 1){
		visualizar = "";
         while(k< msg.length() && msg.charAt(k) != sep){visualizar = visualizar+msg.charAt(k);k = k + 1;}

		if(g.getFontMetrics().stringWidth(lineaActual2) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(visualizar) > anchoPantalla - 70){
			if(anchoPantalla / 2 - g.getFontMetrics().stringWidth(lineaActual2) / 2 - 10 < limpaX)
					limpaX = anchoPantalla / 2 - g.getFontMetrics().stringWidth(lineaActual2) / 2 - 10;
			if(g.getFontMetrics().stringWidth(lineaActual2) + 20 > maiorLonxitude)
						maiorLonxitude = g.getFontMetrics().stringWidth(lineaActual2) + 20;
		} else lineaActual2 = lineaActual2 + " " + visualizar;
	}

	 // Fourth pass draws the visible lines at limpaX + 10, each tamaFonteAct + 10 below the last.
	 visualizar = "";
	lineaActual = "";
	 g.setColor(colorFonte);
	 for(int k=0;k < msg.length();k = k + 1){
		visualizar = "";
         while(k< msg.length() && msg.charAt(k) != sep){visualizar = visualizar+msg.charAt(k);k = k + 1;}
		if(g.getFontMetrics().stringWidth(lineaActual) + g.getFontMetrics().stringWidth(" ")+ g.getFontMetrics().stringWidth(
		visualizar) > anchoPantalla - 70){
			limpaY2 = limpaY2 + tamaFonteAct + 10;
			g.setColor(colorFondo);

			g.setColor(colorFonte);
			g.drawString(lineaActual,limpaX + 10,limpaY2);//10 bordo divisora deixado
			lineaActual = visualizar;
		} else lineaActual = lineaActual +" "+ visualizar;
	}
	//dbuje lineas despois del bucle
		limpaY2 = limpaY2 + tamaFonteAct + 10;
	g.drawString(lineaActual,limpaX + 10,limpaY2);

	limpaY2 = limpaY2 + 10;
 // A gray shadow offset by 2 px, then a 5 px frame in color c, then two outlines give the box its
 // border.
 g.setColor(Color.LIGHT_GRAY);
	g.fillRect(limpaX+2,limpaY2 - 5+2,maiorLonxitude,5);
	g.fillRect(limpaX + maiorLonxitude  - 5+2,altoPantalla / 2 - 50+2,5,limpaY2 - (altoPantalla / 2 - 50));

	g.setColor(c);
	g.fillRect(limpaX,altoPantalla / 2 - 50,maiorLonxitude,5);
	g.fillRect(limpaX,altoPantalla / 2 - 50,5,limpaY2 - (altoPantalla / 2 - 50));
	g.fillRect(limpaX,limpaY2 - 5,maiorLonxitude,5);
	g.fillRect(limpaX + maiorLonxitude  - 5,altoPantalla / 2 - 50,5,limpaY2 - (altoPantalla / 2 - 50));
	g.setColor(colorFonte);
	g.drawRect(limpaX,altoPantalla / 2 - 50,maiorLonxitude,limpaY2 - (altoPantalla / 2 - 50));
	g.drawRect(limpaX + 5,altoPantalla / 2 - 50 + 5,maiorLonxitude - 10,limpaY2 - (altoPantalla / 2 - 50) - 10);
}
}

	/**
	 * An empty name plays nothing; otherwise the clip is loaded from the classpath on every call
	 * and played.
	 */
	public void lanzaSon(String ficheiro){
		AudioClip audio;
		if(ficheiro.length() > 0){

			audio=getAudioClip(getClass().getClassLoader().getResource(ficheiro), ficheiro);
				audio.play();
		}
	}

	/**
	 * An empty url does nothing. A "jsA" or "jsR" prefix, in any letter case, calls the page's
	 * avanza or recarga function instead of navigating. Other values open a URL in the window
	 * chosen by destino.
	 */
	public void lanzaURL(String url,int destino){
			URL DestURL = null;


			AppletContext context = getAppletContext();

			if(url.length() > 0){
				if(url.regionMatches(true,0,"jsA",0,3) || url.regionMatches(true,0,"jsR",0,3)){
					JSObject win = JSObject.getWindow(this);
					JSObject location;

					location = (JSObject)((JSObject)win.getMember("document")).getMember("location");
             			if(url.regionMatches(true,0,"jsA",0,3))
             				win.eval("avanza()");
					if(url.regionMatches(true,0,"jsR",0,3)){

                              win.eval("recarga()");}
				}
				else {
					try
					{
						if(!url.startsWith("http://") && !url.startsWith("https://"))
						{
							// A relative name is appended to the code base as text, so "fin.htm"
							// opens next to the applet's classes.
							DestURL = new URL(getCodeBase() + url);
						}
						else
						{
							DestURL = new URL(url);
						}

					}
					catch (MalformedURLException e)
					{
						// A malformed URL only shows a status message; DestURL stays null and
						// nothing opens.
						showStatus("URL error: " + url);
					}
					if(DestURL != null)
					{
						// A destino outside 0 to 2 opens nothing.
						if(destino == 0)
							context.showDocument(DestURL,"_blank");
						if(destino == 1)
							context.showDocument(DestURL,"_self");
						if(destino == 2)
							context.showDocument(DestURL,"_parent");
					}
				}
			}
	}
	/**
	 * Clears a fixed 700 by 300 area, then shows the title, the attempts and the time; tempoInicio
	 * is a double, so 45250 ms prints as 45.25.
	 */
	public void pintaResumen(Graphics g){
		g.setColor(colorFondo);
		g.fillRect(0, 0, 700, 300);
			Font fuente2 = new Font("Arial", Font.PLAIN,24);
			Font fuente = new Font("Arial", Font.PLAIN,16);
			g.setColor(colorFonte);
			g.setFont(fuente2);
			g.setColor(colorSeleccion);
 g.drawString(Eresumo,20,30);
	g.setFont(fuente);
 g.setColor(colorFonte);
g.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
			g.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,70);
	}
	/**
	 * Set by AutoAvaliacion; when true, init and actualizaInformacion call the page's evaluation
	 * functions.
	 */
	boolean haiAvaliacion = false;
    	int tempoXogo = 0;
				 /**
				  * Seconds since midnight, from dameSegundos; correct matches push it later to add
				  * bonus time.
				  */
				 int horaInicio;

	/**
	 * Sends the truncated score, the attempts and a state word to the page: 0 is "exec", 1 "erro",
	 * 2 "ok" and any higher mode "temp".
	 */
	public void  actualizaInformacion(){


         if(haiAvaliacion){
	     JSObject win = JSObject.getWindow(this);
	     String modoEstado = "ini";
	     if(modoXogo==0)modoEstado = "exec";
	     if(modoXogo==1)modoEstado = "erro";
	     if(modoXogo==2)modoEstado = "ok";
					if(modoXogo>2)modoEstado = "temp";
					// The cast truncates, so a score of 7.5 is reported as 7.
					int k = (int) puntuacionTotal;
	     win.eval("actualizaInfoAct("+String.valueOf(k) + "," + String.valueOf(intentos) +   ",\"" +  modoEstado  +"\")");
         }
	     // Recorded even without evaluation, so only transitions trigger the next report.
	     modoXogoAntiguo=modoXogo;

			}
/**
 * Seconds since local midnight, from 0 to 86399; 14:30:05 gives 50400 + 1800 + 5 = 52205.
 */
public int dameSegundos(){
  Calendar hoy = Calendar.getInstance();
	int hora = hoy.get(Calendar.HOUR_OF_DAY)*3600 +hoy.get(Calendar.MINUTE)*60 + hoy.get(Calendar.SECOND);
	return hora;
}


  	/**
  	 * Starts at 0, so entering play for the first time is not reported.
  	 */
  	int modoXogoAntiguo=0;
	}
