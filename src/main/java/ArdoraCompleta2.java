/*
 * Runs a fill-in-the-blank text activity as a Swing applet that can report to a SCORM LMS and to
 * an evaluation page through JavaScript calls. cargaParametros reads parametros.cfg from the class
 * path into fields. cargaPalabras then splits the current one of up to three sentences into word
 * slots, marks the text between '$' signs as blanks, lays the slots out with xustifica and puts
 * the single JTextField over the first blank. A thread repaints about every delay ms, and update
 * draws into an off-screen image through paintFrame, which paints the board and then acts on the
 * integer state modoXogo. Clicks and the Enter key store the field's text per blank and check it,
 * and solved blanks turn into plain text until the sentence is complete. Score, attempts and the
 * clock are shared fields that the checks, the timer and the LMS calls all read and change.
 */
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JTextField;
import javax.swing.UIManager;

import netscape.javascript.JSObject;

/**
  * Applet preparado para SCORM e para avaliacion
  *
*/
public class ArdoraCompleta2 extends JApplet implements Runnable
{
	//Parametros SCORM
	boolean ActScorm=false;
	/**
	 * Added to puntuacionTotal each time a sentence is completed; quitaScorm is taken off for each
	 * failed press of the check button in comprobaSolucionNA.
	 */
	double sumaScorm=0.0;
	double quitaScorm=0.0;
	/**
	 * Running score; while ActScorm is set, paintFrame sends it as cmi.core.score.raw on every
	 * frame in which it is above -1.
	 */
	double puntuacionTotal=0;
	/**
	 * These four flags are stored the other way round from their config lines: a '1' in column 26
	 * makes them false. facerSiFeitaScorm false makes init show an already completed lesson as
	 * finished with its stored score instead of replaying it; facerSiErroScorm false likewise
	 * resumes a failed lesson in its failure state.
	 */
	boolean facerSiFeitaScorm = true;
	boolean benPtosScorm = true;
	/**
	 * Score forced on completion when benPtosScorm is false; malPtosScorm false instead zeroes the
	 * score on any failure report.
	 */
	double benPuntuaScorm = 0;
	boolean facerSiErroScorm = true;
	boolean malPtosScorm = true;
	/**
	 * Argument text spliced into the doLMSSetValue or doLMSGetValue calls evaluated in the page.
	 */
	String fun;
    String estado="";
    Math m;

    //Parametros configurables
    static int anchoPantalla=700;
    static int altoPantalla=350;
	/**
	 * Top y of the next panel in the right-hand column: pintaTempo resets it to 0 and adds 95,
	 * pintaIntentos adds 75, and pintaBoton places the check button at whatever value it holds.
	 */
	int profundidade=0;
	String urlFelicitacion,urlTempo,urlErro,urlIntentos;
	/**
	 * Window choice for each end URL, read as 0, 1 or 2 from the Combo lines; any other character
	 * leaves 0. lanzaURL maps the value to a target frame.
	 */
	int destinoFelicitacion, destinoTempo, destinoErro,destinoIntentos;
	/**
	 * Milliseconds per animation frame; run schedules repaints at this fixed rate, so the message
	 * countdowns in retardo are counted in these frames.
	 */
	int delay;
    int frame=0;
	Image escondida;
	/**
	 * Back buffer the size of the applet, created in init after cargaParametros has set the size;
	 * update composes each whole frame here before copying it to the screen.
	 */
	Image offImage;
	Graphics offGraphics;
	/**
	 * The repaint loop runs only while its own thread is the one held here; setting it to null
	 * stops animation after the current frame.
	 */
	Thread animator;
	int proba=0;
	int latido= 260;
	String  Etempo,Ecorrecto,EtempoKO,EintentosMen, Eintentos,EComenzar, Eacertos;
	/**
	 * Font sizes are stored already converted from a one-digit setting as 10+2*digit, so '3' gives
	 * 16. tempo holds the remaining seconds and tempoInicial the configured total.
	 */
	int rematarIntentos,tempo,tempoInicial,bonificacion,modoIntentos,tamaFonteAct,tamaFonteMen,modoTempo,ModoSolucion,maxIntentos;
    boolean controloTempo,teclado;
    String frase1,frase2,frase3,Eresumo;
	int fondoR,fondoG,fondoB,seleccionR,seleccionG,seleccionB,botonR,botonG,botonB,fonteR,fonteG,fonteB;
    Color colorFondo,colorSeleccion, colorBoton,colorFonte;
	String [][] Parrafos;
	int parellas = 0,PosY,PosX;
    Math aleatorio;
    int escollido=5000;
    boolean agarra=false;
    int encimaBoton=0;
	String Merro1;
	/**
	 * modoXogo is the state paintFrame acts on: 0 play, 1 error message, 2 success, 3 time out, 4
	 * time out and restart, 5 time out with solution, 34 waiting on the next button, and the
	 * starting 500 until the start overlay is clicked. retardo counts down the frames a message
	 * stays up; intentos counts failed checks.
	 */
	int espera=0,modoXogo=500,retardo=0,retrasa=0,intentos=0;
    int indiceAnimacion=0,lineaAnimacion=0;
    /**
     * Set when the object is built; on success with a summary it is replaced by the elapsed
     * milliseconds, which pintaResumen shows divided by 1000.
     */
    double tempoInicio=System.currentTimeMillis();
    boolean porResumo=false;
    boolean rematado=false;
    /**
     * marxeD is the x where the right-hand panel column starts; text is laid out within marxeD-10,
     * so the column only takes space when init finds a panel to show.
     */
    int marxenDereito=100, marxeD=605;
	String nomeFonte="Arial";
	/**
	 * Hand cursor shown over blanks and buttons; c_punta is the plain cursor restored on each
	 * mouse move.
	 */
	protected static final Cursor c_man = new Cursor(Cursor.HAND_CURSOR);
	protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);
	/**
	 * esperaMensaxe is the number of frames a message stays up, from TempoMensa; negrita is a Font
	 * style, 0 plain or 1 bold.
	 */
	int retardoEspera=0,cantos=0,esperaMensaxe=0,negrita=0;
    /**
     * Word slots for the current sentence, 200 at most. A slot holding the "*0*" literal is empty;
     * posYPal holds a line number starting at 1 and posXPal a pixel x, both filled by xustifica.
     */
    String[] palabras ;
    int[] posXPal;
    int[] posYPal;
    int fondoPantalla=0;
    /**
     * fonteActividade draws and measures the sentence; fonteCombo, two points smaller, is used for
     * the field and the typed answers.
     */
    Font fonteActividade,fonteCombo;
	/**
	 * True when answers are checked as soon as a blank is left; false shows the check button and
	 * checks only when it is pressed.
	 */
	boolean automatico=true;
	/**
	 * Index of the sentence in play, 0 to 2; above 2 means all are done. It also selects which
	 * Variantes table and which row of Axuda apply.
	 */
	int indiceXogo=0;
	/**
	 * BotonSeg makes a solved sentence wait in state 34 for a click on the next button;
	 * encimaBotonSeg marks the pointer over that button.
	 */
	boolean BotonSeg=false,encimaBotonSeg=false;
	int tamaFonteBoton=12;
	String TextoSeguinte="";
	/**
	 * Bounds of the next button, written by pintaBotonSeguinte and read by the mouse handlers.
	 */
	int xBotonSeg, yBotonSeg, anchoBotonSeg, altoBotonSeg;
	String fraseXogo="";
	/**
	 * Per slot: -1 for fixed text, solved blanks included, and 0 for a blank still open. A
	 * sentence is won when no slot holds a value above -1.
	 */
	int editable[];
	/**
	 * Variantes tables are [row][blank] for sentences 1 to 3: row 0 holds the words listed first
	 * in the PanelFrases line, rows 1 to 4 the accepted alternatives. Row 0 enters only the
	 * box-width measure; the checks compare against the sentence's own answer and rows 1 to 4.
	 */
	String Variantes1[][];
	String Variantes2[][];
	String Variantes3[][];
	String VariantesXogo[][];
	/**
	 * Hint text per [sentence][blank], shown under the text while that blank is open.
	 */
	String Axuda[][];
	/**
	 * Per blank, in order of appearance: numVariantes gives its slot in palabras (or -1),
	 * stringVariantes the last text typed into it, and correctas the text written between its '$'
	 * signs.
	 */
	int numVariantes[];
	String stringVariantes[];
	/**
	 * Width in pixels of every blank box and of the field: the widest text in any Variantes table
	 * measured so far. It only grows.
	 */
	int anchoOpcions=0;
	/**
	 * Slot under the pointer, or -1; pintaEspacios draws it with swapped colours.
	 */
	int encimaPalabra=-1;
	private JTextField Palabra1;
    /**
     * Slot of the blank the field currently edits, or -1 when the field is closed.
     */
    int comboElexido=-1;
	String correctas[];
	/**
	 * fondoTexto is the y just below the laid-out text, set by xustifica; the hint box and the
	 * next button are drawn from it. fondoBoton is the top of the check button, set when it is
	 * painted.
	 */
	int fondoTexto=300, fondoBoton=0;
	String chivata="sin proba";
	int tamaAxuda=0;
	String felicitacionAudio="",tempoAudio="",intentosAudio="",erroAudio="";
    //variables para integrar a avaliacion
    int ponInicio=0; //0-> boton comezar 1-no botonComenzar
    int botonComenzar=0; //0-sen botonComezar, 1-con botonComezar
    String etiquetaComenzar;
    int modoXogoAntiguo=0; //memoria interna para avaliacion
    boolean haiAvaliacion=false;
	int tempoXogo=0; //tempo dispoñible para o xogo
	/**
	 * Moving horaInicio later by bonificacion seconds on each solved sentence gives that much more
	 * time, since the remaining time is tempoXogo minus the seconds elapsed since horaInicio.
	 */
	int horaInicio; //segundos do dia ao comezar

    /**
     * Runs once before start. Arrays are sized and filled with empty values first. cargaParametros
     * then sets sizes, colours and modes, and only after that are the field, fonts and back buffer
     * built from them. The SCORM block may change modoXogo before cargaPalabras builds the first
     * sentence, which needs the field and fonts to exist.
     */
    public void init(){
        teclado=false;
        setFocusable(true);
        System.gc();
        java.util.Calendar calendario = java.util.Calendar.getInstance();
        // Seconds since midnight, e.g. 10:15:30 gives 36930; the timer in paintFrame measures
        // against this.
        horaInicio=(calendario.get(java.util.Calendar.HOUR_OF_DAY)*3600)+
                    (calendario.get(java.util.Calendar.MINUTE)*60)+
                    (calendario.get(java.util.Calendar.SECOND));
        delay=100;
	   getContentPane().setLayout(null);

        palabras = new String[200];
        posXPal = new int[200];
        posYPal = new int[200];
        editable = new int[200];
        numVariantes = new int [10];
        stringVariantes = new String [10];
        correctas = new String [10];
        Variantes1 = new String[5][10];
        Variantes2 = new String[5][10];
        Variantes3 = new String[5][10];
        Axuda = new String[3][10];

        VariantesXogo = new String[5][10];
        // Every cell must hold a string rather than null, because calculaAnchoMaximo measures all
        // 50 cells of a table and the checks call trim on them.
        for (int i=0; i<5;i++) {
            for (int j=0; j<10;j++) {
                Variantes1[i][j]="";
                Variantes2[i][j]="";
                Variantes3[i][j]="";
                VariantesXogo[i][j]="";
                numVariantes[j]=-1;
                stringVariantes[j]="";
                correctas[j]="";
                if (i<3) Axuda[i][j]="";
            }
        }

	   // Must run before anything below that reads colours, sizes or flags.
	   cargaParametros();
       //pinta fronteira componente
       UIManager.put("TextField.border", BorderFactory.createLineBorder (colorFonte));
       Palabra1= new JTextField();
       Palabra1.setOpaque(true);
       Palabra1.setBackground(colorFondo);
       Palabra1.setForeground(colorFonte);
       Palabra1.setVisible(false);

        // The 90-pixel right-hand column is kept only when a timer, the check button or the
        // attempts panel may be shown. With a 700-pixel applet marxeD becomes 610; otherwise the
        // text may use the full width.
        if(!controloTempo && automatico && modoIntentos != 1) marxeD=anchoPantalla;
        else marxeD=anchoPantalla-90;
    	// negrita 0 or 1 matches Font.PLAIN or Font.BOLD.
    	fonteActividade = new Font(nomeFonte, negrita,tamaFonteAct);
        retardoEspera=espera;
        fonteCombo = new Font(nomeFonte, negrita,tamaFonteAct-2);
        Palabra1.setFont(fonteCombo);
        getContentPane().add(Palabra1);

    	resize(anchoPantalla,altoPantalla);
    	// createImage needs the size read from PantaX and PantaY, so this comes after
    	// cargaParametros.
    	offImage = createImage(anchoPantalla,altoPantalla);
    	addMouseListener(new MouseAdapter(){ public void mousePressed(MouseEvent e) { pulsaRato(e); }  });
    	addMouseMotionListener(new MouseMotionAdapter(){ public void mouseMoved(MouseEvent e) { moveRato(e); }  });
	// Keys are heard only by the field, since focus is moved onto it whenever a blank opens.
	Palabra1.addKeyListener(new KeyAdapter(){ public void keyPressed(KeyEvent e){pulsaTecla(e);}});
    if (haiAvaliacion){
        // With evaluation on, the page function iniciaActividade is called once at start.
        JSObject win = JSObject.getWindow(this);
    	win.eval("iniciaActividade()");
    }

    //Parametros SCORM
    if(ActScorm){
        // Resumes from the LMS state. A completed lesson either reloads the stored raw score and
        // jumps to the success state, or, when replay is allowed, zeroes the score. A failed
        // lesson with location "time" goes to time-out state 3 or starts over with score 0. Any
        // other failure goes to error state 1 with intentos 999, so with rematarIntentos set it
        // counts as past the limit unless maxIntentos is larger. Any other status starts a fresh
        // incomplete attempt.
        JSObject win = JSObject.getWindow(this);
        // cmi.core.exit is cleared at each start.
        fun="\"cmi.core.exit\", \"\""; win.eval("doLMSSetValue("+fun+")");
        if(win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")){
            if (!facerSiFeitaScorm){
                // The stored raw score must parse as a double, or Double.parseDouble throws.
                fun="\"cmi.core.score.raw\""; puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                retardo = esperaMensaxe; modoXogo = 2;
            }else {
                puntuacionTotal = 0;
                fun = "\"cmi.core.score.raw\", 0"; win.eval("doLMSSetValue("+fun+")");
            }
        } else if(win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")){
            if(win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")){
                if (!facerSiErroScorm){
                    fun="\"cmi.core.score.raw\""; puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                    retardo = esperaMensaxe; modoXogo = 3;
                }else {
                    puntuacionTotal = 0;
                    fun = "\"cmi.core.score.raw\", 0"; win.eval("doLMSSetValue("+fun+")");
                }
            }else{
                if (!facerSiErroScorm){
                    fun="\"cmi.core.score.raw\""; puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                    intentos = 999; retardo = esperaMensaxe; modoXogo = 1;
                }else {
                    puntuacionTotal = 0;
                    fun = "\"cmi.core.score.raw\", 0"; win.eval("doLMSSetValue("+fun+")");
                }
            }
        } else {
            fun = "\"cmi.core.lesson_location\", \" \""; win.eval("doLMSSetValue("+fun+")");
            fun = "\"cmi.core.lesson_status\", \"incomplete\"";win.eval("doLMSSetValue("+fun+")");
            puntuacionTotal = 0;
            fun = "\"cmi.core.score.raw\", 0"; win.eval("doLMSSetValue("+fun+")");
        }
    }
    // If all three sentences are empty, this sets the success state straight away.
    cargaPalabras();
}

    //Reparte o espazo sobrante da liña z entre as palabras ata xustificala
    public void recoloca(Integer z,int anchoMax,int offset) {

        // Justifies line z by spreading the spare width one pixel at a time. Slots are in line
        // order, so the first loop finds the line's first slot and the second the slot after its
        // last. Each pass shifts the words from inicioS to the end right by 1, while inicioS walks
        // forward and wraps back, so every gap grows in turn until the last word's right edge
        // reaches anchoMax - offset. Example: three words, the last ending at 560, limit 580: 20
        // passes widen each of the two gaps by 10. A one-word line is left as it is.
        int inicioPA =0, finalPA=0,inicioS=0,suma=0;
        // Scratch graphics from a fresh image, used only to measure text in the activity font.
        Graphics gMedida = createImage(anchoPantalla,altoPantalla).getGraphics();
		gMedida.setFont(fonteActividade);
        while(this.posYPal[inicioPA]<z) {inicioPA++;}
        //xa detectamos a primeira palabra da liña
        finalPA=inicioPA;
        while(this.posYPal[finalPA]==z) {finalPA++;}
        inicioS=inicioPA+1;
        // The right edge is the last slot's x plus the width of its text; a blank is measured by
        // its answer text here, not by anchoOpcions.
        suma=gMedida.getFontMetrics().stringWidth(palabras[finalPA-1]);
        while(finalPA-inicioPA>1 && this.posXPal[finalPA-1]+suma < anchoMax - offset) {
            for(int n=inicioS;n<finalPA;n++){
                this.posXPal[n]++;
            };
            inicioS++;
            if (inicioS==finalPA){
                inicioS=inicioPA+1;
            };

        };
    }
    //Calcula o Ancho das opcions maximo para saber donde gardar o espacio

    public void calculaAnchoMaximo(String[][] gg) {
        // Raises anchoOpcions to the widest string among all 50 cells of the given table, row 0
        // included; empty cells measure 0. Because it never lowers the value, a later sentence
        // keeps the widest box of any earlier one.
        Graphics gMedida = createImage(anchoPantalla,altoPantalla).getGraphics();
		gMedida.setFont(fonteActividade);
        for (int i=0;i<5;i++){
            for (int j=0;j<10;j++){
                if (gMedida.getFontMetrics().stringWidth(gg[i][j])>anchoOpcions) {
                    anchoOpcions=gMedida.getFontMetrics().stringWidth(gg[i][j]);
                }

            }
		}
    }



    //A mesma marxe emprégase á esquerda e á dereita
    public void xustifica(int anchoMax,int marxeSenUso,int marxe) {
        int yPalActual= 0,xPalActual= 0 ;
        int linhaActual=0;
        String palActual="";
        Graphics gg = createImage(anchoPantalla,altoPantalla).getGraphics();
        gg.setFont(fonteActividade);
        xPalActual=marxe;
        yPalActual=1;

        // Clears every slot's position so that recoloca's scans meet no value left from an
        // earlier, longer layout.
        for (int e=0;e<200;e++) {
            posXPal[e]=0;
            posYPal[e]=0;
        }
        posXPal[0]=marxe;
        posYPal[0]=1;
        for (int k = 0; k < 200; k++) {
            // cargaPalabras fills empty slots with the same "*0*" literal, and string literals are
            // interned, so this reference test finds them.
            if (palabras[k]!= "*0*"){
                posXPal[k]=xPalActual;
                posYPal[k]=yPalActual;

                palActual=palabras[k].trim();

                // An open blank takes a fixed box width with no trailing space.
                if (editable[k]>-1){
                    // A blank whose text is "~" breaks the line like the plain marker handled
                    // below.
                    if (palActual.equals("~")){
                        //curvo aqui e remato linha anterior e comezo nova
                        if ((xPalActual+anchoOpcions) > (anchoMax-marxe)){
                                xPalActual=marxe;
                                yPalActual++;
                                posXPal[k]=xPalActual;
                                posYPal[k]=yPalActual;
                                linhaActual=yPalActual;
                                recoloca(linhaActual-1,anchoMax,marxe);
                                xPalActual=marxe;
                                yPalActual++;
                        }else{
                            yPalActual++;
                            xPalActual=marxe;
                        }
                    }else {
                        // The box does not fit, so it opens the new line and the line it left is
                        // justified.
                        if ((xPalActual+anchoOpcions) > (anchoMax-marxe)){
                            xPalActual=marxe;
                            yPalActual++;
                            posXPal[k]=xPalActual;
                            posYPal[k]=yPalActual;
                            xPalActual=xPalActual+anchoOpcions;
                            linhaActual=yPalActual;
                            recoloca(linhaActual-1,anchoMax,marxe);
                        }else{
                        xPalActual=xPalActual+anchoOpcions;
                        }
                    }
                    palActual="";
                }else {

                    // "~" forces a line break. If even the marker overflows, it goes on a line of
                    // its own, the previous line is justified and the next word starts one line
                    // further down; otherwise the next word simply starts the next line at marxe.
                    if (palActual.equals("~")){
                        //curvo aqui e remato linha anterior e comezo nova
                        if ((xPalActual+gg.getFontMetrics().stringWidth(palActual)+gg.getFontMetrics().stringWidth(" ")) > (anchoMax-marxe)){
                            xPalActual=marxe;
                            yPalActual++;
                            posXPal[k]=xPalActual;
                            posYPal[k]=yPalActual;
                            linhaActual=yPalActual;
                            recoloca(linhaActual-1,anchoMax,marxe);
                            xPalActual=marxe;
                            yPalActual++;
                        }else {
                            yPalActual++;
                            xPalActual=marxe;
                        }
                    }else {
                        // Fit test with the trailing space included. Example with anchoMax 595 and
                        // marxe 15, a limit of 580: at x 540, a word 35 wide plus a 4-pixel space
                        // reaches 579 and stays; a word 45 wide wraps.
                        if ((xPalActual+gg.getFontMetrics().stringWidth(palActual)+gg.getFontMetrics().stringWidth(" ")) > (anchoMax-marxe)){

                            xPalActual=marxe;
                            yPalActual++;
                            posXPal[k]=xPalActual;
                            posYPal[k]=yPalActual;
                                 // After wrapping, x moves past the word that now starts the new
                                 // line.
                                 xPalActual=xPalActual+gg.getFontMetrics().stringWidth(palActual)+gg.getFontMetrics().stringWidth(" ");
                                linhaActual=yPalActual;
                                recoloca(linhaActual-1,anchoMax,marxe);
                        }else{
                            xPalActual=xPalActual+gg.getFontMetrics().stringWidth(palActual)+gg.getFontMetrics().stringWidth(" ");
                        }
                    }
                    palActual="";
                }
            }
        }
    // Line pitch is tamaFonteAct plus a quarter, so size 16 with 4 lines gives 64 + 16 + 16 + 4 =
    // 100.
    fondoTexto=  (tamaFonteAct * yPalActual) + ((tamaFonteAct * yPalActual) / 4) + tamaFonteAct + 4;
    }



    /**
     * Reads parametros.cfg next to the class twice: first only to take the charset from its first
     * line, then again decoding with that charset. Each setting line starts with its key and a
     * space, and its value begins at column 26. Many values are cut one character before the end
     * of the line, so that last character never belongs to the value. Only IOException is caught;
     * a bad number, a short line or a missing resource throws out of init. After the loop the
     * colours are built and the starting state is chosen.
     */
    public void cargaParametros() {
	    String linea  = "";
 	    int longitude;
        String charSet = "";
        InputStream input;
        try {
            //A primeira linea de parametros.cfg indica o charset
            input = ArdoraCompleta2.class.getResourceAsStream("parametros.cfg");
            BufferedReader enderecos = new BufferedReader( new InputStreamReader(input));
            linea = enderecos.readLine() ;
            // The charset name is everything from index 8 of the first line, trimmed. An
            // unsupported name makes the second reader throw an IOException subclass, and then no
            // setting is read.
            charSet=linea.substring(8,linea.length()).toString().trim();
        }
        catch(IOException e) { System.out.print(e+"Erro Cargando Charset"); }

	    try {
            //Carga "parametros.cfg"
            input = ArdoraCompleta2.class.getResourceAsStream("parametros.cfg");
            BufferedReader parametros = new BufferedReader(new InputStreamReader(input,charSet));
            // Texto1B to Texto3B copy from column 26 up to the first character whose code equals
            // longitude; a line without it runs off its end and throws.
            longitude=64;
            while ((linea=parametros.readLine()) != null ) { //Bucle para cada linea leida
                linea.trim();
                //o valor de cada parametro comeza na columna 26

                if (linea.startsWith("AutoAvaliacion ")) {
                	// One-character flags: a '0' or '1' sets the value, and any other character
                	// leaves the previous or default value.
                	if (linea.charAt(26)=='0')
                	{ haiAvaliacion=false; }
                	if (linea.charAt(26)=='1')
                	{ haiAvaliacion=true; }
                }

                if (linea.startsWith("SimeSol ")) {
                	if (linea.charAt(26)=='0')
                	{ automatico=false; }
                	if (linea.charAt(26)=='1')
                	{ automatico=true; }
                }
                if (linea.startsWith("BotonSeg ")) {
                	if (linea.charAt(26)=='0')
                	{ BotonSeg=false; }
                	if (linea.charAt(26)=='1')
                	{ BotonSeg=true; }
                }
                if (linea.startsWith("tamaFonteBoton ")) {
                	// One digit mapped to a size, e.g. '2' gives 14.
                	tamaFonteBoton = 10+2*Integer.parseInt(linea.substring(26,27));
                }

                if (linea.startsWith("tamaAxuda ")) {
                	tamaAxuda = 10+2*Integer.parseInt(linea.substring(26,27));
                }

                if (linea.startsWith("TextoSeguinte ")) {
                	TextoSeguinte=linea.substring(26,linea.length()-1);
                }

                if (linea.startsWith("Texto1B ")) {
                String porcion1 = "";
                	int e=26;
                	while (linea.charAt(e) != longitude){
                		porcion1=porcion1+linea.charAt(e);
                    	e++;
                	}
                	// The three sentences; cargaPalabras needs all of them set, even when blank.
                	frase1=porcion1.trim();
                }
                if (linea.startsWith("Texto2B ")) {
                String porcion1 = "";
                	int e=26;
                	while (linea.charAt(e) != longitude){
                		porcion1=porcion1+linea.charAt(e);
                    	e++;
                	}
                	frase2=porcion1.trim();

                }
                if (linea.startsWith("Texto3B ")) {
                String porcion1 = "";
                	int e=26;
                	while (linea.charAt(e) != longitude){
                		porcion1=porcion1+linea.charAt(e);
                    	e++;
                	}
                	frase3=porcion1.trim();

                }
                if (linea.startsWith("TempoMensa ")) {
                	// Read here and again further down; both store the same value.
                	esperaMensaxe = Integer.parseInt(linea.substring(26,linea.length()-1));
                }

               //Tres bloques rematados en '}': correctas separadas por '#',
               //variantes separadas por '/' e agrupadas por '#', e axudas separadas por '#'
               if (linea.startsWith("PanelFrases1 ")) {
                	// Example value: 'can#gato#}cadelo/perro#felino#}A pet#An animal#}'. The first
                	// block stores can and gato in row 0 for blanks 0 and 1. In the second, '/'
                	// moves to the next variant row of the same blank and '#' moves to the next
                	// blank back at row 1, giving cadelo and perro in rows 1 and 2 of blank 0 and
                	// felino in row 1 of blank 1. The third block stores the two hints. Each item
                	// needs its closing '#', and at most 10 blanks and 4 variants per blank fit.
                	String porcion1 = "";
                	int e=26;
                	int c=0;
                	while (linea.charAt(e) != '}'){
                		while (linea.charAt(e) != '#'){
                			porcion1=porcion1+linea.charAt(e);
                			e++;
                		}
                		porcion1.trim();
                		if (porcion1 != ""){
                			Variantes1[0][c]=porcion1;
                			porcion1="";
                		}
                		c++;
                		e++;
                	}
                	e++;
                	int b=1;
                	c=0;
                	while (linea.charAt(e) != '}'){
                		porcion1="";
                		while ((linea.charAt(e) != '#') && (linea.charAt(e) != '/')){
                			porcion1=porcion1+linea.charAt(e);
                			e++;
                		}
                		porcion1.trim();
                		if (porcion1 != ""){
                			Variantes1[b][c]=porcion1;
                			porcion1="";
                		}
                		b++;
                		// '/' stays on the same blank and moves down a row; '#' ends the blank.
                		if (linea.charAt(e) != '#') { e++; }
                		else { b=1; c++; e++; }
                	}
                	c=0;
                	e++;
                	while (linea.charAt(e) != '}'){
                		while (linea.charAt(e) != '#'){
                			porcion1=porcion1+linea.charAt(e);
                			e++;
                		}
                		porcion1.trim();
                		if (porcion1 != ""){
                			Axuda[0][c]=porcion1;
                			porcion1="";
                		}
                		c++;
                		e++;
                	}
                }

                // Same three-block format for the second sentence, into Variantes2 and hint row 1.
                if (linea.startsWith("PanelFrases2 ")) {
                	String porcion1 = "";
                	int e=26;
                	int c=0;
                	while (linea.charAt(e) != '}'){
                		while (linea.charAt(e) != '#'){
                			porcion1=porcion1+linea.charAt(e);
                			e++;
                		}
                		porcion1.trim();
                		if (porcion1 != ""){
                			Variantes2[0][c]=porcion1;
                			porcion1="";
                		}
                		c++;
                		e++;
                	}
                	e++;
                	int b=1;
                	c=0;
                	while (linea.charAt(e) != '}'){
                		porcion1="";
                		while ((linea.charAt(e) != '#') && (linea.charAt(e) != '/')){
                			porcion1=porcion1+linea.charAt(e);
                			e++;
                		}
                		porcion1.trim();
                		if (porcion1 != ""){
                			Variantes2[b][c]=porcion1;
                			porcion1="";
                		}
                		b++;
                		if (linea.charAt(e) != '#') { e++; }
                		else { b=1; c++; e++; }
                	}
                	c=0;
                	e++;
                	while (linea.charAt(e) != '}'){
                		while (linea.charAt(e) != '#'){
                			porcion1=porcion1+linea.charAt(e);
                			e++;
                		}
                		porcion1.trim();
                		if (porcion1 != ""){
                			Axuda[1][c]=porcion1;
                			porcion1="";
                		}
                		c++;
                		e++;
                	}
                }

               // Same format for the third sentence, into Variantes3 and hint row 2.
               if (linea.startsWith("PanelFrases3 ")) {
                	String porcion1 = "";
                	int e=26;
                	int c=0;
                	while (linea.charAt(e) != '}'){
                		while (linea.charAt(e) != '#'){
                			porcion1=porcion1+linea.charAt(e);
                			e++;
                		}
                		porcion1.trim();
                		if (porcion1 != ""){
                			Variantes3[0][c]=porcion1;
                			porcion1="";
                		}
                		c++;
                		e++;
                	}
                	e++;
                	int b=1;
                	c=0;
                	while (linea.charAt(e) != '}'){
                		porcion1="";
                		while ((linea.charAt(e) != '#') && (linea.charAt(e) != '/')){
                			porcion1=porcion1+linea.charAt(e);
                			e++;
                		}
                		porcion1.trim();
                		if (porcion1 != ""){
                			Variantes3[b][c]=porcion1;
                			porcion1="";
                		}
                		b++;
                		if (linea.charAt(e) != '#') { e++; }
                		else { b=1; c++; e++; }
                	}
                	c=0;
                	e++;
                	while (linea.charAt(e) != '}'){
                		while (linea.charAt(e) != '#'){
                			porcion1=porcion1+linea.charAt(e);
                			e++;
                		}
                		porcion1.trim();
                		if (porcion1 != ""){
                			Axuda[2][c]=porcion1;
                			porcion1="";
                		}
                		c++;
                		e++;
                	}
                }

                // Colour components; the Color constructor after the loop throws unless each is 0
                // to 255.
                if (linea.startsWith("FondoR ")) {
                    fondoR = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("FondoG ")) {
                    fondoG = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("FondoB ")) {
                    fondoB = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("SeleccionR ")) {
                    seleccionR = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("SeleccionG ")) {
                    seleccionG = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("SeleccionB ")) {
                    seleccionB = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("BotonR ")) {
                    botonR = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("BotonG ")) {
                    botonG = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("BotonB ")) {
                    botonB = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("FonteR ")) {
                    fonteR = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("FonteG ")) {
                    fonteG = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("FonteB ")) {
                    fonteB = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("NegritaAct ")) { if (linea.charAt(26)=='0') negrita=0; if (linea.charAt(26)=='1') negrita=1; }
                //Parametros para definir os tamaños da fonte
                if (linea.startsWith("tamaAct ")) { tamaFonteAct = 10+2*Integer.parseInt(linea.substring(26,27));}
                if (linea.startsWith("tamaMensaxe ")) { tamaFonteMen = 10+2*Integer.parseInt(linea.substring(26,27));}
                // Message texts; an empty message skips its display and its countdown ends at
                // once.
                if (linea.startsWith("MensaxeFelicitacion ")) {
                    Ecorrecto = linea.substring(26,linea.length()-1);
                }
                if (linea.startsWith("MensaxeTempo ")) {
                    EtempoKO = linea.substring(26,linea.length()-1);
                }
                if (linea.startsWith("MensaxeIntentos ")) {
                    EintentosMen = linea.substring(26,linea.length()-1);
                }

                if (linea.startsWith("MErro_1 ")) {
                    Merro1 = linea.substring(26,linea.length()-1);
                }
                // SCORM reporting is on only for a '1'.
                if (linea.startsWith("CheckScorm ")) {

                    ActScorm=false;
				    if (linea.charAt(26)=='1') ActScorm=true;
                }
                // These flags read the other way round: '1' turns them off.
                if (linea.startsWith("FacerSiFeita ")) { facerSiFeitaScorm = true;  if (linea.charAt(26)=='1') facerSiFeitaScorm = false; }
                if (linea.startsWith("SumaPun ")) {                        //Puntuacion que suma a actividade
                    sumaScorm = Double.parseDouble(linea.substring(26,linea.length()-1));
                }

                if (linea.startsWith("QuitaPun ")) {                      //Puntuacion que quita a actividade
                    quitaScorm = Double.parseDouble(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("FacerSiErro ")) { facerSiErroScorm= true;  if (linea.charAt(26)=='1') facerSiErroScorm = false; }
                if (linea.startsWith("SCORMBen_ptos ")) { benPtosScorm= true;  if (linea.charAt(26)=='1') benPtosScorm = false; }
                if (linea.startsWith("SCORMB_puntuacion ")) {                      //Puntuacion fixada ao completar a actividade
                    benPuntuaScorm = Double.parseDouble(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("SCORMMal_ptos ")) { malPtosScorm= true;  if (linea.charAt(26)=='1') malPtosScorm = false; }
                // End URLs, opened through lanzaURL when a countdown finishes; relative names are
                // resolved against the code base.
                if (linea.startsWith("URLFelicitacion ")) {
	                urlFelicitacion = linea.substring(26,linea.length()-1);
                }
                if (linea.startsWith("URLTempo ")) {
                    urlTempo = linea.substring(26,linea.length()-1);
                }
                if (linea.startsWith("URLErro ")) {
                    urlErro = linea.substring(26,linea.length()-1);
                }
                if (linea.startsWith("URLIntentos ")) {
                    urlIntentos = linea.substring(26,linea.length()-1);
                }

                if (linea.startsWith("ComboFelicitacion ")) {
                    destinoFelicitacion = 0;    if (linea.charAt(26)=='1') destinoFelicitacion = 1;
                    if (linea.charAt(26)=='2') destinoFelicitacion = 2;
                }
                if (linea.startsWith("ComboTempo ")) {
                    destinoTempo = 0;  if (linea.charAt(26)=='1') destinoTempo = 1;
                    if (linea.charAt(26)=='2') destinoTempo = 2;
                }
                if (linea.startsWith("ComboErro ")) {
                    destinoErro = 0;
                    if (linea.charAt(26)=='1') destinoErro = 1;
                    if (linea.charAt(26)=='2') destinoErro = 2;
                }
                if (linea.startsWith("ComboIntentos ")) {
                    destinoIntentos = 0;
                    if (linea.charAt(26)=='1') destinoIntentos = 1;
                    if (linea.charAt(26)=='2') destinoIntentos = 2;
                }

                // Unlike most values, Etempo and Resumo keep their last character.
                if (linea.startsWith("Etempo ")) {
                        Etempo = linea.substring(26,linea.length());}

                if (linea.startsWith("Resumo ")) {
                    Eresumo = linea.substring(26,linea.length());}

                if (linea.startsWith("Eacertos ")) {
                    Eacertos = linea.substring(26,linea.length()-1);}

	              if (linea.startsWith("PTeclado ")) {

                    if (linea.charAt(26)=='1') {teclado=true;}
                    if (linea.charAt(26)=='0') {teclado=false;}
    		}
                // With 1, errors beyond maxIntentos end the activity.
                if (linea.startsWith("PanelIntentosRematar ")) {
                    if (linea.charAt(26)=='1') rematarIntentos=1;
                    if (linea.charAt(26)=='0') rematarIntentos=0;       // Indica se remataremos a actividade
                }
                // The same seconds go to tempo, to tempoInicial (the divisor of the clock arc) and
                // to tempoXogo (the budget the timer counts down from).
                if (linea.startsWith("TempoInicial ")) {
                    tempo = Integer.parseInt(linea.substring(26,linea.length()-1));// tempo inicial da Actividade
				    tempoInicial = tempo;
				    tempoXogo=tempo;
                }
                // Seconds of extra time granted per solved sentence.
                if (linea.startsWith("TempoBonificacion ")) {
                    bonificacion = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("PanelIntentos ")) {
                    if (linea.charAt(26)=='1') modoIntentos = 1;
                    if (linea.charAt(26)=='0') modoIntentos = 0;
                }
                if (linea.startsWith("PanelResumo ")) {
                    if (linea.charAt(26)=='1'){
                        porResumo=true;
                    }
                    if (linea.charAt(26)=='0') porResumo=false;
                }
                if (linea.startsWith("Eintentos ")) {
                    Eintentos = linea.substring(26,linea.length()-1);
                }
                // 0 ends on time-out, 1 restarts the clock and 2 shows the solution and ends;
                // paintFrame maps these to states 3, 4 and 5.
                if (linea.startsWith("PanelOpcionTempo ")) {
                    if (linea.charAt(26)=='0') modoTempo=0;
					if (linea.charAt(26)=='1') modoTempo=1;
					if (linea.charAt(26)=='2') modoTempo=2;
                }
                if (linea.startsWith("Completa1Metodo ")) {
                    if (linea.charAt(26)=='0') ModoSolucion=0;
					if (linea.charAt(26)=='1') ModoSolucion=1;
                }
                if (linea.startsWith("PanelTempo ")) {             //Activacion do contador de tempo
                    if (linea.charAt(26)=='1') controloTempo=true;
                    if (linea.charAt(26)=='0') controloTempo=false;
                }
                if (linea.startsWith("maxIntentos ")) {
                    maxIntentos = Integer.parseInt(linea.substring(26,linea.length()-1));
                }

                // These overwrite the static defaults and must be read before init builds the
                // buffer and resizes.
                if (linea.startsWith("PantaX ")) {
                    anchoPantalla = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                if (linea.startsWith("PantaY ")) {
                    altoPantalla = Integer.parseInt(linea.substring(26,linea.length()-1));
                }
                // Sound resource names; an empty name plays nothing.
                if (linea.startsWith("limpaFelAudio ")) { felicitacionAudio = linea.substring(26,linea.length()-1).trim(); }
                if (linea.startsWith("limpaTemAudio ")) { tempoAudio = linea.substring(26,linea.length()-1).trim(); }
                if (linea.startsWith("limpaIntAudio ")) { intentosAudio = linea.substring(26,linea.length()-1).trim(); }
                if (linea.startsWith("limpaErrAudio ")) { erroAudio = linea.substring(26,linea.length()-1).trim(); }
                if (linea.startsWith("TempoMensa ")) { esperaMensaxe = Integer.parseInt(linea.substring(26,linea.length()-1)); }
                if (linea.startsWith("EComenzar ")) {
                	if (linea.charAt(26)=='1') {botonComenzar=1;}
                    if (linea.charAt(26)=='0') {botonComenzar=0;}
                }
                // Label drawn centred on the start overlay.
                if (linea.startsWith("EtiquetaComenzar ")) { etiquetaComenzar = linea.substring(26,linea.length()-1); } //Texto antes de comezar
          }
        } catch (IOException e) {
            System.out.print(e+"Erro en carga de parmetros");
        }
        // Built after the loop, so the order of lines in the file does not matter.
        colorFondo = new Color(fondoR,fondoG,fondoB);
        colorSeleccion = new Color(seleccionR,seleccionG,seleccionB);
        colorBoton = new Color(botonR,botonG,botonB);
        colorFonte = new Color(fonteR,fonteG,fonteB);
        // Without a timer, or with a timer but no start button, play begins at once. With both,
        // ponInicio 0 keeps modoXogo at 500 and shows the start overlay until the first click.
        if (controloTempo){
            if (botonComenzar==0){
                ponInicio=1;
        	    modoXogo=0;//inicio xogo se non ten EComenzar
	        }else {
                ponInicio=0; //activa o boton comezar
            }
        }else{
            ponInicio=1;
            modoXogo=0;//inicio xogo se non ten EComenzar
        }
    }
    public void escribe(Graphics g,int alto) {
        //pinta as palabras
        int f = alto;
		g.setFont(fonteActividade);
		g.setColor(colorFonte);
        for (int k=0;k<200;k++) {
            if (palabras[k] != "*0*") { //non pinta os editables

                if ((editable[k]==-1)&&!(palabras[k].equals("~"))) {
                	g.setColor(colorFonte);
                    g.drawString(palabras[k], posXPal[k],f+(posYPal[k]*tamaFonteAct)+((posYPal[k]*tamaFonteAct)/4));//axustamos interlineado
                    }
            }
        }
    }

    /**
     * For each open blank except the one the field covers, fills a box anchoOpcions wide and one
     * font size high in the button colour, or in the selection colour under the pointer, outlined
     * in the other colour. It then finds the blank's index through numVariantes and writes its
     * last typed text 2 pixels in, using the combo font; for the open blank that text lies under
     * the field.
     */
    public void pintaEspacios(Graphics g) {
        //zona de ancho anchoOpcions e alto tamaFonteAct para cada editable
        int f=tamaFonteAct;//fondo Letra
        for (int k=0;k<200;k++) {

            if ((editable[k]>-1) && (comboElexido != k)){
                if (encimaPalabra==k){
                     g.setColor(colorSeleccion);
                }else {
			       g.setColor(colorBoton);
                }
			    g.fillRect(posXPal[k],(posYPal[k]*tamaFonteAct)+((posYPal[k]*tamaFonteAct)/4)+f/6,anchoOpcions,tamaFonteAct);
			    if (encimaPalabra==k) {
                    g.setColor(colorBoton);
                } else{
                    g.setColor(colorSeleccion);
                }
			    g.drawRect(posXPal[k],(posYPal[k]*tamaFonteAct)+((posYPal[k]*tamaFonteAct)/4)+f/6,anchoOpcions,tamaFonteAct);
            }
            if (editable[k]>-1){
                g.setColor(colorFonte);
                g.setFont(fonteCombo);
                for (int m=0;m<10;m++){
                    if (numVariantes[m]==k) {
                         g.drawString(stringVariantes[m],2+posXPal[k],(posYPal[k]*tamaFonteAct)+((posYPal[k]*tamaFonteAct)/4)+tamaFonteAct);
                    }
                }
            }
        }
    }

    /**
     * Paints the board. Swing children are painted both onto the frame and onto a scratch image.
     * When the field is shown, the four fills together cover the whole frame, field included, so
     * the field's look is cut from the scratch image at the field's bounds and drawn back over the
     * text and boxes. Otherwise the frame is simply cleared. The check button and the hint box go
     * on top.
     */
    public void pintaTableiro(Graphics g1){
    //Pinta o panel principal
        Image offScreenImage = createImage(anchoPantalla, altoPantalla);
        Image offScreenImage2 = createImage(anchoPantalla, altoPantalla);
	    Graphics g3 = offScreenImage.getGraphics();
	    paintComponents(g1);//buscamos o Componente
        paintComponents(g3);//e pintamolo nun Buffer
        if(Palabra1.isVisible()) {
            //limpo arredor do componente e recorto a sua imaxe
            g1.setColor(colorFondo);
            g1.fillRect(0,0,Palabra1.getX(),altoPantalla);
            g1.fillRect(Palabra1.getX()+anchoOpcions,0,anchoPantalla,altoPantalla);
            g1.fillRect(0,0,anchoPantalla,Palabra1.getY());
            g1.fillRect(0,Palabra1.getY(),anchoPantalla,altoPantalla);
            // The crop size matches the bounds given to the field: anchoOpcions by tamaFonteAct.
            offScreenImage2 = createImage(new FilteredImageSource(offScreenImage.getSource(),
                                    new CropImageFilter(Palabra1.getX(),Palabra1.getY(), anchoOpcions, tamaFonteAct)));
        }else{
            g1.setColor(colorFondo);
            g1.fillRect(0,0,anchoPantalla,altoPantalla);
        }

        escribe(g1,tamaFonteAct);
        pintaEspacios(g1);
        if(Palabra1.isVisible()){
		    g1.drawImage(offScreenImage2, Palabra1.getX(), Palabra1.getY(), this);
        }
        // The check button appears only in manual mode and during play.
        if (!automatico)if (modoXogo == 0)  pintaBoton(g1);
        pintaAxuda(g1);
    }

    /**
     * While a blank is open during play, finds the blank whose slot is comboElexido. If its hint
     * for the current sentence is not blank, draws a double box 10 pixels below fondoTexto across
     * the text column, with the hint in size tamaAxuda.
     */
    public void pintaAxuda(Graphics g3){

        Font fonteAxuda=new Font(nomeFonte, 0, tamaAxuda);
        if ((comboElexido >- 1) && (modoXogo == 0)) {
            for (int e=0;e<10;e++){
                if ((numVariantes[e] == comboElexido) &&
                   (Axuda[indiceXogo][e].trim().length()>0)) {
                    g3.setColor(colorFonte);
                    g3.drawRect(5,fondoTexto+10,marxeD-10,tamaAxuda+10);
                    g3.setColor(colorSeleccion);
                    g3.drawRect(6,fondoTexto+10+1,marxeD-12,tamaAxuda+8);
                    g3.setColor(colorFonte);
                    g3.setFont(fonteAxuda);
                    g3.drawString(Axuda[indiceXogo][e].trim(),10,fondoTexto+10+tamaAxuda+5);
                }
            }
        }
    }

    /**
     * Loads sentence indiceXogo. The cascade skips any sentence that is empty after trimming and
     * widens anchoOpcions from the matching Variantes table. Past the third sentence it switches
     * to the success state. Otherwise it clears all slot and blank arrays, splits the sentence
     * into slots, lays it out and opens the field on the first blank.
     */
    public void cargaPalabras(){
        //Separa en palabras a frase do xogo actual; o texto entre '$' e editable
        int posicionString=0,posBolPal=0;
        String palabraActual="";
        int puncionPalabra=0;
        int cantos=0;
        String textoFrase="";

        if (indiceXogo==0){
            fraseXogo=frase1;
            calculaAnchoMaximo(Variantes1);
        }
        // The test reads the sentence chosen last; when entering at 1 or 2, fraseXogo still holds
        // the solved, non-empty sentence, so nothing is skipped there.
        if (fraseXogo.trim().length()==0) {indiceXogo+=1;}

        if (indiceXogo==1) {
            fraseXogo=frase2;
            calculaAnchoMaximo(Variantes2);
        }
        if (fraseXogo.trim().length()==0) {indiceXogo+=1;}

        if (indiceXogo==2) {
            fraseXogo=frase3;
	    calculaAnchoMaximo(Variantes3);
        }

        if(fraseXogo.trim().length()==0){indiceXogo+=1;}

        // retardo is primed so that the success countdown and its sound start on the next frame.
        if (indiceXogo>2){
            retardo=esperaMensaxe;
            modoXogo=2;
        }else {
            for(int c=0;c<200;c++){  //limpo vectores
                palabras[c]="*0*";
                posXPal[c]=0;
                posYPal[c]=0;
                editable[c]=-1;
            }
            for (int t=0;t<5;t++) {
                for (int z=0;z<10;z++){
                    VariantesXogo[t][z]="";
                    numVariantes[z]=-1;      //limpo as posicions das variantes
                    stringVariantes[z]="";
                    correctas[z]="";
                }
            }

            textoFrase=fraseXogo;
            // Splits on spaces outside '$' pairs; inside a pair spaces are kept, so one answer may
            // hold several words. Each closing '$' stores the enclosed text as an open slot and
            // records that slot and the answer under the next blank index. Example 'O $can$
            // ladra': slot 0 'O', slot 1 'can' open as blank 0, slot 2 an empty word from the
            // space after the blank, laid out as one space width, and slot 3 'ladra'.
            while(posicionString<textoFrase.length()){
                if (textoFrase.charAt(posicionString)!='$') {
                    if (cantos!=0){
                        palabraActual=palabraActual+textoFrase.charAt(posicionString);
                    }else {
                        if (textoFrase.charAt(posicionString)!=' '){
                            palabraActual=palabraActual+textoFrase.charAt(posicionString);
                        }else {
                            palabras[posBolPal]=palabraActual;
                            posBolPal++;
                            palabraActual="";
                        }
                    }
                }else{
                    if (cantos!=0) {
                        cantos=0;
                        palabras[posBolPal]=palabraActual;
                        correctas[puncionPalabra]=palabraActual.trim();
                        palabraActual="";
                        editable[posBolPal]=0; //marca a palabra como editable
                        numVariantes[puncionPalabra]=posBolPal;
                        puncionPalabra++;
                        posBolPal++;
                    } else {
                        cantos=1;
                    }
                }
                posicionString++;
            }
            // The last word has no space after it, so it is stored here if any text is left.
            if (palabraActual.length()>0) palabras[posBolPal]=palabraActual;
            // The text column is marxeD-10 wide with a 15-pixel margin; every relayout uses the
            // same call.
            xustifica(marxeD-10,10,15);
            //meto o editable na primeira palabra
            comboElexido=-1;
            // Only the first open slot gets the field and the focus.
            int atopado = 0;     //para cando varias marcadas detecte a primeira
            for (int x=0;x<200;x++) {
                if ((editable[x]>-1)&& atopado == 0){
                    Palabra1.setVisible(false);
                    comboElexido=x;//saber onde estamos
                    // The field's top is the line's y plus 2, the same rectangle the mouse
                    // handlers test.
                    Palabra1.setBounds(posXPal[comboElexido],(posYPal[comboElexido]*tamaFonteAct)+((posYPal[comboElexido]*tamaFonteAct)/4)+2, anchoOpcions, tamaFonteAct);
                    Palabra1.setVisible(true);
                    Palabra1.requestFocus();
                    atopado = 1;
                }
            }
        }
    }

    //Comproba todas as respostas ao premer o boton de comprobar
     public void comprobaSolucionNA(){
        // Checks every blank at once when the button is pressed. A blank counts only if something
        // was typed and it has an answer. It is accepted when the typed text equals the answer or
        // one of the four variants of the current sentence, all trimmed and compared
        // case-sensitively; empty variant cells never match, as the typed text is not blank.
        // Accepted blanks become fixed text and the text is laid out again. With no open blank
        // left the sentence is won; otherwise one attempt is counted, the score loses quitaScorm
        // and the error state starts.
        int ganador=1;
        String cad1="";
        String cad2="";
        String cad3="";
        String cad4="";

        for (int r=0;r<10;r++){
            if (stringVariantes[r].trim().length()>0){
                if (correctas[r].trim().length()>0){
                    if (stringVariantes[r].equals(correctas[r].trim())){
                        editable[numVariantes[r]]=-1;
                        // Relayout at once, since the word now replaces a box of a different
                        // width.
                        xustifica(marxeD-10,10,15);
                    }else {
                        //tamen se aceptan as variantes
                        if (indiceXogo==0) {
                            cad1=Variantes1[1][r];
                            cad2=Variantes1[2][r];
                            cad3=Variantes1[3][r];
                            cad4=Variantes1[4][r];
                        }
                        if (indiceXogo==1) {
                            cad1=Variantes2[1][r];
                            cad2=Variantes2[2][r];
                            cad3=Variantes2[3][r];
                            cad4=Variantes2[4][r];
                        }
                        if (indiceXogo==2) {
                            cad1=Variantes3[1][r];
                            cad2=Variantes3[2][r];
                            cad3=Variantes3[3][r];
                            cad4=Variantes3[4][r];
                        }

                        if (cad1.trim().equals(stringVariantes[r])){
                            editable[numVariantes[r]]=-1;
                            xustifica(marxeD-10,10,15);
                        }else {
                            if (cad2.trim().equals(stringVariantes[r])){
                                editable[numVariantes[r]]=-1;
                                xustifica(marxeD-10,10,15);
                            }else {
                                if (cad3.trim().equals(stringVariantes[r])){
                                    editable[numVariantes[r]]=-1;
                                    xustifica(marxeD-10,10,15);
                                }else {
                                    if (cad4.trim().equals(stringVariantes[r])){
                                        editable[numVariantes[r]]=-1;
                                        xustifica(marxeD-10,10,15);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }

        //se queda algun editable non se gaña
        for (int p=0;p<200;p++) {
            if (editable[p] > -1)  {ganador=0;}
        }
        // A win adds bonificacion seconds to the clock and sumaScorm to the score, then either
        // waits for the next button or loads the next sentence.
        if (ganador != 0){
             //ganamos tempo
            horaInicio=horaInicio+bonificacion;
           //puntuacion
            puntuacionTotal=puntuacionTotal+sumaScorm;
            if (BotonSeg){ //non saltamos ata que aperte o boton
       			modoXogo=34;
            }else {
                //Seguinte
                Palabra1.setText("");
                indiceXogo+=1;
                cargaPalabras();
            }
        }else{
        	// Error state: retardo is primed for the message countdown in paintFrame, which then
        	// returns to play or ends on too many attempts.
        	retardo=esperaMensaxe;
        	intentos++;
        	modoXogo=1;   //Ir a mensaxe erro
        	puntuacionTotal-=quitaScorm;
        }
    }


    /**
     * Same acceptance test as comprobaSolucionNA, run each time an answer is left, but only in
     * automatic mode; in manual mode it does nothing. A wrong answer here carries no penalty: the
     * blank stays open with its text and no attempt is counted. A completed sentence brings the
     * same bonus, score and advance.
     */
    public void comprobaSolucion(){
        int ganador=1;
        String cad1="";
        String cad2="";
        String cad3="";
        String cad4="";

        if (automatico){
            for (int r=0;r<10;r++){
                if (stringVariantes[r].trim().length()>0){
                    if (correctas[r].trim().length()>0){
                        if (stringVariantes[r].equals(correctas[r].trim())){
                            editable[numVariantes[r]]=-1;
                            xustifica(marxeD-10,10,15);
                        }else {
                            //tamen se aceptan as variantes
                            if (indiceXogo==0) {
                                cad1=Variantes1[1][r];
                                cad2=Variantes1[2][r];
                                cad3=Variantes1[3][r];
                                cad4=Variantes1[4][r];
                            }
                            if (indiceXogo==1) {
                                cad1=Variantes2[1][r];
                                cad2=Variantes2[2][r];
                                cad3=Variantes2[3][r];
                                cad4=Variantes2[4][r];
                            }
                            if (indiceXogo==2) {
                                cad1=Variantes3[1][r];
                                cad2=Variantes3[2][r];
                                cad3=Variantes3[3][r];
                                cad4=Variantes3[4][r];
                            }

                            if (cad1.trim().equals(stringVariantes[r])){
                                editable[numVariantes[r]]=-1;
                                xustifica(marxeD-10,10,15);
                            }else {
                                if (cad2.trim().equals(stringVariantes[r])){
                                    editable[numVariantes[r]]=-1;
                                    xustifica(marxeD-10,10,15);
                                }else {
                                    if (cad3.trim().equals(stringVariantes[r])){
                                        editable[numVariantes[r]]=-1;
                                        xustifica(marxeD-10,10,15);
                                    }else {
                                        if (cad4.trim().equals(stringVariantes[r])){
                                            editable[numVariantes[r]]=-1;
                                            xustifica(marxeD-10,10,15);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }

        //se queda algun editable non se gaña
            for (int p=0;p<200;p++) {
            if (editable[p] > -1)  {ganador=0;}
            }

         if (ganador != 0){
             //ganamos tempo
            horaInicio=horaInicio+bonificacion;
             //puntuacion
            puntuacionTotal=puntuacionTotal+sumaScorm;
            if (BotonSeg){ //non saltamos ata que aperte o boton
       			modoXogo=34;
            }else {
                //Seguinte
                Palabra1.setText("");
                indiceXogo+=1;
                cargaPalabras();
            }
        }
       }
    }

    /**
     * The loop in run sees the change at its next check and ends.
     */
    public void stop() { animator = null; }

    public void start() {
    	// A new thread on every start, so stop and start can alternate.
    	animator = new Thread(this, "Ardora");
    	animator.start();
    }

    /**
     * Fixed-rate loop: tm moves on by delay each frame, and the sleep lasts only what is left,
     * never less than 0. With delay 100 and a frame that took 30 ms the sleep is 70; after a slow
     * frame there is no sleep until the schedule is met again. An interrupt ends the loop.
     */
    public void run() {
    	long tm = System.currentTimeMillis();
        while (Thread.currentThread() == animator) {
        	repaint();
       		try {
         		tm += delay;
         		Thread.sleep(Math.max(0, tm-System.currentTimeMillis()));
       		} catch (InterruptedException e) { break; }
       		frame++;
    	}
    }

    public void update(Graphics g)
    {
    	// Each frame is composed in the back buffer, starting from the background colour, and
    	// copied with a single drawImage.
    	offGraphics = offImage.getGraphics();
        offGraphics.setColor(colorFondo);
        offGraphics.fillRect(0,0,anchoPantalla,altoPantalla);
    	paintFrame(offGraphics);
	    g.drawImage(offImage, 0,0, null);
    }

    /**
     * Painting requested by the system takes the same buffered path.
     */
    public void paint(Graphics g){ update(g); }

	/**
	 * Draws msx near the centre in the message font. In the success state the text is first laid
	 * out again and redrawn without boxes. A message narrower than anchoPantalla - 50 goes in one
	 * double-framed box; e.g. width 700 and a text 200 wide give a box from x 240, 220 wide, with
	 * its top 50 above the centre. Longer text is split into words and wrapped at anchoPantalla -
	 * 70. It is measured for its left edge xx and width li, drawn, covered with the background,
	 * measured and drawn again, and finally framed with a grey shadow.
	 */
	public void pintaMensaxe(Graphics g,String msx,Color cFondo){
        //Mensaxe centrada: se cabe nunha liña vai nunha caixa, se non en varias liñas cun marco
        g.setFont(new Font(nomeFonte,0,tamaFonteMen));
        // xx starts high so the measuring loop keeps the smallest left edge; de is the character
        // words are split on, and y starts 50 above the centre.
        int xx=1000,de=32, l=0,y=altoPantalla/2-50,li=0;
        int anchoCaixa,xCaixa,yCaixa;
        String palabraMsx="",linhaMedida="",linhaPintada="";
        if (modoXogo==2){
           xustifica(marxeD-10,10,15);
           g.setColor(colorFondo);
           g.fillRect(0,0,anchoPantalla,altoPantalla);
           escribe(g,tamaFonteAct);
        }
        if (g.getFontMetrics().stringWidth(msx)<anchoPantalla-50){
        	g.setColor(cFondo);
        	xCaixa=(anchoPantalla/2)-(g.getFontMetrics().stringWidth(msx)/2)-10;
        	yCaixa=(altoPantalla/2)-50;
        	anchoCaixa=g.getFontMetrics().stringWidth(msx)+20;
        	g.fillRect(xCaixa,yCaixa,anchoCaixa,tamaFonteMen+20);
            g.setColor(colorFonte);
        	g.drawRect(xCaixa,yCaixa,anchoCaixa,tamaFonteMen+20);
        	g.setColor(colorFondo);
        	g.fillRect(xCaixa+5,yCaixa+5,anchoCaixa-10,tamaFonteMen+10);
            g.setColor(colorFonte);
        	g.drawRect(xCaixa+5,yCaixa+5,anchoCaixa-10,tamaFonteMen+10);
        	g.drawString(msx,xCaixa+13,yCaixa+tamaFonteMen+10);
        }
        else {
          //mide a posicion e o ancho do bloque
          l=0;g.setColor(colorFonte);
          while (l<msx.length()){
             palabraMsx="";
             while (l < msx.length() && msx.charAt(l)!= de){
                 palabraMsx=palabraMsx+msx.charAt(l++);
             }
             if ((g.getFontMetrics().stringWidth(linhaMedida) +
             	g.getFontMetrics().stringWidth(" ")+
                g.getFontMetrics().stringWidth(palabraMsx))> anchoPantalla-70){
                    if (((anchoPantalla/2)-(g.getFontMetrics().stringWidth(linhaMedida)/2))-10<xx) xx=((anchoPantalla/2)-(g.getFontMetrics().stringWidth(linhaMedida)/2))-10;
                    if (g.getFontMetrics().stringWidth(linhaMedida)+20>li) li=g.getFontMetrics().stringWidth(linhaMedida)+20;
             }else linhaMedida=linhaMedida +" "+palabraMsx;
             l++;
          }

          //pinta o texto liña a liña
          l=0; g.setColor(colorFonte);
          while (l<msx.length()){
             palabraMsx="";
             while (l < msx.length() && msx.charAt(l)!= de){
                 palabraMsx=palabraMsx+msx.charAt(l++);
             }
             if ((g.getFontMetrics().stringWidth(linhaPintada) +
             	g.getFontMetrics().stringWidth(" ")+
                g.getFontMetrics().stringWidth(palabraMsx))> anchoPantalla-70){
                    // Each wrapped line moves the baseline down by the message size plus 10.
                    y+=tamaFonteMen+10;
                    g.setColor(colorFondo);
                    g.setColor(colorFonte);
           		    g.drawString(linhaPintada,xx+10,y);
           		    linhaPintada=palabraMsx;
             }else linhaPintada=linhaPintada +" "+palabraMsx;
             l++;
          }
          y+=tamaFonteMen+10;
          g.drawString(linhaPintada,xx+10,y);
          y+=10;
          g.setColor(colorFondo);
          // Background over the whole block, so the second pass draws on a plain area.
          g.fillRect(xx,altoPantalla/2-50,li,y-(altoPantalla/2-50));

          //volve medir e pintar o texto sobre o fondo
          xx=1000; li=0;
          y=altoPantalla/2-50; linhaMedida=""; linhaPintada="";
          l=0; g.setColor(colorFonte);
          while (l<msx.length()){
             palabraMsx="";
             while (l < msx.length() && msx.charAt(l)!= de){
                 palabraMsx=palabraMsx+msx.charAt(l++);
             }
             if ((g.getFontMetrics().stringWidth(linhaMedida) +
             	g.getFontMetrics().stringWidth(" ")+
                g.getFontMetrics().stringWidth(palabraMsx))> anchoPantalla-70){
                    if (((anchoPantalla/2)-(g.getFontMetrics().stringWidth(linhaMedida)/2))-10<xx) xx=((anchoPantalla/2)-(g.getFontMetrics().stringWidth(linhaMedida)/2))-10;
                    if (g.getFontMetrics().stringWidth(linhaMedida)+20>li) li=g.getFontMetrics().stringWidth(linhaMedida)+20;
             }else linhaMedida=linhaMedida +" "+palabraMsx;
             l++;
          }

          l=0; g.setColor(colorFonte);
          while (l<msx.length()){
             palabraMsx="";
             while (l < msx.length() && msx.charAt(l)!= de){
                 palabraMsx=palabraMsx+msx.charAt(l++);
             }
             if ((g.getFontMetrics().stringWidth(linhaPintada) +
             	g.getFontMetrics().stringWidth(" ")+
                g.getFontMetrics().stringWidth(palabraMsx))> anchoPantalla-70){
                    y+=tamaFonteMen+10;
                    g.setColor(colorFondo);
                    g.setColor(colorFonte);
           		    g.drawString(linhaPintada,xx+10,y);
           		    linhaPintada=palabraMsx;
             }else linhaPintada=linhaPintada +" "+palabraMsx;
             l++;
          }

          y+=tamaFonteMen+10;
          g.drawString(linhaPintada,xx+10,y);
          y+=10;
          //marco con sombra
          g.setColor(Color.LIGHT_GRAY);
          g.fillRect(xx+2,y-5+2,li,5);
          g.fillRect(xx+li-5+2,altoPantalla/2-50+2,5,y-(altoPantalla/2-50));
	      g.setColor(cFondo);
          g.fillRect(xx,altoPantalla/2-50,li,5);
          g.fillRect(xx,altoPantalla/2-50,5,y-(altoPantalla/2-50));
          g.fillRect(xx,y-5,li,5);
          g.fillRect(xx+li-5,altoPantalla/2-50,5,y-(altoPantalla/2-50));
          g.setColor(colorFonte);
          g.drawRect(xx,altoPantalla/2-50,li,y-(altoPantalla/2-50));
          g.drawRect(xx+5,altoPantalla/2-50+5,li-10,y-(altoPantalla/2-50)-10);
       }
    }

    /**
     * Plays a sound named relative to the class path; an empty name plays nothing.
     */
    public void lanzaSon(String cc){
	    if (cc.length()>0) {
	    	getAudioClip(getClass().getClassLoader().getResource(cc),cc).play();
	   	}
   	}
    public void lanzaURL(String url,int destino){
        //destino: 0 _blank, 1 _self, 2 _parent
        URL enderezo = null;
        AppletContext browser = getAppletContext();

        if (url.length()>0) {
    	  if(url.substring(0, 3).equalsIgnoreCase("jsA")||url.substring(0, 3).equalsIgnoreCase("jsR")){
            JSObject win = JSObject.getWindow(this);
            JSObject doc = (JSObject)win.getMember("document");
            JSObject loc = (JSObject)doc.getMember("location");
            if (url.substring(0, 3).equalsIgnoreCase("jsA")){
                win.eval("avanza()");
            }

            if (url.substring(0, 3).equalsIgnoreCase("jsR")){
               win.eval("recarga()");
            }
        } else{
            try{
                  if (!url.startsWith("http://") && !url.startsWith("https://")){
                    enderezo = new URL(this.getCodeBase()+url);
                  }else{
                    enderezo = new URL(url);
                  }
                }catch(MalformedURLException e){
                  showStatus("URL error: "+url);
                }

            if (enderezo != null) {

                // destino values other than 0, 1 or 2 open nothing.
                if (destino==0){browser.showDocument(enderezo,"_blank") ;}
                if (destino==1){browser.showDocument(enderezo,"_self");}
                if (destino==2){browser.showDocument(enderezo,"_parent");}
            }
        }
	}
}

    /**
     * Summary screen: a title in the selection colour, then attempts and time. The time line shows
     * tempoInicio/1000 as seconds, which is the elapsed time only after the success countdown has
     * turned tempoInicio into a difference; e.g. 95400 ms shows 95.4.
     */
    public void pintaResumen(Graphics g1){
        g1.setColor(colorFondo);
        g1.fillRect(0,0,anchoPantalla,altoPantalla);

        Font ff=new Font(nomeFonte,0,24);
        Font gg=new Font(nomeFonte,0,16);
        g1.setColor(colorFonte);
        g1.setFont(ff);
        g1.setColor(colorSeleccion);
        g1.drawString(Eresumo,20,30);
        g1.setFont(gg);
        g1.setColor(colorFonte);
        g1.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
        g1.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,70);
    }

    /**
     * Runs for every frame on the back buffer. It paints the board, adds the start overlay while
     * ponInicio is 0 and sends the score to the LMS, then acts on modoXogo. Each message state
     * counts retardo down once per frame and plays its sound on the first frame; at 0 it opens its
     * URL and either returns to play or stops the animation. The SCORM status of each end state is
     * sent once, since ActScorm is cleared afterwards.
     */
    public void paintFrame(Graphics g1) {
        pintaTableiro(g1);
        if (ponInicio==0){
            // A translucent overlay (alpha 175) with a nearly opaque inner panel (alpha 235)
            // covers the board until the first click.
            g1.setColor(new Color(colorSeleccion.getRed(),colorSeleccion.getGreen(),colorSeleccion.getBlue(),175));
            g1.fill3DRect(0, 0, anchoPantalla, altoPantalla, true);
            g1.setColor(new Color(colorBoton.getRed(),colorBoton.getGreen(),colorBoton.getBlue(),235));
            g1.fill3DRect(10, 10, anchoPantalla-20, altoPantalla-20, true );
            g1.setColor(colorFonte);
            g1.setFont(new Font("Arial",0, tamaFonteAct+2));
            g1.drawString(etiquetaComenzar,anchoPantalla/2-g1.getFontMetrics().stringWidth(etiquetaComenzar)/2,altoPantalla/2);
        }
        //Envio da puntuacion SCORM
        if(ActScorm){
            // Sent on every frame while reporting is on, so the LMS always holds the latest score.
            JSObject win = JSObject.getWindow(this);
            if(puntuacionTotal>-1){ fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
            win.eval("doLMSSetValue("+fun+")");}
        }
        // The page is told only when the state has changed since the last report.
        if (modoXogo!=modoXogoAntiguo) actualizaInformacion();
        if (modoXogo==0){
            if (controloTempo){
                // offGraphics is the same buffer as g1, since update passes it here.
                pintaTempo(offGraphics);
                java.util.Calendar calendario = java.util.Calendar.getInstance();
                int segil=(calendario.get(java.util.Calendar.HOUR_OF_DAY)*3600)+
                          (calendario.get(java.util.Calendar.MINUTE)*60)+
                          (calendario.get(java.util.Calendar.SECOND));
                // Crossing midnight: if the start is more than 12 hours ahead of now, now is taken
                // as the next day. A start of 86390 (23:59:50) and a reading of 5 become 86395, 5
                // seconds later.
                if (horaInicio-segil>43200) segil=segil+86400;
                // Remaining seconds are tempoXogo minus the seconds since horaInicio. Example: 60
                // s with horaInicio 36930, read at 36975, leaves 15. The end test is for 0 or
                // less, so the time still ends when a second is skipped between frames.
                tempo=(tempoXogo-(segil-horaInicio));
                // Mode 5 doubles retardo: the first half shows the message, the second half the
                // solution.
                if (tempo<=0){
                    if (modoTempo==0){retardo=esperaMensaxe; modoXogo=3;}//remata
                    if (modoTempo==1){retardo=esperaMensaxe; modoXogo=4;}//volve comezar o tempo
                    if (modoTempo==2){retardo=2*esperaMensaxe; modoXogo=5;}//amosa a solucion e remata
                }
            }
            // Drawn after pintaTempo, so the attempts panel stacks under the clock.
            pintaIntentos(g1);
        }else if (modoXogo==1){             //erro
            if (rematarIntentos==1) {

                // The limit is strict: with maxIntentos 3, the fourth failed check ends the
                // activity.
                if (intentos > maxIntentos) {
                    if (ActScorm){
                        JSObject win = JSObject.getWindow(this);
                        if (!malPtosScorm){puntuacionTotal=0;}
                        fun="\"cmi.core.lesson_status\", \"failed\""; win.eval("doLMSSetValue("+fun+")");
                        if(puntuacionTotal>-1){ fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                        win.eval("doLMSSetValue("+fun+")");
                        }
                        fun = "\"cmi.core.lesson_location\", \"attempted\""; win.eval("doLMSSetValue("+fun+")");
                        // Cleared so that the failure is reported only once.
                        ActScorm = false;
                    }
                    // retardo still equals its primed value only on the first frame, so the sound
                    // plays once; an empty message sets retardo to 0 and moves on at once.
                    if (retardo==esperaMensaxe) {lanzaSon(intentosAudio);}
                    if (EintentosMen.length()>0) { pintaMensaxe(g1,EintentosMen,colorSeleccion);  retardo--;} else retardo=0;
                    // The activity ends: the URL opens and the animation stops.
                    if (retardo==0){ lanzaURL(urlIntentos,destinoIntentos); animator = null;}
                } else {
                    if (retardo==esperaMensaxe) {lanzaSon(erroAudio);}
                    if (Merro1.length()>0) { pintaMensaxe(g1,Merro1,colorSeleccion);  retardo--;} else retardo=0;
                    // After the message, play resumes with the same blanks and typed text.
                    if (retardo==0){lanzaURL(urlErro, destinoErro);  modoXogo=0;}
                }
            }else {
                if (retardo==esperaMensaxe) {lanzaSon(erroAudio);}
                if (Merro1.length()>0) { pintaMensaxe(g1,Merro1,colorSeleccion);  retardo--;} else retardo=0;
                if (retardo==0){lanzaURL(urlErro, destinoErro);  modoXogo=0;}
            }

        }else if (modoXogo==2 && rematado){
            // Once success has finished, any later repaint shows the summary or the message again.
            if (porResumo) pintaResumen(g1);
            else if (Ecorrecto.length()>0) pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
        }else if (modoXogo==2){  //mensaxe felicitacion

      			if (ActScorm){
       			   JSObject win = JSObject.getWindow(this);
       			    // On success the score may be replaced by the fixed completion score before
       			    // the completed status is sent.
       			    if (!benPtosScorm){puntuacionTotal=benPuntuaScorm;}
       			    fun="\"cmi.core.lesson_status\", \"completed\""; win.eval("doLMSSetValue("+fun+")");
        			if(puntuacionTotal>-1){ fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
            		win.eval("doLMSSetValue("+fun+")");
            		}
        			ActScorm = false;

      			}

      			if (retardo==esperaMensaxe) {lanzaSon(felicitacionAudio);}
      			if (Ecorrecto.length()>0) { pintaMensaxe(offGraphics,Ecorrecto,colorBoton); retardo--;} else retardo=0;
      			if (retardo==0){
      			       	lanzaURL(urlFelicitacion, destinoFelicitacion);
               		if (porResumo) {
                      	  // The start time becomes the elapsed milliseconds for pintaResumen.
                      	  tempoInicio=System.currentTimeMillis()-tempoInicio;
		              pintaResumen(g1);
      			  }
      			animator = null;
      			// rematado switches later repaints to the branch above.
      			rematado = true;
   		    }
    		}else if (modoXogo==3){ //fin do tempo
			    // A time-out is reported as failed with location "time", which init reads on a
			    // later start.
			    if (ActScorm){
   		        JSObject win = JSObject.getWindow(this);
			        if (!malPtosScorm){puntuacionTotal=0;}
			        fun="\"cmi.core.lesson_status\", \"failed\""; win.eval("doLMSSetValue("+fun+")");
			        if(puntuacionTotal>-1){ fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
            	  win.eval("doLMSSetValue("+fun+")");
            	  }
    		        fun = "\"cmi.core.lesson_location\", \"time\""; win.eval("doLMSSetValue("+fun+")");
              ActScorm = false;
    			}
            if (retardo==esperaMensaxe) {lanzaSon(tempoAudio);}
            if (EtempoKO.length()>0) { pintaMensaxe(offGraphics,EtempoKO,colorSeleccion); retardo--;} else retardo=0;
			if (retardo==0){lanzaURL(urlTempo, destinoTempo);   animator = null;}
    		}else if (modoXogo==4){  //fin do tempo e volta a comezar
    		    if (retardo==esperaMensaxe) {lanzaSon(tempoAudio);}
            if (EtempoKO.length()>0) { pintaMensaxe(offGraphics,EtempoKO,colorSeleccion); retardo--;} else retardo=0;
			// Restart: horaInicio becomes now, so the remaining time returns to the full
			// tempoXogo; blanks and typed text are kept.
			if (retardo==0){lanzaURL(urlTempo, destinoTempo);
			                modoXogo=0; tempo=tempoInicial;
		    	java.util.Calendar calendario = java.util.Calendar.getInstance();
		    	horaInicio=(calendario.get(java.util.Calendar.HOUR_OF_DAY)*3600)+
		            (calendario.get(java.util.Calendar.MINUTE)*60)+
		            (calendario.get(java.util.Calendar.SECOND));
		    	}
    		}else if (modoXogo==5){ //fin do tempo, amosa a solucion
    			if (ActScorm){
       			    JSObject win = JSObject.getWindow(this);
			    if (!malPtosScorm){puntuacionTotal=0;}
			    fun="\"cmi.core.lesson_status\", \"failed\""; win.eval("doLMSSetValue("+fun+")");
			    if(puntuacionTotal>-1){ fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
			    win.eval("doLMSSetValue("+fun+")");
			    }
    			    fun = "\"cmi.core.lesson_location\", \"time\""; win.eval("doLMSSetValue("+fun+")");
                    ActScorm = false;
    			}
    			// Two phases: with esperaMensaxe 30, retardo starts at 60. The message shows while
    			// it falls from 60 to 31, then the solution is drawn for 30 frames, and the URL
    			// opens as it reaches 0.
    			if (retardo==2*esperaMensaxe) {lanzaSon(tempoAudio);}
    			if (retardo>esperaMensaxe) {
    			     if (EtempoKO.length()>0) { pintaMensaxe(offGraphics,EtempoKO,colorSeleccion); retardo--;} else retardo=0;
    			}else {
    			    if (retardo>0) retardo--;
                    pintaSolucion(g1);
			        if (retardo==0){
			            lanzaURL(urlTempo, destinoTempo);
        	          animator = null;
        	        }
    			}
    		}else if (modoXogo==34){
                // Only the next button is drawn over the solved text; pulsaRato leaves this state.
                pintaBotonSeguinte(g1,TextoSeguinte,fondoTexto);
    		}
    }

    /**
     * Marks every slot fixed, so each former blank shows the answer written in the sentence. It
     * then closes the field, lays the text out again and redraws the text alone.
     */
    public void pintaSolucion(Graphics g1){//completa todos os espazos
    	Palabra1.setVisible(false);
    	for (int p=0;p<200;p++){
    	editable[p] = -1;
    	}
    	xustifica(marxeD-10,10,15);
    	g1.setColor(colorFondo);
    	g1.fillRect(0,0,anchoPantalla,altoPantalla);
        escribe(g1,tamaFonteAct);
    }

//Controla o movemento do rato
    private void moveRato(MouseEvent e) {
    	int x=e.getX(),y=e.getY();
        setCursor(c_punta);
    	encimaPalabra=-1;
    	encimaBoton=0;
    	encimaBotonSeg=false;
    	if (modoXogo==0){
    	 for (int i=0;i<200;i++){

             if (editable[i]>-1){
                 //ancho
                 if ((x>posXPal[i])&&(x<(posXPal[i]+anchoOpcions))){
                     //alto
                     if ((y > (posYPal[i]*tamaFonteAct)+((posYPal[i]*tamaFonteAct)/4)+2)&&(y < ((posYPal[i]*tamaFonteAct)+((posYPal[i]*tamaFonteAct)/4)+2+tamaFonteAct)))  {
                             setCursor(c_man);
                             encimaPalabra=i;
                       }
                 }
              }
         }
	    if (!automatico){
             if ((x>marxeD) && (x<(marxeD+80))){
                if ((y>fondoBoton)&&(y<fondoBoton+68)) {
                    setCursor(c_man);
                    encimaBoton=1;
                }
             }
        }
        }
    	if (modoXogo==34){
        if ((x>xBotonSeg)&&(x<(xBotonSeg+anchoBotonSeg))){
             if ((y>yBotonSeg)&&(y<(yBotonSeg+altoBotonSeg))) {
                setCursor(c_man);
                encimaBotonSeg=true;
             }
          }
        }
    }
//Controla o clic do raton
    private void pulsaRato(MouseEvent e) {
        // The first click while the start overlay shows only dismisses it, starts play if it is
        // still waiting and restarts the clock. During play, any click first saves the open
        // field's text into its blank and checks it, so leaving a blank commits it. A click inside
        // an open blank's rectangle then opens the field there with that blank's saved text. In
        // manual mode a click on the check button runs comprobaSolucionNA, and in state 34 a click
        // on the next button loads the next sentence.
        int x=e.getX(),y=e.getY();
        setCursor(c_punta);
        encimaBotonSeg=false;
        encimaBoton=0;
        if (ponInicio==0){
            ponInicio=1;
            if (modoXogo==500) modoXogo=0;
            java.util.Calendar calendario = java.util.Calendar.getInstance();
		    	horaInicio=(calendario.get(java.util.Calendar.HOUR_OF_DAY)*3600)+
		            (calendario.get(java.util.Calendar.MINUTE)*60)+
		            (calendario.get(java.util.Calendar.SECOND));

        }else {
    	 if (modoXogo==0){ //so se pode con interacion
         if (comboElexido != -1){
            for (int r=0;r<10;r++) {
                if (numVariantes[r]==comboElexido){
                    // Text is trimmed before storing, matching the trimmed comparison in the
                    // checks.
                    stringVariantes[r]=Palabra1.getText().trim();
                }
            }
              Palabra1.setVisible(false);
              comboElexido=-1;
              comprobaSolucion();
         }

    	  for (int i=0;i<200;i++){
             if (editable[i]>-1){
                 if ((x>posXPal[i])&&(x<(posXPal[i]+anchoOpcions))){
                     if ((y > (posYPal[i]*tamaFonteAct)+((posYPal[i]*tamaFonteAct)/4)+2)&&(y < ((posYPal[i]*tamaFonteAct)+((posYPal[i]*tamaFonteAct)/4)+2+tamaFonteAct)))  {
                             setCursor(c_man);
                             encimaPalabra=i;
                             if (comboElexido==-1){
                                    // The field bounds use the same formula as cargaPalabras, so
                                    // the field sits exactly over the box.
                                    Palabra1.setBounds(posXPal[i],(posYPal[i]*tamaFonteAct)+((posYPal[i]*tamaFonteAct)/4)+2, anchoOpcions, tamaFonteAct);
                                    Palabra1.setVisible(true);
                                    comboElexido=i;//saber onde estamos
                                    //mira numvariantes e escribe o string almacenado
                                    for (int r=0;r<10;r++) {
                                        if (numVariantes[r]==i){
                                                Palabra1.setText(stringVariantes[r]);
                                        }
                                    }
                                    Palabra1.requestFocus();
                             }else {//garda o editable aberto e comproba
                                // Reached only when a field is already open at this point, as when
                                // the check above loaded a new sentence and opened its first
                                // blank; that field is saved and checked first.
                                for (int r=0;r<10;r++) {
                                        if (numVariantes[r]==comboElexido){
                                            stringVariantes[r]=Palabra1.getText().trim();
                                        }
                                 }
                                Palabra1.setVisible(false);
                                comboElexido=-1;
                                comprobaSolucion();
                              }
                       }
                 }
              }
         }

	    if (!automatico){
             if ((x>marxeD) && (x<(marxeD+80))){
                if ((y>fondoBoton)&&(y<fondoBoton+68)) {
                    setCursor(c_man);
                    encimaBoton=1;
                    comprobaSolucionNA();
                }
             }
        }
        }
        if (modoXogo==34){
             if ((x>xBotonSeg)&&(x<(xBotonSeg+anchoBotonSeg))){
                 if ((y>yBotonSeg)&&(y<(yBotonSeg+altoBotonSeg))) {
                    setCursor(c_man);
                    // Leaving state 34 for the next sentence; the field is emptied first so that
                    // no old text carries over.
                    modoXogo=0;
                    Palabra1.setText("");
                    indiceXogo+=1;
                    cargaPalabras();
                }
              }
        }
    	}
    }

    /**
     * Only Enter (key code 10, KeyEvent.VK_ENTER) acts. The field's text is saved to its blank
     * and, in automatic mode, checked. If the sentence did not change, the field moves to the next
     * open blank after the one just left; earlier blanks are not searched. With open blanks at
     * slots 3 and 12, Enter on 12 closes the field, and slot 3 needs a click. If the check
     * completed the sentence, cargaPalabras has already placed the field.
     */
    private void pulsaTecla(KeyEvent e) {
        //Co Intro gardase o texto e pasase ao seguinte editable
        int pasaEditable=0;
        int tecla = e.getKeyCode();

        if (Palabra1.isVisible()){
                if (tecla==10) {
                   if (comboElexido != -1){
                   for (int r=0;r<10;r++) {
                        if (numVariantes[r]==comboElexido){
                            stringVariantes[r]=Palabra1.getText().trim();
                        }
                    }
                    Palabra1.setVisible(false);
                    // Saved before the check, which may advance indiceXogo and reset comboElexido.
                    int comboAnterior=comboElexido;int indiceAnterior=indiceXogo;
                    if (automatico) comprobaSolucion();
                    if (indiceAnterior==indiceXogo) {
                     //seguimos na mesma frase
                        comboElexido=-1;
                        Palabra1.setVisible(false);
                        for (int k=comboAnterior+1;k<200;k++) {
                            if ((editable[k]>-1)&& pasaEditable == 0){
                            comboElexido=k;//saber onde estamos
                            pasaEditable = 1;
                            }
                        }

                        if (pasaEditable != 0) {
                            Palabra1.setBounds(posXPal[comboElexido],(posYPal[comboElexido]*tamaFonteAct)+((posYPal[comboElexido]*tamaFonteAct)/4)+2, anchoOpcions, tamaFonteAct);
                            Palabra1.setVisible(true);
                            //mira numvariantes e escribe o string almacenado
                            for (int r=0;r<10;r++) {
                                if (numVariantes[r]==comboElexido){
                                    Palabra1.setText(stringVariantes[r]);
                                }
                            }
                            Palabra1.requestFocus();
                        } else {comboElexido=-1;}
                    }
                   }
                }
        }
     }

       /**
        * Clock panel at the top of the right-hand column: a black disc with a gradient pie whose
        * angle is tempo*360/tempoInicial, counter-clockwise from three o'clock. For example, 30 of
        * 60 seconds left gives 180 degrees. Bonus time can push tempo above tempoInicial and the
        * angle past a full turn. tempoInicial must not be 0 while the timer is on, or the division
        * throws.
        */
       public void pintaTempo(Graphics g1) {
       //Panel para o temporizador
       profundidade=0;
       Graphics2D g2D = (Graphics2D) g1;
       // The gradient runs from white at y 70 to the selection colour at y 0, both at the panel's
       // centre x.
       GradientPaint paintDegradadorString = new GradientPaint(marxeD + 40,70,Color.white,marxeD + 40,0,colorSeleccion);
       Font fontePequena = new Font(nomeFonte,0,10);
       Font fonteHelvetica = new Font("Helvetica", 0, 12);
       int angulo=tempo*360/tempoInicial;

       g1.setColor(Color.black);
       g1.drawRect(marxeD,profundidade,80,90);
       g1.setColor(colorBoton);
       g1.fill3DRect(marxeD + 2, profundidade + 2, 76, 86,true);
       g1.setColor(Color.black);
       g1.fillOval(marxeD + 10,profundidade + 19,60,60);
       g2D.setColor(Color.white);
       g2D.drawArc(marxeD + 10,profundidade + 19,60,60,0,360);
       g2D.setPaint(paintDegradadorString); //pintura con degradado
       g2D.fillArc(14+(marxeD),profundidade + 23,52,52, 0,angulo);
       g1.setColor(colorFonte);
       g1.setFont(fontePequena);
       g1.drawString(Etempo, marxeD + 4, profundidade + 14);
       g1.setFont(fonteHelvetica);

       profundidade+=95; // posicion do seguinte panel
       }


       /**
        * Attempts panel, 80 by 70, placed at profundidade, or at the top when there is no clock.
        * It shows intentos in a 32-point font and moves profundidade 75 lower. Nothing is drawn
        * unless modoIntentos is 1.
        */
       public void pintaIntentos(Graphics g1) {
       //Panel de intentos
       Font fontePequena = new Font(nomeFonte,0,10);
       Font fb = new Font(nomeFonte,0,32);

       if (!controloTempo) profundidade=0;

       if (modoIntentos==1) {
            g1.setColor(Color.black);
            g1.drawRect(marxeD,profundidade,80,70);
            g1.setColor(colorBoton);
            g1.fill3DRect(marxeD + 2, profundidade + 2, 76, 66,true);
            g1.setColor(Color.white);
            g1.drawLine(marxeD + 6, profundidade + 18, marxeD + 6 + 66, profundidade + 18);
            g1.fill3DRect(marxeD + 6, profundidade + 22, 69, 43, true);
            g1.setColor(colorFonte);
            g1.setFont(fontePequena);
            g1.drawString(Eintentos, marxeD + 4, profundidade + 14);
            g1.setFont(fb);

            g1.setColor(new Color(0, 0, 0));
            g1.drawString(String.valueOf(intentos), marxeD + 18, profundidade + 58);
            profundidade = profundidade + 75;// posicion do seguinte panel
       }
       }


	      /**
	       * Draws the 80-by-68 check button at profundidade and stores its top in fondoBoton for
	       * the hit tests. Because paintFrame paints the board before the panels, profundidade
	       * here holds the value left by the previous frame's panels, and 0 on the first frame.
	       * Under the pointer the two colours swap and the white shadow of the "?" is dropped.
	       */
	      public void pintaBoton(Graphics g3){
        //boton de comprobar cando non e automatico
        fondoBoton=profundidade;
        Font fx=new Font(nomeFonte,0,50);
        if (encimaBoton==0){
            g3.setFont(fx);
                g3.setColor(colorBoton);
                g3.fill3DRect(marxeD,fondoBoton,80,68,true);
                g3.setColor(colorSeleccion);
                g3.fill3DRect(marxeD+10,fondoBoton+10,60,48,true);
                g3.setColor(colorFonte);
                g3.draw3DRect(marxeD,fondoBoton,80,68,true);
                g3.draw3DRect(marxeD+10,fondoBoton+10,60,48,true);
                g3.setColor(Color.white);
                g3.drawString("?",marxeD+27,fondoBoton+52);
                g3.setColor(colorFonte);
                g3.drawString("?",marxeD+25,fondoBoton+50);
        } else {//invertido
            g3.setFont(fx);
            g3.setColor(colorSeleccion);
                g3.fill3DRect(marxeD,fondoBoton,80,68,true);
                g3.setColor(colorBoton);
                g3.fill3DRect(marxeD+10,fondoBoton+10,60,48,true);
                g3.setColor(colorFonte);
                g3.draw3DRect(marxeD,fondoBoton,80,68,true);
                g3.draw3DRect(marxeD+10,fondoBoton+10,60,48,true);
                g3.setColor(colorFonte);
                g3.drawString("?",marxeD+25,fondoBoton+50);
        }
    	}

    /**
     * Draws msx as a clickable box with its top at Y, using the same one-box or wrapped layouts as
     * pintaMensaxe and the selection colour while hovered. In the wrapped case the box edge and
     * width are kept in xCaixa and anchoCaixa, and the closing assignments publish the box to the
     * fields the mouse handlers test in state 34.
     */
    public void pintaBotonSeguinte(Graphics g3 ,String msx, int Y){

        new Color(0,0,0);
        g3.setFont(new Font(nomeFonte,0,tamaFonteBoton));
        int xx=1000,de=32, l=0;
        int y=Y,li=0;
        int anchoCaixa,xCaixa;
        String palabraMsx="",linhaMedida="",linhaPintada="";
        Color cFondo=colorBoton;
        if (encimaBotonSeg){
            cFondo=colorSeleccion;
        }
        // Short text: the outer box is the text width plus 20 wide and the message size plus 20
        // high.
        if (g3.getFontMetrics().stringWidth(msx)<anchoPantalla-50){
        	anchoCaixa=g3.getFontMetrics().stringWidth(msx);
        	g3.setColor(cFondo);
        	xCaixa=(anchoPantalla/2)-(g3.getFontMetrics().stringWidth(msx)/2)-10;
        	g3.fillRect(xCaixa,Y,anchoCaixa+20,tamaFonteMen+20);
            g3.setColor(colorFonte);
        	g3.drawRect(xCaixa,Y,anchoCaixa+20,tamaFonteMen+20);
        	g3.setColor(colorFondo);
        	g3.fillRect(xCaixa+5,Y+5,anchoCaixa+10,tamaFonteMen+10);
            g3.setColor(colorFonte);
        	g3.drawRect(xCaixa+5,Y+5,anchoCaixa+10,tamaFonteMen+10);
        	g3.drawString(msx,xCaixa+13,Y+tamaFonteMen+10);
        }
        else {
          //mide a posicion e o ancho do bloque
          l=0;g3.setColor(colorFonte);
          while (l<msx.length()){
             palabraMsx="";
             while (l < msx.length() && msx.charAt(l)!= de){
                 palabraMsx=palabraMsx+msx.charAt(l++);
             }
             if ((g3.getFontMetrics().stringWidth(linhaMedida) +
             	g3.getFontMetrics().stringWidth(" ")+
                g3.getFontMetrics().stringWidth(palabraMsx))> anchoPantalla-70){
                    if (((anchoPantalla/2)-(g3.getFontMetrics().stringWidth(linhaMedida)/2))-10<xx) xx=((anchoPantalla/2)-(g3.getFontMetrics().stringWidth(linhaMedida)/2))-10;
                    if (g3.getFontMetrics().stringWidth(linhaMedida)+20>li) li=g3.getFontMetrics().stringWidth(linhaMedida)+20;
             }else linhaMedida=linhaMedida +" "+palabraMsx;
             l++;
          }

          //pinta o texto liña a liña
          l=0; g3.setColor(colorFonte);
          while (l<msx.length()){
             palabraMsx="";
             while (l < msx.length() && msx.charAt(l)!= de){
                 palabraMsx=palabraMsx+msx.charAt(l++);
             }
             if ((g3.getFontMetrics().stringWidth(linhaPintada) +
             	g3.getFontMetrics().stringWidth(" ")+
                g3.getFontMetrics().stringWidth(palabraMsx))> anchoPantalla-70){
                    y+=tamaFonteMen+10;
                    g3.setColor(colorFondo);
                    g3.setColor(colorFonte);
           		    g3.drawString(linhaPintada,xx+10,y);
           		    linhaPintada=palabraMsx;
             }else linhaPintada=linhaPintada +" "+palabraMsx;
             l++;
          }

          y+=tamaFonteMen+10;
          g3.drawString(linhaPintada,xx+10,y);
          y+=10;
          g3.setColor(colorFondo);
          g3.fillRect(xx,Y,li,y-Y);

          //volve medir e pintar o texto sobre o fondo
          xCaixa=1000; anchoCaixa=0;
          y=Y; linhaMedida=""; linhaPintada="";
          l=0; g3.setColor(colorFonte);
          while (l<msx.length()){
             palabraMsx="";
             while (l < msx.length() && msx.charAt(l)!= de){
                 palabraMsx=palabraMsx+msx.charAt(l++);
             }
             if ((g3.getFontMetrics().stringWidth(linhaMedida) +
             	g3.getFontMetrics().stringWidth(" ")+
                g3.getFontMetrics().stringWidth(palabraMsx))> anchoPantalla-70){
                    if (((anchoPantalla/2)-(g3.getFontMetrics().stringWidth(linhaMedida)/2))-10<xCaixa) xCaixa=((anchoPantalla/2)-(g3.getFontMetrics().stringWidth(linhaMedida)/2))-10;
                    if (g3.getFontMetrics().stringWidth(linhaMedida)+20>anchoCaixa) anchoCaixa=g3.getFontMetrics().stringWidth(linhaMedida)+20;
             }else linhaMedida=linhaMedida +" "+palabraMsx;
             l++;
          }

          l=0; g3.setColor(colorFonte);
          while (l<msx.length()){
             palabraMsx="";
             while (l < msx.length() && msx.charAt(l)!= de){
                 palabraMsx=palabraMsx+msx.charAt(l++);
             }
             if ((g3.getFontMetrics().stringWidth(linhaPintada) +
             	g3.getFontMetrics().stringWidth(" ")+
                g3.getFontMetrics().stringWidth(palabraMsx))> anchoPantalla-70){
                    y+=tamaFonteMen+10;
                    g3.setColor(colorFondo);
                    g3.setColor(colorFonte);
           		    g3.drawString(linhaPintada,xCaixa+10,y);
           		    linhaPintada=palabraMsx;
             }else linhaPintada=linhaPintada +" "+palabraMsx;
             l++;
          }
          y+=tamaFonteMen+10;
          g3.drawString(linhaPintada,xCaixa+10,y);
          y+=10;

          //marco con sombra
          g3.setColor(Color.LIGHT_GRAY);
          g3.fillRect(xCaixa+2,y-5+2,anchoCaixa,5);
          g3.fillRect(xCaixa+anchoCaixa-5+2,Y+2,5,y-Y);
          g3.setColor(cFondo);
          g3.fillRect(xCaixa,Y,anchoCaixa,5);
          g3.fillRect(xCaixa,Y,5,y-Y);
          g3.fillRect(xCaixa,y-5,anchoCaixa,5);
          g3.fillRect(xCaixa+anchoCaixa-5,Y,5,y-Y);
          g3.setColor(colorFonte);
          g3.drawRect(xCaixa,Y,anchoCaixa,y-Y);
          g3.drawRect(xCaixa+5,Y+5,anchoCaixa-10,y-Y-10);
        }
        altoBotonSeg=y;
        anchoBotonSeg=anchoCaixa;
        xBotonSeg=xCaixa+5;
        yBotonSeg=Y;
      }

/**
 * Calls the page function actualizaInfoAct with the score truncated to an int (7.9 gives 7), the
 * attempt count and a state word: exec for play, erro for error, ok for success and temp for any
 * state above 2. It then records the state, whether or not evaluation is on, so paintFrame calls
 * again only on the next change.
 */
public void actualizaInformacion(){
    //Informa a paxina do estado da actividade

    if (haiAvaliacion){
        JSObject win = JSObject.getWindow(this);

        String estadoAvaliacion="ini";
    	if(modoXogo==0) {
    	    estadoAvaliacion="exec";
    	}
    	if(modoXogo==1) estadoAvaliacion="erro";
    	if(modoXogo==2) estadoAvaliacion="ok";
    	if(modoXogo>2) estadoAvaliacion="temp";
        int puntos = (int)puntuacionTotal;

        win.eval("actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+estadoAvaliacion+"\")");
    }
    modoXogoAntiguo = modoXogo;
    }

    /**
     * Seconds since midnight from the local clock, e.g. 01:02:03 gives 3723.
     */
    public int dameSegundos(){
        java.util.Calendar calendario = java.util.Calendar.getInstance();
        int segundos = (calendario.get(java.util.Calendar.HOUR_OF_DAY)*3600)+
                        (calendario.get(java.util.Calendar.MINUTE)*60)+
                        (calendario.get(java.util.Calendar.SECOND));
        return segundos;
    }

}
