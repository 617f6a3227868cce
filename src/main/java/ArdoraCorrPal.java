/*
 * Runs a text-correction exercise as a Swing applet. A paragraph read from the parametros.cfg
 * resource is laid out word by word, the player clicks editable words to retype them in a floating
 * text field, and the "?" button compares every word with the corrected version. init loads the
 * configuration, builds the corrected word list in faiCorrecto and the layout in calculaPosicions.
 * A background thread then asks for a repaint about every delay milliseconds, and each repaint
 * runs paintFrame, which draws the board and advances a state machine held in modoXogo. Mouse
 * handlers change the shared word arrays and modoXogo; later frames show messages, play sounds,
 * open follow-up pages and, when enabled, report status and score to the host page through
 * JavaScript calls.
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
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import javax.swing.JApplet;
import javax.swing.JTextField;

import netscape.javascript.JSObject;

/**
 * Implements Runnable so the applet itself is the body of the repaint thread started in start().
 * That thread only calls repaint, so drawing through update, like the mouse handlers, happens on
 * the AWT event thread.
 */
public  class ArdoraCorrPal extends JApplet
          implements Runnable {
     String fun;
     String estado="";
     Math m;
    
    /**
     * Applet size in pixels. These are static and are replaced by the PantaX and PantaY settings
     * while cargaParametros runs, before the offscreen image and marxeD are derived from them.
     */
    static int anchoPantalla=700;
    static int altoPantalla=350;
	
    int profundidade = 0;

    String urlFelicitacion;
    String urlTempo;
    String urlErro;
    String urlIntentos;
    int destinoFelicitacion;
    int destinoTempo;
    int destinoErro;
    int destinoIntentos;
    /**
     * Milliseconds per animation frame; init sets 100, so one frame is about a tenth of a second
     * and every frame counter below is measured in these units.
     */
    int delay;

    int frame = 0;
    Image escondida;
    Image offImage;
    Graphics offGraphics;
    Thread animator;
    
    
    int proba=0;
    int latido=260;
    
    String Etempo;
    String Ecorrecto;
    String EtempoKO;
    String EintentosMen;
    String Eintentos;
    String EComenzar;
    String Eacertos;
    int rematarIntentos;
    /**
     * Seconds left on the clock, recomputed each frame in paintFrame from the wall clock;
     * tempoInicial keeps the configured full time for the dial and for restarts.
     */
    int tempo;
    int tempoInicial;
    int bonificacion;
    int modoIntentos;
    /**
     * Point size of the exercise text, 10 plus twice the configured digit, and also the height in
     * pixels of one layout line.
     */
    int tamaFonteAct;
    int tamaFonteMen;
    /**
     * What happens when the clock reaches zero: 0 ends the exercise (mode 3), 1 restarts the clock
     * (mode 4), 2 shows the solution (mode 5).
     */
    int modoTempo;
    int ModoSolucion;
    int maxIntentos;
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
    
    Color colorFondo;
    Color colorSeleccion;
    Color colorBoton;
    Color colorFonte;
    
    String [][] Parrafos;
    int parellas=0;
    int  PosY;
    int PosX;
    
    Math aleatorio;
    
    int escollido=5000;
    int encimaBoton=0;
   
    String Merro1;
    
    /**
     * Starting value of retardo after each check; the TempoMensa setting sets it together with
     * esperaMensaxe.
     */
    int espera=30;
    /**
     * Game state read by paintFrame: 0 playing, 1 wrong-answer message, 2 success, 3 time out and
     * end, 4 time out and restart the clock, 5 time out and show the solution. 500 is the initial
     * value, kept while the start overlay waits for a click.
     */
    int modoXogo=500;
    /**
     * Frames left for the current message. Each mode counts it down to 0 before acting, and sounds
     * play only on the frame where it still equals its starting value.
     */
    int retardo=0;
    
    /**
     * Number of wrong checks; shown in the attempts panel and compared with maxIntentos in mode 1.
     */
    int intentos=0;
    
    int indiceAnimacion=0;
    int lineaAnimacion=0;

   /**
    * Construction time in milliseconds. When the success summary is shown it is overwritten with
    * the elapsed time, which pintaResumen divides by 1000.
    */
   double tempoInicio=System.currentTimeMillis();
   boolean porResumo=false;
   boolean rematado=false;
   int marxenDereito=100;
   /**
    * Left edge of the right-hand column holding the clock, the attempts panel and the check
    * button. init sets it to anchoPantalla-90, and text wraps at marxeD-10.
    */
   int marxeD=605;
   String nomeFonte="Arial"; // tipo de fonte das etiquetas.
   
   // cursores do rato
   
   protected static final Cursor c_man=new Cursor(Cursor.HAND_CURSOR);
   protected static final Cursor c_punta=new Cursor(Cursor.DEFAULT_CURSOR);
   
   
  int retardoEspera=0;
  int cantos=0;
   int esperaMensaxe=30;
   int negrita=0;
   int minimoProfundidade=0;

/**
 * Words separated by single spaces; '~' also separates words and forces a line break. After each
 * edit, reorganiza rebuilds it from palabras.
 */
String textoPlano;   
/**
 * Current word at each index, with the "~" marker in unused slots.
 */
String[] palabras;
/**
 * Row 0 holds per-word labels; row 1 holds the corrected word for each word index, where an empty
 * string means the word is already right.
 */
String [][] grupo1;
/**
 * posXPal is the pixel x of each word and posYPal its line number counted from 1; the baseline
 * lies at posYPal*tamaFonteAct+15.
 */
int[] posXPal;
int[] posYPal;

int[] solucion;
int[] situacion;

/**
 * Index of the last laid-out word, so the loops over words run up to and including it.
 */
int totalPalabras=0;
	
/**
 * Index of the word being edited, or -1; encimaPal is the editable word under the mouse, or -1.
 */
int selPal=-1;
int encimaPal=-1;

String Titulo1;  

/**
 * Top of the check button, computed in pintaTableiro and used by the mouse hit tests.
 */
int botonsFila1Y=0;

/**
 * Floating editor placed over the selected word; escribindoTexto is 1 while it is shown.
 */
private JTextField Texto; 
int escribindoTexto=0;

/**
 * Corrected text built by faiCorrecto; palabrasCorrecto holds its words by index for the check.
 */
String textoCorrecto;
String[] palabrasCorrecto;

/**
 * When true, the check ignores letter case.
 */
boolean MayusMin;
/**
 * True makes every word editable and draws no outlines; false limits editing to words that have a
 * correction.
 */
boolean editarTodas;
boolean[] editable;


String felicitacionAudio="";
String tempoAudio="";
String intentosAudio="";
String erroAudio="";

/**
 * 0 while the start overlay covers the board.
 */
int ponInicio=0;
int botonComenzar=0;

 String etiquetaComenzar;
 
 /**
  * Last mode reported by actualizaInformacion, so the report runs once per mode change.
  */
 int modoXogoAntiguo=0;
 
 boolean haiAvaliacion=false;
 
 int tempoXogo=0;

 // ******* SCORM *********
 boolean ActScorm=false;
 double sumaScorm=0;
 double quitaScorm=0;
 /**
  * Accumulated score, changed by sumaScorm and quitaScorm on each check and written to
  * cmi.core.score.raw.
  */
 double puntuacionTotal=0;
 
 /**
  * Seconds since midnight when the clock last started; see dameSegundos.
  */
 int horaInicio;

 boolean facerSiFeitaScorm=true; 
 // Se true facer sempre se leva feita o SCORM. Se false, non facer se leva avaliada, poner '1'
 
 // ******** BENEFICIOS SCORM *******
 boolean  benPtosScorm=true; // true garda a puntuacion concreta
 						// false trata como correcto
 double benPuntuaScorm=0;
 
 // ******* CASTIGOS SCORM *********
 boolean facerSiErroScorm=true; // If true facer sempre se leva erro o SCORM. If false, non facer se leva avaliada, posar '1'
 
 // Se ten puntos ao erro, gardar
 boolean malPtosScorm=true; // true garda a puntuacion concreta
 						// false trata como erro
 
  public void init() {
	  
	  // Sets up in a fixed order: arrays filled with markers, then configuration, text field,
	  // offscreen buffer and mouse listeners, then SCORM session state, and finally faiCorrecto
	  // before calculaPosicions. The last two need textoPlano and grupo1 from cargaParametros, and
	  // the SCORM block may replace the modoXogo chosen by cargaParametros.
	  teclado=false;
	    
		setFocusable(true);  

		 Titulo1="";
		
		System.gc();
		
		horaInicio=dameSegundos();
		
		delay=100;
      	 
    	getContentPane().setLayout(null);

		// Every per-word array has 100 slots, which caps the words in the text. "~" marks an
		// unused slot in the word arrays and in grupo1 row 0.
		grupo1=new String[2][100]; // 100 -> numero de palabras maximo
		palabras=new String[100];
		palabrasCorrecto=new String[100];
		posXPal=new int[100];
		posYPal=new int[100];
		
		solucion=new int[100];
		situacion=new int[100];
		
		editable=new boolean[100];
			
	 for (int k=0;k<100;k++) { // numero maximo de palabras accesibles
		 grupo1[0][k]="~";
		 grupo1[1][k]="";
		 editable[k]=false;
	    }
	 
	 for (int k=0;k<100;k++) {
	    palabras[k]="~";
	    palabrasCorrecto[k]="~";
	    posXPal[k]=0;
	    posYPal[k]=0;
	    situacion[k]=0;
	    solucion[k]=0;
		 }
		
	 // Must run before the sizes, fonts and colours below are used, since it sets anchoPantalla,
	 // tamaFonteAct and the colour fields.
	 cargaParametros();
	 

		// With the default width of 700 this gives 610.
		marxeD=anchoPantalla-90;
	 
	 Font font=new Font("Arial", Font.PLAIN, tamaFonteAct-2);
    	
	 // Hidden until a word is clicked. The content pane has a null layout, so pulsaRato places the
	 // field with setBounds over the word.
	 Texto = new JTextField();	 
		
	 Texto.setBackground(colorBoton); 
 	 Texto.setForeground(colorFonte); 		
	 Texto.setFont(font); 
	 Texto.setOpaque(true);
 	 Texto.setEditable(true);
	 

	 
	 	getContentPane().add(Texto);
		
		Texto.setVisible(false);
		
		Font peq=new Font(nomeFonte, negrita, tamaFonteAct);

		retardoEspera=espera;
		  

		resize(anchoPantalla, altoPantalla);
		
		// Buffer the same size as the applet; update draws each frame into it.
		offImage=createImage(anchoPantalla,altoPantalla);
		
				addMouseListener(new MouseAdapter() {
		    	public void mousePressed(MouseEvent e) {
		    		pulsaRato (e);	
		    	}
		
		    });
		    
		addMouseMotionListener(new MouseMotionAdapter() {
			    public void mouseMoved(MouseEvent e) {
					moveRato (e);	
					}

			    });
		    
		     
  		// Tells the host page's evaluation script that the activity has started.
  		if (haiAvaliacion) {
    			JSObject win = JSObject.getWindow(this);
    			String script="iniciaActividade()";
    			win.eval(script);
    		}
    		
  		// Resumes or resets the learning-management session from the stored lesson_status. A
  		// completed or failed attempt may jump straight to the matching end screen with its stored
  		// score; otherwise the score is reset to 0.
  		if (ActScorm) {
			
			// ********** Actualizamos a sesi\u00F3n *************
			
			JSObject win = JSObject.getWindow(this);
			
			// Clears cmi.core.exit for this session.
			fun = "\"cmi.core.exit\", \"\"";
			win.eval("doLMSSetValue(" + fun + ")");
			
			// **************************************************
    			
    			// si xa a fixera
    			if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")){
    		     	// With FacerSiFeita set to 1, the stored score is kept and mode 2 shows the
    		     	// success message again and ends, so the exercise is not played again.
    		     	if (!facerSiFeitaScorm){ // chama a activida asi non a fixera 
    		     	
		    		 	fun = "\"cmi.core.score.raw\"";
		  		
		               puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
		               
		               modoXogo=2; retardo=esperaMensaxe;
    		     	 } else {
    		     		// se fixer dareller coa pontuacion a 0
    		     		puntuacionTotal=0;
			     		fun = "\"cmi.core.score.raw\", 0";
			     		win.eval("doLMSSetValue(" + fun + ")");
    		     	 }
    			} else   	 
                  	if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")){  
                  		 // A failure recorded with lesson_location "time" came from the clock,
                  		 // since modes 3 and 5 write it; other failures came from exhausted
                  		 // attempts, where mode 1 writes "attempted".
                  		 if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")){ 
                  			//por no tempo
                  				
	    		     			if (!facerSiErroScorm){ // chama a activida asi non a fixera 
							    	 	fun = "\"cmi.core.score.raw\"";
							     		
							           
							            puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
							            
							             // Replays the time-out ending with the stored score.
							             modoXogo=3; retardo=esperaMensaxe;
							             
							     	 } else {
						                	// se fixer dareller coa pontuacion a 0
						                	puntuacionTotal=0;
							     		fun = "\"cmi.core.score.raw\", 0";
							     		win.eval("doLMSSetValue(" + fun + ")");
				     			}
			            } else {
              			// non por erro no tempo, aviasr por erros
                  				
		    		     			if (!facerSiErroScorm){ // chama a activida asi non a fixera 
								    	 fun = "\"cmi.core.score.raw\"";
			  		
							            puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
                                                    // 999 attempts make mode 1 take the
                                                    // exhausted-attempts branch when rematarIntentos is
                                                    // 1 and maxIntentos is below 999; otherwise mode 1
                                                    // shows the error message and resumes play.
                                                    intentos=999;
                                                    retardo=esperaMensaxe;
							            modoXogo=1;
							     	 } else {
							                	// se fixer dareller coa pontuacion a 0
							                	puntuacionTotal=0;
								     		fun = "\"cmi.core.score.raw\", 0";
							     		win.eval("doLMSSetValue(" + fun + ")");
					     		}
                  		}
		  		 
		  			} else { 
                    // se ainda non a fixo
                    
                    // borra localizacion e marca como incompleta
		     		fun = "\"cmi.core.lesson_location\", \" \"";
		     		// New attempt: location cleared, status set to incomplete and score set to
		     		// zero.
		     		win.eval("doLMSSetValue(" + fun + ")");
		     		
		     		fun = "\"cmi.core.lesson_status\", \"incomplete\"";
		     		 win.eval("doLMSSetValue(" + fun + ")");
				     			
                    puntuacionTotal=0;
                    fun = "\"cmi.core.score.raw\", 0";
                    win.eval("doLMSSetValue(" + fun + ")");
                  			
           		  			}
      	     	}
      	     	   		
		// Must run before calculaPosicions. It fills editable, which the board and the hit tests
		// read, and palabrasCorrecto, which the check compares against.
		faiCorrecto();
		
  		calculaPosicions();
  	
   	
}



  
  
  /**
   * Reads parametros.cfg from the class path twice: everything after the first eight characters of
   * the first line, trimmed, names the charset, and the second pass decodes every line with it.
   * Each setting is a line starting with its key and a space, with the value beginning at column
   * 26. Single-character flags read only that column, and most text and numeric values drop the
   * line's last character. Unknown keys are ignored and missing ones leave field defaults. After
   * parsing, it builds the four colours and decides whether play starts at once or behind the
   * start overlay.
   */
  public void cargaParametros() { 
			
		String FicheiroEntrada="parametros";
		String codificacion="";
		
		try
		{
			InputStream entrada=ArdoraCorrPal.class.getResourceAsStream(FicheiroEntrada+".cfg");
			
			String temp;
			BufferedReader dis=new BufferedReader(new InputStreamReader(entrada));
			temp=dis.readLine();
			codificacion=temp.substring(8,temp.length()).toString().trim();
		}
		catch(IOException e)
			{
				System.out.print(e+"Erro Cargando Charset");
			}
		
		
		try
		{
			InputStream entrada=ArdoraCorrPal.class.getResourceAsStream(FicheiroEntrada+".cfg");
			
			String temp="";
			// An unknown charset name raises UnsupportedEncodingException, which is an
			// IOException, so the catch below ends parsing with only a printed message.
			BufferedReader dis=new BufferedReader(new InputStreamReader(entrada, codificacion));
		
			while ((temp=dis.readLine())!= null) 
			{
				
				temp.trim();
				
				int l=0;
				int x=0;
				
				
				if (temp.startsWith("AutoAvaliacion ")) {
					if (temp.charAt(26)=='0') haiAvaliacion=false;
					if (temp.charAt(26)=='1') haiAvaliacion=true;
				}
				if (temp.startsWith("FrasePlana ")) { 
					// Plain text of the exercise; see textoPlano.
					textoPlano=temp.substring(26,temp.length()-1);
				}
			

				int j=0;
				int k=0;
				
				// The value holds two groups, each a run of fields ended by '#' and closed by '}'.
				// The first field of each group goes to Titulo1, so the second group's first field
				// is the one kept. Later fields go to grupo1[0] and grupo1[1] at index field-1,
				// matching word positions in textoPlano. Example: "T#x#y#}T##bem#}" leaves
				// grupo1[1][0] empty and sets grupo1[1][1] to "bem", so only word 1 has a
				// correction.
				if (temp.startsWith("Grupo1 ")) {
									
					int yy=26;
					int zz=0;
					
					char cc=0;
					char cc1=0;
					
					cc='}';
					
					cc1='#';
					
					
					
					// *************  TITULO DO COMBO  ******************
				while (temp.charAt(yy)!=cc) {
						String titu="";
				
				
			 while (temp.charAt(yy)!=cc1) {
			 
				 titu=titu+temp.charAt(yy);   
				 yy++;
						   }
						   if (zz==0) Titulo1=titu;
						   else {
							   grupo1[0][zz-1]=titu;
						   }
						   yy++;
						   zz++;
						   	}
					
					zz=0;
					// Steps past the '}' that closes the first group.
					yy++;
					
					// ************** LINEA 2 ******************
				while (temp.charAt(yy)!=cc) {
								String b="";
						
					 while (temp.charAt(yy)!=cc1) {
							 b=b+temp.charAt(yy);
							 yy++;
					   }
					   if (zz==0) Titulo1=b;
					   else {
						   grupo1[1][zz-1]=b;
					   }
					   yy++;
					   zz++;
					   	}
					
				}
				
				
				if (temp.startsWith("MayusMin ")) {
	if (temp.charAt(26)=='0') MayusMin=false;
					if (temp.charAt(26)=='1') MayusMin=true;
				}
				
				// Inverted mapping: '0' makes every word editable, '1' limits editing to corrected
				// words.
				if (temp.startsWith("MarcadasCheck ")) { 
					if (temp.charAt(26)=='0') editarTodas=true;
					if (temp.charAt(26)=='1') editarTodas=false;
				}
				if (temp.startsWith("FondoR ")) { 
					fondoR=Integer.parseInt(temp.substring(26,temp.length()-1));
				}
				
				if (temp.startsWith("FondoG ")) { 
					fondoG=Integer.parseInt(temp.substring(26,temp.length()-1));
				}
				
				if (temp.startsWith("FondoB ")) { 
					fondoB=Integer.parseInt(temp.substring(26,temp.length()-1));
				}
				
				if (temp.startsWith("SeleccionR ")) { 
					seleccionR=Integer.parseInt(temp.substring(26,temp.length()-1));
				}
				
				if (temp.startsWith("SeleccionG ")) { 
					seleccionG=Integer.parseInt(temp.substring(26,temp.length()-1));
				}
				
				if (temp.startsWith("SeleccionB ")) { 
					seleccionB=Integer.parseInt(temp.substring(26,temp.length()-1));
				}
				
				if (temp.startsWith("BotonR ")) { 
					botonR=Integer.parseInt(temp.substring(26,temp.length()-1));
				}
				
				if (temp.startsWith("BotonG ")) { 
					botonG=Integer.parseInt(temp.substring(26,temp.length()-1));
				}
				
				if (temp.startsWith("BotonB ")) { 
					botonB=Integer.parseInt(temp.substring(26,temp.length()-1));
				}
				
				if (temp.startsWith("FonteR ")) { 
					fonteR=Integer.parseInt(temp.substring(26,temp.length()-1));
				}
				
				if (temp.startsWith("FonteG ")) { 
					fonteG=Integer.parseInt(temp.substring(26,temp.length()-1));
				}
				
				if (temp.startsWith("FonteB ")) { 
					fonteB=Integer.parseInt(temp.substring(26,temp.length()-1));
				}

				if (temp.startsWith("NegritaAct ")) { 
					if (temp.charAt(26)=='0') negrita=Font.PLAIN;
					if (temp.charAt(26)=='1') negrita=Font.BOLD;
				}
				
				
				if (temp.startsWith("tamaAct ")) { 
					// A single digit sets the size; '3' gives 16 points.
					tamaFonteAct=10+2*Integer.parseInt(temp.substring(26,27));
				}
				
				if (temp.startsWith("tamaMensaxe ")) { 
					tamaFonteMen=10+2*Integer.parseInt(temp.substring(26,27));
				}
				
				if (temp.startsWith("MensaxeFelicitacion ")) {
					Ecorrecto=temp.substring(26,temp.length()-1);
				}
				
				if (temp.startsWith("MensaxeTempo ")) {
					EtempoKO=temp.substring(26,temp.length()-1);
				}
				if (temp.startsWith("MensaxeIntentos ")) {
					EintentosMen=temp.substring(26,temp.length()-1);
				}
				if (temp.startsWith("MErro_1 ")) {
					Merro1=temp.substring(26,temp.length()-1);
				}
				
				
				
				if (temp.startsWith("CheckScorm ")) {   // activa-desactiva scorm
					ActScorm=false;
					if (temp.charAt(26)=='1') ActScorm=true;
				}
				
				if (temp.startsWith("FacerSiFeita ")) {   // se ja a levaba feita facer sempre
					facerSiFeitaScorm=true;
					if (temp.charAt(26)=='1') facerSiFeitaScorm=false;
				}
					
				if (temp.startsWith("SumaPun ")) {   // sumar solucion correcta
					sumaScorm=Double.parseDouble(temp.substring(26,temp.length()-1));
				}
				
				if (temp.startsWith("QuitaPun ")) {   // quitar solucion erronea
					quitaScorm=Double.parseDouble(temp.substring(26,temp.length()-1));
				}
				
				if (temp.startsWith("FacerSiErro ")) {   //  se levou Feita Erronea deixar repetir
					facerSiErroScorm=true;
					if (temp.charAt(26)=='1') facerSiErroScorm=false;
				}
				
				
				if (temp.startsWith("SCORMBen_ptos ")) {   // cal poner os puntos ao facer
					benPtosScorm=true;  
					if (temp.charAt(26)=='1') benPtosScorm=false;
				}		
		
				if (temp.startsWith("SCORMB_puntuacion ")) {   //  Puntos por facelo
					benPuntuaScorm=Double.parseDouble(temp.substring(26,temp.length()-1));
				}
				
				if (temp.startsWith("SCORMMal_ptos ")) {   // cal poner os puntos ao facer mal
					malPtosScorm=true;  
					if (temp.charAt(26)=='1') malPtosScorm=false;
				}
				// ********** ACCIONS  *****************		
				
				
				if (temp.startsWith("URLFelicitacion ")) {   // Url se acerta
					urlFelicitacion=temp.substring(26,temp.length()-1);
				}
				
				if (temp.startsWith("URLTempo ")) {   // Url se pasa o tempo
					urlTempo=temp.substring(26,temp.length()-1);
				}
				
				if (temp.startsWith("URLErro ")) {   // Url se erra
					urlErro=temp.substring(26,temp.length()-1);
				}
				
				if (temp.startsWith("URLIntentos ")) {   // Url se esgota os intentos
					urlIntentos=temp.substring(26,temp.length()-1);
				}
				
				
				if (temp.startsWith("ComboFelicitacion ")) {  // Onde abre a pxina   
									destinoFelicitacion=0;				
									if (temp.charAt(26)=='1') destinoFelicitacion=1;
									if (temp.charAt(26)=='2') destinoFelicitacion=2;
									}
				
			if (temp.startsWith("ComboTempo ")) {  // Onde abre a pxina   
									destinoTempo=0;				
									if (temp.charAt(26)=='1') destinoTempo=1;
									if (temp.charAt(26)=='2') destinoTempo=2;
									}
			
			if (temp.startsWith("ComboErro ")) {  // Onde abre a pxina   
									destinoErro=0;				
									if (temp.charAt(26)=='1') destinoErro=1;
									if (temp.charAt(26)=='2') destinoErro=2;
									}
			
			if (temp.startsWith("ComboIntentos ")) {  // Onde abre a pxina   
			destinoIntentos=0;				
			if (temp.charAt(26)=='1') destinoIntentos=1;
			if (temp.charAt(26)=='2') destinoIntentos=2;
			}
				
				// ************* O TEMPO **************
				if (temp.startsWith("Etempo ")) {  // Texto Tempo 
					// Unlike most values, Etempo and Resumo keep the line's last character.
					Etempo=temp.substring(26,temp.length());   
				}
				
				if (temp.startsWith("Resumo ")) {  // Texto Resumo 
					Eresumo=temp.substring(26,temp.length());   
				}
				
				if (temp.startsWith("Eacertos ")) {  // Texto acertos
					Eacertos=temp.substring(26,temp.length()-1);   
				}
				
				if (temp.startsWith("PTeclado ")) {  // Teclado
					if (temp.charAt(26)=='1') teclado=true;
					if (temp.charAt(26)=='0') teclado=false;
				}
				
				if (temp.startsWith("PanelIntentosRematar ")) { // remata ao superar os intentos
					if (temp.charAt(26)=='1') rematarIntentos=1;
					if (temp.charAt(26)=='0') rematarIntentos=0;
				}
				
				
				// The same number of seconds sets the current, full and per-game durations.
				if (temp.startsWith("TempoInicial ")) { 
					tempo=Integer.parseInt(temp.substring(26,temp.length()-1));
					tempoInicial=tempo;
					tempoXogo=tempo;
				}
				
				if (temp.startsWith("TempoBonificacion ")) { 
					bonificacion=Integer.parseInt(temp.substring(26,temp.length()-1));
				}
					
				
				// **** intentos *************
				if (temp.startsWith("PanelIntentos ")) { //muestra o panel de intentos
					if (temp.charAt(26)=='1') modoIntentos=1;
					if (temp.charAt(26)=='0') modoIntentos=0;
				}				
				
				if (temp.startsWith("PanelResumo ")) { //muestra o resumo final
					if (temp.charAt(26)=='1') porResumo=true;
					if (temp.charAt(26)=='0') porResumo=false;
				}
				
				
				if (temp.startsWith("Eintentos ")) {  // Texto Eintentos
					Eintentos=temp.substring(26,temp.length()-1);   
				}
				
				if (temp.startsWith("PanelOpcionTempo ")) {    
								if (temp.charAt(26)=='0') modoTempo=0;
								if (temp.charAt(26)=='1') modoTempo=1;
								if (temp.charAt(26)=='2') modoTempo=2;
				}	
				
				// ****** Solucin *********
				if (temp.startsWith("Completa1Metodo ")) {
										if (temp.charAt(26)=='0') ModoSolucion=0;
										if (temp.charAt(26)=='1') ModoSolucion=1;
				}
				
				
				
				// *********** TEMPO *******************
				if (temp.startsWith("PanelTempo ")) {  // Control do temporizador
														if (temp.charAt(26)=='1') controloTempo=true;
														if (temp.charAt(26)=='0') controloTempo=false;

				}
			

				if (temp.startsWith("maxIntentos ")) {
					maxIntentos=Integer.parseInt(temp.substring(26,temp.length()-1)); 
		                   }
				
				if (temp.startsWith("PantaX ")) { // canto dereito
					anchoPantalla=Integer.parseInt(temp.substring(26,temp.length()-1)); 
		                   }
				
				if (temp.startsWith("PantaY ")) { // canto inferior
					altoPantalla=Integer.parseInt(temp.substring(26,temp.length()-1));
		                   }
				
				if (temp.startsWith("limpaFelAudio ")) { // fichero audio felicitacin por acertalo
					felicitacionAudio=temp.substring(26,temp.length()-1).trim();
		                   }
				
				if (temp.startsWith("limpaTemAudio ")) { // fichero audio ao rematar o tempo
					tempoAudio=temp.substring(26,temp.length()-1).trim();
		                   }
				
				
				if (temp.startsWith("limpaIntAudio ")) { // fichero audio ao esgotar os intentos
					intentosAudio=temp.substring(26,temp.length()-1).trim();
		                   }
				
				
				if (temp.startsWith("limpaErrAudio ")) { // fichero audio por erro
					erroAudio=temp.substring(26,temp.length()-1).trim();
		                   }
				
				
				// Sets both message waits, counted in frames of delay milliseconds; 30 frames at
				// 100 ms is about three seconds.
				if (temp.startsWith("TempoMensa ")) { // Esperar para as OSDs
					esperaMensaxe=Integer.parseInt(temp.substring(26,temp.length()-1));
					espera=esperaMensaxe;
		                   }
				
				if (temp.startsWith("EComenzar ")) {   
						if (temp.charAt(26)=='1') botonComenzar=1;
						if (temp.charAt(26)=='0') botonComenzar=0;
				}
			
				if (temp.startsWith("EtiquetaComenzar ")) { //Texto do boton de comezar
					etiquetaComenzar=temp.substring(26,temp.length()-1);
				}	

			}
		}
		catch(IOException e)
			{
				System.out.print(e+"Erro en carga de parmetros");
			}
	    
	    
	     colorFondo=new Color(fondoR,fondoG,fondoB);
		    colorSeleccion=new Color(seleccionR,seleccionG,seleccionB);
		    colorBoton=new Color(botonR,botonG,botonB);
		    colorFonte=new Color(fonteR,fonteG,fonteB);
		    
		  // With the clock enabled and EComenzar set to 1, play waits behind the start overlay
		  // with modoXogo still at 500, so the clock does not run until the first click. In the
		  // other cases the board is playable at once.
		  if (controloTempo) {
		    	if (botonComenzar== 0){
		    			ponInicio=1;
		    			modoXogo=0;
		    		} else ponInicio=0;
			} else {
				ponInicio=1;
				modoXogo=0;
			}
		
			}  // carga e parmetros
  
  /**
   * Clearing animator makes run's loop condition fail, ending the thread after its current sleep;
   * the ending modes in paintFrame clear it the same way.
   */
  public void stop() {
		animator=null;

	}
  
  public void start() {
		// A new thread is made on each start, since a stopped one leaves its loop.
		animator=new Thread(this,"Ardora");
		animator.start();
	}

public void run() {
		// Fixed-rate loop: the target time advances by delay each pass and only the remainder is
		// slept, so slow frames do not add up to drift; a target already passed sleeps 0.
		long lasTime=System.currentTimeMillis();
		
		Thread me=Thread.currentThread();
		while (me==animator) {
			repaint();
			try {
				lasTime+=delay;
				Thread.sleep(Math.max(0, lasTime-System.currentTimeMillis()));
			}catch(InterruptedException e) {
				break;
			}
			frame++;
		}
	}


public void update(Graphics g) {
	// Each repaint clears the offscreen image to the background, lets paintFrame draw the board
	// and state, then copies the whole image in one draw, so partial drawing is not shown.
	offGraphics=offImage.getGraphics();
	offGraphics.setColor(colorFondo);
	offGraphics.fillRect(0,0, anchoPantalla, altoPantalla); 
	paintFrame(offGraphics);
	g.drawImage(offImage,0,0,null);
	
}

public void paint(Graphics g) {
	// System exposures redraw through the same path, which is how the summary screen stays visible
	// after the thread has stopped.
	update(g);
}


/**
 * Draws the words at their computed positions and then the check button.
 */
public void pintaTableiro(Graphics g) {
	Font peq=new Font(nomeFonte, negrita, tamaFonteAct);
	
	Font grande=new Font(nomeFonte, negrita, tamaFonteAct+2);
	
	g.setFont(peq);
	g.setColor(colorFondo);
	// While the editor is open, the Swing field is drawn into the buffer first, and the background
	// is then filled only around the field's rectangle so the field stays visible.
	paintComponents(offGraphics);
	
	if (escribindoTexto==1) {
		g.setColor(colorFondo);
		
		g.fillRect(0,0,Texto.getX(),altoPantalla);
		
		g.fillRect(Texto.getX()+Texto.getWidth(),0,anchoPantalla ,altoPantalla);
		g.fillRect(0,0,anchoPantalla,Texto.getY());
		g.fillRect(0,Texto.getY()+tamaFonteAct,anchoPantalla,altoPantalla);
		
		
	}
	else g.fillRect(0,0,anchoPantalla,altoPantalla);
	
	// Local depth; the field of the same name belongs to pintaTempo and pintaIntentos.
	int profundidade=0;
		
	for (int i=0;i<100;i++) {
		
		// Skips unused slots holding the "~" marker.
		if (palabras[i]!="~") {
	
			g.setFont(peq);
			
			int ltexto=g.getFontMetrics().stringWidth(palabras[i]);

			g.setColor(colorFonte);
			
			// The word being edited is not drawn, because the text field sits over it. A hovered
			// editable word gets a filled highlight in the larger font, and a hovered word that is
			// not editable is drawn plainly.
			if ((i==encimaPal) ||(i==selPal)) {
				
				if ((encimaPal!=selPal)&&(i!=selPal)){
					   					
					if (editable[i]) {
						
						g.setColor(colorSeleccion);
						g.setFont(grande);
						ltexto=g.getFontMetrics().stringWidth(palabras[i]);
					
						// The band of line n runs from (n-1)*size+15 to n*size+15. With size 16
						// and n 2 that is 31 to 47, the same band the mouse hit tests use.
						g.fillRect(posXPal[i],(posYPal[i]-1)*tamaFonteAct+15,ltexto,tamaFonteAct+15);
						
					
						g.setColor(colorFonte);
						g.setFont(grande);
						ltexto=g.getFontMetrics().stringWidth(palabras[i]);
					
						g.drawString(palabras[i],posXPal[i],(posYPal[i])*tamaFonteAct+15);
					} else g.drawString(palabras[i],posXPal[i],(posYPal[i])*tamaFonteAct+15);
				}
			} else {
				
				// When only corrected words are editable, they get an outline box so the player
				// can find them.
				if (!editarTodas) {
				if (editable[i]) {
					
					g.setColor(colorBoton);
					g.setFont(grande);
					ltexto=g.getFontMetrics().stringWidth(palabras[i]);
					// recadro arredor das palabras editables
				
					g.drawRect(posXPal[i],(posYPal[i]-1)*tamaFonteAct+15,ltexto,tamaFonteAct+5);
					
					g.setColor(colorFonte);
					g.setFont(grande);
					ltexto=g.getFontMetrics().stringWidth(palabras[i]);
				
					g.drawString(palabras[i],posXPal[i],(posYPal[i])*tamaFonteAct+15);
				} else g.drawString(palabras[i],posXPal[i],(posYPal[i])*tamaFonteAct+15);
				} else {
					g.drawString(palabras[i],posXPal[i],(posYPal[i])*tamaFonteAct+15);
				}
			}
			
		}
	}

	// o boton vai debaixo dos paneis de tempo e intentos
	if (controloTempo==true) profundidade=profundidade+95;  
	// The button sits below the 95-pixel clock panel and the 75-pixel attempts panel when each is
	// shown: 0, 75, 95 or 170 pixels from the top.
	if (modoIntentos==1) profundidade=profundidade+75;
	
	botonsFila1Y=profundidade;
	
	pintaBoton(g,profundidade,marxeD);
}

/**
 * Builds textoCorrecto by walking textoPlano word by word and putting grupo1[1][b] in place of
 * word b wherever it is non-empty, marking that index editable unless every word already is. It
 * then splits textoCorrecto back into palabrasCorrecto. Example: "A casa~grnde" with grupo1[1][2]
 * set to "grande" gives "A casa~grande ", the words A, casa and grande, and editable[2] true.
 */
public void faiCorrecto() {
	int a=0;
	int b=0;
	int z=0;
	
	String cadea="";
	
	if (editarTodas==true) {
		for (int k=0;k<100;k++) {
			editable[k]=true;
		}
	}

	 textoCorrecto="";



	// ************ Contruim a version correcta
	while (a<textoPlano.length()) {
		
		if ((textoPlano.charAt(a)==' ')||(textoPlano.charAt(a)=='~')) {
			
			if (grupo1[1][b].length()==0) {
				textoCorrecto=textoCorrecto+cadea+" ";
			} else {
				
				// Pon a palabra correcta
				textoCorrecto=textoCorrecto+grupo1[1][b]+" ";
				if (editarTodas==false) editable[b]=true;
				
				

			}
			
			// A '~' separator drops the trailing space and keeps the '~', so line breaks carry
			// over into the corrected text.
			if (textoPlano.charAt(a)=='~') textoCorrecto=textoCorrecto.trim()+'~';
			b++; 
			a++;
			cadea="";
		}
		
		else {
		  	cadea=cadea+textoPlano.charAt(a);
			a++;
			
		}
	}
	
	// The last word has no separator after it, so it is handled after the loop.
	if (cadea.length()>0) {
		if (grupo1[1][b].length()==0) {
			textoCorrecto=textoCorrecto+cadea+" ";
		} else {
			textoCorrecto=textoCorrecto+grupo1[1][b]+" ";
			if (editarTodas==false) editable[b]=true;
		}
		}
	
	
	String zz="";
	    
	    int l=0;
		textoCorrecto.trim();
		
		// Splits on the same two separators so that indexes match palabras.
		while (l<textoCorrecto.length()) {
		    
			if ((textoCorrecto.charAt(l)==' ')||(textoCorrecto.charAt(l)=='~')) {
			
				palabrasCorrecto[z]=zz;
				
				z++;
				zz="";
				l++; 
			}
			
			else {
				zz=zz+textoCorrecto.charAt(l);
				
				l++;
				
			}
		}
		
		if (zz.length()>0) {
			
			palabrasCorrecto[z]=zz;
			z++;
			zz="";
					
		}
		
		// Empty pieces, such as the one left by the trailing space, become the "~" marker so they
		// match unused slots in palabras during the check.
		for (int i=0;i<100;i++){
			if (palabrasCorrecto[i].length()==0) palabrasCorrecto[i]="~";
		}	
	
}



/**
 * Justifies line fila by widening its gaps one pixel at a time. Each pass shifts words f to the
 * last one right by 1, with f cycling from the line's second word to its last, until the last
 * word's right edge reaches marxeD-10. Example: for three words at indexes 0 to 2, passes
 * alternately widen the gap after word 0 and the gap after word 1. A line with one word is left as
 * it is, because f starts equal to k.
 */
public void xustifica(int fila) {
	int a=0;
	int b=0;
	int z=0;
	Image offscreen;
	
	offscreen=createImage(anchoPantalla,altoPantalla);
	
	Graphics g=offscreen.getGraphics();
	
	Font font=new Font(nomeFonte, negrita, tamaFonteAct);
	g.setFont(font);
   // j stops at the first word on line fila; the line must already be laid out, so
   // calculaPosicions calls this only for a line it has just left.
   int j=0;
	while (posYPal[j]<fila) j++; 

	
	// k stops one past the last word on the line.
	int k=j;
	while (posYPal[k]==fila) k++;
	
	// Measured once before the loop, while posXPal[k-1] grows inside it.
	int ltexto=g.getFontMetrics().stringWidth(palabras[k-1]);
	int f=j+1;
	
	while ((f<k)&&(posXPal[k-1]+ltexto<(marxeD-10))) {  // dereito de pagina
	  for (int g1=f;g1<k;g1++) {
	  	 posXPal[g1]=posXPal[g1]+1;
	  }
	  f++;
	  if (f==k) f=j+1;
	}
}




/**
 * Lays out textoPlano from left to right: x grows by the word width plus a space, and a word that
 * would pass marxeD-10 moves to the start of the next line, after which the line it left is
 * justified. '~' ends the line after its word; if that word itself overflowed, it goes to a new
 * line and a further break follows. Lines closed by '~' or by the end of the text keep their
 * natural spacing.
 */
public void calculaPosicions() {
	
	Image offscreen;
	
	// Scratch image used only for font metrics in the drawing font.
	offscreen=createImage(anchoPantalla,altoPantalla);
	
	int a=0;
	int z=0;
	int x=0;
	int y=1;
	
	Graphics g=offscreen.getGraphics();
	
	Font font=new Font(nomeFonte, negrita, tamaFonteAct);
	g.setFont(font);
	
	String cadea="";

	a=0;
	posXPal[a]=0;
	posYPal[a]=1;
	
	
	while (a<textoPlano.length()) {
		if ((textoPlano.charAt(a)==' ')||(textoPlano.charAt(a)=='~')) {
			
		
				posXPal[z]=x;
				posYPal[z]=y;
				
				palabras[z]=cadea;
				// Ends as the index of the last word.
				totalPalabras=z;
				
			if (textoPlano.charAt(a)=='~') {	
				
				if (x+g.getFontMetrics().stringWidth(cadea)+g.getFontMetrics().stringWidth(" ")>(marxeD-10)) {
					x=0;
					y++;
					posXPal[z]=x;
									posYPal[z]=y;
									xustifica(y-1);
						y++;
				} else {
					y++;
					x=0;
				}
			} else  {
				
				if (x+g.getFontMetrics().stringWidth(cadea)+g.getFontMetrics().stringWidth(" ")>(marxeD-10)) {

					x=0;
					y++;
					posXPal[z]=x;
					posYPal[z]=y;
					x=x+g.getFontMetrics().stringWidth(cadea)+g.getFontMetrics().stringWidth(" ");
					xustifica(y-1);
					
				} else 	x=x+g.getFontMetrics().stringWidth(cadea)+g.getFontMetrics().stringWidth(" ");
			}
		
			z++;
			cadea="";
			a++;
			
			
		}
		
		else {
		  	cadea=cadea+textoPlano.charAt(a);
			a++;
			
		}
	
	}
	
	// The last word has no separator after it, so it is placed after the loop.
	if (cadea.length()>0) {
		
		posXPal[z]=x;	posYPal[z]=y;
		
		palabras[z]=cadea;
		totalPalabras=z;
		if (g.getFontMetrics().stringWidth(cadea)+x>(marxeD-10)) {
			x=0;
			y++;
			posXPal[z]=x;	posYPal[z]=y;
			x=x+g.getFontMetrics().stringWidth(cadea)+g.getFontMetrics().stringWidth(" ");
			
		} else 	x=x+g.getFontMetrics().stringWidth(cadea)+g.getFontMetrics().stringWidth(" ");
		
	}
	
	

}
	
// *****************

public void reorganiza() {
	
	// Rebuilds textoPlano from the current palabras, keeping each separator ('~' or space) in
	// place, then clears the word and position arrays and lays everything out again. This runs
	// after every edit because a word's new width moves all following words and can change line
	// breaks.
	int a=0;
	int b=0;
	String cadea="";
	
	
	textoPlano.trim();
	
	String zz="";
	
	// Contruim o texto coas palabras actuais
	
	while (a<textoPlano.length()) {
		
		if ((textoPlano.charAt(a)==' ')||(textoPlano.charAt(a)=='~')) {
			
			if (textoPlano.charAt(a)==' ') zz=zz+palabras[b]+" ";
			if (textoPlano.charAt(a)=='~') zz=zz+palabras[b]+"~";
			
			b++;
			
			a++;
			
		}
		
		else {
		  	cadea=cadea+textoPlano.charAt(a);
			a++;
			

		}
	}
	
	
	if (cadea.length()>0) {
		zz=zz+palabras[b];
	}
	


    
	    // The rebuilt text becomes the source for the new layout.
	    textoPlano=zz.trim();
	    
	    for (int j=0;j<100;j++) {
			palabras[j]="~";
			posXPal[j]=0;
			posYPal[j]=0;
			
		}
   		
	
	calculaPosicions();
	
	
}

/**
 * Shows a framed message centred horizontally with its top at altoPantalla/2-50. A message
 * narrower than anchoPantalla-50 fits on one line: with width 700 and 200 pixels of text, the box
 * starts at x 240 and is 220 wide. Longer messages wrap at anchoPantalla-70, and each printed line
 * sits tamaFonteMen+10 pixels below the previous one.
 */
public void pintaMensaxe(Graphics g,String mensaxe,Color corr){
	
	g.setFont(new Font(nomeFonte, Font.PLAIN, tamaFonteMen));
	// Starts far to the right so any measured left edge replaces it.
	int xCaixa=1000;
	int espazo=32;  // carcter dun espacio
	int anchoCaixa=0;
	
	int yLinha=0;
	String palabraMsx="";
	
	
	if (g.getFontMetrics().stringWidth(mensaxe)<anchoPantalla-50) {
		// ***** Caso mensaxe curta *******
		
		g.setColor(corr);
		int aux2=anchoPantalla/2-g.getFontMetrics().stringWidth(mensaxe)/2-10;
		g.fillRect(aux2,altoPantalla/2-50,g.getFontMetrics().stringWidth(mensaxe)+20,tamaFonteMen+20);
		g.setColor(colorFonte);
		g.drawRect(aux2,altoPantalla/2-50,g.getFontMetrics().stringWidth(mensaxe)+20,tamaFonteMen+20);
		g.setColor(colorFondo);
		g.fillRect(aux2+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(mensaxe)+10,tamaFonteMen+10);
		g.setColor(colorFonte);
		g.drawRect(aux2+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(mensaxe)+10,tamaFonteMen+10);
		g.drawString(mensaxe,aux2+8+5,altoPantalla/2-50+tamaFonteMen+5+5);
	} else {
	int i=0;
	
	// *** primeira pasada: medimos a marxe esquerda e o ancho do recadro
	g.setColor(colorFonte);
	
	String linha="";
	
	while (i<mensaxe.length()) {
		while ((i<mensaxe.length())&&mensaxe.charAt(i)!=espazo) {
			palabraMsx=palabraMsx+mensaxe.charAt(i);	
			i++;
		}
	
			// When a word would overflow, the width of the line built so far updates the box's
			// left edge and width.
			if (g.getFontMetrics().stringWidth(linha)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabraMsx)>anchoPantalla-70) {
				if (anchoPantalla/2-g.getFontMetrics().stringWidth(linha)/2-10<xCaixa) xCaixa=anchoPantalla/2-g.getFontMetrics().stringWidth(linha)/2-10;
				if (g.getFontMetrics().stringWidth(linha)+20>anchoCaixa) anchoCaixa=g.getFontMetrics().stringWidth(linha)+20; 
						} else {
							// segue aumentando
							linha=linha+" "+palabraMsx;
						}
			palabraMsx="";
	i++;
	}
	
// segunda pasada: debuxamos o texto por linas

	i=0;
	palabraMsx="";
	 yLinha=altoPantalla/2-50;
	 linha="";
	
	g.setColor(colorFonte);
	while (i<mensaxe.length()) {
		while ((i<mensaxe.length())&&mensaxe.charAt(i)!=espazo) {
			palabraMsx=palabraMsx+mensaxe.charAt(i);	
			i++;
		}
	
			// temos a seguinte palabra
			if (g.getFontMetrics().stringWidth(linha)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabraMsx)>anchoPantalla-70) {
				// Pintar
				
				yLinha=yLinha+tamaFonteMen+10;
				g.setColor(colorFondo);
				
				g.setColor(colorFonte);
				g.drawString(linha,xCaixa+10,yLinha);
				linha=palabraMsx;
						} else {
							// segue aumentando
							linha=linha+" "+palabraMsx;
						}
			palabraMsx="";
	i++;
	}
	
	yLinha=yLinha+tamaFonteMen+10;
	
	g.drawString(linha,xCaixa+10,yLinha);
	
	yLinha=yLinha+10;
	
	// cubrimos o texto co fondo
	g.setColor(colorFondo);
	// The first drawn copy is covered with background; the second pair of passes below draws the
	// visible text, shadow and border.
	g.fillRect(xCaixa,altoPantalla/2-50,anchoCaixa,yLinha-(altoPantalla/2-50));
	
	
	// Redefinir para a chamada final para pintar
	int xCaixa2=1000;
	int espazo2=32;
	
	int anchoCaixa2=0;
	
	i=0;
	palabraMsx="";
	 yLinha=altoPantalla/2-50;
	 linha="";
	
	g.setColor(colorFonte);
	while (i<mensaxe.length()) {
		while ((i<mensaxe.length())&&mensaxe.charAt(i)!=espazo2) {
			palabraMsx=palabraMsx+mensaxe.charAt(i);	
			i++;
		}
	
			if (g.getFontMetrics().stringWidth(linha)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabraMsx)>anchoPantalla-70) {
				
				// ver se aumentar a marxe esquerda
				if (anchoPantalla/2-g.getFontMetrics().stringWidth(linha)/2-10<xCaixa2) xCaixa2=anchoPantalla/2-g.getFontMetrics().stringWidth(linha)/2-10;
				
				// ver se alongar o recadro
				if (g.getFontMetrics().stringWidth(linha)+20>anchoCaixa2) anchoCaixa2=g.getFontMetrics().stringWidth(linha)+20; 
				
						} else {
							// segue aumentando
							linha=linha+" "+palabraMsx;
						}
			palabraMsx="";
	i++;
	}
	
	i=0;
	palabraMsx="";
	 yLinha=altoPantalla/2-50;
	 linha="";
	
	g.setColor(colorFonte);
	while (i<mensaxe.length()) {
		while ((i<mensaxe.length())&&mensaxe.charAt(i)!=espazo2) {
			palabraMsx=palabraMsx+mensaxe.charAt(i);	
			i++;
		}
	
			// temos a seguinte palabra
			if (g.getFontMetrics().stringWidth(linha)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabraMsx)>anchoPantalla-70) {
				// Pintar
				
				yLinha=yLinha+tamaFonteMen+10;
				g.setColor(colorFondo);
				
				g.setColor(colorFonte);
				g.drawString(linha,xCaixa2+10,yLinha);
				linha=palabraMsx;
						} else {
							// segue aumentando
							linha=linha+" "+palabraMsx;
						}
			palabraMsx="";
	i++;
	}
	
	yLinha=yLinha+tamaFonteMen+10;
	
	g.drawString(linha,xCaixa2+10,yLinha);
	
	yLinha=yLinha+10;
		
	// Pintamos o rectangulo
	g.setColor(Color.LIGHT_GRAY);
	
	// Light-grey shadow offset 2 pixels right and down along the bottom and right edges.
	g.fillRect(xCaixa2+2,yLinha-5+2,anchoCaixa2,5);  // sombreado lmina inferior
	g.fillRect(xCaixa2+anchoCaixa2-5+2,altoPantalla/2-50+2,5,yLinha-(altoPantalla/2-50));
	
	g.setColor(corr);
	// 5-pixel border in the caller's colour, then two outlines in the text colour.
	g.fillRect(xCaixa2,altoPantalla/2-50,anchoCaixa2,5);
	g.fillRect(xCaixa2,altoPantalla/2-50,5,yLinha-(altoPantalla/2-50));
	
	g.fillRect(xCaixa2,yLinha-5,anchoCaixa2,5);
	g.fillRect(xCaixa2+anchoCaixa2-5,altoPantalla/2-50,5,yLinha-(altoPantalla/2-50));
	
	g.setColor(colorFonte);
	g.drawRect(xCaixa2,altoPantalla/2-50,anchoCaixa2,yLinha-(altoPantalla/2-50));
	g.drawRect(xCaixa2+5,altoPantalla/2-50+5,anchoCaixa2-10,yLinha-(altoPantalla/2-50)-10);
	
	}

}

/**
 * An empty name means no sound is configured. The file is looked up as a class-path resource, and
 * getAudioClip(URL, String) resolves the name relative to that URL.
 */
public void lanzaSon(String ficheiro){
	
	if (ficheiro.length()>0) {		
		URL url = getClass().getClassLoader().getResource(ficheiro);
		AudioClip sonido=getAudioClip(url,ficheiro);
		
		sonido.play();
	}
	

	
}

/**
 * Opens the page configured for an outcome; an empty string does nothing.
 */
public void lanzaURL(String URLDestino,int destino) {
		
			URL url1 = null;			
				AppletContext contexto  = getAppletContext();
				
				
				if (URLDestino.length()>0) {
					
					// A case-insensitive three-letter prefix "jsA" or "jsR" calls the page's
					// avanza() or recarga() function instead of opening a URL.
					if ((URLDestino.substring(0,3).equalsIgnoreCase("jsA"))||(URLDestino.substring(0,3).equalsIgnoreCase("jsR"))){
						JSObject win=JSObject.getWindow(this);
						JSObject doc=(JSObject)win.getMember("document");
						
						JSObject loc=(JSObject) doc.getMember("location");
						if (URLDestino.substring(0,3).equalsIgnoreCase("jsA")) {
				       	    win.eval("avanza()");
						}
						if (URLDestino.substring(0,3).equalsIgnoreCase("jsR")) {
				       	    win.eval("recarga()");
						}	 
					} else {
					try {
						// A relative name such as page.html is appended to getCodeBase(); full
						// http or https addresses are used as given.
						if (!URLDestino.startsWith("http://") && !URLDestino.startsWith("https://")) { 
						url1 = new URL(getCodeBase()+URLDestino);
				        } else url1 = new URL(URLDestino);		
					}
				     		
				       	catch (MalformedURLException e)
				       	{
				       		// A malformed address only shows a status-bar message, and url1 stays
				       		// null, so nothing opens.
				       		showStatus( "URL error: " + URLDestino);
				    
				    	}
				    	
				    	if (url1 != null) {
				           // destino 0, 1 and 2 map to the new-window, same-frame and parent-frame
				           // targets.
				           if (destino==0) contexto.showDocument(url1,"_blank");
				           if (destino==1) contexto.showDocument(url1,"_self");
				           if (destino==2) contexto.showDocument(url1,"_parent");
				           
				           
				       }
				    }
				}
			}




/**
 * Summary screen with fixed 24- and 16-point fonts, listing attempts and elapsed time.
 */
public void pintaResumen(Graphics g){
	g.setColor(colorFondo);
	g.fillRect(0,0,anchoPantalla,altoPantalla);
	
	Font peq=new Font(nomeFonte,Font.PLAIN,24);
	Font peq2=new Font(nomeFonte,Font.PLAIN,16);
	
	g.setColor(colorFonte);
	
	g.setFont(peq);
	
	g.setColor(colorSeleccion);
	g.drawString(Eresumo,20,30);
	g.setFont(peq2);
	g.setColor(colorFonte);
	g.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
	// Called from mode 2 after tempoInicio holds elapsed milliseconds; 83500 prints as "83.5
	// seg.".
	g.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,70);
}

/**
 * Runs once per repaint on the offscreen graphics. It draws the board first, then the start
 * overlay, the per-frame SCORM score write, and the branch for the current modoXogo, which counts
 * retardo down and moves to the next state. A mode change is reported once through
 * actualizaInformacion before the branch runs.
 */
public void paintFrame(Graphics g) {

	pintaTableiro(g);
	
	if (ponInicio==0) {
		
		// Translucent layers (alpha 175 and 235) let the board show faintly under the start label.
		g.setColor(new Color(seleccionR,seleccionG,seleccionB,175));
		
		g.fill3DRect(0,0,anchoPantalla,altoPantalla,true);
		
		g.setColor(new Color(botonR,botonG,botonB,235));
				
		g.fill3DRect(10,10,anchoPantalla-20,altoPantalla-20,true);
		g.setColor(colorFonte);
		g.setFont(new Font("Arial",Font.PLAIN,tamaFonteAct+2));
		g.drawString(etiquetaComenzar,anchoPantalla/2-g.getFontMetrics().stringWidth(etiquetaComenzar)/2,altoPantalla/2);
	}
	
	// *****************
    if (ActScorm)
    {
      
         // While SCORM is active, the raw score is written every frame; each ending branch sets
         // ActScorm to false after its final writes, so the writes stop there.
         JSObject win =JSObject.getWindow(this);
         
         
         if (puntuacionTotal>-1) {
		     fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
		     win.eval("doLMSSetValue(" +fun + ")");
         }
    }	
	// ******************
	
		if (modoXogo!=modoXogoAntiguo) actualizaInformacion();
	
	if (modoXogo==0) {
		
	  
	  if (controloTempo) {
		pintaTempo(offGraphics);
		int segundos=dameSegundos();
		// The clock counts seconds since midnight, so a reading below horaInicio means midnight
		// has passed: start 86390 and reading 5 give 86405, which is 15 seconds elapsed.
		if (segundos<horaInicio) segundos=segundos+86400;
		tempo=tempoXogo-(segundos-horaInicio);
		// Mode 5 gets a double wait: the first half shows the message and the second half shows
		// the solution.
		if (tempo<=0) {
				if (modoTempo==0) { 
					retardo=esperaMensaxe;
					modoXogo=3; // Despedida-Final
				}
				if (modoTempo==1) {
					retardo=esperaMensaxe;
					modoXogo=4; // Reinicia o tempo
					}
				if (modoTempo==2) {
					retardo=esperaMensaxe*2;
					modoXogo=5; // Solucin
				}
		}
		
		}

		// Drawn after the clock so that its vertical offset stacks below it.
		pintaIntentos(g);
	}

	
	else if (modoXogo==1) { 

	        // ********* mira se hai que despedilo ******
	        
	        if (rematarIntentos==1)  // remata ao superar os intentos
			{
			     // Strictly greater: with maxIntentos 3, the fourth wrong check ends the exercise.
			     if (intentos>maxIntentos)
				{
					if (ActScorm) {
						
						     // ********** Actualizamos a sesi\u00F3n *************
						
						JSObject win = JSObject.getWindow(this);
						
					 // With SCORMMal_ptos set to 1, a failure records a score of 0 instead of the
					 // accumulated one.
					 if (!malPtosScorm) puntuacionTotal=0;
						
						fun = "\"cmi.core.lesson_status\", \"failed\"";
					    win.eval("doLMSSetValue(" + fun + ")");
						
						if (puntuacionTotal>-1) {
						     fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
						     win.eval("doLMSSetValue(" + fun + ")");
						}
						
						fun = "\"cmi.core.lesson_location\", \"attempted\"";
						
					    win.eval("doLMSSetValue(" + fun + ")");
						
					    
						ActScorm=false;
						
						// **************************************************
					}
					
					
			     	// The sound plays on the first frame of the message only.
			     	if (retardo==esperaMensaxe) lanzaSon(intentosAudio);
					// An empty message skips the wait and acts at once.
					if (EintentosMen.length()>0) {
					pintaMensaxe(g,EintentosMen,colorSeleccion);
					retardo--;
					} else retardo=0;
				if (retardo==0) {	
					lanzaURL(urlIntentos,destinoIntentos);
					// Stops the frame thread, so the last frame stays on screen.
					animator=null;
				}			
			        
			        }  // comproba intentos
			     else { 
			     	if (retardo==esperaMensaxe) lanzaSon(erroAudio);
					
					if (Merro1.length()>0) {
					pintaMensaxe(g,Merro1,colorSeleccion);
					retardo--;
					} else retardo=0;
				if (retardo==0) {
					lanzaURL(urlErro,destinoErro);
					// After the wait, play resumes and the player can edit and check again.
					modoXogo=0; // reanudamos xogo
				}	
					}
	                              }  // rematar con intentos
	                     else {
	                     		if (retardo==esperaMensaxe) lanzaSon(erroAudio);
					
					if (Merro1.length()>0) {
					pintaMensaxe(g,Merro1,colorSeleccion);
					retardo--;
					} else retardo=0;
					if (retardo==0) {
						lanzaURL(urlErro,destinoErro);
						modoXogo=0;
					}
	                     }
				
	
	}  // modo xogo 1  ====== 
	
	
	else if (modoXogo==2) {  // MODO XOGO RESULTADOS
		

	        
	      // ********************* mira se hai que despedilo
	       				if (ActScorm) {
		     	  
							
						// ********** Actualizamos a sesi\u00F3n *************
						
						JSObject win = JSObject.getWindow(this);
						
						// With SCORMBen_ptos set to 1, success records the fixed SCORMB_puntuacion
						// instead of the accumulated score.
						if (!benPtosScorm) puntuacionTotal=benPuntuaScorm;
						
						fun = "\"cmi.core.lesson_status\", \"completed\"";
					    win.eval("doLMSSetValue(" + fun + ")");
						
						if (puntuacionTotal>-1) {
						     fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
						     win.eval("doLMSSetValue(" + fun + ")");
						}
						
						ActScorm=false;
						
		 }
	       if (retardo==esperaMensaxe) lanzaSon(felicitacionAudio);
		
		if (Ecorrecto.length()>0) {
			// Success uses the button colour; the other messages use the selection colour.
			pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
			retardo--;
		} else retardo=0;
		// rematado makes the page opening and the elapsed-time conversion happen once, since paint
		// can still be called after the thread has stopped.
		if (retardo==0 && !rematado) {
			lanzaURL(urlFelicitacion,destinoFelicitacion);
			if (porResumo) {
				// Converts the start time into elapsed milliseconds for the summary.
				tempoInicio=System.currentTimeMillis()-tempoInicio;
				// ****** pinta resumen de resultados
					pintaResumen(g);
			}
					animator=null;
					rematado=true;
		} else if (rematado && porResumo) pintaResumen(g);
	}
	
	else if (modoXogo==3) {
	
			       				if (ActScorm) {
			       				
									// ********** Actualizamos a sesi\u00F3n *************
									
									JSObject win = JSObject.getWindow(this);
									
								 if (!malPtosScorm) puntuacionTotal=0;
									
									fun = "\"cmi.core.lesson_status\", \"failed\"";
								    win.eval("doLMSSetValue(" + fun + ")");
									
									if (puntuacionTotal>-1) {
									     fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
									     win.eval("doLMSSetValue(" + fun + ")");
									}
									
									fun = "\"cmi.core.lesson_location\", \"time\"";
									
								    win.eval("doLMSSetValue(" + fun + ")");
									ActScorm=false;
								    
									// **************************************************
								}
			      	     // ****************************************
	  	  	    if (retardo==esperaMensaxe) lanzaSon(tempoAudio);
			if (EtempoKO.length()>0) {

		          pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
				retardo--;
			} else retardo=0;
			if (retardo==0) {
				lanzaURL(urlTempo,destinoTempo);
				animator=null;
			}
	}
	
	else if (modoXogo==4) { // resetea o temporizador
    	    			    // Same message as mode 3, but afterwards play continues with a full
    	    			    // clock.
    	    			    if (retardo==esperaMensaxe) lanzaSon(tempoAudio);
    	    			    
			if (EtempoKO.length()>0) {
		pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
				retardo--;
			} else retardo=0;
			if (retardo==0) {
				lanzaURL(urlTempo,destinoTempo);
		
				modoXogo=0;
				// Restarts the clock from now with the full duration.
				tempo=tempoInicial; horaInicio=dameSegundos();
			}
    	      }
	
	else if (modoXogo==5) { // muestra solucin
    	    			   
    	    					if (ActScorm) {
    	    					
											// ********** Actualizamos a sesi\u00F3n *************
																		
									JSObject win = JSObject.getWindow(this);
									
									if (!malPtosScorm) puntuacionTotal=0;
									
									fun = "\"cmi.core.lesson_status\", \"failed\"";
								    win.eval("doLMSSetValue(" + fun + ")");
									
									if (puntuacionTotal>-1) {
									     fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
									     win.eval("doLMSSetValue(" + fun + ")");
									}
									
									fun = "\"cmi.core.lesson_location\", \"time\"";
									
								    win.eval("doLMSSetValue(" + fun + ")");
									ActScorm=false;
									
											// **************************************************
									}
    	    			    // With esperaMensaxe 30, retardo starts at 60: frames 60 to 31 show
    	    			    // the message, then the solution stays up while it counts to 0.
    	    			    if (retardo==2*esperaMensaxe) lanzaSon(tempoAudio);
			if (retardo>esperaMensaxe) {
				
						if (EtempoKO.length()>0) {
										pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
													retardo--;
						} else retardo=0;
			} else { 
					  if (retardo>0) retardo--; 
					  // Called on every frame of the second half; later calls redo the same
					  // layout.
					  pintaSolucion(g);
					  if (retardo==0) {
						lanzaURL(urlTempo,destinoTempo);
				
						
						animator=null;
						
									}
					}
    	      }
    	      
	else if (modoXogo==6) {
	}
    	      
	
	}  // Fin de PaintFrame
	
/**
 * Replaces the words with the corrected ones, closes any open editor, makes textoCorrecto the text
 * to lay out and redraws the board.
 */
public void pintaSolucion(Graphics g) {
	for (int i=0;i<100;i++){
		palabras[i]=palabrasCorrecto[i];
	}
	
	encimaPal=-1;
	selPal=-1;
	
	textoPlano=textoCorrecto;
	
	escribindoTexto=0; Texto.setVisible(false);
	
	reorganiza();
	
	pintaTableiro(g);

}

/**
 * Hover tracking, active only in mode 0. A scratch image supplies font metrics in the drawing
 * font, and encimaPal is reset on every move so leaving a word clears its highlight.
 */
private void moveRato(MouseEvent e) {
	Image offscreen;
	
	offscreen=createImage(anchoPantalla,altoPantalla);
	Graphics g=offscreen.getGraphics();
	g.setFont(new Font(nomeFonte, negrita, tamaFonteAct));
	
	int x=e.getX();
	int y=e.getY();
	setCursor(c_punta);
	
	encimaPal=-1;
	
		if (modoXogo==0) {
	
		for (int i=0;i<totalPalabras+1;i++) {
			int ltexto=g.getFontMetrics().stringWidth(palabras[i]);
			// Same row band as drawing, with strict bounds, and only editable words count; when
			// matches overlap, the later index wins.
			if ((x>posXPal[i])&&(x<(posXPal[i]+ltexto))&&(y>(posYPal[i]-1)*tamaFonteAct+15)&&(y<posYPal[i]*tamaFonteAct+15)&&(editable[i])) {
			
				encimaPal=i;
				setCursor(c_man);
			}
		}
	
		encimaBoton=0;
		
		// Button hit area is 80 by 60 pixels from marxeD and botonsFila1Y.
		if ((x>marxeD)&&(x<marxeD+80)&&(y>botonsFila1Y)&&(y<botonsFila1Y+60)) {
			setCursor(c_man);
			encimaBoton=1;
		} 
		}
	
}

/**
 * A click either dismisses the start overlay, or during play commits an open edit or opens the
 * editor on a clicked editable word, then checks the answer if the click is on the button. Because
 * the button test follows the edit handling, clicking "?" with the editor open commits the text
 * and checks it in the same click.
 */
private void pulsaRato (MouseEvent e) {
	
	int i=0;
	
	// Stays 1 only if every slot matches the corrected text.
	int mal=1;
	
	
	
	int x=e.getX();
	int y=e.getY();
	setCursor(c_punta);
	
	
	Image offscreen;
	offscreen=createImage(anchoPantalla,altoPantalla);
	Graphics g=offscreen.getGraphics();
	
	
	g.setFont(new Font(nomeFonte, negrita, tamaFonteAct));
	
	if (ponInicio==0) {
		ponInicio=1;
		// Leaves the waiting state and starts the clock from this click.
		if (modoXogo==500) modoXogo=0;
		horaInicio=dameSegundos();
	} else
	
	if (modoXogo==0) {   // *********** xogo
		
		if (escribindoTexto==1) {
			
			if (editarTodas==false) {
				// Spaces are removed so the edit stays one word. With editarTodas the text is only
				// trimmed, so inner spaces become separate words when reorganiza rebuilds the
				// text.
				palabras[selPal]="";
			  for (int ii2=0;ii2<Texto.getText().length();ii2++) {
					if (Texto.getText().charAt(ii2)!=' ')
						palabras[selPal]=palabras[selPal]+Texto.getText().charAt(ii2);
			  }
			} else  palabras[selPal]=Texto.getText().trim();
			// Moved off-screen as well as hidden so it cannot take clicks.
			Texto.setVisible(false); Texto.setBounds(-55,-55,0,0);
			
			selPal=-1;
			escribindoTexto=0;
			reorganiza();
			
		} else {
		
	
		for (i=0;i<totalPalabras+1;i++) {
			int ltexto=g.getFontMetrics().stringWidth(palabras[i]);
			if ((x>posXPal[i])&&(x<(posXPal[i]+ltexto))&&(y>(posYPal[i]-1)*tamaFonteAct+15)&&(y<posYPal[i]*tamaFonteAct+15)&&(editable[i])) {
			
				selPal=i;
				setCursor(c_man);
				// Field placed over the word: top at (posY-1)*size+18, width of the word plus a
				// space, height one line.
				Texto.setBounds(posXPal[selPal], posYPal[selPal]*tamaFonteAct+18-tamaFonteAct,g.getFontMetrics().stringWidth(" "+palabras[selPal]), tamaFonteAct);
				Texto.setText(palabras[selPal]);
			
				// Focus moves to the field so typing goes into it.
				Texto.setVisible(true); Texto.setFocusable(true); Texto.requestFocus();
				escribindoTexto=1;
				
			}
		}
		}
	
		encimaBoton=0;
		
		if ((x>marxeD)&&(x<marxeD+80)&&(y>botonsFila1Y)&&(y<botonsFila1Y+60)) {
			setCursor(c_man);
			encimaBoton=1;
		} 
	
		if (encimaBoton==1) { //Comprobamos se o correcto
			
			// All 100 slots are compared, so the "~" markers must line up too: the answer needs
			// the same number of words as the corrected text.
			for (int h=0;h<100;h++) {
				
				if (MayusMin==false) {
					if (!palabras[h].equals(palabrasCorrecto[h])) mal=0;
				} else {
					if (!palabras[h].toUpperCase().equals(palabrasCorrecto[h].toUpperCase())) mal=0;
				}
			}
	
			if (mal==0) {
				retardo=espera; 
				
				intentos++; modoXogo=1; 
				
				// Example: with SumaPun 10 and QuitaPun 2, two wrong checks then a right one leave
				// 6.
				puntuacionTotal=puntuacionTotal-quitaScorm;
			
			} else {
				
				puntuacionTotal=puntuacionTotal+sumaScorm;
				retardo=espera; modoXogo=2;
				}
		
		}
		
	}
	
}




/**
 * Clock dial whose filled arc is proportional to the time left: tempo 30 of tempoInicial 60 gives
 * 180 degrees. It leaves the shared depth at 95 so the attempts panel is drawn below it.
 */
public void pintaTempo(Graphics g) {
	profundidade=0;
	
	Graphics2D g2=(Graphics2D)(g);
	GradientPaint degradado=new GradientPaint(marxeD+40,70,Color.white,marxeD+40,0,colorSeleccion);
	Font peq=new Font(nomeFonte,Font.PLAIN,10);
	Font fonteHelvetica=new Font("Helvetica",Font.PLAIN,12);
	
	int gradosTempo=tempo*360/tempoInicial;

	g.setColor(Color.black);
	g.drawRect(marxeD,profundidade,80,90);
	g.setColor(colorBoton);
	g.fill3DRect(marxeD+2,profundidade+2,76,86,true);
	
	g.setColor(Color.black);
	g.fillOval(marxeD+10,profundidade+19,60,60);
	g2.setColor(Color.white);
	
	g2.drawArc(marxeD+10,profundidade+19,60,60,0,360);
	g2.setPaint(degradado);
	g2.fillArc(marxeD+14,profundidade+23,52,52,0,gradosTempo);
	
	g.setColor(colorFonte);
	g.setFont(peq);
	g.drawString(Etempo,marxeD+4,profundidade+14);
	g.setFont(fonteHelvetica);
	profundidade=profundidade+95;
}


public void pintaIntentos(Graphics g) {
	Font peq=new Font(nomeFonte,Font.PLAIN,10);
	Font peq2=new Font(nomeFonte,Font.PLAIN,32);
					
	// Without the clock the panel starts at the top; with it, pintaTempo has already left the
	// depth at 95 in the same frame.
	if (controloTempo==false) 	profundidade=0;
	


	
	if (modoIntentos==1) {
	g.setColor(Color.black);
	g.drawRect(marxeD,profundidade,80,70);
	g.setColor(colorBoton);
	g.fill3DRect(marxeD+2,profundidade+2,76,66,true);
	
	g.setColor(Color.white);
	g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
	
	
	g.fill3DRect(marxeD+6,profundidade+22,69,43,true);
	
	g.setColor(colorFonte);
	g.setFont(peq); g.drawString(Eintentos,marxeD+4,profundidade+14);
	g.setFont(peq2);
	g.setColor(new Color (0,0,0));
	g.drawString(String.valueOf(intentos),marxeD+18,profundidade+58);
	profundidade=profundidade+75;
	}
	}

/**
 * Check button 80 by 68 pixels showing "?"; hovering swaps the outer and inner colours. Its
 * parameters shadow the fields of the same names.
 */
public void pintaBoton(Graphics g,int profundidade,int marxeD) {
	Font grande=new Font(nomeFonte,Font.PLAIN,50);

	if (encimaBoton==0) {

		g.setFont(grande);
		
		g.setColor(colorBoton);
		g.fill3DRect(marxeD,profundidade,80,68,true);
		g.setColor(colorSeleccion);
		g.fill3DRect(marxeD+10,profundidade+10,60,48,true);
		
		g.setColor(colorFonte);
		g.draw3DRect(marxeD,profundidade,80,68,true);
		g.draw3DRect(marxeD+10,profundidade+10,60,48,true);
		
		g.setColor(Color.white);
		// In the normal state the white copy, offset by 2 pixels, gives the mark a shadow.
		g.drawString("?",marxeD+27,profundidade+52);
		g.setColor(colorFonte);
		g.drawString("?",marxeD+25,profundidade+50);
		
	} else {
		g.setFont(grande);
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
 * Informs the host page through actualizaInfoAct(score, attempts, state), where mode 0 sends exec,
 * 1 erro, 2 ok and any mode above 2 sends temp; the score is cast to int, so 6.5 is sent as 6. It
 * records the mode even when evaluation is off, so each change is handled once.
 */
public void actualizaInformacion() {
	if (haiAvaliacion) {
	JSObject win = JSObject.getWindow(this);

	String script="ini";  // inicial
	
	if (modoXogo==0) script="exec";  // execucion
	if (modoXogo==1) script="erro"; // erro
	if (modoXogo==2) script="ok"; // feito
	if (modoXogo>2) script="temp"; // tempo
	int temp=(int)puntuacionTotal;
	win.eval("actualizaInfoAct("+String.valueOf(temp)+","+String.valueOf(intentos)+",\""+script+"\")");
	}
	
	modoXogoAntiguo=modoXogo;
}

 /**
  * Seconds since midnight from the local clock: 13:05:09 gives 46800+300+9, which is 47109.
  */
 public int dameSegundos() { //devolve a hora en segundos
	    Calendar calendario=Calendar.getInstance(); //tempo actual
	    int hora=3600*calendario.get(calendario.HOUR_OF_DAY);
	    hora=hora+60*calendario.get(calendario.MINUTE);
	    hora=hora+calendario.get(calendario.SECOND);
	    return hora;
	}


}
