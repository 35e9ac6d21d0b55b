/*
 * A base game screen that supplies empty input and lifecycle hooks, shared drawing helpers, and a
 * state machine driven by process(). A state change is only requested by setScreenState, which
 * stores it in _nextScreenState. The next process() call then runs lastProcess, switches
 * _screenState, and runs firstProcess, which calls the setComponent hook. After that, process()
 * drains the connection's packet queue into processPacket. The static list, text and boolean
 * components are shared by every instance.
 */
import javax.microedition.lcdui.Graphics;

class GameScreenEx implements GameScreen {
    /**
     * Static, so one set of components is shared by every screen built on this class.
     */
    static GameBool _bool = new GameBool();
    static GameListV _listV = new GameListV();
    static GameTextArea _textArea = new GameTextArea();
    /**
     * -1 means no change is pending; process() applies any other value and then resets it to -1.
     */
    int _nextScreenState = -1;
    int _screenState = 0;
    /**
     * Bit flags for drawPopUp's align argument; 3 (OK_BUTTON | CANCEL_BUTTON) draws both buttons.
     */
    static final int OK_BUTTON = 1;
    static final int CANCEL_BUTTON = 2;

    public void keyReleased(int key) {
    }

    public void keyPressed(int key) {
    }

    public void lastProcess() {
    }

    public void stop() {
    }

    void fillScreen(Graphics g) {
        g.setClip(0, 0, WPT.my_Width, WPT.my_Height);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, WPT.my_Width, WPT.my_Height);
    }

    /**
     * Hook run by firstProcess after every state switch; subclasses set up their components here.
     */
    void setComponent() {
        // do nothing
    }

    public void firstProcess() {
        setComponent();
    }

    public void start() {
        // Clears any state change left over from an earlier run, so the screen always starts in
        // state 0.
        _nextScreenState = -1;
        _screenState = 0;
    }

    void setScreenState(int state) {
        // Queued keys are dropped so input meant for the old state is not handled by the new one;
        // the switch itself waits for the next process() call.
        WPTCanvas.ref.clearKeyQueue();
        _nextScreenState = state;
        WPTCanvas.ref.pulseNotify(1);
    }

    /**
     * Draws a black rounded frame with a white inner fill inset 2 px at the top-left and 3 px at
     * the bottom-right; e.g. x=10, width=100 gives a fill from 12 to 107 inside an outline from 10
     * to 110.
     */
    void drawRoundRect(Graphics g, int x, int y, int width, int height) {
        g.setClip(0, 0, WPT.my_Width, WPT.my_Height);
        g.setColor(0x000000);
        g.fillRoundRect(x, y, width, height, 8, 8);
        g.setColor(0xFFFFFF);
        g.fillRoundRect(x + 2, y + 2, width - 5, height - 5, 7, 7);
    }

    /**
     * Draws a 54-px header, then three right-aligned lines at x=165: name at y=24, sex at y=34 and
     * money at y=44. Only in language 1 is "$" appended, and the last character of string 4 is
     * dropped before the amount.
     */
    void drawUpperMenu(Graphics g, String title) {
        drawUpperMenu(g, title, 54);
        String currencySign = "";
        if (LanguageCanvas.currentLanguage == 1)currencySign = "$";
        WPTCanvas.ref._smallFontO.drawString(g, StringsConst.getString(0) + MyInfo._name, 165, 24, 1, 0xF, LFont.RIGHT);
        WPTCanvas.ref._smallFontO.drawString(g, StringsConst.getString(1) + (MyInfo._sex == 0 ? StringsConst.getString(2) : StringsConst.getString(3)), 165, 34, 1, 0xF, LFont.RIGHT);
        if (LanguageCanvas.currentLanguage == 1) {
            String s = StringsConst.getString(4);
            WPTCanvas.ref._smallFontO.drawString(g, s.substring(0, s.length() - 1) + MyInfo._sMoney + currencySign, 165, 44, 1, 0x0, LFont.RIGHT);
        } else WPTCanvas.ref._smallFontO.drawString(g, StringsConst.getString(4) + MyInfo._sMoney + currencySign, 165, 44, 1, 0x0, LFont.RIGHT);

    }

    /**
     * Overlaps a 65-px-wide tab, placed 16 px lower on the left, with the main panel starting at
     * x+56 (174 px wide), then fills both with white; the title is right-aligned at x+width-3 =
     * 232.
     */
    void drawUpperMenu(Graphics g, String title, int height) {
        int x = 5;
        int y = 5;
        int width = 230;
        g.setClip(0, 0, WPT.my_Width, WPT.my_Height);
        g.setColor(0x000000);
        g.fillRoundRect(x, y + 16, 65, height - 16, 8, 8);
        g.fillRoundRect(x + 56, y, width - 56, height, 8, 8);
        g.setColor(0xFFFFFF);
        g.fillRoundRect(x + 2, y + 16 + 2, 60, height - 16 - 5, 7, 7);
        g.fillRoundRect(x + 56 + 2, y + 2, width - 56 - 5, height - 5, 7, 7);
        g.drawImage(ScreenGame.ref._i033, x + 46, y, Graphics.TOP | Graphics.LEFT);
        WPTCanvas.ref._bigFontW.drawString(g, title, x + width - 3, y + 4, 1, 0, LFont.RIGHT, 0x0);
    }

    void drawBack(Graphics g) {
        g.setClip(0, 0, WPT.my_Width, WPT.my_Height);
        g.drawImage(ScreenGame.ref._i031, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(ScreenGame.ref._i032, 240 - 47, 53, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x000000);
        g.fillRect(0, WPT.my_Height - 13, 480, 13);
        g.drawImage(ScreenGame.ref._i075, 116, 292, Graphics.HCENTER | Graphics.VCENTER);

    }

    public void process() {
        // The pending state is applied before packets are read, so queued packets go to the new
        // state's processPacket.
        if (_nextScreenState != -1) {
            lastProcess();
            _screenState = _nextScreenState;
            _nextScreenState = -1;
            firstProcess();
        }

        if (WPTCanvas.ref._conn != null) {
            // The loop and the clear both run while holding the queue array's lock, so other code
            // synchronized on it waits until the queue is emptied.
            synchronized (WPTCanvas.ref._conn._connPacketQueue) {
                GamePacket[] packets = WPTCanvas.ref._conn._connPacketQueue;
                // Only the first _connPacketQueueIndex entries are valid; later slots of the array
                // are ignored.
                for (int i = 0; i < WPTCanvas.ref._conn._connPacketQueueIndex; i++) {
                    processPacket(packets[i]);
                    // Key input is handled after each packet, so input interleaves with packet
                    // handling.
                    WPTCanvas.ref.processKeyQueue();
                }
                WPTCanvas.ref._conn.clearConnPacketQueue();
            }
        }
    }

    public void paint(Graphics g) {
        // Painting only copies the prepared buffer image; drawing into that buffer happens
        // elsewhere.
        g.drawImage(ScreenGame.ref._buffI2, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Hook for each queued packet; the base class ignores it.
     */
    void processPacket(GamePacket packet) {
    }

    void drawButton(Graphics g) {
        g.setClip(0, 0, WPT.my_Width, WPT.my_Height);
        g.drawImage(ScreenGame.ref._i059, 10, 275, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x000000);
        g.drawLine(3 + ScreenGame.ref._i059.getWidth() + 7, 276, 3 + ScreenGame.ref._i059.getWidth() + 7, 282);
        g.drawImage(ScreenGame.ref._i056, 230, 275, Graphics.TOP | Graphics.RIGHT);
        g.setColor(0x000000);
        g.drawLine(230, 276, 230, 282);
    }

    /**
     * Draws a framed popup with optional button images 12 px above its bottom edge: OK at the left
     * corner and Cancel right-aligned at the right corner, each with a 6-px separator line.
     */
    void drawPopUp(Graphics g, int x, int y, int width, int height, int align) {
        drawRoundRect(g, x, y, width, height);
        g.setClip(0, 0, WPT.my_Width, WPT.my_Height);
        if ((align & OK_BUTTON) != 0) {
            g.drawImage(ScreenGame.ref._i059, x + 3, y + height - 12, Graphics.TOP | Graphics.LEFT);
            g.setColor(0x000000);
            g.drawLine(x + 3 + ScreenGame.ref._i059.getWidth(), (y + height - 12) + 1, x + 3 + ScreenGame.ref._i059.getWidth(), (y + height - 12) + 7);
        }
        if ((align & CANCEL_BUTTON) != 0) {
            g.drawImage(ScreenGame.ref._i056, x + width - 4, y + height - 12, Graphics.TOP | Graphics.RIGHT);
            g.setColor(0x000000);
            g.drawLine(x + width - 4, (y + height - 12) + 1, x + width - 4, (y + height - 12) + 7);
        }
    }

}
