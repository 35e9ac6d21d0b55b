/*
 * Shows a heading above a scrolling block of message text. init must run before the screen is
 * shown because it loads the shared scrollText; onShow draws the static frame once, paint adds the
 * text, and back returns to menuScreen3.
 */
import javax.microedition.lcdui.Graphics;

final class MessageScreen extends BaseScreen {
    String message;
    String heading;

    MessageScreen() {
    }

    final void init(String heading, String message) {
        this.message = message;
        this.heading = heading;
        // scrollText is static in BaseScreen, so this replaces whatever text another screen had
        // set up.
        BaseScreen.scrollText.configure(this.message, 10, 31, 103, 101, 1, 4, GameCanvasScreen.instance2.smallFontG);
    }

    final void onShow() {
        super.onShow();
        Graphics graphics = CardGameScreen.instance.canvasGraphics;
        this.fillBackground(graphics);
        this.drawBackdrop(graphics);
        this.drawTitledFrame(graphics, this.heading, 17);
        this.drawFrameWithKeys(graphics, 5, 21, 119, 130, 2);
        GameCanvasScreen.instance2.repaintSync();
    }

    final void paint(Graphics graphics) {
        super.paint(graphics);
        BaseScreen.scrollText.paint(graphics);
    }

    final void onKey(int keyCode) {
        // Drops keys queued during the repaint. repaintAfterKey is cleared so processKeys does not
        // repaint a second time.
        BaseScreen.scrollText.scroll(keyCode);
        GameCanvasScreen.instance2.repaintSync();
        GameCanvasScreen.instance2.resetQueue();
        GameCanvasScreen.instance2.repaintAfterKey = false;
        if (GameCanvasScreen.instance2.isBackKey(keyCode)) {
            GameCanvasScreen.instance2.setScene(GameCanvasScreen.instance2.menuScreen3);
        }
    }
}
