/*
 * Maps characters to frames of one bitmap glyph strip, and draws or measures single lines with
 * left, centre or right alignment as well as word-wrapped, scrollable blocks. Printable ASCII maps
 * by code, with lower case folded to upper case, and a table covers accented Latin letters.
 * drawWrapped and wrappedHeight walk the text with the same break steps: one draws and the other
 * only counts height. loadGlyphs must supply the image before any drawing or measuring.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text from one SpritesEx. Drawing calls return the advance in pixels so callers can move
 * the pen without measuring twice.
 */
final class TextRenderer
{

    TextRenderer()
    {
        glyphs = new SpritesEx();
    }

    final void loadGlyphs(Image image, short glyphData[])
    {
        glyphs.setImage(image, glyphData);
    }

    final int drawChar(Graphics g, char c, int x, int y)
    {
        return drawChar(g, c, x, y, -1);
    }

    final int drawChar(Graphics g, char c, int x, int y, int backColor)
    {
        // Curly double quotes use the straight quote glyph.
        if (c == '\u201C' || c == '\u201D')
            c = '"';
        if (c > ' ' && c < '\177')
        {
            // printable ASCII; lower case shares the upper case glyphs
            int index = c - 33;
            if (c > '`' && c < '{')
                index -= 32;
            int width = glyphs.getWidth(index);
            if (backColor != -1)
            {
                g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight * 2);
                g.setColor(backColor);
                // The background reaches one pixel past the glyph on each side and starts 2 px
                // above y, like the glyph.
                g.fillRect(x - 1, y - 2, width + 2, glyphs._height + 2);
            }
            glyphs.paint(g, x, y - 2, index);
            return width;
        }
        // Characters above U+00A0 go through the accent table, and unmapped ones fall back to
        // index 32, the 'A' glyph.
        if (c > '\240')
        {
            int index = glyphIndex(c);
            int width = glyphs.getWidth(index);
            if (backColor != -1)
            {
                g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight * 2);
                g.setColor(backColor);
                g.fillRect(x - 1, y - 2, width + 2, glyphs._height + 2);
            }
            glyphs.paint(g, x, y - 2, index);
            return width;
        } else
        {
            // Space, control characters and codes 127 to 160 draw nothing and advance 2 px.
            return 2;
        }
    }

    // maps accented and special characters to their glyph index in the font sheet
    private int glyphIndex(char c)
    {
        // Upper and lower case pairs share a glyph where both are listed; a character listed alone
        // maps only itself.
        switch (c)
        {
        default:
            return 32;

        case '\u00A1':
            return 115;

        case '\u00A9':
            return 120;

        case '\u00B0':
            return 122;

        case '\u00BA':
            return 123;

        case '\u00BF':
            return 124;

        case '\u00C0':
        case '\u00E0':
            return 97;

        case '\u00C1':
        case '\u00E1':
            return 103;

        case '\u00C4':
        case '\u00E4':
            return 94;

        case '\u00C8':
        case '\u00E8':
            return 101;

        case '\u00C9':
        case '\u00E9':
            return 100;

        case '\u00CC':
            return 98;

        case '\u00CD':
        case '\u00ED':
            return 118;

        case '\u00D3':
        case '\u00F3':
            return 102;

        case '\u00D6':
        case '\u00F6':
            return 96;

        case '\u00D9':
            return 99;

        case '\u00DA':
        case '\u00FA':
            return 104;

        case '\u00DC':
        case '\u00FC':
            return 95;

        case '\u00DF':
            return 121;

        case '\u00E7':
            return 112;

        case '\u00EA':
            return 111;

        case '\u00F1':
            return 119;

        case '\u00F4':
            return 113;

        case '\u201E':
            return 125;
        }
    }

    final void drawString(Graphics g, String s, int x, int y, int spacing)
    {
        drawString(g, s, x, y, spacing, 0, 0, -1);
    }

    final void drawString(Graphics g, String s, int x, int y, int spacing, int maxChars, int align)
    {
        drawString(g, s, x, y, spacing, maxChars, align, -1);
    }

    final void drawString(Graphics g, String s, int x, int y, int spacing, int maxChars, int align, int backColor)
    {
        g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
        if (s == null)
            return;
        // Zero, a negative count, or a count past the end means the whole string.
        if (maxChars <= 0 || maxChars > s.length())
            maxChars = s.length();
        switch (align)
        {
        // Align 1 centres on x and align 2 ends at x; any other value draws from x. Example: a
        // width of 40 with align 1 starts at x - 20.
        case 1:
            x -= stringWidth(s, spacing, maxChars) >> 1;
            break;

        case 2:
            x -= stringWidth(s, spacing, maxChars);
            break;
        }
        for (int i = 0; i < maxChars; i++)
            x += drawChar(g, s.charAt(i), x, y, backColor) + spacing;

    }

    final int charWidth(char c)
    {
        // Measured as drawn: curly double quotes are the plain quote glyph.
        if (c == '\u201C' || c == '\u201D')
            c = '"';
        if (c > ' ' && c < '\177')
        {
            int index = c - 33;
            if (c > '`' && c < '{')
                index -= 32;
            return glyphs.getWidth(index);
        }
        if (c > '\240')
        {
            return glyphs.getWidth(glyphIndex(c));
        } else
        {
            return 2;
        }
    }

    final int stringWidth(String s, int spacing, int maxChars)
    {
        int s_width = 0;

        if (maxChars <= 0 || maxChars > s.length())
            maxChars = s.length();
        char chars[] = s.toCharArray();
        if (s != null)
        {
            for (int i = 0; i < maxChars; i++)
                s_width += charWidth(chars[i]) + spacing;
        }

        return s_width;
    }

    final int lineHeight()
    {
        return glyphs._height;
    }

    final int drawWrapped(Graphics g, String s, int x, int y, int maxWidth, int visibleHeight, int scrollOffset, int charSpacing, int lineGap)
    {
        if (s == null)
            return 0;
        int lineH = lineHeight();
        int lineWidth = 0;
        int startX = x;
        // scrollOffset is zero or negative and shifts every line up.
        int lineY = y + scrollOffset;
        // The limit leaves room for one widest letter: a line breaks once its width passes
        // maxWidth less the width of 'W'.
        int wrapWidth = maxWidth - charWidth('W');
        int length = s.length();
        for (int pos = 0; pos < length; pos++)
        {
            char c = s.charAt(pos);
            if (c != lineBreakChar)
                // only lines inside the visible area are drawn
                if (lineY > y - lineH && lineY < y + visibleHeight)
                    lineWidth += drawChar(g, c, startX + lineWidth, lineY);
                else
                    lineWidth += charWidth(c);
            // A line ends when it overflows, at lineBreakChar, or at the last character, so the
            // final line always counts toward the height.
            if (lineWidth > wrapWidth || c == lineBreakChar || pos == length - 1)
            {
                lineY += lineH + lineGap;
                lineWidth = 0;
            }
            // Spacing is added after the reset too, so each new line starts charSpacing in.
            lineWidth += charSpacing;
            if (c != ' ')
                continue;
            // wrap before the next word if it would not fit
            int nextSpace = s.indexOf(' ', pos + 1);
            if (nextSpace == -1)
                nextSpace = s.length();
            int nextBreak = s.indexOf(lineBreakChar, pos + 1);
            if (nextBreak == -1)
                nextBreak = s.length();
            int wordEnd = nextSpace < nextBreak ? nextSpace : nextBreak;
            wordEnd--;
            // The word runs from this space to one before the next space or line break; e.g. in "a
            // bcd e" at index 1 it is " bc".
            String word = s.substring(pos, wordEnd);
            int wordWidth = stringWidth(word, 1, 0);
            // If the next word would pass the limit, the line breaks at this space.
            if (lineWidth + wordWidth > wrapWidth)
            {
                lineY += lineH + lineGap;
                lineWidth = 0;
            }
        }

        // Height of the drawn block, without the gap added after the last line.
        return lineY - y - scrollOffset - lineGap;
    }

    /**
     * This must apply the same wrap rules as drawWrapped, or the layout height will not match the
     * drawn text. charSpacing is the spacing between characters, and s must not be null.
     */
    final int wrappedHeight(String s, int maxWidth, int charSpacing, int gap)
    {
        int lineH = lineHeight();
        int lineWidth = 0;
        int totalHeight = 0;
        maxWidth -= charWidth('W');
        int length = s.length();
        for (int pos = 0; pos < length; pos++)
        {
            char c = s.charAt(pos);
            // Counts widths with the same steps as drawWrapped but draws nothing.
            lineWidth += charWidth(c);
            if (lineWidth > maxWidth || c == lineBreakChar || pos == length - 1)
            {
                lineWidth = 0;
                // Each ended line adds its height plus the gap; e.g. two lines of height 8 with
                // gap 2 give 20, and the return drops the last gap to give 18.
                totalHeight += lineH + gap;
            }
            lineWidth += charSpacing;
            if (c != ' ')
                continue;
            int nextSpace = s.indexOf(' ', pos + 1);
            if (nextSpace == -1)
                nextSpace = s.length();
            int nextBreak = s.indexOf(lineBreakChar, pos + 1);
            if (nextBreak == -1)
                nextBreak = s.length();
            int wordEnd = nextSpace < nextBreak ? nextSpace : nextBreak;
            wordEnd--;
            String word = s.substring(pos, wordEnd);
            int wordWidth = stringWidth(word, 1, 0);
            if (lineWidth + wordWidth > maxWidth)
            {
                lineWidth = 0;
                totalHeight += lineH + gap;
            }
        }

        return totalHeight - gap;
    }

    SpritesEx glyphs;
    /**
     * Character code 124 ('|') in a string forces a new line in both wrapped layouts.
     */
    static char lineBreakChar = 124;

}
