/*
 * Runs a text-rebuilding puzzle applet: a configured text is laid out in a grid with a fixed
 * number of columns, its columns and/or rows are shuffled, and the player clicks to swap whole
 * columns or rows until the grid matches the original. init reads parametros.cfg through
 * cargaParametros, sizes the solution grid parrilla, may restore a SCORM result from the host
 * page, and cargaParrilla then fills parrilla and copies it into the shuffled play grid xogo. A
 * thread made in start repaints every delay milliseconds, and each paint draws into an off-screen
 * image through paintFrame, which draws the board and then acts on the state held in modoXogo,
 * counting message frames down in retardo. Mouse moves record which cell or side button is under
 * the pointer, and mouse presses act on that recorded hover state, so pulsaRato depends on
 * moveRato having run first. Results go to the page through JSObject calls, and to the URLs and
 * audio named in the configuration.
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

/**
 * Applet that is also its own Runnable: run drives the repaint loop on the thread that start
 * creates.
 */
public class ArdoraColumnas extends JApplet  implements Runnable  {

    /**
     * When true, score and status are written through the page's SCORM functions; modes 2, 3 and 5
     * and the over-limit case of mode 1 turn it off after writing, so those results are written
     * once.
     */
    boolean ActScorm           = false;
    /**
     * Added to puntuacionTotal on a correct check; quitaScorm is subtracted on each wrong one.
     */
    double  sumaScorm          = 0;
    double  quitaScorm         = 0;
    /**
     * Running score, sent to the page only while it is above -1, so enough wrong checks stop the
     * score writes.
     */
    double  puntuacionTotal    = 0;
    /**
     * False when FacerSiFeita is '1'; an attempt already marked completed is then shown as solved
     * with its stored score instead of restarting at 0.
     */
    boolean facerSiFeitaScorm  = true;
    /**
     * False when SCORMBen_ptos is '1', in which case solving reports benPuntuaScorm instead of the
     * accumulated score.
     */
    boolean benPtosScorm       = true;
    double  benPuntuaScorm     = 0;
    /**
     * False when FacerSiErro is '1', so a stored failure is replayed instead of restarting.
     */
    boolean facerSiErroScorm   = true;
    /**
     * False when SCORMMal_ptos is '1', in which case every final failure reports a score of 0.
     */
    boolean malPtosScorm       = true;
	String  fun;
    String estado = "";
    /**
     * Never assigned; random() is static, so calls written through this field resolve to
     * Math.random and do not read it.
     */
    Math m;

    /**
     * Applet size in pixels, replaced by PantaX and PantaY; being static, it is shared by every
     * instance of this class in one class loader.
     */
    static int anchoPantalla = 700;
    static int altoPantalla  = 350;
    /**
     * Vertical layout cursor for the right-hand panel: pintaTempo, pintaIntentos and pintaSentido
     * each advance it, and it is left at the top of the check button, which moveRato and pulsaRato
     * use for their hit tests.
     */
    int          profundidade    = 0;

    String urlFelicitacion,urlTempo,urlErro,urlIntentos;
    /**
     * Window targets for lanzaURL: 0 a new window, 1 the same frame, 2 the parent frame.
     */
    int    destinoFelicitacion,destinoTempo,destinoErro,destinoIntentos;

    /**
     * Milliseconds between repaint requests in run; init sets it to 100.
     */
    int         delay;
    int         frame = 0 ;
    Image       escondida;
    /**
     * Off-screen buffer the size of the applet; each frame is drawn here and then copied to the
     * screen with a single drawImage.
     */
    Image       offImage;
    Graphics    offGraphics;
    /**
     * Drawing thread; run keeps looping only while this field refers to the running thread, so
     * setting it to null ends the loop after the current tick.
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
     * 1 when PanelIntentosRematar is '1': wrong checks beyond maxIntentos then end the activity
     * instead of returning to play.
     */
    int rematarIntentos;
    /**
     * Seconds left on the timer, recomputed from the clock on each playing frame.
     */
    int tempo;
    int tempoInicial;
    int bonificacion;
    int modoIntentos;
    /**
     * Board font size in points, 10 plus twice the configured digit; each cell is a square of this
     * plus 10 pixels.
     */
    int tamaFonteAct;
    int tamaFonteMen;
    /**
     * Action when time runs out: 0 ends the activity (mode 3), 1 shows the message and restarts
     * the clock (mode 4), 2 shows the message and then the solution (mode 5).
     */
    int modoTempo;

    int ModoSolucion			;

    int maxIntentos;
    boolean controloTempo,teclado;
    String frase1,frase2,frase3,Eresumo;
    int fondoR,fondoG,fondoB,seleccionR,seleccionG,seleccionB,botonR,botonG,botonB,fonteR,fonteG,fonteB;
    Color        colorFondo,colorSeleccion,colorBoton,colorFonte;
    String[][] Parrafos;
    int    parellas=0;
    int PosY;
    int PosX;
    Math aleatorio;
    int escollido=5000;
    boolean agarra=false;
    /**
     * 1 while the pointer is over the check button; pintaBoton then swaps its colours.
     */
    int encimaBoton=0;

    String Merro1;
    int espera=0;

    /**
     * Game state read by paintFrame: 0 playing, 1 after a wrong check, 2 solved, 3 time out that
     * ends, 4 time out that restarts the clock, 5 time out that shows the solution, 500 waiting
     * for the start click; any other value draws only the board.
     */
    int modoXogo=500;
    /**
     * Frames left for the current message; paintFrame decrements it once per frame and acts when
     * it reaches 0, and plays audio on the frame where it still equals its starting value.
     */
    int retardo=0;
    /**
     * Wrong checks so far, shown in the attempts panel and sent to the page.
     */
    int intentos=0;
    int indiceAnimacion=0;
    int lineaAnimacion=0;

    /**
     * Start timestamp in milliseconds, taken when the object is built; on solving with porResumo
     * it is replaced by the elapsed time, which pintaResumen shows.
     */
    double tempoInicio=System.currentTimeMillis();
    boolean porResumo=false;
    /**
     * Set once the solved sequence has run, so its URL is opened once and later paints only redraw
     * the summary.
     */
    boolean rematado=false;
    int marxenDereito=100;
    /**
     * X of the right-hand control panel; init recomputes it from the grid width.
     */
    int marxeD=605;
    String nomeFonte="Arial";

    /**
     * Hand cursor shown over cells and buttons; c_punta is restored at the start of every move and
     * press.
     */
    protected final static java.awt.Cursor c_man = new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR);
    protected final static java.awt.Cursor c_punta = new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR);

    int retardoEspera=0;
    int cantos=0;
    /**
     * Frames a message stays on screen (TempoMensa); at delay 100 ms the default 30 lasts about
     * three seconds when each repaint request is painted once.
     */
    int esperaMensaxe=30;
    int negrita=0;
    /**
     * Activity text from FrasePlana, read one character per cell; '~' ends a row and a space
     * becomes a blocked '#' cell.
     */
    String textoPlano;
    /**
     * Solution grid indexed [column][row]; empty strings mark cells with no character.
     */
    String[][] parrilla;
    /**
     * Grid the player sees and rearranges, indexed like parrilla; the activity is solved when
     * every cell equals parrilla's.
     */
    String[][] xogo;
    int Columnas=0;
    int Filas=0;
    /**
     * Pixel y of the grid's bottom edge, set while drawing; moveRato looks for cells only above
     * it.
     */
    int fondoParrilla=0;

    /**
     * 0 when whole columns move, 1 when whole rows move; the side toggle flips it when dousMove is
     * 1.
     */
    int tipoMove=0;
    /**
     * 1 when columns and rows are both shuffled and the direction toggle is shown.
     */
    int dousMove=0;
    /**
     * Column and row of the cell under the pointer, -1 when there is none; set by moveRato.
     */
    int xSelParrilla=-1;
    int ySelParrilla=-1;
    /**
     * Column or row picked up by the first click, -1 when nothing is held; only the one matching
     * tipoMove is set.
     */
    int SelCol=-1;
    int SelFil=-1;
    /**
     * True between the click that picks up a line and the click that drops it.
     */
    boolean agarraRato=false;
    int encimaSentido=0;
    /**
     * When true, letters not in their solution cell are drawn in colorResalte.
     */
    boolean porErros=false;
    int corMalR;
    int corMalG;
    int corMalB;
    Color colorResalte;

    String felicitacionAudio ="";
    String tempoAudio ="";
    String intentosAudio ="";
    String erroAudio ="";

    /**
     * 0 while the start screen covers the board; the first click sets it to 1.
     */
    int ponInicio=0;
    int botonComenzar=0;
    String etiquetaComenzar;

    /**
     * Mode last reported by actualizaInformacion, so the page hears only of changes.
     */
    int modoXogoAntiguo=0;
    /**
     * When true the page's iniciaActividade and actualizaInfoAct functions are called.
     */
    boolean haiAvaliacion=false;
    /**
     * Time limit in seconds used by the countdown.
     */
    int tempoXogo=0;
    /**
     * Seconds since midnight when the clock was last started.
     */
    int horaInicio;



    /**
     * Loads the configuration, counts the rows the text needs, allocates both grids, registers the
     * mouse handlers, restores any SCORM state from the page and finally fills and shuffles the
     * grids; cargaParametros must run first because the row count depends on Columnas and
     * textoPlano.
     */
    public void init() {
        teclado=false;
        setFocusable(true);

        int pos=0;
        int col=0,fil=0,aux=0;
        String s="";
        System.gc();
        // Clock start for the countdown; pulsaRato resets it when the start screen is dismissed.
        horaInicio=dameSegundos();

        delay=100;

        getContentPane().setLayout(null);

        cargaParametros();

        // Upper bound on rows while counting, which caps the text at about 300 cells: with 10
        // columns at most 31 rows are counted and later characters are dropped.
        Filas=(300/Columnas)+1;

        // Counting pass that walks the text exactly as cargaParrilla does, without storing
        // anything, so both agree on where each character lands.
        while (pos<textoPlano.length())
        {

            if (fil<Filas)
            {
                // '~' ends the current row
                if (textoPlano.charAt(pos)=='~')
                {
                    // A '~' after some cells jumps col to Columnas so the row wraps; at the start
                    // of a row it steps col to -1, which the increment below restores to 0, so a
                    // '~' there takes no cell. With 4 columns, "ABCD~EF" fills row 0, the '~'
                    // falls at column 0 of row 1 and is skipped, and E and F take row 1.
                    if (col>0)
                        while (col<Columnas)
                            col++;
                
                    else col--;
                }


                // Every other character, spaces included, takes one cell.
                if (col<Columnas)
                {col++;}

                if (col==Columnas)
                {
                    col=0;
                    fil++;
                }
                pos++;
            }
            else
            {pos=textoPlano.length();}
        }

        // fil is the row holding the last character, so the grid gets one row more than that
        // index; text ending exactly on a row boundary leaves a last row of empty cells.
        Filas=fil+1;
        parrilla=new String[Columnas][Filas];
        xogo=new String[Columnas][Filas];

        // Empty strings mark unused cells; cargaParrilla overwrites parrilla's cells and replaces
        // xogo with a copy.
        for (col=0;col<Columnas;col++)
        {
            for (fil=0;fil<Filas;fil++)
            {
                parrilla[col][fil]="";
                xogo[col][fil]=" ";
            }
        }

        // The panel starts one cell size plus 5 pixels past the grid: with 10 columns and size 14
        // that is 10*24+14+5 = 259.
        marxeD=(Columnas*(tamaFonteAct+10))+tamaFonteAct+5;

        retardoEspera=espera;
        // offImage must match this size because update fills and copies the whole anchoPantalla by
        // altoPantalla area.
        resize(anchoPantalla, altoPantalla);
        offImage=createImage( anchoPantalla,altoPantalla );

        // Presses act on the hover state that mouseMoved records.
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) { pulsaRato(evt); } } );

        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) { moveRato(evt); } } );

        // Tells the page the activity has started.
        if (haiAvaliacion)
        {JSObject win = JSObject.getWindow(this);
        win.eval("iniciaActividade()");
        }

        // Restores a previous SCORM attempt from the page; cargaParametros has already set
        // modoXogo, and this may override it with a final state.
        if (ActScorm)
        {
            JSObject win= JSObject.getWindow(this);
            // (char)34 is a double quote, so this evaluates doLMSSetValue("cmi.core.exit", "").
            fun=(char)34+"cmi.core.exit"+(char)34+ ", "+ (char)34+(char)34;
            win.eval("doLMSSetValue("+fun+")");

            // A completed attempt is either replayed as solved with its stored score, or its score
            // is reset to 0 and play continues.
            if (win.eval("doLMSGetValue("+(char)34+"cmi.core.lesson_status"+(char)34+")").toString().equals("completed"))
            {
                if (!facerSiFeitaScorm)
                {
                    fun=(char)34+"cmi.core.score.raw"+(char)34;
                    puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                    // With retardo primed, mode 2 shows the congratulation and runs the solved
                    // sequence; pulsaRato leaves any mode other than 500 unchanged when the start
                    // screen is dismissed.
                    retardo=esperaMensaxe;
                    modoXogo=2;
                }
                else
                {
                    puntuacionTotal=0;
                    fun=(char)34+"cmi.core.score.raw"+(char)34+", 0";
                    win.eval("doLMSSetValue("+fun+")");
                }

            }
            else
            {
                if (win.eval("doLMSGetValue("+(char)34+"cmi.core.lesson_status"+(char)34+")").toString().equals("failed"))
                {

                    // "time" is the location the time-out branches of paintFrame store, so a
                    // stored time failure replays as mode 3.
                    if (win.eval("doLMSGetValue("+(char)34+"cmi.core.lesson_location"+(char)34+")").toString().equals("time"))
                    {
                        if (!facerSiErroScorm)
                        {
                            fun=(char)34+"cmi.core.score.raw"+(char)34;
                            puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                            retardo=esperaMensaxe;
                            modoXogo=3;
                        }
                        else
                        {
                            puntuacionTotal=0;
                            fun=(char)34+"cmi.core.score.raw"+(char)34+", 0";
                            win.eval("doLMSSetValue("+fun+")");
                        }
                    }
                    else
                    {
                        // Any other failure location, such as the "attempted" stored by mode 1,
                        // replays as an attempts failure.
                        if (!facerSiErroScorm)
                        {
                            fun=(char)34+"cmi.core.score.raw"+(char)34;
                            puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                            // 999 attempts send mode 1 into its over-the-limit branch when
                            // PanelIntentosRematar is '1'. retardo starts the message's count
                            // down, so the end follows it as after a last wrong check.
                            intentos=999;
                            retardo=esperaMensaxe;
                            modoXogo=1;
                        }
                        else
                        {
                            puntuacionTotal=0;
                            fun=(char)34+"cmi.core.score.raw"+(char)34+", 0";
                            win.eval("doLMSSetValue("+fun+")");
                        }
                    }
                }
                else
                {
                    // Any other status starts a fresh attempt: location cleared, status incomplete
                    // and score 0.
                    fun=(char)34+"cmi.core.lesson_location"+(char)34+", "+ (char)34+" "+(char)34;
                    win.eval("doLMSSetValue("+fun+")");

                    fun=(char)34+"cmi.core.lesson_status"+(char)34+", "+ (char)34+"incomplete"+(char)34;
                    win.eval("doLMSSetValue("+fun+")");

                    puntuacionTotal=0;
                    fun=(char)34+"cmi.core.score.raw"+(char)34+", 0";
                    win.eval("doLMSSetValue("+fun+")");
                }
            }
        }


        // Must follow the allocation above, which sized parrilla and xogo.
        cargaParrilla();


    }

    /**
     * Places each character of textoPlano in parrilla with the same walk as init's counting pass,
     * then copies parrilla into xogo and shuffles xogo by columns, rows or both according to
     * tipoMove and dousMove.
     */
    public void cargaParrilla()
    {
        int col,fil,pos;
        String s="";
        pos=0;
        col=0;
        fil=0;
        while (pos<textoPlano.length())
        {

            if (fil<Filas)
            {
                // Spaces are stored as the literal "#", which pintaTableiro draws as a solid
                // block; pintaTableiro tests the "" and "#" literals by reference with == and !=.
                parrilla[col][fil]=String.valueOf(textoPlano.charAt(pos));
                if (textoPlano.charAt(pos)==' ')
                {
                    parrilla[col][fil]="#";
                }
                // The cell where a '~' falls is left empty, as are the rest of that row's cells,
                // which keep the "" set in init.
                if (textoPlano.charAt(pos)=='~')
                {
                    parrilla[col][fil]="";
                    if (col>0)
                        while (col<Columnas)
                            col++;
                    else col--;
                }

                if (col<Columnas)
                {col++;}
                if (col==Columnas)
                {
                    col=0;
                    fil++;
                }
                pos++;
            }
            else
            {pos=textoPlano.length();}
        }

        // xogo starts as an exact copy, so a shuffle that happens to put every line back gives an
        // already solved grid.
        for (col=0;col<Columnas;col++)
        {
            for (fil=0;fil<Filas;fil++)
            {
                xogo[col][fil]=parrilla[col][fil];
            }
        }


        // With dousMove 1 both passes run, so columns and rows are both out of place and the
        // player needs the toggle to fix each.
        if (dousMove==0)
        {
            if (tipoMove==0)
            {
                sorteaColumnas();
            }
            else
            {
                sorteaFilas();
            }
        }
        else
        {
            sorteaColumnas();
            sorteaFilas();
        }

    }

    /**
     * Swaps each column in turn with a randomly chosen column, moving all its rows together, so
     * the letters within a column keep their vertical order; r can equal col, which leaves that
     * column in place.
     */
    public void sorteaColumnas()
    {
        int col,fil;
        int r;
        String s="";

        for (col=0;col<Columnas;col++) {
            // random() returns a value in [0,1), so r falls in 0..Columnas-1.
            r=(int) (this.m.random()*Columnas);
            for (fil=0;fil<Filas;fil++) {

                s=xogo[col][fil];
                xogo[col][fil]=xogo[r][fil];
                xogo[r][fil]=s;
            }
        }
    }
    /**
     * Row counterpart of sorteaColumnas: each row is swapped whole with a random row, so the
     * letters within a row keep their order.
     */
    public void sorteaFilas()
    {
        int col,fil;
        int r;
        String s="";

        for (fil=0;fil<Filas;fil++) {
            r=(int) (this.m.random()*Filas);
            for (col=0;col<Columnas;col++) {

                s=xogo[col][fil];
                xogo[col][fil]=xogo[col][r];
                xogo[col][r]=s;
            }
        }
    }


    /**
     * Reads parametros.cfg twice, first to take the charset name from its first line, then again
     * decoding with that charset and setting a field for each recognised key; values start at
     * column 26, and most drop the line's last character. Afterwards it builds the colours and
     * picks the start state.
     */
    public void cargaParametros()
    {

        String s="",texto="";
        String charset="";


        try {
            InputStream archivoSet= ArdoraColumnas.class.getResourceAsStream("parametros.cfg");

            BufferedReader inSet;
            inSet = new BufferedReader(new InputStreamReader(archivoSet));

            texto=inSet.readLine();
            // The first line holds the charset name after an 8-character prefix.
            texto=texto.substring(8,texto.length()).toString();
            texto=texto.trim();
            charset=texto;
        } catch (IOException e) {System.out.print( e +"Erro Cargando Charset");}


        try {
            InputStream archivo= ArdoraColumnas.class.getResourceAsStream("parametros.cfg");

            // Decodes with the charset from the first pass; an unknown name raises
            // UnsupportedEncodingException, an IOException, which the catch below handles.
            BufferedReader in = new BufferedReader(new InputStreamReader(archivo,charset));

            while ((s=in.readLine())!=null)
            {
                s.trim();
                // Keys are matched with their trailing space so a key does not match a longer one;
                // each matched line must reach column 26, where every value starts.
                if  (s.startsWith("AutoAvaliacion "))
                {if (s.charAt(26)=='0')	{haiAvaliacion=false;}
                if (s.charAt(26)=='1')	{haiAvaliacion=true;}
                }
                // The line's last character is dropped, as for most string and number values
                // below; Etempo and Resumo keep it.
                if  (s.startsWith("FrasePlana "))
                {textoPlano=s.substring(26,s.length()-1);
                }
                if  (s.startsWith("NumCol "))
                {Columnas=Integer.parseInt(s.substring(26,s.length()-1));
                }

                // '0' moves columns, '1' moves rows, '2' shuffles both and starts with columns.
                if  (s.startsWith("TipoColMove "))
                {
                    if (s.charAt(26)=='0')	{tipoMove=0;dousMove=0;}
                    if (s.charAt(26)=='1')	{tipoMove=1;dousMove=0;}
                    if (s.charAt(26)=='2')	{tipoMove=0;dousMove=1;}
                }
                if  (s.startsWith("MarcaLetras "))
                {if (s.charAt(26)=='0')	{porErros=false;}
                if (s.charAt(26)=='1')	{porErros=true;}
                }
                if  (s.startsWith("corMalR "))
                {corMalR=Integer.parseInt(s.substring(26,s.length()-1));
                }
                if  (s.startsWith("corMalG "))
                {corMalG=Integer.parseInt(s.substring(26,s.length()-1));
                }
                if  (s.startsWith("corMalB "))
                {corMalB=Integer.parseInt(s.substring(26,s.length()-1));
                }
                // Rebuilt after every line, so the build after the last line sees all three
                // components in whatever order they appear.
                colorResalte= new Color (corMalR,corMalG,corMalB);

                if  (s.startsWith("FondoR "))
                {fondoR=Integer.parseInt(s.substring(26,s.length()-1));
                }
                if  (s.startsWith("FondoG "))
                {fondoG=Integer.parseInt(s.substring(26,s.length()-1));
                }
                if  (s.startsWith("FondoB "))
                {fondoB=Integer.parseInt(s.substring(26,s.length()-1));
                }
                if  (s.startsWith("SeleccionR "))
                {seleccionR=Integer.parseInt(s.substring(26,s.length()-1));
                }
                if  (s.startsWith("SeleccionG "))
                {seleccionG=Integer.parseInt(s.substring(26,s.length()-1));
                }
                if  (s.startsWith("SeleccionB "))
                {seleccionB=Integer.parseInt(s.substring(26,s.length()-1));
                }
                if  (s.startsWith("BotonR "))
                {botonR=Integer.parseInt(s.substring(26,s.length()-1));
                }
                if  (s.startsWith("BotonG "))
                {botonG=Integer.parseInt(s.substring(26,s.length()-1));
                }
                if  (s.startsWith("BotonB "))
                {botonB=Integer.parseInt(s.substring(26,s.length()-1));
                }
                if  (s.startsWith("FonteR "))
                {fonteR=Integer.parseInt(s.substring(26,s.length()-1));
                }
                if  (s.startsWith("FonteG "))
                {fonteG=Integer.parseInt(s.substring(26,s.length()-1));
                }
                if  (s.startsWith("FonteB "))
                {fonteB=Integer.parseInt(s.substring(26,s.length()-1));
                }

                if  (s.startsWith("NegritaAct "))
                {if (s.charAt(26)=='0')	{negrita=0;}
                if (s.charAt(26)=='1')	{negrita=1;}
                }

                // A single digit: '3' gives 10+2*3 = 16 points.
                if (s.startsWith("tamaAct "))
                {tamaFonteAct=10+(2*Integer.parseInt(s.substring(26,27)));
                }

                if (s.startsWith("tamaMensaxe "))
                {tamaFonteMen=10+(2*Integer.parseInt(s.substring(26,27)));
                }

                if  (s.startsWith("MensaxeFelicitacion "))
                {Ecorrecto=s.substring(26,s.length()-1);
                }
                if  (s.startsWith("MensaxeTempo "))
                {EtempoKO=s.substring(26,s.length()-1);
                }
                if  (s.startsWith("MensaxeIntentos "))
                {EintentosMen=s.substring(26,s.length()-1);
                }
                if  (s.startsWith("MErro_1 "))
                {Merro1=s.substring(26,s.length()-1);
                }
                if  (s.startsWith("CheckScorm "))
                {ActScorm=false;
                if (s.charAt(26)=='1')	{ActScorm=true;
                }
                }

                // As for the other SCORM switches below, '1' sets the flag false and any other
                // character leaves it true.
                if  (s.startsWith("FacerSiFeita "))
                {facerSiFeitaScorm=true;
                if (s.charAt(26)=='1')	{facerSiFeitaScorm=false;
                }
                }

                // Decimal amount added to the score on a correct check.
                if  (s.startsWith("SumaPun "))
                {sumaScorm=Double.parseDouble(s.substring(26,s.length()-1));;
                }
                if  (s.startsWith("QuitaPun "))
                {quitaScorm=Double.parseDouble(s.substring(26,s.length()-1));;
                }

                if  (s.startsWith("FacerSiErro "))
                {facerSiErroScorm=true;
                if (s.charAt(26)=='1')	{facerSiErroScorm=false;
                }
                }

                if  (s.startsWith("SCORMBen_ptos "))
                {benPtosScorm=true;
                if (s.charAt(26)=='1')	{benPtosScorm=false;
                }
                }
                if  (s.startsWith("SCORMB_puntuacion "))
                {benPuntuaScorm=Double.parseDouble(s.substring(26,s.length()-1));;
                }

                if  (s.startsWith("SCORMMal_ptos "))
                {malPtosScorm=true;
                if (s.charAt(26)=='1')	{malPtosScorm=false;
                }
                }

                if  (s.startsWith("URLFelicitacion "))
                {urlFelicitacion=s.substring(26,s.length()-1);
                }

                if  (s.startsWith("URLTempo "))
                {urlTempo=s.substring(26,s.length()-1);
                }

                if  (s.startsWith("URLErro "))
                {urlErro=s.substring(26,s.length()-1);
                }

                if  (s.startsWith("URLIntentos "))
                {urlIntentos=s.substring(26,s.length()-1);
                }

                // Any character other than '1' or '2' leaves target 0, a new window.
                if  (s.startsWith("ComboFelicitacion "))
                {destinoFelicitacion=0;
                if (s.charAt(26)=='1')	{destinoFelicitacion=1;}
                if (s.charAt(26)=='2')	{destinoFelicitacion=2;}
                }

                if  (s.startsWith("ComboTempo "))
                {destinoTempo=0;
                if (s.charAt(26)=='1')	{destinoTempo=1;	}
                if (s.charAt(26)=='2')	{destinoTempo=2;}
                }

                if  (s.startsWith("ComboErro "))
                {destinoErro=0;
                if (s.charAt(26)=='1')	{destinoErro=1;}
                if (s.charAt(26)=='2')	{destinoErro=2;}
                }

                if  (s.startsWith("ComboIntentos "))
                {destinoIntentos=0;
                if (s.charAt(26)=='1')	{destinoIntentos=1;}
                if (s.charAt(26)=='2')	{destinoIntentos=2;}
                }

                // The whole rest of the line is kept.
                if  (s.startsWith("Etempo "))
                {Etempo=s.substring(26,s.length());
                }

                if  (s.startsWith("Resumo ")){
                    Eresumo=s.substring(26,s.length());
                }
                if  (s.startsWith("Eacertos "))
                {Eacertos=s.substring(26,s.length()-1);
                }
                if  (s.startsWith("PTeclado "))	{
                    if (s.charAt(26)=='1')	{teclado=true;}
                    if (s.charAt(26)=='0')	{teclado=false;}
                }

                if  (s.startsWith("PanelIntentosRematar ")){
                    if (s.charAt(26)=='1')	{rematarIntentos=1;}
                    if (s.charAt(26)=='0')	{rematarIntentos=0;}
                }
                // Sets the remaining time, the dial's reference and the countdown limit together,
                // all in seconds.
                if  (s.startsWith("TempoInicial ")){
                    tempo=	Integer.parseInt(s.substring(26,s.length()-1));
                    tempoInicial=tempo;
                    tempoXogo=tempoInicial;
                }
                if  (s.startsWith("TempoBonificacion ")){
                    bonificacion=	Integer.parseInt(s.substring(26,s.length()-1));
                }
                if  (s.startsWith("PanelIntentos ")){
                    if (s.charAt(26)=='1')	{modoIntentos=1;}
                    if (s.charAt(26)=='0')	{modoIntentos=0;}
                }
                if  (s.startsWith("PanelResumo ")){
                    if (s.charAt(26)=='1')	{porResumo=true;}
                    if (s.charAt(26)=='0')	{porResumo=false;}
                }
                if  (s.startsWith("Eintentos ")){
                    Eintentos=s.substring(26,s.length()-1);
                }
                if  (s.startsWith("PanelOpcionTempo "))	{
                    if (s.charAt(26)=='0')	{modoTempo=0;}
                    if (s.charAt(26)=='1')	{modoTempo=1;}
                    if (s.charAt(26)=='2')	{modoTempo=2;}
                }
                if  (s.startsWith("Completa1Metodo "))	{
                    if (s.charAt(26)=='0')	{ModoSolucion=0;}
                    if (s.charAt(26)=='1')	{ModoSolucion=1;}

                }

                if  (s.startsWith("PanelTempo ")){
                    if (s.charAt(26)=='1')	{controloTempo=true;}
                    if (s.charAt(26)=='0')	{controloTempo=false;}
                }
                if  (s.startsWith("maxIntentos ")){
                    maxIntentos=	Integer.parseInt(s.substring(26,s.length()-1));
                }

                // These change the static size used by resize and by every drawing routine.
                if	(s.startsWith("PantaX "))
                {anchoPantalla=Integer.parseInt(s.substring(26,s.length()-1));
                }
                if	(s.startsWith("PantaY "))
                {altoPantalla=Integer.parseInt(s.substring(26,s.length()-1));
                }

                // Audio names are trimmed; an empty name makes lanzaSon play nothing.
                if	(s.startsWith("limpaFelAudio "))
                {
                    felicitacionAudio =(s.substring(26,s.length()-1)).trim();
                }

                if	(s.startsWith("limpaTemAudio "))
                {
                    texto=s.substring(26,s.length()-1);
                    tempoAudio =texto.trim();
                }
                if	(s.startsWith("limpaIntAudio "))
                {
                    texto=s.substring(26,s.length()-1);

                    intentosAudio =texto.trim();
                }

                if	(s.startsWith("limpaErrAudio "))
                {
                    erroAudio =(s.substring(26,s.length()-1)).trim();

                }


                // Counted in frames, not seconds.
                if  (s.startsWith("TempoMensa "))
                {esperaMensaxe=Integer.parseInt(s.substring(26,s.length()-1));
                }

                if (s.startsWith("EComenzar "))
                {if (s.charAt(26)=='1')	{botonComenzar=1;}
                if (s.charAt(26)=='0')	{botonComenzar=0;}
                }

                if (s.startsWith("EtiquetaComenzar "))
                {
                    etiquetaComenzar=(s.substring(26,s.length()-1));
                }



            }

        } catch (IOException e) {System.out.print( e + "Erro en carga de parmetros");}

        // Components of absent keys stay 0.
        colorFondo = new Color(fondoR,fondoG,fondoB);
        colorSeleccion = new Color(seleccionR,seleccionG,seleccionB);
        colorBoton = new Color(botonR,botonG,botonB);
        colorFonte = new Color(fonteR,fonteG,fonteB);

        // The start screen appears only with the timer on and EComenzar '1', where mode 500 waits
        // for the first click; otherwise play begins at once in mode 0.
        if (controloTempo)
        {
            if (botonComenzar==0)
            {
                ponInicio=1;
                modoXogo=0;
            }
            else
            {
                ponInicio=0;
                modoXogo=500;
            }

        }
        else
        {
            ponInicio=1;
            modoXogo=0;
        }


    }


    /**
     * Draws the board in two passes: first every cell in place, leaving out the line being
     * carried, then, while a line is held, that line again at the pointer (PosX for a column, PosY
     * for a row) so it follows the mouse. Cells are squares of tamaFonteAct+10 pixels, so with
     * size 14 cell (3,2) starts at x 72, y 48.
     */
    public void pintaTableiro(Graphics g) {

        int col,fil;
        Font f1;
        f1 = new Font(nomeFonte,negrita, tamaFonteAct);
        Font f2 = new Font(nomeFonte,negrita, tamaFonteAct-2);
        Font f3 = new Font(nomeFonte,negrita,12);
        int aux=0;

        g.setFont(f1);
        g.setColor(colorFondo);
        g.fillRect(0, 0,anchoPantalla, altoPantalla);



        g.setColor(colorFonte);
        for (fil=0;fil<Filas;fil++)
        {
            for (col=0;col<Columnas;col++)
            {

                // Reference comparisons that match the "" and "#" literals cargaParrilla stores.
                if (xogo[col][fil]!="")
                {
                    // Blocked cells are solid blocks; those of the held line are skipped here and
                    // drawn in the second pass.
                    if (xogo[col][fil]=="#")
                    {
                        if (!(tipoMove==0))
                        {
                            if (!(fil==SelFil))
                            {
                                g.setColor(colorFonte);
                                g.fillRect(col*(tamaFonteAct+10),fil*(tamaFonteAct+10),tamaFonteAct+10,tamaFonteAct+10);
                                g.drawRect(col*(tamaFonteAct+10),fil*(tamaFonteAct+10),tamaFonteAct+10,tamaFonteAct+10);
                            }
                        }
                        else
                        {
                            if (!(col==SelCol))
                            {
                                g.setColor(colorFonte);
                                g.fillRect(col*(tamaFonteAct+10),fil*(tamaFonteAct+10),tamaFonteAct+10,tamaFonteAct+10);
                                g.drawRect(col*(tamaFonteAct+10),fil*(tamaFonteAct+10),tamaFonteAct+10,tamaFonteAct+10);
                            }
                        }
                    }
                    else
                    {
                        // The hover highlight covers the whole column, or the whole row when rows
                        // move, under the pointer.
                        if (!(tipoMove==0))
                        {
                            if (fil==ySelParrilla)
                            {
                                g.setColor(colorSeleccion);
                                g.fillRect(col*(tamaFonteAct+10),fil*(tamaFonteAct+10),tamaFonteAct+10,tamaFonteAct+10);
                            }
                        }
                        else
                        {
                            if (col==xSelParrilla)
                            {
                                g.setColor(colorSeleccion);
                                g.fillRect(col*(tamaFonteAct+10),fil*(tamaFonteAct+10),tamaFonteAct+10,tamaFonteAct+10);
                            }
                        }
                        if (!agarraRato)
                        {
                            g.setColor(colorFonte);
                            g.drawRect(col*(tamaFonteAct+10),fil*(tamaFonteAct+10),tamaFonteAct+10,tamaFonteAct+10);
                            // Content comparison with the solution; a misplaced letter is drawn in
                            // colorResalte and the colour is reset right after.
                            if ( (porErros))
                            {
                                if (!parrilla[col][fil].equals(xogo[col][fil]))
                                {g.setColor(colorResalte);}	
                            }
                            g.drawString(xogo[col][fil],col*(tamaFonteAct+10)+5,fil*(tamaFonteAct+10)+tamaFonteAct+5);
                            g.setColor(colorFonte);
                        }
                        else
                        {
                            if (!(tipoMove==0))
                            {
                                if (!(fil==SelFil))
                                {
                                    g.setColor(colorFonte);
                                    g.drawRect(col*(tamaFonteAct+10),fil*(tamaFonteAct+10),tamaFonteAct+10,tamaFonteAct+10);
                                    if ((porErros))
                                    {
                                        if (!parrilla[col][fil].equals(xogo[col][fil]))
                                        {g.setColor(colorResalte);}	
                                    }
                                    g.drawString(xogo[col][fil],col*(tamaFonteAct+10)+5,fil*(tamaFonteAct+10)+tamaFonteAct+5);
                                    g.setColor(colorFonte);
                                }
                            }
                            else
                            {
                                if (!(col==SelCol))
                                {
                                    g.setColor(colorFonte);
                                    g.drawRect(col*(tamaFonteAct+10),fil*(tamaFonteAct+10),tamaFonteAct+10,tamaFonteAct+10);
                                    if ( (porErros))
                                    {
                                        if (!parrilla[col][fil].equals(xogo[col][fil]))
                                        {g.setColor(colorResalte);}	
                                    }
                                    g.drawString(xogo[col][fil],col*(tamaFonteAct+10)+5,fil*(tamaFonteAct+10)+tamaFonteAct+5);
                                    g.setColor(colorFonte);
                                }
                            }
                        }
                    }
                }
                // After the last row this is the grid's bottom edge, Filas*(tamaFonteAct+10).
                fondoParrilla=fil*(tamaFonteAct+10)+tamaFonteAct+10;
            }
        }


        // Second pass: only the held line, filled in colorBoton and moved to the pointer; moveRato
        // clamps PosX and PosY to the grid edges.
        if (agarraRato)
        {

            for (fil=0;fil<Filas;fil++)
            {
                for (col=0;col<Columnas;col++)
                {
                    if (xogo[col][fil]!="")
                    {
                        if (xogo[col][fil]=="#")
                        {
                            if (!(tipoMove==0))
                            {
                                if (fil==SelFil)
                                {
                                    g.setColor(colorFonte);
                                    // A held row keeps its columns' x and takes the pointer's y.
                                    g.fillRect(col*(tamaFonteAct+10),PosY,tamaFonteAct+10,tamaFonteAct+10);
                                    g.drawRect(col*(tamaFonteAct+10),PosY,tamaFonteAct+10,tamaFonteAct+10);
                                }

                            }
                            else
                            {
                                if (col==SelCol)
                                {
                                    g.setColor(colorFonte);
                                    g.fillRect(PosX,fil*(tamaFonteAct+10),tamaFonteAct+10,tamaFonteAct+10);
                                    g.drawRect(PosX,fil*(tamaFonteAct+10),tamaFonteAct+10,tamaFonteAct+10);
                                }
                            }

                        }

                        else
                        {
                            if (!(tipoMove==0))
                            {
                                if (fil==SelFil)
                                {
                                    g.setColor(colorBoton);
                                    g.fillRect(col*(tamaFonteAct+10),PosY,tamaFonteAct+10,tamaFonteAct+10);
                                    g.setColor(colorFonte);
                                    g.drawRect(col*(tamaFonteAct+10),PosY,tamaFonteAct+10,tamaFonteAct+10);
                                    g.drawString(xogo[col][fil],col*(tamaFonteAct+10)+5,PosY+tamaFonteAct+5);
                                    g.setColor(colorFonte);
                                }
                            }
                            else
                            {
                                if (col==SelCol)
                                {
                                    g.setColor(colorBoton);
                                    g.fillRect(PosX,fil*(tamaFonteAct+10),tamaFonteAct+10,tamaFonteAct+10);
                                    g.setColor(colorFonte);
                                    g.drawRect(PosX,fil*(tamaFonteAct+10),tamaFonteAct+10,tamaFonteAct+10);
                                    g.drawString(xogo[col][fil],PosX+5,fil*(tamaFonteAct+10)+tamaFonteAct+5);
                                    g.setColor(colorFonte);
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Clearing animator makes run's loop exit at its next check.
     */
    public void stop() {
        animator = null;
    }

    /**
     * A new thread each time, so stop followed by start resumes repainting.
     */
    public void start()
    {

        animator = new Thread(this,"Ardora");

        animator.start(); 
    }


    /**
     * Ticks are scheduled on a fixed grid from the first timestamp, so painting time does not add
     * drift; a late tick sleeps 0 and requests the next repaint at once.
     */
    public void run() {
        long tm = System.currentTimeMillis();
        while (Thread.currentThread()== animator ) {
            repaint();
            try {
                tm += delay ;
                Thread.sleep(Math.max(0, tm -  System.currentTimeMillis()));
            }
            catch ( InterruptedException e ) {
                return;
            }
            frame++;
        }
    }

    /**
     * Draws the whole frame off-screen and copies it in one call; paintFrame's g1 and offGraphics
     * are the same object here.
     */
    public void update(Graphics g) {

        offGraphics = offImage.getGraphics();
        offGraphics.setColor(colorFondo);
        offGraphics.fillRect(0,0,anchoPantalla,altoPantalla);
        paintFrame(offGraphics);
        g.drawImage(offImage, 0, 0, null);

    }

    /**
     * Routed through update so system paints use the same buffer.
     */
    public void paint(Graphics g) {

        update(g);

    }

    /**
     * Draws message s in a box framed in colour c, starting 50 pixels above the vertical centre.
     * Text narrower than anchoPantalla-50 goes on one line in a centred box; longer text is
     * wrapped at spaces into lines of at most anchoPantalla-70 pixels.
     */
    public void pintaMensaxe(Graphics g,String s,Color c)
    {
        Font fnt;
        fnt = new Font(nomeFonte,0,tamaFonteMen);
        int xCaixa = 1000;
        int i=0;
        // 32 is the space character, the word separator.
        int k=32;
        int anchoCaixa=0;
        int yLinha=altoPantalla/2-50;
        String s1="",s2="",s3="";

        g.setFont(fnt);

        // One-line box: outer in c, inner in the background colour, 20 and 10 pixels wider than
        // the text; a 300-pixel text on a 700-pixel applet puts the outer box at x 700/2-150-10 =
        // 190.
        if ((g.getFontMetrics().stringWidth(s))<(anchoPantalla-50))
        {

            g.setColor(c);
            int psX2=(anchoPantalla/2)-(g.getFontMetrics().stringWidth(s))/2-10;
            g.fillRect(psX2,(altoPantalla/2)-50,(g.getFontMetrics().stringWidth(s))+20,tamaFonteMen+20);
            g.setColor(colorFonte);
            g.drawRect(psX2,(altoPantalla/2)-50,(g.getFontMetrics().stringWidth(s))+20,tamaFonteMen+20);

            g.setColor(colorFondo);
            g.fillRect(psX2+5,(altoPantalla/2)-50+5,(g.getFontMetrics().stringWidth(s))+10,tamaFonteMen+10);
            g.setColor(colorFonte);
            g.drawRect(psX2+5,(altoPantalla/2)-50+5,(g.getFontMetrics().stringWidth(s))+10,tamaFonteMen+10);
            g.drawString(s,psX2+5+8,yLinha+tamaFonteMen+10);
        }
        else
        {
            // The wrap runs twice. The first pass works out the box's left edge xCaixa, its width anchoCaixa
            // and its bottom yLinha, and the box is then filled over that text. The second pass draws
            // the same lines again on top of the fill, followed by the shadow and border.
            i=0;

            g.setColor(colorFonte);
            while(i<s.length())
            {
                s2="";
                // Collects the next word up to a space or the end; the i++ below skips the space.
                while (i<s.length() && s.charAt(i)!=k)
                {s2+=s.charAt(i);i++;}
                if (  g.getFontMetrics().stringWidth(s1)+g.getFontMetrics().stringWidth(" ")+ g.getFontMetrics().stringWidth(s2)>anchoPantalla-70)
                {
                    // Centres the box: half the screen width minus half the gathered text's width,
                    // less 10.
                    if ((anchoPantalla/2)-(g.getFontMetrics().stringWidth(s1))/2-10<xCaixa) {xCaixa=(anchoPantalla/2)-(g.getFontMetrics().stringWidth(s1))/2-10;}
                    if (g.getFontMetrics().stringWidth(s1)+20>anchoCaixa) {anchoCaixa=g.getFontMetrics().stringWidth(s1)+20;}
                }
                else
                {
                    s1=s1+" "+s2;
                }
                i++;
            }
            i=0;
            s3="";
            g.setColor(colorFonte);
            while(i<s.length())
            {
                s2="";
                while (i<s.length() && s.charAt(i)!=k)
                {s2+=s.charAt(i);i++;}
                // A line is written when the next word would overflow it, and that word starts the
                // following line; lines begin with a space because each word is appended after
                // one.
                if (  g.getFontMetrics().stringWidth(s3)+g.getFontMetrics().stringWidth(" ")+ g.getFontMetrics().stringWidth(s2)>anchoPantalla-70)
                {
                    yLinha+=tamaFonteMen+10;
                    g.setColor(colorFondo);
                    g.setColor(colorFonte);
                    g.drawString(s3,xCaixa+10,yLinha);

                    s3=s2;
                }
                else
                {
                    s3=s3+" "+s2;
                }
                i++;
            }
            // The last partial line is not written inside the loop.
            yLinha+=tamaFonteMen+10;
            g.drawString(s3,xCaixa+10,yLinha);
            // 10 pixels of padding below the last line form the box's bottom.
            yLinha+=10;

            g.setColor(colorFondo);
            g.fillRect(xCaixa,altoPantalla/2-50,anchoCaixa,yLinha-(altoPantalla/2-50));

            // Resets all layout state so this pass reproduces the same geometry and lines.
            xCaixa = 1000;
            i=0;
            k=32;
            anchoCaixa=0;
            yLinha=altoPantalla/2-50;
            s1="";
            s2="";
            s3="";
            g.setColor(colorFonte);
            while(i<s.length())
            {
                s2="";
                while (i<s.length() && s.charAt(i)!=k)
                {s2+=s.charAt(i);i++;}
                if (  g.getFontMetrics().stringWidth(s1)+g.getFontMetrics().stringWidth(" ")+ g.getFontMetrics().stringWidth(s2)>anchoPantalla-70)
                {
                    if ((anchoPantalla/2)-(g.getFontMetrics().stringWidth(s1))/2-10<xCaixa) {xCaixa=(anchoPantalla/2)-(g.getFontMetrics().stringWidth(s1))/2-10;}
                    if (g.getFontMetrics().stringWidth(s1)+20>anchoCaixa) {anchoCaixa=g.getFontMetrics().stringWidth(s1)+20;}
                }
                else
                {
                    s1=s1+" "+s2;
                }
                i++;
            }
            i=0;
            s3="";
            g.setColor(colorFonte);
            while(i<s.length())
            {
                s2="";
                while (i<s.length() && s.charAt(i)!=k)
                {s2+=s.charAt(i);i++;}
                if (  g.getFontMetrics().stringWidth(s3)+g.getFontMetrics().stringWidth(" ")+ g.getFontMetrics().stringWidth(s2)>anchoPantalla-70)
                {
                    yLinha+=tamaFonteMen+10;
                    g.setColor(colorFondo);
                    g.setColor(colorFonte);
                    g.drawString(s3,xCaixa+10,yLinha);

                    s3=s2;
                }
                else
                {
                    s3=s3+" "+s2;
                }
                i++;
            }
            yLinha+=tamaFonteMen+10;
            g.drawString(s3,xCaixa+10,yLinha);
            yLinha+=10;


            // Light grey strips 2 pixels off the bottom and right edges form a shadow.
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(xCaixa+2,yLinha-5+2,anchoCaixa,5);
            g.fillRect(xCaixa+anchoCaixa-5+2,altoPantalla/2-50+2,5,yLinha-(altoPantalla/2-50));

            // Frame in c, 5 pixels wide on all four sides.
            g.setColor(c);
            g.fillRect(xCaixa,altoPantalla/2-50,anchoCaixa,5);
            g.fillRect(xCaixa,altoPantalla/2-50,5,yLinha-(altoPantalla/2-50));
            g.fillRect(xCaixa,yLinha-5,anchoCaixa,5);
            g.fillRect(xCaixa+anchoCaixa-5,altoPantalla/2-50,5,yLinha-(altoPantalla/2-50));

            g.setColor(colorFonte);
            g.drawRect(xCaixa,altoPantalla/2-50,anchoCaixa,yLinha-(altoPantalla/2-50));
            g.drawRect(xCaixa+5,altoPantalla/2-50+5,anchoCaixa-10,yLinha-(altoPantalla/2-50)-10);
        }
    }

    /**
     * Plays an audio file found as a class-loader resource; an empty name does nothing.
     */
    public	void lanzaSon(String s1)
    {
        if (s1.length()>0)
        {
            getAudioClip(getClass().getClassLoader().getResource(s1),s1).play();
        }
    }

    public void lanzaURL(String s1,int destino)
    {
        URL url = null;
        AppletContext context = getAppletContext();

        if (s1.length()>0)
        {
            if (s1.substring(0,3).equalsIgnoreCase("jsA") || s1.substring(0,3).equalsIgnoreCase("jsR"))
            {
                JSObject win= JSObject.getWindow(this) ;
                JSObject doc= (JSObject) win.getMember("document");
                JSObject location= (JSObject)doc.getMember("location");
                if (s1.substring(0,3).equalsIgnoreCase("jsA") )
                {
                    win.eval("avanza()");
                }
                if (s1.substring(0,3).equalsIgnoreCase("jsR") )
                {
                    win.eval("recarga()");
                }
            }
            else
            {
                try {
                    // Relative names are joined by plain concatenation, so a code base ending in
                    // "/act/" and "fin.htm" give ".../act/fin.htm".
                    if (!s1.startsWith("http://") && !s1.startsWith("https://"))
                    {url = new URL(getCodeBase()+s1);}
                    else
                    {url = new URL(s1);}
                }
                catch (MalformedURLException e)
                {
                    // A bad URL is reported in the status bar and nothing opens.
                    showStatus("URL error: "+s1);
                    url = null;
                }
                if (url != null)
                {
                    // Targets other than 0, 1 or 2 open nothing.
                    if  (destino==0){context.showDocument(url, "_blank");}
                    if  (destino==1){context.showDocument(url, "_self");}
                    if  (destino==2){context.showDocument(url, "_parent");}
                }
            }
        }
    }

    /**
     * Replaces the screen with the summary: title, wrong checks and elapsed time; tempoInicio must
     * already hold elapsed milliseconds, so 42317 shows as 42.317 seg.
     */
    public	void pintaResumen(Graphics g1)
    {
        g1.setColor(colorFondo);
        g1.fillRect(0,0,anchoPantalla,altoPantalla);
        Font f = new Font(nomeFonte,0, 24);
        Font f1 = new Font(nomeFonte,0, 16);
        g1.setColor(colorFonte);

        g1.setFont(f);
        g1.setColor(colorSeleccion);
        g1.drawString(Eresumo,20,30);
        g1.setFont(f1);
        g1.setColor(colorFonte);
        g1.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
        g1.drawString(Etempo+ " "+String.valueOf((tempoInicio)/1000)+" seg.",20,70);
    }

    /**
     * Per-frame controller: draws the board, the start overlay while ponInicio is 0, pushes the
     * score to SCORM, reports mode changes, then runs the branch for modoXogo. Message branches
     * count retardo down once per frame, play audio on the first frame and act at 0, either
     * returning to mode 0 or opening a URL and clearing animator to stop the loop.
     */
    public void paintFrame(Graphics g1)
    {

        pintaTableiro(g1); 
        if (ponInicio==0)
        {
            // Translucent layers (alpha 175 and 235) cover the board, with the start label
            // centred.
            g1.setColor(new Color(colorSeleccion.getRed(),colorSeleccion.getGreen(),colorSeleccion.getBlue(),175));
            g1.fill3DRect(0,0,anchoPantalla,altoPantalla,true);
            g1.setColor(new Color(colorBoton.getRed(),colorBoton.getGreen(),colorBoton.getBlue(),235));
            g1.fill3DRect(10,10,anchoPantalla-20,altoPantalla-20,true);
            g1.setColor(colorFonte);
            g1.setFont(new Font("Arial",0,tamaFonteAct+2));
            g1.drawString(etiquetaComenzar,anchoPantalla/2-(g1.getFontMetrics().stringWidth(etiquetaComenzar))/2,altoPantalla/2);
        }


        // Sent every frame while SCORM is active and the score is above -1, so the page holds the
        // latest score.
        if (ActScorm)
        {

            JSObject win= JSObject.getWindow(this);

            if (puntuacionTotal>-1)
            {
                fun=(char)34+"cmi.core.score.raw"+(char)34+"," + String.valueOf(puntuacionTotal);
				        win.eval("doLMSSetValue("+fun+")");
            }
        }

        // Notifies the page only on a mode change; the call also records the new mode.
        if (modoXogo !=modoXogoAntiguo)
        {  actualizaInformacion();}
        if (modoXogo==0)
        {
            if (controloTempo)
            {
                // The dial is drawn before tempo is updated, so it shows the previous frame's
                // value.
                pintaTempo(offGraphics);
                int horaActual=dameSegundos();
                // Seconds since midnight wrap, so a reading below the start adds a day: starting
                // at 86390 and reading 5 gives 86405, 15 seconds elapsed.
                if (horaActual<horaInicio) horaActual=horaActual+86400;
                tempo=tempoXogo-(horaActual-horaInicio);
                // Each time-out mode primes retardo so its message starts counting on the next
                // frame.
                if (tempo<=0)
                {
                    if (modoTempo==0)
                    {
                        retardo=esperaMensaxe;
                        modoXogo=3;
                    }
                    if (modoTempo==1)
                    {
                        retardo=esperaMensaxe;
                        modoXogo=4;
                    }
                    if (modoTempo==2)
                    {
                        // Double length: the first half shows the message, the second the
                        // solution.
                        retardo=esperaMensaxe*2;
                        modoXogo=5;
                    }
                }
            }
            // Panel order fixes profundidade for the hit tests: timer, attempts, direction toggle,
            // then check button.
            pintaIntentos(g1);
	 	        pintaSentido(g1);
            pintaBoton(g1);
        }
        else
        {
            if (modoXogo==1)
            {
                if (rematarIntentos==1)
                {
                    // With maxIntentos 3 the fourth wrong check ends the activity.
                    if (intentos>maxIntentos)
                    {

                        if (ActScorm)
                        {

                            JSObject win= JSObject.getWindow(this);

                            if (!malPtosScorm) {puntuacionTotal=0;}

							fun=(char)34+"cmi.core.lesson_status"+(char)34+", "+ (char)34+"failed"+(char)34;
				      		win.eval("doLMSSetValue("+fun+")");

			      			if (puntuacionTotal>-1)
				      		{
					      		fun=(char)34+"cmi.core.score.raw"+(char)34+"," + String.valueOf(puntuacionTotal);
						      	win.eval("doLMSSetValue("+fun+")");
				      		}

                            // "attempted" marks an attempts failure, which init replays through
                            // mode 1 rather than mode 3.
                            fun=(char)34+"cmi.core.lesson_location"+(char)34+", "+ (char)34+"attempted"+(char)34;
                            win.eval("doLMSSetValue("+fun+")");

                            ActScorm=false;
                        }

                        // True only on the first frame after the wrong check, since retardo is
                        // decremented below.
                        if (retardo==esperaMensaxe) {lanzaSon(intentosAudio);}

                        // With no message text the countdown is skipped and the action happens on
                        // this frame.
                        if (EintentosMen.length()>0)
                        {
                            pintaMensaxe(g1,EintentosMen,colorSeleccion);
                            retardo--;
                        }
                        else
                        {retardo=0;}

                        if (retardo==0)
                        {
                            lanzaURL(urlIntentos,destinoIntentos);
                            // Stops the repaint loop, leaving this frame as the final screen.
                            animator = null;
                        }
                    }
                    else
                    {
                        if (retardo==esperaMensaxe) {lanzaSon(erroAudio);}

                        if (Merro1.length()>0)
  				    	  	{
    			      			pintaMensaxe(g1,Merro1,colorSeleccion);

                            retardo--;
      			      	}
						else
  		    			{retardo=0;}

                        // Back to play; intentos keeps its count.
                        if (retardo==0) {lanzaURL(urlErro,destinoErro);modoXogo=0;}
                    }
                }

                else
                {
                    // Without the attempts limit every wrong check shows the error and returns to
                    // play.
                    if (retardo==esperaMensaxe) {lanzaSon(erroAudio);}

                    if (Merro1.length()>0)
   			      	{pintaMensaxe(g1,Merro1,colorSeleccion);
			            retardo--;
			      	}
                    else
   			      	{retardo=0;}

			      	if (retardo==0) {lanzaURL(urlErro,destinoErro);modoXogo=0;}
                }
            }
            else
            {
			

                if  (modoXogo==2)
                {
                    if (ActScorm)
                    {

                        JSObject win= JSObject.getWindow(this);

                        // With SCORMBen_ptos '1' the reported score is the fixed benPuntuaScorm,
                        // whatever wrong checks came before.
                        if (!benPtosScorm) {puntuacionTotal=benPuntuaScorm;}

                        fun=(char)34+"cmi.core.lesson_status"+(char)34+", "+ (char)34+"completed"+(char)34;
                        win.eval("doLMSSetValue("+fun+")");

                        if (puntuacionTotal>-1)
                        {
                            fun=(char)34+"cmi.core.score.raw"+(char)34+"," + String.valueOf(puntuacionTotal);
				      		win.eval("doLMSSetValue("+fun+")");
                        }

                        ActScorm=false;
                    }
                    if (retardo==esperaMensaxe) {lanzaSon(felicitacionAudio);}

                    if (Ecorrecto.length()>0)
                    {
                        // offGraphics is the same buffer as g1 when called from update.
                        pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
                        retardo--;
                    } 
                    else
                    {retardo=0;}
    
                    // rematado keeps this from running twice; later paints, such as the system
                    // repainting the applet after the loop stops, only redraw the summary.
                    if (retardo==0 && !rematado)
                    {
			      		
                        lanzaURL(urlFelicitacion,destinoFelicitacion);
                        
        			      if (porResumo)
 				    	    {
			      	    	    // Turns the start timestamp into elapsed milliseconds, once;
			      	    	    // pintaResumen reads it.
			      	    	    tempoInicio=System.currentTimeMillis()-tempoInicio;
				    		      pintaResumen(g1);
				    	    }
			      			
                        animator = null;	
                        rematado=true;
                    }
                    else if (rematado && porResumo) pintaResumen(g1);
                    
                }

                else
                {
                    if  (modoXogo==3)
                    {
                        if (ActScorm)
                        {

                            JSObject win= JSObject.getWindow(this);

                            if (!malPtosScorm) {puntuacionTotal=0;}

                            fun=(char)34+"cmi.core.lesson_status"+(char)34+", "+ (char)34+"failed"+(char)34;
                            win.eval("doLMSSetValue("+fun+")");

                            if (puntuacionTotal>-1)
                            {
                                fun=(char)34+"cmi.core.score.raw"+(char)34+"," + String.valueOf(puntuacionTotal);
						      	    win.eval("doLMSSetValue("+fun+")");
                            }


                            // "time" lets init replay this as a time failure.
                            fun=(char)34+"cmi.core.lesson_location"+(char)34+", "+ (char)34+"time"+(char)34;
                            win.eval("doLMSSetValue("+fun+")");

                            ActScorm=false;
                        }

                        if (retardo==esperaMensaxe) {lanzaSon(tempoAudio);}

                        if (EtempoKO.length()>0)
                        {
                            pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                            retardo--;
                        }
                        else
                        {retardo=0;}

                        if (retardo==0) {lanzaURL(urlTempo,destinoTempo);animator = null;}

                    }
                    else
                    {
                        if  (modoXogo==4)
                        {
                            if (retardo==esperaMensaxe) {lanzaSon(tempoAudio);}

                            if (EtempoKO.length()>0)
                            {
                                pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                                retardo--;
                            }
                            else
                            {retardo=0;}

                            if (retardo==0)
                            {
                                // Restarts the full time limit from now and returns to play.
                                lanzaURL(urlTempo,destinoTempo);modoXogo=0;
					            tempo=tempoInicial;
                                horaInicio=dameSegundos();
                            }
                        }
                        else
                        {
                            if  (modoXogo==5)
                            {
                                if (ActScorm)
                                {

                                    JSObject win= JSObject.getWindow(this);

                                    if (!malPtosScorm) {puntuacionTotal=0;}

				      			        fun=(char)34+"cmi.core.lesson_status"+(char)34+", "+ (char)34+"failed"+(char)34;
							              	win.eval("doLMSSetValue("+fun+")");

							              	if (puntuacionTotal>-1)
							              	{
						              			fun=(char)34+"cmi.core.score.raw"+(char)34+"," + String.valueOf(puntuacionTotal);
    					      				win.eval("doLMSSetValue("+fun+")");
	    					      		}

                                    fun=(char)34+"cmi.core.lesson_location"+(char)34+", "+ (char)34+"time"+(char)34;
                                    win.eval("doLMSSetValue("+fun+")");

                                    ActScorm=false;
                                }

                                if (retardo==2*esperaMensaxe) {lanzaSon(tempoAudio);}
                        
                                // Message while above esperaMensaxe; with no message text retardo
                                // drops to 0 and the next frame goes straight to the solution and
                                // the URL.
                                if (retardo>esperaMensaxe)
                                {
                                    if (EtempoKO.length()>0)
                                    {
                                        pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                                        retardo--;
                                    }
                                    else
                                    {retardo=0;}
                                }
                                else
                                { 
                                    if (retardo>0) {retardo--;}
                                    // Overwrites xogo with the solution and redraws the board over
                                    // the message.
                                    pintaSolucion(g1);
                                    if (retardo==0) {lanzaURL(urlTempo,destinoTempo);animator = null;}
                                }

                            }
                            else
                            {
                                if  (modoXogo==6)
                                {

                                }
                            }
                        }
                    }
                }
            }
        }


    }


    /**
     * Copies parrilla into xogo, discarding the player's arrangement, and redraws the board.
     */
    public void pintaSolucion(Graphics g1)
    {         
        int col,fil;
        for (fil=0;fil<Filas;fil++)
        {
            for (col=0;col<Columnas;col++)
            {
                xogo[col][fil]=parrilla[col][fil];
            }
        }

        pintaTableiro(g1);

    }



    /**
     * Recomputes the hover state on every move: the cell under the pointer, whether the check
     * button or the direction toggle is under it, and the clamped carry position; pulsaRato relies
     * on these values.
     */
    private void moveRato(MouseEvent evt) {

        int col=0,fil=0,aux=0;
        String s="";

        int x = evt.getX();
	    	int y = evt.getY();

 		    this.setCursor(c_punta);
        xSelParrilla=-1;
        ySelParrilla=-1;
        encimaBoton=0;
        encimaSentido=0;


        // Clamping keeps a carried column within the grid: with 10 columns of 24 pixels PosX stops
        // at 240.
        if (x<(Columnas*(tamaFonteAct+10))){PosX=x;}
        else
        {PosX=Columnas*(tamaFonteAct+10);}

        if (y<(Filas*(tamaFonteAct+10))){PosY=y;}
        else
        {PosY=Filas*(tamaFonteAct+10);}


        // Outside mode 0 nothing is hovered, so grid and button clicks have no effect.
        if (modoXogo==0)
        {
            if ( (x<marxeD) &&(y<fondoParrilla) )
            {

                for (fil=0;fil<Filas;fil++)
                {
                    for (col=0;col<Columnas;col++)
                    {
                        // Strict bounds: a pointer exactly on a grid line hovers no cell, so with
                        // 24-pixel cells x 48 is in neither column 1 nor column 2.
                        if ( (x>col*(tamaFonteAct+10)) && (x<((col+1)*(tamaFonteAct+10))) )
                        {
                            if ((y>fil*(tamaFonteAct+10)) && (y<((fil+1)*(tamaFonteAct+10))) )
                            {
                                xSelParrilla=col;
                                ySelParrilla=fil;

			     			    	    this.setCursor(c_man);
                            }
                        }
                    }
                }
            }

            // profundidade still holds the check button's top from the last painted frame.
            if  ((x>marxeD) && (x<marxeD+80) )
            {
                if  ((y>profundidade) && (y<profundidade+68) )
                {
                    // The buttons do not react while a line is held.
                    if (!(agarraRato))
                    {
                        encimaBoton=1;
			    	   	      this.setCursor(c_man);
                    }
                }
            }


            if (dousMove==1)
            {
                if  ((x>marxeD) && (x<marxeD+80) )
                {
                    // The toggle sits 75 pixels above the check button, the height pintaSentido
                    // advances.
                    if  ((y>profundidade-75) && (y<profundidade+68-75) )
                    {
                        if (!(agarraRato))
                        {
                            encimaSentido=1;
			              	    this.setCursor(c_man);
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a click using the hover state from moveRato rather than its own hit test. The first
     * click dismisses the start screen; in mode 0 a click on a cell picks up or drops a line, a
     * click on the check button compares the grids, and a click on the toggle switches between
     * moving columns and rows.
     */
    private void pulsaRato(MouseEvent evt)
    {

        int col=0,fil=0,col2=0,fil2=0;
        String s="";

        int x = evt.getX();
	    	int y = evt.getY();

	    	this.setCursor(c_punta);

        if (ponInicio==0)
        {
            ponInicio=1;
            // A mode restored from SCORM in init is kept; only the waiting mode 500 starts play.
            if (modoXogo==500) modoXogo=0;
            // The countdown runs from this click, not from page load.
            horaInicio=dameSegundos();
        }
        else
        {
            if (modoXogo==0)
            {
                // xSelParrilla and ySelParrilla are -1 when the pointer is on a grid line, so such
                // clicks are ignored.
                if ((x<(Columnas*(tamaFonteAct+10))) && (y<(Filas*(tamaFonteAct+10))) && (xSelParrilla>=0) && (ySelParrilla>=0))
                {
                    if (!(agarraRato))
                    {
                        // The line comes from the hovered cell, so clicking any cell of a column
                        // picks up the whole column.
                        agarraRato=true;
                        if (tipoMove==0)
                            SelCol=xSelParrilla;
                        else   
                            SelFil=ySelParrilla;
                    }
                    else
                    {
                        // Drop: swaps the hovered line with the held one across the grid; dropping
                        // on the held line itself changes nothing.
                        if (tipoMove==0)
                        {
                            String aux="";
                            for (fil2=0;fil2<Filas;fil2++)
                            {
                                aux=xogo[xSelParrilla][fil2];
                                xogo[xSelParrilla][fil2]=xogo[SelCol][fil2];
                                xogo[SelCol][fil2]=aux;
                            }
                        }
                        else
                        {
                            String aux="";
                            for (col2=0;col2<Columnas;col2++)
                            {

                                aux=xogo[col2][ySelParrilla];
                                xogo[col2][ySelParrilla]=xogo[col2][SelFil];
                                xogo[col2][SelFil]=aux;
                            }

                        }

                        // Both cleared, since only one was set.
                        SelCol=-1;
                        SelFil=-1;
                        agarraRato=false;
                    }
                }
                if  ((x>marxeD) && (x<marxeD+80) )
                {
                    if  ((y>profundidade) && (y<profundidade+68) )
                    {
                        if (!(agarraRato))
                        {
                            encimaBoton=1;
 							              this.setCursor(c_man);
        						    // Solved only when every cell matches, empty and '#' cells
        						    // included; swapping two identical lines still counts as
        						    // solved.
        						    boolean igual=true;
		    				    	for (fil=0;fil<Filas;fil++)
					    			{
    						    		for (col=0;col<Columnas;col++)
		    				    		{
				    					    if (!(parrilla[col][fil].equals(xogo[col][fil])) )
                                            {igual=false;}
			    					    }
		    			    		}

		    					    if (igual)
    								{
	    				    			// Score rises by sumaScorm, and retardo starts the
	    				    			// congratulation countdown in mode 2.
	    				    			puntuacionTotal=puntuacionTotal+sumaScorm;
 			    			   			retardo=esperaMensaxe;
 			    		 			  	modoXogo=2;
    					    		}
		    					    else
				    			   	{
			      				    	retardo=esperaMensaxe;
 						    		   	// Each wrong check costs one attempt and quitaScorm
 						    		   	// points: with quitaScorm 0.5 three wrong checks from 0
 						    		   	// reach -1.5, which paintFrame no longer sends.
 						    		   	intentos++;

         							  	modoXogo=1;
		         						puntuacionTotal=puntuacionTotal-quitaScorm;

                                    }

                        }
                    }
                }

                if (dousMove==1)
                {
                    if  ((x>marxeD) && (x<marxeD+80) )
                    {
                        if  ((y>profundidade-75) && (y<profundidade+68-75) )
                        {
                            if (!(agarraRato))
                            {
                                encimaSentido=1;

                                this.setCursor(c_man);
                                // Allowed only while nothing is held, so SelCol and SelFil are
                                // both -1 when the direction changes.
                                if (tipoMove==0)
                                {tipoMove=1;}
                                else
                                {tipoMove=0;}
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Draws the timer panel at the top of the right-hand panel and advances profundidade by 95.
     * The dial is a pie whose angle is the share of time left, drawn counterclockwise from three
     * o'clock: 45 of 60 seconds gives 45*360/60 = 270 degrees.
     */
    public void pintaTempo(Graphics g)
    {
        Graphics2D g2;
        // Resets the layout cursor, making the timer the first panel.
        profundidade=0;
        g2=(Graphics2D)g;
        GradientPaint degradado;
        // The pie is filled with a gradient from white at y 70 up to colorSeleccion at y 0.
        degradado= new GradientPaint (marxeD+40,70,Color.white,marxeD+40,0,colorSeleccion);

        Font f = new Font( nomeFonte, 0 , 10);
        Font f2 = new Font( "Helvetica", 0 , 12);
        int angulo=(tempo*360)/tempoInicial;
        g.setColor(Color.black);
        g.drawRect(marxeD,profundidade,80,90);
        g.setColor(colorBoton);
        g.fill3DRect(marxeD+2,profundidade+2,76,86,true);

        g.setColor(Color.black);
        g.fillOval(marxeD+10,profundidade+19,60,60);

        g2.setColor(Color.white);

        g2.drawArc(marxeD+10,profundidade+19,60,60,0,360);
        g2.setPaint(degradado);

        g2.fillArc(marxeD+14,profundidade+23,52,52,0,angulo);


        g.setColor(colorFonte);
        g.setFont(f);
        g.drawString(Etempo,marxeD+4,profundidade+14);
        g.setFont(f2);

        profundidade+=95;
    }

    /**
     * Draws the wrong-check counter when PanelIntentos is '1' and advances profundidade by 75.
     */
    public	void pintaIntentos(Graphics g1)
    {
        Font f2 = new Font( nomeFonte, 0 , 10);
        Font f3 = new Font( nomeFonte, 0 , 32);

        // pintaTempo has reset profundidade when the timer is on; otherwise this panel starts the
        // layout.
        if (!controloTempo)
        {
            profundidade=0;
        }

        if (modoIntentos==1)
        {
            g1.setColor(Color.black);
            g1.drawRect(marxeD,profundidade,80,70);
            g1.setColor(colorBoton);
            g1.fill3DRect(marxeD+2,profundidade+2,76,66,true);
            g1.setColor(Color.white);
            g1.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
            g1.fill3DRect(marxeD+6,profundidade+18+4,69,43,true);

            g1.setColor(colorFonte);
            g1.setFont(f2);
            g1.drawString(Eintentos,marxeD+4,profundidade+14);
            g1.setFont(f3);
            g1.setColor(new Color(0,0,0));
            g1.drawString(String.valueOf(intentos),marxeD+18,profundidade+58);
            profundidade+=75;

        }
    }


    /**
     * Draws the direction toggle when dousMove is 1 and advances profundidade by 75. The icon is a
     * line of four small squares, vertical when columns move and horizontal when rows move;
     * hovering swaps the two fill colours and shifts the icon.
     */
    public void pintaSentido(Graphics g1)
    {

        if (dousMove==1)
        {
            int px=marxeD;
            int py=profundidade;

            Font f1 = new Font( nomeFonte, 0 , 50);
            if (tipoMove==0)
            {
                if (encimaSentido==0)
                {
                    g1.setFont(f1);
                    g1.setColor(colorBoton);

                    g1.fill3DRect(px,py,80,68,true);
                    g1.setColor(colorSeleccion);
                    g1.fill3DRect(px+10,py+10,60,48,true);


                    g1.setColor(colorFonte);
                    g1.draw3DRect(px,py,80,68,true);
                    g1.draw3DRect(px+10,py+10,60,48,true);


                    g1.setColor(colorFonte);
                    g1.drawRect(px+35,py+15,10,10);
                    g1.drawRect(px+35,py+25,10,10);
                    g1.fillRect(px+35,py+35,10,10);
                    g1.drawRect(px+35,py+35,10,10);
                    g1.drawRect(px+35,py+45,10,10);
                }
                else
                {
                    g1.setFont(f1);
                    g1.setColor(colorSeleccion);
                    g1.fill3DRect(px,py,80,68,true);
                    g1.setColor(colorBoton);
                    g1.fill3DRect(px+10,py+10,60,48,true);

                    g1.setColor(colorFonte);
                    g1.draw3DRect(px,py,80,68,true);
                    g1.draw3DRect(px+10,py+10,60,48,true);


                    g1.setColor(colorFonte);
                    g1.drawRect(px+55,py+15,10,10);
                    g1.drawRect(px+55,py+25,10,10);
                    g1.fillRect(px+55,py+35,10,10);
                    g1.drawRect(px+55,py+35,10,10);
                    g1.drawRect(px+55,py+45,10,10);
                }
            } 
            else
            {
			
                if (encimaSentido==0)
                {  
  			            g1.setFont(f1);
                    g1.setColor(colorBoton);

                    g1.fill3DRect(px,py,80,68,true);
                    g1.setColor(colorSeleccion);
                    g1.fill3DRect(px+10,py+10,60,48,true);


                    g1.setColor(colorFonte);
                    g1.draw3DRect(px,py,80,68,true);
         			  	  g1.draw3DRect(px+10,py+10,60,48,true);
  		
         			  	  g1.setColor(colorFonte);
                    g1.drawRect(px+20,py+25,10,10);
                    g1.drawRect(px+30,py+25,10,10);
                    g1.fillRect(px+40,py+25,10,10);
                    g1.drawRect(px+40,py+25,10,10);
                    g1.drawRect(px+50,py+25,10,10);
                }
                else
                {

                    g1.setFont(f1);
                    g1.setColor(colorSeleccion);
                    g1.fill3DRect(px,py,80,68,true);
                    g1.setColor(colorBoton);
                    g1.fill3DRect(px+10,py+10,60,48,true);

                    g1.setColor(colorFonte);
                    g1.draw3DRect(px,py,80,68,true);
                    g1.draw3DRect(px+10,py+10,60,48,true);


                    g1.setColor(colorFonte);
                    g1.drawRect(px+20,py+45,10,10);
                    g1.drawRect(px+30,py+45,10,10);
                    g1.fillRect(px+40,py+45,10,10);
                    g1.drawRect(px+40,py+45,10,10);
                    g1.drawRect(px+50,py+45,10,10);
                }
            }
            profundidade+=75;
        }
    }


    /**
     * Draws the check button with a '?' at profundidade without advancing it, so profundidade
     * marks the button's top for the hit tests. Unhovered, a white copy of the '?' sits 2 pixels
     * down and right behind it; hovered, the fill colours are swapped.
     */
    public	void pintaBoton(Graphics g1)
    {
        int px=marxeD;
        int py=profundidade;

        Font f1 = new Font( nomeFonte, 0 , 50);

        if (encimaBoton==0)
        {
            g1.setFont(f1);
            g1.setColor(colorBoton);

            g1.fill3DRect(px,py,80,68,true);
            g1.setColor(colorSeleccion);
            g1.fill3DRect(px+10,py+10,60,48,true);


            g1.setColor(colorFonte);
            g1.draw3DRect(px,py,80,68,true);
            g1.draw3DRect(px+10,py+10,60,48,true);


            g1.setColor(Color.white);
            g1.drawString("?",px+27,py+52);

            g1.setColor(colorFonte);
            g1.drawString("?",px+25,py+50);
        }

        else
        {
            g1.setFont(f1);
            g1.setColor(colorSeleccion);
            g1.fill3DRect(px,py,80,68,true);
            g1.setColor(colorBoton);
            g1.fill3DRect(px+10,py+10,60,48,true);


            g1.setColor(colorFonte);
            g1.draw3DRect(px,py,80,68,true);
            g1.draw3DRect(px+10,py+10,60,48,true);


            g1.setColor(colorFonte);
            g1.drawString("?",px+25,py+50);

        }

    }

    /**
     * Reports score, attempts and mode to the page's actualizaInfoAct when haiAvaliacion is set,
     * then records modoXogo as reported. Modes map to "exec" for 0, "erro" for 1, "ok" for 2 and
     * "temp" for anything above 2, the waiting mode 500 included.
     */
    public void actualizaInformacion()
    {
        if (haiAvaliacion)
        {
            JSObject win= JSObject.getWindow(this) ;
            String modo="ini";
            if (modoXogo==0) {modo="exec";}
            if (modoXogo==1) {modo="erro";}
            if (modoXogo==2) {modo="ok";}
            if (modoXogo>2) {modo="temp";}
            // The cast truncates toward zero, so -1.5 is sent as -1.
            int puntos=(int)puntuacionTotal;
            win.eval("actualizaInfoAct("+String.valueOf(puntos)+","+ String.valueOf(intentos)+",\""+modo+"\")");

        }
        modoXogoAntiguo=modoXogo;
    }

    /**
     * Local time of day in seconds, 0 to 86399: 13:05:20 gives 13*3600+5*60+20 = 47120.
     */
    public int dameSegundos() 
    {
        Calendar xa = Calendar.getInstance(); 
        return xa.get(Calendar.HOUR_OF_DAY)*3600+xa.get(Calendar.MINUTE)*60+xa.get(Calendar.SECOND);
    }

}
