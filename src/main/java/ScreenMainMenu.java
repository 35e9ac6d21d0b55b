/*
 * Main menu laid out on fixed rows. The inherited menu logic moves _selected and sets _bFire,
 * while this class animates the highlight bar and sends each item to another screen, to an info
 * text, or to an exit confirmation that leads into the outro.
 */
import javax.microedition.lcdui.Graphics;

class ScreenMainMenu extends MenuScreen
{
    int _menuHeight;
    
    ScreenMainMenu()
    {
	ref = this;
	_menuStrs = WPTCanvas.ref.MAINMENU;
	// _selected counts from 1, so item n uses _menuY[n-1].
	_menuY = new int[]{46, 67, 88, 109, 130, 151, 172, 193, 214};
	_menuDisable = new boolean[_menuY.length];
    }

    public void lastProcess()
    {
	aniMenu(ScreenGame.ref._buffG2, true);
    }

    void drawButton(Graphics g)
    {
	g.setClip(0, 0, 240, WPT.my_Height);
	g.drawImage(ScreenGame.ref._i059, 10, 275, GameCanvas.TOPLEFT);
	g.setColor(0x000000);
	g.drawLine(3+ScreenGame.ref._i059.getWidth()+7, 276, 3+ScreenGame.ref._i059.getWidth()+7, 282);
	g.drawImage(ScreenGame.ref._i057, 230, 275, Graphics.TOP|Graphics.RIGHT);
	g.drawLine(230, 276, 230, 282);
    }
    
    void drawSelected(Graphics g)
    {
	g.setClip(0, 0, 240, WPT.my_Height);
	
	int y = _menuY[_selected-1];

	g.setColor(0x000000);
	// The bar is anchored at its bottom edge y+13 and grows upward as _menuHeight rises; at height
	// 6, for instance, it spans y+7 to y+13.
	g.fillRect(0, y+13-_menuHeight, 240, _menuHeight);

	
	if (_menuHeight == 13)
	    g.drawImage(ScreenGame.ref._i034, 0, y-9, GameCanvas.TOPLEFT);
	
	y += 3;
	WPTCanvas.ref._bigFontW.drawString(g, _menuStrs[_selected-1], 18, y, 1);
    }

    public void start()
    {
	_menuHeight = 13;
    }
	
    public void keyPressed(int key)
    {
	int prevSelected = _selected;
	
	preKeyPressed(key);

	if (prevSelected != _selected)
	{
	    // Grow the selection bar in steps
	    _menuHeight = 0;
	    // When the selection moved, the bar grows in steps of 3 (3, 6, 9, 12, then clamped to 13),
	    // repainting after each step to animate it.
	    for(;_menuHeight<13;)
	    {
		_menuHeight += 3;
		if (_menuHeight > 13)
		    _menuHeight = 13;
		WPTCanvas.ref.serviceRepaintInTime(60);
	    }
	    _menuHeight = 13;
	}
	
	
	if (_bFire)
	{
	    _menuHeight = 13;
	    switch ( _selected )
	    {
		case 1:
		      WPTCanvas.ref.setScreen(WPTCanvas.ref._screenSingleplay);
		      break;
		case 2:
		      WPTCanvas.ref.setScreen(WPTCanvas.ref._screenProfile);
		      break;
		case 3:
		      WPTCanvas.ref.setScreen(WPTCanvas.ref._screenOption);
		      break;
		case 4:
		      WPTCanvas.ref._screenInfo.setText(WPTCanvas.ref.MAINMENU[3], StringsConst.getString(59));
		      WPTCanvas.ref.setScreen(WPTCanvas.ref._screenInfo);
		      break;
		case 5:
		      WPTCanvas.ref._screenInfo.setText(WPTCanvas.ref.MAINMENU[4],
							StringsConst.getString(60)+
							StringsConst.getString(61)+WPTCanvas.ref._version+
							StringsConst.getString(62)
							);
		      WPTCanvas.ref.setScreen(WPTCanvas.ref._screenInfo);
		      break;
		case 6:
		      // Leaving needs a confirmed dialog; the outro screen built with no follow-up screen
		      // then ends the application.
		      if (GameDialog.ref.doModal2(StringsConst.getString(63), StringsConst.getString(8), StringsConst.getString(64),
						  -1L, false))
			  ScreenMforma.outro(StringsConst.getString(65));
		      break;
	    }
	}
	else if (WPTCanvas.ref.isKeyCancel(key) )
	{
	    // The cancel key asks the same exit question as item 6.
	    if (GameDialog.ref.doModal2(StringsConst.getString(63), StringsConst.getString(8), StringsConst.getString(64),
					-1L, false))
		ScreenMforma.outro(StringsConst.getString(65));
	}
    }
    
    public static ScreenMainMenu ref=null;
}
