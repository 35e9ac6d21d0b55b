import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

/** Menu helpers for MainMenuTest and ProfileSettingsTest: each step waits for the game to act on a key. */
final class MenuKeys {
    static int selected() throws Exception {
        return (Integer) Emu.get(Emu.nowScreen(), "_selected");
    }

    /** Presses a key and waits until the condition holds. */
    static void press(int key, String what, Callable<Boolean> until) throws Exception {
        Emu.key(key);
        Emu.waitFor(what, until, 10000);
    }

    /** Moves the current menu's selection down to the 1-based row and opens it. */
    static void open(int row) throws Exception {
        for (int i = 0; i < 6 && selected() != row; i++) {
            int was = selected();
            press(Emu.DOWN, "the selection moved", () -> selected() != was);
        }
        assertEquals(row, selected());
        Emu.key(Emu.FIRE);
    }

    static void dialog(String text) throws Exception {
        Emu.waitFor("the dialog \"" + text + "\"", () -> Emu.dialogShown() && text.equals(Emu.dialogText()));
    }

    static void closeDialog() throws Exception {
        press(Emu.FIRE, "the dialog closed", () -> !Emu.dialogShown());
    }

    /** Starts the game if needed, else backs out to an idle main menu, so one failing job does not take the next down. */
    static void home() throws Exception {
        if (Emu.canvas() == null) {
            Emu.toMainMenu();
            return;
        }
        Object menu = Emu.screenRef("ScreenMainMenu");
        for (int i = 0; i < 6 && !(Emu.nowScreen() == menu && !Emu.dialogShown()); i++) {
            Emu.key(Emu.SOFT2);
            Emu.waitFor("the screen settled", () -> Emu.get(Emu.canvas(), "_nextScreen") == null, 5000);
        }
        Emu.waitForScreen("ScreenMainMenu");
    }
}
