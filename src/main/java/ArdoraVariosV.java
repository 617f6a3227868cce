/*
 * Runs a matching activity as a Swing applet. Up to five columns of up to ten text options are
 * read, with every other setting, from the parametros.cfg resource and laid out as boxes, and the
 * player links options in neighbouring columns by clicking one box, moving, and clicking another.
 * Links live in the parallel asociaA/asociaB slot arrays and are judged against the answer pairs
 * in correcto, either one by one as they are made (automatico) or all at once through a "?" button
 * that calls estaCompleto. A thread repaints every delay milliseconds, and each frame paintFrame
 * draws the board into an off-screen image and advances the state machine in modoXogo, which runs
 * the clock, shows timed messages, plays sounds and opens URLs. init must run cargaParametros
 * before sizing, shuffling and layout, and when enabled the code reports status and score to the
 * page through JSObject calls to SCORM and evaluation functions.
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

public class ArdoraVariosV extends JApplet implements Runnable {

    /**
     * When true, SCORM values are read and written through the page's doLMSGetValue and
     * doLMSSetValue functions; each ending report clears it, so that report and the per-frame
     * score push in paintFrame stop after it has run.
     */
    boolean ActScorm = false;
    /**
     * Added to puntuacionTotal for each correct link in automatic mode, or once for a complete
     * answer in manual mode.
     */
    double sumaScorm = 00.0;
    /**
     * Subtracted from puntuacionTotal for each wrong attempt, in both checking modes.
     */
    double quitaScorm = 00.0;
    /**
     * Running score; paintFrame sends it as cmi.core.score.raw every frame while ActScorm is on,
     * and actualizaInformacion reports its integer part to the page.
     */
    double puntuacionTotal = 00.0;
    /**
     * Set false by a '1' in FacerSiFeita; then a lesson the LMS already reports as completed
     * reopens straight into the success end state with its stored score instead of a fresh
     * attempt.
     */
    boolean facerSiFeitaScorm = true;
    /**
     * Set false by a '1' in SCORMBen_ptos; then the success report replaces the earned score with
     * benPuntuaScorm.
     */
    boolean benPtosScorm = true;
    double benPuntuaScorm = 00.0;
    /**
     * Set false by a '1' in FacerSiErro; then a lesson the LMS already reports as failed reopens
     * in the matching failure end state with its stored score.
     */
    boolean facerSiErroScorm = true;
    /**
     * Set false by a '1' in SCORMMal_ptos; then every failure report sends a score of 0.
     */
    boolean malPtosScorm = true;   
    /**
     * Scratch text holding the argument list for each doLMSSetValue or doLMSGetValue call built
     * below.
     */
    String fun;
    String estado = "";

	/**
	 * Never assigned; m.random() compiles to the static Math.random(), so the null reference is
	 * not dereferenced.
	 */
	Math m;
    
	/**
	 * Board size in pixels, replaced by PantaX and PantaY from the configuration; being static,
	 * these are shared by every instance of the class in the same class loader.
	 */
	static int anchoPantalla = 700;
	static int altoPantalla = 350;       
	/**
	 * Vertical offset for the next side panel: pintaTempo leaves it at 95, pintaIntentos adds 75,
	 * and pintaBoton places the "?" button at whatever value the previous frame left.
	 */
	int profundidade = 0;
	/**
	 * Targets opened by lanzaURL when each message ends: success, timeout, error and attempts
	 * limit; the matching destino fields choose the frame as lanzaURL documents.
	 */
	String urlFelicitacion;
	String urlTempo;
	String urlErro;
	String urlIntentos;
	int destinoFelicitacion;
	int destinoTempo;
	int destinoErro;
	int destinoIntentos;
	/**
	 * Frame period in milliseconds for run; init sets 100, so about ten frames a second, and a
	 * message lasting esperaMensaxe frames stays for esperaMensaxe/10 seconds.
	 */
	int delay;
	int frame = 0;
	Image escondida;
	Image offImage;
	Graphics offGraphics;
	Thread animator;
	int proba = 0;
	int latido = 260;       
	
	/**
	 * Label of the clock panel and of the time line in the summary.
	 */
	String Etempo;
	/**
	 * Message texts; an empty one skips its countdown, so its state acts on the first frame.
	 */
	String Ecorrecto;
	String EtempoKO;
	String EintentosMen;
	String Eintentos;
	String EComenzar;	
	String Eacertos;
	/**
	 * 1 ends the activity once intentos exceeds maxIntentos; 0 lets every wrong attempt return to
	 * play after the error message.
	 */
	int rematarIntentos;
	/**
	 * Seconds left on the clock, recomputed each playing frame from tempoXogo and horaInicio;
	 * tempoInicial is the configured total and the divisor for the clock arc.
	 */
	int tempo;
	int tempoInicial;	
	/**
	 * Seconds added to the remaining time per correct link, applied by moving horaInicio forward.
	 */
	int bonificacion;
	/**
	 * 1 shows the attempts counter panel, which also keeps the right-hand strip reserved.
	 */
	int modoIntentos;
	/**
	 * Point sizes come from one config digit d as 10 + 2*d, so a digit 4 gives 18.
	 */
	int tamaFonteAct;
	int tamaFonteMen;
	/**
	 * Chooses what a timeout does in paintFrame: 0 ends the activity as failed (state 3), 1 shows
	 * the message and restarts the clock (state 4), 2 shows the message and then the solution
	 * before ending (state 5).
	 */
	int modoTempo;			
	int ModoSolucion;
	int maxIntentos;
	/**
	 * True when the activity is timed; it enables the clock panel and, with botonComenzar, the
	 * start overlay.
	 */
	boolean controloTempo;
	boolean teclado;
	String frase1;
	String frase2;
	String frase3;
	String Eresumo;
			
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
	 * Built from the RGB components at the end of cargaParametros; new Color throws
	 * IllegalArgumentException for any component outside 0 to 255.
	 */
	Color colorFondo;
	Color colorSeleccion;
	Color colorBoton;
	Color colorFonte;	
	
	String[][] Parrafos;
	String[] palabras;
	int parellas = 0;
	/**
	 * Point of the last press or, while a link is pending, the last move; the loose end of the
	 * line pintaTableiro draws from the picked box.
	 */
	int PosY;
	int PosX;
	int escollido = 5000;
	/**
	 * True between the press that picks a box and the press that drops the link; ColSel and FilSel
	 * hold that box's column and row meanwhile.
	 */
	boolean agarra = false;
	/**
	 * 1 while the pointer is over the "?" button, so pintaBoton draws it with rim and face colours
	 * swapped.
	 */
	int encimaBoton = 0;
	String Merro1;

	/**
	 * Game state read by paintFrame: 500 waits for the start click, 0 is play, 1 shows an error or
	 * the attempts limit, 2 is success, 3, 4 and 5 are the timeout variants, and 9 and 19 have no
	 * branch, so only the board is drawn in them.
	 */
	int modoXogo = 500;
	/**
	 * Frames left for the current message; states set it to esperaMensaxe (twice that for state
	 * 5), play their sound while it still equals that start value, and act when it reaches 0.
	 */
	int retardo = 0;
	/**
	 * Wrong attempts: a wrong link in automatic mode or a failed check in manual mode each add
	 * one, and init may set 999 when restoring a failed lesson.
	 */
	int intentos = 0;
	int indiceAnimacion = 0;	
	int lineaAnimacion = 0;	
	/**
	 * Construction time in milliseconds until the success ending, where paintFrame turns it into
	 * the elapsed time that pintaResumen prints.
	 */
	double tempoInicio = System.currentTimeMillis();
	boolean porResumo = false;
	int marxenDereito = 100;
	/**
	 * Width available to the option columns and left edge of the side panels; init sets it to the
	 * full board width only when there is no clock, checking is automatic and no attempts panel is
	 * shown, otherwise 90 pixels less.
	 */
	int marxeD = 605;
	String nomeFonte = "Arial";
	/**
	 * Hand cursor over clickable boxes and the button; c_punta is restored at the start of every
	 * mouse event before the hit tests.
	 */
	protected final static Cursor c_man = new Cursor(Cursor.HAND_CURSOR);
	protected final static Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);		
	int cantos = 0;		
	int[] posXPal;
	int[] posYPal;	
	/**
	 * Frames a message stays on screen; TempoMensa replaces the default of 30, which at 100 ms per
	 * frame is about three seconds.
	 */
	int esperaMensaxe = 30;
	/**
	 * Font style for the options: 0 and 1 match Font.PLAIN and Font.BOLD.
	 */
	int negrita = 0;        
        
	int fondoPantalla = 0;	
	Font fonteActividade;
	/**
	 * True: each link is checked as it is made and completion follows by itself; false: links are
	 * free and only the "?" button calls estaCompleto.
	 */
	boolean automatico = true;
	boolean BotonSeg = false;
	String TextoSeguinte = "";
	boolean encimaBotonSeg = false;
	int tamaFonteBoton = 12;
	int xBotonSeg;
	int yBotonSeg;
	int anchoBotonSeg;
	int altoBotonSeg;	

	/**
	 * The five option columns, ten rows each; blank entries get no box, and calculaPosicions
	 * stacks the non-blank ones without gaps.
	 */
	String[] ColA;
	String[] ColB;
	String[] ColC;
	String[] ColD;
	String[] ColE;	
	/**
	 * Answer pairs: correcto[0][k] is the left text and correcto[1][k] the right text, matched by
	 * string equality with column entries, never by row position.
	 */
	String[][] correcto;	
	/**
	 * Text width of the widest option or answer text; every box is this plus 10 pixels wide, so
	 * all boxes line up.
	 */
	int anchoOpcions = 0;
	/**
	 * Top-left corner of each box as [column][row]; -1 means that slot has no box and is skipped
	 * by drawing and by the hit tests.
	 */
	int[][] posicionsX;
	int[][] posicionsY;
	/**
	 * Column and row of the picked box while agarra is true; -1 when a press hit no box.
	 */
	int ColSel = 0;
	int FilSel = 0;
	
	/**
	 * Link slots: asociaA[0][k] and asociaA[1][k] are the column and row of the left end, asociaB
	 * the right end, always in the next column; -1 in asociaA[0][k] marks a free slot.
	 */
	int[][] asociaA;
	int[][] asociaB;	
	String comodin = "=>";
	/**
	 * Top of the "?" button, copied from profundidade when pintaBoton runs; the mouse handlers
	 * test the 68 pixels below it.
	 */
	int fondoBoton = 0;
	/**
	 * Set from the aleatorio line, where '0' switches shuffling on; init then calls sortea before
	 * layout.
	 */
	Boolean aleatorio = false;
	
	/**
	 * Resource names played by lanzaSon on the first frame of each message state; an empty name
	 * plays nothing.
	 */
	String felicitacionAudio = "";
	String tempoAudio = "";
	String intentosAudio = "";
	String erroAudio = "";
        
	/**
	 * 0 while the start overlay is shown; the first press sets it to 1.
	 */
	int ponInicio = 0;
	/**
	 * 1 when EComenzar asks a timed activity to wait behind the start overlay.
	 */
	int botonComenzar = 0;
	String etiquetaComenzar;
        
	/**
	 * Last state reported by actualizaInformacion, so the page is told only of changes.
	 */
	int modoXogoAntiguo = 0;
	/**
	 * Set by AutoAvaliacion; enables the calls to iniciaActividade and actualizaInfoAct in the
	 * page.
	 */
	boolean haiAvaliacion = false;        	

	/**
	 * Countdown length in seconds from TempoInicial; unlike tempo it does not change during play,
	 * and the remaining time is always derived from it.
	 */
	int tempoXogo = 0;
	/**
	 * Seconds since midnight at which the countdown started; reset by the start press and by state
	 * 4, and moved forward by bonificacion for each correct link.
	 */
	int horaInicio;	

	/**
	 * Sets up arrays, configuration, size, double buffer, listeners and LMS state, then shuffles
	 * and lays out the columns; the order matters because cargaParametros fills the columns and
	 * fonts that calculaAnchoMaximo and calculaPosicions measure.
	 */
	public void init ()    
	{
	teclado = false;
        setFocusable(true);
	System.gc ();		
	// Countdown start; pulsaRato resets it when the start overlay is dismissed, so time spent
	// behind the overlay is not counted.
	horaInicio = dameSegundos ();

	delay = (100);

	getContentPane().setLayout(null);
	palabras = new String[100];
	posXPal = new int[100];
	posYPal = new int[100];	
			
	ColA = new String[10];
	ColB = new String[10];
	ColC = new String[10];
	ColD = new String[10];
	ColE = new String[10];		
	correcto = new String[2][50];
	posicionsX = new int[5][10];
	posicionsY = new int[5][10];	
	asociaA = new int[2][50];
	asociaB = new int[2][50];		
				
	// Only the pass with f==0 fills the column arrays, so each of their ten entries is set once
	// while all 50 position cells become -1.
	for (int f=0;f<5;f++)
		for (int c=0;c<10;c++)
			{
			posicionsX[f][c] = -1;
			posicionsY[f][c] = -1;			
			if (f==0)
				{
				ColA[c] = "";
				ColB[c] = "";
				ColC[c] = "";
				ColD[c] = "";
				ColE[c] = "";				
				}			
			}
			
	for (int f=0;f<2;f++)
		for (int c=0;c<50;c++)
			{
			asociaA[f][c] = -1;
			asociaB[f][c] = -1;			
			}		

		
	// Pairs not set by PanelFrases1 keep "", which the trim().length()>0 tests in estaCompleto
	// and pintaSolucion skip, so only the pairs from the file must be linked.
	for (int k=0;k<50;k++)
		{
		correcto[0][k]="";
		correcto[1][k]="";

		}
	
	// Reads every setting and also decides whether play starts at once (modoXogo 0) or waits
	// behind the start overlay with modoXogo still 500.
	cargaParametros ();	


	// The 90-pixel strip holds the 80-pixel side panels; it is kept whenever a clock, an attempts
	// panel or the manual "?" button will be drawn.
	if (controloTempo==false && automatico==true && modoIntentos!=1)
		marxeD = anchoPantalla;
	else
		marxeD = anchoPantalla-90;

	fonteActividade = new Font (nomeFonte, negrita, tamaFonteAct);
	resize(anchoPantalla , altoPantalla);	
	// Off-screen buffer reused by update every frame; its size is fixed here, so PantaX and PantaY
	// must already be read.
	offImage = createImage (anchoPantalla, altoPantalla);
	
	// Press and move are the only mouse events handled, so linking is press, move, press rather
	// than a drag; the pending line follows the pointer only through mouseMoved.
	this.addMouseListener (new MouseAdapter ()
	{
	public void mousePressed(MouseEvent evt) {
		pulsaRato (evt);			
		}
	}
	);	

	this.addMouseMotionListener (new MouseMotionAdapter()
	{
	public void mouseMoved(MouseEvent evt) {	
		moveRato (evt);
		}
	}
	);	

	// Tells the page the activity has begun.
	if (haiAvaliacion==true)
		{
		JSObject win = JSObject.getWindow (this);
		win.eval ("iniciaActividade()"); 				
		}


         // Restores or resets the LMS record: a completed or failed lesson may reopen straight
         // into its end state, otherwise location, status and score start a fresh attempt. The
         // else chain follows the indentation, so the last else belongs to the failed test.
         if (ActScorm) {
            JSObject win = JSObject.getWindow (this);
            fun = "\"cmi.core.exit\", \"\"";
	    win.eval ("doLMSSetValue("+fun+")");
            
            if(win.eval ("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")){
                if (!facerSiFeitaScorm)
                    {
                        fun = "\"cmi.core.score.raw\"";
                        puntuacionTotal = Double.parseDouble(win.eval ("doLMSGetValue("+fun+")").toString());
                        // retardo 1 makes the success state act on its first frame: any message is
                        // drawn once and the URL opens at once; the sound plays only if
                        // esperaMensaxe is also 1.
                        retardo=1;
                        modoXogo =2;
                    }    
                else{
                    puntuacionTotal = 0;
                    fun = "\"cmi.core.score.raw\", "+"0";
                    win.eval ("doLMSSetValue("+fun+")");
                    }
                }
            else    
                if(win.eval ("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed"))
       	                if (win.eval ("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")){
                                    if (!facerSiErroScorm)
                                        {
                                            fun = "\"cmi.core.score.raw\"";
                                            puntuacionTotal = Double.parseDouble(win.eval ("doLMSGetValue("+fun+")").toString());
                                            retardo=1;
                                            modoXogo =3;
                                        }
                                        else {
                                            puntuacionTotal = 0;
                                            fun = "\"cmi.core.score.raw\", "+"0";
                                            win.eval ("doLMSSetValue("+fun+")");
                                        }
                       }        
                        else    
                	        if (!facerSiErroScorm)
                                {
                                        fun = "\"cmi.core.score.raw\"";
                                        puntuacionTotal = Double.parseDouble(win.eval ("doLMSGetValue("+fun+")").toString());
                                        // 999 makes intentos exceed any maxIntentos below 999, so
                                        // state 1 takes its final branch when rematarIntentos is
                                        // 1.
                                        intentos = 999;
                                        retardo=1;
                                        modoXogo =1;
                                }     
                            else    {
                                        puntuacionTotal = 0;
                                        fun = "\"cmi.core.score.raw\", "+"0";
                                        win.eval ("doLMSSetValue("+fun+")");			        
                        }
            else
                {
	        // Status neither completed nor failed: location, status and score are set for a new
	        // attempt.
	        fun = "\"cmi.core.lesson_location\", \" \"";
	        win.eval ("doLMSSetValue("+fun+")");			        
	        fun = "\"cmi.core.lesson_status\", \"incomplete\"";
	        win.eval ("doLMSSetValue("+fun+")");			        
                puntuacionTotal = 0;
                fun = "\"cmi.core.score.raw\", "+"0";
                win.eval ("doLMSSetValue("+fun+")");		
                }
            }
            
        // Shuffling must precede layout, since calculaPosicions assigns rows from the current
        // column order.
        if (aleatorio==true){

	    sortea ();
            }
        // anchoOpcions must be set before calculaPosicions divides the free width by it.
        calculaAnchoMaximo ();
        calculaPosicions ();
	}


 	 /**
 	  * Shuffles each column in place: with c the number of non-blank entries, entry l of the first
 	  * c is dropped into the scratch array ss at a random start slot, probing forward and wrapping
 	  * at c to the first empty slot, and ss is then copied back over the first c entries.
 	  */
 	 public void sortea () {

                 int c = 0;
                    String[] ss = new String[10];
   
                     int posto = 0;

                    for (int l = 0; l < 10; l++)
                    {
                        if (ColA[l].trim().length() > 0)  {
                            c++;  
                            }    
                        ss[l]=""; 
                        }
                        
                    comodin = String.valueOf(c);
                    if (c>0){
                            for(int l = 0; l < c; l++)
                            {                
                            // The start slot lies in 0 to c-2. Example: c = 4 and random 0.9 give
                            // (int)(0.9*3) = 2; if ss[2] is taken the probe tries 3, then wraps to
                            // 0. With c = 1 the slot is always 0.
                            posto=(int)(m.random()*(c-1));

                            // A free slot always exists, because at most l of the c slots are
                            // filled when entry l is placed.
                            while ((ss[posto].trim().length()>0)) {                          
                                 posto++;
                                 if (posto==c) {
                                       posto=0;
                                       }
                            }
                              ss[posto]= ColA[l];
                          } 
                            
                            // Only indexes below c are rewritten; the rest of the column keeps its
                            // entries.
                            for(int l = 0; l < c; l++)
                                 ColA[l] = ss[l];                     
                            }   
          
                      // Columns B to E repeat the column A procedure with their own count.
                      c = 0;
                    for (int l = 0; l < 10; l++)
                    {
                        if (ColB[l].trim().length() > 0)  {
                            c++; 
                            }    
                            ss[l]="";
                        }
                        
                    comodin = String.valueOf(c);       
                    if (c>0){
                            for(int l = 0; l < c; l++)
                            {                
                            posto=(int)(m.random()*(c-1));
                            while ((ss[posto].trim().length()>0)) {
                                
                                 posto++;                         
                                 if (posto==c) {
                                       posto=0;
                                       }
                            }
                            ss[posto]= ColB[l];
                           } 
                            for(int l = 0; l < c; l++)
                                 ColB[l] = ss[l];
                            
                            }   
          
                      c = 0;
                    for (int l = 0; l < 10; l++)
                    {
                        if (ColC[l].trim().length() > 0) {
                             c++;  
                             }    
                              ss[l]=""; 
                        }
                        
                    if (c>0){
                            for(int l = 0; l < c; l++)
                            {                
                            posto=(int)(m.random()*(c-1));
                            while ((ss[posto].trim().length()>0)) {
                                 posto++;                       
                                 
                                 if (posto==c) {
                                       posto=0;
                                       }
                            }
                            ss[posto]= ColC[l];
                           } 
                            for(int l = 0; l < c; l++)
                                 ColC[l] = ss[l];                     
                            }  
          
                      c = 0;
                    for (int l = 0; l < 10; l++)
                    {
                        if (ColD[l].trim().length() > 0)
                             c++;  
                              ss[l]=""; 
                        }
                        
                    if (c>0){
                            for(int l = 0; l < c; l++)
                            {                
                            posto=(int)(m.random()*(c-1));
                            while ((ss[posto].trim().length()>0)) {
                                 posto++;                         
                                 if (posto==c) {
                                       posto=0;
                                       }
                            }
                            ss[posto]= ColD[l];
                           } 
                            for(int l = 0; l < c; l++)
                                 ColD[l] = ss[l];                     
                            }  
          
                      c = 0;
                    for (int l = 0; l < 10; l++)
                    {
                        if (ColE[l].trim().length() > 0)
                             c++;  
                              ss[l]=""; 
                        }
                        
                    if (c>0){
                            for(int l = 0; l < c; l++)
                            {                
                            posto=(int)(m.random()*(c-1));
                            while ((ss[posto].trim().length()>0)) {
                                 posto++;                         
                                 if (posto==c) {
                                       posto=0;
                                       }
                            }
                            ss[posto]= ColE[l];
                           } 
                            for(int l = 0; l < c; l++)
                                 ColE[l] = ss[l];                     
                            }                          
            }       
        
	/**
	 * Finds the widest text with the activity font, using a throwaway off-screen image to get font
	 * metrics before anything is painted; the first 10 answer pairs and all 50 column entries are
	 * measured.
	 */
	public void calculaAnchoMaximo ()	
	{
		Image offEste = createImage (anchoPantalla, altoPantalla);
		Graphics offFonte = offEste.getGraphics();
		offFonte.setFont (fonteActividade);
		anchoOpcions = 0;
		for (int f=0;f<2;f++)
			for (int c=0;c<10;c++)
				if (offFonte.getFontMetrics().stringWidth(correcto[f][c])>anchoOpcions)				
					anchoOpcions = offFonte.getFontMetrics().stringWidth(correcto[f][c]);
					
		for (int c=0;c<10;c++)
			{
			if (offFonte.getFontMetrics().stringWidth(ColA[c])>anchoOpcions)				
				anchoOpcions = offFonte.getFontMetrics().stringWidth(ColA[c]);
			if (offFonte.getFontMetrics().stringWidth(ColB[c])>anchoOpcions)				
				anchoOpcions = offFonte.getFontMetrics().stringWidth(ColB[c]);
			if (offFonte.getFontMetrics().stringWidth(ColC[c])>anchoOpcions)				
				anchoOpcions = offFonte.getFontMetrics().stringWidth(ColC[c]);					
			if (offFonte.getFontMetrics().stringWidth(ColD[c])>anchoOpcions)				
				anchoOpcions = offFonte.getFontMetrics().stringWidth(ColD[c]);					
			if (offFonte.getFontMetrics().stringWidth(ColE[c])>anchoOpcions)				
				anchoOpcions = offFonte.getFontMetrics().stringWidth(ColE[c]);					
			}
		}

	/**
	 * Places each column's non-blank entries top-down from y = 10, one every tamaFonteAct + 20
	 * pixels, and spaces the five column places evenly across marxeD.
	 */
	public void calculaPosicions ()	
	{
	Boolean ExisteA=false;
	int postosUtiles = 0;

		// Each non-empty column adds one to postosUtiles, the divisor for the gap below.
		for (int c=0;c<10;c++)		
			if (ColA[c].trim().length()>0)
				ExisteA = true;
		if (ExisteA==true)
			postosUtiles++;
			
	Boolean ExisteB=false;
		for (int c=0;c<10;c++)		
			if (ColB[c].trim().length()>0)
				ExisteB = true;
		if (ExisteB==true)
			postosUtiles++;

	Boolean ExisteC=false;
		for (int c=0;c<10;c++)		
			if (ColC[c].trim().length()>0)
				ExisteC = true;
		if (ExisteC==true)
			postosUtiles++;
			
	Boolean ExisteD=false;
		for (int c=0;c<10;c++)		
			if (ColD[c].trim().length()>0)
				ExisteD = true;
		if (ExisteD==true)
			postosUtiles++;

	Boolean ExisteE=false;
		for (int c=0;c<10;c++)		
			if (ColE[c].trim().length()>0)
				ExisteE = true;
		if (ExisteE==true)
			postosUtiles++;						


	// Gap between column boxes. Example: marxeD 610, anchoOpcions 100 and three columns give
	// (610-300)/3 = 103, so columns start at x = 10, 213 and 416. At least one column must have an
	// entry; with none, postosUtiles is 0 and this division throws ArithmeticException.
	int espazo = (marxeD - (anchoOpcions*postosUtiles))/postosUtiles;
        
	int xActual = 10;
	int yActual = 10;
	
	for (int c=0;c<10;c++)		
		{
		if (ColA[c].trim().length()>0)
			{
			posicionsX[0][c] = xActual;
			posicionsY[0][c] = yActual;	
			// Example: tamaFonteAct 16 gives rows at y = 10, 46 and 82, whatever blank entries lie
			// between them.
			yActual = yActual + tamaFonteAct + 20;
			}		
		}	

	// xActual moves on after each column even when that column is empty, so an empty column still
	// takes a place in the row of columns.
	xActual = xActual + anchoOpcions + espazo;
	yActual = 10;	
	for (int c=0;c<10;c++)		
		{
		if (ColB[c].trim().length()>0)
			{
			posicionsX[1][c] = xActual;
			posicionsY[1][c] = yActual;			
			yActual = yActual + tamaFonteAct + 20;
			}		
		}

	xActual = xActual + anchoOpcions + espazo;
	yActual = 10;	
	for (int c=0;c<10;c++)		
		{
		if (ColC[c].trim().length()>0)
			{
			posicionsX[2][c] = xActual;
			posicionsY[2][c] = yActual;			
			yActual = yActual + tamaFonteAct + 20;
			}
		}

	xActual = xActual + anchoOpcions + espazo;
	yActual = 10;	
	for (int c=0;c<10;c++)		
		{
		if (ColD[c].trim().length()>0)
			{
			posicionsX[3][c] = xActual;
			posicionsY[3][c] = yActual;			
			yActual = yActual + tamaFonteAct + 20;
			}
		}	
		
	xActual = xActual + anchoOpcions + espazo;
	yActual = 10;	
	for (int c=0;c<10;c++)		
		{
		if (ColE[c].trim().length()>0)
			{
			posicionsX[4][c] = xActual;
			posicionsY[4][c] = yActual;			
			yActual = yActual + tamaFonteAct + 20;
			}
		}						
		
	}

	/**
	 * Reads parametros.cfg from the class's package twice: once to take the charset name from the
	 * first line, then line by line in that charset. Each setting line starts with its key and has
	 * its value from index 26; most values drop the line's last character, while Etempo and Resumo
	 * keep it. Every line is tested against every key, so a later line with the same key
	 * overwrites an earlier one.
	 */
	public void cargaParametros ()
	{
	int c = 0;
        int lonX = 0;
 	int C1 = 0;
        int C2 = 0;
    	String cad = "";	
        String charsetPadrao = "";
      	try  { // Catch errors in I/O with a try/catch block 

            // First pass: the charset name is the first line from index 8 on, trimmed.
            InputStream is = ArdoraVariosV.class.getResourceAsStream("parametros.cfg"); 
            BufferedReader dis = new BufferedReader(new InputStreamReader(is)); 
            String line = null; 
            line = dis.readLine ();   

            cad= line.substring(8, line.length()); 
            charsetPadrao = cad.toString().trim();  

        } 	catch (IOException e)    {    System.out.print(e + "Erro Cargando Charset");  }            
                  
                  
                  
      	try  
            { // Catch errors in I/O with a try/catch block 
            InputStream is = ArdoraVariosV.class.getResourceAsStream("parametros.cfg"); 

            // Second pass decodes the whole file with the charset named on its first line.
            BufferedReader dis = new BufferedReader(new InputStreamReader(is, charsetPadrao)); 
            String line = null; 
            while ((line = dis.readLine ()) != null) 
                    {
                    line.trim ();	
                    c = 0;	
                    C1 = 0;
                    C2 = 0;            
                    cad = "";	
 
                    
                    // Flag lines read the single character at index 26; for most flags any other
                    // character leaves the field unchanged, while CheckScorm, FacerSiFeita,
                    // FacerSiErro, SCORMBen_ptos, SCORMMal_ptos and the Combo keys reset to a
                    // default first.
                    if (line.startsWith("AutoAvaliacion ")==true)
                            {
                            if (line.charAt(26)=='0')
                                    haiAvaliacion = false;
                            if (line.charAt(26)=='1')
                                    haiAvaliacion = true;
                            }            

                    // Keys A01 to A10 fill ColA rows 0 to 9, and the B, C, D and E keys do the
                    // same for their columns. A matching line shorter than 27 characters makes
                    // substring throw StringIndexOutOfBoundsException, which the IOException
                    // handler below does not catch.
                    if (line.startsWith("A01 ")==true)
                        {
                        lonX = line.length ();
                        ColA[0] = line.substring (26, lonX-1);
                        } 
			
                    if (line.startsWith("A02 ")==true)
                        { 
                        lonX = line.length ();
                        ColA[1] = line.substring (26, lonX-1);
                        }
			
                    if (line.startsWith("A03 ")==true)
                        {
                        lonX = line.length ();
                        ColA[2] = line.substring (26, lonX-1);
                        }

                    if (line.startsWith("A04 ")==true)
                        {
                        lonX = line.length ();
                        ColA[3] = line.substring (26, lonX-1);
                        }

                    if (line.startsWith("A05 ")==true)
                        {
                        lonX = line.length ();
                        ColA[4] = line.substring (26, lonX-1);
                        }
 
                    if (line.startsWith("A06 ")==true)
                        {
                        lonX = line.length ();
                        ColA[5] = line.substring (26, lonX-1);
                        }

                    if (line.startsWith("A07 ")==true)
                        {
                        lonX = line.length ();
                        ColA[6] = line.substring (26, lonX-1);
                        }

                    if (line.startsWith("A08 ")==true)
                        {
                        lonX = line.length ();
                        ColA[7] = line.substring (26, lonX-1);
                        }

                    if (line.startsWith("A09 ")==true)
                        {
                        lonX = line.length ();
                        ColA[8] = line.substring (26, lonX-1);
                        }

                    if (line.startsWith("A10 ")==true)
                        {
                        lonX = line.length ();
                        ColA[9] = line.substring (26, lonX-1);
                        }

    

                    if (line.startsWith("B01 ")==true)
                        {
                        lonX = line.length ();
                        ColB[0] = line.substring (26, lonX-1);
                        } 


                    if (line.startsWith("B02 ")==true)
                        {
                        lonX = line.length ();
                        ColB[1] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("B03 ")==true)
                        {
                        lonX = line.length ();
                        ColB[2] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("B04 ")==true)
                        {
                        lonX = line.length ();
                        ColB[3] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("B05 ")==true)
                        {
                        lonX = line.length ();
                        ColB[4] = line.substring (26, lonX-1);
                        }
 

                    if (line.startsWith("B06 ")==true)
                        {
                        lonX = line.length ();
                        ColB[5] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("B07 ")==true)
                        {
                        lonX = line.length ();
                        ColB[6] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("B08 ")==true)
                        {
                        lonX = line.length ();
                        ColB[7] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("B09 ")==true)
                        {
                        lonX = line.length ();
                        ColB[8] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("B10 ")==true)
                        {
                        lonX = line.length ();
                        ColB[9] = line.substring (26, lonX-1);
                        }




                    if (line.startsWith("C01 ")==true)
                        {
                        lonX = line.length ();
                        ColC[0] = line.substring (26, lonX-1);
                        } 


                    if (line.startsWith("C02 ")==true)
                        {
                        lonX = line.length ();
                        ColC[1] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("C03 ")==true)
                        {
                        lonX = line.length ();
                        ColC[2] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("C04 ")==true)
                        {
                        lonX = line.length ();
                        ColC[3] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("C05 ")==true)
                        {
                        lonX = line.length ();
                        ColC[4] = line.substring (26, lonX-1);
                        }
 

                    if (line.startsWith("C06 ")==true)
                        {
                        lonX = line.length ();
                        ColC[5] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("C07 ")==true)
                        {
                        lonX = line.length ();
                        ColC[6] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("C08 ")==true)
                        {
                        lonX = line.length ();
                        ColC[7] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("C09 ")==true)
                        {
                        lonX = line.length ();
                        ColC[8] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("C10 ")==true)
                        {
                        lonX = line.length ();
                        ColC[9] = line.substring (26, lonX-1);
                        }



                    if (line.startsWith("D01 ")==true)
                        {
                        lonX = line.length ();
                        ColD[0] = line.substring (26, lonX-1);
                        } 


                    if (line.startsWith("D02 ")==true)
                        {
                        lonX = line.length ();
                        ColD[1] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("D03 ")==true)
                        {
                        lonX = line.length ();
                        ColD[2] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("D04 ")==true)
                        {
                        lonX = line.length ();
                        ColD[3] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("D05 ")==true)
                        {
                        lonX = line.length ();
                        ColD[4] = line.substring (26, lonX-1);
                        }
 

                    if (line.startsWith("D06 ")==true)
                        {
                        lonX = line.length ();
                        ColD[5] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("D07 ")==true)
                        {
                        lonX = line.length ();
                        ColD[6] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("D08 ")==true)
                        {
                        lonX = line.length ();
                        ColD[7] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("D09 ")==true)
                        {
                        lonX = line.length ();
                        ColD[8] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("D10 ")==true)
                        {
                        lonX = line.length ();
                        ColD[9] = line.substring (26, lonX-1);
                        }


                                                                        

                    if (line.startsWith("E01 ")==true)
                        {
                        lonX = line.length ();
                        ColE[0] = line.substring (26, lonX-1);
                        } 


                    if (line.startsWith("E02 ")==true)
                        {
                        lonX = line.length ();
                        ColE[1] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("E03 ")==true)
                        {
                        lonX = line.length ();
                        ColE[2] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("E04 ")==true)
                        {
                        lonX = line.length ();
                        ColE[3] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("E05 ")==true)
                        {
                        lonX = line.length ();
                        ColE[4] = line.substring (26, lonX-1);
                        }
 

                    if (line.startsWith("E06 ")==true)
                        {
                        lonX = line.length ();
                        ColE[5] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("E07 ")==true)
                        {
                        lonX = line.length ();
                        ColE[6] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("E08 ")==true)
                        {
                        lonX = line.length ();
                        ColE[7] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("E09 ")==true)
                        {
                        lonX = line.length ();
                        ColE[8] = line.substring (26, lonX-1);
                        }


                    if (line.startsWith("E10 ")==true)
                        {
                        lonX = line.length ();
                        ColE[9] = line.substring (26, lonX-1);
                        }

                    int z = 0;

                    // Pairs separated by '#', first and second lists each closed by '}'
                    if (line.startsWith("PanelFrases1 ")==true)
                        {
            // Example: a value ab#cd#}12#34#} gives correcto[0] = {ab, cd} and correcto[1] = {12,
            // 34}. Every item needs its own '#' before the '}', and a missing '}' runs charAt past
            // the end of the line and throws StringIndexOutOfBoundsException.
            lonX = line.length ();
            cad = "";
            c = 26;           
            C1 = 125;
            C2 = 35;
            z=0;
    	        while (line.charAt(c) != C1)
                        {
        		cad = "";
            		while (line.charAt(c) != C2)
                            {
        		    cad = cad + line.charAt(c);
                            c ++;
                            }
                correcto[0][z]=cad;
            	z++;
                c++;
	   	}
                // Steps over the first '}' to the start of the second list.
                c++;
                // z restarts so that correcto[1][k] pairs with correcto[0][k] by position.
                z=0;
    	        while (line.charAt(c) != C1)
                        {
        		cad = "";
            		while (line.charAt(c) != C2)
                            {
        		    cad = cad + line.charAt(c);
                            c ++;
                            }
                correcto[1][z]=cad;
            	z++;
                c++;
	   	}                            
                }


                    // '0' switches shuffling on and '1' switches it off.
                    if (line.startsWith("aleatorio ")==true)
                        {
                        if (line.charAt(26)=='0')
                            aleatorio = true;
                        if (line.charAt(26)=='1')
                            aleatorio = false;
                        }	
    		


     		    // Message length in frames for every message state.
     		    if (line.startsWith("TempoMensa ")==true)
      	    			esperaMensaxe = Integer.parseInt (line.substring (26, line.length()-1));
		
                    // '0' makes checking manual, with the "?" button; '1' checks each link as it
                    // is made.
                    if (line.startsWith("SimeSol ")==true)
                        {
                        if (line.charAt(26)=='0')
                            automatico = false;
                        if (line.charAt(26)=='1')
                            automatico = true;
                        }			
			


                    if (line.startsWith("BotonSeg ")==true)
                        {
                        if (line.charAt(26)=='0')
                            BotonSeg = false;
                        if (line.charAt(26)=='1')
                            BotonSeg = true;
                        }			

                    // Only index 26 is read as a digit d, giving 10 + 2*d, so 3 gives 16.
                    if (line.startsWith("tamaFonteBoton ")==true)
    	 		tamaFonteBoton = 10 + (2* Integer.parseInt (line.substring (26, 27)));  


                    if (line.startsWith("TextoSeguinte ")==true)
                        {
                        TextoSeguinte = line.substring (26, line.length()-1);
                        }			      		

                    if (line.startsWith("Texto1B ")==true)
                        {
                        // C1 = 64 is the code of '@', which ends the text; a line without one runs
                        // charAt past its end.
                        C1 = 64;
                        cad = "";
                        int d = 26;
                        while (line.charAt(d)!=C1)
                            {
                            cad = cad +line.charAt(d);
                            d++;
                            }  
                        frase1 = cad.trim ();
                        }

                    if (line.startsWith("Texto2B ")==true)
                        {
                        C1 = 64;
                        cad = "";
                        int d = 26;
                        while (line.charAt(d)!=C1)
                            {
                            cad = cad +line.charAt(d);
                            d++;
                            }  
                        frase2 = cad.trim ();
                        }

                    if (line.startsWith("Texto3B ")==true)
                        {
                        C1 = 64;
                        cad = "";
                        int d = 26;
                        while (line.charAt(d)!=C1)
                            {
                            cad = cad +line.charAt(d);
                            d++;
                            }  
                        frase3 = cad.trim ();
                        }	  		      		     			   		 		

                    if (line.startsWith("FondoR ")==true)
    	 		fondoR = Integer.parseInt (line.substring (26, line.length()-1));  		      		

                    if (line.startsWith("FondoG ")==true)
    	 		fondoG = Integer.parseInt (line.substring (26, line.length()-1));  	

                    if (line.startsWith("FondoB ")==true)
    	 		fondoB = Integer.parseInt (line.substring (26, line.length()-1));  	

                    if (line.startsWith("SeleccionR ")==true)
    	 		seleccionR = Integer.parseInt (line.substring (26, line.length()-1));		

                    if (line.startsWith("SeleccionG ")==true)
    	 		seleccionG = Integer.parseInt (line.substring (26, line.length()-1));	

                    if (line.startsWith("SeleccionB ")==true)
    	 		seleccionB = Integer.parseInt (line.substring (26, line.length()-1));	

                    if (line.startsWith("BotonR ")==true)
      	    			botonR = Integer.parseInt (line.substring (26, line.length()-1));       

                    if (line.startsWith("BotonG ")==true)
      	    			botonG = Integer.parseInt (line.substring (26, line.length()-1));	


                    if (line.startsWith("BotonB ")==true)
      	    			botonB = Integer.parseInt (line.substring (26, line.length()-1));		

                    if (line.startsWith("FonteR ")==true)
      	    			fonteR = Integer.parseInt (line.substring (26, line.length()-1));      

                    if (line.startsWith("FonteG ")==true)
    	 			fonteG = Integer.parseInt (line.substring (26, line.length()-1));	

                    if (line.startsWith("FonteB ")==true)
      	    			fonteB = Integer.parseInt (line.substring (26, line.length()-1));	



                    if (line.startsWith("NegritaAct ")==true)
                        {
                        if (line.charAt(26)=='0')
                            negrita = 0;
                        if (line.charAt(26)=='1')
                            negrita = 1;
                        }	

                    // Same digit rule as tamaFonteBoton: a digit 2 gives 14-point options.
                    if (line.startsWith("tamaAct ")==true)
    	 			tamaFonteAct = 10 + (2* Integer.parseInt (line.substring (26, 27)));		

                    if (line.startsWith("tamaMensaxe ")==true)
    	 			tamaFonteMen = 10 + (2* Integer.parseInt (line.substring (26, 27)));			  						

                    if (line.startsWith("MensaxeFelicitacion ")==true)
      	    			Ecorrecto = line.substring (26, line.length()-1);

                    if (line.startsWith("MensaxeTempo ")==true)
                        EtempoKO = line.substring (26, line.length()-1);

                    if (line.startsWith("MensaxeIntentos ")==true)
      	    			EintentosMen = line.substring (26, line.length()-1);

                    if (line.startsWith("MErro_1 ")==true)
      	    			Merro1 = line.substring (26, line.length()-1);

                    // CheckScorm resets ActScorm before testing, so a line with any character but
                    // '1' turns SCORM off.
                    if (line.startsWith("CheckScorm ")==true)
                        {
                        ActScorm = false;
                        if (line.charAt(26)=='1')
                            ActScorm = true;
                        }	

                    // A '1' makes init restore a completed lesson into the success state instead
                    // of restarting it.
                    if (line.startsWith("FacerSiFeita ")==true)
                        {
                        facerSiFeitaScorm = true;
                        if (line.charAt(26)=='1')
                            facerSiFeitaScorm = false;
                        }	

                    if (line.startsWith("SumaPun ")==true)
                        sumaScorm = Double.parseDouble(line.substring (26, line.length()-1));    

                    if (line.startsWith("QuitaPun ")==true)
                        quitaScorm = Double.parseDouble(line.substring (26, line.length()-1));   

                    if (line.startsWith("FacerSiErro ")==true)
                        {
                        facerSiErroScorm = true;
                        if (line.charAt(26)=='1')
                            facerSiErroScorm = false;
                        }	


                    if (line.startsWith("SCORMBen_ptos ")==true)
                        {
                        benPtosScorm = true;
                        if (line.charAt(26)=='1')
                            benPtosScorm = false;
                        }	

                    if (line.startsWith("SCORMB_puntuacion ")==true)
                        benPuntuaScorm = Double.parseDouble(line.substring (26, line.length()-1)); 

                    if (line.startsWith("SCORMMal_ptos ")==true)
                        {
                        malPtosScorm = true;
                        if (line.charAt(26)=='1')
                            malPtosScorm = false;
                        }	    


                    if (line.startsWith("URLFelicitacion ")==true)
      	    			urlFelicitacion = line.substring (26, line.length()-1);

                    if (line.startsWith("URLTempo ")==true)
      	    			urlTempo = line.substring (26, line.length()-1);





                    if (line.startsWith("URLErro ")==true)
      	    			urlErro = line.substring (26, line.length()-1);

                    if (line.startsWith("URLIntentos ")==true)
      	    			urlIntentos = line.substring (26, line.length()-1);

                    // Combo values pick the frame for lanzaURL: '1' and '2' give 1 and 2, anything
                    // else 0.
                    if (line.startsWith("ComboFelicitacion ")==true)
                        {
                        destinoFelicitacion = 0;
                        if (line.charAt(26)=='1')
                            destinoFelicitacion = 1;
                        if (line.charAt(26)=='2')
                            destinoFelicitacion = 2;				
                        }

                    if (line.startsWith("ComboTempo ")==true)
                        {
                        destinoTempo = 0;
                        if (line.charAt(26)=='1')
                            destinoTempo = 1;
                        if (line.charAt(26)=='2')
                            destinoTempo = 2;				
                        }				

                    if (line.startsWith("ComboErro ")==true)
                        {
                        destinoErro = 0;
                        if (line.charAt(26)=='1')
                            destinoErro = 1;
                        if (line.charAt(26)=='2')
                            destinoErro = 2;				
                        }

                    if (line.startsWith("ComboIntentos ")==true)
                        {
                        destinoIntentos = 0;
                        if (line.charAt(26)=='1')
                            destinoIntentos = 1;
                        if (line.charAt(26)=='2')
                            destinoIntentos = 2;				
                        }

                    // Etempo and Resumo keep the line's last character, unlike the other text
                    // values.
                    if (line.startsWith("Etempo ")==true)
                        Etempo = line.substring (26, line.length());

                    if (line.startsWith("Resumo ")==true)
                        Eresumo = line.substring (26, line.length());

                    if (line.startsWith("Eacertos ")==true)
      	    			Eacertos = line.substring (26, line.length()-1);                

                    if (line.startsWith("PTeclado ")==true)
                        {
                        if (line.charAt(26)=='1')
                            teclado = true;
                        if (line.charAt(26)=='0')
                            teclado = false;
                        }

                    if (line.startsWith("PanelIntentosRematar ")==true)
                        {
                        if (line.charAt(26)=='1')
                            rematarIntentos = 1;
                        if (line.charAt(26)=='0')
                            rematarIntentos = 0;
                        }


                    // TempoInicial sets all three clock fields to the same number of seconds.
                    if (line.startsWith("TempoInicial ")==true)
                        {
      	    			tempo = Integer.parseInt (line.substring (26, line.length()-1));
                        tempoInicial = tempo;
                        tempoXogo=tempo;
                        }

                    if (line.startsWith("TempoBonificacion ")==true)
      	    			bonificacion = Integer.parseInt (line.substring (26, line.length()-1));

                    // '1' shows the attempts panel; other characters leave modoIntentos as it was.
                    if (line.startsWith("PanelIntentos ")==true)
                        {
                        if (line.charAt(26)=='1')
                            modoIntentos = 1;
                        if (line.charAt(26)=='0')
                            modoIntentos = 0;
                        }

                    if (line.startsWith("PanelResumo ")==true)
                        {
                        if (line.charAt(26)=='1')
                            porResumo = true;
                        if (line.charAt(26)=='0')
                            porResumo = false;
                        }

                    if (line.startsWith("Eintentos ")==true)
                        Eintentos = line.substring (26, line.length()-1);

                    if (line.startsWith("PanelOpcionTempo ")==true)
                        {
                        if (line.charAt(26)=='0')
                            modoTempo = 0;
                        if (line.charAt(26)=='1')
                            modoTempo = 1;
                        if (line.charAt(26)=='2')
                            modoTempo = 2;				
                        }

                    if (line.startsWith("Completa1Metodo ")==true)
                        {
                        if (line.charAt(26)=='0')
                            ModoSolucion = 0;
                        if (line.charAt(26)=='1')
                            ModoSolucion = 1;
                        }

                    if (line.startsWith("PanelTempo ")==true)
                        {
                        if (line.charAt(26)=='1')
                            controloTempo = true;
                        if (line.charAt(26)=='0')
                            controloTempo = false;
                        }			

                    // Attempts allowed before the activity ends when rematarIntentos is 1.
                    if (line.startsWith("maxIntentos ")==true)
      	    			maxIntentos = Integer.parseInt (line.substring (26, line.length()-1));

                    // PantaX and PantaY must come from this file, before init sizes the applet and
                    // creates the off-screen image.
                    if (line.startsWith("PantaX ")==true)
      	    			anchoPantalla = Integer.parseInt (line.substring (26, line.length()-1));

                    if (line.startsWith("PantaY ")==true)
      	    			altoPantalla = Integer.parseInt (line.substring (26, line.length()-1));


                    // Audio names are trimmed, so a value of only spaces becomes empty and
                    // lanzaSon skips it.
                    if (line.startsWith("limpaFelAudio ")==true)
                        felicitacionAudio = line.substring (26, line.length()-1).trim();

                    if (line.startsWith("limpaTemAudio ")==true)
                        tempoAudio = line.substring (26, line.length()-1).trim();

                    if (line.startsWith("limpaIntAudio ")==true)
                        intentosAudio = line.substring (26, line.length()-1).trim();

                    if (line.startsWith("limpaErrAudio ")==true)
                        erroAudio = line.substring (26, line.length()-1).trim();
                    
                    if (line.startsWith("EComenzar ")==true)
                        {
                        if (line.charAt(26)=='1')
                            botonComenzar = 1;
                        if (line.charAt(26)=='0')
                            botonComenzar = 0;
                        };

                    if (line.startsWith("EtiquetaComenzar ")==true)
                        {
                        etiquetaComenzar = line.substring (26, line.length()-1);
                        };                    


 

                }
            } 
      catch (IOException e)
    		{ System.out.print(e + "Erro en carga de parmetros"); } 	      

	// Colours are built after the loop, each from the last values read for its three components.
	colorFondo = new Color(fondoR, fondoG, fondoB);
	colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
	colorBoton = new Color(botonR, botonG, botonB);
	colorFonte = new Color(fonteR, fonteG, fonteB);
        
        
        // Without a clock, or with a clock and no start button, play begins at once; only a timed
        // activity with EComenzar set to '1' waits behind the overlay with modoXogo still 500.
        if (controloTempo) {
            if (botonComenzar==0){
                  ponInicio = 1;
                  modoXogo = 0;
                  }    
            else ponInicio= 0;        
            }
      else {
           ponInicio = 1;
           modoXogo = 0;
           }         
        
	}

 	/**
 	 * Draws links first and boxes over them, so each box covers the inner half of its link's end
 	 * dots; then the line for a pending link and, in manual mode, the "?" button.
 	 */
 	public void pintaTableiro(Graphics og)
{
	pintaAsociacions (og);
	for (int f=0;f<5;f++)
		for (int c=0;c<10;c++)
			if (posicionsX[f][c]>-1)			
				{
				
				og.setColor (colorBoton);
				// Each box is anchoOpcions + 10 wide and tamaFonteAct + 5 tall, a colorBoton rim
				// around a colorSeleccion face inset by 2 pixels, with the text baseline
				// tamaFonteAct + 2 below its top.
				og.fillRect (posicionsX[f][c], posicionsY[f][c], anchoOpcions+10, tamaFonteAct+5);
				og.setColor (colorSeleccion);
				og.fillRect (posicionsX[f][c]+2, posicionsY[f][c]+2, anchoOpcions+10-4, tamaFonteAct+5-4);				
				og.setColor (colorFonte);				
				og.drawRect (posicionsX[f][c], posicionsY[f][c], anchoOpcions+10, tamaFonteAct+5);
				if(f==0){
					og.setFont (fonteActividade);					
					og.drawString (ColA[c], posicionsX[f][c]+4, posicionsY[f][c]+tamaFonteAct+2);
					}
				
				if(f==1){
					og.setFont (fonteActividade);					
					og.drawString (ColB[c], posicionsX[f][c]+4, posicionsY[f][c]+tamaFonteAct+2);
					}
				
				if(f==2){
					og.setFont (fonteActividade);
					og.drawString (ColC[c], posicionsX[f][c]+4, posicionsY[f][c]+tamaFonteAct+2);
					}
				
				if(f==3){
					og.setFont (fonteActividade);
					og.drawString (ColD[c], posicionsX[f][c]+4, posicionsY[f][c]+tamaFonteAct+2);
					}		
				
				if(f==4){
					og.setFont (fonteActividade);
					og.drawString (ColE[c], posicionsX[f][c]+4, posicionsY[f][c]+tamaFonteAct+2);
					}						
				}
			
	// A dot on the right edge of the picked box and a double line, one pixel apart in two colours,
	// to the pointer; the line starts at the right edge even when the target lies to the left.
	if (agarra==true){		
			og.setColor (colorSeleccion);
			og.fillOval (posicionsX[ColSel][FilSel]+anchoOpcions+10-4, posicionsY[ColSel][FilSel]+tamaFonteAct/2, 8, 8);
			og.setColor (colorFonte);			
			og.drawOval (posicionsX[ColSel][FilSel]+anchoOpcions+10-4, posicionsY[ColSel][FilSel]+tamaFonteAct/2, 8, 8);			
			og.setColor (colorFondo);			
			og.drawOval (posicionsX[ColSel][FilSel]+anchoOpcions+10-4, posicionsY[ColSel][FilSel]+tamaFonteAct/2, 3, 3);	
			og.setColor (colorSeleccion);						
			og.drawLine (posicionsX[ColSel][FilSel]+anchoOpcions+10, posicionsY[ColSel][FilSel]+tamaFonteAct/2+4, PosX, PosY);
			og.setColor (colorFonte);						
			og.drawLine (posicionsX[ColSel][FilSel]+anchoOpcions+10+1, posicionsY[ColSel][FilSel]+tamaFonteAct/2+1+4, PosX+1, PosY+1);			
		}	
	// pintaBoton reads profundidade, which pintaTempo and pintaIntentos set later in paintFrame,
	// so the button uses the offsets left by the previous frame.
	if (automatico==false)
		pintaBoton (og);		
        }

 	/**
 	 * Draws each used slot as a line from the right edge of its left box to the left edge of its
 	 * right box, with an 8-pixel dot centred on each edge, tamaFonteAct/2 + 4 pixels below the box
 	 * tops.
 	 */
 	public void pintaAsociacions(Graphics og)
{
	for (int c=0;c<50;c++)
		{
			if (asociaA[0][c]>-1)
				{			
				og.setColor (colorBoton);
				og.fillOval (posicionsX[asociaA[0][c]][asociaA[1][c]]+anchoOpcions+10-4, posicionsY[asociaA[0][c]][asociaA[1][c]]+tamaFonteAct/2, 8, 8);				
				og.setColor (colorFonte);
				og.drawOval (posicionsX[asociaA[0][c]][asociaA[1][c]]+anchoOpcions+10-4, posicionsY[asociaA[0][c]][asociaA[1][c]]+tamaFonteAct/2, 8, 8);				
				og.setColor (colorBoton);
				og.fillOval (posicionsX[asociaB[0][c]][asociaB[1][c]]-4, posicionsY[asociaB[0][c]][asociaB[1][c]]+tamaFonteAct/2, 8, 8);				
				og.setColor (colorFonte);   
				og.drawOval (posicionsX[asociaB[0][c]][asociaB[1][c]]-4, posicionsY[asociaB[0][c]][asociaB[1][c]]+tamaFonteAct/2, 8, 8);				
				og.setColor (colorBoton);					
				og.drawLine (posicionsX[asociaA[0][c]][asociaA[1][c]]+anchoOpcions+10, posicionsY[asociaA[0][c]][asociaA[1][c]]+tamaFonteAct/2+4, posicionsX[asociaB[0][c]][asociaB[1][c]], posicionsY[asociaB[0][c]][asociaB[1][c]]+tamaFonteAct/2+4);
				}
		}
}

 	/**
 	 * Decides whether the links match the answer: the number of links must equal the number of
 	 * non-blank answer pairs, and each answer pair must be found among the links by the texts at
 	 * both ends.
 	 */
 	public void estaCompleto ()
{

    Boolean completo;
    int p1=0;
    int p2=0;
    for (int m=0;m<50;m++)
        if (asociaA[0][m]>-1)
            {
            p1++;
            }
                    
    
    for (int m=0;m<50;m++)
        if (correcto[0][m].trim().length()>0)
            {
            p2++;
            }
  // Example: three answer pairs and three links with one wrong pass this count test, but the
  // search below does not find that pair, so completo ends false.
  if (p1==p2) completo = true;
    else
        completo = false;

    for (int i = 0; i < 50; i++)
        if (correcto[0][i].trim().length()>0)
            { 
            Boolean atopada=false;         
         
            for (int u=0;u<50;u++) 
                {
                if (asociaA[0][u]>-1) {                
                        // The left column of the link picks which two columns the texts are read
                        // from; matching is by text, so a text that appears in several boxes
                        // matches any of them.
                        if ((asociaA[0][u]==0)&&(correcto[0][i].equals(ColA[asociaA[1][u]]))&&(correcto[1][i].equals(ColB[asociaB[1][u]])))
                            atopada=true;

                        if ((asociaA[0][u]==1)&&(correcto[0][i].equals(ColB[asociaA[1][u]]))&&(correcto[1][i].equals(ColC[asociaB[1][u]])))
                            atopada=true;

                        if ((asociaA[0][u]==2)&&(correcto[0][i].equals(ColC[asociaA[1][u]]))&&(correcto[1][i].equals(ColD[asociaB[1][u]])))
                            atopada=true;    

                        if ((asociaA[0][u]==3)&&(correcto[0][i].equals(ColD[asociaA[1][u]]))&&(correcto[1][i].equals(ColE[asociaB[1][u]])))
                            atopada=true;

                        if ((asociaA[0][u]==4)&&(correcto[0][i].equals(ColD[asociaA[1][u]]))&&(correcto[1][i].equals(ColE[asociaB[1][u]])))
                            atopada=true;                                    
                        }
                }
        if (atopada==false)
            completo = false;
        }

    // In automatic mode the score was already raised per link, so only manual mode adds sumaScorm
    // here; both modes then show the success message for esperaMensaxe frames.
    if (completo)
        {
        if (automatico==false){
	               puntuacionTotal = puntuacionTotal + sumaScorm;
        }
	 retardo = esperaMensaxe;
	 modoXogo = 2;
	 }
   else {    
     // In automatic mode every stored link is already correct, so an incomplete board means play
     // simply goes on; manual mode counts a failed check as a wrong attempt.
     if (automatico==false){   
         retardo = esperaMensaxe;
         intentos++;
         modoXogo = 1;
         
         puntuacionTotal = puntuacionTotal - quitaScorm;
         
         }  
        }
}


         
	/**
	 * Clearing animator makes run leave its loop at its next check; paintFrame clears it the same
	 * way to freeze the last frame of an ending.
	 */
	public void stop () 
	{
		animator = null;
	}

  	/**
  	 * Creates a new thread on each call; a thread left from an earlier start ends because it no
  	 * longer equals animator.
  	 */
  	public void start () 
	{
		animator = new Thread (this, "Ardora");
		animator.start ();
	}   
		
	/**
	 * Keeps a fixed schedule: inicioFrame advances by delay each frame and the sleep covers only
	 * the time left, so a slow frame is followed by a shorter sleep, down to zero. Example: with
	 * delay 100, a frame done after 30 ms sleeps 70.
	 */
	public void run () 
	{
		long inicioFrame = System.currentTimeMillis ();
		while (Thread.currentThread () == animator) 
			{
			repaint ();
			try 
				{
				inicioFrame += delay;
				Thread.sleep (Math.max (0, inicioFrame - System.currentTimeMillis ()));
				} 
		catch (InterruptedException e) 
			{
			// An interrupt ends the loop.
			break;
			}		
		frame++;
		} 
	}



  	/**
  	 * Redraws the whole frame into offImage, clearing it to colorFondo first, then copies it to
  	 * the screen in one drawImage, so the screen gets each frame complete.
  	 */
  	public void update (Graphics g) 
	{
		offGraphics = offImage.getGraphics();
		offGraphics.setColor (colorFondo);
		offGraphics.fillRect (0, 0, anchoPantalla, altoPantalla);
		paintFrame (offGraphics);
		g.drawImage (offImage, 0, 0, null);
	}
       
        
	/**
	 * Routes system paints through the same buffered path, which also runs paintFrame and so can
	 * advance message countdowns.
	 */
	public void paint (Graphics g) 
	{
		update (g);	
	}

	/**
	 * Draws cad in a framed box whose top is 50 pixels above the board's vertical centre; short
	 * text goes on one centred line, longer text is word-wrapped at anchoPantalla - 70 pixels.
	 */
	public void pintaMensaxe(Graphics og, String cad, Color cor)
	{   
		og.setFont (new Font(nomeFonte, Font.PLAIN, tamaFonteMen));	
		String palabra = "";
		String linha = "";
		int xmin = 1000;
		int yTexto = altoPantalla/2-50;
		int baseCaixa = 0;
		int AnchoMaximo = 0;
		// Code of the space character that separates words.
		int espazo = 32;
		// Example: anchoPantalla 700 keeps text under 650 pixels on one line; the box is the text
		// width + 20 wide and tamaFonteMen + 20 tall, with a colorFondo face inset by 5.
		if (og.getFontMetrics().stringWidth (cad)<(anchoPantalla-50))
			{
		        og.setColor (cor);				
			og.fillRect (anchoPantalla/2-og.getFontMetrics().stringWidth (cad)/2-10, altoPantalla/2-50, og.getFontMetrics().stringWidth (cad)+20, tamaFonteMen+20);
			og.setColor (colorFonte);							
			og.drawRect (anchoPantalla/2-og.getFontMetrics().stringWidth (cad)/2-10, altoPantalla/2-50, og.getFontMetrics().stringWidth (cad)+20, tamaFonteMen+20);
			og.setColor (colorFondo);										
			og.fillRect (anchoPantalla/2-og.getFontMetrics().stringWidth (cad)/2-5, altoPantalla/2-50+5, og.getFontMetrics().stringWidth (cad)+10, tamaFonteMen+10);
			og.setColor (colorFonte);										
			og.drawRect (anchoPantalla/2-og.getFontMetrics().stringWidth (cad)/2-5, altoPantalla/2-50+5, og.getFontMetrics().stringWidth (cad)+10, tamaFonteMen+10);
			og.drawString (cad, anchoPantalla/2-og.getFontMetrics().stringWidth (cad)/2+3, altoPantalla/2-50+tamaFonteMen+10);	
			}
                else{
			// The measuring loop records xmin, the leftmost line start, and AnchoMaximo, the
			// widest line plus 20, from the pending line whenever a word would overflow it; the
			// drawing loop after it writes lines at xmin + 10, one every tamaFonteMen + 10 pixels.
			int Posicion = 0;
			while (Posicion<cad.length())
				{
				palabra = "";
		        	og.setColor (colorFonte);									
				while ((Posicion<cad.length())&&(cad.charAt(Posicion)!=espazo))
					{
					palabra = palabra + cad.charAt (Posicion);
					Posicion++;
					}
				if ((og.getFontMetrics().stringWidth(linha)+og.getFontMetrics().stringWidth(" ")+og.getFontMetrics().stringWidth(palabra))>(anchoPantalla-70))
					{
					if ((anchoPantalla/2-og.getFontMetrics().stringWidth (linha)/2-10)<xmin)
						xmin = anchoPantalla/2-og.getFontMetrics().stringWidth (linha)/2-10;
		
					if (og.getFontMetrics().stringWidth (linha)+20>AnchoMaximo)
						AnchoMaximo = og.getFontMetrics().stringWidth (linha)+20;
					}
				else
		
					linha = linha + " " + palabra;
				// Skips the space that ended the word; consecutive spaces give empty words.
				Posicion++;
				}
			linha = "";
			Posicion = 0;
		        og.setColor (colorFonte);									
			while (Posicion<cad.length())
				{
				palabra = "";
				while ((Posicion<cad.length())&&(cad.charAt(Posicion)!=espazo))
					{
					palabra = palabra + cad.charAt (Posicion);
					Posicion++;
					}
				if ((og.getFontMetrics().stringWidth(linha)+og.getFontMetrics().stringWidth(" ")+og.getFontMetrics().stringWidth(palabra))>(anchoPantalla-70))			
					{
					yTexto = yTexto + tamaFonteMen + 10;			
					og.setColor (colorFondo);										
					og.setColor (colorFonte);									         
					og.drawString (linha, xmin + 10, yTexto);
					// The word that did not fit starts the next line.
					linha = palabra;
					}
				else
					linha = linha + " " + palabra;
				Posicion++;
				}

		
			yTexto = yTexto + tamaFonteMen + 10;
			
		    og.drawString (linha, xmin + 10, yTexto);
			baseCaixa = (yTexto + 10);
			og.setColor (colorFondo);										
			// This fill blanks the box area, covering what the first round drew inside it, so the
			// second round writes onto plain background.
			og.fillRect (xmin, altoPantalla/2-50, AnchoMaximo, baseCaixa - (altoPantalla/2-50));	//recorta caixa

		
			// Prepara a segunda pasada (coas cores correctas)		

			xmin = 1000;
			yTexto = altoPantalla/2-50;
			baseCaixa = 0;
			AnchoMaximo = 0;
			espazo = 32;

			palabra = "";
			linha = "";
			Posicion = 0;
		        og.setColor (colorFonte);									
			while (Posicion<cad.length())
				{
				palabra = "";
				while ((Posicion<cad.length())&&(cad.charAt(Posicion)!=espazo))
					{
					palabra = palabra + cad.charAt (Posicion);
					Posicion++;
					}
				if ((og.getFontMetrics().stringWidth(linha)+og.getFontMetrics().stringWidth(" ")+og.getFontMetrics().stringWidth(palabra))>(anchoPantalla-70))
					{
					if ((anchoPantalla/2-og.getFontMetrics().stringWidth (linha)/2-10)<xmin)
						xmin = anchoPantalla/2-og.getFontMetrics().stringWidth (linha)/2-10;
			
					if (og.getFontMetrics().stringWidth (linha)+20>AnchoMaximo)
						AnchoMaximo = og.getFontMetrics().stringWidth (linha)+20;
					}
				else
			
					linha = linha + " " + palabra;
				Posicion++;
				}
			linha = "";
			Posicion = 0;
		        og.setColor (colorFonte);									
			while (Posicion<cad.length())
				{
				palabra = "";
				while ((Posicion<cad.length())&&(cad.charAt(Posicion)!=espazo))
					{
					palabra = palabra + cad.charAt (Posicion);
					Posicion++;
					}
				if ((og.getFontMetrics().stringWidth(linha)+og.getFontMetrics().stringWidth(" ")+og.getFontMetrics().stringWidth(palabra))>(anchoPantalla-70))			
					{
					yTexto = yTexto + tamaFonteMen + 10;			
					og.setColor (colorFondo);										
					og.setColor (colorFonte);									
					og.drawString (linha, xmin + 10, yTexto); 
					linha = palabra;
					}
				else
				linha = linha + " " + palabra;
				Posicion++;
				}

				yTexto = yTexto + tamaFonteMen + 10;
				
				og.drawString (linha, xmin + 10, yTexto);
				baseCaixa = (yTexto + 10);
				// A light grey shadow offset by 2 pixels along the bottom and right, then a
				// 5-pixel frame in cor and two outlines.
				og.setColor (Color.LIGHT_GRAY);										//terceiro, com sombra

				og.fillRect (xmin+2, baseCaixa - 5+2, AnchoMaximo, 5);	
				og.fillRect (xmin+AnchoMaximo-5+2, altoPantalla/2-50+2, 5, baseCaixa - (altoPantalla/2-50));
				og.setColor (cor);

				og.fillRect (xmin, altoPantalla/2-50, AnchoMaximo, 5);	
				og.fillRect (xmin, altoPantalla/2-50, 5, baseCaixa - (altoPantalla/2-50));
				og.fillRect (xmin, baseCaixa-5, AnchoMaximo, 5);
				og.fillRect (xmin+AnchoMaximo-5, altoPantalla/2-50, 5, baseCaixa - (altoPantalla/2-50));
				og.setColor (colorFonte);										//quinto, caixa central	
				og.drawRect (xmin, altoPantalla/2-50, AnchoMaximo, baseCaixa - (altoPantalla/2-50));
				og.drawRect (xmin+5, altoPantalla/2-50+5, AnchoMaximo-10, baseCaixa - (altoPantalla/2-50)-10);
				
			}
    	}   
    
    
    

	/**
	 * Looks nome up as a resource through the class loader and plays it; an empty name plays
	 * nothing.
	 */
	public void lanzaSon (String nome)
	{
	if (nome.length ()>0)
		getAudioClip (this.getClass ().getClassLoader ().getResource (nome), nome).play ();
	}	
	
	/**
	 * destino picks the target frame: 0 is _blank, 1 is _self and 2 is _parent; other values open
	 * nothing. An empty url does nothing.
	 */
	public void lanzaURL (String url, int destino)
	{
	URL u = null;
	AppletContext appCon = getAppletContext ();
	if (url.length ()>0){
	// A url starting with jsA or jsR, in any case, calls avanza() or recarga() in the page
	// instead of opening a URL.
	if ((url.regionMatches(true, 0, "jsA", 0, 3))||(url.regionMatches(true, 0, "jsR", 0, 3)))
		{
		JSObject win = JSObject.getWindow(this);
		JSObject doc = (JSObject)win.getMember ("document");
		JSObject loc = (JSObject)doc.getMember ("location");
		if (url.regionMatches(true, 0, "jsA", 0, 3))
			win.eval ("avanza()"); 				
		if (url.regionMatches(true, 0, "jsR", 0, 3))
			win.eval ("recarga()"); 		
		} else
	try
	{
	// Names without an http or https prefix are resolved against the applet's code base, so
	// fin.html becomes the code base URL followed by fin.html.
	if (!url.startsWith("http://") && !url.startsWith("https://"))
		u = new URL(getCodeBase() + url);
	else 
		u = new URL(url);
	}
	catch (MalformedURLException e)
		{ showStatus("URL error: " + url); }
	// A malformed URL leaves u null, so only the status message appears.
	if (u != null) 
		{
		if (destino == 0)
			appCon.showDocument (u, "_blank");
		if (destino == 1)
			appCon.showDocument (u, "_self");
		if (destino == 2)
			appCon.showDocument (u, "_parent");
		}
	}

	}


 	/**
 	 * Covers the board with a summary: the Eresumo title, the attempt count and the elapsed time.
 	 * tempoInicio must already hold elapsed milliseconds, which paintFrame sets just before the
 	 * call; 12345 ms shows as 12.345 seg., since the double is printed as is.
 	 */
 	public void pintaResumen(Graphics og)
	{
	og.setColor (colorFondo);
	og.fillRect (0, 0, anchoPantalla, altoPantalla);	
	Font titulo = new Font (nomeFonte, Font.PLAIN, 24);
	Font corpo = new Font (nomeFonte, Font.PLAIN, 16);
	og.setColor (colorFonte);
	og.setFont (titulo);
	og.setColor (colorSeleccion);
	og.drawString (Eresumo, 20, 30);
	og.setFont (corpo);
	og.setColor (colorFonte);
	og.drawString (Eintentos + ": " + String.valueOf(intentos), 20, 50); 
	og.drawString (Etempo+ " " + String.valueOf(tempoInicio/1000) + " seg.", 20, 70);
	}

 	/**
 	 * Per-frame driver: draws the board and the start overlay if still shown, sends the SCORM
 	 * score, tells the page of state changes, then runs the branch for the current modoXogo, which
 	 * may change the state, open URLs or stop the animation.
 	 */
 	public void paintFrame(Graphics og) 
	{
		
                pintaTableiro (og); 

    		if (ponInicio==0)
        		{
        		// Alpha 175 and 235 let the board show faintly behind the overlay while it waits
        		// for the first press.
        		og.setColor (new Color (colorSeleccion.getRed (), colorSeleccion.getGreen (), colorSeleccion.getBlue (), 175));
        		og.fill3DRect (0, 0, anchoPantalla, altoPantalla, true);
            		og.setColor (new Color (colorBoton.getRed (), colorBoton.getGreen (), colorBoton.getBlue (), 235));
            		og.fill3DRect (10, 10 , anchoPantalla-20, altoPantalla-20, true);
            		og.setColor (colorFonte);
            		og.setFont (new Font ("Arial", Font.PLAIN, tamaFonteAct+2));
            		og.drawString (etiquetaComenzar, anchoPantalla/2-(og.getFontMetrics ().stringWidth (etiquetaComenzar)/2), altoPantalla/2);            
        		}        
                
	if (ActScorm==true){
       		JSObject win = JSObject.getWindow (this);
                 // Sent every frame while ActScorm is on; scores of -1 or lower are held back.
                 if (puntuacionTotal>-1){
                     fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                     win.eval ("doLMSSetValue("+fun+")");
                     }     
           }        
        
        // Called before the state branch, so a change made in this frame's branch is reported only
        // when a later frame is painted.
        if (modoXogo!=modoXogoAntiguo)
		{
		actualizaInformacion ();
        	}

	if (modoXogo==0)
		{
                if (controloTempo)
                    {
                    // Drawn before tempo is recomputed below, so the arc shows the value from the
                    // previous frame.
                    pintaTempo (offGraphics);
                    int tempAct = dameSegundos ();
                    // Midnight wrap: a reading more than 12 hours before the start is taken as the
                    // next day. Example: start 86390 and now 5 give 86405, so 15 seconds have
                    // passed.
                    if (tempAct<horaInicio-43200) tempAct = tempAct+86400;
                    // Example: tempoXogo 60, start 1000 and now 1020 leave 40 seconds; a
                    // bonificacion of 5 would raise horaInicio to 1005 and leave 45.
                    tempo = (tempoXogo-(tempAct-horaInicio)); 
                    if (tempo<=0)
                        {
                        if (modoTempo==0)
                            {
                            retardo = esperaMensaxe;
                            modoXogo= 3;
                            }		
                        if (modoTempo==1)
                            {
                            retardo = esperaMensaxe;
                            modoXogo = 4;
                            }	
                        // State 5 gets double time: half for the message, half for the solution.
                        if (modoTempo==2)
                            {
                            retardo = esperaMensaxe*2;
                            modoXogo= 5;
                            }																	
                         }	
                    }			
		// Side panels are drawn only in play; in other states they are not redrawn.
		pintaIntentos (og);
                }
		else if (modoXogo==1)
			{
			// Example: maxIntentos 3 lets the third wrong attempt return to play and ends the
			// activity on the fourth, since intentos must exceed the limit.
			if (rematarIntentos==1)
				{
				if (intentos>maxIntentos)
					{
                                if (ActScorm)
					{ 	
					JSObject win = JSObject.getWindow (this); 
                                        if (!malPtosScorm)
                                           puntuacionTotal=0;                                                     
                                        fun = "\"cmi.core.lesson_status\", \"failed\"";
				        win.eval ("doLMSSetValue("+fun+")");
                                        if (puntuacionTotal>-1){
                                            fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                                            win.eval ("doLMSSetValue("+fun+")"); 
                                            }       
                                        fun = "\"cmi.core.lesson_location\", \"attempted\"";
				        win.eval ("doLMSSetValue("+fun+")"); 
					// Clearing ActScorm keeps this report and the per-frame score push from
					// running again.
					ActScorm = false;
					}					
					    
		// retardo still at its start value marks the first frame of this state, so the sound plays
		// once.
		if (retardo==esperaMensaxe){
						lanzaSon (intentosAudio);				
						}						
		// With an empty message the countdown is skipped and the ending acts on this same frame.
		if (EintentosMen.length ()>0)
				{
				pintaMensaxe (og, EintentosMen, colorSeleccion);
				retardo = retardo - 1;
				}
			else
				retardo = 0;
			if (retardo==0)
			{
			lanzaURL (urlIntentos, destinoIntentos);
			// State 19 has no branch, so only the board is painted from here on; pulsaRato ignores
			// presses outside play.
			animator = null;
			modoXogo = 19;
			}
		}
	else
			{
		if (retardo==esperaMensaxe){
						lanzaSon (erroAudio);				
						}						
			if (Merro1.length ()>0)
				{
				pintaMensaxe (og, Merro1, colorSeleccion);
				retardo = retardo - 1;
				}
			else
				retardo = 0;
			if (retardo==0)
				{
				lanzaURL (urlErro, destinoErro);
				// Back to play: in automatic mode the wrong link was already removed, in manual
				// mode the links stay for correction.
				modoXogo = 0;
				}
	
				}
 
			}
		else
			{
			// rematarIntentos 0: every error returns to play after the message.
			if (retardo==esperaMensaxe){
						lanzaSon (erroAudio);				
						}						
			if (Merro1.length ()>0)
				{
				pintaMensaxe (og, Merro1, colorSeleccion);
				retardo = retardo - 1;
				}
			else
				retardo = 0;
			if (retardo==0)
				{
				lanzaURL (urlErro, destinoErro);
				modoXogo = 0;
				}
			}
			}
	
	else if (modoXogo==2) // Fin Correcto
		{
                // With benPtosScorm false the score becomes benPuntuaScorm before completed is
                // recorded.
                if (ActScorm)
			{ 	
			JSObject win = JSObject.getWindow (this); 
                                        if (!benPtosScorm)
                                           puntuacionTotal=benPuntuaScorm;                                               
                                        fun = "\"cmi.core.lesson_status\", \"completed\"";
				        win.eval ("doLMSSetValue("+fun+")");
                                        if (puntuacionTotal>-1)
                                           {
                                            fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                                            win.eval ("doLMSSetValue("+fun+")");
                                            }                                         
					ActScorm = false;
			}	

		if (retardo==esperaMensaxe)
			lanzaSon (felicitacionAudio);				

		if (Ecorrecto.length ()>0)
			{
			pintaMensaxe (offGraphics, Ecorrecto, colorBoton);
			retardo = retardo - 1;
			}
		else if (retardo>0)
			retardo = 0;
		if (retardo==0)
			{
			lanzaURL (urlFelicitacion, destinoFelicitacion);
			if (porResumo)
				{
				// Turns the stored start time into elapsed milliseconds for pintaResumen.
				tempoInicio = (System.currentTimeMillis () - tempoInicio);
				pintaResumen (og);				
				}
			animator = null;
			// Once the ending has run, retardo is -1 and neither branch above brings it back to 0
			// (a message keeps lowering it, an empty one leaves it), so later repaints do not open
			// the URL or the summary again.
			retardo = -1;
			}
		}
	else if (modoXogo==3)
		{
                // The attempt is recorded as failed with location time, which init reads back on a
                // later load.
                if (ActScorm)
					{ 	
					JSObject win = JSObject.getWindow (this); 
                                        if (!malPtosScorm)
                                           puntuacionTotal=0;                                    
                                        fun = "\"cmi.core.lesson_status\", \"failed\"";
				        win.eval ("doLMSSetValue("+fun+")");
                                        if (puntuacionTotal>-1){
                                           fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                                           win.eval ("doLMSSetValue("+fun+")");
                                           }
                                        fun = "\"cmi.core.lesson_location\", \"time\"";
				        win.eval ("doLMSSetValue("+fun+")");     
					ActScorm = false;
					}		
		if (retardo==esperaMensaxe)
			lanzaSon (tempoAudio);				


		if (EtempoKO.length ()>0)
			{
			pintaMensaxe (offGraphics, EtempoKO, colorSeleccion);
			retardo = retardo - 1;
			}
		else
			retardo = 0;
		if (retardo==0)
			{
			lanzaURL (urlTempo, destinoTempo);
			modoXogo = 19;
			animator = null;
			}
		}
	else if (modoXogo==4)
		{
		// State 4 sends no LMS report, since the activity goes on afterwards.
		if (retardo==esperaMensaxe)
			lanzaSon (tempoAudio);				


		if (EtempoKO.length ()>0)
			{
			pintaMensaxe (offGraphics, EtempoKO, colorSeleccion);
			retardo = retardo - 1;
			}
		else
			retardo = 0;
		if (retardo==0)
			{
			lanzaURL (urlTempo, destinoTempo);
			modoXogo = 0;
			// Restarts the clock and keeps the links made so far; the remaining time is recomputed
			// from tempoXogo on the next playing frame.
			tempo = tempoInicial;
			horaInicio = dameSegundos ();
			}

		}
	else if (modoXogo==5)
		{
                // Same failed report as state 3, with location time.
                if (ActScorm)
					{ 	
					JSObject win = JSObject.getWindow (this); 
                                        if (!malPtosScorm)
                                           puntuacionTotal=0;                                    
                                           fun = "\"cmi.core.lesson_status\", \"failed\"";
				        win.eval ("doLMSSetValue("+fun+")");
                                        if (puntuacionTotal>-1){
                                           fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                                           win.eval ("doLMSSetValue("+fun+")");
                                           }    
					   fun = "\"cmi.core.lesson_location\", \"time\"";
				           win.eval ("doLMSSetValue("+fun+")");                                        
					ActScorm = false;
					}			
		if (retardo==esperaMensaxe*2)
			lanzaSon (tempoAudio);				

		// Example with esperaMensaxe 30: retardo 60 down to 31 shows the message, then 30 down to
		// 1 shows the solution, and the frame that reaches 0 opens the URL and stops the
		// animation.
		if (retardo>esperaMensaxe)
			{
			if (EtempoKO.length ()>0)
				{
				pintaMensaxe (offGraphics, EtempoKO, colorSeleccion);
				retardo = retardo - 1;
				}
			else
				retardo = 0;
				}
			else
			{
			if (retardo>0)	
				retardo = retardo - 1;
			// pintaSolucion replaces the player's links with the answer each frame; state 9 has no
			// branch, so the board keeps showing those links afterwards.
			pintaSolucion (og);
			if (retardo==0)
				{
				lanzaURL (urlTempo, destinoTempo);
				modoXogo = 9;
				animator = null;
				}
			}
		}
	else if (modoXogo==6)
		{

			}

	}

	
	/**
	 * Rebuilds the link slots from the answer pairs: for each pair and each neighbouring column
	 * pair A-B, B-C, C-D and D-E, every box whose text equals the left text is linked to every box
	 * in the next column whose text equals the right text. It then draws the board again on top of
	 * the one paintFrame drew.
	 */
	public void pintaSolucion(Graphics og)
	{
	int libre = 0;
	for (int k=0;k<50;k++)
		{
		asociaA[0][k] = -1;
		asociaA[1][k] = -1;		
		asociaB[0][k] = -1;
		asociaB[1][k] = -1;			
		}		
	for (int i = 0; i < 50; i++)
		if (correcto[0][i].trim().length()>0)
			{ 
			for (int a=0;a<10;a++)
				{
				if (ColA[a].equals(correcto[0][i]))		
					for (int b=0;b<10;b++)
						{
						if (ColB[b].equals(correcto[1][i]))					
							{
							asociaA[0][libre] = 0;
							asociaA[1][libre] = a;
							asociaB[0][libre] = 1;	
							asociaB[1][libre] = b;
							// Repeated texts produce one link per combination, each taking its own
							// slot.
							libre++;								
							}
						}
				

						}
			for (int a=0;a<10;a++)
				{
				if (ColB[a].equals(correcto[0][i]))		
					for (int b=0;b<10;b++)
						{
						if (ColC[b].equals(correcto[1][i]))					
							{
							asociaA[0][libre] = 1;
							asociaA[1][libre] = a;
							asociaB[0][libre] = 2;	
							asociaB[1][libre] = b;
							libre++;								
							}
						}
				

						}						

			for (int a=0;a<10;a++)
				{
				if (ColC[a].equals(correcto[0][i]))		
					for (int b=0;b<10;b++)
						{
						if (ColD[b].equals(correcto[1][i]))					
							{
							asociaA[0][libre] = 2;
							asociaA[1][libre] = a;
							asociaB[0][libre] = 3;	
							asociaB[1][libre] = b;
							libre++;								
							}
						}
				

						}

			for (int a=0;a<10;a++)
				{
				if (ColD[a].equals(correcto[0][i]))		
					for (int b=0;b<10;b++)
						{
						if (ColE[b].equals(correcto[1][i]))					
							{
							asociaA[0][libre] = 3;
							asociaA[1][libre] = a;
							asociaB[0][libre] = 4;	
							asociaB[1][libre] = b;
							libre++;								
							}
						}
				

						}																															
			}
		pintaTableiro (og);
		}	



  	/**
  	 * Acts only during play: while a link is pending it moves the line's end to the pointer,
  	 * otherwise it shows the hand cursor over any box, and in manual mode it also flags the "?"
  	 * button.
  	 */
  	private void moveRato(MouseEvent Event) 
	{
	int x = Event.getX();
	int y = Event.getY();	
	// Reset first, so that leaving a box or the button restores the arrow.
	setCursor(c_punta);	
	encimaBotonSeg = false;	
	encimaBoton = 0;


if  (modoXogo==0)
	{
	if (agarra==true)
		{		
		PosX = x;
		PosY = y;		
		}		
	else
		{
		for (int f=0;f<5;f++)
			for (int c=0;c<10;c++)
				if (posicionsX[f][c]>-1)
					{
					if ((x>posicionsX[f][c])&&(x<posicionsX[f][c]+anchoOpcions+10)&&(y>posicionsY[f][c])&&(y<posicionsY[f][c]+tamaFonteAct+5))
						setCursor(c_man);
					}
		}
	
	if (automatico==false)
		{
		// The button's hit area is the 80 by 68 pixels from (marxeD, fondoBoton), with strict
		// bounds, matching pintaBoton.
		if ((x>marxeD)&&(x<marxeD+80)&&(y>fondoBoton)&&(y<fondoBoton+68))
			{
			setCursor(c_man);
			encimaBoton = 1;			
			}
		}					
	}			
	}
	
	/**
	 * Handles presses: a press while the start overlay shows removes it and starts play; during
	 * play a press either picks a box or, with one picked, drops a link on the box under the
	 * pointer, and in manual mode a press on the "?" button checks the board.
	 */
	private void pulsaRato(MouseEvent Event) 
	{
	Boolean correcta = false;
	int encimaCol = -1;
	int encimaFil = -1;
	int libre = 0;
	int x = Event.getX();
	int y = Event.getY();
	setCursor(c_punta);	
	encimaBotonSeg = false;	
	// The pending line starts at the press point until the next move.
	PosX = x;
	PosY = y;	
        
        
        
	if (ponInicio==0)
		{
		ponInicio = 1;
		// A state set by the LMS restore in init is left alone; the clock starts from this press.
		if (modoXogo==500) modoXogo = 0;
		horaInicio = dameSegundos ();
		}
	else if (modoXogo==0)
		{
		if (agarra==false)
			{
			ColSel = -1;
			FilSel = -1;
			// The hit test uses strict bounds, so a press on a box's border line picks nothing.
			for (int f=0;f<5;f++)
				for (int c=0;c<10;c++)
					if (posicionsX[f][c]>-1)
						{
						if ((x>posicionsX[f][c])&&(x<posicionsX[f][c]+anchoOpcions+10)&&(y>posicionsY[f][c])&&(y<posicionsY[f][c]+tamaFonteAct+5))
							{
							setCursor(c_man);
							agarra = true;
							ColSel = f;
							FilSel = c;
							}
						}	
		// Right button removes the associations of the clicked option
		if ((Event.getModifiers()==4)&&(ColSel!=-1)) 
			{
			for (int k=0;k<50;k++)
				{
				if ((asociaA[0][k]==ColSel)&&(asociaA[1][k]==FilSel))
					{					
					asociaA[0][k] = -1;
					asociaA[1][k] = -1;
					asociaB[0][k] = -1;
					asociaB[1][k] = -1;
					}
				else if ((asociaB[0][k]==ColSel)&&(asociaB[1][k]==FilSel))
					{
					asociaA[0][k] = -1;
					asociaA[1][k] = -1;
					asociaB[0][k] = -1;
					asociaB[1][k] = -1;
					}
				}
			agarra = false;			
			}
			
			}
		else
			{
			for (int f=0;f<5;f++)
				for (int c=0;c<10;c++)
					if (posicionsX[f][c]>-1)
						{
						if ((x>posicionsX[f][c])&&(x<posicionsX[f][c]+anchoOpcions+10)&&(y>posicionsY[f][c])&&(y<posicionsY[f][c]+tamaFonteAct+5))
							{
							setCursor(c_man);
							encimaCol = f;
							encimaFil = c;							
							}
						}
	
			if (encimaCol==-1)	
				agarra = false;
			else
				{
				// Each case stores the lower column in asociaA whichever end was picked first, so
				// a link made from B to A is stored like one made from A to B.
				if (ColSel==0)
					{
					if (encimaCol==1)
						{
						// libre becomes the index of the first free slot; setting k to 50 ends the
						// scan. Removed links leave holes, and these are reused first. With all 50
						// slots taken, libre ends at 50 and the store throws
						// ArrayIndexOutOfBoundsException.
						for (int k=0;k<50;k++)
							if (asociaA[0][k]>-1)
								libre++;
							else
								k = 50;
						asociaA[0][libre] = ColSel;
						asociaA[1][libre] = FilSel;
						asociaB[0][libre] = encimaCol;
						asociaB[1][libre] = encimaFil;
						agarra = false;

						}
					else
						agarra = false;
					}
				
				if (ColSel==1)
					{
					if (encimaCol==0)
						{
						for (int k=0;k<50;k++)
							if (asociaA[0][k]>-1)
								libre++;
							else
								k = 50;
						asociaA[0][libre] = encimaCol;
						asociaA[1][libre] = encimaFil;
						asociaB[0][libre] = ColSel;
						asociaB[1][libre] = FilSel;
						agarra = false;

						}
					else if (encimaCol==2)
						{
						for (int k=0;k<50;k++)
							if (asociaA[0][k]>-1)
								libre++;
							else
								k = 50;
						asociaA[0][libre] = ColSel;
						asociaA[1][libre] = FilSel;
						asociaB[0][libre] = encimaCol;
						asociaB[1][libre] = encimaFil;
						agarra = false;
						}				
					else
						agarra = false;
					}
				
				if (ColSel==2)
					{
					if (encimaCol==1)
						{
						for (int k=0;k<50;k++)
							if (asociaA[0][k]>-1)
								libre++;
							else
								k = 50;
						asociaA[0][libre] = encimaCol;
						asociaA[1][libre] = encimaFil;
						asociaB[0][libre] = ColSel;
						asociaB[1][libre] = FilSel;
						agarra = false;

						}
					else if (encimaCol==3)
						{
						for (int k=0;k<50;k++)
							if (asociaA[0][k]>-1)
								libre++;
							else
								k = 50;
						asociaA[0][libre] = ColSel;
						asociaA[1][libre] = FilSel;
						asociaB[0][libre] = encimaCol;
						asociaB[1][libre] = encimaFil;
						agarra = false;
						}				
					else
						agarra = false;
					}
				
				if (ColSel==3)
					{
					if (encimaCol==2)
						{
						for (int k=0;k<50;k++)
							if (asociaA[0][k]>-1)
								libre++;
							else
								k = 50;
						asociaA[0][libre] = encimaCol;
						asociaA[1][libre] = encimaFil;
						asociaB[0][libre] = ColSel;
						asociaB[1][libre] = FilSel;
						agarra = false;

						}
					else if (encimaCol==4)
						{
						for (int k=0;k<50;k++)
							if (asociaA[0][k]>-1)
								libre++;
							else
								k = 50;
						asociaA[0][libre] = ColSel;
						asociaA[1][libre] = FilSel;
						asociaB[0][libre] = encimaCol;
						asociaB[1][libre] = encimaFil;
						agarra = false;
						}				
					else
						agarra = false;
					}
				
				if (ColSel==4)
					{
					if (encimaCol==3)
						{
						for (int k=0;k<50;k++)
							if (asociaA[0][k]>-1)
								libre++;
							else
								k = 50;
						asociaA[0][libre] = encimaCol;
						asociaA[1][libre] = encimaFil;
						asociaB[0][libre] = ColSel;
						asociaB[1][libre] = FilSel;
						agarra = false;

						}			
					else
						agarra = false;
					}
											
			
				// A link is stored only between neighbouring columns. One that repeats a link
				// already made is dropped and not checked again.
				boolean nova = (Math.abs(ColSel-encimaCol)==1);
				// Example: a new link from A row 2 to B row 5 in slot 3, with the same link
				// already in slot 0, matches on left column, left row and right row, so slot 3 is
				// cleared; the right column need not be compared because it always follows the
				// left one.
				for (int k=0;k<50;k++)
					if ((nova)&&(k!=libre)&&(asociaA[0][k]==asociaA[0][libre])&&(asociaA[1][k]==asociaA[1][libre])&&(asociaB[1][k]==asociaB[1][libre]))
						{
						asociaA[0][libre] = -1;
						asociaA[1][libre] = -1;
						asociaB[0][libre] = -1;
						asociaB[1][libre] = -1;
						nova = false;
						}
				// Automatic mode checks the link in slot libre against every answer pair at once.
				if ((automatico==true)&&(nova))
					{
                                        correcta = false;
                                        
                                        for (int k=0;k<50;k++)
                        		    if (correcto[0][k].length()>0){ 
                                        	   if ((asociaA[0][libre]==0)&&(correcto[0][k].equals (ColA[asociaA[1][libre]]))&&(correcto[1][k].equals (ColB[asociaB[1][libre]])))
                                        		correcta = true;
					
                                           if ((asociaA[0][libre]==1)&&(correcto[0][k].equals (ColB[asociaA[1][libre]]))&&(correcto[1][k].equals (ColC[asociaB[1][libre]])))
                                            correcta = true;
	
                                           if ((asociaA[0][libre]==2)&&(correcto[0][k].equals (ColC[asociaA[1][libre]]))&&(correcto[1][k].equals (ColD[asociaB[1][libre]])))
                                        	correcta = true;
					
                                           if ((asociaA[0][libre]==3)&&(correcto[0][k].equals (ColD[asociaA[1][libre]]))&&(correcto[1][k].equals (ColE[asociaB[1][libre]])))
                                        	correcta = true;

                                           if ((asociaA[0][libre]==4)&&(correcto[0][k].equals (ColD[asociaA[1][libre]]))&&(correcto[1][k].equals (ColE[asociaB[1][libre]])))
                                        	correcta = true;                                                
                                            }
                                     
                          
					
					// A correct link extends the time by bonificacion seconds, adds sumaScorm and
					// checks whether the board is now complete.
					if (correcta)
						{
						horaInicio = horaInicio + bonificacion;
          					puntuacionTotal = puntuacionTotal + sumaScorm;
						estaCompleto ();
						}							
					else{

				 	// A wrong link costs an attempt and quitaScorm, is removed at once, and state
				 	// 1 shows the error message.
				 	retardo = esperaMensaxe;
						intentos++;
						modoXogo = 1;
                                                                   
                                   puntuacionTotal = puntuacionTotal - quitaScorm;
                                                
					asociaA[0][libre] = -1;
					asociaA[1][libre] = -1;
					asociaB[0][libre] = -1;
					asociaB[1][libre] = -1;
							
                                                }   
					
					}											
				}			
			}
	
		// The button press is checked after the link logic, on the same press.
		if (automatico==false)
			{
			if ((x>marxeD)&&(x<marxeD+80)&&(y>fondoBoton)&&(y<fondoBoton+68))
				{
				setCursor(c_man);		
				encimaBoton = 1;
				estaCompleto ();
				}
			}			        
		}
	}
	
	
	/**
	 * Draws the clock panel at the top of the side strip: an 80 by 90 frame with a pie whose angle
	 * is the share of time left, filled with a vertical gradient from white at the bottom to
	 * colorSeleccion at the top.
	 */
	public void pintaTempo(Graphics og)
	{
	Graphics2D g2d = (Graphics2D)og;		
	profundidade = 0;
	GradientPaint bandaTempo = new GradientPaint(marxeD+40, 70, Color.white, marxeD+40, 0, colorSeleccion);
	Font fontePRaros = new Font(nomeFonte, Font.PLAIN, 10);
	Font fonteRaros = new Font("Helvetica", Font.PLAIN, 12);
	// Integer maths multiplies first: tempo 30 of tempoInicial 60 gives 180 degrees. tempoInicial
	// must not be 0 when the clock is on, or this throws ArithmeticException.
	int anguloTempo = (tempo * 360/tempoInicial);	
	og.setColor (Color.black);
	og.drawRect(marxeD, profundidade, 80, 90);
	og.setColor (colorBoton);
        og.fill3DRect(marxeD+2, profundidade+2, 76, 86, true);
        og.setColor (Color.black);
        og.fillOval (marxeD+10, profundidade+19, 60, 60);
	g2d.setColor(Color.white);
	g2d.drawArc (marxeD+10, profundidade+19, 60, 60, 0, 360);
	g2d.setPaint(bandaTempo);
	g2d.fillArc (marxeD+14, profundidade+23, 52, 52, 0, anguloTempo);	
	og.setColor (colorFonte);
	og.setFont (fontePRaros);
	og.drawString (Etempo, marxeD+4, profundidade+14);
	og.setFont (fonteRaros);
	// The attempts panel goes below, 95 pixels down.
	profundidade = profundidade + 95;	
	}
	
 	/**
 	 * Draws the attempts panel when modoIntentos is 1, below the clock when there is one, and
 	 * moves profundidade down by 75 for the button.
 	 */
 	public void pintaIntentos(Graphics og)
	{
	int altoIntentos = 70;

	Font pechoFonteRaros = new Font (nomeFonte, Font.PLAIN, 10);
	Font fontePpal = new Font (nomeFonte, Font.PLAIN, 32);
	// Without a clock this panel starts at the top of the strip.
	if (controloTempo==false)
		profundidade = 0;
	if (modoIntentos==1)
		{


		og.setColor (Color.black);		
		og.drawRect (marxeD, profundidade, 80, altoIntentos);
	        og.setColor (colorBoton);
        	og.fill3DRect (marxeD+2, profundidade+2, 76, altoIntentos-4, true);
		og.setColor (Color.white);		
		og.drawLine (marxeD+6, profundidade + 18, marxeD + 6 + 66, profundidade + 18);

	        og.fill3DRect (marxeD + 6, profundidade + 22, 69, 43, true);
		og.setColor (colorFonte);		
		og.setFont (pechoFonteRaros);
		og.drawString (Eintentos, marxeD + 4, profundidade + 14);
		og.setFont (fontePpal);	
		og.setColor (new Color (0,0,0));		
		og.drawString(String.valueOf(intentos), marxeD + 18, profundidade + 58);			
		profundidade = profundidade + altoIntentos + 5;
		}
	}

 	/**
 	 * Draws the 80 by 68 "?" button at fondoBoton in the side strip; hovering swaps the rim and
 	 * face colours and drops the white shadow of the mark.
 	 */
 	public void pintaBoton(Graphics og)
	{
	fondoBoton = profundidade;
	Font peq = new Font(nomeFonte, Font.PLAIN, 50);
		if (encimaBoton==0)
			{
			og.setFont (peq);
			og.setColor (colorBoton);
        		og.fill3DRect (marxeD, fondoBoton, 80, 68, true);
			og.setColor (colorSeleccion);		
            		og.fill3DRect (marxeD+10, fondoBoton+10, 60, 48, true);			
			og.setColor (colorFonte);
			og.draw3DRect (marxeD, fondoBoton, 80, 68, true);
			og.draw3DRect (marxeD+10, fondoBoton+10, 60, 48, true);			
			og.setColor (Color.white);
			og.drawString("?", marxeD+27, fondoBoton+52);
			og.setColor (colorFonte);						
			og.drawString("?", marxeD+25, fondoBoton+50);						
			} 
		else
			{
			og.setFont (peq);
			og.setColor (colorSeleccion);
        		og.fill3DRect (marxeD, fondoBoton, 80, 68, true);
			og.setColor (colorBoton);		
            		og.fill3DRect (marxeD+10, fondoBoton+10, 60, 48, true);			
			og.setColor (colorFonte);
			og.draw3DRect (marxeD, fondoBoton, 80, 68, true);
			og.draw3DRect (marxeD+10, fondoBoton+10, 60, 48, true);			
			og.setColor (colorFonte);						
			og.drawString("?", marxeD+25, fondoBoton+50);										
			}	
	}
	
	
	/**
	 * Reports the state, the score's integer part and the attempts to the page's actualizaInfoAct
	 * when evaluation is on, then records the state so paintFrame calls it again only after a
	 * change.
	 */
	public void actualizaInformacion ()
		{
		if (haiAvaliacion==true)	
			{
			JSObject win = JSObject.getWindow (this);
			String estado = "ini";
			if (modoXogo==0) estado = "exec";
			if (modoXogo==1) estado = "erro";		
			if (modoXogo==2) estado = "ok";
			// Every value above 2, including 500 before the start press and the end states 9 and
			// 19, reports temp.
			if (modoXogo>2) estado = "temp";		
			// The cast drops the fraction toward zero: 2.7 becomes 2 and -1.5 becomes -1.
			int momentoPuntuacion = (int)puntuacionTotal;
			win.eval ("actualizaInfoAct("+String.valueOf(momentoPuntuacion)+","+String.valueOf(intentos)+",\""+estado+"\")" );				
                        }
		modoXogoAntiguo = modoXogo;
		}


 	/**
 	 * Returns seconds since local midnight, 0 to 86399: 14:05:09 gives 50400 + 300 + 9 = 50709.
 	 * paintFrame handles the wrap at midnight.
 	 */
 	public int dameSegundos ()
	{
    	int hor, min, sec, TempAct;
    	Calendar now = Calendar.getInstance ();
    	hor = (now.get(Calendar.HOUR_OF_DAY));
	hor = hor * 3600;
    	min = (now.get(Calendar.MINUTE));
	min = min * 60;
    	sec = now.get(Calendar.SECOND);
	TempAct = hor + min + sec;
	return (TempAct);	
	}


						
    }
