/*
 * Runs a pie-chart exercise as a Swing applet. init reads parametros.cfg through cargaParametros,
 * divides the table total into equal sectors of incre units each, and builds both the drawn Arc2D
 * slices and the Polygon triangles used for mouse hits. A background thread repaints every delay
 * ms, and each frame goes through update into an offscreen image, where paintFrame draws the chart
 * and table and then advances the modoXogo state machine. Mouse presses paint sectors, open the
 * Texto and Texto100 combo boxes to edit values and percentages, and press the check button, whose
 * comproba methods set modoXogo to 1 or 2 and load retardo as a frame countdown. TipoEsta decides
 * which of these actions are open, and when enabled, results go to the page through JSObject calls
 * to SCORM functions and actualizaInfoAct.
 */
import java.applet.AppletContext;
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
import java.awt.geom.Arc2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.swing.JApplet;

/**
 * Runnable supplies run(), the repaint loop that start() launches on the animator thread and that
 * ends once animator no longer points to it.
 */
public class ArdoraTarta extends JApplet
  implements Runnable {

  // Variables para SCORM

  boolean 	ActScorm=false;
  /**
   * Score kept across checks: each success adds sumaScorm and each failure subtracts quitaScorm;
   * paintFrame sends puntuacionTotal to the LMS whenever it is above -1 and SCORM is active.
   */
  double 	sumaScorm=0,quitaScorm=0,puntuacionTotal=0;    
  /**
   * Set false by a FacerSiFeita value of 1; then init restores a lesson already completed from its
   * stored score instead of resetting that score to 0.
   */
  boolean 	facerSiFeitaScorm=true;
  /**
   * False (config value 1) makes a success report the fixed benPuntuaScorm instead of the
   * accumulated score.
   */
  boolean 	benPtosScorm=true;
  double 	benPuntuaScorm=0;
  /**
   * Like facerSiFeitaScorm, but for a lesson stored as failed.
   */
  boolean 	facerSiErroScorm=true;
  /**
   * False (config value 1) forces the reported score to 0 on every failed ending.
   */
  boolean 	malPtosScorm=true;
  /**
   * Argument text built for each doLMSSetValue or doLMSGetValue call before it is passed to eval.
   */
  String 	fun;
  String   	estado = "";		

  Math m;

  /**
   * Static, and overwritten by the PantaX and PantaY lines of parametros.cfg; every layout sum
   * below is derived from these two.
   */
  static int anchoPantalla  = 700 ;
  static int altoPantalla   = 350 ; 
  
  /**
   * Running y offset of the right-hand panels: pintaTempo leaves it at 95 so pintaIntentos draws
   * its box below the timer.
   */
  int profundidade=0;

  String   urlFelicitacion ;
  String   urlTempo ;
  String   urlErro ;
  String   urlIntentos ;

  /**
   * Read from the Combo lines; lanzaURL maps 0 to a new window, 1 to the same frame and 2 to the
   * parent frame.
   */
  int destinoFelicitacion, destinoTempo, destinoErro, destinoIntentos;
  // 1=MismaPagina
  // 2=Un nivel hacia atras

  int delay;
  /**
   * Counted up by run once per frame.
   */
  int frame = 0;

  Image escondida;
  /**
   * Offscreen buffer, sized in init after the config sets the applet size; update draws each whole
   * frame into it and then copies it to the screen.
   */
  Image offImage;
  Graphics offGraphics;
  /**
   * Thread running the repaint loop; run exits as soon as this field no longer points to it, so
   * setting it to null is how stop and the game endings halt the animation.
   */
  Thread animator;

  int proba = 0;
  int latido = 260;
  String Etempo; String Ecorrecto;String EtempoKO; String EintentosMen;
  String Eintentos;
  String EComenzar;
  String Eacertos;
  int rematarIntentos; // Indica se o panel de intentos remata o xogo
  /**
   * tempo is the seconds left, recomputed each frame from tempoXogo and horaInicio; tempoInicial
   * is the full time that scales the dial.
   */
  int tempo, tempoInicial, bonificacion; // control de tempo
  int modoIntentos;
  
  int tamaFonteAct;
  int tamaFonteMen;
  /**
   * modoTempo decides what a timeout does: 0 ends the game, 1 shows the message and restarts the
   * clock, 2 shows the message and then the solution before ending.
   */
  int modoTempo, ModoSolucion;
  int maxIntentos;
  boolean controloTempo;
  boolean teclado;
  String frase1,frase2,frase3,Eresumo;
  //Colores 

  int fondoR, fondoG,fondoB;
  int seleccionR, seleccionG, seleccionB;
  int botonR, botonG, botonB;
  int fonteR, fonteG, fonteB;
  Color colorFondo;
  Color colorSeleccion;
  Color colorBoton ;
  Color colorFonte;

  String[][] Parrafos;
  /**
   * 1 while the pointer is over the check button; pintaBoton then swaps its two colours.
   */
  int encimaBoton     = 0;
  /**
   * Message shown after a wrong check; an empty text drops the message wait.
   */
  String Merro1 ;

// Variable esperar mientras suena audio

  int espera = 0;

//Modos de funcionamiento

int modoXogo=500;


  //  0 = inicial
  //  1 = erro na introdución
  //  2 = OK
  //  3 = KO por tempo
  //  4 = KO por tempo
  //  5 = KO por tempo

  int retardo=0;
  /**
   * intentos counts failed checks and is what the PanelIntentosRematar option compares with
   * maxIntentos.
   */
  int intentos=0,indiceAnimacion=0,lineaAnimacion=0;
  /**
   * Holds the start time in milliseconds until a success with the summary panel, when it is
   * replaced by the elapsed time that pintaResumen prints in seconds.
   */
  double tempoInicio = System.currentTimeMillis();
  boolean porResumo=false;

  int marxenDereito    = 100 ; 
  /**
   * x of the right-hand panel column; init sets it 90 px from the right edge and pintaTaboas moves
   * it 5 px right of the last table column it draws, so the timer, attempts box and check button
   * follow the table.
   */
  int marxeD = 605;

  String nomeFonte     = "Arial" ;
  
   protected static final Cursor c_man = new Cursor(Cursor.HAND_CURSOR);
  protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);

  // Variables para o audio

  int retardoEspera=0;
  /**
   * esperaMensaxe is the message time in frames (100 ms each, so 30 is about 3 s) and the starting
   * value of retardo; negrita is passed as the Font style, 0 plain or 1 bold.
   */
  int cantos=0, esperaMensaxe=30, negrita=0;

  
  Font fonteActividade,fonteSubActividade1,fonteSubActividade2;
  String 	TitPri;
  String 	valor;
  /**
   * Every value is a multiple of this: one sector stands for incre units, so a total of 350 with
   * incre 50 gives 7 sectors.
   */
  int		incre=50; //Unidade de valores
  /**
   * Colour per category, indexed [channel][category-1] with channel 0 red, 1 green and 2 blue;
   * filled by the cores line.
   */
  int [][] 	cores;
  /**
   * Category labels at 1..12, with the label column heading at 0; "~" marks an unused row, and
   * every loop over the table skips such rows.
   */
  String [] 	EtiquetasX;
  int []	valores; // Valor ideal
  double [] 	t100; // Porcentaxe ideal
  /**
   * For each sector, the 0-based category painting it (category k is stored as k-1), or -1 for an
   * empty sector drawn in the background colour.
   */
  int [] 	exercicio; // Categoría asignada a cada sector
  /**
   * Base sector angle before calculaAngulos balances the sum to 360.
   */
  int angulo;
  
  /**
   * Number of sectors, total/incre; every per-sector array is sized by it.
   */
  int numQueixos=0;
  int centroX, centroY;
  int[] puntosX, puntosY;
  int[] angulos;
  int marxeSuperior, marxeEsquerdo;
 
  /**
   * 0-based category that a press on the pie paints with, chosen from the colour column.
   */
  int itemSeleccionado=0;
  /**
   * 1-based row whose value or percentage cell has its combo open, or -1; pintaTaboas leaves that
   * cell's text out so it does not show beside the combo.
   */
  int valorSeleccionado=-1,T100Seleccionado=-1;
  /**
   * Triangles from the centre to two neighbouring rim points, used only for hit tests in
   * pulsaRato.
   */
  Polygon[] queixos;
  /**
   * Left x of the colour, value and percentage columns, saved while painting so the mouse handlers
   * test the same spots.
   */
  int  coresX, valoresX,T100X;
  /**
   * Learner's current answer per category (1..12), compared with valores and t100 by the check
   * methods.
   */
  int[] ExerValores; 
  double[] ExerT100;

  /**
   * y range of the table rows, written by pintaTaboas and read by the mouse handlers.
   */
  int inicioTaboa, finTaboa;

  private javax.swing.JComboBox Texto;
  private javax.swing.JComboBox Texto100;

  /**
   * 0 when no combo is open, 1 while Texto edits a value, 2 while Texto100 edits a percentage; the
   * next press on the applet commits the choice.
   */
  int introducirValores=0;
 
  int anchoCelda=0;
  boolean mostrarCampos=false;
  boolean mostrar100=false;
  /**
   * Exercise type: 0 only shows the chart, 1 lets the learner paint and edit with no check button,
   * 2 edits values of a pre-painted chart, 3 paints sectors, 4 does both; 2 to 4 add the check
   * button.
   */
  int 	  TipoEsta=0;
  /**
   * Sum of valores over all rows, set in init; converts a chosen percentage back into a value for
   * types 2 and 4.
   */
  int total;
  /**
   * Formats percentages with at most two decimals, e.g. 42.857 as 42.86.
   */
  DecimalFormat df1 = new DecimalFormat("###0.##");
  /**
   * Overwritten by comprobaCores and comprobaTodo with the last mismatching sector total and its
   * expected value.
   */
  String chivata="************";
  
  /**
   * Audio resources found through the class loader and played by lanzaSon when each result message
   * starts; an empty name plays nothing.
   */
  String felicitacionAudio		="";
  String tempoAudio				="";
  String intentosAudio			="";
  String erroAudio			="";
  /**
   * 0 while the start overlay waits for a press; cargaParametros sets it to 1 at once unless the
   * timer is on and the start button is enabled.
   */
  int ponInicio=0;
  int botonComenzar=0;
  String etiquetaComenzar;
 
  /**
   * Mode last reported by actualizaInformacion, so paintFrame reports only when modoXogo changes.
   */
  int modoXogoAntiguo=0;
  boolean haiAvaliacion=false; 
  int tempoXogo=0;
  /**
   * Seconds since midnight when the clock started; reset by the first press and by a mode 4
   * timeout.
   */
  int horaInicio;
  
  
  /**
   * Builds the exercise once: clears the data arrays, reads the config, derives the sector count
   * and angles, sets fonts, fills the two combo boxes and, with SCORM, restores or resets the LMS
   * state. Order matters: the arrays must exist before cargaParametros fills them, and the sector
   * arrays can only be sized once the config has given valores and incre.
   */
  public void init() {
			  teclado=false;
		 setFocusable(true);
		
		 int i=0, j=0, k=0;
		   
		   System.gc();
		   
		   horaInicio=dameSegundos();
		   delay = 100 ; 
		   this.getContentPane().setLayout(null);
	
		   // 12 colours but 13 labels and values: index 0 of the 13-slot arrays is the column
		   // heading row, so category k uses colour k-1.
		   cores = new int[3][12];
		   EtiquetasX 	= new String[13];
		   valores 	= new int[13];
		   t100 	= new double[13];
		   double [] t100Copia=new double[13];
		   ExerValores 	= new int[13];
		   ExerT100 	= new double[13];
		   
		  coresX=0; valoresX=0; T100X=0; // Posicions iniciais dos cadros	

		  inicioTaboa=0;
		   	 	   
		   for (i=0;i<12;i++){
				cores[0][i]=0;
				cores[1][i]=0;
				cores[2][i]=0;
		   }
		   
		   for(i=0;i<13;i++){
				valores[i]=0;
				t100[i]=0;
				// Starting every label as "~" makes rows the config leaves out count as unused.
				EtiquetasX[i]="~";
				ExerValores[i]=0;
				ExerT100[i]=0;
			}
			
			cargaParametros(); 
			
			 total=0;
		   for(i=0;i<13;i++){
		   		// t100Copia is a scratch copy that the Texto100 list builder below zeroes as it
		   		// takes values.
		   		t100Copia[i]=t100[i];
		   		total+=valores[i];
  			}
  			
			// Integer division: a remainder is lost, e.g. a total of 370 with incre 50 still gives
			// 7 sectors; incre must not be 0.
			numQueixos=total/incre;
		   
				puntosX = new int[numQueixos];
		 		puntosY = new int[numQueixos];
				angulos = new int[numQueixos];
				queixos = new Polygon[numQueixos];
				exercicio  = new int[numQueixos];

		   // Rounded equal share, e.g. 7 sectors give round(51.43) = 51; calculaAngulos then
		   // corrects the sum to exactly 360.
		   angulo=(int) Math.round(360.0/numQueixos);
		   
		   for (i=0;i<numQueixos;i++){ 
				angulos[i]=angulo;
				queixos[i] = new Polygon();
				exercicio[i]=-1;
			}

	

		   // Debuxar a tarta
		   calculaAngulos(); 

		   // Default right column 90 px in from the width just read; pintaTaboas later moves it
		   // next to the table.
		   marxeD=anchoPantalla-90;
		   
		   fonteActividade= new Font(nomeFonte, negrita, tamaFonteAct);
		   fonteSubActividade1 = new Font(nomeFonte, Font.BOLD, tamaFonteAct-4);
		   fonteSubActividade2 = new Font(nomeFonte, Font.PLAIN, tamaFonteAct-4);
		   retardoEspera=espera;

		  // Types 0 and 3 start with the correct values already in the table; the other types
		  // start from 0 for the learner to fill.
		  for(i=0;i<13;i++){
		  	if(TipoEsta==0||TipoEsta==3){ // Preparar valores iniciais
		  		ExerValores[i]=valores[i];
		  		ExerT100[i]=t100[i];
		   	}
		  }


      		// Applies the size from the config; the offscreen image is created at the same size
      		// right after, so both depend on cargaParametros having run.
      		this.resize( anchoPantalla, altoPantalla );

		   offImage = createImage(anchoPantalla, altoPantalla);

    		// Only presses and moves are handled; pulsaRato and moveRato read the layout fields
    		// that the last paint left.
    		this.addMouseListener( new MouseAdapter() {
						public void mousePressed( MouseEvent e) {
							pulsaRato(e);
						}
			});
			
		this.addMouseMotionListener( new MouseMotionAdapter(){
                        public void mouseMoved( MouseEvent e) {
                                moveRato(e);
                        }
               });
      
		// Sets the highlight colour for JComboBox lists before the two combos are created.
		javax.swing.UIManager.put("ComboBox.selectionBackground", colorSeleccion);
      
     	Texto = new javax.swing.JComboBox();
           Texto.setBackground(colorBoton);
    Texto.setForeground(colorFonte);
    Texto.setFont(fonteSubActividade2);
           Texto.setOpaque(true);
    // Value choices: 0 to 19 times incre in general, or for type 1 only 0 to numQueixos times
    // incre, the most sectors there are; e.g. incre 50 and 7 sectors give 0, 50, ..., 350.
    for(i=0;i<20;i++){
    if (TipoEsta==1){
    	if(i<numQueixos+1) Texto.addItem(i*incre);
    	} else {
    	Texto.addItem(i*incre);
    	}
    }
    
        this.getContentPane().add(Texto);
        Texto.setVisible(false);
        
        Texto100 = new javax.swing.JComboBox();
           Texto100.setBackground(colorBoton);
    Texto100.setForeground(colorFonte);
    Texto100.setFont(fonteSubActividade2);
           Texto100.setOpaque(true);
		  
	// The percentage list starts with "100.0" as a string; the other entries are Double, and the
	// commit parses each through toString.
	Texto100.addItem("100.0");
	
    // Zeroes later repeats of a percentage in the copy so each value is listed once.
    for (i=1;i<13;i++){
    	if(!EtiquetasX[i].equals("~")) {
		    	int conta=0;
	   	 	for (j=i+1;j<13;j++){
   	 			if(!EtiquetasX[j].equals("~")) {
   	 				if(t100Copia[j]==t100Copia[i]) t100Copia[j]=0;
   	 			}
   	 		}
   	 	}
   	 }
   	 int numValores=0;
   	 for(j=1;j<13;j++){
   	 	if(!EtiquetasX[j].equals("~")) {
   	 		if(t100Copia[j]>0) numValores++;
   	 	}
   	 }
   	 
    // Selection by repeated maximum: each pass adds the largest remaining percentage and zeroes
    // it, so rows of 30, 50 and 20 are listed as 50, 30, 20; passes that find nothing left add
    // nothing.
    for(i=1;i<13;i++){
    	if(!EtiquetasX[i].equals("~")) {
		   	double maior=0;
		    for (j=1;j<13;j++){
					if(!EtiquetasX[j].equals("~")) {
						if(t100Copia[j]>maior) maior=t100Copia[j];
					}
			}
			for (j=1;j<13;j++){
					if(!EtiquetasX[j].equals("~")) {
						if(t100Copia[j]==maior) t100Copia[j]=0;
					}
			}
			if(maior>0) 	Texto100.addItem(maior);
		}
    }
    
	// The list always ends with 0.0, below the table's own percentages.
	Texto100.addItem("0.0");
    
    // Type 1 replaces the list with every reachable share, 100*i/numQueixos; with 4 sectors that
    // is 0, 25, 50, 75 and 100, so index i equals a number of sectors, which the percentage commit
    // in pulsaRato relies on.
    if (TipoEsta==1){
    Texto100.removeAllItems();
    		for(i=0;i<numQueixos+1;i++){
    		double valorPorcent=(double) (100*i)/numQueixos;
    		Texto100.addItem(valorPorcent);
    		}
    	}
    	
	int valida=0;
    	
    	// Type 2 paints the correct chart from the start: each used row k takes valores[k]/incre
    	// consecutive sectors in row order, and the learner only edits the numbers.
    	if (TipoEsta==2){
		for(k=1;k<13;k++){
			if(!EtiquetasX[k].equals("~")) {
	    			int rango=valores[k]/incre;
	    			
				for(i=valida;i<valida+rango;i++){
					if(i<numQueixos) exercicio[i]=k-1; //So é necesario para un n de sectores menores que o n de porcentaxes
				}
		    
		    		valida=valida+rango;

			}
		}
	  
    	}

        this.getContentPane().add(Texto100);
        Texto100.setVisible(false);
        
        // With self-assessment on, tells the page that the activity has started.
        if(haiAvaliacion){
					netscape.javascript.JSObject.getWindow(this).eval("iniciaActividade()");
			}
        
	   	  
	   	  
	// Restores the LMS state: a lesson stored as completed, or as failed by time or by attempts,
	// is either shown again with its stored score, when the matching FacerSi option is off, or has
	// its score reset to 0; a lesson with neither status is set back to incomplete.
	if(ActScorm==true){ //SCORM
	    
				netscape.javascript.JSObject win = netscape.javascript.JSObject.getWindow(this); 

				   			
				   			// A blank cmi.core.exit is written before the status is read.
				   			fun="\"cmi.core.exit\", \"\""; 
				   			win.eval("doLMSSetValue("+fun+")");
				   			
			    
								if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")) {  // Se a actividade está rematada e conta pra nota
										if(facerSiFeitaScorm==false){
											fun="\"cmi.core.score.raw\""; 
											puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
											// retardo 1 makes the chosen ending's countdown run
											// out on the first frame, so the stored result is
											// applied with at most one frame of message.
											retardo=1;
											modoXogo=2;
										} else {
									    		puntuacionTotal=0;
								   				fun="\"cmi.core.score.raw\", 0"; 
							  	 	   	 		win.eval("doLMSSetValue("+fun+")");
									    	}
								  } else if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")) { // Se a actividade está rematada ou en tempo de resolución
											if( win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")){ //Rematou por tempo
												if(facerSiErroScorm==false){
													fun="\"cmi.core.score.raw\""; 
													puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
													retardo=1;
													modoXogo=3;
												} else {
													puntuacionTotal=0;
													fun="\"cmi.core.score.raw\", 0"; 
							  	 	   	 			win.eval("doLMSSetValue("+fun+")");
												}
											} else if(facerSiErroScorm==false){  // Rematou por erro numero intentos
											    	fun="\"cmi.core.score.raw\""; 
											    	puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
											    	// 999 puts intentos above any maxIntentos below 999,
											    	// so mode 1 takes its attempts-exhausted branch when
											    	// PanelIntentosRematar is on.
											    	intentos=999;
											    	retardo=1;
												 	modoXogo=1;
											} else { //Rematou por erro de intentos
												puntuacionTotal=0; 
							  	 	   	 		fun="\"cmi.core.score.raw\", 0"; 
							  	 	   	 		win.eval("doLMSSetValue("+fun+")"); 
							  	 	   	 	}
								  } else  { // Se non ten tracking
							  	 	   	 	// No recorded result: location blanked, status
							  	 	   	 	// incomplete and score 0.
							  	 	   	 	fun="\"cmi.core.lesson_location\", \" \""; 
							  	 	   	 	win.eval("doLMSSetValue("+fun+")");
							  	 	   	 	fun="\"cmi.core.lesson_status\", \"incomplete\""; 
						  	 	   	 	win.eval("doLMSSetValue("+fun+")");
						  	 	   	 	puntuacionTotal=0; 
					  	 	   	 		fun="\"cmi.core.score.raw\", 0"; 
					  	 	   	 	win.eval("doLMSSetValue("+fun+")"); 
								  
						  	 	}
					 } //SCORM
    
    					    					 
}

	  /**
	   * Forces the sector angles to total exactly 360 by walking round the sectors, taking or
	   * adding one degree at each step and wrapping at the end. E.g. 7 sectors of 51 sum to 357,
	   * so sectors 0, 1 and 2 become 52; 14 sectors of 26 sum to 364, so sectors 0 to 3 become 25.
	   * It then calls creaQueixos, which needs the final angles.
	   */
	  public void calculaAngulos(){
	 	int suma=0;
	 	int posicion=0;
	 	int i;
	 	
	 	for(i=0;i<numQueixos;i++){
					suma+=angulos[i];
		}
	  	
	  	while(suma!=360){
	  			if(suma>360){
			   		angulos[posicion]=angulos[posicion]-1;
	  			} else{
			   		angulos[posicion]=angulos[posicion]+1;
			   	}
			   	suma=0;
				for(i=0;i<numQueixos;i++){
					suma+=angulos[i];
				}
				posicion++;
				if(posicion==numQueixos)posicion=0;
		}
			  		
	  	creaQueixos(); 
	  
	  }
	  
	 /**
	  * Places the hit-test triangles: rim point i sits at the running start angle of sector i, and
	  * sector i's triangle joins the centre to point i and point i+1, the last one wrapping to
	  * point 0. addPoint appends, so calling this again would add a second set of points to each
	  * polygon.
	  */
	 public void creaQueixos(){
	 		// The pie's diameter is reductor-5, the height minus three font heights and 5 px;
	 		// pintaTarta computes the same figure.
	 		int reductor=altoPantalla-(3*tamaFonteAct);
	 		int inicio=0;
	 		int i;
	 	       	centroX=10+tamaFonteAct+(reductor-5)/2;
	 	       	centroY=20+tamaFonteAct+(reductor-5)/2;
	 	       	
	 	       	// Same margins that pintaTarta and moveRato use for the pie's bounding square.
	 	       	marxeSuperior=3*tamaFonteAct;
	 	       	marxeEsquerdo=2*tamaFonteAct;
	 	       	
	 	       	for(i=0;i<numQueixos;i++){
	   	
	   	   			puntosX[i]=(int) (centroX+((reductor-5)/2)*Math.cos(Math.toRadians(inicio)));
	   	   			// The sine is subtracted from the height so that growing angles move up the
	   	   			// screen, in the same turning direction as the counter-clockwise Arc2D
	   	   			// sectors.
	   	   			puntosY[i]=(altoPantalla-(int) (centroY+((reductor-5)/2)*Math.sin(Math.toRadians(inicio)))+marxeEsquerdo); // O offset coa parte baixa
	   	   			inicio=inicio+angulos[i];
	   	   	}
	   	 
	 		for(i=0;i<numQueixos;i++){
	   	   
			   		// Each triangle meets the rim only at its two corners, so a press between a
			   		// chord and its arc falls outside every polygon.
			   		queixos[i].addPoint(centroX,centroY);
			   		queixos[i].addPoint(puntosX[i],puntosY[i]);
			   	
			   		if(i<numQueixos-1){
			   			queixos[i].addPoint(puntosX[i+1],puntosY[i+1]);
			   		}else{
			   			queixos[i].addPoint(puntosX[0],puntosY[0]);
			   		}
		   }
		   
	}
    
	/**
	 * Reads parametros.cfg from the class path twice: first to take the charset name from the
	 * first line, then again with that charset to read every setting. Each setting line starts
	 * with a key and has its value from character 26, and most keys also drop the last character
	 * of the line. Afterwards it builds the four Color objects and decides whether the start
	 * overlay is shown.
	 */
	public void cargaParametros(){
			int 	i=0,x=0;
			String 	numero = "";
			// Character code that the percentage parser turns into a decimal point.
			int 	encodeLetra=44;
			int 	encodelinha=64;
			String codepage="";

			// Descubrimos o tipo de codepage co que foi gardado
			
			try{
				// First pass uses the platform charset only to read the charset name, taken from
				// character 8 of the first line onward.
				java.io.InputStream is = ArdoraTarta.class.getResourceAsStream("parametros.cfg"); 
				BufferedReader leer = new BufferedReader(new InputStreamReader(is) ); 
				String linha=leer.readLine();
				codepage=linha.substring(8,linha.length()).toString().trim();
			}catch(IOException e){System.out.print(e+"Erro Cargando Charset");}
		

			try{
				java.io.InputStream is = ArdoraTarta.class.getResourceAsStream("parametros.cfg"); 
				// If the first read failed, codepage stays empty and this constructor throws
				// UnsupportedEncodingException, an IOException caught below, so no setting is
				// read.
				BufferedReader leer = new BufferedReader(new InputStreamReader(is,codepage) );  // Usamos o codepage buscado 
				String linha = "";
				int encode2=encodelinha;
				while((linha=leer.readLine()) != null){
					linha.trim();
					
					x=0;
					// Flags are read from the single character at index 26; other characters leave
					// the previous value.
					if(linha.startsWith("AutoAvaliacion ")){
						if(linha.charAt(26)=='0') haiAvaliacion=false;
						if(linha.charAt(26)=='1') haiAvaliacion=true;							
					}
				if(linha.startsWith("mostrarCampos ")){
					if(linha.charAt(26)=='1') mostrarCampos=true;
				}
				if(linha.startsWith("mostrar100 ")){
					if(linha.charAt(26)=='1') mostrar100=true;
				}
				if(linha.startsWith("TipoEsta ")){
					if(linha.charAt(26)=='0') TipoEsta=0;
					if(linha.charAt(26)=='1') TipoEsta=1;
					if(linha.charAt(26)=='2') TipoEsta=2;
					if(linha.charAt(26)=='3') TipoEsta=3;
					if(linha.charAt(26)=='4') TipoEsta=4;
				}
			
				if(linha.startsWith("cores ")){
					int pos=26;
					int fin=125; //final de linha
					int separador=35;
					numero="";
										
					// Colours come as groups of three numbers (R, G, B). Fields end at separador,
					// each group ends at fin, and the list ends at encode2. i picks the
					// channel and x the colour, so cores holds at most 12 groups.
					while(linha.charAt(pos)!=encode2){
							
							i=0; // Cada cor
							while(linha.charAt(pos)!=fin){
									while(linha.charAt(pos)!=separador){
												numero+=linha.charAt(pos);
												pos++;
									}
									if(numero!="") cores[i][x]=Integer.valueOf(numero);
									
									numero="";
									pos++;
									i++;
							}
							pos++;
							numero="";
							x++;
					}					
				}
				int contaStrings=0;
				if(linha.startsWith("incre ")){
							// substring(26, length-1) drops the line's last character; most keys
							// below follow the same pattern.
							incre=Integer.parseInt(linha.substring(26,linha.length()-1));
				}
				
				// Three groups follow, each closed by fin: labels, whole values, then
				// percentages. Position 0 of each group is a column heading: the label heading
				// goes into EtiquetasX[0] and the value heading into valor. Positions 1 to 12 are
				// the categories; rows with no label keep "~" and are skipped everywhere.
				if(linha.startsWith("TablaDatos ")){
					int opcion=26;//Posición de inicio na liña
					int fin=125; //final de linha
					int separador=35;
					numero="";
	
					// Label group: every field, including position 0, is stored in EtiquetasX.
					while(linha.charAt(opcion)!=fin){
									while(linha.charAt(opcion)!=separador){
												numero+=linha.charAt(opcion);
												opcion++;
									}
									
									if(numero!="") EtiquetasX[contaStrings]=numero;
									numero="";
									opcion++;
									contaStrings++;
					}
					
					opcion++;
					numero="";
					contaStrings=0;
					
					// Value group: position 0 goes to valor as the column heading, positions 1
					// onward become integers in valores.
					while(linha.charAt(opcion)!=fin){
									while(linha.charAt(opcion)!=separador){
												numero+=linha.charAt(opcion);
												opcion++;
									}
									
									if(numero!="" && contaStrings>0) {valores[contaStrings]=Integer.parseInt(numero);}
									if(numero!="" && contaStrings==0) {valor=numero;}
									numero="";
									opcion++;
									contaStrings++;
						}
					
					opcion++;
					numero="";
					contaStrings=0;
					
					// Percentage group: the encodeLetra character is replaced by '.' before
					// parsing, so numbers written with it as the decimal mark parse as doubles;
					// position 0 is skipped.
					while(linha.charAt(opcion)!=fin){
									while(linha.charAt(opcion)!=separador){
												if(linha.charAt(opcion)!=encodeLetra){
														numero+=linha.charAt(opcion);
												} else{
													numero+='.';
												}
												opcion++;
									}
									
									if(numero!="" && contaStrings>0) {t100[contaStrings]=Double.parseDouble(numero);}
									numero="";
									opcion++;
									contaStrings++;
						}
					
				}
				
				contaStrings=0;
				if(linha.startsWith("TitPri ")){
						TitPri=linha.substring(26,linha.length()-1);
				}

				if(linha.startsWith("FondoR ")){
						fondoR=Integer.parseInt(linha.substring(26,linha.length()-1));
				}
				if(linha.startsWith("FondoG ")){
						fondoG=Integer.parseInt(linha.substring(26,linha.length()-1));
				}
				if(linha.startsWith("FondoB ")){
						fondoB=Integer.parseInt(linha.substring(26,linha.length()-1));
				}
				if(linha.startsWith("SeleccionR ")){
						seleccionR=Integer.parseInt(linha.substring(26,linha.length()-1));
				}
				if(linha.startsWith("SeleccionG ")){
						seleccionG=Integer.parseInt(linha.substring(26,linha.length()-1));
				}
				if(linha.startsWith("SeleccionB ")){
						seleccionB=Integer.parseInt(linha.substring(26,linha.length()-1));
				}
				if(linha.startsWith("BotonR ")){
						botonR=Integer.parseInt(linha.substring(26,linha.length()-1));
				}
				if(linha.startsWith("BotonG ")){
						botonG=Integer.parseInt(linha.substring(26,linha.length()-1));
				}
				if(linha.startsWith("BotonB ")){
						botonB=Integer.parseInt(linha.substring(26,linha.length()-1));
				}
				if(linha.startsWith("FonteR ")){
						fonteR=Integer.parseInt(linha.substring(26,linha.length()-1));
				}
				if(linha.startsWith("FonteG ")){
						fonteG=Integer.parseInt(linha.substring(26,linha.length()-1));
				}
				if(linha.startsWith("FonteB ")){
						fonteB=Integer.parseInt(linha.substring(26,linha.length()-1)); 
				}
				if(linha.startsWith("NegritaAct ")){
							if(linha.charAt(26)=='0') negrita=0;
							if(linha.charAt(26)=='1') negrita=1;
				}
				if(linha.startsWith("tamaAct ")){
						// Sizes are one digit: 10 + 2 * digit, so 3 gives 16 points.
						tamaFonteAct=10+2*Integer.parseInt(linha.substring(26,27)); 
				}
				if(linha.startsWith("tamaMensaxe ")){
						tamaFonteMen=10+2*Integer.parseInt(linha.substring(26,27));
				}
				if(linha.startsWith("MensaxeFelicitacion ")){
						Ecorrecto=linha.substring(26,linha.length()-1);
				}
				if(linha.startsWith("MensaxeTempo ")){
						EtempoKO=linha.substring(26,linha.length()-1);
				}
				if(linha.startsWith("MensaxeIntentos ")){
						EintentosMen=linha.substring(26,linha.length()-1);
				}
				if(linha.startsWith("MErro_1 ")){
						Merro1=linha.substring(26,linha.length()-1);
				}

				if(linha.startsWith("CheckScorm ")){
							  	// The flag is reset first, so only a 1 at index 26 turns SCORM on.
							  	ActScorm=false;
								if(linha.charAt(26)=='1') ActScorm=true;
				}
				if(linha.startsWith("FacerSiFeita ")){
							  	// Inverted flag: a 1 here sets facerSiFeitaScorm to false.
							  	facerSiFeitaScorm=true;
								if(linha.charAt(26)=='1') facerSiFeitaScorm=false;
				}
				if(linha.startsWith("SumaPun ")){
						sumaScorm=Double.parseDouble(linha.substring(26,linha.length()-1));
				}
				if(linha.startsWith("QuitaPun ")){
						quitaScorm=Double.parseDouble(linha.substring(26,linha.length()-1));
				}
				if(linha.startsWith("FacerSiErro ")){
							  	facerSiErroScorm=true;
								if(linha.charAt(26)=='1') facerSiErroScorm=false;
				}
				if(linha.startsWith("SCORMBen_ptos ")){
							  	benPtosScorm=true;
								if(linha.charAt(26)=='1') benPtosScorm=false;
				}
				if(linha.startsWith("SCORMB_puntuacion ")){
						benPuntuaScorm=Double.parseDouble(linha.substring(26,linha.length()-1));
				}
				if(linha.startsWith("SCORMMal_ptos ")){
							  	malPtosScorm=true;
								if(linha.charAt(26)=='1') malPtosScorm=false;
				}
				
				if(linha.startsWith("URLFelicitacion ")){
						urlFelicitacion=linha.substring(26,linha.length()-1); 
				}
				if(linha.startsWith("URLTempo ")){
						urlTempo=linha.substring(26,linha.length()-1); 
				}
				if(linha.startsWith("URLErro ")){
						urlErro=linha.substring(26,linha.length()-1); 
				}
				if(linha.startsWith("URLIntentos ")){
						urlIntentos=linha.substring(26,linha.length()-1); 
				}
				if(linha.startsWith("ComboFelicitacion ")){
							  	// Anything other than 1 or 2 at index 26 means 0, a new window.
							  	destinoFelicitacion=0;
								if(linha.charAt(26)=='1') destinoFelicitacion=1;
								if(linha.charAt(26)=='2') destinoFelicitacion=2;
				}
				if(linha.startsWith("ComboTempo ")){
							  	destinoTempo=0;
								if(linha.charAt(26)=='1') destinoTempo=1;
								if(linha.charAt(26)=='2') destinoTempo=2;
				}
				if(linha.startsWith("ComboErro ")){
							  	destinoErro=0;
								if(linha.charAt(26)=='1') destinoErro=1;
								if(linha.charAt(26)=='2') destinoErro=2;
				}
				if(linha.startsWith("ComboIntentos ")){
							  	destinoIntentos=0;
								if(linha.charAt(26)=='1') destinoIntentos=1;
								if(linha.charAt(26)=='2') destinoIntentos=2;
				}
				
			    	if(linha.startsWith("Etempo ")){
			        	// Etempo and Resumo keep the whole tail of the line, unlike the keys that
			        	// drop the last character.
			        	Etempo=linha.substring(26,linha.length()); 
			    	}
			    	if(linha.startsWith("Resumo ")){
			        	Eresumo=linha.substring(26,linha.length()); 
			    	}
			    	if(linha.startsWith("Eacertos ")){
			      	  Eacertos=linha.substring(26,linha.length()-1); 
			    	}
				if(linha.startsWith("PTeclado ")){
				      if(linha.charAt(26)=='1') teclado=true;
				      if(linha.charAt(26)=='0') teclado=false;
			    	}
			    	if(linha.startsWith("PanelIntentosRematar ")){
			      	  if(linha.charAt(26)=='1') rematarIntentos=1;
			      	  if(linha.charAt(26)=='0') rematarIntentos=0;
			    	}
			    	if(linha.startsWith("TempoInicial ")){
			      	  // tempo, tempoInicial and tempoXogo all start from the same number of
			      	  // seconds.
			      	  tempo=Integer.parseInt(linha.substring(26,linha.length()-1));
			      	  tempoInicial=tempo;
  			      	  tempoXogo=tempo;
			    	}
			    	if(linha.startsWith("TempoBonificacion ")){
			      	  bonificacion=Integer.parseInt(linha.substring(26,linha.length()-1));
			    	}
			    	if(linha.startsWith("PanelIntentos ")){
			      	  if(linha.charAt(26)=='1') modoIntentos=1;
			      	  if(linha.charAt(26)=='0') modoIntentos=0;
			    	}
			    	if(linha.startsWith("PanelResumo ")){
			      	  if(linha.charAt(26)=='1') porResumo=true;
			      	  if(linha.charAt(26)=='0') porResumo=false;
			    	}
			    	if(linha.startsWith("Eintentos ")){
			      	  Eintentos=linha.substring(26,linha.length()-1);
			    	}
			    	
			    	if(linha.startsWith("PanelOpcionTempo ")){
			      	  if(linha.charAt(26)=='0') modoTempo=0;
			      	if(linha.charAt(26)=='1') modoTempo=1;
				      	if(linha.charAt(26)=='2') modoTempo=2;
			    	}
			    	
			    	if(linha.startsWith("Completa1Metodo ")){
			      	  if(linha.charAt(26)=='0') ModoSolucion=0;
			      	if(linha.charAt(26)=='1') ModoSolucion=1;
			    	}
			    	
			    	if(linha.startsWith("PanelTempo ")){
			      	  if(linha.charAt(26)=='1') controloTempo=true;
			      	  if(linha.charAt(26)=='0') controloTempo=false;
			    	}
			    	if(linha.startsWith("maxIntentos ")){
			      	  maxIntentos=Integer.parseInt(linha.substring(26,linha.length()-1));
			    	}
			    	if(linha.startsWith("PantaX ")){
			      	  // Changes the static screen size that init uses for the whole layout.
			      	  anchoPantalla=Integer.parseInt(linha.substring(26,linha.length()-1));
			    	}
			    	if(linha.startsWith("PantaY ")){
			      	  altoPantalla=Integer.parseInt(linha.substring(26,linha.length()-1));
			   	}
			    	if(linha.startsWith("limpaFelAudio ")){
			      	  felicitacionAudio=linha.substring(26,linha.length()-1).trim();
			    	}
			    	if(linha.startsWith("limpaTemAudio ")){
			      	  tempoAudio=linha.substring(26,linha.length()-1).trim();
			    	}
			    	if(linha.startsWith("limpaIntAudio ")){
			      	  intentosAudio=linha.substring(26,linha.length()-1).trim();
			    	}
			    	if(linha.startsWith("limpaErrAudio ")){
			      	  erroAudio=linha.substring(26,linha.length()-1).trim();
			    	}
			    	if(linha.startsWith("TempoMensa ")){
			      	  esperaMensaxe=Integer.parseInt(linha.substring(26,linha.length()-1));
			      	  
			    	}
			    	if(linha.startsWith("EComenzar ")){
			        	if(linha.charAt(26)=='1') {
			        		botonComenzar=1;
			        	}
			        	if(linha.charAt(26)=='0') {
				        	botonComenzar=0;
			        	}
					}			    	
			    	if(linha.startsWith("EtiquetaComenzar ")){
					  etiquetaComenzar=linha.substring(26,linha.length()-1);
					 		    	}
					
					i++;
					x++;
				}
			}catch(IOException e){System.out.print(e+"Erro en carga de parmetros");}

			// Colours are built after the loop, so the channel lines may appear in any order.
			colorFondo=new Color(fondoR, fondoG, fondoB); 
			colorSeleccion=new Color(seleccionR, seleccionG, seleccionB); 
			colorBoton=new Color(botonR, botonG, botonB); 
			colorFonte=new Color(fonteR, fonteG, fonteB); 
			
				// With the timer on and a start button enabled, ponInicio stays 0 and modoXogo
				// keeps its starting value 500 until the first press; in every other case the game
				// starts at once in mode 0.
				if(controloTempo==true){
					if(botonComenzar==0){
						ponInicio=1;
						modoXogo=0;
					} else {
						ponInicio=0;
					}
				} else {
					ponInicio=1;
					modoXogo=0;
				}

						
 	} //End cargaParametros
	
 	/**
 	 * Paints the background and then the chart. While a combo is open, the cell it covers is left
 	 * unpainted: the four rectangles fill left of it, above it, right of one cell width and below
 	 * one row, so the Swing component drawn by paintComponents stays visible in the offscreen
 	 * image.
 	 */
 	public void pintaGrafico(Graphics g){ 
 	        g.setFont(fonteActividade);
 	        // Cell width is the width of six "A" characters in the activity font; pintaTaboas and
 	        // pulsaRato size the cells and combos with it.
 	        anchoCelda=g.getFontMetrics().stringWidth("AAAAAA");
 		this.paintComponents(offGraphics);

 		if (introducirValores==0) { // Non hai introducir valores pendentes 
 			g.setColor(colorFondo);
 			g.fillRect( 0, 0, anchoPantalla, altoPantalla );
 		} 
 		
 		if (introducirValores==1){ // Hai que introducir valores ds celdas
	 		g.setColor(colorFondo);
 			g.fillRect( 0, 0, Texto.getX(), altoPantalla );
	 		g.fillRect( Texto.getX(), 0, anchoPantalla, Texto.getY() );
	 		g.fillRect( Texto.getX()+anchoCelda, 0, anchoPantalla, altoPantalla );
 			g.fillRect( Texto.getX(), Texto.getY()+tamaFonteAct+5, anchoPantalla, altoPantalla );
 		} 
 		
 		if (introducirValores==2){ // Hai que introducir 100s ds celdas
 			g.setColor(colorFondo);
 			g.fillRect( 0, 0, Texto100.getX(), altoPantalla );
 			g.fillRect( Texto100.getX(), 0, anchoPantalla, Texto100.getY() );
	 		g.fillRect( Texto100.getX()+anchoCelda, 0, anchoPantalla, altoPantalla );
 			g.fillRect( Texto100.getX(), Texto100.getY()+tamaFonteAct+5, anchoPantalla, altoPantalla );
 		} 
 		
 		pintaTarta(g);
 			
      }
      
	  /**
	   * Draws the title, then each sector as an Arc2D pie slice filled with its category colour,
	   * or the background when unassigned, and outlined in the font colour; then the table.
	   */
	  public void pintaTarta(Graphics g){ // Pintar a tarta
	  			Font fonteTarta=new Font(nomeFonte,Font.PLAIN, tamaFonteAct+5);
			   Graphics2D g2D = (Graphics2D)g;
			   g2D.setFont(fonteTarta);
			   g2D.setColor(colorFonte);
			   g2D.drawString(TitPri, 5, tamaFonteAct+5);
			   g2D.setFont(fonteActividade);
	 		
	 		int reductor=altoPantalla-(3*tamaFonteAct);
	 		int i;
	 		int inicio=0;
	 		int tamaQ=angulos[0];
	 		
	  		for(i=0;i<numQueixos;i++){
	  			if(exercicio[i]>-1){
	  				g2D.setColor(new Color(cores[0][exercicio[i]],cores[1][exercicio[i]],cores[2][exercicio[i]]));
	  			}else{
	  				g2D.setColor(colorFondo); 
	  			}
					// Arc2D angles run counter-clockwise from three o'clock, and inicio
					// accumulates the angles so the slices meet edge to edge.
					g2D.fill(new Arc2D.Double(marxeEsquerdo, marxeSuperior, reductor-5, reductor-5, inicio, angulos[i], Arc2D.PIE));
			   		g2D.setColor(colorFonte);
					g2D.draw(new Arc2D.Double(marxeEsquerdo, marxeSuperior, reductor-5, reductor-5, inicio, angulos[i], Arc2D.PIE));
					inicio=inicio+ angulos[i] ;
			}
	
			// Type 0 is coloured only here, after the slices are drawn, so the colours computed
			// now show from the next frame.
			if(TipoEsta==0)	coloreaTarta();
			
	  		pintaTaboas(g);
	  		 	
	  }      
	  
	  /**
	   * Rebuilds exercicio from ExerValores: all sectors are cleared, then each used row i takes
	   * ExerValores[i]/incre consecutive sectors in row order. E.g. with incre 50 and rows of 100
	   * and 150, sectors 0-1 get category 0 and 2-4 category 1; sectors past numQueixos are
	   * dropped and any left over stay -1.
	   */
	  public void coloreaTarta(){
	  		int i=0; int j=0;
	  		int rango=0; 
	  		int valida=0;
	  		
	  		for(i=0;i<numQueixos;i++){
					exercicio[i]=-1;
			}
	  	
	   		for(i=1;i<13;i++){
				if(!EtiquetasX[i].equals("~")) {
	    			rango=ExerValores[i]/incre;

				for(j=valida;j<valida+rango;j++){
					if(j<numQueixos) exercicio[j]=i-1; //So é necesario para un n de sectores menores que o n de porcentaxes
				}
		    
		    		valida=valida+rango;

				}
			}
	  	
	  }
      
    /**
     * Inverse of coloreaTarta: for each used row i, counts the sectors painted with category i-1
     * and stores count*incre, e.g. 3 sectors at incre 50 give 150.
     */
    public void escribeValores(){
    		int i; int j;
    	 	for(i=1;i<13;i++){
	    	if(!EtiquetasX[i].equals("~")) {
			    	int conta=0;
		   		for (j=0;j<numQueixos;j++){
						if(exercicio[j]==i-1) {
							conta++;
						}
				}
				ExerValores[i]=conta*incre;
	    	    	}
	    	 }  	
    }
    
    /**
     * Sets each used row's percentage from its value against the whole pie, numQueixos*incre; e.g.
     * 150 of 7*50 = 350 gives 42.857..., shown as 42.86.
     */
    public void escribePorcentaxes(){
    		int i; int j;
    	 	for(i=1;i<13;i++){
	    	if(!EtiquetasX[i].equals("~")) {
			    	double porcentaxe=(double) (100*ExerValores[i])/(numQueixos*incre);
			    	ExerT100[i]=porcentaxe;
				}
   	 }  	
    }
    
    /**
     * Draws the table to the right of the pie and records the column x positions, inicioTaboa,
     * finTaboa and marxeD that the mouse handlers and side panels use. Rows are tamaFonteAct+15
     * apart, starting 10 px below 2*tamaFonteAct.
     */
    public void pintaTaboas(Graphics g){
    		int i;
    		Graphics2D g2D = (Graphics2D)g;
	 		int center=(altoPantalla)-(3*tamaFonteAct);
	 		int posY=2*tamaFonteAct;
	        g2D.setFont(fonteActividade);
	        g2D.setColor(colorFonte);
	        
			for(i=1;i<13;i++){
				// The headings are written once, on the first loop pass, before any row.
				if(i==1){
					posY+=5;
					if(mostrarCampos)g2D.drawString(valor, 5*tamaFonteAct+20+center+g.getFontMetrics().stringWidth("AAAAAAMMM"), posY); //Titulo valor
					if(mostrar100) g2D.drawString("%", 5*tamaFonteAct+20+center+g.getFontMetrics().stringWidth("AAAAAAMMM")+anchoCelda+5,posY); //Titulo Porcentaxe
					posY+=5;
					inicioTaboa=posY;
				}
				if(!EtiquetasX[i].equals("~")) {
					g2D.setColor(new Color(cores[0][i-1],cores[1][i-1],cores[2][i-1]));
					coresX=4*tamaFonteAct+center;
					// The selected colour becomes a circle in the types where colours can be
					// chosen (1, 3 and 4).
					if(itemSeleccionado==i-1 && (TipoEsta!=0 &&  TipoEsta!=2)){
						g2D.fillOval(coresX, posY, tamaFonteAct+10, tamaFonteAct+10);
						g2D.setColor(colorFonte);
						g2D.drawOval(coresX, posY, tamaFonteAct+10, tamaFonteAct+10);
													
					}else{
						g2D.fillRect(coresX, posY, tamaFonteAct+10, tamaFonteAct+10);
						g2D.setColor(colorFonte);
						g2D.drawRect(coresX, posY, tamaFonteAct+10, tamaFonteAct+10);
						
					}
					g2D.drawString(EtiquetasX[i],coresX+40, posY+tamaFonteAct+5);
					
					// Value and percentage cells turn red when the values sum past the pie's
					// capacity, numQueixos*incre; e.g. 7 sectors at 50 allow 350. The label is
					// already drawn in the font colour by then.
					int sumaValores=0;
					for(int j=1;j<13;j++){
						if(!EtiquetasX[j].equals("~")) {
	    						sumaValores+=ExerValores[j];
	    					}
					}
					
					if(sumaValores>numQueixos*incre){
						g2D.setColor(Color.red);
					} else {
						g2D.setColor(colorFonte);
					}
					
	   		        	
	   		        	if(mostrarCampos){
	   		        		valoresX=5*tamaFonteAct+20+center+g.getFontMetrics().stringWidth("AAAAAAMMM");
	   	      	 		g2D.drawRect(valoresX,posY,anchoCelda,tamaFonteAct+10);//Valor
	   	      	 		
	   	      	 		// The cell under an open combo gets no text, so nothing shows next to the
	   	      	 		// combo's own.
	   	      	 		if(valorSeleccionado!=i){
	   	      	 			g2D.drawString(String.valueOf(ExerValores[i]),valoresX+tamaFonteAct/2, posY+tamaFonteAct+5);//Valor  
	   	      	 		}
	   		        		// marxeD ends 5 px right of the last column drawn, so the side panels
	   		        		// follow the table; with both columns hidden it keeps its previous
	   		        		// value.
	   		        		marxeD=valoresX+anchoCelda+5;
	   		        	}
	   	      	 		if(mostrar100){
	   	      	 			T100X=5*tamaFonteAct+20+center+g.getFontMetrics().stringWidth("AAAAAAMMM")+anchoCelda+5; 
	   	      	 			g2D.drawRect(T100X,posY,anchoCelda,tamaFonteAct+10);//PorcentaxeGlobal
	   	      	 			
	   	      	 			if(T100Seleccionado!=i){
	   	      	 				g2D.drawString(String.valueOf(df1.format(ExerT100[i])),T100X+tamaFonteAct/2, posY+tamaFonteAct+5);//PorcentaxeGlobal
	   		        		}
	   		        	marxeD=T100X+anchoCelda+5;
					}
					posY=posY+tamaFonteAct+15;
				}
				// finTaboa is updated on every pass, so it ends at the bottom of the last row.
				finTaboa=posY;
			}
			
			if (TipoEsta>1) pintaBoton(g);
  	} //Fin pintar taboa
    	
    /**
     * Dropping the reference makes run leave its loop after its current sleep.
     */
    public void stop() { 
    		animator = null; 
    } 
    
    /**
     * Each start creates a new thread; an older one ends at its next check because animator no
     * longer points to it.
     */
    public void start(){
	    animator = new Thread(this,"Ardora");
	    animator.start();
    } 
    
    /**
     * Repaints about every delay ms. dormir holds the scheduled time of the next frame, so time
     * spent in a frame is taken from the sleep and a late frame sleeps 0; e.g. a frame taking 30
     * ms leaves a 70 ms sleep.
     */
    public void run() { 

	        Thread miThread = Thread.currentThread();
        
	        long dormir = System.currentTimeMillis();
        
	        // Ends when animator is replaced, or set to null by stop or by a game ending in
	        // paintFrame.
	        while(miThread == animator){
	        
		        this.repaint();
		      
		        try{
		        
		          dormir += delay;
		          Thread.sleep(Math.max(0, dormir - System.currentTimeMillis()));
		        
		        } catch(InterruptedException e) {
		          return;
		        
		        }
		      
		        frame++;
	        
	        } //While

     } //Run
    
	/**
	 * While either combo's popup list is open the frame is skipped so the list is not painted
	 * over; otherwise the whole frame is drawn offscreen and copied in one step.
	 */
	public void update( Graphics g ){      
	 	if (!Texto.isPopupVisible() && !Texto100.isPopupVisible()){
	      		// offGraphics is taken again each frame and is also the context pintaGrafico
	      		// paints the Swing children into.
	      		offGraphics = offImage.getGraphics();

			offGraphics.setColor(colorFondo);
			offGraphics.fillRect( 0, 0, anchoPantalla, altoPantalla );
			          
			paintFrame(offGraphics);
	 
		      	g.drawImage(offImage, 0, 0, null);
		}
	}

	/**
	 * Routes system repaints through the same offscreen path.
	 */
	public void paint(Graphics g){
		update(g);
    }

    /**
     * Shows a message box starting at altoPantalla/2-50. A message narrower than the applet minus
     * 50 px goes in a single framed box sized to the text. A longer one is word-wrapped at spaces
     * to lines no wider than the applet minus 70 px, with a coloured frame and a grey shadow.
     */
    public void pintaMensaxe( Graphics g, String mensaxe, Color cor){
    
	        g.setFont( new Font( nomeFonte, Font.PLAIN, tamaFonteMen ) );
	        
		int xmin=1000;int anchoMaximo=0;int i2=0;
		int espazo=32;// espazo
	        int y=altoPantalla/2-50;
	        String linea="";
	        String palabra="";
	        
	        if(g.getFontMetrics().stringWidth(mensaxe)<anchoPantalla-50){ 
	        	g.setColor(cor);
	        	
	        	// Xa centres a box 20 px wider than the text; the inner box sits 5 px in, and the
	        	// text starts 13 px from Xa.
	        	int Xa=anchoPantalla/2-g.getFontMetrics().stringWidth(mensaxe)/2-10;

	        	g.fillRect(Xa,altoPantalla/2-50,g.getFontMetrics().stringWidth(mensaxe)+20,tamaFonteMen+20);
				g.setColor(colorFonte);
		 		g.drawRect(Xa,altoPantalla/2-50,g.getFontMetrics().stringWidth(mensaxe)+20,tamaFonteMen+20);
				g.setColor(colorFondo);      
	        	g.fillRect(Xa+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(mensaxe)+10,tamaFonteMen+10);
				g.setColor(colorFonte);
		 		g.drawRect(Xa+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(mensaxe)+10,tamaFonteMen+10);
		 		g.drawString(mensaxe, Xa+8+5, altoPantalla/2-50+tamaFonteMen+5+5); 
		 		
	        }else{ 
	    	      	// First pass: for each word that would overflow the line, updates xmin, the
	    	      	// leftmost centred start, and anchoMaximo, the widest box width.
	    	      	i2=0;//posición do caracter
	        	palabra="";linea="";
	        	g.setColor(colorFonte);
		        while(i2 < mensaxe.length()){
		        		palabra="";
		        		
		        		// A word is the run of characters up to the next space; the index step
		        		// after the width test skips that space.
		        		while(i2  < mensaxe.length() && mensaxe.charAt(i2)!= espazo){
		        			palabra+=mensaxe.charAt(i2);
		        			i2++;
		        		}
					if(g.getFontMetrics().stringWidth(linea)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra)>anchoPantalla-70){
						if(anchoPantalla/2-g.getFontMetrics().stringWidth(linea)/2-10<xmin){
							xmin=anchoPantalla/2-g.getFontMetrics().stringWidth(linea)/2-10;
						}
						if(g.getFontMetrics().stringWidth(linea)+20>anchoMaximo){
							anchoMaximo=g.getFontMetrics().stringWidth(linea)+20;
						}
					} else {
						linea=linea+" "+palabra;
					}
					i2++;
				}	        
	        	// Second pass: draws each full line and starts the next with the overflowing word,
	        	// moving y down by tamaFonteMen+10, so y ends at the bottom of the text.
	        	int i=0;
	        	palabra="";linea="";
	        	g.setColor(colorFonte);
    	      	        
	    	        while(i < mensaxe.length()){
	        		palabra="";
	        		while(i  < mensaxe.length() && mensaxe.charAt(i)!= espazo){
	        			palabra+=mensaxe.charAt(i);
	        			i++;
	        		}
				if(g.getFontMetrics().stringWidth(linea)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra)>anchoPantalla-70){
						y=y+tamaFonteMen+10;
						g.setColor(colorFondo);      
			 			g.setColor(colorFonte);
			    			g.drawString(linea, xmin+10, y);
						linea=palabra; 
				} else {
					linea=linea+" "+palabra;
				}
				i++;
			}
			y=y+tamaFonteMen+10;
			g.drawString(linea, xmin+10, y);
			y=y+10;
			
	        	g.setColor(colorFondo);  
	        	// The background box now covers the text just drawn, with the height the second
	        	// pass found; the passes that follow draw the text again on top.
	        	g.fillRect(xmin,altoPantalla/2-50,anchoMaximo,y-(altoPantalla/2-50));	
		        	        	
	        	// State is reset so the third and fourth passes repeat the measuring and drawing
	        	// over the filled box.
	        	xmin=1000;i2=0;palabra="";linea="";
        	anchoMaximo=0;
	        y=altoPantalla/2-50;
	        palabra="";linea="";
	        	
	        	 g.setColor(colorFonte);
		        while(i2 < mensaxe.length()){
		        		palabra="";
		        		
		        		while(i2 < mensaxe.length()  && mensaxe.charAt(i2) != espazo){
		        			palabra+=mensaxe.charAt(i2);
		        			i2++;
		        		}
				if(g.getFontMetrics().stringWidth(linea)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra)>anchoPantalla-70){
  						if(anchoPantalla/2-g.getFontMetrics().stringWidth(linea)/2-10<xmin){
 							xmin=anchoPantalla/2-g.getFontMetrics().stringWidth(linea)/2-10;
	 					}
						if(g.getFontMetrics().stringWidth(linea)+20>anchoMaximo){
							anchoMaximo=g.getFontMetrics().stringWidth(linea)+20;
						}
				}
				else {
					linea=linea+" "+palabra;
				}
				i2++;
			}	        
				
			i=0;
	        	palabra="";linea="";
	        	g.setColor(colorFonte);
    	      	        
	    	        while(i < mensaxe.length()){
	        		palabra="";
	        		while(i  < mensaxe.length() && mensaxe.charAt(i)!= espazo){
	        			palabra+=mensaxe.charAt(i);
	        			i++;
	        		}
				if(g.getFontMetrics().stringWidth(linea)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra)>anchoPantalla-70){
						y=y+tamaFonteMen+10;
						g.setColor(colorFondo);      
					 	g.setColor(colorFonte);
			    			g.drawString(linea, xmin+10, y);
			    			linea=palabra;
				} else{
					linea=linea+" "+palabra;
				}
				i++;
			}
			y=y+tamaFonteMen+10;
			g.drawString(linea, xmin+10, y);
			y=y+10;
			// Grey strips offset by 2 px form a shadow on the bottom and right edges, then four
			// bands in the given colour frame the box.
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect( xmin+2, y-5+2, anchoMaximo, 5);	
			g.fillRect( xmin+anchoMaximo-5+2, altoPantalla/2-50+2, 5, y-(altoPantalla/2-50 ));	
			g.setColor(cor);
			g.fillRect( xmin, altoPantalla/2-50, anchoMaximo, 5);	
			g.fillRect( xmin, altoPantalla/2-50, 5, y-(altoPantalla/2-50 ));	
			g.fillRect( xmin, y-5, anchoMaximo, 5);	
			g.fillRect( xmin+anchoMaximo-5, altoPantalla/2-50, 5, y-(altoPantalla/2-50 ));	
	        	g.setColor(colorFonte);  	    
		 	g.drawRect(xmin,altoPantalla/2-50,anchoMaximo,y-(altoPantalla/2-50));		
		 	g.drawRect(xmin+5,altoPantalla/2-50+5,anchoMaximo-10,y-(altoPantalla/2-50)-10);		
        	}
    	
    }
    
    /**
     * Plays an audio resource found through the class loader; an empty name does nothing.
     */
    public void lanzaSon( String cancion ){
    			if ( cancion.length() > 0 )
	        			this.getAudioClip( getClass().getClassLoader().getResource( cancion), cancion).play();

     }
    
    public void lanzaURL( String urlControlAUX, int destino ){
    
        	URL urlControl = null;
        
				AppletContext browser = this.getAppletContext(); 
	       
			if ( urlControlAUX.length() > 0 ){
      			
       			// The first three characters are taken, so a non-empty string here needs at least
       			// three.
       			if (urlControlAUX.substring(0,3).equalsIgnoreCase("jsA") || urlControlAUX.substring(0,3).equalsIgnoreCase("jsR")){
	        		 		netscape.javascript.JSObject win=netscape.javascript.JSObject.getWindow(this); 
	        		 		netscape.javascript.JSObject doc=(netscape.javascript.JSObject) win.getMember("document");
	         				netscape.javascript.JSObject javascriptLocation=(netscape.javascript.JSObject)doc.getMember("location");
	         				if(urlControlAUX.substring(0,3).equalsIgnoreCase("jsA"))
	         				  	win.eval("avanza()"); 
	         	   			if(urlControlAUX.substring(0,3).equalsIgnoreCase("jsR"))
	        		 			win.eval("recarga()");
	        		   }else{
	    		   			try{
				    				if (!urlControlAUX.startsWith("http://") && !urlControlAUX.startsWith("https://")){
				        				urlControl =  new URL(this.getCodeBase()+urlControlAUX);
				    			} else {
				        				urlControl =  new URL(urlControlAUX);
			        				}
	    			    		} catch( MalformedURLException e ) {
	    					    	showStatus( "URL error: "+ urlControlAUX);
			    			}
					
	        			if (urlControl != null){
	        				if(destino==0)browser.showDocument(urlControl,"_blank");
	        				if(destino==1)browser.showDocument(urlControl,"_self");
	        				if(destino==2)browser.showDocument(urlControl,"_parent");
	        			}
	        		}
        		}


     }
     
     /**
      * Clears the applet and prints the summary title, the failed attempt count and the elapsed
      * time; paintFrame has already turned tempoInicio into elapsed milliseconds, divided here
      * into seconds.
      */
     public void pintaResumen(Graphics g){ //Pintar un resumo final dos intentos e do tempo.
         		
     	 	g.setColor(colorFondo);
         	g.fillRect(0,0,anchoPantalla,altoPantalla);

  		     Font bigFont = new Font(nomeFonte,Font.PLAIN, 24);
   	    	     Font mediumFont=new Font(nomeFonte,Font.PLAIN,16);
		     g.setColor(colorFonte);
	             g.setFont(bigFont);
			     g.setColor(colorSeleccion);
	     	     g.drawString(Eresumo, 20, 30);
			     g.setFont(mediumFont);
		     g.setColor(colorFonte);
		     g.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
		     g.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,70);	
 	}
     
    /**
     * Draws one frame and steps the game: chart and table first, then the start overlay while
     * ponInicio is 0, the SCORM score, a page update on mode change, and the branch for modoXogo.
     * Result modes count retardo down by one per frame while their message shows; at 0 they open
     * the configured URL and either return to mode 0 or stop the thread with retardo at -1.
     */
    public void paintFrame(Graphics g){   //PAINTFRAME

		pintaGrafico(g);
		
		if(ponInicio==0){
			// Alpha 175 and then 235 let the chart show faintly through the start overlay.
			g.setColor(new Color(colorSeleccion.getRed(),	colorSeleccion.getGreen(),colorSeleccion.getBlue(),175));
	        g.fill3DRect(0,0,anchoPantalla,altoPantalla,true);
	        g.setColor(new Color(colorBoton.getRed(),	colorBoton.getGreen(),colorBoton.getBlue(),235));
	        g.fill3DRect(10,10,anchoPantalla-20,altoPantalla-20,true);
	        
			g.setColor(colorFonte);
			
		 	g.setFont( new Font( "Arial", Font.PLAIN, tamaFonteAct+2 ) );
			g.drawString( etiquetaComenzar, (anchoPantalla/2)-g.getFontMetrics().stringWidth(etiquetaComenzar)/2, (altoPantalla/2) );
			
		}
		
		if(ActScorm){ // SCORM
			netscape.javascript.JSObject win = netscape.javascript.JSObject.getWindow(this);  
			// The score is written every frame while SCORM is on; each ending clears ActScorm
			// after its final write.
			if(puntuacionTotal>-1){
			    	fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
				win.eval("doLMSSetValue("+fun+")");
				}
		
		}
		
		// A mode set by a press is reported once, on the next frame.
		if(modoXogo!=modoXogoAntiguo) actualizaInformacion();
			
   		if (modoXogo == 0){
   			
		        if(controloTempo){
					pintaTempo(offGraphics);
						int agora=dameSegundos();
						// dameSegundos counts seconds since local midnight, so the difference,
						// wrapped across midnight, is whole seconds since horaInicio. The test is
						// for 0 or less and runs on every 100 ms frame.
						tempo=tempoXogo-((agora-horaInicio+86400)%86400);
										
						// The timeout loads retardo: one message length for modes 3 and 4, two for
						// mode 5, which shows the message and then the solution.
						if(tempo<=0){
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
				
				pintaIntentos(g);
				
	     } else if (modoXogo == 1){ //Erro
						// With PanelIntentosRematar on, only a failure that takes intentos past
						// maxIntentos ends the game; e.g. with a limit of 3 the fourth failed
						// check ends it, and earlier ones show the error and return to mode 0.
						if(rematarIntentos==1){
							if(intentos>maxIntentos){
									if (ActScorm){//SCORM
				 								netscape.javascript.JSObject win = netscape.javascript.JSObject.getWindow(this);
				 								// malPtosScorm false forces score 0; lesson_location
				 								// "attempted", not "time", is what init later reads
				 								// as an ending by attempts.
				 								if(malPtosScorm==false){ puntuacionTotal=0;}
												fun="\"cmi.core.lesson_status\", \"failed\"";  
												win.eval("doLMSSetValue("+fun+")"); 	
												
												if(puntuacionTotal>-1){
									    			fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
													win.eval("doLMSSetValue("+fun+")"); 	
										    		}			 					
												fun="\"cmi.core.lesson_location\", \"attempted\"";  
												win.eval("doLMSSetValue("+fun+")"); 						
				 								// Cleared so this final write happens once and the
				 								// per-frame score write stops.
				 								ActScorm=false;
									 		}//SCORM
									 		
									 // The sound starts on the first frame only, while retardo
									 // still equals esperaMensaxe.
									 if (retardo == esperaMensaxe) lanzaSon(intentosAudio);
			
									// With no message text the countdown drops to 0, so the URL
									// opens on this frame.
									if(EintentosMen.length()>0){
									pintaMensaxe(g,EintentosMen, colorSeleccion);
									retardo--;
							   		} else if(retardo>0){//Quitamos calquera mensaxe
									retardo=0; 
				  				}

									if(retardo==0){
											lanzaURL( urlIntentos, destinoIntentos);
											// Stops the animation thread; the last frame stays on
											// screen.
											animator = null;
											retardo=-1;
									}
							} else {
									if (retardo == esperaMensaxe) lanzaSon(erroAudio);				    

									if(Merro1.length()>0){
													pintaMensaxe(g,Merro1, colorSeleccion);
													retardo--;
													} else {//Quitamos calquera mensaxe
													retardo=0; 
									   				}
															
									if(retardo==0){
												lanzaURL( urlErro, destinoErro);
												// A plain error returns to play, so the learner can
												// check again.
												modoXogo=0;
									}
								}
						} else {
							if (retardo == esperaMensaxe) lanzaSon(erroAudio);				    
							if(Merro1.length()>0){
											pintaMensaxe(g,Merro1, colorSeleccion);
											retardo--;
									} else {//Quitamos calquera mensaxe
									retardo=0; 
				   			}
											
							if(retardo==0){
										lanzaURL( urlErro, destinoErro);
										modoXogo=0;
							}
						}
 
	     } else if (modoXogo == 2){//ok
					 
							if (ActScorm){
		 						netscape.javascript.JSObject win = netscape.javascript.JSObject.getWindow(this);
		 						// benPtosScorm false replaces the accumulated score with the fixed
		 						// success score.
		 						if(benPtosScorm==false) { puntuacionTotal=benPuntuaScorm;}
								fun="\"cmi.core.lesson_status\", \"completed\"";  
								win.eval("doLMSSetValue("+fun+")"); 		
								if(puntuacionTotal>-1){		
				    					fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
									win.eval("doLMSSetValue("+fun+")"); 	
			    				}          
		 						ActScorm=false;
					 		}//SCORM
					 		
					 if (retardo == esperaMensaxe) lanzaSon(felicitacionAudio);					 	
			    		    
		            if(Ecorrecto.length()>0){
		                        pintaMensaxe(offGraphics,Ecorrecto, colorBoton);
			                retardo--;
			            } else if(retardo>0){//Quitamos calquera mensaxe
			                        retardo=0; 
			        }
		            if(retardo==0){
		                    lanzaURL(urlFelicitacion, destinoFelicitacion);
		                    // Resumen
		                    if(porResumo==true){
		                            // Turns the start time into elapsed milliseconds just before
		                            // the summary prints it; this runs once, since the thread
		                            // stops right after.
		                            tempoInicio=System.currentTimeMillis()-tempoInicio;
		                            pintaResumen(g);
		                    } 
		                    animator = null;
		                    retardo=-1;
		            }	
	     } else if (modoXogo == 3){//Erro por tempo
        	
        		if (ActScorm){
		 				netscape.javascript.JSObject win = netscape.javascript.JSObject.getWindow(this);
		 				if(malPtosScorm==false) puntuacionTotal=0;
						fun="\"cmi.core.lesson_status\", \"failed\"";  
						win.eval("doLMSSetValue("+fun+")"); 
						if(puntuacionTotal>-1){
												
			    				fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
							win.eval("doLMSSetValue("+fun+")");  
							}         		  							
						// "time" in lesson_location lets init restore this ending as a timeout.
						fun="\"cmi.core.lesson_location\", \"time\"";  
						win.eval("doLMSSetValue("+fun+")"); 
		 				ActScorm=false;
			 		}//SCORM
			 		
			    if (retardo == esperaMensaxe) lanzaSon(tempoAudio);
					
      
	        if(EtempoKO.length()>0){
	            pintaMensaxe(offGraphics,EtempoKO, colorSeleccion);
	            retardo--;
	        } else if(retardo>0){//Quitamos calquera mensaxe
	            retardo=0; 
	        }

	        if(retardo==0){
	            lanzaURL( urlTempo, destinoTempo);
	            animator = null;
	            retardo=-1;
	        }
		
	     } else if (modoXogo == 4){//Erro por tempo (cando time out)
        	
			 // Mode 4 writes nothing to the LMS and, after the message, restarts the clock and
			 // returns to play.
			 if (retardo == esperaMensaxe) lanzaSon(tempoAudio);
      
	        if(EtempoKO.length()>0){
	            pintaMensaxe(offGraphics,EtempoKO, colorSeleccion);
	            retardo--;
	        } else {//Quitamos calquera mensaxe
	            retardo=0; 
	        }

	        if(retardo==0){
	            lanzaURL( urlTempo, destinoTempo);
			modoXogo=0;
			tempo=tempoInicial;
			// horaInicio is reset so the elapsed seconds count again from 0.
			horaInicio=dameSegundos();
		
	        }
		
	     } else if (modoXogo == 5){//Erro por tempo (time out)
		
		if (ActScorm){
 			netscape.javascript.JSObject win = netscape.javascript.JSObject.getWindow(this);
 			if(malPtosScorm==false) puntuacionTotal=0;
			fun="\"cmi.core.lesson_status\", \"failed\"";  
			win.eval("doLMSSetValue("+fun+")"); 
			if(puntuacionTotal>-1){
							
	    				fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
				win.eval("doLMSSetValue("+fun+")");        		  							
				}
			fun="\"cmi.core.lesson_location\", \"time\"";  
			win.eval("doLMSSetValue("+fun+")"); 
 			ActScorm=false;
	 		}//SCORM
	 		
		// Mode 5 starts at 2*esperaMensaxe, so its sound test differs from the other modes.
		if (retardo ==2*esperaMensaxe){ lanzaSon(tempoAudio);}	
	
		// The upper half of the countdown shows the message and the lower half the solution; with
		// esperaMensaxe 30, frames 60 to 31 show the message and 30 to 1 the solution, about 3 s
		// each.
		if (retardo >esperaMensaxe){
			if(EtempoKO.length()>0){ // KO
		            	pintaMensaxe(offGraphics,EtempoKO, colorSeleccion);
	            		retardo--;
	      		} else {//Quitamos calquera mensaxe
	            			retardo=0; 
			}
		} else {
			if(retardo>0){ retardo--;}
			// pintaSolucion writes the expected answers into the table and recolours, so this and
			// later frames show the answer.
			pintaSolucion(g);
			
	        	if(retardo==0){
	            			lanzaURL( urlTempo, destinoTempo);
	            			animator = null;
	            			retardo=-1;
		    	}
		}
	
	     } else if (modoXogo == 6){
	   
	     } 

    } //PAINTFRAME
    
    /**
     * Resets the cursor and encimaBoton, then, only while playing, sets the hand cursor over
     * whatever the current type lets the learner press: the pie's bounding square, the colour,
     * value and percentage columns between inicioTaboa and finTaboa, and the check button.
     */
    private void moveRato( MouseEvent ev ) {

        int x = ev.getX();
        int y = ev.getY();
        
	setCursor(c_punta);	
 			encimaBoton=0;
        if ( modoXogo == 0 && TipoEsta!=0) { 
         
		       // Uses the pie's bounding square, not the circle, so its corners also show the
		       // hand.
		       if(x>marxeEsquerdo && x<marxeEsquerdo+altoPantalla-(3*tamaFonteAct)-5 && y>marxeSuperior && y<marxeSuperior+altoPantalla-(3*tamaFonteAct)-5 && TipoEsta!=2)
		       	setCursor(c_man); 
		       
		       if(x>coresX && x<coresX+tamaFonteAct+10 && y>inicioTaboa && y<finTaboa && TipoEsta!=2){
		       	if(TipoEsta!=3) setCursor(c_man); 
		       }
		       
		       if(x>valoresX && x<valoresX+anchoCelda && y>inicioTaboa && y<finTaboa && TipoEsta!=3){
		       		setCursor(c_man); 
		       }
		       
		       if(x>T100X && x<T100X+anchoCelda && y>inicioTaboa && y<finTaboa && TipoEsta!=3){
		       		setCursor(c_man); 
		       }
		       // Button area: 80 px from marxeD and y 247 to 327, around the box pintaBoton draws
		       // from y 247.
		       if (TipoEsta>1 && x>marxeD && x<marxeD+80 && y>247 && y<327){
		       	 	setCursor(c_man); 
		       	 	encimaBoton=1;
		       }

        } 

     }
     
	/**
	 * Handles a press. The first press on the start overlay only dismisses it and starts the
	 * clock. While playing with no combo open, a press paints sectors, picks a colour, or opens a
	 * combo over a value or percentage cell; with a combo open, any press commits its choice.
	 * After either, a press on the check button runs the check for types 2 to 4.
	 */
	private void pulsaRato( MouseEvent ev ) {
		
		int inicioTaboa1=0, ii=0, contaLinhas=0;
		inicioTaboa1=inicioTaboa;
                
		int x = ev.getX();
        	int y = ev.getY();
        	encimaBoton=0;
        	
        	if(ponInicio==0) {
        			ponInicio=1;
				// Only the pre-start mode 500 is moved to play, so a mode restored from SCORM in
				// init is kept.
				if (modoXogo==500) modoXogo=0;
	        		horaInicio=dameSegundos();    				
        	} else {
	        	if ( modoXogo == 0 && TipoEsta!=0) { 
				if(introducirValores==0){ //Non hai valores por introducir
				 
				       if(x>marxeEsquerdo && x<marxeEsquerdo+altoPantalla-(3*tamaFonteAct)-5 && y>marxeSuperior && y<marxeSuperior+altoPantalla-(3*tamaFonteAct)-5 && TipoEsta!=2){
				        	setCursor(c_man); 
				        	           		for(ii=0;ii<numQueixos;ii++){ 
					        				// The pie is hit-tested against the triangle polygons,
					        				// not the drawn arcs, and each triangle containing the
					        				// point takes the selected colour.
					        				if(queixos[ii].contains(x,y)){
										exercicio[ii]=itemSeleccionado;
										
					   	     			}
					     		}
					     		// Only type 1 refreshes values and percentages from the paint;
					     		// types 3 and 4 leave the table unchanged.
					     		if(TipoEsta==1){
					   	     		escribeValores();
					   	     		escribePorcentaxes();
					     		}
						}
						       
				       if(x>coresX && x<coresX+tamaFonteAct+10 && y>inicioTaboa && y<finTaboa && TipoEsta!=2){
				       	contaLinhas=0;ii=0;
				       	inicioTaboa1=inicioTaboa;
					       	// Rows are found by walking the used rows from inicioTaboa in steps of
					       	// tamaFonteAct+15; only the top tamaFonteAct pixels of each row count
					       	// as a hit.
					       	for(ii=1;ii<13;ii++){
						       	if(!EtiquetasX[ii].equals("~")) {
							       				if(y>inicioTaboa1 && y<inicioTaboa1+tamaFonteAct){
								       					setCursor(c_man);
								      					itemSeleccionado=ii-1;
								      				}
								      				inicioTaboa1=inicioTaboa1+tamaFonteAct+15;
						    		}
						   }	
				       } // FIN Selector Cores
				       

				       if(x>valoresX && x<valoresX+anchoCelda && y>inicioTaboa && y<finTaboa && TipoEsta!=3){
		    			       setCursor(c_man); // Seleccionamos e esperamos un click
						       	contaLinhas=0;ii=0;
						       	inicioTaboa1=inicioTaboa;
					       	for(ii=1;ii<13;ii++){
						       	if(!EtiquetasX[ii].equals("~")) {
							       				if(y>inicioTaboa1 && y<inicioTaboa1+tamaFonteAct){
							       					setCursor(c_man);
								      					valorSeleccionado=ii;
								      					// The combo is placed over the pressed cell, 1 px in
								      					// on each side, and preselects the row's current
								      					// value.
								      					Texto.setBounds(valoresX+1, inicioTaboa1+1, anchoCelda-2,tamaFonteAct+10); //posición no frame diso
								 				Texto.setSelectedItem(ExerValores[ii]);
								  				Texto.setVisible(true);
								  				introducirValores=1;
								      				}
								      				inicioTaboa1=inicioTaboa1+tamaFonteAct+15;
						    		}
						   }	
				       }
				       if(x>T100X && x<T100X+anchoCelda && y>inicioTaboa && y<finTaboa && TipoEsta!=3){
		    			       setCursor(c_man); // Seleccionamos e esperamos un click
						       	contaLinhas=0;ii=0;
						       	inicioTaboa1=inicioTaboa;
					       	for(ii=1;ii<13;ii++){
						       	if(!EtiquetasX[ii].equals("~")) {
							       				if(y>inicioTaboa1 && y<inicioTaboa1+tamaFonteAct){
							       					setCursor(c_man);
								      					T100Seleccionado=ii;
								      					Texto100.setBounds(T100X+1, inicioTaboa1+1, anchoCelda-2,tamaFonteAct+10); //posición no frame diso
								 				Texto100.setSelectedItem(ExerT100[ii]);//Seleccionamos a prediterminada
								  				Texto100.setVisible(true);
								  				introducirValores=2;
								      				}
								      				inicioTaboa1=inicioTaboa1+tamaFonteAct+15;
						    		}
						   }	
				       }
				}else{ //Hai valores por introducir. Capturamos o procesamos 
					//item para poñer os valores e as cores
					if(introducirValores==1){
				  		// Parses the selected item's text as an integer and stores it as the row's
				  		// value.
				  		ExerValores[valorSeleccionado]=Integer.valueOf(Texto.getSelectedItem().toString()).intValue();
				  		Texto.setVisible(false);
				  		valorSeleccionado=-1;					
				  		introducirValores=0;
					
				  		// Type 1 repaints the pie from the new value; types 2 and 4 keep the paint
				  		// and only recompute the percentages.
				  		if(TipoEsta==1){ //Somente procesar se son cores
					  		coloreaTarta();
					  		escribePorcentaxes();				  		
				  		}
				  		if(TipoEsta==2 || TipoEsta==4){
					  		escribePorcentaxes();
				  		}
				  	}
					//Item para poñer os porcentaxes
					if(introducirValores==2){		
						// Parsing through toString covers both the "100.0" string and the Double
						// entries.
						ExerT100[T100Seleccionado]=Double.valueOf(Texto100.getSelectedItem().toString()).doubleValue();	
						
						Texto100.setVisible(false);
						
						if(TipoEsta==1){ //Somente procesar se son cores
							// In type 1 the list index equals a number of sectors, so index times
							// incre is the value; e.g. index 3 with incre 50 gives 150.
							ExerValores[T100Seleccionado]=(Texto100.getSelectedIndex())*incre;
					  		coloreaTarta();
 						}
 						
 						if(TipoEsta==2|| TipoEsta==4){
					  		// Types 2 and 4 turn the percentage back into a share of total,
					  		// rounded; e.g. total 350 and 42.86 give 150.01, so 150.
					  		double porcenta=total*Double.valueOf(Texto100.getSelectedItem().toString()).doubleValue()/100;
					  		ExerValores[T100Seleccionado]=(int)Math.round(porcenta);
				  		}
				  		T100Seleccionado=-1;
						introducirValores=0;
					}
				}
				
			// Runs after any commit in the same press, so pressing the button while a combo is
			// open both commits and checks.
			if(TipoEsta>1 && x  > marxeD && x < marxeD + 80 && y > 247 && y < 327){
		    		 setCursor(c_man); 	
				 encimaBoton=1;
				 if (TipoEsta==2) comprobaValores();
				 if (TipoEsta==3) comprobaCores();
				 if (TipoEsta==4) comprobaTodo();
		     }
				 	
			}
        } //FIN CONDICION XOGO

    }  // FIN RATO
    
    /**
     * Checks the paint: counts sectors per category, multiplies by incre and compares each used
     * row with valores. A match adds sumaScorm and enters mode 2; a mismatch counts an attempt,
     * subtracts quitaScorm and enters mode 1; both load retardo with the message time.
     */
    public void comprobaCores(){ // Comproba que as cores da tarta estén ben.
   		int i=0; int j=0;
   		int sinFallo=1;
   		int tConta[]=new int[12];
		for(i=0;i<12;i++){
			tConta[i]=0;
		}
		
		for(i=0;i<numQueixos;i++){
	   			if(exercicio[i]>-1){
					// Unpainted sectors (-1) are not counted.
					tConta[exercicio[i]]++;
				}
			}
						
		for(i=0;i<12;i++){
			tConta[i]=tConta[i]*incre;
		}

		for(i=0;i<12;i++){
			if(!EtiquetasX[i+1].equals("~")) {
				if(tConta[i]!=valores[i+1]) {sinFallo=0;chivata=String.valueOf(tConta[i])+" ***** "+String.valueOf(valores[i+1]);}				
			}
		}
		
			// O exercicio está ben. Emitimos unha mensaxe.
			if(sinFallo!=0){
				puntuacionTotal+=sumaScorm;
				retardo=esperaMensaxe;
				modoXogo=2;
			} else {
				retardo=esperaMensaxe;
				intentos++;
				modoXogo=1;
				puntuacionTotal-=quitaScorm;
				}
		
	}
		
	
  /**
   * Checks only the typed values against valores, not the percentages; the result is applied as in
   * comprobaCores.
   */
  public void comprobaValores(){ // Comproba que os valores da táboa estén ben.
   		int i=0; int j=0;
   		int sinFallo=1;
		
		for(i=1;i<13;i++){
			if(!EtiquetasX[i].equals("~")) {
				if(ExerValores[i]!=valores[i]) sinFallo=0;				
			}
		}
		
			// O exercicio está ben. Emitimos unha mensaxe.
			if(sinFallo!=0){
				puntuacionTotal+=sumaScorm;
				retardo=esperaMensaxe;
				modoXogo=2;
			} else {
				retardo=esperaMensaxe;
				intentos++;
				modoXogo=1;
				puntuacionTotal-=quitaScorm;
				}
		
	}
		
				
   	/**
   	 * Passes only when both the paint per category and the typed values match valores; the result
   	 * is applied as in comprobaCores.
   	 */
   	public void comprobaTodo(){ // Comproba que as cores e os valores estén ben.
    		int i=0; int j=0;
    		int sinFallo=1;
   		int tConta[]=new int[12];
		for(i=0;i<12;i++){
			tConta[i]=0;
		}
		
		for(i=0;i<numQueixos;i++){
	   			if(exercicio[i]>-1){
					tConta[exercicio[i]]++;
				}
			}
						
		for(i=0;i<12;i++){
			tConta[i]=tConta[i]*incre;
		}

		for(i=0;i<12;i++){
			if(!EtiquetasX[i+1].equals("~")) {
				if(tConta[i]!=valores[i+1]) {sinFallo=0;chivata=String.valueOf(tConta[i])+" ***** "+String.valueOf(valores[i+1]);}				
			}
		}
		
		// Values are compared only if the paint already matched.
		if(sinFallo!=0){
			for(i=1;i<13;i++){ //Comprobando os valores
				if(!EtiquetasX[i].equals("~")) {
				if(ExerValores[i]!=valores[i]) sinFallo=0;				
				}
			}
		}
		
			// O exercicio está ben. Emitimos unha mensaxe.
			if(sinFallo!=0){
				puntuacionTotal+=sumaScorm;
				retardo=esperaMensaxe;
				modoXogo=2;
			} else {
				retardo=esperaMensaxe;
				intentos++;
				modoXogo=1;
				puntuacionTotal-=quitaScorm;
				}
		
	}
		
	/**
	 * Hides both combos, then loads the expected values and percentages into the answer arrays and
	 * recolours the sectors from them.
	 */
	public void pintaSolucion(Graphics g){// Función para pintar a solucion
		
		Texto.setVisible(false);
		Texto100.setVisible(false);

	 	int i,j,conta=0,ii;
	
		for(i=1;i<13;i++){
			if(!EtiquetasX[i].equals("~")) {
	    				ExerValores[i]=valores[i];
				ExerT100[i]=t100[i];
			}
		}
		coloreaTarta();
	}
	
	
	/**
	 * Draws the timer panel at the top of the right column: a dark dial whose gradient sector
	 * shows the share of time left, anguloD = tempo*360/tempoInicial, e.g. 45 s of 60 gives 270
	 * degrees. tempoInicial must not be 0, and profundidade is left at 95 for the attempts box.
	 */
	public void pintaTempo(Graphics g){
		profundidade=0;
        	Graphics2D g2D = (Graphics2D)g;
		GradientPaint gp = new GradientPaint(marxeD+40, 70, Color.white, marxeD+40, 0, colorSeleccion); 
		Font littleFont=new Font(nomeFonte,Font.PLAIN, 10);
        	Font mediumFont=new Font("Helvetica",Font.PLAIN,12);		
		int anguloD = (tempo*360)/tempoInicial;

        	g.setColor(Color.black);
			g.drawRect(marxeD,profundidade,80,90);	//Final panel control tempo	
	        g.setColor(colorBoton);
			g.fill3DRect(marxeD+2,profundidade+2,76,86,true);	// Cubierta principal		
	        g.setColor(Color.black);
			g.fillOval(marxeD+10,profundidade+19,60,60);   
		g2D.setColor(Color.white);
			g2D.drawArc(marxeD+10,profundidade+19,60,60,0,360);  
		g2D.setPaint(gp);	
			g2D.fillArc(marxeD+14,profundidade+23,52,52,0,anguloD);	
	        g.setColor(colorFonte);
	        g.setFont(littleFont);
			g.drawString(Etempo,marxeD+4,profundidade+14);
			g.setFont(mediumFont);
		profundidade+=95;

	}
	
	/**
	 * Draws the attempts counter below the timer, or at the top when there is no timer, and only
	 * when PanelIntentos is on; it then moves profundidade down by 75.
	 */
	public void pintaIntentos(Graphics g){
		
		Font menorFont=new Font(nomeFonte,Font.PLAIN, 15); // nova fonte
		Font littleFont=new Font(nomeFonte,Font.PLAIN, 10);
		Font superFont=new Font(nomeFonte,Font.PLAIN, 32);

		// Debuxamos o indicador de intentos

			if(controloTempo==false) profundidade=0;

			if(modoIntentos==1){
	            	g.setColor(Color.black);
            		g.drawRect(marxeD, profundidade,80,70); // Final panel contador intentos
				g.setColor(colorBoton);
			g.fill3DRect(marxeD+2, profundidade+2,76,66,true); // Cubierta principal
				g.setColor(Color.white);			
			g.drawLine(marxeD+6,profundidade+18,marxeD+6+66, profundidade+18); // Táboa
			g.fill3DRect(marxeD+6, profundidade+22,69,43,true); // Cubierta principal
			    g.setColor(colorFonte);

              g.setFont(littleFont);

			g.drawString(Eintentos,marxeD+4,profundidade+14);
			    g.setFont(superFont);
			    g.setColor(new Color(0,0,0));
			g.drawString(String.valueOf(intentos),marxeD+18,profundidade+58);
			profundidade+=75;
			
			}

	}

	/**
	 * Draws the check button at marxeD, y 247, 80 by 68, as a question mark; with the pointer over
	 * it the two colours swap and the mark loses its white shadow.
	 */
	public void pintaBoton(Graphics g){
	        int profundi=247;
		Font superFont=new Font(nomeFonte,Font.PLAIN, 50);

	        //pintamos un interrogante
	        if(encimaBoton==0){
			g.setFont(superFont); 
	                g.setColor(colorBoton);
	            g.fill3DRect(marxeD,profundi,80,68,true);       
		            g.setColor(colorSeleccion);

				g.fill3DRect(marxeD+10,profundi+10,60,48,true);       
				    g.setColor(colorFonte);
			    g.draw3DRect(marxeD,profundi,80,68,true);   			
	             g.draw3DRect(marxeD+10,profundi+10,60,48,true);     
	             g.setColor(Color.white);
			g.drawString("?",marxeD+27, profundi+52);               
	                g.setColor(colorFonte);
			g.drawString("?",marxeD+25, profundi+50);               
	    } else {
			g.setFont(superFont); 
	                g.setColor(colorSeleccion);
	            g.fill3DRect(marxeD,profundi,80,68,true);       
		            g.setColor(colorBoton);
				g.fill3DRect(marxeD+10,profundi+10,60,48,true);       
				    g.setColor(colorFonte);
			    g.draw3DRect(marxeD,profundi,80,68,true);   
	             g.draw3DRect(marxeD+10,profundi+10,60,48,true);     
			    g.setColor(colorFonte);
			g.drawString("?",marxeD+25, profundi+50);               
	    }
		
	}
	
	/**
	 * With self-assessment on, sends the score truncated to int, the attempts and a mode name to
	 * the page's actualizaInfoAct: exec for 0, erro for 1, ok for 2 and temp for any higher value,
	 * which includes the pre-start 500. The mode is recorded either way, so paintFrame calls this
	 * once per change.
	 */
	public void actualizaInformacion(){
			if(haiAvaliacion==true){
				netscape.javascript.JSObject win = netscape.javascript.JSObject.getWindow(this);
				String modoActual="ini";
				int puntuacion;
				
				if(modoXogo==0) modoActual="exec";
				if(modoXogo==1) modoActual="erro";
				if(modoXogo==2) modoActual="ok";
				if(modoXogo>2) modoActual="temp";
				
				puntuacion=(int) puntuacionTotal;
				
				win.eval("actualizaInfoAct("+String.valueOf(puntuacion)+","+String.valueOf(intentos)+",\""+modoActual+"\")");
			}
			modoXogoAntiguo=modoXogo;
	}
	
	
	/**
	 * Seconds since local midnight, 0 to 86399; the timer wraps differences across midnight by
	 * adding 86400.
	 */
	public int dameSegundos() {
			Calendar cal = Calendar.getInstance();
    			return cal.get(Calendar.HOUR_OF_DAY)*3600+cal.get(Calendar.MINUTE)*60+cal.get(Calendar.SECOND);
	}
   
} //CLASE
