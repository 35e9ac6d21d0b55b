/*
 * Base canvas that runs the game on its own thread and routes frames, keys and paints to the
 * current GameScreen. Each pass of the loop takes a queued key, either swaps in a pending screen
 * or runs the current one, and then waits out the rest of the frame time. Key presses are mapped,
 * stored in a one-slot queue and handed to the screen from the loop thread, with a repaint after
 * each one. Callers that need a frame on screen use the service methods: these set _bPaintWait and
 * wait on this canvas until paint clears the flag and notifies.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

abstract class GameCanvas extends Canvas implements Runnable
{
  	final static  int TOPLEFT=Graphics.TOP|Graphics.LEFT;
		final static int TOPRIGHT=Graphics.TOP|Graphics.RIGHT;
		final static int TOPCENTER=Graphics.TOP|Graphics.HCENTER;
		final static int CENTER=Graphics.VCENTER|Graphics.HCENTER;
    //////////////////////////////game
    Thread _thread;
    /**
     * Target length of one loop pass in ms. A negative value makes the loop wait until something
     * notifies it.
     */
    int _processTime;
    /**
     * _xadd and _yadd offset the logical area so it sits centred in the 240x320 canvas that
     * getWidth and getHeight report.
     */
    int _xadd;
    int _yadd;
    boolean _bKeyInput = true;

    /**
     * When false, painting, repaint requests and the wait and sleep helpers all do nothing.
     */
    boolean _bDrawOn = true;

    GameScreen _nowScreen = null;
    /**
     * setScreen sets this, and the loop picks it up and runs the lifecycle calls for the swap.
     */
    GameScreen _nextScreen = null;

    MIDlet _midlet = null;

    public static int _width;
    public static int _height;

    int _hWidth;
    int _hHeight;

    int _screenSize;

    GameCanvas(int width, int height, int processTime)
    {
        super();
        setFullScreenMode(true);

        _width = width;
        _height = height;

        _hWidth = width >> 1;
        _hHeight = height >> 1;

        // Packs both sizes into one number: 240 by 320 gives 240320.
        _screenSize = width * 1000 + height;
        _processTime = processTime;
        // Centres the logical area: a width of 176 on the 240-wide canvas gives an offset of 32.
        _xadd = ((getWidth() - width) >> 1);
        _yadd = ((getHeight() - height) >> 1);
    }

    void setProcessTime(int processTime)
    {
        easyNotify();
        _processTime = processTime;
    }

    int getProcessTime()
    {
        return _processTime;
    }

    int getScreenSize()
    {
        return _screenSize;
    }

    void setDrawOn(boolean bOn)
    {
        _bDrawOn = bOn;
    }

    boolean isDrawOn()
    {
        return _bDrawOn;
    }

    void init()
    {
    }

    void destroy()
    {
        pause();
        // A null _thread ends the loop at its next check; the pulse wakes a waiting loop so it
        // reaches that check.
        _thread = null;
        pulseNotify(2);
    }

    void start()
    {
        // Locked so two calls cannot start two loops; once destroy has cleared _thread, a new loop
        // can start.
        synchronized(this)
        {
            if (_thread == null)
            {
                _thread = new Thread(this);
                _thread.start();
            }
        }
    }

    void pause()
    {
    }
 /**
  * Set while the canvas is hidden; keyPressed drops keys while it is set.
  */
 boolean isPaused=false;
 boolean _bShowMessage=false;
public void hideNotify() {
          this.pause();
    	  isPaused=true;
}

public void showNotify() {
	  this. start();//Try and Resume the Game
      isPaused=false;
      // Lets the next paint draw the resume message when drawing is off.
      _bShowMessage=true;
      repaint();
      serviceRepaints();
}


    public int getGameAction(int keyCode)
    {
    	// keyPressed has already mapped the code through KeyChange.ChangeKey, so screens get the
    	// mapped code back and compare it with the KeyChange constants.
    	return keyCode;

    }

    void notifyDestroyed()
    {
             // Resets the started flag before asking the platform to end the MIDlet.
             WPT.ref._bStarted=false;
             _midlet.notifyDestroyed();



    }

    public void run()
    {
        long start;

        while (_thread != null)
        {
            start = System.currentTimeMillis();

              // Keys are taken both before and after the frame's work, one per call.
              processKeyQueue();
            // On a swap, the old screen gets lastProcess and then stop, and the new one gets start
            // and then firstProcess; process is skipped for that pass.
            if (_nextScreen != null)
            {
                if (_nowScreen != null)
                {
                    _nowScreen.lastProcess();
                    _nowScreen.stop();
                }

                _nowScreen = _nextScreen;
                _nextScreen = null;

                _nowScreen.start();
                _nowScreen.firstProcess();
            }
            else
            {
                processImpl();
            }

            processKeyQueue();
            // A pulse skips the frame wait for that many passes, so queued keys and screen swaps
            // are handled at once.
            if (_iPulseCnt > 0)
            {
                _iPulseCnt--;

                Thread.yield();
            }
            else if (_processTime > -1)
            {
                // Waits only for what is left of the frame: a 50 ms target with 20 ms of work
                // waits 30 ms. An overrun just yields.
                long gap = System.currentTimeMillis() - start;

                if (gap < _processTime)
                {
                    easyWait(_processTime - gap);
                }
                else
                {
                    Thread.yield();
                }
            }
            else
            {
                // With a negative process time, the loop idles until something notifies it.
                easyWait();
            }
        }
    }

    public void processImpl()
    {
        if (_nowScreen != null)
        {
            _nowScreen.process();
        }
    }

    void paintImpl(Graphics g)
    {
        if (_bDrawOn)
        {
            if (_nowScreen != null)
            {
                _nowScreen.paint(g);
            }
        }
    }

    public void keyPressedImpl(int key)
    {
        if (_nowScreen != null)
        {
            _nowScreen.keyPressed(key);
        }
    }

    void serviceRepaintInTime(int time)
    {
        if (_bDrawOn)
        {
            long oldTime = System.currentTimeMillis();

            // Stretches the repaint to at least time ms: with time 200 and a 70 ms paint, it
            // sleeps 130 ms.
            serviceRepaint();

            long gap = System.currentTimeMillis() - oldTime;

            if (gap < time)
            {
                easySleep(time - gap);
            }
        }
    }

    /**
     * Synchronized on this, so the waits below release the lock that paint needs for easyNotify.
     * It returns once paint has cleared _bPaintWait, checking again every 500 ms.
     */
    synchronized void serviceRepaint()
    {
        if (_bDrawOn)
        {
            _bPaintWait = true;

            repaintAll();

            while (_bPaintWait)
            {
                easyWait(500);
            }
        }
    }

    synchronized void serviceRepaintRect(int x, int y, int width, int height)
    {
        if (_bDrawOn)
        {
            _bPaintWait = true;

            repaintRect(x, y, width, height);

            while (_bPaintWait)
            {
                // Unlike serviceRepaint, this waits with no timeout until paint notifies.
                easyWait();
            }
        }
    }

    void serviceRepaintRectInTime(int time, int x, int y, int width, int height)
    {
        if (_bDrawOn)
        {
            long oldTime = System.currentTimeMillis();

            serviceRepaintRect(x, y, width, height);

            long gap = System.currentTimeMillis() - oldTime;

            if (gap < time)
            {
                easySleep(time - gap);
            }
        }
    }

    void repaintRect(int x, int y, int width, int height)
    {
        if (_bDrawOn)
        {
            // Takes logical coordinates and adds the centring offset; repaintAbsolute takes canvas
            // coordinates instead.
            repaint(_xadd + x, _yadd + y, width, height);
        }
    }

    void repaintAbsolute(int x, int y, int width, int height)
    {
        if (_bDrawOn)
        {
            repaint(x, y, width, height);
        }
    }

    void repaintAll()
    {
        if (_bDrawOn)
        {
            repaint(_xadd, _yadd, _width, _height);
        }
    }

    /**
     * -1 means no fill is pending. eraseBackground stores a colour, and the next paint fills the
     * whole canvas with it once.
     */
    int _bgColor = -1;

    void eraseBackground(int color)
    {
        if (_bDrawOn)
        {
            _bgColor = color;

            repaint(0, 0, getWidth(), getHeight());
        }
    }

    synchronized void serviceEraseBackground(int color)
    {
        if (_bDrawOn)
        {
            _bPaintWait = true;

            eraseBackground(color);

            while (_bPaintWait)
            {
                easyWait();
            }
        }
    }

    void serviceEraseBackgroundInTime(int time, int color)
    {
        if (_bDrawOn)
        {
            long oldTime = System.currentTimeMillis();

            serviceEraseBackground(color);

            long gap = System.currentTimeMillis() - oldTime;

            if (gap < time)
            {
                easySleep(time - gap);
            }
        }
    }
    /**
     * The canvas is always treated as 240 by 320, whatever the device reports.
     */
    public  int getWidth() {
    	return  240;}
    public  int getHeight()  { return 320;}

    public void paint(Graphics g)
    {try {
        if (_bDrawOn)
        {
            if (_bgColor != -1)
            {
                g.setColor(_bgColor);
                g.fillRect(0, 0, getWidth(), getHeight());
                _bgColor = -1;
            }

            // Moves the origin to the logical area so screens draw in their own coordinates.
            g.translate(_xadd, _yadd);
            g.setClip(0, 0, _width, _height);

            paintImpl(g);

            // Releases a thread waiting in a service method once the frame is drawn.
            if (_bPaintWait)
            {
                _bPaintWait = false;
                easyNotify();
            }
        }else if(_bShowMessage){
        	// Drawn once after showNotify when drawing is off: the current screen, then string 0
        	// of StringsConst centred in the big font.
        	_bShowMessage=false;
        	if (_nowScreen != null)
            {
                _nowScreen.paint(g);
            }
        	WPTCanvas.ref._bigFontW.drawString(g,StringsConst.getString(0) , getWidth()>>1, getHeight()>>1, 1,0,LFont.CENTER, 0xaa<<8);
        }
	} catch (Exception E) {
		// A failed frame still releases a thread waiting in serviceRepaint.
		_bPaintWait = false;
		easyNotify();
	}
    }

    void initClip(Graphics g)
    {
        if (_bDrawOn)
        {
            g.setClip(0, 0, _width, _height);
        }
    }

    void keyInputOn(boolean flag)
    {
        _bKeyInput = flag;
    }

    /**
     * One-slot queue: a press that arrives while a key is still waiting is dropped.
     */
    int[] _keyPressQueue = new int[1];
    int _keyPressQueueIndex = 0;

    public void clearKeyQueue()
    {
        synchronized(_keyPressQueue)
        {
            _keyPressQueueIndex = 0;
        }
    }

    public void processKeyQueue()
    {
        // A quick check without the lock; the lock guards the pop itself.
        if (_keyPressQueueIndex > 0)
        {
            int key = 0;

            synchronized(_keyPressQueue)
            {
                key = (_keyPressQueue[0]);
                _keyPressQueueIndex--;

                if (_keyPressQueueIndex > 0)
                {
                    // Shifts the remaining keys forward and pulses so the loop takes the next key
                    // without waiting.
                    System.arraycopy(_keyPressQueue, 1, _keyPressQueue, 0, _keyPressQueueIndex);
                    pulseNotify(1);
                }
            }

            // The key is handled outside the lock so new presses are not held up, and the repaint
            // then waits for the frame that shows the result.
            keyPressedImpl(key);
            serviceRepaint();
        }
    }
    int _lastRawKey=0;
    int _lastMappedKey=0;
    public void keyPressed(int key)
    {   
    	// Ignored while hidden. _lastRawKey and _lastMappedKey keep the raw and mapped codes.
    	if(isPaused){return;}
    	_lastRawKey=key;
    	key=KeyChange.ChangeKey(key);
    	_lastMappedKey=key;
    	
        if (_bKeyInput)
        {
            synchronized(_keyPressQueue)
            {
                if (_keyPressQueueIndex < _keyPressQueue.length)
                {
                    _keyPressQueue[_keyPressQueueIndex++] = key;
                }
            }
            // Wakes the loop so the key is handled without waiting out the frame.
            pulseNotify(1);
        }
    }

    /**
     * Passes the raw code on, unlike keyPressed, which maps it first.
     */
    public void keyReleased(int key)
    {
        if (_nowScreen != null)
        {
            _nowScreen.keyReleased(key);
        }
    }

    void setScreen(GameScreen next)
    {
        // Drops keys that were meant for the old screen.
        WPTCanvas.ref.clearKeyQueue();

        _nextScreen = next;
        if (_nowScreen == null)
        {
            // With no current screen, the new one becomes current at once so paint and keys have a
            // target; the loop still runs the swap.
            _nowScreen = next;
        }

        pulseNotify(1);
    }

    void changeScreen(GameScreen next)
    {
        // Swaps directly with no lifecycle calls and leaves _nextScreen as it is.
        _nowScreen = next;

        pulseNotify(1);
    }

    void easyNotify()
    {
        synchronized(this)
        {
            try
            {
                this.notifyAll();
            }
            catch (Exception e)
            {}
        }
    }

    int _iPulseCnt;

    void pulseNotify(int cnt)
    {
        // Replaces any remaining count instead of adding to it.
        _iPulseCnt = cnt;

        easyNotify();
    }

    void easyWait(long milli)
    {
        if (_bDrawOn)
        {
            synchronized(this)
            {
                try
                {
                    this.wait(milli);
                }
                catch (Exception e)
                {}
            }
        }
    }

    void easyWait()
    {
        if (_bDrawOn)
        {
            synchronized(this)
            {
                try
                {
                    this.wait();
                }
                catch (Exception e)
                {}
            }
        }
    }
    int KEY_SOFTKEY1 = -6;
    int KEY_SOFTKEY2 = -7;
    boolean isKeyOK(int key)
    {
        // OK is soft key 1, '*' or -5; cancel below is soft key 2 or '#'.
        return key == KEY_SOFTKEY1 || key == '*' || key == -5 || key == -6;
    }

    boolean isKeyCancel(int key)
    {
        return key == KEY_SOFTKEY2 || key == '#' || key == -7;
    }

    boolean _bPaintWait;

    void easySleep(long milli)
    {
        if (_bDrawOn)
        {
            try
            {
                Thread.sleep(milli);
            }
            catch (Exception e)
            {}
        }
    }
}
