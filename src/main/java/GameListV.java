/*
 * Scrolling vertical list that draws at most _displayNum rows starting at _startIndex and keeps
 * the selection inside that window. draw labels each item with toString and highlights the
 * selected row with up and down markers. key moves the selection with wrap-around and reports
 * confirm or cancel to the caller.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Vertical list. `_startIndex` is the index of the first visible item.
 */
class GameListV
{
    /**
     * Holds any objects; draw labels them with toString.
     */
    Vector _vec = new Vector();
    int _x, _y, _width, _gap, _displayNum, _charNum, _selected, _startIndex;

    void init(int x, int y, int width, int gap, int displayNum, int charNum, int selected)
    {
        clear();

        _x = x;
        _y = y;
        _width = width;
        _gap = gap;
        _displayNum = displayNum;
        _charNum = charNum;
        _selected = selected;

        // Keeps the selection inside the `_displayNum` visible rows. For example, 5 rows with
        // selection 7 gives `_startIndex` 3, showing items 3..7.
        _startIndex = 0;
        if (_selected < _startIndex)
        {
            _startIndex = _selected;
        }
        else if (_selected > _startIndex + (_displayNum - 1))
        {
            _startIndex = _selected - (_displayNum - 1);
        }
    }

    void clear()
    {
        _vec.removeAllElements();
    }

    void addItem(Object o)
    {
        _vec.addElement(o);
    }

    Object itemAt(int i)
    {
        return _vec.elementAt(i);
    }

    /**
     * Paints a 7 px highlight. When more items lie above or below, it also shows a 3 by 2 clip of
     * image _i048 at the right edge. The down marker shifts the image 3 px left, so a different
     * part of it shows through the clip.
     */
    void drawSelected(Graphics g, String text, int x, int y, int width, int size, boolean up, boolean down)
    {
        g.setClip(0, 0, 240, WPT.my_Height);
        g.setColor(0x5555FF);
        g.fillRoundRect(x, y - 1, width, size, 4, 4);
        int ex = x + (width) - 5;
        if (up)
        {
            g.setClip(ex, y - 4, 3, 2);
            g.drawImage(ScreenGame.ref._i048, ex, y - 4, GameCanvas.TOPLEFT);
        }
        if (down)
        {
            g.setClip(ex, y + (size) + 1, 3, 2);
            g.drawImage(ScreenGame.ref._i048, ex - 3, y + (size) + 1, GameCanvas.TOPLEFT);
        }

        WPTCanvas.ref._smallFontW.drawString(g, text, x + (width >> 1), y, 1,
                _charNum, 1
        );
    }

    void draw(Graphics g)
    {
        // Rows shown are the items left from _startIndex, capped at _displayNum: 8 items from
        // index 5 with 5 rows draws 3.
        int size = _vec.size() - _startIndex;

        if (size > _displayNum)
        {
            size = _displayNum;
        }

        int cy = _y;
        for (int i = _startIndex; i < _startIndex + size; i++)
        {
            String text = _vec.elementAt(i).toString();

            if (_selected == i)
            {
                // The markers show when the item is not the first or not the last in the whole
                // list.
                drawSelected(g, text, _x, cy, _width, 7, i > 0, i < (_vec.size() - 1));
            }
            else
            {
                WPTCanvas.ref._smallFontG.drawString(g, text, _x + (_width >> 1), cy, 1,
                _charNum, 1);
            }

            cy += _gap;
        }
    }

    /**
     * Returns -2 for cancel, even on an empty list; the selected index for OK; and -1 for anything
     * else.
     */
    int key(int key)
    {
        if (WPTCanvas.ref.isKeyCancel(key))
        {
            return -2;
        }
        if (!_vec.isEmpty())
        {
            if (WPTCanvas.ref.isKeyOK(key))
            {
                return _selected;
            }

            switch (WPTCanvas.ref.getGameAction(key))
            {
                case KeyChange.KEY_MY_JOYS_UP:
                {

                    // Wraps from the first item to the last.
                    _selected--;
                    if (_selected < 0)
                    {
                        _selected = _vec.isEmpty() ? 0 : _vec.size() - 1;
                    }
                    break;
                }
                case KeyChange.KEY_MY_JOYS_DOWN:
                {
                    _selected++;
                    if (_selected > (_vec.size() - 1))
                    {
                        _selected = 0;
                    }

                    break;
                }
            }

            // Scrolls the window to follow the pick: with 10 items and 5 rows, wrapping up to item
            // 9 sets _startIndex to 5.
            if (_selected < _startIndex)
            {
                _startIndex = _selected;
            }
            else if (_selected > _startIndex + (_displayNum - 1))
            {
                _startIndex = _selected - (_displayNum - 1);
            }
        }

        return -1;
    }
}
