/*
 * Runs an applet puzzle that lays a text out letter by letter on a grid of up to 20 by 20 cells,
 * which the player fills in, helped by numbered clues whose answer letters are tied to matching
 * grid cells. init reads parametros.cfg through cargaParametros, lays the text out with
 * calculaPosicions and connects the mouse and key handlers. start launches a thread that repaints
 * every delay milliseconds. Each repaint goes through update into an off-screen image, where
 * paintFrame draws the board and advances the game state in modoXogo: it shows messages, plays
 * sounds, opens links and reports scores to the page through JSObject. The input handlers and the
 * painting code share the selection fields, so a click or key press changes what the next frame
 * draws.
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

//Ardora Damero

public class ArdoraDamero extends JApplet implements Runnable {
	
    //comunicacion JavaScript
    boolean haiAvaliacion=false;
	
	/**
	 * Seconds allowed for play, set from TempoInicial. In state 0, paintFrame subtracts the
	 * seconds elapsed since horaInicio from it to get tempo.
	 */
	int tempoXogo=0;
		 
	//jsscorm Variables para scorm
	  boolean ActScorm=false;
	  /**
	   * Added to puntuacionTotal on each passed check and each completed answer word.
	   */
	  double  sumaScorm=0.0;
	  /**
	   * Subtracted from puntuacionTotal on each failed check.
	   */
	  double quitaScorm=0.0;
	  /**
	   * Score sent to the page. While ActScorm is set, any value above -1 is written to
	   * cmi.core.score.raw on every frame.
	   */
	  double puntuacionTotal=0.0;
	  /**
	   * When false, a lesson the page reports as completed keeps its stored score and goes
	   * straight to the success state (2) in init.
	   */
	  boolean facerSiFeitaScorm=true;
	  /**
	   * When false, the score on success is replaced by benPuntuaScorm before it is reported.
	   */
	  boolean benPtosScorm=true;
	  double  benPuntuaScorm=0.0;
	  /**
	   * When false, a lesson the page reports as failed keeps its stored score and reopens in the
	   * matching failure state.
	   */
	  boolean facerSiErroScorm=true;
	  /**
	   * When false, the score is set to 0 when the game ends in failure.
	   */
	  boolean malPtosScorm=true;
	  /**
	   * Argument list pasted between the parentheses of each doLMSSetValue or doLMSGetValue call
	   * evaluated on the page.
	   */
	  String fun;
	  //jsscorm
	
	 String estado="";
	 Math m;
		
 /**
  * Applet size, replaced by PantaX and PantaY from the configuration. It sets the resize, the
  * off-screen image and the area cleared on each frame.
  */
 static int anchoPantalla=700;
 static int altoPantalla=350;

	/**
	 * Running y offset for the right-hand panels. pintaTempo resets it to 0 and adds 95, then
	 * pintaIntentos draws below that and adds 75.
	 */
	int profundidade = 0;

    String urlFelicitacion;
    String urlTempo;
    String urlErro;
    String urlIntentos;

	/**
	 * Link targets read from the Combo keys: 0 opens in "_blank", 1 in "_self" and 2 in "_parent".
	 */
	int destinoFelicitacion;
	int destinoTempo;
	int destinoErro;
	int destinoIntentos;

	/**
	 * Frame period in milliseconds for the repaint loop in run.
	 */
	int delay;
	int frame = 0;
	Image escondida;
	Image offImage;
	Graphics offGraphics;
	Thread animator;
    int proba=0;
	
	// variables provisionales
	int latido=260;

	String Etempo;
	String Ecorrecto;
	String EtempoKO;
	String EintentosMen;
	String Eintentos;

	String EComenzar;
	String Eacertos;
			
	/**
	 * When 1, a failed check that takes intentos above maxIntentos ends the game instead of
	 * returning to play.
	 */
	int rematarIntentos;
	/**
	 * Seconds left, recomputed each frame in state 0. tempoInicial is the full value: pintaTempo
	 * draws a full circle for it, and state 4 resets tempo to it.
	 */
	int tempo;
	int tempoInicial;
	/**
	 * Seconds added to horaInicio when an answer word is first completed, so the time-out comes
	 * that much later.
	 */
	int bonificacion;
	int modoIntentos;
	int tamaFonteAct;
	int tamaFonteMen;
	/**
	 * Chooses what happens when tempo reaches 0: 0 goes to state 3, 1 to state 4, and 2 to state
	 * 5.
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
	
	int fondoR, fondoG, fondoB;
	int seleccionR, seleccionG, seleccionB;
	int botonR, botonG, botonB;
	int fonteR, fonteG, fonteB;
	int corMalR, corMalG, corMalB;

	Color colorFondo;
	Color colorSeleccion;
	Color colorBoton;
	Color colorFonte;
	
	String [] [] Parrafos;
	
	int parellas=0;

    int PosY;
	int PosX;

	Math aleatorio;
	int encimaBoton=0;
	String Merro1;
	int espera=0;
	/**
	 * Game state. It starts at 500, and cargaParametros sets it to 0 unless the start overlay is
	 * shown. 0 is play, 1 a failed check, 2 success, 3 to 5 the time-out variants. 9 and 19 match
	 * no branch in paintFrame, so only the board is drawn.
	 */
	int modoXogo=500;
	/**
	 * Frame countdown for the message on screen. With esperaMensaxe 30 and delay 100, a message
	 * stays about three seconds before its link is opened.
	 */
	int retardo=0;
	int intentos=0;
	int indiceAnimacion=0;
	int lineaAnimacion=0;
	/**
	 * Milliseconds at construction. On success with porResumo set, it is turned into the elapsed
	 * milliseconds shown by pintaResumen.
	 */
	double tempoInicio=System.currentTimeMillis();
	boolean porResumo=false;
	int marxenDereito=100;
	/**
	 * X position where the grid area ends and the right-hand panels start. init recomputes it from
	 * the font size.
	 */
	int marxeD=605;
	String nomeFonte="Arial";
	protected static final Cursor c_man=new Cursor(Cursor.HAND_CURSOR);
    protected static final Cursor c_punta=new Cursor(Cursor.DEFAULT_CURSOR);
    int retardoEspera=0;
    int cantos=0;
    /**
     * Number of frames a message stays on screen, read from TempoMensa.
     */
    int esperaMensaxe=30;
    int negrita=0;
    /**
     * Height taken by the right-hand panels: 95 for the clock plus 75 for the attempts box. The
     * clue area starts below the larger of this and the grid bottom.
     */
    int minimoProfundidade=0;
    String textoPlano;
    /**
     * Solution grid, indexed [column][row]. "" marks a cell with no text and "#" a blank between
     * words, drawn as a filled block.
     */
    String [][] parrilla;
    /**
     * Player's letters, with the same indexing as parrilla. Each cell starts as a single space,
     * and the "#" blocks are copied in by calculaPosicions.
     */
    String [][] xogo;
    /**
     * Y just below the last grid row drawn. pintaTableiro recomputes it, and the mouse handlers
     * use it to tell grid clicks from others.
     */
    int fondoParrilla = 0;
	/**
	 * Grid cell under the mouse, or -1 when there is none. It is used to highlight the column
	 * letter and row number.
	 */
	int xSelParrilla=-1;
	int ySelParrilla=-1;
	/**
	 * Grid cell chosen by a click, which receives typed keys. -1 means no cell is chosen.
	 */
	int xFixaParrilla=-1;
	int yFixaParrilla=-1;
	int numLineas=0;
		 
	/**
	 * Row 0 holds the clue text of word i and row 1 its answer word; "" marks an unused slot.
	 */
	String [] [] definicions;
	/**
	 * Index of the clue shown, moved by the arrow buttons.
	 */
	int palEscollida=0;
		 
    /**
     * palabrasFil[j][i] and palabrasCol[j][i] give the row and column of the grid cell linked to
     * letter j of answer i, or -1 when that letter has no cell.
     */
    int [] [] palabrasFil;
    int [] [] palabrasCol;
    /**
     * Marks grid cells already linked to an answer letter, so each cell serves at most one letter.
     */
    int [] [] letrasEscollidas;
	int encimaDesplazamento=0;
	/**
	 * Top-left corner of the first answer letter box, stored by pintaDefinicion. moveRato
	 * hit-tests against the positions from the last paint.
	 */
	int situacionXPal=0;	
	int situacionYPal=0;	
	/**
	 * Answer letter box under the mouse (Escollida) and the one clicked to take keys (Fixa); -1
	 * means none.
	 */
	int letraEscollidaDef=-1;
	int letraFixaDef=-1;
	/**
	 * solucions[j][i] is the letter typed for position j of answer i; "" means none.
	 */
	String [] [] solucions;
	/**
	 * When true, a grid cell or answer letter that differs from the solution is drawn in
	 * colorResalte.
	 */
	boolean porErros=false;
	/**
	 * When true, the check button also requires every answer word to be typed in correctly.
	 */
	boolean comprobarDefinicions=false;
	Color colorResalte;
	/**
	 * Marks answers already rewarded, so completing a word again adds no score or time bonus.
	 */
	boolean puntuado []; 
	int chivata = 0;
	String felicitacionAudio = "";
	String tempoAudio = "";
	String intentosAudio = "";
	String erroAudio = "";
	/**
	 * 0 while the start overlay is shown. The first click sets it to 1 and starts the clock.
	 */
	int ponInicio = 0;
	int botonComenzar = 0;
	String etiquetaComenzar;
	/**
	 * Last state passed to actualizaInformacion. paintFrame reports again only when modoXogo
	 * differs from it.
	 */
	int modoXogoAntiguo = 0;
    /**
     * Second of the day when timing started. Bonuses move it forward, which lowers the elapsed
     * time.
     */
    int horaInicio;


    public void init() {	
    	// jsComunica
		horaInicio=dameSegundos();
		teclado=false;
		
		 this.setFocusable(true);
		 System.gc();
		 
		 delay = 100;
		 this.getContentPane().setLayout(null);
		 	
		 // Grid arrays are 20 by 20. The letter-link arrays take the letter position (up to 30)
		 // first and the word index (up to 20) second.
		 parrilla= new String [20][20];
		 xogo= new String [20][20];
		 definicions= new String [2][20];
		 palabrasFil = new int [30][20];
		 palabrasCol = new int [30][20];
		 solucions = new String [30][20];
		 letrasEscollidas = new int [20][20];
		 puntuado = new boolean[20];
		
		 // Grid cells start as "" in parrilla and as a space in xogo. The same pass clears both
		 // clue rows through the y<2 test.
		 for (int y=0;y<20;y++) {
			 for (int x=0;x<20;x++) {
				 parrilla[x][y]="";
				 xogo[x][y]=" ";
				 letrasEscollidas[x][y]=0;
				 if (y<2) { definicions[y][x]=""; }
				 if (x==0) { puntuado[x]=false; }
			 }
		 }
		 
		 // -1 marks an answer letter with no linked grid cell; painting and key handling both test
		 // for values above -1.
		 for (int y=0;y<30;y++) {
			 for (int x=0;x<20;x++) {
				 palabrasFil[y][x]=-1; 
				 palabrasCol[y][x]=-1; 
					solucions[y][x]="";
		 }
		}	 
	 	
			// Must run before the lines below, which use tamaFonteAct, controloTempo and
			// modoIntentos read from the file.
			cargaParametros();

			// One header column plus 20 cells of tamaFonteAct+10 pixels, plus 5. With tamaFonteAct
			// 14 this gives 21*24+5 = 509.
			marxeD=21*(tamaFonteAct+10)+5;
			
			if (controloTempo||modoIntentos==1){
				// With both panels shown, minimoProfundidade is 170, so the clue area never
				// overlaps the clock or the attempts box.
				if (controloTempo){minimoProfundidade+=95;}
				if (modoIntentos==1){minimoProfundidade+=75;}
			}
			
			// Copies espera, which is still 0 here.
			retardoEspera=espera;
			
			resize(anchoPantalla, altoPantalla);
			
			// Created after the resize so the buffer matches the configured size. update draws
			// every frame into it.
			offImage = createImage (anchoPantalla,altoPantalla);
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) { pulsaRato(e); }
			});
			addMouseMotionListener(new MouseMotionAdapter() {
				public void mouseMoved(MouseEvent e) { moveRato(e); }
			});
			addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) { pulsaTecla(e); }
			});
		
			// jsComunica
			if (haiAvaliacion){
				// Tells the page the activity started. actualizaInformacion sends the later state
				// changes.
				JSObject win = JSObject.getWindow(this);
				win.eval("iniciaActividade()");
			}	
			// jsComunica
			
			if (ActScorm){
				JSObject win = JSObject.getWindow(this);
				
				// Clears cmi.core.exit before the stored lesson status is read.
				fun = "\"cmi.core.exit\", \"\"";
				win.eval("doLMSSetValue(" + fun + ")");
				
				//status=passed,completed,failed,incomplete,browsed,not attempted,
				if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")){
					if (!facerSiFeitaScorm){
						fun = "\"cmi.core.score.raw\"";
						puntuacionTotal= Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
						retardo=esperaMensaxe;
						modoXogo=2;
					}else{
						puntuacionTotal=0;
						fun = "\"cmi.core.score.raw\", 0";
						win.eval("doLMSSetValue(" + fun + ")");
					}
				} else if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")){
				//"time, attempted"
				if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")){
						if (!facerSiErroScorm){
							fun = "\"cmi.core.score.raw\"";
							puntuacionTotal= Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
							retardo=esperaMensaxe;
							modoXogo=3;
						}else{
							puntuacionTotal=0;
							fun = "\"cmi.core.score.raw\", 0";
							win.eval("doLMSSetValue(" + fun + ")");
						}
					}else {
						if (!facerSiErroScorm){
						fun = "\"cmi.core.score.raw\"";
						puntuacionTotal= Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
						intentos=999;
						retardo=esperaMensaxe;
						modoXogo=1;
						}else{
							puntuacionTotal=0;
							fun = "\"cmi.core.score.raw\", 0";
							win.eval("doLMSSetValue(" + fun + ")");
						}
					}	
				} else{
					// Any other status starts fresh: location blank, status incomplete, score 0.
					fun = "\"cmi.core.lesson_location\", \" \"";
					win.eval("doLMSSetValue(" + fun + ")");
					
					fun = "\"cmi.core.lesson_status\", \"incomplete\"";
					win.eval("doLMSSetValue(" + fun + ")");
					
					puntuacionTotal=0;
					fun = "\"cmi.core.score.raw\", 0";
					win.eval("doLMSSetValue(" + fun + ")");
				}
			}
		
			// Needs textoPlano and definicions from the configuration, so it runs last.
			calculaPosicions();
			
	 }
       public void cargaParametros(){
	 	// Holds each line of the file in turn during the second pass.
	 	String linha="";
        
        String chs = "";
        
		try{
			InputStream fis;
			// The file is opened twice. This first pass reads only the first line, whose text from
			// index 8 on, trimmed, names the charset for the second pass.
			fis = ArdoraDamero.class.getResourceAsStream("parametros.cfg");
			BufferedReader reader; 
			reader = new BufferedReader(new InputStreamReader(fis));
			chs= reader.readLine();    				
			chs=chs.substring(8, chs.length()).toString().trim();
		}
		catch(IOException e){	System.out.print (e+"Erro Cargando Charset");}
	        
		try{
			InputStream fis;
			fis = ArdoraDamero.class.getResourceAsStream("parametros.cfg");
			BufferedReader reader;
			// Second pass with that charset. Each key is matched by prefix, and its value starts
			// at column 26. Most keys drop the last character: a 30-character line yields
			// characters 26 to 28.
			reader = new BufferedReader(new InputStreamReader(fis,chs));
            while ((linha = reader.readLine()) != null) {
            	linha.trim();
            	
            	 //comunicacion Avaliacion JavaScript
                if (linha.startsWith("AutoAvaliacion ")){if(linha.charAt(26)=='0') {haiAvaliacion=false;}  if(linha.charAt(26)=='1') {haiAvaliacion=true; } }         	
				 
                
                // Grupo1 holds two groups after column 26. In each, skip to the first sep
                // character, then read entries ended by sep until a fin character closes the
                // group. The first group fills definicions[0], the second definicions[1]; at most
                // 20 entries fit in each.
                if (linha.startsWith("Grupo1 ")){int ll=26;int fin=125;int sep=35;String frase="";int fr=0;
            	while(linha.charAt(ll)!=sep){  ll++;}
            	int pos=ll+1;
            	while (linha.charAt(pos)!=fin){
            		while(linha.charAt(pos)!=sep){
            			frase=frase+linha.charAt(pos);pos++;
            		}
            		if(frase!=""){
                    	definicions[0][fr]=frase;
                    	frase="";
                   	}
            		pos++;
            		fr++;
            	}
            	
            	// Skips past the first group's end character to reach the second group.
            	ll=pos+1;
            	fr=0;   
            	while(linha.charAt(ll)!=sep){ll++;}
            	pos=ll+1;
            	while (linha.charAt(pos)!=fin){
            		while(linha.charAt(pos)!=sep){
            			frase=frase+linha.charAt(pos);pos++;
            			}
                    if(frase!=""){
                    definicions[1][fr]=frase;
                    frase="";
                    }
                    pos++;
            		fr++;
            	}
                ll=pos+1;
            	}
				
				
			
				if (linha.startsWith("FrasePlana ")) {
					
					// Text laid out on the grid by calculaPosicions.
					textoPlano=linha.substring(26,linha.length()-1);
					
				}

				if (linha.startsWith("MarcaLetras ")) {
					if (linha.charAt(26)=='0') { porErros=false; }
					if (linha.charAt(26)=='1') { porErros=true; }
				}
				if (linha.startsWith("ParaDefi ")) {
					// The meaning is inverted here: '0' turns the answer-word check on.
					if (linha.charAt(26)=='0') { comprobarDefinicions=true; }
					if (linha.charAt(26)=='1') { comprobarDefinicions=false; }
				}
				
				//cores
				if (linha.startsWith("corMalR ")) { corMalR=Integer.parseInt(linha.substring(26,linha.length()-1)); }
				if (linha.startsWith("corMalG ")) { corMalG=Integer.parseInt(linha.substring(26,linha.length()-1)); }
				if (linha.startsWith("corMalB ")) { corMalB=Integer.parseInt(linha.substring(26,linha.length()-1)); }
				// Rebuilt after every line, so after the loop it holds the last corMal values
				// read.
				colorResalte=new Color(corMalR,corMalG,corMalB);
				
				if (linha.startsWith("FondoR ")) { fondoR=Integer.parseInt(linha.substring(26,linha.length()-1)); }
				if (linha.startsWith("FondoG ")) { fondoG=Integer.parseInt(linha.substring(26,linha.length()-1)); }
				if (linha.startsWith("FondoB ")) { fondoB=Integer.parseInt(linha.substring(26,linha.length()-1)); }

				if (linha.startsWith("SeleccionR ")) { seleccionR=Integer.parseInt(linha.substring(26,linha.length()-1)); }
				if (linha.startsWith("SeleccionG ")) { seleccionG=Integer.parseInt(linha.substring(26,linha.length()-1)); }
				if (linha.startsWith("SeleccionB ")) { seleccionB=Integer.parseInt(linha.substring(26,linha.length()-1)); }

				if (linha.startsWith("BotonR ")) { botonR=Integer.parseInt(linha.substring(26,linha.length()-1)); }
				if (linha.startsWith("BotonG ")) { botonG=Integer.parseInt(linha.substring(26,linha.length()-1)); }
				if (linha.startsWith("BotonB ")) { botonB=Integer.parseInt(linha.substring(26,linha.length()-1)); }

				if (linha.startsWith("FonteR ")) { fonteR=Integer.parseInt(linha.substring(26,linha.length()-1)); }
				if (linha.startsWith("FonteG ")) { fonteG=Integer.parseInt(linha.substring(26,linha.length()-1)); }
				if (linha.startsWith("FonteB ")) { fonteB=Integer.parseInt(linha.substring(26,linha.length()-1)); }

				if (linha.startsWith("NegritaAct ")) { if (linha.charAt(26)=='0') { negrita=0; } if (linha.charAt(26)=='1') { negrita=1; } }
				// A single digit d gives a font size of 10+2d, so 3 gives 16. tamaMensaxe uses the
				// same rule.
				if (linha.startsWith("tamaAct ")) { tamaFonteAct=10+(2*Integer.parseInt(linha.substring(26,27))); }
				
				if (linha.startsWith("tamaMensaxe ")) { tamaFonteMen=10+(2*Integer.parseInt(linha.substring(26,27))); }
	
				//mensaxes
				if (linha.startsWith("MensaxeFelicitacion ")) {Ecorrecto=linha.substring(26,linha.length()-1); }
				if (linha.startsWith("MensaxeTempo ")) {EtempoKO=linha.substring(26,linha.length()-1); }
				if (linha.startsWith("MensaxeIntentos ")) {EintentosMen=linha.substring(26,linha.length()-1); }
				if (linha.startsWith("MErro_1 ")) {Merro1=linha.substring(26,linha.length()-1);}

                //jsscorm
				if (linha.startsWith("CheckScorm ")) {ActScorm=false; if (linha.charAt(26)=='1') { ActScorm=true; } }
				if (linha.startsWith("FacerSiFeita ")) {facerSiFeitaScorm=true; if (linha.charAt(26)=='1') { facerSiFeitaScorm=false; } }
				if (linha.startsWith("SumaPun ")) {sumaScorm= Double.parseDouble(linha.substring(26,linha.length()-1));}
    			if (linha.startsWith("QuitaPun ")) {quitaScorm= Double.parseDouble(linha.substring(26,linha.length()-1));}
				if (linha.startsWith("FacerSiErro ")) {facerSiErroScorm=true; if (linha.charAt(26)=='1') { facerSiErroScorm=false; } }
				if (linha.startsWith("SCORMBen_ptos ")) {benPtosScorm=true;if (linha.charAt(26)=='1') { benPtosScorm=false; } }
				if (linha.startsWith("SCORMB_puntuacion ")) {benPuntuaScorm= Double.parseDouble(linha.substring(26,linha.length()-1));}
				if (linha.startsWith("SCORMMal_ptos ")) {malPtosScorm=true;if (linha.charAt(26)=='1') { malPtosScorm=false; } }
               //enlaces
				if (linha.startsWith("URLFelicitacion ")) {urlFelicitacion=linha.substring(26,linha.length()-1);}
				if (linha.startsWith("URLTempo ")) {urlTempo=linha.substring(26,linha.length()-1);}
				if (linha.startsWith("URLErro ")) {urlErro=linha.substring(26,linha.length()-1);}
				if (linha.startsWith("URLIntentos ")) {urlIntentos=linha.substring(26,linha.length()-1);}

				// Each target defaults to 0 and becomes 1 or 2 only for those digits.
				if (linha.startsWith("ComboFelicitacion ")) {{ destinoFelicitacion=0; } if (linha.charAt(26)=='1') { destinoFelicitacion=1; }  if (linha.charAt(26)=='2') { destinoFelicitacion=2; }	}
				if (linha.startsWith("ComboTempo ")) {{ destinoTempo=0; } if (linha.charAt(26)=='1') { destinoTempo=1; }  if (linha.charAt(26)=='2') { destinoTempo=2; }}
				if (linha.startsWith("ComboErro ")) {{ destinoErro=0; } if (linha.charAt(26)=='1') { destinoErro=1; }  if (linha.charAt(26)=='2') { destinoErro=2; }}
				if (linha.startsWith("ComboIntentos ")) {{ destinoIntentos=0; } if (linha.charAt(26)=='1') { destinoIntentos=1; }  if (linha.charAt(26)=='2') { destinoIntentos=2; }}
				//etiquetas
				
				if (linha.startsWith("Etempo ")) {Etempo=linha.substring(26,linha.length());}
				if (linha.startsWith("Resumo ")) {Eresumo=linha.substring(26,linha.length());}
				if (linha.startsWith("Eacertos ")) {Eacertos=linha.substring(26,linha.length()-1);}
				
                if (linha.startsWith("PTeclado ")) {{ if (linha.charAt(26)=='1'){teclado=true;}  }  if (linha.charAt(26)=='0') {teclado=false;} }
             
				// Chrono
				
				 if (linha.startsWith("PanelIntentosRematar ")) {{ if (linha.charAt(26)=='1'){rematarIntentos=1;}  }  if (linha.charAt(26)=='0') {rematarIntentos=0;} }
				// Sets the remaining time, the full time used by the clock and the play time
				// together.
				if (linha.startsWith("TempoInicial ")) {tempo=Integer.parseInt(linha.substring(26,linha.length()-1));tempoInicial=tempo;tempoXogo=tempo;}
				if (linha.startsWith("TempoBonificacion ")) {bonificacion=Integer.parseInt(linha.substring(26,linha.length()-1));}
				if (linha.startsWith("PanelIntentos ")) {{ if (linha.charAt(26)=='1'){modoIntentos=1;}  }  if (linha.charAt(26)=='0') {modoIntentos=0;} }
				if (linha.startsWith("PanelResumo ")) {{ if (linha.charAt(26)=='1'){porResumo=true;}  }  if (linha.charAt(26)=='0') {porResumo=false;} }

				if (linha.startsWith("Eintentos ")) {Eintentos=linha.substring(26,linha.length()-1);}
				
				if (linha.startsWith("PanelOpcionTempo ")) { if (linha.charAt(26)=='0') { modoTempo=0; } if (linha.charAt(26)=='1') { modoTempo=1; } if (linha.charAt(26)=='2') { modoTempo=2; } }
				
				if (linha.startsWith("Completa1Metodo ")) { if (linha.charAt(26)=='0') { ModoSolucion=0; } if (linha.charAt(26)=='1') { ModoSolucion=1; } }
				
				if (linha.startsWith("PanelTempo ")) { if (linha.charAt(26)=='1') { controloTempo=true; } if (linha.charAt(26)=='0') { controloTempo=false; }}
				if (linha.startsWith("maxIntentos ")) {maxIntentos=Integer.parseInt(linha.substring(26,linha.length()-1));}

				//pantalla
				if (linha.startsWith("PantaX ")) { anchoPantalla=Integer.parseInt(linha.substring(26,linha.length()-1)); }
				if (linha.startsWith("PantaY ")) { altoPantalla=Integer.parseInt(linha.substring(26,linha.length()-1)); }
				//audios
				if (linha.startsWith("limpaFelAudio ")) { felicitacionAudio=linha.substring(26,linha.length()-1).trim(); }
				if (linha.startsWith("limpaTemAudio ")) { tempoAudio=linha.substring(26,linha.length()-1).trim(); }
				if (linha.startsWith("limpaIntAudio ")) { intentosAudio=linha.substring(26,linha.length()-1).trim(); }
				if (linha.startsWith("limpaErrAudio ")) { erroAudio=linha.substring(26,linha.length()-1).trim(); }
				//espera mensaxe
				if (linha.startsWith("TempoMensa ")) {esperaMensaxe=Integer.parseInt(linha.substring(26,linha.length()-1));}
                //botonComenzar
				if (linha.startsWith("EComenzar ")) {{ if (linha.charAt(26)=='1'){botonComenzar=1;}  }  if (linha.charAt(26)=='0') {botonComenzar=0;} }
				if (linha.startsWith("EtiquetaComenzar ")) {etiquetaComenzar=linha.substring(26,linha.length()-1);}
                
			}
		}
		catch(IOException e){
			System.out.print (e+"Erro en carga de parmetros");
		}
		
		
		// Colors are built once after the loop, from the last values read.
		colorFondo=new Color(fondoR,fondoG,fondoB);
		colorSeleccion=new Color(seleccionR,seleccionG,seleccionB);
		colorBoton = new Color(botonR,botonG,botonB);
		colorFonte = new Color(fonteR,fonteG,fonteB);
		// With timing on and a start button requested, ponInicio stays 0 and modoXogo stays 500
		// until the first click. Otherwise play starts at once.
		if (controloTempo==true) {
			if (botonComenzar==0){
				ponInicio = 1;
				modoXogo=0;
			}else{
				ponInicio = 0;
			}
		}else{
			ponInicio = 1;
			modoXogo=0;
		}
	}
	
  public void stop() {
	   // run compares the current thread with animator, so clearing it ends the loop after the
	   // current frame.
	   animator = null;
   }

   public void start() {
	   // Each start creates a fresh thread; the one stopped earlier has already left its loop.
	   animator = new Thread(this,"Ardora");
	   animator.start();
   }
	
	public void run() {
		// Fixed-rate schedule: miliseg advances by delay each pass, so a slow frame shortens the
		// next sleep. A frame taking 30 of 100 ms sleeps 70, and Math.max keeps the sleep at 0 or
		// more.
		long miliseg = System.currentTimeMillis();
	    while (Thread.currentThread() == animator) {
           	repaint();
	         try {
		miliseg += delay;
		Thread.sleep(Math.max(0, miliseg - System.currentTimeMillis()));
	         }
	         catch (InterruptedException e) { break; }
		frame++;
	   }
   }

/**
 * Fills parrilla row by row from textoPlano, 20 cells per row, in upper case. Spaces become "#".
 * For "AB~C", row 0 gets A and B, the '~' cell stays "", and C starts row 1. Text beyond 20 rows
 * is dropped.
 */
public void calculaPosicions() {
	 int x=0;
	 int b=0;
	 int y=0;

     while(b<textoPlano.length()) {
             if (y<20) {
                 parrilla[x][y] = String.valueOf(textoPlano.charAt(b)).toUpperCase();
                 // Turns each space into a blank block instead of a letter to fill.
                 if (textoPlano.charAt(b) == ' ') { parrilla[x][y] = "#"; }
                 // '~' remata a liña actual
                 if (textoPlano.charAt(b) == '~') { parrilla[x][y]=""; for (;x<20;x++) {  } }
                 if (x<20) { x++;}
                 if (x==20) { x=0; y++; }
                 b++;
               } else {
                 b = textoPlano.length();
             }
      }

     for (int f=0;f<20;f++) {
         for (int g=0;g<20;g++) {
             // Copies the blanks into the player's grid, so the check finds them already equal.
             if (parrilla[f][g] == "#") {
                 xogo[f][g]="#";
             }
             // numLineas ends as the row of the last non-empty cell, scanning row by row. The
             // cursor moves use it as the bound for stepping down.
             if (parrilla[g][f] != "") {
                 numLineas=f;
             }
         }
     }
     
     // Links each letter of each answer to the first unlinked grid cell, scanning row by row, that
     // holds the same letter. Repeated letters take later cells. A letter with no free match keeps
     // -1.
     for (int i=0;i<20;i++) {
    	 if (definicions[1][i] != "") {
    		 for (int j=0;j<definicions[1][i].length();j++) {
        		 int entrada=0;
        		 for (int f=0;f<20;f++) {
        			 for (int g=0;g<20;g++) {
        				 // The match is exact and grid cells hold upper case, so only answer
        				 // letters written in upper case find a cell.
        				 if ((entrada==0) && (parrilla[g][f].equals(String.valueOf(definicions[1][i].charAt(j))))) {
        					 						 
        					 if (letrasEscollidas[g][f]==0) {
        						 letrasEscollidas[g][f]=1;
        						 palabrasFil[j][i]=f;
        						 palabrasCol[j][i]=g;
        						 entrada=1;
        					 }
        				 }
        			 }
        		 }
             }
    	 }
    }
      
 }
 

/**
 * Draws the grid: column letters across the top, row numbers down the left, and square cells of
 * tamaFonteAct+10 pixels offset by one cell. With size 14, the cell at column 2, row 0 starts at x
 * 72, y 24.
 */
public void pintaTableiro(Graphics g) {
 int f1;
 int g1;


	Font fTemporario= new Font(nomeFonte,negrita,tamaFonteAct);



     g.setFont(fTemporario);

 //limpar la pantalla
     g.setColor(colorFondo);
	 g.fillRect(0,0,anchoPantalla,altoPantalla);

	 g.setColor(colorFonte);

     String cols = "ABCDEFGHIJKLMNOPQRSTUVXYZ";

    for (int p1=0;p1<20;p1++) {
        // A column gets a header only when its first row cell holds text; the hovered column is
        // drawn in colorBoton.
        if (parrilla[p1][0]!="") {
        	if (p1==xSelParrilla){g.setColor(colorBoton);}else{g.setColor(colorFonte);}
        	g.drawString(String.valueOf(cols.charAt(p1)),((p1+1)*(tamaFonteAct+10))+5,(tamaFonteAct+5));
        }
    }

 	for (f1=0;f1<20;f1++) {
        for (g1=0;g1<20;g1++) {
            if (parrilla[g1][f1]!="") {
                // Row numbers are drawn once per row, at its first cell, counting from 1.
                if (g1==0) {
                	if (f1==ySelParrilla){g.setColor(colorBoton);}else{g.setColor(colorFonte);}
                	g.drawString(String.valueOf(f1+1),5,((f1+1)*(tamaFonteAct+10))+tamaFonteAct+5);
                	g.setColor(colorFonte);
                }   
            	if (parrilla[g1][f1]=="#") {
            		g.setColor(colorFonte);
            		g.fillRect(((g1+1)*(tamaFonteAct+10)),((f1+1)*(tamaFonteAct+10)),(tamaFonteAct+10),(tamaFonteAct+10));
            		g.drawRect(((g1+1)*(tamaFonteAct+10)),((f1+1)*(tamaFonteAct+10)),(tamaFonteAct+10),(tamaFonteAct+10));
            	}else{
            		// The clicked cell is filled with colorBoton and its letter drawn in
            		// colorSeleccion, so the typing position is visible.
            		if((f1==yFixaParrilla)&&(g1==xFixaParrilla)){
            			g.setColor(colorBoton);
                		g.fillRect(((g1+1)*(tamaFonteAct+10)),((f1+1)*(tamaFonteAct+10)),(tamaFonteAct+10),(tamaFonteAct+10));
            			g.setColor(colorFonte);
                		g.drawRect(((g1+1)*(tamaFonteAct+10)),((f1+1)*(tamaFonteAct+10)),(tamaFonteAct+10),(tamaFonteAct+10));
            			g.setColor(colorSeleccion);
            			g.drawString(xogo[g1][f1],((g1+1)*(tamaFonteAct+10))+5,((f1+1)*(tamaFonteAct+10))+tamaFonteAct+5);
            			g.setColor(colorFonte);
            		}else{
            			g.setColor(colorFonte);
                		g.drawRect(((g1+1)*(tamaFonteAct+10)),((f1+1)*(tamaFonteAct+10)),(tamaFonteAct+10),(tamaFonteAct+10));
            			// With porErros set, any letter differing from the solution, including an
            			// unfilled space, is drawn in colorResalte.
            			if (porErros) {
            				if (parrilla[g1][f1].equals(xogo[g1][f1])) {
               					g.setColor(colorFonte);             					
            				}else{
            					g.setColor(colorResalte);      
            				}
            			}else{
            				g.setColor(colorFonte);             					
            			}
            			g.drawString(xogo[g1][f1],((g1+1)*(tamaFonteAct+10))+5,((f1+1)*(tamaFonteAct+10))+tamaFonteAct+5);
            			g.setColor(colorFonte);
            		}
            	}
                    	
                // Updated for every cell drawn, so it ends at the bottom of the last row holding
                // text. A last row at 3 with size 14 gives 4*24+14+10 = 120.
                fondoParrilla=(((f1+1)*(tamaFonteAct+10))+tamaFonteAct+10);
           }
        }
     }
     // The clue, arrow buttons and check button share this top edge, 10 pixels below the grid or
     // the side panels, whichever is lower.
     int altoOcupado = 0;
     if (minimoProfundidade>fondoParrilla) { altoOcupado=minimoProfundidade; }else{ altoOcupado=fondoParrilla; }
    altoOcupado+=10;
    pintaDefinicion(g,altoOcupado);
    pintaDesplazamento(g,altoOcupado);
    pintaBoton(g,altoOcupado,marxeD);

 }

/**
 * Word-wraps the current clue into lines no wider than marxeD-80 and spreads spare pixels across
 * each full line. It then draws the clue number box, the answer letter boxes with typed letters,
 * and under each box the grid position of its linked cell.
 */
public void pintaDefinicion(Graphics g, int pos) {

	Font fTemporario= new Font(nomeFonte,negrita,tamaFonteAct-2);
	Font fPequena1= new Font(nomeFonte,negrita,tamaFonteAct-4);

	int yPosicions=0;
	   String cols = "ABCDEFGHIJKLMNOPQRSTUVXYZ";

	// primeira palabra da liña anterior, usada ao xustificar
	 int ori=0;
	int xLetraBos=10;
	int xInicio=pos;
	int yLetraBos=pos;
	String Frase="";
	int separador=32;
	// Per-word layout: text ("~" marks an unused slot), x offset, and line number. A clue holds at
	// most 100 words.
	String frase[]= new String [100];
	int xpos[] = new int [100];
	int pegalinha[] = new int [100];
	
	for (int i=0;i<100;i++){
	  frase[i]="~";
	  xpos[i]=0;
	  pegalinha[i]=0;
	}
	
	
	int anchoTexto=0;
	int lineas=1;
	int cont=0;
	int y=0;

	g.setFont(fTemporario);
	int a=0;
	xpos[0]=0;
	pegalinha[0]=1;
	
	// The clue is split at the separator character, and each word's x is the width of the words
	// before it on its line.
	while(a<definicions[0][palEscollida].length()){
		if(definicions[0][palEscollida].charAt(a)!= separador){ 
			Frase=Frase+definicions[0][palEscollida].charAt(a);
			a++;
		}else{
			xpos[cont]=anchoTexto;
			pegalinha[cont]=lineas;
		    frase[cont]=Frase;
		   
		    int anchotestepalabra=anchoTexto+g.getFontMetrics().stringWidth(Frase)+g.getFontMetrics().stringWidth(" ");
		
		    // The word overflows, so it starts a new line at x 0. Then ori and fin are found as
		    // the first word and one past the last word of the previous line.
		    if(anchotestepalabra>(marxeD-80)){
		    	
		    	int fin=0;
		    	lineas=lineas+1;
		    	xpos[cont]=fin;
		    	pegalinha[cont]=lineas;
		    	anchoTexto=fin+g.getFontMetrics().stringWidth(Frase)+g.getFontMetrics().stringWidth(" ");
		    while(pegalinha[ori]<(lineas-1)){ori++;}
		    fin=ori;
		    while(pegalinha[fin]==(lineas-1)){fin++;}
		    int anchoUltima=g.getFontMetrics().stringWidth(frase[fin-1]);
		    int seguinte=ori+1;
		    // reparte o espazo sobrante entre as palabras da liña anterior
		    while((fin-ori>1)&&(xpos[fin-1]+anchoUltima<(marxeD-80))){
		    	for (int Y=seguinte;Y<fin;Y++){
		    		xpos[Y]=xpos[Y]+1;
		    	}
		    	seguinte=seguinte+1;
		    	if(seguinte==fin){seguinte=ori+1;}
		    }
		    
		    }else{
		    anchoTexto=anchoTexto+g.getFontMetrics().stringWidth(Frase)+g.getFontMetrics().stringWidth(" ");
		    }
		   	cont=cont+1;
			Frase="";
			a++;	
		}
		
	}
	// The last word, which has no separator after it, is placed the same way, but its line is not
	// spread.
	if(Frase.length()>0){
		xpos[cont]=anchoTexto;
		pegalinha[cont]=lineas;
	    frase[cont]=Frase;
	    
    	if(g.getFontMetrics().stringWidth(Frase)+anchoTexto>(marxeD-80)){
		    	
	    		int fin=0;
		    	lineas=lineas+1;
		    	xpos[cont]=fin;
		    	pegalinha[cont]=lineas;
		    	anchoTexto=fin+g.getFontMetrics().stringWidth(Frase)+g.getFontMetrics().stringWidth(" ");

	    	}else{
	    		
	    		anchoTexto=anchoTexto+g.getFontMetrics().stringWidth(Frase)+g.getFontMetrics().stringWidth(" ");

	    	}
	    cont=cont+1;
		Frase="";
	}
	
	int o=0;
	while(o<100){
	    if(frase[o]!="~"){
	   
	    	g.setFont(fTemporario);
	    
	        // Each line sits tamaFonteAct-2 pixels below the one before; y keeps the last baseline
	        // for the number label.
	        g.drawString(frase[o],10+xpos[o],pos+(pegalinha[o]*(tamaFonteAct-2)));
	    	y=pegalinha[o]*(tamaFonteAct-2)+pos;
	    	}        
		 o++;
	}	
        g.setColor(colorBoton);
		// The number box sits just below the last clue line and shows palEscollida+1.
		g.fillRect(xLetraBos,yLetraBos+(lineas*(tamaFonteAct-2))+5,tamaFonteAct+5,tamaFonteAct);

        g.setColor(colorSeleccion);
	    g.drawString((String.valueOf(palEscollida+1)),xLetraBos+2,y+tamaFonteAct+2);
	    
      
	    g.setColor(colorFonte);
        g.drawRect(xLetraBos,yLetraBos+(lineas*(tamaFonteAct-2))+5,tamaFonteAct+5,tamaFonteAct);

// pintar letras de la palabra/
	    xLetraBos=10+tamaFonteAct+10;
		situacionXPal=xLetraBos;
		situacionYPal=yLetraBos+(lineas*(tamaFonteAct-2))+5;
	    
        for (int i2=0;i2<definicions[1][palEscollida].length();i2++) {
	    	
        	//dibuxo cadros deletreo definicion  cadroDef
        	if(String.valueOf(definicions[1][palEscollida].charAt(i2)).trim().length() > 0)
	    	{
        		if(letraFixaDef==i2) {
        			g.setColor(colorBoton);
        			g.fillRect(xLetraBos,yLetraBos+(lineas*(tamaFonteAct-2))+5,tamaFonteAct,tamaFonteAct);
        			// The clicked box is filled with colorBoton, and its typed letter is drawn in
        			// colorSeleccion.
        			if(solucions[i2][palEscollida]!=""){ g.setColor(colorSeleccion);
        			g.drawString(solucions[i2][palEscollida],xLetraBos+4,yLetraBos+(lineas*(tamaFonteAct-2))+tamaFonteAct);
        			}
        		}else{
                    g.setColor(colorFonte);
					g.drawRect(xLetraBos,yLetraBos+(lineas*(tamaFonteAct-2))+5,tamaFonteAct,tamaFonteAct);
					
					if(solucions[i2][palEscollida]!=""){ 
        				if (porErros) {
        					if (solucions[i2][palEscollida].equals(String.valueOf(definicions[1][palEscollida].charAt(i2)))) {
        						g.setColor(colorFonte);        					
        					}else{
        						g.setColor(colorResalte);        					
        					}
        				}else{
        					g.setColor(colorFonte);        					
        				}
					g.drawString(solucions[i2][palEscollida],xLetraBos+4,yLetraBos+(lineas*(tamaFonteAct-2))+tamaFonteAct);
					 g.setColor(colorFonte);
					}
					}//
			
			//dibuxo situacions das palabras palaPos
			}
						
        	 // The label joins the column letter and the 1-based row, so column 2, row 3 reads
        	 // "C4".
        	 if(palabrasCol[i2][palEscollida] > -1)
      	   {
          	   	g.setFont(fPequena1);
    		    g.drawString((String.valueOf(cols.charAt(palabrasCol[i2][palEscollida]))+String.valueOf(palabrasFil[i2][palEscollida]+1)),xLetraBos,yLetraBos+(lineas*(tamaFonteAct-2))+5+tamaFonteAct+5+tamaFonteAct-2);
    		    yPosicions=yLetraBos+(lineas*(tamaFonteAct-2))+5+tamaFonteAct+5+tamaFonteAct-2;
    	   }
      	   xLetraBos=xLetraBos+tamaFonteAct+10;
        }
       
        g.setColor(colorFonte);
        // The clue is framed only when the answer has fewer than 19 characters; the frame reaches
        // just below the last position label.
        if (definicions[1][palEscollida].length()<19) { g.drawRect(0,xInicio,marxeD-60,(yPosicions-xInicio)+5); }

		g.setFont(fTemporario);
 }


/**
 * Draws the two scroll arrows in a 40 by 68 box left of the check button. encimaDesplazamento 1
 * highlights the upper half (0 to 34) and 2 the lower half, matching the zones tested in moveRato.
 */
public void pintaDesplazamento(Graphics g, int pos){
	Font fTemporario= new Font(nomeFonte,negrita,tamaFonteAct-2);
	Polygon flecha1= new Polygon();
	Polygon flecha2= new Polygon();
		int yDesplazamento=pos;
		flecha1.addPoint((marxeD-50)+12,yDesplazamento+28);
		flecha1.addPoint((marxeD-50)+28,yDesplazamento+28);
		flecha1.addPoint((marxeD-50)+20,yDesplazamento+12);
		flecha2.addPoint((marxeD-50)+12,yDesplazamento+40);
		flecha2.addPoint((marxeD-50)+28,yDesplazamento+40);
		flecha2.addPoint((marxeD-50)+20,yDesplazamento+56);
		
		if (encimaDesplazamento==0) {
            g.setFont(fTemporario);
            
            g.setColor(colorBoton);
		    g.fillRect(marxeD-50,yDesplazamento,40,68);
            g.setColor(colorSeleccion);
		    g.fillRect((marxeD-50)+10,yDesplazamento+10,20,20);
		    g.fillRect((marxeD-50)+10,yDesplazamento+38,20,20);
            g.setColor(colorBoton);
		    g.fillPolygon(flecha1);
		    g.fillPolygon(flecha2);
            g.setColor(colorFonte);
    		g.drawRect(marxeD-50,yDesplazamento,40,68);
    		g.drawRect((marxeD-50)+10,yDesplazamento+10,20,20);
    		g.drawRect((marxeD-50)+10,yDesplazamento+38,20,20);
		    g.drawPolygon(flecha1);
		    g.drawPolygon(flecha2);
		}
		if (encimaDesplazamento==1) {
            g.setFont(fTemporario);
          
            g.setColor(colorBoton);
            g.fillRect(marxeD-50,yDesplazamento,40,68);
            g.setColor(colorFondo);
            // The hovered half gets the background color and a colorSeleccion arrow, the reverse
            // of the idle look.
            g.fillRect((marxeD-50)+10,yDesplazamento+10,20,20);
            g.setColor(colorSeleccion);
		    g.fillRect((marxeD-50)+10,yDesplazamento+38,20,20);
     	    g.setColor(colorSeleccion);
		    g.fillPolygon(flecha1);
     	    g.setColor(colorBoton);
		    g.fillPolygon(flecha2);
            g.setColor(colorFonte);

    		g.drawRect(marxeD-50,yDesplazamento,40,68);
    		g.drawRect((marxeD-50)+10,yDesplazamento+10,20,20);
    		g.drawRect((marxeD-50)+10,yDesplazamento+38,20,20);
     		g.drawPolygon(flecha1);
    		g.drawPolygon(flecha2);
        }              
		if (encimaDesplazamento==2) {
            g.setFont(fTemporario);
		    g.setColor(colorBoton);
            g.fillRect(marxeD-50,yDesplazamento,40,68);
            g.setColor(colorSeleccion);
            g.fillRect((marxeD-50)+10,yDesplazamento+10,20,20);
            g.setColor(colorFondo);

            g.fillRect((marxeD-50)+10,yDesplazamento+38,20,20);
		    g.setColor(colorBoton);
            g.fillPolygon(flecha1);
            g.setColor(colorSeleccion);
            g.fillPolygon(flecha2);
            g.setColor(colorFonte);

    		g.drawRect(marxeD-50,yDesplazamento,40,68);
    		g.drawRect((marxeD-50)+10,yDesplazamento+10,20,20);
    		g.drawRect((marxeD-50)+10,yDesplazamento+38,20,20);
     		g.drawPolygon(flecha1);
    		g.drawPolygon(flecha2);
        }	  
}

    public void update(Graphics g) {
        // Frames are drawn off screen and copied in one step. offGraphics is kept in a field
        // because paintFrame draws the clock and several messages on it directly.
        offGraphics = offImage.getGraphics();
        offGraphics.setColor(colorFondo);
        offGraphics.fillRect(0,0,anchoPantalla,altoPantalla);
        paintFrame(offGraphics);
        g.drawImage(offImage, 0, 0, null);
    }

    /**
     * System repaints go through the same buffer.
     */
    public void paint(Graphics g) { update(g); }

	
/**
 * Draws mensaxe centred in a framed box in colorXogo. A message narrower than anchoPantalla-50
 * gets a single-line box. A longer one is word-wrapped, with the box sized by measuring passes.
 */
public void pintaMensaxe (Graphics graf,String mensaxe,Color colorXogo) {
    Font fTemporario1=new Font(nomeFonte,0,tamaFonteMen);
    int l2=0;
    String nomeM="";
    int izqA=1000;
    int espacio=32;
    int ancho=0;
    int profundidade=(altoPantalla/2)-50;
    String frase="";
    String Frase="";

    graf.setFont(fTemporario1);

    if (graf.getFontMetrics().stringWidth(mensaxe)<(anchoPantalla-50)) {
    	graf.setColor(colorXogo);
        // Centres the box: with anchoPantalla 700 and a 300-pixel message, posiX is 350-150-10 =
        // 190 and the box is 320 wide.
        int posiX=(anchoPantalla/2)-(graf.getFontMetrics().stringWidth(mensaxe)/2)-10;
        graf.fillRect(posiX,((altoPantalla/2)-50),graf.getFontMetrics().stringWidth(mensaxe)+20,tamaFonteMen+20);
        graf.setColor(colorFonte);
        graf.drawRect(posiX,((altoPantalla/2)-50),graf.getFontMetrics().stringWidth(mensaxe)+20,tamaFonteMen+20);
        graf.setColor(colorFondo);
        graf.fillRect(posiX+5,((altoPantalla/2)-50)+5,graf.getFontMetrics().stringWidth(mensaxe)+10,tamaFonteMen+10);
        graf.setColor(colorFonte);
        graf.drawRect(posiX+5,((altoPantalla/2)-50)+5,graf.getFontMetrics().stringWidth(mensaxe)+10,tamaFonteMen+10);
        graf.drawString(mensaxe,posiX+5+8,profundidade+tamaFonteMen+10);
    }else{
    	graf.setColor(colorFonte);
    	// Measuring pass. Whenever adding the next word would pass anchoPantalla-70, the width of
    	// the text gathered so far lowers the left edge izqA and raises the box width ancho.
    	for (l2=0;l2<mensaxe.length();l2++) {
    		nomeM="";
    		while((l2<mensaxe.length())&&(mensaxe.charAt(l2)!=espacio)) {
                nomeM=nomeM+mensaxe.charAt(l2);
			 l2++;
    		}
    	if(graf.getFontMetrics().stringWidth(frase)+graf.getFontMetrics().stringWidth(" ")+graf.getFontMetrics().stringWidth(nomeM)>(anchoPantalla-70)){
            if((((anchoPantalla/2)-(graf.getFontMetrics().stringWidth(frase)/2))-10)<izqA) {
				izqA=((anchoPantalla/2)-(graf.getFontMetrics().stringWidth(frase)/2))-10;
			}
            if ((graf.getFontMetrics().stringWidth(frase)+20)>ancho) {
				ancho=graf.getFontMetrics().stringWidth(frase)+20;
    		}
    }else{
    frase=frase+" "+nomeM;
    }
    }
    String Frase2="";
    graf.setColor(colorFonte);

    // Drawing pass. Words gather in Frase2 until the next one would overflow; then the line is
    // drawn and the next line starts with that word, tamaFonteMen+10 lower.
    for (l2=0;l2<mensaxe.length();l2++) {
    	Frase="";
	while((l2<mensaxe.length())&&(mensaxe.charAt(l2)!=espacio)) {
            Frase=Frase+mensaxe.charAt(l2);
		l2++;
	}	
    if(graf.getFontMetrics().stringWidth(Frase2)+graf.getFontMetrics().stringWidth(" ")+graf.getFontMetrics().stringWidth(Frase)>(anchoPantalla-70)){
	profundidade=profundidade+tamaFonteMen+10;
	graf.setColor(colorFondo);
    graf.setColor(colorFonte);
    graf.drawString(Frase2,izqA+10,profundidade);
    Frase2=Frase;
    } else{
    Frase2=Frase2+" "+Frase;
    }
    }
	int infY=profundidade+tamaFonteMen+10;
    profundidade=profundidade+tamaFonteMen+10;
    graf.drawString(Frase2,izqA+10,profundidade);
    infY=infY+10;
    // This fill covers the text just drawn, so the passes below measure and draw it again on top
    // of the background.
    graf.setColor(colorFondo);
	graf.fillRect(izqA,((altoPantalla/2)-50),ancho,(infY-((altoPantalla/2)-50)));

    // volve debuxar o texto sobre o fondo
    int izqA2=1000;
    int espacio2=32;
    int ancho2=0;
    int profundidade2=(altoPantalla/2)-50;
    String Frase3="",Frase4="";
    graf.setColor(colorFonte);
    for (l2=0;l2<mensaxe.length();l2++) {
    	nomeM="";
    	while((l2<mensaxe.length())&&(mensaxe.charAt(l2)!=espacio2)) {
            nomeM=nomeM+mensaxe.charAt(l2);
            l2++;
    	}
    	if(graf.getFontMetrics().stringWidth(Frase3)+graf.getFontMetrics().stringWidth(" ")+graf.getFontMetrics().stringWidth(nomeM)>(anchoPantalla-70)){
            if((((anchoPantalla/2)-(graf.getFontMetrics().stringWidth(Frase3)/2))-10)<izqA2) {
				izqA2=((anchoPantalla/2)-(graf.getFontMetrics().stringWidth(Frase3)/2))-10;
			}
            if ((graf.getFontMetrics().stringWidth(Frase3)+20)>ancho2) {
				ancho2=graf.getFontMetrics().stringWidth(Frase3)+20;
    		}
    	}else{
    	Frase3=Frase3+" "+nomeM;
    	}
    }
    graf.setColor(colorFonte);
    for (l2=0;l2<mensaxe.length();l2++) {
    	Frase="";
	while((l2<mensaxe.length())&&(mensaxe.charAt(l2)!=espacio2)) {
            Frase=Frase+mensaxe.charAt(l2);
		l2++;
	}
    if(graf.getFontMetrics().stringWidth(Frase4)+graf.getFontMetrics().stringWidth(" ")+graf.getFontMetrics().stringWidth(Frase)>(anchoPantalla-70)){
	profundidade2=profundidade2+tamaFonteMen+10;
	graf.setColor(colorFondo);
    graf.setColor(colorFonte);
    graf.drawString(Frase4,izqA2+10,profundidade2);
    Frase4=Frase;
    } else{
    Frase4=Frase4+" "+Frase;
    }
    }
    profundidade2=profundidade2+tamaFonteMen+10;
    graf.drawString(Frase4,izqA2+10,profundidade2);
    int infY2=profundidade2+10;

    // A light grey band offset 2 pixels on the right and bottom acts as a shadow, then a 5-pixel
    // border in colorXogo and two outlines frame the text.
    graf.setColor(Color.lightGray);
	graf.fillRect(izqA2+2,(infY2-5)+2,ancho2,5);
    graf.fillRect(izqA2+ancho2-5+2,((altoPantalla/2)-50)+2,5,(infY2-((altoPantalla/2)-50)));
    graf.setColor(colorXogo);
    graf.fillRect(izqA2,((altoPantalla/2)-50),ancho2,5);
        graf.fillRect(izqA2,((altoPantalla/2)-50),5,(infY2-((altoPantalla/2)-50)));
        graf.fillRect(izqA2,infY2-5,ancho2,5);
        graf.fillRect(izqA2+ancho2-5,((altoPantalla/2)-50),5,(infY2-((altoPantalla/2)-50)));
        graf.setColor(colorFonte);

    graf.drawRect(izqA2,((altoPantalla/2)-50),ancho2,infY2-((altoPantalla/2)-50));
    graf.drawRect(izqA2+5,((altoPantalla/2)-50)+5,ancho2-10,infY2-((altoPantalla/2)-50)-10);
    }

 }
 
/**
 * Opens enderezo in target destino, or runs a page function. An empty enderezo does nothing; any
 * other value needs at least 3 characters for the prefix test.
 */
public void lanzaURL(String enderezo,int destino){
	
    URL url = null;
    AppletContext cont = getAppletContext();
    if (enderezo.length()>0){

        if ((enderezo.substring(0,3).equalsIgnoreCase("jsA"))||(enderezo.substring(0,3).equalsIgnoreCase("jsR"))) {
			JSObject win = JSObject.getWindow(this);
			JSObject doc =(JSObject) win.getMember("document");
			JSObject loc=(JSObject) doc.getMember("location");
			if (enderezo.substring(0,3).equalsIgnoreCase("jsA")){win.eval("avanza()");}
			if (enderezo.substring(0,3).equalsIgnoreCase("jsR")){win.eval("recarga()");}
		}else{

       	 	try{
		 		if (!enderezo.startsWith("http://")&&!enderezo.startsWith("https://")){ url = new URL(getCodeBase()+enderezo); }else{ url = new URL(enderezo); }

    		}catch(MalformedURLException ex){ showStatus("URL error: " + enderezo); }
    		// A malformed address leaves url null, so only the status message appears.
    		if (url!=null) {
       			if (destino==0) {cont.showDocument(url,"_blank");}
       			if (destino==1) {cont.showDocument(url,"_self");}
       			if (destino==2) {cont.showDocument(url,"_parent");}
          }
       }
   }

  }

/**
 * Plays a sound file found through the class loader by name; an empty name plays nothing.
 */
public void lanzaSon(String son){

        if (son.length()>0){
            AudioClip _clp = getAudioClip(getClass().getClassLoader().getResource(son),son);
            _clp.play();
        }

   }

/**
 * Summary screen: title, attempt count and seconds taken. It expects tempoInicio to already hold
 * elapsed milliseconds, so 45230 shows as 45.23 seg.
 */
public void pintaResumen(Graphics graf){
	graf.setColor(colorFondo);
	graf.fillRect(0,0,anchoPantalla,altoPantalla);
	
	Font fontTitulo=new Font(nomeFonte,0,24);
	Font fontTexto=new Font(nomeFonte,0,16);

	graf.setColor(colorFonte);
	graf.setFont(fontTitulo);
    graf.setColor(colorSeleccion);
	graf.drawString(Eresumo,20,30);
	graf.setFont(fontTexto);
	graf.setColor(colorFonte);
		
	graf.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
    graf.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,70);
				
    }		

/**
 * Runs once per frame. It draws the board, then the start overlay if needed, reports the score and
 * any state change, and handles the current modoXogo state. Message states count retardo down and
 * act when it reaches 0.
 */
public void paintFrame(Graphics g) {
	
 pintaTableiro(g);
 
 if (ponInicio==0){
 		// Translucent layers (alpha 175 and 235) dim the board behind the start label until the
 		// first click.
 		g.setColor(new Color(colorSeleccion.getRed(), colorSeleccion.getGreen(), colorSeleccion.getBlue(),175));
 		g.fill3DRect(0,0,anchoPantalla,altoPantalla,true);
 		 g.setColor(new Color(colorBoton.getRed(), colorBoton.getGreen(), colorBoton.getBlue(),235));
    	g.fill3DRect(10,10,(anchoPantalla-20) , altoPantalla-20,true);
    	g.setColor(colorFonte);
    	g.setFont(new Font("Arial",0,tamaFonteAct+2));
    	g.drawString (etiquetaComenzar,(
        	(anchoPantalla/2)-((g.getFontMetrics().stringWidth(etiquetaComenzar))/2)),altoPantalla/2  );
 }
 //jsscorm
 if(ActScorm){
	JSObject win = JSObject.getWindow(this);
	if (puntuacionTotal>-1){	
		fun = "\"cmi.core.score.raw\"," +String.valueOf(puntuacionTotal);
		win.eval("doLMSSetValue(" + fun + ")");
	}
}
//jsscorm
  //jsComunica	
  if (modoXogo!=modoXogoAntiguo)
	 actualizaInformacion();  
        
 // State 0 is play. The clock and attempts panels are drawn on each frame, and running out of time
 // picks a message state from modoTempo.
 if (modoXogo==0) {
  		if (  controloTempo  ) {
        	  pintaTempo(offGraphics);
        	  int segundoActual=dameSegundos();
        	  if (segundoActual<horaInicio-43200) segundoActual+=86400; // past midnight; a bonus moves horaInicio ahead far less
        	  // For example, with horaInicio 36000, a current second of 36050 and tempoXogo 120,
        	  // tempo is 70.
        	  tempo=tempoXogo-(segundoActual-horaInicio);
			  // controlo que non sigan incrementēndose os segundos cando sae a mensaxe fin tempo.
        	  if (tempo<=0) {
				 if (modoTempo==0) { retardo=esperaMensaxe; modoXogo=3; }
				 if (modoTempo==1) { retardo=esperaMensaxe; modoXogo=4; }
				 if (modoTempo==2) { retardo=esperaMensaxe*2; modoXogo=5; }
			  }
           }
         pintaIntentos(g);
  }else if (modoXogo==1){
  		if (rematarIntentos==1) {
           // With maxIntentos 3, the fourth failed check reaches this branch and ends the game.
           if (intentos>maxIntentos){

			//jsscorm
			if(ActScorm){
				JSObject win = JSObject.getWindow(this);
				if (!malPtosScorm){ puntuacionTotal=0;}
				fun = "\"cmi.core.lesson_status\", \"failed\"";
				win.eval("doLMSSetValue(" + fun + ")");
				if (puntuacionTotal>-1){
					fun = "\"cmi.core.score.raw\"," +String.valueOf(puntuacionTotal);
					win.eval("doLMSSetValue(" + fun + ")");
				}	
				fun = "\"cmi.core.lesson_location\", \"attempted\"";
				win.eval("doLMSSetValue(" + fun + ")");
				ActScorm=false;	
			}
			//jsscorm
			 
			 if (  retardo==esperaMensaxe   ) {
				lanzaSon(intentosAudio);
			}
  			// An empty message sets retardo to 0, so the link opens on this same frame.
  			if (EintentosMen.length()>0){
			    	pintaMensaxe(g,EintentosMen,colorSeleccion);
			    	retardo--;
			}else{
			    	retardo=0;
			}
			if (retardo==0) {
				lanzaURL(urlIntentos,destinoIntentos);
				this.animator = null;
				modoXogo=19;
				
			 }
		  }else{
		  	 if (  retardo==esperaMensaxe   ) {
				lanzaSon(erroAudio);
			}
  			if (Merro1.length()>0){
			    	pintaMensaxe(g,Merro1,colorSeleccion);
			    	retardo--;
			}else{
			    	retardo=0;
			}
			if (retardo==0) {
				lanzaURL(urlErro,destinoErro);
				// Below the limit, the error message ends by returning to play.
				modoXogo=0;
			 }
		  }	 	 
  		}else{
		  	 if (  retardo==esperaMensaxe   ) {
				lanzaSon(erroAudio);
			}
  			if (Merro1.length()>0){
			    	pintaMensaxe(g,Merro1,colorSeleccion);
			    	retardo--;
			}else{
			    	retardo=0;
			}
			if (retardo==0) {
				lanzaURL(urlErro,destinoErro);
				modoXogo=0;
			 }
  		}		 
  }else if (modoXogo==2) {
  	   //jsscorm
			if(ActScorm){
				JSObject win = JSObject.getWindow(this);
				if (!benPtosScorm){ puntuacionTotal=benPuntuaScorm;}
				fun = "\"cmi.core.lesson_status\", \"completed\"";
				win.eval("doLMSSetValue(" + fun + ")");
				if (puntuacionTotal>-1){
					fun = "\"cmi.core.score.raw\"," +String.valueOf(puntuacionTotal);
					win.eval("doLMSSetValue(" + fun + ")");
				}	
				ActScorm=false;	
			}
			//jsscorm
			 	 
  	      if (  retardo==esperaMensaxe   ) 
				lanzaSon(felicitacionAudio);
  	        if (Ecorrecto.length()>0){
                pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
                retardo--;
	        }else{
	               if (retardo>0) retardo=0; 
	        }
	     	if (retardo==0) {
	          	lanzaURL(urlFelicitacion,destinoFelicitacion);
			   if (porResumo==true) { tempoInicio=System.currentTimeMillis()-tempoInicio;pintaResumen(g); }
	          this.animator = null;
	          // -1 keeps later repaints from counting down to 0 again, so the link is not opened
	          // twice.
	          retardo=-1;
	          			 
	        }

  }else if (modoXogo==3) {
  //jsscorm
			if(ActScorm){
				JSObject win = JSObject.getWindow(this);
				if (!malPtosScorm){ puntuacionTotal=0;}
				fun = "\"cmi.core.lesson_status\", \"failed\"";
				win.eval("doLMSSetValue(" + fun + ")");
				if (puntuacionTotal>-1){
					fun = "\"cmi.core.score.raw\"," +String.valueOf(puntuacionTotal);
					win.eval("doLMSSetValue(" + fun + ")");
				}	
				fun = "\"cmi.core.lesson_location\", \"time\"";
				win.eval("doLMSSetValue(" + fun + ")");
				ActScorm=false;	
			}
			//jsscorm
			  if (  retardo==esperaMensaxe   ) 
				 lanzaSon(tempoAudio);    
	  		if (EtempoKO.length()>0){
	            pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
		    	retardo--;
		 	}else{
		    	retardo=0;
		 	}
		 	if (retardo==0) {
		        lanzaURL(urlTempo,destinoTempo);
		         modoXogo=19;
				this.animator = null;
		    } 
   }else if (modoXogo==4) {
			 if (  retardo==esperaMensaxe   ) 
				 lanzaSon(tempoAudio);    
	  		if (EtempoKO.length()>0){
	            pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
		    	retardo--;
		 	}else{
		    	retardo=0;
		 	}
 		
		 	if (retardo==0) {
		 		 lanzaURL(urlTempo,destinoTempo);
		
		 	     // State 4 gives a new round of time: after the message, the clock restarts from
		 	     // tempoInicial.
		 	     modoXogo=0;
		 		tempo=tempoInicial;
		 		horaInicio=dameSegundos();
		 	     
		 		 //reinicia tempo
		 		 //lanza url 
		 		 //cambia estado ->0
		 	}
   }else if (modoXogo==5) {
   //jsscorm
			if(ActScorm){
				JSObject win = JSObject.getWindow(this);
				if (!malPtosScorm){ puntuacionTotal=0;}
				fun = "\"cmi.core.lesson_status\", \"failed\"";
				win.eval("doLMSSetValue(" + fun + ")");
				if (puntuacionTotal>-1){
					fun = "\"cmi.core.score.raw\"," +String.valueOf(puntuacionTotal);
					win.eval("doLMSSetValue(" + fun + ")");
				}	
				fun = "\"cmi.core.lesson_location\", \"time\"";
				win.eval("doLMSSetValue(" + fun + ")");
				ActScorm=false;	
			}
			//jsscorm
			    if (  retardo==(esperaMensaxe*2)  ) 
					 lanzaSon(tempoAudio); 
					 		   
				// State 5 has two phases. With esperaMensaxe 30, retardo starts at 60, the message
				// shows while it is above 30, and then the solution shows for 30 frames before the
				// link.
				if(retardo>esperaMensaxe){
				    	if (EtempoKO.length()>0){
							pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);  
							retardo--;
				    	}else{
				    		retardo=0;
				    	}
		  		}else{
					    if(retardo>0){retardo--;}
					    pintaSolucion(g);
				    	if (retardo==0) {
			    			lanzaURL(urlTempo,destinoTempo);
						    modoXogo=9;
							this.animator = null;
		             
		             
			    		}
		          }
						
  }else if (modoXogo==6) {

  }		  
 }
 
 /**
  * Fills every letter cell of the player's grid and the current answer with the solution, then
  * redraws the board over the frame.
  */
 public void pintaSolucion(Graphics g){
  Font tf=new Font(nomeFonte,negrita,tamaFonteAct);
 	g.setFont(tf);
	for (int i=0;i<20;i++){
		 for (int j=0;j<20;j++){
		 	if ((parrilla[j][i]!="")&&(parrilla[j][i]!="#")){ xogo[j][i]=parrilla[j][i]; }
		 }
	}
	for (int m=0;m<definicions[1][palEscollida].length();m++){
		solucions[m][palEscollida]=String.valueOf(definicions[1][palEscollida].charAt(m));
	}
 	pintaTableiro(g);
 	


 }
 
  /**
   * Recomputes hover state on each move: the grid cell, the check button, the arrow halves and the
   * answer letter box. It only does this in state 0; otherwise the hover fields are just cleared.
   */
  private void moveRato(MouseEvent e) {
  		encimaBoton=0;
  		encimaDesplazamento=0;
     	 int xRato=e.getX();
     	 int yRato=e.getY();
	        setCursor(c_punta);
	        
	        xSelParrilla=-1;
	        ySelParrilla=-1;
  			letraEscollidaDef=-1;
  		  if (modoXogo==0){
  		  	
  	 		//PARRILLA XOGO
  		 		      
		        if ((xRato<marxeD)&&(yRato<fondoParrilla)){
	  	 		for (int yb=0;yb<20;yb++){
			        for (int xb=0;xb<20;xb++){
					if (parrilla[xb][yb]!=""){ 
				       	// Cell xb spans (xb+1) to (xb+2) cell widths because column 0 of the
				       	// drawing holds the row numbers. Blank "#" cells cannot be chosen.
				       	if ( 	(parrilla[xb][yb]!="#")&&
				       			(xRato>((xb+1)*(tamaFonteAct+10)))&&
				       			(xRato<((xb+2)*(tamaFonteAct+10)))&&
				       			(yRato>(yb+1)*(tamaFonteAct+10))&&
				       			(yRato<((yb+2)*(tamaFonteAct+10)))) {
				       		 	xSelParrilla=xb;
				       		 	ySelParrilla=yb;
				       		 	   setCursor(c_man);
				     	}       		 
		      		}

	        		}

			    }
	    	}		    

  		int altoOcupado = 0;
     if (minimoProfundidade>fondoParrilla) { altoOcupado=minimoProfundidade; }else{ altoOcupado=fondoParrilla; }
        	//BOTON
        	
	     if (xRato>marxeD&&xRato<marxeD+80 && yRato>altoOcupado&&yRato<altoOcupado+68) {
	     	 		encimaBoton=1;
	     	 		setCursor(c_man);
	     }
	     	 		
	     //FLECHAS

	     if ((xRato>marxeD-50)&&(xRato<marxeD-10)&& (yRato>altoOcupado)&&(yRato<altoOcupado+34)) {
	              encimaDesplazamento=1;
	 	          setCursor(c_man);
	         }
	     if ((xRato>marxeD-50)&&(xRato<marxeD-10)&& (yRato>altoOcupado+34)&&(yRato<altoOcupado+68)) {
	              encimaDesplazamento=2;
	 	          setCursor(c_man);
	            }
	            
	     //PALABRA DE LETRAS
		     int xLetraBosX= situacionXPal;
	         int yLetraBosX=(situacionYPal);
             // Uses the answer box positions saved by the last paint. Boxes for whitespace
             // characters are skipped, as in pintaDefinicion.
             for (int i2=0;i2<definicions[1][palEscollida].length();i2++){
                    if ((String.valueOf(definicions[1][palEscollida].charAt(i2)).trim().length() > 0) && ((yRato>yLetraBosX)&&(yRato<(yLetraBosX+tamaFonteAct)))&&(xRato>xLetraBosX)&&(xRato<(xLetraBosX+tamaFonteAct))){
                            letraEscollidaDef=i2;
                            setCursor(c_man);
                    }
		     		xLetraBosX=xLetraBosX+tamaFonteAct+10;
             } 	
		     	
  		}  		     

  }

   /**
    * Handles clicks. The first click dismisses the start overlay. In play, a click fixes the
    * hovered grid cell or answer box, runs the check button, or moves between clues.
    */
   private void pulsaRato(MouseEvent e) {
   	 int comprProba=1;
     int xRato=e.getX();
     int yRato=e.getY();
	        setCursor(c_punta);
         char car=32;

	if (ponInicio==0){
 		ponInicio=1;
 		if (modoXogo==500) modoXogo=0;
        horaInicio=dameSegundos();
	}else if (modoXogo==0){
		 
		        // A click outside the grid area drops the grid selection, and a click inside it
		        // drops the answer box selection, so keys go to one place.
		        if(!((yRato<=fondoParrilla)&&(xRato<=marxeD))){
                    xFixaParrilla=-1;yFixaParrilla=-1;
				}else{
					letraFixaDef=-1;
				}		        

		        if(xSelParrilla!=-1){ xFixaParrilla=xSelParrilla; yFixaParrilla=ySelParrilla; }

		        if (encimaBoton==1){
		        	setCursor(c_man);
		        	
		        	//CORRIXIR PARRILLA
		          	for (int f=0;f<20;f++) {
				        for (int g2=0;g2<20;g2++) {
				        	if ((parrilla[g2][f]!="")&&(!xogo[g2][f].equals(parrilla[g2][f]))){
				        		comprProba=0;
				        	}
				        }
					}
					
		        
					
					//COMPROBAR DEFINICIONS
					if (comprobarDefinicions) {
                        String copiaSolucions="";
					 	String copiaDef="";
					 	// Each answer, without the character held in car, is compared ignoring
					 	// case with its 30 typed slots joined together; empty slots add nothing.
					 	for (int i=0;i<20;i++){
					 		if (definicions[1][i]!=""){
					 			copiaDef="";
					 			for (int j=0;j<(definicions[1][i].length());j++){
								 	if (definicions[1][i].charAt(j)!=car){
							 			copiaDef=copiaDef+definicions[1][i].charAt(j);	
							 		}
							 		
								}
								copiaDef.trim();
								copiaSolucions="";
								for (int k=0;k<30;k++){
								 	copiaSolucions=copiaSolucions+String.valueOf(solucions[k][i]);
								 	copiaSolucions.trim();
								 	}
								 copiaSolucions.trim();
								 if (!copiaSolucions.equalsIgnoreCase(copiaDef)) {
							 		comprProba=0;
						 		} 
							}
						}
					}
					// A pass adds sumaScorm and shows success; a failure counts an attempt,
					// subtracts quitaScorm and shows the error.
					if (comprProba!=0) {
						puntuacionTotal+= sumaScorm;
						retardo=esperaMensaxe;
						modoXogo=2;	
		        
					}else {
						retardo=esperaMensaxe;
						intentos++;
						modoXogo=1;
						puntuacionTotal-= quitaScorm;	
					}
		          
				}        
		        //DESPLAZAMENTO PALABRAS
		        
		        if (encimaDesplazamento==1) {
		        	// Clues are stepped only into slots that hold an answer, so navigation stops
		        	// at the first empty slot.
		        	if ((palEscollida>0)&&(definicions[1][palEscollida-1]!="")){ palEscollida--; } 
		        }
		        if (encimaDesplazamento==2) {
		        	if ((palEscollida<19)&&(definicions[1][palEscollida+1]!="")){ palEscollida++; }
		        	
		        }
		        
		        
		        //FIXAR LETRAS BOSQUEXO	 
		        
		        	if (letraEscollidaDef>-1) {
		        		
		        			letraFixaDef=letraEscollidaDef;
		        		
		        	}	        


    }

   }

    /**
     * Routes key presses. With a grid cell fixed, keys type into it and move the cursor; with an
     * answer box fixed, keys type into the answer. Either way the typed letter is mirrored to the
     * linked place.
     */
    private void pulsaTecla(KeyEvent e) {
                
               int keyCode=e.getKeyCode();
               char keyChar=String.valueOf(e.getKeyChar()).charAt(0);
		
		if (xFixaParrilla!=-1) {
		
			switch (keyCode) {
				case KeyEvent.VK_BACK_SPACE:
					break;
				case KeyEvent.VK_SHIFT:
					break;
				case KeyEvent.VK_CAPS_LOCK:
					break;
				case KeyEvent.VK_DEAD_GRAVE:
					break;
				case KeyEvent.VK_DEAD_ACUTE:
					break;
					
				default:
					// Any key not listed above writes its character in upper case, both to the
					// cell and to every answer letter linked to that cell.
					xogo[xFixaParrilla][yFixaParrilla]=String.valueOf(keyChar).toUpperCase();
							for (int i=0;i<30;i++){
								for (int j=0;j<20;j++){
									if ((palabrasFil[i][j]==yFixaParrilla)&&(palabrasCol[i][j]==xFixaParrilla)) { 
										solucions[i][j]=String.valueOf(keyChar).toUpperCase(); 
									}
								} 
							}
					// Only the clue on screen is checked for completion. A complete answer adds
					// sumaScorm once and pushes the time-out back: a bonus of 10 gives 10 more
					// seconds.
					if (!puntuado[palEscollida]) {
                        boolean completa=true;
                        for (int g=0; g<definicions[1][palEscollida].length();g++){
						 if (!solucions[g][palEscollida].equals(String.valueOf(definicions[1][palEscollida].charAt(g)))){
						  completa=false;
					}
					}
					if (completa) {
							    puntuacionTotal+= sumaScorm;
	                             horaInicio+=bonificacion;	                            
				                puntuado[palEscollida]=true;
				            }				
					}

                        // After typing, the cursor moves right, or wraps to the start of the next
                        // row, and skips over a single "#" block.
                        if ((xFixaParrilla<19)&&(parrilla[(xFixaParrilla+1)][yFixaParrilla]!="")){
				        xFixaParrilla++;
                        }else if ((yFixaParrilla<numLineas+1)&&(parrilla[0][yFixaParrilla+1]!="")){
				        yFixaParrilla++; 
				        xFixaParrilla=0;
				        }
				        if (parrilla[xFixaParrilla][yFixaParrilla]=="#") {
				        	if (xFixaParrilla==19) {
			        		 if ((yFixaParrilla<numLineas+1)&&(parrilla[0][yFixaParrilla+1]!="")){
				        		yFixaParrilla++; 
				        		xFixaParrilla=0;
				        		}
				        			
				        	}else if (parrilla[xFixaParrilla+1][yFixaParrilla]!=""){
				        		xFixaParrilla++;
				        	}
				        	
				        }

					
					
					
					break;
				case KeyEvent.VK_UP:
        				// Arrow keys move only onto cells with text, and then step once more past
        				// a "#" when the next cell allows it.
        				if ((yFixaParrilla>0)&&(parrilla[xFixaParrilla][yFixaParrilla-1]!="")){ yFixaParrilla--; }
        				if (parrilla[xFixaParrilla][yFixaParrilla]=="#") {
				        		if (yFixaParrilla>0){ 
							        	if (parrilla[xFixaParrilla][yFixaParrilla-1]!="") { yFixaParrilla--; }
				        			
				        		}else{
				        			yFixaParrilla++;
				        		}
				        				
				        	}
					break;
				case KeyEvent.VK_DOWN:
					if ((yFixaParrilla<numLineas+1)&&(parrilla[xFixaParrilla][yFixaParrilla+1]!="")){ yFixaParrilla++; }

					if (parrilla[xFixaParrilla][yFixaParrilla]=="#") {
				        	if (yFixaParrilla<numLineas+1)  {
				        		if(parrilla[xFixaParrilla][yFixaParrilla+1]!="") {yFixaParrilla++;}
				        	}else{
				        	yFixaParrilla--;
				        	}
				        	}
					break;
					
				case KeyEvent.VK_LEFT:
					if ((xFixaParrilla>0)&&(parrilla[xFixaParrilla-1][yFixaParrilla]!="")){ xFixaParrilla--; }

				        	
				        if (parrilla[xFixaParrilla][yFixaParrilla]=="#") {	
				        		if (xFixaParrilla>0) {
			        				if (parrilla[xFixaParrilla-1][yFixaParrilla]!=""){ xFixaParrilla--; }
			        		}else{
			        			xFixaParrilla++;
			        		}
			        	}
	        				
                        
					break;
				case KeyEvent.VK_RIGHT:
                        if ((xFixaParrilla<19)&&(parrilla[xFixaParrilla+1][yFixaParrilla]!="")){
				        xFixaParrilla++;
                        }else if ((yFixaParrilla<numLineas+1)&&(parrilla[0][yFixaParrilla+1]!="")){
				        yFixaParrilla++; 
				        xFixaParrilla=0;
				        }
				        if (parrilla[xFixaParrilla][yFixaParrilla]=="#") {
				        	if (xFixaParrilla==19) {
			        		 if ((yFixaParrilla<numLineas+1)&&(parrilla[0][yFixaParrilla+1]!="")){
				        		yFixaParrilla++; 
				        		xFixaParrilla=0;
				        		}
				        			
				        	}else if (parrilla[xFixaParrilla+1][yFixaParrilla]!=""){
				        		xFixaParrilla++;
				        	}
				        	
				        }
					break;
				case KeyEvent.VK_DELETE:
					 // Delete clears the letter but leaves blank blocks intact.
					 if (parrilla[xFixaParrilla][yFixaParrilla]!="#") { xogo[xFixaParrilla][yFixaParrilla]=""; }
					 
					break;	
			}
			// The hover highlight follows the typing cursor so the column and row headers mark it.
			xSelParrilla=xFixaParrilla;
			ySelParrilla=yFixaParrilla;
		} 
		 if (letraFixaDef!=-1) {
		 	switch (keyCode) {
				case KeyEvent.VK_BACK_SPACE:
					break;
				case KeyEvent.VK_SHIFT:
					break;
				case KeyEvent.VK_CAPS_LOCK:
					break;
				case KeyEvent.VK_UP:
					break;
				case KeyEvent.VK_DOWN:
					break;
				case KeyEvent.VK_DEAD_GRAVE:
					break;
				case KeyEvent.VK_DEAD_ACUTE:
					break;
					
				default:
					// The answer character at this position must not have code 32 for the key to
					// be stored.
					if   (definicions[1][palEscollida].charAt(letraFixaDef)!=32){
						solucions[letraFixaDef][palEscollida]=String.valueOf(keyChar).toUpperCase();
					}
					if (!puntuado[palEscollida]) {
                        boolean completa=true;
                        for (int g=0; g<definicions[1][palEscollida].length();g++){
						 if (!solucions[g][palEscollida].equals(String.valueOf(definicions[1][palEscollida].charAt(g)))){
						  completa=false;
					}
					}
					if (completa) {
							    puntuacionTotal+= sumaScorm;
	                             horaInicio+=bonificacion;	                            
				                puntuado[palEscollida]=true;
				            }				
					}
						// The letter is mirrored into the linked grid cell, and the cursor moves
						// to the next answer position.
						if (palabrasCol[letraFixaDef][palEscollida]>-1 ) {
				   	    	xogo[palabrasCol[letraFixaDef][palEscollida]][palabrasFil[letraFixaDef][palEscollida]]=String.valueOf(keyChar).toUpperCase();
				   	    	
				    	}
									if(letraFixaDef<definicions[1][palEscollida].length()-1){
									letraFixaDef++;
									}
					 // Records the last key code typed into an answer.
					 chivata=keyCode;
					
					
					break;
					
				case KeyEvent.VK_LEFT:
				    if(letraFixaDef>0){ letraFixaDef--; }
					break;
				case KeyEvent.VK_RIGHT:
				     if (letraFixaDef<definicions[1][palEscollida].length()-1) {
						letraFixaDef++;
					}
					break;
				case KeyEvent.VK_DELETE:
					
						// Delete clears the answer letter and its linked grid cell together.
						solucions[letraFixaDef][palEscollida]="";
						if (palabrasCol[letraFixaDef][palEscollida]>-1) {
						xogo[palabrasCol[letraFixaDef][palEscollida]][palabrasFil[letraFixaDef][palEscollida]]="";
						}
					 
					break;	
			}
				letraEscollidaDef=letraFixaDef;
		}
		        	

            }

/**
 * Draws the countdown clock at the top of the right-hand panel. The filled arc is
 * tempo*360/tempoInicial degrees, so 30 of 120 seconds draws 90. tempoInicial must be nonzero.
 */
public void pintaTempo(Graphics g){
    profundidade = 0;
	

	Graphics2D g2=(Graphics2D)g;
	GradientPaint gp = new GradientPaint((marxeD+40), 70.0f,Color.white, (marxeD+40), 0.0f, colorSeleccion);

	Font f=new Font(nomeFonte,0,10);
	Font fH=new Font("Helvetica",0,12);
	int fin=(tempo*360)/tempoInicial;

 	g.setColor(Color.black);
	g.drawRect(marxeD,(profundidade),80,90);
    g.setColor(colorBoton);
	g.fill3DRect(marxeD+2,(profundidade)+2,76,86,true);
	g.setColor(Color.black);
	g.fillOval(marxeD+10,(profundidade)+19,60,60);
    g2.setColor(Color.white);
	g2.drawArc(marxeD+10,(profundidade)+19,60,60,0,360);

	g2.setPaint(gp);
	g2.fillArc(marxeD+14,(profundidade)+23,52,52,0,fin);
    g.setColor(colorFonte);
	g.setFont(f);
	g.drawString(Etempo,marxeD+4,(profundidade)+14);
	g.setFont(fH);
	// Leaves 95 so the attempts box is drawn below the clock.
	profundidade=profundidade+95;

 }
  
/**
 * Draws the attempt count in a box, at the top when there is no clock, otherwise at the offset
 * left by pintaTempo.
 */
public void pintaIntentos(Graphics g){
	Font f2= new Font(nomeFonte,0,10);
	Font f3=new Font(nomeFonte,0,32);

	if (controloTempo==false) {
        profundidade=0;
	}


    if (modoIntentos==1) {
       g.setColor(Color.black);
	   g.drawRect(marxeD,(profundidade),80,70);
       g.setColor(colorBoton);
       g.fill3DRect(marxeD+2,(profundidade)+2,76,66,true);
       g.setColor(Color.white);
       g.drawLine(marxeD+6,(profundidade)+18,marxeD+6+66,(profundidade)+18);
       g.fill3DRect(marxeD+6,(profundidade)+22,69,43,true);
       g.setColor(colorFonte);
	   g.setFont(f2);
	   g.drawString(Eintentos,marxeD+4,(profundidade)+14);
	   g.setFont(f3);
	   g.setColor(new Color(0,0,0));
	   g.drawString(String.valueOf(intentos),marxeD+18,(profundidade)+58);    
       profundidade=profundidade+75;
    }

}
    
/**
 * Draws the 80 by 68 check button with a "?" at (xpos, pos). Hovering swaps the outer and inner
 * colors and drops the white shadow.
 */
public void pintaBoton(Graphics g, int pos, int xpos){
    Font f1=new Font(nomeFonte,0,50);

    if (encimaBoton==0) {
    g.setFont(f1);

    g.setColor(colorBoton);
    g.fill3DRect(xpos,pos,80,68,true);

    g.setColor(colorSeleccion);
    g.fill3DRect(xpos+10,pos+10,60,48,true);

    g.setColor(colorFonte);
    g.draw3DRect(xpos,pos,80,68,true);
    g.draw3DRect(xpos+10,pos+10,60,48,true);

    g.setColor(Color.white);
    g.drawString("?",xpos+25+2,pos+50+2);

    g.setColor(colorFonte);
    g.drawString("?",xpos+25,pos+50);
    } else {
    g.setFont(f1);

    g.setColor(colorSeleccion);
    g.fill3DRect(xpos,pos,80,68,true);

    g.setColor(colorBoton);
    g.fill3DRect(xpos+10,pos+10,60,48,true);

    g.setColor(colorFonte);
    g.draw3DRect(xpos,pos,80,68,true);
    g.draw3DRect(xpos+10,pos+10,60,48,true);

    g.setColor(colorFonte);
    g.drawString("?",xpos+25,pos+50);
    }
}

/**
 * Sends the score as a truncated int, the attempts and a state word to the page. Any state above
 * 2, including 500 before the start, reports "temp". modoXogoAntiguo is updated even when nothing
 * is sent.
 */
public void actualizaInformacion(){
	if (haiAvaliacion) {
		JSObject win = JSObject.getWindow(this);
		String estado="ini";
		if (modoXogo==0) {estado="exec";}
		if (modoXogo==1) {estado="erro";}
		if (modoXogo==2) {estado="ok";}
		if (modoXogo>2) {estado="temp";}
		int puntos = (int) puntuacionTotal;
		win.eval("actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+estado+"\")");
	}
	modoXogoAntiguo=modoXogo;
}

	// segundos transcorridos desde a medianoite
	public int dameSegundos() {
    // At 13:05:20 this returns 46800+300+20 = 47120.
    Calendar	Hora= Calendar.getInstance();
	int h=Hora.get(Calendar.HOUR_OF_DAY);
	int m=Hora.get(Calendar.MINUTE);
	int s=Hora.get(Calendar.SECOND);
	return (h*60*60)+(m*60)+s;
	}
	
}
