/*
 * Menu screen with two states: 0 shows the titles list from GameCanvasScreen, and 1 shows a text
 * panel built from the player's name and score. Selections open that panel, open NameForm for
 * renaming, or return to menuScreen3, and keys then go on to the base menu handling.
 */
import javax.microedition.lcdui.Graphics;

final class MenuScreen2 extends BaseMenuScreen {
    String text2;

    MenuScreen2() {
        titles = GameCanvasScreen.instance2.titles;
        itemY = new int[]{33, 44, 55};
        itemDisabled = new boolean[3];
    }

    /**
     * Soft keys are drawn only in state 0; state 1 draws a framed panel with text2 wrapped inside
     * it.
     */
    final void paintItemsAt(Graphics graphics, int[] textY) {
        super.paintItemsAt(graphics, textY);
        if (state == 0) {
            drawSoftKeys(graphics, false);
        }
        switch (state) {
            case 0:
                drawTitledFrame(graphics, GameCanvasScreen.instance2.menuItems[1], 17);
                return;
            case 1:
                drawFrameWithKeys(graphics, 5, 44, 100, 65, 2);
                GameCanvasScreen.instance2.smallFontO.drawWrapped(graphics, text2, 15, 55, 80, 30, 0, 1, 2);
                return;
        }
    }

    final void onKey(int keyCode) {
        switch (state) {
            case 0:
                navigate(keyCode);
                if (selectPressed) {
                    switch (selected) {
                        case 1:
                            try {
                                // Any exception while building the text leaves the screen in state
                                // 0.
                                text2 = new StringBuffer().append(StringTable.getString(66)).append(" ").append(Settings.playerName).append(StringTable.getString(67)).append(Settings.score).toString();
                                setPendingState(1);
                            } catch (Exception e) {
                            }
                            break;
                        case 2:
                            // NameForm makes itself current in its constructor, so creating it is
                            // enough.
                            new NameForm();
                            break;
                        case 3:
                            GameCanvasScreen.instance2.setScene(GameCanvasScreen.instance2.menuScreen3);
                            break;
                    }
                }
                break;
            case 1:
                // In state 1 only the back key is acted on; other keys return before handleKey.
                if (GameCanvasScreen.instance2.isBackKey(keyCode)) {
                    setPendingState(0);
                    break;
                } else {
                    return;
                }
        }
        this.handleKey(keyCode);
    }
}
