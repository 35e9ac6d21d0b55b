import static org.junit.Assert.*;

import java.util.jar.JarFile;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 2, 3, 9, 11, 12: title, main menu, help/about, the '0' key, pause/resume; exit last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainMenuTest {
    static Object menu() throws Exception {
        return Emu.screenRef("ScreenMainMenu");
    }

    /** Job 2: the title shows "VERSION " + the suite's MIDlet-Version; any key opens the main menu. */
    @Test
    public void a_titleShowsSuiteVersionAndAnyKeyOpensMenu() throws Exception {
        Emu.startInLanguage(0);
        String v;
        try (JarFile jf = new JarFile(System.getProperty("suite.jar", "target/cardgame.jar"))) {
            v = jf.getManifest().getMainAttributes().getValue("MIDlet-Version");
        }
        assertNotNull(v);
        assertEquals(Emu.str(54) + v, Emu.get(Emu.canvas(), "_version"));
        Emu.key('7');
        Emu.waitForScreen("ScreenMainMenu");
    }

    /** Job 3: six rows, the selection wraps both ways and the bar grows back to full height. */
    @Test
    public void b_mainMenuWrapsAndAnimatesTheBar() throws Exception {
        MenuKeys.home();
        assertEquals(6, ((String[]) Emu.get(menu(), "_menuStrs")).length);
        assertEquals(1, MenuKeys.selected());
        moveAndWatchBar(Emu.UP);
        assertEquals(6, MenuKeys.selected());
        moveAndWatchBar(Emu.DOWN);
        assertEquals(1, MenuKeys.selected());
    }

    private static void moveAndWatchBar(int key) throws Exception {
        Object c = Emu.canvas();
        Emu.waitFor("a free key queue", () -> (Integer) Emu.get(c, "_keyPressQueueIndex") == 0);
        Emu.rawKey(key);
        Emu.waitFor("the bar shrunk", () -> (Integer) Emu.get(menu(), "_menuHeight") < 13, 5000);
        Emu.waitFor("the bar at full height", () -> (Integer) Emu.get(menu(), "_menuHeight") == 13, 5000);
    }

    /** Job 9: Help scrolls down; About's text holds the version. */
    @Test
    public void c_helpScrollsAndAboutShowsVersion() throws Exception {
        MenuKeys.home();
        MenuKeys.open(4);
        Emu.waitForScreen("ScreenInfo");
        Object area = Emu.get(Emu.cls("GameScreenEx"), "_textArea");
        assertEquals(Emu.str(59), Emu.get(area, "_msg"));
        assertEquals(0, Emu.get(area, "_startY"));
        Emu.key(Emu.DOWN);
        Emu.waitFor("DOWN scrolling the help text", () -> (Integer) Emu.get(area, "_startY") < 0, 5000);
        Emu.key(Emu.SOFT2);
        Emu.waitForScreen("ScreenMainMenu");

        MenuKeys.open(5);
        Emu.waitForScreen("ScreenInfo");
        assertEquals(Emu.str(79), Emu.get(Emu.screenRef("ScreenInfo"), "_title"));
        String version = (String) Emu.get(Emu.canvas(), "_version");
        assertTrue(((String) Emu.get(area, "_msg")).contains(version));
        Emu.key(Emu.SOFT2);
        Emu.waitForScreen("ScreenMainMenu");
    }

    /** Job 11: the '0' key opens the version dialog; OK closes it. */
    @Test
    public void d_zeroKeyOpensVersionDialog() throws Exception {
        MenuKeys.home();
        Emu.key('0');
        MenuKeys.dialog(Emu.str(110));
        MenuKeys.closeDialog();
        assertSame(menu(), Emu.nowScreen());
    }

    /** Job 12: after hideNotify/showNotify the menu is still there and takes keys. */
    @Test
    public void e_pauseAndResumeKeepTheMenu() throws Exception {
        MenuKeys.home();
        Object c = Emu.canvas();
        int before = MenuKeys.selected();
        Emu.call(c, "hideNotify");
        Emu.call(c, "showNotify");
        Emu.key(Emu.DOWN);
        Emu.waitFor("the selection moved after resume", () -> MenuKeys.selected() == before % 6 + 1, 5000);
        assertSame(menu(), Emu.nowScreen());
        assertFalse("no dialog after resume: " + Emu.dialogText(), Emu.dialogShown());
    }

    /** Job 3: a frame whose paint throws does not leave the game thread waiting for it. */
    @Test
    public void f_aFailedFrameDoesNotHangTheMenu() throws Exception {
        MenuKeys.home();
        Object c = Emu.canvas(), sg = Emu.screenRef("ScreenGame"), image = Emu.get(sg, "_buffI2");
        int before = MenuKeys.selected();
        Emu.set(sg, "_buffI2", null);
        try {
            Emu.key(Emu.DOWN);
            Emu.waitFor("the menu moved with failing frames", () -> MenuKeys.selected() == before % 6 + 1
                    && !(Boolean) Emu.get(c, "_bPaintWait"), 5000);
        } finally {
            Emu.set(sg, "_buffI2", image);
        }
        MenuKeys.press(Emu.DOWN, "the menu moved again", () -> MenuKeys.selected() == (before + 1) % 6 + 1);
    }

    /** Job 3: cancel asks to exit (and can be declined); EXIT asks again and confirming ends the MIDlet. */
    @Test
    public void z_exitAsksThenEndsTheMidlet() throws Exception {
        MenuKeys.home();
        Emu.key(Emu.SOFT2);
        MenuKeys.dialog(Emu.str(63));
        MenuKeys.press(Emu.SOFT2, "the question declined", () -> !Emu.dialogShown());
        assertSame(menu(), Emu.nowScreen());

        MenuKeys.open(6);
        MenuKeys.dialog(Emu.str(63));
        Object c = Emu.canvas();
        Emu.keys(Emu.LEFT, Emu.SOFT1);
        Emu.waitFor("the MIDlet destroyed", () -> Emu.current() != c);
    }
}
