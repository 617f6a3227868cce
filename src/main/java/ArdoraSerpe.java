/*
 * Runs an arithmetic game as an applet. A ten-cell snake, steered with the arrow keys on a 50 by
 * 30 cell board, must enter the one box of twelve that holds the result of the operation shown
 * beside the board. Two randomly roaming chasers and the eleven wrong boxes each cost a try. init
 * builds the board, reads parametros.cfg through CargaParametros, picks an exercise and places the
 * answers with activaCeldas. The thread from start then repaints about every delay milliseconds,
 * and each repaint goes through update into paintFrame, which moves everything and acts on
 * modoXogo. The frame countdown retardo paces end messages, sounds, URLs and optional SCORM
 * reporting through page JavaScript.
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
 * The animation thread only requests repaints; all game logic runs from paintFrame, so the snake
 * and the chasers advance one step per painted frame, not per unit of elapsed time.
 */
public class ArdoraSerpe extends JApplet
implements Runnable {
	
// Parametros para ardora
String Ecomenzar;	

// Parametros Scorm
boolean ActScorm = false;
/**
 * Points added to puntuacionTotal for each correct box in mode 0; read from SumaPun.
 */
double  sumaScorm = 00;
/**
 * Points taken from puntuacionTotal when the snake enters a wrong box; a hit by a chaser takes no
 * points. Read from QuitaPun.
 */
double  quitaScorm = 0.00;
/**
 * Running score. While ActScorm is on it is written to cmi.core.score.raw on every frame if above
 * -1, and actualizaInformacion reports it truncated to int.
 */
double puntuacionTotal = 0.00;
/**
 * Stays true unless the FacerSiFeita value is '1'; false makes init restore the stored score of a
 * completed activity and jump straight to the success ending.
 */
boolean facerSiFeitaScorm = true;
/**
 * Set false by an SCORMBen_ptos value of '1', which makes the success ending replace the earned
 * score with benPuntuaScorm.
 */
boolean benPtosScorm = true ;
double  benPuntuaScorm = 0.00;
/**
 * Like facerSiFeitaScorm, but for an activity stored as failed: false replays the stored timeout
 * or tries ending instead of starting again.
 */
boolean facerSiErroScorm = true;
/**
 * Set false by an SCORMMal_ptos value of '1', which makes every failure ending report a score of
 * 0.
 */
boolean malPtosScorm = true;
/**
 * Argument text reused for every doLMSGetValue and doLMSSetValue call, which are built as
 * JavaScript strings.
 */
String fun;

// Parametros de presentacion
String estado="";

/**
 * These fields are static, so a PantaX or PantaY value read by any instance loaded by the same
 * class loader resizes all of them. The defaults hold only when the config leaves those keys out.
 */
static int anchoPantalla = 700;
static int altoPantalla = 350;


/**
 * Colour components read from the config. They become Color objects only at the end of
 * CargaParametros, and a value outside 0 to 255 makes that Color constructor throw.
 */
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

/**
 * colorFondo clears the screen, colorSeleccion frames the board and the failure messages,
 * colorBoton fills the boxes, panels and snake body, and colorFonte draws the text.
 */
Color colorFondo;
Color colorSeleccion;
Color colorBoton;
Color colorFonte;

/**
 * Sizes computed as 10 plus twice a one-digit config value. pintaMensaxe draws with tamaFonteMen
 * and copies it into tamaFonteAct for its line spacing.
 */
int tamaFonteAct;
int tamaFonteMen;
int tamaFonteAxuda;

String EtempoKO;                // String que mostra o Applet ao rematar o tempo de xogo
String EintentosMen;            // Mensaxe para mostralo antes de enviar ao host que fracasou

/**
 * Message shown after each try that does not end the game; when empty, play resumes on the same
 * frame with no message.
 */
String Merro1;
    

String urlFelicitacion;         // Pode ter unha ruta relativa ou un dos prefixos jsA (avanza) ou jsR (recarga)
/**
 * Each URL is read with length() in lanzaURL, so its config line must be present; an empty value
 * opens nothing.
 */
String urlTempo;                
String urlErro;
String urlIntentos;
int destinoFelicitacion;        // 0 para '_blank', 1 para '_self' 2 para '_parent'
/**
 * Destinations for urlTempo, urlErro and urlIntentos, coded like destinoFelicitacion; lanzaURL
 * opens nothing for any other number.
 */
int destinoTempo;
int destinoErro;
int destinoIntentos;


// Parametros de contido
String Epalabras;
String Edefinicions;
/**
 * Title drawn at the top of the success summary. It is read to the end of the line, unlike most
 * string values, which drop the last character.
 */
String Eresumo;
/**
 * Label drawn above the timer dial and before the seconds in the summary.
 */
String Etempo;
/**
 * Label of the tries panel and of the tries count in the summary.
 */
String Eintentos;
String Emensaxe;
String Eaceptar;
String Eacertos;


/**
 * Success message; an empty one skips the message, and the ending follows on the same frame.
 */
String Ecorrecto;
/**
 * With 1, a try beyond maxIntentos ends the game through urlIntentos. With 0, tries never end the
 * game, and each one only shows Merro1.
 */
int rematarIntentos;		
/**
 * Full time in seconds, used as the 360 degree reference of the timer dial and restored when a
 * timeout restarts play. pintaTempo divides by it, so it must not be 0 while the timer is shown.
 */
int tempoInicial;
/**
 * Seconds added to horaInicio for each correct box, which raises the remaining time by the same
 * amount.
 */
int bonificacion;

/**
 * When true, the success ending draws pintaResumen after it launches its URL.
 */
boolean porResumo = false;

// declaración de variables
int ModoSolucion;
/**
 * The try that ends the game is the first one with intentos above this value: with 3, tries one to
 * three resume play and the fourth ends it.
 */
int maxIntentos;
int modoXogo=500;  //500-presentacion
                   //0-activo,
                   //1-intentos
                   //2-acierto
                   //3-fin por tiempo
                   //4-fin por tiempo, volve a comezar
                   //5-fin por tiempo con solucion

double tempoInicio = System.currentTimeMillis();

/**
 * Frame countdown for the ending and error screens. Entering a mode sets it to espera (espera*2
 * for mode 5), and sounds play on the frame where it still equals that start value. At 0 it
 * triggers the follow-up action, and -1 marks a finished ending so a later paint does not repeat
 * it.
 */
int retardo=0;
/**
 * Number of frames an end message stays on screen; with delay at 100 ms the default 30 lasts about
 * three seconds. Read from TempoMensa.
 */
int espera=30;
/**
 * Left x of the side column holding the timer, tries and operation panels, just right of the 500
 * pixel board.
 */
int marxeD=510;
boolean pinto=true;
int MayusMin=0;
/**
 * Remaining seconds. When controloTempo is on it is recomputed from the clock on each frame of
 * play; TempoInicial also seeds it.
 */
int tempo=360;
/**
 * A value of 1 draws the tries panel.
 */
int modoIntentos=0;
int intentos=0;
/**
 * Chooses the timeout ending. 0 ends the game (mode 3), 1 shows the message and restarts the clock
 * (mode 4), and 2 ends after also listing every exercise with its result (mode 5).
 */
int modoTempo=0;
/**
 * When false, no clock is drawn or checked, so play has no time limit.
 */
boolean controloTempo = true;
/**
 * Vertical offset where the next side panel is drawn. paintFrame resets it to 0, the timer panel
 * takes 95 pixels and the tries panel 75 below it.
 */
int profundidade=0;
int acertos=0;

/**
 * Milliseconds between frames, set to 100 in init. Each frame moves the snake one cell, so this
 * value also sets its speed at about ten cells a second.
 */
int delay;
/**
 * Stays 0 until the first mouse press; while it is 0, paintFrame covers the board with the
 * Ecomenzar start text.
 */
int ponInicio=0;



// Declara un buffer o espacio de memoria para as imxes (imaxes en memoria, evita parpadeo)
Image offImage;
// Declara o buffer que almacena as transformacions que se realicen sobre as imaxes en memoria
Graphics offGraphics;

// Declara o proceso
Thread animator;
// Declara un obxeto Math (matematica), usado para Math.random (xerador de numeros aleatorios)
Math m;
// Un contador que se incrementara 1 por cada repintado

int frame=0;

/**
 * Frame counter for the chasers' random turns. At 15 the second chaser draws a direction, and at
 * 20 the first one does and the counter returns to 0, so each redraws once every 20 frames, five
 * frames apart.
 */
int forzaSorteo=0;

/********************************************
** XOGO SERPE                              **
********************************************/
String Evolve;



// Algunhas variables globais que se usaran no applet
// Os vetores de enteiros almacenaran as 10 coordenadas x e y da serpe

int[] xSerpe;
/**
 * Snake cells in board coordinates: index 9 is the head and index 0 the tail. On each frame of
 * play every cell takes the position of the next one.
 */
int[] ySerpe;

/**
 * The 16 exercises, filled from config keys numbered 1 to 16 into indices 0 to 15: first operand,
 * second operand, operator symbol and expected result.
 */
int[] operador1;
int[] operador2;
/**
 * Operator symbol for each exercise, or Entr for a slot to skip; novaConta also sets the current
 * slot to Entr once it is solved.
 */
String[] operacion;
int[] resultado;

/**
 * Text lines such as 7 x 3 = 21 listed by pintaSolucion, with an empty string for Entr slots. They
 * are built once in init, before any slot is solved.
 */
String[] todos;


/**
 * Operation shown in the side panel: the operands and symbol with no spaces and no result, e.g.
 * 7x3.
 */
String cuenta;

int indice=0;  // en cada indice está el ejercicio que toca
/**
 * Numbers drawn in the twelve boxes, row by row: 00 to 02 are the top row from left to right, and
 * 09 to 11 the bottom row. Only the box that activaCeldas marks with 2 holds resultado[indice].
 */
int opcion00;
int opcion01;
int opcion02;
int opcion03;
int opcion04;
int opcion05;
int opcion06;
int opcion07;
int opcion08;
int opcion09;
int opcion10;
int opcion11;

int modoPantalla=0;

/**
 * Pixel size of one board cell; 50 by 30 cells times 10 gives the 500 by 300 board that
 * pintaTaboleiro draws.
 */
int aSerpe=10;

// Coordinas de los persiguidores

    int posX1;
    /**
     * Board cells of the two chasers, drawn red and yellow; a chaser only steps into cells whose
     * value is 0.
     */
    int posY1;
    int posX2;
    int posY2;

/**
 * Current directions of the chasers, as R, L, D or U.
 */
String sent1="R";
String sent2="D";

// Para crear un escenario

int taboleiro[][];


boolean porIntentos=false;


/**
 * Head direction as R, L, D or U. The arrow keys set it, and it reverses when the head reaches a
 * wall.
 */
String sentido="R";

//-----------------------------------------------------------------------------------------------------------------------------------------------

//creo el objetoBase
private JPanel Base;

    protected static final Cursor CURSOR_HAND = new Cursor(Cursor.HAND_CURSOR);
    protected static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);

// Audios a reproducir en cada final (acerto, tempo esgotado, intentos esgotados, erro)
    String felicitacionAudio = "";
    /**
     * Class-path resource names of the sounds for each ending; an empty name means silence.
     */
    String tempoAudio = "";
    String intentosAudio = "";
    String erroAudio = "";


int modoXogoAntiguo=0;                      // para detectar cambios de modo de xogo
boolean haiAvaliacion=false;                // la actividad es de autoevaluacion, hay acumulable de puntos o no?
// Variables para implementar o tempo limite
int tempoXogo=0;
/**
 * Time of day in seconds from which play is timed. The remaining time is tempoXogo minus the
 * seconds elapsed since this value, so adding bonificacion to it gives more time.
 */
int horaInicio;

// Esta función inicializa o Applet, carga os parámetros, crea o taboleiro e o buffer de imaxes.
public void init() {
        
// Lamarase no arranque para obter el tiempo de partida

System.gc();

// Only a provisional start: the first mouse press sets horaInicio again, so the clock runs from
// that click.
horaInicio=dameSegundos();

// inicialización de la tabla
    Base = new JPanel();
    // Uses a null layout; the panel is placed later by setBounds at the applet's size.
    Base.setLayout(null);
    Base.setBorder( new EmptyBorder( new Insets( 1, 1, 1, 1 ) ));
    Base.setFont( new Font("Arial", 0, 10 ));
    Base.setOpaque(false);

    // escoitadores de raton e teclado para la interaccion usuario programa
    
    addMouseListener(new MouseAdapter() {
        // Only the first press matters, the one that starts the game; see pulsaRato.
        public void mousePressed(MouseEvent e)
            { pulsaRato(e); }
        });
      
    addMouseMotionListener(new MouseMotionAdapter() {
        public void mouseMoved(MouseEvent e)
            { moveRato(e); }
        });

    // Arrow keys steer the snake, but only while the applet has focus, which setFocusable below
    // allows.
    addKeyListener( new KeyAdapter() {
    public void keyPressed(KeyEvent e)
            { pulsaTecla(e); }
        });  

 // coordenadas de los perseguidores

    posX1=48;
    // Both chasers start in column 48, the free column next to the right wall (column 49 is wall),
    // one near the bottom and one near the top.
    posY1=28;
    posX2=48;
    posY2=2;

 // creación de la serpiente con sus coordenadas x,y  
    
    xSerpe=new int[10];
    ySerpe=new int[10]; 
    // Needs both arrays allocated first; places the snake along row 1 with its head at column 10.
    iniciaSerpe();

// Inicialización de la tabla

    taboleiro=new int[50][30];

    // Cell codes used by the game: 0 free, 2 the correct box, 3 a wrong box and 4 wall. Making the
    // outer ring of cells wall keeps the head and the chasers inside the array.
    for (int col = 0; col < 50; col++) {
            for (int fil = 0; fil < 30; fil++) {
                if ((col == 0) | (col == 49) | (fil == 0) | (fil == 29)) {
                    taboleiro[col][fil] = 4; // borde da táboa con mur
                    } else {
                    taboleiro[col][fil] = 0; // asignamos todo o campo libre e asignamos obstacolo só aos obxetivos
                }
            }
        }

// inicializo las matrices donde se construye el juego  

    operador1=new int[16];
    // Allocated before CargaParametros, which writes into them. The loops below read every
    // operacion entry, so all 16 operaN lines must be in the config.
    operador2=new int[16];
    resultado=new int[16];
    operacion=new String[16];
    todos=new String[16];

// llamada la función de carga de parámetros

    CargaParametros();

// seteo de los colores y resolución del applet

    Base.setBackground(colorFondo);
    // colorFondo and colorFonte exist only after CargaParametros, and resize uses the PantaX and
    // PantaY values it read.
    Base.setForeground(colorFonte);
    resize(anchoPantalla,altoPantalla);
    getContentPane().add( Base );
    Base.setBounds(0,0,anchoPantalla,altoPantalla);

    // Offscreen image used by update to draw each frame before showing it; it must be created
    // after the size is known.
    offImage = createImage(anchoPantalla,altoPantalla);

// introducimos la entrada donde va a estar la entrada de los datos

    indice=(int)(m.random()*15); // selecciono al azar el indice de una cuenta, para no
                                 // empezar por la primera
   
    while (operacion[indice].compareToIgnoreCase("Entr")==0) {
        // Starts from a random slot between 0 and 14 and steps forward, wrapping from 15 to 0, to
        // the first slot that is not Entr. The loop only ends if at least one slot holds an
        // operation. Example: starting at 14 with slots 14 and 15 set to Entr, it stops at 0.
        if (indice==15) indice=0; else indice++;
    }

    for(int i1=0;i1 < 16; i1++) {
         
         // Uses the exercise's stored result, so each listed line shows exactly what its correct
         // box will show.
         if  (operacion[i1].compareToIgnoreCase("Entr")==0)
            todos[i1]="";
         else
            todos[i1]=String.valueOf(operador1[i1])+ " "+operacion[i1]+" "+
                      String.valueOf(operador2[i1])+ " = " + String.valueOf(resultado[i1]);
         } 
    
    getContentPane().setLayout(null); // los componentes se situan donde se desee

    // Places the boxes for the starting indice chosen above.
    activaCeldas();
   
    // Together with the catch-up sleep in run, this gives about ten frames a second.
    delay=100; // tempo en milisegundos entre repintados

    // Without focus, the key listener receives no arrow keys.
    setFocusable(true);

// Aplicación de autoavaliación

if (haiAvaliacion) {
    // Tells the page through its iniciaActividade function that the activity has begun; later
    // state changes go through actualizaInformacion.
    JSObject win=JSObject.getWindow(this);
    win.eval("iniciaActividade()");
}

// Aplicación do estándar scorm
      
    if (ActScorm) {
        // Reads the stored SCORM status and location to tell a first attempt from a repeat of a
        // completed or of a failed attempt.
        JSObject win=JSObject.getWindow(this);
        fun="\"cmi.core.exit\", \"\"";
        // Sets cmi.core.exit to an empty value before anything else.
        win.eval("doLMSSetValue(" + fun + ")");

        fun="\"cmi.core.lesson_status\"";
        // The success ending writes completed, so a repeat visit after success lands here.
        if (win.eval("doLMSGetValue(" + fun + ")").toString().equals("completed")) {

// si esta actividad ya fue superada,
            if (!facerSiFeitaScorm) {
            fun="\"cmi.core.score.raw\"";
            puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
            // retardo 1 with modoXogo 2 makes the success ending run on the first frame. Unless
            // espera is 1, retardo is not espera, so no sound plays; the message is drawn once,
            // retardo drops to 0 and the URL opens.
            retardo=1;
            modoXogo=2;
            } else {
                // Lo dejamos regrabar la información
                puntuacionTotal=0;
                // Repeats are allowed: the stored score is reset to 0 and play starts normally.
                fun="\"cmi.core.score.raw\", 0";
                win.eval("doLMSSetValue(" + fun + ")");
            }
        } else {
            fun="\"cmi.core.lesson_status\"";
                if (win.eval("doLMSGetValue(" + fun + ")").toString().equals("failed")) {
                fun="\"cmi.core.lesson_location\"";
                // The timeout endings write the location time, and the tries ending writes
                // attempted, which is how the two failures are told apart here.
                if (win.eval("doLMSGetValue(" + fun + ")").toString().equals("time")) {
                    // superouse o tempo
                    if (!facerSiErroScorm) {
                        fun="\"cmi.core.score.raw\"";
                        puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                        retardo=1;
                        // Replays the timeout ending (mode 3) on the first frame, as in the
                        // success case above.
                        modoXogo=3;
                    }
                    else {
                        // Lo dejamos regrabar la información
                        puntuacionTotal=0;
                        fun="\"cmi.core.score.raw\", 0";
                        win.eval("doLMSSetValue(" + fun + ")");
                    }
                } else {
                    // Superaron os intentos
                        if (!facerSiErroScorm) {
                        fun="\"cmi.core.score.raw\"";
                        puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                        // intentos=999 together with retardo=1 means mode 1 ends on the first
                        // frame, provided rematarIntentos is on.
                        intentos=999;
                        retardo=1;
                        modoXogo=1;
                    } else {
                        // Lo dejamos regrabar la información
                        puntuacionTotal=0;
                        fun="\"cmi.core.score.raw\", 0";
                        win.eval("doLMSSetValue(" + fun + ")");
                    }
                }
            } else {
                    // Primeiro acceso
                    fun="\"cmi.core.lesson_location\", \" \"";
                    win.eval("doLMSSetValue(" + fun + ")");
                    fun="\"cmi.core.lesson_status\", \"incomplete\"";
                    win.eval("doLMSSetValue(" + fun + ")");
                    puntuacionTotal=0;
                    fun="\"cmi.core.score.raw\", 0";
                    win.eval("doLMSSetValue(" + fun + ")");
            }
        }
    }
}

/**
 * Carga de parámetros desde o ficheiro parametros.cfg.
 * A primeira liña indica o charset; os valores de cada liña comezan na columna 26.
 */
public void CargaParametros() {
    // Stays empty if the first line cannot be read.
    String charset = "";

    // Resuelve o charset
    try {
        InputStream is = ArdoraSerpe.class.getResourceAsStream("parametros.cfg");
        BufferedReader d = new BufferedReader(new InputStreamReader(is));
        // The first line is taken to hold the charset name after an eight-character prefix;
        // characters 8 onward, trimmed, become the name.
        charset = d.readLine();
        charset = charset.substring(8, charset.length());
        charset = charset.trim();
    } catch (IOException e) {
        System.out.print(e+"Erro Cargando Charset");
    }

    // O resto do fichero
    try {
        // The stream is opened a second time so the whole file, first line included, is decoded
        // with the charset just resolved.
        InputStream is = ArdoraSerpe.class.getResourceAsStream("parametros.cfg");
        // The charset is resolved before this point. If the first read failed, charset stays
        // empty.
        BufferedReader r=new BufferedReader(new InputStreamReader(is, charset));
        // An empty or unknown charset name makes the InputStreamReader constructor above throw
        // UnsupportedEncodingException, an IOException, so the catch at the end skips every
        // parameter.
        String linha = "";

        // Every line is tested against every key, so a key that appears twice keeps its last
        // value. Keys end with a space, so po1 does not also match po10 and r1 does not match r10.
        while ((linha = r.readLine()) != null) {

            linha.trim(); // Limpa posibles espazos

            int i = 0; // Variable da andadura dentro da cadea

            // Si hai avaliación
            if (linha.startsWith("AutoAvaliacion ") == true) {
                // Values start at column 26, so every key is padded to 26 characters.
                // Single-character flags are read with charAt(26); a line shorter than 27
                // characters throws StringIndexOutOfBoundsException, which the IOException catch
                // does not handle.
                if (linha.charAt(0+26) == '0')
                    haiAvaliacion=false;
                if (linha.charAt(0+26) == '1')
                    haiAvaliacion=true;
            }

            if (linha.startsWith("Comenzar ") == true) {
                    // Taken to the end of the line, whereas most values below stop at length()-1
                    // and so drop one trailing character.
                    Ecomenzar = linha.substring(0+26, linha.length());
            }

            if (linha.startsWith("Evolve ") == true) {
                    Evolve = linha.substring(0+26, linha.length());
            }

            if (linha.startsWith("po1 ") == true) {
                // fin drops the line's last character, so the value must be followed by one
                // character that is thrown away. An empty value gives 0, and any other text that
                // is not an integer throws NumberFormatException.
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[0]=0;
                } else {
                    operador1[0]= Integer.valueOf(linha.substring(0 + 26, fin));
                }
            }

            if (linha.startsWith("po2 ") == true) {
                // po2 to po16 follow the same pattern, filling operador1[1] to operador1[15].
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[1]=0;
                } else {
                    operador1[1]= Integer.valueOf(linha.substring(0 + 26, fin));
                }    
            }

            if (linha.startsWith("po3 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[2]=0;
                } else {    
                    operador1[2]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("po4 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[3]=0;
                } else {
                    operador1[3]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("po5 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[4]=0;
                } else {
                    operador1[4]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("po6 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[5]=0;
                } else {
                    operador1[5]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("po7 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[6]=0;
                } else {
                    operador1[6]= Integer.valueOf(linha.substring(0 + 26,fin));
                }
            }

            if (linha.startsWith("po8 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[7]=0;
                } else {    
                    operador1[7]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("po9 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[8]=0;
                } else {    
                    operador1[8]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("po10 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[9]=0;
                } else {       
                    operador1[9]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("po11 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[10]=0;
                } else {    
                    operador1[10]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }    

            if (linha.startsWith("po12 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[11]=0;
                } else {    
                    operador1[11]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("po13 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[12]=0;
                } else {    
                    operador1[12]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("po14 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[13]=0;
                } else {    
                    operador1[13]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("po15 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[14]=0;
                } else {    
                    operador1[14]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("po16 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador1[15]=0;
                } else {    
                    operador1[15]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }


// Valores de operador 2


            if (linha.startsWith("so1 ") == true) {
                // so1 to so16 fill operador2 the same way, with an empty value meaning 0.
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[0]=0;
                } else {       
                    operador2[0]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }


            if (linha.startsWith("so2 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[1]=0;
                } else {    
                    operador2[1]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("so3 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[2]=0;
                } else {    
                    operador2[2]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }


            if (linha.startsWith("so4 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[3]=0;
                } else {    
                    operador2[3]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("so5 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[4]=0;
                } else {    
                    operador2[4]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("so6 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[5]=0;
                } else {    
                    operador2[5]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("so7 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[6]=0;
                } else {    
                    operador2[6]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("so8 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[7]=0;
                } else {    
                    operador2[7]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("so9 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[8]=0;
                } else {    
                    operador2[8]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("so10 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[9]=0;
                } else {    
                    operador2[9]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("so11 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[10]=0;
                } else {    
                    operador2[10]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }


            if (linha.startsWith("so12 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[11]=0;
                } else {    
                    operador2[11]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("so13 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[12]=0;
                } else {    
                    operador2[12]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("so14 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[13]=0;
                } else {    
                    operador2[13]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("so15 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[14]=0;
                } else {    
                    operador2[14]= Integer.valueOf(linha.substring(0 + 26,fin));
                }    
            }

            if (linha.startsWith("so16 ") == true) {
                int fin=linha.length()-1; 
                if (linha.substring(0+26, fin).compareToIgnoreCase("") == 0) {
                    operador2[15]=0;
                } else {    
                    operador2[15]= Integer.valueOf(linha.substring(0 + 26,fin));
                }
            }           


// Valores de resultado

            if (linha.startsWith("r1 ") == true) {
                // r1 to r16 fill resultado with no empty check, so an empty result makes
                // Integer.valueOf throw NumberFormatException.
                int fin=linha.length()-1;     
                resultado[0]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

            if (linha.startsWith("r2 ") == true) {
                int fin=linha.length()-1;     
                resultado[1]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

            if (linha.startsWith("r3 ") == true) {
                int fin=linha.length()-1;     
                resultado[2]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

            if (linha.startsWith("r4 ") == true) {
                int fin=linha.length()-1;     
                resultado[3]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

            if (linha.startsWith("r5 ") == true) {
                int fin=linha.length()-1;     
                resultado[4]= Integer.valueOf(linha.substring(0 + 26,fin));
            }  

            if (linha.startsWith("r6 ") == true) {
                int fin=linha.length()-1;     
                resultado[5]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

            if (linha.startsWith("r7 ") == true) {
                int fin=linha.length()-1;     
                resultado[6]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

            if (linha.startsWith("r8 ") == true) {
                int fin=linha.length()-1;     
                resultado[7]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

            if (linha.startsWith("r9 ") == true) {
                int fin=linha.length()-1;     
                resultado[8]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

            if (linha.startsWith("r10 ") == true) {
                int fin=linha.length()-1;     
                resultado[9]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

            if (linha.startsWith("r11 ") == true) {
                int fin=linha.length()-1;     
                resultado[10]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

            if (linha.startsWith("r12 ") == true) {
                int fin=linha.length()-1;     
                resultado[11]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

            if (linha.startsWith("r13 ") == true) {
                int fin=linha.length()-1;     
                resultado[12]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

            if (linha.startsWith("r14 ") == true) {
                int fin=linha.length()-1;     
                resultado[13]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

            if (linha.startsWith("r15 ") == true) {
                int fin=linha.length()-1;     
                resultado[14]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

            if (linha.startsWith("r16 ") == true) {
                int fin=linha.length()-1;     
                resultado[15]= Integer.valueOf(linha.substring(0 + 26,fin));
            }

// valores de operacion: chegan como números 0 + 1 - 2 x 3 : e calquera outro valor é Entr
                                                         
            if (linha.startsWith("opera1 ") == true) {
                // Codes 0 to 3 become +, -, x and :, compared as text after the last character is
                // dropped. Anything else, including an empty value, leaves Entr and takes the slot
                // out of play.
                int fin=linha.length()-1;     
                operacion[0]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[0]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[0]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[0]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[0]=":";
            }
                    
            if (linha.startsWith("opera2 ") == true) {
                int fin=linha.length()-1;     
                operacion[1]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[1]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[1]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[1]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[1]=":";
            }
                    
            if (linha.startsWith("opera3 ") == true) {
                int fin=linha.length()-1;     
                operacion[2]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[2]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[2]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[2]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[2]=":";
            }
                    
            if (linha.startsWith("opera4 ") == true) {
                int fin=linha.length()-1;     
                operacion[3]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[3]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[3]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[3]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[3]=":";
            }
                    
            if (linha.startsWith("opera5 ") == true) {
                int fin=linha.length()-1;     
                operacion[4]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[4]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[4]="-"; 
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[4]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[4]=":";
            }
                    
            if (linha.startsWith("opera6 ") == true) {
                int fin=linha.length()-1;     
                operacion[5]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[5]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[5]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[5]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[5]=":";
            }
                    
            if (linha.startsWith("opera7 ") == true) {
                int fin=linha.length()-1;     
                operacion[6]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[6]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[6]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[6]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[6]=":";
            }
                    
            if (linha.startsWith("opera8 ") == true) {
                int fin=linha.length()-1;     
                operacion[7]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[7]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[7]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[7]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[7]=":";
            }
                    
            if (linha.startsWith("opera9 ") == true) {
                int fin=linha.length()-1;     
                operacion[8]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[8]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[8]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[8]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[8]=":";
            }
                    
            if (linha.startsWith("opera10 ") == true) {
                int fin=linha.length()-1;     
                operacion[9]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[9]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[9]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[9]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[9]=":";
            }
                    
            if (linha.startsWith("opera11 ") == true) {
                int fin=linha.length()-1;     
                operacion[10]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[10]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[10]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[10]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[10]=":";
            }
                    
            if (linha.startsWith("opera12 ") == true) {
                int fin=linha.length()-1;     
                operacion[11]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[11]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[11]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[11]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[11]=":";
            }
                    
            if (linha.startsWith("opera13 ") == true) {
                int fin=linha.length()-1;     
                operacion[12]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[12]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[12]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[12]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[12]=":";
            }
                    
            if (linha.startsWith("opera14 ") == true) {
                int fin=linha.length()-1;     
                operacion[13]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[13]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[13]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[13]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[13]=":";
            }
                    
            if (linha.startsWith("opera15 ") == true) {
                int fin=linha.length()-1;     
                operacion[14]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[14]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[14]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[14]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[14]=":";
            }
                    
            if (linha.startsWith("opera16 ") == true) {
                int fin=linha.length()-1;     
                operacion[15]="Entr";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("0")==0) operacion[15]="+";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("1")==0) operacion[15]="-";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("2")==0) operacion[15]="x";
                if (linha.substring(0 + 26,fin).compareToIgnoreCase("3")==0) operacion[15]=":";
            }


// Variables de SCORM
            if (linha.startsWith("CheckScorm ") == true) {
                // A value of 1 turns SCORM reporting on; any other character leaves it off.
                ActScorm=false;
                if (linha.charAt(0+26) == '1') {
                    ActScorm=true;
                }
            }
            // Inverted flag: a value of 1 sets facerSiFeitaScorm to false.
            if (linha.startsWith("FacerSiFeita ") == true) {
                facerSiFeitaScorm=true;
                if (linha.charAt(0+26) == '1') {
                    facerSiFeitaScorm=false;
                }
            }            
            if (linha.startsWith("SumaPun ") == true) {
                // Parsed with Double.parseDouble, so decimals such as 0.5 are accepted.
                sumaScorm=Double.parseDouble(linha.substring(0+26, linha.length()-1));
            }
            if (linha.startsWith("QuitaPun ") == true) {
                quitaScorm=Double.parseDouble(linha.substring(0+26, linha.length()-1));
            }
            if (linha.startsWith("FacerSiErro ") == true) {
                // Inverted in the same way as FacerSiFeita.
                facerSiErroScorm=true;
                if (linha.charAt(0+26) == '1') {
                    facerSiErroScorm=false;
                }
            }

            if (linha.startsWith("SCORMBen_ptos ") == true) {
                // Also inverted: a value of 1 selects the fixed score benPuntuaScorm on success.
                benPtosScorm=true;
                if (linha.charAt(0+26) == '1') {
                    benPtosScorm=false;
                }
            }
            if (linha.startsWith("SCORMB_puntuacion ") == true) {
                benPuntuaScorm=Double.parseDouble(linha.substring(0+26, linha.length()-1));
            }
            if (linha.startsWith("SCORMMal_ptos ") == true) {
                malPtosScorm=true;
                if (linha.charAt(0+26) == '1') {
                    malPtosScorm=false;
                }
            }

        // Variables de presentación
            if (linha.startsWith("FondoR ") == true) {
                // Colour components are parsed as integers after the last character is dropped.
                fondoR=Integer.parseInt(linha.substring(0+26, linha.length()-1));
            }
            if (linha.startsWith("FondoG ") == true) {
                fondoG=Integer.parseInt(linha.substring(0+26, linha.length()-1));
            }
            if (linha.startsWith("FondoB ") == true) {
                fondoB=Integer.parseInt(linha.substring(0+26, linha.length()-1));
            }

            if (linha.startsWith("SeleccionR ") == true) {
                seleccionR=Integer.parseInt(linha.substring(0+26, linha.length()-1));
            }
            if (linha.startsWith("SeleccionG ") == true) {
                seleccionG=Integer.parseInt(linha.substring(0+26, linha.length()-1));
            }
            if (linha.startsWith("SeleccionB ") == true) {
                seleccionB=Integer.parseInt(linha.substring(0+26, linha.length()-1));
            }

            if (linha.startsWith("BotonR ") == true) {
                botonR=Integer.parseInt(linha.substring(0+26, linha.length()-1));
            }
            if (linha.startsWith("BotonG ") == true) {
                botonG=Integer.parseInt(linha.substring(0+26, linha.length()-1));           
            }
            if (linha.startsWith("BotonB ") == true) {
                botonB=Integer.parseInt(linha.substring(0+26, linha.length()-1));
            }

            if (linha.startsWith("FonteR ") == true) {
                fonteR=Integer.parseInt(linha.substring(0+26, linha.length()-1));           
            }
            if (linha.startsWith("FonteG ") == true) {
                fonteG=Integer.parseInt(linha.substring(0+26, linha.length()-1));           
            }
            if (linha.startsWith("FonteB ") == true) {
                fonteB=Integer.parseInt(linha.substring(0+26, linha.length()-1));
            }

            if (linha.startsWith("tamaAct ") == true) {
                // Only the single digit at column 26 counts: a value of 3 gives 10+2*3 = 16.
                tamaFonteAct=10+2*Integer.parseInt(linha.substring(0+26, 0+27));
            }
            if (linha.startsWith("tamaMensaxe ") == true) {
                tamaFonteMen=10+2*Integer.parseInt(linha.substring(0+26, 0+27));
            }
            if (linha.startsWith("tamaAxuda ") == true) {
                tamaFonteAxuda=10+2*Integer.parseInt(linha.substring(0+26, 0+27));
            }

           if (linha.startsWith("MensaxeFelicitacion ") == true) {
                // Messages keep their inner spaces, which is where pintaMensaxe wraps them when
                // they are too wide.
                Ecorrecto = linha.substring(26, linha.length()-1);
            }            
            
           if (linha.startsWith("MensaxeTempo ") == true) {
                EtempoKO = linha.substring(26, linha.length()-1);
            }

           if (linha.startsWith("MensaxeIntentos ") == true) {
                EintentosMen = linha.substring(26, linha.length()-1);
            }

           if (linha.startsWith("MErro_1 ") == true) {
                Merro1 = linha.substring(26, linha.length()-1);
           }

           if (linha.startsWith("URLFelicitacion ") == true) {
                // A value starting with jsA or jsR calls a page function instead of opening a URL;
                // see lanzaURL.
                urlFelicitacion = linha.substring(26, linha.length()-1);
            }

            if (linha.startsWith("URLTempo ") == true) {
                urlTempo = linha.substring(26, linha.length()-1);
            }
            
            if (linha.startsWith("URLErro ") == true) {
                urlErro = linha.substring(26, linha.length()-1);
            }
            
            if (linha.startsWith("URLIntentos ") == true) {
                urlIntentos = linha.substring(26, linha.length()-1);
            }

            if (linha.startsWith("ComboFelicitacion ") == true) {
                // Resolvo o destino
                 destinoFelicitacion=0;
                 // Any character other than 1 or 2 gives 0, a new window.
                 if (linha.charAt(0+26) == '1') destinoFelicitacion=1;
                 if (linha.charAt(0+26) == '2') destinoFelicitacion=2;
            }

            if (linha.startsWith("ComboTempo ") == true) {
                // Resolvo o destino
                 destinoTempo=0;
                 if (linha.charAt(0+26) == '1') destinoTempo=1;
                 if (linha.charAt(0+26) == '2') destinoTempo=2;
            }

            if (linha.startsWith("ComboErro ") == true) {
                // Resolvo o destino
                 destinoErro=0;
                 if (linha.charAt(0+26) == '1') destinoErro=1;
                 if (linha.charAt(0+26) == '2') destinoErro=2;
            }

            if (linha.startsWith("ComboIntentos ") == true) {
                // Resolvo o destino
                 destinoIntentos=0;
                 if (linha.charAt(0+26) == '1') destinoIntentos=1;
                 if (linha.charAt(0+26) == '2') destinoIntentos=2;
            }

            //Contenidos  
           
           if (linha.startsWith("Etempo ") == true) {
                // Read to the end of the line, like Resumo, so the last character is kept.
                Etempo = linha.substring(26, linha.length());
            }
            
           if (linha.startsWith("Resumo ") == true) {
                Eresumo = linha.substring(26, linha.length());
            }
 
 			if (linha.startsWith("Eacertos ") == true) {
                Eacertos =linha.substring(26,linha.length()-1);
            }               
            
            if (linha.startsWith("PanelIntentosRematar ") == true) {
                // A character other than 0 or 1 leaves the previous value.
                if (linha.charAt(0+26) == '1') rematarIntentos=1;
                if (linha.charAt(0+26) == '0') rematarIntentos=0;
            }
			if (linha.startsWith("TempoInicial ") == true) {
                // Seeds the remaining time, the dial's full-scale value and the game length
                // together.
                tempo=Integer.parseInt(linha.substring(26, linha.length()-1));
				tempoInicial=tempo;
                tempoXogo=tempo;
			}
			if (linha.startsWith("TempoBonificacion ") == true) {
				// Seconds of extra time earned for each correct box.
				bonificacion=Integer.parseInt(linha.substring(26, linha.length()-1));
			}
			
            if (linha.startsWith("PanelIntentos ") == true) {
                if (linha.charAt(0+26) == '1') modoIntentos=1;
                if (linha.charAt(0+26) == '0') modoIntentos=0;
            }
			if (linha.startsWith("PanelResumo ") == true) {
				if (linha.charAt(0+26) == '1') porResumo=true;
				if (linha.charAt(0+26) == '0') porResumo=false;
			}
			
            if (linha.startsWith("Eintentos ") == true) {
                Eintentos = linha.substring(26, linha.length()-1);
            }

            if (linha.startsWith("PanelOpcionTempo ") == true) {
                // Selects which timeout mode paintFrame enters; other characters leave the default
                // 0.
                if (linha.charAt(0+26) == '0') modoTempo=0;
                if (linha.charAt(0+26) == '1') modoTempo=1;
                if (linha.charAt(0+26) == '2') modoTempo=2;
            }

            if (linha.startsWith("Completa1Metodo ") == true) {
                if (linha.charAt(0+26) == '0') ModoSolucion=0;
                if (linha.charAt(0+26) == '1') ModoSolucion=1;
            }

			if (linha.startsWith("PanelTempo ") == true) {
				if (linha.charAt(0+26) == '1') controloTempo=true;
				if (linha.charAt(0+26) == '0') controloTempo=false;
			}

            if (linha.startsWith("maxIntentos ") == true) {
                // Number of tries allowed before the next one ends the game, when rematarIntentos
                // is 1.
                maxIntentos=Integer.parseInt(linha.substring(26, linha.length()-1));
            }

            if (linha.startsWith("PantaX ") == true) {
                // Applet width. The board stays 500 by 300 and the side panels run from x 510 to
                // 660, so a smaller width clips the side column.
                anchoPantalla=Integer.parseInt(linha.substring(26, linha.length()-1));
            }

            if (linha.startsWith("PantaY ") == true) {
                altoPantalla=Integer.parseInt(linha.substring(26, linha.length()-1));
            }


            // Audio names are trimmed, so a value made only of spaces means no sound.
            if (linha.startsWith("limpaFelAudio ")) felicitacionAudio = linha.substring(26, linha.length()-1).trim();
            if (linha.startsWith("limpaTemAudio ")) tempoAudio = linha.substring(26, linha.length()-1).trim();
            if (linha.startsWith("limpaIntAudio ")) intentosAudio = linha.substring(26, linha.length()-1).trim();
            if (linha.startsWith("limpaErrAudio ")) erroAudio = linha.substring(26, linha.length()-1).trim();
            // Message duration in frames; see espera.
            if (linha.startsWith("TempoMensa ")) espera = Integer.parseInt(linha.substring(26,linha.length()-1));

    }

    } catch (IOException e) {
        // Reached on read errors and on an unsupported charset. Parameters read before the failure
        // keep their values, and the rest keep their defaults.
        System.out.print(e+"Erro en carga de parmetros");
    }

// carga de colores

    colorFondo = new Color(fondoR,fondoG,fondoB);
    // Built after the loop so each colour uses its final components; a missing key leaves its
    // component at 0.
    colorSeleccion = new Color(seleccionR,seleccionG,seleccionB);
    colorBoton = new Color(botonR,botonG,botonB);
    colorFonte = new Color(fonteR,fonteG,fonteB); 

}    

/**
 * Lays the ten cells along row 1 from column 1 (tail) to column 10 (head) and points the head
 * right. Used at start, after each correct box and after each try that does not end the game.
 */
public void iniciaSerpe()
    {
    for (int i=0;i<10;i++)
        {
            xSerpe[i]=i+1;
            ySerpe[i]=1;
        }
    // Without this, the restored snake would keep the direction it had at the moment of the hit.
    sentido="R";
    }

/**
 * Retires the solved exercise and moves indice to the next slot that still holds an operation,
 * ending the game with success when none remain.
 */
public void novaConta()
{

  int conta=0;

  // Marking the solved slot Entr keeps it from being asked again and lets the scan below detect
  // when every slot is used.
  operacion[indice]="Entr";
  // conta counts steps; after 16 steps the scan is back at the slot just retired, which is now
  // Entr. Example: with slots 3 and 9 left and indice 3, slot 3 is retired and the scan stops at 9
  // after 6 steps; with only slot 9 left, 16 steps lead back to 9 and the game ends.
  while ((operacion[indice].compareToIgnoreCase("Entr")==0) & (conta<16))
      {
      conta++;
      if (indice==15) indice=0; else indice++;
      }
  // Success: mode 2, with the message shown for espera frames.
  if (conta==16) {retardo=espera;modoXogo=2;}
  }

/**
 * Writes the twelve answer boxes into taboleiro and fills opcion00 to opcion11 for the current
 * indice. One box, chosen at random, is the correct one (cell value 2); the rest hold nearby wrong
 * numbers (value 3).
 */
public void activaCeldas()
    {

// Values for the twelve boxes, in the same row-by-row order as opcion00 to opcion11.
int[] colu=new int [12];

// random()*11 truncated gives 0 to 10, the index of the box that will hold the correct result.
int aleatorio=(int) (m.random()*11);

int filaInicio=0;

opcion00=0;
opcion01=0;
opcion02=0;
opcion03=0;
opcion04=0;
opcion05=0;
opcion06=0;
opcion07=0;
opcion08=0;
opcion09=0;
opcion10=0;
opcion11=0;


// Marks all twelve boxes wrong first. Box rows start at rows 5, 11, 17 and 23, each 3 cells high,
// in columns 5-14, 20-29 and 35-44. At 10 pixels a cell, column 5 and row 5 give the 100 by 30
// pixel box that pintaTaboleiro draws at (50,50).
for (int bloque = 0; bloque < 4; bloque++) {

   if (bloque==0) filaInicio=5;
   if (bloque==1) filaInicio=11;
   if (bloque==2) filaInicio=17;
   if (bloque==3) filaInicio=23;

   for (int col = 5; col < 15; col++) {
         for (int fil = filaInicio; fil < (filaInicio+3); fil++) {
            taboleiro[col][fil]=3; // pintamos unha opción incorrecta
            }
        }

   for (int col = 20; col < 30; col++) {
         for (int fil = filaInicio; fil < (filaInicio+3); fil++) {
            taboleiro[col][fil]=3; // pintamos unha opción incorrecta
            }
        }

   for (int col = 35; col < 45; col++) {
         for (int fil = filaInicio; fil < (filaInicio+3); fil++) {
            taboleiro[col][fil]=3; // pintamos unha opción incorrecta
            }
        }
}

// PINTAR EL BLOQUE DE LA RESPUESTA CORRECTA

 if (aleatorio == 0)
    {
     // Each branch turns the chosen box from 3 to 2. The box index runs along a row of three and
     // then to the next row, so 4 is the middle box of the second row.
     opcion00 = resultado[indice];
      for (int col = 5; col < 15; col++) {
         for (int fil = 5; fil < 8; fil++) {
            taboleiro[col][fil] = 2; // pintamos un obxectivo
            }
        }
    } 

 if (aleatorio == 1)
    {
      opcion01 = resultado[indice];

      for (int col = 20; col < 30; col++) {
         for (int fil = 5; fil < 8; fil++) {
            taboleiro[col][fil] = 2; // pintamos un obxectivo
            }
        }

    }

 if (aleatorio == 2)
    {
     opcion02 = resultado[indice];
      for (int col = 35; col < 45; col++) {
         for (int fil = 5; fil < 8; fil++) {
            taboleiro[col][fil] = 2; // pintamos un obxectivo
            }
        }

    }

 if (aleatorio == 3)
    {
       opcion03 = resultado[indice];
       for (int col = 5; col < 15; col++) {
         for (int fil = 11; fil < 14; fil++) {
            taboleiro[col][fil] = 2; // pintamos un obxectivo
            }
        }
    }

 if (aleatorio == 4)
    {
     opcion04 = resultado[indice];
    
      for (int col = 20; col < 30; col++) {
         for (int fil = 11; fil < 14; fil++) {
            taboleiro[col][fil] = 2; // pintamos un obxectivo
            }
        }
    }

 if (aleatorio == 5)
    {
      opcion05 = resultado[indice];
       for (int col = 35; col < 45; col++) {
         for (int fil = 11; fil < 14; fil++) {
            taboleiro[col][fil] = 2; // pintamos un obxectivo
            }
        }
    }

 if (aleatorio == 6)
    {
       opcion06 = resultado[indice];
       for (int col = 5; col < 15; col++) {
         for (int fil = 17; fil < 20; fil++) {
            taboleiro[col][fil] = 2; // pintamos un obxectivo
            }
        }
    }

 if (aleatorio == 7)
    {
      opcion07 = resultado[indice];

      for (int col = 20; col < 30; col++) {
         for (int fil = 17; fil < 20; fil++) {
            taboleiro[col][fil] = 2; // pintamos un obxectivo
            }
        }
    }

 if (aleatorio == 8)
    {
      opcion08 = resultado[indice];
      for (int col = 35; col < 45; col++) {
         for (int fil = 17; fil < 20; fil++) {
            taboleiro[col][fil] = 2; // pintamos un obxectivo
            }
        }
    }

 if (aleatorio == 9)
    {
       opcion09 = resultado[indice];
       for (int col = 5; col < 15; col++) {
         for (int fil = 23; fil < 26; fil++) {
            taboleiro[col][fil] = 2; // pintamos un obxectivo
            }
        }
    }

 if (aleatorio == 10)
    {
      opcion10 = resultado[indice];
      for (int col = 20; col < 30; col++) {
         for (int fil = 23; fil < 26; fil++) {
            taboleiro[col][fil] = 2; // pintamos un obxectivo
            }
        }
    }

 if (aleatorio == 11)
    {
      opcion11 = resultado[indice];
      for (int col = 35; col < 45; col++) {
         for (int fil = 23; fil < 26; fil++) {
            taboleiro[col][fil] = 2; // pintamos un obxectivo
            }
        }
    }

// generación de las opciones incorrectas basándonos en aleatorio y resultado [indice]

    int p=aleatorio;
    // Builds distinct neighbours of the result r around box p: the boxes after p get r+1, r+2 and
    // so on, leaving v at the largest.
    int v=resultado[indice];

    colu[p]=resultado[indice];
    
    for (int j=p+1;j<12;j++){
       v=v+1;
       colu[j]=v;
       }

  int q=resultado[indice];

  // The boxes before p count down r-1, r-2, and once the count has reached 0 it continues from
  // above v. Example with r=2 and p=4: boxes 5-11 get 3-9, box 3 gets 1, box 2 gets 0, box 1 gets
  // 9+1+1=11 and box 0 gets 10.
  for (int j=p-1;j>=0;j--){
      if (q==0) q=(v+j+1); else q=q-1;
      colu[j]=q;
      }

// These replace the values set in the branches above, so the boxes show the values in colu.
opcion00=colu[0];
opcion01=colu[1];
opcion02=colu[2];
opcion03=colu[3];
opcion04=colu[4];
opcion05=colu[5];
opcion06=colu[6];
opcion07=colu[7];
opcion08=colu[8];
opcion09=colu[9];
opcion10=colu[10];
opcion11=colu[11];

}

//-----------------------------------------------------------------------------------------------------------------------------------------------

// public void stop
// Cando o Applet deixe de correr, marca o fio como nulo para que poda ser recollido polo gc (Garbaje Collector)
public void stop() {
    // run compares Thread.currentThread() with animator on each pass, so clearing it ends the loop
    // after the current sleep; the endings stop the game the same way.
    animator = null;
}

// Crea o fio da animación e arráncao.
public void start() {
    // Each start creates a new thread; a stop in between has already detached the previous one.
    animator = new Thread(this,"Ardora");
    animator.start();
}

// Neste metodo públise un repintado e despois, con sleep, dormese o fio quedando inactivo até que transcorra un tempo equivalente a delay, despois publica outro re-pintado e dormese de de novo, através disto os sucesivos repintados producense preto dos milisegundos que marca delay. O resultado obtido é unha animación
public void run() {
    long tempo = System.currentTimeMillis(); // instante de partida da animación
    while (Thread.currentThread() == animator) {
        repaint();
        try {
            // The target time advances by delay from the previous target, not from the current
            // time, so frames keep a fixed rhythm; Math.max makes the sleep 0 when a frame
            // overruns its target.
            tempo += delay;
            Thread.sleep(Math.max(0,tempo-System.currentTimeMillis()));
            }
        catch (InterruptedException e) {
                    // An interrupt also ends the loop.
                    break;
        }
        frame++;
    }
}

// Cambia o sentido da serpe segundo a frecha pulsada
private void pulsaTecla(KeyEvent e)  {

    int teclaPulsada;
    // The new direction takes effect on the next painted frame, when pintaTaboleiro moves the
    // head.
    teclaPulsada = e.getKeyCode();

    if (teclaPulsada==e.VK_RIGHT) {sentido="R"; } 
    if (teclaPulsada==e.VK_LEFT) {sentido="L"; } 
    if (teclaPulsada==e.VK_DOWN) {sentido="D"; } 
    if (teclaPulsada==e.VK_UP) {sentido="U"; } 

    }

// Esta función repinta en memoria cada vez que se chama a 'update', pra iso, chama a paintFrame. Functión imprescindible para obter un repintado sen perder á vez a imaxe que está sendo creada.
public void update(Graphics g) {
// Devolve un obxeto grafico representando a imaxe en memoria.
    offGraphics = offImage.getGraphics();
// Esta función asigna unha cor usada para debuxar textos, imaxes e formas xeométricas en modo vectorial. Basicamente pixela brocha.
    offGraphics.setColor(colorFondo);
    // Clearing the whole image first removes the previous frame, since paintFrame draws only what
    // is there now.
    offGraphics.fillRect(0, 0, anchoPantalla,altoPantalla);
//  Chama a paintFrame. Aplica un re-pintado á aplicación (mostra a imaxe corrixida ao pantallla)
    paintFrame(offGraphics);
    // Only this call draws on the screen, so each frame appears all at once.
    g.drawImage(offImage, 0,0, null);
}

// paint delega en update para pintar a partir da imaxe en memoria.
public void paint(Graphics g) {
    update(g);
}

/**
 * Draws the board, boxes, chasers and snake, then moves the snake one cell in its direction.
 * Because the move comes after the drawing, the screen shows the position before the move, and
 * paintFrame tests the cell the head has just entered.
 */
public void pintaTaboleiro(Graphics g1) {

// treis fonos de letras distintos
Font letradira = new Font("Arial", 0,15);
Font letramini = new Font("Arial", 0,10);  
Font letragorda = new Font("Arial", 0, 30);

// Pinta o fondo

g1.setColor(colorSeleccion);
// The frame and the black play area span 500 by 300 pixels, the 50 by 30 cells at aSerpe 10.
g1.fill3DRect(0,0,500,300,true);

g1.setColor(Color.black);
// Pinta o fondo
g1.fill3DRect(10,10,480,280,true);

g1.setColor(colorBoton);

// The twelve box rectangles match the cells set by activaCeldas: x 50, 200 and 350 are columns 5,
// 20 and 35, and y 50, 110, 170 and 230 are rows 5, 11, 17 and 23.
g1.fill3DRect(50,50,100,30,true);
g1.fill3DRect(50,110,100,30,true);
g1.fill3DRect(50,170,100,30,true);
g1.fill3DRect(50,230,100,30,true);
g1.fill3DRect(200,50,100,30,true);
g1.fill3DRect(200,110,100,30,true);
g1.fill3DRect(200,170,100,30,true);
g1.fill3DRect(200,230,100,30,true);
g1.fill3DRect(350,50,100,30,true);
g1.fill3DRect(350,110,100,30,true);
g1.fill3DRect(350,170,100,30,true);
g1.fill3DRect(350,230,100,30,true);

g1.setColor(colorSeleccion);

g1.drawRect(50,50,100,30);
g1.drawRect(50,110,100,30);
g1.drawRect(50,170,100,30);
g1.drawRect(50,230,100,30);
g1.drawRect(200,50,100,30);
g1.drawRect(200,110,100,30);
g1.drawRect(200,170,100,30);
g1.drawRect(200,230,100,30);
g1.drawRect(350,50,100,30);
g1.drawRect(350,110,100,30);
g1.drawRect(350,170,100,30);
g1.drawRect(350,230,100,30);

g1.setColor(colorFonte);

g1.setFont(letradira);
// Each number is drawn 10 pixels in from the left edge of its box, on a baseline 20 pixels below
// its top.
g1.drawString(String.valueOf(opcion00),60,70);
g1.drawString(String.valueOf(opcion01),210,70);
g1.drawString(String.valueOf(opcion02),360,70);
g1.drawString(String.valueOf(opcion03),60,130);
g1.drawString(String.valueOf(opcion04),210,130);
g1.drawString(String.valueOf(opcion05),360,130);
g1.drawString(String.valueOf(opcion06),60,190);
g1.drawString(String.valueOf(opcion07),210,190);
g1.drawString(String.valueOf(opcion08),360,190);
g1.drawString(String.valueOf(opcion09),60,250);
g1.drawString(String.valueOf(opcion10),210,250);
g1.drawString(String.valueOf(opcion11),360,250);

// Pinto los perseguidores y la Serpiente

g1.setColor(Color.red);
// Chaser cells are scaled to pixels by aSerpe.
g1.fillRect(posX1*aSerpe,posY1*aSerpe,aSerpe,aSerpe);

g1.setColor(Color.yellow);
g1.fillRect(posX2*aSerpe,posY2*aSerpe,aSerpe,aSerpe);

g1.setColor(colorBoton);

for (int i=0;i<10;i++)
    {
        // Cells 0 to 8 use colorBoton; the head, index 9, gets its own colour.
        if (i==9) g1.setColor(new Color(200,154,255));
        g1.fillRect(xSerpe[i]*aSerpe,ySerpe[i]*aSerpe,aSerpe,aSerpe);
    }
    // Shifting from tail to head copies cell i+1 into cell i, so the old head becomes the neck
    // before the head moves, and the body follows the head's path.
    for (int i=0;i<9;i++)
    {
        xSerpe[i]=xSerpe[i+1];
        ySerpe[i]=ySerpe[i+1];
    }

    // Only the head moves here; paintFrame deals with wall cells right after this call.
    if (sentido.compareToIgnoreCase("R")==0) xSerpe[9]=xSerpe[9]+1;
    if (sentido.compareToIgnoreCase("L")==0) xSerpe[9]=xSerpe[9]-1;
    if (sentido.compareToIgnoreCase("D")==0) ySerpe[9]=ySerpe[9]+1;
    if (sentido.compareToIgnoreCase("U")==0) ySerpe[9]=ySerpe[9]-1;

        
// Pinto la operacion

g1.setColor(Color.black);
// The operation box sits at the bottom of the side column.
g1.drawRect(marxeD,250,150,40);
g1.setColor(colorBoton);
g1.fill3DRect(marxeD+2,252,146,36,true);

g1.setColor(colorFonte);
g1.setFont(letragorda);

// Rebuilt on every frame from indice, so it follows novaConta at once.
cuenta = String.valueOf(operador1[indice])+operacion[indice]+String.valueOf(operador2[indice]);

g1.drawString (cuenta,520,280);

}

/**
 * Runs once per repaint. It moves the chasers, shows the start text until the first click, sends
 * the score to SCORM, reports mode changes, and then does the work of the current modoXogo.
 */
public void paintFrame(Graphics g) {
    // treis fonos de letras distintos
    Font normale = new Font("Arial", 0,15);
    Font mini = new Font("Arial", 0,10);  
    Font gordo = new Font("Arial", 0, 30);
    Font axuda = new Font("Arial", 0,20);
 
    // Side panels are stacked again from the top on every frame.
    profundidade=0;

    // Called before the mode check, so the chasers also wander during the start screen and the
    // endings; contacts with the snake count only in mode 0.
    movePerseguidores();

// Si é o inicio, ponmos a mensaxe de comenzar

    if (ponInicio==0) {
// Pinta o fondo

    g.setColor(colorSeleccion);
    // Start screen: mode 500 matches no branch below, so this text is all that is drawn until
    // pulsaRato.
    g.fill3DRect(0,0,500,300,true);

    g.setColor(colorBoton);
    // Pinta a área x
    g.fill3DRect(10,10,480,280,true);

    g.setColor(colorFonte);
    g.setFont (gordo) ;
    g.drawString(Ecomenzar,175,150);

    }

    if (ActScorm) {

        JSObject win=JSObject.getWindow(this);

// Xestionamos a puntuación

        if (puntuacionTotal>(-1D)) {
            // Written on every frame while ActScorm is on; the endings turn ActScorm off, which
            // stops these writes.
            fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
            win.eval("doLMSSetValue(" + fun + ")");
        }

    }

    // Actualiza información de avaliación para a aplicación que a chamou (se teña activado este traballo)

    if (modoXogo!=modoXogoAntiguo) {
        // The check compares with modoXogoAntiguo, which actualizaInformacion updates, so each
        // mode change is reported once.
        actualizaInformacion();
    }
    
     if (modoXogo==0)
     {
        // Moves the snake, so the tests below see the head's new cell.
        pintaTaboleiro(g);
        
        // Correct box: the clock gains bonificacion seconds, the score gains sumaScorm, the snake
        // restarts top-left and the next exercise is placed. The restored head sits on a free
        // cell, so the tests that follow see 0.
        if(taboleiro[xSerpe[9]][ySerpe[9]]==2){
            horaInicio+=bonificacion;
            puntuacionTotal+=sumaScorm;
            iniciaSerpe();
            // May set modoXogo to 2 when no exercise is left; activaCeldas still runs, but mode 2
            // does not draw the board.
            novaConta();
            activaCeldas();
            }

        if(taboleiro[xSerpe[9]][ySerpe[9]]==3){
            // Wrong box: one more try and one quitaScorm penalty; mode 1 then decides whether play
            // resumes or the game ends.
            retardo=espera;
            puntuacionTotal-=quitaScorm;
            intentos++;

            modoXogo=1;}
            
        // Wall: the head steps back into the play area and its direction reverses. For example,
        // moving R into column 49 puts the head back at column 48, heading L.
        if(taboleiro[xSerpe[9]][ySerpe[9]]==4){
            if (sentido.compareToIgnoreCase("R")==0) {xSerpe[9]=xSerpe[9]-1;sentido="L";}
            else if (sentido.compareToIgnoreCase("L")==0) {xSerpe[9]=xSerpe[9]+1;sentido="R";}
            else if (sentido.compareToIgnoreCase("D")==0) {ySerpe[9]=ySerpe[9]-1;sentido="U";}
            else if (sentido.compareToIgnoreCase("U")==0) {ySerpe[9]=ySerpe[9]+1;sentido="D";}
            }
            
        if (controloTempo)
            {
            int ahora=dameSegundos();
            // dameSegundos goes back to 0 at midnight, so a reading more than 12 hours before
            // horaInicio is taken as the next day. Example: horaInicio 86390 (23:59:50) and a
            // reading of 5 give 5+86400-86390 = 15 seconds elapsed.
            if (ahora<horaInicio-43200) ahora+=86400;
            // Remaining seconds are tempoXogo minus the elapsed seconds, e.g. 120 - 15 = 105.
            tempo=tempoXogo-(ahora-horaInicio);
            pintaTempo(g);
            
               // The timeout fires on the first frame where tempo is 0 or less.
               if (tempo<=0)
            {
             // Mode 5 gets espera*2 frames to cover the message and then the solution list.
             if (modoTempo==0) {retardo=espera;modoXogo=3;}
             if (modoTempo==1) {retardo=espera;modoXogo=4;}
             if (modoTempo==2) {retardo=espera*2;modoXogo=5;}
            }
    }

        // Drawn below the timer when the timer is present, using profundidade.
        pintaIntentos(g);
        
     
    }
    
    else if (modoXogo==1)
    {
    
    // A try beyond maxIntentos ends the game only when rematarIntentos is 1; otherwise every try
    // shows Merro1 and play resumes.
    if (rematarIntentos==1){
        if (intentos>maxIntentos) {
            // Reported once, because ActScorm is cleared at the end of this block, which also
            // stops the per-frame score writes.
            if (ActScorm){
                JSObject win=JSObject.getWindow(this);

// Xestionamos a puntuación tras superar os intentos
                  if (!malPtosScorm) {
                      // When malPtosScorm is false, the score is set to 0 before it is stored.
                      puntuacionTotal=0;}
                  fun="\"cmi.core.lesson_status\", \"failed\"";
                  win.eval("doLMSSetValue(" + fun + ")");
                  if (puntuacionTotal>(-1D)) {
                      fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                      win.eval("doLMSSetValue(" + fun + ")");
                  }
                  // Any location other than time, such as this attempted, makes init treat a later
                  // visit as a tries failure.
                  fun="\"cmi.core.lesson_location\", \"attempted\"";
                  win.eval("doLMSSetValue(" + fun + ")");
                  ActScorm=false;
                  }
            // retardo equals espera only on the first frame of the ending, so the sound starts
            // once.
            if (retardo==espera) lanzaSon(intentosAudio);

            // With no message the countdown is skipped, and the ending follows on this frame.
            if (EintentosMen.length()>0)
            {
                pintaMensaxe(g,EintentosMen,colorSeleccion);
                retardo=retardo-1;
            }else
            {
             if (retardo>0) retardo=0;}

         // Opens urlIntentos and stops the animation thread; setting retardo to -1 keeps a later
         // paint from opening the URL again.
         if (retardo==0) {  lanzaURL(urlIntentos,destinoIntentos);animator=null;retardo=-1;}
        }
        else{
            // Not yet past the limit: play resumes after Merro1.
            if (retardo==espera) lanzaSon(erroAudio);

            if (Merro1.length()>0)
            {
                pintaMensaxe(g,Merro1,colorSeleccion);
                retardo=retardo-1;
            }else
            {
             retardo=0;}
         // Opens urlErro if one is set, then rebuilds the snake and a new random box layout for
         // the same exercise and returns to play; intentos is kept.
         if (retardo==0) {  lanzaURL(urlErro,destinoErro);iniciaSerpe();activaCeldas();modoXogo=0;}
        }
    } else{
            // Same resume path as above, used when tries never end the game.
            if (retardo==espera) lanzaSon(erroAudio);

            if (Merro1.length()>0)
            {
                pintaMensaxe(g,Merro1,colorSeleccion);

                retardo=retardo-1;
            }else
            {
             retardo=0;}
         if (retardo==0) {  lanzaURL(urlErro,destinoErro);iniciaSerpe();activaCeldas();modoXogo=0;}
          }

    }

    else if (modoXogo==2)
    {
// Peche da aplicacion correcta (modoXogo=2)
    if (ActScorm){
        // Reports completion once, then turns reporting off.
        JSObject win=JSObject.getWindow(this);
      // Xestionamos a puntuación si acertaron
          if (!benPtosScorm) {
              // When benPtosScorm is false, the fixed benPuntuaScorm replaces the earned score.
              puntuacionTotal=benPuntuaScorm;
          }
          fun="\"cmi.core.lesson_status\", \"completed\"";
          win.eval("doLMSSetValue(" + fun + ")");
          if (puntuacionTotal>(-1D)) {
              fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
              win.eval("doLMSSetValue(" + fun + ")");
          }
          ActScorm=false;
    }
    // The success sound plays on the first frame of the ending.
    if (retardo==espera) lanzaSon(felicitacionAudio);
    if (Ecorrecto.length()>0)
    {
     // offGraphics is the g that update passed in, so this draws on the same image.
     pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
     retardo=retardo-1;
    }else
    {
     // With no message, the ending follows on this frame.
     if (retardo>0) retardo=0;}
    // tempoInicio changes meaning here, from the start instant to the elapsed milliseconds, before
    // pintaResumen shows it. This runs once: retardo is set below 0 at the same time.
    if (retardo==0) {  lanzaURL(urlFelicitacion,destinoFelicitacion);if (porResumo){tempoInicio=System.currentTimeMillis()-tempoInicio;pintaResumen(g);}animator=null;retardo=-1;}
    }

    else if (modoXogo==3)
    {
    // Time ran out with modoTempo 0: reports failure with the location time, so init can replay
    // this ending on a later visit.
    if (ActScorm){
        JSObject win=JSObject.getWindow(this);
      // Xestionamos a puntuación tras superar o tempo
          if (!malPtosScorm) {
              puntuacionTotal=0;
          }
          fun="\"cmi.core.lesson_status\", \"failed\"";
          win.eval("doLMSSetValue(" + fun + ")");
          if (puntuacionTotal>(-1D)) {
              fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
              win.eval("doLMSSetValue(" + fun + ")");
          }
          fun="\"cmi.core.lesson_location\", \"time\"";
          win.eval("doLMSSetValue(" + fun + ")");
          ActScorm=false;
          }
          // The timeout sound plays on the first frame of the ending.
          if (retardo==espera) lanzaSon(tempoAudio);

     if (EtempoKO.length()>0)
        {
         pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
         retardo=retardo-1;
        }else
        {
         if (retardo>0) retardo=0;}

     // Opens urlTempo and stops the thread.
     if (retardo==0) {  lanzaURL(urlTempo,destinoTempo);animator=null;retardo=-1;}
    }

    else if (modoXogo==4)
    {
          // Timeout that restarts play; no status is reported to SCORM in this branch.
          if (retardo==espera) lanzaSon(tempoAudio);

     if (EtempoKO.length()>0)
        {
         pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
         retardo=retardo-1;
        }else
        {
         retardo=0;}

     // After the message, play resumes with a fresh clock starting now, while the snake, the
     // exercise and the tries carry on.
     if (retardo==0) {  lanzaURL(urlTempo,destinoTempo);modoXogo=0;tempo=tempoInicial;horaInicio=dameSegundos();
      }
    }

    else if (modoXogo==5)
    {
      // Reports failure as mode 3 does, before the solution is shown.
      if (ActScorm){
        JSObject win=JSObject.getWindow(this);
  // Xestionamos a puntuación tras superar o tempo con rematación con solución
          if (!malPtosScorm) {
              puntuacionTotal=0;
          }
          fun="\"cmi.core.lesson_status\", \"failed\"";
          win.eval("doLMSSetValue(" + fun + ")");
          if (puntuacionTotal>(-1D)) {
              fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
              win.eval("doLMSSetValue(" + fun + ")");
          }
          fun="\"cmi.core.lesson_location\", \"time\"";
          win.eval("doLMSSetValue(" + fun + ")");
          ActScorm=false;
          }

     if (retardo==espera*2) lanzaSon(tempoAudio);
     // Two phases over espera*2 frames: while retardo is above espera the message shows, then
     // pintaSolucion lists every exercise until retardo reaches 0. With espera 30, frames 60 to 31
     // show the message and frames 30 to 1 the solution. With no message, retardo drops straight
     // to 0 and the list is drawn for one frame before the URL opens.
     if (retardo>espera)
       if (EtempoKO.length()>0)
        {
         pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
         retardo=retardo-1;
        }else
        {
         retardo=0;}
     else
         {
          if (retardo>0) retardo=retardo-1;
          // Redrawn over the cleared image on each frame, so the list stays up while the countdown
          // runs.
          pintaSolucion(g);
          if (retardo==0) {  lanzaURL(urlTempo,destinoTempo);animator=null;retardo=-1;}
         }
    }

    

}

public void pintaSolucion(Graphics g)
{
    // treis fonos de letras distintos
    Font normale = new Font("Arial", 0,15);
    Font mini = new Font("Arial", 0,10);  
    Font gordo = new Font("Arial", 0, 30);
    Font axuda = new Font("Arial", 0, 20);
    // Pinta o fondo
    
    g.setColor(colorFondo);
    g.fillRect(0,0,anchoPantalla,altoPantalla);

    g.setColor(colorFonte);
    
    g.setFont(axuda);

    for (int i=0;i<8;i++) g.drawString(todos [i],10 , 50+20*(i+1));
    for (int i=8;i<16;i++) g.drawString(todos [i],200 , 50+20*(i-7));
     
    
}

private void moveRato(MouseEvent e) {

       
}

//-----------------------------------------------------------------------------------------------------------------------------------------------

// pulsaRato

private void pulsaRato(MouseEvent e)  {

    // Only the first press acts: it removes the start screen and starts the clock. A mode set by
    // init from stored SCORM data is kept, since only mode 500 becomes play.
    if (ponInicio==0){
        ponInicio=1;
        if (modoXogo==500) modoXogo=0;
        // The time limit counts from this click, not from init.
        horaInicio=dameSegundos();
      }

}


/**
 * Draws the timer panel at the top of the side column as a dial whose filled arc shrinks with the
 * remaining time, then moves profundidade below it.
 */
public void pintaTempo(Graphics g) {

    profundidade=0;

    Graphics2D g2 = (Graphics2D) g;  

    // The gradient runs along a vertical line from white at y 70 to colorSeleccion at y 0, shading
    // the arc.
    GradientPaint degr= new GradientPaint(marxeD+40 , 70, Color.white, marxeD+40 , 0, colorSeleccion);   

    Font normale = new Font("Arial", 0,10);

    Font helv12 = new Font("Helvetica", Font.PLAIN, 12);

    // Arc size in degrees is tempo*360/tempoInicial; for example, 30 seconds left of 120 gives 90,
    // a quarter disc.
    int x2=(tempo*360)/tempoInicial;

    // Pinta o fondo
    
    g.setColor(Color.black);
    g.drawRect(marxeD,profundidade,80,90);

    g.setColor(colorBoton);
    g.fill3DRect(marxeD+2,profundidade + 2,76,86,true);
    
    g.setColor(Color.black);    
    g.fillOval(marxeD+10,profundidade + 19,60,60);  

    g2.setColor(Color.white);
    g2.drawArc(marxeD+10,profundidade + 19,60,60,0,360);

    g2.setPaint(degr);
    // The arc is inset 4 pixels inside the white ring; in Java's arc methods angle 0 is the 3
    // o'clock position, and positive angles run counter-clockwise.
    g2.fillArc(marxeD+10+4,profundidade + 19+4,60-8,60-8,0,x2);

   g.setColor(colorFonte);
   g.setFont(normale);
   g.drawString(Etempo,marxeD+4,profundidade + 14);
   g.setFont(helv12);

  // The panel is 90 pixels high; adding 95 leaves a 5 pixel gap above the tries panel.
  profundidade=profundidade+95;

}

/**
 * Moves each chaser one cell per call in its current direction when the next cell is free, picks
 * new directions at random, and then turns any contact with the snake into a try.
 */
public void movePerseguidores()
{

int aleatorio;

forzaSorteo++;

if (forzaSorteo==20) {

                     
                     // random()*4 gives 0 to 3, so each of the four directions has equal odds.
                     aleatorio=(int)(m.random()*4);
                      
                      if (aleatorio==0) sent1="L";
                      if (aleatorio==1) sent1="U";
                      if (aleatorio==2) sent1="D";
                      if (aleatorio==3) sent1="R";
                      forzaSorteo=0;
                      }

// Five frames before the first chaser's redraw, so the two chasers never redraw on the same frame.
if (forzaSorteo==15) {

                    
                      aleatorio=(int)(m.random()*4);
                      
                      if (aleatorio==0) sent2="L";
                      if (aleatorio==1) sent2="U";
                      if (aleatorio==2) sent2="D";
                      if (aleatorio==3) sent2="R";
                      }

// The four direction tests run in order, so a chaser turned by one test can still move in this
// call if its new direction is tested later. A chaser blocked going R moves in its new direction
// within this call, while a turn made by the U test takes effect on the next call.
if (sent1.compareToIgnoreCase("R")==0)
  { 
  // Only free cells (0) are entered, so chasers never enter walls or answer boxes and never leave
  // the board.
  if (taboleiro[posX1+1][posY1]==0) posX1++;
    else
    {
    // random()*2 gives 0 or 1, so a blocked chaser takes one of the first two directions listed.
    aleatorio=(int)(m.random()*2);
    if (aleatorio==0) sent1="L";
    if (aleatorio==1) sent1="U";
    if (aleatorio==2) sent1="D";
    }
  }

if (sent1.compareToIgnoreCase("L")==0)
  { 
  if (taboleiro[posX1-1][posY1]==0) posX1--;
    else
    {
    aleatorio=(int)(m.random()*2);
    if (aleatorio==0) sent1="R";
    if (aleatorio==1) sent1="U";
    if (aleatorio==2) sent1="D";
    }
  }

if (sent1.compareToIgnoreCase("D")==0)
  { 
  if (taboleiro[posX1][posY1+1]==0) posY1++;
    else
    {
    aleatorio=(int)(m.random()*2);
    if (aleatorio==0) sent1="R";
    if (aleatorio==1) sent1="U";
    if (aleatorio==2) sent1="L";
    }
  }    

if (sent1.compareToIgnoreCase("U")==0)
  { 
  if (taboleiro[posX1][posY1-1]==0) posY1--;
    else
    {
    aleatorio=(int)(m.random()*2);
    if (aleatorio==0) sent1="R";
    if (aleatorio==1) sent1="D";
    if (aleatorio==2) sent1="L";
    }
  }  


// Persiguidor2

if (sent2.compareToIgnoreCase("R")==0)
  { 
  // The second chaser follows the same rules, with its own position and direction.
  if (taboleiro[posX2+1][posY2]==0) posX2++;
    else
    {
    aleatorio=(int)(m.random()*2);
    if (aleatorio==0) sent2="L";
    if (aleatorio==1) sent2="U";
    if (aleatorio==2) sent2="D";
    }
  }

if (sent2.compareToIgnoreCase("L")==0)
  { 
  if (taboleiro[posX2-1][posY2]==0) posX2--;
    else
    {
    aleatorio=(int)(m.random()*2);
    if (aleatorio==0) sent2="R";
    if (aleatorio==1) sent2="U";
    if (aleatorio==2) sent2="D";
    }
  }

if (sent2.compareToIgnoreCase("D")==0)
  { 
  if (taboleiro[posX2][posY2+1]==0) posY2++;
    else
    {
    aleatorio=(int)(m.random()*2);
    if (aleatorio==0) sent2="R";
    if (aleatorio==1) sent2="U";
    if (aleatorio==2) sent2="L";
    }
  }    

if (sent2.compareToIgnoreCase("U")==0)
  { 
  if (taboleiro[posX2][posY2-1]==0) posY2--;
    else
    {
    aleatorio=(int)(m.random()*2);
    if (aleatorio==0) sent2="R";
    if (aleatorio==1) sent2="D";
    if (aleatorio==2) sent2="L";
    }
  }  

// comprobacion de choque con la serpiente

for (int i=0;i<10;i++)
    {
    // Each snake cell is checked, using the positions left by the previous frame's move. Because
    // of the modoXogo==0 test, the first hit switches to mode 1 and any further hit in the same
    // frame is ignored, so one frame costs at most one try.
    if ((xSerpe[i]==posX1) && (ySerpe[i]==posY1) && (modoXogo==0)) 
        {
        retardo=espera;
        intentos++;
        modoXogo=1;
        }
    if ((xSerpe[i]==posX2) && (ySerpe[i]==posY2) && (modoXogo==0)) 
        {
        retardo=espera;
        intentos++;
        modoXogo=1;
        }
    }

}

/**
 * Draws the tries counter in the side column at profundidade when modoIntentos is 1, then moves
 * profundidade 75 pixels down.
 */
public void pintaIntentos(Graphics g) {

    Font normale = new Font("Arial", 0,15);
    Font mini = new Font("Arial", 0,10);
    Font gordo = new Font("Arial", 0, 32);

    // Without the timer panel, the counter goes to the top of the column.
    if (controloTempo==false) profundidade=0;

    if (modoIntentos==1){

        g.setColor(Color.black);
        g.drawRect(marxeD,profundidade,80,70);

        g.setColor(colorBoton);
        g.fill3DRect(marxeD+2,profundidade + 2,76,66,true);

        g.setColor(Color.white);

        g.drawLine(marxeD+6,profundidade + 18,marxeD+6+66,profundidade + 18);

        g.fill3DRect(marxeD+6,profundidade + 22,69,43,true);

        g.setColor(colorFonte);
         
        g.setFont(mini);
        g.drawString(Eintentos,marxeD+4,profundidade + 14);

        g.setFont(gordo);  
        
        g.setColor(new Color(0,0,0));

        // intentos is drawn in black, in the 32 point font, inside the white inner box.
        g.drawString(String.valueOf(intentos),marxeD+18,profundidade + 58);

        profundidade=profundidade + 70 + 5;
        }

}   

/**
 * Draws Cadea in a framed box whose top is at altoPantalla/2-50. The text goes on one centred line
 * when it fits; otherwise it is wrapped at spaces into lines no wider than anchoPantalla-70.
 */
public void pintaMensaxe(Graphics g, String Cadea, Color Cor){

    g.setFont(new Font("Arial", 0, tamaFonteMen));
    int xmin=1000;
    char espazo=32;
    int maxLanchoLetreiro=0;
    // Top of the message box, 50 pixels above the vertical centre: 125 for the default height of
    // 350.
    int yTexto=altoPantalla/2-50;
    String linea="";
    String palabra="";
    // The line spacing below uses tamaFonteAct, so it is set to the message font size here.
    tamaFonteAct=tamaFonteMen;

    // One line when the text is narrower than the screen width minus 50 pixels.
    if  (g.getFontMetrics().stringWidth(Cadea)<(anchoPantalla-50)) {

        g.setColor(Cor);
        // Outer box in Cor, 10 pixels wider than the text on each side and tamaFonteMen+20 high.
        // For example, text 300 pixels wide on a 700 pixel screen gives x 190 and width 320.
        g.fillRect(anchoPantalla/2-g.getFontMetrics().stringWidth(Cadea)/2-10,altoPantalla/2-50,g.getFontMetrics().stringWidth(Cadea)+20,tamaFonteMen+20); 
      
        g.setColor(colorFonte);
        g.drawRect(anchoPantalla/2-g.getFontMetrics().stringWidth(Cadea)/2-10,altoPantalla/2-50,g.getFontMetrics().stringWidth(Cadea)+20,tamaFonteMen+20); 
           
        g.setColor(colorFondo);
        // Inner box 5 pixels inside the outer one, in the background colour, which leaves a 5
        // pixel border in Cor.
        g.fillRect(anchoPantalla/2-g.getFontMetrics().stringWidth(Cadea)/2-10+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(Cadea)+10,tamaFonteMen+10); 
      
        g.setColor(colorFonte);
        g.drawRect(anchoPantalla/2-g.getFontMetrics().stringWidth(Cadea)/2-10+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(Cadea)+10,tamaFonteMen+10); 
     
        // Text starts 3 pixels right of the centred position, with its baseline tamaFonteMen+10
        // below the box top.
        g.drawString(Cadea,anchoPantalla/2-g.getFontMetrics().stringWidth(Cadea)/2+3,altoPantalla/2-50+tamaFonteMen+10);
    
    } else 
    {
       // Mensaxe longa: calcúlase o ancho das liñas e escríbese en varias liñas
       g.setColor(colorFonte);
       // Long message, first pass: splits the text at spaces. Wherever adding the next word would
       // pass anchoPantalla-70, it records the leftmost centred x of the current line in xmin and
       // that line's width plus 20 in maxLanchoLetreiro.
       for (int pos = 0; pos < Cadea.length(); pos++) {     
           palabra="";
           // The inner loop gathers one word and stops on the space; the for loop's increment then
           // skips that space.
           while (pos < Cadea.length() && Cadea.charAt(pos)!=espazo) {
               palabra=palabra+Cadea.charAt(pos);
               pos=pos+1;}
           if (g.getFontMetrics().stringWidth(linea)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra)+0>anchoPantalla-70) {
               if (anchoPantalla/2-g.getFontMetrics().stringWidth(linea)/2-10<xmin) xmin=anchoPantalla/2-g.getFontMetrics().stringWidth(linea)/2-10;
               if (g.getFontMetrics().stringWidth(linea)+20>maxLanchoLetreiro) maxLanchoLetreiro=g.getFontMetrics().stringWidth(linea)+20;
           } else linea=linea+" "+palabra;
        }

      // The second pass draws the wrapped lines; each new line moves yTexto down by the font size
      // plus 10.
      linea="";
      g.setColor(colorFonte);
      for (int pos = 0; pos < Cadea.length(); pos++) {     
          palabra="";
          while (pos < Cadea.length() && Cadea.charAt(pos)!=espazo) {
              palabra=palabra+Cadea.charAt(pos);
              pos=pos+1;}

          if (g.getFontMetrics().stringWidth(linea)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra)+0>anchoPantalla-70) {
              yTexto=yTexto+tamaFonteAct+10;
              g.setColor(colorFondo);
              g.setColor(colorFonte);
              g.drawString(linea,xmin+10,yTexto);
              linea=palabra;  
          } else linea=linea+" "+palabra;
        }
      // The last line is drawn after the loop, because the loop only draws a line when the next
      // word does not fit.
      yTexto=yTexto+tamaFonteAct+10;
      g.drawString(linea,xmin+10,yTexto);

      // Ponemos a caixa baixo
      yTexto=yTexto+10;
      // The first two passes only size the box: this fill covers the text they drew, and the two
      // passes below repeat the same layout and draw the text again on top.
      g.setColor(colorFondo);
      g.fillRect(xmin,altoPantalla/2-50,maxLanchoLetreiro,yTexto-(altoPantalla/2-50));

      // Re-escribo o relevo
      xmin=1000;
      // Resets the state so the second measurement starts as the first one did.
      maxLanchoLetreiro=0;
      yTexto=altoPantalla/2-50;
      char espazo2=32;
      linea="";
      palabra="";

      g.setColor(colorFonte);
      for (int pos = 0; pos < Cadea.length(); pos++) {     
          palabra="";
          while (pos < Cadea.length() && Cadea.charAt(pos)!=espazo2) {
              palabra=palabra+Cadea.charAt(pos);
              pos=pos+1;}
          if (g.getFontMetrics().stringWidth(linea)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra)+0>anchoPantalla-70) {
              if (anchoPantalla/2-g.getFontMetrics().stringWidth(linea)/2-10<xmin) xmin=anchoPantalla/2-g.getFontMetrics().stringWidth(linea)/2-10;
              if (g.getFontMetrics().stringWidth(linea)+20>maxLanchoLetreiro) maxLanchoLetreiro=g.getFontMetrics().stringWidth(linea)+20;
           } else linea=linea+" "+palabra;
        }

      linea="";
      g.setColor(colorFonte);
      for (int pos = 0; pos < Cadea.length(); pos++) {     
          palabra="";
          while (pos < Cadea.length() && Cadea.charAt(pos)!=espazo2) {
              palabra=palabra+Cadea.charAt(pos);
              pos=pos+1;
          }
          if (g.getFontMetrics().stringWidth(linea)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra)+0>anchoPantalla-70) {
              yTexto=yTexto+tamaFonteAct+10;
              g.setColor(colorFondo);
              g.setColor(colorFonte);
              g.drawString(linea,xmin+10,yTexto);
              linea=palabra;
              }
          else linea=linea+" "+palabra;
        }
      // yTexto now ends 10 pixels below the last line, which is the bottom of the frame drawn
      // next.
      yTexto=yTexto+tamaFonteAct+10;
      g.drawString(linea,xmin+10,yTexto);
      // Ponemos a caixa
      yTexto=yTexto+10;
      // Light grey strips offset 2 pixels along the bottom and right edges form a shadow; then a 5
      // pixel border in Cor and two thin outlines in colorFonte frame the text.
      g.setColor(Color.LIGHT_GRAY);
      g.fillRect(xmin+2,yTexto-5+2,maxLanchoLetreiro,5);
      g.fillRect(xmin+maxLanchoLetreiro-5+2,altoPantalla/2-50+2,5,yTexto-(altoPantalla/2-50));
      g.setColor(Cor);
      g.fillRect(xmin,altoPantalla/2-50,maxLanchoLetreiro,5);
      g.fillRect(xmin,altoPantalla/2-50,5,yTexto-(altoPantalla/2-50));
      g.fillRect(xmin,yTexto-5,maxLanchoLetreiro,5);
      g.fillRect(xmin+maxLanchoLetreiro-5,altoPantalla/2-50,5,yTexto-(altoPantalla/2-50));

      g.setColor(colorFonte);
      g.drawRect(xmin,altoPantalla/2-50,maxLanchoLetreiro,yTexto-(altoPantalla/2-50));
      g.drawRect(xmin+5,altoPantalla/2-50+5,maxLanchoLetreiro-10,yTexto-(altoPantalla/2-50)-10);  
    }
    
} 

//-----------------------------------------------------------------------------------------------------------------------------------------------

// Lanza o son
public void lanzaSon(String audio) {
        // The name is looked up through the class loader, so it is relative to the root of the
        // class path, not to the page.
        if (audio.length()>0) {
                AudioClip a=getAudioClip(getClass().getClassLoader().getResource(audio),audio);
                a.play();
        }
}

// Fai o chamamento á URL correcta (relativa ou absoluta) ou á función javascript
public void lanzaURL(String url,int destino) {
    // Does nothing for an empty url. A jsA or jsR prefix, matched without regard to case, calls
    // the page's avanza() or recarga() instead of navigating.
    URL u=null;
    AppletContext navegador=getAppletContext();
    if (url.length() >0){
        // Hai ruta, chamamos
        if (url.regionMatches(true,0,"jsA",0,3) || url.regionMatches(true,0,"jsR",0,3)) {
            // En javascript
            JSObject win = JSObject.getWindow(this);
            
            // Obtén o obxeto 'document', obxeto DOM arriba
	    JSObject doc = (JSObject) win.getMember("document");
	    
            // Agora o 'location' do 'document'
	    JSObject loc = (JSObject) doc.getMember("location");
            
            // Only the first three characters are compared, so anything after the prefix is
            // ignored.
            if (url.substring(0,3).equalsIgnoreCase("jsA")) win.eval("avanza()");
            if (url.substring(0,3).equalsIgnoreCase("jsR")) win.eval("recarga()");

        } else {

            try {
                // Se a URL ven completa non fai falta añadirlle a ruta local
                if (!url.startsWith("http://") && !url.startsWith("https://")) u=new URL(getCodeBase()+url);
                else u=new URL(url);
            } catch (MalformedURLException e) {
                // A malformed address only shows a status message; u stays null and nothing opens.
                showStatus("URL error: "+url);
            }
            if (u!=null) {
                // Abrir nova xanela en HTML
                if (destino==0) navegador.showDocument(u,"_blank");
                // Mostrar na mesma xanela
                if (destino==1) navegador.showDocument(u,"_self");
                // destino 0 opens a new window, 1 the same frame and 2 the parent frame; other
                // values open nothing.
                if (destino==2) navegador.showDocument(u,"_parent");
            }
        }
    }
}

/**
 * Clears the screen and writes the summary: the Eresumo title, the tries, and the seconds since
 * the applet object was created.
 */
public void pintaResumen(Graphics g) {
      
     g.setColor(colorFondo);
     g.fillRect(0,0,anchoPantalla,altoPantalla);

     Font normale = new Font("Arial", 0,24);
     Font mini= new Font("Arial", 0,16);
     
     g.setColor(colorFonte);
     g.setFont(normale);
     g.setColor(colorSeleccion);
     g.drawString(Eresumo,20,30);
     g.setFont(mini);
     g.setColor(colorFonte);
     g.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
     // Here tempoInicio holds elapsed milliseconds, set just before in paintFrame. Dividing the
     // double by 1000 keeps the fraction, so 83500 shows as 83.5 seg.
     g.drawString(Etempo+" "+ String.valueOf(tempoInicio/1000)+" seg.",20,70); 
    
    }
    
//-----------------------------------------------------------------------------------------------------------------------------------------------

// Función para avaliación cara a plataformas, se haiAvaliacion está activo

public void actualizaInformacion() {

    // Sends the page, through actualizaInfoAct, the truncated score, the tries and a state word
    // for modoXogo: exec for 0, erro for 1, ok for 2 and temp for any mode above 2.
    if (haiAvaliacion) {
            JSObject win=JSObject.getWindow(this);
            String estado="ini";
            if (modoXogo==0) estado="exec";
            if (modoXogo==1) estado="erro";
            if (modoXogo==2) estado="ok";
            if (modoXogo>2) estado="temp";
            // The cast truncates toward zero: 7.9 becomes 7 and -2.5 becomes -2.
            int puntos=(int)puntuacionTotal;
            win.eval("actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+estado+"\")");
    }
    // Updated even without evaluation, so paintFrame's change check stays quiet until the next
    // change.
    modoXogoAntiguo=modoXogo;
}

//-----------------------------------------------------------------------------------------------------------------------------------------------
// Devolve en segundos a hora do día (hora por 3600 máis minutos por 60 máis segundos)
//-----------------------------------------------------------------------------------------------------------------------------------------------

public int dameSegundos() {
      // Seconds since local midnight, from 0 to 86399. For example, 14:05:09 gives 50400+300+9 =
      // 50709. The value goes back to 0 at midnight, which paintFrame allows for.
      Calendar c=Calendar.getInstance();
      return c.get(Calendar.HOUR_OF_DAY)*3600+c.get(Calendar.MINUTE)*60+c.get(Calendar.SECOND);
}

}
