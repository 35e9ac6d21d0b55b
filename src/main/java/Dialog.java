/*
 * Shows a modal message box over the game screen through the shared instance, optionally with a
 * title and button row inherited from StatLabel. The showDialog and showTallDialog entry points
 * set the text, font, box size and position, and mark the box visible. When asked to wait, they
 * loop: repaint, poll keys, and sleep 200 ms until onKey hides the box or the time runs out.
 * paintDialog draws the box and text on each repaint while it is visible, and hide clears the
 * state and repaints the screen without it.
 */
import javax.microedition.lcdui.Graphics;

final class Dialog extends StatLabel
{

    Dialog()
    {
    }

    final void showMessage(String msg)
    {
        showMessage(msg, false);
    }

    final void showMessage(String msg, boolean tall)
    {
        // This does not wait, and the forced repaint shows the message at once; it stays until
        // hide is called.
        showDialog(msg, null, null, -1L, false, tall, false, true);
        GameCanvasScreen.instance2.repaintSync();
    }

    final void showMessageTimed(String msg, int timeout, boolean largeText)
    {
        showMessageTimed(msg, timeout, largeText, false);
    }

    final void showMessageTimed(String msg, int timeout, boolean largeText, boolean wrap)
    {
        showDialog(msg, null, null, -1L, false, largeText, wrap, true);
        // The message stays up until limitFrame returns, then hide removes it.
        GameCanvasScreen.instance2.limitFrame(timeout);
        hide();
    }

    final void showMessageNoWait(String msg, boolean tall)
    {
        // This only sets the state, so the message appears on the next repaint.
        showDialog(msg, null, null, -1L, false, tall, false, false);
    }

    final boolean showDialog(String msg, String title, String button, long wait)
    {
        return showDialog(msg, title, button, wait, true, false, true, true);
    }

    final boolean showTallDialog(String msg, String title, String buttonText, long pause)
    {
        return showTallDialog(msg, title, buttonText, pause, true, false, true, true);
    }

    final boolean showDialog(String dialogText, String dialogTitle, String button, long time, boolean wait, boolean largeText, boolean wrap, 
            boolean left)
    {
        GameCanvasScreen.instance2.resetQueue();
        GameCanvasScreen.instance2.playSound(2);
        message = dialogText;
        wrapText = wrap;
        font = largeText ? GameCanvasScreen.instance2.bigFontW : GameCanvasScreen.instance2.smallFontW;
        hasTitle = dialogTitle != null;
        result = left;
        // Seconds become milliseconds for the loop below; e.g. 3 becomes 3000, which ends after 15
        // steps of 200 ms.
        time *= 1000L;
        boxWidth = 108;
        boxX = 10;
        if (wrapText)
        {
            textHeight = font.wrappedHeight(message, 90, 1, 2);
            // Wrapped text that fits on one line is drawn unwrapped instead, centred on x 64.
            if (textHeight == font.lineHeight())
                wrapText = false;
            textHeight += 10;
            // Subtraction binds before the shift, so this centres the box on a 160 px screen; e.g.
            // a text height of 30 gives (160 - 30) >> 1 = 65.
            offsetY = 160 - textHeight >> 1;
        } else
        {
            textHeight = font.lineHeight() + 10;
            offsetY = 160 - textHeight >> 1;
        }
        if (hasTitle)
        {
            // Moves the box up to make room for the 15 px title row that paintBox adds below the
            // text.
            offsetY -= 8;
            layout(dialogTitle, button, 64, offsetY + textHeight, true);
        }
        visible = true;
        if (wait)
        {
            // a negative time waits until the dialog is closed
            while ((visible) && (time != 0L) && GameCanvasScreen.instance2.active) 
            {
                GameCanvasScreen.instance2.requestRepaint();
                GameCanvasScreen.instance2.processKeys();
                GameCanvasScreen.instance2.sleepMs(200L);
                if (time > 0L)
                    time -= 200L;
            }
            // hide also clears result and repaints without the box.
            hide();
        }
        // Returns leftSelected from StatLabel, not result. The back key forces it to false.
        return leftSelected;
    }

    final boolean showTallDialog(String msg, String title, String buttonText, long pause, boolean wait, boolean largeText, boolean wrap, 
            boolean left)
    {
        GameCanvasScreen.instance2.resetQueue();
        GameCanvasScreen.instance2.playSound(2);
        message = msg;
        wrapText = wrap;
        font = largeText ? GameCanvasScreen.instance2.bigFontW : GameCanvasScreen.instance2.smallFontW;
        hasTitle = title != null;
        result = left;
        pause *= 1000L;
        // boxX is the box's x in paintBox. Here it is 0 for the full 128 px, and 10
        // in showDialog centres 108 px in 128.
        boxWidth = 128;
        boxX = 0;
        if (wrapText)
        {
            textHeight = font.wrappedHeight(message, 90, 1, 2);
            if (textHeight == font.lineHeight())
                wrapText = false;
            textHeight += 10;
            // Places the box near the bottom, leaving one box height below it; e.g. screenHeight
            // 160 and a text height of 30 give 100.
            offsetY = GameView.screenHeight - textHeight * 2;
        } else
        {
            textHeight = font.lineHeight() + 10;
            offsetY = GameView.screenHeight - textHeight * 2;
        }
        if (hasTitle)
        {
            offsetY -= 8;
            layoutWide(title, buttonText, 64, offsetY + textHeight, true);
            // Unlike in showDialog, the offset is restored here, so the 8 px shift only applies to
            // the row passed to layoutWide.
            offsetY += 8;
        }
        visible = true;
        if (wait)
        {
            while ((visible) && (pause != 0L) && GameCanvasScreen.instance2.active) 
            {
                GameCanvasScreen.instance2.requestRepaint();
                GameCanvasScreen.instance2.processKeys();
                GameCanvasScreen.instance2.sleepMs(200L);
                if (pause > 0L)
                    pause -= 200L;
            }
            hide();
        }
        return leftSelected;
    }

    final void hide()
    {
        visible = false;
        result = false;
        GameCanvasScreen.instance2.repaintSync();
    }

    /**
     * Returns result, which is the left flag set by the show call while visible and false after
     * hide.
     */
    final boolean paintDialog(Graphics g)
    {
        if (visible)
        {
            g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
            paintBox(g, boxX, offsetY, boxWidth, textHeight);
            if (wrapText)
                font.drawWrapped(g, message, 15, offsetY + 5, boxWidth - 10, textHeight - 10, 0, 1, 2);
            else
                font.drawString(g, message, 64, offsetY + 5, 1, 0, 1);
        }
        return result;
    }

    final void paintBox(Graphics g, int rx, int ry, int rw, int rh)
    {
        if (hasTitle)
            rh += 15;
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        g.setColor(0);
        g.fillRoundRect(rx, ry, rw, rh, 6, 6);
        g.setColor(0xffffff);
        // The white border is drawn one pixel inside the black fill.
        g.drawRoundRect(rx + 1, ry + 1, rw - 3, rh - 3, 6, 6);
        if (hasTitle)
            super.paint(g);
    }

    final boolean onKey(int key)
    {
        // Keeps the value from before this key, because hide clears the field.
        boolean result = this.result;
        if (visible && hasTitle)
        {
            // Only titled dialogs take keys, and StatLabel updates the button choice before select
            // or back closes the box.
            super.handleKey(key);
            if (GameCanvasScreen.instance2.isSelectKey(key))
                hide();
            if (GameCanvasScreen.instance2.isBackKey(key))
            {
                leftSelected = false;
                hide();
            }
        }
        return result;
    }

    static Dialog instance = new Dialog();
    String message;
    boolean wrapText;
    TextRenderer font;
    boolean visible;
    boolean hasTitle;
    boolean result;
    int boxWidth;
    int textHeight;
    int offsetY;
    int boxX;
}
