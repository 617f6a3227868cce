/*
 * Runs a pair-matching memory game as a Swing applet on a 4×4 grid of cards, and can report
 * progress to a SCORM LMS and to an evaluation page through JavaScript calls in the host page.
 * init loads parametros.cfg through cargaParametros, which reads the two word lists and places
 * them at random cells. It then restores or opens the SCORM attempt and builds the panel that
 * receives mouse events. start launches a thread that calls repaint every delay milliseconds, and
 * each update clears a back buffer and lets paintFrame advance a state machine keyed by modoXogo
 * (play, review, success and the timeout variants). Clicks handled in pulsaRato change the shared
 * grids and mode flags, and paintFrame then animates and resolves those changes on later frames.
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
 * Silences the deprecation warnings raised by the applet API, resize and Thread.stop used below.
 */
@SuppressWarnings("deprecation")
public class ArdoraRmemoria extends JApplet implements Runnable
{

    /**
     * ActScorm turns on every LMS call and comes from the CheckScorm line. The end states set it
     * back to false after writing a final lesson status, so that report is sent once.
     */
    boolean ActScorm = false;
    /**
     * sumaScorm is added for each matched pair and quitaScorm is subtracted for each mismatched
     * pair. puntuacionTotal is the running score, and paintFrame pushes it to the LMS on every
     * frame while it is above -1.
     */
    double  sumaScorm = 0.0d, quitaScorm = 0.0d, puntuacionTotal = 0.0d;
    /**
     * When false, an attempt the LMS already marks completed is reopened in review mode with its
     * stored score instead of being replayed.
     */
    boolean facerSiFeitaScorm = true;
    /**
     * When false, a win replaces the running score with benPuntuaScorm before it is reported.
     */
    boolean benPtosScorm = true;
    double  benPuntuaScorm = 0.0d;
    /**
     * When false, an attempt the LMS marks failed is reopened in review mode with its stored score
     * instead of being replayed.
     */
    boolean facerSiErroScorm = true;
    /**
     * When false, a timeout failure forces the reported score to 0.
     */
    boolean malPtosScorm = true;
    String  fun;

    String estado = "";

    /**
     * Frame period in milliseconds for the animator loop. Both cargaParametros and NovoXogo set it
     * to 100, which gives about ten frames a second.
     */
    int delay;

    int frame = 0;
    /**
     * Back buffer for double buffering. update fetches offGraphics again on each frame and passes
     * it to paintFrame, so the pintaMensaxe calls that name offGraphics draw into the same frame
     * as g.
     */
    Image offImage;
    Graphics offGraphics;

    String Eacertos, Epuntos, Evolve;
    /**
     * intentos counts accepted clicks, acertos counts matched pairs, and cantos is the number of
     * words in the first list. The game is won when acertos reaches cantos.
     */
    int    intentos = 0, acertos = 0, cantos = 0;

    /**
     * Vertical offset used while drawing the clock widget in pintaTempo.
     */
    int     profundidade;
    /**
     * Remaining seconds, recomputed on each play frame from the wall clock.
     */
    int     tempo;
    /**
     * Selects what a timeout does: 0 shows a message and ends, 1 shows a message and restarts the
     * clock, and 2 shows the solution, then the message, and ends.
     */
    int     modoTempo = 1;
    int     modoIntentos = 1;
    boolean controloTempo;
    /**
     * Never assigned. Calling the static Math.random through this null reference is legal Java and
     * does not throw.
     */
    Math    matematicas;

    /**
     * celdaX/celdaY hold the first card revealed in the current turn, and celdaX2/celdaY2 hold the
     * second card when it mismatches. acerto 1 tells paintFrame to turn both cards face down when
     * the reveal animation ends.
     */
    int      celdaX, celdaY, celdaX2, celdaY2, acerto = 0;
    /**
     * All three 4×4 grids are indexed [column][row]. palabras holds each cell's text, solucion
     * holds the cell's pair index as a string and becomes "*" once the pair is matched, and dibuxa
     * holds "D" for face-up cards. "*" marks an empty or inactive cell in every grid.
     */
    String[][] palabras, solucion, dibuxa;
    /**
     * Parallel lists: entry i of palabrasE and entry i of palabrasD form pair i. "" marks an
     * unused slot.
     */
    String[]   palabrasD, palabrasE;

    /**
     * The thread that currently owns the render loop. run keeps looping only while it is this
     * thread, so replacing or nulling the field ends the loop.
     */
    Thread animator;
    /**
     * The cell being revealed, and how many pixels of its cover have already been withdrawn.
     */
    int    animacionX = 0;
    int    animacionY = 0;
    int    indiceAnimacion = 0;
    /**
     * Pair index of the first face-up card in the current turn; 100 means no card is chosen yet.
     */
    int    elexido = 100;
    /**
     * 0 means the game waits for clicks. 1 means a reveal animation is running, and pulsaRato
     * ignores clicks until paintFrame sets it back to 0.
     */
    int    modoPantalla = 0;

    private JPanel Base;


    protected static final Cursor CURSOR_HAND    = new Cursor(Cursor.HAND_CURSOR);
    protected static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);

    /**
     * Default applet size in pixels. The PantaX and PantaY lines in the config replace these
     * values.
     */
    static     int anchoPantalla = 700;
    static     int altoPantalla  = 350;
    int  fondoR, fondoG, fondoB, seleccionR, seleccionG, seleccionB;
    int  botonR, botonG, botonB, fonteR, fonteG, fonteB;
    Color  colorFondo, colorSeleccion, colorBoton, colorFonte;
    /**
     * Font sizes in points. The config gives a single digit d, and the size is 10 + 2·d.
     */
    int    tamaFonteAct, tamaFonteMen;
    String EtempoKO, EintentosMen, Merro1;
    String urlFelicitacion, urlTempo, urlErro, urlIntentos;
    /**
     * Link targets used by lanzaURL: 0 opens a new window, 1 the same frame, 2 the parent frame.
     */
    int          destinoFelicitacion, destinoTempo, destinoErro, destinoIntentos;

    String Epalabras, Edefinicions, Eresumo, Etempo, Eintentos;
    String Emensaxe, Eaceptar, Ecorrecto;
    /**
     * bonificacion is the number of seconds added to the clock for each matched pair. tempoInicial
     * is the full time limit and is used to scale the clock dial.
     */
    int    rematarIntentos, tempoInicial, bonificacion;
    boolean porResumo = false;
    /**
     * modoXogo values: 0 play, 1 review after too many attempts (draws nothing), 2 success, 3
     * timeout then end, 4 timeout then restart, 5 timeout with solution then end, 9 finished.
     */
    int ModoSolucion, maxIntentos, modoXogo = 0;
    /**
     * Milliseconds at construction. On success it is replaced by the elapsed milliseconds that
     * pintaResumen shows.
     */
    double tempoInicio = System.currentTimeMillis();
    /**
     * retardo counts the frames left for an end-of-game message, and espera is the configured
     * length from TempoMensa. For example, espera 30 at delay 100 keeps a message up for about 3
     * seconds.
     */
    int    retardo = 3, espera = 30;
    /**
     * Left x of the 80-pixel clock widget; at 630 it ends at 710.
     */
    int    marxeD = 630;
    boolean pinto = true;
    int     MayusMin = 0;

    /**
     * Audio file names, resolved against the code base. An empty name means no sound.
     */
    String felicitacionAudio = "", tempoAudio = "", intentosAudio = "", erroAudio = "";

    /**
     * The last mode reported by actualizaInformacion, so paintFrame notices each mode change once.
     */
    int     modoXogoAntiguo = 0;
    boolean haiAvaliacion   = false;
    /**
     * Configured time limit in seconds, measured from horaInicio.
     */
    int     tempoXogo       = 0;
    /**
     * Seconds since midnight when the current timing period began. Each matched pair moves it
     * forward by bonificacion.
     */
    int horaInicio;

    /**
     * Called by the applet runtime before start. It sets up the grids, loads the config, resolves
     * the SCORM attempt state and only then builds the panel and back buffer, because the size and
     * flags come from the config.
     */
    public void init()
    {
        System.gc();

        // Starts the game clock; paintFrame subtracts this from the current second of the day to
        // get the elapsed time.
        horaInicio = dameSegundos();

        // Fallback limit of 360 seconds, used when the config has no TempoInicial line.
        tempo = 360;

        palabras = new String[4][4];
        solucion = new String[4][4];
	dibuxa = new String[4][4];
        palabrasD = new String[8];
        palabrasE = new String[8];
        // Every cell starts as the same "*" literal that the != "*" checks elsewhere compare
        // against.
        for (int x = 0; x<4 ; x++)
            for (int y = 0; y<4 ; y++)
            {
                palabras[x][y] = "*";
                solucion[x][y] = "*";
                dibuxa[x][y] = "*";
            }
        // An empty string marks a word slot that the config did not fill.
        for (int x = 0; x<8 ; x++)
        {
            palabrasD[x] = "";
            palabrasE[x] = "";
        }


        // Must run before the SCORM block and before resize, because it sets ActScorm, the facer
        // flags and the applet size.
        cargaParametros();  /* Carga parametros.cfg */

        //GESTION SCORM

        if (ActScorm)
        {
            // Requires the host page to define doLMSSetValue and doLMSGetValue; every LMS exchange
            // below goes through eval.
            JSObject win = JSObject.getWindow(this);

            // Clears cmi.core.exit at the start of every session.
            fun = "\"cmi.core.exit\", \"\"";
            win.eval("doLMSSetValue(" + fun + ")");

            // Vemos si o 'lesson_status' está marcado como completado
            if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed"))
            {
                // Completed attempt: review mode 2 shows the success path with the stored score.
                // Otherwise the activity is replayed from a score of 0.
                if (!facerSiFeitaScorm)
                {
                    // A actividade xa foi realizada, polo que
                    // obtemos a puntuación anterior e facemos unha revisión
                    fun = "\"cmi.core.score.raw\"";
                    // parseDouble throws NumberFormatException if the LMS returns a non-numeric
                    // score.
                    puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                    // Poñemos o xogo en modo revisión
                    modoXogo = 2;
                } else
                {
                    // A práctica acabou - inicializamos a puntuación a cero
                    puntuacionTotal = 0.0d;
                    fun = "\"cmi.core.score.raw\", 0";
                    win.eval("doLMSSetValue(" + fun + ")");
                }
            } else
            {

                // Failed attempt: lesson_location "time" is written by the timeout branches of
                // paintFrame, which separates a timeout from an attempts failure.
                if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed"))
                {
                    // Fallo por tempo?
                    if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time"))
                    {
                        // Timeout review reuses mode 5, which shows the solution and the timeout
                        // message.
                        if (!facerSiErroScorm)
                        {
                            // A actividade xa foi realizada, polo que
                            // obtemos a puntuación anterior e facemos unha revisión
                            fun = "\"cmi.core.score.raw\"";
                            puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                            // Poñemos o xogo en modo revisión
                            modoXogo = 5;
                        } else
                        {
                            // A práctica acabou - inicializamos a puntuación a cero
                            puntuacionTotal = 0.0d;
                            fun = "\"cmi.core.score.raw\", 0";
                            win.eval("doLMSSetValue(" + fun + ")");
                        }
                    } else
                    // Máximo número de intentos
                    {
                        // With intentos forced high and retardo at 0, mode 1 leaves only the
                        // background on screen.
                        if (!facerSiErroScorm)
                        {
                            // A actividade xa foi realizada, polo que
                            // obtemos a puntuación anterior e facemos unha revisión
                            fun = "\"cmi.core.score.raw\"";
                            puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                            // Poñemos o xogo en modo revisión
                            intentos = 999; // Forzamos o fallo
                            retardo  = 0;   // Poñemos o retardo a cero
                            modoXogo = 1;
                        } else
                        {
                            // A práctica acabou - inicializamos a puntuación a cero
                            puntuacionTotal = 0.0d;
                            fun = "\"cmi.core.score.raw\", 0";
                            win.eval("doLMSSetValue(" + fun + ")");
                        }
                    }
                } else
                {
                    // A actividade non foi cargada prevamente - poñemos un estado propio
                    fun = "\"cmi.core.lesson_location\", \" \"";
                    win.eval("doLMSSetValue(" + fun + ")");
                    fun = "\"cmi.core.lesson_status\", \"incomplete\"";
                    win.eval("doLMSSetValue(" + fun + ")");
                    puntuacionTotal = 0.0d;
                    fun = "\"cmi.core.score.raw\", 0";
                    win.eval("doLMSSetValue(" + fun + ")");
                }
            }
        }
        // Tells the evaluation page the activity started. Later state changes reach it through
        // actualizaInformacion.
        if (haiAvaliacion)
        {
            JSObject win = JSObject.getWindow(this);
            win.eval("iniciaActividade()");
        }
        // Sizes the applet to the configured width and height.
        resize(anchoPantalla, altoPantalla);
        // Base panel
        // -----------------------------------------------------------------
        Base = new JPanel();
        // A null layout lets setBounds below place the panel by hand.
        Base.setLayout(null);
        Base.setBackground(new Color(255, 255, 255));
        Base.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
        Base.setForeground(new Color(0, 0, 0));
        Base.setFont(new Font("Arial", 0, 10));
        // Transparent, so the painted board shows through. The panel exists to deliver mouse
        // presses and moves to pulsaRato and moveRato.
        Base.setOpaque(false);
        Base.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                pulsaRato(e);
            }
        });
        Base.addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent e)
            {
                moveRato(e);
            }
        });
        getContentPane().add(Base);
        Base.setBounds(0, 0, anchoPantalla, altoPantalla);
        //-----------------------------------------------------------------
        offImage = createImage(anchoPantalla, altoPantalla);
        getContentPane().setLayout(null);
        // NovoXogo only resets delay; the board was already placed by cargaParametros.
        NovoXogo();
    }

    /**
     * Reads parametros.cfg from the class path as key lines whose values start at column 26, sets
     * the matching fields, and places both word lists on the grid. Unknown lines are ignored, and
     * the four colours are built after the loop.
     */
    public void cargaParametros()
    {
        String  charset = "", linea, parametros = "parametros.cfg";

        // Cargamos do ficheiro parametros.cfg
        try
        {
            // The file is opened twice: once to read the charset from its first line, and once
            // more to decode the whole file with that charset.
            InputStream       is = ArdoraRmemoria.class.getResourceAsStream(parametros);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            // A primeira liña do ficheiro indica o charset
            linea = br.readLine();
            // The text from column 8 onward, trimmed, is taken as the charset name. If this step
            // fails, charset stays "", the second reader's constructor throws
            // UnsupportedEncodingException (an IOException), and no parameter is loaded.
            charset = linea.substring(8, linea.length()).toString().trim();
        } catch (IOException e)
        {
            System.out.print(e + "Erro Cargando Charset");
        }

        try
        {
            InputStream       is = ArdoraRmemoria.class.getResourceAsStream(parametros);
            BufferedReader br = new BufferedReader(new InputStreamReader(is, charset));
            int x = 0, n = 0;

            // Each line is tested against every key prefix. Keys read with charAt(26) need a line
            // of at least 27 characters; a shorter line throws StringIndexOutOfBoundsException,
            // which the IOException handler does not catch.
            while ((linea = br.readLine()) != null)
            {
                linea.trim();

                // ler parametros no formato clave + valor desde a columna 26

		if (linea.startsWith("AutoAvaliacion "))
                {
                    if (linea.charAt(26) == '0')
                    {
                        haiAvaliacion = false;
                    }
                    if (linea.charAt(26) == '1')
                    {
                        haiAvaliacion = true;
                    }

                }

                if (linea.startsWith("PanelRPalabras "))
                {
                    // '}' remata cada lista e '#' separa as palabras
                    int p = 26, p2 = 125, p3 = 35;
                    String celda = "";
                    n = 0;

                    // Skips to the first '#', which opens the first list.
                    while (linea.charAt(p) != p3)
                        p++;
                    p++;
                    while (linea.charAt(p) != p2)
                    {
                        while (linea.charAt(p) != p3)
                        {
                            celda = celda + (linea.charAt(p));
                            p++;
                        }
                        // Two '#' in a row leave celda empty, and that entry is skipped, so n
                        // counts only non-empty words.
                        if (celda != "")
                        {
                            palabrasE[n] = celda;
                            n++;
                            celda = "";
                        }
                        p++;
                    }
                    // cantos comes from the first list only, and the win test in paintFrame
                    // compares matched pairs against it.
                    cantos = n;
                    // Skips to the '#' that opens the second list.
                    while (linea.charAt(p) != p3)
                        p++;
                    p++;
                    n = 0;

                    while (linea.charAt(p) != p2)
                    {
                        while (linea.charAt(p) != p3)
                        {
                            celda = celda + (linea.charAt(p));
                            p++;
                        }
                        if (celda != "")
                        {
                            palabrasD[n] = celda;
                            n++;
                            celda = "";
                        }
                        p++;
                    }
                    // --------- coloca só os elementos dos pares

                    int numX = 0, numY = 0;

                    // Each non-empty word gets a random start cell with column and row in 0..2,
                    // then moves forward to the first free cell.
                    for (x = 0; x<8 ; x++)
                    {
                        if (palabrasE[x] != "")
                        {
                            numX = (int) (matematicas.random() * 3);
                            numY = (int) (matematicas.random() * 3);

                            // Probes the next column, wraps to column 0 of the next row, and wraps
                            // from (3,3) to (0,0). For example, if (2,3) and (3,3) are taken, the
                            // word lands at (0,0). The two lists hold at most 16 words, so a free
                            // cell is always found.
                            while (palabras[numX][numY] != "*")
                            {
                                if (numX < 3) numX = numX + 1;
                                else
                                {
                                    numX = 0;
                                    if (numY < 3) numY = numY + 1;
                                    else
                                    {
                                        numY = 0;
                                    }
                                }
                            }
                            palabras[numX][numY]  = palabrasE[x];
                            // Both cells of pair x store the same index x, which is how pulsaRato
                            // recognises a match.
                            solucion[numX][numY] = String.valueOf(x);
                        }
                    }
                    for (x = 0; x<8 ; x++)
                    {
                        if (palabrasD[x] != "")
                        {
                            numX = (int) (matematicas.random() * 3);
                            numY = (int) (matematicas.random() * 3);

                            while (palabras[numX][numY] != "*")
                            {
                                if (numX < 3) numX = numX + 1;
                                else
                                {
                                    numX = 0;
                                    if (numY < 3) numY = numY + 1;
                                    else
                                    {
                                        numY = 0;
                                    }
                                }
                            }
                            palabras[numX][numY]  = palabrasD[x];
                            solucion[numX][numY] = String.valueOf(x);
                        }
                    }
                }

                // The value runs from column 26 up to but excluding the line's last character, so
                // "FondoR" with "200" and one trailing character yields 200.
                if (linea.startsWith("FondoR ")) fondoR = Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("FondoG ")) fondoG = Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("FondoB ")) fondoB = Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("SeleccionR ")) seleccionR = Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("SeleccionG ")) seleccionG = Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("SeleccionB ")) seleccionB = Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("BotonR ")) botonR = Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("BotonG ")) botonG = Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("BotonB ")) botonB = Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("FonteR ")) fonteR = Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("FonteG ")) fonteG = Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("FonteB ")) fonteB = Integer.parseInt(linea.substring(26, linea.length() - 1));
                // Only column 26 is read; '3' gives a font size of 16.
                if (linea.startsWith("tamaAct ")) tamaFonteAct = 10 + 2 * Integer.parseInt(linea.substring(26, 27));
                if (linea.startsWith("tamaMensaxe ")) tamaFonteMen = 10 + 2 * Integer.parseInt(linea.substring(26, 27));
                if (linea.startsWith("MensaxeFelicitacion ")) Ecorrecto = linea.substring(26, linea.length() - 1);
                if (linea.startsWith("MensaxeTempo ")) EtempoKO = linea.substring(26, linea.length() - 1);
                if (linea.startsWith("MensaxeIntentos ")) EintentosMen = linea.substring(26, linea.length() - 1);
                if (linea.startsWith("MErro_1 ")) Merro1 = linea.substring(26, linea.length() - 1);
                if (linea.startsWith("URLFelicitacion ")) urlFelicitacion = linea.substring(26, linea.length() - 1);
                if (linea.startsWith("URLTempo ")) urlTempo = linea.substring(26, linea.length() - 1);
                if (linea.startsWith("URLErro ")) urlErro = linea.substring(26, linea.length() - 1);
                if (linea.startsWith("URLIntentos ")) urlIntentos = linea.substring(26, linea.length() - 1);
                // Any character other than '1' or '2' selects target 0.
                if (linea.startsWith("ComboFelicitacion "))
                {
                    destinoFelicitacion = 0;
                    if (linea.charAt(26) == '1') destinoFelicitacion = 1;
                    if (linea.charAt(26) == '2') destinoFelicitacion = 2;
                }
                if (linea.startsWith("ComboTempo "))
                {
                    destinoTempo = 0;
                    if (linea.charAt(26) == '1') destinoTempo = 1;
                    if (linea.charAt(26) == '2') destinoTempo = 2;
                }
                if (linea.startsWith("ComboErro "))
                {
                    destinoErro = 0;
                    if (linea.charAt(26) == '1') destinoErro = 1;
                    if (linea.charAt(26) == '2') destinoErro = 2;
                }
                if (linea.startsWith("ComboIntentos "))
                {
                    destinoIntentos = 0;
                    if (linea.charAt(26) == '1') destinoIntentos = 1;
                    if (linea.charAt(26) == '2') destinoIntentos = 2;
                }
                if (linea.startsWith("CheckScorm "))
                {
                    ActScorm = false;
                    if (linea.charAt(26) == '1')
                    {
                        ActScorm = true;
                    }
                }

                // Inverted flag: '1' turns the default true into false.
                if (linea.startsWith("FacerSiFeita "))
                {
                    facerSiFeitaScorm = true;
                    if (linea.charAt(26) == '1')
                    {
                        facerSiFeitaScorm = false;
                    }
                }
                if (linea.startsWith("SumaPun "))
                    sumaScorm = Double.parseDouble(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("QuitaPun "))
                    quitaScorm = Double.parseDouble(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("FacerSiErro "))
                {
                    facerSiErroScorm = true;
                    if (linea.charAt(26) == '1')
                    {
                        facerSiErroScorm = false;
                    }
                }
                if (linea.startsWith("SCORMBen_ptos "))
                {
                    benPtosScorm = true;
                    if (linea.charAt(26) == '1')
                    {
                        benPtosScorm = false;
                    }
                }
                if (linea.startsWith("SCORMB_puntuacion "))
                    benPuntuaScorm = Double.parseDouble(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("SCORMMal_ptos "))
                {
                    malPtosScorm = true;
                    if (linea.charAt(26) == '1')
                    {
                        malPtosScorm = false;
                    }
                }
                if (linea.startsWith("Epalabras ")) Epalabras = linea.substring(26, linea.length() - 1);
                if (linea.startsWith("Edefinicions ")) Edefinicions = linea.substring(26, linea.length() - 1);
                if (linea.startsWith("Etempo ")) Etempo = linea.substring(26, linea.length() - 1);
                if (linea.startsWith("Eacertos ")) Eacertos = linea.substring(26, linea.length() - 1);
                if (linea.startsWith("PanelTempo "))
                {
                    if (linea.charAt(26) == '1')
                    {
                        controloTempo = true;
                    }
                    if (linea.charAt(26) == '0')
                    {
                        controloTempo = false;
                    }
                }
                // Unlike the other text keys, Resumo keeps the line's last character.
                if (linea.startsWith("Resumo ")) Eresumo = linea.substring(26, linea.length());
                if (linea.startsWith("PanelIntentosRematar "))
                {
                    if (linea.charAt(26) == '1')
                    {
                        rematarIntentos = 1;
                    }
                    if (linea.charAt(26) == '0')
                    {
                        rematarIntentos = 0;
                    }
                }
                // One value sets the remaining time, the dial's full scale and the timing base
                // together.
                if (linea.startsWith("TempoInicial "))
                {
                    tempo = Integer.parseInt(linea.substring(26, linea.length() - 1));
                    tempoInicial = tempo;
                    tempoXogo = tempo;
                }
                if (linea.startsWith("TempoBonificacion "))
                    bonificacion = Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("PanelIntentos "))
                {
                    if (linea.charAt(26) == '1')
                    {
                        modoIntentos = 1;
                    }
                    if (linea.charAt(26) == '0')
                    {
                        modoIntentos = 0;
                    }
                }
                if (linea.startsWith("PanelResumo "))
                {
                    if (linea.charAt(26) == '1')
                    {
                        porResumo = true;
                    }
                    if (linea.charAt(26) == '0')
                    {
                        porResumo = false;
                    }
                }
                if (linea.startsWith("Eintentos ")) Eintentos = linea.substring(26, linea.length() - 1);
                if (linea.startsWith("PanelOpcionTempo "))
                {
                    if (linea.charAt(26) == '0')
                    {
                        modoTempo = 0;
                    }
                    if (linea.charAt(26) == '1')
                    {
                        modoTempo = 1;
                    }
                    if (linea.charAt(26) == '2')
                    {
                        modoTempo = 2;
                    }
                }
                if (linea.startsWith("maxIntentos "))
                    maxIntentos = Integer.parseInt(linea.substring(26, linea.length() - 1));
                // Overwrites the static default; init resizes the applet and creates the back
                // buffer with it.
                if (linea.startsWith("PantaX "))
                    anchoPantalla = Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("PantaY "))
                    altoPantalla = Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("MayusMin "))
                {
                    if (linea.charAt(26) == '1')
                    {
                        MayusMin = 1;
                    }
                    if (linea.charAt(26) == '0')
                    {
                        MayusMin = 0;
                    }
                }

                if (linea.startsWith("limpaFelAudio ")) felicitacionAudio = linea.substring(26, linea.length() - 1).trim();
                if (linea.startsWith("limpaTemAudio ")) tempoAudio = linea.substring(26, linea.length() - 1).trim();
                if (linea.startsWith("limpaIntAudio ")) intentosAudio = linea.substring(26, linea.length() - 1).trim();
                if (linea.startsWith("limpaErrAudio ")) erroAudio = linea.substring(26, linea.length() - 1).trim();
                // Message duration in frames, copied into retardo when a game ends.
                if (linea.startsWith("TempoMensa ")) espera = Integer.parseInt(linea.substring(26, linea.length() - 1));

            }
        } catch (IOException e)
        {
            System.out.print(e + "Erro en carga de parmetros");
        }
        // Colour components outside 0..255 make the Color constructor throw
        // IllegalArgumentException.
        delay             = 100;
        colorFondo        = new Color(fondoR, fondoG, fondoB);
        colorSeleccion    = new Color(seleccionR, seleccionG, seleccionB);
        colorBoton        = new Color(botonR, botonG, botonB);
        colorFonte        = new Color(fonteR, fonteG, fonteB);
    }

    /**
     * Sets only the frame period; it does not reshuffle or clear the board.
     */
    public void NovoXogo()
    {
        delay = 100;
    }

    public void stop()
    {
        // The running loop sees the change after its current sleep and exits.
        animator = null;
    }

    public void start()
    {
        // Each start creates a fresh thread, which becomes the only one the run loop accepts.
        animator = new Thread(this, "Ardora");
        animator.start();
    }

    /**
     * Render loop: requests a repaint, then sleeps until the next tick, until animator no longer
     * names this thread or it is interrupted.
     */
    public void run()
    {
        long tm = System.currentTimeMillis();

        while (Thread.currentThread() == animator)
        {
            repaint();
            try
            {
                // Fixed-rate timing: tm moves forward by delay whatever the repaint cost, so
                // lateness does not add up. For example, if a tick starts 30 ms late, the sleep is
                // 70 ms instead of 100, and a zero sleep is used when fully behind.
                tm += delay;
                Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
            } catch (InterruptedException e)
            {
                break;
            }
            frame++;
        }
    }

    public void update(Graphics g)
    {
        // Clears the whole back buffer, draws the frame into it, then copies it to the screen in
        // one draw call.
        offGraphics = offImage.getGraphics();
        // borrar pantalla con color de fondo
        offGraphics.setColor(colorFondo);
        offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
        paintFrame(offGraphics);
        g.drawImage(offImage, 0, 0, null);
    }

    public void paint(Graphics g)
    {
        // Routes system repaints through the same buffered path.
        update(g);
    }

    /**
     * Draws the board with the card at (animacionX, animacionY) partly uncovered. Each cell is
     * 155×60 pixels at x·156, y·61.
     */
    public void pintaAnimacion(Graphics g)
    {
        Font Boton = new Font("Arial", Font.PLAIN, 16);

        g.setColor(colorBoton);

        for (int x = 0; x<4 ; x++)
        {
            for (int y = 0; y<4 ; y++)
            {
                if (palabras[x][y] != "*")
                {
                    if (dibuxa[x][y] != "*")
                    {
			g.setFont(Boton);
			g.setColor(colorFonte);
                        // The text is drawn first, then a cover 155 − indiceAnimacion pixels wide
                        // is drawn over it for the animating cell. For example, at indiceAnimacion
                        // 50 the cover spans 105 pixels and the last 50 pixels of the cell show
                        // the text.
                        g.drawString(palabras[x][y], 5+x*156, 25+y*61);
                        if ((x == animacionX) && (y == animacionY))
                        {
                            g.setColor(colorBoton);
                            g.fillRect(0+x*156, 0+y*61, 155 - indiceAnimacion, 60);
                            g.setColor(colorSeleccion);
                            g.drawRect(0+x*156, 0+y*61, 154 - indiceAnimacion, 59);
                        }
                    } else
                    {
                        // Face-down cells get a full cover with a selection-coloured outline.
                        g.setColor(colorBoton);
                        g.fillRect(0+x*156, 0+y*61, 155, 60);
                        g.setColor(colorSeleccion);
                        g.drawRect(0+x*156, 0+y*61, 154, 59);
                    }
                }
            }
        }
    }
    /**
     * Same layout as pintaAnimacion without the shrinking cover: face-up cells show their text and
     * face-down cells show a cover.
     */
    public void pintaCeldas(Graphics g)
    {
        Font Boton = new Font("Arial", Font.PLAIN, 16);

        g.setColor(colorBoton);

        for (int x = 0; x<4 ; x++)
        {
            for (int y = 0; y<4 ; y++)
            {
                if (palabras[x][y] != "*")
                {
                    if (dibuxa[x][y] != "*")
                    {
			g.setFont(Boton);
			g.setColor(colorFonte);
                        g.drawString(palabras[x][y], 5+x*156, 25+y*61);
                    } else
                    {
                        g.setColor(colorBoton);
                        g.fillRect(0+x*156, 0+y*61, 155, 60);
                        g.setColor(colorSeleccion);
                        g.drawRect(0+x*156, 0+y*61, 154, 59);
                    }
                }
            }
        }
    }

    /**
     * Clears the screen and lists the pairs in two columns of 155-pixel boxes, one row of 41
     * pixels per pair.
     */
    public void pintaSolucion(Graphics g, int pos)
    {
        g.setColor(colorFondo);
        g.fillRect(0, 0, anchoPantalla, altoPantalla);
        Font Boton = new Font("Arial", Font.PLAIN, 16);

        g.setColor(new Color(255 - 51, 255 - 51, 255));

        // pos/10 limits how many rows are shown. paintFrame passes altoPantalla, so a 350-pixel
        // height gives 35, which is more than the eight possible pairs, and every row up to cantos
        // is drawn.
        int cont = pos / 10;
        if (cont < cantos)
        {
            for (int x = 0; x<cont ; x++)
            {
                g.setColor(colorBoton);
                g.fillRect(0, 0+x*41, 155, 40);
                g.setColor(colorSeleccion);
                g.drawRect(0, 0+x*41, 154, 39);
                g.setColor(colorFondo);
                g.fillRect(5, 5+x*41, 145, 30);
                g.setColor(colorSeleccion);
                g.drawRect(5, 5+x*41, 144, 29);
                g.setFont(Boton);
                g.setColor(colorFonte);
                // Row x shows palabrasE[x] on the left and palabrasD[x] on the right, which are
                // the two halves of pair x.
                g.drawString(palabrasE[x], 7, 25+x*41);

                g.setColor(colorBoton);
                g.fillRect(160, 0+x*41, 155, 40);
                g.setColor(colorSeleccion);
                g.drawRect(160, 0+x*41, 154, 39);
                g.setColor(colorFondo);
                g.fillRect(165, 5+x*41, 145, 30);
                g.setColor(colorSeleccion);
                g.drawRect(165, 5+x*41, 144, 29);
                g.setFont(Boton);
                g.setColor(colorFonte);
                g.drawString(palabrasD[x], 167, 25+x*41);
            }
        }
        else
        {
            for (int x = 0; x<cantos ; x++)
            {
                g.setColor(colorBoton);
                g.fillRect(0, 0+x*41, 155, 40);
                g.setColor(colorSeleccion);
                g.drawRect(0, 0+x*41, 154, 39);
                g.setColor(colorFondo);
                g.fillRect(5, 5+x*41, 145, 30);
                g.setColor(colorSeleccion);
                g.drawRect(5, 5+x*41, 144, 29);
                g.setFont(Boton);
                g.setColor(colorFonte);
                g.drawString(palabrasE[x], 7, 25+x*41);

                g.setColor(colorBoton);
                g.fillRect(160, 0+x*41, 155, 40);
                g.setColor(colorSeleccion);
                g.drawRect(160, 0+x*41, 154, 39);
                g.setColor(colorFondo);
                g.fillRect(165, 5+x*41, 145, 30);
                g.setColor(colorSeleccion);
                g.drawRect(165, 5+x*41, 144, 29);
                g.setFont(Boton);
                g.setColor(colorFonte);
                g.drawString(palabrasD[x], 167, 25+x*41);
            }
        }
    }
    /**
     * Advances the game one frame according to modoXogo: play draws the board and clock and
     * detects timeout and the end of animations; the end modes count retardo down while showing a
     * message, then follow the configured link.
     */
    public void paintFrame(Graphics g)
    {
        profundidade = 0;

        //gestion scorm

        if (ActScorm)
        {
            JSObject win = JSObject.getWindow(this);
            //  Actualizamos a puntuación do xogo
            if (puntuacionTotal > - 1.0d)
            {
                fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                win.eval("doLMSSetValue(" + fun + ")");
            }
        }
        // Reports only when the mode has changed since the last report.
        if (modoXogo != modoXogoAntiguo)
        {
            actualizaInformacion();
        }
            if (modoXogo == 0)
            {
                if (controloTempo)
                {
                    int nowtime = dameSegundos();
                    // Handles a game that crosses midnight. For example, with horaInicio 86000 and
                    // a current value of 100, 100 < 42800, so nowtime becomes 86500 and the
                    // elapsed time is 500 seconds.
                    if (nowtime < horaInicio-43200) nowtime += 86400;

                    // tempoXogo 120 with 45 seconds elapsed leaves tempo 75.
                    tempo = tempoXogo-(nowtime-horaInicio);

                    pintaTempo(g);

                    // The three timeout modes start their countdown here; mode 5 gets twice espera
                    // because it shows the solution before the message.
                    if (tempo <= 0)
                    {
                        if (modoTempo == 0)
                        {
                            retardo = espera;
                            modoXogo = 3;
                        }
                        if (modoTempo == 1)
                        {
                            retardo = espera;
                            modoXogo = 4;
                        }
                        if (modoTempo == 2)
                        {
                            retardo = espera*2;
                            modoXogo = 5;
                        }
                    }
                }

                if (modoPantalla == 0)
                {
                    pintaCeldas(g);
                }
                if (modoPantalla == 1)
                {
                    pintaAnimacion(g);
                    // 25 pixels per frame: the cover is drawn at offsets 0, 25, …, 150, which is
                    // seven frames, then the offset reaches 175 and resets.
                    indiceAnimacion = indiceAnimacion+25;

                    if (indiceAnimacion >= 155)
                    {
                        indiceAnimacion = 0;

                        // The acertos > 0 test keeps an empty board, where cantos is 0, from
                        // counting as a win.
                        if ((acertos == cantos) && (acertos>0))
                        {
                            retardo = espera;
                            modoXogo = 2;
                        }
                        else
                        {
                            modoPantalla = 0;
                            // A mismatch turns both cards face down again. Matched cards keep "D"
                            // and stay face up.
                            if (acerto == 1)
                            {
                                dibuxa[celdaX][celdaY] = "*";
                                dibuxa[celdaX2][celdaY2] = "*";
                            }
                        }
                    }
                }
            }
            else
            if (modoXogo == 1)
            {
                // Modo revisión por intentos: non se debuxa nada
            }
            else
            if (modoXogo == 2)
            {

                // Indicamos a correcta finalización da práctica en SCORM
                if (ActScorm)
                {
                    JSObject win = JSObject.getWindow(this);

                    // The fixed success score replaces the running total before it is sent.
                    if (!benPtosScorm) puntuacionTotal = benPuntuaScorm;

                    fun = "\"cmi.core.lesson_status\", \"completed\"";
                    win.eval("doLMSSetValue(" + fun + ")");

                    //  Actualizamos a puntuación
                    if (puntuacionTotal > - 1.0d)
                    {
                        fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);

			win.eval("doLMSSetValue(" + fun + ")");
                    }
                    // Turning SCORM off here stops the per-frame score pushes after the final
                    // report.
                    ActScorm = false;
                }

                // retardo equals espera only on the first success frame after a real win. init's
                // review path starts with retardo 3, so it plays no sound unless espera is also 3.
                if (retardo == espera)
                {
                    lanzaSon(felicitacionAudio);
                }

                if (Ecorrecto.length()>0)
                {
                    // offGraphics is the same buffer as g during update, so the message covers
                    // this frame's board.
                    pintaMensaxe(offGraphics, Ecorrecto, colorBoton);
                    if (retardo == espera) repaint();
                    retardo--;
                } else
                {
                    // An empty message skips the countdown and follows the link at once.
                    if (retardo > 0) retardo = 0;
                }
                // At 0 the link and optional summary run, then retardo drops to -1, so any later
                // paint of this mode does not repeat them.
                if (retardo == 0)
                {
                    lanzaURL(urlFelicitacion, destinoFelicitacion);
                    if (porResumo)
                    {

                        // tempoInicio changes from a start timestamp to the elapsed milliseconds
                        // that pintaResumen shows.
                        tempoInicio = System.currentTimeMillis()-tempoInicio;
                        pintaResumen(g);
                    }
                    retardo--;
                    // Stops the render thread; no further repaints are scheduled, and the last
                    // frame stays on screen.
                    animator.stop();
                }
            }
            else
            if (modoXogo == 3)
            {
                // Tempo limite completado
                if (ActScorm)
                {
                    JSObject win = JSObject.getWindow(this);
                    if (!malPtosScorm) puntuacionTotal = 0.0;
                    fun = "\"cmi.core.lesson_status\", \"failed\"";
                    win.eval("doLMSSetValue(" + fun + ")");
                    if (puntuacionTotal > - 1.0d)
                    {
                        fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                        win.eval("doLMSSetValue(" + fun + ")");
                    }
                    // Marcamos o fallo por tempo
                    fun = "\"cmi.core.lesson_location\", \"time\"";
                    win.eval("doLMSSetValue(" + fun + ")");
                    ActScorm = false;
                }
                if (retardo == espera)
                {
                    lanzaSon(tempoAudio);
                }

                if (EtempoKO.length()>0)
                {
                    pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                    if (retardo == espera) repaint();
                    retardo--;
                } else
                {
                    retardo = 0;
                }

                if (retardo == 0)
                {
                    lanzaURL(urlTempo, destinoTempo);
                    // Mode 9 has no branch here, so any later paint shows only the cleared
                    // background.
                    modoXogo = 9;
                    animator.stop();
                }
            }
            else
            if (modoXogo == 4)
            {
                // Restart mode: no LMS report; after the message the clock restarts and the board
                // keeps its state.
                if (retardo == espera)
                {
                    lanzaSon(tempoAudio);
                }

                if (EtempoKO.length()>0)
                {
                    pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                    if (retardo == espera) repaint();
                    retardo--;
                } else
                {
                    retardo = 0;
                }

                if (retardo == 0)
                {
                    lanzaURL(urlTempo, destinoTempo);
                    modoXogo = 0;
                    tempo    = tempoInicial;
                    // A new timing base is needed because tempo is recomputed from horaInicio on
                    // each frame.
                    horaInicio = dameSegundos();
                }
            }
            else
            if (modoXogo == 5) // fin de tempo, amosa a solución
            {

                // For example, with espera 30, retardo counts 60 down to 16 while the solution
                // shows (45 frames), then 15 down to 1 with the message, and the game ends at 0.
                if (retardo > espera / 2)
                {
                    pintaSolucion(g, altoPantalla);
                    if (retardo == espera) repaint();
                    retardo--;
                }
                else
                {
                    if (ActScorm)
                    {
                        JSObject win = JSObject.getWindow(this);
                        if (!malPtosScorm) puntuacionTotal = 0.0;
                        fun = "\"cmi.core.lesson_status\", \"failed\"";
                        win.eval("doLMSSetValue(" + fun + ")");
                        if (puntuacionTotal > - 1.0d)
                        {
                            fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                            win.eval("doLMSSetValue(" + fun + ")");
                        }
                        // Marcamos o fallo por tempo
                        fun = "\"cmi.core.lesson_location\", \"time\"";
                        win.eval("doLMSSetValue(" + fun + ")");
                        ActScorm = false;
                    }
                    if (retardo == 2 * espera)
                    {
                        lanzaSon(tempoAudio);
                    }
                    if (EtempoKO.length()>0)
                    {
                        pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                        // Requests an extra repaint on the first frame of the message phase.
                        if (retardo == espera / 2) repaint();
                        retardo--;
                    } else
                    {
                        retardo = 0;
                    }
                    if (retardo == 0)
                    {
                        lanzaURL(urlTempo, destinoTempo);
                        modoXogo = 9;
                        animator.stop();
                    }
                }
            }
    }
    /**
     * Shows a hand cursor only over cells whose pair is not yet matched. The strict bounds leave
     * the 1-pixel gaps between cells with the default cursor.
     */
    final void moveRato(MouseEvent e)
    {

        int centerX = e.getX();
        int centerY = e.getY();

        setCursor(CURSOR_DEFAULT);
     
        for (int x = 0; x<4; x++)
        {
            for (int y = 0; y<4 ; y++)
            {
                if ((centerX>x*156) && (centerX<(x*156)+155) && (centerY>y*61) && (centerY<(y*61)+60))
                {
                    if (solucion[x][y] != "*")
                    {
                        setCursor(CURSOR_HAND);
                    }
                }
            }
        }
    }

    /**
     * Handles a card click, only in play and when no reveal animation is running. intentos
     * counts every accepted click, not every pair.
     */
    private void pulsaRato(MouseEvent e)
    {
        int centerX = e.getX();
        int centerY = e.getY();

        setCursor(CURSOR_DEFAULT);
     
        // Ignores clicks while a reveal animation runs or once the game has left play mode.
        if ((modoPantalla == 0) && (modoXogo == 0))
        {
            for (int x = 0; x<4 ; x++)
            {
                for (int y = 0; y<4 ; y++)
                {
                    if ((centerX>x*156) && (centerX<(x*156)+155) && (centerY>y*61) && (centerY<(y*61)+60))
                    {
                        // Accepts a cell that is not matched yet, unless it is the card already
                        // chosen as the first pick in this turn.
                        if ((solucion[x][y] != "*") && !((elexido != 100) && (x == celdaX) && (y == celdaY)))
                        {
			    intentos++;
                            // First pick of a turn: the card is revealed and its pair index is
                            // remembered.
                            if (elexido == 100)
                            {
                                dibuxa[x][y] = "D";
                                elexido = Integer.valueOf(solucion[x][y]).intValue();
                                celdaX = x;
                                celdaY = y;
                                modoPantalla = 1;
                                animacionX = x;
                                animacionY = y;
                                acerto = 0;
                            }
                            else
                            {
                                // Equal indices mean the two cards belong to the same pair.
                                if (Integer.valueOf(solucion[x][y]).intValue() == elexido)
                                {
			            dibuxa[x][y] = "D";
                                    animacionX = x;
                                    animacionY = y;
                                    acerto = 0;
                                    // Clearing both solucion cells makes them unclickable while
                                    // dibuxa keeps them face up.
                                    solucion[x][y] = "*";
                                    solucion[celdaX][celdaY] = "*";
                                    acertos++;
				    puntuacionTotal += sumaScorm;
 				    // Moving the timing base forward adds time. For example, bonificacion 10 turns
 				    // a remaining 100 seconds into 110 on the next frame.
 				    horaInicio += bonificacion;
                                    modoPantalla = 1;
                                }
                                else
                                {
				    // A mismatch reveals the second card; paintFrame hides both cards after the
				    // animation because acerto is 1.
				    dibuxa[x][y] = "D";
				    puntuacionTotal -= quitaScorm;
                                    animacionX = x;
                                    animacionY = y;
				    celdaX2 = x;
                                    celdaY2 = y;
                                    acerto = 1;
                                    modoPantalla = 1;
                                }
                                // Both outcomes end the turn, so the next click starts a new pair.
                                elexido = 100;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws the countdown dial at marxeD: a filled arc whose sweep is the share of time left.
     */
    public void pintaTempo(Graphics g)
    {
        profundidade           = 0;
        Graphics2D g2d         = (Graphics2D) g;
        // The fill fades from white at y 70 up to the selection colour at y 0.
        GradientPaint gradient = new GradientPaint(marxeD+40, 70, Color.white, marxeD + 40, 0, colorSeleccion);

        Font Pequena = new Font("Arial", Font.PLAIN, 10);
        Font Formula = new Font("Helvetica", Font.PLAIN, 12);
        // tempo 90 of tempoInicial 360 gives a 90-degree sweep. tempoInicial must be non-zero when
        // the clock panel is on, because integer division by zero throws ArithmeticException.
        int  angulo = (tempo * 360) / tempoInicial;

        g.setColor(Color.black);
        g.drawRect(marxeD, profundidade, 80, 90);
        g.setColor(colorBoton);
        g.fill3DRect(marxeD + 2, profundidade + 2, 76, 86, true);
        g.setColor(Color.black);
        g.fillOval(marxeD + 10, profundidade + 19, 60, 60);
        g2d.setColor(Color.white);
        g2d.drawArc(marxeD + 10, profundidade + 19, 60, 60, 0, 360);

        g2d.setPaint(gradient);
        g2d.fillArc(marxeD + 14, profundidade + 23, 52, 52, 0, angulo);
        g.setColor(colorFonte);
        g.setFont(Pequena);
        g.drawString(Etempo, marxeD + 4, profundidade + 14);
        g.setFont(Formula);
        // Leaves profundidade just below the 90-pixel widget.
        profundidade += 95;
    }

    /**
     * Clears the screen, redraws the board, and draws frase inside a framed box in colour cor. The
     * text stays on one line if it fits, and is otherwise wrapped at spaces.
     */
    public void pintaMensaxe(Graphics g, String frase, Color cor)
    {
        g.setColor(colorFondo);
        g.fillRect(0, 0, 2000, 3000);
        pintaCeldas(g);
        g.setFont(new Font("Arial", Font.PLAIN, tamaFonteMen));

        int anchoCaixa, separado, xIni, posY = 0;

        String palabra = "", palabra2 = "";

        // Overwrites the shared tamaFonteAct with the message size, which the box heights below
        // use.
        tamaFonteAct = tamaFonteMen;

        xIni = 1000;
        anchoCaixa = 0;
        // 32 is the character code of a space, used as the word separator.
        separado = 32;
        posY = (altoPantalla / 2) - 50;
        palabra = "";
        palabra2 = "";
        tamaFonteAct = tamaFonteMen;
        // Single-line case. For example, with anchoPantalla 700 and a 300-pixel text, midX = 350 −
        // 150 − 10 = 190 and the outer box is 320 pixels wide.
        if (g.getFontMetrics().stringWidth(frase)<anchoPantalla-50)
        {
            g.setColor(cor);
            int midX = (anchoPantalla / 2)-(g.getFontMetrics().stringWidth(frase) / 2)-10;

            g.fillRect(midX, (altoPantalla / 2) - 50, g.getFontMetrics().stringWidth(frase)+20, tamaFonteAct+20);
            g.setColor(colorFonte);
            g.drawRect(midX, (altoPantalla / 2) - 50, g.getFontMetrics().stringWidth(frase)+20, tamaFonteAct+20);

            g.setColor(colorFondo);
            g.fillRect(midX+5, ((altoPantalla / 2) - 50)+5, g.getFontMetrics().stringWidth(frase)+10, tamaFonteAct+10);
            g.setColor(colorFonte);
            g.drawRect(midX+5, ((altoPantalla / 2) - 50)+5, g.getFontMetrics().stringWidth(frase)+10, tamaFonteAct+10);
            g.drawString(frase, midX+13, ((altoPantalla / 2) - 50)+10+tamaFonteAct);
        }
        else
        {
            // Primeira pasada: calcula a posición e o ancho do cadro
            for (int i = 0; i<frase.length(); i++)
            {
                palabra = "";
                while ((i<frase.length()) && (frase.charAt(i) != separado))
                {
                    palabra = palabra+frase.charAt(i);
                    i++;
                }
                // The first pass sets the box's left edge xIni and width anchoCaixa from the line
                // built so far when the next word would pass anchoPantalla − 70.
                if (g.getFontMetrics().stringWidth(palabra2)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra) > anchoPantalla-70)
                {
                    if (((anchoPantalla / 2)-(g.getFontMetrics().stringWidth(palabra2) / 2)-10)<xIni)
                        xIni = (anchoPantalla / 2)-(g.getFontMetrics().stringWidth(palabra2) / 2)-10;
                    if (g.getFontMetrics().stringWidth(palabra2)+20 > anchoCaixa)
                    {
                        anchoCaixa = g.getFontMetrics().stringWidth(palabra2)+20;
                    }
                }
                else
                {
                    palabra2 = palabra2+" "+palabra;
                }
            }

            palabra = "";
            palabra2 = "";

            // Segunda pasada: debuxa o texto liña a liña
            g.setColor(colorFonte);
            for (int i = 0; i<frase.length(); i++)
            {
                palabra = "";
                while ((i<frase.length()) && (frase.charAt(i) != separado))
                {
                    palabra = palabra+frase.charAt(i);
                    i++;
                }
                // When the next word would overflow, the current line is drawn one row lower and
                // the word starts the next line.
                if (g.getFontMetrics().stringWidth(palabra2)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra) > anchoPantalla-70)
                {
                    posY = posY + tamaFonteAct + 10;
                    g.setColor(colorFondo);
                    g.fillRect(xIni, posY-tamaFonteMen-7, g.getFontMetrics().stringWidth(palabra2), tamaFonteMen+15);
                    g.setColor(colorFonte);
                    g.drawString(palabra2, xIni+10, posY);
                    palabra2 = palabra;
                }
                else
                {
                    palabra2 = palabra2+" "+palabra;
                }
            }
            // The loop only draws lines it closes, so the last line is drawn here.
            posY = posY+tamaFonteAct + 10;
            g.drawString(palabra2, xIni+10, posY);
            posY += 10;
            // A light-grey shadow offset by 2 pixels, then 5-pixel bars in cor and two outlines,
            // frame the text from y = altoPantalla/2 − 50 down to posY.
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(xIni+2, posY-5+2, anchoCaixa, 5);
            g.fillRect(xIni+anchoCaixa-5+2, (altoPantalla / 2) - 50+2, 5, posY-((altoPantalla / 2) - 50));
            g.setColor(cor);
            g.fillRect(xIni, ((altoPantalla / 2) - 50), anchoCaixa, 5);
            g.fillRect(xIni, ((altoPantalla / 2) - 50), 5, posY-((altoPantalla / 2) - 50));
            g.fillRect(xIni, posY-5, anchoCaixa, 5);
            g.fillRect(xIni+anchoCaixa-5, (altoPantalla / 2) - 50, 5, posY-((altoPantalla / 2) - 50));
            g.setColor(colorFonte);
            g.drawRect(xIni, ((altoPantalla / 2) - 50), anchoCaixa, posY-((altoPantalla / 2) - 50));
            g.drawRect(xIni+5, ((altoPantalla / 2) - 50)+5, anchoCaixa-10, posY-((altoPantalla / 2) - 50)-10);
        }
    }

    /**
     * An empty name means silence. Otherwise the clip is loaded from the code base and played
     * without waiting.
     */
    public void lanzaSon(String son)
    {

        if (son.length()>0)
        {
            AudioClip clip = getAudioClip(getCodeBase(), son);

            clip.play();
        }
    }

    /**
     * Follows an end-of-game link. The prefixes "jsA" and "jsR" call avanza() or recarga() in the
     * host page; any other value opens in the window chosen by destino.
     */
    public void lanzaURL(String url, int destino)
    {
        URL     link = null;
        AppletContext browser = getAppletContext();

        if (url.length()>0)
        {
            //lanzamos o navegador co enlace correspondente
            if ((url.substring(0, 3).equalsIgnoreCase("jsA")) || (url.substring(0, 3).equalsIgnoreCase("jsR")))
            {
                JSObject win = JSObject.getWindow(this);
                JSObject doc = (JSObject) win.getMember("document");
                JSObject loc = (JSObject) doc.getMember("location");

                if (url.substring(0, 3).equalsIgnoreCase("jsA")) win.eval("avanza()");
                if (url.substring(0, 3).equalsIgnoreCase("jsR")) win.eval("recarga()");
            }
            else
            {
                try
                {
                    // Relative names are appended to the code base; absolute http or https links
                    // are used as given.
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                    {
                        link = new URL(getCodeBase() + url);
                    } else
                    {
                        link = new URL(url);
                    }
                } catch (MalformedURLException e)
                {
                    // A malformed link is reported on the status bar, and nothing opens.
                    showStatus("URL error: " + url);
                }
                if (link != null)
                {
                    // destino values other than 0, 1 and 2 open nothing.
                    if (destino == 0) browser.showDocument(link, "_blank");
                    if (destino == 1) browser.showDocument(link, "_self");
                    if (destino == 2) browser.showDocument(link, "_parent");
                }
            }
        }
    }

    /**
     * Replaces the screen with the summary: the title, the number of accepted clicks and the
     * elapsed time.
     */
    public void pintaResumen(Graphics g)
    {

        g.setColor(colorFondo);
        g.fillRect(0, 0, anchoPantalla, altoPantalla);
	Font Titulo = new Font("Arial", Font.PLAIN, 24), Texto = new Font("Arial", Font.PLAIN, 16);
        g.setColor(colorFonte);
        g.setFont(Titulo);
        g.setColor(colorSeleccion);
        g.drawString(Eresumo, 20, 30);

        g.setFont(Texto);
        g.setColor(colorFonte);
        g.drawString(Eintentos + ": " + String.valueOf(intentos), 20, 50);
        // tempoInicio holds milliseconds at this point, so 45300 is shown as "45.3 seg.".
        g.drawString(Etempo + " " + String.valueOf(tempoInicio / 1000.0d) + " seg.", 20, 70);
    }
    /**
     * Sends the evaluation page the score, attempts and a state word for the current mode, then
     * records that mode as reported.
     */
    public void actualizaInformacion() {

        if (haiAvaliacion)
        {


            JSObject win = JSObject.getWindow(this);
            String estado = "ini";
            if(modoXogo==0) estado = "exec" ;
            if(modoXogo==1) estado = "erro" ;
            if(modoXogo==2) estado = "ok" ;
            // Modes 3, 4, 5 and 9 are all reported as timeout.
            if(modoXogo>2) estado = "temp" ;
            // The cast drops the fraction toward zero: 2.7 becomes 2 and −1.5 becomes −1.
            int puntos = (int) puntuacionTotal;
            win.eval("actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+ estado + "\")");
        }


        // Runs even without evaluation, so paintFrame triggers this once per mode change.
        modoXogoAntiguo = modoXogo;
    }

    public int dameSegundos()
    {
        // Segundos transcorridos desde a medianoite
        Calendar rightNow = Calendar.getInstance();

      // 14:05:30 gives 14·3600 + 5·60 + 30 = 50730.
      return (rightNow.get(Calendar.HOUR_OF_DAY) * 3600 + rightNow.get(Calendar.MINUTE) * 60 + rightNow.get(Calendar.SECOND));
    }


}
