/*
 * Holds one card. setCard splits index c into _num = c % 13 + 1 and _type = c / 13 + 1, so 27
 * gives 2 and 3. paint draws a 15x20 back when color is 0, and otherwise a face filled with _color
 * (or color when _color is 0) with number and mark sprites.
 */
import javax.microedition.lcdui.Graphics;

class PokerCard
{
	int _card;
	int _num;
	int _type;
	int _color;

	void init()
	{
		_card = -1;
		_num = 0;
		_type = 0;
		_color = 0;
	}


	void setCard(int c)
	{
	  	_card = c;
		_num = (c % 13) +1;
		_type = (c / 13) +1;
	}

	void paint(Graphics g, int x, int y, int color)
	{
		g.setClip(0, 0, 480, WPT.my_Height);

		if(color == 0) {
			// card back
			g.setColor(0xbbbbff);
			g.fillRect(x, y, 15, 20);
			g.setColor(0x000000);
			g.drawRect(x, y, 14, 19);
		}
		else {
			if(_color != 0)
				g.setColor(_color);
			else
				g.setColor(color);
			g.fillRect(x, y, 15, 20);
			g.setColor(0x000000);
			g.drawRect(x, y, 14, 19);
			ScreenGame.ref._spCardNum.paint(g, x + 3, y + 2, _num - 1);
			ScreenGame.ref._spCardMark.paint(g, x + 2, y + 9, _type - 1);
		}
	}
}
