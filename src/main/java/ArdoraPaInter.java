/*
 * Runs a click-the-zone activity over one image. Each item has a polygon on the image and a prompt
 * text, and the player clicks the zone that matches the current item's prompt. cargaParametros
 * fills the tables and settings from parametros.cfg, init builds the polygons and picks the first
 * item, and start launches a thread that repaints every delay milliseconds. update draws each
 * frame into offImage, where paintFrame paints the board and advances the modoXogo state machine.
 * pulsaRato changes enXogo, intentos and the score, and when SCORM is enabled the state is
 * mirrored to the page's doLMSSetValue and doLMSGetValue functions.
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
 * Runnable is the animation loop in run(). Every field below is shared between the mouse handlers
 * and that loop without synchronization.
 */
public class ArdoraPaInter extends JApplet implements Runnable {
	//variables globales para la exportacion a SCORM
	boolean ActScorm = false;
	/**
	 * sumaScorm is added on every correct click and quitaScorm is subtracted on every wrong one.
	 * While ActScorm is true, puntuacionTotal is written to the LMS on every frame if it is above
	 * -1.
	 */
	double sumaScorm = 0.0, quitaScorm = 0.0, puntuacionTotal = 0.0;
	/**
	 * When facerSiFeitaScorm is false and the LMS already reports completed, init goes straight to
	 * the success mode. When benPtosScorm is false, the success mode replaces the score with
	 * benPuntuaScorm.
	 */
	boolean facerSiFeitaScorm = true, benPtosScorm = true;
	double benPuntuaScorm = 0.0;
	/**
	 * facerSiErroScorm works like facerSiFeitaScorm for a stored failure. When malPtosScorm is
	 * false, every failure mode sets the score to 0 before reporting it.
	 */
	boolean facerSiErroScorm = true, malPtosScorm = true;
	String fun;
	String estado = "";
	Math m;
	
	//Aqui tambien se declaran constantes y variables
	static int anchoPantalla = 700;//segun ponga en el archivo de configuracion
	static int altoPantalla = 350;
	/**
	 * Vertical offset of the next side panel. pintaTempo leaves it at 95 so that pintaIntentos
	 * draws below the timer.
	 */
	int profundidade = 0;
	String urlFelicitacion,urlTempo,urlErro,urlIntentos;
	/**
	 * Each destino value picks the browser target in lanzaURL: 0 is _blank, 1 is _self and 2 is
	 * _parent. Any other value opens nothing.
	 */
	int destinoFelicitacion,destinoTempo,destinoErro,destinoIntentos;
	int delay,frame=0;
	Image escondida,offImage;
	Graphics offGraphics;
	Thread animator;
	int proba=0,latido=260;
	String Etempo,Ecorrecto,EtempoKO,EintentosMen,Eintentos,EComenzar,Eacertos;
	/**
	 * tempo is the number of seconds left, recomputed each frame from the clock. tempoInicial is
	 * the full length of the dial. bonificacion is the number of seconds gained per correct
	 * answer.
	 */
	int rematarIntentos,tempo,tempoInicial,bonificacion;
	int modoIntentos,tamaFonteAct,tamaFonteMen,modoTempo;
	int ModoSolucion,maxIntentos;
	boolean controloTempo;
	boolean teclado;
	String frase1,frase2,frase3,Eresumo;
	int fondoR,fondoG,fondoB,seleccionR,seleccionG,seleccionB;
	int botonR,botonG,botonB,fonteR,fonteG,fonteB;
	Color colorFondo,colorSeleccion,colorBoton,colorFonte;
	String[][] Parrafos;
	int parellas = 0,PosY,PosX;
	Math aleatorio;
	int escollido = 5000;
	boolean agarra = false;
	int encimaBoton = 0;
	String Merro1;
	/**
	 * modoXogo is 500 while the start screen waits, 0 during play, 1 for a wrong-click message, 2
	 * for success, 3 when time runs out and the activity ends, 4 for a timeout restart and 5 for a
	 * timeout that shows the solution. retardo counts the frames a message has left.
	 */
	int espera = 0,modoXogo = 500,retardo = 0, intentos = 0;
	/**
	 * Set when the applet is constructed. The success path overwrites it with the elapsed
	 * milliseconds so that pintaResumen can show the time.
	 */
	double tempoInicio = System.currentTimeMillis();
	boolean porResumo = false;
	/**
	 * Holds the image width once it is known, and is the x where the side panels and the audio
	 * button start.
	 */
	int marxeD = 605;
	String nomeFonte = "Arial";
	protected static final Cursor c_man = new Cursor (Cursor.HAND_CURSOR);
	protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);
	/**
	 * esperaMensaxe is the number of frames a message stays on screen. With delay at 100 ms, the
	 * default of 30 is about three seconds.
	 */
	int cantos = 0, esperaMensaxe = 30,negrita = 0;
	Image ima;
	String NomeArquivoGrafico;
	int altoIma = 0,encimaBotonAudio = 0;
	String[] listaSons;
	/**
	 * listaDatos rows per item: 0 is non-empty for a used item, 1 to 3 are the label RGB, 4 is the
	 * label, 5 is the prompt, 6 is the audio flag, 7 is the match key, 8 and 9 are the label x and
	 * y, and 10 is the error text. listaPuntos rows are x, y and zone index.
	 */
	String[][] listaDatos,listaPuntos;
	/**
	 * Item state: "N" is still pending, "S" is solved and drawn on the image, and "F" is beyond
	 * the last used item and never offered.
	 */
	String[] enXogo;
	int indiceXogo = 0,totalPalabras = 0;
	String mensaxeErroXeral;
	/**
	 * Word layout buffers filled by xustifica, with room for 100 words. posYPal stores a line
	 * number starting at 1, not pixels.
	 */
	int[] posXPal,posYPal;
	String[] palabras;
	int fondoPantalla = 0;
	AudioClip sons;
	boolean reproducindoAudio = false;
	/**
	 * One polygon per item index, so the zone clicked maps directly to the item index in
	 * listaDatos.
	 */
	Polygon[] zonas;
	String chivata = "";
	int negritaEnIma,fondoEnIma,tamaEnIma,MarcaZona = 0;
	String felicitacionAudio = "",tempoAudio = "",intentosAudio = "",erroAudio = "";
	/**
	 * ponInicio 0 means the start overlay is showing and the next click only starts play.
	 * botonComenzar comes from the configuration.
	 */
	int ponInicio = 0, botonComenzar = 0;
	String etiquetaComenzar;
	/**
	 * The last mode sent to the page, so that actualizaInformacion runs once per change and not
	 * every frame.
	 */
	int modoXogoAntiguo = 0;
	boolean haiAvaliacion = false;
	/**
	 * tempoXogo is the total play time in seconds. horaInicio is the second of the day the
	 * countdown is measured from.
	 */
	int tempoXogo = 0,horaInicio;
	
	public void init() {
		teclado=false;
		setFocusable(true);
		int zona = 0;
		System.gc();
		horaInicio=dameSegundos();
		delay=100;
		getContentPane().setLayout(null);
		//inicializar arrays
		palabras =  new String[100];
		posXPal = new int[100];
		posYPal= new int[100];

		listaSons =  new String[25];
		listaDatos =  new String[11][25];
		listaPuntos =  new String[3][200];
		enXogo =  new String[25];
		zonas =  new Polygon[25];
		cargaParametros();
		// Merro1 is replaced by each item's own error text in pulsaRato, so the configured default
		// is kept here to fall back on.
		mensaxeErroXeral = Merro1;
		//inicializar poligonos
		for(int k=0; k < 25; k++)
			zonas[k] = new Polygon();
		// The polygon a point joins is found by counting changes, not by reading its index. zona
		// moves up by one each time row 2 differs from the current counter, so zone indices must
		// run 0, 1, 2 without gaps. Points with an empty x are skipped.
		for(int k=0; k < 200; k++){
			if(!listaPuntos[2][k].equals(String.valueOf(zona)))
				zona++;
			if(!listaPuntos[0][k].equals(""))
				zonas[zona].addPoint(Integer.valueOf(listaPuntos[0][k]), Integer.valueOf(listaPuntos[1][k]));
		}
		//montanos xogo
		for(int k = 0; k < 25; k++){
			if(!listaDatos[0][k].equals(""))
				totalPalabras = k;
		}
		// Items with no error text of their own get the configured default, so pulsaRato always
		// finds a message.
		for(int k = 0; k < 25; k++){
			if(listaDatos[10][k].equals(""))
				listaDatos[10][k] = Merro1;
		}
		// Only indices above totalPalabras become "F". An empty item placed before the last used
		// one stays "N".
		for(int k = 0; k < 25; k++){
			if(k > totalPalabras)
				enXogo[k] = "F";
			else
				enXogo[k] = "N";
		}
		//fin montado
		resize(anchoPantalla, altoPantalla);
		// Created after resize with the configured size, because cargaParametros may have changed
		// the static width and height.
		offImage = createImage(anchoPantalla, altoPantalla);
		addMouseListener(new MouseAdapter() {
		public void mousePressed (MouseEvent e) {
		   pulsaRato(e);
		} });
		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved (MouseEvent e) {
				moveRato(e);
			}});
		//cargando arquivo grafico
		ima = this.getImage(this.getClass().getClassLoader().getResource(NomeArquivoGrafico), NomeArquivoGrafico);
		marxeD = ima.getWidth(this);
		altoIma = ima.getHeight(this) + 5;
		// The page must define iniciaActividade when self-assessment is on.
		if(haiAvaliacion)
			JSObject.getWindow(this).eval("iniciaActividade()");
		//aqui se carga informacion del SCORM si lo hubiera
		if(ActScorm){
			JSObject win = JSObject.getWindow(this);
			fun = "\"cmi.core.exit\", \"\"";
			win.eval("doLMSSetValue(" + fun + ")");
			if(win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")){
				if(!(facerSiFeitaScorm)){
					fun = "\"cmi.core.score.raw\"";
					puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
					retardo = esperaMensaxe;
					modoXogo = 2;
				}else{
					puntuacionTotal = 0;
					fun = "\"cmi.core.score.raw\", 0";
					win.eval("doLMSSetValue(" + fun + ")");
				}
			}else{
				if(win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")){
					if(win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")){
						if(!(facerSiErroScorm)){
							fun = "\"cmi.core.score.raw\"";
							puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
							retardo = esperaMensaxe;
							modoXogo = 3;
						}else{
							puntuacionTotal = 0;
							fun = "\"cmi.core.score.raw\", 0";
							win.eval("doLMSSetValue(" + fun + ")");
						}
					}else{
						if(!(facerSiErroScorm)){
							fun = "\"cmi.core.score.raw\"";
							puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());
							// With 999 errors, mode 1 takes the attempts-exhausted branch when
							// rematarIntentos is 1.
							intentos = 999;
							retardo = esperaMensaxe;
							modoXogo = 1;
						}else{
							puntuacionTotal = 0.0;
							fun = "\"cmi.core.score.raw\", 0"; 
							win.eval("doLMSSetValue(" + fun + ")");
						}
					}
				}else{
					// Fresh attempt: clear the location, mark it incomplete and zero the score.
					fun = "\"cmi.core.lesson_location\", \" \"";
					win.eval("doLMSSetValue(" + fun + ")");
					fun = "\"cmi.core.lesson_status\", \"incomplete\"";
					win.eval("doLMSSetValue(" + fun + ")");
					puntuacionTotal = 0;
					fun = "\"cmi.core.score.raw\", 0"; 
					win.eval("doLMSSetValue(" + fun + ")");
				}
			}
		}
		//carga primera palabra
		m = this.m;
		// Picks an index from 0 up to totalPalabras - 1. For example, a total of 7 gives 0 to 6,
		// so the last used item is never the first one shown.
		indiceXogo = (int)(Math.random() * totalPalabras);
		
		// A non-empty row 6 means the item has a sound. The matching listaSons entry is played
		// from the document base.
		if(!listaDatos[6][indiceXogo].equals("")){
			sons = this.getAudioClip(this.getDocumentBase(), listaSons[indiceXogo].trim());
			sons.play();
			reproducindoAudio = true;
		}
		chivata = String.valueOf(indiceXogo);
	}
	/**
	 * Chooses the next pending item after the current one is solved; pulsaRato only calls it while
	 * at least one "N" remains. A pending item with the same match key wins first. Next comes a
	 * pending item whose key equals the current index written as text. Failing both, the first
	 * pending item found scanning forward from a random start.
	 */
	public void seguinte(){
		Boolean libre = true;int contador = 0;
		if(reproducindoAudio)
			sons.stop();
		// If several pending items share the key, the one with the highest index is chosen,
		// because later matches overwrite indiceXogo.
		for(int k = 0; k < 25; k++){
			if(enXogo[k].equals("N")){
				if(listaDatos[7][k].equals(listaDatos[7][indiceXogo])){
					libre = false;
					indiceXogo = k;
				}
			}
		}
		if(libre){
			// This second pass lets an item name the item that follows it by putting the current
			// item's index in row 7.
			for(int k = 0; k < 25; k++){
				if(enXogo[k].equals("N")){
					if(indiceXogo == k){
						libre = false;
						indiceXogo = k;
					}
					if(listaDatos[7][k].equals(String.valueOf(indiceXogo))){
						libre = false;
						indiceXogo = k;
					}
				}
			}
		}
		// Scans forward from the random start and wraps at 25. This can only stop because the
		// caller made sure a pending item exists. Sound starts automatically only on this branch.
		if(libre){
			m = this.m;
			int n = (int)(Math.random() * totalPalabras);
			while(!enXogo[n].equals("N")){
				n++;
				if(n == 25){
					n = 0;
				}
			}
			indiceXogo = n;
			if(!listaDatos[6][indiceXogo].equals("")){
				sons = this.getAudioClip(this.getDocumentBase(), listaSons[indiceXogo].trim());
				sons.play();
				reproducindoAudio = true;
			}
		}
		
	}
	/**
	 * Draws the image at the origin and the current prompt justified under it. Every solved item
	 * is drawn in its own colour, with an optional polygon outline and its label at the stored
	 * position.
	 */
	public void pintaTableiro(Graphics g){
			Font fuenteAct = new Font(nomeFonte,negrita,tamaFonteAct);
			Font fuenteArquivo = new Font(nomeFonte,negritaEnIma,tamaEnIma);
			g.drawImage(ima, 0 ,0, this);
			marxeD = ima.getWidth(this);
			altoIma = ima.getHeight(this) + 5;
			// The prompt starts at the image bottom plus 5 and wraps to the image width with a 10
			// px margin. This call also sets fondoPantalla, which the frame below uses.
			xustifica(g, listaDatos[5][indiceXogo].trim(), marxeD, altoIma, 10);
			for(int k=0; k < 25; k++){
				if(enXogo[k].equals("S")){
					g.setColor(new Color(Integer.valueOf(listaDatos[1][k]).intValue(), Integer.valueOf(listaDatos[2][k]).intValue(), Integer.valueOf(listaDatos[3][k]).intValue()));
					if(MarcaZona == 1)
						g.drawPolygon(zonas[k]);
					g.setFont(fuenteArquivo);
					if(!listaDatos[4][k].equals("")){
						if(fondoEnIma == 1){
							// Background box with 5 px padding around the label. Its top sits one
							// font size above the baseline.
							g.fillRect(Integer.valueOf(listaDatos[8][k]).intValue() - 5, Integer.valueOf(listaDatos[9][k]).intValue() - 5 - tamaEnIma, g.getFontMetrics().stringWidth(listaDatos[4][k]) + 10, tamaEnIma + 10);
							// After the box is filled, the text switches to colorFonte. Without a
							// box, the label keeps the item's own colour.
							g.setColor(colorFonte);
						}
						g.drawString(listaDatos[4][k], Integer.valueOf(listaDatos[8][k]).intValue(), Integer.valueOf(listaDatos[9][k]).intValue());
					}
				}
			}
				g.setColor(colorBoton);
				// Frames the prompt area from the image bottom down to just past the last text
				// line measured by xustifica.
				g.drawRect(0, altoIma, marxeD, fondoPantalla - altoIma + 5);
				
				if(!listaDatos[6][indiceXogo].equals(""))
					pintaBotonAudio(g, marxeD + 5, altoIma);
	}
	/**
	 * Justifies line YY by adding width one pixel at a time. Each round shifts the words from b to
	 * the end of the line right by 1, so the last word moves 1 px per round until it reaches ancho
	 * - o. The first word never moves. The offscreen image only supplies font metrics in the same
	 * font that xustifica uses.
	 */
	public void recoloca(Integer YY, int ancho, int o){
			int a = 0;
			int separa = 0;
			int b = 0;
			int c = 0;
			int d = 0;
			Image off = createImage(anchoPantalla,altoPantalla);
			Graphics g = off.getGraphics();
			g.setFont(new Font(nomeFonte,negrita,tamaFonteAct));
			// separa becomes the index of the first word on line YY, and c one past its last word.
			// The search stops at the next line, whose word xustifica has already moved down.
			for(a = 0; posYPal[a] < YY.intValue(); a ++ );
			separa = a;
			for(a = separa; posYPal[a] == YY.intValue(); a ++ );
			c = a;
			d = g.getFontMetrics().stringWidth(palabras[a - 1]);
			b = separa + 1;
			// Example: three words and 4 px to spare. Round 1 moves words 2 and 3, round 2 moves
			// word 3, and then b wraps and the pattern repeats, so both gaps grow by 2. A line
			// with only one word is left as it is.
			while((c - 1 > separa) && (posXPal[c - 1] + d < ancho-o)){
				for(a = b; a < c ; a ++)
					posXPal[a] ++;
				b++;
				if(b == c)
					b = separa + 1;
			}
		}
	/**
	 * Splits s on spaces and '~', placing words from the left margin. A word that would pass ancho
	 * - esquerda with a trailing space moves to a new line, and the line it left is stretched by
	 * recoloca. '~' forces a line break, and the line before a forced break stays ragged. Each
	 * word is drawn at pos + line * tamaFonteAct + 5.
	 */
	public void xustifica(Graphics g, String s, int ancho, int pos, int esquerda){
		int x = esquerda;
		int y = 1;
		int n = 0;
		String aux = "";
		g.setFont(new Font(nomeFonte,negrita,tamaFonteAct));
		// "~" marks an empty slot. It can never be a real word, because '~' always ends a word.
		for(int a = 0; a < 100; a ++){
			palabras[a] = "~";
			posXPal[a] = 0;
			posYPal[a] = 0;
		}
		posXPal[0]=esquerda;
		posYPal[0]=1;
			for(int k = 0; k < s.length(); k++){
				if((s.charAt(k) == ' ') || (s.charAt(k) == '~')) {
					posXPal[n] = x;
					posYPal[n] = y;
					palabras[n] = aux;
					// When the word before a '~' does not fit, it goes down to its own line and
					// the break then moves down one more line. That is why y is increased twice in
					// this branch.
					if(s.charAt(k) == '~'){
						if((x + g.getFontMetrics().stringWidth(aux) +  g.getFontMetrics().stringWidth(" ")) > (ancho-esquerda)){
							x = esquerda;
							y ++;
							posXPal[n] = x;
							posYPal[n] = y;
							recoloca(y-1,ancho, esquerda);
							y ++;
						}else {
							y ++;
							x = esquerda;
						}
					}else{
						if((x + g.getFontMetrics().stringWidth(aux) +  g.getFontMetrics().stringWidth(" ")) > (ancho-esquerda)){
							x = esquerda;
							y ++;
							posXPal[n] = x;
							posYPal[n] = y;
							x += g.getFontMetrics().stringWidth(aux) +  g.getFontMetrics().stringWidth(" ");
							recoloca(y-1,ancho,esquerda);							
						}else{
							x += g.getFontMetrics().stringWidth(aux) +  g.getFontMetrics().stringWidth(" ");
						}
					}
					n ++;
					aux = "";
				}else
					aux +=s.charAt(k);
			}
			// The last word has no delimiter after it, so it is placed here. Its line is never
			// justified.
			if(aux.length() > 0){
				posXPal[n] = x;
				posYPal[n] = y;
				palabras[n] = aux;
				if((g.getFontMetrics().stringWidth(aux) + x) > (ancho-esquerda)){
					x = esquerda;
					y ++;
					posXPal[n] = x;
					posYPal[n] = y;
					x += g.getFontMetrics().stringWidth(aux) +  g.getFontMetrics().stringWidth(" ");						
				}else{
					x += g.getFontMetrics().stringWidth(aux) +  g.getFontMetrics().stringWidth(" ");
				}
				n ++;
				aux = "";
			}
			g.setColor(colorFonte);
			for(int k = 0; k < 100; k ++){
				if(palabras[k] != "~") {
					g.drawString(palabras[k], posXPal[k], pos + (posYPal[k] * tamaFonteAct + 5));
					// After the loop, fondoPantalla holds the y 15 px below the last drawn line.
					// pintaTableiro uses it for the frame height.
					fondoPantalla = pos + (posYPal[k] * tamaFonteAct + 15);
				}
			}
		}
	/**
	 * Reads parametros.cfg twice: once to get the charset name written after column 8 of its first
	 * line, then in full with that charset. Each setting line starts with its key and a space, and
	 * its value starts at column 26. Most values drop the line's final character.
	 */
	public void cargaParametros(){
		String charset = "";
		try{
			InputStream is = ArdoraPaInter.class.getResourceAsStream("parametros.cfg");
			BufferedReader r = new BufferedReader(new InputStreamReader(is));
			String linha = r.readLine();
			charset = linha.substring(8,linha.length()).trim();
			}catch(IOException io){
					java.lang.System.out.print(io+"Erro Cargando Charset"); 
			}
		try{
			String marcaFin = "@";
			InputStream is = ArdoraPaInter.class.getResourceAsStream("parametros.cfg");
			BufferedReader r = new BufferedReader(new InputStreamReader(is,charset));
			String line;
			while((line = r.readLine()) != null){
				line.trim();
				if(line.startsWith("AutoAvaliacion ")){
					// Flags are read as a single character at column 26. Any character other than
					// the listed digits leaves the earlier value in place.
					if(line.charAt(26) == '0')
						haiAvaliacion=false;
					if(line.charAt(26) == '1')
						haiAvaliacion=true;
				}
				if(line.startsWith("NomeArquivo "))
					NomeArquivoGrafico = line.substring(26,line.length()-1);
				// Sound names end with the separador character and the list ends at finsons; at
				// most 25 names fit.
				if(line.startsWith("ListaSon ")){
					// n counts names from 0, so it is also the index into listaSons and must match
					// the item order.
					int n = 0;
					int finsons = 125;
					int separador = 35;
					for(int a = 26; line.charAt(a) != finsons; a ++){
						String s = "";
						for(; line.charAt(a) != separador; a ++){
							s += line.charAt(a);
						}
						listaSons[n] = s;
						n ++;
					}
				}
				int b=0;int d=0;
				// Each cell ends with separador, finFila starts the next row, and fin ends the table.
				// All 11 rows of 25 cells must be present, because init and the game call equals()
				// on them.
				if(line.startsWith("datos ")){
					int i = 26;
					int fin = 64;
					int finFila = 125;
					int separador = 35;
					while(line.charAt(i) != fin){
						if(line.charAt(i) != finFila){
							String ss = "";
							for(; line.charAt(i) != separador; i ++){
								ss += line.charAt(i);
							}
							listaDatos[d][b] = ss;
							b++;i++;
						}else{
							b=0;d++;i++;
						}
					}
				}
				int e=0;int f=0;
				// Same cell, row and end markers as datos, filling the three rows of listaPuntos,
				// each up to 200 cells long.
				if(line.startsWith("puntos ")){
					int i = 26;
					int fin = 64;
					int finFila = 125;
					int separador = 35;
					while(line.charAt(i) != fin){
						if(line.charAt(i) != finFila){
							String ss = "";
							for(; line.charAt(i) != separador; i ++){
								ss += line.charAt(i);
							}
							listaPuntos[f][e] = ss;
							e++;i++;
						}else{
							e=0;f++;i++;
						}
					}
				}
				if(line.startsWith("NegritaIma ")){
					if(line.charAt(26) == '0')
						negritaEnIma = 0;
					if(line.charAt(26) == '1')
						negritaEnIma = 1;
				}
				if(line.startsWith("CheckBox1 ")){
					if(line.charAt(26) == '0')
						fondoEnIma = 0;
					if(line.charAt(26) == '1')
						fondoEnIma = 1;
				}
				if(line.startsWith("MarcaZona ")){
					if(line.charAt(26) == '0')
						MarcaZona = 0;
					if(line.charAt(26) == '1')
						MarcaZona = 1;
				}
				if(line.startsWith("ComboBox1 "))
					tamaEnIma = 10 + 2 * Integer.parseInt(line.substring(26,27));
				if(line.startsWith("FondoR "))
					fondoR = Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("FondoG "))
					fondoG = Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("FondoB "))
					fondoB = Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("SeleccionR "))
					seleccionR = Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("SeleccionG "))
					seleccionG = Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("SeleccionB "))
					seleccionB = Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("BotonR "))
					botonR = Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("BotonG "))
					botonG = Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("BotonB "))
					botonB = Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("FonteR "))
					fonteR = Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("FonteG "))
					fonteG = Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("FonteB "))
					fonteB = Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("NegritaAct ")){
					if(line.charAt(26) == '0')
						negrita = 0;
					if(line.charAt(26) == '1')
						negrita = 1;
				}
				if(line.startsWith("fonteAct "))
					tamaFonteAct = 10 + 2 * Integer.parseInt(line.substring(26,27));
				if(line.startsWith("tamaMensaxe "))
					tamaFonteMen = 10 + 2 * Integer.parseInt(line.substring(26,27));
				if(line.startsWith("MensaxeFelicitacion "))
					Ecorrecto = line.substring(26,line.length()-1);
				if(line.startsWith("MensaxeTempo "))
					EtempoKO = line.substring(26,line.length()-1);
				if(line.startsWith("MensaxeIntentos "))
					EintentosMen = line.substring(26,line.length()-1);
				if(line.startsWith("MErro_1 "))
					Merro1 = line.substring(26,line.length()-1);
				if(line.startsWith("CheckScorm ")){
					ActScorm = false;
					if(line.charAt(26) == '1')
						ActScorm = true;
				}
				if(line.startsWith("FacerSiFeita ")){
					// This flag is inverted: a '1' turns the option off.
					facerSiFeitaScorm = true;
					if(line.charAt(26) == '1')
						facerSiFeitaScorm = false;
				}
				if(line.startsWith("SumaPun "))
					sumaScorm = Double.parseDouble(line.substring(26,line.length()-1));
				if(line.startsWith("QuitaPun "))
					quitaScorm = Double.parseDouble(line.substring(26,line.length()-1));
				if(line.startsWith("FacerSiErro ")){
					facerSiErroScorm = true;
					if(line.charAt(26) == '1')
						facerSiErroScorm = false;
				}
				if(line.startsWith("SCORMBen_ptos ")){
					benPtosScorm = true;
					if(line.charAt(26) == '1')
						benPtosScorm = false;
				}
				if(line.startsWith("SCORMB_puntuacion "))
					benPuntuaScorm = Double.parseDouble(line.substring(26,line.length()-1));
				if(line.startsWith("SCORMMal_ptos ")){
					malPtosScorm = true;
					if(line.charAt(26) == '1')
						malPtosScorm = false;
				}
				if(line.startsWith("URLFelicitacion "))
					urlFelicitacion = line.substring(26,line.length()-1);
				if(line.startsWith("URLTempo "))
					urlTempo = line.substring(26,line.length()-1);
				if(line.startsWith("URLErro "))
					urlErro = line.substring(26,line.length()-1);
				if(line.startsWith("URLIntentos "))
					urlIntentos = line.substring(26,line.length()-1);
				if(line.startsWith("ComboFelicitacion ")){
					destinoFelicitacion = 0;
					if(line.charAt(26) == '1')
						destinoFelicitacion = 1;
					if(line.charAt(26) == '2')
						destinoFelicitacion = 2;
				}
				if(line.startsWith("ComboTempo ")){
					destinoTempo = 0;
					if(line.charAt(26) == '1')
						destinoTempo = 1;
					if(line.charAt(26) == '2')
						destinoTempo = 2;
				}
				if(line.startsWith("ComboErro ")){
					destinoErro = 0;
					if(line.charAt(26) == '1')
						destinoErro = 1;
					if(line.charAt(26) == '2')
						destinoErro = 2;
				}
				if(line.startsWith("ComboIntentos ")){
					destinoIntentos = 0;
					if(line.charAt(26) == '1')
						destinoIntentos = 1;
					if(line.charAt(26) == '2')
						destinoIntentos = 2;
				}
				if(line.startsWith("Etempo "))
					Etempo = line.substring(26,line.length());
				if(line.startsWith("Resumo "))
					Eresumo = line.substring(26,line.length());
				if(line.startsWith("Eacertos "))
					Eacertos = line.substring(26,line.length()-1);
				if(line.startsWith("PTeclado ")){
					if(line.charAt(26) == '1')
						teclado=true;
					if(line.charAt(26) == '0')
						teclado=false;
				}
				if(line.startsWith("PanelIntentosRematar ")){
					if(line.charAt(26) == '1')
						rematarIntentos=1;
					if(line.charAt(26) == '0')
						rematarIntentos=0;
				}
				if(line.startsWith("TempoInicial ")){
					// The configured time sets the current, full and reference lengths together,
					// so the dial starts full.
					tempo=Integer.parseInt(line.substring(26,line.length()-1));
					tempoInicial=tempo;
					tempoXogo=tempo;
				}
				if(line.startsWith("TempoBonificacion "))
					bonificacion=Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("PanelIntentos ")){
					if(line.charAt(26) == '1')
						modoIntentos=1;
					if(line.charAt(26) == '0')
						modoIntentos=0;
				}
				if(line.startsWith("PanelResumo ")){
					if(line.charAt(26) == '1')
						porResumo=true;
					if(line.charAt(26) == '0')
						porResumo=false;
				}
				if(line.startsWith("Eintentos "))
					Eintentos=line.substring(26,line.length()-1);
				if(line.startsWith("PanelOpcionTempo ")){
					if(line.charAt(26) == '0')
						modoTempo=0;
					if(line.charAt(26) == '1')
						modoTempo=1;
					if(line.charAt(26) == '2')
						modoTempo=2;
				}
				if(line.startsWith("Completa1Metodo ")){
					if(line.charAt(26) == '0')
						ModoSolucion=0;
					if(line.charAt(26) == '1')
						ModoSolucion=1;
				}
				if(line.startsWith("PanelTempo ")){
					if(line.charAt(26) == '1')
						controloTempo=true;
					if(line.charAt(26) == '0')
						controloTempo=false;
				}
				if(line.startsWith("maxIntentos "))
					maxIntentos=Integer.parseInt(line.substring(26,line.length()-1));
				// The screen size is static and is read by init for resize and the offscreen
				// image, so it must be loaded before those calls.
				if(line.startsWith("PantaX "))
					anchoPantalla=Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("PantaY "))
					altoPantalla=Integer.parseInt(line.substring(26,line.length()-1));
				if(line.startsWith("limpaFelAudio "))
					felicitacionAudio=line.substring(26,line.length()-1).trim();
				if(line.startsWith("limpaTemAudio "))
					tempoAudio=line.substring(26,line.length()-1).trim();
				if(line.startsWith("limpaIntAudio "))
					intentosAudio=line.substring(26,line.length()-1).trim();
				if(line.startsWith("limpaErrAudio "))
					erroAudio=line.substring(26,line.length()-1).trim();
				if(line.startsWith("TempoMensa "))
					esperaMensaxe=Integer.parseInt(line.substring(26,line.length()-1));
				//carga boton comenzar
				if(line.startsWith("EComenzar ")){
					if(line.charAt(26) == '1')
						botonComenzar=1;
					if(line.charAt(26) == '0')
						botonComenzar=0;
				}
				if(line.startsWith("EtiquetaComenzar "))
					etiquetaComenzar=line.substring(26,line.length()-1);
			}
		}catch(IOException io){
				java.lang.System.out.print(io+"Erro en carga de parmetros"); 
			}
		colorFondo = new Color(fondoR, fondoG, fondoB);
		colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
		colorBoton = new Color(botonR, botonG, botonB);
		colorFonte = new Color(fonteR, fonteG, fonteB);
		// With timer control and a start button, ponInicio stays 0 and modoXogo stays 500 until
		// the first click. In every other case play starts at once in mode 0.
		if(controloTempo){
			if(botonComenzar == 0){
				ponInicio = 1;
				modoXogo = 0;
			}else
				ponInicio = 0;
		}else{
			ponInicio = 1;
			modoXogo = 0;
		}
	}
	public void stop() {
		// Setting animator to null ends the loop in run, because it checks that it is still the
		// current animator thread.
		animator = null;
	}
	public void start() {
		animator = new Thread(this,"Ardora");
		animator.start();
	}
	public void run() {
	    // tm moves forward by a fixed delay each frame, so a slow frame shortens the next sleep
	    // instead of delaying every later one. Math.max keeps the sleep from going negative.
	    long tm = System.currentTimeMillis();
	    while (Thread.currentThread() == animator) {
			repaint();
			try {
				tm += delay;
				Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				break;
			}
			frame ++;
	    }
  	}
  	public void update(Graphics g) {
  	    // Everything is drawn into offImage and then copied in one step. paintFrame gets
  	    // offGraphics, so its g and offGraphics are the same buffer.
  	    offGraphics = offImage.getGraphics();
  	    offGraphics.setColor(colorFondo);
  	    offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
  	    paintFrame(offGraphics);
  	    g.drawImage(offImage, 0, 0, null);
  	}  
	public void paint(Graphics g) {
		update(g);
	}
	/**
	 * Shows mensaxe in a box whose top is at half the screen height minus 50. A message narrower
	 * than the screen minus 50 gets a single centred line in a double border. A longer one is
	 * wrapped at the screen width minus 70.
	 */
	public void pintaMensaxe(Graphics g,String mensaxe,Color cor){
		g.setFont(new Font(nomeFonte,0,tamaFonteMen));
		int xminima = 1000;
		int anchoMax = 0;
		int altoMax = altoPantalla / 2 - 50; 
		String rastro = "";
		String palabra = "";
		if((g.getFontMetrics().stringWidth(mensaxe) < anchoPantalla - 50)){
			g.setColor(cor);
			xminima = anchoPantalla / 2 - g.getFontMetrics().stringWidth(mensaxe) / 2 - 10;
			g.fillRect(xminima, altoPantalla / 2 - 50, g.getFontMetrics().stringWidth(mensaxe) + 20, tamaFonteMen + 20);
			g.setColor(colorFonte);
			g.drawRect(xminima, altoPantalla / 2 - 50, g.getFontMetrics().stringWidth(mensaxe) + 20, tamaFonteMen + 20);
			g.setColor(colorFondo);
			g.fillRect(xminima + 5, altoPantalla / 2 - 50 + 5, g.getFontMetrics().stringWidth(mensaxe) + 10, tamaFonteMen + 10);
			g.setColor(colorFonte);
			g.drawRect(xminima + 5, altoPantalla / 2 - 50 + 5, g.getFontMetrics().stringWidth(mensaxe) + 10, tamaFonteMen + 10);
			g.drawString(mensaxe, xminima + 13,(altoPantalla / 2 - 50) + tamaFonteMen + 10);
		}else{
			// The first pass only measures: xminima and anchoMax are taken from the text gathered
			// at each point where the next word would not fit. Splitting happens at code 32 and
			// the space itself is skipped, so every line starts with a space.
			int ita = 0;
			g.setColor(colorFonte);
			while(ita < mensaxe.length()){
				palabra = "";
				while((ita < mensaxe.length()) && (mensaxe.charAt(ita) != 32)){
					palabra += mensaxe.charAt(ita);
					ita ++;
				}
				if((g.getFontMetrics().stringWidth(rastro) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(palabra)) > (anchoPantalla - 70)){
					if((anchoPantalla / 2 - g.getFontMetrics().stringWidth(rastro) / 2 - 10) < xminima)
						xminima = anchoPantalla / 2 - g.getFontMetrics().stringWidth(rastro) / 2 - 10;
					if((g.getFontMetrics().stringWidth(rastro) + 20) > anchoMax)
						anchoMax = g.getFontMetrics().stringWidth(rastro) + 20;
				}else
					rastro += " " + palabra;
				ita ++;
			}
			rastro = "";
			ita = 0;
			g.setColor(colorFonte);
			while(ita < mensaxe.length()){
				palabra="";
				while((ita < mensaxe.length()) && (mensaxe.charAt(ita) != 32)){
					palabra += mensaxe.charAt(ita);
					ita ++;
				}
				if((g.getFontMetrics().stringWidth(rastro) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(palabra)) > (anchoPantalla - 70)){
					altoMax += tamaFonteMen + 10;
					g.setColor(colorFondo);
					g.setColor(colorFonte);
					g.drawString(rastro, xminima + 10, altoMax);
					rastro = palabra;
				}else
					rastro += " " + palabra;
				ita ++;
			}
			altoMax += tamaFonteMen + 10;
			g.drawString(rastro, xminima + 10, altoMax);
			altoMax += 10;
			g.setColor(colorFondo);
			// The fill covers the text just drawn. The text is drawn first only to find how tall
			// the box must be, and the passes below draw it again on top of the fill.
			g.fillRect(xminima, altoPantalla / 2 - 50,anchoMax,altoMax - (altoPantalla / 2 - 50));
			//rastro coordeadas derecha
			xminima = 1000;
			anchoMax = 0;
			altoMax = altoPantalla / 2 - 50; 
			rastro = "";
			palabra = "";
			ita = 0;
			g.setColor(colorFonte);
			while(ita < mensaxe.length()){
				palabra = "";
				while((ita < mensaxe.length()) && (mensaxe.charAt(ita) != 32)){
					palabra += mensaxe.charAt(ita);
					ita ++;
				}
				if((g.getFontMetrics().stringWidth(rastro) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(palabra)) > (anchoPantalla - 70)){
					if((anchoPantalla / 2 - g.getFontMetrics().stringWidth(rastro) / 2 - 10) < xminima)
						xminima = anchoPantalla / 2 - g.getFontMetrics().stringWidth(rastro) / 2 - 10;
					if((g.getFontMetrics().stringWidth(rastro) + 20) > anchoMax)
						anchoMax = g.getFontMetrics().stringWidth(rastro) + 20;
				}else
					rastro += " " + palabra;
				ita ++;
			}
			rastro = "";
			ita = 0;
			g.setColor(colorFonte);
			while(ita < mensaxe.length()){
				palabra="";
				while((ita < mensaxe.length()) && (mensaxe.charAt(ita) != 32)){
					palabra += mensaxe.charAt(ita);
					ita ++;
				}
				if((g.getFontMetrics().stringWidth(rastro) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(palabra)) > (anchoPantalla - 70)){
					altoMax += tamaFonteMen + 10;
					g.setColor(colorFondo);
					g.setColor(colorFonte);
					g.drawString(rastro, xminima + 10, altoMax);
					rastro = palabra;
				}else
					rastro += " " + palabra;
				ita ++;
			}
			altoMax += tamaFonteMen + 10;
			g.drawString(rastro, xminima + 10, altoMax);
			altoMax += 10;
			// A grey shadow 2 px down and to the right, then a border 5 px thick in cor, then two
			// outlines.
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(xminima +2, altoMax - 5 +2, anchoMax, 5);
			g.fillRect(xminima + anchoMax - 5 +2, altoPantalla / 2 - 50 +2, 5, altoMax - (altoPantalla / 2 - 50));
			g.setColor(cor);
			g.fillRect(xminima, altoPantalla / 2 - 50,anchoMax, 5);
			g.fillRect(xminima, altoPantalla / 2 - 50,5, altoMax - (altoPantalla / 2 - 50));
			g.fillRect(xminima, altoMax - 5, anchoMax, 5);
			g.fillRect(xminima + anchoMax - 5, altoPantalla / 2 - 50,5, altoMax - (altoPantalla / 2 - 50));
			g.setColor(colorFonte);
			g.drawRect(xminima,altoPantalla / 2 - 50,anchoMax,altoMax - (altoPantalla / 2 - 50));
			g.drawRect(xminima + 5,altoPantalla / 2 - 50 + 5,anchoMax - 10,altoMax - (altoPantalla / 2 - 50) - 10);
		}
	}
	/**
	 * An empty name means the event has no sound. Otherwise the clip is loaded from the class
	 * path.
	 */
	public void lanzaSon(String son_mensaxe){
		if(son_mensaxe.length() > 0){
			this.getAudioClip(this.getClass().getClassLoader().getResource(son_mensaxe), son_mensaxe).play();
		}
	}
	public void lanzaURL(String urla, int destino){
		URL url = null;
		AppletContext ef = getAppletContext();
		if(urla.length() > 0){
			if((urla.regionMatches(true, 0, "jsA", 0, 3)) || (urla.regionMatches(true, 0, "jsR", 0, 3))){
				JSObject win = JSObject.getWindow(this);
				JSObject doc = (JSObject) win.getMember("document");
				JSObject loc = (JSObject) doc.getMember("location");
				if(urla.substring(0,3).equalsIgnoreCase("jsA"))
					win.eval("avanza()");
				if(urla.substring(0,3).equalsIgnoreCase("jsR"))
					win.eval("recarga()");
			}else{
				try{
					if(!urla.startsWith("http://") && !urla.startsWith("https://"))
						url = new URL(getCodeBase() + urla);
					else
						url = new URL(urla);
				}catch (MalformedURLException e){
					// A malformed URL only shows a status message, and url stays null so nothing
					// is opened.
					showStatus("URL error: " + urla);
				}
				if(url != null){
					if (destino == 0)
						ef.showDocument(url, "_blank");
					if (destino == 1)
						ef.showDocument(url, "_self");
					if (destino == 2)
						ef.showDocument(url, "_parent");
				}
			}
		}
	}
	/**
	 * Paints over the whole frame. tempoInicio holds elapsed milliseconds by then, so 83500 is
	 * shown as 83.5 seconds.
	 */
	public void pintaResumen(Graphics g){
		g.setColor(colorFondo);
		g.fillRect(0, 0, anchoPantalla, altoPantalla);
		Font fLrg = new Font(nomeFonte,0,24);
		Font fSmall = new Font(nomeFonte,0,16);
		g.setColor(colorFonte);
		g.setFont(fLrg);
		g.setColor(colorSeleccion);
		g.drawString(Eresumo, 20,30);
		g.setFont(fSmall);
		g.setColor(colorFonte);
		g.drawString(Eintentos + ": " +String.valueOf(intentos), 20,50);
		g.drawString(Etempo + " " + String.valueOf((tempoInicio/1000.0)) + " seg.", 20,70);
	}
	/**
	 * Each frame draws the board, then the start overlay, pushes the score, reports any mode
	 * change, and then runs the current mode. Most modes count retardo down by one each frame and
	 * act when it reaches 0.
	 */
	public void paintFrame(Graphics g) {
		pintaTableiro(g);
		if(ponInicio == 0){
			// The overlay colours keep their RGB but get alpha 175 and 235, so the board shows
			// faintly through.
			g.setColor(new Color(colorSeleccion.getRed(), colorSeleccion.getGreen(), colorSeleccion.getBlue(), 175));
			g.fill3DRect(0, 0, anchoPantalla, altoPantalla, true);
			g.setColor(new Color(colorBoton.getRed(), colorBoton.getGreen(), colorBoton.getBlue(), 235));
			g.fill3DRect(10, 10, anchoPantalla - 20, altoPantalla -20, true);
			g.setColor(colorFonte);
			g.setFont(new Font("Arial",0,tamaFonteAct + 2));
			g.drawString(etiquetaComenzar,anchoPantalla/2 - g.getFontMetrics().stringWidth(etiquetaComenzar)/2, altoPantalla / 2);
		}
		g.drawString("CHIVATA: " + String.valueOf(chivata), 700,255);
		if(ActScorm){
			JSObject win = JSObject.getWindow(this);
			if(puntuacionTotal > -1){
				fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
				win.eval("doLMSSetValue(" + fun + ")");
			}
		}
		if(modoXogo != modoXogoAntiguo)
			//se modo xogo cambia entao hai que actualizar o panel de control do container
			actualizaInformacion();
		if(modoXogo == 0){
			if(controloTempo){
				// The dial is drawn before tempo is recomputed, so it shows the value from the
				// previous frame.
				pintaTempo(offGraphics);
				tempo --;
				//logica proba
				int ahoraSegundos=dameSegundos();
				// Handles a clock that passes midnight. A difference below minus half a day adds a
				// full day. For example, a start at 86390 and a current value of 5 give 86405,
				// which is 15 seconds elapsed.
				if(ahoraSegundos - horaInicio < -43200)
					ahoraSegundos += 86400;
				// Remaining seconds come from the wall clock, not from frame counts. Each correct
				// answer moves horaInicio forward by bonificacion seconds. The test also catches
				// values below 0, which can occur when play resumes after a message.
				tempo=tempoXogo-(ahoraSegundos-horaInicio);
				// modoTempo picks the outcome: 0 ends the activity, 1 restarts the time, 2 shows
				// the solution. Mode 5 waits twice as long because it shows a message and then the
				// solution.
				if(tempo <= 0){
					if(modoTempo == 0){
						retardo = esperaMensaxe;
						modoXogo = 3;
					}
					if(modoTempo == 1){
						retardo = esperaMensaxe;
						modoXogo = 4;
					}
					if(modoTempo == 2){
						retardo = esperaMensaxe * 2;
						modoXogo = 5;
					}
				}
			}
			pintaIntentos(g);		
		}else{
			if(modoXogo == 1){
				if(rematarIntentos == 1){
				// Failure only happens after more than maxIntentos wrong clicks. With maxIntentos
				// 3, the fourth wrong click ends the activity, because pulsaRato has already
				// counted it.
				if(intentos > maxIntentos){
					if(ActScorm){
						JSObject win = JSObject.getWindow(this);
						if(!malPtosScorm){
							puntuacionTotal = 0.0;
						}
						fun = "\"cmi.core.lesson_status\", \"failed\"";
						win.eval("doLMSSetValue(" + fun + ")");
						if(puntuacionTotal > -1){
							fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
							win.eval("doLMSSetValue(" + fun + ")");
						}
						fun = "\"cmi.core.lesson_location\", \"attempted\"";
						win.eval("doLMSSetValue(" + fun + ")");
						// Clearing ActScorm makes the status be written once, and stops the
						// per-frame score push in this method.
						ActScorm = false;
					}
					// retardo only equals esperaMensaxe on the first frame of a message, so the
					// sound starts once.
					if(retardo == esperaMensaxe) 
						lanzaSon(intentosAudio);
					if(EintentosMen.length() > 0){
						pintaMensaxe(g, EintentosMen, colorSeleccion);
						retardo --;
					}else
						retardo = 0;
					if(retardo == 0){
						lanzaURL(urlIntentos,destinoIntentos);
						animator = null;
					}
				}else{
					if(retardo == esperaMensaxe) 
						lanzaSon(erroAudio);
					if(Merro1.length() > 0){
						pintaMensaxe(g, Merro1, colorSeleccion);
						retardo --;
					}else
						retardo = 0;
					if(retardo == 0){
						lanzaURL(urlErro,destinoErro);
						// After a normal wrong click, play continues with the same item.
						modoXogo = 0;
					}
				}}else{
					if(retardo == esperaMensaxe) 
						lanzaSon(erroAudio);
					if(Merro1.length() > 0){
						pintaMensaxe(g, Merro1, colorSeleccion);
						retardo --;
					}else
						retardo = 0;
					if(retardo == 0){
						lanzaURL(urlErro,destinoErro);
						modoXogo = 0;
					}
				}
			}else{
				if(modoXogo == 2){
					if(ActScorm){
						JSObject win = JSObject.getWindow(this);
						if(!benPtosScorm){
							puntuacionTotal = benPuntuaScorm;
						}
						fun = "\"cmi.core.lesson_status\", \"completed\"";
						win.eval("doLMSSetValue(" + fun + ")");
						if(puntuacionTotal > -1){
							fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
							win.eval("doLMSSetValue(" + fun + ")");
						}
						ActScorm = false;
					}
					if(retardo == esperaMensaxe) 
						lanzaSon(felicitacionAudio);
					if(Ecorrecto.length() > 0){
						// offGraphics is the same buffer as g here, because update calls
						// paintFrame with it.
						pintaMensaxe(offGraphics, Ecorrecto, colorBoton);
						retardo --;
					}else
						retardo = 0;
					if(retardo == 0){
						lanzaURL(urlFelicitacion,destinoFelicitacion);
						if(porResumo){
							// Turns the stored start time into elapsed milliseconds just before
							// the summary draws it.
							tempoInicio=System.currentTimeMillis()-tempoInicio;
							pintaResumen(g);
						}
						animator = null;
					}
				}else{
					if(modoXogo == 3){
						if(ActScorm){
							JSObject win = JSObject.getWindow(this);
							if(!malPtosScorm){
								puntuacionTotal = 0.0;
							}
							fun = "\"cmi.core.lesson_status\", \"failed\"";
							win.eval("doLMSSetValue(" + fun + ")");
							if(puntuacionTotal > -1){
								fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
								win.eval("doLMSSetValue(" + fun + ")");
							}
							// The "time" location is what init checks on reload to choose mode 3
							// over mode 1.
							fun = "\"cmi.core.lesson_location\", \"time\"";
							win.eval("doLMSSetValue(" + fun + ")");
							ActScorm = false;
						}
						if(retardo == esperaMensaxe ) 
							lanzaSon(tempoAudio);
						if(EtempoKO.length() > 0){
							pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
							retardo --;
						}else
							retardo = 0;
						if(retardo == 0){
							lanzaURL(urlTempo,destinoTempo);
							animator = null;
						}
					}else{
						if(modoXogo == 4){
							//Lanza mensaxe e empeza de novo
							if(retardo == esperaMensaxe) 
								lanzaSon(tempoAudio);
							if(EtempoKO.length() > 0){
								pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
								retardo --;
							}else
								retardo = 0;
							if(retardo == 0){
								lanzaURL(urlTempo,destinoTempo);
								modoXogo = 0;
								// Resetting the reference second gives the full time again. Items
								// already solved stay solved.
								horaInicio=dameSegundos();
							}												
						}else{
							if(modoXogo == 5){
								//Lanza mensaxe e expon solucion
								if(ActScorm){
									JSObject win = JSObject.getWindow(this);
									if(!malPtosScorm){
										puntuacionTotal = 0.0;
									}
									fun = "\"cmi.core.lesson_status\", \"failed\"";
									win.eval("doLMSSetValue(" + fun + ")");
									if(puntuacionTotal > -1){
										fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
										win.eval("doLMSSetValue(" + fun + ")");
									}
									fun = "\"cmi.core.lesson_location\", \"time\"";
									win.eval("doLMSSetValue(" + fun + ")");
									ActScorm = false;
								}
								// retardo starts at twice esperaMensaxe. For example, with 30,
								// frames 60 down to 31 show the message and frames 30 down to 0
								// show the solution.
								if(retardo == esperaMensaxe * 2) 
									lanzaSon(tempoAudio);
								if(retardo > esperaMensaxe){
									if(EtempoKO.length() > 0){
										pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
										retardo --;
									}else
										retardo = 0;
								}else{
									if(retardo > 0)
										retardo --;
									pintaSolucion(g);
									if(retardo == 0){
										lanzaURL(urlTempo,destinoTempo);
										// Setting retardo to -1 keeps it from reaching 0 again on
										// later frames, so the URL is opened only once.
										retardo = -1;
										animator = null;
									}
								}
							}else{
								if(modoXogo == 6){
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Marks every pending item as solved for good, so every later board also shows them.
	 */
	public void pintaSolucion(Graphics g){
		for(int k = 0; k < 25; k ++){
			if(enXogo[k].equals("N"))
				enXogo[k] = "S";
		}
		pintaTableiro(g);
	}
	private void moveRato(MouseEvent e){
		int v = 0;
		int a=e.getX();
		int b=e.getY();
		setCursor(c_punta);
		encimaBotonAudio = 0;
		// The hover area is the 40 by 40 audio button at marxeD + 5, just under the image. It is
		// only active in play and when the item has a sound.
		if((modoXogo == 0) && (a > marxeD + 5) && (a < marxeD + 45) && (b > altoIma) && (b < altoIma + 40) && (!listaDatos[6][indiceXogo].equals(""))){
			encimaBotonAudio = 1;
			setCursor(c_man);
		}
	}
	private void pulsaRato(MouseEvent e) {
		int v = 0;
		int opcionPulsada = -1;
		boolean correcto = true;
		boolean todasHechas = true;
		int a=e.getX();
		int b=e.getY();
		setCursor(c_punta);
		if(reproducindoAudio)
			sons.stop();
		// A click while the start overlay shows only starts play. The reference second is set here
		// so the countdown begins now, not when the page loaded.
		if(ponInicio == 0){
			ponInicio = 1;
			if(modoXogo == 500) modoXogo = 0;
			horaInicio=dameSegundos();
		}else{
			if(modoXogo == 0){
				if((a > marxeD + 5) && (a < marxeD + 45) && (b > altoIma) && (b < altoIma + 40) && (!listaDatos[6][indiceXogo].equals(""))){
					encimaBotonAudio = 1;
					setCursor(c_man);
					sons = this.getAudioClip(this.getDocumentBase(), listaSons[indiceXogo].trim());
					sons.play();
					reproducindoAudio = true;
				}
				// Only clicks on the image area count. altoIma includes the 5 px gap, and clicks
				// on the prompt text are ignored.
				if((a < marxeD) && (b < altoIma)){
					int zona = -1;
					for(int k = 0; k < 25; k ++){
						// If zones overlap, the one with the highest index wins, because later
						// matches overwrite zona.
						if(zonas[k].contains(a, b)){
							zona = k;
						}
					}
					if(zona > -1){
						// A click is correct when the zone's match key equals the current item's
						// key. Several items sharing a key therefore accept each other's zones.
						if(!listaDatos[7][zona].equals(listaDatos[7][indiceXogo])){
							correcto = false;
							chivata = String.valueOf(indiceXogo) + " - " + String.valueOf(zona) + " - " + listaDatos[7][zona] + " - " + listaDatos[7][indiceXogo];
						}
					}else{
						correcto = false;
						chivata = "Premeu f" +  "Ã³" + "ra";
					}
					if(!correcto){
						intentos ++;
						puntuacionTotal -= quitaScorm;
						if(!listaDatos[10][indiceXogo].equals(""))
							Merro1 = listaDatos[10][indiceXogo];
						else
							Merro1 = mensaxeErroXeral;
						retardo = esperaMensaxe;
						modoXogo = 1;
					}else if(!enXogo[zona].equals("S")){
						enXogo[zona] = "S";
						for(int k = 0; k < 25; k ++){
							if(enXogo[k].equals("N"))
								todasHechas = false;
						}
						puntuacionTotal += sumaScorm;
						// Moving the reference forward by bonificacion adds that many seconds to
						// the time left.
						horaInicio += bonificacion;
						if(todasHechas == false)
							seguinte();
						else{
							retardo = esperaMensaxe;
							modoXogo = 2;
						}
					}
				}
			}
		}
	}
	public void pintaTempo(Graphics g){
		profundidade = 0;
		Graphics2D g2D = (Graphics2D)g;
		GradientPaint p= new GradientPaint(marxeD + 45,70,Color.white,marxeD + 45,0,colorSeleccion);
		Font fuente = new Font(nomeFonte,0,10);
		Font letraGrande  = new Font("Helvetica",0,12);
		// The arc angle is the fraction of time left times 360. For example, 45 of 60 seconds
		// gives 270 degrees.
		int graos = tempo * 360 / tempoInicial;
		g.setColor(Color.black);
		g.drawRect(marxeD + 5, profundidade, 80,90);
		g.setColor(colorBoton);
		g.fill3DRect(marxeD + 7, profundidade+2, 76,86,true);
		g.setColor(Color.black);
		g.fillOval(marxeD + 15, profundidade+19, 60,60);
		g2D.setColor(Color.white);
		g2D.drawArc(marxeD + 15, profundidade+19, 60,60,0,360);
		g2D.setPaint(p);
		g2D.fillArc(marxeD + 15 + 4, profundidade+19 + 4, 60 - 8,60 - 8,0,graos);
		g.setColor(colorFonte);
		g.setFont(fuente);
		g.drawString(Etempo, marxeD + 9, profundidade + 14);
		g.setFont(letraGrande);		                			
		profundidade+=95;
	}
	public void pintaIntentos(Graphics g){
			Font font = new Font(nomeFonte,0,15);
			Font fuente = new Font(nomeFonte,0,10);
			Font grande = new Font(nomeFonte,0,32);
			// Without a timer, the attempts panel starts at the top of the side area.
			if(!controloTempo)
				profundidade = 0;
			if(modoIntentos == 1){
				g.setColor(Color.black);
				g.drawRect(marxeD + 5, profundidade, 80,70);
				g.setColor(colorBoton);
				g.fill3DRect(marxeD + 7, profundidade+2, 76,66,true);
				g.setColor(Color.white);
				g.drawLine(marxeD + 11,profundidade+18,marxeD + 11 + 80-14,profundidade+18);
				g.fill3DRect(marxeD + 11, profundidade+22, 69,43,true);
				g.setColor(colorFonte);
				g.setFont(fuente);
				g.drawString(Eintentos, marxeD + 9, profundidade + 14);		                			
				g.setFont(grande);
				g.setColor(new Color(0,0,0));
				g.drawString(String.valueOf(intentos), marxeD + 9 + 14,profundidade + 58);						
				profundidade+=75;
			}		                		
	}
	/**
	 * A 80 by 68 button at fixed y 247, with its colours swapped when encimaBoton is non-zero. Its
	 * "?" is drawn twice, offset by 2 px, for a shadow.
	 */
	public void pintaBoton(Graphics g){
			int ponInvisible = 247;
			Font fuente = new Font(nomeFonte,0,50);
			if(encimaBoton == 0){
				g.setFont(fuente);
				g.setColor(colorBoton);
				g.fill3DRect(marxeD, ponInvisible, 80,68,true);
				g.setColor(colorSeleccion);
				g.fill3DRect(marxeD+10, ponInvisible+10, 60,48,true);
				g.setColor(colorFonte);		                			
				g.draw3DRect(marxeD, ponInvisible, 80,68,true);		                			
				g.draw3DRect(marxeD+10, ponInvisible+10, 60,48,true);		                			
				g.setColor(Color.white);		                			
				g.drawString("?", marxeD+27, ponInvisible+52);	
				g.setColor(colorFonte);
				g.drawString("?", marxeD+25, ponInvisible+50);	
			}else{
				g.setFont(fuente);
				g.setColor(colorSeleccion);
				g.fill3DRect(marxeD, ponInvisible, 80,68,true);
				g.setColor(colorBoton);
				g.fill3DRect(marxeD+10, ponInvisible+10, 60,48,true);
				g.setColor(colorFonte);		                			
				g.draw3DRect(marxeD, ponInvisible, 80,68,true);		                			
				g.draw3DRect(marxeD+10, ponInvisible+10, 60,48,true);		                			
				g.setColor(colorFonte);		                			
				g.drawString("?", marxeD+25, ponInvisible+50);					
			}	                					
	}
	/**
	 * A 40 by 40 button with a play triangle at (aa, bb). Its colours swap while encimaBotonAudio
	 * is 1. Its position matches the hit test in moveRato and pulsaRato.
	 */
	public void pintaBotonAudio(Graphics g, int aa, int bb){
			int ponInvisible = bb;
			Polygon p =  new Polygon();
			p.addPoint(aa + 10, ponInvisible + 10);
			p.addPoint(aa + 30, ponInvisible + 20);
			p.addPoint(aa + 10, ponInvisible + 30);
			if(encimaBotonAudio == 0){
				g.setColor(colorBoton);
				g.fill3DRect(aa, ponInvisible, 40,40,true);
				g.setColor(colorSeleccion);
				g.fill3DRect(aa + 5, ponInvisible + 5, 30,30,true);
				g.setColor(colorFonte);		                			
				g.draw3DRect(aa, ponInvisible, 40,40,true);		                			
				g.draw3DRect(aa + 5, ponInvisible + 5, 30,30,true);		                			
				g.setColor(colorBoton);		                			
				g.fillPolygon(p);
				g.setColor(colorFonte);
				g.drawPolygon(p);	
			}else{
				g.setColor(colorSeleccion);
				g.fill3DRect(aa, ponInvisible, 40,40,true);
				g.setColor(colorBoton);
				g.fill3DRect(aa + 5, ponInvisible + 5, 30,30,true);
				g.setColor(colorFonte);		                			
				g.draw3DRect(aa, ponInvisible, 40,40,true);		                			
				g.draw3DRect(aa + 5, ponInvisible + 5, 30,30,true);		                			
				g.setColor(colorSeleccion);		                			
				g.fillPolygon(p);
				g.setColor(colorFonte);
				g.drawPolygon(p);					
			}	                					
	}
	public void actualizaInformacion(){
			if(haiAvaliacion){
				JSObject win = JSObject.getWindow(this);
				String modo="ini";
				if(modoXogo == 0)
					modo="exec";
				if(modoXogo == 1)
					modo="erro";
				if(modoXogo == 2)
					modo="ok";
				// Every mode above 2, including the 500 start wait, is reported as "temp".
				if(modoXogo > 2)
					modo="temp";
				// The score is cut to an int, so 7.5 is sent as 7 and -2.5 as -2.
				int puntos=(int) puntuacionTotal;
				win.eval("actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\"" + modo + "\")");
			}	
			// The last mode is recorded even without self-assessment, so paintFrame does not call
			// this again until the mode changes.
			modoXogoAntiguo=modoXogo;		
	}
	/**
	 * Returns the seconds since local midnight, from 0 to 86399. For example, 14:05:09 gives
	 * 50709.
	 */
	public int dameSegundos(){
		Calendar c=Calendar.getInstance();
		int h= c.get(Calendar.HOUR_OF_DAY);
		int m= c.get(Calendar.MINUTE);
		int s= c.get(Calendar.SECOND);
		return h*3600+m*60+s;
	}
}
