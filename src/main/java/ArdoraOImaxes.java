/*
 * Runs an applet game in which up to eight images, shown shuffled in a grid of 150-pixel cells,
 * must be put back in order: one click on a cell picks up its image, a second click swaps the two
 * cells, and a button checks the order. init reads parametros.cfg into colours, texts, limits and
 * flags, then loads and shuffles the images, and may restore an earlier result from a SCORM host
 * through page JavaScript. A thread started by start repaints every 100 ms. paintFrame acts as a
 * state machine on modoXogo, counting frames in retardo to show messages, play sounds and open
 * configured URLs. Mouse handlers change the shared cell array xogo and the mode, and the timer is
 * derived from wall-clock seconds. When enabled, the score goes to the host on every frame and a
 * final status is written once.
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
 * Implements Runnable so the applet is itself the body of the thread made in start. That thread
 * only schedules repaints; the game logic runs inside painting and mouse handling, which share
 * every field below.
 */
public class ArdoraOImaxes extends JApplet implements Runnable {

    /**
     * Turns SCORM reporting on. Each end state clears it after writing status and score, so later
     * frames stop writing to the host.
     */
    boolean ActScorm=false;
    /**
     * Points added to puntuacionTotal when the check button finds the order correct; quitaScorm is
     * subtracted on each failed check.
     */
    double sumaScorm=0;
    double quitaScorm=0;
    /**
     * Running score. paintFrame writes it to cmi.core.score.raw on every frame while ActScorm is
     * set and the value is above -1.
     */
    double puntuacionTotal=0;
    /**
     * With true, the default, a lesson already completed is played again from score 0; false
     * restores the stored score and jumps to the success state. facerSiErroScorm does the same for
     * failed lessons.
     */
    boolean facerSiFeitaScorm=true;
    /**
     * When false, reaching the success state replaces the score with benPuntuaScorm. malPtosScorm
     * set to false likewise zeroes the score on failure.
     */
    boolean benPtosScorm=true;
    double benPuntuaScorm=0;
    boolean facerSiErroScorm=true;

    boolean malPtosScorm=true;
    String fun;

    String estado="";

    /**
     * Static size of the play area, replaced by PantaX and PantaY before init makes the off-screen
     * buffer.
     */
    static int anchoPantalla=700;
    static int altoPantalla=350;

    // parametros.cfg
    int fondoR, fondoG, fondoB;
    int seleccionR, seleccionG, seleccionB;
    int botonR, botonG, botonB;
    int fonteR, fonteG, fonteB;

    Color colorFondo;
    Color colorSeleccion;
    Color colorBoton;
    Color colorFonte;


    /**
     * Font sizes come from one digit in the config: tamaFonteAct is 16+2d, and the other two are
     * 10+2d.
     */
    int tamaFonteAct, tamaFonteMen, tamaFonteAxuda;

    String EtempoKO;
    String EintentosMen;
    String Merro1;

    String urlFelicitacion;
    String urlTempo;
    String urlErro;
    String urlIntentos;

    /**
     * Target window for each URL: 0 opens _blank, 1 _self and 2 _parent, as mapped in lanzaURL.
     */
    int destinoFelicitacion;
    int destinoTempo;
    int destinoErro;
    int destinoIntentos;

    String Epalabras;
    String Edefinicions;
    String Eresumo;
    String Etempo;
    String Eintentos;
    String Emensaxe;
    String Eaceptar;
    String Eacertos;
    String Ecorrecto;

    int rematarIntentos;				// Interrompe o xogo despois de maxIntentos

    int tempoInicial;                   // Nuevas variables para controlar el tiempo.
    int bonificacion;

    boolean porResumo=false;                       // activa panel de resultados


    int ModoSolucion;					// Referido ao modo de correxión
    int maxIntentos;					// Intentos maximos
    /**
     * Game state. 500 waits for the start click, 0 is play, 1 a wrong check and 2 success. 3 is a
     * time-out that ends the game, 4 a time-out that restarts the timer, and 5 a time-out that
     * shows the solution. paintFrame dispatches on it every frame.
     */
    int modoXogo=500;						// modo en que se atopa do xogo
    /**
     * Start timestamp in milliseconds. On success with the summary panel it is overwritten with
     * the elapsed milliseconds, which pintaResumen shows divided by 1000.
     */
    double tempoInicio=System.currentTimeMillis();
    /**
     * Frame countdown for the current message. A transition sets it to espera (twice espera for
     * mode 5), each painted frame lowers it by one, and the mode's URL fires when it reaches 0.
     */
    int retardo=3;
    /**
     * Frames a message stays up. With the 100 ms delay from NovoXogo, the default 30 is about
     * three seconds.
     */
    int espera=30;
    /**
     * X of the right column holding the timer, the attempts panel and the check button. 600 sits
     * just right of four 150-pixel cells; NovoXogo moves it to 452 when there are three images.
     */
    int marxeD=600;
    boolean pinto=true;

    int MayusMin=0;
    /**
     * Remaining seconds, recomputed from the clock each frame in paintFrame; pintaTempo turns it
     * into the arc angle.
     */
    int tempo=360;
    int modoIntentos=0;
    /**
     * Failed checks so far, shown by pintaIntentos and reported to the page and the summary.
     */
    int intentos=0;
    int modoTempo=0;
    boolean controloTempo=true; 	// Controla a entrada do control de tempo

    /**
     * Vertical offset for the next side panel. pintaTempo resets it to 0 and leaves it at 95, so
     * the attempts panel stacks under the timer.
     */
    int profundidade=0;

    int acertos=0; // Acertos iniciales para valorar o repensar

    /**
     * Milliseconds between repaints, set to 100 in NovoXogo.
     */
    int delay;
    Image offImage;
    Graphics offGraphics;
    Thread animator;
    int frame=0;

    Image Ima01;
    Image Ima02;
    Image Ima03;
    Image Ima04;
    Image Ima05;
    Image Ima06;
    Image Ima07;
    Image Ima08;

    int proba=0;

    String frase1,frase2,frase3;

    int indiceXogo=0;


    Math aleatorio;
    /**
     * Index of the occupied cell under the pointer, set by moveRato. Any value of 8 or more, such
     * as 5000 or 8000, means none.
     */
    int escollido=5000;


    /**
     * 1 while an image is held after a first click. agarrado is the cell it came from, and the
     * held image follows the pointer in pintaImaxes.
     */
    int agarraMan=0;
    int agarrado=0;
    /**
     * Last pointer position, where the held image is drawn.
     */
    int posicionY,posicionX;

    int posY;

    int encimaBoton=0;

    /**
     * Resource names from the listaArquivos config line, in solution order; '-' marks an unused
     * entry.
     */
    String[] nomeArquivos;
    int numImaxes=0;
    /**
     * Maps each cell to the image index it shows, with 9000 marking a free cell. The puzzle is
     * solved when xogo[v]==v for every v below numImaxes.
     */
    int[] xogo;



    /**
     * Hand cursor over the button during play or while an image is held; default cursor otherwise.
     */
    protected static final Cursor c_man=new Cursor(Cursor.HAND_CURSOR);
    protected static final Cursor c_punta=new Cursor(Cursor.DEFAULT_CURSOR);



    String felicitacionAudio="";
    String tempoAudio="";
    String intentosAudio="";
    String erroAudio="";

    /**
     * 0 while the start overlay is shown and the game waits for a first click; 1 once play has
     * begun.
     */
    int ponInicio=0;
    int botonComenzar=0;
    String etiquetaComenzar;

    /**
     * Mode seen on the previous frame. A difference makes paintFrame call actualizaInformacion,
     * which updates this field.
     */
    int modoXogoAntiguo=0;

    boolean haiAvaliacion=false;
    /**
     * Allowed seconds, from TempoInicial. tempo is this value minus the seconds elapsed since
     * horaInicio.
     */
    int tempoXogo=0;
    /**
     * Seconds since midnight when the timer last started, taken from dameSegundos.
     */
    int horaInicio;

    /**
     * Sets up state in an order that matters: free-cell markers and mouse listeners first, then
     * the config, which gives the size for the off-screen buffer, then the shuffle. Only after
     * that does it ask the SCORM host, whose stored status can move the game straight into an end
     * state.
     */
    public void init() {


        System.gc();

        horaInicio=dameSegundos();

        // Eight name slots and eight cells are the fixed maximum. Every name starts as '-' and
        // every cell as free (9000), so NovoXogo's shuffle can find empty places.
        nomeArquivos= new String[8];
        for (int a=0; a<8; a++)nomeArquivos[a]="-";

        getContentPane().setLayout(null);

        xogo=new int[8];
        for (int a=0; a<8; a++)xogo[a]=9000;



        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                pulsaRato(evt);
            }
        });

        this.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                moveRato(evt);
            }
        });

        CargaParametros();

        // The buffer is made only after CargaParametros, so it takes the configured size; update
        // draws into it every frame.
        resize(anchoPantalla,altoPantalla);
        offImage = createImage(anchoPantalla,altoPantalla);

        // With self-assessment on, the host page is told the activity started before the first
        // frame is drawn.
        if (haiAvaliacion){
            JSObject win = JSObject.getWindow(this);
					win.eval( "iniciaActividade()");
       
        }
        
         this.NovoXogo();

	if (ActScorm){
        JSObject win;
        	 win = JSObject.getWindow( this );
        	 // Clears cmi.core.exit, then branches on the stored lesson status.
        	 fun = "\"cmi.core.exit\", \"\"";
		 win.eval("doLMSSetValue("+fun+")");
		 // A lesson already completed either restores the stored score and jumps to mode 2, the
		 // success state, or resets the score to 0 and plays again, depending on facerSiFeitaScorm.
		 if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")) {
			 if (!facerSiFeitaScorm) {
                            fun = "\"cmi.core.score.raw\"";
                            puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                            modoXogo=2;

			 }else{
			     puntuacionTotal=0;
                             fun = "\"cmi.core.score.raw\", 0";
			     win.eval("doLMSSetValue("+fun+")");

			 }

		 }else if (win.eval(
		      "doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")){
		     // A failed lesson whose location is 'time' ended on a time-out. With facerSiErroScorm
		     // false, the stored score is kept and mode 3 replays the time-out ending; retardo 5
		     // makes its message last five frames.
		     if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")){
			 if (!facerSiErroScorm) {
                             fun = "\"cmi.core.score.raw\"";
                             puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                             retardo=5;
                             modoXogo=3;

			 }else{
			     puntuacionTotal=0;
                             fun = "\"cmi.core.score.raw\", 0";
			     win.eval("doLMSSetValue("+fun+")");

			 }
		      } else {
			  // Any other failure came from attempts. intentos=999 pushes mode 1 past any
			  // maxIntentos, so with rematarIntentos set the game ends again; otherwise it shows
			  // the error and returns to play.
			  if (!facerSiErroScorm) {
                             fun = "\"cmi.core.score.raw\"";
                             puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                             intentos=999;
                             retardo=5;
                             modoXogo=1;

			  }else{
			      puntuacionTotal=0;
                              fun = "\"cmi.core.score.raw\", 0";
			      win.eval("doLMSSetValue("+fun+")");

			  }
		      }
		  } else {
			  // A lesson neither completed nor failed is marked incomplete, with a blank location
			  // and a zero score.
			  fun = "\"cmi.core.lesson_location\", \" \"";
					win.eval("doLMSSetValue("+fun+")");
			  fun = "\"cmi.core.lesson_status\", \"incomplete\"";
					win.eval("doLMSSetValue("+fun+")");
					puntuacionTotal=0;
			   fun = "\"cmi.core.score.raw\", 0";
					win.eval("doLMSSetValue("+fun+")");

		  }
        }


    }



    /**
     * Reads parametros.cfg as a class resource twice: first with the platform charset to get the
     * encoding name from the first line, then with that encoding for every setting. Each setting
     * is a line that starts with a key, and its value begins at column 26; most text and number
     * values drop the line's last character. Unknown lines are ignored, and missing keys keep the
     * field defaults. Afterwards it builds the four colours and decides whether a start overlay is
     * shown.
     */
    public void CargaParametros() {
	String charset="";

	try{

        	InputStream arquivo=this.getClass().getResourceAsStream("parametros.cfg");


		BufferedReader entrada=new BufferedReader(

        	   new InputStreamReader(arquivo));

	        // Lee solo la primera linea
	        String linha = entrada.readLine();

		// The encoding name is whatever follows the first eight characters of the first line,
		// trimmed.
		charset=linha.substring(8, linha.length()).trim();
       		 } 			  // Fin captura IOErrores
   		catch (IOException parm) {
			System.out.print(parm+"Erro Cargando Charset");
		 }


        try {

        //	Archivo parametros
        	InputStream arquivo=this.getClass().getResourceAsStream("parametros.cfg");


		BufferedReader entrada=new BufferedReader(

        	   new InputStreamReader(arquivo, charset));

        	String ln="";
		while ((ln = entrada.readLine()) != null) {
            		ln.trim();


				// autoavaliacion
				if (ln.startsWith("AutoAvaliacion ")) {
					// Flag lines test the single character at column 26; here any other character
					// leaves haiAvaliacion unchanged.
					if (ln.charAt(26)=='0')haiAvaliacion=false;
					if (ln.charAt(26)=='1')haiAvaliacion=true;
				}

				if (ln.startsWith("ListaImaxes ")) {
						// 26 is the value column; separador and fin are the character codes of the
						// entry separator and of the list end.
						int nodo=26;
						int fin=125;
						int separador=35;

					// Skips to the first separador character, then counts the separador-terminated entries until
					// the fin character.
					while (ln.charAt(nodo)!=separador){
						nodo++;
						continue;
					}
					// Each pass collects one entry up to the next separator, and the for step then
					// moves past that separator. The loop stops when the character there is the
					// list end. Only non-empty entries raise numImaxes, which must agree with the
					// names from listaArquivos, since NovoXogo loads that many names.
					for ( int z=nodo+1;ln.charAt(z)!=fin;z++) {
						String texto2="";
						while (ln.charAt(z)!=separador){
							texto2+=""+ln.charAt(z);
							z++;
						}
						if (texto2!="")numImaxes++;
					}
				}
				// Next free position in nomeArquivos. It is declared per line, so only one
				// listaArquivos line fills the array, and more than eight entries would run past
				// its end.
				int z2=0;

				if (ln.startsWith("listaArquivos ")) {
					int fin=125;
					int separador=35;
					// Unlike ListaImaxes, the first name is taken to start right at column 26,
					// with no skip to a first separator.
					for ( int p2=26;ln.charAt(p2)!=fin;p2++) {
						String texto2="";
						while (ln.charAt(p2)!=separador){
							texto2+=""+ln.charAt(p2);
							p2++;
						}
						nomeArquivos[z2]=texto2;
						z2++;

					}
				}



				if (ln.startsWith("FondoR ")) {
					// Colour components; each must be 0 to 255 for the Color constructors after
					// the loop.
					fondoR=Integer.parseInt(ln.substring(26,ln.length()-1));
				}
				if (ln.startsWith("FondoG ")) {
					fondoG=Integer.parseInt(ln.substring(26,ln.length()-1));
				}
				if (ln.startsWith("FondoB ")) {
					fondoB=Integer.parseInt(ln.substring(26,ln.length()-1));
				}

				if (ln.startsWith("SeleccionR ")) {
					seleccionR=Integer.parseInt(ln.substring(26,ln.length()-1));
				}
				if (ln.startsWith("SeleccionG ")) {
					seleccionG=Integer.parseInt(ln.substring(26,ln.length()-1));
				}
				if (ln.startsWith("SeleccionB ")) {
					seleccionB=Integer.parseInt(ln.substring(26,ln.length()-1));
				}

				if (ln.startsWith("BotonR ")) {
					botonR=Integer.parseInt(ln.substring(26,ln.length()-1));
				}
				if (ln.startsWith("BotonG ")) {
					botonG=Integer.parseInt(ln.substring(26,ln.length()-1));
				}
				if (ln.startsWith("BotonB ")) {
					botonB=Integer.parseInt(ln.substring(26,ln.length()-1));
				}

				if (ln.startsWith("FonteR ")) {
					fonteR=Integer.parseInt(ln.substring(26,ln.length()-1));
				}
				if (ln.startsWith("FonteG ")) {
					fonteG=Integer.parseInt(ln.substring(26,ln.length()-1));
				}
				if (ln.startsWith("FonteB ")) {
					fonteB=Integer.parseInt(ln.substring(26,ln.length()-1));
				}

				if (ln.startsWith("CheckScorm ")) {
					// CheckScorm resets the flag first, so only '1' turns SCORM on.
					ActScorm=false;
					if (ln.charAt(26)=='1')ActScorm=true;

				}
				if (ln.startsWith("FacerSiFeita ")) {
					// Here '1' turns the flag off, so the stored result is restored rather than
					// replayed.
					facerSiFeitaScorm=true;
					if (ln.charAt(26)=='1')facerSiFeitaScorm=false;

				}

				if (ln.startsWith("SumaPun ")) {
					sumaScorm=Double.parseDouble(ln.substring(26,ln.length()-1));
				}

				if (ln.startsWith("QuitaPun ")) {
					quitaScorm=Double.parseDouble(ln.substring(26,ln.length()-1));
				}

				if (ln.startsWith("FacerSiErro ")) {
					facerSiErroScorm=true;
					if (ln.charAt(26)=='1')facerSiErroScorm=false;
				}

				if (ln.startsWith("SCORMBen_ptos ")) {
					benPtosScorm=true;
					if (ln.charAt(26)=='1')benPtosScorm=false;
				}

				if (ln.startsWith("SCORMB_puntuacion ")) {
					benPuntuaScorm=Double.parseDouble(ln.substring(26,ln.length()-1));
				}

				if (ln.startsWith("SCORMMal_ptos ")) {
					malPtosScorm=true;
					if (ln.charAt(26)=='1')malPtosScorm=false;
				}



				if (ln.startsWith("tamaAct ")) {
					// One digit at column 26 sets the size; for example 3 gives 16+2*3=22 points.
					tamaFonteAct=16+2*Integer.parseInt(ln.substring(26,27));
				}

				if (ln.startsWith("tamaMensaxe ")) {
					// Message and help sizes start at 10, so a digit of 3 gives 16 points.
					tamaFonteMen=10+2*Integer.parseInt(ln.substring(26,27));
				}
				if (ln.startsWith("tamaAxuda ")) {
					tamaFonteAxuda=10+2*Integer.parseInt(ln.substring(26,27));
				}

				if (ln.startsWith("MensaxeFelicitacion ")) {
					Ecorrecto=ln.substring(26,ln.length()-1);
				}
				if (ln.startsWith("MensaxeTempo ")) {
					EtempoKO=ln.substring(26,ln.length()-1);
				}
				if (ln.startsWith("MensaxeIntentos ")) {
					EintentosMen=ln.substring(26,ln.length()-1);
				}
				if (ln.startsWith("MErro_1 ")) {
					Merro1=ln.substring(26,ln.length()-1);
				}
				if (ln.startsWith("URLFelicitacion ")) {
					urlFelicitacion=ln.substring(26,ln.length()-1);
				}
				if (ln.startsWith("URLTempo ")) {
					urlTempo=ln.substring(26,ln.length()-1);
				}
				if (ln.startsWith("URLErro ")) {
					urlErro=ln.substring(26,ln.length()-1);
				}
				if (ln.startsWith("URLIntentos ")) {
					urlIntentos=ln.substring(26,ln.length()-1);
				}

				if (ln.startsWith("ComboFelicitacion ")) {
					destinoFelicitacion=0;
					if (ln.charAt(26)=='1')destinoFelicitacion=1;
					if (ln.charAt(26)=='2')destinoFelicitacion=2;
				}
				if (ln.startsWith("ComboTempo ")) {
					destinoTempo=0;
					if (ln.charAt(26)=='1')destinoTempo=1;
					if (ln.charAt(26)=='2')destinoTempo=2;
				}
				if (ln.startsWith("ComboErro ")) {
					destinoErro=0;
					if (ln.charAt(26)=='1')destinoErro=1;
					if (ln.charAt(26)=='2')destinoErro=2;
				}
				if (ln.startsWith("ComboIntentos ")) {
					destinoIntentos=0;
					if (ln.charAt(26)=='1')destinoIntentos=1;
					if (ln.charAt(26)=='2')destinoIntentos=2;
				}
				if (ln.startsWith("Etempo ")) {
					// Unlike most text values, these two keep the whole rest of the line.
					Etempo=ln.substring(26,ln.length());
				}
				if (ln.startsWith("Resumo ")) {
					Eresumo=ln.substring(26,ln.length());
				}
				if (ln.startsWith("Eacertos ")) {
					Eacertos=ln.substring(26,ln.length()-1);
				}

				if (ln.startsWith("PanelIntentosRematar ")) {
					if (ln.charAt(26)=='1') rematarIntentos=1;
					if (ln.charAt(26)=='0') rematarIntentos=0;
				}

				if (ln.startsWith("TempoInicial ")) {
					// The same value seeds the remaining time, the reference for the timer arc and
					// the allowed span for clock-based counting.
					tempo=Integer.parseInt(ln.substring(26,ln.length()-1));
					tempoInicial=tempo;
					tempoXogo=tempo;
				}

				if (ln.startsWith("TempoBonificacion ")) {
					bonificacion=Integer.parseInt(ln.substring(26,ln.length()-1));
				}

				//panel intentos
				if (ln.startsWith("PanelIntentos ")) {
					if (ln.charAt(26)=='1')modoIntentos=1;
					if (ln.charAt(26)=='0')modoIntentos=0;
				}
				if (ln.startsWith("PanelResumo ")) {
					if (ln.charAt(26)=='1')porResumo=true;
					if (ln.charAt(26)=='0')porResumo=false;
				}
				if (ln.startsWith("Eintentos ")) {
					Eintentos=ln.substring(26,ln.length()-1);
				}

				// panel tempo
				if (ln.startsWith("PanelOpcionTempo ")) {

					if (ln.charAt(26)=='0')modoTempo=0;
					if (ln.charAt(26)=='1')modoTempo=1;
					if (ln.charAt(26)=='2')modoTempo=2;
				}
				if (ln.startsWith("Completa1Metodo ")) {

					if (ln.charAt(26)=='0')ModoSolucion=0;
					if (ln.charAt(26)=='1')ModoSolucion=1;

				}
				if (ln.startsWith("PanelTempo ")) {
					if (ln.charAt(26)=='1')controloTempo=true;
					if (ln.charAt(26)=='0')controloTempo=false;
				}
				// maximo de intentos
				if (ln.startsWith("maxIntentos ")) {
					maxIntentos=Integer.parseInt(ln.substring(26,ln.length()-1));
				}
				// larguras e altura pantalla
				if (ln.startsWith("PantaX ")) {
					// Play area size; init resizes to it and sizes the buffer from it.
					anchoPantalla=Integer.parseInt(ln.substring(26,ln.length()-1));
				}
				if (ln.startsWith("PantaY ")) {
					altoPantalla=Integer.parseInt(ln.substring(26,ln.length()-1));
				}


				if (ln.startsWith("limpaFelAudio ")) {
					// Sound resource names, trimmed; an empty name makes lanzaSon play nothing.
					felicitacionAudio=ln.substring(26,ln.length()-1).trim();
				}
				if (ln.startsWith("limpaTemAudio ")) {
					tempoAudio=ln.substring(26,ln.length()-1).trim();
				}
				if (ln.startsWith("limpaIntAudio ")) {
					intentosAudio=ln.substring(26,ln.length()-1).trim();
				}
				if (ln.startsWith("limpaErrAudio ")) {
					erroAudio=ln.substring(26,ln.length()-1).trim();
				}

				if (ln.startsWith("TempoMensa ")) {
					// Message duration in frames, copied into retardo on each transition.
					espera=Integer.parseInt(ln.substring(26,ln.length()-1));
				}

				if (ln.startsWith("EComenzar ")) {
					if (ln.charAt(26)=='1')botonComenzar=1;
					if (ln.charAt(26)=='0')botonComenzar=0;
				}

				if (ln.startsWith("EtiquetaComenzar ")) {
					etiquetaComenzar=ln.substring(26,ln.length()-1);
				}

			}
	       	 } 			  // Fin captura IOErrores
   		catch (IOException parm) {
			System.out.print(parm+"Erro en carga de parmetros");
		 }

		 // Colours are built after the loop, so they use whatever components were read, or 0 for
		 // missing ones.
		 colorFondo = new Color(fondoR, fondoG, fondoB);
		 colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
		 colorBoton = new Color(botonR, botonG, botonB);
		 colorFonte = new Color(fonteR, fonteG, fonteB);

            // With the timer on and no start button, or with the timer off, play begins at once in
            // mode 0. Only a timer with a start button leaves ponInicio at 0 and modoXogo at 500
            // until the first click.
            if (controloTempo){
		if (botonComenzar==0){
			ponInicio=1;
			modoXogo=0;
		}else{
			ponInicio=0;
		}
            } else {
			ponInicio=1;
			modoXogo=0;
            }


    }



    /**
     * Loads the image resources named in nomeArquivos and deals image indices 0 to numImaxes-1
     * into random free cells of xogo. It relies on xogo having every cell marked free with 9000,
     * as init leaves it.
     */
    public void NovoXogo() {

        delay =100;


 	// getImage only starts loading. Widths and heights stay unknown (-1) until the data arrives,
 	// and the applet, passed as observer when drawing, is repainted as it does.
 	for (int v = 0; v < numImaxes; v++){




              //Carga de la imagen
              if (v==0) Ima01 = getImage( getClass().getClassLoader().getResource(nomeArquivos[0]),nomeArquivos[0]);
              if (v==1) Ima02 = getImage( getClass().getClassLoader().getResource(nomeArquivos[1]),nomeArquivos[1]);
              if (v==2) Ima03 = getImage( getClass().getClassLoader().getResource(nomeArquivos[2]),nomeArquivos[2]);
              if (v==3) Ima04 = getImage( getClass().getClassLoader().getResource(nomeArquivos[3]),nomeArquivos[3]);
              if (v==4) Ima05 = getImage( getClass().getClassLoader().getResource(nomeArquivos[4]),nomeArquivos[4]);
              if (v==5) Ima06 = getImage( getClass().getClassLoader().getResource(nomeArquivos[5]),nomeArquivos[5]);
              if (v==6) Ima07 = getImage( getClass().getClassLoader().getResource(nomeArquivos[6]),nomeArquivos[6]);
              if (v==7) Ima08 = getImage( getClass().getClassLoader().getResource(nomeArquivos[7]),nomeArquivos[7]);

		}
        if (numImaxes==3) marxeD=452;
        // baralla as imaxes en posicions libres
        int indice=(int)(Math.random()*(numImaxes-1));
        int contar=0;
        while (contar<numImaxes){
        if (xogo[indice]==9000){
            	xogo[indice]=contar;
            	contar++;
            	indice=(int)(Math.random()*(numImaxes-1));
           }else{
              	indice++;
            	if (indice>numImaxes-1) indice=0;
           }
         }

    }








    /**
     * Clearing animator ends run's loop, which checks on every pass whether it is still the
     * current thread.
     */
    public void stop() {
        animator = null;

    }



    /**
     * Each start makes a fresh thread, and run loops for as long as animator refers to it.
     */
    public void start() {

        animator = new Thread(this, "Ardora");
        animator.start();
    }





    /**
     * Repaints on a fixed schedule: tm advances by delay each pass, and the sleep covers only what
     * is left, so the period does not drift. For example, with delay 100, if 30 ms have passed
     * since tm was last due, the sleep is 70 ms; a late pass sleeps 0. The loop ends when stop or
     * an end state clears animator, or on interrupt.
     */
    public void run() {








        long tm = System.currentTimeMillis();
        while (Thread.currentThread() == animator) {
            repaint();
            try {
                tm += delay;
            Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }






            frame++;

        }


    }


    /**
     * Double buffering: fills the off-screen image with the background, lets paintFrame draw all
     * content and run the game logic on it, then copies it to the screen in one step.
     */
    public void update(Graphics g) {


        proba++;
        offGraphics = offImage.getGraphics();
        offGraphics.setColor(colorFondo);
        offGraphics.fillRect(0, 0, anchoPantalla,altoPantalla);
        paintFrame(offGraphics);
        g.drawImage(offImage, 0, 0,  null);
    }



    /**
     * Routes system paints through the same buffer and game step.
     */
    public void paint(Graphics g) {
    	   update(g);
    }



    /**
     * Draws the grid, then runs one step of the game state machine. It may draw the start overlay,
     * writes the score to the SCORM host and reports a mode change. For the current modoXogo it
     * draws panels or messages, counts retardo down, plays the sound on a message's first frame
     * and opens the mode's URL when the count ends. A mode set here takes effect on the next
     * frame.
     */
    public void paintFrame(Graphics g) {




        pintaImaxes(g);


// Captamos el comienzo
	if (ponInicio==0){
			// A translucent layer (alpha 175) over the grid and a nearly opaque inner panel (alpha
			// 235) hold the start label until the first click.
			g.setColor(new Color(colorSeleccion.getRed(),colorSeleccion.getGreen(),
						colorSeleccion.getBlue(),175));
        		g.fill3DRect(0, 0, anchoPantalla ,altoPantalla, true);
			g.setColor(new Color(colorBoton.getRed(),colorBoton.getGreen(),
						colorBoton.getBlue(),235));
        		g.fill3DRect(10, 10, anchoPantalla-20 ,altoPantalla-20, true);
			g.setColor(colorFonte);
			g.setFont(new Font("Arial",Font.PLAIN,tamaFonteMen-2));
			g.drawString(etiquetaComenzar,anchoPantalla/2-g.getFontMetrics().stringWidth(etiquetaComenzar)/2,
					altoPantalla/2);
	}


        // While SCORM is on, the score is rewritten on every frame.
        if (ActScorm){
        JSObject win;
        	 win = JSObject.getWindow( this );

                 if (puntuacionTotal>-1){
                     fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
         	     // verificar se a funcion "doLMSSetValue" existe
        	     // na páxina HTML onde está insertado o obxecto
		     win.eval("doLMSSetValue("+fun+")");
                 }
                 }

 // Cambio de estado
                if (modoXogo!=modoXogoAntiguo){
                    actualizaInformacion();
                }



        // Play: draws the check button and, when enabled, the timer and attempts panels.
        if (modoXogo==0){
        pintaBoton(g);

        if(controloTempo){

            pintaTempo(g);
                int horaActual=dameSegundos();
                // The clock counts seconds since midnight, so a smaller current value means
                // midnight has passed, and a day (86400 s) is added.
                if (horaActual<horaInicio) horaActual+=86400;
                // Remaining seconds are worked out from the clock rather than counted per frame.
                // For example, with tempoXogo=60, horaInicio=36000 and a current time of 36045,
                // tempo=15. Time-out fires as soon as tempo is 0 or below.
                tempo=(tempoXogo-(horaActual-horaInicio));
                    if (tempo<=0)
                    {
                        // The time-out mode picks the outcome: 3 ends the game, 4 restarts the
                        // clock, and 5 shows the solution after the message.
                        if (modoTempo==0) {retardo=espera;modoXogo=3;}
                        if (modoTempo==1) {retardo=espera;modoXogo=4;}
                        if (modoTempo==2) {retardo=espera*2;modoXogo=5;}
                    }
        }

        if (modoIntentos==1 ){

            pintaIntentos(g);
        }
       }else if (modoXogo==1 ){ // Resposta
            // With the attempts limit configured, a check beyond maxIntentos ends the game. For
            // example, with maxIntentos 3, the fourth failed check makes intentos 4 and lands
            // here.
            if (rematarIntentos==1) { // se asi configurau

                if (intentos>maxIntentos){

                    if (ActScorm) {
        		JSObject win;
        	 	win = JSObject.getWindow( this );
                        // Failure report: the score is zeroed if malPtosScorm is false, the status
                        // becomes failed and the location 'attempted', and then SCORM is switched
                        // off so nothing more is written.
                        if (!malPtosScorm) puntuacionTotal=0;
		 	fun = "\"cmi.core.lesson_status\", \"failed\"";
		 	win.eval("doLMSSetValue("+fun+")");
                        if (puntuacionTotal>-1){
                        	fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
         	     		// verificar se a funcion "doLMSSetValue" existe
        	     		// na páxina HTML onde está insertado o obxecto
		     		win.eval("doLMSSetValue("+fun+")");
                        }
                        fun = "\"cmi.core.lesson_location\", \"attempted\"";
		 	win.eval("doLMSSetValue("+fun+")");

		    	ActScorm=false;
                    }


                    // The sound plays only on the frame where retardo still equals espera, the
                    // first frame after pulsaRato set it.
                    if (retardo==espera) lanzaSon(intentosAudio);
                    // An empty message skips the countdown, so the URL opens and the game ends on
                    // this frame.
                    if ((EintentosMen.length()>0)){
                        pintaMensaxe(g,EintentosMen,colorSeleccion);
                        retardo--;
                    }else{
                        retardo=0;
                    }
                    if (retardo==0){
                        lanzaURL(urlIntentos,destinoIntentos);
                        animator=null; //FIN DA RUTINA
                    }

                }else{


		// Within the limit, the error message runs its countdown and play resumes in mode 0.
		if (retardo==espera) lanzaSon(erroAudio);
                if ((Merro1.length()>0)){
                    pintaMensaxe(g,Merro1,colorSeleccion);
                    retardo--;
                }else{
                    retardo=0;
                }
                if (retardo==0){
                    lanzaURL(urlErro,destinoErro);
                    modoXogo=0;
                }

                }
            }else{

                // Without an attempts limit, every wrong check shows the error and returns to
                // play.
                if (retardo==espera) lanzaSon(erroAudio);
                if ((Merro1.length()>0)){
                    pintaMensaxe(g,Merro1,colorSeleccion);
                    retardo--;
                }else{
                    retardo=0;
                }

                if (retardo==0){
                    lanzaURL(urlErro,destinoErro);
                    modoXogo=0;
                }


            }

      } else if (modoXogo==2){

                // Success report: the score becomes benPuntuaScorm when benPtosScorm is false, the
                // status becomes completed, and SCORM is switched off.
                if (ActScorm) {
        		JSObject win;
        	 	win = JSObject.getWindow( this );
                        if (!benPtosScorm) puntuacionTotal=benPuntuaScorm;
		 	fun = "\"cmi.core.lesson_status\", \"completed\"";
		 	win.eval("doLMSSetValue("+fun+")");
                        if (puntuacionTotal>-1){
                        	fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
         	     		// verificar se a funcion "doLMSSetValue" existe
        	     		// na páxina HTML onde está insertado o obxecto
		     		win.eval("doLMSSetValue("+fun+")");
                        }
		    	ActScorm=false;
		}

                 if (retardo==espera) lanzaSon(felicitacionAudio);
                 if ((Ecorrecto.length()>0)){
                     pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
                     retardo--;
                 }else{
                     retardo=0;
                 }
                if (retardo==0){
                    lanzaURL(urlFelicitacion,destinoFelicitacion);

                    // tempoInicio turns from the start time into elapsed milliseconds here, just
                    // before the summary is drawn over the whole area.
                    if (porResumo){// modo resumo
                        tempoInicio=System.currentTimeMillis()-tempoInicio;
                        pintaResumen(g);
                    }

                    animator=null; //FIN DA RUTINA

                }
      }else if (modoXogo==3){

       		// Time-out ending: the failure is reported with location 'time', which init reads
       		// later to recognise a time-out.
       		if (ActScorm) {
        		JSObject win;
        	 	win = JSObject.getWindow( this );
                        if (!malPtosScorm) puntuacionTotal=0;
		 	fun = "\"cmi.core.lesson_status\", \"failed\"";
		 	win.eval("doLMSSetValue("+fun+")");
                        if (puntuacionTotal>-1){
                        	fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
         	     		// verificar se a funcion "doLMSSetValue" existe
        	     		// na páxina HTML onde está insertado o obxecto
		     		win.eval("doLMSSetValue("+fun+")");
                        }
                        fun = "\"cmi.core.lesson_location\", \"time\"";
		 	win.eval("doLMSSetValue("+fun+")");

		    	ActScorm=false;
		}

        if (retardo==espera) lanzaSon(tempoAudio);

         if (( EtempoKO.length()>0)){

         pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
         retardo--;
        }else{
                            retardo=0;
         }
         if (retardo==0){
             lanzaURL(urlTempo,destinoTempo);
             animator=null; //FIN DA RUTINA
        }

     } else if (modoXogo==4){

         if (retardo==espera) lanzaSon(tempoAudio);
        if ((EtempoKO.length()>0)){
            pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
            retardo--;
        }else{
            retardo=0;
        }
        // Mode 4 restarts the clock after the message. horaInicio moves to now, and since
        // tempoXogo is unchanged, the full time is available again.
        if (retardo==0){
            lanzaURL(urlTempo,destinoTempo);
            modoXogo=0;
            // Correccion das variables para volver a empezar
            tempo=tempoInicial;
            horaInicio=dameSegundos();

        }
     } else if (modoXogo==5){

                if (ActScorm) {
        		JSObject win;
        	 	win = JSObject.getWindow( this );
                        if (!malPtosScorm) puntuacionTotal=0;
		 	fun = "\"cmi.core.lesson_status\", \"failed\"";
		 	win.eval("doLMSSetValue("+fun+")");
                        if (puntuacionTotal>-1){
                        	fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
         	     		// verificar se a funcion "doLMSSetValue" existe
        	     		// na páxina HTML onde está insertado o obxecto
		     		win.eval("doLMSSetValue("+fun+")");
                        }
                        fun = "\"cmi.core.lesson_location\", \"time\"";
		 	win.eval("doLMSSetValue("+fun+")");
		    	ActScorm=false;
		}

        // Mode 5 starts at twice espera: the message shows while retardo is above espera, then the
        // solution shows for the rest. For example, with espera 30, retardo values 60 down to 31
        // show the message and 30 down to 1 the solution, and the URL opens at 0.
        if (retardo==espera*2) lanzaSon(tempoAudio);

        if (retardo>espera){

            if ((EtempoKO.length()>0)){

            pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
            retardo--;
            }else{
                retardo=0;
            }

        }else{
            if (retardo>0) retardo--;
            pintaSolucion(g);
            if (retardo==0) {
                repaint();
                lanzaURL(urlTempo,destinoTempo);
                // Setting -1 keeps later paints in this mode from opening the URL again.
                retardo=-1;

                animator=null; //FIN DA RUTINA
            }

        }
     }


    }

    /**
     * Draws a framed message box whose top is at altoPantalla/2-50. A message narrower than
     * anchoPantalla-50 gets a one-line box. Longer text is word-wrapped so no line is wider than
     * anchoPantalla-70, and it goes in a box sized from the measured lines.
     */
    public void pintaMensaxe(Graphics g,String mensaxe,Color cor){

    g.setFont(new Font("Arial",Font.PLAIN,tamaFonteMen));



    int conta=0;
    int inicioX=1000;
    int espazo=32;
    int fmetrics=0;
    int posFin=altoPantalla/2-50;

   String palabra="";
   String complemento="";

    // Line spacing below uses tamaFonteAct, so it is set to the message font size.
    tamaFonteAct=tamaFonteMen;
    // Short case worked: a 200-pixel message in a 700-wide area gives an outer box from x=240, 220
    // wide, with an inner background box inset by 5 pixels.
    if (g.getFontMetrics().stringWidth(mensaxe)<anchoPantalla-50){
           g.setColor(cor);
           g.fillRect(anchoPantalla/2-g.getFontMetrics().stringWidth(mensaxe)/2-10, altoPantalla/2-50,g.getFontMetrics().stringWidth(mensaxe)+20,tamaFonteMen+20);
           g.setColor(colorFonte);
           g.drawRect(anchoPantalla/2-g.getFontMetrics().stringWidth(mensaxe)/2-10, altoPantalla/2-50,g.getFontMetrics().stringWidth(mensaxe)+20,tamaFonteMen+20);
           g.setColor(colorFondo);
           g.fillRect(anchoPantalla/2-g.getFontMetrics().stringWidth(mensaxe)/2-5, altoPantalla/2-50+5,g.getFontMetrics().stringWidth(mensaxe)+10,tamaFonteMen+10);
           g.setColor(colorFonte);
           g.drawRect(anchoPantalla/2-g.getFontMetrics().stringWidth(mensaxe)/2-5, altoPantalla/2-50+5,g.getFontMetrics().stringWidth(mensaxe)+10,tamaFonteMen+10);
           g.drawString(mensaxe,anchoPantalla/2-g.getFontMetrics().stringWidth(mensaxe)/2+3, altoPantalla/2-50+tamaFonteMen+10);

    }else {

                    // mensaxe longa: reparte as palabras en varias linas
                    fmetrics=0;
                    // First pass measures. When adding the next word would pass the width limit,
                    // the line built so far sets the box's left edge inicioX and its width
                    // fmetrics. complemento is not reset in this pass, so both come from the first
                    // line that reaches the limit.
                    while (conta<mensaxe.length()){
                        palabra="";
                        while (conta<mensaxe.length()&&mensaxe.charAt(conta)!=espazo){
                            palabra+=""+mensaxe.charAt(conta);
                            conta++;
                        }
                        if (g.getFontMetrics().stringWidth(complemento)+g.getFontMetrics().stringWidth(" ")
                        +g.getFontMetrics().stringWidth(palabra)>anchoPantalla-70){
                            if (anchoPantalla/2-g.getFontMetrics().stringWidth(complemento)/2-10<inicioX){
                                inicioX=anchoPantalla/2-g.getFontMetrics().stringWidth(complemento)/2-10;
                            }
                            if (g.getFontMetrics().stringWidth(complemento)+20>fmetrics){
                                fmetrics=g.getFontMetrics().stringWidth(complemento)+20;
                            }

                        }else{
                            complemento+=" "+palabra;
                        }
                        // Skips the separator after the word.
                        conta++;
                    }

                    complemento="";
                    conta=0;
	      	    g.setColor(colorFonte);

                    // Second pass draws. Each full line goes one line height (font size plus 10)
                    // lower, and the word that did not fit starts the next line; this pass fixes
                    // posFin, the bottom of the text.
                    while(conta<mensaxe.length()){
                        palabra="";
                        while (conta<mensaxe.length()&&mensaxe.charAt(conta)!=espazo){
                            palabra+=""+mensaxe.charAt(conta);
                            conta++;
                        }
                        if (g.getFontMetrics().stringWidth(complemento)+g.getFontMetrics().stringWidth(" ")
                            +g.getFontMetrics().stringWidth(palabra)>anchoPantalla-70){

                            posFin=posFin+tamaFonteAct+10;
                            g.setColor(colorFondo);
                            g.setColor(colorFonte);
                            g.drawString(complemento,inicioX+10,posFin);
                            complemento=palabra;

                        }else{
                            complemento+=" "+palabra;
                        }
                        conta++;
                    }

                    posFin=posFin+tamaFonteAct+10;

                    g.drawString(complemento,inicioX+10,posFin);

                    posFin+=10;

            // The box height is known only after the drawing pass, so the background is filled
            // now, covering that first drawing. The layout is then reset and drawn again on top.
            g.setColor(colorFondo);
            g.fillRect(inicioX,altoPantalla/2-50,fmetrics,posFin-(altoPantalla/2-50));


    conta=0;
    inicioX=1000;
    espazo=32;
    fmetrics=0;
    posFin=altoPantalla/2-50;

   palabra="";
   complemento="";



                    conta=0;
	      	    g.setColor(colorFonte);
                    // Repeats the measuring pass from the reset values, giving the same inicioX
                    // and fmetrics as before.
                    while (conta<mensaxe.length()){
                        palabra="";
                        while (conta<mensaxe.length()&&mensaxe.charAt(conta)!=espazo){
                            palabra+=""+mensaxe.charAt(conta);
                            conta++;
                        }
                        if (g.getFontMetrics().stringWidth(complemento)+g.getFontMetrics().stringWidth(" ")
                        +g.getFontMetrics().stringWidth(palabra)>anchoPantalla-70){
                            if (anchoPantalla/2-g.getFontMetrics().stringWidth(complemento)/2-10<inicioX){
                                inicioX=anchoPantalla/2-g.getFontMetrics().stringWidth(complemento)/2-10;
                            }
                            if (g.getFontMetrics().stringWidth(complemento)+20>fmetrics){
                                fmetrics=g.getFontMetrics().stringWidth(complemento)+20;
                            }

                        }else{
                            complemento+=" "+palabra;
                        }
                        conta++;
                    }

                    complemento="";
                    conta=0;
	      	    g.setColor(colorFonte);

                    while(conta<mensaxe.length()){
                        palabra="";
                        while (conta<mensaxe.length()&&mensaxe.charAt(conta)!=espazo){
                            palabra+=""+mensaxe.charAt(conta);
                            conta++;
                        }
                        if (g.getFontMetrics().stringWidth(complemento)+g.getFontMetrics().stringWidth(" ")
                            +g.getFontMetrics().stringWidth(palabra)>anchoPantalla-70){

                            posFin=posFin+tamaFonteAct+10;
                            g.setColor(colorFondo);
                            g.setColor(colorFonte);
                            g.drawString(complemento,inicioX+10,posFin);
                            complemento=palabra;

                        }else{
                            complemento+=" "+palabra;
                        }
                        conta++;
                    }

                    posFin=posFin+tamaFonteAct+10;

                    g.drawString(complemento,inicioX+10,posFin);

                    posFin+=10;
                    // A light grey band offset by 2 pixels along the bottom and right edges forms
                    // a shadow. Four bars in the given colour then form a 5-pixel frame, with
                    // outlines inside and out.
                    g.setColor(Color.LIGHT_GRAY);

                    g.fillRect(inicioX+2,posFin-5+2,fmetrics,5);
                    g.fillRect(inicioX+fmetrics-5+2,altoPantalla/2-50+2,5,posFin-(altoPantalla/2-50));


                    g.setColor(cor);
                    g.fillRect(inicioX,altoPantalla/2-50,fmetrics,5);
                    g.fillRect(inicioX,altoPantalla/2-50,5,posFin-(altoPantalla/2-50));
                    g.fillRect(inicioX,posFin-5,fmetrics,5);
                    g.fillRect(inicioX+fmetrics-5,altoPantalla/2-50,5,posFin-(altoPantalla/2-50));

                    g.setColor(colorFonte);
                    g.drawRect(inicioX,altoPantalla/2-50,fmetrics,posFin-(altoPantalla/2-50));
                    g.drawRect(inicioX+5,altoPantalla/2-50+5,fmetrics-10,posFin-(altoPantalla/2-50)-10);

      }

    }


    /**
     * Plays a sound resource found by name through the class loader, fetching the clip on each
     * call; an empty name does nothing.
     */
    public void lanzaSon(String arquivo){
        if  (arquivo.length()>0) {

		AudioClip sonido =
			getAudioClip(getClass().getClassLoader().getResource(arquivo),arquivo);
		sonido.play();


        }

    }


    /**
     * Carries out a configured navigation. Names beginning with jsA or jsR, in any case, call the
     * page's avanza() or recarga(); anything else is opened as a URL in the window chosen by
     * cualFrame. An empty string does nothing, and a non-empty one needs at least three characters
     * for the prefix test.
     */
    public void lanzaURL(String url,int cualFrame){
        URL mimeURL=null;
        AppletContext ap = getAppletContext();
        if  (url.length()>0) {
		if (url.substring(0,3).equalsIgnoreCase("jsA")||
			url.substring(0,3).equalsIgnoreCase("jsR")){
		        JSObject win;
    			win = JSObject.getWindow( this );
    			JSObject doc;
    			JSObject locat;
    			doc = (JSObject)win.getMember( "document" );
    			locat = (JSObject)doc.getMember( "location" );
			if (url.substring(0,3).equalsIgnoreCase("jsA"))
				win.eval( "avanza()" );

			if (url.substring(0,3).equalsIgnoreCase("jsR"))
				win.eval( "recarga()" );

		}else{

	        	try        {
	                     // Addresses without an http or https scheme are taken relative to the
	                     // applet's code base. A malformed one only shows a status message and
	                     // opens nothing.
	                     if (!url.startsWith("http://") && !url.startsWith("https://"))
	                        mimeURL = new URL(getCodeBase() + url);
	                     else
	                        mimeURL=new URL(url);

       		  	} catch (MalformedURLException e)
        	         { showStatus("URL error: " + url);
	                 }
        	        // cualFrame 0, 1 and 2 give a new window, the same frame and the parent frame;
        	        // other values open nothing.
        	        if (mimeURL != null)
                	 { if (cualFrame == 0)
                       		ap.showDocument(mimeURL, "_blank");
                   	   if (cualFrame == 1)
                	        ap.showDocument(mimeURL, "_self");
	                   if (cualFrame == 2)
        	                ap.showDocument(mimeURL, "_parent");
        	         }
		}
        }

    }


    /**
     * Paints the summary over the whole area: a title, the failed checks, and the elapsed seconds
     * from tempoInicio, which must already hold elapsed milliseconds. The seconds print as a
     * double, so 45230 ms gives 45.23.
     */
    public void pintaResumen(Graphics g){



        g.setColor(colorFondo);
        g.fillRect(0, 0, anchoPantalla, altoPantalla);
   		Font titulo=new Font("Arial",
      		Font.PLAIN,
      		24);
  		Font texto=new Font("Arial",
      		Font.PLAIN,
      		16);

                g.setColor(colorFonte);
                g.setFont(titulo);
                g.setColor(colorSeleccion);
                g.drawString(Eresumo,20,30);

                g.setFont(texto);
                g.setColor(colorFonte);
                g.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
                g.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,70);


    }


   /**
    * Draws each cell's current image centred in its 150-pixel cell, four cells per row in two
    * rows. Each cell gets an outline, and the hovered cell also gets a numbered circle. A held
    * image is drawn last at the pointer.
    */
   public void pintaImaxes(Graphics g){

        int posx=0;
        int posy=0;
        int posIma=0;

    	   Font ff18=new Font("Arial",
      		Font.PLAIN,
      		30);

        g.setColor(colorBoton);

	Image Ima=Ima01;
        for (int p=0;p<numImaxes;p++){
            if (xogo[p]==0) Ima=Ima01;
            if (xogo[p]==1) Ima=Ima02;
            if (xogo[p]==2) Ima=Ima03;
            if (xogo[p]==3) Ima=Ima04;
            if (xogo[p]==4) Ima=Ima05;
            if (xogo[p]==5) Ima=Ima06;
            if (xogo[p]==6) Ima=Ima07;
            if (xogo[p]==7) Ima=Ima08;

            if (p<4){
                // Centring: an image 120 pixels wide in cell 1 goes to x=150+(150-120)/2=165. The
                // vertical offset uses posy, which moves to the second row at the fifth cell.
                posIma=p*150+(150-Ima.getWidth(this))/2;
            }else{
                posIma=(p-4)*150+(150-Ima.getWidth(this))/2;
            }
            g.drawImage(Ima,posIma,posy+(150-Ima.getHeight(this))/2,this);

 // Circulito de numeros
            if (p==escollido){
           	g.setColor(colorBoton);
           	g.setFont(ff18);
                if (p<4){
                 g.fillOval(55+p*150,55,40,40);
                 g.setColor(colorSeleccion);
                 g.drawString(String.valueOf(p+1),55+p*150+10,85);
                }else{
                 g.fillOval(55+(p-4)*150,205,40,40);
                 g.setColor(colorSeleccion);
                 g.drawString(String.valueOf(p+1),55+(p-4)*150+10,235);
                }
                      // Sets the outline colour: the selection colour for the hovered cell, the
                      // button colour for the others.
                      g.setColor(colorSeleccion);
                }else{
                g.setColor(colorBoton);
            }
            g.drawRect(posx,posy,149,149);
            posx=posx+150;
             // After four cells posx reaches 600, and the layout wraps to the second row.
             if (posx>=600){
             	posy=150;
              	posx=0;
             }
         }



    // The held image is drawn unscaled with its top-left corner at the pointer, after all cells,
    // so it covers them.
    if (agarraMan==1) {
          if (xogo[agarrado]==0) Ima=Ima01;
           if (xogo[agarrado]==1) Ima=Ima02;
           if (xogo[agarrado]==2) Ima=Ima03;
           if (xogo[agarrado]==3) Ima=Ima04;
           if (xogo[agarrado]==4) Ima=Ima05;
           if (xogo[agarrado]==5) Ima=Ima06;
           if (xogo[agarrado]==6) Ima=Ima07;
           if (xogo[agarrado]==7) Ima=Ima08;

    	g.drawImage(Ima,posicionX,posicionY,this);
    }


      }


      /**
       * Draws the 80x68 check button with a '?' label at the bottom of the right column, starting
       * 80 pixels above the bottom edge, inside the band that moveRato and pulsaRato test.
       * Hovering swaps the outer and inner colours and drops the label's white shadow.
       */
      public void pintaBoton(Graphics g){
      	int pos=altoPantalla-80;
        Font ff18=new Font("Arial",
      	Font.PLAIN,
      	50);
      	if (encimaBoton==0){

          	g.setFont(ff18);
       	   	g.setColor(colorBoton);
        	g.fill3DRect(marxeD, pos, 80 ,68, true);
          	g.setColor(colorSeleccion);
          	g.fill3DRect(marxeD+10, pos+10, 60 ,48, true);
           	g.setColor(colorFonte);
           	g.draw3DRect(marxeD, pos, 80 ,68, true);
          	g.draw3DRect(marxeD+10, pos+10, 60 ,48, true);
		g.setColor(Color.white);
		g.drawString("?",marxeD+27, pos+52);
	   	g.setColor(colorFonte);
          	g.drawString("?",marxeD+25, pos+50);

      } else {
                g.setFont(ff18);
        	g.setColor(colorSeleccion);
       		g.fill3DRect(marxeD, pos, 80 ,68, true);
       		g.setColor(colorBoton);
        	g.fill3DRect(marxeD+10, pos+10, 60 ,48, true);
           	g.setColor(colorFonte);
            	g.draw3DRect(marxeD, pos, 80 ,68, true);
       		g.draw3DRect(marxeD+10, pos+10, 60 ,48, true);
	   	g.setColor(colorFonte);
        	g.drawString("?",marxeD+25, pos+50);
	}

      }


     /**
      * Same layout as pintaImaxes, but cell p shows image p, the solved order; mode 5 uses it
      * after a time-out. It ignores xogo and the held image.
      */
     public void pintaSolucion(Graphics g){

        int posx=0;
        int posy=0;
        int posIma=0;
       	Font ff18=new Font("Arial",
      	Font.PLAIN,
      	30);

        g.setColor(colorBoton);

	Image Ima=Ima01;
        for (int p=0;p<numImaxes;p++){
            if (p==0) Ima=Ima01;
            if (p==1) Ima=Ima02;
            if (p==2) Ima=Ima03;
            if (p==3) Ima=Ima04;
            if (p==4) Ima=Ima05;
            if (p==5) Ima=Ima06;
            if (p==6) Ima=Ima07;
            if (p==7) Ima=Ima08;

            if (p<4){
                posIma=p*150+(150-Ima.getWidth(this))/2;
            }else{
                posIma=(p-4)*150+(150-Ima.getWidth(this))/2;
            }
            g.drawImage(Ima,posIma,posy+(150-Ima.getHeight(this))/2,this);

 // Circulito de numeros
            if (p==escollido){
           	g.setColor(colorBoton);
           	g.setFont(ff18);
                if (p<4){
                 g.fillOval(55+p*150,55,40,40);
                 g.setColor(colorSeleccion);
                 g.drawString(String.valueOf(p+1),55+p*150+10,85);
                }else{
                 g.fillOval(55+(p-4)*150,205,40,40);
                 g.setColor(colorSeleccion);
                 g.drawString(String.valueOf(p+1),55+(p-4)*150+10,235);
                }
                      g.setColor(colorSeleccion);
                }else{
                g.setColor(colorBoton);
            }
            g.drawRect(posx,posy,149,149);
            posx=posx+150;
             if (posx>=600){
             	posy=150;
              	posx=0;
             }
         }



     }



   /**
    * Draws the timer panel at the top of the right column: a black disc with a gradient pie of
    * grao degrees. grao=360*tempo/tempoInicial, so 90 seconds left out of 360 gives 90 degrees,
    * and tempoInicial must be non-zero. It leaves profundidade at 95 for the next panel.
    */
   public void pintaTempo(Graphics g){

   		profundidade=0;
        	Graphics2D g2 = (Graphics2D) g;
            	GradientPaint gp = new GradientPaint(marxeD+40, 70,Color.white,
		marxeD+40, 0,colorSeleccion);

            	Font ff=new Font("Arial",Font.PLAIN,10);
            	Font ff3=new Font( "Helvetica", Font.PLAIN, 12 );


		 	int grao=360*tempo/tempoInicial;
			g.setColor(Color.black);
 			g.drawRect(marxeD,0+profundidade,80,90);
            		g.setColor(colorBoton);
            		g.fill3DRect(marxeD+2,2+profundidade,76,86,true);

     		 	g.setColor(Color.black);
            		g.fillOval(marxeD+10,19+profundidade,60,60);
			g2.setColor(Color.white);
		        g2.drawArc(marxeD+10,19+profundidade,60,60,0, 360);

           		g2.setPaint(gp);
            		g2.fillArc(marxeD+14,23+profundidade,52,52,0, grao);
            		g.setColor(colorFonte);
           		g.setFont(ff);
            		g.drawString(Etempo, marxeD+4, 14+profundidade);
            		g.setFont(ff3);
			profundidade+=95;

    }


   /**
    * Draws the attempts panel with the count of failed checks at offset profundidade. The panel
    * sits below the timer when the timer is shown and at the top otherwise, because profundidade
    * is reset here only when the timer is off.
    */
   public void pintaIntentos(Graphics g){

 		Font ff=new Font( "Arial", Font.PLAIN, 15 );
 		Font ff2=new Font( "Arial", Font.PLAIN, 10 );
 		Font ff3=new Font( "Arial", Font.PLAIN, 32 );

        if (!controloTempo) profundidade=0;
        if (modoIntentos==1){
            	g.setColor(Color.black);
            	g.drawRect(marxeD, 0+profundidade, 80 ,70);
            	g.setColor(colorBoton);
            	g.fill3DRect(marxeD+2, 2+profundidade, 76,66,true);
		g.setColor(Color.white);
		g.drawLine(marxeD+6,18+profundidade,marxeD+6+66, 18+profundidade);
            	g.fill3DRect(marxeD+6, 22+profundidade 	, 69,43,true);
           	g.setColor(colorFonte);
           	g.setFont(ff2);
           	g.drawString(Eintentos,marxeD+4,14+profundidade );
           	g.setFont(ff3);
   		g.setColor(new Color(0,0,0));
           	g.drawString(String.valueOf(intentos),marxeD+18,58+profundidade);
		profundidade+=75;
	}

   }



    /**
     * Tracks the pointer: stores its position for dragging, sets escollido to the occupied cell
     * under it, and flags whether it is over the check button. The cell tests use strict bounds,
     * so a pointer exactly on a border such as x=150 selects no cell. Cells holding 9000 fail the
     * xogo[p]<8 test and are skipped.
     */
    private void moveRato(MouseEvent evt) {

        int posicionX=evt.getX();
        int posicionY=evt.getY();
        posY=posicionY;
        escollido=8000;

                   this.posicionX=posicionX;
                   this.posicionY=posicionY;

                if (posicionX<150 && posicionY<150){
                    if (xogo[0]<8) escollido=0;
                }

                if (posicionX>150 && posicionX<300 && posicionY<150){
                    if (xogo[1]<8) escollido=1;
                }

                if (posicionX>300 && posicionX<450 && posicionY<150){
                    if (xogo[2]<8) escollido=2;
                }

                 if (posicionX>450 && posicionX<600 && posicionY<150){
                    if (xogo[3]<8) escollido=3;
                }

                if (posicionX<150 && posicionY>150){
                    if (xogo[4]<8) escollido=4;
                }

                if (posicionX>150 && posicionX<300 && posicionY>150 && posicionY<300){
                    if (xogo[5]<8) escollido=5;
                }

                if (posicionX>300 && posicionX<450 && posicionY>150 && posicionY<300){
                    if (xogo[6]<8) escollido=6;
                }

                 if (posicionX>450 && posicionX<600 && posicionY>150&& posicionY<300){
                    if (xogo[7]<8) escollido=7;
                }
		// The hand cursor marks the button only during play. Anywhere else the default cursor is
		// restored, which also replaces the hand set while an image is held.
		if (posicionX>marxeD &&posicionX<marxeD+80 && posicionY>altoPantalla-80 && posicionY<altoPantalla){
			encimaBoton=1;
			if (modoXogo==0) setCursor(c_man);
		}else {
			encimaBoton=0;
			setCursor(c_punta);
		}




    }

    /**
     * Handles a click in one of three ways. While the start overlay shows, any click hides it,
     * moves mode 500 to play and restarts the clock. Left of marxeD, a first click on an occupied
     * cell picks up its image and a second swaps the two cells; clicking the same cell twice just
     * drops the image. In the bottom band of the right column during play, it checks the order.
     */
    private void pulsaRato(MouseEvent evt) {

        int posicionX=evt.getX();
        int posicionY=evt.getY();


        if (ponInicio==0) {
		ponInicio=1;
		if (modoXogo==500) modoXogo=0;
		horaInicio=dameSegundos();
       	}else if (posicionX<marxeD){


                if (escollido<8){
                    if (agarraMan==0){
                        agarraMan=1;
                        agarrado=escollido;
                        setCursor(c_man);
                    }else{
                        if (escollido<8){
                            int copi=xogo[escollido];
                            xogo[escollido]=xogo[agarrado];
                            xogo[agarrado]=copi;
                            agarraMan=0;
                            setCursor(c_punta);
                        }
                    }
                }
        }else if (posicionY>altoPantalla-80 && modoXogo==0){

            // cx stays 1 only if every cell v holds image v; for example, xogo={0,2,1} fails at
            // v=1. Success adds sumaScorm. Failure counts an attempt and subtracts quitaScorm.
            // Either way paintFrame takes over with retardo set to espera.
            int cx=1;
            for (int v=0;v<numImaxes;v++){
                if (xogo[v]!=v) cx=0;
            }
            if (cx==1){
                puntuacionTotal=puntuacionTotal+sumaScorm; // suma a puntuacion de acerto do scorm
                retardo=espera;
                modoXogo=2;
            }else{
                intentos++;
                puntuacionTotal=puntuacionTotal-quitaScorm; // resta a puntuacion de erro do scorm

                retardo=espera;
                modoXogo=1;



            }
        }



    }

    /**
     * Called by paintFrame when the mode has changed. With self-assessment on, it passes the
     * whole-number score, the attempts and a state word to the page's actualizaInfoAct. Modes map
     * to exec (0), erro (1), ok (2), and temp for any value above 2, including the initial 500.
     * Recording the mode afterwards makes it fire once per change.
     */
    public void actualizaInformacion(){




	if (haiAvaliacion){
 		JSObject win = JSObject.getWindow(this);
		String estadoActual="ini";
                if (modoXogo==0)estadoActual="exec";
                if (modoXogo==1)estadoActual="erro";
                if (modoXogo==2)estadoActual="ok";
		if (modoXogo>2)estadoActual="temp";
                // The cast truncates toward zero, so 2.7 reports 2 and -1.5 reports -1.
                int puntos=(int)puntuacionTotal;
		win.eval( "actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+estadoActual+"\")");
	}
	modoXogoAntiguo=modoXogo;

	
    }
             
    /**
     * Returns the local time of day in seconds since midnight, from 0 to 86399; for example,
     * 09:30:15 gives 34215. Callers handle the wrap at midnight.
     */
    public int dameSegundos(){
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY)*3600+now.get(Calendar.MINUTE)*60+now.get(Calendar.SECOND);

    }


 }
