/*
 * Remaps raw key codes before they enter the canvas key queue, using one of three branches: before
 * the game starts, in the in-game menu, and during play. Each branch is a chain of separate checks
 * applied in order, so a value set by one check can be caught by a later one.
 */
import javax.microedition.lcdui.Canvas;

/**
 * Before WPT.isInGame, 2/4/5/6/8 map to negative codes and the left soft key becomes -5 by way
 * of '*'.
 */
public final class KeyMapper {
    // Translates number-pad and soft-key codes into the codes the game handles.
    public static final int mapKey(int key) {
        // Pre-game, the left soft key -6 becomes '*' and then -5 at the later '*' check, while the
        // right soft key -7 becomes '#'. Example: -6 goes to 42 and then to -5.
        if (!WPT.isInGame) {
            System.out.println ("Here #1");
            if (key == Canvas.KEY_NUM4) {
                key = -3;
            }
            if (key == Canvas.KEY_NUM6) {
                key = -4;
            }
            if (key == Canvas.KEY_NUM2) {
                key = -1;
            }
            if (key == Canvas.KEY_NUM8) {
                key = -2;
            }
            if (key == Canvas.KEY_NUM5) {
                key = -5;
            }
            System.out.println ("1Key set to: " + key);
            if (key == -6) {
                key = Canvas.KEY_STAR;
            }
            System.out.println ("2Key set to: " + key);
            if (key == -7) {
                key = Canvas.KEY_POUND;
            }
            System.out.println ("3Key set to: " + key);
            // This check must stay after the -6 check so that the left soft key ends as -5.
            if (key == Canvas.KEY_STAR) {
                key = -5;
            }
            System.out.println ("4Key set to: " + key);
        } else if (CardGameScreen.isMenu) {
            System.out.println ("Here #2");
            // Menu branch: same as pre-game, except that -6 goes straight to -5.
            if (key == Canvas.KEY_NUM4) {
                key = -3;
            }
            if (key == Canvas.KEY_NUM6) {
                key = -4;
            }
            if (key == Canvas.KEY_NUM2) {
                key = -1;
            }
            if (key == Canvas.KEY_NUM8) {
                key = -2;
            }
            if (key == Canvas.KEY_NUM5) {
                key = -5;
            }
            if (key == -6) {
                key = -5;
            }
            if (key == -7) {
                key = Canvas.KEY_POUND;
            }
            if (key == Canvas.KEY_STAR) {
                key = -5;
            }
        } else {
            // Outside the menu, 2 and 8 pass through unchanged; only 4, 5, 6 and the soft keys are
            // remapped.
            System.out.println ("Here #3");
            if (key == Canvas.KEY_NUM4) {
                key = -3;
            }
            if (key == Canvas.KEY_NUM6) {
                key = -4;
            }
            if (key == Canvas.KEY_NUM5) {
                key = -5;
            }
            if (key == -6) {
                key = Canvas.KEY_STAR;
            }
            if (key == -7) {
                key = Canvas.KEY_POUND;
            }
            if (key == Canvas.KEY_STAR) {
                key = -5;
            }
        }

        // Codes no check matches, such as the 0 key, come back unchanged.
        System.out.println ("Returning: " + key);
        return key;
    }
}
