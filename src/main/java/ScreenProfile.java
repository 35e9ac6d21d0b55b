/*
 * Profile menu with three choices: name entry, the second registration screen, and a return to the
 * main menu. Each is taken when the menu base reports a fire press with that 1-based selection.
 */
import javax.microedition.lcdui.Graphics;

class ScreenProfile extends MenuScreen
{
    static final int SETNAME = 1;
    static final int SETSEX = 2;
    static final int BACK = 3;

    String _str;
    
    ScreenProfile()
    {
	ref = this;
	_menuStrs = WPTCanvas.ref.PROFILEMENU;
	_menuY = new int[]{72, 93, 114, 135};
	_menuDisable = new boolean[_menuY.length];
    }
    
    void drawMenu(Graphics g, int[] menuY)
    {
	switch ( _screenState )
	{
	    case 0:
		super.drawMenu(g, menuY);
		drawUpperMenu(g, WPTCanvas.ref.MAINMENU[1]);
		break;
	}
    }    
    
    public void keyPressed(int key)
    {
	switch ( _screenState )
	{
	    case 0:
		  preKeyPressed(key);

		  if ( _bFire )
		  {
		      switch ( _selected )
		      {
			  case SETNAME:
				WPTCanvas.ref.setScreen(WPTCanvas.ref._screenRegestration);
				break;
			  case SETSEX:
				WPTCanvas.ref.setScreen(WPTCanvas.ref._screenRegestration2);
				break;
			  case BACK:
				WPTCanvas.ref.setScreen(WPTCanvas.ref._screenMainMenu);
				break;
		      }
		  }
		  break;
	}
	// checkEndKey runs for every key after the menu handling.
	checkEndKey(key);
    }

    public static ScreenProfile ref = null;
}
