/*
 * MIDlet lifecycle wrapper that shows a GameView and forwards start, pause and destroy to it;
 * nothing happens until showCanvas supplies the canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

class MainMidlet extends MIDlet {
    GameView canvas;
    boolean started = false;

    final void showCanvas(GameView canvas) {
        this.canvas = canvas;
        // This back-link lets the canvas exit the app and lets NameForm find the Display.
        canvas.midlet = this;
        Display.getDisplay(this).setCurrent(canvas);
    }

    public final void startApp() {
        if (this.canvas != null) {
            Display.getDisplay(this).setCurrent(this.canvas);
            if (!this.started) {
                this.started = true;
            }
            this.canvas.start();
        }
    }

    public final void pauseApp() {
        if (this.canvas != null) {
            this.canvas.pause();
        }
    }

    public final void destroyApp(boolean unconditional) {
        if (this.canvas != null) {
            this.canvas.stop();
        }
    }
}
