/*
 * Runs an image-pairing game as a Swing applet: a left and a right column of images are shuffled,
 * and the player rotates each column with arrow buttons until the two images on top belong
 * together, then presses the validate button. init reads parametros.cfg, shuffles, loads the
 * images and restores any SCORM state. A thread started by start repaints every delay ms, and each
 * repaint draws into an off-screen buffer through paintFrame, which acts on the modoXogo state.
 * The mouse handlers change Xogo, parellas, modoXogo and retardo, which the next frame reads, and
 * results reach the hosting page through JavaScript calls.
 */
import java.applet.AppletContext;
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

/**
 * Implements Runnable so the applet itself is the body of the animation thread. All game state
 * lives in instance fields that painting and the mouse callbacks both read and write.
 */
public class ArdoraRImaIma extends JApplet implements Runnable {
	
/**
 * True when CheckScorm is 1. While true, every frame writes the score to the LMS, and each final
 * state clears it after its last write so that the final status and score are reported once.
 */
boolean ActScorm=false;
/**
 * Points added for each correct pair (SumaPun).
 */
double sumaScorm=0;
/**
 * Points taken off for each wrong validation (QuitaPun).
 */
double quitaScorm=0;
/**
 * Running score. Only values above -1 are sent to cmi.core.score.raw, and actualizaInformacion
 * truncates it to an int.
 */
double puntuacionTotal=0;
/**
 * False when FacerSiFeita is 1. A lesson the LMS already marks completed is then shown straight in
 * the congratulation state with its stored score instead of being played again.
 */
boolean facerSiFeitaScorm=true;
/**
 * False when SCORMBen_ptos is 1, in which case reaching mode 2 replaces the score with
 * benPuntuaScorm.
 */
boolean benPtosScorm=true;
double benPuntuaScorm=0;
/**
 * Same as facerSiFeitaScorm but for a lesson stored as failed: false means the failure screen is
 * shown again instead of a new game.
 */
boolean facerSiErroScorm=true;
/**
 * False when SCORMMal_ptos is 1, in which case every failing end state sets the score to 0 before
 * it is written.
 */
boolean malPtosScorm=true;
/**
 * Argument text for the next doLMSSetValue or doLMSGetValue call, rebuilt before each call.
 */
String fun;
String estado="";


/**
 * Default screen size 700x350; PantaX and PantaY in the config overwrite both before the back
 * buffer is created.
 */
static int anchoPantalla=700;
static int altoPantalla=350;
	
// Definicion	
	
	
int fondoR,fondoG,fondoB,seleccionR,seleccionG,seleccionB,botonR,botonG,botonB,fonteR,fonteG,fonteB;
/**
 * Built from the R, G and B integers at the end of CargaParametros; a component missing from the
 * file stays 0.
 */
Color colorFondo,colorSeleccion,colorBoton,colorFonte;

/**
 * Point sizes for play text and messages, each 10 plus twice a one-digit setting.
 */
int tamaFonteAct,tamaFonteMen;
String EtempoKO,EintentosMen,Merro1,urlFelicitacion,urlTempo,urlErro,urlIntentos;
int destinoFelicitacion,destinoTempo,destinoErro,destinoIntentos;

String Epalabras,Edefinicions,Eresumo,Etempo,Eintentos,Emensaxe,Eaceptar,Eacertos;
String Ecorrecto;
/**
 * rematarIntentos 1 makes too many wrong answers end the game; bonificacion is the seconds given
 * back on each correct pair.
 */
int rematarIntentos,tempoInicial,bonificacion;

boolean porResumo=false;
/**
 * modoXogo starts at 500, a value no branch of paintFrame handles, so only the start overlay shows
 * until the first click sets it to 0. CargaParametros sets 0 directly when no start screen is
 * used.
 */
int ModoSolucion,maxIntentos,modoXogo=500;

/**
 * Milliseconds at construction. In mode 2 it is turned into elapsed milliseconds just before
 * pintaResumen prints it.
 */
double tempoInicio=System.currentTimeMillis();
/**
 * Per-frame countdown used by every timed message and by the match animation; each frame in such a
 * state decrements it once.
 */
int retardo=3;
/**
 * Frames a message stays up (TempoMensa). At the 100 ms delay, the default of 30 frames is about
 * three seconds.
 */
int espera=30;
/**
 * Left x of the side panels for time, attempts and hits; each panel is 80 px wide.
 */
int marxeD=630;
boolean pinto=true;
int MayusMin=0;
/**
 * Remaining seconds, recomputed each play frame from tempoXogo and horaInicio.
 */
int tempo=360;
/**
 * modoTempo picks what happens on time-out: 0 ends the game (mode 8), 1 restarts the clock (mode
 * 4), and 2 shows the solution (mode 5). intentos counts wrong validations.
 */
int modoIntentos=0,intentos=0,modoTempo=0;
boolean controloTempo=true;
/**
 * Y at which the next side panel is drawn; it carries over from frame to frame between pintaTempo
 * and pintaIntentos.
 */
int profundidade=0;
int acertos=0;

/**
 * Milliseconds per frame for run; NovoXogo sets it to 100.
 */
int delay;
int frame=0;
/**
 * Ima01..Ima08 hold the left column, loaded from nomeArquivos1, and ImaA01..ImaA08 the right
 * column, from nomeArquivos2; the slot number is the pair index plus one. offImage is the back
 * buffer.
 */
Image offImage,Ima01,Ima02,Ima03,Ima04,Ima05,Ima06,Ima07,Ima08,ImaA01,ImaA02,ImaA03,ImaA04,ImaA05,ImaA06,ImaA07,ImaA08;
Graphics offGraphics;
Thread animator;
/**
 * X of the leading marker on the base bar; pintaFrases steps it by 5 and pintaAcerto by 1, and it
 * wraps back to 260.
 */
int  proba=0,marcaX=260;

/*
      CARACTERISTICAS DE XOGO
   **************************
   - modoXogo=0 Xogando: Validar             --> interface
   - modoXogo=1 Resposta errada              --> interface
   - modoXogo=2 Excelente                    --> felicitación
   - modoXogo=3 Resumo                       --> resumo
   - modoXogo=4 Se tempo con penalizacion    --> mensaxe de tempo
   - modoXogo=5 Se tempo con solucion        --> solución
   - modoXogo=7 Pinta dous textos coincidentes
   - modoXogo=8 Se tempo
*/

String [][] Parrafos;
/**
 * Row 0 is the left column and row 1 the right one. Entries 0..parellas-1 hold pair indexes in
 * display order, index 0 on top, and 9000 marks an empty slot. A match is when both top entries
 * are equal.
 */
int [][] Xogo;
/**
 * parellas is the number of pairs still unmatched; numPar keeps the original count for
 * pintaSolucion. PosX and PosY are the last mouse position.
 */
int parellas=0,numPar=0,PosY,PosX;

/**
 * Only used to call the static Math.random(), which Java resolves by the declared type, so the
 * field never needs a value.
 */
Math aleatorio;
/**
 * numBoton is the button under the mouse as set by moveRato. The esquerda and dereita position and
 * height fields are the top and height of each column's shown image, recorded by pintaFrases for
 * hit testing.
 */
int escollido=5000,agarraMan=0,agarrado=0,numBoton=0,esquerdaPosicionY=0,esquerdaAlto=0,dereitaPosicionY=0,dereitaAlto=0,encimaBoton=0;
/**
 * Progress counters for the solution animation in pintaSolucion.
 */
int indiceAnimacion=0,lineaAnimacion=0;

/**
 * Image resource names per pair slot; init fills all 8 with "-" before the config is read.
 */
String [] nomeArquivos1, nomeArquivos2;
/**
 * Sound resource names; an empty name plays nothing.
 */
String felicitacionAudio="",tempoAudio="",intentosAudio="",erroAudio="";
/**
 * ponInicio 0 means the start overlay is showing and the clock has not started; botonComenzar
 * comes from EComenzar.
 */
int ponInicio=0,botonComenzar=0;
String etiquetaComenzar;

protected static final Cursor c_man=new Cursor(Cursor.HAND_CURSOR);
protected static final Cursor c_punta=new Cursor(Cursor.DEFAULT_CURSOR);
/**
 * Last mode reported through actualizaInformacion; a difference from modoXogo triggers a new
 * report.
 */
int modoXogoAntiguo=0;
/**
 * Set by AutoAvaliacion; when true, the page is told when the activity starts and each time the
 * state changes.
 */
boolean haiAvaliacion=false;
/**
 * tempoXogo is the seconds allowed per round; horaInicio is the seconds since midnight when the
 * clock started, shifted forward by bonuses.
 */
int tempoXogo=0,horaInicio;

/**
 * Order matters: CargaParametros must run before resize and createImage, because PantaX and PantaY
 * set the screen size, and before sorteaXogo and NovoXogo, which need parellas and the file names.
 * The SCORM block runs last so that it can override the mode the config chose.
 */
public void init() {
    System.gc();
    horaInicio=dameSegundos();
	// Cargar parametros de inicio
  super.getContentPane().setLayout(null);
  // All 8 slots start with "-" texts and 9000 entries, so slots the config does not fill stay
  // recognisable; pintaSolucion stops at the first "-" text.
  Parrafos=new String[2][8];
  Xogo=new int[2][8];
  nomeArquivos1=new String[8];
  nomeArquivos2=new String[8];
  for(int i=0;i<8;i++){
      Parrafos[0][i]="-";
      Parrafos[1][i]="-";
      Xogo[0][i]=9000;
      Xogo[1][i]=9000;
      nomeArquivos1[i]="-";
      nomeArquivos2[i]="-";
  }

  // Clicks go to pulsaRato and moves to moveRato; both only change fields, and the next frame
  // shows the result.
  addMouseListener(new MouseAdapter() {
    public void mousePressed(MouseEvent evt) {
       pulsaRato(evt);
    }
  });

  addMouseMotionListener(new MouseMotionAdapter() {
    public void mouseMoved(MouseEvent evt) {
       moveRato(evt);
    }
  });

	
	 // Cargar parametros
	 
	CargaParametros();

  // Change the window size for windows applications

  resize(anchoPantalla,altoPantalla);

  // initialize the off-screen buffer.

  offImage = createImage(anchoPantalla,altoPantalla);
  // Tells the page's evaluation script that the activity began; this needs the page to define
  // iniciaActividade.
  if(haiAvaliacion)
    JSObject.getWindow(this).eval("iniciaActividade()");

  // Shuffle before loading images; NovoXogo loads by slot, so it does not depend on the shuffled
  // order.
  sorteaXogo();
  NovoXogo();
  
  // Clears cmi.core.exit, then branches on the stored lesson_status: "completed", "failed", or
  // anything else, which is treated as a first visit.
  if(ActScorm){
      JSObject win=JSObject.getWindow(this);
      fun="\"cmi.core.exit\", \"\"";
      win.eval("doLMSSetValue("+fun+")");
      // Le estado de actividade
      if((win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString()).equals("completed")){
          // With the redo option off, the stored score is read back and mode 2 shows the
          // congratulation screen at once. Otherwise the score is reset to 0 and the game is
          // played again.
          if(!facerSiFeitaScorm){
              fun="\"cmi.core.score.raw\"";
              puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
              this.modoXogo=2;
          }else{
             puntuacionTotal=0;
             fun="\"cmi.core.score.raw\", 0";
             win.eval("doLMSSetValue("+fun+")");
          }
      }else if((win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString()).equals("failed")){
          // Location "time" is what modes 5 and 8 write on a time-out, so a stored time failure
          // reopens in mode 8.
          if((win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString()).equals("time")){
            if(!facerSiErroScorm){
                fun="\"cmi.core.score.raw\"";
                puntuacionTotal= Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                this.modoXogo=8;
            }else{
                puntuacionTotal=0;
                fun="\"cmi.core.score.raw\", 0";
                win.eval("doLMSSetValue("+fun+")");
            }
          }else{
              // Any other failed location comes from the attempts branch of mode 1, whose final
              // message is shown again here.
              if(!facerSiErroScorm){
                fun="\"cmi.core.score.raw\"";
                puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                // 999 exceeds maxIntentos, so with PanelIntentosRematar on, mode 1 takes the final
                // failure branch. retardo 1 ends its message after one frame.
                this.intentos=999;
                this.retardo=1;
                this.modoXogo=1;
              }else{
                puntuacionTotal=0;
                fun="\"cmi.core.score.raw\", 0";
                win.eval("doLMSSetValue("+fun+")");
              }
          }
      }else{ // primeira vez
         // First visit: blank location, status incomplete and score 0, so later writes start from
         // a known state.
         fun="\"cmi.core.lesson_location\", \" \"";
         win.eval("doLMSSetValue("+fun+")");
         fun="\"cmi.core.lesson_status\", \"incomplete\"";
         win.eval("doLMSSetValue("+fun+")");
         puntuacionTotal=0;
         fun="\"cmi.core.score.raw\", 0";
         win.eval("doLMSSetValue("+fun+")");
      }
  }

}

/**
 * Reads parametros.cfg twice. The first line names the charset from its ninth character on, and
 * the second pass decodes the whole file with it. Every other line is matched by its key prefix,
 * with its value starting at column 26. Most values drop their last character, while Etempo and
 * Resumo keep it. A key missing from the file leaves the field's default.
 */
public void CargaParametros() {
    int i=0,indices=0;
	String nombre="";
    // Only its first character is used, as the separator ending each name in a list value.
    String separa="#";


      String tempCadena="";
      String ficheiroLingua="";
      try {
                InputStream inIdioma = ArdoraRImaIma.class.getResourceAsStream("parametros.cfg");
                BufferedReader brIdioma = new BufferedReader(new InputStreamReader(inIdioma));
                // The charset name is the first line minus its first 8 characters, trimmed; the
                // second reader depends on it.
                tempCadena=brIdioma.readLine();
                ficheiroLingua=tempCadena.substring(8,tempCadena.length()).toString().trim();
            } catch ( IOException e) {
		System.out.print(e+"Erro Cargando Charset");
            }


        try {
            InputStream in = ArdoraRImaIma.class.getResourceAsStream("parametros.cfg");
      BufferedReader br = new BufferedReader(new InputStreamReader(in,ficheiroLingua));
    	String oLinha="";
		String stringAux="";

       	    while ((oLinha = br.readLine()) != null)   {
              	oLinha.trim();
              	stringAux = oLinha;
              	i=0;

                  // A single flag character at column 26: '1' turns on page reporting and '0'
                  // turns it off; any other value leaves the field unchanged.
                  if(oLinha.startsWith("AutoAvaliacion ")){
                      if(stringAux.charAt(26)=='0'){
                        haiAvaliacion=false;
                      }
                      if(stringAux.charAt(26)=='1'){
                        haiAvaliacion=true;
                      }
                  }
        // Holds two lists. The code skips to the first separator, reads separator-ended names into
        // Parrafos[0] until it meets the character with code 125, then skips to the next separator
        // and reads the second list into Parrafos[1] the same way.
        if(oLinha.startsWith("ListaImaxes ")){
              i=26;
              stringAux="";
              indices=0;
              while(oLinha.charAt(i)!=separa.charAt(0))
                 i++;
              i++;
              while(oLinha.charAt(i)!=125){
                  nombre="";
                  while(oLinha.charAt(i)!=separa.charAt(0)){
                      nombre=nombre+oLinha.charAt(i);
                      
                      i++;
                      }
                      Parrafos[0][indices]=nombre;
                      indices++;
                      i++;
              }
                while(oLinha.charAt(i)!=separa.charAt(0))
                    i++;
                 i++;
                 indices=0;
             while(oLinha.charAt(i)!=125){
                  nombre="";
                  while(oLinha.charAt(i)!=separa.charAt(0)){
                       nombre=nombre+oLinha.charAt(i);
                      i++;
                      }
                  Parrafos[1][indices]=nombre;
                  indices++;
                  // parellas becomes one past the last non-blank right-hand name. With names "a",
                  // "b" and a blank third, it is 2 after "b", and the blank leaves it at 2. numPar
                  // takes the same value.
                  if(!nombre.trim().equals("")){parellas=indices;numPar=parellas;}
                  i++;
             } 
          }
        // Unlike ListaImaxes, this list starts right at column 26 with no skip, and each name
        // fills the next slot of nomeArquivos1.
        if(oLinha.startsWith("listaArquivos1 ")){
              i=26;
              stringAux="";
              indices=0;
              while(oLinha.charAt(i)!=125){
                  nombre="";
                  while(oLinha.charAt(i)!=separa.charAt(0)){
                      nombre=nombre+oLinha.charAt(i);
                      
                      i++;
                      }
                      nomeArquivos1[indices]=nombre;
                      indices++;
                      i++;
              }
          }
          indices=0;
          if(oLinha.startsWith("listaArquivos2 ")){
              i=26;
              stringAux="";
              indices=0;
              while(oLinha.charAt(i)!=125){
                  nombre="";
                  while(oLinha.charAt(i)!=separa.charAt(0)){
                      nombre=nombre+oLinha.charAt(i);
                      
                      i++;
                      }
                      nomeArquivos2[indices]=nombre;
                      indices++;
                      i++;
              }
          }
	   // Colour components are parsed as integers from column 26 up to the character before last;
	   // they are combined into Color objects after the loop.
	   if(oLinha.startsWith("FondoR ")){
		fondoR=Integer.parseInt(oLinha.substring(26,(oLinha.length()-1)));
	   }
     if(oLinha.startsWith("FondoG ")){
		fondoG=Integer.parseInt(oLinha.substring(26,(oLinha.length()-1)));
	     }
	  if(oLinha.startsWith("FondoB ")){
		fondoB=Integer.parseInt(oLinha.substring(26,(oLinha.length()-1)));
	   }
      if(oLinha.startsWith("SeleccionR ")){
		seleccionR=Integer.parseInt(oLinha.substring(26,(oLinha.length()-1)));
	    }
      if(oLinha.startsWith("SeleccionG ")){
		seleccionG=Integer.parseInt(oLinha.substring(26,(oLinha.length()-1)));
	    }
      if(oLinha.startsWith("SeleccionB ")){
		seleccionB=Integer.parseInt(oLinha.substring(26,(oLinha.length()-1)));
	    }
      if(oLinha.startsWith("BotonR ")){
		botonR=Integer.parseInt(oLinha.substring(26,(oLinha.length()-1)));
	  }
      if(oLinha.startsWith("BotonG ")){
		botonG=Integer.parseInt(oLinha.substring(26,(oLinha.length()-1)));
	  }
      if(oLinha.startsWith("BotonB ")){
		botonB=Integer.parseInt(oLinha.substring(26,(oLinha.length()-1)));
	  }
      if(oLinha.startsWith("FonteR ")){
		fonteR=Integer.parseInt(oLinha.substring(26,(oLinha.length()-1)));
	  }
      if(oLinha.startsWith("FonteG ")){
		fonteG=Integer.parseInt(oLinha.substring(26,(oLinha.length()-1)));
	  }
      if(oLinha.startsWith("FonteB ")){
		fonteB=Integer.parseInt(oLinha.substring(26,(oLinha.length()-1)));
	  }
      // A single digit at column 26 sets the size: for example 3 gives 10 + 2*3 = 16 points.
      if(oLinha.startsWith("tamaAct ")){
		tamaFonteAct=10+2*Integer.parseInt(oLinha.substring(26,27));
	  }
      if(oLinha.startsWith("tamaMensaxe ")){
		tamaFonteMen=10+2*Integer.parseInt(oLinha.substring(26,27));
	  }
      if(oLinha.startsWith("MensaxeFelicitacion ")){
        Ecorrecto=oLinha.substring(26,oLinha.length()-1); 
      }
      if(oLinha.startsWith("MensaxeTempo ")){
        EtempoKO=oLinha.substring(26,oLinha.length()-1);
      }
      if(oLinha.startsWith("MensaxeIntentos ")){
        EintentosMen=oLinha.substring(26,oLinha.length()-1); 
      }
      if(oLinha.startsWith("MErro_1 ")){
        Merro1=oLinha.substring(26,oLinha.length()-1); 
      }

      // Each flag is reset before it is tested, so a later line with the same key wins.
      if(oLinha.startsWith("CheckScorm ")){
        ActScorm=false;
        if(stringAux.charAt(26)=='1'){
            ActScorm=true;
        }
      }
      // Inverted flag: '1' here means the completed lesson is not replayed.
      if(oLinha.startsWith("FacerSiFeita ")){
        facerSiFeitaScorm=true;
        if(stringAux.charAt(26)=='1'){
            facerSiFeitaScorm=false;
        }

      }
      if(oLinha.startsWith("SumaPun ")){
        sumaScorm=Double.parseDouble(oLinha.substring(26,oLinha.length()-1));
      }
      if(oLinha.startsWith("QuitaPun ")){
        quitaScorm=Double.parseDouble(oLinha.substring(26,oLinha.length()-1));
      }
      if(oLinha.startsWith("FacerSiErro ")){
        facerSiErroScorm=true;
        if(stringAux.charAt(26)=='1'){
            facerSiErroScorm=false;
        }
      }
      if(oLinha.startsWith("SCORMBen_ptos ")){
        benPtosScorm=true;
        if(stringAux.charAt(26)=='1'){
            benPtosScorm=false;
        }
      }
      if(oLinha.startsWith("SCORMB_puntuacion ")){
        benPuntuaScorm=Double.parseDouble(oLinha.substring(26,oLinha.length()-1));
      }
      if(oLinha.startsWith("SCORMMal_ptos ")){
        malPtosScorm=true;
        if(stringAux.charAt(26)=='1'){
            malPtosScorm=false;
        }
      }
      if(oLinha.startsWith("URLFelicitacion ")){
        urlFelicitacion=oLinha.substring(26,oLinha.length()-1); 
      }
      if(oLinha.startsWith("URLTempo ")){
        urlTempo=oLinha.substring(26,oLinha.length()-1);
      }
      if(oLinha.startsWith("URLErro ")){
        urlErro=oLinha.substring(26,oLinha.length()-1); 
      }
      if(oLinha.startsWith("URLIntentos ")){
        urlIntentos=oLinha.substring(26,oLinha.length()-1); 
      }
      // Digit 0, 1 or 2 selects the window target for lanzaURL (_blank, _self or _parent); any
      // other character gives 0.
      if(oLinha.startsWith("ComboFelicitacion ")){
        destinoFelicitacion=0;
        if(stringAux.charAt(26)=='1')destinoFelicitacion=1;
        if(stringAux.charAt(26)=='2')destinoFelicitacion=2;
      }
      if(oLinha.startsWith("ComboTempo ")){
        destinoTempo=0;
        if(stringAux.charAt(26)=='1')destinoTempo=1;
        if(stringAux.charAt(26)=='2')destinoTempo=2;
      }
      if(oLinha.startsWith("ComboErro ")){
        destinoErro=0;
        if(stringAux.charAt(26)=='1')destinoErro=1;
        if(stringAux.charAt(26)=='2')destinoErro=2;
      }
      if(oLinha.startsWith("ComboIntentos ")){
        destinoIntentos=0;
        if(stringAux.charAt(26)=='1')destinoIntentos=1;
        if(stringAux.charAt(26)=='2')destinoIntentos=2;
      }

	if(oLinha.startsWith("Etempo ")){
		Etempo=oLinha.substring(26,oLinha.length());
	   }
      if(oLinha.startsWith("Resumo ")){
		Eresumo=oLinha.substring(26,oLinha.length());
	    }
      if(oLinha.startsWith("Eacertos ")){
		Eacertos=oLinha.substring(26,oLinha.length()-1);
	  }
      //PanelIntentosRematar 1 ou 0
      if(oLinha.startsWith("PanelIntentosRematar ")){
        if(stringAux.charAt(26)=='1')
          rematarIntentos=1;
        if(stringAux.charAt(26)=='0')
          rematarIntentos=0;
      }
      // One value sets the live countdown, the reset value used by mode 4, and the per-round
      // budget used by the clock formula.
      if(oLinha.startsWith("TempoInicial ")){
          tempo=Integer.parseInt(oLinha.substring(26,oLinha.length()-1));
          tempoInicial=tempo;
          tempoXogo=tempo;
      }
      // Seconds added to horaInicio on each correct pair, which lengthens the remaining time by
      // the same amount.
      if(oLinha.startsWith("TempoBonificacion ")){
          bonificacion=Integer.parseInt(oLinha.substring(26,oLinha.length()-1));
      }

      if(oLinha.startsWith("PanelIntentos ")){
		if(stringAux.charAt(26)=='1')
            modoIntentos=1;
        if(stringAux.charAt(26)=='0')
            modoIntentos=0;
	}

      //PanelResumo 0 ou 1;
            if(oLinha.startsWith("PanelResumo ")){
                if(stringAux.charAt(26)=='1')
                    porResumo=true;
                if(stringAux.charAt(26)=='0')
                    porResumo=false;
            }
      if(oLinha.startsWith("Eintentos ")){
		Eintentos=oLinha.substring(26,oLinha.length()-1);
	  }
      //PanelOpcionTempo 0=rematar 1=reiniciar tempo 2=amosar solucion
      if(oLinha.startsWith("PanelOpcionTempo ")){
		if(stringAux.charAt(26)=='0')
            modoTempo=0;
        if(stringAux.charAt(26)=='1')
            modoTempo=1;
        if(stringAux.charAt(26)=='2')
            modoTempo=2;
      }

      if(oLinha.startsWith("Completa1Metodo ")){
		if(stringAux.charAt(26)=='0')
            ModoSolucion=0;
        if(stringAux.charAt(26)=='1')
            ModoSolucion=1;
      }

      if(oLinha.startsWith("PanelTempo ")){
		if(stringAux.charAt(26)=='1')
            controloTempo=true;
        if(stringAux.charAt(26)=='0')
            controloTempo=false;
      }

	// Number of wrong answers allowed; the game ends only when intentos goes above it, and only
	// with PanelIntentosRematar on.
	if(oLinha.startsWith("maxIntentos ")){
		maxIntentos=Integer.parseInt(oLinha.substring(26,oLinha.length()-1));
	  }
      // Screen width and height also drive message centring, the overlay size and the back buffer
      // size.
      if(oLinha.startsWith("PantaX ")){
		anchoPantalla=Integer.parseInt(oLinha.substring(26,oLinha.length()-1));
	  }
      if(oLinha.startsWith("PantaY ")){
		altoPantalla=Integer.parseInt(oLinha.substring(26,oLinha.length()-1));
	  }
      
      // Trimmed so that a value of spaces becomes empty and lanzaSon stays silent.
      if(oLinha.startsWith("limpaFelAudio ")){
          felicitacionAudio=oLinha.substring(26,oLinha.length()-1).trim(); 
      }
      if(oLinha.startsWith("limpaTemAudio ")){
          tempoAudio=oLinha.substring(26,oLinha.length()-1).trim(); 
      }
      if(oLinha.startsWith("limpaIntAudio ")){
          intentosAudio=oLinha.substring(26,oLinha.length()-1).trim(); 
      }
      if(oLinha.startsWith("limpaErrAudio ")){
          erroAudio=oLinha.substring(26,oLinha.length()-1).trim(); 
      }

      // Message length in frames, copied into retardo whenever a timed message starts.
      if(oLinha.startsWith("TempoMensa ")){
          this.espera=Integer.parseInt(oLinha.substring(26,oLinha.length()-1));
      }
      if(oLinha.startsWith("EComenzar ")){
          if(stringAux.charAt(26)=='1')
            botonComenzar=1;
        if(stringAux.charAt(26)=='0')
            botonComenzar=0;
      }
      if(oLinha.startsWith("EtiquetaComenzar ")){
          etiquetaComenzar=oLinha.substring(26,oLinha.length()-1);
      }

        }
        
    } catch ( IOException e) {
  		System.out.print(e+"Erro en carga de parmetros");
    }
    
    // Built after the loop so each colour uses the final value of its three components.
    colorFondo=new Color(fondoR,fondoG, fondoB);
    colorSeleccion=new Color(seleccionR,seleccionG, seleccionB);
    colorBoton=new Color(botonR,botonG,botonB);
    colorFonte=new Color(fonteR,fonteG,fonteB);
    // The start overlay appears only when the clock is on and EComenzar is 1; otherwise play
    // begins at once in mode 0.
    if(controloTempo){
        if(botonComenzar==0){
            ponInicio=1;
            this.modoXogo=0;
       }else
           ponInicio=0;
    }else{
        ponInicio=1;
        this.modoXogo=0;
    }
}

/**
 * Deals the values 0..parellas-1 into Xogo[0] and, separately, into Xogo[1] in random order. xa
 * holds the values not yet dealt, with 9000 marking a slot that is used or absent. Each pick
 * starts at a random index 0..6 and probes forward, wrapping after 7, to the next value left.
 * Example with parellas 3: the row is {0,1,2,9000,...}, and a start of 5 probes 5, 6, 7, 0 and
 * deals 0. A value always remains while j < parellas, so the probe ends.
 */
public void sorteaXogo(){
    int a=0,i=0,pon=0;
    int [][] xa=new int[2][8];

    for(i=0;i<8;i++){
        xa[0][i]=9000;
        xa[1][i]=9000;
    }
    for(int j=0;j<parellas;j++){
            xa[0][j]=j;
            xa[1][j]=j;
    }

    pon=0;
    for(int j=0;j<parellas;j++){
        a = (int)(aleatorio.random()*7);
        while(xa[0][a]==9000){
            a++;
            if (a>7) a=0;
        }
        this.Xogo[0][pon]=xa[0][a];
        pon++;
        xa[0][a]=9000;
     }

    pon=0;
    for(int j=0;j<parellas;j++){
        a = (int)(aleatorio.random()*7);
        while(xa[1][a]==9000){
            a++;
            if (a>7) a=0;
        }
        this.Xogo[1][pon]=xa[1][a];
        pon++;
        xa[1][a]=9000;
     }

}


/**
 * Loads the image pair for each slot below parellas from class loader resources: left from
 * nomeArquivos1 into Ima0n, right from nomeArquivos2 into ImaA0n. getImage returns at once and
 * loading continues in the background, so painting must cope with sizes not yet known. Also sets
 * the frame delay to 100 ms.
 */
public void NovoXogo(){
    int i;

  delay =100;

  for(i=0;i<parellas;i++){
        // 8 imaxes

        if(i==0){
            Ima01 = getImage(getClass().getClassLoader().getResource(nomeArquivos1[0]),nomeArquivos1[0]);
        }
        if(i==1)
           Ima02 = getImage(getClass().getClassLoader().getResource(nomeArquivos1[1]),nomeArquivos1[1]);
        if(i==2)
           Ima03 = getImage(getClass().getClassLoader().getResource(nomeArquivos1[2]),nomeArquivos1[2]);
        if(i==3)
           Ima04 = getImage(getClass().getClassLoader().getResource(nomeArquivos1[3]),nomeArquivos1[3]);
        if(i==4)
           Ima05 = getImage(getClass().getClassLoader().getResource(nomeArquivos1[4]),nomeArquivos1[4]);
        if(i==5)
           Ima06 = getImage(getClass().getClassLoader().getResource(nomeArquivos1[5]),nomeArquivos1[5]);
        if(i==6)
           Ima07 = getImage(getClass().getClassLoader().getResource(nomeArquivos1[6]),nomeArquivos1[6]);
        if(i==7)
           Ima08 = getImage(getClass().getClassLoader().getResource(nomeArquivos1[7]),nomeArquivos1[7]);
        if(i==0){
           ImaA01 = getImage(getClass().getClassLoader().getResource(nomeArquivos2[0]),nomeArquivos2[0]);
         }
        if(i==1)
           ImaA02 = getImage(getClass().getClassLoader().getResource(nomeArquivos2[1]),nomeArquivos2[1]);
        if(i==2)
           ImaA03 = getImage(getClass().getClassLoader().getResource(nomeArquivos2[2]),nomeArquivos2[2]);
        if(i==3)
           ImaA04 = getImage(getClass().getClassLoader().getResource(nomeArquivos2[3]),nomeArquivos2[3]);
        if(i==4)
           ImaA05 = getImage(getClass().getClassLoader().getResource(nomeArquivos2[4]),nomeArquivos2[4]);
        if(i==5)
           ImaA06 = getImage(getClass().getClassLoader().getResource(nomeArquivos2[5]),nomeArquivos2[5]);
        if(i==6)
           ImaA07 = getImage(getClass().getClassLoader().getResource(nomeArquivos2[6]),nomeArquivos2[6]);
        if(i==7)
           ImaA08 = getImage(getClass().getClassLoader().getResource(nomeArquivos2[7]),nomeArquivos2[7]);
  }

}


  /**
   * Clearing animator makes the loop test in run fail, so the thread ends after its current sleep.
   * The applet container calls this when the page is left.
   */
  public void stop() {
    animator = null;
   }

  /**
   * A new thread on every start, so the animation resumes after a stop.
   */
  public void start() {
    animator = new Thread(this,"Ardora");
    animator.start();
  }

  /**
   * Schedules frames at a fixed rate. start moves on by delay each pass, and the sleep covers only
   * the time left, so a slow frame is made up by sleeping 0. Example with delay 100: a frame that
   * finishes 30 ms after the last start sleeps 70 ms. An interrupt ends the loop.
   */
  public void run() {
    Thread t = Thread.currentThread();
    long start = System.currentTimeMillis();
    
    while (t == animator) {
      repaint();

      // this method calls the paint method to display
      // the drawings from the backbuffer.
      // In order to get animation at constant speed you must
      // calculate delay.

      try {
        start += delay;
        
        Thread.sleep(Math.max(0, start - System.currentTimeMillis()));
       
      } catch (InterruptedException e) {
		break;
      }
      frame++;

    }
  }

  /**
   * Every frame is drawn into offImage (background, then paintFrame) and copied to the screen with
   * one drawImage, so no half-drawn frame appears.
   */
  public void update (Graphics g) {
    // Initialize the offGraphics
    offGraphics = offImage.getGraphics();
    
    // Change the color
    offGraphics.setColor(colorFondo);
    
    // Fill the entire applet with the background colour. The following
    // draws on the offImage.

    offGraphics.fillRect(0,0,anchoPantalla,altoPantalla);
    // Draw the routine the performs the drawing.
    paintFrame(offGraphics);

    // Draw to the graphics of the applet the offscreen

    g.drawImage(offImage,0,0,null);
  }

  public  void paint(Graphics g) {

    // We must override paint because the default action of
    // paint is to clear the applet and only draw the new
    // part. If default paint() is called the applet may clear
    // out the drawings made in update()

    update(g);
  }


  /**
   * Draws the 80x80 validate button at 510,110, the same square moveRato tests for button 5. When
   * hovered, the face is drawn at the shadow position, 2 px lower and to the right, so it looks
   * pressed.
   */
  public void pintaValidar(Graphics offGraphics){
/*
  - Cadrado validar 80x80
*/
     offGraphics.setFont(new Font("Arial",Font.PLAIN,84));

     if(numBoton==5){
        offGraphics.setColor(colorBoton);
        offGraphics.fillRect(512,112,80,80);
        offGraphics.setColor(colorFonte);
        offGraphics.drawRect(512,112,80,80);
        offGraphics.drawRect(517,117,70,70);
        offGraphics.setColor(Color.LIGHT_GRAY);
        offGraphics.drawString("?",534,184);
        offGraphics.setColor(colorFonte);
        offGraphics.drawString("?",532,182);
     }else{
       offGraphics.setColor(Color.LIGHT_GRAY);
       offGraphics.fillRect(512,112,80,80);
       offGraphics.setColor(colorBoton);
       offGraphics.fillRect(510,110,80,80);
       offGraphics.setColor(colorFonte);
       offGraphics.drawRect(510,110,80,80);
       offGraphics.drawRect(515,115,70,70);
       offGraphics.setColor(Color.white);
       offGraphics.drawString("?",532,182);
       offGraphics.setColor(colorSeleccion);
       offGraphics.drawString("?",530,180);

     }
 }

/**
 * Draws the up arrow above and the down arrow below the left image box; y is the image top and h
 * its height. The up triangle spans y-45..y-15 and the down one y+h+15..y+h+45, each with a grey
 * shadow 2 px down and right. Outlines turn to the selection colour when the mouse lies in the
 * same rectangles moveRato tests, so hover and click agree.
 */
public void pintaBotonsEsquerda(Graphics offGraphics,int y,int h){
    int []xa=new int[3];
    int []ya=new int[3];
    xa[0]=24;xa[1]=244;xa[2]=134;
    ya[0]=y-13;ya[1]=y-13;ya[2]=y-43;
    offGraphics.setColor(Color.LIGHT_GRAY);
    offGraphics.fillPolygon(xa, ya,3);
    xa[0]=22;xa[1]=242;xa[2]=132;
    ya[0]=y-15;ya[1]=y-15;ya[2]=y-45;
    offGraphics.setColor(colorBoton);
    offGraphics.fillPolygon(xa, ya,3);
    if(PosX>22&&PosX<242&&PosY>y-45&&PosY<y-15)
        offGraphics.setColor(colorSeleccion);
    else
        offGraphics.setColor(Color.black);
    offGraphics.drawPolygon(xa, ya,3);

    xa[0]=24;xa[1]=244;xa[2]=134;
    ya[0]=y+h+17;ya[1]=y+h+17;ya[2]=y+h+47;
    offGraphics.setColor(Color.LIGHT_GRAY);
    offGraphics.fillPolygon(xa, ya,3);
    xa[0]=22;xa[1]=242;xa[2]=132;
    ya[0]=y+h+15;ya[1]=y+h+15;ya[2]=y+h+45;
    offGraphics.setColor(colorBoton);
    offGraphics.fillPolygon(xa, ya,3);
    if(PosX>22&&PosX<242&&PosY<y+h+45&&PosY>y+h+15)
        offGraphics.setColor(colorSeleccion);
    else
        offGraphics.setColor(Color.black);
    offGraphics.drawPolygon(xa, ya,3);
}

/**
 * Mirror of pintaBotonsEsquerda moved 260 px right, matching buttons 3 and 4 in moveRato.
 */
public void pintaBotonsDereita(Graphics offGraphics,int y,int h){
    int []xa=new int[3];
    int []ya=new int[3];

    xa[0]=284;xa[1]=504;xa[2]=394;
    ya[0]=y-13;ya[1]=y-13;ya[2]=y-43;
    offGraphics.setColor(Color.LIGHT_GRAY);
    offGraphics.fillPolygon(xa, ya,3);

    xa[0]=282;xa[1]=502;xa[2]=392;
    ya[0]=y-15;ya[1]=y-15;ya[2]=y-45;
    offGraphics.setColor(colorBoton);
    offGraphics.fillPolygon(xa, ya,3);
    if(PosX>282&&PosX<502&&PosY>y-45&&PosY<y-15)
        offGraphics.setColor(colorSeleccion);
    else
        offGraphics.setColor(Color.black);
    offGraphics.drawPolygon(xa, ya,3);

    xa[0]=284;xa[1]=504;xa[2]=394;
    ya[0]=y+h+17;ya[1]=y+h+17;ya[2]=y+h+47;
    offGraphics.setColor(Color.LIGHT_GRAY);
    offGraphics.fillPolygon(xa, ya,3);
    xa[0]=282;xa[1]=502;xa[2]=392;
    ya[0]=y+h+15;ya[1]=y+h+15;ya[2]=y+h+45;
    offGraphics.setColor(colorBoton);
    offGraphics.fillPolygon(xa, ya,3);

    if(PosX>282&&PosX<502&&PosY<y+h+45&&PosY>y+h+15)
        offGraphics.setColor(colorSeleccion);
    else
        offGraphics.setColor(Color.black);
    offGraphics.drawPolygon(xa, ya,3);
}

 /**
  * Draws the playing view: the base bar with moving markers, then the top image of each column in
  * a frame centred on y 150. It also records each image's top and height, which moveRato uses to
  * place the arrow hit boxes.
  */
 public void pintaFrases(Graphics offGraphics){
      offGraphics.setFont(new Font("Arial",Font.PLAIN,tamaFonteAct));


      int alto1=0;
      // MarcoBase
      offGraphics.setColor(colorBoton);
      offGraphics.fillRect(22,145,500,10);
      offGraphics.setColor(colorFonte);
      offGraphics.drawRect(22,145,500,10);

       // Six markers, 50 px apart, trail marcaX; each has a 1 px gap in the background colour on
       // its left.
       offGraphics.setColor(colorSeleccion);
       offGraphics.fillRect(marcaX,145,5,10);
       offGraphics.setColor(colorFondo);
       offGraphics.fillRect((marcaX-1),145,1,10);

       offGraphics.setColor(colorSeleccion);
       offGraphics.fillRect((marcaX-50),145,5,10);
       offGraphics.setColor(colorFondo);
       offGraphics.fillRect((marcaX-51),145,1,10);

       offGraphics.setColor(colorSeleccion);
       offGraphics.fillRect((marcaX-100),145,5,10);
       offGraphics.setColor(colorFondo);
       offGraphics.fillRect((marcaX-101),145,1,10);

       offGraphics.setColor(colorSeleccion);
       offGraphics.fillRect((marcaX-150),145,5,10);
       offGraphics.setColor(colorFondo);
       offGraphics.fillRect((marcaX-151),145,1,10);

       offGraphics.setColor(colorSeleccion);
       offGraphics.fillRect((marcaX-200),145,5,10);
       offGraphics.setColor(colorFondo);
       offGraphics.fillRect((marcaX-201),145,1,10);

       offGraphics.setColor(colorSeleccion);
       offGraphics.fillRect((marcaX-250),145,5,10);
       offGraphics.setColor(colorFondo);
       offGraphics.fillRect((marcaX-251),145,1,10);

        // Markers move 5 px per frame and wrap once past 560, so the drawn positions 260..560
        // repeat every 61 frames.
        marcaX=marcaX+5;
        if(marcaX>560)marcaX=260;
     
     Image aux2;
     Image aux3;
     int altoImaxe=0;

// Pinta esquerda

    aux2=Ima01;
    if(Xogo[0][0]==0)aux2=Ima01; 
    if(Xogo[0][0]==1)aux2=Ima02;
    if(Xogo[0][0]==2)aux2=Ima03;
    if(Xogo[0][0]==3)aux2=Ima04;
    if(Xogo[0][0]==4)aux2=Ima05;
    if(Xogo[0][0]==5)aux2=Ima06;
    if(Xogo[0][0]==6)aux2=Ima07;
    if(Xogo[0][0]==7)aux2=Ima08;

    // getHeight gives -1 while the image is still loading, which makes a flat frame until the size
    // is known. Example with height 100: alto1 = 150 - 50 = 100, and the frame starts at 90 with
    // height 120.
    altoImaxe=aux2.getHeight(this);
    alto1=(150-(altoImaxe/2));

       offGraphics.setColor(Color.LIGHT_GRAY);
       offGraphics.fillRect(22,(alto1-8),220,altoImaxe+20);
       offGraphics.setColor(colorSeleccion);
       offGraphics.fillRect(20,(alto1-10),220,altoImaxe+20);
       offGraphics.setColor(colorFondo);
       offGraphics.fillRect(25,(alto1-5),210,altoImaxe+10);

    pintaBotonsEsquerda(offGraphics,alto1,altoImaxe);

    offGraphics.drawImage(aux2,130-aux2.getWidth(this)/2,alto1, this);

    // Stored for moveRato, so the arrow hit boxes follow the current image size.
    esquerdaPosicionY=alto1;
    esquerdaAlto=altoImaxe;
// Pinta dereita

    aux3=Ima01;
    if(Xogo[1][0]==0)aux3=ImaA01;
    if(Xogo[1][0]==1)aux3=ImaA02;
    if(Xogo[1][0]==2)aux3=ImaA03;
    if(Xogo[1][0]==3)aux3=ImaA04;
    if(Xogo[1][0]==4)aux3=ImaA05;
    if(Xogo[1][0]==5)aux3=ImaA06;
    if(Xogo[1][0]==6)aux3=ImaA07;
    if(Xogo[1][0]==7)aux3=ImaA08;
    altoImaxe=aux3.getHeight(this);
    alto1=(150-(altoImaxe/2));

       offGraphics.setColor(Color.LIGHT_GRAY);
       offGraphics.fillRect(282,(alto1-8),220,altoImaxe+20);
       offGraphics.setColor(colorSeleccion);
       offGraphics.fillRect(280,(alto1-10),220,altoImaxe+20);
       offGraphics.setColor(colorFondo);
       offGraphics.fillRect(285,(alto1-5),210,altoImaxe+10);

    pintaBotonsDereita(offGraphics,alto1,altoImaxe);

    offGraphics.drawImage(aux3,390-aux3.getWidth(this)/2,alto1, this);

    dereitaPosicionY=alto1;
    dereitaAlto=altoImaxe;
 }

/**
 * Draws the match animation for mode 7. The box heights come from wrapping the top pair's texts in
 * Parrafos at 200 px, and the base bar markers step 1 px per frame instead of 5.
 */
public void pintaAcerto(Graphics offGraphics){

      offGraphics.setFont(new Font("Arial",Font.PLAIN,tamaFonteAct));


      int i=0,pos=0;
      int espazo=32;
      int yGros=0,yGrosAunt=0;
      String linha="";
      String strPalabra="";
      // As caixas desprazanse segundo avanza o retardo
      int desprazamento=(6-retardo)*38;
      int yaux=0,hcuadro=0;

      // MarcoBase
       offGraphics.setColor(colorBoton);
       offGraphics.fillRect(22,145,500,10);
       offGraphics.setColor(colorFonte);
       offGraphics.drawRect(22,145,500,10);


       offGraphics.setColor(colorSeleccion);
       offGraphics.fillRect(marcaX,145,5,10);
       offGraphics.setColor(colorFondo);
       offGraphics.fillRect((marcaX-1),145,1,10);

       offGraphics.setColor(colorSeleccion);
       offGraphics.fillRect((marcaX-50),145,5,10);
       offGraphics.setColor(colorFondo);
       offGraphics.fillRect((marcaX-51),145,1,10);
       
        marcaX=marcaX+1;
        if(marcaX==560)marcaX=260;

    yGros=0;

    i=0;
    linha="";
    strPalabra="";

    pos=0;
    espazo=32;
    offGraphics.setColor(colorFonte);
    // First pass over the left text only counts the wrapped lines into yGros; i stays 0, so it
    // reads the top entry of row 0.
    while(pos<Parrafos[0][Xogo[0][i]].length()){
               {strPalabra="";
               while(pos<Parrafos[0][Xogo[0][i]].length()&&Parrafos[0][Xogo[0][i]].charAt(pos)!=espazo){
                   strPalabra+=Parrafos[0][Xogo[0][i]].charAt(pos);
                   pos++;
               }
              // Word wrap at 200 px: espazo 32 is the space between words, and yGros grows by one
              // line height per wrap.
              if((offGraphics.getFontMetrics().stringWidth(linha)+offGraphics.getFontMetrics().stringWidth(" ")+offGraphics.getFontMetrics().stringWidth(strPalabra))>200){
                yGros=yGros+(tamaFonteAct+10);
                linha=strPalabra;
              }else{
                linha=linha+" "+strPalabra;
              }
            }
            // Skips the space that ended the word. A run of spaces gives empty words, which still
            // add a space to the line.
            pos++;

    }
    linha="";

    // Frame height is the wrapped lines plus one line. Example with tamaFonteAct 16 and two wraps:
    // yGros 52, hcuadro 78, yaux 150 - 39 = 111, so the box stays centred on 150.
    hcuadro=yGros+tamaFonteAct+10;
    yaux=150-(hcuadro/2);

       offGraphics.setColor(Color.LIGHT_GRAY);
       // desprazamento moves the box right and narrows it by the same amount: at 190 px, the last
       // step, only 30 px of the 220 remain.
       offGraphics.fillRect(22+desprazamento,(yaux-8),(220-desprazamento),hcuadro+20);
       offGraphics.setColor(colorSeleccion);
       offGraphics.fillRect(22+desprazamento,(yaux-10),(220-desprazamento),hcuadro+20);
       offGraphics.setColor(colorFondo);
       offGraphics.fillRect(25+desprazamento,(yaux-5),(210-desprazamento),hcuadro+10);

        i=0;
        linha="";
        strPalabra="";
        // Second pass runs the same layout again, starting at the box top instead of 0.
        yGros=yaux;
        pos=0;
        espazo=32;
        offGraphics.setColor(colorSeleccion);
while(pos<Parrafos[0][Xogo[0][i]].length()){
      strPalabra="";
      while(pos<Parrafos[0][Xogo[0][i]].length()&&Parrafos[0][Xogo[0][i]].charAt(pos)!=espazo){
          strPalabra+=Parrafos[0][Xogo[0][i]].charAt(pos);
          pos++;
      }
      if((offGraphics.getFontMetrics().stringWidth(linha)+offGraphics.getFontMetrics().stringWidth(" ")+offGraphics.getFontMetrics().stringWidth(strPalabra))>200){
        yGros=yGros+(tamaFonteAct+10);
        linha=strPalabra;
      }else{
        linha=linha+" "+strPalabra;
      }
      pos++;
    }

    yGros=yGros+tamaFonteAct+10;
// Pinta dereita
    i=0;linha="";
    strPalabra="";
    yGrosAunt=0;
    pos=0;
    espazo=32;
    offGraphics.setColor(colorFonte);
    // Right-hand text from Parrafos[1] is sized the same way, with its own line counter yGrosAunt.
    while(pos<Parrafos[1][Xogo[1][i]].length()){
               {strPalabra="";
               while(pos<Parrafos[1][Xogo[1][i]].length()&&Parrafos[1][Xogo[1][i]].charAt(pos)!=espazo){
                   strPalabra+=Parrafos[1][Xogo[1][i]].charAt(pos);
                   pos++;
               }
              if((offGraphics.getFontMetrics().stringWidth(linha)+offGraphics.getFontMetrics().stringWidth(" ")+offGraphics.getFontMetrics().stringWidth(strPalabra))>200){
                yGrosAunt=yGrosAunt+(tamaFonteAct+10);
                linha=strPalabra;
              }else{
                linha=linha+" "+strPalabra;
              }
            }
            pos++;

    }
    linha="";

    hcuadro=yGrosAunt+tamaFonteAct+10;
    yaux=150-(hcuadro/2);

       offGraphics.setColor(Color.LIGHT_GRAY);
       offGraphics.fillRect(282+desprazamento,(yaux-8),(220-desprazamento),hcuadro+20);
       offGraphics.setColor(colorSeleccion);
       offGraphics.fillRect(280+desprazamento,(yaux-10),(220-desprazamento),hcuadro+20);
       offGraphics.setColor(colorFondo);
       offGraphics.fillRect(285+desprazamento,(yaux-5),(210-desprazamento),hcuadro+10);


        i=0;
        linha="";
        strPalabra="";
        yGrosAunt=yaux;
        pos=0;
        espazo=32;
        offGraphics.setColor(colorSeleccion);
        while(pos<Parrafos[1][Xogo[1][i]].length()){
           {strPalabra="";
           while(pos<Parrafos[1][Xogo[1][i]].length()&&Parrafos[1][Xogo[1][i]].charAt(pos)!=espazo){
               strPalabra+=Parrafos[1][Xogo[1][i]].charAt(pos);
               pos++;
            }
            if((offGraphics.getFontMetrics().stringWidth(linha)+offGraphics.getFontMetrics().stringWidth(" ")+offGraphics.getFontMetrics().stringWidth(strPalabra))>200){
                yGrosAunt=yGrosAunt+(tamaFonteAct+10);
                linha=strPalabra;
            }else{
                linha=linha+" "+strPalabra;
            }
        }
        pos++;

    }
    yGrosAunt=yGrosAunt+tamaFonteAct+10;

}

  /**
   * Clears the view and shows mensaxe in a frame coloured cor whose top is at altoPantalla/2-50. A
   * message narrower than anchoPantalla-50 gets a one-line box; a longer one is wrapped at
   * anchoPantalla-70 and framed with 5 px bars.
   */
  public void pintaMensaxe(Graphics g,String mensaxe,Color cor) {

        g.setColor(colorFondo);
        g.fillRect(0,0,2000,3000);

     int pos=0;
     int espazo=32;

    g.setFont(new Font("Arial",Font.PLAIN,tamaFonteMen));

    // xIni starts at 1000 as a high value for the minimum search. anchoCaixa holds the width of the
    // frame.
    int esquerdaXGros,yGros=0,anchoCaixa,posPantaX=anchoPantalla/2,xIni=1000;

    String linha="";
    String strPalabra="";
    pos=0;
    espazo=32;
    
    yGros=altoPantalla/2-50;
    anchoCaixa=0;
    // One-line case. Example with screen 700 and text 300 px wide: esquerdaXGros = 350 - 150 - 10
    // = 190, so the outer box spans 190..510 and the inner box is inset 5 px.
    if(g.getFontMetrics().stringWidth(mensaxe)<anchoPantalla-50){
	g.setColor(cor);
	esquerdaXGros=(posPantaX-(g.getFontMetrics().stringWidth(mensaxe)/2)-10);
	g.fillRect((esquerdaXGros),altoPantalla/2-50,(g.getFontMetrics().stringWidth(mensaxe)+20),(tamaFonteMen+20));
        g.setColor(colorFonte);
        
	g.drawRect((esquerdaXGros),altoPantalla/2-50,(g.getFontMetrics().stringWidth(mensaxe)+20),(tamaFonteMen+20));
    
    g.setColor(colorFondo);
            
	g.fillRect((esquerdaXGros+5),altoPantalla/2-50+5,(g.getFontMetrics().stringWidth(mensaxe)+10),(tamaFonteMen+10));
          
          g.setColor(colorFonte);
          
	g.drawRect((esquerdaXGros+5),altoPantalla/2-50+5,(g.getFontMetrics().stringWidth(mensaxe)+10),(tamaFonteMen+10));
          
          
	g.drawString(mensaxe,(esquerdaXGros+5+8),(altoPantalla/2-50+tamaFonteMen+5+5));
          
    }else{
        // Measuring pass: it finds the left edge and the width for the frame before any text is
        // drawn.
        g.setColor(colorFonte);
        // Mide o ancho da caixa
        while(pos<mensaxe.length()){
               
               {strPalabra="";
               while(pos<mensaxe.length()&&mensaxe.charAt(pos)!=espazo){
                   strPalabra+=mensaxe.charAt(pos);
                   pos++;
               }
              if((g.getFontMetrics().stringWidth(linha)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(strPalabra))>(anchoPantalla-70)){
                // xIni becomes the smallest left edge of a centred line, and anchoCaixa the widest
                // line plus 20. Together they size the frame.
                if((posPantaX-(g.getFontMetrics().stringWidth(linha)/2)-10)<xIni){
                    xIni=(posPantaX-(g.getFontMetrics().stringWidth(linha)/2)-10);
                }
                if(g.getFontMetrics().stringWidth(linha)+20>anchoCaixa)anchoCaixa=g.getFontMetrics().stringWidth(linha)+20;
              }else{
                linha=linha+" "+strPalabra;
              }
            }
            pos++;

    }
        yGros=altoPantalla/2-50;
        linha="";
    strPalabra="";
    pos=0;
    espazo=32;
    g.setColor(colorFonte);
    
    // Escribe o texto en varias linhas
    while(pos<mensaxe.length()){
        
               {strPalabra="";
               while(pos<mensaxe.length()&&mensaxe.charAt(pos)!=espazo){
                   strPalabra+=mensaxe.charAt(pos);
                   pos++;
               }
              if((g.getFontMetrics().stringWidth(linha)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(strPalabra))>(anchoPantalla-70)){
                 // The line step comes before each draw, so the first baseline sits one line (font
                 // size plus 10) below the box top.
                 yGros=yGros+(tamaFonteMen+10);
                g.drawString(linha,xIni+10,yGros);
                
                linha=strPalabra;
              }else{
                linha=linha+" "+strPalabra;
            }
        }
        pos++;

    }
        // Draws the text still in linha after the loop, which is the last line.
        yGros=yGros+(tamaFonteMen+10);
    g.drawString(linha,xIni+10,yGros);
    yGros=yGros+10;
	// Grey shadow bars offset by 2 px, then four coloured bars of 5 px, then two outlines; the
	// height runs from the box top to the last baseline plus 10.
	g.setColor(Color.LIGHT_GRAY);
	g.fillRect(xIni+2,(yGros-5+2),anchoCaixa,5);
	g.fillRect((xIni+anchoCaixa-5+2),altoPantalla/2-50+2,5,(yGros-(altoPantalla/2-50)));
	g.setColor(cor);
	g.fillRect(xIni,altoPantalla/2-50,anchoCaixa,5);
	g.fillRect(xIni,altoPantalla/2-50,5,(yGros-(altoPantalla/2-50)));
	g.fillRect(xIni,(yGros-5),anchoCaixa,5);
	g.fillRect((xIni+anchoCaixa-5),altoPantalla/2-50,5,(yGros-(altoPantalla/2-50)));
          g.setColor(colorFonte);
	g.drawRect(xIni,altoPantalla/2-50,anchoCaixa,(yGros-(altoPantalla/2-50)));
	g.drawRect((xIni+5),altoPantalla/2-50+5,(anchoCaixa-10),(yGros-(altoPantalla/2-50)-10));
     }
     
  }
 /**
  * An empty name plays nothing; otherwise the clip is taken from the class loader resources and
  * played without waiting.
  */
 public void lanzaSon(String son) {
    if(son.length()>0){
       getAudioClip(getClass().getClassLoader().getResource(son),son).play();
    }
 }

  /**
   * Opens a configured link after an end or error message. destino 0, 1 or 2 picks _blank, _self
   * or _parent; other values open nothing. An empty URL does nothing.
   */
  public void lanzaURL(String URL,int destino) {

  URL ventana = null;
  AppletContext objeto = getAppletContext();

  if(URL.length()>0){
        // The "jsA" and "jsR" prefixes call the page's avanza() or recarga() instead of opening a
        // URL. Any other non-empty value is opened as an absolute or code-base-relative link
        // below.
        if(URL.substring(0,3).equalsIgnoreCase("jsA")||URL.substring(0,3).equalsIgnoreCase("jsR")){
            JSObject obj=JSObject.getWindow(this);
            JSObject loc=(JSObject)(((JSObject)obj.getMember("document")).getMember("location"));
            if(URL.substring(0,3).equalsIgnoreCase("jsA")){
                    obj.eval("avanza()");
            }
            if(URL.substring(0,3).equalsIgnoreCase("jsR")){
                    obj.eval("recarga()");
            }
        }else{
            try{
                // Text without an http or https scheme is appended to the code base, so links are
                // relative to the applet's location.
                if(!URL.startsWith("http://")&&!URL.startsWith("https://"))
                    ventana = new URL(getCodeBase()+URL);
                else
                    ventana = new URL(URL);
            }catch (MalformedURLException e){
             //Control del error
             showStatus("URL error: "+URL);
            }
            // Stays null after a malformed URL, so only the status bar message results.
            if(ventana!=null){
                if(destino==0)
                    objeto.showDocument(ventana,"_blank");
                if(destino==1)
                    objeto.showDocument(ventana,"_self");
                if(destino==2)
                    objeto.showDocument(ventana,"_parent");
            }
        }
    }
 }

    /**
     * Shows Eresumo, the attempt count and tempoInicio/1000 as seconds. It expects tempoInicio to
     * already hold elapsed milliseconds, as mode 2 sets it: for example 45300 prints 45.3.
     */
    public void pintaResumen(Graphics graphics){
	graphics.setColor(colorFondo);
	graphics.fillRect(0,0,anchoPantalla,altoPantalla);
        Font fonte=new Font("Arial",Font.PLAIN,24);
        Font fonte2=new Font("Arial",Font.PLAIN,16);
        graphics.setColor(colorFonte);
        graphics.setFont(fonte);
        graphics.setColor(colorSeleccion);
        graphics.drawString(Eresumo,20,30);
        graphics.setFont(fonte2);
        graphics.setColor(colorFonte);
        graphics.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
        graphics.drawString(Etempo+" "+String.valueOf(tempoInicio/1000)+" seg.",20,70);
    }

    /**
     * Draws every pair as a row: the left image at x 10 with its right partner just after it, for
     * numPar rows. Each row moves down by the taller image of the row above. Example: a first row
     * of heights 60 and 80 puts the second row at y 85.
     */
    public void pintaSolucion(Graphics offGraphics) {
        offGraphics.setColor(colorFondo);
        offGraphics.fillRect(0,0,anchoPantalla,altoPantalla);
        offGraphics.setFont(new Font("Arial",Font.PLAIN,tamaFonteAct));
        tamaFonteAct=12;
        int i=0;
        int yGros=5;
        int tamaImaxe=10,aux=0;
        
        i=indiceAnimacion;
        if(!Parrafos[0][i].equals("-")){
           offGraphics.setColor(colorFondo);
           offGraphics.fillRect(0,0,anchoPantalla,altoPantalla);
           offGraphics.setColor(colorBoton);
           offGraphics.drawLine(10,yGros-tamaFonteAct-5,600,yGros-tamaFonteAct-5);
            offGraphics.setColor(colorFonte);
       aux=0;
        
        aux=0;
       offGraphics.drawImage(Ima01,(10),(yGros+aux), this);
       offGraphics.drawImage(ImaA01,(10+Ima01.getWidth(this)),(yGros+aux), this);       
       tamaImaxe=Ima01.getHeight(this);
       if(ImaA01.getHeight(this)>tamaImaxe)tamaImaxe=ImaA01.getHeight(this);

              if(numPar>1){
                       aux=aux+tamaImaxe;
                       offGraphics.drawImage(Ima02,(10),(yGros+aux), this);
                       offGraphics.drawImage(ImaA02,(10+Ima02.getWidth(this)),(yGros+aux), this);
                       tamaImaxe=Ima02.getHeight(this);
                       if(ImaA02.getHeight(this)>tamaImaxe)tamaImaxe=ImaA02.getHeight(this);
              }
              
              if(numPar>2){
                       aux=aux+tamaImaxe;
                       offGraphics.drawImage(Ima03,(10),(yGros+aux), this);
                       offGraphics.drawImage(ImaA03,(10+Ima03.getWidth(this)),(yGros+aux), this);
                       tamaImaxe=Ima03.getHeight(this);
                       if(ImaA03.getHeight(this)>tamaImaxe)tamaImaxe=ImaA03.getHeight(this);
              }
              
              if(numPar>3){
                       aux=aux+tamaImaxe;
                       offGraphics.drawImage(Ima04,(10),(yGros+aux), this);
                       offGraphics.drawImage(ImaA04,(10+Ima04.getWidth(this)),(yGros+aux), this);
                       tamaImaxe=Ima04.getHeight(this);
                       if(ImaA04.getHeight(this)>tamaImaxe)tamaImaxe=ImaA04.getHeight(this);
              }
              
              if(numPar>4){
                       aux=aux+tamaImaxe;
                       offGraphics.drawImage(Ima05,(10),(yGros+aux), this);
                       offGraphics.drawImage(ImaA05,(10+Ima05.getWidth(this)),(yGros+aux), this);
                       tamaImaxe=Ima05.getHeight(this);
                       if(ImaA05.getHeight(this)>tamaImaxe)tamaImaxe=ImaA05.getHeight(this);
              }
              
              if(numPar>5){
                       aux=aux+tamaImaxe;
                       offGraphics.drawImage(Ima06,(10),(yGros+aux), this);
                       offGraphics.drawImage(ImaA06,(10+Ima06.getWidth(this)),(yGros+aux), this);
                       tamaImaxe=Ima06.getHeight(this);
                       if(ImaA06.getHeight(this)>tamaImaxe)tamaImaxe=ImaA06.getHeight(this);
              }

              if(numPar>6){
                       aux=aux+tamaImaxe;
                       offGraphics.drawImage(Ima07,(10),(yGros+aux), this);
                       offGraphics.drawImage(ImaA07,(10+Ima07.getWidth(this)),(yGros+aux), this);
                       tamaImaxe=Ima07.getHeight(this);
                       if(ImaA07.getHeight(this)>tamaImaxe)tamaImaxe=ImaA07.getHeight(this);
                  }
              
              if(numPar>7){
                       aux=aux+tamaImaxe;
                       offGraphics.drawImage(Ima08,(10),(yGros+aux), this);
                       offGraphics.drawImage(ImaA08,(10+Ima08.getWidth(this)),(yGros+aux), this);
                       tamaImaxe=Ima08.getHeight(this);
                       if(ImaA08.getHeight(this)>tamaImaxe)tamaImaxe=ImaA08.getHeight(this);
              }
              
              // lineaAnimacion climbs by 10 per frame and, past 300, moves indiceAnimacion on;
              // each slot lasts 32 frames. After slot 7, or on reaching a slot whose text is "-",
              // the animation thread stops and the last frame stays on screen.
              if(lineaAnimacion>300){
                if(indiceAnimacion<7){
                    indiceAnimacion++;lineaAnimacion=0;
                  }else{
                   animator.stop();
                  }
                }else{
                    lineaAnimacion+=10;
                }
            }else{
                 animator.stop();
              }
    }



    /**
     * Per-frame state machine on modoXogo; the comment block above the fields lists the modes. A
     * branch may change modoXogo or retardo for the next frame, and actualizaInformacion reports a
     * changed mode at the start of the frame after the change.
     */
    public void paintFrame(Graphics offGraphics) {
        
        // Writes the current score on every frame while reporting is on, so the LMS follows each
        // added or lost point.
        if(ActScorm){// altera informacion scorm
            JSObject win=JSObject.getWindow(this);
            if(puntuacionTotal>-1){
                fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                win.eval("doLMSSetValue("+fun+")");
            }
        }

        // The start overlay draws the game beneath two translucent layers (alpha 175, then 235)
        // with the start label centred; the first click removes it.
        if(ponInicio==0){
        	pintaFrases(offGraphics);
        	pintaValidar(offGraphics);
		  offGraphics.setColor(new Color(colorSeleccion.getRed(),colorSeleccion.getGreen(),colorSeleccion.getBlue(),175));
    	    offGraphics.fill3DRect(0,0,anchoPantalla,altoPantalla,true);
            offGraphics.setColor(new Color(colorBoton.getRed(),colorBoton.getGreen(),colorBoton.getBlue(),235));
    	    offGraphics.fill3DRect(10,10,anchoPantalla-20,altoPantalla-20,true);
    	    offGraphics.setColor(colorFonte);
            offGraphics.setFont(new Font("Arial",Font.PLAIN,tamaFonteAct+2));
            offGraphics.drawString(etiquetaComenzar,((anchoPantalla/2)-(offGraphics.getFontMetrics().stringWidth(etiquetaComenzar)/2)),(altoPantalla/2));
         } 
        
        if(this.modoXogo!=this.modoXogoAntiguo)actualizaInformacion();
        
        // Play mode: draws the columns, the optional attempts and hits panels, and the clock; the
        // mouse handlers do the rest.
        if(modoXogo==0){			// Xogando
            pintaFrases(offGraphics);
            pintaValidar(offGraphics);

		 if(modoIntentos==1){
               pintaIntentos(offGraphics);
         }
		 if(controloTempo){
             pintaTempo(offGraphics);

                 // Seconds since the clock started. A reading more than 12 hours below horaInicio
                 // is taken as past midnight: start 86390, now 10, hora becomes 86410, 20 s
                 // elapsed.
                 int hora=dameSegundos();
                 if(hora<horaInicio-43200)hora+=86400;
                 // Bonuses raise horaInicio, so they lower the elapsed time and raise tempo by the
                 // same seconds.
                 this.tempo=this.tempoXogo-(hora-horaInicio);

             // The test also catches values below 0, so a zero missed while another mode was
             // showing still ends the time.
             if(tempo<=0){
                    // Resetting retardo to espera lets the time-out state play its sound and show
                    // its message for the full length.
                    retardo=espera;
	                if(modoTempo==0){
                        this.modoXogo=8;
                    }else{
                         if(modoTempo==1){
                            modoXogo=4;
                         }else{
                             if(modoTempo==2){
                                modoXogo=5;
                             }
                         }
                    }
	    	    }
         }

        } else{
        // Match animation: 6 frames from retardo 6 down. Then the top entry is removed from both
        // rows by shifting left, and slot parellas gets 9000. Example with parellas now 2: {2,0,1}
        // becomes {0,1,9000}.
        if(modoXogo==7){			// acerto
            pintaAcerto(offGraphics);
            pintaValidar(offGraphics);
            retardo--;
            if(retardo==0){
                for(int j=0;j<parellas;j++){
                    Xogo[1][j]=Xogo[1][j+1];
                    Xogo[0][j]=Xogo[0][j+1];
                }
                Xogo[1][parellas]=9000;
                Xogo[0][parellas]=9000;

                modoXogo=0;
            }
        }
        // All pairs found. SCORM is marked completed once, the message counts down, then the link
        // opens and the animation thread stops.
        if(modoXogo==2){			// parabns
           if(ActScorm){// scorm
             JSObject win=JSObject.getWindow(this);
             if(!benPtosScorm){
                 puntuacionTotal=benPuntuaScorm;
             }
             fun="\"cmi.core.lesson_status\", \"completed\"";
             win.eval("doLMSSetValue("+fun+")");
            if(puntuacionTotal>-1){
                fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                win.eval("doLMSSetValue("+fun+")");
         }
             // Clearing the flag stops the per-frame score writes, so the final values stay in the
             // LMS.
             ActScorm=false;
          }

            // The sound plays on the first frame only, because retardo starts equal to espera and
            // drops on every frame.
            if(retardo==espera)this.lanzaSon(this.felicitacionAudio);
			  if(Ecorrecto.length()>0){

                pintaMensaxe(offGraphics,""+Ecorrecto,colorBoton);
			     retardo--;
               }else if(retardo>0)
                  retardo=0;
               if(retardo==0){
                lanzaURL(urlFelicitacion,destinoFelicitacion);

                if(porResumo){
                  tempoInicio=System.currentTimeMillis()-tempoInicio;
                  pintaResumen(offGraphics);
                  }
                  // Pushes retardo to -1 so the retardo==0 block cannot run a second time before
                  // the thread stops.
                  retardo--;
                  animator.stop();
              }
         }else{
             // Summary mode draws the results and clears animator, which ends the frame loop.
             if(modoXogo==3){
                pintaResumen(offGraphics);
                stop();
             }else{
                 // Wrong answer. With PanelIntentosRematar on and the allowance passed, the game
                 // ends; otherwise the error message shows and play resumes.
                 if(modoXogo==1){
                    if(rematarIntentos==1){
                    // Example with maxIntentos 3: the fourth wrong answer makes intentos 4, which
                    // ends the game.
                    if(intentos>maxIntentos){
                        if(ActScorm){// scorm

                        JSObject win=JSObject.getWindow(this);
                        if(!malPtosScorm){
                            puntuacionTotal=0;
                        }
                        fun="\"cmi.core.lesson_status\", \"failed\"";
                        win.eval("doLMSSetValue("+fun+")");
                        if(puntuacionTotal>-1){
                            fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                            win.eval("doLMSSetValue("+fun+")");
                         }
                        // Location "attempted" marks a failure by attempts; init replays any
                        // failed status whose location is not "time" through this branch.
                        fun="\"cmi.core.lesson_location\", \"attempted\"";
                        win.eval("doLMSSetValue("+fun+")");
                         ActScorm=false;
                        }

                        if(retardo==espera)this.lanzaSon(this.intentosAudio);
                        if(EintentosMen.length()>0){
                            pintaMensaxe(offGraphics,""+EintentosMen,colorSeleccion);
                            retardo--;
                        }else
                              retardo=0;
                        if(retardo==0){
                            lanzaURL(urlIntentos,destinoIntentos);

                            animator.stop();
                         }
                    }else{
                        if(retardo==espera)this.lanzaSon(this.erroAudio);
                        if(Merro1.length()>0){
                            pintaMensaxe(offGraphics,""+Merro1,colorSeleccion);
                            retardo--;
                        }else
                              retardo=0;
                        if(retardo==0){
                            lanzaURL(urlErro,destinoErro);
                            // Back to play after the error message; the columns and the attempt
                            // count are kept.
                            this.modoXogo=0;
                         }
                    }
                   }else{
                        if(retardo==espera)this.lanzaSon(this.erroAudio);
                        if(Merro1.length()>0){
                            pintaMensaxe(offGraphics,""+Merro1,colorSeleccion);
                            retardo--;
                        }else
                              retardo=0;
                        if(retardo==0){
                            lanzaURL(urlErro,destinoErro);
                            this.modoXogo=0;
                         }
                   }
                }else{
                     // Time-out with restart: the message, then the link, then a fresh countdown.
                     if(modoXogo==4){
                        if(retardo==espera){
                             this.lanzaSon(this.tempoAudio);
                        }
                        if(EtempoKO.length()>0){
                            pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                            retardo--;
                        }else
                            retardo=0;
                        if(retardo==0){
                            lanzaURL(urlTempo,destinoTempo);
                            this.modoXogo=0;
                            this.tempo=this.tempoInicial;
                            // Resetting horaInicio restarts the count from tempoXogo and drops any
                            // bonus time gained earlier.
                            this.horaInicio=dameSegundos();
                        }
					}else{
						 // Time-out with solution: the failure is reported, then the message shows
						 // for half of espera and the solution for the rest.
						 if(modoXogo==5){
                            if(ActScorm){// scorm
                                JSObject win=JSObject.getWindow(this);
                                if(!malPtosScorm){
                                    puntuacionTotal=0;
                                }
                                fun="\"cmi.core.lesson_status\", \"failed\"";
                                win.eval("doLMSSetValue("+fun+")");
                                if(puntuacionTotal>-1){
                                    fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                                    win.eval("doLMSSetValue("+fun+")");
                                }
                                fun="\"cmi.core.lesson_location\", \"time\"";
                                win.eval("doLMSSetValue("+fun+")");
                                ActScorm=false;
                            }

                            if(retardo==espera){
                                this.lanzaSon(this.tempoAudio);
                            }
							// Example with espera 30: retardo 30..16 shows the message and 15..1
							// the solution, and at 0 the link opens and the thread stops. An empty
							// message jumps straight to the solution at 0.
							if(retardo>espera/2){
                                if(EtempoKO.length()>0){
                                    pintaMensaxe(offGraphics,""+EtempoKO,colorSeleccion);
                                    retardo--;
                                }else
                                    retardo=0;
							}else{
								if(retardo>0)retardo--;
								pintaSolucion(offGraphics);
								if(retardo==0){
									lanzaURL(urlTempo,destinoTempo);
									animator.stop();
								}

							}

                        }else{
                                 // Time-out that ends the game, also reached when init restores a
                                 // failure stored with location "time".
                                 if(modoXogo==8){

                                    if(ActScorm){// scorm
                                        JSObject win=JSObject.getWindow(this);
                                        if(!malPtosScorm){
                                            puntuacionTotal=0;
                                        }
                                        fun="\"cmi.core.lesson_status\", \"failed\"";
                                        win.eval("doLMSSetValue("+fun+")");
                                        if(puntuacionTotal>-1){
                                            fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
                                            win.eval("doLMSSetValue("+fun+")");
                                         }
                                        // Location "time" is what init checks to restore this mode
                                        // on the next visit.
                                        fun="\"cmi.core.lesson_location\", \"time\"";
                                        win.eval("doLMSSetValue("+fun+")");

                                        ActScorm=false;
                                    }

                                    if(retardo==espera){
                                        this.lanzaSon(this.tempoAudio);
                                    }
                                      if(EtempoKO.length()>0){
                                          pintaMensaxe(offGraphics,""+EtempoKO,colorSeleccion);
                                          retardo--;
                                      }else
                                            retardo=0;
                                      if(retardo==0){
                                          lanzaURL(urlTempo,destinoTempo);
                                          animator.stop();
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
     * Records the mouse position on every move, and in play mode also sets numBoton and the
     * cursor. The arrow rectangles are tested in order, using the image positions from the last
     * pintaFrases, and the first hit wins.
     */
    private void moveRato(MouseEvent evt) {
        int x=evt.getX(),y=evt.getY();
        PosX=x;
        PosY=y;
        
        /*
        numBoton
        - 0 Ningun boton
        - 1 Esquerda arriba
        - 2 Esquerda abaixo
        - 3 Dereita arriba
        - 4 Dereita abaixo
        - 5 validar
        */
        if(modoXogo==0){
            if(x>22&&x<242&&y>esquerdaPosicionY-45&&y<esquerdaPosicionY-15){
                 setCursor(this.c_man);
                 numBoton=1;
             }else{
                if(PosX>22&&PosX<242&&PosY<esquerdaPosicionY+esquerdaAlto+45&&PosY>esquerdaPosicionY+esquerdaAlto+15){
                    setCursor(this.c_man);
                    numBoton=2;
                 }else{
                    if(PosX>282&&PosX<502&&PosY>dereitaPosicionY-45&&PosY<dereitaPosicionY-15){
                        setCursor(this.c_man);
                        numBoton=3;
                     }else{
                         if(PosX>282&&PosX<502&&PosY<dereitaPosicionY+dereitaAlto+45&&PosY>dereitaPosicionY+dereitaAlto+15){
                            setCursor(this.c_man);
                            numBoton=4;
                         }else{
                            if(x>510&&x<590&&y>110&&y<190){
                                setCursor(this.c_man);
                                numBoton=5;
                             }else{
                                setCursor(this.c_punta);
                                numBoton=0;
                             }
                         }
                    }
                 }
             }
          }
	}

	private void pulsaRato(MouseEvent evt) {
        // The first click only dismisses the start overlay; it never acts on a button.
        if(ponInicio==0){
            ponInicio=1;
            // Only the waiting value 500 becomes play, so a mode restored from SCORM in init is
            // kept.
            if(this.modoXogo==500)this.modoXogo=0;
            // The clock starts at this click, not at load.
            horaInicio=dameSegundos();
        }else{
            if(modoXogo==0&&numBoton!=0){
                // Buttons 1 and 3 rotate the first parellas entries down by one, and 2 and 4
                // rotate them up. Example {2,0,1}: button 1 gives {1,2,0} and button 2 gives
                // {0,1,2}.
                if(numBoton==1){
                    int aux=Xogo[0][parellas-1];
                    for(int kk=parellas-1;kk>0;kk--){
                          Xogo[0][kk]=Xogo[0][kk-1];
                    }
                    Xogo[0][0]=aux;
                }
                if(numBoton==2){
                    int aux=Xogo[0][0];
                    for(int kk=0;kk<(parellas-1);kk++){
                          Xogo[0][kk]=Xogo[0][kk+1];
                    }
                    Xogo[0][parellas-1]=aux;
                }
                if(numBoton==3){
                    int aux=Xogo[1][parellas-1];
                    for(int kk=parellas-1;kk>0;kk--){
                          Xogo[1][kk]=Xogo[1][kk-1];
                    }
                    Xogo[1][0]=aux;
                }
                if(numBoton==4){
                    int aux=Xogo[1][0];
                    for(int kk=0;kk<(parellas-1);kk++){
                          Xogo[1][kk]=Xogo[1][kk+1];
                    }
                    Xogo[1][parellas-1]=aux;
                }
                if(numBoton==5){
                    // A match lowers parellas at once, but the top entries are removed only after
                    // mode 7's six frames. Clicks are ignored until then because they act only in
                    // mode 0.
                    if(Xogo[0][0]==Xogo[1][0]){
                        parellas--;
                        acertos++;

                        puntuacionTotal=puntuacionTotal+sumaScorm;

                        // Bonus seconds go onto the start time, which the clock formula turns into
                        // extra remaining time.
                        this.horaInicio=this.horaInicio+bonificacion;
                        if(parellas==0){
                                retardo=espera;
                                this.modoXogo=2;
                        }else{
                                modoXogo=7;
                                retardo=6;
                        }
                    }else{
                       // A mismatch counts an attempt, takes off points and starts the error
                       // message for espera frames.
                       this.intentos++;

                        puntuacionTotal=puntuacionTotal-quitaScorm;
                       retardo=espera;
                       modoXogo=1;
                    }
               }
            }
        }
        
    }
	
     // Pinta datos de tempo
	public void pintaTempo(Graphics offGraphics) {
	  	// Draws the clock panel at the top of the side column, with a gradient pie for the share
	  	// of time left, and leaves profundidade at 95 for the panel below.
	  	profundidade=0;
        Graphics2D g2 = (Graphics2D) (offGraphics);
        GradientPaint gp = new GradientPaint(marxeD+40, 70,Color.white,marxeD+40,0,colorSeleccion);
        Font fonte1=new Font("Arial",Font.PLAIN,10);
        Font fonte2=new Font("Helvetica",Font.PLAIN,12);
        int  grao;
        // Degrees of the pie. Example: tempo 90 of tempoInicial 360 gives 90 degrees; a negative
        // tempo gives a negative arc.
        grao=(360*tempo)/tempoInicial;
        offGraphics.setColor(Color.black);
        offGraphics.drawRect(marxeD,profundidade,80,90);
        offGraphics.setColor(colorBoton);
        offGraphics.fill3DRect(marxeD+2,profundidade+2,76,86,true);
        offGraphics.setColor(Color.black);
        offGraphics.fillOval(marxeD+10,19+profundidade,60,60);
        g2.setColor(Color.white);
        g2.drawArc(marxeD+10,19+profundidade,60,60,0,360);
        g2.setPaint(gp);
        g2.fillArc(marxeD+14,23+profundidade,52,52,0,grao);
        offGraphics.setColor(colorFonte);
        offGraphics.setFont(fonte1);
        offGraphics.drawString(Etempo,marxeD+4,profundidade+14);
        offGraphics.setFont(fonte2);
        profundidade=profundidade+95;
      }
     // Pinta datos de intentos
	public void pintaIntentos(Graphics offGraphics) {
        // Draws the attempts panel and, 75 px below, the hits panel. With the clock on, this runs
        // before pintaTempo in the same frame, so it starts at the 95 left by the previous frame's
        // clock; on the first frame it starts at 0.
        Font fonte1=new Font("Arial",Font.PLAIN,10);
        Font fonte3=new Font("Arial",Font.PLAIN,32);
        // Without the clock there is no panel above, so the stack starts at the top.
        if(!controloTempo)profundidade=0;

        // Intentos
        if(modoIntentos==1){
              offGraphics.setColor(Color.black);
              offGraphics.drawRect(marxeD,profundidade,80,70);
              offGraphics.setColor(colorBoton);
              offGraphics.fill3DRect(marxeD+2,profundidade+2,76,66,true);

              offGraphics.setColor(Color.white);
              offGraphics.drawLine(marxeD+6,18+profundidade,(marxeD+6+66),18+profundidade);
              offGraphics.fill3DRect(marxeD+6,22+profundidade,69,43,true);
              offGraphics.setColor(colorFonte);
              offGraphics.setFont(fonte1);
              offGraphics.drawString(Eintentos,marxeD+4,profundidade+14);
              offGraphics.setFont(fonte3);
              offGraphics.setColor(new Color(0,0,0));
              offGraphics.drawString(String.valueOf(intentos),marxeD+18,profundidade+58);

               profundidade=profundidade+75;
               // Acertos
                 offGraphics.setColor(Color.black);
                 offGraphics.drawRect(marxeD,profundidade,80,70);
                 offGraphics.setColor(colorBoton);
                 offGraphics.fill3DRect(marxeD+2,profundidade+2,76,66,true);

                 offGraphics.setColor(Color.white);
                 offGraphics.drawLine(marxeD+6,18+profundidade,(marxeD+6+66),18+profundidade);
                 offGraphics.fill3DRect(marxeD+6,22+profundidade,69,43,true);
                 offGraphics.setColor(colorFonte);
                 offGraphics.setFont(fonte1);
                 offGraphics.drawString(Eacertos,marxeD+4,profundidade+14);
                 offGraphics.setFont(fonte3);
                 offGraphics.setColor(new Color(0,0,0));
                 offGraphics.drawString(String.valueOf(acertos),marxeD+18,profundidade+58);
                profundidade=profundidade+95;


        }
	  }

    /**
     * Reports the score, attempts and a state word to the page's actualizaInfoAct. Modes 0 and 7
     * give "exec", 1 "erro", 2 "ok", and 4, 5 and 8 "temp"; any other mode gives "ini".
     */
    public void actualizaInformacion(){
        if(haiAvaliacion){
            int temp=(int)puntuacionTotal;
            JSObject info=JSObject.getWindow(this);
            String estadoInfo="ini";
            if(modoXogo==0)estadoInfo="exec";			// Xogando
            if(modoXogo==7)estadoInfo="exec";
            if(modoXogo==1)estadoInfo="erro";
            if(modoXogo==2)estadoInfo="ok";			// parabns
            if(modoXogo==4)estadoInfo="temp";
            if(modoXogo==5)estadoInfo="temp";
            if(modoXogo==8)estadoInfo="temp";
            info.eval("actualizaInfoAct("+String.valueOf(temp)+","+String.valueOf(intentos)+",\""+estadoInfo+"\")");
        }
        // Recorded even when reporting is off, so paintFrame stops calling this until the mode
        // changes again.
        modoXogoAntiguo=modoXogo;

    }

    /**
     * Seconds since local midnight: 14:05:09 gives 14*3600 + 5*60 + 9 = 50709. paintFrame handles
     * the wrap at midnight.
     */
    public int dameSegundos(){
        java.util.Calendar cal;
        cal = java.util.Calendar.getInstance();
        int hora=0;

        hora = cal.get(java.util.Calendar.HOUR_OF_DAY);
        hora = hora*3600; // 24 horas
        hora = hora+(cal.get(java.util.Calendar.MINUTE)*60);//60 minutos
        hora = hora+cal.get(java.util.Calendar.SECOND);//60 segundos
        return hora;
    }

}
