/*
 * Runs a sentence-ordering exercise as an applet: the words of up to five sentences are shuffled
 * onto a board, and the player drags them into reading order. `cargaParametros` fills every
 * setting and sentence list from `parametros.cfg`. `cargaPalabras` then lays out the shuffled
 * words, and `comprobaResultado` rebuilds the sentence from word positions to judge it. A thread
 * repaints every `delay` ms through `update` and `paintFrame`, which branch on `modoXogo` to show
 * the board, timer, attempt counter, messages and the final URL. The mouse handlers and the
 * painting thread share all state through instance fields, and optional JavaScript calls report
 * progress and an LMS score to the host page.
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



/**
 * Holds every piece of game state as an instance field, read by the animation thread while
 * painting and written by the mouse handlers and the loaders.
 */
public class ArdoraOrdena extends JApplet implements Runnable {







	     /**
	      * When true, status and score are written to the page through `doLMSSetValue`; it is
	      * switched off after a final status is written, so a result is reported once.
	      */
	     boolean     ActScorm=false;
	     /**
	      * Points added to `puntuacionTotal` for each sentence solved.
	      */
	     double      sumaScorm=0;
	     /**
	      * Points taken from `puntuacionTotal` on each failed check outside automatic mode.
	      */
	     double      quitaScorm=0;
             /**
              * Running score; it is sent to the LMS only while it is above -1.
              */
             double      puntuacionTotal=0;
	     /**
	      * True lets an activity already marked completed be played again from score 0; config
	      * value '1' makes it false, so the success screen is shown at once with the stored score.
	      */
	     boolean     facerSiFeitaScorm=true;
	     /**
	      * False (config '1') makes success replace the running score with `benPuntuaScorm`.
	      */
	     boolean     benPtosScorm=true;
	     double      benPuntuaScorm=0;
	     /**
	      * Same choice as `facerSiFeitaScorm`, applied when the stored status is failed.
	      */
	     boolean     facerSiErroScorm=true;
	     /**
	      * False (config '1') makes any failure set the score to 0 before reporting.
	      */
	     boolean     malPtosScorm=true;
             /**
              * Argument text rebuilt before each JavaScript `eval` call.
              */
             String fun;

	String estado = "";
	Math matematicas;

	/**
	 * Defaults that `PantaX` and `PantaY` overwrite; all layout, the back buffer and message
	 * centring use them.
	 */
	static int anchoPantalla=700;
    static int altoPantalla=350;
	/**
	 * Running y offset that stacks the side panels: the clock takes 95 px, then the attempt
	 * counter sits below it.
	 */
	int profundidade=0;


    /**
     * Targets opened by `lanzaURL` when each ending finishes.
     */
    String      urlFelicitacion;
    String      urlTempo;
    String      urlErro;
    String      urlIntentos;
    /**
     * Window choice for each URL: 0 opens `_blank`, 1 `_self`, 2 `_parent`.
     */
    int         destinoFelicitacion;
    int         destinoTempo;
    int         destinoErro;
    int         destinoIntentos;
    /**
     * Milliseconds between repaints; message lengths are counted in these frames.
     */
    int delay;
    int frame=0;
    Image escondida;
    Image offImage;
    Graphics offGraphics;
    Thread animator;
	String Etempo,Ecorrecto,EtempoKO,EintentosMen,Eintentos,EComenzar,Eacertos;
	/**
	 * 1 makes exceeding `maxIntentos` end the activity; 0 just keeps showing the error message.
	 */
	int rematarIntentos;
	 /**
	  * Seconds left on the clock, recomputed each frame in `paintFrame`.
	  */
	 int tempo;
	/**
	 * Full time allowed; `pintaTempo` divides by it to size the clock arc, so it must be non-zero
	 * whenever the timer is shown.
	 */
	int tempoInicial;
	/**
	 * Seconds added to `horaInicio` on each solved sentence, which shortens the elapsed time and
	 * so extends the time left.
	 */
	int bonificacion;
	/**
	 * 1 shows the attempt counter panel (only when not automatic).
	 */
	int modoIntentos;
	int tamaFonteAct;
	int tamaFonteMen;
	/**
	 * Time-out behaviour: 0 ends the game (mode 3), 1 shows a message and restarts the clock (mode
	 * 4), 2 shows a message then the solution (mode 5).
	 */
	int modoTempo;
	int ModoSolucion;
	int maxIntentos;
	boolean controloTempo;
	boolean teclado;
    int fondoR,fondoG,fondoB,seleccionR,seleccionG,seleccionB,botonR,botonG,botonB,fonteR,fonteG,fonteB;
  Color colorFondo,colorSeleccion,colorBoton,colorFonte;
	 int encimaBoton=0;
 String Merro1;
   int espera=0;
   /**
    * Game state: 500 before the start click, 0 playing, 1 wrong answer, 2 all solved, 3 to 5
    * time-outs, 34 waiting on the next button.
    */
   int modoXogo=500;
   /**
    * Frames left for the current message; each mode counts it down to 0 and then acts.
    */
   int retardo=0;
   int intentos=0;
   int indiceAnimacion=0;
   int lineaAnimacion=0;
   double tempoInicio=System.currentTimeMillis();
   boolean porResumo=false;
	int marxenDereito=150;
	/**
	 * Right edge of the word board; the 90 px to its right hold the clock, counter and check
	 * button.
	 */
	int marxeD=605;
   String nomeFonte="Arial";
	protected static final Cursor c_man = new Cursor(Cursor.HAND_CURSOR);
	protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);
	int retardoEspera=0;
	int cantos=0;
	/**
	 * Frames a message stays up; with `delay` 150 the default 30 frames lasts about 4.5 s.
	 */
	int esperaMensaxe=30;
	int negrita=0;
	/**
	 * True checks the sentence after every drop, with no check button and no error messages.
	 */
	boolean automatico=false;

	/**
	 * Seven slots per list, used through `indiceXogo` from 1 to 5; "~" marks an empty slot.
	 */
	String[] listaFrases;
	String[] listaPistas;
	String[] listaAudio;
	String[] frasesCorrectas;
	/**
	 * Words of the current sentence in solution order, with baseline positions in `posX`/`posY`
	 * and pixel widths in `anchoX`; -1 marks unused slots.
	 */
	String[] palabras;
	String[] palabrasAxuda;
	/**
	 * Words as currently arranged on the board (`respostas`) and in the solution (`correctas`);
	 * `pintaTableiro` compares them index by index to highlight misplaced words.
	 */
	String[] respostas;
	String[] correctas;


	int[] posX;
	int[] posY;
	int[] anchoX;
	/**
	 * Current sentence slot; a value above 5 means every sentence is done.
	 */
	int indiceXogo=1;
	Font fonteActividade;
	/**
	 * Positions of hint words laid out by `xustifica`; `posYPal` holds a line number, not a pixel
	 * y.
	 */
	int[] posXPal;
	int[] posYPal;
	/**
	 * Y just below the last word row, where the hint text, audio button and check button are
	 * drawn.
	 */
	int fondoPistas=0;
	int tamaFonteAxuda=0;
	int totalPalabras=0;
	/**
	 * Index of the word picked up by a click, or -1 when nothing is held.
	 */
	int agarrado=-1;
	int selX=-1,selY=-1;
	/**
	 * Scratch text for the sentence being built or laid out.
	 */
	String comodin="";

	AudioClip sons;
	boolean reproducindoAudio=false;
	int encimaBotonAudio=0;


	int fondoBoton=0;
	boolean BotonSeg=false;
	boolean encimaBotonSeg=false;
	int tamaFonteBoton=12;
	String TextoSeguinte="";

	/**
	 * Bounds of the next button as last drawn, used by the mouse handlers for hover and clicks.
	 */
	int xBotonSeg,yBotonSeg,anchoBotonSeg,altoBotonSeg,corMalR,corMalG,corMalB;
	Color colorResalte;
	boolean haiAxuda=false;

	String felicitacionAudio="";
	String tempoAudio="";
	String intentosAudio="";
	String erroAudio="";
	/**
	 * 0 shows the start overlay and blocks play until the first click.
	 */
	int ponInicio=0;
	int botonComenzar=0;
	String etiquetaComenzar;

  /**
   * Last mode reported to the page, so `actualizaInformacion` runs once per change.
   */
  int modoXogoAntiguo=0;
	boolean haiAvaliacion=false;

  /**
   * Time allowed in seconds and the start time in seconds since midnight; their difference with
   * `dameSegundos` gives the time left.
   */
  int tempoXogo=0;
  int horaInicio;
   public void init() {

      teclado=false;
		setFocusable(true);
      horaInicio=dameSegundos();
		// The arrays are created before `cargaParametros`, because its sentence and sound entries
		// write straight into them.
		listaFrases= new String[7];
		listaPistas= new String[7];
		listaAudio= new String[7];
		frasesCorrectas= new String[7];
		palabras= new String[50];
		posX= new int[50];
		posY= new int[50];
		anchoX= new int[50];
		respostas=new String[50];
		correctas=new String[50];
		palabrasAxuda=new String[150];
		posXPal=new int[150];
		posYPal=new int[150];
		// "~" is the empty marker every other method tests for.
		for(int k=0;k<7;k++){
			listaFrases[k]="~";
			listaPistas[k]="~";
			listaAudio[k]="~";
			frasesCorrectas[k]="~";
		}
		for (int k=0;k<50;k++){
			palabras[k]="~";
			respostas[k]="~";
			correctas[k]="~";
			posX[k]=-1;
			posY[k]=-1;
			anchoX[k]=-1;
		}

		System.gc();
        delay = 150;

   	  	getContentPane().setLayout(null);

	// Loads the config before the font, board width and buffer size, which all depend on it.
	cargaParametros();
		// The board takes the full width only when no clock, no check button and no counter need
		// the right strip.
		if(!controloTempo && automatico && modoIntentos!=1)
		 marxeD = anchoPantalla;
		else marxeD=anchoPantalla-90;
      fonteActividade=new Font(nomeFonte,negrita,tamaFonteAct);
      // Copies the configured wait into `retardoEspera`.
      retardoEspera=espera;

	  resize(anchoPantalla, altoPantalla);
      // Back buffer for `update`, created after `resize` so it matches the configured size.
      offImage=createImage(anchoPantalla, altoPantalla);
      addMouseListener(new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            pulsaRato(e);
			}
			});
	  addMouseMotionListener(new MouseMotionAdapter() {
	    public void mouseMoved(MouseEvent e) {
	        moveRato(e);
			}
			});
	// Tells the host page that the activity has started.
	if(haiAvaliacion)
	  	JSObject.getWindow(this).eval("iniciaActividade()");

	// With SCORM on, the stored lesson status decides where to begin: completed goes to success,
	// failed with location "time" to the time-out screen, any other failure to the attempts
	// screen. Each of these happens only when the matching flag blocks a retry; otherwise, and for
	// any other status, a fresh attempt starts from score 0.
	if(ActScorm){
				JSObject window = JSObject.getWindow(this);
			 	fun="\"cmi.core.exit\", \"\"";
			 	window.eval("doLMSSetValue("+fun+")");
            if (window.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")) {
            	if(!facerSiFeitaScorm){
            		fun="\"cmi.core.score.raw\"";
            		puntuacionTotal =Double.parseDouble(window.eval("doLMSGetValue("+fun+")").toString());
            		retardo=esperaMensaxe;
            		modoXogo=2;
            	}else{
			        puntuacionTotal=0;
			        fun="\"cmi.core.score.raw\", 0";
			        window.eval("doLMSSetValue("+fun+")");
			    }
	        } else if (window.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")) {
	            if(window.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")){
	            	if(!facerSiErroScorm){
	            		fun="\"cmi.core.score.raw\"";
            			puntuacionTotal =Double.parseDouble(window.eval("doLMSGetValue("+fun+")").toString());
            			retardo=esperaMensaxe;
            			modoXogo=3;
	            	}else{
				        puntuacionTotal=0;
				        fun="\"cmi.core.score.raw\", 0";
				        window.eval("doLMSSetValue("+fun+")");
				    }
	            }else{
	            	if(!facerSiErroScorm){
	            		fun="\"cmi.core.score.raw\"";
            			puntuacionTotal =Double.parseDouble(window.eval("doLMSGetValue("+fun+")").toString());
            			// With 999 attempts, mode 1 takes the attempts-exhausted branch when
            			// `rematarIntentos` is 1.
            			intentos=999;
            			retardo=esperaMensaxe;
            			modoXogo=1;
	            	}else{
				        puntuacionTotal=0;
				        fun="\"cmi.core.score.raw\", 0";
				        window.eval("doLMSSetValue("+fun+")");
				    }
	            }
	        }else
				{
				  fun="\"cmi.core.lesson_location\", \" \"";
				  window.eval("doLMSSetValue("+fun+")");
				  fun="\"cmi.core.lesson_status\", \"incomplete\"";
				  window.eval("doLMSSetValue("+fun+")");
				  puntuacionTotal=0;
				  fun="\"cmi.core.score.raw\", 0";
				  window.eval("doLMSSetValue("+fun+")");
			}
	}

	    		// Builds the board for `indiceXogo` 1, skipping empty slots.
	    		cargaPalabras();

		}


	// Rebuilds the sentence from the words' positions (bottom-right to top-left) and compares it with the solution
	public void comprobaResultado(){
		// The arrays are sized to `totalPalabras`, so only the words of the current sentence are
		// considered.
		int contador=0; int orden1=0; boolean esBo=true; boolean esOK=false;
		int[] tempX=new int[totalPalabras];
		int[] tempY=new int[totalPalabras];
		int[] orden=new int[totalPalabras];

		comodin="";
		int x=0; int y=0;
		comodin="";
		for (int k=0;k<totalPalabras;k++){
			tempX[k]=posX[k];
			tempY[k]=posY[k];
			// A word still in the pool below y 250 means the sentence is incomplete; no text is
			// built and the check counts as wrong.
			if (tempY[k]>250) esBo=false;
		}
			if (esBo){
			// Each pass takes the lowest row still present and the rightmost word on it, then
			// prepends that word, so the text reads top row first and left to right. Example:
			// A(5,100), B(120,100), C(5,150) are taken as C, B, A, giving "A B C".
			while(contador<totalPalabras){
				for (int k=0;k<totalPalabras;k++){
					if(tempY[k]>y) y=tempY[k];
				}
				for (int k=0;k<totalPalabras;k++){
					if (tempY[k]==y){
						if (tempX[k]>x){
							x=tempX[k];
							orden1=k;
						}
					}
				}
				comodin=palabras[orden1]+" "+comodin;
				orden[contador]=orden1;
				// Clearing the picked word to -1 removes it from later passes.
				tempX[orden1]=-1;
				tempY[orden1]=-1;
				contador++;
				orden1=0;x=0;y=0;
			}
			comodin=comodin.trim();
			// Compared without case against the solution that `cargaPalabras` rebuilt with single
			// spaces.
			if(comodin.equalsIgnoreCase(frasesCorrectas[indiceXogo].trim())){
				esOK=true;
		 		// Moving the start time forward by `bonificacion` seconds gives the player that
		 		// much more time.
		 		horaInicio+=bonificacion;
				puntuacionTotal += sumaScorm;
			}
		}
		// With the next button enabled the game waits in mode 34; otherwise the next sentence
		// loads at once.
		if(esOK){
			if(BotonSeg)
				modoXogo=34;
			else{
				indiceXogo++;
				cargaPalabras();
			}
		}else {
			// In automatic mode a wrong arrangement is silent, because the check runs after every
			// drop.
			if(!automatico){
				retardo=esperaMensaxe;
				intentos++;
				modoXogo=1;
				 puntuacionTotal -= quitaScorm;
			}
		}
		// Refreshes `respostas` so the highlight follows the board as judged.
		marcaIncorrectas(comodin);
	}

	/**
	 * Rebuilds the board sentence the same way as `comprobaResultado` but without judging it, only
	 * to refresh `respostas`; if a word is still in the pool, the text stays empty and every slot
	 * becomes "~", which clears the highlights.
	 */
	public void ubicaIncorrectas(){
			int contador=0; int orden1=0; boolean esBo=true;
		int[] tempX=new int[totalPalabras];
		int[] tempY=new int[totalPalabras];
		int[] orden=new int[totalPalabras];

		comodin="";
		int x=0; int y=0;
		comodin="";
		for (int k=0;k<totalPalabras;k++){
			tempX[k]=posX[k];
			tempY[k]=posY[k];
			if (tempY[k]>250) esBo=false;
		}
			if (esBo){
			while(contador<totalPalabras){
				for (int k=0;k<totalPalabras;k++){
					if(tempY[k]>y) y=tempY[k];
				}
				for (int k=0;k<totalPalabras;k++){
					if (tempY[k]==y){
						if (tempX[k]>x){
							x=tempX[k];
							orden1=k;
						}
					}
				}
				comodin=palabras[orden1]+" "+comodin;
				orden[contador]=orden1;
				tempX[orden1]=-1;
				tempY[orden1]=-1;
				contador++;
				orden1=0;x=0;y=0;
			}
			comodin=comodin.trim();
		}
		marcaIncorrectas(comodin);
	}


	public void cargaParametros(){
  	  int i=0,j=0;
  	  String texto = "";
  	  int contador =0;
  	  String charset="";


	    // The first line of parametros.cfg holds the charset used to read the rest of the file
	    try{
	        // The file is opened twice: the first read takes the charset from character 8 of line
	        // one, and the second reader decodes the whole file with it.
	        InputStream datos = ArdoraOrdena.class.getResourceAsStream("parametros.cfg");
				BufferedReader dis =new BufferedReader(new InputStreamReader(datos));
				String canteira=dis.readLine();
				charset=canteira.substring(8,canteira.length()).trim();
			}catch(IOException ioe){
				  System.out.print(ioe + "Erro Cargando Charset");
			  }

	    try{
	        InputStream datos = ArdoraOrdena.class.getResourceAsStream("parametros.cfg");
			BufferedReader dis =new BufferedReader(new InputStreamReader(datos,charset));
			String canteira=null;
			int razón=64;

	        // Each line is a key followed by its value at column 26. Keys are matched with a
	        // trailing space, so "PanelIntentos " does not match "PanelIntentosRematar ". Most
	        // values drop their last character, but `Etempo` keeps it.
	        while((canteira=dis.readLine())!=null) {
	          		canteira.trim();

  				  int begin=0,end=0;
  				  int contador2=0;


	  			  // On/off settings compare the character at column 26 with '0' (48) and '1' (49);
	  			  // any other character leaves the field unchanged.
	  			  if (canteira.startsWith("AutoAvaliacion ")){
    		    	if (canteira.charAt(26)==48)
    						haiAvaliacion=false;
	                if (canteira.charAt(26)==49)
	                    haiAvaliacion=true;
			      }

	  			  if (canteira.startsWith("OrdenaOpcion ")){
    			    if (canteira.charAt(26)==49)
    						  haiAxuda=true;
	          		if (canteira.charAt(26)==48)
	    	                    haiAxuda=false;
			      }

					  if (canteira.startsWith("SimeSol ")){
							if (canteira.charAt(26)==48)
	          			 	automatico=false;
					     else{
					       	if (canteira.charAt(26)==49) automatico=true;
					     }
				}

				// Sentences and hints, each item ending in '#' and each list ending in '}'
				if (canteira.startsWith("PanelFrases ")){
					// `m` walks the line from column 26. Each item runs to the next '#', and item
					// k goes to slot k from 0; "a b#c d#}" fills slots 0 and 1.
					int m=26, n=125,i2=35;
					String palabra="";
					int k=0;
					while(canteira.charAt(m)!=n){
						while(canteira.charAt(m)!=i2){
							 palabra=palabra+canteira.charAt(m);
							 m++;
						}
						if(palabra!="")	listaFrases[k]=palabra;
						palabra="";
						k++;
						m++;
					}
					k=0;
					// Steps past the '}' that closes the sentence list, so the hints start right
					// after it.
					m++;
					while(canteira.charAt(m)!=n){
						while(canteira.charAt(m)!=i2){
							 palabra=palabra+canteira.charAt(m);
							 m++;
						}
						if(palabra!="") listaPistas[k]=palabra;
						palabra="";
						k++;
						m++;
					}

				}

				// Sound names start at slot 1; the loop's `m++` steps over each '#'.
				if (canteira.startsWith("ListaSons ")){
					int n=125,i2=35; int k=1;
					for(int m=26;canteira.charAt(m)!=n;m++){
						String palabra="";
						while(canteira.charAt(m)!=i2){
							 palabra=palabra+canteira.charAt(m);
							 m++;
						}
						if(palabra!="") listaAudio[k]=palabra;
						k++;
					}
				}

  		      if (canteira.startsWith("tamaAxuda ")) {
		            // A single digit d gives 15+2d points, e.g. '3' gives 21.
		            tamaFonteAxuda =15+2*Integer.parseInt(canteira.substring(26,27));
		      }

				if (canteira.startsWith("BotonSeg ")){
					if (canteira.charAt(26)==48) BotonSeg=false;
	                if (canteira.charAt(26)==49) BotonSeg=true;
			    }
	if (canteira.startsWith("tamaFonteBoton ")) {
			tamaFonteBoton =10+2*Integer.parseInt(canteira.substring(26,27));
	}
		if (canteira.startsWith("TextoSeguinte ")) {
                        TextoSeguinte = canteira.substring(26,canteira.length()-1);
                }

		if (canteira.startsWith("corMalR ")) corMalR=Integer.parseInt(canteira.substring(26,canteira.length()-1));
		if (canteira.startsWith("corMalG ")) corMalG=Integer.parseInt(canteira.substring(26,canteira.length()-1));
	    if (canteira.startsWith("corMalB ")) corMalB=Integer.parseInt(canteira.substring(26,canteira.length()-1));

		// Rebuilt on every line, so the last value read for each component wins.
		colorResalte= new Color(corMalR,corMalG,corMalB);

				if (canteira.startsWith("FondoR ")) {
                        		fondoR = Integer.parseInt(canteira.substring(26,canteira.length()-1));
                		}
                		if (canteira.startsWith("FondoG ")) {
                        		fondoG = Integer.parseInt(canteira.substring(26,canteira.length()-1));
                		}
                		if (canteira.startsWith("FondoB ")) {
                        		fondoB = Integer.parseInt(canteira.substring(26,canteira.length()-1));
                		}
	if (canteira.startsWith("SeleccionR ")) {
                        seleccionR = Integer.parseInt(canteira.substring(26,canteira.length()-1));
                }
                if (canteira.startsWith("SeleccionG ")) {
                        seleccionG = Integer.parseInt(canteira.substring(26,canteira.length()-1));
                }
                if (canteira.startsWith("SeleccionB ")) {
                        seleccionB = Integer.parseInt(canteira.substring(26,canteira.length()-1));
                }
	if (canteira.startsWith("BotonR ")) {
                        botonR = Integer.parseInt(canteira.substring(26,canteira.length()-1));
                }
                if (canteira.startsWith("BotonG ")) {
                        botonG = Integer.parseInt(canteira.substring(26,canteira.length()-1));
                }
                if (canteira.startsWith("BotonB ")) {
                        botonB = Integer.parseInt(canteira.substring(26,canteira.length()-1));
                }
	if (canteira.startsWith("FonteR ")) {
                        fonteR = Integer.parseInt(canteira.substring(26,canteira.length()-1));
                }
                if (canteira.startsWith("FonteG ")) {
                        fonteG = Integer.parseInt(canteira.substring(26,canteira.length()-1));
                }
                if (canteira.startsWith("FonteB ")) {
                        fonteB = Integer.parseInt(canteira.substring(26,canteira.length()-1));
                }

		if (canteira.startsWith("NegritaAct ")){
	        if (canteira.charAt(26)==48) negrita=0;
	        if (canteira.charAt(26)==49) negrita=1;
			    }
			    if (canteira.startsWith("tamaAct ")) {
		            // Activity font size is 16+2d, e.g. '2' gives 20.
		            tamaFonteAct =16+2*Integer.parseInt(canteira.substring(26,27));
		    }
		    if (canteira.startsWith("tamaMensaxe ")) {
          		tamaFonteMen =15+2*Integer.parseInt(canteira.substring(26,27));
        	}

			    if (canteira.startsWith("MensaxeFelicitacion "))
			  				 		Ecorrecto=canteira.substring(26,canteira.length()-1);
			    if (canteira.startsWith("MensaxeTempo "))
			  				 		EtempoKO=canteira.substring(26,canteira.length()-1);
            if (canteira.startsWith("MensaxeIntentos "))
                           EintentosMen=canteira.substring(26,canteira.length()-1);
				    if (canteira.startsWith("MErro_1 ")) Merro1=canteira.substring(26,canteira.length()-1);

			// These flags are inverted: a '1' makes the `facerSi...` and `...ptos` fields false.
			if (canteira.startsWith("CheckScorm ")){ActScorm=false;if (canteira.charAt(26)==49) ActScorm = true;}
		if (canteira.startsWith("FacerSiFeita ")){facerSiFeitaScorm=true;if (canteira.charAt(26)==49) facerSiFeitaScorm = false;}
		if (canteira.startsWith("SumaPun ")) sumaScorm = Double.parseDouble(canteira.substring(26,canteira.length()-1));
		if (canteira.startsWith("QuitaPun ")) quitaScorm = Double.parseDouble(canteira.substring(26,canteira.length()-1));
		if (canteira.startsWith("FacerSiErro ")){facerSiErroScorm=true;if (canteira.charAt(26)==49) facerSiErroScorm = false;}
		if (canteira.startsWith("SCORMBen_ptos ")){benPtosScorm=true;if (canteira.charAt(26)==49) benPtosScorm = false;}
		if (canteira.startsWith("SCORMB_puntuacion ")){benPuntuaScorm=Double.parseDouble(canteira.substring(26,canteira.length()-1));}
		if (canteira.startsWith("SCORMMal_ptos ")){malPtosScorm=true;if (canteira.charAt(26)==49) malPtosScorm = false;}

			if (canteira.startsWith("URLFelicitacion ")) urlFelicitacion=canteira.substring(26,canteira.length()-1);
			if (canteira.startsWith("URLTempo ")) urlTempo=canteira.substring(26,canteira.length()-1);
			if (canteira.startsWith("URLErro ")) urlErro=canteira.substring(26,canteira.length()-1);
			if (canteira.startsWith("URLIntentos ")) urlIntentos=canteira.substring(26,canteira.length()-1);

			// Each Combo value maps '0', '1' and '2' to the window choices that `lanzaURL` uses.
			if (canteira.startsWith("ComboFelicitacion ")){destinoFelicitacion=0;if (canteira.charAt(26)==49) destinoFelicitacion = 1;if (canteira.charAt(26)==50) destinoFelicitacion = 2;}
 		if (canteira.startsWith("ComboTempo ")){destinoTempo=0;if (canteira.charAt(26)==49) destinoTempo = 1;if (canteira.charAt(26)==50) destinoTempo = 2;}
			if (canteira.startsWith("ComboErro ")){destinoErro=0;if (canteira.charAt(26)==49) destinoErro = 1; if (canteira.charAt(26)==50) destinoErro = 2;}
			if (canteira.startsWith("ComboIntentos ")){destinoIntentos=0;if (canteira.charAt(26)==49) destinoIntentos = 1;if (canteira.charAt(26)==50) destinoIntentos = 2;}

			if (canteira.startsWith("Etempo ")) Etempo=canteira.substring(26,canteira.length());
			if (canteira.startsWith("Eacertos ")) Eacertos=canteira.substring(26,canteira.length()-1);
		        if (canteira.startsWith("PTeclado ")){
		        		if (canteira.charAt(26)==49) teclado=true;
	                if (canteira.charAt(26)==48) teclado=false;
		        }
		        if (canteira.startsWith("PanelIntentosRematar ")){
		        		if (canteira.charAt(26)==49) rematarIntentos=1;
	                if (canteira.charAt(26)==48) rematarIntentos=0;
		        }
		        // One setting fills the countdown, the clock's full scale and the allowed time.
		        if (canteira.startsWith("TempoInicial ")){
		        		tempo=Integer.parseInt(canteira.substring(26,canteira.length()-1));
		        		tempoInicial=tempo;
                                     tempoXogo=tempo;
		        }
		        if (canteira.startsWith("TempoBonificacion ")){
		        		bonificacion=Integer.parseInt(canteira.substring(26,canteira.length()-1));
		        }
		        if (canteira.startsWith("PanelIntentos ")){
		        		if (canteira.charAt(26)==49) modoIntentos=1;
	                if (canteira.charAt(26)==48) modoIntentos=0;
		        }
        		if (canteira.startsWith("PanelResumo ")){
		        		if (canteira.charAt(26)==49) porResumo=true;
	                if (canteira.charAt(26)==48) porResumo=false;
		        }
				if (canteira.startsWith("Eintentos ")) Eintentos=canteira.substring(26,canteira.length()-1);
				if (canteira.startsWith("PanelOpcionTempo ")){
		        		if (canteira.charAt(26)==48) modoTempo=0;
		        		if (canteira.charAt(26)==49) modoTempo=1;
    	                if (canteira.charAt(26)==50) modoTempo=2;
		        }
		        if (canteira.startsWith("Completa1Metodo ")){
		        		if (canteira.charAt(26)==48) ModoSolucion=0;
		        		if (canteira.charAt(26)==49) ModoSolucion=1;
		        }
		        if (canteira.startsWith("PanelTempo ")){
		        		if (canteira.charAt(26)==49) controloTempo=true;
	                if (canteira.charAt(26)==48) controloTempo=false;
		        }
			if (canteira.startsWith("maxIntentos ")) {
            			maxIntentos =Integer.parseInt(canteira.substring(26,canteira.length()-1));
        		}
			// Overwrites the static defaults before `init` sizes the applet.
			if (canteira.startsWith("PantaX ")) anchoPantalla = Integer.parseInt(canteira.substring(26,canteira.length()-1));
			if (canteira.startsWith("PantaY ")) altoPantalla = Integer.parseInt(canteira.substring(26,canteira.length()-1));

			if (canteira.startsWith("limpaFelAudio ")) felicitacionAudio= canteira.substring(26,canteira.length()-1).trim();
			if (canteira.startsWith("limpaTemAudio ")) tempoAudio = canteira.substring(26,canteira.length()-1).trim();
			if (canteira.startsWith("limpaIntAudio ")) intentosAudio= canteira.substring(26,canteira.length()-1).trim();
			if (canteira.startsWith("limpaErrAudio ")) erroAudio= canteira.substring(26,canteira.length()-1).trim();
			// Message length in frames, also the wait before an ending URL opens.
			if (canteira.startsWith("TempoMensa ")) esperaMensaxe=Integer.parseInt(canteira.substring(26,canteira.length()-1));
			if (canteira.startsWith("EComenzar ")){
						if (canteira.charAt(26)==49) botonComenzar=1;
					    if (canteira.charAt(26)==48) botonComenzar=0;
					}
			if (canteira.startsWith("EtiquetaComenzar ")) etiquetaComenzar=canteira.substring(26,canteira.length()-1);

	         }
		}catch(IOException ioe){
			  System.out.print(ioe + "Erro en carga de parmetros");
			  }
			  

		// Colours are built once, after every component has been read.
		colorFondo=new Color(fondoR,fondoG,fondoB);
      	colorSeleccion=new Color(seleccionR,seleccionG,seleccionB);
  		colorBoton=new Color(botonR,botonG,botonB);
  		colorFonte=new Color(fonteR,fonteG,fonteB);
  		// The start overlay appears only when the clock runs and `EComenzar` is '1'; otherwise
  		// play starts at once in mode 0.
  		if(controloTempo){
        		if (botonComenzar==0){
        			ponInicio=1; modoXogo=0;
        		}else ponInicio=0;
        }else{
            	ponInicio=1; modoXogo=0;
        }
	}



	/**
	 * Splits text on spaces into `correctas` from index 0, skipping empty runs, and adds the
	 * trailing word after the loop. Every slot is reset to "~" first, so a shorter sentence leaves
	 * no old words behind. Text may hold at most 50 words.
	 */
	public void marcaCorrectas(String texto){
	 	String palabra="";
	 	int espacio=32;
	 	int indice=0;
		for (int i=0;i<50;i++){correctas[i]="~";}
	 	for (int m=0; m<texto.length(); m++){
			if (texto.charAt(m)==espacio){
				if (palabra.trim().length()>0) {
					correctas[indice]=palabra;
					indice=indice+1;
					palabra="";
			      }
			}
	 			else palabra=palabra+texto.charAt(m);
	 	}

	 	if (palabra!="") correctas[indice]=palabra;
	}

	/**
	 * Same split as `marcaCorrectas`, filling `respostas` with the board's current word order.
	 */
	public void marcaIncorrectas(String texto){
	 	String palabra="";
	 	int espacio=32;
	 	int indice=0;
		for (int i=0;i<50;i++){respostas[i]="~";}
	 	for (int m=0; m<texto.length(); m++){
			if (texto.charAt(m)==espacio){
				if (palabra.trim().length()>0) {
					respostas[indice]=palabra;
					indice=indice+1;
					palabra="";
			      }
			}
	 			else palabra=palabra+texto.charAt(m);
	 	}

	 	if (palabra!="") respostas[indice]=palabra;
	}

	public void cargaPalabras(){
		int k=0;

		// The off-screen graphics exist only to measure word widths in the activity font.
		Graphics offG=(createImage(anchoPantalla, altoPantalla)).getGraphics();
		offG.setFont(fonteActividade);
		int nPal=0;
		String palabra="";
		int espacio=32;
		String solucion="";
		String frase=listaFrases[indiceXogo].trim();
		String fraseCorrecta="";
		// New words start in the pool row at y 350, below the y 250 limit that `comprobaResultado`
		// treats as placed.
		int x=5;
		int y=350;
		int contadorB=0;
		// Past slot 5 every sentence is done, so the success ending starts.
		if(indiceXogo>5){
			retardo=esperaMensaxe;
			modoXogo=2;
		}else{
			// An empty slot is skipped by moving to the next index; the recursion stops once the
			// index passes 5.
			if(frase=="~"){
				indiceXogo++;
				cargaPalabras();
			}else{

				// Stops the previous sentence's audio before the board is replaced.
				if(reproducindoAudio){
                	sons.stop();
                    reproducindoAudio=false;
            	}
		 		for (int i=0;i<50;i++){
					palabras[i]="~";
					posX[i]=-1;
					posY[i]=-1;
		 			anchoX[i]=-1;
		  		}
		  		// Splits on spaces, measures each word and rebuilds the solution with single
		  		// spaces; the last word is added after the loop.
		  		for (int m=0; m<frase.length(); m++){
					if (frase.charAt(m)==espacio){
						if (palabra.trim().length()>0) {
              				palabras[nPal]=palabra;
							anchoX[nPal]=offG.getFontMetrics().stringWidth(palabras[nPal]);
							palabra="";
                                              fraseCorrecta=fraseCorrecta+palabras[nPal]+" ";
	                  		nPal=nPal+1;
			          	 }
					}
	 				else palabra=palabra+frase.charAt(m);
	 			}

				palabras[nPal]=palabra;
				anchoX[nPal]=offG.getFontMetrics().stringWidth(palabras[nPal]);
				fraseCorrecta=fraseCorrecta+palabras[nPal]+" ";
				frasesCorrectas[indiceXogo]=fraseCorrecta.trim();
				nPal=nPal+1;
				totalPalabras=nPal;

				// Shuffle: each word goes to a random free slot
				int[] orden=new int[nPal];
				for(int i=0;i<nPal;i++){orden[i]=-1;}
				for(int i=0;i<nPal;i++){
					// `k` starts at a random slot from 0 to nPal-2 and walks forward, wrapping to
					// 0, to the first free slot, so every word gets one slot. With nPal 1, `k` is
					// always 0.
					k=(int)(matematicas.random()*(nPal-1));
					while(orden[k]!=-1){
					 k=k+1;
					 if(k>nPal-1)k=0;
					}
					orden[k]=i;
				}
				comodin="";

				// Words go left to right in shuffled order, 20 px apart, wrapping when they pass
				// `marxeD`; with `tamaFonteAct` 20, the second row sits at y 390.
				for(int i=0;i<nPal;i++){
					if((x+anchoX[orden[i]])>marxeD){x=5;y=y+tamaFonteAct+20;}
					comodin=comodin+palabras[orden[i]]+" ";
					posX[orden[i]]=x;
					posY[orden[i]]=y;
					x=x+20+anchoX[orden[i]];
					if (x>marxeD) {x=5; y=y+tamaFonteAct+20;}
				}
				comodin=comodin.trim();
				// The hint area starts half a font height below the last row.
				fondoPistas=y+(tamaFonteAct/2);
				if(listaAudio[indiceXogo]!="~"){
       	sons=getAudioClip(getDocumentBase(), listaAudio[indiceXogo].trim());
       	sons.play();
						reproducindoAudio=true;
       	}
			}
		}
		// Runs on every path, so both word lists match the new board, or are all "~" once the
		// sentences run out.
		marcaCorrectas(fraseCorrecta);
		marcaIncorrectas(comodin);
	}
	public void pintaTableiro(Graphics g){
		g.setColor(colorFonte);
		g.setFont(fonteActividade);
		// The frame height leaves the strip at the bottom for the pool row.
		g.drawRect(0,0, marxeD-2, 320-tamaFonteAct-5);

		// Only words with a position are drawn. The held word uses the selection colour; with help
		// on, a placed word above y 300 whose board text differs from the solution word at the
		// same index uses `colorResalte`.
		for (int i=0;i<50;i++){
			if (posX[i]>-1){
				if (i!=agarrado) {	g.setColor(colorBoton);
                                    if(haiAxuda){
                                        if(!respostas[i].equalsIgnoreCase(correctas[i]) && posY[i]<300 && respostas[i]!="~")
                                        g.setColor(colorResalte);
                                    }
				}else g.setColor(colorSeleccion);
				// The box hangs from the baseline: top is `posY` minus the font size minus 5, and
				// it is 15 px wider than the word.
				g.fillRect(posX[i]-5,posY[i]-tamaFonteAct-5, anchoX[i]+15, tamaFonteAct+15);
				g.setColor(colorFonte); g.drawRect(posX[i]-5,posY[i]-tamaFonteAct-5, anchoX[i]+15, tamaFonteAct+15);
				g.drawString(palabras[i],posX[i],posY[i]);
			}
		}
		// With an audio clip, the hint is narrowed by 60 px to leave room for the play button.
		if(listaAudio[indiceXogo]!="~"){
			pintaBotonAudio(g,marxeD-50, fondoPistas);
			xustifica(g, listaPistas[indiceXogo].trim(), marxeD-60, fondoPistas, 15);
		}else xustifica(g, listaPistas[indiceXogo].trim(), marxeD, fondoPistas, 15);
		// The check button sits level with the hint area, to the right of the board.
		if(!automatico){fondoBoton=fondoPistas;pintaBoton(g);}
	}

 	// Spreads the words of a wrapped line so that it fills the available width
 	public void recoloca(Integer fila, int marxe,int inicioX){

		int x, k=0,ip=0,ang=0,nPal=0,resto,stIni,columnas;
		Graphics offG=(createImage(anchoPantalla, altoPantalla)).getGraphics();
		offG.setFont(new Font(nomeFonte,negrita,tamaFonteAxuda));
		k=0;
		while (posYPal[k]<fila) k=k+1;
		stIni=k;
		while (posYPal[k]==fila) k=k+1;
		x=offG.getFontMetrics().stringWidth(palabrasAxuda[k-1]);
		columnas=stIni+1;


		// While the last word's right end falls short of `marxe-inicioX`, shifts a group of words
		// right by 1 px. Each pass moves words from `columnas` to the end of the line, and
		// `columnas` moves one step per pass and wraps, so the extra space spreads over the gaps.
		// Example: three words with 4 spare px get shifts of 2 and 4 px.
		while(k-1>stIni && posXPal[k-1]+x<marxe-inicioX){
			for(ip=columnas;ip<k;ip++) {
				posXPal[ip]=posXPal[ip]+1;
			}
			columnas=columnas+1;
			if (columnas==k) columnas=stIni+1;
		}

	}

 	/**
 	 * Lays the text out word by word in the hint font, where '~' forces a line break. When a word
 	 * overflows it opens a new line and the closed line is justified with `recoloca`. Positions go
 	 * into `posXPal` and line numbers into `posYPal`, then each word is drawn at `origenY +
 	 * line*tamaFonteAxuda + 5`. The text may hold up to 150 words.
 	 */
 	public void xustifica(Graphics g,String texto, int marxe,int origenY, int inicioX) {
		g.setFont(new Font(nomeFonte,negrita,tamaFonteAxuda));
		int x=inicioX, k=0,linea=1, ip=0;
		int nPal=0;
		String cola="";
		String palabra="";
		for (int i=0;i<150;i++){
			palabrasAxuda[i]="~";
			posXPal[i]=0;posYPal[i]=0;
		}
		// Line numbers start at 1, so the first line sits one font height below `origenY`.
		posXPal[0]=inicioX;posYPal[0]=1;
		while(k<texto.length()){
			if(texto.charAt(k)==32 || texto.charAt(k)=='~'){
					posXPal[nPal]=x;
					posYPal[nPal]=linea;
					palabrasAxuda[nPal]=palabra;
					// On '~', a word that does not fit moves to the next line, the previous line
					// is justified, and a further line is skipped; a word that fits just ends its
					// line.
					if(texto.charAt(k)=='~'){
						if((x+g.getFontMetrics().stringWidth(palabra)+g.getFontMetrics().stringWidth(" "))>marxe-inicioX){
							x=inicioX;
							linea=linea+1;
							posXPal[nPal]=x;
							posYPal[nPal]=linea;
							recoloca(linea-1,marxe,inicioX);
							linea=linea+1;
						}else{
							linea=linea+1;
							x=inicioX;
						}
					}else{
						// A normal overflow puts the word first on a new line and justifies the
						// line it left.
						if((x+g.getFontMetrics().stringWidth(palabra)+g.getFontMetrics().stringWidth(" "))>marxe-inicioX){
							x=inicioX;
							linea=linea+1;
							posXPal[nPal]=x;
							posYPal[nPal]=linea;
							x=x+g.getFontMetrics().stringWidth(palabra)+g.getFontMetrics().stringWidth(" ");
							recoloca(linea-1,marxe,inicioX);
						}else x=x+g.getFontMetrics().stringWidth(palabra)+g.getFontMetrics().stringWidth(" ");
					}

				nPal=nPal+1;
				palabra="";
			}else{palabra=palabra+texto.charAt(k);}
			k=k+1;
		}

		// A trailing word with no space after it is placed, but its line is not justified.
		if (palabra.length()>0) {
			posXPal[nPal]=x;
			posYPal[nPal]=linea;
			palabrasAxuda[nPal]=palabra;
			if((g.getFontMetrics().stringWidth(palabra)+x)>marxe-inicioX){
				x=inicioX;
				linea=linea+1;
				posXPal[nPal]=x;
				posYPal[nPal]=linea;
				x=x+g.getFontMetrics().stringWidth(palabra)+g.getFontMetrics().stringWidth(" ");
			}else{
				x=x+g.getFontMetrics().stringWidth(palabra)+g.getFontMetrics().stringWidth(" ");
			}
            nPal=nPal+1;
				 cola="";

		}

		g.setColor(colorFonte);
		// Only the slots filled in this call are drawn; the rest were reset to "~".
		for (ip=0;ip<150;ip++)
			if (palabrasAxuda[ip]!="~") g.drawString(palabrasAxuda[ip],posXPal[ip],origenY+(posYPal[ip]*tamaFonteAxuda+5));


 	}

		/**
		 * Clearing `animator` makes `run` leave its loop at the next check.
		 */
		public void stop() {

        if (animator != null) {

            animator = null;
        }

    }

    public void start() {
        // Each start creates a new painting thread; `run` keeps going only while it is the current
        // `animator`.
        animator = new Thread(this, "Ardora");
        animator.start();
    }

    public void run() {

        Thread esteThread = Thread.currentThread();
        long hora = System.currentTimeMillis();
        // The loop also ends when `paintFrame` clears `animator` at the end of a game, which
        // freezes the last frame.
        while (esteThread == animator) {
            repaint();
            try {
                // The wake-up time grows by `delay` each frame, so drawing time is absorbed; when
                // behind, the sleep is 0.
                hora += delay;
                Thread.sleep(Math.max(0, hora - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
            frame++;
        }
    }

   /**
    * Clears the back buffer to the background colour, paints the frame into it and copies it to
    * the screen in one `drawImage`.
    */
   public void update(Graphics g) {

		offGraphics = offImage.getGraphics();
		offGraphics.setColor(colorFondo);
		offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
		paintFrame(offGraphics);
		g.drawImage(offImage, 0, 0, null);
   }

   public void paint(Graphics g) {
		update(g);
	}

  /**
   * Draws a centred message box at `altoPantalla/2-50`. Text narrower than the screen less 50 px
   * gets a single framed box. Longer text is wrapped at `anchoPantalla-70` in several passes: one
   * finds the leftmost start (`x` starts at 1000) and widest line (`am`), one draws the lines,
   * then the area is filled and the pair of passes is repeated before the frame is drawn.
   */
  public void pintaMensaxe(Graphics g, String mensaje, Color cor){
		g.setFont(new Font(nomeFonte,Font.PLAIN, tamaFonteMen));
		int x=1000,k=0,ip=0,am=0,nPal=0;
		String cola="";
		int espacio=32;
		int interval=0;
		int yLinha=altoPantalla/2-50;
		String palabra="";
		if(g.getFontMetrics().stringWidth(mensaje)<anchoPantalla-50){
			g.setColor(cor);
			g.fillRect(anchoPantalla/2-(g.getFontMetrics().stringWidth(mensaje))/2-10,altoPantalla/2-50,(g.getFontMetrics().stringWidth(mensaje))+20, tamaFonteMen+20);
			g.setColor(colorFonte);
			g.drawRect(anchoPantalla/2-(g.getFontMetrics().stringWidth(mensaje))/2-10,altoPantalla/2-50,(g.getFontMetrics().stringWidth(mensaje))+20, tamaFonteMen+20);
			g.setColor(colorFondo);
			g.fillRect(anchoPantalla/2-(g.getFontMetrics().stringWidth(mensaje))/2-10+5,altoPantalla/2-50+5,(g.getFontMetrics().stringWidth(mensaje))+10, tamaFonteMen+10);
			g.setColor(colorFonte);
			g.drawRect(anchoPantalla/2-(g.getFontMetrics().stringWidth(mensaje))/2-10+5,altoPantalla/2-50+5,(g.getFontMetrics().stringWidth(mensaje))+10, tamaFonteMen+10);
			g.drawString(mensaje,anchoPantalla/2-(g.getFontMetrics().stringWidth(mensaje))/2-10+13,altoPantalla/2-50+tamaFonteMen+10);
		}else{
  			while(k<mensaje.length()){
				palabra="";
				while(k<mensaje.length()&&mensaje.charAt(k)!=espacio){
					palabra=palabra+mensaje.charAt(k);
					k=k+1;
				}
				g.setColor(colorFonte);
				if((interval+g.getFontMetrics().stringWidth(cola)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70){
					if(anchoPantalla/2-(g.getFontMetrics().stringWidth(cola))/2-10<x)x=anchoPantalla/2-(g.getFontMetrics().stringWidth(cola))/2-10;
					if((g.getFontMetrics().stringWidth(cola))+20>am)am=(g.getFontMetrics().stringWidth(cola))+20;
				}else{
					cola=cola+" "+palabra;
				}
				k=k+1;
			}

			k=0;
			cola="";
			yLinha=altoPantalla/2-50;
 			while(k<mensaje.length()){
				palabra="";
				while(k<mensaje.length()&&mensaje.charAt(k)!=espacio){
					palabra=palabra+mensaje.charAt(k);
					k=k+1;
				}
				g.setColor(colorFonte);
				if((interval+g.getFontMetrics().stringWidth(cola)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70){
					yLinha=yLinha+tamaFonteMen+10;
					g.setColor(colorFondo);
					g.setColor(colorFonte);
					g.drawString(cola,x+10,yLinha);
					cola=palabra;
				}else{
					cola=cola+" "+palabra;
				}
				k=k+1;
		}

		ip=yLinha+tamaFonteMen+10;
		g.drawString(cola,x+10,ip);

		ip=ip+10;
		g.setColor(colorFondo);
		g.fillRect(x,altoPantalla/2-50,am,ip-(altoPantalla/2-50));
		k=0;
		x=1000;
		am=0;
		interval=0;
		yLinha=altoPantalla/2-50;
		cola="";
		palabra="";
 		while(k<mensaje.length()){
				palabra="";
				while(k<mensaje.length()&&mensaje.charAt(k)!=espacio){
					palabra=palabra+mensaje.charAt(k);
					k=k+1;
				}
				g.setColor(colorFonte);
				if((interval+g.getFontMetrics().stringWidth(cola)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70){
					if(anchoPantalla/2-(g.getFontMetrics().stringWidth(cola))/2-10<x)x=anchoPantalla/2-(g.getFontMetrics().stringWidth(cola))/2-10;
					if((g.getFontMetrics().stringWidth(cola))+20>am)am=(g.getFontMetrics().stringWidth(cola))+20;
				}else{
					cola=cola+" "+palabra;
				}
				k=k+1;
		}

		k=0;
		cola="";
		yLinha=altoPantalla/2-50;
 		while(k<mensaje.length()){
			palabra="";
			while(k<mensaje.length()&&mensaje.charAt(k)!=espacio){
				palabra=palabra+mensaje.charAt(k);
				k=k+1;
			}
			g.setColor(colorFonte);
			if((interval+g.getFontMetrics().stringWidth(cola)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70){
				yLinha=yLinha+tamaFonteMen+10;
				g.setColor(colorFondo);
				g.setColor(colorFonte);
				g.drawString(cola,x+10,yLinha);
				cola=palabra;
			}else{
				cola=cola+" "+palabra;
			}
			k=k+1;
		}

		ip=yLinha+tamaFonteMen+10;
		g.drawString(cola,x+10,ip);

		ip=ip+10;
		// A light grey shadow offset by 2 px, then a 5 px border in `cor` with a thin outline
		// inside and out.
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(x+2,ip-5+2,am,5);
		g.fillRect(x+am-5+2,altoPantalla/2-50+2,5,ip-(altoPantalla/2-50));
		g.setColor(cor);
		g.fillRect(x,altoPantalla/2-50,am,5);
		g.fillRect(x,altoPantalla/2-50,5,ip-(altoPantalla/2-50));
		g.fillRect(x,ip-5,am,5);
		g.fillRect(x+am-5,altoPantalla/2-50,5,ip-(altoPantalla/2-50));
		g.setColor(colorFonte);
		g.drawRect(x,altoPantalla/2-50,am,ip-(altoPantalla/2-50));
		g.drawRect(x+5,altoPantalla/2-50+5,am-10,ip-(altoPantalla/2-50)-10);
		}
	}



	/**
	 * An empty name plays nothing; the clip is found through the class loader.
	 */
	public void lanzaSon(String pista){
		AudioClip sons2;
		if(pista.length()>0){
			sons2=getAudioClip(getClass().getClassLoader().getResource(pista),pista);
			sons2.play();
		}
	}

	// "jsA"/"jsR" call the page's avanza()/recarga(); anything else is opened as a URL
	public void lanzaURL(String urlA, int window) {
	 URL destino = null;
	 AppletContext browser = getAppletContext();

	 if(urlA.length()>0){
		// The first three characters are matched without case.
		if(urlA.regionMatches(true,0,"jsA",0,3)||urlA.regionMatches(true,0,"jsR",0,3)){
		JSObject win = JSObject.getWindow(this);
					JSObject doc = (JSObject)(win.getMember("document"));
					JSObject location = (JSObject)(doc.getMember("location"));
		if(urlA.regionMatches(true,0,"jsA",0,3)){
	 	      Object no=win.eval("avanza()");
	 	}
	 	if(urlA.regionMatches(true,0,"jsR",0,3)){
	 	      Object no=win.eval("recarga()");
	 	}
		}else{

		try {
			// A name without an http or https prefix is joined to the code base.
			if(!urlA.startsWith("http://") && !urlA.startsWith("https://"))
		     		destino = new URL(getCodeBase() +urlA);
			else destino = new URL(urlA);
		}catch (MalformedURLException e) {
		  		showStatus("URL error: " + urlA);
		}

		if(destino!=null){
			// A `window` value other than 0, 1 or 2 opens nothing.
			if(window==0){
				browser.showDocument(destino,"_blank");
			}
			if(window==1){
				browser.showDocument(destino,"_self");
			}
			if(window==2){
				browser.showDocument(destino,"_parent");
			}
		}
	}
	}
	}

  public void paintFrame(Graphics g) {
		int segundosActuais;

		// The board is drawn first, so the start overlay, clock and messages cover it.
		pintaTableiro(g);
	    // Until the first click, a semi-transparent panel (alpha 175 then 235) shows the start
	    // label over the board.
	    if(ponInicio==0){
	    	g.setColor(new Color(colorSeleccion.getRed(),colorSeleccion.getGreen(),colorSeleccion.getBlue(),175));
			g.fill3DRect(0,0, anchoPantalla,altoPantalla, true);
			g.setColor(new Color(colorBoton.getRed(),colorBoton.getGreen(),colorBoton.getBlue(),235));
			g.fill3DRect(10,10, anchoPantalla-20,altoPantalla-20, true);
			g.setColor(colorFonte);
			g.setFont(new Font("Arial",Font.PLAIN,tamaFonteAct+2));
	    	g.drawString(etiquetaComenzar,anchoPantalla/2-g.getFontMetrics().stringWidth(etiquetaComenzar)/2,altoPantalla/2);
	    }

        // While SCORM is on, the score is pushed on every frame.
        if(ActScorm){
        JSObject window = JSObject.getWindow(this);
	        if(puntuacionTotal>(-1)){
	            fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
	            window.eval("doLMSSetValue("+fun+")");
	        }
        }

        // Tells the page once each time the mode changes.
        if(modoXogo!=modoXogoAntiguo) actualizaInformacion();

         if (modoXogo==0){
           if(controloTempo){
              pintaTempo(offGraphics);
              segundosActuais=dameSegundos();
              // `dameSegundos` wraps at midnight; a difference below minus half a day gains a full
              // day. Example: start 86390, now 5, giving -86385, then 15 s elapsed.
              if(segundosActuais-horaInicio<-43200) segundosActuais+=86400;

  	          // Time left is the allowed time less the elapsed seconds.
  	          tempo=tempoXogo-(segundosActuais-horaInicio);

  	          // Zero or less triggers the time-out, since the clock keeps running while a
  	          // message or the next button is shown.
  	          if(tempo<=0){
  	            // Mode 5 gets twice the wait: one span for the message and one for the solution.
  	            if(modoTempo==0){
  	               retardo=esperaMensaxe;
  	               modoXogo=3;
  	            }
  	            if(modoTempo==1){
  	               retardo=esperaMensaxe;
  	               modoXogo=4;
  	            }
  	            if(modoTempo==2){
  	               retardo=esperaMensaxe*2;
  	               modoXogo=5;
  	            }
  	          }
     	   }
		          
		  // When called from `update`, `g` and `offGraphics` are the same buffer, so the counter
		  // and clock land in the same frame.
		  pintaIntentos(g);
		  
		}else  if (modoXogo==1){
          // With `rematarIntentos` 1, exceeding `maxIntentos` ends the game; e.g. a limit of 3
          // ends it on the fourth wrong check. SCORM gets a failed status and location
          // "attempted".
          if(rematarIntentos==1){
             if(intentos>maxIntentos){
             if(ActScorm){
					 JSObject window = JSObject.getWindow(this);
					 if(!malPtosScorm) puntuacionTotal = 0;
					 fun="\"cmi.core.lesson_status\", \"failed\"";
					 window.eval("doLMSSetValue("+fun+")");
					  if(puntuacionTotal>(-1)){
					     fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
					     window.eval("doLMSSetValue("+fun+")");
					  }
					 fun="\"cmi.core.lesson_location\", \"attempted\"";
					 window.eval("doLMSSetValue("+fun+")");
					 ActScorm=false;
				  }

                // `retardo` equals `esperaMensaxe` only on the first frame of a message, so the
                // sound plays once.
                if (retardo==esperaMensaxe) lanzaSon(intentosAudio);

                // An empty message sets `retardo` to 0, so the ending acts at once.
                if (EintentosMen.length()>0){
                    pintaMensaxe(g,EintentosMen,colorSeleccion); retardo--;
                }else retardo=0;
                if (retardo==0){
                  lanzaURL(urlIntentos,destinoIntentos);
                  animator=null;
                }

                }else{
                  // Below the limit, the error message is shown, then play resumes in mode 0.
                  if (retardo==esperaMensaxe) lanzaSon(erroAudio);

                  if (Merro1.length()>0){
                    	pintaMensaxe(g,Merro1,colorSeleccion); retardo--;
                    }else retardo=0;
                  if (retardo==0){
                    lanzaURL(urlErro,destinoErro);
                    modoXogo=0;
                  }
                }
           }else{
              if (retardo==esperaMensaxe) lanzaSon(erroAudio);

              if (Merro1.length()>0){
                    	pintaMensaxe(g,Merro1,colorSeleccion); retardo--;
              }else retardo=0;

              if (retardo==0){
                  lanzaURL(urlErro,destinoErro);
                  modoXogo=0;
              }

          }
      }else if(modoXogo==2) {
              // Success: SCORM gets completed with the score, or the fixed bonus score when
              // `benPtosScorm` is false.
              if(ActScorm){
					JSObject window = JSObject.getWindow(this);
					 if(!benPtosScorm) puntuacionTotal = benPuntuaScorm;
					fun="\"cmi.core.lesson_status\", \"completed\"";
					window.eval("doLMSSetValue("+fun+")");
					 if(puntuacionTotal>(-1)){
					     fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
					     window.eval("doLMSSetValue("+fun+")");
					  }
					 ActScorm=false;
				}


                if (retardo==esperaMensaxe) lanzaSon(felicitacionAudio);

                if (Ecorrecto.length()>0){
                    pintaMensaxe(offGraphics,Ecorrecto,colorBoton); retardo--;
                }else retardo=0;

                if (retardo==0){
                    lanzaURL(urlFelicitacion,destinoFelicitacion);
                    // With the summary option, `tempoInicio` becomes the elapsed play time in ms.
                    if(porResumo) tempoInicio=System.currentTimeMillis()-tempoInicio;
                    animator=null;
                }
      }else if(modoXogo==3){
              // Time-out that ends the game, recorded in SCORM with location "time".
              if(ActScorm){
					JSObject window = JSObject.getWindow(this);
					 if(!malPtosScorm) puntuacionTotal = 0;
					fun="\"cmi.core.lesson_status\", \"failed\"";
					window.eval("doLMSSetValue("+fun+")");
					  if(puntuacionTotal>(-1)){
					     fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
					     window.eval("doLMSSetValue("+fun+")");
					  }
					fun="\"cmi.core.lesson_location\", \"time\"";
					window.eval("doLMSSetValue("+fun+")");
					ActScorm=false;
				}


                if (retardo==esperaMensaxe) lanzaSon(tempoAudio);

                  if (EtempoKO.length()>0){
                    pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                    retardo--;
                  }else retardo=0;

                  if (retardo==0){
                    lanzaURL(urlTempo,destinoTempo);
                    animator=null;
                  }
      }else if(modoXogo==4){


                // Time-out that only warns: after the message the clock restarts from the full
                // time.
                if (retardo==esperaMensaxe) lanzaSon(tempoAudio);

                  if (EtempoKO.length()>0){
                    pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                    retardo--;
                  }else retardo=0;
                  if (retardo==0){
                    lanzaURL(urlTempo,destinoTempo);
                    modoXogo=0; tempo=tempoInicial; horaInicio=dameSegundos();
                  }
      }else if (modoXogo==5){

      		if(ActScorm){
					JSObject window = JSObject.getWindow(this);
					 if(!malPtosScorm) puntuacionTotal = 0;
					fun="\"cmi.core.lesson_status\", \"failed\"";
					window.eval("doLMSSetValue("+fun+")");
					  if(puntuacionTotal>(-1)){
					     fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
					     window.eval("doLMSSetValue("+fun+")");
					  }
					fun="\"cmi.core.lesson_location\", \"time\"";
					window.eval("doLMSSetValue("+fun+")");
					ActScorm=false;
				}

                // The message shows while `retardo` is above `esperaMensaxe`, then the solution
                // for the rest; setting -1 keeps the zero branch from running twice.
                if (retardo==2*esperaMensaxe) lanzaSon(tempoAudio);

                  if (retardo>esperaMensaxe){
                    if (EtempoKO.length()>0){
                      pintaMensaxe(offGraphics,EtempoKO,colorSeleccion); retardo--;
                    }else retardo=0;
                  }else{
                    if (retardo>0) retardo--;
                    pintaSolucion(g);
                    if (retardo==0){
                      lanzaURL(urlTempo,destinoTempo);
                      retardo=-1;
                      animator=null;
                    }
                  }
      }else if(modoXogo==34){
                  	// Waits on the next button, drawn with its top at y 300.
                  	pintaBotonSeguinte(g,TextoSeguinte,300);
      }
	}

	/**
	 * Blanks the board and writes the correct sentence there in the hint font, starting 10 px from
	 * the top.
	 */
	public void pintaSolucion(Graphics g){
		g.setColor(colorFondo);
		g.setFont(fonteActividade);
		g.fillRect(0,0,marxeD-2, 320-tamaFonteAct-5);
		g.setColor(colorFonte);
		g.drawRect(0,0, marxeD-2, 320-tamaFonteAct-5);
		xustifica(g, frasesCorrectas[indiceXogo].trim(), marxeD-15, 10,15);
	}


 /**
  * Clears every hover flag on each move and sets them again from the pointer position. In mode 0 a
  * word shows the hand cursor when the pointer is inside its box, from the top edge to 5 px below
  * the baseline. A held word follows the pointer only while it fits left of `marxeD-15` and stays
  * between the top strip and `fondoPistas`.
  */
 private void moveRato(MouseEvent evt) {
            int x,y,k;
            x = evt.getX();
			      y = evt.getY();
			      setCursor(c_punta);
			      encimaBotonAudio=0;encimaBoton=0;encimaBotonSeg=false;
             if (modoXogo==0){
			        selX=x;selY=y;
      		  	  if (agarrado==-1){
	       		 	  	for (k=0;k<totalPalabras;k++){
			      		  if (((x>posX[k])&&(x<posX[k]+anchoX[k]))&&((y>posY[k]-tamaFonteAct-5)&&(y<posY[k]+5))) setCursor(c_man);
       		 	   	}
      		  	  }else{
      		  	  	if(selX+anchoX[agarrado]<marxeD-15) posX[agarrado]=selX;
								if(selY<fondoPistas && selY>tamaFonteAct+15){posY[agarrado]=selY;}
      		  	  }
       		 	  if(listaAudio[indiceXogo]!="~"){
       		 	  		// The audio button is the 40x40 square at (`marxeD-50`, `fondoPistas`),
       		 	  		// the same square `pintaBotonAudio` draws.
       		 	  		if (((x>marxeD-50)&&(x<marxeD-10))&&((y>fondoPistas)&&(y<fondoPistas+40))){setCursor(c_man);encimaBotonAudio=1;}
       		 	  }
					  if(!automatico){
						  // The check button area is 80x68, to the right of the board.
						  if (((x>marxeD)&&(x<marxeD+80))&&((y>fondoBoton)&&(y<fondoBoton+68))){setCursor(c_man);encimaBoton=1;}
       		 	  }
       		 }
       		 if(modoXogo==34){
      				if (((x>xBotonSeg)&&(x<xBotonSeg+anchoBotonSeg))&&((y>yBotonSeg)&&(y<yBotonSeg+altoBotonSeg))){setCursor(c_man);encimaBotonSeg=true;}
      		}
 	}

   /**
    * The first click only dismisses the start overlay and restarts the clock from that moment.
    * After that, words move by click to pick up and click to drop, not by dragging.
    */
   private void pulsaRato(MouseEvent evt) {
      int x,y,k;
       	x = evt.getX();
      		y = evt.getY();
      		setCursor(c_punta);
        	if (ponInicio==0){
        		ponInicio=1; if(modoXogo==500) modoXogo=0;horaInicio=dameSegundos();
        	}else{
        		if(modoXogo==0){
       		 	  if (agarrado==-1){
	       		 	  	for (k=0;k<totalPalabras;k++){
			      		  // When boxes overlap, the highest index under the pointer is the one
			      		  // picked.
			      		  if (((x>posX[k])&&(x<posX[k]+anchoX[k]))&&((y>posY[k]-tamaFonteAct-5)&&(y<posY[k]+5))){setCursor(c_man); agarrado=k;}
       		 	  	}
      		  	  }else{
      		  	  	// Drop the word on the nearest row
      		  	  	if(y<50) posY[agarrado]=50;
    	  	  	  	// Drops snap to row baselines 50 to 250, e.g. y 120 becomes 150. A y exactly
    	  	  	  	// on 50, 100, 150, 200 or 250 keeps the y set by `moveRato`.
    	  	  	  	if(y>50 && y<100) posY[agarrado]=100;
    	  	  	  	if(y>100 && y<150) posY[agarrado]=150;
    	  	  	  	if(y>150 && y<200) posY[agarrado]=200;
    	  	  	  	if(y>200 && y<250) posY[agarrado]=250;
    	  	  	  	// Below 250 the word returns to the pool row.
    	  	  	  	if(y>250) posY[agarrado]=fondoPistas-(tamaFonteAct/2);
    	  	  	  	agarrado=-1;
    	  	  	  	// Automatic mode judges the board after every drop.
    	  	  	  	if(automatico)comprobaResultado();
      		  	  }
       		 	  if(listaAudio[indiceXogo]!="~"){
       		 	  		if (((x>marxeD-50)&&(x<marxeD-10))&&((y>fondoPistas)&&(y<fondoPistas+40))){setCursor(c_man);
							sons=getAudioClip(getDocumentBase(), listaAudio[indiceXogo].trim());
       		 	  			sons.play();
							reproducindoAudio=true;
       		 	  		}

       		 	  }
					  // A click on the check button judges the sentence; any other click,
					  // including picking up a word, refreshes the highlights.
					  if(!automatico){
						  if (((x>marxeD)&&(x<marxeD+80))&&((y>fondoBoton)&&(y<fondoBoton+68))){setCursor(c_man);encimaBoton=1;comprobaResultado();}
						  	else ubicaIncorrectas();
       		 	  }
        		}

				if(modoXogo==34){
      				// Advances to the next sentence and resumes play.
      				if (((x>xBotonSeg)&&(x<xBotonSeg+anchoBotonSeg))&&((y>yBotonSeg)&&(y<yBotonSeg+altoBotonSeg))){setCursor(c_man); modoXogo=0; indiceXogo++; cargaPalabras();}
      		}
     	}
	}

  /**
   * Draws the clock panel at the top of the right strip. The filled arc is
   * `tempo*360/tempoInicial` degrees, e.g. 30 of 60 s gives 180 degrees. `profundidade` then moves
   * down 95 px for the counter.
   */
  public void pintaTempo(Graphics g){

		profundidade=0;
		
        Graphics2D g2D = (Graphics2D) g;
		GradientPaint e=new GradientPaint(marxeD+40,70,Color.white, marxeD+40,0,colorSeleccion);
		Font fonteRelo= new Font(nomeFonte,Font.PLAIN,10);
		Font fonteTempo= new Font("Helvetica",Font.PLAIN,12);
		int graos=tempo*360/tempoInicial;
		g.setColor(Color.black); g.drawRect(marxeD,profundidade, 80,90);
		g.setColor(colorBoton);
		g.fill3DRect(marxeD+2,profundidade+2, 76, 86, true);

		g.setColor(Color.black);
		g.fillOval(marxeD+10,profundidade+19,60,60);
		g2D.setColor(Color.white);
		g2D.drawArc(marxeD+10,profundidade+19,60,60,0,360);
		g2D.setPaint(e);
		g2D.fillArc(marxeD+14,profundidade+23,52,52,0,graos);
		g.setColor(colorFonte);
		g.setFont(fonteRelo);
		g.drawString(Etempo, marxeD+4, profundidade+14);
		g.setFont(fonteTempo);
		profundidade=profundidade+95;
  	}

   public void pintaIntentos(Graphics g){
    	Font fonte= new Font(nomeFonte, Font.PLAIN,15);
    	Font fonteRelo= new Font(nomeFonte,Font.PLAIN,10);
    	Font fonteNum= new Font(nomeFonte, Font.PLAIN,32);
    // Without a clock the counter takes the top of the strip.
    if(!controloTempo) profundidade=0;
    if(!automatico && modoIntentos==1){
			g.setColor(Color.black);
			g.drawRect(marxeD,profundidade,80,70);
			g.setColor(colorBoton);
			g.fill3DRect(marxeD+2,profundidade+2,76,66,true);
					g.setColor(Color.white);
					g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
					g.fill3DRect(marxeD+6,profundidade+22,69,43,true);

					g.setColor(colorFonte);
			  	g.setFont(fonteRelo);
			  	g.drawString(Eintentos,marxeD+4,profundidade+14);

					g.setFont(fonteNum);
			  	g.setColor(new Color(0,0,0));
			  	g.drawString(String.valueOf(intentos),marxeD+18,profundidade+58);
					profundidade=profundidade+75;
          }
	}


  /**
   * Lays out the next button like `pintaMensaxe`, but at `origenY` with the button font. Its fill
   * follows the hover state, and it records the bounds the mouse handlers test. In the single-line
   * case `am` is the bare text width and `ip` stays `origenY`.
   */
  public void pintaBotonSeguinte(Graphics g, String mensaje, int origenY){
          Color c=new Color(0,0,0);
		g.setFont(new Font(nomeFonte,Font.PLAIN, tamaFonteBoton));
		int x=1000,k=0,ip=0,nPal=0;
		String cola="";
		int espacio=32;
		int interval=0;
			int yLinha=origenY;
					int am=0;
		String palabra="";

		Color colorSelec;
		if(encimaBotonSeg) colorSelec=colorSeleccion;else colorSelec=colorBoton;

		if(g.getFontMetrics().stringWidth(mensaje)<anchoPantalla-50){
            		am = g.getFontMetrics().stringWidth(mensaje);
            		x = anchoPantalla/2-(g.getFontMetrics().stringWidth(mensaje))/2-10;
            		ip = origenY;
				g.setColor(colorSelec);
				g.fillRect(anchoPantalla/2-(g.getFontMetrics().stringWidth(mensaje))/2-10,origenY,(g.getFontMetrics().stringWidth(mensaje))+20, tamaFonteMen+20);
				g.setColor(colorFonte);
				g.drawRect(anchoPantalla/2-(g.getFontMetrics().stringWidth(mensaje))/2-10,origenY,(g.getFontMetrics().stringWidth(mensaje))+20, tamaFonteMen+20);
				g.setColor(colorFondo);
				g.fillRect(anchoPantalla/2-(g.getFontMetrics().stringWidth(mensaje))/2-10+5,origenY+5,(g.getFontMetrics().stringWidth(mensaje))+10, tamaFonteMen+10);
				g.setColor(colorFonte);
				g.drawRect(anchoPantalla/2-(g.getFontMetrics().stringWidth(mensaje))/2-10+5,origenY+5,(g.getFontMetrics().stringWidth(mensaje))+10, tamaFonteMen+10);
				g.drawString(mensaje,anchoPantalla/2-(g.getFontMetrics().stringWidth(mensaje))/2-10+13,origenY+tamaFonteMen+10);
		}else{
		    	while(k<mensaje.length()){
					palabra="";
					while(k<mensaje.length()&&mensaje.charAt(k)!=espacio){
						palabra=palabra+mensaje.charAt(k);
						k=k+1;
					}
					g.setColor(colorFonte);
					if((interval+g.getFontMetrics().stringWidth(cola)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70){
						if(anchoPantalla/2-(g.getFontMetrics().stringWidth(cola))/2-10<x)x=anchoPantalla/2-(g.getFontMetrics().stringWidth(cola))/2-10;
						if((g.getFontMetrics().stringWidth(cola))+20>am)am=(g.getFontMetrics().stringWidth(cola))+20;
					}else{
						cola=cola+" "+palabra;
					}
					k=k+1;
				}

				k=0;
				cola="";
				yLinha=origenY;
		    	while(k<mensaje.length()){
					palabra="";
					while(k<mensaje.length()&&mensaje.charAt(k)!=espacio){
						palabra=palabra+mensaje.charAt(k);
						k=k+1;
					}
					g.setColor(colorFonte);
					if((interval+g.getFontMetrics().stringWidth(cola)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70){
						yLinha=yLinha+tamaFonteMen+10;
						g.setColor(colorFondo);
						g.setColor(colorFonte);
						g.drawString(cola,x+10,yLinha);
						cola=palabra;
					}else{
						cola=cola+" "+palabra;
					}
					k=k+1;
				}
				
				ip=yLinha+tamaFonteMen+10;
			
				g.drawString(cola,x+10,ip);
				ip=ip+10;
				g.setColor(colorFondo);
				g.fillRect(x,origenY,am,ip-origenY);
				k=0;
				x=1000;am=0;
				interval=0;
				yLinha=origenY;
				cola="";
				palabra="";
		    	while(k<mensaje.length()){
					palabra="";
					while(k<mensaje.length()&&mensaje.charAt(k)!=espacio){
						palabra=palabra+mensaje.charAt(k);
						k=k+1;
					}
					g.setColor(colorFonte);
					if((interval+g.getFontMetrics().stringWidth(cola)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70){
						if(anchoPantalla/2-(g.getFontMetrics().stringWidth(cola))/2-10<x)x=anchoPantalla/2-(g.getFontMetrics().stringWidth(cola))/2-10;
						if((g.getFontMetrics().stringWidth(cola))+20>am)am=(g.getFontMetrics().stringWidth(cola))+20;
					}else{
						cola=cola+" "+palabra;
					}
					k=k+1;
				}

				k=0;
				cola="";
				yLinha=origenY;
		    	while(k<mensaje.length()){
					palabra="";
					while(k<mensaje.length()&&mensaje.charAt(k)!=espacio){
						palabra=palabra+mensaje.charAt(k);
						k=k+1;
					}
					g.setColor(colorFonte);
					if((interval+g.getFontMetrics().stringWidth(cola)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70){
						yLinha=yLinha+tamaFonteMen+10;
						g.setColor(colorFondo);
						g.setColor(colorFonte);
						g.drawString(cola,x+10,yLinha);
						cola=palabra;
					}else{
						cola=cola+" "+palabra;
					}
					k=k+1;
		   	}

				ip=yLinha+tamaFonteMen+10;
				g.drawString(cola,x+10,ip);
				ip=ip+10;
				g.setColor(Color.LIGHT_GRAY);
				g.fillRect(x+2,ip-5+2,am,5);
				g.fillRect(x+am-5+2,origenY+2,5,ip-origenY);
			   	g.setColor(colorSelec);
				g.fillRect(x,origenY,am,5);
				g.fillRect(x,origenY,5,ip-origenY);
				g.fillRect(x,ip-5,am,5);
			   	g.fillRect(x+am-5,origenY,5,ip-origenY);
			   	g.setColor(colorFonte);
				g.drawRect(x,origenY,am,ip-origenY);
				g.drawRect(x+5,origenY+5,am-10,ip-origenY-10);
      }

			// The stored height is `ip`, which is `origenY` for one line and the bottom edge when
			// wrapped; the handlers test up to `yBotonSeg+altoBotonSeg`.
			altoBotonSeg=ip;
			anchoBotonSeg=am;
			xBotonSeg=x+5;
			yBotonSeg=origenY;
	}

 	/**
 	 * Draws the 80x68 check button with a "?" label; hovering swaps the two fill colours and drops
 	 * the white shadow.
 	 */
 	public void pintaBoton(Graphics g){
    	Font punto= new Font(nomeFonte, Font.PLAIN,50);
  		if (encimaBoton==0){
	     	g.setFont(punto);
	        g.setColor(colorBoton);
	    	g.fill3DRect(marxeD,fondoBoton,80,68,true);
	    	g.setColor(colorSeleccion);
	    	g.fill3DRect(marxeD+10,fondoBoton+10,60,48,true);
	    	g.setColor(colorFonte);
	    	g.draw3DRect(marxeD,fondoBoton,80,68,true);
	    	g.draw3DRect(marxeD+10,fondoBoton+10,60,48,true);
		 			g.setColor(Color.white);
		 			g.drawString("?",marxeD+27,fondoBoton+52);
		 			g.setColor(colorFonte);
		 			g.drawString("?",marxeD+25,fondoBoton+50);
  		}else{
		   	g.setFont(punto);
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

	/**
	 * Draws the 40x40 play button with a triangle inside; hovering swaps the colours the same way.
	 */
	public void pintaBotonAudio(Graphics g,int x,int y){
	    	Polygon polygon = new Polygon();
    		polygon.addPoint(x+10,y+10);
            polygon.addPoint(x+30,y+20);
            polygon.addPoint(x+10,y+30);
   	        if (encimaBotonAudio==0){
	        	g.setColor(colorBoton);
		    	g.fill3DRect(x,y,40,40,true);
		    	g.setColor(colorSeleccion);
		    	g.fill3DRect(x+5,y+5,30,30,true);
		    	g.setColor(colorFonte);
		    	g.draw3DRect(x,y,40,40,true);
		    	g.draw3DRect(x+5,y+5,30,30,true);
	            	g.setColor(colorBoton);
	            	g.fillPolygon(polygon);
	            	g.setColor(colorFonte);
	            	g.drawPolygon(polygon);
   	        }else{
   	        	g.setColor(colorSeleccion);
		    	g.fill3DRect(x,y,40,40,true);
				g.setColor(colorBoton);
		    	g.fill3DRect(x+5,y+5,30,30,true);
		    	g.setColor(colorFonte);
		    	g.draw3DRect(x,y,40,40,true);
		    	g.draw3DRect(x+5,y+5,30,30,true);
		        g.setColor(colorSeleccion);
		        g.fillPolygon(polygon);
		        g.setColor(colorFonte);
		        g.drawPolygon(polygon);
    	    }
	}


	/**
	 * Maps the mode to a label for the page's `actualizaInfoAct`, along with the whole-number
	 * score and attempts. Any mode above 2, including 34 and 500, is sent as "temp". It always
	 * records the mode, so it runs once per change.
	 */
	public void actualizaInformacion() {
		if(haiAvaliacion){
				JSObject win = JSObject.getWindow(this);
				String modo="ini";
				if(modoXogo==0) modo="exec";
				if(modoXogo==1) modo="erro";
				if(modoXogo==2) modo="ok";
				if(modoXogo>2) modo="temp";
              		int puntos = (int)puntuacionTotal;
	 			win.eval("actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+modo+"\")");


		}
		modoXogoAntiguo=modoXogo;
	}


	/**
	 * Seconds since local midnight, from 0 to 86399; e.g. 13:05:20 gives 47120.
	 */
	public int dameSegundos(){
		int segundosActuais;
		Calendar now = Calendar.getInstance();
		int hora=now.get(Calendar.HOUR_OF_DAY);
		int minutos=now.get(Calendar.MINUTE);
		int segundos=now.get(Calendar.SECOND);
		segundosActuais=hora*3600+minutos*60+segundos;
		return segundosActuais;
	}
 }
