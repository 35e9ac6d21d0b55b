/*
 * Options menu with four rows. In state 0 the list is navigated; states 1 to 3 each edit one
 * setting (soundOn, autoBB, focusMoveFast) through the shared panel, which is laid out with the
 * current value whenever that state becomes active. Choosing item 4 switches the scene to
 * menuScreen3, and any other choice becomes the pending state. Each key press in an editing state
 * writes the panel's result straight into Settings.
 */
import javax.microedition.lcdui.Graphics;

final class OptionScreen extends BaseMenuScreen
{
    OptionScreen()
    {
        titles = GameCanvasScreen.instance2.optionLabels;
        // Row positions 33, 44, 55 and 66, 11 px apart.
        itemY = new int[]{0x21, 0x2c, 0x37, 0x42};
        itemDisabled = new boolean[4];
    }

    final void onActivate()
    {
        // Settings are saved on every activation, so values changed in an editing state are stored
        // on the next state switch.
        Settings.save();
        switch(state)
        {
        case 1:
            // Each panel's y (47, 58, 69) sits 14 px below the matching row (33, 44, 55).
            panel.layout(StringTable.getString(62), StringTable.getString(63), 45, 47, Settings.soundOn);
            break;
        case 2:
            panel.layout(StringTable.getString(62), StringTable.getString(63), 45, 58, Settings.autoBB);
            break;
        case 3:
            panel.layout(StringTable.getString(64), StringTable.getString(65), 45, 69, Settings.focusMoveFast);
            break;
        }
    }

    final void paintItemsAt(Graphics g, int[] y)
    {
        super.paintItemsAt(g, y);
        if(state == 0)
        {
            drawSoftKeys(g, false);
        }
        switch(state)
        {
        case 1:
        case 2:
        case 3:
            // The frame opens at the row of the item being edited; for example state 1 uses
            // itemY[0]=33. A keys value of 3 draws both soft-key labels.
            drawFrameWithKeys(g, 5, itemY[state - 1], 110, 40, 3);
            break;
        }
        drawTitledFrame(g, GameCanvasScreen.instance2.menuItems[2], 17);
    }

    final void paintSelected(Graphics g)
    {
        switch(state)
        {
        case 0:
            super.paintSelected(g);
            break;
        case 1:
        case 2:
        case 3:
            panel.paint(g);
            break;
        }
    }

    final void onKey(int key)
    {
        switch(state)
        {
        case 0:
            navigate(key);
            if(selectPressed)
            {
                // In state 0, a selection of 0 equals the state and is ignored; selecting 2, for
                // example, makes state 2 pending.
                if(selected == 4)
                {
                    GameCanvasScreen.instance2.setScene(GameCanvasScreen.instance2.menuScreen3);
                }
                else if(selected != state)
                {
                    setPendingState(selected);
                }
            }
            break;
        case 1:
            Settings.soundOn = panel.handleKey(key);
            break;
        case 2:
            Settings.autoBB = panel.handleKey(key);
            break;
        case 3:
            Settings.focusMoveFast = panel.handleKey(key);
            break;
        }
        // Runs in every state, after the state-specific handling.
        handleKey(key);
    }
}
