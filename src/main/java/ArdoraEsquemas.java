/*
 * Runs a click-to-place exercise that rebuilds a hierarchy of numbered codes as columns joined by
 * braces. The words of the first level are shown, and the learner fills in the deeper levels by
 * picking words from up to seven buttons. init reads parametros.cfg through CargaParametros, lays
 * the codes out in the Solucion grid with rellenaSolucion and deals the first buttons with
 * enchePosibles. A thread then repaints every delay milliseconds, and paintFrame draws the tree,
 * the buttons and the clock and drives the modoXogo state machine. The mouse handlers share zona,
 * elexirO and modoXogo with the painter: a correct pick reveals its word and deals new buttons, a
 * wrong one switches to the error mode, and optional JavaScript calls report progress to the page
 * and to a SCORM LMS.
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

public class ArdoraEsquemas extends JApplet implements Runnable{
//AutoAvaliacion
boolean ActScorm=false;
/**
 * Points added to puntuacionTotal for each correct pick; quitaScorm is taken off for each wrong
 * one. Both are read from SumaPun and QuitaPun.
 */
double sumaScorm=0;
double quitaScorm=0;
/**
 * Running score. While ActScorm is set, paintFrame writes it to cmi.core.score.raw on every frame,
 * and only when it is above -1.
 */
double puntuacionTotal=0;
/**
 * Stays true unless FacerSiFeita is 1. When false, an attempt the LMS already holds as completed
 * is shown again instead of being replayed.
 */
boolean facerSiFeitaScorm=true;
boolean benPtosScorm=true;
/**
 * Score reported on success in place of the running total when benPtosScorm is false
 * (SCORMBen_ptos set to 1).
 */
double benPuntuaScorm=0;
boolean facerSiErroScorm=true;
/**
 * When false (SCORMMal_ptos set to 1), every failure resets the score to 0 before it is reported.
 */
boolean malPtosScorm=true;
String fun;
String estado="";

/**
 * Applet size in pixels. PantaX and PantaY replace these defaults before init sizes the panel, the
 * back buffer and marxeD from them.
 */
static int anchoPantalla=700,altoPantalla=350;
int fondoR,fondoG,fondoB,seleccionR,seleccionG,seleccionB,botonR,botonG,botonB;
int fonteR,fonteG,fonteB;
Color colorFondo,colorSeleccion,colorBoton,colorFonte;
/**
 * Point sizes. The config gives a digit d and the size becomes 10+2*d.
 */
int tamaFonteAct,tamaFonteMen,tamaFonteAxuda;

String EtempoKO,EintentosMen, Merro1;
String urlFelicitacion,urlTempo,urlErro,urlIntentos;
/**
 * Values 0, 1 and 2 make lanzaURL open the page in _blank, _self and _parent.
 */
int destinoFelicitacion,destinoTempo,destinoErro,destinoIntentos;
String Epalabras,Edefinicions, Eresumo,Etempo,Eintentos,Emensaxe,Eaceptar,Eacertos,Ecorrecto;

/**
 * rematarIntentos set to 1 lets the error mode end the game once intentos exceeds maxIntentos.
 * bonificacion is the number of seconds each correct pick adds to the clock.
 */
int rematarIntentos,tempoInicial,bonificacion;
boolean porResumo=false;
int ModoSolucion;
int maxIntentos;

/**
 * The value 500 means the start overlay is still waiting for its click. actualizaInformacion
 * reports it as temp, the same as modes 3 to 5.
 */
int modoXogo=500;
//modoXogo 0->Ejecucion
//modoXogo 1->Error Intentos
//modoXogo 2->Correcto
//modoXogo 3->Tiempo
//modoXogo 4->Tiempo con intentos vuelta a empezar
//modoXogo 5->Tiempo saco solución


double tempoInicio=System.currentTimeMillis();
/**
 * retardo counts frames down while a message is shown in modes 1 to 5. It starts at espera
 * (TempoMensa), so with delay at 100 ms the default of 30 lasts about three seconds; -1 marks a
 * game that has ended.
 */
int retardo=0,espera=30;
/**
 * Right edge of the option buttons and left edge of the clock and attempts panels; init sets it to
 * anchoPantalla-100.
 */
int marxeD=630;
boolean pinto=true;
int MayusMin=0;
/**
 * Seconds left on the clock, recomputed on each frame in mode 0.
 */
int tempo=360;
int modoIntentos=0;
int intentos=0;
/**
 * Chooses what happens when time runs out: 0 ends the game (mode 3), 1 restarts the clock (mode
 * 4), 2 shows the solution (mode 5).
 */
int modoTempo=0;
boolean controloTempo=true;
/**
 * Y coordinate for the next panel in the right column. pintaTempo leaves it at 95, so the attempts
 * panel stacks below the clock.
 */
int profundidade=0;
int acertos=0;

int delay;
Image offImage;
Graphics offGraphics;
Thread animator;    
Math m;
String Pai,Abuelo,Bisabuelo;
/**
 * total is the number of codes that CargaParametros put into posibles. enchePosibles draws its
 * random picks within that range.
 */
int frame=0,total=0;
String Evolve;
int indiceAnimacion=0;
int modoMensaxe=0;
int ancho=0;
/**
 * Codes of each level in the order they appear in the config, with palabras1 to palabras4 holding
 * the word at the same index. Indice holds every code in order, each followed by '#'.
 */
String[] nivel1,nivel2,nivel3,nivel4,Indice;
String[] palabras1,palabras2,palabras3,palabras4;
/**
 * Four rows, one per level, each with 60 vertical slots of 15 px; "L" marks an empty cell. A
 * parent code is repeated in every slot its descendants use, so each run of equal values becomes
 * one brace.
 */
String[][] Solucion;
/**
 * posibles is the pool of codes not yet dealt, with "L" for a used entry. elexirO holds the code
 * on each of the 7 buttons and elexir its word, with "N" for an empty button.
 */
String[] posibles,elexir,elexirO;
boolean amosaSol=false;
/**
 * zona holds the parent code of each brace in drawing order, and zonaDende and zonaAta its top and
 * bottom y. zonaElexida is the brace whose children must be placed next.
 */
int[] zona,zonaDende,zonaAta;
int zonaElexida=0;
/**
 * A value of 1 means the word at that index has been placed and pintaChaves draws it.
 */
int[] exercicio2,exercicio3,exercicio4;
int modoPantalla=0;
/**
 * Index of the button under the mouse, or 900 when there is none.
 */
int elexido=900;
private JPanel Base;
/**
 * X coordinates where columns end. CalculaPosCol measures them on the first frame; pintaChaves
 * calls it only while posCol1 is 0.
 */
int posCol1,posCol2,posCol3,posCol4;

/**
 * Names of class-loader resources for the sounds; an empty name plays nothing.
 */
String felicitacionAudio = "";
String tempoAudio = "";
String intentosAudio = "";
String erroAudio = "";

/**
 * ponInicio stays 0 while the start overlay is shown, which happens only when botonComenzar is 1
 * and the clock is in use.
 */
int ponInicio=0;
int botonComenzar=0;
String etiquetaComenzar;
protected static final Cursor CURSOR_HAND     = new Cursor(Cursor.HAND_CURSOR);
protected static final Cursor CURSOR_DEFAULT  = new Cursor(Cursor.DEFAULT_CURSOR);

/**
 * Last mode passed to actualizaInformacion, so the page is told only when the mode changes.
 */
int modoXogoAntiguo=0;
boolean haiAvaliacion=false;

/**
 * tempoXogo is the starting number of seconds. horaInicio is the second of the day the clock
 * counts from.
 */
int tempoXogo=0;
int horaInicio;
/**
 * Builds the arrays and the panel, then loads the configuration before anything that depends on
 * it. The panel bounds, the back buffer and marxeD need anchoPantalla and altoPantalla, and
 * rellenaSolucion and enchePosibles need the parsed codes. Last, the SCORM block may override the
 * starting mode from the lesson status stored in the LMS.
 */
public void init(){
    delay=100;
    System.gc();
    horaInicio=dameSegundos();
    Etempo=""; Eintentos=""; Emensaxe=""; Eaceptar=""; Eacertos="";
    Ecorrecto="";EtempoKO="";EintentosMen="";Merro1="";
    urlFelicitacion="";urlTempo="";urlErro="";urlIntentos="";
    tamaFonteMen=18;
    tamaFonteAct=12;
    tempoInicial=360;
    bonificacion=30;
    // Every level holds at most 60 codes and 60 words, and the grid has 60 slots per row.
    nivel1=new String[60];nivel2=new String[60];nivel3=new String[60];nivel4=new String[60];
    Indice=new String[60*4];
    palabras1=new String[60];palabras2=new String[60];palabras3=new String[60];palabras4=new String[60];
    exercicio2=new int[60];exercicio3=new int[60];exercicio4=new int[60];
    Solucion=new String[4][60];
    // posibles has 100 entries, but only the first 60 are set to "L" below, and every scan of it
    // stops at 60.
    posibles=new String[100];
    elexir=new String[7];
    elexirO=new String[7];
    zona=new int[35];zonaDende=new int[35];zonaAta=new int[35];
    posCol1=0;
    // Marks every pool entry and grid cell as "L" and every button as "N", so the equalsIgnoreCase
    // checks elsewhere never meet an unset entry.
    for(int k=0;k<60;k++){
        posibles[k]="L";
        if (k<7){ elexir[k]="N"; elexirO[k]="N"; }
        if (k<60){
            exercicio2[k]=0;
            exercicio3[k]=0;
            exercicio4[k]=0;
        }
    }
    for(int k=0;k<4;k++){
        for(int q=0;q<60;q++){ Solucion[k][q]="L"; }
    }
    // Transparent panel with no layout manager. It only forwards mouse presses and moves to
    // pulsaRato and moveRato; all drawing goes through paint.
    Base = new JPanel();
    Base.setLayout(null);
    Base.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
    Base.setFont(new Font("Arial", Font.PLAIN, 10));
    Base.setOpaque(false);
    Base.addMouseListener(
            new MouseAdapter(){
                public void mousePressed(MouseEvent pulsa){ pulsaRato(pulsa); }
            });
    Base.addMouseMotionListener(
        new MouseMotionAdapter(){
            public void mouseMoved(MouseEvent le){ moveRato(le); }
        });
    // Placeholder labels, replaced when CargaParametros finds the matching keys.
    Etempo="ff";
    Eintentos="ee";
    Eacertos="rrr";

    getContentPane().add(Base);
    getContentPane().setLayout(null);
    CargaParametros();
    Base.setBounds(0,0, anchoPantalla, altoPantalla);
    offImage=createImage(anchoPantalla,altoPantalla);
    Base.setBackground(colorFondo);
    Base.setForeground(colorFonte);
    resize(anchoPantalla, altoPantalla);

    // The grid must be built before the first frame, because pintaChaves reads it to fill zona.
    rellenaSolucion();
    // Runs while zona is still all zeros, which sends enchePosibles into its first branch and
    // deals one two-digit code.
    enchePosibles();
    marxeD=anchoPantalla-100;
    
    // Tells the page the activity has started, through its iniciaActividade function.
    if (haiAvaliacion) {
            JSObject win = JSObject.getWindow(this);    
            win.eval("iniciaActividade()");
    }
    if (ActScorm) {
        JSObject win = JSObject.getWindow(this);
        fun="\"cmi.core.exit\", \"\"";
        win.eval("doLMSSetValue("+fun+")");
        // Recupera el status de la actividad almacenado en el LMS
        if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("completed")) { //Si acabou
                // With FacerSiFeita set to 1, the stored score is restored and play goes straight
                // to the success mode with a full message countdown. Otherwise the score is reset
                // to 0 and the exercise is played again.
                if (!facerSiFeitaScorm) {
                    fun="\"cmi.core.score.raw\"";
                    puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                    retardo=espera;
                    modoXogo=2;// Pones Directamente el Applet en Nota Correcto   
                }
                else { puntuacionTotal=0; fun="\"cmi.core.score.raw\", 0"; win.eval("doLMSSetValue("+fun+")");} // reinicia al 0 
        }
        else { if (win.eval("doLMSGetValue(\"cmi.core.lesson_status\")").toString().equals("failed")) { //Si fallou
                // A failure whose lesson_location is not "time" came from running out of attempts.
                // intentos is set to 999 so that, with rematarIntentos at 1 and a smaller
                // maxIntentos, mode 1 takes its final-failure branch.
                if (win.eval("doLMSGetValue(\"cmi.core.lesson_location\")").toString().equals("time")!= true){ //Se non foi fracaso por tempo
                        if (!facerSiErroScorm) { 
                            
                            fun="\"cmi.core.score.raw\"";
                            puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                            intentos=999;  
                            retardo=espera;  
                            modoXogo=1;
                        }
                        else { puntuacionTotal=0; fun="\"cmi.core.score.raw\", 0";  win.eval("doLMSSetValue("+fun+")");} // reinicia al 0
                    
                } 
                else { if (!facerSiErroScorm) { //Se foi fracaso por tempo
                            // A stored time-out failure is shown again through mode 3, which
                            // reports it and stops.
                            fun="\"cmi.core.score.raw\"";
                            puntuacionTotal = Double.parseDouble(win.eval("doLMSGetValue("+fun+")").toString());
                            retardo=espera;
                            modoXogo=3; // enseñar nota tempo esgotado
                            
                    } else { puntuacionTotal=0;  fun="\"cmi.core.score.raw\", 0";  win.eval("doLMSSetValue("+fun+")"); } // reinicia al 0 anula intento
                } 
        } else { // Si o status é incomplete (ou calquera outro)
                 // Any other status starts a fresh attempt: blank location, status incomplete and
                 // score 0.
                 fun="\"cmi.core.lesson_location\", \" \"";// pone en blanco la localizacion de la actividad 
                 win.eval("doLMSSetValue("+fun+")");        
                 fun="\"cmi.core.lesson_status\", \"incomplete\""; // colocar en el status del LMS "incompleto"
                 win.eval("doLMSSetValue("+fun+")");
                 puntuacionTotal=0;  fun="\"cmi.core.score.raw\", 0";  win.eval("doLMSSetValue("+fun+")"); // reiniciar al 0 el score raw
 
        
        }
    }
}
}

/**
 * Finds the widest word in each of the first three levels and turns those widths into the x where
 * each column ends, leaving 10 px between columns. Example: widest widths of 80, 60 and 50 px give
 * posCol1 80, posCol2 150 and posCol3 210. The widths stored come from g's current font, which
 * pintaChaves has already set to the same activity font.
 */
public void CalculaPosCol(Graphics g){
   int separacion=10;
   Font fpia=new Font("Arial", Font.PLAIN, tamaFonteAct);
    posCol1=0;
    posCol2=0;
    posCol3=0;
        for(int k=0;k<60;k++){
                if (palabras1[k]!=null)
                    if (g.getFontMetrics(fpia).stringWidth(palabras1[k])>posCol1)
                        posCol1=g.getFontMetrics().stringWidth(palabras1[k]);
                if (palabras2[k]!=null)
                    if (g.getFontMetrics(fpia).stringWidth(palabras2[k])>posCol2)
                        posCol2=g.getFontMetrics().stringWidth(palabras2[k]);
                if (palabras3[k]!=null)
                    if (g.getFontMetrics(fpia).stringWidth(palabras3[k])>posCol3)
                        posCol3=g.getFontMetrics().stringWidth(palabras3[k]);
        }
    posCol2=posCol1+posCol2+separacion;
    posCol3=posCol2+posCol3+separacion;
}

/**
 * Opens parametros.cfg from the class resources twice: first to take the charset named from column
 * 8 of its first line, then to read every line in that charset. Each key is matched by its prefix,
 * and its value is read from column 26. Most numeric and text values drop the line's last
 * character through length()-1. Colours are built only if FondoR appeared, and the last step
 * decides whether the start overlay is shown.
 */
public void CargaParametros(){
    int ColoresCreados=0,nPosibles=0;
    String linea="";
    String charset="";
        try {
            InputStream archivoCharset=ArdoraEsquemas.class.getResourceAsStream("parametros.cfg");
            BufferedReader ch=new BufferedReader(new InputStreamReader(archivoCharset));
            linea=ch.readLine();
            charset=linea.substring(8, linea.length()).toString().trim();
        } catch (IOException err) {System.out.print(err+"Erro Cargando Charset");}
        try {
            InputStream entrada=ArdoraEsquemas.class.getResourceAsStream("parametros.cfg");
            BufferedReader in2=new BufferedReader(new InputStreamReader(entrada,charset));
            while (((linea = in2.readLine()) != null)) {
                linea.trim(); // result discarded: values are read at fixed columns of the raw line
                // Flag keys look at the single character in column 26; any character other than
                // the ones tested leaves the field as it was.
                if (linea.startsWith("AutoAvaliacion ")) { if (linea.charAt(26)=='0') haiAvaliacion=false; if (linea.charAt(26)=='1') haiAvaliacion=true; }
                if (linea.startsWith("MetodoPconSil ")) { if (linea.charAt(26)=='0') modoMensaxe=0; if (linea.charAt(26)=='1') modoMensaxe=1; }
                if (linea.startsWith("AmosaSol ")) { if (linea.charAt(26)=='1') amosaSol=true; if (linea.charAt(26)=='0') amosaSol=false; }
                // The value holds two lists, each closed by '}': first the codes, written with
                // dots, then the words in the same order. Example: the entry '..12' between '#'
                // separators counts two dots, so '12' is stored in nivel2.
                if (linea.startsWith("PanelCalPal ")) {
                    int c1=0,c2=0,c3=0,c4=0;
                    int n1=0,n2=0,n3=0,n4=0;
                    int in=26;
                    int fin=125;  // '}' closes each list
                    int separador=35; // '#' separates the entries
                    int interior=0;
                    int indiceIn=0;
                    boolean p=false; // the first entry of each list is skipped
                    String cadDevolve="";
                    // codes: the number of dots gives the level
                    while (linea.charAt(in)!=fin){
                        interior=0;
                        // Gathers one entry up to the next '#', counting its dots in interior and
                        // keeping the other characters in cadDevolve.
                        while (linea.charAt(in)!=separador){
                            if (linea.charAt(in)=='.') interior++; else cadDevolve=cadDevolve+linea.charAt(in);
                            in++;
                        }
                        if (cadDevolve!=""){
                            if (p){
                                if (interior==1) { nivel1[n1]=cadDevolve; n1++; }
                                if (interior==2) { nivel2[n2]=cadDevolve; n2++; }
                                if (interior==3) { nivel3[n3]=cadDevolve; n3++; }
                                if (interior==4) { nivel4[n4]=cadDevolve; n4++; }
                                // Codes of two or more digits become pending options. total is their count, and
                                // enchePosibles picks only from posibles[0..total-1].
                                if (Integer.valueOf(cadDevolve)>9) { posibles[nPosibles]=cadDevolve; nPosibles++; }
                                // Indice keeps the code followed by '#', so the word loop can
                                // later measure how long each code is.
                                Indice[indiceIn]=cadDevolve+(char)separador;
                                indiceIn++;
                                cadDevolve="";
                            }
                            else { p=true; cadDevolve=""; }
                        }
                        in++;
                    }
                    in++;                
                    // total is the number of pool codes; entries past it keep their "L".
                    total=nPosibles;
                    p=false;
                    indiceIn=0;
                    // words, in the same order as the codes
                    while (linea.charAt(in)!=fin){
                        while (linea.charAt(in)!=separador){
                            cadDevolve=cadDevolve+linea.charAt(in);
                            in++;
                        }
                        if (cadDevolve!=""){
                            if (p){
                                    interior=0;
                                    int a=0;
                                    // A word is routed by the number of characters before '#' in
                                    // the matching Indice entry. One-digit codes feed palabras1,
                                    // two-digit codes palabras2 and so on, so here interior is a
                                    // length, not a count of dots.
                                    while (Indice[indiceIn].charAt(a)!=separador){
                                        a++; interior++;
                                    }
                                    if (interior==1){ palabras1[c1]=cadDevolve; c1++; }
                                    if (interior==2){ palabras2[c2]=cadDevolve; c2++; }
                                    if (interior==3){ palabras3[c3]=cadDevolve; c3++; }
                                    if (interior==4){ palabras4[c4]=cadDevolve; c4++; }
                                    cadDevolve="";
                                    indiceIn++;
                            }
                            else { p=true; cadDevolve=""; }
                        }
                        in++;
                    }                        
                
                }
                // Seeing FondoR is enough to switch from the default colours to the configured
                // ones at the end.
                if (linea.startsWith("FondoR ")) { ColoresCreados=1; fondoR=Integer.parseInt(linea.substring(26, linea.length() - 1));  }
                if (linea.startsWith("FondoG ")) fondoG=Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("FondoB ")) fondoB=Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("SeleccionR ")) seleccionR=Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("SeleccionG ")) seleccionG=Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("SeleccionB ")) seleccionB=Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("BotonR ")) botonR=Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("BotonG ")) botonG=Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("BotonB ")) botonB=Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("FonteR ")) fonteR=Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("FonteG ")) fonteG=Integer.parseInt(linea.substring(26, linea.length() - 1));
                if (linea.startsWith("FonteB ")) fonteB=Integer.parseInt(linea.substring(26, linea.length() - 1));
                // One digit in column 26 gives 10+2*digit points; for example 3 gives 16.
                if (linea.startsWith("tamaAct ")) tamaFonteAct=10+2*Integer.parseInt(linea.substring(26, 27));
                if (linea.startsWith("tamaMensaxe ")) tamaFonteMen=10+2*Integer.parseInt(linea.substring(26, 27));
                if (linea.startsWith("tamaAxuda ")) tamaFonteAxuda=10+2*Integer.parseInt(linea.substring(26, 27));

            // CheckScorm set to 1 turns on every LMS call in init and paintFrame.
            if (linea.startsWith("CheckScorm ")) { ActScorm=false; if (linea.charAt(26)=='1') ActScorm=true; }           
            if (linea.startsWith("FacerSiFeita ")) { facerSiFeitaScorm=true; if (linea.charAt(26)=='1') facerSiFeitaScorm=false; }   
            if (linea.startsWith("SumaPun ")) { sumaScorm = Double.parseDouble(linea.substring(26, linea.length() - 1)); }
            
            if (linea.startsWith("QuitaPun ")) { quitaScorm = Double.parseDouble(linea.substring(26, linea.length() - 1)); }
           
            if (linea.startsWith("FacerSiErro ")) { facerSiErroScorm=true; if (linea.charAt(26)=='1') facerSiErroScorm=false; }         
            if (linea.startsWith("SCORMBen_ptos ")) { benPtosScorm=true; if (linea.charAt(26)=='1') benPtosScorm=false; }      
            if (linea.startsWith("SCORMB_puntuacion ")) { benPuntuaScorm=Double.parseDouble(linea.substring(26, linea.length() - 1)); }      
            if (linea.startsWith("SCORMMal_ptos ")) { malPtosScorm=true; if (linea.charAt(26)=='1') malPtosScorm=false; }
                
            // Message texts for success, time-out, too many attempts and a wrong pick; an empty
            // text skips that message's wait.
            if (linea.startsWith("MensaxeFelicitacion ")) { Ecorrecto=linea.substring(26, linea.length() - 1); }
            if (linea.startsWith("MensaxeTempo ")) { EtempoKO=linea.substring(26, linea.length() - 1); }
            if (linea.startsWith("MensaxeIntentos ")) { EintentosMen=linea.substring(26, linea.length() - 1); }
            if (linea.startsWith("MErro_1 ")) { Merro1=linea.substring(26, linea.length() - 1); }
            // Memo2 also writes Merro1, so whichever of MErro_1 and Memo2 comes later in the file
            // sets the text.
            if (linea.startsWith("Memo2 ")) { Merro1=linea.substring(26, linea.length() - 1); }
            if (linea.startsWith("URLFelicitacion ")) { urlFelicitacion=linea.substring(26, linea.length() - 1); }
            if (linea.startsWith("URLTempo ")) { urlTempo=linea.substring(26, linea.length() - 1); }
            if (linea.startsWith("URLErro ")) { urlErro=linea.substring(26, linea.length() - 1); }
            if (linea.startsWith("URLIntentos ")) { urlIntentos=linea.substring(26, linea.length() - 1); }
            if (linea.startsWith("ComboFelicitacion ")) { destinoFelicitacion=0; if (linea.charAt(26)=='1') destinoFelicitacion=1; if (linea.charAt(26)=='2') destinoFelicitacion=2; }
            if (linea.startsWith("ComboTempo ")) { destinoTempo=0; if (linea.charAt(26)=='1') destinoTempo=1; if (linea.charAt(26)=='2') destinoTempo=2;  }
            if (linea.startsWith("ComboErro ")) { destinoErro=0; if (linea.charAt(26)=='1') destinoErro=1; if (linea.charAt(26)=='2') destinoErro=2;  }
            if (linea.startsWith("ComboIntentos ")) { destinoIntentos=0; if (linea.charAt(26)=='1') destinoIntentos=1; if (linea.charAt(26)=='2') destinoIntentos=2;  }
            // Etempo and Resumo keep the whole rest of the line, unlike the keys that drop the
            // final character.
            if (linea.startsWith("Etempo ")) Etempo=linea.substring(26, linea.length());
            if (linea.startsWith("Resumo ")) Eresumo=linea.substring(26, linea.length());
            if (linea.startsWith("Eacertos ")) Eacertos=linea.substring(26, linea.length()-1);
            if (linea.startsWith("PanelIntentosRematar ")) { if (linea.charAt(26)=='1') rematarIntentos=1; if (linea.charAt(26)=='0') rematarIntentos=0; }
            // TempoInicial sets the shown time, the full dial value and the starting time of play
            // together.
            if (linea.startsWith("TempoInicial ")) { tempo=Integer.parseInt(linea.substring(26, linea.length()-1)); tempoInicial=tempo; tempoXogo=tempo;}
            if (linea.startsWith("TempoBonificacion ")) bonificacion=Integer.parseInt(linea.substring(26, linea.length()-1));
            if (linea.startsWith("PanelIntentos ")) { if (linea.charAt(26)=='1') modoIntentos=1; if (linea.charAt(26)=='0') modoIntentos=0; }
            if (linea.startsWith("PanelResumo ")) { if (linea.charAt(26)=='1') porResumo=true; if (linea.charAt(26)=='0') porResumo=false; }
            if (linea.startsWith("Eintentos ")) Eintentos=linea.substring(26, linea.length()-1);
            if (linea.startsWith("PanelOpcionTempo ")) { if (linea.charAt(26)=='0') modoTempo=0; if (linea.charAt(26)=='1') modoTempo=1;  if (linea.charAt(26)=='2') modoTempo=2; }
            if (linea.startsWith("Completa1Metodo ")) { if (linea.charAt(26)=='0') ModoSolucion=0; if (linea.charAt(26)=='1') ModoSolucion=1;}
            if (linea.startsWith("PanelTempo ")) { if (linea.charAt(26)=='1') controloTempo=true; if (linea.charAt(26)=='0') controloTempo=false; }
            if (linea.startsWith("maxIntentos ")) { maxIntentos=Integer.parseInt(linea.substring(26, linea.length()-1)); }
            // The screen size must be read here, because init sizes the panel and the back buffer
            // right after this method returns.
            if (linea.startsWith("PantaX ")) anchoPantalla=Integer.parseInt(linea.substring(26, linea.length()-1));
            if (linea.startsWith("PantaY ")) altoPantalla=Integer.parseInt(linea.substring(26, linea.length()-1));
            if (linea.startsWith("limpaFelAudio ")) felicitacionAudio=linea.substring(26, linea.length()-1).trim(); 
            if (linea.startsWith("limpaTemAudio ")) tempoAudio=linea.substring(26, linea.length()-1).trim();
            if (linea.startsWith("limpaIntAudio ")) intentosAudio=linea.substring(26, linea.length()-1).trim();
            if (linea.startsWith("limpaErrAudio ")) erroAudio=linea.substring(26, linea.length()-1).trim();
            // Number of frames each message stays on screen.
            if (linea.startsWith("TempoMensa ")) espera=Integer.parseInt(linea.substring(26, linea.length()-1));
            if (linea.startsWith("EComenzar ")) { if (linea.charAt(26)=='1') botonComenzar=1; if (linea.charAt(26)=='0') botonComenzar=0; }
            if (linea.startsWith("EtiquetaComenzar ")) { etiquetaComenzar=linea.substring(26, linea.length()-1); }    
            
          }
       }
        catch (IOException e) { System.out.print(e+"Erro en carga de parmetros"); }
    // The configured colours are used only when FondoR was found; otherwise white, black, a light
    // blue-grey and orange are used.
    if (ColoresCreados==1){
        colorFondo=new Color(fondoR,fondoG,fondoB);
        colorSeleccion=new Color(seleccionR,seleccionG,seleccionB);
        colorBoton=new Color(botonR,botonG,botonB);
        colorFonte=new Color(fonteR,fonteG,fonteB);
    }
    else{
        colorFondo=Color.white;
        colorFonte=Color.black;
        colorSeleccion = new Color(192,192,230);
        colorBoton = Color.orange;
    }
    // With a clock and a start button, ponInicio 0 keeps modoXogo at 500 until the first click. In
    // every other case play starts at once in mode 0.
    if(controloTempo){
        if(botonComenzar==0){ ponInicio=1;modoXogo=0; }
        else{ ponInicio=0; }
    }   
    else{ ponInicio=1;modoXogo=0; }
}
/**
 * Clearing animator makes the loop condition in run fail, so the thread ends after its current
 * sleep.
 */
public void stop() { animator=null; }	
/**
 * Each start creates a fresh thread, and run checks that it is still the current animator.
 */
public void start(){ animator=new Thread(this,"Ardora"); animator.start(); }

/**
 * Repaints at a fixed rate. tm advances by delay on each pass and the sleep covers only what is
 * left of that step. Example: with delay 100, a pass that begins 30 ms after tm sleeps about 70
 * ms, so the rate does not drift.
 */
public void run(){
    long tm = System.currentTimeMillis();
    while(Thread.currentThread() == animator){
        repaint();
        try{
            tm += delay;
            Thread.sleep(Math.max(0, tm - System.currentTimeMillis()));
        }
        catch(InterruptedException e){ break; }
        // frame is counted on each pass but not read by any code here.
        frame++;
    }
}

/**
 * Overrides update so the screen is not cleared first. The whole frame is drawn into offImage and
 * copied with one drawImage, which avoids flicker.
 */
public void update(Graphics g){
    offGraphics = offImage.getGraphics();
    offGraphics.setColor(colorFondo);
    offGraphics.fillRect(0, 0, anchoPantalla, altoPantalla);
    paintFrame(offGraphics);
    g.drawImage(offImage,0,0,null);
}

/**
 * paint also goes through the back buffer, so a system repaint shows the same frame as the
 * animation loop.
 */
public void paint(Graphics g){ update(g); }

/**
 * Lays the codes out in Solucion so each code sits in its level's row and each parent is repeated
 * down every slot its descendants use. Level-4 leaves are placed first; then codes of levels 3, 2
 * and 1 that are not yet present are inserted in numeric order. After each level, gaps between
 * siblings are closed and parent runs are joined across blank slots.
 */
public void rellenaSolucion(){
    int r=-1; int k=0;
    int antz=0;
    int q=0;
    int i,j;
    Pai="";Abuelo="";Bisabuelo="";
    // Parents come from integer division: 1111/10 gives 111, /100 gives 11 and /1000 gives 1. antz
    // is set one below the first code, so the first pass counts as consecutive and uses slot 0.
    if (nivel4[0]!=null){
        antz=Integer.valueOf(nivel4[0])-1;
        Pai=String.valueOf(antz/10);
        Abuelo=String.valueOf(antz/100);
        Bisabuelo=String.valueOf(antz/1000);
    }
    // A code one above the previous one takes the next slot and keeps the current parents. Any
    // other code skips one slot and recomputes them. Example: 1111, 1112, 1121 fill slots 0 and 1,
    // leave slot 2 as L and put 1121 in slot 3 with parents 112, 11 and 1.
    while (nivel4[k]!=null){
        if (Integer.valueOf(nivel4[k])==antz+1) r++;
        else{
            r=r+2;
            Pai=String.valueOf(Integer.valueOf(nivel4[k])/10);
            Abuelo=String.valueOf(Integer.valueOf(nivel4[k])/100);
            Bisabuelo=String.valueOf(Integer.valueOf(nivel4[k])/1000);
       }
       Solucion[3][r]=nivel4[k];
       Solucion[2][r]=Pai;
       Solucion[1][r]=Abuelo;
       Solucion[0][r]=Bisabuelo;
       antz=Integer.valueOf(nivel4[k]);
       k++;
    }
    // A blank cell whose two neighbours hold the same parent takes that parent, so its brace runs
    // over the gap. In the example, slot 2 gets 11 in row 1 and 1 in row 0, but stays L in row 2
    // because 111 and 112 differ.
    for(int z=1;z<59;z++){
        if (Solucion[2][z].equalsIgnoreCase("L")){ 
            if (Solucion[2][z-1].equalsIgnoreCase(Solucion[2][z+1])) Solucion[2][z]=Solucion[2][z-1]; }
        if (Solucion[1][z].equalsIgnoreCase("L")){
            if (Solucion[1][z-1].equalsIgnoreCase(Solucion[1][z+1])) Solucion[1][z]=Solucion[1][z-1]; }
        if (Solucion[0][z].equalsIgnoreCase("L")){
            if (Solucion[0][z-1].equalsIgnoreCase(Solucion[0][z+1])) Solucion[0][z]=Solucion[0][z-1]; }
    }
    k=0;r=1;
    q=0;
    boolean meto=false;
  // Only level-3 codes that are not already parents of leaves get placed. tope ends as the last
  // non-L value in row 2, taken in slot order.
  while (nivel3[k]!=null){
    meto=false; r=0;
    int tope=0;
    for(j=0;j<60;j++){
      if (Solucion[2][j].equalsIgnoreCase(nivel3[k])) meto=true;
      if (!Solucion[2][j].equalsIgnoreCase("L"))
        tope=Integer.valueOf(Solucion[2][j]);
    }
    j=0;
    q=0;
    // A code above tope goes after the last used slot with one blank slot between them; with no
    // used slot at all, it goes in slot 0.
    if (meto==false){
          r=100;
          if (Integer.valueOf(nivel3[k])>tope){
            for(i=59;i>=0;i--){
                if ((!Solucion[2][i].equalsIgnoreCase("L")) && r==100) r=i+1;
            }
            if (r==100) r=0;
            if (r>0) r=r+1;
            Solucion[0][r]=String.valueOf((Integer.valueOf(nivel3[k]))/100);
            Solucion[1][r]=String.valueOf((Integer.valueOf(nivel3[k]))/10);
            Solucion[2][r]=nivel3[k];
            Solucion[3][r]="L";
          }
          else{
                // Otherwise the first slot holding a larger value is found, and every row from
                // there moves down two slots through two one-step passes. The code takes that slot
                // with a blank below it, and whatever sat in the last two slots falls off the
                // grid.
                while (!meto){
                    if (!Solucion[2][q].equalsIgnoreCase("L")){
                        if ((Integer.valueOf(Solucion[2][q]))>(Integer.valueOf(nivel3[k]))){
                          if (q==0){
                            for(int u=0;u<2;u++){
                              for(int h=59;h>0;h--){
                                  Solucion[0][h]=Solucion[0][h-1];
                                  Solucion[1][h]=Solucion[1][h-1];
                                  Solucion[2][h]=Solucion[2][h-1];
                                  Solucion[3][h]=Solucion[3][h-1];
                              }
                            }
                            Solucion[0][0]=String.valueOf((Integer.valueOf(nivel3[k]))/100);
                            Solucion[1][0]=String.valueOf((Integer.valueOf(nivel3[k]))/10);
                            Solucion[2][0]=nivel3[k];
                            Solucion[3][0]="L";
                            Solucion[0][1]="L"; Solucion[1][1]="L"; Solucion[2][1]="L"; Solucion[3][1]="L";
                          }
                          else{
                                for(int u=0;u<2;u++){
                                  for(int h=59;h>q-1;h--){
                                      Solucion[0][h]=Solucion[0][h-1];
                                      Solucion[1][h]=Solucion[1][h-1];
                                      Solucion[2][h]=Solucion[2][h-1];
                                      Solucion[3][h]=Solucion[3][h-1];
                                  }
                                }
                            Solucion[0][q]=String.valueOf((Integer.valueOf(nivel3[k]))/100);
                            Solucion[1][q]=String.valueOf((Integer.valueOf(nivel3[k]))/10);
                            Solucion[2][q]=nivel3[k];
                            Solucion[3][q]="L";
                            Solucion[0][q+1]="L";
                            Solucion[1][q+1]="L";
                            Solucion[2][q+1]="L";
                            Solucion[3][q+1]="L";
                          }
                          meto=true;
                        }
                    }    
                    q++;
               }
          
   		}
      }	
      k++;
	}
    // Inserting opens blank slots between codes that share a parent; this removes them before the
    // parents are joined.
    aproximaIrmans(2);
    // Rows 1 and 0 are joined again, because the level-3 inserts created new gaps in them.
    for(int s=1;s<59;s++){
        if (Solucion[1][s].equalsIgnoreCase("L")){
            if (Solucion[1][s-1].equalsIgnoreCase(Solucion[1][s+1])) Solucion[1][s]=Solucion[1][s-1]; }
        if (Solucion[0][s].equalsIgnoreCase("L")){
            if (Solucion[0][s-1].equalsIgnoreCase(Solucion[0][s+1])) Solucion[0][s]=Solucion[0][s-1]; }
    }
    k=0;r=1;
    q=0;
    // Same insert as for level 3, one row up: a level-2 code goes into row 1 with its parent,
    // code/10, in row 0.
    while (nivel2[k]!=null){
    meto=false; r=0;
    int tope=0;
    for(j=0;j<60;j++){
      if (Solucion[1][j].equalsIgnoreCase(nivel2[k])) meto=true;
      if (!Solucion[1][j].equalsIgnoreCase("L"))
        tope=Integer.valueOf(Solucion[1][j]);
    }
    j=0;
    q=0;
    if (meto==false){
          r=100;
          if (Integer.valueOf(nivel2[k])>tope){
            for(i=59;i>=0;i--){
                if ((!Solucion[1][i].equalsIgnoreCase("L")) && r==100) r=i+1;
            }
            if (r==100) r=0;
            if (r>0) r=r+1;
            Solucion[0][r]=String.valueOf((Integer.valueOf(nivel2[k]))/10);
            Solucion[1][r]=nivel2[k];
            Solucion[2][r]="L"; Solucion[3][r]="L";
          }
          else{
                while (!meto){
                    if (!Solucion[1][q].equalsIgnoreCase("L")){
                        if ((Integer.valueOf(Solucion[1][q]))>(Integer.valueOf(nivel2[k]))){
                          if (q==0){
                            for(int u=0;u<2;u++){
                              for(int h=59;h>0;h--){
                                  Solucion[0][h]=Solucion[0][h-1];
                                  Solucion[1][h]=Solucion[1][h-1];
                                  Solucion[2][h]=Solucion[2][h-1];
                                  Solucion[3][h]=Solucion[3][h-1];
                              }
                            }
                            Solucion[0][0]=String.valueOf((Integer.valueOf(nivel2[k]))/10);
                            Solucion[1][0]=nivel2[k];
                            Solucion[2][0]="L"; Solucion[3][0]="L";
                            Solucion[0][1]="L"; Solucion[1][1]="L"; Solucion[2][1]="L"; Solucion[3][1]="L";
                          }
                          else{
                                for(int u=0;u<2;u++){
                                  for(int h=59;h>q-1;h--){
                                      Solucion[0][h]=Solucion[0][h-1];
                                      Solucion[1][h]=Solucion[1][h-1];
                                      Solucion[2][h]=Solucion[2][h-1];
                                      Solucion[3][h]=Solucion[3][h-1];
                                  }
                                }
                            Solucion[0][q]=String.valueOf((Integer.valueOf(nivel2[k]))/10);
                            Solucion[1][q]=nivel2[k];
                            Solucion[2][q]="L"; Solucion[3][q]="L";
                            Solucion[0][q+1]="L";
                            Solucion[1][q+1]="L";
                            Solucion[2][q+1]="L";
                            Solucion[3][q+1]="L";
                          }
                          meto=true;
                        }
                    }    
                    q++;
               }
          
   		}
      }	
      k++;
	}
    // Closes the gaps between level-2 siblings, then joins row 0 across the remaining blanks.
    aproximaIrmans(1);
    for(int s=1;s<59;s++){
        if (Solucion[0][s].equalsIgnoreCase("L")){
            if (Solucion[0][s-1].equalsIgnoreCase(Solucion[0][s+1])) Solucion[0][s]=Solucion[0][s-1]; }
    }
    k=0;r=1;
    q=0;
    // Level-1 codes with no descendants are inserted into row 0 alone, with the rows to their
    // right left blank.
    while (nivel1[k]!=null){
    meto=false; r=0;
    int tope=0;
    for(j=0;j<60;j++){
      if (Solucion[0][j].equalsIgnoreCase(nivel1[k])) meto=true;
      if (!Solucion[0][j].equalsIgnoreCase("L"))
        tope=Integer.valueOf(Solucion[0][j]);
    }
    j=0;
    q=0;
    if (meto==false){
          r=100;
          if (Integer.valueOf(nivel1[k])>tope){
            for(i=59;i>=0;i--){
                if ((!Solucion[0][i].equalsIgnoreCase("L")) && r==100) r=i+1;
            }
            if (r==100) r=0;
            if (r>0) r=r+1;
            Solucion[0][r]=nivel1[k];
            Solucion[1][r]="L";
            Solucion[2][r]="L"; Solucion[3][r]="L";
          }
          else{
                while (!meto){
                    if (!Solucion[0][q].equalsIgnoreCase("L")){
                        if ((Integer.valueOf(Solucion[0][q]))>(Integer.valueOf(nivel1[k]))){
                          if (q==0){
                            for(int u=0;u<2;u++){
                              for(int h=59;h>0;h--){
                                  Solucion[0][h]=Solucion[0][h-1];
                                  Solucion[1][h]=Solucion[1][h-1];
                                  Solucion[2][h]=Solucion[2][h-1];
                                  Solucion[3][h]=Solucion[3][h-1];
                              }
                            }
                            Solucion[0][0]=nivel1[k];
                            Solucion[1][0]="L"; Solucion[2][0]="L"; Solucion[3][0]="L";
                            Solucion[0][1]="L"; Solucion[1][1]="L"; Solucion[2][1]="L"; Solucion[3][1]="L";
                          }
                          else{
                                for(int u=0;u<2;u++){
                                  for(int h=59;h>q-1;h--){
                                      Solucion[0][h]=Solucion[0][h-1];
                                      Solucion[1][h]=Solucion[1][h-1];
                                      Solucion[2][h]=Solucion[2][h-1];
                                      Solucion[3][h]=Solucion[3][h-1];
                                  }
                                }
                            Solucion[0][q]=nivel1[k];
                            Solucion[1][q]="L"; Solucion[2][q]="L"; Solucion[3][q]="L";
                            Solucion[0][q+1]="L"; Solucion[1][q+1]="L"; Solucion[2][q+1]="L"; Solucion[3][q+1]="L";
                          }
                          meto=true;
                        }
                    }    
                    q++;
               }
          
   		}
      }	
      k++;
	}
}

/**
 * Removes a blank slot between two codes in row piso that share a parent (equal value /10). Every
 * row moves up one slot from there, and slot 59 is blanked. Example: 111 and 112 around a blank
 * are both children of 11, so the blank goes; around 119 and 121 it stays, keeping the two braces
 * apart.
 */
public void aproximaIrmans(int piso){
    for(int z=1;z<59;z++){
		if ((!Solucion[piso][z-1].equalsIgnoreCase("L")) && (!Solucion[piso][z+1].equalsIgnoreCase("L"))){
          if (Solucion[piso][z].equalsIgnoreCase("L")){
			if ((Integer.valueOf(Solucion[piso][z-1]))/10==(Integer.valueOf(Solucion[piso][z+1]))/10){
                for(int q=z;q<59;q++){
                  Solucion[0][q]=Solucion[0][q+1];
                  Solucion[1][q]=Solucion[1][q+1];
                  Solucion[2][q]=Solucion[2][q+1];
                  Solucion[3][q]=Solucion[3][q+1];
                }
                Solucion[0][59]="L";
                Solucion[1][59]="L";
                Solucion[2][59]="L";
                Solucion[3][59]="L";
			}
		  }
       	}                   
	}
}

/**
 * Highlights the column where the children of the current brace belong. The parent code's size
 * picks it: one digit fills the gap from posCol1 to posCol2, two digits the next gap, three digits
 * a fixed 115 px after posCol3, and four digits x 502 with zero width. The fill spans zonaDende to
 * zonaAta, as stored by the previous frame's pintaChaves. The outline switches between
 * colorSeleccion and red on each call, so it blinks.
 */
public void pintaZona(Graphics g){
    int start=0,grosor=0;
    
    if (zona[zonaElexida]<10){ 
        start=posCol1+10; grosor=posCol2-posCol1-10; 
    }
    if ((zona[zonaElexida]<100)&&(zona[zonaElexida]>9)){ 
        start=posCol2+10; grosor=posCol3-posCol2-10; 
    }
    if ((zona[zonaElexida]<1000)&&(zona[zonaElexida]>99)){ start=posCol3+10; grosor=115; }
    if (zona[zonaElexida]>999){ start=502; }
    g.setColor(colorBoton);
    g.fillRect(start,zonaDende[zonaElexida],grosor,zonaAta[zonaElexida]-zonaDende[zonaElexida]-1);
    if (indiceAnimacion==0){ g.setColor(colorSeleccion); indiceAnimacion=1; }
    else { g.setColor(Color.red); indiceAnimacion=0; }
    g.drawRect(start,zonaDende[zonaElexida],grosor,zonaAta[zonaElexida]-zonaDende[zonaElexida]-1);
}

/**
 * Deals codes from posibles onto empty buttons and makes sure at least one button is a child of
 * the current brace. A code's word is found by scanning nivel2, nivel3 and nivel4 for an equal
 * value, so the last level holding that value gives the word. When the pool is empty and no button
 * fits the current brace, zonaElexida moves on to skip that brace.
 */
public void enchePosibles(){
    int base=0,slot=0,k=0,disponibles=0;
    // zona[zonaElexida] is 0 before the first frame fills zona. The first two-character code in
    // the pool then goes onto a random button from 0 to 5.
    if (zona[zonaElexida]==0){ 
      int pp=0;
      while (pp<60 && posibles[pp].length()!=2) pp++;
        slot=(int)(m.random()*6); elexirO[slot]=posibles[pp]; k=0;
        base=Integer.valueOf(posibles[pp]);
        while (nivel2[k]!=null){
          if (Integer.valueOf(nivel2[k])==base) elexir[slot]=palabras2[k];
          k++; 
        }
        k=0;
        while (nivel3[k]!=null){
          if (Integer.valueOf(nivel3[k])==base) elexir[slot]=palabras3[k];
          k++; 
        }
        k=0;
        while (nivel4[k]!=null){
          if (Integer.valueOf(nivel4[k])==base) elexir[slot]=palabras4[k];
          k++; 
        }
        posibles[pp]="L";
    }
    // disponibles counts the pool codes not yet dealt.
    for(int c=0;c<60;c++){
        if (!posibles[c].equalsIgnoreCase("L")) disponibles++;
    }
    if (disponibles>0){
        for(int s=0;s<7;s++){
            if (elexirO[s].equalsIgnoreCase("N")){
                int hayQue=0;
                for(int f=0;f<60;f++){
                    if (!posibles[f].equalsIgnoreCase("L")) hayQue=1;
                }
                if (hayQue!=0){
                    // The random start lies in 0..total-2. The probe walks forward, wrapping at
                    // total, to the next unused code; hayQue lets this run only while one is left.
                    slot=(int)(m.random()*(total-1)); k=0;
                    while (posibles[slot].equalsIgnoreCase("L")){
                        slot++;
                        if (slot==total) slot=0;
                    }
                    elexirO[s]=posibles[slot];
                    k=0;
                    base=Integer.valueOf(posibles[slot]);
                    while (nivel2[k]!=null){
                        if (Integer.valueOf(nivel2[k])==base) elexir[s]=palabras2[k];
                        k++; 
                    }
                    k=0;
                    while (nivel3[k]!=null){
                        if (Integer.valueOf(nivel3[k])==base) elexir[s]=palabras3[k];
                        k++; 
                    }
                    k=0;
                    while (nivel4[k]!=null){
                        if (Integer.valueOf(nivel4[k])==base) elexir[s]=palabras4[k];
                        k++; 
                    }
                    posibles[slot]="L";
                }
            }
        }
        // quedan is set when some button's code divided by 10 equals the current brace's parent,
        // meaning a right answer is on screen.
        int quedan=0;
        for(int m=0;m<7;m++){
            if ((!elexirO[m].equalsIgnoreCase("N"))&&(zona[zonaElexida]==(Integer.valueOf(elexirO[m]))/10)) quedan=1;
        }
        if (zona[zonaElexida]==0) quedan=1;
        if (quedan==0){
            int uu=0, vv=0;
            while (elexirO[uu].equalsIgnoreCase("N")) uu++;
            while (!posibles[vv].equalsIgnoreCase("L")) vv++;
            // No button fits, so the first filled button gives its code back to the first free
            // pool entry, and the pool is searched for a child of the current brace. If none is
            // left, that button is emptied, the brace is skipped and dealing runs again for the
            // next brace.
            posibles[vv]=elexirO[uu];
            int z2=0,conta=1;
            while (conta!=0){
                if (!posibles[z2].equalsIgnoreCase("L")){
                    if (zona[zonaElexida]==(Integer.valueOf(posibles[z2]))/10) conta=0;
                    else z2++;
                }
                else z2++;
                if (z2==60) conta=0;
            }
            if (z2==60){
                elexirO[uu]="N";
                zonaElexida++;
                enchePosibles();
            }
            else{
                elexirO[uu]=posibles[z2];
                base=Integer.valueOf(posibles[z2]);
                int w=0;
                while (nivel2[w]!=null){
                    if (Integer.valueOf(nivel2[w])==base) elexir[uu]=palabras2[w];
                    w++; 
                }
                w=0;
                while (nivel3[w]!=null){
                    if (Integer.valueOf(nivel3[w])==base) elexir[uu]=palabras3[w];
                    w++; 
                }
                w=0;
                while (nivel4[w]!=null){
                    if (Integer.valueOf(nivel4[w])==base) elexir[uu]=palabras4[w];
                    w++; 
                }
                posibles[z2]="L";
            }
       }
    }
    else{
        // The pool is empty, so the only step left is to skip a brace whose children are no longer
        // on any button.
        int quedan=0;
        for(int m=0;m<7;m++){
            if ((!elexirO[m].equalsIgnoreCase("N"))&&(zona[zonaElexida]==(Integer.valueOf(elexirO[m]))/10)) quedan=1;
        }
        if (quedan==0) zonaElexida++;
   }
}

/**
 * Draws the filled buttons one above another in 30 px steps, 25 px high, ending 10 px left of
 * marxeD. ancho becomes the widest 14-point word plus 10 and stays in the field, because moveRato
 * and pulsaRato use it for their hit test. Example: a widest word of 90 px with marxeD 600 gives
 * ancho 100 and buttons from x 490 to 590.
 */
public void pintaPosibles(Graphics g){
    Font fpia1=new Font("Arial", Font.PLAIN, 12);
    Font fpia2=new Font("Arial", Font.PLAIN, 14);
    int step=30,alto=25,borde=10,activos=0; ancho=0;
    g.setFont(fpia2);
    for(int i=0;i<7;i++){
        if (!elexirO[i].equalsIgnoreCase("N")){
            if (g.getFontMetrics().stringWidth(elexir[i])>ancho) ancho=g.getFontMetrics().stringWidth(elexir[i]);
        }
    }
    ancho=ancho+borde;
    // The left edge is marxeD minus the button width minus the 10 px margin.
    borde=marxeD-ancho-borde;

    for(int i=0;i<7;i++){
        if (!elexirO[i].equalsIgnoreCase("N")){
            g.setColor(colorBoton);
            g.fillRect(borde+2,step*i+2,ancho,alto);
            g.setColor(colorSeleccion);
            g.fillRect(borde,step*i,ancho,alto);
            // The hovered button is drawn in blue with the larger font.
            if (i==elexido){
                g.setColor(Color.blue);
                g.setFont(fpia2);
            }
            else{
                g.setColor(colorFonte);
                g.setFont(fpia1);
            }
            g.drawRect(borde,step*i,ancho,alto);
            activos++;
            g.drawString(elexir[i],borde+10,i*step+18);
        }
    }
    // No filled button means every code has been placed, so the win mode starts with a full
    // message countdown.
    if (activos==0){ 
        retardo=espera;
        modoXogo=2;
    }
}

/**
 * Draws the tree from Solucion and records each brace in zona, zonaDende and zonaAta. Braces are
 * numbered by u: column 0 from top to bottom, then column 1, then column 2. A run of equal values
 * in a row is one node; it gets a vertical line at posColN+5 with an arrow tip at its middle only
 * when the next row holds something at the run's last slot. The node's word is centred on its run.
 * Level-1 words are always drawn, deeper words only once their exercicio flag is set.
 */
public void pintaChaves(Graphics g){
  int contaBarras=0,pasoHorizontal=0,aPintar=0,base=0;
  Font fpia=new Font("Arial", Font.PLAIN, tamaFonteAct); 
  
  g.setFont(fpia);
  if (posCol1==0) CalculaPosCol(g);
  g.setColor(Color.black);
  int u=0;
   for(int q=0;q<3;q++){
        switch(q){
            case 0: pasoHorizontal=posCol1+5; //anchochave1
                    break;
            case 1: pasoHorizontal=posCol2+5; //anchochave2
                    break;
            case 2: pasoHorizontal=posCol3+5; //anchochave3
                    break;
        }
        contaBarras=0;
        // p stops at 58 because each cell is compared with the one below it.
        for(int p=0;p<59;p++){
            if (!Solucion[q][p].equalsIgnoreCase("L")){
               if (Solucion[q][p].equalsIgnoreCase(Solucion[q][p+1])){
                    // The first slot of a run records the brace's code and its top y, 5 px below
                    // the slot's top.
                    if (contaBarras==0){
                        zona[u]=Integer.valueOf(Solucion[q][p]);
                        zonaDende[u]=p*15+5;
                        g.drawLine(pasoHorizontal,p*15+4,pasoHorizontal,(p+1)*15);
                        g.drawLine(pasoHorizontal,p*15+4,pasoHorizontal,p*15+4);
                    }
                    else{ g.drawLine(pasoHorizontal,p*15,pasoHorizontal,(p+1)*15); }
                        contaBarras++;
                    }
               else{
                    // The run ends here. The brace is drawn only if its last slot has something to
                    // the right, so leaf runs get a word but no brace.
                    if (!Solucion[q+1][p].equalsIgnoreCase("L")){
                            // A one-slot node has no earlier run slot, so its code and top are
                            // recorded here.
                            if (contaBarras==0){ zona[u]=Integer.valueOf(Solucion[q][p]); zonaDende[u]=p*15+5; }
                            g.drawLine(pasoHorizontal,p*15,pasoHorizontal,(p+1)*15);
                            g.drawLine(pasoHorizontal,(p+1)*15,pasoHorizontal,(p+1)*15);
                            // The arrow tip and the word go up half the run. Example: a run over
                            // slots 2 to 4 ends with contaBarras 2 at p 4, so y = 60+7-15 = 52,
                            // which is slot 3's line.
                            g.drawLine(pasoHorizontal-5,p*15+7-contaBarras*15/2,pasoHorizontal,p*15+7-contaBarras*15/2-2);
                            g.drawLine(pasoHorizontal-5,p*15+7-contaBarras*15/2,pasoHorizontal,p*15+7-contaBarras*15/2+2);
                            zonaAta[u]=p*15+15;
                            u++;
                    }
                    aPintar=0; base=Integer.valueOf(Solucion[q][p]);
                    // Column-0 words are drawn at x 2 and are always visible, since they are what
                    // the learner builds from.
                    if(q==0) //colunha
                       while (nivel1[aPintar]!=null){
                            if (Integer.valueOf(nivel1[aPintar])==base){
                                g.drawString(palabras1[aPintar],(q*125)+2,((p*15)+15)-(contaBarras*15/2));
                            }
                            aPintar++;
                        }
                    if(q==1) //colunha
                        while (nivel2[aPintar]!=null){
                            if ((Integer.valueOf(nivel2[aPintar])==base)&&(exercicio2[aPintar]==1)){
                                g.drawString(palabras2[aPintar],posCol1+10,((p*15)+15)-(contaBarras*15/2));
                            }
                            aPintar++;
                        }
                    if(q==2) //colunha
                        while (nivel3[aPintar]!=null){
                            if ((Integer.valueOf(nivel3[aPintar])==base)&&(exercicio3[aPintar]==1)){
                                g.drawString(palabras3[aPintar],posCol2+10,((p*15)+15)-(contaBarras*15/2));
                            }
                            aPintar++;
                        }
                    contaBarras=0;
                }
              }
        }
  }
  // Leaves of level 4 have no brace; each is drawn at its own slot once placed.
  int f=0;
  for(int r=0;r<59;r++){
    if (!Solucion[3][r].equalsIgnoreCase("L")){
        base=Integer.valueOf(Solucion[3][r]); f=0;
        while (nivel4[f]!=null){
            if ((Integer.valueOf(nivel4[f])==base)&&(exercicio4[f]==1)){
                g.drawString(palabras4[f],posCol3+10,r*15+15);
            }
            f++;
        }
    }
  }
}

/**
 * Draws one frame and advances the game. It pushes the SCORM score while ActScorm holds, draws the
 * highlight and the tree, and covers everything with the start overlay while ponInicio is 0. It
 * then tells the page of any mode change, and the current modoXogo decides what is drawn and which
 * mode follows. The modes that end the game clear animator so run stops, and set retardo to -1 so
 * their end step is not taken again.
 */
public void paintFrame(Graphics g){
    profundidade=0;
    Font f4=new Font("Arial", Font.PLAIN, 12);
    g.setColor(colorFondo); g.fillRect(0,0,anchoPantalla,altoPantalla);
    g.setFont(f4);
 if (ActScorm) {
 		JSObject win = JSObject.getWindow(this);
 		if (puntuacionTotal>-1) { fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal); win.eval("doLMSSetValue("+fun+")"); }
  	}
    pintaZona(g);
    pintaChaves(g);    
    // The overlay is a translucent sheet in colorSeleccion (alpha 175), then an inner box in
    // colorBoton (alpha 235) with the start label centred on it.
    if (ponInicio==0)
    {
        pintaPosibles(g);
        g.setColor(new Color(colorSeleccion.getRed(),colorSeleccion.getGreen(),colorSeleccion.getBlue(),175));
        g.fill3DRect(0,0,anchoPantalla,altoPantalla,true);
        g.setColor(new Color(colorBoton.getRed(),colorBoton.getGreen(),colorBoton.getBlue(),235));
        g.fill3DRect(10,10,anchoPantalla-20,altoPantalla-20,true);
        g.setColor(colorFonte); g.setFont(new Font("Arial", Font.PLAIN, tamaFonteAct+2));
        g.drawString(etiquetaComenzar,anchoPantalla/2-g.getFontMetrics().stringWidth(etiquetaComenzar)/2,altoPantalla/2);
    }
    // Runs only when the mode differs from the last one reported, so the page gets one call per
    // change.
    if (modoXogo!=modoXogoAntiguo) actualizaInformacion();
    if (modoXogo==0){
        pintaPosibles(g);
        if (controloTempo) {
            int t = dameSegundos();                
            if (t<horaInicio-43200) t+=86400; // past midnight; a bonus moves horaInicio ahead far less
            // Remaining seconds are tempoXogo minus the time elapsed; each correct pick moves
            // horaInicio forward by bonificacion, which adds that much. Example: started at 86390
            // (23:59:50) and now 5 gives t 86405, so 15 s have elapsed.
            tempo=tempoXogo-(t-horaInicio);
            pintaTempo(g);
	// A value at or below 0 means the time is up, also when play resumes after a message.
	if (tempo<=0)
        {
            // Mode 5 gets a doubled countdown: espera frames for the message, then espera frames
            // showing the solution.
            if (modoTempo==0){
                retardo=espera; modoXogo=3;
            } 
            if (modoTempo==1){
                retardo=espera; modoXogo=4;
            }
            if (modoTempo==2){
                retardo=espera*2;modoXogo=5;
            }
        }
	}
        pintaIntentos(g);
        
	}
    else
     if (modoXogo==1){
        if (rematarIntentos==1){
            // Too many attempts ends the game: the LMS gets failed, the score and location
            // "attempted", and the end URL opens after the message.
            if(intentos>maxIntentos){
                    if (ActScorm) {
                        JSObject win= JSObject.getWindow(this);
                        if (!malPtosScorm) puntuacionTotal=0;
                        fun="\"cmi.core.lesson_status\", \"failed\"";                       
                        win.eval("doLMSSetValue("+fun+")"); 
                        if (puntuacionTotal> -1) { fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal); win.eval("doLMSSetValue("+fun+")"); }
        	        fun="\"cmi.core.lesson_location\", \"attempted\"";
                        win.eval("doLMSSetValue("+fun+")");
        	        // Clearing ActScorm makes the report happen once and stops the per-frame score
        	        // push.
        	        ActScorm=false;
        	    }
                // retardo starts at espera and falls each frame, so the sound plays only on the
                // message's first frame.
                if (retardo==espera) lanzaSon(intentosAudio);
                    if (EintentosMen.length()>0){
                        pintaMensaxe(g,EintentosMen,colorSeleccion);
                        retardo--;
                    }
                    else if (retardo>0) retardo=0;
                if (retardo==0){
                    lanzaURL(urlIntentos,destinoIntentos);
                    // Stopping the thread freezes the last frame; retardo -1 keeps this step from
                    // running again on a later repaint.
                    animator=null;
                    retardo=-1;
                }
            }
            else{
                // An ordinary wrong pick shows the error message, opens its URL and returns to
                // play.
                if (retardo==espera) lanzaSon(erroAudio);
                    if (Merro1.length()>0){
                        pintaMensaxe(g,Merro1,colorSeleccion);
                        retardo--;
                    }
                    else retardo=0;
                if (retardo==0){
                    lanzaURL(urlErro,destinoErro);
                    modoXogo=0;
                }
            }
        }
        else{
            if (retardo==espera) lanzaSon(erroAudio);
                if (Merro1.length()>0){
                    pintaMensaxe(g,Merro1,colorSeleccion);
                    retardo--;
                }
                else retardo=0;
            if (retardo==0){
                lanzaURL(urlErro,destinoErro);
                modoXogo=0;
            }
        }
     }
	else
	if (modoXogo==2){
            if (ActScorm) {
        	JSObject win= JSObject.getWindow(this);
                // With SCORMBen_ptos set to 1, a fixed score replaces the running total.
                if (!benPtosScorm) puntuacionTotal=benPuntuaScorm;// Se establece una puntuacion por defecto
        	fun="\"cmi.core.lesson_status\", \"completed\"";
        	win.eval("doLMSSetValue("+fun+")"); 
                if (puntuacionTotal> -1) { fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal); win.eval("doLMSSetValue("+fun+")"); } // Ponemos la puntuacion en el SCORM
        	ActScorm=false;
        	   }

            if (retardo==espera) lanzaSon(felicitacionAudio);
                if (Ecorrecto.length()>0){
                    // offGraphics is the buffer that update passes in as g, so this draws on the
                    // same frame.
                    pintaMensaxe(offGraphics,Ecorrecto,colorBoton);
                    retardo--;
                }
                else if (retardo>0) retardo=0;
            if (retardo==0){
                lanzaURL(urlFelicitacion,destinoFelicitacion);
                if (porResumo){
                    // tempoInicio, set when the applet object was built, becomes the elapsed
                    // milliseconds that pintaResumen divides by 1000.
                    tempoInicio=System.currentTimeMillis()-tempoInicio;
                    pintaResumen(g);
                }
                animator=null;
                retardo=-1;
            }
        }
        else
        if (modoXogo==3){
            if (ActScorm) {
            	JSObject win= JSObject.getWindow(this);
                if (!malPtosScorm) puntuacionTotal=0;
            	fun="\"cmi.core.lesson_status\", \"failed\"";
            	win.eval("doLMSSetValue("+fun+")"); 
                if (puntuacionTotal> -1) { fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal); win.eval("doLMSSetValue("+fun+")"); }
                fun="\"cmi.core.lesson_location\", \"time\"";
                win.eval("doLMSSetValue("+fun+")"); 
            	ActScorm=false;
            	}            
            if (retardo==espera) lanzaSon(tempoAudio);

                  if (EtempoKO.length()>0){
                    pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                    retardo--;
                }
                else if (retardo>0) retardo=0;
            if (retardo==0){
                lanzaURL(urlTempo,destinoTempo);
                animator=null;
                retardo=-1;
            }
        }
        else
        if (modoXogo==4){
            if (retardo==espera) lanzaSon(tempoAudio);
                if (EtempoKO.length()>0){
                     pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                    retardo--;
                }
                else retardo=0;
            if (retardo==0){
                lanzaURL(urlTempo,destinoTempo);
                modoXogo=0;
                // Resetting horaInicio to now gives tempoXogo seconds again on the next frame.
                tempo=tempoInicial;
                horaInicio=dameSegundos();
            }
        }
        else
        if (modoXogo==5){
            if (ActScorm) {
            	JSObject win= JSObject.getWindow(this);
                if (!malPtosScorm) puntuacionTotal=0;
            	fun="\"cmi.core.lesson_status\", \"failed\"";
            	win.eval("doLMSSetValue("+fun+")"); 
                if (puntuacionTotal> -1) { fun = "\"cmi.core.score.raw\","+String.valueOf(puntuacionTotal); win.eval("doLMSSetValue("+fun+")"); }
                fun="\"cmi.core.lesson_location\", \"time\"";
                win.eval("doLMSSetValue("+fun+")"); 
            	ActScorm=false;
            	}        
             if (retardo==espera*2) lanzaSon(tempoAudio);
             // retardo counts down from espera*2. While it is above espera the message shows;
             // after that each frame draws the full tree until it reaches 0.
             if (retardo>espera){              
                 if (EtempoKO.length()>0){
                      pintaMensaxe(offGraphics,EtempoKO,colorSeleccion);
                      retardo--;
                 }
                 else retardo=0;
             }
             else{
                if (retardo>0) retardo--;
                    pintaSolucion(g);
                    if (retardo==0){
                        lanzaURL(urlTempo,destinoTempo);
                        animator=null;
                        retardo=-1;
                    }
             }
        }
}        
        
/**
 * Sets the shown flag for index f in each of the three levels and redraws the tree, 60 times over,
 * so the last pass draws every word.
 */
public void pintaSolucion(Graphics g){
    for(int f=0;f<60;f++){
            exercicio2[f]=1; exercicio3[f]=1; exercicio4[f]=1;
            pintaChaves(g);
    }
}

/**
 * Hover feedback. Inside the button column (x from marxeD-ancho-20 to marxeD), 25 px bands at 30
 * px steps map to buttons 0 to 6. The 5 px gaps between bands, and anything below 205, give 900. A
 * filled button becomes elexido with a hand cursor; everything else clears the hover.
 */
private void moveRato(MouseEvent e){
    int p = 0;
    int cx = e.getX();
    int cy = e.getY();
    p=900;

    if ((cx>marxeD-ancho-20)&&(cx<marxeD)){
        if (cy<25) p=0;
        if ((cy>30)&&(cy<55)) p=1;
        if ((cy>60)&&(cy<85)) p=2;
        if ((cy>90)&&(cy<115)) p=3;
        if ((cy>120)&&(cy<145)) p=4;
        if ((cy>150)&&(cy<175)) p=5;
        if ((cy>180)&&(cy<205)) p=6;
        if (p<7){
              if (!elexirO[p].equalsIgnoreCase("N")){ 
                   elexido=p;
                   setCursor(CURSOR_HAND);
               } 
              else{ 
                   elexido=900; setCursor(CURSOR_DEFAULT);  
              }
        }
        else{
         elexido=900;
         setCursor(CURSOR_DEFAULT);
        }
    }
    else{
        elexido=900;
         setCursor(CURSOR_DEFAULT);
     }
}

/**
 * While the overlay shows, the first click only starts the game and the clock. Later clicks count
 * only in mode 0, on a filled button.
 */
private void pulsaRato(MouseEvent e){
    int cx = e.getX();
    int cy = e.getY();
    int p=900;
    // Only the waiting value 500 is changed to 0, so a mode restored from the LMS in init survives
    // the start click.
    if (ponInicio==0){ ponInicio=1;if (modoXogo==500) modoXogo=0;horaInicio=dameSegundos(); }
    else {   
        if ((modoXogo==0)&&(cx>marxeD-ancho-20)&&(cx<marxeD)){
            if (cy<25) p=0;
            if ((cy>30)&&(cy<55)) p=1;
            if ((cy>60)&&(cy<85)) p=2;
            if ((cy>90)&&(cy<115)) p=3;
            if ((cy>120)&&(cy<145)) p=4;
            if ((cy>150)&&(cy<175)) p=5;
            if ((cy>180)&&(cy<205)) p=6;
            if (p<7){ if (!elexirO[p].equalsIgnoreCase("N")){ 
                        elexido=p;
                        setCursor(CURSOR_HAND);
                        // A pick is right when its code divided by 10 equals the current brace's
                        // parent. Example: with zona 11, code 112 is right (112/10 = 11) and 121
                        // is wrong.
                        if (zona[zonaElexida]==(Integer.valueOf(elexirO[p])/10)){ 
                            // The code's size gives its level, and every entry of that level with
                            // an equal code is flagged as shown.
                            if (Integer.valueOf(elexirO[p])<100){
                                int k=0;
                                while (nivel2[k]!=null){
                                    if (nivel2[k].equalsIgnoreCase(elexirO[p])) exercicio2[k]=1;
                                    k++;
                                }
                            }
                            if ((Integer.valueOf(elexirO[p]))>99 && Integer.valueOf(elexirO[p])<1000){ 
                                int k=0;
    			            while (nivel3[k]!=null){
                              if (nivel3[k].equalsIgnoreCase(elexirO[p])) exercicio3[k]=1;
                              k++;
                           }
    	               }
                       if (Integer.valueOf(elexirO[p])>999){
                            int k=0;
                            while (nivel4[k]!=null){
                              if (nivel4[k].equalsIgnoreCase(elexirO[p])) exercicio4[k]=1;
                              k++;
                            }
                       }
                       // The button is emptied before refilling, and enchePosibles may move
                       // zonaElexida to the next brace.
                       elexirO[p]="N";
                       enchePosibles();
                      	           puntuacionTotal=puntuacionTotal + sumaScorm;// sumamos puntuacion xa non enviamos unha aqui.

                       // Moving horaInicio forward raises the remaining time by bonificacion
                       // seconds on the next frame.
                       horaInicio+=bonificacion;
                    }
                    else {
                        // A wrong pick costs quitaScorm points and one attempt, and starts the
                        // error message countdown.
                        retardo=espera;
                        puntuacionTotal = puntuacionTotal-quitaScorm;
                       intentos++;
                       modoXogo=1;
                   }
              }
              else{ 
                 elexido=900;
                 setCursor(CURSOR_DEFAULT);
              }
            }
            else{ 
                elexido=900;
                setCursor(CURSOR_DEFAULT);
            }
        }
        else{ 
                elexido=900;
                setCursor(CURSOR_DEFAULT);
        }
    }
}

/**
 * Draws the clock panel at the top of the right column: a dark disc with a gradient sector of
 * tempo*360/tempoInicial degrees. Example: 90 of 360 seconds left gives a 90 degree sector. It
 * leaves profundidade at 95 for pintaIntentos.
 */
public void pintaTempo(Graphics g){
    profundidade=0;
    Graphics2D g2d=(Graphics2D)g;
    GradientPaint gpi=new GradientPaint(marxeD+40,70,Color.white,marxeD+40,0,colorSeleccion);
    Font f1=new Font("Arial", Font.PLAIN, 10);
    Font f2=new Font("Helvetica", Font.PLAIN, 12);
    
    int angulo = tempo*360/tempoInicial;
    g.setColor(Color.black);   g.drawRect(marxeD,profundidade,80,90);
    g.setColor(colorBoton); g.fill3DRect(marxeD+2,profundidade+2,76,86,true);  
    g.setColor(Color.black); g.fillOval(marxeD+10,profundidade+19,60,60);
    g2d.setColor(Color.white);  g2d.drawArc(marxeD+10,profundidade+19,60,60,0,360);
    g2d.setPaint(gpi);g2d.fillArc(marxeD+14,profundidade+23,52,52,0,angulo);
    g.setColor(colorFonte); g.setFont(f1); g.drawString(Etempo,marxeD+4,profundidade+14);
    g.setFont(f2); profundidade=profundidade+95;
}
   
/**
 * Drawn only when modoIntentos is 1. Without a clock, profundidade is reset so the panel starts at
 * the top.
 */
public void pintaIntentos(Graphics g){
    Font f3=new Font("Arial", Font.PLAIN, 10);    
    Font f4=new Font("Arial", Font.PLAIN, 32);
    if (controloTempo==false) profundidade=0;
    if (modoIntentos==1){
        g.setColor(Color.black);  g.drawRect(marxeD,profundidade,80,70);
        g.setColor(colorBoton);   g.fill3DRect(marxeD+2,profundidade+2,76,66,true);
        g.setColor(Color.white);  g.drawLine(marxeD+6,profundidade+18,marxeD+6+66,profundidade+18 );
        g.fill3DRect(marxeD+6,profundidade+22,69,43,true);
        g.setColor(colorFonte);   g.setFont(f3); g.drawString(Eintentos,marxeD+4,profundidade+14);
        g.setFont(f4); g.setColor(new Color(0,0,0)); g.drawString(String.valueOf(intentos),marxeD+18,profundidade+58);
        profundidade=profundidade+75;
    }
}

/**
 * Draws a boxed message centred across the screen, with its top at altoPantalla/2-50. A message
 * narrower than anchoPantalla-50 px gets one framed line. Longer text is split at spaces and
 * wrapped to anchoPantalla-70 px, with one line every tamaFonteMen+10 px.
 */
public void pintaMensaxe(Graphics g,String mensaxe,Color colorMensaxe){
    g.setFont(new Font("Arial", Font.PLAIN , tamaFonteMen));
    int xCaixa=1000;
    int eW=0;
    int altoZ=altoPantalla/2-50,step=10;
    String temp="",temp2="";
    if (g.getFontMetrics().stringWidth(mensaxe)<anchoPantalla-50){
        g.setColor(colorMensaxe);
        // Example: a 300 px message on a 700 px applet gives eW = 350-150-10 = 190 and a box 320
        // px wide.
        eW=anchoPantalla/2-g.getFontMetrics().stringWidth(mensaxe)/2-10;
        g.fillRect(eW,altoPantalla/2-50,g.getFontMetrics().stringWidth(mensaxe)+20,tamaFonteMen+20);

        g.setColor(colorFonte); g.drawRect(eW,altoPantalla/2-50,g.getFontMetrics().stringWidth(mensaxe)+20,tamaFonteMen+20);
        g.setColor(colorFondo); g.fillRect(eW+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(mensaxe)+10,tamaFonteMen+10);
        g.setColor(colorFonte); g.drawRect(eW+5,altoPantalla/2-50+5,g.getFontMetrics().stringWidth(mensaxe)+10,tamaFonteMen+10);
        g.drawString(mensaxe,eW+13,altoPantalla/2-50+tamaFonteMen+10);
    }
    else{
         // long message: measure the box, then write the lines word by word
         int q=0,cc=32;
         int envolve=0;
         String dameUnha;
         temp="";
         temp2="";
         g.setColor(colorFonte);
         // First pass: measures the box's left x (xCaixa) and width (eW). temp2 is not reset, so
         // both come from the first wrapped line.
         while (q<mensaxe.length()){
            dameUnha="";
            while ((q<mensaxe.length()) && (mensaxe.charAt(q)!=cc)){
                dameUnha+=mensaxe.charAt(q);
                q++;
            }
            // The character 32 that ends each word is a space. A word that would push the line
            // past anchoPantalla-70 marks a break, and the line before it sets the box's left x
            // and width.
            if (g.getFontMetrics().stringWidth(temp2)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(dameUnha)>anchoPantalla-70){ 
                if (anchoPantalla/2-g.getFontMetrics().stringWidth(temp2)/2-10<xCaixa){ xCaixa=anchoPantalla/2-g.getFontMetrics().stringWidth(temp2)/2-10;}
                if (g.getFontMetrics().stringWidth(temp2)+20>eW){ eW=g.getFontMetrics().stringWidth(temp2)+20;}
            }
            else{ temp2=temp2+" "+dameUnha; }
            q++;
         }

         q=0; cc=32; temp="";temp2="";
         dameUnha="";
         g.setColor(colorFonte);
         // Second pass: lines are drawn as the words are gathered, and a line is written each time
         // the next word would not fit.
         while (q<mensaxe.length()){
            dameUnha="";
            while ((q<mensaxe.length()) && (mensaxe.charAt(q)!=cc)){
                dameUnha+=mensaxe.charAt(q);
                q++;
            }
            if (g.getFontMetrics().stringWidth(temp)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(dameUnha)>anchoPantalla-70){
                envolve=tamaFonteMen+10;
                altoZ=altoZ+envolve;
                g.setColor(colorFondo);
                g.setColor(colorFonte);
                g.drawString(temp,xCaixa+step,altoZ);
                // The word that did not fit starts the next line.
                temp=dameUnha;
            }
            else{ temp=temp+" "+dameUnha; }
            q++;
        }
        // The last gathered line is written after the loop, and the bottom of the box is set 10 px
        // below it.
        envolve=tamaFonteMen+10;
        altoZ=altoZ+envolve;
        g.drawString(temp,xCaixa+step,altoZ);
        int estadoFinal=altoZ+10;
        g.setColor(colorFondo);
        // Fills the measured box with the background, covering the lines drawn just above.
        g.fillRect(xCaixa,altoPantalla/2-50,eW,estadoFinal-(altoPantalla/2-50));
        xCaixa=1000;
        
       eW=0;
       altoZ=altoPantalla/2-50;
       step=10;
           // the text is measured and written again over the cleared box, then framed
           int q2=0,cc2=32;
           int envolve2=0;
           String dameUnha2;
           temp="";
           temp2="";
           g.setColor(colorFonte);
           while (q2<mensaxe.length()){
                dameUnha2="";
                while ((q2<mensaxe.length()) && (mensaxe.charAt(q2)!=cc2)){
                    dameUnha2+=mensaxe.charAt(q2);
                    q2++;
                }
                if (g.getFontMetrics().stringWidth(temp2)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(dameUnha2)>anchoPantalla-70){ 
                   if (anchoPantalla/2-g.getFontMetrics().stringWidth(temp2)/2-10<xCaixa){ xCaixa=anchoPantalla/2-g.getFontMetrics().stringWidth(temp2)/2-10;}
                    if (g.getFontMetrics().stringWidth(temp2)+20>eW){ eW=g.getFontMetrics().stringWidth(temp2)+20;}
                }
                else{ temp2=temp2+" "+dameUnha2; }
                q2++;
           }
           q2=0; cc2=32; temp="";temp2="";
           dameUnha2="";
           g.setColor(colorFonte);
           while (q2<mensaxe.length()){
                dameUnha2="";
                while ((q2<mensaxe.length()) && (mensaxe.charAt(q2)!=cc2)){
                    dameUnha2+=mensaxe.charAt(q2);
                    q2++;
                }
                if (g.getFontMetrics().stringWidth(temp)+g.getFontMetrics().stringWidth(" ")+g.getFontMetrics().stringWidth(dameUnha2)>anchoPantalla-70){
                    envolve2=tamaFonteMen+10;
                    altoZ=altoZ+envolve2;
                    g.setColor(colorFondo);
                    g.setColor(colorFonte);
                    g.drawString(temp,xCaixa+step,altoZ);
                    temp=dameUnha2;
                }
                else{ temp=temp+" "+dameUnha2; }
                q2++;
            }
            envolve2=tamaFonteMen+10;
            altoZ=altoZ+envolve2;
            g.drawString(temp,xCaixa+step,altoZ);
            estadoFinal=altoZ+10;
       // Adds a light gray shadow offset by 2 px, a 5 px border in colorMensaxe and two outlines
       // around the text.
       g.setColor(Color.LIGHT_GRAY);
       g.fillRect(xCaixa+2,estadoFinal-5+2,eW,5);
       g.fillRect(xCaixa+eW-5+2,altoPantalla/2-50+2,5,estadoFinal-(altoPantalla/2-50));
       g.setColor(colorMensaxe);
       g.fillRect(xCaixa,altoPantalla/2-50,eW,5);
       g.fillRect(xCaixa,altoPantalla/2-50,5,estadoFinal-(altoPantalla/2-50));
       g.fillRect(xCaixa,estadoFinal-5,eW,5);
       g.fillRect(xCaixa+eW-5,altoPantalla/2-50,5,estadoFinal-(altoPantalla/2-50));
       g.setColor(colorFonte);
       g.drawRect(xCaixa,altoPantalla/2-50,eW,estadoFinal-(altoPantalla/2-50));

       g.drawRect(xCaixa+5,altoPantalla/2-50+5,eW-10,estadoFinal-(altoPantalla/2-50)-10);        
    }
}

/**
 * Loads the sound through the class loader; an empty name does nothing.
 */
public void lanzaSon(String son){
    if (son.length()>0){    
        AudioClip s = getAudioClip(getClass().getClassLoader().getResource(son), son);
        s.play();
    }
}
    
/**
 * The prefixes jsA and jsR call the page's avanza() or recarga() instead of opening a page. Any
 * other non-empty text is opened as a URL in the target chosen by donde2, and an empty text does
 * nothing.
 */
public void lanzaURL(String url2,int donde2){
    URL laURL=null;
    AppletContext navegadorActual=getAppletContext();
    if (url2.length()>0){
        if (((url2.substring(0,3)).equalsIgnoreCase("jsA")) || ((url2.substring(0,3)).equalsIgnoreCase("jsR"))){
            JSObject window = JSObject.getWindow(this);
            JSObject doc = (JSObject) window.getMember("document");
            JSObject loc = (JSObject) doc.getMember("location");
                    if ((url2.substring(0,3)).equalsIgnoreCase("jsA")) { 
                        window.eval("avanza()");
                        }
                    if ((url2.substring(0,3)).equalsIgnoreCase("jsR")) window.eval("recarga()");
         }
        else{
            try{ 
                // relative addresses are taken from the codebase
                if (!url2.startsWith("http://") && !url2.startsWith("https://")) laURL=new URL(getCodeBase()+url2); 
                else laURL=new URL(url2);
            }
            catch(MalformedURLException me){ showStatus("URL error: "+url2); }
            // When the address could not be built, laURL stays null and nothing is opened.
            if (laURL!=null){
                if (donde2==0) navegadorActual.showDocument(laURL,"_blank");
                if (donde2==1) navegadorActual.showDocument(laURL,"_self");
                if (donde2==2) navegadorActual.showDocument(laURL,"_parent");
            }
        }
   }
}

    /**
     * Clears the frame and lists the summary title, the attempt count and the elapsed seconds.
     * tempoInicio must already hold elapsed milliseconds, as mode 2 arranges before calling this.
     */
    public void pintaResumen(Graphics g){
    g.setColor(colorFondo); g.fillRect(0,0,anchoPantalla,altoPantalla);
    Font  f3=new Font("Arial", Font.PLAIN, 24); 
    Font  f4=new Font("Arial", Font.PLAIN, 16);
    double tempoT=(tempoInicio)/1000;
    g.setColor(colorFonte); g.setFont(f3);
    g.setColor(colorSeleccion);     g.drawString(Eresumo,20,30);
    g.setFont(f4); g.setColor(colorFonte);
    g.drawString(Eintentos + ": "+String.valueOf(intentos),20,50);
    g.drawString(Etempo + " " + String.valueOf(tempoT)+" seg.",20,70);
    }
    
    /**
     * Calls the page's actualizaInfoAct with the score cut to an int, the attempt count and a
     * state word. The words are exec for mode 0, erro for 1, ok for 2 and temp for anything above
     * 2, the waiting mode 500 included. It records modoXogo as reported whether or not
     * haiAvaliacion is set.
     */
    public void actualizaInformacion() {
        if (haiAvaliacion) {
        	JSObject window = JSObject.getWindow(this);    
            String stateInfo="ini";
            if (modoXogo==0) stateInfo="exec";
            if (modoXogo==1) stateInfo="erro";
            if (modoXogo==2) stateInfo="ok";
            if (modoXogo>2) stateInfo="temp";
            int puntuacion=(int)puntuacionTotal;
            window.eval("actualizaInfoAct("+String.valueOf(puntuacion)+","+String.valueOf(intentos)+",\""+stateInfo+"\")");
        }
        modoXogoAntiguo=modoXogo;
   } 
    /**
     * Seconds since local midnight, from 0 to 86399; for example 01:02:03 gives 3723.
     */
    public int dameSegundos(){
        Calendar calendario = Calendar.getInstance();
        return (calendario.get(Calendar.HOUR_OF_DAY)*3600+calendario.get(Calendar.MINUTE)*60+calendario.get(Calendar.SECOND));
    }     
}
