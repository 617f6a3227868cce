/*
 * Runs a fill-in-the-blanks activity as an applet. cargaParametros reads texts, answer lists and
 * options from parametros.cfg. novoTexto splits each of up to three texts into word slots, where
 * words marked with '$' become blanks, and iniciaPosBotons deals the answers as shuffled buttons
 * in a tray under the text. The player clicks a button to pick it up, moves it with the mouse and
 * clicks a blank to drop it, with answers checked on each drop or by a '?' button. A thread
 * repaints every delay ms, and each paint runs paintFrame, which draws the board and advances the
 * modoXogo state machine through play, error, success and time-out messages. Score and status can
 * be reported to an LMS through JavaScript SCORM calls, and state changes to a page evaluation
 * function.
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

public class ArdoraCompleta0 extends JApplet implements Runnable{

	/**
	 * When on, init restores or resets the LMS state and paintFrame sends the score on every
	 * frame; each final state writes its status once and then turns this off, so later frames send
	 * nothing.
	 */
	boolean ActScorm =false;
	double sumaScorm = 0;
	double quitaScorm = 0;
	double puntuacionTotal = 0;
	String fun;
	boolean facerSiFeitaScorm = true;
	boolean benPtosScorm = true;
	double benPuntuaScorm = 0;
	boolean facerSiErroScorm = true;
	boolean malPtosScorm = true;
	String estado = "";
	 Math m;

	 static int anchoPantalla = 700;
	 static int altoPantalla = 350;

	/**
	 * Next free y in the side column right of marxeD; pintaTempo resets it to 0 and each panel
	 * drawn moves it further down.
	 */
	int profundidade = 0;

	String urlFelicitacion;
	String urlTempo;
	String urlErro;
	String urlIntentos;

	int destinoFelicitacion;
	int destinoTempo;
	int destinoErro;
	int destinoIntentos;

	/**
	 * Milliseconds between frames, set to 100 in init, so a message time counted in frames is in
	 * tenths of a second.
	 */
	int delay;
	int frame = 0;

	Image escondida;

	Image offImage;
	 Graphics offGraphics;
	Thread animator;

	int proba = 0;
	int latido = 260;

	String Etempo;
	String Ecorrecto;
	String EtempoKO;
	String EintentosMen;
	String Eintentos;
	String EComenzar;
	String Eacertos;

	int rematarIntentos;

	int tempo;
	int tempoInicial;
	int bonificacion;

	int modoIntentos;
	int tamaFonteAct;
	int tamaFonteMen;
	int modoTempo;
	int ModoSolucion;
	int maxIntentos;
	boolean controloTempo;
	boolean teclado;
	String frase1;
	String frase2;
	String frase3;
	String Eresumo;

	int fondoR;
	int fondoG;
	int fondoB;
	int seleccionR;
	int seleccionG;
	int seleccionB;
	int botonR;
	int botonG;
	int botonB;
	int fonteR;
	int fonteG;
	int fonteB;

	Color colorFondo;
	Color colorSeleccion;
	Color colorBoton;
	Color colorFonte;

	String Parrafos[][];

	int parellas = 0;
	int PosY;
	int PosX;
	Math aleatorio;
	/**
	 * Index of the button being dragged, or -1 when none is held.
	 */
	int escollido = -1;
	int encimaBoton = 0;
	String Merro1;
	int espera = 0;
	/**
	 * Game state read by paintFrame: 0 play, 1 wrong answer, 2 solved, 3, 4 and 5 the three
	 * time-out outcomes, and 500 waiting for the start click.
	 */
	int modoXogo = 500;
	/**
	 * Frames left for the current message; with delay 100 and esperaMensaxe 30 a message stays
	 * about three seconds.
	 */
	int retardo = 0;
	int intentos = 0;
	int indiceAnimacion = 0;
	int lineaAnimacion = 0;
	/**
	 * Holds the creation time in milliseconds until the success state turns it into the elapsed
	 * time shown by pintaResumen.
	 */
	double tempoInicio = System.currentTimeMillis();
	boolean porResumo = false;
	boolean rematado = false;
	int marxenDereito = 100;
	/**
	 * Right edge of the text area; init sets it to anchoPantalla - 90, e.g. 610 for a width of
	 * 700, leaving a column for the 80 px side panels. Text and tray buttons wrap at marxeD - 10.
	 */
	int marxeD = 605;
			String nomeFonte = "Arial";

	protected static final Cursor c_man = new Cursor(Cursor.HAND_CURSOR);
	protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);
	int retardoEspera = 0;

	int cantos = 0;

	int esperaMensaxe = 30;
	int negrita = 0;

	/**
	 * The slot arrays below share one index per word of the current text, 200 slots in all:
	 * editable marks blanks, posXPal holds x in pixels and posYPal a line number from 1, both -1
	 * while a slot is unplaced.
	 */
	boolean editable[];
	int posXPal[];
	int posYPal[];
	String textoPlano;
	/**
	 * '*wW*' marks an unused slot and '~' a line break.
	 */
	String palabras[];
	String Texto1;
	String Texto2;
	String Texto3;
	int indiceTexto = 0;
	int totalPalabras = 0;
	/**
	 * Answer lists for texts 1 to 3, packed from index 0, with '~' marking an empty entry.
	 */
	String Pal1[];
	String Pal2[];
	String Pal3[];
	/**
	 * Label shown on each tray button after shuffling; 'x0o' marks a free slot while the shuffle
	 * runs.
	 */
	String xogoBotons[];
	/**
	 * Per slot, the word dropped into that blank or '~'; numExercicio holds the index of the
	 * button lying in it, or -1.
	 */
	String exercicio[];
	int numExercicio[];
	/**
	 * Row 0 holds each button's x and row 1 its y, both for the top-left corner; -1 hides the
	 * button.
	 */
	int posicionBotons[][];
	/**
	 * Pixel baseline of the last text line, set by calculaPosicions; the tray and divider are
	 * placed from it.
	 */
	int ultimaLinea = -1;
	boolean automatico = false;
	/**
	 * Set after a wrong automatic drop so that pintaTaboleiro slides the button back into the
	 * tray.
	 */
	boolean devolveInicio = false;
	/**
	 * Answers still to place in automatic mode; reaching 0 loads the next text.
	 */
	int numPalabras = 0;
	Font fonteActividade;
	Font fonteActividade2;
	/**
	 * Common width of every blank and every button, taken from the widest blank of the current
	 * text.
	 */
	int anchoPalabra = 0;
	String comodin = "";
	/**
	 * Top y of the check button, copied from profundidade each time it is drawn and used for its
	 * hit box.
	 */
	int fondoBoton = 0;

	String felicitacionAudio = "";
	String tempoAudio = "";
	String intentosAudio = "";
	String erroAudio = "";
	/**
	 * 0 while the start overlay is shown; the first click sets it to 1.
	 */
	int ponInicio=0;
	int botonComenzar=0;
	String etiquetaComenzar;
	int modoXogoAntiguo=0;
	boolean haiAvaliacion=false;
	int tempoXogo=0;
	/**
	 * Seconds since midnight when the current countdown began; time bonuses are added to it.
	 */
	int horaInicio;

	/**
	 * Sets up the sentinels, reads the parameters, builds the fonts and back buffer, attaches the
	 * mouse handlers, settles the LMS state and loads the first text. start, called after this,
	 * launches the animation thread.
	 */
	public void init() {

		teclado = false;

		setFocusable(true);

		System.gc();

		horaInicio=dameSegundos();

		// 100 ms per frame gives ten repaints a second.
		delay = 100;
		getContentPane().setLayout(null);
		palabras = new String[200];
		exercicio = new String[200];
		numExercicio = new int[200];
		Pal1 = new String[10];
		Pal2 = new String[10];
		Pal3 = new String[10];
		xogoBotons = new String[10];
		editable = new boolean[200];
		posXPal = new int[200];
		posYPal = new int[200];
		posicionBotons = new int[2][10];
		// Every slot starts as unused with no position and no dropped word, so the later loops can
		// rely on the sentinels.
		for ( int i = 0; i < 200; i++)
		{
			palabras[i] = "*wW*";
			exercicio[i] = "~";
			posXPal[i] = -1;
			posYPal[i] = -1;
			editable[i] = false;
			numExercicio[i] = -1;
		}
		for ( int i = 0; i < 10; i++)
		{
			Pal1[i] = "~";
			Pal2[i] = "~";
			Pal3[i] = "~";
			xogoBotons[i] = "~";
			posicionBotons[0][i] = -1;
			posicionBotons[1][i] = -1;
		}

		// Must run before the lines below, which need tamaFonteAct, nomeFonte and the configured
		// screen size.
		cargaParametros();

		// With the configured width known, the text area leaves 90 px on the right for the side
		// panels.
		marxeD = anchoPantalla -90;
		fonteActividade = new Font(nomeFonte, negrita, tamaFonteAct);
		fonteActividade2 = new Font(nomeFonte, negrita, tamaFonteAct - 4);
		retardoEspera = espera;
		resize(anchoPantalla, altoPantalla);
		// The back buffer is created after resize so it matches the configured size that update
		// fills each frame.
		offImage = createImage(anchoPantalla, altoPantalla);

		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e) {
				pulsaRato(e);
			}
		});
		addMouseMotionListener(new MouseMotionAdapter()
		{
			@Override
			public void mouseMoved(MouseEvent e) {
				moveRato(e);
			}
		});

		// Tells the host page that the activity has started.
		if (haiAvaliacion) {
			JSObject win = JSObject.getWindow(this);
			win.eval("iniciaActividade()");
		}

		// Before any text loads, the LMS lesson status decides the start state; cmi.core.exit is
		// cleared first.
		if (ActScorm){
			JSObject win = JSObject.getWindow(this);

				fun = "\"cmi.core.exit\", \"\"";
				win.eval( "doLMSSetValue(" + fun + ")");

				// A completed lesson with facerSiFeitaScorm off goes straight to the success state
				// with the stored score; otherwise the score is reset to 0 and the activity runs
				// again.
				if ((win.eval( "doLMSGetValue(\"cmi.core.lesson_status\")")).toString().equals("completed")){
					if (!facerSiFeitaScorm){
			           fun = "\"cmi.core.score.raw\"";
			            puntuacionTotal = Double.parseDouble((win.eval( "doLMSGetValue(" + fun + ")")).toString());
				        retardo = esperaMensaxe;
				        modoXogo = 2;
					}
					else{
						puntuacionTotal = 0;
						fun = "\"cmi.core.score.raw\", 0"; win.eval( "doLMSSetValue(" + fun + ")");
					}
				}
					else {
				    if ((win.eval( "doLMSGetValue(\"cmi.core.lesson_status\")")).toString().equals("failed")){
				    	// Location 'time' is what the time-out states write, so a failed lesson
				    	// that ran out of time is restored as mode 3, again only with
				    	// facerSiErroScorm off.
				    	if ((win.eval( "doLMSGetValue(\"cmi.core.lesson_location\")")).toString().equals("time"))  {
							if (!facerSiErroScorm){
				        	    fun = "\"cmi.core.score.raw\"";
				        	    puntuacionTotal = Double.parseDouble((win.eval( "doLMSGetValue(" + fun + ")")).toString());
				        	    retardo = esperaMensaxe;
						        modoXogo = 3;
								}
							   else {
								puntuacionTotal = 0;
							    fun = "\"cmi.core.score.raw\", 0"; win.eval( "doLMSSetValue(" + fun + ")");
							   }
							}
				    	else {
							if (!facerSiErroScorm){
				        	    fun = "\"cmi.core.score.raw\"";
				        	    puntuacionTotal = Double.parseDouble((win.eval( "doLMSGetValue(" + fun + ")")).toString());
				        	    // Setting intentos to 999 makes mode 1 take its out-of-attempts
				        	    // ending whenever rematarIntentos is on and maxIntentos is below
				        	    // 999.
				        	    intentos = 999;
				        	    retardo = esperaMensaxe;
						        modoXogo = 1;
								}
							   else {
								puntuacionTotal = 0;
						        fun = "\"cmi.core.score.raw\", 0"; win.eval( "doLMSSetValue(" + fun + ")");
							   }
				    		}
				        }
					else{
					        // Any other status starts a fresh attempt: empty location, status
					        // incomplete and score 0.
					        fun = "\"cmi.core.lesson_location\", \" \""; win.eval( "doLMSSetValue(" + fun + ")");

				        	fun = "\"cmi.core.lesson_status\", \"incomplete\""; win.eval( "doLMSSetValue(" + fun + ")");

							puntuacionTotal = 0;
							fun = "\"cmi.core.score.raw\", 0"; win.eval( "doLMSSetValue(" + fun + ")");

					   }
			    }
				}

		// The first text still loads when a restored end state was chosen, so that state has a
		// board to draw on.
		novoTexto();
	}

	/**
	 * Reads parametros.cfg from the class's resources twice: first to take the charset named on
	 * its first line, then to decode every line with it and set texts, answers, colours, fonts,
	 * timing, messages, outcome targets and SCORM options. Keys are matched as line prefixes
	 * including their trailing space.
	 */
	public void cargaParametros() {

	    int pos = 0;
	    int fin = 0;
	    int sepCampos = 0;

		String parametro;


		String charset = "";

		try {
			InputStream in = ArdoraCompleta0.class.getResourceAsStream("parametros.cfg");

			 BufferedReader dat = new BufferedReader(new InputStreamReader(in));

			  String linea = dat.readLine();

			  // Everything after the eighth character of the first line, trimmed, is the charset
			  // name used for the second read.
			  charset = linea.substring(8,linea.length()).toString().trim();

		} catch (IOException e) {
			System.out.print(e + "Erro Cargando Charset");
		}

		try {
InputStream in = ArdoraCompleta0.class.getResourceAsStream("parametros.cfg");

			BufferedReader dat = new BufferedReader( new InputStreamReader( in,charset) );
			while ((parametro = dat.readLine()) != null) {
		        parametro.trim();

		        	// Each value is read from column 26; most string and number values drop the
		        	// line's last character, while Etempo and Resumo keep it, and single-character
		        	// flags are read at column 26 itself.
		        	if (parametro.startsWith("AutoAvaliacion ")) {
						if (parametro.charAt(26) == '0') {
							haiAvaliacion = false;
						}
						if (parametro.charAt(26) == '1') {
							haiAvaliacion = true;
						}
					}



					if (parametro.startsWith("TempoMensa ")) {
						esperaMensaxe = Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}

					if (parametro.startsWith("Texto1B ")) {
		        		Texto1 = parametro.substring(26,parametro.length() - 1);
					}


					if (parametro.startsWith("Texto2B ")) {
		        		Texto2 = parametro.substring(26,parametro.length() - 1);
					}

					if (parametro.startsWith("Texto3B ")) {
		        		Texto3 = parametro.substring(26,parametro.length() - 1);
					}

				    // Scans from index 26. The characters up to each separator code sepCampos form
				    // one answer, stored in order from Pal1[0]. The list ends when a field would
				    // start with fin. At most 10 answers fit, and they must stay packed from index
				    // 0 because iniciaPosBotons copies Pal1[0] to Pal1[count - 1].
				    if (parametro.startsWith("PanelFrases1 ")) {
						pos = 26;
						fin = 125;
						sepCampos = 35;
					String resposta = "";
					int contadorLinks = 0;
					while (parametro.charAt(pos) != fin ) {
						while (parametro.charAt(pos) != sepCampos) {
							resposta += parametro.charAt(pos);
							pos++;
						}
						resposta.trim();
						if (resposta != ""){
							Pal1[contadorLinks] = resposta;
							resposta = "";
						}
						contadorLinks++;
						pos++;
					}
					pos++;
				 }
					if (parametro.startsWith("PanelFrases2 ")) {
						pos = 26;
						fin = 125;
						sepCampos = 35;
					String resposta = "";
					int contadorLinks = 0;
					while (parametro.charAt(pos) != fin ) {
						while (parametro.charAt(pos) != sepCampos) {
							resposta += parametro.charAt(pos);
							pos++;
						}
						resposta.trim();
						if (resposta != ""){
							Pal2[contadorLinks] = resposta;
							resposta = "";
						}
						contadorLinks++;
						pos++;
					}
					pos++;
				 }
					if (parametro.startsWith("PanelFrases3 ")) {
						pos = 26;
						fin = 125;
						sepCampos = 35;
					String resposta = "";
					int contadorLinks = 0;
					while (parametro.charAt(pos) != fin ) {
						while (parametro.charAt(pos) != sepCampos) {
							resposta += parametro.charAt(pos);
							pos++;
						}
						resposta.trim();
						if (resposta != ""){
							Pal3[contadorLinks] = resposta;
							resposta = "";
						}
						contadorLinks++;
						pos++;
					}
					pos++;
				 }

					if (parametro.startsWith("SimeSol ")) {
						if (parametro.charAt(26) == '0') {
							automatico = false;
						}
						if (parametro.charAt(26) == '1') {
							automatico = true;
						}
					}
					if (parametro.startsWith("FondoR ")) {
						fondoR = Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("FondoG ")) {
						fondoG = Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("FondoB ")) {
						fondoB = Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("SeleccionR ")) {
						seleccionR =Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("SeleccionG ")) {
						seleccionG =Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("SeleccionB ")) {
						seleccionB =Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("BotonR ")) {
						botonR = Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("BotonG ")) {
						botonG =Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("BotonB ")) {
						botonB =Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("FonteR ")) {
						fonteR = Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("FonteG ")) {
						fonteG = Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("FonteB ")) {
						fonteB =Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("NegritaAct ")) {

							if (parametro.charAt(26) == '0') {
								negrita = 0;
							}
							if (parametro.charAt(26) == '1') {
								negrita = 1;
							}
						}
					if (parametro.startsWith("tamaAct ")) {
						// A one-digit size step d gives 10 + 2d points, e.g. 3 gives 16;
						// tamaMensaxe works the same way.
						tamaFonteAct =10 + (2 * Integer.parseInt(parametro.substring(26,27)));

					}
					if (parametro.startsWith("tamaMensaxe ")) {
						tamaFonteMen = 10 + (2 * Integer.parseInt(parametro.substring(26,27)));

					}
					if (parametro.startsWith("MensaxeFelicitacion ")) {
						Ecorrecto = parametro.substring(26,parametro.length() - 1);
					}
					if (parametro.startsWith("MensaxeTempo ")) {
						EtempoKO = parametro.substring(26,parametro.length() - 1);
					}
					if (parametro.startsWith("MensaxeIntentos ")) {
						EintentosMen = parametro.substring(26,parametro.length() - 1);
					}
					if (parametro.startsWith("MErro_1 ")) {
						Merro1 = parametro.substring(26,parametro.length() - 1);
					}
					if (parametro.startsWith("CheckScorm ")) {
						ActScorm = false ;
						if (parametro.charAt(26) == '1') {
							ActScorm = true ;
						}
					}
					// A 1 here turns facerSiFeitaScorm off, which makes init restore a completed
					// result instead of restarting; FacerSiErro, SCORMBen_ptos and SCORMMal_ptos
					// are inverted the same way.
					if (parametro.startsWith("FacerSiFeita ")) {
						facerSiFeitaScorm = true;
						if (parametro.charAt(26) == '1')  {
							facerSiFeitaScorm = false;
						}
					}
					if (parametro.startsWith("SumaPun ")) {
						sumaScorm = Double.parseDouble(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("QuitaPun ")) {
						quitaScorm = Double.parseDouble(parametro.substring(26,parametro.length() - 1));
					}

					if (parametro.startsWith("FacerSiErro ")) {
						facerSiErroScorm = true;
						if (parametro.charAt(26) == '1')  {
							facerSiErroScorm = false;
						}
					}

					if (parametro.startsWith("SCORMBen_ptos ")) {
						benPtosScorm = true;
						if (parametro.charAt(26) == '1')  {
							benPtosScorm = false;
						}
					}


					if (parametro.startsWith("SCORMB_puntuacion ")) {
						benPuntuaScorm = Double.parseDouble(parametro.substring(26,parametro.length() - 1));

					}

					if (parametro.startsWith("SCORMMal_ptos ")) {
						malPtosScorm = true;
						if (parametro.charAt(26) == '1')  {
							malPtosScorm = false;
						}
					}

					if (parametro.startsWith("URLFelicitacion ")) {
						urlFelicitacion = parametro.substring(26,parametro.length() - 1);
					}
					if (parametro.startsWith("URLTempo ")) {
						urlTempo = parametro.substring(26,parametro.length() - 1);
					}
					if (parametro.startsWith("URLErro ")) {
						urlErro = parametro.substring(26,parametro.length() - 1);
					}
					if (parametro.startsWith("URLIntentos ")) {
						urlIntentos = parametro.substring(26,parametro.length() - 1);
					}
					if (parametro.startsWith("ComboFelicitacion ")) {
						destinoFelicitacion = 0;
						if (parametro.charAt(26) == '1') {
							destinoFelicitacion = 1;
						}
						if (parametro.charAt(26) == '2') {
							destinoFelicitacion = 2;
						}
					}
					if (parametro.startsWith("ComboTempo ")) {
						destinoTempo = 0;
						if (parametro.charAt(26) == '1') {
							destinoTempo = 1;
						}
						if (parametro.charAt(26) == '2') {
							destinoTempo = 2;
						}
					}
					if (parametro.startsWith("ComboErro ")) {
						destinoErro = 0;
						if (parametro.charAt(26) == '1') {
							destinoErro = 1;
						}
						if (parametro.charAt(26) == '2') {
							destinoErro = 2;
						}
					}
					if (parametro.startsWith("ComboIntentos ")) {
						destinoIntentos = 0;
						if (parametro.charAt(26) == '1') {
							destinoIntentos = 1;
						}
						if (parametro.charAt(26) == '2') {
							destinoIntentos = 2;
						}
					}
					if (parametro.startsWith("Etempo ")) {
						Etempo = parametro.substring(26,parametro.length());
					}
					if (parametro.startsWith("Resumo ")) {
						Eresumo = parametro.substring(26,parametro.length());
					}
					if (parametro.startsWith("Eacertos ")) {
						Eacertos = parametro.substring(26,parametro.length() - 1);
					}
					if (parametro.startsWith("PTeclado ")) {
						if (parametro.charAt(26) == '1') {
							teclado = true;
						}
						if (parametro.charAt(26) == '0') {
							teclado = false;
						}
					}
					if (parametro.startsWith("PanelIntentosRematar ")) {

						if (parametro.charAt(26) == '1') {
							rematarIntentos = 1;
						}
						if (parametro.charAt(26) == '0') {
							rematarIntentos = 0;
						}
					}
					// The starting time feeds the countdown length, the full value of the clock
					// gauge and the value restored after a mode 4 time-out.
					if (parametro.startsWith("TempoInicial ")) {
						tempo = Integer.parseInt(parametro.substring(26,parametro.length() - 1));
						tempoInicial = tempo;
						tempoXogo=tempo;
					}
					if (parametro.startsWith("TempoBonificacion ")) {
						bonificacion = Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("PanelIntentos ")) {

						if (parametro.charAt(26) == '1') {
							modoIntentos = 1;
						}
						if (parametro.charAt(26) == '0') {
							modoIntentos = 0;
						}
					}
					if (parametro.startsWith("PanelResumo ")) {
						if (parametro.charAt(26) == '1') {
							porResumo= true;
						}
						if (parametro.charAt(26) == '0') {
							porResumo = false;
						}
					}
					if (parametro.startsWith("Eintentos ")) {
						Eintentos = parametro.substring(26,parametro.length() - 1);
					}
					if (parametro.startsWith("PanelOpcionTempo ")) {
						if (parametro.charAt(26) == '0') {
							modoTempo = 0;
						}
						if (parametro.charAt(26) == '1') {
							modoTempo = 1;
						}
						if (parametro.charAt(26) == '2') {
							modoTempo = 2;
						}
					}
					if (parametro.startsWith("Completa1Metodo ")) {

						if (parametro.charAt(26) == '0') {
							ModoSolucion = 0;
						}
						if (parametro.charAt(26) == '1') {
							ModoSolucion = 1;
						}
					}
					if (parametro.startsWith("PanelTempo ")) {

						if (parametro.charAt(26) == '1') {
							controloTempo = true;
						}
						if (parametro.charAt(26) == '0') {
							controloTempo = false;
						}
					}
					if (parametro.startsWith("maxIntentos ")) {
						maxIntentos = Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}

					if (parametro.startsWith("PantaX ")) {
						// PantaX and PantaY replace the static defaults of 700 by 350.
						anchoPantalla = Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}
					if (parametro.startsWith("PantaY ")) {
						altoPantalla = Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}

					if (parametro.startsWith("limpaFelAudio ")) {

						felicitacionAudio = parametro.substring(26,parametro.length() - 1).trim();
					}
					if (parametro.startsWith("limpaTemAudio ")) {

						tempoAudio = parametro.substring(26,parametro.length() - 1).trim();
					}

					if (parametro.startsWith("limpaIntAudio ")) {

						intentosAudio = parametro.substring(26,parametro.length() - 1).trim();
					}

					if (parametro.startsWith("limpaErrAudio ")) {


						erroAudio = parametro.substring(26,parametro.length() - 1).trim();
					}


					if (parametro.startsWith("TempoMensa ")) {
						esperaMensaxe = Integer.parseInt(parametro.substring(26,parametro.length() - 1));
					}

					if (parametro.startsWith("EComenzar ")) {
						if (parametro.charAt(26) == '1') {
							botonComenzar = 1;
						}
						if (parametro.charAt(26) == '0') {
							botonComenzar = 0;
						}
					}
					if (parametro.startsWith("EtiquetaComenzar ")) {
						etiquetaComenzar = parametro.substring(26, parametro.length()-1);
					}
			}
		} catch (IOException e) {
			System.out.print(e + "Erro en carga de parmetros");
		}

		// Colours are built only after all lines are read, so the order of colour keys in the file
		// does not matter; each component must be within 0 to 255 or Color throws.
		colorFondo = new Color(fondoR, fondoG, fondoB);
		colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
		colorBoton = new Color(botonR, botonG, botonB);
		colorFonte = new Color(fonteR, fonteG, fonteB);

		// With time control and the start button enabled, the overlay waits for a click and
		// modoXogo stays 500; in every other case play starts at once.
		if (controloTempo) {
			if ( botonComenzar==0 ) {
				ponInicio=1;
				modoXogo=0;
			}
			else {
				ponInicio=0;
			}
		}
		else {
			ponInicio=1;
			modoXogo=0;
		}
	}
		/**
		 * Loads text indiceTexto (0 to 2) into the slot arrays, lays it out and deals its buttons;
		 * index 3 means all texts are done. The checks are separate ifs, so an empty Texto2 moves
		 * to index 2 and Texto3 is tested in the same call, and an empty Texto3 ends at 3. Texto1
		 * is loaded without an emptiness check. Each load first resets all 200 slots so nothing of
		 * the previous text remains.
		 */
		public void novoTexto () {
			Image imagen = createImage(anchoPantalla,altoPantalla);
			anchoPalabra = 0;
			imagen.getGraphics().setFont(fonteActividade);

		   	if ( indiceTexto == 0 ) {


			    for ( int k = 0; k < 200; k++)
			    {
			    	palabras[k] = "*wW*";
			    	exercicio[k] = "~";
			    	posXPal[k] = -1;
			    	posYPal[k] = -1;
			    	editable[k] = false;
			    	numExercicio[k] = -1;
			    }
			    textoPlano = Texto1.trim();
			    cargaPalabras();
			    	}
		   	if ( indiceTexto == 1) {

				    if ( Texto2.trim().length() == 0) {
				    	indiceTexto = 2;
				    }
				    else{
				    for ( int k = 0; k < 200; k++)
				    {
				    	palabras[k] = "*wW*";
				    	exercicio[k] = "~";
				    	posXPal[k] = -1;
				    	posYPal[k] = -1;
				    	editable[k] = false;
				    	numExercicio[k] = -1;
				    }
				    textoPlano = Texto2.trim();

				    cargaPalabras();


				    }
		   	}
		   	if ( indiceTexto == 2 )  {

				    if ( Texto3.trim().length() == 0) {
				    	indiceTexto = 3;
				    }
				    else{
				    for ( int k = 0; k < 200; k++)
				    {
				    	palabras[k] = "*wW*";
				    	exercicio[k] = "~";
				    	posXPal[k] = -1;
				    	posYPal[k] = -1;
				    	editable[k] = false;
				    	numExercicio[k] = -1;
				    }
				    textoPlano = Texto3.trim();

				    cargaPalabras();


				    }
		   	}
		   	// All texts done: one more sumaScorm is added on top of whatever the caller added for
		   	// the last answer, and the success state starts with a full message countdown.
		   	if ( indiceTexto == 3 ) {
		   		puntuacionTotal = puntuacionTotal + sumaScorm;
		   		retardo = esperaMensaxe;
		   		modoXogo = 2;
		   	}
		   	else {
			// The order matters: calculaPosicions sets ultimaLinea, which iniciaPosBotons needs to
			// place the tray under the text.
			calculaPosicions();
			iniciaPosBotons();
		   	}
		}
		
		/**
		 * Rewrites textoPlano so each token separated by a space or '~' is replaced by the word in
		 * the matching palabras slot, keeping its separator; a final token without a separator
		 * takes the next slot. Slots 0 to 99 are then set to '~' at position 0 before the layout
		 * is recomputed.
		 */
		public void reorganiza () {
			int indice = 0, indice2 =0;
			String palEx = "";
			String ordena = "";

			textoPlano.trim();
			for ( int i = 0 ; i < textoPlano.length(); ) {
				if ( textoPlano.charAt(i) == ' ' || textoPlano.charAt(i) =='~'){
							if ( textoPlano.charAt(i) == ' ') ordena +=palabras[indice] + " ";
							if ( textoPlano.charAt(i) == '~') ordena +=palabras[indice] + "~";
							indice ++;
							i++;
						}
				else palEx+=textoPlano.charAt(i++);
			}
				if (palEx.length()> 0 )
				{
				ordena += palabras[indice];
			    palEx ="";
			}
			  textoPlano = ordena.trim();
			  for ( int i = 0 ; i < 100; i++)
			  {
				  palabras[i] = "~";
				  posXPal[i] = 0;
				  posYPal[i] = 0;
			  }
			  calculaPosicions();


		}

		/**
		 * Justifies line nLinea, a posYPal line number, by widening the gaps between its words
		 * until the right edge of its last word reaches marxeD - 10. It relies on posYPal rising
		 * with the slot index and on the slot after the line already belonging to a later line,
		 * which holds because calculaPosicions calls it right after placing the first word of line
		 * nLinea + 1.
		 */
		public void xustifica ( int nLinea ) {
			int indice1, indiceF, indice2 = 0;
			int anchoLpx;

			Image imagen = createImage(anchoPantalla,altoPantalla);
			Graphics impre = imagen.getGraphics();
			impre.setFont(fonteActividade);

		indice1 = 0;
		while ( posYPal[indice1] < nLinea ) indice1++;
		// indice1 is the first slot of the line and indiceF one past its last.
		indiceF = indice1;
		while ( posYPal[indiceF] == nLinea ) indiceF++;

		// The last word's width is measured the way calculaPosicions advanced past it: text width
		// for a plain word, the shared anchoPalabra for a blank.
		if (!editable[indiceF-1]) anchoLpx = impre.getFontMetrics().stringWidth(palabras[indiceF - 1]);
		else anchoLpx = anchoPalabra;

		// spread the free space of the line one pixel at a time, keeping the first word in place
		indice2 = indice1 + 1;
		// Each pass moves every word from indice2 to the end one pixel, so the last word moves one
		// pixel per pass while indice2 cycles through the gaps. With three words and 10 px free,
		// ten passes run and each of the two gaps grows by 5; a one-word line is left as it is.
		while ( indiceF - indice1 > 1 && posXPal[indiceF-1] + anchoLpx < marxeD - 10 ){

			for ( int i = indice2; i < indiceF; i++)  posXPal[i]= posXPal[i]+1;
				if ( ++indice2 == indiceF ) indice2 = indice1 + 1;
		}

		}




/**
 * Splits textoPlano into palabras from slot 0: a space ends a word, '~' ends a word and adds a '~'
 * slot, and a pair of '$' encloses a blank whose text, spaces included, becomes one editable slot.
 * Example: 'a $b c$ d' gives 'a', 'b c' (editable), an empty slot from the space after the closing
 * '$', and 'd'. The text must yield at most 200 slots.
 */
public void  cargaPalabras () {
    Image imagen = createImage(anchoPantalla,altoPantalla);
    anchoPalabra = 0;
String palEx = "";
    boolean estaLleu = false;
    int indice = 0 ;
    Graphics impre = imagen.getGraphics();
    impre.setFont(fonteActividade);
    for ( int i = 0 ; i < textoPlano.length(); ) {
    	if ( textoPlano.charAt(i) == ' ' || textoPlano.charAt(i) =='~' || textoPlano.charAt(i) == '$') {
    		if ( textoPlano.charAt(i) == '$') {
    			if ( !estaLleu ) {
    					estaLleu=true;
    					i++;
    			}
    			else {
    				estaLleu=false;
    				palabras[indice] = palEx ;
    				editable[indice] = true;
    				// anchoPalabra keeps the widest blank plus two space widths, so all blanks and
    				// buttons share one size; it starts at 0 for each text.
    				if ( anchoPalabra < impre.getFontMetrics().stringWidth(palabras[indice])
							 + impre.getFontMetrics().stringWidth("  ")) anchoPalabra =
								 impre.getFontMetrics().stringWidth(palabras[indice]) + impre.getFontMetrics().stringWidth("  ");
    				palEx = "";
    				indice++;
    				i++;

    			}
    		}
    		else if ( textoPlano.charAt(i) == '~'){

    			// '~' stores the pending word, which may be empty, and then a '~' slot, using two
    			// slots.
    			palabras[indice] = palEx ;
				palEx = "";
				indice++;
				palabras[indice]="~";
				indice ++;
				i++;
    		}

    		else {
    			// Inside a blank a space is kept as part of the blank's text instead of ending a
    			// word.
    			if ( estaLleu ) {
    				palEx += textoPlano.charAt(i);
    				i++;
    			}
    			else {
    				palabras[indice] =  palEx ;
    				palEx = "";
    				indice ++;
    				i++;
    			}

    		}

    	}
    	else
    	   		palEx += textoPlano.charAt(i++);
    }
	// The last word has no separator after it and is stored here; an unclosed '$' leaves its text
	// to be stored here as a plain word.
	if (palEx.length()> 0 )
	{
		palabras[indice] = palEx;
		palEx = "";
		indice ++;
	}
}

/**
 * Gives each used slot an x in pixels and a line number from 1, wrapping any word that would pass
 * marxeD - 10 and justifying each line a wrap leaves behind. Line n has its pixel baseline at n *
 * (tamaFonteAct + tamaFonteAct / 2), e.g. 24 px per line at size 16, which is how pintaTaboleiro
 * and pulsaRato convert it.
 */
public void calculaPosicions () {
    Image imagen = createImage(anchoPantalla,altoPantalla);
    int mX = 0;
    int mY = 1;

	Graphics impre = imagen.getGraphics();
	impre.setFont(fonteActividade);


	    int linea = 0;
	     posXPal[0] = 0;
	     posYPal[0] = 0 + 1;
	    mY = 1;
	    mX = 0;
	    for ( int i = 0; i < 200;  i++){

	    	// Slots still holding '*wW*' are skipped and keep their old position.
	    	if ( !palabras[i].equalsIgnoreCase("*wW*")){

	    		posXPal[i] = mX;
	    		posYPal[i] = mY;
	    		totalPalabras ++;
	    		// A '~' slot goes to x 0 of the next line, and the line it ends is not justified.
	    		if ( palabras[i].equals("~") ) {
	    				mX = 0;
	    				mY ++;
	    				posXPal[i] = mX;
	    				posYPal[i] = mY;
	    			}
	    		else if ( !editable[i]) {

	    		// A plain word advances mX by its width plus one space; if that would pass marxeD
	    		// - 10 it starts the next line at x 0 and the finished line is justified.
	    		if ( mX + impre.getFontMetrics().stringWidth (palabras[i]) + impre.getFontMetrics().stringWidth(" ") > marxeD - 10){
	        				mX = 0;
	    				mY ++;
	    				posXPal[i] = mX;
	    				posYPal[i] = mY;
	    				mX += impre.getFontMetrics().stringWidth( palabras[i]) + impre.getFontMetrics().stringWidth(" ");
	    				xustifica( mY-1 );
	      			}
	    			else {
	    				mX += impre.getFontMetrics().stringWidth( palabras[i]) + impre.getFontMetrics().stringWidth(" ");
	    			}

	    		}
	    		else {
	    			// A blank advances by anchoPalabra plus a space, but its wrap test leaves the
	    			// space out.
	    			if ( mX + anchoPalabra > marxeD - 10){
	        				mX = 0;
	    				mY ++;
	    				posXPal[i] = mX;
	    				posYPal[i] = mY;
	    				mX += anchoPalabra + impre.getFontMetrics().stringWidth (" ");
	    				xustifica( mY-1) ;
	      			}
	    			else {
	    				mX += anchoPalabra +impre.getFontMetrics().stringWidth (" ");
	    			}

	    		}
	    	}

	    }
		 // Pixel baseline of the last line, e.g. 5 lines at size 16 give 5 * 24 = 120; the tray,
		 // divider and drop limit are measured from it.
		 ultimaLinea = mY*(tamaFonteAct + (tamaFonteAct/2));

}

/**
 * Places one button per answer of the current text in a tray starting tamaFonteAct below
 * ultimaLinea, left to right in steps of anchoPalabra + tamaFonteAct, starting a row 1.5 font
 * sizes lower when a button would pass marxeD - 10. Positions stay in answer order while the
 * labels in xogoBotons are shuffled, and numPalabras ends as the number of answers.
 */
public void iniciaPosBotons () {
	int contador = 0 , b = 0;
	int nX = 0, nY = ultimaLinea + tamaFonteAct;
	for ( int i = 0; i < 10; i++)
	{
		if ( indiceTexto == 0 ){
			if ( !Pal1[i].equals("~")) { 	posicionBotons[0][i] = nX; posicionBotons[1][i] = nY;
				if ( nX + anchoPalabra + tamaFonteAct > marxeD - 10) { nX = 0; nY += tamaFonteAct + tamaFonteAct / 2;


				posicionBotons[0][i] = nX; posicionBotons[1][i] = nY; nX += anchoPalabra + tamaFonteAct;}
				else nX += anchoPalabra + tamaFonteAct;
				contador++;
			}
			numPalabras = contador;
			// The shuffle reruns on every pass of the outer loop with the count so far, and only
			// the last pass, with the full count, decides the result.
			for ( int j = 0; j < contador; j++) xogoBotons[j] = "x0o";
			for ( int j = 0; j < contador; j++){
				// Each answer starts at a random slot from 0 to count - 2 and probes forward,
				// wrapping at count, to the next slot still marked 'x0o'. With one answer the
				// start is always 0; with three it is 0 or 1, and slot 2 is filled only by
				// probing.
				int indice = (int) (Math.random() * (contador - 1 ));
				while ( !xogoBotons[indice].equals("x0o") ){
					if(  ++indice == contador  ) indice = 0;
				}
				xogoBotons[indice] = Pal1[j];
			}
		}
		if ( indiceTexto == 1 ){
			if ( !Pal2[i].equals("~")) {
			posicionBotons[0][i] = nX; posicionBotons[1][i] = nY;
			if ( nX + anchoPalabra + tamaFonteAct > marxeD - 10) { nX = 0; nY += tamaFonteAct + tamaFonteAct / 2;


			posicionBotons[0][i] = nX; posicionBotons[1][i] = nY; nX += anchoPalabra + tamaFonteAct;}
			else nX += anchoPalabra + tamaFonteAct;
			contador++;
		}
		numPalabras = contador;
		for ( int j = 0; j < contador; j++) xogoBotons[j] = "x0o";
		for ( int j = 0; j < contador; j++){
			int indice = (int) (Math.random() * (contador - 1 ));
			while ( !xogoBotons[indice].equals("x0o") ){
				if(  ++indice == contador  ) indice = 0;
			}
			xogoBotons[indice] = Pal2[j];
		}
		}
		if ( indiceTexto == 2 ){
			if ( !Pal3[i].equals("~")) {
			posicionBotons[0][i] = nX; posicionBotons[1][i] = nY;
			if ( nX + anchoPalabra + tamaFonteAct > marxeD - 10){ nX = 0; nY += tamaFonteAct + tamaFonteAct / 2;


			posicionBotons[0][i] = nX; posicionBotons[1][i] = nY; nX += anchoPalabra + tamaFonteAct;}
			else nX += anchoPalabra + tamaFonteAct;
			contador++;
		}
		numPalabras = contador;
		for ( int j = 0; j < contador; j++) xogoBotons[j] = "x0o";
		for ( int j = 0; j < contador; j++){
			int indice = (int) (Math.random() * (contador - 1 ));
			while ( !xogoBotons[indice].equals("x0o") ){
				if(  ++indice == contador  ) indice = 0;
			}
			xogoBotons[indice] = Pal3[j];
		}
	}
}


	}

	/**
	 * Draws the text, the blanks and the tray buttons, slides a rejected button back, and adds the
	 * divider and, in manual checking, the check button.
	 */
	public void pintaTaboleiro ( Graphics g ) {

		for ( int k = 0; k < 200; k++)
		{
			if ( palabras[k] !=  "~"){
				// Plain words are drawn at their baseline; slots still holding '*wW*' keep line
				// -1, so they land above the top edge and stay out of view.
				if ( !editable[k] )
				{

					g.setColor(colorFonte);
					g.setFont(fonteActividade);
					g.drawString(palabras[k],posXPal[k],posYPal[k]*(tamaFonteAct + (tamaFonteAct/2)));
				}
				else
				{
					// A blank is a box anchoPalabra wide whose top lies tamaFonteAct above the
					// baseline; a dropped button snaps to the same corner and covers it.
					g.setColor(colorSeleccion);
					g.fillRect(posXPal[k],posYPal[k]*(tamaFonteAct + (tamaFonteAct/2)) - tamaFonteAct, anchoPalabra,tamaFonteAct - 2);
					g.setColor(colorBoton);
					g.drawRect(posXPal[k],posYPal[k]*(tamaFonteAct + (tamaFonteAct/2)) - tamaFonteAct, anchoPalabra,tamaFonteAct - 2);
					g.setFont(fonteActividade2);
					g.setColor(colorFonte);

			}
		}
		}
		for ( int i = 0; i < 10; i++)
		{
			// Only buttons of the current list with x above -1 are drawn, and answered buttons are
			// hidden by setting them to -1. Labels are inset a quarter of the font size.
			if (indiceTexto == 0 && !Pal1[i].equals("~") && posicionBotons[0][i] > -1 ){
				g.setColor(colorBoton);
				g.fillRect( posicionBotons[0][i],  posicionBotons[1][i], anchoPalabra, tamaFonteAct - 2);
				g.setColor(colorSeleccion);
				g.drawRect( posicionBotons[0][i],  posicionBotons[1][i], anchoPalabra, tamaFonteAct - 2);
				g.setFont(fonteActividade2);
				g.setColor(colorFonte);
				g.drawString(xogoBotons[i] , posicionBotons[0][i] + tamaFonteAct / 4 ,
									posicionBotons[1][i] + tamaFonteAct - tamaFonteAct / 4);
			}
			if (indiceTexto == 1 && !Pal2[i].equals("~") && posicionBotons[0][i] > -1 ){
				g.setColor(colorBoton);
				g.fillRect( posicionBotons[0][i],  posicionBotons[1][i], anchoPalabra, tamaFonteAct - 2);
				g.setColor(colorSeleccion);
				g.drawRect( posicionBotons[0][i],  posicionBotons[1][i], anchoPalabra, tamaFonteAct - 2);
				g.setFont(fonteActividade2);
				g.setColor(colorFonte);
				g.drawString(xogoBotons[i] , posicionBotons[0][i] + tamaFonteAct / 4 ,
									posicionBotons[1][i] + tamaFonteAct - tamaFonteAct / 4);
			}
			if (indiceTexto == 2 && !Pal3[i].equals("~") && posicionBotons[0][i] > -1 ){
				g.setColor(colorBoton);
				g.fillRect( posicionBotons[0][i],  posicionBotons[1][i], anchoPalabra, tamaFonteAct - 2);
				g.setColor(colorSeleccion);
				g.drawRect( posicionBotons[0][i],  posicionBotons[1][i], anchoPalabra, tamaFonteAct - 2);
				g.setFont(fonteActividade2);
				g.setColor(colorFonte);
				g.drawString(xogoBotons[i] , posicionBotons[0][i] + tamaFonteAct / 4 ,
									posicionBotons[1][i] + tamaFonteAct - tamaFonteAct / 4);
			}
		}

// The rejected button moves down tamaFonteAct px per frame until its top reaches the tray
// (ultimaLinea + tamaFonteAct), then it is released; escollido must still name it while the flag
// is set.
if (devolveInicio){
	if ( posicionBotons[1][escollido] < ultimaLinea + tamaFonteAct ) posicionBotons[1][escollido] = posicionBotons[1][escollido] + tamaFonteAct;
	else {
		escollido = -1; devolveInicio = false;
	}
}
		g.setColor(colorFonte);
		g.setFont(fonteActividade);
		// The divider separates the text from the tray; a held button dropped below it goes back
		// to the tray.
		g.drawLine(0,ultimaLinea + tamaFonteAct - 2,marxeD - 10,ultimaLinea + tamaFonteAct - 2 );

		// This runs before paintFrame draws the side panels, so the check button takes the
		// profundidade left by the previous frame.
		if ( !automatico ) pintaBoton(g);
	}


 	/**
 	 * Clearing animator makes run's loop end after its current sleep.
 	 */
 	public void stop() {
		animator = null;
 	}

	/**
	 * A new thread is made on each start; run loops only while animator is that thread, so an
	 * older one stops.
	 */
	public void start() {
		animator = new Thread(this,"Ardora");
		animator.start();
	}

  /**
   * Repaints about every delay ms until animator no longer refers to this thread; stop and the
   * final states in paintFrame clear it to end the loop.
   */
  public void run() {

    long tm = System.currentTimeMillis();
    while (Thread.currentThread() == animator) {
      repaint();

      try {
        // tm advances by a fixed step instead of being read anew, so time spent painting comes out
        // of the sleep; a late frame sleeps 0.
        tm += delay;
        Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
      } catch (InterruptedException ignored) {
        break;
      }

      frame++;
    }
  }

 /**
  * Double buffering: the background and the whole frame are drawn into offImage and copied in one
  * drawImage. offGraphics is the g that paintFrame receives, so its calls naming offGraphics draw
  * on the same image.
  */
 public void update(Graphics g){
    offGraphics = offImage.getGraphics();
  	offGraphics.setColor(colorFondo);
  	offGraphics.fillRect( 0, 0, anchoPantalla, altoPantalla);
  	paintFrame(offGraphics);
  	g.drawImage(offImage,0,0,null);
  }
 /**
  * A system repaint draws the same buffered frame, and it also advances the state machine one
  * step, as every frame does.
  */
 public void paint ( Graphics g  ){
    update(g);

 }

/**
 * Draws msx centred in a framed box that starts at y altoPantalla / 2 - 50, in the tamaFonteMen
 * font with c as frame colour. A message narrower than anchoPantalla - 50 gets a one-line box; a
 * longer one is split at each character equal to t, rejoined with spaces and wrapped, starting a
 * new line when the next piece would pass anchoPantalla - 70 pixels.
 */
public void pintaMensaxe ( Graphics g, String msx, Color c ){
	g.setFont(new Font(nomeFonte, 0, tamaFonteMen));
	int xCaixa = 1000, anchoCaixa = 0;
	int t = 32;
	int yLinha = altoPantalla / 2 - 50;

	String trocoI = "";


	int p = 0;
	// The outer box in c is the text width plus 20, and the inner box in the background colour
	// sits 5 px inside it.
	if ( g.getFontMetrics().stringWidth(msx)  < anchoPantalla - 50){
		g.setColor(c);
		int cX1 = anchoPantalla / 2 - g.getFontMetrics().stringWidth(msx)/2 - 10;
		g.fillRect(cX1,altoPantalla / 2 - 50,g.getFontMetrics().stringWidth(msx) + 20
				, tamaFonteMen + 20);
		g.setColor(colorFonte);
		g.drawRect(cX1,altoPantalla / 2 - 50,g.getFontMetrics().stringWidth(msx) + 20,
										tamaFonteMen + 20);
		g.setColor(colorFondo);
		g.fillRect( cX1 + 5, altoPantalla / 2  -  45, g.getFontMetrics().stringWidth(msx) + 10, tamaFonteMen + 10);
		g.setColor(colorFonte);
		g.drawRect( cX1 + 5, altoPantalla / 2  -  45, g.getFontMetrics().stringWidth(msx) + 10, tamaFonteMen + 10);
		g.drawString(msx,cX1 + 8 + 5 , altoPantalla / 2  -  45 + tamaFonteMen + 5);
	}
	else{
		// First pass: finds the box's left edge xCaixa, the smallest centred x of the measured
		// lines, and its width anchoCaixa, the widest plus 20, starting from 1000 and 0.
		g.setColor(colorFonte);
		for ( ; p < msx.length(); p++ ){
			String troco = "";
			for ( ; p < msx.length() && msx.charAt(p) != t; p++ ) {
				troco += msx.charAt(p);
			}

					if ( g.getFontMetrics().stringWidth(trocoI) + g.getFontMetrics().stringWidth(" ") +
							g.getFontMetrics().stringWidth(troco) > anchoPantalla - 70)
					{

					if ( anchoPantalla / 2 - g.getFontMetrics().stringWidth(trocoI) / 2  - 10 < xCaixa ) xCaixa =
							anchoPantalla / 2 - g.getFontMetrics().stringWidth(trocoI) / 2  - 10;
					if ( g.getFontMetrics().stringWidth(trocoI) + 20 > anchoCaixa ) anchoCaixa =
							g.getFontMetrics().stringWidth(trocoI) + 20;
		}
		else
			trocoI += " " + troco;
	}
	// Second pass: draws each full line at xCaixa + 10, each one tamaFonteMen + 10 lower, then the
	// remainder after the loop.
	String tI = "";
	p = 0;

	g.setColor(colorFonte);
	for ( ; p < msx.length(); p++ ){
		String troco = "";
		for ( ; p < msx.length() && msx.charAt(p) != t; p++ ) {
			troco += msx.charAt(p);
		}

		  if ( g.getFontMetrics().stringWidth(tI) + g.getFontMetrics().stringWidth(" ") +
							g.getFontMetrics().stringWidth(troco) > anchoPantalla - 70)
		{
			yLinha = yLinha + tamaFonteMen + 10;
			g.setColor(colorFondo);
			g.setColor(colorFonte);
			g.drawString((tI),xCaixa + 10,yLinha);
			tI = troco;
		}
		else
			tI += " " + troco;

	}
	yLinha = yLinha + tamaFonteMen + 10;
	g.drawString((tI),xCaixa + 10,yLinha);
	yLinha = yLinha + 10;

	// This fill covers the area where the lines were just drawn; the passes below repeat the
	// measuring and drawing with fresh variables so the text ends on top of it.
	g.setColor(colorFondo);
	g.fillRect( xCaixa, altoPantalla / 2  -  50, anchoCaixa, yLinha - (altoPantalla / 2  -  50));

	int xCaixa2 = 1000;
	int anchoCaixa2 = 0;
	int t2 = 32;
	int yLinha2 = altoPantalla / 2 - 50;

	String trocoI2 = "";
	int p2 = 0;

	g.setColor(colorFonte);
	for ( ; p2 < msx.length(); p2++ ){
		String troco2 = "";
		for ( ; p2 < msx.length() && msx.charAt(p2) != t2; p2++ ) {
			troco2 += msx.charAt(p2);
		}

					if ( g.getFontMetrics().stringWidth(trocoI2) + g.getFontMetrics().stringWidth(" ") +
							g.getFontMetrics().stringWidth(troco2) > anchoPantalla - 70)
					{

					if ( anchoPantalla / 2 - g.getFontMetrics().stringWidth(trocoI2) / 2  - 10 < xCaixa2 ) xCaixa2 =
							anchoPantalla / 2 - g.getFontMetrics().stringWidth(trocoI2) / 2  - 10;
					if ( g.getFontMetrics().stringWidth(trocoI2) + 20 > anchoCaixa2 ) anchoCaixa2 =
							g.getFontMetrics().stringWidth(trocoI2) + 20;
		}
		else
			trocoI2 += " " + troco2;
	}
	String tI2 = "";
	p2 = 0;

	g.setColor(colorFonte);

	for ( ; p2 < msx.length(); p2++ ){
		String troco2 = "";
		for ( ; p2 < msx.length() && msx.charAt(p2) != t2; p2++ ) {
			troco2 += msx.charAt(p2);
		}

		  if ( g.getFontMetrics().stringWidth(tI2) + g.getFontMetrics().stringWidth(" ") +
							g.getFontMetrics().stringWidth(troco2) > anchoPantalla - 70)
		{
			yLinha2 = yLinha2 + tamaFonteMen + 10;
			g.setColor(colorFondo);
			g.setColor(colorFonte);
			g.drawString((tI2),xCaixa2 + 10,yLinha2);
			tI2 = troco2;
		}
		else
			tI2 += " " + troco2;

	}
	yLinha2 = yLinha2 + tamaFonteMen + 10;
	g.drawString((tI2), xCaixa2 + 10, yLinha2);
	yLinha2 = yLinha2 + 10;

	// A light grey strip offset by 2 px along the bottom and right gives a shadow, followed by a 5
	// px frame in c and two outlines in the font colour.
	g.setColor(Color.lightGray );
	g.fillRect( xCaixa2 + 2, yLinha2 - 5 + 2, anchoCaixa2, 5);
	g.fillRect( xCaixa2 + anchoCaixa2 - 5 + 2, altoPantalla / 2  -  50 + 2, 5, yLinha2 - (altoPantalla / 2  -  50));

	g.setColor(c);
	g.fillRect( xCaixa2, altoPantalla / 2  -  50, anchoCaixa2, 5);
	g.fillRect( xCaixa2, altoPantalla / 2  -  50, 5, yLinha2 - (altoPantalla / 2  -  50));
	g.fillRect( xCaixa2, yLinha2 - 5, anchoCaixa2, 5);
	g.fillRect( xCaixa2 + anchoCaixa2 - 5, altoPantalla / 2  -  50, 5, yLinha2 - (altoPantalla / 2  -  50));


	 g.setColor(colorFonte);
	 g.drawRect( xCaixa2, altoPantalla / 2  -  50, anchoCaixa2, yLinha2 - (altoPantalla / 2  -  50));

	g.drawRect( xCaixa2 + 5, altoPantalla / 2  -  50 + 5, anchoCaixa2 - 10, yLinha2 - (altoPantalla / 2  -  50) - 10);
	}
}


	/**
	 * Plays the named audio resource found through the class loader; an empty name plays nothing.
	 * Callers play it only while retardo still holds its start value, so each message sounds once.
	 */
	public void lanzaSon (String nomeWav) {

		if (nomeWav.length() > 0 ) {
		String path	= nomeWav;
			ClassLoader cLoad = getClass().getClassLoader();
	        URL url = cLoad.getResource(path);
getAudioClip(url ,path ).play();
}
		}

	 /**
	  * Acts on the target configured for an outcome. An empty url does nothing; one starting with
	  * 'jsA' or 'jsR', in any case, calls the page's avanza() or recarga(); anything else opens as
	  * a page, with relative paths resolved against the code base. bloque 0, 1 and 2 pick the
	  * _blank, _self and _parent windows, and other values open nothing. A non-empty url needs at
	  * least three characters, since its prefix is read with substring(0, 3).
	  */
	 public void lanzaURL ( String url, int bloque )
	 {
	  URL pxna = null;

		AppletContext a = getAppletContext();
		if (url.length() > 0  ) {
			if ( url.substring(0,3).equalsIgnoreCase("jsA") || url.substring(0,3).equalsIgnoreCase("jsR") ) {
				JSObject win = JSObject.getWindow(this);

				 JSObject doc  = (JSObject) win.getMember ("document");
				 JSObject miLoco = (JSObject) doc.getMember ("location");



				 if (url.substring(0,3).equalsIgnoreCase("jsA") ) {
					win.eval("avanza()");
				}
if (url.substring(0,3).equalsIgnoreCase("jsR") ) {
					win.eval("recarga()");
				}
			}
		else {
			try {
					if ( !url.startsWith("http://") && !url.startsWith("https://") ) {
						pxna = new URL(getCodeBase () + url);
					}
					else {
						pxna = new URL(url);
					 }
				}
			catch (MalformedURLException ex ) {showStatus( "URL error: " + url);}
				// pxna stays null after a malformed address, so only the status message appears.
				if (pxna != null ) {
					if ( bloque == 0 )  a.showDocument (pxna,"_blank");
					if ( bloque == 1 )  a.showDocument (pxna,"_self");
					if ( bloque == 2 )  a.showDocument (pxna,"_parent");
			   }
			}


	 }
	 }

	/**
	 * Full-screen summary with a title, the attempt count and the elapsed time, drawn over the
	 * whole board.
	 */
	public void pintaResumen ( Graphics g ){
		g.setColor(colorFondo);
	    g.fillRect( 0, 0, anchoPantalla, altoPantalla);
		Font f = new Font(nomeFonte, 0, 24);
	    Font f1 = new Font(nomeFonte, 0, 16);

	    g.setColor(colorFonte);
	    g.setFont(f);

	    g.setColor(colorSeleccion);
	    g.drawString(Eresumo,20, 30 );
	    g.setFont( f1 );

	    g.setColor(colorFonte);
	    g.drawString( Eintentos + ": " + String.valueOf(intentos),20, 50 );
	    // By the time mode 2 calls this, tempoInicio holds elapsed milliseconds, e.g. 83500 prints
	    // 83.5 seg.
	    g.drawString( Etempo + " " + String.valueOf(tempoInicio/1000.0) + " seg.",20, 70 );

	}

		/**
		 * Draws the board and advances the modoXogo state machine one frame. Each message state
		 * counts retardo down by one per frame while pintaMensaxe shows its text, plays its sound
		 * on the first frame and acts when retardo reaches 0: states 2, 3, 5 and the
		 * out-of-attempts case of 1 navigate and stop the animation, while 1 and 4 return to play.
		 */
		public void paintFrame(Graphics g) {
	    pintaTaboleiro(g);



	    // The start overlay covers the board with translucent layers, alpha 175 and 235, and the
	    // centred etiquetaComenzar until the first click.
	    if ( ponInicio == 0 ) {

	    	g.setColor( new Color(colorSeleccion.getRed(),  colorSeleccion.getGreen(),  colorSeleccion.getBlue(), 175 ));
	    	g.fill3DRect ( 0, 0, anchoPantalla, altoPantalla, true );


	        g.setColor( new Color(colorBoton.getRed(),  colorBoton.getGreen(),  colorBoton.getBlue(), 235 ));
	    	g.fill3DRect ( 10, 10, anchoPantalla-20, altoPantalla-20, true );

	    	g.setColor(colorFonte);
			g.setFont(new Font ("Arial",0,tamaFonteAct+2));
			g.drawString(etiquetaComenzar, anchoPantalla/2-g.getFontMetrics().stringWidth(etiquetaComenzar)/2, altoPantalla/2);
	    }




	    // While reporting is on, the current score is sent on every frame; a score of -1 or below
	    // is not sent.
	    if ( ActScorm ) {
	    	JSObject win  = JSObject.getWindow(this);
	    	if (puntuacionTotal > -1){
	    		fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
	    		win.eval( "doLMSSetValue(" + fun + ")");
	    	}
	    }
	    // The page is told only when the state differs from the one last reported.
	    if ( modoXogo != modoXogoAntiguo ) {
			actualizaInformacion();
		}
		if ( modoXogo == 0 ){
			// The clock runs only in play; pintaTempo draws the tempo of the previous frame, which
			// is updated just after.
			if ( controloTempo )	{
			pintaTempo( offGraphics );
			int actualTime=dameSegundos();
			// Handles a countdown that crosses midnight: starting at 86390 (23:59:50) and reading
			// 5 gives a difference above 43200, so 5 becomes 86405 and 15 s have passed.
			if (horaInicio-actualTime>43200) actualTime=actualTime+86400;
			// Remaining seconds equal tempoXogo minus elapsed wall-clock seconds, e.g. 60 - (36330
			// - 36300) = 30. A value of 0 or below triggers the time-out branch.
			tempo=tempoXogo-(actualTime-horaInicio);
				// modoTempo picks the time-out outcome: 0 ends the activity (3), 1 shows the
				// message and restarts the clock (4), and 2 shows the message and then the
				// solution over twice the message time (5).
				if ( tempo <= 0 ) {
					if ( modoTempo == 0 ) {
					    retardo = esperaMensaxe;
	   					modoXogo = 3;
						}
					if ( modoTempo == 1 ) {
	    				   retardo = esperaMensaxe;
		    			    modoXogo = 4;
						}

					if ( modoTempo == 2 )	{
	    				   retardo = 2*esperaMensaxe;
		    			    modoXogo = 5;
					}
				}
			}
			// The attempts panel is drawn after the clock, so it sits below it in the side column.
			pintaIntentos( g );
		}
		else if ( modoXogo == 1 ){

			// Mode 1 follows a wrong answer through pulsaRato's modoXogo++. With rematarIntentos
			// on, intentos above maxIntentos ends the activity, e.g. maxIntentos 3 ends on the
			// fourth wrong answer; otherwise the error message shows and play resumes.
			if ( rematarIntentos == 1 ){
				if ( intentos > maxIntentos){
					if (ActScorm){
						// Failure is reported once: with malPtosScorm off the score becomes 0, the
						// location is set to 'attempted' and reporting is then switched off.
						JSObject win  = JSObject.getWindow(this);
			    		if (!malPtosScorm) puntuacionTotal =0;
		    			fun = "\"cmi.core.lesson_status\", \"failed\"";	win.eval( "doLMSSetValue(" + fun + ")");
	    		if (puntuacionTotal > -1){
	    			fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
	    			win.eval( "doLMSSetValue(" + fun + ")");
	    		}
	    		    fun = "\"cmi.core.lesson_location\", \"attempted\"";	win.eval( "doLMSSetValue(" + fun + ")");
			    		ActScorm = false;

			    	}

			    if ( retardo == esperaMensaxe ) lanzaSon(intentosAudio);
				if (EintentosMen.length() > 0 ) {		pintaMensaxe( g, EintentosMen, colorSeleccion);
					retardo--;
				}
				else {
					retardo = 0;
				}
				// Clearing animator ends run's loop, so the last frame, still showing the message,
				// stays on screen.
				if ( retardo == 0 )	{

					lanzaURL( urlIntentos, destinoIntentos );
					animator = null;

				}

				}
				else {
					// Below the limit the error message runs, after which urlErro opens and play
					// resumes on the same board.
					if ( retardo == esperaMensaxe ) lanzaSon(erroAudio);
					if (Merro1.length() > 0 ) {		pintaMensaxe( g, Merro1, colorSeleccion );
						retardo--;
					}
					else {
						retardo=0;
					}
					if ( retardo == 0 ){
						lanzaURL( urlErro, destinoErro );
						modoXogo = 0;
					}

				}
			}
			else {
				if ( retardo == esperaMensaxe ) lanzaSon(erroAudio);
				if (Merro1.length() > 0 ) {		pintaMensaxe( g, Merro1, colorSeleccion );
					retardo--;
				}
				else {
					retardo=0;
				}
				if ( retardo == 0 ){
					lanzaURL( urlErro, destinoErro );
					modoXogo = 0;
				}
			}
		}
		else if ( modoXogo == 2 ){
			// Success is reported as completed; with benPtosScorm off the accumulated score is
			// replaced by benPuntuaScorm first.
			if (ActScorm){
				JSObject win  = JSObject.getWindow(this);
	    		if (!benPtosScorm) puntuacionTotal = benPuntuaScorm;
		    	fun = "\"cmi.core.lesson_status\", \"completed\"";
		    	win.eval( "doLMSSetValue(" + fun + ")");
	    		if (puntuacionTotal > -1){
	    			fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
	    			win.eval( "doLMSSetValue(" + fun + ")");
	    		}

		    	ActScorm = false;
			}
			// pintaSolucion runs on every frame here, so the board shows the text with the answers
			// as plain words.
			pintaSolucion(g);
		if ( retardo == esperaMensaxe ) lanzaSon(felicitacionAudio);
		if (Ecorrecto.length() > 0 ) {		pintaMensaxe( offGraphics, Ecorrecto, colorBoton);
			retardo--;
		}
		else {
			retardo=0;
		}
		// rematado makes the navigation and stop happen once; afterwards any repaint draws the
		// summary again when porResumo is on.
		if ( retardo == 0 && !rematado ) {
			lanzaURL( urlFelicitacion, destinoFelicitacion );
			if ( porResumo ) {
			          tempoInicio = System.currentTimeMillis()  - tempoInicio;
					pintaResumen(g);
				}

			animator = null;
			rematado = true;
		}
		else if ( rematado && porResumo ) pintaResumen(g);
		}
		else if ( modoXogo == 3 ){
			// The final time-out is reported as failed with location 'time', which init reads to
			// restore this state on the next launch.
			if (ActScorm){
				JSObject win  = JSObject.getWindow(this);
	    		if (!malPtosScorm) puntuacionTotal = 0;
	    		fun = "\"cmi.core.lesson_status\", \"failed\""; win.eval( "doLMSSetValue(" + fun + ")");
	    		if (puntuacionTotal > -1){
	    			fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
	    			win.eval( "doLMSSetValue(" + fun + ")");
	    		}
	    		fun = "\"cmi.core.lesson_location\", \"time\"";	win.eval( "doLMSSetValue(" + fun + ")");

		    	ActScorm = false;
			}
			if ( retardo == esperaMensaxe ) lanzaSon(tempoAudio);
			if (EtempoKO.length() > 0 ) {		pintaMensaxe( offGraphics, EtempoKO,colorSeleccion);
				retardo--;
			}
			else {
				retardo=0;
			}
			if ( retardo == 0 ){
				lanzaURL( urlTempo, destinoTempo );
				animator = null;
			}
		}
		else if ( modoXogo == 4 ) {
				if ( retardo == esperaMensaxe ) lanzaSon(tempoAudio);
			if (EtempoKO.length() > 0 ) {		pintaMensaxe( offGraphics,EtempoKO,colorSeleccion);
				retardo--;
			}
			else {
				retardo=0;
			}
			// The clock restarts with a fresh horaInicio, so play resumes with the full tempoXogo.
			if ( retardo == 0 )	{
				lanzaURL( urlTempo, destinoTempo );
				modoXogo = 0;
				tempo = tempoInicial;
				horaInicio=dameSegundos();
			}
			}
				else if ( modoXogo == 5 ) {
					if (ActScorm){
						JSObject win  = JSObject.getWindow(this);
			    		if (!malPtosScorm) puntuacionTotal = 0;
			    		fun = "\"cmi.core.lesson_status\", \"failed\""; win.eval( "doLMSSetValue(" + fun + ")");
			    		if (puntuacionTotal > -1){
			    			fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
			    			win.eval( "doLMSSetValue(" + fun + ")");
			    		}
			    		fun = "\"cmi.core.lesson_location\", \"time\"";	win.eval( "doLMSSetValue(" + fun + ")");

				    	ActScorm = false;
					}

				// retardo starts at 2 * esperaMensaxe: the message shows while it is above
				// esperaMensaxe, then the solution for the rest, e.g. frames 60 to 31 show the
				// message and 30 to 1 the solution, and at 0 the page navigates.
				if ( retardo == 2*esperaMensaxe ) lanzaSon(tempoAudio);
					if ( retardo > esperaMensaxe ) {
					if (EtempoKO.length() > 0 ) {		pintaMensaxe( offGraphics, EtempoKO, colorSeleccion );
						retardo--;
					}
					else {
						retardo=0;
					}
					}
					else	{
						if ( retardo > 0 ) retardo--;
						pintaSolucion(g);
								if ( retardo == 0 )	{
									lanzaURL( urlTempo, destinoTempo );
									animator = null;
								}
							}
				}
				else if ( modoXogo == 6 ) {
					}


	}



	/**
	 * Turns every blank into a plain word holding its answer, hides all buttons and lays the text
	 * out again so each answer takes its own width. The change to the board is permanent, and
	 * exercicio becomes a copy of palabras.
	 */
	public void pintaSolucion( Graphics g ){

		for(int i = 0; i < 200; i++)
		{
			exercicio[i] = palabras[i];
			editable[i] = false;
		}
		for ( int i = 0; i < 10; i++)
		{
			posicionBotons[0][i] = -1;
			posicionBotons[1][i] = -1;
		}
		calculaPosicions();

	}

	/**
	 * Hover and drag, in play only: with nothing held it shows the hand cursor over a button, and
	 * with a button held the button's top-left corner follows the pointer. encimaBoton is
	 * recomputed on each move for the check button's hover style.
	 */
	private void moveRato(MouseEvent e){
		int i;

		int xS = e.getX();
	    int yS= e.getY();
	    encimaBoton = 0;
	    setCursor(c_punta);
	    if ( modoXogo == 0 )
	    {
	    	if (escollido == -1){
		    	for ( int k = 0; k < 10; k++)
		    	{
		    		if ( xS > posicionBotons[0][k] && xS < posicionBotons[0][k] + anchoPalabra
		    		&&
		    			yS > posicionBotons[1][k] && yS < posicionBotons[1][k] + tamaFonteAct)
		    			setCursor(c_man);
		    	}
	    	}
	    	else
	    	{
	    		// Each axis is updated only inside the board: x left of marxeD - 10 and y above
	    		// altoPantalla less 1.5 font sizes; outside, that coordinate keeps its last value.
	    		if(xS<marxeD-10) posicionBotons[0][escollido]=xS;
	    		if(yS<altoPantalla-tamaFonteAct-tamaFonteAct/2) posicionBotons[1][escollido]=yS;

	    	}

	    	// This hit box matches the 80 by 68 check button drawn at fondoBoton.
	    	if ( !automatico){
	    		if ( xS > marxeD && xS < marxeD + 80 && yS > fondoBoton
	    		&&
	    			yS < fondoBoton + 68) {
	    			setCursor(c_man);
	    			encimaBoton = 1;
	    			}
	    	}
	    }
	  }
	/**
	 * Handles clicks: the first click removes the start overlay, and in play a click picks up a
	 * button, drops a held one into a free blank or presses the check button.
	 */
	private void pulsaRato(MouseEvent e){


		int i;
		int xS = e.getX();
	    int yS= e.getY();
	    setCursor(c_punta);

		// The clock restarts here so time on the start screen does not count; modoXogo becomes 0
		// only if no restored LMS state replaced 500.
		if(ponInicio==0){
			ponInicio=1;
			if (modoXogo==500) modoXogo=0;
			horaInicio=dameSegundos();
		}
		else
	    if ( modoXogo == 0 )
	    {
	    	if (escollido == -1){
		    	for ( int k = 0; k < 10; k++)
		    	{
		    		// The first shown button (x above -1) under the pointer is picked up; the
		    		// escollido == -1 test keeps later buttons from replacing it.
		    		if ( escollido == -1 && posicionBotons[0][k] > -1 && xS > posicionBotons[0][k]
		    	    	&&
		    	    		xS < posicionBotons[0][k] + anchoPalabra
		    	    	&&
		    	    		yS > posicionBotons[1][k] && yS < posicionBotons[1][k] + tamaFonteAct) {
		    			setCursor(c_man);
		    			escollido = k;
		    			if ( !automatico){
		    				// numExercicio[k] holds the index of the button filling blank k, or -1
		    				// when the blank is free. Clearing it, and the word in exercicio, frees
		    				// the blank and lets a picked-up button be placed elsewhere.
		    				for ( int j = 0; j < 200; j++){
		    					if( numExercicio[j] == escollido )
		    					{
		    						numExercicio[j] = -1;
		    						exercicio[j] = "~";
		    					}

		    		    		}
		    			}
		    	}
		    	}
	    	}
	    	else
	    	{
	    		// A click below the text area, in the tray, releases the button where it is.
	    		if ( yS > ultimaLinea + tamaFonteAct ) escollido = -1;
	    		else
	    		{
	    	    	for ( int k = 0; k < 200; k++)
	    	    	{

	    	    		// A drop is accepted only on a blank that is still editable and empty,
	    	    		// whose box spans from tamaFonteAct above its baseline down to the
	    	    		// baseline.
	    	    		if ( palabras[k] != "~" && editable[k] && xS > posXPal[k] && xS < posXPal[k] + anchoPalabra
	    	    				&&
	    	    				yS > posYPal[k]*(tamaFonteAct + (tamaFonteAct/2)) - tamaFonteAct &&
				        	     yS < posYPal[k]*(tamaFonteAct + (tamaFonteAct/2)) &&
				        	     numExercicio[k] == -1)
	    	    		{
	    	    			// The button snaps to the blank's top-left corner and the blank
	    	    			// records its word and button index.
	    	    			posicionBotons[0][escollido] = posXPal[k];
				    		posicionBotons[1][escollido] = posYPal[k]*(tamaFonteAct + (tamaFonteAct/2)) - tamaFonteAct;
				    		exercicio[k] = xogoBotons[escollido];
				    		numExercicio[k] = escollido;

				    		comodin = exercicio[k] + "***" + palabras[k] + "<<<<<<";
				    		if (automatico ){
				    		// With automatic checking a match locks the blank as plain text, hides
				    		// the button, relays the text and adds sumaScorm; adding bonificacion
				    		// to horaInicio raises the remaining time by that many seconds. In
				    		// manual checking the button simply stays in the blank and is
				    		// released.
				    		if ( exercicio[k].equals(palabras[k])) {
				    			editable[k] =false;
				    			posicionBotons[0][escollido] = -1;
					    		posicionBotons[1][escollido] = -1;
					    		calculaPosicions();

					    		horaInicio=horaInicio+bonificacion;
					    		puntuacionTotal = puntuacionTotal + sumaScorm;
					    		escollido = -1;
					    		numPalabras--;
					    		// The last answer of a text loads the next one, or the success
					    		// state after the third.
					    		if ( numPalabras == 0 ) {
					    			indiceTexto++;
									novoTexto();

								}
				    		}
				    		else {
				    			// A wrong drop frees the blank, starts the slide back to the tray,
				    			// counts an attempt, subtracts quitaScorm and moves play (0) to
				    			// the error state (1).
				    			numExercicio[k] = -1;
				    			devolveInicio=true;
				    			retardo = esperaMensaxe;
					    		intentos++;
					    		modoXogo++;

					    		puntuacionTotal = puntuacionTotal - quitaScorm;
				    		}
				    		}
				    		else escollido = -1;
	    	    		}
	    	    		}
	    		}
	    	}
	    	if ( !automatico){
	    		// The check button is tested on any click in play, even while a button is held.
	    		if ( xS > marxeD && xS < marxeD + 80 && yS > fondoBoton
	    		&&
	    			yS < fondoBoton + 68) {
	    	    			setCursor(c_man);
	    	    			int vale = 1;
	    	    			for ( int j = 0; j < 200; j++)
	    	    			{
	    		    			if ( palabras[j] != "~" && editable[j])
	    		    			{
	    		    				// Each matching blank is locked and its button hidden even
	    		    				// when others are wrong, so correct answers stay after a
	    		    				// failed check. A blank can match only once a button was
	    		    				// dropped in it, so numExercicio[j] is a valid index there.
	    		    				if ( !exercicio[j].equals(palabras[j])) vale = 0;
	    		    				else {

	    		    					editable[j] =false;
	    		    					posicionBotons[0][numExercicio[j]] = -1;
						    			posicionBotons[1][numExercicio[j]] = -1;
	    		    				}

	    		    			}
	    		    		}
	    	    			// With every blank correct, or none left, the next text loads with the
	    	    			// same bonus and score as an automatic success.
	    	    			if ( vale == 1)
	    	    			{

					    		horaInicio=horaInicio+bonificacion;
					    		puntuacionTotal = puntuacionTotal + sumaScorm;
					    		escollido = -1;
					    		indiceTexto++;
				    			novoTexto();
				    			calculaPosicions();
					    	}
	    		    		else
	    		    		{

	    		    			// Any wrong or empty blank counts one attempt and moves play to
	    		    			// the error state.
	    		    			retardo = esperaMensaxe;
	    		    			intentos++;
	    		    			modoXogo++;
	    		    			puntuacionTotal = puntuacionTotal - quitaScorm;
	    		    		}
	    		    	}
	    		}
	    }
	}

	/**
	 * Draws the clock panel at the top of the side column and leaves profundidade at 95 for the
	 * panel below.
	 */
	public void pintaTempo ( Graphics g ) {

		profundidade = 0;
		Graphics2D g2 = (Graphics2D) g;
		Font fo = new Font(nomeFonte, 0, 10);
		Font f1 = new Font("Helvetica", 0 ,12);

		GradientPaint degradado = new GradientPaint(marxeD + 40 ,70 ,Color.white ,
		marxeD + 40 ,0 ,colorSeleccion);
		// Sweep angle in degrees, e.g. 30 of 60 s left gives 180; tempoInicial must not be 0. The
		// arc starts at three o'clock and grows counterclockwise.
		int angulo = tempo * 360 / tempoInicial ;
		g.setColor(Color.black);
		g.drawRect( marxeD, profundidade, 80, 90);
		g.setColor(colorBoton);
		g.fill3DRect( marxeD+2, profundidade+2, 76, 86, true);
		g.setColor(Color.black);
		g.fillOval (marxeD + 10, profundidade + 19,60,60);
		g2.setColor(Color.white);
		g2.drawArc(marxeD + 10, profundidade + 19,60,60,0,360);
		g2.setPaint(degradado);
		g2.fillArc (marxeD + 14, profundidade + 23,52,52,0,angulo);
		g.setColor(colorFonte);
		g.setFont(fo);
		g.drawString( Etempo , marxeD + 4, profundidade + 14);
		g.setFont(f1);
		profundidade += 95;
	}

	public void pintaIntentos( Graphics g )
	{
		Font f = new Font(nomeFonte, 0, 15);
		Font fo = new Font(nomeFonte, 0, 10);
		Font f1 = new Font(nomeFonte, 0, 32);
		// Without the clock the column starts at 0; otherwise this 70 px panel sits below it and
		// profundidade grows by 75, reaching 170 with both panels.
		if (!controloTempo) profundidade = 0;
		if (modoIntentos == 1)
		{

			g.setColor(Color.black);
			g.drawRect(marxeD,profundidade,80,70);
			g.setColor(colorBoton);
			g.fill3DRect(marxeD+2, profundidade+2, 76, 66,true);
			g.setColor(Color.white);
			g.drawLine(marxeD + 6   ,profundidade + 18,marxeD + 6 + 66,profundidade + 18);
			g.fill3DRect(marxeD + 6,profundidade + 22,69,43,true);
			g.setColor(colorFonte);
			g.setFont(fo);
			g.drawString(Eintentos, marxeD + 4, profundidade + 14);
			g.setFont( f1 );
			g.setColor(new Color(0x000000));

			g.drawString( String.valueOf(intentos),marxeD + 18  ,profundidade + 58 );
			profundidade += 75;
		}
	}

	/**
	 * Draws the check button at the current profundidade and records it in fondoBoton for the hit
	 * tests in moveRato and pulsaRato. The hover style swaps the button and selection colours and
	 * drops the white shadow behind '?'.
	 */
	public void pintaBoton ( Graphics g ){
		fondoBoton = profundidade;
		Font f = new Font(nomeFonte, 0, 50);
		if ( encimaBoton == 0 )	{

				g.setFont(f);
				g.setColor(colorBoton);
				g.fill3DRect(marxeD, fondoBoton,80,68,true);
				g.setColor(colorSeleccion);
				g.fill3DRect(marxeD + 10, fondoBoton + 10,60,48,true);
				g.setColor(colorFonte);
				g.draw3DRect(marxeD, fondoBoton,80,68,true);
				g.draw3DRect(marxeD + 10, fondoBoton + 10,60,48,true);
				g.setColor(Color.white);
				g.drawString("?", marxeD + 27, fondoBoton + 52);
				g.setColor(colorFonte);
				g.drawString("?", marxeD + 25, fondoBoton + 50);
	    }
	    else
	    {

				g.setFont(f);
				g.setColor(colorSeleccion);
				g.fill3DRect(marxeD, profundidade,80,68,true);
				g.setColor(colorBoton);
				g.fill3DRect(marxeD + 10, profundidade + 10,60,48,true);
				g.setColor(colorFonte);
				g.draw3DRect(marxeD, profundidade,80,68,true);
				g.draw3DRect(marxeD + 10, profundidade + 10,60,48,true);
				g.setColor(colorFonte);
				g.drawString("?", marxeD + 25, profundidade + 50);
	    }
	}

	/**
	 * When evaluation is on, sends the score truncated to an int, the attempt count and a state
	 * word to the page's actualizaInfoAct.
	 */
	public void actualizaInformacion(){
		if (haiAvaliacion) {
			JSObject win = JSObject.getWindow(this);
			String cadeaE="ini";
				// Mode 0 reports exec, 1 erro, 2 ok, and any mode above 2, 500 included, temp.
				if(modoXogo==0)		cadeaE="exec";
				if(modoXogo==1)		cadeaE="erro";
				if(modoXogo==2)		cadeaE="ok";
				if(modoXogo>2)		cadeaE="temp";
			int conversor=(int)puntuacionTotal;
			win.eval("actualizaInfoAct("+String.valueOf(conversor)+","+String.valueOf(intentos)+",\""+cadeaE+"\")");
		}

		// Recording the mode makes paintFrame call this once per change; as it starts at 0,
		// nothing is sent until the mode first differs from 0.
		modoXogoAntiguo=modoXogo;

	}

	/**
	 * Seconds since local midnight, 0 to 86399, e.g. 10:05:30 gives 36330.
	 */
	public int dameSegundos(){
		Calendar ahora= Calendar.getInstance();
		int horasActuales= ahora.get(Calendar.HOUR_OF_DAY);
		int minutosActuales= ahora.get(Calendar.MINUTE);
		int segundosActuales= ahora.get(Calendar.SECOND);
		return(horasActuales*60*60+minutosActuales*60 + segundosActuales);
	}

}
