/*
 * Runs a table-completion exercise as a Swing applet: init reads every setting and the grid
 * contents from the bundled parametros.cfg, splits each cell's alternatives and seeds the answer
 * table so visible cells hold their correct value while hidden cells start empty, or unchecked for
 * type "2". A background thread calls repaint every delay milliseconds, and update draws each
 * frame off screen through paintFrame, which paints the grid, an optional start overlay, the timer
 * and attempts panels and the check button, then advances the state held in modoXogo. Mouse
 * presses commit the value from the one shared text field, check box or combo box into exercicio,
 * open that editor over a clicked hidden cell, or grade the whole grid when the check button is
 * hit. Message states count retardo down once per frame before opening a URL or calling a page
 * script, and when SCORM or self-assessment is enabled the applet reports status and score to the
 * page through JSObject calls.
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.UIManager;

import netscape.javascript.JSObject;

public class ArdoraTablas extends JApplet implements Runnable{

    /**
     * Set by the CheckScorm line; each final state clears it after writing lesson status, so the
     * SCORM status block runs once per activity.
     */
    boolean ActScorm = false;
    /**
     * sumaScorm is added on each correct check and quitaScorm subtracted on each wrong one;
     * paintFrame sends puntuacionTotal as cmi.core.score.raw on every frame while ActScorm is
     * true.
     */
    double sumaScorm = 0, quitaScorm = 0, puntuacionTotal = 0;
    /**
     * These flags are inverted when read: a '1' in the config stores false. A false
     * facerSiFeitaScorm replays a completed lesson as already solved, false benPtosScorm replaces
     * the score with benPuntuaScorm on success, and false malPtosScorm zeroes it on failure.
     */
    boolean facerSiFeitaScorm = true, benPtosScorm = true, facerSiErroScorm = true, malPtosScorm = true;
    double benPuntuaScorm=0;
    String fun;
    String estado = "";
    java.lang.Math m;
    /**
     * Static and overwritten by the PantaX and PantaY config lines, so the configured size applies
     * before init resizes the applet and creates the off-screen image.
     */
    static int anchoPantalla = 700;
    static int altoPantalla = 350;
    /**
     * Running top edge of the right-hand panel column: pintaTempo and pintaIntentos push it down
     * as they draw, and pintaBoton and both mouse handlers read it as the check button's top, so
     * hit testing uses the layout of the last painted frame.
     */
    int profundidade = 0;
    String urlFelicitacion,urlTempo,urlErro,urlIntentos;
    /**
     * The destino values 0, 1 and 2 select the _blank, _self and _parent targets in lanzaURL;
     * delay is the repaint period in milliseconds used by run.
     */
    int destinoFelicitacion,destinoTempo,destinoErro,destinoIntentos,delay,frame=0;
    Image escondida,offImage;
    Graphics offGraphics;
    Thread animator;
    int proba=0,latido=260;
    String Etempo,Ecorrecto,EtempoKO,EintentosMen,Eintentos,EComenzar,Eacertos;
    /**
     * rematarIntentos set to 1 makes a wrong check beyond maxIntentos end the activity; tempo is
     * the remaining time in seconds and tempoInicial the full budget used as the timer dial's
     * divisor; modoIntentos set to 1 shows the attempts panel.
     */
    int rematarIntentos,tempo,tempoInicial,bonificacion,modoIntentos;
    /**
     * Font sizes come from a single config digit d as 10+2*d. modoTempo picks the time-out
     * behaviour: 0 ends the activity, 1 shows the message and restarts the clock, 2 shows the
     * message and then the solution.
     */
    int tamaFonteAct,tamaFonteMen,modoTempo,ModoSolucion,maxIntentos;
    boolean controloTempo,teclado;
    String frase1,frase2,frase3,Eresumo;

    //Carga parametros
    int fondoR,fondoG,fondoB;
    int seleccionR,seleccionG,seleccionB;
    int botonR,botonG,botonB;
    int fonteR,fonteG,fonteB;


    Color colorFondo,colorSeleccion,colorBoton,colorFonte;
    String[][] Parrafos;
    int parellas =0,PosY,PosX;
    Math aleatorio;
    int escollido = 5000;
    boolean agarra = false;

    int encimaBoton=0;
    String Merro1;
    /**
     * modoXogo starts at 500, a waiting state left only by the first click; paintFrame handles 0
     * to 6. retardo counts frames left for a message and is set to -1 once a final state has
     * finished; intentos counts wrong checks.
     */
    int espera=0,modoXogo=500,retardo=0,intentos=0;
    int indiceAnimacion=0,lineaAnimacion=0;
    /**
     * Holds the load time in milliseconds until the solved state with the summary enabled turns it
     * into the elapsed milliseconds shown by pintaResumen.
     */
    double tempoInicio=System.currentTimeMillis();
    boolean porResumo = false;
    int marxenDereito = 100;
    /**
     * Left edge of the right-hand panel column; init sets it from the screen width and
     * calculaAnchos later moves it just right of the measured grid.
     */
    int marxeD = 605;
    String nomeFonte = "Arial";	// Fonte xeral para os enunciados.
    protected static final Cursor c_man = new Cursor(Cursor.HAND_CURSOR);
    protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);
    int retardoEspera=0,cantos=0,esperaMensaxe=30,negrita=0;
    /**
     * Drawing, editing and grading index these tables as [column][row] over columnas and filas, so
     * columnas must stay within 11 and filas within 15 for every lookup to land inside the arrays.
     */
    String[][] tipos = new String[11][15]; //"0" e "1" caixa de texto, "2" caixa SI/NON, "3" Combo
    String[][] alternativas1 = new String[11][15]; //Alternativas do cadro
    String[][] alternativas2 = new String[11][15]; //Alternativas do cadro
    String[][] alternativas3 = new String[11][15]; //Alternativas do cadro
    String[][] valores = new String[11][15];    //Valor correcto do cadro
    String[][] oculta = new String[11][15];     // "1" se o cadro esta oculto
    String[][] exercicio = new String[11][15];  // Valor introducido no cadro
    /**
     * Grid size read from subeFilas and subeColumnas; both stay 0 if those lines are absent, and
     * then no cell is drawn, edited or graded.
     */
    int filas=0,columnas=0;
    /**
     * Pixel width of each column; a 0 in slot 0 tells pintaTableiro that widths have not been
     * measured yet.
     */
    int[] anchoColumnas = new int[11];

    private JTextField Texto;
    private JComboBox Combo;
    private JCheckBox Check;
    /**
     * xSelParrilla and ySelParrilla mark the hidden cell under the pointer, drawn in the selection
     * colour; introducirValores names the open editor (0 none, 1 text field, 2 check box, 3
     * combo); SeleccionX and SeleccionY are the cell being edited, -1 when no editor is open.
     */
    int xSelParrilla=-1,ySelParrilla=-1,introducirValores=0,SeleccionX=-1,SeleccionY=-1;
    int colR,colG,colB,filR,filG,filB,celR,celG,celB;
    Color colorCol,colorFil,colorCel;

    /**
     * Resource names of the sounds played by lanzaSon; an empty name means that event is silent.
     */
    String felicitacionAudio ="", tempoAudio="", intentosAudio="", erroAudio="";
    /**
     * While ponInicio is 0 paintFrame covers the board with the start overlay and the next click
     * only dismisses it; botonComenzar 1 asks for that overlay when the timer is on.
     */
    int ponInicio=0,botonComenzar=0;
    String etiquetaComenzar;
    /**
     * Last state passed to actualizaInformacion, so the page is told about each state change once
     * rather than on every frame.
     */
    int modoXogoAntiguo = 0;
    boolean haiAvaliacion = false;

    /**
     * tempoXogo is the time budget in seconds; horaInicio is the seconds-since-midnight value the
     * countdown is measured from.
     */
    int tempoXogo=0,horaInicio;

    @Override
    public void init(){
        teclado=false;
        setFocusable(true);
        System.gc();

        // Baseline for the countdown; the click that dismisses the start overlay resets it so
        // waiting time is not charged.
        horaInicio=dameSegundos();
        delay= 100;

        Font newFont,maiorFont;
        // With no layout manager the three editors stay where abreDatos places them with
        // setBounds, directly over a grid cell.
        getContentPane().setLayout(null);
        // Inicializa as taboas co valor baleiro "~".
        for (int f=0;f<11;f++){
            for (int c=0;c<15;c++){
                tipos[f][c]="~";
                alternativas1[f][c]="~";
                alternativas2[f][c]="~";
                alternativas3[f][c]="~";
                valores[f][c]="~";
                oculta[f][c]="~";
                exercicio[f][c]="~";
                anchoColumnas[f]=0;
               }
        }

        // Order matters: the config must fill the tables and grid size before the alternatives are
        // split and before exercicio is seeded from valores and oculta.
        cargaParametros();
        colocaAlternativas();
        // Seeds the answers: hidden cells start blank, or "0" (unchecked) for type "2" cells,
        // while visible cells copy their correct value, so grading only ever fails on what the
        // student fills in.
        for (int f=0;f<11;f++){
            for (int c=0;c<15;c++){
                if (oculta[f][c].equals("1")) {
                    if (tipos[f][c].equals("2")){
                        exercicio[f][c]="0";
                       }else{
                        exercicio[f][c]="";
                    }
                }else{
                    exercicio[f][c]=valores[f][c];
                }
            }
        }
        // Provisional panel position; calculaAnchos replaces it on the first paint once font
        // metrics are available.
        marxeD=anchoPantalla-90;

        // Set before the combo box is built so its UI picks up the configured selection colour.
        UIManager.put ("ComboBox.selectionBackground", colorSeleccion);
        newFont = new Font("Arial",Font.PLAIN,tamaFonteAct);
        maiorFont = new Font("Arial",Font.BOLD,tamaFonteAct-2);


        // One text field, combo box and check box are shared by the whole grid; they start hidden
        // and abreDatos moves and shows the one a clicked cell needs.
        Texto= new JTextField();
        Texto.setBackground(colorBoton);
        Texto.setForeground(colorFonte);
        Texto.setFont(newFont);
        Texto.setOpaque(true);
        Texto.setEditable(true);
        getContentPane().add(Texto);
        Texto.setVisible(false);


        Combo = new JComboBox();
        Combo.setBackground(colorBoton);
        Combo.setForeground(colorFonte);

        Combo.setFont(maiorFont);
        getContentPane().add(Combo);

        Combo.setVisible(false);
        // Placeholder items; abreDatos removes them and adds the real choices whenever a combo
        // cell is opened.
        Combo.addItem("----");
        Combo.addItem("----");
        Combo.addItem("----");
        Combo.addItem("----");

        Check = new JCheckBox();
        Check.setBackground(colorFondo);
        Check.setForeground(colorFonte);
        Check.setFont(newFont);
        Check.setOpaque(true);
        getContentPane().add(Check);
        Check.setVisible(false);

        newFont=new Font(nomeFonte,negrita,tamaFonteAct);

        retardoEspera=espera;
        // Resizing happens before the off-screen image is created, so the buffer matches the
        // configured screen size.
        resize(anchoPantalla,altoPantalla);


        offImage = createImage(anchoPantalla,altoPantalla);

        // Only presses and moves are handled: pulsaRato commits, opens editors and grades,
        // moveRato sets the hover highlight and cursor.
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
            
        // With self-assessment enabled the page's iniciaActividade script is called once at
        // start-up.
        if (haiAvaliacion) {
            JSObject win = JSObject.getWindow(this);
            win.eval("iniciaActividade()");
        }

        // Resumes from the LMS record. A completed lesson with facerSiFeitaScorm false restores
        // the stored score and jumps to the solved state with retardo 1, so the next frame
        // finishes it; a failed lesson with location "time" jumps to state 3 the same way; any
        // other failure goes to state 1 with intentos 999, which exceeds maxIntentos when
        // rematarIntentos is on. When replay is allowed the score is zeroed, and any other status
        // is reset to incomplete with an empty location.
        if (ActScorm){
            JSObject win = JSObject.getWindow(this);
            // Clears cmi.core.exit before the lesson status is read.
            fun="\"cmi.core.exit\", \"\""; win.eval("doLMSSetValue("+fun+")");
            if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")){
                    if (!facerSiFeitaScorm){
                        fun="\"cmi.core.score.raw\""; puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                        retardo=1;
                        modoXogo=2;
                    }else{
                        puntuacionTotal=0; fun="\"cmi.core.score.raw\", 0"; win.eval("doLMSSetValue("+fun+")");
                       }
                }else
                    if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")){
                        if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")){
                            if (!facerSiErroScorm){
                                fun="\"cmi.core.score.raw\""; puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                                retardo=1;
                                modoXogo=3;
                            }else{
                                puntuacionTotal=0; fun="\"cmi.core.score.raw\", 0"; win.eval("doLMSSetValue("+fun+")");
                               }
                        }else{
                            if (!facerSiErroScorm){
                                fun="\"cmi.core.score.raw\""; puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                                intentos=999;
                                retardo=1;
                                modoXogo=1;
                            }else{
                                puntuacionTotal=0; fun="\"cmi.core.score.raw\", 0"; win.eval("doLMSSetValue("+fun+")");
                               }
                           }
                    }else
                       {
                            fun="\"cmi.core.lesson_location\", \" \""; win.eval("doLMSSetValue("+fun+")");
                            fun="\"cmi.core.lesson_status\", \"incomplete\""; win.eval("doLMSSetValue("+fun+")");
                            puntuacionTotal=0; fun="\"cmi.core.score.raw\", 0"; win.eval("doLMSSetValue("+fun+")");
                        }
            }

        }


    /**
     * Splits each cell's alternatives text at the separator character code 124 into alternativas1
     * to 3. For example "A", separator, "B" gives "A", "B" and "". Text after a third separator is
     * dropped because selector 4 matches no branch, and cells still holding "~" are left
     * untouched.
     */
    public void colocaAlternativas(){
        int selector=1;
        String frase="";
        char separador=124;

        for (int c=0;c<columnas;c++){
            for (int f=0;f<filas;f++){

                if (!alternativas1[c][f].equals("~")){

                 frase = alternativas1[c][f];
                  alternativas1[c][f]="";
                  alternativas2[c][f]="";
                  alternativas3[c][f]="";
                  selector=1;

                  for (int p=0;p<frase.length();p++){
                    if (frase.charAt(p)!=separador){
                            if (selector==1) {
                                     alternativas1[c][f]=alternativas1[c][f]+frase.charAt(p);
                            }
                            if (selector==2) {
                                     alternativas2[c][f]=alternativas2[c][f]+frase.charAt(p);
                            }
                            if (selector==3) {
                                     alternativas3[c][f]=alternativas3[c][f]+frase.charAt(p);
                            }
                        }else{
                            selector=selector+1;
                        }
                  }
                }
            }
        }
    }


    /**
     * Each column's width is the widest of its correct values and three alternatives in the
     * activity font, never below 30, plus 10 pixels of padding; for example strings 20 and 45
     * pixels wide give 55. The panel column is then placed 10 pixels right of the grid's total
     * width.
     */
    public void calculaAnchos(Graphics r){
        int anchoCadro=30;
        int anchoParrilla=0;

        // The width is measured with the same font pintaTableiro draws with, so text fits its
        // cell.
        r.setFont(new Font(nomeFonte,negrita,tamaFonteAct));

        for (int c=0;c<columnas;c++){
            anchoCadro=30;
            for (int f=0;f<filas;f++){
               if (r.getFontMetrics().stringWidth(valores[c][f])>anchoCadro) anchoCadro=r.getFontMetrics().stringWidth(valores[c][f]);
               if (r.getFontMetrics().stringWidth(alternativas1[c][f])>anchoCadro) anchoCadro=r.getFontMetrics().stringWidth(alternativas1[c][f]);
               if (r.getFontMetrics().stringWidth(alternativas2[c][f])>anchoCadro) anchoCadro=r.getFontMetrics().stringWidth(alternativas2[c][f]);
               if (r.getFontMetrics().stringWidth(alternativas3[c][f])>anchoCadro) anchoCadro=r.getFontMetrics().stringWidth(alternativas3[c][f]);
            }
            anchoColumnas[c]=anchoCadro+10;
            anchoParrilla=anchoParrilla+anchoColumnas[c];
        }
      marxeD=anchoParrilla+10;
    }

    /**
     * Reads parametros.cfg twice: first to take the charset name from the first line, then again
     * decoded with that charset. Each line is tested against every key prefix and its value always
     * starts at character index 26; most numeric and text values also drop the line's last
     * character. After reading, colours are built and the start state is chosen.
     */
    public void cargaParametros(){
        String frase="";
        String chsetParametros = "";
        String s;
        int selec=0,separador=64;
        try{
           // The first pass uses the platform's default decoding only to read the charset name,
           // which starts at character index 8 of the first line.
           InputStream is = ArdoraTablas.class.getResourceAsStream("parametros.cfg");
           BufferedReader reader = new BufferedReader(new InputStreamReader(is));
           String txText = reader.readLine();
           chsetParametros = txText.substring(8,txText.length()).toString().trim();
        }catch (IOException e) {
            System.out.print(e+"Erro Cargando Charset");
        }
        try {

           InputStream is = ArdoraTablas.class.getResourceAsStream("parametros.cfg");
           BufferedReader reader = new BufferedReader(new InputStreamReader(is,chsetParametros));

           // No branch below uses else, so each line is checked against every key; the trailing
           // space in each prefix keeps keys apart, such as "PanelIntentos " and
           // "PanelIntentosRematar ".
           while((s = reader.readLine())!=null){
                s.trim();

                char fin;
                String numero="";



                if (s.startsWith("AutoAvaliacion ")) {
                    // Flag keys read only the single character at index 26; a character other than
                    // the ones tested leaves the previous value.
                    if (s.charAt(26)=='0') haiAvaliacion = false;
                    if (s.charAt(26)=='1') haiAvaliacion = true;
                }

                //Cargando Cadro de columnas
                if (s.startsWith("RCadroCol ")){colR=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("GCadroCol ")){colG=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("BCadroCol ")){colB=Integer.parseInt(s.substring(26,s.length()-1));}


                //Cargando Cadro de filas
                if (s.startsWith("RCadroFil ")){filR=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("GCadroFil ")){filG=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("BCadroFil ")){filB=Integer.parseInt(s.substring(26,s.length()-1));}

                //Cargando Cadro de celulas
                if (s.startsWith("RCadroCel ")){celR=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("GCadroCel ")){celG=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("BCadroCel ")){celB=Integer.parseInt(s.substring(26,s.length()-1));}

                separador=0;
                //Carga modelo Filas Columnas
                if (s.startsWith("subeFilas ")){ filas=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("subeColumnas ")){columnas=Integer.parseInt(s.substring(26,s.length()-1));}

                //CArga Tipos
                if (s.startsWith("Tipos ")){
                        selec = 26;numero="";separador=35;fin=125;
                        for(int f=0;f<11;f++){
                            for(int c=0;c<15;c++){
                                 while(s.charAt(selec)!=fin){
                                    while(s.charAt(selec)!=separador){
                                        numero=numero+s.charAt(selec);
                                        selec=selec+1;
                                        }
                                    if (!numero.equals("")) {
                                            tipos[f][c]=numero.trim();numero="";
                                        }
                                    c=c+1;
                                    selec=selec+1;
                                    }

                            }
                            selec=selec+1;
                        }

                }
                //Carga valores
                if (s.startsWith("Valores ")){
                        selec = 26;numero="";separador=35;fin=125;
                        for(int f=0;f<11;f++){
                            for(int c=0;c<15;c++){
                                 while(s.charAt(selec)!=fin){
                                    while(s.charAt(selec)!=separador){
                                        numero=numero+s.charAt(selec);
                                        selec=selec+1;
                                        }
                                    if (!numero.equals("")) {
                                            valores[f][c]=numero;numero="";
                                        }
                                    c=c+1;
                                    selec=selec+1;
                                    }

                            }
                            selec=selec+1;
                        }

                }

                 // Stores each cell's whole alternatives text in alternativas1; colocaAlternativas
                 // later splits it into the three tables.
                 if (s.startsWith("Alternativas ")){
                        selec = 26;numero="";separador=35;fin=125;
                        for(int f=0;f<11;f++){
                            for(int c=0;c<15;c++){
                                 while(s.charAt(selec)!=fin){
                                    while(s.charAt(selec)!=separador){
                                        numero=numero+s.charAt(selec);
                                        selec=selec+1;
                                        }
                                    if (!numero.equals("")) {
                                            alternativas1[f][c]=numero;numero="";
                                        }
                                    c=c+1;
                                    selec=selec+1;
                                    }

                            }
                            selec=selec+1;
                        }

                }

                 // Only the value "1" marks a hidden cell; editing, hovering and the answer
                 // seeding in init all test for exactly that string.
                 if (s.startsWith("Oculta ")){
                        selec = 26;numero="";separador=35;fin=125;
                        for(int f=0;f<11;f++){
                            for(int c=0;c<15;c++){
                                 while(s.charAt(selec)!=fin){
                                    while(s.charAt(selec)!=separador){
                                        numero=numero+s.charAt(selec);
                                        selec=selec+1;
                                        }
                                    if (!numero.equals("")) {
                                            oculta[f][c]=numero;numero="";
                                        }
                                    c=c+1;
                                    selec=selec+1;
                                    }

                            }
                            selec=selec+1;
                        }

                }

                // Carga datos de cor de fondo
                if (s.startsWith("FondoR ")){fondoR=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("FondoG ")){fondoG=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("FondoB ")){fondoB=Integer.parseInt(s.substring(26,s.length()-1));}

                // Carga datos da cor de Seleccion
                if (s.startsWith("SeleccionR ")){seleccionR=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("SeleccionG ")){seleccionG=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("SeleccionB ")){seleccionB=Integer.parseInt(s.substring(26,s.length()-1));}

                // Carga datos da cor do boton
                if (s.startsWith("BotonR ")){botonR=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("BotonG ")){botonG=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("BotonB ")){botonB=Integer.parseInt(s.substring(26,s.length()-1));}

                 // Carga datos da cor da fonte
                if (s.startsWith("FonteR ")){fonteR=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("FonteG ")){fonteG=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("FonteB ")){fonteB=Integer.parseInt(s.substring(26,s.length()-1));}

                if (s.startsWith("NegritaAct ")){if (s.charAt(26)=='0') { negrita=Font.PLAIN;}
                                                if (s.charAt(26)=='1') { negrita=Font.BOLD;}
                                                }


                // Carga tamaño letra actividade e mensaxes
                if (s.startsWith("tamaAct ")){tamaFonteAct=10+2*(Integer.parseInt(s.substring(26,27)));}
                if (s.startsWith("tamaMensaxe ")){tamaFonteMen=10+2*(Integer.parseInt(s.substring(26,27)));}

                //Cargando mensaxes da actividade
                if (s.startsWith("MensaxeFelicitacion ")){Ecorrecto=s.substring(26,s.length()-1);}
                if (s.startsWith("MensaxeTempo ")){EtempoKO=s.substring(26,s.length()-1);}
                if (s.startsWith("MensaxeIntentos ")){EintentosMen=s.substring(26,s.length()-1);}
                if (s.startsWith("MErro_1 ")){Merro1=s.substring(26,s.length()-1);}

                //Cargando opcions SCORM
                if (s.startsWith("CheckScorm ")){ActScorm=false;
                    if (s.charAt(26)=='1') ActScorm=true;
                }
                if (s.startsWith("FacerSiFeita ")){facerSiFeitaScorm=true;
                    if (s.charAt(26)=='1') facerSiFeitaScorm=false;
                }
                if (s.startsWith("SumaPun ")){sumaScorm=Double.parseDouble(s.substring(26,s.length()-1));
                }
                if (s.startsWith("QuitaPun ")){quitaScorm=Double.parseDouble(s.substring(26,s.length()-1));
                }
                if (s.startsWith("FacerSiErro ")){facerSiErroScorm=true;
                    if (s.charAt(26)=='1') facerSiErroScorm=false;
                }
                if (s.startsWith("SCORMBen_ptos ")){benPtosScorm=true;
                    if (s.charAt(26)=='1') benPtosScorm=false;
                }
                if (s.startsWith("SCORMB_puntuacion ")){benPuntuaScorm=Double.parseDouble(s.substring(26,s.length()-1));
                }
                if (s.startsWith("SCORMMal_ptos ")){malPtosScorm=true;
                    if (s.charAt(26)=='1') malPtosScorm=false;
                }


                //Cargando URL
                if (s.startsWith("URLFelicitacion ")){urlFelicitacion=s.substring(26,s.length()-1);}
                if (s.startsWith("URLTempo ")){ urlTempo=s.substring(26,s.length()-1);}
                if (s.startsWith("URLErro ")){ urlErro=s.substring(26,s.length()-1);}
                if (s.startsWith("URLIntentos ")){ urlIntentos=s.substring(26,s.length()-1);}

                //Configurandoo destino de URL
                if (s.startsWith("ComboFelicitacion ")){destinoFelicitacion=0;
                    if (s.charAt(26)=='1') {destinoFelicitacion=1;}
                    if (s.charAt(26)=='2') {destinoFelicitacion=2;}
                }
                 if (s.startsWith("ComboTempo ")){destinoTempo=0;
                    if (s.charAt(26)=='1') {destinoTempo=1;}
                    if (s.charAt(26)=='2') {destinoTempo=2;}
                }
                 if (s.startsWith("ComboErro ")){destinoErro=0;
                    if (s.charAt(26)=='1') {destinoErro=1;}
                    if (s.charAt(26)=='2') {destinoErro=2;}
                }
                 if (s.startsWith("ComboIntentos ")){destinoIntentos=0;
                    if (s.charAt(26)=='1') {destinoIntentos=1;}
                    if (s.charAt(26)=='2') {destinoIntentos=2;}
                }

                //Cargando Etiquetas para o tempo,resumo e intentos
                if (s.startsWith("Etempo ")){Etempo=s.substring(26,s.length());}
                if (s.startsWith("Resumo ")){Eresumo=s.substring(26,s.length());}
                if (s.startsWith("Eacertos ")){Eacertos=s.substring(26,s.length()-1);}



                //Cargando parametros doControloTeclado
                if (s.startsWith("PTeclado ")){if (s.charAt(26)=='1') teclado=true;
                                               if (s.charAt(26)=='0') teclado=false;
                                               }
                //Cargando parametros doPanel de Intentos den ivel de cadros
                if (s.startsWith("PanelIntentosRematar ")){if (s.charAt(26)=='1') rematarIntentos=1;
                                                            if (s.charAt(26)=='0') rematarIntentos=0;
                                                            }
                //Cargando parametros doTempo
                  if (s.startsWith("TempoInicial ")){tempo=Integer.parseInt(s.substring(26,s.length()-1));
                                                        tempoInicial=tempo;
                                                        tempoXogo=tempo;
                                                    }
                  if (s.startsWith("TempoBonificacion ")){  bonificacion=Integer.parseInt(s.substring(26,s.length()-1));
                                                            }

                 //Cargando parametros doPanel de Intentos
                if (s.startsWith("PanelIntentos ")){if (s.charAt(26)=='1') modoIntentos=1;
                                                if (s.charAt(26)=='0') modoIntentos=0;
                                                }
                //Cargando PanelDtos en resumo
                if (s.startsWith("PanelResumo ")){if (s.charAt(26)=='1') porResumo=true;
                                                if (s.charAt(26)=='0') porResumo=false;
                                                }
                //Cargando etiqueta de intentos
                if (s.startsWith("Eintentos ")){Eintentos=s.substring(26,s.length()-1);}


                 //Cargando tipo de opcion antes de tempo x
                if (s.startsWith("PanelOpcionTempo ")){if (s.charAt(26)=='0') modoTempo=0;
                                                       if (s.charAt(26)=='1') modoTempo=1;
                                                       if (s.charAt(26)=='2') modoTempo=2;
                                                    }
                 //Cargando metodo de solucion do tipo completar 1os pasos ou rematar
                 if (s.startsWith("Completa1Metodo ")){if (s.charAt(26)=='0') ModoSolucion=0;
                                                       if (s.charAt(26)=='1') ModoSolucion=1;
                                                    }
                //Cargando parametros d'opcion de tempo
                if (s.startsWith("PanelTempo ")){if (s.charAt(26)=='1') controloTempo=true;
                                               if (s.charAt(26)=='0') controloTempo=false;
                                               }
                //Cargando parametros do numero de intentos
                if (s.startsWith("maxIntentos ")){maxIntentos=Integer.parseInt(s.substring(26,s.length()-1));
                                                }
                //cargando o tamaño da pantalla
                if (s.startsWith("PantaX ")){anchoPantalla=Integer.parseInt(s.substring(26,s.length()-1));
                                            }
                if (s.startsWith("PantaY ")){altoPantalla=Integer.parseInt(s.substring(26,s.length()-1));
                                            }


                //sons de acertos , erros etc...
                //Cargando limpa para os sons
                    if (s.startsWith("limpaFelAudio ")){felicitacionAudio=s.substring(26,s.length()-1).trim();}
                    if (s.startsWith("limpaTemAudio ")){tempoAudio=s.substring(26,s.length()-1).trim();}
                    if (s.startsWith("limpaIntAudio ")){intentosAudio=s.substring(26,s.length()-1).trim();}
                    if (s.startsWith("limpaErrAudio ")){erroAudio=s.substring(26,s.length()-1).trim();}

                if (s.startsWith("TempoMensa ")){esperaMensaxe=Integer.parseInt(s.substring(26,s.length()-1));}
                if (s.startsWith("EComenzar ")){if (s.charAt(26)=='1') botonComenzar=1;
                                                if (s.charAt(26)=='0') botonComenzar=0;
                                                }
                if (s.startsWith("EtiquetaComenzar ")){etiquetaComenzar=s.substring(26,s.length()-1);}

            }
           }catch (IOException e) {
                    System.out.print (e+"Erro en carga de parmetros");
          }

          // Colours are built only after the whole file is read; a missing key leaves its
          // component at 0, and java.awt.Color rejects components outside 0 to 255 with an
          // IllegalArgumentException.
          colorFondo = new Color(fondoR,fondoG,fondoB);
          colorSeleccion = new Color(seleccionR,seleccionG,seleccionB);
          colorBoton = new Color(botonR,botonG,botonB);
          colorFonte = new Color(fonteR,fonteG,fonteB);

          colorCol=new Color(colR,colG,colB);
          colorFil=new Color(filR,filG,filB);
          colorCel=new Color(celR,celG,celB);

          // With the timer on and no start button, or with the timer off, play starts at once in
          // state 0. With the timer on and a start button, ponInicio stays 0 and modoXogo stays
          // 500 until the first click.
          if (controloTempo) {
              if (botonComenzar==0) {
                  ponInicio=1;
                  modoXogo=0;}
              else ponInicio=0;
          }else{
                  ponInicio=1;
                  modoXogo=0;
          }
    }

    /**
     * Draws the grid into g one row at a time, each tell row tamaFonteAct+20 pixels high with x
     * advancing by each column's width. It first clears the background around any open editor,
     * then fills, frames and labels every cell.
     */
    public void pintaTableiro(Graphics g){

        String cadea="";
        int comprobando=0;
        int anchoParrafo=0;
        Font newFont,newFont2,maiorFont,chicaFont;
        int xDebuxo=0;

        newFont=new Font(nomeFonte,negrita,tamaFonteAct);
        newFont2=new Font(nomeFonte,negrita,tamaFonteAct+4);
        maiorFont = new Font(nomeFonte,negrita,tamaFonteAct-2);
        chicaFont = new Font(nomeFonte,negrita,12);
        // Parte inferior da lista despregada do Combo
        int puntoMedio=Combo.getY()+tamaFonteAct+20+Combo.getItemCount()*(tamaFonteAct+4);

        // Widths are measured lazily here because font metrics need a Graphics object, which init
        // does not have.
        if (anchoColumnas[0]==0) calculaAnchos(g);

        // Draws the Swing editors into the off-screen image first; the fills below then paint
        // around them rather than over them.
        paintComponents(offGraphics);


        // Without an editor the whole board is cleared; with one, four rectangles clear everything
        // above, below, left and right of it so the editor image just drawn stays visible.
        if (introducirValores==0) {

            g.setColor(colorFondo);
            g.fillRect(0, 0, anchoPantalla, altoPantalla);
        }
       if (introducirValores==1){



            g.setColor(colorFondo);
            g.fillRect(0,0,Texto.getX(),altoPantalla);
            g.fillRect(Texto.getX()+anchoColumnas[SeleccionX],0,anchoPantalla,altoPantalla);
            g.fillRect(0,0,anchoPantalla,Texto.getY());
            g.fillRect(0,Texto.getY()+tamaFonteAct+20,anchoPantalla,altoPantalla);

       }

	if (introducirValores==2){

            g.setColor(colorFondo);
            g.fillRect(0,0,Check.getX(),altoPantalla);
            // The check box occupies about half the column width, so only that much is left
            // uncleared to its right.
            g.fillRect(Check.getX()+anchoColumnas[SeleccionX]/2,0,anchoPantalla,altoPantalla);
            g.fillRect(0,0,anchoPantalla,Check.getY());
            g.fillRect(0,Check.getY()+tamaFonteAct+20,anchoPantalla,altoPantalla);

       }

        if (introducirValores==3){

            // While the list is open the lower band starts at puntoMedio, so the drawn list area
            // is not cleared.
            if (!Combo.isPopupVisible()) {
                g.setColor(colorFondo);
                g.fillRect(0,0,Combo.getX(),altoPantalla);
                g.fillRect(Combo.getX()+anchoColumnas[SeleccionX],0,anchoPantalla,altoPantalla);
                g.fillRect(0,0,anchoPantalla,Combo.getY());
                g.fillRect(0,Combo.getY()+tamaFonteAct+20,anchoPantalla,altoPantalla);
            } else {
                g.setColor(colorFondo);
                g.fillRect(0,0,Combo.getX(),altoPantalla);
                g.fillRect(Combo.getX()+anchoColumnas[SeleccionX],0,anchoPantalla,altoPantalla);
                g.fillRect(0,0,anchoPantalla,Combo.getY());
                g.fillRect(0,puntoMedio,anchoPantalla,altoPantalla);
            }

        }

        g.setFont(newFont);
        g.setColor(colorFonte);

        for (int f=0;f<filas;f++){
            xDebuxo=0;
            for (int c=0;c<columnas;c++){
                // Colour priority: the hovered hidden cell, then the header row, the header
                // column, the top-left corner, and finally body cells in the background colour.
                if (c==xSelParrilla && f==ySelParrilla) g.setColor(colorSeleccion);
                else{
                    if (f==0 && c>0) g.setColor(colorCol);
                    else{
                        if (f>0 && c==0) g.setColor(colorFil);
                        else{
                            if (f==0 && c==0) g.setColor(colorCel);
                            else g.setColor(colorFondo);
                           }
                       }
                   }

                // Fills are skipped on the whole row and column of the edited cell, which keeps
                // the editor image uncovered; with no edit both indexes are -1 and every cell is
                // filled.
                if (!(c==SeleccionX || f==SeleccionY)) g.fillRect(xDebuxo,f*(tamaFonteAct+20),anchoColumnas[c],tamaFonteAct+20);
                g.setColor(colorFonte);
                // While a combo list is open, cell borders in the edited column are skipped for
                // rows whose top falls between the combo's top and puntoMedio, so they do not cut
                // through the list.
                if (introducirValores==3) {
                    if (c==SeleccionX ) {
                        if (Combo.isPopupVisible()) {
                            if ( f*(tamaFonteAct+20) > puntoMedio || f*(tamaFonteAct+20) < Combo.getY()) g.drawRect(xDebuxo,f*(tamaFonteAct+20),anchoColumnas[c],tamaFonteAct+20);
                        } else {
                            g.drawRect(xDebuxo,f*(tamaFonteAct+20),anchoColumnas[c],tamaFonteAct+20);
                        }
                    } else {
                        g.drawRect(xDebuxo,f*(tamaFonteAct+20),anchoColumnas[c],tamaFonteAct+20);
                    }
                }else{
                    g.drawRect(xDebuxo,f*(tamaFonteAct+20),anchoColumnas[c],tamaFonteAct+20);
                }
                // Cells with no value and the edited cell itself get no content. Type "2" cells
                // draw a check box unless their answer is empty; others draw their text 5 pixels
                // in, with the baseline 1.5 font sizes below the row top, for example 27 pixels
                // for size 18.
                if (!valores[c][f].equals("~") && !(c==SeleccionX && f==SeleccionY) ){
                    if (tipos[c][f].equals("2")){
                            if (!exercicio[c][f].equals("")){
                            if (c==SeleccionX ) {
                                if (introducirValores==3) {
                                    if (Combo.isPopupVisible()) {
                                        if ( f*(tamaFonteAct+20) > puntoMedio || f*(tamaFonteAct+20) < Combo.getY()) pintaCheck(g,c,f,xDebuxo);
                                    } else {
                                        pintaCheck(g,c,f,xDebuxo);
                                    }
                                } else {
                                    pintaCheck(g,c,f,xDebuxo);
                                }
                            } else {
                                pintaCheck(g,c,f,xDebuxo);
                            }
                        }

                    }else{
                        if (c==SeleccionX ) {
                                if (introducirValores==3) {
                                    if (Combo.isPopupVisible()) {
                                        if ( f*(tamaFonteAct+20) > puntoMedio || f*(tamaFonteAct+20) < Combo.getY()) g.drawString(exercicio[c][f],xDebuxo+5,f*(tamaFonteAct+20)+tamaFonteAct+tamaFonteAct/2);
                                    } else {
                                        g.drawString(exercicio[c][f],xDebuxo+5,f*(tamaFonteAct+20)+tamaFonteAct+tamaFonteAct/2);
                                    }
                                } else {
                                    g.drawString(exercicio[c][f],xDebuxo+5,f*(tamaFonteAct+20)+tamaFonteAct+tamaFonteAct/2);
                                }
                            } else {
                                g.drawString(exercicio[c][f],xDebuxo+5,f*(tamaFonteAct+20)+tamaFonteAct+tamaFonteAct/2);
                            }


                    }
                }
                xDebuxo=xDebuxo+anchoColumnas[c];
            }

        }

     }
	
	/**
	 * Draws a square tamaFonteAct wide, centred in the column and a quarter row down; for font 18,
	 * a 60-pixel column at x 100 and row 2 give a top-left of 121, 85. Answer "0" gives an empty
	 * box, any other value adds a tick.
	 */
	public void pintaCheck(Graphics h,int c,int f,int xDebuxo){
            int inixx,iniyy;

            h.setColor(colorFonte);
            inixx=xDebuxo+(anchoColumnas[c]/2)-tamaFonteAct/2;
            iniyy=f*(tamaFonteAct+20)+(tamaFonteAct+20)/4;

            if (exercicio[c][f].equals("0")){
                h.drawRect(inixx,iniyy,tamaFonteAct,tamaFonteAct);
            }else{
                // caixa marcada: recadro e sinal de visto
                h.drawRect(inixx,iniyy,tamaFonteAct,tamaFonteAct);
                // The tick is drawn as several strokes shifted by a pixel each to make it thicker.
                h.drawLine(inixx,iniyy+tamaFonteAct/2,inixx+tamaFonteAct/4,iniyy+tamaFonteAct);
                h.drawLine(inixx+tamaFonteAct/4,iniyy+tamaFonteAct,inixx+tamaFonteAct,iniyy);
                h.drawLine(inixx+1,iniyy+tamaFonteAct/2,inixx+tamaFonteAct/4,iniyy-1+tamaFonteAct);
                h.drawLine(inixx+tamaFonteAct/4,iniyy-1+tamaFonteAct,inixx-1+tamaFonteAct,iniyy);
                h.drawLine(inixx+2,iniyy+tamaFonteAct/2,inixx+tamaFonteAct/4,iniyy-2+tamaFonteAct);
                h.drawLine(inixx+tamaFonteAct/4,iniyy-2+tamaFonteAct,inixx-2+tamaFonteAct,iniyy);
                h.drawLine(inixx+3,iniyy+tamaFonteAct/2,inixx+tamaFonteAct/4,iniyy-4+tamaFonteAct);
                }
            }

     /**
      * Clearing animator makes run's loop test fail on its next pass, ending the thread.
      */
     public void stop(){
        animator=null;
    }

    /**
     * Each start creates a new thread; the previous one ends because it is no longer the animator.
     */
    public void start(){
        animator = new Thread(this,"Ardora");
        animator.start();
	}

    /**
     * Wake-ups are scheduled at fixed steps of delay from the first timestamp, so drawing time is
     * absorbed; when a frame overruns, the sleep is 0 and the loop catches up. An interrupt ends
     * the loop.
     */
    public void run(){
        long tm=System.currentTimeMillis();
        while (Thread.currentThread()==animator){
            repaint();
            try {
                tm+=delay;
                Thread.sleep(Math.max(0,tm-System.currentTimeMillis()));
                } catch (InterruptedException e){
                    break;
                   }
                   frame++;
        }
    }

    @Override
    public void update(Graphics g){
        // Every frame is built fully in offImage and copied in one drawImage call, and update is
        // overridden so the default clear does not flash the screen.
        offGraphics = offImage.getGraphics();
        offGraphics.setColor(colorFondo);
        offGraphics.fillRect(0,0,anchoPantalla,altoPantalla);
        paintFrame(offGraphics);
        g.drawImage(offImage,0,0,null);

    }

    @Override
     public void paint(Graphics g){
        // Routes system repaints through the same buffered drawing as the animation loop.
        update(g);
     }

    /**
     * Draws a framed message box whose top sits 50 pixels above the vertical centre. A message
     * narrower than anchoPantalla-50 gets a one-line double frame; a longer one is word-wrapped at
     * anchoPantalla-70 in four passes over its words.
     */
    public void pintaMensaxe(Graphics g,String Ecorrecto,Color corRecadro){
        int altoCadro=10,PosX=0,PosY=0,anchoCadro=0;

        int frase1mt=0,espazo=0;
        String mensaxe1="";
        espazo = 32;


            g.setFont(new Font(nomeFonte,Font.PLAIN,tamaFonteMen));
             PosY=altoPantalla/2-50;

            mensaxe1="";
            PosX=1000;
            PosY=altoPantalla/2-50;
            String frazeM="";


                // Short case: the box is centred on the text width, with a 10-pixel margin in the
                // outer frame and 5 in the inner one.
                if (g.getFontMetrics().stringWidth(Ecorrecto)<((anchoPantalla-50))) {
                    g.setColor(corRecadro);
                    int Xinis=(anchoPantalla/2-g.getFontMetrics().stringWidth(Ecorrecto)/2)-10;
                    g.fillRect(Xinis,altoPantalla/2-50,g.getFontMetrics().stringWidth(Ecorrecto)+20,tamaFonteMen+20);
                    g.setColor(colorFonte);
                    g.drawRect(Xinis,altoPantalla/2-50,g.getFontMetrics().stringWidth(Ecorrecto)+20,tamaFonteMen+20);
                    g.setColor(colorFondo);
                    g.fillRect(Xinis+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(Ecorrecto)+10,tamaFonteMen+10);
                    g.setColor(colorFonte);
                    g.drawRect(Xinis+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(Ecorrecto)+10,tamaFonteMen+10);
                    g.drawString(Ecorrecto,Xinis+13,altoPantalla/2-50+tamaFonteMen+10);
                }else {

                    frase1mt=0;
                    g.setColor(colorFonte);

                    // First pass, measuring only: words are split at character code 32, and each
                    // time the next word would overflow, PosX is lowered to the centred start of
                    // the line so far and frase1mt widened to its width plus 20. PosX starts at
                    // 1000 so any real line lowers it.
                    for (int p2=0;p2<Ecorrecto.length();p2++){
                        //recolle a seguinte palabra
                        mensaxe1="";
                        while (p2<Ecorrecto.length() && Ecorrecto.charAt(p2)!=espazo){
                                mensaxe1=mensaxe1+Ecorrecto.charAt(p2);
                                p2=p2+1;
                        }

                        // The line under construction begins with a space, because each word is
                        // appended as " " plus the word.
                        if (g.getFontMetrics().stringWidth(frazeM)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(mensaxe1)>(anchoPantalla-70) ) {
                            if (((anchoPantalla/2-g.getFontMetrics().stringWidth(frazeM)/2)-10)<PosX) PosX=(anchoPantalla/2-g.getFontMetrics().stringWidth(frazeM)/2)-10;
                            if ((g.getFontMetrics().stringWidth(frazeM)+20)>frase1mt) frase1mt=g.getFontMetrics().stringWidth(frazeM)+20;
                        }else{
                            frazeM=frazeM+" "+mensaxe1;
                           }
                        }

          //Escribe as liñas da mensaxe
            mensaxe1="";
            espazo=32;
            frazeM="";

            g.setColor(colorFonte);
            // Second pass draws each wrapped line at PosX+10, one row of tamaFonteMen+10 further
            // down per line, and then the last partial line.
            for (int p2=0;p2<Ecorrecto.length();p2++){
                        //recolle a seguinte palabra
                        mensaxe1="";
                        while (p2<Ecorrecto.length() && Ecorrecto.charAt(p2)!=espazo){
                                mensaxe1=mensaxe1+Ecorrecto.charAt(p2);
                                p2=p2+1;
                        }
                        if (g.getFontMetrics().stringWidth(frazeM)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(mensaxe1)>(anchoPantalla-70)) {
                                PosY=PosY+tamaFonteMen+10;
                                g.setColor(colorFondo);
                                g.setColor(colorFonte);
                                g.drawString(frazeM,PosX+10,PosY);
                                frazeM=mensaxe1;
                        }else{
                                frazeM=frazeM+" "+mensaxe1;
                           }
                    }
          PosY=PosY+tamaFonteMen+10;
          g.drawString(frazeM,PosX+10,PosY);


          // This fill paints the box background over the text the second pass drew; the fourth
          // pass below redraws the lines on top of it.
          altoCadro=PosY+10;
          g.setColor(colorFondo);
          g.fillRect(PosX,altoPantalla/2-50,frase1mt,altoCadro-(altoPantalla/2-50));
          ////////////Agora debuxa o recadro

          PosY=altoPantalla/2-50;
          PosX=1000;
          espazo=32;
          String frazeM2="";
            frase1mt=0;
            g.setColor(colorFonte);
            // Third pass repeats the measuring of the first, this time into anchoCadro, which sets
            // the frame width.
            for (int p2=0;p2<Ecorrecto.length();p2++){
                        //recolle a seguinte palabra
                        mensaxe1="";
                        while (p2<Ecorrecto.length() && Ecorrecto.charAt(p2)!=espazo){
                                mensaxe1=mensaxe1+Ecorrecto.charAt(p2);
                                p2=p2+1;
                        }
                        if (g.getFontMetrics().stringWidth(frazeM2)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(mensaxe1)>(anchoPantalla-70) ) {
                            if (((anchoPantalla/2-g.getFontMetrics().stringWidth(frazeM2)/2)-10)<PosX) PosX=(anchoPantalla/2-g.getFontMetrics().stringWidth(frazeM2)/2)-10;
                            if ((g.getFontMetrics().stringWidth(frazeM2)+20)>anchoCadro) anchoCadro=g.getFontMetrics().stringWidth(frazeM2)+20;
                        }else{
                            frazeM2=frazeM2+" "+mensaxe1;
                           }
                        }


            frase1mt=0;mensaxe1="";

            frazeM2="";
            g.setColor(colorFonte);
            for (int p2=0;p2<Ecorrecto.length();p2++){
                        //recolle a seguinte palabra
                        mensaxe1="";
                        while (p2<Ecorrecto.length() && Ecorrecto.charAt(p2)!=espazo){
                                mensaxe1=mensaxe1+Ecorrecto.charAt(p2);
                                p2=p2+1;
                        }
                        if (g.getFontMetrics().stringWidth(frazeM2)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(mensaxe1)>(anchoPantalla-70)) {
                                PosY=PosY+tamaFonteMen+10;
                                g.setColor(colorFondo);
                                g.setColor(colorFonte);
                                g.drawString(frazeM2,PosX+10,PosY);
                                frazeM2=mensaxe1;
                        }else{
                                frazeM2=frazeM2+" "+mensaxe1;
                           }
                    }

          PosY=PosY+tamaFonteMen+10;
          g.drawString(frazeM2,PosX+10,PosY);


          // A light grey band offset by 2 pixels gives a shadow on the right and bottom, then the
          // frame edges are 5-pixel bands in corRecadro with outlines in the font colour.
          altoCadro=PosY+10;
          g.setColor(Color.LIGHT_GRAY);
          g.fillRect(PosX+2,altoCadro-5+2,anchoCadro,5);
          g.fillRect(PosX+anchoCadro-5+2,altoPantalla/2-50+2,5,altoCadro-(altoPantalla/2-50));
          g.setColor(corRecadro);
          g.fillRect(PosX,altoPantalla/2-50,anchoCadro,5);
          g.fillRect(PosX,altoPantalla/2-50,5,altoCadro-(altoPantalla/2-50));
          g.fillRect(PosX,altoCadro-5,anchoCadro,5);
          g.fillRect(PosX+anchoCadro-5,altoPantalla/2-50,5,altoCadro-(altoPantalla/2-50));
          g.setColor(colorFonte);
          g.drawRect(PosX,altoPantalla/2-50,anchoCadro,altoCadro-(altoPantalla/2-50));
          g.drawRect(PosX+5,altoPantalla/2-50+5,anchoCadro-10,altoCadro-(altoPantalla/2-50)-10);

                   }
    }

    /**
     * An empty name plays nothing; otherwise the clip is loaded from the class loader's resources
     * under that name.
     */
    public void lanzaSon(String sonido){
         if (sonido.length()>0) {
                this.getAudioClip(this.getClass().getClassLoader().getResource(sonido),sonido).play();
            }
    }

    /**
     * Nothing happens for an empty URL. A URL starting with "jsA" or "jsR", ignoring case, calls
     * the page's avanza or recarga script; anything else opens in the window chosen by destino.
     */
    public void lanzaURL(String url,int destino){

           URL tiraURL = null;
           AppletContext appletcont = getAppletContext();

            if (url.length()>0) {
                if (!(url.substring(0,3).equalsIgnoreCase("jsA")) && !(url.substring(0,3).equalsIgnoreCase("jsR"))){
                    try{
                    // Addresses without an http or https scheme are resolved by appending them to
                    // the applet's code base.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        tiraURL = new URL(getCodeBase() + url);
                    } else {
                        tiraURL = new URL(url);
                    }
                }catch(MalformedURLException u){
                    showStatus("URL error: " + url);
                }

                if (tiraURL != null) {
                    if (destino == 0) {
                        appletcont.showDocument(tiraURL, "_blank");
                    }
                    if (destino == 1) {
                        appletcont.showDocument(tiraURL, "_self");
                    }
                    if (destino == 2) {
                        appletcont.showDocument(tiraURL, "_parent");
                    }
                }
                } else {
                        JSObject win = JSObject.getWindow(this);
                        JSObject doc = (JSObject) win.getMember("document");
                        JSObject location = (JSObject) doc.getMember("location");

                        if (url.substring(0, 3).equalsIgnoreCase("jsA")){
                             win.eval("avanza()");
                        }
                        if (url.substring(0, 3).equalsIgnoreCase("jsR")){
                             win.eval("recarga()");
                        }
                }


            }

    }

    /**
     * Draws the end summary over the whole board: the title in the selection colour, then attempts
     * and elapsed time. tempoInicio holds elapsed milliseconds at this point, so 45230 prints as
     * 45.23 seconds.
     */
    public void pintaResumen(Graphics g){
        //Comeza a pintar Resumo
            g.setColor(colorFondo);
            g.fillRect(0,0,anchoPantalla,altoPantalla);
            Font tamFonte = new Font(nomeFonte,Font.PLAIN,24);
            Font tamFonte2 = new Font(nomeFonte,Font.PLAIN,16);

         g.setColor(colorFonte);
         g.setFont(tamFonte);
          g.setColor(colorSeleccion);
          g.drawString(Eresumo,20,30);
          g.setFont(tamFonte2);
          g.setColor(colorFonte);
          g.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
          g.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,70);
    }

    /**
     * Runs once per frame: draws the grid, the start overlay if needed, pushes the SCORM score,
     * reports a state change to the page, then draws and advances the current state in modoXogo.
     */
    public void paintFrame(Graphics g){

       pintaTableiro(g);
       if (ponInicio==0)
       {
           // Alpha values 175 and 235 let the grid show faintly through the start overlay.
           g.setColor(new Color(colorSeleccion.getRed(),colorSeleccion.getGreen(),colorSeleccion.getBlue(),175));
           g.fill3DRect(0,0,anchoPantalla,altoPantalla,true);
           g.setColor(new Color(colorBoton.getRed(),colorBoton.getGreen(),colorBoton.getBlue(),235));
           g.fill3DRect(10,10,anchoPantalla-20,altoPantalla-20,true);
           g.setColor(colorFonte);
           g.setFont(new Font("Arial",Font.PLAIN,tamaFonteAct+2));
           g.drawString(etiquetaComenzar,anchoPantalla/2-g.getFontMetrics().stringWidth(etiquetaComenzar)/2,altoPantalla/2);

       }

       g.setFont(new Font(nomeFonte,negrita,tamaFonteAct));
       g.setColor(Color.red);
       if (ActScorm){
            JSObject win = JSObject.getWindow(this);
            // The score is written on every frame while SCORM is active, and only when it is above
            // -1.
            if (puntuacionTotal>-1) {
                    fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal); win.eval("doLMSSetValue("+fun+")");
                }
       }

        // Reports only on a change, so the page hears of each state once rather than on every
        // frame.
        if (modoXogo != modoXogoAntiguo)
            actualizaInformacion();

       if (modoXogo==0){
            if (controloTempo){

                // The countdown subtracts seconds since horaInicio from the budget, adding 86400
                // before the modulo so it survives midnight: starting at 86390 and reading 10
                // gives 20 seconds elapsed.
                pintaTempo(offGraphics);
                int horaActual=dameSegundos();
                tempo=tempoXogo-((horaActual-horaInicio+86400)%86400);
                  if (tempo<=0) {
                    // When time runs out each modoTempo sets its own next state; state 5 gets
                    // twice the wait because it shows the message and then the solution.
                    if (modoTempo==0) {retardo=esperaMensaxe;modoXogo=3;}
                    if (modoTempo==1) {retardo=esperaMensaxe;modoXogo=4;}
                    // mentras tanto se o modotempo=2 farase a solucion no metodo de pintado
                    if (modoTempo==2) {retardo=esperaMensaxe*2;modoXogo=5;}
                  }
               }

            // The attempts panel and check button are drawn only while playing, so no check can
            // start during a message.
            pintaIntentos(g);
            pintaBoton(g);

          }else if (modoXogo==1){

                     // Wrong answer. With the attempt limit on and intentos past maxIntentos, the
                     // activity ends: SCORM gets failed with location "attempted", the message
                     // counts down, and at zero the URL opens, the thread stops and retardo
                     // becomes -1. Otherwise the error message counts down and play resumes in
                     // state 0.
                     if (rematarIntentos==1){
                            if (intentos>maxIntentos){


                                if (ActScorm){
                                    JSObject win = JSObject.getWindow(this);
                                    if (!malPtosScorm) puntuacionTotal=0;
                                    fun="\"cmi.core.lesson_status\", \"failed\"";  win.eval("doLMSSetValue("+fun+")");
                                    if (puntuacionTotal>-1) {
                                        fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal); win.eval("doLMSSetValue("+fun+")");
                                    }
                                    fun="\"cmi.core.lesson_location\", \"attempted\""; win.eval("doLMSSetValue("+fun+")");
                                    ActScorm=false;
                                }

                                // retardo equals esperaMensaxe only on the first frame after the
                                // check, so the sound plays once; with 30 frames and a 100 ms
                                // delay the message stays about three seconds.
                                if (retardo==esperaMensaxe) {lanzaSon(intentosAudio);}
                                    if (EintentosMen.length() > 0) {
                                        pintaMensaxe(g,EintentosMen,colorSeleccion);
                                        retardo=retardo-1;
                                    } else {
                                        // An empty message skips the wait and goes straight to the
                                        // URL.
                                        if (retardo>0) retardo=0;
                                    }
                                    if (retardo==0){lanzaURL(urlIntentos,destinoIntentos);animator=null;retardo=-1;}


                            }else{
                                    if (retardo==esperaMensaxe) lanzaSon(erroAudio);
                                            if (Merro1.length() > 0) {
                                            pintaMensaxe(g,Merro1,colorSeleccion);
                                            retardo=retardo-1;


                                    }else{
                                                    retardo=0;
                                    }
                                    if (retardo==0){lanzaURL(urlErro,destinoErro);modoXogo=0;}
                                 }
                      }else{
                         if (retardo==esperaMensaxe) lanzaSon(erroAudio);
                                            if (Merro1.length() > 0) {
                                            pintaMensaxe(g,Merro1,colorSeleccion);
                                            retardo=retardo-1;
                                    }else{
                                                    retardo=0;
                                    }
                                    if (retardo==0){lanzaURL(urlErro,destinoErro);modoXogo=0;}
                      }
              }else if (modoXogo==2){

                                // Solved: SCORM is marked completed, with the score replaced by
                                // benPuntuaScorm when benPtosScorm is false, then the
                                // congratulation message counts down in a frame of the button
                                // colour.
                                if (ActScorm){
                                    JSObject win = JSObject.getWindow(this);
                                    if (!benPtosScorm) puntuacionTotal=benPuntuaScorm;
                                    fun="\"cmi.core.lesson_status\", \"completed\"";  win.eval("doLMSSetValue("+fun+")");
                                    if (puntuacionTotal>-1) {
                                            fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal); win.eval("doLMSSetValue("+fun+")");
                                      }
                                    ActScorm=false;
                                }


                                    if (retardo==esperaMensaxe) lanzaSon(felicitacionAudio);
                                     Color corRecadro=colorBoton;
                                     if (Ecorrecto.length()>0) {
                                            pintaMensaxe(offGraphics,Ecorrecto,corRecadro);
                                            retardo=retardo-1;
                                        }else{
                                               if (retardo>0) retardo=0;
                                            }
                                      // At the end the success URL opens, the summary is drawn
                                      // when enabled, the thread stops and retardo becomes -1.
                                      if (retardo==0){
                                            lanzaURL(urlFelicitacion,destinoFelicitacion);
                                            if (porResumo) {
                                                tempoInicio=System.currentTimeMillis()-tempoInicio;
                                                pintaResumen(g);
                                            }
                                            animator=null;
                                            retardo=-1;
                                      }

                       } else if (modoXogo==3){
                               // Time out that ends the activity: SCORM failed with location
                               // "time", then the time message and URL, and the thread stops.
                               if (ActScorm){
                                    JSObject win = JSObject.getWindow(this);
                                    if (!malPtosScorm) puntuacionTotal=0;
                                    fun="\"cmi.core.lesson_status\", \"failed\"";  win.eval("doLMSSetValue("+fun+")");
                                    if (puntuacionTotal>-1) {
                                            fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal); win.eval("doLMSSetValue("+fun+")");
                                    }
                                    fun="\"cmi.core.lesson_location\", \"time\""; win.eval("doLMSSetValue("+fun+")");
                                    ActScorm=false;
                                }
                                       if (retardo==esperaMensaxe) lanzaSon(tempoAudio);
                                        if (EtempoKO.length() > 0) {
                                                pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                                                retardo=retardo-1;
                                            }else{
                                               if (retardo>0) retardo=0;
                                        }
                                        if (retardo==0){lanzaURL(urlTempo,destinoTempo);animator=null;retardo=-1;}

                                               

                       } else if (modoXogo==4){
                                    if (retardo==esperaMensaxe) lanzaSon(tempoAudio);
                                        if (EtempoKO.length() > 0) {
                                        pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                                        retardo=retardo-1;
                                        }else{
                                        retardo=0;
                                        }
                                        if (retardo==0){lanzaURL(urlTempo,destinoTempo);modoXogo=0;
                                                                                                    tempo=tempoInicial;
                                                                                                    horaInicio=dameSegundos();
                                                                                                    }
                       } else if (modoXogo==5){

                                if (ActScorm){
                                    JSObject win = JSObject.getWindow(this);
                                    if (!malPtosScorm) puntuacionTotal=0;
                                    fun="\"cmi.core.lesson_status\", \"failed\"";  win.eval("doLMSSetValue("+fun+")");
                                    if (puntuacionTotal>-1) {
                                            fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal); win.eval("doLMSSetValue("+fun+")");
                                    }
                                    fun="\"cmi.core.lesson_location\", \"time\""; win.eval("doLMSSetValue("+fun+")");
                                    ActScorm=false;
                                }
                                
                                if (retardo==esperaMensaxe*2) lanzaSon(tempoAudio);
                                if (retardo>esperaMensaxe){
                                                    if (EtempoKO.length() > 0) {
                                                    pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                                                    retardo=retardo-1;
                                                    }else{
                                                        retardo=0;
                                                    }
                                }else{
                                     if (retardo>0) retardo=retardo-1;
                                     pintaSolucion(g);
                                     if (retardo==0){lanzaURL(urlTempo,destinoTempo);animator=null;retardo=-1;}
                                    }
                       } else if (modoXogo==6){

                       }
    }

    

      /**
       * Copies every correct value into the answers, so the next grid paint shows the full
       * solution in the cells.
       */
      public void pintaSolucion(Graphics g){
        g.setFont(new Font(nomeFonte,negrita,tamaFonteAct));

                for (int f=0;f<filas;f++){
                    for (int c=0;c<columnas;c++){
                        exercicio[c][f]=valores[c][f];
                    }
                }

     }

    /**
     * Only while playing with no editor open: highlights the hidden cell under the pointer with a
     * hand cursor, and flags the check button when hovered. Cell edges are exclusive, so a pointer
     * exactly on a border selects nothing.
     */
    private void moveRato(MouseEvent e){
        int xRato=0,yRato=0;
        xRato=e.getX();
        yRato=e.getY();

        setCursor(c_punta);
        xSelParrilla=-1;ySelParrilla=-1;
        int xDebuxo=0;
        encimaBoton=0;

        if ((introducirValores==0 )&& modoXogo==0){
            if (xRato<marxeD && yRato < (tamaFonteAct+20)*filas){
                    for (int f=0;f<filas;f++){
                        xDebuxo=0;
                        for (int c=0;c<columnas;c++){
                                if (oculta[c][f].equals("1")){
                                    if (xRato>xDebuxo && xRato<xDebuxo+anchoColumnas[c] && yRato>f*(tamaFonteAct+20) && yRato<(f+1)*(tamaFonteAct+20)){
                                          xSelParrilla=c;
                                          ySelParrilla=f;
                                          setCursor(c_man);
                                    }
                                }
                                xDebuxo = xDebuxo + anchoColumnas[c];
                            }
                    }
            }

            // The button's box is 80 by 68 pixels, with its top taken from profundidade as left by
            // the last painted frame.
            if (xRato>marxeD && xRato<(marxeD+80) && yRato>profundidade && yRato<(profundidade+68)){
                setCursor(c_man);
                encimaBoton=1;
            }
        }
    }

    /**
     * xDatos is the left x of cell iX, iY; every editor is hidden, then the one chosen by
     * introducirValores is placed over the cell, loaded with the current answer and given focus.
     */
    private void abreDatos(int xDatos,int iX,int iY){
        Texto.setVisible(false);
        Combo.setVisible(false);
        Check.setVisible(false);
        SeleccionX=iX;
        SeleccionY=iY;
        String[] auxi=new String[4];

        Texto.setVisible(false);
        Check.setVisible(false);
        Combo.setVisible(false);
        
        for (int t=0;t<4;t++){auxi[t]="";}


        if (introducirValores==1){
            Texto.setBounds(xDatos,iY*(tamaFonteAct+20),anchoColumnas[iX], tamaFonteAct+20);
            Texto.setText(exercicio[SeleccionX][SeleccionY]);
            Texto.setVisible(true);
            Texto.setFocusable(true);
            Texto.requestFocus();
        }

        if (introducirValores==2){  //parte si Non
            // The check box covers the cell's right half, shifted 10 pixels left, and starts
            // ticked only when the answer is "1".
            Check.setBounds(xDatos+(anchoColumnas[iX]/2)-10,iY*(tamaFonteAct+20) ,anchoColumnas[iX]/2+10,tamaFonteAct+20);

            if (exercicio[SeleccionX][SeleccionY].equals("1")) Check.setSelected(true);
                else  Check.setSelected(false);
            Check.setVisible(true);
            Check.setFocusable(true);
            Check.requestFocus();
        }

         if (introducirValores==3){
            Combo.removeAllItems();
            Combo.setBounds(xDatos,iY*(tamaFonteAct+20) ,anchoColumnas[iX], tamaFonteAct+20);


                int alea=0;

                // Places the correct value and three alternatives in random order by filling four
                // slots once each. Each draw gives 0 to 2 and moves forward, wrapping after 3, to
                // the next free slot; for example draws 2, 2, 0, 1 fill slots 2, 3, 0, 1. Empty
                // alternatives add no item.
                for (int npositivos2=0;npositivos2<4;npositivos2++){
                    alea=(int) (Math.random()*3);
                    //comproba se o numero xa saiu
                    while (!(auxi[alea].equals(""))){
                        if (alea == 3) {
                            alea=0;
                        } else{
                            alea=alea+1;
                        }
                    }
                    auxi[alea]="xxxxx";

                    if (alea==0) Combo.addItem(valores[SeleccionX][SeleccionY]);
                    if (alea==1 && !alternativas1[SeleccionX][SeleccionY].equals("")) Combo.addItem(alternativas1[SeleccionX][SeleccionY]);
                    if (alea==2 && !alternativas2[SeleccionX][SeleccionY].equals("")) Combo.addItem(alternativas2[SeleccionX][SeleccionY]);
                    if (alea==3 && !alternativas3[SeleccionX][SeleccionY].equals("")) Combo.addItem(alternativas3[SeleccionX][SeleccionY]);

                }  //fin do for de componer

                // Preselects the stored answer so reopening a cell shows what was chosen before.
                Combo.setSelectedItem(exercicio[SeleccionX][SeleccionY]);
                Combo.setOpaque(true);
                Combo.setVisible(true);
                Combo.setFocusable(true);
                Combo.requestFocus();
            }

        }


    /**
     * The first click after the start overlay only dismisses it, starts play from the waiting
     * state and resets the clock. In play, a click first commits and closes any open editor, then
     * may open an editor on a hidden cell or grade the grid.
     */
    private void pulsaRato(MouseEvent event){
        int xRato=0,yRato=0;
        xRato=event.getX();
        yRato=event.getY();

        setCursor(c_punta);
        int xDebuxo=0;

       if (ponInicio==0){
           ponInicio=1;
           if (modoXogo==500) modoXogo=0;
           horaInicio=dameSegundos();
        }else{

                if (modoXogo==0)
                    {
                    //Eliminarei os recadros de seleccion
                    if (introducirValores==1){
                            // Text answers are stored trimmed, so leading or trailing spaces never
                            // count against the student.
                            exercicio[SeleccionX][SeleccionY]=Texto.getText().trim();
                            Texto.setVisible(false);
                            Texto.setBounds(-5,-5,0, 0);
                            introducirValores=0;
                            SeleccionX=-1;
                            SeleccionY=-1;
                    }

                    if (introducirValores==2){
                            if (Check.isSelected()) exercicio[SeleccionX][SeleccionY]="1"; else exercicio[SeleccionX][SeleccionY]="0";
                            Check.setVisible(false);
                            Check.setBounds(-5,-5,0, 0);
                            introducirValores=0;
                            SeleccionX=-1;
                            SeleccionY=-1;
                    }
                    if (introducirValores==3){
                            // The combo's selection is cleared after the value is stored so the
                            // next cell opens without a stale choice.
                            exercicio[SeleccionX][SeleccionY]=Combo.getSelectedItem().toString();
                            Combo.setVisible(false);
                            introducirValores=0;
                            Combo.repaint();
                            SeleccionX=-1;
                            SeleccionY=-1;

                            Combo.setSelectedIndex(-1);

                    }

                            // Commit runs first, so introducirValores is 0 here and clicking
                            // another hidden cell saves the old answer and opens the new editor in
                            // one press. Types "0" and "1" get the text field, "2" the check box,
                            // "3" the combo.
                            if (xRato<marxeD && yRato < (tamaFonteAct+20)*filas){
                                for (int f=0;f<filas;f++){
                                    xDebuxo=0;
                                    for (int c=0;c<columnas;c++){
                                            if (oculta[c][f].equals("1")){
                                                if (xRato>xDebuxo && xRato<xDebuxo+anchoColumnas[c] && yRato>f*(tamaFonteAct+20) && yRato<(f+1)*(tamaFonteAct+20)){
                                                        xSelParrilla=c;
                                                        ySelParrilla=f;
                                                        if (introducirValores==0){
                                                            if ((tipos[c][f].equals("0")) | (tipos[c][f].equals("1"))) introducirValores=1;
                                                            if (tipos[c][f].equals("2")) introducirValores=2;
                                                            if (tipos[c][f].equals("3")) introducirValores=3;
                                                            abreDatos(xDebuxo,c,f);
                                                        }
                                                        setCursor(c_man);
                                                }
                                            }
                                            xDebuxo = xDebuxo + anchoColumnas[c];
                                        }
                                }
                            }
              

                            // Grades every cell in the grid. Types "2" and "3" must equal the
                            // correct value exactly; type "0" may equal the correct value or any
                            // alternative exactly, and type "1" the same ignoring case, so "ROME"
                            // passes where "Rome" is correct. A blank answer fails whenever the
                            // correct value is non-empty, and cells of any other type are not
                            // checked.
                            if (xRato>marxeD && xRato<(marxeD+80) && yRato>profundidade && yRato<(profundidade+68)){
                                setCursor(c_man);
                                encimaBoton=1;
                                // comproba se as respostas son correctas
                                boolean ok=true;

                                for (int f=0;f<filas;f++){
                                    for  (int c=0;c<columnas;c++){
                                        if (tipos[c][f].equals("2") ||tipos[c][f].equals("3")){
                                                if (!valores[c][f].equals(exercicio[c][f])){
                                                        ok=false;
                                                    }
                                            }else{
                                                   if (tipos[c][f].equals("0")){
                                                        if (!valores[c][f].equals(exercicio[c][f]) &&
                                                              !exercicio[c][f].equals(alternativas1[c][f]) &&
                                                              !exercicio[c][f].equals(alternativas2[c][f]) &&
                                                              !exercicio[c][f].equals(alternativas3[c][f])
                                                           ){
                                                                ok=false;
                                                            }
                                                        if (exercicio[c][f].length()==0 && valores[c][f].length()>0) ok=false;
                                                    }
                                                  if (tipos[c][f].equals("1")){
                                                        if (!valores[c][f].equalsIgnoreCase(exercicio[c][f])
                                                                && !exercicio[c][f].equalsIgnoreCase(alternativas1[c][f])
                                                                && !exercicio[c][f].equalsIgnoreCase(alternativas2[c][f])
                                                                && !exercicio[c][f].equalsIgnoreCase(alternativas3[c][f])
                                                                    ){

                                                                ok=false;
                                                            }
                                                        if (exercicio[c][f].length()==0 && valores[c][f].length()>0) ok=false;
                                                    }
                                              }

                                            }
                                    }

                            // A pass adds sumaScorm and moves to the solved state; a failure
                            // counts an attempt, subtracts quitaScorm and moves to the
                            // wrong-answer state. Both start the message countdown at
                            // esperaMensaxe.
                            if (ok) {
                                  puntuacionTotal+=sumaScorm;
                                  retardo=esperaMensaxe;
                                  modoXogo=2;
                            }else{
                                    retardo=esperaMensaxe;
                                    intentos=intentos+1;
                                    modoXogo=1;
                                    puntuacionTotal-=quitaScorm;
                                    // A solucion proposta non e correcta
                            }


                    }

            }
        }
    }


    /**
     * Draws the timer panel at the top of the right column. The dial's arc is remaining time over
     * the budget in degrees, in integer arithmetic: 45 of 60 seconds gives 270. profundidade is
     * reset to 0 and then advanced by 95 so the next panel sits below.
     */
    public void pintaTempo(Graphics g){
         int angulo = 0;
         profundidade=0;
         Graphics2D g2=(Graphics2D)g;
         GradientPaint gradiente;
         gradiente = new GradientPaint(marxeD+40, 70, Color.white,marxeD+40, 0, colorSeleccion);
         Font Fontepequena = new Font(nomeFonte,Font.PLAIN,10);
         Font barlow = new Font("Helvetica",Font.PLAIN,12);

         angulo=(tempo*360)/tempoInicial;

         g.setColor(Color.black);
         g.drawRect(marxeD,profundidade,80,90);
         g.setColor(colorBoton);
         g.fill3DRect(marxeD+2,profundidade+2,76,86,true);

         g.setColor(Color.black);
         g.fillOval(marxeD+10,profundidade+19,60,60);

         g2.setColor(Color.white);
         g2.drawArc(marxeD+10,profundidade+19,60,60,0,360);

         g2.setPaint(gradiente);
         g2.fillArc(marxeD+14,profundidade+23,52,52,0,angulo);

         g.setColor(colorFonte);
         g.setFont(Fontepequena);
         g.drawString(Etempo,marxeD+4,profundidade+14);
         g.setFont(barlow);

         profundidade=profundidade+95;
     }

    /**
     * Without the timer profundidade is reset here so the attempts panel starts at the top. When
     * shown, the panel prints the attempt count in a large font and pushes profundidade down by 75
     * for the button.
     */
    public void pintaIntentos(Graphics g){
         Font Fontepequena = new Font(nomeFonte,Font.PLAIN,15);
         Font letragorda =new Font(nomeFonte,Font.PLAIN,10);
         Font menor = new Font(nomeFonte,Font.PLAIN,32) ;
         if (!controloTempo) {
            profundidade=0;
         }
         if (modoIntentos == 1){
            //panel de intentos
            g.setColor(Color.black);
            g.drawRect(marxeD,profundidade,80,70);
            g.setColor(colorBoton);
            g.fill3DRect(marxeD+2,profundidade+2,76,66,true);

            g.setColor(Color.white);
            g.drawLine(marxeD+6,profundidade+18,marxeD+(6+66),profundidade+18);
            g.fill3DRect(marxeD+6,profundidade+22,69,43,true);
            g.setColor(colorFonte);
            g.setFont(letragorda);
            g.drawString(Eintentos,marxeD+4,profundidade+14);
            g.setFont(menor);
            g.setColor(new Color(0,0,0));
            g.drawString(String.valueOf(intentos),marxeD+18,profundidade+58);
            profundidade=profundidade+75;
         }
    }

    /**
     * Reads profundidade as left by the panels drawn before it in this frame, so the button sits
     * directly under them.
     */
    public void pintaBoton(Graphics g){
        // boton de comprobar

        int profundidade=this.profundidade;
        Font maior = new Font(nomeFonte,Font.PLAIN,50);

        // Not hovered: selection colour inside the button colour and a white shadow behind the
        // question mark; hovered swaps the two colours and drops the shadow.
        if (encimaBoton==0){
            g.setFont(maior);
            g.setColor(colorBoton);
            g.fill3DRect(marxeD,profundidade,80,68,true);
            g.setColor(colorSeleccion);
            g.fill3DRect(marxeD+10,profundidade+10,60,48,true);
            g.setColor(colorFonte);
            g.draw3DRect(marxeD,profundidade,80,68,true);
            g.draw3DRect(marxeD+10,profundidade+10,60,48,true);
            g.setColor(Color.white);
            g.drawString("?",marxeD+27,profundidade+52);
            g.setColor(colorFonte);
            g.drawString("?",marxeD+25,profundidade+50);
        }else{
                g.setFont(maior);
                g.setColor(colorSeleccion);
                g.fill3DRect(marxeD,profundidade,80,68,true);
                g.setColor(colorBoton);
                g.fill3DRect(marxeD+10,profundidade+10,60,48,true);
                g.setColor(colorFonte);
                g.draw3DRect(marxeD,profundidade,80,68,true);
                g.draw3DRect(marxeD+10,profundidade+10,60,48,true);
                g.setColor(colorFonte);
                g.drawString("?",marxeD+25,profundidade+50);
        }

    }

    /**
     * With self-assessment on, calls the page's actualizaInfoAct with the truncated score, the
     * attempt count and a state word: exec for 0, erro for 1, ok for 2, temp for anything above 2.
     * modoXogoAntiguo is updated either way, so paintFrame stops calling this until the state
     * changes again.
     */
    public void actualizaInformacion(){
        if (haiAvaliacion){
            JSObject win = JSObject.getWindow(this);

            String estado="ini";
            if (modoXogo == 0) estado = "exec";
            if (modoXogo == 1) estado = "erro";
            if (modoXogo == 2) estado = "ok";
            if (modoXogo > 2) estado = "temp";

            int puntos = (int) puntuacionTotal;

            win.eval("actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+estado+"\")");
           }

            modoXogoAntiguo = modoXogo;
    } // fin actualizaInformacion


    /**
     * Seconds since local midnight, 0 to 86399; 14:05:09 gives 50709, which paintFrame's modulo
     * arithmetic relies on.
     */
    public int dameSegundos() {
		Calendar rightNow = Calendar.getInstance();
		return (rightNow.get(Calendar.HOUR_OF_DAY) * 3600) + (rightNow.get(Calendar.MINUTE) * 60) + rightNow.get(Calendar.SECOND);

        }


}
