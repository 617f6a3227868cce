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
import javax.swing.JPanel;

import netscape.javascript.JSObject;

public class ArdoraClasificaP extends JApplet implements Runnable {
		
	boolean ActScorm = false;
	double sumaScorm = 0.0;           //Puntos que suma por acierto
	double quitaScorm = 0.0;  //Puntos que resta por fallo     
	double puntuacionTotal = 0.0;  
	boolean facerSiFeitaScorm = true;   
	//Variables do MENÚ SCORM
	boolean benPtosScorm = true;
	double benPuntuaScorm = 0.0;
	boolean facerSiErroScorm = true;
	boolean malPtosScorm = true;
	String fun;
	String estado = "";
	
	/**
	 * Static, so the size read from the file is shared by every instance of this class.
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
	
	int tamaFonteAct;
	int tamaFonteMen;
	//Unha variable para cada mens. de erro ou correccion
	String EtempoKO;
	String EintentosMen;
	String Merro1;
	String Merro1Principal;
	//Unha variable para cada URL
	String urlErroPrincipal;
	int destinoErroPrincipal;
	String urlFelicitacion;
	String urlTempo;
	String urlErro;
	//U numerica para cada destino. O destino pode ser 0-nova ventá, 1-esta ventá, 
	//2-ventá pai
	String urlIntentos;
	int destinoFelicitacion;
	int destinoTempo;
	int destinoErro;
	int destinoIntentos;
	//Nome variables a presentar
	String Epalabras;
	String Edefinicions;
	String Eresumo;
	String Etempo;
	String Eintentos;
	String Emensaxe;
	String Eaceptar;
	String Eacertos;
	String Ecorrecto;
	//Parametro para rematar ó facer todos os intentos
	int rematarIntentos;
	//Tempo inicial e bonificacion por acerto
	int tempoInicial;
	int bonificacion;
	boolean porResumo = false;
	//Modo de solucion (lido pero sen uso)
	int ModoSolucion;
	//Variable para os intentos totais
	int maxIntentos;		

	/**
	 * 500 matches no branch in paintFrame, so before play starts only the start screen is drawn.
	 * The modes are: 0 playing, 1 wrong answer, 2 all correct, 3 time out and end, 4 time out and
	 * restart, 5 time out and show solution.
	 */
	int modoXogo = 500;
	double tempoInicio = System.currentTimeMillis();

	//Atrasos
	int retardo = 3;
	//Tempo de espera para pasar á seguinte cuestion
	int espera = 30;
	//Marxe esquerda dos paneis de tempo e intentos
	int marxeD = 630;
	boolean pinto = true;
	//Amosar todo en mayusculas ou minusculas
	int MayusMin = 0;
	//Tempo restante en segundos
	int tempo = 360;

	//Variable que amosa os intentos, intentos fallados
	int modoIntentos = 0;
	int intentos = 0;
	//Que facer ao acabar o tempo: 0 remata, 1 repite, 2 amosa a solucion
	int modoTempo = 0;
	//Variable que amosa o control do tempo, temporizador ou cronometro
	boolean controloTempo = true;

	//Varialbe que almacena a profundidade na que estamos e pintamos no panel, só nas partes que se ve
	int profundidade=0;

	int acertos = 0;
	int cantosSepa = 0;
	int demora = 0;
	//Animacion para mover a palabra correcta. 0 non fai animacion, 1 anumacion cara contedor 1
	int faiAnimacion = 0;
	//Variable delay
	int delay;
	//var. coordenada en plan eixo XX donde estará a palabra
	int xPalabra;
	//Indice para animación de saltar
	int indiceAnimacion1;
	int indiceAnimacion2;

	Math m;
	int frame = 0;
	//Array de palabras	
	String[] palabras;
	//Array para as mensaxes 
	String[] mensaxes;
	//Array para as URLs
	String[] urls;
	//Indica o destino
	int[] destinos;
	//solucion
	int[] solucion;
	//Cada palabra e o contedor correspondente para cubrir o exercicio aleatoriamente
	String[] exercicioPalabras;
	//solucion para encher os 3 conten. aleat
	int[] exercicioSolucion;
	//Array para as mensaxes aleatorio para cada execicio
	String[] exercicioMensaxes;
	//Array para as URLs aleatoria para cada execicio
	String[] exercicioURLs;
	//Destino que lle corresponde ao execicio aleat
	int[] exercicioDestino;
	int indicePalabras = 0;
	//Indice INICIO para o exercicio
	int indiceExercicio = 0;
	int indiceAntes = 0;

	Image offImage;
	Graphics offGraphics;
	Thread animator;
	//Cantas palabras vai ter o exercicio
	int cantos = 0;
	String felicitacionAudio = "";
	String tempoAudio = "";
	String intentosAudio = "";
	String erroAudio = "";

	//Contedores ou titulares
	String Titulo1;
	String Titulo2;
	String Titulo3;

	protected static final Cursor CURSOR_HAND = new Cursor(Cursor.HAND_CURSOR);
	protected static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);
	private JPanel Base;
	int ponInicio = 0;
	// Amosar ou non boton de comenzar, e modo de lanzalo
	int botonComenzar = 0;
	String etiquetaComenzar;
	//Nomes das imaxens e os sons
	String ima1;
	String ima2;
	String ima3;
	String son1;
	String son2;
	String son3;
	//Modo de xogo anterior, para avisar só cando cambia
	int modoXogoAntiguo = 0;
	//Esta activado o modo de avaliación?
	boolean haiAvaliacion = false;
	//Tempo de inicio e de xogo
	int horaInicio;
	int tempoXogo = 0;

	public void init() {
		System.gc();
		
		//Calculamos o tempo de inicio
		horaInicio = dameSegundos();
		
		Base = new JPanel();
		getContentPane().setLayout(null);
		Base.setLayout(null);
		Base.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent event) {
				pulsaRato(event);
			}
		});
		Base.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent event) {
				moveRato(event);
			}
		});
		
		
		//Inicializamos as arrays
		palabras = new String[33];
		// solucion values: 1–3 is the target container, 90 an empty entry, and 10, 20 or 30 the
		// opening slot of each block.
		solucion = new int[33];
		mensaxes = new String[33];
		urls = new String[33];
		destinos = new int[33];
		//1=primeiro contedor
		//2=segundo contedor
		//3=terceiro contedor
		for (int i = 0; i < 33; i++) {
			solucion[i] = 0;
			mensaxes[i] = "";
			urls[i] = "";
			destinos[i] = 0;
		}

		//Carga parametros
		CargaParametros();

		if (haiAvaliacion) {
			// The page must define iniciaActividade(). The same page receives actualizaInfoAct()
			// calls when modoXogo changes.
			JSObject win = JSObject.getWindow(this);
			win.eval("iniciaActividade()");
		}

		if (ActScorm == true) {
			//Inicializar scorm;
			JSObject win = JSObject.getWindow(this);
			fun = "\"cmi.core.exit\", \"\"";
			win.eval("doLMSSetValue(" + fun + ")");

			// Restoring a previous session. "completed" returns to the success screen (mode 2)
			// with the stored score. "failed" with location "time" returns to the time-out end
			// (mode 3), and any other "failed" returns to the error state (mode 1). Each of these
			// happens only when the matching FacerSi flag keeps the attempt; otherwise the score
			// restarts at 0.
			if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString()
					.equals("completed")) {
				if (facerSiFeitaScorm == false) {
					fun = "\"cmi.core.score.raw\"";
					puntuacionTotal = Double.parseDouble(win.eval(
							"doLMSGetValue(" + fun + ")").toString());
					modoXogo = 2;
				} else {
					puntuacionTotal = 0;
					fun = "\"cmi.core.score.raw\", 0";
					win.eval("doLMSSetValue(" + fun + ")");
				}
			} else {
				if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")")
						.toString().equals("failed")) {
					if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")")
							.toString().equals("time")) {
						if (facerSiErroScorm == false) {
							fun = "\"cmi.core.score.raw\"";
							puntuacionTotal = Double.parseDouble(win.eval(
									"doLMSGetValue(" + fun + ")").toString());
							modoXogo = 3;
						} else {
							puntuacionTotal = 0;
							fun = "\"cmi.core.score.raw\", 0";
							win.eval("doLMSSetValue(" + fun + ")");
						}
					} else {
						if (facerSiErroScorm == false) {
							fun = "\"cmi.core.score.raw\"";
							puntuacionTotal = Double.parseDouble(win.eval(
									"doLMSGetValue(" + fun + ")").toString());
							// 999 puts intentos above any lower maxIntentos, so with an attempts
							// limit the error state ends the exercise. retardo starts at 1 instead
							// of espera, so the sound played when retardo equals espera does not
							// sound again and the ending runs on the first frame.
							intentos = 999;
							retardo = 1;
							modoXogo = 1;
						} else {
							puntuacionTotal = 0;
							fun = "\"cmi.core.score.raw\", 0";
							win.eval("doLMSSetValue(" + fun + ")");
						}
					}
				} else {
					// A fresh or incomplete attempt. Location is set to a single space, so an
					// earlier "time" or "attempted" value no longer matches on the next load.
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
		//Establece o marco de tamaño
		resize(anchoPantalla, altoPantalla);
		// Created after resize, with the size read from the file; update draws every frame into
		// it.
		offImage = createImage(anchoPantalla, altoPantalla);
		getContentPane().add(Base);
		Base.setBounds(0, 0, anchoPantalla, altoPantalla);

		//Inicializamos o valor da var. xPalabra
		xPalabra = -150;

		NovoXogo();
		System.gc();
		System.runFinalization();
                
                       }
	public void CargaParametros() {
		//Declaracions
		int hasColors = 0;
		//Fin do reconto de separadores 64 @
		int arroba = 64;
		String linha = "";

		String codificacion = "";

		//Vemos o tipo de codificacion para ver como cargamos o archivo
		try {
			InputStream is3 = ArdoraClasificaP.class
					.getResourceAsStream("parametros.cfg");
			InputStreamReader y1 = new InputStreamReader(is3);

			BufferedReader in2 = new BufferedReader(y1);
			linha = in2.readLine();
			// The first line of parametros.cfg names the charset from column 8 on. The file is
			// then opened a second time with that charset, so this read must come first and uses
			// the platform default charset.
			codificacion = linha.substring(8, linha.length()).toString()
					.trim();
		} catch (IOException e) {
			System.out.print(e + "Erro Cargando Charset");
		}

		try {

			InputStream is1; // Cadea para recoller datos do archivo
			is1 = ArdoraClasificaP.class
			.getResourceAsStream("parametros.cfg");
			InputStreamReader y;

			//Segundo a codificacion lida
			y = new InputStreamReader(is1, codificacion);
			BufferedReader in;
			in = new BufferedReader(y);

			//Coger linha por linha ata chegar ao fin
			while ((linha = in.readLine()) != null) {
				linha.trim();

				// Every value starts at column 26. Most keys drop the last character with length()
				// - 1, while Etempo and Resumo keep the line to its end.
				if (linha.startsWith("AutoAvaliacion ")) {
					if (linha.charAt(26) == '0') {
						haiAvaliacion = false;
					}
					if (linha.charAt(26) == '1') {
						haiAvaliacion = true;
					}
				}
				//Coller nomes das imaxens e o audio
				if (linha.startsWith("g1Nome ")) {
					ima1 = linha.substring(26, linha.length() - 1);
				}
				if (linha.startsWith("g2Nome ")) {
					ima2 = linha.substring(26, linha.length() - 1);
				}
				if (linha.startsWith("g3Nome ")) {
					ima3 = linha.substring(26, linha.length() - 1);
				}

				if (linha.startsWith("s1Nome ")) {
					son1 = linha.substring(26, linha.length() - 1);
				}
				if (linha.startsWith("s2Nome ")) {
					son2 = linha.substring(26, linha.length() - 1);
				}
				if (linha.startsWith("s3Nome ")) {
					son3 = linha.substring(26, linha.length() - 1);
				}

				//Cargamos palabras, mensaxes, URLs e destinos de cada contedor
				if (linha.startsWith("PanelCalPal ")) {
					//Indices de palabras, mensaxes, URLs e destinos
					int tabuladorPalabra = 0;
					int tabuladorMensaxes = 0;
					int tabuladorURLs = 0;
					int tabuladorDestinos = 0;
					//Fin de bloque 125 }
					int finLinhaPalabra = 125;
					//Separador 35 #
					int separador = 35;
					int char1 = 26;
					String palabra2 = "";
					//Miramos cantos separadores hai ata o @, para saber se hai mensaxes, URLs e destinos
					for (int char4 = char1; linha.charAt(char4) != arroba; char4++) {
						if (linha.charAt(char4) == separador) {
							cantosSepa++;
						}
					}
					//Palabras do primeiro contedor
					while (linha.charAt(char1) != finLinhaPalabra) {
						while (linha.charAt(char1) != separador) {
							palabra2 += linha.charAt(char1);
							char1++;
						}
						palabras[tabuladorPalabra] = palabra2;
						if (palabra2 != "") {
							solucion[tabuladorPalabra] = 1;
						} else {
							solucion[tabuladorPalabra] = 90;
						}
						palabra2 = "";
						tabuladorPalabra = tabuladorPalabra + 1;
						char1 = char1 + 1;
					}
					//Saltamos o fin de bloque
					char1 = char1 + 1;

					//Mensaxes, URLs e destinos do primeiro contedor se cantosSepa maior que 40
					if (cantosSepa > 40) {
						while (linha.charAt(char1) != finLinhaPalabra) {
							while (linha.charAt(char1) != separador) {
								palabra2 += linha.charAt(char1);
								char1++;
							}
							mensaxes[tabuladorMensaxes] = palabra2;
							palabra2 = "";
							tabuladorMensaxes = tabuladorMensaxes + 1;
							char1 = char1 + 1;
						}
						char1 = char1 + 1;
						while (linha.charAt(char1) != finLinhaPalabra) {
							while (linha.charAt(char1) != separador) {
								palabra2 += linha.charAt(char1);
								char1++;
							}
							urls[tabuladorURLs] = palabra2;
							palabra2 = "";
							tabuladorURLs = tabuladorURLs + 1;
							char1 = char1 + 1;
						}
						char1 = char1 + 1;
						while (linha.charAt(char1) != finLinhaPalabra) {
							while (linha.charAt(char1) != separador) {
								palabra2 += linha.charAt(char1);
								char1++;
							}
							// For the first container, an empty or -1 destination becomes 0, and
							// the entry at index 0 is always 0. Any other entry is parsed as an
							// int.
							if (palabra2.equals("-1") || palabra2.equals("")) {
								destinos[tabuladorDestinos] = 0;
							} else {
								if (tabuladorDestinos > 0) {
									destinos[tabuladorDestinos] = Integer
											.parseInt(palabra2);
								} else {
									destinos[tabuladorDestinos] = 0;
								}
							}
							palabra2 = "";
							tabuladorDestinos = tabuladorDestinos + 1;
							char1 = char1 + 1;
						}
						char1 = char1 + 1;
					}
					//Palabras do segundo contedor
					while (linha.charAt(char1) != finLinhaPalabra) {
						while (linha.charAt(char1) != separador) {
							palabra2 += linha.charAt(char1);
							char1++;
						}
						palabras[tabuladorPalabra] = palabra2;
						if (palabra2 != "") {
							solucion[tabuladorPalabra] = 2;
						} else {
							solucion[tabuladorPalabra] = 90;
						}
						palabra2 = "";
						tabuladorPalabra = tabuladorPalabra + 1;
						char1 = char1 + 1;
					}
					char1 = char1 + 1;
					//Mensaxes, URLs e destinos do segundo contedor
					if (cantosSepa > 40) {

						while (linha.charAt(char1) != finLinhaPalabra) {
							while (linha.charAt(char1) != separador) {
								palabra2 += linha.charAt(char1);
								char1++;
							}
							mensaxes[tabuladorMensaxes] = palabra2;
							palabra2 = "";
							tabuladorMensaxes = tabuladorMensaxes + 1;
							char1 = char1 + 1;
						}
						char1 = char1 + 1;
						while (linha.charAt(char1) != finLinhaPalabra) {
							while (linha.charAt(char1) != separador) {
								palabra2 += linha.charAt(char1);
								char1++;
							}
							urls[tabuladorURLs] = palabra2;
							palabra2 = "";
							tabuladorURLs = tabuladorURLs + 1;
							char1 = char1 + 1;
						}
						char1 = char1 + 1;
						while (linha.charAt(char1) != finLinhaPalabra) {
							while (linha.charAt(char1) != separador) {
								palabra2 += linha.charAt(char1);
								char1++;
							}
							palabra2.trim();
							// For the second and third containers only "1" or "2" are kept. Every
							// other destination becomes 0, which lanzaURL opens in a new window.
							if ((palabra2.equals("1")) || (palabra2.equals("2"))) {
								destinos[tabuladorDestinos] = Integer
										.parseInt(palabra2);
							} else {
								destinos[tabuladorDestinos] = 0;
							}
							palabra2 = "";
							tabuladorDestinos = tabuladorDestinos + 1;
							char1 = char1 + 1;
						}
						char1 = char1 + 1;
					}
					//Palabras do terceiro contedor
					while (linha.charAt(char1) != finLinhaPalabra) {
						while (linha.charAt(char1) != separador) {
							palabra2 += linha.charAt(char1);
							char1++;
						}
						palabras[tabuladorPalabra] = palabra2;
						if (palabra2 != "") {
							solucion[tabuladorPalabra] = 3;
						} else {
							solucion[tabuladorPalabra] = 90;
						}
						palabra2 = "";
						tabuladorPalabra = tabuladorPalabra + 1;
						char1 = char1 + 1;
					}
					char1 = char1 + 1;

					//Mensaxes, URLs e destinos do terceiro contedor
					if (cantosSepa > 40) {
						while (linha.charAt(char1) != finLinhaPalabra) {
							while (linha.charAt(char1) != separador) {
								palabra2 += linha.charAt(char1);
								char1++;
							}
							mensaxes[tabuladorMensaxes] = palabra2;
							palabra2 = "";
							tabuladorMensaxes = tabuladorMensaxes + 1;
							char1 = char1 + 1;
						}
						char1 = char1 + 1;
						while (linha.charAt(char1) != finLinhaPalabra) {
							while (linha.charAt(char1) != separador) {
								palabra2 += linha.charAt(char1);
								char1++;
							}
							urls[tabuladorURLs] = palabra2;
							palabra2 = "";
							tabuladorURLs = tabuladorURLs + 1;
							char1 = char1 + 1;
						}
						char1 = char1 + 1;
						while (linha.charAt(char1) != finLinhaPalabra) {
							while (linha.charAt(char1) != separador) {
								palabra2 += linha.charAt(char1);
								char1++;
							}
							palabra2.trim();
							if ((palabra2.equals("1")) || (palabra2.equals("2"))) {
								destinos[tabuladorDestinos] = Integer
										.parseInt(palabra2);
							} else {
								destinos[tabuladorDestinos] = 0;
							}
							palabra2 = "";
							tabuladorDestinos = tabuladorDestinos + 1;
							char1 = char1 + 1;
						}

					}

					//Marcamos as palabras de cada contedor

					int comprobar = 0;
					//Non fagas o primeiro que e o ZERO
					for (int cc = 1; cc < 11; cc++) {
						if (palabras[cc] != "") {
							solucion[cc] = 1;
						}
					}
					for (int cc = 12; cc < 22; cc++) {
						if (palabras[cc] != "") {
							solucion[cc] = 2;
						}
					}

					for (int cc = 23; cc < 33; cc++) {
						if (palabras[cc] != "") {
							solucion[cc] = 3;
						}
					}
					//Excluímos as posicións 0, 11 e 22
					solucion[0] = 10;
					solucion[11] = 20;
					solucion[22] = 30;

					//Contamos as palabras do exercicio
					for (int cc = 0; cc < 33; cc++) {
						if ((solucion[cc] == 1) || (solucion[cc] == 2)
								|| (solucion[cc] == 3)) {
							comprobar = comprobar + 1;
						}
					}
					//Arrays do exercicio
					exercicioPalabras = new String[comprobar];
					exercicioSolucion = new int[comprobar];
					exercicioMensaxes = new String[comprobar];
					exercicioURLs = new String[comprobar];
					exercicioDestino = new int[comprobar];
					for (int cc = 0; cc < comprobar; cc++) {
						// 0 marks a free slot during the shuffle below; placed words always carry
						// 1, 2 or 3.
						exercicioSolucion[cc] = 0;
						exercicioMensaxes[cc] = "";
						exercicioURLs[cc] = "";
						exercicioDestino[cc] = 0;
					}
					cantos = comprobar;
					//Colocamos cada palabra nunha posicion libre aleatoria
					for (int cc = 0; cc < 33; cc++) {
						if ((solucion[cc] == 1) || (solucion[cc] == 2)
								|| (solucion[cc] == 3)) {
							// Start at a random slot in 0..comprobar-2 and probe forward, wrapping
							// to 0, until a free slot turns up. With comprobar 5 and random 0.9
							// the start is (int)(0.9 * 4) = 3. The last slot is reached only by
							// probing. The probe always ends because there are exactly comprobar
							// words for comprobar slots.
							int dondePon = (int) (m.random() * (comprobar - 1));
							while (exercicioSolucion[dondePon] != 0) {
								dondePon = dondePon + 1;
								if (dondePon == comprobar) {
									dondePon = 0;
								}
							}
							//Encher agora a palabra e solucion
							exercicioPalabras[dondePon] = palabras[cc];
							exercicioSolucion[dondePon] = solucion[cc];
							exercicioMensaxes[dondePon] = mensaxes[cc];
							exercicioURLs[dondePon] = urls[cc];
							exercicioDestino[dondePon] = destinos[cc];
						}
					}
				}
				//Títulos
				if (cantosSepa > 40) {
					if (linha.startsWith("Edit3 ")) {
						Titulo1 = linha.substring(26, linha.length() - 1);
					}
					if (linha.startsWith("Edit4 ")) {
						Titulo2 = linha.substring(26, linha.length() - 1);
					}
					if (linha.startsWith("Edit5 ")) {
						Titulo3 = linha.substring(26, linha.length() - 1);
					}

				} else {
					if (linha.startsWith("Edit1 ")) {
						Titulo1 = linha.substring(26, linha.length() - 1);
					}
					if (linha.startsWith("Edit2 ")) {
						Titulo2 = linha.substring(26, linha.length() - 1);
					}
					if (linha.startsWith("Edit3 ")) {
						Titulo3 = linha.substring(26, linha.length() - 1);
					}

				}

				//CORES GLOBAIS
				if (linha.startsWith("FondoR ")) {
					// Only FondoR switches on the file colours. If it is missing, the defaults
					// below are used even when other colour keys are present.
					hasColors = 1;
					fondoR = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}
				//Fondo G
				if (linha.startsWith("FondoG ")) {
					fondoG = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}
				//Fondo B
				if (linha.startsWith("FondoB ")) {
					fondoB = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}
				//Color Seleccion R
				if (linha.startsWith("SeleccionR ")) {
					seleccionR = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}
				//Seleccion G
				if (linha.startsWith("SeleccionG ")) {
					seleccionG = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}
				//Seleccion B
				if (linha.startsWith("SeleccionB ")) {
					seleccionB = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}

				//Boton R
				if (linha.startsWith("BotonR ")) {
					botonR = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}
				//Boton G
				if (linha.startsWith("BotonG ")) {
					botonG = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}
				//Boton B
				if (linha.startsWith("BotonB ")) {
					botonB = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}

				//Fonte R
				if (linha.startsWith("FonteR ")) {
					fonteR = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}
				//Fonte G
				if (linha.startsWith("FonteG ")) {
					fonteG = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}
				//Fonte B
				if (linha.startsWith("FonteB ")) {
					fonteB = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}

				//Tamaño da fonte do Acti e a mensaxe. Gardamos só o 1 número
				if (linha.startsWith("tamaAct ")) {
					// Only the first digit at column 26 is read: '3' gives 10 + 2 * 3 = 16 points.
					tamaFonteAct = 10 + 2
							* Integer.parseInt(linha.substring(26, 27));
				}
				if (linha.startsWith("tamaMensaxe ")) {
					tamaFonteMen = 10 + 2
							* Integer.parseInt(linha.substring(26, 27));
				}
				if (linha.startsWith("MensaxeFelicitacion ")) {
					Ecorrecto = linha.substring(26, linha.length() - 1);
				}
				if (linha.startsWith("MensaxeTempo ")) {
					EtempoKO = linha.substring(26, linha.length() - 1);
				}

				if (linha.startsWith("MensaxeIntentos ")) {
					EintentosMen = linha.substring(26, linha.length() - 1);
				}

				//Unha para cada mens. de erro ou correccion
				if (linha.startsWith("MErro_1 ")) {
					Merro1Principal = linha.substring(26, linha.length() - 1);
				}

				//Unha variable para cada URL
				if (linha.startsWith("URLFelicitacion ")) {
					urlFelicitacion = linha.substring(26, linha.length() - 1);
				}
				if (linha.startsWith("URLTempo ")) {
					urlTempo = linha.substring(26, linha.length() - 1);
				}
				if (linha.startsWith("URLErro ")) {
					urlErroPrincipal = linha.substring(26, linha.length() - 1);
				}
				if (linha.startsWith("URLIntentos ")) {
					urlIntentos = linha.substring(26, linha.length() - 1);

				}
				//Destinos das URLs
				if (linha.startsWith("ComboFelicitacion ")) {
					destinoFelicitacion = 0;
					if (linha.charAt(26) == '1') {
						destinoFelicitacion = 1;
					}
					if (linha.charAt(26) == '2') {
						destinoFelicitacion = 2;
					}
				}

				if (linha.startsWith("ComboTempo ")) {
					destinoTempo = 0;
					if (linha.charAt(26) == '1') {
						destinoTempo = 1;
					}
					if (linha.charAt(26) == '2') {
						destinoTempo = 2;
					}
				}

				if (linha.startsWith("ComboErro ")) {
					destinoErroPrincipal = 0;
					if (linha.charAt(26) == '1') {
						destinoErroPrincipal = 1;
					}
					if (linha.charAt(26) == '2') {
						destinoErroPrincipal = 2;
					}
				}

				if (linha.startsWith("ComboIntentos ")) {
					destinoIntentos = 0;
					if (linha.charAt(26) == '1') {
						destinoIntentos = 1;
					}
					if (linha.charAt(26) == '2') {
						destinoIntentos = 2;
					}
				}
				//Aqui vai scorm
				if (linha.startsWith("CheckScorm ")) {
					ActScorm = false;
					if (linha.charAt(26) == '1') {
						ActScorm = true;
					}
				}
				// In this and the three SCORM flags below, '1' sets the flag to false.
				// FacerSiFeita and FacerSiErro '1' keep a finished attempt instead of restarting
				// it. SCORMBen_ptos '1' fixes the success score to SCORMB_puntuacion, and
				// SCORMMal_ptos '1' fixes the failure score to 0.
				if (linha.startsWith("FacerSiFeita ")) {
					facerSiFeitaScorm = true;
					if (linha.charAt(26) == '1') {
						facerSiFeitaScorm = false;
					}
				}
				if (linha.startsWith("SumaPun ")) {
					//Modificao parametrizable para saber que se lle suma ó usuario por cada cuestion
					sumaScorm = Double.parseDouble(linha.substring(26,
							linha.length() - 1));
				}
				if (linha.startsWith("QuitaPun ")) {
					//Modificao parametrizable para saber que se lle resta ó usuario por cada cuestion
					quitaScorm = Double.parseDouble(linha.substring(26,
							linha.length() - 1));
				}
				if (linha.startsWith("FacerSiErro ")) {
					facerSiErroScorm = true;
					if (linha.charAt(26) == '1') {
						facerSiErroScorm = false;
					}
				}
				if (linha.startsWith("SCORMBen_ptos ")) {
					benPtosScorm = true;
					if (linha.charAt(26) == '1') {
						benPtosScorm = false;
					}

				}
				if (linha.startsWith("SCORMB_puntuacion ")) {
					benPuntuaScorm = Double.parseDouble(linha.substring(26,
							linha.length() - 1));
				}
				if (linha.startsWith("SCORMMal_ptos ")) {
					malPtosScorm = true;
					if (linha.charAt(26) == '1') {
						malPtosScorm = false;
					}
				}

				if (linha.startsWith("Etempo ")) {
					Etempo = linha.substring(26, linha.length());
					//E hasta o final de linha
				}
				if (linha.startsWith("Resumo ")) {
					Eresumo = linha.substring(26, linha.length());
					//E hasta o final de linea
				}
				if (linha.startsWith("Eacertos ")) {
					Eacertos = linha.substring(26, linha.length() - 1);
				}

				if (linha.startsWith("PanelIntentosRematar ")) {
					if (linha.charAt(26) == '1') {
						rematarIntentos = 1;
					}
					if (linha.charAt(26) == '0') {
						rematarIntentos = 0;
					}
				}

				// tempoXogo is the countdown base in paintFrame. tempoInicial is kept for the arc
				// proportion in pintaTempo.
				if (linha.startsWith("TempoInicial ")) {
					tempo = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
					tempoInicial = tempo;
					tempoXogo = tempo;
				}

				if (linha.startsWith("TempoBonificacion ")) {
					bonificacion = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}

				if (linha.startsWith("PanelIntentos ")) {
					if (linha.charAt(26) == '1') {
						modoIntentos = 1;
					}
					if (linha.charAt(26) == '0') {
						modoIntentos = 0;
					}
				}

				if (linha.startsWith("PanelResumo ")) {
					if (linha.charAt(26) == '1') {
						porResumo = true;
					}
					if (linha.charAt(26) == '0') {
						porResumo = false;
					}
				}

				if (linha.startsWith("Eintentos ")) {
					Eintentos = linha.substring(26, linha.length() - 1);
				}

				if (linha.startsWith("PanelOpcionTempo ")) {
					if (linha.charAt(26) == '0') {
						modoTempo = 0;
					}
					if (linha.charAt(26) == '1') {
						modoTempo = 1;
					}
					if (linha.charAt(26) == '2') {
						modoTempo = 2;
					}
				}

				//Establecer o modo de solucion, para o momento non o facemos
				if (linha.startsWith("Completa1Metodo ")) {
					if (linha.charAt(26) == '0') {
						ModoSolucion = 0;
					}
					if (linha.charAt(26) == '1') {
						ModoSolucion = 1;
					}
				}
				
                //O tempo corre ou non
				if (linha.startsWith("PanelTempo ")) {
					if (linha.charAt(26) == '1') {
						controloTempo = true;
					}
					if (linha.charAt(26) == '0') {
						controloTempo = false;
					}
				}
				//Identificar os intentos totais de cada exame
				if (linha.startsWith("maxIntentos ")) {
					// The limit counts as exceeded only when intentos > maxIntentos, so a value of
					// 3 ends the exercise on the fourth wrong answer.
					maxIntentos = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}

				//Tamaño da pantalla
				if (linha.startsWith("PantaX ")) {
					anchoPantalla = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}
				if (linha.startsWith("PantaY ")) {
					altoPantalla = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}
				
				//Audios
				if (linha.startsWith("limpaFelAudio ")) {
					felicitacionAudio = linha.substring(26, linha.length() - 1)
							.trim();
				}
				if (linha.startsWith("limpaTemAudio ")) {
					tempoAudio = linha.substring(26, linha.length() - 1).trim();
				}
				if (linha.startsWith("limpaIntAudio ")) {
					intentosAudio = linha.substring(26, linha.length() - 1)
							.trim();
				}

				if (linha.startsWith("limpaErrAudio ")) {
					erroAudio = linha.substring(26, linha.length() - 1).trim();
				}

				//Tempo de espera para pasar á seguinte cuestion
				if (linha.startsWith("TempoMensa ")) {
					espera = Integer.parseInt(linha.substring(26,
							linha.length() - 1));
				}

				//Esperar ou non pola pulsación
				if (linha.startsWith("EComenzar ")) {
					if (linha.charAt(26) == '1') {
						botonComenzar = 1;
					}
					if (linha.charAt(26) == '0') {
						botonComenzar = 0;
					}
				}

				if (linha.startsWith("EtiquetaComenzar ")) {
					etiquetaComenzar = linha.substring(26, linha.length() - 1);
				}

			}

		} catch (IOException e) {
			System.out.print(e + "Erro en carga de parmetros");
		}

		//Se non hai cores no ficheiro usamos as de defecto
		if (hasColors == 1) {
			colorFondo = new Color(fondoR, fondoG, fondoB);
			colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
			colorBoton = new Color(botonR, botonG, botonB);
			colorFonte = new Color(fonteR, fonteG, fonteB);
		} else {
			colorFondo = Color.white;
			colorFonte = Color.black;
			colorSeleccion = new Color(192, 192, 230);
			colorBoton = Color.orange;
		}
		//Se non hai tempo ou boton de comenzar, comeza directamente
		if (controloTempo == true) {
			if (botonComenzar == 0) {
				ponInicio = 1;
				modoXogo = 0;
			} else {
				ponInicio = 0;
			}
		} else {
			ponInicio = 1;
			modoXogo = 0;
		}
	}

	private void pulsaRato(MouseEvent M) {
		int x=M.getX();
		int y=M.getY();
		//A primeira pulsación comeza o xogo; despois escóllese o contedor
		if (ponInicio == 0) {
			ponInicio = 1;
			if (modoXogo == 500) {
				modoXogo = 0;
			}
			//Calculamos o tempo de inicio ó comenzar
			horaInicio = dameSegundos();
		} else {
			if (modoXogo == 0) {
				indiceAnimacion1 = 0;
				indiceAnimacion2 = 0;

				// Hit areas match the container boxes, which span y 125 to 290 (125 + 165).
				// Container 3 sits between 1 and 2 (x 185–365) and accepts clicks only when it has
				// a title. A click only sets faiAnimacion; the animation and the answer check run
				// over the following frames in paintFrame.
				if (x < 185 && y > 125 && y < 290) {
					lanzaSon(son1);
					faiAnimacion = 1;
				} else if (x > 370 && x < 550 && y > 125 && y < 290) {
					lanzaSon(son2);
					faiAnimacion = 2;
				} else if (x > 185 && x < 365 && y > 125 && y < 290) {
					if (Titulo3.trim().compareTo("") != 0) {
						lanzaSon(son3);
						faiAnimacion = 3;
					}else{
						setCursor(CURSOR_DEFAULT);
					}
				}else{
					setCursor(CURSOR_DEFAULT);
				}
			}else{
				setCursor(CURSOR_DEFAULT);
			}
			}

	}
	
	final void moveRato(MouseEvent M) {
		
		int x=M.getX();
		int y=M.getY();
		
			// Hand cursor over the same areas pulsaRato accepts.
			if(modoXogo==0){
			if (x < 185 && y > 125 && y < 290) {
				setCursor(CURSOR_HAND);
			} else if (x > 370 && x < 550 && y > 125 && y < 290) {
				setCursor(CURSOR_HAND);
			} else if (x > 185 && x < 365 && y > 125 && y < 290) {
				if (Titulo3.trim().compareTo("") != 0) {
					setCursor(CURSOR_HAND);
				}else{
					setCursor(CURSOR_DEFAULT);
				}
			}else{
				setCursor(CURSOR_DEFAULT);
			}
		
			}else{
				setCursor(CURSOR_DEFAULT);
			}
	}
	
	//Empezar un novo xogo
	public void NovoXogo() {
		//Retardo entre fotogramas en ms
		delay = 75;
	}

	public void stop() {
		// run() stops once animator no longer matches the running thread. paintFrame clears
		// animator the same way to freeze on the final screen.
		animator = null;
	}
	public void start() {
		animator = new Thread(this, "Ardora");
		animator.start();
	}
	public void run() {
		long tm = System.currentTimeMillis();
		while (Thread.currentThread() == animator) {
			repaint();
			try {
				// Fixed-rate schedule: tm advances by delay each frame, so time spent painting is
				// taken from the sleep. When a frame runs late the sleep is 0 rather than
				// negative, which Thread.sleep would reject.
				tm += delay;
				Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
			} catch (InterruptedException e) {
				return;
			}
			frame++;
		}
	}

	//O Update executase se executa o metodo repaint().
	public void update(Graphics g) {

		// Double buffering: the whole frame is drawn off screen and copied in one call. paint goes
		// through here too, so both paths look the same.
		offGraphics = offImage.getGraphics();

		//Limpamos co fondo
		offGraphics.setColor(colorFondo);
		offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);

		paintFrame(offGraphics);
		g.drawImage(offImage, 0, 0, null);
	}

	public void paint(Graphics g) {
		update(g);
	}

	public void pintaPalabra(Graphics g) {
		//Creamos a fonte e os bordos
		Font F1 = new Font("Arial", Font.PLAIN, 12);
		//Debuxo a palabra no eixo das X, Xpalabra
		g.setColor(colorBoton);
		// The shadow sits 2 px down-right in the button colour. The text baseline 25 falls inside
		// the box spanning y 10–30.
		g.fillRect(xPalabra + 2, 12, 180, 20);
		g.setColor(colorSeleccion);
		g.fillRect(xPalabra, 10, 180, 20);
		g.setColor(colorFonte);
		g.drawRect(xPalabra, 10, 180, 20);
		g.setFont(F1);
		// indiceExercicio is below cantos here, because reaching cantos switches the game out of
		// mode 0.
		g.drawString(exercicioPalabras[indiceExercicio], xPalabra + 5, 25);
	}

	public void pintaExtension1(Graphics g) {
		//Empezar pelo baixo siempre
		g.setColor(colorBoton);
		//Barra vertical que sube a medida que crece indiceAnimacion1
		g.fillRect(80, 100 - indiceAnimacion1, 20, indiceAnimacion1);
		g.setColor(Color.black);
		//Lados
		g.drawLine(80, 100, 80, 100 - indiceAnimacion1);
		g.drawLine(100, 100, 100, 100 - indiceAnimacion1);

		//Debuxo o horizontal
		g.setColor(colorBoton);
		if (indiceAnimacion2 > 0) {
			g.fillRect(81, 100 - indiceAnimacion1, 20 + indiceAnimacion2, 20);
			//Trazados
			g.setColor(Color.black);
			g.drawLine(81, 100 - indiceAnimacion1, 100 + indiceAnimacion2,
					100 - indiceAnimacion1);
			g.drawLine(101, 120 - indiceAnimacion1, 100 + indiceAnimacion2,
					120 - indiceAnimacion1);
		}
		//Casos de que acabe ou non a animacion
		if (indiceAnimacion1 < 90) {
			indiceAnimacion1 = indiceAnimacion1 + 15;
		} else if (indiceAnimacion2 < 100) {
			indiceAnimacion2 = indiceAnimacion2 + 15;
		} else {
			//Comprobamos se é o contedor correcto
			if (exercicioSolucion[indiceExercicio] == 1) {
				//Para que acabe volvila a levar a 0 a variable que o fai desaparecer
				xPalabra = -150;
				indiceExercicio++;
				// After the last word the game switches to mode 2. The animation indices are left
				// as they are, since mode 0 no longer runs.
				if (indiceExercicio == cantos) {
					retardo = espera;
					modoXogo = 2;
				} else {
					//Stadby as variables de animación para comprobar outra resposta
					faiAnimacion = 0;
					indiceAnimacion1 = 0;
					indiceAnimacion2 = 0;
				}
				//Engadir se conteo bonificacion por acerto "TempoBonificacion"
				horaInicio = horaInicio+bonificacion;
				puntuacionTotal = puntuacionTotal+sumaScorm;
                acertos = acertos+1;
			} else {
				retardo = espera;
				intentos = intentos + 1;
				puntuacionTotal = puntuacionTotal-quitaScorm;
				// A word's own message and URL take precedence over the general ones. The
				// destination is taken together with the URL, so a word URL never uses ComboErro's
				// target.
				if (exercicioMensaxes[indiceExercicio] != "") {
					Merro1 = exercicioMensaxes[indiceExercicio];
				} else {
					Merro1 = Merro1Principal;
				}
				if (exercicioURLs[indiceExercicio] != "") {
					urlErro = exercicioURLs[indiceExercicio];
					destinoErro = exercicioDestino[indiceExercicio];
				} else {
					urlErro = urlErroPrincipal;
					destinoErro = destinoErroPrincipal;
				}
				modoXogo = 1;
				//Stadby as variables de animación para comprobar outra resposta
				faiAnimacion = 0;
				indiceAnimacion1 = 0;
				indiceAnimacion2 = 0;
			}
		}
	}

	public void pintaExtension2(Graphics g) {
		//Empezar pelo baixo siempre
		g.setColor(colorBoton);
		g.fillRect(450, 100 - indiceAnimacion1, 20, indiceAnimacion1);
		g.setColor(Color.black);
		g.drawLine(450, 100, 450, 100 - indiceAnimacion1);
		g.drawLine(470, 100, 470, 100 - indiceAnimacion1);

		//Debuxo o horizontal
		g.setColor(colorBoton);
		if (indiceAnimacion2 > 0) {
			//Vaise ó revés, cara á esquerda
			g.fillRect(469 - indiceAnimacion2, 100 - indiceAnimacion1,
					indiceAnimacion2, 20);
			//Trazados
			g.setColor(Color.black);
			g.drawLine(469 - indiceAnimacion2, 100 - indiceAnimacion1, 469,
					100 - indiceAnimacion1);
			g.drawLine(469 - indiceAnimacion2, 120 - indiceAnimacion1, 449,
					120 - indiceAnimacion1);
		}

		//Casos de que acabe ou non a animacion
		if (indiceAnimacion1 < 90) {
			indiceAnimacion1 = indiceAnimacion1 + 15;
		} else if (indiceAnimacion2 < 100) {
			indiceAnimacion2 = indiceAnimacion2 + 15;
		} else {
			//Comprobamos se é o contedor correcto
			if (exercicioSolucion[indiceExercicio] == 2) {
				xPalabra = -150;
				indiceExercicio++;
				if (indiceExercicio == cantos) {
					retardo = espera;
					modoXogo = 2;
				} else {
					//Stadby as variables de animación para comprobar outra resposta
					faiAnimacion = 0;
					indiceAnimacion2 = 0;
					indiceAnimacion1 = 0;

				}
				//Engadir se conteo bonificacion por acerto "TempoBonificacion"
				horaInicio = horaInicio+bonificacion;
				puntuacionTotal = puntuacionTotal+sumaScorm;
                acertos = acertos+1;				
				
				
			} else {
				retardo = espera;
				intentos = intentos + 1;
				puntuacionTotal = puntuacionTotal-quitaScorm;
				if (exercicioMensaxes[indiceExercicio] != "") {
					Merro1 = exercicioMensaxes[indiceExercicio];
				} else {
					Merro1 = Merro1Principal;
				}
				if (exercicioURLs[indiceExercicio] != "") {
					urlErro = exercicioURLs[indiceExercicio];
					destinoErro = exercicioDestino[indiceExercicio];
				} else {
					urlErro = urlErroPrincipal;
					destinoErro = destinoErroPrincipal;
				}
				modoXogo = 1;
				//Stadby as variables de animación para comprobar outra resposta
				faiAnimacion = 0;
				indiceAnimacion2 = 0;
				indiceAnimacion1 = 0;
				
			}
		}
	}

	public void pintaExtension3(Graphics g) {
		//Empezar pelo baixo siempre
		g.setColor(colorBoton);
		g.fillRect(265, 100 - indiceAnimacion1, 20, indiceAnimacion1);
		g.setColor(Color.black);
		g.drawLine(265, 100, 265, 100 - indiceAnimacion1);
		g.drawLine(285, 100, 285, 100 - indiceAnimacion1);

		g.setColor(colorBoton);
		//Casos de que acabe ou non a animacion
		if (indiceAnimacion1 < 90) {
			indiceAnimacion1 = indiceAnimacion1 + 15;
		} else {
			if (exercicioSolucion[indiceExercicio] == 3) {
				xPalabra = -150;
				indiceExercicio++;
				if (indiceExercicio == cantos) {
					retardo = espera;
					modoXogo = 2;

				} else {
					//Stadby as variables de animación para comprobar outra resposta
					faiAnimacion = 0;
					indiceAnimacion1 = 0;
					indiceAnimacion2 = 0;
				}
				//Engadir se conteo bonificacion por acerto "TempoBonificacion"
				horaInicio = horaInicio+bonificacion;
				puntuacionTotal = puntuacionTotal+sumaScorm;
                acertos = acertos+1;
			} else {
				retardo = espera;
				intentos = intentos + 1;
				puntuacionTotal = puntuacionTotal-quitaScorm;
				if (exercicioMensaxes[indiceExercicio] != "") {
					Merro1 = exercicioMensaxes[indiceExercicio];
				} else {
					Merro1 = Merro1Principal;
				}
				if (exercicioURLs[indiceExercicio] != "") {
					urlErro = exercicioURLs[indiceExercicio];
					destinoErro = exercicioDestino[indiceExercicio];
				} else {
					urlErro = urlErroPrincipal;
					destinoErro = destinoErroPrincipal;
				}
				modoXogo = 1;
				//Stadby as variables de animación para comprobar outra resposta
				faiAnimacion = 0;
				indiceAnimacion2 = 0;
				indiceAnimacion1 = 0;
			}
		}
	}

	public void pintaContenedor1(Graphics g) {
		//Creamos a fonte e os bordos
		Font F1 = new Font("Arial", Font.PLAIN, 12);
		int indiceMin = 0;
		//Sombras
		g.setColor(colorBoton);
		g.fillRect(2, 102, 180, 20);
		g.setColor(colorSeleccion);
		g.fillRect(0, 100, 180, 20);
		g.fillRect(2, 127, 180, 165);
		//Bordos
		g.setColor(Color.black);
		g.drawRect(0, 100, 180, 20);
		g.setColor(colorBoton);
		g.fillRect(0, 125, 180, 165);
		g.setColor(Color.black);
		g.drawRect(0, 125, 180, 165);

		//Insertar imagen de fondo e centrala
		if (ima1.length() > 0) {
			// Centred in the 180 × 165 box: a 100 px wide image gets x (180 − 100) / 2 = 40.
			Image fondo = getImage(getClass().getClassLoader().getResource(
					ima1), ima1);
			g.drawImage(fondo, ((180 - fondo.getWidth(this)) / 2),
					(125 + ((165 - fondo.getHeight(this)) / 2)), this);
		}

		g.setFont(F1);
		g.setColor(colorFonte);
		g.drawString(Titulo1, 5, 115);
		// Only words already answered appear (indices below indiceExercicio), since the index
		// advances only after a correct answer. Rows are 14 px apart from baseline 145. The
		// highlight starts 14 px above the baseline and is 17 px tall, so for the first word it
		// covers y 131–148 behind text at 145.
		for (int conta = 0; conta < indiceExercicio; conta++) {
			if (exercicioSolucion[conta] == 1) {
				//Un rectangulo debaixo da palabra
				g.setColor(colorBoton);
				g.fillRect(2, 145 + ((indiceMin - 1) * 14), 177, 17);
				g.setColor(colorFonte);
				g.drawString(exercicioPalabras[conta], 5, 145
						+ (indiceMin * 14));
				indiceMin = indiceMin + 1;
			}
		}
	}

	public void pintaContenedor3(Graphics g) {
		//Creamos a fonte e os bordos
		Font F1 = new Font("Arial", Font.PLAIN, 12);
		int indiceMin = 0;
		//Sombras
		if (Titulo3.trim().compareTo("") != 0) {
			g.setColor(colorBoton);
			g.fillRect(187, 102, 180, 20);
			g.setColor(colorSeleccion);
			g.fillRect(185, 100, 180, 20);
			g.fillRect(187, 127, 180, 165);
			//Bordos
			g.setColor(Color.black);
			g.drawRect(185, 100, 180, 20);
			g.setColor(colorBoton);
			g.fillRect(185, 125, 180, 165);
			g.setColor(Color.black);
			g.drawRect(185, 125, 180, 165);

			//Insertar imagen de fondo e centrala
			if (ima3.length() > 0) {
				Image fondo = getImage(getClass().getClassLoader()
						.getResource(ima3), ima3);
				g.drawImage(fondo, (185 + ((180 - fondo.getWidth(this)) / 2)),
						(125 + ((165 - fondo.getHeight(this)) / 2)), this);
			}

			g.setFont(F1);
			g.setColor(colorFonte);
			g.drawString(Titulo3, 190, 115);
			for (int conta = 0; conta < indiceExercicio; conta++) {
				if (exercicioSolucion[conta] == 3) {
					//Un rectangulo debaixo da palabra
					g.setColor(colorBoton);
					g.fillRect(187, 145 + ((indiceMin - 1) * 14), 177, 17);
					g.setColor(colorFonte);
					g.drawString(exercicioPalabras[conta], 190, 145
							+ (indiceMin * 14));
					indiceMin = indiceMin + 1;
				}
			}
		}
	}

	public void pintaContenedor2(Graphics g) {
		//Creamos a fonte e os bordos
		Font F1 = new Font("Arial", Font.PLAIN, 12);
		int indiceMin = 0;
		//Sombras
		g.setColor(colorBoton);
		g.fillRect(372, 102, 180, 20);
		g.setColor(colorSeleccion);
		g.fillRect(370, 100, 180, 20);
		g.fillRect(372, 127, 180, 165);
		//Bordos
		g.setColor(Color.black);
		g.drawRect(370, 100, 180, 20);
		g.setColor(colorBoton);
		g.fillRect(370, 125, 180, 165);
		g.setColor(Color.black);
		g.drawRect(370, 125, 180, 165);

		//Insertar imagen de fondo e centrala
		if (ima2.length() > 0) {
			Image fondo = getImage(getClass().getClassLoader().getResource(
					ima2), ima2);
			g.drawImage(fondo, (370 + ((180 - fondo.getWidth(this)) / 2)),
					(125 + ((165 - fondo.getHeight(this)) / 2)), this);
		}

		g.setFont(F1);
		g.setColor(colorFonte);
		g.drawString(Titulo2, 375, 115);
		for (int conta = 0; conta < indiceExercicio; conta++) {
			if (exercicioSolucion[conta] == 2) {
				//Un rectangulo debaixo da palabra
				g.setColor(colorBoton);
				g.fillRect(372, 145 + ((indiceMin - 1) * 14), 177, 17);
				g.setColor(colorFonte);
				g.drawString(exercicioPalabras[conta], 375, 145
						+ (indiceMin * 14));
				indiceMin = indiceMin + 1;
			}
		}
	}

	public void pintaTempo(Graphics g) {
		profundidade = 0;
		Graphics2D g2D = (Graphics2D) g;
		//Creamos o gradiente que pintará o arco
		GradientPaint negroBlanco = new GradientPaint(marxeD + 40, 70,
				Color.white, marxeD + 40, 0, colorSeleccion);
		Font F1 = new Font("Arial", Font.PLAIN, 10);
		Font F2 = new Font("Helvetica", Font.PLAIN, 12);
		//Angulo do arco proporcional ao tempo restante (360 = tempo completo)
		int grados = (tempo * 360) / tempoInicial;

		//Marco
		g.setColor(Color.black);
		g.drawRect(marxeD, profundidade, 80, 90);

		g.setColor(colorBoton);
		g.fill3DRect(marxeD + 2, (profundidade + 2), 76, 86, true);

		//Circulo externo
		g.setColor(Color.black);
		//X, Y, Anchura, Altura (ancho e alto 60)
		g.fillOval(marxeD + 10, profundidade + 19, 60, 60);

		//Bordo branco do circulo
		g2D.setColor(Color.white);
		g2D.drawArc(marxeD + 10, profundidade + 19, 60, 60, 0, 360);
		//Seleccionamos o gradiente
		g2D.setPaint(negroBlanco);
		//Pintamos o arco do tempo restante
		g2D.fillArc(marxeD + 14, profundidade + 23, 52, 52, 0, grados);

		//Engadido para ver a unidade de tempo
		g.setColor(colorFonte);
		g.setFont(F1);
		g.drawString(Etempo, marxeD + 4, profundidade + 14);
		g.setFont(F2);

		// Panels stack downward on the right. The time panel takes y 0–90 plus a 5 px gap, so the
		// attempts panel starts at 95.
		profundidade = profundidade + 90 + 5;

	}

	public void pintaIntentos(Graphics g) {
		//Fonte pa o titulo Intentos Acertos
		Font F2 = new Font("Arial", Font.PLAIN, 10);
		//Fonte para o número dos Intentos - Acertos
		Font F3 = new Font("Arial", Font.PLAIN, 32);
		//Se o tempo está desactivado, o primero e INTENTOS 
		if (controloTempo == false) {
			profundidade = 0;
		}
		//Comprobando que partes hai que mostrar
		if (modoIntentos == 1) {
			//Pintar o número de Intentos
			g.setColor(Color.black);
			g.drawRect(marxeD, profundidade, 80, 70);
			//Pintar fondo
			g.setColor(colorBoton);
			g.fill3DRect(marxeD + 2, profundidade + 2, 76, 66, true);

			//TITULO = INTENTOS
			g.setColor(Color.white);
			g.drawLine(marxeD + 6, profundidade + 18, marxeD + 6 + 66,
					profundidade + 18);
			//Fondo Contador
			g.fill3DRect(marxeD + 6, profundidade + 22, 69, 43, true);

			g.setColor(colorFonte);
			g.setFont(F2);
			g.drawString(Eintentos, marxeD + 4, profundidade + 14);
			//INTENTOS REAIS
			g.setFont(F3);
			g.setColor(new Color(0, 0, 0));
			g.drawString(String.valueOf(intentos), marxeD + 18, profundidade
					+ 58);
			profundidade = profundidade + 70 + 5;

			//CONTEO DE ACERTOS
			g.setColor(Color.black);
			g.drawRect(marxeD, profundidade, 80, 70);
			//Pintar fondo
			g.setColor(colorBoton);
			g.fill3DRect(marxeD + 2, profundidade + 2, 76, 66, true);

			//TITULO = ACERTOS
			g.setColor(Color.white);
			g.drawLine(marxeD + 6, profundidade + 18, marxeD + 6 + 66,
					profundidade + 18);
			//Fondo Contador
			g.fill3DRect(marxeD + 6, profundidade + 22, 69, 43, true);

			g.setColor(colorFonte);
			g.setFont(F2);
			g.drawString(Eacertos, marxeD + 4, profundidade + 14);
			//ACERTOS REAIS
			g.setFont(F3);
			g.setColor(new Color(0, 0, 0));
			g.drawString(String.valueOf(acertos), marxeD + 18, profundidade
					+ 58);
			// With the timer on, attempts start at 95 and hits at 170, and the next free y is 265.
			profundidade = profundidade + 70 + 5 + 20;
		}

	}



	public void pintaMensaxe(Graphics g, String mensax, Color cor) {
		int rectX1 = 1000;
		int espazo = 32;
		int ancho = 0;
		// The message box top is altoPantalla / 2 − 125, which is 50 px for the default height of
		// 350.
		int altoFinal = altoPantalla / 2 - 125;

		String cadena2 = "";
		g.setColor(colorFondo);

		//Fixamos a fonte das mensaxes
		g.setFont(new Font("Arial", Font.PLAIN, tamaFonteMen));

		// Short messages go in one centred box; longer ones wrap on spaces at anchoPantalla − 70
		// pixels.
		if (g.getFontMetrics().stringWidth(mensax) < (anchoPantalla - 50)) {
			g.setColor(cor);
			// Centred with 10 px padding each side: a 200 px message on a 700 px screen starts at
			// 350 − 100 − 10 = 240.
			int esquinaX = anchoPantalla / 2
					- g.getFontMetrics().stringWidth(mensax) / 2 - 10;
			//Rectangulo da mensaxe
			g.fillRect(esquinaX, altoPantalla / 2 - 125, g.getFontMetrics()
					.stringWidth(mensax) + 20, tamaFonteMen + 20);

			//Adhesivo
			g.setColor(colorFonte);
			g.drawRect(esquinaX, altoPantalla / 2 - 125, g.getFontMetrics()
					.stringWidth(mensax) + 20, tamaFonteMen + 20);

			//Adhesivo 2
			g.setColor(colorFondo);
			g.fillRect(esquinaX + 5, altoPantalla / 2 - 125 + 5, g
					.getFontMetrics().stringWidth(mensax) + 10, tamaFonteMen
					+ 10);

			g.setColor(colorFonte);
			g.drawRect(esquinaX + 5, altoPantalla / 2 - 125 + 5, g
					.getFontMetrics().stringWidth(mensax) + 10, tamaFonteMen
					+ 10);

			//Finalmente o texto da mensaxe
			g.drawString(mensax, esquinaX + 13, altoPantalla / 2 - 125 + 10
					+ tamaFonteMen);

		} else {
			int cont = 0;
			g.setColor(colorFonte);
			//Primeiro recorrido para sacar a X e a anchura do rectangulo que rodea o texto
			while (cont < mensax.length()) {
				String cadena = "";
				while ((cont < mensax.length()) && (mensax.charAt(cont) != espazo)) {
					cadena += mensax.charAt(cont);
					cont++;
				}

				if ((g.getFontMetrics().stringWidth(cadena2)
						+ g.getFontMetrics().stringWidth(" ")
						+ g.getFontMetrics().stringWidth(cadena)) > (anchoPantalla - 70)) {
					if ((anchoPantalla / 2
							- g.getFontMetrics().stringWidth(cadena2) / 2 - 10) < rectX1) {
						rectX1 = anchoPantalla / 2
								- g.getFontMetrics().stringWidth(cadena2) / 2
								- 10;
					}
					if (g.getFontMetrics().stringWidth(cadena2) + 20 > ancho) {
						ancho = g.getFontMetrics().stringWidth(cadena2) + 20;
					}
				} else {
					cadena2 += " " + cadena;
				}
				cont++;
			}
			String cadena3 = "";
			cont = 0;
			g.setColor(colorFonte);
			//Bucle principal para escribir na pantalla
			while (cont < mensax.length()) {
				String cadena = "";
				//Collemos a seguinte palabra
				while ((cont < mensax.length()) && (mensax.charAt(cont) != espazo)) {
					cadena += mensax.charAt(cont);
					cont++;
				}
				//Se a liña non colle, escribimos o acumulado e pasamos á seguinte
				if ((g.getFontMetrics().stringWidth(cadena3)
						+ g.getFontMetrics().stringWidth(" ")
						+ g.getFontMetrics().stringWidth(cadena)) > (anchoPantalla - 70)) {
					altoFinal = altoFinal + tamaFonteMen + 10;
					//Fondo da liña
					g.setColor(colorFondo);
					g.fillRect(rectX1, altoFinal - tamaFonteMen - 10, g
							.getFontMetrics().stringWidth(cadena3) + 10,
							tamaFonteMen + 30);
					g.fillRect(rectX1, altoFinal - 10, g.getFontMetrics()
							.stringWidth(cadena3) + 10, tamaFonteMen + 30);
					g.setColor(colorFonte);
					g.drawString(cadena3, rectX1 + 10, altoFinal);
					cadena3 = cadena;
				} else {
					cadena3 += " " + cadena;
				}
				cont++;
			}
			altoFinal = altoFinal + tamaFonteMen + 10;
			//Mostro a ultima liña de texto
			g.drawString(cadena3, rectX1 + 10, altoFinal);
			altoFinal = altoFinal + 10;
			//Sombra e marco
			g.setColor(Color.LIGHT_GRAY);

			g.fillRect(rectX1 + 2, altoFinal - 5 + 2, ancho, 5);
			g.fillRect((rectX1 + ancho) - 5 + 2, altoPantalla / 2 - 125 + 2,
					5, altoFinal - (altoPantalla / 2 - 125));

			g.setColor(cor);
			g.fillRect(rectX1, altoPantalla / 2 - 125, ancho, 5);
			g.fillRect(rectX1, altoPantalla / 2 - 125, 5, altoFinal
					- (altoPantalla / 2 - 125));
			g.fillRect(rectX1, altoFinal - 5, ancho, 5);
			g.fillRect((rectX1 + ancho) - 5, altoPantalla / 2 - 125, 5,
					altoFinal - (altoPantalla / 2 - 125));

			g.setColor(colorFonte);
			g.drawRect(rectX1, altoPantalla / 2 - 125, ancho, altoFinal
					- (altoPantalla / 2 - 125));

			g.drawRect(rectX1 + 5, altoPantalla / 2 - 125 + 5, ancho - 10,
					altoFinal - (altoPantalla / 2 - 125) - 10);

		}

	}

	public void lanzaSon(String audio) {

		// An empty name means no sound for that event.
		if (audio.length() > 0) {
			getAudioClip(getClass().getClassLoader().getResource(audio),
					audio).play();
		}
	}

	public void lanzaURL(String url, int destino) {
		URL objetoWeb = null;
		AppletContext Aplica = getAppletContext();
		if (url.length() > 0) {
			//Vemos se se trata de executar a función JS avanza() ou recarga()
			if (((url.substring(0, 3)).equalsIgnoreCase("jsA"))
					|| ((url.substring(0, 3)).equalsIgnoreCase("jsR"))) {
				JSObject win = JSObject.getWindow(this);
				JSObject doc = (JSObject) win.getMember("document");
				JSObject loc = (JSObject) doc.getMember("location");
				if ((url.substring(0, 3)).equalsIgnoreCase("jsA")) {
					win.eval("avanza()");
				}
				if ((url.substring(0, 3)).equalsIgnoreCase("jsR")) {
					win.eval("recarga()");
				}
			} else {
				try {
					//As URLs relativas parten do codebase
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						objetoWeb = new URL(getCodeBase() + url);
					} else {
						objetoWeb = new URL(url);
					}
				} catch (MalformedURLException e) {
					showStatus("URL error: " + url);
				}

				if (objetoWeb != null) {
					//Nova ventá
					if (destino == 0) {
						Aplica.showDocument(objetoWeb, "_blank");
					}
					//Esta ventá
					if (destino == 1) {
						Aplica.showDocument(objetoWeb, "_self");
					}
					//Ventá pai
					if (destino == 2) {
						Aplica.showDocument(objetoWeb, "_parent");
					}
				}
			}
		}
	}

	public void pintaResumen(Graphics g) {
		g.setColor(colorFondo);
		g.fillRect(0, 0, anchoPantalla, altoPantalla);
		Font F1 = new Font("Arial", Font.PLAIN, 24);
		Font F2 = new Font("Arial", Font.PLAIN, 16);

		g.setColor(colorFonte);
		g.setFont(F1);
		g.setColor(colorSeleccion);
		g.drawString(Eresumo, 20, 30);
		g.setFont(F2);
		g.setColor(colorFonte);
		g.drawString(Eintentos + ": " + String.valueOf(intentos), 20, 50);
		// tempoInicio holds elapsed milliseconds here, set just before this call. Dividing by 1000
		// gives seconds with decimals, so 42500 ms shows as 42.5.
		g.drawString(Etempo + " " + String.valueOf(tempoInicio / 1000) + " seg.",
				20, 70);

	}

	public void pintaSolucion(Graphics g) {

		Font F1 = new Font("Arial", Font.PLAIN, 12);

		int indiceMin = 0;
		//Sombras
		g.setColor(colorBoton);
		g.fillRect(2, 102, 180, 20);
		g.setColor(colorSeleccion);
		g.fillRect(0, 100, 180, 20);
		g.fillRect(2, 127, 180, 165);
		//Bordos
		g.setColor(Color.black);
		g.drawRect(0, 100, 180, 20);
		g.setColor(colorBoton);
		g.fillRect(0, 125, 180, 165);
		g.setColor(Color.black);
		g.drawRect(0, 125, 180, 165);

		g.setFont(F1);
		g.setColor(colorFonte);
		g.drawString(Titulo1, 5, 115);
		// Lists the full answer key from the parsed arrays, not the shuffled ones. Slots holding
		// 10, 20, 30 or 90 are left out.
		for (int conta = 0; conta < 33; conta++) {
			if (solucion[conta] == 1) {
				g.drawString(palabras[conta], 5, 145 + (indiceMin * 14));
				indiceMin = indiceMin + 1;
			}
		}
		indiceMin = 0;
		//Sombras
		g.setColor(colorBoton);
		g.fillRect(372, 102, 180, 20);
		g.setColor(colorSeleccion);
		g.fillRect(370, 100, 180, 20);
		g.fillRect(372, 127, 180, 165);
		//Bordos
		g.setColor(Color.black);
		g.drawRect(370, 100, 180, 20);
		g.setColor(colorBoton);
		g.fillRect(370, 125, 180, 165);
		g.setColor(Color.black);
		g.drawRect(370, 125, 180, 165);

		g.setFont(F1);
		g.setColor(colorFonte);
		g.drawString(Titulo2, 375, 115);

		for (int conta = 0; conta < 33; conta++) {
			if (solucion[conta] == 2) {
				g.drawString(palabras[conta], 375, 145 + (indiceMin * 14));
				indiceMin = indiceMin + 1;
			}
		}
		indiceMin = 0;
		if (Titulo3.trim().compareTo("") != 0) {

			//Sombras
			g.setColor(colorBoton);
			g.fillRect(187, 102, 180, 20);
			g.setColor(colorSeleccion);
			g.fillRect(185, 100, 180, 20);
			g.fillRect(187, 127, 180, 165);
			//Bordos
			g.setColor(Color.black);
			g.drawRect(185, 100, 180, 20);
			g.setColor(colorBoton);
			g.fillRect(185, 125, 180, 165);
			g.setColor(Color.black);
			g.drawRect(185, 125, 180, 165);

			g.setFont(F1);
			g.setColor(colorFonte);
			g.drawString(Titulo3, 190, 115);
			for (int conta = 0; conta < 33; conta++) {
				if (solucion[conta] == 3) {
					g.drawString(palabras[conta], 190, 145 + (indiceMin * 14));
					indiceMin = indiceMin + 1;
				}
			}

		}
	}

	public void pintachivata(Graphics g) {
		Font F1 = new Font("Arial", Font.PLAIN, 12);

		int indiceMin = 0;
		//Sombras
		g.setColor(colorBoton);
		g.fillRect(2, 102, 180, 20);
		g.setColor(colorSeleccion);
		g.fillRect(0, 100, 180, 20);
		g.fillRect(2, 127, 180, 165);
		//Bordos
		g.setColor(Color.black);
		g.drawRect(0, 100, 180, 20);
		g.setColor(colorBoton);
		g.fillRect(0, 125, 180, 165);
		g.setColor(Color.black);
		g.drawRect(0, 125, 180, 165);

		g.setFont(F1);
		g.setColor(colorFonte);
		g.drawString(Titulo1, 5, 115);
		for (int conta = 0; conta < 33; conta++) {
			if (solucion[conta] == 1) {
				g.drawString(String.valueOf(destinos[conta]) + palabras[conta],
						5, 145 + (indiceMin * 14));
				indiceMin = indiceMin + 1;
			}
		}
		indiceMin = 0;
		//Sombras
		g.setColor(colorBoton);
		g.fillRect(372, 102, 180, 20);
		g.setColor(colorSeleccion);
		g.fillRect(370, 100, 180, 20);
		g.fillRect(372, 127, 180, 165);
		//Bordos
		g.setColor(Color.black);
		g.drawRect(370, 100, 180, 20);
		g.setColor(colorBoton);
		g.fillRect(370, 125, 180, 165);
		g.setColor(Color.black);
		g.drawRect(370, 125, 180, 165);

		g.setFont(F1);
		g.setColor(colorFonte);
		g.drawString(Titulo2, 375, 115);
		for (int conta = 0; conta < 33; conta++) {
			if (solucion[conta] == 2) {
				g.drawString(String.valueOf(destinos[conta]) + palabras[conta],
						375, 145 + (indiceMin * 14));
				indiceMin = indiceMin + 1;
			}
		}
		indiceMin = 0;
		if (Titulo3.trim().compareTo("") != 0) {

			//Sombras
			g.setColor(colorBoton);
			g.fillRect(187, 102, 180, 20);
			g.setColor(colorSeleccion);
			g.fillRect(185, 100, 180, 20);
			g.fillRect(187, 127, 180, 165);
			//Bordos
			g.setColor(Color.black);
			g.drawRect(185, 100, 180, 20);
			g.setColor(colorBoton);
			g.fillRect(185, 125, 180, 165);
			g.setColor(Color.black);
			g.drawRect(185, 125, 180, 165);

			g.setFont(F1);
			g.setColor(colorFonte);
			g.drawString(Titulo3, 190, 115);
			for (int conta = 0; conta < 33; conta++) {
				if (solucion[conta] == 3) {
					g.drawString(String.valueOf(destinos[conta]) + "--"
							+ palabras[conta], 190, 145 + (indiceMin * 14));
					indiceMin = indiceMin + 1;
				}
			}

		}

	}

	public void paintFrame(Graphics g) {
		profundidade = 0;
		//Pantalla de inicio
		if (ponInicio == 0) {
			g.setColor(new Color(colorSeleccion.getRed(), colorSeleccion
					.getGreen(), colorSeleccion.getBlue(), 175));
			g.fill3DRect(0, 0, anchoPantalla, altoPantalla, true);

			g.setColor(new Color(colorBoton.getRed(), colorBoton.getGreen(),
					colorBoton.getBlue(), 235));
			g.fill3DRect(10, 10, anchoPantalla - 20, altoPantalla - 20, true);

			g.setColor(colorFonte);
			g.setFont(new Font("Arial", Font.PLAIN, tamaFonteMen - 2));
			g
					.drawString(
							etiquetaComenzar,
							anchoPantalla / 2
									- g.getFontMetrics().stringWidth(
											etiquetaComenzar) / 2,
							altoPantalla / 2);

		}
		if (ActScorm) {
			JSObject win = JSObject.getWindow(this);
			// While SCORM is active the score is pushed on every frame; values of -1 or lower are
			// not sent. puntuacionTotal can drop below zero when QuitaPun takes away more than the
			// hits have added.
			if (puntuacionTotal > -1) {
				fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
				win.eval("doLMSSetValue(" + fun + ")");
			}

		}
		


		// modoXogoAntiguo is updated in actualizaInformacion, so the page hears about each mode
		// change once.
		if (modoXogo != modoXogoAntiguo) {
			//Actualizamos a informacion do xogo unha vez cambia o modoXogo
			actualizaInformacion();
		}

		if (modoXogo == 0) {
			//Se imos contar o tempo, miramos a hora actual e restamos a hora do inicio
			if (controloTempo) {
				//TEMPO REAL
				int timeActual = dameSegundos();
				if (timeActual - horaInicio < -43200) {
					timeActual = timeActual + 86400;
				}
				// Seconds left equal tempoXogo minus the seconds since horaInicio. With
				// TempoInicial 360, 100 s elapsed and two hits at a 5 s bonus, horaInicio has
				// moved by 10, so tempo = 360 − 90 = 270.
				tempo = tempoXogo-(timeActual - horaInicio);
				pintaTempo(g);
				//MIRAMOS SE ACABAMOS O TEMPO OU NON
				if (tempo <= 0) {

					// modoTempo picks the ending. 0 goes to mode 3 and ends, 1 goes to mode 4 and
					// restarts the clock, and 2 goes to mode 5, which shows the message and then
					// the solution and so needs twice the delay.
					if ((modoTempo == 0)) {
						retardo = espera;
						modoXogo = 3;
					}
					if ((modoTempo == 1)) {
						retardo = espera;
						modoXogo = 4;
					}
					if ((modoTempo == 2)) {
						retardo = espera * 2;
						modoXogo = 5;
					}
				}
			}
			// Draw order matters here. During an answer the extension bar is drawn before the
			// containers and the word are drawn again, so it appears behind them.
			pintaIntentos(g);
			pintaContenedor1(g);
			pintaContenedor3(g);
			pintaContenedor2(g);
			pintaPalabra(g);

			// The word slides in 25 px per frame from -150. After 14 frames it has passed 185, and
			// it is then set to 185, above container 3.
			if (xPalabra < 185) {
				xPalabra = xPalabra + 25;
			} else {
				xPalabra = 185;
			}
			//con animacion cara o 1
			if (faiAnimacion == 1) {
				//A palabra queda fixa durante a animacion
				xPalabra = 185;
				pintaExtension1(g);
				pintaContenedor1(g);
				pintaContenedor3(g);
				pintaContenedor2(g);
				pintaPalabra(g);
			}
			//con animacion cara o 2
			if (faiAnimacion == 2) {
				//A palabra queda fixa durante a animacion
				xPalabra = 185;
				pintaExtension2(g);
				pintaContenedor1(g);
				pintaContenedor3(g);
				pintaContenedor2(g);
				pintaPalabra(g);
			}
			//con animacion cara o 3
			if (faiAnimacion == 3) {
				//A palabra queda fixa durante a animacion
				xPalabra = 185;
				pintaExtension3(g);
				pintaContenedor1(g);
				pintaContenedor3(g);
				pintaContenedor2(g);
				pintaPalabra(g);
			}
		} else {
			//Estamos no modo de ERRO lanzamos a espera e despois facemos o modo panel
			if (modoXogo == 1) {
				//Se hai limite de intentos miramos se se superou
				if (rematarIntentos == 1) {
					//Ver se superamos os intentos
					if (intentos > maxIntentos) {
						// The SCORM result is written once and ActScorm is then cleared, which
						// also stops the per-frame score push.
						if (ActScorm) {
							JSObject win = JSObject.getWindow(this);
							if (malPtosScorm == false) {
								puntuacionTotal = 0;
							}
							fun = "\"cmi.core.lesson_status\", \"failed\"";
							win.eval("doLMSSetValue(" + fun + ")");
							if (puntuacionTotal > -1) {
								fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
								win.eval("doLMSSetValue(" + fun + ")");
							}
							// "attempted" versus "time" in lesson_location tells init which end
							// state to restore on the next load.
							fun = "\"cmi.core.lesson_location\", \"attempted\"";
							win.eval("doLMSSetValue(" + fun + ")");
							ActScorm = false;
						}
						
						// retardo equals espera only on the first frame of the state, so the sound
						// plays once.
						if (retardo == espera) {
							lanzaSon(intentosAudio);
						}

						// retardo counts down by one per frame while the message shows; an empty
						// message jumps straight to 0.
						if (EintentosMen.length() > 0) {
							pintaMensaxe(g, EintentosMen, colorSeleccion);
							retardo = retardo - 1;
						} else if (retardo > 0) {
							retardo = 0;
						}
						if (retardo == 0) {
							lanzaURL(urlIntentos, destinoIntentos);
							animator = null;
							retardo = -1;
						}
					} else {
						if (retardo == espera) {
							lanzaSon(erroAudio);
						}
						if (Merro1.length() > 0) {
							pintaMensaxe(g, Merro1, colorSeleccion);
							retardo = retardo - 1;
						} else {
							retardo = 0;
						}
						if (retardo == 0) {
							lanzaURL(urlErro, destinoErro);
							// After the error URL, play resumes unless the URL replaced this
							// window (target 1), where the page is leaving anyway. With no URL,
							// play always resumes.
							if (urlErro != "") {
								if (destinoErro != 1) {
									modoXogo = 0;
								}
							} else {
								modoXogo = 0;
							}
						}
					}
				} else {
					if (retardo == espera) {
						lanzaSon(erroAudio);
					}
					if (Merro1.length() > 0) {
						pintaMensaxe(g, Merro1, colorSeleccion);
						retardo = retardo - 1;
					} else {
						retardo = 0;
					}
					if (retardo == 0) {
						lanzaURL(urlErro, destinoErro);
						if (urlErro != "") {
							if (destinoErro != 1) {
								modoXogo = 0;
							}
						} else {
							modoXogo = 0;
						}
					}
				}

			} else {
				if (modoXogo == 2) {
					if (ActScorm) {
						JSObject win = JSObject.getWindow(this);
						if (benPtosScorm == false) {
							puntuacionTotal = benPuntuaScorm;
						}
						fun = "\"cmi.core.lesson_status\", \"completed\"";
						win.eval("doLMSSetValue(" + fun + ")");
						if (puntuacionTotal > -1) {
							fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
							win.eval("doLMSSetValue(" + fun + ")");
						}
						ActScorm = false;
					}
					
					// The board is replaced by the answer key under the congratulation message.
					g.clearRect(0, 0, anchoPantalla, altoPantalla);

					pintaSolucion(g);

					//Mensaxe de felicitacion
					if (retardo == espera) {
						lanzaSon(felicitacionAudio);
					}

					if (Ecorrecto.length() > 0) {
						// g is offGraphics here, because update passes offGraphics to paintFrame,
						// so both names draw into the same image.
						pintaMensaxe(offGraphics, Ecorrecto, colorBoton);
						retardo = retardo - 1;
					} else if (retardo > 0) {
						retardo = 0;
					}

					if (retardo == 0) {
						lanzaURL(urlFelicitacion, destinoFelicitacion);
						if (porResumo) {
							// Turns the start timestamp into elapsed milliseconds just before the
							// summary reads it. This runs once, because animator is cleared in the
							// same step. tempoInicio is set when the applet object is created, so
							// the time includes any wait on the start screen.
							tempoInicio = System.currentTimeMillis() - tempoInicio;
							pintaResumen(g);
						}
						animator = null;
						retardo = -1;
					}

				} else {
					if (modoXogo == 3) {
						if (ActScorm) {
						JSObject win = JSObject.getWindow(this);
						if (malPtosScorm == false) {
							puntuacionTotal = 0;
						}
						fun = "\"cmi.core.lesson_status\", \"failed\"";
						win.eval("doLMSSetValue(" + fun + ")");
						if (puntuacionTotal > -1) {
							fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
							win.eval("doLMSSetValue(" + fun + ")");
						}
						fun = "\"cmi.core.lesson_location\", \"time\"";
						win.eval("doLMSSetValue(" + fun + ")");
						ActScorm = false;
							}
						//MENSAXE DE FIN DE TEMPO
						if (retardo == espera) {
							lanzaSon(tempoAudio);
						}

						if (EtempoKO.length() > 0) {
							pintaMensaxe(offGraphics, EtempoKO, colorSeleccion);
							retardo = retardo - 1;
						} else if (retardo > 0) {
							retardo = 0;
						}

						if (retardo == 0) {
							lanzaURL(urlTempo, destinoTempo);
							//lanza o url e para a animacion (non remata exercicio)
							animator = null;
							retardo = -1;
						}
					} else {
						//Reiniciar o temporizador para volvelo a intentar
						if (modoXogo == 4) {
							//MENSAXE DE FIN DE TEMPO
							if (retardo == espera) {
								lanzaSon(tempoAudio);
							}

							if (EtempoKO.length() > 0) {
								pintaMensaxe(offGraphics, EtempoKO,
										colorSeleccion);
								retardo = retardo - 1;
							} else {
								retardo = 0;
							}

							// Restart: horaInicio is reset so the countdown begins again from
							// tempoXogo. Words already placed stay placed.
							if (retardo == 0) {
								lanzaURL(urlTempo, destinoTempo);
								modoXogo = 0;
								tempo = tempoInicial;
								//Actualizo a hora de inicio para restar o tempo transcurrido
								horaInicio = dameSegundos();
							}
					} else {
						//Amosa a mensaxe de fin de tempo e despois a solucion
							if (modoXogo == 5) {
								if (ActScorm) {
								JSObject win = JSObject.getWindow(this);
								if (malPtosScorm == false) {
									puntuacionTotal = 0;
								}
								fun = "\"cmi.core.lesson_status\", \"failed\"";
								win.eval("doLMSSetValue(" + fun + ")");
								if (puntuacionTotal > -1) {
									fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
									win.eval("doLMSSetValue(" + fun + ")");
								}
								fun = "\"cmi.core.lesson_location\", \"time\"";
								win.eval("doLMSSetValue(" + fun + ")");
								ActScorm = false;
									}
								
								// retardo starts at 2 * espera. While it is above espera the
								// time-out message shows, then the solution shows for the
								// remaining espera frames. With espera 30, frames 60–31 show the
								// message and 30–1 the solution.
								if (retardo == (espera * 2)) {
									lanzaSon(tempoAudio);
								}
								if (retardo > espera) {
									if (EtempoKO.length() > 0) {
										pintaMensaxe(offGraphics, EtempoKO,
												colorSeleccion);
										retardo = retardo - 1;
									} else {
										retardo = 0;
									}
								} else {
									if (retardo > 0) {
										retardo = retardo - 1;
									}
									pintaSolucion(g);
									if (retardo == 0) {
										repaint();
										lanzaURL(urlTempo, destinoTempo);
										animator = null;
										retardo = -1;
									}
								}
							} 
						}
					}
				}
			}
		}

	}
	
    public void actualizaInformacion(){
    	//Se hai avaliación, informamos a páxina do estado do xogo
	    if (haiAvaliacion){
		JSObject win = JSObject.getWindow(this);
		// Status sent to the page: 0 gives exec, 1 erro, 2 ok, and any value above 2 gives temp.
		String informaStatus="ini";
		if (modoXogo==0){
			informaStatus="exec";
		}
		if (modoXogo==1){
			informaStatus="erro";
		}
		if (modoXogo==2){
			informaStatus="ok";
		}
		if (modoXogo>2){
			informaStatus="temp";
		}
		//A puntuación envíase como enteiro
		int informaRaw = (int) puntuacionTotal;
		win.eval("actualizaInfoAct("+String.valueOf(informaRaw)+","+String.valueOf(intentos)+",\""+informaStatus+"\")");
	   }
	modoXogoAntiguo=modoXogo;
}

	 /**
	  * Seconds since local midnight: 10:15:30 gives 36930.
	  */
	 public  int dameSegundos() {
		  Calendar c = Calendar.getInstance();
		  int h = c.get(Calendar.HOUR_OF_DAY)*3600;
		  int m = c.get(Calendar.MINUTE)*60;
		  int s = c.get(Calendar.SECOND);
		  return h+m+s;
		}

}
