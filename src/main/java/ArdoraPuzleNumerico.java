/*
 * Runs an arithmetic tile puzzle as a Swing applet: up to 16 exercises (first operand, operator,
 * second operand, result) are read from the bundled parametros.cfg and their tiles are scattered
 * over random cells of an 8x8 board. The player clicks two number tiles, an operator tile and a
 * result tile, and any selection whose values form a true equation is removed from the board. init
 * creates the panel, calls CargaParametros and places the tiles, and start launches a thread whose
 * run loop calls repaint every delay milliseconds. Each repaint reaches paintFrame, which works as
 * a state machine on modoXogo (play, error message, success, and three timeout variants) and
 * counts message frames down in retardo. pulsaRato runs on the event thread and changes the
 * selection, board and mode fields that paintFrame reads. When ActScorm or haiAvaliacion is set,
 * status and score are pushed to the hosting page through JSObject.eval calls to page functions.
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
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import netscape.javascript.JSObject;

public class ArdoraPuzleNumerico extends JApplet implements Runnable { 
//===================================================================================================
	boolean ActScorm=false;
	/**
	 * Points added to puntuacionTotal for each correct equation in pulsaRato; read from the
	 * SumaPun line.
	 */
	double sumaScorm=0;
	/**
	 * Points taken from puntuacionTotal for each wrong equation; read from the QuitaPun line.
	 */
	double quitaScorm=0;
	/**
	 * Running score; while ActScorm is set, paintFrame sends it as cmi.core.score.raw on every
	 * frame, but only while it is above -1.
	 */
	double puntuacionTotal=0;
	/**
	 * Cleared when the FacerSiFeita value is '1'; when false and the LMS already reports the
	 * lesson completed, init restores the stored score and goes straight to the success screen.
	 */
	boolean facerSiFeitaScorm=true;
	/**
	 * Cleared when the SCORMBen_ptos value is '1'; when false, reaching success replaces the
	 * earned score with benPuntuaScorm.
	 */
	boolean benPtosScorm=true;
	double benPuntuaScorm=0;
	/**
	 * Same rule as facerSiFeitaScorm, but applied when the LMS reports the lesson failed.
	 */
	boolean facerSiErroScorm=true;
	/**
	 * Cleared when the SCORMMal_ptos value is '1'; when false, each failure mode sets the score to
	 * 0 before reporting it.
	 */
	boolean malPtosScorm=true;
	/**
	 * Holds the argument text that is built before each doLMSSetValue or doLMSGetValue call passed
	 * to the page.
	 */
	String fun;
	String estado="";
	
	
	
	/**
	 * Static board size; CargaParametros overwrites it from the PantaX and PantaY lines before
	 * init resizes the applet and creates the back buffer.
	 */
	static int anchoPantalla=700;
	static int altoPantalla=350;
	// ESPECIFICACION DE COLORES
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
	/**
	 * Built from the R, G and B fields at the end of CargaParametros; a channel with no config
	 * line keeps its int default of 0.
	 */
	Color colorFondo;
	Color colorSeleccion;
	Color colorBoton;
	Color colorFonte;
	/**
	 * Computed as 10+2*digit from a single config digit, so 0 gives 10 pt and 9 gives 28 pt;
	 * pintaMensaxe overwrites it with tamaFonteMen to space its lines.
	 */
	int tamaFonteAct;
	int tamaFonteMen;
	int tamaFonteAxuda;
	// AQUI VAN LAS MENSAXES
	String EtempoKO;
	/**
	 * Message shown when wrong attempts exceed maxIntentos; an empty value skips the message
	 * countdown.
	 */
	String EintentosMen;
	/**
	 * Message shown after a wrong equation; if it is empty, the mode returns to play on the next
	 * frame.
	 */
	String Merro1;
	// URLS DE DESTINO
	String urlFelicitacion;
	/**
	 * Each URL is opened by lanzaURL when its message countdown ends; empty means nothing opens.
	 */
	String urlTempo;
	String urlErro;
	String urlIntentos;
	// A DONDE SE DEBE FUNCIONAR EN EL NAVEGADOR?
	int destinoFelicitacion;
	/**
	 * Window target for lanzaURL: 0 opens _blank, 1 opens _self, 2 opens _parent.
	 */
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
	 * When 1, the error mode compares intentos with maxIntentos and ends the game once the limit
	 * is exceeded; otherwise errors only show Merro1.
	 */
	int rematarIntentos;
	/**
	 * Full time budget in seconds; pintaTempo divides by it to size the clock arc, and play mode 4
	 * restores tempo from it.
	 */
	int tempoInicial;
	/**
	 * Seconds added to horaInicio on each correct equation, which raises the remaining time by the
	 * same amount.
	 */
	int bonificacion;
	boolean porResumo=false;	
	/**
	 * Set once a terminal mode has opened its URL and cleared animator, so the URL is never opened
	 * again on later repaints.
	 */
	boolean rematado=false;
	// SOLUCIONAR DIRECTAMENTE CON UNA PUNSADA?		1=SI	0=NO
	int ModoSolucion;
	// NUMERO MAXIMO DE INTENTOS SENON SAI?
	int maxIntentos;
	// EN QUE MODO DE XOGO ESTAMOS?
	// MODO=0 >>>>> XOGO NORMAL
	// MODO=1 >>>>> mostrar erro
	// MODO=2 >>>>> o usuario conseguiu rematar con exito, mostra a felicitacion
	// MODO=3 >>>>> tempo rematado, remata o exercicio
	// MODO=4 >>>>> tempo rematado pero permite volver a intentalo
	// MODO=5 >>>>> tempo rematado, mostra a solucion
	int modoXogo=500;
	/**
	 * Starts as the construction time in milliseconds; on success paintFrame replaces it with the
	 * elapsed milliseconds shown by pintaResumen.
	 */
	double tempoInicio=System.currentTimeMillis();
	/**
	 * Frame countdown for message screens: set to espera (or 2*espera on timeout with solution)
	 * and lowered by one per painted frame; with delay 100 ms and espera 30 a message lasts about
	 * 3 s.
	 */
	int retardo=0;
	/**
	 * Message length in frames, overwritten by the TempoMensa line.
	 */
	int espera=30;
	/**
	 * Left x of the clock and counter panels, each 80 px wide, drawn beside the 400 px wide board.
	 */
	int marxeD=630;
	boolean pinto=true;
	int MayusMin=0;
	/**
	 * Remaining seconds, recomputed on every play frame from tempoXogo, horaInicio and the current
	 * second of the day.
	 */
	int tempo=360;
	/**
	 * When 1, pintaIntentos draws the wrong-attempt and correct-answer counters.
	 */
	int modoIntentos=0;
	/**
	 * Count of wrong equations; init sets it to 999 when restoring a failed non-timeout lesson so
	 * that any maxIntentos below 999 counts as exceeded.
	 */
	int intentos=0;
	/**
	 * Selects the timeout outcome: 0 ends the exercise (mode 3), 1 allows a retry (mode 4), 2
	 * shows the solution (mode 5).
	 */
	int modoTempo=0;
	boolean controloTempo=true;
	/**
	 * Vertical cursor for stacking the side panels: paintFrame resets it to 0, pintaTempo adds 95
	 * and pintaIntentos adds 75 and then 95.
	 */
	int profundidade=0;
	/**
	 * Correct equations so far; play moves to success when it equals numExer.
	 */
	int acertos=0;
	/**
	 * Frame period in milliseconds used by run; set to 100 in init.
	 */
	int delay;
	/**
	 * Back buffer sized from the configured board size; update clears it and paintFrame draws on
	 * it before it is copied to the screen.
	 */
	Image offImage;
	Graphics offGraphics;
	Thread animator;
	/**
	 * Used only to reach the static Math.random; a static call through a reference never
	 * dereferences it, so the field never needs a value.
	 */
	Math m;
	//=============================================================================================================
	//-------------------------- PARA EL PUZLE NUMERICO ------------------------------------------------------------
	//=============================================================================================================
	// DIM OPERADOR1[16] OPERACION OPERADOR2 = RESULTADO 
	int frame=0;
	String Evolve;
	// AQUI GUARDAREMOS EN STRINGS LOS SIMBOLOS
	int [] operador1;
	int [] operador2;
	/**
	 * Operator symbol per exercise ("+", "-", "x" or ":"), or "Entr" when the config code is none
	 * of 0 to 3, in which case init places no tiles for it.
	 */
	String[] operacion;
	String cuenta;
	int indice=0;
	int [] resultado;
	/**
	 * Tile labels indexed [column][row]; a cell is drawn only while its chivata entry is not D.
	 */
	String[][] taboleiro;
	/**
	 * Kind of each cell, indexed [column][row]: D is empty or already solved, O holds an operator,
	 * N holds an operand, R holds a result.
	 */
	String[][] chivata;
	/**
	 * Selected cells for first operand, second operand, operator and result; 99 marks no
	 * selection, and pintaTaboleiro then draws that outline at x 4950, outside the panel, so it
	 * does not show.
	 */
	int Xope1=99;
	int Yope1=99;
	int Xope2=99;
	int Yope2=99;
	int Xconta=99;
	int Yconta=99;
	int Xresul=99;
	int Yresul=99;
	// NUMERO DE EXERCICIOS
	int numExer=0;
	boolean porIntentos=false;
	int modoPantalla=0;
	/**
	 * Transparent panel covering the applet at 0,0, so its mouse coordinates match the board
	 * drawing coordinates used by moveRato and pulsaRato.
	 */
	private JPanel Base;
	/**
	 * Hand cursor is shown over live tiles and the default one elsewhere.
	 */
	protected static final Cursor CURSOR_HAND = new Cursor(Cursor.HAND_CURSOR);
  	protected static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);
	/**
	 * Sound resource names for each outcome; an empty name makes lanzaSon play nothing.
	 */
	String felicitacionAudio = "";
	String tempoAudio = "";
	String intentosAudio = "";
	String erroAudio = "";
	/**
	 * 0 while the start overlay is shown and the game waits for a first click; 1 once play has
	 * started.
	 */
	int ponInicio = 0;
	/**
	 * 1 when the config asks for a start button; it matters only when the timer is on.
	 */
	int botonComenzar = 0;
	String etiquetaComenzar;
	/**
	 * Mode last reported by actualizaInformacion; paintFrame calls it again only when modoXogo
	 * differs from this.
	 */
	int modoXogoAntiguo = 0;
	boolean haiAvaliacion = false;
	/**
	 * Time budget in seconds from TempoInicial; remaining time is this minus the seconds elapsed
	 * since horaInicio.
	 */
	int tempoXogo = 0;
	/**
	 * Second of the day when the clock started; pulsaRato moves it forward by bonificacion, and a
	 * click on the start screen or a retry in mode 4 resets it to the current second.
	 */
	int horaInicio;
//===================================================================================================
	// -------------------------------------------------------------------------------------------
	// ----- INICIALIZA TODO.. CARGA OS PARAMETROS... 
	// ----- COLOCA AS OPERACIONS AO AZAR NO TABOLEIRO... 
	public void init() { 
		// Requests a garbage collection before the panel and buffers are allocated.
		System.gc();
		horaInicio = dameSegundos();
		Base=new JPanel();
      		Base.setLayout(null);
      		Base.setBackground(colorFondo);
      		Base.setBorder(new EmptyBorder(new Insets(1,1,1,1)));
      		Base.setForeground(colorFonte);
      		Base.setFont(new Font("Arial",Font.PLAIN,10)); 
		// Non-opaque, so the panel does not paint a background of its own.
		Base.setOpaque(false);
	 	// Presses and moves on the panel are routed to pulsaRato and moveRato, which turn the
	 	// pixel position into a board cell.
	 	Base.addMouseListener(new MouseAdapter() {
         	public void mousePressed(MouseEvent e) {
            		pulsaRato(e);
         		}
      		});
      		Base.addMouseMotionListener(new MouseMotionAdapter() {
		    	public void mouseMoved(MouseEvent e) {
				moveRato(e);
		    	}
		});
		// The arrays must exist before CargaParametros runs, because it writes config values
		// straight into them.
		operador1= new int[16];
		operador2= new int[16];
		resultado= new int[16];
		operacion= new String[16];
		taboleiro= new String[8][8];
		chivata= new String[8][8];
		// Every cell starts as D because the placement below probes only for D cells.
		for (int i=0;i<8;i++){
			for (int j=0;j<8;j++){
				chivata[i][j]="D";  // D:DESACTIVADO
			}
		}
		// Must run before resize and createImage, since it sets anchoPantalla and altoPantalla and
		// the colours.
		CargaParametros();
		resize(anchoPantalla,altoPantalla);
		getContentPane().add(Base);
		Base.setBounds(0,0,anchoPantalla,altoPantalla);
		offImage= createImage(anchoPantalla,altoPantalla);
		getContentPane().setLayout(null);
	 	int k=0;
	 	int wtotal=0;		
		int h=0;
		// Each exercise whose operator is not "Entr" gets four tiles (operator, both operands,
		// result) in separate free cells; 16 exercises times 4 tiles fill all 64 cells at most, so
		// a free cell always exists.
		for (int g=0;g<16;g++){
			if (operacion[g].compareToIgnoreCase("Entr") != 0){
				// Picks a random index from 0 to 62, then splits it into row h = index/8 and
				// column k = index-8h; for example 45 gives row 5, column 5.
				k=(int)(m.random()*63);
				h=k/8;
				k=k-(h*8);
				// Linear probe: moves right along the row, wraps to column 0 of the next row, and
				// wraps row 8 back to row 0 until a D cell is found; this is how cell (7,7), never
				// drawn directly, can still be used.
				while (chivata[k][h].compareToIgnoreCase("D")!=0){
					k=k+1;
					if (k>7){
						k=0;
						h+=1;
					}
					if (h>7){
						h=0;
					}
				}
				// Marks the cell as taken before the next random pick, so the following probes
				// skip it.
				chivata[k][h]="O";  // O: OPERACION
				taboleiro[k][h]=operacion[g];
				k=(int)(m.random()*63);
				h=k/8;
				k=k-(h*8);
				while (chivata[k][h].compareToIgnoreCase("D")!=0){
					k=k+1;
					if (k>7){
						k=0;
						h+=1;
					}
					if (h>7){
						h=0;
					}
				}
				chivata[k][h]="N";  // OPERANDO 1 y 2
				// Operand tiles store the number as text; pulsaRato parses it back with
				// Integer.valueOf when checking an equation.
				taboleiro[k][h]=String.valueOf(operador1[g]);
				k=(int)(m.random()*63);
				h=k/8;
				k=k-(h*8);
				while (chivata[k][h].compareToIgnoreCase("D")!=0){
					k=k+1;
					if (k>7){
						k=0;
						h+=1;
					}
					if (h>7){
						h=0;
					}
				}
				chivata[k][h]="N";  // OPERANDO 1 y 2
				taboleiro[k][h]=String.valueOf(operador2[g]);
				k=(int)(m.random()*63);
				h=k/8;
				k=k-(h*8);
				while (chivata[k][h].compareToIgnoreCase("D")!=0){
					k=k+1;
					if (k>7){
						k=0;
						h+=1;
					}
					if (h>7){
						h=0;
					}
				}
				chivata[k][h]="R";  // RESULTADO
				taboleiro[k][h]=String.valueOf(resultado[g]);
			}
		}
		// 100 ms per frame, so run repaints about ten times a second.
		delay=100;		
		if(haiAvaliacion) {
			// With self evaluation on, tells the page the activity has started by calling its
			// iniciaActividade function.
			JSObject win = JSObject.getWindow(this);
			String fun="iniciaActividade()";
			win.eval(fun);
		}    
		if(ActScorm){
			JSObject win = JSObject.getWindow(this);
				// OBTENER A PUNTUACION DEL LMS ALMACENADO AO PRINCIPIO
				fun="\"cmi.core.exit\", \"\"";
				win.eval("doLMSSetValue("+ fun +")");
				// Branches on the status the LMS already holds: completed, failed, or anything
				// else for a fresh attempt.
				if(win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")){
					if(!facerSiFeitaScorm){
						// SI ESTA HECHA Y NO HAY QUE VOLVER A HACERLA ..> ENTONCES
						// LEER EL RESULTADO DO LMS Y LLEVARLO ATRAS PARA MOSTRARLO
						retardo=espera;
						fun="\"cmi.core.score.raw\"";
						puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+ fun+")").toString());
						// Jumps straight to the success state, skipping play.
						modoXogo=2;			
					}else{
						// SI ESTA HECHA PERO HAY QUE VOLVER A HACERLA ENTONCES ..> ENTONCES
	 					// INICIALIZAR DE NUEVO A PUNTUACION
						puntuacionTotal=0;
						fun="\"cmi.core.score.raw\", 0";
						win.eval("doLMSSetValue("+ fun +")");
					}
				}else if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")){
					String lesLocation1 = win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString();
					if ((lesLocation1.equals("time"))){
						if (!facerSiErroScorm){
							retardo=espera;
							fun="\"cmi.core.score.raw\"";
							puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+ fun+")").toString());
							// Restores the timeout-ending state without a new attempt.
							modoXogo=3;			
						}else{
					 		// INICIALIZAR DE NUEVO A PUNTUACION
							puntuacionTotal=0;
							fun="\"cmi.core.score.raw\", 0";
							win.eval("doLMSSetValue("+ fun +")");
						}
					}else{
						if (!facerSiErroScorm){
							fun="\"cmi.core.score.raw\"";
							puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+ fun+")").toString());
							// Forces the error mode to treat attempts as exceeded, so with
							// rematarIntentos set it goes straight to the final attempts message.
							intentos=999;
							retardo=espera;
							modoXogo=1;			
						}else{
					 		//inicializar de novo a puntuacion
							puntuacionTotal=0;
							fun="\"cmi.core.score.raw\", 0";
							win.eval("doLMSSetValue("+ fun +")");
						}
					}
				}else{
					// Fresh attempt: clears the location, marks the lesson incomplete and zeroes
					// the stored score.
					fun="\"cmi.core.lesson_location\", \" \"";
		 			win.eval("doLMSSetValue("+ fun +")");
					fun="\"cmi.core.lesson_status\", \"incomplete\"";	
					win.eval("doLMSSetValue("+ fun +")");
					puntuacionTotal=0;
					fun="\"cmi.core.score.raw\", 0";
					win.eval("doLMSSetValue("+ fun +")");
				}
		}
	}

	// -------------------------------------------------------------------------------------------
	// ----- CARGA A CONFIGURACION Y O CHARSET, 
	// ----- DEBE LEERSE EN PRIMEIRO LUGAR, E ASI ESTA ORGANIZADO O ARCHIVO
	// -------------------------------------------------------------------------------------------
	public void CargaParametros(){
		String linea;
		int i;
		int wtotal=0;
		String currentLine="";
		int nStrings=0;
		String aux="";
		String charset="";
		// ------- PARA PODER UTILIZAR O APPLET LOCAL TERY CATCH------------------------------------------------
		// EN PRIMEIRO LUGAR LEMOS O CHARSET
		try{
			// First pass reads only the first line, with the platform default charset, taking the
			// text from index 8 onward as the charset name for the second pass.
			InputStream is = ArdoraPuzleNumerico.class.getResourceAsStream("parametros.cfg");
			BufferedReader br =new BufferedReader(new InputStreamReader(is));	
      			linea=br.readLine();
			charset= linea.substring(8,linea.length()).toString().trim();
		} catch (IOException e){
			System.out.print(e + "Erro Cargando Charset");
		}		
		try{
			InputStream is = ArdoraPuzleNumerico.class.getResourceAsStream("parametros.cfg");
			// Reopens the same resource decoded with that charset, so accented messages read
			// correctly.
			BufferedReader br =new BufferedReader(new InputStreamReader(is,charset));	
			nStrings=64;
			while((linea=br.readLine())!=null){
				linea.trim();
				i=0;
				if (linea.startsWith("AutoAvaliacion ")){
					// Every key is matched by its prefix and its value starts at the fixed column
					// 26; flag keys read the single character there.
					if (linea.charAt(26)=='0'){
						haiAvaliacion=false;
					}
					if (linea.charAt(26)=='1'){
						haiAvaliacion=true;
					}
				}
				// Keys carry a trailing space, so "po1 " never matches "po10 " to "po16 ". Most
				// values are cut at the line length minus one, dropping the last character of the
				// line.
				if (linea.startsWith("po1 ")){
					i=linea.length()-1;
					// An empty first operand stores 0 and does not count as an exercise; every
					// nonempty one raises numExer, the total pulsaRato compares with acertos to
					// detect completion.
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[0] = 0;
					}else{
						operador1[0] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po2 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[1] = 0;
					}else{
						operador1[1] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po3 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[2] = 0;
					}else{
						operador1[2] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po4 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[3] = 0;
					}else{
						operador1[3] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po5 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[4] = 0;
					}else{
						operador1[4] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po6 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[5] = 0;
					}else{
						operador1[5] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po7 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[6] = 0;
					}else{
						operador1[6] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po8 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[7] = 0;
					}else{
						operador1[7] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po9 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[8] = 0;
					}else{
						operador1[8] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po10 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[9] = 0;
					}else{
						operador1[9] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po11 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[10] = 0;
					}else{
						operador1[10] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po12 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[11] = 0;
					}else{
						operador1[11] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po13 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[12] = 0;
					}else{
						operador1[12] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po14 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[13] = 0;
					}else{
						operador1[13] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po15 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[14] = 0;
					}else{
						operador1[14] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				if (linea.startsWith("po16 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador1[15] = 0;
					}else{
						operador1[15] = Integer.valueOf(linea.substring(26,i));
						numExer++;
					}
				}
				// Second operands do not count toward numExer; an empty value stores 0.
				if (linea.startsWith("so1 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[0] = 0;
					}else{
						operador2[0] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so2 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[1] = 0;
					}else{
						operador2[1] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so3 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[2] = 0;
					}else{
						operador2[2] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so4 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[3] = 0;
					}else{
						operador2[3] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so5 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[4] = 0;
					}else{
						operador2[4] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so6 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[5] = 0;
					}else{
						operador2[5] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so7 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[6] = 0;
					}else{
						operador2[6] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so8 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[7] = 0;
					}else{
						operador2[7] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so9 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[8] = 0;
					}else{
						operador2[8] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so10 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[9] = 0;
					}else{
						operador2[9] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so11 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[10] = 0;
					}else{
						operador2[10] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so12 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[11] = 0;
					}else{
						operador2[11] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so13 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[12] = 0;
					}else{
						operador2[12] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so14 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[13] = 0;
					}else{
						operador2[13] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so15 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[14] = 0;
					}else{
						operador2[14] = Integer.valueOf(linea.substring(26,i));
					}
				}
				if (linea.startsWith("so16 ")){
					i=linea.length()-1;
					if (linea.substring(26,i).compareToIgnoreCase("") == 0){
						operador2[15] = 0;
					}else{
						operador2[15] = Integer.valueOf(linea.substring(26,i));
					}
				}
				// RESULTADOS
				if (linea.startsWith("r1 ")){
					// Result values are parsed with no empty check, unlike the operands.
					i=linea.length()-1;
					resultado[0] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r2 ")){
					i=linea.length()-1;
					resultado[1] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r3 ")){
					i=linea.length()-1;
					resultado[2] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r4 ")){
					i=linea.length()-1;
					resultado[3] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r5 ")){
					i=linea.length()-1;
					resultado[4] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r6 ")){
					i=linea.length()-1;
					resultado[5] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r7 ")){
					i=linea.length()-1;
					resultado[6] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r8 ")){
					i=linea.length()-1;
					resultado[7] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r9 ")){
					i=linea.length()-1;
					resultado[8] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r10 ")){
					i=linea.length()-1;
					resultado[9] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r11 ")){
					i=linea.length()-1;
					resultado[10] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r12 ")){
					i=linea.length()-1;
					resultado[11] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r13 ")){
					i=linea.length()-1;
					resultado[12] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r14 ")){
					i=linea.length()-1;
					resultado[13] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r15 ")){
					i=linea.length()-1;
					resultado[14] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("r16 ")){
					i=linea.length()-1;
					resultado[15] = Integer.valueOf(linea.substring(26,i));
				}
				if (linea.startsWith("opera1 ")){
					// Each opera line first sets "Entr", then replaces it with a symbol for codes
					// 0 to 3, so an unknown code leaves "Entr" and init places no tiles for it.
					i=linea.length()-1;
					operacion[0] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[0] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[0] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[0] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						// The ":" operator is checked with Java integer division in pulsaRato.
						operacion[0] = ":";
					}
				}
				if (linea.startsWith("opera2 ")){
					i=linea.length()-1;
					operacion[1] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[1] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[1] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[1] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[1] = ":";
					}
				}
				if (linea.startsWith("opera3 ")){
					i=linea.length()-1;
					operacion[2] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[2] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[2] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[2] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[2] = ":";
					}
				}
				if (linea.startsWith("opera4 ")){
					i=linea.length()-1;
					operacion[3] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[3] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[3] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[3] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[3] = ":";
					}
				}
				if (linea.startsWith("opera5 ")){
					i=linea.length()-1;
					operacion[4] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[4] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[4] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[4] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[4] = ":";
					}
				}
				if (linea.startsWith("opera6 ")){
					i=linea.length()-1;
					operacion[5] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[5] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[5] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[5] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[5] = ":";
					}
				}
				if (linea.startsWith("opera7 ")){
					i=linea.length()-1;
					operacion[6] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[6] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[6] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[6] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[6] = ":";
					}
				}
				if (linea.startsWith("opera8 ")){
					i=linea.length()-1;
					operacion[7] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[7] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[7] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[7] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[7] = ":";
					}
				}
				if (linea.startsWith("opera9 ")){
					i=linea.length()-1;
					operacion[8] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[8] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[8] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[8] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[8] = ":";
					}
				}
				if (linea.startsWith("opera10 ")){
					i=linea.length()-1;
					operacion[9] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[9] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[9] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[9] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[9] = ":";
					}
				}
				if (linea.startsWith("opera11 ")){
					i=linea.length()-1;
					operacion[10] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[10] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[10] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[10] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[10] = ":";
					}
				}
				if (linea.startsWith("opera12 ")){
					i=linea.length()-1;
					operacion[11] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[11] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[11] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[11] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[11] = ":";
					}
				}
				if (linea.startsWith("opera13 ")){
					i=linea.length()-1;
					operacion[12] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[12] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[12] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[12] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[12] = ":";
					}
				}
				if (linea.startsWith("opera14 ")){
					i=linea.length()-1;
					operacion[13] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[13] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[13] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[13] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[13] = ":";
					}
				}
				if (linea.startsWith("opera15 ")){
					i=linea.length()-1;
					operacion[14] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[14] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[14] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[14] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[14] = ":";
					}
				}
				if (linea.startsWith("opera16 ")){
					i=linea.length()-1;
					operacion[15] = "Entr";
					if (linea.substring(26,i).compareToIgnoreCase("0") == 0){
						operacion[15] = "+";
					}
					if (linea.substring(26,i).compareToIgnoreCase("1") == 0){
						operacion[15] = "-";
					}
					if (linea.substring(26,i).compareToIgnoreCase("2") == 0){
						operacion[15] = "x";
					}
					if (linea.substring(26,i).compareToIgnoreCase("3") == 0){
						operacion[15] = ":";
					}
				}	
				if (linea.startsWith("CheckScorm ")){
                                        // Defaults to off and is turned on only by a '1' at column
                                        // 26.
                                        ActScorm=false;
					if (linea.charAt(26)=='1'){
						ActScorm=true;
					}
                                }
				if (linea.startsWith("FacerSiFeita ")){
                                        // Note the inverted flag: a '1' in the config turns the
                                        // field false, meaning a completed lesson is not redone.
                                        facerSiFeitaScorm=true;
					if (linea.charAt(26)=='1'){
						facerSiFeitaScorm=false;
					}
                                }		
				if (linea.startsWith("SumaPun ")){
                                        // Parsed as a double, so fractional points per answer are
                                        // allowed.
                                        sumaScorm=Double.parseDouble(linea.substring(26,linea.length()-1));
                                }
				if (linea.startsWith("QuitaPun ")){
                                        quitaScorm=Double.parseDouble(linea.substring(26,linea.length()-1));
                                }         
				if (linea.startsWith("FacerSiErro ")){
                                        facerSiErroScorm=true;
					if (linea.charAt(26)=='1'){
						facerSiErroScorm=false;
					}
                                }	
				if (linea.startsWith("SCORMBen_ptos ")){
                                        benPtosScorm=true;
					if (linea.charAt(26)=='1'){
						benPtosScorm=false;
					}
                                }						
				if (linea.startsWith("SCORMB_puntuacion ")){
                                        benPuntuaScorm=Double.parseDouble(linea.substring(26,linea.length()-1));
                                }		
				if (linea.startsWith("SCORMMal_ptos ")){
                                        malPtosScorm=true;
					if (linea.charAt(26)=='1'){
						malPtosScorm=false;
					}
                                }				
				// Lemos el color de fondo
				if (linea.startsWith("FondoR ")){
					fondoR=Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("FondoG ")){
					fondoG=Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("FondoB ")){
					fondoB=Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("SeleccionR ")){
					seleccionR=Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("SeleccionG ")){
					seleccionG=Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("SeleccionB ")){
					seleccionB=Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("BotonR ")){
					botonR=Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("BotonG ")){
					botonG=Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("BotonB ")){
					botonB=Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("FonteR ")){
					fonteR=Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("FonteG ")){
					fonteG=Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("FonteB ")){
					fonteB=Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("tamaAct ")){
					// Takes exactly one digit at column 26; for example '3' gives 16 pt.
					tamaFonteAct=10+2*Integer.parseInt(linea.substring(26,27));
				}
				if (linea.startsWith("tamaMensaxe ")){
					tamaFonteMen=10+2*Integer.parseInt(linea.substring(26,27));
				}
				if (linea.startsWith("tamaAxuda ")){
					tamaFonteAxuda=10+2*Integer.parseInt(linea.substring(26,27));
				}
				// mensaxes
				if (linea.startsWith("MensaxeFelicitacion ")){
					Ecorrecto=linea.substring(26,linea.length()-1);
				}
				if (linea.startsWith("MensaxeTempo ")){
					EtempoKO=linea.substring(26,linea.length()-1);
				}
				if (linea.startsWith("MensaxeIntentos ")){
					EintentosMen=linea.substring(26,linea.length()-1);
				}
				// MENSAXE DE ERRO
				if (linea.startsWith("MErro_1 ")){
					Merro1=linea.substring(26,linea.length()-1);
				}
				// DIRECCIONES DE DESTINOS
				if (linea.startsWith("URLFelicitacion ")){
					urlFelicitacion=linea.substring(26,linea.length()-1);
				}
				if (linea.startsWith("URLTempo ")){
					urlTempo=linea.substring(26,linea.length()-1);
				}
				if (linea.startsWith("URLErro ")){
					urlErro=linea.substring(26,linea.length()-1);
				}
				if (linea.startsWith("URLIntentos ")){
					urlIntentos=linea.substring(26,linea.length()-1);
				}
				// aonde va esa url?
				if (linea.startsWith("ComboFelicitacion ")){
					// Any character other than '1' or '2' leaves the target at 0, which opens a
					// new window.
					destinoFelicitacion=0;
					if (linea.charAt(26)=='1'){
						destinoFelicitacion=1;
					}
					if (linea.charAt(26)=='2'){
						destinoFelicitacion=2;
					}
					
				}
				if (linea.startsWith("ComboTempo ")){
					destinoTempo=0;
					if (linea.charAt(26)=='1'){
						destinoTempo=1;
					}
					if (linea.charAt(26)=='2'){
						destinoTempo=2;
					}
				}
				if (linea.startsWith("ComboErro ")){
					destinoErro=0;
					if (linea.charAt(26)=='1'){
						destinoErro=1;
					}
					if (linea.charAt(26)=='2'){
						destinoErro=2;
					}
				}
				if (linea.startsWith("ComboIntentos ")){
					destinoIntentos=0;
					if (linea.charAt(26)=='1'){
						destinoIntentos=1;
					}
					if (linea.charAt(26)=='2'){
						destinoIntentos=2;
					}
				}
				if (linea.startsWith("Etempo ")){
					// These two keys keep the whole rest of the line, including its last
					// character.
					Etempo=linea.substring(26,linea.length());
				}
				if (linea.startsWith("Resumo ")){
					Eresumo=linea.substring(26,linea.length());
				}
				if (linea.startsWith("Eacertos ")){
					Eacertos=linea.substring(26,linea.length()-1);
				}
				if (linea.startsWith("PanelIntentosRematar ")){
					if (linea.charAt(26)=='1'){
						rematarIntentos=1;
					}
					if (linea.charAt(26)=='0'){
						rematarIntentos=0;
					}
				}
				if (linea.startsWith("TempoInicial ")){
					// One value sets the current, initial and budget times together, so the clock
					// starts full.
					tempo=Integer.parseInt(linea.substring(26,linea.length()-1));
					tempoInicial=tempo;
					tempoXogo = tempo;
				}
				if (linea.startsWith("TempoBonificacion ")){
					bonificacion=Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("PanelIntentos ")){
					if (linea.charAt(26)=='1'){
						modoIntentos=1;
					}
					if (linea.charAt(26)=='0'){
						modoIntentos=0;
					}
				}
				if (linea.startsWith("PanelResumo ")){
					if (linea.charAt(26)=='1'){
						porResumo=true;
					}
					if (linea.charAt(26)=='0'){
						porResumo=false;
					}
				}
				if (linea.startsWith("Eintentos ")){
					Eintentos=linea.substring(26,linea.length()-1);
				}
				if (linea.startsWith("PanelOpcionTempo ")){
					if (linea.charAt(26)=='0'){
						modoTempo=0; // rematar o exercicio
					}
					if (linea.charAt(26)=='1'){
						modoTempo=1;	// permitir volver a intentalo
					}
					if (linea.charAt(26)=='2'){
						modoTempo=2;	// Mostrar a solucion
					}
				}				
				if (linea.startsWith("Completa1Metodo ")){
					if (linea.charAt(26)=='0'){
						ModoSolucion=0;
					}
					if (linea.charAt(26)=='1'){
						ModoSolucion=1;
					}
				}
				if (linea.startsWith("PanelTempo ")){
					if (linea.charAt(26)=='1'){
						controloTempo=true;
					}
					if (linea.charAt(26)=='0'){
						controloTempo=false;
					}
				}
				if (linea.startsWith("maxIntentos ")){
					maxIntentos=Integer.parseInt(linea.substring(26,linea.length()-1));
				}	
				if (linea.startsWith("PantaX ")){
					// Changes the static size before init calls resize and creates the back
					// buffer.
					anchoPantalla = Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("PantaY ")){
					altoPantalla = Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("limpaFelAudio ")){
					// Audio names are trimmed so an all-blank value counts as empty in lanzaSon.
					felicitacionAudio = linea.substring(26,linea.length()-1).trim();
				}
				if (linea.startsWith("limpaTemAudio ")){
					tempoAudio = linea.substring(26,linea.length()-1).trim();
				}
				if (linea.startsWith("limpaIntAudio ")){
					intentosAudio = linea.substring(26,linea.length()-1).trim();
				}
				if (linea.startsWith("limpaErrAudio ")){
					erroAudio = linea.substring(26,linea.length()-1).trim();
				}
				if (linea.startsWith("TempoMensa ")){
					// Message length in frames; at 100 ms per frame a value of 20 shows for about
					// 2 s.
					espera = Integer.parseInt(linea.substring(26,linea.length()-1));
				}
				if (linea.startsWith("EComenzar ")){
					if (linea.charAt(26) == '1'){
						botonComenzar = 1;
					}	
					if (linea.charAt(26) == '0'){
						botonComenzar = 0;
					}	
				}
				if (linea.startsWith("EtiquetaComenzar ")){
					etiquetaComenzar = linea.substring(26,linea.length()-1);
				}		
			}		
		}catch (IOException e){
			System.out.print(e + "Erro en carga de parmetros");
		}
		// Built after the loop so the colours reflect every channel line, whatever its position in
		// the file.
		colorFondo=new Color(fondoR,fondoG,fondoB);
		colorSeleccion=new Color(seleccionR,seleccionG,seleccionB);
		colorBoton=new Color(botonR,botonG,botonB);
		colorFonte=new Color(fonteR,fonteG,fonteB);
		// With the timer and a start button, ponInicio stays 0 and modoXogo keeps its initial 500
		// until the first click; in every other case play starts at once.
		if(controloTempo){
			if(botonComenzar == 0){
				ponInicio = 1;
				modoXogo = 0;
			}else{
				ponInicio = 0;
			}
		}
		else{
			ponInicio = 1;
			modoXogo = 0;
		}
	}
	// -------------------------------------------------------------------------------------------
	// ----- COGE COLOR DEL PIXEL Y COS X Y DA A Y 
	// -------------------------------------------------------------------------------------------
	private Color getPixelColor(Image cosImage,int someX,int someY) {
		// Grabs a single pixel into a one-element array and unpacks red, green and blue from the
		// packed int; if interrupted, the array keeps 0 and the result is black.
		int[] pixels;
		pixels = new int[1];
		PixelGrabber pg= new PixelGrabber(cosImage,someX,someY,1,1,pixels,0,0);
		try {
			pg.grabPixels();
		}catch (InterruptedException e){
     		}
		return new Color( (pixels[0]>>16)&0xFF, (pixels[0]>>8)&0xFF, pixels[0]&0xFF);
	}
	// -------------------------------------------------------------------------------------------
	// ----- FINALIZA AL THREAD
	// -------------------------------------------------------------------------------------------
	public void stop() {
		// Clearing animator makes the while condition in run false, so the thread ends after its
		// current sleep.
		animator = null;
	}
	// -------------------------------------------------------------------------------------------
	// ----- INICIALIZA NUEVO THREAD
	// -------------------------------------------------------------------------------------------
	public void start() { 
		// A new thread on each start; stop only clears the field, so the old thread exits by
		// itself.
		animator= new Thread(this, "Ardora");
		animator.start();
	}
	// -------------------------------------------------------------------------------------------
	// ----- LOOP PRINCIPAL DE EXECUCION
	// -------------------------------------------------------------------------------------------
	public void run() {
		// Fixed-rate schedule: tm advances by delay on each loop and the thread sleeps only until
		// that mark, so slow frames shorten the next sleep, and Math.max keeps the sleep at zero
		// or more when a frame overruns.
		long tm= System.currentTimeMillis();
		while(Thread.currentThread()==animator) {
			repaint();
			try {
				tm+= delay;
				Thread.sleep(Math.max(0, tm-System.currentTimeMillis()));
			} catch(InterruptedException e) {
				// An interrupt ends the loop, which has the same effect as stop.
				break;
			}	
			frame++;
		}
	}
	// -------------------------------------------------------------------------------------------
	// ----- UPDATE SOLO PINTA EN LA POSICION 0,0 PRIMERO EL FONDO
	// -------------------------------------------------------------------------------------------
        public void update(Graphics g){
		// Double buffering: the back buffer is cleared to the background colour, drawn by
		// paintFrame, then copied in one step to avoid flicker.
		offGraphics= offImage.getGraphics();
		offGraphics.setColor(colorFondo);
		offGraphics.fillRect(0,0, anchoPantalla, altoPantalla);
		paintFrame(offGraphics);
		g.drawImage(offImage, 0, 0, null);
	}
        public void paint(Graphics g){
		// Routes system repaints through the same buffered path, so exposed areas are redrawn from
		// the current state.
		update(g);
	}
	// -------------------------------------------------------------------------------------------
	// ----- PINTA MARAVILLOSAMENTE LA PANTALLA, LOS BOTONES Y DEMAS... 
	// -------------------------------------------------------------------------------------------
	public void paintFrame(Graphics g) { 
		// Reset so the clock and counter panels stack from the top on every frame.
		profundidade=0;
		if(ActScorm){
			JSObject win=JSObject.getWindow(this);
			// The score is pushed on every frame, so the LMS always holds the latest value while
			// reporting is active.
			if(puntuacionTotal>-1){
				fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
				win.eval("doLMSSetValue("+fun+")");
			}
		}
		// Start screen: the board is drawn under a translucent selection-colour layer (alpha 175)
		// and a button-colour layer (alpha 235), with the start label centred.
		if (ponInicio == 0){
			pintaTaboleiro(g);
			g.setColor(new Color(colorSeleccion.getRed(),colorSeleccion.getGreen(),colorSeleccion.getBlue(),175));
			g.fill3DRect(0,0,anchoPantalla,altoPantalla,true);
			g.setColor(new Color(colorBoton.getRed(),colorBoton.getGreen(),colorBoton.getBlue(),235));
			g.fill3DRect(10,10,anchoPantalla-20,altoPantalla-20,true);
			g.setColor(colorFonte);
			g.setFont(new Font("Arial", Font.PLAIN,tamaFonteMen-2));
			g.drawString(etiquetaComenzar,anchoPantalla/2-g.getFontMetrics().stringWidth(etiquetaComenzar)/2,altoPantalla/2);
		}
		// Reports to the page only on mode changes, not on every frame.
		if (modoXogo != modoXogoAntiguo){
			actualizaInformacion();
		}
		if (modoXogo==0){
			pintaTaboleiro(g);
			if (controloTempo){
				int segundosAgora = dameSegundos();
				// Elapsed time comes from wall-clock seconds, not frame counts; for example a
				// budget of 120, horaInicio 36000 and now 36050 gives 70, and a bonus of 10 then
				// gives 80.
				tempo = tempoXogo - (segundosAgora - horaInicio);
				pintaTempo(g);
				// Time-out fires on the first frame that sees 0 or less.
				if(tempo<=0){
					if (modoTempo==0){
						retardo=espera;
						modoXogo=3;  //mostra somente o tempo
					}
					if (modoTempo==1){
						retardo=espera;
						modoXogo=4;  //mostra somente o tempo pero permite volver a intentalo
					}
					if (modoTempo==2){
						// Double length: the first espera frames show the timeout message and the
						// second espera frames show the solution.
						retardo=espera*2;
						modoXogo=5;  //mostra o tempo e a solucion ao regreso
					}
				}
			}
			// Drawn after pintaTempo so profundidade places the counters below the clock.
			pintaIntentos(g);
		}else if (modoXogo==1){ 
			if (rematarIntentos==1){
				pintaTaboleiro(g);
				// Limit exceeded: reports the lesson as failed with location "attempted", then
				// clears ActScorm so it is reported once and the per-frame score push stops.
				if (intentos>maxIntentos) {
					if(ActScorm){
						JSObject win = JSObject.getWindow(this);
						if(!malPtosScorm){puntuacionTotal=0;}		
						fun="\"cmi.core.lesson_status\", \"failed\"";	
						win.eval("doLMSSetValue("+fun+")");
						if(puntuacionTotal>-1){
							fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
							win.eval("doLMSSetValue("+fun+")");
						}
						fun="\"cmi.core.lesson_location\", \"attempted\"";
						win.eval("doLMSSetValue("+fun+")");
						ActScorm=false;
					}
					// The sound plays only on the first frame, while retardo still equals the
					// value it was set to.
					if (retardo==espera) {
						lanzaSon(intentosAudio);
					}
					if (EintentosMen.length()>0){
						pintaMensaxe(g,EintentosMen,colorSeleccion);
						retardo--;
					} else {
						retardo=0;
					}
					// When the countdown ends, the attempts URL opens once and the animation
					// stops, leaving the last frame on screen.
					if (retardo==0 && !rematado) {
						lanzaURL(urlIntentos,destinoIntentos);
						animator=null;
						rematado=true;
					}
				}else{
					if (retardo==espera) {
						lanzaSon(erroAudio);
					}
					if (Merro1.length()>0){
						pintaMensaxe(g,Merro1,colorSeleccion);
						retardo--;
					} 
					else {
						retardo=0;
					}
					// A normal error returns to play after its message, with the board and
					// selection state unchanged.
					if (retardo==0) {
						lanzaURL(urlErro,destinoErro);
						modoXogo=0;
					}
				}		
			}else{
		//Se rematar os intentos no e 1 entn o sempre entrar aqui
				if (retardo==espera) {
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
		}else if (modoXogo==2){ 
			if(ActScorm){
				JSObject win = JSObject.getWindow(this);
			 	// Fixed success score replaces the earned one when benPtosScorm is false.
			 	if(!benPtosScorm){puntuacionTotal=benPuntuaScorm;}
				
				fun="\"cmi.core.lesson_status\", \"completed\"";
				win.eval("doLMSSetValue("+ fun+")");
				if(puntuacionTotal>-1){
					fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
					win.eval("doLMSSetValue("+ fun+")");
				}
				ActScorm=false;
			}
			if (retardo==espera) {
				lanzaSon(felicitacionAudio);
			}
			if (Ecorrecto.length()>0) {
				// offGraphics is the same buffer that update passes in as g, so this draws on the
				// current frame.
				pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
				retardo--;
			} else {
				retardo=0;
			}
			if (retardo==0 && !rematado) {
				lanzaURL(urlFelicitacion,destinoFelicitacion);				
				if (porResumo){
					// Converts the start time into elapsed milliseconds exactly once, guarded by
					// rematado; for example a start at 1000000 and an end at 1045000 give 45000,
					// shown as "45.0 seg.".
					tempoInicio=System.currentTimeMillis()-tempoInicio;
					pintaResumen(g);
				}
			animator=null;
			rematado=true;
			}else if (rematado && porResumo){
				pintaResumen(g);
			}		
		}else if (modoXogo==3){ 
			if (ActScorm){
				JSObject win = JSObject.getWindow(this);
				if(!malPtosScorm){puntuacionTotal=0;}		
				fun="\"cmi.core.lesson_status\", \"failed\"";	
				win.eval("doLMSSetValue("+ fun+")");
				if(puntuacionTotal>-1){
					fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
					win.eval("doLMSSetValue("+ fun+")");
				}
				// Location "time" lets init recognise a timeout failure on the next launch.
				fun="\"cmi.core.lesson_location\", \"time\"";
				win.eval("doLMSSetValue("+ fun+")");
				ActScorm=false;
			}
			pintaTaboleiro(g);
			if (retardo==espera) {
				lanzaSon(tempoAudio);
			}
			if (EtempoKO.length()>0) {
				pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
				retardo--;
			} else {
				retardo=0;
			}
			if (retardo==0 && !rematado) {
				lanzaURL(urlTempo,destinoTempo);
				animator=null;
				rematado=true;
			}
		}else if (modoXogo==4){ 
			if (retardo==espera) {
				lanzaSon(tempoAudio);
			}
			if (EtempoKO.length()>0) {
				pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
				retardo--;
			} else {
				retardo=0;
			}
			if (retardo==0) {
				lanzaURL(urlTempo,destinoTempo);
				// Retry: play resumes with a full clock and the solved tiles stay removed.
				modoXogo=0;
				tempo=tempoInicial;
				horaInicio = dameSegundos();
			}
		}else if (modoXogo==5){ 
			pintaTaboleiro(g);
			if(ActScorm){
				JSObject win = JSObject.getWindow(this);
				if(!malPtosScorm){puntuacionTotal=0;}		
				fun="\"cmi.core.lesson_status\", \"failed\"";	
				win.eval("doLMSSetValue("+ fun+")");
				if(puntuacionTotal>-1){
					fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
					win.eval("doLMSSetValue("+ fun+")");
				}
				fun="\"cmi.core.lesson_location\", \"time\"";
				win.eval("doLMSSetValue("+ fun+")");
				ActScorm=false;
			}
			// The countdown here starts at espera*2, so this test fires only on the first frame.
			if (retardo==espera*2) {
				lanzaSon(tempoAudio);
			}
			// With espera 30: frames at 60 to 31 show the message, then 30 to 1 draw the solution,
			// and at 0 the URL opens; an empty message jumps straight to the solution.
			if (retardo>espera){
				if (EtempoKO.length()>0) {
					pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
					retardo--;
				} else {
					retardo=0;
				}
			}else{
				if (retardo>0){
					retardo--;
				}
				pintaSolucion(g);
				if (retardo==0 && !rematado) {
					lanzaURL(urlTempo,destinoTempo);
					animator=null;
					rematado=true;
				}
			}
		}	
	}
//-------------------------------------------------------------------------------------		
//----- moveRato comprueba o estado do rato para ver se debe dibujar a man
//-------------------------------------------------------------------------------------
	private void moveRato(MouseEvent e){
		int posX=e.getX();
		int posY=e.getY();
		// Cells are 50 px wide and 35 px tall, so (260,80) maps to column 5, row 2; positions
		// beyond the 8x8 grid keep the default cursor.
		if ((posX/50<8) && (posY/35<8)){
			if (chivata[posX/50][posY/35].compareToIgnoreCase("D") != 0){
				setCursor(CURSOR_HAND);
			}else{
				setCursor(CURSOR_DEFAULT);
			}
		}else{
			setCursor(CURSOR_DEFAULT);
		}
	}	
	private void pulsaRato(MouseEvent e){
		int posX=e.getX();
		int posY=e.getY();
		// The first click only closes the start screen and starts the clock; the 500 check keeps
		// any mode that init already set from the LMS.
		if (ponInicio == 0){
			ponInicio = 1;
			if (modoXogo == 500) modoXogo = 0;
			horaInicio = dameSegundos();
		}else{
			if ((posX/50<8) && (posY/35<8)){
				if (chivata[posX/50][posY/35].compareToIgnoreCase("D") != 0){
					// Each kind has its own slot: clicking the selected tile again clears it, and
					// clicking another tile of the same kind while the slot is full is ignored.
					if (chivata[posX/50][posY/35].compareToIgnoreCase("O") == 0){
						if (Xconta==99){
							Xconta = posX/50;
							Yconta = posY/35;
						}else{
							if ((Xconta==posX/50) && (Yconta==posY/35)){
								Xconta=99;
								Yconta=99;
							}
						}
					}
					if (chivata[posX/50][posY/35].compareToIgnoreCase("R") == 0){
						if (Xresul==99){
							Xresul = posX/50;
							Yresul = posY/35;
						}else{
							if ((Xresul==posX/50) && (Yresul==posY/35)){
								Xresul=99;
								Yresul=99;
							}
						}
					}
					// Operands fill the first slot, then the second; clicking either selected
					// operand clears only that one.
					if (chivata[posX/50][posY/35].compareToIgnoreCase("N") == 0){
						if (Xope1==99){
							Xope1 = posX/50;
							Yope1 = posY/35;
						}else{
							if ((Xope1==posX/50) && (Yope1==posY/35)){
								Xope1=99;
								Yope1=99;
							}else{
								if (Xope2==99){
									Xope2 = posX/50;
									Yope2 = posY/35;
								}else{
									if ((Xope2==posX/50) && (Yope2==posY/35)){
										Xope2=99;
										Yope2=99;
									}
								}
							}
						}
					}
				}	
			}
				// Checked only when all four slots are filled; the check runs after any click,
				// even one outside the board.
				if ((Xope1!=99)&&(Xope2!=99)&&(Xconta!=99)&&(Xresul!=99)){
					// Correctness is judged on the tile values, so any four tiles that form a true
					// equation are accepted, even if they come from different exercises.
					if (taboleiro[Xconta][Yconta].compareToIgnoreCase("+") == 0){
						// A correct equation clears all four tiles, adds sumaScorm, extends time
						// by bonificacion and counts the hit; reaching numExer hits switches to
						// success.
						if (Integer.valueOf(taboleiro[Xope1][Yope1]).intValue()+Integer.valueOf(taboleiro[Xope2][Yope2]).intValue()==Integer.valueOf(taboleiro[Xresul][Yresul]).intValue()){
							chivata[Xope1][Yope1] = "D";
							chivata[Xope2][Yope2] = "D";
							chivata[Xconta][Yconta] = "D";
							chivata[Xresul][Yresul] = "D";
							puntuacionTotal += sumaScorm;
							horaInicio += bonificacion;
							acertos+=1;
							if (numExer == acertos){
								retardo = espera;
								modoXogo = 2;
							}
						}else{
							// A wrong equation starts the error message, takes quitaScorm off the
							// score and counts an attempt.
							modoXogo=1;
							retardo=espera;
							puntuacionTotal -= quitaScorm;
							intentos+=1;
						}
					}
					if (taboleiro[Xconta][Yconta].compareToIgnoreCase("-") == 0){
						// Operand order matters: with 8 selected first and 3 second, 8 - 3 = 5
						// passes, but the reverse order gives -5 and fails.
						if (Integer.valueOf(taboleiro[Xope1][Yope1]).intValue()-Integer.valueOf(taboleiro[Xope2][Yope2]).intValue()==Integer.valueOf(taboleiro[Xresul][Yresul]).intValue()){
							chivata[Xope1][Yope1] = "D";
							chivata[Xope2][Yope2] = "D";
							chivata[Xconta][Yconta] = "D";
							chivata[Xresul][Yresul] = "D";
							puntuacionTotal += sumaScorm;
							horaInicio += bonificacion;
							acertos+=1;
							if (numExer == acertos){
								retardo = espera;
								modoXogo = 2;
							}
						}else{
							modoXogo=1;
							retardo=espera;
							puntuacionTotal -= quitaScorm;
							intentos+=1;
						}
					}
					if (taboleiro[Xconta][Yconta].compareToIgnoreCase("x") == 0){
						if (Integer.valueOf(taboleiro[Xope1][Yope1]).intValue()*Integer.valueOf(taboleiro[Xope2][Yope2]).intValue()==Integer.valueOf(taboleiro[Xresul][Yresul]).intValue()){
							chivata[Xope1][Yope1] = "D";
							chivata[Xope2][Yope2] = "D";
							chivata[Xconta][Yconta] = "D";
							chivata[Xresul][Yresul] = "D";
							puntuacionTotal += sumaScorm;
							horaInicio += bonificacion;
							acertos+=1;
							if (numExer == acertos){
								retardo = espera;
								modoXogo = 2;
							}
						}else{
							modoXogo=1;
							retardo=espera;
							puntuacionTotal -= quitaScorm;
							intentos+=1;
						}
					}
					if (taboleiro[Xconta][Yconta].compareToIgnoreCase(":") == 0){
						// Integer division means 7 : 2 matches a result tile of 3.
						if (Integer.valueOf(taboleiro[Xope1][Yope1]).intValue()/Integer.valueOf(taboleiro[Xope2][Yope2]).intValue()==Integer.valueOf(taboleiro[Xresul][Yresul]).intValue()){
							chivata[Xope1][Yope1] = "D";
							chivata[Xope2][Yope2] = "D";
							chivata[Xconta][Yconta] = "D";
							chivata[Xresul][Yresul] = "D";
							puntuacionTotal += sumaScorm;
							horaInicio += bonificacion;
							acertos+=1;
							if (numExer == acertos){
								retardo = espera;
								modoXogo = 2;
							}
						}else{
							modoXogo=1;
							retardo=espera;
							puntuacionTotal -= quitaScorm;
							intentos+=1;
						}
					}
					// Every evaluation, right or wrong, clears all four slots so the next equation
					// starts fresh.
					Xope1 = 99;
					Yope1 = 99;
					Xope2 = 99;
					Yope2 = 99;
					Xconta = 99;
					Yconta = 99;
					Xresul = 99;
					Yresul = 99;
				}
		}
	}
	//-------------------------------------------------------------------------------------		
	//----- Pinta o Taboleiro 
	//-------------------------------------------------------------------------------------
	public void pintaTaboleiro(Graphics g){
		Font f = new Font("Arial", Font.PLAIN, 20);
		boolean resolto;
		resolto = true;
		g.setFont(f);
		g.setColor(Color.black);
		for (int i=0;i<8;i++){
			for (int j=0;j<8;j++){
				// Any live cell marks the board as unsolved; result tiles use the selection colour
				// so they stand apart from operands and operators.
				if (chivata[i][j].compareToIgnoreCase("D") != 0){
					resolto = false;
					if (chivata[i][j].compareToIgnoreCase("R") != 0){
						g.setColor(colorBoton);
					}else{
						g.setColor(colorSeleccion);
					}
					g.fill3DRect(i*50,j*35, 50, 35, true);
					g.setColor(colorFonte);
					g.drawString(taboleiro[i][j],(i*50)+10,(j*35)+25);
				}
			}
		}
		g.setColor(Color.blue);
		// Outlines the four selections; an empty slot at 99 is drawn off-screen.
		g.draw3DRect(Xope1*50,Yope1*35, 50, 35, true);
		g.draw3DRect(Xope2*50,Yope2*35, 50, 35, true);
		g.draw3DRect(Xconta*50,Yconta*35, 50, 35, true);
		g.draw3DRect(Xresul*50,Yresul*35, 50, 35, true);
		// Builds the equation preview from the selections, with "?" for empty slots, for example
		// "8 - ? =5".
		String frase="";
		if (Xope1 != 99){
			frase = taboleiro[Xope1][Yope1] + " " ;
		}else{
			frase = "? ";
		}
		if (Xconta != 99){
			frase += taboleiro[Xconta][Yconta] + " ";
		}else{
			frase += "? ";
		}
		if (Xope2 != 99){
			frase += taboleiro[Xope2][Yope2] + " =";
		}else{
			frase += "? =";
		}
		if (Xresul != 99){
			frase += taboleiro[Xresul][Yresul];
		}else{
			frase += "?";
		}
		// Once every tile is gone, the preview shows the success message instead.
		if (resolto) {
			frase = Ecorrecto;
		}
		g.drawString(frase,425,25);
	}
	//-------------------------------------------------------------------------------------		
	//----- Pinta o tempo
	//-------------------------------------------------------------------------------------		
	public void pintaTempo(Graphics g) { 
		profundidade=0;
                Graphics2D  g2 = (Graphics2D) g;
		// ara generamos o animado cos grados restantes de tempo
		GradientPaint gradiente = new GradientPaint(marxeD+40,70,Color.white,marxeD+40,0,colorSeleccion);
		Font f=new Font("Arial", Font.PLAIN,10);
		Font fa=new Font("Helvetica", Font.PLAIN,12);	
		// The arc is proportional to the remaining time; 90 seconds left of 120 gives 270 degrees.
		int arco=tempo*360/tempoInicial;
		// Pracuadramos o tempo, 80 por 90
		g.setColor(Color.black);
		g.drawRect(marxeD,profundidade,80,90);
		g.setColor(colorBoton);
		g.fill3DRect(marxeD+2,profundidade+2,76,86, true);
		// Pinta o circulo 
		g.setColor(Color.black);
		g.fillOval(marxeD+10,profundidade+19,60,60);
		g2.setColor(Color.white);
		g2.drawArc(marxeD+10,profundidade+19,60,60,0,360);
		g2.setPaint(gradiente);
		g2.fillArc(marxeD+14,profundidade+23,52,52,0,arco);
		g.setColor(colorFonte);
		g.setFont(f);
		g.drawString(Etempo,marxeD+4,profundidade+14);
		// despois pones outra vez a letra estandar
		g.setFont(fa);
		// Moves the cursor past the 90 px clock plus a 5 px gap.
		this.profundidade+=95;
	}
	//-------------------------------------------------------------------------------------		
	//----- Pinta os intentos recibidos
	//-------------------------------------------------------------------------------------
	public void pintaIntentos(Graphics g){
		Font f = new Font("Arial", Font.PLAIN, 15);
		Font fPeq = new Font("Arial", Font.PLAIN, 10);
		Font fG = new Font("Arial", Font.PLAIN, 32);
		// Caso este desactivado o tempo
		if (!controloTempo){
			profundidade=0;
		}
		// amosamos intentos
		if(modoIntentos==1){
			g.setColor(Color.black);
			g.drawRect(marxeD,profundidade,80,70);
			g.setColor(colorBoton);
			g.fill3DRect(marxeD+2,profundidade+2,76,66,true);
			g.setColor(Color.white);
			g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
			g.fill3DRect(marxeD+6,profundidade+22,69,43,true);
			g.setColor(colorFonte);
			g.setFont(fPeq);
			g.drawString(Eintentos,marxeD+4,profundidade+14);
			g.setFont(fG);
			g.setColor(new Color(0,0,0));
			g.drawString(String.valueOf(intentos),marxeD+18,profundidade+58);
			// Each counter box is 70 px tall; the first step of 75 leaves a 5 px gap before the
			// correct-answer box.
			this.profundidade+=75;
			// Detras amosamos os acertos
			g.setColor(Color.black);
			g.drawRect(marxeD,profundidade,80,70);
			g.setColor(colorBoton);
			g.fill3DRect(marxeD+2,profundidade+2,76,66,true);
			g.setColor(Color.white);
			g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
			g.fill3DRect(marxeD+6,profundidade+22,69,43,true);
			g.setColor(colorFonte);
			g.setFont(fPeq);
			g.drawString(Eacertos,marxeD+4,profundidade+14);
			g.setFont(fG);
			g.setColor(new Color(0,0,0));
			g.drawString(String.valueOf(acertos),marxeD+18,profundidade+58);
			this.profundidade+=95;
		}
	}
	//-------------------------------------------------------------------------------------		
	//----- Pinta as mensaxes de acerto
	//-------------------------------------------------------------------------------------
	public void pintaMensaxe(Graphics g,String frase, Color cor) {
		g.setFont(new Font("Arial", Font.PLAIN, tamaFonteMen));
		int difTAG;
		int anchoBuscado=1000;
		int maxAncho=0;
		int anteriorTAG;
		int separador=32;
		int altoBuscado=altoPantalla/2-50;
		String total1="";
		String total="";
		// se a frase non colle nunha linea, primeiro se buscan as palabras que entran en cada linea
		// e despois se escriben
		this.tamaFonteAct=tamaFonteMen;
		// Short text gets a single centred box; with width 700 and a 300 px string, the box starts
		// at 350-150-10 = 190 and is 320 px wide.
		if ((g.getFontMetrics().stringWidth(frase))<(anchoPantalla-50)){
			g.setColor(cor);
			int anchoBuscado2=(anchoPantalla/2)-(g.getFontMetrics().stringWidth(frase)/2)-10;
			g.fillRect(anchoBuscado2,(altoPantalla/2)-50,g.getFontMetrics().stringWidth(frase)+20,tamaFonteMen+20);
			g.setColor(colorFonte);
			g.drawRect(anchoBuscado2,(altoPantalla/2)-50,g.getFontMetrics().stringWidth(frase)+20,tamaFonteMen+20);
			g.setColor(colorFondo);
			g.fillRect(anchoBuscado2+5,(altoPantalla/2)-50+5,g.getFontMetrics().stringWidth(frase)+10,tamaFonteMen+10);
			g.setColor(colorFonte);
			g.drawRect(anchoBuscado2+5,(altoPantalla/2)-50+5,g.getFontMetrics().stringWidth(frase)+10,tamaFonteMen+10);
			g.drawString(frase,anchoBuscado2+8+5,(altoPantalla/2)-50+tamaFonteMen+10);
		}else{
			// Long text wraps on spaces at anchoPantalla-70 px. A measuring pass finds the
			// leftmost line start and the widest line, and a drawing pass writes the lines.
			int i=0;
			g.setColor(colorFonte);
			// Buscamos a anchura maxima da caixa
			while (i<frase.length()){	
				total1="";
				// separador holds 32, the code of the space character, so each inner loop collects
				// one word.
				while ((i<frase.length()) && (frase.charAt(i) != separador)){
					total1+=frase.charAt(i);
					i+=1;
				}
				if ((g.getFontMetrics().stringWidth(total)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(total1))>(anchoPantalla-70)){
					difTAG=(anchoPantalla/2)-(g.getFontMetrics().stringWidth(total)/2)-10;
					if  (difTAG<anchoBuscado){
						anchoBuscado=(anchoPantalla/2)-(g.getFontMetrics().stringWidth(total)/2)-10;
					}
					difTAG=g.getFontMetrics().stringWidth(total)+20;
					if (difTAG>maxAncho){
						maxAncho=(g.getFontMetrics().stringWidth(total)+20);
					}
				}else{
					total+=" " + total1;
				}
				i+=1;
			}
			// AQUI FIN DA PRIMEIRA SECCION, DE BUSQUEDA
			total1="";
			total="";
			i=0;
			g.setColor(colorFonte);
			// Escribimos as lineas
			while (i<frase.length()){	
				total1="";
				while ((i<frase.length()) && (frase.charAt(i) != separador)){
					total1+=frase.charAt(i);
					i+=1;
				}
				if ((g.getFontMetrics().stringWidth(total)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(total1))>(anchoPantalla-70)){
					// aqui e cando hai decambiar o total e restar!
					altoBuscado+=tamaFonteAct+10;
					g.setColor(colorFondo);
					g.setColor(colorFonte);
					g.drawString(total,anchoBuscado+10,altoBuscado);
					total=total1;
				}else{
					total+=" " + total1;
				}
				i+=1;
			}
			// Despois rematamos de escribir
			altoBuscado+=tamaFonteAct+10;
			g.drawString(total,anchoBuscado+10,altoBuscado);
			altoBuscado+=10;
			g.setColor(colorFondo);
			// This fill covers the text just drawn with the background colour; the measuring and
			// drawing passes below repeat so the text ends up on top of the box.
			g.fillRect(anchoBuscado,(altoPantalla/2)-50,maxAncho,(altoBuscado-((altoPantalla/2)-50)));
			//buscamos a anchura mxima
			anchoBuscado=1000;
			separador=32;
			maxAncho=0;
			difTAG=0;
			anteriorTAG=0;
			altoBuscado=altoPantalla/2-50;
			total1="";
			total="";
			i=0;
			g.setColor(colorFonte);
			// Buscamos a anchura maxima da caixa
			while (i<frase.length()){	
				total1="";
				while ((i<frase.length()) && (frase.charAt(i) != separador)){
					total1+=frase.charAt(i);
					i+=1;
				}
				if ((g.getFontMetrics().stringWidth(total)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(total1))>(anchoPantalla-70)){
				difTAG=(anchoPantalla/2)-(g.getFontMetrics().stringWidth(total)/2)-10;
					if  (difTAG<anchoBuscado){
						anchoBuscado=(anchoPantalla/2)-(g.getFontMetrics().stringWidth(total)/2)-10;
					}
					difTAG=g.getFontMetrics().stringWidth(total)+20;
					if (difTAG>maxAncho){
						maxAncho=(g.getFontMetrics().stringWidth(total)+20);
					}
				}else{
					total+=" " + total1;
				}
				i+=1;
			}
			// AQUI FIN DA PRIMEIRA SECCION, DE BUSQUEDA
			total1="";
			total="";
			i=0;
			g.setColor(colorFonte);
			// IMPRIMIMOS AGORA A CAIXA
			while (i<frase.length()){	
				total1="";
				while ((i<frase.length()) && (frase.charAt(i) != separador)){
					total1+=frase.charAt(i);
					i+=1;
				}
				if ((g.getFontMetrics().stringWidth(total)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(total1))>(anchoPantalla-70)){
					// aqui e cando hai decambiar o total e restar!
					altoBuscado+=tamaFonteAct+10;
					g.setColor(colorFondo);
					g.setColor(colorFonte);
					g.drawString(total,anchoBuscado+10,altoBuscado);
					total=total1;
				}else{
					total+=" " + total1;
				}
				i+=1;
			}
			// Despois rematamos de escribir
			altoBuscado+=tamaFonteAct+10;
			g.drawString(total,anchoBuscado+10,altoBuscado);
			// e por ultimo a liña gris
			altoBuscado+=10;
			// Light grey strips offset by 2 px form a shadow along the bottom and right edges
			// before the coloured frame is drawn.
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(anchoBuscado+2,(altoBuscado-5)+2,maxAncho,5);
			g.fillRect(anchoBuscado+(maxAncho)-5+2,((altoPantalla/2)-50)+2,5,altoBuscado-((altoPantalla/2)-50));
			g.setColor(cor);
			g.fillRect(anchoBuscado,(altoPantalla/2)-50,maxAncho,5);
			g.fillRect(anchoBuscado,(altoPantalla/2)-50,5,altoBuscado-((altoPantalla/2)-50));
			g.fillRect(anchoBuscado,altoBuscado-5,maxAncho,5);
			g.fillRect(anchoBuscado+(maxAncho)-5,(altoPantalla/2)-50,5,altoBuscado-((altoPantalla/2)-50));
			g.setColor(colorFonte);
			g.drawRect(anchoBuscado,(altoPantalla/2)-50,maxAncho,altoBuscado-((altoPantalla/2)-50));
			g.drawRect(anchoBuscado+5,(altoPantalla/2)-50+5,maxAncho-10,altoBuscado-((altoPantalla/2)-50)-10); 
		}	 
	}
	//-------------------------------------------------------------------------------------		
	//----- Lanza a o audio indicado na cadea
	//-------------------------------------------------------------------------------------
	public void lanzaSon(String son){
		// An empty name plays nothing; otherwise the clip is loaded as a class-path resource.
		if (son.length()>0){
			AudioClip audioClip = getAudioClip(getClass().getClassLoader().getResource(son),son);
			audioClip.play();
		}
	}
	//-------------------------------------------------------------------------------------		
	//----- Lanza a ligazn indicada no cadre correspondente
	//-------------------------------------------------------------------------------------
	public void lanzaURL(String URL, int destino)
	{
		URL address=null;
		AppletContext context=getAppletContext();		
		// An empty URL does nothing.
		if (URL.length()>0){
			// Prefixes jsA and jsR, in any case, call the page functions avanza() and recarga()
			// instead of opening a document.
			if((URL.regionMatches(true,0,"jsA",0,3)) || (URL.regionMatches(true,0,"jsR",0,3))){
				// salto por javascript para avanzar ou recargar a actividade
				JSObject win = JSObject.getWindow(this);
				JSObject location = (JSObject) ((JSObject) win.getMember("document")).getMember("location");	
							
				if(URL.regionMatches(true,0,"jsA",0,3)){
				win.eval("avanza()");
				}
				if(URL.regionMatches(true,0,"jsR",0,3)){
				win.eval("recarga()");
				}
			}else{
				try {
					// A URL without an http or https scheme is resolved against the code base, so
					// "fin.htm" opens next to the applet.
					if (!URL.startsWith("http://") && !URL.startsWith("https://")){
						address= new URL(getCodeBase() + URL);
					}else{
						address= new URL(URL);
					}
				}catch (MalformedURLException e){
					// A malformed URL leaves address null, so only the status message appears.
					showStatus("URL error: " + URL);
				}
				if (address!=null){
					if (destino==0){
						context.showDocument(address, "_blank");
					}	
					if (destino==1){
						context.showDocument(address, "_self");
					}
					if (destino==2){
						context.showDocument(address, "_parent");
					}
				}
			}
		}		
	}
	//-------------------------------------------------------------------------------------		
	//----- Pinta o resumo final do exercicio
	//-------------------------------------------------------------------------------------
	public void pintaResumen(Graphics g){
		g.setColor(colorFondo);
		g.fillRect(0,0,anchoPantalla,altoPantalla);
		Font fG= new Font("Arial", Font.PLAIN, 24);
		Font fM= new Font("Arial", Font.PLAIN, 16);
		g.setColor(colorFonte);
		g.setFont(fG);
		g.setColor(colorSeleccion);
		g.drawString(Eresumo,20,30);
		g.setFont(fM);
		g.setColor(colorFonte);
		g.drawString(Eintentos +": " + String.valueOf(intentos),20,50);
		// tempoInicio is a double, so 45000 ms prints as "45.0 seg.".
		g.drawString(Etempo + " " + String.valueOf((tempoInicio/1000))+" seg.",20,70);
	}	
	//-------------------------------------------------------------------------------------		
	//----- Pinta a solucion
	//-------------------------------------------------------------------------------------
	public void pintaSolucion(Graphics g){
		int h=0;
		Font f = new Font("Arial", Font.PLAIN, 20);
		g.setFont(f);
		g.setColor(colorFondo);
		g.fillRect(0,0,anchoPantalla,altoPantalla);
		// Exercises whose first operand is 0 are skipped, and h counts only the listed ones, so
		// the rows have no gaps.
		for (int i=0;i<16;i++){
			if (operador1[i] != 0){
				g.setColor(colorBoton);
				// Each row has five 50 px cells at x 0, 55, 110, 165 and 220: operand, operator,
				// operand, "=" and the result in the selection colour.
				g.fill3DRect(0,h*35, 50, 35, true);
				g.setColor(colorFonte);
				g.drawString(String.valueOf(operador1[i]),10,(h*35)+25);
				g.setColor(colorBoton);
				g.fill3DRect(55,h*35, 50, 35, true);
				g.setColor(colorFonte);
				g.drawString(operacion[i],65,(h*35)+25);
				g.setColor(colorBoton);
				g.fill3DRect(110,h*35, 50, 35, true);
				g.setColor(colorFonte);
				g.drawString(String.valueOf(operador2[i]),120,(h*35)+25);
				g.setColor(colorBoton);
				g.fill3DRect(165,h*35, 50, 35, true);
				g.setColor(colorFonte);
				g.drawString("=",175,(h*35)+25);
				g.setColor(colorSeleccion);
				g.fill3DRect(220,h*35, 50, 35, true);
				g.setColor(colorFonte);
				g.drawString(String.valueOf(resultado[i]),230,(h*35)+25);
				h+=1;
			}
		}
	}
	public void actualizaInformacion(){
		// Maps the mode to a state string: 0 exec, 1 erro, 2 ok, any higher mode temp; for any
		// other value "ini" stays.
		if (haiAvaliacion){
			String estadoActividade = "ini";
			if (modoXogo == 0){
				estadoActividade = "exec";
			}
			if (modoXogo == 1){
			estadoActividade = "erro";
			}
			if (modoXogo == 2){
				estadoActividade = "ok";
			}
			if (modoXogo > 2){
				estadoActividade = "temp";
			}
			JSObject win = JSObject.getWindow(this);
			// The score is truncated to an int, so 7.9 is sent as 7.
			int puntos = (int) puntuacionTotal;
			String fun="actualizaInfoAct(" + String.valueOf(puntos) + "," + String.valueOf(intentos) + ",\"" + estadoActividade + "\")";
			win.eval(fun);	
		}
		// Recorded even without evaluation, so paintFrame calls this only once per mode change.
		modoXogoAntiguo = modoXogo;
	}

	public int dameSegundos(){
		Calendar now = Calendar.getInstance();
		// Seconds since local midnight; 14:05:30 gives 14*3600 + 5*60 + 30 = 50730.
		int segundos = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE)*60 + now.get(Calendar.SECOND);
		return segundos;
	}
}//--------------------------------------------------------------------------------
