/*
 * Contract that GameCanvas drives: start then firstProcess on entry, process on each pass,
 * lastProcess then stop on exit.
 */
import javax.microedition.lcdui.Graphics;

interface  GameScreen
{
     void start();

     void stop();

     void firstProcess();

     void lastProcess();

     void process();

     void paint(Graphics g);

     void keyPressed(int key);

     void keyReleased(int key);
}
