/*
 * Runs a word-classification activity as a Swing applet: a text read from the parametros.cfg
 * resource is split into words, laid out and justified, and the player tags each word with one of
 * up to three coloured groups, or clears it, then presses the "?" button to compare the tags with
 * the stored solution. cargaParametros fills the fields, init sizes the layout and restores SCORM
 * state, and calculaPosicions places the words. From then on a thread repaints every delay
 * milliseconds, and paintFrame acts as a state machine keyed by modoXogo. The mouse handlers only
 * change shared fields (selPal, selGrupo, situacion, modoXogo, retardo), which the next frame
 * reads. Results reach the page through JSObject calls for SCORM and the evaluation hooks, and end
 * states can play a sound and open a URL.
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
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import javax.swing.JApplet;

import netscape.javascript.JSObject;

public class ArdoraSelPal extends JApplet implements Runnable {

    /**
     * Turns on the SCORM calls made through the page's doLMSGetValue and doLMSSetValue functions;
     * paintFrame sets it back to false after writing a final status, so later frames stop
     * reporting.
     */
    boolean ActScorm = false;
    /**
     * Points added to puntuacionTotal on a correct check, while quitaScorm below is taken away on
     * each wrong one; e.g. 10 and 2 with two wrong checks before the right one give 0 - 2 - 2 + 10
     * = 6.
     */
    double sumaScorm = 0;
	double quitaScorm = 0;
	/**
	 * Running score; while ActScorm holds, paintFrame writes it to cmi.core.score.raw on every
	 * frame, but only when it is above -1.
	 */
	double  puntuacionTotal = 0; 
	/**
	 * Set false by a '1' in FacerSiFeita; when false and the LMS already reports completed, init
	 * restores the stored score and jumps straight to the success state instead of starting over.
	 */
	boolean facerSiFeitaScorm = true;
	/**
	 * False (a '1' in SCORMBen_ptos) replaces the running score with benPuntuaScorm when the
	 * activity is solved.
	 */
	boolean benPtosScorm = true;
	double benPuntuaScorm = 0;
	/**
	 * False (a '1' in FacerSiErro) makes init reopen a failed activity in its failure state,
	 * timeout or attempts, with the stored score.
	 */
	boolean facerSiErroScorm = true;
	/**
	 * False (a '1' in SCORMMal_ptos) forces the reported score to 0 on any failure.
	 */
	boolean malPtosScorm = true;
	String fun;
	String estado = ""; 
    Math m;


        /**
         * Applet size in pixels; static, and replaced by PantaX and PantaY while the config is
         * read, before init sizes the back buffer from it.
         */
        static int anchoPantalla = 700;
	static int altoPantalla = 350;
        //altura ocupada polos paneis da dereita
        int profundidade =0;
	String urlFelicitacion;
        String urlTempo;
        String urlErro;
	String urlIntentos;
        /**
         * Window target for each end URL, passed to lanzaURL: 0 opens _blank, 1 _self, 2 _parent;
         * any other ComboX character leaves 0.
         */
        int destinoFelicitacion;
	int destinoTempo;
	int destinoErro;
        int destinoIntentos;
	/**
	 * Milliseconds between frames in run; init sets it to 100, so a message countdown of 30 frames
	 * lasts about three seconds.
	 */
	int delay;

        // Recursos
	int frame = 0;
	Image escondida;
        /**
         * Back buffer drawn by paintFrame and copied to the screen in update; offGraphics is
         * fetched anew from it on every frame.
         */
        Image offImage;
        Graphics offGraphics;
	/**
	 * Drawing thread; run keeps looping only while the running thread is the one this field holds,
	 * so setting it to null, in stop or at an end state, ends the loop after the current frame.
	 */
	Thread animator;

        //Operación
        int proba=0;
	int latido=260;
	String Etempo;
	String Ecorrecto;
        String EtempoKO;
	String EintentosMen;
        String Eintentos;
	String EComenzar;
	String Eacertos;
        /**
         * 1 when exceeding maxIntentos wrong checks ends the activity; 0 lets the player keep
         * trying.
         */
        int rematarIntentos;
        /**
         * Seconds left, recomputed each frame in mode 0 as tempoXogo minus elapsed wall-clock
         * seconds; tempoInicial keeps the configured total that scales the dial.
         */
        int tempo;
	int tempoInicial;
        int bonificacion;
	/**
	 * 1 shows the attempts panel in the right-hand column.
	 */
	int modoIntentos;
        int tamaFonteAct;
        int tamaFonteMen;
	/**
	 * What a timeout does: 0 ends with failure (mode 3), 1 shows the message and restarts the
	 * clock (mode 4), 2 shows the message and then the solution before ending (mode 5).
	 */
	int modoTempo;
	int ModoSolucion;
	int maxIntentos;
	/**
	 * True shows the countdown dial and enforces the time limit; with it or the attempts panel on,
	 * the text area loses 90 pixels on the right for the panel column.
	 */
	boolean controloTempo;
        boolean teclado;

        String frase1;
        String frase2;
	String frase3;
	String Eresumo;

        // Configuracions
        int  fondoR; int fondoG; int fondoB;
        int seleccionR; int seleccionG; int seleccionB;
        int botonR; int botonG; int botonB;
        int fonteR; int fonteG; int fonteB;

        // Cores
        Color colorFondo;
	Color colorSeleccion;
        Color colorBoton;
        Color colorFonte;

        //BD
	String[][] Parrafos;
        int parellas =0;

	int PosY; int PosX;
	Math aleatorio;
        int escollido = 5000;
        /**
         * 1 while the pointer is over the "?" button; pintaBoton switches to its highlighted look,
         * and pulsaRato treats the click as a check request.
         */
        int encimaBoton= 0;
	String Merro1;
	/**
	 * Frames a message stays on screen after a check; TempoMensa sets it together with
	 * esperaMensaxe, so both hold the same value, and pulsaRato copies it into retardo.
	 */
	int espera = 30;
	/**
	 * Besides the states listed below, 500 means the start overlay is waiting for a click;
	 * paintFrame runs none of its state branches then, so the clock is not checked. Mode 4 returns
	 * to play and mode 5 shows the solution before ending.
	 */
	int modoXogo = 500; // 00 Xogando
							// 01 Erro
							// 02 Felicitacion
							// 03 04 05 Fin do tempo

	int retardo = 0;
	/**
	 * Wrong checks made so far; shown in the attempts panel and compared against maxIntentos. init
	 * sets it to 999 when the LMS reports a failure not caused by time.
	 */
	int intentos = 0;
	int indiceAnimacion = 0;
	int lineaAnimacion = 0;
	/**
	 * Timestamp in ms taken when the applet object is created; at the end of a success with
	 * porResumo it is turned into elapsed ms for pintaResumen.
	 */
	double tempoInicio = System.currentTimeMillis();
	boolean porResumo = false;
	int marxenDereito = 100;
	/**
	 * Right edge of the text area: anchoPantalla, or anchoPantalla - 90 when the side panels are
	 * shown (set in init); words wrap at marxeD - 10, and the panels and the button are drawn from
	 * this x.
	 */
	int marxeD = 605;
	String nomeFonte = "Arial";
        protected static final Cursor c_man = new Cursor (Cursor.HAND_CURSOR); 
        protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);
	int retardoEspera = 0;
	int cantos = 0;
	/**
	 * Frames each end message is shown, from TempoMensa; mode 5 uses twice this many, half for the
	 * message and half for the solution.
	 */
	int esperaMensaxe = 30;
	int negrita = 0;
	/**
	 * Lowest y for the button row, so that the row starts below the side panels: init adds 95 for
	 * the clock and 75 for the attempts box.
	 */
	int minimoProfundidade=0;

    //Panel seleccion palabras
	String textoPlano;
    /**
     * Word tables, indexed in text order with 100 entries each: palabras holds the text (unused
     * slots keep "~"), posXPal the x pixel and posYPal the 1-based line, solucion the expected
     * group and situacion the group the player set, where 0 means none.
     */
    String[] palabras;
    String[] grupo1;
    String[] grupo2;
    String[] grupo3;
    int[] posXPal;
	int[] posYPal;
	int[] solucion;
	int[] situacion;
	/**
	 * Index of the last word, not a count; loops over words run to totalPalabras + 1.
	 */
	int totalPalabras = 0;
	/**
	 * Word under the pointer, set by moveRato and -1 when there is none; pulsaRato tags this word
	 * on a click.
	 */
	int selPal = -1;
	int F1R;
	int F1G;
	int F1B;
	int S1R;
	int S1G;
	int S1B;
	int F2R;
	int F2G;
	int F2B;
	int S2R;
	int S2G;
	int S2B;
	int F3R;
	int F3G;
	int F3B;
	int S3R;
	int S3G;
	int S3B;
	/**
	 * colorF1 to colorF3 are the text colours and colorS1 to colorS3 the background colours of
	 * groups 1 to 3, built from the F and S components read from the config.
	 */
	Color colorF1; Color colorF2; Color colorF3;
	Color colorS1; Color colorS2; Color colorS3;
	/**
	 * Group a click assigns: 1 to 3, or 0 for the eraser, which sets a word back to untagged.
	 */
	int selGrupo = 1;
	String Titulo1;
	String Titulo2;
	String Titulo3;
	/**
	 * Top y of the two rows of group swatches, set by pintaTableiro each frame and used by the
	 * mouse handlers for hit tests; row 2 sits 25 pixels below row 1.
	 */
	int botonsFila1Y = 0;
	int botonsFila2Y = 0;

	//Audio
	String felicitacionAudio = "";
	String tempoAudio = "";
	String intentosAudio = "";
	String erroAudio = "";
	 
	//Inicio
	int ponInicio = 0;
	/**
	 * 1 (from EComenzar) asks for a start overlay, which cargaParametros only honours when the
	 * time limit is on.
	 */
	int botonComenzar = 0;
	String etiquetaComenzar;
	
    /**
     * Mode seen on the previous frame; paintFrame calls actualizaInformacion whenever modoXogo
     * differs from it.
     */
    int modoXogoAntiguo = 0;
	
	/**
	 * True when the page provides the evaluation hooks iniciaActividade and actualizaInfoAct.
	 */
	boolean haiAvaliacion = false;
	
	/**
	 * tempoXogo is the time limit in seconds from TempoInicial; horaInicio is the
	 * seconds-since-midnight value when timing started, reset on the start click and after a mode
	 * 4 restart.
	 */
	int tempoXogo = 0;
	int horaInicio;
	
	/**
	 * Order matters: parameters come first because they set the screen size, font and flags that
	 * the margins, buffer and word layout below depend on; SCORM state is read before the first
	 * frame so a finished activity can reopen in its end state.
	 */
	public void init() {
	 teclado = false;
	 setFocusable(true);
	 Titulo1 = "";
	 Titulo2 = "";
	 Titulo3 = "";
	 System.gc();

	 horaInicio = dameSegundos() ;

  	  delay = 100;
	  getContentPane().setLayout(null);

	  // Three group lists of eight and word tables of 100 entries, filled with "~" or 0 so that
	  // unused slots are skipped when drawing.
	  grupo1  = new String[8];
	  grupo2  = new String[8];
	  grupo3  = new String[8];
	  palabras  = new String[100];
	  posXPal  = new int[100];
	  posYPal  = new int[100];
	  solucion  = new int[100];
	  situacion  = new int[100];



	  for (int i=0; i<8; i++) { grupo1[i]="~"; grupo2[i]="~"; grupo3[i]="~"; }
	  for (int i=0; i<100; i++) { palabras[i]="~"; posXPal[i]=0; posYPal[i]=0; situacion[i]=0; solucion[i]=0;}

       //Recoller parametros
	 cargaParametros();
	 // Without the clock or the attempts panel the text may use the full width; otherwise a
	 // 90-pixel column is kept for the panels and the button row is pushed below their heights,
	 // e.g. both panels give minimoProfundidade 170.
	 if (!controloTempo  && modoIntentos !=1) {
		marxeD = anchoPantalla;
	 }
	 else
	 {
		marxeD = anchoPantalla - 90;
		if (controloTempo) { minimoProfundidade = minimoProfundidade + 95; }
		if (modoIntentos ==1) { minimoProfundidade = minimoProfundidade + 75; }
	 }


     Font fuente = new Font(nomeFonte, negrita, tamaFonteAct);
	 retardoEspera = espera;
     this.resize(anchoPantalla, altoPantalla);
     // Sized after cargaParametros, which may have changed anchoPantalla and altoPantalla.
     offImage = createImage(anchoPantalla, altoPantalla);
     // The listeners only update shared fields; the drawing thread picks up the change on its next
     // frame.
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
	// Tells the hosting page that the activity has started.
	if (haiAvaliacion) {
		 JSObject win = JSObject.getWindow(this);
		 win.eval("iniciaActividade()");
	}

	if (ActScorm ) { 
	JSObject win = JSObject.getWindow(this);
	
	// Clears cmi.core.exit, then branches on the stored lesson status to reopen the activity where
	// it ended or to reset the score to 0.
	fun = "\"cmi.core.exit\", \"\"";
	win.eval("doLMSSetValue("+fun+")");

	   // A completed activity either reopens in the success state (mode 2) with its stored score
	   // or starts again with score 0, depending on facerSiFeitaScorm.
	   if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")) {
           if (!facerSiFeitaScorm) {
					fun = "\"cmi.core.score.raw\"";
					puntuacionTotal = Double.parseDouble( win.eval("doLMSGetValue("+fun+")").toString());
					modoXogo=2;
					retardo = esperaMensaxe;
				}
				else {
					puntuacionTotal = 0;
					fun = "\"cmi.core.score.raw\", 0";
					win.eval("doLMSSetValue("+fun+")");
				}
				}
	else if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")) {
		   // A failure stored with location "time" reopens in the timeout state (mode 3); any
		   // other failure reopens as out of attempts through intentos 999, which exceeds
		   // maxIntentos whenever that limit is lower.
		   if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")) {
				if (!facerSiErroScorm) {
					fun = "\"cmi.core.score.raw\"";
					puntuacionTotal = Double.parseDouble( win.eval("doLMSGetValue("+fun+")").toString());
					modoXogo=3;
					retardo = esperaMensaxe;
				}
				else {
					puntuacionTotal = 0;
					fun = "\"cmi.core.score.raw\", 0";
					win.eval("doLMSSetValue("+fun+")");
				}
			}
		   else {
				if (!facerSiErroScorm) {
					fun = "\"cmi.core.score.raw\"";
					puntuacionTotal = Double.parseDouble( win.eval("doLMSGetValue("+fun+")").toString());     
					intentos = 999;
					retardo = esperaMensaxe;
					modoXogo = 1;
				}
				else {
					puntuacionTotal = 0;
					fun = "\"cmi.core.score.raw\", 0";
					win.eval("doLMSSetValue("+fun+")");
				}
			}
	  }
	  else {
		
		 // A fresh activity: blank location, status incomplete, score 0.
		 fun = "\"cmi.core.lesson_location\", \" \"";
		 win.eval("doLMSSetValue("+fun+")");
		 
		 fun = "\"cmi.core.lesson_status\", \"incomplete\"";
		 win.eval("doLMSSetValue("+fun+")");
		 puntuacionTotal = 0;
		 fun = "\"cmi.core.score.raw\", 0";
		 win.eval("doLMSSetValue("+fun+")");
	  }
	} 

	// Needs textoPlano from the config and marxeD as set above.
	calculaPosicions();
    }

     /**
      * Reads parametros.cfg twice: first to take the charset name from the first line after its
      * eighth character, then again with that charset. Each key is matched by the start of the
      * line and its value starts at column 26; most values drop the last character of the line,
      * while Etempo and Resumo keep it. Lines with no known key are ignored, and a key that
      * appears twice keeps its last value.
      */
     public void cargaParametros() {
	 String linhaGot;
	 String cadena = "";
	String charCode ="";
		try {
			InputStream inPut = ArdoraSelPal.class.getResourceAsStream("parametros.cfg");
			BufferedReader in = new BufferedReader(new InputStreamReader(inPut));
			String linha = in.readLine();
			charCode = linha.substring(8,linha.length()).toString().trim();
		}
		catch (IOException e) { System.out.print(e+ "Erro Cargando Charset"); }

		try {
			InputStream inPut = ArdoraSelPal.class.getResourceAsStream("parametros.cfg");
			BufferedReader in = new BufferedReader( new InputStreamReader(inPut,charCode) );
			int indiceCarga =  64;

			while ( (linhaGot = in.readLine()) != null ) {
				linhaGot.trim();


				// Column 26 holds a single flag character; here a character other than '0' or '1'
				// leaves the previous value.
				if (linhaGot.startsWith("AutoAvaliacion ")) {
					if (linhaGot.charAt(26) == '0') { haiAvaliacion = false; }
					if (linhaGot.charAt(26) == '1') { haiAvaliacion = true; }
				} 				         


				if (linhaGot.startsWith("FrasePlana ")) {
                                  textoPlano = linhaGot.substring(26, linhaGot.length()-1);
				}

				int auxPal = 0;

				// List values are items each ended by '#', with '}' right after the last '#'. An
				// empty item leaves its solucion slot at 0 but still advances the index, e.g.
				// "1#2##3#}" sets slots 0, 1 and 3 to 1, 2 and 3.
				if (linhaGot.startsWith("Posicion ")) {
				  char separador = '#'; char fin = '}';
					for (int nc=26;linhaGot.charAt(nc)!=fin;nc++) {
					    cadena = ""; 
					    while (linhaGot.charAt(nc)!=separador) { cadena = cadena +linhaGot.charAt(nc); nc++; }
						if (cadena.length()>0) {
							solucion[auxPal] = Integer.parseInt(cadena);
						}
					    auxPal++;
					}
				}

				auxPal = 0;

                // The first item of a group list is its title; later items fill the group array
                // from index 0, which has room for eight.
                if (linhaGot.startsWith("Grupo1 ")) {
                  char separador = '#'; char fin = '}';
					for (int nc=26;linhaGot.charAt(nc)!=fin;nc++) {
					    cadena = ""; 
					    while (linhaGot.charAt(nc)!=separador) { cadena = cadena +linhaGot.charAt(nc); nc++; }
					    if (auxPal == 0) { Titulo1 = cadena; } else { grupo1[auxPal-1] = cadena; }
					    auxPal++;
					}
				}

				cadena = "";				
				auxPal = 0;
                if (linhaGot.startsWith("Grupo2 ")) {
                  char separador = '#'; char fin = '}';
					for (int nc=26;linhaGot.charAt(nc)!=fin;nc++) {
					    cadena = ""; 
					    while (linhaGot.charAt(nc)!=separador) { cadena = cadena +linhaGot.charAt(nc); nc++; }
					    if (auxPal == 0) { Titulo2 = cadena; } else { grupo2[auxPal-1] = cadena; }
					    auxPal++;
					}
				}
				cadena = "";				
				auxPal = 0;
                if (linhaGot.startsWith("Grupo3 ")) {
                  char separador = '#'; char fin = '}';
					for (int nc=26;linhaGot.charAt(nc)!=fin;nc++) {
					    cadena = ""; 
					    while (linhaGot.charAt(nc)!=separador) { cadena = cadena +linhaGot.charAt(nc); nc++; }
					    if (auxPal == 0) { Titulo3 = cadena; } else { grupo3[auxPal-1] = cadena; }
					    auxPal++;
					}

				}

                if (linhaGot.startsWith("F1R ")) { F1R = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("F1G ")) { F1G = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("F1B ")) { F1B = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("S1R ")) { S1R = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("S1G ")) { S1G = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("S1B ")) { S1B = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("F2R ")) { F2R = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("F2G ")) { F2G = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("F2B ")) { F2B = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("S2R ")) { S2R = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("S2G ")) { S2G = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("S2B ")) { S2B = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("F3R ")) { F3R = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("F3G ")) { F3G = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("F3B ")) { F3B = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("S3R ")) { S3R = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("S3G ")) { S3G = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
                if (linhaGot.startsWith("S3B ")) { S3B = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
				// Rebuilt after every line, so the colours end up from the last components read.
				colorF1 = new Color(F1R,F1G,F1B); colorS1 = new Color(S1R,S1G,S1B); 
				colorF2 = new Color(F2R,F2G,F2B);  colorS2 = new Color(S2R,S2G,S2B); 
				colorF3 = new Color(F3R,F3G,F3B); colorS3 = new Color(S3R,S3G,S3B); 


		//Parametros de cores
		                if (linhaGot.startsWith("FondoR ")) { fondoR = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
		                if (linhaGot.startsWith("FondoG ")) { fondoG = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
		                if (linhaGot.startsWith("FondoB ")) { fondoB = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }

		                if (linhaGot.startsWith("SeleccionR ")) { seleccionR = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
		                if (linhaGot.startsWith("SeleccionG ")) { seleccionG = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
		                if (linhaGot.startsWith("SeleccionB ")) { seleccionB = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }

		                if (linhaGot.startsWith("BotonR ")) { botonR = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
		                if (linhaGot.startsWith("BotonG ")) { botonG = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
		                if (linhaGot.startsWith("BotonB ")) { botonB = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }

		                if (linhaGot.startsWith("FonteR ")) { fonteR = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
		                if (linhaGot.startsWith("FonteG ")) { fonteG = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }
		                if (linhaGot.startsWith("FonteB ")) { fonteB = Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1) ); }

		                if (linhaGot.startsWith("NegritaAct ")) { if (linhaGot.charAt(26)== '0') { negrita = Font.PLAIN; }
		                if (linhaGot.charAt(26)== '1') { negrita = Font.BOLD; } }
		                // Size is 10 plus twice the single digit at column 26, e.g. 3 gives 16
		                // points.
		                if (linhaGot.startsWith("tamaAct ")) { tamaFonteAct = 10 + (2*Integer.parseInt(linhaGot.substring(26, 27))); }
		                if (linhaGot.startsWith("tamaMensaxe ")) { tamaFonteMen = 10 + (2*Integer.parseInt(linhaGot.substring(26, 27))); }
		                if (linhaGot.startsWith("MensaxeFelicitacion ")) { Ecorrecto = linhaGot.substring(26, linhaGot.length()-1); }
		                if (linhaGot.startsWith("MensaxeTempo ")) { EtempoKO = linhaGot.substring(26, linhaGot.length()-1); }
		                if (linhaGot.startsWith("MensaxeIntentos ")) { EintentosMen= linhaGot.substring(26, linhaGot.length()-1); }
		                if (linhaGot.startsWith("MErro_1 ")) { Merro1 = linhaGot.substring(26, linhaGot.length()-1); }
				if (linhaGot.startsWith("CheckScorm ")) { ActScorm = false; if (linhaGot.charAt(26)== '1') {ActScorm = true; } } 
			    // A '1' in the file turns these flags false, so the stored flag reads the other
			    // way round.
			    if (linhaGot.startsWith("FacerSiFeita ")) { facerSiFeitaScorm = ((linhaGot.charAt(26)== '1') ?( false):(true)); } 
				if (linhaGot.startsWith("SumaPun ")) { sumaScorm = Double.parseDouble( linhaGot.substring(26,linhaGot.length()-1)); } 
				if (linhaGot.startsWith("QuitaPun ")) { quitaScorm = Double.parseDouble( linhaGot.substring(26,linhaGot.length()-1)); } 
				if (linhaGot.startsWith("FacerSiErro ")) { facerSiErroScorm = ((linhaGot.charAt(26)== '1') ?( false):(true)); } 
				if (linhaGot.startsWith("SCORMBen_ptos ")) { benPtosScorm = ((linhaGot.charAt(26)== '1') ?( false):(true)); } 
				if (linhaGot.startsWith("SCORMB_puntuacion ")) { benPuntuaScorm = Double.parseDouble( linhaGot.substring(26,linhaGot.length()-1)); } 
				if (linhaGot.startsWith("SCORMMal_ptos ")) { malPtosScorm = ((linhaGot.charAt(26)== '1') ?( false):(true)); } 
				if (linhaGot.startsWith("URLFelicitacion ")) { urlFelicitacion = linhaGot.substring(26,linhaGot.length()-1); } 
				if (linhaGot.startsWith("URLTempo ")) { urlTempo = linhaGot.substring(26,linhaGot.length()-1); } 
				if (linhaGot.startsWith("URLErro ")) { urlErro = linhaGot.substring(26,linhaGot.length()-1); } 
				if (linhaGot.startsWith("URLIntentos ")) { urlIntentos = linhaGot.substring(26,linhaGot.length()-1); } 

				// Each ComboX key picks a window target: '1' and '2' map to 1 and 2, anything else
				// to 0.
				if (linhaGot.startsWith("ComboFelicitacion ")) {
       			 	destinoFelicitacion = 0;
					if (linhaGot.charAt(26) == '1') { destinoFelicitacion = 1; }
					if (linhaGot.charAt(26) == '2') { destinoFelicitacion = 2; }
				}
				if (linhaGot.startsWith("ComboTempo ")) {
       			 	destinoTempo = 0;
					if (linhaGot.charAt(26) == '1') { destinoTempo = 1; }
					if (linhaGot.charAt(26) == '2') { destinoTempo = 2; }
				}
				if (linhaGot.startsWith("ComboErro ")) {
       			 	destinoErro = 0;
					if (linhaGot.charAt(26) == '1') { destinoErro = 1; }
					if (linhaGot.charAt(26) == '2') { destinoErro = 2; }
				}
				if (linhaGot.startsWith("ComboIntentos ")) {
       			 	destinoIntentos = 0;
					if (linhaGot.charAt(26) == '1') { destinoIntentos = 1; }
					if (linhaGot.charAt(26) == '2') { destinoIntentos = 2; }
				}
				// These two keep the whole rest of the line, unlike the other text values.
				if (linhaGot.startsWith("Etempo ")) { Etempo= linhaGot.substring(26, linhaGot.length()); }
				if (linhaGot.startsWith("Resumo ")) { Eresumo = linhaGot.substring(26, linhaGot.length()); }
				if (linhaGot.startsWith("Eacertos ")) { Eacertos= linhaGot.substring(26, linhaGot.length()-1); }
				if (linhaGot.startsWith("PTeclado ")) { if (linhaGot.charAt(26)== '1') {teclado = true;  } if (linhaGot.charAt(26)== '0') {teclado = false; }}
				if (linhaGot.startsWith("PanelIntentosRematar ")) { if (linhaGot.charAt(26)== '1') { rematarIntentos = 1; } if (linhaGot.charAt(26)== '0') { rematarIntentos = 0; } }
				// The limit is copied to tempo, tempoInicial and tempoXogo.
				if (linhaGot.startsWith("TempoInicial ")) { tempo =  Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1)) ; tempoInicial = tempo; tempoXogo = tempo; }
				if (linhaGot.startsWith("TempoBonificacion ")) { bonificacion =  Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1)) ; }
				if (linhaGot.startsWith("PanelIntentos ")) { if (linhaGot.charAt(26)== '1') { modoIntentos = 1; } if (linhaGot.charAt(26)== '0') { modoIntentos = 0; } }
				if (linhaGot.startsWith("PanelResumo ")) { if (linhaGot.charAt(26)== '1') { porResumo = true; } if (linhaGot.charAt(26)== '0') { porResumo = false; } }
				if (linhaGot.startsWith("Eintentos ")) { Eintentos= linhaGot.substring(26, linhaGot.length()-1); }
				if (linhaGot.startsWith("PanelOpcionTempo ")) { if (linhaGot.charAt(26)== '0') {modoTempo = 0;} if (linhaGot.charAt(26)== '1') {modoTempo = 1;} if (linhaGot.charAt(26)== '2') {modoTempo = 2;} }
				if (linhaGot.startsWith("Completa1Metodo ")) { if (linhaGot.charAt(26)== '0') {ModoSolucion = 0;} if (linhaGot.charAt(26)== '1') {ModoSolucion = 1;} }
				if (linhaGot.startsWith("PanelTempo ")) { if (linhaGot.charAt(26)== '1') {controloTempo = true;  } if (linhaGot.charAt(26)== '0') {controloTempo = false; }}
				if (linhaGot.startsWith("maxIntentos ")) { maxIntentos =  Integer.parseInt(linhaGot.substring(26, linhaGot.length()-1)) ; }
				if (linhaGot.startsWith("PantaX ")) { anchoPantalla = Integer.parseInt(linhaGot.substring(26, linhaGot.length() -1) ); } 
				if (linhaGot.startsWith("PantaY ")) { altoPantalla = Integer.parseInt( linhaGot.substring(26, linhaGot.length()-1) ); }	

				// Path Audios 
				if (linhaGot.startsWith("limpaFelAudio ")) { felicitacionAudio = linhaGot.substring(26,linhaGot.length()-1).trim(); } 
				if (linhaGot.startsWith("limpaTemAudio ")) { tempoAudio = linhaGot.substring(26,linhaGot.length()-1).trim(); } 
				if (linhaGot.startsWith("limpaIntAudio ")) { intentosAudio = linhaGot.substring(26,linhaGot.length()-1).trim(); } 
				if (linhaGot.startsWith("limpaErrAudio ")) { erroAudio = linhaGot.substring(26,linhaGot.length()-1).trim(); } 

				// Message time in frames, copied to espera as well.
				if (linhaGot.startsWith("TempoMensa ")) { esperaMensaxe = Integer.parseInt( linhaGot.substring(26, linhaGot.length()-1) ); espera = esperaMensaxe; } 
				if (linhaGot.startsWith("EComenzar ")) { if (linhaGot.charAt(26)== '1') {botonComenzar = 1;} if (linhaGot.charAt(26)== '0') {botonComenzar = 0;} } 
				if (linhaGot.startsWith("EtiquetaComenzar ")) { etiquetaComenzar =linhaGot.substring(26, linhaGot.length()-1); }
				
			}
		}
		catch (IOException e) { System.out.print(e+ "Erro en carga de parmetros"); }
	// The shared colours are built after the whole file is read.
	colorFondo = new Color(fondoR, fondoG, fondoB);
	colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
	colorBoton = new Color(botonR, botonG, botonB); ;
	colorFonte = new Color(fonteR, fonteG, fonteB);
	// Only with the time limit on can the start overlay be used; then modoXogo stays 500 until the
	// first click. In every other case play starts at once in mode 0.
	if (controloTempo) {
	// opción comenzar o xogo
	if (  botonComenzar == 0 ) { ponInicio = 1; modoXogo = 0; } 
	else  {ponInicio = 0; }
	}
	else { ponInicio = 1; modoXogo = 0; }
    }
        /**
         * Dropping the reference makes run leave its loop; the thread is not interrupted.
         */
        public void stop() {
	animator = null;
    }

    public void start() {
        // Each start makes a new thread; an older one stops once animator no longer refers to it.
        animator = new Thread(this, "Ardora");
        animator.start();
    }

    /**
     * Paces frames at a fixed rate: the target time advances by delay each turn and the sleep
     * covers only what remains, so a slow frame is followed by a shorter sleep, or none.
     */
    public void run() {
        long tiempoAntes = System.currentTimeMillis();
        while (Thread.currentThread() == animator) {
            repaint();
            try {
                tiempoAntes += delay;
                Thread.sleep(Math.max(0, tiempoAntes - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
            frame++;
        }
    }

    /**
     * Clears the back buffer to the background, lets paintFrame draw the whole frame, then copies
     * it to the screen in one step; paint goes through here too.
     */
    public void update(Graphics g) {
       offGraphics = offImage.getGraphics();
       offGraphics.setColor(colorFondo);
       offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
       paintFrame(offGraphics);
       g.drawImage(offImage, 0, 0, null);
    }

    public void paint(Graphics g) {
        update(g);
    }


	/**
	 * Draws every word, tagged words on their group's background and the hovered word larger in
	 * the current group's colours, then the "?" button, its frame and the group swatches under the
	 * text. The swatch rows' y is stored here for the mouse handlers, so hit tests follow the last
	 * frame drawn.
	 */
	public void pintaTableiro(Graphics g) {
	 Font fuenteAct = new Font(nomeFonte, negrita, tamaFonteAct);
	 Font fuenteActS = new Font(nomeFonte, negrita, tamaFonteAct+2);
	 Font fuenteMen = new Font(nomeFonte, negrita, 12);
	g.setFont(fuenteAct);
	int ancho = 0;
	    ancho = 0;
	int altura = 0;
	g.setColor(colorFondo);
	g.fillRect(0,0,anchoPantalla,altoPantalla);

	for (int i = 0;i < 100; i++) {
	if (palabras[i]!="~") {
		g.setFont(fuenteAct);
		ancho = g.getFontMetrics().stringWidth(palabras[i]);

			if (situacion[i] == 0) { g.setColor(colorFonte); }
			if (situacion[i] == 1) { g.setColor(colorS1); g.fillRect(posXPal[i],(posYPal[i]-1) * tamaFonteAct+15,ancho,tamaFonteAct+5); g.setColor(colorF1); }
			if (situacion[i] == 2) { g.setColor(colorS2); g.fillRect(posXPal[i],(posYPal[i]-1) * tamaFonteAct+15,ancho,tamaFonteAct+5); g.setColor(colorF2); }
			if (situacion[i] == 3) { g.setColor(colorS3); g.fillRect(posXPal[i],(posYPal[i]-1) * tamaFonteAct+15,ancho,tamaFonteAct+5); g.setColor(colorF3); }
			
			g.drawString(palabras[i], posXPal[i],posYPal[i] * tamaFonteAct+15);
			// Ends as the baseline of the last drawn word, which sits on the bottom line.
			altura = posYPal[i] * tamaFonteAct + 15;
		if (i == selPal) {

			g.setFont(fuenteActS);
			ancho = g.getFontMetrics().stringWidth(palabras[i]);
			if (selGrupo == 1) { g.setColor(colorS1); g.fillRect(posXPal[i],(posYPal[i]-1) * tamaFonteAct+15,ancho,tamaFonteAct+5); g.setColor(colorF1); g.drawString(palabras[i], posXPal[i],posYPal[i] * tamaFonteAct+15); } 
			if (selGrupo == 2) { g.setColor(colorS2); g.fillRect(posXPal[i],(posYPal[i]-1) * tamaFonteAct+15,ancho,tamaFonteAct+5); g.setColor(colorF2); g.drawString(palabras[i], posXPal[i],posYPal[i] * tamaFonteAct+15); } 
			if (selGrupo == 3) { g.setColor(colorS3); g.fillRect(posXPal[i],(posYPal[i]-1) * tamaFonteAct+15,ancho,tamaFonteAct+5); g.setColor(colorF3); g.drawString(palabras[i], posXPal[i],posYPal[i] * tamaFonteAct+15); } 
		}
	}
	}
		altura = altura + tamaFonteAct;
		// The button row goes below the last text line, but never above the side panels' total
		// height.
		if (altura < minimoProfundidade) { altura = minimoProfundidade; }
		// The button sits 90 pixels left of marxeD when the text spans the full width, or in the
		// panel column at marxeD otherwise.
		if (!controloTempo  && modoIntentos !=1) {
			pintaBoton(g,altura,marxeD-90);
			g.setColor(colorFonte);
			g.drawRect(0,altura,marxeD-100,68);
			}
		else {
			pintaBoton(g,altura,marxeD);
			g.setColor(colorFonte);
			g.drawRect(0,altura,marxeD-10,68);
			}


		altura = altura + 10;
		botonsFila1Y = altura; 	
		botonsFila2Y = altura;

		g.setFont(fuenteMen);		
		// Swatches: group 1 at x 10 and group 3 at x 240 on the first row, group 2 at x 10 and the
		// eraser at x 240 on the second; the mouse handlers test the same 20-pixel squares. The
		// selected one gets an outline round its label.
		g.setColor(colorS1); g.fillRect(10,altura,20,20); 
		g.setColor(colorFonte); g.drawString(Titulo1, 35, altura +16);
		if (selGrupo == 1) { g.setColor(colorS1); g.drawRect(33,altura,200,20); }

		// Group 3's swatch is drawn only when a title was read for it.
		if (Titulo3 != "") { g.setColor(colorS3); g.fillRect(240,altura,20,20); g.setColor(colorFonte); g.drawString(Titulo3, 265, altura +16); }
		if (selGrupo == 3) { g.setColor(colorS3); g.drawRect(263,altura,200,20); }

		botonsFila2Y = botonsFila2Y + 25;

		if (Titulo2 != "") { altura = altura + 25; g.setColor(colorS2); g.fillRect(10,altura,20,20); g.setColor(colorFonte); g.drawString(Titulo2, 35, altura +16); }
		if (selGrupo == 2) { g.setColor(colorS2); g.drawRect(33,altura,200,20); }

		//Rectangulo eliminar
		g.setColor(colorFonte);
		g.drawRect(240,botonsFila2Y,20,20);
		g.drawLine(240,botonsFila2Y,260,botonsFila2Y+20);
		g.drawLine(260,botonsFila2Y,240,botonsFila2Y+20);
		if (selGrupo == 0) { g.setColor(colorFonte); g.drawRect(263,botonsFila2Y,200,20); }


	    }

	/**
	 * Spreads the spare width of one line over its gaps, one pixel at a time. It finds the line's
	 * words by scanning posYPal, which calculaPosicions fills in ascending order, then shifts
	 * every word from desp to the end right by one pixel, moving desp on and wrapping it, until
	 * the last word's right edge reaches marxeD - 10. With three words and 6 spare pixels the
	 * second word moves 3 and the third 6, so each gap grows by 3.
	 */
	public void xustifica(int lineaPalabra) {
	int palBase = 0; //primeira de cada liña
	int palFin = 0; //última da liña
	int espacio = 0;
	int anchoFP = 0; 

		// colocar os indices base e fin
			Image supOff = createImage(anchoPantalla, altoPantalla);
			Graphics supOffG = supOff.getGraphics();

			supOffG.setFont(new Font(nomeFonte, negrita, tamaFonteAct));
			palBase=0;
			while (posYPal[palBase]<lineaPalabra) { palBase++;}
			palFin=palBase;
			// palFin stops one past the last word on the line; the word just moved to the next
			// line has a larger posYPal and ends the scan.
			while (posYPal[palFin]==lineaPalabra) { palFin++;}
			anchoFP = supOffG.getFontMetrics().stringWidth(palabras[palFin-1]);
			int desp = palBase+1;

			// unha liña cunha soa palabra non se pode xustificar
			if (palFin - palBase < 2) { return; }

	        	// Each pass moves the last word by one pixel, so the loop runs once per spare
	        	// pixel.
	        	while (posXPal[palFin-1]+anchoFP <  marxeD-10) {
		                        for (int c=desp;c<palFin;c++) {
				posXPal[c]++;
		                        }

		            desp++;
					if (desp==palFin) { desp = palBase+1; }
		        	}
			}


 	 /**
 	  * Splits textoPlano at spaces and '~' and gives each word an x and a 1-based line, measuring
 	  * widths with the activity font on a scratch image. A word that would pass marxeD - 10
 	  * together with a following space moves to x 0 of the next line, and the line it left is
 	  * justified; a '~' ends the line after its word and leaves that line unjustified. Two
 	  * separators in a row store an empty word, which still takes an index in the solution list.
 	  */
 	 public void calculaPosicions() {
		int anchoPalabra = 0;

		Image supOff = createImage(anchoPantalla, altoPantalla);
		Graphics supOffG = supOff.getGraphics();

		supOffG.setFont(new Font(nomeFonte, negrita, tamaFonteAct));
		int npal=0;
		String palabraActual = "";
		posXPal[npal]=0;
		posYPal[npal]=1;
		int y=1;
		int j=0;
		int x=0;
		int dosRetorno = 0;
		while (j<textoPlano.length()) {
			if ((textoPlano.charAt(j)==' ') || (textoPlano.charAt(j)=='~')) {
				posXPal[npal]=x;
				posYPal[npal]=y;
				palabras[npal]=palabraActual;
				totalPalabras=npal;
				
				if (textoPlano.charAt(j)=='~') {
					                                // Line break: a word that does not fit moves down
					                                // and the line it left is justified; either way the
					                                // next word starts on a fresh line.
					                                if ((x+supOffG.getFontMetrics().stringWidth(palabraActual)+supOffG.getFontMetrics().stringWidth(" "))>marxeD-10) {
						x=0;
						y++;
				                                        posXPal[npal]=x;
				                                        posYPal[npal]=y;
						xustifica(y-1);
						y++;
					x=0;
					}
					else { y++; x=0;  }

				   } //salto de liña
				   else {
				// The overflowing word opens the next line, x moves past it, and line y - 1 is
				// justified now that its last word is known.
				if (((x+supOffG.getFontMetrics().stringWidth(palabraActual)+supOffG.getFontMetrics().stringWidth(" "))>marxeD-10)) {
				        x=0;
						y++;
				                        posXPal[npal]=x;
				                        posYPal[npal]=y;
				      x=x+supOffG.getFontMetrics().stringWidth(palabraActual)+supOffG.getFontMetrics().stringWidth(" ");
						xustifica(y-1);
				}
				else {
				x=x+supOffG.getFontMetrics().stringWidth(palabraActual)+supOffG.getFontMetrics().stringWidth(" ");
				}
				}
					
				npal++;
				palabraActual = "";
			}
			else {
			palabraActual = palabraActual + textoPlano.charAt(j) ;
			}
			j++;
		}
		// A last word with no separator after it is placed here; its fit test leaves out the
		// trailing space, and its line is not justified.
		if (palabraActual.length()>0) {
			posXPal[npal]=x;
			posYPal[npal]=y;
			palabras[npal]=palabraActual;
			totalPalabras=npal;
				if ((supOffG.getFontMetrics().stringWidth(palabraActual)+x)>marxeD-10) {
					x = 0;
					y++;
                                        posXPal[npal]=x;
                                        posYPal[npal]=y;
			x=x+supOffG.getFontMetrics().stringWidth(palabraActual)+supOffG.getFontMetrics().stringWidth(" ");
					}
					else {
				x=x+supOffG.getFontMetrics().stringWidth(palabraActual)+supOffG.getFontMetrics().stringWidth(" ");
					}
			npal++;
			palabraActual = "";
		}
	}
    /**
     * A message narrower than anchoPantalla - 50 gets a single-line, double-framed box centred
     * across the width with its top at altoPantalla / 2 - 50. Longer messages are wrapped at
     * spaces (character 32) to anchoPantalla - 70 and laid out twice: the first layout finds the
     * box height, the box is then filled with the background over the text just drawn, and the
     * repeated layout draws the text that stays visible, followed by a grey shadow and a 5-pixel
     * border in cor.
     */
    public void pintaMensaxe(Graphics g, String mensaxe,Color cor) {



	g.setFont(new Font(nomeFonte, Font.PLAIN, tamaFonteMen));
	int marxeE = 1000;
	int marxeDM = 0;
	int actual = 32;
	int marxeDReal = 0;

	int altura = altoPantalla / 2 - 50;

	String f2ca = ""; String f2a = "";
	if (g.getFontMetrics().stringWidth(mensaxe) < anchoPantalla-50) {
	g.setColor(cor); g.fillRect(anchoPantalla /2 - g.getFontMetrics().stringWidth(mensaxe)/2 - 10,altoPantalla/2 - 50,g.getFontMetrics().stringWidth(mensaxe) + 20, tamaFonteMen+20);
	g.setColor(colorFonte); g.drawRect(anchoPantalla /2 - g.getFontMetrics().stringWidth(mensaxe)/2 - 10,altoPantalla/2 - 50,g.getFontMetrics().stringWidth(mensaxe) + 20, tamaFonteMen+20);
	g.setColor(colorFondo); g.fillRect(anchoPantalla /2 - g.getFontMetrics().stringWidth(mensaxe)/2 - 5,altoPantalla/2 - 50 + 5,g.getFontMetrics().stringWidth(mensaxe) + 10, tamaFonteMen+10);
	g.setColor(colorFonte); g.drawRect(anchoPantalla /2 - g.getFontMetrics().stringWidth(mensaxe)/2 - 5,altoPantalla/2 - 50 + 5,g.getFontMetrics().stringWidth(mensaxe) + 10, tamaFonteMen+10);
	g.drawString(mensaxe, anchoPantalla /2 - g.getFontMetrics().stringWidth(mensaxe)/2 + 3,altoPantalla/2 - 50 + tamaFonteMen + 10);
	}
	else {
	int j = 0;

	g.setColor(colorFonte);

	// Measuring pass: each time the next word would overflow, the box's left edge and width are
	// taken from the text gathered so far, keeping the widest.
	while (j<mensaxe.length()) {
		f2ca = "";
		while ((j<mensaxe.length()) && (mensaxe.charAt(j)!=actual) )
                        {
			f2ca = f2ca + mensaxe.charAt(j);
			j++;
		}

		if (g.getFontMetrics().stringWidth(f2a) + g.getFontMetrics().stringWidth(" ") +g.getFontMetrics().stringWidth(f2ca) > anchoPantalla-70)
                   {
		if ((anchoPantalla /2 - g.getFontMetrics().stringWidth(f2a)/2 - 10)< marxeE) { marxeE = anchoPantalla /2 - g.getFontMetrics().stringWidth(f2a)/2 - 10; }
		if ((g.getFontMetrics().stringWidth(f2a) + 20) > marxeDReal) { marxeDReal = g.getFontMetrics().stringWidth(f2a) + 20; }
		}
		else
	        {
		f2a = f2a + " " + f2ca;
		}
		j++;
	}
        //fin limites

	String liña = "";
	j=0;

	g.setColor(colorFonte);

	// Drawing pass: words join the current line until the next one would pass anchoPantalla - 70;
	// then the line is drawn tamaFonteMen + 10 lower and that word starts the next line.
	while (j<mensaxe.length())
                {
		f2ca = "";
		while ((j<mensaxe.length()) && (mensaxe.charAt(j)!=actual))
                        {
			f2ca = f2ca + mensaxe.charAt(j);
			j++;
		}
		if (g.getFontMetrics().stringWidth(liña) + g.getFontMetrics().stringWidth(" ") +g.getFontMetrics().stringWidth(f2ca) > anchoPantalla-70)
                {

				altura = altura + tamaFonteMen + 10;

			g.setColor(colorFondo);
            g.setColor(colorFonte);

			g.drawString(liña,marxeE + 10,altura);
			liña = f2ca;
			}
			else
                        {
			liña = liña + " " + f2ca;
			}
		j++;
	}
	//Escribir a última liña
        altura = altura + tamaFonteMen + 10;
	g.drawString(liña,marxeE + 10,altura);
	altura = altura + 10 ;

	g.setColor(colorFondo);
	// Covers the text drawn so far with the background, now that altura gives the box height; the
	// passes below repeat the layout to draw the text on top.
	g.fillRect(marxeE,altoPantalla/2 - 50,marxeDReal,altura - (altoPantalla/2 - 50));

///// Repetir

/// Inicializar
        marxeE = 1000;
	marxeDM = 0;
	actual = 32;
	marxeDReal = 0;

	 altura = altoPantalla / 2 - 50;

	f2ca = "";
        liña = ""; f2a = "";
	j = 0;

	 g.setColor(colorFonte);
	while ( j<mensaxe.length() ) {
		f2ca = "";
		while ((j<mensaxe.length()) && (mensaxe.charAt(j)!=actual) )
                        {
			f2ca = f2ca + mensaxe.charAt(j);
			j++;
		}

		if (g.getFontMetrics().stringWidth(f2a) + g.getFontMetrics().stringWidth(" ") +g.getFontMetrics().stringWidth(f2ca) > anchoPantalla-70)
                     {
		if ((anchoPantalla /2 - g.getFontMetrics().stringWidth(f2a)/2 - 10)< marxeE) { marxeE = anchoPantalla /2 - g.getFontMetrics().stringWidth(f2a)/2 - 10; }
		if ((g.getFontMetrics().stringWidth(f2a) + 20) > marxeDReal) { marxeDReal = g.getFontMetrics().stringWidth(f2a) + 20; }
		}
		else
	        {
		f2a = f2a + " " + f2ca;
		}
		j++;
	}

	j=0;

	g.setColor(colorFonte);

	while (j<mensaxe.length())
                {
		f2ca = "";
		while ((j<mensaxe.length()) && (mensaxe.charAt(j)!=actual))
                        {
			f2ca = f2ca + mensaxe.charAt(j);
			j++;
		}
		if (g.getFontMetrics().stringWidth(liña) + g.getFontMetrics().stringWidth(" ") +g.getFontMetrics().stringWidth(f2ca) > anchoPantalla-70)
                {

				altura = altura + tamaFonteMen + 10;

			g.setColor(colorFondo);
            g.setColor(colorFonte);

			g.drawString(liña,marxeE + 10,altura);
			liña = f2ca;
			}
			else
                        {
			liña = liña + " " + f2ca;
			}
		j++;
	}
	//Escribir a última liña
        altura = altura + tamaFonteMen + 10;
	g.drawString(liña,marxeE + 10,altura);
	altura = altura + 10 ;
         //Fin repetir parágrafo

    //Cadro do anterior
	g.setColor(Color.LIGHT_GRAY);
	// A light grey strip offset 2 pixels down and right along the bottom and right edges forms the
	// shadow, then the 5-pixel border in cor is drawn over the box edges.
	g.fillRect(marxeE+2,altura-5+2,marxeDReal,5);
	g.fillRect(marxeE+marxeDReal-5+2,altoPantalla/2 - 50 + 2,5,altura - (altoPantalla/2 - 50));

	g.setColor(cor);

	g.fillRect(marxeE,altoPantalla/2 - 50,marxeDReal,5);
	g.fillRect(marxeE,altoPantalla/2 - 50,5,altura - (altoPantalla/2 - 50));
	g.fillRect(marxeE,altura-5,marxeDReal,5);
	g.fillRect(marxeE+marxeDReal-5,altoPantalla/2 - 50,5,altura - (altoPantalla/2 - 50));

	g.setColor(colorFonte);
	g.drawRect(marxeE,altoPantalla/2 - 50,marxeDReal,altura - (altoPantalla/2 - 50));

	g.drawRect(marxeE+5,altoPantalla/2 - 50 + 5,marxeDReal - 10,altura - (altoPantalla/2 - 50) - 10);

	}


    }
	/**
	 * Plays a sound from the classpath; an empty path, the default for every sound, plays nothing.
	 */
	public void lanzaSon(String son) {
  	if (son.length() > 0) {
	      getAudioClip(getClass().getClassLoader().getResource(son),son).play();
	}
 }


        //lanzamento da URL dende as condicións
	public void lanzaURL(String lUrl, int fiestra) {
        // Values starting with jsA or jsR, in any case, call the page's avanza() or recarga()
        // instead of navigating. Other values open as absolute http or https URLs, or relative to
        // the code base, in the window chosen by fiestra. An empty value does nothing, and a
        // malformed one only shows a status message.
        URL url = null;
        AppletContext deAppletContext = getAppletContext();

        if ((lUrl.length() > 0)) {
                        if ((lUrl.substring(0,3).equalsIgnoreCase("jsA")) || (lUrl.substring(0,3).equalsIgnoreCase("jsR"))) {
                                JSObject win = JSObject.getWindow(this);
                                JSObject loc = (JSObject) ((JSObject) win.getMember("document")).getMember("location");
                                if (lUrl.substring(0,3).equalsIgnoreCase("jsA")) { win.eval("avanza()"); }
                                if (lUrl.substring(0,3).equalsIgnoreCase("jsR")) { win.eval("recarga()"); }
                        }
                        else
                        {
			              try {
                                       if (lUrl.startsWith("http://") || lUrl.startsWith("https://")){ url = new URL(lUrl); }
                                       else {
  				            url = new URL(getCodeBase() + lUrl);
				            };
				      }
			      catch (MalformedURLException e) {showStatus("URL error: " + lUrl);}
                              if (url!=null) {

                                   if (fiestra == 0) { deAppletContext.showDocument(url, "_blank"); }
                                   if (fiestra == 1) { deAppletContext.showDocument(url, "_self"); }
                                   if (fiestra == 2) { deAppletContext.showDocument(url, "_parent"); }
                              }
                        }
		      }
	}

	// Resumo
	public void pintaResumen(Graphics g) {

	 // Replaces the whole frame with the summary: the title, the wrong-check count and tempoInicio
	 // / 1000 seconds, which paintFrame has just turned into elapsed milliseconds, e.g. 12345 ms
	 // shows 12.345 seg.
	 g.setColor(colorFondo);
	 g.fillRect(0,0,anchoPantalla,altoPantalla);
	 Font aux1 = new Font(nomeFonte, 0, 24);
	 Font aux2 = new Font(nomeFonte, 0, 16);

	 g.setColor(colorFonte);
	 g.setFont(aux1);
	 g.setColor(colorSeleccion);
         g.drawString(Eresumo,20,30);
         g.setFont(aux2);

	 g.setColor(colorFonte);
	 g.drawString(Eintentos + ": " + String.valueOf(intentos),20,50);
	 g.drawString(Etempo + " " + String.valueOf( (tempoInicio/1000) ) + " seg.",20,70);
	}
    /**
     * Called once per frame on the back buffer: draws the board, then the start overlay while
     * ponInicio is 0, pushes the score to SCORM, reports mode changes, and runs the branch for
     * modoXogo. When called from update, g and offGraphics are the same buffer, so both draw to
     * one image.
     */
    public void paintFrame(Graphics g) {

	 pintaTableiro(g);
	//Mensaxe de inicio
	 if ( ponInicio == 0 ) {
	 // Translucent layers (alpha 175 and 235) over the board carry the start label; a click in
	 // pulsaRato removes them.
	 g.setColor(new Color(colorSeleccion.getRed(),colorSeleccion.getGreen(),colorSeleccion.getBlue(),175));
	 g.fill3DRect (0,0,anchoPantalla ,altoPantalla ,true );
	 g.setColor(new Color(colorBoton.getRed(),colorBoton.getGreen(),colorBoton.getBlue(),235));
	 g.fill3DRect (10,10,anchoPantalla - 20,altoPantalla - 20,true );
	 g.setColor(colorFonte);

	 g.setFont(new Font("Arial",Font.PLAIN,tamaFonteAct+2));
         g.drawString(etiquetaComenzar,(anchoPantalla/2) - (g.getFontMetrics().stringWidth(etiquetaComenzar)/2),(altoPantalla/2));


		}

	if (ActScorm) { 
			JSObject win = JSObject.getWindow(this);
			
			if(puntuacionTotal>-1) {
					fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
					win.eval("doLMSSetValue("+fun+")");
			}
		}
	if(modoXogo!=modoXogoAntiguo) {
			actualizaInformacion();
		}

	if (modoXogo == 0) {

	  if (controloTempo) {
	   pintaTempo(offGraphics);
	   
	   //Tempo restante segundo a hora real
	   int horaComprobacion = dameSegundos() ;
	   // Remaining time comes from wall-clock seconds since horaInicio, not from frame counts. The
	   // timeout is detected when it reaches 0 or less.
	   int transcorrido = horaComprobacion - horaInicio;
	   // Seconds since midnight go back to 0 at midnight, and adding a day corrects the
	   // difference, e.g. start 86390 and now 5 give -86385 + 86400 = 15.
	   if (transcorrido < 0) { transcorrido = transcorrido + 24*3600; }
	   tempo = tempoXogo - transcorrido; 
	   
	   // On timeout retardo is primed so the chosen end state plays its sound on its first frame;
	   // mode 5 gets twice the time, for the message plus the solution.
	   if (tempo <= 0) {
	   if (modoTempo == 0) { retardo = esperaMensaxe; modoXogo = 3; }
	   if (modoTempo == 1) { retardo = esperaMensaxe; modoXogo = 4; }
	   if (modoTempo == 2) { retardo = esperaMensaxe*2; modoXogo = 5; }
	   }
	  }
	pintaIntentos(g);

	}
	else if (modoXogo == 1) {
			// With rematarIntentos on, a count above maxIntentos ends the activity: with
			// maxIntentos 3 the fourth wrong check does it, since pulsaRato counts the attempt
			// before this frame.
			if (rematarIntentos == 1) {
				if (intentos > maxIntentos ) {

					// Reports failure with location "attempted" once; clearing ActScorm also stops
					// the per-frame score writes.
					if (ActScorm) { 
						JSObject win = JSObject.getWindow(this);
						
						if (!malPtosScorm) {puntuacionTotal=0;}

						fun = "\"cmi.core.lesson_status\", \"failed\"";
						win.eval("doLMSSetValue("+fun+")");
						
						if(puntuacionTotal>-1) {
							fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
							win.eval("doLMSSetValue("+fun+")");
						}
						 
						fun = "\"cmi.core.lesson_location\", \"attempted\"";
						win.eval("doLMSSetValue("+fun+")");
						ActScorm = false;
					}
					
					// The sound plays on the frame the countdown starts, while retardo still
					// equals its starting value.
					if (retardo == esperaMensaxe) {lanzaSon(intentosAudio);}
					// With no message text the countdown is skipped.
					if ( EintentosMen.length() > 0 )
							{
								pintaMensaxe(g,EintentosMen,colorSeleccion);
								retardo--;
							} else if (retardo > 0) { retardo = 0; }
					// At 0 the end URL opens and the thread stops; retardo -1 keeps this from
					// running again.
					if (retardo == 0) {lanzaURL(urlIntentos,destinoIntentos);animator  = null; retardo = -1; }
						}
					else {
						// Not yet out of attempts: the error message shows, then the error URL
						// opens and play resumes in mode 0 with the tags as they were.
						if (retardo == esperaMensaxe) {lanzaSon(erroAudio);}
						if ( Merro1.length() > 0 )
							{
								pintaMensaxe(g,Merro1,colorSeleccion);
								retardo--;
							} else { retardo = 0; }
						if (retardo == 0) {lanzaURL(urlErro,destinoErro);modoXogo = 0; }
					}
				}
				else {
					// Without an attempt limit every wrong check takes this path.
					if (retardo == esperaMensaxe) {lanzaSon(erroAudio);}
					if ( Merro1.length() > 0 )
							{
								pintaMensaxe(g,Merro1,colorSeleccion);
								retardo--;
							} else { retardo = 0; }
					if (retardo == 0) {lanzaURL(urlErro,destinoErro);modoXogo = 0; }
				}
	}
	else if (modoXogo == 2) {

			if (ActScorm) { 
					JSObject win = JSObject.getWindow(this);
					
					// Success is reported as completed; with benPtosScorm false the score is first
					// replaced by benPuntuaScorm.
					if (!benPtosScorm) {puntuacionTotal=benPuntuaScorm;}
					 
					fun = "\"cmi.core.lesson_status\", \"completed\"";
					win.eval("doLMSSetValue("+fun+")");
					
					if(puntuacionTotal>-1) {
						fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
						win.eval("doLMSSetValue("+fun+")");
					}
					ActScorm = false;
				}
				
	         if (retardo == esperaMensaxe) {lanzaSon(felicitacionAudio);}
	         if ( Ecorrecto.length() > 0 )
				{
					// The success message is framed in the button colour, while the other messages
					// use the selection colour.
					pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
					retardo--;
				} else if (retardo > 0) { retardo = 0; }
	         if (retardo == 0) {lanzaURL(urlFelicitacion,destinoFelicitacion);
		 // With porResumo on, the summary is drawn over this frame before the thread stops, so it
		 // stays on screen.
		 if (porResumo) { tempoInicio = System.currentTimeMillis() - tempoInicio; pintaResumen(g); }
		 animator  = null; retardo = -1; }

	}
	else if (modoXogo == 3) {

			if (ActScorm) { 
					JSObject win = JSObject.getWindow(this);
					
					if (!malPtosScorm) {puntuacionTotal=0;}
				
					fun = "\"cmi.core.lesson_status\", \"failed\"";
					win.eval("doLMSSetValue("+fun+")");
					
					if(puntuacionTotal>-1) {
						fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
						win.eval("doLMSSetValue("+fun+")");
					}
					 
					// Location "time" lets init recognise a timeout failure when the activity is
					// reopened.
					fun = "\"cmi.core.lesson_location\", \"time\"";
					win.eval("doLMSSetValue("+fun+")");
					ActScorm = false;
				}
				
			if (retardo == esperaMensaxe) {lanzaSon(tempoAudio);}
			if ( EtempoKO.length() > 0 )
			{
				pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);       
				retardo--;
			} else if (retardo > 0) { retardo = 0; }
			if (retardo == 0) {lanzaURL(urlTempo,destinoTempo); animator  = null; retardo = -1;}
	}
	else if (modoXogo == 4) {
			if (retardo == esperaMensaxe) {lanzaSon(tempoAudio);}
			if ( EtempoKO.length() > 0 )
			{
				pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
				retardo--;
			} else { retardo = 0; }
			// Mode 4 restarts the clock with the full limit and returns to play; tempoXogo is left
			// as it was.
			if (retardo == 0) {lanzaURL(urlTempo,destinoTempo); modoXogo =0; tempo = tempoInicial;  horaInicio = dameSegundos();}

	}
	else if (modoXogo == 5) {
			if (ActScorm) { 
					JSObject win = JSObject.getWindow(this);
					
					if (!malPtosScorm) {puntuacionTotal=0;}
					
					fun = "\"cmi.core.lesson_status\", \"failed\"";
					win.eval("doLMSSetValue("+fun+")");
					
					if(puntuacionTotal>-1) {
						fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
						win.eval("doLMSSetValue("+fun+")");
					}
					
					fun = "\"cmi.core.lesson_location\", \"time\"";
					win.eval("doLMSSetValue("+fun+")");
					ActScorm = false;
			}
				
			// With esperaMensaxe 30, retardo runs from 60: frames starting at 60 down to 31 show
			// the message, frames starting at 30 down to 1 show the solution, and the URL opens on
			// the last of them. An empty message drops retardo to 0, so the solution shows for a
			// single frame before the end.
			if (retardo == esperaMensaxe*2) {lanzaSon(tempoAudio);}
			if (retardo > esperaMensaxe)  {
			if ( EtempoKO.length() > 0 )
			{
				pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
				retardo--;
			} else { retardo = 0; }
			}
			else {
			if (retardo > 0) {retardo--; }
			     pintaSolucion(g);
			      if (retardo == 0) {
					lanzaURL(urlTempo,destinoTempo);
					animator  = null;
					retardo = -1;
					}
			}
	}
	else if (modoXogo == 6) {

	}
     }
	// Mostrar a solución
	public void pintaSolucion(Graphics g) {
		// Overwrites the player's tags with the expected ones, so the board keeps showing the
		// solution; the only call comes at the end of mode 5.
		for (int i=0;i<100;i++) { situacion[i] = solucion[i]; }
		pintaTableiro(g);
	}


    /**
     * Runs on every pointer move: clears the hover state, then in mode 0 finds the word under the
     * pointer using the same box geometry as pintaTableiro, shows the hand cursor over words,
     * swatches and the button, and sets encimaBoton for the button's hover look.
     */
    private void moveRato(MouseEvent me) {


		Image supOff = createImage(anchoPantalla, altoPantalla);
		Graphics supOffG = supOff.getGraphics();
		int ancho = 0;
		int altura = 0;
		supOffG.setFont(new Font(nomeFonte, negrita, tamaFonteAct));
		int posX = me.getX();
		int posY = me.getY();

		setCursor(c_punta);
		selPal = -1;

		if (modoXogo == 0) {
		for (int i = 0;i < totalPalabras+1; i++) {
			// Widths are measured with the normal activity font, not the enlarged hover font.
			ancho = supOffG.getFontMetrics().stringWidth(palabras[i]);
			if (posX > posXPal[i] && posX < posXPal[i]+ancho && posY > (posYPal[i]-1) * tamaFonteAct+15 && posY < (posYPal[i])*tamaFonteAct+15) { selPal = i; setCursor(c_man); }
		}

		if (posY > botonsFila1Y && posY < botonsFila1Y+20 && posX > 10 && posX < 30) { setCursor(c_man); }
		if (posY > botonsFila2Y && posY < botonsFila2Y+20 && posX > 10 && posX < 30) { setCursor(c_man); }

		//Eliminar 
		if (posY > botonsFila1Y && posY < botonsFila1Y+20 && posX > 240 && posX < 260) { setCursor(c_man); }
		if (posY > botonsFila2Y && posY < botonsFila2Y+20 && posX > 240 && posX < 260) { setCursor(c_man); }
		
		//Boton resposta
		encimaBoton = 0;
		// Button hit area: 80 wide and 60 tall from the first swatch row, at marxeD - 90 or at
		// marxeD, as in pintaTableiro.
		if (!controloTempo  && modoIntentos !=1) { 
			if (posX > marxeD-90 && posX < marxeD-90+80 && posY > botonsFila1Y && posY < botonsFila1Y + 60) { setCursor(c_man); encimaBoton = 1; }
			}
		else { if (posX > marxeD && posX < marxeD+80 && posY > botonsFila1Y && posY < botonsFila1Y + 60) { setCursor(c_man); encimaBoton = 1; }}

	}
	}

    /**
     * The first click while the start overlay shows only dismisses it, starts play and restarts
     * the clock. In mode 0 a click tags the hovered word, changes the selected group, or, on the
     * button, compares situacion with solucion for every index up to totalPalabras; any mismatch
     * counts as a wrong attempt.
     */
    private void pulsaRato(MouseEvent me) {

	int palabrasBen = 1;


		int ancho = 0;
		int altura = 0;
		int posX = me.getX();
		int posY = me.getY();

                setCursor(c_punta);
				if ( ponInicio == 0 ) { ponInicio = 1; if (modoXogo == 500) modoXogo = 0; horaInicio = dameSegundos(); }
				else  {

                if (modoXogo == 0) {
				// Colocar unha palabra na posición selecionada
				if (posX < marxeD && posY < botonsFila1Y-5 && selPal>-1) {
					situacion[selPal] = selGrupo;
				}

				//Seleccionar Grupo
		                if (posY > botonsFila1Y && posY < botonsFila1Y+20 && posX > 10 && posX < 30) { setCursor(c_man); selGrupo = 1; }
		                if (posY > botonsFila2Y && posY < botonsFila2Y+20 && posX > 10 && posX < 30) { setCursor(c_man); selGrupo = 2; }
		                if (posY > botonsFila1Y && posY < botonsFila1Y+20 && posX > 240 && posX < 260) { setCursor(c_man); selGrupo = 3; }
		                if (posY > botonsFila2Y && posY < botonsFila2Y+20 && posX > 240 && posX < 260) { setCursor(c_man); selGrupo = 0; }
			
		
			encimaBoton = 0;
			if (!controloTempo  && modoIntentos !=1) { 
				if (posX > marxeD-90 && posX < marxeD-90+80 && posY > botonsFila1Y && posY < botonsFila1Y + 60) { setCursor(c_man); encimaBoton = 1; }
				}
			else { if (posX > marxeD && posX < marxeD+80 && posY > botonsFila1Y && posY < botonsFila1Y + 60) { setCursor(c_man); encimaBoton = 1; }}
				//Fin clic sobre o botón

		    if (encimaBoton ==1) {
											// Validar
							for (int i = 0;i < totalPalabras+1; i++) {
							// A word whose expected group is 0 has to be left untagged, or erased,
							// for the check to pass.
							if (solucion[i] != situacion[i]) { palabrasBen = 0;}
							}
							
							// Both outcomes prime retardo with espera for the message countdown in
							// paintFrame; the score moves by quitaScorm or by sumaScorm.
							if (palabrasBen == 0) { 
								retardo = espera;
								intentos++;
								modoXogo = 1;
								puntuacionTotal = puntuacionTotal - quitaScorm;
							}
							else { 
								puntuacionTotal = puntuacionTotal + sumaScorm;
								retardo = espera;
								modoXogo = 2; 
							}


											}
											

				} }
										
		}


	//******************************************** Temporizador gradiente



	public void pintaTempo(Graphics g) {

	// Draws the dial at the top of the right-hand column and leaves profundidade at 95, so
	// pintaIntentos, later in the same frame, draws below it. The filled arc spans tempo * 360 /
	// tempoInicial degrees from three o'clock, with integer division, e.g. 45 of 60 seconds gives
	// 270; tempoInicial has to be non-zero here. The fill shades from the selection colour at the
	// top to white at y 70.
	profundidade = 0;
        Graphics2D g2d = (Graphics2D)g;
	GradientPaint gp = new  GradientPaint(marxeD+40, 70, Color.white, marxeD+40, 0, colorSeleccion);
        Font ft = new Font(nomeFonte, Font.PLAIN, 10);
        Font ft1 = new Font("Helvetica", Font.PLAIN, 12);

	int angulo = tempo*360/tempoInicial;

	int topo = profundidade,
            esq = marxeD,
            largo = 80,
            altoCA = 70,
            tang = 60,
            angloInicial = 0,
	    desloc = tang/6;

	  g.setColor( Color.black);
	  g.drawRect(esq,topo,largo,altoCA + 20);
	  g.setColor(colorBoton);
	  g.fill3DRect(esq+2,topo + 2,largo-4,altoCA + 16,true);

	  g.setColor(Color.black);
	  g.fillOval(esq + desloc, topo + desloc + 9, tang, tang);
          g2d.setColor(Color.white);

	  g2d.drawArc(esq + desloc, topo + desloc + 9, tang, tang, 0, 360);
	  g2d.setPaint(gp);
	  g2d.fillArc(esq + desloc + 4, topo + desloc + 13, tang - 8, tang - 8, 0, angulo);
	  g.setColor(colorFonte);
	  g.setFont(ft);
	  g.drawString(Etempo, esq + 4, topo + 14);
	  g.setFont(ft1);

	  profundidade = profundidade + 95;

    }

	public void pintaIntentos(Graphics g) {

	int topo;
	int esq;
        int largo = 80;
        int altoCA = 60;
        int tang = 40;
        int angloInicial = 0;


    Font ft = new Font(nomeFonte, Font.PLAIN, 15);
    Font ft2 = new Font(nomeFonte, Font.PLAIN, 10);
    Font ft3 = new Font(nomeFonte, Font.PLAIN, 32);

	// Without the clock the attempts box starts at the top; with it, pintaTempo has left
	// profundidade at 95.
	if (!controloTempo) { profundidade =  0; }

	if (modoIntentos  == 1) {
	topo = profundidade;

		 esq =  marxeD;

	g.setColor(Color.black);
	g.drawRect(esq,topo,largo,altoCA + 10);
	g.setColor(colorBoton);
        g.fill3DRect(esq+2,topo+2,largo - 4, altoCA + 6,true);


        // Liña
        g.setColor(Color.white);
        g.drawLine(esq+6,topo+18,esq+6+altoCA+6,topo+18);
	// Reflexo cadro branco
	g.fill3DRect(esq+6,topo+22,altoCA + 9,72-29,true);

    g.setColor(colorFonte);
    g.setFont(ft2);
    g.drawString(Eintentos,esq+4,topo+14);
    g.setFont(ft3);
    g.setColor(new Color(0,0,0));

    g.drawString(String.valueOf(intentos),esq+18,topo+tang+18);
	profundidade = profundidade + 75;
	}

    }

	//******************************************* Boton de computación da solución
	public void pintaBoton(Graphics g, int topo, int esq) {
        // Two looks for the 80 by 68 button: the normal one has the selection colour inside the
        // button colour and a white shadow under the "?", and the hovered one swaps the two
        // colours and drops the shadow.
        Font ft2 = new Font(nomeFonte, Font.PLAIN, 50);
		if (encimaBoton  == 0) {
		g.setFont(ft2);
		g.setColor(colorBoton);
		g.fill3DRect (esq,topo, 80,68,true );
		g.setColor(colorSeleccion);
		g.fill3DRect (esq+10,topo+10, 60,48,true );
		g.setColor( colorFonte);
		g.draw3DRect (esq,topo, 80,68,true );
		g.draw3DRect (esq+10,topo+10, 60,48,true );
		g.setColor(Color.white);
		g.drawString("?",esq+27,topo+52);
		g.setColor(colorFonte);
		g.drawString("?",esq+25,topo+50);

		}
		else {
		g.setFont(ft2);
		g.setColor(colorSeleccion);
		g.fill3DRect (esq,topo, 80,68,true );
		g.setColor(colorBoton);
		g.fill3DRect (esq+10,topo+10, 60,48,true );
		g.setColor( colorFonte);
		g.draw3DRect (esq,topo, 80,68,true );
		g.draw3DRect (esq+10,topo+10, 60,48,true );
		g.setColor(colorFonte);
		g.drawString("?",esq+25,topo+50);
		}

	}

        /**
         * Sends the page the score cut to an int, the attempt count and a state word: exec for
         * mode 0, erro for 1, ok for 2 and temp for any higher value, which includes the waiting
         * value 500. modoXogoAntiguo is updated even without the hook, so each change is reported
         * once.
         */
        public void actualizaInformacion( ){
    		if(haiAvaliacion) {
				JSObject win = JSObject.getWindow(this);
				String estado="ini";
				if (modoXogo==0) { estado="exec"; }
				if (modoXogo==1) { estado="erro"; }
				if (modoXogo==2) { estado="ok"; }
				if (modoXogo>2) { estado="temp"; }
				int notaXogo = (int) puntuacionTotal;
				
				win.eval("actualizaInfoAct("+String.valueOf(notaXogo)+","+String.valueOf(intentos)+",\""+estado+"\")");
			}
			modoXogoAntiguo = modoXogo;
		}
	/**
	 * Local time of day in seconds, from 0 to 86399; e.g. 01:02:03 gives 3723.
	 */
	public int dameSegundos( ){
			Calendar ch = Calendar.getInstance();
			int horas = ch.get(Calendar.HOUR_OF_DAY)*3600;
			int minutos = ch.get(Calendar.MINUTE)*60;
			int segundos = ch.get(Calendar.SECOND);
			return horas+minutos+segundos;
		}
	
}
