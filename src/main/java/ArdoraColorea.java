/*
 * Runs a picture-colouring exercise, either as an applet or, through main, inside a Frame. init
 * loads grafico.gif and the parametros.cfg resource, then copies the image's pixels into the lenzo
 * grid. mouseDown either picks a colour from a 4-by-3 palette drawn right of the picture or
 * flood-fills the clicked region through repeated colorea calls, which share the buf/bufp queue
 * and pixelBase. After each click the grid is copied back into pixeles, imaxenPintada is rebuilt,
 * and up to 30 check points are compared with their expected colours. When every listed point
 * matches, situacionXogo becomes 1 and pintaPaleta shows the Ecorrecto text instead of the
 * palette.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The fields below are shared state between init, the mouse handlers and painting, so the order in
 * which those run matters more than any single method.
 */
public class ArdoraColorea extends Applet {
    /**
     * imaxen keeps the picture as loaded; imaxenPintada is what paint shows and what the solution
     * check samples, always rebuilt from pixeles.
     */
    Image imaxen, imaxenPintada; 
    int imaAncho, imaAlto;     
    /**
     * An ARGB int compared with == against Color.getRGB() values, so only exact palette colours
     * are recognised.
     */
    public int corEscollida;
    /**
     * lenzo is indexed [row][col], that is [y][x], while buf and fronteira store pairs as [x, y],
     * column first.
     */
    int [][] lenzo; int[] pixeles; int [][] lenzoPaso; int [][] fronteira;
    int [][] buf;
    /**
     * solX, solY and solCores are parallel: slot k means point (solX[k], solY[k]) must end up in
     * colour solCores[k]. situacionXogo is 0 while playing and 1 once solved.
     */
    int[] solX, solY; int situacionXogo=0;
    /**
     * Standalone entry: init is called by hand because no browser drives the applet lifecycle, and
     * closing the 700x335 frame ends the JVM.
     */
    public static void main(String args[]) 
    {  Frame f = new Frame("ArdoraColorea");                
       f.addWindowListener(new WindowAdapter() {
          public void windowClosing(WindowEvent e) {
             System.gc(); System.exit(0); }   }); 
       ArdoraColorea actividade = new ArdoraColorea();
       actividade.setStub(new AppletHost(actividade, new java.io.File(".")));
       actividade.init(); f.add("Center", actividade);          
       f.setSize(new Dimension(700,335)); f.show();   }
   /**
    * i, j and m are fields reused as loop counters by limpaImaxen and mouseDown. pixelBase is the
    * colour being replaced by the current fill, bufp counts queued entries in buf, and modo 1
    * turns on the legend.
    */
   String[] solCores;  int i,j,pixelBase,m,n,fronteiraP,bufp, modo; PixelGrabber pg;
   /**
    * lenda01 to lenda12 are legend captions, one per palette colour in palette order (blue first,
    * yellow last).
    */
   String Ecorrecto, lenda01, lenda02, lenda03, lenda04, lenda05, lenda06, lenda07, lenda08, lenda09, lenda10, lenda11, lenda12 ; protected static final Cursor CURSOR_HAND = new Cursor(Cursor.HAND_CURSOR);
    protected static final Cursor CURSOR_DEFAULT = new Cursor(Cursor.DEFAULT_CURSOR);
    /**
     * Legends are set to "" first because pintaPaleta calls equalsIgnoreCase on all twelve. The
     * image must finish loading before its size can size the arrays, and the config must be read
     * before limpaImaxen and the first repaint.
     */
    public void init()
   {  System.gc(); lenda05="";lenda04="";lenda03="";lenda02="";lenda01="";lenda10="";lenda09="";lenda08="";lenda07="";lenda06="";
      lenda12="";lenda11="";
      resize( 700, 400 ); setBackground( Color.white ); show(); setLayout(null);
      MediaTracker mediatracker = new MediaTracker( this );
       // getCodeBase depends on the stub, which main sets before calling init.
       imaxen =getImage(getCodeBase(),"grafico.gif");
       mediatracker.addImage( imaxen, 0 );
       try  {  // Esperar carga das imaxes
          mediatracker.waitForAll();    }     
       catch ( Exception exception )
         {  System.out.println( exception); return;  }
       // Width and height are only valid after waitForAll; if waiting throws, init returns early
       // and every array stays null.
       imaAncho = imaxen.getWidth( this );
       imaAlto = imaxen.getHeight( this );      
       lenzo=new int[imaAlto][imaAncho]; pixeles=new int[imaAncho*imaAlto];
       // buf and fronteira hold one wave of the fill, so a single wave of more than 10000 pixels
       // overruns them.
       lenzoPaso=new int [8][3]; fronteira=new int[10000][2]; buf=new int[10000][2];
       // Room for at most 30 check points, limited by these array sizes.
       solX=new int[30]; solY=new int[30]; solCores=new String[30];
       // 9999 marks an unused slot; the check in mouseDown skips any slot whose solX is not below
       // 9999.
       for(int x=0;x<30;x++){solX[x]=9999;solY[x]=9999;solCores[x]="9999";}    
         String Pal="";int largoString = 0; 
      try {                   
         // The Class object is cached in ardoraColoreaClass, and getResourceAsStream resolves
         // parametros.cfg relative to this class.
         Class ourClass = ( ardoraColoreaClass == null ?
         ardoraColoreaClass = loadClass( "ArdoraColorea" ) :
         ardoraColoreaClass  );           
         InputStream in = ourClass.getResourceAsStream("parametros.cfg");
         BufferedReader br = new BufferedReader(new InputStreamReader(in));
         String s; char fin='@';
         while ((s=br.readLine())!=null){ s.trim();
            largoString=0;
              if(s.startsWith("Ecorrecto ")){
                largoString= s.length(); Ecorrecto=s.substring(26,largoString);}
              // Only the single character at column 26 is read; anything other than '0' or '1'
              // leaves modo unchanged, and it starts at 0.
              if(s.startsWith("groupColorea ")){
                if(s.charAt(26)=='0'){modo=0;} if(s.charAt(26)=='1'){modo=1;}
              }
              if(s.startsWith("Edit1 ")){largoString= s.length();lenda01=s.substring(26,largoString-1);}
              if(s.startsWith("Edit2 ")){largoString= s.length();lenda02=s.substring(26,largoString-1);}
              if(s.startsWith("Edit3 ")){largoString= s.length();lenda03=s.substring(26,largoString-1);}
              if(s.startsWith("Edit4 ")){largoString= s.length();lenda04=s.substring(26,largoString-1);}
              if(s.startsWith("Edit5 ")){largoString= s.length();lenda05=s.substring(26,largoString-1);}
              if(s.startsWith("Edit6 ")){largoString= s.length();lenda06=s.substring(26,largoString-1);}
              if(s.startsWith("Edit7 ")){largoString= s.length();lenda07=s.substring(26,largoString-1);}
              if(s.startsWith("Edit8 ")){largoString= s.length();lenda08=s.substring(26,largoString-1);}
              if(s.startsWith("Edit9 ")){largoString= s.length();lenda09=s.substring(26,largoString-1);}
              if(s.startsWith("Edit10 ")){largoString= s.length();lenda10=s.substring(26,largoString-1);}
              if(s.startsWith("Edit11 ")){largoString= s.length();lenda11=s.substring(26,largoString-1);}
              if(s.startsWith("Edit12 ")){largoString= s.length();lenda12=s.substring(26,largoString-1);}
              char separador='#';int r=0;           
              // Chivata holds three lists back to back, each item ended by '#' and each list ended
              // by '}', in the order X, Y, colour names. For example "10#20#}5#7#}clRed#clBlue#}"
              // from column 26 gives point (10,5) in clRed and (20,7) in clBlue. Each item must
              // end with '#' before the '}', because the inner loop only stops at '#'.
              if(s.startsWith("Chivata ")){
               r=26; fin='}'; separador='#'; Pal="";int indicePuntos=0;
               while(s.charAt(r)!=fin){
               while(s.charAt(r)!=separador){ Pal=Pal+s.charAt(r); r++; } 
                 // indicePuntos advances only for non-empty items, so an item with no characters
                 // stores nothing and takes no slot.
                 if(Pal!=""){solX[indicePuntos]=Integer.valueOf(Pal).intValue(); indicePuntos++; Pal="";}r++; }               
               // Skips the '}' so that the next list starts on the following character.
               r++; indicePuntos=0; Pal="";
               while(s.charAt(r)!=fin){
                  while(s.charAt(r)!=separador){ Pal=Pal+s.charAt(r); r++; }
                    if(Pal!=""){solY[indicePuntos]=Integer.valueOf(Pal).intValue(); indicePuntos++; Pal="";}r++; }
               r++; indicePuntos=0; Pal="";
               while(s.charAt(r)!=fin){
                  while(s.charAt(r)!=separador){ Pal=Pal+s.charAt(r); r++; }
                    if(Pal!=""){ solCores[indicePuntos]=Pal; indicePuntos++; Pal="";}r++;}                       
              }      
            } 
         }catch (IOException e)   {   System.out.print(e+"Erro en carga de par\u00e1metros");} 
       // Blue is chosen first to match the swatch pintaPaleta outlines by default.
       limpaImaxen(); corEscollida = Color.blue.getRGB(); repaint();
   }
   /**
    * Samples one pixel of an image. The alpha byte is dropped and new Color makes it opaque, so
    * getRGB can equal a palette colour's getRGB. If the grab is interrupted, pix[0] stays 0 and
    * the result is black.
    */
   private Color getPixelColor(Image im, int x, int y) {
    int[] pix = new int[1]; PixelGrabber pg = new PixelGrabber(im, x, y, 1, 1, pix, 0, 0);
    try { pg.grabPixels();} catch (InterruptedException e) { }
    return  new Color((pix[0]>>16) & 0xff, (pix[0]>>8) & 0xff, pix[0] & 0xff) ;
}
    /**
     * Skips the default background clear; paint redraws the whole picture and palette anyway.
     */
    public void update(Graphics g)
   { paint(g); }
   /**
    * Resets the canvas from the unpainted imaxen: pixels are grabbed into pixeles as default-model
    * ARGB ints, shown through a new imaxenPintada and mirrored into lenzo for the fill.
    */
   public void limpaImaxen()
   { pg = new PixelGrabber(imaxen.getSource(), 0, 0, imaAncho, imaAlto, pixeles, 0, imaAncho);
      try { pg.grabPixels();}
         catch (InterruptedException e1){}
      // MemoryImageSource reads pixeles, which mouseDown later overwrites before building a fresh
      // source.
      imaxenPintada = createImage(new MemoryImageSource(imaAncho, imaAlto, pixeles, 0, imaAncho));
      // pixeles is row-major: row i, column j sits at i*imaAncho+j, so with width 300 the pixel at
      // row 2, column 5 is index 605.
      for(i=0;i<imaAlto;i++){ for(j=0;j<imaAncho;j++){lenzo[i][j]=pixeles[(i*imaAncho)+j];}}
      repaint();
   }
    public void paint( Graphics g )
   {  g.drawImage( imaxenPintada, 0, 0, this );  pintaPaleta(g);     
   }
   /**
    * Swatches are 25x25 squares at offsets 20, 50, 80 and 110 from imaAncho, in rows at y 10, 40
    * and 70. The same grid is hard-coded in mouseMove and mouseDown, so a change here must be made
    * there too.
    */
   public void pintaPaleta(Graphics g)
   {  int profundidade=130,salto=17;
      int posX=imaAncho+20, posY=10; 
      if(situacionXogo==0){
        g.setColor(new Color(204,204,255));g.fillRect(imaAncho+10,0,135,105);
        g.setColor(Color.black);g.drawRect(imaAncho+10,0,135,105);
         g.setColor(Color.blue);  g.fillRect(imaAncho+20,   10, 25,25);         
         g.setColor(Color.cyan); g.fillRect(imaAncho+50,   10, 25,25);        
         g.setColor(Color.darkGray);g.fillRect(imaAncho+80,   10, 25,25);        
         g.setColor(Color.gray);g.fillRect(imaAncho+110,   10, 25,25);        
         g.setColor(Color.green);  g.fillRect(imaAncho+ 20,  40, 25,25);         
         g.setColor(Color.lightGray);  g.fillRect(imaAncho+ 50,  40, 25,25);        
         g.setColor(Color.magenta);g.fillRect(imaAncho+ 80,40,25,  25);         
         g.setColor(Color.orange);g.fillRect(imaAncho+ 110,  40, 25,25);         
         g.setColor(Color.pink); g.fillRect(imaAncho+ 20,   70, 25,25);         
         g.setColor(Color.red);  g.fillRect(imaAncho+ 50,   70, 25,25);         
         g.setColor(Color.white);g.fillRect(imaAncho+ 80,    70, 25,25);        
         g.setColor(Color.yellow); g.fillRect(imaAncho+110,70,25, 25);         
         // Finds where the chosen swatch sits. If corEscollida matches no palette colour, posX and
         // posY keep the first swatch's position.
         if(corEscollida==Color.blue.getRGB()) {posX=imaAncho+20;  posY=10; }
         if(corEscollida==Color.cyan.getRGB()) {posX=imaAncho+ 50; posY=10; }
         if(corEscollida==Color.darkGray.getRGB()) {posX=imaAncho+80; posY=10; }
         if(corEscollida==Color.gray.getRGB()) {posX=imaAncho+ 110; posY=10;}          
         if(corEscollida==Color.green.getRGB()) {posX=imaAncho+ 20; posY=40;}        
         if(corEscollida==Color.lightGray.getRGB()){posX=imaAncho+50; posY=40;}
         if(corEscollida==Color.magenta.getRGB()) {posX=imaAncho+80;posY=40;}       
         if(corEscollida==Color.orange.getRGB()){posX=imaAncho+110; posY=40;}
         if(corEscollida==Color.pink.getRGB()) {posX=imaAncho+ 20; posY=70;}       
         if(corEscollida==Color.red.getRGB()) {posX=imaAncho+ 50; posY=70;}        
         if(corEscollida==Color.white.getRGB()) {posX=imaAncho+80; posY=70;}  
         if(corEscollida==Color.yellow.getRGB()) {posX=imaAncho+110; posY=70;}  
      }else{ 
        // Once solved, the palette area is covered and the Ecorrecto text is drawn at 40 points.
        g.setColor(Color.white);g.fillRect(imaAncho+5,0,145,107);
       g.setFont(new Font("Arial",Font.PLAIN, 40));  g.setColor(Color.black); 
       g.drawString(Ecorrecto,imaAncho+20,40);         
      } 
      g.setColor(Color.black); g.drawRect(0,0,imaAncho,imaAlto);
      g.setFont(new Font("Arial",Font.PLAIN, 12)); 
     // Legend rows are 17 pixels apart, starting at baseline 130, and only non-empty captions take
     // a row. With three captions profundidade ends at 181, so the frame is 61 pixels high.
     if(modo==1){
      if(!lenda01.equalsIgnoreCase("")){ g.setColor(Color.blue);  g.fillRect(imaAncho+20, profundidade-10, 25,15);   g.setColor(Color.black);g.drawString(lenda01, imaAncho+20+30 , profundidade );
          profundidade+=salto;}
      if(!lenda02.equalsIgnoreCase("")){ g.setColor(Color.cyan); g.fillRect(imaAncho+20, profundidade-10, 25,15);   g.setColor(Color.black);g.drawString(lenda02, imaAncho+20+30 , profundidade );
          profundidade+=salto;}
      if(!lenda03.equalsIgnoreCase("")){g.setColor(Color.darkGray);g.fillRect(imaAncho+20, profundidade-10, 25,15);   g.setColor(Color.black);g.drawString(lenda03, imaAncho+20+30 , profundidade );
          profundidade+=salto;}
      if(!lenda04.equalsIgnoreCase("")){g.setColor(Color.gray);g.fillRect(imaAncho+20, profundidade-10, 25,15);   g.setColor(Color.black);g.drawString(lenda04, imaAncho+20+30 , profundidade );
          profundidade+=salto;}
      if(!lenda05.equalsIgnoreCase("")){g.setColor(Color.green);g.fillRect(imaAncho+20, profundidade-10, 25,15);   g.setColor(Color.black);g.drawString(lenda05, imaAncho+20+30 , profundidade );
          profundidade+=salto;}
      if(!lenda06.equalsIgnoreCase("")){g.setColor(Color.lightGray);g.fillRect(imaAncho+20, profundidade-10, 25,15);   g.setColor(Color.black);g.drawString(lenda06, imaAncho+20+30 , profundidade );
          profundidade+=salto;}
      if(!lenda07.equalsIgnoreCase("")){g.setColor(Color.magenta);g.fillRect(imaAncho+20, profundidade-10, 25,15);   g.setColor(Color.black);g.drawString(lenda07, imaAncho+20+30 , profundidade );
          profundidade+=salto;}
      if(!lenda08.equalsIgnoreCase("")){g.setColor(Color.orange);g.fillRect(imaAncho+20, profundidade-10, 25,15);   g.setColor(Color.black);g.drawString(lenda08, imaAncho+20+30 , profundidade );
          profundidade+=salto;}
      if(!lenda09.equalsIgnoreCase("")){g.setColor(Color.pink);g.fillRect(imaAncho+20, profundidade-10, 25,15);   g.setColor(Color.black);g.drawString(lenda09, imaAncho+20+30 , profundidade );
          profundidade+=salto;}
      if(!lenda10.equalsIgnoreCase("")){g.setColor(Color.red);g.fillRect(imaAncho+20, profundidade-10, 25,15);   g.setColor(Color.black);g.drawString(lenda10, imaAncho+20+30 , profundidade );
          profundidade+=salto;}
      if(!lenda11.equalsIgnoreCase("")){g.setColor(Color.white);g.fillRect(imaAncho+20, profundidade-10, 25,15);   g.setColor(Color.black);g.drawString(lenda11, imaAncho+20+30 , profundidade ); 
          profundidade+=salto;}
      if(!lenda12.equalsIgnoreCase("")){g.setColor(Color.yellow);g.fillRect(imaAncho+20, profundidade-10, 25,15);   g.setColor(Color.black);g.drawString(lenda12, imaAncho+20+30 , profundidade ); 
          profundidade+=salto;}
         g.setColor(Color.black); g.drawRect(imaAncho+10,110,255, (profundidade-130)+10);
     }
      // The white outline is drawn last so that it lies over the chosen swatch.
      g.setColor(Color.white); g.drawRect(posX,posY,25,25); 
    }
    /**
     * Visits the four neighbours of (row,col) in the order left, up, down, right. Each in-bounds
     * neighbour still equal to pixelBase is recoloured at once and appended to buf as (x,y).
     * Recolouring at enqueue time means a pixel is queued at most once. From (5,5), for example,
     * matching neighbours are queued as (4,5), (5,4), (5,6) and (6,5).
     */
    public void colorea(int row, int col)
   { 
    if(row>=0 && col-1>=0 && (col-1)<imaAncho && row<imaAlto ){if(lenzo[row][col-1]==pixelBase){lenzo[row][col-1]=corEscollida;buf[bufp][0]=col-1;buf[bufp][1]=row;bufp++;} }
    if(row-1>=0 && col>=0 && col<imaAncho && (row-1)<imaAlto ){if(lenzo[row-1][col]==pixelBase){lenzo[row-1][col]=corEscollida; buf[bufp][0]=col; buf[bufp][1]=row-1 ;bufp++;     } }
    if(row+1>=0 && col>=0 && col<imaAncho && (row+1)<imaAlto ){if(lenzo[row+1][col]==pixelBase){lenzo[row+1][col]=corEscollida;buf[bufp][0]=col;buf[bufp][1]=row+1;bufp++;} }
    if(row>=0 && col+1>=0 &&(col+1)<imaAncho && row<imaAlto ){if(lenzo[row][col+1]==pixelBase){lenzo[row][col+1]=corEscollida;buf[bufp][0]=col+1;buf[bufp][1]=row;bufp++;} }
   } 
   /**
    * Shows the hand cursor over swatch interiors. The bounds are strict, so a swatch's edge pixels
    * count as outside; returning true consumes the event.
    */
   public boolean mouseMove( Event event, int x, int y )
   { 
     boolean encima=false;
     if(x>   (imaAncho+20) && x<(imaAncho+45) && y>10 && y<35  ){encima=true;}
     if(x>   (imaAncho+50) && x<(imaAncho+75) && y>10 && y<35  ){encima=true;}
     if(x>   (imaAncho+80) && x<(imaAncho+105) && y>10 && y<35  ){encima=true;}
     if(x>   (imaAncho+110) && x<(imaAncho+135) && y>10 && y<35  ){encima=true;}            
     if(x>   (imaAncho+20) && x<(imaAncho+45) && y>40 && y<65  ){encima=true;}
     if(x>   (imaAncho+50) && x<(imaAncho+75) && y>40 && y<65  ){encima=true;}
     if(x>   (imaAncho+80) && x<(imaAncho+105) && y>40 && y<65  ){encima=true;}
     if(x>   (imaAncho+110) && x<(imaAncho+135) && y>40 && y<65  ){encima=true;}      
     if(x>   (imaAncho+20) && x<(imaAncho+45) && y>70 && y<95  ){encima=true;}
     if(x>   (imaAncho+50) && x<(imaAncho+75) && y>70 && y<95  ){encima=true;}
     if(x>   (imaAncho+80) && x<(imaAncho+105) && y>70 && y<95  ){encima=true;}
     if(x>   (imaAncho+110) && x<(imaAncho+135) && y>70 && y<95  ){encima=true;}   
       if(encima){setCursor(CURSOR_HAND);}else {setCursor(CURSOR_DEFAULT);  }
         return true;
   }
/**
 * First checks the palette with the same open intervals as mouseMove, then fills the picture if
 * the click falls inside it.
 */
public boolean mouseDown( Event event, int x, int y )
   {     
     if(x>   (imaAncho+20) && x<(imaAncho+45) && y>10 && y<35  ){corEscollida=Color.blue.getRGB();}
     if(x>   (imaAncho+50) && x<(imaAncho+75) && y>10 && y<35  ){corEscollida=Color.cyan.getRGB();}
     if(x>   (imaAncho+80) && x<(imaAncho+105) && y>10 && y<35  ){corEscollida=Color.darkGray.getRGB();}
     if(x>   (imaAncho+110) && x<(imaAncho+135) && y>10 && y<35  ){corEscollida=Color.gray.getRGB();}      
     if(x>   (imaAncho+20) && x<(imaAncho+45) && y>40 && y<65  ){corEscollida=Color.green.getRGB();}
     if(x>   (imaAncho+50) && x<(imaAncho+75) && y>40 && y<65  ){corEscollida=Color.lightGray.getRGB();}
     if(x>   (imaAncho+80) && x<(imaAncho+105) && y>40 && y<65  ){corEscollida=Color.magenta.getRGB();}
     if(x>   (imaAncho+110) && x<(imaAncho+135) && y>40 && y<65  ){corEscollida=Color.orange.getRGB();}    
     if(x>   (imaAncho+20) && x<(imaAncho+45) && y>70 && y<95  ){corEscollida=Color.pink.getRGB();}
     if(x>   (imaAncho+50) && x<(imaAncho+75) && y>70 && y<95  ){corEscollida=Color.red.getRGB();}
     if(x>   (imaAncho+80) && x<(imaAncho+105) && y>70 && y<95  ){corEscollida=Color.white.getRGB();}
     if(x>   (imaAncho+110) && x<(imaAncho+135) && y>70 && y<95  ){corEscollida=Color.yellow.getRGB();}      
   repaint();
   // Clicks outside the picture (e.g. on the palette) only pick a colour
   if(x<0 || y<0 || x>=imaAncho || y>=imaAlto){ return true; }
   // The row comes from y and the column from x, matching the [row][col] layout of lenzo.
   pixelBase=lenzo[y][x];    
   // Black pixels act as outlines and are never filled. A region already in the chosen colour is
   // left alone; otherwise recoloured pixels would still equal pixelBase and the fill would never
   // stop.
   if(pixelBase==Color.black.getRGB() || pixelBase==corEscollida){ }
    else {lenzo[y][x]=corEscollida; colorea(y,x);   
      // Breadth-first waves: buf is copied to fronteira and bufp reset before expanding, since colorea
      // appends the next wave into buf while fronteira is being read.
      while(bufp!=0){ for(m=0;m<=bufp-1;m++){fronteira[m][0]=buf[m][0];fronteira[m][1]=buf[m][1];} 
      // fronteiraP holds the last valid index of the wave being expanded, not its length.
      fronteiraP=bufp-1; bufp=0;
         for(m=0;m<=fronteiraP;m++){colorea(fronteira[m][1],fronteira[m][0]);} 
      }fronteiraP=0;    } 
    // imaxenPintada is rebuilt from a fresh MemoryImageSource so that paint and the solution check both
    // see the filled pixels.
    for(i=0;i<imaAlto;i++){for(j=0;j<imaAncho;j++){pixeles[(i*imaAncho)+j]=lenzo[i][j];}} 
    imaxenPintada = createImage(new MemoryImageSource(imaAncho, imaAlto, pixeles, 0, imaAncho));
    
    // valorCor is the sampled colour and valorCorrecto the colour expected for the current slot.
    int valorCor=0,valorCorrecto=0; 
    boolean correcto=true;
    // The loop stops at the first mismatch. If no slot is filled, correcto stays true and the
    // exercise counts as solved.
    for(int indiceContador=0;indiceContador<30 && correcto==true;indiceContador++){    
      if (solX[indiceContador]<9999){   
          valorCor=getPixelColor(imaxenPintada,solX[indiceContador],solY[indiceContador]).getRGB();
          // Config colour names are mapped to palette entries by position, e.g. clAqua to cyan,
          // clBlack to darkGray, clMaroon to orange and clFuchsia to pink.
          if (solCores[indiceContador].equalsIgnoreCase("clBlue")){ valorCorrecto=Color.blue.getRGB();}
          if (solCores[indiceContador].equalsIgnoreCase("clAqua")){ valorCorrecto=Color.cyan.getRGB();}
          if (solCores[indiceContador].equalsIgnoreCase("clBlack")){ valorCorrecto=Color.darkGray.getRGB();}
          if (solCores[indiceContador].equalsIgnoreCase("clGray")){ valorCorrecto=Color.gray.getRGB();}
          if (solCores[indiceContador].equalsIgnoreCase("clLime")){ valorCorrecto=Color.green.getRGB();}
          if (solCores[indiceContador].equalsIgnoreCase("clSilver")){ valorCorrecto=Color.lightGray.getRGB();}
          if (solCores[indiceContador].equalsIgnoreCase("clPurple")){ valorCorrecto=Color.magenta.getRGB();}
          if (solCores[indiceContador].equalsIgnoreCase("clMaroon")){ valorCorrecto=Color.orange.getRGB();}
          if (solCores[indiceContador].equalsIgnoreCase("clFuchsia")){ valorCorrecto=Color.pink.getRGB();}
          if (solCores[indiceContador].equalsIgnoreCase("clRed")){ valorCorrecto=Color.red.getRGB();}  
          if (solCores[indiceContador].equalsIgnoreCase("clWhite")){ valorCorrecto=Color.white.getRGB();}
          if (solCores[indiceContador].equalsIgnoreCase("clYellow")){ valorCorrecto=Color.yellow.getRGB();}
          if (valorCor!=valorCorrecto){correcto=false;}
        }      
    }
    // Nothing in this class sets situacionXogo back to 0, so the Ecorrecto message stays while
    // later clicks still fill.
    if(correcto==true){situacionXogo=1;}
     repaint();  return true;   }
       /**
        * Wraps ClassNotFoundException in NoClassDefFoundError, so a failed lookup surfaces as an
        * unchecked error instead of a checked exception.
        */
       static Class loadClass( String cn )
   { try { return Class.forName( cn ); }
      catch ( ClassNotFoundException e )  {
         throw new NoClassDefFoundError( e.getMessage() );  }
   }   
   /**
    * Filled lazily by init on first use and reused after that.
    */
   static Class ardoraColoreaClass;
}
