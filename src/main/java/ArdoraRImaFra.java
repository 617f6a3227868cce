/*
 * Runs a pairing game applet in which one column shows an image and the other a text, each taken
 * from its own shuffled list. The player scrolls both lists and presses a "?" button to accept the
 * pair now on top. init reads parametros.cfg, syncs with a SCORM page through JavaScript, shuffles
 * the lists and loads the images; then a thread asks for a repaint every delay ms. paintFrame
 * draws each frame into an offscreen image and switches on modoXogo, using retardo as a per-frame
 * countdown. The mouse handlers change numBoton, Xogo and modoXogo between frames.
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

import netscape.javascript.JSObject;

public class ArdoraRImaFra extends JApplet implements Runnable {
	/**
	 * When true, every frame writes puntuacionTotal to cmi.core.score.raw. Each ending branch sets
	 * it false after its last write, which stops those writes.
	 */
	boolean ActScorm=false;
	double sumaScorm=0.0;
	double quitaScorm=0.0;
	double puntuacionTotal=0.0;
	
	/**
	 * FacerSiFeita '1' makes this false. A reload of a completed activity then keeps the stored
	 * score and goes straight to the success ending, instead of setting the score back to 0.
	 */
	boolean facerSiFeitaScorm=true;
	/**
	 * SCORMBen_ptos '1' makes this false, so the success branch replaces the running score with
	 * benPuntuaScorm before storing it.
	 */
	boolean benPtosScorm=true;
	double benPuntuaScorm=0.0;
	
	/**
	 * FacerSiErro '1' makes this false. A reload of a failed activity then keeps the stored score
	 * and goes back to the ending it failed in.
	 */
	boolean facerSiErroScorm=true;
	/**
	 * SCORMMal_ptos '1' makes this false, so each failure ending stores a score of 0.
	 */
	boolean malPtosScorm=true;
	String fun;
	
	String estado="";
	
	/**
	 * These are static, but CargaParametros overwrites both from PantaX and PantaY. update clears
	 * this area before each frame.
	 */
	static int anchoPantalla=700;
	static int altoPantalla=350;
	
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
	/**
	 * Set to 10+2*d from the single digit d of tamaAct, so the 0-9 setting gives 10 to 28 points.
	 */
	int tamaFonteAct;
	
	int tamaFonteMen;
	
	
	String EtempoKO;
	String EintentosMen;
	String Merro1;


	String urlFelicitacion;
	String urlTempo;
	String urlErro;
	String urlIntentos;
	
	int destinoFelicitacion;
	int destinoTempo;
	int destinoErro;
	int destinoIntentos;
	
	
  String Epalabras;
  String Edefinicions;
  String Eresumo;
  
  String Etempo;
  String Eintentos;
  String Emensaxe;
  String Eaceptar;
  
  String Eacertos;
  String Ecorrecto;

	/**
	 * When 1, an error that pushes intentos above maxIntentos ends the game instead of returning
	 * to play.
	 */
	int rematarIntentos;

/**
 * Full time in seconds from TempoInicial. pintaTempo divides by it, so the timer panel needs a
 * non-zero value, and only the TempoInicial line sets one.
 */
int tempoInicial;	
/**
 * Seconds added to the remaining time on each correct pair, applied by moving horaInicio forward.
 */
int bonificacion;

boolean porResumo = false;

 int ModoSolucion;
  int maxIntentos;

  /**
   * 500 is the waiting state before the start click, and no paintFrame branch handles it. 0 is
   * play, 7 the hit animation, 1 an error, 2 success, 3 the summary, and 4, 5 and 8 are the
   * time-out endings.
   */
  int modoXogo = 500;
  
  
   /**
    * Load time in milliseconds. The success branch turns it into elapsed milliseconds just before
    * pintaResumen shows it.
    */
   double tempoInicio = System.currentTimeMillis();  
  /**
   * Frame countdown for the current message or animation. Each branch lowers it once per frame and
   * acts when it reaches 0. Sounds play only on the frame where it still equals espera.
   */
  int retardo = 3;
  /**
   * Length of a message in frames, from TempoMensa. At the 100 ms delay set in NovoXogo, 30 frames
   * last about three seconds.
   */
  int espera = 30;
 
  /**
   * Left x of the timer and attempts panels on the right edge.
   */
  int marxeD = 630;
	
  boolean pinto=true;

  int MayusMin=0;  

  /**
   * Seconds left. The play branch works it out again every frame from horaInicio, and TempoInicial
   * replaces the 360 default.
   */
  int tempo = 360;
  int modoIntentos = 0;
  int modoTempo = 0;
  boolean controloTempo = true;
  /**
   * y at which the next right-hand panel starts. pintaTempo and pintaIntentos move it down as they
   * stack panels.
   */
  int profundidade=0;
  int acertos = 0;
  int delay;
  int frame = 0;
  Image offImage;
  Image Ima01;
  Image Ima02;
  Image Ima03;
  Image Ima04;
  Image Ima05;
  Image Ima06;
  Image Ima07;
  Image Ima08;

  Graphics offGraphics;

  Thread animator;
  int proba = 0;
  /**
   * x of the lead mark on the strip that pintaFrases and pintaAcerto animate.
   */
  int marcaX = 260;
  String [][] Parrafos;
  /**
   * Row 0 orders the image indices and row 1 the text indices. Only position 0 of each row is
   * shown, and 9000 fills the slots from parellas on.
   */
  int [][] Xogo;
  /**
   * Number of pairs still unmatched. It also bounds the live part of each Xogo row.
   */
  int parellas = 0;
  int PosY;
  int PosX;
  Math aleatorio;
  int escollido =5000;
  int agarraMan=0;
  int agarrado=0;
  /**
   * Hovered control: 1 and 2 are the left up and down arrows, 3 and 4 the right ones, 5 the "?"
   * button, and 0 none. moveRato sets it; pulsaRato and the painters read it.
   */
  int numBoton=0;
  /**
   * Top and height of the left box as drawn by the last pintaFrases. moveRato tests the arrow
   * areas around the box against them, and the dereita pair does the same for the right box.
   */
  int esquerdaPosicionY=0;
  int esquerdaAlto=0;
  int dereitaPosicionY=0;
  int dereitaAlto=0;
  int encimaBoton=0;
  /**
   * Wrong answers so far. It is counted even when rematarIntentos is 0.
   */
  int intentos = 0;
  /**
   * Pair index and scroll y of the solution walk in pintaSolucion.
   */
  int indiceAnimacion = 0;
  int lineaAnimacion = 0;
  
String [] nomeArquivos;	
  
  
String felicitacionAudio="";
String tempoAudio="";
String intentosAudio="";
String erroAudio="";	
	
/**
 * 0 while the start panel is shown. The first click sets it to 1.
 */
int ponInicio=0;
int botonComenzar=0;
String etiquetaComenzar;

  protected static final Cursor c_man = new Cursor(Cursor.HAND_CURSOR);
  protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);

  int modoXogoAntiguo=0;
  boolean haiAvaliacion=false;
  /**
   * Time budget in seconds that the clock counts down from. TempoInicial sets it.
   */
  int tempoXogo=0;

/**
 * Seconds since midnight when the clock started. A correct pair moves it forward by bonificacion,
 * and a time-out restart sets it again.
 */
int horaInicio;


  public void init() 
  {
	// Operaciones de inicialización.
	System.gc();
	// Also set again on the start click and on a time-out restart. Until then, the play branch
	// measures elapsed time from this load moment.
	horaInicio=dameSegundos();
	
	// Inicializamos el manejador de Layout.
    getContentPane().setLayout( null );
    // Inicializamos las colecciones del juego.
    Parrafos= new String[2][8];
    // 9000 marks an empty slot. sorteaXogo fills only the first parellas slots of each row.
    Xogo= new int[2][8];
    nomeArquivos= new String[8];
    for (int i=0;i<8;i++)
    	{
    	Parrafos[0][i]="-";
		Parrafos[1][i]="-";   
		Xogo[0][i]=9000;
		Xogo[1][i]=9000;    	 
		nomeArquivos[i]="-";
    	}
	addMouseListener( new MouseAdapter() {
	    public void mousePressed( MouseEvent ev ) {
	    	pulsaRato(ev);
	    }
	  });    
	addMouseMotionListener( new MouseMotionAdapter() {
	    public void mouseMoved( MouseEvent ev ) {
	    	moveRato(ev);
	    }
	  });

	
	
	// Must run before resize, createImage, sorteaXogo and NovoXogo. They depend on the screen
	// size, parellas and the file names it reads.
	CargaParametros();

	
	
	
	resize( anchoPantalla, altoPantalla );
	// The offscreen buffer has the configured size. update draws each whole frame into it before
	// copying it to the screen.
	offImage=createImage(anchoPantalla,altoPantalla);

	
	
	if (this.haiAvaliacion)
	{
	      // Lets the hosting page know the activity has started. actualizaInformacion later
	      // reports each change of mode.
	      JSObject win = JSObject.getWindow(this);
	      win.eval("iniciaActividade()");
	}
	
	if (this.ActScorm)
	{
	      JSObject win = JSObject.getWindow(this);
	      // Clears cmi.core.exit. The stored lesson_status then decides whether this load resumes
	      // an ending or starts a fresh attempt.
	      fun="\"cmi.core.exit\", \"\"";
	      win.eval("doLMSSetValue("+ fun +")");  

	      if ((win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString()).equals("completed"))
	      { 
	    	  if (this.facerSiFeitaScorm==false) 
	    	  	{
	    		  fun="\"cmi.core.score.raw\"";
	    		  // Takes back the stored score. modoXogo 2 sends the first frame to the success
	    		  // branch, where retardo still holds its initial 3. The message therefore lasts
	    		  // three frames, and the sound plays only if espera is also 3.
	    		  this.puntuacionTotal=Double.parseDouble((win.eval("doLMSGetValue("+ fun +")")).toString());
				  this.modoXogo= 2;	    		  
	    	  	}
	    	  	else
	    		{	  this.puntuacionTotal=0.0f;
	    			fun="\"cmi.core.score.raw\", 0";
	    			win.eval("doLMSSetValue("+ fun +")");	    		  
	    		} 
	      } 
	      else
		  if ((win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString()).equals("failed"))
		  { 
			  	// "time" is the lesson_location written by the time-out endings 5 and 8. The
			  	// attempts ending writes "attempted" and so reaches the else branch below.
			  	if  ((win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString()).equals("time"))
		  		{
			  		if (this.facerSiErroScorm==false) 
				  	{
				  		fun="\"cmi.core.score.raw\"";
				  		this.puntuacionTotal=Double.parseDouble((win.eval("doLMSGetValue("+ fun +")")).toString());
				  		// Mode 8 replays the time-out message and then stops, as it did before the
				  		// reload.
				  		this.modoXogo= 8;	    		  
				  	}
				  	else
				  	{	  this.puntuacionTotal=0.0f;
				  		fun="\"cmi.core.score.raw\", 0";
				  		win.eval("doLMSSetValue("+ fun +")");	    		  
				  	} 
			  		
		  		}
			  	else
			  	{
			    	if (this.facerSiErroScorm==false) 
			    	{
			    		fun="\"cmi.core.score.raw\"";
			    		this.puntuacionTotal=Double.parseDouble((win.eval("doLMSGetValue("+ fun +")")).toString());
						// 999 puts intentos above any smaller maxIntentos, and retardo 1 keeps the
						// error sound from playing and ends the message after one frame.
						this.intentos= 999;
						this.retardo=1;	    		  
						this.modoXogo= 1;
			    	}
			    	else
			    	{	  this.puntuacionTotal=0.0f;
						fun="\"cmi.core.score.raw\", 0";
						win.eval("doLMSSetValue("+ fun +")");	    		  
			    	}
			  	}
		  }
	      else
		  {	      	
			  // A fresh attempt: blank location, status incomplete and score 0, which paintFrame
			  // then updates every frame.
			  fun="\"cmi.core.lesson_location\", \" \"";
			  win.eval("doLMSSetValue("+ fun +")");
			  fun="\"cmi.core.lesson_status\", \"incomplete\"";
			  win.eval("doLMSSetValue("+ fun +")");	    		  
			  this.puntuacionTotal=0.0f;
			  fun="\"cmi.core.score.raw\", 0";
			  win.eval("doLMSSetValue("+ fun +")");	    		  
		  }	     
	}
	
	// Sortear las posiciones iniciales de las piezas de cada uno de los dos montones de fichas.
	sorteaXogo();
	// Cargar las imágenes del juego.
	NovoXogo();
  }

/** 
 * Cargar los parámetros de configuración.
 */
   public void CargaParametros()
   {   	
		  // indiceB is not reset between lines, so file names fill nomeArquivos in the order they
		  // are read.
		  int indice=0;  
		  int indiceB=0;  
		  String texto="";
		  String charset="";
		  
	   	  
		  try {
		  
		  // The first line holds the charset name after its first eight characters. It is read
		  // with the platform charset because the real one is not known yet.
		  InputStream arquivoParametros = ArdoraRImaFra.class.getResourceAsStream("parametros.cfg");
		  
		  BufferedReader paramsIn = new BufferedReader(new InputStreamReader(arquivoParametros));  
		  texto=paramsIn.readLine();
		  charset=texto.substring(8,texto.length()).toString().trim();
		  	}
		  catch (IOException et)
		  {
			  System.out.print(et+"Erro Cargando Charset");
		  }
		  // Leer los parámetros con el conjunto de caracteres indicado en la primera línea.
		  try {
			    
			  // The resource is opened again so the whole file is read from the start with the
			  // charset just found.
			  InputStream isParametros = ArdoraRImaFra.class.getResourceAsStream("parametros.cfg");			  
			  BufferedReader paramsIn = new BufferedReader(new InputStreamReader(isParametros,charset));  

			  //-------------------------------------------------------
			  // Leemos linea a linea el fichero y separamos los tokens
			  // y por tipo.
			  //-------------------------------------------------------
			  // Every value starts at column 26, so keys are padded to that width. Most values
			  // drop their last character as a terminator; Etempo and Resumo keep the rest of the
			  // line.
			  while ((texto=paramsIn.readLine())!= null)
			  {	
				  texto.trim();
				  
				  // Each key is tested with its trailing space. "PanelIntentos " therefore does
				  // not match a "PanelIntentosRematar" line, and "Completa1Metodo" stays apart
				  // from other keys that share a prefix.
				  if (texto.startsWith("AutoAvaliacion ")) 
				  	{
					  if (texto.charAt(26)=='0') this.haiAvaliacion=false;
					  if (texto.charAt(26)=='1') this.haiAvaliacion=true;
				  	}				  
				  
				  
				  int numParrafo=0;

				  // Example value from column 26: "#cat#dog#}#gato#can#}". Skip to the first '#',
				  // read '#'-ended items until '}' into Parrafos[0], pass '}' and the next '#',
				  // then read "gato" and "can" into Parrafos[1]. A line without these marks makes
				  // charAt run past the end, which throws an exception the IOException catch does
				  // not handle.
				  if (texto.startsWith("ListaImaxes ")) 
				  {
					  indice=26;
					  while (texto.charAt(indice)!='#') 
						  {
						  indice++;
						  }
					  indice++;
					  
					  while (texto.charAt(indice)!='}')
					  {
						  String param="";
						  while (texto.charAt(indice)!='#')
						  {
							  param+=texto.charAt(indice);
							  indice++;
						  }
						  // Each row holds eight slots, so each collection may have at most eight
						  // items.
						  Parrafos[0][numParrafo]=param;
						  numParrafo++;
						  indice++;
					  }
					  indice++;
					  
					  
					  // Recuperando datos de la segunda colección.
					  //-------------------------------------------
					  while (texto.charAt(indice)!='#') 
						  {
						  indice++;
						  }
					  indice++;
					  numParrafo=0;
					  while (texto.charAt(indice)!='}')
					  {
						  String param="";
						  while (texto.charAt(indice)!='#')
						  {
							  param+=texto.charAt(indice);
							  indice++;
						  }
						  Parrafos[1][numParrafo]=param;
						  numParrafo++;
						  indice++;
						  // parellas follows the position counter of the second collection as its
						  // items are read.
						  if (param.trim() != "") this.parellas=numParrafo;
					  }
				  }

				  
				  // Names start right at column 26 with no leading '#'. Example "a.png#b.png#}"
				  // puts "a.png" and "b.png" into nomeArquivos.
				  if (texto.startsWith("listaArquivos "))
				  {
				  indice=26;
				  while (texto.charAt(indice)!='}')
				  {
					  String param="";
					  while (texto.charAt(indice)!='#')
					  {
						  param+=texto.charAt(indice);
						  indice++;
					  }
					  this.nomeArquivos[indiceB]=param;
					  indiceB++;
					  indice++;
				  }
				  }
				  //---------------------------------------------------
				  // Propiedades del fondo: 0-255 -> R G B.						
				  if (texto.startsWith("FondoR ")) this.fondoR=Integer.parseInt(texto.substring(26,texto.length()-1));
				  // Like FondoR above, these colour lines parse the digits between column 26 and
				  // the line's final terminator character.
				  if (texto.startsWith("FondoG ")) this.fondoG=Integer.parseInt(texto.substring(26,texto.length()-1));
				  if (texto.startsWith("FondoB ")) this.fondoB=Integer.parseInt(texto.substring(26,texto.length()-1));

				  // Propiedades del color de selección: 0-255 -> R G B.						
				  if (texto.startsWith("SeleccionR ")) this.seleccionR=Integer.parseInt(texto.substring(26,texto.length()-1));
				  if (texto.startsWith("SeleccionG ")) this.seleccionG=Integer.parseInt(texto.substring(26,texto.length()-1));
				  if (texto.startsWith("SeleccionB ")) this.seleccionB=Integer.parseInt(texto.substring(26,texto.length()-1));

				  // Propiedades del color de los botones: 0-255 -> R G B.						
				  if (texto.startsWith("BotonR ")) this.botonR=Integer.parseInt(texto.substring(26,texto.length()-1));
				  if (texto.startsWith("BotonG ")) this.botonG=Integer.parseInt(texto.substring(26,texto.length()-1));
				  if (texto.startsWith("BotonB ")) this.botonB=Integer.parseInt(texto.substring(26,texto.length()-1));
				  
				  // Propiedades del color de texto normal: 0-255 -> R G B.						
				  if (texto.startsWith("FonteR ")) this.fonteR=(Integer.parseInt(texto.substring(26,texto.length()-1)));
				  if (texto.startsWith("FonteG ")) this.fonteG=(Integer.parseInt(texto.substring(26,texto.length()-1)));
				  if (texto.startsWith("FonteB ")) this.fonteB=(Integer.parseInt(texto.substring(26,texto.length()-1)));

				  // Propiedades del tamaño de texto: 0-9.						
				  if (texto.startsWith("tamaAct ")) this.tamaFonteAct=10+2*Integer.parseInt(texto.substring(26,27));
				  // Reads one digit at column 26, like tamaAct above. A 4 gives 10+2*4 = 18
				  // points.
				  if (texto.startsWith("tamaMensaxe ")) this.tamaFonteMen=10+2*Integer.parseInt(texto.substring(26,27));
				  
				  // Etiquetas de mensajes.
				  if (texto.startsWith("MensaxeFelicitacion ")) this.Ecorrecto=texto.substring(26,texto.length()-1);
				  // Messages drop the last character of the line. An empty message later makes its
				  // branch skip the display and act at once.
				  if (texto.startsWith("MensaxeTempo ")) this.EtempoKO=texto.substring(26,texto.length()-1);
				  if (texto.startsWith("MensaxeIntentos ")) this.EintentosMen=texto.substring(26,texto.length()-1);
				  if (texto.startsWith("MErro_1 ")) this.Merro1=texto.substring(26,texto.length()-1);
				  
				  
				  if (texto.startsWith("CheckScorm "))
					{
					  this.ActScorm=false;
					  // Any character other than '1' leaves SCORM reporting off.
					  if (texto.charAt(26)== '1') this.ActScorm=true;
					}
				  if (texto.startsWith("FacerSiFeita "))
					{
					  this.facerSiFeitaScorm=true;
					  // The mapping is inverted: '1' turns off the reset and keeps a finished
					  // result, as the SCORM block in init shows.
					  if (texto.charAt(26)== '1') this.facerSiFeitaScorm=false;
					}
				  if (texto.startsWith("SumaPun "))
					{	
					  // Added to puntuacionTotal on each correct pair. QuitaPun below is
					  // subtracted on each error.
					  this.sumaScorm=(Double.parseDouble(texto.substring(26,texto.length()-1)));
					}
				  if (texto.startsWith("QuitaPun "))
					{
					  this.quitaScorm=(Double.parseDouble(texto.substring(26,texto.length()-1)));
					}
				  if (texto.startsWith("FacerSiErro "))
					{
					  this.facerSiErroScorm=true;
					  if (texto.charAt(26)== '1') this.facerSiErroScorm=false;
					}
				  if (texto.startsWith("SCORMBen_ptos "))
					{
					  this.benPtosScorm=true;
					  if (texto.charAt(26)== '1') this.benPtosScorm=false;
					}
				  if (texto.startsWith("SCORMB_puntuacion ")) this.benPuntuaScorm=(Double.parseDouble(texto.substring(26,texto.length()-1)));
				  if (texto.startsWith("SCORMMal_ptos ")) 
					{
					  this.malPtosScorm=true;
					  if (texto.charAt(26)== '1') this.malPtosScorm=false;
					}
				  
				  // Direcciones y destinos de las páginas a lanzar.
				  if (texto.startsWith("URLFelicitacion ")) this.urlFelicitacion=texto.substring(26,texto.length()-1);
				  // Each URL goes to lanzaURL when its ending is reached. An empty value opens
				  // nothing.
				  if (texto.startsWith("URLTempo ")) this.urlTempo=texto.substring(26,texto.length()-1);
				  if (texto.startsWith("URLErro ")) this.urlErro=texto.substring(26,texto.length()-1);
				  if (texto.startsWith("URLIntentos ")) this.urlIntentos=texto.substring(26,texto.length()-1);

				  if (texto.startsWith("ComboFelicitacion ")) 
				  {  	  
					  this.destinoFelicitacion=0;
			  		  // Any character other than '1' or '2' selects 0, which lanzaURL maps to
			  		  // "_blank".
			  		  if (texto.charAt(26)== '1') this.destinoFelicitacion=1;
			  		  if (texto.charAt(26)== '2') this.destinoFelicitacion=2;			  		  
				  }
				  if (texto.startsWith("ComboTempo ")) 
				  {  	  
					  this.destinoTempo=0;
			  		  if (texto.charAt(26)== '1') this.destinoTempo=1;
			  		  if (texto.charAt(26)== '2') this.destinoTempo=2;			  		  
				  }

				  if (texto.startsWith("ComboErro ")) 
				  {  	  
					  this.destinoErro=0;
			  		  if (texto.charAt(26)== '1') this.destinoErro=1;
			  		  if (texto.charAt(26)== '2') this.destinoErro=2;			  		  
				  }
				  
				  if (texto.startsWith("ComboIntentos ")) 
				  {  	  
					  this.destinoIntentos=0;
			  		  if (texto.charAt(26)== '1') this.destinoIntentos=1;
			  		  if (texto.charAt(26)== '2') this.destinoIntentos=2;			  		  
				  }

									  
				  if (texto.startsWith("Etempo ")) this.Etempo=texto.substring(26,texto.length());
				  if (texto.startsWith("Resumo ")) this.Eresumo=texto.substring(26,texto.length());
				  if (texto.startsWith("Eacertos ")) this.Eacertos=texto.substring(26,texto.length()-1);
				  
				  if (texto.startsWith("PanelIntentosRematar "))
				  { if (texto.charAt(26)=='1') this.rematarIntentos=1;
				  	if (texto.charAt(26)=='0') this.rematarIntentos=0;
				  }
				  
				  if (texto.startsWith("TempoInicial ")) 
				  { 
					  // One value sets the running time, the restart value and the budget the
					  // clock counts down from.
					  this.tempo =  Integer.parseInt(texto.substring(26,texto.length()-1));
					  this.tempoInicial=this.tempo;
					  this.tempoXogo=tempo;
				  }
				  
				  if (texto.startsWith("TempoBonificacion ")) this.bonificacion = Integer.parseInt(texto.substring(26,texto.length()-1));
				  
				  if (texto.startsWith("PanelIntentos ")) 
				  { if (texto.charAt(26)=='1') this.modoIntentos=1;
				  	if (texto.charAt(26)=='0') this.modoIntentos=0;
				  }


				  if (texto.startsWith("PanelResumo ")) 
				  { if (texto.charAt(26)=='1') this.porResumo=true;
				  	if (texto.charAt(26)=='0') this.porResumo=false;
				  }
				  
				  if (texto.startsWith("Eintentos "))  this.Eintentos=texto.substring(26,texto.length()-1);
				  
				  	if(texto.startsWith("PanelOpcionTempo ")){ 
						if ( texto.charAt(26)=='0' ) { this.modoTempo=0; }
						if ( texto.charAt(26)=='1' ) { this.modoTempo=1; }
						if ( texto.charAt(26)=='2' ) { this.modoTempo=2; }								
				  	}

				  	if(texto.startsWith("Completa1Metodo ")){ 
				  		if ( texto.charAt(26)=='0' ) { this.ModoSolucion=0; }
				  		if ( texto.charAt(26)=='1' ) { this.ModoSolucion=1; }				  		
				  	}
				  	
				  	if(texto.startsWith("PanelTempo ")){ 
				  		if ( texto.charAt(26)=='1' ) { this.controloTempo=true; }
				  		if ( texto.charAt(26)=='0' ) { this.controloTempo=false; }
				  	}
				  	   
					//-------------------------------------------------------------------
				  	// El resto de parámetros de la configuración.
				  	if (texto.startsWith("maxIntentos ")) this.maxIntentos=Integer.parseInt(texto.substring(26,texto.length()-1));
	 			  	
				  	// Assigned through this, but the fields are static, so update and the painters
				  	// see the same values.
				  	if (texto.startsWith("PantaX ")) this.anchoPantalla=Integer.parseInt(texto.substring(26,texto.length()-1));
	 			  	
				  	if (texto.startsWith("PantaY ")) this.altoPantalla=Integer.parseInt(texto.substring(26,texto.length()-1));

				  	// Names are trimmed. An empty name makes lanzaSon play nothing.
				  	if (texto.startsWith("limpaFelAudio ")) this.felicitacionAudio=texto.substring(26,texto.length()-1).trim();
				  	if (texto.startsWith("limpaTemAudio ")) this.tempoAudio=texto.substring(26,texto.length()-1).trim();
				  	if (texto.startsWith("limpaIntAudio ")) this.intentosAudio=texto.substring(26,texto.length()-1).trim();
				  	if (texto.startsWith("limpaErrAudio ")) this.erroAudio=texto.substring(26,texto.length()-1).trim();
					

					// Message length in frames. retardo is set to it when a message starts.
					if (texto.startsWith("TempoMensa ")) this.espera=Integer.parseInt(texto.substring(26,texto.length()-1));
					
					if (texto.startsWith("EComenzar ")) 
					{  	  
				  		  if (texto.charAt(26)== '1') this.botonComenzar=1;
				  		  if (texto.charAt(26)== '0') this.botonComenzar=0;
					}
				  	
					if (texto.startsWith("EtiquetaComenzar ")) 
					{  	  
						this.etiquetaComenzar=texto.substring(26,texto.length()-1);
					}
			  }
		  }catch (IOException e) {System.out.print(e+"Erro en carga de parmetros");}
		
		  
		  // Colours are built after the loop, so the order of the colour lines in the file does
		  // not matter.
		  this.colorFondo= new Color(this.fondoR,this.fondoG,this.fondoB);
		  this.colorSeleccion= new Color(this.seleccionR,this.seleccionG,this.seleccionB);
		  this.colorBoton= new Color(this.botonR,this.botonG,this.botonB);
		  this.colorFonte= new Color(this.fonteR,this.fonteG,this.fonteB);

		  // Decidir si el juego arranca directamente o espera al botón de comenzar.
		  if (this.controloTempo==true)
		  {			  
			  // Sin botón de comenzar, el juego arranca directamente.
			  if (this.botonComenzar==0) { this.ponInicio=1; this.modoXogo=0; }
			  else this.ponInicio=0;
		  }  
			else
		  { this.ponInicio=1; this.modoXogo=0;}

	}

/** 
 * Mezclar las piezas de la colección. 
 */
   public void sorteaXogo()
	{  
		int contador=0;
		int numero;
		// Holds the pieces still to place. 9000 marks a piece already used or a slot with no
		// piece.
		int[][] pezas=new int[2][8];
		for(int i=0;i<8;i++) 
		{
			pezas[0][i]=9000;
			pezas[1][i]=9000;			
		}

		for(int i=0;i<this.parellas;i++)
		{
			pezas[0][i]=i;
			pezas[1][i]=i;
		}

		int contador1=0;
		for(int i=0;i<this.parellas;i++)
		{
			Math aleatorio = this.aleatorio;
			// Math.random() is static, so calling it through the field needs no instance. *7 gives
			// a start from 0 to 6. The probe then moves forward, wrapping after 7, to the next
			// unused piece. Example with 3 pairs: start 5 finds 9000 at 5, 6 and 7, wraps, and
			// takes piece 0.
			numero=(int)(aleatorio.random()*7);
			while (pezas[0][numero]==9000) 
				{numero++;
				if (numero>7) numero=0;}
			Xogo[0][contador1]=pezas[0][numero];
			// A medida que se dispone una pieza, se elimina de la colección.
			contador1++;
			pezas[0][numero]=9000;
		}

		contador1=0;
		for(int i=0;i<this.parellas;i++)
		{
			Math aleatorio = this.aleatorio;
			// The right row is shuffled on its own with the same probe. Its order is therefore
			// independent of the left row.
			numero=(int)(aleatorio.random()*7);
			while (pezas[1][numero]==9000) 
				{numero++;
				if (numero>7) numero=0;}
			Xogo[1][contador1]=pezas[1][numero];
			contador1++;
			pezas[1][numero]=9000;

		}

		} 
		
		
/** 
 * Cargar las imágenes del nuevo juego.
 */
   public void NovoXogo()
	{	
	// Frame period in milliseconds used by run, so retardo counts in tenths of a second.
	delay=100;
		
	for (int i=0;i<parellas;i++) 
		{
		  // Image i belongs to nomeArquivos[i] and is looked up as a class-loader resource.
		  // getImage returns at once and the image loads in the background.
		  if (i==0) Ima01= getImage(getClass().getClassLoader().getResource(nomeArquivos[0]),nomeArquivos[0]);
		  if (i==1) Ima02= getImage(getClass().getClassLoader().getResource(nomeArquivos[1]),nomeArquivos[1]);
		  if (i==2) Ima03= getImage(getClass().getClassLoader().getResource(nomeArquivos[2]),nomeArquivos[2]);
		  if (i==3) Ima04= getImage(getClass().getClassLoader().getResource(nomeArquivos[3]),nomeArquivos[3]);
		  if (i==4) Ima05= getImage(getClass().getClassLoader().getResource(nomeArquivos[4]),nomeArquivos[4]);
		  if (i==5) Ima06= getImage(getClass().getClassLoader().getResource(nomeArquivos[5]),nomeArquivos[5]);
		  if (i==6) Ima07= getImage(getClass().getClassLoader().getResource(nomeArquivos[6]),nomeArquivos[6]);
		  if (i==7) Ima08= getImage(getClass().getClassLoader().getResource(nomeArquivos[7]),nomeArquivos[7]);
		}
	}





	public void stop() 
	{
	  // run checks its thread against animator on each pass. Clearing the field ends the loop
	  // after the current sleep.
	  animator = null;
	}

  public void start() 
  { animator = new Thread(this,"Ardora");  
    animator.start();
  }



	public void run() {
	
		//------ Bucle principal del thread
	  long tm = System.currentTimeMillis();
	  Thread thisThread = Thread.currentThread();
	  while (thisThread == animator) 
	  	{
	    repaint();
		//******* Control del tiempo ********
	    try 
	    	{
	      // The schedule advances from the previous target time rather than from now, so frames
	      // keep a 100 ms rhythm without drift.
	      tm += delay;
	      // Math.max keeps the argument from going negative, because Thread.sleep throws on
	      // negative values when a frame runs late.
	      Thread.sleep(Math.max(0, tm-System.currentTimeMillis()));
	    	} 
	    
	    catch (InterruptedException e) {break;}
		//***** Incrementamos el contador de cuadros  ******	    
	    frame++;
	    
	  	}
	}

    
  public void update(Graphics g) 
  {   
    // offGraphics is taken again each frame. Branches that draw on offGraphics draw on the same
    // buffer paintFrame gets as g.
    offGraphics = offImage.getGraphics();
    offGraphics.setColor(colorFondo);
    // Clears the background first, so each mode draws only its own parts.
    offGraphics.fillRect(0,0,ArdoraRImaFra.anchoPantalla,ArdoraRImaFra.altoPantalla);
    paintFrame(offGraphics);
    g.drawImage(offImage,0,0,null);
  }

	public void paint(Graphics g) 
	{
		// Routes paint through update so every paint uses the offscreen buffer.
		update(g);
	}


 public void pintaValidar(Graphics g)
 {
		// Draws the "?" button over x 510-590 and y 110-190, the same area moveRato maps to
		// numBoton 5.
		g.setFont(new Font("Arial",Font.PLAIN,84));
		
		// While hovered, the button is drawn 2 px lower and to the right, where its shadow would
		// be, so it looks pressed.
		if (this.numBoton==5)  
			{
			
			g.setColor(colorBoton);
			g.fillRect(512,112,80,80);
			g.setColor(colorFonte);
			g.drawRect(512,112,80,80);
			
			g.drawRect(512+5,112+5,70,70);
			g.setColor(Color.LIGHT_GRAY);
			g.drawString("?",524+10,112+72); 
			g.setColor(colorFonte);
			g.drawString("?",524+8,112+70);			
			}
			
			else {
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(512,112,80,80);

			g.setColor(colorBoton);
			g.fillRect(510,110,80,80);

			g.setColor(colorFonte);

			g.drawRect(510,110,80,80);
			g.drawRect(510+5,110+5,70,70);
			g.setColor(Color.white);
			g.drawString("?",524+8,112+70);			
			g.setColor(colorSeleccion);
			g.drawString("?",524+6,112+68);
			
			}
						
 }



 //------------------------------------------------------------------------------
 //  Este método pinta los pequeños botones laterales dependiendo de la posición del ratón
 public void pintaBotonsEsquerda(Graphics g, int posicion, int altoImagen)
	{
		
	// Each arrow is a triangle 220 px wide drawn twice: in grey shifted 2 px as a shadow, then in
	// colorBoton.
	int corX[]=new int[3];
	int corY[]=new int[3];

	// Botón de subida.
	corX[0]=24;corX[1]=244;corX[2]=134;
	// The up arrow spans posicion-45 to posicion-15, the band moveRato tests for numBoton 1. It is
	// outlined in colorSeleccion while the pointer is inside.
	corY[0]=posicion-13;corY[1]=posicion-13;corY[2]=posicion-43;
	g.setColor(Color.LIGHT_GRAY);
	g.fillPolygon(corX,corY,3);
	// Cuerpo del botón.
	corX[0]=22;corX[1]=242;corX[2]=132;
	corY[0]=posicion-15;corY[1]=posicion-15;corY[2]=posicion-45;
	g.setColor(colorBoton);
	g.fillPolygon(corX,corY,3);
	if ((this.PosX>22) 
	&& (this.PosX<242)
	&& (this.PosY>(posicion-45)) 
	&& (this.PosY<(posicion-15)))
		{ 	g.setColor(colorSeleccion);
		}
	else g.setColor(Color.black);
	g.drawPolygon(corX,corY,3);

	// Botón de bajada.
	corX[0]=24;corX[1]=244;corX[2]=134;
	// The down arrow sits 15 to 45 px below the box bottom, matching the numBoton 2 band in
	// moveRato.
	corY[0]=posicion+altoImagen+17;corY[1]=posicion+altoImagen+17;corY[2]=posicion+altoImagen+47;
	g.setColor(Color.LIGHT_GRAY);
	g.fillPolygon(corX,corY,3);
	// Cuerpo del botón.
	corX[0]=22;corX[1]=242;corX[2]=132;
	corY[0]=posicion+altoImagen+15;corY[1]=posicion+altoImagen+15;corY[2]=posicion+altoImagen+45;
	g.setColor(colorBoton);
	g.fillPolygon(corX,corY,3);
	if ((this.PosX>22) 
	&& (this.PosX<242)
	&& (this.PosY<(posicion+altoImagen+45)) 
	&& (this.PosY>(posicion+altoImagen+15)))
		{ 	g.setColor(colorSeleccion);
		}
	else g.setColor(Color.black);
	g.drawPolygon(corX,corY,3);
	}

//------------------------------------------------------------------------------
//  Este método pinta los pequeños botones laterales dependiendo de la posición del ratón
public void pintaBotonsDereita(Graphics g, int posicion, int altoImagen)
	{
	// Same shapes shifted 260 px right for the text box, matching the numBoton 3 and 4 bands in
	// moveRato.
	int corX[]=new int[3];
	int corY[]=new int[3];

	// Botón de subida.
	corX[0]=284;corX[1]=504;corX[2]=394;
	corY[0]=posicion-13;corY[1]=posicion-13;corY[2]=posicion-43;
	g.setColor(Color.LIGHT_GRAY);
	g.fillPolygon(corX,corY,3);
	// Cuerpo del botón.
	corX[0]=282;corX[1]=502;corX[2]=392;
	corY[0]=posicion-15;corY[1]=posicion-15;corY[2]=posicion-45;
	g.setColor(colorBoton);
	g.fillPolygon(corX,corY,3);
	if ((this.PosX>282) 
	&& (this.PosX<502)
	&& (this.PosY>(posicion-45)) 
	&& (this.PosY<(posicion-15)))
		{ 	g.setColor(colorSeleccion);
		}
	else g.setColor(Color.black);
	g.drawPolygon(corX,corY,3);

	// Botón de bajada.
	corX[0]=284;corX[1]=504;corX[2]=394;
	corY[0]=posicion+altoImagen+17;corY[1]=posicion+altoImagen+17;corY[2]=posicion+altoImagen+47;
	g.setColor(Color.LIGHT_GRAY);
	g.fillPolygon(corX,corY,3);
	// Cuerpo del botón.
	corX[0]=282;corX[1]=502;corX[2]=392;
	corY[0]=posicion+altoImagen+15;corY[1]=posicion+altoImagen+15;corY[2]=posicion+altoImagen+45;
	g.setColor(colorBoton);
	g.fillPolygon(corX,corY,3);
	if ((this.PosX>282) 
	&& (this.PosX<502)
	&& (this.PosY<(posicion+altoImagen+45)) 
	&& (this.PosY>(posicion+altoImagen+15)))
		{ 	g.setColor(colorSeleccion);
	}
	else g.setColor(Color.black);
	g.drawPolygon(corX,corY,3);
	}
	
   /**
    * Draws the play board: a moving strip, the current image in the left box and the current text
    * wrapped to 200 px in the right box. It stores both boxes' tops and heights for moveRato.
    */
   public void pintaFrases(Graphics g)
	{

	Font fonte = new Font( "Arial", Font.PLAIN, tamaFonteAct);
	g.setFont(fonte);
	// 32 is the space character. Words are split only on it.
	int espacio=32;int jj=0;
	int palabraTamaMaximo=0;
	int separadorLineas=10;


	String palabra="";
	String linea="";
	
	


	

    g.setColor(colorBoton);
	g.fillRect(22,145,500,10);
    g.setColor(colorFonte);
	g.drawRect(22,145,500,10);
    g.setColor(colorSeleccion);
	// Six marks spaced 50 px apart sit behind marcaX. Each has a 1 px notch in the background
	// colour on its left.
	g.fillRect(marcaX,145,5,10);
    g.setColor(colorFondo);
	g.fillRect(marcaX-1,145,1,10);

    
    g.setColor(colorSeleccion);
	g.fillRect(marcaX-50,145,5,10);
    g.setColor(colorFondo);
	g.fillRect(marcaX-51,145,1,10);

    g.setColor(colorSeleccion);
	g.fillRect(marcaX-100,145,5,10);
    g.setColor(colorFondo);
	g.fillRect(marcaX-101,145,1,10);

    g.setColor(colorSeleccion);
	g.fillRect(marcaX-150,145,5,10);
    g.setColor(colorFondo);
	g.fillRect(marcaX-151,145,1,10);

    g.setColor(colorSeleccion);
	g.fillRect(marcaX-200,145,5,10);
    g.setColor(colorFondo);
	g.fillRect(marcaX-201,145,1,10);

    g.setColor(colorSeleccion);
	g.fillRect(marcaX-250,145,5,10);
    g.setColor(colorFondo);
	g.fillRect(marcaX-251,145,1,10);
	
	// Moves 5 px per frame and goes back to 260 once past 560. Example: 555 becomes 560 and stays,
	// then 565 wraps to 260.
	marcaX=marcaX+5;
	if(marcaX>560) marcaX=260;
	

	int actual=0;
	
		{//-------------------------------------------------------------------------------
		 // Recuperamos la imagen de la pieza actual de la colección de la izquierda
		 //--------------------------------------------------------------------------------			
		Image imaXogoAux=Ima01;
		if (Xogo[0][actual]==0) imaXogoAux=Ima01;
		if (Xogo[0][actual]==1) imaXogoAux=Ima02;
		if (Xogo[0][actual]==2) imaXogoAux=Ima03;
		if (Xogo[0][actual]==3) imaXogoAux=Ima04;
		if (Xogo[0][actual]==4) imaXogoAux=Ima05;
		if (Xogo[0][actual]==5) imaXogoAux=Ima06;
		if (Xogo[0][actual]==6) imaXogoAux=Ima07;
		if (Xogo[0][actual]==7) imaXogoAux=Ima08;
		
		// getHeight gives -1 until the image has loaded. Early frames therefore size the box from
		// -1 until a later repaint gets the real height.
		int altoAux=imaXogoAux.getHeight(this);
		// Centres the image on y 150. A 100 px image starts at 100.
		int hpos=150-altoAux/2;
		
		
		/*	Cadro da esquerda: Imaxes no centro	*
		****************************************/
	    g.setColor(Color.LIGHT_GRAY);
		g.fillRect(22,hpos-8,220,altoAux+20);
	    g.setColor(colorSeleccion);
		g.fillRect(20,hpos-10,220,altoAux+20);
	    g.setColor(colorFondo);
		g.fillRect(25,hpos-5,210,altoAux+10);

		//----- Se pintan los botones laterales de desplazamiento ------
		pintaBotonsEsquerda(g,hpos,altoAux);		

		// Centres the image on x 130, the middle of the left box.
		g.drawImage(imaXogoAux,130-imaXogoAux.getWidth(this)/2,hpos,this);
		
		/***** Se guarda la posición y el alto de la imagen que se ha pintado ****/
		this.esquerdaPosicionY=hpos;
		this.esquerdaAlto=altoAux;
		
		jj=0;
		palabraTamaMaximo=0;
		linea="";		
		
		//-------- Calculamos el alto de la frase de la derecha

		g.setColor(colorFonte);
		// The first pass only measures. Each wrap adds one line height, so the box can be sized
		// and centred before any text is drawn.
		for (jj=0;jj<Parrafos[1][Xogo[1][actual]].length();jj++)
		{
			palabra="";
			while ((jj<Parrafos[1][Xogo[1][actual]].length()) && (Parrafos[1][Xogo[1][actual]].charAt(jj)!=espacio)) 
			{
				palabra+=Parrafos[1][Xogo[1][actual]].charAt(jj);
				jj++;
			} 
			// A word starts a new line when the current line plus a space plus the word would be
			// wider than 200 px.
			if ((g.getFontMetrics().stringWidth(linea)+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra)))>200)
			{					   
				palabraTamaMaximo=palabraTamaMaximo+tamaFonteAct+separadorLineas;					   
				linea=palabra;
			}
			else 
			{linea=linea+" "+palabra;}
		}
		
		// Adds the unfinished last line. Example: font 14 and two wraps give 3*(14+10) = 72, so
		// hpos = 150-36 = 114.
		palabraTamaMaximo=palabraTamaMaximo+tamaFonteAct+separadorLineas;

		hpos=150-palabraTamaMaximo/2;																		

		/*	Cadro da Dereita: texto da parella	*
		********************************************/
	    g.setColor(Color.LIGHT_GRAY);
		g.fillRect(282,hpos-8,220,palabraTamaMaximo+20);
	    g.setColor(colorSeleccion);
		g.fillRect(280,hpos-10,220,palabraTamaMaximo+20);
	    g.setColor(colorFondo);
		g.fillRect(285,hpos-5,210,palabraTamaMaximo+10);

		//----- Se pintan los botones laterales de desplazamiento ------
		pintaBotonsDereita(g,hpos,palabraTamaMaximo);		

		/***** Se guarda la posición y el alto del texto que se ha pintado ****/
		this.dereitaPosicionY=hpos;
		this.dereitaAlto=palabraTamaMaximo;

		
		linea="";
		int hposAux=hpos;
		g.setFont(fonte);
		g.setColor(colorFonte); 
		for (jj=0;jj<Parrafos[1][Xogo[1][actual]].length();jj++)
		{
			palabra="";
			while ((jj<Parrafos[1][Xogo[1][actual]].length()) && (Parrafos[1][Xogo[1][actual]].charAt(jj)!=espacio)) 
			{
				palabra+=Parrafos[1][Xogo[1][actual]].charAt(jj);
				jj++;
			}
			if ((g.getFontMetrics().stringWidth(linea)+(g.getFontMetrics().stringWidth(" ")))+(g.getFontMetrics().stringWidth(palabra))>200)
			{					   
				// The second pass uses the same wrap rule and line step as the first, so the text
				// fits the box it measured.
				hposAux=hposAux+tamaFonteAct+10;
				g.drawString(linea,290,hposAux);
				linea=palabra;}
			else 
				{linea=linea+" "+palabra;}
		}		
		// The last line is drawn one step below, after the loop ends.
		g.drawString(linea,290,hposAux+tamaFonteAct+10);
		}
	}


   /**
    * Draws the hit animation for the six frames of mode 7. Both boxes are sized from their texts
    * and shrink from the left as retardo falls, while the strip advances one pixel per frame.
    */
   public void pintaAcerto(Graphics g)
	{

	g.setFont(new Font( "Arial", Font.PLAIN, tamaFonteAct));
	int espacio=32;int jj=0;
	int palabraTamaMaximo=0;
	String palabra="";
	String linea="";

	// Desplazamiento de los cuadros según avanza la animación.
	int proba=(6-retardo)*38;
	// Only position 0 of each row is drawn, the pair just matched, which mode 7 removes when its
	// countdown ends.
	int actual=0;

	
    g.setColor(colorBoton);
	g.fillRect(22,145,500,10);
    g.setColor(colorFonte);
	g.drawRect(22,145,500,10);

    g.setColor(colorSeleccion);
	g.fillRect(marcaX,145,5,10);
    g.setColor(colorFondo);
	g.fillRect(marcaX-1,145,1,10);

    g.setColor(colorSeleccion);
	g.fillRect(marcaX-50,145,5,10);
    g.setColor(colorFondo);
	g.fillRect(marcaX-51,145,1,10);
	
	// Advances 1 px per frame here, against 5 px in pintaFrases.
	marcaX++;
	if(marcaX==560) marcaX=260;


	{

	int hpos;
	
	/*	Cadro da esquerda	*
	************************************************************/
	// Primero calculamos el tamaño.
	linea="";
	jj=0;
	palabraTamaMaximo=0;
   	g.setColor(colorFonte);
	// Measures the left text as pintaFrases does. This loop also steps past the space after each
	// word.
	while (jj<Parrafos[0][Xogo[0][actual]].length())
		{
		palabra="";
		while ((jj<Parrafos[0][Xogo[0][actual]].length())&&(Parrafos[0][Xogo[0][actual]].charAt(jj)!=espacio)) {
			palabra+=Parrafos[0][Xogo[0][actual]].charAt(jj);
			jj++;
			}
		if ((g.getFontMetrics().stringWidth(linea)+(g.getFontMetrics().stringWidth(" ")))+(g.getFontMetrics().stringWidth(palabra))>200)
			{					   
			palabraTamaMaximo=palabraTamaMaximo+tamaFonteAct+10;
			linea=palabra;
			}
		else 
			{linea=linea+" "+palabra;}
		jj++;
		}
	palabraTamaMaximo=palabraTamaMaximo+tamaFonteAct+10;					   

	
	hpos=150-palabraTamaMaximo/2;
	g.setColor(Color.LIGHT_GRAY);
	// Boxes move right and narrow by proba. Over retardo 6 to 1, proba runs 0, 38, 76, 114, 152,
	// 190, so the width falls from 220 to 30.
	g.fillRect(22+proba,hpos-8,220-proba,palabraTamaMaximo+20);
    g.setColor(colorSeleccion);
	g.fillRect(22+proba,hpos-10,220-proba,palabraTamaMaximo+20);
    g.setColor(colorFondo);
	g.fillRect(25+proba,hpos-5,210-proba,palabraTamaMaximo+10);	
	
	
	g.setColor(colorSeleccion);
	linea="";
	jj=0;
	while (jj<Parrafos[0][Xogo[0][actual]].length())
		{ 
		palabra="";
		while ((jj<Parrafos[0][Xogo[0][actual]].length())&&(Parrafos[0][Xogo[0][actual]].charAt(jj)!=espacio)){
			palabra+=Parrafos[0][Xogo[0][actual]].charAt(jj);
			jj++;
			}
		if ((g.getFontMetrics().stringWidth(linea)+(g.getFontMetrics().stringWidth(" ")))+(g.getFontMetrics().stringWidth(palabra))>200)
			{
			hpos=hpos+tamaFonteAct+10;
			linea=palabra;}
		else 
			{linea=linea+" "+palabra;}
		jj++;
		}
	

	/*	Cadro da Dereita	*
	********************************************/
	// Primero calculamos el tamaño.
	linea="";
	jj=0;
	palabraTamaMaximo=0;
	g.setColor(colorFonte);
	while (jj<Parrafos[1][Xogo[1][actual]].length())
		{
		palabra="";
		while ((jj<Parrafos[1][Xogo[1][actual]].length())&&(Parrafos[1][Xogo[1][actual]].charAt(jj)!=espacio)) {
			palabra+=Parrafos[1][Xogo[1][actual]].charAt(jj);
			jj++;
			}
		if ((g.getFontMetrics().stringWidth(linea)+(g.getFontMetrics().stringWidth(" ")))+(g.getFontMetrics().stringWidth(palabra))>200)
			{					   
			palabraTamaMaximo=palabraTamaMaximo+tamaFonteAct+10;
			linea=palabra;
			}
		else 
			{linea=linea+" "+palabra;}
		jj++;
		}
	palabraTamaMaximo=palabraTamaMaximo+tamaFonteAct+10;

	hpos=150-palabraTamaMaximo/2;
	g.setColor(Color.LIGHT_GRAY);
	g.fillRect(282+proba,hpos-8,220-proba,palabraTamaMaximo+20);
	g.setColor(colorSeleccion);
	g.fillRect(280+proba,hpos-10,220-proba,palabraTamaMaximo+20);
	g.setColor(colorFondo);
	g.fillRect(285+proba,hpos-5,210-proba,palabraTamaMaximo+10);	
	
	linea="";
	jj=0;
	g.setColor(colorSeleccion);
	while (jj<Parrafos[1][Xogo[1][actual]].length())
		{ 
		palabra="";
		while ((jj<Parrafos[1][Xogo[1][actual]].length())&&(Parrafos[1][Xogo[1][actual]].charAt(jj)!=espacio)) {
			palabra+=Parrafos[1][Xogo[1][actual]].charAt(jj);
			jj++;
			}
		if ((g.getFontMetrics().stringWidth(linea)+(g.getFontMetrics().stringWidth(" ")))+(g.getFontMetrics().stringWidth(palabra))>200)
			{
			hpos=hpos+tamaFonteAct+10;
			linea=palabra;}
		else {linea=linea+" "+palabra;}
		jj++;
		}
	}
}


/**
 * Clears the frame and draws mensaxe in a framed box whose top is 50 px above mid-height. A short
 * message gets a one-line box; a longer one is wrapped and gets a box sized to its lines.
 */
public void pintaMensaxe(Graphics g, String mensaxe, Color cor)
	{
	int xIni=1000;
	int pos=0;
	int espacio=32;
	int d=altoPantalla/2-50;
	int dmax=0;
	int anchoCaixa=0;
	int marxe = 10 ;
	String linea="";
	String palabra="";  

	g.setColor(this.colorFondo);
	// Paints well beyond the configured size, so the whole frame is covered whatever PantaX and
	// PantaY are.
	g.fillRect(0,0,2000,3000);
	
	g.setFont(new Font( "Arial", Font.PLAIN, tamaFonteMen));


	// One-line case. Example: anchoPantalla 700 and a 300 px message give a box at x 190 that is
	// 320 wide and tamaFonteMen+20 tall.
	if (g.getFontMetrics().stringWidth(mensaxe)<anchoPantalla-50) 
	{
	g.setColor(cor);
	g.fillRect((anchoPantalla/2)-g.getFontMetrics().stringWidth(mensaxe)/2-10,altoPantalla/2-50,g.getFontMetrics().stringWidth(mensaxe)+20,tamaFonteMen+20);
	g.setColor(colorFonte);
	g.drawRect((anchoPantalla/2)-g.getFontMetrics().stringWidth(mensaxe)/2-10,altoPantalla/2-50,g.getFontMetrics().stringWidth(mensaxe)+20,tamaFonteMen+20);
	g.setColor(this.colorFondo);
	g.fillRect((anchoPantalla/2)-g.getFontMetrics().stringWidth(mensaxe)/2-10+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(mensaxe)+10,tamaFonteMen+10);
	g.setColor(colorFonte);
	g.drawRect((anchoPantalla/2)-g.getFontMetrics().stringWidth(mensaxe)/2-10+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(mensaxe)+10,tamaFonteMen+10);

	g.drawString(mensaxe,((anchoPantalla/2)-g.getFontMetrics().stringWidth(mensaxe)/2)+3,altoPantalla/2-50+tamaFonteMen+10);
	}
	else
	{
	dmax=0;
	palabra="";
	linea="";
	g.setColor(colorFonte);
	// Longer messages wrap at anchoPantalla-70. This pass sets xIni, the box's left edge, and
	// anchoCaixa, its width, before anything is drawn.
	for (pos=0;pos<mensaxe.length();pos++)
		{
		palabra="";
		while ((pos<mensaxe.length())&&(mensaxe.charAt(pos)!=espacio)) 
			{
			palabra+=mensaxe.charAt(pos);
			pos++;
			}
		if ((g.getFontMetrics().stringWidth(linea)+(g.getFontMetrics().stringWidth(" ")))+(g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70)
			{
			if (anchoPantalla/2-g.getFontMetrics().stringWidth(linea)/2-10<xIni) xIni=anchoPantalla/2-g.getFontMetrics().stringWidth(linea)/2-10;    
			if (g.getFontMetrics().stringWidth(linea)+marxe*2>anchoCaixa) anchoCaixa=g.getFontMetrics().stringWidth(linea)+marxe*2;    
			}
		else {linea=linea+" "+palabra;}	
	
	// Ancho máximo de todo el título.
	//-----------------------------------
			
		}
	
	
	// The drawing pass. Each wrapped line moves d down one line step and is drawn 10 px right of
	// xIni.
	linea="";
	pos=0;
	g.setColor(colorFonte);
	while (pos<mensaxe.length())
		{
		palabra="";
		while ((pos<mensaxe.length())&&(mensaxe.charAt(pos)!=espacio)) 
			{
			palabra+=mensaxe.charAt(pos);
			pos++;
			}
		if ((g.getFontMetrics().stringWidth(linea)+(g.getFontMetrics().stringWidth(" ")))+(g.getFontMetrics().stringWidth(palabra))>anchoPantalla-70)
			{					   
			d=d+tamaFonteMen+10;
			g.drawString(linea,10+xIni,d);
			linea=palabra;
			}
		else 
			{linea=linea+" "+palabra;}
		pos++;
		}
		// The unfinished last line, after which dmax closes the box 10 px below it.
		d=d+tamaFonteMen+10;
		g.drawString(linea,10+xIni,d);
		dmax=d+marxe;





	// A grey band 2 px down and right of the bottom and right edges gives the box a shadow.
	g.setColor(Color.LIGHT_GRAY);
	g.fillRect(xIni+2,dmax-5+2,anchoCaixa,5);
	g.fillRect(xIni+anchoCaixa-5+2,altoPantalla/2-50+2,5,dmax-(altoPantalla/2-50));
		
	g.setColor(cor);
	g.fillRect(xIni,altoPantalla/2-50,anchoCaixa,5);
	g.fillRect(xIni,altoPantalla/2-50,5,dmax-(altoPantalla/2-50));
	g.fillRect(xIni,dmax-5,anchoCaixa,5);
	g.fillRect(xIni+anchoCaixa-5,altoPantalla/2-50,5,dmax-(altoPantalla/2-50));
		
	g.setColor(colorFonte);
	g.drawRect(xIni,altoPantalla/2-50,anchoCaixa,dmax-(altoPantalla/2-50));

	g.drawRect(xIni+5,altoPantalla/2-50+5,anchoCaixa-10,dmax-(altoPantalla/2-50)-10);
	}
	}

    /*
     * Method to play the audio file for the given name
     */
    public void lanzaSon(String s) {
       // An empty name plays nothing. Other names are looked up as class-loader resources and
       // played once.
       if (s.length() > 0) {
           
	    AudioClip audio = getAudioClip(getClass().getClassLoader().getResource(s),s);           
	    audio.play();
       }
    }

    

    /**
     * Opens the page set for an ending. Names starting with "jsA" or "jsR", in any case, call the
     * page's avanza() or recarga() instead. Any non-empty s must have at least three characters
     * for the substring(0,3) test.
     */
    public void lanzaURL(String s, int destino)
  	{
    
    
	  URL url = null;
	  AppletContext appc = getAppletContext();
	  if (s.length() > 0)
	  {
		  if ((s.substring(0,3).equalsIgnoreCase("jsA")) || (s.substring(0,3).equalsIgnoreCase("jsR"))) 
		  {
			  JSObject win = JSObject.getWindow(this);
			  JSObject doc = (JSObject)win.getMember("document");
			  JSObject location = (JSObject)doc.getMember("location");
			  if ((s.substring(0,3).equalsIgnoreCase("jsA"))) win.eval("avanza()");
			  if ((s.substring(0,3).equalsIgnoreCase("jsR"))) win.eval("recarga()");
		  }
		  else
		  {
			  
//------------------------------------------------------------------------
// Si no es un "javascript" lanzamos una URL a una página web. 
// con las particularidades de destino.
//------------------------------------------------------------------------
		 try 
		  {   if(!s.startsWith("http://") && !s.startsWith("https://")) url = new URL(this.getCodeBase() + s);
			  else url = new URL(s);
	      } catch (MalformedURLException e) { showStatus("URL error: " + s);}
	  // url stays null when the address cannot be parsed. Then only the status message shows and
	  // no page opens.
	  if (url != null) 
		  {
		  // destino 0, 1 and 2 open the page in a new window, the same frame or the parent frame.
		  if (destino==0) appc.showDocument(url, "_blank");
		  if (destino==1) appc.showDocument(url, "_self");
		  if (destino==2) appc.showDocument(url, "_parent");
	
		 
		  }
	  	}
	   }
   }


    
 /**
  * Draws the summary screen with the title, the number of attempts and the elapsed time.
  */
 public void pintaResumen(Graphics g)
	{
	Font fonteResumo = new Font("Arial",Font.PLAIN,24);
	Font fonteResumoF = new Font("Arial",Font.PLAIN,16);
	g.setColor(this.colorFondo);
	g.fillRect(0,0,anchoPantalla,altoPantalla);
	g.setColor(this.colorFonte);
	g.setFont(fonteResumo);
	g.setColor(colorSeleccion);
	g.drawString (Eresumo,20,30);
	g.setFont(fonteResumoF);
	g.setColor(this.colorFonte);

	g.drawString (Eintentos+": "+String.valueOf(intentos),20,50);
	// tempoInicio has already become elapsed milliseconds. 45230 prints as 45.23.
	g.drawString (Etempo+" "+String.valueOf((tempoInicio/1000))+" seg.",20,70);
	
	}

 /**
  * Walks through every pair after a time-out, one per step. It scrolls the text and image of each
  * pair down 10 px per frame and moves to the next pair past y 300.
  */
 public void pintaSolucion(Graphics g)
	{ 
	g.setColor(this.colorFondo);
	g.fillRect(0,0,anchoPantalla,altoPantalla);
	Font fonte=new Font("Arial",Font.PLAIN,tamaFonteAct);
	g.setFont(fonte);
	String palabra="";
	int espacio=32;

	int alturaAnimacionAuxiliar=this.lineaAnimacion;
	int indiceAnimacionAuxiliar=this.indiceAnimacion;
	
	// Slots never filled from the configuration still hold the "-" literal set in init. The
	// reference comparison therefore stops the walk at the first unused slot.
	if (Parrafos[0][indiceAnimacionAuxiliar]!="-")
		{
		g.setColor(this.colorFondo);
		g.fillRect(0,0,anchoPantalla,altoPantalla);		
		g.setColor(colorBoton);
		g.drawLine(10,alturaAnimacionAuxiliar-tamaFonteAct-5,600,alturaAnimacionAuxiliar-tamaFonteAct-5);      					
	
	int d=0;
	String linea="";
	int lpos=0;
	g.setColor(colorFonte);
	while (lpos<Parrafos[1][indiceAnimacionAuxiliar].length())
	{
	palabra="";
	
	while ((lpos<Parrafos[1][indiceAnimacionAuxiliar].length())&&(Parrafos[1][indiceAnimacionAuxiliar].charAt(lpos)!=espacio)) 
	{
	palabra+=Parrafos[1][indiceAnimacionAuxiliar].charAt(lpos);
	lpos++;
	}

	// Solution text wraps at 580 px, with tamaFonteAct+5 between lines.
	if ((g.getFontMetrics().stringWidth(linea)+(g.getFontMetrics().stringWidth(" ")))+(g.getFontMetrics().stringWidth(palabra))>580)
	{
	g.drawString(linea,10,alturaAnimacionAuxiliar);	   
	alturaAnimacionAuxiliar=alturaAnimacionAuxiliar+tamaFonteAct+5;
	linea=palabra;}
	else 
	{linea=linea+" "+palabra;}
	
	// Se saltan los espacios seguidos.
	while ((lpos<Parrafos[1][indiceAnimacionAuxiliar].length())&&(Parrafos[1][indiceAnimacionAuxiliar].charAt(lpos)==espacio)) {lpos++;}
	}
	g.drawString(linea,10,alturaAnimacionAuxiliar);
	// The image goes one line below the last text line.
	d=alturaAnimacionAuxiliar+tamaFonteAct+5;

	if (this.indiceAnimacion==0) 
		g.drawImage(Ima01,10,d,this);
	if (this.indiceAnimacion==1) 
		g.drawImage(Ima02,10,d,this);
	if (this.indiceAnimacion==2) 
		g.drawImage(Ima03,10,d,this);
	if (this.indiceAnimacion==3) 
		g.drawImage(Ima04,10,d,this);
	if (this.indiceAnimacion==4) 
		g.drawImage(Ima05,10,d,this);
	if (this.indiceAnimacion==5) 
		g.drawImage(Ima06,10,d,this);
	if (this.indiceAnimacion==6) 
		g.drawImage(Ima07,10,d,this);
	if (this.indiceAnimacion==7) 
		g.drawImage(Ima08,10,d,this);
	
	// lineaAnimacion grows 10 per frame, so each pair scrolls for about 31 frames. After index 7
	// the frame thread is stopped.
	if (this.lineaAnimacion>300)
		{
		if (this.indiceAnimacion<7) 
		{
			this.indiceAnimacion++;
			this.lineaAnimacion=0;
		}
		else animator.stop();
		}
		else this.lineaAnimacion+=10;
	
		}
	else animator.stop();
	}



/**
 * Runs once per frame on the offscreen buffer. It writes the score, draws the start panel while
 * ponInicio is 0, reports mode changes, and then runs the branch for modoXogo.
 */
public void paintFrame(Graphics g)
	{
		/***************************************
	      	Guardar puntuación en la plataforma SCORM
	    ***************************************/

		if (this.ActScorm)
	      {
	      	 JSObject win = JSObject.getWindow(this);
	      	 // Scores of -1 or below are not written.
	      	 if (puntuacionTotal>-1)
	      	 {
	      		fun="\"cmi.core.score.raw\","+String.valueOf(this.puntuacionTotal);
	      		win.eval("doLMSSetValue("+ fun +")");
	      	 }
	      }

		// The board is drawn first so it shows faintly through the panel. While modoXogo is still
		// 500, no branch below runs and the clock does not count.
		if (this.ponInicio==0)
		{
			pintaFrases(g);	
			pintaValidar(g);
			// Alpha 175 of 255 lets the board show through. The inner panel at 235 is almost
			// opaque.
			g.setColor(new Color(this.colorSeleccion.getRed(), this.colorSeleccion.getGreen(), this.colorSeleccion.getBlue(),175));
			g.fill3DRect( 0,0,anchoPantalla, altoPantalla, true);
			g.setColor(new Color(this.colorBoton.getRed(), this.colorBoton.getGreen(), this.colorBoton.getBlue(),235));
			g.fill3DRect( 10,10,anchoPantalla-20, altoPantalla-20, true);
			g.setColor(this.colorFonte);
			g.setFont(new Font("Arial",Font.PLAIN,tamaFonteAct+2));
			g.drawString(this.etiquetaComenzar,anchoPantalla/2-g.getFontMetrics().stringWidth(this.etiquetaComenzar)/2,altoPantalla/2);    
		}

		// Se informa a la página cuando cambia el modo de juego.
		if (this.modoXogo!=this.modoXogoAntiguo) actualizaInformacion();
		
		if (this.modoXogo==0)
		{
		pintaFrases(g);	
		pintaValidar(g);
		
			// pintaIntentos runs before pintaTempo. It starts from the 95 left by the previous
			// frame's pintaTempo, or from 0 when there is no timer.
			if (this.modoIntentos==1) pintaIntentos(g);

			if (this.controloTempo){
			pintaTempo(g);
			int horaActual=dameSegundos();
			// Fixes a midnight wrap. If the clock started at 86390 and reads 5 now, 5 < 43190, so
			// it becomes 86405 and 15 seconds have passed.
			if (horaActual<this.horaInicio-43200) horaActual+=86400;
			// Example: a budget of 120, a start at 1000 and a time of 1030 leave 90. A bonus of 10
			// moves the start to 1010, which leaves 100.
			this.tempo=this.tempoXogo-(horaActual-this.horaInicio);
			// The time-out fires on the first repaint in play where no time remains, even if
			// tempo has already gone below 0. modoTempo picks the ending: 0 goes to 8 (message, then
			// stop), 1 to 4 (message, then the timer restarts), 2 to 5 (message, then the
			// solution).
			if (this.tempo<=0)
				{
				if (this.modoTempo==0) {this.retardo=this.espera;this.modoXogo=8;}
				if (this.modoTempo==1) {this.retardo=this.espera;this.modoXogo=4;}
				if (this.modoTempo==2) {this.retardo=this.espera;this.modoXogo=5;}
				}
			}
		}
		else
		if (this.modoXogo==7)
		{  
			// Runs for six frames, while retardo goes from 6 down to 0.
			pintaAcerto(g);	
			pintaValidar(g);
			retardo--;
			if (retardo==0)
				{
					// parellas is already one less, so this shifts out position 0. Example: from 3
					// pairs it is now 2, slots 1 and 2 move to 0 and 1, and slot 2 becomes 9000.
					for (int i=0;i<this.parellas;i++)
					{
						Xogo[1][i]=Xogo[1][i+1];
						Xogo[0][i]=Xogo[0][i+1];
					}
					Xogo[1][parellas]=9000;
					Xogo[0][parellas]=9000;   			    
					modoXogo=0;
				}       	    
		}

		else 
		if (this.modoXogo==2)
			{                  
			// The final SCORM write for success runs once, because ActScorm is cleared afterwards.
			if (ActScorm)
			{
			    JSObject win = JSObject.getWindow(this);
			    // When benPtosScorm is false, a fixed score replaces the running total.
			    if (!this.benPtosScorm)	this.puntuacionTotal=this.benPuntuaScorm;
			    fun="\"cmi.core.lesson_status\", \"completed\"";
			    win.eval("doLMSSetValue("+fun +")");	    
			    if (puntuacionTotal>-1)
				{
					fun="\"cmi.core.score.raw\","+String.valueOf(this.puntuacionTotal);
					win.eval("doLMSSetValue("+fun +")");	    
				}
			    this.ActScorm=false;
			}	
			    
			// retardo equals espera only on the first frame of the message, so the sound starts
			// once.
			if (retardo==this.espera) lanzaSon(felicitacionAudio);
			// An empty message drops retardo to 0, so the page opens on the same frame.
			if (this.Ecorrecto.length()>0)
			{
				pintaMensaxe(offGraphics,this.Ecorrecto, this.colorBoton);
				retardo--;
			}
			else if (retardo>0) retardo=0;
			
			if (retardo==0) 
			    {
				lanzaURL(this.urlFelicitacion,this.destinoFelicitacion);
				
				if (this.porResumo==true) 
					{
					// Runs only on the frame where retardo is 0, so elapsed time is worked out
					// once.
					this.tempoInicio= System.currentTimeMillis()-this.tempoInicio;
					pintaResumen(g);
					}		    				
			    // retardo goes to -1 and does not return to 0. A later repaint therefore cannot
			    // launch the page or change tempoInicio again.
			    retardo--;
			    animator.stop();
			    }
			}
		else 
		if (this.modoXogo==3)
			{
			pintaResumen(g);
			// Clears animator, so the frame loop ends after its current sleep.
			stop();
			}
		else if (this.modoXogo==1)
			{			
			if (this.rematarIntentos==1)
			{
				
				// Example: with maxIntentos 3, the fourth wrong answer makes intentos 4 and ends
				// the game. The SCORM reload path sets intentos to 999 to land here.
				if (intentos>maxIntentos)
					{
					if (ActScorm)
					{
				      JSObject win = JSObject.getWindow(this);
				      // When malPtosScorm is false, the attempts failure stores a score of 0.
				      if (!this.malPtosScorm) this.puntuacionTotal=0.0;
				      fun="\"cmi.core.lesson_status\", \"failed\"";
				      win.eval("doLMSSetValue("+fun +")");	    
				      if (puntuacionTotal>-1)
					  {
				    	fun="\"cmi.core.score.raw\","+String.valueOf(this.puntuacionTotal);
						win.eval("doLMSSetValue("+fun +")");	    
				      }	
				      // "attempted" is the location init checks on reload. It sends a failed
				      // activity to this attempts ending rather than a time-out.
				      fun="\"cmi.core.lesson_location\", \"attempted\"";
				      win.eval("doLMSSetValue("+fun +")");	    
				      this.ActScorm=false;
					}
					if (retardo==this.espera) lanzaSon(intentosAudio);
					if (this.EintentosMen.length()>0) 
						{
						pintaMensaxe(g,this.EintentosMen,this.colorSeleccion);
						
						retardo--;
						}
					else retardo=0;
			
					if (retardo==0) {
						lanzaURL(this.urlIntentos,this.destinoIntentos);
						animator.stop();
				}	
				}
				else
					{
					// An error under the limit shows Merro1, opens the error page and goes back to
					// play with the same pair on top.
					if (retardo==this.espera) lanzaSon(erroAudio);
					if (this.Merro1.length()>0) 
						{
						pintaMensaxe(g,this.Merro1,this.colorSeleccion);
						retardo--;
						}						
						else retardo=0;
					// After this, play continues with the lists as they were.
					if (retardo==0) {lanzaURL(this.urlErro,this.destinoErro);this.modoXogo=0;}
					}
				}
			else 
				{
				// Without an attempts limit, every error takes this path.
				if (retardo==this.espera) lanzaSon(erroAudio);
				if (this.Merro1.length()>0) 
					{
					pintaMensaxe(g,this.Merro1,this.colorSeleccion);
					retardo--;
					}						
					else retardo=0;
				if (retardo==0) {lanzaURL(this.urlErro,this.destinoErro);this.modoXogo=0;}
				}					
			}
		else if (this.modoXogo==4) 
			 	{
			 	// Mode 4 lets the game go on after a time-out: message, page, then a full clock
			 	// again.
			 	if (retardo==this.espera) lanzaSon(tempoAudio);
				if (this.EtempoKO.length()>0) 
					{
					pintaMensaxe(offGraphics,this.EtempoKO,this.colorSeleccion);
					retardo--;
					}						
					else retardo=0;
				if (retardo==0) 
					{
					lanzaURL(this.urlTempo,this.destinoTempo);
					this.modoXogo=0;
					// tempo is reset here, but the play branch recomputes it at once from
					// tempoXogo and the new horaInicio.
					this.tempo=this.tempoInicial;	
					horaInicio=dameSegundos();
					}
			 	}
		else if (this.modoXogo==5)
			 	{
				// Marks the attempt failed on time. The "time" location lets init replay this
				// ending on reload.
				if (ActScorm)
					{
				      JSObject win = JSObject.getWindow(this);
				      if (!this.malPtosScorm) this.puntuacionTotal=0.0;
				      fun="\"cmi.core.lesson_status\", \"failed\"";
					  win.eval("doLMSSetValue("+fun +")");	    
					  if (puntuacionTotal>-1)
					  {
					   	fun="\"cmi.core.score.raw\","+String.valueOf(this.puntuacionTotal);
					    win.eval("doLMSSetValue("+fun +")");	    
					  }
				      fun="\"cmi.core.lesson_location\", \"time\"";
				      win.eval("doLMSSetValue("+fun +")");
				      
				      this.ActScorm=false;
					}
					if (retardo==this.espera) lanzaSon(tempoAudio);
					// The first half of espera shows the message and the second half the solution.
					// With espera 30, frames at retardo 30 to 16 show the message, then 15 frames
					// of solution run before the page opens.
					if (retardo>this.espera/2)
					{
						if (this.EtempoKO.length()>0) 
							{
							pintaMensaxe(offGraphics,this.EtempoKO,this.colorSeleccion);
							retardo--;
							}
						else retardo=0;
					}						
					else 
					{
						// Stops at 0, so a message skipped by an empty EtempoKO still gives one
						// solution frame before the page opens.
						if (retardo>0) retardo--;
						pintaSolucion(g);
							
						if (retardo==0) 
							{
							lanzaURL(this.urlTempo,this.destinoTempo);
							animator.stop();
							}
					}					
			 	}
		else if (this.modoXogo==8) 
			{
			// Mode 8 is the plain time-out ending: SCORM failed with location "time", then
			// message, page and stop.
			if (ActScorm)
			{
		      JSObject win = JSObject.getWindow(this);
		      if (!this.malPtosScorm) this.puntuacionTotal=0.0;
		      fun="\"cmi.core.lesson_status\", \"failed\"";
		      win.eval("doLMSSetValue("+fun +")");	    
		      if (puntuacionTotal>-1)
			  {
    			fun="\"cmi.core.score.raw\","+String.valueOf(this.puntuacionTotal);
		        win.eval("doLMSSetValue("+fun +")");	    
			  }
		      fun="\"cmi.core.lesson_location\", \"time\"";
		      win.eval("doLMSSetValue("+fun +")");
		      
		      this.ActScorm=false;
			}
			

			if (retardo==this.espera) lanzaSon(tempoAudio);
			if (this.EtempoKO.length()>0) 
				{
				pintaMensaxe(offGraphics,this.EtempoKO,this.colorSeleccion);
				retardo--;
				}
			else retardo=0;
			
			if (retardo==0) 
				{
				lanzaURL(this.urlTempo,this.destinoTempo);
				animator.stop();
				}
			}
	}

// Los eventos del ratón se guardan en una variable propia.
private void moveRato( MouseEvent ev ) {
		// The position is stored in every mode, but hover codes and the cursor change only during
		// play.
		int PosX =ev.getX();
		int PosY =ev.getY();
	
		this.PosX = PosX;
		this.PosY = PosY;

		// Outside mode 0, numBoton keeps its last value. A click right after returning to play,
		// without moving the mouse, acts on the button hovered before.
		if (this.modoXogo==0)
			{
			
			if ((PosX>22) 
			&& (PosX<242)
			&& (PosY>(this.esquerdaPosicionY-45)) 
			&& (PosY<(this.esquerdaPosicionY-15)))
				{
				 // The hit bands match the triangles drawn by pintaBotonsEsquerda and
				 // pintaBotonsDereita around the boxes as they were last drawn.
				 setCursor( c_man );
				 this.numBoton=1;
				}
			else if ((PosX>22) 
			&& (PosX<242)
			&& (PosY<(this.esquerdaPosicionY+this.esquerdaAlto+45)) 
			&& (PosY>(this.esquerdaPosicionY+this.esquerdaAlto+15)))
				{
				 setCursor( c_man );
				 this.numBoton=2;
				}
			else if ((PosX>282) 
			&& (PosX<502)
			&& (PosY>(this.dereitaPosicionY-45)) 
			&& (PosY<(this.dereitaPosicionY-15)))
				{
				 setCursor( c_man );
				 this.numBoton=3;
				}
			else if ((PosX>282) 
			&& (PosX<502)
			&& (PosY<(this.dereitaPosicionY+this.dereitaAlto+45)) 
			&& (PosY>(this.dereitaPosicionY+this.dereitaAlto+15)))
				{
				 setCursor( c_man );
				 this.numBoton=4;
				}

			else if ((ev.getX()>510) 
			&& (ev.getX()<590)
			&& (ev.getY()>110) 
			&& (ev.getY()<190))
				{
				 // The same 510-590 by 110-190 area that pintaValidar draws.
				 setCursor( c_man );
				 this.numBoton=5;
				}
			else
				{ setCursor( c_punta );
				 this.numBoton=0;
				}
			}
	}
	
// Acción de pulsar el ratón.
private void pulsaRato( MouseEvent e ) {

    // The first click only closes the start panel and starts the clock. It does not act on any
    // game button.
    if (this.ponInicio==0)
	{
	this.ponInicio=1;
	// Leaves any mode already set, such as an ending restored by init, unchanged.
	if (this.modoXogo==500) this.modoXogo=0;
	horaInicio=dameSegundos();
	}
    	else
    
if (this.modoXogo==0)
		{
	    if (this.numBoton!=0) 
	        {

			// Gira cara abaixo a parella da esquerda.
			if (this.numBoton==1) 
				{
				// Moves the last live entry to the front. Example: [2,0,1] becomes [1,2,0]. Only
				// the first parellas slots move, so the 9000 tail stays.
				int auxiliar=Xogo[0][parellas-1];
				for(int i=parellas-1;i>0;i--) Xogo[0][i]=Xogo[0][i-1];
				Xogo[0][0]=auxiliar;
				}
			// Gira cara arriba a parella da esquerda.
			if (this.numBoton==2) 
				{
				// Moves the front entry to the end of the live part. Example: [2,0,1] becomes
				// [0,1,2].
				int auxiliar=Xogo[0][0];
				for(int i=0;i<parellas-1;i++) Xogo[0][i]=Xogo[0][i+1];
				Xogo[0][parellas-1]=auxiliar;
				}
			
			// Gira cara abaixo a parella da dereita.
			if (this.numBoton==3) 
				{
				int auxiliar=Xogo[1][parellas-1];
				for(int i=parellas-1;i>0;i--) 
					Xogo[1][i]=Xogo[1][i-1];
				Xogo[1][0]=auxiliar;
				}
			// Gira cara arriba a parella da dereita.
			if (this.numBoton==4) 
				{
				int auxiliar=Xogo[1][0];
				for(int i=0;i<parellas-1;i++) 
					Xogo[1][i]=Xogo[1][i+1];
				Xogo[1][parellas-1]=auxiliar;
				}
			
			// Comprobación de la parella seleccionada.
			if (this.numBoton==5)
			{
	        		// A pair is right when both rows show the same index at position 0.
	        		if (Xogo[0][0]==Xogo[1][0]) 
					{	
					this.parellas--; 
					this.acertos++;
					this.puntuacionTotal+=this.sumaScorm;
					// Moving the start forward gives bonificacion more seconds, because tempo =
					// tempoXogo - (now - horaInicio).
					horaInicio+=this.bonificacion;
					if (this.parellas==0) 
						{
						this.retardo=this.espera;
						modoXogo=2;
						}
					else
						{	
						modoXogo=7;
						// Six frames of pintaAcerto, after which the mode 7 branch removes the
						// pair and returns to play.
						this.retardo=6;
						}
					}
				else
					{intentos++;
					this.puntuacionTotal-=this.quitaScorm;
					this.retardo=this.espera;
					modoXogo=1;
					}    
				}
			}
		}
	}

/** 
 * Pintar el temporizador.
 */
  public void pintaTempo(Graphics g) 
  {
	  	// The timer is always the top panel, so the stack starts at 0.
	  	profundidade=0;
	  	Graphics2D g2d = (Graphics2D) g;
	  	
	  	// The gradient runs from white at y 70 up to colorSeleccion at y 0, filling the sector
	  	// that shows time left.
	  	GradientPaint redtowhite = new GradientPaint(marxeD+40, 70, Color.white, marxeD+40, 000, colorSeleccion);	  	

		Font fonte = new Font( "Arial", Font.PLAIN, 10);
		Font fonteTempo = new Font( "Helvetica", Font.PLAIN, 12);
	  	// Example: 90 of 360 seconds left gives a 90 degree sector. Integer division drops
	  	// fractions.
	  	int angulo=(tempo*360/tempoInicial);
	  	
	  	g.setColor(Color.black);
		g.drawRect(marxeD,profundidade,80,90);
		g.setColor(this.colorBoton);
		g.fill3DRect(marxeD+2,profundidade+2,76,86,true);
		
		g.setColor(Color.black);
		g.fillOval(marxeD+10,profundidade+19,60,60);
		g2d.setColor(Color.white);
		g2d.drawArc(marxeD+10,profundidade+19,60,60,00,360);
		g2d.setPaint(redtowhite);
		g2d.fillArc(marxeD+14,profundidade+23,52,52,00,angulo);

		g.setColor(this.colorFonte);
		g.setFont(fonte);
		g.drawString(Etempo,marxeD+4,profundidade+14);
		g.setFont(fonteTempo);
		// Leaves 95, which the next frame's pintaIntentos starts from.
		profundidade+=90+5;
  }


public void pintaIntentos(Graphics g) 
	{
		Font fonteIntentos = new Font( "Arial", Font.PLAIN, 10);

		Font fonteIntentos_2 = new Font( "Arial", Font.PLAIN, 32);

		// With no timer above, the attempts panels start at the top.
		if (this.controloTempo==false) profundidade=0;

	  	if (modoIntentos==1)
	  	{
	        //marxeD hai que situar o marxe derecho para os datoe
			g.setColor( Color.black );
			g.drawRect(marxeD,profundidade,80,70);
			g.setColor(this.colorBoton);
			g.fill3DRect( marxeD+2,profundidade+2, 76, 66, true );

			g.setColor(Color.white);
			g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
			g.fill3DRect( marxeD+6,profundidade+22, 69, 43, true );

			g.setColor(this.colorFonte);
			g.setFont(fonteIntentos);
			g.drawString (Eintentos,marxeD+4,profundidade+14);
			
			g.setFont(fonteIntentos_2);
			g.setColor(new Color(0,0,0));

			g.drawString (String.valueOf(intentos),marxeD+18,profundidade+58);
			
			// The hits panel sits 75 px below the attempts panel.
			profundidade+=80-5;			
			g.setColor( Color.black );
			g.drawRect( marxeD, profundidade, 80, 70);
			g.setColor(this.colorBoton);
			g.fill3DRect(marxeD+2,profundidade+2, 76, 66, true );

			g.setColor(Color.white);
			g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
			g.fill3DRect( marxeD+6,profundidade+22, 69, 43, true );

			g.setColor(this.colorFonte);
			g.setFont(fonteIntentos);
			g.drawString (Eacertos,marxeD+4,profundidade+14);
			
			g.setFont(fonteIntentos_2);
			g.setColor(new Color(0,0,0));
			g.drawString (String.valueOf(acertos),marxeD+18,profundidade+58);
			profundidade+=90+5;			
			

	  }
	}	





  
	/**
	 * Tells the page the new mode through actualizaInfoAct(points, attempts, mode) and records it
	 * so the next change can be found. Modes with no name here, such as 500 and 3, are sent as
	 * "ini".
	 */
	public void actualizaInformacion() 
	{
		if (this.haiAvaliacion)
	         {
		      JSObject win = JSObject.getWindow(this);
		      String modo="ini";
	    	  if (this.modoXogo==0) modo="exec";
	    	  if (this.modoXogo==7) modo="exec";
	    	  if (this.modoXogo==1) modo="erro";
	    	  if (this.modoXogo==2) modo="ok";
	    	  if (this.modoXogo==4) modo="temp";
	    	  if (this.modoXogo==5) modo="temp";
	    	  if (this.modoXogo==8) modo="temp";
	    	  
			  // The cast cuts toward zero: 7.9 is sent as 7 and -2.5 as -2.
			  int puntos=(int)this.puntuacionTotal;
		      win.eval("actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+modo+"\")");
	    	  
	         }
		 // Recorded even without evaluation, so paintFrame does not call this again until the mode
		 // changes.
		 this.modoXogoAntiguo=this.modoXogo;
	}


  
  /**
   * Gives local time of day in seconds, from 0 to 86399. The play branch uses it for the clock.
   */
  public int dameSegundos()
  {
		
	  			double segundos=0;
	  		    	Calendar fecha = Calendar.getInstance();
	  				int hr = fecha.get(Calendar.HOUR_OF_DAY);
	  				int min = fecha.get(Calendar.MINUTE);
	  				int sg = fecha.get(Calendar.SECOND);
	  				
	  				// Example: 13:05:20 gives 13*3600+5*60+20 = 47120.
	  				segundos=(hr*3600+min*60+sg);
	  				return (int)segundos;
	  }	 
}
