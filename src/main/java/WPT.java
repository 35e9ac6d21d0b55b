/*
 * Acts as the MIDlet entry point. Its constructor either shows a language-choice canvas or loads
 * /lang.txt and installs a 240x320 game canvas.
 */
import javax.microedition.lcdui.Display;

public class WPT extends GameMIDlet {

    static WPT ref;

    public static int my_Height = 320;

    static boolean isInGame = false;

    // The 128x160 version's MIDlet, which this suite does not start.
    static MainMidlet instance;

    public static final short my_Width = 240;
    
    boolean isLanguageMenu = true;
    
    public WPT() {
    	ref = this;
    	// isLanguageMenu starts true, so the language canvas path runs.
    	if(isLanguageMenu)
    	{
    		LanguageCanvas LC = new LanguageCanvas();
    		Display.getDisplay(this).setCurrent(LC);
    	}
    	else {
			StringsConst.loadStrings("/lang.txt");
			setCanvas(new WPTCanvas(my_Width, my_Height, 1000));
   	 	}
    }

}
