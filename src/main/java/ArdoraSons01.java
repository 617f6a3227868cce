/*
 * Runs a listening quiz applet of up to five rounds: each round has a sound clip and four choices,
 * shown as text buttons, pictures or both, and the player picks the one that matches the clip.
 * cargaParametros reads every setting and list from the parametros.cfg resource. init builds the
 * mouse panel and the back buffer, then calls Sortea to set up the first round. A background
 * thread repaints about every 100 ms, so paintFrame can run a state machine kept in modoPantalla.
 * Clicks handled in pulsaRato score the answer and then either call Sortea for the next round or
 * switch to a message state; that state counts down in retardo and ends with a sound, an optional
 * page link or script call and a state change. Score, attempts and status can be sent to page
 * JavaScript through JSObject: to SCORM wrapper functions when ActScorm is set, or to an
 * evaluation hook when haiAvaliacion is set.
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
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import netscape.javascript.JSObject;

/**
 * Runnable so the applet itself is the body of the animation thread created in start. All game
 * state lives in package-private fields shared by the parser, the painter and the mouse handlers,
 * which all read and write them directly.
 */
public class ArdoraSons01 extends JApplet
	implements Runnable
{

    /**
     * Set from CheckScorm. While true, every painted frame writes the score to the page's SCORM
     * wrapper. The end states clear it, so those writes stop once the final status has been sent.
     */
    boolean ActScorm;
    /**
     * Points added to puntuacionTotal for each right click (sumaScorm, from SumaPun) and taken
     * away for each wrong click (quitaScorm, from QuitaPun).
     */
    double sumaScorm;
    double quitaScorm;
    /**
     * Running score. Values above -1 are sent as cmi.core.score.raw, and actualizaInformacion
     * truncates the value to an int. Example: three right clicks and one wrong click with SumaPun
     * 10 and QuitaPun 5 give 3 * 10 - 5 = 25.
     */
    double puntuacionTotal;
    /**
     * Defaults to true; a '1' in FacerSiFeita makes it false. When false, a lesson the SCORM
     * record already marks completed opens straight at its success screen with the stored score,
     * instead of being played again.
     */
    boolean facerSiFeitaScorm;
    /**
     * When false (SCORMBen_ptos '1'), reaching the success state replaces the running score with
     * benPuntuaScorm before it is reported.
     */
    boolean benPtosScorm;
    double benPuntuaScorm;
    /**
     * Same inverted flag as facerSiFeitaScorm, but for a lesson the record marks failed.
     */
    boolean facerSiErroScorm;
    /**
     * When false (SCORMMal_ptos '1'), the failure states set the score to 0 before reporting it.
     */
    boolean malPtosScorm;
    /**
     * Argument text for the next doLMSSetValue or doLMSGetValue call. It is rebuilt before each
     * call.
     */
    String fun;
    String estado;
    Math m;
    /**
     * Frame period in milliseconds used by run. init sets it to 100, so the default espera of 30
     * frames lasts about three seconds.
     */
    int delay;
    int frame;
    /**
     * Back buffer the size of the applet. update paints each whole frame here and then copies it
     * to the screen with one drawImage.
     */
    Image offImage;
    /**
     * Pictures for the four answer slots: Ima01 to Ima04 match Opcion[0] to Opcion[3]. Sortea
     * loads them anew for each round.
     */
    Image Ima01;
    Image Ima02;
    Image Ima03;
    Image Ima04;
    Graphics offGraphics;
    String Etempo;
    String Eintentos;
    String Eacertos;
    String Emensaxe;
    String Eaceptar;
    String Epuntos;
    String Ecorrecto;
    /**
     * Wrong clicks so far. The value is shown in the attempts box and compared with maxIntentos in
     * state 1.
     */
    int intentos;
    int acertos;
    /**
     * Next free y position in the right-hand info column. pintaTempo and pintaIntentos read it and
     * advance it, so their boxes stack without overlapping.
     */
    int profundidade;
    /**
     * Seconds left on the countdown. In state 0 it is recomputed every frame from the clock, not
     * decremented.
     */
    int tempo;
    /**
     * Chooses what a timeout does: 0 leads to the final state 3, and any other value leads to
     * state 4, which shows the message and then restarts the clock.
     */
    int modoTempo;
    int modoIntentos;
    /**
     * State of paintFrame: 500 before the start click, 0 playing, 1 wrong-answer message, 2
     * success, 3 final timeout, 4 timeout with restart, 9 finished with nothing more to draw.
     */
    int modoPantalla;
    /**
     * One clip per round. Sortea loads a round's clip only when that round begins, and the round
     * in play is at index indicePalabra - 1.
     */
    AudioClip sons[];
    /**
     * Set from PanelTempo. It enables the countdown, the clock box and the time bonus, and
     * together with EComenzar it decides whether the start overlay appears.
     */
    boolean controloTempo;
    /**
     * Applet size read from PantaX and PantaY. It is used for resize, the back buffer, the
     * background fill and message layout.
     */
    int anchoPantalla;
    int altoPantalla;
    /**
     * After Sortea, one past the round in play. It only moves forward, skipping slots whose
     * Palabra is empty, and once it reaches 5 the next Sortea ends the game.
     */
    int indicePalabra;
    /**
     * Slot 0 to 3 that holds the right answer. Sortea draws it at random for each round.
     */
    int correcto;
    /**
     * Text of the four slots. The value "&" marks a slot with no alternative; such a slot is
     * neither drawn nor clickable, in both its text and its picture form.
     */
    String Opcion[];
    /**
     * Each of these five-entry arrays is indexed by round: the right answers here, then the three
     * alternative lists, and below them the sound and picture file names.
     */
    String Palabra[];
    String Alternativa1[];
    String Alternativa2[];
    String Alternativa3[];
    /**
     * Set from LSonSolu: 0 shows text buttons, 1 shows pictures, and 2 shows both but takes clicks
     * only on the buttons. The constructor's value of 500 draws the pictures but matches neither
     * click layout.
     */
    int modoXogo;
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
     * Colours built from the R, G and B settings at the end of cargaParametros. Each component has
     * to lie between 0 and 255, because the Color constructor throws IllegalArgumentException
     * outside that range.
     */
    Color colorFondo;
    Color colorSeleccion;
    Color colorBoton;
    Color colorFonte;
    /**
     * Font sizes in points, each equal to 10 plus twice a one-digit setting. pintaMensaxe
     * overwrites tamaFonteAct with tamaFonteMen.
     */
    int tamaFonteAct;
    int tamaFonteMen;
    String EtempoKO;
    String EintentosMen;
    String Merro1;
    String urlFelicitacion;
    String urlTempo;
    String urlErro;
    String urlIntentos;
    /**
     * Browser target used when an end state opens its link: 0 gives _blank, 1 gives _self and 2
     * gives _parent.
     */
    int destinoFelicitacion;
    int destinoTempo;
    int destinoErro;
    int destinoIntentos;
    String Epalabras;
    String Edefinicions;
    String Eresumo;
    int tipoXogo;
    /**
     * With value 1, a wrong answer that leaves intentos above maxIntentos ends the game instead of
     * returning to play.
     */
    int rematarIntentos;
    /**
     * Length of the full countdown in seconds. tempoXogo holds the same value and is the base of
     * the remaining-time calculation, while tempoInicial scales the clock arc and refills tempo in
     * state 4.
     */
    int tempoInicial;
    /**
     * Seconds added to horaInicio on each right click while the timer is on, which adds the same
     * number of seconds to tempo.
     */
    int bonificacion;
    /**
     * When true, the success state replaces the screen with pintaResumen's summary after its
     * message.
     */
    boolean porResumo;
    int ModoSolucion;
    int maxIntentos;
    int sistemaSolucion;
    /**
     * Frame countdown for the message states. On a state's first frame it equals esperaMensaxe,
     * which is when the state's sound plays; when it reaches 0, the state's link opens and the
     * state moves on.
     */
    int retardo;
    /**
     * Length of a message in frames: 30 unless a TempoMensa line sets it.
     */
    int espera;
    /**
     * Left x of the right-hand column that holds the clock and the counters.
     */
    int marxeD;
    /**
     * Construction time in milliseconds. The success state turns it into the elapsed milliseconds
     * shown by the summary.
     */
    double tempoInicio;
    /**
     * The one thread allowed to drive repaints. run exits as soon as this field points elsewhere.
     */
    Thread animator;
    private JPanel Base;
    /**
     * Cursor types 12 and 0 are Cursor.HAND_CURSOR and Cursor.DEFAULT_CURSOR.
     */
    protected static final Cursor CURSOR_HAND = new Cursor(12);
    protected static final Cursor CURSOR_DEFAULT = new Cursor(0);
    String nomeArquivosSon[];
    String nomeImaV[];
    String nomeImaF1[];
    String nomeImaF2[];
    String nomeImaF3[];
    String felicitacionAudio;
    String tempoAudio;
    String intentosAudio;
    String erroAudio;
    int esperaMensaxe;
    /**
     * 0 while the start overlay is shown, when a click only dismisses it; 1 once play can go
     * ahead.
     */
    int ponInicio;
    int botonComenzar;
    String etiquetaComenzar;
    /**
     * State that actualizaInformacion last reported, so the report runs once per change of
     * modoPantalla rather than on every frame.
     */
    int modoXogoAntiguo;
    boolean haiAvaliacion;
    int tempoXogo;
    /**
     * Seconds since midnight at which the countdown started. Each time bonus moves it forward.
     */
    int horaInicio;

    /**
     * Releases the pictures and clips at the end of a game and resets horaInicio. Afterwards sons
     * holds only nulls, so this must come after the last use of a clip; the end states call it
     * only after stopping the animator.
     */
    public void limpaImaxes()
    {
        horaInicio = dameSegundos();
        Ima01 = null;
        Ima02 = null;
        Ima03 = null;
        Ima04 = null;
        sons[0] = null;
        sons[1] = null;
        sons[2] = null;
        sons[3] = null;
        sons[4] = null;
        System.gc();
        System.runFinalization();
    }

    /**
     * Builds the game when the applet loads. Parameters come first, because the size, colours and
     * lists they set are used by every later step. Then come the mouse panel, the back buffer, the
     * first round and finally the page hooks.
     */
    public void init()
    {
        horaInicio = dameSegundos();
        Vector imaxes = new Vector(4);
        imaxes = null;
        // Inside init a local variable named sons hides the field, which is why the clip array is
        // reached as this.sons below.
        Vector sons = new Vector(4);
        sons = null;
        System.gc();
        System.runFinalization();
        // Every list has five slots, one per round. Palabra entries start empty, so rounds the
        // file does not fill are skipped, and alternatives start as "&", so slots the file does
        // not fill stay hidden.
        Palabra = new String[5];
        Alternativa1 = new String[5];
        Alternativa2 = new String[5];
        Alternativa3 = new String[5];
        nomeArquivosSon = new String[5];
        nomeImaV = new String[5];
        nomeImaF1 = new String[5];
        nomeImaF2 = new String[5];
        nomeImaF3 = new String[5];
        Opcion = new String[4];
        this.sons = new AudioClip[5];
        Opcion[0] = "Opcion 0";
        Opcion[1] = "Opcion 1";
        Opcion[2] = "Opcion 2";
        Opcion[3] = "Opcion 3";
        nomeArquivosSon[0] = "-";
        nomeArquivosSon[1] = "-";
        nomeArquivosSon[2] = "-";
        nomeArquivosSon[3] = "-";
        nomeArquivosSon[4] = "-";
        Palabra[0] = "";
        Palabra[1] = "";
        Palabra[2] = "";
        Palabra[3] = "";
        Palabra[4] = "";
        Alternativa1[0] = "&";
        Alternativa2[0] = "&";
        Alternativa3[0] = "&";
        Alternativa1[1] = "&";
        Alternativa2[1] = "&";
        Alternativa3[1] = "&";
        Alternativa1[2] = "&";
        Alternativa2[2] = "&";
        Alternativa3[2] = "&";
        Alternativa1[3] = "&";
        Alternativa2[3] = "&";
        Alternativa3[3] = "&";
        Alternativa1[4] = "&";
        Alternativa2[4] = "&";
        Alternativa3[4] = "&";
        Etempo = "ff";
        Eintentos = "ee";
        Eacertos = "rrr";
        // Must run before resize and createImage, which use the size it reads.
        cargaParametros();
        resize(anchoPantalla, altoPantalla);
        Base = new JPanel();
        // Uses a null layout with explicit bounds. The panel covers the whole applet, so every
        // click and move reaches pulsaRato and moveRato in applet coordinates, matching the
        // rectangles used for drawing.
        Base.setLayout(null);
        Base.setBackground(new Color(255, 255, 255));
        Base.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
        Base.setForeground(new Color(0, 0, 0));
        Base.setFont(new Font("Arial", 0, 10));
        Base.setOpaque(false);
        Base.addMouseListener(new MouseAdapter() {

            public void mousePressed(MouseEvent e)
            {
                pulsaRato(e);
            }

        });
        Base.addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseMoved(MouseEvent evt)
            {
                moveRato(evt);
            }

        });
        Base.setBounds(0, 0, anchoPantalla, altoPantalla);
        offImage = createImage(anchoPantalla, altoPantalla);
        imaxes = new Vector(4);
        Ima01 = null;
        Ima02 = null;
        Ima03 = null;
        Ima04 = null;
        sons = new Vector(4);
        sons = null;
        // Blank 100-pixel placeholders until Sortea loads the round's pictures.
        Ima01 = createImage(100, 100);
        Ima02 = createImage(100, 100);
        Ima03 = createImage(100, 100);
        Ima04 = createImage(100, 100);
        System.gc();
        System.runFinalization();
        getContentPane().add(Base);
        getContentPane().setLayout(null);
        // Sets up the first round. When every Palabra is empty it moves straight to the success
        // state instead.
        Sortea();
        delay = 100;
        // Announces the start by calling the page's iniciaActividade function.
        if(haiAvaliacion)
        {
            JSObject win = JSObject.getWindow(this);
            win.eval("iniciaActividade()");
        }
        // Restores or resets the SCORM record. A lesson already completed or failed can open
        // straight at its end state with the stored score when the matching FacerSi flag is off.
        // Otherwise the score is set to 0, and a lesson with any other status is marked incomplete
        // with a blank location.
        if(ActScorm)
        {
            JSObject win = JSObject.getWindow(this);
            // cmi.core.exit is cleared on every launch, before the status is read.
            fun = "\"cmi.core.exit\", \"\"";
            win.eval("doLMSSetValue(" + fun + ")");
            if(win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed"))
            {
                if(!facerSiFeitaScorm)
                {
                    fun = "\"cmi.core.score.raw\"";
                    puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                    // retardo 1 with state 2 shows the success message for a single frame and then
                    // runs the end steps. The sound is skipped, because retardo never equals
                    // esperaMensaxe unless TempoMensa is 1.
                    retardo = 1;
                    modoPantalla = 2;
                } else
                {
                    puntuacionTotal = 0.0D;
                    fun = "\"cmi.core.score.raw\", 0";
                    win.eval("doLMSSetValue(" + fun + ")");
                }
            } else
            if(win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed"))
            {
                // The location value time is what state 3 writes. It tells a timeout apart from
                // running out of attempts, which writes attempted.
                if(win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time"))
                {
                    if(!facerSiErroScorm)
                    {
                        fun = "\"cmi.core.score.raw\"";
                        puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                        retardo = 1;
                        // The final timeout state replays its end steps after one frame, the same
                        // way as the success case above.
                        modoPantalla = 3;
                    } else
                    {
                        puntuacionTotal = 0.0D;
                        fun = "\"cmi.core.score.raw\", 0";
                        win.eval("doLMSSetValue(" + fun + ")");
                    }
                } else
                if(!facerSiErroScorm)
                {
                    fun = "\"cmi.core.score.raw\"";
                    puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                    // 999 exceeds any smaller maxIntentos, so with rematarIntentos 1 state 1 takes
                    // its attempts-exhausted branch. retardo 1 skips its sound and ends on the first
                    // frame.
                    intentos = 999;
                    retardo = 1;
                    modoPantalla = 1;
                } else
                {
                    puntuacionTotal = 0.0D;
                    fun = "\"cmi.core.score.raw\", 0";
                    win.eval("doLMSSetValue(" + fun + ")");
                }
            } else
            {
                // Any other status is treated as a fresh start: location blank, status incomplete,
                // score 0.
                fun = "\"cmi.core.lesson_location\", \" \"";
                win.eval("doLMSSetValue(" + fun + ")");
                fun = "\"cmi.core.lesson_status\", \"incomplete\"";
                win.eval("doLMSSetValue(" + fun + ")");
                puntuacionTotal = 0.0D;
                fun = "\"cmi.core.score.raw\", 0";
                win.eval("doLMSSetValue(" + fun + ")");
            }
        }
    }

    /**
     * Reads parametros.cfg twice from the location of the class: once to take the charset from the
     * first line, then again, decoded with that charset, to match each line by the key at its
     * start. Values start at column 26. Single-character settings read charAt(26); numbers and
     * messages use the text from column 26 up to, but not including, the line's final character.
     * Lines with unknown keys are ignored, and a later line with the same key overwrites an
     * earlier one. Only IOException is caught, so a number that does not parse or a line shorter
     * than its read positions throws out of init.
     */
    public void cargaParametros()
    {
        int fin = 0;
        int i = 0;
        // shared by the third alternative list and the word list; each list starts it at 0
        int indiceLista = 0;
        int separador = 0;
        String nomeArquivo = "";
        String charset = "";
        try
        {
            // The first line is read with the platform default charset; the charset name is the
            // trimmed text from column 8 onward.
            InputStream is = (ArdoraSons01.class).getResourceAsStream("parametros.cfg");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String charsetLine = reader.readLine();
            charset = charsetLine.substring(8, charsetLine.length()).toString().trim();
        }
        catch(IOException e)
        {
            System.out.print(e + "Erro Cargando Charset");
        }
        try
        {
            InputStream is = (ArdoraSons01.class).getResourceAsStream("parametros.cfg");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
            String line = "";
            // each value starts at column 26; list entries end with '#', lists end with '}'
            while((line = reader.readLine()) != null)
            {
                line.trim();
                if(line.startsWith("AutoAvaliacion "))
                {
                    if(line.charAt(26) == '0')
                        haiAvaliacion = false;
                    if(line.charAt(26) == '1')
                        haiAvaliacion = true;
                }
                // Each entry is copied character by character into slot i until '#', and a '}'
                // where an entry would start ends the list. Example: a value of a.wav#b.wav#}
                // stores a.wav in slot 0 and b.wav in slot 1.
                if(line.startsWith("listaArquivosS "))
                {
                    fin = 125;
                    separador = 35;
                    int i1 = 0;
                    i1 = 26;
                    do
                    {
                        if(line.charAt(i1) == fin)
                            break;
                        nomeArquivo = "";
                        do
                        {
                            if(line.charAt(i1) == separador)
                                break;
                            nomeArquivo += line.charAt(i1);
                            i1++;
                        } while(true);
                        nomeArquivosSon[i] = nomeArquivo;
                        nomeArquivo = "";
                        i++;
                        i1++;
                    } while(true);
                }
                i = 0;
                // The three picture lists that follow use the same format. Slot n of nomeImaV is
                // the right picture for round n, and nomeImaF1 to nomeImaF3 hold the pictures that
                // pair with Alternativa1 to Alternativa3.
                if(line.startsWith("listaImaV "))
                {
                    fin = 125;
                    separador = 35;
                    int i1 = 0;
                    i1 = 26;
                    do
                    {
                        if(line.charAt(i1) == fin)
                            break;
                        nomeArquivo = "";
                        do
                        {
                            if(line.charAt(i1) == separador)
                                break;
                            nomeArquivo += line.charAt(i1);
                            i1++;
                        } while(true);
                        nomeImaV[i] = nomeArquivo;
                        nomeArquivo = "";
                        i++;
                        i1++;
                    } while(true);
                }
                i = 0;
                if(line.startsWith("listaImaF1 "))
                {
                    fin = 125;
                    separador = 35;
                    int i1 = 0;
                    i1 = 26;
                    do
                    {
                        if(line.charAt(i1) == fin)
                            break;
                        nomeArquivo = "";
                        do
                        {
                            if(line.charAt(i1) == separador)
                                break;
                            nomeArquivo += line.charAt(i1);
                            i1++;
                        } while(true);
                        nomeImaF1[i] = nomeArquivo;
                        nomeArquivo = "";
                        i++;
                        i1++;
                    } while(true);
                }
                i = 0;
                if(line.startsWith("listaImaF2 "))
                {
                    fin = 125;
                    separador = 35;
                    int i1 = 0;
                    i1 = 26;
                    do
                    {
                        if(line.charAt(i1) == fin)
                            break;
                        nomeArquivo = "";
                        do
                        {
                            if(line.charAt(i1) == separador)
                                break;
                            nomeArquivo += line.charAt(i1);
                            i1++;
                        } while(true);
                        nomeImaF2[i] = nomeArquivo;
                        nomeArquivo = "";
                        i++;
                        i1++;
                    } while(true);
                }
                i = 0;
                if(line.startsWith("listaImaF3 "))
                {
                    fin = 125;
                    separador = 35;
                    int i1 = 0;
                    i1 = 26;
                    do
                    {
                        if(line.charAt(i1) == fin)
                            break;
                        nomeArquivo = "";
                        do
                        {
                            if(line.charAt(i1) == separador)
                                break;
                            nomeArquivo += line.charAt(i1);
                            i1++;
                        } while(true);
                        nomeImaF3[i] = nomeArquivo;
                        nomeArquivo = "";
                        i++;
                        i1++;
                    } while(true);
                }
                i = 0;
                if(line.startsWith("chivata "))
                {
                    // skip three '}'-terminated groups, then read the three alternative lists
                    int i1 = 0;
                    fin = 125;
                    separador = 35;
                    nomeArquivo = "";
                    i1 = 26;
                    do
                    {
                        if(line.charAt(i1) == fin)
                            break;
                        i1++;
                    } while(true);
                    int i2;
                    // i1 stops on the first '}', i2 on the second and i3 on the third. The i3++
                    // below moves to the first character of the fourth group, which holds
                    // Alternativa1.
                    for(i2 = i1 + 1; line.charAt(i2) != fin; i2++);
                    int i3;
                    for(i3 = i2 + 1; line.charAt(i3) != fin; i3++);
                    i3++;
                    i1 = 0;
                    nomeArquivo = "";
                    do
                    {
                        if(line.charAt(i3) == fin)
                            break;
                        do
                        {
                            if(line.charAt(i3) == separador)
                                break;
                            nomeArquivo += line.charAt(i3);
                            i3++;
                        } while(true);
                        // An empty entry between two '#' leaves nomeArquivo as the "" it was reset
                        // to, so nothing is stored and that slot keeps its "&" default.
                        if(nomeArquivo != "")
                        {
                            Alternativa1[i1] = nomeArquivo;
                            nomeArquivo = "";
                        }
                        i1++;
                        i3++;
                    } while(true);
                    // Skips the fifth group. The i2++ below lands on the sixth group, which holds
                    // Alternativa2.
                    for(i2 = i3 + 1; line.charAt(i2) != fin; i2++);
                    i1 = 0;
                    i2++;
                    nomeArquivo = "";
                    do
                    {
                        if(line.charAt(i2) == fin)
                            break;
                        do
                        {
                            if(line.charAt(i2) == separador)
                                break;
                            nomeArquivo += line.charAt(i2);
                            i2++;
                        } while(true);
                        if(nomeArquivo != "")
                        {
                            Alternativa2[i1] = nomeArquivo;
                            nomeArquivo = "";
                        }
                        // As in the first list, the index advances even for an empty entry, and
                        // that slot keeps its "&" default.
                        i1++;
                        i2++;
                    } while(true);
                    int i4;
                    // Skips the seventh group. The eighth group, read next, holds Alternativa3.
                    for(i4 = i2 + 1; line.charAt(i4) != fin; i4++);
                    indiceLista = 0;
                    i4++;
                    nomeArquivo = "";
                    do
                    {
                        if(line.charAt(i4) == fin)
                            break;
                        do
                        {
                            if(line.charAt(i4) == separador)
                                break;
                            nomeArquivo += line.charAt(i4);
                            i4++;
                        } while(true);
                        if(nomeArquivo != "")
                        {
                            Alternativa3[indiceLista] = nomeArquivo;
                            nomeArquivo = "";
                        }
                        indiceLista++;
                        i4++;
                    } while(true);
                    i4++;
                }
                if(line.startsWith("Lista "))
                {
                    // Right answers by round. An empty entry leaves its round empty, and Sortea
                    // then skips that round.
                    indiceLista = 0;
                    fin = 125;
                    separador = 35;
                    nomeArquivo = "";
                    int i1 = 0;
                    i1 = 26;
                    do
                    {
                        if(line.charAt(i1) == fin)
                            break;
                        do
                        {
                            if(line.charAt(i1) == separador)
                                break;
                            nomeArquivo += line.charAt(i1);
                            i1++;
                        } while(true);
                        if(nomeArquivo != "")
                        {
                            Palabra[indiceLista] = nomeArquivo;
                            nomeArquivo = "";
                        }
                        indiceLista++;
                        i1++;
                    } while(true);
                }
                if(line.startsWith("LSonSolu "))
                {
                    // Any character other than '0', '1' or '2' keeps the previous modoXogo, which
                    // is 500 by default.
                    if(line.charAt(26) == '0')
                        modoXogo = 0;
                    if(line.charAt(26) == '1')
                        modoXogo = 1;
                    if(line.charAt(26) == '2')
                        modoXogo = 2;
                }
                if(line.startsWith("FondoR "))
                    fondoR = Integer.parseInt(line.substring(26, line.length() - 1));
                if(line.startsWith("FondoG "))
                    fondoG = Integer.parseInt(line.substring(26, line.length() - 1));
                if(line.startsWith("FondoB "))
                    fondoB = Integer.parseInt(line.substring(26, line.length() - 1));
                if(line.startsWith("SeleccionR "))
                    seleccionR = Integer.parseInt(line.substring(26, line.length() - 1));
                if(line.startsWith("SeleccionG "))
                    seleccionG = Integer.parseInt(line.substring(26, line.length() - 1));
                if(line.startsWith("SeleccionB "))
                    seleccionB = Integer.parseInt(line.substring(26, line.length() - 1));
                if(line.startsWith("BotonR "))
                    botonR = Integer.parseInt(line.substring(26, line.length() - 1));
                if(line.startsWith("BotonG "))
                    botonG = Integer.parseInt(line.substring(26, line.length() - 1));
                if(line.startsWith("BotonB "))
                    botonB = Integer.parseInt(line.substring(26, line.length() - 1));
                if(line.startsWith("FonteR "))
                    fonteR = Integer.parseInt(line.substring(26, line.length() - 1));
                if(line.startsWith("FonteG "))
                    fonteG = Integer.parseInt(line.substring(26, line.length() - 1));
                if(line.startsWith("FonteB "))
                    fonteB = Integer.parseInt(line.substring(26, line.length() - 1));
                if(line.startsWith("tamaAct "))
                    tamaFonteAct = 10 + 2 * Integer.parseInt(line.substring(26, 27));
                if(line.startsWith("tamaMensaxe "))
                    tamaFonteMen = 10 + 2 * Integer.parseInt(line.substring(26, 27));
                if(line.startsWith("CheckScorm "))
                {
                    ActScorm = false;
                    // Any character other than '1' leaves SCORM off.
                    if(line.charAt(26) == '1')
                        ActScorm = true;
                }
                if(line.startsWith("FacerSiFeita "))
                {
                    // The flag is inverted: '1' turns it off, and any other character leaves it
                    // on. SCORMBen_ptos and SCORMMal_ptos below follow the same rule.
                    facerSiFeitaScorm = true;
                    if(line.charAt(26) == '1')
                        facerSiFeitaScorm = false;
                }
                if(line.startsWith("SumaPun "))
                    sumaScorm = Double.parseDouble(line.substring(26, line.length() - 1));
                if(line.startsWith("QuitaPun "))
                    quitaScorm = Double.parseDouble(line.substring(26, line.length() - 1));
                if(line.startsWith("FacerSiErro "))
                {
                    facerSiErroScorm = true;
                    if(line.charAt(26) == '1')
                        facerSiErroScorm = false;
                }
                if(line.startsWith("SCORMBen_ptos "))
                {
                    benPtosScorm = true;
                    if(line.charAt(26) == '1')
                        benPtosScorm = false;
                }
                if(line.startsWith("SCORMB_puntuacion "))
                    benPuntuaScorm = Double.parseDouble(line.substring(26, line.length() - 1));
                if(line.startsWith("SCORMMal_ptos "))
                {
                    malPtosScorm = true;
                    if(line.charAt(26) == '1')
                        malPtosScorm = false;
                }
                // Message texts for the end states. If one is empty, its state plays its sound and
                // acts in that same frame without drawing a message.
                if(line.startsWith("MensaxeFelicitacion "))
                    Ecorrecto = line.substring(26, line.length() - 1);
                if(line.startsWith("MensaxeTempo "))
                    EtempoKO = line.substring(26, line.length() - 1);
                if(line.startsWith("MensaxeIntentos "))
                    EintentosMen = line.substring(26, line.length() - 1);
                if(line.startsWith("MErro_1 "))
                    Merro1 = line.substring(26, line.length() - 1);
                // Link or script keyword that lanzaURL opens when a state's countdown ends. An
                // empty value opens nothing.
                if(line.startsWith("URLFelicitacion "))
                    urlFelicitacion = line.substring(26, line.length() - 1);
                if(line.startsWith("URLTempo "))
                    urlTempo = line.substring(26, line.length() - 1);
                if(line.startsWith("URLErro "))
                    urlErro = line.substring(26, line.length() - 1);
                if(line.startsWith("URLIntentos "))
                    urlIntentos = line.substring(26, line.length() - 1);
                if(line.startsWith("ComboFelicitacion "))
                {
                    destinoFelicitacion = 0;
                    if(line.charAt(26) == '1')
                        destinoFelicitacion = 1;
                    if(line.charAt(26) == '2')
                        destinoFelicitacion = 2;
                }
                if(line.startsWith("ComboTempo "))
                {
                    destinoTempo = 0;
                    if(line.charAt(26) == '1')
                        destinoTempo = 1;
                    if(line.charAt(26) == '2')
                        destinoTempo = 2;
                }
                if(line.startsWith("ComboErro "))
                {
                    destinoErro = 0;
                    if(line.charAt(26) == '1')
                        destinoErro = 1;
                    if(line.charAt(26) == '2')
                        destinoErro = 2;
                }
                if(line.startsWith("ComboIntentos "))
                {
                    destinoIntentos = 0;
                    if(line.charAt(26) == '1')
                        destinoIntentos = 1;
                    if(line.charAt(26) == '2')
                        destinoIntentos = 2;
                }
                if(line.startsWith("Epalabras "))
                    Epalabras = line.substring(26, line.length() - 1);
                if(line.startsWith("Edefinicions "))
                    Edefinicions = line.substring(26, line.length() - 1);
                if(line.startsWith("Etempo "))
                    Etempo = line.substring(26, line.length() - 1);
                if(line.startsWith("Eacertos "))
                    Eacertos = line.substring(26, line.length() - 1);
                if(line.startsWith("PanelTempo2 "))
                {
                    // PanelTempo2 and PanelOpcionTempo both set modoTempo, so whichever of the two
                    // lines comes later in the file decides it.
                    if(line.charAt(26) == '0')
                        modoTempo = 0;
                    if(line.charAt(26) == '1')
                        modoTempo = 1;
                }
                // Only '0' and '1' change controloTempo. Its final value decides the start overlay
                // at the end of this method.
                if(line.startsWith("PanelTempo ") && line.charAt(26) == '1')
                    controloTempo = true;
                if(line.startsWith("PanelTempo ") && line.charAt(26) == '0')
                    controloTempo = false;
                if(line.startsWith("SopaMetodo "))
                {
                    if(line.charAt(26) == '0')
                        tipoXogo = 0;
                    if(line.charAt(26) == '1')
                        tipoXogo = 1;
                    if(line.charAt(26) == '2')
                        tipoXogo = 2;
                }
                // Keeps the rest of the line including its last character, unlike the other
                // messages.
                if(line.startsWith("Resumo "))
                    Eresumo = line.substring(26, line.length());
                if(line.startsWith("PanelIntentosRematar "))
                {
                    if(line.charAt(26) == '1')
                        rematarIntentos = 1;
                    if(line.charAt(26) == '0')
                        rematarIntentos = 0;
                }
                if(line.startsWith("TempoInicial "))
                {
                    // The same number of seconds seeds tempo, tempoInicial and tempoXogo.
                    tempo = Integer.parseInt(line.substring(26, line.length() - 1));
                    tempoInicial = tempo;
                    tempoXogo = tempo;
                }
                if(line.startsWith("TempoBonificacion "))
                    bonificacion = Integer.parseInt(line.substring(26, line.length() - 1));
                if(line.startsWith("PanelIntentos "))
                {
                    if(line.charAt(26) == '1')
                        modoIntentos = 1;
                    if(line.charAt(26) == '0')
                        modoIntentos = 0;
                }
                if(line.startsWith("PanelResumo "))
                {
                    if(line.charAt(26) == '1')
                        porResumo = true;
                    if(line.charAt(26) == '0')
                        porResumo = false;
                }
                if(line.startsWith("Eintentos "))
                    Eintentos = line.substring(26, line.length() - 1);
                if(line.startsWith("PanelOpcionTempo "))
                {
                    if(line.charAt(26) == '0')
                        modoTempo = 0;
                    if(line.charAt(26) == '1')
                        modoTempo = 1;
                    if(line.charAt(26) == '2')
                        modoTempo = 2;
                }
                if(line.startsWith("Completa1Metodo "))
                {
                    if(line.charAt(26) == '0')
                        ModoSolucion = 0;
                    if(line.charAt(26) == '1')
                        ModoSolucion = 1;
                }
                if(line.startsWith("SimeSol "))
                {
                    if(line.charAt(26) == '0')
                        sistemaSolucion = 0;
                    if(line.charAt(26) == '1')
                        sistemaSolucion = 1;
                }
                if(line.startsWith("maxIntentos "))
                    maxIntentos = Integer.parseInt(line.substring(26, line.length() - 1));
                // PantaX and PantaY set the applet size, the back buffer and the message layout,
                // so the file is expected to contain both.
                if(line.startsWith("PantaX "))
                    anchoPantalla = Integer.parseInt(line.substring(26, line.length() - 1));
                if(line.startsWith("PantaY "))
                    altoPantalla = Integer.parseInt(line.substring(26, line.length() - 1));
                // Sound file names are trimmed. An empty name makes lanzaSon play nothing.
                if(line.startsWith("limpaFelAudio "))
                    felicitacionAudio = line.substring(26, line.length() - 1).trim();
                if(line.startsWith("limpaTemAudio "))
                    tempoAudio = line.substring(26, line.length() - 1).trim();
                if(line.startsWith("limpaIntAudio "))
                    intentosAudio = line.substring(26, line.length() - 1).trim();
                if(line.startsWith("limpaErrAudio "))
                    erroAudio = line.substring(26, line.length() - 1).trim();
                if(line.startsWith("TempoMensa "))
                    espera = Integer.parseInt(line.substring(26, line.length() - 1));
                i = 0;
                if(line.startsWith("EComenzar "))
                {
                    if(line.charAt(26) == '1')
                        botonComenzar = 1;
                    if(line.charAt(26) == '0')
                        botonComenzar = 0;
                }
                if(line.startsWith("EtiquetaComenzar "))
                    etiquetaComenzar = line.substring(26, line.length() - 1);
            }

        }
        catch(IOException e)
        {
            System.out.print(e + "Erro en carga de parmetros");
        }
        // esperaMensaxe takes espera once the file is read, TempoMensa included, so the
        // end-of-state sounds start on the first frame of each message countdown.
        esperaMensaxe = espera;
        colorFondo = new Color(fondoR, fondoG, fondoB);
        colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
        colorBoton = new Color(botonR, botonG, botonB);
        colorFonte = new Color(fonteR, fonteG, fonteB);
        // With the timer on and EComenzar '1', ponInicio 0 keeps modoPantalla at 500 behind the
        // start overlay until the first click. In every other case play starts at once in state 0.
        if(controloTempo)
            if(botonComenzar == 0)
            {
                ponInicio = 1;
                modoPantalla = 0;
            } else
            {
                ponInicio = 0;
            }
        else
        {
            ponInicio = 1;
            modoPantalla = 0;
        }
    }

    /**
     * Moves to the next round. It skips rounds whose Palabra is empty, loads that round's clip,
     * puts the right text in Opcion[correcto] and the three alternatives in the other slots, and
     * loads the pictures so the right one sits in the same slot. When no round is left, it starts
     * the success state with a full message countdown. It always ends by incrementing
     * indicePalabra, so afterwards the round in play is indicePalabra - 1.
     */
    public void Sortea()
    {
        // Drawn before the check for a remaining round. Math.random() * 4 truncates to 0, 1, 2 or
        // 3 with equal chance.
        correcto = (int)(Math.random() * 4D);
        if(indicePalabra < 5)
        {
            // Example: for Palabra {"a", "", "c", "", ""} with indicePalabra 1, the loop stops at
            // 2. Later calls skip 3 and 4 in the same way and then end the game.
            do
            {
                if(indicePalabra >= 5)
                    break;
                if(Palabra[indicePalabra].compareToIgnoreCase("") != 0)
                    break;
                indicePalabra++;
            } while(true);
        }
        if(indicePalabra < 5)
        {
            if(Palabra[indicePalabra].compareToIgnoreCase("") != 0)
            {
                if(indicePalabra == 0)
                {
                    // The clip is located through the class loader, so the names in listaArquivosS
                    // are paths among the applet's own resources.
                    java.net.URL url = getClass().getClassLoader().getResource(nomeArquivosSon[0]);
                    sons[0] = getAudioClip(url, nomeArquivosSon[0]);
                }
                if(indicePalabra == 1)
                {
                    java.net.URL url = getClass().getClassLoader().getResource(nomeArquivosSon[1]);
                    sons[1] = getAudioClip(url, nomeArquivosSon[1]);
                }
                if(indicePalabra == 2)
                {
                    java.net.URL url = getClass().getClassLoader().getResource(nomeArquivosSon[2]);
                    sons[2] = getAudioClip(url, nomeArquivosSon[2]);
                }
                if(indicePalabra == 3)
                {
                    java.net.URL url = getClass().getClassLoader().getResource(nomeArquivosSon[3]);
                    sons[3] = getAudioClip(url, nomeArquivosSon[3]);
                }
                if(indicePalabra == 4)
                {
                    java.net.URL url = getClass().getClassLoader().getResource(nomeArquivosSon[4]);
                    sons[4] = getAudioClip(url, nomeArquivosSon[4]);
                }
                // The right text takes the drawn slot before the branches below fill the other
                // three.
                Opcion[correcto] = Palabra[indicePalabra];
                // For correcto 0 the right picture takes Ima01. In all four layouts nomeImaF1,
                // nomeImaF2 and nomeImaF3 go to the slots that receive Alternativa1, Alternativa2
                // and Alternativa3, so a slot hidden by "&" also hides its picture.
                if(correcto == 0)
                {
                    Ima01 = getImage(getClass().getClassLoader().getResource(nomeImaV[indicePalabra]), nomeImaV[indicePalabra]);
                    Ima02 = getImage(getClass().getClassLoader().getResource(nomeImaF1[indicePalabra]), nomeImaF1[indicePalabra]);
                    Ima03 = getImage(getClass().getClassLoader().getResource(nomeImaF2[indicePalabra]), nomeImaF2[indicePalabra]);
                    Ima04 = getImage(getClass().getClassLoader().getResource(nomeImaF3[indicePalabra]), nomeImaF3[indicePalabra]);
                    Opcion[1] = Alternativa1[indicePalabra];
                    Opcion[2] = Alternativa2[indicePalabra];
                    Opcion[3] = Alternativa3[indicePalabra];
                }
                if(correcto == 1)
                {
                    Ima02 = getImage(getClass().getClassLoader().getResource(nomeImaV[indicePalabra]), nomeImaV[indicePalabra]);
                    Ima01 = getImage(getClass().getClassLoader().getResource(nomeImaF3[indicePalabra]), nomeImaF3[indicePalabra]);
                    Ima03 = getImage(getClass().getClassLoader().getResource(nomeImaF2[indicePalabra]), nomeImaF2[indicePalabra]);
                    Ima04 = getImage(getClass().getClassLoader().getResource(nomeImaF1[indicePalabra]), nomeImaF1[indicePalabra]);
                    Opcion[3] = Alternativa1[indicePalabra];
                    Opcion[2] = Alternativa2[indicePalabra];
                    Opcion[0] = Alternativa3[indicePalabra];
                }
                if(correcto == 2)
                {
                    Ima01 = getImage(getClass().getClassLoader().getResource(nomeImaF1[indicePalabra]), nomeImaF1[indicePalabra]);
                    Ima02 = getImage(getClass().getClassLoader().getResource(nomeImaF2[indicePalabra]), nomeImaF2[indicePalabra]);
                    Ima03 = getImage(getClass().getClassLoader().getResource(nomeImaV[indicePalabra]), nomeImaV[indicePalabra]);
                    Ima04 = getImage(getClass().getClassLoader().getResource(nomeImaF3[indicePalabra]), nomeImaF3[indicePalabra]);
                    Opcion[0] = Alternativa1[indicePalabra];
                    Opcion[1] = Alternativa2[indicePalabra];
                    Opcion[3] = Alternativa3[indicePalabra];
                }
                if(correcto == 3)
                {
                    Ima01 = getImage(getClass().getClassLoader().getResource(nomeImaF1[indicePalabra]), nomeImaF1[indicePalabra]);
                    Ima02 = getImage(getClass().getClassLoader().getResource(nomeImaF3[indicePalabra]), nomeImaF3[indicePalabra]);
                    Ima03 = getImage(getClass().getClassLoader().getResource(nomeImaF2[indicePalabra]), nomeImaF2[indicePalabra]);
                    Ima04 = getImage(getClass().getClassLoader().getResource(nomeImaV[indicePalabra]), nomeImaV[indicePalabra]);
                    Opcion[0] = Alternativa1[indicePalabra];
                    Opcion[2] = Alternativa2[indicePalabra];
                    Opcion[1] = Alternativa3[indicePalabra];
                }
            }
        } else
        {
            // All five rounds are used up: the success state starts its countdown from espera.
            retardo = espera;
            modoPantalla = 2;
        }
        indicePalabra++;
    }

    /**
     * Clearing animator makes the loop in run exit at its next check.
     */
    public void stop()
    {
        animator = null;
    }

    public void start()
    {
        // A new thread is created on each start. An earlier thread still sleeping exits once it
        // sees animator has changed.
        animator = new Thread(this, "Ardora");
        animator.start();
    }

    public void run()
    {
        // Fixed-rate loop: tm advances by delay on every pass, so the sleep shrinks when a frame
        // runs late and drops to 0 while behind. This keeps the average at one repaint per delay
        // instead of letting the rate drift.
        long tm = System.currentTimeMillis();
        for(; Thread.currentThread() == animator; frame++)
        {
            repaint();
            try
            {
                tm += delay;
                Thread.sleep(Math.max(0L, tm - System.currentTimeMillis()));
            }
            catch(InterruptedException e)
            {
                break;
            }
        }

    }

    /**
     * Overridden so the component is not cleared first. The whole frame is drawn into offImage,
     * starting from a colorFondo fill, and copied to the screen in one drawImage.
     */
    public void update(Graphics g)
    {
        // A new Graphics is taken from the buffer on each call. It is kept in offGraphics because
        // paintFrame passes that field to pintaMensaxe in states 2, 3 and 4.
        offGraphics = offImage.getGraphics();
        offGraphics.setColor(colorFondo);
        offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
        paintFrame(offGraphics);
        g.drawImage(offImage, 0, 0, null);
    }

    public void paint(Graphics g)
    {
        update(g);
    }

    /**
     * Draws the four choice slots and the central question box; a slot whose Opcion is "&" is left
     * blank. Pictures are 100-pixel squares at (80,10), (440,10), (80,150) and (440,150), and
     * buttons are 250 by 30 at (10,110), (370,110), (10,250) and (370,250). moveRato and pulsaRato
     * repeat these rectangles in their hit tests, so the two must change together.
     */
    public void pintaPosibilidades(Graphics gra)
    {
        Font f = new Font("Arial", 0, 16);
        Font f2 = new Font("Arial", 0, 10);
        Font f3 = new Font("Arial", 0, 50);
        // Any modoXogo of 1 or more draws the pictures, which includes 2 and the constructor's
        // 500.
        if(modoXogo >= 1)
        {
            if(Opcion[0].compareToIgnoreCase("&") != 0)
                gra.drawImage(Ima01, 80, 10, this);
            if(Opcion[1].compareToIgnoreCase("&") != 0)
                gra.drawImage(Ima02, 440, 10, this);
            if(Opcion[2].compareToIgnoreCase("&") != 0)
                gra.drawImage(Ima03, 80, 150, this);
            if(Opcion[3].compareToIgnoreCase("&") != 0)
                gra.drawImage(Ima04, 440, 150, this);
        }
        if((modoXogo == 0) | (modoXogo == 2))
        {
            gra.setFont(f);
            if(Opcion[0].compareToIgnoreCase("&") != 0)
            {
                gra.setColor(colorBoton);
                gra.fill3DRect(10, 110, 250, 30, true);
                gra.setColor(colorFonte);
                gra.drawString(Opcion[0], 20, 130);
            }
            if(Opcion[1].compareToIgnoreCase("&") != 0)
            {
                gra.setColor(colorBoton);
                gra.fill3DRect(370, 110, 250, 30, true);
                gra.setColor(colorFonte);
                gra.drawString(Opcion[1], 380, 130);
            }
            if(Opcion[2].compareToIgnoreCase("&") != 0)
            {
                gra.setColor(colorBoton);
                gra.fill3DRect(10, 250, 250, 30, true);
                gra.setColor(colorFonte);
                gra.drawString(Opcion[2], 20, 270);
            }
            if(Opcion[3].compareToIgnoreCase("&") != 0)
            {
                gra.setColor(colorBoton);
                gra.fill3DRect(370, 250, 250, 30, true);
                gra.setColor(colorFonte);
                gra.drawString(Opcion[3], 380, 270);
            }
        }
        // The 70-pixel box at (280,160) is the target that replays the round's clip in pulsaRato.
        gra.setColor(colorSeleccion);
        gra.fill3DRect(280, 160, 70, 70, true);
        gra.setColor(colorBoton);
        gra.draw3DRect(285, 165, 60, 60, true);
        gra.setFont(f3);
        // The question mark is drawn twice: first in white, 2 pixels down and right, then in the
        // font colour on top, so it has a light shadow.
        gra.setColor(Color.white);
        gra.drawString("?", 302, 212);
        gra.setColor(colorFonte);
        gra.drawString("?", 300, 210);
    }

    /**
     * Called once per repaint with the back buffer. It reports the score, draws the start overlay
     * when needed, tells the page about any change of modoPantalla, and then draws and advances
     * the current state. Message states 1 to 4 lower retardo by one per frame: the sound plays on
     * the frame where retardo still equals esperaMensaxe, the message shows while it counts down,
     * and at 0 the state's link opens and the state moves on.
     */
    public void paintFrame(Graphics gContext)
    {
        // While ActScorm holds, the score is written on every frame, not only when it changes.
        if(ActScorm)
        {
            JSObject win = JSObject.getWindow(this);
            if(puntuacionTotal > -1D)
            {
                fun = "\"cmi.core.score.raw\",";
                fun += String.valueOf(puntuacionTotal);
                win.eval("doLMSSetValue(" + fun + ")");
            }
        }
        if(ponInicio == 0)
        {
            // Alpha values of 175 and 235 make the two overlay layers translucent over the
            // background fill.
            gContext.setColor(new Color(colorSeleccion.getRed(), colorSeleccion.getGreen(), colorSeleccion.getBlue(), 175));
            gContext.fill3DRect(0, 0, anchoPantalla, altoPantalla, true);
            gContext.setColor(new Color(colorBoton.getRed(), colorBoton.getGreen(), colorBoton.getBlue(), 235));
            gContext.fill3DRect(10, 10, anchoPantalla - 20, altoPantalla - 20, true);
            gContext.setColor(colorFonte);
            gContext.setFont(new Font("Arial", 0, tamaFonteMen - 2));
            gContext.drawString(etiquetaComenzar, anchoPantalla / 2 - gContext.getFontMetrics().stringWidth(etiquetaComenzar) / 2, altoPantalla / 2);
        }
        Font f3 = new Font("Arial", 0, 50);
        // Resets the info column before pintaTempo and pintaIntentos stack their boxes.
        profundidade = 0;
        if(modoPantalla != modoXogoAntiguo)
            actualizaInformacion();
        if(modoPantalla == 0)
        {
            if(controloTempo)
            {
                // pintaTempo runs before the new tempo is computed, so the arc shows the value
                // from the previous frame.
                pintaTempo(gContext);
                int segs;
                // dameSegundos wraps at midnight. A reading more than 12 hours (43200 s) before
                // horaInicio means the day has changed, so a full day (86400 s) is added. Example:
                // start 86000, now 100, so segs becomes 86500 and 500 seconds have passed.
                if((segs = dameSegundos()) < horaInicio - 43200)
                    segs += 86400;
                // Example: tempoXogo 60, horaInicio 1000 and now 1045 give tempo 15. A right click
                // with bonificacion 5 moves horaInicio to 1005, which gives tempo 20 at the same
                // moment.
                tempo = tempoXogo - (segs - horaInicio);
                if(tempo <= 0)
                    if(modoTempo == 0)
                    {
                        retardo = espera;
                        modoPantalla = 3;
                    } else
                    {
                        retardo = espera;
                        modoPantalla = 4;
                    }
            }
            pintaPosibilidades(gContext);
            pintaIntentos(gContext);
        } else
        if(modoPantalla == 1)
        {
            // Wrong-answer state. With rematarIntentos 1 it first checks whether the attempts are
            // used up.
            if(rematarIntentos == 1)
            {
                // Example: with maxIntentos 3, the game ends on the fourth wrong answer, when
                // intentos becomes 4.
                if(intentos > maxIntentos)
                {
                    if(ActScorm)
                    {
                        JSObject win = JSObject.getWindow(this);
                        if(!malPtosScorm)
                            puntuacionTotal = 0.0D;
                        fun = "\"cmi.core.lesson_status\", \"failed\"";
                        win.eval("doLMSSetValue(" + fun + ")");
                        if(puntuacionTotal > -1D)
                        {
                            fun = "\"cmi.core.score.raw\",";
                            fun += String.valueOf(puntuacionTotal);
                            win.eval("doLMSSetValue(" + fun + ")");
                        }
                        fun = "\"cmi.core.lesson_location\", \"attempted\"";
                        win.eval("doLMSSetValue(" + fun + ")");
                        // Cleared so that the per-frame score write at the top stops and the
                        // failure is reported only once.
                        ActScorm = false;
                    }
                    if(retardo == esperaMensaxe)
                        lanzaSon(intentosAudio);
                    if(EintentosMen.length() > 0)
                    {
                        pintaPosibilidades(gContext);
                        pintaIntentos(gContext);
                        pintaMensaxe(gContext, EintentosMen, colorSeleccion);
                        retardo--;
                    } else
                    {
                        retardo = 0;
                    }
                    if(retardo == 0)
                    {
                        lanzaURL(urlIntentos, destinoIntentos);
                        // animator.stop() halts the repaint thread, so later frames come only from
                        // paints the system requests. State 9 then draws nothing but the
                        // background.
                        animator.stop();
                        limpaImaxes();
                        modoPantalla = 9;
                    }
                } else
                {
                    // Attempts not yet used up: after the message, play goes back to state 0 with
                    // the same choices, because Sortea is not called.
                    if(retardo == esperaMensaxe)
                        lanzaSon(erroAudio);
                    if(Merro1.length() > 0)
                    {
                        pintaPosibilidades(gContext);
                        pintaIntentos(gContext);
                        pintaMensaxe(gContext, Merro1, colorSeleccion);
                        retardo--;
                    } else
                    {
                        retardo = 0;
                    }
                    if(retardo == 0)
                    {
                        lanzaURL(urlErro, destinoErro);
                        modoPantalla = 0;
                    }
                }
            } else
            {
                // Without an attempt limit, every wrong answer shows the message and then returns
                // to play.
                if(retardo == esperaMensaxe)
                    lanzaSon(erroAudio);
                if(Merro1.length() > 0)
                {
                    pintaPosibilidades(gContext);
                    pintaIntentos(gContext);
                    pintaMensaxe(gContext, Merro1, colorSeleccion);
                    retardo--;
                } else
                {
                    retardo = 0;
                }
                if(retardo == 0)
                {
                    lanzaURL(urlErro, destinoErro);
                    modoPantalla = 0;
                }
            }
        } else
        if(modoPantalla == 2)
        {
            // Success state, reached from Sortea after the last round or from init for a stored
            // completed lesson.
            if(ActScorm)
            {
                JSObject win = JSObject.getWindow(this);
                if(!benPtosScorm)
                    puntuacionTotal = benPuntuaScorm;
                fun = "\"cmi.core.lesson_status\", \"completed\"";
                win.eval("doLMSSetValue(" + fun + ")");
                if(puntuacionTotal > -1D)
                {
                    fun = "\"cmi.core.score.raw\",";
                    fun += String.valueOf(puntuacionTotal);
                    win.eval("doLMSSetValue(" + fun + ")");
                }
                ActScorm = false;
            }
            if(retardo == esperaMensaxe)
                lanzaSon(felicitacionAudio);
            if(Ecorrecto.length() > 0)
            {
                pintaPosibilidades(gContext);
                pintaIntentos(gContext);
                // The message goes to offGraphics, the same buffer gContext draws into.
                pintaMensaxe(offGraphics, Ecorrecto, colorBoton);
                retardo--;
            } else
            {
                // Unlike the other states, a negative retardo is left alone here. Once the end
                // steps set it to -1, they therefore never run again on later paints.
                if(retardo > 0)
                    retardo = 0;
            }
            if(retardo == 0)
            {
                lanzaURL(urlFelicitacion, destinoFelicitacion);
                if(porResumo)
                {
                    // tempoInicio changes from the construction timestamp into elapsed
                    // milliseconds, which pintaResumen shows in seconds.
                    tempoInicio = System.currentTimeMillis() - tempoInicio;
                    pintaResumen(gContext);
                }
                animator.stop();
                limpaImaxes();
                retardo = -1;
            }
        } else
        if(modoPantalla == 3)
        {
            // Final timeout: reports the lesson as failed with location time, which init reads
            // back on a later launch.
            if(ActScorm)
            {
                JSObject win = JSObject.getWindow(this);
                if(!malPtosScorm)
                    puntuacionTotal = 0.0D;
                fun = "\"cmi.core.lesson_status\", \"failed\"";
                win.eval("doLMSSetValue(" + fun + ")");
                if(puntuacionTotal > -1D)
                {
                    fun = "\"cmi.core.score.raw\",";
                    fun += String.valueOf(puntuacionTotal);
                    win.eval("doLMSSetValue(" + fun + ")");
                }
                fun = "\"cmi.core.lesson_location\", \"time\"";
                win.eval("doLMSSetValue(" + fun + ")");
                ActScorm = false;
            }
            if(retardo == esperaMensaxe)
                lanzaSon(tempoAudio);
            if(EtempoKO.length() > 0)
            {
                pintaPosibilidades(gContext);
                pintaIntentos(gContext);
                pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                retardo--;
            } else
            {
                retardo = 0;
            }
            if(retardo == 0)
            {
                lanzaURL(urlTempo, destinoTempo);
                modoPantalla = 9;
                animator.stop();
                limpaImaxes();
            }
        } else
        if(modoPantalla == 4)
        {
            // Timeout with restart: no SCORM report is made, and once the message ends the clock
            // starts over from tempoInicial while the same round stays in play.
            if(retardo == esperaMensaxe)
                lanzaSon(tempoAudio);
            if(EtempoKO.length() > 0)
            {
                pintaPosibilidades(gContext);
                pintaIntentos(gContext);
                pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
                retardo--;
            } else
            {
                retardo = 0;
            }
            if(retardo == 0)
            {
                lanzaURL(urlTempo, destinoTempo);
                modoPantalla = 0;
                tempo = tempoInicial;
                horaInicio = dameSegundos();
            }
        }
    }

    /**
     * Shows the hand cursor over the question box and over any visible slot of the active layout,
     * and the default cursor elsewhere. It runs in every state and only changes the cursor.
     */
    private void moveRato(MouseEvent evt)
    {
        int xRato = evt.getX();
        int yRato = evt.getY();
        if(xRato > 280 && xRato < 350 && yRato > 160 && yRato < 230)
            setCursor(CURSOR_HAND);
        else
        {
            if((modoXogo == 0) | (modoXogo == 2))
            {
                if(xRato > 10 && xRato < 260 && yRato > 110 && yRato < 140 && Opcion[0].compareToIgnoreCase("&") != 0)
                    setCursor(CURSOR_HAND);
                else
                if(xRato > 370 && xRato < 620 && yRato > 110 && yRato < 140 && Opcion[1].compareToIgnoreCase("&") != 0)
                    setCursor(CURSOR_HAND);
                else
                if(xRato > 10 && xRato < 260 && yRato > 250 && yRato < 280 && Opcion[2].compareToIgnoreCase("&") != 0)
                    setCursor(CURSOR_HAND);
                else
                if(xRato > 370 && xRato < 620 && yRato > 250 && yRato < 280 && Opcion[3].compareToIgnoreCase("&") != 0)
                    setCursor(CURSOR_HAND);
                else
                    setCursor(CURSOR_DEFAULT);
            }
            // Picture layout: the 100-pixel squares drawn by pintaPosibilidades.
            if(modoXogo == 1)
                if(xRato > 80 && xRato < 180 && yRato > 10 && yRato < 110 && Opcion[0].compareToIgnoreCase("&") != 0)
                    setCursor(CURSOR_HAND);
                else
                if(xRato > 440 && xRato < 540 && yRato > 10 && yRato < 110 && Opcion[1].compareToIgnoreCase("&") != 0)
                    setCursor(CURSOR_HAND);
                else
                if(xRato > 80 && xRato < 180 && yRato > 150 && yRato < 250 && Opcion[2].compareToIgnoreCase("&") != 0)
                    setCursor(CURSOR_HAND);
                else
                if(xRato > 440 && xRato < 540 && yRato > 150 && yRato < 250 && Opcion[3].compareToIgnoreCase("&") != 0)
                    setCursor(CURSOR_HAND);
                else
                    setCursor(CURSOR_DEFAULT);
        }
    }

    /**
     * Handles clicks. The first click only dismisses the start overlay, and after that clicks
     * count only in state 0, so message and end states ignore them. A click on the question box
     * replays the round's clip. A right answer adds sumaScorm, adds the time bonus, stops the clip
     * and calls Sortea; a wrong answer adds one to intentos, subtracts quitaScorm and enters state
     * 1 with a full countdown.
     */
    private void pulsaRato(MouseEvent evt)
    {
        int xRato = evt.getX();
        int yRato = evt.getY();
        if(ponInicio == 0)
        {
            ponInicio = 1;
            // Only the start state 500 is replaced, so a state set in init from a stored SCORM
            // record is kept.
            if(modoPantalla == 500)
                modoPantalla = 0;
            // Restarts the countdown from this click, so time spent on the overlay does not count.
            horaInicio = dameSegundos();
        } else
        if(modoPantalla == 0)
            if(xRato > 280 && xRato < 350 && yRato > 160 && yRato < 230)
            {
                setCursor(CURSOR_HAND);
                // indicePalabra - 1 is the round in play, because Sortea has already advanced the
                // index.
                sons[indicePalabra - 1].play();
            } else
            {
                if((modoXogo == 0) | (modoXogo == 2))
                    if(xRato > 10 && xRato < 260 && yRato > 110 && yRato < 140 && Opcion[0].compareToIgnoreCase("&") != 0)
                    {
                        setCursor(CURSOR_HAND);
                        if(correcto == 0)
                        {
                            acertos++;
                            puntuacionTotal += sumaScorm;
                            if(controloTempo)
                                horaInicio += bonificacion;
                            // Stops the current clip before Sortea moves the index on to the next
                            // round.
                            sons[indicePalabra - 1].stop();
                            Sortea();
                        } else
                        {
                            // A wrong answer keeps the same round. The message countdown starts
                            // from espera, and paintFrame decides in state 1 whether play resumes.
                            retardo = espera;
                            modoPantalla = 1;
                            intentos++;
                            puntuacionTotal -= quitaScorm;
                        }
                    } else
                    if(xRato > 370 && xRato < 620 && yRato > 110 && yRato < 140 && Opcion[1].compareToIgnoreCase("&") != 0)
                    {
                        setCursor(CURSOR_HAND);
                        if(correcto == 1)
                        {
                            acertos++;
                            puntuacionTotal += sumaScorm;
                            if(controloTempo)
                                horaInicio += bonificacion;
                            sons[indicePalabra - 1].stop();
                            Sortea();
                        } else
                        {
                            retardo = espera;
                            modoPantalla = 1;
                            intentos++;
                            puntuacionTotal -= quitaScorm;
                        }
                    } else
                    if(xRato > 10 && xRato < 260 && yRato > 250 && yRato < 280 && Opcion[2].compareToIgnoreCase("&") != 0)
                    {
                        setCursor(CURSOR_HAND);
                        if(correcto == 2)
                        {
                            acertos++;
                            puntuacionTotal += sumaScorm;
                            if(controloTempo)
                                horaInicio += bonificacion;
                            sons[indicePalabra - 1].stop();
                            Sortea();
                        } else
                        {
                            retardo = espera;
                            modoPantalla = 1;
                            intentos++;
                            puntuacionTotal -= quitaScorm;
                        }
                    } else
                    if(xRato > 370 && xRato < 620 && yRato > 250 && yRato < 280 && Opcion[3].compareToIgnoreCase("&") != 0)
                    {
                        setCursor(CURSOR_HAND);
                        if(correcto == 3)
                        {
                            acertos++;
                            puntuacionTotal += sumaScorm;
                            if(controloTempo)
                                horaInicio += bonificacion;
                            sons[indicePalabra - 1].stop();
                            Sortea();
                        } else
                        {
                            retardo = espera;
                            modoPantalla = 1;
                            intentos++;
                            puntuacionTotal -= quitaScorm;
                        }
                    } else
                    {
                        setCursor(CURSOR_DEFAULT);
                    }
                // Picture hit areas. In mode 2 the pictures are drawn, but clicks use the button
                // rectangles above.
                if(modoXogo == 1)
                    if(xRato > 80 && xRato < 180 && yRato > 10 && yRato < 110 && Opcion[0].compareToIgnoreCase("&") != 0)
                    {
                        setCursor(CURSOR_HAND);
                        if(correcto == 0)
                        {
                            acertos++;
                            puntuacionTotal += sumaScorm;
                            if(controloTempo)
                                horaInicio += bonificacion;
                            sons[indicePalabra - 1].stop();
                            Sortea();
                        } else
                        {
                            retardo = espera;
                            modoPantalla = 1;
                            intentos++;
                            puntuacionTotal -= quitaScorm;
                        }
                    } else
                    if(xRato > 440 && xRato < 540 && yRato > 10 && yRato < 110 && Opcion[1].compareToIgnoreCase("&") != 0)
                    {
                        setCursor(CURSOR_HAND);
                        if(correcto == 1)
                        {
                            acertos++;
                            puntuacionTotal += sumaScorm;
                            if(controloTempo)
                                horaInicio += bonificacion;
                            sons[indicePalabra - 1].stop();
                            Sortea();
                        } else
                        {
                            retardo = espera;
                            modoPantalla = 1;
                            intentos++;
                            puntuacionTotal -= quitaScorm;
                        }
                    } else
                    if(xRato > 80 && xRato < 180 && yRato > 150 && yRato < 250 && Opcion[2].compareToIgnoreCase("&") != 0)
                    {
                        setCursor(CURSOR_HAND);
                        if(correcto == 2)
                        {
                            acertos++;
                            puntuacionTotal += sumaScorm;
                            if(controloTempo)
                                horaInicio += bonificacion;
                            sons[indicePalabra - 1].stop();
                            Sortea();
                        } else
                        {
                            retardo = espera;
                            modoPantalla = 1;
                            intentos++;
                            puntuacionTotal -= quitaScorm;
                        }
                    } else
                    if(xRato > 440 && xRato < 540 && yRato > 150 && yRato < 250 && Opcion[3].compareToIgnoreCase("&") != 0)
                    {
                        setCursor(CURSOR_HAND);
                        if(correcto == 3)
                        {
                            acertos++;
                            puntuacionTotal += sumaScorm;
                            if(controloTempo)
                                horaInicio += bonificacion;
                            sons[indicePalabra - 1].stop();
                            Sortea();
                        } else
                        {
                            retardo = espera;
                            modoPantalla = 1;
                            intentos++;
                            puntuacionTotal -= quitaScorm;
                        }
                    } else
                    {
                        setCursor(CURSOR_DEFAULT);
                    }
            }
    }

    /**
     * Draws the clock box at the top of the info column: a black disc with a gradient-filled arc
     * whose angle is the share of time left out of 360 degrees. Example: tempo 15 of tempoInicial
     * 60 gives (15 * 360) / 60 = 90 degrees. The integer division needs tempoInicial above zero.
     */
    public void pintaTempo(Graphics g)
    {
        profundidade = 0;
        Graphics2D g2 = (Graphics2D)g;
        GradientPaint gp = new GradientPaint(marxeD + 40, 70F, Color.white, marxeD + 40, 0.0F, colorSeleccion);
        Font f2 = new Font("Arial", 0, 10);
        Font f3 = new Font("Helvetica", 0, 12);
        int porPint = (tempo * 360) / tempoInicial;
        g.setColor(Color.black);
        g.drawRect(marxeD, profundidade, 80, 90);
        g.setColor(colorBoton);
        g.fill3DRect(marxeD + 2, profundidade + 2, 76, 86, true);
        g.setColor(Color.black);
        g.fillOval(marxeD + 10, profundidade + 19, 60, 60);
        g2.setColor(Color.white);
        g2.drawArc(marxeD + 10, profundidade + 19, 60, 60, 0, 360);
        g2.setPaint(gp);
        g2.fillArc(marxeD + 14, profundidade + 23, 52, 52, 0, porPint);
        g.setColor(colorFonte);
        g.setFont(f2);
        g.drawString(Etempo, marxeD + 4, profundidade + 14);
        g.setFont(f3);
        // Leaves profundidade at 95, so pintaIntentos starts below the clock.
        profundidade += 95;
    }

    /**
     * When modoIntentos is 1, draws the attempts box and the hits box in the info column, below
     * the clock if one was drawn. Each box is 70 pixels high, and the second sits 75 pixels below
     * the first.
     */
    public void pintaIntentos(Graphics g)
    {
        Font f1 = new Font("Arial", 0, 15);
        Font f2 = new Font("Arial", 0, 10);
        Font f3 = new Font("Arial", 0, 32);
        // With the timer off no clock was drawn, so the boxes start at the top.
        if(!controloTempo)
            profundidade = 0;
        if(modoIntentos == 1)
        {
            g.setColor(Color.black);
            g.drawRect(marxeD, profundidade, 80, 70);
            g.setColor(colorBoton);
            g.fill3DRect(marxeD + 2, profundidade + 2, 76, 66, true);
            g.setColor(Color.white);
            g.drawLine(marxeD + 6, profundidade + 18, marxeD + 6 + 66, profundidade + 18);
            g.fill3DRect(marxeD + 6, profundidade + 22, 69, 43, true);
            g.setColor(colorFonte);
            g.setFont(f2);
            g.drawString(Eintentos, marxeD + 4, profundidade + 14);
            g.setFont(f3);
            g.setColor(new Color(0, 0, 0));
            g.drawString(String.valueOf(intentos), marxeD + 18, profundidade + 58);
            profundidade += 75;
            g.setColor(Color.black);
            g.drawRect(marxeD, profundidade, 80, 70);
            g.setColor(colorBoton);
            g.fill3DRect(marxeD + 2, profundidade + 2, 76, 66, true);
            g.setColor(Color.white);
            g.drawLine(marxeD + 6, profundidade + 18, marxeD + 6 + 66, profundidade + 18);
            g.fill3DRect(marxeD + 6, profundidade + 22, 69, 43, true);
            g.setColor(colorFonte);
            g.setFont(f2);
            g.drawString(Eacertos, marxeD + 4, profundidade + 14);
            g.setFont(f3);
            g.setColor(new Color(0, 0, 0));
            g.drawString(String.valueOf(acertos), marxeD + 18, profundidade + 58);
            profundidade += 95;
        }
    }

    /**
     * Draws texto in a framed box centred across the applet, starting 50 pixels above the middle,
     * in a font of tamaFonteMen points, with cor as the frame colour. Text narrower than
     * anchoPantalla - 50 gets a one-line box. Longer text is split at spaces into lines no wider
     * than (anchoPantalla - 50) - 20 pixels, each line tamaFonteAct + 10 pixels below the one
     * before.
     */
    public void pintaMensaxe(Graphics gra, String texto, Color cor)
    {
        int minX = 1000;
        char espazo = ' ';
        String palabra = "";
        int maxX = 0;
        int minY = altoPantalla / 2 - 50;
        String linea = "";
        String palabraActual = "";
        tamaFonteAct = tamaFonteMen;
        gra.setFont(new Font("Arial", 0, tamaFonteMen));
        // Example: with a 700-pixel applet and text 300 pixels wide, the box starts at x = 350 -
        // 150 - 10 = 190 and is 320 wide, with an inner box inset by 5 on each side.
        if(gra.getFontMetrics().stringWidth(texto) < anchoPantalla - 50)
        {
            gra.setColor(cor);
            maxX = anchoPantalla / 2 - gra.getFontMetrics().stringWidth(texto) / 2 - 10;
            gra.fillRect(maxX, altoPantalla / 2 - 50, gra.getFontMetrics().stringWidth(texto) + 20, tamaFonteAct + 20);
            gra.setColor(colorFonte);
            gra.drawRect(maxX, altoPantalla / 2 - 50, gra.getFontMetrics().stringWidth(texto) + 20, tamaFonteAct + 20);
            gra.setColor(colorFondo);
            gra.fillRect(maxX + 5, altoPantalla / 2 - 50 + 5, gra.getFontMetrics().stringWidth(texto) + 10, tamaFonteAct + 10);
            gra.setColor(colorFonte);
            gra.drawRect(maxX + 5, altoPantalla / 2 - 50 + 5, gra.getFontMetrics().stringWidth(texto) + 10, tamaFonteAct + 10);
            gra.drawString(texto, maxX + 5 + 8, altoPantalla / 2 - 50 + tamaFonteAct + 5 + 5);
            return;
        }
        // long message: measure the wrapped lines, then draw them inside a framed box
        int cursor = 0;
        gra.setColor(colorFonte);
        for(; cursor < texto.length(); cursor++)
        {
            palabra = "";
            do
            {
                if(cursor >= texto.length())
                    break;
                if(texto.charAt(cursor) == espazo)
                    break;
                palabra += texto.charAt(cursor);
                cursor++;
            } while(true);
            // Lines wrap at (anchoPantalla - 50) - 20 pixels, which is 630 for a 700-pixel applet.
            // minX and maxX come from the width of linea, which collects words only while they
            // still fit in one line.
            if(gra.getFontMetrics().stringWidth(linea) + gra.getFontMetrics().stringWidth(" ") + gra.getFontMetrics().stringWidth(palabra) > (anchoPantalla - 50) - 20)
            {
                if(anchoPantalla / 2 - gra.getFontMetrics().stringWidth(linea) / 2 - 10 < minX)
                    minX = anchoPantalla / 2 - gra.getFontMetrics().stringWidth(linea) / 2 - 10;
                if(gra.getFontMetrics().stringWidth(linea) + 20 > maxX)
                    maxX = gra.getFontMetrics().stringWidth(linea) + 20;
            } else
            {
                linea += " " + palabra;
            }
        }

        // First drawing pass. It finds the final height in minY, which the background fill below
        // needs; the text it draws is then covered by that fill.
        palabra = "";
        cursor = 0;
        gra.setColor(colorFonte);
        for(; cursor < texto.length(); cursor++)
        {
            palabraActual = "";
            do
            {
                if(cursor >= texto.length())
                    break;
                if(texto.charAt(cursor) == espazo)
                    break;
                palabraActual += texto.charAt(cursor);
                cursor++;
            } while(true);
            if(gra.getFontMetrics().stringWidth(palabra) + gra.getFontMetrics().stringWidth(" ") + gra.getFontMetrics().stringWidth(palabraActual) > (anchoPantalla - 50) - 20)
            {
                // A word that would overflow closes the current line: that line is drawn, and the
                // word starts the next one.
                minY += tamaFonteAct + 5 + 5;
                gra.setColor(colorFondo);
                gra.setColor(colorFonte);
                gra.drawString(palabra, minX + 5 + 5, minY);
                palabra = palabraActual;
            } else
            {
                palabra += " " + palabraActual;
            }
        }

        // The last line is never closed inside the loop, so it is drawn here.
        minY += tamaFonteAct + 5 + 5;
        gra.drawString(palabra, minX + 5 + 5, minY);
        minY += 5 + 5;
        gra.setColor(colorFondo);
        // Paints the box background over the first pass, using the measured width maxX and the
        // height down to minY.
        gra.fillRect(minX, altoPantalla / 2 - 50, maxX, minY - (altoPantalla / 2 - 50));
        // Resets every layout variable and repeats the measuring and drawing passes, so the text
        // now lands on top of the background.
        maxX = 0;
        minX = 1000;
        espazo = ' ';
        palabra = "";
        minY = altoPantalla / 2 - 50;
        linea = "";
        palabraActual = "";
        cursor = 0;
        gra.setColor(colorFonte);
        for(; cursor < texto.length(); cursor++)
        {
            palabra = "";
            do
            {
                if(cursor >= texto.length())
                    break;
                if(texto.charAt(cursor) == espazo)
                    break;
                palabra += texto.charAt(cursor);
                cursor++;
            } while(true);
            if(gra.getFontMetrics().stringWidth(linea) + gra.getFontMetrics().stringWidth(" ") + gra.getFontMetrics().stringWidth(palabra) > (anchoPantalla - 50) - 20)
            {
                if(anchoPantalla / 2 - gra.getFontMetrics().stringWidth(linea) / 2 - 10 < minX)
                    minX = anchoPantalla / 2 - gra.getFontMetrics().stringWidth(linea) / 2 - 10;
                if(gra.getFontMetrics().stringWidth(linea) + 20 > maxX)
                    maxX = gra.getFontMetrics().stringWidth(linea) + 20;
            } else
            {
                linea += " " + palabra;
            }
        }

        palabra = "";
        cursor = 0;
        gra.setColor(colorFonte);
        for(; cursor < texto.length(); cursor++)
        {
            palabraActual = "";
            do
            {
                if(cursor >= texto.length())
                    break;
                if(texto.charAt(cursor) == espazo)
                    break;
                palabraActual += texto.charAt(cursor);
                cursor++;
            } while(true);
            if(gra.getFontMetrics().stringWidth(palabra) + gra.getFontMetrics().stringWidth(" ") + gra.getFontMetrics().stringWidth(palabraActual) > (anchoPantalla - 50) - 20)
            {
                minY += tamaFonteAct + 5 + 5;
                gra.setColor(colorFondo);
                gra.setColor(colorFonte);
                gra.drawString(palabra, minX + 5 + 5, minY);
                palabra = palabraActual;
            } else
            {
                palabra += " " + palabraActual;
            }
        }

        minY += tamaFonteAct + 5 + 5;
        gra.drawString(palabra, minX + 5 + 5, minY);
        minY += 5 + 5;
        // A light-grey strip 2 pixels down and right of the bottom and right edges gives a shadow.
        // A 5-pixel frame in cor and two outlines in the font colour finish the box.
        gra.setColor(Color.LIGHT_GRAY);
        gra.fillRect(minX + 2, (minY - 5) + 2, maxX, 5);
        gra.fillRect((minX + maxX) - 5 + 2, altoPantalla / 2 - 50 + 2, 5, minY - (altoPantalla / 2 - 50));
        gra.setColor(cor);
        gra.fillRect(minX, altoPantalla / 2 - 50, maxX, 5);
        gra.fillRect(minX, altoPantalla / 2 - 50, 5, minY - (altoPantalla / 2 - 50));
        gra.fillRect(minX, minY - 5, maxX, 5);
        gra.fillRect((minX + maxX) - 5, altoPantalla / 2 - 50, 5, minY - (altoPantalla / 2 - 50));
        gra.setColor(colorFonte);
        gra.drawRect(minX, altoPantalla / 2 - 50, maxX, minY - (altoPantalla / 2 - 50));
        gra.drawRect(minX + 5, (altoPantalla / 2 - 50) + 5, maxX - 10, (minY - (altoPantalla / 2 - 50) - 5) - 5);
    }

    /**
     * Opens the link for an end state. An empty value does nothing. A value starting with jsA or
     * jsR, in any letter case, calls the page's avanza() or recarga() function. Anything else is
     * treated as a web address and opened in the target chosen by destino.
     */
    public void lanzaURL(String direccionURL, int destino)
    {
        java.net.URL url = null;
        AppletContext a = getAppletContext();
        if(direccionURL.length() > 0)
        {
            if(direccionURL.substring(0, 3).equalsIgnoreCase("jsA") || direccionURL.substring(0, 3).equalsIgnoreCase("jsR"))
            {
                JSObject win = JSObject.getWindow(this);
                JSObject doc = (JSObject)win.getMember("document");
                JSObject loc = (JSObject)doc.getMember("location");
                if(direccionURL.substring(0, 3).equalsIgnoreCase("jsA"))
                    win.eval("avanza()");
                if(direccionURL.substring(0, 3).equalsIgnoreCase("jsR"))
                    win.eval("recarga()");
            } else
            {
                try
                {
                    // relative addresses are resolved against the applet code base
                    if(!direccionURL.startsWith("http://") && !direccionURL.startsWith("https://"))
                        url = new java.net.URL(getCodeBase() + direccionURL);
                    else
                        url = new java.net.URL(direccionURL);
                }
                catch(MalformedURLException ex)
                {
                    // A malformed address only shows a status-bar message, and url stays null, so
                    // nothing is opened.
                    showStatus("URL error: " + direccionURL);
                }
                if(url != null)
                {
                    // A destino other than 0, 1 or 2 opens nothing.
                    if(destino == 0)
                        a.showDocument(url, "_blank");
                    if(destino == 1)
                        a.showDocument(url, "_self");
                    if(destino == 2)
                        a.showDocument(url, "_parent");
                }
            }
        }
    }

    /**
     * Plays a sound resource by name, using the same class-loader lookup Sortea uses for the round
     * clips. A new clip is fetched on every call, and an empty name plays nothing.
     */
    public void lanzaSon(String sonido)
    {
        if(sonido.length() > 0)
        {
            java.net.URL url = getClass().getClassLoader().getResource(sonido);
            AudioClip som = getAudioClip(url, sonido);
            som.play();
        }
    }

    /**
     * Overwrites the top 700 by 300 pixels with the summary: the Eresumo title, the attempt count
     * and the elapsed time. Example: a tempoInicio of 45300 prints 45.3 seg.
     */
    public void pintaResumen(Graphics gg)
    {
        gg.setColor(colorFondo);
        gg.fillRect(0, 0, 700, 300);
        Font f2 = new Font("Arial", 0, 24);
        Font f3 = new Font("Arial", 0, 16);
        gg.setColor(colorFonte);
        gg.setFont(f2);
        gg.setColor(colorSeleccion);
        gg.drawString(Eresumo, 20, 30);
        gg.setFont(f3);
        gg.setColor(colorFonte);
        gg.drawString(Eintentos + ": " + String.valueOf(intentos), 20, 50);
        gg.drawString(Etempo + " " + String.valueOf(tempoInicio / 1000D) + " seg.", 20, 70);
    }

    /**
     * Calls the page's actualizaInfoAct with the score truncated to an int, the wrong-answer count
     * and a state word: exec for 0, erro for 1, ok for 2, and temp for anything above 2, which
     * takes in 3, 4, 9 and the start value 500. Example: a score of 7.9 sends 7. It always stores
     * modoPantalla in modoXogoAntiguo, even with no page hook, so paintFrame calls it again only
     * after the next change.
     */
    public void actualizaInformacion()
    {
        if(haiAvaliacion)
        {
            JSObject win = JSObject.getWindow(this);
            String estadoAux = "ini";
            if(modoPantalla == 0)
                estadoAux = "exec";
            if(modoPantalla == 1)
                estadoAux = "erro";
            if(modoPantalla == 2)
                estadoAux = "ok";
            if(modoPantalla > 2)
                estadoAux = "temp";
            int puntuacionInt = (int)puntuacionTotal;
            win.eval("actualizaInfoAct(" + String.valueOf(puntuacionInt) + "," + String.valueOf(intentos) + ",\"" + estadoAux + "\")");
        }
        modoXogoAntiguo = modoPantalla;
    }

    /**
     * Returns seconds since local midnight, from 0 to 86399. Calendar fields 11, 12 and 13 are
     * HOUR_OF_DAY, MINUTE and SECOND. Example: 14:05:09 gives 14 * 3600 + 5 * 60 + 9 = 50709.
     */
    public int dameSegundos()
    {
        int segs = 0;
        Calendar cal = Calendar.getInstance();
        segs = cal.get(11) * 3600 + cal.get(12) * 60 + cal.get(13);
        return segs;
    }

    /**
     * Sets defaults before init runs: SCORM off, every inverted SCORM flag on, state 500 with
     * ponInicio 0, a 30-frame message length and the info column at x 630. tempoInicio records the
     * construction time for the summary, and cargaParametros overrides most of the other values.
     */
    public ArdoraSons01()
    {
        ActScorm = false;
        sumaScorm = 0.0D;
        quitaScorm = 0.0D;
        puntuacionTotal = 0.0D;
        facerSiFeitaScorm = true;
        benPtosScorm = true;
        benPuntuaScorm = 0.0D;
        facerSiErroScorm = true;
        malPtosScorm = true;
        estado = "";
        frame = 0;
        intentos = 0;
        acertos = 0;
        modoTempo = 1;
        modoIntentos = 1;
        modoPantalla = 500;
        indicePalabra = 0;
        correcto = 0;
        modoXogo = 500;
        tipoXogo = 0;
        porResumo = false;
        sistemaSolucion = 0;
        retardo = 0;
        espera = 30;
        marxeD = 630;
        tempoInicio = System.currentTimeMillis();
        felicitacionAudio = "";
        tempoAudio = "";
        intentosAudio = "";
        erroAudio = "";
        ponInicio = 0;
        botonComenzar = 0;
        modoXogoAntiguo = 0;
        haiAvaliacion = false;
        tempoXogo = 0;
    }

}
