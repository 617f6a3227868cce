/*
 * Runs a charting exercise as a Swing applet: cargaParametros reads a chart definition from the
 * parametros.cfg resource, and the applet draws up to three series as lines or bars over a grid,
 * with an optional value table under it. The learner sets values by dragging chart nodes or by
 * picking from a combo box placed over a table cell, then presses a "?" button to check them
 * against the target values. A thread repaints every delay milliseconds, and paintFrame draws the
 * chart and then steps a state machine held in modoXogo. Painting computes the origin, cell sizes
 * and node positions that the mouse handlers hit-test. Results reach page JavaScript, including
 * SCORM calls, through JSObject.eval.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.UIManager;

import netscape.javascript.JSObject;


public class ArdoraEsta1 extends JApplet implements Runnable {

    //  Cuestiões SCORM

    boolean ActScorm = false;
    /**
     * Points added to puntuacionTotal when a check passes; read from SumaPun.
     */
    double sumaScorm = 0;
    /**
     * Points subtracted from puntuacionTotal on each failed check; read from QuitaPun.
     */
    double quitaScorm = 0;
    /**
     * Running score. While ActScorm is set it is written to cmi.core.score.raw on every frame, but
     * only when it is above -1.
     */
    double puntuacionTotal = 0;
    /**
     * Set to false when FacerSiFeita has '1' at column 26. A SCORM attempt already marked
     * completed then restores its score and goes straight to the congratulation state instead of
     * restarting.
     */
    boolean facerSiFeitaScorm = true;
    /**
     * Set to false when SCORMBen_ptos has '1'; a correct finish then reports benPuntuaScorm
     * instead of the accumulated score.
     */
    boolean benPtosScorm = true;
    double benPuntuaScorm = 0;
    /**
     * Set to false when FacerSiErro has '1'; a SCORM attempt that already failed then reopens in
     * its failure state instead of restarting from zero.
     */
    boolean facerSiErroScorm = true;
    /**
     * Set to false when SCORMMal_ptos has '1'; every failure then sets the score to zero before it
     * is reported.
     */
    boolean malPtosScorm = true;
    /**
     * Argument list for the next doLMSSetValue or doLMSGetValue call. It is rebuilt before each
     * eval.
     */
    String fun;


    String estado = "";
    Math matematicas;

    /**
     * Default width, replaced by PantaX. It is static, so the loaded value is shared by every
     * instance of the class.
     */
    static int anchoPantalla = 700;         /* largura da pantalla */
    static int altoPantalla = 350;         /* altura da pantalla */
    int profundidade = 0;          /* predefinido, profundidade cero */

    /**
     * Pages opened by lanzaURL when the congratulation, timeout, error and attempts-exhausted
     * states end. An empty string opens nothing.
     */
    String urlFelicitacion;
    String urlTempo;
    String urlErro;
    String urlIntentos;

    /**
     * Target frame for the matching URL: 0 is a new window, 1 the same frame and 2 the parent
     * frame.
     */
    int destinoFelicitacion;
    int destinoTempo;
    int destinoErro;
    int destinoIntentos;

    /**
     * Frame period that run keeps; init sets it to 100.
     */
    int delay;	 /* 100 milisegundos */
    int frame = 0;		 /* execution starts from frame = 0 */
    Image escondida;
    /**
     * Off-screen buffer, created in init at the configured size, that update draws into before
     * copying it to the screen.
     */
    Image offImage;
    /**
     * Graphics of offImage, fetched again on every update. pintaGrafico and the end-state messages
     * draw through it directly.
     */
    Graphics offGraphics;
    /**
     * Repaint thread. Setting it to null ends the loop in run, which is how the final states stop
     * the animation.
     */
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
     * From PanelIntentosRematar. With 1 the activity ends once intentos exceeds maxIntentos; with
     * 0 errors can repeat without limit.
     */
    int rematarIntentos;
    /**
     * Seconds left in the countdown, recomputed on every working frame from horaInicio.
     */
    int tempo;
    /**
     * Full time budget, used as the denominator of the clock dial angle in pintaTempo.
     */
    int tempoInicial;
    int bonificacion;
    /**
     * With 1, pintaIntentos draws the attempts box in the right-hand column.
     */
    int modoIntentos;
    /**
     * Activity font size, 10 + 2 × the digit given in tamaAct. Most layout offsets scale with it.
     */
    int tamaFonteAct;
    /**
     * Message font size, built by the same formula from the tamaMensaxe digit.
     */
    int tamaFonteMen;
    int modoTempo; //0=remata, 1=sigue intentando, 2=amosa a solución e remata
    int ModoSolucion;
    /**
     * Failed checks allowed before the attempts-exhausted branch runs; that branch needs intentos
     * to be strictly greater.
     */
    int maxIntentos;

    /**
     * Turns on the countdown clock. Together with botonComenzar it also decides whether a start
     * screen is shown.
     */
    boolean controloTempo;
    boolean teclado;

    String frase1;
    String frase2;
    String frase3;

    String Eresumo;

    //BOTóNS GRAXICOS MODIFICABLES A NIVEL DE COR

    int fondoR;	/* densidade RGB de cor de fondo */
    int fondoG;	/* densidade RGB */
    int fondoB;	/* densidade RGB */
    int seleccionR;	/* densidade RGB */
    int seleccionG;	/* densidade RGB */
    int seleccionB;	/* densidade RGB */
    int botonR;	/* densidade RGB */
    int botonG;	/* densidade RGB */
    int botonB;	/* densidade RGB */
    int fonteR;	/* densidade RGB */
    int fonteG;	/* densidade RGB */
    int fonteB;	/* densidade RGB */

    /**
     * These colours are built once, after the whole configuration has been read.
     */
    Color colorFondo; /* cor de fondo */
    Color colorSeleccion; /* cor de selección de elementos */
    Color colorBoton; /* cor dos botóns */
    Color colorFonte; /* cor da fonte */

    int parellas = 0;
    int PosY;	/* Posición Y */
    int PosX;	/* Posición X */
    Math aleatorio;
    int escollido = 5000;

    Font fonteActividade;
    Font fonteSubActividade1;
    Font fonteSubActividade2;
    Font fonteNumY;


    /**
     * Set to 1 while the pointer is over the "?" button, which makes pintaBoton draw its
     * highlighted look.
     */
    int encimaBoton = 0;
    String Merro1;

    /**
     * Copy of the message duration from TempoMensa.
     */
    int espera = 0;
    /**
     * The value 500 marks an activity that has not started. cargaParametros switches it to 0
     * unless a start screen has to be shown first.
     */
    int modoXogo = 500; /* 0=xogando, 1=erro, 2=felicitación, 3-5=tempo */

    /**
     * Frame countdown for the end-state messages. It starts at esperaMensaxe, or twice that in
     * mode 5. The sound plays while it still holds its starting value, and -1 marks a state that
     * has finished.
     */
    int retardo = 0;
    int intentos = 0; /* contador de intentos */
    int indiceAnimacion = 0;
    int lineaAnimacion = 0;

    /**
     * Start time in milliseconds. When porResumo is set, it is overwritten with the elapsed time
     * at the end.
     */
    double tempoInicio = System.currentTimeMillis();	//hora de entrada para os resumos
    boolean porResumo = false;

    int marxenDereito = 100;
    /**
     * X of the right-hand column that holds the clock, the attempts box and the "?" button. init
     * sets it to anchoPantalla - 90, for example 610 for a width of 700.
     */
    int marxeD = 605;
    String nomeFonte = "Arial";
    /**
     * Hand cursor shown over clickable nodes, cells and the button. c_punta restores the default
     * cursor at the start of each mouse event.
     */
    protected static final Cursor c_man = new Cursor(Cursor.HAND_CURSOR);
    protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);

    /*  Datos dos Gráficos  */

    int retardoEspera = 0;
    int cantos = 0;
    /**
     * Number of frames a message stays on screen. At the 100 ms frame period, the default of 30 is
     * about three seconds.
     */
    int esperaMensaxe = 30;
    /**
     * Style for fonteActividade. 0 matches Font.PLAIN and 1 matches Font.BOLD, taken from
     * NegritaAct.
     */
    int negrita = 0;


    String TitPri;
    String Ytitulo;

    String Xtitulo;

    String nomeItem1;
    String nomeItem2;
    String nomeItem3;

    /**
     * Holds 13 slots. '~' marks an unused slot, and every drawing and checking loop skips those.
     */
    String[] EtiquetasX;  //etiquetas do eixo X
    /**
     * Width in pixels of one category column, computed in pintaRexilla.
     */
    int anchoX = 0;
    /**
     * Height in pixels of one grid division, computed in pintaRexilla.
     */
    int altoY = 0;
    /**
     * Left edge of the grid, set in pintaRexilla.
     */
    int oriX = 0;
    /**
     * Y of the grid baseline, which stands for the value inicio. pintaRexilla leaves it there once
     * it has drawn the legend and table.
     */
    int oriY = 0;
    /**
     * Value at the grid baseline. Chart points and table cells that the learner has to fill start
     * at this value.
     */
    int inicio = 0;
    /**
     * Value step between two grid lines.
     */
    int incre = 50;
    /**
     * Number of grid divisions. The top line stands for inicio + incre × numDiv.
     */
    int numDiv = 10;
    /**
     * Target values per series, stored from index 1 by TablaDatos. pulsaRato compares both the
     * chart and the table against them.
     */
    int valores1[];
    int valores2[];
    int valores3[];
    /**
     * Values plotted on the chart, one array per series. Dropping a dragged node changes them.
     */
    int exercicio1[];
    int exercicio2[];
    int exercicio3[];
    /**
     * Values shown in the table cells. Committing the combo box changes them.
     */
    int datos1[];
    int datos2[];
    int datos3[];
    Color color1, color2, color3;
    int color1R;
    int color1G;
    int color1B;
    int color2R;
    int color2G;
    int color2B;
    int color3R;
    int color3G;
    int color3B;
    int TipoEsta = 0; //0-amosar e imprimir, 1-amosar, 2-mover, 3-preguntar, 4-imprimir
    int TipoGrafico = 0; //0-línea, 1-barras

    /**
     * Pixel positions of each node, written while painting and read by the mouse hit-tests. While
     * a node is held they are not recomputed, so the dragged node follows moveRato.
     */
    int ubicaX1[];
    int ubicaY1[];
    int ubicaX2[];
    int ubicaY2[];
    int ubicaX3[];
    int ubicaY3[];

    /**
     * Series (1 to 3) whose node is being dragged, or -1 when none is. pulsaNum holds that node's
     * category index.
     */
    int pulsaItem = -1;
    int pulsaNum = -1;

    /**
     * Series (1 to 3) and column of the table cell being edited in the combo box, or -1 when none
     * is. datosSelNum counts from 0, so the data index is datosSelNum + 1.
     */
    int datosSelItem = -1;
    int datosSelNum = -1;
    /**
     * When set, each node's value is drawn 12 pixels above it.
     */
    boolean porDatos = false;
    /**
     * When set, the legend and the value table are drawn under the chart, and the grid is
     * shortened to make room.
     */
    boolean mostrarCampos = false;
    String chivata = "proba";


    /////////
    /*   Combo   */

    int cantasX = 0;

    /**
     * A single combo box reused for every table cell. It lists the grid values and is moved over
     * whichever cell is clicked.
     */
    private JComboBox combo; /* lista de valores */

    /**
     * Set to 1 while the combo is open over a cell. The next click commits its selection.
     */
    int introducirValores = 0;
    /**
     * Set after the first grid paint, so the combo's items are added only once.
     */
    boolean cargadoCombo = false;

    /**
     * Top Y of the "?" button: altoPantalla - 70 - tamaFonteAct.
     */
    int fondoBoton = 0;

    /**
     * Sound resource for each ending. An empty name plays nothing.
     */
    String felicitacionAudio = "";
    String tempoAudio = "";
    String intentosAudio = "";
    String erroAudio = "";

    /**
     * 0 while the start screen covers the chart; the first click sets it to 1.
     */
    int ponInicio = 0;
    /**
     * Read from EComenzar. With the clock on, 1 asks for the start screen.
     */
    int botonComenzar = 0;
    String etiquetaComenzar;

    /**
     * Last mode passed to actualizaInformacion, so a report goes out only when modoXogo changes.
     */
    int modoXogoAntiguo = 0;

    /**
     * Enables the iniciaActividade and actualizaInfoAct calls to the page.
     */
    boolean haiAvaliacion = false;
    /**
     * Time budget used by the countdown in paintFrame; it is set together with tempoInicial.
     */
    int tempoXogo = 0;
    /**
     * Seconds since midnight when timing started, from dameSegundos. The start click and the end
     * of mode 4 reset it.
     */
    int horaInicio;


    //**************************************************//
    //*INICIACIÓN DE VARIABLES                         *//    
    //**************************************************//

    public void init() 
    {
        teclado = false;
        setFocusable(true);
        // '~' marks a series with no name. Every loop treats such a series as absent, so only the
        // series that TablaDatos names are drawn or checked.
        nomeItem1 = "~";
        nomeItem2 = "~";
        nomeItem3 = "~";
        System.gc();
        // Taken before loading, so the clock counts from the applet's start when no start screen
        // resets it later.
        horaInicio = dameSegundos();


        int k;
        delay = 100;	/* delay between each frame (milliseconds), taxa de refresco */

        // A null layout lets setBounds place the combo box exactly over a table cell.
        getContentPane().setLayout(null);

        EtiquetasX = new String[13];
        valores1 = new int[13];
        valores2 = new int[13];
        valores3 = new int[13];
        exercicio1 = new int[13];
        exercicio2 = new int[13];
        exercicio3 = new int[13];
        ubicaX1 = new int[13];
        ubicaY1 = new int[13];
        ubicaX2 = new int[13];
        ubicaY2 = new int[13];
        ubicaX3 = new int[13];
        ubicaY3 = new int[13];
        datos1 = new int[13];
        datos2 = new int[13];
        datos3 = new int[13];

        // Clears every slot, so categories and series that the configuration leaves out read as
        // '~' and 0.
        for (k = 0; k < 13; k++)
        {
            EtiquetasX[k] = "~";
            valores1[k] = 0;
            valores2[k] = 0;
            valores3[k] = 0;
            exercicio1[k] = 0;
            exercicio2[k] = 0;
            exercicio3[k] = 0;
            datos1[k] = 0;
            datos2[k] = 0;
            datos3[k] = 0;
        }

        // Must run before the loop and the fonts below, since they use inicio, TipoEsta, the sizes
        // and the colours read here.
        cargaParametros(); //cargamos parámetros del ficheiro parametros.cfg

        // For example, altoPantalla 350 and tamaFonteAct 14 put the button's top at 266, and its
        // 68-pixel height ends at 334.
        fondoBoton = altoPantalla - 70 - tamaFonteAct;

        // Seeds the shown values for each mode. Whichever of chart (exercicio) and table (datos)
        // starts at inicio is what the learner must supply, because the check in pulsaRato needs
        // both to equal valores.
        for (k = 0; k < 13; k++)
        {
            // Mode 0 shows both the chart and the table already solved, and nothing is
            // interactive.
            if (TipoEsta == 0)
            {
                exercicio1[k] = valores1[k];
                exercicio2[k] = valores2[k];
                exercicio3[k] = valores3[k];
                datos1[k] = valores1[k];
                datos2[k] = valores2[k];
                datos3[k] = valores3[k];
            }
            // Mode 2: the chart is given, and the table cells start at inicio for the learner to
            // fill.
            if (TipoEsta == 2)
            {
                exercicio1[k] = valores1[k];
                exercicio2[k] = valores2[k];
                exercicio3[k] = valores3[k];
                datos1[k] = inicio;
                datos2[k] = inicio;
                datos3[k] = inicio;
            }
            // Mode 3: the table is given, and the chart points start on the baseline for the
            // learner to place.
            if (TipoEsta == 3)
            {
                exercicio1[k] = inicio;
                exercicio2[k] = inicio;
                exercicio3[k] = inicio;
                datos1[k] = valores1[k];
                datos2[k] = valores2[k];
                datos3[k] = valores3[k];
            }
            // Modes 1 and 4: both start at the baseline. In mode 1 every edit is copied into both
            // arrays.
            if ((TipoEsta == 1)
             || (TipoEsta == 4))
            {
                exercicio1[k] = inicio;
                exercicio2[k] = inicio;
                exercicio3[k] = inicio;
                datos1[k] = inicio;
                datos2[k] = inicio;
                datos3[k] = inicio;
            }
        }
        marxeD = anchoPantalla - 90;
        // Using negrita as the style gives a plain or bold title font. The other fonts are 2 and 4
        // points smaller.
        fonteActividade = new Font(nomeFonte, negrita, tamaFonteAct);
        fonteSubActividade1 = new Font(nomeFonte, Font.BOLD, tamaFonteAct - 2);
        fonteSubActividade2 = new Font(nomeFonte, Font.PLAIN, tamaFonteAct - 2);
        fonteNumY = new Font(nomeFonte, Font.BOLD, tamaFonteAct - 4);

        retardoEspera = espera;
        // The buffer is created at the configured size right after the resize. update always
        // copies it to 0,0.
        resize(anchoPantalla, altoPantalla);  ///establezco o tamaño da pantalla
        offImage = createImage(anchoPantalla, altoPantalla);
        // Both listeners delegate to the handlers below. Those handlers read positions computed by
        // the last painted frame.
        addMouseListener(new MouseAdapter() { public void mousePressed(MouseEvent e) { pulsaRato(e); }});
        addMouseMotionListener(new MouseMotionAdapter() { public void mouseMoved(MouseEvent e) { moveRato(e); }});
        // Set before the combo is built, so this combo takes the configured selection colour.
        UIManager.put("ComboBox.selectionBackground", colorSeleccion);
        combo = new JComboBox();
        combo.setBackground(colorBoton);
        combo.setForeground(colorFonte);
        combo.setFont(fonteSubActividade2);
        combo.setOpaque(true);
        // Added hidden. pulsaRato shows it and positions it over a cell.
        getContentPane().add(combo);
        combo.setVisible(false);


        // With evaluation on, the page is notified once at start.
        if(haiAvaliacion)
        {
            JSObject myBrowser = JSObject.getWindow(this);
            myBrowser.eval("iniciaActividade()");
        }

        // Restores a previous SCORM attempt from cmi.core.lesson_status. Completed, failed by time
        // and failed by attempts each either resume or restart. Any other status is treated as a
        // fresh, incomplete attempt.
        if(ActScorm)
        {
            JSObject myBrowser = JSObject.getWindow(this);

            //  INICIA A ACTIVIDADE CON SCORM
            fun="\"cmi.core.exit\", \"\"";
            // Clears cmi.core.exit before the status is read.
            myBrowser.eval("doLMSSetValue("+fun+")");

            //  DE PARTIDA COMPROBO SE A ACTIVIDADE ESTÁ FEITA COMPLETAMENTE
            if(myBrowser.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed"))
            {
                //SE TODA LA ACTIVIDAD YA SE HA REALIZADO PARTO DE LA PUNTUACIÓN Y SIGO (SE RECUPERA LA PUNTUACIÓN Y PASO DIRECTAMENTE AL FINAL)

                if(!facerSiFeitaScorm)
                {
                    //leo a puntuación que lleva
                    fun="\"cmi.core.score.raw\"";
                    // Restores the score from the LMS. Mode 2 with retardo set jumps straight to
                    // the congratulation state.
                    puntuacionTotal=Double.parseDouble(myBrowser.eval("doLMSGetValue("+fun+")").toString());
                    retardo = esperaMensaxe;
                    modoXogo = 2;
                }
                //SI LA POSIBLIDAD DE HACER DE NUEVO LA ACTIVIDAD ES VERDADERO, INICIALIZO DE NUEVO
                else
                {
                    // Starts again from zero and writes the reset score back.
                    puntuacionTotal=0;
                    fun="\"cmi.core.score.raw\", 0";
                    myBrowser.eval("doLMSSetValue("+fun+")");
                }
            }
            //  SI ESTÁ SUSPENDIDA POR TEMPO OU POR ERRO

            else if(myBrowser.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed"))
            {
                //POR TEMPO

                if((myBrowser.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time"))) 
                {
                    //NO CASO DE NON PODER FACER A ACTIVIDADE DE NOVO
                    if(!facerSiErroScorm)
                    {
                        //LEO A PUNTUACIÓN E DOU O DESENLACE POR TEMPO

                        fun="\"cmi.core.score.raw\"";
                        // Mode 3 replays the timeout message and URL and then stops.
                        puntuacionTotal=Double.parseDouble(myBrowser.eval("doLMSGetValue("+fun+")").toString());
                        retardo = esperaMensaxe;
                        modoXogo = 3;
                    }
                    //SI LA POSIBLIDAD DE HACER DE NUEVO LA ACTIVIDAD ES VERDADERO, INICIALIZO DE NUEVO
                    else
                    {
                        puntuacionTotal=0;
                        fun="\"cmi.core.score.raw\", 0";
                        myBrowser.eval("doLMSSetValue("+fun+")");
                    }
                }
                //POR INTENTOS

                else
                {
                    //SI NON PODO FACER A ACTIVIDADE DE NOVO
                    if(!facerSiErroScorm)
                    {
                        //LEO A PUNTUACIÓN E MÁNDOME AO MODO ERRO CON INTENTOS EXCEDIDOS

                        fun="\"cmi.core.score.raw\"";
                        puntuacionTotal=Double.parseDouble(myBrowser.eval("doLMSGetValue("+fun+")").toString());
                        // 999 attempts make the mode 1 handler take its attempts-exhausted branch,
                        // when rematarIntentos is 1 and maxIntentos is below 999.
                        intentos = 999;
                        retardo = esperaMensaxe;
                        modoXogo = 1;
                    }
                    //SI LA POSIBLIDAD DE HACER DE NUEVO LA ACTIVIDAD ES VERDADERO, INICIALIZO DE NUEVO
                    else
                    {
                        puntuacionTotal=0;
                        fun="\"cmi.core.score.raw\", 0";
                        myBrowser.eval("doLMSSetValue("+fun+")");
                    }
                }
            }
            //SI NIN COMPLETED NIN FAILED É QUE ESTÁ INCOMPLETO
            else
            {
                // Marks the attempt incomplete, with a blank location and a zero score; later
                // failed or completed writes replace these.
                fun="\"cmi.core.lesson_location\", \" \"";
                myBrowser.eval("doLMSSetValue("+fun+")");
                fun="\"cmi.core.lesson_status\", \"incomplete\"";
                myBrowser.eval("doLMSSetValue("+fun+")");

                puntuacionTotal=0;
                fun="\"cmi.core.score.raw\", 0";
                myBrowser.eval("doLMSSetValue("+fun+")");
            }

        }
    }



    //CARGA OS PARÁMETROS DO FICHEIRO parametros.cfg
    public void cargaParametros()
    {

        String primeiraLinea, linea;
        InputStream arquivo = null;
        BufferedReader lector = null;
        primeiraLinea = "";
        int g;

        String charset;
        charset = "";

        try 
        {
            // This first pass reads only the first line, to learn the file's encoding from column
            // 8 onward, trimmed.
            arquivo = ArdoraEsta1.class.getResourceAsStream("parametros.cfg");
            lector = new BufferedReader(new InputStreamReader(arquivo));
            primeiraLinea = lector.readLine();
            charset = primeiraLinea.substring(8, primeiraLinea.length()).toString();
            charset = charset.trim();
        } 
        catch (IOException e1) 
        {
            System.out.print(e1+"Erro Cargando Charset");
        }

        try 
        {
            // Reopened from the start, so every line is decoded with that charset.
            arquivo = ArdoraEsta1.class.getResourceAsStream("parametros.cfg");
            lector = new BufferedReader(new InputStreamReader(arquivo, charset));

            // Each line is a key followed by padding, with its value starting at column 26. Keys
            // match by prefix including a trailing space. Most text values drop the final
            // character through length() - 1, while Etempo and Resumo keep it.
            while ((linea = lector.readLine()) != null) 
            {
                linea.trim();



                // One-character flags are read at column 26. A character other than the listed
                // ones leaves the earlier value.
                if (linea.startsWith("AutoAvaliacion ")) 
                {
                    if(linea.charAt(26) == '0')
                    {
                        haiAvaliacion = false;
                    }
                    if(linea.charAt(26)=='1') 
                    {
                        haiAvaliacion = true;
                    }
                }

                if (linea.startsWith("TitPri ")) 
                {
                    TitPri = linea.substring(26, linea.length() - 1);
                }

                if (linea.startsWith("TextoY ")) 
                {
                    Ytitulo = linea.substring(26, linea.length() - 1);
                }  

                if (linea.startsWith("TextoX ")) 
                {
                    Xtitulo = linea.substring(26, linea.length() - 1);
                }  

                if (linea.startsWith("inicio ")) 
                {
                    // Numbers go through Integer.parseInt. A non-numeric value throws
                    // NumberFormatException, which the IOException handler around this loop does
                    // not catch.
                    inicio = Integer.parseInt(linea.substring(26, linea.length() - 1));
                }

                if (linea.startsWith("incre ")) 
                {
                    incre = Integer.parseInt(linea.substring(26, linea.length() - 1));
                }

                if (linea.startsWith("numDiv ")) 
                {
                    numDiv = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 

                if (linea.startsWith("datosGrafico ")) 
                {
                    if(linea.charAt(26)=='1') 
                    {
                        porDatos = true;
                    }
                }

                if (linea.startsWith("mostrarCampos ")) 
                {
                    if(linea.charAt(26)=='1') 
                    {
                        mostrarCampos = true;
                    }
                }  

                int t = 0;
                int i = 0;
                if (linea.startsWith("TablaDatos "))
                {
                    i = 0;
                    g = 26;
                    int fin = 125;
                    int separador = 35;
                    String datos = "";
                    // TablaDatos holds four groups, each closed by the code in fin. Inside a group
                    // each cell is closed by the code in separador. Group 1 fills EtiquetasX from
                    // index 0. Groups 2-4 give the series name in cell 0 and integers in cells 1
                    // and up.
                    while (linea.charAt(g) != fin)
                    {
                        while (linea.charAt(g) != separador)
                        {                        	
                            datos = datos + linea.charAt(g);
                            g++;
                        }
                        // An empty cell leaves its slot as '~', so that category is skipped when
                        // drawing.
                        if (datos != "")
                        {
                            EtiquetasX[i] = datos;
                        }
                        datos = "";
                        // i advances for empty cells too, so each cell keeps its position as its
                        // index.
                        i++;     
                        g++;
                    }    
                    // Steps past the group closer to the first cell of series 1.
                    g++; //coloco no seguinte 

                    datos = "";
                    t = 0;
                    while (linea.charAt(g) != fin)
                    {
                        while (linea.charAt(g) != separador)
                        {
                            datos = datos + linea.charAt(g);
                            g++;
                        }
                        if (datos != "")
                        {
                            // Cell 0 is the series name, and cells 1 and up go to the same index
                            // as their label.
                            if (t > 0)
                            {
                                // For example, a group whose cells are a name, 10 and 20 gives
                                // nomeItem1 that name, valores1[1] = 10 and valores1[2] = 20.
                                valores1[t] = Integer.parseInt(datos);
                            }
                        }
                        if (datos != "")
                        {
                            if (t == 0)
                            {
                                nomeItem1 = datos;
                            }
                        }
                        datos = "";
                        t++;     
                        g++;
                    }
                    g++; //coloco no seguinte 

                    datos = "";
                    t = 0;
                    while (linea.charAt(g) != fin)
                    {
                        while (linea.charAt(g) != separador)
                        {
                            datos = datos + linea.charAt(g);
                            g++;
                        }
                        if (datos != "")
                        {
                            if (t > 0)
                            {
                                valores2[t] = Integer.parseInt(datos);
                            }
                        }
                        if (datos != "")
                        {
                            if (t == 0)
                            {
                                nomeItem2 = datos;
                            }
                        }
                        datos = "";
                        t++;     
                        g++;
                    }  
                    g++; //coloco no seguinte 

                    datos = "";
                    t = 0;
                    while (linea.charAt(g) != fin)
                    {
                        while (linea.charAt(g) != separador)
                        {
                            datos = datos + linea.charAt(g);
                            g++;
                        }
                        if (datos != "")
                        {
                            if (t > 0)
                            {
                                valores3[t] = Integer.parseInt(datos);
                            }
                        }
                        if (datos != "")
                        {
                            if (t == 0)
                            {
                                nomeItem3 = datos;
                            }
                        }
                        datos = "";
                        t++;     
                        g++;
                    }  
                }  

                t = 0;
                if (linea.startsWith("RCadroFil ")) 
                {
                    color1R = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                if (linea.startsWith("GCadroFil ")) 
                {
                    color1G = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 

                if (linea.startsWith("BCadroFil ")) 
                {
                    color1B = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                // Rebuilt after every line, so it ends with the last values of RCadroFil,
                // GCadroFil and BCadroFil. Components that are never given stay 0.
                color1 = new Color(color1R, color1G, color1B);


                if (linea.startsWith("RCadroCol ")) 
                {
                    color2R = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                if (linea.startsWith("GCadroCol ")) 
                {
                    color2G = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                if (linea.startsWith("BCadroCol ")) 
                {
                    color2B = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                color2 = new Color(color2R, color2G, color2B);


                if (linea.startsWith("RCadroCel ")) 
                {
                    color3R = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                if (linea.startsWith("GCadroCel ")) 
                {
                    color3G = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                if (linea.startsWith("BCadroCel ")) 
                {
                    color3B = Integer.parseInt(linea.substring(26, linea.length() - 1));
                }  
                color3 = new Color(color3R, color3G, color3B);


                if (linea.startsWith("TipoEsta ")) 
                {
                    // A digit other than 0 to 4 keeps the default 0, which shows and prints the
                    // solved chart.
                    if (linea.charAt(26) == '0') 
                    {
                        TipoEsta = 0; /* amosar e imprimir */
                    }    
                    if (linea.charAt(26) == '1') 
                    {
                        TipoEsta = 1; /* amosar */
                    }    
                    if (linea.charAt(26) == '2') 
                    {
                        TipoEsta = 2; //mover
                    }    
                    if (linea.charAt(26) == '3') 
                    {
                        TipoEsta = 3; //preguntar
                    }    
                    if (linea.charAt(26) == '4') 
                    {
                        TipoEsta = 4; //imprimir
                    }     
                }

                if (linea.startsWith("TipoGrafico ")) 
                {
                    if (linea.charAt(26) == '0') 
                    {
                        TipoGrafico = 0;
                    }   
                    if (linea.charAt(26) == '1') 
                    {
                        TipoGrafico = 1;
                    }   
                }

                if (linea.startsWith("FondoR ")) 
                {
                    fondoR = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                if (linea.startsWith("FondoG ")) 
                {
                    fondoG = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                if (linea.startsWith("FondoB ")) 
                {
                    fondoB = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 


                if (linea.startsWith("SeleccionR ")) 
                {
                    seleccionR = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                if (linea.startsWith("SeleccionG ")) 
                {
                    seleccionG = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                if (linea.startsWith("SeleccionB ")) 
                {
                    seleccionB = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 


                if (linea.startsWith("BotonR ")) 
                {
                    botonR = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                if (linea.startsWith("BotonG ")) 
                {
                    botonG = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                if (linea.startsWith("BotonB ")) 
                {
                    botonB = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 


                if (linea.startsWith("FonteR ")) 
                {
                    fonteR = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                if (linea.startsWith("FonteG ")) 
                {
                    fonteG = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                if (linea.startsWith("FonteB ")) 
                {
                    fonteB = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 


                if (linea.startsWith("NegritaAct ")) 
                {
                    if(linea.charAt(26) == '0')
                    {
                        negrita = 0;
                    }
                    if(linea.charAt(26)=='1') 
                    {
                        negrita = 1;
                    }
                } 

                // Only the one digit at column 26 counts: '2' gives 10 + 2 × 2 = 14 points.
                if (linea.startsWith("tamaAct ")) 
                {
                    tamaFonteAct = 10 + 2 * Integer.parseInt(linea.substring(26, 27));
                }
                if (linea.startsWith("tamaMensaxe ")) 
                {
                    tamaFonteMen = 10 + 2 * Integer.parseInt(linea.substring(26, 27));
                }
                if (linea.startsWith("MensaxeFelicitacion ")) 
                {
                    Ecorrecto = linea.substring(26, linea.length() - 1);
                }
                if (linea.startsWith("MensaxeTempo ")) 
                {
                    EtempoKO = linea.substring(26, linea.length() - 1);
                }      
                if (linea.startsWith("MensaxeIntentos ")) 
                {
                    EintentosMen = linea.substring(26, linea.length() - 1);
                }
                if (linea.startsWith("MErro_1 ")) 
                {
                    Merro1 = linea.substring(26, linea.length() - 1);
                }

                //  LEO OS PARÁMETROS DE SCORM
                if (linea.startsWith("CheckScorm ")) 
                {
                    // Reset to false first, so only an explicit '1' enables SCORM.
                    ActScorm=false;
                    if(linea.charAt(26)=='1') 
                    {
                        ActScorm = true;
                    }
                }

                // PARÁMETROS A APLICAR SE A ACTIVIDADE ESTÁ FEITA
                
                if (linea.startsWith("FacerSiFeita ")) 
                {
                    // Defaults to true, allowing a repeat, unless the flag is '1'.
                    facerSiFeitaScorm = true;
                    //NON PODE SER REPETIDA E ME QUEDO CO QUE LEVA
                    if(linea.charAt(26)=='1') 
                    {
                        facerSiFeitaScorm = false;
                    }
                }
                
                if (linea.startsWith("SumaPun ")) 
                {
                    sumaScorm = Double.parseDouble(linea.substring(26, linea.length() - 1));
                }
                if (linea.startsWith("QuitaPun ")) 
                {
                    quitaScorm = Double.parseDouble(linea.substring(26, linea.length() - 1));
                }
                
                if (linea.startsWith("FacerSiErro ")) 
                {
                    facerSiErroScorm = true;
                    //NON PODE SER REPETIDA
                    if(linea.charAt(26)=='1') 
                    {
                        facerSiErroScorm = false;
                    }
                }
                
                if (linea.startsWith("SCORMBen_ptos ")) 
                {
                    benPtosScorm = true;
                    //PÓÑOLLE A PUNTUACIÓN FIXADA
                    if(linea.charAt(26)=='1') 
                    {
                        benPtosScorm = false;
                    }
                }
                
                if (linea.startsWith("SCORMB_puntuacion ")) 
                {
                    benPuntuaScorm  = Double.parseDouble(linea.substring(26, linea.length() - 1));
                }
                
                if (linea.startsWith("SCORMMal_ptos ")) 
                {
                    malPtosScorm = true;
                    if(linea.charAt(26)=='1') 
                    {
                        //PÓÑOLLE CERO E SE FAI POR TEMPO OU INTENTOS
                        malPtosScorm = false;
                    }
                }
                
                if (linea.startsWith("URLFelicitacion ")) 
                {
                    urlFelicitacion = linea.substring(26, linea.length() - 1);
                }
                if (linea.startsWith("URLTempo ")) 
                {
                    urlTempo = linea.substring(26, linea.length() - 1);
                }
                if (linea.startsWith("URLErro ")) 
                {
                    urlErro = linea.substring(26, linea.length() - 1);
                }
                if (linea.startsWith("URLIntentos ")) 
                {
                    urlIntentos = linea.substring(26, linea.length() - 1);
                }

                // Any character other than '1' or '2' sets destination 0, a new window.
                if (linea.startsWith("ComboFelicitacion ")) 
                {
                    destinoFelicitacion = 0;
                    if (linea.charAt(26) == '1') 
                    {
                        destinoFelicitacion = 1;
                    }   
                    if (linea.charAt(26) == '2') 
                    {
                        destinoFelicitacion = 2;
                    }   
                }
                if (linea.startsWith("ComboTempo ")) 
                {
                    destinoTempo = 0;
                    if (linea.charAt(26) == '1') 
                    {
                        destinoTempo = 1;
                    }   
                    if (linea.charAt(26) == '2') 
                    {
                        destinoTempo = 2;
                    }  
                }
                if (linea.startsWith("ComboErro ")) 
                {
                    destinoErro = 0;
                    if (linea.charAt(26) == '1') 
                    {
                        destinoErro = 1;
                    }    
                    if (linea.charAt(26) == '2') 
                    {
                        destinoErro = 2;
                    }   
                }
                if (linea.startsWith("ComboIntentos ")) 
                {
                    destinoIntentos = 0;
                    if (linea.charAt(26) == '1') 
                    {
                        destinoIntentos = 1;
                    }  
                    if (linea.charAt(26) == '2') 
                    {
                        destinoIntentos = 2;
                    }   
                }


                // Etempo and Resumo keep their last character, unlike most text keys.
                if (linea.startsWith("Etempo ")) 
                {
                    Etempo = linea.substring(26, linea.length());
                }    
                
                if (linea.startsWith("Resumo ")) 
                {
                    Eresumo = linea.substring(26, linea.length());
                }

                if (linea.startsWith("Eacertos ")) 
                {
                    Eacertos = linea.substring(26, linea.length() - 1);
                }

                if (linea.startsWith("PTeclado ")) 
                {
                    if (linea.charAt(26) == '1') 
                    {
                        teclado = true;
                    }     
                    if (linea.charAt(26) == '0') 
                    {
                        teclado = false;
                    }     
                }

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
                
                // One value seeds the countdown, its full length and the budget that paintFrame
                // subtracts from.
                if (linea.startsWith("TempoInicial ")) 
                {
                    tempo = Integer.parseInt(linea.substring(26, linea.length() - 1));
                    tempoInicial = tempo;
                    tempoXogo = tempo;
                }

                if (linea.startsWith("TempoBonificacion ")) 
                {
                    bonificacion = Integer.parseInt(linea.substring(26, linea.length() - 1));
                }
                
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

                if (linea.startsWith("Eintentos ")) 
                {
                    Eintentos = linea.substring(26, linea.length() - 1);
                }
                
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

                if (linea.startsWith("Completa1Metodo ")) 
                {
                    if (linea.charAt(26) == '0')
                    {
                        ModoSolucion = 0;
                    }     
                    if (linea.charAt(26) == '1')
                    {
                        ModoSolucion = 1;
                    }        
                }
                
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

                if (linea.startsWith("maxIntentos ")) 
                {
                    maxIntentos = Integer.parseInt(linea.substring(26, linea.length() - 1));
                }
                
                ///////// TAMANO ENQUADRE //////////////
                if (linea.startsWith("PantaX ")) 
                {
                    // Overrides the static screen size before init derives the layout from it.
                    anchoPantalla = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 
                if (linea.startsWith("PantaY ")) 
                {
                    altoPantalla = Integer.parseInt(linea.substring(26, linea.length() - 1));
                } 

                if (linea.startsWith("limpaFelAudio ")) 
                {
                    felicitacionAudio = linea.substring(26, linea.length() - 1).trim();
                } 
                if (linea.startsWith("limpaTemAudio ")) 
                {
                    tempoAudio = linea.substring(26, linea.length() - 1).trim();
                } 
                if (linea.startsWith("limpaIntAudio ")) 
                {
                    intentosAudio = linea.substring(26, linea.length() - 1).trim();
                } 
                if (linea.startsWith("limpaErrAudio ")) 
                {
                    erroAudio = linea.substring(26, linea.length() - 1).trim();
                } 


                // Sets both the message duration and espera.
                if (linea.startsWith("TempoMensa ")) 
                {
                    esperaMensaxe = Integer.parseInt(linea.substring(26, linea.length() - 1));
                    espera = esperaMensaxe;
                } 

                if (linea.startsWith("EComenzar ")) 
                {
                    if (linea.charAt(26) == '1')
                    {
                        botonComenzar = 1;
                    }     
                    if (linea.charAt(26) == '0')
                    {
                        botonComenzar = 0;
                    }        
                }

                if (linea.startsWith("EtiquetaComenzar ")) 
                {
                    etiquetaComenzar = linea.substring(26, linea.length() - 1);
                } 
            }
        } 
        catch (IOException e)
        {
            System.out.print(e+"Erro en carga de parmetros");
        }

        // Colour components that are never given stay 0, which gives black.
        colorFondo = new Color(fondoR, fondoG, fondoB);
        colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
        colorBoton = new Color(botonR, botonG, botonB);
        colorFonte = new Color(fonteR, fonteG, fonteB);

        // Only a timed activity with EComenzar '1' starts behind the start screen, with modoXogo
        // left at 500. Every other setting starts in working mode straight away.
        if(controloTempo)
        {
            if(botonComenzar==0)
            {
                ponInicio=1;
                modoXogo=0;
            }
            else
            {
                ponInicio = 0;
            }
        }
        else
        {
            ponInicio = 1;
            modoXogo=0;
        }

    }

    /**
     * Clearing animator makes the loop in run exit at its next check. start creates a new thread
     * to resume.
     */
    public void stop() {
        animator = null;
    } 

    public void start() {
        // Each start makes a fresh thread. An older thread that is still looping sees it is no
        // longer animator and ends.
        animator = new Thread(this, "Ardora");
        animator.start();
    }


    public void run() {

        /* Just repaint the applet periodically
        * using the frequency specified in 'delay'.

        */
        long tm = System.currentTimeMillis();
        // Exits when animator is cleared or replaced, including when the end states in paintFrame
        // set it to null.
        while (Thread.currentThread() == animator) 
        {
            repaint();
            try 
            {
                // Keeps a fixed-rate schedule: the target advances by delay each frame, and the
                // sleep covers only the time left. For example, a 30 ms repaint with delay 100
                // sleeps 70 ms, and a late frame sleeps 0.
                tm += delay;
                Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                // An interrupt ends the loop for good.
                break;
            }
            frame++;
        }
    } 

    /**
     * Double-buffered drawing: clear offImage to the background, draw the frame into it, then copy
     * it to the screen. paint routes here too.
     */
    public void update(Graphics g)	/* unha versión propia de paint */
    {
        // Skipped while the combo's list is open, so the buffered image is not drawn over the
        // popup.
        if(!combo.isPopupVisible())
        {
            // A new Graphics is fetched every frame. The end-state messages drawn through
            // offGraphics land in this same image.
            offGraphics = offImage.getGraphics();
            offGraphics.setColor(colorFondo);
            offGraphics.fillRect(0,0,anchoPantalla,altoPantalla);
            paintFrame(offGraphics);
            g.drawImage(offImage,0,0,null);  
        }
    }

    public void paint(Graphics g) 
    {
        update(g);
    } 



    /**
     * Draws Cadena in a framed box whose top is 50 pixels above mid-screen, with Cor as the frame
     * colour. The text goes on one line if it fits within anchoPantalla - 50; otherwise it is
     * word-wrapped at anchoPantalla - 70.
     */
    public void pintaMensaxe(Graphics g, String Cadena, Color Cor) 
    {
        g.setFont(new Font(nomeFonte, Font.PLAIN, tamaFonteMen));
        int pos = 0;
        int cntn = 1000;
        // lnn holds the character code that separates words when wrapping.
        int lnn = 32;
        int ffh = 0;
        // Top of the box, 50 pixels above the vertical centre; for example, altoPantalla 350 gives
        // 125.
        int altofr = altoPantalla / 2 - 50;
        int anchofr2 = 0;
        int anchofrn2 = 0;
        String linla = "";
        String linla3 = "";

        if (g.getFontMetrics().stringWidth(Cadena) < anchoPantalla - 50)
        {
            g.setColor(Cor);
            // The outer box is 10 pixels wider than the text on each side and filled with Cor. An
            // inner box 5 pixels in is then filled with the background, so Cor shows as a 5-pixel
            // frame.
            g.fillRect(anchoPantalla/2-g.getFontMetrics().stringWidth(Cadena)/2-10, altoPantalla/2-50, g.getFontMetrics().stringWidth(Cadena)+20, tamaFonteMen+20);
            g.setColor(colorFonte);
            g.drawRect(anchoPantalla/2-g.getFontMetrics().stringWidth(Cadena)/2-10, altoPantalla/2-50, g.getFontMetrics().stringWidth(Cadena)+20, tamaFonteMen+20);
            g.setColor(colorFondo);
            g.fillRect(anchoPantalla/2-g.getFontMetrics().stringWidth(Cadena)/2-5, altoPantalla/2-50+5, g.getFontMetrics().stringWidth(Cadena)+10, tamaFonteMen+10);
            g.setColor(colorFonte);
            g.drawRect(anchoPantalla/2-g.getFontMetrics().stringWidth(Cadena)/2-5, altoPantalla/2-50+5, g.getFontMetrics().stringWidth(Cadena)+10, tamaFonteMen+10);
            // A baseline at box top + tamaFonteMen + 10 keeps the text inside the inner box.
            g.drawString(Cadena, anchoPantalla/2-g.getFontMetrics().stringWidth(Cadena)/2-5+8, altoPantalla/2-50+tamaFonteMen+5+5);

        }
        else
        {
            // The wrapped layout runs twice. The first run finds the box bottom ffh; after the
            // background box is filled, the second run draws the text on top of it.
            pos = 0;
            g.setColor(colorFonte);
            // Measuring pass. cntn becomes the left edge of the centred box and anchofr2 its
            // width, both taken from the text gathered before the first overflow. This pass does
            // not reset linla3, so later overflows measure the same text.
            while (pos < Cadena.length())
            {
                linla = "";
                // Collects one word; pos then steps over its separator.
                while ((pos < Cadena.length()) && (Cadena.charAt(pos) != lnn)) 
                {
                    linla = linla + Cadena.charAt(pos);
                    pos++;
                }
                // Wraps when the line plus a space plus the next word would be wider than
                // anchoPantalla - 70.
                if (g.getFontMetrics().stringWidth(linla3)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(linla) > anchoPantalla - 70)
                {
                    if (anchoPantalla / 2 - g.getFontMetrics().stringWidth(linla3) / 2 - 10 < cntn)
                    {
                        cntn = anchoPantalla / 2 - g.getFontMetrics().stringWidth(linla3) / 2 - 10;
                    }
                    anchofrn2 = g.getFontMetrics().stringWidth(linla3) + 20;
                    if (anchofrn2 > anchofr2)
                    {
                        anchofr2 = anchofrn2;
                    }
                }
                else
                {
                    linla3 = linla3 + " " + linla;
                }
                pos++;
            }

            linla3 = "";
            pos = 0;
            g.setColor(colorFonte);
            // Drawing pass. Each overflow prints the accumulated line one row lower (tamaFonteMen
            // + 10) and starts the next line with the word that did not fit. Lines begin with a
            // space because linla3 starts empty.
            while (pos < Cadena.length())
            {
                linla = "";
                while ((pos < Cadena.length()) && (Cadena.charAt(pos) != lnn)) 
                {
                    linla = linla + Cadena.charAt(pos);
                    pos++;
                }
                if (g.getFontMetrics().stringWidth(linla3)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(linla) > anchoPantalla - 70)
                {
                    altofr = altofr + tamaFonteMen + 10;
                    g.setColor(colorFondo);
                    g.setColor(colorFonte);
                    g.drawString(linla3, cntn + 10, altofr);
                    linla3 = linla;
                }
                else
                {
                    linla3 = linla3 + " " + linla;
                }
                pos++;
            }
            // Prints the last partial line, and 10 pixels of padding give the box bottom ffh.
            ffh = altofr + tamaFonteMen + 10;
            g.drawString(linla3, cntn + 10, ffh);
            ffh = ffh + 10;

            g.setColor(colorFondo);
            // Clears the box area behind the message. This also covers the text just drawn, which
            // is why the layout is repeated below on top of it.
            g.fillRect(cntn, altoPantalla / 2 - 50, anchofr2, ffh-(altoPantalla / 2 - 50));

            // Resets all layout state, so the repeated passes start from the same values and
            // reproduce the same geometry.
            pos = 0;
            cntn = 1000;
            lnn = 32;
            ffh = 0;
            altofr = altoPantalla / 2 - 50;
            anchofr2 = 0;
            anchofrn2 = 0;
            linla = "";
            linla3 = "";

            pos = 0;
            g.setColor(colorFonte);
            while (pos < Cadena.length())
            {
                linla = "";
                while ((pos < Cadena.length()) && (Cadena.charAt(pos) != lnn)) 
                {
                    linla = linla + Cadena.charAt(pos);
                    pos++;
                }
                if (g.getFontMetrics().stringWidth(linla3)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(linla) > anchoPantalla - 70)
                {
                    if (anchoPantalla / 2 - g.getFontMetrics().stringWidth(linla3) / 2 - 10 < cntn)
                    {
                        cntn = anchoPantalla / 2 - g.getFontMetrics().stringWidth(linla3) / 2 - 10;
                    }
                    anchofrn2 = g.getFontMetrics().stringWidth(linla3) + 20;
                    if (anchofrn2 > anchofr2)
                    {
                        anchofr2 = anchofrn2;
                    }
                }
                else
                {
                    linla3 = linla3 + " " + linla;
                }
                pos++;
            }

            linla3 = "";
            pos = 0;
            g.setColor(colorFonte);
            while (pos < Cadena.length())
            {
                linla = "";
                while ((pos < Cadena.length()) && (Cadena.charAt(pos) != lnn)) 
                {
                    linla = linla + Cadena.charAt(pos);
                    pos++;
                }
                if (g.getFontMetrics().stringWidth(linla3)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(linla) > anchoPantalla - 70)
                {
                    altofr = altofr + tamaFonteMen + 10;
                    g.setColor(colorFondo);
                    g.setColor(colorFonte);
                    g.drawString(linla3, cntn + 10, altofr);
                    linla3 = linla;
                }
                else
                {
                    linla3 = linla3 + " " + linla;
                }
                pos++;
            }
            ffh = altofr + tamaFonteMen + 10;
            g.drawString(linla3, cntn + 10, ffh);
            ffh = ffh + 10;


            // A light grey shadow, offset 2 pixels, along the bottom and right edges.
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(cntn+2, ffh-5+2, anchofr2, 5);
            g.fillRect(cntn+anchofr2-5+2, altoPantalla / 2 - 50+2, 5, ffh-(altoPantalla / 2 - 50));
            
            // Four 5-pixel strips in Cor form the frame, which is then outlined inside and out in
            // the text colour.
            g.setColor(Cor);
            g.fillRect(cntn, altoPantalla / 2 - 50, anchofr2, 5);
            g.fillRect(cntn, altoPantalla / 2 - 50, 5, ffh-(altoPantalla / 2 - 50));
            g.fillRect(cntn, ffh-5, anchofr2, 5);
            g.fillRect(cntn+anchofr2-5, altoPantalla / 2 - 50, 5, ffh-(altoPantalla / 2 - 50));
            g.setColor(colorFonte);
            g.drawRect(cntn, altoPantalla / 2 - 50, anchofr2, ffh-(altoPantalla / 2 - 50));

            g.drawRect(cntn+5, altoPantalla / 2 - 50+5, anchofr2-10, ffh-(altoPantalla / 2 - 50)-10);
        } 
    }




    /**
     * Plays a sound resource found through the class loader. An empty name does nothing.
     */
    public void lanzaSon(String son)
    {
        AudioClip audioClip = null;
        if (son.length() > 0) 
        {
            // The same string serves as both the resource name and the clip name.
            audioClip = getAudioClip(getClass().getClassLoader().getResource(son), son);
            audioClip.play();
        }
    }

    /**
     * Opens URL in the frame chosen by destino. A value starting with jsA or jsR, in either case,
     * instead calls the page's avanza() or recarga(). An empty string does nothing.
     */
    public void lanzaURL(String URL, int destino)
    {

        URL pageUrlPT = null;
        AppletContext a = getAppletContext();

        if (URL.length() > 0)
        {
            // Only the first three characters are compared, so anything after the prefix is
            // ignored.
            if ((URL.substring(0, 3).equalsIgnoreCase("jsA")) || (URL.substring(0, 3).equalsIgnoreCase("jsR")))
            {
                JSObject myBrowser = JSObject.getWindow(this);
                JSObject myDocument = (JSObject) myBrowser.getMember("document");
                JSObject myLocation = (JSObject) myDocument.getMember("location");

                if (URL.substring(0, 3).equalsIgnoreCase("jsA"))
                {
                    myBrowser.eval("avanza()");
                }
                if (URL.substring(0, 3).equalsIgnoreCase("jsR"))
                {
                    myBrowser.eval("recarga()");
                }

            }
            else
            {
                try 
                {
                    if (!URL.startsWith("http://") && !URL.startsWith("https://")) 
                    {
                        pageUrlPT = new URL(getCodeBase() + URL);
                    }
                    else 
                    {
                        pageUrlPT = new URL(URL);
                    }
                } 
                catch (MalformedURLException e) 
                {
                    // A malformed URL only shows a status message. pageUrlPT stays null, so
                    // nothing opens.
                    showStatus("URL error: " + URL);
                }
                if (pageUrlPT != null)
                {
                    // A destino outside 0 to 2 opens nothing.
                    if (destino == 0)
                    {
                        a.showDocument(pageUrlPT, "_blank");
                    }
                    if (destino == 1)
                    {
                        a.showDocument(pageUrlPT, "_self");
                    }
                    if (destino == 2)
                    {
                        a.showDocument(pageUrlPT, "_parent");
                    }
                }
            }
        }
    }

    /**
     * Replaces the frame with a summary: the title in the selection colour, the attempt count, and
     * tempoInicio shown in seconds. By the time this runs, tempoInicio holds the elapsed
     * milliseconds.
     */
    public void pintaResumen(Graphics g)
    {
        g.setColor(colorFondo);
        g.fillRect(0, 0, anchoPantalla, altoPantalla);	  
        Font myFont = new Font(nomeFonte, Font.PLAIN, 24);

        Font myFont2 = new Font(nomeFonte, Font.PLAIN, 16);

        g.setColor(colorFonte);
        g.setFont(myFont);
        g.setColor(colorSeleccion);
        g.drawString(Eresumo,20,30);

        g.setFont(myFont2);
        g.setColor(colorFonte);
        g.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
        // Seconds are printed as a double; for example, 65432 ms shows as 65.432 seg.
        g.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,70);
    } 





    ////////////////////  DATOS DOS GRÁFICOS





    public void pintaGrafico(Graphics g)
    {

        // The Swing children, meaning the combo box, are painted into the buffer first, so the
        // background fill below must leave the combo's rectangle alone.
        paintComponents(offGraphics);


        // With no combo open, the whole background is cleared.
        if(introducirValores==0)
        {
            g.setColor(colorFondo);
            g.fillRect(0, 0, anchoPantalla, altoPantalla);
        }

        // With the combo open, only the four regions around its anchoX by tamaFonteAct + 5
        // rectangle are cleared, so the combo's pixels stay visible.
        if(introducirValores==1)
        {
            g.setColor(colorFondo);
            g.fillRect(0, 0, combo.getX(), altoPantalla); //marxe esquerda
            g.fillRect(combo.getX(), 0, anchoPantalla, combo.getY()); //marxe arriba
            g.fillRect(combo.getX()+anchoX, 0, anchoPantalla, altoPantalla); //marxe dereito
            g.fillRect(combo.getX(), combo.getY()+tamaFonteAct+5, anchoPantalla, altoPantalla); //marxe abaixo
        }

        g.setFont(fonteActividade);
        g.setColor(colorFonte);
        // The grid is drawn first because it sets oriX, oriY, anchoX and altoY, which the series
        // drawing then uses.
        pintaRexilla(g);
        if(TipoGrafico==0)
        {
            pintaLineas(g);
        }
        else
        {
            pintaBarras(g);
        }
        // Only modes 2, 3 and 4 have a check button.
        if(TipoEsta > 1) pintaBoton(g);
    } 


    /**
     * Draws each named series as side-by-side bars inside every labelled category column, standing
     * on the baseline, with a marked grab corner on top.
     */
    public void pintaBarras(Graphics g)
    {
        Graphics2D g2 = (Graphics2D)g;

        int h = 0;

        ////////////
        //  BARRAS  //
        ////////////

        int inix;

        //*************************************************************
        //*  SERIES 1 
        //*************************************************************

        int px[] = new int[13];  // vector para armacenar as posicións x dos puntos
        int py[] = new int[13];  // vector para armacenar as posicións y dos puntos

        int xfp[] = new int[4];
        int yfp[] = new int[4];

        int n = 0;
        inix = oriX + 2;

        // Counts the named series, so each category column is split into n bars.
        if(!nomeItem1.equals("~")) n++;
        if(!nomeItem2.equals("~")) n++;
        if(!nomeItem3.equals("~")) n++;

        // For example, anchoX 100 with two series gives bars 47 wide. Series 1 starts 2 pixels
        // into the column and series 2 starts 4 + 47 pixels in.
        int wb = (anchoX - 6) / n; //largo da barra
        if(!nomeItem1.equals("~"))
        {
            h = 0;

            for (int t3 = 0; t3 < 13; t3++)
            {
                // se hai etiqueta pondo un nodo
                if (!EtiquetasX[t3].equals("~"))
                {
                    //PINTO O NODO NA COLOCACIÓN ESCOLLIDA
                    g2.setColor(color1);
                    // Positions are recomputed only when no node is held; while one is dragged,
                    // the y values written by moveRato are used.
                    if(pulsaItem==-1)
                    {
                        ubicaX1[t3] = inix;
                        // Integer division rounds a value down to a whole division. For example,
                        // inicio 0, incre 50, a value of 120 and altoY 20 give 2 divisions, which
                        // is 40 pixels above oriY.
                        ubicaY1[t3] = oriY - ((exercicio1[t3] - inicio) / incre) * altoY;
                    }
                    if(porDatos)
                    {
                        // While a node is held, the value label at its category index is hidden in
                        // every series.
                        if(t3!=pulsaNum) g2.drawString(String.valueOf(exercicio1[t3]),ubicaX1[t3],ubicaY1[t3] - 12);
                    }
                    // The bar runs from the value's y down to the baseline.
                    g2.fillRect(ubicaX1[t3], ubicaY1[t3], wb, oriY - ubicaY1[t3]);
                    g2.setColor(colorFonte);
                    // A small triangle in the top-left corner marks the 8-pixel square that the
                    // mouse handlers treat as the grab point. Only the first three points are
                    // used.
                    xfp[0] = ubicaX1[t3];
                    yfp[0] = ubicaY1[t3];
                    xfp[1] = ubicaX1[t3] + 6;
                    yfp[1] = ubicaY1[t3];
                    xfp[2] = ubicaX1[t3];
                    yfp[2] = ubicaY1[t3] + 6;
                    xfp[3] = ubicaX1[t3];
                    yfp[3] = ubicaY1[t3];   
                    g2.fillPolygon(xfp, yfp, 3);
                    px[h] = ubicaX1[t3] + 4;
                    py[h] = ubicaY1[t3] + 4;
                    // Each labelled category moves one column to the right.
                    inix = inix + anchoX;
                    h++;
                }
            }
        }

        //*************************************************************
        //*  SERIES 2 
        //*************************************************************
        int px2[] = new int[13];  // vector para armacenar as posicións x dos puntos
        int py2[] = new int[13];  // vector para armacenar as posicións y dos puntos

        int xfp2[] = new int[4];
        int yfp2[] = new int[4];

        // Series 2 starts after the first bar plus a 2-pixel gap.
        inix = oriX + 4 + wb;
        h = 0;
        if(!nomeItem2.equals("~"))
        {
            for (int t4 = 0; t4 < 13; t4++)
            {
                if (!EtiquetasX[t4].equals("~"))
                {
                    //PINTO O NODO NA COLOCACIÓN ESCOLLIDA
                    g2.setColor(color2);

                    if(pulsaItem==-1)
                    {
                        ubicaX2[t4] = inix;
                        ubicaY2[t4] = oriY - ((exercicio2[t4] - inicio) / incre) * altoY;
                    }
                    if(porDatos)
                    {
                        if(t4!=pulsaNum) g2.drawString(String.valueOf(exercicio2[t4]),ubicaX2[t4],ubicaY2[t4] - 12);
                    }

                    g2.fillRect(ubicaX2[t4], ubicaY2[t4],wb,oriY - ubicaY2[t4]);
                    g2.setColor(colorFonte);
                    xfp2[0] = ubicaX2[t4];
                    yfp2[0] = ubicaY2[t4];
                    xfp2[1] = ubicaX2[t4] + 6;
                    yfp2[1] = ubicaY2[t4];
                    xfp2[2] = ubicaX2[t4];
                    yfp2[2] = ubicaY2[t4] + 6;
                    xfp2[3] = ubicaX2[t4];
                    yfp2[3] = ubicaY2[t4];   
                    g2.fillPolygon(xfp2, yfp2, 3);
                    px2[h] = ubicaX2[t4] + 4;
                    py2[h] = ubicaY2[t4] + 4;
                    inix = inix + anchoX;
                    h++;
                }
            }
        }

        //*************************************************************
        //*  SERIES 3 
        //*************************************************************
        int px3[] = new int[13];  // vector para armacenar as posicións x dos puntos
        int py3[] = new int[13];  // vector para armacenar as posicións y dos puntos

        int xfp3[] = new int[4];
        int yfp3[] = new int[4];

        // Series 3 starts after two bars and their gaps.
        inix = oriX + 4 + wb + 2 + wb ;
        h = 0;
        if(!nomeItem3.equals("~"))
        {
            for (int t5 = 0; t5 < 13; t5++)
            {
                // se hai etiqueta pondo un nodo
                if (!EtiquetasX[t5].equals("~"))
                {
                    //PINTO O NODO NA COLOCACIÓN ESCOLLIDA
                    g2.setColor(color3);
                    if(pulsaItem==-1)
                    {
                        ubicaX3[t5] = inix;
                        ubicaY3[t5] = oriY - ((exercicio3[t5] - inicio) / incre) * altoY;
                    }
                    if(porDatos)
                    {
                        if(t5!=pulsaNum) g2.drawString(String.valueOf(exercicio3[t5]),ubicaX3[t5],ubicaY3[t5] - 12);
                    }

                    g2.fillRect(ubicaX3[t5], ubicaY3[t5], wb, oriY - ubicaY3[t5]);
                    g2.setColor(colorFonte);
                    xfp3[0] = ubicaX3[t5];
                    yfp3[0] = ubicaY3[t5];
                    xfp3[1] = ubicaX3[t5] + 6;
                    yfp3[1] = ubicaY3[t5];
                    xfp3[2] = ubicaX3[t5];
                    yfp3[2] = ubicaY3[t5] + 6;
                    xfp3[3] = ubicaX3[t5];
                    yfp3[3] = ubicaY3[t5];   
                    g2.fillPolygon(xfp3, yfp3, 3);    
                    px3[h] = ubicaX3[t5] + 4;
                    py3[h] = ubicaY3[t5] + 4;
                    inix = inix + anchoX;
                    h++;
                }
            }
        }
    } 






        /**
         * Draws each named series as 8-pixel square nodes, centred in their category columns and
         * joined in category order by a polyline.
         */
        public void pintaLineas(Graphics g)
        {
            Graphics2D g2 = (Graphics2D)g;

            int h = 0;

            ////////////
            //  LÍNEAS  //
            ////////////

            int inix;

            //*************************************************************
            //*  SERIES 1 
            //*************************************************************

            int px[] = new int[13];  // vector para armacenar as posicións x dos puntos
            int py[] = new int[13];  // vector para armacenar as posicións y dos puntos

            // The first node is centred in the first column, anchoX / 2 from the grid's left edge.
            inix = anchoX / 2 + oriX;

            if(!nomeItem1.equals("~"))
            {
                for (int t3 = 0; t3 < 13; t3++)
                {
                    // se hai etiqueta pondo un nodo
                    if (!EtiquetasX[t3].equals("~"))
                    {
                        //PINTO O NODO NA COLOCACIÓN ESCOLLIDA
                        g2.setColor(color1);

                        if(pulsaItem==-1)
                        {
                            // The node box is offset by 4 pixels, so its centre sits on the column
                            // centre and on the value's grid line.
                            ubicaX1[t3] = inix-4;
                            ubicaY1[t3] = oriY - ((exercicio1[t3] - inicio) / incre) * altoY - 4;
                        }
                        if(porDatos)
                        {
                            if(t3!=pulsaNum) g2.drawString(String.valueOf(exercicio1[t3]),ubicaX1[t3],ubicaY1[t3] - 12);
                        }

                        g2.fillRect(ubicaX1[t3], ubicaY1[t3], 8, 8);
                        // Centre points are collected in order for the polyline. h counts only
                        // labelled categories.
                        px[h] = ubicaX1[t3] + 4;
                        py[h] = ubicaY1[t3] + 4;
                        inix = inix + anchoX;
                        h++;
                    }
                }
                // Joins the h centres of this series in category order.
                g2.drawPolyline(px, py, h);
            }


            //*************************************************************
            //*  SERIES 2 
            //*************************************************************

            int px2[] = new int[13];  // vector para armacenar as posicións x dos puntos
            int py2[] = new int[13];  // vector para armacenar as posicións y dos puntos

            inix = anchoX / 2 + oriX;
            h = 0;
            if(!nomeItem2.equals("~"))
            {
                for (int t4 = 0; t4 < 13; t4++)
                {
                    // se hai etiqueta pondo un nodo
                    if (!EtiquetasX[t4].equals("~"))
                    {
                        //PINTO O NODO NA COLOCACIÓN ESCOLLIDA
                        g2.setColor(color2);

                        if(pulsaItem==-1)
                        {
                            ubicaX2[t4] = inix-4;
                            ubicaY2[t4] = oriY - ((exercicio2[t4] - inicio) / incre) * altoY - 4;
                        }
                        if(porDatos)
                        {
                            if(t4!=pulsaNum) g2.drawString(String.valueOf(exercicio2[t4]),ubicaX2[t4],ubicaY2[t4] - 12);
                        }

                        g2.fillRect(ubicaX2[t4], ubicaY2[t4], 8, 8);
                        px2[h] = ubicaX2[t4] + 4;
                        py2[h] = ubicaY2[t4] + 4;
                        inix = inix + anchoX;
                        h++;
                    }
                }
                g2.drawPolyline(px2, py2, h);
            }

            //*************************************************************
            //*  SERIES 3 
            //*************************************************************

            int px3[] = new int[13];  // vector para armacenar as posicións x dos puntos
            int py3[] = new int[13];  // vector para armacenar as posicións y dos puntos

            inix = anchoX / 2 + oriX;
            h = 0;

            if(!nomeItem3.equals("~"))
            {
                for (int t5 = 0; t5 < 13; t5++)
                {
                    // se hai etiqueta pondo un nodo
                    if (!EtiquetasX[t5].equals("~"))
                    {
                        //PINTO O NODO NA COLOCACIÓN ESCOLLIDA
                        g2.setColor(color3);


                        if(pulsaItem==-1)
                        {
                            ubicaX3[t5] = inix-4;
                            ubicaY3[t5] = oriY - ((exercicio3[t5] - inicio) / incre) * altoY - 4;
                        }
                        if(porDatos)
                        {
                            if(t5!=pulsaNum) g2.drawString(String.valueOf(exercicio3[t5]),ubicaX3[t5],ubicaY3[t5] - 12);
                        }

                        g2.fillRect(ubicaX3[t5], ubicaY3[t5], 8, 8);
                        px3[h] = ubicaX3[t5] + 4;
                        py3[h] = ubicaY3[t5] + 4;
                        inix = inix + anchoX;
                        h++;
                    }
                }

                g2.drawPolyline(px3, py3, h);
            }
        } 





        ////////////////////////

        public void pintaRexilla(Graphics g)
        {
            // Draws the title, grid, Y scale, axis titles and category labels, and fills the
            // combo's items once. It also sets oriX, oriY, anchoX and altoY for the rest of the
            // frame and for the mouse handlers.
            Graphics2D g2 = (Graphics2D)g;

            int k2;
            cantasX = 0;
            int largo;
            // ofsX reserves height below the grid for the legend and for one table row per named
            // series.
            int ofsX = tamaFonteAct * 2 + 10; //ESPACIO PARA O TITULO
            int val = inicio + incre * numDiv;

            g.setColor (Color.gray);

            if(!nomeItem2.equals("~")) ofsX = ofsX + tamaFonteAct + 5;  //máis espacio para os títulos
            if(!nomeItem3.equals("~")) ofsX = ofsX + tamaFonteAct + 5;  //máis espacio para os títulos
            // Without the table, only 5 pixels are reserved.
            if(!mostrarCampos) ofsX = 5;  //sen campos de datos non se reserva espacio

            // xLon is the left margin kept for the Y numbers, and the grid's top is at
            // tamaFonteAct + 15.
            int xLon = tamaFonteAct * 2 + 30;
            int yLon = tamaFonteAct + 15;

            this.oriX = xLon;

            // cantasX counts every slot that has a label, including index 0 if it has one.
            for (int k3 = 0; k3 < 13; k3++)
            {
                if (!EtiquetasX[k3].equals("~"))
                {
                    cantasX++;
                }
            }
            g.setColor(colorFonte);
            g.drawString(TitPri, 5, tamaFonteAct + 5);

            // For example, width 700 and tamaFonteAct 14 with 5 categories give (700 - 58 - 95) /
            // 5 = 109 pixels per column. The 95 leaves room for the right-hand column.
            anchoX = (anchoPantalla - xLon - 75 - 20) / cantasX;
            // For example, height 350, top 29 and one series with the table (ofsX 38) give (350 -
            // 29 - 70 - 38) / 10 = 21 pixels per division.
            altoY = (altoPantalla - yLon - 70 - ofsX) / numDiv;

            g.setFont(fonteNumY);
            g.setColor (Color.gray);
            // Row by row, draws cantasX cells and then labels the row's lower line.
            for (int k1 = 0; k1 < numDiv; k1++)
            {
                xLon = tamaFonteAct * 2 + 30;
                for (k2 = 0; k2 < cantasX; k2++)
                {
                    g.drawRect(xLon, yLon, anchoX, altoY);
                    xLon = xLon + anchoX;
                }
                yLon = yLon + altoY;

                // val starts one step above the top line and drops before each label, so each
                // row's lower line gets its own value. With inicio 0, incre 50 and numDiv 10, the
                // labels run from 450 down to 0, and the top line, 500, has none.
                val = val - incre;
                xLon = tamaFonteAct * 2 + 30;
                largo = g.getFontMetrics().stringWidth(String.valueOf(val));
                g.drawString(String.valueOf(val), xLon - largo - 5, yLon + (tamaFonteAct - 4) / 2);

                // The combo receives the same values in the same order, 450 down to 0 in that
                // example, as Integers.
                if(!cargadoCombo) combo.addItem(val);
            }
            cargadoCombo=true;
            // Bottom of the grid plus 5. The legend and table use this value, and it drops by 5 at
            // the end.
            oriY = numDiv * altoY + tamaFonteAct + 15 + 5;

            g.setColor(colorFonte);

            if (Ytitulo != null)
            {

                g.setFont(fonteSubActividade1);
                g.setColor(colorFonte);

                // Rotating by -90 degrees about (20, Widtext) writes the Y title upward, ending 2
                // × tamaFonteAct from the top.
                double Widtext = (double) (g.getFontMetrics().stringWidth(Ytitulo)) + tamaFonteAct * 2;

                AffineTransform affine = g2.getTransform();
                AffineTransform newTransform
                = AffineTransform.getTranslateInstance(20, Widtext);
                newTransform.rotate(Math.toRadians(-90));
                g2.setTransform(newTransform);  //rotamos
                g2.drawString(Ytitulo, 0, 0);
                // Restoring the saved transform keeps the rest of the frame unrotated.
                g2.setTransform(affine);        //restauramos
            }

            int xEtiquetaX = this.oriX;

            g.setFont(fonteSubActividade2);

            // Labels come from indices 1 to cantasX, one per column, matching the value indices;
            // index 0 is not drawn.
            for (int s = 1; s < cantasX + 1; s++)
            {
                g.drawString(EtiquetasX[s], xEtiquetaX, oriY + tamaFonteAct);
                xEtiquetaX = xEtiquetaX + anchoX;
            }

            g.setFont(fonteSubActividade1);
            g.drawString(Xtitulo, this.oriX, oriY + tamaFonteAct * 2);

            pintaDatos(g, cantasX);


            // Leaves oriY on the grid baseline, the value inicio, which the series drawing and the
            // click mapping rely on.
            oriY = oriY - 5;
        }


        /**
         * Draws the legend and the value table under the chart when mostrarCampos is set. It runs
         * before oriY drops by 5, so its rows sit 5 pixels lower than the final oriY suggests.
         */
        public void pintaDatos(Graphics g, int cantasX)
        {   
            Graphics2D g2 = (Graphics2D)g;

            if(mostrarCampos)
            {
                if(!nomeItem1.equals("~"))
                {
                    g2.setColor(color1);
                    g2.fillRect(oriX, oriY + tamaFonteAct*3, 10, tamaFonteAct);
                    g2.setColor(colorFonte);
                    g2.setFont(fonteSubActividade1);
                    g2.drawRect(oriX, oriY + tamaFonteAct*3, 10, tamaFonteAct);

                    g2.drawString(nomeItem1, oriX+15, oriY + tamaFonteAct*4);
                }
                // Legend entries are laid out left to right after the width of the previous name.
                // This includes an unnamed series, whose '~' is measured.
                int despX1 = oriX + 15 + g2.getFontMetrics().stringWidth(nomeItem1);
                despX1 = despX1 + 10;
                if(!nomeItem2.equals("~"))
                {
                    g2.setColor(color2);
                    g2.fillRect(despX1, oriY + tamaFonteAct*3, 10, tamaFonteAct);
                    g2.setColor(colorFonte);
                    g2.setFont(fonteSubActividade1);
                    g2.drawRect(despX1, oriY + tamaFonteAct*3, 10, tamaFonteAct);

                    g2.drawString(nomeItem2, despX1+15, oriY + tamaFonteAct*4);
                }
                int despX2 = despX1 + 15 + g2.getFontMetrics().stringWidth(nomeItem2);
                despX2 = despX2 + 10;
                if(!nomeItem3.equals("~"))
                {
                    g2.setColor(color3);
                    g2.fillRect(despX2, oriY + tamaFonteAct*3, 10, tamaFonteAct);
                    g2.setColor(colorFonte);
                    g2.setFont(fonteSubActividade1);
                    g2.drawRect(despX2, oriY + tamaFonteAct*3, 10, tamaFonteAct);

                    g2.drawString(nomeItem3, despX2+15, oriY + tamaFonteAct*4);
                }

                // The table starts one legend row down. Each named series gets one row of cantasX
                // cells, each tamaFonteAct + 5 high.
                int yCol = oriY + tamaFonteAct * 4 + 5;
                int xFil = tamaFonteAct * 2 + 30;


                g.setFont(fonteNumY);
                g.setColor (Color.gray);
                if(!nomeItem1.equals("~"))
                {
                    xFil = tamaFonteAct * 2 + 30;
                    for (int k4 = 0; k4 < cantasX; k4++)
                    {
                        g.setColor(Color.gray);
                        g.drawRect(xFil, yCol, anchoX, tamaFonteAct+5);
                        g.setColor(color1);
                        // The cell being edited is left blank, so only the combo shows there. The
                        // data index is k4 + 1 to match the labels.
                        if(datosSelNum!=k4 || datosSelItem!=1)
                        {
                            g.drawString(String.valueOf(datos1[k4+1]), xFil+5, yCol+tamaFonteAct+2);       

                        }
                        xFil = xFil + anchoX;
                    }
                    yCol = yCol + tamaFonteAct + 5;
                }


                if(!nomeItem2.equals("~"))
                {
                    xFil = tamaFonteAct * 2 + 30;
                    for (int k5 = 0; k5 < cantasX; k5++)
                    {
                        g.setColor(Color.gray);
                        g.drawRect(xFil, yCol, anchoX, tamaFonteAct+5);
                        g.setColor(color2);
                        if(datosSelNum!=k5 || datosSelItem!=2)
                        {
                            g.drawString(String.valueOf(datos2[k5+1]), xFil+5, yCol+tamaFonteAct+2);   
                        }
                        xFil = xFil + anchoX;
                    }
                    yCol = yCol + tamaFonteAct + 5;
                }


                if(!nomeItem3.equals("~"))
                {
                    xFil = tamaFonteAct * 2 + 30;
                    for (int k6 = 0; k6 < cantasX; k6++)
                    {
                        g.setColor(Color.gray);
                        g.drawRect(xFil, yCol, anchoX, tamaFonteAct+5);
                        g.setColor(color3);
                        if(datosSelNum!=k6 || datosSelItem!=3)
                        {
                            g.drawString(String.valueOf(datos3[k6+1]), xFil+5, yCol+tamaFonteAct+2); 
                        }
                        xFil = xFil + anchoX;
                    }
                    yCol = yCol + tamaFonteAct + 5;
                }
            }
        }




        /////////////////////////////

        public void paintFrame(Graphics g)
        {   
            // Draws the chart, then the start screen if it is still up, then runs the current
            // mode. The end modes count retardo down by one per frame.
            pintaGrafico(g);

            //TELÓN

            if(ponInicio==0)
            {
                // Translucent layers, with alpha 175 and then 235, cover the chart until the first
                // click.
                g.setColor(new Color(colorSeleccion.getRed(), colorSeleccion.getGreen(), colorSeleccion.getBlue(), 175));
                g.fill3DRect(0, 0, anchoPantalla, altoPantalla, true);

                g.setColor(new Color(colorBoton.getRed(), colorBoton.getGreen(), colorBoton.getBlue(), 235));
                g.fill3DRect(10, 10, anchoPantalla-20, altoPantalla-20, true);
                g.setColor(colorFonte);
                g.setFont(new Font("Arial", Font.PLAIN, tamaFonteAct+2));

                g.drawString(etiquetaComenzar, (anchoPantalla/2)-(g.getFontMetrics().stringWidth(etiquetaComenzar)/2),altoPantalla/2);
            }

            
            //  SE É SCORM, MÁNDOLLE A PUNTUACIÓN ACTUAL
            if(ActScorm)
            {   
                JSObject myBrowser = JSObject.getWindow(this);
                
                // The score is pushed on every frame while SCORM stays active. The final failed
                // and completed writes switch ActScorm off.
                if(puntuacionTotal>-1)
                {
                    fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                    myBrowser.eval("doLMSSetValue("+fun+")");
                }
            }
            
            
            // Each mode change is reported to the page once.
            if(modoXogo != modoXogoAntiguo)
            {
                actualizaInformacion();
            }

            if(modoXogo==0)  /////TRABALLO
            {
                if (controloTempo) // se hai que controlar o tempo
                {
                    // The clock is drawn before tempo is updated, so it shows the previous frame's
                    // value.
                    pintaTempo(offGraphics);
                    int ho = dameSegundos();		/* momento actual */
                    // Handles a run past midnight: if now looks more than 12 hours earlier than
                    // the start, a day is added. For example, start 86390 and now 10 give 86410,
                    // which is 20 seconds elapsed.
                    if(ho < horaInicio - 43200) ho += 86400; // past midnight
                    tempo = tempoXogo - (ho - horaInicio);
                    // On timeout, modoTempo chooses the mode. Mode 5 doubles retardo: the first
                    // half shows the message and the second half the solution.
                    if(tempo <= 0)
                    {
                        if(modoTempo==0)
                        {
                            retardo = esperaMensaxe;
                            modoXogo = 3;
                        }
                        if(modoTempo==1)
                        {
                            retardo = esperaMensaxe;
                            modoXogo = 4;
                        }
                        if(modoTempo==2)
                        {
                            retardo = esperaMensaxe*2;
                            modoXogo = 5; //TEMPO, AMOSA A SOLUCIÓN
                        }
                    }
                }
                pintaIntentos(g);
            }
            else if(modoXogo==1) //ERRO
            {
               
                if(rematarIntentos==1)
                {
                    // The test is strictly greater: with maxIntentos 3, the activity ends on the
                    // fourth failure.
                    if (intentos > maxIntentos) //se rematan os intentos disponibles 
                    {
                        //  Se é SCORM
                        if(ActScorm)
                        {   
                            JSObject myBrowser = JSObject.getWindow(this);
                            
                            // When malPtosScorm is false the score is zeroed; the failure is
                            // stored with location "attempted".
                            if(!malPtosScorm)
                            {
                                puntuacionTotal=0;
                            }

                            fun="\"cmi.core.lesson_status\", \"failed\"";
                            myBrowser.eval("doLMSSetValue("+fun+")");

                            if(puntuacionTotal>-1)
                            {
                                fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                                myBrowser.eval("doLMSSetValue("+fun+")");
                            }

                            fun="\"cmi.core.lesson_location\", \"attempted\"";
                            myBrowser.eval("doLMSSetValue("+fun+")");

                            //Xa o rematei eu de vez, non hai posibilidade de volver a rebobinar
                            ActScorm=false;
                        }
                        // The sound plays on the first frame of the message, while retardo still
                        // equals esperaMensaxe.
                        if((retardo==esperaMensaxe)) lanzaSon(intentosAudio);
                        if (EintentosMen.length() > 0)
                        {
                            pintaMensaxe(g, EintentosMen, colorSeleccion);
                            retardo--;
                        }
                        else
                        {
                            // Without a message, this state ends on this frame.
                            if (retardo > 0) retardo = 0;
                        }
                        if (retardo == 0)
                        {
                            lanzaURL(urlIntentos, destinoIntentos);
                            // Stops the animation. Setting retardo to -1 keeps the ending from
                            // running again on later repaints.
                            animator = null;
                            retardo = -1;
                        }
                    }
                    else
                    {
                        if((retardo==esperaMensaxe)) lanzaSon(erroAudio);
                        if (Merro1.length() > 0)
                        {
                            pintaMensaxe(g, Merro1, colorSeleccion);
                            retardo--;
                        }
                        else
                        {
                            retardo = 0;
                        }
                        if (retardo == 0)
                        {

                            // Attempts remain, so after the message the learner returns to working
                            // mode.
                            lanzaURL(urlErro, destinoErro);
                            modoXogo = 0;
                        }
                    }
                }
                else
                {
                    // With rematarIntentos 0, every error returns to working mode, however many
                    // attempts have been used.
                    if((retardo==esperaMensaxe)) lanzaSon(erroAudio);
                    if (Merro1.length() > 0)
                    {
                        pintaMensaxe(g, Merro1, colorSeleccion);
                        retardo--;
                    }
                    else
                    {
                        retardo = 0;
                    }
                    if (retardo == 0)
                    {
                        lanzaURL(urlErro, destinoErro);
                        modoXogo = 0;
                    }
                }
            }
            else if(modoXogo==2) //FELICITACION
            {
                
                //  SE É SCORM
                if(ActScorm)
                {   
                    JSObject myBrowser = JSObject.getWindow(this);

                    // The fixed score replaces the accumulated one when benPtosScorm is false.
                    if(!benPtosScorm)
                    {
                        puntuacionTotal=benPuntuaScorm;
                    }

                    fun="\"cmi.core.lesson_status\", \"completed\"";
                    myBrowser.eval("doLMSSetValue("+fun+")");

                    if(puntuacionTotal>-1)
                    {
                        fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                        myBrowser.eval("doLMSSetValue("+fun+")");
                    }
                    
                    //Xa o rematei eu de vez
                    ActScorm = false;
                }
                
                 
                if((retardo==esperaMensaxe)) lanzaSon(felicitacionAudio);
                if (Ecorrecto.length() > 0)
                {
                    // The message is drawn on offGraphics, the same buffer that was passed in as
                    // g.
                    pintaMensaxe(offGraphics, Ecorrecto, colorBoton);
                    retardo--;
                }
                else
                {
                    if (retardo > 0) retardo = 0;
                }
                if (retardo == 0)
                {

                    lanzaURL(urlFelicitacion, destinoFelicitacion);

                    if (porResumo)
                    {
                        // tempoInicio becomes the elapsed milliseconds once, since this state ends
                        // here.
                        tempoInicio = System.currentTimeMillis() - tempoInicio;
                        pintaResumen(g);
                    }


                    animator = null;
                    retardo = -1;
                }
            }
            else if(modoXogo==3) //TEMPO
            {
                
                //  SE É SCORM
                if(ActScorm)
                {   
                    JSObject myBrowser = JSObject.getWindow(this);

                    if(!malPtosScorm)
                    {
                        puntuacionTotal=0;
                    }

                    fun="\"cmi.core.lesson_status\", \"failed\"";
                    myBrowser.eval("doLMSSetValue("+fun+")");

                    if(puntuacionTotal>-1)
                    {
                        fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                        myBrowser.eval("doLMSSetValue("+fun+")");
                    }

                    // Location "time" lets init restore a timeout on the next launch.
                    fun="\"cmi.core.lesson_location\", \"time\"";
                    myBrowser.eval("doLMSSetValue("+fun+")");

                    //Xa o rematei eu de vez, non hai posibilidade de volver a rebobinar
                    ActScorm=false;
                }
                
                if((retardo==esperaMensaxe)) lanzaSon(tempoAudio);
                if (EtempoKO.length() > 0)
                {
                    pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                    retardo--;
                }
                else
                {
                    if (retardo > 0) retardo = 0;
                }
                if (retardo == 0)
                {

                    lanzaURL(urlTempo, destinoTempo);
                    animator = null;
                    retardo = -1;
                }
            }
            else if(modoXogo==4) //TEMPO PODO SEGUIR INTENTANDO
            {

                if((retardo==esperaMensaxe)) lanzaSon(tempoAudio);
                if (EtempoKO.length() > 0)
                {
                    pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                    retardo--;
                }
                else
                {
                    retardo = 0;
                }
                if (retardo == 0)
                {

                    lanzaURL(urlTempo, destinoTempo);
                    // Mode 4 restarts the countdown from now, with the same budget, and returns to
                    // work.
                    modoXogo = 0;
                        tempo = tempoInicial;
                        horaInicio = dameSegundos();
                }
            }
            else if(modoXogo==5) //TEMPO, AMOSA A SOLUCIÓN
            {
                
                //  SE É SCORM
                if(ActScorm)
                {   
                    JSObject myBrowser = JSObject.getWindow(this);
                    if(!malPtosScorm)
                    {
                        puntuacionTotal=0;
                    }

                    fun="\"cmi.core.lesson_status\", \"failed\"";
                    myBrowser.eval("doLMSSetValue("+fun+")");

                    if(puntuacionTotal>-1)
                    {
                        fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                        myBrowser.eval("doLMSSetValue("+fun+")");
                    }

                    fun="\"cmi.core.lesson_location\", \"time\"";
                    myBrowser.eval("doLMSSetValue("+fun+")");


                    ActScorm=false;
                }
                
                // The sound plays on the first frame, because mode 5 starts retardo at twice
                // esperaMensaxe.
                if((retardo==2*esperaMensaxe)) lanzaSon(tempoAudio);
                if(retardo>esperaMensaxe)
                {
                    if (EtempoKO.length() > 0)
                    {
                        pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                        retardo--;
                    }
                    else
                    {
                        retardo = 0;
                    }
                }
                else
                {
                    // Second half: keeps counting down while copying the solution. The chart shows
                    // it from the next frame, because this frame's chart is already drawn.
                    if(retardo>0) retardo--;

                    pintaSolucion(g);
                    if (retardo == 0)
                    {
                        lanzaURL(urlTempo, destinoTempo);
                        animator = null;
                        retardo = -1;
                    }
                }
            }
            else if(modoXogo==6)
            {
            }
        } 


        /**
         * Copies the target values into both the chart and the table arrays of all three series,
         * for every labelled category.
         */
        public void pintaSolucion(Graphics g)
        {
            int k;

            for (k = 0; k < 13; k++) // cópiase a solución nos valores amosados
            {
                if (!EtiquetasX[k].equals("~"))
                {
                    exercicio1[k] = valores1[k];
                    datos1[k] = valores1[k];
                    exercicio2[k] = valores2[k];
                    datos2[k] = valores2[k];
                    exercicio3[k] = valores3[k];
                    datos3[k] = valores3[k];
                }
            }
        }

        //***********************************************//
        //*   Acción ao mover o ratón                  *//
        //**********************************************//

        private void moveRato(MouseEvent e)
        {
            // Updates the cursor and the button hover and, while a node is held, moves that node
            // vertically with the pointer. It acts only in working mode with a TipoEsta above 0.
            int cordX;
            int cordY;
            int k3;
            cordX = e.getX();
            cordY = e.getY();
            // The default cursor is restored first; each matching test below switches it to the
            // hand.
            setCursor(c_punta);

            encimaBoton = 0;

            if(modoXogo==0)
            {
                if(TipoEsta>0) //SE ESTÁ EN MODO TABOA OU INTRODUCIR
                {
                    // The button rectangle is 80 by 68 pixels at marxeD, fondoBoton. Mode 1 has no
                    // button.
                    if (TipoEsta != 1 && cordX > marxeD && cordX < marxeD + 80 && cordY > fondoBoton && cordY < fondoBoton + 68) //ponme encima de boton
                    {   
                        encimaBoton = 1;
                        setCursor(c_man);
                    }


                    // Chart nodes are interactive in every mode except 2, whose chart is given.
                    if(TipoEsta!=2)
                    {
                        if(!nomeItem1.equals("~"))
                        {
                            for (k3 = 0; k3 < 13; k3++)
                            {
                                if (!EtiquetasX[k3].equals("~"))
                                {
                                    if (cordX > ubicaX1[k3] && cordX < ubicaX1[k3] + 8 && cordY > ubicaY1[k3] && cordY < ubicaY1[k3] + 8)
                                    {
                                        setCursor(c_man);
                                    }
                                }

                            }
                        }
                        // The held node follows the pointer within the grid, from 2 pixels below
                        // the baseline to 4 above the top line. Painting keeps this y because
                        // pulsaItem is set.
                        if (pulsaItem == 1 && cordY < oriY + 2 && cordY > oriY - (numDiv * altoY + 4))
                        {
                            ubicaY1[pulsaNum] = cordY;
                        }

                        if(!nomeItem2.equals("~"))
                        {
                            for (k3 = 0; k3 < 13; k3++)
                            {
                                if (!EtiquetasX[k3].equals("~"))
                                {
                                    if (cordX > ubicaX2[k3] && cordX < ubicaX2[k3] + 8 && cordY > ubicaY2[k3] && cordY < ubicaY2[k3] + 8)
                                    {
                                        setCursor(c_man);
                                    }
                                }
                            }
                        }
                        if (pulsaItem == 2 && cordY < oriY + 2 && cordY > oriY - (numDiv * altoY + 4))
                        {
                            ubicaY2[pulsaNum] = cordY;
                        }

                        if(!nomeItem3.equals("~"))
                        {
                            for (k3 = 0; k3 < 13; k3++)
                            {
                                if (!EtiquetasX[k3].equals("~"))
                                {
                                    if (cordX > ubicaX3[k3] && cordX < ubicaX3[k3] + 8 && cordY > ubicaY3[k3] && cordY < ubicaY3[k3] + 8)
                                    {
                                        setCursor(c_man);
                                    }
                                }
                            }
                        }
                        if (pulsaItem == 3 && cordY < oriY + 2 && cordY > oriY - (numDiv * altoY + 4))
                        {
                            ubicaY3[pulsaNum] = cordY;
                        }
                    }


                    // Table cells respond to hover in every mode except 3, whose table is given.
                    if((TipoEsta!=3))
                    {
                        if(mostrarCampos)
                        {
                            int yColeBusca=oriY + tamaFonteAct * 4 + 5;

                            //  PRIMEIRO SERIE

                            if(!nomeItem1.equals("~"))
                            {
                                int xFilaBusca = tamaFonteAct * 2 + 30;
                                for (int k4 = 0; k4 < cantasX; k4++)
                                {
                                    if (cordX > xFilaBusca && cordX < xFilaBusca+anchoX && cordY > yColeBusca && cordY < yColeBusca+tamaFonteAct + 5)
                                    {
                                        setCursor(c_man);
                                    }
                                    xFilaBusca = xFilaBusca + anchoX;
                                }
                                yColeBusca = yColeBusca + tamaFonteAct+5;
                            }


                            // SEGUNDA SERIE


                            if(!nomeItem2.equals("~"))
                            {
                                int xFilaBusca = tamaFonteAct * 2 + 30;
                                for (int k5 = 0; k5 < cantasX; k5++)
                                {
                                    if (cordX > xFilaBusca && cordX < xFilaBusca+anchoX && cordY > yColeBusca && cordY < yColeBusca+tamaFonteAct + 5)
                                    {
                                        setCursor(c_man);
                                    }
                                    xFilaBusca = xFilaBusca + anchoX;
                                }
                                yColeBusca = yColeBusca + tamaFonteAct+5;
                            }

                            // TERCEIRA SERIE

                            if(!nomeItem3.equals("~"))
                            {
                                int xFilaBusca = tamaFonteAct * 2 + 30;
                                for (int k6 = 0; k6 < cantasX; k6++)
                                {
                                    if (cordX > xFilaBusca && cordX < xFilaBusca+anchoX && cordY > yColeBusca && cordY < yColeBusca+tamaFonteAct + 5)
                                    {
                                        setCursor(c_man);
                                    }
                                    xFilaBusca = xFilaBusca + anchoX;
                                }
                                yColeBusca = yColeBusca + tamaFonteAct+5;
                            }
                        }
                    }




                }
            }
        }

        //****************************************************//
        //* ACCIÓN AO PULSAR SOBRE A PANTALLA                 *//
        //****************************************************//


        private void pulsaRato(MouseEvent e)  
        {
            int cordX;   /* coordenada X do rato */
            int cordY;   /* coordenada Y do rato */
            int k;
            int k2;
            int k3;
            // yCima, yPor and quedaEntre describe the grid lines around a drop point; quedaEntre
            // -1 means none has been found yet.
            int yCima = 0;
            int yPor = 0;
            int quedaEntre = -1;

            cordX = e.getX();
            cordY = e.getY();
            setCursor(c_punta);
            /////////////////////////////
            if(ponInicio == 0)
            {
                // The first click only removes the start screen and restarts the clock; it does
                // not reach the chart.
                ponInicio = 1;
                if (modoXogo == 500) modoXogo = 0;
                horaInicio = dameSegundos();
            }
            else if(modoXogo==0)
            {

                if(TipoEsta>0) //SE ESTÁ EN MODO TABOA, INTRODUCIR OU MOVER
                {
                    if (TipoEsta != 1 && cordX > marxeD && cordX < marxeD + 80 && cordY > fondoBoton && cordY < fondoBoton + 68) 
                    {
                        encimaBoton = 1; //ponme encima de boton

                        setCursor(c_man);
                        // An open combo is committed first, so its value counts in the check.
                        if(introducirValores==1)
                        {
                            if(datosSelItem==1 && combo.getSelectedItem()!=null)
                            {
                                // The combo's Integer items are parsed back from their text.
                                // Column datosSelNum maps to data index datosSelNum + 1.
                                datos1[datosSelNum+1] = Integer.valueOf(combo.getSelectedItem().toString());
                                // Mode 1 keeps the chart and the table equal.
                                if(TipoEsta==1)
                                {
                                    exercicio1[datosSelNum+1] = datos1[datosSelNum+1];
                                }
                            }
                            if(datosSelItem==2 && combo.getSelectedItem()!=null)
                            {
                                datos2[datosSelNum+1] = Integer.valueOf(combo.getSelectedItem().toString());
                                if(TipoEsta==1)
                                {
                                    exercicio2[datosSelNum+1] = datos2[datosSelNum+1];
                                }
                            }
                            if(datosSelItem==3 && combo.getSelectedItem()!=null)
                            {
                                datos3[datosSelNum+1] = Integer.valueOf(combo.getSelectedItem().toString());
                                if(TipoEsta==1)
                                {
                                    exercicio3[datosSelNum+1] = datos3[datosSelNum+1];
                                }
                            }
                            combo.setVisible(false);
                            datosSelItem = -1;
                            datosSelNum = -1;
                            // Clears the selection, so a later commit without a new choice is
                            // skipped by the null checks.
                            combo.setSelectedIndex(-1);
                            introducirValores = 0;
                        }

                        //COMPRÓBANSE OS VALORES DO GRÁFICO E DA TÁBOA COA SOLUCIÓN

                        int correcto = 1;

                        // The answer is correct only if both the chart and the table equal valores
                        // at every labelled index of every named series.
                        if(!nomeItem1.equals("~"))
                        {
                            for (k2 = 0; k2 < 13; k2++) // compróbanse os valores coa resposta desexada
                            {
                                if (!EtiquetasX[k2].equals("~"))
                                {
                                    if (valores1[k2] != exercicio1[k2])
                                    {
                                        correcto = 0;
                                    }
                                    if (valores1[k2] != datos1[k2])
                                    {
                                        correcto = 0;
                                    }
                                }
                            }
                        }
                        if(!nomeItem2.equals("~"))
                        {
                            for (k2 = 0; k2 < 13; k2++) // compróbanse os valores coa resposta desexada
                            {
                                if (!EtiquetasX[k2].equals("~"))
                                {
                                    if (valores2[k2] != exercicio2[k2])
                                    {
                                        correcto = 0;
                                    }
                                    if (valores2[k2] != datos2[k2])
                                    {
                                        correcto = 0;
                                    }
                                }
                            }
                        }
                        if(!nomeItem3.equals("~"))
                        {
                            for (k2 = 0; k2 < 13; k2++) // compróbanse os valores coa resposta desexada
                            {
                                if (!EtiquetasX[k2].equals("~"))
                                {
                                    if (valores3[k2] != exercicio3[k2])
                                    {
                                        correcto = 0;
                                    }
                                    if (valores3[k2] != datos3[k2])
                                    {
                                        correcto = 0;
                                    }
                                }
                            }
                        }


                        // A pass adds sumaScorm and enters mode 2. A failure counts an attempt,
                        // subtracts quitaScorm and enters mode 1. Both start the message
                        // countdown.
                        if(correcto!=0)
                        {
                            //SUMO PUNTOS
                            puntuacionTotal += sumaScorm;
                             
                            retardo = esperaMensaxe;
                            modoXogo=2;
                        }
                        else
                        {
                            //NESTE MODO PERDO PUNTOS
                            retardo = esperaMensaxe;
                            intentos++;

                            modoXogo=1;
                             
                            puntuacionTotal -= quitaScorm;
                        }
                    }
                    if(TipoEsta!=2)
                    {
                        // A second click drops the held node and snaps its value to the nearest
                        // grid line.
                        if(pulsaItem>-1)
                        {

                            // Finds the lowest k whose line lies above the click; yPor is that
                            // line and yCima the line below it. For example, oriY 300, altoY 20
                            // and y 265 give k 2, with lines at 260 and 280.
                            for(k=0; k<numDiv+1; k++)
                            {
                                if((cordY>oriY-k*altoY  && quedaEntre<0))
                                {
                                    yCima = oriY-(k-1)*altoY;
                                    yPor = oriY-k*altoY;
                                    quedaEntre=k;
                                }
                            }

                            // Above the top line no k matches, so the top value is forced by
                            // placing yCima far away.
                            if(cordY<tamaFonteAct+15) //POR RIBA DA GRELLA
                            {
                                quedaEntre=numDiv;
                                yCima=1000;
                            }

                            // A click below the baseline forces line 0. The
                            // comparison then picks quedaEntre, which gives the value inicio.
                            if(cordY>oriY) //POR DEBAIXO DA GRELLA
                            {
                                quedaEntre=0;
                                yPor=1000;
                            }


                            // The line nearer the click wins. Nearer yPor gives quedaEntre
                            // divisions, otherwise one fewer. For example, y 265 is 5 from 260 and
                            // 15 from 280, giving inicio + 2 × incre, while y 275 gives inicio +
                            // incre.
                            if(yCima-cordY>(cordY-yPor))
                            {
                                if(pulsaItem==1)
                                {
                                    exercicio1[pulsaNum] = inicio + (quedaEntre * incre);
                                    if(TipoEsta==1)
                                    {
                                        datos1[pulsaNum] = exercicio1[pulsaNum];
                                    }
                                }
                                if(pulsaItem==2)
                                {
                                    exercicio2[pulsaNum] = inicio + (quedaEntre * incre);
                                    if(TipoEsta==1)
                                    {
                                        datos2[pulsaNum] = exercicio2[pulsaNum];
                                    }
                                }
                                if(pulsaItem==3)
                                {
                                    exercicio3[pulsaNum] = inicio + (quedaEntre * incre);
                                    if(TipoEsta==1)
                                    {
                                        datos3[pulsaNum] = exercicio3[pulsaNum];
                                    }
                                }
                            }
                            else
                            {

                                if(pulsaItem==1)
                                {
                                    exercicio1[pulsaNum] = inicio + ((quedaEntre-1) * incre);
                                    if(TipoEsta==1)
                                    {
                                        datos1[pulsaNum] = exercicio1[pulsaNum];
                                    }
                                }
                                if(pulsaItem==2)
                                {
                                    exercicio2[pulsaNum] = inicio + ((quedaEntre-1) * incre);
                                    if(TipoEsta==1)
                                    {
                                        datos2[pulsaNum] = exercicio2[pulsaNum];
                                    }
                                }
                                if(pulsaItem==3)
                                {
                                    exercicio3[pulsaNum] = inicio + ((quedaEntre-1) * incre);
                                    if(TipoEsta==1)
                                    {
                                        datos3[pulsaNum] = exercicio3[pulsaNum];
                                    }
                                }
                            }  /////

                            // Releases the node; the next paint recomputes its position from the
                            // snapped value.
                            pulsaItem = -1;
                            pulsaNum = -1;
                            chivata = String.valueOf(yCima)+" - "+String.valueOf(cordY)+" - "+String.valueOf(yPor);

                        }
                        else
                        {

                            // With no node held, a click inside a node's 8-pixel box picks it up.
                            // Where boxes overlap, the series checked later wins.
                            if(!nomeItem1.equals("~"))
                            {
                                for (k3 = 0; k3 < 13; k3++)
                                {

                                    if (!EtiquetasX[k3].equals("~"))
                                    {
                                        if (cordX > ubicaX1[k3] && cordX < ubicaX1[k3] + 8 && cordY > ubicaY1[k3] && cordY < ubicaY1[k3] + 8)
                                        {
                                            setCursor(c_man);
                                            pulsaItem = 1;
                                            pulsaNum = k3;
                                        }
                                    }
                                }
                            }
                            if(!nomeItem2.equals("~"))
                            {
                                for (k3 = 0; k3 < 13; k3++)
                                {
                                    if (!EtiquetasX[k3].equals("~"))
                                    {
                                        if (cordX > ubicaX2[k3] && cordX < ubicaX2[k3] + 8 && cordY > ubicaY2[k3] && cordY < ubicaY2[k3] + 8)
                                        {
                                            setCursor(c_man);
                                            pulsaItem = 2;
                                            pulsaNum = k3;
                                        }
                                    }
                                }
                            }
                            if(!nomeItem3.equals("~"))
                            {
                                for (k3 = 0; k3 < 13; k3++)
                                {
                                    if (!EtiquetasX[k3].equals("~"))
                                    {
                                        if (cordX > ubicaX3[k3] && cordX < ubicaX3[k3] + 8 && cordY > ubicaY3[k3] && cordY < ubicaY3[k3] + 8)
                                        {
                                            setCursor(c_man);
                                            pulsaItem = 3;
                                            pulsaNum = k3;
                                        }
                                    }
                                }
                            }
                        }
                    }


                    if((TipoEsta!=3))
                    {
                        if(mostrarCampos)
                        {
                            // A click while the combo is open commits its choice and closes it,
                            // wherever the click lands.
                            if(introducirValores==1)
                            {
                                if(datosSelItem==1 && combo.getSelectedItem()!=null)
                                {
                                    datos1[datosSelNum+1] = Integer.valueOf(combo.getSelectedItem().toString());
                                    if(TipoEsta==1)
                                    {
                                        exercicio1[datosSelNum+1] = datos1[datosSelNum+1];
                                    }
                                }
                                if(datosSelItem==2 && combo.getSelectedItem()!=null)
                                {
                                    datos2[datosSelNum+1] = Integer.valueOf(combo.getSelectedItem().toString());
                                    if(TipoEsta==1)
                                    {
                                        exercicio2[datosSelNum+1] = datos2[datosSelNum+1];
                                    }
                                }
                                if(datosSelItem==3 && combo.getSelectedItem()!=null)
                                {
                                    datos3[datosSelNum+1] = Integer.valueOf(combo.getSelectedItem().toString());
                                    if(TipoEsta==1)
                                    {
                                        exercicio3[datosSelNum+1] = datos3[datosSelNum+1];
                                    }
                                }
                                combo.setVisible(false);
                                datosSelItem = -1;
                                datosSelNum = -1;
                                combo.setSelectedIndex(-1);
                                introducirValores = 0;
                            }
                            else
                            {
                                // Rows start 5 pixels lower than oriY + tamaFonteAct × 4 + 5,
                                // because oriY has dropped by 5 since pintaDatos drew them.
                                int yCole=oriY + tamaFonteAct * 4 + 5 + 5;
                                int xFila;


                                // Clearing first leaves the combo blank when the cell's value is
                                // not one of its items.
                                combo.setSelectedIndex(-1);


                                // PRIMEIRA COLUMNA
                                if(!nomeItem1.equals("~"))
                                {
                                    xFila = tamaFonteAct * 2 + 30;
                                    for (int k4 = 0; k4 < cantasX; k4++)
                                    {
                                        if (cordX > xFila && cordX < xFila+anchoX && cordY > yCole && cordY < yCole+tamaFonteAct + 5)
                                        {
                                            setCursor(c_man);
                                            // The combo is placed exactly over the cell and
                                            // preselects the cell's current value.
                                            combo.setBounds(xFila, yCole, anchoX, tamaFonteAct+5);
                                            combo.setSelectedItem(datos1[k4+1]);
                                            combo.setVisible(true);
                                            datosSelItem = 1;
                                            datosSelNum = k4;
                                            // introducirValores also makes pintaGrafico leave the
                                            // combo's area uncleared.
                                            introducirValores = 1;
                                        }
                                        xFila = xFila + anchoX;
                                    }
                                    yCole = yCole + tamaFonteAct+5;
                                }


                                // SEGUNDA COLUMNA


                                if(!nomeItem2.equals("~"))
                                {
                                    xFila = tamaFonteAct * 2 + 30;
                                    for (int k5 = 0; k5 < cantasX; k5++)
                                    {
                                        if (cordX > xFila && cordX < xFila+anchoX && cordY > yCole && cordY < yCole+tamaFonteAct + 5)
                                        {
                                            setCursor(c_man);
                                            combo.setBounds(xFila, yCole, anchoX, tamaFonteAct+5);
                                            combo.setSelectedItem(datos2[k5+1]);
                                            combo.setVisible(true);
                                            datosSelItem = 2;
                                            datosSelNum = k5;
                                            introducirValores = 1;
                                        }
                                        xFila = xFila + anchoX;
                                    }
                                    yCole = yCole + tamaFonteAct+5;
                                }


                                // TERCERA COLUMNA

                                if(!nomeItem3.equals("~"))
                                {
                                    xFila = tamaFonteAct * 2 + 30;
                                    for (int k6 = 0; k6 < cantasX; k6++)
                                    {
                                        if (cordX > xFila && cordX < xFila+anchoX && cordY > yCole && cordY < yCole+tamaFonteAct + 5)
                                        {
                                            setCursor(c_man);
                                            combo.setBounds(xFila, yCole, anchoX, tamaFonteAct+5);
                                            combo.setSelectedItem(datos3[k6+1]);
                                            combo.setVisible(true);
                                            datosSelItem = 3;
                                            datosSelNum = k6;
                                            introducirValores = 1;
                                        }
                                        xFila = xFila + anchoX;
                                    }
                                    yCole = yCole + tamaFonteAct+5;
                                }

                            }
                        }
                    }
                }
            }
               
        } 

        ////////////


        public void pintaTempo (Graphics g) 
        {
            // Draws the countdown at the top of the right-hand column and leaves profundidade at
            // 95, so pintaIntentos draws below it.
            profundidade= 0;
            Graphics2D g2 = (Graphics2D)g;

            GradientPaint p1 = new GradientPaint (marxeD + 40, 70.0f, Color.white, marxeD + 40, 0.0f, colorSeleccion);
            Font myFont2 = new Font (nomeFonte,Font.PLAIN,10);
            Font myFont3 = new Font ("Helvetica",Font.PLAIN,12);

            // Dial sweep in degrees, using integer arithmetic. For example, 30 of 60 seconds left
            // gives 180.
            int Ang = (tempo*360)/tempoInicial;

            g.setColor (Color.black);
            g.drawRect (marxeD, profundidade , 80, 90);
            g.setColor (colorBoton);
            g.fill3DRect (marxeD + 2, profundidade + 2 , 76,86, true);
            g.setColor (Color.black);
            g.fillOval (marxeD + 10, profundidade + 19, 60, 60);
            g2.setColor  (Color.white);
            g2.drawArc (marxeD + 10, profundidade + 19, 60, 60, 0, 360);
            g2.setPaint (p1);
            // The arc starts at 3 o'clock and runs counterclockwise, shrinking as time runs out.
            g2.fillArc (marxeD + 14, profundidade + 23, 52, 52, 0, Ang);
            g.setColor  (colorFonte);
            g.setFont (myFont2);
            g.drawString (Etempo, marxeD + 4, profundidade + 14);
            g.setFont (myFont3);
            profundidade = profundidade + 95;
        }

        public void pintaIntentos (Graphics g) 
        {
            Font myFont2 = new Font (nomeFonte,Font.PLAIN,10);
            Font myFont3 = new Font (nomeFonte,Font.PLAIN,32);
            // Without the clock the box starts at the top; otherwise it follows the 95 left by
            // pintaTempo.
            if(!controloTempo) profundidade = 0;
            if(modoIntentos==1)
            {

                g.setColor (Color.black);
                g.drawRect (marxeD, profundidade , 80, 70);
                g.setColor (colorBoton);

                g.fill3DRect (marxeD + 2, profundidade + 2 , 76, 66, true);
                g.setColor (Color.white);
                g.drawLine (marxeD + 6, profundidade + 18, marxeD + 6 + 66, profundidade + 18);

                g.fill3DRect (marxeD + 6, profundidade + 22, 69, 43, true);
                g.setColor (colorFonte);

                g.setFont (myFont2);
                g.drawString (Eintentos, marxeD + 4, profundidade + 14);

                g.setFont (myFont3);
                g.setColor (new Color (0, 0, 0));

                g.drawString (String.valueOf(intentos), marxeD + 18, profundidade + 58);
                profundidade = profundidade + 75;
            }
        }

        public void pintaBoton(Graphics g)  
        {
            Font myFont2 = new Font (nomeFonte,Font.PLAIN,50);

            // encimaBoton, set by moveRato, swaps the fill colours on hover and drops the white
            // shadow.
            if (encimaBoton == 0)
            {
                g.setFont (myFont2);
                g.setColor (colorBoton);
                g.fill3DRect (marxeD, fondoBoton, 80, 68, true);
                g.setColor (colorSeleccion);
                g.fill3DRect (marxeD + 10, fondoBoton + 10, 60, 48, true);
                g.setColor (colorFonte);


                g.draw3DRect (marxeD, fondoBoton, 80, 68, true);
                g.draw3DRect (marxeD + 10, fondoBoton + 10, 60, 48, true);
                g.setColor (Color.white);
                // A white copy 2 pixels right and down gives the "?" a shadow.
                g.drawString ("?", marxeD +  27, fondoBoton + 52);
                g.setColor (colorFonte);
                g.drawString ("?", marxeD +  25, fondoBoton + 50);
            }
            else
            {
                g.setFont (myFont2);
                g.setColor (colorSeleccion);
                g.fill3DRect (marxeD, fondoBoton, 80, 68, true);
                g.setColor (colorBoton);
                g.fill3DRect (marxeD + 10, fondoBoton + 10, 60, 48, true);
                g.setColor (colorFonte);

                g.draw3DRect (marxeD, fondoBoton, 80, 68, true);
                g.draw3DRect (marxeD + 10, fondoBoton + 10, 60, 48, true);

                g.setColor (colorFonte);
                g.drawString ("?", marxeD +  25, fondoBoton + 50);

            }
        }
        
        public void actualizaInformacion()
        {
            // Maps modoXogo to a state word: 0 gives exec, 1 erro, 2 ok, and anything above 2
            // gives temp.
            if(haiAvaliacion) //SE É O CASO ENVIO O ESTADO Á FUNCIÓN
            {
                JSObject myBrowser = JSObject.getWindow(this);
                String estadoAct = "ini";
                if(modoXogo==0) estadoAct = "exec";
                if(modoXogo==1) estadoAct = "erro";
                if(modoXogo==2) estadoAct = "ok";
                if(modoXogo>2) estadoAct = "temp";
                // The cast truncates toward zero; for example, 7.9 points reports 7 and -2.5
                // reports -2.
                int puntuacion = (int)puntuacionTotal;
                String parametros="actualizaInfoAct("+String.valueOf(puntuacion)+","+String.valueOf(intentos)+",\""+estadoAct+"\")";
                myBrowser.eval(parametros);
            }
            // Recorded even without evaluation, so paintFrame stops calling here while the mode is
            // unchanged.
            modoXogoAntiguo = modoXogo;
        }
        
        public int dameSegundos()
        {
            // Seconds since local midnight, from 0 to 86399. For example, 14:05:30 gives 50730.
            Calendar calendario = Calendar.getInstance();
            int seg = calendario.get(Calendar.HOUR_OF_DAY)*(3600)+calendario.get(Calendar.MINUTE)*60+calendario.get(Calendar.SECOND);
            return(seg);
        }
    }
