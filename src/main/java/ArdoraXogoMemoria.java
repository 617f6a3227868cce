/*
 * Runs a memory pairs game as a Swing applet. init loads settings from the bundled parametros.cfg
 * through cargaParametros, then deals up to eight pairs onto a 4×4 grid of 150×115 cells. When
 * SCORM is on, init also restores earlier progress from the learning-management system through
 * JavaScript calls. A thread started by start repaints every delay milliseconds. Each repaint
 * draws the board, advances the card animations and runs the game state machine held in modoXogo,
 * so timing, matching and end-of-game handling all happen inside paintFrame. The mouse and
 * keyboard handlers only mark cells in solucionado and reset animation counters, and the painting
 * code resolves them.
 */
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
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
import javax.swing.JButton;

import netscape.javascript.JSObject;

public class ArdoraXogoMemoria extends JApplet implements Runnable {

    //VARIABLES SCORM
    boolean ActScorm = false;
    /**
     * Points added to puntuacionTotal for each matched pair; read from the SumaPun line.
     */
    double sumaScorm = 0;
    double quitaScorm = 0;
    /**
     * Score written to the LMS as cmi.core.score.raw on every frame while SCORM reporting is
     * active; values of -1 or lower are never written.
     */
    double puntuacionTotal = 0;
    /**
     * Stays true unless FacerSiFeita has '1' at column 26. When false, a lesson the LMS already
     * marks completed reopens straight into the solved state with its stored score.
     */
    boolean facerSiFeitaScorm = true;
    
    /**
     * When false (SCORMBen_ptos set to '1'), solving replaces the accumulated score with
     * benPuntuaScorm before it is reported.
     */
    boolean benPtosScorm = true;
    double benPuntuaScorm = 0;

    /**
     * When false (FacerSiErro set to '1'), a lesson stored as failed reopens in its failed state
     * instead of restarting with score 0.
     */
    boolean facerSiErroScorm = true;
    /**
     * When false (SCORMMal_ptos set to '1'), a time-out sets the score to 0 before it is reported.
     */
    boolean malPtosScorm = true;

    /**
     * Argument text for the next doLMSSetValue or doLMSGetValue call, built from quoted JavaScript
     * literals.
     */
    String fun;

    //Fin variables SCORM
    String estado = "";
    Math matematica;

    static final BasicStroke ancha = new BasicStroke((float) 4.0);
    static final BasicStroke fina = new BasicStroke((float) 1.0);
    /**
     * Applet size in pixels. PantaX and PantaY replace these defaults, and every full-screen fill
     * and message position is computed from them.
     */
    static int anchoPantalla = 700;
    static int altoPantalla = 350;
    /**
     * Vertical offset where the next side panel starts. pintaTempo resets it to 0 and leaves it at
     * 95, so pintaIntentos can stack below the timer.
     */
    int profundidade = 0;

    //URL de destino da actividade, seguinte ou anterior
    String urlFelicitacion;
    String urlTempo;
    String urlErro;
    String urlIntentos;
    //Opcion en que ventana carga a url
    int destinoFelicitacion;
    /**
     * Each destino value picks the window lanzaURL uses: 0 is _blank, 1 is _self and 2 is _parent.
     * Any other value opens nothing.
     */
    int destinoTempo;
    int destinoErro;
    int destinoIntentos;

    //Variaveis de control do debuxo
    int delay;
    int frame = 0;
    Image escondida;
    /**
     * Back buffer the size of the applet. update draws each frame here and copies it to the screen
     * in a single call.
     */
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
    /**
     * Seconds left on the clock. paintFrame recomputes it every frame, and pintaTempo uses it for
     * the dial angle.
     */
    int tempo;
    /**
     * Full time allowed, used as the denominator of the dial angle in pintaTempo.
     */
    int tempoInicial;
    /**
     * Seconds added to horaInicio on each match, which raises the remaining time by the same
     * amount.
     */
    int bonificacion;
    int modoIntentos;
    int tamaFonteAct;
    int tamaFonteMen;
    /**
     * Action when time runs out: 0 ends the game (modoXogo 3), 1 shows the message and restarts
     * the clock (4), and 2 shows the message and then the solution (5).
     */
    int modoTempo;
    int ModoSolucion;
    int maxIntentos;
    /**
     * When false, the clock is neither drawn nor checked and the start overlay is never shown.
     */
    boolean controloTempo;
    /**
     * Enables arrow-key navigation, Enter to turn a card, and the highlight frame around
     * celdaX/celdaY.
     */
    boolean teclado;
    //Mensaxes
    String frase1;
    String frase2;
    String frase3;
    //Comentarios
    String Eresumo;

    //RGB do FONDO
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
     * Built from the RGB components at the end of cargaParametros; a component missing from the
     * file stays 0.
     */
    Color colorFondo;
    Color colorSeleccion;
    Color colorBoton;
    Color colorFonte;

    String[][] Parrafos;
    int parellas = 0;
    int PosY;
    int PosX;
    Math aleatorio;
    int escollido = 5000;
    int agarraMan = 0;
    int agarrado = 0;
    int numBoton = 0;
    int esquerdaPosicionY = 0;
    int esquerdaAlto = 0;
    int dereitaPosicionY = 0;
    int dereitaAlto = 0;
    JButton botonReset;
    int encimaBoton = 0;

    String Merro1;
    String Merro2;
    String Merro3;
    /**
     * Game state that paintFrame dispatches on every frame. 500 waits for the start click and 0 is
     * play. 2 is solved, and 3, 4 and 5 are the time-out variants chosen by modoTempo. 1 is the
     * failed state restored from the LMS. 9 and 19 are set once a run has ended.
     */
    int modoXogo = 500;
    /**
     * Frames left for the current end-of-game message. Each frame lowers it, and the end action
     * runs when it reaches 0.
     */
    int retardo = 0;
    /**
     * Shown in the summary and reported through actualizaInfoAct; init sets it to 999 when
     * restoring a failed lesson.
     */
    int intentos = 0;
    int indiceAnimacion = 0;
    int lineaAnimacion = 0;
    /**
     * Millisecond timestamp taken when the applet object is created. On solving, it is turned into
     * the elapsed milliseconds that pintaResumen shows.
     */
    double tempoInicio = System.currentTimeMillis();
    boolean porResumo = false;
    int seleccionFig = 1;
    int seleccionCor = 0;
    int espera = 0;
    int tipoXeo = 0;
    int marxenDereito = 100;
    /**
     * Left edge of the timer panel. init moves it to 5 pixels right of the last column holding
     * cards, for example 305 when two pairs are laid out.
     */
    int marxeD = 605;
    String probar = "NON";
    Polygon lados1[];
    Polygon vertices1[];
    int numLados1 = 0;
    int segmentoSeleccionado = 5000;

    //MENSAXES ETIQUETAS
    String etiquetaLado;
    String etiquetaVertices;
    String etiquetaPerimetro;
    String etiquetaArea;
    String etiquetaLonxitude;
    String etiquetaSuperficie;

    double Perimetro = 0;
    double Area = 0;

    int TipoAc;
    int CondiLados;
    int CLados;

    int figura;
    int SisSol = 0;
    double CPerimetro;
    double CArea;
    double lonxitudeLado = 0;
    double lonxitudeNova = 0;
    protected static final Cursor c_man = new Cursor(Cursor.HAND_CURSOR);
    protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);

    String nomes1[];
    String nomeArquivos1[];
    String nomeSon1[];
    String nomes2[];
    String nomeArquivos2[];
    String nomeSon2[];
    /**
     * Board contents indexed [column][row]. "X" marks an unused cell and "C" a free slot during
     * dealing. Dealt cells hold "A" or "B" followed by the pair index, one for each of the pair's
     * two cards.
     */
    String tableiro[][];
    /**
     * Per-cell state: "X" unused, "N" face down, "1" first card turning up, "2" second card
     * turning up, "S" matched and kept face up.
     */
    String solucionado[][];

    /**
     * Cell under the keyboard cursor; a click on a face-down card also moves it there.
     */
    int celdaX = 0;
    int celdaY = 0;

    /**
     * Cards turned in the current try, from 0 to 2. Further selections are refused until the pair
     * is resolved and this returns to 0.
     */
    int numAbertas = 0;
    /**
     * Cells of the first and second card of the current try, compared when the reveal delay ends.
     */
    int esco1X = 0;
    int esco1Y = 0;
    int esco2X = 0;
    int esco2Y = 0;
    /**
     * Reveal counters for the first and second card. Each is set to 0 on selection, raised by 10
     * per frame up to 110, then parked at tamanoAnima (114). The cover drawn over the card shrinks
     * by this many pixels.
     */
    int anima1 = 114;
    int anima2 = 114;
    int tamanoAnima = 114;
    /**
     * Frames to keep both cards visible after the second reveal finishes, before they are
     * compared. It is reloaded from espera after each try.
     */
    int retardoEspera = 0;

    AudioClip sons;
    /**
     * Set once a card sound starts, so the next selection first stops the clip held in sons.
     */
    boolean reproducindoAudio = false;

    /**
     * Pairs still to be found. init sets it and lays out that many pairs, each match lowers it,
     * and reaching 0 starts the solved state.
     */
    int cantos = 0;
    //Retardo entre mensaxes.
    int esperaMensaxe = 30;

    int negrita = 0;
    String felicitacionAudio = "";
    String tempoAudio = "";

    /**
     * 0 while the start overlay covers the board; the first click sets it to 1.
     */
    int ponInicio = 0;
    int botonComenzar = 0;
    String etiquetaComenzar;

    /**
     * Last modoXogo passed to actualizaInformacion; any difference triggers a new report on the
     * next frame.
     */
    int modoXogoAntiguo = 0;
    boolean haiAvaliacion = false;
    /**
     * Time allowed, taken from TempoInicial. Unlike tempo, the countdown never overwrites it.
     */
    int tempoXogo = 0;
    /**
     * Seconds since midnight when the clock last (re)started; match bonuses push it forward.
     */
    int horaInicio;

    @Override
    public void init() {
        // Focus is requested so that key presses reach pulsaTecla without a click first.
        teclado = false;
        setFocusable(true);
        requestFocus();

        System.gc();
        // Taken here, but reset on the first click when a start overlay is shown.
        horaInicio = dameSegundos();
        int indice;

        delay = 100;

        // OBXECTOS DA GUI
        this.getContentPane().setLayout(null);

        // Eight slots per list cap the game at eight pairs, which fill the 4×4 board. Every slot
        // starts as "-", so list lines with fewer entries leave the remaining slots at "-".
        nomes1 = new String[8];
        nomeArquivos1 = new String[8];
        nomeSon1 = new String[8];
        nomes2 = new String[8];
        nomeArquivos2 = new String[8];
        nomeSon2 = new String[8];
        tableiro = new String[4][4];
        solucionado = new String[4][4];
        anima1 = tamanoAnima;
        anima2 = tamanoAnima;
        for (indice = 0; indice < 8; indice++) {
            nomes1[indice] = "-";
            nomeArquivos1[indice] = "-";
            nomeSon1[indice] = "-";
            nomes2[indice] = "-";
            nomeArquivos2[indice] = "-";
            nomeSon2[indice] = "-";

        }

        // Runs after the arrays above exist, because the list lines write into them. It runs
        // before sizing and dealing, which depend on the values it reads.
        cargaParametros();
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                pulsaTecla(e);
            }
	    });

        // Size and back buffer use the dimensions just read from PantaX and PantaY.
        this.resize(anchoPantalla, altoPantalla);
        offImage = createImage(anchoPantalla, altoPantalla);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                pulsaRato(e);
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent e) {
                moveRato(e);
            }
        });
        
         Font   titleFont = new Font("Arial", negrita, tamaFonteAct);

        // Starts the comparison countdown at the configured espera, so the first try waits the
        // full delay.
        retardoEspera = espera;

        // cantos becomes the number of indices that pass the test below; it decides how many pairs
        // are laid out and how many matches end the game.
        cantos = 0;
        for (indice = 0; indice < 8; indice++) {

            if (nomes1[indice] != "" || nomeArquivos1[indice] != "" || nomeSon1[indice] != "") {
                cantos++;
            }
            
        }

        // Every cell starts unused; the blocks below open two cells per pair.
        for (indice = 0; indice < 4; indice++) {
            for (int indice2 = 0; indice2 < 4; indice2++) {
                
                tableiro[indice][indice2] = "X";
                solucionado[indice][indice2] = "X";
            }
        } 

        // Pairs 1–4 take rows 0 and 1 of columns 0–3 in turn, and marxeD follows the right edge of
        // the used columns at 150·k + 5. Pairs 5–8 reuse the same columns in rows 2 and 3, so the
        // timer moves no further. For example, three pairs open columns 0–2 in rows 0–1 and put
        // the timer at 455.
        if (cantos > 0) {
            tableiro[0][0] = "C";
            tableiro[0][1] = "C";
            solucionado[0][0] = "N";
            solucionado[0][1] = "N";
            marxeD = 155;
        }

        if (cantos > 1) {
            tableiro[1][0] = "C";
            tableiro[1][1] = "C";
            solucionado[1][0] = "N";
            solucionado[1][1] = "N";
            marxeD = 305;
        }

        if (cantos > 2) {
            tableiro[2][0] = "C";
            solucionado[2][1] = "N";
            tableiro[2][1] = "C";
            solucionado[2][0] = "N";
            marxeD = 455;
        }

        if (cantos > 3) {
            tableiro[3][0] = "C";
            tableiro[3][1] = "C";
            solucionado[3][1] = "N";
            solucionado[3][0] = "N";
            marxeD = 605;
        }

        if (cantos > 4) {

            tableiro[0][2] = "C";
            tableiro[0][3] = "C";
            solucionado[0][3] = "N";
            solucionado[0][2] = "N";
        }

        if (cantos > 5) {
            tableiro[1][2] = "C";
            tableiro[1][3] = "C";
            solucionado[1][3] = "N";
            solucionado[1][2] = "N";
        }

        if (cantos > 6) {

            tableiro[2][2] = "C";
            tableiro[2][3] = "C";
            solucionado[2][3] = "N";
            solucionado[2][2] = "N";
        }
        if (cantos > 7) {
            tableiro[3][2] = "C";
            tableiro[3][3] = "C";
            solucionado[3][3] = "N";
            solucionado[3][2] = "N";
        }

        // Dealing: each counted entry places an "A" card and a "B" card for its index into free
        // "C" cells.
        for (indice = 0; indice < 8; indice++) {
            if (nomes1[indice] != "" || nomeArquivos1[indice] != "" || nomeSon1[indice] != "") {
                for (int copia = 0; copia < 2; copia++) {
                    // A random start cell is picked. The scan then walks along the columns and
                    // wraps to the next row, and from the last cell back to the first, until it
                    // reaches a "C" cell. For example, a taken start at (3,1) moves on to (0,2).
                    int xx = (int) (Math.random() * 4);
                    int yy = (int) (Math.random() * 4);
                    // busca a seguinte celda libre
                    while (tableiro[xx][yy] != "C") {
                        if (xx < 3) {
                            xx++;
                        } else {
                            xx = 0;
                            if (yy < 3) {
                                yy++;
                            } else {
                                yy = 0;
                            }
                        }
                    }
                    if (copia == 0) {
                        tableiro[xx][yy] = "A" + String.valueOf(indice);
                    } else {
                        tableiro[xx][yy] = "B" + String.valueOf(indice);
                    }

                }
            }
        }

        // With self-assessment on, the host page's iniciaActividade function is called once the
        // board is ready.
        if (haiAvaliacion) {
            JSObject win = JSObject.getWindow(this);
            win.eval("iniciaActividade()");
        }

        // SCORM resume: the exit value is cleared first, then the stored lesson status chooses the
        // starting state.
        if (ActScorm) {
            JSObject win = JSObject.getWindow(this);
            fun = "\"cmi.core.exit\", \"\"";
            win.eval("doLMSSetValue(" + fun + ")");
            // A completed lesson reopens as solved with its stored score when facerSiFeitaScorm is
            // false. Otherwise it restarts with the score reset to 0.
            if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")) {
                if (!facerSiFeitaScorm) {
                    fun = "\"cmi.core.score.raw\"";
                    puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                    retardo = esperaMensaxe;
                    modoXogo = 2;
                } else {
                    puntuacionTotal = 0;
                    fun = "\"cmi.core.score.raw\", 0";
                    win.eval("doLMSSetValue(" + fun + ")");
                }
            } else {
                // A failed lesson with location "time" reopens in time-out state 3. Any other
                // failure reopens in state 1 with intentos set to 999. Both happen only when
                // facerSiErroScorm is false; otherwise the lesson restarts with score 0.
                if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")) {
                    if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")) {
                        if (!facerSiErroScorm) {
                            fun = "\"cmi.core.score.raw\"";
                            puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                            retardo = esperaMensaxe;
                            modoXogo = 3;
                        } else {
                            puntuacionTotal = 0;
                            fun = "\"cmi.core.score.raw\", 0";
                            win.eval("doLMSSetValue(" + fun + ")");
                        }
                    } else {
                        if (!facerSiErroScorm) {
                            fun = "\"cmi.core.score.raw\"";
                            puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                            intentos = 999;
                            retardo = 0;
                            modoXogo = 1;
                        } else {
                            puntuacionTotal = 0;
                            fun = "\"cmi.core.score.raw\", 0";
                            win.eval("doLMSSetValue(" + fun + ")");
                        }
                    }
                } else {
                    // Any other status starts a fresh attempt: location blank, status incomplete
                    // and score 0.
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
     * Reads parametros.cfg from the class's resources twice: first to take the charset from the
     * first line, then to decode every line with it. Each line is matched by its key prefix, which
     * ends in a space so "PanelIntentos " does not also match "PanelIntentosRematar ". The value
     * is read from column 26 onward. Afterwards the four colours are built and the start mode is
     * chosen.
     */
    public void cargaParametros() {
        InputStream is = null;

        String charset = "";

        try {

            is = ArdoraXogoMemoria.class.getResourceAsStream("parametros.cfg");
            BufferedReader datas2 = new BufferedReader(new InputStreamReader(is));
            String texto2 = datas2.readLine();

            // The charset name is whatever follows index 8 of the first line, trimmed.
            charset = texto2.substring(8, texto2.length()).trim();

        } catch (IOException ex) {
            System.out.print(ex + "Erro Cargando Charset");
        }

        try {
            String linha = "";
            String canal = "";
            int indice;

            is = ArdoraXogoMemoria.class.getResourceAsStream("parametros.cfg");
            BufferedReader datas = new BufferedReader(new InputStreamReader(is,charset));
            while ((linha = datas.readLine()) != null) {

                linha.trim();
                indice = 0;
                // Flag values are a single character at column 26; a character other than '0' or
                // '1' leaves the field as it was.
                if (linha.startsWith("AutoAvaliacion ")) {
                    if (linha.charAt(26) == '0') {
                        haiAvaliacion = false;
                    }
                    if (linha.charAt(26) == '1') {
                        haiAvaliacion = true;
                    }
                }
                indice = 0;
                // Lists start at column 26. Characters are collected into an entry until the
                // character with code 35, the entry is stored, and the outer i++ steps over that
                // separator. The list ends when the next character has code 125. Entries fill
                // consecutive slots from 0, so a two-entry list sets slots 0 and 1 only.
                if (linha.startsWith("listaNomes1 ")) {
                    int numeroRemate;
                    numeroRemate = 125;
                    int numeroSepara;
                    numeroSepara = 35;
                    for (int i = 26; linha.charAt(i) != numeroRemate; i++) {
                        canal = "";
                        for (; linha.charAt(i) != numeroSepara; i++) {
                            canal = canal + linha.charAt(i);

                        }
                        nomes1[indice] = canal;
                        indice++;
                    }
                }
                indice = 0;
                // Same entry format, holding the image resource names that pintaTableiro draws on
                // the "A" card of each pair.
                if (linha.startsWith("listaArquivos1 ")) {
                    int numeroRemate;
                    numeroRemate = 125;
                    int numeroSepara;
                    numeroSepara = 35;
                    for (int i = 26; linha.charAt(i) != numeroRemate; i++) {
                        canal = "";
                        for (; linha.charAt(i) != numeroSepara; i++) {
                            canal = canal + linha.charAt(i);
                        }
                        nomeArquivos1[indice] = canal;
                        indice++;
                    }
                }
                indice = 0;
                // Same entry format, holding the sound clip names played when an "A" card turns;
                // the key starts with a capital L, unlike the other lists.
                if (linha.startsWith("ListaSon1 ")) {
                    int numeroRemate;
                    numeroRemate = 125;
                    int numeroSepara;
                    numeroSepara = 35;
                    for (int i = 26; linha.charAt(i) != numeroRemate; i++) {
                        canal = "";
                        for (; linha.charAt(i) != numeroSepara; i++) {
                            canal = canal + linha.charAt(i);
                        }
                        nomeSon1[indice] = canal;
                        indice++;
                    }
                }

                indice = 0;
                // Second-card lists, read the same way and used for the "B" cards.
                if (linha.startsWith("listaNomes2 ")) {
                    int numeroRemate;
                    numeroRemate = 125;
                    int numeroSepara;
                    numeroSepara = 35;
                    for (int i = 26; linha.charAt(i) != numeroRemate; i++) {
                        canal = "";
                        for (; linha.charAt(i) != numeroSepara; i++) {
                            canal = canal + linha.charAt(i);

                        }
                        nomes2[indice] = canal;
                        indice++;
                    }
                }
                indice = 0;
                if (linha.startsWith("listaArquivos2 ")) {
                    int numeroRemate;
                    numeroRemate = 125;
                    int numeroSepara;
                    numeroSepara = 35;
                    for (int i = 26; linha.charAt(i) != numeroRemate; i++) {
                        canal = "";

                        for (; linha.charAt(i) != numeroSepara; i++) {
                            canal = canal + linha.charAt(i);
                        }
                        nomeArquivos2[indice] = canal;
                        indice++;

                    }
                }
                indice = 0;
                if (linha.startsWith("ListaSon2 ")) {
                    int numeroRemate;
                    numeroRemate = 125;
                    int numeroSepara;
                    numeroSepara = 35;
                    for (int i = 26; linha.charAt(i) != numeroRemate; i++) {
                        canal = "";

                        for (; linha.charAt(i) != numeroSepara; i++) {
                            canal = canal + linha.charAt(i);

                        }
                        nomeSon2[indice] = canal;
                        indice++;

                    }
                }
                // Numeric values run from column 26 to one character before the line end, dropping
                // the last character. A value that is not a number throws NumberFormatException,
                // which the IOException handler below does not catch.
                if (linha.startsWith("RetardoValor ")) {
                    espera = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("FondoR ")) {
                    fondoR = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("FondoG ")) {
                    fondoG = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("FondoB ")) {
                    fondoB = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("SeleccionR ")) {
                    seleccionR = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("SeleccionG ")) {
                    seleccionG = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("SeleccionB ")) {
                    seleccionB = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("BotonR ")) {
                    botonR = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("BotonG ")) {
                    botonG = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("BotonB ")) {
                    botonB = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("FonteR ")) {
                    fonteR = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("FonteG ")) {
                    fonteG = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("FonteB ")) {
                    fonteB = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("NegritaAct ")) {
                    if (linha.charAt(26) == '0') {
                        negrita = 0;
                    }
                    if (linha.charAt(26) == '1') {
                        negrita = 1;
                    }
                }
                if (linha.startsWith("tamaAct ")) {
                    // Font size from a single digit at column 26, computed as 10 + 2·digit, so 3
                    // gives 16 points.
                    tamaFonteAct = 10 + 2 * Integer.parseInt(linha.substring(26, 27));
                }
                if (linha.startsWith("tamaMensaxe ")) {
                    tamaFonteMen = 10 + 2 * Integer.parseInt(linha.substring(26, 27));
                }
                if (linha.startsWith("MensaxeFelicitacion ")) {
                    Ecorrecto = linha.substring(26, linha.length() - 1);
                }
                if (linha.startsWith("MensaxeTempo ")) {
                    EtempoKO = linha.substring(26, linha.length() - 1);
                }
                if (linha.startsWith("MensaxeIntentos ")) {
                    EintentosMen = linha.substring(26, linha.length() - 1);
                }
                if (linha.startsWith("MErro_1 ")) {
                    Merro1 = linha.substring(26, linha.length() - 1);
                }
                if (linha.startsWith("CheckScorm ")) {
                    ActScorm = false;
                    // Code 49 is the character '1'; any other character leaves SCORM off.
                    if (linha.charAt(26) == 49) {
                        ActScorm = true;
                    }
                }
                // The sense is inverted: '1' sets facerSiFeitaScorm to false. FacerSiErro,
                // SCORMBen_ptos and SCORMMal_ptos below work the same way.
                if (linha.startsWith("FacerSiFeita ")) {
                    facerSiFeitaScorm = true;
                    if (linha.charAt(26) == 49) {
                        facerSiFeitaScorm = false;
                    }
                }
                if (linha.startsWith("SumaPun ")) {
                    sumaScorm = Double.parseDouble(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("QuitaPun ")) {
                    quitaScorm = Double.parseDouble(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("FacerSiErro ")) {
                    facerSiErroScorm = true;
                    if (linha.charAt(26) == 49) {
                        facerSiErroScorm = false;
                    }
                }
                if (linha.startsWith("SCORMBen_ptos ")) {
                    benPtosScorm = true;
                    if (linha.charAt(26) == 49) {
                        benPtosScorm = false;
                    }
                }
                if (linha.startsWith("SCORMB_puntuacion ")) {
                    benPuntuaScorm = Double.parseDouble(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("SCORMMal_ptos ")) {
                    malPtosScorm = true;
                    if (linha.charAt(26) == 49) {
                        malPtosScorm = false;
                    }
                }
                if (linha.startsWith("URLFelicitacion ")) {
                    urlFelicitacion = linha.substring(26, linha.length() - 1);
                }
                if (linha.startsWith("URLTempo ")) {
                    urlTempo = linha.substring(26, linha.length() - 1);
                }
                if (linha.startsWith("URLErro ")) {
                    urlErro = linha.substring(26, linha.length() - 1);
                }
                if (linha.startsWith("URLIntentos ")) {
                    urlIntentos = linha.substring(26, linha.length() - 1);
                }
                // '1' selects target 1, '2' selects target 2 and anything else gives 0; lanzaURL
                // maps these numbers to windows.
                if (linha.startsWith("ComboFelicitacion ")) {
                    destinoFelicitacion = 0;
                    if (linha.charAt(26) == 49) {
                        destinoFelicitacion = 1;
                    }
                    if (linha.charAt(26) == 50) {
                        destinoFelicitacion = 2;
                    }
                }
                if (linha.startsWith("ComboTempo ")) {
                    destinoTempo = 0;
                    if (linha.charAt(26) == 49) {
                        destinoTempo = 1;
                    }
                    if (linha.charAt(26) == 50) {
                        destinoTempo = 2;
                    }
                }
                if (linha.startsWith("ComboErro ")) {
                    destinoErro = 0;
                    if (linha.charAt(26) == 49) {
                        destinoErro = 1;
                    }
                    if (linha.charAt(26) == 50) {
                        destinoErro = 2;
                    }
                }
                if (linha.startsWith("ComboIntentos ")) {
                    destinoIntentos = 0;
                    if (linha.charAt(26) == 49) {
                        destinoIntentos = 1;
                    }
                    if (linha.charAt(26) == 50) {
                        destinoIntentos = 2;
                    }
                }
                // Etempo and Resumo keep the final character, unlike the other text values.
                if (linha.startsWith("Etempo ")) {
                    Etempo = linha.substring(26, linha.length());
                }
                if (linha.startsWith("Resumo ")) {
                    Eresumo = linha.substring(26, linha.length());
                }
                if (linha.startsWith("Eacertos ")) {
                    Eacertos = linha.substring(26, linha.length() - 1);
                }
                if (linha.startsWith("PTeclado ")) {
                    if (linha.charAt(26) == '1') {
                        teclado = true;
                    }
                    if (linha.charAt(26) == '0') {
                        teclado = false;
                    }
                }

                if (linha.startsWith("PanelIntentosRematar ")) {
                    if (linha.charAt(26) == '1') {
                        rematarIntentos = 1;
                    }
                    if (linha.charAt(26) == '0') {
                        rematarIntentos = 0;
                    }
                }

                // One value seeds the live countdown, the dial's full scale and the time
                // allowance.
                if (linha.startsWith("TempoInicial ")) {
                    tempo = Integer.parseInt(linha.substring(26, linha.length() - 1));
                    tempoInicial = tempo;
                    tempoXogo = tempo;
                }

                if (linha.startsWith("TempoBonificacion ")) {
                    bonificacion = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("PanelIntentos ")) {
                    if (linha.charAt(26) == '1') {
                        modoIntentos = 1;
                    }
                    if (linha.charAt(26) == '0') {
                        modoIntentos = 0;
                    }
                }

                if (linha.startsWith("PanelResumo ")) {
                    if (linha.charAt(26) == '1') {
                        porResumo = true;
                    }
                    if (linha.charAt(26) == '0') {
                        porResumo = false;
                    }
                }

                if (linha.startsWith("Eintentos ")) {

                    Eintentos = linha.substring(26, linha.length() - 1);
                }
                if (linha.startsWith("PanelOpcionTempo ")) {
                    if (linha.charAt(26) == '0') {
                        modoTempo = 0;
                    }
                    if (linha.charAt(26) == '1') {
                        modoTempo = 1;
                    }
                    if (linha.charAt(26) == '2') {
                        modoTempo = 2;
                    }
                }
                if (linha.startsWith("Completa1Metodo ")) {
                    if (linha.charAt(26) == '0') {
                        ModoSolucion = 0;
                    }
                    if (linha.charAt(26) == '1') {
                        ModoSolucion = 1;
                    }
                }
                if (linha.startsWith("PanelTempo ")) {
                    if (linha.charAt(26) == '1') {
                        controloTempo = true;
                    }
                    if (linha.charAt(26) == '0') {
                        controloTempo = false;
                    }
                }
                if (linha.startsWith("maxIntentos ")) {
                    maxIntentos = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                // The size is read after the applet is created, which is why init resizes and
                // creates the back buffer only after this method returns.
                if (linha.startsWith("PantaX ")) {
                    anchoPantalla = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                if (linha.startsWith("PantaY ")) {
                    altoPantalla = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }

                // Audio names are trimmed; an empty result makes lanzaSon play nothing.
                if (linha.startsWith("limpaFelAudio ")) {
                    felicitacionAudio = linha.substring(26, linha.length() - 1).trim();
                }
                if (linha.startsWith("limpaTemAudio ")) {
                    tempoAudio = linha.substring(26, linha.length() - 1).trim();
                }
                if (linha.startsWith("TempoMensa ")) {
                    esperaMensaxe = Integer.parseInt(linha.substring(26, linha.length() - 1));
                }
                
                if (linha.startsWith("EComenzar ")) {
                    if (linha.charAt(26) == '1') {
                        botonComenzar = 1;
                    }
                    if (linha.charAt(26) == '0') {
                        botonComenzar = 0;
                    }
                }

                if (linha.startsWith("EtiquetaComenzar ")) {
                    etiquetaComenzar = linha.substring(26, linha.length() - 1);
                }
                
            }
            
        } catch (IOException ex) {
            System.out.print(ex + "Erro en carga de parmetros");
        }

        // Components are used as read; one outside 0–255 makes the Color constructor throw
        // IllegalArgumentException.
        colorFondo = new Color(fondoR, fondoG, fondoB);
        colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
        colorBoton = new Color(botonR, botonG, botonB);
        colorFonte = new Color(fonteR, fonteG, fonteB);
        // The start overlay (ponInicio 0) appears only when the clock is active and EComenzar is
        // '1'. In that case modoXogo stays at 500 until the first click, so no time runs before
        // the player starts. Otherwise play begins at once.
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

    @Override
    public void stop() {
        // Clearing animator makes the identity check in run fail, ending the loop after its
        // current sleep.
        animator = null;
    }

    @Override
    public void start() {
        // A new thread is created on each start, so a stop followed by start resumes drawing.
        animator = new Thread(this, "Ardora");
        animator.start();
    }




    /********  LOOP DA ANIMACION  ********/
    public void run() {
        // tm advances by exactly delay on each pass, so the sleep absorbs the painting time and
        // frames keep a fixed cadence. If painting overruns, the sleep is 0 rather than negative.
        long tm = System.currentTimeMillis();

        // The loop continues only while this thread is still the current animator. The end states
        // also clear animator, which freezes the last frame.
        while (Thread.currentThread() == animator) {
            repaint();

            // suspende actividade
            try {
                tm += delay;
                Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }

            // debuxo do seguinte frame
            frame++;
        }
    }

    /********  DEBUXO  ********/
    @Override
    public void update(Graphics g) {
        // Each frame is built off screen as a background fill, then paintFrame, then one copy to
        // the screen.
        offGraphics = offImage.getGraphics();
        offGraphics.setColor(colorFondo);
        offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);

        paintFrame(offGraphics);
        g.drawImage(offImage, 0, 0, null);
    }

    @Override
    public void paint(Graphics g) {
        // Routes system repaints through the same off-screen path.
        update(g);
    }

    /**
     * Draws a framed message box whose top sits 50 pixels above the vertical centre. A message
     * narrower than the screen width minus 50 gets a single-line box. Longer text is wrapped at
     * spaces into lines no wider than the screen width minus 70.
     */
    public void pintaMensaxe(Graphics g, String mensaxe, Color cor) {

        g.setFont(new Font("Arial", Font.PLAIN, tamaFonteMen));
        int xMinima = 1000;
        int yMinima = 0;
        int numeroSepara = 32;
        int anchoMaximo = 0;
        int alturaMaxima = altoPantalla / 2 - 50;

        String letras = "";
        String canle = "";

        if (g.getFontMetrics().stringWidth(mensaxe) < anchoPantalla - 50) {
            g.setColor(cor);
            // Centred with 10 pixels of margin on each side. On a 700-pixel applet with a
            // 200-pixel message, PosicionX is 350 − 100 − 10 = 240 and the outer box is 220 wide.
            // The outer rectangle in cor and the inner one in the background colour form a
            // two-tone frame.
            int PosicionX = anchoPantalla / 2 - g.getFontMetrics().stringWidth(mensaxe) / 2 - 10;

            g.fillRect(PosicionX, altoPantalla / 2 - 50, g.getFontMetrics().stringWidth(mensaxe) + 20, tamaFonteMen + 20);
            g.setColor(colorFonte);
            g.drawRect(PosicionX, altoPantalla / 2 - 50, g.getFontMetrics().stringWidth(mensaxe) + 20, tamaFonteMen + 20);
            g.setColor(colorFondo);
            g.fillRect(PosicionX + 5, altoPantalla / 2 - 50 + 5, g.getFontMetrics().stringWidth(mensaxe) + 10, tamaFonteMen + 10);
            g.setColor(colorFonte);
            g.drawRect(PosicionX + 5, altoPantalla / 2 - 50 + 5, g.getFontMetrics().stringWidth(mensaxe) + 10, tamaFonteMen + 10);
            g.drawString(mensaxe, PosicionX + 13, altoPantalla / 2 - 50 + tamaFonteMen + 10);

        } else {
            // Measuring pass: words split at spaces are joined into canle. When the next word
            // would overflow, the current line's width sets the left edge xMinima and the box
            // width anchoMaximo used below.
            int i = 0;
            g.setColor(colorFonte);
            while (i < mensaxe.length()) {
                letras = "";
                // The inner loop stops at a space or at the end of the text; the i++ after it
                // skips that space.
                while (i < mensaxe.length() && mensaxe.charAt(i) != numeroSepara) {
                    letras = letras + mensaxe.charAt(i);
                    i++;
                }
                if (g.getFontMetrics().stringWidth(canle) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(letras) > anchoPantalla - 70) {
                    if (anchoPantalla / 2 - g.getFontMetrics().stringWidth(canle) / 2 - 10 < xMinima) {
                        xMinima = anchoPantalla / 2 - g.getFontMetrics().stringWidth(canle) / 2 - 10;
                    }
                    if (g.getFontMetrics().stringWidth(canle) + 20 > anchoMaximo) {
                        anchoMaximo = g.getFontMetrics().stringWidth(canle) + 20;
                    }
                } else {
                    canle = canle + " " + letras;
                }
                i++;
            }
            canle = "";
            i = 0;
            g.setColor(colorFonte);

            // Drawing pass: each full line is drawn, and the overflowing word starts the next
            // line. alturaMaxima moves down by the font size plus 10 per line. Each line begins
            // with the space added when joining.
            while (i < mensaxe.length()) {
                letras = "";
                while (i < mensaxe.length() && mensaxe.charAt(i) != numeroSepara) {
                    letras = letras + mensaxe.charAt(i);
                    i++;
                }
                if (g.getFontMetrics().stringWidth(canle) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(letras) > anchoPantalla - 70) {
                    alturaMaxima = alturaMaxima + tamaFonteMen + 10;
                    g.setColor(colorFondo);
                    g.setColor(colorFonte);
                    g.drawString(canle, xMinima + 10, alturaMaxima);
                    canle = letras;
                } else {
                    canle = canle + " " + letras;
                }
                i++;
            }

            // The last partial line is drawn after the loop, followed by 10 pixels of bottom
            // margin.
            alturaMaxima = alturaMaxima + tamaFonteMen + 10;
            g.drawString(canle, xMinima + 10, alturaMaxima);
            alturaMaxima = alturaMaxima + 10;
            // This fill needs the height that only the drawing pass computes, so it comes after
            // that pass and covers the text just drawn. Both passes are therefore repeated below
            // to redraw the text over it.
            g.setColor(colorFondo);
            g.fillRect(xMinima, altoPantalla / 2 - 50, anchoMaximo, alturaMaxima - (altoPantalla / 2 - 50));
            //DESPUÉS DO FOR PINTO O MARCO.
            xMinima = 1000;
            yMinima = 0;
            numeroSepara = 32;
            anchoMaximo = 0;
            alturaMaxima = altoPantalla / 2 - 50;

            letras = "";
            canle = "";
            i = 0;
            g.setColor(colorFonte);
            while (i < mensaxe.length()) {
                letras = "";
                while (i < mensaxe.length() && mensaxe.charAt(i) != numeroSepara) {
                    letras = letras + mensaxe.charAt(i);
                    i++;
                }
                if (g.getFontMetrics().stringWidth(canle) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(letras) > anchoPantalla - 70) {
                    if (anchoPantalla / 2 - g.getFontMetrics().stringWidth(canle) / 2 - 10 < xMinima) {
                        xMinima = anchoPantalla / 2 - g.getFontMetrics().stringWidth(canle) / 2 - 10;
                    }
                    if (g.getFontMetrics().stringWidth(canle) + 20 > anchoMaximo) {
                        anchoMaximo = g.getFontMetrics().stringWidth(canle) + 20;
                    }
                } else {
                    canle = canle + " " + letras;
                }
                i++;
            }
            canle = "";
            i = 0;
            g.setColor(colorFonte);

            while (i < mensaxe.length()) {
                letras = "";
                while (i < mensaxe.length() && mensaxe.charAt(i) != numeroSepara) {
                    letras = letras + mensaxe.charAt(i);
                    i++;
                }
                if (g.getFontMetrics().stringWidth(canle) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(letras) > anchoPantalla - 70) {
                    alturaMaxima = alturaMaxima + tamaFonteMen + 10;
                    g.setColor(colorFondo);
                    g.setColor(colorFonte);
                    g.drawString(canle, xMinima + 10, alturaMaxima);
                    canle = letras;
                } else {
                    canle = canle + " " + letras;
                }
                i++;
            }

            alturaMaxima = alturaMaxima + tamaFonteMen + 10;
            g.drawString(canle, xMinima + 10, alturaMaxima);
            alturaMaxima = alturaMaxima + 10;
            // A light-grey shadow offset by 2 pixels along the bottom and right, then a 5-pixel
            // band in cor and two outline rectangles, make the frame.
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(xMinima + 2, alturaMaxima - 5 + 2, anchoMaximo, 5);
            g.fillRect(xMinima + anchoMaximo - 5 + 2, altoPantalla / 2 - 50 + 2, 5, alturaMaxima - (altoPantalla / 2 - 50));
            g.setColor(cor);
            g.fillRect(xMinima, altoPantalla / 2 - 50, anchoMaximo, 5);
            g.fillRect(xMinima, altoPantalla / 2 - 50, 5, alturaMaxima - (altoPantalla / 2 - 50));
            g.fillRect(xMinima, alturaMaxima - 5, anchoMaximo, 5);
            g.fillRect(xMinima + anchoMaximo - 5, altoPantalla / 2 - 50, 5, alturaMaxima - (altoPantalla / 2 - 50));
            g.setColor(colorFonte);
            g.drawRect(xMinima, altoPantalla / 2 - 50, anchoMaximo, alturaMaxima - (altoPantalla / 2 - 50));
            g.drawRect(xMinima + 5, altoPantalla / 2 - 50 + 5, anchoMaximo - 10, alturaMaxima - (altoPantalla / 2 - 50) - 10);

        }

    }

    /**
     * Plays a clip found through the class loader; an empty name does nothing.
     */
    public void lanzaSon(String arquivo) {
        if (arquivo.length() > 0) {
                getAudioClip(getClass().getClassLoader().getResource(arquivo), arquivo).play();
        }
    }

    public void lanzaURL(String vaiURL, int dondeVaiURL) {
        URL go = null;
        AppletContext ac = getAppletContext();

        if (vaiURL.length() > 0) {
            if (vaiURL.substring(0, 3).equalsIgnoreCase("jsA") || vaiURL.substring(0, 3).equalsIgnoreCase("jsR")) {
                JSObject win = JSObject.getWindow(this);
                JSObject doc = (JSObject) win.getMember("document");
                JSObject loc = (JSObject) doc.getMember("location");
                if (vaiURL.substring(0, 3).equalsIgnoreCase("jsA")) {
                    win.eval("avanza()");
                }
                if (vaiURL.substring(0, 3).equalsIgnoreCase("jsR")) {
                    win.eval("recarga()");
                }
            } else {
                try {
                    if (!vaiURL.startsWith("http://") && !vaiURL.startsWith("https://")) {
                        go = new URL(getCodeBase() + vaiURL);
                    } else {
                        go = new URL(vaiURL);
                    }
                } catch (MalformedURLException me) {
                    showStatus("URL error: " + vaiURL);
                }
                if (go != null) {
                    // dondeVaiURL chooses the target window; values other than 0, 1 and 2 open
                    // nothing.
                    if (dondeVaiURL == 0) {
                        ac.showDocument(go, "_blank");
                    }
                    if (dondeVaiURL == 1) {
                        ac.showDocument(go, "_self");
                    }
                    if (dondeVaiURL == 2) {
                        ac.showDocument(go, "_parent");
                    }
                }
            }
        }
    }

    /**
     * Summary screen: the title in the selection colour, then attempts and solving time. By then
     * tempoInicio holds elapsed milliseconds, so 95000 is shown as 95.0 seg.
     */
    public void pintaResumen(Graphics g) {
        g.setColor(colorFondo);
        g.fillRect(0, 0, anchoPantalla, altoPantalla);
        Font tituloFonte = new Font("Arial", Font.PLAIN, 24);
        Font chivatosFonte = new Font("Arial", Font.PLAIN, 16);
        g.setColor(colorFonte);
        g.setFont(tituloFonte);
        g.setColor(colorSeleccion);
        g.drawString(Eresumo, 20, 30);
        g.setFont(chivatosFonte);
        g.setColor(colorFonte);
        g.drawString(Eintentos + ": " + String.valueOf(intentos), 20, 50);
        g.drawString(Etempo + " " + String.valueOf(tempoInicio / 1000) + " seg.", 20, 70);

    }

    /**
     * Draws the 4×4 board, with column i at x = 150·i and row j at y = 115·j. As a side effect it
     * advances the card animations and judges pairs, so it must run once per frame for reveals and
     * comparisons to progress. Face-down cells get a raised cover. Turning cells draw the card's
     * image and text under a cover that shrinks with anima1 or anima2. Matched cells show their
     * content with a border.
     */
    public void pintaTableiro(Graphics g) {
        Font   titleFont = new Font("Arial", negrita, tamaFonteAct);
        g.setFont(titleFont);
        int x=0;
        int y=0;
        int separo=4;
        String linea="";
        String tipo="";//Identifico que texto/som corresponde co tipo.
        g.setColor(colorFondo);
        g.fillRect(0, 0, anchoPantalla, altoPantalla);
        for(int i=0; i<4; ++i){
            for(int j=0;j<4;++j){
                if(solucionado[i][j]!="X"){
                    g.setColor(colorFonte);
                    // A 148×113 border inside each 150×115 cell leaves a gap between neighbours.
                    g.drawRect(i*150,j*115,148,113);
                    g.setColor(colorBoton);
                    if(solucionado[i][j]=="N"){ //Por virar.
                        g.fill3DRect(i*150,j*115,149,114,true);
                    }else{
                    // The tag's second character is the pair index. Its first character says which
                    // card this is: "A" reads the first lists, "B" the second.
                    int indice = Integer.parseInt(tableiro[i][j].substring(1,2));
                    tipo = (tableiro[i][j].substring(0,1)).trim();
                        if(solucionado[i][j]=="1"){ /* Voltea */                            
                            // anima1 is 0 only on the first frame after selection, so the card's
                            // sound plays once, as the cover starts to shrink.
                            if(anima1==0){
                                //Lanzo o son na vuelta
                                if(tipo.equals("A")){
                                    if(nomeSon1[indice].trim().length()>0){
                                        sons = getAudioClip(getDocumentBase(),nomeSon1[indice].trim());
                                        sons.play();
                                        reproducindoAudio=true;
                                    }
                                }                                                                        
                                if(tipo.equals("B")){
                                    if(nomeSon2[indice].trim().length()>0){
                                        sons = getAudioClip(getDocumentBase(),nomeSon2[indice].trim());                                    
                                        sons.play();
                                        reproducindoAudio=true;
                                    }
                                }                                                    
                            }   //FIN SOM                            
                            
                            //Imaxe a mostras.                        
                            if(tipo.equals("A")){
                                if(nomeArquivos1[indice].trim().length()>0){
                                    Image lab =  getImage(getClass().getClassLoader().getResource(nomeArquivos1[indice]),nomeArquivos1[indice]);                            
                                    // Centred image: x = 150·i + (150 − width)/2, so a
                                    // 100-pixel-wide image in column 1 starts at x = 175. Passing
                                    // this as observer lets the applet repaint once the image
                                    // finishes loading.
                                    g.drawImage(lab,(i*150)+((150-lab.getWidth(this))/2),(j*115)+((115-lab.getHeight(this))/2),this);
                                }
                            }
                            if(tipo.equals("B")){
                                if(nomeArquivos2[indice].trim().length()>0){
                                    Image lab =  getImage(getClass().getClassLoader().getResource(nomeArquivos2[indice]),nomeArquivos2[indice]);                            
                                    g.drawImage(lab,(i*150)+((150-lab.getWidth(this))/2),(j*115)+((115-lab.getHeight(this))/2),this);                            
                                }
                            }                            
                                g.setColor(colorFonte);
                                if(tipo.equals("A")){
                                    if(nomes1[indice].trim().length()>0){
                                        // Text is centred the same way, measured on the trimmed
                                        // string, with its baseline 60 pixels below the cell top.
                                        int centra=(150-g.getFontMetrics().stringWidth(nomes1[indice].trim()))/2;                                
                                        g.drawString(nomes1[indice],i*150+centra,j*115+60);
                                    }
                                }
                                if(tipo.equals("B")){
                                    if(nomes2[indice].trim().length()>0){
                                        int centra=(150-g.getFontMetrics().stringWidth(nomes2[indice].trim()))/2;
                                        g.drawString(nomes2[indice],i*150+centra,j*115+60);                                
                                    }
                                }
                                g.setColor(colorBoton);
                                // The cover shrinks toward the top-left corner; with anima1 at 30
                                // it is 119×84.
                                g.fill3DRect(i*150,j*115,149-anima1,114-anima1,true);                            
                            // The counter steps through 0, 10, …, 110 and then parks at 114,
                            // leaving a cover 35 pixels wide and zero high. The reveal takes
                            // twelve frames, about 1.2 s at 100 ms per frame.
                            if(anima1<110){
                                anima1+=10;
                            }else{
                                if(anima1==110){
                                    anima1=114;
                                }
                            }
                        } //Fin se solucionado[i][j]="1"
                        // Second card: the same reveal, after which the pair is judged.
                        if(solucionado[i][j]=="2"){ /* Desvira */
                            if(anima2==0){
                                //Lanzo o son na vuelta
                                if(tipo.equals("A")){
                                    if(nomeSon1[indice].trim().length()>0){
                                        sons = getAudioClip(getDocumentBase(),nomeSon1[indice].trim());
                                        sons.play();
                                        reproducindoAudio=true;
                                    }
                                }
                                if(tipo.equals("B")){
                                    if(nomeSon2[indice].trim().length()>0){
                                        sons = getAudioClip(getDocumentBase(),nomeSon2[indice].trim());                                    
                                        sons.play();
                                        reproducindoAudio=true;
                                    }
                                }                                                    
                            }   //FIN SOM 
                            if(tipo.equals("A")){
                                if(nomeArquivos1[indice].trim().length()>0){
                                    Image lab =  getImage(getClass().getClassLoader().getResource(nomeArquivos1[indice]),nomeArquivos1[indice]);                            
                                    g.drawImage(lab,(i*150)+((150-lab.getWidth(this))/2),(j*115)+((115-lab.getHeight(this))/2),this);
                                }
                            }
                            if(tipo.equals("B")){
                                if(nomeArquivos2[indice].trim().length()>0){
                                    Image lab =  getImage(getClass().getClassLoader().getResource(nomeArquivos2[indice]),nomeArquivos2[indice]);                            
                                    g.drawImage(lab,(i*150)+((150-lab.getWidth(this))/2),(j*115)+((115-lab.getHeight(this))/2),this);                            
                                }    
                            }            
                            g.setColor(colorFonte);
                            if(tipo.equals("A")){
                                if(nomes1[indice].trim().length()>0){
                                    int centra=(150-g.getFontMetrics().stringWidth(nomes1[indice].trim()))/2;                                
                                    g.drawString(nomes1[indice],i*150+centra,j*115+60);
                                }
                            }    
                            if(tipo.equals("B")){
                                if(nomes2[indice].trim().length()>0){
                                    int centra=(150-g.getFontMetrics().stringWidth(nomes2[indice].trim()))/2;
                                    g.drawString(nomes2[indice],i*150+centra,j*115+60);                                
                                }    
                            }
                            g.setColor(colorBoton);
                            g.fill3DRect(i*150,j*115,149-anima2,114-anima2,true);                            
                            if(anima2<110){                            
                                anima2+=10;
                            }else{
                                // Once the reveal is done, retardoEspera counts down once per
                                // frame, and at 0 the two cards' pair indices are compared. With
                                // espera at 10, both cards stay visible for about one second.
                                if(anima2>=110){
                                    anima2=114;                                    
                                    retardoEspera--;
                                    if(retardoEspera==0){                                                                    
                                        // A match marks both cells solved and moves horaInicio
                                        // forward by bonificacion, which adds time. It also adds
                                        // sumaScorm to the score. After the last pair it starts
                                        // the solved state with a full message delay.
                                        if(Integer.parseInt(tableiro[esco1X][esco1Y].substring(1,2))==Integer.parseInt(tableiro[esco2X][esco2Y].substring(1,2))){
                                            solucionado[esco1X][esco1Y]="S";
                                            solucionado[esco2X][esco2Y]="S";
                                            horaInicio=horaInicio+bonificacion;
                                            cantos--;
                                            puntuacionTotal=puntuacionTotal+sumaScorm;
                                            if(cantos==0){
                                                retardo = esperaMensaxe;
                                                modoXogo = 2;
                                            }
                                        }else{
                                            // A miss turns both cards face down again. Either way
                                            // numAbertas returns to 0, so new selections are
                                            // accepted.
                                            solucionado[esco1X][esco1Y]="N";
                                            solucionado[esco2X][esco2Y]="N";                                        
                                        }
                                        numAbertas=0;
                                        retardoEspera=espera;
                                    }
                                }
                            }
                        }
                        // Matched cards stay face up with no cover.
                        if(solucionado[i][j]=="S"){ /* Obxecto acertado */                            
                            if(tipo.equals("A")){
                                if(nomeArquivos1[indice].trim().length()>0){
                                    Image lab =  getImage(getClass().getClassLoader().getResource(nomeArquivos1[indice]),nomeArquivos1[indice]);                            
                                    g.drawImage(lab,(i*150)+((150-lab.getWidth(this))/2),(j*115)+((115-lab.getHeight(this))/2),this);
                                }
                            }
                            if(tipo.equals("B")){
                                if(nomeArquivos2[indice].trim().length()>0){
                                    Image lab =  getImage(getClass().getClassLoader().getResource(nomeArquivos2[indice]),nomeArquivos2[indice]);                            
                                    g.drawImage(lab,(i*150)+((150-lab.getWidth(this))/2),(j*115)+((115-lab.getHeight(this))/2),this);                            
                                }    
                            }
                            g.setColor(colorFonte);
                            if(tipo.equals("A")){
                                if(nomes1[indice].trim().length()>0){
                                    int centra=(150-g.getFontMetrics().stringWidth(nomes1[indice].trim()))/2;                                
                                    g.drawString(nomes1[indice],i*150+centra,j*115+60);
                                }
                            }    
                            if(tipo.equals("B")){
                                if(nomes2[indice].trim().length()>0){
                                    int centra=(150-g.getFontMetrics().stringWidth(nomes2[indice].trim()))/2;
                                    g.drawString(nomes2[indice],i*150+centra,j*115+60);                                
                                }    
                            }
                            g.setColor(colorFonte);
                            g.drawRect(i*150,j*115,148,113);                            
                        }
                    }
                    // Keyboard highlight around the cursor cell, drawn only for used cells; the
                    // two offset rectangles give a double line.
                    if(teclado && i==celdaX && j==celdaY){
                        g.setColor(colorSeleccion);
                        g.drawRect(i*149,j*114,148,113);
                        g.drawRect(i*150,j*115,149,114);
                    }
                }
            }
        }
    }

    /**
     * Builds one frame: the board first, then the start overlay, the SCORM score write, the state
     * report and the modoXogo state machine. The end states draw their messages over the board, so
     * the board must be painted first on every frame.
     */
    public void paintFrame(Graphics g) {
        pintaTableiro(g);
        if(ponInicio==0){
            // Start overlay: a translucent layer (alpha 175) in the selection colour, then a
            // nearly opaque panel (alpha 235) in the button colour with the start label centred.
            g.setColor(new Color(colorSeleccion.getRed(), colorSeleccion.getGreen(), colorSeleccion.getBlue(), 175));
            g.fill3DRect(0, 0, anchoPantalla, altoPantalla,true);
            g.setColor(new Color(colorBoton.getRed(), colorBoton.getGreen(), colorBoton.getBlue(), 235));
            g.fill3DRect(10, 10, anchoPantalla-20, altoPantalla-20,true);
            g.setColor(colorFonte);
            g.setFont(new Font("Arial", Font.PLAIN, tamaFonteAct+2));
            g.drawString(etiquetaComenzar, anchoPantalla / 2 - g.getFontMetrics().stringWidth(etiquetaComenzar) / 2, altoPantalla / 2);
            
        }

        // While SCORM is active, the score is written on every frame. The end states clear
        // ActScorm after their final report, which stops the writes.
        if (ActScorm) {
            JSObject win = JSObject.getWindow(this);
            if (puntuacionTotal > -1.0) {
                fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                win.eval("doLMSSetValue(" + fun + ")");
            }
        }

        // A state change is reported once, on the first frame in the new state.
        if (modoXogo != modoXogoAntiguo) {
            actualizaInformacion();
        }

        if (modoXogo == 0) { /* Xogo */
            if (controloTempo) {  //=========TEMPO=====
                pintaTempo(offGraphics);
                int segundosActuales = dameSegundos();
                // Both times are seconds since midnight. A difference below −43200 (half a day)
                // means midnight has passed, so a day is added. For example, a start at 86390 and
                // now at 10 give 10 + 86400 − 86390 = 20 seconds elapsed.
                if (segundosActuales - horaInicio < -43200) {
                    segundosActuales += 86400;
                }
                // This gives the seconds left. For example, with 60 s allowed, a start at 36000
                // and now at 36045, 15 are left. The end is detected once this value is 0 or
                // less.
                tempo = tempoXogo - (segundosActuales - horaInicio);
                // Time out: modes 0 and 1 show the message for esperaMensaxe frames. Mode 2 gets
                // twice as many frames, half for the message and half for the solution.
                if (tempo <= 0) {    //Tempo rematado
                    if (modoTempo == 0) { /*Rematar*/
                        retardo = esperaMensaxe;
                        modoXogo = 3;
                    }
                    if (modoTempo == 1) { /*Sigue*/
                        retardo = esperaMensaxe;
                        modoXogo = 4;
                    }
                    if (modoTempo == 2) { /*Solucion*/
                        retardo = esperaMensaxe * 2;
                        modoXogo = 5;
                    }
                }
            } //Control do tempo
        } else {
            if (modoXogo == 1) {     //Erro Intentos
            } else if (modoXogo == 2) { //Acertada          
                // Solved: when benPtosScorm is false, the fixed score replaces the sum. Status
                // completed and the score are sent, then reporting stops.
                if (ActScorm) {
                    JSObject win = JSObject.getWindow(this);
                    if(!benPtosScorm){
                        puntuacionTotal=benPuntuaScorm;
                    }
                    fun = "\"cmi.core.lesson_status\", \"completed\"";
                    win.eval("doLMSSetValue(" + fun + ")");
                    if (puntuacionTotal > -1.0) {
                        fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                        win.eval("doLMSSetValue(" + fun + ")");
                    }
                    ActScorm = false;
                }    
                
                // retardo equals esperaMensaxe only on the first frame of this state, so the sound
                // plays once.
                if (retardo==esperaMensaxe) {
                    lanzaSon(felicitacionAudio);
                }
                // An empty message skips the wait, so the end action runs in the same frame.
                if (Ecorrecto.length()>0){
                        pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
                        retardo--;
                }else{                    
                        retardo=0;
                }
                                    
                // At the end the destination opens, the optional summary is drawn, and the thread
                // is released with the last frame left on screen.
                if (retardo == 0) {
                    lanzaURL(urlFelicitacion, destinoFelicitacion);
                    if (porResumo) {
                        //Tempo de resolucin
                        tempoInicio = System.currentTimeMillis() - tempoInicio;
                        this.pintaResumen(g);
                    }
                    animator = null; //Paramos a actividade.
                }
            } else if (modoXogo == 3) { //Tempo Rematado
                // When malPtosScorm is false, the score is zeroed first. Status failed and
                // location "time" are stored, so that init can restore this time-out on a later
                // launch.
                if (ActScorm) {
                    JSObject win = JSObject.getWindow(this);
                    if(!malPtosScorm){
                        puntuacionTotal=0;
                    }
                    fun = "\"cmi.core.lesson_status\", \"failed\"";
                    win.eval("doLMSSetValue(" + fun + ")");
                    if (puntuacionTotal > -1.0) {
                        fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                        win.eval("doLMSSetValue(" + fun + ")");
                    }
                    fun = "\"cmi.core.lesson_location\", \"time\"";
                    win.eval("doLMSSetValue(" + fun + ")");
                    ActScorm = false;
                }    
                if (retardo==esperaMensaxe) {
                    lanzaSon(tempoAudio);
                }
                if (EtempoKO.length()>0){
                        pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                        retardo--;
                }else{                    
                        retardo=0;
                }
                if (retardo == 0) {
                    lanzaURL(urlTempo, destinoTempo);
                    // 19 matches no branch, so later frames draw only the board.
                    modoXogo = 19;
                    animator = null;
                }
            }else if (modoXogo == 4) { //Tempo Rematado
                if (retardo==esperaMensaxe) {
                    lanzaSon(tempoAudio);
                }
                if (EtempoKO.length()>0){
                        pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                        retardo--;
                }else{                    
                        retardo=0;
                }
                // After the message, play resumes with the clock restarted from now; the cards
                // stay as they were.
                if (retardo == 0) {
                    lanzaURL(urlTempo, destinoTempo);
                    modoXogo = 0; //Volvo ao estado de comezo/
                    tempo = tempoInicial; //Reinicio o tempo.
                    horaInicio = dameSegundos();
                }
            }else if (modoXogo == 5) { //Tempo Rematado
                if (ActScorm) {
                    JSObject win = JSObject.getWindow(this);
                    if(!malPtosScorm){
                        puntuacionTotal=0;
                    }
                    fun = "\"cmi.core.lesson_status\", \"failed\"";
                    win.eval("doLMSSetValue(" + fun + ")");
                    if (puntuacionTotal > -1.0) {
                        fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                        win.eval("doLMSSetValue(" + fun + ")");
                    }
                    fun = "\"cmi.core.lesson_location\", \"time\"";
                    win.eval("doLMSSetValue(" + fun + ")");
                    ActScorm = false;
                }
                // With esperaMensaxe at 30, retardo starts at 60: frames 60 to 31 show the
                // message, then the solution is drawn for the remaining frames until retardo
                // reaches 0 and the destination opens.
                if (retardo==2*esperaMensaxe) {
                    lanzaSon(tempoAudio);
                }
                if(retardo>esperaMensaxe){
                    if (EtempoKO.length()>0){
                            pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                            retardo--;
                    }else{                    
                            retardo=0;
                    }
                }else{
                    if(retardo>0){
                      retardo--;                      
                    }
                    // pintaSolucion clears the whole area first, so the solution replaces the
                    // board drawn earlier in the frame.
                    pintaSolucion(g); 
                    if (retardo == 0) {
                        lanzaURL(urlTempo, destinoTempo);
                        modoXogo = 9;
                        animator = null;
                    }
                }    
            } else if (modoXogo == 6) {
            }

        }     //Final ELSE
    }         //END PINTAR


    /**
     * Draws each cell's raw tag from tableiro as text at the cell's left edge, including "X" for
     * unused cells, over a cleared background.
     */
    public void pintaChivata(Graphics g) {        
        
        Font   titleFont = new Font("Arial", negrita, tamaFonteAct);
        g.setFont(titleFont);
        int x=0;
        int y=0;
        int separo=4;
        String linea="";
        String tipo="";//Identifico que texto/som corresponde co tipo.
        g.setColor(colorFondo);
        g.fillRect(0, 0, anchoPantalla, altoPantalla);
        
        for(int i=0; i<4; ++i){
            for(int j=0;j<4;++j){
                g.setColor(colorFonte);
                g.drawString(tableiro[i][j],i*150+x,j*115+60);                                                
            }
        }
    }        

    /**
     * Shows every used cell face up with its image, text and border, with no covers, sounds or
     * state changes.
     */
    public void pintaSolucion(Graphics g) {        
        
        Font   titleFont = new Font("Arial", negrita, tamaFonteAct);
        g.setFont(titleFont);
        int x=0;
        int y=0;
        int separo=4;
        String linea="";
        String tipo="";//Identifico que texto/som corresponde co tipo.
        g.setColor(colorFondo);
        g.fillRect(0, 0, anchoPantalla, altoPantalla);
        
        for(int i=0; i<4; ++i){
            for(int j=0;j<4;++j){                
                if(solucionado[i][j]!="X"){
                    int indice = Integer.parseInt(tableiro[i][j].substring(1,2));
                    tipo = (tableiro[i][j].substring(0,1)).trim();
                            
                            if(tipo.equals("A")){
                                if(nomeArquivos1[indice].trim().length()>0){
                                    Image lab =  getImage(getClass().getClassLoader().getResource(nomeArquivos1[indice]),nomeArquivos1[indice]);                            
                                    g.drawImage(lab,(i*150)+((150-lab.getWidth(this))/2),(j*115)+((115-lab.getHeight(this))/2),this);
                                }
                            }
                            if(tipo.equals("B")){
                                if(nomeArquivos2[indice].trim().length()>0){
                                    Image lab =  getImage(getClass().getClassLoader().getResource(nomeArquivos2[indice]),nomeArquivos2[indice]);                            
                                    g.drawImage(lab,(i*150)+((150-lab.getWidth(this))/2),(j*115)+((115-lab.getHeight(this))/2),this);                            
                                }    
                            }                                                    
                                g.setColor(colorFonte);
                                if(tipo.equals("A")){
                                    if(nomes1[indice].trim().length()>0){
                                        int centra=(150-g.getFontMetrics().stringWidth(nomes1[indice].trim()))/2;                                
                                        g.drawString(nomes1[indice],i*150+centra,j*115+60);
                                    }
                                }
                                if(tipo.equals("B")){
                                    if(nomes2[indice].trim().length()>0){
                                        int centra=(150-g.getFontMetrics().stringWidth(nomes2[indice].trim()))/2;
                                        g.drawString(nomes2[indice],i*150+centra,j*115+60);                                
                                    }
                                }
                                        g.setColor(colorFonte);
                            g.drawRect(i*150,j*115,148,113);                                                       
                }
            }
        }
    }        


    /**
     * Encrgase de detectar a pulsacin de teclas
     */
    private void pulsaTecla(KeyEvent e) {
        // Arrow keys move the cursor one cell, only within the grid and only onto a used cell.
        if (teclado) {
            int i = 1;
            char key = e.getKeyChar();
            int keyCode = e.getKeyCode();
            if(keyCode == KeyEvent.VK_LEFT){                
                if(celdaX>0){
                    if(tableiro[celdaX-1][celdaY]!="X"){
                        celdaX--;
                    }
                }
            }
            if(keyCode == KeyEvent.VK_RIGHT){
                if(celdaX<3){
                    if(tableiro[celdaX+1][celdaY]!="X"){
                        celdaX++;
                    }
                }
            }
            if(keyCode == KeyEvent.VK_UP){
                if(celdaY>0){
                    if(tableiro[celdaX][celdaY-1]!="X"){
                        celdaY--;
                    }                    
                }
            }
            if(keyCode == KeyEvent.VK_DOWN){
                if(celdaY<3){
                    if(tableiro[celdaX][celdaY+1]!="X"){
                        celdaY++;
                    }                    
                }
            }
            
            //Enter
            if(keyCode == KeyEvent.VK_ENTER){
                
            // Enter turns the cursor cell just as a click does: the first card gets state "1" and
            // the second "2". With two cards already open, nothing happens until they are
            // resolved.
            if (modoXogo ==0) { //Xogo.
                // A sound still playing from the previous card is stopped before a new selection.
                if(reproducindoAudio){
                    sons.stop();
                }
                if (tableiro[celdaX][celdaY] != "X") {
                    if (solucionado[celdaX][celdaY] == "N") { /*Por virar*/
                        if (numAbertas == 0) {
                            solucionado[celdaX][celdaY] = "1";
                            esco1X = celdaX;
                            esco1Y = celdaY;
                            numAbertas = 1;
                            anima1 = 0;
                        } else {
                            if (numAbertas == 1) {
                                solucionado[celdaX][celdaY] = "2";
                                esco2X = celdaX;
                                esco2Y = celdaY;
                                numAbertas = 2;
                                anima2 = 0;
                            }
                        }

                    } //Fin por virar
                }
            }            
            }            
        
        }
    }

    /**
     * Encrgase de detectar o MOVEMENT do rato   
     */
    private void moveRato(MouseEvent e) {
        // 90 means outside the grid. A position not strictly inside a cell keeps it and fails the
        // col<4 test, including exact borders such as x = 150 and anything right of 600.
        int col = 90;
        int ran = 90;
        int x = e.getX();
        int y = e.getY();
        setCursor(c_punta);                   
        if (x < 150) {
            col = 0;
        }
        if (x > 150 && x < 300) {
            col = 1;
        }
        if (x > 300 && x < 450) {
            col = 2;
        }
        if (x > 450 && x < 600) {
            col = 3;
        }

        if (y < 115) {
            ran = 0;
        }
        if (y > 115 && y < 230) {
            ran = 1;
        }
        if (y > 230 && y < 345) {
            ran = 2;
        }
        if (y > 345 && y < 460) {
            ran = 3;
        }

        // The hand cursor appears only over face-down cards, the ones a click can turn.
        if(col<4 && ran<4 && tableiro[col][ran] != "X" && solucionado[col][ran] == "N"){
            setCursor(c_man);
        }   
    }

    /**
     * Encrgase de detectar o PULSADO do rato
     */
    private void pulsaRato(MouseEvent e) {

        // Same cell mapping as moveRato.
        int col = 90;
        int ran = 90;
        int x = e.getX();
        int y = e.getY();
        setCursor(c_punta);

        if (x < 150) {
            col = 0;
        }
        if (x > 150 && x < 300) {
            col = 1;
        }
        if (x > 300 && x < 450) {
            col = 2;
        }
        if (x > 450 && x < 600) {
            col = 3;
        }

        if (y < 115) {
            ran = 0;
        }
        if (y > 115 && y < 230) {
            ran = 1;
        }
        if (y > 230 && y < 345) {
            ran = 2;
        }
        if (y > 345 && y < 460) {
            ran = 3;
        }

        // While the start overlay is shown, a click only dismisses it. Play starts if the state is
        // still 500, and the clock restarts so time counts from this click. A state restored from
        // SCORM is left unchanged.
        if (ponInicio == 0) {
                ponInicio = 1;
                if (modoXogo == 500) modoXogo = 0;
                horaInicio = dameSegundos();
                    
        }else{  
            // During play, a click on a face-down card moves the keyboard cursor there and turns
            // it as the first or second card.
            if (modoXogo == 0&&col <4&&ran<4) { //Xogo.
                if(reproducindoAudio){
                    sons.stop();
                }
                if (tableiro[col][ran] != "X") {
                    if (solucionado[col][ran] == "N") { /*Por virar*/
                        setCursor(c_man);
                        celdaX=col;
                        celdaY=ran;

                        if (numAbertas == 0) {
                            solucionado[col][ran] = "1";
                            esco1X = celdaX;
                            esco1Y = celdaY;
                            numAbertas = 1;
                            anima1 = 0;
                        } else {
                            if (numAbertas == 1) {
                                solucionado[col][ran] = "2";
                                esco2X = celdaX;
                                esco2Y = celdaY;
                                numAbertas = 2;
                                anima2 = 0;
                            }
                        }

                    } //Fin por virar                
                }
            }
        }        
    }

    /**
     * Draws the timer panel at marxeD, with a dial whose filled arc is the share of time left:
     * graos = tempo·360 / tempoInicial. For example, 15 of 60 seconds gives 90 degrees, drawn
     * counter-clockwise from three o'clock. It leaves profundidade at 95, just below the panel.
     */
    public void pintaTempo(Graphics g) {
        int d = 80;
        profundidade = 0;
        Graphics2D g2 = (Graphics2D) g;
        // The gradient runs from white at y = 70 up to the selection colour at the top of the
        // panel.
        GradientPaint grad = new GradientPaint(marxeD + 40, 70, Color.white, marxeD + 40, 0, colorSeleccion);
        Font letra = new Font("Arial", Font.PLAIN, 10);
        Font letraG = new Font("Helvetica", Font.PLAIN, 12);
        int graos = (tempo * 360) / (tempoInicial);
        g.setColor(Color.black);
        g.drawRect(marxeD, profundidade, 80, 90);
        g.setColor(colorBoton);
        g.fill3DRect(marxeD + 2, profundidade + 2, 76, 86, true);
        g.setColor(Color.black);
        g.fillOval(marxeD + 10, profundidade + 19, 60, 60);
        g2.setColor(Color.white);
        g2.drawArc(marxeD + 10, profundidade + 19, 60, 60, 0, 360);
        g2.setPaint(grad);
        g2.fillArc(marxeD + 14, profundidade + 23, 52, 52, 0, graos);
        g.setColor(colorFonte);
        g.setFont(letra);
        g.drawString(Etempo, marxeD + 4, profundidade + 14);
        g.setFont(letraG);
        profundidade = profundidade + d + 15;
    }

    /**
     * Attempts panel, drawn only when modoIntentos is 1. It goes below the timer at the
     * profundidade that pintaTempo left, or at the top when the clock is off, and then moves
     * profundidade down by 75.
     */
    public void pintaIntentos(Graphics g) {
        Font letra = new Font("Arial", Font.PLAIN, 15);
        Font letraP = new Font("Arial", Font.PLAIN, 10);
        Font letraG = new Font("Arial", Font.PLAIN, 32);
        int d = 70;
        if (!controloTempo) {
            profundidade = 0;
        }
        if (modoIntentos == 1) { 	/*PRESENTE*/
            g.setColor(Color.black);
            g.drawRect(marxeD, profundidade, 80, d);
            g.setColor(colorBoton);
            g.fill3DRect(marxeD + 2, profundidade + 2, 76, d - 4, true);
            g.setColor(Color.white);
            g.drawLine(marxeD + 6, profundidade + 18, marxeD + 6 + 66, profundidade + 18);
            g.fill3DRect(marxeD + 6, profundidade + 4 + 18, 66 + 3, 43, true);
            g.setColor(colorFonte);
            g.setFont(letraP);
            g.drawString(Eintentos, marxeD + 4, profundidade + 14);
            g.setFont(letraG);
            g.setColor(new Color(0, 0, 0));
            int escribeX = 18;
            int escribeY = 35;
            g.drawString(String.valueOf(intentos), marxeD + escribeX, profundidade + escribeY + 23);
            profundidade = profundidade + d + 5;
        }
    }

    /**
     * When self-assessment is on, sends the page's actualizaInfoAct the score truncated to int,
     * intentos and a state word. The words are exec for 0, erro for 1, ok for 2 and temp for any
     * value above 2, including 500, 9 and 19. It records modoXogo as reported in every case, so
     * paintFrame calls it once per change.
     */
    public void actualizaInformacion() {
        if (haiAvaliacion) {
            JSObject win = JSObject.getWindow(this);
            String textoEstado = "ini";
            if (modoXogo == 0) {
                textoEstado = "exec";
            }
            if (modoXogo == 1) {
                textoEstado = "erro";
            }
            if (modoXogo == 2) {
                textoEstado = "ok";
            }
            if (modoXogo > 2) {
                textoEstado = "temp";
            }
            int puntos = (int) puntuacionTotal;
            win.eval("actualizaInfoAct(" + String.valueOf(puntos) + "," + String.valueOf(intentos) + ",\"" + textoEstado + "\")");
        }
        modoXogoAntiguo = modoXogo;

    }

    /**
     * Local time of day in seconds, from 0 to 86399; 10:30:15 gives 3600·10 + 60·30 + 15 = 37815.
     * The caller handles the wrap at midnight.
     */
    public int dameSegundos() {
        Calendar c = Calendar.getInstance();
        return 3600 * c.get(Calendar.HOUR_OF_DAY) + 60 * c.get(Calendar.MINUTE) + c.get(Calendar.SECOND);
    }
}
