/*
 * Draws one frame of an image cut into an equal grid. It clips to the frame size and shifts the
 * whole image so that the chosen frame lands at (x, y).
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Sprites {

    Image _image;

    int _width;

    int _height;

    int _clipWidth;

    int _clipHeight;

    void setImage(Image image, int xNum, int yNum) {
        _image = image;
        // Integer division; a 120 px image with 4 columns gives 30 px frames.
        _width = image.getWidth() / xNum;
        _height = image.getHeight() / yNum;
        _clipWidth = _width;
        _clipHeight = _height;
    }

    void paint(Graphics g, int x, int y, int indexX, int indexY) {
        g.setClip(x, y, _clipWidth, _clipHeight);
        g.drawImage(_image, x - indexX * _width, y - indexY * _height, GameCanvas.TOPLEFT);
    }

    void paint(Graphics g, int x, int y, int index) {
        g.setClip(x, y, _clipWidth, _clipHeight);
        // Selects a frame by column only, from the image's top row.
        g.drawImage(_image, x - index * _width, y, GameCanvas.TOPLEFT);
    }

    int getWidth() {
        return _width;
    }

    int getHeight() {
        return _height;
    }

}
