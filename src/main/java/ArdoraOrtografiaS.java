/*
 * Runs a spelling exercise as a Swing applet. CargaParametros reads the parametros.cfg resource
 * into parallel arrays of words, correct spellings and one or two wrong spellings, and init then
 * picks a random word and shows its choices in stacked boxes. Hovering over a box fills the dashes
 * of the word with that choice, and clicking checks it. A thread repaints every delay
 * milliseconds, and on each frame paintFrame advances a state machine on modoPantalla that runs
 * the countdown, shows timed messages counted by retardo and ends the game. Scores and states can
 * be reported to page JavaScript, including SCORM calls, through JSObject.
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
 * Acts both as the applet and as the Runnable body of the repaint thread; all game state lives in
 * its fields and is shared between that thread, the paint calls and the mouse handlers.
 */
public class ArdoraOrtografiaS extends JApplet implements Runnable{
/**
 * Set from CheckScorm; while true, paintFrame sends the score on every frame, and each end-of-game
 * branch sets it back to false after reporting, so a final status is written once.
 */
boolean ActScorm = false;
/**
 * sumaScorm is added to puntuacionTotal for every correct click and quitaScorm is subtracted for
 * every wrong one; puntuacionTotal is also what actualizaInformacion reports, truncated to an int.
 */
double sumaScorm = 0.0, quitaScorm = 0, puntuacionTotal = 0;
/**
 * facerSiFeitaScorm false makes init show the stored score of an already completed lesson instead
 * of restarting it; benPtosScorm false replaces the score with benPuntuaScorm on success.
 */
boolean facerSiFeitaScorm = true, benPtosScorm=true;
double benPuntuaScorm = 0.0;
/**
 * facerSiErroScorm false makes init resume a failed lesson at its failure screen; malPtosScorm
 * false sets the score to 0 when the game is lost.
 */
boolean facerSiErroScorm = true,  malPtosScorm = true;

/**
 * Holds the argument text spliced into each doLMSSetValue or doLMSGetValue call that is evaluated
 * in the page.
 */
String fun;
String estado = "";



/**
 * Static and overwritten by the PantaX and PantaY lines, so the values are known before init
 * resizes the applet and creates the back buffer.
 */
static int anchoPantalla = 700;
static int altoPantalla = 350;

/**
 * RGB components from the Fondo, Seleccion, Boton and Fonte lines; they become the four colours
 * only when a FondoR line was read, otherwise CargaParametros uses built-in defaults.
 */
int fondoR, fondoG ,fondoB ,seleccionR ,seleccionG ,seleccionB ,botonR ,botonG ,botonB, fonteR ,fonteG ,fonteB;
Color colorFondo, colorSeleccion, colorBoton, colorFonte;
/**
 * Both sizes are 10 plus twice the configured step, so a value of 3 gives a 16-point font.
 */
int tamaFonteAct,tamaFonteMen;

// Mensaxes
String EtempoKO, EintentosMen, Merro1, urlFelicitacion, urlTempo, urlErro, urlIntentos;
/**
 * Each destino value picks the window target for the matching URL in lanzaURL: 0 opens a new
 * window, 1 uses the same frame and 2 the parent frame.
 */
int destinoFelicitacion, destinoTempo, destinoErro, destinoIntentos;
String Epalabras,  Edefinicions, Eresumo , Etempo , Eintentos , Emensaxe , Eaceptar , Eacertos , Ecorrecto ;  // Etiquetas para todo
/**
 * 1 makes the error screen end the game once intentos exceeds maxIntentos; 0 lets errors go on
 * without limit.
 */
int rematarIntentos;
/**
 * tempoInicial is the full time in seconds and scales the timer arc; bonificacion is the number of
 * seconds each correct answer adds to the remaining time.
 */
int tempoInicial, bonificacion;
/**
 * When true, the congratulation screen is followed by a summary with the attempts and the elapsed
 * time.
 */
boolean porResumo = false;

int  ModoSolucion;
int maxIntentos;
/**
 * Starts as the construction time in milliseconds; on success paintFrame turns it into the elapsed
 * milliseconds that pintaResumen prints.
 */
double tempoInicio = System.currentTimeMillis();
/**
 * retardo counts down the frames a message stays on screen, and callers usually set it to espera,
 * read from TempoMensa, before switching to a message mode; with the 100 ms frame delay, espera 30
 * keeps a message up for about three seconds.
 */
int retardo = 3;
int espera = 30;
/**
 * Left x of the side panels drawn by pintaTempo and pintaIntentos.
 */
int marxeD = 510;
boolean pinto = true;

int MayusMin = 0; // Flag: Non se modifica, pero pode ser modificado para aplicar Maiúsculas ou Minúsculas
/**
 * Remaining seconds, recomputed on each frame in mode 0 from tempoXogo and horaInicio.
 */
int tempo = 360;
/**
 * 1 shows the attempts and hits panels while playing.
 */
int modoIntentos = 0;
int intentos = 0;
/**
 * Chooses what happens when the time runs out: 0 ends with the time message, 1 restarts the
 * countdown, 2 ends and lists the solutions.
 */
int modoTempo = 0;
/**
 * When false, no timer is drawn or checked and the game starts without a start screen.
 */
boolean controloTempo = true;
/**
 * Running y offset that stacks the side panels; each panel adds its height, and paintFrame resets
 * it on every frame.
 */
int profundidade = 0;
int acertos = 0;
/**
 * Only used to call the static random method, which Java resolves without an instance, so the
 * field needs no value.
 */
Math math;
/**
 * Milliseconds between frames in run; init sets it to 100, which gives ten frames a second.
 */
int delay;        // timer control //
int frame = 0;
/**
 * Number of non-empty entries in the word group of PanelRPalabras, and so the length of every
 * per-word array.
 */
int parellas = 0;

// nomes das imaxes
Image Ima01,Ima02, Ima03, Ima04, Ima05, Ima06, Ima07 , Ima08;

/**
 * Counts every slot of a group while parsing, empty ones included, so haiPalabra and the later
 * groups line up by slot rather than by packed word index.
 */
int indicePalabra = 0;
int modoMensaxe = 0;
/**
 * sorteo is the index of the word now on screen in the packed arrays.
 */
int sorteo, indiceAnimacion = 0;
String palabraEscollida;
/**
 * The three box texts: opcion1 goes in the top box, opcion3 in the middle box (drawn only when not
 * empty) and opcion2 in the bottom box.
 */
String opcion1, opcion2, opcion3;

Thread animator;

/**
 * Parallel per-word arrays of length parellas, packed so that index k is the k-th non-empty word.
 */
String[] palabras;
String[] correcta;
String[] opc1;
String[] opc2;
/**
 * Eight slots of "S" or "N" that mark which word slots in the config were filled; pintaSolucion
 * walks these to step through the packed arrays.
 */
String[] haiPalabra;
String[] imaxes;
/**
 * For each word, the box that holds its correct spelling (0 top, 1 bottom, 2 middle), or 9 once it
 * has been answered; novaPalabra skips every word marked 9.
 */
int[] solucion;

/**
 * 500 means waiting for the start click; CargaParametros sets 0 when play begins at once, and the
 * SCORM restore in init may pick another mode.
 */
int modoPantalla =500;

/**
 * Builds the panel and its listeners, loads the configuration and images, restores a previous
 * SCORM attempt if enabled, sizes the back buffer and shows the first word; the applet lifecycle
 * runs it before start launches the repaint thread.
 */
public void init() {
	System.gc();

	// Seconds since midnight; the countdown measures elapsed time from this value.
	horaInicio = dameSegundos();

	Etempo = "";
	Eintentos = "";
	Emensaxe = "";
	Eaceptar = "";
	Eacertos = "";
	Ecorrecto = "";
  EtempoKO = "";
  EintentosMen = "";
  Merro1 = "";
  urlFelicitacion = "";
  urlTempo = "";
  urlErro = "";
  urlIntentos = "";

  tempoInicial = 360;
  bonificacion = 30;

  Ima01 = createImage(1, 1);
  Ima02 = createImage(1, 1);
  Ima03 = createImage(1, 1);
  Ima04 = createImage(1, 1);
  Ima05 = createImage(1, 1);
  Ima06 = createImage(1, 1);
  Ima07 = createImage(1, 1);
  Ima08 = createImage(1, 1);

  // Eight slots preset to "-" so that entries missing from listaArquivos still hold a name when
  // the images are requested.
  nomeArquivos = new String[8];
  for (int xx=0; xx< 8; xx++) { nomeArquivos[xx] ="-"; }

  tempo = 360;

	// Transparent panel with no layout manager that catches mouse presses and moves over the
	// applet area; the applet itself does the painting.
	Base = new JPanel();
	Base.setLayout(null);
	Base.setBackground(new Color(255,255,255));
	Base.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
	Base.setForeground(new Color(0,0,0));
	Base.setFont(new Font("Arial", Font.PLAIN, 10));
	Base.setOpaque(false);	
	Base.addMouseListener(new MouseAdapter() {
		public void mousePressed(final MouseEvent event) {
			pulsaRato(event);
		}
	});

	Base.addMouseMotionListener(new MouseMotionAdapter() {
		public void mouseMoved(final MouseEvent event) {
			moveRato(event);
		}
	});

  // Placeholder labels; the Etempo, Eintentos and Eacertos lines of the config replace them.
  Etempo = "ff";
  Eintentos = "ee";
  Eacertos = "rrr";

  palabraEscollida = "";

  getContentPane().add(Base);
  getContentPane().setLayout(null);

  // Must run before the image loading and the option setup below, since it fills nomeArquivos,
  // creates the word arrays and sets parellas and the screen size.
  CargaParametros();

  // Each image is requested from the class path by the name in the matching nomeArquivos slot;
  // getImage returns at once and the picture loads in the background, with the applet passed as
  // observer when pintaPalabra draws it.
  Ima01 = getImage(this.getClass().getClassLoader().getResource(nomeArquivos[0]), nomeArquivos[0]);
  Ima02 = getImage(this.getClass().getClassLoader().getResource(nomeArquivos[1]), nomeArquivos[1]);
  Ima03 = getImage(this.getClass().getClassLoader().getResource(nomeArquivos[2]), nomeArquivos[2]);
  Ima04 = getImage(this.getClass().getClassLoader().getResource(nomeArquivos[3]), nomeArquivos[3]);
  Ima05 = getImage(this.getClass().getClassLoader().getResource(nomeArquivos[4]), nomeArquivos[4]);
  Ima06 = getImage(this.getClass().getClassLoader().getResource(nomeArquivos[5]), nomeArquivos[5]);
  Ima07 = getImage(this.getClass().getClassLoader().getResource(nomeArquivos[6]), nomeArquivos[6]);
  Ima08 = getImage(this.getClass().getClassLoader().getResource(nomeArquivos[7]), nomeArquivos[7]);

	// Tells the page that the activity has begun when AutoAvaliacion is on; actualizaInformacion
	// later sends it progress.
	if (haiAvaliacion) {
		JSObject win = JSObject.getWindow(this);
		win.eval( "iniciaActividade()" );
	}
  // Resumes from the LMS state. A completed lesson either shows its stored score on the
  // congratulation screen or, by default, restarts at score 0. A failed one, when FacerSiErro is
  // set, reopens at the time-out screen if its location is "time" and at the error screen
  // otherwise. Any other status starts a fresh incomplete attempt.
  if (ActScorm) {
    JSObject win = JSObject.getWindow(this);
    fun =   "\"cmi.core.exit\", \"\"";
    win.eval( "doLMSSetValue(" + fun + ")" );

    if (win.eval( "doLMSGetValue(\"cmi.core.lesson_status\")" ).toString().equals("completed")) {
      if (!facerSiFeitaScorm) {
        fun = "\"cmi.core.score.raw\"";
        puntuacionTotal = Double.parseDouble( win.eval( "doLMSGetValue(" + fun + ")" ).toString() );
        retardo = espera;
        modoPantalla = 2;
      } else {
        puntuacionTotal = 0;
        fun =   "\"cmi.core.score.raw\", 0";
        win.eval( "doLMSSetValue(" + fun + ")" );
      }
    } else {
      if (win.eval( "doLMSGetValue(\"cmi.core.lesson_status\")" ).toString().equals("failed")) {
        if  (win.eval( "doLMSGetValue(\"cmi.core.lesson_location\")" ).toString().equals("time")) {
          if (!facerSiErroScorm) {
            fun = "\"cmi.core.score.raw\"";
            puntuacionTotal = Double.parseDouble( win.eval( "doLMSGetValue(" + fun + ")" ).toString() );
            modoPantalla = 8;
          } else { 
            puntuacionTotal = 0;
            fun =   "\"cmi.core.score.raw\", 0";
            win.eval( "doLMSSetValue(" + fun + ")" );
          }
        } else {
          if (!facerSiErroScorm) {
            fun = "\"cmi.core.score.raw\"";
            puntuacionTotal = Double.parseDouble( win.eval( "doLMSGetValue(" + fun + ")" ).toString() );
            // intentos 999 with maxIntentos 0 makes the error screen take its too-many-attempts
            // branch when rematarIntentos is 1, so the resumed failure ends the game again.
            maxIntentos = 0;
            intentos= 999; 
            retardo = espera; 
            modoPantalla = 1; 
          } else { 
            puntuacionTotal = 0;
            fun =   "\"cmi.core.score.raw\", 0";
            win.eval( "doLMSSetValue(" + fun + ")" );
          }
        }
      } else {
        fun = "\"cmi.core.lesson_location\", \" \"";
        win.eval( "doLMSSetValue(" + fun + ")" );
        fun = "\"cmi.core.lesson_status\", \"incomplete\"";
        win.eval( "doLMSSetValue(" + fun + ")" );
        puntuacionTotal = 0;
        fun =   "\"cmi.core.score.raw\", 0";
        win.eval( "doLMSSetValue(" + fun + ")" );
      }
    }    
  }
	
  
  // Uses the size read from PantaX and PantaY.
  resize(anchoPantalla, altoPantalla);
  Base.setBounds(0, 0,  anchoPantalla, altoPantalla);

  // The back buffer is created once at this size; update draws every frame into it.
  offImage = createImage(anchoPantalla, altoPantalla);

  int numeroOpcion;
  for (int xx=0; xx< parellas; xx++) {
    // A word gets a third box only when it has a second wrong option.
    if  (opc2[xx] != "0" && opc2[xx].length() > 0) { numeroOpcion = 3; } else { numeroOpcion = 2 ; }
    // (int)(random * n) gives 0..n-1. 0 puts the correct form in opcion1 (top box), 1 puts it
    // in opcion2 (bottom box) and 2 in opcion3 (middle box); the blocks below map these positions.
    solucion[xx] = (int)(math.random() * numeroOpcion);
  }
  // Every solucion entry is 0 to 2 at this point, so unlike novaPalabra no skipping of answered
  // words is needed.
  sorteo = (int)(math.random() * parellas);
  palabraEscollida = palabras[sorteo];

  if (solucion[sorteo] == 0) {
    opcion1 = correcta[sorteo];
    opcion2 = opc1[sorteo];
    if  (opc2[sorteo] != "0") { opcion3 = opc2[sorteo]; } else { opcion3 = ""; }
  }
  if (solucion[sorteo] == 1) {
    opcion2 = correcta[sorteo];
    opcion1 = opc1[sorteo];
    if  (opc2[sorteo] != "0") { opcion3 = opc2[sorteo]; } else { opcion3 = ""; }
  }
  // With the correct form in the middle box, the second wrong option moves to the top box and the
  // first wrong option to the bottom box.
  if (solucion[sorteo] == 2) {
    opcion3 = correcta[sorteo];
    opcion2 = opc1[sorteo];
    opcion1 = opc2[sorteo];
  }

  delay = 100;            // Initialize the timer
}


/**
 * Reads parametros.cfg twice: once to learn its charset from the first line, then line by line in
 * that charset, matching each line by its leading key. Values start at column 26, and most of them
 * drop the last character of the line. Flags compare the single character at column 26 with '0',
 * '1' or '2'. After reading, it builds the colours and decides whether play waits for a start
 * click.
 */
public void CargaParametros() {

// Becomes 1 when a FondoR line is seen; only then are the configured RGB values used.
int aceso = 0;

String charsetIdentificado = "";

try
{
  // The first pass reads with the platform default charset only to get the charset name: the first
  // line without its first eight characters, trimmed.
  InputStream is = ArdoraOrtografiaS.class.getResourceAsStream("parametros.cfg");
  BufferedReader br = new BufferedReader(new InputStreamReader(is));
  String linha;  
  linha = br.readLine(); //  Lemos o charset
  charsetIdentificado = linha.substring(8,linha.length()).trim();
} catch(IOException e) { System.out.print(e + "Erro Cargando Charset" ); }


try {
  // The stream is opened again because the first reader consumed it; an unknown charset name makes
  // the reader constructor throw an IOException, so the catch below skips the whole file.
  InputStream is = ArdoraOrtografiaS.class.getResourceAsStream("parametros.cfg");
  BufferedReader br = new BufferedReader(new InputStreamReader(is, charsetIdentificado));

  String linha;
  int erro = 64;
  int inta;
while ((linha = br.readLine()) != null)
{
  linha.trim();
  inta = 0;
  if (linha.startsWith("AutoAvaliacion ") ) {
    if (linha.charAt(26)== '0') {
      haiAvaliacion = false;
    }
    if (linha.charAt(26)== '1') {
      haiAvaliacion = true;
    }
  }
  inta = 0;
  // Bloques de valores separados por '#' e rematados en '}'
  if (linha.startsWith("PanelRPalabras ") ) {
   // Parses five groups in order: words, correct forms, first wrong options, second wrong options
   // and optional image names. Each group is opened by '#', its entries end in '#', and it is
   // closed by '}'. This first pass only counts the non-empty words to size the arrays; for
   // example, a word group "#ca-a##ro-a#}" gives parellas 2.
   inta = 26;
   // Delimitadore is '}' and SeparadorPalabras is '#', given as char codes.
   char Delimitadore = 125, SeparadorPalabras = 35;
   String cadena1="";
   for (;linha.charAt(inta)!=SeparadorPalabras;inta++);
   for (inta=inta+1;linha.charAt(inta)!=Delimitadore;inta++) {
    for (;linha.charAt(inta)!=SeparadorPalabras;inta++) { cadena1 = cadena1 + linha.charAt(inta); }
    if (cadena1 != "") { parellas ++; cadena1=""; }
   }
   palabras = new String[parellas];
   correcta = new String[parellas];
   opc1 = new String[parellas];
   opc2 = new String[parellas];
   solucion = new int[parellas];
   imaxes = new String[parellas];
   haiPalabra = new String[8];
   // Entries start as "0" (images as empty text), and solucion starts at 9 until init draws the
   // real box positions.
   for (int yy=0; yy< parellas; yy++) { 
    palabras[yy] ="0"; 
    correcta[yy] ="0"; 
    opc1[yy]="0"; 
    opc2[yy] ="0"; 
    imaxes[yy] =""; 
    solucion[yy]=9;}

  inta = 26;
  int inta2 = 0;
  // The second pass over the word group stores the non-empty words packed and records for each
  // slot, empty or not, whether it held a word. haiPalabra has eight slots, so the group may hold
  // at most eight entries. For "#ca-a##ro-a#}", palabras becomes ca-a, ro-a and haiPalabra becomes
  // S, N, S.
  for (;linha.charAt(inta)!=SeparadorPalabras;inta++);
  for (inta=inta+1;linha.charAt(inta)!=Delimitadore;inta++) {
    for (;linha.charAt(inta)!=SeparadorPalabras;inta++) { cadena1 = cadena1 + linha.charAt(inta); }
    if (cadena1 != "") { palabras[inta2] = cadena1 ;  inta2++; cadena1=""; haiPalabra[indicePalabra]="S"; } else { haiPalabra[indicePalabra]="N"; }
    indicePalabra++;
  }
  inta2 = 0;
  // Correct forms are packed the same way, so correcta[k] belongs to palabras[k] as long as the
  // empty slots match between groups.
  for (;linha.charAt(inta)!=SeparadorPalabras;inta++);
  for (inta=inta+1;linha.charAt(inta)!=Delimitadore;inta++) {
    for (;linha.charAt(inta)!=SeparadorPalabras;inta++) { cadena1 = cadena1 + linha.charAt(inta); }
    if (cadena1 != "") { correcta[inta2] = cadena1 ;  inta2++; cadena1=""; }
  }




  inta2 = 0;
  // First wrong options, packed the same way.
  for (;linha.charAt(inta)!=SeparadorPalabras;inta++);
  for (inta=inta+1;linha.charAt(inta)!=Delimitadore;inta++) {
    for (;linha.charAt(inta)!=SeparadorPalabras;inta++) { cadena1 = cadena1 + linha.charAt(inta); }
    if (cadena1 != "") { opc1 [inta2] = cadena1 ;  inta2++; cadena1=""; } 
  }

  inta2 = 0;
  // Second wrong options are kept for every slot that holds a word, empty ones included, so opc2
  // stays aligned with palabras even for words that have only two choices.
  for (;linha.charAt(inta)!=SeparadorPalabras;inta++);
  indicePalabra = 0;
  for (inta=inta+1;linha.charAt(inta)!=Delimitadore;inta++) {
    for (;linha.charAt(inta)!=SeparadorPalabras;inta++) { cadena1 = cadena1 + linha.charAt(inta); }
    if (haiPalabra[indicePalabra] != "N") { opc2[inta2] = cadena1 ;  inta2++; cadena1=""; } 
    indicePalabra++;
  }

  // The image group is read only when the character after the last '}' is not erro (char code 64).
  // Like the word arrays, imaxes is packed without gaps.
  if (linha.charAt(inta+1) != erro) {
    inta2 = 0;
    for (;linha.charAt(inta)!=SeparadorPalabras;inta++);
    indicePalabra = 0;           
    for (inta=inta+1;linha.charAt(inta)!=Delimitadore;inta++) {
      for (;linha.charAt(inta)!=SeparadorPalabras;inta++) { cadena1 = cadena1 + linha.charAt(inta); }
      if (haiPalabra[indicePalabra] != "N") { imaxes[inta2] = cadena1 ;  inta2++; cadena1=""; } 
      indicePalabra++;
    }
  }
} 



inta = 0;  // listaArquivos
if (linha.startsWith("listaArquivos ") ) {
  // Reads '#'-terminated file names from column 26 up to the closing '}' into consecutive
  // nomeArquivos slots; more than eight names would run past the array.
  inta = 26;
  char Delimitadore = 125, SeparadorPalabras = 35;
  String cadena="";
  int inta2 = 0;
  for (;linha.charAt(inta)!=Delimitadore;inta++) {
    cadena = "";
    for (;linha.charAt(inta)!=SeparadorPalabras;inta++) { cadena = cadena + linha.charAt(inta); }
    nomeArquivos[inta2] = cadena;
    inta2++;
  }
}

// A non-numeric value makes Integer.parseInt throw a NumberFormatException, which the IOException
// handler does not catch.
if (linha.startsWith("FondoR ") ) { aceso=1; fondoR = Integer.parseInt(linha.substring(26,linha.length()-1)); }
if (linha.startsWith("FondoG ") ) { fondoG = Integer.parseInt(linha.substring(26,linha.length()-1)); }
if (linha.startsWith("FondoB ") ) { fondoB = Integer.parseInt(linha.substring(26,linha.length()-1)); }
if (linha.startsWith("SeleccionR ") ) { seleccionR = Integer.parseInt(linha.substring(26,linha.length()-1)); }
if (linha.startsWith("SeleccionG ") ) { seleccionG = Integer.parseInt(linha.substring(26,linha.length()-1)); }
if (linha.startsWith("SeleccionB ") ) { seleccionB = Integer.parseInt(linha.substring(26,linha.length()-1)); }
if (linha.startsWith("BotonR ") ) { botonR = Integer.parseInt(linha.substring(26,linha.length()-1)); }
if (linha.startsWith("BotonG ") ) { botonG = Integer.parseInt(linha.substring(26,linha.length()-1)); }
if (linha.startsWith("BotonB ") ) { botonB = Integer.parseInt(linha.substring(26,linha.length()-1)); }
if (linha.startsWith("FonteR ") ) { fonteR = Integer.parseInt(linha.substring(26,linha.length()-1)); } 
if (linha.startsWith("FonteG ") ) { fonteG = Integer.parseInt(linha.substring(26,linha.length()-1)); }
if (linha.startsWith("FonteB ") ) { fonteB = Integer.parseInt(linha.substring(26,linha.length()-1)); }


if (linha.startsWith("CheckScorm ") ) { 
  ActScorm = false;
  if (linha.charAt(26) == '1') { ActScorm = true; }
}
// In this line and in the FacerSiErro, SCORMBen_ptos and SCORMMal_ptos lines, a '1' sets the flag
// to false and any other character leaves it true.
if (linha.startsWith("FacerSiFeita ") ) { 
  facerSiFeitaScorm = true;
  if (linha.charAt(26) == '1') { facerSiFeitaScorm = false; }
}
if (linha.startsWith("SumaPun ") ) { sumaScorm = Double.parseDouble(linha.substring(26,linha.length()-1)); }
if (linha.startsWith("QuitaPun ") ) { quitaScorm = Double.parseDouble(linha.substring(26,linha.length()-1)); }
if (linha.startsWith("FacerSiErro ") ) { 
  facerSiErroScorm = true;
  if (linha.charAt(26) == '1') { facerSiErroScorm = false; }
}
if (linha.startsWith("SCORMBen_ptos ") ) { 
  benPtosScorm = true;
  if (linha.charAt(26) == '1') { benPtosScorm = false; }
}
if (linha.startsWith("SCORMB_puntuacion ") ) { benPuntuaScorm = Double.parseDouble(linha.substring(26,linha.length()-1)); }
if (linha.startsWith("SCORMMal_ptos ") ) { 
  malPtosScorm = true;
  if (linha.charAt(26) == '1') { malPtosScorm = false; }
}


// tamaAct accepts a multi-digit value, while tamaMensaxe reads only the digit at column 26; for
// example, '4' gives 10 + 2*4 = 18.
if (linha.startsWith("tamaAct ") ) { tamaFonteAct = 10+(2*(Integer.parseInt(linha.substring(26,linha.length()-1).trim()))); }
if (linha.startsWith("tamaMensaxe ") ) { tamaFonteMen = 10+(2*(Integer.parseInt(linha.substring(26,27)))); }
if (linha.startsWith("MensaxeFelicitacion ") ) { Ecorrecto =   linha.substring(26,linha.length()-1);  }
if (linha.startsWith("MensaxeTempo ") ) { EtempoKO =   linha.substring(26,linha.length()-1);  }
if (linha.startsWith("MensaxeIntentos ") ) { EintentosMen =   linha.substring(26,linha.length()-1);  }
// Both keys fill Merro1, so when both appear the later line wins.
if(linha.startsWith("MErro_1 ") ) { Merro1 =   linha.substring(26,linha.length()-1);  }
if(linha.startsWith("Memo2 ") ) { Merro1 =   linha.substring(26,linha.length()-1);  }

if (linha.startsWith("URLFelicitacion ") ) { urlFelicitacion =   linha.substring(26,linha.length()-1);  }
if (linha.startsWith("URLTempo ") ) { urlTempo =   linha.substring(26,linha.length()-1);  }
if (linha.startsWith("URLErro ") ) { urlErro =   linha.substring(26,linha.length()-1);  }
if (linha.startsWith("URLIntentos ") ) { urlIntentos =   linha.substring(26,linha.length()-1);  }

// Any character other than '1' or '2' leaves the destination at 0.
if (linha.startsWith("ComboFelicitacion ") ) {
  destinoFelicitacion = 0;
  if (linha.charAt(26) == '1') { destinoFelicitacion = 1; }
  if (linha.charAt(26) == '2') { destinoFelicitacion = 2; }
}
if (linha.startsWith("ComboTempo ") ) {
  destinoTempo = 0;
  if (linha.charAt(26) == '1') { destinoTempo = 1; }
  if (linha.charAt(26) == '2') { destinoTempo = 2; }
}
if (linha.startsWith("ComboErro ") ) {
  destinoErro = 0;
  if (linha.charAt(26) == '1') { destinoErro = 1; }
  if (linha.charAt(26) == '2') { destinoErro = 2; }
}
if (linha.startsWith("ComboIntentos ") ) {
  destinoIntentos = 0;
  if (linha.charAt(26) == '1') { destinoIntentos = 1; }
  if (linha.charAt(26) == '2') { destinoIntentos = 2; }
}

// Unlike most keys, Etempo and Resumo keep the text through the last character of the line.
if (linha.startsWith("Etempo ") ) { Etempo =   linha.substring(26,linha.length());  }
if (linha.startsWith("Resumo ") ) { Eresumo =   linha.substring(26,linha.length());  }
if (linha.startsWith("Eacertos ") ) { Eacertos =   linha.substring(26,linha.length()-1);  }

if (linha.startsWith("PanelIntentosRematar ") ) { if (linha.charAt(26)=='1') { rematarIntentos = 1; }  if (linha.charAt(26)=='0') { rematarIntentos = 0; } }
// The same value becomes the running total tempoXogo and the arc scale tempoInicial.
if (linha.startsWith("TempoInicial ") ) { tempo =( Integer.parseInt(linha.substring(26,linha.length()-1)));  tempoInicial =  tempo; tempoXogo = tempo; }
if (linha.startsWith("TempoBonificacion ") ) { bonificacion = ( Integer.parseInt(linha.substring(26,linha.length()-1)));  }
if (linha.startsWith("PanelIntentos ") ) {
  if (linha.charAt(26)=='1') { modoIntentos= 1; }
  if (linha.charAt(26)=='0') { modoIntentos= 0; }
}

if (linha.startsWith("PanelResumo ") ) {
  if (linha.charAt(26)=='1') { porResumo = true; }
  if (linha.charAt(26)=='0') { porResumo = false; }
}

if (linha.startsWith("Eintentos ") ) { Eintentos =   linha.substring(26,linha.length()-1);  }  
if (linha.startsWith("PanelOpcionTempo ") ) { if (linha.charAt(26)=='0') { modoTempo=0; }  if (linha.charAt(26)=='1') { modoTempo = 1; } if (linha.charAt(26)=='2') { modoTempo = 2; } }
if (linha.startsWith("Completa1Metodo ") ) { if (linha.charAt(26)=='0') { ModoSolucion=0; }  if (linha.charAt(26)=='1') { ModoSolucion = 1; } }
if (linha.startsWith("PanelTempo ") ) { if (linha.charAt(26)=='1') { controloTempo=true; }  if (linha.charAt(26)=='0') { controloTempo=false; }}
if (linha.startsWith("maxIntentos ") ) { maxIntentos = Integer.parseInt(linha.substring(26,linha.length()-1)); }
if (linha.startsWith("PantaX ") ) { anchoPantalla = ( Integer.parseInt(linha.substring(26,linha.length()-1))); }
if (linha.startsWith("PantaY ") ) { altoPantalla = ( Integer.parseInt(linha.substring(26,linha.length()-1))); }

// Audio file names are trimmed; an empty name makes lanzaSon play nothing.
if (linha.startsWith("limpaFelAudio ") ) { felicitacionAudio = linha.substring(26, linha.length() -1 ).trim(); }
if (linha.startsWith("limpaTemAudio ") ) { tempoAudio = linha.substring(26, linha.length() -1 ).trim(); }
if (linha.startsWith("limpaIntAudio ") ) { intentosAudio = linha.substring(26, linha.length() -1 ).trim(); }
if (linha.startsWith("limpaErrAudio ") ) { erroAudio = linha.substring(26, linha.length() -1 ).trim(); }

// Sets espera, the number of frames each message stays up.
if (linha.startsWith("TempoMensa ") ) { espera = ( Integer.parseInt(linha.substring(26,linha.length()-1)));  }
// botonComenzar 1 asks for a start screen, labelled with etiquetaComenzar, before play.
if (linha.startsWith("EComenzar ") ) {   if (linha.charAt(26)=='1') { botonComenzar = 1; }   if (linha.charAt(26)=='0') { botonComenzar = 0; }  }   
if (linha.startsWith("EtiquetaComenzar ") ) { etiquetaComenzar = linha.substring(26,linha.length()-1);  }
} // Fin do While
} catch ( IOException e) { System.out.print( e + "Erro en carga de parmetros");  }
 
  // Without a FondoR line the colours fall back to a white background, black text, a (192,192,230)
  // selection colour and orange buttons.
  if (aceso == 1) {
    colorFondo = new Color(fondoR,fondoG,fondoB);
    colorSeleccion = new Color(seleccionR,seleccionG,seleccionB);
    colorBoton = new Color(botonR,botonG,botonB);
    colorFonte = new Color(fonteR,fonteG,fonteB);
  } else {  
    colorFondo = Color.white;
    colorFonte = Color.black;
    colorSeleccion = new Color(192,192,230);
    colorBoton = Color.orange;   
  }
   
  // Only a timed game with EComenzar set to '1' waits for a click (ponInicio 0, mode left at 500);
  // every other case starts at once in mode 0.
  if (controloTempo) { if (botonComenzar == 0) { ponInicio = 1; modoPantalla = 0; } else { ponInicio = 0; } } else  { ponInicio = 1; modoPantalla = 0; } 
}

public void NovoXogo() {
}


/**
 * Clearing animator makes the run loop end after its current frame, since the loop runs only while
 * the current thread is animator.
 */
public void stop() { animator = null;  }


/**
 * A new thread is created on every start, so the animation resumes after a stop.
 */
public void start() {
    animator = new Thread(this, "Ardora");
    animator.start();
}


/**
 * Schedules frames at a fixed rate: tm advances by delay on each loop and the thread sleeps only
 * until tm, so time spent in the loop is subtracted. For example, with delay 100 and 30 ms of work
 * the sleep is 70 ms, and a late frame sleeps 0 to catch up. An interrupt ends the loop.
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
   * Clears the back buffer with the background colour, draws the frame into it and copies it to
   * the screen in one step, which avoids flicker from partial drawing.
   */
  public void update(Graphics g) {
        offGraphics = offImage.getGraphics();
        offGraphics.setColor (colorFondo);
        offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
        paintFrame(offGraphics);
        g.drawImage(offImage, 0, 0, null);
  }

  /**
   * Expose paints go through the same path, so each paint call also advances the state machine and
   * the message countdowns in paintFrame.
   */
  public void paint(Graphics g) {  update(g);  }

 
/**
 * Draws one frame and advances the game: first the word and the boxes, then the start overlay,
 * then the branch for the current modoPantalla, which may change the mode, count down retardo,
 * play sounds, open URLs or stop the animation by clearing animator.
 */
public void paintFrame(Graphics g)
{  // Draw one frame
       profundidade = 0;
  pintaPalabra(g);

  // The start overlay is drawn translucent over the word (alpha 175, then 235) until the first
  // click sets ponInicio.
  if (ponInicio == 0) {
    g.setColor (new Color(colorSeleccion.getRed(), colorSeleccion.getGreen(), colorSeleccion.getBlue(), 175));
    g.fill3DRect(0, 0, anchoPantalla, altoPantalla, true);
    g.setColor (new Color(colorBoton.getRed(), colorBoton.getGreen(), colorBoton.getBlue(), 235));
    g.fill3DRect(10, 10, anchoPantalla - 20, altoPantalla - 20, true);
    g.setColor (colorFonte);
    g.setFont(new Font("Arial",Font.PLAIN,tamaFonteAct+2));
    g.drawString(etiquetaComenzar, anchoPantalla/2 - g.getFontMetrics().stringWidth(etiquetaComenzar)/2, altoPantalla/2);
  }
  
  // While SCORM is active, the current score is written on every frame, so hits and misses reach
  // the LMS without separate calls.
  if (ActScorm) { 
	    JSObject win = JSObject.getWindow(this);
      if (puntuacionTotal > -1) {
        fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
        win.eval( "doLMSSetValue(" + fun + ")" );
      }
  }

  // The page is told about a mode change once, on the first frame after the change.
  if ( modoPantalla != modoXogoAntiguo){
    actualizaInformacion();
  }

  if (modoPantalla == 0) {  // EXECUTANDO
       if (controloTempo) {   // CONTROLANDO TEMPO // 
         pintaTempo(g); 
         int horaActual = dameSegundos();
         // dameSegundos restarts at midnight, so a difference below minus half a day means the
         // clock wrapped and a day is added. For example, a start of 86390 and a current value of
         // 5 give −86385, corrected to 86405, so 15 seconds have passed.
         if (horaActual - horaInicio < -43200) { horaActual += 86400; }
         // Each correct answer moves horaInicio forward by bonificacion, which raises tempo by the
         // same number of seconds.
         tempo = tempoXogo -(horaActual-horaInicio);  
         // Test for zero or below, since tempo can pass zero while no frame computes it, e.g.
         // during a message or while the applet is paused.
         if (tempo <= 0) { // SE O TEMPO == 0
           if (modoTempo== 0) {
             retardo = espera;
             modoPantalla = 8; 
           }
           if (modoTempo == 1) {
             retardo = espera;
             modoPantalla = 4; 
           }
           if (modoTempo== 2) {
             retardo = espera;
             modoPantalla = 5; 
           }
         }  // SE O TEMPO == 0
       } // CONTROLANDO TEMPO
       // The counters panel stacks below the timer because pintaTempo has already advanced
       // profundidade.
       if (modoIntentos== 1) { // AMOSANDO INTENTOS
     	   pintaIntentos(g); 
       }
  } else if (modoPantalla == 1) { // ERRO
     // Error screen: each branch plays its sound only on the first frame, when retardo still
     // equals espera, then draws the message and counts retardo down; at 0 it opens the configured
     // URL. An empty message sets retardo to 0, so the URL opens at once.
     if(rematarIntentos==1) { // SE HAI UN NUMERO MAXIMO DE INTENTOS
         // With maxIntentos 3, the fourth wrong click makes intentos 4 and takes this branch,
         // which stops the animation after its message instead of returning to play.
         if (intentos > maxIntentos) {
					 // Reports the failure once and then clears ActScorm, so later frames send
					 // nothing more.
					 if (ActScorm) { // scorm
						 JSObject win = JSObject.getWindow(this);
						 if (!malPtosScorm) { puntuacionTotal = 0; }
						 fun = "\"cmi.core.lesson_status\", \"failed\"";
						 win.eval( "doLMSSetValue(" + fun + ")" );
						 if (puntuacionTotal > -1) {
							 fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal); 
							 win.eval( "doLMSSetValue(" + fun + ")" );
						 }
						 fun = "\"cmi.core.lesson_location\", \"attempted\"";
						 win.eval( "doLMSSetValue(" + fun + ")" );     
						 ActScorm = false;
					 }
           if (retardo == espera ) { lanzaSon(intentosAudio); }
           if(EintentosMen .length() > 0) { pintaMensaxe(g, EintentosMen, colorSeleccion);  retardo -- ; } else { retardo = 0; }
           if (retardo == 0) { lanzaURL(urlIntentos, destinoIntentos); animator = null; }  
         } else {
           if (retardo == espera ) { lanzaSon(erroAudio); }
           if(Merro1 .length() > 0) { pintaMensaxe(g, Merro1, colorSeleccion);  retardo -- ; } else { retardo = 0; }  
           // Play resumes in mode 0 after the message, and the word on screen stays the same.
           if (retardo == 0) { lanzaURL(urlErro, destinoErro); modoPantalla=0; }
         }
      } else { // SE NON HAI NUMERO MAXIMO DE INTENTOS
         if (retardo == espera ) { lanzaSon(erroAudio); }
         if(Merro1 .length() > 0) { pintaMensaxe(g, Merro1, colorSeleccion);  retardo -- ; } else { retardo = 0; }
         if (retardo == 0) { lanzaURL(urlErro, destinoErro); modoPantalla=0; } 
      }
    } else if (modoPantalla == 2) { // FELICITADE
			// On success the score is replaced by benPuntuaScorm when so configured, the lesson is
			// marked completed and SCORM reporting stops.
			if (ActScorm) { // scorm
	      JSObject win = JSObject.getWindow(this);
        if (!benPtosScorm) { puntuacionTotal = benPuntuaScorm; }
        fun = "\"cmi.core.lesson_status\", \"completed\"";
        win.eval( "doLMSSetValue(" + fun + ")" );
        if (puntuacionTotal > -1) {
          fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal); 
          win.eval( "doLMSSetValue(" + fun + ")" );
        }
        ActScorm = false;
      }			
       if (retardo == espera ) {  lanzaSon(felicitacionAudio); }
       if(Ecorrecto.length() > 0) { pintaMensaxe(offGraphics, Ecorrecto, colorBoton);  retardo -- ; } else { retardo = 0; }
       if (retardo == 0) {
         lanzaURL(urlFelicitacion, destinoFelicitacion);
         if (porResumo) { 
           // Subtracting the start time from now turns tempoInicio into a duration just before the
           // summary prints it.
           tempoInicio = System.currentTimeMillis() - tempoInicio;  
           pintaResumen(g);
         }
         // No further frames are scheduled after this one.
         animator = null;  
       }
  } else if (modoPantalla == 4) { // RESETEANDO O TEMPO
       // Time-out with restart: after the message the countdown restarts from the full time, since
       // the next frame computes tempo from tempoXogo and the new horaInicio.
       if (retardo == espera ) {  lanzaSon(tempoAudio); }
       if(EtempoKO .length() > 0) { pintaMensaxe(offGraphics,  EtempoKO, colorSeleccion);  retardo -- ; } else { retardo = 0; }
       if (retardo == 0) { lanzaURL(urlTempo, destinoTempo); modoPantalla=0; tempo = tempoInicial;  horaInicio = dameSegundos(); }
  } else if (modoPantalla == 5) { // FINALIZANDO
			// Reports the failure with location "time", which init reads to reopen the time-out
			// screen, and then stops SCORM reporting.
			if (ActScorm) { // scorm
	      JSObject win = JSObject.getWindow(this);
        if (!malPtosScorm) { puntuacionTotal = 0; }
        fun = "\"cmi.core.lesson_status\", \"failed\"";
        win.eval( "doLMSSetValue(" + fun + ")" );
        if (puntuacionTotal > -1) {
          fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
          win.eval( "doLMSSetValue(" + fun + ")" );
        }
        fun = "\"cmi.core.lesson_location\", \"time\"";
        win.eval( "doLMSSetValue(" + fun + ")" );
        ActScorm = false;
      }			
       // While retardo is above espera/2 the message shows, then pintaSolucion lists the answers
       // until retardo reaches 0; with espera 30, retardo 30 to 16 shows the message and 15 to 0
       // shows the list.
       if (retardo == espera ) {  lanzaSon(tempoAudio); }
       if (retardo > espera / 2 ) {
         // Without a message, retardo drops to espera/2 − 1, so the following frames take the
         // solution branch straight away.
         if(EtempoKO .length() > 0) { pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);  retardo--; } else { retardo = espera / 2  - 1; pintaSolucion(g); }
       } else {
         if (retardo == espera ) {  lanzaSon(tempoAudio); }
         if(retardo > 0) { retardo--; }
         pintaSolucion(g);
          // retardo −1 keeps this branch from opening the URL again on any later paint.
          if (retardo == 0) { repaint(); lanzaURL(urlTempo, destinoTempo); retardo = -1; animator = null; }
       }
  } else if (modoPantalla == 8) { // TEMPO ESGOTADO
			// Time-out that ends the game: it reports failure with location "time", shows the
			// message and then stops the animation.
			if (ActScorm) { // scorm
	      JSObject win = JSObject.getWindow(this);
        if (!malPtosScorm) { puntuacionTotal = 0; }
        fun = "\"cmi.core.lesson_status\", \"failed\"";
        win.eval( "doLMSSetValue(" + fun + ")" );
        if (puntuacionTotal > -1) {
          fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
          win.eval( "doLMSSetValue(" + fun + ")" );
        }
        fun = "\"cmi.core.lesson_location\", \"time\"";
        win.eval( "doLMSSetValue(" + fun + ")" );
        ActScorm = false;
      }			
     if (retardo == espera ) {  lanzaSon(tempoAudio); }
     if(EtempoKO.length() > 0) {  pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);  retardo--;  } else { retardo = 0; }
     if (retardo == 0) {
      	lanzaURL(urlTempo, destinoTempo);
        animator = null; }
  }
}


// Substitúe cada '-' da palabra pola opción indicada
public void ponPalabraComposta (String aux, String opcion) {
  String p = "";
  // The '@' appended as an end marker stops the loop, so a '@' inside the word would cut it short.
  // Each '-' receives the whole of aux; for example, aux "b" with opcion "ca-o" gives "cabo".
  opcion = opcion + "@";
  for (int i = 0; opcion.charAt(i) != '@'; i++) {
    if (opcion.charAt(i)!='-') {
      p = p + opcion.charAt(i);
    } else {
      p = p + aux;
    }
  }
  // The result replaces the displayed word; callers reset palabraEscollida to palabras[sorteo]
  // when the pointer leaves the boxes.
  palabraEscollida = p;
}


/**
 * Preview on hover: the hit areas match the boxes that pintaPalabra draws (x 51–149; y 46–94 top,
 * 101–149 middle, 156–204 bottom), and the middle one counts only when a third option exists.
 */
private void moveRato(MouseEvent event) {

  int mouseX,mouseY;
  mouseX = event.getX();
  mouseY = event.getY();
  if (mouseX > 50 && mouseX < 150) {
    if (mouseY > 45 && mouseY < 95) {
                       this.setCursor(CURSOR_HAND);
                       ponPalabraComposta(opcion1, palabras[sorteo]);
    } else   {
      if (mouseY > 100 && mouseY < 150 && opcion3!= "") {
        this.setCursor(CURSOR_HAND);
        ponPalabraComposta(opcion3, palabras[sorteo]);
      } else {
                 if (mouseY > 155 && mouseY < 205) {
                   this.setCursor(CURSOR_HAND);
                   ponPalabraComposta(opcion2, palabras[sorteo]);
                 } else {
                   this.setCursor(CURSOR_DEFAULT);
                   palabraEscollida = palabras[sorteo];
                 }
               }
             }
           } else {
             this.setCursor(CURSOR_DEFAULT);
             palabraEscollida = palabras[sorteo];
           }

         }

         /**
          * Picks the next unanswered word or, once all parellas are answered, starts the
          * congratulation screen. The random pick probes forward, wrapping around, past words
          * marked 9; this ends because acertos below parellas means at least one word is left. For
          * example, with parellas 4, words 1 and 2 answered and a draw of 1, the loop lands on 3.
          */
         public void novaPalabra() {
           if (acertos < parellas) {
             sorteo = (int)(math.random() * parellas);
             while (solucion[sorteo] == 9 ) {
               sorteo++;
               if (sorteo == parellas ) { sorteo = 0; }
             }
             palabraEscollida = palabras[sorteo];
             if (solucion[sorteo] == 0) {
               opcion1 = correcta[sorteo];
               opcion2 = opc1[sorteo];
               if  (opc2[sorteo] != "0") { opcion3 = opc2[sorteo]; } else { opcion3 = ""; }
             }
             if (solucion[sorteo] == 1) {
               opcion2 = correcta[sorteo];
               opcion1 = opc1[sorteo];
               if  (opc2[sorteo] != "0") { opcion3 = opc2[sorteo]; } else { opcion3 = ""; }
             }
             if (solucion[sorteo] == 2) {
               opcion3 = correcta[sorteo];
               opcion2 = opc1[sorteo];
               opcion1 = opc2[sorteo];
             }
           } else {
             retardo = espera;
             modoPantalla = 2;
           }
         }

         /**
          * When the start overlay is up, a click starts the game; otherwise clicks are handled
          * only in mode 0, where a hit on a box fills the word and then compares that box's
          * position with solucion.
          */
         private void pulsaRato(MouseEvent event) {

           int mouseX,mouseY;
           mouseX = event.getX();
           mouseY = event.getY();
           if (ponInicio == 0) {
             // The first click also restarts horaInicio, so the countdown runs from the click
             // rather than from init.
             ponInicio = 1; if (modoPantalla == 500) modoPantalla = 0;
				     horaInicio = dameSegundos();
           } else if (modoPantalla == 0) { 
           if (mouseX > 50 && mouseX < 150) {
             if (mouseY > 45 && mouseY < 95) {
               this.setCursor(CURSOR_HAND);
               ponPalabraComposta(opcion1, palabras[sorteo]);
               if (solucion[sorteo] == 0) {
                 // Marking the word 9 removes it from the draw in novaPalabra; the bonus moves
                 // horaInicio later, which adds bonificacion seconds to the remaining time.
                 solucion[sorteo] = 9;
                 acertos++;
                 puntuacionTotal+= sumaScorm;
								 horaInicio+= bonificacion;
                 novaPalabra();
               } else {
                 // A wrong box keeps the same word and opens the error screen for espera frames,
                 // with the filled-in word still shown.
                 intentos++;
                 puntuacionTotal-= quitaScorm;
                 retardo = espera;
                 modoPantalla = 1;
               }
             } else if (mouseY > 100 && mouseY < 150 && opcion3!= "") {
               this.setCursor(CURSOR_HAND);
               ponPalabraComposta(opcion3, palabras[sorteo]);
               if (solucion[sorteo] == 2) {
                 solucion[sorteo] = 9;
                 acertos++;
                 puntuacionTotal+= sumaScorm;
								 horaInicio+= bonificacion;
                 novaPalabra();
               } else {
                 intentos++;
                 puntuacionTotal-= quitaScorm;
                 retardo = espera;
                 modoPantalla = 1;
               }
             } else if (mouseY > 155 && mouseY < 205) {
               this.setCursor(CURSOR_HAND);
               ponPalabraComposta(opcion2, palabras[sorteo]);
               if (solucion[sorteo] == 1) {
                 solucion[sorteo] = 9;
                 acertos++;
                 puntuacionTotal+= sumaScorm;
								 horaInicio+= bonificacion;
                 novaPalabra();
               } else {
                 intentos++;
                 puntuacionTotal-= quitaScorm;
                 retardo = espera;
                 modoPantalla = 1;
               }
             } else {
               this.setCursor(CURSOR_DEFAULT);
               palabraEscollida = palabras[sorteo];
             }
           } else {
             this.setCursor(CURSOR_DEFAULT);
             palabraEscollida = palabras[sorteo];
           }
         }
			}

         /**
          * Draws the timer panel at the top of the side column and moves profundidade 95 px down
          * for the counters.
          */
         public void pintaTempo(Graphics g)
         {
                   profundidade = 0;
  	Graphics2D g2 = (Graphics2D) g;
  	// The gradient runs from white at y 70 up to the selection colour at y 0.
  	GradientPaint gPaint =  new GradientPaint(marxeD+40, 70, Color.white, marxeD+40, 0, colorSeleccion);
  	Font dataFont = new Font("Arial", Font.PLAIN, 10);
  	Font titleFont = new Font( "Helvetica", Font.PLAIN, 12 );
  	// Sweep angle of the arc in degrees, in proportion to the time left: 180 of 360 seconds gives
  	// 180. After bonuses tempo can exceed tempoInicial, which gives a sweep over 360 that fills
  	// the circle. tempoInicial must not be 0, or the division throws.
  	int dir = (tempo * 360)/tempoInicial;

  	// Draw the outer rectangle for the timer              
  	g.setColor (Color.black);
  	g.drawRect (marxeD, profundidade, 80, 90);
 
  	// Fills up the rest
  	g.setColor (colorBoton);
  	g.fill3DRect(marxeD + 2, profundidade + 2, 76, 86, true);
 
  	// Draw the black circle
  	g.setColor (Color.black);
  	g.fillOval(marxeD+10, profundidade+19, 60, 60);
 
  	// Draw a fancy white outer circle
  	g2.setColor (Color.white);
  	g2.drawArc (marxeD+10, profundidade+19, 60, 60, 0, 360);
      // Draw inner arc of progress
      g2.setPaint (gPaint);
      g2.fillArc (marxeD+14, profundidade+23, 52, 52, 0, dir);   

  // Print the description text

  g.setColor(colorFonte);
  g.setFont (dataFont);
  g.drawString(Etempo, marxeD+4, profundidade+14 );
  g.setFont (titleFont);                                  

  profundidade += 95;
  
}

         /**
          * Draws the three choice boxes at fixed places, then the word's image, if any, centred on
          * x 350, and then the word box 10 px below the image. Texts wider than 80 px are cut to
          * three characters plus "...".
          */
         public void pintaPalabra(Graphics g)
         {
           int caixaY = 100;
           g.setFont(new Font("Arial",Font.PLAIN,tamaFonteAct));
           g.setColor(colorBoton);
           g.fillRect(50, 45, 100, 50);
           g.setColor(colorSeleccion);
           g.fillRect(55, 50,90, 40);
           g.setColor(colorFonte);
           g.drawRect(50, 45, 100, 50);
           g.drawRect(55, 50,90, 40);
           if (g.getFontMetrics().stringWidth(opcion1) > 80) {
             g.drawString(opcion1.substring(0,3)+"...", 60, 80);
           } else {
             g.drawString(opcion1, 60, 80);
           }
           if (opcion3 != "") {
             g.setColor(colorBoton);
             g.fillRect(50, 100, 100, 50);
             g.setColor(colorSeleccion);
             g.fillRect(55, 105,90, 40);
             g.setColor(colorFonte);
             g.drawRect(50, 100, 100, 50);
             g.drawRect(55, 105,90, 40);
            if (g.getFontMetrics().stringWidth(opcion3) > 80) {
              g.drawString(opcion3.substring(0,3)+"...", 60, 135);
             } else {
               g.drawString(opcion3, 60, 135);
             }
           }
           g.setColor(colorBoton);
           g.fillRect(50, 155, 100, 50);
           g.setColor(colorSeleccion);
           g.fillRect(55, 160,90, 40);
           g.setColor(colorFonte);
           g.drawRect(50, 155, 100, 50);
           g.drawRect(55, 160,90, 40);
           if (g.getFontMetrics().stringWidth(opcion2) > 80) {
             g.drawString(opcion2.substring(0,3)+"...", 60, 190);
           } else {
             g.drawString(opcion2, 60, 190);
           }

           // Images are chosen by the word's position sorteo, so from index 8 on no image is drawn
           // and the box stays at y 100. getHeight returns -1 while an image is still loading,
           // which puts the word box at y 9 until the image arrives.
           if (imaxes[sorteo] != "") {
             if (sorteo == 0) { g.drawImage(Ima01, 350 - Ima01.getWidth(this) /2, 0, this); caixaY =10 + Ima01.getHeight(this); }
             if (sorteo == 1) { g.drawImage(Ima02, 350 - Ima02.getWidth(this) /2, 0, this); caixaY = 10 + Ima02.getHeight(this); }
             if (sorteo == 2) { g.drawImage(Ima03, 350 - Ima03.getWidth(this) /2, 0, this); caixaY = 10 + Ima03.getHeight(this); }
             if (sorteo == 3) { g.drawImage(Ima04, 350 - Ima04.getWidth(this) /2, 0, this); caixaY = 10 + Ima04.getHeight(this); }
             if (sorteo == 4) { g.drawImage(Ima05, 350 - Ima05.getWidth(this) /2, 0, this); caixaY = 10 + Ima05.getHeight(this); }
             if (sorteo == 5) { g.drawImage(Ima06, 350 - Ima06.getWidth(this) /2, 0, this); caixaY = 10 + Ima06.getHeight(this); }
             if (sorteo == 6) { g.drawImage(Ima07, 350 - Ima07.getWidth(this) /2, 0, this); caixaY = 10 + Ima07.getHeight(this); }
             if (sorteo == 7) { g.drawImage(Ima08, 350 - Ima08.getWidth(this) /2, 0, this); caixaY = 10 + Ima08.getHeight(this); }
           } 
           g.setColor(colorBoton);
           g.fillRect(190, caixaY, 300, 50);
           g.setColor(colorFondo);
           g.fillRect(195, caixaY+5, 290, 40);
           g.setColor(colorFonte);
           g.drawRect(190, caixaY, 300, 50);
           g.drawRect(195, caixaY+5, 290, 40);
           g.drawString (palabraEscollida, 200, caixaY+35);
         }
         

     /**
      * Draws two stacked panels, attempts first and correct answers second; when the timer is
      * hidden they start at the top.
      */
     public void pintaIntentos(Graphics g)
       {
       	Font normalfont = new Font("Arial",Font.PLAIN,15);
         Font dataFont = new Font("Arial", Font.PLAIN, 10);
         Font dataFont2 = new Font("Arial", Font.PLAIN, 32);

				if  (!controloTempo) { profundidade = 0; } 

        if (modoIntentos == 1) {

          g.setColor (Color.black);
          g.drawRect (marxeD, profundidade, 80, 70);

 	      g.setColor (colorBoton);
 	      g.fill3DRect(marxeD + 2, profundidade + 2, 76, 66, true);

 	  	  g.setColor (Color.white);
 	  	  g.drawLine (marxeD +6, profundidade+18, marxeD+6+66, profundidade+18);                                     
 	  	  g.fill3DRect(marxeD + 6, profundidade + 22, 69, 43, true);

          // Print the description text

          g.setColor(colorFonte);
          g.setFont (dataFont);
          g.drawString(Eintentos,  marxeD+4, profundidade+14 );                     

          // Print the data                                       
          g.setFont (dataFont2);
          g.setColor (new Color(0,0,0));
          g.drawString(String.valueOf(intentos),  marxeD+18, profundidade+58);

          profundidade += 75;

          g.setColor (Color.black);
          g.drawRect (marxeD, profundidade, 80, 70);

 	      g.setColor (colorBoton);
 	      g.fill3DRect(marxeD + 2, profundidade + 2, 76, 66, true);

 	  	  g.setColor (Color.white);
 	  	  g.drawLine (marxeD +6, profundidade+18, marxeD+6+66, profundidade+18);                                     
 	  	  g.fill3DRect(marxeD + 6, profundidade + 22, 69, 43, true);

          // Print the description text

          g.setColor(colorFonte);
          g.setFont (dataFont);
          g.drawString(Eacertos,  marxeD+4, profundidade+14 );                     

          // Print the data                                       
          g.setFont (dataFont2);
          g.setColor (new Color(0,0,0));
          g.drawString(String.valueOf(acertos),  marxeD+18, profundidade+58);

          profundidade += 95;

        }       	         	
     }

         /**
          * Short messages get a one-line centred box. Longer ones are word-wrapped to
          * anchoPantalla − 70 and drawn twice: first to find the total height Alto so the
          * background can be filled, then again over that background with a shadow and a border.
          * YinicialCaixa serves as the left x of the box.
          */
         public void pintaMensaxe (Graphics g, String Aviso, Color cor){
           g.setFont(new Font("Arial",Font.PLAIN,tamaFonteMen));
           int YinicialCaixa = 1000;
           int XinicialCaixa = 0;
           char ch=32;
           String queDebuxo0 = "";
           int Long = 0;
           int Alto = altoPantalla / 2 - 50;
           int i = 0;
           String a = "";

           // One-line case: for example, with anchoPantalla 700 and a 200 px message, inicio is
           // 240 and the box is 220 wide, at y altoPantalla/2 − 50.
           if (g.getFontMetrics().stringWidth(Aviso)  < anchoPantalla - 50) {
             g.setColor(cor);
             int inicio = anchoPantalla / 2 - g.getFontMetrics().stringWidth(Aviso) / 2 - 10;
             g.fillRect(inicio,  altoPantalla / 2 - 50, g.getFontMetrics().stringWidth(Aviso) + 20,  tamaFonteMen + 20);
             g.setColor(colorFonte);
             g.drawRect(inicio,  altoPantalla / 2 - 50, g.getFontMetrics().stringWidth(Aviso) + 20,  tamaFonteMen + 20);
             g.setColor(colorFondo);
             g.fillRect(inicio+5,  altoPantalla / 2 - 50+5, g.getFontMetrics().stringWidth(Aviso) + 10,  tamaFonteMen + 10);
             g.setColor(colorFonte);
             g.drawRect(inicio+5,  altoPantalla / 2 - 50+5, g.getFontMetrics().stringWidth(Aviso) + 10,  tamaFonteMen + 10);
             g.drawString(Aviso, inicio + 13, altoPantalla / 2 - 50 +tamaFonteMen + 10);
           } else {
             i = 0;

             String a1="", palabra="";
             g.setColor(colorFonte);
             while ( i < Aviso.length()) {
               palabra = ""; 
               while ( i < Aviso.length() && Aviso.charAt(i) != ch) {
                 palabra = palabra + Aviso.charAt(i++);
               } // while -> palabra
               // Width pass: words are appended to a1 while they fit; on overflow, the width of a1
               // sets the centred left x of the box and its width Long, plus 20.
               if (g.getFontMetrics().stringWidth(a1) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(palabra) > anchoPantalla - 70) {
                 if (anchoPantalla / 2 - g.getFontMetrics().stringWidth(a1) / 2 - 10 < YinicialCaixa) { YinicialCaixa = anchoPantalla / 2 - g.getFontMetrics().stringWidth(a1) / 2 - 10; }
                 if (g.getFontMetrics().stringWidth(a1) + 20 > Long) { Long = g.getFontMetrics().stringWidth(a1) + 20; }
               } else {
                 a1 = a1 + " " + palabra;
               }
               i++;
             }

             i = 0; 
             a ="";
             g.setColor(colorFonte);
             while ( i < Aviso.length()) {
               palabra = ""; 
               while ( i < Aviso.length() &&   Aviso.charAt(i)  != ch) {
                 palabra = palabra + Aviso.charAt(i++);
               } // while -> palabra
               // Drawing pass: a line is printed when the next word would overflow, and that word
               // starts the next line; each line moves Alto down by tamaFonteAct + 10.
               if (g.getFontMetrics().stringWidth(a) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(palabra) > anchoPantalla - 70) {
                 Alto = Alto + tamaFonteAct + 10;
                 g.setColor (colorFondo);
                 g.setColor(colorFonte);
                 g.drawString(a, YinicialCaixa + 10, Alto);
                 a = palabra;
               } else {
                 a = a + " " + palabra;
               }
               i++;
             } // while   (drawstring)
             Alto = Alto + tamaFonteAct + 10;
             g.drawString(a,YinicialCaixa + 10, Alto);
             Alto = Alto + 10;

             g.setColor(colorFondo);

             // Fills the background over the height just found, covering the text drawn so far;
             // the values are then reset and both passes repeat, so the text ends up on top.
             g.fillRect(YinicialCaixa,  altoPantalla / 2 - 50, Long,  Alto - ( altoPantalla / 2 - 50));

             i = 0;
             YinicialCaixa = 1000;
             Long = 0;
             Alto = altoPantalla / 2 - 50;
             a = "";
             a1 ="";
             palabra ="";

             g.setColor(colorFonte);
             while ( i < Aviso.length()) {
               palabra = ""; 
               while ( i < Aviso.length() && Aviso.charAt(i) != ch) {
                 palabra = palabra + Aviso.charAt(i++);
               } // while -> palabra
               if (g.getFontMetrics().stringWidth(a1) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(palabra) > anchoPantalla - 70) {
                 if (anchoPantalla / 2 - g.getFontMetrics().stringWidth(a1) / 2 - 10 < YinicialCaixa) { YinicialCaixa = anchoPantalla / 2 - g.getFontMetrics().stringWidth(a1) / 2 - 10; }
                 if (g.getFontMetrics().stringWidth(a1) + 20 > Long) { Long = g.getFontMetrics().stringWidth(a1) + 20; }
               } else {
                 a1 = a1 + " " + palabra;
               }
               i++;
             }

             i = 0; 
             a ="";

             g.setColor(colorFonte);
             while ( i < Aviso.length()) {
               palabra = ""; 
               while ( i < Aviso.length() &&   Aviso.charAt(i)  != ch) {
                 palabra = palabra + Aviso.charAt(i++);
               } // while -> palabra
               if (g.getFontMetrics().stringWidth(a) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(palabra) > anchoPantalla - 70) {
                 Alto = Alto + tamaFonteAct + 10;
                 g.setColor (colorFondo);
                 g.setColor(colorFonte);
                 g.drawString(a, YinicialCaixa + 10, Alto);
                 a = palabra;
               } else {
                 a = a + " " + palabra;
               }
               i++;
             } // while
             Alto = Alto + tamaFonteAct + 10;
             g.drawString(a,YinicialCaixa + 10, Alto);
             Alto = Alto + 10;
             g.setColor(Color.LIGHT_GRAY);

             // Light grey strips offset by 2 px give the box a shadow on its bottom and right
             // sides, and then the border in cor is drawn on all four sides.
             g.fillRect(YinicialCaixa + 2 ,  Alto - 5 + 2, Long,  5);
             g.fillRect(YinicialCaixa + Long - 5  + 2 ,  altoPantalla / 2 - 50 + 2,  5,  Alto - ( altoPantalla / 2 - 50));

             g.setColor(cor);
             g.fillRect(YinicialCaixa,  altoPantalla / 2 - 50, Long,  5);
             g.fillRect(YinicialCaixa,  altoPantalla / 2 - 50,  5,  Alto - ( altoPantalla / 2 - 50));
             g.fillRect(YinicialCaixa,  Alto - 5, Long,  5);
             g.fillRect(YinicialCaixa + Long - 5 ,  altoPantalla / 2 - 50, 5,  Alto - ( altoPantalla / 2 - 50));

             g.setColor(colorFonte);
             g.drawRect(YinicialCaixa,  altoPantalla / 2 - 50,  Long,   Alto - ( altoPantalla / 2 - 50));
             g.drawRect(YinicialCaixa + 5,  altoPantalla / 2 - 50 + 5,  Long - 10,   Alto - ( altoPantalla / 2 - 50) - 10);

           } // tiene varias liñas
         } // Pinta mensaxes

         /**
          * Plays a clip from the class path by name, loading it on each call; an empty name does
          * nothing.
          */
         public void lanzaSon (String sonido) {
          if (sonido.length() > 0) { 
           AudioClip audio = getAudioClip(getClass().getClassLoader().getResource(sonido),sonido);
           audio.play();
          }
         }

         public void lanzaURL(String url, int obtarget) {
           URL u = null;
           AppletContext context = getAppletContext();
           if(url.length()>0) {
             if (url.substring(0,3).equalsIgnoreCase("jsA")  || url.substring(0,3).equalsIgnoreCase("jsR")) { 
	             JSObject win = JSObject.getWindow(this);
	             JSObject aux = (JSObject) win.getMember("document");
	             JSObject doc = (JSObject) aux.getMember("location");
               if (url.substring(0,3).equalsIgnoreCase("jsA")) { win.eval( "avanza()" ); }
               if (url.substring(0,3).equalsIgnoreCase("jsR")) { win.eval( "recarga()" ); }
             } else {
               try {
                 if (!url.startsWith("http://") && !url.startsWith("https://"))
                 { u = new URL(getCodeBase() + url); }
                 else
   	 	 		  { u = new URL( url); }
               } catch (MalformedURLException e) { showStatus("URL error: " + url); }
               if (u != null) {
                 if(obtarget==0) {  context.showDocument(u, "_blank"); }
                 if(obtarget==1) {  context.showDocument(u, "_self"); }
                 if(obtarget==2) {  context.showDocument(u, "_parent"); }
               }
            }
         }
         }
         

         /**
          * Clears the whole buffer and prints the summary: the title, the attempts and the elapsed
          * seconds as a decimal, so 73450 ms prints as 73.45 seg.
          */
         public void pintaResumen(Graphics g) {
           g.setColor(colorFondo);
           g.fillRect(0, 0, anchoPantalla, altoPantalla);
           Font TitleFont = new Font("Arial", Font.PLAIN, 24);
           Font fonteTexto = new Font("Arial", Font.PLAIN, 16);
 		       g.setColor(colorFonte);
 		       g.setFont(TitleFont);
           g.setColor(colorSeleccion);
           g.drawString(Eresumo, 20, 30);
           g.setFont(fonteTexto);
 		       g.setColor(colorFonte);
           g.drawString(Eintentos + ": " + String.valueOf(intentos), 20, 50);
           g.drawString(Etempo + " " + String.valueOf(tempoInicio / 1000) +  " seg.", 20, 70);
         }

         /**
          * Lists each word with its correct form, walking the eight haiPalabra slots and advancing
          * k only on filled ones so that it stays on the packed arrays. Entries step 150 px across
          * and wrap after x 600, so five fit in a row, at x 0, 150, 300, 450 and 600, with rows
          * 100 px apart.
          */
         public void pintaSolucion(Graphics g) {
           int xPos = 0, yPos = 100;
           g.setColor(colorFondo);
 		       g.setColor(colorFonte);
           for (int i = 0, k = 0; i < 8; i++) {
             if (haiPalabra[i] == "S") {
               g.drawString(palabras[k] + " - " + correcta[k] , xPos, yPos);
               k++;
               xPos += 150;
               if (xPos > 600) {
                 xPos = 0; 
                 yPos += 100;
               }
             }
           }  // for
         }


         /**
          * Sends the score, the attempts and a state name to the page's actualizaInfoAct when
          * AutoAvaliacion is on. Mode 0 is exec, 1 is erro, 2 is ok, and any higher mode,
          * including the waiting value 500, is temp. modoXogoAntiguo is updated even without
          * reporting, so paintFrame calls this once per mode change.
          */
         public void actualizaInformacion() {

				if (haiAvaliacion) {
					 JSObject win = JSObject.getWindow(this);
           String estadoActual = "ini";
           if ( modoPantalla == 0) {
             estadoActual = "exec";
           } if (modoPantalla == 1) {
             estadoActual = "erro";
           } if (modoPantalla == 2) {
             estadoActual = "ok";
           } if (modoPantalla > 2) {
             estadoActual = "temp";
           } 
					 win.eval( "actualizaInfoAct(" + String.valueOf((int) puntuacionTotal ) + "," + String.valueOf(intentos) + ",\"" + estadoActual + "\")"  );
				 }
         modoXogoAntiguo = modoPantalla;
         }

 /**
  * Seconds since local midnight, from 0 to 86399; the countdown relies on this and corrects for
  * the wrap at midnight.
  */
 public int dameSegundos( ){
		  Calendar now = Calendar.getInstance();
			return (now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND) );
	}

protected static final Cursor CURSOR_HAND = new Cursor(java.awt.Cursor.HAND_CURSOR);
protected static final Cursor CURSOR_DEFAULT = new Cursor(java.awt.Cursor.DEFAULT_CURSOR);
/**
 * Image names from listaArquivos, one slot per word position.
 */
String[] nomeArquivos;
String felicitacionAudio = "", tempoAudio = "", intentosAudio = "", erroAudio = "";

/**
 * ponInicio 0 means the start overlay is up and a click only starts the game; botonComenzar comes
 * from EComenzar.
 */
int ponInicio = 0, botonComenzar = 0;
String etiquetaComenzar;
/**
 * Mode last reported by actualizaInformacion; it starts at 0, so a game that starts in mode 0
 * reports nothing until its first change.
 */
int modoXogoAntiguo = 0; 
boolean haiAvaliacion = false;
/**
 * tempoXogo is the configured game length in seconds. horaInicio is the second of the day from
 * which elapsed time is measured; each bonus moves it forward, and a start click or a time restart
 * resets it.
 */
int tempoXogo = 0, horaInicio;
  /**
   * Back buffer and its Graphics, created in init and update; the branches of paintFrame that draw
   * into offGraphics directly use the same surface that update hands in.
   */
  Image offImage;
  Graphics offGraphics;
	private JPanel Base;
} // endclass Ardora
