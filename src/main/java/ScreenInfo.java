/*
 * Shows a titled block of text on a framed pop-up: setText fills the shared text area,
 * firstProcess paints the static frame once into the game screen's back buffer, and keys scroll
 * the text or return to the main menu.
 */
import javax.microedition.lcdui.Graphics;

class ScreenInfo extends GameScreenEx
{
    String _msg;
    String _title;

    void setText(String title, String msg)
    {
	ref = this;
	_msg = msg;
	_title = title;
	_textArea.init(_msg, 10, 42, 215, WPT.my_Height - 68 - 10, 1, 4,
		       WPTCanvas.ref._smallFontG);
    }

    public void firstProcess()
    {
	super.firstProcess();

	Graphics g = ScreenGame.ref._buffG2;
	fillScreen(g);
	drawBack(g);
	drawUpperMenu(g, _title, 26);
	drawPopUp(g, 5, 36, 230, WPT.my_Height - 43 - 10, 2);

	WPTCanvas.ref.serviceRepaint();
    }

    public void paint(Graphics g)
    {
	super.paint(g);
	_textArea.draw(g);
    }

    public void keyPressed(int key)
    {
	// The text area sees every key first, so the cancel key reaches it too before the screen
	// switches.
	_textArea.key(key);

	if (WPTCanvas.ref.isKeyCancel(key))
	    WPTCanvas.ref.setScreen(WPTCanvas.ref._screenMainMenu);
    }

    public static ScreenInfo ref = null;
}
