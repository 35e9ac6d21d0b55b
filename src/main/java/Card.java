/*
 * Holds one card whose value is split into a 1-based rank and suit by 13, and paints it from the
 * rank and suit sprite strips held by CardGameScreen, either full size with a border or as a
 * smaller tile that can be face down or highlighted.
 */
import javax.microedition.lcdui.Graphics;

final class Card
{
    int value;
    int rank;
    int suit;
    int highlightColor;

    Card()
    {
    }

    final void clear()
    {
        // Resets to no card, with value -1 and no highlight colour.
        value = -1;
        rank = 0;
        suit = 0;
        highlightColor = 0;
    }

    final void setValue(int cardValue)
    {
        value = cardValue;
        // Example: value 27 gives rank 27 % 13 + 1 = 2 and suit 27 / 13 + 1 = 3; both are 1-based,
        // so painting subtracts 1 to get the sprite frame.
        rank = cardValue % 13 + 1;
        suit = cardValue / 13 + 1;
    }

    final void drawCard(Graphics g, int x, int y, int faceColor)
    {
        g.setClip(0, 0, 128, 160);
        g.setColor(faceColor);
        g.fillRect(x, y, 13, 18);
        g.setColor(0);
        // The outline is one pixel smaller than the fill, so it lies inside the 13 by 18 face.
        g.drawRect(x, y, 12, 17);
        CardGameScreen.instance.leftSprites.paint(g, x + 2, y + 2, rank - 1);
        CardGameScreen.instance.rightSprites.paint(g, x + 2, y + 8, suit - 1);
    }

    final void drawSmallCard(Graphics g, int x, int y, int faceColor)
    {
        g.setClip(0, 0, 128, 160);
        // a zero colour draws the card face down
        if (faceColor == 0)
        {
            g.setColor(0xbbbbff);
            g.fillRect(x, y, 10, 16);
            return;
        }
        if (highlightColor != 0)
            g.setColor(highlightColor);
        else
            g.setColor(faceColor);
        g.fillRect(x, y, 10, 16);
        CardGameScreen.instance.leftSprites.paint(g, x + 1, y + 1, rank - 1);
        CardGameScreen.instance.rightSprites.paint(g, x + 1, y + 7, suit - 1);
    }
}
