import javax.microedition.lcdui.Graphics;

/**
 * Menu base of the 128x160 version (its five menu screens extend it), ported from the program's
 * MenuScreen. selected is 1-based here, unlike itemY and itemDisabled.
 */
class BaseMenuScreen extends BaseScreen
{
    int selected = 1;
    boolean selectPressed = false;

    String[] titles;
    int[] itemY;
    boolean[] itemDisabled;

    static int[] animY = new int[10];
    static int[] animY2 = new int[10];

    void onEnter()
    {
        // prevent selected menu item is disabled.
        for(int i = 0; i < itemDisabled.length; i++)
        {
            if(itemDisabled[i] == false)
            {
                selected = i + 1;
                break;
            }
        }
        super.onEnter();
    }

    void onShow()
    {
        onActivate();
        animateItems(CardGameScreen.instance.canvasGraphics, false);
    }

    void onHide()
    {
        animateItems(CardGameScreen.instance.canvasGraphics, true);

        // Returning to state 0 highlights the submenu just left. Any other state starts at the
        // first item.
        if (pendingState == 0)
            selected = state;
        else
            selected = 1;
    }

    void paint(Graphics g)
    {
        g.drawImage(CardGameScreen.instance.snapshotImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        paintSelected(g);
    }

    /**
     * Rows slide between the selected row's y and their own itemY, outward normally and inward
     * when reverse is set, about 60 ms a frame.
     */
    void animateItems(Graphics g, boolean reverse)
    {
        if (state < itemY.length && itemY.length > 0)
        {
            int len = itemY.length;
            int[] ys = animY;
            int[] ys2 = animY2;

            for (int i = 0; i < len; i++)
            {
                ys2[i] = itemY[i];
                ys[i] = itemY[selected - 1];
            }

            if (reverse)
            {
                int[] temp = ys;
                ys = ys2;
                ys2 = temp;
            }

            boolean end = false;
            do
            {
                end = true;

                for (int i = 0; i < len; i++)
                {
                    // The speed is twice the distance from the selected row; overshoot is clamped.
                    int step = ((selected - 1 - i) > 0 ? (selected - 1 - i) : -(selected - 1 - i)) << 1;
                    if (ys[i] < ys2[i])
                    {
                        ys[i] += step;
                        end = false;
                        if (ys[i] > ys2[i])
                            ys[i] = ys2[i];
                    }
                    else if (ys[i] > ys2[i])
                    {
                        ys[i] -= step;
                        end = false;
                        if (ys[i] < ys2[i])
                            ys[i] = ys2[i];
                    }
                }

                paintItemsAt(g, ys);
                GameCanvasScreen.instance2.limitFrame(60);
            }
            while (end == false);
        }
        else
        {
            paintItems(CardGameScreen.instance.canvasGraphics);
            GameCanvasScreen.instance2.repaintSync();
        }
    }

    void paintItems(Graphics g)
    {
        if (state < itemY.length)
            paintItemsAt(g, itemY);
        else
            paintItemsAt(g, null);
    }

    void paintItemsAt(Graphics g, int[] ys)
    {
        fillBackground(g);
        for(int i = 0; i < titles.length; i++)
        {
            g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
            if(itemDisabled[i] == true)
                g.setColor(0xcccccc);
            else
                g.setColor(0x999999);
            // Rows are 7 px high, and text sits 1 px below each row's top.
            g.fillRect(0, ys[i], GameView.screenWidth, 7);
            GameCanvasScreen.instance2.bigFontW.drawString(g, titles[i], 11, ys[i] + 1, 1);
        }
        drawBackdrop(g);
    }

    /**
     * Draws a popup frame with both keys, and the row that opened it highlighted.
     */
    void paintPanel(Graphics g, int x, int y, int w, int h)
    {
        drawFrameWithKeys(g, x, y, w, h, 3);
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        g.setColor(0x000000);
        g.fillRoundRect(5, itemY[state - 1], GameView.screenWidth, 7, 5, 5);
        GameCanvasScreen.instance2.bigFontW.drawString(g, titles[state - 1], 11, itemY[state - 1] + 1, 1);
    }

    void paintSelected(Graphics g)
    {
        if(state < titles.length && titles.length > 0)
        {
            g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
            int y = itemY[selected - 1];
            g.setColor(0x000000);
            g.fillRect(0, y, GameView.screenWidth, 7);
            GameCanvasScreen.instance2.bigFontW.drawString(g, titles[selected - 1], 11, y + 1, 1);
        }
    }

    /**
     * Returns true only for OK. Back at state 0 goes to the main menu, and in a sub-state it
     * returns to state 0.
     */
    boolean handleKey(int key)
    {
        if(GameCanvasScreen.instance2.isBackKey(key))
        {
            if(state == 0)
                GameCanvasScreen.instance2.setScene(GameCanvasScreen.instance2.menuScreen3);
            else
                setPendingState(0);
        }
        else if(GameCanvasScreen.instance2.isSelectKey(key))
        {
            if(state != 0)
                setPendingState(0);
            return true;
        }
        return false;
    }

    void navigate(int key)
    {
        if (state < titles.length)
            navigate(key, 1, titles.length);
    }

    void navigate(int key, int start, int end)
    {
        selectPressed = false;

        switch (key)
        {
            case -5:
                selectPressed = true;
                break;
            case -2:
                selected++;
                if (selected > end)
                    selected = start;
                break;
            case -1:
                selected--;
                if (selected < start)
                    selected = end;
                break;
        }

        // Disabled items are skipped downward. At least one item must be enabled.
        while (itemDisabled[selected - 1])
        {
            selected++;
            if (selected > end)
                selected = start;
        }
    }
}
