/*
 * Runs a tangram puzzle as an applet. A configuration text sets colors, messages, timing, scoring
 * and the target figure, and seven pieces (five right triangles, a parallelogram and a square)
 * start to the right of a 400×400 board. A click picks the piece whose fill color lies under the
 * pointer, and that piece then follows the mouse, snapped to a 10-pixel grid. A key or right click
 * turns it by 45 degrees, and a second click drops it and, outside free drawing, compares a black
 * rendering of all pieces with the black target image. A background thread repaints every delay
 * milliseconds, rendering paintFrame into an off-screen image that shows the start overlay, the
 * play screen or an end screen according to ponInicio and modoPantalla. pezas, solucion, elexido
 * and the timer fields are shared by the mouse handlers and the paint path, and optional calls
 * into the page's JavaScript report score and status.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.PixelGrabber;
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
 * The applet is itself the Runnable for its repaint thread, so start, stop and run coordinate only
 * through the animator field.
 */
public class ArdoraTangram extends JApplet implements Runnable {
	/* Variables globais */
	boolean ActScorm = false;
	/**
	 * Points added to puntuacionTotal by comprobaSolucion when the figure is solved.
	 */
	double sumaScorm = 0.0;
	double quitaScorm = 0.0;
	double puntuacionTotal = 0.0;
	/**
	 * Set from FacerSiFeita. When false and the LMS already reports the lesson completed, init
	 * restores the stored score and opens the solved screen instead of resetting the score to
	 * zero.
	 */
	boolean facerSiFeitaScorm = true;
	boolean benPtosScorm = true;
	double benPuntuaScorm = 0.0;
	/**
	 * Counterpart for a lesson already marked failed: when false, init restores the stored score
	 * rather than zeroing it.
	 */
	boolean facerSiErroScorm = true;
	boolean malPtosScorm = true;
	/**
	 * Scratch string holding the argument list for each doLMSSetValue or doLMSGetValue call; it is
	 * rebuilt before every use.
	 */
	String fun, estado = "";
	/**
	 * Static defaults, overwritten by PantaX and PantaY before init creates the off-screen images
	 * at this size.
	 */
	static int anchoPantalla = 700;
	static int altoPantalla = 350;
	int fondoR, fondoG, fondoB, seleccionR, seleccionG, seleccionB, botonR,
			botonG, botonB, fonteR, fonteG, fonteB;
	Color colorFondo, colorSeleccion, colorBoton, colorFonte;
	int tamaFonteAct, tamaFonteMen, tamaFonteAxuda;
	String EtempoKO, EintentosMen, Merro1;
	String urlFelicitacion, urlTempo, urlErro, urlIntentos;
	int destinoFelicitacion, destinoTempo, destinoErro, destinoIntentos;
	String Epalabras, Edefinicions, Eresumo, Etempo, Eintentos, Emensaxe,
			Eaceptar, Eacertos, Ecorrecto;
	int rematarIntentos, tempoInicial, bonificacion;
	boolean porResumo = false;
	int ModoSolucion, maxIntentos;
	int modoXogo = 500;
	/**
	 * Start time in milliseconds. On success with the summary panel, paintFrame replaces it with
	 * the elapsed time, so that subtraction happens once.
	 */
	double tempoInicio = System.currentTimeMillis();
	/**
	 * retardo counts frames down while an end message is shown; espera is the message length in
	 * frames, set by TempoMensa.
	 */
	int retardo = 3, espera = 30;
	/**
	 * Left x of the clock panel drawn by pintaTempo.
	 */
	int marxeD = 680;
	boolean pinto = true;
	int MayusMin = 0;
	/**
	 * Seconds left, recomputed from the wall clock on each play frame.
	 */
	int tempo = 360;
	int modoIntentos = 0;
	int intentos = 0;
	int modoTempo = 0;
	final int iSALIR = 19; // Final

	boolean controloTempo = true;

	int profundidade = 0;

	int acertos = 0;
	/**
	 * Both piece tables are sized totalTarxetas - 1, giving the seven pieces.
	 */
	final int totalTarxetas = 8;
	Image offImage;
	int delay;
	int frame = 0; // the current animation frame
	int posX = 0, posY = 0; // posicion do rato
	Color pixColor;
	Image imaSolucion, imaResposta;
	Graphics offGraphics;
	/**
	 * ponLinea outlines the model pieces in black, ponGuia draws the gray target outline on the
	 * board, and dibuxoLibre turns off the target, the clock and the answer check.
	 */
	boolean ponLinea, ponGuia, dibuxoLibre;
	String Evolve;
	/**
	 * Index 0–6 of the piece being moved, or 99 when none is held; the handlers and the shape
	 * builders rely on this sentinel.
	 */
	int elexido = 99;
	Thread animator;
	/**
	 * 0 play, 1 solved, 3 time-out that ends the game, 4 time-out that restarts the clock, 5
	 * time-out that shows the answer; iSALIR is stored after mode 5 ends and matches no branch.
	 */
	int modoPantalla = 0;
	/**
	 * Each row is one piece. Entries 0–7 are x,y pairs of up to four vertices (rows 0–4 use
	 * three), and entry 8 is the turn angle in degrees, a multiple of 45. solucion uses the same
	 * layout for the target figure.
	 */
	int[][] pezas, solucion;
	/**
	 * Index of the first triangle row; pintaTriangulo picks leg lengths by offsets from it.
	 */
	final int TRIANGULO = 0;

	int indiceAnimacion = 0;
	private JPanel Base;
	protected static final Cursor CURSOR_HAND = new Cursor(Cursor.HAND_CURSOR);
	protected static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);
	boolean iniciado = false;
	String felicitacionAudio = "", tempoAudio = "", intentosAudio = "", erroAudio = "";
	/**
	 * ponInicio 0 shows the start overlay until the first left click; botonComenzar comes from
	 * EComenzar.
	 */
	int ponInicio = 0, botonComenzar = 0;
	String etiquetaComenzar;
	/**
	 * Last modoPantalla reported through actualizaInformacion, so the page is told only when the
	 * mode changes.
	 */
	int modoXogoAntiguo = 0;
	/**
	 * When set by AutoAvaliacion, init and actualizaInformacion call functions that the host page
	 * must provide.
	 */
	boolean haiAvaliacion = false;
	// Reloxo
	int tempoXogo = 0, horaInicio;
	String chivata = "CHIVA";

	public ArdoraTangram() {
	}

	public void init() {
		// Seconds since midnight at load, the zero point of the countdown; pulsaRato and mode 4
		// reset it.
		horaInicio = dameSegundos();
		// Both tables must exist before enchePezas fills pezas and before CargaParametros writes
		// the puntosTabla values into solucion.
		pezas = new int[totalTarxetas - 1][9];
		solucion = new int[totalTarxetas - 1][9];
		enchePezas();

		Base = new JPanel();
		Base.setLayout(null);
		Base.setBackground(new java.awt.Color(255, 255, 255));
		Base.setBorder(new EmptyBorder(new Insets(1, 1, 1,
				1)));
		Base.setForeground(new java.awt.Color(0, 0, 0));
		Base.setFont(new java.awt.Font("Arial", 0, 10));
		Base.setOpaque(false);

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

		this.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				pulsaTecla(evt);
			}
		});
		getContentPane().add(Base);
		// Parameters must be read before the resize and createImage calls below, because PantaX
		// and PantaY change the size used there.
		CargaParametros();
		this.resize(anchoPantalla, altoPantalla);
		Base.setBounds(0, 0, anchoPantalla, altoPantalla);
		// offImage is the back buffer for every frame; imaSolucion holds the black target and
		// imaResposta the black rendering of the pieces, both for comprobaSolucion.
		offImage = createImage(this.anchoPantalla, this.altoPantalla);

		imaSolucion = createImage(this.anchoPantalla, this.altoPantalla);
		imaResposta = createImage(this.anchoPantalla, this.altoPantalla);

		getContentPane().setLayout(null);
		// Draws the target from the unshifted coordinates; paintFrame draws it again after
		// pintaModelo has moved the figure to the top-left corner.
		encheSolucion();
		delay = 50;
		this.setFocusable(true);

		// Comprobamos se este ficheiro HTML se executa desde unha
		// autoavaliación.
		// Para isto considerarase unha funcion JavaScript situada a modo de
		// interface
		// que nos envie avisos cando sexan necesarios.
		if (haiAvaliacion) {
			// The host page must define iniciaActividade when AutoAvaliacion is on.
			JSObject.getWindow(this).eval("iniciaActividade()");
		}

		// Restores or resets SCORM state according to lesson_status. Completed leads to the solved
		// screen or a zero score, depending on facerSiFeitaScorm. Failed with lesson_location
		// "time" leads to mode 3 or a zero score. Other failures restore the score with intentos
		// 999 or zero it, and any other status is marked incomplete with score 0.
		if (ActScorm) {
			JSObject win = JSObject.getWindow(this);
			fun = "\"cmi.core.exit\", \"\"";
			win.eval("doLMSSetValue(" + fun + ")");
			if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")")
					.toString().equals("completed")) {
				if (!facerSiFeitaScorm) {
					fun = "\"cmi.core.score.raw\"";
					// Double.parseDouble throws NumberFormatException if the LMS returns an empty
					// or non-numeric raw score.
					puntuacionTotal = Double.parseDouble(win.eval(
							"doLMSGetValue(" + fun + ")").toString());
					modoPantalla = 1;
				} else {
					puntuacionTotal = 0.0;
					fun = "\"cmi.core.score.raw\", 0";
					win.eval("doLMSSetValue(" + fun + ")");
				}
			} else {
				if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")")
						.toString().equals("failed")) {
					// Mode 3 writes lesson_location "time" when it fails the lesson, so this
					// branch recognises an earlier time-out.
					if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")")
							.toString().equals("time")) {
						if (!facerSiErroScorm) {
							fun = "\"cmi.core.score.raw\"";
							puntuacionTotal = Double.parseDouble(win.eval(
									"doLMSGetValue(" + fun + ")").toString());
							modoPantalla = 3;
						} else {
							puntuacionTotal = 0.0;
							fun = "\"cmi.core.score.raw\", 0";
							win.eval("doLMSSetValue(" + fun + ")");
						}
					} else {
						if (!facerSiErroScorm) {
							fun = "\"cmi.core.score.raw\"";
							puntuacionTotal = Double.parseDouble(win.eval(
									"doLMSGetValue(" + fun + ")").toString());
							intentos = 999;
							retardo = 0;
							modoXogo = 1;
						} else {
							puntuacionTotal = 0.0;
							fun = "\"cmi.core.score.raw\", 0";
							win.eval("doLMSSetValue(" + fun + ")");
						}
					}
				} else {
					// not attempted
					fun = "\"cmi.core.lesson_location\", \" \"";
					// Leaves lesson_location as a single space, which the failed-branch test does
					// not match as "time".
					win.eval("doLMSSetValue(" + fun + ")");
					fun = "\"cmi.core.lesson_status\", \"incomplete\"";
					win.eval("doLMSSetValue(" + fun + ")");
					puntuacionTotal = 0.0;
					fun = "\"cmi.core.score.raw\", 0";
					win.eval("doLMSSetValue(" + fun + ")");
				}
			}
		}
	}

	/**
	 * Reads parametros.cfg in two passes: first to learn the charset named on the first line, then
	 * line by line in that charset, matching each line by its key prefix. Values begin at column
	 * 26. Most numeric and text values drop the line's last character, Etempo and Resumo keep it,
	 * and flags read only the single character at column 26. Keys that are not present leave the
	 * field defaults in place.
	 */
	public void CargaParametros() {
		int i = 0;
		String linea = "";
		String palabras = "";
		String Charset = "";
		try {
			InputStream f = ArdoraTangram.class.getResourceAsStream("parametros.cfg");
			BufferedReader cadea = new BufferedReader(new InputStreamReader(f));
			linea = cadea.readLine();
			// The charset name follows an 8-character prefix on the first line and is trimmed.
			linea = linea.substring(8, linea.length()).toString();
			linea = linea.trim();
			Charset = linea;
		} catch (IOException e) {
			System.out.print(e + "Erro Cargando Charset");
		}
		try {
			InputStream f = ArdoraTangram.class.getResourceAsStream("parametros.cfg");
			// An unsupported charset name raises UnsupportedEncodingException, which is an
			// IOException, so the catch below prints a message and every parameter keeps its
			// default.
			BufferedReader cadea = new BufferedReader(new InputStreamReader(f,
					Charset));
			while ((linea = cadea.readLine()) != null) {
				i = 0;
				if (linea.startsWith("AutoAvaliacion ")) {
					// Only '0' or '1' change such flags; any other character leaves the previous
					// value.
					if (linea.charAt(26) == '0') {
						haiAvaliacion = false;
					}
					if (linea.charAt(26) == '1') {
						haiAvaliacion = true;
					}
				}
				if (linea.startsWith("TangraLinea ")) {
					if (linea.charAt(26) == '1') {
						ponLinea = true;
					}
					if (linea.charAt(26) == '0') {
						ponLinea = false;
					}
				}
				if (linea.startsWith("TangraGuia ")) {
					if (linea.charAt(26) == '1') {
						ponGuia = true;
					}
					if (linea.charAt(26) == '0') {
						ponGuia = false;
					}
				}
				if (linea.startsWith("TangraRadio ")) {
					if (linea.charAt(26) == '1') {
						dibuxoLibre = false;
					}
					if (linea.charAt(26) == '0') {
						dibuxoLibre = true;
					}
				}
				// coordenadas da solucion: '#' separa valores, '}' separa columnas
				if (linea.startsWith("puntosTabla ")) {
					// The outer loop runs once per coordinate column ic (0–8). The inner loop
					// reads rows 0, 1, 2… in order until the column's '}', taking each value up to
					// its '#'. So "410#550#}" sets solucion[0][ic] to 410 and solucion[1][ic] to
					// 550. A column must hold at most seven values, one per row.
					i = 26;
					int fin = 125;
					int separador = 35;
					palabras = "";
					for (int ic = 0; ic < 9; ic++) {
						// The loop's i++ steps over the '#' that ended the value just read.
						for (int wq1 = 0; linea.charAt(i) != fin; wq1++, i++) {
							palabras = "";
							while (linea.charAt(i) != separador) {
								palabras += linea.charAt(i);
								i++;
							}

							// When no character sits before a '#', palabras is still the empty
							// literal itself, so the reference comparison skips it and the cell
							// keeps its value; any value that was read is a new string object and
							// is parsed.
							if (palabras != "") {
								solucion[wq1][ic] = Integer.valueOf(palabras).intValue();
							}
						}
						// Skips the '}' so the next column starts on its first character.
						i++;
					}
				}
				if (linea.startsWith("FondoR ")) {
					fondoR = Integer
							.parseInt(linea.substring(26, linea.length() - 1));
				}
				if (linea.startsWith("FondoG ")) {
					fondoG = Integer
							.parseInt(linea.substring(26, linea.length() - 1));
				}
				if (linea.startsWith("FondoB ")) {
					fondoB = Integer
							.parseInt(linea.substring(26, linea.length() - 1));
				}
				if (linea.startsWith("SeleccionR ")) {
					seleccionR = Integer
							.parseInt(linea.substring(26, linea.length() - 1));
				}
				if (linea.startsWith("SeleccionG ")) {
					seleccionG = Integer
							.parseInt(linea.substring(26, linea.length() - 1));
				}
				if (linea.startsWith("SeleccionB ")) {
					seleccionB = Integer
							.parseInt(linea.substring(26, linea.length() - 1));
				}
				if (linea.startsWith("BotonR ")) {
					botonR = Integer.parseInt(linea.substring(26, linea
							.length() - 1));
				}
				if (linea.startsWith("BotonG ")) {
					botonG = Integer.parseInt(linea.substring(26, linea
							.length() - 1));
				}
				if (linea.startsWith("BotonB ")) {
					botonB = Integer.parseInt(linea.substring(26, linea
							.length() - 1));
				}
				if (linea.startsWith("FonteR ")) {
					fonteR = Integer
							.parseInt(linea.substring(26, linea.length() - 1));
				}
				if (linea.startsWith("FonteG ")) {
					fonteG = Integer
							.parseInt(linea.substring(26, linea.length() - 1));
				}
				if (linea.startsWith("FonteB ")) {
					fonteB = Integer
							.parseInt(linea.substring(26, linea.length() - 1));
				}
				if (linea.startsWith("CheckScorm ")) {
					ActScorm = false;
					if (linea.charAt(26) == '1') {
						ActScorm = true;
					}
				}
				if (linea.startsWith("FacerSiFeita ")) {
					facerSiFeitaScorm = true;
					if (linea.charAt(26) == '1') {
						facerSiFeitaScorm = false;
					}
				}
				if (linea.startsWith("SumaPun ")) {
					sumaScorm = Double.parseDouble(linea.substring(26, linea
							.length() - 1));
				}
				if (linea.startsWith("QuitaPun ")) {
					quitaScorm = Double.parseDouble(linea.substring(26, linea
							.length() - 1));
				}
				if (linea.startsWith("FacerSiErro ")) {
					facerSiErroScorm = true;
					if (linea.charAt(26) == '1') {
						facerSiErroScorm = false;
					}
				}
				if (linea.startsWith("SCORMBen_ptos ")) {
					benPtosScorm = true;
					if (linea.charAt(26) == '1') {
						benPtosScorm = false;
					}
				}
				if (linea.startsWith("SCORMB_puntuacion ")) {
					benPuntuaScorm = Double.parseDouble(linea.substring(26,
							linea.length() - 1));
				}
				if (linea.startsWith("SCORMMal_ptos ")) {
					malPtosScorm = true;
					if (linea.charAt(26) == '1') {
						malPtosScorm = false;
					}
				}
				if (linea.startsWith("tamaAct ")) {
					// A digit d at column 26 gives a size of 10 + 2d, so '3' gives 16; only one
					// character is read.
					tamaFonteAct = 10 + 2 * (Integer.parseInt(linea.substring(
							26, 27)));
				}
				if (linea.startsWith("tamaMensaxe ")) {
					tamaFonteMen = 10 + 2 * (Integer.parseInt(linea.substring(
							26, 27)));
				}
				if (linea.startsWith("tamaAxuda ")) {
					tamaFonteAxuda = 10 + 2 * (Integer.parseInt(linea.substring(
							26, 27)));
				}
				if (linea.startsWith("MensaxeFelicitacion ")) {
					Ecorrecto = linea.substring(26, linea.length() - 1);
				}
				if (linea.startsWith("MensaxeTempo ")) {
					EtempoKO = linea.substring(26, linea.length() - 1);
				}
				if (linea.startsWith("MensaxeIntentos ")) {
					EintentosMen = linea.substring(26, linea.length() - 1);
				}
				if (linea.startsWith("MErro_1 ")) {
					Merro1 = linea.substring(26, linea.length() - 1);
				}
				if (linea.startsWith("URLFelicitacion ")) {
					urlFelicitacion = linea.substring(26, linea.length() - 1);
				}
				if (linea.startsWith("URLTempo ")) {
					urlTempo = linea.substring(26, linea.length() - 1);
				}
				if (linea.startsWith("URLErro ")) {
					urlErro = linea.substring(26, linea.length() - 1);
				}
				if (linea.startsWith("URLIntentos ")) {
					urlIntentos = linea.substring(26, linea.length() - 1);
				}
				if (linea.startsWith("ComboFelicitacion ")) {
					destinoFelicitacion = 0;
					if (linea.charAt(26) == '1') {
						destinoFelicitacion = 1;
					}
					if (linea.charAt(26) == '2') {
						destinoFelicitacion = 2;
					}
				}
				if (linea.startsWith("ComboTempo ")) {
					destinoTempo = 0;
					if (linea.charAt(26) == '1') {
						destinoTempo = 1;
					}
					if (linea.charAt(26) == '2') {
						destinoTempo = 2;
					}
				}
				if (linea.startsWith("ComboErro ")) {
					destinoErro = 0;
					if (linea.charAt(26) == '1') {
						destinoErro = 1;
					}
					if (linea.charAt(26) == '2') {
						destinoErro = 2;
					}
				}
				if (linea.startsWith("ComboIntentos ")) {
					destinoIntentos = 0;
					if (linea.charAt(26) == '1') {
						destinoIntentos = 1;
					}
					if (linea.charAt(26) == '2') {
						destinoIntentos = 2;
					}
				}
				if (linea.startsWith("Etempo ")) {
					Etempo = linea.substring(26, linea.length());
				}
				if (linea.startsWith("Resumo ")) {
					Eresumo = linea.substring(26, linea.length());
				}
				if (linea.startsWith("Eacertos ")) {
					Eacertos = linea.substring(26, linea.length() - 1);
				}
				if (linea.startsWith("PanelIntentosRematar ")) {
					if (linea.charAt(26) == '1') {
						rematarIntentos = 1;
					}
					if (linea.charAt(26) == '0') {
						rematarIntentos = 0;
					}
				}
				if (linea.startsWith("TempoInicial ")) {
					// The same value seeds the remaining time, the clock's reference and the
					// countdown base. pintaTempo divides by tempoInicial, so 0 is not usable while
					// the clock is on.
					tempo = (Integer.parseInt(linea.substring(26, linea
							.length() - 1)));
					tempoInicial = tempo;
					tempoXogo = tempo;
				}
				if (linea.startsWith("TempoBonificacion ")) {
					bonificacion = (Integer.parseInt(linea.substring(26, linea
							.length() - 1)));
				}
				if (linea.startsWith("PanelIntentos ")) {
					if (linea.charAt(26) == '1') {
						modoIntentos = 1;
					}
					if (linea.charAt(26) == '0') {
						modoIntentos = 0;
					}
				}
				if (linea.startsWith("PanelResumo ")) {
					if (linea.charAt(26) == '1') {
						porResumo = true;
					}
					if (linea.charAt(26) == '0') {
						porResumo = false;
					}
				}
				if (linea.startsWith("Eintentos ")) {
					Eintentos = linea.substring(26, linea.length() - 1);
				}
				if (linea.startsWith("PanelOpcionTempo ")) {
					if (linea.charAt(26) == '0') {
						modoTempo = 0;
					}
					if (linea.charAt(26) == '1') {
						modoTempo = 1;
					}
					if (linea.charAt(26) == '2') {
						modoTempo = 2;
					}
				}
				if (linea.startsWith("Completa1Metodo ")) {
					if (linea.charAt(26) == '0') {
						ModoSolucion = 0;
					}
					if (linea.charAt(26) == '1') {
						ModoSolucion = 1;
					}
				}
				if (linea.startsWith("PanelTempo ")) {
					if (linea.charAt(26) == '1') {
						controloTempo = true;
					}
					if (linea.charAt(26) == '0') {
						controloTempo = false;
					}
				}
				if (linea.startsWith("maxIntentos ")) {
					maxIntentos = Integer.parseInt(linea.substring(26, linea
							.length() - 1));
				}
				if (linea.startsWith("PantaX ")) {
					anchoPantalla = Integer.parseInt(linea.substring(26, linea
							.length() - 1));
				}
				if (linea.startsWith("PantaY ")) {
					altoPantalla = Integer.parseInt(linea.substring(26, linea
							.length() - 1));
				}
				if (linea.startsWith("limpaFelAudio ")) {
					felicitacionAudio = linea.substring(26, linea.length() - 1)
							.trim();
				}
				if (linea.startsWith("limpaTemAudio ")) {
					tempoAudio = linea.substring(26, linea.length() - 1).trim();
				}
				if (linea.startsWith("limpaIntAudio ")) {
					intentosAudio = linea.substring(26, linea.length() - 1)
							.trim();
				}
				if (linea.startsWith("limpaErrAudio ")) {
					erroAudio = linea.substring(26, linea.length() - 1).trim();
				}
				if (linea.startsWith("TempoMensa ")) {
					espera = Integer
							.parseInt(linea.substring(26, linea.length() - 1));
				}
				if (linea.startsWith("EComenzar ")) {
					if (linea.charAt(26) == '1') {
						botonComenzar = 1;
					}
					if (linea.charAt(26) == '0') {
						botonComenzar = 0;
					}
				}
				if (linea.startsWith("EtiquetaComenzar ")) {
					etiquetaComenzar = linea.substring(26, linea.length() - 1);
				}
			}
		} catch (IOException e) {
			System.out.print(e + "Erro en carga de parmetros");
		}

		// carga de las global de mis color
		colorFondo = new Color(fondoR, fondoG, fondoB);
		colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
		colorBoton = new Color(botonR, botonG, botonB);
		colorFonte = new Color(fonteR, fonteG, fonteB);

		// With the clock on and the start button enabled, play waits on the overlay (ponInicio 0)
		// so the countdown starts at the first click; in every other case play starts at once.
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
	 * Draws every on-board target piece filled black into imaSolucion, the reference image for
	 * comprobaSolucion; a piece with any x above 400 is off the board and skipped.
	 */
	public void encheSolucion() {
		int x[] = new int[4];
		int y[] = new int[4];

		imaSolucion.getGraphics().setColor(Color.white);
		// Only the 400×400 board region is cleared, which is the area comprobaSolucion samples.
		imaSolucion.getGraphics().clearRect(0, 0, 400, 400);
		int contador = 0;

		for (int wq1 = 0; wq1 < totalTarxetas - 1; wq1++) {
			int a = 0;
			int b = 0;
			boolean falla = false;
			for (int wq2 = 0; wq2 < 9; wq2++) {
				if (wq2 == 0 || wq2 == 2 || wq2 == 4 || wq2 == 6) {
					x[a] = (solucion[wq1][wq2]);
					if (x[a] > 400)
						falla = true;
					a++;
				}
				if (wq2 == 1 || wq2 == 3 || wq2 == 5 || wq2 == 7) {
					y[b] = (solucion[wq1][wq2]);
					b++;
				}
			}

			if (wq1 < 5)// Triángulos
			{
				if (falla == false) {
					imaSolucion.getGraphics().setColor(Color.black);
					imaSolucion.getGraphics().fillPolygon(x, y, 3);
				}
			} else { // Paralelogramo y cadrado
				if (falla == false) {
					imaSolucion.getGraphics().setColor(Color.black);
					imaSolucion.getGraphics().fillPolygon(x, y, 4);
				}
			}
		}
	}

	/**
	 * Any key turns the held piece by 45 degrees, wrapping 360 to 0, and rebuilds its vertices at
	 * the last pointer position so the turn shows at once; with no piece held the key does
	 * nothing.
	 */
	public void pulsaTecla(KeyEvent evt) {
		// Xira 45 graos a peza elixida
		chivata = "PUlsa tecla";
		if (elexido != 99) {
			pezas[elexido][8] += 45;
			if (pezas[elexido][8] == 360) {
				pezas[elexido][8] = 0;
			}
			if (elexido < 5) {
				pintaTriangulo(posX, posY);
			}
			if (elexido == 5) {
				pintaParalelogramo(posX, posY);
			}
			if (elexido == 6) {
				pintaCadrado(posX, posY);
			}
			repaint();
		}
	}

	/**
	 * Starting layout with every x at 410 or more, so each piece begins off the 400-pixel board.
	 * The angles stored here only take effect once a piece is rebuilt by moving or turning it.
	 */
	public void enchePezas() {
		// Triangulos grandes
		pezas[0][0] = 410;
		pezas[0][1] = 0;
		pezas[0][2] = 550;
		pezas[0][3] = 0;
		pezas[0][4] = 410;
		pezas[0][5] = 140;
		pezas[0][8] = 0;// Inclinacion

		pezas[1][0] = 560;
		pezas[1][1] = 0;
		pezas[1][2] = 560;
		pezas[1][3] = 140;
		pezas[1][4] = 420;
		pezas[1][5] = 140;
		pezas[1][8] = 180;// Inclinacion

		// Triangulo mediano
		pezas[2][0] = 410;
		pezas[2][1] = 230;
		pezas[2][2] = 510;
		pezas[2][3] = 230;
		pezas[2][4] = 410;
		pezas[2][5] = 330;
		pezas[2][8] = 0;// Inclinacion

		// Triangulos pequenos
		pezas[3][0] = 410;
		pezas[3][1] = 150;
		pezas[3][2] = 480;
		pezas[3][3] = 150;
		pezas[3][4] = 410;
		pezas[3][5] = 220;
		pezas[3][8] = 0;// Inclinacion

		pezas[4][0] = 490;
		pezas[4][1] = 150;
		pezas[4][2] = 490;
		pezas[4][3] = 220;
		pezas[4][4] = 420;
		pezas[4][5] = 220;
		pezas[4][8] = 180;// Inclinacion

		// Paralelogramo
		pezas[5][0] = 525;
		pezas[5][1] = 230;
		pezas[5][2] = 525;
		pezas[5][3] = 330;
		pezas[5][4] = 475;
		pezas[5][5] = 380;
		pezas[5][6] = 475;
		pezas[5][7] = 280;
		pezas[5][8] = 0;// Inclinacion

		// Cadrado
		pezas[6][0] = 500;
		pezas[6][1] = 150;
		pezas[6][2] = 570;
		pezas[6][3] = 150;
		pezas[6][4] = 570;
		pezas[6][5] = 220;
		pezas[6][6] = 500;
		pezas[6][7] = 220;
		pezas[6][8] = 0;// Inclinacion
	}

	/**
	 * Reads one pixel through PixelGrabber and unpacks its red, green and blue bytes from the
	 * packed ARGB int, ignoring alpha. If the grab is interrupted, pixels[0] stays 0 and black is
	 * returned.
	 */
	private Color getPixelColor(Image imagen, int x, int y) {
		Color cor = null;
		int Filas = 1, Columnas = 1;
		int pixels[] = new int[Filas * Columnas];
		PixelGrabber pg = new PixelGrabber(imagen, x, y, Filas, Columnas,
				pixels, 0, 0);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
		}
		int R = (pixels[0] >> 16) & 0xFF;
		int G = (pixels[0] >> 8) & 0xFF;
		int B = pixels[0] & 0xFF;
		cor = new Color(R, G, B);
		return cor;
	}

	/**
	 * Finds the leftmost x and topmost y of the on-board target, subtracts them from solucion in
	 * place, and draws the shifted figure at quarter scale from x 580 as the model. Because
	 * solucion is changed, the first call moves the figure to the board's top-left corner and
	 * every later call subtracts 0.
	 */
	public void pintaModelo(Graphics pantalla) {
		// El primer paso es desplazar toda la figura para la esquina superior
		// izquierda de la imagen
		// Entonces restaremos la posicion mas a la izquierda de las piezas a
		// todas las coordenadas X de la solucion
		// Las figuras que se quedan fuera del area de dibujo (X > 400) no se
		// tienen en cuenta

		int masIzq = 400;
		// Starting at 400 keeps x values of 400 or more from becoming masIzq, and the y search
		// below also skips vertices whose x is 400 or more. Triangle rows scan indices 0–4; the
		// two four-vertex rows scan 0–6.
		int masAba = 400;
		for (int wq1 = 0; wq1 < 5; wq1++) {
			for (int wq2 = 0; wq2 < 5; wq2++) {
				if (wq2 % 2 == 0) {
					if (solucion[wq1][wq2] < masIzq) {
						masIzq = solucion[wq1][wq2];
					}
				}
			}
		}
		for (int wq1 = 5; wq1 < 7; wq1++) {
			for (int wq2 = 0; wq2 < 7; wq2++) {
				if (wq2 % 2 == 0) {
					if (solucion[wq1][wq2] < masIzq) {
						masIzq = solucion[wq1][wq2];
					}
				}
			}
		}
		for (int wq1 = 0; wq1 < 5; wq1++) {
			for (int wq2 = 1; wq2 < 6; wq2++) {
				if (wq2 % 2 == 1 && solucion[wq1][wq2] < masAba) {
					if (solucion[wq1][wq2 - 1] < 400) {
						masAba = solucion[wq1][wq2];
					}
				}
			}
		}
		for (int wq1 = 5; wq1 < 7; wq1++) {
			for (int wq2 = 1; wq2 < 8; wq2++) {
				if (wq2 % 2 == 1 && solucion[wq1][wq2] < masAba) {
					if (solucion[wq1][wq2 - 1] < 400) {
						masAba = solucion[wq1][wq2];
					}
				}
			}
		}
		// O modelo pintase a escala 1/4
		int x[] = new int[4];
		int y[] = new int[4];
		for (int wq1 = 0; wq1 < totalTarxetas - 1; wq1++) {
			int a = 0;
			int b = 0;
			boolean fallo = false;
			for (int wq2 = 0; wq2 < 9; wq2++) {
				if (wq2 == 0 || wq2 == 2 || wq2 == 4 || wq2 == 6) {
					if (solucion[wq1][wq2] > 400) {
						fallo = true;
					} else {
						solucion[wq1][wq2] -= masIzq;
						x[a] = (solucion[wq1][wq2] / 4 + 580);
					}
					a++;
				}
				if (wq2 == 1 || wq2 == 3 || wq2 == 5 || wq2 == 7) {
					// The y of an off-board vertex is neither shifted nor copied, matching the
					// skipped x.
					if (solucion[wq1][wq2 - 1] < 400) {
						solucion[wq1][wq2] -= masAba;
						y[b] = (solucion[wq1][wq2] / 4);
					}
					b++;
				}
			}
			if (wq1 < 5)// Triángulos
			{
				pantalla.setColor(Color.yellow);
				if (fallo == false) {
					pantalla.fillPolygon(x, y, 3);
				}
				// When ponLinea is off, the outline is drawn in the fill color, so piece borders
				// vanish in the model.
				if (ponLinea) {
					pantalla.setColor(Color.black);
				} else {
					pantalla.setColor(Color.yellow);
				}
				if (fallo == false) {
					pantalla.drawPolygon(x, y, 3);
				}
			} else { // Paralelogramo y cadrado
				pantalla.setColor(Color.yellow);
				if (fallo == false) {
					pantalla.fillPolygon(x, y, 4);
				}
				if (ponLinea) {
					pantalla.setColor(Color.black);
				} else {
					pantalla.setColor(Color.yellow);
				}
				if (fallo == false) {
					pantalla.drawPolygon(x, y, 4);
				}
			}
		}
	}

	/**
	 * Compares the placed pieces, rendered black into imaResposta by encheResposta, with the
	 * target image img2. Both figures are aligned by their top-left extents: the pieces' leftmost
	 * x and topmost y are found here, while the target was already moved to the corner by
	 * pintaModelo. The figure can therefore be built anywhere on the board.
	 */
	public void comprobaSolucion(Image img1, Image img2) {

		int masIzq = 400;// recalcular mais esqueda e mais abaixo
		int masAba = 400;
		for (int wq1 = 0; wq1 < 5; wq1++) {
			for (int wq2 = 1; wq2 < 6; wq2++) {
				if (wq2 % 2 == 1 && pezas[wq1][wq2] < masAba) {
					if (pezas[wq1][wq2 - 1] < 400) {
						masAba = pezas[wq1][wq2];
					}
				}
			}
		}
		for (int wq1 = 5; wq1 < 7; wq1++) {
			for (int wq2 = 1; wq2 < 8; wq2++) {
				if (wq2 % 2 == 1 && pezas[wq1][wq2] < masAba) {
					if (pezas[wq1][wq2 - 1] < 400) {
						masAba = pezas[wq1][wq2];
					}
				}
			}
		}
		for (int wq1 = 0; wq1 < 5; wq1++) {
			for (int wq2 = 0; wq2 < 5; wq2++) {
				if (wq2 % 2 == 0 && pezas[wq1][wq2] < masIzq) {
					masIzq = pezas[wq1][wq2];
				}
			}
		}
		for (int wq1 = 5; wq1 < 7; wq1++) {
			for (int wq2 = 0; wq2 < 7; wq2++) {
				if (wq2 % 2 == 0 && pezas[wq1][wq2] < masIzq) {
					masIzq = pezas[wq1][wq2];
				}
			}
		}

		boolean correcta = true;
		int contador = 0;

		// Comproba unha grella de 20x20 puntos: ningun punto negro da
		// solucion pode quedar branco na resposta
		for (int wq1 = 0; wq1 < 20; wq1++) {
			for (int wq2 = 0; wq2 < 20; wq2++) {
				contador++;
				// After a failure, each remaining inner pass stops on its first step, so no
				// further pixels are grabbed.
				if (correcta == false) {
					break;
				}
				pixColor = getPixelColor(imaResposta, wq1 * 20 + 1 + masIzq,
						wq2 * 20 + 1 + masAba);
				int r1 = pixColor.getRed();
				int g1 = pixColor.getGreen();
				int b1 = pixColor.getBlue();
				pixColor = getPixelColor(img2, wq1 * 20 + 1, wq2 * 20 + 1);
				int r2 = pixColor.getRed();
				int g2 = pixColor.getGreen();
				int b2 = pixColor.getBlue();
				if (r2 == 0 && g2 == 0 && b2 == 0 && r1 == 255 && g1 == 255
						&& b1 == 255) {
					correcta = false;
				}
			}
		}
		// Success adds sumaScorm to the score and opens the solved screen for espera frames; a
		// drop that does not finish the figure counts as an attempt.
		if (correcta) {
			puntuacionTotal += sumaScorm;
			retardo = espera;
			modoPantalla = 1;
		} else {
			intentos++;
		}
	}

	/**
	 * Fills the board white and draws every piece in black, with the held piece outlined pink; any
	 * non-white pixel counts as covered in comprobaSolucion.
	 */
	public void encheResposta(Graphics pantalla) {
		pantalla.setColor(Color.white);
		pantalla.fillRect(0, 0, 400, 400);
		int x[] = new int[4];
		int y[] = new int[4];
		for (int peza = 0; peza < totalTarxetas - 1; peza++) {
			int a = 0;
			int b = 0;
			for (int wq2 = 0; wq2 < 9; wq2++) {
				if (wq2 == 0 || wq2 == 2 || wq2 == 4 || wq2 == 6) {
					x[a] = (pezas[peza][wq2]);
					a++;
				}
				if (wq2 == 1 || wq2 == 3 || wq2 == 5 || wq2 == 7) {
					y[b] = (pezas[peza][wq2]);
					b++;
				}
			}
			pantalla.setColor(Color.black);
			if (peza < 5)// Triángulos
			{
				pantalla.fillPolygon(x, y, 3);

				if (elexido != peza) {
					pantalla.setColor(Color.black);
				} else {
					pantalla.setColor(Color.pink);
				}
				pantalla.drawPolygon(x, y, 3);
			} else { // Paralelogramo y cadrado
				pantalla.fillPolygon(x, y, 4);

				if (elexido != peza) {
					pantalla.setColor(Color.black);
				} else {
					pantalla.setColor(Color.pink);
				}
				pantalla.drawPolygon(x, y, 4);
			}
		}
	}

	/**
	 * Draws the board with a 10-pixel gray grid (41 lines each way cover 0 to 400) and the pieces
	 * in seven distinct colors. moveRato and pulsaRato identify a piece only by these fill colors
	 * read back from the frame: yellow 0, blue 1, cyan 2, green 3, orange 4, magenta 5, red 6. A
	 * color changed here must be changed there too.
	 */
	public void pintaPezas(Graphics pantalla) {
		// Fondo branco con grella gris
		pantalla.setColor(Color.white);
		pantalla.fillRect(0, 0, 400, 400);
		pantalla.setColor(Color.lightGray);
		for (int c = 0; c < 41; c++) {
			pantalla.drawLine(c * 10, 0, c * 10, 400);
		}
		for (int c = 0; c < 41; c++) {
			pantalla.drawLine(0, c * 10, 400, c * 10);
		}

		int x[] = new int[4];
		int y[] = new int[4];
		for (int wq1 = 0; wq1 < totalTarxetas - 1; wq1++) {
			int a = 0;
			int b = 0;
			for (int wq2 = 0; wq2 < 9; wq2++) {
				if (wq2 == 0 || wq2 == 2 || wq2 == 4 || wq2 == 6) {
					x[a] = (pezas[wq1][wq2]);
					a++;
				}
				if (wq2 == 1 || wq2 == 3 || wq2 == 5 || wq2 == 7) {
					y[b] = (pezas[wq1][wq2]);
					b++;
				}
			}

			if (wq1 < 5)// Triángulos
			{
				if (wq1 == 0) {
					pantalla.setColor(Color.yellow);
				}
				if (wq1 == 1) {
					pantalla.setColor(Color.blue);
				}
				if (wq1 == 2) {
					pantalla.setColor(Color.cyan);
				}
				if (wq1 == 3) {
					pantalla.setColor(Color.green);
				}
				if (wq1 == 4) {
					pantalla.setColor(Color.orange);
				}

				pantalla.fillPolygon(x, y, 3);

				if (elexido != wq1) {
					pantalla.setColor(Color.black);
				} else {
					pantalla.setColor(Color.pink);
				}

				pantalla.drawPolygon(x, y, 3);
			} else { // Paralelogramo y cadrado
				if (wq1 == 5) {
					pantalla.setColor(Color.magenta);
				}
				if (wq1 == 6) {
					pantalla.setColor(Color.red);
				}
				pantalla.fillPolygon(x, y, 4);

				if (elexido != wq1) {
					pantalla.setColor(Color.black);
				} else {
					pantalla.setColor(Color.pink);
				}
				pantalla.drawPolygon(x, y, 4);
			}
		}
	}

	/**
	 * Shows the answer in mode 5: clears the whole screen to the background color, fills the
	 * target pieces yellow at full size, then adds the gray guide outlines.
	 */
	public void pintaSolucion(Graphics pantalla) {

		pantalla.setColor(this.colorFondo);
		pantalla.fillRect(0, 0, anchoPantalla, altoPantalla);

		int x[] = new int[4];
		int y[] = new int[4];

		int contador = 0;

		for (int wq1 = 0; wq1 < totalTarxetas - 1; wq1++) {
			int a = 0;
			int b = 0;
			boolean fallo = false;
			for (int wq2 = 0; wq2 < 9; wq2++) {

				if (wq2 == 0 || wq2 == 2 || wq2 == 4 || wq2 == 6) {
					x[a] = (solucion[wq1][wq2]);
					if (x[a] > 400) {
						fallo = true;
					}
					a++;
				}
				if (wq2 == 1 || wq2 == 3 || wq2 == 5 || wq2 == 7) {
					y[b] = (solucion[wq1][wq2]);
					b++;
				}
			}

			if (wq1 < 5)// Triángulos
			{
				pantalla.setColor(Color.yellow);
				if (fallo == false) {
					pantalla.fillPolygon(x, y, 3);
				}
			} else { // Paralelogramo y cadrado
				pantalla.setColor(Color.yellow);
				if (fallo == false) {
					pantalla.fillPolygon(x, y, 4);
				}
			}
		}
		pintaSilueta(pantalla);
	}

	/**
	 * When TangraGuia is on, outlines the target in gray on the board; pieces with x above 400 are
	 * left out.
	 */
	public void pintaSilueta(Graphics pantalla) {

		if (ponGuia) {
			int x[] = new int[4];
			int y[] = new int[4];

			int contador = 0;

			for (int wq1 = 0; wq1 < totalTarxetas - 1; wq1++) {
				int a = 0;
				int b = 0;
				boolean fallo = false;
				for (int wq2 = 0; wq2 < 9; wq2++) {

					if (wq2 == 0 || wq2 == 2 || wq2 == 4 || wq2 == 6) {
						x[a] = (solucion[wq1][wq2]);
						if (x[a] > 400) {
							fallo = true;
						}
						a++;
					}
					if (wq2 == 1 || wq2 == 3 || wq2 == 5 || wq2 == 7) {
						y[b] = (solucion[wq1][wq2]);
						b++;
					}
				}

				if (wq1 < 5)// Triángulos
				{
					pantalla.setColor(Color.gray);
					if (fallo == false) {
						pantalla.drawPolygon(x, y, 3);
					}
				} else { // Paralelogramo y cadrado
					pantalla.setColor(Color.gray);
					if (fallo == false) {
						pantalla.drawPolygon(x, y, 4);
					}
				}
			}
		}
	}

	/**
	 * Clearing animator makes run's loop end after its current pass.
	 */
	public void stop() {
		animator = null;
	}

	public void start() {
		animator = new Thread(this, "Ardora");
		animator.start();
	}

	/**
	 * Runs at a fixed rate: tm advances by delay each pass, so painting time is taken from the
	 * sleep, and Math.max keeps the sleep from going negative. With delay 50 this aims at 20
	 * repaints a second. The loop ends when animator no longer names this thread, which stop and
	 * the end screens arrange.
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
	 * Renders each frame into offImage and copies it in one draw. offGraphics is kept so that the
	 * pintaMensaxe calls inside paintFrame draw into the same buffer.
	 */
	public void update(Graphics graphics) {
		offGraphics = offImage.getGraphics();
		paintFrame(offGraphics);
		graphics.drawImage(offImage, 0, 0, null);
	}

	/**
	 * Routes system paints through the same buffered path as repaints.
	 */
	public void paint(Graphics pantalla) {
		update(pantalla);
	}

	/**
	 * Called on every frame. It first pushes the current score to the LMS while SCORM is active
	 * and reports mode changes to the page. It then draws the start overlay, the play screen or
	 * the end screen for modoPantalla. End screens count retardo down by one per frame and stop
	 * the thread when done.
	 */
	public void paintFrame(Graphics pantalla) {
		profundidade = 0;

		Font helBold = new Font("Arial", 0, 36);
		// While SCORM is active, the raw score is written on every frame, about 20 times a second
		// with the default delay.
		if (ActScorm) {
			JSObject win = JSObject.getWindow(this);
			if (puntuacionTotal > -1) {
				fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
				win.eval("doLMSSetValue(" + fun + ")");
			}
		}
		if (modoPantalla != modoXogoAntiguo) {
			actualizaInformacion();
		}

		// The start overlay shows the pieces under a translucent selection color (alpha 175), then
		// a nearly opaque button panel (alpha 235) and the centered start label.
		if (ponInicio == 0) {
			pintaPezas(pantalla);
			// Fondo translucido
			pantalla.setColor(new Color(colorSeleccion.getRed(), colorSeleccion
					.getGreen(), colorSeleccion.getBlue(), 175));
			pantalla.fill3DRect(0, 0, this.anchoPantalla, this.altoPantalla,
					true);
			pantalla.setColor(new Color(colorBoton.getRed(), colorBoton
					.getGreen(), colorBoton.getBlue(), 235));
			pantalla.fill3DRect(10, 10, this.anchoPantalla - 20,
					this.altoPantalla - 20, true);

			pantalla.setColor(colorFonte);
			pantalla.setFont(new Font("Arial", 0, tamaFonteMen - 2));

			pantalla.drawString(etiquetaComenzar, anchoPantalla / 2
					- pantalla.getFontMetrics().stringWidth(etiquetaComenzar) / 2,
					altoPantalla / 2);
		} else if (modoPantalla == 0) {
			pantalla.setColor(this.colorFondo);
			pantalla.fillRect(0, 0, anchoPantalla, altoPantalla);
			pintaPezas(pantalla);
			// Free drawing skips the target, the model and the clock, so nothing is checked and
			// time never runs out.
			if (!dibuxoLibre) {
				pintaSilueta(pantalla);
				pintaModelo(pantalla);
				// The first play frame has just shifted solucion in pintaModelo, so the target
				// image is redrawn from the shifted coordinates to match comprobaSolucion's
				// alignment.
				if (!iniciado) {
					encheSolucion();
					iniciado = true;
				}
				if (controloTempo) {
					int segundos = dameSegundos();
					// dameSegundos wraps at midnight, so a reading more than 12 hours below the
					// start is taken as the next day. Example: start 86390 and now 5, so segundos
					// becomes 86405 and 15 seconds have passed.
					if (segundos < horaInicio - 43200) segundos += 86400;
					tempo = tempoXogo - (segundos - horaInicio);
					pintaTempo(pantalla);
					// The time-out fires on the first frame where tempo has reached 0 or less.
					if (tempo <= 0) {
						// modoTempo picks the ending. 0 ends the game, 1 shows the message and
						// restarts the clock, and 2 shows the message and then the answer, over
						// four times espera frames in all.
						if (modoTempo == 0) {
							retardo = espera;
							modoPantalla = 3;
						}
						if (modoTempo == 1) {
							retardo = espera;
							modoPantalla = 4;
						}
						if (modoTempo == 2) {
							retardo = espera * 4;
							modoPantalla = 5;
						}
					}
				}
			}
		} else {
			pintaPezas(pantalla);
			if (modoPantalla == 1) {
				// Reports completion once and then clears ActScorm so later frames stop writing to
				// the LMS; when the SCORMBen_ptos flag is '1', the score is first replaced by
				// benPuntuaScorm.
				if (ActScorm) {
					JSObject win = JSObject.getWindow(this);
					if (!benPtosScorm) {
						puntuacionTotal = benPuntuaScorm;
					}
					fun = "\"cmi.core.lesson_status\", \"completed\"";
					win.eval("doLMSSetValue(" + fun + ")");
					if (puntuacionTotal > -1) {
						fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
						win.eval("doLMSSetValue(" + fun + ")");
					}
					ActScorm = false;
				}
				// retardo was set to espera on success, so the sound starts only on the first
				// frame of this screen.
				if (retardo == espera) {
					lanzaSon(felicitacionAudio);
				}

				if (Ecorrecto.length() > 0) {
					pintaMensaxe(offGraphics, Ecorrecto, colorBoton);
					retardo--;
				} else {
					// An empty message goes straight to the ending; a retardo already below 0 is
					// left alone, so the ending does not repeat.
					if (retardo > 0) retardo = 0;
				}
				if (retardo == 0) {
					lanzaURL(urlFelicitacion, destinoFelicitacion);
					if (porResumo) {
						// Turns the start time into elapsed milliseconds for the summary.
						tempoInicio = System.currentTimeMillis()
								- tempoInicio;
						pintaResumen(pantalla);
					}
					animator = null;
					// The value -1 keeps this ending from firing again if the applet is repainted
					// after the thread has stopped.
					retardo = -1;
				}
			} else if (modoPantalla == 3) {
				// Also writes lesson_location "time", which init reads to reopen this screen in a
				// later session.
				if (ActScorm) {
					JSObject win = JSObject.getWindow(this);
					if (!malPtosScorm) {
						puntuacionTotal = 0.0;
					}
					fun = "\"cmi.core.lesson_status\", \"failed\"";
					win.eval("doLMSSetValue(" + fun + ")");
					if (puntuacionTotal > -1) {
						fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
						win.eval("doLMSSetValue(" + fun + ")");
					}
					fun = "\"cmi.core.lesson_location\", \"time\"";
					win.eval("doLMSSetValue(" + fun + ")");
					ActScorm = false;
				}
				if (retardo == espera) {
					lanzaSon(tempoAudio);
				}
				if (EtempoKO.length() > 0) {
					pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
					retardo--;
				} else if (retardo > 0) {
					retardo = 0;
				}
				if (retardo == 0) {
					lanzaURL(urlTempo, destinoTempo);
					modoXogo = iSALIR;
					animator = null;
					retardo = -1;
				}
			} else if (modoPantalla == 4) {
				if (retardo == espera) {
					lanzaSon(tempoAudio);
				}

				if (EtempoKO.length() > 0) {
					pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
					retardo--;
				} else {
					retardo = 0;
				}
				// Restart: the pieces keep their places and the countdown starts over from now.
				if (retardo == 0) {
					lanzaURL(urlTempo, destinoTempo);
					modoPantalla = 0;
					tempo = tempoInicial;
					horaInicio = dameSegundos();
				}
			} else if (modoPantalla == 5) {
				if (ActScorm) {
					JSObject win = JSObject.getWindow(this);
					if (!malPtosScorm) {
						puntuacionTotal = 0.0;
					}
					fun = "\"cmi.core.lesson_status\", \"failed\"";
					win.eval("doLMSSetValue(" + fun + ")");
					if (puntuacionTotal > -1) {
						fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
						win.eval("doLMSSetValue(" + fun + ")");
					}
					fun = "\"cmi.core.lesson_location\", \"time\"";
					win.eval("doLMSSetValue(" + fun + ")");
					ActScorm = false;
				}
				// Example with espera 30: retardo starts at 120, the message shows while it is
				// above 60, the sound starts at 60, and the answer shows for the last 60 frames
				// before the URL opens.
				if (retardo == espera * 2) {
					lanzaSon(tempoAudio);
				}

				if (retardo > espera * 2) {
					if (EtempoKO.length() > 0) {
						pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
						retardo--;
					} else {
						retardo = 0;
					}
				} else {
					if (retardo > 0) {
						retardo--;
					}
					pintaSolucion(pantalla);
					repaint();
					if (retardo == 0) {
						repaint();
						lanzaURL(urlTempo, destinoTempo);
						animator = null;
						// iSALIR matches no branch, so later frames show only the pieces.
						modoPantalla = iSALIR;
					}
				}
			}
		}
	}

	/**
	 * Stores the pointer for key and right-click turns, shows a hand cursor over any piece color
	 * during play, and rebuilds the held piece at the pointer so it follows the mouse.
	 */
	private void moveRato(MouseEvent evt) {
		Object objeto = evt.getSource();
		String cor = "";
		posX = evt.getX();
		posY = evt.getY();
		if (offImage != null && modoPantalla == 0) {
			// Reads the last rendered frame, so the color is what was last shown rather than the
			// current piece table.
			pixColor = getPixelColor(offImage, evt.getX(), evt.getY());
			int R = pixColor.getRed();
			int G = pixColor.getGreen();
			int B = pixColor.getBlue();
			if (R == 255 && G == 255 && B == 0) {
				cor = "amarelo";
			}
			if (R == 0 && G == 0 && B == 255) {
				cor = "azul";
			}
			if (R == 0 && G == 255 && B == 255) {
				cor = "cian";
			}
			if (R == 0 && G == 255 && B == 0) {
				cor = "verde";
			}
			if (R == 255 && G == 200 && B == 0) {
				cor = "laranxa";
			}
			if (R == 255 && G == 0 && B == 255) {
				cor = "magenta";
			}
			if (R == 255 && G == 0 && B == 0) {
				cor = "vermello";
			}
			if (cor != "") {
				this.setCursor(CURSOR_HAND);
			} else {
				this.setCursor(CURSOR_DEFAULT);
			}
			// A peza elixida segue ao rato
			if (elexido != 99) {
				if (elexido < 5) {
					pintaTriangulo(evt.getX(), evt.getY());
				}
				if (elexido == 5) {
					pintaParalelogramo(evt.getX(), evt.getY());
				}
				if (elexido == 6) {
					pintaCadrado(evt.getX(), evt.getY());
				}
			}
		} else {
			this.setCursor(CURSOR_DEFAULT);
		}
	}

	/**
	 * A right click turns the held piece. A left click starts the game from the overlay; otherwise
	 * it picks the piece whose color is under the pointer or, if one is held, drops it where
	 * moveRato last placed it. The drop checks the answer outside free drawing and then releases
	 * the piece.
	 */
	private void pulsaRato(MouseEvent evt) {
		Object objeto = evt.getSource();
		String cor = "";

		// The modifiers must equal BUTTON3_MASK exactly, so a right click made with a modifier key
		// held is handled as a left click.
		if (evt.getModifiers() == MouseEvent.BUTTON3_MASK) {
			// Boton dereito: xira a peza elixida
			if (elexido != 99) {
				pezas[elexido][8] += 45;
				if (pezas[elexido][8] == 360) {
					pezas[elexido][8] = 0;
				}
				if (elexido < 5) {
					pintaTriangulo(posX, posY);
				}
				if (elexido == 5) {
					pintaParalelogramo(posX, posY);
				}
				if (elexido == 6) {
					pintaCadrado(posX, posY);
				}
				repaint();
			}
		} else {// boton normal
			if (ponInicio == 0) {
				ponInicio = 1;
				modoXogo = 0;
				// Resetting horaInicio here makes the countdown begin at the click, not at load.
				horaInicio = dameSegundos();
			} else {
				if (offImage != null && modoPantalla == 0) {
					pixColor = getPixelColor(offImage, evt.getX(), evt.getY());
					int R = pixColor.getRed();
					int G = pixColor.getGreen();
					int B = pixColor.getBlue();
					if (R == 255 && G == 255 && B == 0) {
						cor = "amarelo";
					}
					if (R == 0 && G == 0 && B == 255) {
						cor = "azul";
					}
					if (R == 0 && G == 255 && B == 255) {
						cor = "cian";
					}
					if (R == 0 && G == 255 && B == 0) {
						cor = "verde";
					}
					if (R == 255 && G == 200 && B == 0) {
						cor = "laranxa";
					}
					if (R == 255 && G == 0 && B == 255) {
						cor = "magenta";
					}
					if (R == 255 && G == 0 && B == 0) {
						cor = "vermello";
					}
					if (cor != "") {
						this.setCursor(CURSOR_HAND);
					} else {
						this.setCursor(CURSOR_DEFAULT);
					}
					if (elexido == 99) {
						// corresponde a cor as pezas que podes mover
						if (cor.equalsIgnoreCase("amarelo")) {
							elexido = 0;
						}
						if (cor.equalsIgnoreCase("azul")) {
							elexido = 1;
						}
						if (cor.equalsIgnoreCase("cian")) {
							elexido = 2;
						}
						if (cor.equalsIgnoreCase("verde")) {
							elexido = 3;
						}
						if (cor.equalsIgnoreCase("laranxa")) {
							elexido = 4;
						}
						if (cor.equalsIgnoreCase("magenta")) {
							elexido = 5;
						}
						if (cor.equalsIgnoreCase("vermello")) {
							elexido = 6;
						}
					} else {
						if (dibuxoLibre == false) {
							// Renders the current pieces into imaResposta and then compares them
							// with imaSolucion; a drop that misses counts as an attempt in
							// comprobaSolucion.
							encheResposta(imaResposta.getGraphics());
							comprobaSolucion(offImage, imaSolucion);
						}
						elexido = 99;
					}
				}
			}
		}
	}

	/**
	 * Builds the square with vertex 0 at the pointer snapped down to the 10-pixel grid, with sides
	 * along the angle and 90 degrees past it. Example: at 0 degrees with the pointer at (123,47),
	 * the corners are (120,40), (190,40), (190,110) and (120,110). At 45 degrees the side is 72,
	 * and 72·0.7071 truncates to 50, giving (x,y), (x+50,y+50), (x,y+101) and (x−50,y+50).
	 */
	public void pintaCadrado(int x, int y) {
		int angulo = 0, lado = 0;
		double radian = 0;

		if (pezas[elexido][8] != 45 && pezas[elexido][8] != 135
				&& pezas[elexido][8] != 225 && pezas[elexido][8] != 315) {
			lado = 70;
		} else {
			lado = 72;
		}
		angulo = pezas[elexido][8];
		radian = Math.toRadians(angulo);
		// Axusta a posicion a grella de 10 puntos
		while (x % 10 != 0) {
			x--;
		}
		while (y % 10 != 0) {
			y--;
		}
		pezas[elexido][0] = x;
		pezas[elexido][1] = y;

		pezas[elexido][2] = (int) (lado * Math.cos(radian)) + x;
		pezas[elexido][3] = (int) (lado * Math.sin(radian)) + y;

		pezas[elexido][4] = (int) (lado * Math.cos(radian) - lado
				* Math.sin(radian))
				+ x;
		pezas[elexido][5] = (int) (lado * Math.sin(radian) + lado
				* Math.cos(radian))
				+ y;

		pezas[elexido][6] = (int) (-1 * lado * Math.sin(radian)) + x;
		pezas[elexido][7] = (int) (lado * Math.cos(radian)) + y;
	}

	/**
	 * Places the vertices relative to vertex 0 with BASE 50. At 0 degrees they are (x,y),
	 * (x,y+100), (x−50,y+150) and (x−50,y+50): vertical sides of 100 sheared 50 to the left,
	 * turned about vertex 0 by the angle. Unlike the square and the triangles, no side length
	 * changes at diagonal angles.
	 */
	public void pintaParalelogramo(int x, int y) {
		int angulo = 0;
		double radian = 0;
		final int BASE = 50;

		angulo = pezas[elexido][8];
		radian = Math.toRadians(angulo);
		while (x % 10 != 0) {
			x--;
		}
		while (y % 10 != 0) {
			y--;
		}
		pezas[elexido][0] = x;
		pezas[elexido][1] = y;
		pezas[elexido][2] = (int) (-2 * BASE * Math.sin(radian)) + x;
		pezas[elexido][3] = (int) (2 * BASE * Math.cos(radian)) + y;
		pezas[elexido][4] = (int) (-1 * BASE * Math.cos(radian) - (BASE
				+ 100) * Math.sin(radian)) + x;
		pezas[elexido][5] = (int) (-1 * BASE * Math.sin(radian) + (BASE
				+ 100) * Math.cos(radian)) + y;
		pezas[elexido][6] = (int) (-1 * BASE * Math.cos(radian) - BASE
				* Math.sin(radian))
				+ x;
		pezas[elexido][7] = (int) (-1 * BASE * Math.sin(radian) + BASE
				* Math.cos(radian))
				+ y;
	}

	/**
	 * Builds a right triangle with the right angle at the snapped vertex 0 and legs along the
	 * angle and 90 degrees past it. Leg lengths: large pieces 0–1 are 140 (142 at diagonals),
	 * medium piece 2 is 100 at every angle, and small pieces 3–4 are 70 (71 at diagonals).
	 * Example: piece 0 at 90 degrees from (200,100) gives (200,100), (200,240) and (60,100),
	 * because cos 90° is a tiny positive double that truncates to 0.
	 */
	public void pintaTriangulo(int x, int y) {
		int angulo = 0, lado = 0;
		double radian = 0;

		if (elexido == TRIANGULO || elexido == TRIANGULO + 1) {

			if (pezas[elexido][8] != 45 && pezas[elexido][8] != 135
					&& pezas[elexido][8] != 225 && pezas[elexido][8] != 315) {
				lado = 140;
			} else {
				lado = 142;
			}
		}
		if (elexido == TRIANGULO + 2) {
			lado = 100;
		}
		if (elexido == TRIANGULO + 3 || elexido == TRIANGULO + 3 + 1) {
			if (pezas[elexido][8] != 45 && pezas[elexido][8] != 135
					&& pezas[elexido][8] != 225 && pezas[elexido][8] != 315) {
				lado = 70;
			} else {
				lado = 71;
			}
		}
		angulo = pezas[elexido][8];
		radian = Math.toRadians(angulo);
		while (x % 10 != 0) {
			x--;
		}
		while (y % 10 != 0) {
			y--;
		}
		pezas[elexido][0] = x;
		pezas[elexido][1] = y;

		pezas[elexido][2] = (int) (lado * Math.cos(radian)) + x;
		pezas[elexido][3] = (int) (lado * Math.sin(radian)) + y;

		pezas[elexido][4] = (int) (-1 * lado * Math.sin(radian)) + x;
		pezas[elexido][5] = (int) (lado * Math.cos(radian)) + y;
	}

	/**
	 * Draws the clock panel at (marxeD, 0): an 80×90 box, a black dial and a filled arc whose
	 * angle is tempo*360/tempoInicial in integer steps, so 90 of 360 seconds left gives 90
	 * degrees. The arc's gradient runs from white at y 70 to the selection color at y 0, and
	 * profundidade then advances by 95 below the panel.
	 */
	public void pintaTempo(Graphics pantalla) {
		profundidade = 0;
		Graphics2D g2 = (Graphics2D) pantalla;
		GradientPaint gp = new GradientPaint(marxeD + 40, 70, Color.white,
				marxeD + 40, 0, colorSeleccion);
		Font parvoPlain10 = new Font("Arial", 0, 10);
		Font menosPlain12 = new Font("Helvetica", 0, 12);

		int angulo = tempo * 360 / tempoInicial;
		pantalla.setColor(Color.black);
		pantalla.drawRect(marxeD, profundidade, 80, 90);
		pantalla.setColor(this.colorBoton);
		pantalla.fill3DRect(marxeD + 2, profundidade + 2, 80 - 4, 90 - 4, true);
		pantalla.setColor(Color.black);
		pantalla.fillOval(marxeD + 10, profundidade + 19, 60, 60);
		g2.setColor(Color.white);
		g2.drawArc(marxeD + 10, profundidade + 19, 60, 60, 0, 360);
		g2.setPaint(gp);
		g2.fillArc(marxeD + 14, profundidade + 23, 60 - 8, 60 - 8, 0, angulo);

		pantalla.setColor(this.colorFonte);
		pantalla.setFont(parvoPlain10);
		pantalla.drawString(Etempo, marxeD + 4, profundidade + 14);
		pantalla.setFont(menosPlain12);
		profundidade += 95;

	}

	/**
	 * A message narrower than the screen width minus 50 is drawn on one line inside a double
	 * frame, centered horizontally with its top at half the height minus 50. For example, on a
	 * 700-wide screen a 200-pixel text gets a frame at x 240 that is 220 wide. Longer messages are
	 * split into words at each max_x character and wrapped at the screen width minus 70.
	 */
	public void pintaMensaxe(Graphics pantalla, String msg, Color cor) {
		pantalla.setFont(new Font("Arial", 0, tamaFonteMen));

		int min_x = 1000;
		int max_x = 32;
		int margin = 0;
		int MAXwidth = 0;
		int alto = altoPantalla / 2 - 50;
		if (pantalla.getFontMetrics().stringWidth(msg) < (anchoPantalla - 50)) {
			pantalla.setColor(cor);
			int xprima = anchoPantalla / 2
					- pantalla.getFontMetrics().stringWidth(msg) / 2 - 10;
			pantalla.fillRect(
					xprima,
					altoPantalla / 2 - 50,
					pantalla.getFontMetrics().stringWidth(msg) + 20,
					tamaFonteMen + 20);
			pantalla.setColor(colorFonte);
			pantalla.drawRect(
					xprima,
					altoPantalla / 2 - 50,
					pantalla.getFontMetrics().stringWidth(msg) + 20,
					tamaFonteMen + 20);
			pantalla.setColor(this.colorFondo);
			pantalla.fillRect(xprima + 5, altoPantalla / 2 - 50 + 5, pantalla
					.getFontMetrics().stringWidth(msg)
					+ 10, tamaFonteMen + 10);
			pantalla.setColor(this.colorFonte);
			pantalla.drawRect(xprima + 5, altoPantalla / 2 - 50 + 5, pantalla
					.getFontMetrics().stringWidth(msg)
					+ 10, tamaFonteMen + 10);
			pantalla.drawString(msg, xprima + 5 + 8, altoPantalla / 2 - 50 + 5
					+ tamaFonteMen + 5);
		} else {
			// Wrapped text takes four passes. The first and third only measure overflowing lines
			// to set min_x and MAXwidth, and the second draws the lines. The box is then filled
			// with the background color, and the fourth pass draws the lines again on top of that
			// fill before the shadow and frame are added.
			int i = 0;
			String word1 = "";
			pantalla.setColor(this.colorFonte);
			for (; i < msg.length(); ++i) {
				String word2 = "";
				while ((i < msg.length()) && (msg.charAt(i) != max_x)) {
					word2 += msg.charAt(i);
					i++;
				}

				if (pantalla.getFontMetrics().stringWidth(word1)
						+ pantalla.getFontMetrics().stringWidth(" ")
						+ pantalla.getFontMetrics().stringWidth(word2) > (anchoPantalla - 70)) {
					if (anchoPantalla / 2
							- pantalla.getFontMetrics().stringWidth(word1) / 2
							- 10 < min_x) {
						min_x = anchoPantalla / 2
								- pantalla.getFontMetrics().stringWidth(word1)
								/ 2 - 10;
					}
					if (pantalla.getFontMetrics().stringWidth(word1) + 20 > MAXwidth) {
						MAXwidth = pantalla.getFontMetrics().stringWidth(word1) + 20;
					}

				} else {
					word1 += " " + word2;
				}
			}
			int ii = 0;
			String word11 = "";
			pantalla.setColor(this.colorFonte);
			for (; ii < msg.length(); ++ii) {
				String word22 = "";
				while ((ii < msg.length()) && (msg.charAt(ii) != max_x)) {
					word22 += msg.charAt(ii);
					ii++;
				}

				if (pantalla.getFontMetrics().stringWidth(word11)
						+ pantalla.getFontMetrics().stringWidth(" ")
						+ pantalla.getFontMetrics().stringWidth(word22) > (anchoPantalla - 70)) {
					// 20 / 2 is evaluated first, so each line moves down tamaFonteMen + 10; with
					// size 16, lines sit 26 pixels apart.
					alto += (tamaFonteMen + 20 / 2);
					pantalla.setColor(this.colorFondo);
					pantalla.setColor(this.colorFonte);
					pantalla.drawString(word11, min_x + 10, alto);
					word11 = word22;
				} else {
					word11 += " " + word22;
				}
			}
			alto += (tamaFonteMen + 20 / 2);
			pantalla.drawString(word11, min_x + 10, alto);
			alto += 10;

			pantalla.setColor(this.colorFondo);
			pantalla.fillRect(min_x, altoPantalla / 2 - 50, MAXwidth, alto
					- (altoPantalla / 2 - 50));
			// Volvemos medir e pintar o texto para debuxar o marco
			min_x = 1000;
			max_x = 32;
			margin = 0;
			MAXwidth = 0;
			alto = altoPantalla / 2 - 50;
			int i2 = 0;
			String word12 = "";
			pantalla.setColor(this.colorFonte);
			for (; i2 < msg.length(); ++i2) {
				String word22 = "";
				while ((i2 < msg.length()) && (msg.charAt(i2) != max_x)) {
					word22 += msg.charAt(i2);
					i2++;
				}

				if (pantalla.getFontMetrics().stringWidth(word12)
						+ pantalla.getFontMetrics().stringWidth(" ")
						+ pantalla.getFontMetrics().stringWidth(word22) > (anchoPantalla - 70)) {
					if (anchoPantalla / 2
							- pantalla.getFontMetrics().stringWidth(word12) / 2
							- 10 < min_x) {
						min_x = anchoPantalla / 2
								- pantalla.getFontMetrics().stringWidth(word12)
								/ 2 - 10;
					}
					if (pantalla.getFontMetrics().stringWidth(word12) + 20 > MAXwidth) {
						MAXwidth = pantalla.getFontMetrics().stringWidth(word12) + 20;
					}

				} else {
					word12 += " " + word22;
				}
			}
			int i3 = 0;
			word12 = "";
			pantalla.setColor(this.colorFonte);
			for (; i3 < msg.length(); ++i3) {
				String word23 = "";
				while ((i3 < msg.length()) && (msg.charAt(i3) != max_x)) {
					word23 += msg.charAt(i3);
					i3++;
				}

				if (pantalla.getFontMetrics().stringWidth(word12)
						+ pantalla.getFontMetrics().stringWidth(" ")
						+ pantalla.getFontMetrics().stringWidth(word23) > (anchoPantalla - 70)) {
					alto += (tamaFonteMen + 20 / 2);
					pantalla.setColor(this.colorFondo);
					pantalla.setColor(this.colorFonte);
					pantalla.drawString(word12, min_x + 10, alto);
					word12 = word23;
				} else {
					word12 += " " + word23;
				}
			}
			alto += (tamaFonteMen + 20 / 2);
			pantalla.drawString(word12, min_x + 10, alto);
			alto += 10;
			// Light-gray strips offset by 2 pixels form a shadow along the bottom and right before
			// the colored frame is drawn on top.
			pantalla.setColor(Color.LIGHT_GRAY);
			pantalla.fillRect(min_x + 2, alto - 5 + 2, MAXwidth, 5);
			pantalla.fillRect(min_x + MAXwidth - 5 + 2, altoPantalla / 2 - 50 + 2,
					5, alto - (altoPantalla / 2 - 50));
			pantalla.setColor(cor);
			pantalla.fillRect(min_x, altoPantalla / 2 - 50, MAXwidth, 5);
			pantalla.fillRect(min_x, altoPantalla / 2 - 50, 5, alto
					- (altoPantalla / 2 - 50));
			pantalla.fillRect(min_x, alto - 5, MAXwidth, 5);
			pantalla.fillRect(min_x + MAXwidth - 5, altoPantalla / 2 - 50, 5, alto
					- (altoPantalla / 2 - 50));
			pantalla.setColor(this.colorFonte);
			pantalla.drawRect(min_x, altoPantalla / 2 - 50, MAXwidth, alto
					- (altoPantalla / 2 - 50));
			pantalla.drawRect(min_x + 5, altoPantalla / 2 - 50 + 5, MAXwidth - 10,
					alto - (altoPantalla / 2 - 50) - 10);
		}
	}

	/**
	 * Plays a clip named relative to the class path root; an empty name plays nothing.
	 */
	public void lanzaSon(String d) {
		if (d.length() > 0) {
			AudioClip audio = getAudioClip(
					getClass().getClassLoader().getResource(d), d);
			audio.play();
			audio = null;
		}
	}

	public void lanzaURL(String direccion, int destino) {
		URL url = null;
		AppletContext a = getAppletContext();
		if (direccion.length() > 0) {
			if (direccion.substring(0, 3).equalsIgnoreCase("jsA") == false
					&& direccion.substring(0, 3).equalsIgnoreCase("jsR") == false) {

				try {
					if (!direccion.startsWith("http://") && !direccion.startsWith("https://"))
						url = new URL(getCodeBase() + direccion);
					else
						url = new URL(direccion);
				} catch (MalformedURLException e) {
					// A malformed address only shows a status message and leaves url null, so
					// nothing opens.
					showStatus("URL error: " + direccion);
				}

				if (url != null) {
					if (destino == 0)
						a.showDocument(url, "_blank");
					if (destino == 1)
						a.showDocument(url, "_self");
					if (destino == 2)
						a.showDocument(url, "_parent");
				}
			} else {
				JSObject win = JSObject.getWindow(this);
				JSObject doc = (JSObject) win.getMember("document");
				JSObject loc = (JSObject) doc.getMember("location");
				if (direccion.substring(0, 3).equalsIgnoreCase("jsA") == true) {
					win.eval("avanza()");
				}
				if (direccion.substring(0, 3).equalsIgnoreCase("jsR") == true) {
					win.eval("recarga()");
				}
			}
		}
	}

	/**
	 * Draws the summary screen: the Resumo title in the selection color, the attempt count, and
	 * the elapsed time in seconds as a decimal, so 12345 ms shows as 12.345 seg.
	 */
	public void pintaResumen(Graphics pantalla) {
		Font helBold = new Font("Arial", 0, 24);
		Font helPlain = new Font("Arial", 0, 16);

		pantalla.setColor(this.colorFondo);
		pantalla.fillRect(0, 0, anchoPantalla, altoPantalla);

		pantalla.setColor(this.colorFonte);
		pantalla.setFont(helBold);
		pantalla.setColor(this.colorSeleccion);
		pantalla.drawString(Eresumo, 20, 30);
		pantalla.setFont(helPlain);
		pantalla.setColor(this.colorFonte);
		pantalla.drawString(Eintentos + ": " + String.valueOf(intentos),
				20, 50);
		pantalla.drawString(
				Etempo + " " + String.valueOf(tempoInicio / 1000) + " seg.",
				20, 70);
	}

	/**
	 * Sends the page the truncated score, the attempt count and a mode word: exec while playing,
	 * ok when solved, temp for any mode above 2 (iSALIR included), and ini otherwise.
	 */
	public void actualizaInformacion() {
		if (haiAvaliacion) {
			JSObject win = JSObject.getWindow(this);
			String modoActual = "ini";
			if (modoPantalla == 0) {
				modoActual = "exec";
			}
			if (modoPantalla == 1) {
				modoActual = "ok";
			}
			if (modoPantalla > 2) {
				modoActual = "temp";
			}
			int puntos = (int) puntuacionTotal;
			win.eval("actualizaInfoAct("+ String.valueOf(puntos) + ","
					+ String.valueOf(intentos) + ",\"" + modoActual + "\")");
		}
		modoXogoAntiguo = modoPantalla;
	}

	/**
	 * Returns the local time of day in seconds, from 0 to 86399; for example, 14:05:30 gives
	 * 50730.
	 */
	public int dameSegundos() {
		int segundos;
		Calendar calendario = Calendar.getInstance();
		segundos = calendario.get(calendario.HOUR_OF_DAY) * 3600;
		segundos = segundos + calendario.get(calendario.MINUTE) * 60;
		segundos = segundos + calendario.get(calendario.SECOND);
		return segundos;
	}
}
