import static org.junit.Assert.*;

import org.junit.Test;

/** Job 1: the right soft key on the language list ends the MIDlet. */
public class QuitTest {
    @Test
    public void rightSoftKeyQuits() throws Exception {
        Emu.start();
        Object lc = Emu.current();
        Emu.waitFor("the language list painted", () -> (Boolean) Emu.get(lc, "isMenuPainted"));
        Emu.rawKey(Emu.SOFT2);
        assertTrue((Boolean) Emu.get(lc, "_bQuit"));
        Emu.waitFor("the MIDlet destroyed", () -> Emu.current() != lc);
    }
}
