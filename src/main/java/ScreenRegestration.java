/*
 * Lets the player edit a six-character name with the joystick: left and right move a cursor, up
 * and down cycle the character under it through space and A to Z, OK saves and returns to the
 * profile menu, and cancel returns without saving. firstProcess copies MyInfo._name into the
 * fixed-length m_name buffer, and paint draws each character with the big font. The cursor box is
 * placed by summing the widths of the characters before it.
 */
import javax.microedition.lcdui.Graphics;

class ScreenRegestration extends GameScreenEx 
{
    int m_startX;
    int m_startY;
    int m_pos = 0;

    int m_charCnt = 6;
    LFont m_formaFont;

    public static ScreenRegestration ref;
    
    public ScreenRegestration()
    {
	ref = this;
    }    
    
    /**
     * Field initialisers run in textual order before the constructor body, so m_charCnt is already
     * 6 here and m_name gets six slots.
     */
    char[] m_name = new char[m_charCnt];

    public void firstProcess()
    {
	m_startX = 20;
	m_startY = 50;

	m_formaFont = WPTCanvas.ref._bigFontB;

	

	SetName(MyInfo._name);
	
	WPTCanvas.ref.eraseBackground(0xffffff);
	WPTCanvas.ref.serviceRepaintInTime(100);
    }

    private boolean SaveName()
    {
	// Leading and trailing spaces are trimmed, so an all-blank name has length 0 and is rejected.
	String name = (new String(m_name)).trim();
	
	if (name.length() > 0)
	{
	    MyInfo._name = name;
	    MyInfo.save();

	    return true;
	}

	return false;
    }
    
    private void SetName(String name)
    {
	// Names longer than the buffer are cut to its length.
	char[] split = name.toCharArray();
	for (int i=0; i<m_name.length; i++)
	{
	    // Pad with spaces past the end of the stored name
	    try
	    {
		m_name[i] = split[i];
	    }
	    catch (Exception e)
	    {
		m_name[i] = ' ';
	    }
	}
    }
    
    public void paint(Graphics g)
    {
    	try
    	{
    		g.setClip(0, 0, GameCanvas._width, GameCanvas._height);
    		
    		g.setColor(0xffffff);
    		g.fillRect(0, 0, GameCanvas._width, GameCanvas._height);
    		
    		super.drawBack(g);
    		super.drawButton(g);
    		
    		DrawNameBox(g);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    public void keyPressed(int key)
    {
    	switch(key)
    	{
    	case KeyChange.KEY_MY_JOYS_RIGHT:
    		m_pos = m_pos < m_name.length-1 ? m_pos+1 : m_pos;
    		break;
    
    	case KeyChange.KEY_MY_JOYS_LEFT:
    		m_pos = m_pos > 0 ? m_pos-1 : m_pos;
    		break;
    	case KeyChange.KEY_MY_JOYS_DOWN:
    		ChangeNameChar(m_pos, true);
    		break;
    		
    	case KeyChange.KEY_MY_JOYS_UP:
    		ChangeNameChar(m_pos, false);
    		break;
    		
    	default:
    	}

    	if (WPTCanvas.ref.isKeyOK(key))
    	{
    		if (SaveName())
    			WPTCanvas.ref.setScreen(WPTCanvas.ref._screenProfile);
    		else
    			GameDialog.ref.doModal(StringsConst.getString(16), StringsConst.getString(8), null, 10000L);
    	}
    	
    	if( WPTCanvas.ref.isKeyCancel(key) )
    		WPTCanvas.ref.setScreen(WPTCanvas.ref._screenProfile);
    	
    	WPTCanvas.ref.serviceRepaint();
    }

    private void ChangeNameChar(int pos, boolean next)
    {
    	if (next)
    	{
    		// Down steps forward: space goes to A, then A to B and so on, and Z, or any character
    		// above it, wraps to space.
    		if (m_name[pos] >= 'Z')
    			m_name[pos] = ' ';
    		else if (m_name[pos]==' ')
    			m_name[pos] = 'A';
    		else
    			m_name[pos] += 1;
    	}
    	else
    	{
    		// Up steps back: A goes to space, space goes to Z, and any other character becomes the
    		// one before it.
    		if (m_name[pos] =='A')
    			m_name[pos] = ' ';
    		else if (m_name[pos]==' ')
    			m_name[pos] = 'Z';
    		else
    			m_name[pos] -= 1;
    	}
    }

    int spaceVal = 2;

    private void DrawNameBox(Graphics g)
    {
    	int offset = 0;
    	for (int i=0; i<m_name.length; i++)
    		offset += (m_formaFont.drawChar(g, m_name[i], m_startX+offset, m_startY)+spaceVal);
    	
    	DrawCursor(g, m_pos);
    }
    
    boolean up = true;
    boolean down = true;
    private void DrawCursor(Graphics g, int pos)
    {
    	g.setClip(0, 0, GameCanvas._width, GameCanvas._height);
    	
    	g.setColor(0, 0, 0xff);
    	
    	// The box is 3 pixels larger than the character and starts 2 pixels left of it and 2
    	// pixels above it.
    	int width = m_formaFont.charWidth(m_name[pos])+3;
    	int height = m_formaFont.getHeight()+3;
    	int m_offsetX = 0;
    	
    	for (int i=0; i<pos; i++)
    		m_offsetX += (m_formaFont.charWidth(m_name[i])+spaceVal);
    	
    	g.drawRect(m_startX+m_offsetX-2, m_startY-2, width, height);
    	
    	// x2 sits near the box's horizontal middle; the 3-by-2 clips show only a small piece of
    	// _i048 above and below the box, and the lower one draws the image 3 pixels further left.
    	int x2 = m_startX+m_offsetX-3 + (width>>1);
    	int y = m_startY-1;
    	
    	if (up)
    	{
    		g.setClip(x2, y-4, 3, 2);
    	    g.drawImage(ScreenGame.ref._i048, x2, y-4, GameCanvas.TOPLEFT);
    	}
    	
    	if (down)
    	{
    		g.setClip(x2, y+height+1, 3, 2);
    		g.drawImage(ScreenGame.ref._i048, x2-3, y+height+1, GameCanvas.TOPLEFT);
    	}
    }
}
