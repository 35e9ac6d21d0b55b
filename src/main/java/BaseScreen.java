/*
 * Base screen that offers shared drawing helpers (a white fill, a striped backdrop, rounded frames
 * and soft-key labels) and a deferred state switch. setPendingState only records a target state,
 * and the next onUpdate applies it by calling onHide, changing state and then onShow, which by
 * default calls onActivate. After that, onUpdate passes every queued packet to handleItem while
 * holding the queue's lock, then empties the queue. Subclasses customise onActivate, paint and
 * handleItem, and every screen instance shares the static panel, list and scrollText widgets.
 */
import javax.microedition.lcdui.Graphics;

class BaseScreen extends Screen
{
    // Constants
    static final int[] palette = {0x0975BE, 0x3B91CB, 0xD61D21};

    // Shared widgets
    static StatLabel panel = new StatLabel();
    static MenuList list = new MenuList();
    static ScrollText scrollText = new ScrollText();

    /**
     * -1 means no switch is requested, so a call of setPendingState(-1) is never applied by
     * onUpdate.
     */
    int pendingState = -1;
    int state = 0;

    // ========================================
    // Helpers
    // ========================================

    final void fillBackground(Graphics g)
    {
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        g.setColor(0xffffff);
        g.fillRect(0, 0, GameView.screenWidth, GameView.screenHeight);
    }

    final void drawBackdrop(Graphics g)
    {
        int level = 0;
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);

        // Alternating stripes across the top band
        int x = -14;
        int bandHeight = 24;
        // Draws 24 one-pixel rows in alternating palette[0] and palette[1], each starting 6 px
        // further right. Row 0 starts at x=-14 and row 23 at x=124, which slants the band's left
        // edge.
        for(int y = 0; y < bandHeight; y++)
        {
            g.setColor(palette[level]);
            g.drawLine(x, y, 127, y);
            x += 6;
            level = 1 - level;
        }

        // Slanted stripe down the right edge
        int diagX = 127;
        int diagY = bandHeight + 5;
        g.setColor(palette[2]);
        // Draws columns 127 down to 99 (29 columns) in palette[2], each starting 5 px lower than
        // the one to its right, beginning at y=29.
        do
        {
            g.drawLine(diagX, diagY, diagX, 159);
            diagX--;
            diagY += 5;
        } while(diagX > 98);

        if(CardGameScreen.instance.labelImage != null)
        {
            g.drawImage(CardGameScreen.instance.labelImage, 79, 1, Graphics.LEFT | Graphics.TOP);
        }

        // The two-pixel black lines outline the slanted edge of the top band and the left edge of
        // the right stripe.
        g.setColor(0);
        g.drawLine(0, 3, 127, bandHeight);
        g.drawLine(0, 4, 127, bandHeight + 1);
        g.drawLine(127, bandHeight + 2, 98, 159);
        g.drawLine(126, bandHeight + 2, 97, 159);
        g.setColor(0);
        // Black 7 px bar across the bottom of the screen.
        g.fillRect(0, GameView.screenHeight - 7, GameView.screenWidth, 7);
        // Centres the image in the 7 px bottom bar.
        g.drawImage(CardGameScreen.instance.spareImage, GameView.screenWidth >> 1, (GameView.screenHeight - 7) + 1, Graphics.HCENTER | Graphics.TOP);
    }

    // ========================================
    // Overridable lifecycle
    // ========================================

    void onActivate() {}
    /**
     * Per-state setup belongs in onActivate, because onUpdate reaches it through onShow after
     * every applied state switch.
     */
    void onShow() { onActivate(); }
    /**
     * Returns to state 0 and drops any switch that was requested but not yet applied.
     */
    void onEnter()
    {
        pendingState = -1;
        state = 0;
    }
    void paint(Graphics g)
    {
        g.drawImage(CardGameScreen.instance.snapshotImage, 0, 0, Graphics.LEFT | Graphics.TOP);
    }
    void handleItem(GamePacket ev) {}

    // ========================================
    // State & event management
    // ========================================

    void setPendingState(int s)
    {
        GameCanvasScreen.instance2.resetQueue();
        // Only records the request; the real switch happens in the next onUpdate. The queue is
        // reset first so older events are not handled under the new state.
        pendingState = s;
        GameCanvasScreen.instance2.wakeUp(1);
    }

    /**
     * The pending switch is applied before the queue is read, so packets in the same update are
     * handled under the new state. onHide still sees the old state and onShow sees the new one.
     */
    final void onUpdate()
    {
        if(pendingState != -1)
        {
            onHide();
            state = pendingState;
            pendingState = -1;
            onShow();
        }
        if(GameCanvasScreen.instance2.messageQueue != null)
        {
            // The lock on the messages array is held through the loop and the reset, so the count
            // read here and the reset refer to the same batch; processKeys runs after each packet.
            synchronized(GameCanvasScreen.instance2.messageQueue.messages)
            {
                GamePacket[] events = GameCanvasScreen.instance2.messageQueue.messages;
                for(int i = 0; i < GameCanvasScreen.instance2.messageQueue.messageCount; i++)
                {
                    handleItem(events[i]);
                    GameCanvasScreen.instance2.processKeys();
                }
                GameCanvasScreen.instance2.messageQueue.reset();
            }
        }
    }

    // ========================================
    // Drawing primitives
    // ========================================

    final void drawFrame(Graphics g, int x, int y, int w, int h)
    {
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        g.setColor(0);
        // The white inner rectangle is inset 2 px on the left and top and 3 px on the right and
        // bottom. For example, (5,2,109,17) gives an inner area at (7,4) of size 104x12.
        g.fillRoundRect(x, y, w, h, 5, 5);
        g.setColor(0xffffff);
        g.fillRoundRect(x + 2, y + 2, (w - 2) - 3, (h - 2) - 3, 5, 5);
    }

    final void drawTitledFrame(Graphics g, String title, int y)
    {
        // The y argument is used as the frame's height; the frame itself always starts at (5,2)
        // and is 109 px wide.
        drawFrame(g, 5, 2, 109, y);
        GameCanvasScreen.instance2.bigFontW.drawString(g, title, 100, 4, 1, 0, 2, 0);
    }

    /**
     * The exit label is placed at the left and the options label at the right, both with their
     * bottoms 9 px above the screen's bottom edge.
     */
    final void drawSoftKeys(Graphics g, boolean force)
    {
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        g.drawImage(CardGameScreen.instance.exitLabelImage, 1, GameView.screenHeight - 9, Graphics.LEFT | Graphics.BOTTOM);
        g.drawImage(CardGameScreen.instance.optionsLabelImage, GameView.screenWidth - 2, GameView.screenHeight - 9, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * keys is a bitmask: bit 1 draws the exit label 3 px in from the frame's left, and bit 2 draws
     * the options label ending 1 px before the frame's right edge. Both sit 11 px above the
     * frame's bottom, so a value of 3 draws both.
     */
    void drawFrameWithKeys(Graphics g, int x, int y, int w, int h, int keys)
    {
        drawFrame(g, x, y, w, h);
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        if(((keys & 1) != 0) && ((keys & 2) != 0))
        {
            g.drawImage(CardGameScreen.instance.optionsLabelImage, (x + w) - (CardGameScreen.instance.optionsLabelImage.getWidth() + 1), (y + h) - 11, Graphics.LEFT | Graphics.TOP);
            g.drawImage(CardGameScreen.instance.exitLabelImage, x + 3, (y + h) - 11, Graphics.LEFT | Graphics.TOP);
        }
        else
        {
            if((keys & 2) != 0)
            {
                g.drawImage(CardGameScreen.instance.optionsLabelImage, (x + w) - (CardGameScreen.instance.optionsLabelImage.getWidth() + 1), (y + h) - 11, Graphics.LEFT | Graphics.TOP);
            }
            if((keys & 1) != 0)
            {
                g.drawImage(CardGameScreen.instance.exitLabelImage, x + 3, (y + h) - 11, Graphics.LEFT | Graphics.TOP);
            }
        }
    }
}
