/*
 * Runs a timed dictation applet. The learner clicks a play button to hear a clip and types what
 * was heard into a styled text pane. Each character is coloured against the expected text, and
 * once the whole entry matches the next one is loaded. init loads parametros.cfg through
 * cargaParametros, builds the pane and audio clips, and can restore state from a SCORM LMS through
 * page JavaScript. A thread started in start repaints every delay milliseconds; update
 * double-buffers into offImage, and paintFrame acts as a state machine on modoPantalla. Shared
 * fields such as indicePalabra, horaInicio, retardo, puntuacionTotal and ActScorm link the mouse
 * handlers, the checker proba and the painters.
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
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import netscape.javascript.JSObject;

public class ArdoraDictados extends JApplet implements Runnable{
	/*Elementos do applet*/
	/*Parametros SCORM*/
	boolean ActScorm=false;
	/**
	 * Points added to puntuacionTotal by proba each time a dictation entry is matched.
	 */
	double sumaScorm=0;
	double quitaScorm=0;
	double puntuacionTotal=0;
	/**
	 * Inverted flag: a FacerSiFeita value of '1' makes it false. A lesson already completed in the
	 * LMS then keeps its stored score and opens straight on the success screen instead of being
	 * reset.
	 */
	boolean facerSiFeitaScorm=true;
	boolean benPtosScorm=true;
	/**
	 * Score forced onto puntuacionTotal at success when benPtosScorm is false, that is when
	 * SCORMBen_ptos is '1'.
	 */
	double benPuntuaScorm=0;
	boolean facerSiErroScorm=true;
	/**
	 * When false (SCORMMal_ptos '1'), a time-out end sets the score to 0 before reporting it.
	 */
	boolean malPtosScorm=true;
	String fun;
	String estado = "";

    Math m;
	/**
	 * Frame period in milliseconds for run, set to 100 in init, so frame counts such as retardo
	 * are tenths of a second.
	 */
	int delay;
	int frame = 0;
	/**
	 * Back buffer sized anchoPantalla by altoPantalla; update draws every frame here and then
	 * copies it to the screen.
	 */
	Image offImage;
	Graphics offGraphics;
	//Variables linguísticas con valores por defecto
	String Etempo;
	String Eintentos;
	String Eacertos;
	String Emensaxe;
	String Eaceptar;
	String Epuntos;
   	String Ecorrecto;
   	//Variable por defecto para os intentos	
	int intentos=0;
	int acertos=0;
	//Control de Tempo
	int profundidade;
	/**
	 * Seconds left on the clock, recomputed each frame in paintFrame from horaInicio; pintaTempo
	 * turns it into the arc angle.
	 */
	int tempo;
	//Parametros para o Control de tempo
	int modoTempo=1;
	int modoIntentos=1;
	/**
	 * Screen state read by paintFrame: 500 before the start screen is dismissed, 0 playing, 1
	 * success, and 2, 3 and 4 the time-out variants. cargaParametros moves it to 0 at once when no
	 * start screen is needed.
	 */
	int modoPantalla=500;
	/**
	 * Width in pixels of the text pane and of its painted copy; TamaAreaT also moves the timer
	 * panel through marxeD.
	 */
	int anchoAT=200;
	//Audios do applet
	AudioClip sons[];
	/**
	 * Set by PanelTempo. It turns on the countdown, the time bonus in proba and the optional start
	 * screen.
	 */
	boolean controloTempo;

	/**
	 * 1 while the pointer is over the play button, which makes pintaBotons draw the pressed
	 * triangle.
	 */
	int encimaPlay=0;
	/**
	 * Index into Dictado and sons of the entry being typed. proba moves it past empty slots, and
	 * reaching 10 means every entry is done.
	 */
	int indicePalabra=0;
	int correcto=0;
	int modoMensaxe=0;
	
	//Textos do dictado
	String Dictado[];

	//Área de texto
    JTextPane areaTexto;
	StyledDocument doc;
	/**
	 * Style for mistyped characters, coloured with colorSeleccion in init.
	 */
	MutableAttributeSet keyWordRed;
	/**
	 * Style for correctly typed characters, coloured with colorFonte.
	 */
	MutableAttributeSet keyNegro;
	
	//Parametros de personalización do applet
    //Cores
    int fondoR,fondoG,fondoB,seleccionR,seleccionG,seleccionB,botonR,botonG,botonB,fonteR,fonteG,fonteB;
    Color colorFondo,colorSeleccion,colorBoton,colorFonte;
     
    //Tamaños das fontes
    int tamaFonteAct,tamaFonteMen;

    //Mensaxes de sistema    
    String EtempoKO,EintentosMen,Merro1;
    
	//Url de redirección
	String urlFelicitacion,urlTempo,urlErro,urlIntentos;
	
	//Destino das redireccións
	int destinoFelicitacion,destinoTempo,destinoErro,destinoIntentos;

	String Epalabras,Edefinicions,Eresumo;
	
	int tipoXogo=0;
	int rematarIntentos,tempoInicial,bonificacion;
	boolean porResumo=false;

	int ModoSolucion;
	int maxIntentos;
	
	int sistemaSolucion=0;
	
	/**
	 * Frame countdown for the end messages. It is set to espera when an end state starts and
	 * decremented each frame while the message shows. At 0 the redirect runs, and -1 then keeps
	 * that step from repeating.
	 */
	int retardo=0;
	//Control do tempo da mensaxe
	int espera=30;
	/**
	 * Left x of the timer panel. TamaAreaT sets it to 150 plus the pane width, e.g. 200 gives 350.
	 */
	int marxeD=630;
	/**
	 * Milliseconds when the applet object was built. At success it is replaced by the elapsed
	 * milliseconds shown in the summary.
	 */
	double tempoInicio=System.currentTimeMillis();
	/**
	 * Shared window size, overwritten by PantaX and PantaY before the buffer and panel are sized.
	 */
	static int anchoPantalla=700;
	static int altoPantalla=350;

    Font fonteActividade;

	/**
	 * Copy of espera taken after loading. An end state plays its sound on the frame where retardo
	 * still equals it, which is only the first frame.
	 */
	int esperaMensaxe=0;
	
	//Fio de execución do código
	Thread animator;
	private JPanel Base; 

	protected static final Cursor CURSOR_HAND = new Cursor(Cursor.HAND_CURSOR);
	protected static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);	

	/**
	 * Audio resource names in the same order as Dictado, from listaArquivos.
	 */
	String nomeArquivos[];
	String nomeFonte="Arial";

	String felicitacionAudio="";
	String tempoAudio="";
	/**
	 * 0 while the start screen with etiquetaComenzar is shown; the first click sets it to 1.
	 */
	int ponInicio=0;
	/**
	 * From EComenzar. Only with controloTempo on does a 1 keep the start screen, so that the clock
	 * starts on the click.
	 */
	int botonComenzar=0;
	String etiquetaComenzar;

	/*Método que inclúe as inicializacións do applet*/
	public void init(){
		// Runs once before start. Configuration is loaded before the font, buffer and styles are
		// built, because those read sizes and colours set by cargaParametros.
		delay = 100;	
		System.gc();	
	    // Provisional start time; it is taken again when the start screen is dismissed or a round
	    // restarts.
	    horaInicio=dameSegundos();
		// Default of 360 seconds, replaced by TempoInicial when that key is present.
		tempo=360;
						
		//Construcción do panel a pintar en runtime
		Base=new JPanel();
		// Null layout: the text pane is placed by absolute bounds, which pintaTexto mirrors when
		// painting it.
		Base.setLayout(null);
		Base.setBackground(new Color(255,255,255));
		Base.setBorder(new EmptyBorder(new Insets(1,1,1,1)));
		Base.setForeground(new Color(0,0,0));
		Base.setFont(new Font("Arial",0,10));
		Base.setOpaque(false);		
		/*Captura de eventos de rato*/
		Base.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {
				pulsaRato(evt);
			}
		});
		Base.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent evt) {
				moveRato(evt);
			}
		});
		//Inicializacion de variables de datos
		//Textos do dictado e arquivos de audio
		Dictado=new String[10];
        nomeArquivos=new String[10];
        sons=new AudioClip[10];
		for(int i=0;i<10;i++){
            	Dictado[i]="";
            	nomeArquivos[i]="";
        	}        	    
		//Información de linguaxe        
		Etempo="ff";
		Eintentos="ee";
		Eacertos="rrr";
		getContentPane().add(Base);
		getContentPane().setLayout(null);
        
		//Carga dos parámetros da actividade
		cargaParametros();	
	    fonteActividade = new Font(nomeFonte, Font.PLAIN, tamaFonteAct);
	    Base.setBounds(0,0,anchoPantalla,altoPantalla);
	    // Double buffer, created after PantaX and PantaY have been read.
	    offImage=createImage(anchoPantalla,altoPantalla);

        //Construcción do área de texto
	    areaTexto =new JTextPane();
	    doc = areaTexto.getStyledDocument();
	    keyWordRed = new SimpleAttributeSet();
	    keyNegro = new SimpleAttributeSet();
	    // Editable so the learner can type into it, while pintaTexto paints an image of it into
	    // the buffer each frame.
	    areaTexto.setEditable(true);		    	
	    areaTexto.setText("");
	    Base.add(areaTexto);
	    // Same origin (110,20) at which pintaTexto draws the pane's image, inside the box drawn at
	    // 100,10.
	    areaTexto.setBounds(110,20,anchoAT,50);	

		getContentPane().setLayout(null);
		
		/*Cores para os caracteres erróneos e correctos*/
	    StyleConstants.setForeground(keyWordRed, colorSeleccion);
	    StyleConstants.setForeground(keyNegro, colorFonte);

		resize(anchoPantalla,altoPantalla);
	    
        // Loads a clip from the class path for each non-empty entry; sons stays null for empty
        // slots.
        for(int i=0;i<10;i++){
            if(Dictado[i].compareToIgnoreCase("")!=0){
                URL urlSon=getClass().getClassLoader().getResource(nomeArquivos[i]);
                sons[i]=getAudioClip(urlSon,nomeArquivos[i]);
            }
        }
        //Execución de scripts de avaliación na páxina
        if (haiAvaliacion){
            JSObject win=JSObject.getWindow(this);
            win.eval("iniciaActividade()");
        }
        //Inicialización do entorno SCORM
        if(ActScorm)
            {
            // Clears cmi.core.exit, then branches on the lesson status stored by the LMS.
            JSObject win=JSObject.getWindow(this);
            fun= "\"cmi.core.exit\", \"\"";
            win.eval("doLMSSetValue("+fun+")");
    		// Completed earlier: either restore the stored score and jump to the success screen
    		// (mode 1) with retardo at espera, or reset the score to 0 and play again.
    		if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed"))
    		   {
        			if (!facerSiFeitaScorm) 
        			   {
        				fun= "\"cmi.core.score.raw\"";
        				puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
            			retardo=espera;
            			modoPantalla=1;
        			    }
        			else 
        			{
        			puntuacionTotal=0;
        			fun= "\"cmi.core.score.raw\", 0";
        			win.eval("doLMSSetValue("+fun+")");
        			}
    		   }
    		else
    			if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed"))
    			{
    				
    	    		// A failed lesson with location "time" was ended by the clock. With
    	    		// facerSiErroScorm false the stored score is restored and the time-out screen
    	    		// (mode 2) is shown.
    	    		if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")) 
    	    			{

    	    			if(!facerSiErroScorm){
        					fun= "\"cmi.core.score.raw\"";
        					puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
            				retardo=espera;
            				modoPantalla=2;
    					}
    					else {
        					puntuacionTotal=0;
        					fun="\"cmi.core.score.raw\", 0";
        					win.eval("doLMSSetValue("+fun+")");
        				}
    	    			}
    	    		else 
    	    			{
    	    			// Other failed lessons are handled the same way, but intentos is also set
    	    			// to 999 before mode 2 is shown.
    	    			if(!facerSiErroScorm){
    					fun="\"cmi.core.score.raw\"";
    					puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
        				intentos=999;
        				retardo=espera;
        				modoPantalla=2;
    				}
    				else {
        				puntuacionTotal=0;
        				fun= "\"cmi.core.score.raw\", 0";
        				win.eval("doLMSSetValue("+fun+")");
        				}
    	    			}
    	    		
    			}
    			else {
					// Neither completed nor failed: mark the lesson incomplete with a blank
					// location and a score of 0.
					fun= "\"cmi.core.lesson_location\", \" \"";
					 win.eval("doLMSSetValue("+fun+")");
					fun= "\"cmi.core.lesson_status\", \"incomplete\"";
					 win.eval("doLMSSetValue("+fun+")");
    				
        				 puntuacionTotal=0;
        				 fun= "\"cmi.core.score.raw\", 0";
        				 win.eval("doLMSSetValue("+fun+")");
    			     }    	
            }
	 }
	
	/**
	 * Checks the typed text against the current entry and is called every frame from pintaTexto
	 * while modoPantalla is 0. Each character is styled keyWordRed on a mismatch and keyNegro on a
	 * match. For example, with "casa" expected and "cosa" typed, index 1 ('o' against 'a') gets
	 * keyWordRed and the rest get keyNegro.
	 */
	public void proba () 
		{
	
		/*Establecemos un tipo de fuente al área de texto*/
		areaTexto.setFont(fonteActividade);

		/*Comprobaremos o texto escrito carácter a carácter*/
		
		int tamaño=areaTexto.getDocument().getLength();
		char c1;

		/*Recorremos o texto escrito por caracteres*/
		for(int i=0;i<tamaño;i++)
		{
			c1=areaTexto.getText().charAt(i);

			/*Comparamos co carácter esperado do dictado*/
            	if (i<Dictado[indicePalabra].length())
            	{
                	// Positions beyond the expected text get no style here; the length check below
                	// removes them.
                	if(Dictado[indicePalabra].charAt(i)!=c1)
                   		{
							doc.setCharacterAttributes(i, 1, keyWordRed, false);
                   		}
                 		else {
					   		doc.setCharacterAttributes(i, 1, keyNegro, false);
                		    }
            	}
		}
        		
        		// Cuts overlong input to the expected length, so typing cannot run past the end of
        		// an entry.
        		if(areaTexto.getText().length()>Dictado[indicePalabra].length()){
            	areaTexto.setText(areaTexto.getText().substring(0,Dictado[indicePalabra].length()));
        		}

        		// Leading and trailing spaces are ignored when deciding that the entry is
        		// complete.
        		if(areaTexto.getText().trim().compareTo(Dictado[indicePalabra].toString().trim())==0)
         	{
            			// Moves to the next non-empty slot. For example, with texts only in slots
            			// 0, 1 and 4, finishing slot 1 jumps to 4, and finishing 4 runs on to 10.
            			indicePalabra++;
            			while(indicePalabra<10 && Dictado[indicePalabra].length()==0)
            			   { indicePalabra++;}

            			// Each completed entry adds sumaScorm, however many mistakes were made on
            			// the way.
            			puntuacionTotal=puntuacionTotal+sumaScorm;
    				
            			// All ten slots are passed, so the success countdown starts; paintFrame
            			// then handles the message, the score and the redirect.
            			if(indicePalabra==10)   	
            		 	{

		 		retardo=espera;                     
                    		 	modoPantalla=1;		 	                    	
            			}
            			else {

            		 	// Clears the pane for the next entry; the play button now plays the clip
            		 	// of the new index.
            		 	areaTexto.setText("");
            		 	areaTexto.transferFocus();
            		 	
            		 	areaTexto.show(true);
             		 }
  			// Completing an entry adds bonificacion seconds to the remaining time, because tempo
  			// is computed as tempoXogo minus the seconds since horaInicio. For example, a
  			// bonificacion of 10 raises tempo from 25 to 35.
  			if (controloTempo)
    				{horaInicio+=bonificacion;}
    			}
	}

	
		
	/**
	  * Método que redefine o método stop por defecto.    		
	*/
	public void stop() {
		// Clearing the field ends the run loop, whose condition compares the current thread with
		// animator.
		animator = null;
	
	}

	/**
	  * Método que redefine o start por defecto
	*/
	public void start()	{
		// A new thread is made on each start; an old loop whose thread is no longer animator exits
		// on its own.
		animator = new Thread(this, "Ardora");
		animator.start();
	}
		
	/**
	  * Método que redefine o método run por defecto
	*/
	public void run(){
		// Fixed-rate loop: tm moves on by delay each frame, and Math.max sleeps 0 when a frame ran
		// late. Slow frames are therefore caught up instead of shifting the schedule.
		long tm = System.currentTimeMillis();
		while (Thread.currentThread() == animator){
			repaint();
			try	{
				tm += delay;
				Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
			}catch (InterruptedException e){break;}
			frame++;
		}    
	}
	
	/**
	  * Método que redefine o método update por defecto
	*/
	public void update(Graphics g){
		// Paints the whole frame into offImage, background first, then copies it to the screen in
		// one draw.
		offGraphics = offImage.getGraphics();
		offGraphics.setColor(colorFondo);
		offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
		paintFrame(offGraphics);
		g.drawImage(offImage, 0, 0, null);
	}			

	/**
	  * Método que redefine o método paint por defecto
	*/	
	public void paint (Graphics g){
		// Routes system paints through the same buffered update.
		update(g);
	}
	
	/*Carga dos parametros da actividade*/
	public void cargaParametros(){
        // Reads parametros.cfg from the class path twice. The first pass only takes the charset
        // from the first line (its text from index 8, trimmed); the second reads every setting
        // with that charset. Each setting line starts with its key and a space, and its value
        // begins at the fixed column 26.
        int nArquivos=0;
		String cadAux1="";
		String charset="";
        	try {
			InputStream entrada =ArdoraDictados.class.getResourceAsStream("parametros.cfg");
			BufferedReader brEntrada = new BufferedReader (new InputStreamReader(entrada));
			String linha=brEntrada.readLine();
			charset=(linha.substring(8,linha.length())).toString().trim();
		}catch (IOException e){
			System.out.print(e+"Erro Cargando Charset");
 		}        	        	
		try {
		InputStream f= 	ArdoraDictados.class.getResourceAsStream("parametros.cfg");
		// Decodes with the charset found in the first pass.
		BufferedReader br = new BufferedReader (new InputStreamReader(f,charset));
		String linea;
			while ((linea =br.readLine()) != null){
				linea.trim();
                // Flags are read from the single character at column 26; a character other than
                // the digits tested leaves the field unchanged.
                if(  linea.startsWith("AutoAvaliacion ")  ){
                        if ( linea.charAt(26)=='0'  )
                        	haiAvaliacion=false;
                        if ( linea.charAt(26)=='1'  )
                        	haiAvaliacion=true;
                    }
                if( linea.startsWith("listaArquivos ") ) {
                    int iAux=26;
                    int finLista=125;
                    int separador=35;
                    // Names are collected character by character until the code in separador. Each
                    // one fills the next slot of nomeArquivos, so file order must match the
                    // Texto1..Texto10 order. Scanning ends at the code in finLista. More than 10
                    // names overflow the array.
                    while(linea.charAt(iAux)!=finLista){
                    	cadAux1="";
                        while(linea.charAt(iAux)!=separador){
                    	    cadAux1=cadAux1+linea.charAt(iAux);
                            iAux++;
                        }
                        nomeArquivos[nArquivos]=cadAux1;
                        nArquivos++;
                        iAux++;
                    }
                }
                // Text values run from column 26 to the character before last, so the final
                // character of the line is dropped; Resumo below keeps it.
                if ( linea.startsWith("Texto1 ") ){
                    Dictado[0] = linea.substring(26,linea.length()-1);
                }

                if ( linea.startsWith("Texto2 ") ){
                    Dictado[1] = linea.substring(26,linea.length()-1);
                }
                
                if ( linea.startsWith("Texto3 ") ){
                    Dictado[2] = linea.substring(26,linea.length()-1);
                }
                
                if ( linea.startsWith("Texto4 ") ){
                    Dictado[3] = linea.substring(26,linea.length()-1);
                }
                
                if ( linea.startsWith("Texto5 ") ){
                    Dictado[4] = linea.substring(26,linea.length()-1);
                }
                
                if ( linea.startsWith("Texto6 ") ){
                    Dictado[5] = linea.substring(26,linea.length()-1);
                }
                
                if ( linea.startsWith("Texto7 ") ){
                    Dictado[6] = linea.substring(26,linea.length()-1);
                }
                
                if ( linea.startsWith("Texto8 ") ){
                    Dictado[7] = linea.substring(26,linea.length()-1);
                }
                
                if ( linea.startsWith("Texto9 ") ){
                    Dictado[8] = linea.substring(26,linea.length()-1);
                }
                
                if ( linea.startsWith("Texto10 ") ){
                    Dictado[9] = linea.substring(26,linea.length()-1);
                }
                
                // Colour components for the four Color objects built after the loop.
                if ( linea.startsWith("FondoR ") )
                    fondoR=Integer.parseInt(linea.substring(26,linea.length()-1));        
                if ( linea.startsWith("FondoG ") )
                    fondoG=Integer.parseInt(linea.substring(26,linea.length()-1));        
                if ( linea.startsWith("FondoB ") )
                    fondoB=Integer.parseInt(linea.substring(26,linea.length()-1));
                        
                if ( linea.startsWith("SeleccionR ") )
                    seleccionR=Integer.parseInt(linea.substring(26,linea.length()-1));        
                if ( linea.startsWith("SeleccionG ") )
                    seleccionG=Integer.parseInt(linea.substring(26,linea.length()-1));        
                if ( linea.startsWith("SeleccionB ") )
                    seleccionB=Integer.parseInt(linea.substring(26,linea.length()-1));  

                if ( linea.startsWith("BotonR ") )
                    botonR=Integer.parseInt(linea.substring(26,linea.length()-1));        
                if ( linea.startsWith("BotonG ") )
                    botonG=Integer.parseInt(linea.substring(26,linea.length()-1));        
                if ( linea.startsWith("BotonB ") )
                    botonB=Integer.parseInt(linea.substring(26,linea.length()-1));        
               
                if ( linea.startsWith("FonteR ") )
                    fonteR=Integer.parseInt(linea.substring(26,linea.length()-1));        
                if ( linea.startsWith("FonteG ") )
                    fonteG=Integer.parseInt(linea.substring(26,linea.length()-1));        
                if ( linea.startsWith("FonteB ") )
                    fonteB=Integer.parseInt(linea.substring(26,linea.length()-1));        

                // Reset to false before the check, so a CheckScorm line can also switch it off.
                if ( linea.startsWith("CheckScorm ") ){
        			ActScorm=false;
                    if ( linea.charAt(26)=='1'  )
            	    	ActScorm=true;
    			}
                // Inverted: '1' clears the flag; see facerSiFeitaScorm.
                if ( linea.startsWith("FacerSiFeita ") ) 
                    {
                    facerSiFeitaScorm=true;
                    if ( linea.charAt(26)=='1'  )
                    	{facerSiFeitaScorm=false;}
		            }
                
                if ( linea.startsWith("SumaPun ") )
                    sumaScorm=Double.parseDouble(linea.substring(26,linea.length()-1));        
                if ( linea.startsWith("QuitaPun ") )
                    quitaScorm=Double.parseDouble(linea.substring(26,linea.length()-1));        
                if ( linea.startsWith("FacerSiErro ") )
                {
                facerSiErroScorm=true;
                if ( linea.charAt(26)=='1'  )
                	{facerSiErroScorm=false;}
                }
                    
                if ( linea.startsWith("SCORMBen_ptos ") ){
        			 benPtosScorm=true;
                    if ( linea.charAt(26)=='1'  )
                    	{benPtosScorm=false;}
		            }

                if ( linea.startsWith("SCORMB_puntuacion ") ) 
                    benPuntuaScorm=Double.parseDouble(linea.substring(26,linea.length()-1));
                
                if ( linea.startsWith("SCORMMal_ptos ") ) 
                    {
                    malPtosScorm=true;
                    if ( linea.charAt(26)=='1'  )
                    	{malPtosScorm=false;}
		            }

                // Size from one digit at column 26: e.g. '3' gives 10+2*3 = 16 points, so digits
                // 0..9 give 10..28.
                if ( linea.startsWith("tamaAct ") )
                    tamaFonteAct=10+2*Integer.parseInt(linea.substring(26,27));        

                if ( linea.startsWith("tamaMensaxe ") )
                    tamaFonteMen=10+2*Integer.parseInt(linea.substring(26,27));        

                if ( linea.startsWith("MensaxeFelicitacion ") )
                    Ecorrecto=linea.substring(26,linea.length()-1);        

                if ( linea.startsWith("MensaxeTempo ") )
                    EtempoKO=linea.substring(26,linea.length()-1);        

                if ( linea.startsWith("MensaxeIntentos ") )
                    EintentosMen=linea.substring(26,linea.length()-1);        

                if ( linea.startsWith("MErro_1 ") )
                    Merro1=linea.substring(26,linea.length()-1);        

                if ( linea.startsWith("URLFelicitacion ") )
                    urlFelicitacion=linea.substring(26,linea.length()-1);        

                if ( linea.startsWith("URLTempo ") )
                    urlTempo=linea.substring(26,linea.length()-1);        

                if ( linea.startsWith("URLErro ") )
                    urlErro=linea.substring(26,linea.length()-1);        

                if ( linea.startsWith("URLIntentos ") )
                    urlIntentos=linea.substring(26,linea.length()-1);        

                // Destinations 0, 1 and 2 map in lanzaURL to a new window, the same frame and the
                // parent frame. Any other character leaves 0.
                if ( linea.startsWith("ComboFelicitacion ") ){
                    destinoFelicitacion=0;
                    if ( linea.charAt(26)=='1'  )
                        destinoFelicitacion=1;
                    if ( linea.charAt(26)=='2'  )
                        destinoFelicitacion=2;                                                
                }
    
                if ( linea.startsWith("ComboTempo ") ){
                    destinoTempo=0;
                    if ( linea.charAt(26)=='1'  )
                        destinoTempo=1;
                    if ( linea.charAt(26)=='2'  )
                        destinoTempo=2;                    
                }
                
                if ( linea.startsWith("ComboErro ") ){
                    destinoErro=0;
                    if ( linea.charAt(26)=='1'  )
                        destinoErro=1;        
                    if ( linea.charAt(26)=='2'  )
                        destinoErro=2;
                }

                if ( linea.startsWith("ComboIntentos ") ){
                    destinoIntentos=0;
                    if ( linea.charAt(26)=='1'  )
                        destinoIntentos=1;
                    if ( linea.charAt(26)=='2'  )
                        destinoIntentos=2;
                }

                if ( linea.startsWith("Epalabras ") )
                    Epalabras=linea.substring(26,linea.length()-1);        

                if ( linea.startsWith("Edefinicions ") )
                    Edefinicions=linea.substring(26,linea.length()-1);        

                if ( linea.startsWith("Etempo ") )
                    Etempo=linea.substring(26,linea.length()-1);        

                if ( linea.startsWith("Eacertos ") )
                    Eacertos=linea.substring(26,linea.length()-1);        
                
                // PanelTempo2 and PanelOpcionTempo both set modoTempo, and the line read later
                // wins.
                if ( linea.startsWith("PanelTempo2 ") ){
                    if ( linea.charAt(26)=='0'  )
                        modoTempo=0;
                    if ( linea.charAt(26)=='1'  )
                        modoTempo=1;
                }
          
                if ( linea.startsWith("PanelTempo ") ){
                    if ( linea.charAt(26)=='1'  )
                        controloTempo=true;
                    if ( linea.charAt(26)=='0'  )
                        controloTempo=false;
                }

				if ( linea.startsWith("SopaMetodo ") ){
                    if ( linea.charAt(26)=='0'  )
                        tipoXogo=0;
                    if ( linea.charAt(26)=='1'  )
                        tipoXogo=1;
                    if ( linea.charAt(26)=='2'  )
                        tipoXogo=2;
                }

				if ( linea.startsWith("Resumo ") )
                    Eresumo=linea.substring(26,linea.length());        
            
 				if ( linea.startsWith("PanelIntentosRematar ") ){
                    if ( linea.charAt(26)=='1'  )
                        rematarIntentos=1;
                    if ( linea.charAt(26)=='0'  )
                        rematarIntentos=0;
                }
				
				// Sets the current, initial and per-round time together, in seconds.
				if ( linea.startsWith("TempoInicial ") ){
					tempo=Integer.parseInt(linea.substring(26,linea.length()-1));    
					tempoInicial=tempo;    
					tempoXogo=tempoInicial;
				}
					
				// Seconds added to the remaining time each time an entry is completed.
				if ( linea.startsWith("TempoBonificacion ") )    
					bonificacion=Integer.parseInt(linea.substring(26,linea.length()-1));    

				if ( linea.startsWith("PanelIntentos ") ){
                    if ( linea.charAt(26)=='1'  )
                        modoIntentos=1;
                    if ( linea.charAt(26)=='0'  )
                        modoIntentos=0;
                }
				
				if ( linea.startsWith("PanelResumo ") ){
                    if ( linea.charAt(26)=='1'  )
                        porResumo=true;
                    if ( linea.charAt(26)=='0'  )
                        porResumo=false;
                }
				
				if ( linea.startsWith("Eintentos ") )    
					Eintentos=linea.substring(26,linea.length()-1);    

				if ( linea.startsWith("PanelOpcionTempo ") ){
                    if ( linea.charAt(26)=='0'  )
                        modoTempo=0;
                    if ( linea.charAt(26)=='1'  )
                        modoTempo=1;
					if ( linea.charAt(26)=='2'  )
                        modoTempo=2;
                }


				if ( linea.startsWith("Completa1Metodo ") ){
                    if ( linea.charAt(26)=='0'  )
                        ModoSolucion=0;
                    if ( linea.charAt(26)=='1'  )
                        ModoSolucion=1;

                }

 				if ( linea.startsWith("SimeSol ") ){
                    if ( linea.charAt(26)=='0'  )
                        sistemaSolucion=0;
                    if ( linea.charAt(26)=='1'  )
                        sistemaSolucion=1;

                }
 				if ( linea.startsWith("maxIntentos ") )    
					maxIntentos=Integer.parseInt(linea.substring(26,linea.length()-1));    	               

				// Window size in pixels; these static fields then size the panel, the buffer and
				// the message layout.
				if ( linea.startsWith("PantaX ") ){
					anchoPantalla=Integer.parseInt(linea.substring(26,linea.length()-1));    	        }
				
				if ( linea.startsWith("PantaY ") ){
					altoPantalla=Integer.parseInt(linea.substring(26,linea.length()-1));    	        }

				// Also moves the timer panel to 40 pixels past the pane's right edge
				// (110+anchoAT). For example, 300 ends the pane at 410 and puts marxeD at 450.
				if ( linea.startsWith("TamaAreaT ") ){
					anchoAT=Integer.parseInt(linea.substring(26,linea.length()-1));    	           
					marxeD=150+anchoAT;
				}
					
				// Names of the audio resources played by lanzaSon at success and at time-out; a
				// blank name means no sound.
				if ( linea.startsWith("limpaFelAudio ") )
					felicitacionAudio=linea.substring(26,linea.length()-1).trim();        

                if ( linea.startsWith("limpaTemAudio ") )                
        			tempoAudio=linea.substring(26,linea.length()-1).trim();
				
				if ( linea.startsWith("TempoMensa ") ){
					espera=Integer.parseInt(linea.substring(26,linea.length()-1));    	        
				}
				if ( linea.startsWith("EComenzar ") ){
                    if ( linea.charAt(26)=='1'  )
                        botonComenzar=1;
                    if ( linea.charAt(26)=='0'  )
                        botonComenzar=0;
                }
				if ( linea.startsWith("EtiquetaComenzar ") )
					etiquetaComenzar=linea.substring(26,linea.length()-1);    	        
				
				cadAux1="";
        	}
            	}catch (IOException e){
            		System.out.print(e+"Erro en carga de parmetros");
             	}
        	//Conversión de cores de string a Color        	 
        	colorFondo=new Color(fondoR,fondoG,fondoB);
       		colorSeleccion=new Color(seleccionR,seleccionG,seleccionB);
       		colorBoton=new Color(botonR,botonG,botonB);
       		colorFonte=new Color(fonteR,fonteG,fonteB);
       		// Snapshot taken after TempoMensa is read; see esperaMensaxe.
       		esperaMensaxe=espera;
       		
       		// The start screen is kept only with the timer on and botonComenzar at 1; modoPantalla
       		// then stays 500 until pulsaRato. In every other case play starts at once in mode 0.
       		if(controloTempo){
       			if(botonComenzar==0){
							ponInicio=1;
							modoPantalla=0;
       				}
       				else {ponInicio=0;}
       		}
			else{
				 		ponInicio=1;
                 		modoPantalla=0;
       		}
			
	}

	/**
	 * Per-frame state machine on modoPantalla that draws into offImage. While ActScorm is true,
	 * the score is pushed to the LMS each frame whenever it is above -1.
	 */
	public void paintFrame (Graphics g){
		if(ActScorm)
		{	JSObject win=JSObject.getWindow(this);
			if(puntuacionTotal>-1)
			{fun= "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal)+"";
			win.eval("doLMSSetValue("+fun+")"); }}
    	profundidade=0;

			//Pantalla inicial de arranque
			if(ponInicio==0)
			{ areaTexto.setVisible(false);
	          // Start screen: a translucent colorSeleccion backdrop (alpha 175) under a nearly
	          // opaque button panel with etiquetaComenzar centred; the pane stays hidden until
	          // pulsaRato shows it.
	          g.setColor(new Color(colorSeleccion.getRed(),colorSeleccion.getGreen(),colorSeleccion.getBlue(),175));
	          g.fill3DRect(0,0,anchoPantalla,altoPantalla,true);

				g.setColor(new Color(colorBoton.getRed(),colorBoton.getGreen(),colorBoton.getBlue(),235));
	          g.fill3DRect(10,10,anchoPantalla-20,altoPantalla-20,true);
			  g.setColor(colorFonte);
	          g.setFont(new Font("Arial", Font.PLAIN, tamaFonteAct+2));
	          // Centres the label: e.g. a width of 700 and a label width of 200 give x = 350-100 =
	          // 250.
	          g.drawString(etiquetaComenzar, (anchoPantalla/2)-(g.getFontMetrics().stringWidth(etiquetaComenzar)/2), altoPantalla/2);
	          
        	}

        	
		// Page information is refreshed only when the state changes.
		if(modoPantalla!=modoXogoAntiguo)
				actualizaInformacion();

		if(modoPantalla==0)
		{
			// Playing state: the buttons and the text pane are drawn each frame, and pintaTexto
			// also runs proba.
			pintaBotons(offImage.getGraphics());
			pintaTexto(offImage.getGraphics());

			if (controloTempo)
			   {
			     // Remaining time from wall-clock seconds: e.g. tempoXogo 60, horaInicio 50730 and
			     // now 50760 give a tempo of 30.
			     int tempoActual=dameSegundos();
			     if(tempoActual<horaInicio-43200) tempoActual+=86400; // past midnight; a bonus moves horaInicio ahead far less
				 tempo=tempoXogo-(tempoActual-horaInicio);
					 	  pintaTempo(offImage.getGraphics());
					 	  // 0 or less ends the round, also when the 0 second was not painted.
					 	  if(tempo<=0)
					 	  {	if (modoTempo==0){
								// Each time-out branch starts the message countdown: mode 2 ends
								// the activity, mode 3 restarts it, and mode 4 ends it while
								// showing the first four texts.
								retardo=espera;
								areaTexto.setVisible(false);
	 		 					modoPantalla=2;
	 		 					}
					 		if (modoTempo==1) 	{
								retardo=espera;
	 		 					modoPantalla=3;
	 		 					}
					 		if (modoTempo==2) 	
					 					{
					 					retardo=espera;
					 					// Adds Dictado[0..3], separated by slashes, to the
					 					// time-out message so the learner sees the expected texts.
					 					EtempoKO=EtempoKO+" "+Dictado[0]+" / "+Dictado[1]+" / "+Dictado[2]+" / "+Dictado[3];
	 		 					modoPantalla=4;
	 		 					}
					 		}
					}
		} else if (modoPantalla==1)
		   {
		   // Success: the LMS gets the completed status and the score once, then ActScorm is
		   // cleared.
		   areaTexto.setVisible(false);
		   if(ActScorm)
			   {JSObject win=JSObject.getWindow(this);
			// With SCORMBen_ptos at '1', the fixed benPuntuaScorm replaces the accumulated score.
			if(!benPtosScorm) puntuacionTotal=benPuntuaScorm;
		  		fun= "\"cmi.core.lesson_status\", \"completed\"";
		  		win.eval("doLMSSetValue("+fun+")");

				if(puntuacionTotal>-1){
		  		fun= "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal)+"";
		  		win.eval("doLMSSetValue("+fun+")");}

				ActScorm=false;
			}

			// The congratulation sound plays on the first frame only, while retardo still equals
			// esperaMensaxe.
			if(retardo==esperaMensaxe)
				lanzaSon(felicitacionAudio);
		   	// An empty message skips the wait: retardo drops straight to 0 and the redirect runs
		   	// in this frame.
		   	if(Ecorrecto.length()>0)
		   	 {
			    		pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
			    		retardo--;
		   	 }
		       	else if(retardo>0) retardo=0;

		    // After the countdown: redirect, show the optional summary with the elapsed time, and
		    // stop the frame loop; retardo at -1 blocks a second pass.
		    if(retardo==0){
		   			lanzaURL(urlFelicitacion,destinoFelicitacion);
				  		if(porResumo)
				    	{
				    	// Turns the start timestamp into elapsed milliseconds for pintaResumen.
				    	tempoInicio=System.currentTimeMillis()-tempoInicio; 
				    	pintaResumen(g);
				    	}
				   	animator=null;
				   	retardo=-1;
			    	}
		   
		} else if (modoPantalla==2){
		          
				// Time-out end: reports failed, the score (0 when malPtosScorm is false) and the
				// location "time", which init reads on the next launch.
				if(ActScorm)
				{JSObject win=JSObject.getWindow(this);

					if(!malPtosScorm) puntuacionTotal=0;
					fun= "\"cmi.core.lesson_status\", \"failed\"";
		  			win.eval("doLMSSetValue("+fun+")");

					if(puntuacionTotal>-1)
					{
		  				fun= "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal)+"";
		  				win.eval("doLMSSetValue("+fun+")");
					}
		  			fun= "\"cmi.core.lesson_location\", \"time\"";
		  			win.eval("doLMSSetValue("+fun+")");
					ActScorm=false;
				}
			
			if(retardo==esperaMensaxe)
				lanzaSon(tempoAudio);
			if(EtempoKO.length()>0){
			   		pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
		    		retardo--;
			   	}
			else if(retardo>0) retardo=0;
			           
			if(retardo==0)
		  		{
			lanzaURL(urlTempo,destinoTempo);
			
			animator=null;
			retardo=-1;
			}
	 		} else if (modoPantalla==3){
		          
				// Restart variant: no status is reported and the loop keeps running. After the
				// message the clock resets and play returns to mode 0.
				if(retardo==esperaMensaxe)
				lanzaSon(tempoAudio);
			if(EtempoKO.length()>0){
			   		pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
		    		retardo--;
			   	}
			else retardo=0;
			           
			if(retardo==0)
		 		{
				lanzaURL(urlTempo,destinoTempo);
			
				// Back to play with a fresh clock; tempoXogo is unchanged, so each round gets the
				// full TempoInicial.
				modoPantalla=0;
				tempo=tempoInicial;
		 		horaInicio=dameSegundos();
				}			
			} else if (modoPantalla==4){
				// Same reporting as mode 2, but the message includes the expected texts added when
				// time ran out.
				areaTexto.setVisible(false);
				if(ActScorm){
				    JSObject win=JSObject.getWindow(this);
					if(!malPtosScorm) puntuacionTotal=0;
		    		fun= "\"cmi.core.lesson_status\", \"failed\"";
		    		win.eval("doLMSSetValue("+fun+")");
					if(puntuacionTotal>-1)
					{
			  			fun= "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal)+"";
			  			win.eval("doLMSSetValue("+fun+")");
					}
		    		fun= "\"cmi.core.lesson_location\", \"time\"";
		    		win.eval("doLMSSetValue("+fun+")");
					ActScorm=false;
					}
						
				if(retardo==esperaMensaxe)
						lanzaSon(tempoAudio);
				if(EtempoKO.length()>0)
					{
			   		pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
		    		retardo--;
				   	}
				else if(retardo>0) retardo=0;
			           
				if(retardo==0)
					{
					lanzaURL(urlTempo,destinoTempo);
					animator=null;
					retardo=-1;
					}
			}	
	}
	
	/**
	 * Tracks whether the pointer is inside the play button square (x and y strictly between 10 and
	 * 70), for the cursor and the highlighted triangle.
	 */
	private void moveRato(MouseEvent evt) {
	    int xx=evt.getX();
		int yy=evt.getY();
		
		if((xx>10)&&(xx<70)&&(yy>10)&&(yy<70)){
			setCursor(CURSOR_HAND);
	        encimaPlay=1;
	    }
	    else{
	        setCursor(CURSOR_DEFAULT);
	        encimaPlay=0;
	    }
	}
	
	/**
	 * The first click anywhere dismisses the start screen and starts the clock. After that, only
	 * clicks inside the play square play the clip of the current entry.
	 */
	private void pulsaRato(MouseEvent evt) {
	    int xx=evt.getX();
		int yy=evt.getY();

		if(ponInicio==0)
		{
		// Mode 500 becomes 0 here; a mode already set, e.g. by the SCORM restore in init, is kept.
		ponInicio=1;areaTexto.setVisible(true);if(modoPantalla==500) modoPantalla=0;
		horaInicio=dameSegundos();
		}
        else
        {
         if((xx>10)&&(xx<70)&&(yy>10)&&(yy<70)){
                    setCursor(CURSOR_HAND);
                    // Replays the clip for the entry being typed, so the learner can listen again
                    // as often as needed.
                    sons[indicePalabra].play();
                }
         else{
                    setCursor(CURSOR_DEFAULT);
              }
              
        }
	}
	
	/**
	 * The pane is painted into a separate image and copied into the frame at the pane's own
	 * bounds, so it appears in the buffered picture.
	 */
	public void pintaTexto( Graphics g)
	{
		 if (modoPantalla==0)
	 {
       proba();
	 }
      //Auxiliar para pintar o texto
       Image icona=createImage(anchoAT,50);

		g.setColor(colorBoton);
		// Frame box 20 pixels wider and 20 taller than the pane, leaving a 10-pixel margin around
		// it.
		g.fill3DRect(100,10,anchoAT+20,70,true);
		
		//Pinto o área de texto
		areaTexto.paint(icona.getGraphics());
			
		g.drawImage(icona,110,20,this);
		
		g.setColor(Color.black);
		// Dark lines on the top and left edges give the pane an inset look.
		g.drawLine(109,19,anchoAT+109,19);
		g.drawLine(109,19,109,69);
	}
	
	/**
	 * Draws the play button square and the 1-based entry number, e.g. index 0 shows 1. When idle,
	 * a colorSeleccion triangle sits 2 pixels below and right of a colorFonte one as a shadow. On
	 * hover only the lower triangle is drawn in colorFonte, so the button looks pressed.
	 */
	public void pintaBotons( Graphics g) {
	    Font fonteBoton=new Font("Arial",Font.PLAIN,18);
		Polygon pt=new Polygon(),pt2=new Polygon();
		pt.addPoint(32,32);
		pt.addPoint(32,62);
		pt.addPoint(62,47);
		pt2.addPoint(30,30);
		pt2.addPoint(30,60);
		pt2.addPoint(60,45);		
	    //Fondo dos botones
	    g.setColor(colorBoton);
	    g.fill3DRect(10,10,70,70,true);
	    g.setColor(colorSeleccion);
	    g.draw3DRect(15,15,60,60,true);

	    //Texto dos botons
	    g.setFont(fonteBoton);
	    g.setColor(colorFonte);
	    g.drawString(String.valueOf(indicePalabra+1),60,35);

		//Pintado do botón co triangulo
		if(encimaPlay==0)
		{
			g.setColor(colorSeleccion);
			g.fillPolygon(pt);
			g.setColor(colorFonte);
			g.fillPolygon(pt2);
		}
		else {
			g.setColor(colorFonte);
			g.fillPolygon(pt);
			}
	}
	
	/**
	 * Clears the frame and draws texto in a framed box centred in the window, at the tamaMensaxe
	 * size. It sets the shared tamaFonteAct to tamaFonteMen, which then serves as the line height
	 * here.
	 */
	public void pintaMensaxe(Graphics g,String texto,Color cor)
	{
		/*Pinto o fondo*/
		g.setColor(colorFondo);
		g.fillRect(0,0,2000,3000);
		g.setFont(new Font("Arial",Font.PLAIN,tamaFonteMen));
		int auxXCaixa=1000;
		int separador=32;
		int auxWCaixa=0;
		int yCaixa=altoPantalla/2-50;
		String linaux="";
		String aux1="";
		tamaFonteAct=tamaFonteMen;		

		
		//Comprobación do tamaño da mensaxe antes de sacala tendo en conta a anchura da xanela
		if(g.getFontMetrics().stringWidth(texto)<(anchoPantalla-50)){
			/*Pinto unha caixa para escribir en ela a mensaxe*/
			g.setColor(cor);
			// Single line, used when the text is narrower than anchoPantalla-50. For example, a
			// window of 700 and a text width of 200 give xCaixa 240 and an outer box 220 wide,
			// with an inner box inset by 5.
			int xCaixa=anchoPantalla/2-g.getFontMetrics().stringWidth(texto)/2-10;
			g.fillRect(xCaixa,altoPantalla/2-50,g.getFontMetrics().stringWidth(texto)+20,tamaFonteAct+20);
			g.setColor(colorFonte);
			g.drawRect(xCaixa,altoPantalla/2-50,g.getFontMetrics().stringWidth(texto)+20,tamaFonteAct+20);
			g.setColor(colorFondo);
			g.fillRect(xCaixa+5,(altoPantalla/2)-50+5,g.getFontMetrics().stringWidth(texto)+10,tamaFonteAct+10);
			g.setColor(colorFonte);
			g.drawRect(xCaixa+5,(altoPantalla/2)-50+5,g.getFontMetrics().stringWidth(texto)+10,tamaFonteAct+10);
			g.drawString(texto,xCaixa+13,(altoPantalla/2)-50+tamaFonteAct+10);
		}
		else
		{
			// Longer texts are split at separador characters. This first pass only works out the
			// box's left edge and width from the lines that would pass anchoPantalla-70.
			int i=0;
			g.setColor(colorFonte);
			while(i<texto.length()){
				aux1="";
				while((i<texto.length())&&(texto.charAt(i)!=separador)){
					aux1=aux1+texto.charAt(i);
					i++;
				}
				/*Se o tamaño da nova liña supera a anchura comprobamos cal é o menor valor do eixo x*/
				if(g.getFontMetrics().stringWidth(linaux)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(aux1)> anchoPantalla-70){
					if(((anchoPantalla/2)-g.getFontMetrics().stringWidth(linaux)/2-10)<auxXCaixa)
						auxXCaixa=(anchoPantalla/2)-g.getFontMetrics().stringWidth(linaux)/2-10;
					if((g.getFontMetrics().stringWidth(linaux)+20)>auxWCaixa)
						auxWCaixa=g.getFontMetrics().stringWidth(linaux)+20;
					}
				else linaux=linaux+" "+aux1;
				i++;
			}
			
			//Pintado das liñas
			String liaux="";
			// The second pass draws the lines. A line is written when adding the next word would
			// pass anchoPantalla-70, and that word starts the next line. Each line moves down
			// tamaFonteAct+10 from altoPantalla/2-50; e.g. a height of 350 and a size of 16 put
			// the first line at 151.
			i=0;
			g.setColor(colorFonte);
			while(i<texto.length()){
				aux1="";
				while((i<texto.length())&&(texto.charAt(i)!=separador)){
					aux1=aux1+texto.charAt(i);
					i++;
				}
				/*Se o tamaño da nova liña supera a anchura pintamos a liña actual e comezamos outra*/
				if(g.getFontMetrics().stringWidth(liaux)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(aux1)> anchoPantalla-70){
					yCaixa=yCaixa+tamaFonteAct+10;
					g.drawString(liaux,auxXCaixa+10,yCaixa);
					liaux=aux1;
				}
				else liaux=liaux+" "+aux1;
				i++;
			}
			int yCaixa2=yCaixa+tamaFonteAct+10;			
			g.drawString(liaux,auxXCaixa+10,yCaixa2);
			/*Pinto a caixa de dialogo*/

			//Sombra
			g.setColor(Color.LIGHT_GRAY);
			// Shadow offset by 2 pixels along the bottom and right edges, then a 5-pixel coloured
			// border drawn around all the lines.
			g.fillRect(auxXCaixa+2,yCaixa2-5+2,auxWCaixa,5);
			g.fillRect(auxXCaixa+auxWCaixa-5+2,(altoPantalla/2)-50+2,5,yCaixa2-((altoPantalla/2)-50));

			/*Mensaxe en tres dimensions*/
			g.setColor(cor);
			g.fillRect(auxXCaixa,altoPantalla/2-50,auxWCaixa,5);
			g.fillRect(auxXCaixa,altoPantalla/2-50,5,yCaixa2-((altoPantalla/2)-50));
			g.fillRect(auxXCaixa,yCaixa2-5,auxWCaixa,5);
			g.fillRect(auxXCaixa+auxWCaixa-5,altoPantalla/2-50,5,yCaixa2-((altoPantalla/2)-50));
			g.setColor(colorFonte);
			g.drawRect(auxXCaixa,altoPantalla/2-50,auxWCaixa,yCaixa2-((altoPantalla/2)-50));
			g.drawRect(auxXCaixa+5,altoPantalla/2-50+5,auxWCaixa-10,yCaixa2-((altoPantalla/2)-50)-10);
		}
	}
	
	/**
	 * Loads the named audio resource from the class path on every call and plays it; an empty name
	 * does nothing.
	 */
	public void lanzaSon(String arquivo)
	{
		
		if(arquivo.length()>0){
			URL urlSon=getClass().getClassLoader().getResource(arquivo);
			AudioClip fich=getAudioClip(urlSon,arquivo);
			fich.play();}
	}
	
	public void lanzaURL(String enderezo,int destino){
		URL u = null;
		AppletContext ctx = getAppletContext();
		if(enderezo.length()>0){
			if((enderezo.substring(0,3).equalsIgnoreCase("jsA"))||(enderezo.substring(0,3).equalsIgnoreCase("jsR"))){
				JSObject win=JSObject.getWindow(this);
				JSObject doc=(JSObject)win.getMember("document");
				JSObject loc=(JSObject)doc.getMember("location");
				if(enderezo.substring(0,3).equalsIgnoreCase("jsA"))
					win.eval("avanza()");
				if(enderezo.substring(0,3).equalsIgnoreCase("jsR")){
					win.eval("recarga()");
				}
			}
			else {
				try	{
					if(!enderezo.startsWith("http://") && !enderezo.startsWith("https://"))
						u = new URL(this.getCodeBase()+enderezo);
					else u = new URL(enderezo);
				}catch (MalformedURLException e) {showStatus("URL error: "+enderezo);}
				// A malformed address only shows a status message; with u left null, nothing
				// opens.
				if(u!=null){
					if (destino==0) ctx.showDocument(u,"_blank");
					if (destino==1) ctx.showDocument(u,"_self");
					if (destino==2) ctx.showDocument(u,"_parent");
				}
			}
		}						
	}

	/**
	 * Summary screen: Eresumo as the title and the elapsed time in seconds, e.g. a tempoInicio of
	 * 45230 ms shows 45.23 seg. It also clears animator, so the loop stops.
	 */
	public void pintaResumen(Graphics g){

		g.setColor(colorFondo);
		g.fillRect(0,0,700,300);

		Font fonteTitulo=new Font("Arial",Font.PLAIN,24);
		Font fonteTitulo2=new Font("Arial",Font.PLAIN,16);
		
		//Pintado do resumo		
		g.setColor(colorFonte);
		g.setFont(fonteTitulo);
		g.setColor(colorSeleccion);
		g.drawString(Eresumo,20,30);
		g.setFont(fonteTitulo2);
		g.setColor(colorFonte);    	    		
		g.drawString(Etempo+" "+String.valueOf(tempoInicio/1000.0)+" seg.",20,70);
		animator=null;		
	}

	/**
	 * Clock panel at marxeD: a filled arc whose angle is the share of time left. For example, 30
	 * of 60 seconds gives 360*30/60 = 180 degrees, and integer division truncates.
	 */
	public void pintaTempo(Graphics g)	{
    	
		profundidade=0;
    	Graphics2D g2 = (Graphics2D) g;    	
    	// The gradient runs vertically from white at y 70 to colorSeleccion at the top.
    	GradientPaint gp1 = new GradientPaint(marxeD+40, 70, Color.white, marxeD+40, 0, colorSeleccion);
        Font f=new Font("Arial",Font.PLAIN,10);
	    Font f2=new Font("Helvetica",Font.PLAIN,12);
	    int graos=360*tempo/tempoInicial;

	    g.setColor(Color.black);
		g.drawRect(marxeD,profundidade,80,90);

		g.setColor(colorBoton);
		g.fill3DRect(marxeD+2,profundidade+2,76,86,true);
		g.setColor(Color.black);
		g.fillOval(marxeD+10,profundidade+19,60,60);
		g2.setColor(Color.white);
		g2.drawArc(marxeD+10,profundidade+19,60,60,0,360);

		g2.setPaint(gp1);
		g2.fillArc(marxeD+14,profundidade+23,52,52,0,graos);

		g.setColor(colorFonte);

		g.setFont(f);
		g.drawString(Etempo,marxeD+4,profundidade+14);
		g.setFont(f2);
		profundidade=(profundidade+95);
    }
	/**
	 * When AutoAvaliacion is on, sends the state to the page's actualizaInfoAct: mode 0 is exec, 1
	 * is ok, and any higher value, including the waiting value 500, is temp. The score is
	 * truncated to an int, e.g. 7.5 becomes 7. The mode is always recorded, so paintFrame calls
	 * this only on changes.
	 */
	public void actualizaInformacion()
	{

		if (haiAvaliacion)
		{
			JSObject win=JSObject.getWindow(this);

			String estado="ini";

			if ( modoPantalla == 0 )
				estado="exec";

			if ( modoPantalla == 1 )
				estado="ok";

			if ( modoPantalla > 1 )
				estado="temp";

			int puntos =(int)puntuacionTotal;
			win.eval("actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+estado+"\")");

		}

		modoXogoAntiguo=modoPantalla;
	}
		
	/*Declaracion de variables globales*/
    /*Variables para guardar o estado da actividade*/
    int modoXogoAntiguo=0;   
	/*Definición dos parametros de tempo*/    
    boolean haiAvaliacion=false;
    /**
     * Seconds allowed per round, from TempoInicial; paintFrame subtracts the elapsed seconds from
     * it.
     */
    int tempoXogo=0;
    /**
     * Seconds since midnight when the current round began; proba moves it forward by bonificacion.
     */
    int horaInicio;

	/**
	 * Seconds since local midnight: e.g. 14:05:30 gives 14*3600+5*60+30 = 50730. The value
	 * restarts at 0 after midnight, which paintFrame corrects for.
	 */
	public int dameSegundos()
		{ 
		Calendar Hoy = Calendar.getInstance();
        return Hoy.get(Calendar.HOUR_OF_DAY)*3600+Hoy.get(Calendar.MINUTE)*60+Hoy.get(Calendar.SECOND);
    	}
}
