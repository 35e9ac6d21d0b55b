/*
 * Extends the game canvas with the app's shared UI resources: bitmap fonts, localized menu and
 * text arrays, references to each screen, a message overlay and sound control. The constructor
 * publishes itself through the static ref, loads the fonts, then opens the loading screen.
 * Painting and key input pass through the shared GameDialog after the base canvas, so an open
 * dialog draws on top and sees keys first.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class WPTCanvas extends GameCanvas {
String _msg;
boolean _bBlockKey;
boolean _bMsgBig;

static WPTCanvas ref;

ScreenMainMenu _screenMainMenu;

ScreenRegestration _screenRegestration;

ScreenRegestration2 _screenRegestration2;

ScreenSingleplay _screenSingleplay;

ScreenProfile _screenProfile;

ScreenOption _screenOption;

ScreenInfo _screenInfo;

ScreenGame _screenGame;

LFont _bigFontW;
LFont _betMoneyFont;
LFont _bigFontB;
LFont _bigFontY;
LFont _smallFontG;
LFont _smallFontR;
LFont _smallFontO;
LFont _smallFontW;

Conn _conn;

// Shows the message for the given time, then clears it
void setMessage(String msg, int time, boolean big) {
	_bMsgBig = big;
	_msg = msg;
	serviceRepaintInTime(time);
	_msg = null;
	serviceRepaint();
}

/**
 * Defaults to the big message style.
 */
void setMessage(String msg) {
	setMessage(msg, true);
}

// A non-null message blocks key input until it is cleared
void setMessage(String msg, boolean big) {
	_bMsgBig = big;
	_msg = msg;
	_bBlockKey = _msg != null;
	serviceRepaint();
}

/**
 * Same as setMessage(msg, big) but leaves the key-blocking flag untouched, so keys keep working
 * while the message shows.
 */
void popMessage(String msg, boolean big) {
	_bMsgBig = big;
	_msg = msg;
	serviceRepaint();
}

String WAIT = StringsConst.getString(73);
String PRESSANYKEY = StringsConst.getString(74);
String[] MAINMENU = { StringsConst.getString(75), StringsConst.getString(76),
		StringsConst.getString(77), StringsConst.getString(78), StringsConst.getString(79),
		StringsConst.getString(80) };
String[] SINGLEMENU = { StringsConst.getString(81), StringsConst.getString(82),
		StringsConst.getString(83), StringsConst.getString(12) };
String[] PROFILEMENU = { StringsConst.getString(84), StringsConst.getString(113),
		StringsConst.getString(12) };
String[] OPTIONMENU = { StringsConst.getString(85), StringsConst.getString(86),
		StringsConst.getString(87), StringsConst.getString(12) };
String[] GAMEMENU = { StringsConst.getString(85), StringsConst.getString(86),
		StringsConst.getString(88), StringsConst.getString(89) };
String[] BETTEXT = { StringsConst.getString(90), StringsConst.getString(91),
		StringsConst.getString(92), StringsConst.getString(93), StringsConst.getString(94),
		StringsConst.getString(95), StringsConst.getString(96), StringsConst.getString(97) };
String[] MANTEXT = { StringsConst.getString(98), StringsConst.getString(99),
		StringsConst.getString(100), StringsConst.getString(101), StringsConst.getString(102),
		StringsConst.getString(103) };
String[] WOMANTEXT = { StringsConst.getString(104), StringsConst.getString(105),
		StringsConst.getString(106), StringsConst.getString(107), StringsConst.getString(108),
		StringsConst.getString(109) };
String _version;

WPTCanvas(int width, int height,int processTime) {
	super(width, height,processTime);
	
	// Set before the fonts load so that code reached during construction can already use
	// WPTCanvas.ref.
	ref = this;

	try
	{
		// Glyph widths per character
		short[] fontW = { 0,3,0,0,0,0,0,0,0,0,0,0,0,2,0,6,3,6,6,6,6,6,6,6,6,0,0,0,0,0,
				0,0,6,6,6,6,5,5,7,6,2,5,6,5,8,6,8,6,8,6,6,6,6,6,10,6,6,5,0,0,0,0,0,
				0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,6,6,
				8,6,2,6,5,5,8,6,6,6,6,6,6,6,6,6,6,6,6,1,6,6,2,6,9,6,4,4,5,0 };
		
		// The white, black and yellow big fonts share one width table; only their glyph images
		// differ.
		_bigFontW = new LFont();
		_bigFontW.init(Image.createImage("/035.png"), fontW);
		
		_bigFontB = new LFont();
		_bigFontB.init(Image.createImage("/071.png"), fontW);
		
		_bigFontY = new LFont();
		_bigFontY.init(Image.createImage("/073.png"), fontW);
		
		// A shorter table for the bet-money font; the array is then replaced once more for the
		// four small fonts.
		fontW = new short[]{ 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,5,2,6,6,6,6,6,6,6,6 };
		_betMoneyFont = new LFont();
		_betMoneyFont.init(Image.createImage("/037.png"), fontW);
		
		fontW = new short[]{ 1,3,5,5,5,5,1,2,2,5,3,2,3,1,3,5,3,5,5,5,5,5,4,5,5,1,2,3,3,
		3,4,5,5,5,5,5,4,4,5,5,1,5,5,4,5,5,5,5,5,5,5,5,5,5,7,5,5,5,2,5,2,3,
		4,2,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,3,1,3,5,5,
		5,5,5,1,5,4,4,5,5,5,5,5,5,5,5,5,5,5,5,5,1,5,5,2,5,8,6,3,3,4,3 };
		_smallFontG = new LFont();
		_smallFontG.init(Image.createImage("/044.png"), fontW);
		
		_smallFontR = new LFont();
		_smallFontR.init(Image.createImage("/045.png"), fontW);		
		
		_smallFontO = new LFont();
		_smallFontO.init(Image.createImage("/046.png"), fontW);
		
		_smallFontW = new LFont();
		_smallFontW.init(Image.createImage("/047.png"), fontW);		

		// Any exception while loading an image skips the rest, leaving later fonts null and no
		// screen set, since the catch below is empty.
		if(WPT.ref.isLanguageMenu==true)
			setScreen(new ScreenLoading());
		else
			ScreenMforma.intro(new ScreenLoading());
	}
	catch(Exception ex) { }
}

void paintImpl(Graphics g) {
	// The dialog is painted after the base screen so it appears above it.
	super.paintImpl(g);
	GameDialog.ref.paint(g);
}

public void keyPressedImpl(int keyCode) {
	// The dialog gets the key first; the base handler runs only when the dialog returns false.
	if (GameDialog.ref.keyPressed(keyCode)==false)
		super.keyPressedImpl(keyCode);
	
	// '0' key opens the version dialog
	if (keyCode == KEY_NUM0)
	{
		// This runs even when the dialog consumed the key.
		String ver = StringsConst.getString(110);
		GameDialog.ref.doModal(ver, StringsConst.getString(8), null, -1L);
	}
}

/**
 * The address is ignored; the call only ends the MIDlet.
 */
void connectWAP(String addressWAP) { super._midlet.notifyDestroyed(); }

void pause() {
	super.pause();
	
	soundStop();
	
	// While a gamer index is set, a KEY_NUM0 press is fed through key handling, which opens the
	// version dialog shown above.
	if (ScreenGame._myGamerIndex >= 0)
	{
		ref.keyPressed(KEY_NUM0);
	}
}

void loadSoundResources() {}

synchronized boolean soundStop()
{
	// Returns early if no clip has been started through playSoundClip; either way the result is
	// true.
	if (playingIndex < 0) return true;
	
	SoundManager.stopAllSounds();
	
	return true;
}

int playingIndex = -1;

/**
 * Sound IDs passed unchanged to SoundManager.Play.
 */
static final int	SOUND_OPEN	= 0;
static final int	SOUND_BET	= 1;
static final int	SOUND_POPUP = 2;
static final int	SOUND_TURN = 3;
static final int	SOUND_WIN = 4;

synchronized void playSoundClip(int soundID) 
{
	// Nothing plays when sound is off in the user settings or when drawing is disabled.
	if (MyInfo._bSoundOn == false) return;
	if (super._bDrawOn == false) return;
	
	// Recorded so that soundStop knows a clip has been started.
	playingIndex = soundID;
	SoundManager.Play(soundID);
}
}
