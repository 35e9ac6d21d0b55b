/*
 * Concrete game canvas: builds the shared bitmap fonts, holds the localized label arrays and the
 * screen objects that other code reaches through the static instance2, and picks the first scene.
 * It layers a modal Dialog over GameView's scene machinery for both painting and key handling. It
 * also adds select and back key tests and sound playback gated by settings. A pause hook stops
 * sound and, during a game, injects a 0 key.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameCanvasScreen extends GameView {
    boolean firstRun = true;
    /**
     * Set in the constructor before any font loads; menus, lists and dialogs reach the canvas, its
     * fonts and its screens through this field.
     */
    static GameCanvasScreen instance2;
    MenuScreen3 menuScreen3;
    GameMenuScreen gameMenu;
    MenuScreen2 menuScreen2;
    OptionScreen optionScreen;
    MessageScreen messageScreen;
    CardGameScreen cardScreen;
    TextRenderer bigFontW;
    TextRenderer betMoneyFont;
    TextRenderer bigFontB;
    TextRenderer bigFontY;
    TextRenderer smallFontG;
    TextRenderer smallFontR;
    TextRenderer smallFontO;
    TextRenderer smallFontW;
    MessageQueue messageQueue;
    /**
     * Labels are looked up once, when the canvas is built, so these fields keep the strings
     * StringTable returned at that moment.
     */
    String firstLabel = StringTable.getString(78);
    String secondLabel = StringTable.getString(79);
    String[] menuItems = {
        StringTable.getString(80),
        StringTable.getString(81),
        StringTable.getString(82),
        StringTable.getString(83),
        StringTable.getString(84),
        StringTable.getString(85)
    };
    String[] subItems = {
        StringTable.getString(86),
        StringTable.getString(87),
        StringTable.getString(88),
        StringTable.getString(89)
    };
    /**
     * MenuScreen2 takes this array by reference, so changes to its elements show in that menu.
     */
    String[] titles = {
        StringTable.getString(90),
        StringTable.getString(91),
        StringTable.getString(89)
    };
    String[] optionLabels = {
        StringTable.getString(92),
        StringTable.getString(93),
        StringTable.getString(94),
        StringTable.getString(89)
    };
    String[] altOptionLabels = {
        StringTable.getString(92),
        StringTable.getString(93),
        StringTable.getString(95),
        StringTable.getString(96)
    };
    String[] gameLabels = {
        StringTable.getString(97),
        StringTable.getString(98),
        StringTable.getString(99),
        StringTable.getString(100),
        StringTable.getString(101),
        StringTable.getString(102),
        StringTable.getString(103),
        StringTable.getString(104)
    };
    String[] languageLabels = {
        StringTable.getString(105),
        StringTable.getString(106),
        StringTable.getString(107),
        StringTable.getString(108),
        StringTable.getString(109),
        StringTable.getString(110)
    };
    String caption;
    /**
     * Raw key codes compared by isSelectKey and isBackKey; they are public and not final, so other
     * code may reassign them.
     */
    public static int softKeyLeft = -6;
    public static int softKeyRight = -7;
    /**
     * Below zero means nothing is pending; pollPending stops sound only when this is zero or more.
     */
    int pendingState = -1;

    GameCanvasScreen(int width, int height, int mode) {
        super(width, height, mode);
        GameCanvasScreen.instance2 = this;
        // If a font image cannot be loaded, Image.createImage throws and the catch ends the
        // constructor quietly, leaving the later fonts null and no first scene set.
        try {
            // glyph widths for the font images
            short[] glyphMapA = {0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 6, 3, 6, 6, 6, 6, 6, 6, 6, 6, 0, 0, 0, 0, 0, 0,
                    0, 6, 6, 6, 6, 6, 6, 6, 6, 4, 6, 6, 6, 7, 6, 6, 6, 6, 6, 6, 6, 6, 6, 8, 6, 6, 6, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 6, 6,
                    6, 2, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 1, 5, 5, 2, 5, 8, 6, 3, 3, 4, 3};
            // bigFontW, bigFontB and bigFontY share one glyph width table; the four small fonts share
            // another.
            this.bigFontW = new TextRenderer();
            this.bigFontW.loadGlyphs(Image.createImage("/035.png"), glyphMapA);
            this.bigFontB = new TextRenderer();
            this.bigFontB.loadGlyphs(Image.createImage("/071.png"), glyphMapA);
            this.bigFontY = new TextRenderer();
            this.bigFontY.loadGlyphs(Image.createImage("/073.png"), glyphMapA);
            short[] glyphMapB = {
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 5, 2, 6, 6, 6,
                6, 6, 6, 6, 6
            };
            this.betMoneyFont = new TextRenderer();
            this.betMoneyFont.loadGlyphs(Image.createImage("/037.png"), glyphMapB);
            short[] glyphMapC = {1, 3, 5, 5, 5, 5, 1, 2, 2, 5, 3, 2, 3, 1, 3, 5, 3, 5, 5, 5, 5, 5, 4, 5, 5, 1, 2, 3, 3, 3, 4,
                    5, 5, 5, 5, 5, 4, 4, 5, 5, 1, 5, 5, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 7, 5, 5, 5, 2, 5, 2, 3, 4, 2,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 1, 3, 5, 5, 5, 5,
                    5, 1, 5, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 1, 5, 5, 2, 5, 8, 6, 3, 3, 4, 3};
            this.smallFontG = new TextRenderer();
            this.smallFontG.loadGlyphs(Image.createImage("/044.png"), glyphMapC);
            this.smallFontR = new TextRenderer();
            this.smallFontR.loadGlyphs(Image.createImage("/045.png"), glyphMapC);
            this.smallFontO = new TextRenderer();
            this.smallFontO.loadGlyphs(Image.createImage("/046.png"), glyphMapC);
            this.smallFontW = new TextRenderer();
            this.smallFontW.loadGlyphs(Image.createImage("/047.png"), glyphMapC);
            // In the language-menu case SplashScreen becomes the scene directly; otherwise it goes
            // through TransitionScreen.showLoading.
            if (WPT.ref.isLanguageMenu) {
                this.setScene(new SplashScreen());
            } else {
                TransitionScreen.showLoading(new SplashScreen());
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Key codes whose game-action lookup fails count as action 0, so they can pass only on the two
     * raw-code tests.
     */
    final boolean isSelectKey(int keyCode) {
        // Left soft key, '*', or game action FIRE count as select.
        if (keyCode != GameCanvasScreen.softKeyLeft && keyCode != Canvas.KEY_STAR && this.getGameAction(keyCode) != Canvas.FIRE) {
            return false;
        }
        return true;
    }

    /**
     * Back is the right soft key or '#'; unlike isSelectKey, no game action is consulted.
     */
    final boolean isBackKey(int keyCode) {
        if (keyCode != GameCanvasScreen.softKeyRight && keyCode != Canvas.KEY_POUND) {
            return false;
        }
        return true;
    }

    /**
     * Gives -1 while no canvas exists yet, so the switch in MenuList.handleKey takes no branch;
     * otherwise it uses the wrapped getGameAction, which gives 0 for unknown codes.
     */
    final int mapGameAction(int keyCode) {
        if (GameCanvasScreen.instance2 == null) {
            return -1;
        }
        return GameCanvasScreen.instance2.getGameAction(keyCode);
    }

    /**
     * The dialog is painted after the scene so that it lies over it.
     */
    final void render(Graphics graphics) {
        super.render(graphics);
        Dialog.instance.paintDialog(graphics);
    }

    /**
     * Dialog gets the key first, and only an unconsumed key reaches the current scene; the 0 key
     * is then checked whether or not it was consumed.
     */
    public final void handleKey(int keyCode) {
        if (!Dialog.instance.onKey(keyCode)) {
            super.handleKey(keyCode);
        }
        // The first 0 press only clears firstRun; later presses open the dialog if none is
        // showing. Example: first press shows no dialog, and a second press with the dialog hidden
        // shows it.
        if (keyCode == Canvas.KEY_NUM0) {
            if (!Dialog.instance.visible && !this.firstRun) {
                Dialog.instance.showDialog(StringTable.getString(111), StringTable.getString(0), null, -1L);
            }
            this.firstRun = false;
        }
    }

    /**
     * Runs from hideNotify and pauseApp. During a game (myGamerIndex 0 or more) it queues a 0 key
     * through keyPressed; KeyMapper leaves that code unchanged in every branch, so handleKey later
     * treats it as the 0 key.
     */
    final void pause() {
        this.pollPending();
        if (CardGameScreen.myGamerIndex >= 0) {
            GameCanvasScreen.instance2.keyPressed(Canvas.KEY_NUM0);
        }
    }

    final synchronized boolean pollPending() {
        if (this.pendingState < 0) {
            return true;
        }
        SoundPlayer.stopSound();
        return true;
    }

    /**
     * Silent when sound is off in Settings or the canvas is inactive.
     */
    final synchronized void playSound(int soundId) {
        if (!Settings.soundOn) {
            return;
        }
        if (!super.active) {
            return;
        }
        SoundPlayer.playSound(soundId);
    }
}
