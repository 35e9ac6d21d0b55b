/*
 * MIDlet shell that hands the platform's lifecycle calls to one GameCanvas. setCanvas links the
 * canvas and shows it, startApp runs init once and then start on every call, pauseApp calls pause,
 * and destroyApp calls destroy, which ends the game loop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

class GameMIDlet extends MIDlet
{
    GameCanvas _canvas;
    boolean _bStarted = false;
    void setCanvas(GameCanvas canvas)
    {
        _canvas = canvas;
        _canvas._midlet = this;
        Display.getDisplay(this).setCurrent(_canvas);
    }

    public void startApp()
    {
        if (_canvas != null)
        {
            Display.getDisplay(this).setCurrent(_canvas);

            if (!_bStarted)
            {
                _bStarted = true;

                _canvas.init();
            }
            _canvas.start();
        }
    }

    public void pauseApp()
    {
        if (_canvas != null)
        {
			_canvas.pause();
		}
    }
    public void destroyApp(boolean unc)
    {
       if (_canvas != null)
        {
			_canvas.destroy();
		}
    }
}
