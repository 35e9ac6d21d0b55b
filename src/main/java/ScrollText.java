/*
 * Shows a block of wrapped text in a fixed region with a scroll bar, and moves it half a region
 * for each up or down key. configure measures the text once with the renderer and sizes the thumb
 * from the ratio of visible height to total height. paint draws the window at the current offset.
 * scroll keeps the offset between the top of the text and the end of the text.
 */
import javax.microedition.lcdui.Graphics;

final class ScrollText
{

    ScrollText()
    {
        text = "";
    }

    final void configure(String s, int initX, int initY, int regionWidth, int regionHeight, int charSpacing, int lineSpacing, 
            TextRenderer fontRenderer)
    {
        setText(s);
        x = initX;
        y = initY;
        width = regionWidth;
        height = regionHeight;
        spacing = charSpacing;
        // lineGap is the gap between lines that is passed on to the renderer.
        lineGap = lineSpacing;
        renderer = fontRenderer;
        contentHeight = fontRenderer.wrappedHeight(s, width, charSpacing, lineSpacing);
        thumbHeight = 0;
        if (contentHeight > 0)
        {
            // The thumb is height scaled by height over contentHeight; e.g. a 40 px region over
            // 100 px of text gives a 16 px thumb, capped at the region when the text is shorter.
            thumbHeight = (height * height) / contentHeight;
            if (thumbHeight > height)
                thumbHeight = height;
        }
    }

    final void setText(String s)
    {
        text = s;
        scrollOffset = 0;
    }

    final void paint(Graphics g)
    {
        if (contentHeight > 0)
        {
            renderer.drawWrapped(g, text, x, y, width, height, scrollOffset, spacing, lineGap);
            int barX = x + width + 3;
            // scrollOffset is zero or negative, so the thumb moves down as the text moves up; e.g.
            // offset -50 with height 40 and content 100 puts it 20 px below y.
            int barY = y - (scrollOffset * height) / contentHeight;
            g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
            g.setColor(0x999999);
            g.fillRect(barX, y, 3, height);
            if (thumbHeight != height)
            {
                g.setColor(0x5555ff);
                g.fillRect(barX, barY, 3, thumbHeight);
            }
        }
    }

    final boolean scroll(int keyCode)
    {
        int oldOffset = scrollOffset;
        // A full-height thumb means all the text fits, so keys change nothing.
        if (thumbHeight != height)
        {
            switch (GameCanvasScreen.instance2.getGameAction(keyCode))
            {
            // Canvas action UP (1) moves the offset toward 0, and DOWN (6) moves it more negative.
            case 1:
                scrollOffset += height >> 1;
                break;

            case 6:
                scrollOffset -= height >> 1;
                break;
            }
            if (scrollOffset > 0)
                scrollOffset = 0;
            // height - contentHeight is the offset that puts the last line at the bottom of the
            // region.
            if (scrollOffset < height - contentHeight)
                scrollOffset = height - contentHeight;
        }
        // True only when the offset moved, so a caller can repaint only then.
        if (oldOffset != scrollOffset)
            return true;
        else
            return false;
    }

    String text;
    int x;
    int y;
    int width;
    int height;
    int scrollOffset;
    int spacing;
    int lineGap;
    int contentHeight;
    int thumbHeight;
    TextRenderer renderer;
}
