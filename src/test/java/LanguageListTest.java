/*
 * Checks the language list shown after the splash: its five entries, wrapping selection and
 * choosing an entry.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 1: the splash, then the five-language list; up and down wrap; select loads that language. */
public class LanguageListTest {
    @Test
    public void listWrapsAndSelectLoadsTheLanguage() throws Exception {
        Emu.start();
        Object lc = Emu.current();
        Emu.waitFor("the language list painted", () -> (Boolean) Emu.get(lc, "isMenuPainted"));
        assertEquals(5, ((String[]) Emu.get(lc, "_menuStrs")).length);
        assertEquals("English", ((String[]) Emu.get(lc, "_menuStrs"))[0]);

        // UP from row 0 wraps to the last row, 4, and DOWN wraps back to 0.
        Emu.rawKey(Emu.UP);
        assertEquals(4, Emu.get(lc, "_selected"));
        Emu.rawKey(Emu.DOWN);
        assertEquals(0, Emu.get(lc, "_selected"));
        // Two more DOWNs select row 2, which the currentLanguage assertion below expects.
        Emu.rawKey(Emu.DOWN);
        Emu.rawKey(Emu.DOWN);
        Emu.rawKey(Emu.FIRE);

        Emu.waitFor("the game canvas", () -> Emu.canvas() != null);
        assertEquals(2, Emu.get(Emu.cls("LanguageCanvas"), "currentLanguage"));
        assertEquals("MIDlet-Version", Emu.str(55));
        assertNotEquals(Emu.str(75), "PLAY");
    }
}
