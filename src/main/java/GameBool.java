/*
 * Lays out and draws a small selector bar that holds either one label or two choices split by a
 * slash, and tracks which choice is picked. init centres the bar on a given x and measures the
 * texts. init2 pins the choices near the screen edges and sets the fixed width 113, which draw
 * treats as a sign to leave out the bar and the slash. key moves the pick with left and right, and
 * GameDialog builds its option row on top of this class.
 */
import javax.microedition.lcdui.Graphics;

class GameBool
{
	/**
	 * _s2 being null means a single label with no choice to make.
	 */
	String _s1, _s2;
	/**
	 * _cx1, _cx2 and _cx3 are the left x positions of the first text, the slash and the second
	 * text.
	 */
	int _x, _y, _cx1, _cx2, _cx3, _width;
	/**
	 * true picks the first text and false picks the second.
	 */
	boolean _selected;

	void init(String s1, String s2, int x, int y, boolean selected)
	{
		_y = y;
		_s1 = s1;
		_s2 = s2;

		if (_s2 == null)
		{
			int w1 = WPTCanvas.ref._smallFontW.stringWidth(s1, 1, 0);

			_width = 5 + w1 + 5;
			_x = x - (_width >> 1);
			_cx1 = _x + 5;
			// A lone label is always shown as picked.
			_selected = true;
		}
		else
		{
			int w1 = WPTCanvas.ref._smallFontW.stringWidth(s1, 1, 0);
			int w2 = WPTCanvas.ref._smallFontW.charWidth('/');
			int w3 = WPTCanvas.ref._smallFontW.stringWidth(s2, 1, 0);

			// There are 5 px of padding at each end and 3 px on each side of the slash. With
			// widths 20, 4 and 20 the bar is 60 wide; centred on x 120 it starts at 90, and the
			// texts start at 95, 118 and 125.
			_width = 5 + w1 + 3 + w2 + 3 + w3 + 5;
			_x = x - (_width >> 1);
			_cx1 = _x + 5;
			_cx2 = _cx1 + w1 + 3;
			_cx3 = _cx2 + w2 + 3;
			_selected = selected;
		}
	}
	void init2(String s1, String s2, int x, int y, boolean selected)
	{
		_y = y;
		_s1 = s1;
		_s2 = s2;

		{
			int w1 = WPTCanvas.ref._smallFontW.stringWidth(s1, 1, 0);
			int w2 = WPTCanvas.ref._smallFontW.charWidth('/');
			int w3 = WPTCanvas.ref._smallFontW.stringWidth(s2, 1, 0);

			// draw tests for 113 to leave out the bar and the slash; the value is also used to
			// centre _x.
			_width = 113;
			
			_x = x - (_width >> 1);
			// left option at the left edge, right option aligned to the right edge
			_cx1 = 0 + 10;
			_cx2 = _cx1 + w1 + 3;
			// The second text ends at x 230, so a text 30 wide starts at 200.
			_cx3 = 230 - w3;
			_selected = selected;
		}
	}

	void draw(Graphics g)
	{
		g.setClip(0, 0, 240, WPT.my_Height);
		g.setColor(0x5555FF);
		if (_width!=113)
		g.fillRoundRect(_x, _y, _width, 7, 4, 4);
		int y = _y + 1;

		// The picked text is drawn in _smallFontW and the other in _smallFontG; the slash always
		// uses _smallFontW.
		if (_selected)
		{
			WPTCanvas.ref._smallFontW.drawString(g, _s1, _cx1, y, 1);

			if (_s2 != null)
			{
				WPTCanvas.ref._smallFontG.drawString(g, _s2, _cx3, y, 1);
			}
		}
		else
		{
			WPTCanvas.ref._smallFontG.drawString(g, _s1, _cx1, y, 1);

			if (_s2 != null)
			{
				WPTCanvas.ref._smallFontW.drawString(g, _s2, _cx3, y, 1);
			}
		}

		if (_s2 != null && _width!=113)
		{
			WPTCanvas.ref._smallFontW.drawChar(g, '/', _cx2, y);
		}
	}

	boolean key(int key)
	{
		// Only a two-choice bar reacts to keys. Right picks the second text, left picks the first,
		// and any other key keeps the current pick. The method returns the pick after the change.
		if (_s2 != null)
		{
			switch (WPTCanvas.ref.getGameAction(key))
			{
				case KeyChange.KEY_MY_JOYS_RIGHT:
				{
					_selected = false;
					break;
				}
				case KeyChange.KEY_MY_JOYS_LEFT:
				{
					_selected = true;
					break;
				}
			}
		}

		return _selected;
	}
}
