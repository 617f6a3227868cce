/*
 * Runs a euro-coin counting exercise as a Swing applet. init builds a null-layout panel, loads the
 * coin images and reads parametros.cfg, and start launches a thread whose loop repaints at a fixed
 * rate. Each repaint goes through update into an off-screen image, where paintFrame acts as a
 * state machine on modoXogo: state 0 draws the exercise and runs the clock, state 1 animates and
 * moves on through up to four exercises, and states 3 to 5 handle running out of time. In exercise
 * type 0 the mouse handlers move coins from a palette into a euro box and a cent box; in type 1
 * the boxes hold the target's coins and the amount is typed into three text fields. Results go to
 * the host page through JSObject calls, both for SCORM and for a page-side evaluation hook.
 */
import java.applet.AppletContext;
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
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import netscape.javascript.JSObject;

public class ArdoraEurosConta
  extends JApplet
  implements Runnable
{
       // Grupo scorm
       boolean ActScorm=false;
       /**
        * Points added to puntuacionTotal for each solved exercise.
        */
       double sumaScorm=0;
       double quitaScorm=0;
       /**
        * Running score, sent to cmi.core.score.raw on every frame while ActScorm holds and the
        * value is above -1.
        */
       double puntuacionTotal=0;
       /**
        * True unless FacerSiFeita is 1. When false, a lesson already stored as completed is not
        * replayed; its stored score is restored and the final state is shown.
        */
       boolean facerSiFeitaScorm=true;
       /**
        * When false (SCORMBen_ptos is 1), completing every exercise replaces the running score
        * with benPuntuaScorm.
        */
       boolean benPtosScorm = true;
       double benPuntuaScorm=0;
       /**
        * Same role as facerSiFeitaScorm, for a lesson stored as failed (FacerSiErro).
        */
       boolean facerSiErroScorm=true;
       /**
        * When false (SCORMMal_ptos is 1), a time-out ending sets the score to 0 before it is sent.
        */
       boolean malPtosScorm = true;
       /**
        * Argument text for the next LMS call, written as an already-quoted JavaScript argument
        * list.
        */
       String fun;
       
	String estado = "";
	/**
	 * Static defaults that PantaX and PantaY replace. They size the applet, the off-screen image
	 * and every full-screen fill.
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
	 * Font sizes derived from one digit each in CargaParametros; pintaMensaxe overwrites
	 * tamaFonteAct with tamaFonteMen.
	 */
	int tamaFonteAct;
	int tamaFonteMen;
	int tamaFonteAxuda;
	String EtempoKO;
	String EintentosMen;
	String Merro1;
	String urlFelicitacion;
	String urlTempo;
	String urlErro;
	String urlIntentos;
	/**
	 * Target window for each URL in lanzaURL: 0 opens a new window, 1 the same frame, 2 the parent
	 * frame.
	 */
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
	int rematarIntentos;
	/**
	 * Clock value from TempoInicial, kept so state 4 can restart the clock.
	 */
	int tempoInicial;
	/**
	 * Degrees added to tempo for each solved exercise.
	 */
	int bonificacion;
	boolean porResumo=false;
	int ModoSolucion; 
	int maxIntentos;
	
	/**
	 * State read by paintFrame: 0 playing, 1 solved (advance or finish), 3 time up and end, 4 time
	 * up and restart the clock, 5 time up then show the solution.
	 */
	int modoXogo=0;
	/**
	 * Start time in milliseconds, taken when the applet object is built; at the end it is turned
	 * into elapsed time for the summary.
	 */
	double tempoInicio=System.currentTimeMillis();
	/**
	 * Frames left before an ending message gives way to its URL; -1 marks that the URL has already
	 * been launched.
	 */
	int retardo=3;
	/**
	 * Frame count loaded into retardo after a solve or a time-out.
	 */
	int espera=30;
	/**
	 * Left x of the clock box drawn by pintaTempo.
	 */
	int marxeD=630;
	boolean pinto=true;
	int MayusMin=0;
	/**
	 * Remaining time, which is also the sweep of the clock arc in degrees. 360 fills the dial, and
	 * one degree is lost per frame while playing.
	 */
	int tempo=360;
	int modoIntentos=0;
	/**
	 * Count of coin drops in type 0. It is shown in the summary and sent to the page.
	 */
	int intentos=0;
	int modoTempo=0;
	/**
	 * When false, the clock is neither drawn nor decremented, so time never runs out.
	 */
	boolean controloTempo=true;
	int profundidade=0;
	int acertos=0;
	/**
	 * Milliseconds between frames: 100 while playing, 10 after a solve to speed up the slide
	 * animation.
	 */
	int delay;
	
			Image offImage;
			Graphics offGraphics;
			Thread animator;  // The thread that performs the animation
			/**
			 * Only reaches Math.random, which is static, so the field needs no instance.
			 */
			Math m;
			private JTextField textoEuros;
			private JTextField textoCentimos;
			private JTextField textoTodo;
			
			protected static final Cursor cursorMan = new Cursor(Cursor.HAND_CURSOR); 
			protected static final Cursor cursorDefecto = new Cursor(Cursor.DEFAULT_CURSOR); 
			 
			JPanel Base;

	int puntos=0;
	int frame=0; 

	/**
	 * True while a coin picked from the palette is held; the next press drops it.
	 */
	boolean agarra;
	/**
	 * Value in cents of the held coin: 1, 2, 5, 10, 20, 50, 100 or 200.
	 */
	int moedaElexida=0;
	Image Ima01;
	Image Ima02;
	Image Ima05;
	Image Ima10;
	Image Ima20;
	Image Ima50;
	Image Ima1;
	Image Ima2;
	int retraso=3;
	/**
	 * ancho is the pixel size of a palette cell and of a box slot; marxen is the gap between
	 * slots.
	 */
	int ancho=70;
	int marxen=10;
	/**
	 * Last pointer position from moveRato, used to draw the held coin under the pointer.
	 */
	int posX;
	int posY;
	/**
	 * Coin values in cents in the euro box (100 or 200) and the cent box. They are packed from
	 * index 0, and a 0 marks an empty slot.
	 */
	int euros[];
	int centimos[];	
	/**
	 * Next free slot in each box, which equals the number of coins placed there.
	 */
	int indiceEuros;
	int indiceCentimos;
	int totalEuros;
	int totalCentimos;
	int indicePuntos;
	/**
	 * Target amount of the current exercise, in whole euros and in cents.
	 */
	int tEuros;
	int tCentimos;
	int modoPuntos;
	/**
	 * X offset of the sliding coin row in state 1, advanced 5 pixels per frame.
	 */
	int inicioAnimacion=0;
	
	/**
	 * Euro and cent targets for four exercises; exercicioIndice picks the current one, and 4 means
	 * all are done.
	 */
	int exercicioEuros[];
	int exercicioCentimos[];
	int exercicioIndice;
	/**
	 * 0 means coins are dragged to build the target; 1 means the amount is typed.
	 */
	int exercicioTipo;
	String Epuntos;
	String Emoedas;
	String Evolve;
	
	/**
	 * Mode last reported by actualizaInformacion, so paintFrame reports only changes.
	 */
	int modoXogoAntiguo=0;
	/**
	 * From AutoAvaliacion. When true, the page's iniciaActividade and actualizaInfoAct functions
	 * are called.
	 */
	boolean haiAvaliacion=false;
	
	public void init()
	{
          // The fields are used only in type 1; NovoXogo shows or hides them for each exercise.
          textoEuros=new JTextField();
          textoCentimos=new JTextField();
          textoTodo=new JTextField();
          textoEuros.setDoubleBuffered(true);
          textoCentimos.setDoubleBuffered(true);
          textoTodo.setDoubleBuffered(true);
          
	  // Null layout, so Base and the fields are placed only by setBounds.
	  getContentPane().setLayout(null); 
	  Base = new JPanel(); 
	  getContentPane().setLayout(null); 
	  Base.setLayout(null); 
	  Base.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
		Base.setFont(new Font("Arial", Font.PLAIN, 10));
		Base.setOpaque(false);
                // Presses and moves on Base drive the coin dragging; each handler checks modoXogo
                // and exercicioTipo itself.
                Base.addMouseListener(new java.awt.event.MouseAdapter() {
                public void mousePressed(java.awt.event.MouseEvent event){
                        pulsaRato(event);
                        }
                });
		Base.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			public void mouseMoved(java.awt.event.MouseEvent event) {
				moveRato(event);
			}
		});
		getContentPane().add(Base); 
		Base.add(textoEuros);
		Base.add(textoCentimos);
		Base.add(textoTodo);
		textoEuros.show(false);
		textoCentimos.show(false);
		textoTodo.show(false);
			// Coin images are loaded relative to the code base, one image per coin value.
			Ima01 = getImage(getCodeBase(), "001.gif");
			Ima02 = getImage(getCodeBase(), "002.gif");
			Ima05 = getImage(getCodeBase(), "005.gif");
			Ima10 = getImage(getCodeBase(), "010.gif");
			Ima20 = getImage(getCodeBase(), "020.gif");	
			Ima50 = getImage(getCodeBase(), "050.gif");
			Ima1 = getImage(getCodeBase(), "100.gif");	
			Ima2 = getImage(getCodeBase(), "200.gif");
			exercicioIndice=0;
			// Four exercises. The euro box has five slots, which is enough for calculaMoedas with
			// a one-digit target, and the cent box has six.
			exercicioEuros=new int[4];
			exercicioCentimos=new int[4];
			euros=new int[5];
			centimos=new int[6]; 
	// Must run before the colours, the resize and NovoXogo: it supplies the colours, the screen
	// size and the exercise targets.
	CargaParametros();
		setBackground(colorFondo); 
		setForeground(colorFonte); 
		Base.setBackground(colorFondo); 
		Base.setForeground(colorFonte); 

	// The off-screen buffer is created only after the configuration is read, so it matches PantaX
	// and PantaY.
	resize(anchoPantalla, altoPantalla);   
        offImage = createImage(anchoPantalla, altoPantalla);
        Base.setBounds(0,0,anchoPantalla,altoPantalla);
	// Loads exercise 0 into tEuros and tCentimos and clears the boxes.
	NovoXogo();

       	if (haiAvaliacion) {
           JSObject win = JSObject.getWindow(this);
           win.eval("iniciaActividade()");
        }
		// Grupo SCORM
		if (ActScorm) {
			 JSObject win = JSObject.getWindow(this);
			 // Clears cmi.core.exit before the stored lesson status is read.
			 fun = "\"cmi.core.exit\", \"\"";
			 win.eval("doLMSSetValue("+fun+")");
			 // For a completed lesson: with facerSiFeitaScorm false, exercicioIndice 4 and
			 // modoXogo 1 send paintFrame straight to the final success branch, whose message then
			 // lasts 5 frames with the stored score; otherwise the lesson is replayed from a score
			 // of 0.
			 if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")) {
				 if (!facerSiFeitaScorm) {
					 fun = "\"cmi.core.score.raw\"";
					 puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
					 retardo=5;
					 exercicioIndice=4;
					 modoXogo=1;
				 }else{
					 puntuacionTotal=0;
						fun ="\"cmi.core.score.raw\", 0"; 
						win.eval("doLMSSetValue("+fun+")");
			          }
			} else if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")) {
				// A failed lesson whose location is "time" ended by a time-out, which the time-out
				// branches of paintFrame record; any other failure goes to the else branch.
				if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")) {
					if (!facerSiErroScorm) {
						 fun = "\"cmi.core.score.raw\"";
						 puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
						 // State 3 repeats the time-out ending with the stored score.
						 modoXogo=3;	 
					 }else{
						 puntuacionTotal=0;
						 fun ="\"cmi.core.score.raw\", 0"; 
						 win.eval("doLMSSetValue("+fun+")");
					 } 
				}else{
					 if (!facerSiErroScorm) {
						 fun = "\"cmi.core.score.raw\"";
						 puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
						 // Sets attempts to 999 and enters state 1 at the current exercicioIndice,
						 // with a 5-frame delay.
						 intentos = 999;
						 retardo=5;
						 modoXogo=1;
					 }else{
						 puntuacionTotal=0;
						 fun ="\"cmi.core.score.raw\", 0"; 
						 win.eval("doLMSSetValue("+fun+")"); 
					 }
				 }
			}else{
				 // First visit or an unfinished lesson: clears the location, marks the lesson
				 // incomplete and resets the score to 0.
				 fun = "\"cmi.core.lesson_location\", \" \"";
			     win.eval("doLMSSetValue("+fun+")");
				 fun = "\"cmi.core.lesson_status\", \"incomplete\"";
			     win.eval("doLMSSetValue("+fun+")");
			    	puntuacionTotal=0;
					fun ="\"cmi.core.score.raw\", 0"; 
					win.eval("doLMSSetValue("+fun+")");      
			}
    	}
	}
	
	/**
	 * Reads parametros.cfg twice from the class's resources: once to find the charset, then again,
	 * decoded with that charset, to read the settings. Colours are built at the end from the
	 * components read.
	 */
	public void CargaParametros(){
		int opcions=0;
		String charset="";
		// Recolleita do Charset
		try {
			InputStream inputStream = ArdoraEurosConta.class.getResourceAsStream("parametros.cfg");
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream)); 
			String linha=in.readLine();
			// The charset name is whatever follows index 8 on the first line, trimmed.
			charset=linha.substring(8,linha.length()).toString().trim(); 
		} catch (IOException e) {  
			System.out.print(e+"Erro Cargando Charset");
		} 
		//-------------------
		try {
			InputStream inputStream = ArdoraEurosConta.class.getResourceAsStream("parametros.cfg");
			// InputStreamReader throws UnsupportedEncodingException, an IOException, for an
			// unknown charset name; the catch below then leaves every setting at its default.
			BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, charset));
			// Lectura dos parmetros
			String str;
			// Each line starts with a key and a space, and its value starts at column 26. The
			// trailing space in each prefix keeps keys such as "sE2 " from matching longer keys.
			// Most values stop one character before the end of the line; Emoedas, Etempo and
			// Resumo keep the rest of the line.
			while ((str = in.readLine()) != null) {
	        	  	str.trim();
	        	  	// One-character flags are read from column 26, and an unknown character leaves
	        	  	// the previous value.
	        	  	if (str.startsWith("AutoAvaliacion ")){
	        	  		if (str.charAt(26)=='0'){haiAvaliacion=false;};
	        	  		if (str.charAt(26)=='1'){haiAvaliacion=true;};					
	        	  	}
	        	  	if (str.startsWith("Emoedas ")){
	        	  		Emoedas=str.substring(26,str.length());	        	  				        	  		
	        	  	}
      			if (str.startsWith("EurosCmoedas ")){
                  if (str.charAt(26)=='1'){exercicioTipo=1;};
                  if (str.charAt(26)=='0'){exercicioTipo=0;};
                  }
			if (str.startsWith("subeEuros ")){
			String cadena;
			// Euro targets are a single digit at column 26, so they range from 0 to 9.
			cadena=str.substring(26,27);
			exercicioEuros[0]=Integer.valueOf(cadena).intValue();
			}
			if (str.startsWith("sE2 ")){
			String cadena;
			cadena=str.substring(26,27);
			exercicioEuros[1]=Integer.valueOf(cadena).intValue();
			}
			if (str.startsWith("sE3 ")){
			String cadena;
			cadena=str.substring(26,27);
			exercicioEuros[2]=Integer.valueOf(cadena).intValue();
			}
			if (str.startsWith("sE4 ")){

			String cadena;
			cadena=str.substring(26,27);
			exercicioEuros[3]=Integer.valueOf(cadena).intValue();
			} 
			if (str.startsWith("subeCentimos ")){
			String cadena;
			int a=str.length();
			// Cent targets run from column 26 up to the last character, so a line ending in "45"
			// plus one more character gives 45.
			cadena=str.substring(26,a-1);       
			exercicioCentimos[0]=Integer.valueOf(cadena).intValue();
			}  
			if (str.startsWith("sC2 ")){
			String cadena;
			int a=str.length();
			cadena=str.substring(26,a-1);       
			exercicioCentimos[1]=Integer.valueOf(cadena).intValue();
			}  
			if (str.startsWith("sC3 ")){
			String cadena;
			int a=str.length();
			cadena=str.substring(26,a-1);       
			exercicioCentimos[2]=Integer.valueOf(cadena).intValue();
			}  
			if (str.startsWith("sC4 ")){
			String cadena;
			int a=str.length();
			cadena=str.substring(26,a-1);       
			exercicioCentimos[3]=Integer.valueOf(cadena).intValue();
			}
      			if (str.startsWith("EurosOpcions ")){
                  if (str.charAt(26)=='1'){opcions=1;};
                  if (str.charAt(26)=='0'){opcions=0;};
                  }
			if (str.startsWith("CheckScorm ")){
                  ActScorm=false;
                  if (str.charAt(26)=='1'){ActScorm=true;};					
				}
			if (str.startsWith("FacerSiFeita ")){
		    facerSiFeitaScorm=true;
	        if (str.charAt(26)=='1'){facerSiFeitaScorm=false;};
			}
		if (str.startsWith("SumaPun ")){ 
			// Score settings are parsed as doubles, so fractional points are allowed.
			sumaScorm=Double.parseDouble(str.substring(26,str.length()-1));  
			}
	
		if (str.startsWith("QuitaPun ")){ 
			quitaScorm=Double.parseDouble(str.substring(26,str.length()-1));	
			}
			
		if (str.startsWith("FacerSiErro ")){
		    facerSiErroScorm = true;
	        if (str.charAt(26)=='1'){facerSiErroScorm=false;};
			}
			
			
		if (str.startsWith("SCORMBen_ptos ")){
		    benPtosScorm = true;
	        if (str.charAt(26)=='1'){benPtosScorm=false;};
		}
			
		if (str.startsWith("SCORMB_puntuacion ")){ 
			benPuntuaScorm=Double.parseDouble(str.substring(26,str.length()-1));	
		}
			
		if (str.startsWith("SCORMMal_ptos ")){ 
			malPtosScorm=true;
			if (str.charAt(26)=='1'){malPtosScorm=false;}
		}
					if (str.startsWith("FondoR ")){
						// Colour components feed new Color, which throws IllegalArgumentException
						// for values outside 0 to 255.
						fondoR=Integer.parseInt(str.substring(26,str.length()-1));	
						}
					if (str.startsWith("FondoG ")){ 
						fondoG=Integer.parseInt(str.substring(26,str.length()-1));	
						}
					if (str.startsWith("FondoB ")){ 
						fondoB=Integer.parseInt(str.substring(26,str.length()-1));	
						}
					if (str.startsWith("SeleccionR ")){ 
						seleccionR=Integer.parseInt(str.substring(26,str.length()-1));	
						}
					if (str.startsWith("SeleccionG ")){ 
						seleccionG=Integer.parseInt(str.substring(26,str.length()-1));	
						}
					if (str.startsWith("SeleccionB ")){ 
						seleccionB=Integer.parseInt(str.substring(26,str.length()-1));	
						}
				      	if (str.startsWith("BotonR ")){ 
				      		botonR=Integer.parseInt(str.substring(26,str.length()-1));	
				      		}
				      	if (str.startsWith("BotonG ")){ 
				      		botonG=Integer.parseInt(str.substring(26,str.length()-1));	
				      		}
				      	if (str.startsWith("BotonB ")){ 
				      		botonB=Integer.parseInt(str.substring(26,str.length()-1));	
				      		}
				      	if (str.startsWith("FonteR ")){ 
				      		fonteR=Integer.parseInt(str.substring(26,str.length()-1));	
				      		}
				      	if (str.startsWith("FonteG ")){ 
				      		fonteG=Integer.parseInt(str.substring(26,str.length()-1));	
				      		}
				      	if (str.startsWith("FonteB ")){ 
				      		fonteB=Integer.parseInt(str.substring(26,str.length()-1));	
				      		}
                                        
                                        	if (str.startsWith("tamaAct ")){
                                                // Size digit to font size: digit 3 gives 16 + 2*3 =
                                                // 22 points.
                                                tamaFonteAct=(16+(2*Integer.parseInt(str.substring(26,27))));
                                        	}
                                        	if (str.startsWith("tamaMensaxe ")){
                                                // Message and help sizes start at 10: digit 2 gives
                                                // 14 points.
                                                tamaFonteMen=(10+(2*Integer.parseInt(str.substring(26,27))));
                                        	}
                                        	if (str.startsWith("tamaAxuda ")){
                                                tamaFonteAxuda=(10+(2*Integer.parseInt(str.substring(26,27))));
                                        	}
                                        if (str.startsWith("MensaxeFelicitacion ")){
                                                // An empty message makes paintFrame skip the message
                                                // and launch the URL at once.
                                                Ecorrecto=str.substring(26,str.length()-1);
                                        	}
                                        if (str.startsWith("MensaxeTempo ")){
                                                EtempoKO=str.substring(26,str.length()-1);
                                        	}
                                        if (str.startsWith("MensaxeIntentos ")){
                                                EintentosMen=str.substring(26,str.length()-1);
                                        	}
                                        if (str.startsWith("MErro_1 ")){
                                                Merro1=str.substring(26,str.length()-1);
                                        	}
					// URLs de destino

                                        if (str.startsWith("URLFelicitacion ")){
                                                // Target URLs for success, time-out, error and
                                                // attempts; lanzaURL also accepts "jsA" and "jsR"
                                                // prefixes.
                                                urlFelicitacion=str.substring(26,str.length()-1);
                                        	}
                                        if (str.startsWith("URLTempo ")){
                                                urlTempo=str.substring(26,str.length()-1);
                                        	}
                                        if (str.startsWith("URLErro ")){
                                                urlErro=str.substring(26,str.length()-1);
                                        	}
                                        if (str.startsWith("URLIntentos ")){
                                                urlIntentos=str.substring(26,str.length()-1);
                                        	}
                                        	
                                        if (str.startsWith("ComboFelicitacion ")){
                                                // Defaults to 0 (new window) unless the digit is 1
                                                // or 2.
                                                destinoFelicitacion=0;
                                                if (str.charAt(26)=='1'){destinoFelicitacion=1;};
                                                if (str.charAt(26)=='2'){destinoFelicitacion=2;};
                                        	}
                                        if (str.startsWith("ComboTempo ")){
                                                destinoTempo=0;
                                                if (str.charAt(26)=='1'){destinoTempo=1;};
                                                if (str.charAt(26)=='2'){destinoTempo=2;};
                                        	}
                                        if (str.startsWith("ComboErro ")){
                                                destinoErro=0;
                                                if (str.charAt(26)=='1'){destinoErro=1;};
                                                if (str.charAt(26)=='2'){destinoErro=2;};
                                        	}
                                        if (str.startsWith("ComboIntentos ")){
                                                destinoIntentos=0;
                                                if (str.charAt(26)=='1'){destinoIntentos=1;};
                                                if (str.charAt(26)=='2'){destinoIntentos=2;};
                                        	}
					if (str.startsWith("Etempo ")){
						Etempo=str.substring(26,str.length());	        	  				        	  		
						
					}
					if (str.startsWith("Resumo ")){
						Eresumo=str.substring(26,str.length());	        	  				        	  		
						
					}
                  if (str.startsWith("Eacertos ")){
                  Eacertos=str.substring(26,str.length()-1);	        	  				        	  		
						
					}
                  if (str.startsWith("PanelIntentosRematar ")){ 
                  if (str.charAt(26)=='1'){rematarIntentos=1;};
					if (str.charAt(26)=='0'){rematarIntentos=0;};
					}					
				if (str.startsWith("TempoInicial ")){ 
					// Sets both the running clock and the value state 4 restarts from.
					tempo=Integer.parseInt(str.substring(26,str.length()-1));
					tempoInicial=tempo;	
					}	
			 	if (str.startsWith("TempoBonificacion ")){
			 		// Degrees of clock added per solved exercise.
			 		bonificacion=Integer.parseInt(str.substring(26,str.length()-1));	
			 		}		 		
				if (str.startsWith("PanelIntentos ")){  
					if (str.charAt(26)=='1'){modoIntentos=1;};
					if (str.charAt(26)=='0'){modoIntentos=0;};
					}
				if (str.startsWith("PanelResumo ")){  
					// Chooses whether the final success shows the summary from pintaResumen.
					if (str.charAt(26)=='1'){porResumo =true;};
					if (str.charAt(26)=='0'){porResumo=false;};
			 		}   		  		
				if (str.startsWith("Eintentos ")){  
					Eintentos=str.substring(26,str.length()-1);	
					}			
				if (str.startsWith("PanelOpcionTempo ")){  
					// Picks what running out of time does: 0 leads to state 3, 1 to state 4, 2 to
					// state 5.
					if (str.charAt(26)=='0'){modoTempo=0;};
					if (str.charAt(26)=='1'){modoTempo=1;};
					if (str.charAt(26)=='2'){modoTempo=2;};
					}
                  if (str.startsWith("Completa1Metodo ")){  
					if (str.charAt(26)=='0'){ModoSolucion=0;};
					if (str.charAt(26)=='1'){ModoSolucion=1;};
					}
				if (str.startsWith("PanelTempo ")){ 
					if (str.charAt(26)=='1'){controloTempo=true;};
					if (str.charAt(26)=='0'){controloTempo=false;};	
					}
				if (str.startsWith("maxIntentos ")){ 
					maxIntentos=Integer.parseInt(str.substring(26,str.length()-1));
					}	
	        	if (str.startsWith("PantaX ")){ 
	        		// Screen size read here is applied in init through the static fields.
	        		anchoPantalla=Integer.parseInt(str.substring(26,str.length()-1));	
	        	}
                 if (str.startsWith("PantaY ")){ 
	        		altoPantalla=Integer.parseInt(str.substring(26,str.length()-1));	
	        	}
		        }
	         // Opcin aleatoria	        
	        	if (opcions==1) {
	        		int preguntas=0;
	        		while (preguntas<4){
	        		exercicioEuros[preguntas]=(int)(4*m.random());
	        		exercicioCentimos[preguntas]=(int)(99*m.random());
	        		preguntas++;
	        		}
	       		}
		}catch (IOException e) {  
			System.out.print(e+"Erro en carga de parmetros");
		}

	// Components missing from the file stay 0, so the matching colour is black.
	colorFondo=new Color(fondoR, fondoG, fondoB);
	colorSeleccion=new Color(seleccionR, seleccionG, seleccionB);
	colorBoton=new Color(botonR, botonG, botonB);
	colorFonte=new Color(fonteR, fonteG, fonteB);
	}


	/**
	 * Handles presses only while playing a type 0 exercise. If a coin is held, the press drops it
	 * into a box when the rules allow; otherwise the press can remove a coin from a filled slot.
	 * In both cases the press is then tested against the palette, and a hit picks up a coin for
	 * the next press.
	 */
	private void pulsaRato(MouseEvent e)
	{  	
		if (modoXogo==0 & exercicioTipo==0){
		int mouseX=e.getX();
		int mouseY=e.getY();
		setCursor(cursorDefecto);
		
		if (agarra){
			// Every drop counts as an attempt, even one outside both boxes or one that is refused.
			intentos++;
			// The euro box covers x 246 to 334 and y 26 to 244. It accepts only 100 and 200 coins
			// (moedaElexida above 50), and at most two of them.
			if (mouseX>245 & mouseX<335 & mouseY>25 & mouseY<245 & moedaElexida>50){ 	      	
				if (indiceEuros<2){
					euros[indiceEuros]=moedaElexida;
					indiceEuros++;
				}
			}
			
			// The sum is recomputed so the drop rule sees the coins currently in the box.
			totalCentimos=0;
			int a=0;
			while (a<6){
				totalCentimos=totalCentimos+centimos[a];
				a++;
			}
			// The cent box accepts coins under 100 only while the sum stays below 100 cents, up to
			// six coins. With 50+20+20 = 90 already there, a 10 is refused (100 is not below 100)
			// but a 5 is accepted.
			if (mouseX>345 & mouseX<625 & mouseY>25 & mouseY<245 & moedaElexida<100 & totalCentimos+moedaElexida<100){
				if (indiceCentimos<6){
					centimos[indiceCentimos]=moedaElexida;				
					indiceCentimos++;
				}
			}
			// The coin is released whether or not a box took it.
			agarra=false;
		}else{
		 
		
		// Click nas moedas

		if (!agarra & mouseX>250 & mouseX<250+ancho & mouseY>30 & mouseY<30+ancho & euros[0]!=0 ){
			// Removing the top euro coin pulls the second one up, which keeps the box packed.
			euros[0]=euros[1];
			euros[1]=0;
			if (euros[0]==0){indiceEuros=0;}else{indiceEuros=1;};
			}

		if (!agarra & mouseX>250 & mouseX<250+ancho & mouseY>30+ancho+marxen & mouseY<30+ancho*2+marxen & euros[1]!=0 ){
			// Only the second euro slot was filled here, so clearing it leaves one coin.
			euros[1]=0;
			indiceEuros=1;
			}


		if (!agarra & mouseX>350 & mouseX<350+ancho & mouseY>30 & mouseY<30+ancho &  centimos[0]!=0){ 
				// Removing a cent coin shifts the later slots down by one and recounts the filled
				// ones into indiceCentimos. For example, [50,20,5,0,0,0] with slot 0 clicked
				// becomes [20,5,0,0,0,0] with index 2.
				indiceCentimos=0;
				int bucle=0;
				while (bucle<5){
				centimos[bucle]=centimos[bucle+1];
				if (centimos[bucle]>0){indiceCentimos++;}
				bucle++;
				}	
				centimos[5]=0;
			}

		if (!agarra & mouseX>350 & mouseX<350+ancho & mouseY>30+ancho+marxen & mouseY<30+ancho*2+marxen & centimos[1]!=0){ 
				indiceCentimos=1;
				int bucle=1;
				while (bucle<5){
				centimos[bucle]=centimos[bucle+1];
				if (centimos[bucle]>0){indiceCentimos++;}
				bucle++;
				}
				centimos[5]=0;
			}

		if (!agarra & mouseX>350+ancho+marxen & mouseX<350+ancho*2+marxen & mouseY>30 & mouseY<30+ancho & centimos[2]!=0){ 
				indiceCentimos=2;
				int bucle=2;
				while (bucle<5){
				centimos[bucle]=centimos[bucle+1];
				if (centimos[bucle]>0){indiceCentimos++;}
				bucle++;
				} 
				centimos[5]=0;	
			}

		if (!agarra & mouseX>350+ancho+marxen & mouseX<350+ancho*2+marxen & mouseY>30+ancho+marxen & mouseY<30+ancho*2+marxen & centimos[3]!=0){ 
				indiceCentimos=3;
				int bucle=3;
				while (bucle<5){
				centimos[bucle]=centimos[bucle+1];
				if (centimos[bucle]>0){indiceCentimos++;}
				bucle++;
				} 
				centimos[5]=0;	
			}
		if (!agarra & mouseX>350+ancho*2+marxen+2 & mouseX<350+ancho*3+marxen*2 & mouseY>30 & mouseY<30+ancho &  centimos[4]!=0){ 
				indiceCentimos=4;
				int bucle=4;
				while (bucle<5){
				centimos[bucle]=centimos[bucle+1];
				if (centimos[bucle]>0){indiceCentimos++;}
				bucle++;
				} 
				centimos[5]=0;
			}
		if (!agarra & mouseX>350+ancho*2+marxen*2 & mouseX<350+ancho*3+marxen*2 & mouseY>30+ancho+marxen & mouseY<30+ancho*2+marxen &  centimos[5]!=0){ 
				// The last slot has nothing after it, so it is just cleared.
				indiceCentimos=5;
				centimos[5]=0;
			}


		}        
          
		// Palette cells are ancho pixels apart in three columns and three rows, bounded by each
		// image's size. A press at (100, 20) falls in the second cell of the first row and picks
		// up a 2.
		if (mouseX>0 & mouseX<Ima01.getWidth(this) & mouseY>0 & mouseY<Ima01.getHeight(this)){
        		setCursor(cursorMan);
        		agarra=true;
        		moedaElexida=1;		
		}	

		if (mouseX>ancho & mouseX<Ima02.getWidth(this)+ancho & mouseY>0 & mouseY<Ima02.getHeight(this)){
        		setCursor(cursorMan);
        		agarra=true;
        		moedaElexida=2;		
		}	

		if (mouseX>ancho*2 & mouseX<Ima05.getWidth(this)+ancho*2 & mouseY>0 & mouseY<Ima05.getHeight(this)){
        		setCursor(cursorMan);
        		agarra=true;
        		moedaElexida=5;		
		}

		if (mouseX>0 & mouseX<Ima10.getWidth(this) & mouseY>ancho & mouseY<Ima10.getHeight(this)+ancho){
        		setCursor(cursorMan);
        		agarra=true;
        		moedaElexida=10;		
		}

		if (mouseX>ancho & mouseX<Ima20.getWidth(this)+ancho & mouseY>ancho & mouseY<Ima20.getHeight(this)+ancho){
        		setCursor(cursorMan);
        		agarra=true;
        		moedaElexida=20;		
		}

		if (mouseX>ancho*2 & mouseX<Ima50.getWidth(this)+ancho*2 & mouseY>ancho & mouseY<Ima05.getHeight(this)+ancho){
        		setCursor(cursorMan);
        		agarra=true;
        		moedaElexida=50;		
		}

		if (mouseX>0 & mouseX<Ima1.getWidth(this) & mouseY>ancho*2 & mouseY<Ima1.getHeight(this)+ancho*2){
        		setCursor(cursorMan);
        		agarra=true;
        		moedaElexida=100;		
		}

		if (mouseX>ancho & mouseX<Ima2.getWidth(this)+ancho & mouseY>ancho*2 & mouseY<Ima2.getHeight(this)+ancho*2){
        		setCursor(cursorMan);
        		agarra=true;
        		moedaElexida=200;		
		}
   
  }
}


	/**
	 * Stores the pointer position on every move, so a held coin follows it in pintaXogo. While a
	 * type 0 exercise is playing, it shows the hand cursor over palette cells, and over filled
	 * slots when no coin is held; these are the same regions pulsaRato reacts to.
	 */
	private void moveRato(MouseEvent e)
	{
		int mouseX=e.getX();
		int mouseY=e.getY();
		posX=mouseX;
		posY=mouseY;
		
	if (modoXogo==0 & exercicioTipo==0){	
		// The cursor is reset first, so any region matched below overrides it.
		setCursor(cursorDefecto);
		// Over das moedas
        if (mouseX>0 & mouseX<Ima01.getWidth(this) & mouseY>0 & mouseY<Ima01.getHeight(this)){
        		setCursor(cursorMan);
        		        		
		}	

	if (mouseX>ancho & mouseX<Ima02.getWidth(this)+ancho & mouseY>0 & mouseY<Ima02.getHeight(this)){
        		setCursor(cursorMan);
        	
		}	

		if (mouseX>ancho*2 & mouseX<Ima05.getWidth(this)+ancho*2 & mouseY>0 & mouseY<Ima05.getHeight(this)){
        		setCursor(cursorMan);
        		
		}

		if (mouseX>0 & mouseX<Ima10.getWidth(this) & mouseY>ancho & mouseY<Ima10.getHeight(this)+ancho){
        		setCursor(cursorMan);
        		
		}

		if (mouseX>ancho & mouseX<Ima20.getWidth(this)+ancho & mouseY>ancho & mouseY<Ima20.getHeight(this)+ancho){
        		setCursor(cursorMan);
        		
		}

		if (mouseX>ancho*2 & mouseX<Ima50.getWidth(this)+ancho*2 & mouseY>ancho & mouseY<Ima05.getHeight(this)+ancho){
        		setCursor(cursorMan);
        		
		}

		if (mouseX>0 & mouseX<Ima1.getWidth(this) & mouseY>ancho*2 & mouseY<Ima1.getHeight(this)+ancho*2){
        		setCursor(cursorMan);
        		
		}

		if (mouseX>ancho & mouseX<Ima2.getWidth(this)+ancho & mouseY>ancho*2 & mouseY<Ima2.getHeight(this)+ancho*2){
        		setCursor(cursorMan);
        	
		}

	// Over nas casillas

		if (!agarra & mouseX>250 & mouseX<250+ancho & mouseY>30 & mouseY<30+ancho & euros[0]!=0 ){
		setCursor(cursorMan);}
	

	if (!agarra & mouseX>250 & mouseX<250+ancho & mouseY>30+ancho+marxen & mouseY<30+ancho*2+marxen & euros[1]!=0 ){
		setCursor(cursorMan);}

	   if (!agarra & mouseX>350 & mouseX<350+ancho & mouseY>30 & mouseY<30+ancho & centimos[0]!=0){
		setCursor(cursorMan);}	

	   if (!agarra & mouseX>350 & mouseX<350+ancho & mouseY>30+ancho+marxen & mouseY<30+ancho*2+marxen & centimos[1]!=0){ 
		setCursor(cursorMan);}

	   if (!agarra & mouseX>350+ancho+marxen & mouseX<350+ancho*2+marxen & mouseY>30 & mouseY<30+ancho & centimos[2]!=0){ 
		setCursor(cursorMan);}

	   if (!agarra & mouseX>350+ancho+marxen & mouseX<350+ancho*2+marxen & mouseY>30+ancho+marxen & mouseY<30+ancho*2+marxen & centimos[3]!=0){ 
		setCursor(cursorMan);}

	   if (!agarra & mouseX>350+ancho*2+marxen+2 & mouseX<350+ancho*3+marxen*2 & mouseY>30 & mouseY<30+ancho & centimos[4]!=0){ 
		setCursor(cursorMan);}

	   if (!agarra & mouseX>350+ancho*2+marxen*2 & mouseX<350+ancho*3+marxen*2 & mouseY>30+ancho+marxen & mouseY<30+ancho*2+marxen & centimos[5]!=0){ 
		setCursor(cursorMan);}
	}	
}
			
	 /**
	  * Prepares the exercise at exercicioIndice: it returns to state 0, empties the boxes, loads
	  * the target and restores the 100 ms frame delay. For type 1 it shows, clears and places the
	  * three fields, and pintaXogo draws them at those same bounds.
	  */
	 public void NovoXogo(){

	Font Etitulo2b=new Font("Arial", Font.PLAIN, 20);
	Font Etitulo20a=new Font("Arial", Font.PLAIN, 25);
	modoXogo=0;
	int a=0;
	while (a<3){
		euros[a]=0;
		a++;
		}
	a=0;
	while (a<6){
		centimos[a]=0;
		a++;
		}
	indiceEuros=0;
	indiceCentimos=0;
	totalEuros=0;
	totalCentimos=0;
	indicePuntos=0;
	delay=100;
	// Both targets come from the same exercise index, which the state 1 branch of paintFrame
	// advances.
	tEuros=exercicioEuros[exercicioIndice];
	tCentimos=exercicioCentimos[exercicioIndice];	
			

  // Textos introductorio
          if (exercicioTipo==0){ 
                  	textoEuros.show(false);
                  	textoCentimos.show(false);
                  	textoTodo.show(false);
          	}else{
         			// Fields are re-enabled here because run disables each field once its text
         			// matches the target.
         			textoEuros.show(true); 
                  	textoCentimos.show(true);
                  	textoTodo.show(true);
                  	textoEuros.enable(true);
                  	textoEuros.transferFocus();
                  	textoCentimos.enable(true);
                  	textoTodo.enable(true);
                  	textoEuros.setText("");
                        textoCentimos.setText("");
                  	textoTodo.setText("");
         			textoEuros.setFont(Etitulo2b);
                  	textoCentimos.setFont(Etitulo2b);
                  	textoTodo.setFont(Etitulo20a);
                  	// These bounds must match the positions where pintaXogo draws the field
                  	// images.
                  	textoEuros.setBounds(280,210,20,20);
                  	textoCentimos.setBounds(450,210,30,20);
                  	textoTodo.setBounds(300,233,60,25);
                  
         		}
    }

	public void stop()
	{
		// Clearing animator makes the loop in run fail its check, so the thread ends after its
		// current frame.
		animator  =  null;
	}

	// Start thread.
	public void start()
	{
		// A new thread is started on each start call; it runs only while it is the one held in
		// animator.
		animator = new Thread(this, "Ardora");
		animator.start();
	}
	
	// The body of the animation thread.
	public void run()
	{
		// The thread running this loop
		Thread th = Thread.currentThread();

		// tm keeps an absolute schedule: each tick adds delay and sleeps until that time, so
		// drawing time does not add up as drift, and a late frame sleeps 0.
		long tm = System.currentTimeMillis();

		while (th == animator) {

			repaint();
		 
          // A field is locked once its text equals its target exactly, for example "3" for tEuros
          // 3; "03" does not match.
          if (textoEuros.getText().compareTo(String.valueOf(tEuros))==0){
          textoEuros.enable(false);}
          if (textoCentimos.getText().compareTo(String.valueOf(tCentimos))==0){
                  	textoCentimos.enable(false);
                  	}
                  	
			try {
				tm +=  delay;
				Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
			}

			catch (InterruptedException e) {
				// An interrupt ends the loop just as clearing animator does.
				break;
			}

			// Advance frame
			frame++;
		}
	}

	// This method manages double buffering to reduce flicker when re-painting.
	public void update(Graphics g)
	{
		// Every frame is drawn into offImage and then copied to the screen in one step. paint
		// delegates here, so both repaint routes use the buffer.
		offGraphics = offImage.getGraphics();

		// The whole buffer is cleared first, so nothing from the previous frame remains.
		offGraphics.setColor(colorFondo);
		offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);

		// Calls the paintFrame method to paint the offscreen image directly.
		paintFrame(offGraphics);
	
		// Paint the image onto the screen.
		g.drawImage(offImage, 0, 0, null);
	
	}
		
	public void paint(Graphics g)
	{
		update(g);
	}
	
/**
 * Draws the clock box at marxeD: a black disc with a gradient arc swept tempo degrees
 * counter-clockwise from the east, which shrinks as tempo falls. A bonus that pushes tempo past
 * 360 still shows a full disc.
 */
public void pintaTempo(Graphics offGraphics){
profundidade=0;
Graphics2D g2=(Graphics2D)offGraphics;
// The gradient runs from colorSeleccion at the top to white at y 70.
GradientPaint gradient1 = new GradientPaint(marxeD+40,70,Color.white,marxeD+40,0,colorSeleccion);
Font Etitulo10=new Font("Arial", Font.PLAIN, 10);
Font Etitulo11=new Font("Helvetica", Font.PLAIN, 12);
						// Fondo tempo
						offGraphics.setColor(Color.black);
				      	offGraphics.drawRect(marxeD,profundidade,80,90);
				      	offGraphics.setColor(colorBoton);
						offGraphics.fill3DRect(marxeD+2,profundidade+2,76,86,true);

						offGraphics.setColor(Color.black);
				      	offGraphics.fillOval(marxeD+10,profundidade+19,60,60);
				      	g2.setColor(Color.white);
						g2.drawArc(marxeD+10,profundidade+19,60,60,0,360);
						g2.setPaint(gradient1);
				      	g2.fillArc(marxeD+14,profundidade+23,52,52,0,tempo);
									offGraphics.setColor(colorFonte);
					offGraphics.setFont(Etitulo10);
					offGraphics.drawString(Etempo,marxeD+4,profundidade+14);	
					offGraphics.setFont(Etitulo11);
	profundidade=profundidade+95;
	}

	/**
	 * Draws the coins held in both boxes. Euro coins stack in one column at x 250, 80 pixels
	 * apart. Cent coins fill a two-row grid, where packed slot a goes to column a/2 and row a%2;
	 * slot 3, for example, lands at x 420, y 110.
	 */
	public void pintaMoedas(Graphics offGraphics){
	int euroX=0;
	int euroY=0;
	int contador=0;

			// Euros
				int a=0;
	
				while (a<3){
		
				if (euros[a]==100){
				offGraphics.drawImage(Ima1,250,30+ancho*a+marxen*a,Ima1.getWidth(this),Ima1.getHeight(this),this);
				}		
				if (euros[a]==200){
				offGraphics.drawImage(Ima2,250,30+ancho*a+marxen*a,Ima2.getWidth(this),Ima2.getHeight(this),this);
				}	
			a++;		
			}	
			
	// Centimos

			a=0;

			while (a<6){
    
				if (centimos[a]==1){
				offGraphics.drawImage(Ima01,350+euroX*ancho,30+ancho*euroY+marxen*euroY,Ima01.getWidth(this),Ima01.getHeight(this),this);
				contador++;
				euroY++;
				}
				if (centimos[a]==2){
				offGraphics.drawImage(Ima02,350+euroX*ancho,30+ancho*euroY+marxen*euroY,Ima02.getWidth(this),Ima02.getHeight(this),this);
				contador++;
				euroY++;
				}		

				if (centimos[a]==5){
				offGraphics.drawImage(Ima05,350+euroX*ancho,30+ancho*euroY+marxen*euroY,Ima05.getWidth(this),Ima05.getHeight(this),this);

				contador++;
				euroY++;
				}

				if (centimos[a]==10){
				offGraphics.drawImage(Ima10,350+euroX*ancho,30+ancho*euroY+marxen*euroY,Ima10.getWidth(this),Ima10.getHeight(this),this);

				contador++;
				euroY++;
				}

				if (centimos[a]==20){
				offGraphics.drawImage(Ima20,350+euroX*ancho,30+ancho*euroY+marxen*euroY,Ima20.getWidth(this),Ima20.getHeight(this),this);

				contador++;
				euroY++;
				}

				if (centimos[a]==50){
				offGraphics.drawImage(Ima50,350+euroX*ancho,30+ancho*euroY+marxen*euroY,Ima50.getWidth(this),Ima50.getHeight(this),this);

				contador++;
				euroY++;
				}	
				// After the second and fourth drawn coin the column advances by ancho.
				if (contador==2){
					euroX++;
					}

				if (contador==4){
					euroX++;
					}

				// Two coins fill a column, so the row wraps back to the top.
				if (euroY==2){euroY=0;}

			a++;
			}	

	}

	/**
	 * Replaces both boxes' contents with a greedy breakdown of the current target, used to show
	 * the solution and the type 1 coins.
	 */
	public void calculaMoedas(){	
		indiceEuros=0;
		indiceCentimos=0;
		int euros1=tEuros;
		int euros2=tCentimos;
		int a=0;
        
		while (a<euros.length){
			euros[a]=0;
			a++;
			}
		a=0;
		
		while (a<6){
		centimos[a]=0;
		a++;
		}

		// Two-euro coins first, then one euro coin for an odd remainder, e.g. 3 → 200, 100. With
		// five slots in euros, this fits any one-digit target, e.g. 9 → 200, 200, 200, 200, 100.
		while (euros1>0){	
		if (euros1>=2){
			euros1=euros1-2;
			euros[indiceEuros]=200;
			indiceEuros++;
			}
		if (euros1==1){
			euros1=euros1-1;
			euros[indiceEuros]=100;
			indiceEuros++;
			}	
		}
	
		// Each pass can take several coins, because every test sees the value already reduced. For
		// example, 87 becomes 50, 20, 10, 5, 2 in one pass. 99 needs 50, 20, 20, 5, 2, 2, which
		// exactly fills the six cent slots.
		while (euros2>0){		
		if (euros2>=50){
			euros2=euros2-50;
			centimos[indiceCentimos]=50;
			indiceCentimos++;
			}
		if (euros2>=20 & euros2<50){
			euros2=euros2-20;
			centimos[indiceCentimos]=20;
			indiceCentimos++;
			}
		if (euros2>=10 & euros2<20){
			euros2=euros2-10;
			centimos[indiceCentimos]=10;
			indiceCentimos++;
			}	
		if (euros2>=5 & euros2<10){
			euros2=euros2-5;
			centimos[indiceCentimos]=5;
			indiceCentimos++;
			}
		if (euros2>=2 & euros2<5){
			euros2=euros2-2;
			centimos[indiceCentimos]=2;
			indiceCentimos++;
			}		
		if (euros2==1){
			euros2=euros2-1;
			centimos[indiceCentimos]=1;
			indiceCentimos++;
			}
		} 
	}	

	/**
	 * Draws the playing screen: the coin palette, the two boxes with their coins, the totals and
	 * the target. It then checks for a solution, draws the held coin, and in type 1 composes the
	 * text fields into the frame.
	 */
	public void pintaXogo(Graphics offGraphics){
		String EresExacto="";
	Font Etitulo1=new Font("Arial", Font.PLAIN, 15);
	Font Etitulo2=new Font("Arial", Font.PLAIN, 10);
	
	offGraphics.setColor(colorFondo);
	offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
	
	offGraphics.drawLine(504,14,700,14);

					// Caixa das moedas
					offGraphics.setFont(Etitulo1);
					
					offGraphics.setColor(colorBoton);
					offGraphics.fill3DRect(0,0,230,250,false);
					offGraphics.setColor(colorFondo);
					offGraphics.fill3DRect(5,5,220,240,true);	
					offGraphics.setColor(colorFondo);
					offGraphics.fill3DRect(50,230,125,30,true);

					 // The same text is drawn twice, one pixel apart, to give a shadowed look.
					 offGraphics.setColor(colorFonte);
                                         offGraphics.drawString(Emoedas,61,251);
                                         offGraphics.setColor(colorFonte);
                                         offGraphics.drawString(Emoedas,60,250);

					
					offGraphics.setColor(Color.black);
					offGraphics.drawLine(50,230,173,230);
					offGraphics.drawLine(50,230,50,259);
					//--------------------
					// Cadro dos totais de euros e centimos
					offGraphics.setColor(colorBoton);
					offGraphics.fill3DRect(240,0,380,250,false);
					offGraphics.setColor(colorFondo);
					offGraphics.fill3DRect(245,5,90,15,true);
					offGraphics.fill3DRect(340,5,275,15,true);
					offGraphics.fill3DRect(245,25,90,220,true);
					offGraphics.fill3DRect(340,25,275,220,true);
					
					// Only the first two euro slots count, in whole euros: 100 + 200 gives 3.
					totalEuros=(euros[0]+euros[1])/100;
					totalCentimos=0;
					int a=0;
					
					while (a<6){
						totalCentimos=totalCentimos+centimos[a];
						a++;
					}
					
					offGraphics.setColor(colorFondo);
					offGraphics.fill3DRect(270,230,310,30,true);

if (exercicioTipo==0){					
					offGraphics.setFont(Etitulo2);
					offGraphics.setColor(colorFonte);
					offGraphics.drawString(String.valueOf(totalEuros)+" EUROS",271,16);
					offGraphics.drawString(String.valueOf(totalCentimos)+" CENT. EURO",441,16);
					offGraphics.setColor(colorFonte);
					offGraphics.drawString(String.valueOf(totalEuros)+" EUROS",270,15);
					offGraphics.drawString(String.valueOf(totalCentimos)+" CENT. EURO",440,15);

					// saca texto exercicio
					offGraphics.setColor(colorFonte);
					offGraphics.setFont(Etitulo1);
					// Cents below 10 are padded with a 0: 2 euros 5 cents shows "2,05 euros".
					if (tCentimos>9){
                    offGraphics.drawString(String.valueOf(tEuros)+","+String.valueOf(tCentimos)+" euros",351,251);
                    offGraphics.setColor(new Color(0,0,0));
                    offGraphics.drawString(String.valueOf(tEuros)+","+String.valueOf(tCentimos)+" euros",350,250);
					}else{
                    offGraphics.drawString(String.valueOf(tEuros)+",0"+String.valueOf(tCentimos)+" euros",351,251);
                    offGraphics.setColor(new Color(0,0,0));
                    offGraphics.drawString(String.valueOf(tEuros)+",0"+String.valueOf(tCentimos)+" euros",350,250);
					}
}else{					
					// In type 1 only the labels are shown, because the player types the values.
					offGraphics.setFont(Etitulo2);
					offGraphics.setColor(colorFonte);
					offGraphics.drawString(" EUROS",271,16);
					offGraphics.drawString(" CENT. EURO",441,16);
					offGraphics.setColor(colorFonte);
					offGraphics.drawString(" EUROS",270,15);
					offGraphics.drawString(" CENT. EURO",440,15);

					// saca texto exercicio
					offGraphics.setColor(colorFonte);
					offGraphics.setFont(Etitulo1);
                    offGraphics.drawString(" euros",371,251);
                    offGraphics.setColor(colorFonte);
                    offGraphics.drawString(" euros",370,250);
}
					offGraphics.setColor(Color.black);
					offGraphics.drawLine(270,230,578,230);
					offGraphics.drawLine(270,230,270,259);
					
					// Pinta moedas
					//--------------------
					offGraphics.drawImage(Ima01,marxen,marxen,Ima01.getWidth(this),Ima01.getHeight(this),this);	
					offGraphics.drawImage(Ima02,ancho+marxen,marxen,Ima02.getWidth(this),Ima02.getHeight(this),this);	
					offGraphics.drawImage(Ima05,ancho*2+marxen,marxen,Ima05.getWidth(this),Ima05.getHeight(this),this);	
					offGraphics.drawImage(Ima10,marxen,ancho+marxen,Ima10.getWidth(this),Ima10.getHeight(this),this);	
					offGraphics.drawImage(Ima20,ancho+marxen,ancho+marxen,Ima20.getWidth(this),Ima20.getHeight(this),this);
					offGraphics.drawImage(Ima50,ancho*2+marxen,ancho+marxen,Ima50.getWidth(this),Ima50.getHeight(this),this);
					offGraphics.drawImage(Ima1,marxen,ancho*2+marxen,Ima1.getWidth(this),Ima1.getHeight(this),this);	
					offGraphics.drawImage(Ima2,ancho+marxen,ancho*2+marxen,Ima2.getWidth(this),Ima2.getHeight(this),this);	

			// The boxes are drawn before calculaMoedas runs below, so in type 1 they show the
			// breakdown from the previous frame; on the first frame after NovoXogo they are still
			// empty.
			pintaMoedas(offGraphics);
											
			if (exercicioTipo==1){
            calculaMoedas();
			if (tCentimos>9){
            // The text expected in textoTodo uses the same comma format and cent padding as the
            // target label.
            EresExacto=String.valueOf(tEuros)+","+String.valueOf(tCentimos);
					}else{
            EresExacto=String.valueOf(tEuros)+",0"+String.valueOf(tCentimos);
					}
			}	

			// soluci
					if (tEuros==totalEuros & tCentimos==totalCentimos & exercicioTipo==0){
						// A type 0 exercise is solved when the box totals equal the target
						// exactly. Solving adds 10 points and the SCORM points, extends the clock,
						// starts the espera countdown and enters state 1 with 10 ms frames.
						// Because the state changes, this runs only once per exercise.
						puntos=puntos+10;
						acertos++;
						// Grupo SCORM	
						puntuacionTotal=puntuacionTotal+sumaScorm;
						tempo=tempo+bonificacion;
						retardo=espera;
						modoXogo=1;
						delay=10;
					}
		// A type 1 exercise is solved when all three fields match exactly: a target of 1 euro 40
		// needs "1", "40" and "1,40".
		if (exercicioTipo==1 & textoEuros.getText().compareTo(String.valueOf(tEuros))==0 & textoCentimos.getText().compareTo(String.valueOf(tCentimos))==0 & textoTodo.getText().compareTo(EresExacto)==0){

						puntos=puntos+10;
						acertos++;
						// Grupo SCORM	
						puntuacionTotal=puntuacionTotal+sumaScorm;
						tempo=tempo+bonificacion;
						retardo=espera;
						modoXogo=1;
						delay=10;
			}
					
			// Moeda arrastrada
			if (agarra){	
					if (moedaElexida==1){
					// The held coin is centred on the pointer using half its width on both axes.
					offGraphics.drawImage(Ima01,marxen+posX-Ima01.getWidth(this)/2,posY-Ima01.getWidth(this)/2,Ima01.getWidth(this),Ima01.getHeight(this),this);
				}
				
					if (moedaElexida==2){
					offGraphics.drawImage(Ima02,marxen+posX-Ima02.getWidth(this)/2,marxen+posY-Ima02.getWidth(this)/2,Ima02.getWidth(this),Ima02.getHeight(this),this);
				}
				
					if (moedaElexida==5){
					offGraphics.drawImage(Ima05,marxen+posX-Ima05.getWidth(this)/2,marxen+posY-Ima05.getWidth(this)/2,Ima05.getWidth(this),Ima05.getHeight(this),this);
				}
				
					if (moedaElexida==10){
					offGraphics.drawImage(Ima10,marxen+posX-Ima10.getWidth(this)/2,marxen+posY-Ima10.getWidth(this)/2,Ima10.getWidth(this),Ima10.getHeight(this),this);
				}
					
					if (moedaElexida==20){
					offGraphics.drawImage(Ima20,marxen+posX-Ima20.getWidth(this)/2,marxen+posY-Ima20.getWidth(this)/2,Ima20.getWidth(this),Ima20.getHeight(this),this);
				}
				
					if (moedaElexida==50){
					offGraphics.drawImage(Ima50,marxen+posX-Ima50.getWidth(this)/2,marxen+posY-Ima50.getWidth(this)/2,Ima50.getWidth(this),Ima50.getHeight(this),this);
				}
				
					if (moedaElexida==100){
					offGraphics.drawImage(Ima1,marxen+posX-Ima1.getWidth(this)/2,marxen+posY-Ima1.getWidth(this)/2,Ima1.getWidth(this),Ima1.getHeight(this),this);
				}
				
				if (moedaElexida==200){
					offGraphics.drawImage(Ima2,marxen+posX-Ima2.getWidth(this)/2,marxen+posY-Ima2.getWidth(this)/2,Ima2.getWidth(this),Ima2.getHeight(this),this);
				}	
			}	

			// Gesti do foco da axuda		
  if (textoEuros.hasFocus()){textoEuros.setBackground(colorSeleccion);
  }else{textoEuros.setBackground(colorFondo);}
	
  // As with the euros field, the focused field gets colorSeleccion and the others colorFondo.
  if (textoCentimos.hasFocus()){textoCentimos.setBackground(colorSeleccion);
  }else{textoCentimos.setBackground(colorFondo);}

  	  	
  if (textoTodo.hasFocus()){textoTodo.setBackground(colorSeleccion);
  }else{textoTodo.setBackground(colorFondo);}
  
  if (exercicioTipo==1){
  // Each field is painted into an image of its own size and drawn at the bounds NovoXogo gave it,
  // so the fields appear within the buffered frame.
  Image imaxeTexto = createImage ( textoEuros.getWidth ( ), textoEuros.getHeight ( ));
  textoEuros.paint(imaxeTexto.getGraphics());
  offGraphics.drawImage(imaxeTexto,280,210,this);
  imaxeTexto = createImage ( textoCentimos.getWidth ( ), textoCentimos.getHeight ( ));
  textoCentimos.paint(imaxeTexto.getGraphics());
  offGraphics.drawImage(imaxeTexto,450,210,this);
  imaxeTexto = createImage ( textoTodo.getWidth ( ), textoTodo.getHeight ( ));
  textoTodo.paint(imaxeTexto.getGraphics());
  offGraphics.drawImage(imaxeTexto,300,233,this);
  }

  }
	
	/**
	 * Draws one frame for the current state. It sends the score each frame when SCORM is active
	 * and tells the page when the state changes. The state branches then draw the exercise, the
	 * slide animation, the ending messages or the solution, and count retardo down until the
	 * matching URL is launched.
	 */
	public void paintFrame(Graphics offGPaint)
	{		     
		profundidade=1;
		Font Etitulo3=new Font("Arial", Font.PLAIN, 30);
		
		
		// Actualiza score Scorm
		if (ActScorm){ 
			// The score is sent on every frame, not only when it changes.
			JSObject win = JSObject.getWindow(this);
			if (puntuacionTotal>-1){
		   		fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
		   		win.eval("doLMSSetValue("+fun+")"); 
			}
		}
		
                // The page is told only about state changes, not about every frame.
                if (modoXogo != modoXogoAntiguo)
                   actualizaInformacion();
		   
	if (modoXogo==0){
		// Keeps keyboard focus among the fields: when none has it, focus is passed on from
		// textoTodo.
		if (!textoEuros.hasFocus() & !textoCentimos.hasFocus() & !textoTodo.hasFocus() ){textoTodo.transferFocus();}
		//---------------
		pintaXogo(offGPaint);
		// Tempo
		if (controloTempo){
		// One degree per frame: at 100 ms a frame, a clock of 360 lasts about 36 seconds.
		tempo--;

				pintaTempo(offGPaint);
		// Time runs out only at exactly 0. State 5 gets twice espera, so its message and then its
		// solution each last espera frames.
		if (tempo==0){
			if (modoTempo==0){
			retardo=espera;
			modoXogo=3;
			}
			if (modoTempo==1){
			retardo=espera;
			modoXogo=4;
			}
			if (modoTempo==2){
			retardo=espera*2;
			modoXogo=5;
			}
		}
		}
		
	}else if (modoXogo==1) {
		// Solucin
		if (exercicioIndice<4){
			// Slide animation: the eight coins trail left of inicioAnimacion, which gains 5 pixels
			// per frame. After 123 frames it passes 610 and the next exercise starts.
			offGPaint.setColor(colorFondo);
			offGPaint.fillRect(0, 0, anchoPantalla, altoPantalla);
			offGPaint.drawImage(Ima01,marxen+inicioAnimacion,marxen,Ima01.getWidth(this),Ima01.getHeight(this),this);	
			offGPaint.drawImage(Ima02,inicioAnimacion-ancho,marxen,Ima02.getWidth(this),Ima02.getHeight(this),this);	
			offGPaint.drawImage(Ima05,inicioAnimacion-ancho*2,marxen,Ima05.getWidth(this),Ima05.getHeight(this),this);	
			offGPaint.drawImage(Ima10,inicioAnimacion-ancho*3,marxen,Ima10.getWidth(this),Ima10.getHeight(this),this);	
			offGPaint.drawImage(Ima20,inicioAnimacion-ancho*4,marxen,Ima20.getWidth(this),Ima20.getHeight(this),this);
			offGPaint.drawImage(Ima50,inicioAnimacion-ancho*5,marxen,Ima50.getWidth(this),Ima50.getHeight(this),this);
			offGPaint.drawImage(Ima1,inicioAnimacion-ancho*6,marxen,Ima1.getWidth(this),Ima1.getHeight(this),this);	
			offGPaint.drawImage(Ima2,inicioAnimacion-ancho*7,marxen,Ima2.getWidth(this),Ima2.getHeight(this),this);
			inicioAnimacion=inicioAnimacion+5;
			if (inicioAnimacion>610){
				exercicioIndice++;
				// Exercises with a target of 0 euros and 0 cents are skipped. If none remain, the
				// index reaches 4 and the final branch below runs in the same frame.
				while (exercicioIndice<4 && exercicioEuros[exercicioIndice]==0 && exercicioCentimos[exercicioIndice]==0){
					exercicioIndice++;
				}
				if (exercicioIndice<4){
					inicioAnimacion=0;
					NovoXogo();
				}
			}
		}
		// All exercises are done: completion and the score are written once (ActScorm is then
		// cleared), and the success message is counted down.
		if (exercicioIndice==4){
			if (ActScorm){
					JSObject win = JSObject.getWindow(this);
					if (!benPtosScorm){ 
				   		puntuacionTotal=benPuntuaScorm;
					}
					fun = "\"cmi.core.lesson_status\", \"completed\"";
				 	win.eval("doLMSSetValue("+fun+")");
				 	if (puntuacionTotal>-1){
				 		fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
				 		win.eval("doLMSSetValue("+fun+")");
				 		}
			 		ActScorm=false;
			}
                actualizaInformacion();
		// The message stays for retardo frames; an empty message jumps straight to the launch.
		if (Ecorrecto.length()>0){
        	pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
                retardo--;
        }else{
            if (retardo>0) retardo=0;
            }
		// Runs once. It launches the success URL, draws the summary if one is configured, and
		// stops the thread; retardo -1 keeps later paints from launching the URL again.
		if (retardo==0){
                lanzaURL(urlFelicitacion,destinoFelicitacion);
                	if (porResumo){
                	// tempoInicio now holds the elapsed milliseconds, which pintaResumen turns
                	// into seconds.
                	tempoInicio=System.currentTimeMillis()-tempoInicio; 
                	pintaResumen(offGPaint);
                	}
                	animator=null;
                	retardo=-1;
            }	
		}else{
			offGPaint.setColor(new Color(0, 0, 0));
			offGPaint.setFont(Etitulo3);
		}		
		
	}else if (modoXogo==3){
				// A failure with location "time" is what init reads back on the next load to
				// restore the time-out ending.
				if (ActScorm){
					JSObject win = JSObject.getWindow(this);
					if (!malPtosScorm){ 
				   		puntuacionTotal=0;
					}
				 	fun = "\"cmi.core.lesson_status\", \"failed\"";
				 	win.eval("doLMSSetValue("+fun+")");
				 	if (puntuacionTotal>-1){
				 		fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
				 		win.eval("doLMSSetValue("+fun+")");
					}
					fun = "\"cmi.core.lesson_location\", \"time\"";
                    win.eval("doLMSSetValue("+fun+")");
			 		ActScorm=false;
				}
        	if (EtempoKO.length()>0){
		pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                retardo--;
        }else{
            if (retardo>0) retardo=0;
            }
		if (retardo==0){
                lanzaURL(urlTempo,destinoTempo);
                animator=null;
                retardo=-1;
            }	
        
	}else if (modoXogo==4){
        	// State 4 launches the time-out URL after the message, then restarts the clock and
        	// goes back to play with the same exercise and boxes.
        	if (EtempoKO.length()>0){
		pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                retardo--;
        }else{
            retardo=0;
            }
		if (retardo==0){
                lanzaURL(urlTempo,destinoTempo);
                modoXogo=0;
                tempo=tempoInicial;
                }
        
	}else if (modoXogo==5){
		// Same failure report as state 3, sent once.
		if (ActScorm){
			JSObject win = JSObject.getWindow(this);
			if (!malPtosScorm){ 
				puntuacionTotal=0;
			}
			fun = "\"cmi.core.lesson_status\", \"failed\"";
			win.eval("doLMSSetValue("+fun+")");
			if (puntuacionTotal>-1){
				fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
				win.eval("doLMSSetValue("+fun+")");
			}
			fun = "\"cmi.core.lesson_location\", \"time\"";
            win.eval("doLMSSetValue("+fun+")");
			ActScorm=false;
		}
		// Two phases on one counter. With espera 30, retardo starts at 60: the message shows while
		// it counts from 60 down to 31, then the solution shows for the next 30 frames, and the
		// URL is launched when the counter reaches 0.
		if (retardo>espera){
			if (EtempoKO.length()>0){
				pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
				retardo--;
			}else{
				retardo=0;
			}
		}else{
			if (retardo>0){retardo--;}
			pintaSolucion(offGPaint);
			if (retardo==0){
                repaint();
				lanzaURL(urlTempo,destinoTempo);
				animator=null;
				retardo=-1;
			}		
		}
	}
}
	/**
	 * Shows the answer: calculaMoedas overwrites both boxes with the greedy breakdown of the
	 * target. The totals, the target label and the coins are then redrawn as in a type 0 exercise.
	 */
	public void pintaSolucion(Graphics offGraphics){
		Font Etitulo1=new Font("Arial", Font.PLAIN, 15);
		Font Etitulo2=new Font("Arial", Font.PLAIN, 10);
		
		calculaMoedas();
					offGraphics.setColor(colorBoton);
					offGraphics.fill3DRect(240,0,380,250,false);
					offGraphics.setColor(colorFondo);
					offGraphics.fill3DRect(245,5,90,15,true);
					offGraphics.fill3DRect(340,5,275,15,true);
					offGraphics.fill3DRect(245,25,90,220,true);
					offGraphics.fill3DRect(340,25,275,220,true);
				// Same euro total as in pintaXogo, taken from the first two slots only.
				totalEuros=(euros[0]+euros[1])/100;		
					totalCentimos=0;
					int a=0;
					while (a<6){
						totalCentimos=totalCentimos+centimos[a];
						a++;
					}
					
					offGraphics.setFont(Etitulo2);
					offGraphics.setColor(colorFonte);
					offGraphics.drawString(String.valueOf(totalEuros)+" EUROS",271,16);
					offGraphics.drawString(String.valueOf(totalCentimos)+" CENT. EURO",441,16);
					offGraphics.setColor(colorFonte);
					offGraphics.drawString(String.valueOf(totalEuros)+" EUROS",270,15);
					offGraphics.drawString(String.valueOf(totalCentimos)+" CENT. EURO",440,15);

					offGraphics.setColor(colorFondo);
					offGraphics.fill3DRect(270,230,310,30,true);

					// saca texto exercicio
					offGraphics.setColor(colorFonte);
					offGraphics.setFont(Etitulo1);
					if (tCentimos>9){
                    offGraphics.drawString(String.valueOf(tEuros)+","+String.valueOf(tCentimos)+" euros",351,251);
                    offGraphics.setColor(new Color(0,0,0));
                    offGraphics.drawString(String.valueOf(tEuros)+","+String.valueOf(tCentimos)+" euros",350,250);
					}else{
                    offGraphics.drawString(String.valueOf(tEuros)+",0"+String.valueOf(tCentimos)+" euros",351,251);
                    offGraphics.setColor(new Color(0,0,0));
                    offGraphics.drawString(String.valueOf(tEuros)+",0"+String.valueOf(tCentimos)+" euros",350,250);
					}
		
					pintaMoedas(offGraphics);
	}
	/**
	 * Draws a framed message box centred across the screen, with its top at altoPantalla/2-50 (125
	 * for a height of 350). Text that fits draws on one line; longer text is word-wrapped by the
	 * passes below.
	 */
	public void pintaMensaxe(Graphics offGraphics, String cadena, Color colorCaixa){
		offGraphics.setFont(new Font("Arial", Font.PLAIN, tamaFonteMen));
		int starX=1000;
		int espazo=32;
		int anchoCadro=0;
		int altoCadro=altoPantalla/2-50;
		String cadenaAUXi="";
		String cadenaAUXb="";
		// Line spacing in the wrapped layout follows the message font size.
		tamaFonteAct=tamaFonteMen; 

		if (offGraphics.getFontMetrics().stringWidth(cadena)<anchoPantalla-50){	
			offGraphics.setColor(colorCaixa); 
			// Single-line case: with a width of 700 and text 300 pixels wide, starX is 350 - 150 -
			// 10 = 190 and the box is 320 pixels wide.
			starX=anchoPantalla/2-offGraphics.getFontMetrics().stringWidth(cadena)/2-10;
   			offGraphics.fillRect(starX,altoPantalla/2-50,offGraphics.getFontMetrics().stringWidth(cadena)+20,tamaFonteMen+20);
			offGraphics.setColor(colorFonte);
			offGraphics.drawRect(starX,altoPantalla/2-50,offGraphics.getFontMetrics().stringWidth(cadena)+20,tamaFonteMen+20);
			offGraphics.setColor(colorFondo);
   			offGraphics.fillRect(starX+5,altoPantalla/2-50+5,offGraphics.getFontMetrics().stringWidth(cadena)+10,tamaFonteMen+10);
			offGraphics.setColor(colorFonte);
			offGraphics.drawRect(starX+5,altoPantalla/2-50+5,offGraphics.getFontMetrics().stringWidth(cadena)+10,tamaFonteMen+10);
			offGraphics.drawString(cadena,starX+13,altoPantalla/2-50+tamaFonteMen+10);
		
		}else{
		// Mide o cadro
		int n=0;
		// espazo is character code 32, the space, so each inner loop collects one word. This
		// measuring pass updates starX and anchoCadro from the text gathered so far each time the
		// next word would push it past anchoPantalla-70.
		while (n<cadena.length()){
			cadenaAUXb="";
				while (n<cadena.length() && cadena.charAt(n)!=espazo){
				cadenaAUXb=cadenaAUXb+cadena.charAt(n);
				n++;	
				}
				if (offGraphics.getFontMetrics().stringWidth(cadenaAUXi)+offGraphics.getFontMetrics().stringWidth(" ")+offGraphics.getFontMetrics().stringWidth(cadenaAUXb)>anchoPantalla-70 ){
						if (anchoPantalla/2-offGraphics.getFontMetrics().stringWidth(cadenaAUXi)/2-10<starX){starX=anchoPantalla/2-offGraphics.getFontMetrics().stringWidth(cadenaAUXi)/2-10;}
						if (offGraphics.getFontMetrics().stringWidth(cadenaAUXi)+20>anchoCadro){anchoCadro=offGraphics.getFontMetrics().stringWidth(cadenaAUXi)+20;}
					}else{
					cadenaAUXi=cadenaAUXi+" "+cadenaAUXb;
				} 
			n++;
		}

		altoCadro=altoPantalla/2-50;
		cadenaAUXi="";
		cadenaAUXb="";
		int n2=0; 
		offGraphics.setColor(colorFonte);
     	// The drawing pass breaks before any word that would overflow. Each finished line is drawn
     	// tamaFonteAct+10 lower and the new line starts with that word; the last line is drawn
     	// after the loop, and altoCadro ends at the box bottom.
     	while (n2<cadena.length()){
			cadenaAUXb="";
				while (n2<cadena.length() && cadena.charAt(n2)!=espazo){
					cadenaAUXb=cadenaAUXb+cadena.charAt(n2);
					n2++;	
				}
				if (offGraphics.getFontMetrics().stringWidth(cadenaAUXi)+offGraphics.getFontMetrics().stringWidth(" ")+offGraphics.getFontMetrics().stringWidth(cadenaAUXb)>anchoPantalla-70 ){
					altoCadro=altoCadro+tamaFonteAct+10;
					offGraphics.setColor(colorFondo);
					offGraphics.setColor(colorFonte);
					offGraphics.drawString(cadenaAUXi,starX+10,altoCadro);
					//--------
					cadenaAUXi=cadenaAUXb;
				}else{
					cadenaAUXi=cadenaAUXi+" "+cadenaAUXb;
				} 
			n2++;
		}
		altoCadro=altoCadro+tamaFonteAct+10;
		offGraphics.drawString(cadenaAUXi,starX+10,altoCadro);
		altoCadro=altoCadro+10; 
		// borrado do cadro
		offGraphics.setColor(colorFondo);
		// This fill covers the text drawn so far, and its height comes from that drawing pass.
		// That is why the measuring and drawing passes repeat below, putting the text back on top
		// of the background.
		offGraphics.fillRect(starX,altoPantalla/2-50,anchoCadro,altoCadro-(altoPantalla/2-50));	
			//--------------------------
		starX=1000;
		espazo=32;
		anchoCadro=0;
		altoCadro=altoPantalla/2-50;
		cadenaAUXi="";
		cadenaAUXb="";
		n=0;
		
		offGraphics.setColor(colorFonte);
		while (n<cadena.length()){
			cadenaAUXb="";
				while (n<cadena.length() && cadena.charAt(n)!=espazo){
					cadenaAUXb=cadenaAUXb+cadena.charAt(n);
					n++;	
				}
				if (offGraphics.getFontMetrics().stringWidth(cadenaAUXi)+offGraphics.getFontMetrics().stringWidth(" ")+offGraphics.getFontMetrics().stringWidth(cadenaAUXb)>anchoPantalla-70 ){
						if (anchoPantalla/2-offGraphics.getFontMetrics().stringWidth(cadenaAUXi)/2-10<starX){starX=anchoPantalla/2-offGraphics.getFontMetrics().stringWidth(cadenaAUXi)/2-10;}
						if (offGraphics.getFontMetrics().stringWidth(cadenaAUXi)+20>anchoCadro){anchoCadro=offGraphics.getFontMetrics().stringWidth(cadenaAUXi)+20;}
					}else{
					cadenaAUXi=cadenaAUXi+" "+cadenaAUXb;
				} 
			n++;
		}
		altoCadro=altoPantalla/2-50;
		cadenaAUXi="";
		cadenaAUXb="";
		n2=0; 
		offGraphics.setColor(colorFonte);
		while (n2<cadena.length()){
			cadenaAUXb="";
				while (n2<cadena.length() && cadena.charAt(n2)!=espazo){
					cadenaAUXb=cadenaAUXb+cadena.charAt(n2);
					n2++;	
				}
				if (offGraphics.getFontMetrics().stringWidth(cadenaAUXi)+offGraphics.getFontMetrics().stringWidth(" ")+offGraphics.getFontMetrics().stringWidth(cadenaAUXb)>anchoPantalla-70 ){
					altoCadro=altoCadro+tamaFonteAct+10;
					offGraphics.setColor(colorFondo);
					offGraphics.setColor(colorFonte);
					offGraphics.drawString(cadenaAUXi,starX+10,altoCadro);
					//--------
					cadenaAUXi=cadenaAUXb;
				}else{
					cadenaAUXi=cadenaAUXi+" "+cadenaAUXb;
				} 
			n2++;
		}
		altoCadro=altoCadro+tamaFonteAct+10;
		offGraphics.drawString(cadenaAUXi,starX+10,altoCadro);
		altoCadro=altoCadro+10; 			
		//------------------
		offGraphics.setColor(Color.LIGHT_GRAY);
		// Light-grey strips offset by 2 pixels give a shadow; then a 5-pixel colorCaixa border and
		// two outlines frame the box.
		offGraphics.fillRect(starX+2,altoCadro-5+2,anchoCadro,5);	
		offGraphics.fillRect(starX+anchoCadro-5+2,altoPantalla/2-50+2,5,altoCadro-(altoPantalla/2-50));
		offGraphics.setColor(colorCaixa);
		offGraphics.fillRect(starX,altoPantalla/2-50,anchoCadro,5);	
		offGraphics.fillRect(starX,altoPantalla/2-50,5,altoCadro-(altoPantalla/2-50));
		offGraphics.fillRect(starX,altoCadro-5,anchoCadro,5);	
		offGraphics.fillRect(starX+anchoCadro-5,altoPantalla/2-50,5,altoCadro-(altoPantalla/2-50));
		
		offGraphics.setColor(colorFonte);
		offGraphics.drawRect(starX,altoPantalla/2-50,anchoCadro,altoCadro-(altoPantalla/2-50));
		offGraphics.drawRect(starX+5,altoPantalla/2-50+5,anchoCadro-10,altoCadro-(altoPantalla/2-50)-10);
		}
	}
	 public void lanzaURL(String url,int destino){
      URL theurl=null;
	  AppletContext context=getAppletContext();
	  if (url.length()>0){
	     if(!url.regionMatches(true,0,"jsA",0,3) & !url.regionMatches(true,0,"jsR",0,3)){
                try{    
                			if (!url.startsWith("http://") && !url.startsWith("https://")){
        			 			theurl = new URL(getCodeBase() + url);
        			 		}else{
        			 			theurl = new URL(url);
        			 			}
                }catch ( MalformedURLException e ) {
                        showStatus("URL error: " + url);
                				}
                		if (theurl!=null){
                			if (destino==0){
                				context.showDocument(theurl,"_blank");
                				}
            				if (destino==1){
            					context.showDocument(theurl,"_self");
            					}
        					if (destino==2){
        						context.showDocument(theurl,"_parent");
        						}
                			}
         }else{
         	//A=Avanza,R=Recarga
         	JSObject win = JSObject.getWindow(this);
			JSObject doc = (JSObject) win.getMember("document");
			JSObject loc = (JSObject) doc.getMember("location");	
             if (url.regionMatches(true,0,"jsA",0,3)){
                   win.eval("avanza()");
             }
             if (url.regionMatches(true,0,"jsR",0,3)){	
                   win.eval("recarga()");
             }
	    }   
	  }  	    
	}
	/**
	 * Fills the screen with the summary: the title, the attempt count, and the elapsed time in
	 * seconds as a decimal, so 45230 ms shows as 45.23 seg. It expects tempoInicio to already hold
	 * the elapsed milliseconds.
	 */
	public void pintaResumen(Graphics g){
		g.setColor(colorFondo);
		g.fillRect(0,0,anchoPantalla,altoPantalla);
	    Font Etitulo1=new Font("Arial", Font.PLAIN, 24);
	    Font Etitulo2=new Font("Arial", Font.PLAIN, 16);
	    g.setColor(colorFonte);
		g.setFont(Etitulo1); 
		g.setColor(colorSeleccion); 
		g.drawString(Eresumo, 20,30); 
		g.setFont(Etitulo2); 
		g.setColor(colorFonte); 
		// Saca resumo con intentos
		
		g.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
		g.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,70);
	}
        
        /**
         * Sends the page the score, the attempts and a state word. State 0 maps to "exec", state 1
         * to "ok" once all exercises are done and to "exec" before that, any state above 2 to
         * "temp", and anything else to "ini".
         */
        public void actualizaInformacion()
        {
           if (haiAvaliacion) {
           	JSObject win = JSObject.getWindow(this);
                String EstadoAct="ini";
                if (modoXogo==0)
                   EstadoAct="exec";
                   if (modoXogo==1 && exercicioIndice==4)
                       EstadoAct="ok";
                                if (modoXogo==1 && exercicioIndice<4)
                                   EstadoAct="exec";
                if (modoXogo>2)
                   EstadoAct="temp";
                   // The score is truncated to an integer: 7.5 is sent as 7.
                   int puntuacion=(int)puntuacionTotal;
           	win.eval("actualizaInfoAct(" + String.valueOf(puntuacion) + "," + String.valueOf(intentos) + ",\"" + EstadoAct + "\")");
             }
          // The state is recorded even when there is no evaluation, so the change check in
          // paintFrame stops calling here until the state changes again.
          modoXogoAntiguo=modoXogo;
        }

        
}
