/*
 * Drives the cashier, profile and option screens and checks both the MyInfo static fields and the
 * bytes of the saved record. Methods run in name order on the one emulator the JVM shares, and
 * each first returns to an idle main menu through MenuKeys.home. The order matters: c_ asserts
 * that sound is on, while d_ turns sound off and leaves it off. The record helpers load the record
 * again on each call, so every read sees the latest save.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Jobs 6, 7, 8, 13, 14: cashier, profile, options, the saved record, sounds. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProfileSettingsTest {
    static Class<?> info() throws Exception {
        return Emu.cls("MyInfo");
    }

    static Object my(String field) throws Exception {
        return Emu.get(info(), field);
    }

    /**
     * Loads the record stored under the name held in string 5.
     */
    static byte[] record() throws Exception {
        return (byte[]) Emu.call(Emu.cls("IoUtil"), "loadFromRMS", Emu.str(5));
    }

    static long recordMoney() throws Exception {
        // Money is the little-endian 64-bit value at offset 0 of the record.
        return (Long) Emu.call(Emu.cls("IoUtil"), "read64_le", record(), 0);
    }

    /** Job 6: the cashier tops up only below 1500; Single play with no money offers it. */
    @Test
    public void a_cashierTopsUpBelow1500() throws Exception {
        MenuKeys.home();
        MenuKeys.open(1);
        Emu.waitForScreen("ScreenSingleplay");
        assertEquals(1500L, my("_sMoney"));
        // Row 3 of the Single play menu is the cashier; at 1500 it only shows string 9 and leaves
        // the money as it was.
        MenuKeys.open(3);
        MenuKeys.dialog(Emu.str(9));
        MenuKeys.closeDialog();
        assertEquals(1500L, my("_sMoney"));

        // With 200, pressing FIRE again on the same row shows string 7 followed by 1500, and the
        // top-up is written to the record.
        Emu.set(info(), "_sMoney", 200L);
        Emu.key(Emu.FIRE);
        MenuKeys.dialog(Emu.str(7) + 1500);
        assertEquals(1500L, my("_sMoney"));
        assertEquals(1500L, recordMoney());
        MenuKeys.closeDialog();

        // With no money left, opening Single play shows string 71 first; FIRE there leads to the
        // same top-up.
        Emu.set(info(), "_sMoney", 0L);
        Emu.key(Emu.SOFT2);
        Emu.waitForScreen("ScreenMainMenu");
        MenuKeys.open(1);
        MenuKeys.dialog(Emu.str(71));
        Emu.key(Emu.FIRE);
        MenuKeys.dialog(Emu.str(7) + 1500);
        MenuKeys.closeDialog();
        assertEquals(1500L, my("_sMoney"));
        assertEquals(1500L, recordMoney());
    }

    /** Job 7: an empty name is refused; a typed name and the second option are kept and saved. */
    @Test
    public void b_profileNameAndGenderAreSaved() throws Exception {
        MenuKeys.home();
        MenuKeys.open(2);
        Emu.waitForScreen("ScreenProfile");
        MenuKeys.open(1);
        Emu.waitForScreen("ScreenRegestration");
        Object ed = Emu.nowScreen();
        String oldName = (String) my("_name");
        char[] name = (char[]) Emu.get(ed, "m_name");
        // Blanks each character by stepping to the space by the shorter way. For 'C', up is 3 and
        // down is 24, so three UPs go C, B, A, space. For 'Y', down is 2, so Y, Z, space.
        for (int pos = 0; pos < name.length; pos++) {
            int p = pos;
            char c = name[pos];
            // space comes after Z (DOWN) and before A (UP)
            int down = 'Z' - c + 1, up = c - 'A' + 1;
            for (int i = 0; c != ' ' && i < Math.min(up, down); i++)
                Emu.key(up < down ? Emu.UP : Emu.DOWN);
            if (pos < name.length - 1)
                MenuKeys.press(Emu.RIGHT, "the cursor moved", () -> (Integer) Emu.get(ed, "m_pos") == p + 1);
        }
        // Keys are taken asynchronously, so this waits until the whole buffer is blank.
        Emu.waitFor("a blank name", () -> new String((char[]) Emu.get(ed, "m_name")).trim().isEmpty(), 5000);
        // A blank name brings up string 16 and keeps the editor and the old name.
        Emu.key(Emu.FIRE);
        MenuKeys.dialog(Emu.str(16));
        MenuKeys.closeDialog();
        assertSame(ed, Emu.nowScreen());
        assertEquals(oldName, my("_name"));

        // Moves the cursor back to position 0.
        for (int pos = name.length - 1; pos > 0; pos--) {
            int p = pos;
            MenuKeys.press(Emu.LEFT, "the cursor moved", () -> (Integer) Emu.get(ed, "m_pos") == p - 1);
        }
        // From a space, one DOWN gives A; at position 1, two DOWNs give B, so the saved name is
        // "AB".
        Emu.keys(Emu.DOWN, Emu.RIGHT, Emu.DOWN, Emu.DOWN, Emu.FIRE);
        Emu.waitForScreen("ScreenProfile");
        assertEquals("AB", my("_name"));
        // The record keeps the name length at offset 13 and the characters from offset 14.
        byte[] rec = record();
        assertEquals(2, rec[13]);
        assertEquals("AB", new String(rec, 14, 2, "ISO-8859-1"));

        assertEquals((byte) 0, my("_sex"));
        // On the second profile row, UP then FIRE changes _sex from 0 to 5, which is saved at
        // offset 11.
        MenuKeys.open(2);
        Emu.waitForScreen("ScreenRegestration2");
        Emu.keys(Emu.UP, Emu.FIRE);
        Emu.waitForScreen("ScreenProfile");
        assertEquals((byte) 5, my("_sex"));
        assertEquals(5, record()[11]);
    }

    /** Job 14: with sound on each clip id reaches SoundManager, with sound off none does, and pausing stops the clip. */
    @Test
    public void c_soundsReachSoundManagerOnlyWhenOn() throws Exception {
        MenuKeys.home();
        Class<?> sm = Emu.cls("SoundManager");
        assertEquals(true, my("_bSoundOn"));
        // LastStopSound is set to the clip's index once Play gets past its guards; -1 marks "not asked".
        byte[][] clips = (byte[][]) Emu.get(sm, "buffer");
        for (int id = 0; id < 5; id++) {
            // Reset before each call so the assertion sees this call's index and not an earlier
            // one.
            Emu.set(sm, "LastStopSound", -1);
            Emu.call(Emu.canvas(), "playSoundClip", id);
            assertEquals(id, Emu.get(sm, "LastStopSound"));
            assertTrue("clip " + id + " loaded", clips[id] != null && clips[id][0] == 'M');
        }

        // The finally block turns sound back on even if an assertion fails, so later steps run
        // with sound on.
        Emu.set(info(), "_bSoundOn", false);
        try {
            Emu.set(sm, "LastStopSound", -1);
            Emu.key('0');
            MenuKeys.dialog(Emu.str(110));
            assertEquals("no sound while sound is off", -1, Emu.get(sm, "LastStopSound"));
            MenuKeys.closeDialog();
        } finally {
            Emu.set(info(), "_bSoundOn", true);
        }

        // Pausing and resuming must reset LastStopSound to -1.
        Emu.call(Emu.canvas(), "playSoundClip", 3);
        Emu.call(Emu.canvas(), "hideNotify");
        Emu.call(Emu.canvas(), "showNotify");
        assertEquals("pausing stops the clip", -1, Emu.get(sm, "LastStopSound"));

        // A clip whose player cannot be created leaves no player; the next clip and a stop still work.
        byte[] clip = clips[2];
        clips[2] = null;
        try {
            Emu.call(Emu.canvas(), "playSoundClip", 2);
            Emu.call(Emu.canvas(), "playSoundClip", 4);
            assertEquals("the next clip after a failed one", 4, Emu.get(sm, "LastStopSound"));
            Emu.call(Emu.canvas(), "playSoundClip", 2);
            Emu.call(sm, "StopSound");
            assertEquals("a stop after a failed clip", -1, Emu.get(sm, "LastStopSound"));
        } finally {
            // The clip is put back even when an assertion above fails.
            clips[2] = clip;
        }
    }

    /** Job 8: sound off, auto big blind off, fast focus on, each saved in the record. */
    @Test
    public void d_optionTogglesAreSaved() throws Exception {
        MenuKeys.home();
        MenuKeys.open(3);
        Emu.waitForScreen("ScreenOption");
        Object opt = Emu.nowScreen();
        // One side key per toggle row; the resulting values are checked below.
        int[] sideKeys = { Emu.RIGHT, Emu.RIGHT, Emu.LEFT };
        for (int row = 1; row <= 3; row++) {
            int r = row;
            MenuKeys.open(row);
            // Waiting for _nextScreenState to be -1 as well ensures the change of state has
            // finished before keys are sent.
            Emu.waitFor("the toggle open", () -> (Integer) Emu.get(opt, "_screenState") == r
                    && (Integer) Emu.get(opt, "_nextScreenState") == -1, 10000);
            Emu.keys(sideKeys[row - 1], Emu.FIRE);
            Emu.waitFor("the menu back", () -> (Integer) Emu.get(opt, "_screenState") == 0
                    && (Integer) Emu.get(opt, "_nextScreenState") == -1, 10000);
        }
        assertEquals(false, my("_bSoundOn"));
        assertEquals(false, my("_bAutoBB"));
        assertEquals(true, my("_bFocusMoveFast"));
        byte[] rec = record();
        // Offset 9 is the only byte that is set, which fits fast focus being the only option
        // switched on.
        assertArrayEquals(new byte[] { 0, 1, 0 }, new byte[] { rec[8], rec[9], rec[10] });
        Emu.key(Emu.SOFT2);
        Emu.waitForScreen("ScreenMainMenu");
    }

    /** Job 13: what MyInfo.save() writes is what MyInfo.load() (run at start-up) restores. */
    @Test
    public void e_recordRoundTripsThroughLoad() throws Exception {
        MenuKeys.home();
        String[] fields = { "_sMoney", "_name", "_sex", "_bSoundOn", "_bFocusMoveFast", "_bAutoBB", "_maxPlayers" };
        // The money value is beyond the int range, so it checks that all 64 bits are saved and
        // restored.
        Object[] saved = { 123456789012L, "ROUND", (byte) 5, false, true, false, (byte) 4 };
        // Every value here differs from the saved one, so a field that load skipped would fail the
        // final check.
        Object[] other = { 1L, "X", (byte) 0, true, false, true, (byte) 6 };
        for (int i = 0; i < fields.length; i++)
            Emu.set(info(), fields[i], saved[i]);
        Emu.call(info(), "save");
        assertEquals(123456789012L, recordMoney());
        // Offset 12 holds _maxPlayers.
        assertEquals(4, record()[12]);

        for (int i = 0; i < fields.length; i++)
            Emu.set(info(), fields[i], other[i]);
        Emu.call(info(), "load");
        for (int i = 0; i < fields.length; i++)
            assertEquals(fields[i], saved[i], my(fields[i]));
    }
}
