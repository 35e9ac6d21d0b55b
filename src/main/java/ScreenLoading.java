/*
 * Runs the whole start-up sequence inside firstProcess: it shows a logo, builds the game screen's
 * off-screen buffer holding the title image, creates the menu screens and the connection, and
 * loads settings, sounds and game resources. It then blinks a prompt until a key arrives and
 * switches to the main menu. paint chooses what to draw by whether _logoI is still set, and
 * keyPressed ends the wait by clearing _bEnd.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class ScreenLoading extends GameScreenEx
{
    Image _titleI;
    Image _logoI;
    String _msg = new String("");

    int _x, _y;

    boolean _bEnd = false;
    boolean _bShowString = true;

    public ScreenLoading()
    {
	ref = this;
    }

    public void firstProcess()
    {
	try
	{
	    WPTCanvas.ref._version =
		StringsConst.getString(54) + WPTCanvas.ref._midlet.getAppProperty(StringsConst.getString(55));

	    _logoI = Image.createImage("/logo.png");
	    _titleI = Image.createImage("/061.png");  
	    
	    // Centres the logo by halving the spare space; for example a 100-pixel-wide logo on the
	    // 240-pixel width gives _x = 70.
	    _y = (WPT.my_Height - _logoI.getHeight()) >> 1;
	    _x = (240 - _logoI.getWidth()) >> 1;
	    
	    WPTCanvas.ref.serviceEraseBackgroundInTime(1500, 0xffffff);
	    // Clearing the logo makes paint switch to drawing the buffered title image, and lets the
	    // logo be collected.
	    _logoI = null;
	    System.gc();
	    
	    WPTCanvas.ref._screenGame = new ScreenGame();
	    WPTCanvas.ref._screenGame._buffI2 = Image.createImage(240, WPT.my_Height); 
	    WPTCanvas.ref._screenGame._buffG2 = WPTCanvas.ref._screenGame._buffI2.getGraphics();
	    WPTCanvas.ref._screenGame._buffG2.drawImage(_titleI, 0, 0, 0);
	    // Re-centres vertically for the title image, which paint draws from the buffer at _y.
	    _y = (WPT.my_Height - _titleI.getHeight()) >> 1;
	    WPTCanvas.ref.serviceRepaintInTime(100);
	    _titleI = null;

	    
	    _msg = StringsConst.getString(56);
	    if (RegisterScreen.instance != null)
	    {}

	    WPTCanvas.ref._screenMainMenu = new ScreenMainMenu();
	    WPTCanvas.ref._screenSingleplay = new ScreenSingleplay();
	    WPTCanvas.ref._screenProfile = new ScreenProfile();
	    WPTCanvas.ref._screenOption = new ScreenOption();
	    WPTCanvas.ref._screenRegestration = new ScreenRegestration();
	    WPTCanvas.ref._screenRegestration2 = new ScreenRegestration2();

	    _msg = StringsConst.getString(57);
	    WPTCanvas.ref.serviceRepaintInTime(10);

	    WPTCanvas.ref._screenInfo = new ScreenInfo();
	    WPTCanvas.ref._conn = new Conn();

	    _msg = StringsConst.getString(58);
	    WPTCanvas.ref.serviceRepaintInTime(10);
	    MyInfo.load();
	    WPTCanvas.ref.loadSoundResources();
	    WPTCanvas.ref._screenGame.loadResources();

	    // _bEnd becomes true only after all loading is done, which lets paint show the prompt;
	    // each loop pass toggles the prompt once a second until keyPressed clears _bEnd.
	    _bEnd = true;
	    
	    // Blink the prompt until a key is pressed
	    WPTCanvas.ref.clearKeyQueue();
	    while(_bEnd)
	    {
		_bShowString = !_bShowString;
		WPTCanvas.ref.serviceRepaintInTime(1000);
		WPTCanvas.ref.processKeyQueue();
	    }	

	    
	    WPTCanvas.ref.playSoundClip(0);
	}
	catch(Exception e){}
	finally
	{
	    // Runs even when loading throws, so the switch to the main menu happens either way; the
	    // exception itself is swallowed.
	    WPTCanvas.ref.serviceEraseBackground(0x999999);
	    WPTCanvas.ref.setScreen(WPTCanvas.ref._screenMainMenu);
	    _titleI = null;
	}
    }

    public void paint(Graphics g)
    {
	if (_logoI !=null)
	{
	    g.drawImage(_logoI, _x, _y, GameCanvas.TOPLEFT);
	}
	else
	{
	    if (WPTCanvas.ref._screenGame._buffI2 != null)
	    {
		g.drawImage(WPTCanvas.ref._screenGame._buffI2, 0, _y, GameCanvas.TOPLEFT);
	    }
	    WPTCanvas.ref._bigFontW.drawString(g, WPTCanvas.ref._version,
	    		220, _y + 190, 1, 0, 2);	    

	    if ( _bEnd && _bShowString)
		WPTCanvas.ref._bigFontW.drawString(g, WPTCanvas.ref.PRESSANYKEY, (GameCanvas._width>>1), 200, 1, 0, 1); 	
	}
    }

    public void keyPressed(int key)
    {
	_bEnd = false;
    }
  
    public static ScreenLoading ref = null;
}
