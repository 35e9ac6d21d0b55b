/*
 * Checks the table's own menu in a two-seat cash game. SOFT2 opens it at row 4. Rows 3 to 1 each
 * flip one MyInfo flag when pressed. Row 4 asks the leave question; declining keeps the table, and
 * confirming returns to Single play with no seat.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 10: the table's menu (right soft key) toggles the options and leaves the table after confirmation. */
public class InGameMenuTest {
    @Test
    public void tableMenuTogglesOptionsAndLeavesAfterConfirmation() throws Exception {
        Table.toSingleplay(1);
        Table.sitAtCashTable(2);
        Table.waitForPrompt();
        Object g = Table.sg();
        Class<?> mi = Emu.cls("MyInfo");
        String[] flags = { "_bSoundOn", "_bAutoBB", "_bFocusMoveFast" };
        boolean[] was = new boolean[3];
        for (int i = 0; i < 3; i++)
            was[i] = (Boolean) Emu.get(mi, flags[i]);

        Emu.key(Emu.SOFT2);
        Emu.waitFor("the table menu", () -> (Integer) Emu.get(g, "_screenState") == 1);
        assertEquals(4, Emu.get(g, "_selected"));
        // UP from row 4 moves to 3, 2 and 1 in turn, so flags[item - 1] is the flag that row
        // flips.
        for (int item = 3; item >= 1; item--) {
            Emu.key(Emu.UP);
            assertEquals(item, Emu.get(g, "_selected"));
            Emu.key(Emu.FIRE);
            assertEquals(flags[item - 1], !was[item - 1], Emu.get(mi, flags[item - 1]));
        }

        // The loop ends on row 1, so three DOWNs reach row 4, the leave row.
        Emu.keys(Emu.DOWN, Emu.DOWN, Emu.DOWN, Emu.FIRE);
        Emu.waitFor("the leave question", () -> Emu.dialogShown() && Emu.str(33).equals(Emu.dialogText()));
        Emu.key(Emu.SOFT2);
        Emu.waitFor("the question closed", () -> !Emu.dialogShown());
        assertSame(g, Emu.nowScreen());
        assertEquals(1, Emu.get(g, "_screenState"));
        assertEquals(0, Table.gameState());

        Emu.key(Emu.FIRE);
        Emu.waitFor("the leave question again", () -> Emu.dialogShown() && Emu.str(33).equals(Emu.dialogText()));
        // LEFT moves the dialog's focus before SOFT1 confirms.
        Emu.keys(Emu.LEFT, Emu.SOFT1);
        Emu.waitForScreen("ScreenSingleplay");
        assertEquals(-1, Table.my());
    }
}
