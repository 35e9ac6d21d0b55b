/*
 * Options menu whose _screenState is 0 while browsing and 1 to 3 while one boolean setting is
 * edited. In an edit state, drawing switches to a pop-up holding the shared boolean control, and
 * key presses write the control's value straight into MyInfo.
 */
import javax.microedition.lcdui.Graphics;

class ScreenOption extends MenuScreen
{
    /**
     * The state values double as 1-based menu positions, so _menuY[state-1] gives the row of the
     * item being edited.
     */
    static final int SOUND = 1;
    static final int AUTOBB = 2;
    static final int FOCUS = 3;    

    static final int BACK = 4;

    ScreenOption()
    {
	ref = this;
	_menuStrs = WPTCanvas.ref.OPTIONMENU;

	_menuY = new int[]{72, 93, 114, 135};
	_menuDisable = new boolean[_menuY.length];
    }
    
    void setComponent()
    {
	// Saves the settings each time a control is prepared.
	MyInfo.save();	    
	
	switch ( _screenState )
	{
	    case SOUND:
		  // The control sits 25 pixels below its item's row, for example at 97 for sound, whose
		  // row is 72.
		  GameScreenEx._bool.init(StringsConst.getString(67), StringsConst.getString(68), 55,
					  _menuY[_screenState-1] + 25, MyInfo._bSoundOn);
		  break;
	    case AUTOBB:
		  GameScreenEx._bool.init(StringsConst.getString(67), StringsConst.getString(68), 55,
					  _menuY[_screenState-1] + 25, MyInfo._bAutoBB);
		  break;
	    case FOCUS:
		  GameScreenEx._bool.init(StringsConst.getString(69), StringsConst.getString(70), 55,
					  _menuY[_screenState-1] + 25, MyInfo._bFocusMoveFast);
		  break;
	}
    }

    public void paint(Graphics g)
    {
	super.paint(g);
    }

    void drawMenu(Graphics g, int[] menuY)
    {
	switch ( _screenState )
	{
	    case 0:
		  super.drawMenu(g, menuY);
		  break;
	    case SOUND:
	    case AUTOBB:
	    case FOCUS:
		drawPopUp(g, 5, _menuY[_screenState-1], 104, 60);
		break;
	}
	drawUpperMenu(g, WPTCanvas.ref.MAINMENU[2]);
    }

    void drawSelected(Graphics g)
    {
	switch ( _screenState )
	{
	    case 0:
		  super.drawSelected(g);
		  break;
	    case SOUND:
	    case AUTOBB:
	    case FOCUS:
		  GameScreenEx._bool.draw(g);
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
		      // Choosing the item already being edited does not re-enter its state.
		      if (_selected == BACK)
			  WPTCanvas.ref.setScreen(WPTCanvas.ref._screenMainMenu);
		      else if (_selected != _screenState)
		      {
			  setScreenState(_selected);
		      }
		  }
		  break;
	    case SOUND:
		  // Each key updates the setting at once, with no separate confirm step.
		  MyInfo._bSoundOn = GameScreenEx._bool.key(key); 
		  break;
	    case AUTOBB:
		  MyInfo._bAutoBB = GameScreenEx._bool.key(key); 
		  break;
	    case FOCUS:
		  MyInfo._bFocusMoveFast = GameScreenEx._bool.key(key); 
		  break;
	}
	checkEndKey(key);
    }

    public static ScreenOption  ref = null;	
}
