/*
 * Runs a grid arithmetic puzzle as a Swing applet: the player fills number and operator cells so
 * that each even row and column evaluates to the result shown in the grid's last column or row.
 * init loads the layout, colours, messages and rules from the bundled parametros.cfg, builds the
 * text field and operator combo used as in-place editors, and can resume a state stored in a SCORM
 * run-time reached through page JavaScript. A background thread repaints every delay milliseconds,
 * and each frame paintFrame draws the board off-screen and then acts on modoXogo, the state that
 * mouse clicks and the countdown change. Clicking the check button evaluates every row and column
 * and enters the success or error state, whose message stays up for retardo frames before a sound,
 * a URL, a return to play or a stop. Score and status go to SCORM and to an optional assessment
 * page through JSObject calls.
 */
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import netscape.javascript.JSObject;

/* Applet ------------------------------------------- */

public class ArdoraNumGra extends JApplet implements Runnable {

	/* Variables globais ---------------------------------- */
	boolean ActScorm = false;
	/**
	 * Points added to puntuacionTotal on each correct check; read from the SumaPun line.
	 */
	double sumaScorm = 0.0;
	/**
	 * Points subtracted from puntuacionTotal on each failed check; read from the QuitaPun line.
	 */
	double quitaScorm = 0.0;
	/**
	 * Running score sent as cmi.core.score.raw; it is written only while it is above -1.
	 */
	double puntuacionTotal = 0.0;
	/**
	 * Inverted from the FacerSiFeita flag: a '1' makes it false, and then a lesson already
	 * completed reopens straight into the success state with its stored score instead of being
	 * played again.
	 */
	boolean facerSiFeitaScorm = true;
	/**
	 * False when SCORMBen_ptos is '1'; the success state then replaces the accumulated score with
	 * benPuntuaScorm before reporting it.
	 */
	boolean benPtosScorm = true;
	double benPuntuaScorm = 0.0;
	/**
	 * False when FacerSiErro is '1'; a lesson that already failed then reopens in its failure
	 * state with the stored score.
	 */
	boolean facerSiErroScorm = true;
	/**
	 * False when SCORMMal_ptos is '1'; every failure state then sets the score to 0 before
	 * reporting it.
	 */
	boolean malPtosScorm = true;
	String fun;
	String estado = "";

	Math m;

	/**
	 * Applet size in pixels; the PantaX and PantaY lines overwrite these defaults before init
	 * resizes the applet and creates the off-screen image.
	 */
	static int anchoPantalla = 700;
	static int altoPantalla = 350;
	
	/**
	 * Y of the next free slot in the side panel. pintaTempo, pintaIntentos and pintaBoton stack
	 * their boxes downward from it in that order, and moveRato uses the value left by the last
	 * frame to find the check button.
	 */
	int profundidade = 0;

	String urlFelicitacion;
	String urlTempo;
	String urlErro;
	String urlIntentos;

	/**
	 * Browser target for each configured URL: 0 opens it in _blank, 1 in _self, 2 in _parent (see
	 * lanzaURL).
	 */
	int destinoFelicitacion;
	int destinoTempo;
	int destinoErro;
	int destinoIntentos;

	/**
	 * Milliseconds between frames; with 100, a message shown for the default esperaMensaxe of 30
	 * frames stays about three seconds.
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
	/**
	 * 1 when PanelIntentosRematar is '1': going past maxIntentos then ends the game instead of
	 * returning to play.
	 */
	int rematarIntentos;
	int tempo;
	int tempoInicial;
	int bonificacion;
	int modoIntentos;
	int tamaFonteAct;
	int tamaFonteMen;
	/**
	 * Timeout behaviour: 0 ends the game (state 3), 1 shows the message and restarts the countdown
	 * (state 4), 2 shows the message and then the solution (state 5).
	 */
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

	int parellas = 0;
	int PosY;
	int PosX;

	Math aleatorio;

	int escollido = 5000;
	boolean agarra = false;
	/**
	 * 1 while the pointer is over the check button; pulsaRato runs the check only when this and
	 * porBoton are both set.
	 */
	int encimaBoton = 0;

	String Merro1;

	int espera = 0;
	/**
	 * Game state read by paintFrame: 0 playing, 1 wrong check, 2 solved, 3 time over and stop, 4
	 * time over and restart, 5 time over and show solution; 500 waits for the first click behind
	 * the start overlay.
	 */
	int modoXogo = 500;
	/**
	 * Frames left for the current message. Each state sets it to esperaMensaxe (twice that for
	 * state 5) and counts it down once per frame; the follow-up action runs at 0.
	 */
	int retardo = 0;
	int intentos = 0;
	int indiceAnimacion = 0;
	int lineaAnimacion = 0;
	/**
	 * Epoch milliseconds at construction; the success state overwrites it with the elapsed
	 * milliseconds before pintaResumen shows it.
	 */
	double tempoInicio = System.currentTimeMillis();
	boolean porResumo = false;
	int marxenDereito = 100;
	/**
	 * X where the side panel starts, just right of the grid; init recomputes it from the cell size
	 * and filas.
	 */
	int marxeD = 605;
	String nomeFonte = "Arial";
	protected static final Cursor c_man = new Cursor(Cursor.HAND_CURSOR); 
	protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);

	int retardoEspera = 0;
	int cantos = 0;
	/**
	 * Frames a message stays on screen; the TempoMensa line overrides this default.
	 */
	int esperaMensaxe = 30;
	/**
	 * Font style for the grid, 0 or 1, used directly as the style argument of Font, where 0 is
	 * plain and 1 is bold.
	 */
	int negrita = 0;
	/**
	 * Column and row of the cell whose editor is open; 99 means none, and because it lies outside
	 * the 16x16 grid no drawn cell ever matches it.
	 */
	int xCelda = 99;
	int yCelda = 99;
	/**
	 * Solution grid from the Chivata line: numbers, operators, results and ':' for blocked cells,
	 * with '~' where no cell exists.
	 */
	String[][] parrilla;
	/**
	 * Per-cell mode from the Visible line: 'S' cells are filled in by the player, 'N' cells show
	 * their solution value from the start.
	 */
	String[][] visible;
	/**
	 * Player's grid. init seeds it with the blocked, 'N' and result cells from parrilla, and the
	 * two editors write each entered value into it.
	 */
	String[][] exercicio;
	/**
	 * Side length of the used square of the grid, counting the last row and column that hold the
	 * results.
	 */
	int filas = 0;
	/**
	 * Cell under the pointer or last clicked, -1 when none; pintaTableiro highlights it and
	 * AbreDatos opens an editor on it.
	 */
	int xSelParrilla = -1;
	int ySelParrilla = -1;
	/**
	 * Which editor is open: 0 none, 1 the number field Palabra1, 2 the operator combo Opera1.
	 */
	int introducirValores = 0;
	private JTextField Palabra1;
	private JComboBox Opera1;
	
	String comodin = "";
	/**
	 * Recomputed on every board paint: true only when every cell inside the (filas-1) square of
	 * exercicio holds a value, which makes the check button appear.
	 */
	boolean porBoton = true;
	String felicitacionAudio = ""; 
	String tempoAudio = ""; 
	String intentosAudio = ""; 
	String erroAudio = ""; 
	/**
	 * 0 while the start overlay is shown; the first click sets it to 1 and starts the countdown.
	 */
	int ponInicio = 0;
	int botonComenzar = 0;
	String etiquetaComenzar;
	int modoXogoAntiguo = 0; 
	/**
	 * Set by AutoAvaliacion; when true the page's iniciaActividade and actualizaInfoAct functions
	 * are called.
	 */
	boolean haiAvaliacion = false;
	/**
	 * Time limit in seconds from TempoInicial; paintFrame derives the remaining time from it and
	 * horaInicio on every frame.
	 */
	int tempoXogo = 0;
	/**
	 * Seconds since local midnight when the countdown last started; see dameSegundos.
	 */
	int horaInicio;
	//Fin variables globales ------------------------------


	// Mtodo Init -----------------------------------------
	public void init() {
		horaInicio = dameSegundos();
		teclado = false;
		this.setFocusable(true);
		System.gc();
		delay = 100;
		getContentPane().setLayout(null);

		// All three grids are 16x16 and filled with '~' first, so any position the config leaves
		// out reads as no cell.
		parrilla = new String[16][16];
		visible = new String[16][16];
		exercicio = new String[16][16];
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				parrilla[x][y] = "~";
				visible[x][y] = "~";
				exercicio[x][y] = "~";
			}
		}

		// Must run before the widgets are built, since they take the colours and font size it
		// loads.
		cargaParametros();

		Font fontAmpla = new Font("Arial", Font.PLAIN, tamaFonteAct + 2);
		Font fontNegrita = new Font("Arial", Font.BOLD, tamaFonteAct + 8);
		
		Palabra1 = new JTextField();
		Palabra1.setBackground(colorFondo);
		Palabra1.setForeground(colorFonte);
		Palabra1.setFont(fontAmpla);
		Palabra1.setOpaque(true);
		Palabra1.setEditable(true);
		getContentPane().add(Palabra1);
		Palabra1.setVisible(false);

		Opera1 = new JComboBox();
		Opera1.setBackground(colorFondo);
		Opera1.setForeground(colorFonte);
		Opera1.setFont(fontNegrita);
		getContentPane().add(Opera1);
		Opera1.setVisible(false);

		Opera1.addItem("");
		Opera1.addItem("+");
		Opera1.addItem("-");
		Opera1.addItem("*");
		Opera1.addItem("/");
		Opera1.addItem("^");

		Font Fonte1 = new Font(nomeFonte , negrita, tamaFonteAct);

		retardoEspera = espera;

		resize(anchoPantalla, altoPantalla);
		
		// Created after cargaParametros so a PantaX or PantaY value applies; update reuses this
		// one image for every frame.
		offImage = this.createImage(anchoPantalla, altoPantalla);
		
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				pulsaRato(event);
			}
		});
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent event) {
				moveRato(event);
			}
		});
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				pulsaTecla(event);
			}
		});
		Opera1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pinchaCombo(e);
			}
		});

		// Seeds the player's grid: blocked cells, cells marked 'N' and the cells of the last row
		// and column (the results) are copied from the solution, so only 'S' cells start empty.
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				if (parrilla[y][x] != "~") {
					if (parrilla[y][x].equals(":")) {
						exercicio[y][x] = parrilla[y][x];
					}
					if (visible[y][x].equals("N")) {
						exercicio[y][x] = parrilla[y][x];
					}
					if ((y == (filas - 1)) || (x == (filas - 1))) {
						exercicio[y][x] = parrilla[y][x];
					}
				}
			}
		}

		// Cells are tamaFonteAct + 20 pixels square; e.g. tamaFonteAct 16 and filas 5 give 36 * 5
		// + 10 = 190 for the side panel's left edge.
		marxeD = ((tamaFonteAct + 20) * filas) + 10; 	

		// Comunicacin de xestin da avaliacin
		if (haiAvaliacion) {
			// Tells the hosting page the activity has started; the page must define
			// iniciaActividade.
			JSObject win = JSObject.getWindow(this);
			win.eval("iniciaActividade()");
		}

		// Comunicacion SCORM
		if (ActScorm) { 

			JSObject win = JSObject.getWindow(this);
			// Clears cmi.core.exit before reading what the learner's previous session left behind.
			fun = "\"cmi.core.exit\", \"\"";
			win.eval("doLMSSetValue(" + fun + ")");

			// completed
			if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")) { 
				if (facerSiFeitaScorm == false) {
					fun = "\"cmi.core.score.raw\"";
			
					puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
					retardo = esperaMensaxe;
					modoXogo = 2;
				} else {
					puntuacionTotal = 0.0;
					fun = "\"cmi.core.score.raw\", " + 0;
					win.eval("doLMSSetValue(" + fun + ")");					
				}
			} else {
				// Falido
				if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")) {
				  // A lesson_location of "time" marks a failure by timeout (written by states 3
				  // and 5); any other value marks a failure by attempts.
				  if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")) {
					  if (facerSiErroScorm == false) {
					  	fun = "\"cmi.core.score.raw\"";
					  	puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
					  	retardo = esperaMensaxe;
					  	modoXogo = 3;
		
				  	} else {
							puntuacionTotal = 0.0;
							fun = "\"cmi.core.score.raw\", " + 0;
							win.eval("doLMSSetValue(" + fun + ")");					
						}
					} else {
						if (facerSiErroScorm == false) {
					  	fun = "\"cmi.core.score.raw\"";
					  	puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
					  	// 999 attempts lies above any maxIntentos below 999, so state 1 goes
					  	// straight to the out-of-attempts ending when rematarIntentos is 1.
					  	intentos = 999;
					  	retardo = esperaMensaxe;
					  	modoXogo = 1;
				  	} else {
							puntuacionTotal = 0.0;
							fun = "\"cmi.core.score.raw\", " + 0;
							win.eval("doLMSSetValue(" + fun + ")");					
						}
				  }
				} else {
					// incompleto
					fun = "\"cmi.core.lesson_location\", \" \"";
					// A new or unfinished session is marked incomplete with a blank location and a
					// score of 0.
					win.eval("doLMSSetValue(" + fun + ")");
					fun = "\"cmi.core.lesson_status\", \"incomplete\"";
					win.eval("doLMSSetValue(" + fun + ")");
					puntuacionTotal = 0.0;
					fun = "\"cmi.core.score.raw\", " + 0;
					win.eval("doLMSSetValue(" + fun + ")");
				}
			}
		}
	}  //Fin Init 

	/**
	 * Draws the grid into t: outlines each existing cell, fills blocked ':' cells, highlights the
	 * hovered cell, shows the player's values in 'S' cells and the solution in 'N' cells, and
	 * redraws the results of the last row and column over button-coloured fills. While walking the
	 * cells it also recomputes porBoton.
	 */
	public void pintaTableiro(Graphics t) {
	   Font f2 = new Font(nomeFonte, negrita, tamaFonteAct);
	   Font bold1 = new Font(nomeFonte, negrita, tamaFonteAct + 4);
	   Font bold2 = new Font(nomeFonte, negrita, tamaFonteAct - 2);
	   Font f1 = new Font(nomeFonte, negrita, 12);
	   int incrementoX = 0;

	   // Paints the editor widgets into the off-screen buffer so they appear in the composed
	   // frame.
	   paintComponents(offGraphics);

		// With an editor open, only the area around the editor's cell is cleared so the widget's
		// pixels stay; with none open the whole area is cleared.
		if (introducirValores == 2) {
			t.setColor(colorFondo);
			t.fillRect(0, 0, (Opera1.getX() - 1), altoPantalla);
			t.fillRect((Opera1.getX() + tamaFonteAct + 20), 0, anchoPantalla, altoPantalla);
			t.fillRect(0, 0, anchoPantalla, (Palabra1.getY() - 1));
			t.fillRect(0, (Opera1.getY() + tamaFonteAct + 20 ), anchoPantalla, altoPantalla);
		}
		if (introducirValores == 1) {
				t.setColor(colorFondo);
				t.fillRect(0, 0, (Palabra1.getX() - 1), altoPantalla);
				t.fillRect((Palabra1.getX() + tamaFonteAct + 20), 0, anchoPantalla, altoPantalla);
				t.fillRect(0, 0, anchoPantalla, (Palabra1.getY() - 1));
				t.fillRect(0, (Palabra1.getY() + tamaFonteAct + 20 ), anchoPantalla, altoPantalla);
		}
		if (introducirValores == 0) {
			t.setColor(colorFondo);
			t.fillRect(0, 0,  anchoPantalla, altoPantalla);
		}

		t.setFont(f2);
		t.setColor(colorFonte);
		// Assumed true and cleared below as soon as one inner cell of exercicio is empty.
		porBoton = true;

		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				if ((x != (filas - 1)) && (y != (filas - 1))) {
					if (x < filas -1 && y < filas -1 && 
							(exercicio[x][y].equals("~") || exercicio[x][y].equals(""))) {
					 porBoton = false; 
					}
					// Even/even positions hold numbers and use the normal font; mixed positions
					// hold operators and get a font 4 points larger.
					if ((x % 2) == 0 && (y % 2) == 0) {
						t.setFont(f2);
					}	else {
					  t.setFont(bold1);	
					}
				} else {
					t.setFont(f2);
				}
				// '~' marks a position with no cell, so nothing is drawn there.
				if (parrilla[x][y] != "~") {
					t.drawRect((x * (tamaFonteAct + 20)), (y * (tamaFonteAct + 20)), tamaFonteAct + 20, tamaFonteAct + 20);
					if (parrilla[x][y].equals(":")) {
						t.setColor(colorFonte);
						t.fillRect((x * (tamaFonteAct + 20)), (y * (tamaFonteAct + 20)), tamaFonteAct + 20, tamaFonteAct + 20);
					}

					if (visible[x][y].equals("S")) {
						if ((x == xSelParrilla) && (y == ySelParrilla)) {
							t.setColor(colorSeleccion);
							t.fillRect((x * (tamaFonteAct + 20)), (y * (tamaFonteAct + 20)), tamaFonteAct + 20, tamaFonteAct + 20);
							t.setColor(colorFonte);
							t.drawRect((x * (tamaFonteAct + 20)), (y * (tamaFonteAct + 20)), tamaFonteAct + 20, tamaFonteAct + 20);
						}
						// The cell being edited (xCelda, yCelda) is skipped so its old value does
						// not show under the open editor.
						if (!exercicio[x][y].equals("~")) {
						    if  ((x != xCelda) || (y != yCelda)) {
							            t.drawString(exercicio[x][y],	(x * (tamaFonteAct + 20)) + 5,
									(y * (tamaFonteAct + 20)) + 5 + tamaFonteAct);                    }
						}
					}
					if (visible[x][y].equals("N")) {
						t.setColor(colorFonte);
						t.drawString(parrilla[x][y], (x * (tamaFonteAct + 20)) + 5, (y * (tamaFonteAct + 20)) + 5 + tamaFonteAct);
					}
					// The last row and column hold the results; they are filled with the button
					// colour, or the font colour for blocked cells, then the text and outline are
					// drawn again on top.
					if ((x == filas - 1) || (y == filas - 1)) {

						if (parrilla[x][y].equals(":")) {
							t.setColor(colorFonte);
						} else {
							t.setColor(colorBoton);
						}

						t.fillRect((x * (tamaFonteAct + 20)), (y * (tamaFonteAct + 20)), tamaFonteAct + 20, tamaFonteAct + 20);
						t.setColor(colorFonte);
						t.drawString(parrilla[x][y], (x * (tamaFonteAct + 20)) + 5, (y * (tamaFonteAct + 20)) + 5 + tamaFonteAct);
						t.drawRect((x * (tamaFonteAct + 20)), (y * (tamaFonteAct + 20)), tamaFonteAct + 20, tamaFonteAct + 20);
					}
				}
			}
		}
	 } 

	/**
	 * Reads parametros.cfg from the class's resources twice: once to take the charset name from
	 * the first line, then again with that charset to parse each keyed line. Values start at index
	 * 26; most numeric and text values stop before the line's last character, and flag keys test
	 * the single character at index 26. Afterwards it builds the four colours and decides whether
	 * play waits for a start click.
	 */
	public void cargaParametros() {

		int j = 0;
		int x = 0;
		int y = 0;
		int i = 0;
		String auxParm= "";
		String s = " ";
		String cadeaAux = "";
		int tamaAux = 0;
		String Charset = ""; 

		try {
		  // First pass: the charset name is the first line from index 8 onward, trimmed.
		  InputStream entrada = ArdoraNumGra.class.getResourceAsStream("parametros.cfg");
			BufferedReader reader = new BufferedReader(new InputStreamReader(entrada)); 
         s = reader.readLine();
				Charset = s.substring(8,s.length()).trim();					
			} catch (IOException e) {
  			System.out.print(e + "Erro Cargando Charset");
  	}	  

		try {
			InputStream entrada = ArdoraNumGra.class.getResourceAsStream("parametros.cfg");
  		// A charset name the platform does not know raises UnsupportedEncodingException, which is
  		// an IOException, so the catch below skips every parameter and all defaults stay.
  		BufferedReader reader = new BufferedReader(new InputStreamReader(entrada,Charset)); 
		  tamaAux = 64;
 		  while ((s = reader.readLine()) != null) {
        s.trim();
		    x = 0;
        y = 0;
				// Each key is matched together with its trailing space, so a key does not also
				// match a longer one that begins with it, e.g. "PanelIntentos " against a
				// PanelIntentosRematar line.
				if (s.startsWith("AutoAvaliacion ")) {
				  if (s.charAt(26) == '0') {
					  haiAvaliacion = false;
					}
				  if (s.charAt(26) == '1') {
					  haiAvaliacion = true;
					}   
				}
				x = 0;
				if (s.startsWith("subeFilas ")) {
			  	// Reads from index 26 up to, but not including, the last character of the line.
			  	filas = (Integer.parseInt(s.substring(26,s.length()-1)));
				}
				// Filas separadas por '}' e celas por '#'
				if (s.startsWith("Chivata ")) {
					// j walks the line from index 26; 125 and 35 are the codes of '}' and '#'. For
					// each of the 16 rows, the text before each '#' fills the next column, and a
					// '}' ends the row, so the line must hold sixteen '}'-terminated groups. E.g.
					// "3#+#4#}" sets columns 0, 1 and 2 to "3", "+" and "4"; an empty cell (two
					// '#' together) keeps its '~' default.
					j = 26;
					i = 125;
					y = 35;
					cadeaAux = "";
					x = 0;
					for (int row = 0; row < 16; row++) {
						int col = 0;
						while (s.charAt(j) != i) {
							while (s.charAt(j) != y) {
								cadeaAux = cadeaAux + s.charAt(j);
								j++;
							}
							if (cadeaAux != "") {
								parrilla[row][col] = cadeaAux;
								cadeaAux = "";
							}
							col++;
							j++;
						}
						j++;
					}
				}
				// Same layout and parsing as the Chivata line, filling visible instead of
				// parrilla.
				if (s.startsWith("Visible ")) {
					j = 26;
					i = 125;
					y = 35;
					cadeaAux = "";
					x = 0;
					for (int row = 0; row < 16; row++) {
						int col = 0;
						while (s.charAt(j) != i) {
							while (s.charAt(j) != y) {
								cadeaAux = cadeaAux + s.charAt(j);
								j++;
							}
							if (cadeaAux != "") {
								visible[row][col] = cadeaAux;
								cadeaAux = "";
							}
							col++;
							j++;
						}
						j++;
					}
				}
				if (s.startsWith("FondoR ")) {
					auxParm = s.substring(26,s.length()-1);
					fondoR = (Integer.parseInt(auxParm));
				}

				if (s.startsWith("FondoG ")) {
					auxParm = s.substring(26,s.length()-1);
					fondoG = (Integer.parseInt(auxParm));
				}

				if (s.startsWith("FondoB ")) {
					auxParm = s.substring(26,s.length()-1);
					fondoB = (Integer.parseInt(auxParm));
				}

				if (s.startsWith("SeleccionR ")) {
					auxParm = s.substring(26,s.length()-1);
					seleccionR = (Integer.parseInt(auxParm));
				}

				if (s.startsWith("SeleccionG ")) {
					auxParm = s.substring(26,s.length()-1);
					seleccionG = (Integer.parseInt(auxParm));
				}

				if (s.startsWith("SeleccionB ")) {
					auxParm = s.substring(26,s.length()-1);
					seleccionB = (Integer.parseInt(auxParm));
				}

				if (s.startsWith("BotonR ")) {
					auxParm = s.substring(26,s.length()-1);
					botonR = (Integer.parseInt(auxParm));
				}

				if (s.startsWith("BotonG ")) {
					auxParm = s.substring(26,s.length()-1);
					botonG = (Integer.parseInt(auxParm));
				}

				if (s.startsWith("BotonB ")) {
					auxParm = s.substring(26,s.length()-1);
					botonB = (Integer.parseInt(auxParm));
				}

				if (s.startsWith("FonteR ")) {
					auxParm = s.substring(26,s.length()-1);
					fonteR = (Integer.parseInt(auxParm));
				}

				if (s.startsWith("FonteG ")) {
					auxParm = s.substring(26,s.length()-1);
					fonteG = (Integer.parseInt(auxParm));
				}

				if (s.startsWith("FonteB ")) {
					auxParm = s.substring(26,s.length()-1);
					fonteB = (Integer.parseInt(auxParm));
				}

				if (s.startsWith("NegritaAct ")) {
					if (s.charAt(26) == '0') {
						negrita = 0;
					}
					if (s.charAt(26) == '1') {
						negrita = 1;
					}
				}

				// A single digit at index 26 scales the font: e.g. '3' gives 10 + 2 * 3 = 16
				// points.
				if (s.startsWith("tamaAct ")) {
				  cadeaAux = s.substring(26,27);
					tamaFonteAct = 10 + 2 * (Integer.parseInt(cadeaAux));
				}

				if (s.startsWith("tamaMensaxe ")) {
					cadeaAux = s.substring(26,27);
					tamaFonteMen = 10 + 2 * (Integer.parseInt(cadeaAux));
				}
				if (s.startsWith("MensaxeFelicitacion ")) {
					Ecorrecto = s.substring(26,s.length()-1);

				}
				if (s.startsWith("MensaxeTempo ")) {
					EtempoKO = s.substring(26,s.length()-1);

				}
				if (s.startsWith("MensaxeIntentos ")) {
					EintentosMen = s.substring(26,s.length()-1);

				}

				if (s.startsWith("MErro_1 ")) {
					Merro1 = s.substring(26,s.length()-1);

				}
				if (s.startsWith("CheckScorm ")) {
					ActScorm = false;
					if (s.charAt(26) == '1') {
						ActScorm = true;
					}
				}
				if (s.startsWith("FacerSiFeita ")) {
					facerSiFeitaScorm = true;
					if (s.charAt(26) == '1') {
						facerSiFeitaScorm = false;
					}
				}

				if (s.startsWith("SumaPun ")) {
					cadeaAux = s.substring(26,s.length()-1);
					sumaScorm = Double.parseDouble(cadeaAux);
				}

				if (s.startsWith("QuitaPun ")) {
					cadeaAux = s.substring(26,s.length()-1);
					quitaScorm = Double.parseDouble(cadeaAux);
				}
				if (s.startsWith("FacerSiErro ")) {
					facerSiErroScorm = true;
					if (s.charAt(26) == '1') {
						facerSiErroScorm = false;
					}
				}
				if (s.startsWith("SCORMBen_ptos ")) {
					benPtosScorm = true;
					if (s.charAt(26) == '1') {
						benPtosScorm = false;
					}
				}
				if (s.startsWith("SCORMB_puntuacion ")) {
					cadeaAux = s.substring(26,s.length()-1);
					benPuntuaScorm = Double.parseDouble(cadeaAux);
				}
				if (s.startsWith("SCORMMal_ptos ")) {
					malPtosScorm = true;
					if (s.charAt(26) == '1') {
						malPtosScorm = false;
					}
				}
				if (s.startsWith("URLFelicitacion ")) {
					urlFelicitacion = s.substring(26,s.length()-1);

				}
				if (s.startsWith("URLTempo ")) {
					urlTempo = s.substring(26,s.length()-1);

				}
				if (s.startsWith("URLErro ")) {
					urlErro = s.substring(26,s.length()-1);

				}
				if (s.startsWith("URLIntentos ")) {
					urlIntentos = s.substring(26,s.length()-1);

				}
				if (s.startsWith("ComboFelicitacion ")) {
					destinoFelicitacion = 0;
					if (s.charAt(26) == '1') {
						destinoFelicitacion = 1;
					}
					if (s.charAt(26) == '2') {
						destinoFelicitacion = 2;
					}
				}
				if (s.startsWith("ComboTempo ")) {
					destinoTempo = 0;
					if (s.charAt(26) == '1') {
						destinoTempo = 1;
					}
					if (s.charAt(26) == '2') {
						destinoTempo = 2;
					}
				}
				if (s.startsWith("ComboErro ")) {
					destinoErro = 0;
					if (s.charAt(26) == '1') {
						destinoErro = 1;
					}
					if (s.charAt(26) == '2') {
						destinoErro = 2;
					}
				}
				if (s.startsWith("ComboIntentos ")) {
					destinoIntentos = 0;
					if (s.charAt(26) == '1') {
						destinoIntentos = 1;
					}
					if (s.charAt(26) == '2') {
						destinoIntentos = 2;
					}
				}
				if (s.startsWith("Etempo ")) {
					// Etempo and Resumo keep the whole rest of the line, unlike most text keys,
					// which drop its last character.
					Etempo = s.substring(26,s.length());
				}
				if (s.startsWith("Resumo ")) {
					Eresumo = s.substring(26,s.length());
				}
				if (s.startsWith("Eacertos ")) {
					Eacertos = s.substring(26,s.length()-1);
				}
			if (s.startsWith("PTeclado ")) {
					if (s.charAt(26) == '1') {
						teclado = true;
					}
					if (s.charAt(26) == '0') {
						teclado = false;
					}
				}
				if (s.startsWith("PanelIntentosRematar ")) {
					if (s.charAt(26) == '1') {
						rematarIntentos = 1;
					}
					if (s.charAt(26) == '0') {
						rematarIntentos = 0;
					}
				}

				// The same value seeds the remaining time, the full time that pintaTempo scales
				// the dial against and the limit paintFrame counts down from.
				if (s.startsWith("TempoInicial ")) {
					auxParm = s.substring(26,s.length()-1);
					tempo = Integer.parseInt(auxParm);
					tempoInicial = tempo;
					tempoXogo = tempo;
					
				}
				if (s.startsWith("TempoBonificacion ")) {
					auxParm = s.substring(26,s.length()-1);
					bonificacion = Integer.parseInt(auxParm);
				}
				if (s.startsWith("PanelIntentos ")) {
					if (s.charAt(26) == '1') {
						modoIntentos = 1;
					}
					if (s.charAt(26) == '0') {
						modoIntentos = 0;
					}
				}
				if (s.startsWith("PanelResumo ")) {

					if (s.charAt(26) == '1') {
						porResumo = true;
					}
					if (s.charAt(26) == '0') {
						porResumo = false;
					}
				}
				if (s.startsWith("Eintentos ")) {
					Eintentos = s.substring(26,s.length()-1);
				}
				if (s.startsWith("PanelOpcionTempo ")) {

					if (s.charAt(26) == '0') {
						modoTempo = 0;
					}
					if (s.charAt(26) == '1') {
						modoTempo = 1;
					}
					if (s.charAt(26) == '2') {
						modoTempo = 2;
					}
				}
				if (s.startsWith("Completa1Metodo ")) {
					if (s.charAt(26) == '0') {
						ModoSolucion = 0;
					}
					if (s.charAt(26) == '1') {
						ModoSolucion = 1;
					}
				}
				if (s.startsWith("PanelTempo ")) {
					if (s.charAt(26) == '1') {
						controloTempo = true;
					}
					if (s.charAt(26) == '0') {
						controloTempo = false;
					}
				}
				if (s.startsWith("maxIntentos ")) {
					auxParm = s.substring(26,s.length()-1);
					maxIntentos = Integer.parseInt(auxParm);
				}
				// Replaces the static applet size, which init reads only after this method
				// returns.
				if (s.startsWith("PantaX ")) {
					auxParm = s.substring(26,s.length()-1);
					anchoPantalla = Integer.parseInt(auxParm);
				}
				if (s.startsWith("PantaY ")) {
					auxParm = s.substring(26,s.length()-1);
					altoPantalla = Integer.parseInt(auxParm);
				}
				if (s.startsWith("limpaFelAudio ")) {
					felicitacionAudio = s.substring(26,s.length()-1).trim();
				}
				if (s.startsWith("limpaTemAudio ")) {
					tempoAudio = s.substring(26,s.length()-1).trim();
				}
				if (s.startsWith("limpaIntAudio ")) {
					intentosAudio = s.substring(26,s.length()-1).trim();
				}
				if (s.startsWith("limpaErrAudio ")) {
					erroAudio = s.substring(26,s.length()-1).trim();
				}
				if (s.startsWith("TempoMensa ")) {
					esperaMensaxe = (Integer.parseInt(s.substring(26,s.length()-1)));
				}
				if (s.startsWith("EComenzar ")) {
					if (s.charAt(26) == '1') {
						botonComenzar = 1;
					}
					if (s.charAt(26) == '0') {
						botonComenzar = 0;
					}
				}
				if (s.startsWith("EtiquetaComenzar ")) {
					etiquetaComenzar = s.substring(26,s.length()-1);
				}
        
				
			}
		} catch (IOException e) {
  			System.out.print(e + "Erro en carga de parmetros");
  	}	

  
		// Each component must lie within 0..255 or Color throws IllegalArgumentException; a
		// missing key leaves 0 for that component.
		colorFondo = new Color(fondoR, fondoG, fondoB);
		colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
		colorBoton = new Color(botonR, botonG, botonB);
		colorFonte = new Color(fonteR, fonteG, fonteB);
		// A start overlay is used only with the timer on and EComenzar '1'; then modoXogo stays at
		// 500 until the first click. In every other case play starts at once in state 0.
		if (controloTempo) {
			if (botonComenzar == 0) {
				ponInicio = 1;
				modoXogo = 0;
			} else {
				ponInicio = 0;
			}
		} else {
			 ponInicio = 1;
			 modoXogo = 0;
		}
    
	}

	/**
	 * Clearing animator makes run's loop condition false, so the repaint thread ends after its
	 * current turn.
	 */
	public void stop() {
        animator = null;
    }

    /**
     * Each start makes a new thread; a thread left from an earlier start ends because it no longer
     * equals animator.
     */
    public void start() {
        	animator = new Thread(this, "Ardora");
       		animator.start();
    }
    
		public void run() { 
        	// Fixed-rate loop: tm advances by delay each turn and the sleep covers only what is
        	// left of the period, so slow paints do not stretch it; when behind, Math.max makes
        	// the sleep zero.
        	long tm = System.currentTimeMillis();
        	// Also ends when paintFrame sets animator to null in a final state.
        	while (Thread.currentThread() == animator) {
            	repaint();
            	try {
	            	tm += delay;
      		        Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
            frame = frame + 1;
        } 	
    } 

	/**
	 * Draws each frame into offImage and copies it to the screen in one step. While the operator
	 * combo is open (introducirValores 2) nothing is drawn, so the previous frame stays on screen.
	 */
	public void update(Graphics g) {
		if (introducirValores < 2) {
			// offGraphics is refreshed here and is the buffer paintFrame's helpers draw into.
			offGraphics = offImage.getGraphics();
			offGraphics.setColor(colorFondo);
			offGraphics.fillRect(0, 0,anchoPantalla,altoPantalla);
      paintFrame(offGraphics);
      g.drawImage(offImage, 0, 0, null);
		}
	}

	public void paint(Graphics g) {  
		update(g);
	}

  /**
   * Stores the chosen operator in the edited cell, closes the combo and marks no cell as edited;
   * choosing the blank first item stores an empty string, which porBoton counts as unfilled.
   */
  public void  pinchaCombo(java.awt.event.ActionEvent e) {    
    exercicio[xCelda][yCelda] = Opera1.getSelectedItem().toString();
    Opera1.setVisible(false);
    introducirValores = 0;
  	Opera1.repaint();
    comodin = "PULSA";
    xCelda = 99;
     yCelda = 99;
     Opera1.setSelectedIndex(-1);

  }

	/**
	 * Draws mensaxeAux in a framed box near the middle of the applet. A message narrower than the
	 * width minus 50 gets a one-line box sized to it. A longer one is wrapped at spaces, a new
	 * line starting whenever the next word would pass the width minus 70; the wrap runs twice, the
	 * first pass drawing and then covering its area with the background, the second drawing the
	 * text again with a shadow, a coloured border and two outlines.
	 */
	public void pintaMensaxe(Graphics g, String mensaxeAux, Color cor) {
		Font fMen1 = new Font(nomeFonte, 0, tamaFonteMen);
		int xAux = 0; 
		// Starts high so that the smallest centred left edge found by the measuring pass replaces
		// it.
		int xAux3 = 1000; 
		// Character code of the space that separates words.
		int espacio = 32;
		int ancho = 0; 
	  int yAux = altoPantalla / 2 - 50 ;

		String palabraActual="";
		String cadeaActual ="";
		String rematar = "";

		 g.setFont(fMen1);

		if (g.getFontMetrics().stringWidth(mensaxeAux) < (anchoPantalla- 50)) {
			 g.setColor(cor);
		   // Left edge that centres the box: e.g. width 700 and a 300-pixel message give 350 - 150
		   // - 10 = 190, and the box is 320 pixels wide.
		   int xAux2 = anchoPantalla / 2 - g.getFontMetrics().stringWidth(mensaxeAux) / 2- 10;
			 g.fillRect(xAux2, (altoPantalla / 2 - 50), g.getFontMetrics().stringWidth(mensaxeAux)+20, tamaFonteMen+20);
			 g.setColor(colorFonte);
			 g.drawRect(xAux2, (altoPantalla / 2 - 50), g.getFontMetrics().stringWidth(mensaxeAux)+20, tamaFonteMen+20);
			 g.setColor(colorFondo);
			 g.fillRect(xAux2 + 5, (altoPantalla / 2 - 50) + 5, g.getFontMetrics().stringWidth(mensaxeAux) + 10, tamaFonteMen + 10);
			 g.setColor(colorFonte);
			 g.drawRect(xAux2 + 5, (altoPantalla / 2 - 50) + 5, g.getFontMetrics().stringWidth(mensaxeAux) + 10, tamaFonteMen + 10);
			 g.drawString(mensaxeAux, xAux2 + 13, (altoPantalla / 2 - 50) + tamaFonteMen + 10);
		} else {
			// Primeiro para saber o ancho
			int i = 0;
			g.setColor(colorFonte);
			while ((i < mensaxeAux.length())) {
				palabraActual = "";
				while ((i < mensaxeAux.length()) && (mensaxeAux.charAt(i) != espacio)) {
					palabraActual = palabraActual + mensaxeAux.charAt(i);
					i++;
				}
				// Measuring pass: each time the next word would overflow, the current line's
				// centred left edge and width feed xAux3 (smallest kept) and ancho (largest kept).
				if ((g.getFontMetrics().stringWidth(cadeaActual) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(palabraActual)) > (anchoPantalla - 70)) {
				 if ((anchoPantalla / 2 - g.getFontMetrics().stringWidth(cadeaActual) / 2 - 10)< xAux3) {
				  	xAux3 = anchoPantalla / 2 - g.getFontMetrics().stringWidth(cadeaActual) / 2 - 10;
				  }
				  if ((g.getFontMetrics().stringWidth(cadeaActual) + 20) > ancho) {
					  ancho = g.getFontMetrics().stringWidth(cadeaActual) + 20;
				  }
				} else {
					cadeaActual = cadeaActual + " " + palabraActual;
				}
				i++;
			}
			xAux = xAux3;
			palabraActual = "";
			cadeaActual = "";
			rematar = "";
			i = 0;
			g.setColor(colorFonte);
			while ((i < mensaxeAux.length())) {
				palabraActual="";
				while ((i < mensaxeAux.length()) && (mensaxeAux.charAt(i) != espacio)) {
					palabraActual = palabraActual + mensaxeAux.charAt(i);
					i++;
				}
				if ((g.getFontMetrics().stringWidth(cadeaActual) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(palabraActual)) > (anchoPantalla - 70)) {
				      yAux = yAux + tamaFonteMen + 10;
			      	g.setColor(colorFondo);
				      g.setColor(colorFonte);
				      g.drawString(cadeaActual,xAux + 10, yAux);
				      cadeaActual = palabraActual;
			  	} else {
					  cadeaActual = cadeaActual + " " + palabraActual;
				}
				i++;
			}
		  
		  yAux = yAux + tamaFonteMen + 10;
      g.drawString(cadeaActual,xAux + 10,yAux);
		  xAux =  xAux + ancho;

			
			// Covers the text of the first pass with the background before the layout runs again.
			g.setColor(colorFondo);
			g.fillRect(xAux3, altoPantalla / 2 - 50, ancho, yAux + 10 - (altoPantalla / 2 - 50));
						
			// Despus mante o ancho e traza o rectngulo
			yAux = altoPantalla / 2 - 50 ;
			xAux3 = 1000; 
			espacio = 32;
		  ancho = 0; 

			 palabraActual = "";
			 cadeaActual = "";
			 rematar = "";
			// Primeiro para saber o ancho
			i = 0;
			g.setColor(colorFonte);
			while ((i < mensaxeAux.length())) {
				palabraActual = "";
				while ((i < mensaxeAux.length()) && (mensaxeAux.charAt(i) != espacio)) {
					palabraActual = palabraActual + mensaxeAux.charAt(i);
					i++;
				}
				if ((g.getFontMetrics().stringWidth(cadeaActual) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(palabraActual)) > (anchoPantalla - 70)) {
				  if ((anchoPantalla / 2 - g.getFontMetrics().stringWidth(cadeaActual) / 2 - 10) < xAux3) {
				   	xAux3 = anchoPantalla / 2 - g.getFontMetrics().stringWidth(cadeaActual) / 2 - 10;
  				}
				  if ((g.getFontMetrics().stringWidth(cadeaActual) + 20) > ancho) {
				   	ancho = g.getFontMetrics().stringWidth(cadeaActual) + 20;
			  	}

				} else {
		  			cadeaActual = cadeaActual + " " + palabraActual;
				}
				i++;
			}
			xAux = xAux3;
			 palabraActual = "";
			 cadeaActual = "";
			 rematar = "";
			i = 0;
			g.setColor(colorFonte);
			while ((i < mensaxeAux.length())) {
		  	palabraActual = "";
				while ((i < mensaxeAux.length()) && (mensaxeAux.charAt(i) != espacio)) {
		   		palabraActual = palabraActual + mensaxeAux.charAt(i);
			 		i++;
				}
				if ((g.getFontMetrics().stringWidth(cadeaActual) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(palabraActual)) > (anchoPantalla - 70)) {
				    yAux = yAux + tamaFonteMen + 10;
				    g.setColor(colorFondo);
				    g.setColor(colorFonte);
				    g.drawString(cadeaActual,xAux + 10, yAux);
					cadeaActual = palabraActual;
				} else {
						cadeaActual = cadeaActual + " " + palabraActual;
				}
				i++;
			}

			yAux = yAux + tamaFonteMen + 10;
      			g.drawString(cadeaActual,xAux + 10,yAux);
			xAux =  xAux + ancho;

			// Shadow two pixels down and right in light grey, then a 5-pixel border in the given
			// colour, then outer and inner outlines.
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(xAux3 + 2, yAux + 10 - 5 + 2, ancho, 5);
			g.fillRect(xAux3 + ancho - 5 + 2, altoPantalla / 2 - 50 + 2, 5, yAux + 10 - (altoPantalla / 2 - 50));

 			g.setColor(cor);
			g.fillRect(xAux3, altoPantalla / 2 - 50, ancho, 5);
			g.fillRect(xAux3, altoPantalla / 2 - 50, 5, yAux + 10 - (altoPantalla / 2 - 50));
			g.fillRect(xAux3, yAux + 10 - 5, ancho, 5);
			g.fillRect(xAux3 +ancho - 5, altoPantalla / 2 - 50, 5, yAux + 10 - (altoPantalla / 2 - 50));

			g.setColor(colorFonte);
			g.drawRect(xAux3, altoPantalla / 2 - 50, ancho, yAux + 10 - (altoPantalla / 2 - 50));

			g.drawRect(xAux3 + 5, (altoPantalla / 2 - 50) + 5, ancho - 10, yAux + 10 - (altoPantalla / 2 - 50) - 10);
		}
	}

	/**
	 * Plays a sound resource named in the config, looked up through the class loader; an empty
	 * name plays nothing.
	 */
	public void lanzaSon(String liAudio ) {
		if (liAudio.length() > 0) {
			getAudioClip(this.getClass().getClassLoader().getResource(liAudio), liAudio).play();
		}
	}
	public void lanzaURL(String url1 , int destinoWWW) {
		URL url = null;
		AppletContext a = getAppletContext();

		if (url1.length() > 0) {
			if (url1.regionMatches(true, 0, "jsA", 0, 3) || url1.regionMatches(true, 0, "jsR", 0, 3)) {
		    JSObject win =  JSObject.getWindow(this); 
      	  JSObject doc = (JSObject) win.getMember("document");
          JSObject loc = (JSObject) doc.getMember("location");
          if (url1.regionMatches(true, 0, "jsA", 0, 3)) {
		   			win.eval("avanza()");
		 		}
				if (url1.regionMatches(true, 0, "jsR", 0, 3)) {
		   			win.eval("recarga()");
		 		}
			} else {
				try {

					if (!url1.startsWith("http://") && !url1.startsWith("https://")) {
						url = new URL(getCodeBase() + url1);
					} else {
					  	url = new URL(url1);
					}
				} catch (MalformedURLException e) {
						showStatus("URL error: " + url1);
				}
				if (url != null) {
					if (destinoWWW == 0) {
					  a.showDocument(url,"_blank"); 
					}
					if (destinoWWW == 1) {
					  a.showDocument(url,"_self"); 
					}
					if (destinoWWW == 2) {
					  a.showDocument(url,"_parent"); 
					}

				}
	   	}
		}
	}
	
	/**
	 * Summary screen with the title, attempt count and elapsed seconds; tempoInicio must already
	 * hold elapsed milliseconds, e.g. 45230 is shown as 45.23 seg.
	 */
	public void pintaResumen(Graphics g) {
		g.setColor(colorFondo);
		g.fillRect(0, 0, anchoPantalla, altoPantalla);

		Font fMen1 = new Font(nomeFonte, Font.PLAIN, 24);
		Font fMen2 = new Font(nomeFonte, Font.PLAIN, 16);
		g.setColor(colorFonte);
		g.setFont(fMen1);
		g.setColor(colorSeleccion);
		g.drawString(Eresumo, 20, 30);
		g.setFont(fMen2);
		g.setColor(colorFonte);
		g.drawString(Eintentos + ": " + String.valueOf(intentos), 20, 50);
		g.drawString(Etempo + " " + String.valueOf(tempoInicio / 1000.0) +
						" seg.", 20, 70);
	}

	/**
	 * Per-frame logic: draws the board and the optional start overlay, then acts on modoXogo. Each
	 * message state plays its sound on its first frame, counts retardo down once per frame while
	 * its message shows, and at 0 opens its URL and either returns to play or stops the thread.
	 */
	public void paintFrame(Graphics g) {

			this.pintaTableiro(g);

			if (ponInicio == 0){
			   
				// Translucent overlay (alpha 175, then 235) with the start label, drawn until the
				// first click sets ponInicio to 1.
				g.setColor(new Color(colorSeleccion.getRed() , colorSeleccion.getGreen(), colorSeleccion.getBlue(), 175));
				g.fill3DRect(0, 0, anchoPantalla, altoPantalla,true);
				g.setColor( new Color(colorBoton.getRed() , colorBoton.getGreen(), colorBoton.getBlue(),235));
				g.fill3DRect(10, 10, anchoPantalla- 20, altoPantalla -20,true);
 			  	g.setColor(colorFonte);
	    			g.setFont(new Font("Arial", Font.PLAIN, tamaFonteAct + 2));
			    	g.drawString(etiquetaComenzar, anchoPantalla/2 - g.getFontMetrics().stringWidth(etiquetaComenzar)/2, altoPantalla/2);

			} 
			  g.setFont(new Font(nomeFonte, negrita, tamaFonteAct));
      	       	// While the SCORM session is open, the current score is written on every frame.
      	       	if (ActScorm) {
		   		JSObject win = JSObject.getWindow(this);
		   		if (puntuacionTotal > -1) {
			  		fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
					win.eval("doLMSSetValue(" + fun + ")");
		  		}
			}	

			// The assessment page hears about each change of state once.
			if (modoXogo != modoXogoAntiguo) {
				actualizaInformacion();
			}

      if (modoXogo == 0) {
       
				if (controloTempo) {
				   this.pintaTempo(offGraphics);
					// Seconds since midnight; a value below the start means the day rolled over,
					// so 86400 is added: e.g. start 86390 and now 5 gives 86405, 15 seconds
					// elapsed.
					int xx = dameSegundos();
					if (xx < horaInicio) {
						xx = xx + 86400;
					}
					// Remaining seconds, from the seconds-of-day clock. Example: tempoXogo 60,
					// started at 3600, now 3645 gives 15. Zero or less triggers the timeout.
					tempo =  tempoXogo - ((xx  - horaInicio));
					if (tempo <= 0) {
						if (modoTempo == 0) {
							retardo = esperaMensaxe;
							modoXogo = 3;
						}
						if (modoTempo == 1) {
 							retardo = esperaMensaxe;
							modoXogo = 4;
						}
						if (modoTempo == 2) {
 							retardo = esperaMensaxe * 2;
							modoXogo = 5;
						}
					}
				}

				// pintaTempo leaves profundidade below the clock, so the attempts box and then the
				// check button stack under it.
				this.pintaIntentos(g);

				if (porBoton == true) {
					this.pintaBoton(g);
				}

      } else if (modoXogo == 1) {

				// With rematarIntentos 1, attempts beyond maxIntentos end the game: e.g.
				// maxIntentos 3 ends it on the fourth failed check.
				if (rematarIntentos == 1) {

					if (intentos > maxIntentos) {
						if (ActScorm) {
							JSObject win = JSObject.getWindow(this);
							if (malPtosScorm == false) {
								puntuacionTotal=0.0;
							}
							fun = "\"cmi.core.lesson_status\", \"failed\"";
							win.eval("doLMSSetValue(" + fun + ")");
							if (puntuacionTotal > -1) {
					  		fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
					  		win.eval("doLMSSetValue(" + fun + ")");
							}
							fun = "\"cmi.core.lesson_location\", \"attempted\""; 
							win.eval("doLMSSetValue(" + fun + ")");
		  			// Cleared so the failure is reported once and the per-frame score write stops.
		  			ActScorm = false; 
						}
						// retardo equals its start value only on the state's first frame, so the
						// sound plays once.
						if (retardo == esperaMensaxe) {
							lanzaSon(intentosAudio);
						}
						// An empty message skips the wait, and the follow-up runs in this same
						// frame.
						if (EintentosMen.length() > 0) {
							this.pintaMensaxe(g, EintentosMen, colorSeleccion);
							retardo = retardo - 1;
						} else {
							retardo = 0;
						}

						if (retardo == 0) {
							lanzaURL(urlIntentos,destinoIntentos);
							// Nulling animator ends run's loop, so the game stays on this frame.
							animator = null;
						}
					} else {
						if (retardo == esperaMensaxe) {
							lanzaSon(erroAudio);
						}
						if (Merro1.length() > 0) {
							this.pintaMensaxe(g, Merro1, colorSeleccion);
							retardo = retardo - 1;
						} else {
							retardo = 0;
						}
						if (retardo == 0) {
							lanzaURL(urlErro, destinoErro );
							// Back to play after an ordinary wrong answer; the grid keeps the
							// player's values.
							modoXogo = 0;
						}
					}
				} else {
					if (retardo == esperaMensaxe) {
						lanzaSon(erroAudio);
					}
					if (Merro1.length() > 0) {
						this.pintaMensaxe(g, Merro1, colorSeleccion);
						retardo = retardo - 1;
					} else {
						retardo = 0;
					}
					if (retardo == 0) {
						lanzaURL(urlErro, destinoErro );
						modoXogo = 0;
					}
				}


      } else if (modoXogo == 2) {
				if (ActScorm) {
					JSObject win = JSObject.getWindow(this);
					// With benPtosScorm false the accumulated score is replaced by the fixed
					// benPuntuaScorm before completion is reported.
					if (benPtosScorm == false) {
						puntuacionTotal=benPuntuaScorm;
					}
					fun = "\"cmi.core.lesson_status\", \"completed\"";
					win.eval("doLMSSetValue(" + fun + ")");
					if (puntuacionTotal > -1) {
				  	fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
						win.eval("doLMSSetValue(" + fun + ")");
					}
					ActScorm = false;
	   	      	}
				if (retardo == esperaMensaxe) {
					lanzaSon(felicitacionAudio);
				}
				if (Ecorrecto.length() > 0) {
					this.pintaMensaxe(offGraphics, Ecorrecto, colorBoton);
					retardo = retardo - 1;
				} else {
					retardo = 0;
				}
				if (retardo == 0) {
					lanzaURL(urlFelicitacion, destinoFelicitacion);
					if  (porResumo) {
						// Turns the start timestamp into elapsed milliseconds just before the
						// summary shows it.
						tempoInicio = (System.currentTimeMillis() - tempoInicio);
    	                pintaResumen(g);
					}
					//Detencin total.
					animator = null;
				}
      } else if (modoXogo == 3) {
				if (ActScorm) {
  					JSObject win = JSObject.getWindow(this);
					if (malPtosScorm == false) {
						puntuacionTotal=0.0;
					}
					fun = "\"cmi.core.lesson_status\", \"failed\"";
	  			win.eval("doLMSSetValue(" + fun + ")");
					if (puntuacionTotal > -1) {
				   		fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
				   		win.eval("doLMSSetValue(" + fun + ")");
					}
					// Location "time" lets init tell a timeout failure from an attempts failure on
					// the next launch.
					fun = "\"cmi.core.lesson_location\", \"time\""; 
					win.eval("doLMSSetValue(" + fun + ")");
	      			ActScorm = false; 
				}
				if (retardo == esperaMensaxe) {
					lanzaSon(tempoAudio);
				}
		
				if (EtempoKO.length() > 0) {
					this.pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
					retardo = retardo - 1;
				} else {
					retardo = 0;
				}
				if (retardo == 0) {
					lanzaURL(urlTempo, destinoTempo );
					//Detencin total.
					animator = null;
				}
      } else if (modoXogo == 4) {
				if (retardo == esperaMensaxe) {
					lanzaSon(tempoAudio);
				}
				if (EtempoKO.length() > 0) {
					this.pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
					retardo = retardo - 1;
				} else {
					retardo = 0;
				}
				// State 4 restarts the countdown from the full time and keeps the player's grid.
				if (retardo == 0) {
					lanzaURL(urlTempo, destinoTempo );
					modoXogo = 0;
					tempo =  tempoInicial;
					horaInicio = dameSegundos();
				}

      } else if (modoXogo == 5) {

				if (ActScorm) {
  					JSObject win = JSObject.getWindow(this);
					if (malPtosScorm == false) {
						puntuacionTotal=0.0;
					}
					fun = "\"cmi.core.lesson_status\", \"failed\"";
	  			win.eval("doLMSSetValue(" + fun + ")");
					if (puntuacionTotal > -1) {
				   		fun = "\"cmi.core.score.raw\"," + String .valueOf(puntuacionTotal);
				   		win.eval("doLMSSetValue(" + fun + ")");
					}
					fun = "\"cmi.core.lesson_location\", \"time\""; 
					win.eval("doLMSSetValue(" + fun + ")");
	      			ActScorm = false; 
				}

				// State 5 starts at twice esperaMensaxe: the first half shows the timeout message
				// and the second half shows the solution, e.g. 30 gives 30 frames of each.
				if (retardo == 2 * esperaMensaxe) {
					lanzaSon(tempoAudio);
				}
				if (retardo > esperaMensaxe) {
					if (EtempoKO.length() > 0) {
						this.pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
						retardo = retardo - 1;
					} else {
						retardo = 0;
					}
	
				} else {

					if (retardo > 0) {
						retardo -= 1;
					}
					this.pintaSolucion(g);
					if (retardo == 0) {
						lanzaURL(urlTempo, destinoTempo );
						// -1 keeps the retardo == 0 follow-up from running again if another paint
						// happens.
						retardo = -1;
						//Detencin total.
						animator = null;
					}
				}
      } else if (modoXogo == 6) {

		}
	}

	/**
	 * Same grid drawing as pintaTableiro, but 'S' cells show the solution from parrilla instead of
	 * the player's values, and both editors are hidden first.
	 */
	public void pintaSolucion(Graphics t) {
	   Font f2 = new Font(nomeFonte, negrita, tamaFonteAct);
	   Font f3 = new Font(nomeFonte, negrita, tamaFonteAct + 4);
	   Font f4 = new Font(nomeFonte, negrita, tamaFonteAct - 2);
	   Font f1 = new Font(nomeFonte, negrita, 12);
	   int incrementoX = 0;

		Palabra1.setVisible(false); 
		Opera1.setVisible(false); 

    t.setColor(colorFondo);
		t.fillRect(0, 0,  anchoPantalla, altoPantalla);

		t.setFont(f2);
		t.setColor(colorFonte);
		porBoton = true;

		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 16; x++) {
				if ((x != (filas - 1)) && (y != (filas - 1))) {
					if (x < filas -1 && y < filas -1 && 
							(exercicio[x][y].equals("~") || exercicio[x][y].equals(""))) {
					 porBoton = false; 
					}
					if ((x % 2) == 0 && (y % 2) == 0) {
						t.setFont(f2);
					}	else {
					  t.setFont(f3);	
					}
				} else {
					t.setFont(f2);
				}
				if (parrilla[x][y] != "~") {
					t.drawRect((x * (tamaFonteAct + 20)), (y * (tamaFonteAct + 20)), tamaFonteAct + 20, tamaFonteAct + 20);
					if (parrilla[x][y].equals(":")) {
						t.setColor(colorFonte);
						t.fillRect((x * (tamaFonteAct + 20)), (y * (tamaFonteAct + 20)), tamaFonteAct + 20, tamaFonteAct + 20);
					}
					if (visible[x][y].equals("S")) {
						if ((x == xSelParrilla) && (y == ySelParrilla)) {
							t.setColor(colorSeleccion);
							t.fillRect((x * (tamaFonteAct + 20)), (y * (tamaFonteAct + 20)), tamaFonteAct + 20, tamaFonteAct + 20);
							t.setColor(colorFonte);
							t.drawRect((x * (tamaFonteAct + 20)), (y * (tamaFonteAct + 20)), tamaFonteAct + 20, tamaFonteAct + 20);
						}
								t.drawString(parrilla[x][y], (x * (tamaFonteAct + 20)) + 5, (y * (tamaFonteAct + 20)) + 5 + tamaFonteAct);
						if (!exercicio[x][y].equals("~")) {
							if  ((x != xCelda) || (y != yCelda)) {
							  t.drawString(parrilla[x][y], (x * (tamaFonteAct + 20)) + 5, (y * (tamaFonteAct + 20)) + 5 + tamaFonteAct);
							}

						}
					}

					if (visible[x][y].equals("N")) {
						t.setColor(colorFonte);
						t.drawString(parrilla[x][y], (x * (tamaFonteAct + 20)) + 5, (y * (tamaFonteAct + 20)) + 5 + tamaFonteAct);
					}

					if ((x == filas - 1) || (y == filas - 1)) {

						if (parrilla[x][y].equals(":")) {
							t.setColor(colorFonte);
						} else {
							t.setColor(colorBoton);
						}

						t.fillRect((x * (tamaFonteAct + 20)), (y * (tamaFonteAct + 20)), tamaFonteAct + 20, tamaFonteAct + 20);
						t.setColor(colorFonte);
						t.drawString(parrilla[x][y], (x * (tamaFonteAct + 20)) + 5, (y * (tamaFonteAct + 20)) + 5 + tamaFonteAct);
						t.drawRect((x * (tamaFonteAct + 20)), (y * (tamaFonteAct + 20)), tamaFonteAct + 20, tamaFonteAct + 20);
					}
				}
			}
		}
	} 

	/**
	 * Hover tracking: clears the selection, then, while playing with no editor open, finds the 'S'
	 * cell under the pointer to highlight it with a hand cursor. It also sets encimaBoton when the
	 * pointer is inside the 80x68 check button at marxeD, profundidade.
	 */
	private void moveRato(MouseEvent e) {
	  int cordX = e.getX();
	  int cordY = e.getY();
 		setCursor(c_punta);
		xSelParrilla = -1;
		ySelParrilla = -1;
    if ((introducirValores == 0 ) && (modoXogo == 0)) {
      // Only points inside the grid's square, left of the side panel, are tested.
      if ((cordX < marxeD) && (cordY < (filas * (tamaFonteAct + 20)))) {
		    for (int y = 0; y < 16; y++) {
			    for (int x = 0; x < 16; x++) {
  				  if (visible[x][y].equals("S")) {
						// Strict comparisons leave the grid lines themselves outside every cell.
						if ((cordX > (x * (tamaFonteAct + 20))) &&
								(cordX < ((x + 1) * (tamaFonteAct + 20))) &&
								(cordY > (y * (tamaFonteAct + 20))) &&
								(cordY < ((y + 1) * (tamaFonteAct +20)))) {
							xSelParrilla = x;
  					  	ySelParrilla = y;
   					  	setCursor(c_man);
	   				  }
					  }
			    }
   		  } 
	    }
    } 
	 	if (porBoton) {
		 	if ((cordX > marxeD) && (cordX < marxeD + 80) && (cordY > profundidade) && (cordY < profundidade + 68)) {
				setCursor(c_man);
		   	encimaBoton = 1;
		 	} else {
		    encimaBoton = 0;
		 	}
		}
  }

  /**
   * Opens an editor over the selected cell: even/even positions get the number field, filled with
   * any value already there, and mixed positions get the operator combo. An odd/odd position opens
   * nothing.
   */
  private void AbreDatos() {
      if ((xSelParrilla > -1) && (ySelParrilla > -1)) {
          
     	    if (((xSelParrilla % 2) == 0) && ((ySelParrilla % 2) == 0)){
				      Palabra1.setBounds(1 + (xSelParrilla * (tamaFonteAct + 20)), 1 + (ySelParrilla * (tamaFonteAct + 20)), tamaFonteAct + 20, tamaFonteAct + 20);
				      Palabra1.setVisible(true); 
				      Opera1.setVisible(false); 
				      Palabra1.requestFocus();
				      introducirValores = 1;
				      xCelda = xSelParrilla;
				      yCelda = ySelParrilla;
              // '~' means the cell was never filled, so the field starts empty.
              if (exercicio[xCelda][yCelda].equals("~")) {
								Palabra1.setText("");
              } else {                    
                Palabra1.setText(exercicio[xCelda][yCelda]);
              }   
		          comodin = "1";
          }
		      if (((xSelParrilla % 2) == 0) && ((ySelParrilla % 2) != 0) ||
						((xSelParrilla % 2) != 0) && ((ySelParrilla % 2) == 0)) {
		        Opera1.setBounds(1 + (xSelParrilla * (tamaFonteAct + 20)), 1 + (ySelParrilla * (tamaFonteAct + 20)), tamaFonteAct + 20, tamaFonteAct + 20);
            Opera1.setVisible(true); 
            Palabra1.setVisible(false); 
       	    Opera1.requestFocus();
            introducirValores = 2;
            xCelda = xSelParrilla;
            yCelda = ySelParrilla;
		        comodin = "2";
          }

      }
  }

	/**
	 * Click handler. The first click dismisses the start overlay and starts the countdown. While
	 * playing, a click with no editor open selects an 'S' cell and opens its editor; a click while
	 * the number field is open commits its value and may open the clicked cell's editor; a click
	 * while the combo is open resets the editing mode. A click on the check button commits any
	 * open value and evaluates the grid.
	 */
	private void pulsaRato(MouseEvent e) {
		int y = 0;
		int x = 0;
		int posXX = 1; 
		ArrayList operacions = new ArrayList();
		int xBoton = e.getX();
		int yBoton = e.getY();
		setCursor(c_punta);

		String p = ""; 
		double total = 0; 
		double numero = 0; 
		comodin = "pulsaRato";
		if (ponInicio == 0) {
			ponInicio = 1;
			// Only the waiting state 500 moves to play; a state restored from SCORM in init is
			// kept.
			if (modoXogo == 500) modoXogo = 0;
			// The countdown starts from this click, not from applet start.
			horaInicio = dameSegundos();
		} else {
			if (introducirValores == 0) {
				if (modoXogo == 0) {
					if ((xBoton < marxeD) && (yBoton < (filas * (tamaFonteAct + 20)))) {
						for (int yy = 0; yy < 16; yy++) {
							for (int xx = 0; xx < 16; xx++) {
								if (visible[xx][yy].equals("S")) {
									if ((xBoton > (xx * (tamaFonteAct + 20))) &&
											(xBoton < ((xx + 1) * (tamaFonteAct + 20))) &&
											(yBoton > (yy * (tamaFonteAct + 20))) && 
											(yBoton < ((yy + 1) * (tamaFonteAct + 20)))) {
										xSelParrilla = xx;
										ySelParrilla = yy;
										setCursor(c_man);
									}
								}
							}
						}
					}
					AbreDatos();
				}
			} else if (modoXogo == 0) {
				comodin = "67";
				if (introducirValores == 1) {
					// A blank entry stores "0"; other text goes through Integer.valueOf, so "07"
					// is stored as "7", and text that is not an integer throws
					// NumberFormatException before anything is stored, leaving the field open.
					if (Palabra1.getText().trim().equals("")) {
						exercicio[xCelda][yCelda] = "0";
					} else {
						exercicio[xCelda][yCelda] = String.valueOf(Integer.valueOf(Palabra1.getText().trim()));
					}
					Palabra1.setVisible(false); 
					xCelda = 99;
					yCelda = 99;
					introducirValores = 0;
					comodin = "3";
					if ((xBoton < marxeD) && (yBoton < (filas * (tamaFonteAct + 20)))) {
						for (int yy = 0; yy < 16; yy++) {
							for (int xx = 0; xx < 16; xx++) {
								if (visible[xx][yy].equals("S")) {
									if ((xBoton > (xx * (tamaFonteAct + 20))) &&
											(xBoton < ((xx + 1) * (tamaFonteAct + 20))) &&
											(yBoton > (yy * (tamaFonteAct + 20))) &&
											(yBoton < ((yy + 1) * (tamaFonteAct + 20)))) {
										xSelParrilla = xx;
										ySelParrilla = yy;
										setCursor(c_man);
										AbreDatos();
									}
								}
							}
						}
					}
				}
				
				// Only the mode is reset; the combo's visibility is left as it is.
				if (introducirValores == 2) {
					introducirValores = 0;
				}
			}

			// encimaBoton comes from the last mouse move and porBoton from the last board paint.
			if ((porBoton == true) && (encimaBoton == 1)) {

				if (modoXogo == 0) {
					comodin = "67";
					if (introducirValores == 1) {
						if (Palabra1.getText().trim().equals("")) {
							exercicio[xCelda][yCelda] = "0";
						} else {
							exercicio[xCelda][yCelda] = String.valueOf(Integer.valueOf(Palabra1.getText().trim()));
						}
						Palabra1.setVisible(false); 
						xCelda = 99;
						yCelda = 99;
						introducirValores = 0;
						comodin = "3";
					}
				
					if (introducirValores == 2) {
						introducirValores = 0;
					}
				}

				if (modoXogo == 0) {
					boolean acertou = true;

					// Comproba as filas: cada operacin debe dar o valor da ltima columna
					int i = 0; 
					// Even rows hold expressions: row i's cells 0..filas-2 are read into
					// operacions and reduced to one value, which must equal the result in column
					// filas-1.
					while (i < filas -1) {
						if (i % 2 == 0) {
							comodin = "";
							// operacions is shared by every row and column, so it is emptied
							// first.
							while (operacions.size() > 0 ) {
								operacions.remove(0); 
							}
							for (int j = 0; j < filas -1 ; j++) {
								operacions.add(exercicio[j][i]); 
								comodin = comodin + " - " + exercicio[j][i]; 
							}
							// Resolve por prioridade: ^, /, *, -, +
							while (operacions.size() > 1) {
								int jj = 1; 
								while (jj < operacions.size() -1) {
									if (operacions.get(jj).equals("^")) {
										numero = Double.valueOf(String.valueOf(operacions.get(jj - 1))).doubleValue(); 
										numero = Math.pow(numero, Double.valueOf(String.valueOf(operacions.get(jj + 1))).doubleValue());
										operacions.set(jj - 1, String.valueOf(numero));
										operacions.remove(jj);
										operacions.remove(jj);
									}
									jj++; 
								}
								jj = 1; 
								while (jj < operacions.size() -1) {
									if (operacions.get(jj).equals("/")) {
										numero = Double.valueOf(String.valueOf(operacions.get(jj - 1))).doubleValue(); 
										numero = numero / Double.valueOf(String.valueOf(operacions.get(jj + 1))).doubleValue();
										// Quotients are truncated to an int: 7 / 2 becomes 3.
										operacions.set(jj - 1, String.valueOf((int)numero));
										operacions.remove(jj);
										operacions.remove(jj);
									}
									jj++; 
								}
								jj = 1; 
								while (jj < operacions.size() -1) {
									if (operacions.get(jj).equals("*")) {
										numero = Double.valueOf(String.valueOf(operacions.get(jj - 1))).doubleValue(); 
										numero = numero * Double.valueOf(String.valueOf(operacions.get(jj + 1))).doubleValue();
										operacions.set(jj - 1, String.valueOf(numero));
										operacions.remove(jj);
										operacions.remove(jj);
									}
									jj++; 
								}
								jj = 1; 
								while (jj < operacions.size() -1) {
									if (operacions.get(jj).equals("-")) {
										numero = Double.valueOf(String.valueOf(operacions.get(jj - 1))).doubleValue(); 
										numero = numero - Double.valueOf(String.valueOf(operacions.get(jj + 1))).doubleValue();
										operacions.set(jj - 1, String.valueOf(numero));
										operacions.remove(jj);
										operacions.remove(jj);
									}
									jj++; 
								}
								jj = 1; 
								while (jj < operacions.size() -1) {
									if (operacions.get(jj).equals("+")) {
										numero = Double.valueOf(String.valueOf(operacions.get(jj - 1))).doubleValue(); 
										numero = numero + Double.valueOf(String.valueOf(operacions.get(jj + 1))).doubleValue();
										operacions.set(jj - 1, String.valueOf(numero));
										operacions.remove(jj);
										operacions.remove(jj);
									}
									jj++; 
								}
							}
							// Compared as doubles, so 11.0 matches a stored 11.
							if ((Double.valueOf(String.valueOf(operacions.get(0))).doubleValue()) != (Double.valueOf(parrilla[filas - 1][i]).doubleValue())) {
								acertou = false;
							}
						}
						i++;
					}

					// Comproba as columnas contra a ltima fila
					if (acertou) {
						i = 0;
						while (i < filas -1) {
							if (i % 2 == 0) {
								comodin = "";
								while (operacions.size() > 0 ) {
									operacions.remove(0); 
								}
								for (int j = 0; j < filas -1 ; j++) {
									operacions.add(exercicio[i][j]); 
									comodin = comodin + " - " + exercicio[i][j]; 
								}
								while (operacions.size() > 1) {
									int jj = 1; 
									while (jj < operacions.size() -1) {
										if (operacions.get(jj).equals("^")) {
											numero = Double.valueOf(String.valueOf(operacions.get(jj - 1))).doubleValue(); 
											numero = Math.pow(numero, Double.valueOf(String.valueOf(operacions.get(jj + 1))).doubleValue());
											operacions.set(jj - 1,String.valueOf(numero));
											operacions.remove(jj);
											operacions.remove(jj);
										}
										jj++; 
									}
									jj = 1; 
									while (jj < operacions.size() -1) {
										if (operacions.get(jj).equals("/")) {
											numero = Double.valueOf(String.valueOf(operacions.get(jj - 1))).doubleValue(); 
											numero = numero / Double.valueOf(String.valueOf(operacions.get(jj + 1))).doubleValue();
											operacions.set(jj - 1, String.valueOf((int)numero));
											operacions.remove(jj);
											operacions.remove(jj);
										}
										jj++; 
									}
									jj = 1; 
									while (jj < operacions.size() -1) {
										if (operacions.get(jj).equals("*")) {
											numero = Double.valueOf(String.valueOf(operacions.get(jj - 1))).doubleValue(); 
											numero = numero * Double.valueOf(String.valueOf(operacions.get(jj + 1))).doubleValue();
											operacions.set(jj - 1,String.valueOf(numero));
											operacions.remove(jj);
											operacions.remove(jj);
										}
										jj++; 
									}
									jj = 1; 
									while (jj < operacions.size() -1) {
										if (operacions.get(jj).equals("-")) {
											numero = Double.valueOf(String.valueOf(operacions.get(jj - 1))).doubleValue(); 
											numero = numero - Double.valueOf(String.valueOf(operacions.get(jj + 1))).doubleValue();
											operacions.set(jj - 1,String.valueOf(numero));
											operacions.remove(jj);
											operacions.remove(jj);
										}
										jj++; 
									}
									jj = 1; 
									while (jj < operacions.size() -1) {
										if (operacions.get(jj).equals("+")) {
											numero = Double.valueOf(String.valueOf(operacions.get(jj - 1))).doubleValue(); 
											numero = numero + Double.valueOf(String.valueOf(operacions.get(jj + 1))).doubleValue();
											operacions.set(jj - 1, String.valueOf(numero));
											operacions.remove(jj);
											operacions.remove(jj);
										}
										jj++; 
									}
								}
								if ((Double.valueOf(String.valueOf(operacions.get(0))).doubleValue()) != (Double.valueOf(parrilla[i][filas - 1]).doubleValue())) {
									acertou = false;
								}
							}
							i++;
						}
					}
					// Success adds sumaScorm and enters state 2; failure counts an attempt,
					// subtracts quitaScorm and enters state 1. Both start the message countdown.
					if (acertou)  {
						comodin = "correcto " + comodin; 
						puntuacionTotal = puntuacionTotal + sumaScorm;
						retardo = esperaMensaxe;
						modoXogo = 2;

					} else {
						comodin = "fal  ->" + String.valueOf(operacions.get(0)) + "<--" + comodin; 
						retardo = esperaMensaxe;
						intentos = intentos + 1;
						modoXogo = 1;
						puntuacionTotal = puntuacionTotal - quitaScorm;
					}
				}
			}
		}

	}

	private void pulsaTecla(KeyEvent e) {
		int i = 0;
		boolean seEncontrou = false;
		boolean terminar = true;
		int key = e.getKeyCode();
		char key1 = String.valueOf(e.getKeyChar()).charAt(0);

	}

  /**
   * Clock box at the top of the side panel: a dark dial whose filled arc shrinks with the
   * remaining time, e.g. tempo 30 of tempoInicial 60 gives 180 degrees. It resets profundidade to
   * 0 and leaves it at 95, below the box; tempoInicial must not be 0 here.
   */
  public void pintaTempo(Graphics g) {

		profundidade = 0;
    	Graphics2D g2D = (Graphics2D) g;
		int xx = marxeD + 40;
		int yy = 70;
		int xxx = marxeD + 40;
		int yyy = 0;

		// Gradient from white at the dial's lower edge to the selection colour at the top.
		GradientPaint gp = new GradientPaint(xx, yy, Color.white, xxx, yyy, colorSeleccion);
    		Font f1 = new Font(nomeFonte, 0, 10);
		Font f2 = new Font("Helvetica", 0, 12);
		int tempoAux = (tempo * 360 ) / tempoInicial; 

		g.setColor(Color.black);
		g.drawRect(marxeD, profundidade, 80, 90);

		g.setColor(colorBoton);
		g.fill3DRect(marxeD + 2, profundidade + 2, 76, 86, true);
		g.setColor(Color.black);
		g.fillOval(marxeD + 10, profundidade + 19, 60, 60);

		g2D.setColor(Color.white);
		g2D.drawArc(marxeD + 10, profundidade + 19, 60, 60, 0, 360);
 		g2D.setPaint(gp);
		// Angles start at three o'clock and run counter-clockwise, as Graphics.fillArc defines
		// them.
		g2D.fillArc(marxeD+ 14, profundidade + 19 + 4, 52, 52, 0, tempoAux);
		
		g.setColor(colorFonte);
		g.setFont(f1);
		g.drawString(Etempo, marxeD + 4, profundidade + 14);
		g.setFont(f2);
		profundidade = profundidade + 90 + 5;
	}

	/**
	 * Attempts box, drawn only when modoIntentos is 1, at profundidade, which restarts at 0 when
	 * there is no clock; afterwards profundidade moves 75 pixels down.
	 */
	public void pintaIntentos(Graphics g) {

	    Font f2 = new Font(nomeFonte, 0, 15);
	    Font f1 = new Font(nomeFonte, 0, 10);
			Font f3 = new Font(nomeFonte, 0, 32);

			if (!controloTempo) {
				profundidade = 0;
			}
			if (modoIntentos == 1) {
		    g.setColor(Color.black);
				g.drawRect(marxeD, profundidade, 80, 70);
				g.setColor(colorBoton);
				g.fill3DRect(marxeD + 2, profundidade + 2, 76, 66, true);
				g.setColor(Color.white);
				g.drawLine(marxeD + 6, profundidade + 18, marxeD + 6 + 66, profundidade + 18);
				g.fill3DRect(marxeD + 6, profundidade + 22, 69, 43, true);

				g.setColor(colorFonte);
				g.setFont(f1);
				g.drawString(Eintentos, marxeD + 4, profundidade + 14);
				g.setFont(f3);
				g.setColor(new Color(0, 0, 0));
				g.drawString(String.valueOf(intentos),marxeD + 18, profundidade + 70 - 12);

				profundidade = profundidade + 70 + 5;
			}
	}

	/**
	 * Check button at the current profundidade, 80x68 to match moveRato's hit test. Hovering swaps
	 * the outer and inner colours, and only the normal state draws a white '?' offset 2 pixels as
	 * a shadow.
	 */
	public void pintaBoton(Graphics g) {
     
    	int incW = marxeD;
		int incH = profundidade;

 		  Font f3 = new Font(nomeFonte, 0, 50);
  
			if (encimaBoton == 0) {
			   	g.setFont(f3);
				g.setColor(colorBoton);
				g.fill3DRect(incW, (incH), 80, 68, true);
 				g.setColor(colorSeleccion);
				g.fill3DRect(incW + 10, (incH + 10), 60, 48, true);
			 
				g.setColor(colorFonte);
				g.draw3DRect(incW, (incH), 80, 68, true);
	 			g.draw3DRect(incW + 10, (incH + 10), 60, 48, true);
				g.setColor(Color.white);
				g.drawString("?", incW + 27, (incH + 52 ));
				g.setColor(colorFonte);
				g.drawString("?", incW + 25, (incH + 50  ));
		  } else {
		    g.setFont(f3);
				g.setColor(colorSeleccion);
				g.fill3DRect(incW, incH, 80, 68, true);
 				g.setColor(colorBoton);
				g.fill3DRect(incW + 10, incH + 10, 60, 48, true);
			 
				g.setColor(colorFonte);
				g.draw3DRect(incW, incH, 80, 68, true);
	 			g.draw3DRect(incW + 10, incH + 10, 60, 48, true);
				g.setColor(colorFonte);
				g.drawString("?", incW + 25, incH+ 50  );
		  }
	}
	/**
	 * Sends the score, attempts and a state word to the page's actualizaInfoAct: mode 0 is exec, 1
	 * erro, 2 ok and any higher mode temp. The score is truncated to an int, e.g. 7.9 sends 7.
	 * modoXogoAntiguo is updated even without assessment, so paintFrame calls this once per
	 * change.
	 */
	public void actualizaInformacion() {
		if (haiAvaliacion) { 
			JSObject ventanaAct = JSObject.getWindow(this);
			String estado = "ini";
			if (modoXogo == 0) {
				estado = "exec";
			}
			if (modoXogo == 1) {
				estado = "erro";
			}
			if (modoXogo == 2) {
				estado = "ok";
			}
			if (modoXogo > 2) {
	  			estado = "temp";	
			}
			int aux= (int)puntuacionTotal; 
			ventanaAct.eval("actualizaInfoAct(" + String.valueOf(aux)+"," + String.valueOf(intentos) + ",\"" + estado + "\")");
 		}
     modoXogoAntiguo = modoXogo;
	}

  /**
   * Seconds since local midnight: e.g. 01:02:03 gives 3600 + 120 + 3 = 3723. Values repeat each
   * day, so paintFrame adds 86400 when the clock passes midnight.
   */
  public int dameSegundos() {
   		Calendar now = Calendar.getInstance();  
   		int horas = now.get(Calendar.HOUR_OF_DAY);   // 24 hour clock
   		int minutos = now.get(Calendar.MINUTE);
   		int segundos = now.get(Calendar.SECOND);
			return (horas*3600) + (minutos * 60) + segundos;
      
	}  	
}
