/*
 * Base scene whose lifecycle, update, paint and key hooks do nothing until a subclass overrides
 * them.
 */
import javax.microedition.lcdui.Graphics;

class Screen
{

    Screen()
    {
    }

    void onEnter()
    {
    }

    void onShow()
    {
    }

    void onHide()
    {
    }

    void onUpdate()
    {
    }

    void paint(Graphics g)
    {
    }

    void onKey(int keyCode)
    {
    }
}
