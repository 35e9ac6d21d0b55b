/*
 * Lets the player choose between two sex options and store the choice. firstProcess sets the
 * layout and font and reads the stored value into isMale, which is the only selection state.
 * keyPressed changes isMale with the joystick. OK saves it through SaveSex and returns to the
 * profile screen, while cancel returns without saving. paint redraws the background and button,
 * then DrawSelectionBoxes draws the label and a small marker whose position depends on isMale.
 */
import javax.microedition.lcdui.Graphics;

class ScreenRegestration2 extends GameScreenEx {
    int m_startX, m_startY;
    boolean isMale = true;
    public static ScreenRegestration2 ref;
    LFont m_formaFont;

    public ScreenRegestration2() {
        ref = this;

    }

    public void firstProcess() {
        m_startX = 30;
        m_startY = 50;
        m_formaFont = WPTCanvas.ref._bigFontB;
        // Reads the saved value so the screen opens on the current choice.
        SetSex(MyInfo._sex);
        WPTCanvas.ref.eraseBackground(0x00FFFFFF);
        WPTCanvas.ref.serviceRepaintInTime(100);
    }

    // Stored sex value: 0 for male, 5 for female
    private void SaveSex() {
        if (isMale == false)
            MyInfo._sex = 5;
        else
            MyInfo._sex = 0;

        MyInfo.save();
    }

    private void SetSex(byte sex) {
        // Only 5 counts as female; 0 and every other stored value select male.
        if (sex == 0x05)
            isMale = false;
        else
            isMale = true;
    }

    private void DrawSelectionBoxes(Graphics g) {
        String s;
        if (isMale == true)
            s = StringsConst.getString(StringsConst.String_111);
        else
            s = StringsConst.getString(StringsConst.String_112);

        m_formaFont.drawString(g, s, m_startX, m_startY, 1);

        // The marker's x position is always measured from this second label, whichever label was
        // drawn above.
        s = StringsConst.getString(StringsConst.String_112);
        // Halves the measured width. For example, a width of 40 gives 20, and adding m_startX of
        // 30 puts the marker at x 50.
        int x2 = m_formaFont.stringWidth(s, 0, 1) >> 1;
        x2 += m_startX;

        int y = m_startY;
        int height = m_formaFont.getHeight() + 1;
        
        if (isMale == true) {
            // The 3x2 clip shows only a 3x2 patch of _i048. In the other branch the image is drawn
            // 3 px further left, so that clip shows the image's next three columns instead.
            g.setClip(x2, y - 4,  3, 2);
            g.drawImage(ScreenGame.ref._i048, x2, y - 4,
                GameCanvas.TOPLEFT);
        }
        else {
            g.setClip(x2, y + height + 1, 3, 2);
            g.drawImage(ScreenGame.ref._i048, x2 - 3, y + height + 1,
                GameCanvas.TOPLEFT);
        }
    }

    public void paint(Graphics g) {
        try {
            g.setClip(0, 0, GameCanvas._width, GameCanvas._height);
            g.setColor(0x00FFFFFF);
            g.fillRect(0, 0, GameCanvas._width, GameCanvas._height);
            super.drawBack(g);
            super.drawButton(g);
            DrawSelectionBoxes(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void keyPressed(int k) {

        switch (k) {
            // Down selects male and up selects female; any other key leaves isMale unchanged.
            case KeyChange.KEY_MY_JOYS_DOWN: isMale = true; break;

            case KeyChange.KEY_MY_JOYS_UP: isMale = false; break;
            default: break;
        }

        if (WPTCanvas.ref.isKeyOK(k)) {
            SaveSex();
            WPTCanvas.ref
                    .setScreen(WPTCanvas.ref._screenProfile);
        }
        // Cancel leaves MyInfo._sex as it was, so an unsaved toggle is lost.
        if (WPTCanvas.ref.isKeyCancel(k)) {
            WPTCanvas.ref
                    .setScreen(WPTCanvas.ref._screenProfile);
        }
        // Repaints after every key, including keys that changed nothing.
        WPTCanvas.ref.serviceRepaint();
    }
}
