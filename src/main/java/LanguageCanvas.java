/*
 * Shows a start-up splash animation and then a language picker on a full-screen canvas. The
 * constructor lays out the splash band from the word image and starts a thread on run(). That
 * thread sweeps x across the band, repainting it each frame, then sets currentState to
 * LOAD_LANGUAGE so paint() switches from drawMforma to drawMenu. Key presses move the highlight.
 * Firing passes the chosen language's file to StringsConst.loadStrings, records currentLanguage
 * and gives WPT.ref.setCanvas a new WPTCanvas. The exit key calls notifyDestroyed.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class LanguageCanvas extends Canvas implements Runnable
{
    /**
     * The two states that paint() and run() switch on; construction starts in LOAD_MFORMA and
     * run() later moves to LOAD_LANGUAGE.
     */
    private final int LOAD_LANGUAGE = 1;
    private final int LOAD_MFORMA = 2;
    
    /**
     * Language indices; they match the order of txtFileNames, of the five strings read from the
     * name and loading files, and of the pairs in SELECT_EXIT.
     */
    public static final int EN = 0;
    public static final int FR = 1;
    public static final int IT = 2;
    public static final int DE = 3;
    public static final int ES = 4;
    
    /**
     * Set to the highlighted index when the player fires on the menu; being static, it outlives
     * this canvas.
     */
    public static int currentLanguage = EN;

    /**
     * Splash geometry: mw is the moving window width, rw = 24 / 2 - 2 = 10 pixels, step is how far
     * x moves per frame, gh is the band height and delay is the frame time in milliseconds.
     */
    static final int mw = 24;
    static final int rw = mw / 2 - 2;
    static final int step = 4;
    static final int gh = 22;
    static final long delay = 80L;

    /**
     * Layout assumes a 240x320 screen, so hw and hh, its centre, are 120 and 160.
     */
    private int w = 240;
    private int h = 320;
    private int hw = w >> 1;
    private int hh = h >> 1;
    /**
     * Filled by the constructor from the word image: tx is its left edge when centred, rx is 10
     * pixels short of its right edge, gy is the band top (160 - 11 - 10 = 139) and sh is the image
     * height below the 22-pixel band.
     */
    private int rx;
    private int tx;
    private int gy;
    private int sh;

    Image bkg;
    Image bkg1;
    Image word;
    String msg;
    
    private static final Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    /**
     * Left edge of the moving window; run() starts it at w and lowers it by step until it passes
     * -hw.
     */
    private int x = w;
    int currentState = LOAD_MFORMA;
    
    String[] _menuStrs;
    /**
     * The highlighted row of the language list, 0 (English) at the start.
     */
    int _selected = 0;

    LanguageCanvas()
    {
        try
        {
            bkg = Image.createImage("/mf0.png");
            word = Image.createImage("/mf1.png");
        }
        catch(Exception e)
        {
        }

        // These offsets need the word image's size, so they come after the images are loaded.
        sh = word.getHeight() - gh;
        gy = hh - gh / 2 - rw;
        tx = hw - (word.getWidth() >> 1);
        rx = tx + word.getWidth() - rw;
        setFullScreenMode(true);
        // start splash animation thread
        new Thread(this).start();
        
        // The menu is only painted after run() leaves the splash state, which takes at least two
        // seconds, so the names are in place before drawMenu reads them.
        _menuStrs = LoadLanguageNames();
    }

    public void paint(Graphics g)
    {
        switch (currentState)
        {
        case LOAD_MFORMA:
            drawMforma(g);
            break;
        case LOAD_LANGUAGE:
            drawMenu(g);
            break;
        default:
        }
    }

    /**
     * Paints one splash frame from x. While x is at or right of tx, the centred word shows between
     * x + gh and rx, and a mw-wide window at x shows the image's left edge. Once x passes tx, the
     * whole band is drawn, and while tx - x < hw two white lines at hw ± (tx - x) spread through
     * the sh rows below, revealing the image between them. For example, tx = 60 and x = 40 put the
     * lines at 100 and 140.
     */
    public void drawMforma(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, WPT.my_Width, WPT.my_Height);
        g.drawImage(bkg, hw, hh, Graphics.VCENTER | Graphics.HCENTER);

        msg = null;
        if (msg != null)
        {
            g.setColor(0xffffff);
            g.setFont(font);
            g.drawString(msg, hw, h - (hh >> 2), Graphics.BOTTOM | Graphics.HCENTER);

            if (x == Integer.MIN_VALUE)
            {
                g.drawImage(bkg1, hw, 10, Graphics.VCENTER | Graphics.HCENTER);
            }
        }

        // Limits drawing to the gh-pixel band, the same strip run() repaints every frame.
        g.setClip(0, gy, w, gh);

        if (x >= tx)
        {
            // The centred word is clipped to the area between the window's trailing edge and rx.
            // The clip is then reset so the window itself can show the image's first mw columns
            // drawn left-aligned at x.
            g.clipRect(x + gh, gy, rx - (x + gh), gh);
            g.drawImage(word, hw, gy, Graphics.TOP | Graphics.HCENTER);
            g.setClip(0, gy, w, gh);
            g.clipRect(x, gy, mw, gh);
            g.drawImage(word, x, gy, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            if (x == Integer.MIN_VALUE)
            {
                g.drawImage(word, hw, gy, Graphics.TOP | Graphics.HCENTER);
            }
            else
            {
                if ((tx - x) < hw)
                {
                    g.drawImage(word, hw, gy, Graphics.TOP | Graphics.HCENTER);
                    // With no rows below the band there is nothing to reveal, so x jumps back by
                    // hw and skips that phase.
                    if (sh == 0)
                    {
                        x -= hw;
                    }
                    else
                    {
                        g.setColor(0xffffff);
                        g.setClip(hw - (tx - x), gy + gh, 1 + ((tx - x) << 1), sh);
                        g.fillRect(hw - (tx - x), gy + gh, 1, sh);
                        g.fillRect(hw + (tx - x), gy + gh, 1, sh);
                        g.drawImage(word, hw, gy, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                else
                {
                    // Once the lines are hw apart from tx, the band and the rows below it are
                    // shown in full.
                    g.setClip(0, gy, w, gh + sh);
                    g.drawImage(word, hw, gy, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
    }

    /**
     * Language string files, indexed by the language constants and by _selected.
     */
    public static String[] txtFileNames = {"/English_utf.txt", 
                                           "/French_utf.txt", 
                                           "/Italian_utf.txt", 
                                           "/German_utf.txt", 
                                           "/Spanish_utf.txt" };
    
    boolean isLoading = false;
    Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    /**
     * Select/exit soft-key labels in one pair per language; the pair for language n starts at
     * index 2n.
     */
    static final String[] SELECT_EXIT = new String[] { "SELECT", "EXIT",
                                                "SÉLECT.", "QUITTER",
                                                "SELEZIONA", "ESCI",
                                                "AUSWÄHLEN", "BEENDEN",
                                                "SELEC.", "SALIR"
                                          };
    /**
     * Set after the first full menu paint; preKeyPressed ignores keys until then.
     */
    boolean isMenuPainted = false;
    
    void drawMenu(Graphics g) {
        g.setColor(0);
        g.setClip(0, 0, getWidth(), getHeight());

        g.setFont(menuFont);

        // After an exit request nothing more is drawn, while keyPressed calls notifyDestroyed.
        if (_bQuit)
            return;

        // keyPressed sets isLoading and forces this paint before the blocking load, so this notice
        // shows while the strings file is read. The text is centred in a black band 6 pixels
        // taller than the font, and the loading file is read again on every such paint.
        if (isLoading) {
            g.setColor(0);
            g.fillRect(0, (getHeight()>>1)-(g.getFont().getHeight()>>1)-3,
                       getWidth(), g.getFont().getHeight()+6);
            g.setColor(255, 255, 255);
            String Loading[] = LoadLanguageTranslatedLoadingString();
            g.drawString(String.valueOf(Loading[_selected]),
                         (getWidth() - g.getFont().stringWidth(Loading[_selected])) >> 1,
                         (getHeight() >> 1) - (g.getFont().getHeight() >> 1) +1 , 
                         Graphics.LEFT | Graphics.TOP);
            return;
        }

        int startX = 10;
        int startY = 15;

        // Each row is the font height + 4 tall, and rows repeat every font height + 8 pixels from
        // y = 15. With a 20-pixel font, rows start at 15, 43 and 71, with 4-pixel gaps.
        int menuHeight = g.getFont().getHeight() + 4;
        int menuOffsetHeight = menuHeight + 4;

        // colors
        int menuStringsColor = 0xffffff;
        int menuStringsSelectColor = 0xffffff;
        int menuStringBGColor = 0x999999;
        int menuStringSelectedBGColor = 0x0;
        int menuBGColor = 0xffffff;

        g.setColor(menuBGColor);
        g.fillRect(0, 0, getWidth(), getHeight());

        for (int i = 0; i < _menuStrs.length; i++) {

            // bg of menu string
            if (i == _selected) {
                g.setColor(menuStringSelectedBGColor);
            } else {
                g.setColor(menuStringBGColor);
            }
            g.fillRect(0, startY + i * menuOffsetHeight, getWidth(), menuHeight);

            // text of menu string
            if (i == _selected) {
                g.setColor(menuStringsSelectColor);
            } else {
                g.setColor(menuStringsColor);
            }

            g.drawString(String.valueOf(_menuStrs[i]), startX,
            startY + i * menuOffsetHeight + 1, Graphics.LEFT | Graphics.TOP);
        }

        // soft key
        g.setColor(0);

        // Labels follow the highlighted language; _selected = 2 picks indices 4 and 5.
        g.drawString(SELECT_EXIT[_selected << 1], 10,
                     getHeight() - g.getFont().getHeight() - 4,
                     Graphics.LEFT | Graphics.TOP);

        g.drawString(SELECT_EXIT[(_selected << 1) + 1], getWidth() - 10,
                     getHeight() - g.getFont().getHeight() - 4,
                     Graphics.RIGHT | Graphics.TOP);
        isMenuPainted = true;
    }
    
    void preKeyPressed(final int key)
    {
        // Selection wraps over the whole list, indices 0 to length - 1.
        preKeyPressed(key, 0, _menuStrs.length - 1);
    }

    void preKeyPressed(final int key, final int start, final int end)
    {
        if (!isMenuPainted)
            return;

        // Cleared on every key, so a fire only counts for the press that caused it.
        _bFire = false;
        // -6, -7, 42, 35 : Soft key, Cancel key.
        if (key == KEY_STAR || key == -6) {           // Select Key. (Menu)
            _bFire = true;
            return;
        } else if (key == KEY_POUND || key == -7) {    // Exit Key.   (Menu)
            _bQuit = true;
            return;
        }

        int gameAction = getGameAction(key);
        // UP and DOWN wrap between start and end, so UP from 0 goes to the last language.
        switch(gameAction) {
            case UP:
                _selected--;
                if(_selected < start)
                    _selected = end;
                break;
            case DOWN:
                _selected++;
                if (_selected > end)
                    _selected = start;
                break;
            case FIRE:
                _bFire = true;
                break;
        }
    }

    boolean _bFire = false;
    /**
     * Acts on the flags preKeyPressed sets: fire loads the language and leaves this canvas, quit
     * ends the application, and any other key repaints the moved highlight.
     */
    public void keyPressed(final int key)
    {
        preKeyPressed(key);
        if(_bFire) {
            // Show Loading Screen.
            isLoading = true;
            // serviceRepaints makes the loading notice paint now, before LoadLanguage runs.
            repaint();
            serviceRepaints();
            
            LoadLanguage(txtFileNames[_selected]);
            // Set only after the strings file has loaded and before the new canvas is built.
            currentLanguage = _selected;
                                           
            WPT.ref.setCanvas(new WPTCanvas(WPT.my_Width, WPT.my_Height, 1000));
        } else if (_bQuit) {
            WPT.ref.notifyDestroyed();      
        } else {
            repaint(); 
        }
    }
    
    private String[] LoadLanguageNames()
    {
        System.out.println("Load langugae names");
        return GetUTFStrings("/lang_sel.txt", 5);
    }
    
    private String[] LoadLanguageTranslatedLoadingString()
    {
        return GetUTFStrings("/load_str.txt", 5);
    }
    
    /**
     * Reads Cnt strings in sequence with DataInputStream.readUTF, each stored as a two-byte length
     * followed by modified UTF-8 bytes. On any failure, including a missing resource, the stack
     * trace is printed and the array is returned with its unread entries null. Errors while
     * closing are ignored.
     */
    private String[] GetUTFStrings(String FileName, int Cnt)
    {
        String[] m_Strings = null;
        InputStream IS = null;
        DataInputStream DAIS = null;
        
        try
        {
            m_Strings = new String[Cnt];
            // The leading '/' makes the resource name absolute, so the class used for the lookup
            // does not change which file is found.
            IS = m_Strings.getClass().getResourceAsStream(FileName);
            DAIS = new DataInputStream(IS);
            
            for(int i = 0; i < m_Strings.length; i++)
            {
                m_Strings[i] = DAIS.readUTF();
            }
           
        } catch(Exception E)
        {
            E.printStackTrace();
        }
        
        finally
        {
            try
            {
                if(DAIS != null)
                {
                    DAIS.close();
                }
                if(IS != null)
                {
                    IS.close();
                }
                
            } catch(Exception E)
            {
            }
        }
       
        return m_Strings;
    }
    
    private void LoadLanguage(String FileName)
    {
        StringsConst.loadStrings(FileName);
    }
    

    boolean _bQuit = false;
    boolean isRunning = true;
    /**
     * Runs on the thread started by the constructor, and the loop passes twice. The first pass
     * plays the splash, and the second repaints the menu in LOAD_LANGUAGE and clears isRunning.
     */
    public void run()
    {
        while(isRunning)
        {
            switch (currentState)
            {
            case LOAD_MFORMA:
                x = w;
                repaint();
                long ts;
                // The sweep ends once x falls below -hw. x only moves while the canvas is shown,
                // so a hidden canvas pauses the animation. With w = 240 and step 4 that takes 91
                // moves, about 7.3 seconds at 80 ms each.
                while (x >= -hw)
                {
                    ThreadSleep(delay);
                    if (this.isShown())
                    {
                        // Each frame repaints only the band and the sh rows below it.
                        repaint(0, gy, w, gh + sh);
                        x -= step;
                    }
                }
                ts = System.currentTimeMillis();

                // The two clock reads are back to back, so ts is near zero and the thread sleeps
                // close to 1000 ms.
                ts = System.currentTimeMillis() - ts;
                if (ts < 1000L)
                {
                    ThreadSleep(1000L - ts);
                }
                break;
            case LOAD_LANGUAGE:
                ThreadSleep(delay);
                repaint();
                ThreadSleep(delay);
                isRunning = false;
                break;
            default:
            }
            // After either state the thread waits two seconds by checking the clock, then sets
            // LOAD_LANGUAGE. After the language case isRunning is already false, so the loop ends.
            long sTime = System.currentTimeMillis();
            while((System.currentTimeMillis() - sTime) < 2000) {
            }
            currentState = LOAD_LANGUAGE;
        }
    }

    /**
     * An interruption ends the sleep early and is ignored.
     */
    private void ThreadSleep(long t)
    {
        try
        {
            Thread.sleep(t);
        }
        catch(InterruptedException e){}
    }
    
}
