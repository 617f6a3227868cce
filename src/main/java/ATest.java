/*
 * A multiple-choice quiz applet. It reads its settings and up to ten questions from the resource
 * parametros.cfg. For the current question it shuffles that question's correct and incorrect
 * answers into up to twenty check boxes, and it advances when the ticked boxes match exactly the
 * correct ones. A background thread calls repaint every delay milliseconds. update then draws
 * through paintFrame into an off-screen image, and what paintFrame draws depends on the state
 * number in modoXogo: playing, wrong answer, success, the time-out variants, or waiting for the
 * first click. Mouse handlers change that state, and cargaDatos loads the next question. When
 * SCORM or self-assessment is enabled, status and score are pushed to the host page through
 * JavaScript calls.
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
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;

import netscape.javascript.JSObject;

/**
 * Applet whose run method is the body of the animator thread started in start; all drawing and
 * state changes hang off that loop and the two mouse listeners.
 */
public class ATest extends JApplet implements Runnable {

// SCORM
// parametro 1
boolean ActScorm=false;
/**
 * Points added to puntuacionTotal for each question answered correctly and removed for each wrong
 * check, read from SumaPun and QuitaPun.
 */
double sumaScorm=0,quitaScorm=0;
/**
 * Running score; paintFrame sends it as cmi.core.score.raw on every frame while ActScorm is true
 * and the value is above -1.
 */
double puntuacionTotal=0;
/**
 * When false and the platform reports the lesson completed, init restores the stored score and
 * jumps straight to the success state instead of replaying.
 */
boolean facerSiFeitaScorm=true;
// parametro 2
boolean benPtosScorm=true;
/**
 * Replaces the final score on success when benPtosScorm is false.
 */
double benPuntuaScorm=0;
// parametro 3
boolean facerSiErroScorm=true;
/**
 * When false, every failure path sets the score to 0 before reporting it.
 */
boolean malPtosScorm=true;
/**
 * Reused buffer holding the argument text for each doLMSSetValue or doLMSGetValue call built by
 * string concatenation.
 */
String fun;

String estado="";

//Parmetros de entrada...
static int anchoPantalla=700;
/**
 * Defaults that the PantaX and PantaY settings overwrite; they are static, so every instance in
 * the same class loader shares them.
 */
static int altoPantalla=350;
/**
 * Colour components read one per setting line and turned into the four Color fields at the end of
 * CargaParametros; a missing key leaves its component at 0.
 */
int fondoR, fondoG, fondoB;		//colores de fondo
int seleccionR, seleccionG, seleccionB;
int botonR, botonG, botonB;
int  fonteR, fonteG, fonteB;
Color colorFondo;
Color colorSeleccion;
Color colorBoton;
Color colorFonte;
/**
 * Font sizes computed as 10 plus twice a single digit from the configuration, so a digit 5 gives
 * 20.
 */
int tamaFonteAct, tamaFonteMen, tamaFonteAxuda;
/**
 * Message texts and link targets, each taken from column 26 of its line with the last character
 * dropped.
 */
String EtempoKO, EintentosMen, Merro1, urlFelicitacion, urlTempo, urlErro, urlIntentos;
/**
 * Window target for each link in lanzaURL: 0 new window, 1 same window, 2 parent window.
 */
int destinoFelicitacion, destinoTempo, destinoErro, destinoIntentos;
String Epalabras, Edefinicions, Eresumo, Etempo, Eintentos, Emensaxe, Eaceptar, Eacertos, Ecorrecto;
/**
 * rematarIntentos 1 makes running out of attempts end the activity; bonificacion is the number of
 * seconds granted per correct answer by moving horaInicio forward.
 */
int rematarIntentos, tempoInicial, bonificacion;
/**
 * When true, a summary with attempts and elapsed time is drawn after success.
 */
boolean porResumo = false;
int ModoSolucion;			//sealiza se los ejercicios se hacen preguntando al alumno
									// o mostrando la solucion completa ( 0 = PREGUNTA/RESPOSTA; 1 = COMPLETA
int maxIntentos;
/**
 * Game state: 500 waits for the start click, 0 plays, 1 shows a wrong-answer message, 2 success, 3
 * time-out end, 4 time-out warning and restart, 5 time-out with solution, and 9 and 19 are end
 * states that no branch of paintFrame handles.
 */
int modoXogo=500;
//Fin de parametros...

double tempoInicio=System.currentTimeMillis();

/**
 * retardo counts frames left for the current message; espera is the default message length in
 * frames; marxeD is the x of the right-hand column, recomputed in init from the screen width.
 */
int retardo=3, espera=30, marxeD=610;
boolean pinto = true;
int MayusMin = 0;
//modoTempo ao acabar o tempo: 0 remata a actividade, 1 avisa e reinicia o tempo,
// 2 remata a actividade e amosa a solucion
int tempo = 360;
/**
 * intentos counts wrong checks and is shown in the attempts panel and the summary; modoTempo picks
 * state 3, 4 or 5 when time runs out.
 */
int modoIntentos=0, intentos=0, modoTempo=0; // modoIntentos=1 amosa o panel de intentos
// controloTempo sinala se o tempo se controla (true) ou non (false)
boolean controloTempo = true;
/**
 * profundidade is the y where the next right-column panel starts; pintaTempo resets it and adds
 * 95, pintaIntentos adds 75. delay is the frame period in milliseconds.
 */
int profundidade = 0, acertos=0, delay;
/**
 * offImage is the back buffer every frame is drawn into; imaxen holds the current question's
 * picture.
 */
Image offImage, imaxen;
Graphics offGraphics;
/**
 * The run loop keeps going only while the running thread is the one stored here, so setting it to
 * null ends the animation.
 */
Thread animator;
Math m;
/**
 * frame only counts ticks; negrita is the Font style for question text; anchoCheck is the width
 * given to each box.
 */
int frame = 0, negrita=0, anchoCheck=0;

/**
 * Set while the pointer is over the 40 by 40 audio button at the top left, so pintaBotonAudio
 * swaps its colours.
 */
int encimaBotonAudio=0;

//Caixas de verificacion coas respostas
private JCheckBox Palabra1;
/**
 * Box PalabraN shows answer slot N-1 of exercicio; the declaration order here does not matter,
 * only the number in the name.
 */
private JCheckBox Palabra2;
private JCheckBox Palabra8;
private JCheckBox Palabra9;
private JCheckBox Palabra10;
private JCheckBox Palabra3;
private JCheckBox Palabra4;
private JCheckBox Palabra5;
private JCheckBox Palabra6;
private JCheckBox Palabra7;
private JCheckBox Palabra11;
private JCheckBox Palabra12;
private JCheckBox Palabra18;
private JCheckBox Palabra19;
private JCheckBox Palabra20;
private JCheckBox Palabra13;
private JCheckBox Palabra14;
private JCheckBox Palabra15;
private JCheckBox Palabra16;
private JCheckBox Palabra17;

/**
 * Top y of the first box, worked out by escribePregunta from the number of text lines the question
 * used.
 */
int posYPalabras=0;

/**
 * Set while the pointer is over the check button, so pintaBoton swaps its colours.
 */
int encimaBoton=0;
int comodin;

int indiceFrase=0;
String proba="N", frase;

//Esta es la matriz principal que contiene todas
//las preguntas y respuestas
String [] preguntas;
/**
 * correctas[q][k] and incorrectas[q][k] hold up to ten answers of each kind for question q; the
 * text "|" marks an unused slot.
 */
String [][] correctas;
String [][] incorrectas;
String [] axudaErro; 	//Vector que contiene los posibles errores
/**
 * Row 0 marks each shuffled slot as C for correct, F for incorrect or X for unused; row 1 holds
 * the text shown in that slot's box.
 */
String [][] exercicio;	// Matriz para saber las respuestas y preguntas del ejercicio en curso
int [] solucionada;
String  chivato="";

/**
 * Line height for the question text, reset in init to the activity font size plus 12.
 */
int anchoFila=45;
int indiceAnimacion=0;

int tamaFonteResposta=30;
int tamaFonteMensaxes=30;
int escollido=200;
/**
 * Index of the current question, 0 to 9; reaching 10 in pulsaRato means every question was passed.
 */
int indicePregunta=0;
/**
 * Number of non-empty answers of the current question, which is also the number of boxes shown.
 */
int	 	contaRespostas=0;

/**
 * Top y of the check button. pintaBoton sets it to altoPantalla-75, so before the first paint the
 * hit tests use 0.
 */
int fondoBoton=0;

/**
 * Per-question image resource names; "-" means the question has no image.
 */
String [] nomeArquivos;	//as direccins complas de las imgs
String [] nomeSon; //as direccins de los arquivos de audio
int coluIma = 0;

String chivata="Nada";

String Axuda="";

AudioClip sons;

/**
 * Lets cargaDatos stop a clip that is still playing before it loads the next question.
 */
boolean reproducindoAudio=false;		//controla si hai ou non un son reproducindose

Font	font2;

/**
 * Shared cursor instances switched by moveRato and pulsaRato as the pointer moves over the
 * buttons.
 */
protected static final Cursor CURSOR_HAND = new Cursor( Cursor.HAND_CURSOR );
protected static final Cursor CURSOR_DEFAULT = new Cursor( Cursor.DEFAULT_CURSOR );
/**
 * Sound resources for the end messages; an empty name makes lanzaSon play nothing.
 */
String felicitacionAudio="", tempoAudio="", intentosAudio="", erroAudio="";

/**
 * ponInicio 0 shows the start overlay until the first click; botonComenzar comes from EComenzar
 * and decides whether that overlay is used.
 */
int ponInicio=0,botonComenzar=0;
String etiquetaComenzar;

/**
 * Last state reported by actualizaInformacion; paintFrame compares it with modoXogo to report each
 * state change once.
 */
int modoXogoAntiguo=0;

/**
 * When true, the host page is told when the activity starts and each time its state changes.
 */
boolean haiAvaliacion=false;

/**
 * Seconds since midnight at which the countdown started, pushed forward by bonificacion for each
 * correct answer.
 */
int horaInicio;

	/**
	 * Total seconds allowed, from TempoInicial.
	 */
	int tempoXogo=0;

	/**
	 * Order matters here: the arrays are filled with empty markers, the configuration is loaded,
	 * the boxes are created, and offImage is created before cargaDatos, because cargaDatos draws
	 * into it. The SCORM state is then restored last.
	 */
	public void init() {
		//Pedimos ao recolector de lixo que libere a memoria antes de comezar
		System.gc();

// inicializamos a hora en que comeza a actividade
		horaInicio=dameSegundos();
		System.runFinalization();
		int i, j;


		// Arrays are sized for ten questions with up to ten correct and ten incorrect answers
		// each, which is why exercicio has twenty slots. "|" and "-" are the empty markers that
		// later code tests for.
		preguntas = new String[10];
		correctas = new String[10][10];
		incorrectas = new String[10][10];
		exercicio = new String [2][20];
		axudaErro = new String[10];
		solucionada = new int [10];
		nomeArquivos = new String[10];
		nomeSon = new String[10];
		for (i=0;i<10;i++){
			solucionada[i]=0;
			preguntas[i]="|";
			axudaErro[i]="|";
			nomeArquivos[i]="-";
			nomeSon[i]="-";
			for (j=0;j<10;j++){
				correctas[i][j]="|";
				incorrectas[i][j]="|";
			}

		}

		// Must run before anything below, since it sets the colours, font sizes, screen size and
		// start mode that the rest of init uses.
		CargaParametros();

		// Leaves an 85 px column on the right for the button and panels; with the default width of
		// 700 it gives 615.
		marxeD=anchoPantalla-85;

		// Presses drive the game logic and moves only update the hover flags and cursor.
		addMouseListener(new MouseAdapter() {
		    public void mousePressed(MouseEvent e) {
			pulsaRato(e);
		    }
		});
		addMouseMotionListener( new MouseMotionAdapter() {
		    public void mouseMoved( MouseEvent e ) {
		    	moveRato(e);
		     }
		 } );

		// The background colour is known only after CargaParametros has built it from its three
		// components.
		getContentPane().setBackground( colorFondo );

		// With tamaFonteAct 20 the rows of question text are 32 px apart.
		anchoFila=tamaFonteAct+12;

		Palabra1 = new JCheckBox();
        Palabra2 = new JCheckBox();
        Palabra3 = new JCheckBox();
        Palabra4 = new JCheckBox();
        Palabra5 = new JCheckBox();
        Palabra6 = new JCheckBox();
        Palabra7 = new JCheckBox();
        Palabra8 = new JCheckBox();
        Palabra9 = new JCheckBox();
        Palabra10 = new JCheckBox();
        Palabra11 = new JCheckBox();
        Palabra12 = new JCheckBox();
        Palabra13 = new JCheckBox();
        Palabra14 = new JCheckBox();
        Palabra15 = new JCheckBox();
        Palabra16 = new JCheckBox();
        Palabra17 = new JCheckBox();
        Palabra18 = new JCheckBox();
        Palabra19 = new JCheckBox();
        Palabra20 = new JCheckBox();

		Palabra1.setBackground(colorFondo);
		Palabra2.setBackground(colorFondo);
		Palabra3.setBackground(colorFondo);
		Palabra4.setBackground(colorFondo);
		Palabra5.setBackground(colorFondo);
		Palabra6.setBackground(colorFondo);
		Palabra7.setBackground(colorFondo);
		Palabra8.setBackground(colorFondo);
		Palabra9.setBackground(colorFondo);
		Palabra10.setBackground(colorFondo);
		Palabra11.setBackground(colorFondo);
		Palabra12.setBackground(colorFondo);
		Palabra13.setBackground(colorFondo);
		Palabra14.setBackground(colorFondo);
		Palabra15.setBackground(colorFondo);
		Palabra16.setBackground(colorFondo);
		Palabra17.setBackground(colorFondo);
		Palabra18.setBackground(colorFondo);
		Palabra19.setBackground(colorFondo);
		Palabra20.setBackground(colorFondo);

		Palabra1.setForeground(colorFonte);
		Palabra2.setForeground(colorFonte);
		Palabra3.setForeground(colorFonte);
		Palabra4.setForeground(colorFonte);
		Palabra5.setForeground(colorFonte);
		Palabra6.setForeground(colorFonte);
		Palabra7.setForeground(colorFonte);
		Palabra8.setForeground(colorFonte);
		Palabra9.setForeground(colorFonte);
		Palabra10.setForeground(colorFonte);
		Palabra11.setForeground(colorFonte);
		Palabra12.setForeground(colorFonte);
		Palabra13.setForeground(colorFonte);
		Palabra14.setForeground(colorFonte);
		Palabra15.setForeground(colorFonte);
		Palabra16.setForeground(colorFonte);
		Palabra17.setForeground(colorFonte);
		Palabra18.setForeground(colorFonte);
		Palabra19.setForeground(colorFonte);
		Palabra20.setForeground(colorFonte);

		// The boxes are children of the content pane; once the layout manager is removed below,
		// only the setBounds calls in cargaDatos place them.
		getContentPane().add(Palabra1);
		getContentPane().add(Palabra2);
		getContentPane().add(Palabra3);
		getContentPane().add(Palabra4);
		getContentPane().add(Palabra5);
		getContentPane().add(Palabra6);
		getContentPane().add(Palabra7);
		getContentPane().add(Palabra8);
		getContentPane().add(Palabra9);
		getContentPane().add(Palabra10);
		getContentPane().add(Palabra11);
		getContentPane().add(Palabra12);
		getContentPane().add(Palabra13);
		getContentPane().add(Palabra14);
		getContentPane().add(Palabra15);
		getContentPane().add(Palabra16);
		getContentPane().add(Palabra17);
		getContentPane().add(Palabra18);
		getContentPane().add(Palabra19);
		getContentPane().add(Palabra20);

		// The window is sized first so that the back buffer matches the configured screen size.
		resize(anchoPantalla, altoPantalla);
		offImage = createImage(anchoPantalla,altoPantalla);

		// Loads the first question that is not empty, starting from index 0, and positions the
		// boxes.
		cargaDatos();

		//Eliminamos o LayoutManager da capa principal
		getContentPane().setLayout(null);


		// At 100 ms per frame, retardo counts tenths of a second, so the default espera of 30
		// keeps a message up for about 3 seconds.
		delay = 100;

		// The answer font is applied after cargaDatos, so the first layout is computed before the
		// final font is set; all twenty boxes share one Font instance.
		Font font1 = new Font( "Arial",Font.PLAIN,tamaFonteResposta);
		Palabra1.setFont(font1);
		Palabra2.setFont(font1);
		Palabra3.setFont(font1);
		Palabra4.setFont(font1);
		Palabra5.setFont(font1);
		Palabra6.setFont(font1);
		Palabra7.setFont(font1);
		Palabra8.setFont(font1);
		Palabra9.setFont(font1);
		Palabra10.setFont(font1);
		Palabra11.setFont(font1);
		Palabra12.setFont(font1);
		Palabra13.setFont(font1);
		Palabra14.setFont(font1);
		Palabra15.setFont(font1);
		Palabra16.setFont(font1);
		Palabra17.setFont(font1);
		Palabra18.setFont(font1);
		Palabra19.setFont(font1);
		Palabra20.setFont(font1);


		// Tells the page that the activity has started; it needs a page function named
		// iniciaActividade.
		if (haiAvaliacion)
			JSObject.getWindow(this).eval("iniciaActividade()");

		//Recuperamos o estado gardado na plataforma SCORM
		if (ActScorm){
			// Reads the earlier lesson status from the platform. A completed or failed attempt can
			// be either restored or reset, and anything else starts a fresh incomplete attempt.
			JSObject window = JSObject.getWindow(this);
			fun = "\"cmi.core.exit\", \"\"";
			window.eval("doLMSSetValue(" + fun + ")");
			// Completed earlier: with facerSiFeitaScorm false the stored score is restored and the
			// applet goes straight to success (state 2); otherwise the score is reset to 0 and the
			// activity is replayed.
			if (window.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")){
				//actividade xa feita
				if (facerSiFeitaScorm==false){
					fun = "\"cmi.core.score.raw\"";
					puntuacionTotal=Double.parseDouble(window.eval("doLMSGetValue(" + fun + ")").toString());
					modoXogo=2;
				}
				else{
					puntuacionTotal=0;
					fun = "\"cmi.core.score.raw\", 0";
					window.eval("doLMSSetValue(" + fun + ")");
				}
			}
			else if (window.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")){
				// A failed attempt with location "time" was ended by the clock in state 3 or 5;
				// any other failed attempt was ended by running out of attempts, which stores the
				// location "attempted".
				if (window.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")){
					//actividade rematada por tempo
					if (facerSiErroScorm==false){
						fun = "\"cmi.core.score.raw\"";
						puntuacionTotal=Double.parseDouble(window.eval("doLMSGetValue(" + fun + ")").toString());
						modoXogo=3;
					}
					else{
						puntuacionTotal=0;
						fun = "\"cmi.core.score.raw\", 0";
						window.eval("doLMSSetValue(" + fun + ")");
					}
				}
				//actividade rematada por intentos
				else if (facerSiErroScorm==false){
					fun = "\"cmi.core.score.raw\"";
					puntuacionTotal=Double.parseDouble(window.eval("doLMSGetValue(" + fun + ")").toString());
					// 999 is above maxIntentos, so when rematarIntentos is 1 state 1 takes the
					// out-of-attempts path. retardo 1 makes that path finish on its first frame.
					intentos=999;
					retardo=1;
					modoXogo=1;
				}
				else{
					puntuacionTotal=0;
					fun = "\"cmi.core.score.raw\", 0";
					window.eval("doLMSSetValue(" + fun + ")");
				}
			}
			else{
				// New or unfinished attempt: clear the location, mark it incomplete and start the
				// score at 0.
				fun = "\"cmi.core.lesson_location\", \" \"";
				window.eval("doLMSSetValue(" + fun + ")");
				fun = "\"cmi.core.lesson_status\", \"incomplete\"";
				window.eval("doLMSSetValue(" + fun + ")");
				puntuacionTotal=0;
				fun = "\"cmi.core.score.raw\", 0";
				window.eval("doLMSSetValue(" + fun + ")");
			}
		}

	}

// move do rato
	private void moveRato( MouseEvent evento ) {
		// Runs on every pointer move. It clears both hover flags, then sets them again only while
		// playing (state 0): the check button is hit when x lies strictly between marxeD and
		// marxeD+80 and y between fondoBoton and fondoBoton+50, and the audio button when x and y
		// are both under 40 and the question has a sound.
		int x=evento.getX();
		int y=evento.getY();
		// Resetting first means that leaving a button clears its highlight without a separate exit
		// test.
		setCursor(CURSOR_DEFAULT);
		encimaBoton=0;
		encimaBotonAudio=0;
		if (modoXogo==0){
			//Comprobamos se o rato esta enriba do boton de comprobar
			if(x>marxeD && x< marxeD+80 && y>fondoBoton && y<fondoBoton+50){
				setCursor(CURSOR_HAND);
				encimaBoton=1;
			}
			else{
				setCursor(CURSOR_DEFAULT);
				encimaBoton=0;
			}
			// indicePregunta stays below 10 here, because reaching 10 switches the state away from
			// 0 in the same click.
			if (!nomeSon[indicePregunta].equals("-")){
				if (x<40 && y<40){
					setCursor(CURSOR_HAND);
					encimaBotonAudio=1;
				}
			}
		}
	}

	/**
	 * Handles a press. The first press while the start overlay is up only starts the activity;
	 * later presses while playing check the answers or play the question's sound.
	 */
	private void pulsaRato( MouseEvent evento ) {
		int x=evento.getX();
		int y=evento.getY();
		int correct=1;

		// The start click turns state 500 into 0 and restarts the clock, so time spent on the
		// overlay is not counted.
		if(ponInicio==0){
			ponInicio=1;
			if (modoXogo==500) modoXogo=0;
			horaInicio=dameSegundos(); // inicializamos a hora en que empeza a actividade

		}
		else{
			if (modoXogo==0){
				//Comprobamos si se pulso en el boton de conprobar
				if(x>marxeD && x< marxeD+80 && y>fondoBoton && y<fondoBoton+50){
					setCursor(CURSOR_HAND);
					// Only visible boxes are checked, so hidden boxes beyond contaRespostas never
					// count. The answer is right only if each shown box is ticked exactly when its
					// slot is C; for example, with slots C,F,C, ticking boxes 1 and 3 passes, and
					// ticking 2 as well fails.
					if (Palabra1.isShowing()){
						if(exercicio[0][0]!="C" && Palabra1.isSelected()==true)
							correct=0;
						if(exercicio[0][0]=="C" && Palabra1.isSelected()==false)
							correct=0;
					}
					if (Palabra2.isShowing()){
						if(exercicio[0][1]!="C" && Palabra2.isSelected()==true)
							correct=0;
						if(exercicio[0][1]=="C" && Palabra2.isSelected()==false)
							correct=0;
					}
					if (Palabra3.isShowing()){
						if(exercicio[0][2]!="C" && Palabra3.isSelected()==true)
							correct=0;
						if(exercicio[0][2]=="C" && Palabra3.isSelected()==false)
							correct=0;
					}
					if (Palabra4.isShowing()){
						if(exercicio[0][3]!="C" && Palabra4.isSelected()==true)
							correct=0;
						if(exercicio[0][3]=="C" && Palabra4.isSelected()==false)
							correct=0;
					}
					if (Palabra5.isShowing()){
						if(exercicio[0][4]!="C" && Palabra5.isSelected()==true)
							correct=0;
						if(exercicio[0][4]=="C" && Palabra5.isSelected()==false)
							correct=0;
					}
					if (Palabra6.isShowing()){
						if(exercicio[0][5]!="C" && Palabra6.isSelected()==true)
							correct=0;
						if(exercicio[0][5]=="C" && Palabra6.isSelected()==false)
							correct=0;
					}
					if (Palabra7.isShowing()){
						if(exercicio[0][6]!="C" && Palabra7.isSelected()==true)
							correct=0;
						if(exercicio[0][6]=="C" && Palabra7.isSelected()==false)
							correct=0;
					}
					if (Palabra8.isShowing()){
						if(exercicio[0][7]!="C" && Palabra8.isSelected()==true)
							correct=0;
						if(exercicio[0][7]=="C" && Palabra8.isSelected()==false)
							correct=0;
					}
					if (Palabra9.isShowing()){
						if(exercicio[0][8]!="C" && Palabra9.isSelected()==true)
							correct=0;
						if(exercicio[0][8]=="C" && Palabra9.isSelected()==false)
							correct=0;
					}
					if (Palabra10.isShowing()){
						if(exercicio[0][9]!="C" && Palabra10.isSelected()==true)
							correct=0;
						if(exercicio[0][9]=="C" && Palabra10.isSelected()==false)
							correct=0;
					}
					if (Palabra11.isShowing()){
						if(exercicio[0][10]!="C" && Palabra11.isSelected()==true)
							correct=0;
						if(exercicio[0][10]=="C" && Palabra11.isSelected()==false)
							correct=0;
					}
					if (Palabra12.isShowing()){
						if(exercicio[0][11]!="C" && Palabra12.isSelected()==true)
							correct=0;
						if(exercicio[0][11]=="C" && Palabra12.isSelected()==false)
							correct=0;
					}
					if (Palabra13.isShowing()){
						if(exercicio[0][12]!="C" && Palabra13.isSelected()==true)
							correct=0;
						if(exercicio[0][12]=="C" && Palabra13.isSelected()==false)
							correct=0;
					}
					if (Palabra14.isShowing()){
						if(exercicio[0][13]!="C" && Palabra14.isSelected()==true)
							correct=0;
						if(exercicio[0][13]=="C" && Palabra14.isSelected()==false)
							correct=0;
					}
					if (Palabra15.isShowing()){
						if(exercicio[0][14]!="C" && Palabra15.isSelected()==true)
							correct=0;
						if(exercicio[0][14]=="C" && Palabra15.isSelected()==false)
							correct=0;
					}
					if (Palabra16.isShowing()){
						if(exercicio[0][15]!="C" && Palabra16.isSelected()==true)
							correct=0;
						if(exercicio[0][15]=="C" && Palabra16.isSelected()==false)
							correct=0;
					}
					if (Palabra17.isShowing()){
						if(exercicio[0][16]!="C" && Palabra17.isSelected()==true)
							correct=0;
						if(exercicio[0][16]=="C" && Palabra17.isSelected()==false)
							correct=0;
					}
					if (Palabra18.isShowing()){
						if(exercicio[0][17]!="C" && Palabra18.isSelected()==true)
							correct=0;
						if(exercicio[0][17]=="C" && Palabra18.isSelected()==false)
							correct=0;
					}
					if (Palabra19.isShowing()){
						if(exercicio[0][18]!="C" && Palabra19.isSelected()==true)
							correct=0;
						if(exercicio[0][18]=="C" && Palabra19.isSelected()==false)
							correct=0;
					}
					if (Palabra20.isShowing()){
						if(exercicio[0][19]!="C" && Palabra20.isSelected()==true)
							correct=0;
						if(exercicio[0][19]=="C" && Palabra20.isSelected()==false)
							correct=0;
					}
					// Wrong answer: state 1 shows the help text for espera frames, counts one more
					// attempt and takes off the penalty points.
					if(correct==0){
						retardo=espera;
						intentos++;
						modoXogo=1;
						// quitamos a puntuacion si procede
						puntuacionTotal-=quitaScorm;
						chivata="entro";
					}
					else{
						//En caso de que fueran correctas
						indicePregunta++;
					
						// facemos o incremento que sexa necesario na puntuacion se procede
						puntuacionTotal+=sumaScorm;
					
						// Only passing the question at index 9 ends the activity here; cargaDatos
						// skips empty questions itself. Otherwise bonificacion seconds are
						// granted, so with bonificacion 10 each right answer adds 10 seconds, and
						// the next question is loaded.
						if (indicePregunta==10){
							
							retardo=espera;
							modoXogo=2;
						}
						else{
							horaInicio+=bonificacion;
							cargaDatos();
						}
					}
				}
				// The index check is needed because the same click may have just moved
				// indicePregunta to 10. The sound is resolved against the page's document base,
				// and the flag lets cargaDatos stop it later.
				if (indicePregunta<10 && !nomeSon[indicePregunta].equals("-")){
					if (x<40 && y<40){
						setCursor(CURSOR_HAND);
						encimaBotonAudio=1;
						sons = getAudioClip(getDocumentBase(), nomeSon[indicePregunta].trim());
						sons.play();
						reproducindoAudio=true;
					}
				}
			}

		}
	}

/**
 * Prepares the question at indicePregunta. It hides and clears the boxes, skips empty questions,
 * loads the image, merges the answers, shuffles them into exercicio and the boxes, then draws the
 * question to measure where the boxes go.
 */
public void cargaDatos(){
	int i=0, j=0;
	coluIma=0;
	String [] respostas;
	int MaxRespostas=20;
	contaRespostas=0;

	// Stops the previous question's sound, which would otherwise keep playing over the next
	// question.
	if (reproducindoAudio){
		sons.stop(); //parar audio
		reproducindoAudio=false;
	}

	Palabra1.setVisible(false);
	Palabra2.setVisible(false);
	Palabra3.setVisible(false);
	Palabra4.setVisible(false);
	Palabra5.setVisible(false);
	Palabra6.setVisible(false);
	Palabra7.setVisible(false);
	Palabra8.setVisible(false);
	Palabra9.setVisible(false);
	Palabra10.setVisible(false);
	Palabra11.setVisible(false);
	Palabra12.setVisible(false);
	Palabra13.setVisible(false);
	Palabra14.setVisible(false);
	Palabra15.setVisible(false);
	Palabra16.setVisible(false);
	Palabra17.setVisible(false);
	Palabra18.setVisible(false);
	Palabra19.setVisible(false);
	Palabra20.setVisible(false);

	Palabra1.setSelected(false);
	Palabra2.setSelected(false);
	Palabra3.setSelected(false);
	Palabra4.setSelected(false);
	Palabra5.setSelected(false);
	Palabra6.setSelected(false);
	Palabra7.setSelected(false);
	Palabra8.setSelected(false);
	Palabra9.setSelected(false);
	Palabra10.setSelected(false);
	Palabra11.setSelected(false);
	Palabra12.setSelected(false);
	Palabra13.setSelected(false);
	Palabra14.setSelected(false);
	Palabra15.setSelected(false);
	Palabra16.setSelected(false);
	Palabra17.setSelected(false);
	Palabra18.setSelected(false);
	Palabra19.setSelected(false);
	Palabra20.setSelected(false);


	respostas= new String[MaxRespostas];
	for (i=0;i<MaxRespostas;i++)
		respostas[i]="|";

	// Moves forward past questions whose text is still the marker, stopping at 9; for example,
	// with questions 3 and 4 empty, index 3 becomes 5.
	do{
		if ((preguntas[indicePregunta]=="|")&&(indicePregunta<9))
			indicePregunta++;
		else
			break;
	}while(true);
	// Index 9 is empty too, so there is nothing left to ask and the activity counts as passed. The
	// rest of the method still runs for index 9.
	if ((indicePregunta==9)&&(preguntas[9]=="|")){
		retardo=espera;
		modoXogo=2;
	}
	//Comprobamos si hai imaxen
	else if (!nomeArquivos[indicePregunta].equals("-")){
		// Loads the image as a resource; ImageIcon waits for it to finish loading, so its width is
		// known. A 120 px image puts the boxes at x 140.
		imaxen = new ImageIcon(getClass().getClassLoader().getResource(nomeArquivos[indicePregunta])).getImage();
		coluIma=imaxen.getWidth(this)+20;
	}
	else{
		// With no image, the boxes are indented by the activity font size.
		coluIma=tamaFonteAct;
	}
	// *** primeiro as respostas correctas, despois as incorrectas ***
	for (i=0;i<20;i++) {
		exercicio[0][i]="X";
		exercicio[1][i]="|";
	}
	// Slots 0 to 9 receive correct answers and 10 to 19 incorrect ones; the shuffle below uses
	// that split to label each one.
	for (i=0;i<10;i++){ // respostas correctas
		if(correctas[indicePregunta][i].trim()!="")
		respostas[i]=correctas[indicePregunta][i].trim();
	}
	for (i=10;i<20;i++){ // respostas incorrectas
		respostas[i]=incorrectas[indicePregunta][i-10].trim();
	}
	// Counts the slots still holding real answers; this decides how many boxes are filled and
	// shown.
	for (i=0;i<20;i++){
		if (respostas[i]!="|") contaRespostas++;
	}

	//Colocamos as respostas nunha orde aleatoria
	for (i=0;i<contaRespostas;i++){
		j=(int)(m.random()*19);
		while(respostas[j]=="|"){
			if (j==19)
				j=0;
			else
				j++;
		}
		// An answer drawn from the first ten slots is a correct one and gets the C mark that
		// pulsaRato checks.
		if (j<10)
			exercicio[0][i]="C";
		else
			exercicio[0][i]="F";
		exercicio[1][i]=respostas[j];
		respostas[j]="|";
		//Ponemos os texto nas checkbox unha a unha
		if (i==0){
			Palabra1.setText(exercicio[1][i]);
			Palabra1.setVisible(true);
		}
		if (i==1){
			Palabra2.setText(exercicio[1][i]);
			Palabra2.setVisible(true);
		}
		if (i==2){
			Palabra3.setText(exercicio[1][i]);
			Palabra3.setVisible(true);
		}
		if (i==3){
			Palabra4.setText(exercicio[1][i]);
			Palabra4.setVisible(true);
		}
		if (i==4){
			Palabra5.setText(exercicio[1][i]);
			Palabra5.setVisible(true);
		}
		if (i==5){
			Palabra6.setText(exercicio[1][i]);
			Palabra6.setVisible(true);
		}
		if (i==6){
			Palabra7.setText(exercicio[1][i]);
			Palabra7.setVisible(true);
		}
		if (i==7){
			Palabra8.setText(exercicio[1][i]);
			Palabra8.setVisible(true);
		}
		if (i==8){
			Palabra9.setText(exercicio[1][i]);
			Palabra9.setVisible(true);
		}
		if (i==9){
			Palabra10.setText(exercicio[1][i]);
			Palabra10.setVisible(true);
		}
		if (i==10){
			Palabra11.setText(exercicio[1][i]);
			Palabra11.setVisible(true);
		}
		if (i==11){
			Palabra12.setText(exercicio[1][i]);
			Palabra12.setVisible(true);
		}
		if (i==12){
			Palabra13.setText(exercicio[1][i]);
			Palabra13.setVisible(true);
		}
		if (i==13){
			Palabra14.setText(exercicio[1][i]);
			Palabra14.setVisible(true);
		}
		if (i==14){
			Palabra15.setText(exercicio[1][i]);
			Palabra15.setVisible(true);
		}
		if (i==15){
			Palabra16.setText(exercicio[1][i]);
			Palabra16.setVisible(true);
		}
		if (i==16){
			Palabra17.setText(exercicio[1][i]);
			Palabra17.setVisible(true);
		}
		if (i==17){
			Palabra18.setText(exercicio[1][i]);
			Palabra18.setVisible(true);
		}
		if (i==18){
			Palabra19.setText(exercicio[1][i]);
			Palabra19.setVisible(true);
		}
		if (i==19){
			Palabra20.setText(exercicio[1][i]);
			Palabra20.setVisible(true);
		}
	}

	// escribePregunta is called here mainly for its side effects: it sets posYPalabras, coluIma
	// and anchoCheck, which the setBounds calls below need.
	Graphics g=offImage.getGraphics();
	chivata=String.valueOf(coluIma);
	escribePregunta(g);

	// Boxes are tamaFonteResposta+10 px tall and stand one under the other, to the right of the
	// image when there is one.
	Palabra1.setBounds(coluIma,posYPalabras,anchoCheck,tamaFonteResposta+10);
	// With tamaFonteResposta 20 the rows are 30 px apart, so if posYPalabras is 65 the third box
	// starts at y 125.
	Palabra2.setBounds(coluIma,posYPalabras+(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra3.setBounds(coluIma,posYPalabras+2*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra4.setBounds(coluIma,posYPalabras+3*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra5.setBounds(coluIma,posYPalabras+4*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra6.setBounds(coluIma,posYPalabras+5*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra7.setBounds(coluIma,posYPalabras+6*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra8.setBounds(coluIma,posYPalabras+7*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra9.setBounds(coluIma,posYPalabras+8*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra10.setBounds(coluIma,posYPalabras+9*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra11.setBounds(coluIma,posYPalabras+10*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra12.setBounds(coluIma,posYPalabras+11*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra13.setBounds(coluIma,posYPalabras+12*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra14.setBounds(coluIma,posYPalabras+13*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra15.setBounds(coluIma,posYPalabras+14*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra16.setBounds(coluIma,posYPalabras+15*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra17.setBounds(coluIma,posYPalabras+16*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra18.setBounds(coluIma,posYPalabras+17*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra19.setBounds(coluIma,posYPalabras+18*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);
	Palabra20.setBounds(coluIma,posYPalabras+19*(tamaFonteResposta+10),anchoCheck,tamaFonteResposta+10);

}



	/**
	 * Reads parametros.cfg twice. The first pass takes the charset name from the first line, after
	 * its first 8 characters. The second pass reads every line in that charset and matches it
	 * against keyword prefixes; values start at column 26, and most drop the final character.
	 * Colours and the start mode are set afterwards.
	 */
	public void CargaParametros(){

		int i=0, j=0;
		String cad="";
		String codificacion="";

			//A primeira lina do arquivo indica a codificacion
			try {
			// If the charset name is not supported, InputStreamReader throws
			// UnsupportedEncodingException, which is an IOException and ends up in the second
			// catch below.
			InputStream is = ATest.class.getResourceAsStream("parametros.cfg");
            BufferedReader in1 = new BufferedReader(new InputStreamReader(is));
			cad=in1.readLine();
			codificacion=cad.substring(8,cad.length()).toString().trim();

			} catch (IOException e){
				System.out.print(e+"Erro Cargando Charset");
			}


			try {
			InputStream is = ATest.class.getResourceAsStream("parametros.cfg");
            BufferedReader in1 = new BufferedReader(new InputStreamReader(is,codificacion));
			while((cad=in1.readLine())!=null){
					cad.trim();
					i=0;
					j=0;
				/***************************************************************
				****************************************************************
				****************************************************************
				****************************************************************
				*****Inicio parametros para ver si se usa auto-avaliacion*******
				****************************************************************/
					if (cad.startsWith("AutoAvaliacion ")) {
						if (cad.charAt(26)=='0')
							haiAvaliacion=false;
						if (cad.charAt(26)=='1')
							haiAvaliacion=true;
					}
				/****************************************************************
				*******Fin parametros para ver si se usa auto-avaliacion*********
				*****************************************************************
				*****************************************************************
				*****************************************************************
				*****************************************************************/
				/****************************************************************
				******Inicio de parametros para a carga das palabras chave *****
				*****************************************************************/

					if (cad.startsWith("PanelFrases1 ")) {
					// '}' remata cada bloque, '#' separa elementos e '/' separa respostas
					int fin=125, separador=35, barra=47;
					String frase="";
					// Everything for the questions is on one line made of four '}'-terminated
					// blocks: question texts, correct answers, incorrect answers and help
					// messages. Element i of each block belongs to question i.
					j=26;
					i=0;
						//preguntas
						while(cad.charAt(j)!=fin){
							for (;cad.charAt(j)!=separador;j++)
								frase=frase+cad.charAt(j);
							frase.trim();
							// An empty element (two '#' in a row) leaves that question's slot
							// holding its initial marker.
							if (frase!="") {
								preguntas[i]=frase;
								frase="";
							}
							j++;
							i++;
						}
						//respostas correctas
						j++;
						i=0;
						while(cad.charAt(j)!=fin){
							for (;cad.charAt(j)!=separador;j++)
								frase=frase+cad.charAt(j);
							frase.trim();
							if (frase != ""){
								String cadAux="";
								int numCorrecta=0;
								// Answers inside an element are split on '/', and each answer must
								// end with '/' to be stored; for example, the block "A/B/#C/#}"
								// gives question 0 the answers A and B and question 1 the answer
								// C.
								for (int c=0;c<frase.length();c++){
									if (frase.charAt(c)==barra){
										cadAux.trim();
										comodin=cadAux.length();
										if (cadAux!= ""){
											correctas[i][numCorrecta]=cadAux;
											numCorrecta++;
										}
										cadAux="";
									}
									else
										cadAux=cadAux+frase.charAt(c);
								}
							}
							frase="";
							j++;
							i++;
						}
						//respostas incorrectas
						j++;
						i=0;
						while(cad.charAt(j)!=fin){
							for (;cad.charAt(j)!=separador;j++)
								frase=frase+cad.charAt(j);
							frase.trim();
							if (frase!=""){
								String cadAux="";
								int numIncorrecta=0;
								for (int c=0;c<frase.length();c++){
									if (frase.charAt(c)==barra){
										cadAux.trim();
										if (cadAux != ""){
											incorrectas[i][numIncorrecta]=cadAux;
											numIncorrecta++;
											cadAux="";
										}
									}
									else
										cadAux=cadAux+frase.charAt(c);
								}
								frase="";
							}
							j++;
							i++;
						}
						//axudas de erro
						j++;
						i=0;
						// Help texts are stored whole, one per question.
						while(cad.charAt(j)!=fin){
							for (;cad.charAt(j)!=separador;j++)
								frase=frase+cad.charAt(j);
							frase.trim();
							if (frase!= ""){
								axudaErro[i]=frase;
								frase="";
							}
							j++;
							i++;
						}
					}

				/****************************************************************
				**********Fin de parametros para a carga das palabras chave *****
				*****************************************************************
				*****************************************************************
				*****************************************************************
				*****************************************************************/
				/****************************************************************
				************Comezo parametros da ruta das imaxes *****************
				*****************************************************************/

					i=0;
					// Image names separated by '#' and ended by '}', one per question index in
					// order; the outer loop's j++ skips each '#'. The arrays hold ten entries, so
					// a list may have at most ten.
					if(cad.startsWith("listaArquivos ")){
						int fin=125, separador=35;
						String frase;
						for (j=26;cad.charAt(j)!=fin;j++){
							frase="";
							for (;cad.charAt(j)!=separador;j++)
								frase=frase+cad.charAt(j);
							frase.trim();
							if (frase!="")
								nomeArquivos[i]=frase;
							i++;
						}
					}
				/****************************************************************
				***************Fin parametros das rutas das imaxes ***************
				*****************************************************************
				*****************************************************************
				*****************************************************************
				*****************************************************************/

				/****************************************************************
				***********Comezo parametros das rutas dos arquivos de SON ******
				*****************************************************************/

					i=0;
					// Same layout as the image list, for each question's sound resource.
					if(cad.startsWith("ListaSons ")){
						int fin=125, separador=35;
						String frase;
						for (j=26;cad.charAt(j)!=fin;j++){
							frase="";
							for (;cad.charAt(j)!=separador;j++)
								frase=frase+cad.charAt(j);
							frase.trim();
							if (frase!="")
								nomeSon[i]=frase;
							i++;
						}
					}

				/****************************************************************
				***********Fin parametros das rutas dos arquivos de SON **********
				*****************************************************************
				*****************************************************************
				*****************************************************************
				*****************************************************************/

				/****************************************************************
				***********Comezo parametros conxugacion de tempo de mensaxe *****
				*****************************************************************/

					if (cad.startsWith("TempoMensa ")) {
						// Length of each message in frames; at 100 ms a frame, a value of 30 shows
						// a message for about 3 seconds.
						espera=Integer.parseInt(cad.substring(26,cad.length()-1));
					}

				/****************************************************************
				***********Fin parametros conxugacion de tempo de mensaxes ********
				*****************************************************************
				*****************************************************************
				*****************************************************************
				*****************************************************************/

				/****************************************************************
				***********Comezo Parametros de negrita *************************
				*****************************************************************/

					if (cad.startsWith("NegritaAct ")) {
						// Maps the flag to Font.PLAIN or Font.BOLD for the question text.
						if (cad.charAt(26)=='0')
							negrita=Font.PLAIN;
						if (cad.charAt(26)=='1')
							negrita=Font.BOLD;
					}

				/****************************************************************
				***********Fin Parametros de negrita *****************************
				*****************************************************************
				*****************************************************************
				*****************************************************************
				*****************************************************************/

				/****************************************************************
				***********Inicio dos parametros para a conxugacion de cores******
				*****************************************************************/
					if (cad.startsWith("FondoR ")) {
						// Color requires each component to be 0 to 255; a value outside that range
						// makes the Color constructor below throw IllegalArgumentException.
						fondoR=Integer.parseInt(cad.substring(26,cad.length()-1));
					}
					if (cad.startsWith("FondoG ")) {
						fondoG=Integer.parseInt(cad.substring(26,cad.length()-1));
					}
					if (cad.startsWith("FondoB ")) {
						fondoB=Integer.parseInt(cad.substring(26,cad.length()-1));
					}
					if (cad.startsWith("SeleccionR ")) {
						seleccionR=Integer.parseInt(cad.substring(26,cad.length()-1));
					}
					if (cad.startsWith("SeleccionG ")) {
						seleccionG=Integer.parseInt(cad.substring(26,cad.length()-1));
					}
					if (cad.startsWith("SeleccionB ")) {
						seleccionB=Integer.parseInt(cad.substring(26,cad.length()-1));
					}
					if (cad.startsWith("BotonR ")) {
						botonR=Integer.parseInt(cad.substring(26,cad.length()-1));
					}
					if (cad.startsWith("BotonG ")) {
						botonG=Integer.parseInt(cad.substring(26,cad.length()-1));
					}
					if (cad.startsWith("BotonB ")) {
						botonB=Integer.parseInt(cad.substring(26,cad.length()-1));
					}
					if (cad.startsWith("FonteR ")) {
						fonteR=Integer.parseInt(cad.substring(26,cad.length()-1));
					}
					if (cad.startsWith("FonteG ")) {
						fonteG=Integer.parseInt(cad.substring(26,cad.length()-1));
					}
					if (cad.startsWith("FonteB ")) {
						fonteB=Integer.parseInt(cad.substring(26,cad.length()-1));
					}
				/****************************************************************
				********Fin dos parametros para a conxugacion de cores*********
				*****************************************************************
				*****************************************************************
				*****************************************************************
				*****************************************************************/
				/****************************************************************
				*****Comezo parametros referente a tamao e axuste tamao ********
				*****valores = 10 + 2*valor ***********************************
				*****************************************************************/
					if (cad.startsWith("tamaError ")) {
						// Only the single digit at column 26 is read, so sizes range from 10 to
						// 28.
						tamaFonteAxuda=10+2*Integer.parseInt(cad.substring(26,27));
					}
					if (cad.startsWith("tamaAct ")) {
						tamaFonteAct=10+2*Integer.parseInt(cad.substring(26,27));
					}
					if (cad.startsWith("tamaResposta ")) {
						tamaFonteResposta=10+2*Integer.parseInt(cad.substring(26,27));
					}
					if (cad.startsWith("tamaMensaxe ")) {
						tamaFonteMensaxes=10+2*Integer.parseInt(cad.substring(26,27));
						// One setting drives both the message font size and the box height used in
						// pintaMensaxe.
						tamaFonteMen=10+2*Integer.parseInt(cad.substring(26,27));
					}

				/****************************************************************
				**Fin parametros referente a tamao e axuste tamao *************
				*****************************************************************
				*****************************************************************
				*****************************************************************
				*****************************************************************/
				/****************************************************************
				*****Comezo parametros referentes a mensaxes internas **********
				*****************************************************************/

					if (cad.startsWith("MensaxeFelicitacion ")) {
						// An empty message makes the matching state skip its wait and act on the
						// next frame.
						Ecorrecto=cad.substring(26,cad.length()-1);
					}
					if (cad.startsWith("MensaxeTempo ")) {
						EtempoKO=cad.substring(26,cad.length()-1);
					}
					if (cad.startsWith("MensaxeIntentos ")) {
						EintentosMen=cad.substring(26,cad.length()-1);
					}
					if (cad.startsWith("MErro_1 ")) {
						Merro1=cad.substring(26,cad.length()-1);
					}

					if (cad.startsWith("URLFelicitacion ")) {
						urlFelicitacion=cad.substring(26,cad.length()-1);
					}
					if (cad.startsWith("URLTempo ")) {
						urlTempo=cad.substring(26,cad.length()-1);
					}
					if (cad.startsWith("URLErro ")) {
						urlErro=cad.substring(26,cad.length()-1);
					}
					if (cad.startsWith("URLIntentos ")) {
						urlIntentos=cad.substring(26,cad.length()-1);
					}

					// Only '1' or '2' change the target; any other character leaves 0, which opens
					// a new window.
					if (cad.startsWith("ComboFelicitacion ")) {
						destinoFelicitacion=0;
						if (cad.charAt(26)=='1')
							destinoFelicitacion=1;
						if (cad.charAt(26)=='2')
							destinoFelicitacion=2;
					}
					if (cad.startsWith("ComboTempo ")) {
						destinoTempo=0;
						if (cad.charAt(26)=='1')
							destinoTempo=1;
						if (cad.charAt(26)=='2')
							destinoTempo=2;
					}
					if (cad.startsWith("ComboErro ")) {
						destinoErro=0;
						if (cad.charAt(26)=='1')
							destinoErro=1;
						if (cad.charAt(26)=='2')
							destinoErro=2;
					}
					if (cad.startsWith("ComboIntentos ")) {
						destinoIntentos=0;
						if (cad.charAt(26)=='1')
							destinoIntentos=1;
						if (cad.charAt(26)=='2')
							destinoIntentos=2;
					}

					//parametros para SCORM
					//comezamos cos xenericos
					if (cad.startsWith("CheckScorm ")) {
						// SCORM reporting is off unless the flag character is '1'.
						ActScorm=false;
						if (cad.charAt(26)=='1')
							ActScorm=true;
					}
					if (cad.startsWith("FacerSiFeita ")) {
						// A '1' turns the flag false, so init restores a completed attempt instead
						// of resetting it.
						facerSiFeitaScorm=true;
						if (cad.charAt(26)=='1')
							facerSiFeitaScorm=false;
					}
					if (cad.startsWith("SumaPun ")) {
						sumaScorm=Double.parseDouble(cad.substring(26,cad.length()-1));
					}
					if (cad.startsWith("QuitaPun ")) {
						quitaScorm=Double.parseDouble(cad.substring(26,cad.length()-1));
					}
					//para comportamentos das actividades rematadas con erro
					if (cad.startsWith("FacerSiErro ")) {
						facerSiErroScorm=true;
						if (cad.charAt(26)=='1')
							facerSiErroScorm=false;
					}
					//para comportamentos das actividades ben rematadas
					if (cad.startsWith("SCORMBen_ptos ")) {
						// A '1' makes success report benPuntuaScorm instead of the accumulated
						// score.
						benPtosScorm=true;
						if (cad.charAt(26)=='1')
							benPtosScorm=false;
					}
					if (cad.startsWith("SCORMB_puntuacion ")) {
						benPuntuaScorm=Double.parseDouble(cad.substring(26,cad.length()-1));
					}
					//para comportamentos das actividades mal rematadas
					if (cad.startsWith("SCORMMal_ptos ")) {
						// A '1' makes every failure report a score of 0.
						malPtosScorm=true;
						if (cad.charAt(26)=='1')
							malPtosScorm=false;
					}
					if (cad.startsWith("Etempo ")) {
						// Unlike most settings, these two keep the whole rest of the line.
						Etempo=cad.substring(26,cad.length());
					}
					if (cad.startsWith("Resumo ")) {
						Eresumo=cad.substring(26,cad.length());
					}
					if (cad.startsWith("Eacertos ")) {
						Eacertos=cad.substring(26,cad.length()-1);
					}

				/****************************************************************
				********Fin parametros referent a mensaxes internas ********
				*****************************************************************
				*****************************************************************
				*****************************************************************
				*****************************************************************/
				/****************************************************************
				******Comezo parametros referent a pregunta intentos e tempo *****
				****************************************************************/
					if (cad.startsWith("PanelIntentosRematar ")) {
						if (cad.charAt(26)=='1')
							rematarIntentos=1;
						if (cad.charAt(26)=='0')
							rematarIntentos=0;
					}


					if (cad.startsWith("TempoInicial ")) {
						// Seconds allowed. The same value sets the remaining time, the full circle
						// used by pintaTempo and the budget paintFrame counts down from;
						// pintaTempo divides by tempoInicial, so the value must not be 0 while the
						// clock is shown.
						tempo=Integer.parseInt(cad.substring(26,cad.length()-1));
						tempoInicial=tempo;
						tempoXogo=tempo;
					}


					if (cad.startsWith("TempoBonificacion ")) {
						// Seconds added to the remaining time for each correct answer.
						bonificacion=Integer.parseInt(cad.substring(26,cad.length()-1));
					}


					if (cad.startsWith("PanelIntentos ")) {
						if (cad.charAt(26)=='1')
							modoIntentos=1;
						if (cad.charAt(26)=='0')
							modoIntentos=0;
					}

					if (cad.startsWith("PanelResumo ")) {
						if (cad.charAt(26)=='1')
							porResumo=true;
						if (cad.charAt(26)=='0')
							porResumo=false;
					}


					if (cad.startsWith("Eintentos ")) {
						Eintentos=cad.substring(26,cad.length()-1);
					}


					if (cad.startsWith("PanelOpcionTempo ")) {
						// Chooses what happens when time runs out: 0 ends the activity, 1 warns
						// and restarts the clock, 2 ends it and shows the solution.
						if (cad.charAt(26)=='0')
							modoTempo=0;
						if (cad.charAt(26)=='1')
							modoTempo=1;
						if (cad.charAt(26)=='2')
							modoTempo=2;
					}

					if (cad.startsWith("Completa1Metodo ")) {
						if (cad.charAt(26)=='0')
							ModoSolucion=0;
						if (cad.charAt(26)=='1')
							ModoSolucion=1;
					}

					if (cad.startsWith("PanelTempo ")) {
						// With 0 the clock is neither shown nor checked, and the activity starts
						// without the overlay.
						if (cad.charAt(26)=='1')
							controloTempo=true;
						if (cad.charAt(26)=='0')
							controloTempo=false;
					}


					if (cad.startsWith("maxIntentos ")) {
						maxIntentos=Integer.parseInt(cad.substring(26,cad.length()-1));
					}

				/****************************************************************
				*******Fin parametros referent a pregunta intentos e tempo *******
				****************************************************************/
				/****************************************************************
				********Comenzo parametros de tamao xanela  *******
				*****************************************************************/

					if (cad.startsWith("PantaX ")) {
						// These static sizes are read after loading to size the window and the
						// back buffer.
						anchoPantalla=Integer.parseInt(cad.substring(26,cad.length()-1));
					}
					if (cad.startsWith("PantaY ")) {
						altoPantalla=Integer.parseInt(cad.substring(26,cad.length()-1));
					}

				/****************************************************************
				**Fin parametros de tamao xanela  *************
				*****************************************************************
				*****************************************************************
				*****************************************************************
				*****************************************************************/

				/****************************************************************
				**Comenzo parametros referentes a mensaxes faladas  *************
				****************************************************************/

					if (cad.startsWith("limpaFelAudio ")) {
						// Trimmed names of the sound resources played at the start of each end
						// message.
						felicitacionAudio=cad.substring(26,cad.length()-1).trim();
					}
					if (cad.startsWith("limpaTemAudio ")) {
						tempoAudio=cad.substring(26,cad.length()-1).trim();
					}
					if (cad.startsWith("limpaIntAudio ")) {
						intentosAudio=cad.substring(26,cad.length()-1).trim();
					}
					if (cad.startsWith("limpaErrAudio ")) {
						erroAudio=cad.substring(26,cad.length()-1).trim();
					}



				/****************************************************************
				******FIN parametros referentes a mensaxes faladas  *************
				*****************************************************************
				*****************************************************************
				*****************************************************************
				*****************************************************************/
				/****************************************************************
				******Comenzo parametros referention TempoMensaxe e espera *******
				*****************************************************************/
					if (cad.startsWith("TempoMensa ")) {
						espera=Integer.parseInt(cad.substring(26,cad.length()-1));
					}

				/****************************************************************
				**********FIN parametros referention TempoMensaxe e espera *******
				*****************************************************************
				*****************************************************************
				*****************************************************************
				*****************************************************************/
				/****************************************************************
				******Comenzo parametros chave EComenzar *************************
				*****************************************************************/
					if (cad.startsWith("EComenzar ")) {
						// With 1, and only when the clock is on, the activity waits for a click on
						// the start overlay.
						if (cad.charAt(26)=='1')
							botonComenzar=1;
						if (cad.charAt(26)=='0')
							botonComenzar=0;
					}

				/****************************************************************
				**********FIN parametros chave EComenzar*******
				*****************************************************************
				*****************************************************************
				*****************************************************************
				*****************************************************************/
				/****************************************************************
				******Comenzo parametros chave EtiquetaComenzar ******************
				*****************************************************************/
					if (cad.startsWith("EtiquetaComenzar ")) {
						// Text centred on the start overlay.
						etiquetaComenzar=cad.substring(26,cad.length()-1);
					}

				/****************************************************************
				**********FIN parametros chave EtiquetaComenzar*******
				*****************************************************************
				*****************************************************************
				*****************************************************************
				*****************************************************************/
				}
			} catch (IOException e){

				System.out.print(e+"Erro en carga de parmetros");
			}

		// Colours are built only after every line is read, so the order of keys in the file does
		// not matter.
		colorFondo = new Color(fondoR, fondoG, fondoB);
		colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
		colorBoton = new Color(botonR, botonG, botonB);
		colorFonte = new Color(fonteR, fonteG, fonteB);

		// Shows the start overlay (ponInicio 0, state left at 500) only when the clock is on and a
		// start click is requested; in every other case play starts at once.
		if (controloTempo){
			if (botonComenzar==0){
				ponInicio=1;
				modoXogo=0;
			}
			else
				ponInicio=0;
		}
		else{
			ponInicio=1;
			modoXogo=0;
		}
	}

	/**
	 * Does nothing; the loop in run ends only when animator is set to null or its thread is
	 * interrupted.
	 */
	public void stop() {
	}

	public void start() {
		// A new thread replaces the stored one, so any earlier loop sees it is no longer animator
		// and exits.
		animator = new Thread(this,"ATest");
		animator.start();
	}
	/**
	 * Disables and hides all twenty boxes; it is used when the activity ends and before the
	 * solution is drawn.
	 */
	public void oculta(){
		Palabra1.setEnabled(false);
		Palabra2.setEnabled(false);
		Palabra3.setEnabled(false);
		Palabra4.setEnabled(false);
		Palabra5.setEnabled(false);
		Palabra6.setEnabled(false);
		Palabra7.setEnabled(false);
		Palabra8.setEnabled(false);
		Palabra9.setEnabled(false);
		Palabra10.setEnabled(false);
		Palabra11.setEnabled(false);
		Palabra12.setEnabled(false);
		Palabra13.setEnabled(false);
		Palabra14.setEnabled(false);
		Palabra15.setEnabled(false);
		Palabra16.setEnabled(false);
		Palabra17.setEnabled(false);
		Palabra18.setEnabled(false);
		Palabra19.setEnabled(false);
		Palabra20.setEnabled(false);

		Palabra1.setVisible(false);
		Palabra2.setVisible(false);
		Palabra3.setVisible(false);
		Palabra4.setVisible(false);
		Palabra5.setVisible(false);
		Palabra6.setVisible(false);
		Palabra7.setVisible(false);
		Palabra8.setVisible(false);
		Palabra9.setVisible(false);
		Palabra10.setVisible(false);
		Palabra11.setVisible(false);
		Palabra12.setVisible(false);
		Palabra13.setVisible(false);
		Palabra14.setVisible(false);
		Palabra15.setVisible(false);
		Palabra16.setVisible(false);
		Palabra17.setVisible(false);
		Palabra18.setVisible(false);
		Palabra19.setVisible(false);
		Palabra20.setVisible(false);

	}

	public void run() {
		// Paces the frames at a fixed rate: tm moves forward by delay on each tick and the thread
		// sleeps only for what is left. If a frame takes 30 ms with delay 100, it sleeps 70 ms,
		// and Math.max keeps a late frame from passing a negative time to sleep.
		long tm = System.currentTimeMillis();
		while (Thread.currentThread() == animator) {
			repaint();
			try {
				tm += delay;
				Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				break;
			}
			frame++;
		}
	}
	public void update(Graphics g) {
		// Clears the back buffer to the background, lets paintFrame draw into it, then copies it
		// to the screen in one step to avoid flicker.
		offGraphics = offImage.getGraphics();

		offGraphics.setColor(colorFondo);
		offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);

		paintFrame(offGraphics);
		g.drawImage(offImage, 0, 0, null);
		// The clock is drawn again straight on the screen after the copy, so it sits on top of the
		// image.
		if ((modoXogo==0)&&(controloTempo)){
			pintaTempo(g);
		}
		if ((modoXogo==0)&&(modoIntentos==0)){
			pintaIntentos(g);
		}
	}

	public void paint(Graphics g) {
		// Routing paint through update means system repaints also go through the back buffer.
		update(g);
	}

	public void escribePregunta(Graphics g){
		// Draws the question text word by word, wrapping when a word would pass marxeD-5 and
		// breaking on '~', with baselines at anchoFila times the line number. It then sets where
		// the boxes start and how wide they are.
		int h=0;
		int coluna=1;
		int j=0;
		int espazo=32, salto=126;
		String cad, frase;
		// Draws the boxes and other child components into the back buffer, so they appear in the
		// copied image.
		paintComponents(offGraphics);
		g.setFont(new Font( "Arial",negrita,tamaFonteAct));
		g.setColor(colorFonte);
		frase=preguntas[indicePregunta];
		//Se hai audio pintamos o boton e as palabras empezan despois del
		if(!nomeSon[indicePregunta].equals("-")){
			pintaBotonAudio(g, 0, 0);
			// With a sound, the first line starts at x 50, to the right of the 40 px audio button.
			h=50;
			chivata="boton audio";
		}
		else{
			chivata="non entrou en audio"+nomeSon[indicePregunta];
		}
		frase.trim();
		// The trailing space makes sure the inner loop always finds a delimiter before the end of
		// the text.
		frase=frase+' ';
		//Escribimos palabra a palabra; '~' forza un salto de lina
		for (;j<frase.length();j++){
			cad="";
			for (;frase.charAt(j)!=espazo && frase.charAt(j)!=salto;j++)
				cad=cad+frase.charAt(j);
			cad.trim();
			// A word that would reach past the right column starts a new line; a single word wider
			// than the column is still drawn on a line of its own.
			if (g.getFontMetrics().stringWidth(cad)+h>marxeD-5){
				h=0;
				coluna++;
			}
			g.drawString(cad, h, anchoFila*coluna);
			h=h+g.getFontMetrics().stringWidth(cad)+g.getFontMetrics().stringWidth(" ");
			if (frase.charAt(j)==salto){
				h=0;
				coluna++;
			}
		}

		// coluna e a ultima lina empregada
		posYPalabras=coluna*anchoFila+10;
		// Keeps the boxes below the 40 px audio button even for a one-line question.
		if (posYPalabras<45)
			posYPalabras=45;
		// The image is drawn below the text at the boxes' top, and the boxes fill the space from
		// coluIma to 10 px short of the right column; with marxeD 615 and a 120 px image that is x
		// 140 and a width of 465.
		if (!nomeArquivos[indicePregunta].equals("-")){
			coluIma=imaxen.getWidth(this)+20;
			g.drawImage(imaxen,0,posYPalabras,this);
			anchoCheck=marxeD-coluIma-10;
			}
		else{
			coluIma=tamaFonteAct;
			anchoCheck=marxeD-coluIma-10;
		}
	}

	public void pintaBoton(Graphics g){
		// Places the 80 by 68 button 75 px above the bottom, so with a height of 350 it starts at
		// y 275; moveRato and pulsaRato treat only its top 50 px as the hit area.
		fondoBoton=(altoPantalla-75);
		Font font1=new Font( "Arial",0,50);
		//Se o rato esta enriba do boton intercambiamos as cores
		if(encimaBoton==0){
			g.setFont(font1);
			g.setColor(colorBoton);
			g.fill3DRect(marxeD,fondoBoton, 80,68, true);
			g.setColor(colorSeleccion);
			g.fill3DRect(marxeD+10, fondoBoton+10, 60,48, true);
			g.setColor(colorFonte);
			g.draw3DRect(marxeD,fondoBoton, 80,68, true);
			g.draw3DRect(marxeD+10, fondoBoton+10, 60,48, true);
			g.setColor(Color.white);
			g.drawString("?",marxeD+27,fondoBoton+52);
			g.setColor(colorFonte);
			g.drawString("?",marxeD+25,fondoBoton+50);
			}
		else{
			g.setFont(font1);
			g.setColor(colorSeleccion);
			g.fill3DRect(marxeD,fondoBoton, 80,68, true);
			g.setColor(colorBoton);
			g.fill3DRect(marxeD+10, fondoBoton+10, 60,48, true);
			g.setColor(colorFonte);
			g.draw3DRect(marxeD,fondoBoton, 80,68, true);
			g.draw3DRect(marxeD+10, fondoBoton+10, 60,48, true);
			g.setColor(colorFonte);
			g.drawString("?",marxeD+25,fondoBoton+50);
		}
	}
	public void paintFrame(Graphics g) {
		// Draws one frame for the current modoXogo and advances that state's countdown; several
		// states end by stopping the thread.
		g.setColor(colorFonte);
		// enviamos a puntuacion actual en cada fotograma
		if (ActScorm){
			JSObject window = JSObject.getWindow(this);

			if (puntuacionTotal>-1){
				fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
				window.eval("doLMSSetValue(" + fun + ")");
			}
		}


		// Start overlay: the question, panels and button are drawn, then covered by a translucent
		// layer (alpha 175) and an inner panel (alpha 235) with the start label centred.
		if (ponInicio==0){
			escribePregunta(g);
			profundidade=0;
			if ((modoXogo==0)&&(controloTempo)){
				pintaTempo(g);
			}
			if ((modoXogo==0)&&(modoIntentos==0)){
				pintaIntentos(g);
			}
			pintaBoton(g);
			g.setColor(new Color(colorSeleccion.getRed(), colorSeleccion.getGreen(), colorSeleccion.getBlue(), 175 ));
			g.fill3DRect(0,0, anchoPantalla,altoPantalla, true);
			g.setColor(new Color(colorBoton.getRed(), colorBoton.getGreen(), colorBoton.getBlue(), 235 ));
			g.fill3DRect(10,10, anchoPantalla-20,altoPantalla-20, true);
			g.setColor(colorFonte);
			g.setFont(new Font( "Arial",0,tamaFonteAct+2));
			g.drawString(etiquetaComenzar,anchoPantalla/2-g.getFontMetrics().stringWidth(etiquetaComenzar)/2,altoPantalla/2);
		}
		// Reports each change of state to the page exactly once.
		if (modoXogo!=modoXogoAntiguo){
			actualizaInformacion();
		}

		if (modoXogo==0){
			escribePregunta(g);
			profundidade=0;
			if ((modoXogo==0)&&(controloTempo)){
				pintaTempo(g);
			}
			if ((modoXogo==0)&&(modoIntentos==0)){
				pintaIntentos(g);
			}
			pintaBoton(g);

			Palabra1.repaint();
			Palabra2.repaint();
			Palabra3.repaint();
			Palabra4.repaint();
			Palabra5.repaint();
			Palabra6.repaint();
			Palabra7.repaint();
			Palabra8.repaint();
			Palabra9.repaint();
			Palabra10.repaint();
			Palabra11.repaint();
			Palabra12.repaint();
			Palabra13.repaint();
			Palabra14.repaint();
			Palabra15.repaint();
			Palabra16.repaint();
			Palabra17.repaint();
			Palabra18.repaint();
			Palabra19.repaint();
			Palabra20.repaint();

			// Elapsed seconds come from dameSegundos. A difference below minus half a day means
			// midnight has passed, so a day is added: starting at 86390 and reading 5 gives 15
			// seconds. Moving horaInicio forward with bonificacion lengthens the time left.
			if (controloTempo){
				pintaTempo(offGraphics);
				int reloxo2=dameSegundos();
				if (reloxo2-horaInicio<-43200) reloxo2+=86400;
				tempo=tempoXogo-(reloxo2-horaInicio);
				// Time-out enters the state chosen by modoTempo. State 5 gets twice espera: the
				// first half shows the message and the second half shows the solution.
				if (tempo<=0){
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
			if (modoIntentos==1){
				pintaIntentos(g);
			}
		}
		else
			if (modoXogo==1){
				//Resposta erronea: comprobamos se se acabaron os intentos
				if (rematarIntentos==1){
					// intentos was incremented before entering this state, so with maxIntentos 3
					// the fourth wrong answer ends the activity.
					if (intentos>maxIntentos){
						// Reports failure with location "attempted", which init reads back as an
						// attempts ending. It then switches SCORM off so the report is sent only
						// once.
						if (ActScorm){
						JSObject window = JSObject.getWindow(this);
if (malPtosScorm==false){
puntuacionTotal=0;
}


						fun = "\"cmi.core.lesson_status\", \"failed\"";
						window.eval("doLMSSetValue(" + fun + ")");

						if (puntuacionTotal>-1){
						fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
							window.eval("doLMSSetValue(" + fun + ")");
						}


						fun = "\"cmi.core.lesson_location\", \"attempted\"";
						window.eval("doLMSSetValue(" + fun + ")");
						//desactivamos SCORM ao rematar a actividade
						ActScorm=false;
						}

						//lanza son pregunta
						if (retardo==espera){
						lanzaSon(intentosAudio);
						}




						// The message stays up while retardo counts down to 0; an empty message
						// jumps straight to 0.
						if (EintentosMen.length()>0){
							pintaMensaxe(g,EintentosMen,colorSeleccion);
							retardo--;
							}
						else{
							if (retardo>0) retardo=0;
							}
						// Ends the activity: opens the configured link, hides the boxes and stops
						// the loop. retardo -1 stops any later paint from reaching 0 and acting
						// again.
						if (retardo==0){
							lanzaURL(urlIntentos,destinoIntentos);
							//Ocultamos as CheckBox
							oculta();
							//paramos o hilo
							animator=null;
							retardo=-1;
						}
					}
					else{
						// Attempts are left: show the question's help text for retardo frames,
						// then return to play with the same question and boxes.
						if (axudaErro[indicePregunta].length()>0){
							pintaMensaxe(g,axudaErro[indicePregunta],colorSeleccion);
							retardo--;
							}
						else{
							retardo=0;
						}
						if (retardo==0){
							modoXogo=0;
						}
					}
				}
				else{
					if (axudaErro[indicePregunta].length()>0){
						pintaMensaxe(g,axudaErro[indicePregunta],colorSeleccion);
						retardo--;
					}
					else{
						retardo=0;
					}
					if (retardo==0){
						modoXogo=0;
					}
				}
			}
		//Actividade superada: aparece unha mensaxe de felicitacion
		else if (modoXogo==2){
			// Reports completion, switching to the fixed score first if configured, and then turns
			// SCORM off so this happens once.
			if (ActScorm){
			JSObject window = JSObject.getWindow(this);
			//se esta configurado, a puntuacion final e a indicada nos parametros
			if (benPtosScorm==false){
			puntuacionTotal=benPuntuaScorm;
			}
			fun = "\"cmi.core.lesson_status\", \"completed\"";
			window.eval("doLMSSetValue(" + fun + ")");
			if (puntuacionTotal>-1){
			fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
			window.eval("doLMSSetValue(" + fun + ")");
			}
			//desactivamos SCORM ao rematar a actividade
			ActScorm=false;
			}




			//lanza son pregunta
			if (retardo==espera){
			lanzaSon(felicitacionAudio);
			}



			if (Ecorrecto.length()>0){
					pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
					retardo--;
					}
				else{
					if (retardo>0) retardo=0;
					}
			if (retardo==0){
				//Rediriximos ou lanzamos unha URL
				lanzaURL(urlFelicitacion,destinoFelicitacion);
				// tempoInicio was set when the applet was created, so it becomes the milliseconds
				// elapsed since then, including any time on the start overlay.
				if (porResumo){
					tempoInicio=System.currentTimeMillis()-tempoInicio;
					pintaResumen(g);

				}

				//Ocultamos as CheckBox
				oculta();

				//paramos o hilo
				animator=null;
				retardo=-1;
			}
		}
		//Acabouse o tempo: a actividade remata
		else if (modoXogo==3){
			if (ActScorm){
				JSObject window = JSObject.getWindow(this);
if (malPtosScorm==false){
puntuacionTotal=0;
}



				fun = "\"cmi.core.lesson_status\", \"failed\"";
				window.eval("doLMSSetValue(" + fun + ")");
				if (puntuacionTotal>-1){
				fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
					window.eval("doLMSSetValue(" + fun + ")");
				}



				fun = "\"cmi.core.lesson_location\", \"time\"";
				window.eval("doLMSSetValue(" + fun + ")");
				//desactivamos SCORM ao rematar a actividade por tempo
				ActScorm=false;
			}
			//lanza son pregunta
			if (retardo==espera){
			lanzaSon(tempoAudio);
			}

			if (EtempoKO.length()>0){
				pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
				retardo--;
				}
			else{
				retardo=0;
				}
			if (retardo==0){
				lanzaURL(urlTempo,destinoTempo);
				//Ocultamos as CheckBox
				modoXogo=19;
				oculta();
				//paramos o hilo
				animator=null;
			}
		}
		//Avisamos de que se acabou o tempo e volvemos a comezar a conta
		else if (modoXogo==4){
			//lanza son pregunta
			if (retardo==espera){
			lanzaSon(tempoAudio);
			}

			if (EtempoKO.length()>0){
				pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
				retardo--;
			}
			else{
				retardo=0;
			}
			if (retardo==0){
				lanzaURL(urlTempo,destinoTempo);
				modoXogo=0;
				tempo=tempoInicial;
				horaInicio=dameSegundos();
			}
		}
		//Acabouse o tempo: amosamos a solucion e remata a actividade
		else if (modoXogo==5){
			if (ActScorm){
			JSObject window = JSObject.getWindow(this);

if (malPtosScorm==false){
puntuacionTotal=0;
}

			fun = "\"cmi.core.lesson_status\", \"failed\"";
			window.eval("doLMSSetValue(" + fun + ")");
			if (puntuacionTotal>-1){
			fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
					window.eval("doLMSSetValue(" + fun + ")");
			}
			fun = "\"cmi.core.lesson_location\", \"time\"";
			window.eval("doLMSSetValue(" + fun + ")");
			//desactivamos SCORM ao rematar a actividade por tempo
			ActScorm=false;
			}
			//lanza son pregunta
			if (retardo==2*espera){
			lanzaSon(tempoAudio);
			}
			if (retardo>espera){
				if (EtempoKO.length()>0){
					pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
					retardo--;
				}
				else{
					retardo=0;
				}
			}
			else{
				if (retardo>0){
					retardo--;
				}
				pintaSolucion(g);
				if (retardo==0){
					repaint();
					lanzaURL(urlTempo,destinoTempo);
					modoXogo=9;
					oculta();
					//paramos o hilo
					animator=null;
				}
			}
		}
	}
	public void pintaTempo(Graphics g){
		profundidade=0;
		Graphics2D g2 = (Graphics2D) g;

		// The gradient runs from white at y 70 up to the selection colour at y 0, filling the
		// sector that shows the time left.
		GradientPaint paint = new GradientPaint(marxeD+40, 70, Color.white, marxeD+40, 0,colorSeleccion);

		Font font1=new Font( "Arial",0,10);
		Font font_rof=new Font( "Helvetica",0,12);

		int cent;
		//angulo do tempo restante
		cent=tempo*360/tempoInicial;

		g.setColor(Color.black);
		g.drawRect(marxeD,profundidade, 80,90);
		g.setColor(colorBoton);
		g.fill3DRect(marxeD+2,profundidade+2, 76,86, true);
		g.setColor(Color.black);
		g.fillOval(marxeD+10,profundidade+19,60,60);
		g2.setColor(Color.white);
		g2.drawArc(marxeD+10,profundidade+19,60,60,0,360);
		g2.setPaint(paint);
		g2.fillArc(marxeD+14,profundidade+23,52,52,0,cent);
		g.setColor(colorFonte);
		g.setFont(font1);
		g.drawString(Etempo,marxeD+4,profundidade+14);
		g.setFont(font_rof);
		// Moves the panel cursor below this 90 px panel plus a 5 px gap.
		profundidade+=95;
	}

	public void pintaIntentos(Graphics g){
		Font font_rof=new Font( "Arial",0,10);
		Font font_tempo=new Font( "Arial",0,32);

		// Draws the attempts counter as a 70 px panel at the current panel position, and only when
		// modoIntentos is 1.
		if (modoIntentos==1){
			g.setColor(Color.black);
			g.drawRect(marxeD,profundidade, 80,70);
			g.setColor(colorBoton);
			g.fill3DRect(marxeD+2, profundidade+2, 76,66, true);
			g.setColor(Color.white);
			g.drawLine(marxeD+6, profundidade+18, marxeD+6+66,profundidade+18);
			g.fill3DRect(marxeD+6, profundidade+22, 69,43, true);
			g.setColor(colorFonte);
			g.setFont(font_rof);
			g.drawString(Eintentos,marxeD+4,profundidade+14);
			g.setFont(font_tempo);
			g.setColor(new Color(0,0,0));
			g.drawString((String.valueOf(intentos)),marxeD+18, profundidade+58);

			profundidade+=75;
		}
	}
	public void pintaMensaxe(Graphics g, String mensaxea, Color corM){
		// Clears the whole surface, then draws the message in a framed box whose top is 50 px
		// above the vertical middle. A message narrower than anchoPantalla-50 fits on one centred
		// line; a longer one is wrapped at anchoPantalla-70 in two passes.
		int h=0;
		int i=0;
		String c1="", c2="";
		int Xesq=1000,ancho=0,Ytop=0,Ybottom=0;

		g.setColor(colorFondo);
		g.fillRect(0,0,2000,3000);
		g.setFont(new Font( "Arial",0,tamaFonteMensaxes));
		Ytop=altoPantalla/2-50;

		if (g.getFontMetrics().stringWidth(mensaxea)<anchoPantalla-50){

			// Centres the box: with width 700 and a 300 px message, h is 350-150-10=190, and the
			// box is 20 px wider than the text.
			h=(anchoPantalla/2)-g.getFontMetrics().stringWidth(mensaxea)/2-10;
			g.setColor(corM);
			g.fillRect(h,altoPantalla/2-50,g.getFontMetrics().stringWidth(mensaxea)+20,tamaFonteMen+10+10);
			g.setColor(colorFonte);
			g.drawRect(h,altoPantalla/2-50,g.getFontMetrics().stringWidth(mensaxea)+20,tamaFonteMen+10+10);
			g.setColor(colorFondo);
			g.fillRect(h+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(mensaxea)+10,tamaFonteMen+10);
			g.setColor(colorFonte);
			g.drawRect(h+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(mensaxea)+10,tamaFonteMen+10);
			g.drawString(mensaxea, (h+3+10), (altoPantalla/2-50+tamaFonteMen+10));
			}
		else{
			//Primeira pasada: calculamos a posicion e o ancho do recadro
			g.setColor(colorFonte);
			// First pass: works out the left edge Xesq that centres the filled line and the box
			// width ancho, which is the line width plus 20 px.
			for (i=0;i<mensaxea.length();i++){
				c1="";
				for (;i<mensaxea.length() && mensaxea.charAt(i)!=32;i++)
					c1=c1+mensaxea.charAt(i);
				if ((g.getFontMetrics().stringWidth(c2)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(c1)>anchoPantalla-70)){
					if ((anchoPantalla/2)-g.getFontMetrics().stringWidth(c2)/2-10<Xesq)
						Xesq=(anchoPantalla/2)-g.getFontMetrics().stringWidth(c2)/2-10;
					if(g.getFontMetrics().stringWidth(c2)+10+10>ancho)
						ancho=g.getFontMetrics().stringWidth(c2)+10+10;
				}
				else{
					c2=c2+" "+c1;
				}
			}
			//Segunda pasada: escribimos a mensaxe lina a lina
			h=Xesq+10;
			c1="";c2="";
			g.setColor(colorFonte);
			// Second pass: draws each filled line one line height (tamaFonteMen+10) lower and
			// starts the next line with the word that did not fit.
			for (i=0;i<mensaxea.length();i++){
				c1="";
				for (;i<mensaxea.length() && mensaxea.charAt(i)!=32;i++)
					c1=c1+mensaxea.charAt(i);
				if ((g.getFontMetrics().stringWidth(c2)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(c1)>anchoPantalla-70)){
					Ytop=Ytop+tamaFonteMen+10;
					g.drawString(c2,(h),(Ytop));
					c2=c1;
				}
				else{
					c2=c2+" "+c1;
				}
			}
			// The last partial line is drawn after the loop, and its bottom plus 10 px sets the
			// frame height.
			Ytop=Ytop+tamaFonteMen+10;
			g.drawString(c2,(h),(Ytop));
			Ybottom=Ytop+10;
			// A light grey copy offset by 2 px gives a shadow; 5 px bars in corM and two outlines
			// make the frame.
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(Xesq+2,Ybottom-5+2,ancho,5);
			g.fillRect(Xesq+ancho-5+2,altoPantalla/2-50+2,5,Ybottom-(altoPantalla/2-50));
			g.setColor(corM);
			g.fillRect((Xesq),altoPantalla/2-50,ancho,5);
			g.fillRect((Xesq),altoPantalla/2-50,5,Ybottom-(altoPantalla/2-50));
			g.fillRect((Xesq),Ybottom-5,ancho,5);
			g.fillRect(Xesq+ancho-5,altoPantalla/2-50,5,Ybottom-(altoPantalla/2-50));
			g.setColor(colorFonte);
			g.drawRect((Xesq),altoPantalla/2-50,ancho,Ybottom-(altoPantalla/2-50));
			g.drawRect((Xesq+5),altoPantalla/2-50+5,ancho-10,Ybottom-(altoPantalla/2-50)-10);
		}
	}
	public void lanzaSon(String sonido){
		// Loads the sound as a class-loader resource; an empty name plays nothing.
		if (sonido.length()>0) {
			getAudioClip(getClass().getClassLoader().getResource(sonido), sonido).play();
		}

	}
	/**
	 * Opens the link configured for an ending. Text starting with jsA or jsR, in any case, calls
	 * the page's avanza or recarga function; anything else becomes a URL opened in the target
	 * chosen by destino. Any non-empty value must have at least three characters for the prefix
	 * test.
	 */
	public void lanzaURL(String url, int destino){
		URL newContent = null;
		//Lanzamos a url seleccionda no seu destino
		AppletContext browser = getAppletContext();
		if (url.length()>0) {
			//chamadas a funcions javascript da paxina
			if ( (url.substring(0,3).equalsIgnoreCase("jsA"))||(url.substring(0,3).equalsIgnoreCase("jsR"))  ){
				JSObject window = JSObject.getWindow(this);
				JSObject doc = (JSObject)window.getMember("document");
				JSObject loc = (JSObject)doc.getMember("location");
				//chamada a avanza
				if (url.substring(0,3).equalsIgnoreCase("jsA")){
					window.eval("avanza()");
				}
				if (url.substring(0,3).equalsIgnoreCase("jsR")){
					window.eval("recarga()");
				}
			}
			else{
				try {
					//Si a url no e absoluta engadimoslle a base do applet
					if (!url.startsWith("http://") && !url.startsWith("https://")){
						newContent = new URL(getCodeBase()+url);
					}
					else{
						newContent = new URL(url);
					}
				}
				catch (MalformedURLException e) {
				   // A malformed link only shows a status message, and newContent stays null so
				   // nothing opens.
				   showStatus("URL error: " + url);
				}

				if (newContent != null){
					//Si o destino e 0 lanzamolo nunha ventan nova
					if (destino==0)
						browser.showDocument(newContent,"_blank");
					//Si o destino e 1 lanzamolo na ventan onde estea o applet
					if (destino==1)
						browser.showDocument(newContent,"_self");
					//Si o destino e 2 lanzamolo a ventan nai da que se chama o applet
					if (destino==2)
						browser.showDocument(newContent,"_parent");
				}
			}
		}
	}

	public void pintaResumen(Graphics g){
		Font fontResumo = new Font( "Arial",Font.PLAIN,24);
		Font fontTempo = new Font( "Arial",Font.PLAIN,16);
		// Draws the title and two lines with the attempt count and the elapsed seconds at y 30, 50
		// and 70.
		g.setColor(colorFonte);
		g.setFont(fontResumo);
		g.setColor(colorSeleccion);
		//resumo
		g.drawString(Eresumo,20,30);
		g.setFont(fontTempo);
		g.setColor(colorFonte);
		//intentos e tempo empregado
		g.drawString(Eintentos+": " + String.valueOf(intentos),20,50);
		g.drawString(Etempo+" "+String.valueOf(tempoInicio/1000.0)+" seg.",20,70);

	}
	public void pintaSolucion(Graphics g){
		// Hides the boxes, redraws the question wrapped at a fixed 600 px (spaces only, no '~'
		// breaks), then lists the current question's correct answers one per line. It runs on
		// every frame of the second half of state 5.
		int h=0, coluna=1;
		int i=0,j=0;
		String cad, frase;
		int yPalabras=0;
		Font fonteResposta=new Font( "Arial",Font.PLAIN,tamaFonteResposta);

		oculta();

		g.setColor(colorFondo);
		g.fillRect(0,0,anchoPantalla,altoPantalla);

		g.setFont(new Font( "Arial",negrita,tamaFonteAct));
		g.setColor(colorFonte);
		frase=preguntas[indicePregunta];

		frase.trim();
		// The trailing space is the delimiter that ends the last word; the inner loop stops only
		// at a space.
		frase=frase+' ';

		for (;j<frase.length();j++){
			cad="";
			for (;frase.charAt(j)!=32;j++)
				cad=cad+frase.charAt(j);
			cad.trim();
			if (g.getFontMetrics().stringWidth(cad)+h>600){
				h=0;
				coluna++;
			}
			g.drawString(cad, h, anchoFila*coluna);
			h=h+g.getFontMetrics().stringWidth(cad)+g.getFontMetrics().stringWidth(" ");
		}


		coluna++;


		// The answers start one font height below the line after the question, and each line steps
		// down by the font height plus 2 px.
		yPalabras=coluna*anchoFila+g.getFontMetrics(fonteResposta).getHeight()+2;

		//Pintamos a resposta
		g.setFont(fonteResposta);
		g.setColor(colorFonte);
		for (i=0;i<10;i++){
			// Only slots that the configuration filled are listed; unused slots keep the marker.
			if (correctas[indicePregunta][i]!="|"){
				g.drawString(correctas[indicePregunta][i], 10, yPalabras);
				yPalabras=yPalabras+g.getFontMetrics(fonteResposta).getHeight()+2;
			}
		}
	}
	public void pintaBotonAudio(Graphics g, int x, int y){
		// Draws a 40 by 40 button at (x, y) with a play triangle inside; hovering swaps the button
		// and triangle colours.
		Polygon tri = new Polygon();
		tri.addPoint(x+10,y+10);
		tri.addPoint(x+30,y+20);
		tri.addPoint(x+10,y+30);
		if (encimaBotonAudio==0){

			g.setColor(colorBoton);

			g.fill3DRect(x,y, 40,40, true);
			g.setColor(colorSeleccion);
			g.fill3DRect(x+5, y+5, 30,30, true);
			g.setColor(colorFonte);
			g.draw3DRect(x,y, 40,40, true);
			g.draw3DRect(x+5, y+5, 30,30, true);
			g.setColor(colorBoton);
			g.fillPolygon(tri);
			g.setColor(colorFonte);
			g.drawPolygon(tri);
		}
		else{

			g.setColor(colorSeleccion);
			g.fill3DRect(x,y, 40,40, true);
			g.setColor(colorBoton);
			g.fill3DRect(x+5, y+5, 30,30, true);
			g.setColor(colorFonte);
			g.draw3DRect(x,y, 40,40, true);
			g.draw3DRect(x+5, y+5, 30,30, true);
			g.setColor(colorSeleccion);
			g.fillPolygon(tri);
			g.setColor(colorFonte);
			g.drawPolygon(tri);
		}
	}





	//cada vez que se muda algo hai que actualizar a informacion na plataforma
	public void actualizaInformacion(){
		// Sends score, attempts and a state word to the page. State 0 is exec, 1 is erro, 2 is ok,
		// and any value above 2 is reported as temp.
		if (haiAvaliacion){
			JSObject window = JSObject.getWindow(this);
			//actualizamos textos
			int xpunt;
			String estado;
			estado="ini";
			if (modoXogo==0) estado="exec";
			if (modoXogo==1) estado="erro";
			if (modoXogo==2) estado="ok";
			if (modoXogo>2) estado="temp"; //os estados a partir de 3 son de tempo esgotado
			// The score is cut to an int, so 7.5 is sent as 7.
			xpunt=(int)(puntuacionTotal);
			window.eval("actualizaInfoAct("+String.valueOf(xpunt)+","+String.valueOf(intentos)+",\""+estado+"\")");
		}

		// Updated even without self-assessment, so paintFrame's change check stays quiet until the
		// next real change.
		modoXogoAntiguo=modoXogo;
	}

	//segundos transcorridos desde a media noite
	public int dameSegundos(){
		// Counts seconds since local midnight; 13:05:20 gives 47120. The value wraps to 0 at
		// midnight, which paintFrame handles.
		Calendar agora=Calendar.getInstance();
		return agora.get(Calendar.HOUR_OF_DAY)*3600+agora.get(Calendar.MINUTE)*60+agora.get(Calendar.SECOND);
	}

}
