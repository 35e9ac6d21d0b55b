/*
 * Plays a tournament through key presses on the real screens. A buy-in with only 300 is refused by
 * two dialogs, leaving the screen and the money unchanged. After the cashier tops the money up to
 * 1500, the 500 buy-in is taken and all six seats start with 500. Hand 1 knocks out three computer
 * players, and hand 2 checks the blinds of 20 and 40 before the local player goes out. Each hand
 * is folded at the first local turn, and chips are zeroed on the result screen before the next key
 * press.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 5: the buy-in (refused when short), two hands with eliminations and doubled blinds, the prize. */
public class TournamentTest {
    static Object single() throws Exception {
        return Emu.screenRef("ScreenSingleplay");
    }

    static void select(int row) throws Exception {
        // Moves down one row per key press until the screen's selection equals `row`, then
        // confirms with FIRE.
        while ((Integer) Emu.get(single(), "_selected") != row)
            Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
    }

    static void answer(String text) throws Exception {
        // Waits for a dialog whose text matches exactly, then answers it with the left soft key.
        Emu.waitFor("the dialog " + text, () -> Emu.dialogShown() && text.equals(Emu.dialogText()));
        Emu.key(Emu.SOFT1);
    }

    /** Folds at the first local turn and waits for the result screen. */
    static void foldAndWaitForResult() throws Exception {
        Emu.waitFor("my turn or the result", () -> Table.gameState() == 2 || Table.myTurn());
        if (Table.gameState() != 2)
            Emu.key('1' + Table.button(2));
        // Waits up to 120000, since the computer players still play the hand out after the fold.
        Emu.waitFor("the result", () -> Table.gameState() == 2, 120000);
    }

    @Test
    public void buyInIsCheckedBlindsDoubleAndThePlaceIsPaid() throws Exception {
        Table.toSingleplay(11);
        Class<?> mi = Emu.cls("MyInfo");
        Emu.set(mi, "_sMoney", 300L);
        select(2);
        answer(Emu.str(35) + 500);
        answer(Emu.str(36) + 500 + Emu.str(37));
        Emu.waitFor("the dialog closed", () -> !Emu.dialogShown());
        assertSame(single(), Emu.nowScreen());
        assertEquals(300L, Table.myInfoMoney());

        // Buy-in 500 leaves 1500 - 500 = 1000 in the profile.
        select(3); // the cashier tops the money up to 1500
        answer(Emu.str(7) + 1500);
        select(2);
        answer(Emu.str(35) + 500);
        Emu.waitForScreen("ScreenGame");
        Emu.waitFor("the prize list", () -> Emu.dialogShown() && Emu.dialogText().startsWith(Emu.str(17) + 500));
        Emu.key(Emu.SOFT1);
        assertEquals(1000L, Table.myInfoMoney());
        for (int i = 0; i < 6; i++)
            assertEquals(500L, Table.money(i));

        // Hand 1: three computer players are knocked out on the result screen.
        Table.startHand(5);
        int me = Table.my();
        foldAndWaitForResult();
        int out = 0;
        // Zeroes the first three seats that are not the local one, and then presses FIRE so the
        // next hand drops them.
        for (int i = 0; i < 6 && out < 3; i++)
            if (i != me) {
                Emu.set(Table.seat(i), "_money", 0L);
                out++;
            }
        Emu.key(Emu.FIRE);
        Emu.waitFor("the next hand's prompt", () -> Table.gameState() == 0 && Emu.dialogShown()
                && Emu.str(74).equals(Emu.dialogText()));
        Object g = Table.sg();
        assertEquals(3, Emu.get(g, "_playerNum"));
        assertEquals('o', Table.state(0));
        assertEquals(1000L, Table.myInfoMoney());

        // Hand 2: the blinds are doubled; the local player is out third of three.
        Table.startHand(6);
        Emu.waitFor("the deal", () -> (Integer) Emu.get(Table.seat(me), "_cardsNum") == 7);
        // `getGamerTurn` from the dealer gives the small-blind seat, and from that seat the big
        // blind.
        int sb = (Integer) Emu.call(g, "getGamerTurn", Emu.get(g, "_dealer"));
        assertEquals(20L, Emu.get(Table.seat(sb), "_realStageBetMoney"));
        assertEquals(40L, Emu.get(Table.seat((Integer) Emu.call(g, "getGamerTurn", sb)), "_realStageBetMoney"));
        foldAndWaitForResult();
        Emu.set(Table.seat(me), "_money", 0L);
        Emu.key(Emu.FIRE);
        Emu.waitFor("the final place", () -> Emu.dialogShown() && Emu.dialogText().startsWith(Emu.str(50)));
        // Out third with a 500 prize: 1000 + 500 = 1500, both in memory and in the saved record.
        assertTrue(Emu.dialogText(), Emu.dialogText().startsWith(Emu.str(50) + Emu.str(47) + Emu.str(51) + 500 + "."));
        assertEquals(1500L, Table.myInfoMoney());
        assertEquals(1500L, Table.savedMoney());
        Emu.key(Emu.SOFT1);
        Emu.waitForScreen("ScreenSingleplay");
    }
}
