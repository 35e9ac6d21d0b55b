import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font. Glyph index = char - 0x21 for '!'..'~', with 'a'..'z' folded onto the uppercase
 * glyphs. For example, 'A' and 'a' both give 32.
 */
class LFont {
    final static int LEFT = 0;
    final static int CENTER = 1;
    final static int RIGHT = 2;

    SpritesEx _spFont = new SpritesEx(); // 개별 문자 Image
    static char _lineFeed = '|'; // drawStoryBox에서 개행문자

    void init(Image iFont, short[] fontW) {
        _spFont.setImage(iFont, fontW);
    }

    int drawChar(Graphics g, char c, int x, int y) {
        return drawChar(g, c, x, y, -1);
    }

    int drawChar(Graphics g, char c, int x, int y, int color) {
        int index = 0x20, width;
        // Curly double quotes draw as the straight quote glyph.
        if (c == 0x201C || c == 0x201D) {
            c = '"';
        }
        if (c > 0x20 && c < 0x7F) {
            index = c - 0x21;
            if (c > 0x60 && c < 0x7B) {
                index -= 0x20;
            }
            width = _spFont.getWidth(index);
            // A color of -1 means no background box behind the glyph.
            if (color != -1) {
                g.setClip(0, 0, GameCanvas._width, GameCanvas._height * 2);
                g.setColor(color);
                g.fillRect(x - 1, y - 1 - 1, width + 2, _spFont.getHeight() + 2);
            }
            _spFont.paint(g, x, y - 2, index);
        } else if (c > 0xA0) {
            index = GetNewCharIndex(c);
            width = _spFont.getWidth(index);
            if (color != -1) {
                g.setClip(0, 0, GameCanvas._width, GameCanvas._height * 2);
                g.setColor(color);
                g.fillRect(x - 1, y - 1 - 1, width + 2, _spFont.getHeight() + 2);
            }
            _spFont.paint(g, x, y - 2, index);
        } else {
            width = 2; // space
        }
        return width;
    }

    /**
     * Uppercase and lowercase forms share one glyph where both are listed. Unlisted characters get
     * 0x20, the same index that 'A' gets above.
     */
    private int GetNewCharIndex(char c) {
        int index = 0x20;
        switch (c) {

        case '\u00a1': //la exclamacion invertida
            index = 115; 
            break;
        case '\u00a9': //la copyright
            index = 120; 
            break;
        case '\u00b0': //la grados
            index = 122; 
            break; 
        case '\u00ba': //el indicador ordinal
            index = 123; 
            break;
        case '\u00bf': //la interrogacion invertida
            index = 124; 
            break;
        case '\u00c4': //la doble puntos
        case '\u00e4':
            index = 94; //puntos sobre la a
            break;

        case '\u00c1': //la acento agudo sobre a
        case '\u00e1':
            index = 103; //la acento agudo sobre a
            break;

        case '\u00c0': //la acento grave sobre a
        case '\u00e0': // a acento grave
            index = 97; // a acento grave
            break;

        case '\u00c9': //la acento agudo sobre E
        case '\u00e9': //la acento agudo sobre e
            index = 100; //la acento agudo sobre e
            break;

        case '\u00c8': //la acento grave
        case '\u00e8': //la acento grave
            index = 101; //la acento grave
            break;

        case '\u00cd': //la acento agudo sobre I
        case '\u00ed': //la acento agudo sobre i
            index = 118; //la  acento agudo sobre i
            break;

        case '\u00d3': //la acento agudo sobre O
        case '\u00f3': //la acento agudo sobre o
            index = 102; // la acento agudo sobre o
            break;

        case '\u00dc': //la doble puntos sobre U
        case '\u00fc': //la doble puntos sobre u
            index = 95; // puntos sobre la u
            break;

        case '\u00d6': //la doble puntos sobre O
        case '\u00f6': //la doble puntos sobre o
            index = 96; // puntos sobre la o
            break;

        case '\u00da': //la acento agudo sobre U
        case '\u00fa': //la acento agudo sobre u
            index = 104; // la acento agudo sobre u
            break;

        case '\u00d9': //la acento grave sobre U
            index = 99; //la acento grave sobre U
            break;

        case '\u00cc': //la acento grave sobre I
            index = 98; //la acento grave sobre I
            break;
            
        case '\u00f1': //la n con tilde
            index = 119;
            break;

        case '\u00e7': //la c cedilla
            index = 112;
            break;

        case 0x201E: //comillas dobles abajo
            index = 125;
            break;

        case '\u00ea': //la e circunflejo
            index = 111;
            break;

        case '\u00f4': //la o circunflejo
            index = 113;
            break;

        case '\u00df': //la eszett
            index = 121;
            break;
        default:
            index = 0x20;
        }

        return index;
    }

    void drawString(Graphics g, String ch, int x, int y, int gap) {
        drawString(g, ch, x, y, gap, 0, 0, -1);
    }

    void drawString(Graphics g, String ch, int x, int y, int gap, int len, int align) {
        drawString(g, ch, x, y, gap, len, align, -1);
    }

    void drawString(Graphics g, String ch, int x, int y, int gap, int len, int align, int color) {
        // The clip is reset to 240x320 before drawing.
        g.setClip(0, 0, 240, 320);
        if (ch != null) {
            // A len of 0 or less, or past the end, draws the whole string.
            if (len <= 0 || len > ch.length())
                len = ch.length();
            switch (align) {
            case CENTER:
                x -= stringWidth(ch, gap, len) >> 1;
                break;
            case RIGHT:
                // RIGHT makes x the right edge and CENTER makes x the middle. The width comes from
                // stringWidth over the whole string.
                x -= stringWidth(ch, gap, len);
                break;
            }
            for (int k = 0; k < len; k++)
                x += drawChar(g, ch.charAt(k), x, y, color) + gap;
        }
    }

    int charWidth(char c) {
        int index = 0x20, width;
        // Measured as drawn: curly double quotes are the straight quote glyph.
        if (c == 0x201C || c == 0x201D) {
            c = '"';
        }
        if (c > 0x20 && c < 0x7F) {
            index = c - 0x21;
            if (c > 0x60 && c < 0x7B) {
                index -= 0x20;
            }
            width = _spFont.getWidth(index);
        } else if (c > 0xA0) {

            index = GetNewCharIndex(c);
            width = _spFont.getWidth(index);
        } else {
            width = 2;
        }
        return width;
    }

    /**
     * Measures every character of ch, and len does not shorten the count. Each character adds gap,
     * including the last. For example, two glyphs of width 5 with gap 1 give 12.
     */
    int stringWidth(String ch, int gap, int len) {
        int width = 0;
        if (len == 0) {
            len = ch.length();
        }
        char[] chars = ch.toCharArray();
        if (ch != null) {
            for (int k = 0; k < chars.length; k++) {
                width += charWidth(chars[k]) + gap;
            }
        }
        return width;
    }

    int getHeight() {
        return _spFont.getHeight();
    }

    /**
     * Draws msg with '|' as a forced line break, offset by startY, and returns the text height.
     */
    int drawStoryBox(Graphics g, String msg, int x, int y, int width, int height, int startY, int charGap, int lineGap) {
        if (msg == null)
            return 0;
        int fontHeight = getHeight();
        int stringWidth = 0;
        int stringStartX = x;
        int stringStartY = y + startY;
        // A line breaks once its width passes width minus the width of 'W'.
        int recommandStringWidth = width - charWidth('W');
        int msgLen = msg.length();
        for (int i = 0; i < msgLen; i++) {
            char ch = msg.charAt(i);

            if (ch != _lineFeed) {
                // Only lines that overlap the box vertically are drawn. The others are only
                // measured, so the layout stays the same.
                if (stringStartY > y - fontHeight && stringStartY < y + height)
                    stringWidth += drawChar(g, ch, stringStartX + stringWidth, stringStartY);
                else
                    stringWidth += charWidth(ch);
            }
            // The last character also closes a line, so the final line is counted in the height.
            if (stringWidth > recommandStringWidth || ch == _lineFeed || i == msgLen - 1) {
                stringStartY += fontHeight + lineGap;
                stringWidth = 0;
            }
            stringWidth += charGap;

            // At a space, looks ahead to the next space or '|'. If that word would pass the limit,
            // the line breaks before it. The span measured runs from this space to one char short
            // of that break, with gap 1.
            if (ch == ' ') {
                int index1 = msg.indexOf(' ', i + 1);
                if (index1 == -1) 
                    index1 = msg.length();
                
                int index2 = msg.indexOf(_lineFeed, i + 1);
                if (index2 == -1) 
                    index2 = msg.length();
                
                int index = index1 < index2 ? index1 : index2;
                if (stringWidth + stringWidth(msg.substring(i, index - 1), 1, 0) > recommandStringWidth) {
                    stringStartY += fontHeight + lineGap;
                    stringWidth = 0;
                }
            }
        }
        // The trailing lineGap is removed. For example, 3 lines with fontHeight 10 and lineGap 2
        // give 34.
        return stringStartY - y - startY - lineGap;
    }

    /**
     * Repeats drawStoryBox's line breaking without drawing. GameTextArea uses the result as its
     * scroll range, so changes to wrapping belong in both.
     */
    int getStoryHeight(String msg, int width, int charGap, int lineGap) {
        int fontHeight = getHeight();
        int stringWidth = 0;
        int stringStartX = 0;
        int stringStartY = 0;
        int recommandStringWidth = width - charWidth('W');
        int msgLen = msg.length();
        for (int i = 0; i < msgLen; i++) {
            char ch = msg.charAt(i);

            stringWidth += charWidth(ch);

            if (stringWidth > recommandStringWidth || ch == _lineFeed || i == msgLen - 1) {
                stringStartY += fontHeight + lineGap;
                stringWidth = 0;
            }
            stringWidth += charGap;

            if (ch == ' ') {
                int index1 = msg.indexOf(' ', i + 1);
                if (index1 == -1) 
                    index1 = msg.length();
                
                int index2 = msg.indexOf(_lineFeed, i + 1);
                if (index2 == -1) 
                    index2 = msg.length();
                
                int index = index1 < index2 ? index1 : index2;
                if (stringWidth + stringWidth(msg.substring(i, index - 1), 1, 0) > recommandStringWidth) {
                    stringStartY += fontHeight + lineGap;
                    stringWidth = 0;
                }
            }
        }
        return stringStartY - lineGap;
    }
}
