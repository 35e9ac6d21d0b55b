/*
 * Plays a splash animation, either at start-up through intro, which goes on to the loading screen,
 * or at exit through outro, which shows a message and then ends the application. firstProcess
 * sweeps x from the screen width leftward in steps of 4, pausing 30 ms per step, and paint uses x
 * to reveal the word image. bAnimating chooses between that swept drawing and a static one.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class ScreenMforma extends GameScreenEx
{
    static final int mw    = 24;
    static final int rw    = 10;
    static final int step  = 4;
    static final int gh    = 22;

    static final long delay = 100L;

    int w, h, hw, hh, rx, tx, gy, sh;
    Image bkg;

    public static ScreenMforma ref = null;	
    Image word;
    
    String msg;

    static final Font font = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);

    int x = w;
    GameScreen _scr;
    static boolean bAnimating;

    public ScreenMforma(GameScreen scr, String message)
    {
	ref = this;
	
	try
	{
	    bkg = Image.createImage("/mf0.png");
	    word = Image.createImage("/mf1.png");
	}
	catch(Exception e){}

	msg = message;
	_scr = scr;
    }

    public static void intro(GameScreen scr)
    {
	ScreenMforma.bAnimating = true;
	WPTCanvas.ref.setScreen(new ScreenMforma(scr, null));
    }

    public static void outro(String message)
    {
	ScreenMforma.bAnimating = false;
	WPTCanvas.ref.setScreen(new ScreenMforma(null, message));
    }

    
    public void firstProcess()
    {
	w = WPTCanvas.ref.getWidth();
	h = 280;
	hw = w >> 1;
	hh = h >> 1;
	gy = hh - 11;
	// tx is the left edge of the centred word image, rx lies rw pixels before its right edge, and
	// sh is the image height below the top band of gh rows.
	tx = hw - (word.getWidth() >> 1);
	rx = tx + word.getWidth() - rw;
	sh = word.getHeight() - gh;

	x = w;
	// x runs from w down to -hw; with w = 240 that is 240, 236, down to -120, which is 91 steps.
	while(x >= -hw)
	{
	    WPTCanvas.ref.eraseBackground(0);
	    try{Thread.sleep(30);}catch(Exception e){}
	    x -= step;
	}

	WPTCanvas.ref.easySleep(500L);

	if (_scr != null)
	    WPTCanvas.ref.setScreen(new ScreenLoading());
	else
	    WPTCanvas.ref.notifyDestroyed();

	ScreenMforma.bAnimating = false;
    }

    public void paint(Graphics g)
    {
	g.setClip(0, 0, 240, WPT.my_Height);
	g.setColor(0x000000);
	g.fillRect(0, 0, 240, WPT.my_Height);
	g.translate(-g.getTranslateX(), -g.getTranslateY());
	g.setClip(0, 0, w, h);
	g.drawImage(bkg, hw, hh, Graphics.VCENTER|Graphics.HCENTER);
	
	if (msg != null)
	{
	    g.setColor(0xffffff);
	    g.setFont(font);
	    g.drawString(msg, hw, h - hh/4, Graphics.BOTTOM|Graphics.HCENTER);

	    WPTCanvas.ref._smallFontW.drawString(g, StringsConst.getString(66), hw, 20, 1, 0, 1);

	    if ( x == Integer.MIN_VALUE)
	    {
		g.setClip(0, hh/4, w, h - hh/4);
		g.drawImage(word, hw, hh/4 - (gh + sh), Graphics.TOP|Graphics.HCENTER);
	    }
	}
	
	if (bAnimating)
	{
	    g.setClip(0, gy, w, gh);
	    if ( x >= tx)
	    {
	
		// While x is still right of tx, the centred word shows only between x+gh and rx, and an
		// mw-wide slice of the image is drawn at x, so a moving strip leads the reveal.
		g.clipRect(x+gh, gy, rx - (x + gh), gh);
		g.drawImage(word, hw, gy, Graphics.TOP|Graphics.HCENTER);
	    
		g.setClip(0, gy, w, gh);
		g.clipRect(x, gy, mw, gh);
		g.drawImage(word, x, gy, GameCanvas.TOPLEFT);
	    }
	    else if (x == Integer.MIN_VALUE)
		g.drawImage(word, hw, gy, Graphics.TOP|Graphics.HCENTER);
	    else if (tx - x < hw)
	    {
		g.drawImage(word, hw, gy, Graphics.TOP|Graphics.HCENTER);
	    
		if (sh == 0) {x -= hw; return;}
	    
		g.setColor(0xffffff);
		// After x passes tx, the gap tx - x spreads two white one-pixel lines symmetrically around
		// the centre, in the rows below the top band.
		g.setClip(hw - (tx - x), gy + gh, 1 + ((tx - x) << 1), sh);
		g.fillRect(hw - (tx - x), gy + gh, 1, sh);
		g.fillRect(hw + (tx - x), gy + gh, 1, sh);
		g.drawImage(word, hw, gy, Graphics.TOP|Graphics.HCENTER);
	    }
	}
	else
	{
	    g.setClip(0, gy, w, gh + sh);
	    g.drawImage(word, hw, gy, Graphics.TOP|Graphics.HCENTER);
	}
    }
}
