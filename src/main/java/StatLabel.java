/*
 * Lays out and draws a one- or two-part text label, such as a left/right choice, and moves the
 * selection between the parts on key presses. layout or layoutWide computes the positions that
 * paint and handleKey rely on, so one of them must run first. A null right text gives a
 * single-part label that stays selected.
 */
import javax.microedition.lcdui.Graphics;

class StatLabel {
    String leftText;
    String rightText;
    int x;
    int y;
    int width;
    boolean leftSelected;
    int leftX;
    int slashX;
    int rightX;

    /**
     * Centres a rounded box on centerX with 5 pixels of padding at each end and 3 around the
     * slash. E.g. a left text 20 wide, a slash 4 wide and a right text 10 wide give width 50 and x
     * = centerX - 25.
     */
    final void layout(String left, String right, int centerX, int top, boolean leftSelected) {
        this.y = top;
        this.leftText = left;
        this.rightText = right;
        int leftWidth;
        if (this.rightText == null) {
            leftWidth = GameCanvasScreen.instance2.smallFontW.stringWidth(left, 1, 0);
            this.width = 5 + leftWidth + 5;
            this.x = centerX - (this.width >> 1);
            this.leftX = this.x + 5;
            this.leftSelected = true;
        } else {
            int textWidth = GameCanvasScreen.instance2.smallFontW.stringWidth(left, 1, 0);
            int slashWidth = GameCanvasScreen.instance2.smallFontW.charWidth('/');
            int rightWidth = GameCanvasScreen.instance2.smallFontW.stringWidth(right, 1, 0);
            this.width = 5 + textWidth + 3 + slashWidth + 3 + rightWidth + 5;
            this.x = centerX - (this.width >> 1);
            this.leftX = this.x + 5;
            this.slashX = this.leftX + textWidth + 3;
            this.rightX = this.slashX + slashWidth + 3;
            this.leftSelected = leftSelected;
        }

    }

    /**
     * Fixed width of 113 with no box or slash drawn; leftX works out to x + 2, and the right text
     * ends at pixel 123 of the screen.
     */
    final void layoutWide(String left, String right, int centerX, int top, boolean leftSelected) {
        this.y = top + 5;
        this.leftText = left;
        this.rightText = right;
        int leftWidth = GameCanvasScreen.instance2.smallFontW.stringWidth(left, 1, 0);
        int rightWidth = GameCanvasScreen.instance2.smallFontW.stringWidth(right, 1, 0);
        this.width = 113;
        this.x = centerX - (this.width >> 1);
        this.leftX = this.x + 5 - 38 + 20 + 10 + 5;
        this.slashX = this.leftX + leftWidth + 3;
        this.rightX = 123 - rightWidth;
        this.leftSelected = leftSelected;
    }

    final void paint(Graphics graphics) {
        graphics.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        graphics.setColor(5592575);
        // A width of 113 marks the wide layout, which is drawn without the box.
        if (this.width != 113) {
            graphics.fillRoundRect(this.x, this.y, this.width, 7, 4, 4);
        }

        int textY = this.y + 1;
        // The selected part uses smallFontW and the other smallFontG.
        if (this.leftSelected) {
            GameCanvasScreen.instance2.smallFontW.drawString(graphics, this.leftText, this.leftX, textY, 1);
            if (this.rightText != null) {
                GameCanvasScreen.instance2.smallFontG.drawString(graphics, this.rightText, this.rightX, textY, 1);
            }
        } else {
            GameCanvasScreen.instance2.smallFontG.drawString(graphics, this.leftText, this.leftX, textY, 1);
            if (this.rightText != null) {
                GameCanvasScreen.instance2.smallFontW.drawString(graphics, this.rightText, this.rightX, textY, 1);
            }
        }

        if (this.rightText != null && this.width != 113) {
            GameCanvasScreen.instance2.smallFontW.drawChar(graphics, '/', this.slashX, textY);
        }

    }

    /**
     * Game action 2 selects the left part and 5 the right; other keys and single-part labels leave
     * the choice unchanged. Returns whether the left part is selected.
     */
    final boolean handleKey(int keyCode) {
        if (this.rightText != null) {
            switch (GameCanvasScreen.instance2.mapGameAction(keyCode)) {
                case 2:
                    this.leftSelected = true;
                    break;
                case 5:
                    this.leftSelected = false;
                    break;
                default:
            }
        }

        return this.leftSelected;
    }
}
