/*
 * Runs a word-guessing game applet in two modes: hangman, where typed letters uncover a hidden
 * word, and anagram, where clicked letter tiles are swapped until they spell the word. init reads
 * settings and word lists from parametros.cfg through cargaParametros, shuffles the play order
 * into enXogo, prepares the first word and registers the mouse and key handlers. A background
 * thread only requests repaints at a fixed rate. update draws each frame off screen through
 * paintFrame, which also advances a state machine held in modoXogo: it counts message frames down
 * in retardo and stops the thread when the game ends. The input handlers change the same fields
 * that paintFrame reads, and when enabled the page's JavaScript is called through JSObject to
 * report progress and the SCORM score and status.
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

import netscape.javascript.JSObject;

/**
 * All game progress happens during painting: run only triggers repaint, and the mouse and key
 * handlers change shared fields such as modoXogo, retardo and indiceXogo that paintFrame reads on
 * the next frame.
 */
public class ArdoraAforcado extends JApplet implements Runnable {

/**
 * When true, init restores or resets the SCORM record and paintFrame sends the score every frame.
 * The final-status branches in paintFrame set it back to false, so completed or failed is written
 * only once.
 */
boolean ActScorm=false;
/**
 * Added to puntuacionTotal for each solved word. quitaScorm below is subtracted on the final miss
 * in hangman mode and on every wrong check in anagram mode.
 */
double sumaScorm=0f;
double quitaScorm=0f;
double puntuacionTotal=0f;
/**
 * Inverted by cargaParametros: a value of 1 for FacerSiFeita makes this false, and then a lesson
 * already marked completed reopens on its stored score instead of starting from zero.
 * facerSiErroScorm works the same way for failed lessons.
 */
boolean facerSiFeitaScorm=true;
/**
 * When false (SCORMBen_ptos is 1), success replaces the running score with benPuntuaScorm.
 * Likewise, malPtosScorm false makes every failure report a score of zero.
 */
boolean benPtosScorm=true;
double benPuntuaScorm=0f;
boolean facerSiErroScorm=true;
boolean malPtosScorm=true;
/**
 * Argument text for the page's doLMSSetValue and doLMSGetValue calls, rebuilt just before each
 * eval.
 */
String fun;

   
   String estado="";
   Math m;
   /**
    * Static default size of 700 by 350 pixels. PantaX and PantaY in the settings overwrite both
    * before the off-screen image is created.
    */
   static int anchoPantalla=700;
   static int altoPantalla=350;
   int profundidade=0;
   String urlFelicitacion;
   String urlTempo;
   String urlErro;
   String urlIntentos;
   int destinoFelicitacion;
   int destinoTempo;
   int destinoErro;
   int destinoIntentos;
   /**
    * Milliseconds between frames. At 100, retardo values such as esperaMensaxe=30 last about three
    * seconds.
    */
   int delay;
   int frame=0;
   Image escondida;
   Image offImage;
   Graphics offGraphics;
   Thread animator;
   int proba=0;
   int latido=260;
   String Etempo;  // frase que aparece no contador de tempo
   String Ecorrecto; //frase de que acertou a palabra
   String EtempoKO; // frase de que se pasou o tempo
   String EintentosMen; // mensaxe de que se acabaron os intentos
   String Eintentos;
   String EComenzar;
   String Eacertos;
   /**
    * 1 means going past maxIntentos ends the game in mode 1; 0 means a miss only shows the error
    * message and play resumes.
    */
   int rematarIntentos;
   /**
    * Seconds left, recomputed on every playing frame from the clock. tempoInicial keeps the
    * configured total so the timer dial can show the remaining fraction.
    */
   int tempo;
   int tempoInicial;
   /**
    * Seconds added to horaInicio whenever play moves to the next word. This lowers the elapsed
    * count and so gives that many extra seconds.
    */
   int bonificacion;
   int modoIntentos;
   int tamaFonteAct;
   int tamaFonteMen;
   int modoTempo; // 0 ::: END  1 ::: RESET 2 ::: SOLUCION
   int ModoSolucion;
   int maxIntentos;
   /**
    * True when the settings enable the timer. Together with modoIntentos == 1, it also makes room
    * on the right for the side panel.
    */
   boolean controloTempo;
   boolean teclado;
   String frase1;
   String frase2;
   String frase3;
   String Eresumo;
   
   int fondoR; //nivel vermello do fondo
   int fondoG; //nivel verde do fondo   
   int fondoB; //nivel azul do fondo
   int seleccionR; //nivel vermello do fondo de seleccion
   int seleccionG; //nivel verde do fondo de seleccion 
   int seleccionB; //nivel azul do fondo de seleccion
   int botonR; //nivel vermello do fondo do boton
   int botonG; //nivel verde do fondo do boton 
   int botonB; //nivel azul do fondo de boton
   int fonteR; //nivel vermello da fonte
   int fonteG; //nivel verde da fonte  
   int fonteB; //nivel azul da fonte
   Color colorFondo;
   Color colorSeleccion;
   Color colorBoton;
   Color colorFonte;
   String[][] Parrafos;
   int parellas=0;
   
   
   int PosY;
   int PosX;
   Math aleatorio;
   /**
    * Index in palabraCambia of the tile picked up by the first click in anagram mode; it is read
    * only while agarra is true.
    */
   int escollido=5000;
   boolean agarra =false;
   int encimaBoton=0; // 0 ::: Non 1 ::: Si, enriba do boton
   String Merro1;
   String Merro2;
   String Merro3;
   int modoXogo=500; // 500::: Non amosamos nada. 0::: Xogando. 1::: Erro 2::: Acerto. 3::: Fin por tempo 4::: Reinicio por tempo 5::: AmosandoSolucion
   /**
    * Frames left for the current message. Modes 1 to 4 start it at esperaMensaxe and mode 5 at
    * twice that, and each frame that shows the message subtracts one.
    */
   int retardo=0;         // 9::: 19::: FIN de pinta
   int intentos=0;
   int indiceAnimacion=0;
   int lineaAnimacion=0;
   /**
    * Construction time in milliseconds. On success it is replaced by the elapsed milliseconds for
    * the summary panel.
    */
   double tempoInicio=System.currentTimeMillis();
   boolean porResumo=false;
   int seleccionFig=1;
   int seleccionCor=0;
   int espera=0;
   int marxenDereito=100;
   /**
    * Left edge of the 80-pixel side column that holds the timer, the attempts panel and the check
    * button. init sets it to anchoPantalla-90, e.g. 610 for a width of 700.
    */
   int marxeD=605;
   protected static final Cursor c_man = new Cursor(Cursor.HAND_CURSOR);
   protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);
   String[] nomes;		// array con las palabras
   String[] nomeArquivos;    // array con los nombres de los archivos de las imagenes
   String[] nomeSon;		// array con los nombres de los archivos de audio
   String[] nomePistas;		// array con las pistas
   /**
    * Wrong letters for the current word, up to 8, with "-" marking a free slot. pintaErros draws
    * them, and every new word resets all slots.
    */
   String[] erros; // lista de letras falladas
   int retardoEspera=0;
   AudioClip sons;
   boolean reproducindoAudio=false;
   int cantos=0;
   /**
    * Frames a result message stays on screen. The first frame of each message is recognised by
    * retardo still equalling this value, and that is when its sound plays.
    */
   int esperaMensaxe=30;
   /**
    * Passed as the Font style, so 0 gives plain board text and 1 gives bold.
    */
   int negrita=0;
   int tipoAforcado=0; // 0:::Frases aforcado  /// 1:  Anagrama 
   /**
    * Play order: slot k holds the index into nomes of the k-th word played. 99 marks a slot not
    * yet filled during the shuffle in init.
    */
   int[] enXogo; // array con palabras sorteadas
   int indiceXogo=0; // indice de palabra en xogo
   int encimaBotonAudio=0;
   /**
    * Hangman mask of the current word, of the same length, with ~ for characters not yet found.
    * pintaPalabra draws from it.
    */
   String palabraXogo="";
   /**
    * Anagram mode: the current word with its letters scrambled and its spaces kept in place. The
    * player's swaps edit this string, and the check button compares it with the word.
    */
   String palabraCambia="";
   int yLetras=0;
   /**
    * Row 0 holds x and row 1 holds y of the top-left corner of each anagram tile, by character
    * index. 9999 marks no tile.
    */
   int[][] posicions;
   boolean calculado=false;

   String TextoSeguinte=""; // mensaxe no boton para seguinte
   /**
    * When true, a solved word that is not the last waits for the next button or Enter instead of
    * moving on at once.
    */
   boolean BotonSeg=false; // mostramos ou non o boton de seguinte despois de acertar a palabra
   int tamaFonteBoton=12;
   boolean amosandoSeguinte=false;
   /**
    * Bounds of the next button as last drawn by pintaSeguinte, used by the mouse handlers for hit
    * testing.
    */
   int xBotonSeg;
   int yBotonSeg;
   int anchoBotonSeg;
   int altoBotonSeg;
   boolean encimaBotonSeg=false;
   
   	String felicitacionAudio="";
	String tempoAudio="";
	String intentosAudio="";
	String erroAudio="";
	/**
	 * 0 while the start overlay is shown. The first click sets it to 1 and restarts the clock.
	 */
	int ponInicio=0;
	int botonComenzar=0;
	String etiquetaComenzar;
	/**
	 * Last modoXogo reported by actualizaInformacion, so the page is told only when the mode
	 * changes.
	 */
	int modoXogoAntiguo=0;
	boolean haiAvaliacion=false;
	String chivata;
	/**
	 * Total seconds for the timer, set together with tempo from TempoInicial.
	 */
	int tempoXogo=0;
	
	/**
	 * Seconds since midnight when timed play started. A click on the start overlay and a timer
	 * reset refresh it, and each next word adds bonificacion.
	 */
	int horaInicio;
   
	 /**
	  * Prepares the first word and the SCORM state before the first frame. Settings must be loaded
	  * before the shuffle and before the off-screen image is created, since they supply the word
	  * list and the screen size.
	  */
	 public void init() {
	//ESTAS LINEAS CARGAN LA HORA DE INICIO
    	horaInicio=dameSegundos();
    	teclado=false;
            	setFocusable(true); // para recibir eventos de teclado
		   	 chivata="fora";
		   	 
       System.gc();			//Garbage Collection
       
    delay=100;
    int indice=0;
    int indiceC=0;
    getContentPane().setLayout(null);


	// Eight slots each for words, images, sounds, hints and wrong letters. A ninth list item in
	// the settings would raise ArrayIndexOutOfBoundsException in cargaParametros.
	nomes=new String[8]; // sustituir por valor maximo de palabras no xogo
   	nomeArquivos=new String[8]; // sustituir por valor maximo de xogos
     nomeSon=new String[8]; // sustituir por valor maximo de xogos
     
	nomePistas=new String[8]; // sustituir por valor maximo de xogos
	 erros=new String[8]; // o mesmo que con nomes

	enXogo=new int[8];

	// Scratch slots for building the scrambled word, so words can have up to 30 characters; "-"
	// marks a free slot.
	String[] letras=new String[30];
	posicions=new int[2][30];

	// Every slot starts free and every tile position starts at 9999, the value the mouse handlers
	// treat as no tile.
	for (indiceC=0;indiceC<30;indiceC++){
		letras[indiceC]="-";
		posicions[0][indiceC]=9999;
		posicions[1][indiceC]=9999;
		}

     /* incializar */
    for (indice=0;indice<8;indice++){

	// Placeholders that remain for any entry the settings do not fill.
	nomes[indice]="-";
     nomeArquivos[indice]="-";
     nomeSon[indice]="-";
    
	nomePistas[indice]="-";
	erros[indice]="-"; 

	enXogo[indice]=99;

	}
	
	   // Must run first: it fills the lists, colours, screen size and modes that the rest of init
	   // and every frame rely on.
	   cargaParametros();
	   // Computed after loading because PantaX may change anchoPantalla.
	   marxeD=anchoPantalla-90;
	   
	   // Counts entries by reference comparison with the literal. An item parsed with no
	   // characters keeps the "" literal itself and is skipped, while every other string,
	   // including the "-" placeholder, is counted.
	   cantos=0;
	   for (indice=0;indice<8;indice++){
	   if (nomes[indice]!="") cantos++;
	   }
	   // asignamos palabras ao xogo en orde aleatoria
	for (indice=0;indice<cantos;indice++){
		indiceC=(int)(Math.random()*(cantos-1));
		while (enXogo[indiceC]!=99){
		indiceC++;
		if (indiceC==cantos) indiceC=0;
		}
	enXogo[indiceC]=indice;
	}


	retardoEspera=espera;
	
	// Hangman start: one ~ per character of the first word, spaces included. The first key press
	// reveals the hidden spaces.
	if (tipoAforcado==0) {
       	     			while (palabraXogo.length()<nomes[enXogo[indiceXogo]].length()) {
       						    palabraXogo+="~";
       							}
       			}
	// Anagram start: spaces are fixed in their slots first. Then each letter goes to a random free
	// slot, found by the same forward probing as the shuffle, so the scrambled string keeps the
	// word's length and space positions.
	if (tipoAforcado==1) {
		// creamos palabra Baralla
		indiceC=0;
		palabraCambia="";
		for (indice=0;indice<nomes[enXogo[indiceXogo]].length();indice++) {
			//verificamos se hai algun espazo
			if (nomes[enXogo[indiceXogo]].charAt(indice)==' ') {letras[indice]=" ";}
			}
		
		for (indice=0;indice<nomes[enXogo[indiceXogo]].length();indice++) {
			indiceC=(int)(Math.random()*(nomes[enXogo[indiceXogo]].length()-1));
			while (letras[indiceC]!="-"){
				indiceC++;
				if (indiceC==nomes[enXogo[indiceXogo]].length()) indiceC=0;
				}
			if (nomes[enXogo[indiceXogo]].charAt(indice)!=' ') letras[indiceC]=String.valueOf(nomes[enXogo[indiceXogo]].charAt(indice));
			}
		// Only the first word-length slots of the scratch array are joined into palabraCambia.
		for (indice=0;indice<nomes[enXogo[indiceXogo]].length();indice++) {
			palabraCambia+=letras[indice];
			}
		// Tile positions depend on palabraCambia and on the side-panel settings, so they are
		// computed after both are known.
		calculaPosicions();
		}

        // The off-screen image must match the final screen size from the settings; update paints
        // every frame into it.
        resize(anchoPantalla,altoPantalla);
        offImage=createImage(anchoPantalla,altoPantalla);

        	// Mouse presses go to pulsaRato, movement to moveRato and key presses to pulsaTecla;
        	// the state they change is drawn on the next frame.
        	addMouseListener(new MouseAdapter() {
        		public void mousePressed(MouseEvent evt) {
            	pulsaRato(evt);
        			}
    				}	);
      addMouseMotionListener(new MouseMotionAdapter() {
       	 public void mouseMoved(MouseEvent evt) {
            moveRato(evt);
        	}
    	}
		);
        
			addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evt) {
					pulsaTecla(evt);
						}
					}			);
		// Tells the page the activity has started by calling its iniciaActividade function.
		if (haiAvaliacion){
  		    	JSObject.getWindow(this).eval("iniciaActividade()");
  		    }  
  		   ///  COMPROBACION SCORM
  if (ActScorm){
   // On load, the stored lesson decides how play starts. Completed or failed lessons either reopen
   // on their stored score in the matching end mode or are reset to zero, depending on
   // facerSiFeitaScorm and facerSiErroScorm. A lesson in any other status is reset to incomplete,
   // with score 0 and a blank location.
   JSObject window=JSObject.getWindow(this);
   
  	// Sets cmi.core.exit to an empty value before the status is read.
  	fun="\"cmi.core.exit\", \"\""; 
 	window.eval("doLMSSetValue("+fun+")"); //suspende
  	// cmi.core.lesson_status= "completo" ou "fallo"
  	if (window.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed"))// obteremos o valor da leccion
 	 {
 	 // Reopen on the stored score: retardo = 1 lets mode 2 finish on the next frame. Its sound
 	 // check retardo == esperaMensaxe fails unless esperaMensaxe is itself 1.
 	 if (!facerSiFeitaScorm){ // deixamos ollar onde quedou 
	    fun="\"cmi.core.score.raw\"";
		puntuacionTotal=Double.parseDouble(window.eval("doLMSGetValue("+fun+")").toString());
		retardo=1;
		modoXogo=2;
	 }else{ //ponse a cero a leccion
      puntuacionTotal=0f;
      fun="\"cmi.core.score.raw\", 0";
      window.eval("doLMSSetValue("+fun+")");
	 }
	 }else if  (window.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")){
	 //comprobamos se se fallou por tempo
	   				if (window.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")){
	   				 // A failure stored with location time reopens in mode 3, the time-out ending.
	   				 if (!facerSiErroScorm){ 
	       			 	fun="\"cmi.core.score.raw\"";
		   				puntuacionTotal=Double.parseDouble(window.eval("doLMSGetValue("+fun+")").toString());
		   				retardo=1;
		   				modoXogo=3;
	 					}else{ //ponse a cero a leccion
	       				puntuacionTotal=0f;
	       				fun="\"cmi.core.score.raw\", 0";
	       				window.eval("doLMSSetValue("+fun+")");
	 					}
	       				
	       			}else if (!facerSiErroScorm){ // pode ser que se equivocara de palabra ou se pasara o num de elementos permitdo
	       				// Any other failure reopens in mode 1 with intentos at 999. With
	       				// rematarIntentos = 1 and a smaller maxIntentos, that takes the final
	       				// out-of-attempts path.
	       				fun="\"cmi.core.score.raw\"";
		   				puntuacionTotal=Double.parseDouble(window.eval("doLMSGetValue("+fun+")").toString());
		   				intentos=999;
		   				retardo=1; //Mensaxe a continuacion	       				
		   				modoXogo=1;	
	       			}else{
						puntuacionTotal=0f;
						fun="\"cmi.core.score.raw\", 0";
						window.eval("doLMSSetValue("+fun+")");					
	       			}
	 	
	 }else{//not attempted		
	    //ponse a cero todo 
	       fun="\"cmi.core.lesson_location\", \" \"";
	       // Fresh attempt: blank location, status incomplete, score 0.
	       window.eval("doLMSSetValue("+fun+")");
	       fun="\"cmi.core.lesson_status\", \"incomplete\"";
	       window.eval("doLMSSetValue("+fun+")");
	       puntuacionTotal=0f;
	       fun="\"cmi.core.score.raw\", 0";
		   window.eval("doLMSSetValue("+fun+")");
	 
	 }

  }
            
	    }
	    
	 /**
	  * Reads parametros.cfg from the class path in two passes. The first reads only the first
	  * line, whose text from index 8 names the character set; the second decodes every line with
	  * that set. Each line is matched by its key prefix and read from the fixed column 26, and
	  * most text and number values drop the line's last character. Keys may come in any order,
	  * since the colours and the start mode are settled after the loop.
	  */
	 public void cargaParametros(){
      int indice=0;
	 	int indiceC=0;
	 	int indiceB=0;
		String cadea="";
		BufferedReader data = null;


		String codec="";
		try{
	 			// The first pass uses the platform default charset only to learn the file's
	 			// encoding name.
	 			InputStream is = ArdoraAforcado.class.getResourceAsStream("parametros.cfg");
				data = new BufferedReader(new InputStreamReader(is));
				// Only this first line is read here; its text from index 8, trimmed, becomes
				// codec.
				String linha=data.readLine();
				// a primeira linha indica a codificacion
				codec=(linha.substring(8,linha.length())).toString().trim();

	 		}
 		catch (IOException e){
 			System.out.print(e+"Erro Cargando Charset");
 			}

	 		
		 try {
			InputStream is = ArdoraAforcado.class.getResourceAsStream("parametros.cfg");
			// The second pass re-opens the resource so decoding starts from the beginning with the
			// named charset.
			data = new BufferedReader(new InputStreamReader(is,codec));
			String linha="";
			// fin and separador are character codes compared with charAt: 125 is } and 35 is #.
			int fin = 64;
			int separador=35; 				// almoadillas 
			
			while ((linha=data.readLine())!=null){	
				linha.trim();
				indice=0;
				indiceC=0;
				indiceB=0;
				
		// Reads 0 or 1 at column 26; any other character leaves haiAvaliacion as it was.
		if (linha.startsWith("AutoAvaliacion ")){
			if (linha.charAt(26)=='0') {
					haiAvaliacion=false;
			}
			if (linha.charAt(26)=='1') {
					haiAvaliacion=true;
			}	 
	    }
      indiceC=0;
	   // Word list and hints on one line. From column 26 it skips to the first #, reads
	   // #-terminated words until a }, skips two more }-terminated sections, then skips to the
	   // next # and reads #-terminated hints the same way. A value like
	   // #SOL#LUA#}a}b}#hint1#hint2#} gives the words SOL and LUA and the hints hint1 and hint2.
	   if (linha.startsWith("PanelPalabras ")){
	   indice=26;	
	   fin = 125;//fin='}'
	   separador = 35; //separador=#
	   // saltamos ata o primeiro #
	   while (linha.charAt(indice)!=separador) indice++;
	   indice++;
	   indiceC=0;
			while(linha.charAt(indice)!=fin){
			cadea="";
			while(linha.charAt(indice)!=separador){
			cadea+=linha.charAt(indice);
			indice++;
				}
		nomes[indiceC]=cadea;
		indiceC++;
		indice++;
		}
 		indice++;
 		while (linha.charAt(indice)!=fin){
		indice++;
		}
	    indice++;
		while (linha.charAt(indice)!=fin){		
		   indice++;
	    	} // estamos no comezo do apartado de pistas
	    indice++;
        while (linha.charAt(indice)!=separador){		
		   indice++;
	    }
        indice++;
		indiceB=0;
		while(linha.charAt(indice)!=fin){
		cadea="";
		while(linha.charAt(indice)!=separador){
		cadea+=linha.charAt(indice);
		indice++;
			}
		// An empty item between two # keeps the "" literal, which is what the == "" tests in
		// pintaTableiro detect as no hint. Words, file names and sounds behave the same way.
		nomePistas[indiceB]=cadea;
		indiceB++;
		indice++;
		}
		}//-----
  	indiceC=0;
	   // File names start right at column 26 with no leading #: each item ends with #, and the
	   // list ends at }.
	   if (linha.startsWith("listaArquivos ")){
	   indice=26;	
	   fin = 125;//fin='}'
	   separador = 35; //separador=#
	   indiceC=0;
	   while(linha.charAt(indice)!=fin){
	   cadea="";
	   while(linha.charAt(indice)!=separador){
	      cadea+=linha.charAt(indice);
		  indice++;
	      }
	      nomeArquivos[indiceC]=cadea; 
		  indiceC++;
		  indice++;
		}
	}//-------
	indiceC=0;
	   // Same layout as listaArquivos.
	   if (linha.startsWith("ListaSon ")){
	   indice=26;	
	   fin = 125;//fin='}'
	   separador = 35; //separador=#
	   indiceC=0;
	   while(linha.charAt(indice)!=fin){
	   cadea="";
	   while(linha.charAt(indice)!=separador){
	      cadea+=linha.charAt(indice);
		  indice++;
	      }
	      nomeSon[indiceC]=cadea; 
		  indiceC++;
		  indice++;
		}
	}//-------
	if (linha.startsWith("BotonSeg ")){
			if (linha.charAt(26)=='0') {
				BotonSeg=false;
			}
			if (linha.charAt(26)=='1') {
				BotonSeg=true;
			}	 
	    }
	    if (linha.startsWith("tamaFonteBoton ")){
		    // One digit d gives size 10+2d, e.g. 3 gives 16. tamaAct and tamaMensaxe use the same
		    // rule.
		    tamaFonteBoton=10+(2*Integer.parseInt((linha.substring(26,27))));
	    }
	    if (linha.startsWith("TextoSeguinte ")){
			// Text values run from column 26 to just before the line's last character.
			TextoSeguinte=linha.substring(26,linha.length()-1);
	    }
		if (linha.startsWith("FondoR ")){
			// Colour levels must be within 0 to 255, or the Color constructors after the loop
			// throw IllegalArgumentException.
			fondoR=Integer.parseInt((linha.substring(26,linha.length()-1)));
	    }
		if (linha.startsWith("FondoG ")){
				fondoG=Integer.parseInt((linha.substring(26,linha.length()-1)));
	    }
	   	if (linha.startsWith("FondoB ")){
			fondoB=Integer.parseInt((linha.substring(26,linha.length()-1)));
    	}
   		if (linha.startsWith("SeleccionR ")){
			seleccionR=Integer.parseInt((linha.substring(26,linha.length()-1)));
	    }
	    if (linha.startsWith("SeleccionG ")){
			seleccionG=Integer.parseInt((linha.substring(26,linha.length()-1)));
	    }
	    if (linha.startsWith("SeleccionB ")){
			seleccionB=Integer.parseInt((linha.substring(26,linha.length()-1)));
	    }
	    if (linha.startsWith("BotonR ")){
			botonR=Integer.parseInt((linha.substring(26,linha.length()-1)));
	    }
	    if (linha.startsWith("BotonG ")){
			botonG=Integer.parseInt((linha.substring(26,linha.length()-1)));
	    }
	    if (linha.startsWith("BotonB ")){
			botonB=Integer.parseInt((linha.substring(26,linha.length()-1)));
	    }
		if (linha.startsWith("FonteR ")){
			fonteR=Integer.parseInt((linha.substring(26,linha.length()-1)));
	    }
	    if (linha.startsWith("FonteG ")){
			fonteG=Integer.parseInt((linha.substring(26,linha.length()-1)));
	    }
	    if (linha.startsWith("FonteB ")){
			fonteB=Integer.parseInt((linha.substring(26,linha.length()-1)));
	    }
      if (linha.startsWith("NegritaAct ")){
    		 if (linha.charAt(26)=='0') {
    			 negrita=0;
    		 }
    		 if (linha.charAt(26)=='1') {
    			 negrita=1;
    		 }	 
   		 }
   		 if (linha.startsWith("tamaAct ")){
    		tamaFonteAct=10+(2*Integer.parseInt((linha.substring(26,27))));
   		 }
   		 if (linha.startsWith("tamaMensaxe ")){
    		tamaFonteMen=10+(2*Integer.parseInt((linha.substring(26,27))));
   		 }
   		 if (linha.startsWith("MensaxeFelicitacion ")){
    		Ecorrecto=linha.substring(26,linha.length()-1);
   		 }
   		 if (linha.startsWith("MensaxeTempo ")){
    		EtempoKO=linha.substring(26,linha.length()-1);
   		 }
   		 if (linha.startsWith("MensaxeIntentos ")){
    		EintentosMen=linha.substring(26,linha.length()-1);
   		 }
   		 if (linha.startsWith("MErro_1 ")){
    		Merro1=linha.substring(26,linha.length()-1);
   		 }
   		 if (linha.startsWith("CheckScorm ")){
    		// Reset to false first, so any character other than 1 disables SCORM.
    		ActScorm=false;
    		if (linha.charAt(26)=='1') ActScorm=true;
   		 }
   		 // Inverted: 1 turns off the restart-from-zero behaviour for lessons already completed.
   		 if (linha.startsWith("FacerSiFeita ")){
    		facerSiFeitaScorm=true;
    		if (linha.charAt(26)=='1') facerSiFeitaScorm=false;
   		 }
   		  if (linha.startsWith("SumaPun ")){
    		// Scores are decimal, and the line's last character is dropped before parsing.
    		sumaScorm=Double.parseDouble((linha.substring(26,linha.length()-1)));
   		 }
   		  if (linha.startsWith("QuitaPun ")){
    		quitaScorm=Double.parseDouble((linha.substring(26,linha.length()-1)));
   		 }
   		 if (linha.startsWith("FacerSiErro ")){
    			facerSiErroScorm=true;
    			if (linha.charAt(26)=='1') facerSiErroScorm=false;
   		 }
   		  if (linha.startsWith("SCORMBen_ptos ")){
    			benPtosScorm=true;
    			if (linha.charAt(26)=='1') benPtosScorm=false;
   		 }  	
   		  if (linha.startsWith("SCORMB_puntuacion ")){
    		 benPuntuaScorm=Double.parseDouble(linha.substring(26,linha.length()-1));
   		 } 
   		  if (linha.startsWith("SCORMMal_ptos ")){
    			malPtosScorm=true;
    			if (linha.charAt(26)=='1') malPtosScorm=false;
   		 }  
   		if (linha.startsWith("URLFelicitacion ")){
   			urlFelicitacion=linha.substring(26,linha.length()-1);
   			
   		 }
   		 if (linha.startsWith("URLTempo ")){
   			urlTempo=linha.substring(26,linha.length()-1);
   		 }
   		 if (linha.startsWith("URLErro ")){
   		    urlErro=linha.substring(26,linha.length()-1);
   		 }
   		 if (linha.startsWith("URLIntentos ")){
   			urlIntentos=linha.substring(26,linha.length()-1);
   		 }
   		  // 0, 1 and 2 select the _blank, _self and _parent targets used by lanzaURL; any other
   		  // character gives 0.
   		  if (linha.startsWith("ComboFelicitacion ")){
   		  	    destinoFelicitacion=0;
   		        if (linha.charAt(26)=='1') destinoFelicitacion=1;
   		        if (linha.charAt(26)=='2') destinoFelicitacion=2;
   		}
   		if (linha.startsWith("ComboTempo ")){
 			        destinoTempo=0;
 		        if (linha.charAt(26)=='1') destinoTempo=1;
 		        if (linha.charAt(26)=='2') destinoTempo=2;
  		}
  		if (linha.startsWith("ComboErro ")){
 			        destinoErro=0;
 		        if (linha.charAt(26)=='1') destinoErro=1;
 		        if (linha.charAt(26)=='2') destinoErro=2;
  		}
  		if (linha.startsWith("ComboIntentos ")){
 			        destinoIntentos=0;
 		        if (linha.charAt(26)=='1') destinoIntentos=1;
 		        if (linha.charAt(26)=='2') destinoIntentos=2;
  		}
  


	 		// Unlike most text keys, Etempo and Resumo keep the line's last character.
	 		if (linha.startsWith("Etempo ")){
    			Etempo=linha.substring(26,linha.length());
   			}
	  		if (linha.startsWith("Resumo ")){
	    		Eresumo=linha.substring(26,linha.length());
	   			}
   		 	if (linha.startsWith("Eacertos ")){
    			Eacertos=linha.substring(26,linha.length()-1);
   		 		}	
   		 	if (linha.startsWith("PTeclado ")){
    			if (linha.charAt(26)=='1') {
    				teclado=true;
    			}
    			if (linha.charAt(26)=='0') {
    				teclado=false;
    			}
   		 		}
   		 	if (linha.startsWith("TipoAforcado ")){
    			if (linha.charAt(26)=='1') {
    				tipoAforcado=1;
    			}
    			if (linha.charAt(26)=='0') {
    				tipoAforcado=0;
    			}
   		 		}
   		 		
   		 	if (linha.startsWith("PanelIntentosRematar ")){
    			if (linha.charAt(26)=='1') {
    				rematarIntentos=1;
    			}
    			if (linha.charAt(26)=='0') {
    				rematarIntentos=0;
    			}
   		 		}
	  		// One value seeds the remaining seconds, the dial's full-circle total and the time
	  		// budget used in paintFrame.
	  		if (linha.startsWith("TempoInicial ")){
    			this.tempo=Integer.parseInt(linha.substring(26,linha.length()-1));
    			tempoInicial=this.tempo;
    			tempoXogo=this.tempo;
   			}
   			if (linha.startsWith("TempoBonificacion ")){
    			bonificacion=Integer.parseInt(linha.substring(26,linha.length()-1));
    			
   			}
	 		if (linha.startsWith("PanelIntentos ")){
    			if (linha.charAt(26)=='1') {
    				modoIntentos=1;
    			}
    			if (linha.charAt(26)=='0') {
    				modoIntentos=0;
    			}
   			}
	 		if (linha.startsWith("PanelResumo ")){
    			if (linha.charAt(26)=='1') {
    				porResumo=true;
    			}
    			if (linha.charAt(26)=='0') {
    				porResumo=false;
    			}
   			} 
   	 		if (linha.startsWith("Eintentos ")){
    			Eintentos=linha.substring(26,linha.length()-1);
   		 	}
	 		// When time runs out, 0 ends the game, 1 restarts the clock and 2 shows the solution;
	 		// these are modes 3, 4 and 5 in paintFrame.
	 		if (linha.startsWith("PanelOpcionTempo ")){
    			if (linha.charAt(26)=='0') {
    				modoTempo=0;
    			}
    			if (linha.charAt(26)=='1') {
    				modoTempo=1;
    			}
    			if (linha.charAt(26)=='2') {
    				modoTempo=2;
    			}
   			}  
   			if (linha.startsWith("Completa1Metodo ")){
    			if (linha.charAt(26)=='0') {
    				ModoSolucion=0;
    			}
    			if (linha.charAt(26)=='1') {
    				ModoSolucion=1;
    			}
   			}
   			
 		 	if (linha.startsWith("PanelTempo ")){
    			if (linha.charAt(26)=='1') {
    				controloTempo=true;
    			}
    			if (linha.charAt(26)=='0') {
    				controloTempo=false;
    			}
   			}
	
			if (linha.startsWith("maxIntentos ")){
    			maxIntentos=Integer.parseInt(linha.substring(26,linha.length()-1));
   		 	}
   		 	
			// Overwrites the static screen size; init derives marxeD and the off-screen image from
			// it afterwards.
			if (linha.startsWith("PantaX ")){
    			anchoPantalla=Integer.parseInt(linha.substring(26,linha.length()-1));
   		 	}
    
			if (linha.startsWith("PantaY ")){
    			altoPantalla=Integer.parseInt(linha.substring(26,linha.length()-1));
   		 	}
   		 	

		// Sound file names for the result messages, trimmed. An empty name makes lanzaSon play
		// nothing.
		if (linha.startsWith("limpaFelAudio ")){
			felicitacionAudio=linha.substring(26,linha.length()-1).trim();
	    }
	    
		if (linha.startsWith("limpaTemAudio ")){
			tempoAudio=linha.substring(26,linha.length()-1).trim();
	    }
	    
		
		if (linha.startsWith("limpaIntAudio ")){
			intentosAudio=linha.substring(26,linha.length()-1).trim();
	    }
		if (linha.startsWith("limpaErrAudio ")){
			erroAudio=linha.substring(26,linha.length()-1).trim();
	    }
	    
	    
		// Frames, not seconds, that each result message stays.
		if (linha.startsWith("TempoMensa ")){
			esperaMensaxe=Integer.parseInt(linha.substring(26,linha.length()-1));
	    }
	    
		// With the timer on, 1 shows the start overlay until the first click.
		if (linha.startsWith("EComenzar ")){
			if (linha.charAt(26)=='1') {
    				botonComenzar=1;
    			}
    				if (linha.charAt(26)=='0') {
    				botonComenzar=0;
    			}
	    }
		if (linha.startsWith("EtiquetaComenzar ")){
			etiquetaComenzar=linha.substring(26,linha.length()-1);
	    }


		}//WHILE
	 	}//TRY
		catch (IOException e){ System.out.print(e+"Erro en carga de parmetros");}
		  // Colours are built once after all lines are read, so the order of the colour keys in
		  // the file does not matter.
		  colorFondo=new Color(fondoR,fondoG,fondoB);
		  colorSeleccion=new Color(seleccionR,seleccionG,seleccionB);
          colorBoton=new Color(botonR,botonG,botonB);
          colorFonte=new Color(fonteR,fonteG,fonteB);
          
          // Play starts at once, with modoXogo 0 and no overlay, unless both the timer and the
          // start button are on. In that case modoXogo stays 500 until pulsaRato handles the first
          // click.
          if (controloTempo){
			if (botonComenzar==0) {ponInicio=1;modoXogo=0;}
			else ponInicio=0;
		}else{ponInicio=1;modoXogo=0;}
	
	
	}
	
 /**
  * Clearing animator makes the loop in run exit at its next check; paintFrame ends the game the
  * same way.
  */
 public void stop() { animator=null;}
  public void start() {
        animator=new Thread(this,"Ardora");
        animator.start();
    }
    /**
     * Fixed-rate loop: tiempoActualiza advances by delay on each pass, and the sleep covers only
     * what is left, so drawing time is absorbed. With delay 100, a frame that took 30 ms is
     * followed by a 70 ms sleep, and a late frame sleeps 0. repaint only requests a paint; the
     * drawing happens later in update.
     */
    public void run(){
        long tiempoActualiza=System.currentTimeMillis();
        while (Thread.currentThread()==animator){
            repaint();
            try {
            tiempoActualiza +=delay;
                Thread.sleep(Math.max(0,tiempoActualiza-System.currentTimeMillis()));
            }
            catch (InterruptedException e){break;}
            frame++;
        }
    }

    /**
     * Paints the whole frame off screen, background first, then copies it to the screen in a
     * single drawImage.
     */
    public void update(Graphics g)
    {
	     offGraphics=offImage.getGraphics();
    offGraphics.setColor(colorFondo);
    offGraphics.fillRect(0,0,anchoPantalla,altoPantalla);
    paintFrame(offGraphics);
    g.drawImage(offImage,0,0,null);

    }
    /**
     * paint and update draw the same full frame, so a system repaint also advances the game state
     * in paintFrame.
     */
    public void paint(Graphics g){
	    update(g);
    }

    /**
     * Draws the next-word button with its top at maxAltura and records its bounds in xBotonSeg,
     * yBotonSeg, anchoBotonSeg and altoBotonSeg for the mouse handlers. A short text gets a single
     * centred double-framed box; a longer one is word-wrapped into a framed block. The frame
     * colour follows encimaBotonSeg: the selection colour while hovered, the button colour
     * otherwise.
     */
    public void pintaSeguinte(Graphics g,String cadea,Color cor,int maxAltura){
      int tamFrase=0;
      int indice=0;
	  String engadir="";
	  int x1=1000;
	  // 32 is the space character, the separator used to split words for wrapping.
	  char espazo = 32;
  	  int x2=0;
	  int y1=maxAltura;
	  int topo=maxAltura;
	  String anterior="";
	  
      Font fontex = new Font("Arial",0,tamaFonteBoton);
      g.setFont(fontex);
      Color cor2;
      if (encimaBotonSeg) cor2=colorSeleccion; else cor2=colorBoton;
      // Single-line case when the text is narrower than anchoPantalla-50, e.g. under 650 pixels at
      // width 700.
      if (g.getFontMetrics().stringWidth(cadea)<anchoPantalla-50){ 
  	  	g.setColor(cor2);
  	  	// The outer box is the text width plus 20 by the font size plus 20, centred. The inner box
  	  	// is inset by 5 pixels on each side, and the text sits 13 pixels in from the outer edge.
  	  	g.fillRect(anchoPantalla/2-g.getFontMetrics().stringWidth(cadea)/2-10,maxAltura,g.getFontMetrics().stringWidth(cadea)+20,tamaFonteBoton+20);
  		g.setColor(colorFonte);
  		g.drawRect(anchoPantalla/2-g.getFontMetrics().stringWidth(cadea)/2-10,maxAltura,g.getFontMetrics().stringWidth(cadea)+20,tamaFonteBoton+20);
  		g.setColor(colorFondo);
  		g.fillRect(anchoPantalla/2-g.getFontMetrics().stringWidth(cadea)/2-10+5,maxAltura+5,g.getFontMetrics().stringWidth(cadea)+10,tamaFonteBoton+10);
  		g.setColor(colorFonte);
  		g.drawRect(anchoPantalla/2-g.getFontMetrics().stringWidth(cadea)/2-10+5,maxAltura+5,g.getFontMetrics().stringWidth(cadea)+10,tamaFonteBoton+10);
  		g.drawString(cadea,anchoPantalla/2-g.getFontMetrics().stringWidth(cadea)/2-10+8+5,maxAltura+tamaFonteBoton+10);
  		xBotonSeg=anchoPantalla/2-g.getFontMetrics().stringWidth(cadea)/2-10;
  		yBotonSeg=maxAltura;
  		anchoBotonSeg=g.getFontMetrics().stringWidth(cadea)+10;
  		altoBotonSeg=tamaFonteBoton+10;
  	 }else{
		
		// Wrapped case: a line breaks when its width plus a space plus the next word would exceed
		// anchoPantalla-70. The first loop measures the broken lines to find x1, the leftmost
		// centred start, and x2, the widest line plus 20; the second loop draws the text downward
		// from maxAltura.
		g.setColor(colorFonte);
		for (indice=0;indice<cadea.length();indice++){
			engadir="";
			while ((indice<cadea.length())&&(cadea.charAt(indice)!=espazo)) {
				engadir+=cadea.charAt(indice);
				indice++;
			} // colle a seguinte palabra
			if (g.getFontMetrics().stringWidth(anterior)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(engadir)>anchoPantalla-70) {
				if ((anchoPantalla/2-(g.getFontMetrics().stringWidth(anterior)/2))-10<x1) x1=(anchoPantalla/2-(g.getFontMetrics().stringWidth(anterior)/2))-10;
				if (g.getFontMetrics().stringWidth(anterior)+20>x2) x2=g.getFontMetrics().stringWidth(anterior)+20;
			} else anterior+=" "+engadir;
		  }// for
			  engadir="";
			  indice=0;
			  anterior="";
			  g.setColor(colorFonte);
			while (indice<cadea.length()){
        		while ((indice<cadea.length())&&(cadea.charAt(indice)!=espazo)) {
            	engadir+=cadea.charAt(indice);
            	indice++;
        			}
        		tamFrase=g.getFontMetrics().stringWidth(anterior);
      			if ((tamFrase+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(engadir))>anchoPantalla-70){
        			y1+=(tamaFonteBoton+10);
    				g.setColor(colorFondo);
        			g.setColor(colorFonte);
        			g.drawString(anterior,x1+10,y1);
        			anterior=engadir;
        		}else{
 		 			anterior +=" "+engadir;
				}
        			engadir="";
        			indice++;
    			}// while
    	y1+=(tamaFonteBoton+10);
    	g.drawString(anterior,x1+10,y1);
    	y1+=10;
    		// *  ----- recalculamos x1 e x2
      
    	g.setColor(colorFondo);
    	// Paints the block's area with the background. The same measuring and drawing are then
    	// repeated from maxAltura, so the text ends up on a clean block before the frame is added.
    	g.fillRect(x1,topo,x2,y1-topo);

    	 x1=1000;
 	  espazo= 32;
  	  x2=0;
	  y1=maxAltura;
	  
	   engadir="";
      indice=0;
	  anterior="";
	 
	  g.setColor(colorFonte);
      	for (indice=0;indice<cadea.length();indice++){
      	engadir="";
      	while ((indice<cadea.length())&&(cadea.charAt(indice)!=espazo)) {
            	engadir+=cadea.charAt(indice);
            	indice++;
        			}
      	if ((g.getFontMetrics().stringWidth(anterior)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(engadir))>anchoPantalla-70){
       	 if ((anchoPantalla/2-(g.getFontMetrics().stringWidth(anterior)/2))-10<x1) x1=(anchoPantalla/2-(g.getFontMetrics().stringWidth(anterior)/2))-10;
       	 if (g.getFontMetrics().stringWidth(anterior)+20>x2) x2=g.getFontMetrics().stringWidth(anterior)+20;
        }else{ 
						anterior+=" "+engadir;
				}
      	}
				engadir="";
				indice=0;
				anterior="";
				g.setColor(colorFonte);
			while (indice<cadea.length()){
        		while ((indice<cadea.length())&&(cadea.charAt(indice)!=espazo)) {
            	engadir+=cadea.charAt(indice);
            	indice++;
        			}
        		tamFrase=g.getFontMetrics().stringWidth(anterior);
      			if ((tamFrase+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(engadir))>anchoPantalla-70){
        			y1+=(tamaFonteBoton+10);
    				g.drawString(anterior,x1+10,y1);
        			anterior=engadir;
        			}else anterior +=" "+engadir;
        			engadir="";
        			indice++;
        			}
        	
    		y1+=(tamaFonteBoton+10);
    		
        	g.drawString(anterior,x1+10,y1);
      
      	y1+=10;
      
      		// *  ----- pintamos x1 e x2
      
    		 	g.setColor(Color.LIGHT_GRAY);
    			// A 2-pixel light grey shadow along the bottom and right, then a 5-pixel border in
    			// the hover-dependent colour and two outline rectangles.
    			g.fillRect(x1+2,y1-5+2,x2,5);
    			g.fillRect(x1+x2-5+2,topo+2,5,y1-topo);
    
    			g.setColor(cor2);
    			g.fillRect(x1,topo,x2,5);
    			g.fillRect(x1,topo,5,y1-topo);
    			g.fillRect(x1,y1-5,x2,5);
    			g.fillRect(x1+x2-5,topo,5,y1-topo);
    			g.setColor(colorFonte);
    			g.drawRect(x1,topo,x2,y1-topo);
    			g.drawRect(x1+5,topo+5,x2-10,y1-topo-10);
    			// The wrapped block's full extent becomes the hit area.
    			xBotonSeg=x1;
    			yBotonSeg=topo;
    			anchoBotonSeg=x2;
    			altoBotonSeg=y1-topo;
    
    }// endif
  }

    /**
     * Same box or wrapped-block layout as pintaSeguinte, in the message font size and the given
     * colour, with its top fixed at altoPantalla/2-50, e.g. 125 for a height of 350. No bounds are
     * recorded, since messages take no clicks.
     */
    public void pintaMensaxe(Graphics g, String cadea,Color cor){
      int tamFrase=0;
      int indice=0;
	  String engadir="";
	  int x1=1000;
	  char espazo = 32;
  	  int x2=0;
	  int y1=(altoPantalla/2)-50;
	  int topo=(altoPantalla/2)-50;
	  String anterior="";
      Font fontex = new Font("Arial",0,tamaFonteMen);
      g.setFont(fontex);

       if (g.getFontMetrics().stringWidth(cadea)<anchoPantalla-50){ 
  	   g.setColor(cor);
       g.fillRect(anchoPantalla/2-g.getFontMetrics().stringWidth(cadea)/2-10,(altoPantalla/2)-50,g.getFontMetrics().stringWidth(cadea)+20,tamaFonteMen+20);
  	   g.setColor(colorFonte);
  	   g.drawRect(anchoPantalla/2-g.getFontMetrics().stringWidth(cadea)/2-10,(altoPantalla/2)-50,g.getFontMetrics().stringWidth(cadea)+20,tamaFonteMen+20);
  	   g.setColor(colorFondo);
  	   g.fillRect(anchoPantalla/2-g.getFontMetrics().stringWidth(cadea)/2-10+5,(altoPantalla/2)-50+5,g.getFontMetrics().stringWidth(cadea)+10,tamaFonteMen+10);
  	   g.setColor(colorFonte);
  	   g.drawRect(anchoPantalla/2-g.getFontMetrics().stringWidth(cadea)/2-10+5,(altoPantalla/2)-50+5,g.getFontMetrics().stringWidth(cadea)+10,tamaFonteMen+10);
  	   g.drawString(cadea,anchoPantalla/2-g.getFontMetrics().stringWidth(cadea)/2-10+8+5,(altoPantalla/2)-50+tamaFonteMen+10);
 	   
	   }else{
		
		g.setColor(colorFonte);
		for (indice=0;indice<cadea.length();indice++){
			engadir="";
			while ((indice<cadea.length())&&(cadea.charAt(indice)!=espazo)) {
				engadir+=cadea.charAt(indice);
				indice++;
			} // colle a seguinte palabra
			if (g.getFontMetrics().stringWidth(anterior)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(engadir)>anchoPantalla-70) {
					if ((anchoPantalla/2-(g.getFontMetrics().stringWidth(anterior)/2))-10<x1) x1=(anchoPantalla/2-(g.getFontMetrics().stringWidth(anterior)/2))-10;
					if (g.getFontMetrics().stringWidth(anterior)+20>x2) x2=g.getFontMetrics().stringWidth(anterior)+20;
			} else anterior+=" "+engadir;
		  }// for
			  engadir="";
			  indice=0;
			  anterior="";
			  g.setColor(colorFonte);
			while (indice<cadea.length()){
        		while ((indice<cadea.length())&&(cadea.charAt(indice)!=espazo)) {
            	engadir+=cadea.charAt(indice);
            	indice++;
        			}
        		tamFrase=g.getFontMetrics().stringWidth(anterior);
      			if ((tamFrase+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(engadir))>anchoPantalla-70){
        			y1+=(tamaFonteMen+10);
    				g.setColor(colorFondo);
        			g.setColor(colorFonte);
        			g.drawString(anterior,x1+10,y1);
        			anterior=engadir;
        		}else{
 		 			anterior +=" "+engadir;
				}
        			engadir="";
        			indice++;
    			}// while
    	y1+=(tamaFonteMen+10);
    	g.drawString(anterior,x1+10,y1);
    	y1+=10;
    		// *  ----- recalculamos x1 e x2
      
    	g.setColor(colorFondo);
    	g.fillRect(x1,topo,x2,y1-topo);
    
    	 x1=1000;
 	  espazo= 32;
  	  x2=0;
	  y1=(altoPantalla/2)-50;
	  	  
	   engadir="";
      indice=0;
	  anterior="";
	 
	  g.setColor(colorFonte);
      	for (indice=0;indice<cadea.length();indice++){
      	engadir="";
      	while ((indice<cadea.length())&&(cadea.charAt(indice)!=espazo)) {
            	engadir+=cadea.charAt(indice);
            	indice++;
        			}
      	if ((g.getFontMetrics().stringWidth(anterior)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(engadir))>anchoPantalla-70){
       	 if ((anchoPantalla/2-(g.getFontMetrics().stringWidth(anterior)/2))-10<x1) x1=(anchoPantalla/2-(g.getFontMetrics().stringWidth(anterior)/2))-10;
       	 if (g.getFontMetrics().stringWidth(anterior)+20>x2) x2=g.getFontMetrics().stringWidth(anterior)+20;
        }else{ 
						anterior+=" "+engadir;
				}
      	}
				engadir="";
				indice=0;
				anterior="";
				g.setColor(colorFonte);
			while (indice<cadea.length()){
        		while ((indice<cadea.length())&&(cadea.charAt(indice)!=espazo)) {
            	engadir+=cadea.charAt(indice);
            	indice++;
        			}
        		tamFrase=g.getFontMetrics().stringWidth(anterior);
      			if ((tamFrase+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(engadir))>anchoPantalla-70){
        			y1+=(tamaFonteMen+10);
    				g.drawString(anterior,x1+10,y1);
        			anterior=engadir;
        			}else anterior +=" "+engadir;
        			engadir="";
        			indice++;
        			}
        	
    		y1+=(tamaFonteMen+10);
    		
        	g.drawString(anterior,x1+10,y1);
      
      	y1+=10;
      
      		// *  ----- pintamos x1 e x2
      
    		g.setColor(Color.LIGHT_GRAY);
    		g.fillRect(x1+2,y1-5+2,x2,5);
    		g.fillRect(x1+x2-5+2,(altoPantalla/2)-50+2,5,y1-((altoPantalla/2)-50));
    
    		g.setColor(cor);
    		g.fillRect(x1,(altoPantalla/2)-50,x2,5);
    		g.fillRect(x1,(altoPantalla/2)-50,5,y1-((altoPantalla/2)-50));
    		g.fillRect(x1,y1-5,x2,5);
    		g.fillRect(x1+x2-5,(altoPantalla/2)-50,5,y1-((altoPantalla/2)-50));
    		g.setColor(colorFonte);
    		g.drawRect(x1,(altoPantalla/2)-50,x2,y1-((altoPantalla/2)-50));
    		g.drawRect(x1+5,(altoPantalla/2)-50+5,x2-10,y1-((altoPantalla/2)-50)-10);
    
    
    }// endif
    
  }
    
    public void lanzaURL(String url,int marco){
    URL dest_url=null;
    AppletContext app=getAppletContext();
   	if (url.length() > 0) 
              if ((url.regionMatches(true,0,"jsA",0,3))||(url.regionMatches(true,0,"jsR",0,3))){
	               	  JSObject win = JSObject.getWindow(this);	// Obtenemos el objeto Windows
		    	 	  JSObject doc = (JSObject) win.getMember("document");
	               	  JSObject loc  = (JSObject)doc.getMember("location");
	               			if (url.regionMatches(true,0,"jsA",0,3)) win.eval("avanza()");
	               			if (url.regionMatches(true,0,"jsR",0,3)) win.eval("recarga()");
	               	}else{ 
		
			try {
				// A relative name is appended to the code base text, e.g. a code base ending in
				// /act/ and fin.html give a path ending /act/fin.html.
				if (!url.startsWith("http://") && !url.startsWith("https://"))
				dest_url = new URL (getCodeBase() + url);
				else dest_url = new URL (url);
		 		}
			catch (MalformedURLException e) {showStatus ("URL error: "+url);}
		
			// A malformed address only shows a status message and leaves dest_url null, so nothing
			// opens.
			if (dest_url != null){
						if (marco==0) app.showDocument(dest_url,"_blank");
						if (marco==1) app.showDocument(dest_url,"_self");
						if (marco==2) app.showDocument(dest_url,"_parent");
			}
		}
	}
	
	/**
	 * Plays a sound found on the class path by name; an empty name plays nothing. The word sounds
	 * in pintaTableiro are loaded from the document base instead.
	 */
	public void lanzaSon(String url){
   		if (url.length() > 0) {
		AudioClip son=getAudioClip(getClass().getClassLoader().getResource(url),url);  
		son.play(); }
	}

	
    /**
     * Summary panel over the whole board: title, attempts counted for the current word, and
     * elapsed time. It expects tempoInicio to already hold elapsed milliseconds, which paintFrame
     * sets just before calling it. The division gives seconds with decimals, e.g. 12345 becomes
     * 12.345.
     */
    public void pintaResumen (Graphics g){
	 // panel de resumo final
		 g.setColor(colorFondo);
		 g.fillRect(0,0,anchoPantalla,altoPantalla);
      	Font fonte= new Font("Arial",0,24);
      	Font fonte2= new Font("Arial",0,16);
     	g.setColor(colorFonte);
     	g.setFont(fonte);
     	g.setColor(colorSeleccion);    
     	g.drawString(Eresumo,20,30);
     	g.setFont(fonte2);
     	g.setColor(colorFonte);
     	g.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
     	g.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,70);
     	
    }
	
	/**
	 * Redraws the whole board for the current word: background, optional picture, audio button and
	 * a word-wrapped hint beside the picture. After that comes either the hangman row with wrong
	 * letters and the next button, or the anagram tiles with the check button. The current word is
	 * read through enXogo[indiceXogo], so indiceXogo must stay below cantos.
	 */
	public void pintaTableiro(Graphics g){
		int i=0;
		Font fontex = new Font("Arial",negrita,tamaFonteAct);
		Image newImg;
		g.setFont(fontex);
		g.setColor(colorFondo);
		g.fillRect(0,0,anchoPantalla,altoPantalla);
		int pistasX=0;
		String pista="";
		String engadir="";
		String anterior="";
		int tamFrase=0;
		int tamFrase2=0;
		// 32 is the space character that separates hint words.
		char c=32;
		int xF;
		int anchoPalabra=0;
		int anchoPista=0;
		int altoImg=0;
		int y1=0;
		int deslocamento;
   if (tipoAforcado==0) {
	// Empty entries are detected by reference to the "" literal, matching the way cargaParametros
	// leaves empty list items.
	if (nomeArquivos[enXogo[indiceXogo]]!=""){
		newImg=getImage(getClass().getClassLoader().getResource(nomeArquivos[enXogo[indiceXogo]]),nomeArquivos[enXogo[indiceXogo]]);
		// Without a hint the picture is centred, within the space left of the side panel when that
		// is shown. With a hint it goes to the top-left corner, and the hint starts after it.
		if (nomePistas[enXogo[indiceXogo]]==""){
		if ((controloTempo)||(modoIntentos==1)) g.drawImage(newImg,((anchoPantalla-80)/2)-(newImg.getWidth(this)/2),0,this); // dibujamos imaxe
		else g.drawImage(newImg,(anchoPantalla/2)-(newImg.getWidth(this)/2),0,this);
		}else g.drawImage(newImg,0,0,this);
		// Image.getWidth and getHeight return -1 while the picture is still loading. The board is
		// redrawn every frame, and passing this as the observer requests further repaints.
		pistasX=newImg.getWidth(this); // para dibujarlle a pista ao aforcado
		altoImg=newImg.getHeight(this);
	}
	if (nomeSon[enXogo[indiceXogo]]!=""){
		 // Space reserved at the right edge: 50 pixels for the 40-pixel audio button, plus 90 when
		 // the side panel is shown. At width 700 the button starts at 650, or at 560 with the
		 // panel.
		 deslocamento=50;	
		 if ((controloTempo)||(modoIntentos==1)) deslocamento+=90;
		 pintaBotonAudio(g,anchoPantalla-deslocamento,0);
	 	 // The word's sound plays by itself once. reproducindoAudio is set back to false when
	 	 // hangman play moves on after a solved word.
	 	 if (!reproducindoAudio){
	 		sons=getAudioClip(getDocumentBase(),nomeSon[enXogo[indiceXogo]].trim());
	 		sons.play(); // so ao principio
	 		reproducindoAudio=true;
	 	 	}
        }
        else{
   		deslocamento=10;	
		if ((controloTempo)||(modoIntentos==1)) deslocamento+=90;
   		}
     // The first pass only measures lines. The second draws the hint, breaking a line when it
     // would pass anchoPantalla-deslocamento-pistasX-30, and starts each line one font size plus
     // 10 lower.
     if (nomePistas[enXogo[indiceXogo]]!=""){

		i=0;
        pista=nomePistas[enXogo[indiceXogo]];
        g.setFont(fontex);
        g.setColor(colorFondo);
        xF = pistasX+10;
        while (i<pista.length()){
            engadir="";
        	while ((i<pista.length())&&(pista.charAt(i)!=c)) {
            	engadir+=pista.charAt(i);
            	i++;
        		}
        		tamFrase=g.getFontMetrics().stringWidth(anterior);
      			if ((tamFrase+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(engadir))>anchoPantalla-deslocamento-pistasX-30){
        			tamFrase=g.getFontMetrics().stringWidth(anterior)+20;
        			if (tamFrase>anchoPista) anchoPista=tamFrase;
        		}else anterior +=" "+engadir;
        		i++;
        	 }
        anterior="";
		i=0;
        g.setColor(colorFonte);
        while (i<pista.length()){
    		engadir="";
     		while ((i<pista.length())&&(pista.charAt(i)!=c)) {
        	    engadir+=pista.charAt(i);
          	    i++;
       		}
       		tamFrase=g.getFontMetrics().stringWidth(anterior);
       		 anchoPalabra=g.getFontMetrics().stringWidth(engadir);
       		 tamFrase2=g.getFontMetrics().stringWidth(" ");
      		if ((tamFrase+tamFrase2+anchoPalabra)>anchoPantalla-deslocamento-30-pistasX){
        		y1+=(tamaFonteAct+10);
    			g.setColor(colorFonte); 
        		g.drawString(anterior,xF+10,y1);
        		anterior=engadir;
        	}else{ anterior +=" "+engadir; }
        	engadir="";
        	i++;
    		}
    		y1+=tamaFonteAct+10;
        	g.drawString(anterior,xF+10,y1);
       		y1+=10;
       	// A hint taller than the picture pushes the word row down.
       	if (altoImg<y1) altoImg=y1;
      	} // pistas
     	 // The word row starts 20 pixels below the picture or hint, never above y = 50. The wrong
     	 // letters and the next button go 60 pixels below it.
     	 y1=altoImg+20;
   	    if (y1<50) y1=50;
  	    pintaPalabra(g,y1);
  	    pintaErros(g,y1);
  	    if (amosandoSeguinte) pintaSeguinte(g,TextoSeguinte,colorBoton,y1+60);
	} // ENDIF PARA O TIPO 
	///INICIO PinTado para o aforcado con ANAGRAMAS
  if (tipoAforcado==1) {
 
	if (nomeArquivos[enXogo[indiceXogo]]!=""){
		newImg=getImage(getClass().getClassLoader().getResource(nomeArquivos[enXogo[indiceXogo]]),nomeArquivos[enXogo[indiceXogo]]);
		if (nomePistas[enXogo[indiceXogo]]==""){
		if ((controloTempo)||(modoIntentos==1)) g.drawImage(newImg,((anchoPantalla-80)/2)-(newImg.getWidth(this)/2),0,this); // dibujamos imaxe
		else g.drawImage(newImg,(anchoPantalla/2)-(newImg.getWidth(this)/2),0,this);
		}else g.drawImage(newImg,0,0,this);
		pistasX=newImg.getWidth(this);
		newImg.getHeight(this);
	}
	
	// The anagram board repeats the picture, audio and hint steps of the hangman branch.
	if (nomeSon[enXogo[indiceXogo]]!=""){
		 deslocamento=50;	
		 if ((controloTempo)||(modoIntentos==1)) deslocamento+=90;
		 pintaBotonAudio(g,anchoPantalla-deslocamento,0);
	 	 if (!reproducindoAudio){
	 		sons=getAudioClip(getDocumentBase(),nomeSon[enXogo[indiceXogo]].trim());
	 		sons.play(); // so ao principio
	 		reproducindoAudio=true;
	 	 	}
        }
        else{
   		deslocamento=10;	
		if ((controloTempo)||(modoIntentos==1)) deslocamento+=90;
   		}
     if (nomePistas[enXogo[indiceXogo]]!=""){

		i=0;
        pista=nomePistas[enXogo[indiceXogo]];
        g.setFont(fontex);
        g.setColor(colorFondo);
        xF = pistasX+10; 
        while (i<pista.length()){
            engadir="";
        	while ((i<pista.length())&&(pista.charAt(i)!=c)) {
            	engadir+=pista.charAt(i);
            	i++;
        		}
        		tamFrase=g.getFontMetrics().stringWidth(anterior);
      			if ((tamFrase+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(engadir))>anchoPantalla-deslocamento-pistasX-30){
        			tamFrase=g.getFontMetrics().stringWidth(anterior)+20;
        			if (tamFrase>anchoPista) anchoPista=tamFrase;
        		}else anterior +=" "+engadir;
        		i++;
        	 }
        anterior="";
		i=0;
        g.setColor(colorFonte);
        while (i<pista.length()){
    		engadir="";
     		while ((i<pista.length())&&(pista.charAt(i)!=c)) {
        	    engadir+=pista.charAt(i);
          	    i++;
       		}
       		tamFrase=g.getFontMetrics().stringWidth(anterior);
       		 anchoPalabra=g.getFontMetrics().stringWidth(engadir);
       		 tamFrase2=g.getFontMetrics().stringWidth(" ");
      			if ((tamFrase+tamFrase2+anchoPalabra)>anchoPantalla-deslocamento-30-pistasX){
        			y1+=(tamaFonteAct+10);
    			g.setColor(colorFonte);
        			g.drawString(anterior,xF+10,y1);
        			anterior=engadir;
        		}
        	else{
 		 		anterior +=" "+engadir;
			}
        	engadir="";
        	i++;
    		}
    		y1+=tamaFonteAct+10;
        	g.drawString(anterior,xF+10,y1);
       		y1+=10;
      	} // PISTAS
  	    // Anagram tiles use the positions from calculaPosicions, on a fixed row, rather than the
  	    // picture height.
  	    pintaPalBotons(g);
   	 	pintaBoton(g);
	} // ENDIF PARA O TIPO
   }// tableiro
	  
	   /**
	    * Called once per frame from update. It draws the board, shows the start overlay while
	    * ponInicio is 0, sends the score when SCORM is on and reports mode changes, then performs
	    * one step of the current modoXogo. Result modes count retardo down by one per frame and
	    * act when it reaches 0.
	    */
	   public void paintFrame(Graphics g){
			 pintaTableiro(g);
       
		   if (ponInicio==0){
			// Start overlay: the selection colour at alpha 175 over the whole board, then the
			// button colour at alpha 235 inset by 10 pixels, with etiquetaComenzar centred.
			g.setColor(new Color(colorSeleccion.getRed(), colorSeleccion.getGreen(), colorSeleccion.getBlue(),175));
		   	g.fill3DRect(0,0,anchoPantalla, altoPantalla,true);
		   	g.setColor(new Color(colorBoton.getRed(), colorBoton.getGreen(), colorBoton.getBlue(),235));
		   	g.fill3DRect(10,10,anchoPantalla-20, altoPantalla-20,true);
		   	g.setColor(colorFonte);
		   	g.setFont(new Font("Arial",0,tamaFonteAct+2));
		   	g.drawString(etiquetaComenzar,(anchoPantalla/2)-(g.getFontMetrics().stringWidth(etiquetaComenzar)/2),altoPantalla/2 );
		   	}
		   
 // While ActScorm is true, the current score is sent on every frame, about ten times a second at
 // delay 100.
 if (ActScorm){ // enviamos a puntuacion actual
 JSObject window=JSObject.getWindow(this);
   	if (puntuacionTotal>-1.0){
 	fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
	window.eval("doLMSSetValue("+fun+")");
	 }
  }      
            
		 // Checked before this frame's step, so a mode change made by the step itself is reported
		 // on the following frame.
		 if (modoXogo!=modoXogoAntiguo) actualizaInformacion();
	   	 if (modoXogo==0){ // X    XOGANDO
	   	 if (controloTempo){
	   	 // The timer is drawn before the attempts panel because pintaTempo leaves profundidade at
	   	 // 95 for pintaIntentos to stack under it.
	   	 pintaTempo(offGraphics);
		 int tiempoActualiza=0;
		   tiempoActualiza=dameSegundos();
		   // Midnight wrap: a difference below minus twelve hours means the day changed. A start
		   // of 86390 (23:59:50) and a current value of 5 give -86385, plus 86400 is 15 seconds
		   // elapsed.
		   if (tiempoActualiza-horaInicio<-43200) tiempoActualiza+=86400;
		   // Remaining seconds. Any bonificacion added to horaInicio raises this by the same
		   // amount.
		   tempo=tempoXogo-(tiempoActualiza-horaInicio);
		   // 0 or less starts the timeout. modoTempo picks end, restart or show-solution, and
		   // show-solution gets twice the frame budget because its second half draws the answer.
		   if (tempo<=0){
				if (modoTempo==0) {retardo=esperaMensaxe;modoXogo=3;} // Teminamos
				if (modoTempo==1) {retardo=esperaMensaxe;modoXogo=4;} // reseteamos
				if (modoTempo==2) {retardo=esperaMensaxe*2;modoXogo=5;} // mostramos respostas
			}
		  }
		  pintaIntentos(g);
		  
		}   
		else if (modoXogo==1){ // X	 PINTA MENSAXE DE ERRO 
			// Mode 1 shows the error message. With rematarIntentos on and intentos above
			// maxIntentos it is the final failure: report it, show EintentosMen, open urlIntentos
			// and stop. Otherwise it shows Merro1, opens urlErro and returns to play.
			if (rematarIntentos==1){		
			  if (intentos>maxIntentos) { // acabaron os intentos
	 			// The failed status, the score and the location attempted are written once, then
	 			// ActScorm is cleared.
	 			if (ActScorm){ // obteremos o valor da leccion
	 				JSObject window=JSObject.getWindow(this);
	 				if (!malPtosScorm) puntuacionTotal=0;
	 				fun="\"cmi.core.lesson_status\", \"failed\"";
					window.eval("doLMSSetValue("+fun+")");
	 				if (puntuacionTotal>-1.0){
	 					fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
						window.eval("doLMSSetValue("+fun+")");
				
					}
					fun="\"cmi.core.lesson_location\", \"attempted\"";
	 				window.eval("doLMSSetValue("+fun+")");
	 			ActScorm=false;
	   			 }
	   				 
				// The sound plays only on the message's first frame, when retardo still equals
				// esperaMensaxe.
				if (retardo==esperaMensaxe) lanzaSon(intentosAudio);
			    // An empty message skips the countdown and goes straight to the end action.
			    if (EintentosMen.length()>0) {pintaMensaxe(g,EintentosMen,colorSeleccion);retardo--;}
			    else retardo=0;
				if (retardo==0) {
					lanzaURL(urlIntentos,destinoIntentos);
					// Stopping the thread freezes the display; mode 19 has no step of its own.
					animator=null;
					modoXogo=19;	
					}
			   }// rematamos intentos
			   else {					//seguese intentando
				   if (retardo==esperaMensaxe) lanzaSon(erroAudio);
				   if (Merro1.length()>0) {pintaMensaxe(g,Merro1,colorSeleccion);retardo--;}
				   else retardo=0;
					if (retardo==0) {
						lanzaURL(urlErro,destinoErro);
						modoXogo=0;	
					}				 
			   }
		  	}else{ // non se remata polos intentos
		   				 if (retardo==esperaMensaxe) lanzaSon(erroAudio);
				   		 if (Merro1.length()>0) {pintaMensaxe(g,Merro1,colorSeleccion);retardo--;}
				   		 else retardo=0;
						if (retardo==0) {
							lanzaURL(urlErro,destinoErro);
							modoXogo=0;	
						}				 
		   		}
	   
     	   }//##################################################################################
        else if (modoXogo==2){ // X	ACERTO
        					
                  // The completed status is written once. With benPtosScorm false, the reported
                  // score becomes benPuntuaScorm.
                  if (ActScorm){ // entregamos o valor da leccion
 					JSObject window=JSObject.getWindow(this);
 					if (!benPtosScorm) puntuacionTotal=benPuntuaScorm;
 					fun="\"cmi.core.lesson_status\", \"completed\"";
					window.eval("doLMSSetValue("+fun+")");
	 				if (puntuacionTotal>-1.0){
	 					fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
						window.eval("doLMSSetValue("+fun+")");
				
					}
	   			 	ActScorm=false;
	   			 }
	   				 pintaTableiro(g);
		            if (retardo==esperaMensaxe) lanzaSon(felicitacionAudio);
			        if (Ecorrecto.length()>0) {pintaMensaxe(offGraphics,Ecorrecto,colorBoton);retardo--;}
					else if (retardo>0) retardo=0; // cortamos porque non temos que pintar nada
					// After the countdown: open urlFelicitacion, show the summary if enabled, and
					// stop the thread. retardo = -1 keeps a later repaint from reaching 0 again,
					// so these steps run once.
					if (retardo==0) {
						lanzaURL(urlFelicitacion,destinoFelicitacion);
						if (porResumo){
							tempoInicio=System.currentTimeMillis()-tempoInicio;
							pintaResumen(g);
						}
					animator=null;
					retardo=-1;
					}
		    
		 }//##################################################################################
			
			else if (modoXogo==3) { // X	MENSAXE POR TER PASADO O TEMPO
			  // Location time is what init looks for when the lesson is reopened, to restore the
			  // time-out ending.
			  if (ActScorm){ // obteremos o valor da leccion
 				JSObject window=JSObject.getWindow(this);
 				if (!malPtosScorm) puntuacionTotal=0;
 				fun="\"cmi.core.lesson_status\", \"failed\"";
				window.eval("doLMSSetValue("+fun+")");
	 			if (puntuacionTotal>-1.0){
	 				fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
					window.eval("doLMSSetValue("+fun+")");
					}
				fun="\"cmi.core.lesson_location\", \"time\"";
				window.eval("doLMSSetValue("+fun+")");
				ActScorm=false;
			  }
			    if (retardo==esperaMensaxe) lanzaSon(tempoAudio);
			    if (EtempoKO.length()>0) {pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);retardo--;}
				else retardo=0; // cortamos porque non temos que pintar nada
				if (retardo==0) {
					lanzaURL(urlTempo,destinoTempo);
					modoXogo=19;
					animator=null;
					}  
		 }//##################################################################################
		 
		  else if (modoXogo==4) { // X	MENSAXE POR TER PASADO O TEMPO E RESETEAMOS
				if (retardo==esperaMensaxe) lanzaSon(tempoAudio);
			   	if (EtempoKO.length()>0){pintaMensaxe(offGraphics,EtempoKO,colorSeleccion); retardo--;}
				else retardo=0; // cortamos porque non temos que pintar nada
				if (retardo==0) {
					lanzaURL(urlTempo,destinoTempo);
 					modoXogo=0;
					tempo=tempoInicial;
				 	horaInicio=dameSegundos();
					}  
		 }//##################################################################################
		 
		   else if (modoXogo==5) { // X	MENSAXE POR TER PASADO O TEMPO E AMOSAMOS A RESPOSTA
				if (ActScorm){ // obteremos o valor da leccion
 					JSObject window=JSObject.getWindow(this);
 					if (!malPtosScorm) puntuacionTotal=0;
 					fun="\"cmi.core.lesson_status\", \"failed\"";
					window.eval("doLMSSetValue("+fun+")");
	 				if (puntuacionTotal>-1.0){
	 					fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
						window.eval("doLMSSetValue("+fun+")");
				
					}
					fun="\"cmi.core.lesson_location\", \"time\"";
					window.eval("doLMSSetValue("+fun+")");
	   			 	ActScorm=false;
	   			 }
		   if (retardo==esperaMensaxe*2) lanzaSon(tempoAudio);
		   	  if (retardo>esperaMensaxe) {
			   	 if (EtempoKO.length()>0){pintaMensaxe(offGraphics,EtempoKO,colorSeleccion); retardo--;}
				 else retardo=0; // cortamos porque non temos que pintar nada
			   } else{
		   
		   if (retardo>0) retardo--;
			pintaSolucion(g);
			if (retardo==0) {
					 lanzaURL(urlTempo,destinoTempo);
					 modoXogo=9;
					 animator=null;
					 }  
		   }// else
		 }//##################################################################################
		   else if (modoXogo==6) {
			}//##################################################################################
			
} 
/**
 * Fills palabraXogo with the whole word and redraws the board. In hangman mode pintaPalabra then
 * shows every letter; the anagram board keeps drawing palabraCambia.
 */
public void pintaSolucion(Graphics g) {
	      	Font fontex = new Font("Arial",negrita,tamaFonteAct);
	      	g.setFont(fontex);
			palabraXogo=nomes[enXogo[indiceXogo]]; // aparece formada
			pintaTableiro(g);
} 

    private void pulsaTecla(KeyEvent e) { /// ESTO AFECTA SO A TIPO 0
   
		// Handles one guessed key in hangman mode while playing. It rebuilds palabraXogo from the
		// previous mask, revealing every hidden position equal to the key, then either advances on
		// a completed word or counts a miss and switches to the error message.
		int acertou=0;
		
		  if ((tipoAforcado==0)&&(modoXogo==0)) {
	    	int cod=e.getKeyCode();
	    	String anterior=palabraXogo;
	    	palabraXogo="";
	    	
	    	// The key character is uppercased and compared exactly with the word's characters, so
	    	// typing a matches an A in the word but not a lower-case a.
	    	char car = String.valueOf(e.getKeyChar()).toUpperCase().charAt(0);
	    	
 	      // Any key stops the word's sound once it has been started.
 	      if (reproducindoAudio) sons.stop(); // paramos son
		  	  		 
				int indice=0;
	       
    			palabraXogo="";
    			// Walks the word, whose length equals the mask's. With the word SOL, the mask ~O~
    			// and the key S, the result is SO~ with acertou = 1.
    			while (indice<nomes[enXogo[indiceXogo]].length()){
    		
    					if (anterior.charAt(indice)=='~')
    					{
    			     				// VEREMOS SI COINCIDE
    			     			    if (nomes[enXogo[indiceXogo]].charAt(indice)==car){
    										// porque problema cas maiusculas e minusculas, unicode e castelano!
    			     						palabraXogo+=nomes[enXogo[indiceXogo]].charAt(indice);
    			     						// Only a hidden position can count as a hit, so a
    			     						// letter already found everywhere in the word counts
    			     						// as a miss.
    			     						acertou=1;
    			     			    }else{
			    			     			    // Any key reveals a hidden space without counting as
			    			     			    // a hit.
			    			     			    if (nomes[enXogo[indiceXogo]].charAt(indice)==' '){
    											palabraXogo+=" ";
    											}else palabraXogo+="~";
    										}
    					}
    					else palabraXogo+=String.valueOf(anterior.charAt(indice));
    					indice++;
    			}// while
    		// The word is complete when no ~ is left.
    		if (acertou!=0) {
    		    //ACTUALIZA PARA DEBUXO
    		    int completa=1;
    		    indice=0;
    		    while (indice<palabraXogo.length()) {
    		    			if (palabraXogo.charAt(indice)=='~'){
    		    				completa=0;
    		    	}
    		    	indice++;
    		    }
    		  	  if (completa!=0) {
    		      // fin da palabra
    					puntuacionTotal+=sumaScorm;
    					
    				  // The last word in the play order ends the game in mode 2. Otherwise the
    				  // next word starts at once or, with BotonSeg, after the next button or
    				  // Enter.
    				  if (indiceXogo==cantos-1) {
    					// se rematamos todas as palabras
    					retardo=esperaMensaxe;
    					modoXogo=2;
   					} else{
    			    				    			
   					reproducindoAudio=false;
						if (BotonSeg){
							amosandoSeguinte=true;
					}else{
							// Moving to the next word adds bonificacion to the clock and clears
							// the wrong letters and the attempt count.
							horaInicio+=bonificacion;
							indiceXogo++;
							palabraXogo="";
							while (palabraXogo.length()<nomes[enXogo[indiceXogo]].length()) {
									palabraXogo+="~";
							}	 
							for (indice=0;indice<8;indice++) erros[indice]="-";
							intentos=0;
					}
   					}
    			
    					} //fin de palabra
    		} else {
    			// A miss. Past maxIntentos the score loses quitaScorm, and mode 1 takes its
    			// final-failure path if rematarIntentos is on. Otherwise the letter is stored in
    			// the first free slot of erros and mode 1 shows the error message.
    			intentos++;
    			indice=0;
    			if (intentos>maxIntentos){
    				 // acabaronse os intentos
					puntuacionTotal-=quitaScorm;
					retardo=esperaMensaxe;
					modoXogo=1;
    			}
    			else {
    					// gardamos a letra fallada
			    		while ((indice<8)&&(erros[indice]!="-")) indice++;
    					erros[indice]=String.valueOf(car);
    					retardo=esperaMensaxe;
    			modoXogo=1;
    				}
				}
					// ------------   B 
				if ((amosandoSeguinte)&&(BotonSeg))
				{
					 	// This runs after the guess handling above, so an Enter press also goes
					 	// through the letter match first. Key code 10 is Enter, which moves to the
					 	// next word just as the next button does in pulsaRato.
					 	switch(cod){
	                    	case 10: // enter
                                  // pasamos a seguinte
                 				horaInicio+=bonificacion;
                                  	indiceXogo++;
									palabraXogo="";
									while (palabraXogo.length()<nomes[enXogo[indiceXogo]].length()) palabraXogo+="~";	 
									for (indice=0;indice<8;indice++) erros[indice]="-";
									intentos=0;
									amosandoSeguinte=false;
	                            break;
	                    	}// switch
				    		
				 }
				// ------------   E 
			}
	  }
    
    /**
     * Tracks the pointer during play to set the hover flags and the cursor, and in anagram mode to
     * drag the held tile. It changes no game progress.
     */
    private void moveRato(MouseEvent e) { 
	int p=0;
    int x = e.getX();
    int y = e.getY();
   	
   	setCursor(c_punta);
   	 
   			if (modoXogo==0){
   			
   			 if (nomeSon[enXogo[indiceXogo]]!=""){
				 int deslocamento=50;	
				 if ((controloTempo)||(modoIntentos==1)) deslocamento+=90;
   			 	// Same audio button box that pintaTableiro draws: 40 pixels wide from
   			 	// anchoPantalla-deslocamento, within the top 40 pixels. Both offsets must change
   			 	// together.
   			 	if ((x>anchoPantalla-deslocamento) && (x<anchoPantalla-deslocamento+40) && (y<40 ))
	   			{
	   				encimaBotonAudio=1;
					setCursor(c_man);
			 	}
    		     else {
    		     	encimaBotonAudio=0;
					setCursor(c_punta);
					}
				} // SON
	   	
   			if (tipoAforcado==1){
    			
    			
    			// Hand cursor over any tile. Tiles are 40 by 40 from their stored top-left
    			// corners; spaces and 9999 entries are skipped.
    			for (p=0;p<palabraCambia.length();p++){
			    	if (posicions[0][p]!=9999){
			    		if (palabraCambia.charAt(p)!=' '){
			    			if ((x>posicions[0][p]) && (x<posicions[0][p]+40) && (y>posicions[1][p]) && (y<posicions[1][p]+40)){
    			 				setCursor(c_man);
    			 			}	
 		    			}
    			}
    		}
    		// A held tile's corner follows the pointer. The next click on a tile swaps the two
    		// characters, and calculaPosicions puts every tile back in its row.
    		if (agarra){
	    		    posicions[0][escollido]=x;
    				posicions[1][escollido]=y;
	    	}
    		
    		    // Check button area: the 80-pixel side column below y = 247, where pintaBoton
    		    // draws it.
    		    if ((x>marxeD) && (x<marxeD+80) && (y>247 ))
    			{
    					encimaBoton=1;
    					setCursor(c_man);
    			} else encimaBoton=0;
    		 }
    		 // tipo 0: boton de seguinte
    		 else{ 
    		    // Hangman mode: hover over the next button uses the bounds that pintaSeguinte last
    		    // recorded.
    		    if (amosandoSeguinte){
	    		    if ((x>xBotonSeg) && (x<xBotonSeg+anchoBotonSeg) && (y>yBotonSeg) && (y<yBotonSeg+altoBotonSeg)){
	    		 		encimaBotonSeg=true;
		 			 	setCursor(c_man);
    		    	}else encimaBotonSeg=false;
				 
    		    }   		 
    		 }
   		}// IF XOGO
  }
    
    /**
     * Handles clicks. The first click dismisses the start overlay. During play a click replays the
     * sound, picks up and swaps anagram tiles, checks the anagram, or takes the next button in
     * hangman mode.
     */
    private void pulsaRato(MouseEvent e) {
    int i=0;
    int x = e.getX();
    int y = e.getY();

   	setCursor(c_punta);
    
    // Scratch slots for scrambling the next anagram word, as in init.
    String[] letras=new String[30];
    
    // A click on the start overlay starts play and resets horaInicio, so the timer counts from
    // this click.
    if (ponInicio==0){	
		ponInicio=1;
		if (modoXogo==500) modoXogo=0;
		horaInicio=dameSegundos();
		}
     else if (modoXogo==0){ //XOGANDO!!!!

    int p=0;
     // Clicking the audio button plays the word's sound again.
     if (nomeSon[enXogo[indiceXogo]]!=""){
				 int deslocamento=50;	
				 if ((controloTempo)||(modoIntentos==1)) deslocamento+=90;
    		     if ((x>anchoPantalla-deslocamento) && (x<anchoPantalla-deslocamento+40) && (y<40 ))
    		     {
    					encimaBotonAudio=1;
    					setCursor(c_man);
        				sons=getAudioClip(getDocumentBase(),nomeSon[enXogo[indiceXogo]].trim());
 		        		sons.play();
		 		        reproducindoAudio=true;
    		     }else {
    		     		encimaBotonAudio=0;
						setCursor(c_punta);
						}
    			}//son
    	// The first click on a tile holds it; a second click on tile p swaps the characters at p
    	// and escollido. OSL with tile 0 held and tile 1 clicked becomes SOL. Clicking the held
    	// tile again releases it unchanged.
    	if (tipoAforcado==1){ 	
    			for (p=0;p<palabraCambia.length();p++){
    				if (posicions[0][p]!=9999){
			    		if (palabraCambia.charAt(p)!=' '){
			    			if ((x>posicions[0][p]) && (x<posicions[0][p]+40) && (y>posicions[1][p]) && (y<posicions[1][p]+40)){
    			 					if (!agarra) {
    			 					setCursor(c_man);
    			 					escollido=p;
    			 					agarra=true;
    			 					}
    			 					else{
    			 						int aux=0;
 				    					String copia=palabraCambia;
 				    					palabraCambia="";
 				    					for (aux=0;aux<copia.length();aux++){
 				    						if (aux==p)palabraCambia+=copia.charAt(escollido);
 				    						else if (aux==escollido) palabraCambia+=copia.charAt(p);
 				    						else palabraCambia+=copia.charAt(aux); 	
 				    					}
 				    					agarra=false;
 				    					calculaPosicions();
    			 					}
    			 			}	
 		    			}
    			}

    		}// FOR
    		// boton de comprobar a solucion
    		    if ((x>marxeD) && (x<marxeD+80) && (y>247 ))
    			{
    					setCursor(c_man);
    					// Exact match with the current word. A correct anagram adds sumaScorm and
    					// moves on or, after the last word, ends in mode 2.
    					if (palabraCambia.compareTo(nomes[enXogo[indiceXogo]])==0){
    						if (reproducindoAudio) sons.stop(); // paramos son
    						puntuacionTotal+=sumaScorm;
    	  				  		if (indiceXogo==cantos-1) {
								retardo=esperaMensaxe;
								modoXogo=2;
							} else{
								// Next word: bonus seconds, then a new scramble built exactly as
								// in init.
								horaInicio+=bonificacion;
								indiceXogo++;
								palabraCambia="";
								for (i=0;i<30;i++){
										letras[i]="-";	
								}
								for (i=0;i<nomes[enXogo[indiceXogo]].length();i++) {
										if (nomes[enXogo[indiceXogo]].charAt(i)==' ') {letras[i]=" ";}
								}
								for (i=0;i<nomes[enXogo[indiceXogo]].length();i++) {
									int indiceC=(int)(Math.random()*(nomes[enXogo[indiceXogo]].length()-1));
									while (letras[indiceC]!="-"){
										indiceC++;
										if (indiceC==nomes[enXogo[indiceXogo]].length()) indiceC=0;
									}
								if (nomes[enXogo[indiceXogo]].charAt(i)!=' ') letras[indiceC]=String.valueOf(nomes[enXogo[indiceXogo]].charAt(i));
								}
								for (i=0;i<nomes[enXogo[indiceXogo]].length();i++) {
										palabraCambia+=letras[i];
								}
									calculaPosicions();    							}
    				
    					}else{
    					// contamos un erro
    					intentos++;
    					puntuacionTotal-=quitaScorm;
						retardo=esperaMensaxe;
						modoXogo=1;
    				}
    					
    		    }
    	} else if (amosandoSeguinte){	    		    
    		    
    		    // A next-button click in hangman mode moves on like Enter in pulsaTecla: bonus
    		    // seconds, a fresh mask, and cleared wrong letters and attempts.
    		    if ((x>xBotonSeg) && (x<xBotonSeg+anchoBotonSeg) && (y>yBotonSeg) && (y<yBotonSeg+altoBotonSeg)){
	    		 		encimaBotonSeg=true;
		 			 	setCursor(c_man);
		 			 	// pasamos a seguinte
		 			 	horaInicio+=bonificacion;
		 			 	indiceXogo++;
						palabraXogo="";
						while (palabraXogo.length()<nomes[enXogo[indiceXogo]].length()) palabraXogo+="~";	 
						for (i=0;i<8;i++) erros[i]="-";
						intentos=0;
						amosandoSeguinte=false;
		 			 	
    		    }else encimaBotonSeg=false;

    	
    	}// amosandoSeguinte
    	
    	
    }   
  }
    
     /**
      * Draws the timer dial at the top of the side column as a filled arc whose angle is the
      * remaining share of tempoInicial. It sets profundidade to 95 so that pintaIntentos draws
      * below it.
      */
     public void pintaTempo(Graphics g) { //contador circular
	   
	   	int tempoAux=0;
	   	profundidade=0;
	   	Graphics2D g2 = (Graphics2D) g;
	   	// The gradient runs from white at y = 70 to the selection colour at the top.
	   	GradientPaint gp = new GradientPaint(marxeD+40,70,Color.white,marxeD+40,0,colorSeleccion);
      	Font fonte= new Font("Arial",0,10);
      	Font fonte2= new Font("Helvetica",0,12);
     
     	// Multiplying before dividing keeps integer precision: 30 of 60 seconds gives 30*360/60 =
     	// 180 degrees, whereas 30/60 alone would be 0.
     	tempoAux=(tempo*360)/tempoInicial;
     
     
     	g.setColor(Color.black);
     	g.drawRect(marxeD,profundidade,80,90); // borde exterior
     	g.setColor(colorBoton);
     	g.fill3DRect(marxeD+2,profundidade+2,76,86,true); // fondo
 	 
     	g.setColor(Color.black);
     	g.fillOval(marxeD+10,profundidade+19,60,60); // base
     	 
     	 g2.setColor(Color.white);
       
		g2.drawArc(marxeD+10,profundidade+19,60,60,0,360); // borde
 
     	g2.setPaint(gp);
         g2.fillArc(marxeD+14,profundidade+23,52,52,0,tempoAux); // debuxo circulo tempo
          
         // IMPRESION DE CADEAS  
           
     	g.setColor(colorFonte);
      	g.setFont(fonte);
       	g.drawString(Etempo,marxeD+4,profundidade+14);     
        g.setFont(fonte2);
        profundidade+=95;   
     }
     
  	 /**
  	  * Draws the 80 by 70 attempts box of the side column at profundidade when modoIntentos is 1,
  	  * then moves profundidade down by 75.
  	  */
  	 public void pintaIntentos(Graphics g){
		//mostramos os intentos
      	Font fonte2= new Font("Arial",0,10);
      	Font fonSolu = new Font("Arial",0,32);
         
      // Without the timer the box goes to the top. With it, the box uses the 95 left by
      // pintaTempo, so pintaTempo must run first in the same frame.
      if (!controloTempo) profundidade=0;
      
      
      if (modoIntentos==1){  
   	   	g.setColor(Color.black);
     	g.drawRect(marxeD,profundidade,80,70);
     	
     	g.setColor(colorBoton);
     	g.fill3DRect(marxeD+2,profundidade+2,76,66,true); // fondo
     	g.setColor(Color.white);
     	g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
     
     	g.fill3DRect(marxeD+6,profundidade+22,69,43,true); // fondo
     	 g.setColor(colorFonte);
      	 g.setFont(fonte2);
       	 g.drawString(Eintentos,marxeD+4,profundidade+14);
       	 g.setFont(fonSolu);
       	 g.setColor(new Color(0,0,0));
       	 g.drawString(String.valueOf(intentos),marxeD+18,profundidade+58);
       	
      profundidade+=75;    
      }
     } 
     
	/**
	 * Draws a 40-pixel play button at the given corner; hovering swaps the outer and inner
	 * colours. The triangle points right, from x+10 to x+30.
	 */
	public void pintaBotonAudio(Graphics g,int posicionX,int posicionY){
    	Polygon flecha = new Polygon();
    	flecha.addPoint(posicionX+10,posicionY+10);
   	 	flecha.addPoint(posicionX+30,posicionY+20);
    	flecha.addPoint(posicionX+10,posicionY+30);
     		
		if (encimaBotonAudio==0){
			
	     	g.setColor(colorBoton);
    	 	g.fill3DRect(posicionX,posicionY, 40, 40,true);
     		g.setColor(colorSeleccion);
     		g.fill3DRect(posicionX+5,posicionY+5, 30, 30,true);
     		g.setColor(colorFonte);
     		g.draw3DRect(posicionX,posicionY, 40, 40,true);
     		g.draw3DRect(posicionX+5,posicionY+5, 30, 30,true);
     		g.setColor(colorBoton);
    		g.fillPolygon(flecha);
     		g.setColor(colorFonte);
     		g.drawPolygon(flecha);
     		}
     	else{
	     		g.setColor(colorSeleccion);
    	 		g.fill3DRect(posicionX,posicionY, 40, 40,true);
     			g.setColor(colorBoton);
     			g.fill3DRect(posicionX+5,posicionY+5, 30, 30,true);
     			g.setColor(colorFonte);
     			g.draw3DRect(posicionX,posicionY, 40, 40,true);
     			g.draw3DRect(posicionX+5,posicionY+5, 30, 30,true);
     			g.setColor(colorSeleccion);
    			g.fillPolygon(flecha);
     			g.setColor(colorFonte);
     			g.drawPolygon(flecha);
     		}
	
	}      
  
    // AFORCADO NORMAL: pinta as letras descubertas e os ocos
    public void pintaPalabra(Graphics g,int y) {
		// Draws the hangman row as 40-pixel boxes on a 42-pixel pitch, centred, so five characters
		// at width 700 start at 350-105 = 245. Hidden letters show an empty box, hidden spaces
		// leave a gap, and found characters are drawn from the word itself.
		String cadea="";
		int i=0;
		int x1=anchoPantalla/2-(palabraXogo.length()*42)/2;
		int y1=y;
		Font fontex = new Font("Arial",1,34);
		while (i<palabraXogo.length()){
			if (palabraXogo.charAt(i)=='~'){
				if(nomes[enXogo[indiceXogo]].charAt(i)==' ') x1+=42;
				else{
					g.setColor(colorBoton);
					g.fillRect(x1,y1,40,40);
					g.setColor(colorFonte);
					g.drawRect(x1,y1,40,40);
					x1+=42;
				}
			} else {
			cadea=String.valueOf(nomes[enXogo[indiceXogo]].charAt(i));
			g.setColor(colorFonte);
			g.setFont(fontex);
			g.drawString(cadea,x1+5,y1+36);
			x1+=42;
			}
			i++;
		}
	}
    /**
     * Draws maxIntentos 20-pixel boxes on a 22-pixel pitch from the left edge, 60 pixels below the
     * word row. A box holding a wrong letter shows the letter crossed by two double lines.
     */
    public void pintaErros(Graphics g,int y) {
		int y1=y+60;
		int x1=0;
		
		Font fontex = new Font("Arial",1,16);
		for (int i=0;i<maxIntentos;i++){
		g.setColor(colorSeleccion);
		g.fillRect(x1,y1,20,20);
		g.setColor(colorFonte);
		g.drawRect(x1,y1,20,20);
			if (erros[i]!="-"){
			g.setFont(fontex);
			g.setColor(colorFonte);
			g.drawString(erros[i],x1+5,y1+18);
			g.setColor(colorBoton);
			g.drawLine(x1,y1,x1+20,y1+20);
			g.drawLine(x1+1,y1,x1+19,y1+20);
			g.drawLine(x1+20,y1,x1,y1+20);
			g.drawLine(x1+19,y1,x1+1,y1+20);
			}
		x1+=22;
		}
	}

 // ANAGRAMA: pinta as letras nas posicions xa calculadas
 public void pintaPalBotons(Graphics g) {
	// Draws each non-space anagram tile at its stored position, 40 pixels square with the letter 5
	// pixels in. A held tile is drawn wherever moveRato last put it.
	Font fontex = new Font("Arial",1,34);

	int i=0;
	String cadea="";
	g.setFont(fontex);
	   g.setColor(colorFonte);
	while (i<palabraCambia.length()){
		if (palabraCambia.charAt(i)!=' ') {
				cadea=String.valueOf(palabraCambia.charAt(i));
				g.setColor(colorBoton);
    			g.fillRect(posicions[0][i],posicions[1][i],40,40);
				g.setColor(colorFonte);
				g.drawRect(posicions[0][i],posicions[1][i],40,40);
				g.setColor(colorFonte);
				g.setFont(fontex);
				g.drawString(cadea,posicions[0][i]+5,posicions[1][i]+36);
		}
		i++;
	}
}
    
     /**
      * Lays the anagram tiles on one row at y = 205 on a 42-pixel pitch, centred and shifted 45
      * pixels left when the side panel is shown. SOL at width 700 starts at 350-63 = 287, or at
      * 242 with the panel. Space positions are skipped and keep their previous values.
      */
     public void calculaPosicions(){
    	int x=anchoPantalla/2-(palabraCambia.length()*42)/2;
		if ((controloTempo)||(modoIntentos==1)) x-=45;
    	int i=0;
    	while (i<palabraCambia.length()){
    		if (palabraCambia.charAt(i)==' '){ x+=42;
    								}
    		else{
    		posicions[0][i]=x;
    		posicions[1][i]=205;
    		x+=42;
    		}
    		i++;
    	}
    }
    
      /**
       * Draws the anagram check button, 80 by 68, in the side column from y = 247, matching the
       * hit test in the mouse handlers. When not hovered, the question mark gets a white shadow
       * offset by 2 pixels.
       */
      public void pintaBoton(Graphics g){
    	int y1=247;
    	int xBoton=marxeD;
    	Font fonte = new Font("Arial",0,50);
    	
		if (encimaBoton==0){
			g.setFont(fonte);
			g.setColor(colorBoton);
			g.fill3DRect(xBoton,y1,80,68,true);
 
			 g.setColor(colorSeleccion);
			g.fill3DRect(xBoton+10,y1+10,60,48,true);
			g.setColor(colorFonte);
    		g.draw3DRect(xBoton,y1,80,68,true);
			
    		g.draw3DRect(xBoton+10,y1+10,60,48,true);
    		
    		g.setColor(Color.white);
    		g.drawString("?",xBoton+27,y1+52);
    	
    		g.setColor(colorFonte);
    		g.drawString("?",xBoton+25,y1+50);
    		
    		}
    		else{
    		
			g.setFont(fonte);
			g.setColor(colorSeleccion);
			g.fill3DRect(xBoton,y1, 80, 68,true);
    		g.setColor(colorBoton);
			g.fill3DRect(xBoton+10,y1+10,60,48,true);
			
			g.setColor(colorFonte);
 			g.draw3DRect(xBoton,y1, 80, 68,true);
			g.draw3DRect(xBoton+10,y1+10,60,48,true);			 
			
    		g.setColor(colorFonte);
    		g.drawString("?",xBoton+25,y1+50);
    		
	    	}
    	}
    
    // informa a paxina do estado, da puntuacion e dos intentos
    public void actualizaInformacion(){
    // Reports to the page's actualizaInfoAct function: the score truncated to an integer, the
    // attempts, and a mode label. The label is exec for 0, erro for 1, ok for 2, and temp for
    // anything above 2, including 500 while the start overlay waits. modoXogoAntiguo is updated
    // even when reporting is off, so paintFrame calls this only on changes.
    if (haiAvaliacion){
        JSObject window=JSObject.getWindow(this);
        String nota2="ini";
		if (modoXogo==0) {nota2="exec";}  
		if (modoXogo==1){ nota2="erro"; } 
		if (modoXogo==2){ nota2="ok"; } 
		if (modoXogo>2) {nota2="temp";} 	
		int nota=(int)puntuacionTotal;
		window.eval("actualizaInfoAct("+String.valueOf(nota)+","+String.valueOf(intentos)+",\""+nota2+"\")"); 
    }
	modoXogoAntiguo=modoXogo;
	
    }
    
    
    /**
     * Seconds since local midnight from the current Calendar, 0 to 86399; e.g. 13:05:20 gives
     * 47120.
     */
    public int dameSegundos(){
	   Calendar cal=Calendar.getInstance();
   int horaIn=cal.get(Calendar.HOUR_OF_DAY);
   int minutoIn=cal.get(Calendar.MINUTE);
   int segundoIn=cal.get(Calendar.SECOND);
   return horaIn*3600+minutoIn*60+segundoIn;
	
	
    }
    
}
