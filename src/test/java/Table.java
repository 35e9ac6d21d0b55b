import java.util.Random;

/** Helpers for the table tests: reach a table, read the seats, act on the local turn. */
final class Table {
    static Object sg() throws Exception {
        return Emu.screenRef("ScreenGame");
    }

    static Object[] seats() throws Exception {
        return (Object[]) Emu.get(sg(), "_players");
    }

    static Object seat(int i) throws Exception {
        return seats()[i];
    }

    static long money(int i) throws Exception {
        return (Long) Emu.get(seat(i), "_money");
    }

    static char state(int i) throws Exception {
        return (Character) Emu.get(seat(i), "_state");
    }

    static int my() throws Exception {
        return (Integer) Emu.get(Emu.cls("ScreenGame"), "_myGamerIndex");
    }

    static int gameState() throws Exception {
        return (Integer) Emu.get(sg(), "_gameState");
    }

    static long myInfoMoney() throws Exception {
        return (Long) Emu.get(Emu.cls("MyInfo"), "_sMoney");
    }

    /** The money field of the record MyInfo saved, read back from the record store. */
    static long savedMoney() throws Exception {
        byte[] rec = (byte[]) Emu.call(Emu.cls("IoUtil"), "loadFromRMS", Emu.str(5));
        return (Long) Emu.call(Emu.cls("IoUtil"), "read64_le", rec, 0);
    }

    static long sumMoney() throws Exception {
        long s = 0;
        for (Object p : seats())
            if ((Character) Emu.get(p, "_state") != 'o')
                s += (Long) Emu.get(p, "_money");
        return s;
    }

    /** Main menu → Single play; the dealer is drawn from a seeded random so the table is fixed. */
    static void toSingleplay(long seed) throws Exception {
        Emu.toMainMenu();
        Emu.set(Emu.cls("MyInfo"), "_bFocusMoveFast", true);
        Emu.key(Emu.FIRE);
        Emu.waitForScreen("ScreenSingleplay");
        Emu.set(sg(), "_random", new Random(seed));
    }

    /** Single play → Play → the row for `players` in the 6..2 list → the table, waiting to start. */
    static void sitAtCashTable(int players) throws Exception {
        Object sp = Emu.screenRef("ScreenSingleplay");
        Emu.key(Emu.FIRE);
        Emu.waitFor("the player-count list", () -> (Integer) Emu.get(sp, "_screenState") == 1);
        for (int i = 0; i < 6 - players; i++)
            Emu.key(Emu.DOWN);
        Emu.key(Emu.FIRE);
        Emu.waitForScreen("ScreenGame");
    }

    /** Waits until the table has read its seats and shows "press any key". */
    static void waitForPrompt() throws Exception {
        Emu.waitFor("the seats read and the prompt", () -> my() >= 0 && gameState() == 0 && Emu.dialogShown()
                && Emu.str(74).equals(Emu.dialogText()));
    }

    /** Presses the start key with a seeded deal and waits for the hand to begin. */
    static void startHand(long seed) throws Exception {
        waitForPrompt();
        Emu.set(sg(), "_random", new Random(seed));
        Emu.key(Emu.FIRE);
        Emu.waitFor("the hand started", () -> gameState() == 1);
    }

    static boolean myTurn() throws Exception {
        return (Boolean) Emu.call(sg(), "isMyTurn") && (Boolean) Emu.call(sg(), "isButtonsOn")
                && (Integer) Emu.get(sg(), "_screenState") == 0;
    }

    /** Index of button `type` (0..7) on the local turn, or -1. */
    static int button(int type) throws Exception {
        int[] b = (int[]) Emu.get(sg(), "_btns");
        boolean[] ok = (boolean[]) Emu.get(sg(), "_btnsAvailable");
        int n = (Integer) Emu.get(sg(), "_btnsNum");
        for (int i = 0; i < n; i++)
            if (b[i] == type && ok[i])
                return i;
        return -1;
    }

    static long stageBet(int i) throws Exception {
        return (Long) Emu.get(seat(i), "_stageBetMoney");
    }
}
