/*
 * Shows a language picker on a fixed 128x160 full-screen canvas. A background thread first plays a
 * sliding banner built from the /mf1.png icon, then changes screenState from 2 to 1 so paint draws
 * the option list read from /lang_sel.txt. Up and down keys wrap the selection. A select key
 * paints a localized loading line, loads the matching languageFiles entry into StringTable and
 * hands the display to a new GameCanvasScreen. The constructor computes the banner geometry before
 * starting the thread that uses it, and keys are ignored while screenState is 2.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class LanguageSelectScreen extends Canvas implements Runnable {
	/**
	 * The size is fixed here rather than read from the canvas, and every banner coordinate derives
	 * from it, giving centerX 64 and centerY 80.
	 */
	private int screenWidth = 128;
	private int screenHeight = 160;
	private int centerX = screenWidth >> 1;
	private int centerY = screenHeight >> 1;
	private int rightX ;
	private int leftX ;
	private int bannerY;
	private int travelHeight;
	private Image logoImage;
	private Image iconImage;
	private String title;
	private static final Font titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private int scrollX = screenWidth;
	public static int selectedLanguage = 0;
	/**
	 * A value of 2 plays the banner animation and 1 shows the option list; paint, run and
	 * moveSelection all branch on it.
	 */
	int screenState = 2;
	String[] options;
	int selection = 0;
	boolean selectPressed = false;
    /**
     * This array is indexed by list position, so the lines in /lang_sel.txt must come in this same
     * order.
     */
    public static String[] languageFiles = {
            "/English_utf.txt",
            "/French_utf.txt",
            "/Italian_utf.txt",
            "/German_utf.txt",
            "/Spanish_utf.txt"
    };
    boolean loading = false;
    Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    boolean run = true;
	LanguageSelectScreen() {
        setFullScreenMode(true);
         
        try {
            iconImage = Image.createImage("/mf1.png");
        } catch (Exception ex) {
        }
        // The banner strip is 22 px tall, and travelHeight is the rest of the icon below it, used
        // as the height of the spreading lines.
        travelHeight = iconImage.getHeight() - 22;
		// 80 - 11 - 10 puts the top of the strip at y=59.
		bannerY = (centerY - 11) - 10;
		leftX = centerX - (iconImage.getWidth() >> 1);
		// rightX stops 10 px short of the icon's right edge and bounds the entry-phase clip in
		// paintBanner.
		rightX = (leftX + iconImage.getWidth()) - 10;
		// The thread starts before options is filled, but the list is only painted once the thread
		// sets screenState to 1, after the banner and its waits.
		new Thread(this).start();
		options = loadOptions();
     }

    public final void paint(Graphics g) {
        switch (screenState) {
            case 1:
                paintOptions(g);
                break;
            case 2:
                paintBanner(g);
                break;
            
        }
    }
    /**
     * Picks the phase from scrollX, which run lowers by 6 every 80 ms starting at 128. At or right
     * of leftX the icon slides in. Two lines then spread from the centre until their offset leftX
     * - scrollX reaches centerX, and after that the whole icon is shown.
     */
    public final void paintBanner(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        title = null;
        if (title != null) {
            g.setColor(0xFFFFFF);
            g.setFont(titleFont);
            g.drawString(title, centerX, screenHeight - (centerY >> 2),
                    Graphics.BOTTOM | Graphics.HCENTER);
            
            if (scrollX == Integer.MIN_VALUE) {
                g.drawImage(logoImage, centerX, 10,
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        // Every phase before the last is limited to the 22 px strip.
        g.setClip(0, bannerY, screenWidth, 22);
        if (scrollX >= leftX) {
            // The centred icon shows only between the moving piece's trailing edge (scrollX + 22)
            // and rightX, so the strip fills in behind the piece as it moves left.
            g.clipRect(scrollX + 22, bannerY, rightX - (scrollX + 22), 22);
            g.drawImage(iconImage, centerX, bannerY,
                    Graphics.HCENTER | Graphics.TOP);
            g.setClip(0, bannerY, screenWidth, 22);
            // The moving piece is a 24 px slice of the icon's left end, drawn with its left edge
            // at scrollX.
            g.clipRect(scrollX, bannerY, 24, 22);
            g.drawImage(iconImage, scrollX, bannerY,
                    Graphics.LEFT | Graphics.TOP);
        } else if (scrollX == Integer.MIN_VALUE) {
            g.drawImage(iconImage, centerX, bannerY,
                    Graphics.HCENTER | Graphics.TOP);
        } else if (leftX - scrollX < centerX) {
            g.drawImage(iconImage, centerX, bannerY,
                    Graphics.HCENTER | Graphics.TOP);
            // With no area below the strip there is nothing to spread, so scrollX is pushed a
            // further centerX to the left, which ends this phase at once.
            if (travelHeight == 0) {
                scrollX -= centerX;
                return;
            }
            g.setColor(0xFFFFFF);
            // With d = leftX - scrollX the clip spans centerX - d to centerX + d, so both 1 px
            // lines at centerX ± d fit; for example, d = 10 draws them at x=54 and x=74 inside a
            // 21 px clip.
            g.setClip(centerX - (leftX - scrollX), bannerY + 22,
                    1 + ((leftX - scrollX) << 1), travelHeight);
            g.fillRect(centerX - (leftX - scrollX), bannerY + 22, 1,
                    travelHeight);
            g.fillRect(centerX + (leftX - scrollX), bannerY + 22, 1,
                    travelHeight);
            g.drawImage(iconImage, centerX, bannerY,
                    Graphics.HCENTER | Graphics.TOP);
        } else {
            // The clip now covers the strip and the area below it, so the full icon appears.
            g.setClip(0, bannerY, screenWidth, 22 + travelHeight);
            g.drawImage(iconImage, centerX, bannerY,
                    Graphics.HCENTER | Graphics.TOP);
        }
    }

    final void paintOptions(Graphics g) {
        g.setClip(0, 0, getWidth(), getHeight());
        g.setFont(font);
        // keyPressed sets this just before the blocking language load, so this branch is what
        // shows while the load runs.
        if (loading) {

       	 g.setColor(0, 0, 0);
            // The black bar is the font height plus 3 px above and below, centred vertically.
            g.fillRect(0,
               (getHeight() >> 1) - (g.getFont().getHeight() >> 1)-3,
               getWidth(),
               g.getFont().getHeight() +6);
       	 
        	g.setColor(255, 255, 255);
            // The loading texts are read again on every paint and picked by the current selection,
            // so each language shows its own line.
            String[] loadingStrings = loadLoadingStrings();
            g.drawString(""+loadingStrings[selection],
                    (getWidth()-g.getFont().stringWidth(loadingStrings[selection])) >> 1,
                    (getHeight() >> 1) - (g.getFont().getHeight() >> 1),
                    0);
        } else {
            int ix=0,iy=0;
            // Each row is the font height plus 4 px, with 2 px between rows, so row i starts at y
            // = 1 + i * (h + 2).
            int h = g.getFont().getHeight() + 4;
            int space = 2;
            int textColor = 16777215;
            int selectedTextColor=16777215;
            int selectedColor =0;
            int rowColor= 10066329;
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, getWidth(), getHeight());
            
            for (int i = 0; i < options.length; i++) {
                // The selected row is black and the others grey (0x999999); the text is white in
                // both.
                if (i == selection) {
                    g.setColor(0);
                } else {
                    g.setColor( rowColor);
                }
                g.fillRect(ix, 1+ iy + i*(h + space), getWidth(), h);

                if (i == selection) {
                    g.setColor( selectedTextColor);
                } else {
                    g.setColor( textColor);
                }
               				g.drawString(""+options[i], 10,1+ iy + i*(h + space)+2, 0);

			g.setColor(0);
            // "OK" sits at the bottom-left of the 160px screen.
            g.drawString("OK",  8,160, Graphics.LEFT | Graphics.BOTTOM);

            	}
            	}
           
        
       
    }

    final  void onKey(int key) {
       // The selection wraps within 0 to options.length - 1.
       moveSelection(key, 0, options.length - 1);
    }

    final void moveSelection(int key, int minSelection, int maxSelection) {
        if (screenState == 2) {
            return;
        }
        // Cleared on every key, so only a key handled in this call counts as a select.
        selectPressed = false;
        switch (key) {

            // -2 moves down and -1 moves up; past either end the selection wraps, for example from
            // 4 down to 0.
            case -2:
                // 向下
                selection++;
                if (selection > maxSelection) {
                    selection = minSelection;
                    return;
                }
                break;
            case -1:
                // 向上
                selection--;
                if (selection < minSelection) {
                    selection = maxSelection;
                    return;
                }
                break;
            // Both -6 and -5 confirm.
            case -6:
            case -5:
                // 确认
                selectPressed = true;
                break;
        }
    }

    public final void keyPressed(int key) {

       onKey(key);

        if (selectPressed) {
            System.out.println("select = "+selection);
            loading = true;
       	 	// repaint followed by serviceRepaints paints the loading line before applyLanguage
       	 	// blocks this thread.
       	 	repaint();
            serviceRepaints();
            // Stored in a public static field, so the chosen index stays readable after this
            // screen is replaced.
            selectedLanguage = selection;
            applyLanguage(languageFiles[selection]);
            WPT.instance.showCanvas(
                    new GameCanvasScreen(128, 160, 250));

        } else
        	  repaint();
    }
   
    private String[] loadOptions() {
        return readStrings("/lang_sel.txt", 5);
    }
    private String[] loadLoadingStrings() {
        return readStrings("/load_str.txt", 5);
    }

    /**
     * Reads arrayLength strings with DataInputStream.readUTF, each a two-byte length followed by
     * modified UTF-8 bytes. If opening or reading fails, the stack trace is printed and the array
     * comes back with the unread entries left null.
     */
    private String[] readStrings(String fileName, int arrayLength) {
        System.out.println("loadStrings");
        DataInputStream input = null;
        InputStream raw = null;
        String[] result = null;
        
        try {
        	 result = new String[arrayLength];
            // The resource names start with '/', so they resolve from the root whatever class
            // performs the lookup.
            raw = result.getClass().getResourceAsStream(fileName);
            input = new DataInputStream(raw);
            int i = 0;
            while (i < result.length) {
                result[i] = input.readUTF();
                i++;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        finally {
            // Both streams are closed and any close failure is ignored, so the partly read array
            // is still returned.
            try {
                if (input != null) {
                    input.close();
                }
                if (raw != null) {
                    raw.close();
                }
            } catch (Exception ex) {
            }
        }

        return result;
    }

    private void applyLanguage(String fileName) {
        StringTable.loadStrings(fileName);
    }

    /**
     * Makes one pass per state. State 2 plays the banner and then switches to state 1 after the
     * waits. The state-1 pass repaints the list and clears run, which ends the thread.
     */
    public final void run() {
        while (run) {
            switch (screenState) {
                case 1:
                    sleep(80);
                    repaint();
                    sleep(80);
                    run = false;
                    break;
                case 2:
                    scrollX = screenWidth;
                    repaint();
                    // The loop stops once scrollX drops below -64; from 128 in steps of 6 that
                    // takes 33 moves, about 2.6 s. scrollX changes only inside the isShown check,
                    // so the movement pauses while the canvas is hidden.
                    while (scrollX >= -centerX) {
                        sleep(80);
                        if (isShown()) {
                            // Only the strip and the area below it are redrawn on each frame.
                            repaint(0, bannerY, screenWidth,
                                    22 + travelHeight);
                            scrollX -= 6;
                        }
                    }
                    long start = System.currentTimeMillis();
                    long elapsed;
                    // start is read just before this check, so elapsed is near zero and the pause
                    // lasts about a full second.
                    if ((elapsed = (System.currentTimeMillis() - start)) < 1000L) {
                        sleep(1000L - elapsed);
                    }
                    break;
                default:
                    break;
            }
            // Keeps the thread busy for 2 s; this wait also runs after the state-1 pass, before
            // the loop ends.
            for (long s = System.currentTimeMillis(); (System.currentTimeMillis() - s) < 2000L;) {
            	// 忙等 2 秒
            }
            screenState = 1;
        }
    }

    /**
     * An interrupt only cuts the pause short.
     */
    private void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
        }
    }
}
