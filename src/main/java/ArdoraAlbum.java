/*
 * Runs a picture-and-word matching activity as an applet. Up to eight items, each a name and an
 * image file, are read from the bundled parametros.cfg and placed on a two-row grid; the player
 * restores the pairing by moving labels or pictures, or by typing the names. init loads the
 * settings through cargaParametros, counts the items, marks the active cells, shuffles them and
 * registers the mouse handlers; start launches a thread that repaints about every delay
 * milliseconds through update, paintFrame and pintaTableiro into a back buffer. pulsaRato and
 * moveRato change the shared layout arrays, and a press on the check button switches the state
 * field modoXogo to success or error. paintFrame then counts retardo down frame by frame to play a
 * sound, show a message, open the configured URL and stop the thread, optionally reporting to the
 * hosting page through JSObject calls to SCORM functions and a progress callback.
 */
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.BasicStroke;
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

public class ArdoraAlbum extends JApplet implements Runnable{


        /**
         * Set from CheckScorm. While true, init and paintFrame call the page's doLMS functions
         * through JSObject; each ending branch in paintFrame sets it false, so the final status is
         * written only once.
         */
        boolean ActScorm=false;
            /**
             * Points added to puntuacionTotal on each correct check (sumaScorm) and removed on
             * each wrong one (quitaScorm).
             */
            double  sumaScorm=0;
            double  quitaScorm=0;
            /**
             * Running score. While ActScorm is on it is written as cmi.core.score.raw on every
             * frame in which it is above -1, and actualizaInformacion sends it truncated to an
             * int.
             */
            double  puntuacionTotal=0;
            /**
             * False when FacerSiFeita is '1': a lesson already completed then reopens showing its
             * stored score as solved, instead of being reset to 0 and played again.
             */
            boolean facerSiFeitaScorm=true;
            /**
             * False when SCORMBen_ptos is '1': on success the running score is replaced by
             * benPuntuaScorm.
             */
            boolean benPtosScorm=true;
            double  benPuntuaScorm=0;
            /**
             * Same as facerSiFeitaScorm, for lessons stored as failed (FacerSiErro).
             */
            boolean facerSiErroScorm=true;
            /**
             * False when SCORMMal_ptos is '1': on a final failure the score is forced to 0.
             */
            boolean malPtosScorm=true;
            /**
             * Argument text built for the next doLMSGetValue or doLMSSetValue call.
             */
            String fun;

         String estado="";
          /**
           * The eight typing fields exist only when tipoAlbum is 2; otherwise they stay null, and
           * every use in the class sits inside a tipoAlbum==2 test.
           */
          private javax.swing.JTextField Palabra1;
        private javax.swing.JTextField Palabra2;
        private javax.swing.JTextField Palabra3;

        private javax.swing.JTextField Palabra4;
        private javax.swing.JTextField Palabra5;
        private javax.swing.JTextField Palabra6;
	private javax.swing.JTextField Palabra7;
	private javax.swing.JTextField Palabra8;

		static final BasicStroke ancha=new BasicStroke(4);
		static final BasicStroke fina=new BasicStroke(1);
                /**
                 * Board size in pixels, overwritten by PantaX and PantaY; used for the back
                 * buffer, for centering messages and for the start overlay.
                 */
                static int anchoPantalla=700;
		static int altoPantalla=350;
		/**
		 * Y at which the next right-hand panel is drawn: pintaTempo resets it to 0 and leaves 95,
		 * pintaIntentos adds 75.
		 */
		int profundidade=0;

                /**
                 * Addresses opened by lanzaURL at each ending: success, timeout, wrong check and
                 * attempt limit.
                 */
                String urlFelicitacion;
                String urlTempo;
                String urlErro;
                String urlIntentos;

                /**
                 * Target for each address: 0 new window, 1 same frame, 2 parent frame.
                 */
                int destinoFelicitacion;
                int destinoTempo;
                int destinoErro;
                int destinoIntentos;

		/**
		 * Milliseconds per frame of the run loop; frame only counts passes.
		 */
		int delay;
		int frame = 0;
		Image escondida;
		/**
		 * Back buffer made in init. offGraphics is refreshed on each update, so code in paintFrame
		 * that uses the field draws into the same buffer as its Graphics parameter.
		 */
		Image offImage;
		Graphics offGraphics;
		/**
		 * The run loop continues only while the running thread is this one; stop and the final
		 * game states clear it.
		 */
		Thread animator;
		int proba=0;

		int latido=260;
		/**
		 * Texts read from the configuration: timer and attempt captions, success, timeout,
		 * attempt-limit and summary messages, and the check-button hint texts.
		 */
		String Etempo;
		String Ecorrecto;
		String EtempoKO;
		String EintentosMen;
		String Eintentos;
		String EComenzar;
		String Eacertos;
		/**
		 * 1 when the attempt limit ends the game (PanelIntentosRematar).
		 */
		int rematarIntentos;
		/**
		 * Remaining seconds; tempoInicial keeps the full length for restarts and for the dial
		 * angle; bonificacion is read but only stored.
		 */
		int tempo;
		int tempoInicial;
		int bonificacion;
		/**
		 * 1 shows the attempt counter panel under the timer.
		 */
		int modoIntentos;
		int tamaFonteAct;
		int tamaFonteMen;

		/**
		 * What a timeout does: 0 ends the game, 1 shows the message and refills the timer, 2 shows
		 * the message and then the solution. ModoSolucion is only read here.
		 */
		int modoTempo;
		int ModoSolucion;

                int maxIntentos;

		/**
		 * True when the countdown timer runs and is drawn.
		 */
		boolean controloTempo;
		boolean teclado;


		String frase1;


                String frase2;
                String frase3;

		String Eresumo;

		/**
		 * Color components read separately and combined into the four Color fields at the end of
		 * cargaParametros.
		 */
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

		int parellas=0;

		int PosY;
		int PosX;
		String Merro1;
                String Merro2;
                String Merro3;

		/**
		 * Game state read by paintFrame: 500 before the start click, 0 playing, 1 wrong check, 2
		 * solved, 3 timeout that ends the game, 4 timeout that restarts the timer, 5 timeout that
		 * shows the solution, 9 and 19 final states in which only the board is drawn.
		 */
		int modoXogo=500;

		/**
		 * Frames left for the current message; set to esperaMensaxe (doubled for state 5) when a
		 * state is entered and counted down once per frame.
		 */
		int retardo=0;

		/**
		 * Number of wrong checks, shown by pintaIntentos and compared with maxIntentos.
		 */
		int intentos=0;

		int indiceAnimacion=0;
		int lineaAnimacion=0;

		/**
		 * Timestamp in milliseconds when the applet object is created; on success with a summary
		 * it is turned into elapsed milliseconds for pintaResumen.
		 */
		double tempoInicio=System.currentTimeMillis();

		/**
		 * When true, success ends with the summary screen from pintaResumen.
		 */
		boolean porResumo=false;
		int marxenDereito=100;

                /**
                 * Left x of the right-hand column holding timer, attempt counter and check button;
                 * chosen in init from the number of items.
                 */
                int marxeD=605;

		/**
		 * 1 while the pointer is over the check button, which changes how pintaBoton draws it.
		 */
		int encimaBoton=0;
		protected static final Cursor c_man =new Cursor(Cursor.HAND_CURSOR);
		protected static final Cursor c_punta =new Cursor(Cursor.DEFAULT_CURSOR);

		/**
		 * Name and image file for each of the eight slots, filled in file order from PanelPalabras
		 * and listaArquivos.
		 */
		String[] nomes1;
	        String[] nomeArquivos1;


                /**
                 * Board cells as [position 0-3][screen row 0-1]; cell index is position + 4*row.
                 * "X" marks an unused cell, "C" a free cell during setup, and afterwards each
                 * active cell holds the slot number of the item placed there as a one-digit
                 * string.
                 */
                String[][] tableiro;
		/**
		 * "N" for active cells and "X" for unused ones; drawing code skips cells still marked "X".
		 */
		String[][] solucionado;

		/**
		 * Top-left x ([0]) and y ([1]) of the picture and label box of each cell index; a held
		 * piece's entry follows the pointer and all entries return to the grid on a drop.
		 */
		int[][]  posImaxe;
		int[][]  posTexto;

                /**
                 * For each cell index, which item's label or picture is shown there; 99 marks a
                 * cell not yet filled during the shuffle.
                 */
                int[] lugarTexto;
                int[] lugarImaxe;
                /**
                 * 1 for an active cell, -1 otherwise, indexed by cell index.
                 */
                int[] celdaActiva;


		int tamanoAnima=114;

		/**
		 * 1 makes the typed-word check ignore case.
		 */
		int MayusMin=0;

                /**
                 * Number of items in use; it decides the board layout.
                 */
                int cantos=0;
                /**
                 * Frames a message stays on screen (TempoMensa).
                 */
                int esperaMensaxe=0;

		/**
		 * 0 or 1, passed as the Font style, which are the values of Font.PLAIN and Font.BOLD.
		 */
		int negrita=0;

		/**
		 * 0: labels are shuffled under fixed pictures; 1: pictures are shuffled over fixed labels;
		 * 2: the names are typed into fields; 3: both pictures and labels are shuffled.
		 */
		int tipoAlbum=0;

                /**
                 * Cell index of the piece currently held.
                 */
                int TextoSel;
                int TecladoSel=0;

                /**
                 * Held flag for types 0 and 1.
                 */
                boolean agarra=false;

                /**
                 * Separate held flags for type 3, where either a label or a picture can be picked
                 * up.
                 */
                boolean agarraTexto=false;
                boolean agarraImaxe=false;


		String comodin="non hai comodin";

		/**
		 * Audio resource names for each ending; empty means silent.
		 */
		String felicitacionAudio="";
		String tempoAudio="";
		String intentosAudio="";
		String erroAudio="";

        /**
         * 0 while the start overlay is shown; botonComenzar (EComenzar) asks for that overlay and
         * etiquetaComenzar is its text.
         */
        int ponInicio=0;
        int botonComenzar=0;
        String etiquetaComenzar;

        /**
         * Last state sent to the page, so actualizaInformacion runs once per change.
         */
        int modoXogoAntiguo=0;
        /**
         * When true the page is told about the start and every state change.
         */
        boolean haiAvaliacion=false;

        /**
         * Seconds since midnight at which the timer started.
         */
        int horaInicio;

    /**
     * Runs once before start. cargaParametros must come first because the font, colors, text
     * fields, item count and layout all depend on what it reads, and the shuffles below need
     * cantos and celdaActiva already set.
     */
    public void init(){
                // The timer in paintFrame measures against this; pulsaRato resets it when the
                // start overlay is dismissed, so the countdown begins at that click.
                horaInicio=dameSegundos();
    		setFocusable(true);
		teclado=false;

		setFocusable(true);


		System.gc();
		// 100 ms gives about ten frames a second, which is the unit of retardo and esperaMensaxe.
		delay=100;
		// Null layout, so the typing fields sit exactly where setBounds puts them, over the label
		// strips of the board.
		getContentPane().setLayout(null);
                nomes1=new String[8];
		nomeArquivos1=new String[8];
		lugarTexto=new int[8];
		lugarImaxe=new int[8];
                celdaActiva=new int[8];
                tableiro=new String[4][2];
		solucionado=new String[4][2];
                posImaxe=new int[2][8];
                posTexto=new int[2][8];
                
		// Four picture columns 155 pixels apart (150 wide plus a 5-pixel gap); cell indexes 0-3
		// are the top row at y 0 and 4-7 the bottom row at y 165.
		posImaxe[0][0]=0; posImaxe[0][1]=155; posImaxe[0][2]=310; posImaxe[0][3]=465;
		posImaxe[0][4]=0; posImaxe[0][5]=155; posImaxe[0][6]=310; posImaxe[0][7]=465;
		posImaxe[1][0]=0; posImaxe[1][1]=0;
                posImaxe[1][2]=0; posImaxe[1][3]=0;
                posImaxe[1][4]=165; posImaxe[1][5]=165; posImaxe[1][6]=165; posImaxe[1][7]=165;
		// Label strips sit at y 120 and 285, just under each 115-pixel picture box with a 5-pixel
		// gap.
		posTexto[0][0]=0; posTexto[0][1]=155; posTexto[0][2]=310; posTexto[0][3]=465;
  		posTexto[0][4]=0; posTexto[0][5]=155; posTexto[0][6]=310; posTexto[0][7]=465;
                posTexto[1][0]=120; posTexto[1][1]=120; posTexto[1][2]=120; posTexto[1][3]=120;
                posTexto[1][4]=285; posTexto[1][5]=285; posTexto[1][6]=285; posTexto[1][7]=285;

		// Defaults before the configuration is read: "" for names and files, 99 for free slots,
		// -1 for unused cells.
		for(int i=0;i<8;i++){
           		nomes1[i]="";
           		nomeArquivos1[i]="";
           		lugarTexto[i]=99;
           		lugarImaxe[i]=99;
                        celdaActiva[i]=-1;
		}


		cargaParametros();
		Font font = new Font ("Arial", negrita, tamaFonteAct);

		// The fields start hidden and get the board colors and font; they are shown further down,
		// one per item.
		if(tipoAlbum==2){

    		    Palabra1= new javax.swing.JTextField();
    		    Palabra2= new javax.swing.JTextField();
		    Palabra3= new javax.swing.JTextField();
    		    Palabra4= new javax.swing.JTextField();
		    Palabra5= new javax.swing.JTextField();
    		    Palabra6= new javax.swing.JTextField();
		    Palabra7= new javax.swing.JTextField();
    		    Palabra8= new javax.swing.JTextField();

		    Palabra1.setVisible(false);
		    Palabra2.setVisible(false);
		    Palabra3.setVisible(false);
		    Palabra4.setVisible(false);
		    Palabra5.setVisible(false);
		    Palabra6.setVisible(false);
		    Palabra7.setVisible(false);
		    Palabra8.setVisible(false);

		    Palabra1.setBackground(colorFondo); Palabra2.setBackground(colorFondo);
                    Palabra3.setBackground(colorFondo); Palabra4.setBackground(colorFondo);
                    Palabra5.setBackground(colorFondo); Palabra6.setBackground(colorFondo);
                    Palabra7.setBackground(colorFondo); Palabra8.setBackground(colorFondo);

                    Palabra1.setForeground(colorFonte); Palabra2.setForeground(colorFonte);
                    Palabra3.setForeground(colorFonte); Palabra4.setForeground(colorFonte);
                    Palabra5.setForeground(colorFonte); Palabra6.setForeground(colorFonte);
                    Palabra7.setForeground(colorFonte); Palabra8.setForeground(colorFonte);

                    Palabra1.setFont(font); Palabra2.setFont(font);
                    Palabra3.setFont(font); Palabra4.setFont(font);
                    Palabra5.setFont(font); Palabra6.setFont(font);
                    Palabra7.setFont(font); Palabra8.setFont(font);

		    getContentPane().add(Palabra1); getContentPane().add(Palabra2);
                    getContentPane().add(Palabra3); getContentPane().add(Palabra4);
                    getContentPane().add(Palabra5); getContentPane().add(Palabra6);
                    getContentPane().add(Palabra7); getContentPane().add(Palabra8);

		    // Field n first covers the label strip of cell n; the layouts for four to six items
		    // below move fields 3 and later onto the bottom row.
		    Palabra1.setBounds(posTexto[0][0],posTexto[1][0],150,30); Palabra2.setBounds(posTexto[0][1],posTexto[1][1],150,30);
                    Palabra3.setBounds(posTexto[0][2],posTexto[1][2],150,30); Palabra4.setBounds(posTexto[0][3],posTexto[1][3],150,30);
                    Palabra5.setBounds(posTexto[0][4],posTexto[1][4],150,30); Palabra6.setBounds(posTexto[0][5],posTexto[1][5],150,30);
                    Palabra7.setBounds(posTexto[0][6],posTexto[1][6],150,30); Palabra8.setBounds(posTexto[0][7],posTexto[1][7],150,30);

		}


		// A slot counts as used when its name or its file was given.
		for(int i=0;i<8;i++){
			if( ( nomes1[i]!="")||(nomeArquivos1[i]!="") ){cantos=cantos+1;}
		}


		// Up to three items put the right-hand column just past the last picture column, e.g. 2
		// items give 150*2+15 = 315; the branches for 4 to 8 items set their own values.
		if(cantos>3){
		    marxeD=620;
            }else{
		    marxeD=150*cantos+15;
		}


		// Every cell starts unused in both arrays; the branches below mark the cells a given count
		// occupies.
		for(int fila=0;fila<4;fila++){
                        for (int columna=0;columna<2;columna++){
				tableiro[fila][columna]="X";
                                solucionado[fila][columna]="X";
			}
		}

		    // Cell 0 is active for any count.
		    tableiro[0][0]="C";
                    solucionado[0][0]="N";
                    celdaActiva[0]=1;

		// Two or three items fill the top row from the left.
		if (cantos==2){
                    tableiro[1][0]="C"; solucionado[1][0]="N";
		    celdaActiva[1]=1;
		}
		if (cantos==3){
                    tableiro[1][0]="C"; solucionado[1][0]="N";
		    tableiro[2][0]="C"; solucionado[2][0]="N";

		    celdaActiva[1]=1; celdaActiva[2]=1;
		}

		// Four items form a 2x2 block: cells 0, 1, 4 and 5. Fields 3 and 4 move to the bottom-row
		// strips and the right-hand column starts after two picture columns.
		if (cantos==4){
		    tableiro[1][0]="C"; solucionado[1][0]="N";
                    tableiro[0][1]="C"; solucionado[0][1]="N";
		    tableiro[1][1]="C"; solucionado[1][1]="N";

		    celdaActiva[1]=1;celdaActiva[4]=1;celdaActiva[5]=1;
		    if(tipoAlbum==2){
		       Palabra3.setBounds(posTexto[0][4],posTexto[1][4],150,30);
                       Palabra4.setBounds(posTexto[0][5],posTexto[1][5],150,30);
		     }
		    marxeD=315;
		}

		// Five items: cells 0-2 on top and 4-5 below, with the right-hand column after three
		// picture columns.
		if(cantos==5){
                    tableiro[1][0]="C"; solucionado[1][0]="N"; tableiro[0][1]="C"; solucionado[0][1]="N";
		    tableiro[1][1]="C"; solucionado[1][1]="N"; tableiro[2][0]="C"; solucionado[2][0]="N";

		    celdaActiva[1]=1;celdaActiva[2]=1;celdaActiva[4]=1;celdaActiva[5]=1;

		    if(tipoAlbum==2){
                       Palabra3.setBounds(posTexto[0][2],posTexto[1][2],150,30);
		       Palabra4.setBounds(posTexto[0][4],posTexto[1][4],150,30);Palabra5.setBounds(posTexto[0][5],posTexto[1][5],150,30);
		     }
		     marxeD=465;

		}

		// Six items: cells 0-2 on top and 4-6 below.
		if(cantos==6){
                    tableiro[1][0]="C"; solucionado[1][0]="N"; tableiro[0][1]="C"; solucionado[0][1]="N";
                    tableiro[1][1]="C"; solucionado[1][1]="N"; tableiro[2][0]="C"; solucionado[2][0]="N";
                    tableiro[2][1]="C"; solucionado[2][1]="N";

		    celdaActiva[1]=1;celdaActiva[2]=1;celdaActiva[4]=1;celdaActiva[5]=1;celdaActiva[6]=1;
		 if(tipoAlbum==2){
                       Palabra3.setBounds(posTexto[0][2],posTexto[1][2],150,30); Palabra4.setBounds(posTexto[0][4],posTexto[1][4],150,30);
                       Palabra5.setBounds(posTexto[0][5],posTexto[1][5],150,30); Palabra6.setBounds(posTexto[0][6],posTexto[1][6],150,30);
		 }
		 marxeD=465;

		}

		// Seven items fill the top row and cells 4-6 below; the fields keep their default
		// positions, which already match.
		if(cantos==7){
                    tableiro[1][0]="C"; solucionado[1][0]="N"; tableiro[0][1]="C"; solucionado[0][1]="N";
                    tableiro[1][1]="C"; solucionado[1][1]="N"; tableiro[2][0]="C"; solucionado[2][0]="N";
                    tableiro[2][1]="C"; solucionado[2][1]="N"; tableiro[3][0]="C"; solucionado[3][0]="N";

		    celdaActiva[1]=1;celdaActiva[2]=1;celdaActiva[3]=1;celdaActiva[4]=1;celdaActiva[5]=1;celdaActiva[6]=1;

		    marxeD=620;


		}


		// Eight items fill the whole board.
		if(cantos==8){
                    tableiro[1][0]="C"; solucionado[1][0]="N"; tableiro[0][1]="C"; solucionado[0][1]="N";
                    tableiro[1][1]="C"; solucionado[1][1]="N"; tableiro[2][0]="C"; solucionado[2][0]="N";
                    tableiro[2][1]="C"; solucionado[2][1]="N"; tableiro[3][0]="C"; solucionado[3][0]="N";
                    tableiro[3][1]="C"; solucionado[3][1]="N";

  		    celdaActiva[1]=1;celdaActiva[2]=1;celdaActiva[3]=1;celdaActiva[4]=1;celdaActiva[5]=1;celdaActiva[6]=1;celdaActiva[7]=1;

		    marxeD=620;

		}



                // place each item in a random free cell of the board
                for(int i=0;i<8;i++){

			if( ( nomes1[i]!="")||(nomeArquivos1[i]!="") ){
                                int fila=0;
                                int    columna=0;
				java.util.Random generador=new java.util.Random();
                                // Starts from a random position among the first cantos/2 and a
                                // random row, then steps through positions 0-3, wrapping to the
                                // other row, until it reaches a cell still marked "C". Example
                                // with 5 items: from (1,1) already filled it steps to (2,1) and
                                // (3,1), both "X", then wraps to (0,0). There are exactly cantos
                                // free cells for cantos items.
                                fila = generador.nextInt(cantos/2);
                                columna = generador.nextInt(2);
                                while(tableiro[fila][columna]!="C"){
                                   if(fila<3){fila=fila+1;}else{fila=0; if(columna<1){columna=columna+1;}else{columna=0;}; }
                                }
                                // The slot number is stored as text and later read back from its
                                // first character, so slot numbers must stay single digits.
                                tableiro[fila][columna]=String.valueOf(i);

			}
		    }



                // Labels 0..cantos-1 are dealt into lugarTexto: each goes to a random start cell
                // and moves forward, wrapping after cell 7, until the cell is active and still 99.
                if ( ( tipoAlbum==0) || (tipoAlbum==3) ) {

                    for(int i=0;i<cantos;i++){

			int posic=0;
			java.util.Random generador=new java.util.Random();
			posic = generador.nextInt(cantos);

                        while((celdaActiva[posic]!=1)||(lugarTexto[posic]!=99)){
				if(posic+1==8){posic=0;}else{posic=posic+1;}
			}
				lugarTexto[posic]=i;

            	    }
		}

		// The same deal for pictures into lugarImaxe; type 3 deals both arrays independently.
		if ((tipoAlbum==1)||(tipoAlbum==3)){

			for(int i=0;i<cantos;i++){
				int posic=0;
				java.util.Random generador=new java.util.Random();
				posic = generador.nextInt(cantos);
				while((celdaActiva[posic]!=1)||(lugarImaxe[posic]!=99)){
                                    if(posic+1==8){posic=0;}else{posic=posic+1;}
				}

			    lugarImaxe[posic]=i;

			}
		}



		// One field is shown per item; the rest stay hidden.
		if (tipoAlbum==2){
			if(cantos>0){Palabra1.setVisible(true);}
			if(cantos>1){Palabra2.setVisible(true);}
			if(cantos>2){Palabra3.setVisible(true);}
			if(cantos>3){Palabra4.setVisible(true);}
			if(cantos>4){Palabra5.setVisible(true);}
			if(cantos>5){Palabra6.setVisible(true);}
			if(cantos>6){Palabra7.setVisible(true);}
			if(cantos>7){Palabra8.setVisible(true);}


		}



		// The back buffer matches the configured board size.
		resize(anchoPantalla,altoPantalla);
		offImage=createImage(anchoPantalla,altoPantalla);

		// Only presses and plain moves are handled: a piece is moved by pressing to pick it up and
		// pressing again to drop it, while moveRato makes it follow the pointer.
		addMouseListener(new MouseAdapter(){
			 public void mousePressed(MouseEvent evt){
			pulsaRato(evt);
			 }

		});

		addMouseMotionListener(new MouseMotionAdapter(){
			public void mouseMoved(MouseEvent evt){
				moveRato(evt);
			}

		});

		// Tells the hosting page the activity has started; the page script must define
		// iniciaActividade.
		if(haiAvaliacion==true){
                    JSObject win = JSObject.getWindow(this);
                    win.eval("iniciaActividade()");
                }

		// The stored lesson state decides how the activity opens. A completed or failed lesson
		// either reopens in its ending state with the stored score or is reset to score 0,
		// depending on FacerSiFeita and FacerSiErro; any other status marks the lesson incomplete
		// with score 0.
		if(ActScorm){
			   JSObject jsobj=JSObject.getWindow(this);
				fun = "\"cmi.core.exit\", \"\"";
				jsobj.eval("doLMSSetValue("+fun+")");
				if(jsobj.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")){
					// Not replaying: the stored score is restored and play jumps to the success
					// state with retardo 1, so the message shows for one frame and the sound plays
					// only if esperaMensaxe is also 1.
					if(facerSiFeitaScorm==false){
						fun = "\"cmi.core.score.raw\"";
						puntuacionTotal=Double.parseDouble(jsobj.eval("doLMSGetValue("+fun+")").toString());
						retardo=1;
						modoXogo=2;
					}else{
						puntuacionTotal=0;
				        fun = "\"cmi.core.score.raw\", 0";
						jsobj.eval("doLMSSetValue("+fun+")");
					}
		        }else if(jsobj.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")){
		            // lesson_location "time" is what the timeout branches of paintFrame write, so
		            // a lesson failed by time reopens in state 3.
		            if(jsobj.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")){
		                if(facerSiErroScorm==false){
							fun = "\"cmi.core.score.raw\"";
					    	puntuacionTotal=Double.parseDouble(jsobj.eval("doLMSGetValue("+fun+")").toString());
					    	retardo=1;
					    	modoXogo=3;
		                }else{
				        	puntuacionTotal=0;
							fun = "\"cmi.core.score.raw\", 0";
							jsobj.eval("doLMSSetValue("+fun+")");
						}
		            }else{
						// A lesson failed by attempts reopens in the error state with intentos at
						// 999; with the attempt limit on, that exceeds maxIntentos and paintFrame
						// ends the game at once, otherwise the error message shows and play
						// resumes.
						if(facerSiErroScorm==false){
							fun = "\"cmi.core.score.raw\"";
					    	puntuacionTotal=Double.parseDouble(jsobj.eval("doLMSGetValue("+fun+")").toString());
					    	intentos=999;
					    	retardo=1;
					    	modoXogo=1;
						}else{
				        	puntuacionTotal=0;
					    	fun = "\"cmi.core.score.raw\", 0";
				            jsobj.eval("doLMSSetValue("+fun+")");
						}
		            }
		        }else{
						// Fresh or unfinished lesson: clear the location, mark it incomplete and
						// reset the score.
						fun = "\"cmi.core.lesson_location\", \" \"";
					    jsobj.eval("doLMSSetValue("+fun+")");
						fun = "\"cmi.core.lesson_status\", \"incomplete\"";
					    jsobj.eval("doLMSSetValue("+fun+")");
				        puntuacionTotal=0;
						fun = "\"cmi.core.score.raw\", 0";
					    jsobj.eval("doLMSSetValue("+fun+")");
		        }
		}
	}

    /**
     * Reads parametros.cfg from beside the class twice: the first line names the charset, then the
     * whole file is reread with it and each line is matched by key. A key matches by prefix
     * including its trailing space, and its value starts at column 26. Most values drop the line's
     * last character (substring to length-1); keys missing from the file leave the field's current
     * value. Colors and the start state are set afterwards.
     */
    public void cargaParametros () {
		String textoPre="";
		InputStream convertido ;
		String Charset="";
	      try {

			// the first line of the file names its charset
			convertido = ArdoraAlbum.class.getResourceAsStream("parametros.cfg");
		    BufferedReader buff = new BufferedReader(new InputStreamReader(convertido));
		    textoPre=buff.readLine();
		    // The charset name is everything after the first eight characters of the first line,
		    // trimmed. If this read fails the name stays empty and the second open raises an
		    // IOException caught below.
		    Charset=textoPre.substring(8, textoPre.length()).toString().trim();

		} catch (IOException e) {
			System.out.print(e+"Erro Cargando Charset");
		}


		try {
	          convertido = ArdoraAlbum.class.getResourceAsStream("parametros.cfg");
                  BufferedReader buff = new BufferedReader(new InputStreamReader(convertido,Charset));
                                         String linea = "";

                                         	// Every line is tested against every key, so line
                                         	// order does not matter except that a repeated key
                                         	// keeps its last value. The trailing space in each
                                         	// prefix keeps "PanelIntentos " from matching
                                         	// PanelIntentosRematar lines.
                                         	while((linea=buff.readLine())!=null){
                                        	linea.trim();

                                                // every value starts at column 26 of its line
		                                                    if (linea.startsWith("AutoAvaliacion ")) {
		                                                        // One-character flags compare the character at
		                                                        // column 26; any character other than the listed
		                                                        // ones leaves the previous value.
		                                                        if((linea.charAt(26)=='0')){haiAvaliacion=false;}
		                                                        if((linea.charAt(26)=='1')){haiAvaliacion=true;}
	                                                	    }


                            			                        if(linea.startsWith("TipoAlbum ")){
                                        			        if(linea.charAt(26)=='0'){tipoAlbum=0;}
                                                			if(linea.charAt(26)=='1'){tipoAlbum=1;}
                                                			if(linea.charAt(26)=='2'){tipoAlbum=2;}
                                                                        if(linea.charAt(26)=='3'){tipoAlbum=3;}
			                                        }

                            			                    // Next slot to fill, counted from 0 in file order;
                            			                    // the arrays hold eight entries.
                            			                    int uo=0;

                                        			        // '#'-separated list closed by '}'
                                        			        if(linea.startsWith("PanelPalabras ")){
                                      	  			        // Skips everything from column 26 up to the first
                                      	  			        // separator, then reads each name up to the next
                                      	  			        // separator, stopping when the character after a
                                      	  			        // separator is the closing one. Example:
                                      	  			        // "x#sol#lua#}" stores "sol" and "lua" in slots 0
                                      	  			        // and 1.
                                      	  			        int a = 26;
                                       	                    	        int fin = 125;
       			                                                int separador =35;
		    		                                        while(linea.charAt(a) != separador ) {
                                               		                    a++;
                            			                        }
				                                        for(int d=a+1; linea.charAt(d)!=fin  ;d++){
			  	                                            String nome="";

	  			                                            while(linea.charAt(d)!= separador ){
		                            			                nome=(nome+linea.charAt(d));
                                                			            d++;
                                                			        }

		                                        	            nomes1[uo]=nome;
	                                                        	    uo++;

                                           				}
                                         			                }

                            					uo=0;

                            					// File names start right at column 26 with no
                            					// leading separator: "a.png#b.png#}" fills slots 0
                            					// and 1.
                            					if(linea.startsWith("listaArquivos ")){

		    	                                int fin = 125;
    			                                int separador =35;


		    		                            for(int d=26;linea.charAt(d)!=fin;d++){
		                            				String nome="";

		                            				while(linea.charAt(d)!=separador){
						                                nome=(nome+linea.charAt(d));
                            			        	    d++;
			                                        }

								nomeArquivos1[uo]=nome;
	                                            	        uo++;

                                           				}
                                         			     }



                			                        // Each color component is the text from column 26 to
                			                        // the next-to-last character; values outside 0-255
                			                        // make the Color constructors below throw.
                			                        if(linea.startsWith("FondoR ")){fondoR=Integer.parseInt(linea.substring(26,(linea.length()-1)));}
                            			            if(linea.startsWith("FondoG ")){fondoG=Integer.parseInt(linea.substring(26,(linea.length()-1)));}
			                                        if(linea.startsWith("FondoB ")){fondoB=Integer.parseInt(linea.substring(26,(linea.length()-1)));}

                            			            if(linea.startsWith("SeleccionR ")){seleccionR=Integer.parseInt(linea.substring(26,(linea.length()-1)));}
			                                        if(linea.startsWith("SeleccionG ")){seleccionG=Integer.parseInt(linea.substring(26,(linea.length()-1)));}
                			                        if(linea.startsWith("SeleccionB ")){seleccionB=Integer.parseInt(linea.substring(26,(linea.length()-1)));}

                                        			if(linea.startsWith("BotonR ")){botonR=Integer.parseInt(linea.substring(26,(linea.length()-1)));}
                                        			if(linea.startsWith("BotonG ")){botonG=Integer.parseInt(linea.substring(26,(linea.length()-1)));}
                                        			if(linea.startsWith("BotonB ")){botonB=Integer.parseInt(linea.substring(26,(linea.length()-1)));}

        			                                if(linea.startsWith("FonteR ")){fonteR=Integer.parseInt(linea.substring(26,(linea.length()-1)));}
		                                            if(linea.startsWith("FonteG ")){fonteG=Integer.parseInt(linea.substring(26,(linea.length()-1)));}
		                                            if(linea.startsWith("FonteB ")){fonteB=Integer.parseInt(linea.substring(26,(linea.length()-1)));}



               				        if(linea.startsWith("NegritaAct ")){
                                                    if(linea.charAt(26)=='0'){negrita=0;}
                                                    if(linea.charAt(26)=='1'){negrita=1;}
		                                }

                			        // A single digit sets the size: 10 + 2*digit, so '3' gives 16
                			        // points and '9' gives 28.
                			        if(linea.startsWith("tamaAct ")){tamaFonteAct=10+2*Integer.parseInt(linea.substring(26,27));}
                    			        if(linea.startsWith("tamaMensaxe ")){tamaFonteMen=10+2*Integer.parseInt(linea.substring(26,27));}
                    	  		        if(linea.startsWith("MayusMin ")){
			                            if(linea.charAt(26)=='1'){MayusMin=1;}
                                                    if(linea.charAt(26)=='0'){MayusMin=0;}
                            			}

                            			if(linea.startsWith("MensaxeFelicitacion ")){Ecorrecto=linea.substring(26,linea.length()-1);}
                            			if(linea.startsWith("MensaxeTempo ")){EtempoKO=linea.substring(26,linea.length()-1);}
                            			if(linea.startsWith("MensaxeIntentos ")){EintentosMen=linea.substring(26,linea.length()-1);}
            			                if(linea.startsWith("MErro_1 ")){Merro1=linea.substring(26,linea.length()-1);}

            			                // CheckScorm '1' turns reporting on. FacerSiFeita,
            			                // FacerSiErro and the two score flags are inverted: '1'
            			                // sets false and any other character sets true.
            			                if(linea.startsWith("CheckScorm ")){
                                                    ActScorm=false;
                                                    if(linea.charAt(26)=='1'){
                                                            ActScorm=true;
                                                    }
                                                }
                            			if(linea.startsWith("FacerSiFeita ")){
                                                    facerSiFeitaScorm=true;
                                                    if(linea.charAt(26)=='1'){
                                                            facerSiFeitaScorm=false;
                                            		}
                                                }


                                                // Decimal points added on each correct check and
                                                // removed on each wrong one.
                                                if(linea.startsWith("SumaPun ")){sumaScorm=Double.parseDouble(linea.substring(26,linea.length()-1));}

                                                if(linea.startsWith("QuitaPun ")){quitaScorm=Double.parseDouble(linea.substring(26,linea.length()-1));}
            			                if(linea.startsWith("FacerSiErro ")){
                                                    facerSiErroScorm=true;
                                                    if(linea.charAt(26)=='1'){
                                                            facerSiErroScorm=false;
                                                    }
                                                }

                                                if(linea.startsWith("SCORMBen_ptos ")){
                                                    benPtosScorm=true;
                                                    if(linea.charAt(26)=='1'){
                                                            benPtosScorm=false;
                                                    }
                                                }
                                                // Score reported on success when SCORMBen_ptos is
                                                // '1'.
                                                if(linea.startsWith("SCORMB_puntuacion ")){benPuntuaScorm=Double.parseDouble(linea.substring(26,linea.length()-1));}
                                                if(linea.startsWith("SCORMMal_ptos ")){
                                                    malPtosScorm=true;
                                                    if(linea.charAt(26)=='1'){
                                                            malPtosScorm=false;
                                                    }
						}

		                        	if(linea.startsWith("URLFelicitacion ")){urlFelicitacion=linea.substring(26,linea.length()-1);}
                			        if(linea.startsWith("URLTempo ")){urlTempo=linea.substring(26,linea.length()-1);}
            	                		if(linea.startsWith("URLErro ")){urlErro=linea.substring(26,linea.length()-1);}
				                if(linea.startsWith("URLIntentos ")){urlIntentos=linea.substring(26,linea.length()-1);}


                                                // '1' targets the same frame, '2' the parent frame,
                                                // and any other character a new window, as lanzaURL
                                                // maps 0, 1 and 2.
                                                if(linea.startsWith("ComboFelicitacion ")){
                                                    destinoFelicitacion=0;
                                       			    if(linea.charAt(26)=='1'){destinoFelicitacion=1;}
                                       			    if(linea.charAt(26)=='2'){destinoFelicitacion=2;}
                           			        }
                                                if(linea.startsWith("ComboTempo ")){
                                                    destinoTempo=0;
                                      			    if(linea.charAt(26)=='1'){destinoTempo=1;}
                                      			    if(linea.charAt(26)=='2'){destinoTempo=2;}
                           	             		}
                                                if(linea.startsWith("ComboErro ")){
                                                    destinoErro=0;
                                        		    if(linea.charAt(26)=='1'){destinoErro=1;}
                                        		    if(linea.charAt(26)=='2'){destinoErro=2;}
                                                }
                                                if(linea.startsWith("ComboIntentos ")){
                                                    destinoIntentos=0;
    				                    if(linea.charAt(26)=='1'){destinoIntentos=1;}
                                        		    if(linea.charAt(26)=='2'){destinoIntentos=2;}
                                                }



                            			// These two keep the line's last character, unlike the
                            			// other text values.
                            			if(linea.startsWith("Etempo ")){Etempo=linea.substring(26,linea.length());}
                                                if(linea.startsWith("Resumo ")){Eresumo=linea.substring(26,linea.length());}
                                                if(linea.startsWith("Eacertos ")){Eacertos=linea.substring(26,linea.length()-1);}


			                        if(linea.startsWith("PTeclado ")){
                                                    if(linea.charAt(26)=='1'){teclado=true;}
                                                    if(linea.charAt(26)=='0'){teclado=false;}
                                                }

                			        if(linea.startsWith("PanelIntentosRematar ")){
                                                    if(linea.charAt(26)=='1'){rematarIntentos=1;}
                                                    if(linea.charAt(26)=='0'){rematarIntentos=0;}
                                                }
        			                // Timer length in seconds; tempoInicial keeps it for restarts
        			                // and for the dial angle.
        			                if(linea.startsWith("TempoInicial ")){
                                                tempo=Integer.parseInt(linea.substring(26,linea.length()-1));
                                                tempoInicial=tempo;
                                            }
                			       if(linea.startsWith("TempoBonificacion ")){bonificacion=Integer.parseInt(linea.substring(26,linea.length()-1));}

                		                if(linea.startsWith("PanelIntentos ")){
                                                    if(linea.charAt(26)=='1'){modoIntentos=1;}
                                                    if(linea.charAt(26)=='0'){modoIntentos=0;}
                                                }



                                                if(linea.startsWith("PanelResumo ")){
                                                    if(linea.charAt(26)=='1'){porResumo=true;}
                                                    if(linea.charAt(26)=='0'){porResumo=false;}
                                                }

        			                if(linea.startsWith("Eintentos ")){Eintentos=linea.substring(26,linea.length()-1);}

                			        // 0 ends the game on timeout, 1 shows the message and refills
                			        // the timer, 2 shows the message and then the solution.
                			        if(linea.startsWith("PanelOpcionTempo ")){

                                                    if(linea.charAt(26)=='0'){modoTempo=0;}
                                                    if(linea.charAt(26)=='1'){modoTempo=1;}
                                                    if(linea.charAt(26)=='2'){modoTempo=2;}
				                }


				                if(linea.startsWith("Completa1Metodo ")){

                                                    if(linea.charAt(26)=='0'){ModoSolucion=0;}
				                    if(linea.charAt(26)=='1'){ModoSolucion=1;}
				                }

                                                if(linea.startsWith("PanelTempo ")){
                                                    if(linea.charAt(26)=='1'){controloTempo=true;}
                                                    if(linea.charAt(26)=='0'){controloTempo=false;}
                                                }
						if(linea.startsWith("maxIntentos ")){
                                                    maxIntentos=Integer.parseInt(linea.substring(26,linea.length()-1));
                                                }
                                                if(linea.startsWith("PantaX ")){
                                                    anchoPantalla=Integer.parseInt(linea.substring(26,linea.length()-1));
                                                }
						if(linea.startsWith("PantaY ")){
                                                    altoPantalla=Integer.parseInt(linea.substring(26,linea.length()-1));
                                                }

                                                // Trimmed resource names; an empty one stays silent
                                                // because lanzaSon skips empty names.
                                                if(linea.startsWith("limpaFelAudio ")){felicitacionAudio=linea.substring(26,linea.length()-1).trim();}
                                                if(linea.startsWith("limpaTemAudio ")){tempoAudio=linea.substring(26,linea.length()-1).trim();}
                                                if(linea.startsWith("limpaIntAudio ")){intentosAudio=linea.substring(26,linea.length()-1).trim();}
                                                if(linea.startsWith("limpaErrAudio ")){erroAudio=linea.substring(26,linea.length()-1).trim();}

                                                // Frames a message stays up; at the 100 ms frame
                                                // period, 20 gives about two seconds.
                                                if(linea.startsWith("TempoMensa ")){
                                                    esperaMensaxe=Integer.parseInt(linea.substring(26,linea.length()-1));
                                                }

                                                // '1' asks for a start overlay that must be clicked
                                                // before the timer runs.
                                                if(linea.startsWith("EComenzar ")){
                                                    if(linea.charAt(26)=='1'){botonComenzar=1;}
                                                    if(linea.charAt(26)=='0'){botonComenzar=0;}
                                                }
                                                if(linea.startsWith("EtiquetaComenzar ")){etiquetaComenzar=linea.substring(26,linea.length()-1);}

				          }

	        } catch (IOException e) {
	            System.out.print(e+"Erro en carga de parmetros");
		   	 }


		    // Built after the loop so that every component has been read.
		    colorFondo = new Color(fondoR,fondoG,fondoB);
		    colorSeleccion= new Color(seleccionR,seleccionG, seleccionB);
		    colorBoton= new Color(botonR,botonG,botonB);
		    colorFonte= new Color (fonteR,fonteG,fonteB);
                    // With the timer on and the start overlay requested, ponInicio stays 0 and
                    // modoXogo keeps its initial 500, so nothing is playable until the first
                    // click; in every other case play starts in state 0.
                    if(controloTempo==true){
                        if(botonComenzar==0){
                            ponInicio=1;
                            modoXogo=0;
                        }else{
                            ponInicio=0;
                        }
                    }else{
                        ponInicio=1;
                        modoXogo=0;
                    }



	}


    /**
     * Clearing animator makes the run loop's thread check fail, so the thread ends after its
     * current pass; paintFrame uses the same step when a game ends.
     */
    public void stop(){ animator=null;

   	}

    /**
     * A new thread is made on each start, since a stopped one cannot be restarted.
     */
    public void start(){ animator=new Thread(this,"Ardora");
            animator.start();
	}



    /**
     * Fixed-rate loop: the target time moves forward by delay each pass and the sleep covers only
     * what remains, so slow passes do not push later frames back. Example: with delay 100, a pass
     * that took 30 ms sleeps 70; when behind, it sleeps 0. An interrupt ends the thread.
     */
    public void run(){
                long tm=System.currentTimeMillis();

                while(Thread.currentThread()==animator){
                    repaint();

              	    try{
                        tm+=delay;
			Thread.sleep(Math.max(0,tm-System.currentTimeMillis()));
			}catch(InterruptedException e) {
								return;
			}
			frame++;
		}
	}

      /**
       * Replaces the default clear-then-paint: the frame is built in offImage over a background
       * fill and copied in one step, which avoids flicker.
       */
      public void update(Graphics g){
                offGraphics=offImage.getGraphics();
                offGraphics.setColor(colorFondo);
		offGraphics.fillRect(0,0,anchoPantalla,altoPantalla);
                paintFrame(offGraphics);
		g.drawImage(offImage,0,0,null);
	}
	/**
	 * System repaints take the same buffered path.
	 */
	public void paint(Graphics g){
		update(g);
	}
	/**
	 * Draws a framed message box whose top is 50 pixels above the vertical middle. Text narrower
	 * than the board width minus 50 gets a single-line box centered horizontally; longer text is
	 * wrapped at the espazo character into lines no wider than the board width minus 70.
	 */
	public void pintaMensaxe(Graphics g, String Cad, Color cFundo) {

		g.setFont(new Font("Arial",Font.PLAIN,tamaFonteMen));

		int mx=1000;
		int disponible=0;
		int espazo=32;
		int PosX=0;
		int PosY=altoPantalla/2-50;
		String palabra="";
		String frase="";

		if(g.getFontMetrics().stringWidth(Cad)<anchoPantalla-50){

			g.setColor(cFundo);
			// Example on a 700-wide board: a 300-pixel message gives PosX = 350 - 150 - 10 = 190
			// and an outer box 320 wide, with a background-colored inner box 5 pixels in and the
			// text 13 pixels from the left edge.
			PosX=anchoPantalla/2-g.getFontMetrics().stringWidth(Cad)/2-10;
			g.fillRect(PosX,altoPantalla/2-50,g.getFontMetrics().stringWidth(Cad)+20,(20+tamaFonteMen));
			g.setColor(colorFonte);
			g.drawRect(PosX,altoPantalla/2-50,g.getFontMetrics().stringWidth(Cad)+20,(20+tamaFonteMen));

			g.setColor(colorFondo);
			g.fillRect((PosX+5),(altoPantalla/2-50+5),g.getFontMetrics().stringWidth(Cad)+10,(10+tamaFonteMen));
			g.setColor(colorFonte);
			g.drawRect((PosX+5),(altoPantalla/2-50+5),g.getFontMetrics().stringWidth(Cad)+10,(10+tamaFonteMen));

			g.drawString(Cad,PosX+13,(altoPantalla/2-50+10+tamaFonteMen));
		}
		else{

			// long messages are wrapped; the text is laid out twice, first to clear the box and then to draw the framed box
			int x=0;

			g.setColor(colorFonte);

			// Measuring pass: words are runs up to the next espazo. A word is added while the line
			// fits; when one would overflow, the line's centered left edge updates mx (the
			// smallest so far) and its width plus 20 updates disponible (the largest so far).
			while(x<Cad.length()){

				while((x<Cad.length())&&(((Cad.charAt(x))!=espazo))){
					 palabra=palabra+Cad.charAt(x);
					 x=x+1;
				}

				if(((g.getFontMetrics().stringWidth(frase))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra)))>(anchoPantalla-70)){
					if((anchoPantalla/2-g.getFontMetrics().stringWidth(frase)/2-10)<mx){mx=anchoPantalla/2-g.getFontMetrics().stringWidth(frase)/2-10;}
					if(((g.getFontMetrics().stringWidth(frase))+20)>disponible){disponible=((g.getFontMetrics().stringWidth(frase))+20);}

				} else{
					frase=(frase+" "+palabra);
				}
				palabra="";
				x=x+1;
			}

			frase="";


			x=0;

			g.setColor(colorFonte);
			// Drawing pass: each time a word would overflow, the line so far is drawn
			// tamaFonteMen+10 lower and the word starts the next line; the last line is drawn
			// after the loop, and PosY ends 10 below it, which sets the box bottom.
			while(x<Cad.length()){

				while((x<Cad.length())&&(((Cad.charAt(x))!=espazo))){
					 palabra=palabra+Cad.charAt(x);
					 x=x+1;
				}


				if(((g.getFontMetrics().stringWidth(frase))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra)))>anchoPantalla-70){

					PosY=PosY+tamaFonteMen+10;
					g.setColor(colorFondo);
                                        g.setColor(colorFonte);
					g.drawString(frase,mx+10,PosY);
					frase=palabra;
			    }
			    else{
				    frase=(frase+" "+palabra);
			    }

			    palabra="";
			    x=x+1;
			}



			PosY=PosY+tamaFonteMen+10;

			g.drawString(frase,mx+10,PosY);
			frase="";

                        PosY=PosY+10;
			g.setColor(colorFondo);

			// Fills the measured box with the background color, wiping the text just drawn, so the
			// passes below draw the text again on a clean box.
			g.fillRect(mx,altoPantalla/2-50,disponible,PosY-(altoPantalla/2-50));

			mx=1000;
			disponible=0;
			espazo=32;
			PosX=0;
			PosY=altoPantalla/2-50;
			palabra="";
			frase="";

			x=0;

			g.setColor(colorFonte);

			while(x<Cad.length()){

				while((x<Cad.length())&&(((Cad.charAt(x))!=espazo))){
					 palabra=palabra+Cad.charAt(x);
					 x=x+1;
				}

				if(((g.getFontMetrics().stringWidth(frase))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra)))>(anchoPantalla-70)){
					if((anchoPantalla/2-g.getFontMetrics().stringWidth(frase)/2-10)<mx){mx=anchoPantalla/2-g.getFontMetrics().stringWidth(frase)/2-10;}
					if(((g.getFontMetrics().stringWidth(frase))+20)>disponible){disponible=(g.getFontMetrics().stringWidth(frase)+20);}

				} else{
					frase=(frase+" "+palabra);
				}

				palabra="";
				x=x+1;
			}

			frase="";

			x=0;

			g.setColor(colorFonte);
			while(x<Cad.length()){

				while((x<Cad.length())&&(((Cad.charAt(x))!=espazo))){
					 palabra=palabra+Cad.charAt(x);
					 x=x+1;
				}


				if(((g.getFontMetrics().stringWidth(frase))+(g.getFontMetrics().stringWidth(" "))+(g.getFontMetrics().stringWidth(palabra)))>anchoPantalla-70){

					PosY=PosY+tamaFonteMen+10;
					g.setColor(colorFondo);
				        g.setColor(colorFonte);
					g.drawString(frase,mx+10,PosY);
					frase=palabra;
			    }
			    else{
				frase=(frase+" "+palabra);
			    }

			    palabra="";
			    x=x+1;
			}

			PosY=PosY+tamaFonteMen+10;

			g.drawString(frase,mx+10,PosY);
			frase="";

                        PosY=PosY+10;

			// Frame: a 2-pixel light gray shadow along the bottom and right, a 5-pixel border in
			// cFundo on all four sides, then two outlines 5 pixels apart.
			int sombra=2;
			int grosor=5;

			g.setColor(Color.lightGray);
			g.fillRect(mx+sombra,PosY-grosor+sombra,disponible,grosor);
			g.fillRect(mx+disponible-grosor+sombra,altoPantalla/2-50+sombra,grosor,PosY-(altoPantalla/2-50));


			g.setColor(cFundo);
			g.fillRect(mx,altoPantalla/2-50,disponible,grosor);
			g.fillRect(mx,altoPantalla/2-50,grosor,PosY-(altoPantalla/2-50));
			g.fillRect(mx,PosY-grosor,disponible,grosor);
			g.fillRect(mx+disponible-grosor,altoPantalla/2-50,grosor,PosY-(altoPantalla/2-50));

			g.setColor(colorFonte);
			g.drawRect(mx,altoPantalla/2-50,disponible,PosY-(altoPantalla/2-50));
			g.drawRect(mx+5,altoPantalla/2-50+5,disponible-10,PosY-(altoPantalla/2-50)-10);


		}

	}

	/**
	 * Opens the address set for an ending; an empty address does nothing. An address starting with
	 * jsA or jsR, in any case, calls the page's avanza() or recarga() instead of loading a page.
	 * Other addresses are shown in a new window, the same frame or the parent frame for destino 0,
	 * 1 or 2; any other destino opens nothing.
	 */
	public void lanzaURL(String enderezo, int destino){
		URL url=null;
		AppletContext pxinas = getAppletContext();

		if(enderezo.length() > 0) {
			if((enderezo.substring(0,3).equalsIgnoreCase("jsA"))||(enderezo.substring(0,3).equalsIgnoreCase("jsR"))){

				JSObject winJS = JSObject.getWindow(this);
				JSObject docJS = (JSObject)winJS.getMember("document");
				JSObject locJS = (JSObject)docJS.getMember("location");
				if(enderezo.substring(0,3).equalsIgnoreCase("jsA")){
					winJS.eval("avanza()");
				}
				if(enderezo.substring(0,3).equalsIgnoreCase("jsR")){
					winJS.eval("recarga()");
				}

			}else{
				try{
					// A relative address is appended to the code base by string concatenation; a
					// malformed one only shows a status message and leaves url null, so nothing
					// opens.
					if(!enderezo.startsWith("http://") && !enderezo.startsWith("https://")){
						url =new URL(getCodeBase()+enderezo);
					}else{
						url =new URL(enderezo);
					}
				}catch(MalformedURLException mue){
					showStatus("URL error: "+enderezo);
				}

				if(url!=null) {
					if(destino==0){
						pxinas.showDocument(url,"_blank");
					}
					if(destino==1){
						pxinas.showDocument(url,"_self");
					}
					if(destino==2){
						pxinas.showDocument(url,"_parent");
					}
				}

			}
		}
	}


	/**
	 * Plays a sound resource found through the class loader; an empty name is silent.
	 */
	public void lanzaSon(String nome) {
		AudioClip audio;
		if(nome.length()>0) {
			audio=this.getAudioClip(this.getClass().getClassLoader().getResource(nome), nome);
			audio.play();
		}

	  }


	/**
	 * Replaces the board with a summary: title, wrong-attempt count and elapsed time. The time
	 * line divides tempoInicio by 1000, so the caller must first turn tempoInicio into elapsed
	 * milliseconds, as paintFrame does; 83500 ms prints 83.5 seg.
	 */
	public void pintaResumen(Graphics g, String Cadea) {

			g.setColor(this.colorFondo);
			g.fillRect(0,0,anchoPantalla,altoPantalla);

			Font fResumo=new Font ("Arial",Font.PLAIN,24);
			Font fResumo2=new Font ("Arial",Font.PLAIN,16);
			g.setColor(colorFonte);
			g.setFont(fResumo);

			g.setColor(colorSeleccion);

			g.drawString(Eresumo,20,30);

			g.setFont(fResumo2);
			g.setColor(colorFonte);
			g.drawString(Eintentos+": "+String.valueOf(intentos),20,50);

			g.drawString(Etempo+" "+String.valueOf(((tempoInicio)/1000))+" seg.",20,70);

			g.drawString("==="+Cadea+"===",20,70+20);

	}


/**
 * Draws the board for the current tipoAlbum: every active picture box, then every label box, then
 * the selected cell again on top, and last the start overlay while ponInicio is 0. Fixed pieces
 * come from tableiro and shuffled ones from lugarTexto or lugarImaxe, so the drawing always
 * mirrors the player's swaps.
 */
public void pintaTableiro(Graphics g){

    Font font = new Font("Arial",negrita,tamaFonteAct);
    int anchoPantalla=this.anchoPantalla;

    g.setFont(font);

    // This local width only sizes the start overlay to the picture columns in use: 7 or 8 items
    // give 620, 3, 5 or 6 give 470, and 1, 2 or 4 give 320.
    if (cantos>6){anchoPantalla=620;}
    if ((cantos==5)||(cantos==6)||(cantos==3)){anchoPantalla=470;}
    if ((cantos==4)||(cantos==2)||(cantos==1)){anchoPantalla=320;}

    for(int r=0;r<2;r++){
       	for(int i=0;i<4;i++){
            if(solucionado[i][r]!="X"){

            	// First character of the cell's entry is the slot of the item placed there.
            	int a=Integer.parseInt(tableiro[i][r].substring(0,1));

                if((tipoAlbum==0)||(tipoAlbum==2)){

			Image img=getImage(this.getClass().getClassLoader().getResource(nomeArquivos1[a]), nomeArquivos1[a]);

			g.setColor(colorBoton);
			g.fillRect(posImaxe[0][i+r*4],posImaxe[1][i+r*4],150,115);
			// Centers the image in the 150x115 box using its current width and height.
			g.drawImage(img,posImaxe[0][i+r*4]+(150-img.getWidth(this))/2,posImaxe[1][i+r*4]+(115-img.getHeight(this))/2,this);
			g.setColor(colorFonte);
			g.drawRect(posImaxe[0][i+r*4],posImaxe[1][i+r*4],150,115);

		}

                // Pictures are shuffled in types 1 and 3, so they come from lugarImaxe rather than
                // tableiro.
                if (tipoAlbum==1) {

			Image img=getImage(this.getClass().getClassLoader().getResource(nomeArquivos1[lugarImaxe[i+r*4]]), nomeArquivos1[lugarImaxe[i+r*4]]);
			g.setColor(colorBoton);
                        g.fillRect(posImaxe[0][i+r*4],posImaxe[1][i+r*4],150,115);
                        g.drawImage(img,posImaxe[0][i+r*4]+(150-img.getWidth(this))/2,posImaxe[1][i+r*4]+(115-img.getHeight(this))/2,this);
			g.setColor(colorFonte);
                        g.drawRect(posImaxe[0][i+r*4],posImaxe[1][i+r*4],150,115);
		}
		if (tipoAlbum==3) {

			Image img=getImage(this.getClass().getClassLoader().getResource(nomeArquivos1[lugarImaxe[i+r*4]]), nomeArquivos1[lugarImaxe[i+r*4]]);
			g.setColor(colorBoton);
			g.fillRect(posImaxe[0][i+r*4],posImaxe[1][i+r*4],150,115);
			g.drawImage(img,posImaxe[0][i+r*4]+(150-img.getWidth(this))/2,posImaxe[1][i+r*4]+(115-img.getHeight(this))/2,this);
			g.setColor(colorFonte);
			g.drawRect(posImaxe[0][i+r*4],posImaxe[1][i+r*4],150,115);

		}
            }


        }
	}

    	    for(int k=0;k<2;k++){
    	        for (int j=0;j<4;j++){
                    if(solucionado[j][k]!="X"){
			int a=Integer.parseInt(tableiro[j][k].substring(0,1));

			if (tipoAlbum==0){
			    g.setColor(colorBoton);
			    g.fillRect(posTexto[0][j+k*4],posTexto[1][j+k*4],150,30);
			    g.setColor(colorFonte);
			    // Type 0 labels follow lugarTexto, and their positions come from posTexto, which
			    // moveRato changes while a label is held.
			    g.drawString(nomes1[lugarTexto[j+k*4]],posTexto[0][j+k*4]+5,posTexto[1][j+k*4]+tamaFonteAct+2);
                	    g.setColor(colorFonte);
                    	    g.drawRect(posTexto[0][j+k*4],posTexto[1][j+k*4],150,30);
            	      }

                      if (tipoAlbum==1){
                   	g.setColor(colorBoton);
			g.fillRect(posTexto[0][j+k*4],posTexto[1][j+k*4],150,30);
                	g.setColor(colorFonte);
			// Type 1 labels are fixed: each shows the name of the item tableiro placed in its
			// cell.
			g.drawString(nomes1[a],posTexto[0][j+k*4]+5,posTexto[1][j+k*4]+tamaFonteAct+2);
			g.setColor(colorFonte);
                	g.drawRect(posTexto[0][j+k*4],posTexto[1][j+k*4],150,30);
                      }

		       // the text fields are painted into off-screen images and copied onto the board
		       if (tipoAlbum==2){
                           // Field n goes to cell n for up to three items; from four items on the
                           // positions follow the layout init used for setBounds, e.g. with four
                           // items fields 3 and 4 go under cells 4 and 5. The whole block runs
                           // once per active cell.
                           if(cantos>0){
                                Image offImage=createImage(150,30);
                                Graphics offGraphics=offImage.getGraphics();
                                Palabra1.update(offGraphics);
                                g.drawImage(offImage,posTexto[0][0],posTexto[1][0],150,30,this);

                            }

			    if(cantos>1){

				Image offImage=createImage(150,30);
				Graphics offGraphics=offImage.getGraphics();
                                Palabra2.update(offGraphics);
				g.drawImage(offImage,posTexto[0][1],posTexto[1][1],150,30,this);
			    }
			    if(cantos==3){

				Image offImage=createImage(150,30);
				Graphics offGraphics=offImage.getGraphics();
                                Palabra3.update(offGraphics);
                                g.drawImage(offImage,posTexto[0][2],posTexto[1][2],150,30,this);
			    }
			    if(cantos==4){

				Image offImage=createImage(150,30);
				Graphics offGraphics=offImage.getGraphics();
				Palabra3.update(offGraphics);
                                g.drawImage(offImage,posTexto[0][4],posTexto[1][4],150,30,this);


				Image offImage2=createImage(150,30);
				Graphics offGraphics2=offImage2.getGraphics();
				Palabra4.update(offGraphics2);
				g.drawImage(offImage2,posTexto[0][5],posTexto[1][5],150,30,this);
			    }
			    if(cantos==5){

				Image offImage=createImage(150,30);
				Graphics offGraphics=offImage.getGraphics();
                                Palabra3.update(offGraphics);
                                g.drawImage(offImage,posTexto[0][2],posTexto[1][2],150,30,this);

			        Image offImage2=createImage(150,30);
				Graphics offGraphics2=offImage2.getGraphics();
                                Palabra4.update(offGraphics2);
                                g.drawImage(offImage2,posTexto[0][4],posTexto[1][4],150,30,this);

				Image offImage3=createImage(150,30);
				Graphics offGraphics3=offImage3.getGraphics();
                                Palabra5.update(offGraphics3);
                                g.drawImage(offImage3,posTexto[0][5],posTexto[1][5],150,30,this);
			    }
			    if(cantos==6){

				Image offImage=createImage(150,30);
				Graphics offGraphics=offImage.getGraphics();
                                Palabra3.update(offGraphics);
                                g.drawImage(offImage,posTexto[0][2],posTexto[1][2],150,30,this);

			        Image offImage2=createImage(150,30);
				Graphics offGraphics2=offImage2.getGraphics();
                                Palabra4.update(offGraphics2);
                                g.drawImage(offImage2,posTexto[0][4],posTexto[1][4],150,30,this);

				Image offImage3=createImage(150,30);
				Graphics offGraphics3=offImage3.getGraphics();
                                Palabra5.update(offGraphics3);
                                g.drawImage(offImage3,posTexto[0][5],posTexto[1][5],150,30,this);

			        Image offImage4=createImage(150,30);
				Graphics offGraphics4=offImage4.getGraphics();
                                Palabra6.update(offGraphics4);
                                g.drawImage(offImage4,posTexto[0][6],posTexto[1][6],150,30,this);
			    }
			    if(cantos==7){

				Image offImage=createImage(150,30);
				Graphics offGraphics=offImage.getGraphics();
                                Palabra3.update(offGraphics);
                                g.drawImage(offImage,posTexto[0][2],posTexto[1][2],150,30,this);
				// Field 4 is painted into the same image after field 3 has been copied, then
				// copied under cell 3.
				Palabra4.update(offImage.getGraphics());
                                g.drawImage(offImage,posTexto[0][3],posTexto[1][3],150,30,this);

			        Image offImage2=createImage(150,30);
				Graphics offGraphics2=offImage2.getGraphics();
                                Palabra5.update(offGraphics2);
                                g.drawImage(offImage2,posTexto[0][4],posTexto[1][4],150,30,this);

				Image offImage3=createImage(150,30);
				Graphics offGraphics3=offImage3.getGraphics();
                                Palabra6.update(offGraphics3);
                                g.drawImage(offImage3,posTexto[0][5],posTexto[1][5],150,30,this);

			        Image offImage4=createImage(150,30);
				Graphics offGraphics4=offImage4.getGraphics();
                                Palabra7.update(offGraphics4);
                                g.drawImage(offImage4,posTexto[0][6],posTexto[1][6],150,30,this);
			    }
			    if(cantos==8){
				Image offImage=createImage(150,30);
				Graphics offGraphics=offImage.getGraphics();
                                Palabra3.update(offGraphics);
                                g.drawImage(offImage,posTexto[0][2],posTexto[1][2],150,30,this);
				Palabra4.update(offImage.getGraphics());
                                g.drawImage(offImage,posTexto[0][3],posTexto[1][3],150,30,this);

			        Image offImage2=createImage(150,30);
				Graphics offGraphics2=offImage2.getGraphics();
                                Palabra5.update(offGraphics2);
                                g.drawImage(offImage2,posTexto[0][4],posTexto[1][4],150,30,this);

				Image offImage3=createImage(150,30);
				Graphics offGraphics3=offImage3.getGraphics();
                                Palabra6.update(offGraphics3);
                                g.drawImage(offImage3,posTexto[0][5],posTexto[1][5],150,30,this);

			        Image offImage4=createImage(150,30);
				Graphics offGraphics4=offImage4.getGraphics();
                                Palabra7.update(offGraphics4);
                                g.drawImage(offImage4,posTexto[0][6],posTexto[1][6],150,30,this);

				Image offImage5=createImage(150,30);
				Graphics offGraphics5=offImage5.getGraphics();
                                Palabra8.update(offGraphics5);
                                g.drawImage(offImage5,posTexto[0][7],posTexto[1][7],150,30,this);
			    }
			}
		    if (tipoAlbum==3){
			g.setColor(colorBoton);
			g.fillRect(posTexto[0][j+k*4],posTexto[1][j+k*4],150,30);
                	g.setColor(colorFonte);
			g.drawString(nomes1[lugarTexto[j+k*4]],posTexto[0][j+k*4]+5,posTexto[1][j+k*4]+tamaFonteAct+2);
			g.setColor(colorFonte);
                	g.drawRect(posTexto[0][j+k*4],posTexto[1][j+k*4],150,30);
		    }
                }
     	    }
	   }

	 // The selected label is drawn last in the selection color so it stays on top, also while it
	 // follows the pointer. fila+filaS*4 rebuilds TextoSel: 6 gives fila 2, filaS 1, and 2+4 = 6.
	 if(tipoAlbum==0){
        	int filaS=0;
        	int fila=0;
        	if(TextoSel<4){fila=TextoSel;
            	}else{
                filaS=1;
                fila=TextoSel-4;
		}

        	g.setColor(colorSeleccion);
       	        g.fillRect(posTexto[0][fila+filaS*4],posTexto[1][fila+filaS*4],150,30);
		g.setColor(colorFonte);
		g.drawString(nomes1[lugarTexto[fila+filaS*4]],posTexto[0][fila+filaS*4]+5,posTexto[1][fila+filaS*4]+tamaFonteAct+2);
		g.setColor(colorFonte);
       	        g.drawRect(posTexto[0][fila+filaS*4],posTexto[1][fila+filaS*4],150,30);

	}

	// Type 1 likewise redraws the selected picture last on a selection-colored box.
	if(tipoAlbum==1){
       		int filaS=0;
        	int fila=0;
        	if(TextoSel<4){fila=TextoSel;
            	}else{
                filaS=1;
                fila=TextoSel-4;
		}
                Image img=getImage(this.getClass().getClassLoader().getResource(nomeArquivos1[lugarImaxe[fila+filaS*4]]), nomeArquivos1[lugarImaxe[fila+filaS*4]]);
		g.setColor(colorSeleccion);
                g.fillRect(posImaxe[0][fila+filaS*4],posImaxe[1][fila+filaS*4],150,115);
                g.drawImage(img,posImaxe[0][fila+filaS*4]+(150-img.getWidth(this))/2,posImaxe[1][fila+filaS*4]+(115-img.getHeight(this))/2,this);
                g.drawRect(posImaxe[0][fila+filaS*4],posImaxe[1][fila+filaS*4],150,115);

	}

	// Type 3 redraws both the label and the picture of the selected cell last; one TextoSel serves
	// whichever piece is held.
	if(tipoAlbum==3){
	        int filaS=0;
        	int fila=0;
        	if(TextoSel<4){fila=TextoSel;
            	}else{
                filaS=1;
                fila=TextoSel-4;
		}

		g.setColor(colorBoton);
       	        g.fillRect(posTexto[0][fila+filaS*4],posTexto[1][fila+filaS*4],150,30);
		g.setColor(colorFonte);
		g.drawString(nomes1[lugarTexto[fila+filaS*4]],posTexto[0][fila+filaS*4]+5,posTexto[1][fila+filaS*4]+tamaFonteAct+2);
		g.setColor(colorFonte);
       	        g.drawRect(posTexto[0][fila+filaS*4],posTexto[1][fila+filaS*4],150,30);

                Image img=getImage(this.getClass().getClassLoader().getResource(nomeArquivos1[lugarImaxe[fila+filaS*4]]), nomeArquivos1[lugarImaxe[fila+filaS*4]]);
		g.setColor(colorBoton);
                g.fillRect(posImaxe[0][fila+filaS*4],posImaxe[1][fila+filaS*4],150,115);
                g.drawImage(img,posImaxe[0][fila+filaS*4]+(150-img.getWidth(this))/2,posImaxe[1][fila+filaS*4]+(115-img.getHeight(this))/2,this);
		g.setColor(colorFonte);
                g.drawRect(posImaxe[0][fila+filaS*4],posImaxe[1][fila+filaS*4],150,115);

	}

    // Start overlay: a translucent selection-color layer (alpha 175), then a mostly opaque
    // button-color panel (alpha 235) inset by 10, with the label centered; any press dismisses it
    // in pulsaRato.
    if(ponInicio==0){
       	g.setColor(new Color(colorSeleccion.getRed(),colorSeleccion.getGreen(),colorSeleccion.getBlue(),175));
        g.fill3DRect(0,0,anchoPantalla,altoPantalla,true);

        g.setColor(new Color(colorBoton.getRed(),colorBoton.getGreen(),colorBoton.getBlue(),235));
        g.fill3DRect(10,10,anchoPantalla-20,altoPantalla-20,true);

        g.setColor(colorFonte);
        g.setFont(new Font("Arial",Font.PLAIN,tamaFonteAct+2));
        g.drawString(etiquetaComenzar,(anchoPantalla/2-g.getFontMetrics().stringWidth(etiquetaComenzar)/2),(altoPantalla/2));
    }


}


/**
 * Per-frame state machine on modoXogo. It draws the board and reports score and state changes. For
 * each ending state it counts retardo down once per frame: the sound plays on the first frame, the
 * message shows while retardo runs, and at 0 the configured URL opens and the state either returns
 * to play or stops the thread.
 */
public void paintFrame(Graphics g){

		pintaTableiro(g);

       		// While SCORM is on the current score is written on every frame, not only when it
       		// changes.
       		if(ActScorm){
		    JSObject jsobj=JSObject.getWindow(this);
			if(puntuacionTotal>-1){
			    fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
				jsobj.eval("doLMSSetValue("+fun+")");
			}

		}


	    // Reports only on a change; actualizaInformacion stores the new state as the old one.
	    if(modoXogo!=modoXogoAntiguo){
	        actualizaInformacion();
		}



		if(modoXogo==0){

			if(controloTempo==true){
			    pintaTempo(offGraphics);
			    // Remaining time is tempoInicial minus the seconds since horaInicio. Passing
			    // midnight makes the difference very negative, so a day is added: start 86390
			    // (23:59:50) and now 5 give -86385 < -43200, so 86405 - 86390 = 15 seconds
			    // elapsed.
			    int segundo=dameSegundos();
			    if(segundo-horaInicio<-43200){segundo=segundo+86400;}
			    tempo=tempoInicial-(segundo-horaInicio);
				// On timeout the message countdown is set per mode; mode 5 gets twice
				// esperaMensaxe, half for the message and half for the solution.
				if(tempo<=0){
	                            	   if(modoTempo==0){retardo=esperaMensaxe;modoXogo=3;}
                		           if(modoTempo==1){retardo=esperaMensaxe;modoXogo=4;}
                            		   if(modoTempo==2){retardo=esperaMensaxe*2;modoXogo=5;}
                        	}
			}




                        if(modoIntentos==1){pintaIntentos(g);}

			pintaBoton(g);


		} else	if(modoXogo==1){

			// With the attempt limit on, the check that takes intentos past maxIntentos ends the
			// game: with maxIntentos 3, the fourth wrong check. Earlier wrong checks only show the
			// error message.
			if(rematarIntentos==1){

                            if(intentos>maxIntentos){
                                // Writes the failed status once, since ActScorm is then cleared;
                                // lesson_location "attempted" separates this from a timeout when
                                // init reads it back.
                                if(ActScorm){

			    		 	   		JSObject jsobj=JSObject.getWindow(this);
			    		 	  		if(malPtosScorm==false){ puntuacionTotal=0; }

						        	fun = "\"cmi.core.lesson_status\", \"failed\"";
									jsobj.eval("doLMSSetValue("+fun+")");
			    			 	  	if(puntuacionTotal>-1){
									fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
									jsobj.eval("doLMSSetValue("+fun+")");
			                        }

	                        		fun = "\"cmi.core.lesson_location\", \"attempted\"";
								    jsobj.eval("doLMSSetValue("+fun+")");
								    ActScorm=false;

								}
							   // Disabling the fields fixes the typed answers once the game is
							   // over.
							   if(tipoAlbum==2){
	                            	Palabra1.setEnabled(false);
	                            	Palabra2.setEnabled(false);
								    Palabra3.setEnabled(false);
									Palabra4.setEnabled(false);
									Palabra5.setEnabled(false);
									Palabra6.setEnabled(false);
	                            	Palabra7.setEnabled(false);
	                            	Palabra8.setEnabled(false);
	                           }


                                // pulsaRato set retardo to esperaMensaxe, so this holds only on
                                // the first frame of the message; with an empty message retardo
                                // goes straight to 0 and the ending runs in the same frame.
                                if(retardo==esperaMensaxe){ lanzaSon(intentosAudio);}
                                if(EintentosMen.length()>0){
                                    pintaMensaxe(g,EintentosMen,this.colorSeleccion);
                                    retardo=retardo-1;
                                }else{retardo=0;}
                                // Clearing animator stops the run loop; state 19 matches no
                                // branch, so any later repaint draws only the board.
                                if(retardo==0){
                                    lanzaURL(urlIntentos,destinoIntentos);
                                    animator=null;
                                    modoXogo=19;
                                }

                            }else{
                                // Below the limit: error message, then the error URL and back to
                                // play with the arrangement and held piece unchanged.
                                if(retardo==esperaMensaxe){lanzaSon(erroAudio);}

                                if(Merro1.length()>0){
                                    pintaMensaxe(g,Merro1,this.colorSeleccion);
                                    retardo=retardo-1;
                                }else{retardo=0;}

                                if(retardo==0){
                                    lanzaURL(urlErro,destinoErro);
                                    modoXogo=0;

                                }
                            }
			    }else{




					// Without an attempt limit every wrong check takes this path.
					if(retardo==esperaMensaxe){lanzaSon(erroAudio);}
					if(Merro1.length()>0){
							pintaMensaxe(g,Merro1,this.colorSeleccion);
							retardo=retardo-1;
					}else{retardo=0;}
					if(retardo==0){
							lanzaURL(urlErro,destinoErro);
							modoXogo=0;
					 }

				}


	    } else if(modoXogo==2){

                                // Writes completed and, when benPtosScorm is false, replaces the
                                // running score with benPuntuaScorm before reporting it.
                                if(ActScorm){
			    		 	   	JSObject jsobj=JSObject.getWindow(this);
			    		 	   	if(benPtosScorm==false){ puntuacionTotal=benPuntuaScorm;}
					        	fun = "\"cmi.core.lesson_status\", \"completed\"";
								jsobj.eval("doLMSSetValue("+fun+")");
								if(puntuacionTotal>-1){
								    fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
								    jsobj.eval("doLMSSetValue("+fun+")");
	                            }
							    ActScorm=false;
							}

							if(tipoAlbum==2){
		                            Palabra1.setEnabled(false);
		                            Palabra2.setEnabled(false);
									Palabra3.setEnabled(false);
									Palabra4.setEnabled(false);
									Palabra5.setEnabled(false);
									Palabra6.setEnabled(false);
		                            Palabra7.setEnabled(false);
		                            Palabra8.setEnabled(false);
		                       }

		        // The success message is drawn on the button color rather than the selection
		        // color.
		        if(retardo==esperaMensaxe){lanzaSon(felicitacionAudio);}
                        if(Ecorrecto.length()>0){
                            pintaMensaxe(offGraphics,Ecorrecto,this.colorBoton);
                            retardo=retardo-1;
                        }else{if(retardo>0){retardo=0;}}

                        // The ending runs once: the URL opens only if one is set, tempoInicio
                        // becomes elapsed milliseconds for the summary, the thread stops, and
                        // retardo becomes -1 so later system repaints never bring it back to 0.
                        if(retardo==0){
                            if(urlFelicitacion.length()>0){lanzaURL(urlFelicitacion,destinoFelicitacion);}
                            if(porResumo){
 			        tempoInicio=(System.currentTimeMillis()-tempoInicio);
 		            	pintaResumen(g,"--");}
 		 	    animator=null;
 		 	    retardo=-1;
                        }

    }else if(modoXogo==3){


    				// Timeout that ends the game: failed status with lesson_location "time", which
    				// init uses to reopen such a lesson in this state.
    				if(ActScorm){
			    		 	   	JSObject jsobj=JSObject.getWindow(this);
			    		 	  	if(malPtosScorm==false){puntuacionTotal=0;}
						        fun = "\"cmi.core.lesson_status\", \"failed\"";
								jsobj.eval("doLMSSetValue("+fun+")");
			    			 	  	if(puntuacionTotal>-1){
									fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
									jsobj.eval("doLMSSetValue("+fun+")");
			                        }
					        	fun = "\"cmi.core.lesson_location\", \"time\"";
								jsobj.eval("doLMSSetValue("+fun+")");
								ActScorm=false;
			    		 	}

					if(tipoAlbum==2){
                            		Palabra1.setEnabled(false);
                            		Palabra2.setEnabled(false);
					   		Palabra3.setEnabled(false);
	    						Palabra4.setEnabled(false);
	    						Palabra5.setEnabled(false);
	    						Palabra6.setEnabled(false);
                            		Palabra7.setEnabled(false);
                            		Palabra8.setEnabled(false);
					}

				  	if(retardo==esperaMensaxe){lanzaSon(tempoAudio);}
                    		    if( (EtempoKO.length()>0)){
                                 	pintaMensaxe(offGraphics,EtempoKO,this.colorSeleccion);
                                 	retardo=retardo-1;
                            	    }else{  retardo=0;}

			            if(retardo==0){


		                // After the message: timeout URL, final state 19, thread stopped.
		                lanzaURL(urlTempo,destinoTempo);
		                modoXogo=19;

                	        animator=null;

            }

    }else if(modoXogo==4){


                                // Timeout with restart: after the message the timer is refilled
                                // and horaInicio reset, so play continues with the same
                                // arrangement and attempt count.
                                if(retardo==esperaMensaxe){lanzaSon(tempoAudio);}
                                if(EtempoKO.length()>0){
                                    pintaMensaxe(offGraphics,EtempoKO,this.colorSeleccion);
                                    retardo=retardo-1;
                                }else{retardo=0;}
                                if(retardo==0){
                                    lanzaURL(urlTempo,destinoTempo);
                                    modoXogo=0;
                                    tempo=tempoInicial;
                                    horaInicio=dameSegundos();
                                }
    }else if(modoXogo==5){

                                if(ActScorm){
			    		 	   	JSObject jsobj=JSObject.getWindow(this);
			    		 	  	if(malPtosScorm==false){puntuacionTotal=0;}
						        fun = "\"cmi.core.lesson_status\", \"failed\"";
								jsobj.eval("doLMSSetValue("+fun+")");
			    			 	  	if(puntuacionTotal>-1){
									fun = "\"cmi.core.score.raw\"," + String.valueOf(puntuacionTotal);
									jsobj.eval("doLMSSetValue("+fun+")");
			                        }
					        	fun = "\"cmi.core.lesson_location\", \"time\"";
								jsobj.eval("doLMSSetValue("+fun+")");
								ActScorm=false;
							}

				if(tipoAlbum==2){
   			    		    Palabra1.setEnabled(false);
   			            	    Palabra2.setEnabled(false);
	    					    Palabra3.setEnabled(false);
    						    Palabra4.setEnabled(false);
    						    Palabra5.setEnabled(false);
    						    Palabra6.setEnabled(false);
                                		    Palabra7.setEnabled(false);
                                		    Palabra8.setEnabled(false);

						}


                                // message first, then the solution for the remaining time
                                if(retardo==2*esperaMensaxe){lanzaSon(tempoAudio);}

                                // The first half of the countdown shows the message and the second
                                // half the solution. Example with esperaMensaxe 20: frames
                                // starting at retardo 40 down to 21 show the message, frames
                                // starting at 20 down to 1 draw the solution, and the last of them
                                // opens the URL and stops the thread in state 9.
                                if(retardo>esperaMensaxe){
				    if(EtempoKO.length()>0){
                                	pintaMensaxe(offGraphics,EtempoKO,this.colorSeleccion);
                                    retardo=retardo-1;
                                    }else{
									retardo=0;
								}
				}else{

                                     // The solution is drawn over the board on each of these
                                     // frames, including the last one.
                                     if(retardo>0){ retardo=retardo-1; }

				     pintaSolucion(g);

				     if(retardo==0){
                                        lanzaURL(urlTempo,destinoTempo);
                                        modoXogo=9;
                                        animator=null;
				     }

				}


	} else if(modoXogo==6){


        }

}


    /**
     * Draws the correct pairing over the board. It first returns every picture and label to its
     * grid position, dropping any drag in progress, then shows each active cell's answer. For type
     * 2 it writes the right words into the text fields, and for type 3, where the answer is
     * positional, it rewrites lugarImaxe and lugarTexto into the solved order before drawing.
     */
    public void pintaSolucion(Graphics g){

    Font font = new Font("Arial",negrita,tamaFonteAct);

    posImaxe[0][0]=0; posImaxe[0][1]=155; posImaxe[0][2]=310; posImaxe[0][3]=465;
    posImaxe[0][4]=0; posImaxe[0][5]=155; posImaxe[0][6]=310; posImaxe[0][7]=465;

    posImaxe[1][0]=0; posImaxe[1][1]=0; posImaxe[1][2]=0; posImaxe[1][3]=0;
    posImaxe[1][4]=165; posImaxe[1][5]=165; posImaxe[1][6]=165; posImaxe[1][7]=165;


    posTexto[0][0]=0; posTexto[0][1]=155; posTexto[0][2]=310; posTexto[0][3]=465;
    posTexto[0][4]=0; posTexto[0][5]=155; posTexto[0][6]=310; posTexto[0][7]=465;

    posTexto[1][0]=120; posTexto[1][1]=120; posTexto[1][2]=120; posTexto[1][3]=120;
    posTexto[1][4]=285; posTexto[1][5]=285; posTexto[1][6]=285; posTexto[1][7]=285;

    g.setFont(font);

    for(int r=0;r<2;r++){

       for(int i=0;i<4;i++){

     	  if(solucionado[i][r]!="X"){

			int a=Integer.parseInt(tableiro[i][r].substring(0,1));

			// For types 0 and 1 the answer for a cell is the item tableiro placed there: its
			// picture with its own name.
			if ( (tipoAlbum==0) || (tipoAlbum==1) ){
				Image img=getImage(this.getClass().getClassLoader().getResource(nomeArquivos1[a]), nomeArquivos1[a]);

				g.setColor(colorBoton);
				g.fillRect(posImaxe[0][i+r*4],posImaxe[1][i+r*4],150,115);
				g.drawImage(img,posImaxe[0][i+r*4]+(150-img.getWidth(this))/2,posImaxe[1][i+r*4]+(115-img.getHeight(this))/2,this);
				g.setColor(colorFonte);
				g.drawRect(posImaxe[0][i+r*4],posImaxe[1][i+r*4],150,115);
				
				g.setColor(colorBoton);
				g.fillRect(posTexto[0][i+r*4],posTexto[1][i+r*4],150,30);
				g.setColor(colorFonte);
				g.drawString(nomes1[a],posTexto[0][i+r*4]+5,posTexto[1][i+r*4]+tamaFonteAct+2);
				g.setColor(colorFonte);
				g.drawRect(posTexto[0][i+r*4],posTexto[1][i+r*4],150,30);
					
			}

			if (tipoAlbum==2){
		                Image img=getImage(this.getClass().getClassLoader().getResource(nomeArquivos1[a]), nomeArquivos1[a]);
	 		        g.setColor(colorBoton);
				g.fillRect(posImaxe[0][i+r*4],posImaxe[1][i+r*4],150,115);
				g.drawImage(img,posImaxe[0][i+r*4]+(150-img.getWidth(this))/2,posImaxe[1][i+r*4]+(115-img.getHeight(this))/2,this);
				g.setColor(colorFonte);
				g.drawRect(posImaxe[0][i+r*4],posImaxe[1][i+r*4],150,115);

				// Field x belongs to the x-th active cell in reading order, top row first. With 4
				// items the top row holds 2 (k 2), with 5 or 6 it holds 3 (k 3), matching the
				// cells init activated; e.g. 5 items and x 3 give fila 0, filaS 1, which is cell
				// 4.
				for(int x=0;x<cantos;x++){

			        int filaS=0;
				int fila=0;

				if(x<4){fila=x;
				}else{
					filaS=1;
					fila=x-4;
				}
				if((cantos>=4)&&(cantos<=6)){int k=(cantos==4)?2:3; if(x<k){fila=x;filaS=0;}else{fila=x-k;filaS=1;}}
				 if (x==0){ Palabra1.setText(nomes1[Integer.parseInt(tableiro[fila][filaS].substring(0,1))]);}
	                         if (x==1){ Palabra2.setText(nomes1[Integer.parseInt(tableiro[fila][filaS].substring(0,1))]);}
				 if (x==2){ Palabra3.setText(nomes1[Integer.parseInt(tableiro[fila][filaS].substring(0,1))]);}
		                 if (x==3){ Palabra4.setText(nomes1[Integer.parseInt(tableiro[fila][filaS].substring(0,1))]);}
		                 if (x==4){ Palabra5.setText(nomes1[Integer.parseInt(tableiro[fila][filaS].substring(0,1))]);}
	                   	 if (x==5){ Palabra6.setText(nomes1[Integer.parseInt(tableiro[fila][filaS].substring(0,1))]);}
		  		 if (x==6){ Palabra7.setText(nomes1[Integer.parseInt(tableiro[fila][filaS].substring(0,1))]);}
		                 if (x==7){ Palabra8.setText(nomes1[Integer.parseInt(tableiro[fila][filaS].substring(0,1))]);}
		                }
		        }

			if(tipoAlbum==3){

				int n=0;
				// Numbers the active cells 0, 1, 2... in index order, the exact state the type 3
				// check in pulsaRato accepts; e.g. with 4 items cells 0, 1, 4 and 5 get 0, 1, 2
				// and 3. This changes the shuffle arrays themselves, not only what is drawn.
				for(int x=0;x<8;x++){
					if(celdaActiva[x]==1){
					lugarImaxe[x]=n;
					lugarTexto[x]=n++;
					}
				}

				int p=i+r*4;

				Image img=getImage(this.getClass().getClassLoader().getResource(nomeArquivos1[lugarImaxe[p]]), nomeArquivos1[lugarImaxe[p]]);
				g.setColor(colorBoton);
				g.fillRect(posImaxe[0][i+r*4],posImaxe[1][i+r*4],150,115);
				g.drawImage(img,posImaxe[0][i+r*4]+(150-img.getWidth(this))/2,posImaxe[1][i+r*4]+(115-img.getHeight(this))/2,this);
				g.setColor(colorFonte);
				g.drawRect(posImaxe[0][i+r*4],posImaxe[1][i+r*4],150,115);

				g.setColor(colorBoton);
				g.fillRect(posTexto[0][i+r*4],posTexto[1][i+r*4],150,30);
				g.setColor(colorFonte);
				g.drawString(nomes1[lugarTexto[p]],posTexto[0][i+r*4]+5,posTexto[1][i+r*4]+tamaFonteAct+2);
				g.setColor(colorFonte);
				g.drawRect(posTexto[0][i+r*4],posTexto[1][i+r*4],150,30);
		    }
		}
	   }
	}


    }



    /**
     * Handles pointer motion while playing (state 0): shows a hand cursor over pieces that can be
     * picked, moves a held piece so its top-left corner follows the pointer, and sets encimaBoton
     * while over the check button. Hit tests consider only cells whose tableiro entry is not "X".
     */
    private void moveRato(MouseEvent evt) {
		int PosX=0;
		int PosY=0;
		int pulsado=900;

    		PosX=evt.getX();
    		PosY=evt.getY();


		if(modoXogo==0){

		    if(tipoAlbum==0){

			for(int i=0;i<8;i++){
				int fila=0;
				int    columna=0;
				if(i<4){fila=i;
				}else{ columna=1; fila=i-4;
				}

				if(tableiro[fila][columna]!="X"){
				    // Label boxes are 150x30 and the bounds are strict, so edge pixels do not
				    // count. pulsado keeps the last hit index or 900 for none, hence the <9 test.
				    if( (posTexto[0][i]<PosX)&&(PosX<posTexto[0][i]+150)&&(posTexto[1][i]<PosY)&&(PosY<posTexto[1][i]+30) ){pulsado=i;}
			   	}
			}


	 	        if (pulsado<9){
				setCursor(c_man);
                	}else{
                		setCursor(c_punta);
	                }
			// While held, the selected label's stored position is the pointer itself; pulsaRato
			// returns all labels to the grid after a drop.
			if(agarra==true){
				posTexto[0][TextoSel]=PosX;
				posTexto[1][TextoSel]=PosY;
			}

		    // Button area: 80 pixels wide from marxeD and anywhere below y 247, with no lower
		    // limit.
		    if((PosX>marxeD)&&(PosX<marxeD+80)&&(PosY>247)){
	            encimaBoton=1;
        		setCursor(c_man);
		    }else{ encimaBoton=0;}

		    }

 		    if(tipoAlbum==1){

			for(int i=0;i<8;i++){
				int fila=0;
				int    columna=0;
				if(i<4){fila=i;
				}else{ columna=1; fila=i-4;
				}

				if(tableiro[fila][columna]!="X"){
				    // Picture boxes are 150x115.
				    if( (posImaxe[0][i]<PosX)&&(PosX<posImaxe[0][i]+150)&&(posImaxe[1][i]<PosY)&&(PosY<posImaxe[1][i]+115) ){pulsado=i;}
			   	}
			}
	 	        if (pulsado<9){
				setCursor(c_man);
                	}else{
                		setCursor(c_punta);
	                }
			if(agarra==true){
				posImaxe[0][TextoSel]=PosX;
				posImaxe[1][TextoSel]=PosY;
			}

		    if((PosX>marxeD)&&(PosX<marxeD+80)&&(PosY>247)){
	            encimaBoton=1;
        		setCursor(c_man);
		    }else{
				 encimaBoton=0;
			}

                }

		    // Type 2 has no pieces to move; only the button hover matters.
		    if(tipoAlbum==2){
			if((PosX>marxeD)&&(PosX<marxeD+80)&&(PosY>247)){
				encimaBoton=1;
        			setCursor(c_man);
		    }else{setCursor(c_punta);  encimaBoton=0;}
		    }

   		    if(tipoAlbum==3){

			for(int i=0;i<8;i++){
				int fila=0;
				int    columna=0;
				if(i<4){fila=i;
				}else{ columna=1; fila=i-4;
				}

				if(tableiro[fila][columna]!="X"){

				    if( (posImaxe[0][i]<PosX)&&(PosX<posImaxe[0][i]+150)&&(posImaxe[1][i]<PosY)&&(PosY<posImaxe[1][i]+115) ){pulsado=i;}

				    if( (posTexto[0][i]<PosX)&&(PosX<posTexto[0][i]+150)&&(posTexto[1][i]<PosY)&&(PosY<posTexto[1][i]+30) ){pulsado=i;}
			   	}
			}
	 	        if (pulsado<9){
				setCursor(c_man);
                	}else{
                		setCursor(c_punta);
	                }
			// At most one of agarraImaxe and agarraTexto is set, since pulsaRato picks up a piece
			// only when neither is held.
			if(agarraImaxe==true){
				posImaxe[0][TextoSel]=PosX;
				posImaxe[1][TextoSel]=PosY;
			}
			if(agarraTexto==true){
				posTexto[0][TextoSel]=PosX;
				posTexto[1][TextoSel]=PosY;
			}

		    if((PosX>marxeD)&&(PosX<marxeD+80)&&(PosY>247)){
	            encimaBoton=1;
        		setCursor(c_man);
		    }else{
				 encimaBoton=0;
			}

                }

               }
	}




	 /**
	  * Handles a press. The first press on the start overlay only dismisses it and starts the
	  * timer. While playing, each album type moves pieces by two presses, and a press on the check
	  * button compares the arrangement with the answer, sets retardo to esperaMensaxe and switches
	  * to state 2 (correct, score plus sumaScorm) or 1 (wrong, intentos plus one, score minus
	  * quitaScorm) for paintFrame to act on.
	  */
	 private void pulsaRato(MouseEvent evt) {
                Boolean correcto=true;
		int PosX=0;
		int PosY=0;

    		PosX=evt.getX();
    		PosY=evt.getY();



		if( ponInicio==0){
                    // Only the waiting state 500 becomes 0, so an ending state restored by init
                    // from SCORM is kept.
                    ponInicio=1; if(modoXogo==500){modoXogo=0;}
                    horaInicio=dameSegundos();
                }else{

		    if(modoXogo==0){

			setCursor(c_punta);

						// first click picks a label, a second click on a picture swaps them
						if(tipoAlbum==0){


							for(int i=0;i<8;i++){
								int fila=0;
								int    columna=0;
								if(i<4){fila=i;
								}else{   columna=1; fila=i-4;
								}

								if(tableiro[fila][columna]!="X"){

									if(agarra==false){


								    		// Picking up needs the press inside a label box; a
								    		// press elsewhere leaves nothing held.
								    		if( (posTexto[0][i]<PosX)&&(PosX<posTexto[0][i]+150)&&(posTexto[1][i]<PosY)&&(PosY<posTexto[1][i]+30) ){
			   		      	           				 setCursor(c_man);
	           		      	     			    		 agarra=true;
                                                                                 TextoSel=i;

							   	        }

							   	}else{


							   	    // Dropping needs the press inside a picture's drop area, 150
							   	    // tall from the picture top, which also covers the label strip
							   	    // under it. The labels of the held and target cells swap and
							   	    // every label returns to its grid position; dropping on its
							   	    // own cell just releases it. A press outside any drop area
							   	    // keeps the label held.
							   	    if( (posImaxe[0][i]<PosX)&&(PosX<posImaxe[0][i]+150)&&(posImaxe[1][i]<PosY)&&(PosY<posImaxe[1][i]+150) ){

                                                                                agarra=false;

							   	       	int temporal=lugarTexto[TextoSel];
							   	       	lugarTexto[TextoSel]=lugarTexto[i];
							   	       	lugarTexto[i]=temporal;

	                                                                posTexto[0][0]=0; posTexto[0][1]=155; posTexto[0][2]=310; posTexto[0][3]=465;
                						posTexto[0][4]=0; posTexto[0][5]=155; posTexto[0][6]=310; posTexto[0][7]=465;
                						posTexto[1][0]=120; posTexto[1][1]=120; posTexto[1][2]=120; posTexto[1][3]=120;
                						posTexto[1][4]=285; posTexto[1][5]=285; posTexto[1][6]=285; posTexto[1][7]=285;

							   	     }
							   	}
			   					}
			   					
			   				}
					}


					// The check works even while a label is held, and does not release it.
					if((PosX>marxeD)&&(PosX<marxeD+80)&&(PosY>247)&&(tipoAlbum==0)){
		    	    			encimaBoton=1;
					        setCursor(c_man);

		                                // Correct only when every active cell's label number
		                                // equals the slot tableiro placed there; e.g. if cell 1
		                                // holds "3", lugarTexto[1] must be 3.
		                                for(int z=0;z<8;z++){

		                                	if(celdaActiva[z]==1){
						        	int filaS=0;
							        int fila=0;

							        if(z<4){fila=z;
						            	}else{
							            filaS=1;fila=z-4;
			               			}
				        			if((Integer.parseInt(tableiro[fila][filaS].substring(0,1)))!=lugarTexto[z]){correcto=false;}
						        }

			   			}

			   			if (correcto==true) {
		                            	   retardo=esperaMensaxe;
		                                   puntuacionTotal+=sumaScorm;
		                                   modoXogo=2;
			    	    		}else{
			   			   retardo=esperaMensaxe;
			   			   intentos++;
                                                   puntuacionTotal-=quitaScorm;

		                                   modoXogo=1;
				                }
					}
		    }

		    if(modoXogo==0){

			setCursor(c_punta);

			if(tipoAlbum==1){

	                		// Same two-press swap for pictures: picking uses the 115-pixel box,
	                		// dropping the 150-pixel area, and the lugarImaxe entries swap before
	                		// the pictures return to the grid.
	                		for(int i=0;i<8;i++){
							int fila=0;
							int columna=0;
							if(i<4){fila=i;
							}else{   columna=1; fila=i-4;
							}

							if(tableiro[fila][columna]!="X"){

								if(agarra==false){
								    	if( (posImaxe[0][i]<PosX)&&(PosX<posImaxe[0][i]+150)&&(posImaxe[1][i]<PosY)&&(PosY<posImaxe[1][i]+115) ){
		   				      		           setCursor(c_man);
	             				        		   agarra=true;
                                                                                 TextoSel=i;
							   	}

							   	}else{

						        	if( (posImaxe[0][i]<PosX)&&(PosX<posImaxe[0][i]+150)&&(posImaxe[1][i]<PosY)&&(PosY<posImaxe[1][i]+150) ){
									agarra=false;

									int temporal=lugarImaxe[TextoSel];
		   				       			lugarImaxe[TextoSel]=lugarImaxe[i];
								   		lugarImaxe[i]=temporal;

	                                                                           posImaxe[0][0]=0; posImaxe[0][1]=155; posImaxe[0][2]=310; posImaxe[0][3]=465;
                						   posImaxe[0][4]=0; posImaxe[0][5]=155; posImaxe[0][6]=310; posImaxe[0][7]=465;
                						   posImaxe[1][0]=0; posImaxe[1][1]=0; posImaxe[1][2]=0; posImaxe[1][3]=0;
                						   posImaxe[1][4]=165; posImaxe[1][5]=165; posImaxe[1][6]=165; posImaxe[1][7]=165;

						   			}

							   	}

			   			       }

			   			}
			}


		    			if((PosX>marxeD)&&(PosX<marxeD+80)&&(PosY>247)&&(tipoAlbum==1)){
		    	    			encimaBoton=1;
							setCursor(c_man);


		                                for(int z=0;z<8;z++){

		                                	if(celdaActiva[z]==1){
						        int filaS=0;
							int fila=0;

							if(z<4){fila=z;
						            }else{
							          filaS=1;fila=z-4;
			               			    }
							// Correct when each active cell shows the picture of the item tableiro
							// placed there, matching its fixed label.
							if((Integer.parseInt(tableiro[fila][filaS].substring(0,1)))!=lugarImaxe[z]){correcto=false;}
					              }

		                	       }

			   			if (correcto==true) {
		                            	   retardo=esperaMensaxe;
		                                   puntuacionTotal+=sumaScorm;
		                                   modoXogo=2;
			    	    		}else{

			   			   retardo=esperaMensaxe;
			   			   intentos++;
                                                   puntuacionTotal-=quitaScorm;

                                                   modoXogo=1;
				                }
			    		}

		    }

	            if(modoXogo==0){
	           		setCursor(c_punta);
	            		if(tipoAlbum==2){

				    	int fila=0;
                   	        	int columna=0;

				    	// Every press while playing trims all eight fields, so leading and
				    	// trailing spaces never count against an answer.
				    	Palabra1.setText(Palabra1.getText().trim());
	                        	Palabra2.setText(Palabra2.getText().trim());
					Palabra3.setText(Palabra3.getText().trim());
			    	    	Palabra4.setText(Palabra4.getText().trim());
			    	    	Palabra5.setText(Palabra5.getText().trim());
			    	    	Palabra6.setText(Palabra6.getText().trim());
	                        	Palabra7.setText(Palabra7.getText().trim());
	                        	Palabra8.setText(Palabra8.getText().trim());

						if((PosX>marxeD)&&(PosX<marxeD+80)&&(PosY>247)){
			    	    			  	encimaBoton=1;
				 	            		setCursor(c_man);

						            	// map each text field to the board cell it sits under
						            	for(int z=0;z<cantos;z++){


								   // Same layouts as init, with tableiro[fila][columna] being cell
								   // fila+4*columna: 1-3 items use cells 0-2; 4 use 0, 1, 4, 5; 5
								   // use 0-2, 4, 5; 6 use 0-2, 4-6; 7 or 8 use cell z directly.
								   if((cantos==3)||(cantos==2)||(cantos==1)){fila=z;   columna=0; }
								   if(cantos==4){if (z<2){ fila=z;  columna=0;}else{  if (z==2){fila=0; columna=1;}  if (z==3){fila=1; columna=1;}   }}
								   if(cantos==5){if (z<3){ fila=z;  columna=0;}else{  if (z==3){fila=0; columna=1;}  if (z==4){fila=1; columna=1;}   }}
								   if(cantos==6){if (z<3){ fila=z;  columna=0;}else{  if (z==3){fila=0; columna=1;}  if (z==4){fila=1; columna=1;}  if (z==5){fila=2; columna=1;}  }}
								   if(cantos>6){
									  if (z<4){ fila=z;  columna=0;   } else{   fila=z-4; columna=1;     }
									}

								   // MayusMin 0 needs an exact match, since compareTo returns 0
								   // only for equal strings; otherwise case is ignored. One wrong
								   // field is enough to fail the whole check.
								   if(MayusMin==0){
									    if((z==0)&&(Palabra1.getText().compareTo(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])!=0)){correcto=false;}
	                			    		    if((z==1)&&(Palabra2.getText().compareTo(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])!=0)){correcto=false;}
	                			    		    if((z==2)&&(Palabra3.getText().compareTo(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])!=0)){correcto=false;}
                            		    				    if((z==3)&&(Palabra4.getText().compareTo(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])!=0)){correcto=false;}
                            						    if((z==4)&&(Palabra5.getText().compareTo(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])!=0)){correcto=false;}
                                        				    if((z==5)&&(Palabra6.getText().compareTo(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])!=0)){correcto=false;}
	                        				    	    if((z==6)&&(Palabra7.getText().compareTo(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])!=0)){correcto=false;}
	            			        			    if((z==7)&&(Palabra8.getText().compareTo(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])!=0)){correcto=false;}

               			        				}else{
								    	    if( (z==0)&&(Palabra1.getText().equalsIgnoreCase(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])==false) )    {correcto=false;}
	                			    		    if( (z==1)&&(Palabra2.getText().equalsIgnoreCase(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])==false) )    {correcto=false;}
	                			    		    if( (z==2)&&(Palabra3.getText().equalsIgnoreCase(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])==false) )    {correcto=false;}
				                    		    if( (z==3)&&(Palabra4.getText().equalsIgnoreCase(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])==false) )    {correcto=false;}
	                            					    if( (z==4)&&(Palabra5.getText().equalsIgnoreCase(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])==false) )    {correcto=false;}
                                        					    if( (z==5)&&(Palabra6.getText().equalsIgnoreCase(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])==false) )    {correcto=false;}
	                                        				    if( (z==6)&&(Palabra7.getText().equalsIgnoreCase(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])==false) )    {correcto=false;}
	            			                			    if( (z==7)&&(Palabra8.getText().equalsIgnoreCase(nomes1[Integer.parseInt(tableiro[fila][columna].substring(0,1))])==false) )    {correcto=false;}


								   }
								}

								if (correcto==true) {
     		                                            retardo=esperaMensaxe;
		                            		       puntuacionTotal+=sumaScorm;
		                                        	modoXogo=2;
			    	                            	}else{

			   	                        			retardo=esperaMensaxe;
			                        	    			intentos++;
                                                	    		puntuacionTotal-=quitaScorm;

		                                				modoXogo=1;
                                     					 }

						}

				}

            		}

			if(modoXogo==0){
	    			setCursor(c_punta);
		    		if(tipoAlbum==3){
	        	    		// Pictures and labels move independently. A press on a picture picks
	        	    		// it up when nothing is held, or swaps lugarImaxe between the held and
	        	    		// pressed cells when a picture is held. A press on a label does the
	        	    		// same with lugarTexto; a held label drops on another label strip,
	        	    		// which lies inside that cell's 150-pixel picture area.
	        	    		for(int i=0;i<8;i++){
							int fila=0;
							int columna=0;
							if(i<4){fila=i;
							}else{   columna=1; fila=i-4;
							}


				    		if(tableiro[fila][columna]!="X"){
												

		                		   	if( (posImaxe[0][i]<PosX)&&(PosX<posImaxe[0][i]+150)&&(posImaxe[1][i]<PosY)&&(PosY<posImaxe[1][i]+115) ){

                			   			if(agarraImaxe==false){
			                   				if(agarraTexto==false){
							   			setCursor(c_man);
	           				      				agarraImaxe=true;
			   				      			TextoSel=i;

									}
								}else{


                                                                     // The enclosing test already limits the press to the
                                                                     // 115-pixel box, so the 150-pixel height here adds
                                                                     // nothing.
                                                                     if( (posImaxe[0][i]<PosX)&&(PosX<posImaxe[0][i]+150)&&(posImaxe[1][i]<PosY)&&(PosY<posImaxe[1][i]+150) ){



                                                                    			agarraImaxe=false;



									   	int temporal=lugarImaxe[TextoSel];
		   				      				     	lugarImaxe[TextoSel]=lugarImaxe[i];
								   			lugarImaxe[i]=temporal;


								   	 		posImaxe[0][0]=0; posImaxe[0][1]=155; posImaxe[0][2]=310; posImaxe[0][3]=465;
                								posImaxe[0][4]=0; posImaxe[0][5]=155; posImaxe[0][6]=310; posImaxe[0][7]=465;
                								posImaxe[1][0]=0; posImaxe[1][1]=0; posImaxe[1][2]=0; posImaxe[1][3]=0;
                								posImaxe[1][4]=165; posImaxe[1][5]=165; posImaxe[1][6]=165; posImaxe[1][7]=165;
				 						}
		   				      		}
							}



						if((posTexto[0][i]<PosX)&&(PosX<posTexto[0][i]+150)&&(posTexto[1][i]<PosY)&&(PosY<posTexto[1][i]+30)){

	                    				if(agarraTexto==false){
								if(agarraImaxe==false){
									setCursor(c_man);
			           				      	agarraTexto=true;
			   				      		TextoSel=i;

				   				}
				   			}else{

								if( (posImaxe[0][i]<PosX)&&(PosX<posImaxe[0][i]+150)&&(posImaxe[1][i]<PosY)&&(PosY<posImaxe[1][i]+150) ){
									agarraTexto=false;

									int temporal=lugarTexto[TextoSel];
                                                   			lugarTexto[TextoSel]=lugarTexto[i];
                                                   			lugarTexto[i]=temporal;

                                                                  	posTexto[0][0]=0; posTexto[0][1]=155; posTexto[0][2]=310; posTexto[0][3]=465;
		                						posTexto[0][4]=0; posTexto[0][5]=155; posTexto[0][6]=310; posTexto[0][7]=465;
                				                		posTexto[1][0]=120; posTexto[1][1]=120; posTexto[1][2]=120; posTexto[1][3]=120;
                				                		posTexto[1][4]=285; posTexto[1][5]=285; posTexto[1][6]=285; posTexto[1][7]=285;
				 				}
			 	         		}

						}

						}

					   }
		    		}
						if((PosX>marxeD)&&(PosX<marxeD+80)&&(PosY>247)&&(tipoAlbum==3)){
			    				encimaBoton=1;
							setCursor(c_man);


							// with 4 to 6 items the second row starts at cell 4
							if(cantos>=4&&cantos<=6){
							    if(cantos==4){
								// Both arrays must hold the same number in each active cell,
								// counting 0, 1, 2... in cell order; e.g. with 4 items cell 4 must
								// show picture 2 and label 2. The & operator evaluates both
								// comparisons every time.
								if(!(0==lugarImaxe[0]&0==lugarTexto[0])){correcto=false;}
								if(!(1==lugarImaxe[1]&1==lugarTexto[1])){correcto=false;}

								if(!(2==lugarImaxe[4]&2==lugarTexto[4])){correcto=false;}
								if(!(3==lugarImaxe[5]&3==lugarTexto[5])){correcto=false;}
							    }

							    if(cantos==5){

								if(!(0==lugarImaxe[0]&0==lugarTexto[0])){correcto=false;}
								if(!(1==lugarImaxe[1]&1==lugarTexto[1])){correcto=false;}
								if(!(2==lugarImaxe[2]&2==lugarTexto[2])){correcto=false;}
								if(!(3==lugarImaxe[4]&3==lugarTexto[4])){correcto=false;}
								if(!(4==lugarImaxe[5]&4==lugarTexto[5])){correcto=false;}
							    }

							    if(cantos==6){

 								if(!(0==lugarImaxe[0]&0==lugarTexto[0])){correcto=false;}
								if(!(1==lugarImaxe[1]&1==lugarTexto[1])){correcto=false;}
								if(!(2==lugarImaxe[2]&2==lugarTexto[2])){correcto=false;}
								if(!(3==lugarImaxe[4]&3==lugarTexto[4])){correcto=false;}
								if(!(4==lugarImaxe[5]&4==lugarTexto[5])){correcto=false;}
								if(!(5==lugarImaxe[6]&5==lugarTexto[6])){correcto=false;}
							    }
							}else{

							    // With 1-3, 7 or 8 items the active cells are 0..cantos-1, so cell
							    // z must hold z in both arrays.
							    for(int z=0;z<cantos;z++){

	                			        	if(!(z==lugarImaxe[z])){correcto=false;}
							      	if(!(z==lugarTexto[z])){correcto=false;}
				              		}
						    }



			   				if (correcto==true) {
		                            		    retardo=esperaMensaxe;
		                                	    puntuacionTotal+=sumaScorm;

		                                	    modoXogo=2;
			    	                    	}else{
			   			    	    retardo=esperaMensaxe;
			   			    	    intentos++;
                                                    	    puntuacionTotal-=quitaScorm;

                                                    	    modoXogo=1;
				       		   	}
			    				}

	            }



		}

	     }

	  /**
	   * Draws the countdown dial at the top of the right-hand column. The wedge angle is the
	   * remaining share of tempoInicial times 360 in integer math, e.g. 45 of 60 seconds gives 270
	   * degrees, drawn counterclockwise from the 3 o'clock position and shaded from the selection
	   * color at the top to white at y 70. It leaves profundidade at 95 for the panel below.
	   */
	  public void pintaTempo(Graphics g){

		profundidade=0;
		Graphics2D g2d = (Graphics2D)g;
			GradientPaint paint = new GradientPaint(marxeD+40,70,Color.white,marxeD+40,0,colorSeleccion);
			Font fontePequena=new Font("Arial",Font.PLAIN,10);
			Font letrinaMenos=new Font("Helvetica",Font.PLAIN,12);

			int grados=tempo*360/tempoInicial;
			g.setColor(Color.black);
			g.drawRect(marxeD,profundidade,80,90);
			g.setColor(colorBoton);
			g.fill3DRect(marxeD+2,profundidade+2,76,86,true);
			g.setColor(Color.black);
			g.fillOval(marxeD+10,(19+profundidade),60,60);
			g2d.setColor(Color.white);
			g2d.drawArc(marxeD+10,(profundidade+19),60,60,0,360);
			g2d.setPaint(paint);
			g2d.fillArc(2+marxeD+12,profundidade+2+21,50+2,50+2,0,grados);

			g.setColor(colorFonte);
			g.setFont(fontePequena);
			g.drawString(Etempo,marxeD+4,profundidade+14);
			g.setFont(letrinaMenos);

			profundidade=profundidade+95;
	}


	/**
	 * Draws the wrong-attempt counter in an 80x70 panel at profundidade: right under the timer
	 * when one is shown, else at the top. It advances profundidade by 75.
	 */
	public void pintaIntentos(Graphics g){

		int marxe2=80;
		Font fontePequena=new Font("Arial",Font.PLAIN,10);
		Font letrinaGu=new Font("Arial",Font.PLAIN,32);

		if(controloTempo==false){profundidade=0;}

		if(modoIntentos==1){
			g.setColor(Color.black);
			g.drawRect(marxeD ,profundidade,80,70);
			g.setColor(colorBoton);
			g.fill3DRect(marxeD +2,profundidade+2,76,66,true);

			g.setColor(Color.white);
			g.drawLine(marxeD+6,14+profundidade+4,(marxeD+6+marxe2-14),(14+profundidade+4));
			g.fill3DRect(marxeD+6,profundidade+23-1,marxe2-11,45-2,true);

			g.setColor(colorFonte);
			g.setFont(fontePequena);
			g.drawString(Eintentos,marxeD+4,profundidade+14);
			g.setFont(letrinaGu);



			g.setColor(new Color(0,0,0));
			g.drawString(String.valueOf(intentos),marxeD+6+12,profundidade+58);

	                profundidade=profundidade+80-5;
		}

	}

	/**
	 * Draws the check button, an 80x68 block at x marxeD and y 247 with a large question mark.
	 * Hover swaps the outer and inner colors and drops the white offset copy of the mark that
	 * otherwise gives it a shadow. The fixed y 247 must stay in step with the button hit tests in
	 * moveRato and pulsaRato.
	 */
	public void pintaBoton(Graphics g){

    		int yBoton=247;
		Font fonteGrande=new Font("Arial",Font.PLAIN,50);

    		if(encimaBoton==0){
			g.setFont(fonteGrande);
			g.setColor(colorBoton);
			g.fill3DRect(marxeD,yBoton,80,68,true);

			g.setColor(colorSeleccion);
			g.fill3DRect(marxeD+10,yBoton+10,(80-20),(68-20),true);
			g.setColor(colorFonte);
			g.draw3DRect(marxeD,yBoton,80,68,true);
			g.draw3DRect(marxeD+10,yBoton+10,(80-20),(68-20),true);
			g.setColor(Color.white);
			g.drawString("?",marxeD+27,yBoton+52);
			g.setColor(colorFonte);
			g.drawString("?",marxeD+25,yBoton+50);

    		}else{
			g.setFont(fonteGrande);
 			g.setColor(colorSeleccion);
			g.fill3DRect(marxeD,yBoton,80,68,true);
			g.setColor(colorBoton);
			g.fill3DRect(marxeD+10,yBoton+10,(80-20),(68-20),true);
			g.setColor(colorFonte);
			g.draw3DRect(marxeD,yBoton,80,68,true);
			g.draw3DRect(marxeD+10,yBoton+10,80-20,68-20,true);
			g.setColor(colorFonte);
			g.drawString("?",marxeD+25,yBoton+50);

		}

	}


	/**
	 * When haiAvaliacion is on, sends the page the score truncated to an int, the attempt count
	 * and a state word through actualizaInfoAct: state 0 is exec, 1 erro, 2 ok, and any higher
	 * value, including 500 before the start click, is temp. Example: score 2.7, 1 attempt, state 1
	 * sends actualizaInfoAct(2,1,"erro"). modoXogoAntiguo is updated even when reporting is off,
	 * so paintFrame calls this once per change.
	 */
	public void actualizaInformacion(){
	    	String estadoActual="ini";
	    	if(haiAvaliacion==true){
                JSObject winJS = JSObject.getWindow(this);

                if(modoXogo==0){ estadoActual="exec";}
                if(modoXogo==1){ estadoActual="erro";}
                if(modoXogo==2){ estadoActual="ok";}
                if(modoXogo>2){ estadoActual="temp";}
                int puntos=(int)puntuacionTotal;
                winJS.eval("actualizaInfoAct("+String.valueOf(puntos)+","+String.valueOf(intentos)+",\""+estadoActual+"\")");
            }
            modoXogoAntiguo=modoXogo;
        }


   	 /**
   	  * Seconds since local midnight, 0 to 86399; 10:05:30 gives 36330. The timer in paintFrame
   	  * handles the wrap at midnight itself.
   	  */
   	 public int dameSegundos(){
	  int tempo;
	  Calendar calendario = Calendar.getInstance();
	  tempo=calendario.get(Calendar.HOUR_OF_DAY)*3600+calendario.get(Calendar.MINUTE)*60+calendario.get(Calendar.SECOND);
	  return tempo;
  }

    }
