/*
 * Runs a word-matching exercise as a Swing applet. A left column of words must each be joined to
 * its partner in a right column, which holds the partners in shuffled rows. init loads settings
 * and word lists from the bundled parametros.cfg and can resume a SCORM attempt through the page's
 * JavaScript. start then launches a thread that repaints every delay milliseconds. Mouse presses
 * pick a left cell and then a right cell; pulsaRato scores the pair and sets modoXogo, which
 * paintFrame reads each frame to draw the board, clock, counters or a timed message and to report
 * to the page.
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

/**
 * Implements Runnable so the applet itself is the body of the animator thread; the mouse handlers
 * run on the event thread and share every game field with it.
 */
public class ArdoraRelaciona extends JApplet implements Runnable
{
        /**
         * Set from the CheckScorm setting. While true, every frame writes puntuacionTotal to the
         * SCORM score, and each final outcome turns it off so that outcome's report is sent only
         * once.
         */
        boolean ActScorm = false;
        /**
         * Points added to puntuacionTotal for each correct pair (SumaPun) and taken away for each
         * wrong pair (QuitaPun).
         */
        double sumaScorm = 0;
        double quitaScorm = 0;
        /**
         * Running score. Only values above -1 are written to cmi.core.score.raw, and
         * actualizaInformacion passes it truncated to an int.
         */
        double puntuacionTotal = 0;

        /**
         * True unless FacerSiFeita holds 1. When false, a previously completed attempt is not
         * replayed: init jumps straight to the success screen with the stored score.
         */
        boolean facerSiFeitaScorm = true;
        /**
         * benPtosScorm false makes success report the fixed benPuntuaScorm instead of the running
         * score; malPtosScorm false makes every failure report zero.
         */
        boolean benPtosScorm = true;
        double benPuntuaScorm = 0.0;
        /**
         * Works like facerSiFeitaScorm, but for a stored failed status: false restores the failure
         * outcome instead of letting the learner try again.
         */
        boolean facerSiErroScorm = true;
        boolean malPtosScorm = true;

        /**
         * Argument text for the page's doLMSSetValue and doLMSGetValue calls, rebuilt before each
         * call.
         */
        String fun;

        String estado = "";

        Math m;

        /**
         * Milliseconds between frames of the run loop. Both cargaParametros and NovoXogo set it to
         * 100.
         */
        int delay;

        int frame = 0;

        /**
         * Cell size in pixels. Rows are laid out every altoCelda+10 pixels, so with 40 row k
         * covers y from 50k to 50k+40, with a 10-pixel gap below it.
         */
        int altoCelda = 40;
        int anchoCelda = 200;

        /**
         * Selected right row (celdaD) and left row (celdaE); 99 means nothing is selected. A pair
         * is judged only once both hold a row.
         */
        int celdaD = 99;
        int celdaE = 99;

        /**
         * Last mouse position, used as the free end of the line drawn from the selected left cell.
         */
        int posRatoX,posRatoY;

        /**
         * palabrasE holds the left words in file order. palabrasD holds the right words in
         * shuffled rows; while carga runs, the text 0 marks a slot not yet filled.
         */
        String palabrasD[];
        String palabrasE[];
        /**
         * solucion[i] is the right row that holds the partner of left word i. acertadas[i] is 1
         * once left row i is matched; rows past parellas start at 1, so they can never be picked.
         */
        int solucion[];
        int acertadas[];

        int indiceAnimacion=300;
        /**
         * modoIntentos 1 shows the tries and hits panels. modoTempo, read from PanelOpcionTempo,
         * is 0, 1 or 2 and selects mode 3, 4 or 5 when the clock runs out.
         */
        int modoIntentos;
        int modoTempo;
        /**
         * Vertical offset where the next side panel is drawn. pintaTempo and pintaIntentos advance
         * it so their boxes stack at x marxeD.
         */
        int profundidade=0;

        /**
         * Back buffer the size of the screen area. update draws each whole frame here and copies
         * it in one call, so no half-drawn frame reaches the screen.
         */
        Image offImage;
        Graphics offGraphics;
        /**
         * Thread running run(). Setting it to null ends the loop at its next check, which is how
         * stop and the end-of-game branches halt drawing.
         */
        Thread animator;

        String Eacertos;
        /**
         * intentos counts wrong pairs and acertos correct pairs. tempo is the seconds left on the
         * clock, recomputed each frame from horaInicio.
         */
        int intentos = 0;
        int acertos = 0;
        int tempo=360;

        /**
         * Number of word pairs, counted from the first section of the PanelRPalabras line.
         */
        int parellas = 0;

        /**
         * True when PanelTempo is 1. The clock is then drawn and counts down, and a start click
         * can be required.
         */
        boolean controloTempo;

        private JPanel Base;

        /**
         * Hand cursor marks a cell that can be clicked; the default cursor is shown elsewhere.
         */
        protected static final Cursor CURSOR_HAND=new Cursor(Cursor.HAND_CURSOR);
        protected static final Cursor CURSOR_DEFAULT=new Cursor(Cursor.DEFAULT_CURSOR);

        /**
         * Applet size in pixels, replaced by PantaX and PantaY. The fields are static, so every
         * instance loaded by the same class loader shares the last values read.
         */
        static int anchoPantalla = 700;
        static int altoPantalla = 350;

        /**
         * Color components read from the settings. They are used only if a FondoR line was
         * present; otherwise cargaParametros picks fixed defaults.
         */
        int fondoR, fondoG, fondoB;
        int seleccionR, seleccionG, seleccionB;
        int botonR,botonG,botonB;
        int fonteR, fonteG, fonteB;
        Color colorFondo, colorSeleccion, colorBoton, colorFonte;

        /**
         * Font sizes in points, each set from one digit d as 10+2d, so 4 gives 18.
         */
        int tamaFonteAct, tamaFonteMen;

        /**
         * Message texts and the addresses opened after each outcome. An empty message skips its
         * pause, and an empty address opens nothing.
         */
        String EtempoKO, EintentosMen, Merro1;
        String urlFelicitacion, urlTempo,urlErro, urlIntentos;
        /**
         * Window target for each address: 0 opens _blank, 1 _self, 2 _parent.
         */
        int destinoFelicitacion,destinoTempo, destinoErro, destinoIntentos;

        /**
         * Labels drawn on the panels and in the summary. Eresumo keeps its whole value; the others
         * drop their last character.
         */
        String Epalabras, Edefinicions, Eresumo, Etempo, Eintentos,Emensaxe,Eaceptar, Ecorrecto;

        /**
         * rematarIntentos 1 ends the game once intentos exceeds maxIntentos. tempoInicial is the
         * clock length that scales the dial and refills it in mode 4. bonificacion is the seconds
         * added to the clock for each correct pair.
         */
        int rematarIntentos, tempoInicial, bonificacion;

        /**
         * When true, the success outcome ends with the pintaResumen summary.
         */
        boolean porResumo=false;

        int ModoSolucion;
        int maxIntentos;
        /**
         * Game state read by paintFrame: 500 before the start click, 0 playing, 1 showing a wrong
         * pair, 2 all matched, 3 time out and stop, 4 time out and restart, 5 time out showing the
         * solution, 9 finished.
         */
        int modoXogo=500;

        /**
         * Creation time in milliseconds. On success it is replaced by the time elapsed since then,
         * which the summary shows in seconds.
         */
        double tempoInicio = System.currentTimeMillis();

        /**
         * retardo counts down the frames of the current message. espera is a message's length in
         * frames, read from TempoMensa, so 30 frames at 100 ms each last 3 seconds. marxeD is the
         * x of the side panels.
         */
        int retardo=3;
        int espera=30;
        int marxeD=510;

        boolean pinto=true;

        int MayusMin=0;

        /**
         * Sound resource name for each outcome; an empty name plays nothing.
         */
        String felicitacionAudio="";
        String tempoAudio="";
        String intentosAudio="";
        String erroAudio="";

        /**
         * 0 while the start overlay waits for a click, 1 once play has begun.
         */
        int ponInicio=0;

        /**
         * 1 when EComenzar asks for a start click, which is honored only when the clock is on.
         */
        int botonComenzar=0;
        String etiquetaComenzar;

        /**
         * Last modoXogo reported by actualizaInformacion; a difference triggers a new report.
         */
        int modoXogoAntiguo=0;

        /**
         * True when AutoAvaliacion is 1. It enables the iniciaActividade and actualizaInfoAct
         * calls to the page.
         */
        boolean haiAvaliacion=false;

        /**
         * Clock length in seconds from which tempo is computed. The mode 4 restart leaves it alone
         * and resets horaInicio instead.
         */
        int tempoXogo=0;

        /**
         * Seconds since midnight at which the clock started. Each hit moves it later by
         * bonificacion, so the time left grows.
         */
        int horaInicio;

        /**
         * Settings must load first, because the SCORM flags, screen size and colors used below all
         * come from cargaParametros. carga builds the board last, after the panel and back buffer
         * exist; the thread starts later, when the host calls start.
         */
        public void init()
        {
                System.gc();
                // Provisional clock start. The start click and the mode 4 restart both reset it.
                horaInicio=dameSegundos();
                Etempo="";
                Eintentos = "";
                Emensaxe = "";
                Eaceptar = "";
                Eacertos = "";
                Ecorrecto = "";
                EtempoKO = "";
                EintentosMen = "";
                Merro1 = "";
                urlFelicitacion = "";
                urlTempo = "";
                urlErro = "";
                urlIntentos = "";
                tamaFonteMen = 18;
                tamaFonteAct = 12;
                tempoInicial = 360;
                bonificacion = 30;
                cargaParametros();                

                if (haiAvaliacion)
                {
                    // Tells the page the activity has begun before any SCORM value is read or
                    // written.
                    JSObject win = JSObject.getWindow(this);
                    win.eval("iniciaActividade()");
                }
                // Resumes from the status the LMS stored. For a completed or failed attempt, the
                // FacerSi settings choose between replaying its end screen with the stored score
                // and clearing the score for a fresh try. Any other status starts a new incomplete
                // attempt.
                if (ActScorm == true)
                {
                    JSObject win = JSObject.getWindow(this);
                    // Exit is cleared at the start of each session, before the stored status is
                    // read.
                    fun="\"cmi.core.exit\", \"\"";
                    win.eval("doLMSSetValue("+fun+")");
                    // completed is the status written by the success branch of paintFrame.
                    if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed"))
                    {
                        if (facerSiFeitaScorm==false)
                        {
                            fun="\"cmi.core.score.raw\"";
                            puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                            // Mode 2 replays the success screen. It survives a start click because
                            // pulsaRato replaces only mode 500.
                            modoXogo=2;
                        }
                        else
                        {
                            puntuacionTotal=0;
                            fun="\"cmi.core.score.raw\", 0";
                            win.eval("doLMSSetValue("+fun+")");
                        }
                    }
                    else if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed"))
                    {
                        // paintFrame stores time as lesson_location on a timeout failure and
                        // attempted when tries run out, so the location tells which failure to
                        // replay.
                        if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time"))
                        {
                            if (facerSiErroScorm==false)
                            {
                                fun="\"cmi.core.score.raw\"";
                                puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                                // Replays the timeout end screen with the stored score.
                                modoXogo=3;
                            }
                            else
                            {
                                puntuacionTotal=0;
                                fun="\"cmi.core.score.raw\", 0";
                                win.eval("doLMSSetValue("+fun+")");
                            }
                        }
                        else
                        {
                            if (facerSiErroScorm==false)
                            {
                                fun="\"cmi.core.score.raw\"";
                                puntuacionTotal=Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                                // 999 tries puts the count over maxIntentos whenever that is below
                                // 999, so mode 1 takes the game-over branch when rematarIntentos
                                // is 1. A retardo of 1 skips the sound, which plays only when
                                // retardo equals espera, and ends the message after one frame.
                                intentos=999;
                                retardo=1;
                                modoXogo=1;
                            }
                            else
                            {
                                puntuacionTotal=0;
                                fun="\"cmi.core.score.raw\", 0";
                                win.eval("doLMSSetValue("+fun+")");
                            }
                        }
                    }
                    else
                    {
                        // Any status other than completed or failed starts an incomplete attempt
                        // with a blank location and zero score.
                        fun="\"cmi.core.lesson_location\", \" \"";
                        win.eval("doLMSSetValue("+fun+")");
                        fun="\"cmi.core.lesson_status\", \"incomplete\"";
                        win.eval("doLMSSetValue("+fun+")");
                        puntuacionTotal=0;
                        fun="\"cmi.core.score.raw\", 0";
                        win.eval("doLMSSetValue("+fun+")");
                    }
                }
                // Size comes from PantaX and PantaY, loaded above.
                resize(anchoPantalla,altoPantalla);
                Base = new JPanel();
                // Null layout: everything is painted by hand, and the panel only supplies mouse
                // events at absolute coordinates.
                Base.setLayout(null);
                Base.setBackground(new java.awt.Color(255,255,255));
                Base.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1,1,1,1)));
                Base.setForeground(new java.awt.Color(0,0,0));
                Base.setFont(new java.awt.Font("Arial",0,10));
                Base.setOpaque(false);
                // Presses and moves are handled on the event thread while the animator thread
                // paints; both read and change the same fields.
                Base.addMouseListener(new java.awt.event.MouseAdapter()
                {
                        public void mousePressed(MouseEvent event)
                        {
                                pulsaRato(event);
                        }
                });
                Base.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
                {
                        public void mouseMoved(MouseEvent event)
                        {
                                moveRato(event);
                        }
                });
                getContentPane().add(Base);
                Base.setBounds(0,0,anchoPantalla,altoPantalla);
                // Back buffer matching the applet size set above; update draws into it every
                // frame.
                offImage = createImage(anchoPantalla,altoPantalla);
                getContentPane().setLayout(null);
                // carga builds the word arrays that moveRato, pulsaRato and every paint method
                // index into.
                carga();
                NovoXogo();
        }

        /**
         * Reads the word lists from the PanelRPalabras line of parametros.cfg. That line holds two
         * sections, each a run of pieces separated by the barra character and closed by the salto
         * character. The first section gives the left words and the count parellas. The second
         * gives their partners in the same order, which are dropped into random free rows of
         * palabrasD.
         */
        public void carga()
        {
                int i=0;
                String charset = "";
                try
                {
                    InputStreamReader parametros = new InputStreamReader(ArdoraRelaciona.class.getResourceAsStream("parametros.cfg"));
                    BufferedReader in = new BufferedReader(parametros);
                    // The first line names the charset: everything after its first eight
                    // characters, trimmed. The whole file is then read again using that charset.
                    String linea = in.readLine();
                    charset = linea.substring(8, linea.length()).toString().trim();
                }
                catch (IOException e)
                {
                    System.out.print(e + "Erro Cargando Charset");
                }
                try
                {
                    InputStreamReader parametros = new InputStreamReader(ArdoraRelaciona.class.getResourceAsStream("parametros.cfg"), charset);
                    BufferedReader in = new BufferedReader(parametros);
                    String linea = "";
                    int num = 0;
                    String palabraD = "";
                    int numD = 0;
                    // Every line is scanned, but only PanelRPalabras is used here; cargaParametros
                    // reads the other keys from the same file.
                    while((linea = in.readLine()) != null)
                    {
                        linea.trim();
                        i = 0;
                        if(linea.startsWith("PanelRPalabras ") == true)
                        {
                            // Scanning starts at column 26, the same fixed offset at which every
                            // setting's value begins.
                            i = 26;
                            int salto = 125;
                            int barra = 35;
                            String palabra = "";
                            // Skips to the first barra, then counts the non-empty pieces up to the
                            // salto. Example: barra cat barra dog barra salto gives parellas 2;
                            // the outer i++ steps over each barra.
                            for(; linea.charAt(i) != barra; i++);
                            i++;
                            for(; linea.charAt(i) != salto; i++)
                            {
                                for(; linea.charAt(i) != barra; i++)
                                    palabra += linea.charAt(i);

                                if(palabra != "")
                                {
                                    parellas++;
                                    palabra = "";
                                }
                            }

                            // acertadas always has eight entries, one per row the hit tests in
                            // moveRato and pulsaRato check. Rows from parellas up to 7 start at 1,
                            // so they read as already matched.
                            palabrasE = new String[parellas];
                            palabrasD = new String[parellas];
                            solucion = new int[parellas];
                            acertadas = new int[8];
                            for(int x = 0; x < 8; x++)
                                if(x < parellas)
                                {
                                    acertadas[x] = 0;
                                    // 0 marks a free slot for the shuffle below.
                                    palabrasD[x] = "0";
                                    solucion[x] = 0;
                                    palabrasD[x] = "0";
                                } else
                                {
                                    acertadas[x] = 1;
                                }

                            // Second pass over the same first section, now storing the pieces as
                            // palabrasE in file order.
                            i = 26;
                            int f;
                            for(f = i; linea.charAt(f) != barra; f++);
                            f++;
                            for(i = f; linea.charAt(i) != salto; i++)
                            {
                                for(; linea.charAt(i) != barra; i++)
                                    palabra += linea.charAt(i);

                                if(palabra != "")
                                {
                                    palabrasE[num] = palabra;
                                    num++;
                                    palabra = "";
                                }
                            }
                            int g;
                            // Moves from the salto that ends the first section to the barra that
                            // opens the second.
                            for(f = i; linea.charAt(f) != barra; f++);
                            f++;
                            for(g = f; linea.charAt(g) != salto; g++)
                            {
                                for(; linea.charAt(g) != barra; g++)
                                    palabraD += linea.charAt(g);

                                if(palabraD != "")
                                {
                                    // Each right piece starts at a random row and probes forward,
                                    // wrapping to 0, until it finds a slot still holding 0.
                                    // Example with 3 pairs: random draws 1, 1, 2 place the pieces
                                    // at rows 1, 2 and then 0, so solucion becomes 1, 2, 0. The
                                    // probe ends only while a free slot remains, so the second
                                    // section must not hold more pieces than the first.
                                    f = (int)(Math.random() * parellas);
                                    while(palabrasD[f].trim().compareTo("0") != 0) 
                                    {
                                        f++;
                                        if(f == parellas)
                                            f = 0;
                                    }
                                    palabrasD[f] = palabraD;
                                    // The partner of left word numD is recorded at the row where
                                    // it landed, which is the value pulsaRato checks.
                                    solucion[numD] = f;
                                    numD++;
                                    palabraD = "";
                                }
                            }

                        }
                    }
                }
                catch(IOException e)
                {
                    System.out.print(e + "Erro en carga de parmetros");
                }
        }

        /**
         * Reads every setting except the word lists. Each line is matched by its key and a
         * trailing space at the start, and its value is read from column 26. Most values drop
         * their final character, Resumo keeps all of it, and one-digit options look only at column
         * 26. It ends by fixing the colors and deciding whether play waits for a start click.
         */
        public void cargaParametros()
        {
                int color=0;
                String charset = "";
                try
                {
                    InputStreamReader parametros = new InputStreamReader(ArdoraRelaciona.class.getResourceAsStream("parametros.cfg"));
                    BufferedReader in = new BufferedReader(parametros);
                    String linea = in.readLine();
                    charset = linea.substring(8, linea.length()).toString().trim();
                }
                catch (IOException e)
                {
                    System.out.print(e + "Erro Cargando Charset");
                }
                try
                {
                    InputStreamReader parametros = new InputStreamReader(ArdoraRelaciona.class.getResourceAsStream("parametros.cfg"), charset);
                    BufferedReader in = new BufferedReader(parametros);
                    String linea = "";
                    while((linea = in.readLine()) != null)
                    {
                        linea.trim();
                        // A later line with the same key overwrites an earlier one; a key missing
                        // from the file leaves the field's default.
                        if(linea.startsWith("AutoAvaliacion ") == true)
                        {
                            if(linea.charAt(26) == '0')
                                haiAvaliacion = false;
                            if(linea.charAt(26) == '1')
                                haiAvaliacion = true;
                        }
                        // Only FondoR switches to the custom colors, so the four custom colors are
                        // used together or not at all.
                        if(linea.startsWith("FondoR ") == true)
                        {
                            color = 1;
                            fondoR = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        }
                        if(linea.startsWith("FondoG ") == true)
                            fondoG = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        if(linea.startsWith("FondoB ") == true)
                            fondoB = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        if(linea.startsWith("SeleccionR ") == true)
                            seleccionR = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        if(linea.startsWith("SeleccionG ") == true)
                            seleccionG = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        if(linea.startsWith("SeleccionB ") == true)
                            seleccionB = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        if(linea.startsWith("BotonR ") == true)
                            botonR = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        if(linea.startsWith("BotonG ") == true)
                            botonG = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        if(linea.startsWith("BotonB ") == true)
                            botonB = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        if(linea.startsWith("FonteR ") == true)
                            fonteR = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        if(linea.startsWith("FonteG ") == true)
                            fonteG = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        if(linea.startsWith("FonteB ") == true)
                            fonteB = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        // A single digit d at column 26 gives 10+2d points: 0 gives 10 and 9 gives
                        // 28.
                        if(linea.startsWith("tamaAct ") == true)
                            tamaFonteAct = 10 + 2 * Integer.parseInt(linea.substring(26, 27));
                        if(linea.startsWith("tamaMensaxe ") == true)
                            tamaFonteMen = 10 + 2 * Integer.parseInt(linea.substring(26, 27));
                        if(linea.startsWith("MensaxeFelicitacion ") == true)
                            Ecorrecto = linea.substring(26, linea.length() - 1);
                        if(linea.startsWith("MensaxeTempo ") == true)
                            EtempoKO = linea.substring(26, linea.length() - 1);
                        if(linea.startsWith("MensaxeIntentos ") == true)
                            EintentosMen = linea.substring(26, linea.length() - 1);
                        if(linea.startsWith("MErro_1 ") == true)
                            Merro1 = linea.substring(26, linea.length() - 1);
                        if(linea.startsWith("URLFelicitacion ") == true)
                            urlFelicitacion = linea.substring(26, linea.length() - 1);
                        if(linea.startsWith("URLTempo ") == true)
                            urlTempo = linea.substring(26, linea.length() - 1);
                        if(linea.startsWith("URLErro ") == true)
                            urlErro = linea.substring(26, linea.length() - 1);
                        if(linea.startsWith("URLIntentos ") == true)
                            urlIntentos = linea.substring(26, linea.length() - 1);
                        if(linea.startsWith("ComboFelicitacion ") == true)
                        {
                            destinoFelicitacion = 0;
                            if(linea.charAt(26) == '1')
                                destinoFelicitacion = 1;
                            if(linea.charAt(26) == '2')
                                destinoFelicitacion = 2;
                        }
                        if(linea.startsWith("ComboTempo ") == true)
                        {
                            destinoTempo = 0;
                            if(linea.charAt(26) == '1')
                                destinoTempo = 1;
                            if(linea.charAt(26) == '2')
                                destinoTempo = 2;
                        }
                        if(linea.startsWith("ComboErro ") == true)
                        {
                            destinoErro = 0;
                            if(linea.charAt(26) == '1')
                                destinoErro = 1;
                            if(linea.charAt(26) == '2')
                                destinoErro = 2;
                        }
                        if(linea.startsWith("ComboIntentos ") == true)
                        {
                            destinoIntentos = 0;
                            if(linea.charAt(26) == '1')
                                destinoIntentos = 1;
                            if(linea.charAt(26) == '2')
                                destinoIntentos = 2;
                        }
                        if(linea.startsWith("CheckScorm ") == true)
                        {
                            ActScorm = false;
                            if(linea.charAt(26) == '1')
                                ActScorm = true;
                        }
                        // A value of 1 turns the replay off, so init shows the stored outcome
                        // instead of offering a new try.
                        if(linea.startsWith("FacerSiFeita ") == true)
                        {
                            facerSiFeitaScorm = true;
                            if(linea.charAt(26) == '1')
                                facerSiFeitaScorm = false;
                        }
                        if(linea.startsWith("SumaPun ") == true)
                            sumaScorm=Double.parseDouble(linea.substring(26, linea.length()-1));
                        if(linea.startsWith("QuitaPun ") == true)
                            quitaScorm=Double.parseDouble(linea.substring(26, linea.length()-1));
                        if(linea.startsWith("FacerSiErro ") == true)
                        {
                            facerSiErroScorm = true;
                            if(linea.charAt(26) == '1')
                                facerSiErroScorm = false;
                        }
                        if(linea.startsWith("SCORMBen_ptos ") == true)
                        {
                            benPtosScorm = true;
                            if(linea.charAt(26) == '1')
                                benPtosScorm = false;
                        }
                        if(linea.startsWith("SCORMB_puntuacion ") == true)
                            benPuntuaScorm=Double.parseDouble(linea.substring(26, linea.length()-1)); 
                        if(linea.startsWith("SCORMMal_ptos ") == true)
                        {
                            malPtosScorm = true;
                            if(linea.charAt(26) == '1')
                                malPtosScorm = false;
                        }
                        if(linea.startsWith("Epalabras ") == true)
                            Epalabras = linea.substring(26, linea.length() - 1);
                        if(linea.startsWith("Edefinicions ") == true)
                            Edefinicions = linea.substring(26, linea.length() - 1);
                        if(linea.startsWith("Etempo ") == true)
                            Etempo = linea.substring(26, linea.length() - 1);
                        if(linea.startsWith("Eacertos ") == true)
                            Eacertos = linea.substring(26, linea.length() - 1);
                        if(linea.startsWith("PanelTempo ") == true)
                        {
                            if(linea.charAt(26) == '1')
                                controloTempo = true;
                            if(linea.charAt(26) == '0')
                                controloTempo = false;
                        }
                        if(linea.startsWith("Resumo ") == true)
                            Eresumo = linea.substring(26, linea.length());
                        if(linea.startsWith("PanelIntentosRematar ") == true)
                        {
                            if(linea.charAt(26) == '1')
                                rematarIntentos = 1;
                            if(linea.charAt(26) == '0')
                                rematarIntentos = 0;
                        }
                        // One value sets the countdown, the dial's full scale and the clock length
                        // together.
                        if(linea.startsWith("TempoInicial ") == true)
                        {
                            tempo = Integer.parseInt(linea.substring(26, linea.length() - 1));
                            tempoInicial = tempo;
                            tempoXogo = tempo;
                        }
                        if(linea.startsWith("TempoBonificacion ") == true)
                            bonificacion = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        if(linea.startsWith("PanelIntentos ") == true)
                        {
                            if(linea.charAt(26) == '1')
                                modoIntentos = 1;
                            if(linea.charAt(26) == '0')
                                modoIntentos = 0;
                        }
                        if(linea.startsWith("PanelResumo ") == true)
                        {
                            if(linea.charAt(26) == '1')
                                porResumo = true;
                            if(linea.charAt(26) == '0')
                                porResumo = false;
                        }
                        if(linea.startsWith("Eintentos ") == true)
                            Eintentos = linea.substring(26, linea.length() - 1);
                        if(linea.startsWith("PanelOpcionTempo ") == true)
                        {
                            if(linea.charAt(26) == '0')
                                modoTempo = 0;
                            if(linea.charAt(26) == '1')
                                modoTempo = 1;
                            if(linea.charAt(26) == '2')
                                modoTempo = 2;
                        }
                        if(linea.startsWith("maxIntentos ") == true)
                            maxIntentos = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        // These replace the static defaults of 700 by 350 before init sizes the
                        // applet.
                        if(linea.startsWith("PantaX ") == true)
                            anchoPantalla = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        if(linea.startsWith("PantaY ") == true)
                            altoPantalla = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        if(linea.startsWith("MayusMin ") == true)
                        {
                            if(linea.charAt(26) == '1')
                                MayusMin = 1;
                            if(linea.charAt(26) == '0')
                                MayusMin = 0;
                        }
                        if(linea.startsWith("limpaFelAudio ") == true)
                            felicitacionAudio = linea.substring(26, linea.length() - 1).trim();
                        if(linea.startsWith("limpaTemAudio ") == true)
                            tempoAudio = linea.substring(26, linea.length() - 1).trim();
                        if(linea.startsWith("limpaIntAudio ") == true)
                            intentosAudio = linea.substring(26, linea.length() - 1).trim();
                        if(linea.startsWith("limpaErrAudio ") == true)
                            erroAudio = linea.substring(26, linea.length() - 1).trim();
                        // Message length in frames; with a 100 ms delay, each unit is a tenth of a
                        // second.
                        if(linea.startsWith("TempoMensa ") == true)
                            espera = Integer.parseInt(linea.substring(26, linea.length() - 1));
                        if(linea.startsWith("EComenzar ") == true)
                        {
                            if(linea.charAt(26) == '1')
                                botonComenzar = 1;
                            if(linea.charAt(26) == '0')
                                botonComenzar = 0;
                        }
                        if(linea.startsWith("EtiquetaComenzar ") == true)
                            etiquetaComenzar = linea.substring(26, linea.length() - 1);
                    }
                }
                catch(IOException e)
                {
                    System.out.print(e + "Erro en carga de parmetros");
                }
                // Fixed frame period; no setting changes it.
                delay = 100;
                if(color == 1)
                {
                    colorFondo = new Color(fondoR, fondoG, fondoB);
                    colorSeleccion = new Color(seleccionR, seleccionG, seleccionB);
                    colorBoton = new Color(botonR, botonG, botonB);
                    colorFonte = new Color(fonteR, fonteG, fonteB);
                } else
                {
                    // Default palette, used when no FondoR line was read.
                    colorFondo = Color.white;
                    colorFonte = Color.black;
                    colorSeleccion = new Color(192, 192, 230);
                    colorBoton = Color.orange;
                }
                // A start click is offered only with the clock on and EComenzar 1. In every other
                // case the overlay is skipped and play starts at once in mode 0.
                if(controloTempo ==true)
                {
                    if(botonComenzar == 0)
                    {
                        ponInicio = 1;
                        modoXogo = 0;
                    } else
                    {
                        ponInicio = 0;
                    }
                } else
                {
                    ponInicio = 1;
                    modoXogo = 0;
                }
        }

        /**
         * Keeps the mouse position for the rubber line and shows the hand cursor over a clickable
         * cell. Left cells count only while unmatched; right cells always count.
         */
        final void moveRato(MouseEvent event)
        {
                int xm = event.getX();
                int ym = event.getY();
                posRatoX=xm;
                posRatoY=ym;

                // The left column spans x 0 to anchoCelda. Row k is hit when y lies strictly
                // between k*(altoCelda+10) and (k+1)*altoCelda+10k; with altoCelda 40, y 60 is row
                // 1 and y 95 falls in the gap after it. A matched row falls through to the later
                // tests, which it cannot meet, so the cursor becomes the default.
                if (xm<anchoCelda)
                {
                        if (ym>0 && ym<altoCelda && acertadas[0]==0)
                        {
                                setCursor(CURSOR_HAND);
                        }
                        else
                        {
                                if (ym>(altoCelda+10) && ym<((2*altoCelda)+10) && acertadas[1]==0)
                                {
                                        setCursor(CURSOR_HAND);
                                }
                                else
                                {
                                        if (ym>(2*(altoCelda+10)) && ym<((3*altoCelda)+20) && acertadas[2]==0)
                                        {
                                                setCursor(CURSOR_HAND);
                                        }
                                        else
                                        {
                                                if (ym>(3*(altoCelda+10)) && ym<((4*altoCelda)+30) && acertadas[3]==0)
                                                {
                                                        setCursor(CURSOR_HAND);
                                                }
                                                else
                                                {
                                                        if (ym>(4*(altoCelda+10)) && ym<((5*altoCelda)+40) && acertadas[4]==0)
                                                        {
                                                                setCursor(CURSOR_HAND);
                                                        }
                                                        else
                                                        {
                                                                if (ym>(5*(altoCelda+10)) && ym<((6*altoCelda)+50) && acertadas[5]==0)
                                                                {
                                                                        setCursor(CURSOR_HAND);
                                                                }
                                                                else
                                                                {
                                                                        if (ym>(6*(altoCelda+10)) && ym<((7*altoCelda)+60) && acertadas[6]==0)
                                                                        {
                                                                                setCursor(CURSOR_HAND);
                                                                        }
                                                                        else
                                                                        {
                                                                                if (ym>(7*(altoCelda+10)) && ym<((8*altoCelda)+70) && acertadas[7]==0)
                                                                                {
                                                                                        setCursor(CURSOR_HAND);
                                                                                }
                                                                                else setCursor(CURSOR_DEFAULT);
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                }
                else
                {
                        // The right column spans x 300 to 300+anchoCelda. Only rows 0 to 5 are
                        // tested here, and matches are not checked.
                        if (xm>(300) && xm<(300+anchoCelda))
                        {
                                if (ym>0 && ym<altoCelda)
                                {
                                        setCursor(CURSOR_HAND);
                                }
                                else
                                {
                                        if (ym>(altoCelda+10) && ym<((2*altoCelda)+10))
                                        {
                                                setCursor(CURSOR_HAND);
                                        }
                                        else
                                        {
                                                if (ym>(2*(altoCelda+10)) && ym<((3*altoCelda)+20))
                                                {
                                                        setCursor(CURSOR_HAND);
                                                }
                                                else
                                                {
                                                        if (ym>(3*(altoCelda+10)) && ym<((4*altoCelda)+30))
                                                        {
                                                                setCursor(CURSOR_HAND);
                                                        }
                                                        else
                                                        {
                                                                if (ym>(4*(altoCelda+10)) && ym<((5*altoCelda)+40))
                                                                {
                                                                        setCursor(CURSOR_HAND);
                                                                }
                                                                else
                                                                {
                                                                        if (ym>(5*(altoCelda+10)) && ym<((6*altoCelda)+50))
                                                                        {
                                                                                setCursor(CURSOR_HAND);
                                                                        }
                                                                        else
                                                                        {
                                                                                setCursor(CURSOR_DEFAULT);
                                                                        }
                                                                }
                                                        }
                                                }
                                        }
                                }
                        }
                        else
                        {
                                setCursor(CURSOR_DEFAULT);
                        }
                }
        }

        /**
         * While the start overlay is up, any press only starts the game. During play, a
         * left-column press selects a row and a right-column press completes a pair if a left row
         * is chosen; a complete pair is scored at once. Presses are ignored in every other mode.
         */
        private void pulsaRato(MouseEvent event)
        {
                int j=0;

                int xm = event.getX();
                int ym = event.getY();
                
                if (ponInicio==0)
                {
                    ponInicio=1;
                    // Only 500 is replaced, so a mode restored from SCORM in init survives the
                    // start click.
                    if (modoXogo==500) modoXogo=0;
                    // The clock starts from this press, not from init.
                    horaInicio=dameSegundos();
                }
                else if (modoXogo==0)
                {
                    if (xm<anchoCelda)
                    {
                            // Any left press clears the old choice first, so pressing a matched
                            // row or a gap deselects.
                            if(celdaE!=99) celdaE=99;
                            if (ym>0 && ym<altoCelda)
                            {
                                    if (acertadas[0]==0) celdaE=0;
                            }
                            else
                            {
                                    if (ym>(altoCelda+10) && ym<((2*altoCelda)+10))
                                    {
                                            if (acertadas[1]==0) celdaE=1;
                                    }
                                    else
                                    {
                                            if (ym>(2*(altoCelda+10)) && ym<((3*altoCelda)+20))
                                            {
                                                    if (acertadas[2]==0) celdaE=2;
                                            }
                                            else
                                            {
                                                    if (ym>(3*(altoCelda+10)) && ym<((4*altoCelda)+30))
                                                    {
                                                            if (acertadas[3]==0) celdaE=3;
                                                    }
                                                    else
                                                    {
                                                            if (ym>(4*(altoCelda+10)) && ym<((5*altoCelda)+40))
                                                            {
                                                                    if (acertadas[4]==0) celdaE=4;
                                                            }
                                                            else
                                                            {
                                                                    if (ym>(5*(altoCelda+10)) && ym<((6*altoCelda)+50))
                                                                    {
                                                                            if (acertadas[5]==0)celdaE=5;
                                                                    }
                                                                    else
                                                                    {
                                                                            if (ym>(6*(altoCelda+10)) && ym<((7*altoCelda)+60))
                                                                            {
                                                                                    if (acertadas[6]==0) celdaE=6;
                                                                            }
                                                                            else
                                                                            {
                                                                                    if (ym>(7*(altoCelda+10)) && ym<((8*altoCelda)+70))
                                                                                    {
                                                                                            if (acertadas[7]==0) celdaE=7;
                                                                                    }
                                                                            }
                                                                    }
                                                            }
                                                    }
                                            }
                                    }
                            }
                    }
                    else
                    {
                            if (xm>(300) && xm<(300+anchoCelda))
                            {
                                    // Right presses count only after a left row is chosen; a press
                                    // between rows leaves celdaD as it was.
                                    if (celdaE!=99)
                                    {
                                    if (ym>0 && ym<altoCelda)
                                    {
                                            celdaD=0;
                                    }
                                    else
                                    {
                                            if (ym>(altoCelda+10) && ym<((2*altoCelda)+10))
                                            {
                                                    celdaD=1;
                                            }
                                            else
                                            {
                                                    if (ym>(2*(altoCelda+10)) && ym<((3*altoCelda)+20))
                                                    {
                                                            celdaD=2;
                                                    }
                                                    else
                                                    {
                                                            if (ym>(3*(altoCelda+10)) && ym<((4*altoCelda)+30))
                                                            {
                                                                    celdaD=3;
                                                            }
                                                            else
                                                            {
                                                                    if (ym>(4*(altoCelda+10)) && ym<((5*altoCelda)+40))
                                                                    {
                                                                            celdaD=4;
                                                                    }
                                                                    else
                                                                    {
                                                                            if (ym>(5*(altoCelda+10)) && ym<((6*altoCelda)+50))
                                                                            {
                                                                                    celdaD=5;
                                                                            }
                                                                            else
                                                                            {
                                                                                    if (ym>(6*(altoCelda+10)) && ym<((7*altoCelda)+60))
                                                                                    {
                                                                                            celdaD=6;
                                                                                    }
                                                                                    else
                                                                                    {
                                                                                            if (ym>(7*(altoCelda+10)) && ym<((8*altoCelda)+70))
                                                                                            {
                                                                                                    celdaD=7;
                                                                                            }
                                                                                    }
                                                                            }
                                                                    }
                                                            }
                                                    }
                                            }
                                    }
                                    }
                            }
                    }

                    // Example: with solucion[0] equal to 2, choosing left row 0 and then right row
                    // 2 is a hit; any other right row is a miss.
                    if ((celdaE!=99) && (celdaD!=99))
                    {
                            if (solucion[celdaE]==celdaD)
                            {
                                    acertadas[celdaE]=1;
                                    acertos++;
                                    puntuacionTotal=puntuacionTotal+sumaScorm;
                                    // Moving the start later by bonificacion seconds adds that
                                    // much to the time left computed in paintFrame.
                                    horaInicio=horaInicio+bonificacion;
                                    int feito=0;
                                    // Only the first parellas rows are checked; the rows beyond
                                    // them are filler already set to 1.
                                    for (j=0; j<parellas; j++)
                                    {
                                            if (acertadas[j]==0) feito=1;
                                    }
                                    if (feito==0)
                                    {
                                            // Setting retardo to espera arms the countdown; the
                                            // frame where the two are equal plays the sound.
                                            retardo=espera;
                                            modoXogo=2;
                                    }
                            }
                            else
                            {
                                    // A miss is scored here; paintFrame decides from intentos and
                                    // maxIntentos whether it ends the game.
                                    intentos++;
                                    puntuacionTotal=puntuacionTotal-quitaScorm;
                                    retardo=espera;
                                    modoXogo=1;
                            }
                            // Both choices clear after every judged pair, right or wrong.
                            celdaE=99;
                            celdaD=99;
                    }
                }
        }

        /**
         * Resets only the frame period; carga sets up the board itself.
         */
        public void NovoXogo()
        {
                delay = 100;
        }

        /**
         * Clearing animator makes run leave its loop at the next check; the thread is not
         * interrupted.
         */
        public void stop()
        {
                animator = null;
        }

        /**
         * Each start makes a new thread; a thread from an earlier start ends because it no longer
         * equals animator.
         */
        public void start()
        {
                animator = new Thread(this, "Ardora");
                animator.start();
        }

        /**
         * Fixed-rate loop: startTime advances by delay on each pass and the sleep covers only what
         * is left, so slow passes are followed by shorter sleeps. Example: with delay 100, a pass
         * that took 30 ms sleeps 70, and one that took over 100 ms sleeps 0.
         */
        public void run()
        {
                long startTime = System.currentTimeMillis();
                while(Thread.currentThread() == animator)
                {
                        repaint();
                        try
                        {
                                startTime += delay;
                                Thread.sleep(Math.max(0, startTime - System.currentTimeMillis()));
                        }
                        catch (InterruptedException e)
                        {
                                return;
                        }
                        frame++;
                }
        }

        public void update(Graphics g)
        {
                // Every frame is drawn whole into the back buffer and copied with one drawImage.
                // paintFrame's direct use of offGraphics relies on it being the same Graphics
                // passed in here.
                offGraphics = offImage.getGraphics();
                offGraphics.setColor(colorFondo);
                offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
                paintFrame(offGraphics);
                g.drawImage(offImage,0,0,null);
        }

        /**
         * Routes system repaints through the same buffered drawing.
         */
        public void paint(Graphics g)
        {
                update(g);
        }

        /**
         * For every matched left row i, draws a line from its dot at the left cell's right edge to
         * the dot of right row solucion[i]. Example: with altoCelda 40 each dot sits at row*50+20,
         * so i 0 with solucion[0] 2 runs from (197, 20) to (xpos+2, 120).
         */
        public void pintaUnions(Graphics g, int xpos)
        {
                int i=0;
                g.setColor(colorSeleccion);
                for (i=0; i<parellas; i++)
                {
                        if (acertadas[i]==1)
                        {
                                g.drawLine(anchoCelda-3,i*(altoCelda+10)+(altoCelda+10)/2-5,xpos+2,solucion[i]*(altoCelda+10)+(altoCelda+10)/2-5);
                        }
                }                              
        }

        /**
         * Draws row pos of both columns at the same height: an outer frame in colorBoton, an inner
         * field in colorFondo, the word at x 15 or xpos+15 on the row's middle line, and a
         * connector dot. The dot is colorSeleccion while that row is selected and yellow
         * otherwise. Example: pos 2 fills y 100 to 140, with a text baseline of 125.
         */
        public void pintaCeldas(Graphics g, int pos, int xpos)
        {
                g.setFont(new Font("Arial", Font.PLAIN, 12));
                g.setColor(colorBoton);
                g.fillRect(0,pos*(altoCelda+10),anchoCelda,altoCelda);
                g.setColor(colorFondo);
                g.fillRect(5,pos*(altoCelda+10)+5,anchoCelda-10,altoCelda-10);
                g.setColor(colorFonte);
                g.drawRect(0,pos*(altoCelda+10),anchoCelda,altoCelda);
                g.drawRect(5,pos*(altoCelda+10)+5,anchoCelda-10,altoCelda-10);
                if (celdaE==pos) g.setColor(colorSeleccion); else g.setColor(Color.yellow);
                // The left dot straddles the cell's right edge; the right column's dot straddles
                // its left edge at xpos-2.
                g.fillOval(anchoCelda-7,pos*(altoCelda+10)+(altoCelda+10)/2-10,10,10);
                g.setColor(colorFonte);
                g.drawString(palabrasE[pos],15,pos*(altoCelda+10)+(altoCelda+10)/2);
                g.drawOval(anchoCelda-7,pos*(altoCelda+10)+(altoCelda+10)/2-10,10,10);

                g.setColor(colorBoton);
                g.fillRect(xpos,pos*(altoCelda+10),anchoCelda,altoCelda);
                g.setColor(colorFondo);
                g.fillRect(xpos+5,pos*(altoCelda+10)+5,anchoCelda-10,altoCelda-10);
                g.setColor(colorFonte);
                g.drawRect(xpos,pos*(altoCelda+10),anchoCelda,altoCelda);
                g.drawRect(xpos+5,pos*(altoCelda+10)+5,anchoCelda-10,altoCelda-10);
                if (celdaD==pos) g.setColor(colorSeleccion); else g.setColor(Color.yellow);
                g.fillOval(xpos-2,pos*(altoCelda+10)+(altoCelda+10)/2-10,10,10);
                g.setColor(colorFonte);
                g.drawString(palabrasD[pos] ,xpos+15,pos*(altoCelda+10)+(altoCelda+10)/2);
                g.drawOval(xpos-2,pos*(altoCelda+10)+(altoCelda+10)/2-10,10,10);
        }

        /**
         * Draws one frame according to modoXogo and advances its countdowns, so it also drives the
         * game: timeouts, message pauses, outcome reports and address launches all happen here,
         * once per repaint. The message modes run for retardo frames, play their sound on the
         * first frame and act when retardo reaches 0.
         */
        public void paintFrame(Graphics g)
        {
                int i=0;
                profundidade=0;

                // The score is pushed on every frame while SCORM is active, so the LMS always
                // holds the latest value.
                if (ActScorm == true)
                {
                        JSObject win = JSObject.getWindow(this);
                        if (puntuacionTotal>-1)
                        {
                                fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                                win.eval("doLMSSetValue("+fun+")");
                        }
                }

                // Start overlay: the board shows through two translucent layers, with the start
                // label centered on top.
                if (ponInicio==0)
                {
                    for (i=0; i< parellas; i++)
                    {
                        pintaCeldas(g,i,300);
                    }
                    g.setColor(new Color(colorSeleccion.getRed(),colorSeleccion.getGreen(),colorSeleccion.getBlue(),175));
                    // Alpha 175 lets the board show through; the inner panel at 235 is nearly
                    // opaque and inset by 10 pixels.
                    g.fill3DRect(0,0,anchoPantalla,altoPantalla,true);
                    g.setColor(new Color(colorBoton.getRed(),colorBoton.getGreen(),colorBoton.getBlue(),235));
                    g.fill3DRect(10,10,anchoPantalla-20,altoPantalla-20,true);
                    g.setColor(colorFonte);
                    g.setFont(new Font("Arial", Font.PLAIN, tamaFonteMen-2));
                    // Centered horizontally by the label's measured width, with its baseline at
                    // mid height.
                    g.drawString(etiquetaComenzar, anchoPantalla/2 - g.getFontMetrics().stringWidth(etiquetaComenzar)/2,altoPantalla/2);
                }
                else
                {
                    // Reports only when the mode differs from the last one reported, so a mode set
                    // in pulsaRato is reported on the next frame.
                    if (modoXogo!=modoXogoAntiguo)
                    {
                        actualizaInformacion();
                    }
                    if (modoXogo==0)
                    {
                        if (controloTempo==true & tempo>0)
                        {
                            // The dial is drawn before tempo is recomputed, so it shows the
                            // previous frame's value.
                            pintaTempo(offGraphics);
                            int horaActual=dameSegundos();
                            // Seconds of day wrap at midnight: if now is more than 12 hours before
                            // the start, it belongs to the next day. Example: a start of 86390 and
                            // a now of 5 becomes 86405, so 15 seconds have passed.
                            if (horaActual<horaInicio-43200) horaActual+=86400;
                            // Example: tempoXogo 360, 100 seconds since the start and two hits
                            // with bonificacion 30 leave tempo at 320.
                            tempo=tempoXogo-(horaActual-horaInicio);
                            // Zero or below ends the round. modoTempo then chooses between
                            // stopping (3), restarting the clock (4) and showing the solution (5).
                            if (tempo<=0)
                            {
                                if (modoTempo==0)
                                {
                                    retardo=espera;
                                    modoXogo=3;
                                }
                                if (modoTempo==1)
                                {
                                    retardo=espera;
                                    modoXogo=4;
                                }
                                if (modoTempo==2)
                                {
                                    retardo=espera*2;
                                    modoXogo=5;
                                }
                            }
                        }
                        // The board, matched lines and counters are drawn after the clock, so the
                        // counters stack under it.
                        for (i=0; i< parellas; i++)
                        {
                            pintaCeldas(g,i,300);
                        }
                        pintaUnions(g,300);
                        pintaIntentos(g);
                        // With only a left row chosen, a black line follows the mouse from that
                        // row's dot.
                        if(celdaE!=99 && celdaD==99)
                            {
                            g.setColor(Color.black);
                            g.drawLine(anchoCelda-3,celdaE*(altoCelda+10)+(altoCelda+10)/2-5,posRatoX,posRatoY);
                        }
                    }
                    else
                    {
                        if (modoXogo==1) // cando erra
                        {
                             // Example: maxIntentos 3 ends the game on the fourth wrong pair,
                             // because the test is strictly greater.
                             if (rematarIntentos==1)
                             {
                                 if (intentos>maxIntentos) // se remata os intentos
                                 {
                                      // Failure is recorded with location attempted, which init
                                      // reads to restore this outcome. ActScorm is then turned off
                                      // so later frames send nothing more.
                                      if (ActScorm == true)
                                      {
                                          JSObject win = JSObject.getWindow(this);
                                          if (malPtosScorm==false) puntuacionTotal=0;
                                          fun="\"cmi.core.lesson_status\", \"failed\"";
                                          win.eval("doLMSSetValue("+fun+")");
                                          if (puntuacionTotal>-1)
                                          {
                                              fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                                              win.eval("doLMSSetValue("+fun+")");
                                          }
                                          fun="\"cmi.core.lesson_location\", \"attempted\"";
                                          win.eval("doLMSSetValue("+fun+")");
                                          ActScorm=false;
                                      }
                                      if (retardo==espera) lanzaSon(intentosAudio);
                                      // An empty message ends the pause at once, so the address
                                      // opens on this same frame.
                                      if (EintentosMen.length()>0)
                                      {
                                          pintaMensaxe(g,EintentosMen, colorSeleccion);
                                          retardo--;
                                      }
                                      else retardo=0;
                                      if (retardo==0)
                                      {
                                          lanzaURL(urlIntentos,destinoIntentos);
                                          animator = null;
                                          // Mode 9 has no drawing branch below, so later frames
                                          // show only the background.
                                          modoXogo=9;
                                      }
                                  }
                                  else
                                  {
                                      if (retardo==espera) lanzaSon(erroAudio);
                                      if (Merro1.length()>0)
                                      {
                                          pintaMensaxe(g,Merro1,colorSeleccion);
                                          retardo--;
                                      }
                                      else retardo=0;
                                      if (retardo==0)
                                      {
                                          lanzaURL(urlErro,destinoErro);
                                          // Play resumes once the message has shown for espera
                                          // frames. The paused frames still count against the
                                          // clock, since horaInicio is not moved.
                                          modoXogo=0;
                                      }
                                  }
                             }
                             else 
                             {
                                 // Without a tries limit, every miss just shows Merro1 and resumes
                                 // play.
                                 if (retardo==espera) lanzaSon(erroAudio);
                                 if (Merro1.length()>0)
                                 {
                                      pintaMensaxe(g,Merro1,colorSeleccion);
                                      retardo--;
                                 }
                                 else retardo=0;
                                 if (retardo==0)
                                 {
                                    lanzaURL(urlErro,destinoErro);
                                    modoXogo=0;
                                 }
                             }
                        }
                        else
                        {
                            if (modoXogo==2)     // chegase ao resultado correcto
                            {
                                // Completion is recorded; with benPtosScorm false, the stored
                                // score is the fixed benPuntuaScorm.
                                if (ActScorm == true)
                                {
                                   JSObject win = JSObject.getWindow(this);
                                   if (benPtosScorm==false) puntuacionTotal=benPuntuaScorm;
                                   fun="\"cmi.core.lesson_status\", \"completed\"";
                                   win.eval("doLMSSetValue("+fun+")");
                                   if (puntuacionTotal>-1)
                                   {
                                       fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                                       win.eval("doLMSSetValue("+fun+")");
                                   }
                                   ActScorm=false;
                                }
                                // The sound is started before the message check, so it plays even
                                // when Ecorrecto is empty.
                                if (retardo==espera) lanzaSon(felicitacionAudio);
                                if (Ecorrecto.length()>0)
                                {
                                    // The success message is framed in colorBoton, unlike the
                                    // colorSeleccion frame of the other messages.
                                    pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
                                    if (retardo==espera) repaint();
                                    retardo--;
                                }
                                else if (retardo>0) retardo=0;
                                if (retardo==0)
                                {
                                    lanzaURL(urlFelicitacion,destinoFelicitacion);
                                    if (porResumo==true)
                                    {
                                        // tempoInicio turns from a timestamp into the milliseconds
                                        // since the applet object was created.
                                        tempoInicio=System.currentTimeMillis()-tempoInicio;
                                        pintaResumen(g);
                                    }
                                    // Leaves retardo at -1, so later paints of this mode never
                                    // reach 0 again and the address opens only once.
                                    retardo--;
                                    animator=null;
                                }
                            }
                            else
                            {
                                if (modoXogo==3) // cando remata o tempo e non acerta
                                {
                                    // Location time lets init tell a timeout failure from a tries
                                    // failure.
                                    if (ActScorm == true)
                                    {
                                      JSObject win = JSObject.getWindow(this);
                                      if (malPtosScorm==false) puntuacionTotal=0;
                                      fun="\"cmi.core.lesson_status\", \"failed\"";
                                      win.eval("doLMSSetValue("+fun+")");
                                      if (puntuacionTotal>-1)
                                      {
                                          fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                                          win.eval("doLMSSetValue("+fun+")");
                                      }
                                      fun="\"cmi.core.lesson_location\", \"time\"";
                                      win.eval("doLMSSetValue("+fun+")");
                                      ActScorm=false;
                                    }
                                    if (retardo==espera) lanzaSon(tempoAudio);
                                    if (EtempoKO.length()>0)
                                    {
                                        pintaMensaxe(offGraphics,EtempoKO, colorSeleccion);
                                        if (retardo==espera) repaint();
                                        retardo--;
                                    }
                                    else retardo=0;
                                    if (retardo==0)
                                    {
                                        lanzaURL(urlTempo,destinoTempo);
                                        modoXogo=9;
                                        animator = null;
                                    }
                                }
                                else
                                {
                                        // Shows the message, then starts a full new countdown:
                                        // tempo and horaInicio are reset while tempoXogo stays.
                                        // Play continues with the matches made so far.
                                        if(modoXogo==4) // cado remata o tempo / non para e segue intentando
                                        {
                                                if (retardo==espera) lanzaSon(tempoAudio);
                                                if (EtempoKO.length()>0)
                                                {
                                                    pintaMensaxe(offGraphics,EtempoKO, colorSeleccion);
                                                    if (retardo==espera) repaint();
                                                    retardo--;
                                                }
                                                else retardo=0;
                                                if (retardo==0)
                                                {
                                                    lanzaURL(urlTempo,destinoTempo);
                                                    modoXogo=0;
                                                    tempo=tempoInicial;
                                                    horaInicio=dameSegundos();
                                                }
                                        }
                                        else
                                        {
                                                // retardo starts at 2*espera. Frames with retardo
                                                // above espera/2 show the full solution; the rest
                                                // show the message. Example: espera 30 gives 45
                                                // solution frames (retardo 60 down to 16) and then
                                                // 15 message frames, the last of which opens the
                                                // address.
                                                if(modoXogo==5) // cado remata o tempo / non para e mostra correcto
                                                {
                                                      if (ActScorm == true)
                                                      {
                                                              JSObject win = JSObject.getWindow(this);
                                                              if (malPtosScorm==false) puntuacionTotal=0;
                                                              fun="\"cmi.core.lesson_status\", \"failed\"";
                                                              win.eval("doLMSSetValue("+fun+")");
                                                              if (puntuacionTotal>-1)
                                                              {
                                                                      fun="\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
                                                                      win.eval("doLMSSetValue("+fun+")");
                                                              }
                                                              fun="\"cmi.core.lesson_location\", \"time\"";
                                                              win.eval("doLMSSetValue("+fun+")");
                                                              ActScorm=false;
                                                      }
                                                      // This mode's sound keys on 2*espera, the value
                                                      // retardo starts from here.
                                                      if (retardo==2*espera) lanzaSon(tempoAudio);
                                                      if (retardo>espera/2)
                                                      {
                                                              g.fillRect(0, 0, anchoPantalla,altoPantalla);
                                                              // Marking every row matched lets pintaUnions draw
                                                              // all the correct lines.
                                                              for(i=0; i< parellas; i++) acertadas[i]=1;
                                                              for (i=0; i< parellas; i++)
                                                              {
                                                                      pintaCeldas(g,i,300);
                                                              }
                                                              pintaUnions(g,300);
                                                              if (retardo==espera) repaint();
                                                              retardo--;
                                                      }
                                                      else
                                                      {
                                                              if (EtempoKO.length()>0)
                                                              {
                                                                      pintaMensaxe(offGraphics,EtempoKO, colorSeleccion);
                                                                      // Forces an immediate repaint on the first message
                                                                      // frame, as the other modes do when retardo equals
                                                                      // espera.
                                                                      if (retardo==espera/2) repaint();
                                                                      retardo--;
                                                              }
                                                              else retardo=0;
                                                              if (retardo==0)
                                                              {
                                                                      lanzaURL(urlTempo,destinoTempo);
                                                                      modoXogo=9;
                                                                      animator = null;
                                                              }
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
         * Draws the clock box at marxeD: a label, a black dial and a gradient sector whose angle
         * is the share of tempoInicial left. Example: tempo 90 of 360 gives a 90-degree sector,
         * and the integer division drops fractions. Leaves profundidade at 95 so the counters are
         * drawn below it.
         */
        public void pintaTempo(Graphics g)
        {
            profundidade=0;
            Graphics2D g2d = (Graphics2D)g;
            // The gradient runs from white at y 70 up to colorSeleccion at y 0, along x marxeD+40.
            GradientPaint gp = new GradientPaint(marxeD+40,70,Color.white,marxeD+40,0,colorSeleccion);
            Font fontePeque=new Font("Arial", Font.PLAIN, 10);
            Font fonteGrande=new Font("Helvetica", Font.PLAIN, 12);

            int tempoSeg=(tempo*360)/tempoInicial;

            g.setColor(Color.black);
            g.drawRect(marxeD,profundidade,80,90);
            g.setColor(colorBoton);
            g.fill3DRect(marxeD+2,profundidade+2,76,86,true);
            g.setColor(Color.black);
            g.fillOval(marxeD+10,profundidade+19,60,60);
            g2d.setColor(Color.white);
            g2d.drawArc(marxeD+10,profundidade+19,60,60,0,360);
            g2d.setPaint(gp);
            // Per Graphics.fillArc, the sector starts at 0 degrees (three o'clock) and turns
            // counterclockwise for positive angles.
            g2d.fillArc(marxeD+14,profundidade+23,52,52,0,tempoSeg);
            g.setColor(colorFonte);
            g.setFont(fontePeque);
            g.drawString(Etempo,marxeD+4,profundidade+14);
            g.setFont(fonteGrande);
            profundidade=profundidade+95;
        }

        /**
         * Redraws the board and lays a framed message over it, with the box top at
         * altoPantalla/2-50. A message narrower than anchoPantalla-50 gets one centered box.
         * Longer ones are word-wrapped at the asc character in two passes, the first measuring the
         * box and the second drawing the lines. It also sets tamaFonteAct to tamaFonteMen.
         */
        public void pintaMensaxe(Graphics g, String msg, Color fondo)
        {
                  int i=0;
                  g.setColor(colorFondo);
                  g.clearRect(0,0,anchoPantalla,altoPantalla);
                  for (i=0; i<parellas; i++)
                  {
                          pintaCeldas(g,i,300);
                  }
                  pintaUnions(g,300);
                  // The message font also drives the box heights below, through tamaFonteAct.
                  g.setFont(new Font("Arial", Font.PLAIN, tamaFonteMen));
                  String frase1="";
                  int asc=32;
                  String linha="";
                  tamaFonteAct=tamaFonteMen;
                  // Example: with anchoPantalla 700, altoPantalla 350 and a message 300 pixels
                  // wide, posx is 190 and the box is 320 wide and 20+tamaFonteAct tall, starting
                  // at y 125.
                  if (g.getFontMetrics().stringWidth(msg)<(anchoPantalla-50))
                  {
                        g.setColor(fondo);
                        int posx=(anchoPantalla/2)-g.getFontMetrics().stringWidth(msg)/2-10;
                        g.fillRect(posx,((altoPantalla/2)-50),g.getFontMetrics().stringWidth(msg)+20,20+tamaFonteAct);
                        g.setColor(colorFonte);
                        g.drawRect(posx,((altoPantalla/2)-50),g.getFontMetrics().stringWidth(msg)+20,20+tamaFonteAct);
                        g.setColor(colorFondo);
                        g.fillRect(posx+5,((altoPantalla/2)-50+5),g.getFontMetrics().stringWidth(msg)+10,10+tamaFonteAct);
                        g.setColor(colorFonte);
                        g.drawRect(posx+5,((altoPantalla/2)-50+5),g.getFontMetrics().stringWidth(msg)+10,10+tamaFonteAct);
                        g.drawString(msg,posx+8+5,((altoPantalla/2)-50)+tamaFonteAct+10);
                  }
                  else
                  {
                        // izquierda starts at 1000 and only decreases. This pass keeps the
                        // smallest centered left edge and the largest line width plus 20, measured
                        // wherever the next word would overflow the line.
                        int izquierda=1000;
                        int anchoCaixa=0;
                        i=0;
                        g.setColor(colorFonte);
                        while (i<msg.length())
                        {
                              while (i<msg.length() && msg.charAt(i)!=asc)
                              {
                                    frase1=frase1+msg.charAt(i);
                                    i++;
                              }
                              // A word goes on a new line when the current line, a space and the
                              // word together exceed anchoPantalla-70.
                              if ((g.getFontMetrics().stringWidth(linha)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(frase1))>(anchoPantalla-70))
                              {
                                    if ((anchoPantalla/2)-g.getFontMetrics().stringWidth(linha)/2-10<izquierda) izquierda=(anchoPantalla/2)-g.getFontMetrics().stringWidth(linha)/2-10;
                                    if (g.getFontMetrics().stringWidth(linha)+20>anchoCaixa) anchoCaixa=g.getFontMetrics().stringWidth(linha)+20;
                              }
                              else linha=linha+" "+frase1;
                              i++;
                              frase1="";
                        }
                        linha="";
                        i=0;
                        // Before each line is drawn, the baseline drops by tamaFonteAct+10 from
                        // the box top; with altoPantalla 350 and size 18, the first baseline is
                        // 153.
                        int distancia=altoPantalla/2-50;
                        frase1="";
                        g.setColor(colorFonte);

                        while (i<msg.length())
                        {
                              while (i<msg.length() && msg.charAt(i)!=asc)
                              {
                                    frase1=frase1+msg.charAt(i);
                                    i++;
                              }
                              if ((g.getFontMetrics().stringWidth(linha)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(frase1))>(anchoPantalla-70))
                              {
                                    distancia=distancia+tamaFonteAct+10;
                                    g.setColor(colorFondo);
                                    g.fillRect(izquierda,distancia-tamaFonteMen-7,g.getFontMetrics().stringWidth(linha),tamaFonteMen+15);
                                    g.setColor(colorFonte);
                                    g.drawString(linha,izquierda+10,distancia);
                                    linha=frase1;
                              }
                              else linha=linha+" "+frase1;
                              i++;
                              frase1="";
                        }
                        // The last line is drawn after the loop, followed by a 5-pixel frame in
                        // the fondo color with a light grey shadow offset by 2 pixels.
                        distancia=distancia+tamaFonteAct+10;
                        g.drawString(linha,izquierda+10,distancia);
                        distancia=distancia+10;
                        g.setColor(Color.LIGHT_GRAY);
                        g.fillRect(izquierda+2,distancia-5+2,anchoCaixa,5);
                        g.fillRect(izquierda+anchoCaixa-5+2,altoPantalla/2-50+2,5,distancia-(altoPantalla/2-50));
                        g.setColor(fondo);
                        g.fillRect(izquierda,altoPantalla/2-50,anchoCaixa,5);
                        g.fillRect(izquierda,altoPantalla/2-50,5,distancia-(altoPantalla/2-50));
                        g.fillRect(izquierda,distancia-5,anchoCaixa,5);
                        g.fillRect(izquierda+anchoCaixa-5,altoPantalla/2-50,5,distancia-(altoPantalla/2-50));
                        g.setColor(colorFonte);
                        g.drawRect(izquierda,altoPantalla/2-50,anchoCaixa,distancia-(altoPantalla/2-50));
                        g.drawRect(izquierda+5,altoPantalla/2-50+5,anchoCaixa-10,distancia-(altoPantalla/2-50)-10);
                  }
        }

        /**
         * Plays a bundled sound found through the class loader; an empty name does nothing.
         */
        public void lanzaSon(String cancion)
        {
            if (cancion.length()>0)
            {
                URL url=getClass().getClassLoader().getResource(cancion);
                AudioClip sonido=getAudioClip(url,cancion);
                sonido.play();
            }
        }

        public void lanzaURL(String url, int destino)
        {
                URL direccion = null;
                AppletContext a=getAppletContext();
                if (url.length()>0)
                {
                            // The prefix checks ignore case, so JSA and jsa act alike.
                            if (url.regionMatches(true,0,"jsA",0,3)|| (url.regionMatches(true,0,"jsR",0,3)))
                            {
                                    JSObject win = JSObject.getWindow(this);
                                    JSObject doc = (JSObject)win.getMember("document");
                                    JSObject loc = (JSObject)doc.getMember("location");
                                    if (url.regionMatches(true,0,"jsA",0,3)) win.eval("avanza()");
                                    if (url.regionMatches(true,0,"jsR",0,3)) win.eval("recarga()");
                            }
                            else
                            {
                                    try
                                    {
                                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                                            direccion = new URL(getCodeBase()+url);
                                        else
                                            direccion = new URL(url);
                                    }
                                    catch(MalformedURLException e)
                                    {
                                        // A malformed address only shows a status message, and
                                        // nothing is opened.
                                        showStatus("URL error: " + url);
                                    }
                                    if(direccion != null)
                                    {
                                        // A destino other than 0, 1 or 2 opens nothing.
                                        if (destino==0) a.showDocument(direccion,"_blank");
                                        if (destino==1) a.showDocument(direccion,"_self");
                                        if (destino==2) a.showDocument(direccion,"_parent");
                                    }
                            }
                }
        }

        /**
         * Clears the screen and shows the summary: Eresumo as the title, then the count of wrong
         * pairs and the elapsed time from tempoInicio. Dividing the double by 1000 keeps decimals,
         * so 12345 ms shows as 12.345 seg.
         */
        public void pintaResumen(Graphics g)
        {
              g.setColor(colorFondo);
              g.fillRect(0,0,anchoPantalla,altoPantalla);
              Font fonteResumo=new Font("Arial", Font.PLAIN, 24);
              Font fonteresumo=new Font("Arial", Font.PLAIN, 16);
              g.setColor(colorFonte);
              g.setFont(fonteResumo);
              g.setColor(colorSeleccion);
              g.drawString(Eresumo,20,30);
              g.setFont(fonteresumo);
              g.setColor(colorFonte);
              // Only wrong pairs are listed; acertos is not shown here.
              g.drawString(Eintentos+": "+String.valueOf(intentos),20,50);
              g.drawString(Etempo+" "+String.valueOf((tempoInicio)/1000)+" seg.",20,70);
        }

        /**
         * When modoIntentos is 1, draws two stacked boxes at marxeD: wrong pairs under the
         * Eintentos label and correct pairs under Eacertos. Without the clock the stack starts at
         * y 0; when the clock has been drawn, it starts below it at 95.
         */
        public void pintaIntentos(Graphics g)
        {
                Font fontepeque=new Font("Arial", Font.PLAIN, 10);
                Font fontegrande=new Font("Arial", Font.PLAIN, 32);

                if (controloTempo==false) profundidade=0;
                if (modoIntentos==1)
                {
                        g.setColor(Color.black);
                        g.drawRect(marxeD,profundidade,80,70);
                        g.setColor(colorBoton);
                        g.fill3DRect(marxeD+2,profundidade+2,76,66,true);
                        g.setColor(Color.white);
                        g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
                        g.fill3DRect(marxeD+6,profundidade+22,69,43,true);
                        g.setColor(colorFonte);
                        g.setFont(fontepeque);
                        g.drawString(Eintentos,marxeD+4,profundidade+14);
                        g.setFont(fontegrande);
                        g.setColor(new Color(0,0,0));
                        g.drawString(String.valueOf(intentos),marxeD+18,profundidade+58);

                        // The second box sits 75 pixels below the first; after it, profundidade
                        // moves on by another 95.
                        profundidade=profundidade+75;

                        g.setColor(Color.black);
                        g.drawRect(marxeD,profundidade,80,70);
                        g.setColor(colorBoton);
                        g.fill3DRect(marxeD+2,profundidade+2,76,66,true);
                        g.setColor(Color.white);
                        g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18);
                        g.fill3DRect(marxeD+6,profundidade+22,69,43,true);
                        g.setColor(colorFonte);
                        g.setFont(fontepeque);
                        g.drawString(Eacertos,marxeD+4,profundidade+14);
                        g.setFont(fontegrande);
                        g.setColor(new Color(0,0,0));
                        g.drawString(String.valueOf(acertos),marxeD+18,profundidade+58);
                        profundidade=profundidade+95;
                }
        }

        /**
         * Sends the page the score truncated to an int, the tries and a state word: exec for mode
         * 0, erro for 1, ok for 2 and temp for any higher mode, 9 included.
         */
        public void actualizaInformacion()
        {
            if (haiAvaliacion)
            {
                JSObject win = JSObject.getWindow(this);
                String situacion="ini";
                if (modoXogo==0) situacion="exec";
                if (modoXogo==1) situacion="erro";
                if (modoXogo==2) situacion="ok";
                if (modoXogo>2) situacion="temp";
                int puntos=(int)puntuacionTotal;
                // Example: a score of 7.9 with 2 tries in mode 1 evaluates
                // actualizaInfoAct(7,2,"erro").
                win.eval("actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+situacion+"\")");
            }
            // Recorded even when haiAvaliacion is false, so paintFrame calls this once per mode
            // change either way.
            modoXogoAntiguo=modoXogo;
        }

        /**
         * Seconds since local midnight, from 0 to 86399. Example: 13:05:20 gives 47120.
         */
        public int dameSegundos()
        {
            Calendar calendario = Calendar.getInstance();
            return calendario.get(Calendar.HOUR_OF_DAY)*3600+calendario.get(Calendar.MINUTE)*60+calendario.get(Calendar.SECOND);
        }
}
