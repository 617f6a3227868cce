/*
 * Runs an image-selection quiz applet: up to eight exercises, each with a text, a shuffled set of
 * up to eight image tiles, the set of correct images and an optional sound, all read from the
 * bundled parametros.cfg. init loads the settings, may restore state from a SCORM LMS through
 * JavaScript, and then places the first exercise. A repaint thread then calls paintFrame about
 * every 100 ms; paintFrame draws the board and acts on the current modoXogo state. Mouse clicks
 * toggle tiles and press the check button, and comprobaSolucion either moves to the next exercise
 * or switches modoXogo to an error or finish state. The finish states count retardo down one frame
 * at a time while a message shows, then open a configured URL; the final ones also stop the
 * thread.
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
import java.awt.Polygon;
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

public class ArdoraSelIma extends JApplet implements Runnable {
    // Variables SCORM
    boolean ActScorm = false;
    /**
     * Points added to puntuacionTotal for each solved exercise, read from the SumaPun line.
     */
    double sumaScorm = 0.0;
    /**
     * Points taken from puntuacionTotal for each wrong check made with the button, read from
     * QuitaPun.
     */
    double quitaScorm = 0.0;
    /**
     * Running score. paintFrame sends it to the LMS as cmi.core.score.raw on every frame while
     * ActScorm holds, but only when it is above -1, so a score pushed below that by quitaScorm is
     * not reported.
     */
    double puntuacionTotal = 0.0;
    /**
     * Stays true unless the FacerSiFeita value is '1'. When false and the LMS already reports the
     * activity as completed, init shows the stored score with the success ending instead of
     * restarting.
     */
    boolean facerSiFeitaScorm = true;
    /**
     * When false (SCORMBen_ptos is '1'), a solved activity reports benPuntuaScorm instead of the
     * summed score.
     */
    boolean benPtosScorm = true;
    double benPuntuaScorm = 0.0;
    /**
     * Works like facerSiFeitaScorm but for a failed status: when false, init replays the time or
     * attempts ending with the stored score.
     */
    boolean facerSiErroScorm = true;
    /**
     * When false (SCORMMal_ptos is '1'), every failing ending sets the score to 0 before it is
     * reported.
     */
    boolean malPtosScorm = true;
    /**
     * Holds the argument list pasted between the brackets of doLMSSetValue(...) or
     * doLMSGetValue(...), with its quoting already in place.
     */
    String fun; // Función a chamar en JavaScript
    String estado = "";
    Math m;
    /**
     * Static, and overwritten by the PantaX line while cargaParametros runs, so every layout step
     * that reads it must run after that.
     */
    static int anchoPantalla = 700; // Ancho da animación
    static int altoPantalla = 350; // Alto da animación
    /**
     * Running y of the right-hand panels: pintaTempo sets it to 10 and then moves it 95 down, and
     * pintaIntentos starts there, so the attempts panel sits below the clock.
     */
    int profundidade = 0;
    String urlFelicitacion; // Destino de enlace de felicitacion
    String urlTempo; // Destino de enlace de tempo esgotado
    String urlErro; // Destino de enlace de respostas incorrectas
    String urlIntentos; // Destino de enlace de intentos esgotados
    int destinoFelicitacion;
    int destinoTempo;
    int destinoErro;
    int destinoIntentos;
    /**
     * Milliseconds between frames in run; with 100, a retardo of esperaMensaxe = 30 frames lasts
     * about three seconds.
     */
    int delay;
    int frame = 0;
    Image escondida;
    /**
     * Off-screen buffer of the full applet size; update draws each frame here and then copies it
     * in one step.
     */
    Image offImage;
    Graphics offGraphics;
    /**
     * The repaint thread. run loops only while this field names the current thread, so setting it
     * to null in stop or in an ending makes the loop exit after the frame in progress.
     */
    Thread animator;
    int proba = 0;
    int latido = 260;
    String Etempo; // Etiqueta do tempo restante
    String Ecorrecto; // Etiqueta de felicitación
    String EtempoKO; // Etiqueta de tempo esgotado
    String EintentosMen; // Etiqueta de intentos esgotados
    String Eintentos; // Etiqueta de Intentos
    String EComenzar; // Etiqueta da zona para comezar
    String Eacertos; // Etiqueta de acertos
    int rematarIntentos; // Control de fin por intentos esgotados
    int tempo; // Depósito para segundos restantes
    int tempoInicial; // Tempo inicial
    int bonificacion; // Segundos de bonificación en cada acerto
    int modoIntentos; // Indica si hai crtl de intentos
    int tamaFonteAct; // Tamaño de fonte de texto de actividades
    int tamaFonteMen; // Tamaño de fonte de mensaxes
    int modoTempo; // Modalidades para tempo esgotado
    int ModoSolucion; // Forma de mostrar solución
    int maxIntentos; // Número máximo de intentos
    boolean controloTempo; // Indica se hai ctrl de tempo
    boolean teclado; // Control de acceso por teclado
    String frase1;
    String frase2;
    String frase3;
    String Eresumo; // Etiqueta do resumo
    int fondoR; // Fondo R G B
    int fondoG;
    int fondoB;
    int seleccionR; // Selección R G B
    int seleccionG;
    int seleccionB;
    int botonR; // Botones R G B
    int botonG;
    int botonB;
    int fonteR; // Fonte R G B
    int fonteG;
    int fonteB;
    Color colorFondo; // Fondo R G B
    Color colorSeleccion; // Selección R G B
    Color colorBoton; // Botones R G B
    Color colorFonte; // Fonte R G B
    String Parrafos[][];
    int parellas = 0;
    int PosY;
    int PosX;
    Math aleatorio;
    int escollido = 5000;
    boolean agarra = false;
    int encimaBoton = 0; // Debuxamos de forma diferenté o comodín se
    // está enriba
    String Merro1; // Mensaxe de erro
    int espera = 0;
    /**
     * 500 means waiting for the start click; 0 is play, 1 a wrong check, 2 solved, and 3 to 5 are
     * the time-up variants, each handled in paintFrame.
     */
    int modoXogo = 500; // Indica a acción a realizar
    /**
     * Set to esperaMensaxe (twice that for mode 5) when a mode starts. The first frame, which sees
     * the full value, plays the sound, and reaching 0 triggers the URL.
     */
    int retardo = 0; // Usado para mostrar información de solución
    /**
     * Wrong checks so far. init may set it to 999 so that a restored attempts failure passes the
     * intentos > maxIntentos test at once.
     */
    int intentos = 0; // Número de intentos errados
    int indiceAnimacion = 0;
    int lineaAnimacion = 0;
    /**
     * Milliseconds when the applet object was built. On success with the summary enabled,
     * paintFrame turns it into elapsed milliseconds.
     */
    double tempoInicio = System.currentTimeMillis();
    boolean porResumo = false; // Indica se se mostra o panel de resumo
    int marxenDereito = 100;
    /**
     * init sets it from the width, but pintaTableiro replaces it with posDereita on every frame,
     * so the clock, the attempts panel and the check button follow the tile layout.
     */
    int marxeD = 605; // Marxe esquerda dos paneis e do botón
    String nomeFonte = "Arial"; // Nombre da fonte usada na animación
    protected static final Cursor c_man = new Cursor(Cursor.HAND_CURSOR); // Cursores
    protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);
    int retardoEspera = 0;
    int cantos = 0;
    /**
     * Frames an ending message stays on screen, read from TempoMensa.
     */
    int esperaMensaxe = 30;
    /**
     * Used as the Font style argument, where 0 is plain and 1 is bold.
     */
    int negrita = 0; // Estilo de fonte en negrita = 1, para normal = 0
    String[] nomeArquivos; // Nombres de arquivo dos elementos de imaxe
    /**
     * Row 0 holds texts, row 1 image digit lists, row 2 solution digit lists and row 3 sound file
     * names. Columns are exercises 0 to 7, and "~" marks an empty cell.
     */
    String[][] exercicio; // Datos dos parrafos
    int indiceExercicio = 0; // Contador del exercicio actual
    /**
     * Row 0 holds the x and row 1 the y of the top-left corner of each tile slot; -1 marks a slot
     * the current exercise does not use.
     */
    int[][] posGraficos; // Posicionamento dos elementos gráficos
    /**
     * Indexed by slot: 1 when the tile in that slot is selected.
     */
    int[] seleccionadas; // Verdadeiros ou falsos para as seleccións
    /**
     * Indexed by image number, not by slot: 1 when that image belongs to the solution, -1
     * otherwise.
     */
    int[] correcto; // Marca das imaxes correctas
    /**
     * Maps slot to image number, so correcto[xogo[i]] tells whether the tile in slot i is correct;
     * -1 means an empty slot.
     */
    int[] xogo; // Orde aleatoria das imaxes
    int encimaDe = -1; // Imaxe sobre a que está o rato
    /**
     * x just right of the rightmost tile column, set by colocaExercicio. The text width and the
     * places of the audio and check buttons all derive from it.
     */
    int posDereita = 0;
    /**
     * y just below the tile rows: 165 for one row, 340 for two.
     */
    int posFondo = 0;
    int encimaBotonAudio = 0;
    String comodin = "hola";
    /**
     * Filled by xustifica; unused entries hold "~".
     */
    String[] palabras; // Palabras do texto a xustificar
    int[] posXPal; // Posicion en X das palabras do texto
    /**
     * Holds a 1-based line number, not a pixel y; xustifica turns it into pixels when drawing.
     */
    int[] posYPal; // Posicion en Y das palabras do texto
    /**
     * y just below the last drawn word, kept up to date by xustifica.
     */
    int fondoPantalla = 0;
    /**
     * When true, each tile click checks the answer at once, no check button is drawn, and a wrong
     * selection costs nothing.
     */
    boolean automatico = false; // Control de sol. automática
    /**
     * Top y of the check button, set in pintaTableiro.
     */
    int fondoBoton = 0; // Coordenada Y do botón de comprobación
    AudioClip sons;
    boolean reproducindoAudio = false; // Control de reproducción dos audios
    String felicitacionAudio = ""; // Son para a felicitacion
    String tempoAudio = ""; // Son para o tempo esgotado
    String intentosAudio = ""; // Son para os intentos esgotados
    String erroAudio = ""; // Son para a solución anterior incorrecta
    /**
     * 0 while the start overlay is shown; the first click sets it to 1.
     */
    int ponInicio = 0; // Control do uso da zona para comezar
    int botonComenzar = 0; // Control do uso da zona para comezar
    String etiquetaComenzar; // Etiqueta da zona para comezar
    /**
     * Last modoXogo reported by actualizaInformacion. It starts at 0, so the first report comes on
     * the first change away from 0.
     */
    int modoXogoAntiguo = 0;
    boolean haiAvaliacion = false;
    /**
     * Seconds allowed for the activity, from TempoInicial.
     */
    int tempoXogo = 0;
    /**
     * Seconds since midnight at which timing started. Every solved exercise pushes it later by
     * bonificacion, so the remaining time grows.
     */
    int horaInicio;

    /**
     * Runs once before start. cargaParametros must come first because it sets the size, colours
     * and starting mode that resize, the off-screen image and colocaExercicio rely on.
     */
    public void init() {
        teclado = false;
        setFocusable(true);
        System.gc();
        horaInicio = dameSegundos();
        delay = 100;
        this.getContentPane().setLayout(null); // Para colocar posicion absoluta
        nomeArquivos = new String[8]; // Preparamos espacio para as listas de arquivos de elementos
        correcto = new int[8]; // Indica a correccion de cada elemento
        exercicio = new String[4][8]; // Texto, imaxes, solución e audio de cada exercicio
        posGraficos = new int[2][8]; // COORDENADAS X e Y DOS ELEMENTOS GRÁFICOS
        seleccionadas = new int[8]; // ESTADO DE ACERTOS E FALLOS
        xogo = new int[8];
        palabras = new String[100]; // PALABRAS DO TEXTO
        posXPal = new int[100]; // COORDENADAS INTERNAS DAS PALABRAS
        posYPal = new int[100];
        // Each text cell starts as the literal "~", so later != "~" tests can tell, by reference,
        // cells never filled from the new strings the parser builds.
        for (int i = 0; i < 8; i++) {
            nomeArquivos[i] = "~";
            exercicio[0][i] = "~";
            exercicio[1][i] = "~";
            exercicio[2][i] = "~";
            // posicion de audio
            exercicio[3][i] = "~";
            posGraficos[0][i] = -1;
            posGraficos[1][i] = -1;
            seleccionadas[i] = 0;
            xogo[i] = -1;
            correcto[i] = -1;
        }
        cargaParametros();
        // Places the right-hand column 90 pixels from the edge, room for the 80-pixel panels;
        // pintaTableiro later moves it to posDereita.
        marxeD = anchoPantalla - 90;
        retardoEspera = espera;
        resize(anchoPantalla, altoPantalla);
        // Created only after cargaParametros, so its size follows any PantaX and PantaY values.
        offImage = this.createImage(anchoPantalla, altoPantalla);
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
        // Tells the host page, through its iniciaActividade function, that the activity has begun;
        // actualizaInformacion reports later changes.
        if (haiAvaliacion) {
            JSObject win;
            win = JSObject.getWindow(this);
            win.eval("iniciaActividade()");
        }
        // Iniciación de Scorm
        if (ActScorm) {
            JSObject win;
            win = JSObject.getWindow(this);
            // Establecemos a 0 o parámetro de saída
            fun = "\"cmi.core.exit\", \"\"";
            win.eval("doLMSSetValue(" + fun + ")");
            // lesson_status decides the branch: completed, failed, or anything else, which resets
            // status, location and score.
            if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")) {
                // Actividade xa completada: damos dúas opcións, repetición ou
                // visualización
                if (!facerSiFeitaScorm) {
                    // Shows the stored score with the success ending: retardo and modoXogo 2 make
                    // paintFrame run the congratulation path straight away.
                    fun = "\"cmi.core.score.raw\"";
                    puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                    retardo = esperaMensaxe;
                    modoXogo = 2;
                } else {
                    puntuacionTotal = 0.0;
                    fun = "\"cmi.core.score.raw\", 0";
                    win.eval("doLMSSetValue(" + fun + ")");
                }
            } else if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")) {
                // Hai dous posibles casos, tempo ou intentos máximos
                if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")) {
                    if (!facerSiErroScorm) {
                        fun = "\"cmi.core.score.raw\"";
                        puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                        retardo = esperaMensaxe;
                        modoXogo = 3;
                    } else {
                        // Restauramos
                        puntuacionTotal = 0.0;
                        fun = "\"cmi.core.score.raw\", 0";
                        win.eval("doLMSSetValue(" + fun + ")");
                    }
                } else {
                    if (!facerSiErroScorm) {
                        fun = "\"cmi.core.score.raw\"";
                        puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                        // 999 is above any usual maxIntentos, so mode 1 takes the
                        // attempts-exhausted ending, but only when rematarIntentos is 1.
                        intentos = 999;
                        retardo = esperaMensaxe;
                        modoXogo = 1;
                    } else {
                        // Restauramos
                        puntuacionTotal = 0.0;
                        fun = "\"cmi.core.score.raw\", 0";
                        win.eval("doLMSSetValue(" + fun + ")");
                    }
                }
            } else {
                // Restauramos
                fun = "\"cmi.core.lesson_location\", \" \"";
                win.eval("doLMSSetValue(" + fun + ")");
                fun = "\"cmi.core.lesson_status\", \"incomplete\"";
                win.eval("doLMSSetValue(" + fun + ")");
                puntuacionTotal = 0.0;
                fun = "\"cmi.core.score.raw\", 0";
                win.eval("doLMSSetValue(" + fun + ")");
            }
        }
        // Starts from exercise 0; colocaExercicio skips forward past empty ones.
        indiceExercicio = 0;
        colocaExercicio();
    }

    /**
     * Compares the selection with the solution for each occupied slot. The answer is right only
     * when every correct image is selected and no other one is. With images "123" and solution
     * "2", only the slot holding image 2 may be selected. A right answer adds bonus time and score
     * and then moves on or finishes. A wrong one, only when automatico is false, costs an attempt
     * and quitaScorm points and enters mode 1.
     */
    public void comprobaSolucion() {
        int i;
        boolean correctaSolucion = true;
        for (i = 0; i < 8; i++) {
            if (xogo[i] > -1) {
                if (seleccionadas[i] == 1) {
                    if (correcto[xogo[i]] == 1) {
                    } else {
                        correctaSolucion = false;
                    }
                } else if (correcto[xogo[i]] == 1) {
                    correctaSolucion = false;
                }
            }
        }
        if (!automatico) {
            if (correctaSolucion) {
                // Moving horaInicio later adds bonificacion seconds to the time left computed in
                // paintFrame.
                horaInicio = horaInicio + bonificacion;
                puntuacionTotal += sumaScorm;
                // The next exercise is checked here: past the eighth, or with no solution, the
                // activity ends in mode 2. An exercise with a solution but no images is still
                // entered, and colocaExercicio skips it.
                if (indiceExercicio + 1 > 7) {
                    retardo = esperaMensaxe;
                    modoXogo = 2;
                } else if (exercicio[2][indiceExercicio + 1].startsWith("~")) {
                    retardo = esperaMensaxe;
                    modoXogo = 2;
                } else {
                    indiceExercicio++;
                    colocaExercicio();
                }
            } else {
                // Mode 1 shows the error message for esperaMensaxe frames; paintFrame decides
                // whether the attempts are exhausted.
                retardo = esperaMensaxe;
                intentos++;
                modoXogo = 1;
                puntuacionTotal -= quitaScorm;
            }
        } else if (correctaSolucion) {
            horaInicio = horaInicio + bonificacion;
            puntuacionTotal += sumaScorm;
            if (indiceExercicio + 1 > 7) {
                retardo = esperaMensaxe;
                modoXogo = 2;
            } else if (exercicio[2][indiceExercicio + 1].startsWith("~")) {
                retardo = esperaMensaxe;
                modoXogo = 2;
            } else {
                indiceExercicio++;
                colocaExercicio();
            }
        }
    }

    /**
     * Builds the board for indiceExercicio. It clears every slot array, marks the correct images,
     * shuffles the image numbers into slots, sets the tile positions for that count, then starts
     * the exercise sound. Empty exercises are skipped by calling itself with the next index, and
     * past the eighth it sets mode 2 instead.
     */
    public void colocaExercicio() {
        // Colocamos os obxectos do exercicio actual
        int i, j;
        int k = 0;
        int Cuantos = 0;
        int[] aux = new int[8];
        for (j = 0; j < 8; j++) {
            posGraficos[0][j] = -1;
            posGraficos[1][j] = -1;
            aux[j] = -1;
            xogo[j] = -1;
            correcto[j] = -1;
            seleccionadas[j] = 0;
        }
        // Stops the previous exercise's sound so it does not play over the new one.
        if (reproducindoAudio) {
            sons.stop();
            reproducindoAudio = false;
        }
        if (indiceExercicio > 7) {
            retardo = esperaMensaxe;
            modoXogo = 2;
            return;
        }
        // An exercise needs both a solution and an image list; if either is empty, it moves on to
        // the next index.
        if (exercicio[2][indiceExercicio].startsWith("~")) {
            indiceExercicio++;
            colocaExercicio();
        } else if (exercicio[1][indiceExercicio].startsWith("~")) {
            indiceExercicio++;
            colocaExercicio();
        } else {
            // Each solution character is a digit from 1 to 8 naming an image; "13" sets
            // correcto[0] and correcto[2] to 1.
            Cuantos = exercicio[2][indiceExercicio].length();
            for (i = 0; i < Cuantos; i++) {
                String OpcionA = exercicio[2][indiceExercicio].substring(i, i + 1);
                correcto[Integer.parseInt(OpcionA) - 1] = 1;
            }
            Cuantos = exercicio[1][indiceExercicio].length();
            // The random start k is 0 to 5. If that cell is taken, k moves right, wrapping from 7
            // to 0, until it finds a free aux cell. With "123" and draws 3, 3, 0, images 0, 1 and
            // 2 land in aux[3], aux[4] and aux[0].
            for (i = 0; i < Cuantos; i++) {
                k = (int) (this.m.random() * 6);
                while (aux[k] != -1) {
                    k++;
                    if (k > 7)
                        k = 0;
                }
                aux[k] = Integer.parseInt(exercicio[1][indiceExercicio].substring(i, i + 1)) - 1;
            }
            // Packing aux in index order gives the slot order: the example above yields xogo = 2,
            // 0, 1, so slots 0 to Cuantos-1 are always the ones filled.
            int M = 0;
            for (i = 0; i < 8; i++) {
                if (aux[i] > -1) {
                    xogo[M] = aux[i];
                    M++;
                }
            }
            // Tiles are 200 by 155 pixels on a 210-pixel grid, with rows at y 10 and 175. The
            // first sits here, the second too when there are two or more, and the counts below
            // place the rest. posDereita is the x just right of the widest row.
            posGraficos[0][0] = 10;
            posGraficos[1][0] = 10;
            if (Cuantos > 1) {
                posGraficos[0][1] = 220;
                posGraficos[1][1] = 10;
            }
            posDereita = 430;
            if (Cuantos == 3) {
                posGraficos[0][2] = 430;
                posGraficos[1][2] = 10;
                posDereita = 640;
            }
            if (Cuantos == 4) {
                posGraficos[0][2] = 10;
                posGraficos[1][2] = 175;
                posGraficos[0][3] = 220;
                posGraficos[1][3] = 175;
                posDereita = 430;
            }
            // Five and seven tiles start the shorter second row at x 85 instead of 10.
            if (Cuantos == 5) {
                posGraficos[0][2] = 430;
                posGraficos[1][2] = 10;
                posGraficos[0][3] = 85;
                posGraficos[1][3] = 175;
                posGraficos[0][4] = 295;
                posGraficos[1][4] = 175;
                posDereita = 640;
            }
            if (Cuantos == 6) {
                posGraficos[0][2] = 430;
                posGraficos[1][2] = 10;
                posGraficos[0][3] = 10;
                posGraficos[1][3] = 175;
                posGraficos[0][4] = 220;
                posGraficos[1][4] = 175;
                posGraficos[0][5] = 430;
                posGraficos[1][5] = 175;
                posDereita = 640;
            }
            if (Cuantos == 7) {
                posGraficos[0][2] = 430;
                posGraficos[1][2] = 10;
                posGraficos[0][3] = 640;
                posGraficos[1][3] = 10;
                posGraficos[0][4] = 85;
                posGraficos[1][4] = 175;
                posGraficos[0][5] = 295;
                posGraficos[1][5] = 175;
                posGraficos[0][6] = 505;
                posGraficos[1][6] = 175;
                posDereita = 850;
            }
            if (Cuantos == 8) {
                posGraficos[0][2] = 430;
                posGraficos[1][2] = 10;
                posGraficos[0][3] = 640;
                posGraficos[1][3] = 10;
                posGraficos[0][4] = 10;
                posGraficos[1][4] = 175;
                posGraficos[0][5] = 220;
                posGraficos[1][5] = 175;
                posGraficos[0][6] = 430;
                posGraficos[1][6] = 175;
                posGraficos[0][7] = 640;
                posGraficos[1][7] = 175;
                posDereita = 850;
            }
            // Fewer than four tiles use only the first row, so the text starts below y 165; four
            // or more fill the second row too.
            if (Cuantos < 4) {
                posFondo = 165;
            } else {
                posFondo = 340;
            }
            // The reference test works because unfilled cells still hold the "~" literal set in
            // init. A sound name is loaded relative to the page and started at once.
            if (exercicio[3][indiceExercicio] != "~") {
                sons = getAudioClip(this.getDocumentBase(), exercicio[3][indiceExercicio].trim());
                sons.play();
                reproducindoAudio = true;
            }
        }
    }

    /**
     * Reads parametros.cfg from next to the class twice: first to get the charset name from the
     * first line, then again in that charset to set fields line by line. Each line starts with a
     * key followed by a space, and its value starts at column 26. Afterwards it builds the four
     * colours and decides whether to show the start overlay.
     */
    public void cargaParametros() {
        String strLinha = "";
        String codificacion = "";
        try {
            InputStream is = ArdoraSelIma.class.getResourceAsStream("parametros.cfg");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            strLinha = br.readLine();
            // The charset name starts at character 8 of the first line and is trimmed.
            codificacion = strLinha.substring(8, strLinha.length()).toString().trim();
        } catch (IOException em) {
            System.out.print(em + "Erro Cargando Charset");
        }
        try {
            InputStream is = ArdoraSelIma.class.getResourceAsStream("parametros.cfg");
            // Opened again so that the whole file is decoded in the charset just read.
            BufferedReader br = new BufferedReader(new InputStreamReader(is, codificacion));
            while ((strLinha = br.readLine()) != null) {
                strLinha.trim();
                // Single-character flags are read at column 26; a character other than '0' or '1'
                // leaves the field as it was.
                if (strLinha.startsWith("AutoAvaliacion ")) {
                    if (strLinha.charAt(26) == '0')
                        haiAvaliacion = false;
                    if (strLinha.charAt(26) == '1')
                        haiAvaliacion = true;
                }
                // Extraemos os nombres dos arquivos de elementos
                int contador_valores = 0;
                // Cells end at character 35 ('#') and the list at 125 ('}'). A value
                // "a.png#b.png#}" sets nomeArquivos[0] and [1]. An empty cell such as "##" leaves
                // "~" but still uses up an index, so image numbers keep their place.
                if (strLinha.startsWith("listaArquivos ")) {
                    int Interior = 35;
                    int Obertura = 26;
                    int Limite = 125;
                    int GrupoChaves = Limite;
                    String CeldaActual = "";
                    int Posicion = Obertura;
                    while (strLinha.charAt(Posicion) != GrupoChaves) {
                        CeldaActual = "";
                        while (strLinha.charAt(Posicion) != Interior) {
                            CeldaActual = CeldaActual + strLinha.charAt(Posicion);
                            Posicion++;
                        }
                        // An empty cell still holds the very "" literal assigned above, so this
                        // reference test skips exactly the empty cells.
                        if (CeldaActual != "") {
                            nomeArquivos[contador_valores] = CeldaActual;
                        }
                        contador_valores++;
                        Posicion++;
                    }
                }
                // Extraemos a lista de parrafos para xerar os exercicios
                // Three '}'-closed groups follow each other: texts go to row 0, image digit lists
                // to row 1 and solution digit lists to row 2. The Posicion++ skips the '}' before
                // the next group.
                if (strLinha.startsWith("StringGrid1 ")) {
                    int Interior = 35;
                    int Obertura = 26;
                    int Limite = 125;
                    int GrupoChaves = Limite;
                    String CeldaActual = "";
                    int Linha_gridA = 0;
                    int Posicion = Obertura;
                    while (strLinha.charAt(Posicion) != GrupoChaves) {
                        CeldaActual = "";
                        while (strLinha.charAt(Posicion) != Interior) {
                            CeldaActual = CeldaActual + strLinha.charAt(Posicion);
                            Posicion++;
                        }
                        if (CeldaActual != "") {
                            exercicio[0][Linha_gridA] = CeldaActual;
                        }
                        Linha_gridA++;
                        Posicion++;
                    }
                    Linha_gridA = 0;
                    Posicion++;
                    while (strLinha.charAt(Posicion) != GrupoChaves) {
                        CeldaActual = "";
                        while (strLinha.charAt(Posicion) != Interior) {
                            CeldaActual = CeldaActual + strLinha.charAt(Posicion);
                            Posicion++;
                        }
                        if (CeldaActual != "") {
                            exercicio[1][Linha_gridA] = CeldaActual;
                        }
                        Linha_gridA++;
                        Posicion++;
                    }
                    Linha_gridA = 0;
                    Posicion++;
                    while (strLinha.charAt(Posicion) != GrupoChaves) {
                        CeldaActual = "";
                        while (strLinha.charAt(Posicion) != Interior) {
                            CeldaActual = CeldaActual + strLinha.charAt(Posicion);
                            Posicion++;
                        }
                        if (CeldaActual != "") {
                            exercicio[2][Linha_gridA] = CeldaActual;
                        }
                        Linha_gridA++;
                        Posicion++;
                    }
                    Posicion++;
                }
                // Extraemos os nomes de arquivo dos sons asociados a parrafos
                contador_valores = 0;
                // Same cell format; the name for exercise n goes to exercicio[3][n].
                if (strLinha.startsWith("ListaSons ")) {
                    int Interior = 35;
                    int Obertura = 26;
                    int Limite = 125;
                    int GrupoChaves = Limite;
                    String CeldaActual = "";
                    int Posicion = Obertura;
                    while (strLinha.charAt(Posicion) != GrupoChaves) {
                        CeldaActual = "";
                        while (strLinha.charAt(Posicion) != Interior) {
                            CeldaActual = CeldaActual + strLinha.charAt(Posicion);
                            Posicion++;
                        }
                        if (CeldaActual != "") {
                            exercicio[3][contador_valores] = CeldaActual;
                        }
                        contador_valores++;
                        Posicion++;
                    }
                }

                if (strLinha.startsWith("SimeSol ")) {
                    if (strLinha.charAt(26) == '0')
                        automatico = false;
                    if (strLinha.charAt(26) == '1')
                        automatico = true;
                }
                // CORES DE FONDO E FONTE
                if (strLinha.startsWith("FondoR ")) {
                    // Numeric values run from column 26 to one character before the end, so the
                    // last character of the line is dropped.
                    fondoR = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("FondoG ")) {
                    fondoG = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("FondoB ")) {
                    fondoB = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("SeleccionR ")) {
                    seleccionR = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("SeleccionG ")) {
                    seleccionG = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("SeleccionB ")) {
                    seleccionB = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("BotonR ")) {
                    botonR = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("BotonG ")) {
                    botonG = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("BotonB ")) {
                    botonB = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("FonteR ")) {
                    fonteR = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("FonteG ")) {
                    fonteG = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("FonteB ")) {
                    fonteB = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("NegritaAct ")) {
                    if (strLinha.charAt(26) == '0')
                        negrita = 0;
                    if (strLinha.charAt(26) == '1')
                        negrita = 1;
                }
                if (strLinha.startsWith("tamaAct ")) {
                    // Size code 0 to 9 gives 10 to 28 points; code 3 gives 16.
                    tamaFonteAct = 10 + 2 * Integer.parseInt(strLinha.substring(26, 27));
                }
                if (strLinha.startsWith("tamaMensaxe ")) {
                    tamaFonteMen = 10 + 2 * Integer.parseInt(strLinha.substring(26, 27));
                }
                if (strLinha.startsWith("MensaxeFelicitacion ")) {
                    Ecorrecto = strLinha.substring(26, strLinha.length() - 1);
                }
                if (strLinha.startsWith("MensaxeTempo ")) {
                    EtempoKO = strLinha.substring(26, strLinha.length() - 1);
                }
                if (strLinha.startsWith("MensaxeIntentos ")) {
                    EintentosMen = strLinha.substring(26, strLinha.length() - 1);
                }
                if (strLinha.startsWith("MErro_1 ")) {
                    Merro1 = strLinha.substring(26, strLinha.length() - 1);
                }
                // PARAMETROS SCORM
                if (strLinha.startsWith("CheckScorm ")) {
                    ActScorm = false;
                    if (strLinha.charAt(26) == '1')
                        ActScorm = true;
                }
                if (strLinha.startsWith("FacerSiFeita ")) {
                    // Reset to the default first, so that only a '1' turns the option off.
                    facerSiFeitaScorm = true;
                    if (strLinha.charAt(26) == '1')
                        facerSiFeitaScorm = false;
                }
                if (strLinha.startsWith("SumaPun ")) {
                    sumaScorm = Double.parseDouble(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("QuitaPun ")) {
                    quitaScorm = Double.parseDouble(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("FacerSiErro ")) {
                    facerSiErroScorm = true;
                    if (strLinha.charAt(26) == '1')
                        facerSiErroScorm = false;
                }
                if (strLinha.startsWith("SCORMBen_ptos ")) {
                    benPtosScorm = true;
                    if (strLinha.charAt(26) == '1')
                        benPtosScorm = false;
                }
                if (strLinha.startsWith("SCORMB_puntuacion ")) {
                    benPuntuaScorm = Double.parseDouble(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("SCORMMal_ptos ")) {
                    malPtosScorm = true;
                    if (strLinha.charAt(26) == '1')
                        malPtosScorm = false;
                }
                // FIN PARAMETROS SCORM
                if (strLinha.startsWith("URLFelicitacion ")) {
                    urlFelicitacion = strLinha.substring(26, strLinha.length() - 1);
                }
                if (strLinha.startsWith("URLTempo ")) {
                    urlTempo = strLinha.substring(26, strLinha.length() - 1);
                }
                if (strLinha.startsWith("URLErro ")) {
                    urlErro = strLinha.substring(26, strLinha.length() - 1);
                }
                if (strLinha.startsWith("URLIntentos ")) {
                    urlIntentos = strLinha.substring(26, strLinha.length() - 1);
                }
                // 0, 1 and 2 become lanzaURL styles: a new window, the same frame or the parent
                // frame.
                if (strLinha.startsWith("ComboFelicitacion ")) {
                    destinoFelicitacion = 0;
                    if (strLinha.charAt(26) == '1')
                        destinoFelicitacion = 1;
                    if (strLinha.charAt(26) == '2') {
                        destinoFelicitacion = 2;
                    }
                }
                if (strLinha.startsWith("ComboTempo ")) {
                    destinoTempo = 0;
                    if (strLinha.charAt(26) == '1')
                        destinoTempo = 1;
                    if (strLinha.charAt(26) == '2') {
                        destinoTempo = 2;
                    }
                }
                if (strLinha.startsWith("ComboErro ")) {
                    destinoErro = 0;
                    if (strLinha.charAt(26) == '1')
                        destinoErro = 1;
                    if (strLinha.charAt(26) == '2') {
                        destinoErro = 2;
                    }
                }
                if (strLinha.startsWith("ComboIntentos ")) {
                    destinoIntentos = 0;
                    if (strLinha.charAt(26) == '1')
                        destinoIntentos = 1;
                    if (strLinha.charAt(26) == '2') {
                        destinoIntentos = 2;
                    }
                }
                // Etiquetas de texto
                if (strLinha.startsWith("Etempo ")) {
                    // Unlike most text values, these keep the line's last character.
                    Etempo = strLinha.substring(26, strLinha.length());
                }
                if (strLinha.startsWith("Resumo ")) {
                    Eresumo = strLinha.substring(26, strLinha.length());
                }
                if (strLinha.startsWith("Eacertos ")) {
                    Eacertos = strLinha.substring(26, strLinha.length() - 1);
                }
                // Modalidade de control por teclado
                if (strLinha.startsWith("PTeclado ")) {
                    if (strLinha.charAt(26) == '1')
                        teclado = true;
                    if (strLinha.charAt(26) == '0')
                        teclado = false;
                }
                // Modalidade para acabar por intentos esgotados
                if (strLinha.startsWith("PanelIntentosRematar ")) {
                    if (strLinha.charAt(26) == '1')
                        rematarIntentos = 1;
                    if (strLinha.charAt(26) == '0')
                        rematarIntentos = 0;
                }
                if (strLinha.startsWith("TempoInicial ")) {
                    // The one value sets the remaining time, the full clock span and the allowed
                    // time.
                    tempo = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                    tempoInicial = tempo;
                    tempoXogo = tempo;
                }
                if (strLinha.startsWith("TempoBonificacion ")) {
                    bonificacion = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("PanelIntentos ")) {
                    if (strLinha.charAt(26) == '1')
                        modoIntentos = 1;
                    if (strLinha.charAt(26) == '0')
                        modoIntentos = 0;
                }
                if (strLinha.startsWith("PanelResumo ")) {
                    if (strLinha.charAt(26) == '1')
                        porResumo = true;
                    if (strLinha.charAt(26) == '0')
                        porResumo = false;
                }
                if (strLinha.startsWith("Eintentos ")) {
                    Eintentos = strLinha.substring(26, strLinha.length() - 1);
                }
                // Modalidade para o tempo esgotado
                if (strLinha.startsWith("PanelOpcionTempo ")) {
                    if (strLinha.charAt(26) == '0') {
                        modoTempo = 0;
                    }
                    if (strLinha.charAt(26) == '1') {
                        modoTempo = 1;
                    }
                    if (strLinha.charAt(26) == '2') {
                        modoTempo = 2;
                    }
                }
                // Escoller modo de completar parrafos
                if (strLinha.startsWith("Completa1Metodo ")) {
                    if (strLinha.charAt(26) == '0') {
                        ModoSolucion = 0;
                    }
                    if (strLinha.charAt(26) == '1') {
                        ModoSolucion = 1;
                    }
                }
                if (strLinha.startsWith("PanelTempo ")) {
                    if (strLinha.charAt(26) == '1')
                        controloTempo = true;
                    if (strLinha.charAt(26) == '0')
                        controloTempo = false;
                }
                if (strLinha.startsWith("maxIntentos ")) {
                    maxIntentos = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("PantaX ")) {
                    anchoPantalla = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("PantaY ")) {
                    altoPantalla = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("limpaFelAudio ")) {
                    felicitacionAudio = strLinha.substring(26, strLinha.length() - 1).trim();
                }
                if (strLinha.startsWith("limpaTemAudio ")) {
                    tempoAudio = strLinha.substring(26, strLinha.length() - 1).trim();
                }
                if (strLinha.startsWith("limpaIntAudio ")) {
                    intentosAudio = strLinha.substring(26, strLinha.length() - 1).trim();
                }
                if (strLinha.startsWith("limpaErrAudio ")) {
                    erroAudio = strLinha.substring(26, strLinha.length() - 1).trim();
                }
                if (strLinha.startsWith("TempoMensa ")) {
                    esperaMensaxe = Integer.parseInt(strLinha.substring(26, strLinha.length() - 1));
                }
                if (strLinha.startsWith("EComenzar ")) {
                    if (strLinha.charAt(26) == '1')
                        botonComenzar = 1;
                    if (strLinha.charAt(26) == '0')
                        botonComenzar = 0;
                }
                if (strLinha.startsWith("EtiquetaComenzar ")) {
                    etiquetaComenzar = strLinha.substring(26, strLinha.length() - 1);
                }
            }
        } catch (IOException em) {
            System.out.print(em + "Erro en carga de parmetros");
        }
        // Colours are built after the loop, so a key missing from the file leaves that component
        // at 0.
        colorFondo = new Color(fondoR, fondoG, fondoB);
        colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
        colorBoton = new Color(botonR, botonG, botonB);
        colorFonte = new Color(fonteR, fonteG, fonteB);
        // The start overlay appears only with a timer and EComenzar set to 1, and modoXogo then
        // stays 500 until the first click. Otherwise play starts in mode 0 at once.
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
     * Justifies one wrapped line. It finds the words whose posYPal equals Linas, then shifts them
     * right one pixel at a time until the last word ends at aFila - bFila. Each pass moves the
     * words from i to the end, and i starts one word later on each pass and wraps, so the added
     * space spreads over the gaps. With three words and 3 spare pixels, the middle word moves 2
     * and the last word 3.
     */
    public void recoloca(Integer Linas, int aFila, int bFila) {
        int i = 0;
        int vuelta_inicia = 0;
        int vuelta_acaba = 0;
        int ancho = 0;
        Graphics f;
        // A throwaway image supplies a Graphics with the same font, used only to measure the last
        // word.
        f = createImage(anchoPantalla, altoPantalla).getGraphics();
        f.setFont(new Font(nomeFonte, negrita, tamaFonteAct));
        // BUSCAMOS A LIÑA ANTERIOR
        i = 0;
        // Words are stored in line order, so the line's words form one run from vuelta_inicia up
        // to vuelta_acaba.
        while (posYPal[i] < Linas.intValue()) {
            i++;
        }
        vuelta_inicia = i;
        while (posYPal[i] == Linas.intValue())
            i++;
        vuelta_acaba = i;
        // Cunha soa palabra na liña non hai espazos que repartir
        if (vuelta_acaba - vuelta_inicia < 2)
            return;
        ancho = f.getFontMetrics().stringWidth(palabras[vuelta_acaba - 1]);
        i = vuelta_inicia + 1;
        while ((posXPal[vuelta_acaba - 1] + ancho) < aFila - bFila) {
            for (int j = i; j < vuelta_acaba; j++) {
                posXPal[j] = posXPal[j] + 1;
            }
            i++;
            if (i == vuelta_acaba)
                i = vuelta_inicia + 1;
        }
    }

    /**
     * Breaks frase into words at spaces and at '~', which forces a line break, and lays them out
     * from x mar up to aFila - mar. A word that does not fit moves to a new line, and recoloca
     * justifies the line it left; lines ending in '~' and the last line stay ragged. Every word is
     * then drawn with line n at y bFila + n * tamaFonteAct + 5, so with size 16 and bFila 165 the
     * first line sits at 186.
     */
    public void xustifica(Graphics g, String frase, int aFila, int bFila, int mar) {
        g.setFont(new Font(nomeFonte, negrita, tamaFonteAct));
        int finRecta = mar;
        int linea = 1;
        int i = 0;
        int vez = 0;
        String palabra = "";
        // Clears the previous exercise's layout; "~" marks a free entry for the drawing loop.
        for (i = 0; i < 100; i++) {
            palabras[i] = "~";
            posXPal[i] = 0;
            posYPal[i] = 0;
        }
        posXPal[0] = mar;
        posYPal[0] = linea;
        i = 0;
        while (i < frase.length()) {
            if ((frase.charAt(i) == ' ') || (frase.charAt(i) == '~')) {
                posXPal[vez] = finRecta;
                posYPal[vez] = linea;
                palabras[vez] = palabra;
                // A '~' ends the line after this word. If the word itself overflows, it first goes
                // to a new line and the old line is justified, then the break adds one more line.
                if (frase.charAt(i) == '~') {
                    if (finRecta + g.getFontMetrics().stringWidth(palabra)
                            + g.getFontMetrics().stringWidth(" ") > aFila - mar) {
                        finRecta = mar;
                        linea++;
                        posXPal[vez] = finRecta;
                        posYPal[vez] = linea;
                        recoloca(linea - 1, aFila, mar);
                        linea++;
                    } else {
                        linea++;
                        finRecta = mar;
                    }
                } else {
                    // A space keeps the line going: the word either advances finRecta by its width
                    // plus one space, or wraps and starts the new line.
                    if (finRecta + g.getFontMetrics().stringWidth(palabra)
                            + g.getFontMetrics().stringWidth(" ") > aFila - mar) {
                        finRecta = mar;
                        linea++;
                        posXPal[vez] = finRecta;
                        posYPal[vez] = linea;
                        finRecta = finRecta + g.getFontMetrics().stringWidth(palabra)
                                + g.getFontMetrics().stringWidth(" ");
                        recoloca(linea - 1, aFila, mar);
                    } else {
                        finRecta = finRecta + g.getFontMetrics().stringWidth(palabra)
                                + g.getFontMetrics().stringWidth(" ");
                    }
                }
                vez++;
                palabra = "";
            } else {
                palabra = palabra + frase.charAt(i);
            }
            i++;
        }
        // The last word has no separator after it, so it is placed here, and its line is never
        // justified.
        if (palabra.length() > 0) {
            posXPal[vez] = finRecta;
            posYPal[vez] = linea;
            palabras[vez] = palabra;
            if ((g.getFontMetrics().stringWidth(palabra) + finRecta) > aFila - mar) {
                finRecta = mar;
                linea++;
                posXPal[vez] = finRecta;
                posYPal[vez] = linea;
                finRecta = finRecta + g.getFontMetrics().stringWidth(palabra)
                        + g.getFontMetrics().stringWidth(" ");
            } else {
                finRecta = finRecta + g.getFontMetrics().stringWidth(palabra)
                        + g.getFontMetrics().stringWidth(" ");
            }
            vez++;
            palabra = "";
        }
        g.setColor(colorFonte);
        for (i = 0; i < 100; i++) {
            // Words are new strings, so only the "~" literals set above fail this reference test.
            if ((palabras[i] != "~")) {
                g.drawString(palabras[i], posXPal[i], bFila + (posYPal[i] * tamaFonteAct + 5));
                // Ends as the y 10 pixels below the last drawn word's baseline.
                fondoPantalla = bFila + (posYPal[i] * tamaFonteAct + 15);
            }
        }
    }

    /**
     * Lets run finish, since its loop checks that it is still the animator thread.
     */
    public void stop() {
        animator = null;
    }

    /**
     * Creates a new thread on each start, so a restart after stop resumes repainting.
     */
    public void start() {
        animator = new Thread(this, "Ardora");
        animator.start();
    }

    /**
     * Repaints at a fixed rate: tm moves on by delay each frame and the sleep covers only the time
     * left, so slow frames do not add up. The loop ends once animator no longer names this thread.
     */
    public void run() {
        long tm = System.currentTimeMillis();
        while (Thread.currentThread() == animator) {
            repaint();
            try {
                tm += delay;
                // Math.max keeps the sleep at 0 when a frame ran past its slot.
                Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
            frame++;
        }
    }

    /**
     * Draws each occupied slot as a 204 by 159 frame around its 200 by 155 tile, in the selection
     * colour when selected, with the image centred inside. It then draws the exercise text, the
     * audio button and the check button. Hovered tiles get a two-pixel border in the opposite
     * colour. It runs every frame, before any message.
     */
    public void pintaTableiro(Graphics g) {
        int i = 0;
        Image ArquivoImaxe;
        for (i = 0; i < 8; i++) {
            if (posGraficos[0][i] > -1) {
                if (seleccionadas[i] == 0) {
                    g.setColor(colorBoton);
                } else {
                    g.setColor(colorSeleccion);
                }
                g.fillRect(posGraficos[0][i] - 2, posGraficos[1][i] - 2, 204, 159);
                // The image is looked up through the class loader by its file name, so image files
                // sit with the classes.
                ArquivoImaxe = getImage(getClass().getClassLoader().getResource(nomeArquivos[xogo[i]]),
                        nomeArquivos[xogo[i]]);
                // Centring uses the image's own size: (200 - w) / 2 gives a left offset of 50 for
                // a 100-pixel-wide image.
                g.drawImage(ArquivoImaxe, posGraficos[0][i] + (200 - ArquivoImaxe.getWidth(this)) / 2,
                        posGraficos[1][i] + (155 - ArquivoImaxe.getHeight(this)) / 2, this);
                // encimaDe is set by moveRato and pulsaRato.
                if (i == encimaDe) {
                    if (seleccionadas[i] == 0) {
                        g.setColor(colorSeleccion);
                    } else {
                        g.setColor(colorBoton);
                    }
                    g.drawRect(posGraficos[0][i] - 2, posGraficos[1][i] - 2, 204, 159);
                    g.drawRect(posGraficos[0][i] - 1, posGraficos[1][i] - 1, 202, 157);
                } else {
                    g.setColor(colorFonte);
                    g.drawRect(posGraficos[0][i] - 2, posGraficos[1][i] - 2, 204, 159);
                }
            }
        }
        // Moves the right-hand column to follow the tiles on each frame.
        marxeD = posDereita;
        // Past the last exercise, colocaExercicio leaves indiceExercicio at 8, so no text or
        // buttons are drawn here.
        if (indiceExercicio < 8) {
            // With a sound, the text area loses 50 pixels on the right for the 40-pixel play
            // button and moves 10 pixels down.
            if (exercicio[3][indiceExercicio] != "~") {
                pintaBotonAudio(g, posDereita - 50, posFondo + 10);
                xustifica(g, exercicio[0][indiceExercicio].trim(), posDereita - 50, posFondo + 10, 10);
            } else {
                xustifica(g, exercicio[0][indiceExercicio].trim(), posDereita, posFondo, 10);
            }
            if (!automatico) {
                fondoBoton = posFondo + 10;
                pintaBoton(g);
            }
        }
    }

    /**
     * The whole frame is drawn on offImage, which is cleared to the background first, then copied
     * to the screen in one call, so the screen never shows a partly drawn frame.
     */
    public void update(Graphics g) {
        offGraphics = offImage.getGraphics();
        offGraphics.setColor(colorFondo);
        offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
        paintFrame(offGraphics);
        g.drawImage(offImage, 0, 0, null);
    }

    /**
     * Sends system repaints through the same buffered path.
     */
    public void paint(Graphics g) {
        update(g);
    }

    /**
     * Draws Mensaxe in a framed box in colour cor, centred across the width with its top 50 pixels
     * above the middle. A message narrower than the width minus 50 fits on one line. A longer one
     * is wrapped at the width minus 70 and gets a light grey shadow and a five-pixel border.
     */
    public void pintaMensaxe(Graphics g, String Mensaxe, Color cor) {
        g.setFont(new Font(nomeFonte, 0, tamaFonteMen));
        // 1000 is a start value larger than any line's left edge, so the first measured line
        // replaces it.
        int xIni = 1000;
        // Code 32 is the space that separates words.
        int asci = 32;
        int maiorLonxitude = 0;
        int coorY = altoPantalla / 2 - 50;
        String palabra = "";
        String palabra2 = "";
        // One line: the outer box is 20 pixels wider and 20 taller than the text, and an inner box
        // inset 5 pixels is filled with the background.
        if (g.getFontMetrics().stringWidth(Mensaxe) < anchoPantalla - 50) {
            g.setColor(cor);
            g.fillRect(anchoPantalla / 2 - g.getFontMetrics().stringWidth(Mensaxe) / 2 - 10, altoPantalla / 2 - 50,
                    g.getFontMetrics().stringWidth(Mensaxe) + 20, tamaFonteMen + 20);
            g.setColor(colorFonte);
            g.drawRect(anchoPantalla / 2 - g.getFontMetrics().stringWidth(Mensaxe) / 2 - 10, altoPantalla / 2 - 50,
                    g.getFontMetrics().stringWidth(Mensaxe) + 20, tamaFonteMen + 20);
            g.setColor(colorFondo);
            g.fillRect(anchoPantalla / 2 - g.getFontMetrics().stringWidth(Mensaxe) / 2 - 10 + 5, altoPantalla / 2 - 50 + 5,
                    g.getFontMetrics().stringWidth(Mensaxe) + 10, tamaFonteMen + 10);
            g.setColor(colorFonte);
            g.drawRect(anchoPantalla / 2 - g.getFontMetrics().stringWidth(Mensaxe) / 2 - 10 + 5, altoPantalla / 2 - 50 + 5,
                    g.getFontMetrics().stringWidth(Mensaxe) + 10, tamaFonteMen + 10);
            // The text starts 13 pixels inside the outer box, 8 inside the inner one.
            g.drawString(Mensaxe, anchoPantalla / 2 - g.getFontMetrics().stringWidth(Mensaxe) / 2 - 10 + 5 + 8,
                    altoPantalla / 2 - 50 + tamaFonteMen + 10);
        } else {
            // The measuring pass sets xIni to the leftmost x of a centred line and
            // maiorLonxitude to the widest line plus 20.
            int i = 0;
            g.setColor(colorFonte);
            while (i < Mensaxe.length()) {
                palabra = "";
                while ((i < Mensaxe.length()) && (Mensaxe.charAt(i) != asci)) {
                    palabra = palabra + Mensaxe.charAt(i);
                    i++;
                }
                // A word that would push the line past the width minus 70 closes the line being
                // measured.
                if (g.getFontMetrics().stringWidth(palabra2) + g.getFontMetrics().stringWidth(" ")
                        + g.getFontMetrics().stringWidth(palabra) > anchoPantalla - 70) {
                    if ((anchoPantalla / 2 - g.getFontMetrics().stringWidth(palabra2) / 2 - 10) < xIni) {
                        xIni = anchoPantalla / 2 - g.getFontMetrics().stringWidth(palabra2) / 2 - 10;
                    }
                    if ((g.getFontMetrics().stringWidth(palabra2) + 20) > maiorLonxitude) {
                        maiorLonxitude = g.getFontMetrics().stringWidth(palabra2) + 20;
                    }
                } else {
                    palabra2 = palabra2 + " " + palabra;
                }
                // Skips the space that ended the word.
                i++;
            }
            palabra2 = "";
            i = 0;
            g.setColor(colorFonte);
            // The drawing pass puts each full line at xIni + 10, one font height plus 10 lower
            // each time.
            while (i < Mensaxe.length()) {
                palabra = "";
                while ((i < Mensaxe.length()) && (Mensaxe.charAt(i) != asci)) {
                    palabra = palabra + Mensaxe.charAt(i);
                    i++;
                }
                if (g.getFontMetrics().stringWidth(palabra2) + g.getFontMetrics().stringWidth(" ")
                        + g.getFontMetrics().stringWidth(palabra) > anchoPantalla - 70) {
                    coorY = coorY + tamaFonteMen + 10;
                    g.setColor(colorFondo);
                    g.setColor(colorFonte);
                    g.drawString(palabra2, xIni + 10, coorY);
                    palabra2 = palabra;
                } else {
                    palabra2 = palabra2 + " " + palabra;
                }
                i++;
            }
            coorY = coorY + tamaFonteMen + 10;
            g.drawString(palabra2, xIni + 10, coorY);
            int maxAltura = coorY + 10;
            g.setColor(colorFondo);
            // This fill covers the lines just drawn and leaves the box body; the passes below
            // measure again and draw the text on top.
            g.fillRect(xIni, altoPantalla / 2 - 50, maiorLonxitude, maxAltura - (altoPantalla / 2 - 50));
            // **************************************************
            // ********* ESPACIO PARA SOMBRA *******************
            // *************************************************
            xIni = 1000;
            asci = 32;
            maiorLonxitude = 0;
            coorY = altoPantalla / 2 - 50;
            palabra = "";
            palabra2 = "";
            i = 0;
            g.setColor(colorFonte);
            while (i < Mensaxe.length()) {
                palabra = "";
                while ((i < Mensaxe.length()) && (Mensaxe.charAt(i) != asci)) {
                    palabra = palabra + Mensaxe.charAt(i);
                    i++;
                }
                if (g.getFontMetrics().stringWidth(palabra2) + g.getFontMetrics().stringWidth(" ")
                        + g.getFontMetrics().stringWidth(palabra) > anchoPantalla - 70) {
                    if ((anchoPantalla / 2 - g.getFontMetrics().stringWidth(palabra2) / 2 - 10) < xIni) {
                        xIni = anchoPantalla / 2 - g.getFontMetrics().stringWidth(palabra2) / 2 - 10;
                    }
                    if ((g.getFontMetrics().stringWidth(palabra2) + 20) > maiorLonxitude) {
                        maiorLonxitude = g.getFontMetrics().stringWidth(palabra2) + 20;
                    }
                } else {
                    palabra2 = palabra2 + " " + palabra;
                }
                i++;
            }
            palabra2 = "";
            i = 0;
            g.setColor(colorFonte);
            while (i < Mensaxe.length()) {
                palabra = "";
                while ((i < Mensaxe.length()) && (Mensaxe.charAt(i) != asci)) {
                    palabra = palabra + Mensaxe.charAt(i);
                    i++;
                }
                if (g.getFontMetrics().stringWidth(palabra2) + g.getFontMetrics().stringWidth(" ")
                        + g.getFontMetrics().stringWidth(palabra) > anchoPantalla - 70) {
                    coorY = coorY + tamaFonteMen + 10;
                    g.setColor(colorFondo);
                    g.setColor(colorFonte);
                    g.drawString(palabra2, xIni + 10, coorY);
                    palabra2 = palabra;
                } else {
                    palabra2 = palabra2 + " " + palabra;
                }
                i++;
            }
            coorY = coorY + tamaFonteMen + 10;
            g.drawString(palabra2, xIni + 10, coorY);
            maxAltura = coorY + 10;
            // Shadow strips along the bottom and right edges, offset 2 pixels.
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(xIni + 2, maxAltura - 5 + 2, maiorLonxitude, 5);
            g.fillRect(xIni + maiorLonxitude - 5 + 2, altoPantalla / 2 - 50 + 2, 5, maxAltura - (altoPantalla / 2 - 50));
            // DESPOIS PINTAMOS
            g.setColor(cor);
            // Bordos superior e esquerdo
            g.fillRect(xIni, altoPantalla / 2 - 50, maiorLonxitude, 5);
            g.fillRect(xIni, altoPantalla / 2 - 50, 5, maxAltura - (altoPantalla / 2 - 50));
            // Bordos inferior e dereito
            g.fillRect(xIni, maxAltura - 5, maiorLonxitude, 5);
            g.fillRect(xIni + maiorLonxitude - 5, altoPantalla / 2 - 50, 5, maxAltura - (altoPantalla / 2 - 50));
            g.setColor(colorFonte);
            g.drawRect(xIni, altoPantalla / 2 - 50, maiorLonxitude, maxAltura - (altoPantalla / 2 - 50));
            g.drawRect(xIni + 5, altoPantalla / 2 - 50 + 5, maiorLonxitude - 10, maxAltura - (altoPantalla / 2 - 50) - 10);
        }
    }

    /**
     * Plays a sound found through the class loader. An empty name, used when an option has no
     * sound, plays nothing.
     */
    public void lanzaSon(String arquivo) {
        if (arquivo.length() > 0) {
            getAudioClip(getClass().getClassLoader().getResource(arquivo), arquivo).play();
        }
    }

    /**
     * Opens destino in the frame chosen by estilo (0 a new window, 1 this frame, 2 the parent); an
     * empty destino does nothing. Values beginning with jsA or jsR, in any letter case, instead
     * call the page's avanza() or recarga() function.
     */
    public void lanzaURL(String destino, int estilo) {
        URL url = null;
        AppletContext ac = getAppletContext();
        if (destino.length() > 0) {
            if ((destino.substring(0, 3).equalsIgnoreCase("jsA"))
                    || (destino.substring(0, 3).equalsIgnoreCase("jsR"))) {
                JSObject win;
                win = JSObject.getWindow(this);
                JSObject doc = (JSObject) win.getMember("document");
                JSObject loc = (JSObject) doc.getMember("location");
                if (destino.substring(0, 3).equalsIgnoreCase("jsA"))
                    win.eval("avanza()");
                if (destino.substring(0, 3).equalsIgnoreCase("jsR"))
                    win.eval("recarga()");
            } else {
                try {
                    // Names without an http or https scheme are resolved against the applet's code
                    // base.
                    if (!destino.startsWith("http://") && !destino.startsWith("https://"))
                        url = new URL(getCodeBase() + destino);
                    else
                        url = new URL(destino);
                } catch (MalformedURLException e) {
                    // On a bad URL, only the status bar shows it and nothing opens.
                    showStatus("URL error: " + destino);
                }
                if (url != null) {
                    if (estilo == 0)
                        ac.showDocument(url, "_blank");
                    if (estilo == 1)
                        ac.showDocument(url, "_self");
                    if (estilo == 2)
                        ac.showDocument(url, "_parent");
                }
            }
        }
    }

    /**
     * Replaces the whole board with a summary showing the title, the wrong checks and the elapsed
     * seconds. tempoInicio must already hold elapsed milliseconds; 12345 prints as 12.345 seg.
     */
    public void pintaResumen(Graphics g) {
        g.setColor(colorFondo);
        g.fillRect(0, 0, anchoPantalla, altoPantalla);
        Font f1 = new Font(nomeFonte, 0, 24);
        Font f2 = new Font(nomeFonte, 0, 16);
        g.setColor(colorFonte);
        g.setFont(f1);
        g.setColor(colorSeleccion);
        g.drawString(Eresumo, 20, 30);
        g.setFont(f2);
        g.setColor(colorFonte);
        g.drawString(Eintentos + ": " + String.valueOf(intentos), 20, 50);
        g.drawString(Etempo + " " + String.valueOf(tempoInicio / 1000) + " seg.", 20, 70);
    }

    /**
     * Draws one frame and runs the state machine in modoXogo; update calls it about every delay
     * milliseconds. The board is drawn first so messages sit on top. Modes 1 to 5 count retardo
     * down by one per frame while their message shows and play their sound on the first frame. At
     * 0 they open their URL and then either return to mode 0 or stop the thread.
     */
    public void paintFrame(Graphics g) {
        pintaTableiro(g);
        if (ponInicio == 0) {
            // Alpha values of 175 and 235 leave the board faintly visible under the start overlay.
            g.setColor(new Color(colorSeleccion.getRed(), colorSeleccion.getGreen(), colorSeleccion.getBlue(), 175));
            g.fill3DRect(0, 0, anchoPantalla, altoPantalla, true);
            g.setColor(new Color(colorBoton.getRed(), colorBoton.getGreen(), colorBoton.getBlue(), 235));
            g.fill3DRect(10, 10, anchoPantalla - 20, altoPantalla - 20, true);
            g.setColor(colorFonte);
            g.setFont(new Font("Arial", 0, tamaFonteAct + 2));
            g.drawString(etiquetaComenzar,
                    anchoPantalla / 2 - g.getFontMetrics().stringWidth(etiquetaComenzar) / 2, altoPantalla / 2);
        }
        // While ActScorm holds, the score is pushed on every frame. Each ending sets ActScorm
        // false after its final report, which stops this.
        if (ActScorm) {
            JSObject ww;
            ww = JSObject.getWindow(this);
            if (puntuacionTotal > -1) {
                fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                ww.eval("doLMSSetValue(" + fun + ")");
            }
        }
        // Reports to the page only when the mode changes.
        if (modoXogo != modoXogoAntiguo) {
            actualizaInformacion();
        }
        if (modoXogo == 0) {
            // Control de tempo
            if (controloTempo) {
                // The clock is drawn with the previous frame's tempo, before tempo is recomputed
                // below.
                pintaTempo(offGraphics);
                int auxiliar = dameSegundos();
                // Handles passing midnight: a reading more than 12 hours before the start is taken
                // as the next day. A start of 86390 and a reading of 5 give 86405, so 15 seconds
                // have passed.
                if (auxiliar < horaInicio - 43200)
                    auxiliar += 86400;
                // Example: tempoXogo 60, start 100 and now 130 give 30 seconds left. Each bonus
                // raised horaInicio and so adds time here.
                tempo = tempoXogo - (auxiliar - horaInicio);
                // Time-up starts on a frame where tempo is 0 or less. modoTempo, from
                // PanelOpcionTempo, picks which ending follows.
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
            // The attempts panel is drawn only while playing.
            pintaIntentos(g);
        } else if (modoXogo == 1) {
            // Solución incorrecta
            if (rematarIntentos == 1) {
                // With maxIntentos 3, the fourth wrong check is the one that ends the activity.
                if (intentos > maxIntentos) {
                    if (ActScorm) {
                        JSObject ww = JSObject.getWindow(this);
                        if (!malPtosScorm)
                            puntuacionTotal = 0.0;
                        fun = "\"cmi.core.lesson_status\", \"failed\"";
                        ww.eval("doLMSSetValue(" + fun + ")");
                        if (puntuacionTotal > -1) {
                            fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                            ww.eval("doLMSSetValue(" + fun + ")");
                        }
                        fun = "\"cmi.core.lesson_location\", \"attempted\"";
                        ww.eval("doLMSSetValue(" + fun + ")");
                        // Cleared so the failure is reported once and the per-frame score updates
                        // stop.
                        ActScorm = false;
                    }
                    // Intentos esgotados
                    if (retardo == esperaMensaxe) {
                        // Lanzamos o son e despois mostramos a mensaxe
                        lanzaSon(intentosAudio);
                    }
                    // An empty message skips straight to the URL step on this frame.
                    if (EintentosMen.length() > 0) {
                        pintaMensaxe(g, EintentosMen, colorSeleccion);
                        retardo--;
                    } else {
                        retardo = 0;
                    }
                    if (retardo == 0) {
                        lanzaURL(urlIntentos, destinoIntentos);
                        // Final ending: stopping the thread freezes the last frame.
                        animator = null;
                    }
                } else {
                    // Solución incorrecta
                    if (retardo == esperaMensaxe) {
                        // Lanzamos o son e despois mostramos a mensaxe
                        lanzaSon(erroAudio);
                    }
                    if (Merro1.length() > 0) {
                        pintaMensaxe(g, Merro1, colorSeleccion);
                        retardo--;
                    } else {
                        retardo = 0;
                    }
                    if (retardo == 0) {
                        lanzaURL(urlErro, destinoErro);
                        // Returns to play on the same exercise, with the selection unchanged.
                        modoXogo = 0;
                    }
                }
            } else {
                // Solución incorrecta
                if (retardo == esperaMensaxe) {
                    // Lanzamos o son e despois mostramos a mensaxe
                    lanzaSon(erroAudio);
                }
                if (Merro1.length() > 0) {
                    pintaMensaxe(g, Merro1, colorSeleccion);
                    retardo--;
                } else {
                    retardo = 0;
                }
                if (retardo == 0) {
                    lanzaURL(urlErro, destinoErro);
                    modoXogo = 0;
                }
            }
        } else if (modoXogo == 2) {
            // Solución correcta
            if (ActScorm) {
                JSObject ww = JSObject.getWindow(this);
                // When benPtosScorm is false, the fixed benPuntuaScorm score is reported instead.
                if (!benPtosScorm)
                    puntuacionTotal = benPuntuaScorm;
                fun = "\"cmi.core.lesson_status\", \"completed\"";
                ww.eval("doLMSSetValue(" + fun + ")");
                if (puntuacionTotal > -1) {
                    fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                    ww.eval("doLMSSetValue(" + fun + ")");
                }
                ActScorm = false;
            }
            if (retardo == esperaMensaxe) {
                // Lanzamos o son e despois mostramos a mensaxe
                lanzaSon(felicitacionAudio);
            }
            // Mostramos a mensaxe de é correcto
            if (Ecorrecto.length() > 0) {
                // Drawn onto offGraphics, the same buffer that g already points at when update is
                // the caller.
                pintaMensaxe(offGraphics, Ecorrecto, colorBoton);
                retardo--;
            } else if (retardo > 0) {
                retardo = 0;
            }
            if (retardo == 0) {
                lanzaURL(urlFelicitacion, destinoFelicitacion);
                if (porResumo) {
                    // Turns the start timestamp into elapsed milliseconds for pintaResumen.
                    tempoInicio = System.currentTimeMillis() - tempoInicio;
                    pintaResumen(g);
                }
                // Takes retardo to -1 so the URL and the summary are not repeated if the frame is
                // painted again.
                retardo--;
                animator = null;
            }
        } else if (modoXogo == 3) {
            // Terminou o tempo
            if (ActScorm) {
                JSObject ww = JSObject.getWindow(this);
                if (!malPtosScorm)
                    puntuacionTotal = 0.0;
                fun = "\"cmi.core.lesson_status\", \"failed\"";
                ww.eval("doLMSSetValue(" + fun + ")");
                if (puntuacionTotal > -1) {
                    fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                    ww.eval("doLMSSetValue(" + fun + ")");
                }
                fun = "\"cmi.core.lesson_location\", \"time\"";
                ww.eval("doLMSSetValue(" + fun + ")");
                ActScorm = false;
            }
            if (retardo == esperaMensaxe) {
                // Lanzamos o son e despois mostramos a mensaxe
                lanzaSon(tempoAudio);
            }
            if (EtempoKO.length() > 0) {
                pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                retardo--;
            } else {
                retardo = 0;
            }
            if (retardo == 0) {
                lanzaURL(urlTempo, destinoTempo);
                animator = null;
            }
        } else if (modoXogo == 4) {
            // Terminou o tempo
            if (retardo == esperaMensaxe) {
                // Lanzamos o son e despois mostramos a mensaxe
                lanzaSon(tempoAudio);
            }
            if (EtempoKO.length() > 0) {
                pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                retardo--;
            } else {
                retardo = 0;
            }
            if (retardo == 0) {
                lanzaURL(urlTempo, destinoTempo);
                // Mode 4 gives a fresh clock on the same exercise instead of ending.
                modoXogo = 0;
                tempo = tempoInicial;
                horaInicio = dameSegundos();
            }
        } else if (modoXogo == 5) {
            // Terminou o tempo
            // Modo 5 mostra a solución
            if (ActScorm) {
                JSObject ww = JSObject.getWindow(this);
                if (!malPtosScorm)
                    puntuacionTotal = 0.0;
                fun = "\"cmi.core.lesson_status\", \"failed\"";
                ww.eval("doLMSSetValue(" + fun + ")");
                if (puntuacionTotal > -1) {
                    fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                    ww.eval("doLMSSetValue(" + fun + ")");
                }
                fun = "\"cmi.core.lesson_location\", \"time\"";
                ww.eval("doLMSSetValue(" + fun + ")");
                ActScorm = false;
            }
            // retardo starts at twice esperaMensaxe: the upper half shows the time-up message and
            // the lower half the solution. With esperaMensaxe 30, frames 60 to 31 show the message
            // and the last 30 frames show the solution.
            if (retardo == 2 * esperaMensaxe) {
                // Lanzamos o son e despois mostramos a mensaxe
                lanzaSon(tempoAudio);
            }
            if (retardo > esperaMensaxe) {
                if (EtempoKO.length() > 0) {
                    pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                    retardo--;
                } else {
                    retardo = 0;
                }
            } else {
                if (retardo > 0)
                    retardo--;
                // The solution is painted on every remaining frame, and still painted once when
                // retardo is already 0.
                pintaSolucion(g);
                if (retardo == 0) {
                    lanzaURL(urlTempo, destinoTempo);
                    animator = null;
                }
            }
        } else if (modoXogo == 6) {
        }
    }

    /**
     * Makes seleccionadas match the answer by clearing wrong selections and selecting the missing
     * correct tiles. It then redraws the board, so the correct tiles show in the selection colour.
     * It is called only from the mode 5 ending.
     */
    public void pintaSolucion(Graphics g) {
        int i;
        for (i = 0; i < 8; i++) {
            if (xogo[i] > -1) {
                if (seleccionadas[i] == 1) {
                    if (correcto[xogo[i]] == 1) {
                    } else {
                        seleccionadas[i] = 0;
                    }
                } else if (correcto[xogo[i]] == 1) {
                    seleccionadas[i] = 1;
                }
            }
        }
        pintaTableiro(g);
    }

    /**
     * Updates the hover state for the cursor and the highlighting. The flags are cleared first, so
     * moving off every target removes the highlight. Hits are tested only in mode 0 and use strict
     * bounds, so a tile's edge pixels do not count.
     */
    private void moveRato(MouseEvent evt) {
        int i;
        int x = evt.getX();
        int y = evt.getY();
        setCursor(c_punta);
        encimaDe = -1;
        encimaBoton = 0;
        encimaBotonAudio = 0;
        if (modoXogo == 0) {
            for (i = 0; i < 8; i++) {
                if (posGraficos[0][i] != -1) {
                    if ((x > posGraficos[0][i]) && (x < posGraficos[0][i] + 200)) {
                        if ((y > posGraficos[1][i]) && (y < posGraficos[1][i] + 155)) {
                            setCursor(c_man);
                            encimaDe = i;
                        }
                    }
                }
            }
            // The play button spans 40 by 40 pixels at posDereita - 50, posFondo + 10, where
            // pintaTableiro draws it.
            if (exercicio[3][indiceExercicio] != "~") {
                if ((x > posDereita - 50) && (x < posDereita - 10)) {
                    if ((y > posFondo + 10) && (y < posFondo + 50)) {
                        setCursor(c_man);
                        encimaBotonAudio = 1;
                    }
                }
            }
            if (!automatico) {
                // The check button is 80 by 68 pixels at marxeD, fondoBoton.
                if ((x > marxeD) && (x < marxeD + 80)) {
                    if ((y > fondoBoton) && (y < fondoBoton + 68)) {
                        setCursor(c_man);
                        encimaBoton = 1;
                    }
                }
            }
        }
    }

    /**
     * Handles clicks. While the start overlay shows, a click only dismisses it and restarts the
     * clock. In mode 0 a click toggles the tile under it, replays the exercise sound or presses
     * the check button; clicks in other modes are ignored.
     */
    private void pulsaRato(MouseEvent evt) {
        int i;
        int x = evt.getX();
        int y = evt.getY();
        setCursor(c_punta);
        if (ponInicio == 0) {
            ponInicio = 1;
            // Only the waiting mode 500 is changed, so an ending restored from the LMS in init
            // still runs.
            if (modoXogo == 500)
                modoXogo = 0;
            horaInicio = dameSegundos();
        } else if (modoXogo == 0) {
            for (i = 0; i < 8; i++) {
                if (posGraficos[0][i] != -1) {
                    if ((x > posGraficos[0][i]) && (x < posGraficos[0][i] + 200)) {
                        if ((y > posGraficos[1][i]) && (y < posGraficos[1][i] + 155)) {
                            setCursor(c_man);
                            encimaDe = i;
                            if (seleccionadas[i] == 0) {
                                seleccionadas[i] = 1;
                            } else {
                                seleccionadas[i] = 0;
                            }
                            // In automatic mode every toggle is checked at once.
                            if (automatico)
                                comprobaSolucion();
                        }
                    }
                }
            }
            if (exercicio[3][indiceExercicio] != "~") {
                if ((x > posDereita - 50) && (x < posDereita - 10)) {
                    if ((y > posFondo + 10) && (y < posFondo + 50)) {
                        setCursor(c_man);
                        encimaBotonAudio = 1;
                        // Loaded again from the page on each press and marked as playing, so the
                        // next colocaExercicio stops it.
                        sons = getAudioClip(this.getDocumentBase(), exercicio[3][indiceExercicio].trim());
                        sons.play();
                        reproducindoAudio = true;
                    }
                }
            }
            if ((x > marxeD) && (x < marxeD + 80)) {
                if ((y > fondoBoton) && (y < fondoBoton + 68)) {
                    setCursor(c_man);
                    encimaBoton = 1;
                    comprobaSolucion();
                }
            }
        }
    }

    /**
     * Draws the clock panel at the top of the right column: an 80 by 90 box, a black disc and a
     * gradient pie whose angle is the share of time left. Afterwards profundidade is 105, so the
     * attempts panel goes below the clock.
     */
    public void pintaTempo(Graphics g) {
        // PREPARATIVOS PARA PINTAR O TEMPO
        profundidade = 10;
        Graphics2D g2 = (Graphics2D) g;
        // A vertical gradient from white at y 70 to the selection colour at y 0.
        GradientPaint gp = new GradientPaint(marxeD + 40, 70, Color.white, marxeD + 40, 0, colorSeleccion);
        Font fontePequena = new Font(nomeFonte, 0, 10);
        Font Fixob = new Font("Helvetica", Font.PLAIN, 12);
        // A tempo of 45 out of a tempoInicial of 60 gives 270 degrees; arcs start at 3 o'clock and
        // run counter-clockwise.
        int grao = (tempo * 360) / tempoInicial;
        // PINTAMOS O TEMPO
        g.setColor(Color.black);
        g.drawRect(marxeD, profundidade, 80, 90);
        g.setColor(colorBoton);
        g.fill3DRect(marxeD + 2, profundidade + 2, 76, 86, true);
        g.setColor(Color.black);
        g.fillOval(marxeD + 10, profundidade + 19, 60, 60);
        g2.setColor(Color.white);
        g2.drawArc(marxeD + 10, profundidade + 19, 60, 60, 0, 360);
        g2.setPaint(gp);
        g2.fillArc(marxeD + 10 + 4, profundidade + 19 + 4, 52, 52, 0, grao);
        g.setColor(colorFonte);
        g.setFont(fontePequena);
        g.drawString(Etempo, marxeD + 4, profundidade + 14);
        g.setFont(Fixob);
        profundidade = profundidade + 95;
    }

    // Panel de intentos
    public void pintaIntentos(Graphics g) {
        // Draws the wrong-check count in an 80 by 70 box at profundidade, only when modoIntentos
        // is 1 and checking is not automatic, then moves profundidade 75 down.
        Font EtiquetaFonte = new Font(nomeFonte, 0, 10);
        Font IntentosFonte = new Font(nomeFonte, 0, 32);
        if (!controloTempo) // Se non hai panel de temo o de intentos ira nesa zona.
            profundidade = 10;
        // PANEL PARA OS INTENTOS
        if (!automatico) {
            if (modoIntentos == 1) {
                g.setColor(Color.black);
                g.drawRect(marxeD, profundidade, 80, 70);
                g.setColor(colorBoton);
                g.fill3DRect(marxeD + 2, profundidade + 2, 76, 66, true);
                g.setColor(Color.white);
                g.drawLine(marxeD + 6, profundidade + 18, marxeD + 6 + 66, profundidade + 18);
                g.fill3DRect(marxeD + 6, profundidade + 22, 69, 43, true);
                // Etiqueta de intentos
                g.setColor(colorFonte);
                g.setFont(EtiquetaFonte);
                g.drawString(Eintentos, marxeD + 4, profundidade + 14);
                // Número de intentos
                g.setFont(IntentosFonte);
                g.setColor(new Color(0, 0, 0));
                g.drawString(String.valueOf(intentos), marxeD + 18, profundidade + 58);
                profundidade = profundidade + 75;
            }
        }
    }

    /**
     * Draws the 80 by 68 check button at marxeD, fondoBoton with a large "?". When idle, it has
     * the button colour outside and the selection colour inside, plus a white copy of the mark
     * offset 2 pixels as a shadow. When hovered, the colours swap and the shadow is not drawn.
     */
    public void pintaBoton(Graphics g) {
        // Botón de comprobación
        Font ComodinFonte = new Font(nomeFonte, 0, 50);
        if (encimaBoton == 0) {
            g.setFont(ComodinFonte);
            g.setColor(colorBoton);
            g.fill3DRect(marxeD, fondoBoton, 80, 68, true);
            g.setColor(colorSeleccion);
            g.fill3DRect(marxeD + 10, fondoBoton + 10, 60, 48, true);
            g.setColor(colorFonte);
            g.draw3DRect(marxeD, fondoBoton, 80, 68, true);
            g.draw3DRect(marxeD + 10, fondoBoton + 10, 60, 48, true);
            g.setColor(Color.white);
            g.drawString("?", marxeD + 27, fondoBoton + 52);
            g.setColor(colorFonte);
            g.drawString("?", marxeD + 25, fondoBoton + 50);
        } else {
            g.setFont(ComodinFonte);
            g.setColor(colorSeleccion);
            g.fill3DRect(marxeD, fondoBoton, 80, 68, true);
            g.setColor(colorBoton);
            g.fill3DRect(marxeD + 10, fondoBoton + 10, 60, 48, true);
            g.setColor(colorFonte);
            g.draw3DRect(marxeD, fondoBoton, 80, 68, true);
            g.draw3DRect(marxeD + 10, fondoBoton + 10, 60, 48, true);
            g.setColor(colorFonte);
            g.drawString("?", marxeD + 25, fondoBoton + 50);
        }
    }

    /**
     * Draws the 40 by 40 play button at x, y with a triangle pointing right; hovering swaps the
     * outer and inner colours, as in pintaBoton.
     */
    public void pintaBotonAudio(Graphics g, int x, int y) {
        Polygon triangulo;
        triangulo = new Polygon();
        triangulo.addPoint(x + 10, y + 10);
        triangulo.addPoint(x + 30, y + 20);
        triangulo.addPoint(x + 10, y + 30);
        if (encimaBotonAudio == 0) {
            g.setColor(colorBoton);
            g.fill3DRect(x, y, 40, 40, true);
            g.setColor(colorSeleccion);
            g.fill3DRect(x + 5, y + 5, 30, 30, true);
            g.setColor(colorFonte);
            g.draw3DRect(x, y, 40, 40, true);
            g.draw3DRect(x + 5, y + 5, 30, 30, true);
            g.setColor(colorBoton);
            g.fillPolygon(triangulo);
            g.setColor(colorFonte);
            g.drawPolygon(triangulo);
        } else {
            g.setColor(colorSeleccion);
            g.fill3DRect(x, y, 40, 40, true);
            g.setColor(colorBoton);
            g.fill3DRect(x + 5, y + 5, 30, 30, true);
            g.setColor(colorFonte);
            g.draw3DRect(x, y, 40, 40, true);
            g.draw3DRect(x + 5, y + 5, 30, 30, true);
            g.setColor(colorSeleccion);
            g.fillPolygon(triangulo);
            g.setColor(colorFonte);
            g.drawPolygon(triangulo);
        }
    }

    /**
     * When evaluation is on, calls the page's actualizaInfoAct with the score cut to an integer,
     * the wrong-check count and a mode word: exec for 0, erro for 1, ok for 2 and temp for higher
     * values. A score of 2.7 is sent as 2. modoXogoAntiguo is updated either way, so paintFrame
     * calls this once per change.
     */
    public void actualizaInformacion() {
        if (haiAvaliacion) {
            JSObject win;
            win = JSObject.getWindow(this);
            String texto = "ini";
            int puntuacion;
            if (modoXogo == 0)
                texto = "exec";
            if (modoXogo == 1)
                texto = "erro";
            if (modoXogo == 2)
                texto = "ok";
            if (modoXogo > 2)
                texto = "temp";
            puntuacion = (int) puntuacionTotal;
            win.eval("actualizaInfoAct(" + String.valueOf(puntuacion) + "," + String.valueOf(intentos) + ","
                    + "\"" + texto + "\""
                    + ")");
        }
        modoXogoAntiguo = modoXogo;
    }

    /**
     * Returns seconds since local midnight, from 0 to 86399; 14:05:30 gives 50730.
     */
    public int dameSegundos() {
        int a, b, c, suma;
        Calendar tiempo = Calendar.getInstance();
        a = tiempo.get(Calendar.HOUR_OF_DAY);
        b = tiempo.get(Calendar.MINUTE);
        c = tiempo.get(Calendar.SECOND);
        suma = a * 3600 + b * 60 + c;
        return suma;
    }
}
