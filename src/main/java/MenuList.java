/*
 * Scrollable single-column text menu: setup fixes the geometry and the first selection, paint
 * draws only the rows inside the scroll window, and handleKey moves the selection and keeps the
 * window around it. Rows use the canvas's small fonts, and the selected row sits on a highlight
 * with arrow marks when more items lie above or below.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class MenuList {
    Vector items;
    int x;
    int y;
    int width;
    int rowHeight;
    int visibleRows;
    int textColor;
    /**
     * The window shows rows scrollOffset to scrollOffset + visibleRows - 1, and each selection
     * change keeps selected inside it.
     */
    int selected;
    int scrollOffset;

    MenuList() {
        this.items = new Vector();
    }

    /**
     * Clears the items, so items must be added after setup. Example: visibleRows 4 and selected 6
     * give scrollOffset 3, showing rows 3 to 6.
     */
    final void setup(int x, int y, int width, int rowHeight, int visibleRows, int textColor, int selected) {
        this.clear();
        this.x = x;
        this.y = y;
        this.width = width;
        this.rowHeight = rowHeight;
        this.visibleRows = visibleRows;
        this.textColor = textColor;
        this.selected = selected;
        this.scrollOffset = 0;
        if (this.selected < this.scrollOffset) {
            this.scrollOffset = this.selected;
            return;
        }
        if (this.selected > this.scrollOffset + (this.visibleRows - 1)) {
            this.scrollOffset = this.selected - (this.visibleRows - 1);
        }
    }

    final void clear() {
        this.items.removeAllElements();
    }

    final void add(Object item) {
        this.items.addElement(item);
    }

    final Object get(int index) {
        return this.items.elementAt(index);
    }

    /**
     * Arrows are 3×2 pieces of iconImage: the up mark shows its first three columns, and the down
     * mark is drawn 3 pixels to the left so the clip shows columns 3 to 5.
     */
    final void drawSelectedItem(Graphics graphics, String text, int itemX, int itemY, int itemW, int itemH, boolean hasPrev, boolean hasNext) {
        graphics.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        graphics.setColor(5592575);
        graphics.fillRoundRect(itemX, itemY - 1, itemW, itemH, 4, 4);
        int arrowX = itemX + itemW - 5;
        if (hasPrev) {
            graphics.setClip(arrowX, itemY - 4, 3, 2);
            graphics.drawImage(CardGameScreen.instance.iconImage, arrowX, itemY - 4, Graphics.TOP | Graphics.LEFT);
        }
        if (hasNext) {
            graphics.setClip(arrowX, itemY + itemH, 3, 2);
            graphics.drawImage(CardGameScreen.instance.iconImage, arrowX - 3, itemY + itemH, Graphics.TOP | Graphics.LEFT);
        }
        GameCanvasScreen.instance2.smallFontW.drawString(graphics, text, itemX + (itemW >> 1), itemY, 1, this.textColor, 1);
    }

    final void paint(Graphics graphics) {
        int count;
        // count is the smaller of visibleRows and the items left after scrollOffset; for example,
        // 10 items at offset 8 with 4 rows gives 2.
        if ((count = this.items.size() - this.scrollOffset) > this.visibleRows) {
            count = this.visibleRows;
        }
        int rowY = this.y;
        for (int row = this.scrollOffset; row < this.scrollOffset + count; row++) {
            String text = this.items.elementAt(row).toString();
            if (this.selected == row) {
                // The highlight height is fixed at 7 whatever rowHeight is.
                this.drawSelectedItem(graphics, text, this.x, rowY, this.width, 7, row > 0, row < this.items.size() - 1);
            } else {
                GameCanvasScreen.instance2.smallFontG.drawString(graphics, text, this.x + (this.width >> 1), rowY, 1, this.textColor, 1);
            }
            rowY += this.rowHeight;
        }
    }

    /**
     * Returns the selected index on select, -2 on back and -1 otherwise. Game actions 1 and 6 are
     * Canvas.UP and Canvas.DOWN, and the selection stops at the first and last items instead of
     * wrapping.
     */
    final int handleKey(int keyCode) {
        if (GameCanvasScreen.instance2.isSelectKey(keyCode)) {
            return this.selected;
        }
        if (GameCanvasScreen.instance2.isBackKey(keyCode)) {
            return -2;
        }
        switch (GameCanvasScreen.instance2.mapGameAction(keyCode)) {
            case 1:
                this.selected--;
                if (this.selected < 0) {
                    this.selected = 0;
                }
                break;
            case 6:
                this.selected++;
                if (this.selected > this.items.size() - 1) {
                    this.selected = this.items.size() - 1;
                }
                break;
        }
        if (this.selected < this.scrollOffset) {
            this.scrollOffset = this.selected;
        } else if (this.selected > this.scrollOffset + (this.visibleRows - 1)) {
            this.scrollOffset = this.selected - (this.visibleRows - 1);
        }
        return -1;
    }
}
