/*
 * Shared message box, reached through ref, that shows a single line or wrapped text. When two
 * option texts are given, it also shows an option row inherited from GameBool. show centres the
 * box on screen, and show2 docks a full-width box near the bottom. Both can block, repainting and
 * feeding keys every 200 ms until the box is closed, time runs out or drawing stops. keyPressed
 * moves and confirms the pick, and paint draws the box while it is showing.
 */
import javax.microedition.lcdui.Graphics;

class GameDialog extends GameBool {
	static GameDialog ref;

	static {
		ref = new GameDialog();
	}

	String _msg;

	boolean _bStory;

	LFont _font;

	boolean _bShow;

	/**
	 * Set when option texts are given; it adds 15 px to the box and draws the option row.
	 */
	boolean _bKeyShow;

	/**
	 * Reported by paint and keyPressed; close clears it.
	 */
	boolean _bKeyProtect;

	/**
	 * These hide GameBool's fields of the same names, so the box geometry here is kept apart from
	 * the option-row geometry that init sets.
	 */
	int _width, _height, _y, _x;

	boolean isShowing() {
		return _bShow;
	}

	void setMessage(String msg) {
		setMessage(msg, false);
	}

	void setMessage(String msg, boolean big) {
		show(msg, null, null, -1, false, big, false, true);
		WPTCanvas.ref.serviceRepaint();
	}

	void setMessage(String msg, int time, boolean big) {
		setMessage(msg, time, big, false);
	}

	/**
	 * Shows the box for time ms, not seconds as in show, and then closes it.
	 */
	void setMessage(String msg, int time, boolean big, boolean story) {
		show(msg, null, null, -1, false, big, story, true);
		WPTCanvas.ref.serviceRepaintInTime(time);
		close();
	}

	/**
	 * Leaves keys unclaimed and the box open until close is called.
	 */
	void popMessage(String msg, boolean big) {
		show(msg, null, null, -1, false, big, false, false);
	}

	boolean doModal(String msg, String s1, String s2, long time) {
		return show(msg, s1, s2, time, true, false, true, true);
	}

	boolean show(String msg, String s1, String s2, long time, boolean bModal,
			boolean bMsgBig, boolean bStory, boolean bKeyProtect) {
		WPTCanvas.ref.clearKeyQueue();
		WPTCanvas.ref.playSoundClip(2);

		_msg = msg;
		_bStory = bStory;
		_font = bMsgBig ? WPTCanvas.ref._bigFontW : WPTCanvas.ref._smallFontW;
		_bKeyShow = (s1 != null);
		_bKeyProtect = bKeyProtect;
		// time arrives in seconds. A value of 0 closes the box at once, and a negative value never
		// counts down, so the box waits for a key.
		time *= 1000L;

		_width = 220;
		_x = 15;

		if (_bStory) {

			_height = _font.getStoryHeight(_msg, 90, 1, 2);
			// If the wrapped text measures only one line, it is drawn as a single centred line
			// instead.
			if (_height == _font.getHeight()) {
				_bStory = false;
			}
			_height += 10;
			_y = ((WPT.my_Height - _height) >> 1);
		} else {
			_height = (_font.getHeight() + 10);
			_y = ((WPT.my_Height - _height) >> 1);
		}

		if (_bKeyShow) {
			// With options, the box moves up 8 px and the row sits on its lower edge, centred at x
			// 120.
			_y -= 8;
			init(s1, s2, 120, _y + _height, true);
		}

		_bShow = true;

		if (bModal) {
			// For example, time 2 gives 2000 ms, which is ten passes of 200 ms.
			while (_bShow && time != 0
					&& WPTCanvas.ref.isDrawOn()) {
				WPTCanvas.ref.serviceRepaintInTime(200);
				WPTCanvas.ref.processKeyQueue();

				if (time > 0) {
					time -= 200L;
				}
			}

			close();
		}

		// true for the first option; false for the second option or for cancel.
		return _selected;
	}

	boolean doModal2(String msg, String s1, String s2, long time) {
		return show2(msg, s1, s2, time, true, false, true, true, true);
	}

	boolean doModal2(String msg, String s1, String s2, long time,
			boolean selected) {
		return show2(msg, s1, s2, time, true, false, true, true, selected);
	}

	boolean show2(String msg, String s1, String s2, long time, boolean bModal,
			boolean bMsgBig, boolean bStory, boolean bKeyProtect,
			boolean selected) {
		WPTCanvas.ref.clearKeyQueue();
		WPTCanvas.ref.playSoundClip(2);

		_msg = msg;
		_bStory = bStory;
		_font = bMsgBig ? WPTCanvas.ref._bigFontW : WPTCanvas.ref._smallFontW;
		_bKeyShow = (s1 != null);
		_bKeyProtect = bKeyProtect;
		time *= 1000L;

		_width = 240;
		_x = (240 - _width) >> 1;

		if (_bStory) {

			_height = _font.getStoryHeight(_msg, 90, 1, 2);
			if (_height == _font.getHeight()) {
				_bStory = false;
			}
			_height += 10;
			// Docks the box two box heights above the bottom: a 20 px box on a 320 px canvas
			// starts at y 280.
			_y = WPTCanvas._height - _height * 2;

		} else {
			_height = (_font.getHeight() + 10);
			_y = WPTCanvas._height - _height * 2;
		}

		if (_bKeyShow) {
			// Places the row 8 px above the box bottom, then restores _y so the box itself does
			// not move.
			_y -= 8;
			init2(s1, s2, 64, _y + _height, selected);
			_y += 8;
		}

		_bShow = true;

		if (bModal) {
			while (_bShow && time != 0
					&& WPTCanvas.ref.isDrawOn()) {
				// Requests a repaint without waiting for it, then sleeps 200 ms.
				WPTCanvas.ref.repaintAll();
				WPTCanvas.ref.processKeyQueue();
				WPTCanvas.ref.easySleep(200);

				if (time > 0) {
					time -= 200L;
				}
			}

			close();
		}

		return _selected;
	}

	void close() {
		_bShow = false;
		_bKeyProtect = false;
		WPTCanvas.ref.serviceRepaint();
	}

	boolean paint(Graphics g) {
		if (_bShow) {

			g.setClip(0, 0, 240, WPT.my_Height);

			drawMessageBox(g, _x, _y, _width, _height);

			if (_bStory) {
				_font.drawStoryBox(g, _msg, 20, _y + 5, 210,
						_height - 10, 0, 1, 2);
			} else {
				_font.drawString(g, _msg, 120, _y + 5, 1,
						0, 1);
			}
		}

		return _bKeyProtect;
	}

	boolean keyPressed(int key) {
		// Returns the protection as it was before the key, so the key that closes the box still
		// counts as claimed.
		boolean ret = _bKeyProtect;

		if (_bShow && _bKeyShow) {
			// Left and right move the pick first; OK then keeps it, and cancel forces the second
			// option.
			super.key(key);

			if (WPTCanvas.ref.isKeyOK(key)) {
				if (_selected) {
					_selected = true;
				}

				close();
			}

			if (WPTCanvas.ref.isKeyCancel(key)) {
				_selected = false;
				close();
			}
		}

		return ret;
	}

	void drawMessageBox(Graphics g, int x, int y, int width, int height) {
		if (_bKeyShow) {
			// Room for the option row below the text.
			height += 15;
		}

		g.setClip(0, 0, 240, WPT.my_Height);
		g.setColor(0, 0, 0);
		g.fillRoundRect(x, y, width, height, 6, 6);
		g.setColor(255, 255, 255);
		// A white outline inset by 1 px on the black fill.
		g.drawRoundRect(x + 1, y + 1, width - 3, height - 3, 6, 6);

		if (_bKeyShow) {
			super.draw(g);
		}
	}
}
