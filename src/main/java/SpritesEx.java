/*
 * Draws frames of varying width from one horizontal strip. setImage turns the width list into
 * start offsets, and paint clips to one frame and shifts the image so that frame appears at x.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class SpritesEx {

    Image _image;

    short[] _xStarts;

    short[] _widths;

    int _height;

    void setImage(Image image, short[] xWidths) {
        _image = image;
        _widths = xWidths;
        _height = image.getHeight();
        _xStarts = new short[xWidths.length];
        // Running sum, with the first start left at 0 by the array default. Widths {10, 12, 8}
        // give starts {0, 10, 22}.
        for (int i = 0; i < xWidths.length - 1; i++)
            _xStarts[i + 1] = (short) (_xStarts[i] + xWidths[i]);
    }

    void paint(Graphics g, int x, int y, int index) {
        // An index past the last frame draws nothing, and getWidth returns 0 for it.
        if (index >= _widths.length)
            return;
        g.setClip(x, y, _widths[index], _height);
        g.drawImage(_image, x - _xStarts[index], y, GameCanvas.TOPLEFT);
    }

    int getWidth(int index) {
        if (index >= _widths.length)
            return 0;
        else
            return _widths[index];
    }

    int getHeight() {
        return _height;
    }
}
