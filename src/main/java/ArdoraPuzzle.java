/*
 * A sliding-tile picture puzzle applet. cargaParametros reads parametros.cfg, then init cuts the
 * configured image into a grid of tiles, and the start button shuffles them; the first click on a
 * cell picks up its tile and the next click swaps it into another cell. A thread calls repaint
 * every 100 ms, update draws into a back buffer, and paintFrame acts as a state machine on
 * modoXogo, covering play, messages, the countdown, success and the end. When the settings enable
 * them, progress is reported to the page through JavaScript: self-assessment calls and SCORM
 * doLMSGetValue/doLMSSetValue calls for status and score.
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
import java.awt.Insets;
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
import java.util.Calendar;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import netscape.javascript.JSObject;

public class ArdoraPuzzle extends JApplet implements Runnable	{
	
	/**
	 * Set from the CheckScorm line. Modes 2, 3 and 5 each clear it after writing a final status,
	 * so later frames skip every SCORM call.
	 */
	boolean ActScorm = false; //0-no 1-si
	/**
	 * Added to puntuacionTotal in pulsaRato when the last tile lands in its place.
	 */
	double sumaScorm = 0.0;
	double quitaScorm = 0.0;
	/**
	 * While ActScorm is true, paintFrame sends this as cmi.core.score.raw on every frame if it is
	 * above -1; actualizaInformacion reports it truncated to int.
	 */
	double puntuacionTotal = 0.0;
	boolean facerSiFeitaScorm = true; // 0-si 1-no
	boolean benPtosScorm = true; // 0-si 1-no (Usar os puntos internos sen os de scorm)
	double benPuntuaScorm = 0.0;
	boolean facerSiErroScorm = true; // 0-si 1-no (Facer si erro tempo ou fallo)
	boolean malPtosScorm = true; // 0-si 1-no (Asignar ptos scorm nos erros ou non)
	
	String fun; // AUXILIAR PARA ASIGANAR VALORES A OBXECTOS

	String estado = "";
	/**
	 * filas comes from UpDown2 and columnas from UpDown1; both must be nonzero before init divides
	 * the image size by them.
	 */
	int filas;
	int columnas;
	int anchoCelda;
	int altoCelda;
	/**
	 * Slot the held tile was taken from; on a drop, this slot receives the tile that was in the
	 * drop slot.
	 */
	int celda;
	/**
	 * Top-left corner where the held tile is drawn, clamped in moveRato so the tile stays over the
	 * image.
	 */
	int posX;
	int posY;
	/**
	 * True between the click that picks a tile up and the click that drops it.
	 */
	boolean agarra;
	/**
	 * True before the start button is pressed and after the puzzle is solved or time runs out;
	 * while true, grid clicks are ignored and cell borders are not drawn.
	 */
	boolean finalizado;
	java.awt.Image imaxe;
	java.awt.Image logo;
	/**
	 * Slots are in column-major order (index = columna*filas + fila). resposta below holds the
	 * original index of the tile in each slot, or -1 for the slot a held tile came from; the
	 * puzzle is solved when resposta[k]==k for every k.
	 */
	java.awt.Image[] despiece;
	java.awt.Image imaxenMovil;
  /**
   * Original index of the held tile, written back into resposta when it is dropped.
   */
  int numMovil;
	ImageIcon icona;
	java.lang.Math matematicas;
	int num;
	int[] resposta;
	javax.swing.JButton boton;
	// INTERFACE ANIMATOR ///////////////////////////////////////////////
	int delay;
	/**
	 * offImage is the back buffer of anchoPantalla x altoPantalla; Ima01 is a second load of the
	 * puzzle image, drawn whole in modes 1 and 5.
	 */
	Image offImage, Ima01;
	Graphics offGraphics;
	Thread animator;
	String Eacertos,Epuntos;
	int profundidade=0; // Indica a coordenada Y ata onde se pintou algo
	/**
	 * Seconds left. While playing, paintFrame recomputes it on each frame from tempoInicial and
	 * horaInicio.
	 */
	int tempo=325;
	int intentos=0;
	int acertos=0;
	int fallos;
	int modoTempo; // Indica o que facer cando remate o tempo: 0-Borar todo, 1-Reiniciar o tempo, 2-Ver Solucion
	int modoIntentos; // 0-borra todo ao rematar limiteIntentos, 1-Ver so erros
	int modoPuntos; // 0-Sen limite, 1-Unha opcion, 2-Dos opcions
	int limiteIntentos=0;
	boolean controloTempo=true;
	int indicePuntos=0;
	/**
	 * While true, paintFrame does not recompute tempo, so shuffling does not count against the
	 * countdown.
	 */
	boolean sorteando = true;
	/**
	 * Number of frames a message stays up, read from TempoMensa. retardo counts it down once per
	 * painted frame; with only the 100 ms animator repainting, a value of 30 lasts about three
	 * seconds.
	 */
	int esperaMensaxe = 0;
	String felicitacionAudio="", tempoAudio="";
	protected static final Cursor CURSOR_HAND = new Cursor(Cursor.HAND_CURSOR);
	protected static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);
	/**
	 * Static defaults that the PantaX and PantaY lines overwrite. They size the back buffer, the
	 * panel and the message layout.
	 */
	static int anchoPantalla=700;
	static int altoPantalla=350;
	int fondoR,fondoG,fondoB; // Compoñentes RGB do fondo das pantallas
	int seleccionR,seleccionG,seleccionB; // Tamen valen para indicar que elemento se selecciona, elemento erroneo, intento fallido.
	int botonR,botonG,botonB;
	int fonteR,fonteG,fonteB;
	Color colorFondo,colorSeleccion,colorBoton,colorFonte;
	/**
	 * Computed as 10 + 2 x the single configured digit, so a digit of 3 gives 16. pintaMensaxe
	 * overwrites tamaFonteAct with the message size.
	 */
	int tamaFonteAct,tamaFonteMen;
	String EtempoKO,EintentosMen,Merro1;
	String urlFelicitacion,urlTempo,urlErro,urlIntentos;
	/**
	 * Each value is a target used by lanzaURL: 0 opens in _blank, 1 in _self, 2 in _parent.
	 */
	int destinoFelicitacion,destinoTempo,destinoErro,destinoIntentos;
	String Epalabras,Edefinicions,Eresumo,Etempo,Eintentos,Emensaxe,Eaceptar,Ecomenzar,Ecorrecto;
	int rematarIntentos,tempoInicial,bonificacion;
	boolean porResumo=false;
	int ModoSolucion;
	int maxIntentos;
	/**
	 * The value 25 marks the end: update stops redrawing the buffer and paintFrame matches no
	 * branch, so the last frame stays on screen.
	 */
	int modoXogo=0; //0-Xogo normal, 1-Aviso de erro, 2-Mostrar resumo, 3-Aviso de tempo rematado, 4-Repetir, 5-Mostrar solucion
	/**
	 * Set when the applet object is created. Mode 2 replaces it with the elapsed milliseconds for
	 * the summary.
	 */
	double tempoInicio=System.currentTimeMillis();
	/**
	 * Frame countdown for the current message; each mode sets its starting value before switching.
	 */
	int retardo=3;
	int espera=30;
	/**
	 * X where the timer panel is drawn; init sets it to the puzzle width plus 10.
	 */
	int marxeD=630;
	boolean pinto=true;
	int MayusMin=0;
	String nomeArquivo;
	String NomeArquivoGrafico="";
	/**
	 * Last mode reported, so actualizaInformacion runs only when modoXogo changes.
	 */
	int modoXogoAntiguo=0;
	boolean haiAvaliacion=false;
	/**
	 * Seconds since midnight, from dameSegundos, at which the current countdown started.
	 */
	int horaInicio;
	/**
	 * Null-layout panel over the whole applet area. It receives the mouse events and hosts the
	 * start button.
	 */
	private javax.swing.JPanel Base;
	
	/**
	 * Called at the end of mode 2. It replaces the full-size images with 100x100 blanks and asks
	 * for garbage collection and finalization.
	 */
	public void limpaImaxes()	{
		Ima01=null;
		imaxe=null;
		nomeArquivo=null;
		imaxe = createImage(100,100);
		Ima01 = createImage(100,100);		
		System.gc();
		System.runFinalization();
	}
	
	 /**
	  * Keeps allocating byte arrays, starting at 1 MB, until OutOfMemoryError, then halves the
	  * block size and repeats until the size reaches 1. It then drops the vector so every block
	  * becomes unreachable.
	  */
	 public static void limpaMemoria() {
    Vector v = new Vector();
    int i=0;
    int BLOCKSIZE=1024*1024;
    while (BLOCKSIZE>1) {
      try      { while(true) { v.addElement(new byte[BLOCKSIZE]); i++; } }
      catch(OutOfMemoryError err) { BLOCKSIZE = BLOCKSIZE/2; }
    }
    v = null;
    v = new Vector();
}
	// -----------------------------------------------------------
	
	public void init()	{
		
		// Countdown baseline in case play starts before the button resets it.
		horaInicio=dameSegundos();

		nomeArquivo=null;
		System.gc();
		System.runFinalization();
		// Must come first: the back-buffer size, grid size, image name and labels all come from
		// the configuration.
		cargaParametros();
		offImage = createImage(anchoPantalla,altoPantalla);
		boton = new javax.swing.JButton();
		boton.setText("Comenzar");
		boton.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent evt) {
				boton_mousePressed(evt);
			}
		});		
		// ---------------------------------------------------------------------------
		num = 0;
		numMovil=0;
		agarra = false;
		finalizado = true;
		celda = 0;
		posX = 1;
		posY = 1;
		// Creates Base before the start button label is replaced with the configured text.
		initComponents();
		boton.setText(Ecomenzar);
		icona = new ImageIcon();
		System.gc();
		System.runFinalization();
		nomeArquivo=NomeArquivoGrafico;
		// The image is found as a class-path resource named by the NomeArquivo line.
		URL ARQUIVO_URL = this.getClass().getClassLoader().getResource(nomeArquivo);
		imaxe = getImage(ARQUIVO_URL,nomeArquivo);
		Ima01 = getImage(ARQUIVO_URL,nomeArquivo);		
		// ImageIcon.setImage waits for the image to load, so the width and height read next are
		// real values.
		icona.setImage(imaxe);
		// Integer division: a 400x300 image with 4 columns and 3 rows gives 100x100 cells. Any
		// remainder pixels at the right or bottom belong to no tile.
		anchoCelda = icona.getIconWidth() / columnas;
		altoCelda = icona.getIconHeight()/ filas;
		imaxenMovil = createImage(anchoCelda, altoCelda);
		// Puts the timer panel 10 pixels right of the grid; the button is also centred on marxeD.
		marxeD=(anchoCelda*columnas)+10;
		int indice = 0;
		despiece = new Image[columnas * filas];
		resposta = new int[columnas * filas];
		// Column-major fill that matches the drawing and hit-test loops. With 3 rows, column 1 row
		// 2 becomes index 5, and resposta starts as the identity.
		for (int columna = 0; columna < columnas; columna++) {
			for (int fila = 0; fila < filas; fila++) {
				// Each tile is a crop of the full image at its cell's pixel offset.
				despiece[indice] =  createImage(new FilteredImageSource(imaxe.getSource(),	new CropImageFilter(columna * anchoCelda,fila * altoCelda, anchoCelda,altoCelda)));
				resposta[indice] = indice;
				indice++;
			}
		}
		delay = 100;
		
		// Tells the page's self-assessment script that the activity started.
		if (haiAvaliacion)	{
			JSObject win = (JSObject) JSObject.getWindow(this);
			win.eval("iniciaActividade()");
		}
		//****************************************************SCORM****************************
		if (ActScorm)	{
			JSObject win = (JSObject) JSObject.getWindow(this);
			fun="\"cmi.core.exit\", \"\"";
			win.eval("doLMSSetValue("+fun+")");
			// A completed lesson either restores the stored score and jumps to the summary (mode
			// 2), or resets the score to 0 for a new attempt.
			if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed"))	{
				// PREVIAMENTE TERMINADO
				if (!facerSiFeitaScorm)	{
					// NON REFACER
					fun="\"cmi.core.score.raw\"";  
					puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
					modoXogo=2; // SALTAR DIRECTAMENTE AL RESUMO
				}
				else {	
					// REFACER
					puntuacionTotal=0;
					fun="\"cmi.core.score.raw\", 0"; // ptos_act
					win.eval("doLMSSetValue("+fun+")");					
				}
			}
			else if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed"))	{
				// PREVIAMENTE EXPIRADO
				if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time"))	{
					// EXPIRADO O TEMPO
					if (!facerSiErroScorm)	{
						// SAIR DIRECTAMENTE(EXPIRADO)
				    fun="\"cmi.core.score.raw\"";  
				    puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
						modoXogo=3;
					}
					else {
						// VOLVER A FACER
						puntuacionTotal=0;
						fun="\"cmi.core.score.raw\", 0"; // ptos_act
						win.eval("doLMSSetValue("+fun+")");								
					}
				}
				else	{
					if (!facerSiErroScorm)	{
						// SAIR DIRECTAMENTE
				    fun="\"cmi.core.score.raw\"";  
				    puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
				    // Reopens in mode 1 with retardo 0. The first decrement takes it to -1, so the
				    // countdown never reaches 0, and the full-image view stays until a left click
				    // in pulsaRato returns to mode 0.
				    intentos=999;
						retardo=0;
						modoXogo=1;
					}
					else {
						// VOLVER A FACER
						puntuacionTotal=0;
						fun="\"cmi.core.score.raw\", 0"; // ptos_act
						win.eval("doLMSSetValue("+fun+")");								
					}
				}
						
			}
			else {
				// NUNCA ALUMNO A ALUMNO
				fun="\"cmi.core.lesson_location\", \" \""; 
				win.eval("doLMSSetValue("+fun+")");
				fun="\"cmi.core.lesson_status\", \"incomplete\""; 
				win.eval("doLMSSetValue("+fun+")");
				puntuacionTotal=0.0;
				fun="\"cmi.core.score.raw\", 0"; // ptos_act
				win.eval("doLMSSetValue("+fun+")");
			}			
		}
		//**********************************************************************************
	}
	
	/**
	 * Reads the file twice. The first line gives the charset name from column 8 on, and the second
	 * pass decodes with it. Each key's value starts at column 26. Most values drop the last
	 * character, while Resumo and Comenzar keep it and tamaAct/tamaMensaxe read a single digit.
	 * Flag keys test the character at column 26; an unlisted character leaves the field as it was,
	 * or at the default some keys set first. Lines with no known key are ignored.
	 */
	public void cargaParametros()	{
		int idx=0,idx1=0,idx2=0,modo=0;
		String valor="",numeros="",charset="";
		// Узнаем кодировку
		try	{
			InputStream IS =ArdoraPuzzle.class.getResourceAsStream("parametros.cfg");
			BufferedReader F = new BufferedReader( new InputStreamReader( IS ) );
			String Linea = F.readLine();
			// Everything after column 8 of the first line, trimmed, is the charset name.
			charset = Linea.substring(8,Linea.length()).toString().trim();
		}	catch (IOException e) {
			System.out.print(e+"Erro Cargando Charset");
		}
		// Конец проверки фалйла
	try	{
		InputStream IS =ArdoraPuzzle.class.getResourceAsStream("parametros.cfg");
		BufferedReader F = new BufferedReader( new InputStreamReader( IS, charset ) );
		String Linea ;
	
		while( (Linea = F.readLine()) != null )	{
		  Linea.trim();
			idx=0;modo=0;idx1=0;idx2=0;
			if (Linea.startsWith("AutoAvaliacion "))	{
				if (Linea.charAt(26)=='0') haiAvaliacion=false;
				if (Linea.charAt(26)=='1') haiAvaliacion=true;
			}
			if (Linea.startsWith("FondoR "))	{
				// If the text from column 26 is 128 followed by one closing character, fondoR
				// becomes 128. The same pattern holds for every numeric key below.
				valor=Linea.substring(26,Linea.length()-1);
				fondoR=Integer.parseInt(valor);
			}
			if (Linea.startsWith("FondoG "))	{
				valor=Linea.substring(26,Linea.length()-1);
				fondoG=Integer.parseInt(valor);
			}
			if (Linea.startsWith("FondoB "))	{
				valor=Linea.substring(26,Linea.length()-1);
				fondoB=Integer.parseInt(valor);
			}
			//
			if (Linea.startsWith("SeleccionR "))	{
				valor=Linea.substring(26,Linea.length()-1);
				seleccionR=Integer.parseInt(valor);
			}
			if (Linea.startsWith("SeleccionG "))	{
				valor=Linea.substring(26,Linea.length()-1);
				seleccionG=Integer.parseInt(valor);
			}
			if (Linea.startsWith("SeleccionB ")){
				valor=Linea.substring(26,Linea.length()-1);
				seleccionB=Integer.parseInt(valor);
			}
			//
			if (Linea.startsWith("BotonR "))	{
				valor=Linea.substring(26,Linea.length()-1);
				botonR=Integer.parseInt(valor);
			}
			if (Linea.startsWith("BotonG "))	{
					valor=Linea.substring(26,Linea.length()-1);
					botonG=Integer.parseInt(valor);
			}
			if (Linea.startsWith("BotonB "))	{
					valor=Linea.substring(26,Linea.length()-1);
					botonB=Integer.parseInt(valor);
			}
			//
			if (Linea.startsWith("FonteR "))	{
				valor=Linea.substring(26,Linea.length()-1);
				fonteR=Integer.parseInt(valor);
			}
			if (Linea.startsWith("FonteG "))	{
					valor=Linea.substring(26,Linea.length()-1);
					fonteG=Integer.parseInt(valor);
			}
			if (Linea.startsWith("FonteB "))	{
					valor=Linea.substring(26,Linea.length()-1);
					fonteB=Integer.parseInt(valor);
			}
			///////////////////////////////////////////////
			if (Linea.startsWith("CheckScorm "))	{
				// ACTIVAR SCORM
				ActScorm=false;
				// Reset first so that only '1' enables SCORM.
				if (Linea.charAt(26)=='1') ActScorm=true;
			}
			if (Linea.startsWith("FacerSiFeita "))	{
				// REFACER SI A EXERCICIO ESTABA FEITO
				facerSiFeitaScorm=true;
				if (Linea.charAt(26)=='1') facerSiFeitaScorm=false;
			}
			if (Linea.startsWith("SumaPun "))	{
				sumaScorm=Double.parseDouble(Linea.substring(26,Linea.length()-1)); 
			}
			if (Linea.startsWith("QuitaPun "))	{
				quitaScorm=Double.parseDouble(Linea.substring(26,Linea.length()-1));
			}
			if (Linea.startsWith("FacerSiErro "))	{
				// REFACER SI TIVO ERRO O EXERCICIO
				facerSiErroScorm=true;
				if (Linea.charAt(26)=='1') facerSiErroScorm=false;
			}
			if (Linea.startsWith("SCORMBen_ptos "))	{
				// PUNTOS INTERNOS AO FINALIZAR BEN
				benPtosScorm=true; // SI
				if (Linea.charAt(26)=='1') benPtosScorm=false;
			}
			if (Linea.startsWith("SCORMB_puntuacion "))	{
				// PUNTUACION ASIGNADA SI ACERTA E NON SON OS PUNTOS INTERNOS
				benPuntuaScorm=Double.parseDouble(Linea.substring(26,Linea.length()-1));
			}
			if (Linea.startsWith("SCORMMal_ptos "))	{
				// PUNTOS INTERNOS NOS ERROS
				malPtosScorm=true; // SI
				if (Linea.charAt(26)=='1') malPtosScorm=false;
			}
			//////////////
			if (Linea.startsWith("tamaAct "))	{
				// Reads exactly one character, so the size steps from 10 to 28 in steps of 2.
				valor=Linea.substring(26,27);
				tamaFonteAct=10+(Integer.parseInt(valor)*2);
			}
			if (Linea.startsWith("tamaMensaxe ")){
				valor=Linea.substring(26,27);
				tamaFonteMen=10+(Integer.parseInt(valor)*2);
			}
			if (Linea.startsWith("NomeArquivo "))	{
				NomeArquivoGrafico=Linea.substring(26,Linea.length()-1);
			}
			if (Linea.startsWith("MensaxeFelicitacion ")){
				Ecorrecto=Linea.substring(26,Linea.length()-1);
			}
			//
			if (Linea.startsWith("MensaxeTempo ")){
				EtempoKO=Linea.substring(26,Linea.length()-1);
			}
			//
			if (Linea.startsWith("MensaxeIntentos ")){
				EintentosMen=Linea.substring(26,Linea.length()-1);
			}
			if (Linea.startsWith("MErro_1 "))	{
				Merro1=Linea.substring(26,Linea.length()-1);
			}
			if (Linea.startsWith("URLFelicitacion ")){
				urlFelicitacion=Linea.substring(26,Linea.length()-1);
			}
			//
			if (Linea.startsWith("URLTempo ")){
				urlTempo=Linea.substring(26,Linea.length()-1);
			}
			//
			if (Linea.startsWith("URLErro ")){
				urlErro=Linea.substring(26,Linea.length()-1);
			}
			//
			if (Linea.startsWith("URLIntentos ")){
				urlIntentos=Linea.substring(26,Linea.length()-1);
			}
			//
			if (Linea.startsWith("ComboFelicitacion "))	{
				destinoFelicitacion=0;
				if (Linea.charAt(26)=='1') destinoFelicitacion=1;
				if (Linea.charAt(26)=='2')	destinoFelicitacion=2;
			}
			if (Linea.startsWith("ComboTempo "))	{
				destinoTempo=0;
				if (Linea.charAt(26)=='1')	destinoTempo=1;
				if (Linea.charAt(26)=='2')	destinoTempo=2;
			}
			if (Linea.startsWith("ComboErro ")){
				destinoErro=0;
				if (Linea.charAt(26)=='1')	destinoErro=1;
				if (Linea.charAt(26)=='2')	destinoErro=2;
			}
			if (Linea.startsWith("ComboIntentos ")){
				destinoIntentos=0;
				if (Linea.charAt(26)=='1')	destinoIntentos=1;
				if (Linea.charAt(26)=='2')	destinoIntentos=2;
			}
			if (Linea.startsWith("Epalabras ")){
				Epalabras=Linea.substring(26,Linea.length()-1);
		}
			if (Linea.startsWith("Edefinicions ")){
				Edefinicions=Linea.substring(26,Linea.length()-1);
			}
			if (Linea.startsWith("Etempo ")){
				Etempo=Linea.substring(26,Linea.length()-1);
			}
			//
			if (Linea.startsWith("PanelTempo ")){
				if (Linea.charAt(26)=='1') controloTempo=true;
				if (Linea.charAt(26)=='0') controloTempo=false;
			}
			//
			if (Linea.startsWith("Resumo ")){
				// Unlike most keys, the last character is kept.
				Eresumo=Linea.substring(26,Linea.length());
			}
			//
			if (Linea.startsWith("Comenzar ")){
				Ecomenzar=Linea.substring(26,Linea.length());
			}
			//
			if (Linea.startsWith("PanelIntentosRematar ")){
				if (Linea.charAt(26)=='1')	rematarIntentos=1;
				if (Linea.charAt(26)=='0')	rematarIntentos=0;
			}
			//
			if (Linea.startsWith("TempoInicial ")){
				valor=Linea.substring(26,Linea.length()-1);
				// Sets both the live countdown and its start value; tempoInicial is also the
				// divisor for the timer arc in pintaTempo.
				tempo=Integer.parseInt(valor);
				tempoInicial=tempo;
			}
			//
			if (Linea.startsWith("TempoBonificacion ")){
				valor=Linea.substring(26,Linea.length()-1);
				bonificacion=Integer.parseInt(valor);
			}
			//
			if (Linea.startsWith("PanelIntentos ")){
				if (Linea.charAt(26)=='1') modoIntentos=1;
				if (Linea.charAt(26)=='0') modoIntentos=0;
			}
			//
			if (Linea.startsWith("PanelResumo ")){
				if (Linea.charAt(26)=='1') porResumo=true;
				if (Linea.charAt(26)=='0') porResumo=false;
			}
			if (Linea.startsWith("Eintentos ")){
				Eintentos=Linea.substring(26,Linea.length()-1);
			}
			if (Linea.startsWith("PanelOpcionTempo ")){
				if (Linea.charAt(26)=='0') modoTempo=0;
				if (Linea.charAt(26)=='1') modoTempo=1;
				if (Linea.charAt(26)=='2') modoTempo=2;
			}
			//
			if (Linea.startsWith("maxIntentos ")){
				valor=Linea.substring(26,Linea.length()-1);
				maxIntentos=Integer.parseInt(valor);
			}
			//
			if (Linea.startsWith("PantaX ")){
				valor=Linea.substring(26,Linea.length()-1);
				anchoPantalla=Integer.parseInt(valor);
			}
			//
			if (Linea.startsWith("PantaY ")){
				valor=Linea.substring(26,Linea.length()-1);
				altoPantalla=Integer.parseInt(valor);
			}
			//
			if (Linea.startsWith("MayusMin ")){
				if (Linea.charAt(26)=='1')	{
					MayusMin=1;
				}
				if (Linea.charAt(26)=='0')	{
					MayusMin=0;
				}
			}
			//
			if (Linea.startsWith("UpDown2 ")){
				valor=Linea.substring(26,Linea.length()-1);
				// Integer.valueOf result is unboxed into the int field.
				filas=Integer.valueOf(valor);
			}
			//
			if (Linea.startsWith("UpDown1 ")){
				valor=Linea.substring(26,Linea.length()-1);
				columnas=Integer.valueOf(valor);
			}
			//
			if (Linea.startsWith("limpaFelAudio ")){
				// Trimmed, so a blank value leaves an empty name and lanzaSon plays nothing.
				felicitacionAudio=Linea.substring(26,Linea.length()-1).trim();
			}
			//
			if (Linea.startsWith("limpaTemAudio ")){
				tempoAudio=Linea.substring(26,Linea.length()-1).trim();
			}
			//
			if (Linea.startsWith("TempoMensa ")){
				valor=Linea.substring(26,Linea.length()-1);
				esperaMensaxe=Integer.parseInt(valor);
			}
		}
	}	
	catch (IOException e)	{
		System.out.print(e+"Erro en carga de parmetros");
	}
	// Colours are built after all lines are read; a component outside 0-255 makes the Color
	// constructor throw IllegalArgumentException.
	colorFondo=new Color(fondoR,fondoG,fondoB);
	colorSeleccion=new Color(seleccionR,seleccionG,seleccionB);
	colorBoton=new Color(botonR,botonG,botonB);
	colorFonte=new Color(fonteR,fonteG,fonteB);
	}
	
	/**
	 * Clearing animator ends the run loop at its next check, because run compares the current
	 * thread with this field.
	 */
	public void stop()	{
		animator = null;
		System.gc();
	}
	
	public void start()	{
		// A new thread on each start; the previous one ends once animator no longer points to it.
		animator = new Thread(this,"Ardora");
		animator.start();
	}

	/**
	 * Fixed-rate loop. timeNow advances by delay each round and the thread sleeps only for what
	 * remains, so a slow frame gets a zero sleep and later frames catch up. An interrupt ends the
	 * loop.
	 */
	public void run()	{
		long timeNow = System.currentTimeMillis();
		while (Thread.currentThread() == animator) {
			repaint();
			
			try {
				timeNow += delay;
				Thread.sleep(Math.max(0,timeNow-System.currentTimeMillis()));
			}
			catch (InterruptedException e) {
				break;
			}
		}
	}
	
	/**
	 * Redraws the buffer on each call unless modoXogo is 25. Before the start button is pressed
	 * (finalizado in mode 0), it draws the whole image straight onto Base and places the 190-pixel
	 * button centred over the grid. With marxeD 410 the button's x is 110. Otherwise it copies the
	 * buffer to the screen.
	 */
	public void update(Graphics g)	{
		offGraphics = offImage.getGraphics();
		if (modoXogo!=25)	{
			offGraphics.setColor(colorFondo);
			offGraphics.fillRect(0,0,anchoPantalla,altoPantalla);
			paintFrame(offGraphics);
		}
		if (finalizado && modoXogo==0) {
			Base.getGraphics().drawImage(imaxe,0,0,this);
			boton.setCursor(CURSOR_HAND);
           	Base.add(boton);
			boton.setBounds(marxeD/2-95,(altoPantalla/2)-5,190, 20);
			boton.repaint();
		}
		else	{ 
			g.drawImage(offImage,0,0,null);
		}
	}
	
	/**
	 * Delegates so that system paints also go through the back buffer.
	 */
	public void paint(Graphics g) {
		update(g);		
	}
	
	/**
	 * Runs once per frame on the back buffer. It pushes the score, reports mode changes, then
	 * draws and advances whichever mode is active. Each message mode counts retardo down and, at
	 * 0, moves on or ends the animation.
	 */
	public void paintFrame(Graphics g)	{
		int celdas =0;
		if (ActScorm)	{
			JSObject win = (JSObject) JSObject.getWindow(this);
			if (puntuacionTotal>-1) {
				fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal); 
				win.eval("doLMSSetValue("+fun+")");
			}
		}
		if (modoXogo!=modoXogoAntiguo) actualizaInformacion();
		if (modoXogo==0)	{
			// Same column-major order as despiece, so slot celdas is drawn at its own cell.
			for (int columna = 0; columna < columnas; columna++) {
				for (int fila = 0; fila < filas; fila++) {
				g.drawImage(despiece[celdas], columna * anchoCelda,fila * altoCelda, anchoCelda, altoCelda, this);
        g.setColor(new Color(255,255,255));
        if (finalizado==false)
        {      
          g.draw3DRect(columna * anchoCelda,fila * altoCelda, anchoCelda, altoCelda,true);
        }
				celdas++;}           	
			}
			if (agarra)	{
				g.drawImage(imaxenMovil, posX, posY, this);
			}
			// pintaTempo draws on offGraphics, the same buffer update passed in as g. Example:
			// tempoInicial 120, horaInicio 36000 and now 36030 gives tempo 90.
			if (controloTempo&tempo>0) {
				pintaTempo(offGraphics);
				if (!sorteando) {
					int ahora=dameSegundos();
					tempo=tempoInicial-(ahora-horaInicio);
				}
				// On expiry, modoTempo picks the mode. Mode 5 gets twice the wait: with
				// esperaMensaxe 30, retardo starts at 60, the message shows for retardo 60 down to
				// 16 and the whole image for 15 down to 1.
				if (tempo<=0)	{
					if (modoTempo==0) {
						retardo=esperaMensaxe;
						modoXogo=3;
					}
					if (modoTempo==1) {
						retardo=esperaMensaxe;
						modoXogo=4;
					}
					if (modoTempo==2) {
						retardo=esperaMensaxe*2;
						modoXogo=5; // Ver solucion
					}
				}
			}
		}
		else if (modoXogo==1) // MENSAXE DE ERRO
		{
			// Right-click view: shows the unsliced image for retardo frames, then returns to play.
			g.setColor(colorFondo);
			g.fillRect(0,0, anchoPantalla, altoPantalla);
			g.drawImage(Ima01,0,0,this);
			retardo--;
			if (retardo==0)  {
				modoXogo=0;
			}				
		}
		else if (modoXogo==2) // MENSAXE FINAL
		{
			// When benPtosScorm is false, the configured success score replaces the accumulated
			// one before the lesson is marked completed.
			if (ActScorm)	{
				JSObject win = (JSObject) JSObject.getWindow(this);		
				if (benPtosScorm==false) puntuacionTotal=benPuntuaScorm;
				fun="\"cmi.core.lesson_status\", \"completed\""; 
				win.eval("doLMSSetValue("+fun+")");
				if (puntuacionTotal>-1) {
					fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal); 
					win.eval("doLMSSetValue("+fun+")");
				}
				ActScorm=false; // PODE QUE SE FAGA DOUS VECES!
			}
			// retardo starts at esperaMensaxe, so the sound plays on the first frame of the
			// message only.
			if (retardo == esperaMensaxe) 
			{
				lanzaSon(felicitacionAudio);
			}
			// An empty message skips the wait and finishes on this frame.
			if (Ecorrecto.length()>0)
			{		
			pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
			if (retardo+2>=esperaMensaxe) repaint();
			retardo--;
			}
			else {
				retardo=0;
			}
			// Opens the success URL and optionally draws the summary into the buffer, which stays
			// visible because mode 25 stops redrawing. It then stops the animator and frees the
			// images. The elapsed time counts from applet creation, not from the start button.
			if (retardo==0)  {
				lanzaURL(urlFelicitacion,destinoFelicitacion);
				if (porResumo==true) {
					tempoInicio=System.currentTimeMillis()-tempoInicio;
					pintaResumen(offGraphics);
				}
				modoXogo=25;
				animator = null;
				stop();
				limpaImaxes();
			}				
		}
		else if (modoXogo==3) // TEMPO CUMPRIDO
		{
			// Writes failed with location time; init reads this on the next load to decide whether
			// to allow a replay.
			if (ActScorm) {
				JSObject win = (JSObject) JSObject.getWindow(this);
				if (malPtosScorm==false) puntuacionTotal=0; // SIN PUNTOS
				fun="\"cmi.core.lesson_status\", \"failed\""; 
				win.eval("doLMSSetValue("+fun+")");
				if (puntuacionTotal>-1) {
					fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal); 
					win.eval("doLMSSetValue("+fun+")");
				}
				fun="\"cmi.core.lesson_location\", \"time\""; 
				win.eval("doLMSSetValue("+fun+")");
				ActScorm=false; // PODE QUE SE FAGA DOUS VECES!
			}			
			if (retardo == esperaMensaxe) 
			{
				lanzaSon(tempoAudio);
			}
			if (EtempoKO.length()>0)
			{		
				pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
				if (retardo==esperaMensaxe) repaint();
				retardo--;
			}
			else {
				retardo=0;
			}
			if (retardo==0)	{
				lanzaURL(urlTempo,destinoTempo);
				modoXogo=25;
				animator = null;
				stop();
				finalizado=true;
			}
		}
		else if (modoXogo==4) // REPETIR
		{
			// Shows the time message, then restarts the countdown and resumes play with the tiles
			// where they were.
			if (retardo == esperaMensaxe) 
			{
				lanzaSon(tempoAudio);
			}
			if (EtempoKO.length()>0)
			{		
				pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
				if (retardo==esperaMensaxe) repaint();
				retardo--;
			}
			else {
				retardo=0;
			}
			if (retardo==0)	{
				lanzaURL(urlTempo,destinoTempo);
				modoXogo=0;
				tempo=tempoInicial;
				horaInicio=dameSegundos();
			}
		}
		else if (modoXogo==5) // MOSTRAR SOLUCION
		{	
			// Same SCORM reporting as mode 3, so a timeout is recorded as failed either way.
			if (ActScorm) {
				JSObject win = (JSObject) JSObject.getWindow(this);
				if (malPtosScorm==false) puntuacionTotal=0; // SIN PUNTOS
				fun="\"cmi.core.lesson_status\", \"failed\""; 
				win.eval("doLMSSetValue("+fun+")");
				if (puntuacionTotal>-1) {
					fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal); 
					win.eval("doLMSSetValue("+fun+")");
				}
				fun="\"cmi.core.lesson_location\", \"time\""; 
				win.eval("doLMSSetValue("+fun+")");
				ActScorm=false; // PODE QUE SE FAGA DOUS VECES!
			}
			if (retardo == 2*esperaMensaxe) 
			{
				lanzaSon(tempoAudio);
			}
			// First phase shows the message; once retardo drops to esperaMensaxe/2, the unsliced
			// image is shown for the rest of the countdown.
			if (retardo>esperaMensaxe/2)	{	
				pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
				retardo--;
			}
			else	{			
				if (EtempoKO.length()>0)
				{		
					g.setColor(colorFondo);
					g.fillRect(0,0, anchoPantalla, altoPantalla);
					g.drawImage(Ima01,0,0,this);
					if (retardo==esperaMensaxe/2) repaint();
					retardo--;
				}
				else {
					retardo=0;
				}
				// Clearing animator ends the run loop, and finalizado blocks further grid clicks.
				if (retardo==0)	{
					lanzaURL(urlTempo,destinoTempo);
					modoXogo=25;
					animator = null;
					finalizado=true;
				}
			}
		}
	}
	
	/**
	 * Starts a game by making 40 random slot swaps. Each swap holds the tile at a random slot x,
	 * moves the tile from a second random slot into x, and puts the held tile there. For x=2 and
	 * 5, the two tiles trade places; if both picks hit the same slot, the held tile returns to it.
	 */
	void boton_mousePressed(MouseEvent evt)		{
	  boton.hide();
		intentos=0;
		acertos=0;
		fallos=0;
		num=(int)(matematicas.random()*filas*columnas);
		finalizado=false;
		repaint();		
		for (int cont = 0; cont < 40; cont++) {
			num = (int)(matematicas.random()*filas*columnas);
			imaxenMovil = despiece[num];
			numMovil = resposta[num];
			resposta[num] = -1;
			despiece[num]=createImage(50,50);
			int x = num;
			num = (int)(matematicas.random()*filas*columnas);
			resposta[x] = resposta[num];
			despiece[x] = despiece[num];
			resposta[num] = numMovil;
			despiece[num] = imaxenMovil;
			try
			{
			  // A 25 ms pause plus a direct update makes each swap visible; the shuffle runs on
			  // the event thread and takes at least one second.
			  Thread.sleep(25);
			}
			catch(InterruptedException ex)
			{
			}
			update(this.getGraphics());
			sorteando=true;
			repaint();
		}		
		// The countdown starts only now, after shuffling.
		sorteando=false;
		horaInicio=dameSegundos();
	}
	

	/**
	 * Null layouts place Base and the button by explicit bounds. Base covers the play area and
	 * forwards presses to pulsaRato and moves to moveRato.
	 */
	private void initComponents() {                                           
        Base = new javax.swing.JPanel();
        getContentPane().setLayout(null);

        setBackground(new java.awt.Color(255, 255, 255));
        setForeground(new java.awt.Color(0, 0, 0));
        Base.setLayout(null);

        Base.setBackground(new java.awt.Color(255, 255, 255));
        Base.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
        Base.setForeground(new java.awt.Color(0, 0, 0));
        Base.setFont(new java.awt.Font("Arial", 0, 10));
        Base.setOpaque(false);
        Base.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                pulsaRato(evt);
            }
        });
        Base.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                moveRato(evt);
            }
        });

        
        getContentPane().add(Base);
        Base.setBounds(0, 0, anchoPantalla, altoPantalla);
    }                                          
	
	/**
	 * Inside the grid, centres the held tile on the pointer and clamps it to the image with a
	 * 2-pixel right/bottom margin and a minimum of 1. With 100-pixel tiles on a 400-pixel image
	 * and the pointer at x=390, posX becomes 340, then 298. The strict comparisons exclude pixel 0
	 * and the far edge.
	 */
	private void moveRato(java.awt.event.MouseEvent evt) {
		int x=evt.getX();
		int y=evt.getY();
		if ((x>0)&&(x<columnas*anchoCelda)&&(y>0)&&(y<filas*altoCelda)) {
			this.setCursor(CURSOR_HAND);
			posX = x - imaxenMovil.getWidth(this) / 2;
			posY = y - imaxenMovil.getHeight(this) / 2;
			if((posX+ imaxenMovil.getWidth(this)) > (imaxe.getWidth(this))){
				posX = imaxe.getWidth(this) -(imaxenMovil.getWidth(this) + 2);
			}
			if (posY+ imaxenMovil.getHeight(this) > imaxe.getHeight(this)){
				posY = imaxe.getHeight(this)-(imaxenMovil.getHeight(this) + 2);
			}
			if (posY < 1)
			posY = 1;
			if (posX < 1)
			posX = 1;
			if(agarra)
			{
			}
		}
		else {
			this.setCursor(CURSOR_DEFAULT);
		}	
	}
	
	/**
	 * A click with exactly the right button (BUTTON3_MASK) shows the whole image as a hint.
	 * Otherwise, a click in an unsolved game picks up the tile under the pointer, or drops the
	 * held tile there by swapping it with that slot's tile. The solved state is then recounted
	 * over all slots.
	 */
	private void pulsaRato(java.awt.event.MouseEvent evt)	{
		int x=evt.getX();
		int y=evt.getY();
		moveRato(evt);
    if (evt.getModifiers()==MouseEvent.BUTTON3_MASK)  {
       retardo=esperaMensaxe;
       modoXogo=1;
    }
    else {
      if (modoXogo==1) modoXogo=0; // Fin de las instrucciones
      if(!finalizado)
      {
       int aux=0;
       // The scan is column-major, so indice matches the despiece index. Because the tests are
       // strict, a click exactly on a cell boundary matches no cell.
       if ((x>0)&&(x<columnas*anchoCelda)&&(y>0)&&(y<filas*altoCelda))	{
         int indice=0;
         for (int c=0;c<columnas;c++)	{
           for (int f=0;f<filas;f++)	{
             if ((y>f*altoCelda)&&(y<f*altoCelda+altoCelda)&&(x>c*anchoCelda)&&(x<c*anchoCelda+anchoCelda))	{
              if(agarra){
								  // intentos counts drops. Dropping on the origin cell moves the
								  // placeholder onto itself and then puts the tile back, so
								  // nothing changes except the count.
								  intentos++;
			            despiece[celda] = despiece[indice];
                  resposta[celda] = resposta[indice];
			            resposta[indice] = numMovil;
                  despiece[indice] = imaxenMovil;
                  agarra = false;
                  int correcto=1;
                  fallos=0;
                  acertos=0;
                  for (int k = 0; k < filas*columnas; k++) {
                    if (k != resposta[k]) {
                    	fallos=fallos+1;
                      correcto=0;
                    }
                    else
                      acertos=acertos+1;
                  }
                  // Example: on a 2x2 grid, resposta {0,1,2,3} gives acertos 4 and fallos 0, so
                  // the success mode starts.
                  if (correcto==1) {
                  	finalizado=true;
                  	retardo=esperaMensaxe;
                  	puntuacionTotal=puntuacionTotal+sumaScorm;
                  	modoXogo=2; // PANEL DE FLICITACION
                  	repaint();
                  }
               } // FIN IF AGARRA
               else 	{
               agarra = true;
               celda = indice;
               imaxenMovil = despiece[indice];
               numMovil = resposta[indice];
               resposta[indice] = -1;
               despiece[indice]=createImage(50,50);
             }
          } // FIN IF COORDENADAS X,Y CORRECTAS
          indice=indice+1;
        }// FIN FILAS  f
       } // FIN COLUMNAS (c)
      } // FIN IF DENTRO DO PUZZLE
      repaint();
     } // FIN IF !FINALIZADO
    } // Modos distintos entrar instrucciones
	}

	/**
	 * Draws the timer panel at marxeD: a box, a black dial and a pie whose angle is
	 * tempo*360/tempoInicial in integer degrees. 90 seconds left of 120 gives 270. It then leaves
	 * profundidade at 95, the y below the panel.
	 */
	public void pintaTempo(Graphics g)	 {
		profundidade=0;
		Graphics2D g2D = (Graphics2D) g;
		// The fill fades from colorSeleccion at the top of the panel to white at y 70.
		GradientPaint gp = new GradientPaint(marxeD+40,70,Color.white,marxeD+40, 0,colorSeleccion);
		Font fonte2 = new Font("Arial", Font.PLAIN, 10);
		Font helvetica=new Font("Helvetica", Font.PLAIN, 12);
		int e=(tempo*360)/tempoInicial;
		g.setColor(Color.black);
		g.drawRect(marxeD,profundidade,80,90);
		g.setColor(colorBoton);
		g.fill3DRect(marxeD+2,profundidade+2,76,86,true);
		g.setColor(Color.black);
		g.fillOval(marxeD+10,profundidade+19,60,60);
		g2D.setColor(Color.white);
		g2D.drawArc(marxeD+10,profundidade+19,60,60,0,360);
		g2D.setPaint(gp);
		g2D.fillArc(marxeD+14,profundidade+23,52,52,0,e);
		g.setColor(colorFonte);
		g.setFont(fonte2);
		g.drawString(Etempo,marxeD+4,profundidade+14);
		g.setFont(helvetica);
		profundidade=profundidade+95;
	}
	
	/**
	 * Redraws the grid and held tile, then a centred box with the text. Text narrower than
	 * anchoPantalla-50 gets a single-line box. Longer text is split at spaces and wrapped to
	 * anchoPantalla-70: it is drawn once, covered by a fondo-coloured rectangle of the measured
	 * box, drawn again on top, then framed with a shadow, coloured 5-pixel bands and two outlines.
	 */
	public void pintaMensaxe(Graphics g,String texto,Color col)	{
		int celdas = 0;
		for (int columna = 0; columna < columnas; columna++) {
			for (int fila = 0; fila < filas; fila++) {
			g.drawImage(despiece[celdas], columna * anchoCelda,fila * altoCelda, anchoCelda, altoCelda, this);
			g.setColor(new Color(255,255,255));
			if (finalizado==false)	 {      
				g.draw3DRect(columna * anchoCelda,fila * altoCelda, anchoCelda, altoCelda,true);
			}
			celdas++;}
       	}
       	if (agarra)	{
			g.drawImage(imaxenMovil, posX, posY, this);
       	}		
	  	// Pintar mensaxe ao final
	  	g.setFont(new Font("Arial", Font.PLAIN, tamaFonteMen));
		// 1000 acts as a start value that the first measured left edge replaces.
		int iX=1000,iX1=0;
		int xCaixa=0,iY=altoPantalla/2-50;
		String palabra_1="", palabra_2="",palabra_3="";
		// Box heights below use the message font size.
		tamaFonteAct=tamaFonteMen;
		if (g.getFontMetrics().stringWidth(texto)<(anchoPantalla-50))	{
			// A mensaxe cabe completa
			g.setColor(col); // Cor do aviso
			// Box left edge for centered text. With anchoPantalla 700 and a text width of 200,
			// xCaixa is 240 and the box is 220 wide.
			xCaixa=(anchoPantalla/2-g.getFontMetrics().stringWidth(texto)/2)-10;
			g.fillRect(xCaixa,altoPantalla/2-50,g.getFontMetrics().stringWidth(texto)+20,tamaFonteAct+20);
			// Marco
			g.setColor(colorFonte); // Marco de mensaje
			g.drawRect(xCaixa,altoPantalla/2-50,g.getFontMetrics().stringWidth(texto)+20,tamaFonteAct+20);
			// Caixa
			g.setColor(colorFondo); // Marco de mensaje
			g.fillRect(xCaixa+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(texto)+10,tamaFonteAct+10);
			// Marco
			g.setColor(colorFonte); 
			g.drawRect(xCaixa+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(texto)+10,tamaFonteAct+10);
			g.drawString(texto,(xCaixa+5+8),(altoPantalla/2-50+5+tamaFonteAct+5));
		}
		else	{
			String cadea2="";
			g.setColor(colorFonte); // Marco de mensaje
			// Splits at ASCII space; the for-loop increment skips the space itself. Each time the
			// next word would not fit after the text gathered so far, that text's centred left
			// edge and padded width update iX and iX1.
			for (int letra1=0;letra1<texto.length();letra1++)	{
				palabra_1="";
				while ((letra1<texto.length())&&(texto.charAt(letra1)!=32))	{
					palabra_1=palabra_1+texto.charAt(letra1);
					letra1++;
        }
				if ((g.getFontMetrics().stringWidth(cadea2)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra_1))>(anchoPantalla-70))	{
					if (((anchoPantalla/2-g.getFontMetrics().stringWidth(cadea2)/2)-10)<iX) iX=(anchoPantalla/2-g.getFontMetrics().stringWidth(cadea2)/2)-10;
					if ((g.getFontMetrics().stringWidth(cadea2)+20)>iX1) iX1=g.getFontMetrics().stringWidth(cadea2)+20;
				} // Fin IF
				else	{
					cadea2=cadea2+" "+palabra_1;
				}
			} // Fin FOR R
			String cadea3=""; 
			g.setColor(colorFonte);
      for (int letra2=0;letra2<texto.length();letra2++)	{
        palabra_2="";
        while ((letra2<texto.length())&&(texto.charAt(letra2)!=32))	{
          palabra_2=palabra_2+texto.charAt(letra2);
          letra2++;
        }
        if ((g.getFontMetrics().stringWidth(cadea3)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra_2))>(anchoPantalla-70))	{
					// Each wrapped line moves down by the font size plus 10; lines start with a
					// space because words are joined as " word".
					iY=iY+(tamaFonteAct+10);          
					g.drawString(cadea3,iX+10,iY);
					cadea3=palabra_2; 
        }
        else	{
					cadea3=cadea3+" "+palabra_2;
        }
      } // Fin FOR letra2
      g.drawString(cadea3,iX+10,iY+tamaFonteAct+10);
      int iYc=iY+tamaFonteAct+10+10;
      g.setColor(colorFondo); // Borrar o cadro
      // Covers the text just drawn with the box background; the next passes recompute the layout
      // and draw the text again on top.
      g.fillRect(iX,altoPantalla/2-50,iX1,iYc-(altoPantalla/2-50));
      //
      int iX21=1000,iX11=0,iY21=altoPantalla/2-50;
      String cadea2_1="";
      g.setColor(colorFonte);
      for (int letra1=0;letra1<texto.length();letra1++)	{
				palabra_2="";
        while ((letra1<texto.length())&&(texto.charAt(letra1)!=32))	{
          palabra_2=palabra_2+texto.charAt(letra1);
          letra1++;
        }
        if ((g.getFontMetrics().stringWidth(cadea2_1)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra_2))>(anchoPantalla-70))	{
					if (((anchoPantalla/2-g.getFontMetrics().stringWidth(cadea2_1)/2)-10)<iX21) iX21=(anchoPantalla/2-g.getFontMetrics().stringWidth(cadea2_1)/2)-10;
					if ((g.getFontMetrics().stringWidth(cadea2_1)+20)>iX11) iX11=g.getFontMetrics().stringWidth(cadea2_1)+20;
				} // Fin IF
				else	{
					cadea2_1=cadea2_1+" "+palabra_2;
				}
      } // Fin FOR R
      String cadea3_1=""; 
      g.setColor(colorFonte);
      for (int letra2=0;letra2<texto.length();letra2++)	{
        palabra_3="";
        while ((letra2<texto.length())&&(texto.charAt(letra2)!=32))	{
          palabra_3=palabra_3+texto.charAt(letra2);
          letra2++;
        }
        if ((g.getFontMetrics().stringWidth(cadea3_1)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(palabra_3))>(anchoPantalla-70))	{
					iY21=iY21+(tamaFonteAct+10);
          g.setColor(colorFondo);
          g.setColor(colorFonte);
          g.drawString(cadea3_1,iX21+10,iY21);
          cadea3_1=palabra_3; 
        }
        else	{
					cadea3_1=cadea3_1+" "+palabra_3;
        }
      } // Fin FOR letra2
      g.drawString(cadea3_1,iX21+10,iY21+tamaFonteAct+10);
      int iYc1=iY21+tamaFonteAct+10+10;
      // SOMBRA
      g.setColor(Color.LIGHT_GRAY);
      // A 2-pixel-offset light-grey strip along the bottom and right gives the box a shadow.
      g.fillRect(iX21+2,iYc1-5+2,iX11,5);
      g.fillRect(iX21+iX11-5+2,altoPantalla/2-50+2,5,iYc1-(altoPantalla/2-50));      
      //
      g.setColor(col); // Cor do aviso
      g.fillRect(iX21,altoPantalla/2-50,iX11,5);g.fillRect(iX21,altoPantalla/2-50,5,iYc1-(altoPantalla/2-50));
      g.fillRect(iX21,iYc1-5,iX11,5);g.fillRect(iX21+iX11-5,altoPantalla/2-50,5,iYc1-(altoPantalla/2-50));
      //
      // Marco
      g.setColor(colorFonte); // Marco de mensaje
      g.drawRect(iX21,altoPantalla/2-50,iX11,iYc1-(altoPantalla/2-50));
      g.drawRect(iX21+5,altoPantalla/2-50+5,iX11-10,iYc1-(altoPantalla/2-50)-10);
      
    } // Fin SI NON CABE A MENSAXE NO CADRO
	}
	
	/**
	 * An empty name plays nothing; otherwise the clip is loaded as a class-path resource and
	 * played.
	 */
	public void lanzaSon(String Arquivo)	{
		if (Arquivo.length()>0)	{
			AudioClip son = getAudioClip(getClass().getClassLoader().getResource(Arquivo),Arquivo);
			son.play();
		}
	}
	
	/**
	 * Names starting with jsA or jsR (in any case) call the page function avanza() or recarga()
	 * instead of navigating. Other names without an http or https scheme are appended to
	 * getCodeBase(). A malformed result only shows a status message. A modo other than 0, 1 or 2
	 * opens nothing.
	 */
	public void lanzaURL(String Destino,int modo)
	{
		URL mi_URL = null;
		AppletContext browser = getAppletContext();
		if (Destino.length()>0)	{
			if ((Destino.regionMatches(true,0,"jsA",0,3))||(Destino.regionMatches(true,0,"jsR",0,3))) {
				JSObject window = (JSObject)JSObject.getWindow(this);
				JSObject document = (JSObject)window.getMember("document");
				JSObject location = (JSObject)document.getMember("location");
				if (Destino.regionMatches(true,0,"jsA",0,3)) {
			    window.eval ("avanza()");       
				}
		  	if (Destino.regionMatches(true,0,"jsR",0,3)) {
		    	window.eval ("recarga()");
		  	}
			}
			else 	{				
				try	{
					if (!Destino.startsWith("http://") && !Destino.startsWith("https://"))	{
						mi_URL = new URL(getCodeBase()+Destino);
					}
					else	{
						mi_URL = new URL(Destino);
					}
				}
				catch(MalformedURLException e)	{
					showStatus("URL error: " + Destino);
				}
				if (mi_URL!=null)	{
					if (modo==0) browser.showDocument(mi_URL,"_blank");
					if (modo==1) browser.showDocument(mi_URL,"_self");
					if (modo==2) browser.showDocument(mi_URL,"_parent");
				}
		  }
		}
	}
	
	/**
	 * Clears the buffer and writes the summary title and elapsed seconds. tempoInicio holds
	 * milliseconds, so 45300 is shown as 45.3 seg.
	 */
	public void pintaResumen(Graphics g)	{
		g.setColor(colorFondo);
		g.fillRect(0,0, anchoPantalla, altoPantalla);
		Font fnt = new Font("Arial", Font.PLAIN, 24);
		Font fnt2 = new Font("Arial", Font.PLAIN, 16);
		g.setColor(colorFonte);
		g.setFont(fnt);
		g.setColor(colorSeleccion);
		g.drawString(Eresumo,20,30);
		g.setFont(fnt2);
		g.setColor(colorFonte);
		g.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,70);
	}
	
	/**
	 * Maps the mode to ini, exec, erro, ok or temp and passes it to the page with the truncated
	 * score and intentos. The last reported mode is recorded even when assessment is off, so the
	 * call stays tied to mode changes.
	 */
	public void actualizaInformacion()	{
		if (haiAvaliacion)	{
			JSObject win = (JSObject) JSObject.getWindow(this);
			String estadoActual="ini";
			if (modoXogo==0) estadoActual="exec";
			if (modoXogo==1) estadoActual="erro";
			if (modoXogo==2) estadoActual="ok";
			// Every mode above 2 is reported as temp.
			if (modoXogo>2) estadoActual="temp";
			int puntos=(int) puntuacionTotal;
			String cadeaCall="actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+estadoActual+"\")";
 			win.eval(cadeaCall);
 		}
 		modoXogoAntiguo=modoXogo;
	}
	
	/**
	 * Seconds since local midnight: 10:05:30 gives 36330.
	 */
	public int dameSegundos()	{
		java.util.Calendar ahora=java.util.Calendar.getInstance();
		return (ahora.get(java.util.Calendar.HOUR_OF_DAY) * 3600) + (ahora.get(java.util.Calendar.MINUTE) * 60) + (ahora.get(java.util.Calendar.SECOND));
	}
}
