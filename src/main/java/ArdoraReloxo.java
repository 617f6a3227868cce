/*
 * Runs a clock-reading exercise as a Swing applet. It loads its settings from a parametros.cfg
 * resource, shows an analogue clock, a digital clock or both at random times, and lets the learner
 * step the hands in five-minute increments before pressing a check button. A background thread
 * calls repaint every delay milliseconds. update draws each frame into an off-screen image through
 * paintFrame, which acts as a state machine on modoXogo (0 play, 1 correct, 2 wrong, 3–5 time up)
 * and counts retardo down once per frame to hold messages on screen. The mouse handlers change the
 * shared hour, minute and button fields that the next frame paints and compares. When enabled, the
 * score and lesson status go to the hosting page through JSObject calls to SCORM functions and to
 * an evaluation callback.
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
import javax.swing.JPanel;

import netscape.javascript.JSObject;

//Clase principal do programa
public class ArdoraReloxo extends JApplet implements Runnable {
    //Variables de soporte Scorm
    boolean ActScorm = false;
    /**
     * sumaScorm is added to puntuacionTotal on each correct check in pulsaRato, and quitaScorm is
     * subtracted on each wrong one. Both default to 0, so with no SumaPun or QuitaPun line the
     * score never moves.
     */
    double sumaScorm = 0;
    double quitaScorm = 0;
    /**
     * Running score. While ActScorm is true, paintFrame writes it as cmi.core.score.raw on every
     * frame whenever it is above -1, and actualizaInformacion passes its integer part to the page.
     */
    double puntuacionTotal = 0;
    /**
     * False when the FacerSiFeita line holds a '1'. In that case init finds a lesson already
     * marked completed, restores the stored raw score and jumps to the finished state instead of
     * restarting with a zero score.
     */
    boolean facerSiFeitaScorm = true;
    /**
     * When false, the completion ending replaces the running total with benPuntuaScorm before
     * reporting it.
     */
    boolean benPtosScorm = true;
    double benPuntuaScorm = 0;
    /**
     * Same inverted rule as facerSiFeitaScorm, applied to a lesson whose stored status is failed.
     * False restores the stored score and replays the matching failure ending.
     */
    boolean facerSiErroScorm = true;
    /**
     * When false, each failure ending (out of tries or out of time) sets puntuacionTotal to 0
     * before sending it.
     */
    boolean malPtosScorm = true;
    /**
     * Scratch text holding the argument list for the next doLMSSetValue or doLMSGetValue call. It
     * is reassigned before every eval, so its value only matters between that assignment and the
     * call that follows.
     */
    String fun;
    String estado = "";

    //Ancho e altura inicial da xanela principal de execucion
    static int anchoPantalla = 700;
    /**
     * Both sizes are static defaults that the PantaX and PantaY lines replace. init reads them
     * only after CargaParametros, so the off-screen image and the panel get the configured size.
     */
    static int altoPantalla = 350;

    //Parámetros de cor
    int fondoR, fondoG, fondoB;
    int seleccionR, seleccionG, seleccionB;
    int botonR, botonG, botonB;
    int fonteR, fonteG, fonteB;
    /**
     * Built once, at the end of CargaParametros, from the component values. A missing key leaves
     * its component at 0, which gives black.
     */
    Color colorFondo, colorSeleccion,colorBoton,colorFonte;
    
    //Parametros de tamaño de fonte
    int tamaFonteAct,tamaFonteMen,tamaFonteAxuda;
    
    //Mensaxes a mostrar en varios casos
    String EtempoKO;
    String EintentosMen;
    /**
     * Shown after a wrong answer that does not end the activity. An empty value skips the message
     * and returns to play on the same frame.
     */
    String Merro1;
    
    //URL's de acceso en varios casos
    String urlFelicitacion;
    String urlTempo;
    String urlErro;
    /**
     * Each URL is opened by lanzaURL when its ending finishes, and the matching destino field
     * picks the target window.
     */
    String urlIntentos;
    //Forma de acceso a das URL's anteriores
    int destinoFelicitacion;
    int destinoTempo;
    int destinoErro;
    int destinoIntentos;

    //Etiquetas configurables
    String Epalabras;
    String Edefinicions;
    String Eresumo;
    String Etempo;
    String Eintentos;
    String Emensaxe;
    String Eaceptar;
    String Eacertos;
    String Ecorrecto;
    
    //Modos distintos de ver a execución
    int rematarIntentos; //1 = Acaba ao superar o máximo de intentos, 0 = Non acaba nunca
    /**
     * tempoInicial is the full time budget in seconds, fixed after loading; the timer arc uses it
     * as the divisor. bonificacion is the number of seconds added to horaInicio on each correct
     * answer.
     */
    int tempoInicial;
    int bonificacion;
    /**
     * When true, the finishing frame replaces tempoInicio with the elapsed milliseconds.
     */
    boolean porResumo=false;
    int ModoSolucion;
    /**
     * The out-of-tries ending needs intentos to be strictly greater than this. A value of 3
     * therefore lets three wrong answers pass with the ordinary error message and ends the
     * activity on the fourth.
     */
    int maxIntentos;

    //Modo en que se atopa o xogo (0-Execución; 1-Felicitacion; 2-Erro; 3,4,5-Fin do tempo)
    int modoXogo=500;
    /**
     * Wall-clock start in milliseconds, taken when the applet object is created rather than when
     * play begins.
     */
    double tempoInicio=System.currentTimeMillis();
    /**
     * horaInicio is the time in seconds since local midnight when timing began. retardo is a frame
     * countdown that holds messages on screen, and espera is its starting value, so the default 30
     * at 100 ms per frame is about three seconds. marxeD is the x position of the right-hand panel
     * column.
     */
    int horaInicio,retardo=0,espera=30,marxeD=450;
    boolean pinto=true;
    /**
     * tempo is the number of seconds left, recomputed on every play frame. modoIntentos set to 1
     * shows the tries panel. intentos counts wrong answers. modoTempo picks ending 3, 4 or 5 when
     * time runs out.
     */
    int MayusMin=0,tempo=360,modoIntentos=0,intentos=0,modoTempo=0;
    /**
     * When false, no timer is drawn or checked, and CargaParametros skips the start screen.
     */
    boolean controloTempo=true;
    /**
     * Running y offset that stacks the right-hand panels within one frame. pintaTempo resets it to
     * 0 and adds 95, pintaIntentos adds 75, and pintaBoton places the check button at the result,
     * so with both panels shown the button starts at y 170.
     */
    int profundidade=0;
    int acertos=0;
    int delay;
    /**
     * Back buffer the size of the applet. update draws every frame here and copies it to the
     * screen in a single call.
     */
    Image offImage;
    Graphics offGraphics;
    /**
     * The loop in run keeps going only while this field refers to the running thread. Setting it
     * to null, from stop or from an ending, halts the animation after the current frame.
     */
    Thread animator;
    Math m;
    /**
     * Top y of the check button as last painted. The mouse hit tests read it, so the clickable
     * area follows the panel layout of the previous frame.
     */
    int fondoBoton=0;
    String nomeFonte= "Arial";
    int frame=0;
    /**
     * Current hand and digit settings, moved by the buttons. Analogue hours run 0–11, where 0 is
     * the 12 position, and digital hours run 0–23. Minutes stay on multiples of 5 because every
     * change is ±5 with a wrap at 60.
     */
    int horaAnaloxico=3;
    int minutoAnaloxico=10;
    int horaDixital=3;
    int minutoDixital=35;
    /**
     * Last mouse position, stored by moveRato. The analogue face uses it to choose its mouth and
     * where its eyes look.
     */
    int posRatoX,posRatoY;
    /**
     * Texto is the prompt drawn under the digital clock for the current exercise.
     */
    String Texto,Evolve;
    //Almacenamos os exercicios nestes tres arrays
    int[] exercicioHora;
    /**
     * Together with exercicioHora these form parallel arrays of four exercises: target hour,
     * target minute and prompt. indiceExercicio selects the current one, and 4 means all are done.
     */
    int[] exercicioMinuto;
    String[] expresions;
    int indiceExercicio=0;
    //Tipos de reloxo a pintar
    int modoReloxo;
    int indiceAnimacion=0;
    int horaAntesAna,minutoAntesAna,horaAntesDix,minutoAntesDix;
    //Estado dos botóns de avanzar/retroceder
    boolean avanzar,retroceder,avanzarD,retrocederD;
    /**
     * 1 while the mouse is over the check button, which makes pintaBoton swap its colours.
     */
    int encimaBoton=0;
    //Variables de cursores
    protected static final Cursor c_man = new Cursor(Cursor.HAND_CURSOR );
    /**
     * Cursor objects shared by all instances; moveRato switches between the hand and the default
     * arrow.
     */
    protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);

    /**
     * Panel that receives every mouse event. It has no layout manager and is sized by hand to the
     * configured screen dimensions.
     */
    private JPanel Base = null;
    //Nomes dos ficheiros de audio
    String felicitacionAudio="";
    String tempoAudio="";
    String intentosAudio="";
    /**
     * Names of audio resources, one per ending. An empty name means that ending plays no sound.
     */
    String erroAudio="";

    //Parámetros para modo en espera de comezo
    int ponInicio=0,botonComenzar=0;
    /**
     * Text centred on the start overlay while ponInicio is 0.
     */
    String etiquetaComenzar;
    /**
     * Last modoXogo reported to the page. paintFrame calls actualizaInformacion whenever the
     * current mode differs from it, so each transition is reported once.
     */
    int modoXogoAntiguo=0;

    //Parámetro que responde se hai avaliación
    boolean haiAvaliacion=false;
    //Almacena o tempo pasado por parámetro
    int tempoXogo=0;

    //Panel co número de intentos
    public void pintaIntentos(Graphics g){
        // Draws the tries counter below any panel already stacked at profundidade and moves
        // profundidade down 75 px. paintFrame starts each frame with profundidade 1 and only
        // pintaTempo resets it, so the reset below puts this panel at the top edge when there is
        // no timer.
        Font fonteE=new Font("Arial", Font.PLAIN,10);
        Font fonteI=new Font("Arial", Font.PLAIN,32);
        if(controloTempo==false){
            profundidade=0;
        }
        
        // With modoIntentos 0 nothing is drawn and profundidade stays the same, so the check
        // button moves up into the freed space.
        if(modoIntentos==1){
            g.setColor(Color.black);
            g.drawRect(marxeD,profundidade,80, 70);
            g.setColor(colorBoton);
            g.fill3DRect(marxeD+2,profundidade+2,80-4, 70-4,true);
            g.setColor(Color.white);
            g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
            g.fill3DRect(marxeD+6,profundidade+18+4,69,46-3,true);
            g.setColor(colorFonte);
            g.setFont(fonteE);
            g.drawString(Eintentos,marxeD+4,profundidade+14);
            g.setFont(fonteI);
            g.setColor(new Color(0,0,0));
            // Shows the number of wrong answers so far, not the remaining allowance.
            g.drawString(String.valueOf(intentos),marxeD+18,profundidade+16+42);
            profundidade=profundidade+75;
        }
    }
    //Panel co tempo restante
    public void pintaTempo(Graphics g){
        // The timer is always the first panel, so it restarts the stack at y 0 and reserves 95 px
        // for itself.
        profundidade=0;
        Graphics2D g2d = (Graphics2D)g;
        // The gradient runs vertically from the selection colour at y 0 to white at y 70. Its
        // fixed coordinates line up only because this panel always starts at profundidade 0.
        GradientPaint grad = new GradientPaint(marxeD+40,70, Color.white,marxeD+40,0, colorSeleccion);
        
        Font fontePequena=new Font("Arial", Font.PLAIN,10);
        Font fonte=new Font("Helvetica", Font.PLAIN,12);
        // The filled arc shrinks in proportion to the time left, using anguloN =
        // tempo·360/tempoInicial in integer maths; for example 90 of 360 seconds gives 90°.
        // tempoInicial must be above zero whenever this panel is painted.
        //Obtemos o ángulo cunha regra de tres
        int anguloN = tempo*360/tempoInicial;
        
        g.setColor(Color.black);
        g.drawRect(marxeD,profundidade,80, 90);
        g.setColor(colorBoton);
        g.fill3DRect(marxeD+2,profundidade+2,80-4, 90-4,true);
        g.setColor(Color.black);
        g.fillOval(marxeD+10,profundidade+19,60,60);
        g2d.setColor(Color.white);
        g2d.drawArc(marxeD+10,profundidade+19,60,60,0,360);
        //Degradado no seu interior con cor variable
        g2d.setPaint(grad);
        // The arc starts at the 3 o'clock position and sweeps counterclockwise by anguloN degrees,
        // so a full budget fills the disc and it empties as time runs down.
        g2d.fillArc(marxeD+14,profundidade+19+4,52,52,0,anguloN);
        g.setColor(colorFonte);
        g.setFont(fontePequena);
        g.drawString(Etempo,marxeD+4,profundidade+14);
        
        g.setFont(fonte);
        profundidade=profundidade+95;
    }
    //Inicialización do applet
    public void init() {
        // Seconds-since-midnight baseline for the countdown. pulsaRato takes it again when the
        // learner leaves the start screen, and a correct answer pushes it forward by the bonus.
        horaInicio=dameSegundos();
        // Fixed at four slots. The H1–H4, M1–M4 and Expre1–Expre4 lines fill them, and paintFrame
        // stops advancing at index 4.
        exercicioHora=new int[4];
        exercicioMinuto=new int[4];
        expresions=new String[4];


        avanzar=false;
        retroceder=false;
        Base = new JPanel();
        // With null layouts, Base keeps exactly the bounds set below; nothing resizes it if the
        // applet changes size later.
        getContentPane().setLayout(null);
        Base.setLayout(null);
        // All input goes through Base: presses reach pulsaRato, moves reach moveRato and drags
        // reach mantenPulsado.
        Base.addMouseListener(
                new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                pulsaRato(e);
            }
        });

        //Atopando a posición de rato
        Base.addMouseMotionListener(
                new MouseMotionAdapter() {
                    public void mouseMoved(MouseEvent e) {
                        moveRato(e);
                    }
                });
        //Arrastrando o rato sobre os botóns movemos as agullas
        Base.addMouseMotionListener(
                new MouseMotionAdapter() {
                    public void mouseDragged(MouseEvent e) {
                        mantenPulsado(e);
                    }
                });

        getContentPane().add(Base);

      // Must run before resize and createImage, because it sets anchoPantalla, altoPantalla and
      // the colours that the first frame uses.
      CargaParametros();
      this.resize(anchoPantalla,altoPantalla);
       offImage = createImage(anchoPantalla,altoPantalla);
      Base.setBounds(0,0,anchoPantalla,altoPantalla);
    //Posicións iniciais aleatorias dos reloxos
    posicionReloxos();
     // 100 ms per frame gives about ten frames per second. retardo and espera are counted in these
     // frames.
     delay = 100; //Temporal de procesado
     // Tells the hosting page that the activity has started; the page must define
     // iniciaActividade.
     if(haiAvaliacion){
         JSObject win = JSObject.getWindow(this);
         win.eval ("iniciaActividade()");
     }

     //Preparacion SCORM
     if(ActScorm){
       JSObject win = JSObject.getWindow(this);
       String estado;
       fun="\"cmi.core.exit\", \"\"";
       win.eval("doLMSSetValue("+fun+")");

       estado = win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString();
       //Comprobamos se o estado da actividade é completed
       if(estado.equals("completed")){
         // Restores the finished state. Index 4 and modoXogo 1 make the first play frame take the
         // final branch, where the index is pinned at 4 again. retardo 5 holds the congratulation
         // message for about five frames, and because retardo does not start at espera, the sound
         // check does not match.
         if(!facerSiFeitaScorm){
           fun="\"cmi.core.score.raw\"";
           estado = win.eval("doLMSGetValue("+fun+")").toString();
           puntuacionTotal=Double.parseDouble(estado);
           indiceExercicio=4;
           retardo=5;
           modoXogo=1;
         }else{
           puntuacionTotal=0;
           fun="\"cmi.core.score.raw\", 0";
           win.eval("doLMSSetValue("+fun+")");
         }
       }else if(win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")){
         //Comprobamos se foi por tempo
         estado = win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString();
         if(estado.equals("time")){
             if(!facerSiErroScorm){
               fun="\"cmi.core.score.raw\"";
               estado = win.eval("doLMSGetValue("+fun+")").toString();
               puntuacionTotal=Double.parseDouble(estado);
               retardo=5;
               // Mode 3 replays the end-of-time ending, which reports failure again and then opens
               // urlTempo.
               modoXogo=3;
           }else{
               puntuacionTotal=0;
               fun="\"cmi.core.score.raw\", 0";
               win.eval("doLMSSetValue("+fun+")");
           }
         }else{//mandalo ao estado de fallo por intentos
           if(!facerSiErroScorm){
           fun="\"cmi.core.score.raw\"";
           estado = win.eval("doLMSGetValue("+fun+")").toString();
           puntuacionTotal=Double.parseDouble(estado);
           // 999 makes the intentos>maxIntentos test in mode 2 pick the out-of-tries ending for
           // any maxIntentos below 999, provided rematarIntentos is 1.
           intentos=999;
           retardo=5;
           modoXogo=2;
           }else{
             puntuacionTotal=0;
             fun="\"cmi.core.score.raw\", 0";
             win.eval("doLMSSetValue("+fun+")");
           }
         }
       }else{
         //Indicamos que empezamos desde o comezo
         fun="\"cmi.core.lesson_location\", \" \"";
         // The location becomes a single space, so a later read sees neither "time" nor
         // "attempted".
         win.eval("doLMSSetValue("+fun+")");
         fun="\"cmi.core.lesson_status\", \"incomplete\"";
         win.eval("doLMSSetValue("+fun+")");
         //Repoñemos a puntación a cero
         puntuacionTotal=0;
         fun="\"cmi.core.score.raw\", 0";
         win.eval("doLMSSetValue("+fun+")");
       }
     }
  }
//************************* LECTURA DE PARÁMETROS *************************
//*************************************************************************
    public void CargaParametros(){

        // Reads parametros.cfg from the class resources twice. The first pass takes only the first
        // line to learn the character set; the second decodes the whole file with it and matches
        // each line by its key followed by a space. Unknown lines are ignored, and a key that
        // appears twice keeps its last value. After the loop the colours are built and the start
        // state is chosen.
        String lin="";
        String Eparam="";
        String charset="";//Codificación que usaremos, indicada na primeira liña
        try {
          // The charset name is the first line from index 8 onward, trimmed, so that line must be
          // at least 8 characters long.
          InputStream empezaE=ArdoraReloxo.class.getResourceAsStream("parametros.cfg");
          BufferedReader Epermisos =new BufferedReader(new InputStreamReader(empezaE));
          lin=Epermisos.readLine();
          charset=lin.substring(8,lin.length());
          charset=charset.toString().trim();
        }catch (IOException s) {
            System.out.print(s + "Erro Cargando Charset");
         }
         //Bucle onde lemos parámetros
        try{
            // If the charset name is not supported, InputStreamReader throws
            // UnsupportedEncodingException, which is an IOException. The whole second pass is then
            // skipped and every field keeps its default.
            InputStream empeza=ArdoraReloxo.class.getResourceAsStream("parametros.cfg");
            //Buffer de entrada para poder ir lendo a info
            BufferedReader Es =new BufferedReader(new InputStreamReader(empeza,charset));
            int rematar;
            rematar=64;
            //Percorremos o documento liña a liña
            while((Eparam = Es.readLine()) != null){
                Eparam.trim();
                //O valor de cada parámetro comeza na columna 26
                // Values start at column 26. Most keys drop the line's last character, because the
                // end index is length()-1, while Etempo and Resumo keep everything to the end.
                // Every recognised key line must reach column 26; otherwise charAt or substring
                // throws StringIndexOutOfBoundsException, which the IOException handler does not
                // catch.
                rematar=0;
                // Only '0' or '1' at column 26 changes the flag; any other character leaves the
                // previous value.
                if (Eparam.startsWith("AutoAvaliacion ")){
                       if(Eparam.charAt(26)=='0') haiAvaliacion=false;
                       if(Eparam.charAt(26)=='1') haiAvaliacion=true;
                }
                // H1–H4 fill exercicioHora[0..3] and M1–M4 fill exercicioMinuto. Integer.valueOf
                // throws NumberFormatException on non-digit text, and that exception is not an
                // IOException, so it propagates out of CargaParametros.
                if (Eparam.startsWith("H1 ")){
                    rematar=Eparam.length()-1;
                    exercicioHora[0]=Integer.valueOf(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("M1 ")){
                    rematar=Eparam.length()-1;
                    exercicioMinuto[0]=Integer.valueOf(Eparam.substring(26,rematar));
                }
                // Prompts keep their inner spaces. paintFrame treats a prompt that trims to empty
                // as the end of the exercise list.
                if (Eparam.startsWith("Expre1 ")){
                    rematar=Eparam.length()-1;
                    expresions[0]=(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("H2 ")){
                    rematar=Eparam.length()-1;
                    exercicioHora[1]=Integer.valueOf(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("M2 ")){
                    rematar=Eparam.length()-1;
                    exercicioMinuto[1]=Integer.valueOf(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("Expre2 ")){
                    rematar=Eparam.length()-1;
                    expresions[1]=(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("H3 ")){
                    rematar=Eparam.length()-1;
                    exercicioHora[2]=Integer.valueOf(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("M3 ")){
                    rematar=Eparam.length()-1;
                    exercicioMinuto[2]=Integer.valueOf(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("Expre3 ")){
                    rematar=Eparam.length()-1;
                    expresions[2]=(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("H4 ")){
                    rematar=Eparam.length()-1;
                    exercicioHora[3]=Integer.valueOf(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("M4 ")){
                    rematar=Eparam.length()-1;
                    exercicioMinuto[3]=Integer.valueOf(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("Expre4 ")){
                    rematar=Eparam.length()-1;
                    expresions[3]=(Eparam.substring(26,rematar));
                }
                //Soamente temos cargada por defecto a primeira expresion
                Texto=expresions[0];

                //Modo de execución
                if (Eparam.startsWith("ReloxosOpcions ")){
                       // Any other character leaves modoReloxo at its default of 0, the analogue
                       // clock alone.
                       if(Eparam.charAt(26)=='0') modoReloxo=0;
                       if(Eparam.charAt(26)=='1') modoReloxo=1;
                       if(Eparam.charAt(26)=='2') modoReloxo=2;
                }
                // espera is counted in animation frames, not seconds: 30 frames at 100 ms is about
                // three seconds.
                if (Eparam.startsWith("TempoMensa ")){
                    rematar=Eparam.length()-1;
                    espera=Integer.parseInt(Eparam.substring(26,rematar));
                }
                // Reset to false first, so only a '1' turns SCORM reporting on.
                if (Eparam.startsWith("CheckScorm ")){
                    ActScorm=false;
                    if(Eparam.charAt(26)=='1') ActScorm=true;
                }
                if (Eparam.startsWith("FacerSiFeita ")){
                    //Viceversa en esta variable. 1 Fai 0 NON fai
                    facerSiFeitaScorm=true;
                    if(Eparam.charAt(26)=='1') facerSiFeitaScorm=false;
                }
                // Parsed with Double.parseDouble, so decimal scores such as 2.5 are accepted.
                if (Eparam.startsWith("SumaPun ")){
                    rematar=Eparam.length()-1;
                    sumaScorm=Double.parseDouble(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("QuitaPun ")){
                    rematar=Eparam.length()-1;
                    quitaScorm=Double.parseDouble(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("FacerSiErro ")){
                    //Viceversa en esta variable. 1 Fai 0 NON fai
                    facerSiErroScorm=true;
                    if(Eparam.charAt(26)=='1') facerSiErroScorm=false;
                }
                // Inverted like FacerSiFeita: a '1' makes benPtosScorm false, which replaces the
                // final score with the SCORMB_puntuacion value.
                if (Eparam.startsWith("SCORMBen_ptos ")){
                    benPtosScorm=true;
                    if(Eparam.charAt(26)=='1') benPtosScorm=false;
                }
                if (Eparam.startsWith("SCORMB_puntuacion ")){
                    rematar=Eparam.length()-1;
                    benPuntuaScorm=Double.parseDouble(Eparam.substring(26,rematar));
                }
                // A '1' makes malPtosScorm false, which zeroes the score on the failure endings.
                if (Eparam.startsWith("SCORMMal_ptos ")){
                    malPtosScorm=true;
                    if(Eparam.charAt(26)=='1') malPtosScorm=false;
                }
                // Colour components go straight into new Color after the loop, and that
                // constructor throws IllegalArgumentException for values outside 0–255.
                if (Eparam.startsWith("FondoR ")){
                    rematar=Eparam.length()-1;
                    fondoR=Integer.parseInt(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("FondoG ")){
                    rematar=Eparam.length()-1;
                    fondoG=Integer.parseInt(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("FondoB ")){
                    rematar=Eparam.length()-1;
                    fondoB=Integer.parseInt(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("SeleccionR ")){
                    rematar=Eparam.length()-1;
                    seleccionR=Integer.parseInt(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("SeleccionG ")){
                    rematar=Eparam.length()-1;
                    seleccionG=Integer.parseInt(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("SeleccionB ")){
                    rematar=Eparam.length()-1;
                    seleccionB=Integer.parseInt(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("BotonR ")){
                    rematar=Eparam.length()-1;
                    botonR=Integer.parseInt(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("BotonG ")){
                    rematar=Eparam.length()-1;
                    botonG=Integer.parseInt(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("BotonB ")){
                    rematar=Eparam.length()-1;
                    botonB=Integer.parseInt(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("FonteR ")){
                    rematar=Eparam.length()-1;
                    fonteR=Integer.parseInt(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("FonteG ")){
                    rematar=Eparam.length()-1;
                    fonteG=Integer.parseInt(Eparam.substring(26,rematar));
                }
                if (Eparam.startsWith("FonteB ")){
                    rematar=Eparam.length()-1;
                    fonteB=Integer.parseInt(Eparam.substring(26,rematar));
                }

                //Tres tamaños diferentes de fonte
                if (Eparam.startsWith("tamaAct ")){
                    // Only the single digit at column 26 is read; for example, '3' gives 16+2·3 =
                    // 22 pt.
                    rematar=Eparam.length()-1;
                    tamaFonteAct=16+2*Integer.parseInt(Eparam.substring(26,27));
                }

                // A digit d gives 10+2·d pt, so '3' gives 16 pt for messages; the start label is
                // drawn 2 pt smaller.
                if (Eparam.startsWith("tamaMensaxe ")){
                    rematar=Eparam.length()-1;
                    tamaFonteMen=10+2*Integer.parseInt(Eparam.substring(26,27));
                }
                if (Eparam.startsWith("tamaAxuda ")){
                    rematar=Eparam.length()-1;
                    tamaFonteAxuda=10+2*Integer.parseInt(Eparam.substring(26,27));
                }

                //Mensaxes
                if (Eparam.startsWith("MensaxeFelicitacion ")){
                    // An empty message makes the finishing frame skip the message and go straight
                    // to the URL.
                    rematar=Eparam.length()-1;
                    Ecorrecto=Eparam.substring(26,rematar);
                }
                if (Eparam.startsWith("MensaxeTempo ")){
                    rematar=Eparam.length()-1;
                    EtempoKO=Eparam.substring(26,rematar);
                }
                if (Eparam.startsWith("MensaxeIntentos ")){
                    rematar=Eparam.length()-1;
                    EintentosMen=Eparam.substring(26,rematar);
                }

                if (Eparam.startsWith("MErro_1 ")){
                    rematar=Eparam.length()-1;
                    Merro1=Eparam.substring(26,rematar);
                }

                // A URL may be a jsA or jsR keyword, an absolute http or https address, or a path
                // relative to the code base; lanzaURL tells them apart.
                if (Eparam.startsWith("URLFelicitacion ")){
                    rematar=Eparam.length()-1;
                    urlFelicitacion=Eparam.substring(26,rematar);
                }
                if (Eparam.startsWith("URLTempo ")){
                    rematar=Eparam.length()-1;
                    urlTempo=Eparam.substring(26,rematar);
                }
                if (Eparam.startsWith("URLErro ")){
                    rematar=Eparam.length()-1;
                   urlErro=Eparam.substring(26,rematar);
                }
                if (Eparam.startsWith("URLIntentos ")){
                    rematar=Eparam.length()-1;
                   urlIntentos=Eparam.substring(26,rematar);
                }
                //Nos URL's o usuario define a forma de acceso
                if (Eparam.startsWith("ComboFelicitacion ")){
                       // Reset to 0 first, so any character other than '1' or '2' opens the link
                       // in a new window.
                       destinoFelicitacion=0;
                       if(Eparam.charAt(26)=='1') destinoFelicitacion=1;
                       if(Eparam.charAt(26)=='2') destinoFelicitacion=2;
                }
                if (Eparam.startsWith("ComboTempo ")){
                       destinoTempo=0;
                       if(Eparam.charAt(26)=='1') destinoTempo=1;
                       if(Eparam.charAt(26)=='2') destinoTempo=2;
                }
                if (Eparam.startsWith("ComboErro ")){
                       destinoErro=0;
                       if(Eparam.charAt(26)=='1') destinoErro=1;
                       if(Eparam.charAt(26)=='2') destinoErro=2;

                }
                if (Eparam.startsWith("ComboIntentos ")){
                       destinoIntentos=0;
                       if(Eparam.charAt(26)=='1') destinoIntentos=1;
                       if(Eparam.charAt(26)=='2') destinoIntentos=2;
                }

                //TRADUCION DE VARIABLES etiqueta correspondiente
                if(Eparam.startsWith("Etempo ")){
                    Etempo=Eparam.substring(26,Eparam.length());
                }
                if(Eparam.startsWith("Resumo ")){
                    Eresumo=Eparam.substring(26,Eparam.length());
                }

                if(Eparam.startsWith("Eacertos ")){
                    rematar=Eparam.length()-1;
                    Eacertos=Eparam.substring(26,rematar);
                }

                // With 1, going past maxIntentos ends the activity; with 0, every wrong answer
                // only shows the error message and play continues.
                if (Eparam.startsWith("PanelIntentosRematar ")){
                   if(Eparam.charAt(26)=='1') rematarIntentos=1;
                   if(Eparam.charAt(26)=='0') rematarIntentos=0;
                }

                // One value seeds three fields: tempo as the current remaining time, tempoInicial
                // for the timer arc, and tempoXogo as the base of the countdown.
                if (Eparam.startsWith("TempoInicial ")){
                    rematar=Eparam.length()-1;
                    tempo=Integer.parseInt(Eparam.substring(26,rematar));
                    tempoInicial=tempo;
                    tempoXogo=tempo;
                }

                if (Eparam.startsWith("TempoBonificacion ")){
                    rematar=Eparam.length()-1;
                    bonificacion=Integer.parseInt(Eparam.substring(26,rematar));
                }

                // A '1' shows the tries panel, which also pushes the check button 75 px lower.
                if (Eparam.startsWith("PanelIntentos ")){
                   if(Eparam.charAt(26)=='1') modoIntentos=1;
                   if(Eparam.charAt(26)=='0') modoIntentos=0;
                }
                if (Eparam.startsWith("PanelResumo ")){
                    if(Eparam.charAt(26)=='1') porResumo=true;
                    if(Eparam.charAt(26)=='0') porResumo=false;
                }
                if (Eparam.startsWith("Eintentos ")){
                    Eintentos=Eparam.substring(26,Eparam.length()-1);
                }
                // Picks what a timeout does: 0 ends the activity, 1 restarts the timer and lets
                // play continue, and 2 shows the solution before ending.
                if(Eparam.startsWith("PanelOpcionTempo ")){
                    if(Eparam.charAt(26)=='0') modoTempo=0;
                    if(Eparam.charAt(26)=='1') modoTempo=1;
                    if(Eparam.charAt(26)=='2') modoTempo=2;
                }

                if(Eparam.startsWith("Completa1Metodo ")){
                    if(Eparam.charAt(26)=='0') ModoSolucion=0;
                    if(Eparam.charAt(26)=='1') ModoSolucion=1;
                }
                // A '0' turns off both the timer panel and the timeout check in paintFrame, and
                // also removes the start overlay.
                if(Eparam.startsWith("PanelTempo ")){
                    if(Eparam.charAt(26)=='1') controloTempo=true;
                    if(Eparam.charAt(26)=='0'){
                        controloTempo=false;
                    }
                 }

                   if(Eparam.startsWith("maxIntentos ")){
                       maxIntentos=Integer.parseInt(Eparam.substring(26,Eparam.length()-1));
                    }

                    // Width and height are static fields, so these lines also set the size later
                    // given to resize, createImage and Base.
                    if(Eparam.startsWith("PantaX ")){
                        anchoPantalla=Integer.parseInt(Eparam.substring(26,Eparam.length()-1));
                    }
                    if(Eparam.startsWith("PantaY ")){
                        altoPantalla=Integer.parseInt(Eparam.substring(26,Eparam.length()-1));
                    }

                 //Nomes dos audios
                 if(Eparam.startsWith("limpaFelAudio ")){
                    // Names are trimmed, and an empty result disables that sound in lanzaSon.
                    felicitacionAudio=Eparam.substring(26,Eparam.length()-1).trim();
                }
                if(Eparam.startsWith("limpaTemAudio ")){
                    tempoAudio=Eparam.substring(26,Eparam.length()-1).trim();
                }
                if(Eparam.startsWith("limpaIntAudio ")){
                    intentosAudio=Eparam.substring(26,Eparam.length()-1).trim();
                }
                if(Eparam.startsWith("limpaErrAudio ")){
                    erroAudio=Eparam.substring(26,Eparam.length()-1).trim();
                }

                 if (Eparam.startsWith("TempoMensa ")){
                      rematar=Eparam.length()-1;
                      espera=Integer.parseInt(Eparam.substring(26,rematar));
                 }

                 // A '1' asks for the start overlay, but it is honoured only when the timer is on,
                 // as decided after the loop.
                 if(Eparam.startsWith("EComenzar ")){
                         if(Eparam.charAt(26)=='1') botonComenzar=1;
                         if(Eparam.charAt(26)=='0') botonComenzar=0;
                 }

                 if(Eparam.startsWith("EtiquetaComenzar ")){
                         rematar=Eparam.length()-1;
                         etiquetaComenzar=Eparam.substring(26,rematar);
                 }
            }
        }catch (IOException err) {
            System.out.print(err + "Erro en carga de parmetros");
        }

        //Asignamos as cores ás variables de traballo
        colorFondo=new Color(fondoR,fondoG,fondoB);
        colorSeleccion=new Color(seleccionR,seleccionG,seleccionB);
        colorBoton=new Color(botonR,botonG,botonB);
        colorFonte=new Color(fonteR,fonteG,fonteB);


        //Con tempo e botón de comezar esperamos na pantalla inicial
        if(controloTempo==true){
            // With the timer on and a start button requested, ponInicio stays 0 and modoXogo keeps
            // its initial 500, so paintFrame shows the overlay until the first click. Every other
            // combination starts play at once in mode 0.
            if(botonComenzar==0){
                ponInicio=1;
                modoXogo=0;
            }else{
                ponInicio=0;
            }
        }else{
            ponInicio=1;
            modoXogo=0;
        }

    }

    //******************** POSICIÓNS ALEATORIAS DOS RELOXOS ******************
    //************************************************************************
    public void posicionReloxos(){
                // Picks random start times for both clocks. Hours come from Math.random()*11
                // truncated to 0–10 plus 1, giving 1–11. Minutes come from random()*55 truncated
                // to 0–54, then stepped down to a multiple of 5, giving 0–50; for example, 37
                // becomes 35, and 55 is never a starting minute.
                int s;
                s=10;
                s++;
                horaAnaloxico=(int)(Math.random()*s);
                horaAnaloxico++;
                s=11;
                horaDixital=(int)(Math.random()*s);
                horaDixital++;
                s=55;
                minutoDixital=(int)(Math.random()*s);
                //Baixamos ata un múltiplo de 5
                while((minutoDixital%5!=0))minutoDixital--;
                s=55;
                minutoAnaloxico=(int)(Math.random()*s);
                //Baixamos ata un múltiplo de 5
                while((minutoAnaloxico%5!=0))minutoAnaloxico--;
    }

    //********************************* FÍO DE ANIMACIÓN ***************************
    //******************************************************************************
    public void stop() {
         // Clearing animator ends the loop in run on its next check; the thread is not
         // interrupted.
         animator = null;
    }
    /**
     * Each call starts a fresh thread. run compares the current thread with animator, so a thread
     * from an earlier start exits once it has been replaced.
     */
    public void start(){
        animator = new Thread(this, "ArdoraReloxo");
        animator.start();
    }
    public void run() {
        // Fixed-rate timing: tm advances by delay on every pass and the sleep covers only the gap
        // to that deadline. A repaint that took 30 ms is followed by a 70 ms sleep, and a pass
        // that is already late sleeps 0.
        long tm = System.currentTimeMillis();
        while (Thread.currentThread() == animator) {
            repaint();
            try {
                tm += delay;
                Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
			//Incrementamos o valor de frame cada vez que entramos no run
            frame++;
        }
    }

    //XERAR AS IMAXES E SIMULACION
    public void update(Graphics g) {
         // Takes a new Graphics from the back buffer on each call. The background fill clears the
         // previous frame before paintFrame draws, and the finished image is copied with one
         // drawImage. The message calls in paintFrame that use offGraphics draw into this same
         // image.
         offGraphics = offImage.getGraphics();
         //*******LIMPANDO
         offGraphics.setColor(colorFondo);
         offGraphics.fillRect(0,0,anchoPantalla,altoPantalla);
          //******** REPINTANDO *******
         paintFrame(offGraphics);
         //***********PINTAMOS A IMAXE EN PANTALLA *****
         g.drawImage(offImage, 0, 0, null);
    }

    /**
     * Routing paint through update keeps every repaint on the back buffer.
     */
    public void paint(Graphics g) {
         update(g);
    }
    //********** PINTADO DO RELOXO ANALOXICO ******************
    //*********************************************************
    private static final void pintaAgulla(Graphics g, double angle, int marx,int tipo, Color color) {
        // Draws one hand as a triangle plus a spine line, pivoting at (129,129) near the middle of
        // the 240 px face drawn at (10,10). angle is in radians, clockwise from 12 o'clock; tipo
        // is the length in pixels and marx sets the base width. For angle 0, tipo 80 and marx 7,
        // the tip is at (129,49) and the base corners at (132,132) and (126,132).
        int med = 129 ;
        //Pintamos a agulla do reloxo
        g.setColor(color);
        // sin and cos are halved below, so doubling tipo keeps the tip exactly tipo pixels from
        // the pivot.
        tipo = tipo << 1;
        marx--;
        int[] numeros = new int[3];
        int[] numeros1 = new int[3];
        double xAxis = Math.sin(angle)/2;
        double yAxis = Math.cos(angle)/2;
        //Calculamos os tres puntos da agulla con trigonometría
        numeros[0] = med+(int)Math.round(xAxis*tipo);
        numeros1[0] = med-(int)Math.round(yAxis*tipo);
        //********** BASE INICIAL 1 ********
        numeros[1] = med+(int)Math.round(marx*(yAxis - xAxis));
        numeros1[1] = med+(int)Math.round(marx*(yAxis + xAxis));
        //********** BASE 2 ********
        numeros[2] = med-(int)Math.round(marx*(yAxis + xAxis));
        numeros1[2] = med+(int)Math.round(marx*(yAxis - xAxis));
        //******  PINTADO DA AGULLA
        g.fillPolygon(numeros,numeros1,3);
        g.drawLine(med,med,numeros[0],numeros1[0]);
    }
    /**
     * Draws the digital clock box at a fixed place, with the argument as its readout and the minus
     * and plus buttons below it. paintFrame passes an empty string outside play, so the digits
     * vanish while messages show. A pressed flag shifts its button and sign by 1 px, and the boxes
     * match the hit areas used by the mouse handlers.
     */
    public void pintaReloxoDixital(Graphics g, String argumento){
        Font fonteH= new Font("Arial",Font.PLAIN, 50);
        g.setColor(colorSeleccion);
        g.fill3DRect(265,190,170,90,true);
        g.setColor(colorFondo);
        g.fill3DRect(270,195,160,40,true);
        g.setColor(Color.black);//  Cor no borde
        g.drawRect(265,190,170,90);
        g.setFont(fonteH);
        //Escribimos a hora
        g.drawString(argumento,285,233);
        //BOTONS DE AVANZAR-RETROCEDER MINUTOS DIXITAL
        if(retrocederD==false){
            g.setColor(colorBoton);
            g.fill3DRect(270,240,60,35,true);
        }else{
            g.setColor(colorBoton);
            g.fill3DRect(271,241,60,35,true);
        }
        g.setColor(Color.black);  //  Cor no borde
        if(retrocederD==false) g.drawRect(270,240,60,35);
        else g.drawRect(271,241,60,35);
        g.setFont(fonteH);
        g.setColor(colorFonte);
        if(retrocederD==false) g.drawString("-",287,275);
        else g.drawString("-",288,276);
        if(avanzarD==false){
            g.setColor(colorBoton);
            g.fill3DRect(367,240,60,35,true);
        }else{
            g.setColor(colorBoton);
            g.fill3DRect(368,241,60,35,true);
        }
            g.setColor(Color.black);  //  Cor no borde
        if(avanzarD==false) g.drawRect(367,240,60,35);
        else g.drawRect(368,241,60,35);
        g.setFont(fonteH);
        g.setColor(colorFonte);
        if(avanzarD==false) g.drawString("+",387,275);
        else g.drawString("+",388,276);

    }
    //******************** PINTADO BOTON DE COMPROBACION *************************
    //**************************************************************************
    public void pintaComprobador(Graphics g) {
        // Draws a fixed "?" tile at (365,90): a shadow rectangle 2 px lower right, a raised
        // square, and a second "?" drawn 1 px lower right in the button colour.
        Font fonteGrande=new Font("Arial",Font.PLAIN, 75);
        //Sombra do botón
        g.setColor(colorBoton);
        g.fillRect(367,92,70,70);

        g.setColor(colorSeleccion);
        g.fill3DRect(365,90,70,70,true);

        g.setColor(Color.black);  //  Cor no borde
        g.drawRect(365,90,70,70);
        g.setFont(fonteGrande);
        g.drawString("?",375,153);

        g.setColor(colorBoton);
        g.drawString("?",376,154);
    }

        /**
         * Draws the analogue clock in the left 250 px: legs, rim, hour ticks, numerals, a face
         * with eyes, both hands from horaAnaloxico and minutoAnaloxico, and the two step buttons.
         */
        public void pintaReloxoAnaloxico(Graphics g,  String argumento){
        Font fonteC= new Font("Arial",Font.PLAIN, 15);
        Font fonteD= new Font("Arial",Font.PLAIN, 30);
        Font fonteH= new Font("Arial",Font.PLAIN, 50);
        //Patas do reloxo
        g.setColor(colorSeleccion);
        g.fillRect(60,225,10,40);
        g.fillRect(190,225,10,40);

        g.setColor(Color.black);
        g.drawRect(60,225,10,40);
        g.drawRect(190,225,10,40);

                //Pintado Reloxo Analogico
        g.setColor(colorBoton);
        g.fillOval(10,10,240,240);
        g.setColor(Color.black);
        g.drawOval(10,10,240,240);

                //Fondo interior en branco
        g.setColor(Color.white);
        g.fillOval(25,25,210,210);
        g.setColor(Color.darkGray);
        g.drawOval(25,25,210,210);
        g.setColor(Color.black);
        //Marcas das horas
        for(int j = 0; j < 360;j=j+30){
            // Lays a one-degree wedge every 30°. The white 190 px circle drawn next covers their
            // inner part, leaving only short tick marks at the rim.
            g.setColor(colorSeleccion);
            g.fillArc(25, 25, 210,210,j,1);
        }
            //Espazo interno sen pintar
        g.setColor(Color.white);
        g.fillOval(35,35,190,190);
        g.setColor(Color.black);
            //Pintamos marco para os ollos
        g.drawOval(75,75,30,30);
        g.drawOval(155,75,30,30);
        //A expresión da cara e os ollos cambian segundo a posición do rato
        if((posRatoX>250)&&(modoXogo!=1)){
            // When the mouse is right of x 250 and the mode is not the correct-answer mode, the
            // mouth is the upper half-arc and the pupils are centred. Otherwise the mouth is the
            // lower half-arc and the pupils shift 5 px toward the mouse quadrant, split at x 125
            // and y 150.
            g.drawArc(115,165,30,30,0,180);
            g.fillOval(85,85,10,10);
            g.fillOval(165,85,10,10);
        }else{
            g.drawArc(115,165,30,30,0,-180);
            //Pintamos os ollos que seguen o rato
            if(posRatoX<125){
                if(posRatoY<150){
                    g.fillOval(80,80,10,10);
                    g.fillOval(160,80,10,10);
                }else{
                    g.fillOval(80,90,10,10);
                    g.fillOval(160,90,10,10);
                }
            }else{
                if(posRatoY<150){
                    g.fillOval(90,80,10,10);
                g.fillOval(170,80,10,10);
                }else{
                    g.fillOval(90,90,10,10);
                    g.fillOval(170,90,10,10);
                }

            }

        }

        //Pintado as doce horas do reloxo con texto
        g.setFont(fonteD);
        // Numerals are placed by hand: large for the quarter hours, small for the rest.
        g.drawString("12",115,57);
        g.drawString("6",120,223);
        g.drawString("9",37,140);
        g.drawString("3",208,140);
        g.setFont(fonteC);
        g.drawString("1",170,62);
        g.drawString("11",73,62);
        g.drawString("2",202,95);
        g.drawString("10",45,95);
        g.drawString("8",50,184);
        g.drawString("4",202,184);
        g.drawString("5",170,210);
        g.drawString("7",80,210);
        //Agullas da hora e do minuto
        pintaAgulla(g,(horaAnaloxico+minutoAnaloxico/60.0)*Math.PI/6.0, 7, 80, Color.green);
        // The hour hand adds the minute fraction, so 3:30 gives (3+0.5)·30° = 105°, between 3 and
        // 4. The minute hand turns 6° per minute, so 15 points to 3. Hours of 12 or more land on
        // the same angle as the hour minus 12, because the angle wraps every 360°.
        pintaAgulla(g,minutoAnaloxico*Math.PI/30.0, 7, 105, Color.red);
        g.setColor(Color.yellow);
        g.fillOval(120,120,16,16);
        g.setColor(Color.darkGray);  //  Cor no borde
        g.drawOval(120,120,16,16);
        //BOTONS DE AVANZAR-RETROCEDER MINUTOS ANALOXICO
        if(retroceder==false){
            // The buttons are 70×40 ovals at x 10 and x 180, y 240. The hit tests take x 10–70 for
            // minus and 180–250 for plus, both with y 240–280.
            g.setColor(colorSeleccion);  //  Sombra
            g.fillOval(10+1,240+1,70,40);
            g.setColor(colorBoton);
            g.fillOval(10,240,70,40);
            g.setColor(Color.black);  //  Cor no borde
            g.drawOval(10,240,70,40);
            g.setFont(fonteH);
            g.drawString("-",36,274);
        }else{
            g.setColor(colorBoton);
            g.fillOval(10+1,240+1,70,40);
            g.setColor(Color.black);  //  Cor no borde
            g.drawOval(10+1,240+1,70,40);
            g.setFont(fonteH);
            g.drawString("-",37,275);
        }

            //BOTON AVANZAR
        if(avanzar==false){
            g.setColor(colorSeleccion);  //  Sombra
            g.fillOval(180+1,240+1,70,40);
            g.setColor(colorBoton);
            g.fillOval(180,240,70,40);
            g.setColor(Color.black);  //  Cor no borde
            g.drawOval(180,240,70,40);
            g.setFont(fonteH);
            g.setColor(Color.black);
            g.drawString("+",200,274);
        }else{
            g.setColor(colorBoton);
            g.fillOval(180+1,240+1,70,40);
            g.setColor(Color.black);  //  Cor no borde
            g.drawOval(180+1,240+1,70,40);
            g.setFont(fonteH);
            g.setColor(Color.black);
            g.drawString("+",201,275);
        }

    }

    //********* PINTADO DE CADA FOTOGRAMA ************
     //***********************************************
    public void paintFrame(Graphics g) {
         // Builds the readout, reports the score and any mode change, then draws one of three
         // screens: the start overlay while ponInicio is 0, normal play in mode 0, or feedback and
         // endings for any other mode, with the clocks drawn underneath. Each feedback mode lasts
         // while retardo counts down, one step per frame.
         profundidade=1;
        Font fonteH= new Font("Arial",Font.PLAIN, 16);
        String Dixital="";
             //Construción da cadea do Reloxo
        if(horaDixital>9){
            // Zero-pads both parts, so hour 7 and minute 5 give "07:05".
            Dixital=String.valueOf(horaDixital)+":";
        }else{
            Dixital="0"+String.valueOf(horaDixital)+":";
        }
        if(minutoDixital>9){
            Dixital=Dixital+String.valueOf(minutoDixital);
        }else{
            Dixital=Dixital+"0"+String.valueOf(minutoDixital);
        }
        // While ActScorm is true, the score is written on every frame, about ten times a second,
        // until an ending clears the flag.
        if(ActScorm){
         JSObject win = JSObject.getWindow(this);
         if(puntuacionTotal>-1){
          fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
          win.eval("doLMSSetValue("+fun+")");
         }
       }
        //Comprobamos se houbo cambios para actualizar a información
        if(modoXogo!=modoXogoAntiguo){
            actualizaInformacion();
         }

        //****** Exercicio principal *******
        if(ponInicio==0){ //Pantalla inicial á espera de comezar
            // Start overlay: the clocks are drawn, then covered by a translucent layer in the
            // selection colour (alpha 175 of 255) and a nearly opaque panel in the button colour
            // (alpha 235), with the label on top.
            g.setColor(colorFondo);
            g.fillRect(0,0,anchoPantalla,altoPantalla);
            if(modoReloxo==0)pintaReloxoAnaloxico(g, Dixital);
            if(modoReloxo==1)pintaReloxoDixital(g, Dixital);
            if(modoReloxo==2){
                pintaReloxoAnaloxico(g, Dixital);
                pintaReloxoDixital(g, Dixital);
            }
            
            Color colorSemi = new Color(colorSeleccion.getRed(), colorSeleccion.getGreen(),
            colorSeleccion.getBlue(),175);
            g.setColor(colorSemi);
            g.fill3DRect(0,0,anchoPantalla,altoPantalla,true);
            
            colorSemi = new Color(colorBoton.getRed(), colorBoton.getGreen(),
            colorBoton.getBlue(),235);
            g.setColor(colorSemi);          
            g.fill3DRect(10,10,anchoPantalla-20,altoPantalla-20,true);
            
            g.setColor(colorFonte);
            g.setFont(new Font("Arial",Font.PLAIN, tamaFonteMen-2));
            // Centred by subtracting half the measured width from the middle: a 200 px label on a
            // 700 px screen starts at x 250.
            g.drawString(etiquetaComenzar,anchoPantalla/2 - g.getFontMetrics().stringWidth(etiquetaComenzar)/2,altoPantalla/2);
            
         }else if(modoXogo==0){
            g.setColor(colorFondo);
            g.fillRect(0,0,anchoPantalla,altoPantalla);
            if(modoReloxo==0)pintaReloxoAnaloxico(g, Dixital);
            if(modoReloxo==1)pintaReloxoDixital(g, Dixital);
            if(modoReloxo==2){
                pintaReloxoAnaloxico(g, Dixital);
                pintaReloxoDixital(g, Dixital);
            }
            g.setColor(colorFonte);
            g.setFont(fonteH);
            g.drawString(Texto,270,180);
            if(controloTempo==true){
                int horas=dameSegundos();
                // dameSegundos wraps at midnight. A reading more than 12 hours below the start
                // means midnight has passed, so a day is added: a start of 86390 and a reading of
                // 5 become 86405, which is 15 s elapsed.
                if(horas<horaInicio-43200) horas+=86400;
                // Remaining time is the budget minus elapsed time. Bonuses raise horaInicio and so
                // shrink the elapsed part.
                tempo=tempoXogo-(horas-horaInicio);
                // The panel is drawn before the timeout check, so the frame that reaches zero
                // still shows the timer in play mode.
                pintaTempo(g);
                    // Modes 3 and 4 hold their message for espera frames. Mode 5 gets twice as
                    // many: half for the message and half for the solution.
                    if(tempo<=0){
                        if(modoTempo==0){
                            retardo=espera;
                            modoXogo=3;
                        }
                        if(modoTempo==1){
                            retardo=espera;
                            modoXogo=4;
                        }
                        if(modoTempo==2){
                            retardo=espera*2;
                            modoXogo=5;
                        }
                    }
             }
            // Order matters: timer, then tries, then the check button, so pintaBoton reads the
            // final stacked profundidade.
            pintaIntentos(g); //Pintado intentos
            pintaBoton(g);
         }else {
             //Pintamos os reloxos sen texto
             if(modoReloxo==0)pintaReloxoAnaloxico(g, "");
             // Feedback and endings draw the digital clock without its readout, underneath the
             // message.
             if(modoReloxo==1)pintaReloxoDixital(g, "");
             if(modoReloxo==2){
                 pintaReloxoAnaloxico(g, "");
                 pintaReloxoDixital(g, "");
            }
			//*************  Resposta Correcta **********************
            if(modoXogo==1){
                 // Mode 1 runs on every frame until it is left. If another exercise has a
                 // non-blank prompt, the next frame is already back in play, so correct answers
                 // before the last show no message. Otherwise the index is pinned at 4 on each
                 // frame and the final sequence runs: report, sound, message, URL, stop.
                 indiceExercicio++;
                //Se quedan exercicios pasamos ao seguinte
                 if((indiceExercicio<4)&&(expresions[indiceExercicio].trim().compareTo("")!=0)){
                    // New random start times, so the next exercise cannot be answered by leaving
                    // the hands where they are.
                    posicionReloxos(); //Novas posicións para o novo exercicio
                    Texto=expresions[indiceExercicio];
                    //Modo execución
                    modoXogo=0;
                 }else{
                     indiceExercicio=4;
                     //Preparación SCORM
                     if(ActScorm){
                       JSObject win = JSObject.getWindow(this);
                       // On completion the score is replaced by the configured value only when
                       // SCORMBen_ptos asked for it.
                       if(!benPtosScorm) puntuacionTotal=benPuntuaScorm;
                       fun="\"cmi.core.lesson_status\", \"completed\"";
                       win.eval("doLMSSetValue("+fun+")");
                       if(puntuacionTotal>-1){
                         fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                         win.eval("doLMSSetValue("+fun+")");
                       }
                       // Clearing ActScorm stops the per-frame score writes and keeps the
                       // completion from being sent again on later frames.
                       ActScorm = false; // Para chamar unha única vez
                    }
                    // pulsaRato sets retardo to espera and it only counts down from there, so the
                    // sound starts on the first frame of the ending.
                    if(retardo==espera) lanzaSon(felicitacionAudio);
                    //Se existe mensaxe mostrámola, senón rematamos directamente
                    if(Ecorrecto.length()>0){
                         // With espera 30, the message stays while retardo runs from 30 down to 1.
                         // An empty message sets retardo to 0 at once instead.
                         pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
                         retardo--;
                    }else if(retardo>0){
                         retardo=0;
                    }
                    // At 0 the URL opens, retardo drops to -1 so this block cannot run again, and
                    // the thread stops, leaving the last frame on screen.
                    if(retardo==0){
                         lanzaURL(urlFelicitacion,destinoFelicitacion);
                         //Almacenamos o tempo como resumo se procede
                         if(porResumo==true){
                               tempoInicio= System.currentTimeMillis() - tempoInicio;
                              }
                         retardo--;
                         animator = null;
                    }
                }
            }else if(modoXogo==2){
                  //Comprobamos se debemos rematar ao acabar os intentos
                if(rematarIntentos==1){
                      //Comprobamos se acabaron os intentos
                      if(intentos>maxIntentos){
                          // Out of tries: reports failed, the score, and location "attempted";
                          // init later reads that location to tell this case from a timeout.
                          if(ActScorm){
                              JSObject win = JSObject.getWindow(this);
                              if(!malPtosScorm) puntuacionTotal=0;
                              fun="\"cmi.core.lesson_status\", \"failed\"";
                              win.eval("doLMSSetValue("+fun+")");
                              //Comprobamos se existe puntuación para enviar
                              if(puntuacionTotal>-1){
                                fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                                win.eval("doLMSSetValue("+fun+")");
                              }
                              fun="\"cmi.core.lesson_location\", \"attempted\"";
                              win.eval("doLMSSetValue("+fun+")");
                              ActScorm = false;
                          }
                          if(retardo==espera) lanzaSon(intentosAudio);
                          //Se existe mensaxe mostrámola, senón rematamos directamente
                          if(EintentosMen.length()>0){
                              pintaMensaxe(g,EintentosMen,colorSeleccion);
                              retardo--;
                          }else{
                              retardo=0;
                          }
                          if(retardo==0){
                              lanzaURL(urlIntentos,destinoIntentos);
                              animator = null;
                         }
                      }else{
                          // Still within the limit: error sound and message, then the urlErro link
                          // and a return to play, with the hands where the learner left them.
                          if(retardo==espera) lanzaSon(erroAudio);
                          if(Merro1.length()>0){
                              pintaMensaxe(g,Merro1,colorSeleccion);
                              retardo--;
                          }else{
                              retardo=0;
                          }
                          if(retardo==0){
                              lanzaURL(urlErro,destinoErro);
                              modoXogo=0;
                          }
                      }//Fin se chegou ao máximo de intentos
            }else{
                  // With rematarIntentos 0, every wrong answer takes this same path, and the
                  // activity never ends on tries.
                  if(retardo==espera) lanzaSon(erroAudio);
                  if(Merro1.length()>0){
                      pintaMensaxe(g,Merro1,colorSeleccion);
                      retardo--;
                  }else{
                      retardo=0;
                  }
                  if(retardo==0){
                      lanzaURL(urlErro,destinoErro);
                      modoXogo=0;
                  }
              }
          }else if(modoXogo==3){
                //Fin do tempo
                if(ActScorm){
                    // The timeout ending reports failed with location "time", which is the value
                    // init looks for when restoring this mode.
                    JSObject win = JSObject.getWindow(this);
                    if(!malPtosScorm) puntuacionTotal=0;
                    fun="\"cmi.core.lesson_status\", \"failed\"";
                    win.eval("doLMSSetValue("+fun+")");
                    //Comprobamos se existe puntuación para enviar
                    if(puntuacionTotal>-1){
                      fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                      win.eval("doLMSSetValue("+fun+")");
                    }
                    fun="\"cmi.core.lesson_location\", \"time\"";
                    win.eval("doLMSSetValue("+fun+")");
                    ActScorm = false;
                }
                if(retardo==espera) lanzaSon(tempoAudio);
                if(EtempoKO.length()>0){
                    pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                    retardo--;
                }else{
                    retardo=0;
                }
                if(retardo==0){
                    lanzaURL(urlTempo,destinoTempo);
                    animator = null;
                }
          }else if(modoXogo==4){
                if(retardo==espera) lanzaSon(tempoAudio);
                if(EtempoKO.length()>0){
                    pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                    retardo--;
                }else{
                    retardo=0;
                }
                if(retardo==0){
                    //Volvemos a comezar co tempo inicial
                    lanzaURL(urlTempo,destinoTempo);
                    modoXogo=0;
                    tempo=tempoInicial;
                    // The countdown is measured from horaInicio; tempo alone would be recomputed
                    // from it on the next frame.
                    horaInicio=dameSegundos();
                }
            }else if(modoXogo==5){
                if(ActScorm){
                    JSObject win = JSObject.getWindow(this);
                    if(!malPtosScorm) puntuacionTotal=0;
                    fun="\"cmi.core.lesson_status\", \"failed\"";
                    win.eval("doLMSSetValue("+fun+")");
                    //Comprobamos se existe puntuación para enviar
                    if(puntuacionTotal>-1){
                      fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                      win.eval("doLMSSetValue("+fun+")");
                    }
                    fun="\"cmi.core.lesson_location\", \"time\"";
                    win.eval("doLMSSetValue("+fun+")");
                    ActScorm = false;
                }
                if(retardo==(2*espera)) lanzaSon(tempoAudio);
                if(retardo>espera){
                    if(EtempoKO.length()>0){
                        pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                        retardo--;
                    }else{
                        // With no message, retardo becomes 0. The next frame falls into the
                        // solution branch and, since retardo is already 0, ends on that frame.
                        retardo=0;
                    }
                }else{
                     //Mostramos a solución
                     if(retardo>0){
                         retardo--;
                     }
                     pintaSolucion(g);
                     if(retardo==0){
                       lanzaURL(urlTempo,destinoTempo);
                       animator = null;
                }
             }
          }
        } //Fin execución exercicio
    }

    /**
     * Shows the correct time by copying the current exercise's hour and minute into both clocks'
     * fields, so the ordinary painters draw the answer. An exercise hour of 15 goes into
     * horaAnaloxico, whose hand angle lands on 3 o'clock, while the digital clock reads "15:MM".
     * Mode 5, its only caller, is entered from play while indiceExercicio is below 4.
     */
    public void pintaSolucion(Graphics g){
        Font textFont =new Font ("Arial",Font.PLAIN, 16);
        String Dixital="";
            
        horaDixital=exercicioHora[indiceExercicio];
        minutoDixital=exercicioMinuto[indiceExercicio];
        horaAnaloxico=exercicioHora[indiceExercicio];
        minutoAnaloxico=exercicioMinuto[indiceExercicio];
           
        if(horaDixital>9){
            Dixital=String.valueOf(horaDixital)+":";
            }else{
                Dixital="0"+String.valueOf(horaDixital)+":";
            }
        if(minutoDixital>9){
              Dixital=Dixital+String.valueOf(minutoDixital);
            }else{
                Dixital=Dixital+"0"+String.valueOf(minutoDixital);
            }
 
       g.setColor(colorFondo);
       g.fillRect(0,0,anchoPantalla,altoPantalla);
       if(modoReloxo==0)pintaReloxoAnaloxico(g, "");
       if(modoReloxo==1){
           pintaReloxoDixital(g, Dixital);
           g.setFont(textFont);
       }
       if(modoReloxo==2){
           pintaReloxoAnaloxico(g, Dixital);
           pintaReloxoDixital(g, Dixital);
       }
   }

    /**
     * Tracks the mouse for the eyes and shows the hand cursor over any active button. A clock's
     * buttons count only when that clock is shown: modoReloxo not 1 for the analogue clock, not 0
     * for the digital one. The check-button box comes from fondoBoton and sets encimaBoton for the
     * hover look.
     */
    private void moveRato(MouseEvent e) {
         //Obtemos a posición en X e Y do rato
        int xbo = e.getX();
        int ybo = e.getY();
        posRatoX=xbo;  //Almacenamos
        posRatoY=ybo;
        // Cleared first, so moving off the button drops the hover look on the next frame.
        encimaBoton=0;
        setCursor(c_punta);
        //Botóns do reloxo analóxico e do dixital
        if((xbo>10)&&(xbo<70)&&(ybo>240)&&(ybo<280)&&(modoReloxo!=1)) setCursor(c_man);
        else if((xbo>180)&&(xbo<250)&&(ybo>240)&&(ybo<280)&&(modoReloxo!=1)) setCursor(c_man);
        else if((xbo>270)&&(xbo<330)&&(ybo>240)&&(ybo<275)&&(modoReloxo!=0)) setCursor(c_man);
        else if((xbo>367)&&(xbo<427)&&(ybo>240)&&(ybo<275)&&(modoReloxo!=0)) setCursor(c_man);
        else if((xbo>marxeD)&&(xbo<marxeD+80)&&(ybo>fondoBoton)&&(ybo<fondoBoton+68)) setCursor(c_man);
        else setCursor(c_punta);
        if((xbo>marxeD)&&(xbo<marxeD+80)&&(ybo>fondoBoton)&&(ybo<fondoBoton+68)){
                setCursor(c_man);
                encimaBoton=1;
        }
    }

    /**
     * On the start overlay, the first click only starts play. After that, each button region steps
     * its clock by 5 minutes with wrap-around and flips that button's pressed look. The check
     * button compares the clocks with the current exercise and updates the score, the counters,
     * retardo and modoXogo for paintFrame to act on. The hand buttons work in any mode; only the
     * check is limited to mode 0.
     */
    private void pulsaRato(MouseEvent e) {
        int xb = e.getX();
        int yb = e.getY();
            // Se é na pantalla inicial soamente comezamos o xogo
        if(ponInicio==0){
            ponInicio=1;//Comezamos o tempo e entramos no modo execución
            // 500 is the initial mode, meaning play has not begun. Only that value is replaced, so
            // a mode restored by init is kept.
            if(modoXogo==500) modoXogo=0; 
            // The countdown starts from this click, not from the moment the applet loaded.
            horaInicio=dameSegundos(); //Almacenamos a hora actual
        }else{
            if((xb>10)&&(xb<70)&&(yb>240)&&(yb<280)) {
                //Modo analoxico
               if(modoReloxo!=1){
                   // Each click flips the pressed look, so it alternates on repeated clicks, and
                   // it clears the opposite button's look.
                   if(retroceder==false){
                      retroceder=true;
                      avanzar=false;
                  }else{
                      retroceder=false;
                  }
                  minutoAnaloxico=minutoAnaloxico-5;
                  // Stepping back from :00 gives :55 of the previous hour, and hour 0 wraps to 11:
                  // 1:00 becomes 0:55, and 0:00 becomes 11:55.
                  if(minutoAnaloxico==(-5)){
                      minutoAnaloxico=55;
                      horaAnaloxico--;
                      if(horaAnaloxico==(-1)){
                            horaAnaloxico=11;
                      }
                  }
               }
            }
            if((xb>180)&&(xb<250)&&(yb>240)&&(yb<280)) {
                //Modo analoxico
                if(modoReloxo!=1){
                        if(avanzar==false){
                            avanzar=true;
                            retroceder=false;
                        }else{
                            avanzar=false;
                        }
                        // Forward wrap: 11:55 becomes 0:00, and analogue hour 0 sits at the 12
                        // position.
                        minutoAnaloxico=minutoAnaloxico+5;
                        if(minutoAnaloxico==60){
                            minutoAnaloxico=0;
                            horaAnaloxico++;
                            if(horaAnaloxico==12){
                                horaAnaloxico=0;
                            }
                        }
                }
            }
            if((xb>270)&&(xb<330)&&(yb>240)&&(yb<275)) {
                //Modo dixital
                 if(modoReloxo!=0){
                        if(retrocederD==false){
                            retrocederD=true;
                            avanzarD=false;
                        }else{
                        retrocederD=false;
                        }
                        // The digital clock keeps 24 hours: 00:00 steps back to 23:55.
                        minutoDixital=minutoDixital-5;
                        if(minutoDixital==(-5)){
                            minutoDixital=55;
                            horaDixital--;
                            if(horaDixital==(-1)) horaDixital=23;
                        }
                   }
            }
            if((xb>367)&&(xb<427)&&(yb>240)&&(yb<275)) {
                //Modo dixital
                     if(modoReloxo!=0){
                        if(avanzarD==false){
                            avanzarD=true;
                            retrocederD=false;
                        }else{
                            avanzarD=false;
                        }
                        // 23:55 steps forward to 00:00.
                        minutoDixital=minutoDixital+5;
                        if((minutoDixital)==60){
                            minutoDixital=0;
                            horaDixital++;
                            if(horaDixital==24) horaDixital=0;
                        }
                   }
            }
        //Boton que comproba a hora marcada coa do exercicio
        if((xb>marxeD)&&(xb<marxeD+80)&&(yb>fondoBoton)&&(yb<fondoBoton+68)&&(modoXogo==0)){
            if(modoReloxo==0){       //Modo analoxico
                // The analogue clock has only 12 hours, so an exercise hour of 12 or more is
                // compared after subtracting 12: 15:20 matches 3:20, and 12:00 matches hour 0.
                if(exercicioHora[indiceExercicio]<12){
                    if((horaAnaloxico==exercicioHora[indiceExercicio])&&(minutoAnaloxico==exercicioMinuto[indiceExercicio])){
                        acertos++;
                        // Correct: count it, start the message countdown, add the points and the
                        // bonus time, and let paintFrame run mode 1 from the next frame.
                        retardo=espera;
                        puntuacionTotal=puntuacionTotal+sumaScorm;
                        horaInicio=horaInicio+bonificacion;
                        modoXogo=1;
                     }else{
                        // Wrong: one more try is used and points are removed. Mode 2 then handles
                        // the message and the tries limit.
                        intentos++;
                        puntuacionTotal=puntuacionTotal-quitaScorm;
                        retardo=espera;
                        modoXogo=2;
                       }
                }else{
                      if((horaAnaloxico==exercicioHora[indiceExercicio]-12)&&(minutoAnaloxico==exercicioMinuto[indiceExercicio])){
                            acertos++;
                            retardo=espera;
                            puntuacionTotal=puntuacionTotal+sumaScorm;
                            horaInicio=horaInicio+bonificacion;
                            modoXogo=1;
                      }else{
                            intentos++;
                            puntuacionTotal=puntuacionTotal-quitaScorm;
                            retardo=espera;
                            modoXogo=2;
                      }
                }
            }
            if(modoReloxo==1){ //Modo dixital
                // The digital clock must match the exercise exactly in 24-hour form, so 15:20 does
                // not match 03:20.
                if((horaDixital==exercicioHora[indiceExercicio])&&(minutoDixital==exercicioMinuto[indiceExercicio])){
                        acertos++;
                        retardo=espera;
                        puntuacionTotal=puntuacionTotal+sumaScorm;
                        horaInicio=horaInicio+bonificacion;
                        modoXogo=1;
                  }else{
                    puntuacionTotal=puntuacionTotal-quitaScorm;
                    intentos++;
                    retardo=espera;
                    modoXogo=2;
                  }
            }
            // Both clocks must be right at once: the analogue one compared on 12 hours, the
            // digital one on 24.
            if(modoReloxo==2){
                if(exercicioHora[indiceExercicio]<12){
                        if((horaAnaloxico==exercicioHora[indiceExercicio])&&(minutoAnaloxico==exercicioMinuto[indiceExercicio])&&(horaDixital==exercicioHora[indiceExercicio])&&(minutoDixital==exercicioMinuto[indiceExercicio])){
                                acertos++;
                                retardo=espera;
                                puntuacionTotal=puntuacionTotal+sumaScorm;
                                horaInicio=horaInicio+bonificacion;
                                modoXogo=1;
                        }else{
                            puntuacionTotal=puntuacionTotal-quitaScorm;
                            intentos++;
                            retardo=espera;
                            modoXogo=2;
                        }
                }else{
                      if((horaAnaloxico==exercicioHora[indiceExercicio]-12)&&(minutoAnaloxico==exercicioMinuto[indiceExercicio])&&(horaDixital==exercicioHora[indiceExercicio])&&(minutoDixital==exercicioMinuto[indiceExercicio])){
                            acertos++;
                            retardo=espera;
                            puntuacionTotal=puntuacionTotal+sumaScorm;
                            horaInicio=horaInicio+bonificacion;
                            modoXogo=1;
                        }else{
                            puntuacionTotal=puntuacionTotal-quitaScorm;
                            intentos++;
                            retardo=espera;
                            modoXogo=2;
                       }
                 }
            }
        }
      }
    }

    //Arrastrando o rato sobre os botóns seguimos movendo as agullas
    void mantenPulsado(MouseEvent e) {
          // Repeats the stepping logic of pulsaRato for each drag event inside a button, so
          // dragging within a button keeps moving the hands by 5 minutes per event. It checks
          // neither ponInicio nor modoXogo, and it never runs the check. Any change to the
          // stepping rules has to be made here and in pulsaRato alike.
          int  xb = e.getX();
          int yb = e.getY();
          //Modo analoxico
          if((xb>10)&&(xb<70)&&(yb>240)&&(yb<280)) {
                 if(modoReloxo!=1){
                     if(retroceder==false){
                        retroceder=true;
                        avanzar=false;
                     }else{
                       retroceder=false;
                     }
                     minutoAnaloxico=minutoAnaloxico-5;
                     if(minutoAnaloxico==(-5)){
                            minutoAnaloxico=55;
                            horaAnaloxico--;
                            if(horaAnaloxico==(-1)){
                                horaAnaloxico=11;
                            }
                        }
                 }
          }
          if((xb>180)&&(xb<250)&&(yb>240)&&(yb<280)) {
                 //Modo analoxico
                    if(modoReloxo!=1){
                        if(avanzar==false){
                            avanzar=true;
                            retroceder=false;
                        }else{
                            avanzar=false;
                        }
                        minutoAnaloxico=minutoAnaloxico+5;
                        if(minutoAnaloxico==60){
                            minutoAnaloxico=0;
                            horaAnaloxico++;
                            if(horaAnaloxico==12){
                                horaAnaloxico=0;
                            }
                        }
                   }
          }
          if((xb>270)&&(xb<330)&&(yb>240)&&(yb<275)) {
                //Modo dixital
                if(modoReloxo!=0){
                    if(retrocederD==false){
                        retrocederD=true;
                        avanzarD=false;
                    }else{
                        retrocederD=false;
                    }
                    minutoDixital=minutoDixital-5;
                    if(minutoDixital==(-5)){
                            minutoDixital=55;
                            horaDixital--;
                            if(horaDixital==(-1)) horaDixital=23;
                        }
                 }
           }
           if((xb>367)&&(xb<427)&&(yb>240)&&(yb<275)) {
                 if(modoReloxo!=0){
                        //Modo dixital
                    if(avanzarD==false){
                        avanzarD=true;
                        retrocederD=false;
                    }else{
                        avanzarD=false;
                    }
                    minutoDixital=minutoDixital+5;
                    if((minutoDixital)==60){
                        minutoDixital=0;
                        horaDixital++;
                        if(horaDixital==24) horaDixital=0;
                    }
                 }
            }
    }

    //********************** PINTADO DE MENSAXES SOBRE A INTERFAZ **********************
    //*********************************************************************************

    public void pintaMensaxe(Graphics g, String mensaxe, Color cor){
        // Draws a framed message near the vertical middle of the screen, in the colour cor. Text
        // narrower than the width minus 50 goes in a single centred box. Longer text is wrapped at
        // spaces into lines no wider than the width minus 70, inside a frame whose height follows
        // the number of lines.
        String palabras=mensaxe;
        // Character code 32 is the space, the only word separator.
        int separador=32;
        // xIni starts far to the right, so the first measured line always sets it.
        int xIni=1000;
        int posicion,txt;
        int anchoXanela=anchoPantalla;
        int altuXanela=altoPantalla;
        int primero;
        int repetir;
        int anchoCaixa=0;
        // The box top sits 50 px above the vertical middle, for example y 125 on a 350 px screen.
        int alturaParamovemento=altuXanela/2-50;
        //Chamamos o perfil da letra
        Font textFont =new Font ("Arial",Font.PLAIN,tamaFonteMen);
        String palabra=""; //palabra actual
        String linha=""; //liña que imos formando
        g.setFont(textFont);
        txt=palabras.length();
        // tamaFonteAct is overwritten with the message size and then used as the line step, so it
        // still holds the message size afterwards.
        tamaFonteAct=tamaFonteMen;

        //Se o texto cabe nunha liña pintamos unha caixa simple
        if (g.getFontMetrics().stringWidth(palabras)<(anchoXanela-50)){
            g.setColor(cor);
            // Centred single box: on a 700 px screen with 300 px of text, primero = 350−150−10 =
            // 190, and the box is 320 px wide and tamaFonteMen+20 tall. An inner box in the
            // background colour sits 5 px inside.
            primero =anchoXanela/2-g.getFontMetrics().stringWidth(palabras)/2-10;
            g.fillRect(primero,altuXanela/2-50,(g.getFontMetrics().stringWidth(palabras))+20,tamaFonteMen+20);
            g.setColor(colorFonte);
            g.drawRect(primero,altuXanela/2-50,(g.getFontMetrics().stringWidth(palabras))+20,tamaFonteMen+20);
            g.setColor(colorFondo);
            g.fillRect(primero+5,(altuXanela/2-50)+5,(g.getFontMetrics().stringWidth(palabras))+10,tamaFonteMen+10);
            g.setColor(colorFonte);
            g.drawRect(primero+5,(altuXanela/2-50)+5,(g.getFontMetrics().stringWidth(palabras))+10,tamaFonteMen+10);
            g.drawString(palabras,primero+5+8,(altuXanela/2-50)+tamaFonteMen+10);
        }else{ //Debemos establecer a cadea multilineal
            //A primeira volta borra o fondo e a segunda pinta o marco
            for(repetir=0;repetir<2;repetir++){
                // Two passes are needed because the box height is known only after the lines are
                // laid out. Pass 0 lays out the lines and then fills the background over the whole
                // area; pass 1 lays them out again, draws the text on that fill, and adds the
                // shadow and frame.
                xIni=1000;
                anchoCaixa=0;
                alturaParamovemento=altuXanela/2-50;
                //Fase primaria na que obtemos a posición e o ancho da caixa
                linha="";
                g.setColor(colorFonte);
                // Measuring loop: whenever the next word would overflow, linha is measured, the
                // smallest left edge goes into xIni, and the largest width plus 20 goes into
                // anchoCaixa.
                for(posicion=0;posicion<txt;posicion++){
                    palabra="";
                    //Lemos a seguinte palabra
                    while((posicion<txt)&&(palabras.charAt(posicion)!=separador)){
                        palabra=palabra+palabras.charAt(posicion);
                        posicion++;
                    }
                    // Words are joined with a leading space, so each line begins with one blank.
                    if((g.getFontMetrics().stringWidth(linha)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra))>(anchoXanela-70)){
                        if((anchoXanela/2-g.getFontMetrics().stringWidth(linha)/2-10)<xIni) xIni=anchoXanela/2-g.getFontMetrics().stringWidth(linha)/2-10;
                        if((g.getFontMetrics().stringWidth(linha)+20)>anchoCaixa) anchoCaixa=g.getFontMetrics().stringWidth(linha)+20;
                    }else{
                        linha=linha+" "+palabra;
                    }
                }

                //Segunda fase na que pintamos as varias liñas
                linha="";
                g.setColor(colorFonte);
                for(posicion=0;posicion<txt;posicion++){
                    palabra="";
                    //Lemos a seguinte palabra
                    while((posicion<txt)&&(palabras.charAt(posicion)!=separador)){
                        palabra=palabra+palabras.charAt(posicion);
                        posicion++;
                    }
                    if((g.getFontMetrics().stringWidth(linha)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra))>(anchoXanela-70)){
                        // Each wrapped line moves down by the font size plus 10 px, and the
                        // overflowing word starts the new line.
                        alturaParamovemento=alturaParamovemento+tamaFonteAct+10;
                        g.setColor(colorFondo);
                        g.setColor(colorFonte);
                        g.drawString(linha,xIni+10,alturaParamovemento);
                        linha=palabra;
                    }else{
                        linha=linha+" "+palabra;
                    }
                }
                //Saímos do lazo e pintamos a última liña
                alturaParamovemento=alturaParamovemento+tamaFonteAct+10;
                // The last line is drawn after the loop, followed by 10 px of bottom margin.
                g.drawString(linha,xIni+10,alturaParamovemento);
                alturaParamovemento=alturaParamovemento+10; //10 Px de marxe inferior
                if(repetir==0){
                    g.setColor(colorFondo);
                    // This fill also covers the text drawn in pass 0; pass 1 draws it again on
                    // top.
                    g.fillRect(xIni,altuXanela/2-50,anchoCaixa,alturaParamovemento-(altuXanela/2-50));
                }else{
                    // Shadow strips offset 2 px down and right, then four 5 px borders in cor and
                    // two outline rectangles in the font colour.
                    g.setColor(Color.LIGHT_GRAY);
                    g.fillRect(xIni+2,alturaParamovemento-5+2,anchoCaixa,5); //Sombra inferior
                    g.fillRect(xIni+anchoCaixa-5+2,altuXanela/2-50+2,5,(alturaParamovemento)-(altuXanela/2-50)); //Sombra dereita
                    g.setColor(cor);
                    g.fillRect(xIni,altuXanela/2-50,anchoCaixa,5); //Lado superior
                    g.fillRect(xIni,altuXanela/2-50,5,(alturaParamovemento)-(altuXanela/2-50));  //Lado esquerdo
                    g.fillRect(xIni,alturaParamovemento-5,anchoCaixa,5); //Lado inferior
                    g.fillRect(xIni+anchoCaixa-5,altuXanela/2-50,5,(alturaParamovemento)-(altuXanela/2-50));  //Lado dereito
                    g.setColor(colorFonte);
                    g.drawRect(xIni,altuXanela/2-50,anchoCaixa,(alturaParamovemento)-(altuXanela/2-50));  //Pintamos o borde
                    g.drawRect(xIni+5,altuXanela/2-50+5,anchoCaixa-10,(alturaParamovemento)-(altuXanela/2-50)-10);  //Pintamos o interior
                }
            }
        }//FIN SE ENGADIMOS MULTILINE
    }
    //****************** SONS E ENLACES AO REMATAR ********
    //*****************************************************
    public void lanzaSon(String elemento){
        // An empty name plays nothing; otherwise the file is found through the class loader and
        // played once. Callers play it only when retardo equals its starting value, so each ending
        // sounds once.
        if(elemento.length()>0){
            getAudioClip(getClass().getClassLoader().getResource(elemento),elemento).play();
        }
    }

    public void lanzaURL(String url, int destino) {
        URL miurl=null;
        AppletContext contexto;
        contexto= getAppletContext();
        // se o valor do lugar destino non está baleiro
        if (url.length()>0){
            //Enlaces a funcións JavaScript (jsA/jsR)
            if ((url.regionMatches(true,0,"jsA",0,3))||(url.regionMatches(true,0,"jsR",0,3))){
               JSObject win = JSObject.getWindow(this);
               JSObject doc = (JSObject)win.getMember("document");
               JSObject loc = (JSObject)doc.getMember("location");
               if(url.regionMatches(true,0,"jsA",0,3)){
                    win.eval("avanza()");
               }
               if(url.regionMatches(true,0,"jsR",0,3)){
                    win.eval("recarga()");
               }
            }else{   //Resto de enderezos
                try{
                    //Se non comeza por http:// é unha ruta relativa ao codebase
                    if (!url.startsWith("http://") && !url.startsWith("https://")){
                        miurl=new URL(getCodeBase()+url);
                    }else {
                        miurl = new URL(url);
                    }
                }catch (MalformedURLException e) {
                    showStatus("URL error: " + url);
                }
                if (miurl != null) {
                      // An destino value outside 0..2 opens nothing.
                      if (destino==0) contexto.showDocument(miurl, "_blank");
                      if (destino==1) contexto.showDocument(miurl, "_self");
                      if (destino==2) contexto.showDocument(miurl, "_parent");
                }
            }
        }
    }

      //************ Botón de comprobación co signo de interrogación **********
      //***********************************************************************
      public void pintaBoton(Graphics g){
        // Records its own top as fondoBoton for the mouse hit tests. On hover it swaps the button
        // and selection colours and drops the white shadow behind the question mark.
        fondoBoton=profundidade;
        Font textFont =new Font (nomeFonte,Font.PLAIN, 50);
        //Cambia de aspecto cando o rato está enriba
        if(encimaBoton==0){
            g.setFont(textFont);
            g.setColor(colorBoton);
            g.fill3DRect(marxeD,fondoBoton,80,68,true);

            g.setColor(colorSeleccion);
            g.fill3DRect(marxeD+10,fondoBoton+10,60,48,true);

            g.setColor(colorFonte);
            g.draw3DRect(marxeD,fondoBoton,80,68,true);
            g.draw3DRect(marxeD+10,fondoBoton+10,60,48,true);

            //Poñemos o texto
            g.setColor(Color.white);
            g.drawString("?",marxeD+27,fondoBoton+5+3+44);
            g.setColor(colorFonte);
            g.drawString("?",marxeD+25,fondoBoton+50);
        }else{
            g.setFont(textFont);
            g.setColor(colorSeleccion);
            g.fill3DRect(marxeD,fondoBoton,80,68,true);            
           
            g.setColor(colorBoton);
            g.fill3DRect(marxeD+10,fondoBoton+10,60,48,true);

            g.setColor(colorFonte);
            g.draw3DRect(marxeD,fondoBoton,80,68,true);
            g.draw3DRect(marxeD+10,fondoBoton+10,60,48,true);

            g.setColor(colorFonte);
            g.drawString("?",marxeD+25,fondoBoton+50);
        }
    }
     //************* Avisa ao contedor da puntuación  **********
     //*********************************************************
    public void actualizaInformacion(){
         // When evaluation is on, sends the page the integer part of the score, the wrong-answer
         // count, and a label for the mode: 0 exec, 1 ok, 2 erro, anything above 2 temp. A score
         // of 2.75 is sent as 2.
         if(haiAvaliacion){
            JSObject win = JSObject.getWindow(this);
            int resultado;
            String opcionActual="ini";
            if(modoXogo==0) opcionActual="exec";
            if(modoXogo==2) opcionActual="erro";
            if(modoXogo==1) opcionActual="ok";
            if(modoXogo>2) opcionActual="temp";
            resultado=(int)puntuacionTotal;
            String func="actualizaInfoAct("+String.valueOf(resultado)+","+String.valueOf(intentos)+",\""+opcionActual+"\")";
            win.eval(func);
        }
        // Updated even without evaluation, so paintFrame calls this only once per mode change.
        modoXogoAntiguo=modoXogo;
    }

    /**
     * Seconds since local midnight, from 0 to 86399: 10:15:30 gives 36930. paintFrame's countdown
     * handles the wrap at midnight.
     */
    public int dameSegundos(){
        int segundos;
        Calendar fecha = Calendar.getInstance();
        segundos = fecha.get(Calendar.HOUR_OF_DAY)*3600+fecha.get(Calendar.MINUTE)*60+fecha.get(Calendar.SECOND);
        return segundos;
    }
}
