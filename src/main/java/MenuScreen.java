/*
 * Draws a vertical menu of text rows for a GameScreenEx screen, animates the rows opening and
 * closing, and moves a 1-based highlight over them. firstProcess sets up the component and plays
 * the opening animation into ScreenGame.ref._buffG2. paint copies ScreenGame.ref._buffI2 and draws
 * the highlighted row on top, and lastProcess plays the closing animation. _menuY and _menuDisable
 * must be set before start() and be at least as long as _menuStrs. Rows are only drawn while
 * _screenState is below the row count.
 */
import javax.microedition.lcdui.Graphics;

class MenuScreen extends GameScreenEx
{
    /**
     * 1-based, so row i is _selected = i + 1, hence the _selected - 1 indexing throughout.
     */
    int _selected = 1;
    boolean _bFire = false;

    String[] _menuStrs;
    int[] _menuY;
    boolean[] _menuDisable;

    /**
     * Shared by every instance for the animation, which caps aniMenu at 10 rows.
     */
    static int[] _scratchMenuY = new int[10];
    static int[] _scratchMenuY2 = new int[10];

    public static MenuScreen ref;

    public MenuScreen()
    {
        super();
        ref = this;
    }

    public void start()
    {
        // prevent _selected menu item is disabled.
        for(int i =0; i<_menuDisable.length; i++)
        {
            if(_menuDisable[i] == false)
            {
                _selected = i + 1;
                break;
            }
        }
        super.start();
    }


    public void firstProcess()
    {
        setComponent();
        aniMenu(ScreenGame.ref._buffG2, false);
    }


    public void lastProcess()
    {
        aniMenu(ScreenGame.ref._buffG2, true);

        // Returning to state 0 highlights the row whose number equals the state just left; any
        // other next state resets the highlight to row 1.
        if (_nextScreenState == 0)
            _selected = _screenState;
        else
            _selected = 1;
    }

    public void paint(Graphics g)
    {
        g.drawImage(ScreenGame.ref._buffI2, 0, 0, Graphics.TOP | Graphics.LEFT);
        drawSelected(g);
    }

    /**
     * When opening, all rows start stacked at the selected row's y and slide to their own _menuY;
     * bReverse swaps start and end so the rows close onto the selected one. Each frame moves row i
     * by 2 × |_selected - 1 - i| pixels, clamped at its target, so farther rows move faster: with
     * _selected = 1, row 3 moves 6 pixels per frame. Every frame is drawn and shown with a 60 ms
     * repaint.
     */
    void aniMenu(Graphics g, boolean bReverse) {
        if (_screenState < _menuY.length) {
            int len = _menuY.length;
            if (len > 0) {
                int[] menuY = _scratchMenuY;
                int[] menuY2 = _scratchMenuY2;

                for (int i = 0; i < len; i++) {
                    menuY2[i] = _menuY[i];
                }

                for (int i = 0; i < len; i++) {
                    menuY[i] = menuY2[_selected - 1];
                }

                if (bReverse) {
                    int[] temp = menuY;
                    menuY = menuY2;
                    menuY2 = temp;
                }

                boolean end = false;
                do {
                    // end stays true only after a pass in which no row moved, so the final layout
                    // is drawn twice before the loop stops.
                    end = true;

                    for (int i = 0; i < len; i++) {
                        if (menuY[i] < menuY2[i]) {
                            menuY[i] += ((_selected - 1 - i) > 0 ? (_selected - 1 - i) : -(_selected - 1 - i)) << 1;
                            end = false;
                            if (menuY[i] > menuY2[i])
                                menuY[i] = menuY2[i];
                        }
                        else if (menuY[i] > menuY2[i]) {
                            menuY[i] -= ((_selected - 1 - i) > 0 ? (_selected - 1 - i) : -(_selected - 1 - i)) << 1;
                            end = false;
                            if (menuY[i] < menuY2[i])
                                menuY[i] = menuY2[i];
                        }
                    }

                    drawMenu(g, menuY);
                    WPTCanvas.ref.serviceRepaintInTime(60);
                }
                while (end == false);
            }
            else {
                drawMenu(ScreenGame.ref._buffG2);
                WPTCanvas.ref.serviceRepaint();
            }
        }
        else {
            drawMenu(ScreenGame.ref._buffG2);
            WPTCanvas.ref.serviceRepaint();
        }
    }

    void drawMenu(Graphics g)
    {
        if (_screenState < _menuY.length)
            drawMenu(g, _menuY);
        else
            drawMenu(g, null);
    }

    void drawMenu(Graphics g, int menuY[])
    {
        fillScreen(g);
        int y = 0;
        // Without row positions (a state past the menu rows) only the frame is drawn.
        for(int i =0; menuY != null && i<_menuStrs.length; i++)
        {
            y = menuY[i];
            g.setClip(0, 0, WPT.my_Width, WPT.my_Height);
            // Disabled rows get a lighter bar. Every bar is 13 pixels tall and 240 wide, with its
            // text 3 pixels lower at x = 18.
            if(_menuDisable[i] == true)
                g.setColor(0xcccccc);
            else
                g.setColor(0x999999);
            g.fillRect(0, y, 240, 13);
            y+=3;

            WPTCanvas.ref._bigFontW.drawString(g, _menuStrs[i], 18, y, 1);
        }
        drawBack(g);
        drawButton(g);
    }

    void drawPopUp(Graphics g, int x, int y, int width, int height)
    {
        drawPopUp(g, x, y, width, height, 3);
    }

    void drawPopUp(Graphics g, int x, int y, int width, int height, int align)
    {
        // Redraws the row matching the current screen state over the pop-up, so _screenState must
        // be at least 1 here.
        super.drawPopUp(g, x, y, width, height, align);
        drawSelected2(g, _screenState);
    }

    /**
     * Paints the highlighted row as a black bar over the copied menu image; nothing is drawn past
     * the rows or when the menu is empty.
     */
    void drawSelected(Graphics g)
    {
        if(_screenState < _menuStrs.length && _menuStrs.length > 0)
        {
            g.setClip(0, 0, WPT.my_Width, WPT.my_Height);
            int y = _menuY[_selected - 1];
            g.setColor(0x000000);
            g.fillRect(0, y, 240, 13);
            y+=3;

            WPTCanvas.ref._bigFontW.drawString(g, _menuStrs[_selected-1], 18, y, 1);
        }
    }

    void drawSelected2(Graphics g, int selected)
    {
        g.setClip(0, 0, WPT.my_Width, WPT.my_Height);
        int y = _menuY[selected - 1];
        g.setColor(0x000000);
        g.fillRoundRect(5, y, 240, 13, 5, 5);
        y+=3;

        WPTCanvas.ref._bigFontW.drawString(g, _menuStrs[selected-1], 18, y, 1);
    }

    /**
     * Cancel in state 0 goes to the main menu screen and otherwise returns to state 0, reporting
     * false. OK returns to state 0 when needed and reports true. Other keys report false.
     */
    boolean checkEndKey(int key)
    {
        if(WPTCanvas.ref.isKeyCancel(key))
        {
            if(_screenState == 0)
                WPTCanvas.ref.setScreen(WPTCanvas.ref._screenMainMenu);
            else
                setScreenState(0);
        }
        else if(WPTCanvas.ref.isKeyOK(key))
        {
            if(_screenState != 0){             
                setScreenState(0);
            }
            return true;
        }
        return false;
    }

    void preKeyPressed(final int key)
    {
        // Keys only move the highlight while menu rows are showing, over the range 1 to the row
        // count.
        if (_screenState < _menuStrs.length)
            preKeyPressed(key, 1, _menuStrs.length);
    }

    void preKeyPressed(final int key, final int start, final int end) {
        _bFire = false;
        final int gameAction = WPTCanvas.ref.getGameAction(key);

        switch (gameAction) {
            case KeyChange.KEY_MY_JOYS_CENTER:
                _bFire = true;
                break;
            case KeyChange.KEY_MY_JOYS_DOWN:
                _selected++;
                if (_selected > end)
                    _selected = start;
                break;
            case KeyChange.KEY_MY_JOYS_UP:
                _selected--;
                if (_selected < start)
                    _selected = end;
                break;
        }

        // Steps forward with wrap-around until it reaches an enabled row; with row 3 disabled,
        // DOWN from 2 ends on 4.
        while (_menuDisable[_selected - 1]) {
            _selected++;
            if (_selected > end)
                _selected = start;
        }
    }
}
