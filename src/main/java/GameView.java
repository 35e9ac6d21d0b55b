/*
 * Base canvas that runs the game: one thread loops, taking queued key presses, switching to a
 * pending Screen or updating the current one, and sleeping 10 ms between passes. Painting is
 * double-buffered, with render drawing the current screen into an off-screen image that paint then
 * copies to the display. Callers that need a finished frame set repaintPending, request a repaint
 * and wait on the canvas monitor until paint clears the flag and notifies. Key presses arrive on
 * the UI thread, are remapped by KeyMapper and handed to the loop through a one-slot queue guarded
 * by its own lock.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

abstract class GameView extends Canvas implements Runnable, CommandListener {
    /**
     * The loop runs while this is non-null; stop clears it so the loop ends after its current
     * pass.
     */
    Thread thread;
    /**
     * keyPressed queues keys only while this is true.
     */
    boolean running;
    /**
     * Gates rendering, repaint requests and the wait and sleep helpers; while false they return at
     * once.
     */
    boolean active;
    /**
     * Screen receiving updates, keys and paint; pending holds the next one until the loop switches
     * to it.
     */
    Screen current;
    Screen pending;
    MIDlet midlet;
    static int screenWidth;
    static int screenHeight;
    public static GameView instance;
    /**
     * Set before a synchronous repaint; paint clears it and notifies the waiting thread.
     */
    boolean repaintPending;
    /**
     * -1 means no fill is pending; otherwise paint fills the whole buffer with this color once,
     * then resets it to -1.
     */
    int clearColor;
    /**
     * Height of the band that a needsClear fill covers on the real screen.
     */
    public static int bufferLimit;
    private Image buffer;
    Graphics bufferGraphics;
    static int backColor;
    static boolean needsClear;
    /**
     * One slot: a key pressed before the loop has taken the previous one is dropped.
     */
    int[] keyQueue;
    int queueSize;
    /**
     * A key handler clears this to skip the repaint processKeys would do after that key.
     */
    boolean repaintAfterKey;

    static {
        String[] softLabels = {" ", StringTable.getString(0), StringTable.getString(1), StringTable.getString(2), StringTable.getString(3)};
        bufferLimit = 160;
        backColor = 0;
        needsClear = true;
    }

    /**
     * Soft-key commands become key presses: a single-space label is ignored, a label that
     * upper-cased equals StringTable entry 0 becomes '*', and any other label becomes '#'.
     */
    public final void commandAction(Command cmd, Displayable screen) {
        if (cmd.getLabel().toUpperCase().equals(" ")) {
            return;
        }
        if (cmd.getLabel().toUpperCase().equals(StringTable.getString(0))) {
            this.keyPressed(Canvas.KEY_STAR);
            return;
        }
        this.keyPressed(Canvas.KEY_POUND);
    }

    /**
     * Fixed size; the off-screen buffer is created from these, while the constructor's width and
     * height only set the clip used for rendering.
     */
    public final int getWidth() {
        return 128;
    }

    public final int getHeight() {
        return 160;
    }

    /**
     * Registers itself as instance and switches to full-screen mode; the loop thread starts only
     * when start is called.
     */
    GameView(int width, int height, int lastKey) {
        this.running = true;
        this.active = true;
        this.current = null;
        this.pending = null;
        this.midlet = null;
        this.clearColor = -1;
        this.buffer = Image.createImage(this.getWidth(), this.getHeight());
        this.keyQueue = new int[1];
        this.queueSize = 0;
        this.repaintAfterKey = true;
        GameView.instance = this;
        super.setFullScreenMode(true);
        GameView.screenWidth = width;
        GameView.screenHeight = height;
    }

    /**
     * Pauses first, then clears thread so run exits at its next check; the wake-up releases any
     * thread waiting on the canvas monitor.
     */
    final void stop() {
        this.pause();
        this.thread = null;
        this.wakeUp(2);
    }

    /**
     * Synchronized so two calls cannot both see null and start two loops.
     */
    final void start() {
        synchronized (this) {
            if (this.thread == null) {
                (this.thread = new Thread(this)).start();
            }
        }
    }

    /**
     * Hook for subclasses; stop and hideNotify call it.
     */
    void pause() {
    }

    public final void hideNotify() {
        this.pause();
    }

    public final void showNotify() {
        this.start();
    }

    /**
     * Canvas.getGameAction throws IllegalArgumentException for a code that is not a valid key;
     * that case maps to 0, which no game action uses.
     */
    public final int getGameAction(int key) {
        try {
            return super.getGameAction(key);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * midlet must already be set, which MainMidlet.showCanvas does.
     */
    final void exit() {
        WPT.instance.started = false;
        this.midlet.notifyDestroyed();
    }

    /**
     * Keys are drained both before and after each switch or update, so a key pressed during an
     * update is handled in the same pass.
     */
    public final void run() {
        while (this.thread != null) {
            this.processKeys();
            if (this.pending != null) {
                // Scene switch: the old screen is hidden before the new one gets onEnter and then
                // onShow.
                if (this.current != null) {
                    this.current.onHide();
                }
                this.current = this.pending;
                this.pending = null;
                this.current.onEnter();
                this.current.onShow();
            } else {
                this.update();
            }
            this.processKeys();
            try {
                // The pause keeps the loop from spinning; interruption is ignored.
                Thread.sleep((long) 10);
            } catch (Exception e) {
            }
        }
    }

    public final void update() {
        if (this.current != null) {
            this.current.onUpdate();
        }
    }

    /**
     * paint calls this with the buffer's Graphics; subclasses draw overlays after calling it.
     */
    void render(Graphics g) {
        if (this.active && this.current != null) {
            this.current.paint(g);
        }
    }

    public void handleKey(int keyCode) {
        if (this.current != null) {
            this.current.onKey(keyCode);
        }
    }

    /**
     * Paces a frame to at least millis. Example: millis 50 with a 20 ms repaint sleeps 30 ms, and
     * a 60 ms repaint does not sleep.
     */
    final void limitFrame(int millis) {
        if (this.active) {
            long startTime = System.currentTimeMillis();
            this.repaintSync();
            long time = System.currentTimeMillis()-startTime;
            
            if ((time) < (long) millis) {
                this.sleepMs((long) millis - time);
            }
        }

    }

    /**
     * Waits in 500 ms slices and rechecks the flag, so a notify that comes before the wait delays
     * the caller by one slice at most.
     */
    final synchronized void repaintSync() {
        if (this.active) {
            this.repaintPending = true;
            this.requestRepaint();
            while (this.repaintPending) {
                this.waitMs(500L);
            }
        }

    }

    /**
     * Unlike repaintSync, this waits with no timeout and relies on paint's notify.
     */
    final synchronized void repaintRegionSync(int x, int y, int width, int height) {
        if (this.active) {
            this.repaintPending = true;
            this.repaintRegion(x, y, width, height);
            while (this.repaintPending) {
                this.waitForever();
            }
        }

    }

    final void repaintRegionFrame(int millis, int x, int y, int width, int height) {
        if (this.active) {
            long startTime = System.currentTimeMillis();
            this.repaintRegionSync(x, y, width, height);
            long time = System.currentTimeMillis() - startTime;
            if (time < (long) millis) {
                this.sleepMs((long) millis - time);
            }
        }
    }

    final void repaintRegion(int x, int y, int width, int height) {
        if (this.active) {
            super.repaint(x, y, width, height);
        }
    }

    final void requestRepaint() {
        if (this.active) {
            super.repaint();
        }
    }

    /**
     * Marks both the real screen, through setBackColor, and the buffer for a fill with the same
     * color on the next paint.
     */
    final void clearTo(int color) {
        if (this.active) {
            GameView.setBackColor(color);
            this.clearColor = color;
            super.repaint();
        }

    }

    /**
     * Same handshake as repaintSync, with the repaint coming from clearTo.
     */
    final synchronized void clearToSync(int color) {
        if (this.active) {
            this.repaintPending = true;
            this.clearTo(color);
            while (this.repaintPending) {
                this.waitForever();
            }
        }

    }

    final void clearFrame(int millis, int color) {
        if (this.active) {
            long startTime = System.currentTimeMillis();
            this.clearToSync(color);
            long time = System.currentTimeMillis() - startTime;
            if (time < (long) millis) {
                this.sleepMs((long) millis - time);
            }
        }
    }

    public static final void setBackColor(int color) {
        GameView.backColor = color;
        GameView.needsClear = true;
    }

    /**
     * The buffer's Graphics is obtained on the first paint.
     */
    public final void paint(Graphics g) {
        if (this.bufferGraphics == null) {
            this.bufferGraphics = this.buffer.getGraphics();
        }
        // This fill goes straight to the display, over rows 0 to bufferLimit, not into the buffer.
        if (GameView.needsClear) {
            g.setColor(GameView.backColor);
            g.setClip(0, 0, this.getWidth(), GameView.bufferLimit);
            g.fillRect(0, 0, this.getWidth(), GameView.bufferLimit);
            GameView.needsClear = false;
        }
        if (this.active) {
            if (this.clearColor != -1) {
                this.bufferGraphics.setColor(this.clearColor);
                this.bufferGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());
                this.clearColor = -1;
            }
            // Rendering is clipped to the constructor's width and height, which may be smaller
            // than the buffer.
            this.bufferGraphics.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
            this.render(this.bufferGraphics);
            // Released only after render finishes, so a waiter finds the whole frame in the
            // buffer.
            if (this.repaintPending) {
                this.repaintPending = false;
                this.notifyWaiters();
            }
        }
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        // The buffer is copied even when inactive, so the last rendered frame stays on screen.
        g.drawImage(this.buffer, 0, 0, 0);
    }

    public final void resetQueue() {
        synchronized (this.keyQueue) {
            this.queueSize = 0;
        }
    }

    /**
     * Runs on the loop thread. The head key is taken under the queue lock, but handleKey runs
     * outside that lock, so keyPressed on the UI thread is not held up by a handler.
     */
    public final void processKeys() {
        if (this.queueSize > 0) {
            int keyCode = 0;
            synchronized (this.keyQueue) {
                keyCode = this.keyQueue[0];
                --this.queueSize;
                if (this.queueSize > 0) {
                    System.arraycopy(this.keyQueue, 1, this.keyQueue, 0, this.queueSize);
                    this.wakeUp(1);
                }
            }
            this.handleKey(keyCode);
            // A handler can set repaintAfterKey false to suppress the automatic repaint for one key;
            // it is reset to true after each key.
            if (this.repaintAfterKey) {
                this.repaintSync();
            }
            this.repaintAfterKey = true;
        }
    }

    /**
     * Runs on the UI thread: maps the code, appends it if there is room, and wakes any waiters.
     */
    public final void keyPressed(int keyCode) {
    System.out.println ("Key Before = " + keyCode);
        keyCode = KeyMapper.mapKey(keyCode);
    System.out.println ("Key After = " + keyCode);
        if (this.running) {
            synchronized (this.keyQueue) {
                if (this.queueSize < this.keyQueue.length) {
                    this.keyQueue[this.queueSize++] = keyCode;
                }
            }
            this.wakeUp(1);
        }
    }

    public final void keyReleased(int keyCode) {
    }

    /**
     * Queued keys are dropped so they do not reach the new screen. With no current screen yet, the
     * new one is also made current at once, so paint has something to draw before the loop
     * switches.
     */
    final void setScene(Screen screen) {
        GameCanvasScreen.instance2.resetQueue();
        this.pending = screen;
        if (this.current == null) {
            this.current = screen;
        }
        this.wakeUp(1);
    }

    final void notifyWaiters() {
        synchronized (this) {
            try {
                this.notifyAll();
            } catch (Exception e) {
            }
        }
    }

    final void wakeUp(int arg) {
        this.notifyWaiters();
    }

    /**
     * Returns without waiting while inactive; interruption and monitor errors are swallowed.
     */
    final void waitMs(long millis) {
        if (this.active) {
            synchronized (this) {
                try {
                    this.wait(millis);
                } catch (Exception e) {
                }
            }
        }
    }

    final void waitForever() {
        if (this.active) {
            synchronized (this) {
                try {
                    this.wait();
                } catch (Exception e) {
                }
            }
        }
    }

    final void sleepMs(long millis) {
        if (this.active) {
            try {
                Thread.sleep(millis);
            } catch (Exception e) {
            }
        }
    }
}
