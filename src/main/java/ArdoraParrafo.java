/*
 * Runs a paragraph-ordering activity as a Swing applet. Up to three sets of at most ten paragraphs
 * are read from the parametros.cfg resource and shown shuffled; the user swaps them by clicking
 * pairs, and a button checks whether every paragraph is back in its configured slot. A background
 * thread repaints every 100 ms, and each repaint runs paintFrame, which draws the paragraphs and
 * then acts on modoXogo: 0 while playing, 1 after a wrong check, 2 on success, 3 to 5 after a
 * timeout, and 500 while a start screen waits for a click. Mouse handlers only change shared
 * fields (modoXogo, retardo, the selection and the ordering arrays), and paintFrame turns those
 * into messages, sounds, page navigation and timing. When enabled, results go to the hosting page
 * through JavaScript calls, both to SCORM functions and to an evaluation callback.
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

public class ArdoraParrafo extends JApplet implements Runnable  
{

	/**
	 * When true, SCORM score and status are written through doLMSSetValue; paintFrame clears it
	 * after writing a final status, so completion or failure is reported once and the per-frame
	 * score write stops.
	 */
	boolean ActScorm = false;
	double sumaScorm = 0;
	double quitaScorm = 0;
	double puntuacionTotal = 0;
	/**
	 * A '1' in the config sets these flags false. facerSiFeitaScorm false replays a completed
	 * attempt's stored score instead of restarting. benPtosScorm false replaces the score with
	 * benPuntuaScorm on success.
	 */
	boolean facerSiFeitaScorm=true;
	boolean benPtosScorm=true;
	double benPuntuaScorm=0;
	/**
	 * facerSiErroScorm false restores a failed attempt instead of restarting it; malPtosScorm
	 * false forces the score to 0 on failure.
	 */
	boolean facerSiErroScorm=true;
	boolean malPtosScorm=true;
	String fun;
	String estado="";
	/**
	 * Static applet size; the PantaX and PantaY keys overwrite it before init resizes the applet
	 * and its buffer.
	 */
	static int anchoPantalla = 700;
	static int altoPantalla = 350;
	int fondoR, fondoG, fondoB, seleccionR, seleccionG, seleccionB, botonR, botonG, botonB, fonteR, fonteG, fonteB;
	Color colorFondo, colorSeleccion, colorBoton, colorFonte;
	int tamaFonteAct, tamaFonteMen;
	String EtempoKO, EintentosMen;
	String Merro1;
	String urlFelicitacion, urlTempo, urlErro, urlIntentos;
	int destinoFelicitacion, destinoTempo, destinoErro, destinoIntentos;
	String Epalabras, Edefinicions, Eresumo, Etempo, Eintentos, Emensaxe, Eaceptar, Eacertos, Ecorrecto;
	int rematarIntentos, tempoInicial, bonificacion;
	boolean porResumo=false;
	boolean rematado=false;
	int ModoSolucion;
	int maxIntentos;
	/**
	 * Game state read by paintFrame; 500 means the start screen is still waiting for its first
	 * click.
	 */
	int modoXogo = 500;
	/**
	 * Milliseconds at construction; on success with a summary it is replaced by the elapsed
	 * milliseconds.
	 */
	double tempoInicio = System.currentTimeMillis();
	/**
	 * Frames left before the current message ends; each message state sets it to espera (or twice
	 * espera) and counts it down once per repaint.
	 */
	int retardo = 3;
	/**
	 * Message length in frames; with the 100 ms delay, the default of 30 lasts about three
	 * seconds.
	 */
	int espera = 30;
	/**
	 * X where the right-hand panel (timer, attempts and check button) starts; init sets it to
	 * anchoPantalla minus 100.
	 */
	int marxeD = 600;
	boolean pinto = true;
	int MayusMin=0;
	int tempo = 360;
	int modoIntentos = 0;
	int intentos = 0;
	int modoTempo = 0;
	boolean controloTempo = true;
	/**
	 * Vertical offset of the next right-panel box; pintaTempo leaves it at 95 so that
	 * pintaIntentos draws below the timer.
	 */
	int profundidade = 0;
	int acertos = 0;
	int delay;
	Image offImage;
	Graphics offGraphics;
	Thread animator;
	String urlErro2, urlErro3;
	int frame = 0;
	int  proba=0;
	String frase1, frase2, frase3;
	/**
	 * Paragraphs per game in their correct order, indexed [game][slot]; an entry holding the "-"
	 * placeholder is an empty slot.
	 */
	String[][] Parrafos;
	/**
	 * Paragraphs of each game in their displayed, shuffled order.
	 */
	String[][] Xogo;
	/**
	 * For each displayed slot, the Parrafos slot that paragraph came from; a game is solved when
	 * every entry equals its own index.
	 */
	int[][] colocados;
	int indiceXogo = 0;
	Math aleatorio;
	String[] paso;
	int[][] posicionParrafos; //0-Arriba, 1-Abaixo de cada parágrafo
	/**
	 * Index of the paragraph box under the pointer; any value of 10 or more means none.
	 */
	int escollido = 5000;
	/**
	 * 1 while a paragraph is held after a first click; agarrado holds its slot.
	 */
	int agarraMan = 0;
	int agarrado = 0;
	int posY;
	int encimaBoton=0;
	String Merro2, Merro3;
	protected static final Cursor c_man = new Cursor(12); //manita
	protected static final Cursor c_punta = new Cursor(0);
	String felicitacionAudio="", tempoAudio="", intentosAudio="", erroAudio="";
	/**
	 * 0 while the start overlay is shown; the first click sets it to 1.
	 */
	int ponInicio=0;
	int botonComenzar=0;
	String etiquetaComenzar;
	/**
	 * Last state reported by actualizaInformacion, so the page is told only about changes.
	 */
	int modoXogoAntiguo=0;
	boolean haiAvaliacion=false; 
	/**
	 * Seconds allowed for the game; horaInicio holds the dameSegundos value at which timing
	 * started.
	 */
	int tempoXogo=0;
	int horaInicio;

	/**
	 * Builds the arrays with placeholders, hooks up the mouse, loads the config, shuffles the
	 * first game and, when SCORM is on, either restores a finished attempt or starts a new one.
	 * The SCORM block runs after CargaParametros, so a restored modoXogo overrides the one the
	 * config set.
	 */
	public void init()
	{
		int i;
		System.gc();
		horaInicio = dameSegundos();
		System.runFinalization();

		getContentPane().setLayout(null);
		posicionParrafos = new int[2][10];
		colocados = new int[3][10];
		Parrafos = new String[3][10];
		Xogo = new String[3][10];
		paso = new String[10];

		for (i = 0; i < 10; i++)
		{
			Parrafos[0][i] = "-";
			Parrafos[1][i] = "-";
			Parrafos[2][i] = "-";
			Xogo[0][i] = "-";
			Xogo[1][i] = "-";
			Xogo[2][i] = "-";
			paso[i] = "-";
			// A top and bottom both at 10000 never contain a pointer y, so empty slots stay out of
			// moveRato's hit test.
			posicionParrafos[0][i] = 10000;
			posicionParrafos[1][i] = 10000;
			colocados[0][i] = 10000;
			colocados[1][i] = 10000;
		}

		addMouseListener(new 
				MouseAdapter() 
		{
			public void mousePressed(MouseEvent e) 
			{
				pulsaRato(e);
			}
		});

		addMouseMotionListener(new 
				MouseMotionAdapter() 
		{
			public void mouseMoved(MouseEvent e) 
			{
				moveRato(e);
			}
		});

		CargaParametros();
		// The rightmost 100 pixels are kept for the timer, attempts and check panels, and
		// paragraph widths are measured from this margin.
		marxeD = anchoPantalla - 100;
		resize(anchoPantalla, altoPantalla);
		// Off-screen buffer that update draws each frame into before copying it to the screen.
		offImage = createImage(anchoPantalla, altoPantalla);

		sorteaXogo();

		delay = 100;

		// Tells the hosting page's iniciaActividade() that the activity has loaded.
		if(haiAvaliacion==true)
		{	
			JSObject win = JSObject.getWindow(this);
			win.eval("iniciaActividade()");
		}


		// Reads the LMS state through the page's doLMSGetValue and doLMSSetValue; cmi.core.exit is
		// cleared first.
		if(ActScorm==true)
		{


			JSObject win = JSObject.getWindow(this);
			fun="\"cmi.core.exit\", \"\"";
			win.eval("doLMSSetValue("+fun+")");
			// A completed attempt with facerSiFeitaScorm false reloads the stored score and jumps
			// to the success state; otherwise the score is reset to 0 and play starts over.
			if(win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed"))
			{
				if(facerSiFeitaScorm==false)
				{
				fun="\"cmi.core.score.raw\""; 
				puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
				modoXogo=2;
				}
				else
				{
				puntuacionTotal=0;
				fun="\"cmi.core.score.raw\", 0";
				win.eval("doLMSSetValue("+fun+")");
				}
			}
			else if(win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed"))
			{
				if(win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time"))
				{
				if(facerSiErroScorm==false){
					fun="\"cmi.core.score.raw\"";
				puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
				modoXogo=3;
			}
			else{
				puntuacionTotal=0;
				fun="\"cmi.core.score.raw\", 0";
				win.eval("doLMSSetValue("+fun+")");
			}}
				else
				{
				if(facerSiErroScorm==false){
				fun="\"cmi.core.score.raw\"";
				puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());			
				// With PanelIntentosRematar on and maxIntentos below 999, state 1 takes its
				// out-of-attempts path at once.
				intentos=999;
				retardo=espera;
				modoXogo=1;
			}
				else{
				puntuacionTotal=0;
				fun="\"cmi.core.score.raw\", 0";
				win.eval("doLMSSetValue("+fun+")");
			}}
			}
			else
			{
				// No prior status: marks a fresh attempt as incomplete, with an empty location and
				// a score of 0.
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
	 * Reads parametros.cfg twice. The first pass takes the charset name from the first line; the
	 * second decodes with that charset, matches each line by its key prefix and reads the value
	 * from column 26. Colours and the start-screen state are settled after the loop, so colour
	 * keys may appear in any order.
	 */
	public void CargaParametros()
	{
		int i;
		String texto, nomeC, texto2;
		int cara;
		int separador, division;

		texto = "";
		nomeC="";

		try
		{	InputStream source = ArdoraParrafo.class.getResourceAsStream("parametros.cfg"); 
		BufferedReader buff = new BufferedReader(new InputStreamReader(source));
		nomeC=buff.readLine();
		// The charset name starts after the first eight characters of the first line.
		nomeC=nomeC.substring(8,nomeC.length()).toString();
		nomeC=nomeC.trim();
		}
		catch(IOException iOException)
		{
			System.out.print(iOException + "Erro Cargando Charset");
		}

		try
		{
			InputStream source = ArdoraParrafo.class.getResourceAsStream("parametros.cfg"); 
			BufferedReader buff = new BufferedReader(new InputStreamReader(source, nomeC));

			// Paragraph lists run from column 26 as text|text|...|@: each paragraph ends at '|',
			// and an '@' where the next paragraph would start ends the list. "Uno|Dous|@" fills
			// slots 0 and 1. More than ten paragraphs throws ArrayIndexOutOfBoundsException, and a
			// missing terminator throws StringIndexOutOfBoundsException.
			separador = 64;	//Fin da lista de párrafos
			division = 124; //Separador de párrafo, pitaguiriña

			while ((texto = buff.readLine()) != null)
			{
				texto.trim();
				i = 0;

				// Only '0' or '1' at column 26 change haiAvaliacion; any other character leaves it
				// as it was.
				if (texto.startsWith("AutoAvaliacion "))
				{
					cara = texto.charAt(26);
					if (cara == '0')
					{
						haiAvaliacion = false;
					}
					if (cara == '1')
					{
						haiAvaliacion = true;
					}	
				}



				if (texto.startsWith("MErro_2 "))
				{
					// Text values run from column 26 to one character before the end of the line,
					// so the line's last character is dropped.
					Merro2 = texto.substring(26, texto.length() - 1);
				}

				if (texto.startsWith("MErro_3 "))
				{
					Merro3 = texto.substring(26, texto.length() - 1);
				}

				if (texto.startsWith("URLErro2 "))
				{
					urlErro2 = texto.substring(26, texto.length() - 1);
				}

				if (texto.startsWith("URLErro3 "))
				{
					urlErro3 = texto.substring(26, texto.length() - 1);
				}


				if (texto.startsWith("Texto1 "))
				{
					i = 0;
					cara = 26;
					while (texto.charAt(cara) != separador)
					{
						texto2 = "";
						while (texto.charAt(cara) != division)
						{
							texto2 = texto2 + texto.charAt(cara);
							cara++;
						}
						Parrafos[0][i] = texto2;
						i++;
						cara++;
					}
				}

				if (texto.startsWith("Texto2 "))
				{
					i = 0;
					cara = 26;
					while (texto.charAt(cara) != separador)
					{
						texto2 = "";
						while (texto.charAt(cara) != division)
						{
							texto2 = texto2 + texto.charAt(cara);
							cara++;
						}
						Parrafos[1][i] = texto2;
						i++;
						cara++;
					}
				}

				if (texto.startsWith("Texto3 "))
				{
					i = 0;
					cara = 26;
					while (texto.charAt(cara) != separador)
					{
						texto2 = "";
						while (texto.charAt(cara) != division)
						{
							texto2 = texto2 + texto.charAt(cara);
							cara++;
						}
						Parrafos[2][i] = texto2;
						i++;
						cara++;
					}
				}

				if (texto.startsWith("FondoR "))
				{
					fondoR = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("FondoG "))
				{
					fondoG = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("FondoB "))
				{
					fondoB = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}


				if (texto.startsWith("SeleccionR "))
				{
					seleccionR = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("SeleccionG "))
				{
					seleccionG = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("SeleccionB "))
				{
					seleccionB = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("BotonR "))
				{
					botonR = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("BotonG "))
				{
					botonG = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("BotonB "))
				{
					botonB = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("FonteR "))
				{
					fonteR = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("FonteG "))
				{
					fonteG = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("FonteB "))
				{
					fonteB = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("CheckScorm "))
				{
					// The flag is reset before the test, so any character other than '1' disables
					// SCORM.
					ActScorm = false;
					cara = texto.charAt(26);
					if (cara == '1'){ActScorm = true;}
				}

				// The meaning is inverted here: '1' clears the flag. The same holds for
				// FacerSiErro, SCORMBen_ptos and SCORMMal_ptos.
				if (texto.startsWith("FacerSiFeita "))
				{
					facerSiFeitaScorm = true;
					cara = texto.charAt(26);
					if (cara == '1'){facerSiFeitaScorm = false;}
				}


				if (texto.startsWith("SumaPun "))
				{
					sumaScorm = Double.parseDouble(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("QuitaPun "))
				{
					quitaScorm = Double.parseDouble(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("FacerSiErro "))
				{
					facerSiErroScorm = true;
					cara = texto.charAt(26);
					if (cara == '1')
					{facerSiErroScorm = false;}
				}

				if (texto.startsWith("SCORMBen_ptos "))
				{
					benPtosScorm = true;
					cara = texto.charAt(26);
					if (cara == '1')
					{benPtosScorm=false;}
				}

				if (texto.startsWith("SCORMB_puntuacion "))
				{
					benPuntuaScorm = Double.parseDouble(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("SCORMMal_ptos "))
				{
					malPtosScorm = true;
					cara = texto.charAt(26);
					if(cara=='1'){malPtosScorm=false;}
				}





				if (texto.startsWith("tamaAct "))
				{
					// A single digit d gives a size of 10 + 2d points: 0 gives 10 and 5 gives 20.
					tamaFonteAct = 10 + 2 * Integer.parseInt(texto.substring(26, 27));
				}

				if (texto.startsWith("tamaMensaxe "))
				{
					tamaFonteMen = 10 + 2 * Integer.parseInt(texto.substring(26, 27));
				}

				if (texto.startsWith("MensaxeFelicitacion "))
				{
					Ecorrecto = texto.substring(26, texto.length() - 1);
				}

				if (texto.startsWith("MensaxeTempo "))
				{
					EtempoKO = texto.substring(26, texto.length() - 1);
				}

				if (texto.startsWith("MensaxeIntentos "))
				{
					EintentosMen = texto.substring(26, texto.length() - 1);
				}

				if (texto.startsWith("MErro_1 "))
				{
					Merro1 = texto.substring(26, texto.length() - 1);
				}

				if (texto.startsWith("URLFelicitacion "))
				{
					urlFelicitacion = texto.substring(26, texto.length() - 1);
				}

				if (texto.startsWith("URLTempo "))
				{
					urlTempo = texto.substring(26, texto.length() - 1);
				}

				if (texto.startsWith("URLErro "))
				{
					urlErro = texto.substring(26, texto.length() - 1);
				}

				if (texto.startsWith("URLIntentos "))
				{
					urlIntentos = texto.substring(26, texto.length() - 1);
				}

				// Link target: '1' and '2' select 1 and 2, and anything else selects 0; lanzaURL
				// maps these to _self, _parent and _blank.
				if (texto.startsWith("ComboFelicitacion "))
				{
					destinoFelicitacion = 0;
					if (texto.charAt(26) == '1'){destinoFelicitacion = 1;}
					if (texto.charAt(26) == '2'){destinoFelicitacion = 2;}
				}

				if (texto.startsWith("ComboTempo "))
				{
					destinoTempo = 0;
					if (texto.charAt(26) == '1'){destinoTempo = 1;}
					if (texto.charAt(26) == '2'){destinoTempo = 2;}
				}

				if (texto.startsWith("ComboErro "))
				{
					destinoErro = 0;
					if (texto.charAt(26) == '1'){destinoErro = 1;}
					if (texto.charAt(26) == '2'){destinoErro = 2;}
				}

				if (texto.startsWith("ComboIntentos "))
				{
					destinoIntentos = 0;
					if (texto.charAt(26) == '1'){destinoIntentos = 1;}
					if (texto.charAt(26) == '2'){destinoIntentos = 2;}
				}


				if (texto.startsWith("Etempo "))
				{
					// Unlike most text keys, Etempo and Resumo keep the whole rest of the line.
					Etempo = texto.substring(26, texto.length());
				}

				if (texto.startsWith("Resumo "))
				{
					Eresumo = texto.substring(26, texto.length());
				}

				if (texto.startsWith("Eacertos "))
				{
					Eacertos = texto.substring(26, texto.length() - 1);
				}

				if (texto.startsWith("PanelIntentosRematar "))
				{
					cara = texto.charAt(26);
					if (cara == '1'){rematarIntentos = 1;}
					if (cara == '0'){rematarIntentos = 0;}
				}

				// The limit is stored three ways: tempo is the live countdown, tempoInicial is the
				// full scale of the timer dial, and tempoXogo is the base the countdown is
				// computed from.
				if (texto.startsWith("TempoInicial "))
				{
					tempo = Integer.parseInt(texto.substring(26, texto.length() - 1));
					tempoInicial = tempo;
					tempoXogo = tempo;
				}

				if (texto.startsWith("TempoBonificacion "))
				{
					bonificacion = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("PanelIntentos "))
				{
					cara = texto.charAt(26);
					if (cara == '1'){modoIntentos = 1;}
					if (cara == '0'){modoIntentos = 0;}
				}

				if (texto.startsWith("PanelResumo "))
				{
					cara = texto.charAt(26);
					if (cara == '1'){porResumo = true;}
					if (cara == '0'){porResumo = false;}
				}

				if (texto.startsWith("Eintentos "))
				{
					Eintentos = texto.substring(26, texto.length() - 1);
				}

				if (texto.startsWith("PanelOpcionTempo "))
				{
					cara = texto.charAt(26);
					if (cara == '0'){modoTempo = 0;}
					if (cara == '1'){modoTempo = 1;}
					if (cara == '2'){modoTempo = 2;}
				}

				if (texto.startsWith("Completa1Metodo "))
				{
					cara = texto.charAt(26);
					if (cara == '0'){ModoSolucion = 0;}
					if (cara == '1'){ModoSolucion = 1;}
				}

				if (texto.startsWith("PanelTempo "))
				{
					cara = texto.charAt(26);
					if (cara == '1'){controloTempo = true;}
					if (cara == '0'){controloTempo = false;}
				}

				if (texto.startsWith("maxIntentos "))
				{
					maxIntentos = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				// Overwrites the static size; init reads it to resize the applet and the buffer.
				if (texto.startsWith("PantaX "))
				{
					anchoPantalla = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("PantaY "))
				{
					altoPantalla = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}





				if (texto.startsWith("limpaFelAudio "))
				{
					felicitacionAudio = texto.substring(26, texto.length() - 1).trim();
				}

				if (texto.startsWith("limpaTemAudio "))
				{
					tempoAudio = texto.substring(26, texto.length() - 1).trim();
				}

				if (texto.startsWith("limpaIntAudio "))
				{
					intentosAudio = texto.substring(26, texto.length() - 1).trim();
				}

				if (texto.startsWith("limpaErrAudio "))
				{
					erroAudio = texto.substring(26, texto.length() - 1).trim();
				}

				if (texto.startsWith("TempoMensa "))
				{
					espera = Integer.parseInt(texto.substring(26, texto.length() - 1));
				}

				if (texto.startsWith("EComenzar "))
				{
					if (texto.charAt(26) == '1'){botonComenzar =1;}
					if (texto.charAt(26) == '0'){botonComenzar=0;}
				}

				if (texto.startsWith("EtiquetaComenzar "))
				{
					etiquetaComenzar = texto.substring(26, texto.length() - 1);
				}
			}
		}
		catch(IOException iOException)
		{
			System.out.print(iOException + "Erro en carga de parmetros");
		}

		// Colour parts missing from the file stay 0, which gives black; parts outside 0..255 make
		// the Color constructor throw.
		colorFondo = new Color(fondoR, fondoG, fondoB);
		colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
		colorBoton = new Color(botonR, botonG, botonB);
		colorFonte = new Color(fonteR, fonteG, fonteB);

		// The start overlay is used only when the timer is on and EComenzar is set; otherwise play
		// begins at once in state 0. With the overlay, modoXogo stays 500 until pulsaRato.
		if(controloTempo==true)
		{
			if(botonComenzar==0)
			{ponInicio=1;
			modoXogo=0;}
			else
				ponInicio=0;
		}
		else
		{
			ponInicio=1;
			modoXogo=0;
		}
	}

	/**
	 * Shuffles the current game's paragraphs into Xogo and records in colocados where each one
	 * came from. Slots past the paragraph count keep colocados[j] = j, so the solved check over
	 * all ten slots passes on them.
	 */
	public void sorteaXogo()
	{
		int i, j, n, cantidade = 0;

		for (j = 0; j < 10; j++)
		{
			paso[j] = Parrafos[indiceXogo][j];
			if (paso[j] != "-") cantidade++;
			colocados[indiceXogo][j] = j;
			// Box positions are reset so that stale boxes from the previous game cannot be hit
			// before pintaParrafos redraws.
			posicionParrafos[0][j] = 10000;
			posicionParrafos[1][j] = 10000;
		}
		j = 0;
		for (n = 0; n < cantidade; n++)
		{
			// Picks a start index from 0 to 8 (9 times a value below 1, truncated) and walks
			// forward, wrapping after 9, to the next slot not yet taken. With paragraphs left only
			// in slots 0 and 2 and a start of 5, the walk passes 5 to 9, wraps, and takes slot 0.
			i = (int) (9 * aleatorio.random());
			while (paso[i] == "-")
			{
				i++;
				if (i > 9) i = 0;
			}
			Xogo[indiceXogo][j] = paso[i].trim();
			colocados[indiceXogo][j] = i;
			j++;
			// Marking the slot as taken makes each paragraph appear exactly once.
			paso[i] = "-";
		}
	}

	public void stop() 
	{
		// Clearing animator ends run's loop at its next check.
		animator = null; 
	}

	public void start( ) 
	{
		// Each start makes a new thread; any earlier one exits because it no longer matches
		// animator.
		animator = new Thread(this, "Ardora"); 
		animator.start( );
	}

	/**
	 * Repaints on a fixed schedule. tm advances by delay on each pass, so the sleep shrinks when
	 * painting runs late and drops to 0 when behind, keeping about ten frames a second with delay
	 * 100.
	 */
	public void run() 
	{
		long tm = System.currentTimeMillis();
		while (Thread.currentThread() == animator) 
		{
			repaint();
			try 
			{
				tm += delay;
				Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
			} 
			catch (InterruptedException e) 
			{
				break;
			}
			frame++;
		}
	}

	/**
	 * Double buffering: the frame is cleared to the background and drawn on offImage, then copied
	 * with one drawImage, which avoids flicker. paintFrame also draws messages straight onto
	 * offGraphics, which is the same buffer.
	 */
	public void update(Graphics g)
	{
		proba++;
		offGraphics = offImage.getGraphics();
		offGraphics.setColor(colorFondo);
		offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
		paintFrame(offGraphics);
		g.drawImage(offImage, 0, 0, null);
	}

	/**
	 * Routed through update so that system repaints draw the same buffered frame.
	 */
	public void paint(Graphics g)
	{
		update(g);
	}

	/**
	 * Draws each displayed paragraph of the current game word-wrapped inside its own box and
	 * records each box's top and bottom for moveRato's hit test. While a paragraph is held, its
	 * text is left out of its slot and a copy is drawn at the pointer.
	 */
	public void pintaParrafos(Graphics g)
	{
		int i, j, servo, linhaY;
		int separador = 32; //Espacio
		String rengloPaso, texto2;

		g.setFont(new Font("Arial", Font.PLAIN, tamaFonteAct));

		// Baselines step by the font size plus 5; with size 16 the first baseline is at 21.
		linhaY = tamaFonteAct + 5;
		servo = 0;
		for (i = 0; i < 10; i++)
		{
			if (Xogo[indiceXogo][i] != "-")
			{
				rengloPaso = "";
				j = 0;
				g.setColor(colorFonte);
				while (j < Xogo[indiceXogo][i].length())
				{
					texto2 = "";
					// Collects one word; the spaces after it are skipped, so a run of spaces
					// collapses to one.
					while (j < Xogo[indiceXogo][i].length() && Xogo[indiceXogo][i].charAt(j) != separador)
					{
						texto2 = texto2 + Xogo[indiceXogo][i].charAt(j);
						j++;
					}
					// Wraps when adding the word would pass marxeD - 100 pixels, and the word then
					// starts the next line. Lines that have not wrapped begin with a space,
					// because each word is appended after " ".
					if (g.getFontMetrics().stringWidth(rengloPaso) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(texto2) > marxeD - 100)
					{
						//SE FAI UN DRAG AND UN DROP, NON PINTA ESA CADEA ATA COLOCALA
						if(agarraMan==0)
						{g.drawString(rengloPaso, 10, linhaY);}
						else
						{if(i!=agarrado){g.drawString(rengloPaso, 10, linhaY);}	}
						linhaY = linhaY + tamaFonteAct + 5; 
						rengloPaso = texto2;
					}
					else rengloPaso = rengloPaso + " " + texto2;

					while (j < Xogo[indiceXogo][i].length() && Xogo[indiceXogo][i].charAt(j) == separador) j++;
				}

				//SE FAI UN DRAG AND UN DROP NON PINTA ESA CADEA ATA COLOCALA
				if(agarraMan==0)
				{
				g.drawString(rengloPaso, 10, linhaY);
				}
				else if(i!=agarrado){g.drawString(rengloPaso, 10, linhaY);}	

				////RECTANGULO//
				if (i == escollido)
				{
					g.setColor(colorSeleccion);
					// The hovered box gets a second, inner outline in the selection colour; every
					// box gets the outer one.
					g.drawRect(1, servo + 1, marxeD - 6, linhaY - servo + 2);
				}
				else g.setColor(colorBoton);
				g.drawRect(0, servo, marxeD - 5, linhaY - servo + 4);

				// With size 16 and a one-line paragraph at the top, the box runs from 0 to 25, the
				// next box starts at 27, and the next baseline is 42.
				posicionParrafos[0][i] = servo;
				posicionParrafos[1][i] = linhaY + 4;
				servo = linhaY + 6;
				linhaY = linhaY + tamaFonteAct + 5;
			}
		}

		if (agarraMan == 1)
		{
			//O parágrafo agarrado debúxase na posición do rato
			g.setColor(colorFondo);
			// Clears a band at the pointer as tall as the held paragraph's box, so the copy hides
			// what lies beneath it.
			g.clearRect(5, posY, marxeD, posicionParrafos[1][agarrado] - posicionParrafos[0][agarrado]);
			g.setColor(colorSeleccion);
			g.drawRect(6, posY, marxeD - 1, posicionParrafos[1][agarrado] - posicionParrafos[0][agarrado]);
			g.drawRect(5, posY, marxeD, posicionParrafos[1][agarrado] - posicionParrafos[0][agarrado]);
			g.setColor(colorSeleccion);
			j = 0;
			rengloPaso = "";
			linhaY = posY + tamaFonteAct;
			while (j < Xogo[indiceXogo][agarrado].length())
			{
				texto2 = "";
				while (j < Xogo[indiceXogo][agarrado].length() && Xogo[indiceXogo][agarrado].charAt(j) != separador)
				{
					texto2 = texto2 + Xogo[indiceXogo][agarrado].charAt(j);
					j++;
				}
				// The copy wraps at marxeD - 20, which is wider than the boxes, so it can take
				// fewer lines than the boxed text.
				if (g.getFontMetrics().stringWidth(rengloPaso) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(texto2) > marxeD - 20)
				{
					g.drawString(rengloPaso, 10, linhaY);
					linhaY = linhaY + tamaFonteAct + 5; 
					rengloPaso = texto2;
				}
				else rengloPaso = rengloPaso + " " + texto2;

				while (j < Xogo[indiceXogo][agarrado].length() && Xogo[indiceXogo][agarrado].charAt(j) == separador) j++;
			}
			g.drawString(rengloPaso, 10, linhaY);

		}
	}

	/**
	 * Shows txt in a framed box near mid-height, coloured cor. Text narrower than anchoPantalla -
	 * 50 gets a centred single-line box. Longer text is wrapped at anchoPantalla - 70 and drawn in
	 * two rounds: the first writes the lines only to find the box's bottom and then fills that
	 * area with the background; the second writes them again over it and adds the frame and a grey
	 * shadow.
	 */
	public void pintaMensaxe(Graphics g, String txt, Color cor)
	{
		int j, dereita, esq, abaixo;
		int separador = 32; //Espacio
		String rengloPaso, texto2;

		g.setFont(new Font("Arial", Font.PLAIN, tamaFonteMen));
		j = 0;
		esq = 1000;
		rengloPaso = "";
		dereita = 0;
		abaixo = altoPantalla / 2 - 50;
		texto2 = "";

		if (g.getFontMetrics().stringWidth(txt) < anchoPantalla - 50) //Se a mensaxe colle nunha liña
		{
			g.setColor(cor);
			// Centres the box at half the screen less half the text less a 10-pixel margin: with a
			// width of 700 and text 300 pixels wide, esq is 350 - 150 - 10 = 190 and the box is
			// 320 pixels wide.
			esq = anchoPantalla / 2 - g.getFontMetrics().stringWidth(txt) / 2 - 10;
			g.fillRect(esq, altoPantalla / 2 - 50, g.getFontMetrics().stringWidth(txt) + 20, tamaFonteMen + 20);
			g.setColor(colorFonte);
			g.drawRect(esq, altoPantalla / 2 - 50, g.getFontMetrics().stringWidth(txt) + 20, tamaFonteMen + 20);
			g.setColor(colorFondo);
			g.fillRect(esq + 5, altoPantalla / 2 - 50 + 5, g.getFontMetrics().stringWidth(txt) + 10, tamaFonteMen + 10);
			g.setColor(colorFonte);
			g.drawRect(esq + 5, altoPantalla / 2 - 50 + 5, g.getFontMetrics().stringWidth(txt) + 10, tamaFonteMen + 10);
			g.drawString(txt, esq + 8 + 5, altoPantalla / 2 - 50 + tamaFonteMen + 5 + 5);
		}
		else //Se a mensaxe precisa varias liñas
		{
			g.setColor(colorFonte);
			//Calculase as dimensins do cadro de mensaxe
			while (j < txt.length())
			{
				// Measuring pass: lines that reach the wrap limit set esq to the leftmost centred
				// edge and dereita to the greatest width plus 20.
				texto2 = "";
				while (j < txt.length() && txt.charAt(j) != separador)
				{
					texto2 = texto2 + txt.charAt(j);
					j++;
				}	
				if (g.getFontMetrics().stringWidth(rengloPaso) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(texto2) > anchoPantalla - 70)
				{
					if (anchoPantalla / 2 - g.getFontMetrics().stringWidth(rengloPaso) / 2 - 10 < esq) esq = anchoPantalla / 2 - g.getFontMetrics().stringWidth(rengloPaso) / 2 - 10;
					if (g.getFontMetrics().stringWidth(rengloPaso) + 20 > dereita) dereita = g.getFontMetrics().stringWidth(rengloPaso) + 20;
				}
				else rengloPaso = rengloPaso + " " + texto2;
				// Steps past the single space after each word.
				j++;
			}

			j = 0;
			rengloPaso = "";
			texto2 = "";
			g.setColor(colorFonte);

			//Escribese a mensaxe
			while (j < txt.length())
			{
				texto2 = "";
				while (j < txt.length() && txt.charAt(j) != separador)
				{
					texto2 = texto2 + txt.charAt(j);
					j++;
				}
				if (g.getFontMetrics().stringWidth(rengloPaso) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(texto2) > anchoPantalla - 70)
				{
					// Line spacing uses tamaFonteAct plus 10, and the first line sits one step
					// below the box top.
					abaixo = abaixo + tamaFonteAct + 10;
					g.setColor(colorFondo);
					g.setColor(colorFonte);
					g.drawString(rengloPaso, esq + 10, abaixo);
					rengloPaso = texto2;
				}
				else rengloPaso = rengloPaso + " " + texto2;
				j++;
			}

			abaixo = abaixo + tamaFonteAct + 10;
			g.drawString(rengloPaso, esq + 10, abaixo);

			abaixo = abaixo + 10;
			g.setColor(colorFondo);
			// Background fill from the box top to below the last line; it hides both the
			// first-round text and the paragraphs beneath it before the second round.
			g.fillRect(esq, altoPantalla / 2 - 50, dereita, abaixo - (altoPantalla / 2 - 50));

			//O mesmo co segundo cadro
			esq = 1000; 
			// The second round starts from the same values, so it reproduces the same layout on
			// top of the cleared area.
			dereita = 0;
			abaixo = altoPantalla / 2 - 50;

			j = 0;
			rengloPaso = "";
			texto2 = "";
			g.setColor(colorFonte);
			//Calculase as dimensins do cadro de mensaxe
			while (j < txt.length())
			{
				texto2 = "";
				while (j < txt.length() && txt.charAt(j) != separador)
				{
					texto2 = texto2 + txt.charAt(j);
					j++;
				}	
				if (g.getFontMetrics().stringWidth(rengloPaso) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(texto2) > anchoPantalla - 70)
				{
					if (anchoPantalla / 2 - g.getFontMetrics().stringWidth(rengloPaso) / 2 - 10 < esq) esq = anchoPantalla / 2 - g.getFontMetrics().stringWidth(rengloPaso) / 2 - 10;
					if (g.getFontMetrics().stringWidth(rengloPaso) + 20 > dereita) dereita = g.getFontMetrics().stringWidth(rengloPaso) + 20;
				}
				else rengloPaso = rengloPaso + " " + texto2;
				j++;
			}

			j = 0;
			rengloPaso = "";
			texto2 = "";
			g.setColor(colorFonte);

			//Escribese a mensaxe
			while (j < txt.length())
			{
				texto2 = "";
				while (j < txt.length() && txt.charAt(j) != separador)
				{
					texto2 = texto2 + txt.charAt(j);
					j++;
				}
				if (g.getFontMetrics().stringWidth(rengloPaso) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(texto2) > anchoPantalla - 70)
				{
					abaixo = abaixo + tamaFonteAct + 10;
					g.setColor(colorFondo);
					g.setColor(colorFonte);
					g.drawString(rengloPaso, esq + 10, abaixo);
					rengloPaso = texto2;
				}
				else rengloPaso = rengloPaso + " " + texto2;
				j++;
			}

			abaixo = abaixo + tamaFonteAct + 10;
			g.drawString(rengloPaso, esq + 10, abaixo);

			abaixo = abaixo + 10;



			// A grey shadow offset 2 pixels along the bottom and right edges, then a 5-pixel
			// border in cor and two outlines.
			g.setColor(Color.LIGHT_GRAY);
			g.fillRect(esq + 2, abaixo - 5 + 2, dereita, 5);
			g.fillRect(esq + dereita - 5 + 2, altoPantalla / 2 - 50 + 2, 5, abaixo - (altoPantalla / 2 - 50));


			g.setColor(cor);
			g.fillRect(esq, altoPantalla / 2 - 50, dereita, 5);
			g.fillRect(esq, altoPantalla / 2 - 50, 5, abaixo - (altoPantalla / 2 - 50));
			g.fillRect(esq, abaixo - 5, dereita, 5);
			g.fillRect(esq + dereita - 5, altoPantalla / 2 - 50, 5, abaixo - (altoPantalla / 2 - 50));

			g.setColor(colorFonte);
			g.drawRect(esq, altoPantalla / 2 - 50, dereita, abaixo - (altoPantalla / 2 - 50));
			g.drawRect(esq + 5, altoPantalla / 2 - 50 + 5, dereita - 10, abaixo - (altoPantalla / 2 - 50) - 10);
		}
	}

	/**
	 * Plays the named audio resource from the class path; an empty name, which is the field
	 * default, plays nothing.
	 */
	public void lanzaSon(String nomeSon)
	{
		if (nomeSon.length() > 0)
		{
			AudioClip son = getAudioClip(getClass().getClassLoader().getResource(nomeSon), nomeSon);
			son.play();
		}
	}

	/**
	 * Opens nomeURL in the browser through the applet context, or runs a page function; an empty
	 * name does nothing.
	 */
	public void lanzaURL(String nomeURL, int destino)
	{
		URL dirURL=null;
		AppletContext paxina = getAppletContext();

		if (nomeURL.length() > 0)
		{
			// Names starting with jsA or jsR in any case call the page's avanza() or recarga()
			// instead of opening a page.
			if((nomeURL.regionMatches(true,0,"jsA",0,3))||(nomeURL.regionMatches(true,0,"jsR",0,3)))
			{
				JSObject window = JSObject.getWindow(this);
				JSObject document = (JSObject) ((JSObject) window.getMember("document"));
				JSObject docLocation =(JSObject) document.getMember("location");

				if((nomeURL.substring(0,3)).equalsIgnoreCase("jsA"))
				{
				window.eval("avanza()");
				}
				if((nomeURL.substring(0,3)).equalsIgnoreCase("jsR"))
				{
				window.eval("recarga()");
				}
			}
			else
			{	try 
			{
				if (!nomeURL.startsWith("http://") && !nomeURL.startsWith("https://")) 
				dirURL = new URL(getCodeBase() + nomeURL);
				else 
				dirURL = new URL(nomeURL);
			} 
			catch (MalformedURLException e) 
			{
				// A malformed name leaves dirURL null, so only the status-bar message appears.
				showStatus("URL error: " + nomeURL);
			}
			if (dirURL != null)
			{
				// destino 0, 1 and 2 open a new window, the same frame or the parent frame; other
				// values open nothing.
				if (destino == 0) paxina.showDocument(dirURL, "_blank");
				if (destino == 1) paxina.showDocument(dirURL, "_self");
				if (destino == 2) paxina.showDocument(dirURL, "_parent");
			}}
		}
	}

	/**
	 * Replaces the whole screen with a summary: the title, the attempt count, and the elapsed time
	 * in seconds.
	 */
	public void pintaResumen(Graphics g)
	{
		g.setColor(colorFondo);
		g.fillRect(0, 0, anchoPantalla, altoPantalla);

		Font fontePeque = new Font("Arial", Font.PLAIN, 24); //Letra para o estilo normal
		Font fonteGrande = new Font("Arial", Font.PLAIN, 16); //Letra para o estilo normal
		g.setColor(colorFonte);
		g.setFont(fontePeque);

		g.setColor(colorSeleccion);
		g.drawString(Eresumo, 20, 30);

		g.setFont(fonteGrande);
		g.setColor(colorFonte);
		g.drawString(Eintentos + ": " + String.valueOf(intentos), 20, 50);
		// tempoInicio already holds elapsed milliseconds here, so 45500 prints as 45.5 seg.
		g.drawString(Etempo + " " + String.valueOf((tempoInicio)/1000) + " seg.", 20, 70);
	}
	/**
	 * Per-frame driver: pushes the score to SCORM, draws the paragraphs, reports state changes,
	 * overlays the start screen, then acts on modoXogo. Message states draw their text for retardo
	 * frames and play their sound on the first one. When retardo reaches 0, states 1 and 4 go back
	 * to play, while 2, 3, 5 (and 1 once attempts are used up) open the final link and stop the
	 * animation.
	 */
	public void paintFrame(Graphics g)
	{
		Font fontePeque = new Font("Arial", Font.PLAIN, tamaFonteAct); //Letra para o estilo normal

		// Writes the running score every frame while SCORM is active; a score of -1 or lower is
		// not sent.
		if(ActScorm==true)
			{
				JSObject win = JSObject.getWindow(this);
				if(puntuacionTotal>-1)
				{
					fun="\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal);
					win.eval("doLMSSetValue("+fun+")");
				}}


		pintaParrafos(g);
		// Reports only when the state differs from the last one reported.
		if(modoXogoAntiguo!=modoXogo){actualizaInformacion();}

		if(ponInicio==0)
		{
			// Translucent overlays: alpha 175 over the whole screen, then alpha 235 on an inset
			// panel carrying the centred start label.
			g.setColor(new Color(colorSeleccion.getRed(), colorSeleccion.getGreen(), colorSeleccion.getBlue(), 175));

			g.fill3DRect(0, 0, anchoPantalla, altoPantalla, true);
			g.setColor(new Color(colorBoton.getRed(), colorBoton.getGreen(), colorBoton.getBlue(), 235));
			g.fill3DRect(10, 10, anchoPantalla - 20, altoPantalla - 20, true);
			g.setColor(colorFonte);
			g.setFont(new Font("Arial", Font.PLAIN, tamaFonteAct + 2));
			g.drawString(etiquetaComenzar, anchoPantalla / 2 - g.getFontMetrics().stringWidth(etiquetaComenzar) / 2, altoPantalla / 2); 
			}
		
		if (modoXogo == 0)
		{
			pintaBoton(g);

			// pintaTempo draws the dial from the previous frame's tempo, before the new value is
			// computed.
			if (controloTempo)
			{
				pintaTempo(g);
				int seg = dameSegundos();
				// Remaining seconds: tempoXogo minus seconds since horaInicio. With tempoXogo 120,
				// start 36000 and now 36030, tempo is 90. A value of 0 or less triggers the
				// timeout.
				tempo = tempoXogo-(seg-horaInicio);
				if (tempo <= 0)
				{
					// modoTempo picks the timeout behaviour: 0 ends the game, 1 shows the message
					// and restarts the clock, and 2 shows the message and then the solution over
					// twice espera frames.
					if (modoTempo == 0)
					{
						retardo = espera;
						modoXogo = 3;
					}
					if (modoTempo == 1)
					{
						retardo = espera;
						modoXogo = 4;
					}
					if (modoTempo == 2)
					{
						retardo = espera * 2;
						modoXogo = 5;
					}
				}
			}

			// Drawn after the timer so that profundidade places it below the dial.
			if (modoIntentos == 1)
			{
				pintaIntentos(g);
			}
		}
		else if (modoXogo == 1)
		{
			String vaiAErro="";
			String urlAErro="";

			// Each game has its own error message and link; an index outside 0..2 leaves both
			// empty.
			if(indiceXogo==0){vaiAErro=Merro1;urlAErro=urlErro;}
			 if(indiceXogo==1){vaiAErro=Merro2;urlAErro=urlErro2;}
			  if(indiceXogo==2){urlAErro=urlErro3;vaiAErro=Merro3;}

			  
			if (rematarIntentos == 1)
			{
				// The test is strictly greater than maxIntentos: with 3 allowed, the fourth wrong
				// check ends the game.
				if (intentos > maxIntentos)
				{
					if(ActScorm==true)
					{
							JSObject win = JSObject.getWindow(this);
							if(malPtosScorm==false){puntuacionTotal=0;}
							fun="\"cmi.core.lesson_status\", \"failed\"";
							win.eval("doLMSSetValue("+fun+")");
							if(puntuacionTotal>-1)
							{
								fun="\"cmi.core.score.raw\","+
								String.valueOf(puntuacionTotal);
								win.eval("doLMSSetValue("+fun+")");
							}
							fun="\"cmi.core.lesson_location\", \"attempted\"";
							win.eval("doLMSSetValue("+fun+")");
							// Cleared so that the failed status and location are written only
							// once.
							ActScorm=false;
					}
					// retardo equals espera only on the first frame of the state, so the sound
					// plays once.
					if (retardo == espera){lanzaSon(intentosAudio);}
					// An empty message skips the wait, because retardo goes straight to 0.
					if (EintentosMen.length() > 0)
					{
						pintaMensaxe(g, EintentosMen, colorSeleccion);
						retardo--;
					}
					else retardo = 0;

					// rematado keeps the link from being opened again if a later repaint arrives.
					if (retardo == 0 && !rematado)
					{
						lanzaURL(urlIntentos, destinoIntentos);
						animator = null;
						rematado = true;
					}
				}
				else
				{
					if (retardo == espera){lanzaSon(erroAudio);}
					if (vaiAErro.length() > 0)
					{
						pintaMensaxe(g, vaiAErro, colorSeleccion);
						retardo--;
					}
					else retardo = 0;

					// The error link opens and play resumes, with the order left as the user
					// arranged it.
					if (retardo == 0)
					{
						lanzaURL(urlAErro, destinoErro);
						modoXogo = 0;
					}
				}
			}
			else
			{
				if (retardo == espera){lanzaSon(erroAudio);}
				if (vaiAErro.length() > 0)
				{
				pintaMensaxe(g, vaiAErro, colorSeleccion);
				retardo--;
				}
				else retardo = 0;				
				
				if ((retardo == 0))
				{
					lanzaURL(urlAErro, destinoErro);
					modoXogo = 0;
				}
			}
		}
		else if (modoXogo == 2)
		{
			if(ActScorm==true)
			{
					JSObject win = JSObject.getWindow(this);
					// With benPtosScorm false, the stored score becomes the fixed benPuntuaScorm
					// instead of the accumulated one.
					if(benPtosScorm==false){puntuacionTotal=benPuntuaScorm;}
					fun="\"cmi.core.lesson_status\", \"completed\"";
					win.eval("doLMSSetValue("+fun+")");
					if(puntuacionTotal>-1)
					{
						fun="\"cmi.core.score.raw\","+
						String.valueOf(puntuacionTotal);
						win.eval("doLMSSetValue("+fun+")");
					}
					ActScorm=false;
			}
			if (retardo == espera){lanzaSon(felicitacionAudio);}
			if (Ecorrecto.length() > 0)
			{
				// The solution fills the screen first, then the message is drawn over it on the
				// buffer.
				pintaSolucion(g);
				pintaMensaxe(offGraphics, Ecorrecto, colorBoton);
				retardo--;
			}
			else retardo = 0;

			if (retardo == 0 && !rematado)
			{
				lanzaURL(urlFelicitacion, destinoFelicitacion);

				if(porResumo==true)
				{
					// Turns the start time into elapsed milliseconds; this runs once, guarded by
					// rematado, so later summary repaints show the same value.
					tempoInicio = (System.currentTimeMillis( )) - tempoInicio;
					pintaResumen(g);
				}
				animator = null;
				rematado = true;
			}
			else if (rematado && porResumo) pintaResumen(g);
		}
		else if (modoXogo == 3)
		{
			if(ActScorm==true)
			{
				JSObject win = JSObject.getWindow(this);
				if(malPtosScorm==false){puntuacionTotal=0;}
				fun="\"cmi.core.lesson_status\", \"failed\"";
				win.eval("doLMSSetValue("+fun+")");
				if(puntuacionTotal>-1)
				{
					fun="\"cmi.core.score.raw\","+
					String.valueOf(puntuacionTotal);
					win.eval("doLMSSetValue("+fun+")");
				}
				// Location "time" is what init looks for to restore this timeout on reload.
				fun="\"cmi.core.lesson_location\", \"time\"";
				win.eval("doLMSSetValue("+fun+")");
				ActScorm=false;
			}
			if (retardo == espera){lanzaSon(tempoAudio);}

			if (EtempoKO.length() > 0)
			{
				pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
				retardo--;
			}
			else retardo = 0;

			if (retardo == 0 && !rematado)
			{
				lanzaURL(urlTempo, destinoTempo);
				animator = null;
				rematado = true;
			}
		}
		else if (modoXogo == 4)
		{
			if (retardo == espera){lanzaSon(tempoAudio);}

			if (EtempoKO.length() > 0)
			{
				pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
				retardo--;
			}
			else retardo = 0;

			if (retardo == 0)
			{
				lanzaURL(urlTempo, destinoTempo);
				modoXogo = 0;
				// Restarts the countdown: tempo returns to the full limit and horaInicio to now,
				// while the arrangement on screen is kept.
				tempo = tempoInicial;
				horaInicio = dameSegundos();
			}
		}
		else if (modoXogo == 5)
		{
			if(ActScorm==true)
			{
					JSObject win = JSObject.getWindow(this);
					if(malPtosScorm==false){puntuacionTotal=0;}
					fun="\"cmi.core.lesson_status\", \"failed\"";
					win.eval("doLMSSetValue("+fun+")");
					if(puntuacionTotal>-1)
					{
						fun="\"cmi.core.score.raw\","+
						String.valueOf(puntuacionTotal);
						win.eval("doLMSSetValue("+fun+")");
					}
					fun="\"cmi.core.lesson_location\", \"time\"";
					win.eval("doLMSSetValue("+fun+")");
					ActScorm=false;
			}
			// Two phases counted down from 2 × espera: above espera the message shows, then the
			// solution until 0. With espera 30, frames at 60 down to 31 show the message and the
			// next 30 frames show the solution.
			if (retardo == 2 * espera){lanzaSon(tempoAudio);}

			if (retardo > espera)
			{
				if (EtempoKO.length() > 0)
				{
					pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
					retardo--;
				}
				else retardo = 0;
			}
			else
			{
				// retardo stays at 0 once reached, so the solution keeps being drawn.
				if (retardo > 0) retardo--;
				pintaSolucion(g);
				if (retardo == 0 && !rematado)
				{
					repaint();
					lanzaURL(urlTempo, destinoTempo);
					animator = null;
					rematado = true;
				}
			}
		}
	}

	/**
	 * Draws the attempt-counter box in the right panel at profundidade, then moves profundidade
	 * down 75 for anything below it.
	 */
	public void pintaIntentos(Graphics g)
	{
		Font fontePeque = new Font("Arial", Font.PLAIN, 15);  //Letra para o estilo normal
		Font fonteMedia = new Font("Arial", Font.PLAIN, 10);  //Letra para o estilo normal
		Font fonteGrande = new Font("Arial", Font.PLAIN, 32);  //Letra para o estilo normal

		// Without the timer nothing sits above this box, so it starts at the top.
		if (controloTempo == false) profundidade = 0;

		if (modoIntentos == 1)
		{
			g.setColor(Color.black);
			g.drawRect(marxeD, profundidade, 80, 70);
			g.setColor(colorBoton);
			g.fill3DRect(marxeD + 2, profundidade + 2, 76, 66, true);
			g.setColor(Color.white);
			g.drawLine(marxeD + 6, profundidade + 18, marxeD + 6 + 66,
					profundidade + 18);
			g.fill3DRect(marxeD + 6, profundidade + 22, 69, 43, true);
			g.setColor(colorFonte);
			g.setFont(fonteMedia);
			g.drawString(Eintentos, marxeD + 4, profundidade + 14);
			g.setFont(fonteGrande);
			g.setColor(new Color(0, 0, 0));
			g.drawString(String.valueOf(intentos), marxeD + 18, profundidade + 58);

			profundidade = profundidade + 75;
		}
	}

	/**
	 * Clears the screen and lists the paragraphs of all three games in their correct order at 12
	 * points, wrapped at 580 pixels, with a line above each game. It leaves tamaFonteAct at 12 and
	 * indiceXogo at 2, and pintaParrafos uses both on later frames.
	 */
	public void pintaSolucion(Graphics g)
	{
		int  i, j, k, linhaY;
		String texto, texto2;
		int separador = 32; //Espacio

		g.setColor(colorFondo);
		g.fillRect(0, 0, anchoPantalla, altoPantalla);

		g.setFont(new Font("Arial", Font.PLAIN, 12));
		tamaFonteAct = 12;
		linhaY = tamaFonteAct + 5;

		for (k = 0; k < 3; k++)
		{
			g.setColor(colorBoton);
			g.drawLine(10, linhaY - tamaFonteAct - 5, 600, linhaY - tamaFonteAct - 5);

			indiceXogo = k;

			for (i = 0; i < 10; i++)
			{
				if (Parrafos[indiceXogo][i] != "-")
				{
					texto = "";
					j = 0;
					g.setColor(colorFonte);
					while (j < Parrafos[indiceXogo][i].length())
					{
						texto2 = "";
						while (j < Parrafos[indiceXogo][i].length() && Parrafos[indiceXogo][i].charAt(j) != separador)
						{
							texto2 = texto2 + Parrafos[indiceXogo][i].charAt(j);
							j++;
						}
						if (g.getFontMetrics().stringWidth(texto) + g.getFontMetrics().stringWidth(" ") + g.getFontMetrics().stringWidth(texto2) > 580)
						{
							g.drawString(texto, 10, linhaY);
							linhaY = linhaY + tamaFonteAct + 5; 
							texto = texto2;
						}
						else texto = texto + " " + texto2;
						while (j < Parrafos[indiceXogo][i].length() && Parrafos[indiceXogo][i].charAt(j) == separador) j++;

					}
					g.drawString(texto, 10, linhaY);
					linhaY = linhaY + tamaFonteAct + 5;
				}
			}
		}
	}

	/**
	 * Draws the check button with a '?' at the bottom of the right panel, 80 by 68 pixels from
	 * altoPantalla - 80. Hovering swaps its two colours and drops the white shadow under the '?'.
	 */
	public void pintaBoton(Graphics g)
	{
		int profundidade = altoPantalla - 80;

		Font letraGrande = new Font("Arial", Font.PLAIN, 50);  //Letra para o estilo normal 

		if (encimaBoton == 0)
		{	
			g.setFont(letraGrande);
			g.setColor(colorBoton);
			g.fill3DRect(marxeD, profundidade, 80, 68, true);
			g.setColor(colorSeleccion);
			g.fill3DRect(marxeD + 10, profundidade + 10, 60, 48, true);
			g.setColor(colorFonte);
			g.draw3DRect(marxeD, profundidade, 80, 68, true);
			g.draw3DRect(marxeD + 10, profundidade + 10, 60, 48, true);
			g.setColor(Color.white);
			g.drawString("?", marxeD + 27, profundidade + 52);
			g.setColor(colorFonte);
			g.drawString("?", marxeD + 25, profundidade + 50);
		}
		else
		{
			g.setFont(letraGrande);
			g.setColor(colorSeleccion);
			g.fill3DRect(marxeD, profundidade, 80, 68, true);
			g.setColor(colorBoton);
			g.fill3DRect(marxeD + 10, profundidade + 10, 60, 48, true);
			g.setColor(colorFonte);
			g.draw3DRect(marxeD, profundidade, 80, 68, true);
			g.draw3DRect(marxeD + 10, profundidade + 10, 60,
					48, true);

			g.setColor(colorFonte);

			g.drawString("?", marxeD + 25, profundidade + 50);
		}
	}

	/**
	 * Tracks the pointer: posY places the held copy, escollido becomes the slot whose box contains
	 * the pointer (8000 when none), and encimaBoton marks the check-button area.
	 */
	private void moveRato(MouseEvent e) 
	{
		int x = 0, y = 0, i;
		int profundidade = altoPantalla - 80;

		x = e.getX();
		y = e.getY();
		posY = y;
		escollido = 8000;
		for (i = 0; i < 10; i++)
		{
			// Box bounds are exclusive, so the gaps between boxes match no slot.
			if ((y > posicionParrafos[0][i]) && (y < posicionParrafos[1][i]) && x < marxeD - 5)
			{
				escollido = i;
			}
		}
		// The hand cursor shows over the button only while playing; the arrow cursor is set
		// everywhere else.
		if(x > marxeD - 5 && x < marxeD + 90 && y > profundidade && y < altoPantalla)
				{encimaBoton = 1;if(modoXogo==0){setCursor(c_man);}}
		else
		{encimaBoton = 0;setCursor(c_punta);}
	}

	/**
	 * Handles clicks: dismisses the start screen, picks and swaps paragraphs, and checks the order
	 * when the button is pressed. Outside the start screen and state 0, clicks do nothing.
	 */
	private void pulsaRato(MouseEvent e) 
	{
		int x = 0, y = 0, i;
		int profundidade = altoPantalla - 80;
		int k;
		boolean poido;
		String texto="";

		x = e.getX();
		y = e.getY();

		poido = true;


		// A state restored from SCORM (anything other than 500) is kept; the clock restarts from
		// this click.
		if(ponInicio==0){ponInicio=1;if(modoXogo==500)modoXogo=0;horaInicio = dameSegundos();}
		else if (modoXogo == 0 )
		{
			// Paragraph clicks count only left of marxeD - 100, although the boxes reach marxeD -
			// 5.
			if (x < marxeD - 100)
			{
				if (escollido < 10)
				{
					if (agarraMan == 0) 
					{
						// The first click picks the hovered paragraph. A second click on any
						// paragraph swaps the two in both Xogo and colocados; clicking the held
						// one again just releases it.
						agarraMan = 1;
						agarrado = escollido;
						setCursor(c_man); 
					}
					else
					{
						if (escollido < 10)
						{
							texto = Xogo[indiceXogo][escollido];
							i = colocados[indiceXogo][escollido];
							colocados[indiceXogo][escollido] = colocados[indiceXogo][agarrado];
							colocados[indiceXogo][agarrado] = i;
							Xogo[indiceXogo][escollido] = Xogo[indiceXogo][agarrado];
							Xogo[indiceXogo][agarrado] = texto;
							agarraMan = 0;
							setCursor(c_punta);
						}
					}
				}
			}
			else if (y > profundidade && x > marxeD - 5 && x < marxeD + 90)
			{
				// The game is solved only if every slot holds its own original index.
				for (k = 0; k < 10; k++)
				{
					if (colocados[indiceXogo][k] != k) poido = false;  
				}
				if (poido == true)
				{
					if (indiceXogo == 2)
					{
						puntuacionTotal = puntuacionTotal+sumaScorm;
						// Adding the bonus to horaInicio raises the remaining time by that many
						// seconds, because tempo is tempoXogo minus the seconds elapsed since
						// horaInicio.
						horaInicio=horaInicio+bonificacion;
						retardo = espera;
						modoXogo = 2;
					}
					else
					{
						indiceXogo++;
						modoXogo = 0;
						puntuacionTotal = puntuacionTotal+sumaScorm;
						horaInicio= horaInicio + bonificacion;
						// Ends with success when the next game has no first paragraph; otherwise
						// that game is shuffled and played.
						if(indiceXogo ==3 || Parrafos[indiceXogo][0]=="-")
						{
	
						retardo = espera;
						modoXogo = 2;
					}
						else
						{

							sorteaXogo();
						}

					}
				}
				else
				{
					// A wrong check costs quitaScorm points and one attempt, then enters the error
					// state.
					puntuacionTotal = puntuacionTotal-quitaScorm;
					intentos++;
					retardo = espera;
					modoXogo = 1;
				}
			}	
		}
	}

	/**
	 * Draws the timer dial at the top of the right panel and leaves profundidade at 95 for the
	 * attempts box.
	 */
	public void pintaTempo(Graphics g)
	{
		profundidade = 0;
		int angulo;

		Graphics2D g2 = (Graphics2D) g;
		// The gradient runs from white at the dial's lower edge to the selection colour at the
		// top.
		GradientPaint gp = new GradientPaint(marxeD + 40, 70, Color.white,
				marxeD + 40, 0, colorSeleccion);
		Font fontePeque = new Font("Arial", Font.PLAIN, 10);  //Letra para o estilo normal
		Font fonteMedia = new Font("Helvetica", Font.PLAIN, 12);  //Letra para o estilo normal

		// The share of time left becomes degrees of arc: tempo 90 of 120 gives 270. This uses
		// integer division, so a tempoInicial of 0 throws ArithmeticException.
		angulo = (360 * tempo) / tempoInicial; //O circulo vaise amargando conforme desconta tempo

		g.setColor(Color.black);
		g.drawRect(marxeD, profundidade, 80, 90);
		g.setColor(colorBoton);
		g.fill3DRect(marxeD + 2, profundidade + 2, 76, 86, true);

		g.setColor(Color.black);
		g.fillOval(marxeD + 10, profundidade + 19, 60, 60);

		g2.setColor(Color.white);
		g2.drawArc(marxeD + 10, profundidade + 19, 60, 60, 0, 360);
		g2.setPaint(gp);
		g2.fillArc(marxeD + 10 + 4, profundidade + 19 + 4, 60 - 8, 60 - 8, 0, angulo);

		g.setColor(colorFonte);
		g.setFont(fontePeque);
		g.drawString(Etempo, marxeD + 4, profundidade + 14);
		g.setFont(fonteMedia);

		profundidade = profundidade + 95;
	}

/**
 * When evaluation is on, sends the page's actualizaInfoAct the points (score truncated to int),
 * the attempts and a state word: exec, erro, ok, or temp for any state above 2.
 */
public void actualizaInformacion()
{
	if(haiAvaliacion==true)
	{
	JSObject win = JSObject.getWindow(this);
	String estado = "ini";

	if(modoXogo==0){estado="exec";}
	if(modoXogo==1){estado="erro";}
	if(modoXogo==2){estado="ok";}
	if(modoXogo>2){estado="temp";}

	int puntos = (int)puntuacionTotal;
	win.eval("actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+estado+"\")");}
	// Updated even without evaluation, so paintFrame calls this only once per state change.
	modoXogoAntiguo=modoXogo;
}

/**
 * Seconds since local midnight: 10:30:15 gives 37815. The count returns to 0 at midnight.
 */
public int dameSegundos()
{

	Calendar cal = Calendar.getInstance( );
	return (3600*cal.get(Calendar.HOUR_OF_DAY))+(60*cal.get(Calendar.MINUTE))+cal.get(Calendar.SECOND);
 
}

}
