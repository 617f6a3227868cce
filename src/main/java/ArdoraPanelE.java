/*
 * Runs a fill-in-the-words activity as a Swing applet: a picture shows up to 16 marked points, and
 * the learner types the word that belongs to each point into a text field. init creates the
 * fields, calls cargaParametros to read the parametros.cfg resource into the shared fields, and
 * builds an off-screen buffer; when SCORM is enabled it also reads and writes the lesson state
 * through JavaScript functions on the page. start launches a thread running run, which every 100
 * ms checks the typed text against the expected words, marks hits and calls repaint. update draws
 * into the buffer and calls paintFrame, a state machine driven by modoXogo that draws the clock,
 * counts correct words, shows end messages, plays sounds and redirects the page. The worker thread
 * and the painting code share the same fields without synchronization; the thread stops whenever
 * animator no longer refers to it.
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
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import javax.swing.JApplet;
import javax.swing.JPanel;

import netscape.javascript.JSObject;

// --- Clase principal del actividad (extiende JApplet) ---
public class ArdoraPanelE extends JApplet implements Runnable {
	
	// Variables para controlo ledura SCORM (ModificaciN)
	boolean ActScorm = false;
	/**
	 * Amount added to puntuacionTotal each time a word is first matched in run.
	 */
	double sumaScorm = 0;
	double quitaScorm = 0;
	/**
	 * Running score that is sent to the LMS as cmi.core.score.raw on every playing frame while
	 * ActScorm is true; init may instead load it back from the LMS when it restores a finished
	 * activity.
	 */
	double puntuacionTotal = 0;
	/**
	 * Set to false when the FacerSiFeita value is '1'; in that case init restores the stored score
	 * and shows the completed state for a lesson the LMS already reports as completed, instead of
	 * resetting it.
	 */
	boolean facerSiFeitaScorm = true;
	/**
	 * When false, reaching the all-correct state replaces puntuacionTotal with benPuntuaScorm
	 * before it is reported.
	 */
	boolean benPtosScorm = true;
	double benPuntuaScorm = 0;
	/**
	 * Works like facerSiFeitaScorm but for a lesson the LMS reports as failed: when false, init
	 * restores the stored failure instead of starting over.
	 */
	boolean facerSiErroScorm = true;
	/**
	 * When false, a time-out sets puntuacionTotal to 0 before it is reported.
	 */
	boolean malPtosScorm = true;
	/**
	 * Scratch string that holds the argument list spliced into the doLMSSetValue/doLMSGetValue
	 * JavaScript calls, for example "cmi.core.score.raw", 0.
	 */
	String fun;
	String estado = "";		
// --- Campos de texto donde el alumno escribe las palabras ---
private javax.swing.JTextField Palabra1;
private javax.swing.JTextField Palabra2;
private javax.swing.JTextField Palabra3;
private javax.swing.JTextField Palabra4;
private javax.swing.JTextField Palabra5;
private javax.swing.JTextField Palabra6;
private javax.swing.JTextField Palabra7;
private javax.swing.JTextField Palabra8;
private javax.swing.JTextField Palabra9;
private javax.swing.JTextField Palabra10;
private javax.swing.JTextField Palabra11;
private javax.swing.JTextField Palabra12;
private javax.swing.JTextField Palabra13;
private javax.swing.JTextField Palabra14;
private javax.swing.JTextField Palabra15;
private javax.swing.JTextField Palabra16;
// --- Retardo del bucle y contador de frames del hilo principal ---
int delay, frame = 0;
// --- Arrays de coordenadas (X y Y) para cada punto ---
int coorX[];
/**
 * cargaParametros fills coorX and coorY from the PanelPuntos line. Index i pairs coorX[i],
 * coorY[i], palabras[i] and the field Palabra(i+1); the arrays hold 16 entries, matching the 16
 * fields.
 */
int coorY[];
// --- Palabras y su estado de acierto ("SI"/"NON") ---
String palabras[], acertadas[];
/**
 * indiceCor flips between 0 and 1 on every playing frame, so the selected point alternates between
 * cor1 and cor2 and blinks at the 100 ms frame rate.
 */
int puntoActivo = 0, indiceCor = 0;
// --- Cronmetro: tiempo restante en segundos ---
int tempo = 325;
// --- Intentos y acertos ---
int intentos = 0, acertos = 0, puntos = 0, modoTempo, modoIntentos, modoPuntos, modoMetodo, limiteIntentos = 0;
// --- Control de la visualizacion del temporizador ---
boolean controloTempo = true;
/**
 * Number of points, and therefore words, read from the configuration. During parsing it also
 * serves as the write index, and every loop over points stops at it.
 */
int indicePuntos = 0;
// --- Grficos de doble buffer ---
Image offImage, Ima01;
/**
 * Graphics of offImage, fetched again in each update call and passed to the drawing helpers.
 */
Graphics offGraphics;
// --- Hilo principal del juego ---
Thread animator;
int proba = 0;
// --- Profundidad: coordenada Y acumulada para elementos visuales ---
int profundidade = 0, escollido;
/**
 * m is never assigned. It is only used to reach the static Math.random, and a static call does not
 * touch the instance.
 */
Math m;
// --- Colores ---
Color resalte, cor1, cor2;
// --- Panel base de fondo ---
JPanel Base;
// --- Tamao de fuente, ancho de las cajas y espera de la mensaje ---
int fonteAct = 24;
/**
 * Field width in pixels. init raises it to the width of the widest word in the playing font and
 * then adds 15; for example, a widest word of 80 px gives 95.
 */
int anchoBoton = 15;
/**
 * Number of frames an end message stays on screen. retardo counts down from this value, so 30
 * frames at 100 ms each is about 3 seconds.
 */
int esperaMensaxe = 0;
// --- Rutas de audios ---
String felicitacionAudio = "", tempoAudio = "", intentosAudio = "", erroAudio = "";
// --- Cursores ---
protected static final Cursor CURSOR_HAND = new Cursor(Cursor.HAND_CURSOR);
protected static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);
// --- Control de la pantalla de inicio ---
int ponInicio = 0, botonComenzar = 0;
/**
 * Text drawn at the centre of the start screen while ponInicio is 0.
 */
String etiquetaComenzar;
// --- Tamaos de pantalla ---
static int anchoPantalla = 700, altoPantalla = 350;
// --- Colores RGB individuales ---
int fondoR, fondoG, fondoB, seleccionR, seleccionG, seleccionB, botonR, botonG, botonB, fonteR, fonteG, fonteB;
// --- Colores en formato Color ---
Color colorFondo, colorSeleccion, colorBoton, colorFonte;
// --- Tamaos de fuente para mensajes ---
int tamaFonteAct, tamaFonteMen;
// --- Mensajes y URLs ---
String EtempoKO, EintentosMen, Merro1, urlFelicitacion, urlTempo, urlErro, urlIntentos;
// --- Destinos de las redirecciones ---
int destinoFelicitacion, destinoTempo, destinoErro, destinoIntentos;
// --- Traducciones ---
String Epalabras, Edefinicions, Eresumo, Etempo, Eintentos, Emensaxe, Eaceptar, Ecorrecto;
// --- Modos de comportamiento ---
int rematarIntentos, tempoInicial, bonificacion, ModoSolucion, maxIntentos;
// --- Modo de juego: 0=jugando, 1=error, 2=correcto, 3=tiempo agotado, etc. ---
int modoXogo = 500, modoXogoAntiguo;
// --- Tiempo de inicio (milisegundos) ---
double tempoInicio = System.currentTimeMillis();
/**
 * 0 compares typed words exactly; 1 compares them ignoring case.
 */
int MayusMin = 0;
// --- Retardo, espera y margen derecho del reloj ---
int retardo = 3, espera = 30, marxeD = 630;
// --- Nombre de archivo grfico ---
String NomeArquivoGrafico = "";
boolean pinto = true;
// --- Mostrar el resumen al terminar ---
boolean porResumo = false;
/**
 * Becomes true after the all-correct ending has opened its URL and stopped the thread; later
 * repaints then only redraw the summary.
 */
boolean rematado = false;
// --- Variables de tiempo de juego ---
int horaInicio, tempoXogo;
// --- Flag de avaliacin por profesor ---
boolean haiAvaliacion = false;
String comodin = "inicio";


/**
 * Inicializa el applet: crea los campos de texto, carga parmetros,
 * construye el doble buffer y aplica el estado SCORM si procede.
 */
public void init() {
	//    Lmpia la memoria antes de empezar.
	System.gc();
	// Frees memory before the activity allocates its components and images.
	System.runFinalization();
	//    Permite que el applet reciba el foco.
	setFocusable(true);
	// Start time in seconds since midnight, so the clock runs even when there is no start screen;
	// pulsaRato resets it when the learner clicks to start.
	horaInicio = dameSegundos();
	// All 16 fields are always created. Only the first indicePuntos of them become visible during
	// play.
	Palabra1 = new javax.swing.JTextField();
	Palabra2 = new javax.swing.JTextField();
	Palabra3 = new javax.swing.JTextField();
	Palabra4 = new javax.swing.JTextField();
	Palabra5 = new javax.swing.JTextField();
	Palabra6 = new javax.swing.JTextField();
	Palabra7 = new javax.swing.JTextField();
	Palabra8 = new javax.swing.JTextField();
	Palabra9 = new javax.swing.JTextField();
	Palabra10 = new javax.swing.JTextField();
	Palabra11 = new javax.swing.JTextField();
	Palabra12 = new javax.swing.JTextField();
	Palabra13 = new javax.swing.JTextField();
	Palabra14 = new javax.swing.JTextField();
	Palabra15 = new javax.swing.JTextField();
	Palabra16 = new javax.swing.JTextField();
	// The fields are added before Base. With a null layout Swing paints lower-index children on
	// top, so the fields stay above the full-size background panel.
	getContentPane().add(Palabra1);
	getContentPane().add(Palabra2);
	getContentPane().add(Palabra3);
	getContentPane().add(Palabra4);
	getContentPane().add(Palabra5);
	getContentPane().add(Palabra6);
	getContentPane().add(Palabra7);
	getContentPane().add(Palabra8);
	getContentPane().add(Palabra9);
	getContentPane().add(Palabra10);
	getContentPane().add(Palabra11);
	getContentPane().add(Palabra12);
	getContentPane().add(Palabra13);
	getContentPane().add(Palabra14);
	getContentPane().add(Palabra15);
	getContentPane().add(Palabra16);
	// Hidden until paintFrame makes the used ones visible in playing mode.
	Palabra1.setVisible(false);
	Palabra2.setVisible(false);
	Palabra3.setVisible(false);
	Palabra4.setVisible(false);
	Palabra5.setVisible(false);
	Palabra6.setVisible(false);
	Palabra7.setVisible(false);
	Palabra8.setVisible(false);
	Palabra9.setVisible(false);
	Palabra10.setVisible(false);
	Palabra11.setVisible(false);
	Palabra12.setVisible(false);
	Palabra13.setVisible(false);
	Palabra14.setVisible(false);
	Palabra15.setVisible(false);
	Palabra16.setVisible(false);
	int indice;
	String Fila0 = "";
	String Fila1 = "";
	// The arrays must exist before cargaParametros writes the parsed points and words into them.
	coorX = new int[16];
	coorY = new int[16];
	palabras = new String[16];
	acertadas = new String[16];
	//    Este mtodo es crucial: l el Fichero de texto y asigna todos los colores,
	//    tamaos y etiquetas.
	cargaParametros();
	// Loaded after cargaParametros because the image name comes from the NomeArquivo parameter;
	// the image is looked up as a class-loader resource.
	Ima01 = getImage(getClass().getClassLoader().getResource(NomeArquivoGrafico), NomeArquivoGrafico);
	//    resize define el tamao real. createImage crea el doble buffer.
	resize(anchoPantalla, altoPantalla);
	// Created after resize so that the buffer matches any PantaX/PantaY size read from the
	// configuration.
	offImage = this.createImage(anchoPantalla, altoPantalla);
	//    Un JPanel que cubre todo el applet.
	//    Con setOpaque(true) y color de fondo opaco.
	Base = new javax.swing.JPanel();
	// A null layout lets paintFrame place every field with setBounds at pixel coordinates.
	getContentPane().setLayout(null);
	setBackground(new java.awt.Color(255, 255, 255));
	setForeground(new java.awt.Color(0, 0, 0));
	Base.setLayout(null);
	// Uses the colours that cargaParametros built from the configuration, or its white and black
	// defaults.
	Base.setBackground(colorFondo);
	Base.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
	Base.setForeground(colorFonte);
	Base.setFont(new java.awt.Font("Arial", 0, 10));
	Base.setOpaque(true);
	// 7) MouseListener: captura el clic para empezar el juego (pantalla de inicio).
	Base.addMouseListener(new java.awt.event.MouseAdapter() {
		public void mousePressed(java.awt.event.MouseEvent evt) {
			// Clicks on the background only matter on the start screen; pulsaRato ignores them
			// afterwards.
			pulsaRato(evt);
		}
	}
	);
	//    Lo pone en la posicin (0,0) con el tamao completo del applet.
	getContentPane().add(Base);
	// Base covers the whole applet area so it receives clicks anywhere on the start screen.
	Base.setBounds(0, 0, anchoPantalla, altoPantalla);
	//    Establece el retardo del timer a 100 ms y crea la fuente Arial con el
	//    tamao actual. Los campos de texto se posicionan absolutamente.
	delay = 100;
	// One shared font for all fields; its metrics also size anchoBoton in the next step.
	Font fontPalabras = new Font("Arial", Font.PLAIN, fonteAct);
	Palabra1.setFont(fontPalabras);
	Palabra2.setFont(fontPalabras);
	Palabra3.setFont(fontPalabras);
	Palabra4.setFont(fontPalabras);
	Palabra5.setFont(fontPalabras);
	Palabra6.setFont(fontPalabras);
	Palabra7.setFont(fontPalabras);
	Palabra8.setFont(fontPalabras);
	Palabra9.setFont(fontPalabras);
	Palabra10.setFont(fontPalabras);
	Palabra11.setFont(fontPalabras);
	Palabra12.setFont(fontPalabras);
	Palabra13.setFont(fontPalabras);
	Palabra14.setFont(fontPalabras);
	Palabra15.setFont(fontPalabras);
	Palabra16.setFont(fontPalabras);
	// Measures each configured word and keeps the largest width. If every word is narrower than 15
	// px, the start value of 15 remains and the final width is 30.
	for (indice = 0; indice < indicePuntos; indice++) if (getFontMetrics(fontPalabras).stringWidth(palabras[indice]) > anchoBoton) anchoBoton = getFontMetrics(fontPalabras).stringWidth(palabras[indice]);
	anchoBoton = anchoBoton + 15;
	// With teacher tracking enabled, notifies the page through its iniciaActividade() function.
	if (haiAvaliacion) {
		JSObject win = (JSObject) JSObject.getWindow(this);
		win.eval("iniciaActividade()");
	}
	
	// Actualizar (Modificacin SCORM)
	if (ActScorm)
	{
		// Restores or resets the LMS state before the first frame; the modoXogo values chosen here
		// decide which branch paintFrame takes first.
		Object obj;
		JSObject win = JSObject.getWindow(this);			

		// Limpamos cmi.core.exit
		fun="\"cmi.core.exit\", \"\"";
		// Empties cmi.core.exit.
		win.eval("doLMSSetValue(" + fun + ")");		

		
		// cmi.core.lesson_status selects the branch: completed, failed, or anything else, which is
		// treated as a fresh start.
		obj = win.eval("doLMSGetValue(\"cmi.core.lesson_status\")");
		if (obj.toString().equals("completed"))
		{
			// facerSiFeitaScorm is false only when the configuration asked to keep a completed
			// result: the stored score is loaded and modoXogo 2 makes the first playing frame run
			// the completion ending.
			if (!facerSiFeitaScorm)
			{
				// Unidade xa superada/completada. Ponse puntuacin actual
				fun = "\"cmi.core.score.raw\"";
				puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());				
				modoXogo = 2;
			} else {
				// Poner estado de unha actividade sen iniciar
				puntuacionTotal = 0;
				fun = "\"cmi.core.score.raw\", 0";
				win.eval("doLMSSetValue(" + fun + ")");	
			}
		}
		else 
		{
			// A failed lesson is split by cmi.core.lesson_location: the value time marks a
			// time-out written by paintFrame, and any other value is treated as failure by
			// attempts.
			if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed"))
			{
				if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time"))
				{
					if (!facerSiErroScorm)
					{
						// Rematado por tempo. Ponse puntuacin actual
						fun = "\"cmi.core.score.raw\"";
						puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());				
						// Resumes directly in the time-out ending, mode 3.
						modoXogo = 3;
					} 
					else {
						// Poner estado de unha actividade sen iniciar
						puntuacionTotal = 0;
						fun = "\"cmi.core.score.raw\", 0";
						win.eval("doLMSSetValue(" + fun + ")");	
					}
				}
				else
				{
					if (!facerSiErroScorm)
					{
						// Rematado por intentos. Ponse puntuacin actual
						fun = "\"cmi.core.score.raw\"";
						puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());				
						// Puts the activity in mode 1 with 999 attempts and no message delay;
						// actualizaInformacion reports this mode as erro.
						intentos=999;
						retardo = 0;
						modoXogo = 1;
					} else {
						// Poner estado de unha actividade sen iniciar
						puntuacionTotal = 0;
						fun = "\"cmi.core.score.raw\", 0";
						win.eval("doLMSSetValue(" + fun + ")");	
					}
				}				
			}
			else
			{
				// Poner estado de unha actividade sen iniciar
				fun = "\"cmi.core.lesson_location\", \" \"";
				win.eval("doLMSSetValue(" + fun + ")");	
				fun = "\"cmi.core.lesson_status\", \"incomplete\"";
				win.eval("doLMSSetValue(" + fun + ")");
				puntuacionTotal = 0;
				fun = "\"cmi.core.score.raw\", 0";
				win.eval("doLMSSetValue(" + fun + ")");	
			}
		}
	}
}


/**
 * Lee el ficheiro parametros.cfg e inicializa todas as variables
 * do applet (puntos, palabras, cores, tamaos, mensaxes, etc.).
 */
public void cargaParametros() {
	// Becomes 1 only when a FondoR line is seen. Only then are all four colours built from the
	// parsed RGB components; otherwise the fixed defaults are used.
	int fondo=0;
	int pos, pos2, separador, final2;
	String texto="";
	String texto2="";
	// Encoding name for the second read. It comes from the first line of the file, from character
	// index 8 onward, trimmed.
	String Charset="";
try {
	          // First pass: reads only the first line with the platform default encoding, because
	          // the encoding for the rest of the file is not known yet.
	          InputStream f = ArdoraPanelE.class.getResourceAsStream("parametros.cfg");

	          BufferedReader d =
	          new BufferedReader (new InputStreamReader(f ));
	          String linea = null;

	          linea = d.readLine();
	          Charset = linea.substring(8,linea.length()).toString().trim();
                                    }
	catch (IOException ex) 	{
	  System.out.print(ex+ "Erro Cargando Charset");	  }		


try {
	            // Second pass: reopens the same resource with the declared encoding and scans
	            // every line, including the first, against each key prefix.
	            InputStream f = ArdoraPanelE.class.getResourceAsStream("parametros.cfg");
	            BufferedReader d2 = new BufferedReader (new InputStreamReader(f,Charset ));
	            String linea = null;
	            final2 = 64;
	            while ((linea = d2.readLine()) != null)  	{
	              linea.trim();
	              pos = 0;
	              // Every key's value starts at column 26. Single-character options test
	              // charAt(26), and text values take the substring from 26 up to, but not
	              // including, the last character.
	              if (linea.startsWith("AutoAvaliacion ")) {
	                 if (linea.charAt(26)=='0') haiAvaliacion=false;
	                 if (linea.charAt(26)=='1') haiAvaliacion=true;
	              }
	              if (linea.startsWith("ComboCor1 ")) {
	                // In this case '-' falls back to blue; for cor2 the same character falls back
	                // to yellow.
	                if (linea.charAt(26)=='-') cor1 = Color.blue;
	                if (linea.charAt(26)=='0') cor1 = Color.white;
	                if (linea.charAt(26)=='1') cor1 = Color.blue;
	                if (linea.charAt(26)=='2') cor1 = Color.yellow;
	                if (linea.charAt(26)=='3') cor1 = Color.black;
	                if (linea.charAt(26)=='4') cor1 = Color.pink;
	                if (linea.charAt(26)=='5') cor1 = Color.orange;
	                if (linea.charAt(26)=='6') cor1 = Color.cyan;
	                if (linea.charAt(26)=='7') cor1 = Color.gray;
	                if (linea.charAt(26)=='8') cor1 = Color.green;
	              }
	              if (linea.startsWith("ComboCor2 ")) {
	                if (linea.charAt(26)=='-') cor2 = Color.yellow;
	                if (linea.charAt(26)=='0') cor2 = Color.white;
	                if (linea.charAt(26)=='1') cor2 = Color.blue;
	                if (linea.charAt(26)=='2') cor2 = Color.yellow;
	                if (linea.charAt(26)=='3') cor2 = Color.black;
	                if (linea.charAt(26)=='4') cor2 = Color.pink;
	                if (linea.charAt(26)=='5') cor2 = Color.orange;
	                if (linea.charAt(26)=='6') cor2 = Color.cyan;
	                if (linea.charAt(26)=='7') cor2 = Color.gray;
	                if (linea.charAt(26)=='8') cor2 = Color.green;
	              }
	              // The value from column 27 holds three groups: X coordinates, Y coordinates and
	              // words. Each item ends with the separador character code and each group ends
	              // with the final2 code; two characters are skipped between groups.
	              if (linea.startsWith("PanelPuntos ")) {
	                pos2=27;
	                final2 = 125;
	                separador=35;
	                texto = "";
	                while (linea.charAt(pos2)!=final2)	                  { // Primero las X
	                  while (linea.charAt(pos2)!=separador) {texto = texto + linea.charAt(pos2);pos2++;}
	                  // texto is reset to the literal "", and any appended character produces a
	                  // new String, so this reference test is true exactly when at least one
	                  // character was read. Empty items are skipped without using a slot. For
	                  // example, items 120 and 45 give coorX {120, 45} and indicePuntos 2.
	                  if (texto!="") {coorX[indicePuntos] = Integer.valueOf(texto);indicePuntos++;texto="";}
	                  pos2++;
	                }
	                pos2++;pos2++;
	                // The index restarts for each group, so the Y values line up with the X values
	                // by position.
	                indicePuntos=0;
	                texto = "";
	                while (linea.charAt(pos2)!=final2)	                  { // Ahora las Y
	                  while (linea.charAt(pos2)!=separador) {texto = texto + linea.charAt(pos2);pos2++;}
	                  if (texto!="")	                    {
	                    coorY[indicePuntos] = Integer.valueOf(texto);
	                    indicePuntos++;
	                    texto="";
	                  }
	                  pos2++;
	                }
	                pos2++;pos2++;
	                indicePuntos=0;
	                texto = "";
	                // In the word group, the text before the first separator is skipped and not
	                // stored.
	                while (linea.charAt(pos2)!=separador) { // Ahora las palabras
	                  pos2++;
	                }
	                pos2=pos2+1;
	                while (linea.charAt(pos2)!=final2)	                  {
	                  while (linea.charAt(pos2)!=separador)	                    {
	                    texto = texto + linea.charAt(pos2);
	                    pos2++;
	                  }
	                  if (texto!="")	                    {
	                    palabras[indicePuntos] = texto;
	                    // Every word starts as not found. run and paintFrame only ever store the
	                    // literals "SI" and "NON", which is why their == comparisons work on
	                    // interned strings.
	                    acertadas[indicePuntos] = "NON";
	                    indicePuntos++;
	                    texto="";
	                  }
	                  pos2++;
	                }
	              }
	              // Picks a random starting point from 0 to indicePuntos-1; with 5 points,
	              // random()*5 truncates to 0 through 4. This runs on every line, so the value
	              // left after the last line is the one used, and it stays 0 until PanelPuntos has
	              // been parsed.
	              escollido = (int)(m.random()*indicePuntos);                  	// Calculo
	              // The colour value runs from column 26 up to the character before the last one.
	              if (linea.startsWith("FondoR ")) {fondo=1;fondoR		= Integer.parseInt(linea.substring(26,linea.length()-1));}
	              if (linea.startsWith("FondoG ")) {fondoG 	= Integer.parseInt(linea.substring(26,linea.length()-1));}
	              if (linea.startsWith("FondoB ")) {fondoB 	= Integer.parseInt(linea.substring(26,linea.length()-1));}
	              if (linea.startsWith("SeleccionR ")) {seleccionR 	= Integer.parseInt(linea.substring(26,linea.length()-1));}
	              if (linea.startsWith("SeleccionG ")) {seleccionG 	= Integer.parseInt(linea.substring(26,linea.length()-1));}
	              if (linea.startsWith("SeleccionB ")) {seleccionB 	= Integer.parseInt(linea.substring(26,linea.length()-1));}
	              if (linea.startsWith("BotonR ")) {botonR 		= Integer.parseInt(linea.substring(26,linea.length()-1));}
	              if (linea.startsWith("BotonG ")) {botonG 	= Integer.parseInt(linea.substring(26,linea.length()-1));}
	              if (linea.startsWith("BotonB ")) {botonB 		= Integer.parseInt(linea.substring(26,linea.length()-1));}
	              if (linea.startsWith("FonteR ")) {fonteR 		= Integer.parseInt(linea.substring(26,linea.length()-1));}
	              if (linea.startsWith("FonteG ")) {fonteG 	= Integer.parseInt(linea.substring(26,linea.length()-1));}
	              if (linea.startsWith("FonteB ")) {fonteB 	= Integer.parseInt(linea.substring(26,linea.length()-1));}

	              // DEFINICIN PARAMETROS PARA A LEDURA DA UNIDADE DENTRO DE SCORM (Modificacin)
	              if (linea.startsWith("CheckScorm ")) {ActScorm=false;if (linea.charAt(26)=='1'){ActScorm=true;}}
	              // The option is inverted: '1' turns facerSiFeitaScorm off, and any other
	              // character leaves it true.
	              if (linea.startsWith("FacerSiFeita ")) {facerSiFeitaScorm = true; if (linea.charAt(26)=='1'){facerSiFeitaScorm = false;}}
	              if (linea.startsWith("SumaPun ")) {sumaScorm = Double.parseDouble(linea.substring(26,linea.length()-1));}
	              if (linea.startsWith("QuitaPun ")) {quitaScorm = Double.parseDouble(linea.substring(26,linea.length()-1));}      
	              if (linea.startsWith("FacerSiErro ")) {facerSiErroScorm = true; if (linea.charAt(26)=='1'){facerSiErroScorm = false;}}
	              if (linea.startsWith("SCORMBen_ptos ")) {benPtosScorm = true; if (linea.charAt(26)=='1'){benPtosScorm = false;}}
	              if (linea.startsWith("SCORMB_puntuacion ")) {benPuntuaScorm = Double.parseDouble(linea.substring(26,linea.length()-1));}
	              if (linea.startsWith("SCORMMal_ptos ")) {malPtosScorm = true; if (linea.charAt(26)=='1'){malPtosScorm = false;}}    

	              // A single digit at column 26 maps to a size of 10+2×digit, so sizes range from
	              // 10 to 28; the digit 7 gives 24.
	              if (linea.startsWith("tamaAct ")) tamaFonteAct		= 10+2*Integer.parseInt(linea.substring(26,27));
	              if (linea.startsWith("fonteAct ")) fonteAct  = 10+2*Integer.parseInt(linea.substring(26,27));
	              if (linea.startsWith("tamaMensaxe ")) tamaFonteMen		= 10+2*Integer.parseInt(linea.substring(26,27));
	              if (linea.startsWith("NomeArquivo ")) NomeArquivoGrafico 			= linea.substring(26,linea.length()-1);
	              if (linea.startsWith("MensaxeFelicitacion ")) Ecorrecto 		= linea.substring(26,linea.length()-1);
	              if (linea.startsWith("MensaxeTempo ")) EtempoKO 		= linea.substring(26,linea.length()-1);
	              if (linea.startsWith("MensaxeIntentos ")) EintentosMen 	= linea.substring(26,linea.length()-1);
	              if (linea.startsWith("MErro_1 ")) Merro1 		= linea.substring(26,linea.length()-1);
	              if (linea.startsWith("URLFelicitacion ")) urlFelicitacion = linea.substring(26,linea.length()-1);
	              if (linea.startsWith("URLTempo ")) urlTempo 		 = linea.substring(26,linea.length()-1);
	              if (linea.startsWith("URLErro ")) urlErro 		 = linea.substring(26,linea.length()-1);
	              if (linea.startsWith("URLIntentos ")) urlIntentos 		 = linea.substring(26,linea.length()-1);
	              // 0 opens the page in a new window, 1 in the same window, 2 in the parent frame;
	              // any other character leaves 0.
	              if (linea.startsWith("ComboFelicitacion ")) { destinoFelicitacion=0; if (linea.charAt(26)=='1') destinoFelicitacion=1;if (linea.charAt(26)=='2') destinoFelicitacion=2;}
	              if (linea.startsWith("ComboTempo ")) {  destinoTempo=0;if (linea.charAt(26)=='1') destinoTempo=1; if (linea.charAt(26)=='2') destinoTempo=2; }
	              if (linea.startsWith("ComboErro ")) {  destinoErro=0; if (linea.charAt(26)=='1') destinoErro=1; if (linea.charAt(26)=='2') destinoErro=2;}
	              if (linea.startsWith("ComboIntentos ")) {   destinoIntentos=0; if (linea.charAt(26)=='1') destinoIntentos=1; if (linea.charAt(26)=='2') destinoIntentos=2;}
	              if (linea.startsWith("Epalabras ")) 		Epalabras = linea.substring(26,linea.length()-1);
	              if (linea.startsWith("Edefinicions ")) 		Edefinicions = linea.substring(26,linea.length()-1);
	              if (linea.startsWith("Etempo ")) 			Etempo = linea.substring(26,linea.length()-1);
	              if (linea.startsWith("PanelTempo ")) 		{if (linea.charAt(26)=='1') controloTempo = true;if (linea.charAt(26)=='0') controloTempo = false;}
	              // Unlike the other text values, this one keeps the final character of the line.
	              if (linea.startsWith("Resumo ")) 			Eresumo = linea.substring(26,linea.length());
	              if (linea.startsWith("PanelIntentosRematar ")) {if (linea.charAt(26)=='1') rematarIntentos=1;if (linea.charAt(26)=='0') rematarIntentos=0;}
	              // Sets the remaining time, the clock's full-circle value and the game length
	              // together. pintaTempo divides by tempoInicial.
	              if (linea.startsWith("TempoInicial ")) {tempo=Integer.parseInt(linea.substring(26,linea.length()-1));tempoInicial=tempo;tempoXogo=tempo;}
	              if (linea.startsWith("TempoBonificacion ")) {bonificacion=Integer.parseInt(linea.substring(26,linea.length()-1));}
	              if (linea.startsWith("PanelIntentos ")) {if (linea.charAt(26)=='1') modoIntentos=1;if (linea.charAt(26)=='0') modoIntentos=0;}
	              if (linea.startsWith("PanelResumo ")) {if (linea.charAt(26)=='1') porResumo=true;if (linea.charAt(26)=='0') porResumo=false;}
	              if (linea.startsWith("Eintentos ")) Eintentos = linea.substring(26,linea.length()-1);
	              // Time-out behaviour: 0 leads to mode 3 (end), 1 to mode 4 (restart the clock),
	              // 2 to mode 5 (reveal the words, then end).
	              if (linea.startsWith("PanelOpcionTempo ")) {if (linea.charAt(26)=='0') modoTempo=0;if (linea.charAt(26)=='1') modoTempo=1;if (linea.charAt(26)=='2') modoTempo=2;}
	              // 2 stacks the fields in a column to the right of the image and draws a line to
	              // the selected point; 1 places each field at its own point.
	              if (linea.startsWith("PanelMetodo ")) {if (linea.charAt(26)=='1') modoMetodo=1;if (linea.charAt(26)=='2') modoMetodo=2;}
	              if (linea.startsWith("maxIntentos ")) maxIntentos=Integer.parseInt(linea.substring(26,linea.length()-1));
	              // Changes the size that init passes to resize and uses for the off-screen
	              // buffer.
	              if (linea.startsWith("PantaX ")) anchoPantalla=Integer.parseInt(linea.substring(26,linea.length()-1));
	              if (linea.startsWith("PantaY ")) altoPantalla=Integer.parseInt(linea.substring(26,linea.length()-1));
	              if (linea.startsWith("MayusMin ")) {if (linea.charAt(26)=='1') MayusMin=1; if (linea.charAt(26)=='0') MayusMin=0;} 
	              if (linea.startsWith("limpaFelAudio ")) felicitacionAudio = linea.substring(26,linea.length()-1).trim();
	              if (linea.startsWith("limpaTemAudio ")) tempoAudio = linea.substring(26,linea.length()-1).trim();
	              if (linea.startsWith("limpaIntAudio ")) intentosAudio = linea.substring(26,linea.length()-1).trim();
	              if (linea.startsWith("limpaErrAudio ")) erroAudio = linea.substring(26,linea.length()-1).trim();
	              // Frame count for end messages; mode 5 uses twice this value.
	              if (linea.startsWith("TempoMensa ")) {esperaMensaxe = Integer.parseInt(linea.substring(26,linea.length()-1));}
                      int indice=0;
	              if (linea.startsWith("EComenzar ")) {if (linea.charAt(26)=='1') botonComenzar=1;if (linea.charAt(26)=='0') botonComenzar=0; }
	              if (linea.startsWith("EtiquetaComenzar ")) 		etiquetaComenzar = linea.substring(26,linea.length()-1);

	            }
	            }	catch (IOException ex) 	{System.out.print(ex+"Erro en carga de parmetros");}									

// Frame period in milliseconds used by run.
delay = 100;			// Retardo para actualizar por defecto (100 Milisegundos)

// Colours are built from the parsed RGB parts only when a FondoR line was present.
if (fondo==1) {
    colorFondo= new Color(fondoR,fondoG,fondoB);
    colorSeleccion= new Color(seleccionR,seleccionG,seleccionB);
    colorBoton= new Color(botonR,botonG,botonB);
    colorFonte= new Color(fonteR,fonteG,fonteB);
}
else
    {colorFondo = Color.white;
      colorFonte = Color.black;
      // Defaults used when no FondoR line was found.
      colorSeleccion=new Color(192,192,230);
      colorBoton = Color.orange;
    }
// With the clock shown and EComenzar not '1', play starts at once; with the button requested,
// ponInicio 0 shows the start screen and modoXogo stays 500 until pulsaRato runs. Without the
// clock, play always starts at once.
if (controloTempo) {
  if (botonComenzar==0) {
    ponInicio=1; modoXogo=0; // Se non pide o botn de comezar, empezase o xogo automaticamnte
  }
  else ponInicio=0;
}
  else  {ponInicio=1; modoXogo=0;}
}


/**
 * Callback do raton: se esta na pantalla de inicio (ponInicio==0),
 * comeza o xogo (modoXogo=0) e reinicia o cronmetro.
 */
private void pulsaRato(java.awt.event.MouseEvent evt) {
  // Acts only on the start screen. Resetting horaInicio keeps the waiting time off the clock.
  if (ponInicio==0) 	{
    horaInicio=dameSegundos();
    ponInicio=1;
    // Only the initial 500 is replaced, so a mode restored from the LMS in init, such as 2 or 3,
    // is kept.
    if (modoXogo==500) modoXogo=0;
  }
}


    /**
     * Clearing animator makes the loop in run stop at its next check, because that loop runs only
     * while its own thread is animator.
     */
    public void stop() {
        //stop the animation when the page isn't visible
        animator = null;
        System.gc();
    }

    
/**
 * Each start creates a new worker thread, which replaces the one that stop released.
 */
public void start() {

        //start animator when the page becomes visible
        //(stop it when it isn't).
	animator = new Thread(this, "Ardora");
        animator.start();
	// Asks Swing to move keyboard focus to the component after Palabra1 in focus order.
	Palabra1.transferFocus();  

    }

    public void run() {
    	// Base time for a fixed-rate schedule: each pass adds delay to it instead of sleeping a
    	// fixed amount.
    	long startTime = System.currentTimeMillis();
    	int indice;
    	
        // Compared against animator on every pass, so stop() or an ending that clears animator
        // ends this loop.
        Thread currentThread = Thread.currentThread();
        //We've started the animator.

        while (currentThread == animator) {
            // The focused field decides which point is highlighted. When no field has focus,
            // escollido keeps its last value.
            if (Palabra1.hasFocus()) {escollido=0;}
            if (Palabra2.hasFocus()) {escollido=1;}
            if (Palabra3.hasFocus()) {escollido=2;}
            if (Palabra4.hasFocus()) {escollido=3;}
            if (Palabra5.hasFocus()) {escollido=4;}
            if (Palabra6.hasFocus()) {escollido=5;}
            if (Palabra7.hasFocus()) {escollido=6;}
            if (Palabra8.hasFocus()) {escollido=7;}
            if (Palabra9.hasFocus()) {escollido=8;}
            if (Palabra10.hasFocus()) {escollido=9;}
            if (Palabra11.hasFocus()) {escollido=10;}
            if (Palabra12.hasFocus()) {escollido=11;}
            if (Palabra13.hasFocus()) {escollido=12;}
            if (Palabra14.hasFocus()) {escollido=13;}
            if (Palabra15.hasFocus()) {escollido=14;}
            if (Palabra16.hasFocus()) {escollido=15;}

            // Tratamento de evento xerado
            if (MayusMin==0)
              {
	            // For each point, a first match marks the word "SI", moves horaInicio forward by
	            // bonificacion seconds (for example 10, which adds 10 s to the remaining time),
	            // adds sumaScorm to the score and disables the field. The "NON" test makes each
	            // word count only once.
	            for (indice=0;indice<indicePuntos;indice++)
	                    {
	                    if (indice==0) {if ((Palabra1.getText().compareTo(palabras[0])==0)&(acertadas[0]=="NON"))	              {acertadas[0]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra1.setEnabled(false);}}
	                    if (indice==1) {if ((Palabra2.getText().compareTo(palabras[1])==0)&(acertadas[1]=="NON"))	              {acertadas[1]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra2.setEnabled(false);}}
	                    if (indice==2) {if ((Palabra3.getText().compareTo(palabras[2])==0)&(acertadas[2]=="NON"))	              {acertadas[2]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra3.setEnabled(false);}}
	                    if (indice==3) {if ((Palabra4.getText().compareTo(palabras[3])==0)&(acertadas[3]=="NON"))	              {acertadas[3]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra4.setEnabled(false);}}
	                    if (indice==4) {if ((Palabra5.getText().compareTo(palabras[4])==0)&(acertadas[4]=="NON"))	              {acertadas[4]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra5.setEnabled(false);}}	                    
	                    if (indice==5) {if ((Palabra6.getText().compareTo(palabras[5])==0)&(acertadas[5]=="NON"))	              {acertadas[5]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra6.setEnabled(false);}}	                    
	                    if (indice==6) {if ((Palabra7.getText().compareTo(palabras[6])==0)&(acertadas[6]=="NON"))	              {acertadas[6]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra7.setEnabled(false);}}
	                    if (indice==7) {if ((Palabra8.getText().compareTo(palabras[7])==0)&(acertadas[7]=="NON"))	              {acertadas[7]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra8.setEnabled(false);}}
	                    if (indice==8) {if ((Palabra9.getText().compareTo(palabras[8])==0)&(acertadas[8]=="NON"))	              {acertadas[8]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra9.setEnabled(false);}}
	                    if (indice==9) {if ((Palabra10.getText().compareTo(palabras[9])==0)&(acertadas[9]=="NON"))	              {acertadas[9]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra10.setEnabled(false);}}
	                    if (indice==10) {if ((Palabra11.getText().compareTo(palabras[10])==0)&(acertadas[10]=="NON"))	       {acertadas[10]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra11.setEnabled(false);}}
	                    if (indice==11) {if ((Palabra12.getText().compareTo(palabras[11])==0)&(acertadas[11]=="NON"))	         {acertadas[11]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra12.setEnabled(false);}}
	                    if (indice==12) {if ((Palabra13.getText().compareTo(palabras[12])==0)&(acertadas[12]=="NON"))	       {acertadas[12]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra13.setEnabled(false);}}
	                    if (indice==13) {if ((Palabra14.getText().compareTo(palabras[13])==0)&(acertadas[13]=="NON"))	         {acertadas[13]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra14.setEnabled(false);}}
	                    if (indice==14) {if ((Palabra15.getText().compareTo(palabras[14])==0)&(acertadas[14]=="NON"))	          {acertadas[14]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra15.setEnabled(false);}}
	                    if (indice==15) {if ((Palabra16.getText().compareTo(palabras[15])==0)&(acertadas[15]=="NON"))	         {acertadas[15]="SI"; horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm;Palabra16.setEnabled(false);}}
	                  }
	              }
	            else
	              {
	            for (indice=0;indice<indicePuntos;indice++)
	                    {
	                    if (indice==0) {if ((Palabra1.getText().equalsIgnoreCase(palabras[0]))&(acertadas[0]=="NON"))	              {acertadas[0]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra1.setEnabled(false);}}
	                    if (indice==1) {if ((Palabra2.getText().equalsIgnoreCase(palabras[1]))&(acertadas[1]=="NON"))	              {acertadas[1]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra2.setEnabled(false);}}
	                    if (indice==2) {if ((Palabra3.getText().equalsIgnoreCase(palabras[2]))&(acertadas[2]=="NON"))	              {acertadas[2]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra3.setEnabled(false);}}
	                    if (indice==3) {if ((Palabra4.getText().equalsIgnoreCase(palabras[3]))&(acertadas[3]=="NON"))	              {acertadas[3]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra4.setEnabled(false);}}
	                    if (indice==4) {if ((Palabra5.getText().equalsIgnoreCase(palabras[4]))&(acertadas[4]=="NON"))	              {acertadas[4]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra5.setEnabled(false);}}	                    
	                    if (indice==5) {if ((Palabra6.getText().equalsIgnoreCase(palabras[5]))&(acertadas[5]=="NON"))	              {acertadas[5]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra6.setEnabled(false);}}	                    
	                    if (indice==6) {if ((Palabra7.getText().equalsIgnoreCase(palabras[6]))&(acertadas[6]=="NON"))	              {acertadas[6]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra7.setEnabled(false);}}
	                    if (indice==7) {if ((Palabra8.getText().equalsIgnoreCase(palabras[7]))&(acertadas[7]=="NON"))	              {acertadas[7]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra8.setEnabled(false);}}
	                    if (indice==8) {if ((Palabra9.getText().equalsIgnoreCase(palabras[8]))&(acertadas[8]=="NON"))	              {acertadas[8]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra9.setEnabled(false);}}
	                    if (indice==9) {if ((Palabra10.getText().equalsIgnoreCase(palabras[9]))&(acertadas[9]=="NON"))	              {acertadas[9]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra10.setEnabled(false);}}
	                    if (indice==10) {if ((Palabra11.getText().equalsIgnoreCase(palabras[10]))&(acertadas[10]=="NON"))	       {acertadas[10]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra11.setEnabled(false);}}
	                    if (indice==11) {if ((Palabra12.getText().equalsIgnoreCase(palabras[11]))&(acertadas[11]=="NON"))	        {acertadas[11]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra12.setEnabled(false);}}
	                    if (indice==12) {if ((Palabra13.getText().equalsIgnoreCase(palabras[12]))&(acertadas[12]=="NON"))	        {acertadas[12]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra13.setEnabled(false);}}
	                    if (indice==13) {if ((Palabra14.getText().equalsIgnoreCase(palabras[13]))&(acertadas[13]=="NON"))	        {acertadas[13]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra14.setEnabled(false);}}
	                    if (indice==14) {if ((Palabra15.getText().equalsIgnoreCase(palabras[14]))&(acertadas[14]=="NON"))	         {acertadas[14]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra15.setEnabled(false);}}
	                    if (indice==15) {if ((Palabra16.getText().equalsIgnoreCase(palabras[15]))&(acertadas[15]=="NON"))	        {acertadas[15]="SI";	 horaInicio=horaInicio + bonificacion; puntuacionTotal=puntuacionTotal + sumaScorm; Palabra16.setEnabled(false);}}
	                  }
	              }

          // Painting, including the end-of-game checks, happens in paintFrame, which repaint
          // triggers.
          repaint();

          // delay the appropriate number of milliseconds
          try {
              // If checking and painting took 30 ms of a 100 ms period, the thread sleeps 70 ms.
              // If it is already late, max clamps the sleep to 0 so the loop catches up.
              startTime += delay;
              Thread.sleep(Math.max(0, startTime - System.currentTimeMillis()));
          } catch (InterruptedException e) {
              // An interrupt ends the loop just as clearing animator does.
              break;
          }
          //display the next frame of animation.
          frame++;
      }
  }


//    Debuxase o fondo


/**
 * Reemplaza o mtodo por defecto de repintado: crea o graphics
 * do doble buffer, borra a pantalla e chama a paintFrame.
 */
public void update(Graphics g) {
	// Everything is drawn into offImage and copied to the screen in one step, so the screen does
	// not show partly drawn frames.
	offGraphics = offImage.getGraphics();
	offGraphics.setColor(colorFondo);
	// Clears the buffer to the background colour first; otherwise earlier frames would remain
	// visible.
	offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
        // Draws the Swing children, including the text fields, into the buffer before paintFrame
        // draws on top of them.
        paintComponents(offGraphics);	
        paintFrame(offGraphics);
        g.drawImage(offImage, 0, 0, null);
}

    /**
     * Routes system repaints through the same buffered path.
     */
    public void paint(Graphics g) {
    update(g);
    } 


/**
 * Logica de pintura principal: se llama desde update() en cada repintado.
 * - Si estamos en la pantalla de inicio (ponInicio==0): pinta la imagen
 *   con la etiqueta de comenzar.
 * - Si estamos jugando (modoXogo==0): coloca los campos de texto,
 *   el temporizador y cuenta las palabras acertadas.
 * - Si el juego termino: muestra la mensaje correspondiente
 *   (felicitacion, tiempo agotado) y redirige la pagina.
 */
public void paintFrame(Graphics gg) {
	int horaActual;
	int indice;
	// Start screen: the image under a translucent selection-colour layer (alpha 175) and a
	// button-colour panel (alpha 235), with the label centred. For a 400 px wide image and a 120
	// px label, the label starts at x = 140.
	if (ponInicio==0) {
          int ancho = Ima01.getWidth(this);
          int alto  = Ima01.getHeight(this);
          gg.drawImage(Ima01, 0, 0,Ima01.getWidth(this),Ima01.getHeight(this), this);
          gg.setColor(new Color(colorSeleccion.getRed(), colorSeleccion.getGreen(), colorSeleccion.getBlue(),175));
          gg.fill3DRect(0, 0, ancho, alto, true);
          gg.setColor(new Color(colorBoton.getRed(), colorBoton.getGreen(), colorBoton.getBlue(),235));
          gg.fill3DRect(10, 10, ancho - 20, alto - 20, true);
          gg.setColor(colorFonte);
          gg.setFont(new java.awt.Font("Arial", 0, fonteAct+2));
          gg.drawString(etiquetaComenzar,ancho/2-gg.getFontMetrics().stringWidth(etiquetaComenzar)/2,alto/2);
          }
        else
        {
        	// While ActScorm is true, the current score is written to the LMS on every frame. The
        	// end branches set ActScorm to false after their final writes.
        	if (ActScorm)
        	{
        		JSObject win = JSObject.getWindow(this);			

        		if (puntuacionTotal>-1) {
	        		// Establecemos a puntuacin do alumno
					fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
					win.eval("doLMSSetValue(" + fun + ")");	

        		}						
        	}

          // Reports to the page only when the mode has changed since the last report.
          if (modoXogo!=modoXogoAntiguo) actualizaInformacion();
          if (modoXogo==0)
          {
        	  gg.setColor(colorFonte);
        	  gg.setFont(new java.awt.Font("Arial", 0, fonteAct));
        	  
        	  // Clears the depth value before the clock panel is drawn.
        	  profundidade = 1;
        	  gg.drawImage(Ima01, 0, 0,Ima01.getWidth(this),Ima01.getHeight(this), this);
        	  // Column layout: with a 400 px image and fonteAct 24, each field sits at x = 410,
        	  // the rows are 30 px apart and 28 px tall, and marxeD moves the clock to the right
        	  // of the column.
        	  if (modoMetodo==2) {
        		  marxeD=Ima01.getWidth(this)+10+anchoBoton+10; Palabra1.setBounds(Ima01.getWidth(this)+10,0*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra2.setBounds(Ima01.getWidth(this)+10,1*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra3.setBounds(Ima01.getWidth(this)+10,2*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra4.setBounds(Ima01.getWidth(this)+10,3*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra5.setBounds(Ima01.getWidth(this)+10,4*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra6.setBounds(Ima01.getWidth(this)+10,5*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra7.setBounds(Ima01.getWidth(this)+10,6*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra8.setBounds(Ima01.getWidth(this)+10,7*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra9.setBounds(Ima01.getWidth(this)+10,8*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra10.setBounds(Ima01.getWidth(this)+10,9*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra11.setBounds(Ima01.getWidth(this)+10,10*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra12.setBounds(Ima01.getWidth(this)+10,11*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra13.setBounds(Ima01.getWidth(this)+10,12*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra14.setBounds(Ima01.getWidth(this)+10,13*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra15.setBounds(Ima01.getWidth(this)+10,14*(fonteAct+6),anchoBoton,fonteAct+4);
        		  Palabra16.setBounds(Ima01.getWidth(this)+10,15*(fonteAct+6),anchoBoton,fonteAct+4);
        	  } else {    
        		  // Point layout: each field is placed 20 px above its point. Unused indices keep
        		  // coordinate 0 but stay hidden.
        		  marxeD=Ima01.getWidth(this)+10;
	        	  // Calcular las cajas de texto
	        	  Palabra1.setBounds(coorX[0],coorY[0]-20,anchoBoton,fonteAct+4);
	              Palabra2.setBounds(coorX[1],coorY[1]-20,anchoBoton,fonteAct+4);
	              Palabra3.setBounds(coorX[2],coorY[2]-20,anchoBoton,fonteAct+4);
	              Palabra4.setBounds(coorX[3],coorY[3]-20,anchoBoton,fonteAct+4);
	              Palabra5.setBounds(coorX[4],coorY[4]-20,anchoBoton,fonteAct+4);
	              Palabra6.setBounds(coorX[5],coorY[5]-20,anchoBoton,fonteAct+4);
	              Palabra7.setBounds(coorX[6],coorY[6]-20,anchoBoton,fonteAct+4);
	              Palabra8.setBounds(coorX[7],coorY[7]-20,anchoBoton,fonteAct+4);
	              Palabra9.setBounds(coorX[8],coorY[8]-20,anchoBoton,fonteAct+4);
	              Palabra10.setBounds(coorX[9],coorY[9]-20,anchoBoton,fonteAct+4);
	              Palabra11.setBounds(coorX[10],coorY[10]-20,anchoBoton,fonteAct+4);
	              Palabra12.setBounds(coorX[11],coorY[11]-20,anchoBoton,fonteAct+4);
	              Palabra13.setBounds(coorX[12],coorY[12]-20,anchoBoton,fonteAct+4);
	              Palabra14.setBounds(coorX[13],coorY[13]-20,anchoBoton,fonteAct+4);
	              Palabra15.setBounds(coorX[14],coorY[14]-20,anchoBoton,fonteAct+4);
	              Palabra16.setBounds(coorX[15],coorY[15]-20,anchoBoton,fonteAct+4);
	              
	              // The fields are asked to repaint so they stay visible over the image just drawn
	              // into the buffer.
	              Palabra1.repaint();Palabra2.repaint();Palabra3.repaint();Palabra4.repaint();
	              Palabra5.repaint();Palabra6.repaint();Palabra7.repaint();Palabra8.repaint();
	              Palabra9.repaint();Palabra10.repaint();Palabra11.repaint();Palabra12.repaint();
	              Palabra13.repaint();Palabra14.repaint();Palabra15.repaint();Palabra16.repaint();
	        	  }
	              // The remaining time is recomputed only while it is still positive, so after a
	              // time-out the value is no longer updated.
	              if ((controloTempo)&(tempo>0))
	                {
	                  // offGraphics is the same buffer that update passes in as gg.
	                  pintaTempo(offGraphics);
	                  horaActual=dameSegundos();	                
	                  // Control tiempo int
	                  if (horaActual-horaInicio<-86400/2) horaActual=horaActual+86400;
	                  // With a game length of 120 s and 30 s elapsed, tempo is 90; each bonus
	                  // added to horaInicio increases it.
	                  tempo=tempoXogo-(horaActual-horaInicio);
	                  if (tempo<=0) {
	              		  // Each time-out branch sets retardo to the message length and switches
	              		  // mode. Mode 5 clears the highlight and doubles the delay so the
	              		  // revealed words can be shown first.
	              		  if (modoTempo==0) {retardo=esperaMensaxe;modoXogo=3;}
	              		  if (modoTempo==1) {retardo=esperaMensaxe;modoXogo=4;}
	              		  if (modoTempo==2) {escollido=10000;retardo=esperaMensaxe*2;modoXogo=5;}
	              	  }
	                }

	              // Alternating the highlight colour on every frame makes the selected point
	              // blink.
	              if (indiceCor==0) { resalte=cor1;}
	              if (indiceCor==1) { resalte=cor2;}

	              // Counted again on every frame. When all indicePuntos words are found, the mode
	              // switches to 2 and escollido is set to 10000 so no point stays highlighted;
	              // with no points at all this happens on the first playing frame.
	              acertos=0; puntos=0;	              
	              for (indice=0;indice<indicePuntos;indice++)
	              {
	            	  // Contar os que se rematan de acertar
	            	  if (acertadas[indice]=="SI") acertos=acertos+1;

	            	  // Amosar as caixas que se usan
	            	  if (indice==0) {Palabra1.setVisible(true);}
	            	  // Only fields that have a configured word are shown.
	            	  if (indice==1) {Palabra2.setVisible(true);}
	            	  if (indice==2) {Palabra3.setVisible(true);}
	            	  if (indice==3) {Palabra4.setVisible(true);}
	            	  if (indice==4) {Palabra5.setVisible(true);}
	            	  if (indice==5) {Palabra6.setVisible(true);}
	            	  if (indice==6) {Palabra7.setVisible(true);}
	            	  if (indice==7) {Palabra8.setVisible(true);}
	            	  if (indice==8) {Palabra9.setVisible(true);}
	            	  if (indice==9) {Palabra10.setVisible(true);}
	            	  if (indice==10) {Palabra11.setVisible(true);}
	            	  if (indice==11) {Palabra12.setVisible(true);}
	            	  if (indice==12) {Palabra13.setVisible(true);}
	            	  if (indice==13) {Palabra14.setVisible(true);}
	            	  if (indice==14) {Palabra15.setVisible(true);}
	            	  if (indice==15) {Palabra16.setVisible(true);}
	            	  
	         
	            	  // Debuxar os circulos dos puntos
	            	  if (indice==escollido) {gg.setColor(resalte);} else {gg.setColor(cor1);}
	                  // Each point is a 7×7 dot whose top-left corner is at the stored coordinate.
	                  gg.fillOval(coorX[indice],coorY[indice],7,7);
	            	  // Liamos caixao de texto co punto se o punto corresponde ao modo 2
	            	  if ((indice==escollido)&(modoMetodo==2))
	            	  		{
	            		  	// Joins the centre of the dot, 3 px in, to the middle of its field in
	            		  	// the column, whose top is escollido×(fonteAct+6).
	            		  	gg.drawLine(coorX[indice]+3,coorY[indice]+3,Ima01.getWidth(this)+10,escollido*(fonteAct+6)+5);
	            		  	}
	            	  // Poner os parcialmente acertados
	            	  if ((acertadas[indice]=="SI"))
	            	  	{
	            		  gg.setColor(cor1);
	            		  gg.drawString (palabras[indice], coorX[indice], coorY[indice]);	        	              
	            	  		}
	              }

	              // Acertou tdolas palabras?
	              if (acertos==indicePuntos) { escollido=10000;retardo=esperaMensaxe;modoXogo=2;}
	            		  
	              // Advances the blink phase for the next frame.
	              indiceCor=indiceCor+1; if (indiceCor==2) {indiceCor=0;}

          }
          else
          {
          // All-correct ending. It runs once per frame until retardo reaches 0.
          if (modoXogo==2)  // Acertou Todo
            {
            	if (ActScorm)
            	{
            		JSObject win = JSObject.getWindow(this);			
            		
    				// Poner puntuacin a maxima se non
    				if (!benPtosScorm) {
    					// Replaces the accumulated score with the configured score for success.
    					puntuacionTotal = benPuntuaScorm;
    				}
            		
            		// Unidade xa superada/completada. Ponse puntuacin actual
            		fun = "\"cmi.core.lesson_status\", \"completed\"";
            		// Marks the lesson completed. init later reads this status when the activity
            		// is loaded again.
            		win.eval("doLMSSetValue(" + fun + ")");	
            		if (puntuacionTotal>-1) {
    	        		// Establecemos a puntuacin do alumno
    					fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
    					win.eval("doLMSSetValue(" + fun + ")");	
            		}						
    				// Stops every further LMS write, including the per-frame score update.
    				ActScorm=false;
            	}

            	// retardo equals esperaMensaxe only on the first frame of the ending, so the sound
            	// plays once.
            	if (retardo==esperaMensaxe) lanzaSon(felicitacionAudio);
                // The message stays for esperaMensaxe frames. An empty message skips the delay and
                // goes straight to the redirect.
                if (Ecorrecto.length()>0)
                  {
                    pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
                    // Requests one extra repaint on the first frame so the message appears without
                    // waiting for the next pass of run.
                    if (retardo==esperaMensaxe) repaint();
                    retardo=retardo-1;
                  }
                  else retardo=0;
                // Runs once: opens the configured page, optionally shows the summary, and stops
                // the thread. tempoInicio changes from a start timestamp into the elapsed
                // milliseconds that pintaResumen shows.
                if (retardo==0 && !rematado)
                  {
                    lanzaURL(urlFelicitacion,destinoFelicitacion);
                    if (porResumo)
                      {
                        tempoInicio = System.currentTimeMillis() - tempoInicio;
                        pintaResumen(gg);
                      }
                    animator = null;
                    rematado = true;
                  }
                else if (rematado && porResumo) pintaResumen(gg);
            }
            else if (modoXogo==3)  // Terminou o tempo
            {
            	// Time-out ending. Storing status failed with location time lets init recognise
            	// this case when the activity is loaded again.
            	if (ActScorm)
            	{
            		JSObject win = JSObject.getWindow(this);			
					
					// Poner a puntuacin a cero se non
					if (!malPtosScorm) {
						puntuacionTotal = 0;
					}
            		
            		// Unidade suspendida por tempo. Ponse puntuacin actual
            		fun = "\"cmi.core.lesson_status\", \"failed\"";
            		win.eval("doLMSSetValue(" + fun + ")");	
            		if (puntuacionTotal>-1) {
    	        		// Establecemos a puntuacin do alumno
    					fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
    					win.eval("doLMSSetValue(" + fun + ")");	
            		}						
            		
            		fun = "\"cmi.core.lesson_location\", \"time\"";
            		win.eval("doLMSSetValue(" + fun + ")");	
    				ActScorm=false;
    				
            	}            	
                // The sound plays on the first frame of the ending only, because retardo starts at
                // esperaMensaxe.
                if (retardo==esperaMensaxe) lanzaSon(tempoAudio);
                if (EtempoKO.length()>0)
                  {
                    pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                    if (retardo==esperaMensaxe) repaint();
                    retardo=retardo-1;
                  }
                  else retardo=0;
                // Mode 9 has no drawing branch, so after the redirect only the background remains.
                // The fields are hidden and the thread stops.
                if (retardo==0)
                  {
                    lanzaURL(urlTempo,destinoTempo);
                    modoXogo=9;
                    ocultaTodas();
                    animator = null;
                  }
            }
            else if (modoXogo==4)  // Volver a comenzar
            {
                if (retardo==esperaMensaxe) lanzaSon(tempoAudio);
                if (EtempoKO.length()>0)
                  {
                    pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                    if (retardo==esperaMensaxe) repaint();
                    retardo=retardo-1;
                  }
                  else retardo=0;
                if (retardo==0)
                  {
                    lanzaURL(urlTempo,destinoTempo);
                    modoXogo=0;
                    tempo=tempoInicial;
                    horaInicio=dameSegundos();
                  }
            }
            else if (modoXogo==5)  // Amosar as palabras antes da mensaxe de tempo esgotado
            {
            	// Writes the same failed/time state to the LMS as mode 3 before revealing the
            	// answers.
            	if (ActScorm)
            	{
            		JSObject win = JSObject.getWindow(this);			
            		
					// Poner a puntuacin a cero se non
					if (!malPtosScorm) {
						puntuacionTotal = 0;
					}
									
	            		fun = "\"cmi.core.lesson_status\", \"failed\"";
	            		win.eval("doLMSSetValue(" + fun + ")");	
	            		if (puntuacionTotal>-1) {
	    	        		// Establecemos a puntuacin do alumno
	    					fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
	    					win.eval("doLMSSetValue(" + fun + ")");	
	            		}						
	            		
	            		fun = "\"cmi.core.lesson_location\", \"time\"";
	            		win.eval("doLMSSetValue(" + fun + ")");	
    				ActScorm=false;
    				
            	}            	
                // This mode starts with retardo at twice esperaMensaxe, so the sound plays on its
                // first frame.
                if (retardo==2*esperaMensaxe) lanzaSon(tempoAudio);
                // First phase shows every configured word at its point. With esperaMensaxe 30,
                // retardo runs from 60 down to 16 here, and the message then occupies values 15
                // down to 1.
                if (retardo>esperaMensaxe/2)
                  {
                    gg.fillRect(0,0,anchoPantalla,altoPantalla);
                    gg.drawImage(Ima01, 0, 0,Ima01.getWidth(this),Ima01.getHeight(this), this);
                    for (indice=0;indice<indicePuntos;indice++)
                      {
                            gg.setColor(cor1);
                            gg.setFont(new java.awt.Font("Arial", 0, 12));
                            gg.drawString (palabras[indice], coorX[indice], coorY[indice]);
                      }
                      // One extra repaint part-way through the reveal phase.
                      if (retardo==esperaMensaxe) repaint();
                    retardo=retardo-1;
                  }
                  else
                  {
	                if (EtempoKO.length()>0)
	                  {
	                    pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
	                    // The message phase starts at esperaMensaxe/2, so this repaint comes on
	                    // its first frame.
	                    if (retardo==esperaMensaxe/2) repaint();
	                    retardo=retardo-1;
	                  }
	                  else retardo=0;
	                // Same ending as mode 3: redirect, mode 9, hidden fields, thread stopped.
	                if (retardo==0)
	                  {
	                    lanzaURL(urlTempo,destinoTempo);
	                    modoXogo=9;
	                    ocultaTodas();
	                    animator = null;
	                  }
                  }
            }
          }
        }
}

public void ocultaTodas() {
    // The time-out endings call this so the fields no longer appear over the final screen.
    Palabra1.setVisible(false);
    Palabra2.setVisible(false);
    Palabra3.setVisible(false);
    Palabra4.setVisible(false);
    Palabra5.setVisible(false);
    Palabra6.setVisible(false);
    Palabra7.setVisible(false);
    Palabra8.setVisible(false);
    Palabra9.setVisible(false);
    Palabra10.setVisible(false);
    Palabra11.setVisible(false);
    Palabra12.setVisible(false);
    Palabra13.setVisible(false);
    Palabra14.setVisible(false);
    Palabra15.setVisible(false);
    Palabra16.setVisible(false);
}

    
//    Debuxarase o reloxo
    

    public void pintaTempo(Graphics g) {
    	
          // Clock panel, 80×90 px, at the top of the right margin marxeD.
          profundidade = 0;
          int anguloRelojo;
          Graphics2D g2 = (Graphics2D) g; 
          // Vertical gradient from white at y 70 to the selection colour at y 0, used to fill the
          // remaining-time arc.
          GradientPaint gp1 = new GradientPaint(marxeD+40, 70, Color.white, marxeD+40, 0,  colorSeleccion); 
          Font tipoNum = new Font("Arial", Font.PLAIN, 10);
          Font tipoFuente = new Font("Helvetica", Font.PLAIN, 12);
          // Share of a full circle still left. tempo 90 of tempoInicial 120 gives 32400/120 = 270
          // degrees; the multiplication comes before the integer division so small fractions are
          // not lost.
          anguloRelojo=tempo*360/tempoInicial;
                  	  g.setColor( Color.black );
                  	  g.drawRect(marxeD,profundidade,80,90);
                  	  g.setColor(colorBoton);
                  	  g.fill3DRect(marxeD+2,profundidade+2,80-4,90-4,true);
                  	  g.setColor( Color.black );
                  	  // Black 60 px clock face with a white outline ring.
                  	  g.fillOval(marxeD+10,profundidade+19,60,60);

                  	  g2.setColor(Color.white);
                  	  g2.drawArc(marxeD+10,profundidade+19,60,60,0,360);
                  	  g2.setPaint(gp1);
                  	  // The arc starts at 3 o'clock and opens counter-clockwise by anguloRelojo
                  	  // degrees, so it shrinks as time runs down.
                  	  g2.fillArc(marxeD+14,profundidade+23,48+4,48+4,0,anguloRelojo);
                  	  
                  	  g.setColor(colorFonte);
                          g.setFont(tipoNum);
                          // Caption at the top of the panel.
                          g.drawString(Etempo, marxeD+4, profundidade+14);
                  	  g.setFont(tipoFuente );
                          // Moves the depth value below the 90 px panel plus a 5 px gap.
                          profundidade = profundidade + 90 +5;
 }
    					
    
//   Debuxarase a mensaxe de Correcto/Incorrecto

    public void pintaMensaxe(Graphics g,String Mensaxe,Color cor) 
    {
        // Draws the message as one centred boxed line when it fits within anchoPantalla-50;
        // otherwise it wraps the words into lines no wider than anchoPantalla-70 and frames them.
        int c;
        int posIni=1000;
        int posix=0;
        int j;
        int esp=32;
        int cir=altoPantalla/2-50;
        int cir2=0;
        String Mensaxe2;
        String Mensaxe3=" ";
        // Redraws the image so the message sits over a clean picture.
        g.drawImage(Ima01, 0, 0,Ima01.getWidth(this),Ima01.getHeight(this), this);
        Font tipoFuente = new Font("Arial", Font.PLAIN, tamaFonteMen);
        // Asks the fields to repaint so they stay visible behind the message.
        Palabra1.repaint();
        Palabra2.repaint();
        Palabra3.repaint();
        Palabra4.repaint();
        Palabra5.repaint();
        Palabra6.repaint();
        Palabra7.repaint();
        Palabra8.repaint();
        Palabra9.repaint();
        Palabra10.repaint();
        Palabra11.repaint();
        Palabra12.repaint();
        Palabra13.repaint();
        Palabra14.repaint();
        Palabra15.repaint();
        Palabra16.repaint();        

	  g.setFont(tipoFuente);
	  c=0;j=0;Mensaxe2="";Mensaxe3="";
        // tamaFonteAct takes the message size here, and the box heights below are computed from
        // it.
        tamaFonteAct=tamaFonteMen;
	  // Single-line case.
	  if (g.getFontMetrics().stringWidth(Mensaxe)<anchoPantalla-50)
	    {
          g.setColor(cor);
          // With anchoPantalla 700 and a 300 px message, j = 350-150-10 = 190. The outer box is
          // 320 px wide and tamaFonteMen+20 tall, and its top is 50 px above the middle of the
          // screen.
          j = anchoPantalla/2-g.getFontMetrics().stringWidth(Mensaxe)/2-10;
          g.fillRect(j,altoPantalla/2-50,g.getFontMetrics().stringWidth(Mensaxe)+20,tamaFonteAct+20);
          g.setColor(colorFonte);
          g.drawRect(j,altoPantalla/2-50,g.getFontMetrics().stringWidth(Mensaxe)+20,tamaFonteAct+20);
          g.setColor(colorFondo);
          // Inner background box, inset 5 px, so the coloured outer box shows as a border.
          g.fillRect(j+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(Mensaxe)+10,tamaFonteAct+10);
          g.setColor(colorFonte);
          g.drawRect(j+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(Mensaxe)+10,tamaFonteAct+10);
          g.drawString(Mensaxe,j+13,altoPantalla/2-50+tamaFonteAct+10);
	    }
	    else
	    {
          g.setColor(colorFonte);
	  // First measuring pass: splits the message into words at the character code esp and builds
	  // lines in Mensaxe3. When the next word would overflow, it records the leftmost centred
	  // start (posIni) and the widest line plus 20 (posix).
	  for (int k = 0; k < Mensaxe.length(); k++) {
    	    Mensaxe2="";
        while ((k < Mensaxe.length()) && (Mensaxe.charAt(k) != esp)) {
        Mensaxe2 = Mensaxe2 + Mensaxe.charAt(k);
        k++;
        }
    	  	if (g.getFontMetrics().stringWidth(Mensaxe3)+ g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(Mensaxe2)> anchoPantalla-70)
        	{
        	if ((anchoPantalla/2)-g.getFontMetrics().stringWidth(Mensaxe3)/2-10<posIni) posIni=(anchoPantalla/2)-g.getFontMetrics().stringWidth(Mensaxe3)/2-10;
                 if (g.getFontMetrics().stringWidth(Mensaxe3)+20>posix) posix=g.getFontMetrics().stringWidth(Mensaxe3)+20;
        	}
        	else
        	{
        	Mensaxe3=Mensaxe3 + " " + Mensaxe2;
        	}
    	  }
    	  
    	  
    	  // Second pass draws the wrapped lines, moving down tamaFonteAct+10 per line. Its main
    	  // result is cir, the bottom of the text block.
    	  Mensaxe3="";j=0;
          g.setColor(colorFonte);
              for (int k = 0; k < Mensaxe.length(); k++) {
    	    Mensaxe2="";
                while ((k < Mensaxe.length()) && (Mensaxe.charAt(k) != esp)) {
        		Mensaxe2 = Mensaxe2 + Mensaxe.charAt(k);
        		k++;
        	}
    	  	if ((g.getFontMetrics().stringWidth(Mensaxe3)+ g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(Mensaxe2))> anchoPantalla-70)
      	  	{
        		cir=cir+tamaFonteAct+10;
            	g.setColor(colorFondo);
            	g.setColor(colorFonte);
            	g.drawString(Mensaxe3,posIni+10,cir);
          	Mensaxe3=Mensaxe2;
          	}
        	else
          	{
          	Mensaxe3=Mensaxe3 + " " + Mensaxe2;
        	}
    	  }
    	    // The last partial line is drawn after the loop, because the loop only draws a line
    	    // when the next word overflows.
    	    cir=cir+tamaFonteAct+10;
    	  g.drawString(Mensaxe3,posIni+10,cir);
    	  cir=cir+10;g.setColor(colorFondo);
    	  // Fills the background over the measured block, which covers the text just drawn; the
    	  // next two passes redraw the text on top of this fill.
    	  g.fillRect(posIni,altoPantalla/2-50,posix,cir-(altoPantalla/2-50));
    	  posix=0;posIni=1000;
          String Mensaxe4="";
          String Mensaxe5="";
          // Third and fourth passes repeat the measuring and drawing with fresh variables, so the
          // text ends up above the background.
          cir2=altoPantalla/2-50;
          g.setColor(colorFonte);
                    for (int k2 = 0; k2 < Mensaxe.length(); k2++) {
                        Mensaxe4="";
                while ((k2 < Mensaxe.length()) && (Mensaxe.charAt(k2) != esp)) {
                Mensaxe4 = Mensaxe4 + Mensaxe.charAt(k2);
                k2++;
                }
                        if (g.getFontMetrics().stringWidth(Mensaxe5)+ g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(Mensaxe4)> anchoPantalla-70)
                  {
                  if ((anchoPantalla/2)-g.getFontMetrics().stringWidth(Mensaxe5)/2-10<posIni) posIni=(anchoPantalla/2)-g.getFontMetrics().stringWidth(Mensaxe5)/2-10;
                 if (g.getFontMetrics().stringWidth(Mensaxe5)+20>posix) posix=g.getFontMetrics().stringWidth(Mensaxe5)+20;
                  }
                  else
                  {
                  Mensaxe5=Mensaxe5 + " " + Mensaxe4;
                  }
                      }

                      Mensaxe5="";j=0;
          g.setColor(colorFonte);
              for (int k2 = 0; k2 < Mensaxe.length(); k2++) {
                Mensaxe4="";
                while ((k2 < Mensaxe.length()) && (Mensaxe.charAt(k2) != esp)) {
                      Mensaxe4 = Mensaxe4 + Mensaxe.charAt(k2);
                      k2++;
              }
                if ((g.getFontMetrics().stringWidth(Mensaxe5)+ g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(Mensaxe4))> anchoPantalla-70)
              {
                      cir2=cir2+tamaFonteAct+10;
              g.setColor(colorFondo);
              g.setColor(colorFonte);
              g.drawString(Mensaxe5,posIni+10,cir2);
                Mensaxe5=Mensaxe4;
          }
                  else
                {
                Mensaxe5=Mensaxe5 + " " + Mensaxe4;
              }
          }
          cir2=cir2+tamaFonteAct+10;
            g.drawString(Mensaxe5,posIni+10,cir2);
            // Light grey shadow 2 px below and to the right of the frame.
            cir2=cir2+10;g.setColor(Color.LIGHT_GRAY);
            g.fillRect(posIni+2,cir2-5+2,posix,5);
            g.fillRect(posIni+posix-5+2,altoPantalla/2-50+2,5,cir2-(altoPantalla/2-50));
            g.setColor(cor);
            // Four 5 px bands in the message colour form the frame around the text block.
            g.fillRect(posIni,altoPantalla/2-50,posix,5);
            g.fillRect(posIni,altoPantalla/2-50,5,cir2-(altoPantalla/2-50));
            g.fillRect(posIni,cir2-5,posix,5);

            g.fillRect(posIni+posix-5,altoPantalla/2-50,5,cir2-(altoPantalla/2-50));

            g.setColor(colorFonte);
          // Outer and inner outlines in the text colour finish the frame.
          g.drawRect(posIni,altoPantalla/2-50,posix,cir2-(altoPantalla/2-50));
          g.drawRect(posIni+5,altoPantalla/2-50+5,posix-10,cir2-(altoPantalla/2-50)-10);
	    }

   }

    

//    Plays a sound


/**
 * Reproduce un ficheiro de audio.
 */
public void lanzaSon(String nomeSon) 
{
    // An empty name, the default for every audio option, plays nothing. A non-empty name is loaded
    // as a class-loader resource.
    if (nomeSon.length()>0) 
      {
              AudioClip son=getAudioClip(getClass().getClassLoader().getResource(nomeSon), nomeSon);
              son.play();
      }
  }


//  Links to an URL


/**
 * Redirixe a URL indicada no parametro destino (0=nova xanela,
 * 1=mesma xanela, 2=marco pai). Para URLs jsA/jsR usa JSObject ("JS").
 */
public void lanzaURL(String nomeURL, int destino) 
{
      // a is fetched before the empty check but is only used for real URLs.
      URL u = null;
      AppletContext a = getAppletContext();

      // An empty URL does nothing, so an ending with no URL only shows its message.
      if (nomeURL.length()>0)
	      {
              // Names starting "jsA" or "jsR" call the page's avanza() or recarga() instead of
              // navigating.
              if (nomeURL.regionMatches(true,0,"jsA",0,3)||nomeURL.regionMatches(true,0,"jsR",0,3))
              {
                  JSObject win  = (JSObject) JSObject.getWindow(this);
                  JSObject doc  = (JSObject) win.getMember("document");
                  JSObject loc  = (JSObject) doc.getMember("location");
                  // The first three letters are compared ignoring case, the same way as in the
                  // test that chose this branch.
                  if (nomeURL.substring(0,3).equalsIgnoreCase("jsA")) win.eval("avanza()");
                  if (nomeURL.substring(0,3).equalsIgnoreCase("jsR")) win.eval("recarga()");

              }
              else
              {
                  try {if (!nomeURL.startsWith("http://") && !nomeURL.startsWith("https://"))
                              u = new URL(getCodeBase() + nomeURL);
                      else u = new URL(nomeURL);
                      }
                  catch (MalformedURLException e) {    showStatus("URL error: " + nomeURL);  }
                  if (u != null)
                  {
                      // Any destino outside 0–2 opens nothing.
                      if (destino==0) a.showDocument(u, "_blank");
                      if (destino==1) a.showDocument(u, "_self");
                      if (destino==2) a.showDocument(u, "_parent");
                  }
              }
          }
                  
  }


//    Debuxamos o resumo


public void pintaResumen(Graphics g) 
{
    // Draws over the whole area in the background colour, then the title and two lines.
    String Texto;
    g.setColor(colorFondo);
    g.fillRect(0,0,anchoPantalla,altoPantalla);
    Font fuenteTitulo = new Font("Arial", Font.PLAIN,24);
    Font fuenteTxt = new Font("Arial", Font.PLAIN,16);
    g.setColor(colorFonte);
              g.setFont(fuenteTitulo);
              g.setColor(colorSeleccion);
              g.drawString(Eresumo, 20, 30);
              g.setFont(fuenteTxt);
              g.setColor(colorFonte);
              Texto=Eintentos+": "+String.valueOf(intentos);
              g.drawString(Texto, 20, 50);
              // tempoInicio must already hold elapsed milliseconds, which paintFrame sets before
              // its first call; 45230 ms prints as 45.23 seg.
              Texto=Etempo + " " +String.valueOf(tempoInicio/1000.0) + " seg.";
              g.drawString(Texto, 20, 70);
  }



//    Actualizamos información se se pide seguimiento do profesor


public void actualizaInformacion() 
{
// Reports only when teacher tracking is on. The mode-change bookkeeping after this block runs
// either way.
if (haiAvaliacion)
{
    JSObject win = (JSObject) JSObject.getWindow(this);
	String est="ini";
	// Modes above 2 (3, 4, 5 and 9) are all reported as temp; 500 keeps ini.
	if (modoXogo==0) est="exec";
	if (modoXogo==1) est="erro";
	if (modoXogo==2) est="ok";
	if (modoXogo>2) est="temp";
	// The score is truncated to a whole number for the page's actualizaInfoAct call.
	int p; p=(int)puntuacionTotal;
    win.eval("actualizaInfoAct("+String.valueOf(p)+","+String.valueOf(intentos)+",\""+est+"\")");
}
  // Stores the reported mode so that paintFrame calls this again only on the next change. Because
  // modoXogoAntiguo starts at 0, a game that starts directly in mode 0 reports nothing at first.
  modoXogoAntiguo=modoXogo;
}

//    Sacamos os segundos


/**
 * Devolve os segundos transcorridos dende a medianoite actual.
 * Usado para control do tempo.
 */
public int dameSegundos() {
  // Seconds since local midnight, from 0 to 86399; for example 14:05:30 gives 14×3600+5×60+30 =
  // 50730. The value starts again at 0 after midnight, and paintFrame handles that wrap.
  int nt;
  int hr, mn, sg;

  // HOUR_OF_DAY uses the 24-hour clock, so afternoon times do not overlap with morning ones.
  Calendar c = Calendar.getInstance();
  hr=c.get(c.HOUR_OF_DAY);
  mn=c.get(c.MINUTE);
  sg=c.get(c.SECOND);
  nt=hr*3600+mn*60+sg;
  return nt;
}
}
