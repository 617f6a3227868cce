/*
 * Runs a classification exercise as a Swing applet: images slide in one at a time along the top,
 * and the player clicks one of two or three boxes, after which an animated arm carries the image
 * toward that box and the choice is checked against the configured box. init reads parametros.cfg
 * through CargaParametros, shuffles the played items into the exercicio arrays and, when enabled,
 * reconciles with a SCORM LMS record through JavaScript calls in the page. start launches a thread
 * whose run loop repaints every delay milliseconds, and each repaint goes through update into
 * paintFrame, the state machine that reads modoXogo, retardo, indiceExercicio and the timer fields
 * to choose which pinta* helpers draw the frame. Mouse handlers only start play, play a box sound
 * and set faiAnimacion and the animation indices. Scoring, time-outs, end messages, links and LMS
 * reports all happen on the animation thread, in paintFrame and the pintaExtension methods.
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
import javax.swing.JPanel;

import netscape.javascript.JSObject;

public class ArdoraCImaxes extends JApplet implements Runnable {

/**
 * Set from CheckScorm; while true, paintFrame sends puntuacionTotal to the LMS every frame, and
 * each ending clears it after its final report so the status is written only once.
 */
boolean ActScorm = false;
//Scorm variables
double sumaScorm = 0.00;
/**
 * sumaScorm is added to puntuacionTotal for each correct answer and quitaScorm subtracted for each
 * wrong one; with 2 and 1, three right and one wrong give 5.
 */
double quitaScorm = 0.00;
/**
 * Running score; it is sent as cmi.core.score.raw only while above -1, and actualizaInformacion
 * truncates it to an int.
 */
double puntuacionTotal = 0.00;

/**
 * True lets a learner whose LMS status is already completed play again from zero; a '1' in
 * FacerSiFeita makes it false, and init then jumps straight to the win ending with the stored
 * score.
 */
boolean facerSiFeitaScorm = true;
/**
 * When false (SCORMBen_ptos is '1'), finishing replaces the accumulated score with benPuntuaScorm.
 */
boolean benPtosScorm = true;
double benPuntuaScorm = 0.00;
/**
 * Like facerSiFeitaScorm but for a stored failed status; false restores the stored score and
 * replays the matching failure ending.
 */
boolean facerSiErroScorm = true;
/**
 * When false (SCORMMal_ptos is '1'), every failure ending reports a score of 0.
 */
boolean malPtosScorm = true;

//scripting variables for Javascript
String fun;

// variables estado
String estado = "";

//dimensions
static int anchoPantalla=700;
/**
 * Defaults replaced by PantaX and PantaY; they size the off-screen buffer, the background clear,
 * the start overlay and message centring, while box, hit-zone and timer coordinates are fixed
 * numbers.
 */
static int altoPantalla=350;

// Colors defined in the configuration, 8 bits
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

//color definitivo
Color colorFondo; 
Color colorSeleccion;
Color colorBoton;
Color colorFonte;
//Tamaños e cores
int tamaFonteAct;
int tamaFonteMen;

// Mensaxes da configuración
String EtempoKO;
String EintentosMen;
/**
 * Wrong-answer message; when empty nothing is drawn and the error state ends on the same frame.
 */
String Merro1;
//Liga para cada mensaxe
String urlFelicitacion;
String urlTempo;
String urlErro;
/**
 * Link values starting with jsA or jsR, in any case, call the page's avanza() or recarga() instead
 * of opening a page; see lanzaURL.
 */
String urlIntentos;
//Onde abrir a ligazón 0: nova 1: mesma 2: parent
int destinoFelicitacion;
int destinoTempo;
int destinoErro;
int destinoIntentos;
//Palabras que poden aparecer
String Epalabras;
String Edefinicions;
/**
 * Eresumo and Etempo keep the last character of their config line, unlike most text keys, which
 * drop it.
 */
String Eresumo;
String Etempo;
String Eintentos;
String Emensaxe;
String Eaceptar;
String Eacertos;
String Ecorrecto;

//Intentos para rematar
int rematarIntentos;
//Tiempo Inicial
int tempoInicial;

//Bonificación que se recibe por palabra correcta
int bonificacion;

//Resumo en lugar da mensaxe de felicitación
boolean porResumo = false;


//O tipo de solución
int ModoSolucion;
//Máximo de intentos
int maxIntentos;

//MODOXOGO 0:xogo 1:erro 2:fin 3:tempo 4:tempo-so tempo 5:Erro-só tempo
int modoXogo = 500;
//Tempo
double tempoInicio=System.currentTimeMillis();
//Retraso ao pasar de pantalla
int retardo=3;
//Tempo de espera das mensaxes
int espera=30;
//Marxes de separación
int marxeD=630;

boolean pinto=true;

int MayusMin=0;

//Tempo
int tempo=360;
//Modo de visualización de intentos 0: non ver intentos e 1: ver os intentos
int modoIntentos=0;
//Variable que reflicte o número de erros que realizou o usuario
int intentos=0;
//Modo tempo 0:facer erro e tempo 1:só tempo 2: só tempo non infinito
int modoTempo=0;
//Controla o tempo
boolean controloTempo=true;
//Profundidade Inicial
int profundidade=0;
//AciertosFinales
int acertos=0;
//Inicio do tempo
int horaInicio;

//Velocidade da animación
int delay;

Math m;

int xPalabra; //Posición X da imaxe actual
int indiceAnimacion1; //Índice que determina a extensión de cada brazo
int indiceAnimacion2; //Segunda parte do movemento do brazo
int frame = 0;
int faiAnimacion = 0; //Animación activa (0: ningunha)

//Vectores
String palabras[];
/**
 * Box number of each configured item, 1, 2 or 3, in config order; 0 marks a slot that is not
 * played, and only 1 to 3 count toward numeroGraficos.
 */
int solucion[];
/**
 * The three exercicio arrays hold the played items in shuffled order, and index i in each
 * describes the same item.
 */
String exercicioPalabras[];
String exercicioGrafico[];
int exercicioSolucion[];
int indicePalabras=0; //Lembra a palabra actual
/**
 * Index of the item on screen; it advances only on a correct answer and equals cantos once the
 * last item is placed.
 */
int indiceExercicio=0;
int indiceAntes=0;


//Imaxes que compoñen o xogo
Image offImage;
/**
 * Image on screen; pintaPalabra reloads it only in modoXogo 0, so endings keep the last image and
 * never read exercicioGrafico at index cantos.
 */
Image Ima01;
Graphics offGraphics;
/**
 * run loops only while this field holds the running thread, so setting it to null, as stop and the
 * endings do, ends the loop after the current frame.
 */
Thread animator;
/**
 * Number of played items, copied from numeroGraficos; indiceExercicio reaching it ends the game as
 * a win.
 */
int cantos=0;

//Titulares do xogo
String Titulo1;
String Titulo2;
/**
 * A blank Titulo3 hides the middle box: it is not drawn, its clicks and hover are ignored, and
 * pintaSolucion skips it.
 */
String Titulo3;
//Cursor
protected static final Cursor CURSOR_HAND=new Cursor(Cursor.HAND_CURSOR);
protected static final Cursor CURSOR_DEFAULT=new Cursor(Cursor.DEFAULT_CURSOR);

/**
 * Panel covering the applet area that receives the mouse events.
 */
private JPanel Base;

//Nomes de Arquivos do repositorio
String nomeArquivos[];
/**
 * Count of solucion entries from 1 to 3, set while PanelCalPal is parsed; it sizes the exercicio
 * arrays.
 */
int numeroGraficos=0;

//Nomes dos arquivos de audio
String felicitacionAudio="";
String tempoAudio="";
String intentosAudio="";
String erroAudio="";

//Poñer losa inicial
int ponInicio=0;
//Botón de comenzar
int botonComenzar=0;
/**
 * Text centred on the start overlay while ponInicio is 0.
 */
String etiquetaComenzar;

//Imaxes/sons
String ima1;
/**
 * Image names for the three boxes and sounds played on clicking them, loaded as class-path
 * resources; an empty name draws or plays nothing.
 */
String ima2;
String ima3;
String son1;
String son2;
String son3;

//Modo xogo antiguo
int modoXogoAntiguo=0;

//Avaliación
boolean haiAvaliacion=false;

//Tempo xogo
int tempoXogo=0; 

/**
 * Sets up the game once: mouse handlers, configuration, the shuffled item order and the off-screen
 * buffer, then the page's evaluation script and the LMS record if they are enabled.
 */
public void init() {
 	              
	System.gc();	
	// Seconds since midnight; paintFrame measures elapsed time from this, and the click that
	// dismisses a start overlay resets it.
	horaInicio=dameSegundos(); 
	
	

	
// Thirty-three file-name slots, one per palabras and solucion entry, set to "-" until listaArquivos fills them by position.
nomeArquivos=new String[33];	
for (int contaPalas=0;contaPalas<33;contaPalas++){
nomeArquivos[contaPalas]="-";
}

	
 
     Base = new JPanel();

	       // Null layouts mean absolute positions; Base gets the full applet size once the
	       // configured screen size is known.
	       getContentPane().setLayout(null);
            Base.setLayout(null);
	   

            // Clicks go to pulsaRato, which starts play or starts the arm animation.
            Base.addMouseListener(new MouseAdapter() {
		   
			 public void mousePressed(MouseEvent ml) {

				
                               
                              pulsaRato(ml);
                            


	                                   
				 }
		       
			  
  
    
            });
            
          // Hover only changes the cursor, over the same zones pulsaRato tests.
          Base.addMouseMotionListener(new MouseMotionAdapter () {
		  
		     public void mouseMoved(MouseEvent me) {

                              moveRato(me);
                              
  	                                
            
		    }
   
         });
	  

	  // Preset so that a configuration without Edit5 keeps the middle box hidden and the trim
	  // calls on Titulo3 have a value.
	  Titulo3="";

	//Vectores de solución
	
palabras=new String[33];
solucion=new int[33];
for (int vector=0;vector<33;vector++) {solucion[vector]=0;}
	
// Must run before the arrays below: it fills solucion, palabras and nomeArquivos and sets
// numeroGraficos and the screen size, which everything after depends on.
CargaParametros();

//Segundo vectores
exercicioPalabras=new String[numeroGraficos];
exercicioSolucion=new int[numeroGraficos];
exercicioGrafico=new String[numeroGraficos];
	
for (int vector=0;vector<numeroGraficos;vector++){exercicioSolucion[vector]=0;}
	
cantos=numeroGraficos;
	
	
//Cargar solución nunha orde aleatoria
	

for (int contaPalabras=0;contaPalabras<33;contaPalabras++){
	// Each played item goes to a random free slot, so the order differs on each load. The start
	// index is (int)(random*(numeroGraficos-1)), in 0 to numeroGraficos-2, and taken slots are
	// skipped forward with wrap-around: with 4 items and random 0.7 the start is 2, and if slot 2
	// is taken slot 3 is tried, then 0.
	if
	((solucion[contaPalabras]==1) || (solucion[contaPalabras]==2) || (solucion[contaPalabras]==3) ){
		     int primeiroValido=(int)(Math.random()*(numeroGraficos-1));
		     // A free slot always exists, because the number of items with box 1 to 3 equals the
		     // array length, and an empty slot is the only one holding 0.
		     while (exercicioSolucion[primeiroValido]!=0){
			     primeiroValido=primeiroValido+1;
			     if (primeiroValido==numeroGraficos){primeiroValido=0;}
		             }
		     // The three arrays share the slot so word, box and image stay matched.
		     exercicioPalabras[primeiroValido]=palabras[contaPalabras];
		     exercicioSolucion[primeiroValido]=solucion[contaPalabras];
		     exercicioGrafico[primeiroValido]=nomeArquivos[contaPalabras];
		     }
		}
		
	
	// Uses the size read from PantaX and PantaY.
	resize(anchoPantalla, altoPantalla);	// set size of applet

	// Buffer that update draws each frame into; it has to be created after the final size is
	// known.
	offImage = createImage(anchoPantalla,altoPantalla);
	getContentPane().add(Base);
	Base.setBounds(0,0,anchoPantalla,altoPantalla);



	// The first image starts off screen to the left so it slides in.
	xPalabra=-150;
	// Frame period in milliseconds: 50 gives about 20 frames per second, and espera and retardo
	// count frames.
	delay=50;


	//Avaliación
	
	if (haiAvaliacion==true){
	         // Tells the page's evaluation script that the activity has begun;
	         // actualizaInformacion reports later mode changes.
	         JSObject window = JSObject.getWindow(this);	     
	         window.eval("iniciaActividade()");
	}
	
	//Scorm
	if(ActScorm) {
        //scripting inits
        JSObject window = JSObject.getWindow(this);
        
	    // Each LMS call is a JavaScript string doLMSSetValue(key, value) or doLMSGetValue(key)
	    // evaluated in the page; fun holds the argument list.
	    fun="\"cmi.core.exit\", \"\"";
	    window.eval("doLMSSetValue(" + fun +")");	
		//a activid. xa fora feita polo usuario?
	    if (window.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")) {
			//permitir refacer?
			if (!facerSiFeitaScorm) {
		        //obter puntos obtidos e volver a xogo
		        fun="\"cmi.core.score.raw\"";
	            // Replay not allowed: restore the stored score and go straight to the win ending,
	            // mode 2.
	            puntuacionTotal = Double.parseDouble(window.eval("doLMSGetValue(" + fun +")").toString());
		        // Ima01 is loaded here because pintaPalabra loads it only in mode 0 and the
		        // endings still draw it.
		        Ima01 = getImage(getClass().getClassLoader().getResource(exercicioGrafico[indiceExercicio]),exercicioGrafico[indiceExercicio]);
		        xPalabra = 200;
		        modoXogo = 2;
			} else {
		        puntuacionTotal = 0;
		        fun="\"cmi.core.score.raw\", 0";
			 	window.eval("doLMSSetValue(" + fun +")");	
		      }
		} else { 
  		     //a activid. xa fora feita polo usuario e fallouna?
			 if (window.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")) {
				//terminase por tempo?
				 if (window.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")) {
					//permitir refacer?
					if (!facerSiErroScorm) {
				        //obter puntos obtidos e volver a xogo
				        fun="\"cmi.core.score.raw\"";
			            // A failed record with lesson_location "time", which the time-out endings
			            // write, restores the score and shows the ending of mode 3.
			            puntuacionTotal = Double.parseDouble(window.eval("doLMSGetValue(" + fun +")").toString());
				        xPalabra = 200;
				        Ima01 = getImage(getClass().getClassLoader().getResource(exercicioGrafico[indiceExercicio]),exercicioGrafico[indiceExercicio]);
				        modoXogo = 3;
					} else {
				        puntuacionTotal = 0;
				        fun="\"cmi.core.score.raw\", 0";
					 	window.eval("doLMSSetValue(" + fun +")");	
				      }
					 
				 } else {
				//permitir refacer?
				if (!facerSiErroScorm) {
			        //obter puntos obtidos e volver a xogo
			        fun="\"cmi.core.score.raw\"";
		            // Any other failed record, such as lesson_location "attempted" from the
		            // attempts ending, restores the score and replays the attempts ending.
		            puntuacionTotal = Double.parseDouble(window.eval("doLMSGetValue(" + fun +")").toString());
		            // 999 makes intentos>maxIntentos hold for any maxIntentos below 999, so
		            // paintFrame takes the attempts-exhausted branch. retardo 1 skips the sound and
		            // ends on that first frame.
		            intentos = 999;
		            retardo = 1;
			        xPalabra = 200;
			        Ima01 = getImage(getClass().getClassLoader().getResource(exercicioGrafico[indiceExercicio]),exercicioGrafico[indiceExercicio]);
			        modoXogo = 1;
				} else {
			        puntuacionTotal = 0;
			        fun="\"cmi.core.score.raw\", 0";
				 	window.eval("doLMSSetValue(" + fun +")");	
				 }
				 
			 }
			 } else {
			//non tinna feita antes
		        fun = "\"cmi.core.lesson_location\", \" \"";
		 	    // First visit: mark the lesson incomplete, with lesson_location set to a single
		 	    // space and a zero score.
		 	    window.eval("doLMSSetValue(" + fun +")");	
		        fun = "\"cmi.core.lesson_status\", \"incomplete\"";
		 	    window.eval("doLMSSetValue(" + fun +")");	
		        puntuacionTotal = 0;
		        fun="\"cmi.core.score.raw\", 0";
			 	window.eval("doLMSSetValue(" + fun +")");	
			}
     }
    }  //end if Scorm
}

/**
 * Reads parametros.cfg from beside the class twice: the first line gives a charset name, and the
 * second pass decodes every line with it and matches keys by prefix. Values start at column 26;
 * most text values drop the line's last character, and flags look only at column 26. After the
 * loop it builds the four colours and decides whether a start overlay is shown.
 */
public void CargaParametros() {

    int v = 0;
    String charset = "";


  try{
    InputStream instr = ArdoraCImaxes.class.getResourceAsStream("parametros.cfg");
    BufferedReader dato = new BufferedReader(new InputStreamReader(instr));
    String TextoEntrada = dato.readLine();
    // Everything from column 8 of the first line, trimmed, is the charset name; an unknown name
    // makes the second reader throw UnsupportedEncodingException, an IOException caught below, so
    // no setting is read and all fields keep their defaults.
    charset = TextoEntrada.substring(8,TextoEntrada.length()).toString().trim(); 
      }
   catch (IOException e) {
       System.out.print(e+"Erro Cargando Charset");
       }
try{
    InputStream instr = ArdoraCImaxes.class.getResourceAsStream("parametros.cfg");
    // Reopened so every line, including the first, is read again with the chosen decoding.
    BufferedReader dato = new BufferedReader(new InputStreamReader(instr, charset));

      String TextoEntrada=null;

      while ( (TextoEntrada=dato.readLine()) !=null) {	            
	    TextoEntrada.trim();
            // v is reset per line because PanelCalPal and listaArquivos both index their arrays
            // from 0 with it.
            v=0;
	    // This and the other two-value flags test only column 26, so a character other than the
	    // digits tested leaves the previous setting.
	    if (TextoEntrada.startsWith("AutoAvaliacion "))          {if (TextoEntrada.charAt(26)=='0') {haiAvaliacion=false;} if (TextoEntrada.charAt(26)=='1') {haiAvaliacion=true;} }
	    // Text values run from column 26 to one before the end of the line, so the line's last
	    // character is dropped.
	    if (TextoEntrada.startsWith("g1Nome "))          {ima1=TextoEntrada.substring(26,TextoEntrada.length()-1);}
	    if (TextoEntrada.startsWith("g2Nome "))          {ima2=TextoEntrada.substring(26,TextoEntrada.length()-1);}
	    if (TextoEntrada.startsWith("g3Nome "))          {ima3=TextoEntrada.substring(26,TextoEntrada.length()-1); }
	    if (TextoEntrada.startsWith("s1Nome "))          {son1=TextoEntrada.substring(26,TextoEntrada.length()-1);}
	    if (TextoEntrada.startsWith("s2Nome "))          {son2=TextoEntrada.substring(26,TextoEntrada.length()-1);}
	    if (TextoEntrada.startsWith("s3Nome "))          {son3=TextoEntrada.substring(26,TextoEntrada.length()-1); }
	    if (TextoEntrada.startsWith("Edit3 "))          {Titulo1=TextoEntrada.substring(26,TextoEntrada.length()-1); }
	    if (TextoEntrada.startsWith("Edit4 "))          {Titulo2=TextoEntrada.substring(26,TextoEntrada.length()-1);}
	    if (TextoEntrada.startsWith("Edit5 "))          {Titulo3=TextoEntrada.substring(26,TextoEntrada.length()-1); }

//Carga a solución
	    if (TextoEntrada.startsWith("PanelCalPal ")){
     // posicion starts at column 26; fin and inicio are the character codes 125 and 35, which end
     // the whole list and end each token.
     int posicion=26;
     int fin=125;
     int inicio=35;
     String resultado="";
     int segun=0;
     // First list: numbers, one per token, stored into solucion in order. Each token is read up to
     // inicio, posicion then steps over that character, and the loop stops when the next character
     // is fin; tokens 1, 3, 0 and 2 give solucion 1, 3, 0, 2. The inner loop checks neither fin
     // nor the line end, so every token must be followed by inicio.
     while (TextoEntrada.charAt(posicion)!=fin){
     while (TextoEntrada.charAt(posicion)!=inicio){resultado=resultado+TextoEntrada.charAt(posicion);posicion++;}
     // An empty token leaves resultado as the same literal it was reset to, so this reference test
     // skips it without using a slot.
     if (resultado!=""){solucion[v]=Integer.valueOf(resultado);resultado="";v=v+1;}
     posicion++;
    }
     // Second list, after fin: its first non-empty token is discarded through the segun switch,
     // and each later token k goes to palabras[k-1], the slot paired with solucion[k-1].
     segun=0;
     v=0;
     posicion++;
     while (TextoEntrada.charAt(posicion)!=fin){
     while (TextoEntrada.charAt(posicion)!=inicio){resultado=resultado+TextoEntrada.charAt(posicion);posicion++;}
     if (resultado!=""){
                        if (segun==1){
						palabras[v]=resultado;
						resultado="";
						v=v+1;
						segun=1;
                                               		      }
	 			else {	segun=1;
					resultado="";
			             }
                       }
     posicion++;
     }

// Counts items with box 1 to 3; with solucion starting 1, 3, 0, 2 and zeros after, numeroGraficos
// is 3.
numeroGraficos=0;for (int contaSol=0;contaSol<33;contaSol++) {if ( (solucion[contaSol]==1) || (solucion[contaSol]==2) || (solucion[contaSol]==3)) {numeroGraficos=numeroGraficos+1;}}
}

            v=0;
	    // Image names fill nomeArquivos by position, so the name at index i belongs to
	    // palabras[i]; unlike PanelCalPal, an empty token is stored as well and still takes a
	    // slot.
	    if (TextoEntrada.startsWith("listaArquivos ")){
     int fin=125;
     int inicio=35;
     int posicion=26;
     while (TextoEntrada.charAt(posicion)!=fin){
     String resultado="";	
     while (TextoEntrada.charAt(posicion)!=inicio){resultado=resultado+TextoEntrada.charAt(posicion);posicion++;}
     nomeArquivos[v]=resultado;
     v++; 
     posicion++;
     }
    }
            
	    // For these SCORM switches, a '1' at column 26 flips the default: it turns SCORM on, but
	    // turns the replay permissions and the fixed-score options off.
	    if (TextoEntrada.startsWith("CheckScorm ")) {ActScorm=false;
	    if (TextoEntrada.charAt(26)=='1'){ActScorm=true;}}
	    if (TextoEntrada.startsWith("FacerSiFeita ")) {facerSiFeitaScorm=true;
	    if (TextoEntrada.charAt(26)=='1'){facerSiFeitaScorm=false;}}
	    // Point values are parsed as doubles from column 26 up to the last character.
	    if (TextoEntrada.startsWith("SumaPun ")) {sumaScorm=Double.parseDouble(TextoEntrada.substring(26,TextoEntrada.length()-1));}
	    if (TextoEntrada.startsWith("QuitaPun ")) {quitaScorm=Double.parseDouble(TextoEntrada.substring(26,TextoEntrada.length()-1));}
	    if (TextoEntrada.startsWith("FacerSiErro ")) {facerSiErroScorm=true;
	    if (TextoEntrada.charAt(26)=='1'){facerSiErroScorm=false;}}
	    if (TextoEntrada.startsWith("SCORMBen_ptos ")) {benPtosScorm=true;
	    if (TextoEntrada.charAt(26)=='1'){benPtosScorm=false;}}
	    if (TextoEntrada.startsWith("SCORMB_puntuacion ")) {benPuntuaScorm=Double.parseDouble(TextoEntrada.substring(26,TextoEntrada.length()-1));}
	    if (TextoEntrada.startsWith("SCORMMal_ptos ")) {malPtosScorm=true;
	    if (TextoEntrada.charAt(26)=='1'){malPtosScorm=false;}}

	    if (TextoEntrada.startsWith("FondoR ")) {fondoR=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}
	    if (TextoEntrada.startsWith("FondoG ")) {fondoG=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}
	    if (TextoEntrada.startsWith("FondoB ")) {fondoB=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}

	    if (TextoEntrada.startsWith("SeleccionR ")) {seleccionR=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}
	    if (TextoEntrada.startsWith("SeleccionG ")) {seleccionG=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}
	    if (TextoEntrada.startsWith("SeleccionB ")) {seleccionB=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}

	    if (TextoEntrada.startsWith("BotonR ")) {botonR=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}
	    if (TextoEntrada.startsWith("BotonG ")) {botonG=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}
	    if (TextoEntrada.startsWith("BotonB ")) {botonB=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}

	    if (TextoEntrada.startsWith("FonteR ")) {fonteR=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}
	    if (TextoEntrada.startsWith("FonteG ")) {fonteG=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}
	    if (TextoEntrada.startsWith("FonteB ")) {fonteB=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}

	    // Font size is 10 plus twice the single digit at column 26: digit 3 gives 16 points.
	    if (TextoEntrada.startsWith("tamaAct ")) {tamaFonteAct=10+((Integer.parseInt(TextoEntrada.substring(26,27)))*2);}
	    if (TextoEntrada.startsWith("tamaMensaxe ")) {tamaFonteMen=10+((Integer.parseInt(TextoEntrada.substring(26,27)))*2);}
	    if (TextoEntrada.startsWith("MensaxeFelicitacion ")) {Ecorrecto=TextoEntrada.substring(26,TextoEntrada.length()-1);}
	    if (TextoEntrada.startsWith("MensaxeTempo ")) {EtempoKO=TextoEntrada.substring(26,TextoEntrada.length()-1);}
	    if (TextoEntrada.startsWith("MensaxeIntentos ")) {EintentosMen=TextoEntrada.substring(26,TextoEntrada.length()-1);}
	    if (TextoEntrada.startsWith("MErro_1 ")) {Merro1=TextoEntrada.substring(26,TextoEntrada.length()-1);}

	    if (TextoEntrada.startsWith("URLFelicitacion ")) {urlFelicitacion=TextoEntrada.substring(26,TextoEntrada.length()-1); }
	    if (TextoEntrada.startsWith("URLTempo ")) {urlTempo=TextoEntrada.substring(26,TextoEntrada.length()-1);}
	    if (TextoEntrada.startsWith("URLErro ")) {urlErro=TextoEntrada.substring(26,TextoEntrada.length()-1); }
	    if (TextoEntrada.startsWith("URLIntentos ")) {urlIntentos=TextoEntrada.substring(26,TextoEntrada.length()-1);}

	    if (TextoEntrada.startsWith("ComboFelicitacion ")) {destinoFelicitacion=0;if (TextoEntrada.charAt(26)=='1'){destinoFelicitacion=1;} if (TextoEntrada.charAt(26)=='2'){destinoFelicitacion=2;} }
	    if (TextoEntrada.startsWith("ComboTempo ")) {destinoTempo=0;if (TextoEntrada.charAt(26)=='1'){destinoTempo=1;} if (TextoEntrada.charAt(26)=='2'){destinoTempo=2;}}
	    if (TextoEntrada.startsWith("ComboErro ")) {destinoErro=0;if (TextoEntrada.charAt(26)=='1'){destinoErro=1;} if (TextoEntrada.charAt(26)=='2'){destinoErro=2;}}

	    if (TextoEntrada.startsWith("ComboIntentos ")) {destinoIntentos=0;if (TextoEntrada.charAt(26)=='1'){destinoIntentos=1;} if (TextoEntrada.charAt(26)=='2'){destinoIntentos=2;}}


	    // Etempo and Resumo keep the whole rest of the line, including its last character.
	    if (TextoEntrada.startsWith("Etempo ")) {Etempo=TextoEntrada.substring(26, TextoEntrada.length());}
	    if (TextoEntrada.startsWith("Resumo ")) {Eresumo=TextoEntrada.substring(26, TextoEntrada.length());}
	    if (TextoEntrada.startsWith("Eacertos ")) {Eacertos=TextoEntrada.substring(26,TextoEntrada.length()-1);}

	    if (TextoEntrada.startsWith("PanelIntentosRematar ")) {if (TextoEntrada.charAt(26)=='1'){rematarIntentos=1;}
		    			     if (TextoEntrada.charAt(26)=='0'){rematarIntentos=0;}}

	    // The limit in seconds sets the live counter, the full-circle reference for the dial and
	    // tempoXogo, from which paintFrame subtracts elapsed time.
	    if (TextoEntrada.startsWith("TempoInicial ")) {tempo=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1)); tempoInicial=tempo;tempoXogo=tempo;}

	    if (TextoEntrada.startsWith("TempoBonificacion ")) {bonificacion=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}

	    if (TextoEntrada.startsWith("PanelIntentos ")) {if (TextoEntrada.charAt(26)=='1'){modoIntentos=1;}
		    			     if (TextoEntrada.charAt(26)=='0'){modoIntentos=0;}}

	    if (TextoEntrada.startsWith("PanelResumo ")) {if (TextoEntrada.charAt(26)=='1'){porResumo=true;}
		    			     if (TextoEntrada.charAt(26)=='0'){porResumo=false;}}

	    if (TextoEntrada.startsWith("Eintentos ")) {Eintentos=TextoEntrada.substring(26,TextoEntrada.length()-1);}

	    if (TextoEntrada.startsWith("PanelOpcionTempo ")) {	if (TextoEntrada.charAt(26)=='0') {modoTempo=0;}
    									if (TextoEntrada.charAt(26)=='1') {modoTempo=1;}
    									if (TextoEntrada.charAt(26)=='2') {modoTempo=2;}
									}

	    if (TextoEntrada.startsWith("Completa1Metodo ")) {			if (TextoEntrada.charAt(26)=='0'){ModoSolucion=0;}
		    			     if (TextoEntrada.charAt(26)=='1'){ModoSolucion=1;}
									}

	    if (TextoEntrada.startsWith("PanelTempo ")) {	if (TextoEntrada.charAt(26)=='1') {controloTempo=true;
	    									  }
    									if (TextoEntrada.charAt(26)=='0') {controloTempo=false;}
									}

	    // paintFrame ends the game on errors only when PanelIntentosRematar is '1' and intentos
	    // rises above this value.
	    if (TextoEntrada.startsWith("maxIntentos ")) {maxIntentos=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}

	    if (TextoEntrada.startsWith("PantaX ")) {anchoPantalla=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}
	    if (TextoEntrada.startsWith("PantaY ")) {altoPantalla=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}
	    // Sound names are trimmed; an empty one makes lanzaSon do nothing.
	    if (TextoEntrada.startsWith("limpaFelAudio ")) {felicitacionAudio=TextoEntrada.substring(26,TextoEntrada.length()-1).trim();}
	    if (TextoEntrada.startsWith("limpaTemAudio ")) {tempoAudio=TextoEntrada.substring(26,TextoEntrada.length()-1).trim();}
	    if (TextoEntrada.startsWith("limpaIntAudio ")) {intentosAudio=TextoEntrada.substring(26,TextoEntrada.length()-1).trim();}
	    if (TextoEntrada.startsWith("limpaErrAudio ")) {erroAudio=TextoEntrada.substring(26,TextoEntrada.length()-1).trim();}
	    // espera counts frames, not seconds: 30 frames at delay 50 keep a message up about 1.5 s.
	    if (TextoEntrada.startsWith("TempoMensa ")) {espera=Integer.parseInt(TextoEntrada.substring(26,TextoEntrada.length()-1));}
	    if (TextoEntrada.startsWith("EComenzar ")) {if (TextoEntrada.charAt(26)=='1'){botonComenzar=1;}
		    			     if (TextoEntrada.charAt(26)=='0'){botonComenzar=0;}
									}
	    if (TextoEntrada.startsWith("EtiquetaComenzar ")) {etiquetaComenzar=TextoEntrada.substring(26,TextoEntrada.length()-1);}

	    }
	}

catch (IOException e) {
    System.out.print(e+"Erro en carga de parmetros");
	}

// Each component must be in 0 to 255 or java.awt.Color throws IllegalArgumentException; a key
// missing from the file leaves its component at 0.
colorFondo = new Color(fondoR,fondoG,fondoB);
colorSeleccion= new Color(seleccionR,seleccionG,seleccionB);
colorBoton = new Color(botonR,botonG,botonB);
colorFonte = new Color(fonteR,fonteG,fonteB);

// A start overlay (ponInicio 0, modoXogo left at 500) appears only when time control is on and
// EComenzar is '1'; in every other case play starts at once in mode 0.
if (controloTempo==true) {if (botonComenzar==0){ponInicio=1; modoXogo=0;} else {ponInicio=0;}} else {ponInicio=1;modoXogo=0;}


}


/**
 * Handles a click: while the start overlay is up it starts play, and in mode 0 it starts the arm
 * animation toward the clicked box.
 */
private void pulsaRato(MouseEvent ml) {
    int x=ml.getX();
    int y=ml.getY();

	// Mode 500 becomes 0 and horaInicio restarts, so time spent on the overlay is not counted;
	// ponInicio is never set back to 0, so this branch runs once.
	if (ponInicio==0){ponInicio=1;if (modoXogo==500) {modoXogo=0;}horaInicio=dameSegundos();}
else
	if (modoXogo==0) {
             
              // The indices are reset on each click in mode 0, so a click during a running arm
              // restarts it and can switch its target box.
              indiceAnimacion1=0;
              indiceAnimacion2=0;


	      // All zones share the band y 206 to 289: the left box is x below 185, the right box x
	      // 371 to 549, the middle box x 186 to 364. Points such as x 185 or x 367 hit nothing.
	      if ( (x<185) && (y>205) && (y<290) ){lanzaSon(son1);faiAnimacion=1;}
	      else {
		    	      if ( (x>370) && (x<550) && (y>205) && (y<290) ){lanzaSon(son2);faiAnimacion=2;}
				else { if ( (x>185) && (x<365) && (y>205) && (y<290) ){if (Titulo3.trim().compareTo("")!=0) {lanzaSon(son3);faiAnimacion=3;} else {setCursor(CURSOR_DEFAULT);}}
					else { setCursor(CURSOR_DEFAULT);}
				     }
		    	  }
		} else {setCursor(CURSOR_DEFAULT);}

}


private void moveRato(MouseEvent me) {
int x=me.getX();
int y=me.getY();


	// Same zones as pulsaRato; the hand shows only in mode 0 and, over the middle box, only when
	// Titulo3 is not blank.
	if (modoXogo==0) {

	      if ( (x<185) && (y>205) && (y<290) ){setCursor(CURSOR_HAND);}
	      else {
		    	      if ( (x>370) && (x<550) && (y>205) && (y<290) ){setCursor(CURSOR_HAND);}
				else { if ( (x>185) && (x<365) && (y>205) && (y<290) ) {if (Titulo3.trim().compareTo("")!=0) {setCursor(CURSOR_HAND);} else {setCursor(CURSOR_DEFAULT);}}
					else { setCursor(CURSOR_DEFAULT);}
				     }
		    	  }
		} else {setCursor(CURSOR_DEFAULT);}


}

/**
 * Nulling animator makes run exit at its next check; start creates a fresh thread, so the applet
 * can resume.
 */
public void stop() {
	animator = null;
}

public void start() {
	animator = new Thread(this,"Ardora");
	animator.start();
}

/**
 * Fixed-rate loop: tm advances by delay each frame and the sleep covers only what is left, so slow
 * frames are caught up without drift; with delay 50, a frame whose work took 20 ms sleeps 30 ms.
 * An interrupt ends the loop.
 */
public void run() {
	long tm = System.currentTimeMillis();
	while (Thread.currentThread() == animator) {
		repaint();
		try {
			tm += delay;
			Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
		} catch (InterruptedException e) {
			break;
		} 
		// Advance Frame
		frame++;	
	}
}

/**
 * Double buffering: each frame clears the buffer to colorFondo, draws the whole scene into it and
 * copies it to the screen in one step.
 */
public void update(Graphics g) {
	offGraphics = offImage.getGraphics();
	offGraphics.setColor(colorFondo);
	offGraphics.fillRect(0,0,anchoPantalla,altoPantalla);
	paintFrame(offGraphics);
	g.drawImage(offImage,0,0,null);
}

/**
 * System repaints go through the same buffered drawing.
 */
public void paint(Graphics g) {
     	update(g);
}

/**
 * Draws the current image in a 3-pixel frame at xPalabra on the top edge. Until the image has
 * loaded getWidth and getHeight return -1, so the frame is 5 pixels wide until a later frame.
 */
public void pintaPalabra(Graphics g)  {

     // Reloading only in mode 0 keeps the index valid, since after the last correct answer
     // indiceExercicio equals cantos.
     if (modoXogo==0) {Ima01 = getImage(getClass().getClassLoader().getResource(exercicioGrafico[indiceExercicio]),exercicioGrafico[indiceExercicio]);}
     g.setColor(colorBoton);
     g.fillRect(xPalabra,0,Ima01.getWidth(this)+6,Ima01.getHeight(this)+6);
     g.setColor(colorFonte);
     g.drawRect(xPalabra,0,Ima01.getWidth(this)+6,Ima01.getHeight(this)+6);
     g.drawRect(xPalabra+3,3,Ima01.getWidth(this),Ima01.getHeight(this));
     g.drawImage(Ima01,xPalabra+3,3,this);
}

/**
 * One step of the arm to the left box: the upright rises 30 pixels per frame from y 180 until it
 * reaches 180 (6 frames), then the crossbar grows 25 per frame until 200 (8 frames). The 15th call
 * checks the answer, so the move takes about 0.75 s at delay 50.
 */
public void pintaExtension1(Graphics g) {

	  g.setColor(colorBoton);
	  g.fillRect(80,180-indiceAnimacion1,20,indiceAnimacion1);
	  g.setColor(Color.black);
	  g.drawLine(80,180,80,180-indiceAnimacion1);
	  g.drawLine(100,180,100,180-indiceAnimacion1);
	  g.setColor(colorBoton);
     if (indiceAnimacion2>0) { 		g.fillRect(81,180-indiceAnimacion1,20+indiceAnimacion2,20);
						g.setColor(Color.black);
						g.drawLine(81,180-indiceAnimacion1,100+indiceAnimacion2,180-indiceAnimacion1);
						g.drawLine(101,200-indiceAnimacion1,100+indiceAnimacion2,200-indiceAnimacion1); }

	    // Box 1 correct: the next image will slide in from -150, the timer gains bonificacion
	    // seconds through horaInicio (40 s left becomes 45 with a bonus of 5), score and acertos
	    // rise, and after the last item the win starts with retardo at espera. Wrong: intentos
	    // rises, the score drops and mode 1 shows the error message, during which clicks are
	    // ignored.
	    if 	(indiceAnimacion1<170) 	{indiceAnimacion1+=30;}		
	    else 			{ if (indiceAnimacion2<180)	{indiceAnimacion2+=25;}
						else			 { if (exercicioSolucion[indiceExercicio]==1) {xPalabra=-150;indiceExercicio++;if (indiceExercicio==cantos) {retardo=espera;modoXogo=2;} else {faiAnimacion=0;indiceAnimacion1=0;indiceAnimacion2=0;}horaInicio=horaInicio+bonificacion;puntuacionTotal+=sumaScorm;acertos++;}									 	  else {retardo=espera;puntuacionTotal-=quitaScorm;intentos++;modoXogo=1;faiAnimacion=0;indiceAnimacion1=0;indiceAnimacion2=0;}}}




}


/**
 * Mirror of pintaExtension1 for the right box: the upright is at x 450 to 470 and the crossbar
 * grows leftwards from x 469, with the same frame counts and a check against box 2.
 */
public void pintaExtension2(Graphics g) {

	  g.setColor(colorBoton);
	  g.fillRect(450,180-indiceAnimacion1,20,indiceAnimacion1);
	  g.setColor(Color.black);
	  g.drawLine(450,180,450,180-indiceAnimacion1);
	  g.drawLine(470,180,470,180-indiceAnimacion1);
	  g.setColor(colorBoton);
     if (indiceAnimacion2>0) { 		g.fillRect(469-indiceAnimacion2,180-indiceAnimacion1,indiceAnimacion2,20);
						g.setColor(Color.black);
						g.drawLine(469-indiceAnimacion2,180-indiceAnimacion1,469,180-indiceAnimacion1);
						g.drawLine(469-indiceAnimacion2,200-indiceAnimacion1,449,200-indiceAnimacion1); }

	    if 	(indiceAnimacion1<170) 	{indiceAnimacion1+=30;}		
	    else 			{ if (indiceAnimacion2<180)	{indiceAnimacion2+=25;}
						else			 { if (exercicioSolucion[indiceExercicio]==2) {xPalabra=-150;indiceExercicio++;if (indiceExercicio==cantos) {retardo=espera;modoXogo=2;} else {faiAnimacion=0;indiceAnimacion1=0;indiceAnimacion2=0;}horaInicio=horaInicio+bonificacion;puntuacionTotal+=sumaScorm;acertos++;}									 	  else {retardo=espera;puntuacionTotal-=quitaScorm;intentos++;modoXogo=1;faiAnimacion=0;indiceAnimacion1=0;indiceAnimacion2=0;}}}

}

/**
 * Middle box, directly under the image: only the upright at x 265 to 285 is drawn, so the 7th call
 * (about 0.35 s) checks the answer and indiceAnimacion2 stays 0.
 */
public void pintaExtension3(Graphics g) {
	
	  g.setColor(colorBoton);
	  g.fillRect(265,180-indiceAnimacion1,20,indiceAnimacion1);
	  g.setColor(Color.black);
	  g.drawLine(265,180,265,180-indiceAnimacion1);
	  g.drawLine(285,180,285,180-indiceAnimacion1);
	  g.setColor(colorBoton);
	
	  
	    if 	(indiceAnimacion1<170) 	{indiceAnimacion1+=30;}
	    else 			 { if (exercicioSolucion[indiceExercicio]==3) {xPalabra=-150;indiceExercicio++;if (indiceExercicio==cantos) {retardo=espera;modoXogo=2;} else {faiAnimacion=0;indiceAnimacion1=0;indiceAnimacion2=0;}horaInicio=horaInicio+bonificacion;puntuacionTotal+=sumaScorm;acertos++;}
									 	  else {retardo=espera;puntuacionTotal-=quitaScorm;intentos++;modoXogo=1;faiAnimacion=0;indiceAnimacion1=0;indiceAnimacion2=0;}}
	
	
}

/**
 * Left box, x 0 to 180: a 20-pixel title bar at y 180 and an 85-pixel body at y 205, each with a
 * shadow offset by 2 pixels, the box image centred in the body and the items already placed there.
 */
public void pintaContenedor1(Graphics g)  {
     		  Font fuente=new Font("Arial",Font.PLAIN,12);
     		  Image imaActual;
     		  int contaPAL=0;
     
                  g.setColor(colorBoton);
                  g.fillRect(2,182,180,20);
     		  g.setColor(colorSeleccion);
     		  g.fillRect(0,180,180,20);
     		  g.fillRect(2,207,180,85);
     		  g.setColor(Color.black);
     		  g.drawRect(0,180,180,20);
     		  g.setColor(colorBoton);
     		  g.fillRect(0,205,180,85);
     		  g.setColor(Color.black);
     		  g.drawRect(0,205,180,85);

     		  g.setColor(colorFonte);
     if (ima1.length()>0) {imaActual=getImage(getClass().getClassLoader().getResource(ima1),ima1);     		  g.drawImage(imaActual,((180-imaActual.getWidth(this))/2),205+((85-imaActual.getHeight(this))/2),this);}
     		  g.setFont(fuente);
                  g.drawString(Titulo1,5,195);
     		  // Only items before indiceExercicio are listed, and only correct answers advance it,
     		  // so these are the correctly placed items. Row n has its baseline at 220 + 14n and a
     		  // highlight from 220 + 14(n-1), 17 high: row 0 spans y 206 to 223 with baseline 220.
     		  for (int contaEXE=0;contaEXE<indiceExercicio;contaEXE++) {if (exercicioSolucion[contaEXE]==1) {	  g.setColor(colorBoton);
								  g.fillRect(2,220+((contaPAL-1)*14),177,17);
								  g.setColor(colorFonte);
     		  							  g.drawString(exercicioPalabras[contaEXE],5,220+(contaPAL*14));contaPAL++;}}}

/**
 * Middle box, x 185 to 365, drawn only when Titulo3 is not blank, with the same layout as
 * pintaContenedor1 and items of box 3.
 */
public void pintaContenedor3(Graphics g)  {
     		  Font fuente=new Font("Arial",Font.PLAIN,12);
     		  Image imaActual;
     		  int contaPAL=0;
     
     if (Titulo3.trim().compareTo("")!=0) { 
     		  g.setColor(colorBoton);
                  g.fillRect(187,182,180,20);
     		  g.setColor(colorSeleccion);
     		  g.fillRect(185,180,180,20);
     		  g.fillRect(187,207,180,85);
     		  g.setColor(Color.black);
     		  g.drawRect(185,180,180,20);
     		  g.setColor(colorBoton);
     		  g.fillRect(185,205,180,85);
     		  g.setColor(Color.black);
     		  g.drawRect(185,205,180,85);
     		  g.setColor(colorFonte);
     if (ima3.length()>0) {imaActual=getImage(getClass().getClassLoader().getResource(ima3),ima3);	g.drawImage(imaActual,185+((180-imaActual.getWidth(this))/2),205+((85-imaActual.getHeight(this))/2),this); }
     		  g.setFont(fuente);
                  g.drawString(Titulo3,190,195);
     		  for (int contaEXE=0;contaEXE<indiceExercicio;contaEXE++) {if (exercicioSolucion[contaEXE]==3) {	  g.setColor(colorBoton);
								  g.fillRect(187,220+((contaPAL-1)*14),177,17);
								  g.setColor(colorFonte);
     		  							  g.drawString(exercicioPalabras[contaEXE],190,220+(contaPAL*14));contaPAL++;}}}
}

/**
 * Right box, x 370 to 550, with the same layout, listing items of box 2.
 */
public void pintaContenedor2(Graphics g)  {
     		  Font fuente=new Font("Arial",Font.PLAIN,12);
     		  Image imaActual;
     		  int contaPAL=0;

                  g.setColor(colorBoton);
                  g.fillRect(372,182,180,20);
     		  g.setColor(colorSeleccion);
     		  g.fillRect(370,180,180,20);
     		  g.fillRect(372,207,180,85);
     		  g.setColor(Color.black);
     		  g.drawRect(370,180,180,20);
     		  g.setColor(colorBoton);
     		  g.fillRect(370,205,180,85);
     		  g.setColor(Color.black);
     		  g.drawRect(370,205,180,85);
     if (ima2.length()>0) {imaActual=getImage(getClass().getClassLoader().getResource(ima2),ima2);	g.drawImage(imaActual,370+((180-imaActual.getWidth(this))/2),205+((85-imaActual.getHeight(this))/2),this); }
     		  g.setColor(colorFonte);
     		  g.setFont(fuente);
                  g.drawString(Titulo2,375,195);
     		  for (int contaEXE=0;contaEXE<indiceExercicio;contaEXE++) {if (exercicioSolucion[contaEXE]==2) {	  g.setColor(colorBoton);
								  g.fillRect(372,220+((contaPAL-1)*14),177,17);
								  g.setColor(colorFonte);
     		  							  g.drawString(exercicioPalabras[contaEXE],375,220+(contaPAL*14));contaPAL++;}}}



/**
 * Timer panel at x marxeD and y 0, where a filled arc shows the share of time left: grados is
 * 360*tempo/tempoInicial in integer maths, so 90 s left of 360 gives 90 degrees. tempoInicial must
 * not be 0 while time control is on. profundidade ends at 95 so pintaIntentos draws below.
 */
public void pintaTempo(Graphics g)   {
                          profundidade=0;
                          Graphics2D g2=(Graphics2D)g;
                          Color color2 = colorSeleccion;
			  GradientPaint relleno=new GradientPaint (marxeD+40,70,Color.white,marxeD+40,0,color2);
			  Font fuente=new Font("Arial",Font.PLAIN,10);
			  Font otra=new Font("Helvetica",Font.PLAIN,12);
                          int grados=360*tempo/tempoInicial;

			  g.setColor(Color.black);
       			  g.drawRect(marxeD,profundidade,80,90);
     			  g.setColor(colorBoton);
     			  g.fill3DRect(marxeD+2,profundidade+2,76,86,true);
			  g.setColor(Color.black);
			  g.fillOval(marxeD+10,profundidade+19,60,60);
                          g2.setColor(Color.white);
                          g2.drawArc(marxeD+10,profundidade+19,60,60,0,360);
        		  g2.setPaint(relleno);
			  g2.fillArc(marxeD+14,profundidade+23,52,52,0,grados);
			  g.setColor(colorFonte);
                          g.setFont(fuente);
   			  g.drawString(Etempo,marxeD+4,profundidade+14);
			  g.setFont(otra);
 			  profundidade=profundidade+95;
			  }

/**
 * When modoIntentos is 1, draws two counters at x marxeD, errors then correct answers, 75 pixels
 * apart; without time control they start at y 0 instead of below the timer.
 */
public void pintaIntentos(Graphics g)   {
			  Font fuente2=new Font("Arial",Font.PLAIN,10);
			  Font fuente3=new Font("Arial",Font.PLAIN,32);

			  if (controloTempo==false) {profundidade=0;}

			  if (modoIntentos==1) {
			  g.setColor(Color.black);
       			  g.drawRect(marxeD,profundidade,80,70);
     			  g.setColor(colorBoton);
     			  g.fill3DRect(marxeD+2,profundidade+2,76,66,true);
			  g.setColor(Color.white);
			  g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
			  g.fill3DRect(marxeD+6,profundidade+22,69,43,true);
			  g.setColor(colorFonte);
                          g.setFont(fuente2);
   			  g.drawString(Eintentos,marxeD+4,profundidade+14);
			  g.setFont(fuente3);
			  g.setColor(new Color(0,0,0));
 			  g.drawString(String.valueOf(intentos),marxeD+18,profundidade+58);
 			  profundidade=profundidade+75;

			  g.setColor(Color.black);
       			  g.drawRect(marxeD,profundidade,80,70);
     			  g.setColor(colorBoton);
     			  g.fill3DRect(marxeD+2,profundidade+2,76,66,true);
			  g.setColor(Color.white);
			  g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
			  g.fill3DRect(marxeD+6,profundidade+22,69,43,true);
			  g.setColor(colorFonte);
                          g.setFont(fuente2);
   			  g.drawString(Eacertos,marxeD+4,profundidade+14);
			  g.setFont(fuente3);
			  g.setColor(new Color(0,0,0));
 			  g.drawString(String.valueOf(acertos),marxeD+18,profundidade+58);

 			  profundidade=profundidade+95;}}

/**
 * Draws texto in a framed box of colour colorCaixa from y altoPantalla/2 - 50. Short text fits on
 * one line; longer text is wrapped at spaces by passes that first measure and then draw.
 */
public void pintaMensaxe(Graphics g,String texto,Color colorCaixa)   {
	                  g.setFont(new Font("Arial",Font.PLAIN,tamaFonteMen));
                          int Xcaixa=1000;
			  int anchoC=0;

			  int posicion=0;
			  String palabra="";
		          int PosY=altoPantalla/2-50;
			  String frase="";
			  int espazo=32;

                          tamaFonteAct=tamaFonteMen;
                          // One line when the text is narrower than anchoPantalla - 50: with width
                          // 700 and text 300 wide, the box starts at x 190, is 320 wide and
                          // tamaFonteMen + 20 high, and the text sits 13 pixels in.
                          if (g.getFontMetrics().stringWidth(texto)<anchoPantalla-50) {
                         			 g.setColor(colorCaixa);
						Xcaixa=(anchoPantalla/2)-(g.getFontMetrics().stringWidth(texto)/2)-10;
			    		        g.fillRect(Xcaixa,altoPantalla/2-50,g.getFontMetrics().stringWidth(texto)+20,tamaFonteMen+20);
			   			g.setColor(colorFonte);
						g.drawRect(Xcaixa,altoPantalla/2-50,g.getFontMetrics().stringWidth(texto)+20,tamaFonteMen+20);
  			   			g.setColor(colorFondo);
                         			g.fillRect(Xcaixa+5,(altoPantalla/2)-50+5,g.getFontMetrics().stringWidth(texto)+10,tamaFonteMen+10);
						g.setColor(colorFonte);
						g.drawRect(Xcaixa+5,(altoPantalla/2)-50+5,g.getFontMetrics().stringWidth(texto)+10,tamaFonteMen+10);
						g.drawString(texto,Xcaixa+13,altoPantalla/2-50+10+tamaFonteMen);}
   				  else { posicion=0;
				  	 g.setColor(colorFonte);
					while (posicion<texto.length()) {
						palabra="";
						while (posicion<texto.length()&& texto.charAt(posicion)!=espazo) {palabra=palabra+texto.charAt(posicion); posicion++;}

						if ((g.getFontMetrics().stringWidth(frase))+
						    (g.getFontMetrics().stringWidth(" ")*1)+
						    (g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70) {
				    								if ((anchoPantalla/2)-(g.getFontMetrics().stringWidth(frase)/2)-10<Xcaixa) {Xcaixa=(anchoPantalla/2)-(g.getFontMetrics().stringWidth(frase)/2)-10;}
				    								if ((g.getFontMetrics().stringWidth(frase)+20)>anchoC) {anchoC=(g.getFontMetrics().stringWidth(frase)+20);}
                                                    }
                       else {frase=frase+" "+palabra; }
						// This step passes over the space, so two spaces in a row give an empty
						// word.
						posicion++;
					}

					// This pass finds the final text height in PosY. Its text is covered by the
					// background fill below and then laid out and drawn again above it, followed
					// by the shadow and frame.
					frase="";
					posicion=0;
				  	 g.setColor(colorFonte);
				  	while (posicion<texto.length()) {
										palabra="";
										while (posicion<texto.length() && texto.charAt(posicion)!=espazo) {palabra=palabra+texto.charAt(posicion); posicion++;}
									        if ((g.getFontMetrics().stringWidth(frase))+
									    	    (g.getFontMetrics().stringWidth(" ")*1)+
 									    	    (g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70) {PosY=PosY+tamaFonteAct+10; g.setColor(colorFondo);
								    										      g.setColor(colorFonte);
								    										      g.drawString(frase,Xcaixa+10,PosY);
								    										      frase=palabra;
                                                             											     }
              								else {frase=frase+" "+palabra; }
										posicion++;
                                        		     }

				  	     // The last, unfinished line is drawn after the loop, and 10 more pixels
				  	     // give the box its bottom margin.
				  	     PosY=PosY+tamaFonteAct+10;
				  	     g.drawString(frase,Xcaixa+10,PosY);

				             PosY=PosY+10;
				  	     g.setColor(colorFondo);
				  	     // Fills the box area, anchoC wide, from the top to the final PosY with
				  	     // colorFondo.
				  	     g.fillRect(Xcaixa,altoPantalla/2-50,anchoC,PosY-(altoPantalla/2-50));
// Volve calcular a caixa e debuxa o texto co marco

					Xcaixa=1000;
					anchoC=0;

					posicion=0;
					palabra="";
		         		PosY=altoPantalla/2-50;
					frase="";
					espazo=32;

					posicion=0;
			   		g.setColor(colorFonte);
					while (posicion<texto.length()) {
						palabra="";
						while (posicion<texto.length()&& texto.charAt(posicion)!=espazo) {palabra=palabra+texto.charAt(posicion); posicion++;}

						if ((g.getFontMetrics().stringWidth(frase))+
						    (g.getFontMetrics().stringWidth(" ")*1)+
						    (g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70) {
				    								if ((anchoPantalla/2)-(g.getFontMetrics().stringWidth(frase)/2)-10<Xcaixa) {Xcaixa=(anchoPantalla/2)-(g.getFontMetrics().stringWidth(frase)/2)-10;}
				    								if ((g.getFontMetrics().stringWidth(frase)+20)>anchoC) {anchoC=(g.getFontMetrics().stringWidth(frase)+20);}
                                                    }
                       else {frase=frase+" "+palabra; }
						posicion++;
					}

					frase="";
					posicion=0;
				  	 g.setColor(colorFonte);
				  	while (posicion<texto.length()) {
										palabra="";
										while (posicion<texto.length() && texto.charAt(posicion)!=espazo) {palabra=palabra+texto.charAt(posicion); posicion++;}
									        if ((g.getFontMetrics().stringWidth(frase))+
									    	    (g.getFontMetrics().stringWidth(" ")*1)+
 									    	    (g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70) {PosY=PosY+tamaFonteAct+10; g.setColor(colorFondo);
								    										      g.setColor(colorFonte);
								   										      g.drawString(frase,Xcaixa+10,PosY);
								    										      frase=palabra;}
              								else {frase=frase+" "+palabra; }
										posicion++;
                                        		     }

				  	     PosY=PosY+tamaFonteAct+10;
				  	     g.drawString(frase,Xcaixa+10,PosY);

				             PosY=PosY+10;
					     // Shadow: light grey strips 5 pixels thick, offset 2 pixels, along the
					     // bottom and right edges.
					     g.setColor(Color.LIGHT_GRAY);
					     g.fillRect(Xcaixa+2,PosY-5+2,anchoC,5);
				             g.fillRect(Xcaixa+anchoC-5+2,(altoPantalla/2)-50+2,5,PosY-(altoPantalla/2-50));
					     // Frame: four 5-pixel strips in colorCaixa, then an outer and an inner
					     // outline in colorFonte.
					     g.setColor(colorCaixa);
				  	     g.fillRect(Xcaixa,(altoPantalla/2-50),anchoC,5);
				  	     g.fillRect(Xcaixa,altoPantalla/2-50,5,PosY-(altoPantalla/2-50));
				  	     g.fillRect(Xcaixa,PosY-5,anchoC,5);
				    	     g.fillRect(Xcaixa+anchoC-5,(altoPantalla/2)-50,5,PosY-(altoPantalla/2-50));
				  	     g.setColor(colorFonte);
				  	     g.drawRect(Xcaixa,altoPantalla/2-50,anchoC,PosY-(altoPantalla/2-50));
				  	     g.drawRect(Xcaixa+5,(altoPantalla/2)-50+5,anchoC-10,PosY-(altoPantalla/2-50)-10);}}

/**
 * Plays a class-path sound once; an empty name does nothing, and the clip is fetched anew on each
 * call.
 */
public void lanzaSon(String arqSon) {
	                              if (arqSon.length()>0){AudioClip audioClip = getAudioClip(getClass().getClassLoader().getResource(arqSon),arqSon);
     				                 audioClip.play();}
				}


/**
 * Follows the link chosen for an ending; an empty url does nothing. Values starting with jsA or
 * jsR, in any case, run the page's avanza() or recarga(). Other values open a page, with onde 0, 1
 * or 2 choosing a new window, the same one or the parent frame; any other onde opens nothing.
 */
public void lanzaURL(String url,int onde) {
     AppletContext context;
     URL url01=null;
     context=getAppletContext();

if (url.length()>0) {
if ((url.regionMatches(true,0,"jsA",0,3)) || (url.regionMatches(true,0,"jsR",0,3))) {
          JSObject window = JSObject.getWindow(this);
          JSObject doc = (JSObject)window.getMember("document");
          JSObject loc = (JSObject)doc.getMember("location");
          if (url.regionMatches(true,0,"jsA",0,3)) { window.eval("avanza()"); }
          if (url.regionMatches(true,0,"jsR",0,3)) { window.eval("recarga()"); }
}
 else {
try{
if (!url.startsWith("http://") && !url.startsWith("https://")) { url01=new URL(getCodeBase()+url);} else {url01=new URL(url);}
   }
 catch(MalformedURLException me){
     showStatus("URL error: "+url);
   }

if (url01!=null) {

if (onde==0) {context.showDocument(url01,"_blank");}
if (onde==1) {context.showDocument(url01,"_self");}
if (onde==2) {context.showDocument(url01,"_parent");}
}
}
   }
}

/**
 * Replaces the whole screen with a summary: heading, error count and time used. tempoInicio must
 * already hold elapsed milliseconds, as paintFrame sets just before the call; 45123 ms prints as
 * 45.123 seg. The time counts from when the applet object was created.
 */
public void pintaResumen(Graphics g)   {

		g.setColor(colorFondo);
		g.fillRect(0,0,anchoPantalla,altoPantalla);
		Font fuente=new Font("Arial",Font.PLAIN,24);
		Font fuente02=new Font("Arial",Font.PLAIN,16);

		int saltoLinha=20;
		g.setColor(colorFonte);
		g.setFont(fuente);
		int ya=30;

		g.setColor(colorSeleccion);
		g.drawString(Eresumo,20,ya);

		g.setFont(fuente02);
		g.setColor(colorFonte);

		ya=ya+saltoLinha;
		g.drawString(Eintentos+": "+String.valueOf(intentos),20,ya);
		ya=ya+saltoLinha;
		g.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,ya);
		}


/**
 * Answer key used by the mode 5 time-out: three taller boxes with 165-pixel bodies at y 125 list
 * every configured item from palabras under its box in config order, including items already
 * placed; the middle box appears only when Titulo3 is not blank.
 */
public void pintaSolucion(Graphics g)  {
     		  Font fuente=new Font("Arial",Font.PLAIN,12);
     		  int contaPAL=0;
     
                  g.setColor(colorBoton);
                  g.fillRect(2,102,180,20);
     		  g.setColor(colorSeleccion);
     		  g.fillRect(0,100,180,20);
     		  g.fillRect(2,127,180,165);
     		  g.setColor(Color.black);
     		  g.drawRect(0,100,180,20);
     		  g.setColor(colorBoton);
     		  g.fillRect(0,125,180,165);
     		  g.setColor(Color.black);
     		  g.drawRect(0,125,180,165);
     		  g.setFont(fuente);
		  g.setColor(colorFonte);
                  g.drawString(Titulo1,5,115);
     		  for (int contaEXE=0;contaEXE<33;contaEXE++) {if (solucion[contaEXE]==1) {  
     		  							  g.drawString(palabras[contaEXE],5,145+(contaPAL*14));contaPAL++;}}
     		  							  
     								  contaPAL=0;

                  g.setColor(colorBoton);
                  g.fillRect(372,102,180,20);
     		  g.setColor(colorSeleccion);
     		  g.fillRect(370,100,180,20);
     		  g.fillRect(372,127,180,165);
     		  g.setColor(Color.black);
     		  g.drawRect(370,100,180,20);
     		  g.setColor(colorBoton);
     		  g.fillRect(370,125,180,165);
     		  g.setColor(Color.black);
     		  g.drawRect(370,125,180,165);
     		  g.setFont(fuente);
		  g.setColor(colorFonte);
                  g.drawString(Titulo2,375,115);
     		  for (int contaEXE=0;contaEXE<33;contaEXE++) {if (solucion[contaEXE]==2) {  
     		  							 g.drawString(palabras[contaEXE],375,145+(contaPAL*14));contaPAL++;}}


     		  							  

     								  contaPAL=0;
     								  
     if (Titulo3.trim().compareTo("")!=0) {
     		  g.setColor(colorBoton);
                  g.fillRect(187,102,180,20);
     		  g.setColor(colorSeleccion);
     		  g.fillRect(185,100,180,20);
     		  g.fillRect(187,127,180,165);
     		  g.setColor(Color.black);
     		  g.drawRect(185,100,180,20);
     		  g.setColor(colorBoton);
     		  g.fillRect(185,125,180,165);
     		  g.setColor(Color.black);
     		  g.drawRect(185,125,180,165);
     		  g.setFont(fuente);
		  g.setColor(colorFonte);
                  g.drawString(Titulo3,190,115);
     		  for (int contaEXE=0;contaEXE<33;contaEXE++) {if (solucion[contaEXE]==3) {  
     		  							 g.drawString(palabras[contaEXE],190,145+(contaPAL*14));contaPAL++;}}}
}


     /**
      * Per-frame state machine run on the animation thread through update. It draws the timer,
      * reports mode changes, then draws the start overlay, live play in mode 0, or the ending for
      * the current mode, with retardo counting the frames an ending message stays up.
      */
     public void paintFrame(Graphics g)
     {

	profundidade=0;

//Scorm
if (ActScorm) {
        // While SCORM is on, the score is sent on every frame, about 20 times a second at delay
        // 50.
        JSObject window = JSObject.getWindow(this);
        if (puntuacionTotal>-1) {
    	    fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
    	    window.eval("doLMSSetValue(" + fun +")");	
    	}
    	}

		  // Drawn with the previous tempo so the dial also shows under the overlay and during
		  // endings; mode 0 draws it again with the new value.
		  if (controloTempo==true) {pintaTempo(g);} 
		  
		  
		  // actualizaInformacion records modoXogo, so the page hears of each change once.
		  if (modoXogo!=modoXogoAntiguo) {actualizaInformacion();}

		  

		if (ponInicio==0) {
			// Start overlay: translucent layers with alpha 175 and 235 over the scene, with
			// etiquetaComenzar centred.
			g.setColor(new Color(colorSeleccion.getRed(),colorSeleccion.getGreen(),colorSeleccion.getBlue(),175));
		    	g.fill3DRect(0,0,anchoPantalla,altoPantalla,true);
			g.setColor(new Color(colorBoton.getRed(),colorBoton.getGreen(),colorBoton.getBlue(),235));
		    	g.fill3DRect(10,10,anchoPantalla-20,altoPantalla-20,true);
		    	g.setColor(colorFonte);
		    	g.setFont(new Font("Arial",Font.PLAIN,tamaFonteMen-2));
		    	g.drawString(etiquetaComenzar,(anchoPantalla/2)-(g.getFontMetrics().stringWidth(etiquetaComenzar)/2),(altoPantalla/2));
				}  else {
		if (modoXogo==0) {
                        if (controloTempo==true) { int tempoActual=dameSegundos();
                         // Crossing midnight: a start at 86390 and a reading of 5 give -86385,
                         // under -43200, so 86400 is added and 15 seconds have passed.
                         if (tempoActual-horaInicio<-43200) {tempoActual=tempoActual+86400;}
                         // Remaining time counts down from tempoXogo; each bonus moves horaInicio
                         // forward, which adds those seconds here.
                         tempo=tempoXogo-(tempoActual-horaInicio);
     		   	 pintaTempo(g);

     		   	 // The time-out fires on the first frame where the remaining time is 0 or less.
     		   	 // modoTempo 0 ends the game (mode 3), 1 shows the message and restarts the clock
     		   	 // (mode 4), and 2 uses a doubled delay to show the message and then the solution
     		   	 // (mode 5).
     		   	 if (tempo<=0) {if (modoTempo==0) {retardo=espera;modoXogo=3;} 
     		   	 	       else {if (modoTempo==1) {retardo=espera;modoXogo=4;}
     		   	 		     else {if (modoTempo==2) {retardo=espera*2;modoXogo=5;}}}}
     		   	 	       }

		   pintaIntentos(g);

		   pintaContenedor1(g);pintaContenedor3(g);pintaContenedor2(g);
		   pintaPalabra(g);




	   // Slides the image 25 pixels per frame until its centre reaches x 275, between the left and
	   // right boxes; a 100-wide image stops at 225, reached from -150 in 15 frames.
	   if (xPalabra<(275-Ima01.getWidth(this)/2)) {xPalabra+=25;} else {xPalabra=(275-Ima01.getWidth(this)/2);}

     // During an arm move the image is held at its rest position, and the boxes and image are
     // drawn again after the arm so they lie over it.
     if (faiAnimacion==1) { xPalabra=(275-Ima01.getWidth(this)/2);pintaExtension1(g); pintaContenedor1(g);pintaContenedor3(g);pintaContenedor2(g);pintaPalabra(g);}
     if (faiAnimacion==2) { xPalabra=(275-Ima01.getWidth(this)/2);pintaExtension2(g); pintaContenedor1(g);pintaContenedor3(g);pintaContenedor2(g);pintaPalabra(g);}
     if (faiAnimacion==3) { xPalabra=(275-Ima01.getWidth(this)/2);pintaExtension3(g); pintaContenedor1(g);pintaContenedor3(g);pintaContenedor2(g);pintaPalabra(g);}
     
       
     	   } else {
     	       // In every other mode the scene is drawn still, behind any ending message.
     	       pintaContenedor1(g);pintaContenedor3(g);pintaContenedor2(g);pintaPalabra(g);
                    // Errors end the game only when PanelIntentosRematar is 1 and intentos exceeds
                    // maxIntentos; with maxIntentos 3, the fourth wrong answer ends it.
                    if (modoXogo==1) { if (rematarIntentos==1) { if (intentos>maxIntentos) {
					  
                                                        	// The LMS report runs once: clearing ActScorm
                                                        	// afterwards also stops the per-frame score updates,
                                                        	// and the same holds in the other endings.
                                                        	if (ActScorm) {
				                                                JSObject window = JSObject.getWindow(this);
				                                                if (!malPtosScorm) {puntuacionTotal=0;}
				                                                
				                                                fun="\"cmi.core.lesson_status\", \"failed\"";
    					                                           	window.eval("doLMSSetValue(" + fun +")");	
    					                                           	
    	   	                                               if (puntuacionTotal>-1) {
    	   	                                                    fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
    	    	                                                    window.eval("doLMSSetValue(" + fun +")");	
    	    	                                               }
    					                                           	fun="\"cmi.core.lesson_location\", \"attempted\"";
    					                                           	window.eval("doLMSSetValue(" + fun +")");	
    					                                           	

    
                                                        		     ActScorm=false;}
                                                        		     
					   // The sound plays on the first frame, while retardo still equals espera;
					   // the message then counts retardo down, and an empty message ends it at
					   // once.
					   if (retardo==espera) {lanzaSon(intentosAudio);}
			  		   if (EintentosMen.length()>0) {pintaMensaxe(g,EintentosMen,colorSeleccion); retardo--;} else {retardo=0;}		
			  		   // Game over: open the link, stop the thread and set modoXogo to 19, which
			  		   // no branch handles, so later repaints only draw the still scene.
			  		   if (retardo==0) {lanzaURL(urlIntentos,destinoIntentos);  animator = null;modoXogo=19;}}

                                                  else {if (retardo==espera) {lanzaSon(erroAudio);}
					        // Below the limit, the message runs out and play returns to mode 0 on
					        // the same item, opening urlErro after each wrong answer.
					        if (Merro1.length()>0) {pintaMensaxe(g,Merro1,colorSeleccion); retardo--;} else {retardo=0;}
						
				   	  	if (retardo==0) {	
										lanzaURL(urlErro,destinoErro); 
										modoXogo=0;									
										}}
                                           		  }
                                          else {
				                                // Same error path, used when errors never end the
				                                // game.
				                                if (retardo==espera) {lanzaSon(erroAudio);}
			  		                        if (Merro1.length()>0) {pintaMensaxe(g,Merro1,colorSeleccion); retardo--;} else {retardo=0;}
				                          			if (retardo==0) {	
														lanzaURL(urlErro,destinoErro); 
														modoXogo=0;										
														}}



                                                        } else {

                                                        	// Win: report completion, play the sound and show
                                                        	// Ecorrecto; at retardo 0, open the link, show the
                                                        	// summary if PanelResumo is 1, and stop.
                                                        	if (modoXogo==2) {
                                                        	if (ActScorm) {
				                                                JSObject window = JSObject.getWindow(this);
				                                                if (!benPtosScorm) {puntuacionTotal=benPuntuaScorm;}
				                                                fun="\"cmi.core.lesson_status\", \"completed\"";
    					                                           	window.eval("doLMSSetValue(" + fun +")");	
    	   	                                               if (puntuacionTotal>-1) {
    	   	                                                    fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
    	    	                                                    window.eval("doLMSSetValue(" + fun +")");	
    	    	                                               }
                                                        		     ActScorm=false;}
                                                        		     
            				                               if (retardo==espera) {lanzaSon(felicitacionAudio);}
                                                            // offGraphics is the buffer that update passed in as
                                                            // g.
                                                            if (Ecorrecto.length()>0) {pintaMensaxe(offGraphics,Ecorrecto,colorBoton); retardo--;} else {if (retardo>0) {retardo=0;}}
                                                            // retardo becomes -1 so a later repaint can never
                                                            // bring it back to 0 and repeat the link, the
                                                            // summary or the elapsed-time conversion.
                                                            if (retardo==0) {lanzaURL(urlFelicitacion,destinoFelicitacion); if (porResumo==true) {tempoInicio=System.currentTimeMillis()-tempoInicio;pintaResumen(g);} animator = null;retardo=-1;}
                                                            System.gc();	}
                                                            
														else {
                                                        	// Time-out that ends the game; the lesson_location
                                                        	// "time" written here is what init looks for to
                                                        	// restore this ending.
                                                        	if (modoXogo==3) {
                                                        	if (ActScorm) {
				                                                JSObject window = JSObject.getWindow(this);
				                                                if (!malPtosScorm) {puntuacionTotal=0;}
				                                                fun="\"cmi.core.lesson_status\", \"failed\"";
    					                                           	window.eval("doLMSSetValue(" + fun +")");	
    	   	                                               if (puntuacionTotal>-1) {
    	   	                                                    fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
    	    	                                                    window.eval("doLMSSetValue(" + fun +")");	
    	    	                                               }
    					                                           	fun="\"cmi.core.lesson_location\", \"time\"";
    					                                           	window.eval("doLMSSetValue(" + fun +")");	
                                                        		     ActScorm=false;}
                                                        		     
                                        				       if (retardo==espera) {lanzaSon(tempoAudio);}
                                                            if (EtempoKO.length()>0) {pintaMensaxe(offGraphics,EtempoKO,colorSeleccion); retardo--;} else {if (retardo>0) {retardo=0;}}
                                                            if (retardo==0) {lanzaURL(urlTempo,destinoTempo); animator = null;retardo=-1;}}
                                        				else {
					
                                                        	// After the message and link, the clock restarts at
                                                        	// full time: tempo is reset for the dial and
                                                        	// horaInicio to now, while tempoXogo keeps its
                                                        	// configured value.
                                                        	if (modoXogo==4) {	if (retardo==espera) {lanzaSon(tempoAudio);}
												if (EtempoKO.length()>0) {pintaMensaxe(offGraphics,EtempoKO,colorSeleccion); retardo--;} else {retardo=0;}
                                                            					if (retardo==0) {lanzaURL(urlTempo,destinoTempo); modoXogo=0;
							    				   tempo=tempoInicial; horaInicio=dameSegundos();
							    				   
							    				   }}
                                           					
												else {	if (modoXogo==5) {
                                        			        if (ActScorm) {
				                                                JSObject window = JSObject.getWindow(this);
				                                                if (!malPtosScorm) {puntuacionTotal=0;}
				                                                fun="\"cmi.core.lesson_status\", \"failed\"";
    					                                           	window.eval("doLMSSetValue(" + fun +")");	
    	   	                                               if (puntuacionTotal>-1) {
    	   	                                                    fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
    	    	                                                    window.eval("doLMSSetValue(" + fun +")");	
    	    	                                               }
    					                                           	fun="\"cmi.core.lesson_location\", \"time\"";
    					                                           	window.eval("doLMSSetValue(" + fun +")");	
                                                        		     ActScorm=false;}
                                                        		       
                                        				       if (retardo==espera) {lanzaSon(tempoAudio);}
                                                            if (retardo>espera) {if (EtempoKO.length()>0) {pintaMensaxe(offGraphics,EtempoKO,colorSeleccion); retardo--;} else {retardo=0;}} else {if (retardo>0) {retardo--;} pintaSolucion(g);
                                                             if (retardo==0) {repaint(); lanzaURL(urlTempo,destinoTempo); animator = null;retardo=-1;}
							    				   }
							    }
												}
                                        				}
														}
                                                        }
     	   }
		}

     }



/**
 * When evaluation is on, sends score, errors and a stage to the page's actualizaInfoAct: mode 0 is
 * exec, 1 erro, 2 ok, and any value above 2 is temp, including the waiting value 500 and the
 * stopped value 19. The score is cast to int, so 2.7 becomes 2. modoXogoAntiguo is updated even
 * when evaluation is off.
 */
public void actualizaInformacion() {

		  if (haiAvaliacion==true){
	         JSObject window = JSObject.getWindow(this);	     
		 String etapa="ini";
		 if (modoXogo==0) {etapa="exec";}
		 if (modoXogo==1) {etapa="erro";}
		 if (modoXogo==2) {etapa="ok";}
		 if (modoXogo>2) {etapa="temp";}

		 int puntuacion=(int)puntuacionTotal;

		 window.eval("actualizaInfoAct(" + String.valueOf(puntuacion) + "," + String.valueOf(intentos) + "," + "\"" + etapa +"\")");
	}

	modoXogoAntiguo=modoXogo;
}

/**
 * Seconds since local midnight, from 0 to 86399: 13:05:09 gives 46800 + 300 + 9 = 47109.
 */
public int dameSegundos() {
	  Calendar now = Calendar.getInstance();
     	 
	  	int dameSeg=now.get(Calendar.SECOND);
	  	int dameMin=now.get(Calendar.MINUTE);
	  	int dameHor=now.get(Calendar.HOUR_OF_DAY);
	  	return 3600*dameHor+60*dameMin+dameSeg;
	  	}
}
