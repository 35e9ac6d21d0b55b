/*
 * Runs the in-game main menu. It shows the player name and balance, and lets the player pick a
 * table size, start a six-player round at once, refill the balance, or move to another screen.
 * State 0 is the item menu driven by navigate. State 1 is a list of player counts; picking one
 * saves the count to Settings and starts a round through CardGameScreen. Painting and key handling
 * both switch on state, so each state appears in onActivate, paintSelected, paintItemsAt and onKey
 * together.
 */
import javax.microedition.lcdui.Graphics;

final class GameMenuScreen extends BaseMenuScreen
{

    GameMenuScreen()
    {
        // Four items drawn at rows 50 to 83, 11 px apart, with none disabled at first.
        titles = GameCanvasScreen.instance2.subItems;
        itemY = (new int[] { 50, 61, 72, 83 });
        itemDisabled = new boolean[4];
    }

    final void onShow()
    {
        super.onShow();
        // out of money: offer a fresh start
        if (Settings.getScore() <= 0L && Dialog.instance.showDialog(StringTable.getString(68), StringTable.getString(0), StringTable.getString(59), -1L))
        {
            // After the refill, the items are repainted straight onto the canvas graphics so the
            // new balance shows at once.
            Settings.redeemScore();
            Graphics g = CardGameScreen.instance.canvasGraphics;
            paintItems(g);
            GameCanvasScreen.instance2.repaintSync();
        }
    }

    final void onActivate()
    {
        switch (state)
        {
        case 1:
            // The choices are 6 down to 2 players, so the start index is 6 - maxPlayers. For example,
            // 4 players gives index 2, which is "4".
            list.setup(20, 64, 65, 9, 1, 10, 6 - Settings.maxPlayers);
            list.add("6");
            list.add("5");
            list.add("4");
            list.add("3");
            list.add("2");
            break;
        }
    }

    final void paintSelected(Graphics g)
    {
        switch (state)
        {
        case 0:
            super.paintSelected(g);
            break;

        case 1:
            list.paint(g);
            break;
        }
    }

    final void paintItemsAt(Graphics g, int rowY[])
    {
        super.paintItemsAt(g, rowY);
        drawTitledFrame(g, GameCanvasScreen.instance2.menuItems[0], 45);
        GameCanvasScreen.instance2.smallFontO.drawString(g, StringTable.getString(69), 50, 15, 1, 0, 2);
        GameCanvasScreen.instance2.smallFontO.drawString(g, Settings.playerName, 103, 15, 1, 10, 2);
        GameCanvasScreen.instance2.smallFontO.drawString(g, StringTable.getString(70), 50, 23, 1, 0, 2);
        // The balance comes from the score field directly, while onShow reads it through getScore.
        GameCanvasScreen.instance2.smallFontO.drawString(g, (new StringBuffer()).append("$ ").append(Settings.score).toString(), 103, 23, 1, 0, 2);
        switch (state)
        {
        case 1:
            paintPanel(g, 5, 50, 110, 40);
            break;

        case 0:
            drawSoftKeys(g, false);
            break;
        }
    }

    final void onKey(int keyCode)
    {
        switch (state)
        {
        case 0:
            navigate(keyCode);
            if (selectPressed)
            {
                Graphics g = null;
                switch (selected)
                {
                case 1:
                    // Requests state 1, the player-count list that onActivate fills.
                    setPendingState(selected);
                    g = CardGameScreen.instance.canvasGraphics;
                    paintItems(g);
                    GameCanvasScreen.instance2.repaintSync();
                    break;

                case 2:
                    GameCanvasScreen.instance2.messageQueue.start();
                    // This entry always starts a round with 6 players.
                    Settings.maxPlayers = 6;
                    // This passes the same arguments as the list path below except the fourth
                    // flag, which is true here and false there.
                    CardGameScreen.instance.startRound(StringTable.getString(71), "6", true, true, 'L', 20L, 40L, 500L, 1500L, 800L, 500L, 200L, 0L, 0L);
                    break;

                case 3:
                    // Refills the balance without the confirm dialog that onShow shows when the
                    // balance is empty.
                    Settings.redeemScore();
                    g = CardGameScreen.instance.canvasGraphics;
                    paintItems(g);
                    GameCanvasScreen.instance2.repaintSync();
                    break;

                case 4:
                    GameCanvasScreen.instance2.setScene(GameCanvasScreen.instance2.menuScreen3);
                    break;
                }
            }
            break;

        case 1:
            // An index above -1 is a choice and -2 goes back to the menu; any other value keeps
            // the list open.
            int sel = list.handleKey(keyCode);
            if (sel > -1)
            {
                // The entries are player counts as strings, so parsing gives maxPlayers directly.
                Settings.maxPlayers = Integer.parseInt((String)list.get(sel));
                Settings.save();
                GameCanvasScreen.instance2.messageQueue.start();
                CardGameScreen.instance.startRound(StringTable.getString(71), (new StringBuffer()).append("").append(Settings.maxPlayers).toString(), true, false, 'L', 20L, 40L, 500L, 1500L, 800L, 500L, 200L, 0L, 0L);
                // Returns before the shared handleKey, so the key that picked a count is not also
                // handled by the menu.
                state = 0;
                return;
            }
            if (sel == -2)
                setPendingState(0);
            break;
        }
        // Every other key also goes through the base key handling.
        handleKey(keyCode);
    }
}
