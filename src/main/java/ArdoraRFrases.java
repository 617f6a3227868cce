/*
 * Runs a browser applet in which the learner pairs texts from two shuffled columns: arrow
 * triangles rotate each column and a check button compares the two texts shown at the front. init
 * reads every setting and both text lists from the parametros.cfg resource, may restore an earlier
 * SCORM result through page JavaScript, and shuffles the pairs. start then launches a thread that
 * repaints every delay milliseconds. Each repaint draws off screen through paintFrame, whose
 * modoXogo value selects the board, a match animation, a message, the solution or the summary,
 * while the mouse handlers change that value and the column order.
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

import netscape.javascript.JSObject;

/**
 * Implements Runnable so the applet itself is the body of the animation thread made in start. All
 * state lives in instance fields shared by that thread, the AWT event thread that runs the paints,
 * and the mouse handlers.
 */
public class ArdoraRFrases extends JApplet implements Runnable {

/**
 * Turned on by a CheckScorm value of 1. While true, every frame pushes puntuacionTotal to
 * cmi.core.score.raw; each ending branch clears it, so the final status is written once.
 */
boolean ActScorm=false;
/**
 * sumaScorm is added on each correct match and quitaScorm subtracted on each wrong check.
 * puntuacionTotal is sent to the LMS only while it is above -1.
 */
double sumaScorm=0, quitaScorm=0, puntuacionTotal=0;
/**
 * A FacerSiFeita value of 1 makes this false, so an activity already marked completed reopens on
 * the congratulation screen with its stored score instead of starting over at zero.
 */
boolean facerSiFeitaScorm=true;
/**
 * When false (SCORMBen_ptos 1), the completion branch replaces the running score with
 * benPuntuaScorm.
 */
boolean benPtosScorm=true;
double benPuntuaScorm=0;
/**
 * Like facerSiFeitaScorm but for a stored failed status: false keeps the stored score and jumps to
 * the matching failure ending.
 */
boolean facerSiErroScorm=true;
/**
 * When false (SCORMMal_ptos 1), every failure ending sets the score to 0 before reporting it.
 */
boolean malPtosScorm=true;

/**
 * Scratch holder for the argument list spliced into the doLMSSetValue and doLMSGetValue calls.
 */
String fun;
//for State
String estado="";


/**
 * Default applet size in pixels, replaced by PantaX and PantaY. Being static, the values are
 * shared by every instance of the class.
 */
static int anchoPantalla=700, altoPantalla=350;

	/**
	 * Colour channels from the Fondo, Seleccion, Boton and Fonte lines; CargaParametros turns them
	 * into the four Color fields once the file is read, so a missing line leaves that channel at
	 * 0.
	 */
	int fondoR, fondoG, fondoB, seleccionR, seleccionG, seleccionB, botonR, botonG, botonB, fonteR, fonteG, fonteB;
	Color colorFondo, colorSeleccion, colorBoton, colorFonte;
	/**
	 * Point sizes computed as 10 plus twice the single digit at column 26.
	 */
	int tamaFonteAct, tamaFonteMen;

	String EtempoKO, EintentosMen, Merro1;
    String urlFelicitacion, urlTempo, urlErro, urlIntentos;
    /**
     * Where each URL opens: 0 a new window, 1 the same window, 2 the parent frame; see lanzaURL.
     */
    int destinoFelicitacion, destinoTempo, destinoErro, destinoIntentos;

	/**
	 * Labels for the summary, timer and counter panels. Etempo and Eresumo keep the whole rest of
	 * their line, while the others drop its last character.
	 */
	String Epalabras, Edefinicions, Eresumo, Etempo, Eintentos, Emensaxe, Eaceptar, Eacertos, Ecorrecto;
    /**
     * 1 enables the out-of-attempts ending once intentos exceeds maxIntentos; 0 treats every wrong
     * check as a plain error.
     */
    int rematarIntentos;
    
	/**
	 * tempoInicial is the configured number of seconds and the full-circle value of the clock
	 * dial; bonificacion is the number of seconds given back for each correct match.
	 */
	int tempoInicial, bonificacion;

	/**
	 * porResumo shows the summary after the congratulation. rematado is set by each ending so its
	 * URL and thread stop happen once.
	 */
	boolean porResumo=false;
	boolean rematado=false;
	int ModoSolucion;
	/**
	 * modoXogo drives paintFrame: 500 waits for the start click, 0 is play, 7 animates a match, 1
	 * shows an error, 2 congratulates, 3 shows the summary, 4 restarts the clock after a timeout,
	 * 5 shows the solution after a timeout, 8 ends on a timeout. maxIntentos is the number of
	 * wrong checks allowed before that ending.
	 */
	int maxIntentos, modoXogo=500;
	/**
	 * Millisecond timestamp taken when the applet object is built; the congratulation branch
	 * rewrites it as elapsed milliseconds before the summary prints it.
	 */
	double tempoInicio=System.currentTimeMillis();

	/**
	 * retardo counts the frames left in the current message or animation. espera is the message
	 * length in frames (TempoMensa), so with a 100 ms delay, 30 frames is about three seconds.
	 * marxeD is the left edge of the timer and counter panels.
	 */
	int retardo=3, espera=30, marxeD=630;
	boolean pinto=true;

	int MayusMin;
	//tempo restante
	int tempo=360, modoIntentos=0, profundidade=0, acertos=0, delay, frame=0;
	// Create a separate off-screen image to paint on.
	Image offImage;
	// Create a separate off-Graphics object to paint on.
	Graphics offGraphics;
	// The thread doing the animation.
    Thread animator;
    int proba=0;
    /**
     * x position of the leading mark on the moving bar between the two boxes; pintaFrases keeps it
     * between 260 and 560.
     */
    int latido=260;

    /**
     * Timeout action from PanelOpcionTempo: 0 ends, 1 restarts the clock, 2 shows the solution.
     * controloTempo turns the clock on.
     */
    int modoTempo;
    boolean controloTempo;
    
    /**
     * Row 0 holds the left texts and row 1 the right texts; a pair is the same column index in
     * both rows. There are eight slots, and slots the file does not fill keep the "-" stored by
     * init.
     */
    String [][] Parrafos;
    /**
     * Display order of each column as indices into Parrafos; only element 0 of each row is shown.
     * 9000 marks an empty slot, and outside the match animation the first parellas slots of each
     * row hold live indices.
     */
    int [][] Xogo;
    /**
     * Pairs still unmatched. It is set while parsing ListaImaxes and lowered on each correct
     * check; reaching 0 triggers the congratulation.
     */
    int parellas=0;
    /**
     * Last pointer position, written by moveRato and read by the triangle drawing code to
     * highlight the one under the pointer.
     */
    int PosY, PosX; 
    Math aleatorio;
    int escollido=5000, agarraMan=0, agarrado=0;
    /**
     * Hit zone under the pointer: 1 and 2 are the left up and down triangles, 3 and 4 the right
     * ones, 5 the check button, 0 none. pulsaRato acts on it, and pintaValidar draws the pressed
     * look for 5.
     */
    int numBoton=0;
    /**
     * Top y and text height of each box as last drawn by pintaFrases. moveRato derives the
     * triangle hit zones from them, so the zones follow the layout of the previous frame.
     */
    int esquerdaPosicionY=0, esquerdaAlto=0, dereitaPosicionY=0, dereitaAlto=0;
    
    /**
     * intentos counts wrong checks; it is shown in the counter panel and sent to the page.
     */
    int encimaBoton=0, intentos=0;

    /**
     * Audio resource paths; an empty path plays nothing.
     */
    String felicitacionAudio="", tempoAudio="", intentosAudio="", erroAudio="";

    /**
     * ponInicio 0 keeps the start overlay on screen until the first click. botonComenzar, from
     * EComenzar, asks for that overlay, but it takes effect only when the clock is on.
     */
    int ponInicio=0, botonComenzar=0;
    String etiquetaComenzar;
    
    // Hand and default cursors.
    protected static final Cursor c_man =  new Cursor(Cursor.HAND_CURSOR);
    /**
     * The hand cursor is shown over any hit zone and the default cursor elsewhere.
     */
    protected static final Cursor c_punta =  new Cursor(Cursor.DEFAULT_CURSOR);
    
    /**
     * Mode reported on the last call to actualizaInformacion, so the page is told only when
     * modoXogo changes.
     */
    int modoXogoAntiguo=0;
    /**
     * Set by AutoAvaliacion 1; turns on the iniciaActividade and actualizaInfoAct page calls.
     */
    boolean haiAvaliacion=false;
    
    /**
     * Total seconds of play allowed (TempoInicial); tempo is recomputed from it on each frame.
     */
    int tempoXogo=0;
    /**
     * Second of the day at which the clock started, from dameSegundos. It is reset on the start
     * click and after a restart, moved later by bonificacion on each match, and moved back a day
     * when the clock passes midnight.
     */
    int horaInicio;
    // Last clock reading taken during play, used to notice the day rolling over.
    int segundosPrevios=-1;

	/**
	 * Builds the state before the first frame. CargaParametros must run before the SCORM block and
	 * the shuffle, since both depend on its values. offImage is created only after the applet is
	 * resized to the configured size.
	 */
	public void init() {
		System.gc();
        // Provisional clock base; the start click replaces it when a start overlay is used.
        horaInicio=dameSegundos();

        // Absolute layout: everything is drawn by hand in paintFrame, so no layout manager places
        // anything.
        getContentPane().setLayout(null);

		Parrafos= new String[2][8];
    	Xogo= new int[2][8];

		// Fills all eight slots with placeholders, so pairs the file does not supply read as "-"
		// and 9000.
		for (int k=0; k<8; k++)
		{
            Parrafos[0][k]="-";
            Parrafos[1][k]="-";

            Xogo[0][k]=9000;
            Xogo[1][k]=9000;
        }

		addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
	            pulsaRato(e);
            }
    		});

		addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
	            moveRato(e);
            }
    		});

		CargaParametros();

		// Tells the page the activity has started; the page must define iniciaActividade().
		if (haiAvaliacion)
		{
            //inicia a avaliación do Ardora
			JSObject win = JSObject.getWindow(this);
	    	win.eval("iniciaActividade()");
        }

        //////////////// SCORM INIT
		if(ActScorm==true) 
		{
            // Restores or resets the LMS record through the page's doLMSSetValue and
            // doLMSGetValue. The stored status picks the starting mode: completed may jump to the
            // congratulation, failed by time to the time ending, any other failure to the error
            // branch with intentos forced to 999, and anything else marks the lesson incomplete
            // with score 0.
            JSObject win = JSObject.getWindow(this);
			fun = "\"cmi.core.exit\", \"\"";
            win.eval("doLMSSetValue("+fun+")");
            if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed"))	
	        {
                if (facerSiFeitaScorm==false) {
                    fun="\"cmi.core.score.raw\"";
					puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());

                    // Overrides the mode that CargaParametros chose, so the congratulation is
                    // shown at once.
                    modoXogo=2;
                } else { 
                    puntuacionTotal=0;
				    fun="\"cmi.core.score.raw\", 0";
				    win.eval("doLMSSetValue("+fun+")");

                }
            }
            else if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed"))		
            {
                // lesson_location holds "time" when an earlier failure came from a timeout and
                // "attempted" when it came from running out of attempts.
                if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")) 
                {
                    if (facerSiErroScorm==false) 
                    {
					    fun="\"cmi.core.score.raw\"";
					    puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());

                        modoXogo=8; 

                    } 
                    else 
                    {
                        puntuacionTotal=0;
					    fun="\"cmi.core.score.raw\", 0";
					    win.eval("doLMSSetValue("+fun+")");
				    }
                }
                else
                { //caso errado
                    if (facerSiErroScorm==false) {
                        fun="\"cmi.core.score.raw\"";
					    puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());

                        // With 999 attempts, the error branch of paintFrame takes the
                        // out-of-attempts ending when rematarIntentos is 1 and maxIntentos is
                        // lower; otherwise it shows the plain error and returns to play.
                        intentos=999;

                        // Starting at espera makes the error sound play on the first frame of the
                        // message.
                        retardo=espera; 
                        modoXogo=1; 

                    } else { puntuacionTotal=0;
						  fun="\"cmi.core.score.raw\", 0";
						  win.eval("doLMSSetValue("+fun+")");
						 }
                }
            }
            else
            { //caso inicial
			    // A fresh attempt clears the location and marks the lesson incomplete before any
			    // score is sent.
			    fun="\"cmi.core.lesson_location\", \" \"";
			    win.eval("doLMSSetValue("+fun+")");
			    fun="\"cmi.core.lesson_status\", \"incomplete\"";
			    win.eval("doLMSSetValue("+fun+")");
			    puntuacionTotal=0;
			    fun="\"cmi.core.score.raw\", 0";
			    win.eval("doLMSSetValue("+fun+")");
            }
		}
        /////////////////////////////
        
		resize(anchoPantalla, altoPantalla);
		// Created after resize so the buffer matches the configured size; update draws every frame
		// into it.
		offImage=createImage(anchoPantalla, altoPantalla);

    	// The shuffle needs parellas from the file. NovoXogo then sets the frame delay used by
    	// run.
    	sorteaXogo();
       	NovoXogo();
	}

    /**
     * Reads parametros.cfg from the class path twice. The first line gives a charset name from
     * index 8 on. The second pass rereads the whole file with that charset, matches each line by
     * its key prefix, and reads its value from column 26; many values end one character before the
     * end of the line. After the loop, the colours are built and the start state is chosen from
     * the clock and start-button settings.
     */
    public void CargaParametros () {
        int i=0;
       	int j=0;

        String aux="";
		//linea a procesar do ficheiro de parametros
	    String linea="";

		String charset="";

		try {
			InputStream inputStream=ArdoraRFrases.class.getResourceAsStream("parametros.cfg");
	        BufferedReader entrada=new BufferedReader(new InputStreamReader(inputStream));

	        linea=entrada.readLine();
		    // Everything from index 8 on, trimmed, names the charset used by the second pass.
		    charset=linea.substring(8, linea.length()).toString().trim();
		} catch (IOException e) {
			System.out.print(e+"Erro Cargando Charset");
		}

		try {
			InputStream inputStream=ArdoraRFrases.class.getResourceAsStream("parametros.cfg");
	        BufferedReader entrada=new BufferedReader(new InputStreamReader(inputStream, charset));

			while((linea=entrada.readLine())!=null)
			{
				linea.trim();
                i=0;

				//lanza as opcións (o valor empeza sempre na columna 26)
                if (linea.startsWith("AutoAvaliacion "))
                {
                    if ( linea.charAt(26) == '0')
                    	haiAvaliacion=false;
                    if ( linea.charAt(26) == '1')
                    	haiAvaliacion=true;
                }

                int p=0;
                // Parses two lists whose entries each end with '#' and which each end with '}';
                // text before the first '#' of each list is skipped. For example, "x#A#B#}y#C#D#}"
                // at column 26 gives left entries A and B, right entries C and D, and parellas 2.
                // Each row has room for eight entries.
                if (linea.startsWith("ListaImaxes "))
                {
                    j=0; p=26;
                    while (linea.charAt(p)!=35) {
                    	p++;
                    }
                    p++;
                    while (linea.charAt(p)!=125) {	
                    	while (linea.charAt(p)!=35) {
                            aux=aux+linea.charAt(p);
                            p++;
                        }
                        // j only positions the left entries; parellas is taken from the right
                        // list.
                        Parrafos[0][j]=aux;

                        aux="";

                        j++;
                        p++;
                    }
                    p++;
                    while (linea.charAt(p)!=35) {p++;}

                    p++;
                    i=0;
                        while (linea.charAt(p)!=125) {
                            while (linea.charAt(p)!=35) {
                                aux=aux+linea.charAt(p);
                                p++;
                            }
                            Parrafos[1][i]=aux;

                            i++;
                            // parellas takes the count reached after each right entry that passes
                            // the non-blank test, so it ends just past the last such entry.
                            if (aux.trim()!="") {parellas=i;}

                            aux="";
                            p++;
                        }
                }

				//FONDO RGB
                if (linea.startsWith("FondoR ")) {
                	fondoR=Integer.parseInt(linea.substring(26, linea.length()-1));
            	}

		        if (linea.startsWith("FondoG ")) {
                	fondoG=Integer.parseInt(linea.substring(26, linea.length()-1));
            	}

		        if (linea.startsWith("FondoB ")) {
                	fondoB=Integer.parseInt(linea.substring(26, linea.length()-1));
            	}
				//SELECCION RGB
                if (linea.startsWith("SeleccionR ")) {
                	seleccionR=Integer.parseInt(linea.substring(26, linea.length()-1));
            	}

		        if (linea.startsWith("SeleccionG ")) {
                	seleccionG=Integer.parseInt(linea.substring(26, linea.length()-1));
            	}

		        if (linea.startsWith("SeleccionB ")) {
                	seleccionB=Integer.parseInt(linea.substring(26, linea.length()-1));
            	}
				//BOTON RGB
                if (linea.startsWith("BotonR ")) {
                	botonR=Integer.parseInt(linea.substring(26, linea.length()-1));
            	}

		        if (linea.startsWith("BotonG ")) {
                	botonG=Integer.parseInt(linea.substring(26, linea.length()-1));
            	}

		        if (linea.startsWith("BotonB ")) {
                	botonB=Integer.parseInt(linea.substring(26, linea.length()-1));
            	}
				//FONTE RGB
                if (linea.startsWith("FonteR ")) {
                	fonteR=Integer.parseInt(linea.substring(26, linea.length()-1));
            	}

		        if (linea.startsWith("FonteG ")) {
                	fonteG=Integer.parseInt(linea.substring(26, linea.length()-1));
            	}

		        if (linea.startsWith("FonteB ")) {
                	fonteB=Integer.parseInt(linea.substring(26, linea.length()-1));
            	}

				//TAMAÑO da Fonte
    	        if (linea.startsWith("tamaAct ")) {
                	// A digit d gives 10+2d points: 0 gives 10 and 5 gives 20.
                	tamaFonteAct=10+2*Integer.parseInt(linea.substring(26, 27));
            	}

                if (linea.startsWith("tamaMensaxe ")) {
                	tamaFonteMen=10+2*Integer.parseInt(linea.substring(26, 27));
            	}

				//Mensaxes
                if (linea.startsWith("MensaxeFelicitacion ")) {
                	// Text values run from column 26 up to, but not including, the last character
                	// of the line.
                	Ecorrecto=linea.substring(26, linea.length()-1);
            	}

		        if (linea.startsWith("MensaxeTempo ")) {
                	EtempoKO=linea.substring(26, linea.length()-1);
            	}

		        if (linea.startsWith("MensaxeIntentos ")) {
                	EintentosMen=linea.substring(26, linea.length()-1);
            	}

		        if (linea.startsWith("MErro_1 ")) {
                	Merro1=linea.substring(26, linea.length()-1);
            	}

				//URLs
                if (linea.startsWith("URLFelicitacion ")) {
                	urlFelicitacion=linea.substring(26, linea.length()-1);
            	}

		        if (linea.startsWith("URLTempo ")) {
                	urlTempo=linea.substring(26, linea.length()-1);
            	}

		        if (linea.startsWith("URLErro ")) {
                	urlErro=linea.substring(26, linea.length()-1);
            	}

		        if (linea.startsWith("URLIntentos ")) {
                	urlIntentos=linea.substring(26, linea.length()-1);
            	}

				//DESTINOS URLs
                if (linea.startsWith("ComboFelicitacion ")) {
                	destinoFelicitacion=0;
		            // Any character other than 1 or 2 leaves the default 0, a new window.
		            if (linea.charAt(26)=='1') {destinoFelicitacion=1;}
                    if (linea.charAt(26)=='2') {destinoFelicitacion=2;}
            	}


                if (linea.startsWith("ComboTempo ")) {
                	destinoTempo=0;
                    if (linea.charAt(26)=='1') {destinoTempo=1;}
                    if (linea.charAt(26)=='2') {destinoTempo=2;}
            	}

                if (linea.startsWith("ComboErro ")) {
                	destinoErro=0;
                    if (linea.charAt(26)=='1') {destinoErro=1;}
                    if (linea.charAt(26)=='2') {destinoErro=2;}
            	}

                if (linea.startsWith("ComboIntentos ")) {
                	destinoIntentos=0;
                    if (linea.charAt(26)=='1') {destinoIntentos=1;}
                    if (linea.charAt(26)=='2') {destinoIntentos=2;}
            	}

				//SCORM	
    	        if (linea.startsWith("CheckScorm ")) {
                	ActScorm=false;
                    // Only the character '1' enables SCORM; each CheckScorm line first resets the
                    // flag to false.
                    if (linea.charAt(26)=='1') {ActScorm=true;}
            	}

                if (linea.startsWith("FacerSiFeita ")) {
                	facerSiFeitaScorm=true;
                    // Inverted flag: '1' here means keep a completed result, so facerSiFeitaScorm
                    // becomes false.
                    if (linea.charAt(26)=='1') {facerSiFeitaScorm=false;}
            	}

                if (linea.startsWith("SumaPun ")) {
                	sumaScorm=Double.parseDouble(linea.substring(26, linea.length()-1));
            	}

                if (linea.startsWith("QuitaPun ")) {
                	quitaScorm=Double.parseDouble(linea.substring(26, linea.length()-1));
            	}

                if (linea.startsWith("FacerSiErro ")) {
                	facerSiErroScorm=true;
                    if (linea.charAt(26)=='1') {facerSiErroScorm=false;}
            	}

                if (linea.startsWith("SCORMBen_ptos ")) {
                	benPtosScorm=true;
                    if (linea.charAt(26)=='1') {benPtosScorm=false;}
            	}

                if (linea.startsWith("SCORMB_puntuacion ")) {
                	benPuntuaScorm=Double.parseDouble(linea.substring(26, linea.length()-1));
            	}

                if (linea.startsWith("SCORMMal_ptos ")) {
                	malPtosScorm=true;
                    if (linea.charAt(26)=='1') {malPtosScorm=false;}
            	}

				//Textos da pantalla
                if (linea.startsWith("Etempo ")) {
                	// Etempo and Resumo keep the full rest of the line, including its last
                	// character.
                	Etempo=linea.substring(26, linea.length());
            	}

                if (linea.startsWith("Resumo ")) {
                	Eresumo=linea.substring(26, linea.length());
            	}

		        if (linea.startsWith("Eacertos ")) {
                	Eacertos=linea.substring(26, linea.length()-1);
            	}


				//PanelIntentosRematar
                if (linea.startsWith("PanelIntentosRematar ")) {
                	if (linea.charAt(26)=='1'){rematarIntentos=1;}
                    if (linea.charAt(26)=='0'){rematarIntentos=0;}
            	}


				//TempoInicial
                if (linea.startsWith("TempoInicial ")) {
                	// tempo, tempoInicial and tempoXogo start equal; tempoXogo is the base the
                	// per-frame countdown subtracts from.
                	tempo=Integer.parseInt(linea.substring(26, linea.length()-1));
                    tempoInicial=tempo;
                    tempoXogo=tempo;
            	}

                if (linea.startsWith("TempoBonificacion ")) {
                	bonificacion=Integer.parseInt(linea.substring(26, linea.length()-1));
            	}

				//PanelIntentos
                if (linea.startsWith("PanelIntentos ")) {
                	if (linea.charAt(26)=='1') {modoIntentos=1;}
                    if (linea.charAt(26)=='0') {modoIntentos=0;}
            	}

				//PanelResumo
                if (linea.startsWith("PanelResumo ")) {
                	if (linea.charAt(26)=='1') {porResumo=true;}
                    if (linea.charAt(26)=='0') {porResumo=false;}
            	}

				//Etiqueta de Intentos
                if (linea.startsWith("Eintentos ")) {
                	Eintentos=linea.substring(26, linea.length()-1);
            	}

                //PanelOpcionTempo	
                if (linea.startsWith("PanelOpcionTempo ")) {
                	if (linea.charAt(26)=='0') {modoTempo=0;}
                    if (linea.charAt(26)=='1') {modoTempo=1;}
                    if (linea.charAt(26)=='2') {modoTempo=2;}
            	}
			
				//Completa1Metodo
	            if (linea.startsWith("Completa1Metodo ")) {
                	if (linea.charAt(26)=='0'){ModoSolucion=0;}
                    if (linea.charAt(26)=='1'){ModoSolucion=1;}
            	}


				//PanelTempo
    	        if (linea.startsWith("PanelTempo ")) {
                	if (linea.charAt(26)=='1'){controloTempo=true;}
                    if (linea.charAt(26)=='0'){controloTempo=false;}
            	}

				//maxIntentos
                if (linea.startsWith("maxIntentos ")) {
                	maxIntentos=Integer.parseInt(linea.substring(26, linea.length()-1));
                }

                if (linea.startsWith("PantaX ")) {
                	// Applied in init through resize and the size of offImage, and used by the
                	// message and summary layouts.
                	anchoPantalla=Integer.parseInt(linea.substring(26, linea.length()-1));
                }

                if (linea.startsWith("PantaY ")) {
                	altoPantalla=Integer.parseInt(linea.substring(26, linea.length()-1));
                }

				//Audios das mensaxes
                if (linea.startsWith("limpaFelAudio ")) {
                	felicitacionAudio=linea.substring(26, linea.length()-1).trim();
                }

                if (linea.startsWith("limpaTemAudio ")) {
                	tempoAudio=linea.substring(26, linea.length()-1).trim();
                }

                if (linea.startsWith("limpaIntAudio ")) {
                	intentosAudio=linea.substring(26, linea.length()-1).trim();
                }

                if (linea.startsWith("limpaErrAudio ")) {
                	erroAudio=linea.substring(26, linea.length()-1).trim();
                }

				//espera para mostrar a mensaxe
                if (linea.startsWith("TempoMensa ")) {
                	// Number of frames a message stays up; paintFrame plays a message's sound
                	// while retardo still equals this value.
                	espera=Integer.parseInt(linea.substring(26, linea.length()-1));
                	
                }

				//Etiqueta e empezar
                if (linea.startsWith("EComenzar ")) {
                    if (linea.charAt(26)=='1') {botonComenzar=1;}
                    if (linea.charAt(26)=='0') {botonComenzar=0;}
            	}

                if (linea.startsWith("EtiquetaComenzar ")) {
                	etiquetaComenzar=linea.substring(26, linea.length()-1);
                }

			}
		} catch (IOException e) {
	    	System.out.print(e+"Erro en carga de parmetros");
		}

    	// Color throws IllegalArgumentException for any channel outside 0 to 255.
    	colorFondo=new Color(fondoR, fondoG, fondoB);
    	colorSeleccion=new Color(seleccionR, seleccionG, seleccionB);
    	colorBoton=new Color(botonR, botonG, botonB);
    	colorFonte=new Color(fonteR, fonteG, fonteB);

		// With the clock on, a start button holds play at mode 500 behind the overlay until the
		// first click. With no start button, or no clock at all, play begins at once.
		if (controloTempo==true)
		{
            if (botonComenzar==0) 
			{ // empeza sen botón
                ponInicio=1;
                modoXogo=0;

            } else {
                ponInicio=0;
            }

        } else {

            ponInicio=1;
            modoXogo=0;
        }

    }

    /**
     * Shuffles each column independently, so the fronts usually differ. Pair indices 0 to
     * parellas-1 go into a work array. For each output slot, a random start is probed forward,
     * wrapping after 7, to the next index not yet taken; that index is copied out and marked 9000.
     * Slots from parellas on keep the 9000 from init. The probe ends only while a free index
     * remains, so parellas must be between 0 and 8.
     */
    public void sorteaXogo (){
        int i=0, j=0;
        int [][] XogoMestura;
        XogoMestura=new int[2][8];

        for (int k=0; k<8; k++)
	{
            XogoMestura[0][k]=9000;        
            XogoMestura[1][k]=9000;        
        }
        for (int k=0; k<parellas; k++)
	{
            XogoMestura[0][k]=k;
            XogoMestura[1][k]=k;
        }

        j=0;

        for (int k=0; k<parellas; k++){
            // Math.random()*7 never reaches 7, so slot 7 is reached only by probing. Example with
            // parellas 3: a draw of 5 finds slots 5, 6 and 7 empty, wraps to 0 and takes index 0.
            i=(int)(Math.random()*7);
            while (XogoMestura[0][i]==9000) {
                i++;
                if (i>7) {i=0;}
            }

            Xogo[0][j]=XogoMestura[0][i];

            j++;

            XogoMestura[0][i]=9000;
        }

        //sorteo do 2 lote
        j=0;
        // The second column is drawn with fresh random numbers, independent of the first.
        for (int k=0; k<parellas; k++){ 
            i=(int)(Math.random()*7);
            while (XogoMestura[1][i]==9000) {
                i++;
                if (i>7) {i=0;}
            }

            Xogo[1][j]=XogoMestura[1][i];
            j++;

            XogoMestura[1][i]=9000;
        }
    }

    /**
     * Sets the frame period that makes retardo and espera count in tenths of a second.
     */
    public void NovoXogo (){
        delay=100; // Milliseconds between frames.
    }

    /**
     * Clearing animator makes the loop condition in run fail on its next pass, which ends the
     * thread. paintFrame also calls this for the summary mode.
     */
    public void stop() {
        animator=null;
    }

    // Applet starts running when it is run from a browser
	public void start() {
		// A new thread is made on each start; the loop in run compares itself against this field.
		animator=new Thread(this, "Ardora");
		animator.start();
        
    }

    /**
     * Paces frames at a fixed rate: inicio advances by delay on each pass, and the thread sleeps
     * only for what remains, so a slow frame shortens the next sleep. Example with delay 100: a
     * pass taking 30 ms sleeps 70 ms, and one that overruns sleeps 0. repaint only queues the
     * paint, which runs on the AWT event thread.
     */
    public void run() {
		// Get the current time.
        long inicio=System.currentTimeMillis();

        // Run the animation loop until interrupted.
        while (Thread.currentThread()==animator) {
            // Redraw and sleep.
            repaint();

            try {
        		// Delay depending on how far we are behind.
                inicio+=delay;
                Thread.sleep(Math.max(0, inicio-System.currentTimeMillis()));
            } catch (InterruptedException e) {
                // An interrupt ends the animation.
                break;
            }

            // Advance animation frame.
            frame++;
        }
    }

    /**
     * Double-buffers each frame: the background is cleared in offImage, paintFrame draws into the
     * off-screen graphics, and the finished image is copied in one step. Because the g handed to
     * paintFrame is offGraphics, its helpers draw off screen whether they receive g or
     * offGraphics.
     */
    public void update (Graphics g) { 
		// Get the offscreen graphics context.
        offGraphics=offImage.getGraphics();

        // Erase the previous image.
        offGraphics.setColor(colorFondo);
        offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
        // Paint the frame into the image.
        paintFrame(offGraphics);

        // Paint the image onto the screen.
        g.drawImage(offImage, 0, 0, null);
    }

    /**
     * Routes system paints through update, so a repaint from the window system also runs
     * paintFrame. This is how the final summary or solution reappears after the animation thread
     * has stopped.
     */
    public void paint (Graphics g) {
        
        update(g);
    }

	/**
	 * Draws the check button over the square 510 to 590 by 110 to 190, the same square moveRato
	 * tests for zone 5. When hovered, it is drawn two pixels lower and to the right with no
	 * shadow, so it looks pressed; otherwise it sits on a light gray shadow.
	 */
	public void pintaValidar (Graphics g)
    {
        g.setFont(new Font("Arial", Font.PLAIN, 84));
        //pon o botón validar no medio da pantalla

        if (numBoton==5)
            {

                g.setColor(colorBoton);

            	g.fillRect(512, 112, 80, 80);

            	g.setColor(colorFonte);
            	g.drawRect(512, 112, 80, 80);
            	g.drawRect(517, 117, 70, 70);

                g.setColor(Color.lightGray);
	            g.drawString("?", 534, 184);
        	    g.setColor(colorFonte);
	            g.drawString("?", 532, 182);
            }
            else
            {

                g.setColor(Color.lightGray);
            	g.fillRect(512, 112, 80, 80);

                g.setColor(colorBoton);
	            g.fillRect(510, 110, 80, 80);

	            g.setColor(colorFonte);
        	    g.drawRect(510, 110, 80, 80);
                g.drawRect(515, 115, 70, 70);

                g.setColor(Color.white);
	            g.drawString("?", 532, 182);
        	    g.setColor(colorSeleccion);
	            g.drawString("?", 530, 180);

          }
    }

    /**
     * Draws the two rotate triangles of the left column around a box whose top is y and whose text
     * height is alto. The up triangle has its base 15 pixels above the box and its apex 45 above;
     * the down triangle mirrors it below. Each has a light gray shadow two pixels down and right.
     * The outline turns colorSeleccion when the last pointer position lies in the triangle's
     * bounding rectangle, the test moveRato uses for zones 1 and 2.
     */
    public void pintaBotonsEsquerda (Graphics g, int y, int alto) {
    	int i=0;
	    //Botons da columna esquerda
	    //superior
        int [] coordx;
        int [] coordy;
        coordx=new int[3];
        coordy=new int[3];

        //pinta e comproba o botón superior
        i=0;
        coordx[i]=24; i++;
        coordx[i]=244; i++;
        coordx[i]=134; 
        i=0;
        coordy[i]=y-13; i++;
        coordy[i]=y-13; i++;
        coordy[i]=y-43;

        g.setColor(Color.lightGray);
        g.fillPolygon(coordx, coordy, 3);

        i=0;
        coordx[i]=22; i++;
        coordx[i]=242; i++;
        coordx[i]=132;
        i=0;
        coordy[i]=y-15; i++;
        coordy[i]=y-15; i++;
        coordy[i]=y-45;

        g.setColor(colorBoton);
        g.fillPolygon(coordx, coordy, 3);
            
        if ((PosX>22) && (PosX<242) && (PosY>(y-45)) && (PosY<(y-15))){ 
            g.setColor(colorSeleccion);
        } else {
            g.setColor(Color.black);
        }

        g.drawPolygon(coordx, coordy, 3);


        //inferior
		i=0;
        coordx[i]=24; i++;
        coordx[i]=244; i++;
        coordx[i]=134; 
        i=0;
        coordy[i]=y+alto+17; i++;
        coordy[i]=y+alto+17; i++;
        coordy[i]=y+alto+47;

        g.setColor(Color.lightGray);
        g.fillPolygon(coordx, coordy, 3);

        i=0;
        coordx[i]=22; i++;
        coordx[i]=242; i++;
        coordx[i]=132;
        i=0;
        coordy[i]=y+alto+15; i++;
        coordy[i]=y+alto+15; i++;
        coordy[i]=y+alto+45;

        g.setColor(colorBoton);
        g.fillPolygon(coordx, coordy, 3);
            
        if ((PosX>22) && (PosX<242) && (PosY<(y+alto+45)) && (PosY>(y+alto+15))){
            g.setColor(colorSeleccion);
        } else {
            g.setColor(Color.black);
        }

        g.drawPolygon(coordx, coordy, 3);

    }


    /**
     * Same layout as pintaBotonsEsquerda shifted 260 pixels right, for zones 3 and 4 of the right
     * column.
     */
    public void pintaBotonsDereita (Graphics g, int y, int alto) {
    	int i=0;
	    //Botons da columna dereita
	    //superior
        int [] coordx;
        int [] coordy;
        coordx=new int[3];
        coordy=new int[3];

        //pinta e comproba o botón superior
        i=0;
        coordx[i]=284; i++;
        coordx[i]=504; i++;
        coordx[i]=394; 
        i=0;
        coordy[i]=y-13; i++;
        coordy[i]=y-13; i++;
        coordy[i]=y-43;

        g.setColor(Color.lightGray);
    	g.fillPolygon(coordx, coordy, 3);

        i=0;
        coordx[i]=282; i++;
        coordx[i]=502; i++;
        coordx[i]=392;
        i=0;
        coordy[i]=y-15; i++;
        coordy[i]=y-15; i++;
        coordy[i]=y-45;

        g.setColor(colorBoton);
    	g.fillPolygon(coordx, coordy, 3);
            
        if ((PosX>282) && (PosX<502) && (PosY>(y-45)) && (PosY<(y-15))){ 
        	g.setColor(colorSeleccion);
        } else {
            g.setColor(Color.black);
        }

        g.drawPolygon(coordx, coordy, 3);


        //inferior
        i=0;
        coordx[i]=284; i++;
        coordx[i]=504; i++;
        coordx[i]=394; 
        i=0;
        coordy[i]=y+alto+17; i++;
        coordy[i]=y+alto+17; i++;
        coordy[i]=y+alto+47;

        g.setColor(Color.lightGray);
        g.fillPolygon(coordx, coordy, 3);

        i=0;
        coordx[i]=282; i++;
        coordx[i]=502; i++;
        coordx[i]=392;
        i=0;
        coordy[i]=y+alto+15; i++;
        coordy[i]=y+alto+15; i++;
        coordy[i]=y+alto+45;

        g.setColor(colorBoton);
        g.fillPolygon(coordx, coordy, 3);
            
        if ((PosX>282) && (PosX<502) && (PosY<(y+alto+45)) && (PosY>(y+alto+15))){
            g.setColor(colorSeleccion);
        } else {
            g.setColor(Color.black);
        }

        g.drawPolygon(coordx, coordy, 3);

    }

    /**
     * Draws the play board: a bar with moving marks at y 145 to 155, and two boxes each centred on
     * y 150 and holding the front text of its column. Each text is wrapped twice with the same
     * rules, once to measure its height and once to draw it, because the box and triangles must be
     * painted before the text. The box positions are saved for moveRato.
     */
    public void pintaFrases (Graphics g) {
    	int i=0, j=0, k=0, y=0, y2=0, alto=0, alto2=0;
        String linea="";
        String palabra="";
	    g.setFont(new Font("Arial", Font.PLAIN, tamaFonteAct));


        for (k=0; k<parellas; k++)
        {
            if (Xogo[0][k]!=9000) 
            	j++;
        }

        //sempre se amosa a primeira parella
        k=0;

        //barra central
        g.setColor(colorBoton);
    	g.fillRect(22, 145, 500, 10);
		g.setColor(colorFonte);
        g.drawRect(22, 145, 500, 10);

        g.setColor(colorSeleccion);
    	// Six marks 50 pixels apart trail latido; each is a 5-pixel block with a 1-pixel
    	// background gap on its left.
    	g.fillRect(latido, 145, 5, 10);
		g.setColor(colorFondo);
        g.fillRect(latido-1, 145, 1, 10);

        g.setColor(colorSeleccion);
    	g.fillRect(latido-50, 145, 5, 10);
		g.setColor(colorFondo);
        g.fillRect(latido-51, 145, 1, 10);

        g.setColor(colorSeleccion);
    	g.fillRect(latido-100, 145, 5, 10);
		g.setColor(colorFondo);
        g.fillRect(latido-101, 145, 1, 10);

        g.setColor(colorSeleccion);
    	g.fillRect(latido-150, 145, 5, 10);
		g.setColor(colorFondo);
        g.fillRect(latido-151, 145, 1, 10);

        g.setColor(colorSeleccion);
    	g.fillRect(latido-200, 145, 5, 10);
		g.setColor(colorFondo);
        g.fillRect(latido-201, 145, 1, 10);

        g.setColor(colorSeleccion);
    	g.fillRect(latido-250, 145, 5, 10);
		g.setColor(colorFondo);
        g.fillRect(latido-251, 145, 1, 10);

        // Advances 5 pixels per frame. Starting from 260 in steps of 5, it reaches exactly 560 and
        // restarts at 260 on the next step.
        latido=latido+5;
        if (latido>560) {latido=260;}

        linea="";
	i=0;
	g.setColor(colorFonte);

        //alto do parrafo da esquerda
        while (i<Parrafos[0][Xogo[0][k]].length()) {
            //detecta a distancia para justificar a frase
            palabra=""; 
            // Collects one word up to the next space. The outer i++ then skips that single space,
            // so two spaces in a row give an empty word.
            while ((i<Parrafos[0][Xogo[0][k]].length() ) && (Parrafos[0][Xogo[0][k]].charAt(i)!=32) ) {
                palabra=palabra+Parrafos[0][Xogo[0][k]].charAt(i);
                i++;
            }

            // Wraps when the line plus a space plus the word would exceed 200 pixels. Each wrap
            // adds tamaFonteAct+10 to the height, and one more step is added after the loop for
            // the last line. Lines built here start with a space, because even the first word is
            // appended after " ".
            if ((g.getFontMetrics().stringWidth(linea))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra))>200) {
                //pinta a cadea de texto e inicia
                alto=alto+tamaFonteAct+10;
                linea=palabra;
            } else { 
                linea=linea+" "+palabra;
            }
            i++;
        }

        alto=alto+tamaFonteAct+10;
        // Centres the box on y 150. Example: tamaFonteAct 16 and three lines give alto 78 and y
        // 111.
        y= 150-((alto/2));

    	//pinta o fondo
        g.setColor(Color.lightGray);
        // The box is 220 pixels wide at x 20: a shadow two pixels down and right, a frame in
        // colorSeleccion, then a background inset by 5 pixels.
        g.fillRect(22, y-8, 220, alto+20);
        g.setColor(colorSeleccion);
        g.fillRect(20, y-10, 220, alto+20);
        g.setColor(colorFondo);
        g.fillRect(25, y-5, 210, alto+10);

        //pinta os botons
        pintaBotonsEsquerda (g, y, alto);
        // Stored for moveRato, which uses them on later mouse moves.
        esquerdaPosicionY=y;
        esquerdaAlto=alto;

        linea="";
        g.setColor(colorFonte);

        i=0;

        while (i<Parrafos[0][Xogo[0][k]].length()) {
            //detecta a distancia para justificar a frase
            palabra="";
            while ((i<Parrafos[0][Xogo[0][k]].length()) && (Parrafos[0][Xogo[0][k]].charAt(i)!=32) ) {
                palabra=palabra+Parrafos[0][Xogo[0][k]].charAt(i);
                i++;
            }

            if ((g.getFontMetrics().stringWidth(linea))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra))>200) {
                //pinta a cadea de texto e inicia
                y=y+tamaFonteAct+10;    
                // Each finished line is drawn at the next baseline, tamaFonteAct+10 below the
                // previous one; the first baseline is one step under the box top.
                g.drawString(linea, 30, y);
                linea=palabra;
            } else {
                linea=linea+" "+palabra;
            }
            i++;
        }

        // The line still open after the loop is drawn one step below the last one.
        g.drawString(linea, 30, y+tamaFonteAct+10);

        linea="";
        i=0;

        //alto do parrafo da dereita
        alto2=0;

        g.setColor(colorFonte);
        while (i<Parrafos[1][Xogo[1][k]].length()) {
            //detecta a distancia para justificar a frase
            palabra="";
            while ((i<Parrafos[1][Xogo[1][k]].length()) && (Parrafos[1][Xogo[1][k]].charAt(i)!=32) ) {
                palabra=palabra+Parrafos[1][Xogo[1][k]].charAt(i);
                i++;
            }

            if ((g.getFontMetrics().stringWidth(linea))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra))>200) {
                //pinta a cadea de texto e inicia
                alto2=alto2+tamaFonteAct+10;
                linea=palabra;
            } else { linea+=" "+palabra;

            }
            i++;
        }
        //rexistro a posición Y

        alto2=alto2+tamaFonteAct+10;
        // The right box is centred on y 150 on its own, so the two boxes may differ in height.
        y2=150-((alto2/2));

        g.setColor(Color.lightGray);
        g.fillRect(282, y2-8, 220, alto2+20);
        g.setColor(colorSeleccion);
        g.fillRect(280, y2-10, 220, alto2+20);
        g.setColor(colorFondo);
        g.fillRect(285, y2-5, 210, alto2+10);

        //pinta os botons
        pintaBotonsDereita(g, y2, alto2);
        dereitaPosicionY=y2;
        dereitaAlto=alto2;

        linea="";
        g.setColor(colorFonte);

        i=0;

        while (i<Parrafos[1][Xogo[1][k]].length()) {
            //detecta a distancia para justificar a frase
            palabra="";
            while ((i<Parrafos[1][Xogo[1][k]].length()) && (Parrafos[1][Xogo[1][k]].charAt(i)!=32) ) {
                palabra=palabra+Parrafos[1][Xogo[1][k]].charAt(i);
                i++;
            }

            if ((g.getFontMetrics().stringWidth(linea))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra))>200) {
                //pinta a cadea de texto e inicia
				y2=y2+tamaFonteAct+10;
                g.drawString(linea, 290, y2);
                linea=palabra;
            } else { 
            	linea+=" "+palabra;
            }
            i++;
        }

        g.drawString(linea, 290, y2+tamaFonteAct+10);

    }

    /**
     * Draws the frames that follow a correct check: the bar with two marks moving one pixel per
     * frame, and both boxes sized to the matched texts and narrowed from the left as retardo
     * falls. The wrapping loops here only recompute heights and baselines.
     */
    public void pintaAcerto (Graphics g) {
    	int i=0, j=0, k=0, y=0, y2=0, alto=0, alto2=0, desp=0;
        String linea="";
        String palabra="";
        g.setFont(new Font("Arial", Font.PLAIN, tamaFonteAct));


        //as caixas encollen segundo avanza o retardo
        desp=(6-retardo)*38;

        k=0;

        g.setColor(colorBoton);
    	g.fillRect(22, 145, 500, 10);
		g.setColor(colorFonte);
        g.drawRect(22, 145, 500, 10);

        g.setColor(colorSeleccion);
    	g.fillRect(latido, 145, 5, 10);
		g.setColor(colorFondo);
        g.fillRect(latido-1, 145, 1, 10);

        g.setColor(colorSeleccion);
    	g.fillRect(latido-50, 145, 5, 10);
		g.setColor(colorFondo);
        g.fillRect(latido-51, 145, 1, 10);

        latido=latido+1;
        // Resets only on an exact 560, starting from whatever value pintaFrases left.
        if (latido==560) {latido=260;}

        i=0;
        linea="";
        alto=0;

        g.setColor(colorFonte);
        while (i<Parrafos[0][Xogo[0][k]].length()) {
            //detecta a distancia para justificar a frase
            palabra="";
            while ((i<Parrafos[0][Xogo[0][k]].length()) && (Parrafos[0][Xogo[0][k]].charAt(i)!=32)) {
                palabra=palabra+Parrafos[0][Xogo[0][k]].charAt(i);
                i++;
            }

            if ((g.getFontMetrics().stringWidth(linea))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra))>200) {
                //pinta a cadea de texto e inicia
                alto=alto+tamaFonteAct+10;
                linea=palabra;
            } else { 
            	linea=linea+" "+palabra;
            }
            i++;
        }

        alto=alto+tamaFonteAct+10;
        // Same centring on y 150 as the board, so the shrinking box lines up with the one it
        // replaces.
        y= 150-((alto/2));

        //pinta o fondo
        g.setColor(Color.lightGray);
        // As retardo runs from 6 down to 1, desp runs 0, 38, 76, 114, 152, 190, so the width
        // 220-desp shrinks from 220 to 30 pixels while the right edge stays at 242.
        g.fillRect(22+desp, y-8, 220-desp, alto+20);
        g.setColor(colorSeleccion);
        g.fillRect(22+desp, y-10, 220-desp, alto+20);
        g.setColor(colorFondo);
        g.fillRect(25+desp, y-5, 210-desp, alto+10);

        linea="";
        g.setColor(colorSeleccion);

        i=0;

        while (i<Parrafos[0][Xogo[0][k]].length()) {
            //detecta a distancia para justificar a frase
            palabra="";
            while ((i<Parrafos[0][Xogo[0][k]].length()) && (Parrafos[0][Xogo[0][k]].charAt(i)!=32) ) {
                palabra=palabra+Parrafos[0][Xogo[0][k]].charAt(i);
                i++;
            }

            if ((g.getFontMetrics().stringWidth(linea))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra))>200) {
                //pinta a cadea de texto e inicia
                y=y+tamaFonteAct+10;    
                linea=palabra;
            } else {
            	linea+=" "+palabra;
            }
            i++;
        }


        y=y+tamaFonteAct+10; 

        linea="";
        i=0;

        //alto do parrafo da dereita
        alto2=0;

        g.setColor(colorFonte);
        while (i<Parrafos[1][Xogo[1][k]].length()) {
            //detecta a distancia para justificar a frase
            palabra="";
            while ((i<Parrafos[1][Xogo[1][k]].length()) && (Parrafos[1][Xogo[1][k]].charAt(i)!=32)) {
                palabra=palabra+Parrafos[1][Xogo[1][k]].charAt(i);
                i++;
            }

            if ((g.getFontMetrics().stringWidth(linea))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra))>200) {
                //pinta a cadea de texto e inicia
                alto2=alto2+tamaFonteAct+10;
                linea=palabra;
            } else {
            	linea+=" "+palabra;
            }
            i++;
        }

        //rexistro a posición Y
        alto2=alto2+tamaFonteAct+10;

        y2=150-((alto2/2));

        g.setColor(Color.lightGray);
        g.fillRect(282+desp, y2-8, 220-desp, alto2+20);
        g.setColor(colorSeleccion);
        g.fillRect(280+desp, y2-10, 220-desp, alto2+20);
        g.setColor(colorFondo);
        g.fillRect(285+desp, y2-5, 210-desp, alto2+10);

        linea="";
        g.setColor(colorSeleccion);

        i=0;

        while (i<Parrafos[1][Xogo[1][k]].length()) {
            //detecta a distancia para justificar a frase
            palabra="";
            while ((i<Parrafos[1][Xogo[1][k]].length()) && (Parrafos[1][Xogo[1][k]].charAt(i)!=32)) {
                palabra=palabra+Parrafos[1][Xogo[1][k]].charAt(i);
                i++;
            }

            if ((g.getFontMetrics().stringWidth(linea))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra))>200) {
                //pinta a cadea de texto e inicia
	            y2=y2+tamaFonteAct+10;
                linea=palabra;
            } else { 
            	linea+=" "+palabra;
            }
            i++;
        }


        y2=y2+tamaFonteAct+10;

    }

    /**
     * Clears the whole applet and draws mensaxe in a framed box whose top is at altoPantalla/2-50, with
     * cor as the frame colour.
     */
    public void pintaMensaxe (Graphics g, String mensaxe, Color cor) {
    	// xCaixa starts high so that the first measured line of a long message sets it.
    	int xCaixa=1000;
        int i=0, y=0, anchoCaixa=0;
        String palabra="";
        String linea="";

        y=altoPantalla/2-50;
        g.setColor(colorFondo);
        // Covers far more than the applet area, so any earlier frame is hidden whatever size is
        // configured.
        g.fillRect(0, 0, 2000, 3000);

        g.setFont(new Font("Arial", Font.PLAIN, tamaFonteMen));

        // Messages narrower than anchoPantalla-50 fit in one centred line; wider ones are wrapped
        // at anchoPantalla-70.
        if (g.getFontMetrics().stringWidth(mensaxe)<anchoPantalla-50) //caso de mensaxe curta
        {
            g.setColor(cor);
            // Example: anchoPantalla 700 and a 300-pixel message give xCaixa 190, a box 320 wide
            // from 190 to 510, and text starting at 203.
            xCaixa=anchoPantalla/2-(g.getFontMetrics().stringWidth(mensaxe)/2)-10;

            g.fillRect(xCaixa, altoPantalla/2-50, g.getFontMetrics().stringWidth(mensaxe)+20, tamaFonteMen+20);
            g.setColor(colorFonte);
            g.drawRect(xCaixa, altoPantalla/2-50, g.getFontMetrics().stringWidth(mensaxe)+20, tamaFonteMen+20);

            g.setColor(colorFondo);
            g.fillRect(xCaixa+5, altoPantalla/2-50+5, g.getFontMetrics().stringWidth(mensaxe)+10, tamaFonteMen+10);
            g.setColor(colorFonte);
            g.drawRect(xCaixa+5, altoPantalla/2-50+5, g.getFontMetrics().stringWidth(mensaxe)+10, tamaFonteMen+10);

            g.drawString(mensaxe, xCaixa+13, altoPantalla/2-50+tamaFonteMen+10);
        }
        else
        { //caso de mensaxe larga
            // First pass: the box takes the smallest left edge and the largest width among the
            // lines closed by a wrap, each line centred as if it stood alone.
            i=0;
            linea="";
            xCaixa=1000;
            y=altoPantalla/2-50;
            anchoCaixa=0;
            palabra="";
        	g.setColor(colorFonte);
            while (i<mensaxe.length())
            {
                //detecta a distancia para justificar a frase
                palabra="";
                while ((i<mensaxe.length())&& (mensaxe.charAt(i)!=32) )
                {
                    palabra=palabra+mensaxe.charAt(i);
                    i++;
                }

                if ((g.getFontMetrics().stringWidth(linea))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70) 
                {   //mide a liña e inicia outra
                    if ((anchoPantalla/2-(g.getFontMetrics().stringWidth(linea)/2)-10)<xCaixa)
                    { xCaixa=anchoPantalla/2-(g.getFontMetrics().stringWidth(linea)/2)-10; }

                    if ((g.getFontMetrics().stringWidth(linea)+20)>anchoCaixa)
                    { anchoCaixa=g.getFontMetrics().stringWidth(linea)+20; }

                    linea=palabra;

                } else {
                       
					   linea=linea+" "+palabra;
					   
                       }
                i++;
            }


            // Second pass draws every line left-aligned at xCaixa+10, one tamaFonteMen+10 step
            // apart, starting one step below the box top.
            i=0;
            linea="";
            y=altoPantalla/2-50;
            g.setColor(colorFonte);
            while (i<mensaxe.length()) {
                //detecta a distancia para justificar a frase
                palabra="";
                while ((i<mensaxe.length()) && (mensaxe.charAt(i)!=32) ) {
                    palabra=palabra+mensaxe.charAt(i);
                    i++;
                }

                if ((g.getFontMetrics().stringWidth(linea))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70) {
                    //pinta a cadea de texto e inicia
                    y=y+tamaFonteMen+10;
                    g.drawString(linea, xCaixa+10, y);
                    linea=palabra;
                } else {
                        
						linea=linea+" "+palabra;
						
                       }
                i++;
            }


            y=y+tamaFonteMen+10;
            g.drawString(linea, xCaixa+10, y);
            // y becomes the box bottom, 10 pixels under the last baseline.
            y=y+10;

            // Shadow strips run along the bottom and right, two pixels out; then four 5-pixel bars
            // in cor form the frame, and two outlines finish it.
            g.setColor(Color.lightGray);
            g.fillRect(xCaixa+2, (y-5)+2, anchoCaixa, 5);
            g.fillRect(xCaixa+anchoCaixa-5+2, altoPantalla/2-50+2, 5, y-(altoPantalla/2-50));


            g.setColor(cor);
            g.fillRect(xCaixa, altoPantalla/2-50, anchoCaixa, 5);
            g.fillRect(xCaixa, altoPantalla/2-50, 5, y-(altoPantalla/2-50));

            g.fillRect(xCaixa, y-5, anchoCaixa, 5);
            g.fillRect(xCaixa+anchoCaixa-5, altoPantalla/2-50, 5, y-(altoPantalla/2-50));


            g.setColor(colorFonte);
            g.drawRect(xCaixa, altoPantalla/2-50, anchoCaixa, y-(altoPantalla/2-50));
            g.drawRect(xCaixa+5, altoPantalla/2-50+5, anchoCaixa-10, y-(altoPantalla/2-50)-10);
        }
    }

    /**
     * Plays a clip found through the class loader once, and plays nothing for an empty path.
     * Callers invoke it only on the first frame of a message, while retardo still equals its start
     * value, so each message plays its sound once.
     */
    public void lanzaSon(String direccion) {
        URL urlFicheiroAudio;
        AudioClip somUnido;

	    if (direccion.length()>0) {
         urlFicheiroAudio=this.getClass().getClassLoader().getResource(direccion);
	    	somUnido=getAudioClip(urlFicheiroAudio, direccion);
         somUnido.play();
      }
    }

	public void lanzaURL(String direccion, int destino)
    {
        URL url0 = null;
        AppletContext ac;
	    ac=getAppletContext();

        // An empty value means no navigation. Otherwise "jsA" and "jsR", in any case, call the
        // page's avanza() or recarga() instead of opening a URL.
        if (direccion.length()>0) 
		{
            if ( (direccion.regionMatches(true,0,"jsA",0,3)) || (direccion.regionMatches(true,0,"jsR",0,3) ))
            {
                JSObject win=JSObject.getWindow(this);
                JSObject doc=(JSObject) win.getMember("document");
                JSObject loc=(JSObject) doc.getMember("location");

                    if (direccion.substring(0,3).equalsIgnoreCase("jsA"))
                    { win.eval("avanza()"); }

                if (direccion.substring(0,3).equalsIgnoreCase("jsR"))
                { win.eval("recarga()");	}


            } else {
            	try { 
					//mirar protocolo http, se existe ou non
					if (!direccion.startsWith("http://") && !direccion.startsWith("https://")) { 
		                url0=new URL(getCodeBase()+direccion);
                    } else {
	                	url0=new URL(direccion);
        	        }
	            } catch(MalformedURLException e) {
    	            showStatus("URL error: "+direccion);
        	    }

	            // A destino other than 0, 1 or 2 opens nothing.
	            if (url0!=null) {

                    //url destino 0 - outra xanela, 1 - esta xanela, 2 - marco superior
                    if (destino==0) {ac.showDocument(url0, "_blank");}
                    if (destino==1) {ac.showDocument(url0, "_self");}
                    if (destino==2) {ac.showDocument(url0, "_parent");}
                }

            }
        }
    }

    /**
     * Replaces the whole screen with the summary: the title, the wrong-check count and the time.
     * The time prints tempoInicio/1000 as a double, so 42317 ms prints 42.317; the congratulation
     * branch turns tempoInicio into elapsed milliseconds before its first call here.
     */
    public void pintaResumen (Graphics g) {
        g.setColor(colorFondo);
        g.fillRect(0, 0, anchoPantalla, altoPantalla);

        Font F;
        F=new Font("Arial", Font.PLAIN, 24);

        Font DefaultF;
        DefaultF=new Font("Arial", Font.PLAIN, 16);

        g.setColor(colorFonte);
        g.setFont(F);
        g.setColor(colorSeleccion);

        g.drawString(Eresumo, 20, 30);
        g.setFont(DefaultF);
        g.setColor(colorFonte);

        g.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
        g.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,70);
    }

    /**
     * Lists every pair as left text, " - ", then right text, wrapped at 580 pixels in 12-point
     * type with one tamaFonteAct+5 step per line. Slots still holding the "-" placeholder stored
     * by init are skipped.
     */
    public void pintaSolucion (Graphics g) {
        //pon o fondo e imprime a solución

        g.setColor(colorFondo); 
        g.fillRect(0, 0, anchoPantalla, altoPantalla);

        g.setFont(new Font("Arial", Font.PLAIN, 12));

        int y=5+tamaFonteAct;

        String linea="";
        int i=0;

        g.setColor(colorBoton);
        // A rule above the first line, drawn in colorBoton.
        g.drawLine(10, y-tamaFonteAct-5, 600, y-tamaFonteAct-5);

        for (int k=0; k<8; k++) {
        if (Parrafos[0][k]!="-") {
        i=0;
        linea="";
		    g.setColor(colorFonte);
            String texto=Parrafos[0][k]+" - "+Parrafos[1][k];

            while (i<texto.length()) {
                //detecta a distancia para justificar a frase
                String palabra="";

                while ((i<texto.length()) && (texto.charAt(i)!=32) ) {
                    palabra=palabra+texto.charAt(i);
                    i++;
                }

                // Here a finished line is drawn before y advances, so the first line sits on the
                // starting baseline.
                if ((g.getFontMetrics().stringWidth(linea))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra))>580) {
                    //pinta a cadea de texto e inicia
                    g.drawString(linea, 10, y);

                    y=y+tamaFonteAct+5;
                    linea=palabra;

                } else {  	
                         linea=linea+" "+palabra;
                       }


                // Runs of spaces are skipped here, so this list never builds empty words.
                while ((i<texto.length()) && (texto.charAt(i)==32)) 
                {
                    i++;
                }
            }

            g.drawString(linea, 10, y);
            y=y+tamaFonteAct+5;
        }
        }
    }

	/**
	 * Draws one frame for the current modoXogo and advances its state. Mode 0 shows the board and
	 * runs the clock. Every other mode lowers retardo once per frame while its message, animation
	 * or solution is on screen, then opens the configured URL and either returns to mode 0 or
	 * ends. Endings set rematado and stop the animation thread; later system paints still reach
	 * them and redraw the last screen.
	 */
	public void paintFrame (Graphics g)
    {
        JSObject javascript;
	
        // Pushes the running score on every frame until an ending clears ActScorm.
        if(ActScorm==true) 
        {
            javascript=JSObject.getWindow(this);
			if (puntuacionTotal>-1){
			fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
	        javascript.eval("doLMSSetValue("+fun+")");
			}
        }

        // Start overlay: the board is drawn, then covered by a translucent colorSeleccion layer
        // (alpha 175) and a nearly opaque colorBoton panel (alpha 235) that carries the start
        // label.
        if (ponInicio==0)
        {
			//Gráfico para cando hai un botón de inicio
            pintaFrases(g);
    	    pintaValidar(g);

	        g.setColor(new Color(colorSeleccion.getRed(), colorSeleccion.getGreen(), colorSeleccion.getBlue(), 175));
        	g.fill3DRect(0, 0, anchoPantalla, altoPantalla , true);
            g.setColor(new Color(colorBoton.getRed(), colorBoton.getGreen(), colorBoton.getBlue(), 235));
            g.fill3DRect(10, 10, anchoPantalla-20, altoPantalla-20 , true);
            g.setColor(colorFonte);
            g.setFont(new Font("Arial", Font.PLAIN, tamaFonteAct+2));
	        g.drawString(etiquetaComenzar, anchoPantalla/2-(g.getFontMetrics().stringWidth(etiquetaComenzar)/2), altoPantalla/2);
        }

        // Runs on the first frame of each new mode, after the click or timeout that changed it.
        if (modoXogo!=modoXogoAntiguo) {
            actualizaInformacion();
        }
        if (modoXogo==0)
        {
            pintaFrases (g);
    	    pintaValidar(g);

            if (modoIntentos==1) pintaIntentos(g);

			if (controloTempo==true) {
			    pintaTempo(g);

                // tempo is recomputed from the wall clock on each frame rather than decremented,
                // so uneven frame timing does not change it.
                int horaActual=dameSegundos();
                // Midnight wrap: the seconds of the day fall back near 0, so horaInicio moves back
                // a day. Example: a start at 86390 and a reading of 5 after midnight give
                // horaInicio -10 and 15 seconds elapsed.
                if (horaActual<segundosPrevios) { horaInicio-=86400; }
                segundosPrevios=horaActual;

                // Each bonificacion added to horaInicio raises tempo by that many seconds, so
                // tempo can exceed tempoInicial.
                tempo=tempoXogo-(horaActual-horaInicio);

                // The timeout is taken on the frame where tempo reaches 0. modoTempo 0 ends the
                // activity, 1 restarts the clock, and 2 shows the solution with twice the wait.
                if (tempo<=0) {
                     if (modoTempo==0)
                     { retardo=espera; modoXogo=8; }

                     if (modoTempo==1)
                     {
                        modoXogo=4; retardo=espera;		
                     }

                     if (modoTempo==2)
                     {
                        modoXogo=5; retardo=espera*2;		
                     }
                }
            }
        } 
		else 
		{
			//pinta o acerto ata que remata o retardo
			if (modoXogo==7) 
			{
                // pulsaRato sets mode 7 to last six frames; each frame narrows the boxes by
                // lowering retardo.
                pintaAcerto(g);
        		pintaValidar(g); 

    	        retardo--;

    	        if (retardo==0)
                {
                    // Removes the matched front pair by shifting both rows left. parellas was
                    // already lowered, so the loop moves the old entries 1 to parellas down one
                    // slot, and the freed last slot gets 9000. Example: a left row [2,0,1] with
                    // parellas now 2 becomes [0,1,9000].
                    for (int i=0; i<parellas; i++)
                    {
                        Xogo[1][i]=Xogo[1][i+1]; 
                        Xogo[0][i]=Xogo[0][i+1];
                    }

                    Xogo[1][parellas]=9000; 
                    Xogo[0][parellas]=9000;

                    modoXogo=0;
                }
            }

			if (modoXogo==2)
            {

        	    if(ActScorm==true) {
				    javascript=JSObject.getWindow(this);

				    // benPtosScorm false replaces the running score with the fixed benPuntuaScorm.
				    if (benPtosScorm==false)
					{ puntuacionTotal=benPuntuaScorm; }

				    fun="\"cmi.core.lesson_status\", \"completed\"";
				    javascript.eval("doLMSSetValue("+fun+")");
				    if (puntuacionTotal>-1)
				    {
				    fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
				    javascript.eval("doLMSSetValue("+fun+")");
				    }

				    //Avisa do fin
				    ActScorm=false;
			    }

                //son do comezo
                if ((retardo==espera)) 
				{ lanzaSon(felicitacionAudio);	}

    	        // An empty message skips the wait and finishes on this frame.
    	        if (Ecorrecto.length()>0) {
                	pintaMensaxe(offGraphics, Ecorrecto, colorBoton);
	                retardo--;
                } else {
                        retardo=0;
                }


				// rematado limits the URL, summary and thread stop to a single run; later paints
				// only redraw the summary when porResumo is set.
				if (retardo==0 && !rematado) 
				{
                	lanzaURL(urlFelicitacion, destinoFelicitacion);

					if (porResumo) 
					{
                    		// The start timestamp becomes elapsed milliseconds here, once.
                    		tempoInicio=System.currentTimeMillis()-tempoInicio;
                    		pintaResumen(g);
					}

                    rematado=true;
                    // Stops the animation thread, so no further frames are scheduled; the buffer
                    // keeps the last frame drawn.
                    animator.stop();
            	}
				else if (rematado && porResumo) { pintaResumen(g); }
            } else  {
                    	// Mode 3 shows the summary and ends the loop through stop().
                    	if (modoXogo==3)
						{
                        	//opción RESUMO DE PUNTUACIÓN
	        	            pintaResumen(g);
                        	stop();
                    	} else {
                            	if (modoXogo==1) {
                                	// The check counts the attempt just made: with maxIntentos 3,
                                	// the fourth wrong check ends the activity.
                                	if (rematarIntentos==1) {
										if (intentos>maxIntentos) 
										{
											if(ActScorm==true) 
											{
											javascript=JSObject.getWindow(this);

											if (malPtosScorm==false)
											{ puntuacionTotal=0; }

											// lesson_location "attempted" lets init tell this
											// failure apart from a timeout on the next launch.
											fun="\"cmi.core.lesson_status\", \"failed\"";
											javascript.eval("doLMSSetValue("+fun+")");
											if (puntuacionTotal>-1){
											fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);

											javascript.eval("doLMSSetValue("+fun+")");
											}
											fun="\"cmi.core.lesson_location\", \"attempted\"";
											javascript.eval("doLMSSetValue("+fun+")");

											//Avisa do fin
											ActScorm=false;
											}

                                        	if (retardo==espera) { lanzaSon(intentosAudio); }

                                			if (EintentosMen.length()>0) {
                                        		pintaMensaxe(g, EintentosMen, colorSeleccion);
                                       			retardo--;
                                   			} else {
                                         				retardo=0;
                                       			}

                                    		if (retardo==0 && !rematado) {
                                        		lanzaURL(urlIntentos, destinoIntentos);
                                        		rematado=true;
                                        		animator.stop();
                                    		}
										} 
										else 
										{
				                            //Erro normal
                    	        		    if (retardo==espera) { lanzaSon(erroAudio); }

                                			if (Merro1.length()>0) {
                                        		pintaMensaxe(g, Merro1, colorSeleccion);
                                        		retardo--;
                                   			} else {
                                             			retardo=0;
                                       			}

                                    		// Plain error: after the message, the error URL, if
                                    		// any, opens, and play resumes with the same front
                                    		// texts.
                                    		if (retardo==0) {
                                        		lanzaURL(urlErro, destinoErro);
                                        		modoXogo=0;
                                    		}
										}

									} else {
				                            //Erro normal
                		        			if (retardo==espera) { lanzaSon(erroAudio); }

                                			if (Merro1.length()>0) {
                                        		pintaMensaxe(g, Merro1, colorSeleccion);
                                        		retardo--;
                                   			} else {
                                             			retardo=0;
                                       			}

                                    		if (retardo==0) {
                                        		lanzaURL(urlErro, destinoErro);
	                                        	modoXogo=0;
    	                               		}
									}
                            	} else 
								{
                        			// Timeout with restart: after the message, the clock base is
                        			// reset to now, so tempo starts again from tempoXogo;
                        			// segundosPrevios is reset too, so the midnight check starts
                        			// fresh.
                        			if (modoXogo==4) 
									{
                        	    		//TEMPO
                            			if (retardo==espera) { lanzaSon(tempoAudio); }

										if (EtempoKO.length()>0) 
										{
                        					pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                        					retardo--;
										} 
										else 
										{
											retardo=0;
										}

                    					if (retardo==0) 
										{
				                            lanzaURL(urlTempo, destinoTempo);
	                        				modoXogo=0;
                                			tempo=tempoInicial;
                                            horaInicio=dameSegundos();
                                            segundosPrevios=horaInicio;
										}

                            		} else 
									{
                                			// Timeout with solution: retardo starts at espera*2.
                                			// The message stays while retardo is above espera/2,
                                			// and the solution fills the remaining frames. Example
                                			// with espera 30: 45 frames of message, then 15 of
                                			// solution, then the URL and the stop.
                                			if (modoXogo==5) 
											{
	 											if(ActScorm==true) 
												{
													javascript=JSObject.getWindow(this);

													if (malPtosScorm==false)
													{ puntuacionTotal=0; }

													fun="\"cmi.core.lesson_status\", \"failed\"";
													javascript.eval("doLMSSetValue("+fun+")");

													if (puntuacionTotal>-1){
													fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
													javascript.eval("doLMSSetValue("+fun+")");
													}

													// Location "time" makes init reopen on the time
													// ending when facerSiErroScorm is false.
													fun="\"cmi.core.lesson_location\", \"time\"";
													javascript.eval("doLMSSetValue("+fun+")");
													//Avisa do fin
													ActScorm=false;
												}



                            					if (retardo==espera*2) { lanzaSon(tempoAudio); }

                                                if (retardo>espera/2) 
												{
													if (EtempoKO.length()>0)
													{
			                                           	pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                                	            		retardo--;
													} else {
				  											retardo=0;
														}
                                            	}
												else 
												{
                                                	// Holds at 0, so the solution stays on later
                                                	// repaints.
                                                	if (retardo>0) retardo--;

      		                                      	pintaSolucion(g);

            		                                if (retardo==0 && !rematado) {
                                                		lanzaURL(urlTempo, destinoTempo);
                    		                        	rematado=true;
                    		                        	animator.stop();
                                                	}
                                            	}

									        } else {

                            					// Timeout that ends the activity: the SCORM failure
                            					// is reported as in mode 5, then the message and the
                            					// time URL follow.
                            					if (modoXogo==8) 
												{
													if(ActScorm==true) 
													{
														javascript=JSObject.getWindow(this);

														if (malPtosScorm==false)
														{ puntuacionTotal=0; }

														fun="\"cmi.core.lesson_status\", \"failed\"";
														javascript.eval("doLMSSetValue("+fun+")");
														if (puntuacionTotal>-1){
															fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
															javascript.eval("doLMSSetValue("+fun+")");
														}

														fun="\"cmi.core.lesson_location\", \"time\"";
														javascript.eval("doLMSSetValue("+fun+")");

														//Avisa do fin
														ActScorm=false;
													}

                        	    						//TEMPO
                            						if (retardo==espera) { lanzaSon(tempoAudio); }

													if (EtempoKO.length()>0)
													{
                        							    pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                        							    retardo--;
													} else {
				  										retardo=0;
														}

                							    	if (retardo==0 && !rematado) 
													{
														lanzaURL(urlTempo, destinoTempo);
	                        								rematado=true;
	                        								animator.stop();
												    }
													}
                                            	}
											}
                                        }
                                }
							}
						  }
    	}

    /**
     * Records the pointer for hover drawing and, during play only, sets numBoton from the hit
     * zones. The triangle zones are the bounding rectangles of the triangles drawn at the box
     * positions saved by pintaFrases; the check zone is its square. Outside play numBoton keeps
     * its last value, which pulsaRato ignores because it acts only in mode 0.
     */
    final void moveRato(MouseEvent e) { 
    	final int x=e.getX();
        final int y=e.getY();

        PosX=x;
        PosY=y;

        int numBoton2=0;

        if (modoXogo==0)
        {
            if ((x>22) && (x<242) && (y>(esquerdaPosicionY-45)) && (y<(esquerdaPosicionY-15))){ 
                setCursor(c_man);
                numBoton=1;
                numBoton2=0; 
            } else {
                if ((PosX>22) && (PosX<242) && (PosY<(esquerdaPosicionY+esquerdaAlto+45)) && (PosY>(esquerdaPosicionY+esquerdaAlto+15))){
                    setCursor(c_man);
                    numBoton=2;
                    numBoton2=0;
                } else {
                    if ((PosX>282) && (PosX<502) && (PosY>(dereitaPosicionY-45)) && (PosY<(dereitaPosicionY-15))){ 
                        setCursor(c_man);
                        numBoton2=3;
                        numBoton=0;
                    } else {
                        if ((PosX>282) && (PosX<502) && (PosY<(dereitaPosicionY+dereitaAlto+45)) && (PosY>(dereitaPosicionY+dereitaAlto+15))){
                            setCursor(c_man);
                            numBoton2=4;
                            numBoton=0;
                        } else {
                            if ((x>510) && (x<590) && (y>110) && (y<190)){ 
                                setCursor(c_man);
                                numBoton2=5; numBoton=5;

                            } else {

                                setCursor(c_punta);
                                numBoton2=0; numBoton=0;
                            }
                        }
                    }
                }
            }

            //actualiza estados e integra valores
            switch (numBoton2) { 
                case 1: numBoton=1; break;
                case 2: numBoton=2; break;
                case 3: numBoton=3; break;
                case 4: numBoton=4; break;
                case 5: numBoton=5; break;
                default: numBoton=numBoton;
            }
        }		
    }

    /**
     * The first click after the start overlay hides it, starts play if still waiting in mode 500,
     * and restarts the clock base. After that, clicks act only during play and on a hit zone: 1
     * and 3 bring a column's last live entry to the front, 2 and 4 send the front to the back, and
     * 5 checks whether both fronts belong to the same pair.
     */
    private void pulsaRato(MouseEvent e) {
        int j=0;

        final int x=e.getX();
        final int y=e.getY();

        if (ponInicio==0) {

            ponInicio=1;
            if (modoXogo==500) modoXogo=0;
            horaInicio=dameSegundos();

            } else { 
                   if (modoXogo==0)
        	       {
        
                    if (numBoton!=0)
        			{
        
        				//triángulo superior esquerdo
                        if (numBoton==1) {
						    // Example with parellas 3 and a row [a,b,c]: zone 1 gives [c,a,b],
						    // zone 2 gives [b,c,a]. Only the first parellas slots turn, so the
						    // 9000 tail stays behind them.
						    j=Xogo[0][parellas-1];

                            for (int k=parellas-1; k>0; k--)
        	                {
                	        Xogo[0][k]=Xogo[0][k-1];
        	                }

                            Xogo[0][0]=j;


                        }

                        //triángulo inferior esquerdo
                        if (numBoton==2) {

                        j=Xogo[0][0];

                        for (int k=0; k<parellas-1; k++)
                        {
                            Xogo[0][k]=Xogo[0][k+1];
                        }

                        Xogo[0][parellas-1]=j;

        	            }

		                //lado dereito triangulo superior
		                if (numBoton==3) 
                        {
                            j=Xogo[1][parellas-1];

                            for (int k=parellas-1; k>0; k--)
				            {
		                        Xogo[1][k]=Xogo[1][k-1];
                        		        }

                            Xogo[1][0]=j;


				        }

		                //lado dereito triangulo de abaixo
                        if (numBoton==4) {
                        j=Xogo[1][0];

                        for (int k=0; k<parellas-1; k++)
        			    {
                       		Xogo[1][k]=Xogo[1][k+1];
        			    }

                        Xogo[1][parellas-1]=j;

        			    }

		        		//botón validar
                		if (numBoton==5) 
		                {
        
        			    // The same index at both fronts means the two texts shown came from the
        			    // same pair.
        			    if (Xogo[0][0]==Xogo[1][0]) { //Cando acerta
				
                            parellas--;
                            acertos++;
									puntuacionTotal+=sumaScorm;

                            // Moving the clock base later by bonificacion seconds adds that much
                            // to the remaining time.
                            horaInicio=horaInicio+bonificacion;
                        
        				 if (parellas==0) 
				         { 
                            retardo=espera;
				            modoXogo=2;	//felicitación
		                    } else 
        				 { 
				    		// Six frames of the shrinking animation run before paintFrame removes
				    		// the pair.
				    		modoXogo=7; retardo=6; 
				         }
						} 
						else 
						{ //Cando falla
							intentos++;
									puntuacionTotal-=quitaScorm;

                                // Both branches set the same state; paintFrame chooses between the
                                // plain error and the out-of-attempts ending.
                                if (rematarIntentos==0) 
                                {
                                    retardo=espera;
                                    modoXogo=1; //msx de erro
                                } else 
										{ 
											retardo=espera;
                                            modoXogo=1; //msx de erro
	                                    } 
		 				    }
				    	}
					}
				 }
            }
    }

    /**
     * Draws the clock panel at the top of the right margin: an 80 by 90 frame with a dial whose
     * gradient sector spans tempo*360/tempoInicial degrees, counterclockwise from the three
     * o'clock position. Example: tempoInicial 120 and tempo 30 give 90 degrees. tempoInicial must
     * be non-zero. profundidade ends at 95, so pintaIntentos draws below this panel.
     */
    public void pintaTempo (Graphics g)
	{
        profundidade=0;

        // gradiente
        int angulo=0;

        Graphics2D itsGraphics2D=(Graphics2D)g;
        // The gradient runs from colorSeleccion at y 0 to white at y 70.
        GradientPaint gradianteYA=new GradientPaint(marxeD+40, 70.0f, Color.white, marxeD+40, 0.0f, colorSeleccion);

		Font Arial10;
	    Arial10=new Font("Arial", Font.PLAIN, 10);

		Font Arial12;
	    Arial12=new Font("Helvetica", Font.PLAIN, 12);

    	angulo=(tempo*360)/tempoInicial;

        g.setColor(Color.black);
	   	g.drawRect(marxeD, profundidade, 80, 90);
		g.setColor(colorBoton);
    	g.fill3DRect(marxeD+2, profundidade+2, 76, 86, true);

		g.setColor(Color.black);
        g.fillOval(marxeD+10, profundidade+19, 60, 60);
		itsGraphics2D.setColor(Color.white);

		itsGraphics2D.drawArc(marxeD+10, profundidade+19, 60, 60, 0, 360);
		itsGraphics2D.setPaint(gradianteYA);
		itsGraphics2D.fillArc(marxeD+14, profundidade+23, 52, 52, 0, angulo);

		g.setColor(colorFonte);

		g.setFont(Arial10);
		g.drawString(Etempo, marxeD+4, profundidade+14);

		g.setFont(Arial12);
    	profundidade+=95;
    }

    /**
     * Draws the wrong-check and correct-match counters as two 80 by 70 panels stacked from
     * profundidade: below the clock when it is on, from the top otherwise.
     */
    public void pintaIntentos (Graphics g) {
        Font Arial15;
        Arial15=new Font("Arial", Font.PLAIN, 15);

        Font Arial10;
        Arial10=new Font("Arial", Font.PLAIN, 10);

        Font Arial32;
        Arial32=new Font("Arial", Font.PLAIN, 32);

        if (controloTempo==false) {
            profundidade=0;
        }

        if (modoIntentos==1)
        {
			//pon os Erros
			g.setColor(Color.black);
			g.drawRect(marxeD, profundidade, 80, 70);
            g.setColor(colorBoton);
    	    g.fill3DRect(marxeD+2, profundidade+2, 76, 66, true);

			
			g.setColor(Color.white);
			g.drawLine(marxeD+6, profundidade+18, marxeD+6+66, profundidade+18);
    	    g.fill3DRect(marxeD+6, profundidade+22, 69, 43, true);

           	g.setColor(colorFonte);
	        g.setFont(Arial10);
	        g.drawString(Eintentos, marxeD+4, profundidade+14);

           	g.setFont(Arial32);
           	g.setColor(new Color(0,0,0));
            g.drawString(String.valueOf(intentos), marxeD+18, profundidade+58);

    		// The next panel starts 75 pixels down, leaving a 5-pixel gap.
    		profundidade+=75;

			//APARTADO ACERTOS

            g.setColor(Color.black);
	        g.drawRect(marxeD, profundidade, 80, 70);
            g.setColor(colorBoton);
    	    g.fill3DRect(marxeD+2, profundidade+2, 76, 66, true);

           
			g.setColor(Color.white);
	        g.drawLine(marxeD+6, profundidade+18, marxeD+6+66, profundidade+18);
    	    g.fill3DRect(marxeD+6, profundidade+22, 69, 43, true);

	        g.setColor(colorFonte);

	        g.setFont(Arial10);
 	        g.drawString(Eacertos, marxeD+4, profundidade+14);

        	g.setFont(Arial32);
        	g.setColor(new Color(0,0,0));
            g.drawString(String.valueOf(acertos), marxeD+18, profundidade+58);

    		profundidade+=95;
        }
    }

    /**
     * When assessment is on, sends the page actualizaInfoAct(points, wrong checks, state). State
     * is exec during play and the match animation, erro after a wrong check, ok on completion,
     * temp on any timeout, and stays ini for modes 500 and 3. Points are truncated toward zero:
     * 7.9 sends 7 and -2.5 sends -2. modoXogoAntiguo is updated even without assessment, so the
     * change test in paintFrame stays false until the next change.
     */
    public void actualizaInformacion()
    {
       String estadoTexto="ini";

	   if (haiAvaliacion==true)
	   {
            JSObject win=JSObject.getWindow(this);

            if (modoXogo==0) { estadoTexto="exec"; }
            if (modoXogo==7) { estadoTexto="exec"; }
            if (modoXogo==1) { estadoTexto="erro"; }
            if (modoXogo==2) { estadoTexto="ok"; }
            if (modoXogo==4) { estadoTexto="temp"; }
            if (modoXogo==5) { estadoTexto="temp"; }
            if (modoXogo==8) { estadoTexto="temp"; }

            int puntos=(int)puntuacionTotal;

            win.eval("actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+estadoTexto+"\")");
	   }

       modoXogoAntiguo=modoXogo;
    }

    //Devolve o tempo incluindo as horas e minutos
    public int dameSegundos()
    {
        // Seconds since local midnight, 0 to 86399; 13:05:20 gives 47120. Callers use only
        // differences of these values, and paintFrame handles the midnight wrap.
        Calendar calendar;
        int horas,minutos,segundos,totalSegundos;

        calendar=Calendar.getInstance();

        horas=calendar.get(Calendar.HOUR_OF_DAY);
        minutos=calendar.get(Calendar.MINUTE);
        segundos=calendar.get(Calendar.SECOND);

    	totalSegundos=(horas*3600)+(minutos*60)+segundos;
        return totalSegundos;
    }
}
