/*
 * A scrollable text box. init measures the message height with the font, and draw renders the
 * visible window plus a scroll bar. key scrolls by half a box height. _startY is a vertical offset
 * that is zero or negative.
 */
import javax.microedition.lcdui.Graphics;

class GameTextArea {
    String _msg = "";
    int _x;
    int _y;
    int _width;
    int _height;
    int _startY;
    int _charGap;
    int _lineGap;
    int _msgHeight;
    int _barHeight;
    LFont _font;

    void init(String msg, int x, int y, int width, int height, int charGap, int lineGap, LFont font) {
        setMessage(msg);
        _x = x;
        _y = y;
        _width = width;
        _height = height;
        _charGap = charGap;
        _lineGap = lineGap;
        _font = font;
        _msgHeight = font.getStoryHeight(msg, width, charGap, lineGap);
        _barHeight = 0;
        if (_msgHeight > 0) {
            // The bar is proportional to the visible fraction: height 100 and message 400 give
            // 100*100/400 = 25; a message that fits is clamped to the full height, meaning no
            // scrolling.
            _barHeight = (_height * _height) / _msgHeight;
            if (_barHeight > _height)
                _barHeight = _height;
        }
    }

    void setMessage(String msg) {
        _msg = msg;
        _startY = 0;
    }

    void draw(Graphics g) {
        if (_msgHeight > 0) {
            _font.drawStoryBox(g, _msg, _x, _y, _width, _height,
                _startY, _charGap, _lineGap);
            int x = _x + _width + 3;
            // A negative _startY moves the bar down; startY=-200, height=100, msgHeight=400 gives
            // _y+50.
            int y = _y - (_startY * _height) / _msgHeight;
            g.setClip(0, 0, 240, WPT.my_Height);
            g.setColor(0x999999);
            g.fillRect(x, _y, 3, _height);
            if (_barHeight != _height) {
                g.setColor(0x5555FF);
                g.fillRect(x, y, 3, _barHeight);
            }
        }
    }

    boolean key(int key) {
        int startY = _startY;
        // Keys are ignored when the whole message fits.
        if (_barHeight != _height) {
            switch (WPTCanvas.ref.getGameAction(key)) {
            case KeyChange.KEY_MY_JOYS_UP:
                _startY += _height >> 1;
                break;
            case KeyChange.KEY_MY_JOYS_DOWN:
                _startY -= _height >> 1;
                break;
            }
            // Clamps the offset to the range height-msgHeight..0, so scrolling stops at either end
            // of the text.
            if (_startY > 0)
                _startY = 0;
            if (_startY < _height - _msgHeight)
                _startY = _height - _msgHeight;
        }
        // Returns true only when the offset changed, letting callers skip a redraw.
        return (startY != _startY);
    }
}
