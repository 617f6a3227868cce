/*
 * Runs a money-counting activity in an applet, over up to four rounds. In most modes the learner
 * drags piece images from a left-hand grid into a tray until they add up to a shown amount; in
 * another mode the learner types the amount that a set of pieces makes. init reads parametros.cfg
 * through cargaParametros, restores any LMS state through page JavaScript, and then cargaDatos
 * prepares the current round's pieces and target. A thread started by start repaints every delay
 * milliseconds: update draws paintFrame into offImage, and paintFrame paints the board and then
 * acts on modoXogo. Mouse and key handlers change the shared arrays and call comprobaSolucion,
 * which either advances indiceXogo or moves modoXogo into a message state whose length retardo
 * counts in frames.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
import java.util.Random;

import javax.swing.JApplet;
import javax.swing.JTextField;

import netscape.javascript.JSObject;

public class ArdoraContaD extends JApplet implements Runnable
{
/**
 * Set by CheckScorm. While it is true, every frame in paintFrame writes puntuacionTotal to
 * cmi.core.score.raw through the page's doLMSSetValue. Each ending state writes its lesson status
 * and then clears this flag, so the final status and score are sent once.
 */
boolean ActScorm = false;
/**
 * Points added to puntuacionTotal for each correct round in comprobaSolucion; quitaScorm is
 * subtracted for each wrong answer checked with the ? button.
 */
double sumaScorm = 0.0;
double quitaScorm = 0.0;
double puntuacionTotal = 0.0;
/**
 * Stays true unless FacerSiFeita is 1. When false, init reopens a lesson the LMS already marks
 * completed by reading back the stored score and going straight to the success state, instead of
 * resetting the score to 0.
 */
boolean facerSiFeitaScorm = true;
/**
 * False when SCORMBen_ptos is 1; then the success state replaces the accumulated score with
 * benPuntuaScorm before reporting it.
 */
boolean benPtosScorm = true;
double benPuntuaScorm = 0.0;
/**
 * False when FacerSiErro is 1; then init resumes a failed lesson in the ending recorded in
 * lesson_location (time-out or attempts) instead of starting over.
 */
boolean facerSiErroScorm = true;
/**
 * False when SCORMMal_ptos is 1; then each failing ending reports a score of 0.
 */
boolean malPtosScorm = true;
String fun;
String estado = "";
Math math;
static int  anchoPantalla = 700,
                altoPantalla=350;
/**
 * Running y offset of the right-hand panel column. pintaTempo resets it to 0 and adds 95;
 * pintaIntentos resets it to 0 when there is no timer and adds 75. pintaBoton places the ? button
 * at this value, and because pintaTableiro runs before those panels in paintFrame, the button uses
 * the offset left by the previous frame (timer plus attempts gives 170).
 */
int profundidade = 0;

String
  urlFelicitacion,
  urlTempo,
  urlErro,
  urlIntentos;

int 
   destinoFelicitacion,
   destinoTempo,
   destinoErro,
   destinoIntentos;

/**
 * Milliseconds between frames of the run loop. Message states count retardo down once per frame,
 * so at 100 an esperaMensaxe of 30 keeps a message up for about 3 seconds.
 */
int delay;
int     frame   = 0;
Image   escondida;
Image   offImage;
Graphics offGraphics;
Thread animator;
int proba=0;
int latido=260;

String Etempo, Ecorrecto, EtempoKO, EintentosMen, Eintentos, EComenzar, Eacertos;
/**
 * 1 makes the error state end the activity once intentos exceeds maxIntentos; 0 lets wrong answers
 * be retried without limit.
 */
int rematarIntentos;
/**
 * tempo is the seconds left, recomputed on each playing frame from tempoXogo and horaInicio.
 * bonificacion is added to horaInicio on each correct answer, which gives that many extra seconds.
 * The font sizes are 10 plus twice the configured digit.
 */
int tempo, tempoInicial, bonificacion, modoIntentos, tamaFonteAct, tamaFonteMen, modoTempo, ModoSolucion;
int maxIntentos;
boolean controloTempo, teclado;
String frase1, frase2, frase3, Eresumo;
int fondoR, fondoG, fondoB, seleccionR, seleccionG, seleccionB, botonR, botonG, botonB, fonteR, fonteG, fonteB;
Color colorFondo,colorSeleccion,colorBoton,colorFonte;
 String Parrafos[][];
 Boolean aleatorio;
 int fondoBoton=0,encimaBoton=0;
 String Merro1;

/**
 * modoXogo starts at 500, the state before the start overlay is dismissed; cargaParametros sets it
 * to 0 unless a timed activity asks for the start screen. marxeD is the right edge of the board
 * and is recomputed in init.
 */
int espera=0,modoXogo=500,retardo=0,intentos=0,marxenDereito=100,marxeD=605;
boolean rematado=false;
String nomeFonte="Arial";

protected static final Cursor c_man   = new Cursor(Cursor.HAND_CURSOR);
protected static final Cursor c_punta = new Cursor(Cursor.DEFAULT_CURSOR);

int retardoEspera=0,cantos=0,esperaMensaxe=30,negrita=0,fondoPantalla=0;
Font fonteActividade;
Font fonteCombo;
 boolean automatico=true;
 boolean BotonSeg = false;
 String TextoSeguinte = "";
 boolean encimaBotonSeg = false;
 int tamaFonteBoton = 12;
 int xBotonSeg, yBotonSeg;
 int anchoBotonSeg, altoBotonSeg;

/**
 * Current round, 0 to 3, indexing the columns of euros. cargaDatos skips empty rounds and ends the
 * activity once the index passes 3.
 */
int indiceXogo=0;
String[] nomeImaxes;
/**
 * Round arrays indexed by the compact piece position j that cargaDatos assigns. numeroXogo is the
 * stock left to pick, numeroCambio the stock at round start (used for minimum counts), and
 * valorXogo the value in hundredths. colocados holds the positions of pieces placed in the tray,
 * with -1 marking a free slot.
 */
int[] valor, numeroM, numeroXogo, valorXogo, colocados, numeroCambio;
Image imaxes[];
int totalMoedas=0;
Boolean aleatorioMoeda=false;
/**
 * Position of the piece currently held, or -1. While a piece is held, pintaTableiro draws it at
 * cursorX, cursorY, which moveRato keeps updated.
 */
int agarrado=-1,cursorX,cursorY;

/**
 * 0 builds the amount by placing pieces; 1 asks the learner to type the amount that the shown
 * pieces make; 2 shows the running total of the placed pieces, and comprobaSolucion never checks
 * it.
 */
int CartosSol=0;
/**
 * Which labels are shown: 0 the single amount with the separator coma, 1 separate boxes for units
 * and hundredths, 2 both.
 */
int MostraBM=0;
/**
 * Row 0 holds the whole units and row 1 the hundredths of each of four rounds, so a round's target
 * in hundredths is euros[0][i]*100+euros[1][i].
 */
int[][] euros;
String coma="",NomeEuro="",NomeCentimo="",AbreviaEuro="";
int RespostaMoeda=0;
String comodin="ddd";
/**
 * A single text field that is moved over whichever answer box palSel names, in typing mode.
 */
private JTextField Palabra1;
/**
 * Box positions and widths recorded by pintaTableiro while it draws. Hit tests and the placement
 * of Palabra1 read them, so they always reflect the last painted frame.
 */
int anchoPal1=0,posXPal1=0;
int anchoPal2=0,posXPal2=0;
int anchoPal3=0,posXPal3=0;
/**
 * Box the field is editing: 1 the single amount, 2 units, 3 hundredths, -1 none. Key and mouse
 * handlers copy the field text into textoPal1 to textoPal3 according to this value.
 */
int palSel=-1;
String textoPal1="",textoPal2="",textoPal3="";
int OrdenMoedas=0;
/**
 * Set false by cargaDatos so that pintaMinimoMoedas shuffles the pieces into sorteo once per
 * round, not on every frame.
 */
Boolean pintado=true;
int sorteo[];
String felicitacionAudio = "", tempoAudio = "", intentosAudio = "", erroAudio = "";

/**
 * ponInicio 0 makes paintFrame draw the start overlay until the first click. botonComenzar
 * (EComenzar) requests the overlay, but it only takes effect when the timer panel is on.
 */
int ponInicio = 0, botonComenzar = 0;
String etiquetaComenzar;
/**
 * Last state reported by actualizaInformacion; paintFrame calls that method only when modoXogo
 * differs, so the page gets one update per change.
 */
int modoXogoAntiguo = 0;


 boolean haiAvaliacion = false;

int tempoXogo = 0;

  /**
   * Seconds since midnight when the countdown began. The first click, a timer restart and each
   * correct answer (by bonificacion) move it.
   */
  int horaInicio;

  public void init() {
teclado = false;
  setFocusable(true);  
// Taken at load; pulsaRato takes it again when the start overlay is dismissed, so the start-screen
// wait is not counted.
horaInicio=dameSegundos();

 System.gc();

  delay = 100;
  
getContentPane().setLayout(null);
	
numeroCambio = new int[20];
nomeImaxes = new String[20];
valor = new int[20]; numeroM = new int[20];
imaxes = new Image[20];
numeroXogo = new int[20]; valorXogo = new int[20];
colocados = new int[30];
euros=new int[2][4];
sorteo=new int[40];

// Zeroed so that rounds missing from the configuration count as empty and cargaDatos skips them.
for (int k=0;k<4;k++) {euros[0][k]=0;euros[1][k]=0;}

for (int k=0; k<20;k++) 
{
nomeImaxes[k]="xXx";valor[k]=0;numeroM[k]=0;numeroXogo[k]=0;valorXogo[k]=0;
// Placeholder names and blank 120x80 images fill every slot before cargaDatos loads the real ones.
imaxes[k]=createImage(120,80);

}
for (int k=0;k<30;k++) {colocados[k]=-1;  }
  // Must run before the field's colours and fonts are set, and before marxeD is computed, because
  // it fills colorFondo, colorFonte, tamaFonteAct and the panel flags.
  cargaParametros();
Palabra1 = new JTextField();
Palabra1.setOpaque(true);
Palabra1.setBackground(colorFondo);
Palabra1.setForeground(colorFonte);
Palabra1.setVisible(false);

	  // The board takes the full width only when no timer, attempts panel or ? button is shown;
	  // otherwise 90 pixels stay free on the right for those panels.
	  if (controloTempo==false && automatico==true && modoIntentos != 1) marxeD=anchoPantalla; else marxeD=anchoPantalla-90;  
	 fonteActividade=new Font(nomeFonte, negrita, tamaFonteAct);
retardoEspera=espera;
fonteCombo=new Font(nomeFonte, negrita, tamaFonteAct-2);
Palabra1.setFont(fonteCombo); 
 getContentPane().add(Palabra1);
 
	
	resize(anchoPantalla,altoPantalla);
     // The back buffer is created after resize, at the configured size, and update draws every
     // frame into it.
     offImage=createImage(anchoPantalla,altoPantalla);  
   addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        pulsaRato(e);
      }
    });
   addMouseMotionListener(new MouseMotionAdapter() {
      public void mouseMoved(MouseEvent e) {
        moveRato(e);
      }
    });
	// Keys are heard on the text field only, since typing happens there; mouse events go to the
	// applet.
	Palabra1.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        pulsaTecla(e);
      }
    });	

  // Tells the host page that the activity started, when self-assessment is enabled.
  if (haiAvaliacion) {
  JSObject win = JSObject.getWindow(this);
  win.eval("iniciaActividade()");
  }

  // Brings the applet in line with the LMS record: a finished lesson may reopen in its ending
  // state, and otherwise the location, status and score are reset.
  if (ActScorm)
  {
  JSObject win = JSObject.getWindow(this);
  fun="\"cmi.core.exit\", \"\"";win.eval("doLMSSetValue(" + fun + ")");

	// Completed lesson: with facerSiFeitaScorm false it restores the stored score and enters the
	// success state with a full message delay; otherwise the score restarts at 0.
	if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed"))
	{
		if (!facerSiFeitaScorm)
		{
  		fun="\"cmi.core.score.raw\"";
		puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString()); retardo=esperaMensaxe; modoXogo=2;
		}
		else{puntuacionTotal = 0.0; fun="\"cmi.core.score.raw\", 0";win.eval("doLMSSetValue(" + fun + ")");}
	}
	else
	{
	// Failed lesson: lesson_location "time" is written by the time-out endings and reopens state
	// 3. Any other location reopens the error state with intentos 999, so when rematarIntentos is
	// 1 the attempts-exhausted ending runs at once.
	if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed"))
	{
		if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time"))
		{
		if (!facerSiErroScorm) {fun="\"cmi.core.score.raw\"";puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());retardo=esperaMensaxe;modoXogo=3;}
		else{puntuacionTotal = 0.0; fun="\"cmi.core.score.raw\", 0";win.eval("doLMSSetValue(" + fun + ")");}
		}
		else
		{
		if (!facerSiErroScorm) {fun="\"cmi.core.score.raw\"";puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue(" + fun + ")").toString());intentos=999;retardo=esperaMensaxe;modoXogo=1;}
		else{puntuacionTotal = 0.0; fun="\"cmi.core.score.raw\", 0";win.eval("doLMSSetValue(" + fun + ")");}
		}
	}
	else
	{
  	// Not yet completed or failed: clears the location, marks the lesson incomplete and zeroes the
  	// score.
  	fun="\"cmi.core.lesson_location\", \" \"";
	win.eval("doLMSSetValue(" + fun + ")");
  	fun="\"cmi.core.lesson_status\", \"incomplete\"";
	win.eval("doLMSSetValue(" + fun + ")");puntuacionTotal = 0.0; fun="\"cmi.core.score.raw\", 0";win.eval("doLMSSetValue(" + fun + ")");
	}
	}	
  
  }
// Called last, because it needs Palabra1 (it clears its text) and all the parsed parameters.
cargaDatos();
}



/**
 * Reads parametros.cfg from the class path twice: once to learn the charset, then with that
 * charset to read every setting, and afterwards builds the colours and chooses whether the start
 * overlay is shown.
 */
public void cargaParametros()
{
int i=0,j=0,a=0,pos=0;
String linha="",charsetCfg="";
try
	    {
	    InputStream fstream = ArdoraContaD.class.getResourceAsStream("parametros.cfg");
	    //A primeira liña indica o charset do ficheiro
	    BufferedReader d = new BufferedReader(new InputStreamReader(fstream));
	    // The charset name is read from column 8 of the first line onward.
	    linha = d.readLine(); charsetCfg = linha.substring(8, linha.length()).toString().trim();
	      }catch (IOException e)
			  {  System.out.print(e + "Erro Cargando Charset");}
	try
	    {
	    InputStream fstream = ArdoraContaD.class.getResourceAsStream("parametros.cfg");
		// The file is reopened so that every line, the first one included, is decoded with that
		// charset.
		BufferedReader d = new BufferedReader(new InputStreamReader(fstream, charsetCfg));
		int xf;
	    int ch=64;
	    //Os valores de cada parametro comezan na columna 26
	    while ((linha = d.readLine()) != null)
		{
			// Each line is tested against every key prefix. Values start at column 26, and most
			// text and number values drop the line's last character through substring(26,
			// length-1).
			xf=0;
		   linha.trim();
		if (linha.startsWith("AutoAvaliacion "))
		{
		if (linha.charAt(26)=='0') haiAvaliacion = false;
		if (linha.charAt(26)=='1') haiAvaliacion = true;
		}
	      if (linha.startsWith("coma ")) coma=linha.substring(26,linha.length()-1);
	      if (linha.startsWith("AbreviaEuro ")) AbreviaEuro=linha.substring(26,linha.length()-1);
	      if (linha.startsWith("NomeEuro ")) NomeEuro=linha.substring(26,linha.length()-1);
	      if (linha.startsWith("NomeCentimo ")) NomeCentimo=linha.substring(26,linha.length()-1);
		  if (linha.startsWith("subeEuros "))
		  {
		  xf=linha.length()-1;
		  // The units of the first round; sE2 to sE4 fill rounds 2 to 4, and the hundredths keys
		  // fill row 1 the same way.
		  euros[0][0]=Integer.valueOf(linha.substring(26,xf));
          }
		if (linha.startsWith("sE2 ")) {xf=linha.length()-1; euros[0][1]=Integer.valueOf(linha.substring(26,xf)); }
		if (linha.startsWith("sE3 ")) {xf=linha.length()-1; euros[0][2]=Integer.valueOf(linha.substring(26,xf)); }
		if (linha.startsWith("sE4 ")) {xf=linha.length()-1; euros[0][3]=Integer.valueOf(linha.substring(26,xf)); }
		if (linha.startsWith("subeCentimos ")) {xf=linha.length()-1; euros[1][0]=Integer.valueOf(linha.substring(26,xf)); }
		if (linha.startsWith("sC2 ")) {xf=linha.length()-1; euros[1][1]=Integer.valueOf(linha.substring(26,xf)); }
		if (linha.startsWith("sC3 ")) {xf=linha.length()-1; euros[1][2]=Integer.valueOf(linha.substring(26,xf)); }
		if (linha.startsWith("sC4 ")) {xf=linha.length()-1; euros[1][3]=Integer.valueOf(linha.substring(26,xf)); }
		if (linha.startsWith("RespostaMoeda "))
		{
		if (linha.charAt(26)=='0') RespostaMoeda = 0;if (linha.charAt(26)=='1') RespostaMoeda = 1;
		}
		if (linha.startsWith("OrdenMoedas "))
		{
		if (linha.charAt(26)=='0') OrdenMoedas = 0;if (linha.charAt(26)=='1') OrdenMoedas = 1;
		}
		if (linha.startsWith("CartosSol "))
		{
		if (linha.charAt(26)=='0') CartosSol = 0;if (linha.charAt(26)=='1') CartosSol = 1;if (linha.charAt(26)=='2') CartosSol = 2;
		}		
		if (linha.startsWith("MostraBM ")) 
		{
		if (linha.charAt(26)=='0') MostraBM = 0;if (linha.charAt(26)=='1') MostraBM = 1;if (linha.charAt(26)=='2') MostraBM = 2;if (linha.charAt(26)=='3') MostraBM = 3;
		}
		if (linha.startsWith("EurosOpcions ")) {if (linha.charAt(26)=='0') aleatorio = false;if (linha.charAt(26)=='1') aleatorio = true;}
		// The flag is inverted: MoedaBillete 0 makes aleatorioMoeda true, which gives random
		// rounds drawn from the first twelve image slots.
		if (linha.startsWith("MoedaBillete ")) {if (linha.charAt(26)=='0') aleatorioMoeda = true;if (linha.charAt(26)=='1') aleatorioMoeda = false;}
 	    i=0;pos=0; if (linha.startsWith("NomeImaxes ")) {
	    // Lists are read from column 26: characters collect into a field until the separator code
	    // a, and fields are read until the terminator code ch. With separator s and terminator t,
	    // "asbst" gives nomeImaxes[0]="a" and nomeImaxes[1]="b". At most 20 entries fit in the
	    // arrays.
	    ch     = 125; a      = 35;  pos     = 26;
    while ((linha.charAt(pos)) != ch)
    {String strtmp = ""; while ((linha.charAt(pos)) != a)  {strtmp = strtmp + linha.charAt(pos); pos++;} pos++;nomeImaxes[i] = strtmp;
    	i++;}
      }
 	    i=0;pos=0; if (linha.startsWith("Valor ")) { ch = 125;a =35;pos=26;
    while ((linha.charAt(pos)) != ch)
     {String strtmp = ""; while ((linha.charAt(pos)) != a)  {strtmp = strtmp + linha.charAt(pos); pos++;} pos++;valor[i]=Integer.parseInt(strtmp);
     i++;}
      }
	j=0;
	i=0;pos=0; if (linha.startsWith("NumeroM ")) {
    ch     = 125;a      = 35;pos = 26;
    while ((linha.charAt(pos)) != ch)
     {String strtmp = "";while ((linha.charAt(pos)) != a)  {strtmp = strtmp + linha.charAt(pos);pos++;} pos++;
     numeroM[i]=Integer.parseInt(strtmp);
     i++;}
      }
   
	      if (linha.startsWith("TempoMensa ")) {esperaMensaxe= Integer.parseInt(linha.substring(26,linha.length()-1));}		  
		  if (linha.startsWith("SimeSol "))
		  {
		  if (linha.charAt(26)=='0') automatico=false;
		  if (linha.charAt(26)=='1') automatico=true;
		  }
	 if (linha.startsWith("BotonSeg "))
		  {
		  if (linha.charAt(26)=='0') BotonSeg=false;
		  if (linha.charAt(26)=='1') BotonSeg=true;
		  }
	 // Font sizes come from one digit: "3" gives 10 + 2*3 = 16.
	 if (linha.startsWith("tamaFonteBoton ")) {tamaFonteBoton = 10 + 2 * Integer.parseInt(linha.substring(26, 27));} 
	 if (linha.startsWith("TextoSeguinte ")) {TextoSeguinte = linha.substring(26,linha.length()-1);} 
	       // Texts 1 to 3 run from column 26 up to the first character equal to ch and are then
	       // trimmed.
	       if (linha.startsWith("Texto1B ")) {  ch=64;a=64;pos=26;String cTexto="";
        	while ((linha.charAt(pos)) != ch)
		 	{
		 	cTexto=cTexto+linha.charAt(pos);
			 pos++;
			}
			 frase1=cTexto.trim();
			 }
	       if (linha.startsWith("Texto2B ")) {  ch=64;a=64;pos=26;String cTexto="";
        	while ((linha.charAt(pos)) != ch)
		 	{
		 	cTexto=cTexto+linha.charAt(pos);
			 pos++;
			}
			 frase2=cTexto.trim();
			 }
	       if (linha.startsWith("Texto3B ")) {  ch=64;a=64;pos=26;String cTexto="";
        	while ((linha.charAt(pos)) != ch)
		 	{
		 	cTexto=cTexto+linha.charAt(pos);
			 pos++;
			}
			 frase3=cTexto.trim();
			 }
		 
		 
		  if (linha.startsWith("FondoR ")) {fondoR=Integer.parseInt(linha.substring(26,linha.length()-1));}
		  if (linha.startsWith("FondoG ")) {fondoG=Integer.parseInt(linha.substring(26,linha.length()-1));}
		  if (linha.startsWith("FondoB ")) {fondoB=Integer.parseInt(linha.substring(26,linha.length()-1));}

		  if (linha.startsWith("SeleccionR ")) {seleccionR=Integer.parseInt(linha.substring(26,linha.length()-1));}
		  if (linha.startsWith("SeleccionG ")) {seleccionG=Integer.parseInt(linha.substring(26,linha.length()-1));}
		  if (linha.startsWith("SeleccionB ")) {seleccionB=Integer.parseInt(linha.substring(26,linha.length()-1));}

		  if (linha.startsWith("BotonR ")) {botonR=Integer.parseInt(linha.substring(26,linha.length()-1));}
		  if (linha.startsWith("BotonG ")) {botonG=Integer.parseInt(linha.substring(26,linha.length()-1));}
		  if (linha.startsWith("BotonB ")) {botonB=Integer.parseInt(linha.substring(26,linha.length()-1));}

		  if (linha.startsWith("FonteR ")) {fonteR=Integer.parseInt(linha.substring(26,linha.length()-1));}
		  if (linha.startsWith("FonteG ")) {fonteG=Integer.parseInt(linha.substring(26,linha.length()-1));}
		  if (linha.startsWith("FonteB ")) {fonteB=Integer.parseInt(linha.substring(26,linha.length()-1));}

		  if (linha.startsWith("NegritaAct ")) {if (linha.charAt(26)=='0') negrita=0;if (linha.charAt(26)=='1') negrita=1;}
		  if (linha.startsWith("tamaAct ")) { tamaFonteAct = 10 + 2 * Integer.parseInt(linha.substring(26, 27)); }
		  if (linha.startsWith("tamaMensaxe ")) { tamaFonteMen = 10 + 2 * Integer.parseInt(linha.substring(26, 27)); }

		  if (linha.startsWith("MensaxeFelicitacion ")) { Ecorrecto = linha.substring(26, linha.length() - 1); }
		  if (linha.startsWith("MensaxeTempo ")) { EtempoKO = linha.substring(26, linha.length() - 1); }
		  if (linha.startsWith("MensaxeIntentos ")) { EintentosMen = linha.substring(26, linha.length() - 1); }

		  
		  if (linha.startsWith("MErro_1 ")) {Merro1=linha.substring(26,linha.length()-1);}

		  if (linha.startsWith("CheckScorm ")) {ActScorm=false; if (linha.charAt(26)=='1') ActScorm=true;}
		  // FacerSiFeita, FacerSiErro and the SCORM point flags are all stored inverted: the
		  // character 1 sets the field to false.
		  if (linha.startsWith("FacerSiFeita ")) {facerSiFeitaScorm=true; if (linha.charAt(26)=='1') facerSiFeitaScorm=false;}
		  if (linha.startsWith("SumaPun ")) {sumaScorm= Double.parseDouble(linha.substring(26,linha.length()-1));}
		  if (linha.startsWith("QuitaPun ")) {quitaScorm= Double.parseDouble(linha.substring(26,linha.length()-1));}
		  if (linha.startsWith("FacerSiErro ")) {facerSiErroScorm=true; if (linha.charAt(26)=='1') facerSiErroScorm=false;}
		  if (linha.startsWith("SCORMBen_ptos ")) {benPtosScorm=true; if (linha.charAt(26)=='1') benPtosScorm=false;}
		  if (linha.startsWith("SCORMB_puntuacion ")) {benPuntuaScorm= Double.parseDouble(linha.substring(26,linha.length()-1));}
		  if (linha.startsWith("SCORMMal_ptos ")) {malPtosScorm=true; if (linha.charAt(26)=='1') malPtosScorm=false;}

		  if (linha.startsWith("URLFelicitacion ")) {urlFelicitacion=linha.substring(26,linha.length()-1);}
		  if (linha.startsWith("URLTempo ")) {urlTempo=linha.substring(26,linha.length()-1);}
		  if (linha.startsWith("URLErro ")) {urlErro=linha.substring(26,linha.length()-1);}
		  if (linha.startsWith("URLIntentos ")) {urlIntentos=linha.substring(26,linha.length()-1);}

		  if (linha.startsWith("ComboFelicitacion ")) {destinoFelicitacion=0; if (linha.charAt(26)=='1') destinoFelicitacion=1; if (linha.charAt(26)=='2') destinoFelicitacion=2;}
		  if (linha.startsWith("ComboTempo ")) {destinoTempo=0; if (linha.charAt(26)=='1') destinoTempo=1; if (linha.charAt(26)=='2') destinoTempo=2;}
		  if (linha.startsWith("ComboErro ")) {destinoErro=0; if (linha.charAt(26)=='1') destinoErro=1; if (linha.charAt(26)=='2') destinoErro=2;}
		  if (linha.startsWith("ComboIntentos ")) {destinoIntentos=0; if (linha.charAt(26)=='1') destinoIntentos=1; if (linha.charAt(26)=='2') destinoIntentos=2;}

		  // Etempo and Resumo keep the line's final character; the other text values drop it.
		  if (linha.startsWith("Etempo ")) {Etempo=linha.substring(26,linha.length());}			 

		  if (linha.startsWith("Resumo ")) {Eresumo=linha.substring(26,linha.length());}			 

		  
		  if (linha.startsWith("Eacertos ")) {Eacertos=linha.substring(26,linha.length()-1);}			 
		  
		  
		  if (linha.startsWith("PTeclado ")) { if (linha.charAt(26)=='1') teclado=true; if (linha.charAt(26)=='0') teclado=false;}			 
		  
		  if (linha.startsWith("PanelIntentosRematar ")) { if (linha.charAt(26)=='1') rematarIntentos=1; if (linha.charAt(26)=='0') rematarIntentos=0;}			 
		  
		  // The same seconds seed the remaining time, the reset value used by the restarting
		  // time-out and the countdown length.
		  if (linha.startsWith("TempoInicial ")) {tempo = Integer.parseInt(linha.substring(26,linha.length()-1)); tempoInicial=tempo; tempoXogo = tempo;}			 
		  if (linha.startsWith("TempoBonificacion ")) {bonificacion = Integer.parseInt(linha.substring(26,linha.length()-1));}			 
		  if (linha.startsWith("PanelIntentos ")) {if (linha.charAt(26)=='1') modoIntentos=1; if (linha.charAt(26)=='0') modoIntentos=0;}			 
		  if (linha.startsWith("Eintentos ")) {Eintentos=linha.substring(26,linha.length()-1);}			 
		  if (linha.startsWith("PanelOpcionTempo ")) {if (linha.charAt(26)=='0') modoTempo=0;if (linha.charAt(26)=='1') modoTempo=1;if (linha.charAt(26)=='2') modoTempo=2;}
		   
		  if (linha.startsWith("Completa1Metodo ")) {if (linha.charAt(26)=='0') ModoSolucion=0; if (linha.charAt(26)=='1') ModoSolucion=1;}
		  
		  if (linha.startsWith("PanelTempo ")) {if (linha.charAt(26)=='1') controloTempo=true;  if (linha.charAt(26)=='0') controloTempo=false;}			 
		  if (linha.startsWith("maxIntentos ")) {maxIntentos = Integer.parseInt(linha.substring(26,linha.length()-1));}			 
		if (linha.startsWith("PantaX "))
		{
		// Overwrites the static screen size that init later uses to resize and to allocate the
		// back buffer.
		anchoPantalla = Integer.parseInt(linha.substring(26, linha.length() - 1));
		}
		if (linha.startsWith("PantaY "))
		{
		altoPantalla = Integer.parseInt(linha.substring(26, linha.length() - 1));
		}
		 if (linha.startsWith("limpaFelAudio ")) {felicitacionAudio=linha.substring(26,linha.length()-1).trim();}			 
		 if (linha.startsWith("limpaTemAudio ")) {tempoAudio=linha.substring(26,linha.length()-1).trim();}			 
		 if (linha.startsWith("limpaIntAudio ")) {intentosAudio=linha.substring(26,linha.length()-1).trim();}			 
		 if (linha.startsWith("limpaErrAudio ")) {erroAudio=linha.substring(26,linha.length()-1).trim();}			 
	 	 if (linha.startsWith("TempoMensa ")) {esperaMensaxe= Integer.parseInt(linha.substring(26,linha.length()-1));}
         if (linha.startsWith("EComenzar ")) { if (linha.charAt(26)=='1') botonComenzar=1; if (linha.charAt(26)=='0') botonComenzar=0;}			 
         if (linha.startsWith("EtiquetaComenzar ")) {etiquetaComenzar=linha.substring(26,linha.length()-1);}			 
	}
	   }catch (IOException e)
			  {  System.out.print(e + "Erro en carga de parmetros");}

colorFondo=new Color(fondoR,fondoG,fondoB);
colorSeleccion=new Color(seleccionR,seleccionG,seleccionB);
colorBoton=new Color(botonR,botonG,botonB);
colorFonte=new Color(fonteR,fonteG,fonteB);

// The start overlay (ponInicio 0, modoXogo left at 500) appears only when the timer is on and
// EComenzar is 1; every other case starts play at once.
if (controloTempo) {
	if (botonComenzar == 0) {
		ponInicio = 1;
		modoXogo = 0;
	} else
		ponInicio = 0;
} else {
	ponInicio = 1;
	modoXogo = 0;
}

}


/**
 * Prepares the round indexIndiceXogo: it skips empty fixed rounds, ends the activity after the
 * last one, or draws a random amount, and it rebuilds the compact piece arrays from the configured
 * slots.
 */
public void cargaDatos()
{
int j=0,x=0;
Boolean decimal=true;

// Remembered on entry so the finished branch can leave indiceXogo on a valid column for painting
// the last frames.
int ix=indiceXogo-1;

textoPal1="";textoPal2="";textoPal3="";Palabra1.setText("");

//Salta as cantidades baleiras
   if (aleatorio==false && indiceXogo<4){
   x=0;
	   while (x == 0){
   if (euros[0][indiceXogo]==0 && euros[1][indiceXogo]==0){
   indiceXogo++;
   if (indiceXogo==4) x=1;
   }else
	   x=1;
	   }
   }





 // Past the fourth round in modes 0 and 1, the activity is complete: the success state starts with
 // a full message delay.
 if (indiceXogo>3 && CartosSol<2){retardo = esperaMensaxe;indiceXogo=ix;modoXogo=2;}	
 else 
{

// The tray is emptied so the new round starts with nothing placed.
for (int k=0;k<30;k++) {colocados[k]=-1;  }
for (int k=0;k<20;k++) {numeroXogo[j] = 0;valorXogo[j] = 0; numeroCambio[j] = 0; }


if (aleatorio==true)
{

	if (aleatorioMoeda==true)
	{
  	  // Random amounts from the first twelve slots run from 0 to 3 units and 0 to 98 hundredths.
  	  // Every non-blank slot gets a stock of 500.
  	  euros[0][indiceXogo]=(int)(Math.random()*4);
	  euros[1][indiceXogo]=(int)(Math.random()*99);

 	for (int k=0;k<12;k++)
   {
 	 if (nomeImaxes[k].trim().length() > 0)
	  {
	   URL url=(getClass().getClassLoader()).getResource(nomeImaxes[k]);
	   imaxes[j]=getImage(url,nomeImaxes[k]);

     numeroXogo[j]=500; numeroCambio[j]=500; valorXogo[j]=valor[k]; j++;}
   }

	}


  else
  {

 	  // Random amounts from the last eight slots are whole units from 0 to 879, rounded down to a
 	  // multiple of ten: 537 steps down to 530.
 	  euros[0][indiceXogo]=(int)(Math.random()*880);
	  while ((euros[0][indiceXogo]%10)!=0)
	  {
	   euros[0][indiceXogo]=euros[0][indiceXogo]-1;
	  }
	  euros[1][indiceXogo]=0;

 	for (int k=12;k<20;k++)
   {
 	 if (nomeImaxes[k].trim().length() > 0)
	  {
	   URL url=(getClass().getClassLoader()).getResource(nomeImaxes[k]);
	   imaxes[j]=getImage(url,nomeImaxes[k]);
     numeroXogo[j]=500; numeroCambio[j]=500; valorXogo[j]=valor[k]; j++;}
   }

	}
}


else
{

   // Fixed rounds use only the slots with a positive NumeroM count, packed into positions 0, 1, 2
   // and so on. Images and values are therefore read by position j, not by configuration slot k.
   for (int k=0;k<20;k++)
   {

     if (numeroM[k]>0)
     {
		URL url=(getClass().getClassLoader()).getResource(nomeImaxes[k]);
		imaxes[j]=getImage(url,nomeImaxes[k]);

		numeroXogo[j]=numeroM[k]; numeroCambio[j]=numeroM[k]; valorXogo[j]=valor[k];
		j++;
     }
   }

}
// Number of packed positions; every loop over the round's pieces stops here.
totalMoedas=j;
}
pintado=false;
// In free mode the round is pinned to index 0 with a nominal amount, since the display shows the
// placed total instead.
if (CartosSol==2){indiceXogo=0;euros[0][indiceXogo]=1;euros[1][indiceXogo]=1;}
}
/**
 * Sum in hundredths of every piece in the tray: two placed pieces of value 50 and 20 give 70.
 */
int totalColocado()
{
int total=0;
for (int k=0;k<30;k++)
{if (colocados[k]>-1) {total=total+valorXogo[colocados[k]];}}
return total;
}


/**
 * Paints the activity area for the current mode. In typing mode it draws the answer boxes, records
 * their bounds for hit tests, and shows the pieces through pintaMinimoMoedas. Otherwise it draws
 * the piece grid, the tray with the placed pieces, the amount labels, the held piece and, when
 * checking is manual, the ? button.
 */
public void pintaTableiro(Graphics g)
{
int yPila=35,xPila=275,xTexto=0,yTexto=0;
int k=0;

Image offscreen = createImage(anchoPantalla,altoPantalla);
Image offscreen2 = createImage(anchoPantalla,altoPantalla);
Graphics offg = offscreen.getGraphics();
String strtmp="";
  int xAbrevia=0;

    g.setColor(colorFondo);
    g.fillRect(0, 0,anchoPantalla ,altoPantalla);
if (CartosSol!=0 && CartosSol!=2)
{
// The Swing children, including the text field, are painted onto the frame and onto a scratch
// image. The field area is cut from that image and drawn back after the boxes, so the field stays
// visible inside the double-buffered frame.
paintComponents(g);
paintComponents(offg);
	if (Palabra1.isVisible()) {g.setColor(colorFondo);
    	g.fillRect(0, 0,Palabra1.getX(),altoPantalla);
	g.fillRect(Palabra1.getX()+Palabra1.getWidth(), 0,anchoPantalla,altoPantalla);
	g.fillRect(0, 0,anchoPantalla,Palabra1.getY());
	g.fillRect(0, Palabra1.getY(),anchoPantalla,altoPantalla);
	offscreen2 = createImage(new FilteredImageSource(offscreen.getSource() , new CropImageFilter(Palabra1.getX(),Palabra1.getY(),Palabra1.getWidth(),tamaFonteAct)));
}
else{g.setColor(colorFondo);
    g.fillRect(0, 0,anchoPantalla ,altoPantalla);}

    g.setColor(colorBoton);
    g.fillRect(5, 16, marxeD-7-5, altoPantalla-20);
    g.setColor(colorFonte);
        g.drawRect(5, 15, marxeD-5-5, altoPantalla-20);
    g.setColor(colorFondo);
    g.fillRect(8, 18, marxeD-11-5, altoPantalla-20-6);
    g.setColor(colorFonte);
    g.drawRect(8, 18, marxeD-11-5, altoPantalla-20-6);
    
	if (MostraBM==0 || MostraBM==2)
{

	g.setFont(fonteActividade);
        // Label formatting: 3 units and 45 hundredths give " 3,45 " plus the name, 5 hundredths
        // give "3,05", and 0 hundredths give just "3" (here with coma ",").
        if (euros[1][indiceXogo]>9) strtmp=" "+String.valueOf(euros[0][indiceXogo]+coma+euros[1][indiceXogo]+" "+NomeEuro+" ");
        else
	if (euros[1][indiceXogo]==0) strtmp=" "+String.valueOf(euros[0][indiceXogo]+" "+NomeEuro+" ");
	else
	strtmp=" "+String.valueOf(euros[0][indiceXogo]+coma+"0"+euros[1][indiceXogo]+" "+NomeEuro+" ");
   // Centres the label over the board width marxeD.
   xTexto= marxeD/2-g.getFontMetrics().stringWidth(strtmp)/2;
   g.setColor(colorSeleccion);
   g.fillRect(xTexto,0,g.getFontMetrics().stringWidth(strtmp), tamaFonteAct+8);
   g.setColor(colorFonte);
   g.drawRect(xTexto,0,g.getFontMetrics().stringWidth(strtmp), tamaFonteAct+8);
   g.setColor(colorFondo);
   g.fillRect(xTexto+3,3,g.getFontMetrics().stringWidth(strtmp)-6, tamaFonteAct+8-6);
   g.setColor(colorFonte);
   g.drawRect(xTexto+3,3,g.getFontMetrics().stringWidth(strtmp)-6, tamaFonteAct+8-6);
 	   g.setColor(colorFonte);
	   g.setFont(fonteActividade);
			 // The clickable width leaves out the trailing name, so a click on the unit name does
			 // not open the field.
			 anchoPal1=g.getFontMetrics().stringWidth(strtmp)-g.getFontMetrics().stringWidth(NomeEuro+" ");
			 posXPal1=xTexto;
g.drawString(NomeEuro,xTexto+g.getFontMetrics().stringWidth(strtmp)-g.getFontMetrics().stringWidth(NomeEuro+" "), tamaFonteAct+2);
 
	   g.drawString(textoPal1, xTexto +5, tamaFonteAct+2);
}
	if (MostraBM==1 || MostraBM==2)
{

	g.setFont(fonteActividade);
   

	// The combined width of both boxes centres the pair; then each box is drawn at the width of
	// its own part.
	strtmp=" "+String.valueOf(euros[0][indiceXogo]+" "+AbreviaEuro+"     "+euros[1][indiceXogo]+" "+NomeCentimo+" ");
	xTexto= marxeD/2-g.getFontMetrics().stringWidth(strtmp)/2;
	
	strtmp=" "+String.valueOf(euros[0][indiceXogo]+" "+AbreviaEuro+" ");
	
   g.setColor(colorSeleccion);
   g.fillRect(xTexto,altoPantalla-tamaFonteAct-9,g.getFontMetrics().stringWidth(strtmp), tamaFonteAct+8);
   g.setColor(colorFonte);
   g.drawRect(xTexto,altoPantalla-tamaFonteAct-9,g.getFontMetrics().stringWidth(strtmp), tamaFonteAct+8);
   g.setColor(colorFondo);
   g.fillRect(xTexto+3,altoPantalla-tamaFonteAct-9+3,g.getFontMetrics().stringWidth(strtmp)-6, tamaFonteAct+8-6);
   g.setColor(colorFonte);
   g.drawRect(xTexto+3,altoPantalla-tamaFonteAct-9+3,g.getFontMetrics().stringWidth(strtmp)-6, tamaFonteAct+8-6);

g.setFont(fonteActividade);
g.drawString(AbreviaEuro,xTexto+g.getFontMetrics().stringWidth(strtmp)-g.getFontMetrics().stringWidth(AbreviaEuro+" "), altoPantalla-6);
   g.drawString(textoPal2, xTexto +5, altoPantalla-6);
	g.setFont(fonteActividade);anchoPal2=g.getFontMetrics().stringWidth(strtmp)-g.getFontMetrics().stringWidth(AbreviaEuro+" ");posXPal2=xTexto;
	// The hundredths box starts after the units box plus the width of three spaces.
	xAbrevia=xTexto+g.getFontMetrics().stringWidth(strtmp+"   ");
		strtmp=" "+String.valueOf(euros[1][indiceXogo]+" "+NomeCentimo+" ");

		
   g.setColor(colorSeleccion);
   g.fillRect(xAbrevia,altoPantalla-tamaFonteAct-9,g.getFontMetrics().stringWidth(strtmp), tamaFonteAct+8);
   g.setColor(colorFonte);
   g.drawRect(xAbrevia,altoPantalla-tamaFonteAct-9,g.getFontMetrics().stringWidth(strtmp), tamaFonteAct+8);
   g.setColor(colorFondo);
   g.fillRect(xAbrevia+3,altoPantalla-tamaFonteAct-9+3,g.getFontMetrics().stringWidth(strtmp)-6, tamaFonteAct+8-6);
   g.setColor(colorFonte);
   g.drawRect(xAbrevia+3,altoPantalla-tamaFonteAct-9+3,g.getFontMetrics().stringWidth(strtmp)-6, tamaFonteAct+8-6);

g.setFont(fonteActividade);
g.drawString(NomeCentimo,xAbrevia+g.getFontMetrics().stringWidth(strtmp)-g.getFontMetrics().stringWidth(NomeCentimo+" "), altoPantalla-6);
   g.drawString(textoPal3, xAbrevia +5, altoPantalla-6);
	g.setFont(fonteActividade);anchoPal3=g.getFontMetrics().stringWidth(strtmp)-g.getFontMetrics().stringWidth(NomeCentimo+" ");posXPal3=xAbrevia;

}

  	if (Palabra1.isVisible()) {g.drawImage(offscreen2,Palabra1.getX(),Palabra1.getY(),this);}


pintaMinimoMoedas(g);




}
else{

// Pieces with stock left are drawn in three columns 75 pixels apart, wrapping to a new row after
// the third.
for (int index = 0; index < totalMoedas; index++)
  {
    if (numeroXogo[index]>0)  g.drawImage(imaxes[index],xTexto,yTexto,this);
    xTexto=xTexto+75;
    if (xTexto>150) {yTexto=yTexto+75;xTexto=0;}
  }


    g.setColor(colorBoton);
    g.fillRect(270, 15, marxeD-270-5, altoPantalla-20);
    g.setColor(colorFonte);
        g.drawRect(270, 15, marxeD-270-5, altoPantalla-20);
    g.setColor(colorFondo);
    g.fillRect(273, 18, marxeD-276-5, altoPantalla-20-6);
    g.setColor(colorFonte);
    g.drawRect(273, 18, marxeD-276-5, altoPantalla-20-6);
    
	if (MostraBM==0 || MostraBM==2)
{

	g.setFont(fonteActividade);
    // Free mode shows the placed total: 1 unit and 5 hundredths placed (105) gives "1,05", and 200
    // gives "2".
    if (CartosSol==2){
        if (totalColocado()%100==0)//Si non hai centimos
        strtmp=" "+String.valueOf((totalColocado()/100)+" "+NomeEuro+" ");
        else//Se hai centimos
        if (totalColocado()%100>9) strtmp=" "+String.valueOf((totalColocado()/100)+coma+(totalColocado()%100)+" "+NomeEuro+" ");
        else
        strtmp=" "+String.valueOf((totalColocado()/100)+coma+"0"+(totalColocado()%100)+" "+NomeEuro+" ");
        }
        else if (euros[1][indiceXogo]>9) strtmp=" "+String.valueOf(euros[0][indiceXogo]+coma+euros[1][indiceXogo]+" "+NomeEuro+" ");
        else
	if (euros[1][indiceXogo]==0) strtmp=" "+String.valueOf(euros[0][indiceXogo]+" "+NomeEuro+" ");
	else
	strtmp=" "+String.valueOf(euros[0][indiceXogo]+coma+"0"+euros[1][indiceXogo]+" "+NomeEuro+" ");
   // Labels are centred over the tray, which runs from x=270 to marxeD.
   xTexto= 270+(marxeD-270)/2-g.getFontMetrics().stringWidth(strtmp)/2;
   g.setColor(colorSeleccion);
   g.fillRect(xTexto,0,g.getFontMetrics().stringWidth(strtmp), tamaFonteAct+8);
   g.setColor(colorFonte);
   g.drawRect(xTexto,0,g.getFontMetrics().stringWidth(strtmp), tamaFonteAct+8);
   g.setColor(colorFondo);
   g.fillRect(xTexto+3,3,g.getFontMetrics().stringWidth(strtmp)-6, tamaFonteAct+8-6);
   g.setColor(colorFonte);
   g.drawRect(xTexto+3,3,g.getFontMetrics().stringWidth(strtmp)-6, tamaFonteAct+8-6);
   g.setColor(colorFonte);
   g.setFont(fonteActividade);
   g.drawString(strtmp, xTexto, tamaFonteAct+2);
}
	if (MostraBM==1 || MostraBM==2)
{

	g.setFont(fonteActividade);
if (CartosSol==2){
   	strtmp=" "+String.valueOf((totalColocado()/100)+" "+AbreviaEuro+"      "+(totalColocado()%100)+" "+NomeCentimo+" ");
	xTexto= 270+(marxeD-270)/2-g.getFontMetrics().stringWidth(strtmp)/2;
	strtmp=" "+String.valueOf((totalColocado()/100)+" "+AbreviaEuro+" ");
}else{
	strtmp=" "+String.valueOf(euros[0][indiceXogo]+" "+AbreviaEuro+"     "+euros[1][indiceXogo]+" "+NomeCentimo+" ");
	xTexto= 270+(marxeD-270)/2-g.getFontMetrics().stringWidth(strtmp)/2;
	strtmp=" "+String.valueOf(euros[0][indiceXogo]+" "+AbreviaEuro+" ");
}
   g.setColor(colorSeleccion);
   g.fillRect(xTexto,altoPantalla-tamaFonteAct-9,g.getFontMetrics().stringWidth(strtmp), tamaFonteAct+8);
   g.setColor(colorFonte);
   g.drawRect(xTexto,altoPantalla-tamaFonteAct-9,g.getFontMetrics().stringWidth(strtmp), tamaFonteAct+8);
   g.setColor(colorFondo);
   g.fillRect(xTexto+3,altoPantalla-tamaFonteAct-9+3,g.getFontMetrics().stringWidth(strtmp)-6, tamaFonteAct+8-6);
   g.setColor(colorFonte);
   g.drawRect(xTexto+3,altoPantalla-tamaFonteAct-9+3,g.getFontMetrics().stringWidth(strtmp)-6, tamaFonteAct+8-6);
		  
      g.setFont(fonteActividade);
g.drawString(strtmp, xTexto, altoPantalla-6);
		xTexto=xTexto+g.getFontMetrics().stringWidth(strtmp+"   ");
if (CartosSol==2){
		strtmp=" "+String.valueOf((totalColocado()%100)+" "+NomeCentimo+" ");
}else{
		strtmp=" "+String.valueOf(euros[1][indiceXogo]+" "+NomeCentimo+" ");
}
		
   g.setColor(colorSeleccion);
   g.fillRect(xTexto,altoPantalla-tamaFonteAct-9,g.getFontMetrics().stringWidth(strtmp), tamaFonteAct+8);
   g.setColor(colorFonte);
   g.drawRect(xTexto,altoPantalla-tamaFonteAct-9,g.getFontMetrics().stringWidth(strtmp), tamaFonteAct+8);
   g.setColor(colorFondo);
   g.fillRect(xTexto+3,altoPantalla-tamaFonteAct-9+3,g.getFontMetrics().stringWidth(strtmp)-6, tamaFonteAct+8-6);
   g.setColor(colorFonte);
   g.drawRect(xTexto+3,altoPantalla-tamaFonteAct-9+3,g.getFontMetrics().stringWidth(strtmp)-6, tamaFonteAct+8-6);
		  
		   
      g.setFont(fonteActividade);
g.drawString(strtmp, xTexto, altoPantalla-6);

}





	  g.setColor(colorFonte);
      g.setFont(fonteActividade);
      // Placed pieces flow left to right from (275,35), starting a new row 80 pixels lower when
      // the next image would pass marxeD-7. pulsaRato repeats this layout to find which piece was
      // clicked.
      for (k=0;k<30;k++)
  	  {
   	   if (colocados[k]>-1)
   	   {
   	   if (xPila+imaxes[colocados[k]].getWidth(this)>marxeD-7){xPila=275;yPila=yPila+80;}
       g.drawImage(imaxes[colocados[k]],xPila,yPila,this);
	   xPila=xPila+imaxes[colocados[k]].getWidth(this);
	   }
      }
      // The held piece is drawn last so that it sits over the tray.
      if (agarrado>-1){g.drawImage(imaxes[agarrado],cursorX,cursorY,this);}

}
// The ? button is shown only when checking is manual, play is in progress, and the mode is not
// free mode.
if (automatico==false && modoXogo==0 && CartosSol<2)
  {pintaBoton(g);}
}




/**
 * Checks the current answer. In mode 0 the tray total must match the target (and, when
 * RespostaMoeda is 1, use the fewest pieces); in mode 1 the typed boxes must match. A match adds
 * bonus time and points and then either shows the next button or loads the next round. A miss
 * changes state only when the learner pressed ?, since automatic checks run after every move.
 */
public void comprobaSolucion()
{
String strtmp=""; 
Boolean sol=true; 
  if (CartosSol==0) {
  // The target 3 units and 45 hundredths is 345, compared with totalColocado.
  if (euros[0][indiceXogo]*100+euros[1][indiceXogo]==totalColocado())
   {
	 
	 if (RespostaMoeda==0)
	 { 
	     horaInicio = horaInicio + bonificacion;
	     
		 puntuacionTotal += sumaScorm;
	
	    // With BotonSeg the round waits in state 34 until the next button is clicked, where
	    // pulsaRato advances it.
	    if (BotonSeg) {
	      modoXogo = 34;
	    }
	    else {
	     indiceXogo++;
	 cargaDatos(); }
         
	 }
	 else
	{
	 int colocadas=0;
	 for (int k=0;k<30;k++)
	  	{
	 if (colocados[k]!=-1) colocadas++;}
	 // The count of occupied tray slots must equal the fewest pieces that can make the amount from
	 // this round's stock.
	 if (colocadas==numeroMinimoMoedas())
	    {
	     horaInicio = horaInicio + bonificacion;
	     
         puntuacionTotal += sumaScorm;

	    if (BotonSeg) {
	      modoXogo = 34;
	    }
	    else {
	     indiceXogo++;
	 cargaDatos(); }
	    }
    	 else
	 if (automatico==false)//SE O ALUMNO PULSOU BOTÓN
	 {
	 // A miss starts the error message with a full delay and counts one more attempt.
	 retardo = esperaMensaxe;
		 intentos++;
 	   modoXogo=1;
		puntuacionTotal -= quitaScorm;
	}
	}
   }
   else
	 if (automatico==false)//SE O ALUMNO PULSOU BOTÓN
	 {
	 retardo = esperaMensaxe;
		 intentos++;  modoXogo=1;
		puntuacionTotal -= quitaScorm;
	}
   }
   if (CartosSol==1) 
   {
			Boolean acertou=false;
   // The single-box answer must read units, coma and two-digit hundredths, such as "3,05", or just
   // "3" when the hundredths are 0. The comparison ignores case.
   if (MostraBM==0 && textoPal1.length()>0)
   {
   if (euros[1][indiceXogo]>0)
   {
   if (euros[1][indiceXogo]>9) strtmp =String.valueOf(euros[0][indiceXogo])+coma+String.valueOf(euros[1][indiceXogo]);
   else
   strtmp =String.valueOf(euros[0][indiceXogo])+coma+"0"+String.valueOf(euros[1][indiceXogo]);
   }
   else strtmp =String.valueOf(euros[0][indiceXogo]);

	if (strtmp.equalsIgnoreCase(textoPal1))
	{  acertou=true;}
   }
   if (MostraBM==1 && textoPal2.length()>0 && textoPal3.length()>0)
   {
   // Separate boxes compare the numbers without padding: 3 units and 5 hundredths expect "3" and
   // "5".
   if (String.valueOf(euros[0][indiceXogo]).equalsIgnoreCase(textoPal2) && String.valueOf(euros[1][indiceXogo]).equalsIgnoreCase(textoPal3))
   {acertou=true;}
   }
   if (MostraBM==2 && textoPal1.length()>0 && textoPal2.length()>0 && textoPal3.length()>0)
   {
   if (euros[1][indiceXogo]>0)
   {
   if (euros[1][indiceXogo]>9) strtmp =String.valueOf(euros[0][indiceXogo])+coma+String.valueOf(euros[1][indiceXogo]);
   else
   strtmp =String.valueOf(euros[0][indiceXogo])+coma+"0"+String.valueOf(euros[1][indiceXogo]);
   }
   else strtmp =String.valueOf(euros[0][indiceXogo]);

   
   if (strtmp.equalsIgnoreCase(textoPal1) && String.valueOf(euros[0][indiceXogo]).equalsIgnoreCase(textoPal2) && String.valueOf(euros[1][indiceXogo]).equalsIgnoreCase(textoPal3))
   {acertou=true;}
   }
   if (acertou)
   {
	     horaInicio = horaInicio + bonificacion;
		 puntuacionTotal += sumaScorm;
	 // The field is hidden before cargaDatos so that the next round does not show the old box.
	 Palabra1.setVisible(false);
	
	    if (BotonSeg) {
	      modoXogo = 34;
	    }
	    else {
	     indiceXogo++;
	 cargaDatos(); }
   }
else if (automatico==false)
	 {
	 retardo = esperaMensaxe;
		 intentos++;
 	   modoXogo=1;
		puntuacionTotal -= quitaScorm;
	}
 }
}



/**
 * Returns the fewest pieces that make the current target within each position's starting stock. A
 * greedy walk is tried first, and a counting table is used when that walk leaves a remainder.
 */
int numeroMinimoMoedas()
{
int numMoeda=0;
int ix=totalMoedas-1;
int restante=euros[0][indiceXogo]*100+euros[1][indiceXogo],k=0;
int calculaCambio[]=new int[20];
 for (k=0;k<20;k++) calculaCambio[k]=numeroCambio[k];

// Stops when restante hits 0 or no slot is left.
while (restante>0 && ix>=0)
 {
// Greedy walk from the last position down: a value larger than the remainder, or an empty stock,
// moves ix down; otherwise one piece is taken. With values 20, 50, 100, 200 in positions 0 to 3,
// the amount 370 takes 200, 100, 50 and 20, which makes 4 pieces.
if (valorXogo[ix]>restante) ix--;
else
  if (calculaCambio[ix]==0) ix--;
   else
    {
	calculaCambio[ix]--;
	numMoeda++;
	restante=restante-valorXogo[ix];
    }
 }
// When the greedy walk cannot make the amount from the stock (60 from one 50 and three 20), the
// fewest pieces are counted over every sum up to the amount, each slot within its stock.
if (restante>0)
 {
 restante=euros[0][indiceXogo]*100+euros[1][indiceXogo];
 // minimo[k] holds the fewest pieces that make k. The value 1000 marks sums not reached yet, and
 // minimo[0] stays 0.
 int minimo[]=new int[restante+1];
 for (k=1;k<=restante;k++) minimo[k]=1000;
 // Each position gets one downward pass per piece in stock, so no pass reuses the piece it adds.
 // With three pieces of value 20 and target 60, the passes fill minimo[20]=1, minimo[40]=2 and
 // minimo[60]=3. Passes stop early once n pieces of that value reach the target. A target that
 // cannot be made returns 1000.
 for (ix=0;ix<totalMoedas;ix++)
  for (int n=0;n<numeroCambio[ix] && n*valorXogo[ix]<restante;n++)
   for (k=restante;k>=valorXogo[ix];k--) minimo[k]=Math.min(minimo[k],minimo[k-valorXogo[ix]]+1);
 numMoeda=minimo[restante];
 }
return numMoeda;
}

/**
 * Shows the pieces chosen by the same greedy walk, either in walk order or, with OrdenMoedas 1,
 * shuffled once per round into sorteo. Pieces flow from (10,35) and wrap at marxeD-7, like the
 * tray.
 */
public void pintaMinimoMoedas(Graphics g)
{
int numMoeda=0;
int ix=totalMoedas-1;
int restante=euros[0][indiceXogo]*100+euros[1][indiceXogo],k=0;
int yPila=35,xPila=10,prox=0;
int calculaCambio[]=new int[20];
int etiquetaMoedas[]=new int[40];
 for (k=0;k<20;k++) {calculaCambio[k]=numeroCambio[k];etiquetaMoedas[k]=-1;etiquetaMoedas[k+20]=-1;}


while (restante>0 && ix>=0)
 {
if (valorXogo[ix]>restante) ix--;
else
  if (calculaCambio[ix]==0) ix--;
   else
    {
	calculaCambio[ix]--;
	numMoeda++;
	restante=restante-valorXogo[ix];
	// Records the position of each piece taken, in walk order, for drawing.
	etiquetaMoedas[prox]=ix;
	prox++;
    }
 }

if (OrdenMoedas==0)
{
for (k=0;k<40;k++)
  { 
   if (etiquetaMoedas[k]>-1)
   {
   if (xPila+imaxes[etiquetaMoedas[k]].getWidth(this)>marxeD-7){xPila=10;yPila=yPila+80;}
   g.drawImage(imaxes[etiquetaMoedas[k]],xPila,yPila,this);
   xPila=xPila+imaxes[etiquetaMoedas[k]].getWidth(this);
   }
  }
}
else
{
//Baralla as moedas unha soa vez por cantidade
if (!pintado)
{

// Shuffle: each piece draws a start cell from 0 to 38 and probes forward until it finds a free
// cell, wrapping from 39 to 0. If cells 38 and 39 are taken, a draw of 38 lands in cell 0.
for (k=0; k<40;k++) sorteo[k]=-1;

for (k=0;k<40;k++) 
{
  if (etiquetaMoedas[k]>-1)
  {
   
   Random gene = new Random();
   int temp=gene.nextInt(39);
   
    while (sorteo[temp]>-1)
    {
    if (temp==39) temp=0;
    else
    temp++;
    }
   
   sorteo[temp]=etiquetaMoedas[k];
  } 
}
// Marked so that later frames redraw the same order until cargaDatos clears the mark.
pintado=true;
}
for (int j=0;j<40;j++)
{

  if (sorteo[j]>-1) { 
  if (xPila+imaxes[sorteo[j]].getWidth(this)>marxeD-7){xPila=10;yPila=yPila+80;}
   g.drawImage(imaxes[sorteo[j]],xPila,yPila,this);
   xPila=xPila+imaxes[sorteo[j]].getWidth(this);
  }
}
}
}


public void stop() {
    // Clearing animator ends the run loop, which runs only while the current thread is the stored
    // one. The ending states use the same field to freeze the last frame.
    animator = null;
  }
public void start()
  {
    animator = new Thread(this, "Ardora");
    animator.start();
  }
public void run()
  {
    // Remember the starting time
    long tm = System.currentTimeMillis();

    while (Thread.currentThread() == animator) {

      // Display the next frame of animation.
      repaint();

      // Delay depending on how far we are behind.
      try {
        // The deadline advances by a fixed delay from the start time, so a slow frame shortens the
        // next sleep instead of shifting every later frame.
        tm += delay;
        Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
      } catch (InterruptedException e) {
        break;
      }

      // Advance the frame
      frame++;
    }
  }
  /**
   * Every frame is drawn whole into offImage and copied in one step; paint routes through here as
   * well.
   */
  public void update(Graphics g) {
	
    offGraphics = offImage.getGraphics();
    offGraphics.setColor(colorFondo);
    offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
    paintFrame(offGraphics);
    g.drawImage(offImage, 0,0,null);
  }
  public void paint(Graphics g) {
    update(g);
  }
/**
 * Draws cadea in a framed box centred near altoPantalla/2-50. If the text is narrower than
 * anchoPantalla-50 it uses one line; otherwise it splits the text into words at each character
 * equal to a and wraps the lines at anchoPantalla-70.
 */
public void pintaMensaxe(Graphics g, String cadea, Color segundoPlano)
		{
		g.setFont(new Font(nomeFonte,0, tamaFonteMen));
		int p=0,numero=1000,y1=0,y2=0,bloque=0,a=32;
		int x=0,maiorAncho=0,i=0;
		int y=altoPantalla/2-50;
		String strtmp = "";
		String strtxt = "";
   

	if (g.getFontMetrics().stringWidth(cadea)<anchoPantalla-50)
		{
		g.setColor(segundoPlano);
		  x=anchoPantalla/2-g.getFontMetrics().stringWidth(cadea)/2-10;
		  y=altoPantalla/2-50;
		// Outer box in segundoPlano, with an inner background box inset by 5; the text sits 13
		// pixels from the outer left edge.
		g.fillRect(x, altoPantalla/2-50, g.getFontMetrics().stringWidth(cadea)+20, tamaFonteMen+20);
		g.setColor(colorFonte);
		g.drawRect(x, altoPantalla/2-50, g.getFontMetrics().stringWidth(cadea)+20, tamaFonteMen+20);
		g.setColor(colorFondo);
		g.fillRect(x+5,altoPantalla/2-50+5, g.getFontMetrics().stringWidth(cadea)+10, tamaFonteMen+10);
		g.setColor(colorFonte);
		g.drawRect(x+5,altoPantalla/2-50+5, g.getFontMetrics().stringWidth(cadea)+10, tamaFonteMen+10);
		g.drawString(cadea, x+13, altoPantalla/2-50+tamaFonteMen+10 );
		}
	else
	{

		 x=0;bloque=0;maiorAncho=0;strtxt = "";strtmp = "";
		g.setColor(colorFonte);
		  
		while (x<cadea.length())
				{
		 		strtxt="";
	 			while ((x<cadea.length()) && (cadea.charAt(x)!=a))
		 			{
		 			strtxt=strtxt+cadea.charAt(x);
			 		x++;
			 		}
		 			// Measuring pass: when the next word would overflow, numero takes the left x
		 			// that centres the built line and maiorAncho takes its width plus 20.
		 			if((g.getFontMetrics().stringWidth(strtmp)+g.getFontMetrics().stringWidth(" ")+ g.getFontMetrics().stringWidth(strtxt))>(anchoPantalla-70))
		 	  		{
			  			if ((anchoPantalla/2-g.getFontMetrics().stringWidth(strtmp)/2-10)<numero) numero=(anchoPantalla/2-g.getFontMetrics().stringWidth(strtmp)/2-10);
		    			if (g.getFontMetrics().stringWidth(strtmp)+20>maiorAncho) maiorAncho=g.getFontMetrics().stringWidth(strtmp)+20;
						}else
		  		strtmp=strtmp+" "+strtxt;
				x++;
                }


			 strtmp = "";
			 i = 0;x=0;strtxt = "";
			 g.setColor(colorFonte);
			 // Drawing pass: each overflow writes the built line one row lower and starts the next
			 // line with the word that did not fit; the remainder is written after the loop.
			 while (x<cadea.length())
				{
		 		strtxt="";
	 			while ((x<cadea.length()) && (cadea.charAt(x)!=a))
		 			{
		 			strtxt=strtxt+cadea.charAt(x);
			 		x++;
			 		}
		 			if((g.getFontMetrics().stringWidth(strtmp)+g.getFontMetrics().stringWidth(" ")+ g.getFontMetrics().stringWidth(strtxt))>anchoPantalla-70)
		 	  		{
                			y=y+tamaFonteMen+10;
							g.setColor(colorFondo);
							g.setColor(colorFonte);
							g.drawString(strtmp, numero+10, y);
			 				strtmp=strtxt;
						}else
		  		strtmp=strtmp+" "+strtxt;
				x++;
				}
			 g.drawString(strtmp, numero+10, y+tamaFonteMen+10);
				y=y+tamaFonteMen+10+10; g.setColor(colorFondo);
				// The first measure-and-draw pair gives the block's height in y. The background
				// filled here covers that area, and the second pair below redraws the text over
				// it.
				g.fillRect(numero,altoPantalla/2-50,maiorAncho,y-(altoPantalla/2-50));
		p=0;bloque=0;numero=1000;y1=0;y2=0;x=0;maiorAncho=0;i=0;y=altoPantalla/2-50;strtmp = "";strtxt = "";
		
		g.setColor(colorFonte);
		  
		while (x<cadea.length())
				{
		 		strtxt="";
	 			while ((x<cadea.length()) && (cadea.charAt(x)!=a))
		 			{
		 			strtxt=strtxt+cadea.charAt(x);
			 		x++;
			 		}
		 			if((g.getFontMetrics().stringWidth(strtmp)+g.getFontMetrics().stringWidth(" ")+ g.getFontMetrics().stringWidth(strtxt))>(anchoPantalla-70))
		 	  		{
			  			if ((anchoPantalla/2-g.getFontMetrics().stringWidth(strtmp)/2-10)<numero) numero=(anchoPantalla/2-g.getFontMetrics().stringWidth(strtmp)/2-10);
		    			if (g.getFontMetrics().stringWidth(strtmp)+20>maiorAncho) maiorAncho=g.getFontMetrics().stringWidth(strtmp)+20;
						}else
		  		strtmp=strtmp+" "+strtxt;
				x++;
                }


			 strtmp = "";
			 i = 0;x=0;strtxt = "";
			 g.setColor(colorFonte);
			 while (x<cadea.length())
				{
		 		strtxt="";
	 			while ((x<cadea.length()) && (cadea.charAt(x)!=a))
		 			{
		 			strtxt=strtxt+cadea.charAt(x);
			 		x++;
			 		}
		 			if((g.getFontMetrics().stringWidth(strtmp)+g.getFontMetrics().stringWidth(" ")+ g.getFontMetrics().stringWidth(strtxt))>anchoPantalla-70)
		 	  		{
                			y=y+tamaFonteMen+10;
							g.setColor(colorFondo);
							g.setColor(colorFonte);
							g.drawString(strtmp, numero+10, y);
			 				strtmp=strtxt;
						}else
		  		strtmp=strtmp+" "+strtxt;
				x++;
				}
			 g.drawString(strtmp,numero+10,y+tamaFonteMen+10);		 

				y=y+tamaFonteMen+10+10;
				// A light-grey offset along the bottom and right edges forms a shadow, then a
				// border 5 pixels thick in segundoPlano and two outlines frame the block.
				g.setColor(Color.LIGHT_GRAY);
			g.fillRect(numero+2,y-5+2,maiorAncho,5);
			g.fillRect(numero+maiorAncho-5+2,altoPantalla/2-50+2,5,y-(altoPantalla/2-50));
			
				g.setColor(segundoPlano);
			g.fillRect(numero,altoPantalla/2-50,maiorAncho,5);
			g.fillRect(numero,altoPantalla/2-50,5,y-(altoPantalla/2-50));
			g.fillRect(numero,y-5,maiorAncho,5);
			g.fillRect(numero+maiorAncho-5,altoPantalla/2-50,5,y-(altoPantalla/2-50));
			g.setColor(colorFonte);
			g.drawRect(numero,altoPantalla/2-50,maiorAncho,y-(altoPantalla/2-50));
			g.drawRect(numero+5,altoPantalla/2-50+5,maiorAncho-10,y-(altoPantalla/2-50)-10);

  }
}

public void lanzaSon(String url)
{
    // An empty name plays nothing. Otherwise the clip is loaded from the class path and started.
    if (url.length()>0)
    {
		AudioClip au=null;
		URL url2=(getClass().getClassLoader()).getResource(url);
		au=getAudioClip(url2,url);
		au.play();
    }
}
/**
 * Opens the ending target for url. An empty url does nothing; a url beginning with jsA or jsR (any
 * case) calls avanza() or recarga() in the page; any other url opens as a page, with sitio 0 for a
 * new window, 1 for the same window and 2 for the parent.
 */
public void lanzaURL(String url, int sitio)
{
    URL url2=null;
    AppletContext context= getAppletContext();
    if (url.length()>0)
    {
    if (url.substring(0,3).equalsIgnoreCase("jsA") || url.substring(0,3).equalsIgnoreCase("jsR"))//Comproba se hai que chamar a javascript
    {
      JSObject win = JSObject.getWindow(this);

      // First, get an object reference
      JSObject doc = (JSObject) win.getMember("document");
      doc                = (JSObject) doc.getMember("location");

      if (url.substring(0,3).equalsIgnoreCase("jsA")) win.eval("avanza()");
      if (url.substring(0,3).equalsIgnoreCase("jsR")) win.eval("recarga()");
    }
    else//Nese caso e pagina
    {
	    try
		{
	   		if (!url.startsWith("http://") && !url.startsWith("https://"))  url2=new URL(getCodeBase()+url);
		else
		url2=new URL(url);
		}
		catch (MalformedURLException e){showStatus("URL error: "+url);}
		if (url2!=null)
		{
		if(sitio==0)  context.showDocument(url2,"_blank"); // nova xanela=0, propia xanela=1, pai=2
		if(sitio==1)  context.showDocument(url2,"_self");
		if(sitio==2)  context.showDocument(url2,"_parent");
		}
    }
    }
}

  /**
   * Draws the 80x68 ? button at marxeD and at the current panel offset. When encimaBoton is set by
   * moveRato, the fill colours swap and the white shadow of the mark is left out.
   */
  public void pintaBoton(Graphics g)
  {
  
	fondoBoton=profundidade;
	Font fonteGrande=new Font(nomeFonte, 0, 50);  
	if (encimaBoton==0)
	{	
	g.setFont(fonteGrande);
	g.setColor(colorBoton);
	g.fill3DRect(marxeD,fondoBoton,80,68,true);
	g.setColor(colorSeleccion);
	g.fill3DRect(marxeD+10,fondoBoton+10,60,48,true);
	g.setColor(colorFonte); 
	g.draw3DRect(marxeD,fondoBoton,80,68,true);
	g.draw3DRect(marxeD+10,fondoBoton+10,60,48,true);
	g.setColor(Color.white);   
	g.drawString("?",marxeD+27,fondoBoton+52);
	g.setColor(colorFonte);   
	g.drawString("?",marxeD+25,fondoBoton+50);
	}
	else
	{	
	g.setFont(fonteGrande);
	g.setColor(colorSeleccion);
	g.fill3DRect(marxeD,fondoBoton,80,68,true);
	g.setColor(colorBoton);
	g.fill3DRect(marxeD+10,fondoBoton+10,60,48,true);
	g.setColor(colorFonte); 
	g.draw3DRect(marxeD,fondoBoton,80,68,true);
	g.draw3DRect(marxeD+10,fondoBoton+10,60,48,true);
	g.setColor(colorFonte);   
	g.drawString("?",marxeD+25,fondoBoton+50);
	}
  
  }

	/**
	 * Reports score, attempts and state to the page's actualizaInfoAct when self-assessment is on.
	 * State 0 maps to exec, 1 to erro, 2 to ok, and any value above 2 to temp. modoXogoAntiguo is
	 * recorded whether or not the page is told.
	 */
	public void actualizaInformacion() {
		if (haiAvaliacion) {
		JSObject win = JSObject.getWindow(this);
        String estado = "ini";
        if (modoXogo == 0) estado = "exec";
		if (modoXogo == 1) estado = "erro";
		if (modoXogo == 2) estado = "ok";
		if (modoXogo>2) estado = "temp";
        int pt = (int) puntuacionTotal;
 		win.eval("actualizaInfoAct(" + String.valueOf(pt) + "," + String.valueOf(intentos) + ",\"" + estado + "\")");
      	}
         modoXogoAntiguo = modoXogo;
       }
  
	/**
	 * Seconds since local midnight: 14:05:30 gives 14*3600+5*60+30 = 50730.
	 */
	public int dameSegundos() {
    Calendar ahora = Calendar.getInstance();
    int hora=ahora.get(Calendar.HOUR_OF_DAY);
    int min=ahora.get(Calendar.MINUTE);
    int seg=ahora.get(Calendar.SECOND);
    hora = hora * 3600;
    min = min * 60;
    int tt = hora + min + seg;
    return tt;
  }
 
 


	/**
	 * Paints one frame. The board comes first, then the start overlay and the SCORM score, then
	 * the behaviour of the current modoXogo. States 1 to 5 play their sound on the first frame,
	 * show their message while retardo counts down, and open their URL when it reaches 0.
	 */
	public void paintFrame(Graphics g) {

pintaTableiro(g);
//Pantalla de comezo
if (ponInicio == 0) {
  // Translucent overlay with the start label, shown until the first click sets ponInicio.
  g.setColor(new Color(colorSeleccion.getRed(), colorSeleccion.getGreen(), colorSeleccion.getBlue(), 175));
  g.fill3DRect(0, 0, anchoPantalla, altoPantalla, true);
  g.setColor(new Color(colorBoton.getRed(), colorBoton.getGreen(), colorBoton.getBlue(), 235));
  g.fill3DRect(10, 10, anchoPantalla - 20, altoPantalla - 20, true);
  g.setColor(colorFonte);
  g.setFont(new Font("Arial", 0, tamaFonteAct + 2));
  g.drawString(etiquetaComenzar, anchoPantalla / 2 - g.getFontMetrics().stringWidth(etiquetaComenzar) / 2, altoPantalla / 2);
}
//Puntuación SCORM
if (ActScorm)
  {
  JSObject win = JSObject.getWindow(this);
  if (puntuacionTotal > -1) {fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);win.eval("doLMSSetValue(" + fun + ")");}
  }
  // Notifies the page only on a change of state, not on every frame.
  if (modoXogo != modoXogoAntiguo) { 
	actualizaInformacion();
  }
  if (modoXogo==0) 
  {
  if (controloTempo)
  {
  pintaTempo(offGraphics);
  int tt = dameSegundos();
  // Handles a countdown that crosses midnight: starting at 23:59:50 (86390) and reading 00:00:05
  // (5), the gap exceeds half a day, so tt becomes 86405 and 15 seconds have passed.
  if (horaInicio-tt>43200) tt=tt+86400;
  // Remaining time is the configured length minus the elapsed seconds; bonuses enlarge it because
  // they move horaInicio forward.
  tempo = tempoXogo - (tt - horaInicio);
  // Fires once the counter has reached zero or gone past it.
  if (tempo<=0)
  {
    // PanelOpcionTempo chooses the time-out: 0 ends the activity, 1 shows the message and restarts
    // the clock, and 2 shows the message and then the solution for double the delay.
    if (modoTempo==0)
    {
	retardo=esperaMensaxe;
	modoXogo=3;
	}
    if (modoTempo==1)
    {
    retardo=esperaMensaxe;
	modoXogo=4;
	 }
	if (modoTempo==2){retardo=esperaMensaxe*2;modoXogo=5;}
	}
  }
  pintaIntentos(g);
  }

else
if (modoXogo==1)
 {
if (rematarIntentos==1) {
// With maxIntentos 3, the fourth wrong check makes intentos 4 and ends the activity here; earlier
// misses take the retry branch below.
if (intentos>maxIntentos)
{
       if (ActScorm)
		{
		JSObject win = JSObject.getWindow(this);//Actualiza estado incorrecto
    	    if (!malPtosScorm) puntuacionTotal=0.0;
			// Marks the lesson failed with location attempted, which init reads to resume in the
			// error state.
			fun="\"cmi.core.lesson_status\", \"failed\"";win.eval("doLMSSetValue(" + fun + ")");
			if (puntuacionTotal>-1){fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);win.eval("doLMSSetValue(" + fun + ")");}
			fun="\"cmi.core.lesson_location\", \"attempted\"";win.eval("doLMSSetValue(" + fun + ")");
			ActScorm=false;
		}
	if (retardo==esperaMensaxe)
	{
	lanzaSon(intentosAudio);
	}
	
	// An empty message sets retardo to 0, so the URL opens on the same frame.
	if (EintentosMen.length()>0) {pintaMensaxe(g,EintentosMen,colorSeleccion);retardo--;} else  retardo=0;	
	// Clearing animator stops the repaint loop after this frame, so the message stays on screen.
	if (retardo==0) {lanzaURL(urlIntentos,destinoIntentos);animator=null;}	
	}else
	{
	if (retardo==esperaMensaxe)
	{
	lanzaSon(erroAudio);
	}
	if (Merro1.length()>0) {pintaMensaxe(g,Merro1,colorSeleccion);retardo--;} else  retardo=0;
	// After a retryable error, play resumes in state 0 with the tray and the answers unchanged.
	if (retardo==0){lanzaURL(urlErro,destinoErro);modoXogo=0;}
	}
	}else
{
	if (retardo==esperaMensaxe)
	{
	lanzaSon(erroAudio);
	}
	if (Merro1.length()>0) {pintaMensaxe(g,Merro1,colorSeleccion);retardo--;} else  retardo=0;
	if (retardo==0){lanzaURL(urlErro,destinoErro);modoXogo=0;}
	}
  }else
  if (modoXogo==2)
  {
    if (ActScorm)
		{
		JSObject win = JSObject.getWindow(this);   //Actualiza estado completado
    	    // The fixed success score replaces the accumulated one when benPtosScorm is false.
    	    if (!benPtosScorm) puntuacionTotal=benPuntuaScorm;
			fun="\"cmi.core.lesson_status\", \"completed\"";win.eval("doLMSSetValue(" + fun + ")");
			if (puntuacionTotal>-1){fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);win.eval("doLMSSetValue(" + fun + ")");}
			ActScorm=false;	
		}
	
	if (retardo==esperaMensaxe)
	{
	lanzaSon(felicitacionAudio);
	}
	if (Ecorrecto.length()>0) 
	{
	pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
	retardo--;
	} 
	else  
	retardo=0;	
	// rematado makes the success URL open only once, even if frames still run.
	if (retardo==0 && !rematado) 
	{
	lanzaURL(urlFelicitacion,destinoFelicitacion);
	animator=null;
	rematado=true;
	}	
  }else
  if (modoXogo==3)
  {
	  if (ActScorm)
		{
		JSObject win = JSObject.getWindow(this);//Actualiza estado incorrecto
    	    if (!malPtosScorm) puntuacionTotal=0.0;
			fun="\"cmi.core.lesson_status\", \"failed\"";win.eval("doLMSSetValue(" + fun + ")");
			if (puntuacionTotal>-1){fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);win.eval("doLMSSetValue(" + fun + ")");}
			// Location time lets init resume a failed timed lesson in state 3.
			fun="\"cmi.core.lesson_location\", \"time\"";win.eval("doLMSSetValue(" + fun + ")");
			ActScorm=false;	
		}
	if (retardo==esperaMensaxe)
	{
	lanzaSon(tempoAudio);
	}
    if (EtempoKO.length()>0) {pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);retardo--;} else  retardo=0;	
	if (retardo==0) 
	{
	lanzaURL(urlTempo,destinoTempo);
	animator=null;
	}
  }else
  if (modoXogo==4)
  {
 
	if (retardo==esperaMensaxe)
	{
	lanzaSon(tempoAudio);
	}
	if (EtempoKO.length()>0) {pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);retardo--;} else  retardo=0;	
	// The restarting time-out returns to play with a full clock measured from now.
	if (retardo==0){lanzaURL(urlTempo,destinoTempo);modoXogo=0;
	tempo = tempoInicial;
	horaInicio=dameSegundos();
	}
}

else
if (modoXogo==5)
 {
	if (ActScorm)
		{
		JSObject win = JSObject.getWindow(this);//Actualiza estado incorrecto
    	    if (!malPtosScorm) puntuacionTotal=0.0;
			fun="\"cmi.core.lesson_status\", \"failed\"";win.eval("doLMSSetValue(" + fun + ")");
			if (puntuacionTotal>-1){fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);win.eval("doLMSSetValue(" + fun + ")");}
			fun="\"cmi.core.lesson_location\", \"time\"";win.eval("doLMSSetValue(" + fun + ")");
			ActScorm=false;	
		}
	
	// State 5 starts with retardo at twice the delay. The sound plays on the first frame and the
	// message shows while retardo is above esperaMensaxe; the solution shows for the remaining
	// frames, then the URL opens and the loop stops. With 30 that is 30 frames of message and then
	// 30 of solution.
	if (retardo==2*esperaMensaxe)
	{
	lanzaSon(tempoAudio);

	}
	if (retardo>esperaMensaxe) {if (EtempoKO.length()>0) {pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);retardo--;} else  retardo=0;}
     else
	{
		if (retardo>0)retardo--;
		pintaSolucion(g);
		if (retardo==0) {lanzaURL(urlTempo,destinoTempo);animator=null;}
	}
}

else if (modoXogo == 34) {
      pintaBotonSeguinte(g, TextoSeguinte, altoPantalla - 40 - 2 * tamaFonteMen);
    }

      }
      
    /**
     * Shows the answer for the current round. In build mode it refills the tray with the greedy
     * choice of pieces; in typing mode it writes the expected texts into the three boxes and hides
     * the field.
     */
    public void pintaSolucion(Graphics g)
{
//Coloca o minimo de moedas ou escribe as cantidades
	int numMoeda=0,j=0,k=0;
	int ix=totalMoedas-1;
	int restante=euros[0][indiceXogo]*100+euros[1][indiceXogo];
	int calculaCambio[]=new int[20];
if (CartosSol==0) 
    {
 for (k=0;k<20;k++) calculaCambio[k]=numeroCambio[k];
 // The tray is cleared first, so the placed pieces come only from the walk.
 for (int l=0;l<30;l++) {colocados[l]=-1;  }

while (restante>0 && ix>=0)
 {
if (valorXogo[ix]>restante) ix--;
else
  if (calculaCambio[ix]==0) ix--;
   else
    {
	
	calculaCambio[ix]--;
	numMoeda++;
	restante=restante-valorXogo[ix];
	colocados[j]=ix;
	j++;
    }
 }
}


if (CartosSol==1)
{
Palabra1.setVisible(false);
   if (euros[1][indiceXogo]>9) textoPal1 =String.valueOf(euros[0][indiceXogo])+coma+String.valueOf(euros[1][indiceXogo]);
   else
   textoPal1 =String.valueOf(euros[0][indiceXogo])+coma+"0"+String.valueOf(euros[1][indiceXogo]);
   textoPal2=String.valueOf(euros[0][indiceXogo]);
   textoPal3=String.valueOf(euros[1][indiceXogo]);
   
}

}

/**
 * Handles typing in the answer field. Enter stores the text and moves the field on to the next box
 * shown by MostraBM (1 to 2 to 3, and back to 1 when all three boxes show). Every key also copies
 * the text for the box being edited and, in automatic mode, checks the answer, so a correct answer
 * is accepted as soon as it is typed.
 */
private void pulsaTecla(KeyEvent e) {
		char ch;
	int x=0;
	if (Palabra1.isVisible()){
	    //Respondendo do ENTER
	ch = e.getKeyChar();x=e.getKeyCode();
	if (x==e.VK_ENTER)
	{
	if (palSel==1)
	{
	textoPal1=Palabra1.getText().trim();
palSel=-1;
    Palabra1.setVisible(false);
    // Moving to the next box uses the bounds that the last paint stored for it.
    if (MostraBM==2) {palSel=2;Palabra1.setText(textoPal2);Palabra1.setBounds(posXPal2+5,altoPantalla-tamaFonteAct-9+5,anchoPal2-5,tamaFonteAct-1);Palabra1.setVisible(true);Palabra1.requestFocus();}
 }
else
	{
	if (palSel==2)
	{
	textoPal2=Palabra1.getText().trim();
palSel=-1;
    Palabra1.setVisible(false);
	if (MostraBM==2 || MostraBM==1) {palSel=3;Palabra1.setText(textoPal3);Palabra1.setBounds(posXPal3+5,altoPantalla-tamaFonteAct-9+5,anchoPal3-5,tamaFonteAct-1);Palabra1.setVisible(true);Palabra1.requestFocus();}
	}else
	
	{textoPal3=Palabra1.getText().trim();palSel=-1;
    Palabra1.setVisible(false);
    
	if (MostraBM==2) {palSel=1;Palabra1.setText(textoPal1);Palabra1.setBounds(posXPal1+5,5,anchoPal1-5,tamaFonteAct-1);Palabra1.setVisible(true);Palabra1.requestFocus();}
 	}
}
}
// The text is copied on key press, before Swing inserts the typed character, so the check sees the
// text as it stood before this key.
if (palSel==1) textoPal1=Palabra1.getText().trim();
	if (palSel==2) textoPal2=Palabra1.getText().trim();
	if (palSel==3) textoPal3=Palabra1.getText().trim();
	if (automatico)
		comprobaSolucion();

  }

	      }

  /**
   * Tracks the pointer: the arrow cursor and both hover flags reset on every move, then the hand
   * cursor and encimaBoton or encimaBotonSeg are set over clickable areas. In build modes the
   * position is saved for drawing the held piece.
   */
  private void moveRato(MouseEvent e) {
	int i,a,k;
	k=e.getX();
	i=e.getY();
	int etiquetaX=0,etiquetaY=0;
	
	  setCursor(c_punta);
	  
	  encimaBoton = 0;
      encimaBotonSeg = false;
      
	  
if (modoXogo==0){
if (CartosSol!=0 && CartosSol!=2){

	if (k>posXPal1 && k<posXPal1+anchoPal1 && i<tamaFonteAct+8 && (MostraBM==0 || MostraBM==2)) {setCursor(c_man);}
if (k>posXPal2 && k<posXPal2+anchoPal2 && i>altoPantalla-tamaFonteAct-9 && (MostraBM==1 || MostraBM==2)) {setCursor(c_man);}
if (k>posXPal3 && k<posXPal3+anchoPal3 && i>altoPantalla-tamaFonteAct-9 && (MostraBM==1 || MostraBM==2)) {setCursor(c_man);}


	if (automatico==false && k>marxeD && k<marxeD+80 && i>fondoBoton && i<fondoBoton+68){setCursor(c_man);encimaBoton=1;}	
}else{
  if (k<225 && i<560)
  {
  for (a=0;a<totalMoedas;a++)
   {
   if (numeroXogo[a]>0)
   {
    // Grid cell of position a: column a%3 at 75 pixels and row a/3 at 80 pixels, so position 4 is
    // column 1, row 1.
    if (a%3==0)etiquetaX=0;if (a%3==1)etiquetaX=1;if (a%3==2)etiquetaX=2;
    if (a/3==0)etiquetaY=0;if (a/3==1)etiquetaY=1;if (a/3==2)etiquetaY=2;if (a/3==3)etiquetaY=3;
    if (a/3==4)etiquetaY=4;if (a/3==5)etiquetaY=5;if (a/3==6)etiquetaY=6;

     if (k>75*etiquetaX && k<75*(etiquetaX+1) && i>80*etiquetaY && i<80*(etiquetaY+1)){setCursor(c_man);}
   }
   }
  }else
  {
  if (automatico==false && CartosSol<2 && k>marxeD && k<marxeD+80 && i>fondoBoton && i<fondoBoton+68){setCursor(c_man);encimaBoton=1;}
  }
	// Stored only while playing, and read by pintaTableiro to draw the held piece.
	cursorX=k;cursorY=i;

}

	
}
// The next button's bounds are those stored by the last pintaBotonSeguinte call.
if (modoXogo==34 && k>xBotonSeg && k<xBotonSeg+anchoBotonSeg && i>yBotonSeg && i<yBotonSeg+altoBotonSeg)
    {
      setCursor(c_man);
      encimaBotonSeg = true;
    }
	}
  /**
   * Handles clicks. The first click dismisses the start overlay and restarts the clock. During
   * play in build modes, clicks pick up a piece from the grid, return it, drop it into the tray or
   * take one back. In typing mode they open the field over the clicked box. In state 34 a click on
   * the next button loads the next round.
   */
  private void pulsaRato(MouseEvent e) {
	int i,a,k;
	Boolean grab=false;
	int yPila=35,xPila=275;
	int etiquetaX=0,etiquetaY=0;
	k=e.getX();
	i=e.getY();
	
	setCursor(c_punta);

	encimaBoton = 0;
	encimaBotonSeg = false;

	if (ponInicio == 0) {
	ponInicio = 1;
	// Leaves modoXogo alone if init already put a resumed LMS state in place.
	if (modoXogo==500) modoXogo = 0;
	horaInicio = dameSegundos();
  } else {

if (modoXogo==0)
{
  if (CartosSol==0 || CartosSol==2){
  if (k<225 && i<560)//A-zona das moedas
  {
   if (agarrado==-1)// Se non estas agarrando moeda
  {
  for (a=0;a<totalMoedas;a++)
   {
   if (numeroXogo[a]>0)
   {
    if (a%3==0)etiquetaX=0;if (a%3==1)etiquetaX=1;if (a%3==2)etiquetaX=2;
    if (a/3==0)etiquetaY=0;if (a/3==1)etiquetaY=1;if (a/3==2)etiquetaY=2;if (a/3==3)etiquetaY=3;
    if (a/3==4)etiquetaY=4;if (a/3==5)etiquetaY=5;if (a/3==6)etiquetaY=6;

     if (k>75*etiquetaX && k<75*(etiquetaX+1) && i>80*etiquetaY && i<80*(etiquetaY+1))
     {
      // The cell index equals position a; one piece leaves that position's stock while it is held.
      agarrado=etiquetaY*3+etiquetaX;
      numeroXogo[a]=numeroXogo[a]-1;setCursor(c_man);
     }
   }
   }
 }
  else
  {
 // Clicking the grid while holding a piece puts it back into its stock.
 numeroXogo[agarrado]=numeroXogo[agarrado]+1;
   agarrado=-1;
  }

  }
  else //  Fin area de selección das moedas
	 {
   if (agarrado>-1)
   {
   // The held piece goes into the first free tray slot only, and in build mode with automatic
   // checking the answer is tested right away.
   for (a=0;a<30;a++) {
   if (grab==false)
    {
     if (colocados[a]==-1){colocados[a]=agarrado;grab=true;if (automatico==true  && CartosSol<2 )comprobaSolucion();}
    }
   }
   agarrado=-1;
   }

		  else
		   {
		   for (a=0;a<30;a++)
  	  		{
   	   		if (colocados[a]>-1){
		   		// Repeats the tray layout of pintaTableiro to find the clicked piece. A removed
		   		// piece still advances xPila, so the pieces after it are tested where they were
		   		// drawn.
		   		if (xPila+imaxes[colocados[a]].getWidth(this)>marxeD-7){xPila=275;yPila=yPila+80;}
		   		if (k>xPila && k<xPila+imaxes[colocados[a]].getWidth(this) && i>yPila && i<yPila+80)
		   		{
		   			numeroXogo[colocados[a]]=numeroXogo[colocados[a]]+1; xPila=xPila+imaxes[colocados[a]].getWidth(this);colocados[a]=-1;
		   		}
		   		if (colocados[a]>-1) xPila=xPila+imaxes[colocados[a]].getWidth(this);

		   }
			}
	  }
	}
 }
	
	// Pressing ? first commits any text being typed, so the check sees it.
	if (automatico==false && modoXogo==0 && CartosSol<2 && k>marxeD && k<marxeD+80 && i>fondoBoton && i<fondoBoton+68){
	setCursor(c_man);encimaBoton=1;
if (CartosSol==1)
   { 
    	if (palSel==1)textoPal1=Palabra1.getText().trim();
		if (palSel==2)textoPal2=Palabra1.getText().trim();
		if (palSel==3)textoPal3=Palabra1.getText().trim();
		if (Palabra1.isVisible())
	    {
	    Palabra1.setVisible(false);palSel=-1;
	    }
   }
	comprobaSolucion();
	}
	
if (CartosSol==1)
   {
   	if (palSel==1)textoPal1=Palabra1.getText().trim();
	if (palSel==2)textoPal2=Palabra1.getText().trim();
	if (palSel==3)textoPal3=Palabra1.getText().trim();
	if (Palabra1.isVisible())
    {
    Palabra1.setVisible(false);palSel=-1;
    }
	// Opens the field over the clicked box, inset by 5 pixels. The top box sits at y=5, the bottom
	// boxes 9 pixels plus the font size above the bottom edge.
	if (k>posXPal1 && k<posXPal1+anchoPal1 && i<tamaFonteAct+8 && (MostraBM==0 || MostraBM==2))
   {
   setCursor(c_man);
   palSel=1;
   Palabra1.setText(textoPal1);
   Palabra1.setBounds(posXPal1+5,5,anchoPal1-5,tamaFonteAct-1);
   Palabra1.setVisible(true);
   Palabra1.requestFocus();
   }else
if (k>posXPal2 && k<posXPal2+anchoPal2 && i>altoPantalla-tamaFonteAct-9 && (MostraBM==1 || MostraBM==2))
   {
   setCursor(c_man);
   palSel=2;
   Palabra1.setText(textoPal2);
   Palabra1.setBounds(posXPal2+5,altoPantalla-tamaFonteAct-9+5,anchoPal2-5,tamaFonteAct-1);
   Palabra1.setVisible(true);
   Palabra1.requestFocus();
   
   }
else if (k>posXPal3 && k<posXPal3+anchoPal3 && i>altoPantalla-tamaFonteAct-9 && (MostraBM==1 || MostraBM==2))
   {
   setCursor(c_man);
   palSel=3;
   Palabra1.setText(textoPal3);
   Palabra1.setBounds(posXPal3+5,altoPantalla-tamaFonteAct-9+5,anchoPal3-5,tamaFonteAct-1);
   Palabra1.setVisible(true);
   Palabra1.requestFocus();
   }



   if (automatico==false)
   {
	if (k>marxeD && k<marxeD+80 && i>fondoBoton && i<fondoBoton+68){setCursor(c_man);encimaBoton=1;}
   }
   else{
   // In automatic typing mode every click re-checks the stored texts.
   comprobaSolucion();}

   }
   }

if (modoXogo==34) {
if (k>xBotonSeg && k<xBotonSeg+anchoBotonSeg && i>yBotonSeg && i<yBotonSeg+altoBotonSeg)
    {
      setCursor(c_man);
      modoXogo = 0;
      // Leaving state 34 moves to the next round; cargaDatos may turn it into the success state
      // after the last round.
      indiceXogo++;
      cargaDatos();
    }
  }
}

  }


/**
 * Draws the timer panel at the top of the right column. A pie filled with a gradient shows the
 * remaining share of the time, and profundidade is left at 95 for the panels below.
 */
public void pintaTempo(Graphics g)
{
			profundidade=0;
			Graphics2D g2 = (Graphics2D)g;
			GradientPaint degradado = new GradientPaint(marxeD+40, 70, Color.white , marxeD+40, 0, colorSeleccion);
			Font f = new Font (nomeFonte, 0, 10);
			Font font = new Font("Helvetica", Font.PLAIN, 12);
			int centroX = marxeD+10;
        	int centroY = 19;
        	// Share of a full turn left: 30 of 120 seconds gives 30*360/120 = 90 degrees.
        	int angulo = tempo*360/tempoInicial;
			g.setColor(Color.black);
        	g.drawRect(marxeD, profundidade, 80,90);
			g.setColor(colorBoton);
        	g.fill3DRect(marxeD+2, profundidade+2, 76,86,true);
			g.setColor(Color.black);
        	g.fillOval(centroX, profundidade+centroY, 60,60);
	 		g2.setColor(Color.white);
			g2.drawArc(centroX, centroY+profundidade, 60,60, 0,360);
      		g2.setPaint(degradado);
      		g2.fillArc(centroX+4, profundidade+centroY+4, 52,52, 0,angulo);
			g.setColor(colorFonte);
			g.setFont(f);
			g.drawString(Etempo, marxeD+4, profundidade+14);
			g.setFont(font);
			profundidade+=95;


}

	  /**
	   * Draws the attempts counter under the timer (or at the top when there is no timer) when
	   * PanelIntentos is on, and adds 75 to profundidade.
	   */
	  public void pintaIntentos(Graphics g) 
	  {
	  Color color2 = new Color (0, 0, 0);        
       Font f = new Font (nomeFonte, 0, 10);
       Font big = new Font (nomeFonte, 0, 32);
      
	   if (controloTempo == false) profundidade = 0;

	   if (modoIntentos == 1) {
	    
	    g.setColor(color2);          
    	g.drawRect(marxeD, profundidade, 80,70);
	    g.setColor(colorBoton);        
	   g.fill3DRect(marxeD+2, profundidade+2, 76,66,true);
	    g.setColor(Color.white);            
	    g.drawLine(marxeD+6, 18+profundidade, marxeD+6+66, 18+profundidade);            
	    g.fill3DRect(marxeD+6, profundidade+22, 69,43,true);
        g.setColor(colorFonte);                  
	    g.setFont(f);                                           
	    g.drawString(Eintentos, marxeD+4, profundidade+14);                 
	    g.setFont(big);                                                    
	    g.setColor(new Color (0, 0, 0));                   
	    g.drawString(String.valueOf(intentos), marxeD+18, profundidade+58); 
		profundidade+=75;
	    }
	    
	   }

 /**
  * Draws the next button with strbase at y_inicial, using the same one-line or wrapped layout as
  * pintaMensaxe, filled in the hover colour when encimaBotonSeg is set. It saves numero+5,
  * y_inicial, maiorAncho and the final y as the bounds used by the mouse handlers.
  */
 public void pintaBotonSeguinte(Graphics g, String strbase, int y_inicial) {

  g.setFont(new Font(nomeFonte, 0, tamaFonteBoton));
  int p = 0, numero = 1000, y1 = 0, y2 = 0, bloque = 0, a = 32;
  int x = 0, maiorAncho = 0, i = 0;
  int y = y_inicial;
  String strtmp = "";
  String strtxt = "";
  String cadea = strbase;
  Color s_plano;
  if (encimaBotonSeg) s_plano = this.colorSeleccion;
  else
    s_plano = this.colorBoton;


  if (g.getFontMetrics().stringWidth(cadea) < anchoPantalla - 50)
  {

    maiorAncho = g.getFontMetrics().stringWidth(cadea);

    g.setColor(s_plano);
    // On the one-line path, numero is the box's left x and y stays at y_inicial.
    x = anchoPantalla / 2 - g.getFontMetrics().stringWidth(cadea) / 2 - 10;
    numero = x;
    y = y_inicial;
    g.fillRect(x, y_inicial, g.getFontMetrics().stringWidth(cadea) + 20, tamaFonteMen + 20);

    g.setColor(colorFonte);
    g.drawRect(x, y_inicial, g.getFontMetrics().stringWidth(cadea) + 20, tamaFonteMen + 20);

    g.setColor(colorFondo);
    g.fillRect(x + 5, y_inicial + 5, g.getFontMetrics().stringWidth(cadea) + 10, tamaFonteMen + 10);

    g.setColor(colorFonte);
    g.drawRect(x + 5, y_inicial + 5, g.getFontMetrics().stringWidth(cadea) + 10, tamaFonteMen + 10);
    g.drawString(cadea, x + 13, y_inicial + tamaFonteMen + 10);
  } else {

    p = 0;
    bloque = 0;
    numero = 1000;
    y1 = 0;
    y2 = 0;
    x = 0;
    maiorAncho = 0;
    i = 0;
    y = y_inicial;
    strtmp = "";
    strtxt = "";
    g.setColor(colorFonte);

    while (x < cadea.length()) {
      strtxt = "";
      while ((x < cadea.length()) && (cadea.charAt(x) != a)) {
        strtxt = strtxt + cadea.charAt(x);
        x++;
      }
      if ( (g.getFontMetrics().stringWidth(strtmp) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(strtxt)) > (anchoPantalla -
          70)) {
        if ( (anchoPantalla / 2 - g.getFontMetrics().stringWidth(strtmp) / 2 - 10) <
            numero) {
          numero = (anchoPantalla / 2 - g.getFontMetrics().stringWidth(strtmp) / 2 - 10);
        }
        if (g.getFontMetrics().stringWidth(strtmp) + 20 > maiorAncho) {
          maiorAncho = g.getFontMetrics().stringWidth(strtmp) + 20;

        }

      } else {
        strtmp = strtmp + " " + strtxt;
      }
      x++;
    }

    strtmp = "";
    i = 0;
    x = 0;
    strtxt = "";
    g.setColor(colorFonte);

    while (x < cadea.length()) {
      strtxt = "";
      while ((x < cadea.length()) && (cadea.charAt(x) != a)) {
        strtxt = strtxt + cadea.charAt(x);
        x++;
      }
      if ( (g.getFontMetrics().stringWidth(strtmp) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(strtxt)) > anchoPantalla - 70) {
        y = y + tamaFonteMen + 10;

        g.setColor(colorFondo);
        g.setColor(colorFonte);

        g.drawString(strtmp, numero + 10, y);
        strtmp = strtxt;

      } else {
        strtmp = strtmp + " " + strtxt;
      }
      x++;
    }
    g.drawString(strtmp, numero + 10, y + tamaFonteMen + 10);

    y = y + tamaFonteMen + 10 + 10;

    g.setColor(colorFondo);
    g.fillRect(numero, y_inicial, maiorAncho, y - y_inicial);

    p = 0;
    bloque = 0;
    numero = 1000;
    y1 = 0;
    y2 = 0;
    x = 0;
    maiorAncho = 0;
    i = 0;
    y = y_inicial;
    strtmp = "";
    strtxt = "";
    g.setColor(colorFonte);

    while (x < cadea.length()) {
      strtxt = "";
      while ((x < cadea.length()) && (cadea.charAt(x) != a)) {
        strtxt = strtxt + cadea.charAt(x);
        x++;
      }
      if ( (g.getFontMetrics().stringWidth(strtmp) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(strtxt)) > (anchoPantalla -
          70)) {
        if ( (anchoPantalla / 2 - g.getFontMetrics().stringWidth(strtmp) / 2 - 10) <
            numero) {
          numero = (anchoPantalla / 2 - g.getFontMetrics().stringWidth(strtmp) / 2 - 10);
        }
        if (g.getFontMetrics().stringWidth(strtmp) + 20 > maiorAncho) {
          maiorAncho = g.getFontMetrics().stringWidth(strtmp) + 20;
        }

      } else {
        strtmp = strtmp + " " + strtxt;
      }
      x++;
    }

    strtmp = "";
    i = 0;
    x = 0;
    strtxt = "";
    g.setColor(colorFonte);

    while (x < cadea.length()) {
      strtxt = "";
      while ((x < cadea.length()) && (cadea.charAt(x) != a)) {
        strtxt = strtxt + cadea.charAt(x);
        x++;
      }
      if ( (g.getFontMetrics().stringWidth(strtmp) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(strtxt)) > anchoPantalla - 70) {
        y = y + tamaFonteMen + 10;

        g.setColor(colorFondo);
        g.setColor(colorFonte);

        g.drawString(strtmp, numero + 10, y);
        strtmp = strtxt;

      } else {
        strtmp = strtmp + " " + strtxt;
      }
      x++;
    }
    g.drawString(strtmp, numero + 10, y + tamaFonteMen + 10);

    y = y + tamaFonteMen + 10 + 10;

    g.setColor(Color.LIGHT_GRAY);
    g.fillRect(numero + 2, y - 5 + 2, maiorAncho, 5);
    g.fillRect(numero + maiorAncho - 5 + 2, y_inicial + 2, 5, y - y_inicial);

    g.setColor(s_plano);
    g.fillRect(numero, y_inicial, maiorAncho, 5);
    g.fillRect(numero, y_inicial, 5, y - y_inicial);
    g.fillRect(numero, y - 5, maiorAncho, 5);
    g.fillRect(numero + maiorAncho - 5, y_inicial, 5, y - y_inicial);
    g.setColor(colorFonte);
    g.drawRect(numero, y_inicial, maiorAncho, y - y_inicial);
    g.drawRect(numero + 5, y_inicial + 5, maiorAncho - 10, y - y_inicial - 10);

  }
  // The final y is stored as the height; moveRato and pulsaRato add it to yBotonSeg for their
  // vertical test.
  altoBotonSeg = y;
  anchoBotonSeg = maiorAncho;
  xBotonSeg = numero + 5;
  yBotonSeg = y_inicial;
}

}
