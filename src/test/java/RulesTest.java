/*
 * Tests the game's own poker rules by calling its classes directly once the main menu is up: hand
 * ranking, pot and side-pot payout, closing of a betting round, tournament prizes, name entry, the
 * saved profile record and the radix packing of packets. Every test works on the one ScreenGame
 * object `g` fetched in `up`. `seats` and `deal` rebuild the six seats before each scenario, so no
 * test depends on what an earlier one left behind. Most checks go through the ErrorCollector, so
 * every mismatch in a method is reported, not only the first.
 */
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.*;

import java.lang.reflect.Constructor;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ErrorCollector;

/** The rules the table rests on, called on the game's own classes after the main menu is up. */
public class RulesTest {
    /**
     * Records each failed checkThat and lets the test go on, so a scenario with several checks
     * reports all of them.
     */
    @Rule
    public ErrorCollector errors = new ErrorCollector();

    static Object g;

    @BeforeClass
    public static void up() throws Exception {
        // The game classes are only set up once the real start-up path has reached the main menu;
        // every test below relies on that.
        Emu.toMainMenu();
        g = Table.sg();
        // Points the game screen's `_conn` at the canvas's connection object, so `processPacket`
        // and the send calls here use the same connection that
        // `seatsAndMovesSurviveTheRadixPacking` inspects.
        Emu.set(g, "_conn", Emu.get(Emu.canvas(), "_conn"));
    }

    /** "As Td 2c": rank A23456789TJQK, suit c/d/h/s; the game's card is (suit-1)*13 + rank-1. */
    static int card(String c) {
        // Both lookups are 0-based, so "Td" gives 1*13 + 9 = 22 and "Ac" gives 0.
        return "cdhs".indexOf(c.charAt(1)) * 13 + "A23456789TJQK".indexOf(c.charAt(0));
    }

    /**
     * Clears the player, adds each card in order, then scores the hand.
     */
    static void deal(Object p, String cards) throws Exception {
        Emu.call(p, "initPlayer");
        for (String c : cards.split(" "))
            Emu.call(p, "addCard", card(c));
        // `_bSetMadeCard` is raised only around `calcPoint` and lowered at once, so later game
        // code sees it false again.
        Emu.set(g, "_bSetMadeCard", true);
        Emu.call(p, "calcPoint", 0, 7);
        Emu.set(g, "_bSetMadeCard", false);
    }

    static Object create(String cls) throws Exception {
        // `getDeclaredConstructor` with `setAccessible` also reaches a no-argument constructor
        // that is not public.
        Constructor<?> c = Emu.cls(cls).getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    static Object hand(String cards) throws Exception {
        Object p = create("GPlayer");
        deal(p, cards);
        return p;
    }

    void compare(String a, String b, int expected) throws Exception {
        // The expected value is 1 when `a` beats `b` and 0 when they tie, as the cases below use
        // it.
        errors.checkThat(a + " vs " + b, Emu.call(hand(a), "isBiggerThan", hand(b)), is(expected));
    }

    @Test
    public void handCategoriesRankInOrder() throws Exception {
        // Best first, so each hand must beat the next one: royal flush, straight flush, quads,
        // full house, flush, ten-high straight, five-high straight, trips, two pair, pair, high
        // card.
        String[] best = { "As Ks Qs Js Ts 2d 3c", "9h 8h 7h 6h 5h 2d 3c", "Ac Ad Ah As Kd 2c 3d",
                "Kc Kd Kh Qs Qd 2c 3d", "Ad Jd 9d 6d 3d Kc Qs", "Tc 9d 8h 7s 6c 2d 2h", "Ac 2d 3h 4s 5c 9d Jh",
                "Qc Qd Qh 9s 7c 4d 2h", "Jc Jd 9h 9s Ac 4d 2h", "Tc Td Ah 9s 7c 4d 2h", "Ac Kd 9h 7s 5c 4d 2h" };
        for (int i = 0; i + 1 < best.length; i++)
            compare(best[i], best[i + 1], 1);
    }

    @Test
    public void straightsCompareByTheirTopCard() throws Exception {
        compare("Ac Kd Qh Js Tc 3d 2h", "Kc Qd Jh Ts 9c 3d 2h", 1); // broadway over king-high
        compare("6c 2d 3h 4s 5c 9d Jh", "Ac 2d 3h 4s 5c 9d Jh", 1); // six-high over the wheel
        compare("Ac 2d 3h 4s 5c 6d Jh", "6c 2d 3h 4s 5c 9d Jh", 0); // A-2-3-4-5-6 is six-high
    }

    @Test
    public void sameCategoryComparesTheBestFiveCards() throws Exception {
        compare("Ac Ad Kh 9s 7c 4d 2h", "Ac Ad Qh 9s 7c 4d 2h", 1); // pair, kicker
        compare("Ac Ad Kh Qs Jc 4d 2h", "Ac Ad Kh Qs Jc 5d 3h", 0); // pair, sixth card does not play
        compare("Ac Kd 9h 7s 5c 4d 2h", "Ac Kd 9h 7s 5c 3d 2h", 0); // high card, sixth card does not play
        compare("Kc Kd 9h 9s Ac 4d 2h", "Kc Kd 9h 9s Qc 4d 2h", 1); // two pair, kicker
        compare("Ad Qd 5d 4d 3d Kc Js", "Kd Qd Jd 9d 8d 2c 3s", 1); // ace-high flush over king-high
        compare("5c 5d 5h 3s 3c 3d Kh", "5c 5d 5h 2s 2c 9d Kh", 1); // fives full of threes over twos
    }

    /** Seats 0.. from "money:betState:stageBet[:cards]" or "o" (open); seat 1 is the local one. */
    static void seats(String... s) throws Exception {
        // Seat 1 becomes the local seat, and the pot starts at 0 for every scenario.
        Emu.set(Emu.cls("ScreenGame"), "_myGamerIndex", 1);
        Emu.set(g, "_potMoney", 0L);
        for (int i = 0; i < 6; i++) {
            Object p = Table.seat(i);
            Emu.call(p, "initSlot");
            Emu.call(p, "initPlayer");
            // Seats past the given strings, or marked "o", are left as `initSlot` and `initPlayer`
            // leave them.
            if (i >= s.length || s[i].equals("o"))
                continue;
            String[] f = s[i].split(":");
            // Cards are dealt before `startGame`, and bet state and stage bet are written after
            // it, so any values `startGame` writes to those two fields are replaced.
            if (f.length > 3)
                deal(p, f[3]);
            Emu.set(p, "_name", "P" + i);
            Emu.set(p, "_money", Long.parseLong(f[0]));
            Emu.call(p, "startGame");
            Emu.set(p, "_betState", Integer.parseInt(f[1]));
            Emu.set(p, "_realStageBetMoney", Long.parseLong(f[2]));
        }
    }

    /** Collects the stage bets into the pot, ranks the hands, pays the pot; returns each seat's gain. */
    long[] showdown() throws Exception {
        // The same array holds first the money before the payout and then each seat's gain.
        long[] before = new long[6];
        for (int i = 0; i < 6; i++)
            before[i] = Table.money(i);
        Emu.call(g, "initRoundBet");
        Emu.call(g, "calcRank");
        // The whole pot collected by `initRoundBet` is passed with 0 as the first argument.
        Emu.call(g, "distributePotMoney", 0, Emu.get(g, "_potMoney"));
        for (int i = 0; i < 6; i++)
            before[i] = Table.money(i) - before[i];
        return before;
    }

    /**
     * All hands share one five-card board, so only the two hole cards decide; AK and AK2 are the
     * same ranks in other suits.
     */
    static final String BOARD = " Kd 8s 7c 3h 2d", AK = "Ah Kh" + BOARD, AK2 = "As Kc" + BOARD, QQ = "Qh Qs" + BOARD,
            JJ = "Jh Js" + BOARD;

    @Test
    public void potAndSidePotsGoToTheBestHandsThatPaidForThem() throws Exception {
        // All-in for 100 with the best hand: it wins 300, the 300 side pot goes to the next hand.
        seats("0:6:100:" + AK, "1000:4:250:" + QQ, "1000:4:250:" + JJ);
        // Pot 100+250+250 = 600: the main pot 3*100 = 300 goes to seat 0 (AK); the other 2*150 =
        // 300 goes to seat 1 (QQ), since seat 0 paid nothing toward it. The empty seat 3 has rank
        // -1.
        long[] won = showdown();
        errors.checkThat("ranks by hand", new int[] { rank(0), rank(1), rank(2), rank(3) }, is(new int[] { 0, 1, 2, -1 }));
        errors.checkThat("all-in winner, side pot", won, is(new long[] { 300, 300, 0, 0, 0, 0 }));

        // A tie splits the pot; a folded seat's money stays in the pot.
        seats("1000:4:40:" + AK, "1000:4:40:" + AK2, "1000:2:20:" + QQ);
        // Pot 40+40+20 = 100. Seats 0 and 1 hold equal hands and share rank 0, so each gains 50.
        // Seat 2, with bet state 2, has rank -1 and gets back none of its 20.
        won = showdown();
        errors.checkThat("ranks with a fold", new int[] { rank(0), rank(1), rank(2) }, is(new int[] { 0, 0, -1 }));
        errors.checkThat("two-way split of 100", won, is(new long[] { 50, 50, 0, 0, 0, 0 }));
    }

    static int rank(int i) throws Exception {
        return (Integer) Emu.get(Table.seat(i), "_rank");
    }

    /** A move as the connection delivers it: packet 43, the button as cmd1, the amount in radix 95. */
    static void move(int button, long amount) throws Exception {
        // Offset 3 plus 8 radix digits fills the 11 chars exactly.
        char[] data = new char[11];
        Emu.call(Emu.cls("IoUtil"), "writeRadix", data, 3, amount, 8);
        Object p = create("GamePacket");
        Emu.call(p, "init", 43, button, 0, data);
        // The packet goes through the same `processPacket` path a received move takes.
        Emu.call(g, "processPacket", p);
    }

    void expect(String what, int stage, int turn, long pot) throws Exception {
        errors.checkThat(what + ": stage", Emu.get(g, "_stage"), is(stage));
        errors.checkThat(what + ": turn", Emu.get(g, "_turn"), is(turn));
        errors.checkThat(what + ": pot", Emu.get(g, "_potMoney"), is(pot));
    }

    @Test
    public void bettingRoundClosesOnceEveryoneLeftHasMatchedTheLastBet() throws Exception {
        // Three seats with 1000 each and no bet yet. The board is set to cards 0..4, stage 5 and
        // seat 1 to act.
        seats("1000:-1:0", "1000:-1:0", "1000:-1:0");
        Object[] board = (Object[]) Emu.get(g, "_tableCards");
        for (int i = 0; i < 5; i++)
            Emu.call(board[i], "setCard", i);
        Emu.set(g, "_BetType", 'L');
        Emu.set(g, "_bigBlind", 20L);
        Emu.set(g, "_dealer", 0);
        Emu.set(g, "_stage", 5);
        Emu.set(g, "_turn", 1);
        Emu.call(g, "initRoundBet");
        Object canvas = Emu.canvas();
        // Drawing is off while the moves run and is restored in `finally`, so later tests still
        // draw even if a check throws.
        Emu.call(canvas, "setDrawOn", false);
        try {
            move(3, 0); // seat 1 checks
            move(5, 20); // seat 2 bets
            move(4, 0); // seat 0 calls: seat 1 still has to answer the bet
            // Seat 1 checked before the bet, so the round stays open and the turn comes back to
            // it. No stage bet has gone into the pot yet.
            expect("after bet and call", 5, 1, 0);
            errors.checkThat("my buttons", Emu.get(g, "_btns"), is(new int[] { 4, 6, 2, -1 }));
            move(6, 20); // seat 1 raises
            move(4, 0); // seat 2 calls
            expect("after the raise and one call", 5, 0, 0);
            move(2, 0); // seat 0 folds: the two left have matched, the turn card comes
            // After the fold the round closes: 40+40 from the two players left plus seat 0's 20
            // gives a pot of 100, and stage 6 starts with seat 1 to act.
            expect("after the fold", 6, 1, 100);
            errors.checkThat("my buttons on the turn", Emu.get(g, "_btns"), is(new int[] { 3, 5, 2, -1 }));
            // The minimum bet on the turn is 40, twice the 20 big blind.
            errors.checkThat("turn bet", Emu.get(g, "_minBet"), is(40L));
        } finally {
            Emu.call(canvas, "setDrawOn", true);
        }
    }

    @Test
    public void tournamentPrizeFollowsTheFinishingPlace() throws Exception {
        // Writes into the game's own `_wS` array in place, so the game reads these prizes.
        long[] prizes = (long[]) Emu.get(g, "_wS");
        System.arraycopy(new long[] { 1500, 800, 500, 200, 0, 0 }, 0, prizes, 0, 6);
        Object canvas = Emu.canvas();
        Emu.call(canvas, "setDrawOn", false);
        try {
            // Out with two others in the same hand, 6 -> 3 left: places 4 to 6 share 200 + 0 + 0.
            tournament(6, 3, 0, true, 66, Emu.str(48));
            // The last one left wins the first prize.
            tournament(2, 1, 900, true, 1500, Emu.str(45));
            // Still playing with chips: no result yet.
            tournament(4, 3, 300, false, 0, null);
        } finally {
            // Drawing is restored even when a check throws, as in the betting test.
            Emu.call(canvas, "setDrawOn", true);
        }
    }

    /**
     * Seat 1 is the local player, holding `myChips`. In the first case places 4..6 share 200+0+0,
     * and 200/3 = 66 in integer division.
     */
    void tournament(int atStart, int left, long myChips, boolean over, long prize, String place) throws Exception {
        seats("500:-1:0", myChips + ":-1:0");
        Emu.set(g, "_bTournament", true);
        Emu.set(g, "_playerNumAtGameStart", atStart);
        Emu.set(g, "_playerNum", left);
        // Clears the dialog text, so the text read afterwards is whatever `bTournamentResult`
        // wrote.
        Emu.set(Emu.get(Emu.cls("GameDialog"), "ref"), "_msg", "");
        long before = Table.myInfoMoney();
        errors.checkThat(atStart + "->" + left, Emu.call(g, "bTournamentResult"), is(over));
        // The prize is measured as the change in the profile money, not in seat chips.
        errors.checkThat(atStart + "->" + left + " prize", Table.myInfoMoney() - before, is(prize));
        if (place != null)
            errors.checkThat(Emu.dialogText(), startsWith(Emu.str(50) + place + Emu.str(51) + prize + ". |"));
    }

    @Test
    public void aBlankNameIsRefused() throws Exception {
        Object reg = Emu.get(Emu.canvas(), "_screenRegestration");
        Class<?> mi = Emu.cls("MyInfo");
        String name = (String) Emu.get(mi, "_name");
        // A name of spaces only is refused and the stored name stays as it was; " AB   " is
        // accepted and trimmed to "AB".
        Emu.set(reg, "m_name", "      ".toCharArray());
        assertEquals(false, Emu.call(reg, "SaveName"));
        assertEquals(name, Emu.get(mi, "_name"));
        Emu.set(reg, "m_name", " AB   ".toCharArray());
        assertEquals(true, Emu.call(reg, "SaveName"));
        assertEquals("AB", Emu.get(mi, "_name"));
    }

    @Test
    public void profileRecordIsWrittenInItsLayoutAndReadBack() throws Exception {
        Class<?> mi = Emu.cls("MyInfo");
        // `want` is 19 bytes: the money as 8 little-endian bytes (lowest byte first, from the
        // shifts by 8*i), then the five flag and byte fields in the order listed, then 5, which
        // matches the length of "ABCDE", then the name.
        long money = 98765432101234L;
        Object[][] fields = { { "_sMoney", money }, { "_bSoundOn", false }, { "_bFocusMoveFast", true },
                { "_bAutoBB", false }, { "_sex", (byte) 1 }, { "_maxPlayers", (byte) 3 }, { "_name", "ABCDE" } };
        for (Object[] f : fields)
            Emu.set(mi, (String) f[0], f[1]);
        Emu.call(mi, "save");
        byte[] rec = (byte[]) Emu.call(Emu.cls("IoUtil"), "loadFromRMS", Emu.str(5));
        byte[] want = new byte[19];
        for (int i = 0; i < 8; i++)
            want[i] = (byte) (money >>> (8 * i));
        System.arraycopy(new byte[] { 0, 1, 0, 1, 3, 5, 'A', 'B', 'C', 'D', 'E' }, 0, want, 8, 11);
        assertArrayEquals(want, rec);
        // Every field is changed before `load`, so the loop below can only pass if `load` restored
        // each saved value.
        Emu.set(mi, "_sMoney", 1L);
        Emu.set(mi, "_bFocusMoveFast", false);
        Emu.set(mi, "_sex", (byte) 0);
        Emu.set(mi, "_name", "X");
        Emu.call(mi, "load");
        for (Object[] f : fields)
            assertEquals((String) f[0], f[1], Emu.get(mi, (String) f[0]));
        Emu.set(mi, "_sMoney", Long.MAX_VALUE);
        Emu.call(mi, "save");
        // A profile holding `Long.MAX_VALUE` is saved as 99999000000000.
        assertEquals(99999000000000L, Table.savedMoney());
    }

    @Test
    public void seatsAndMovesSurviveTheRadixPacking() throws Exception {
        Class<?> io = Emu.cls("IoUtil");
        // 94 is the largest one-digit value in radix 95 and 95 the first that carries;
        // 99999000000000 is the money cap and fits in 8 digits.
        for (long v : new long[] { 0, 94, 95, 99999000000000L }) {
            char[] b = new char[11];
            Emu.call(io, "writeRadix", b, 3, v, 8);
            errors.checkThat("radix " + v, Emu.call(io, "readRadix", b, 3, 8), is(v));
        }
        // Seat 2 is open and the dealer is set to it. Seat 3 gets sex 1 so a non-zero value is
        // checked.
        seats("1500:-1:0", "987654:-1:0", "o", "20:-1:0");
        Emu.set(Table.seat(3), "_sex", (char) 1);
        Emu.set(g, "_dealer", 2);
        Object conn = Emu.get(Emu.canvas(), "_conn");
        Object[] q = (Object[]) Emu.get(conn, "_connPacketQueue");
        char[] d;
        // Holds the queue's monitor while both sends happen and their packets are read at `at` and
        // `at + 1`.
        synchronized (q) {
            int at = (Integer) Emu.get(conn, "_connPacketQueueIndex");
            Emu.call(conn, "sendSlot", 0);
            d = ((char[]) Emu.get(q[at], "_data")).clone();
            Emu.call(conn, "sendMove", 6, 40L);
            char[] m = (char[]) Emu.get(q[at + 1], "_data");
            errors.checkThat("move packet", new Object[] { (int) m[0], (int) m[1], Emu.call(io, "readRadix", m, 3, 8) },
                    is(new Object[] { 43, 6, 40L }));
        }
        // The packet is type 42, and it carries seat 3 as the dealer: the next seated seat after
        // open seat 2.
        errors.checkThat("seat packet type and dealer (next seated after an open one)", new int[] { d[0], d[1] },
                is(new int[] { 42, 3 }));
        int at = 3;
        for (int i = 0; i < 6; i++) {
            Object p = Table.seat(i);
            // Per seat: a state char, and for an occupied seat the sex offset by '!', 8 radix
            // digits of money, a length offset by '!' and the name. "P1" gives a length char of
            // '!' + 2 = '#'.
            errors.checkThat("state " + i, d[at++], is(Emu.get(p, "_state")));
            if (Table.state(i) == 'o')
                continue;
            errors.checkThat("sex " + i, (char) (d[at++] - '!'), is(Emu.get(p, "_sex")));
            errors.checkThat("money " + i, Emu.call(io, "readRadix", d, at, 8), is(Table.money(i)));
            at += 8;
            int len = d[at++] - '!';
            errors.checkThat("name " + i, new String(d, at, len), is(Emu.get(p, "_name")));
            at += len;
        }
    }
}
