import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Job 4: one cash hand at a three-seat table, played with the digit keys, then a bust. */
public class CashGameTest {
    static final long DEALER_SEED = 3, DEAL_SEED = 5; // a fixed deal that reaches a showdown after my fold
    static final int N = 3;
    static final int FOLD = 2, CHECK = 3, CALL = 4, BET = 5, RAISE = 6;

    @Test
    public void cashHandIsPlayedPaidAndSavedAndABustLeavesTheTable() throws Exception {
        Table.toSingleplay(DEALER_SEED);
        long balance = Table.myInfoMoney();
        Table.sitAtCashTable(N);
        Object g = Table.sg();
        assertEquals((byte) N, Emu.get(Emu.cls("MyInfo"), "_maxPlayers"));
        int seated = 0;
        for (int i = 0; i < 6; i++)
            if (Table.state(i) != 'o') {
                seated++;
                assertEquals(i == 1 ? balance : 1500, Table.money(i));
            }
        assertEquals(N, seated);

        Table.startHand(DEAL_SEED);
        int me = Table.my();
        assertEquals(1, me);
        long startSum = Table.sumMoney();

        // Blinds from the two seats after the dealer, then 2 hole cards a seat and 5 board cards.
        Emu.waitFor("the deal", () -> (Integer) Emu.get(Table.seat(me), "_cardsNum") == 7);
        int sb = (Integer) Emu.call(g, "getGamerTurn", Emu.get(g, "_dealer"));
        int bb = (Integer) Emu.call(g, "getGamerTurn", sb);
        assertEquals(10L, Emu.get(Table.seat(sb), "_realStageBetMoney"));
        assertEquals(20L, Emu.get(Table.seat(bb), "_realStageBetMoney"));
        Set<Integer> cards = new HashSet<>();
        for (int i = 0; i < 6; i++)
            for (Object c : (Object[]) Emu.get(Table.seat(i), "_cards"))
                cards.add((Integer) Emu.get(c, "_card"));
        assertEquals(17, cards.size());
        assertTrue(cards.stream().allMatch(c -> c >= 0 && c < 52));

        // Raise before the flop, bet on the flop, check or call on the turn, fold on the river.
        Set<Integer> done = new HashSet<>();
        while (true) {
            Emu.waitFor("my turn or the result", () -> Table.gameState() == 2 || Table.myTurn());
            if (Table.gameState() == 2)
                break;
            int stage = (Integer) Emu.get(g, "_stage");
            int want = stage == 2 ? RAISE : stage == 5 ? BET : stage == 7 ? FOLD : CHECK;
            int b = Table.button(want);
            if (b < 0)
                b = Math.max(Table.button(want == BET ? RAISE : CALL), Table.button(CHECK));
            int type = ((int[]) Emu.get(g, "_btns"))[b];
            long before = Table.stageBet(me);
            long call = (Long) Emu.get(g, "_prevGamerStageBet") - before;
            Emu.key('1' + b);
            if (type == BET || type == RAISE) {
                Emu.waitFor("the bet panel", () -> (Integer) Emu.get(g, "_screenState") == 2);
                long min = (Long) Emu.get(g, "_minBet");
                assertEquals((stage < 6 ? 20L : 40L), min);
                assertEquals(min, Emu.get(g, "_betMoney"));
                assertEquals(min, Emu.get(g, "_maxBet")); // limit: one amount
                // The arrows stay within min..max, so OK sends the one amount.
                Emu.keys(type == RAISE ? Emu.UP : Emu.DOWN, type == RAISE ? Emu.RIGHT : Emu.LEFT, Emu.FIRE);
                Emu.waitFor("my bet of " + min + " on the table", () -> Table.stageBet(me) == before + call + min);
            } else
                Emu.waitFor("my move taken", () -> (Integer) Emu.get(Table.seat(me), "_betState") == type);
            done.add(type);
        }
        assertTrue("actions " + done, done.contains(RAISE) && done.contains(BET) && done.contains(FOLD)
                && (done.contains(CHECK) || done.contains(CALL)));

        // My bets were saved as they were made; folded, my seat is not paid.
        assertEquals(Table.money(me), Table.myInfoMoney());
        assertEquals(Table.money(me), Table.savedMoney());

        // Showdown among the others: every seat acted, ranks follow the hands, the pot is paid out.
        assertTrue((Integer) Emu.call(g, "getGamerNum") > 1);
        assertEquals(-1, Emu.get(Table.seat(me), "_rank"));
        assertEquals(startSum, Table.sumMoney());
        for (Object p : Table.seats()) {
            if ((Character) Emu.get(p, "_state") != 'g')
                continue;
            assertNotEquals(-1, Emu.get(p, "_betState"));
            if (!(Boolean) Emu.call(p, "isGamer"))
                continue;
            long won = (Long) Emu.get(p, "_money") - (Long) Emu.get(p, "_startMoney");
            int rank = (Integer) Emu.get(p, "_rank");
            for (Object q : Table.seats())
                if ((Boolean) Emu.call(q, "isGamer"))
                    assertEquals(Integer.signum((Integer) Emu.get(q, "_rank") - rank), Emu.call(p, "isBiggerThan", q));
            assertTrue("rank " + rank + " won " + won, rank == 0 ? won >= 0 : won < 0);
        }

        // A bust on the result screen: the balance is saved and the table is left.
        Emu.set(Table.seat(me), "_money", 0L);
        Emu.key(Emu.FIRE);
        Emu.waitForScreen("ScreenSingleplay");
        assertEquals(0L, Table.myInfoMoney());
        assertEquals(0L, Table.savedMoney());
        Emu.waitForDialog();
        assertEquals(Emu.str(71), Emu.dialogText());
    }
}
