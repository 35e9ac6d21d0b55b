/*
 * Runs a six-seat poker table in which the local user always takes seat 1 and every other seat is
 * played by autoBet; each seat gets two private cards and shares five table cards, with blinds,
 * bets and raises. setTableInfo seats everyone and enters the screen. A key press while waiting
 * calls sendStartGame, which shuffles and sends 17 cards through Conn. processPacket then drives
 * the hand: GAME_STARTED decodes the cards, PLAYERS counts seats, and MOVE applies each bet. After
 * each bet, passTurn moves to the next seat or closes the betting round, passStage reveals table
 * cards, and processGameResult ranks the hands and pays the pot. All table drawing goes into the
 * _buffG2 off-screen buffer through GamePaint, and paint copies that buffer to the screen.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A single instance is expected: the constructor stores itself in ref, and the static state
 * (_myGamerIndex, isMenu) is shared through the class.
 */
class ScreenGame extends MenuScreen {
	/**
	 * Values of _screenState; 0 is the plain table view, where keys drive the hand itself.
	 */
	static final int MENU = 1;
	static final int BETMONEY = 2;

	/**
	 * Pixel widths measured in the constructor; they size the menu box and the bet buttons, and
	 * set the minimum message width in GPlayer.msgWidth.
	 */
	int _maxWidthOfMenu, _maxWidthOfButton;

	/**
	 * Set by the constructor; DrawMenuMask and showGameResult reach the tile image _i049 through
	 * it.
	 */
	static ScreenGame ref;

	Image _i029, _i030, _i031, _i032, _i034, _i035, _i036, _i036_h, _i038,
			_i044, _i045, _i046, _i047, _i048, _i049, _i050, _i052, _i053,
			_i054, _i056, _i057, _i059, _i075, _i033, _i051;
	Image[] _iAvatar, _iAvatarW;
	Sprites _spCardNum, _spCardMark;
	/**
	 * Off-screen buffer that GamePaint and the animations draw into and paint copies out; it must
	 * be non-null before start() or any repaint helper runs.
	 */
	public Image _buffI2;
	public Graphics _buffG2;

	Conn _conn;
	/**
	 * Indexed by seat 0..5; the same array is handed to Conn._slot, so both refer to one set of
	 * seat objects.
	 */
	GPlayer[] _players;

	/**
	 * Seat index of the dealer button; the hand's lead seat is the first active gamer after it.
	 */
	int _dealer;
	Random _random;

	/**
	 * 0 waiting for a hand, 1 hand in progress (set by GAME_STARTED), 2 result screen (set by
	 * showGameResult and cleared by a key press).
	 */
	int _gameState;

	static final int MAX_GAMERS = 6;
	/**
	 * -1 when the local user holds no seat; PLAYERS sets it by matching MyInfo._name, and leave
	 * resets it.
	 */
	public static int _myGamerIndex;
	int _playerNum; // 실제 게임에 참가한 사람수, 빠져나간것은 계산에 들어가지 않는다
	int _winnerIndex;


	boolean _bFocusMoving = false;
	int _betButton, _modalTime;

	// 턴 관리
	int _bigBlindUserIndex; // big blind user index
	/**
	 * _betCnt counts blinds, bets and raises in the current round; _callCnt counts calls and
	 * checks since the last bet and starts each round at -1; _stage runs 1, 2, 5, 6, 7; _turn is
	 * the seat to act.
	 */
	int _betCnt, _checkCnt, _callCnt, _stage, _turn;
	/**
	 * _prevGamerStageBet is the highest stage total any seat has put in this round; _minBet and
	 * _maxBet bound the bet-amount screen, and _addBet is its step size.
	 */
	long _potMoney, _prevGamerStageBet, _betMoney, _minBet, _maxBet, _addBet,
			_smallBlind, _bigBlind;

	// 버튼
	boolean[] _btnsAvailable;
	/**
	 * Up to four button codes for the current turn; each code indexes _betText, and _btnsAvailable
	 * says which ones can be pressed.
	 */
	int[] _btns;
	int _btnsNum;

	// 테이블에 놓여져 있는 카드들
	PokerCard[] _tableCards;
	char[] _cards; // 이번 라운드에 들어갈 카드들 저장
	/**
	 * _cardsIndex is the next entry of _cards that popCards hands out.
	 */
	int _cardsNum, _cardsIndex;
	// 전체 위치
	int _focusX, _focusY, _focusTurn;

	/**
	 * Reused by throwCard as the card that slides across the table.
	 */
	PokerCard _tempCard = new PokerCard();

	/**
	 * True only while calcFirstRank runs calcPoint on the full seven cards.
	 */
	boolean _bSetMadeCard = false;

	/**
	 * Each position table holds six x,y pairs read as [pos<<1] and [(pos<<1)+1], where pos is the
	 * table position from getTablePos and not the seat index.
	 */
	short[] _posGamer;
	short[] _posGamerCards;
	short[] _posGamerMessage;
	/**
	 * These three tables are indexed by _focusTurn instead of by seat position.
	 */
	short[] _posFocus;
	short[] _posTableCard;
	short[] _posPot;
	short[] _posDealerButton;
	short[] _posChip;
	short[] _posCallMoney;

	// 접속시에 정해진다
	boolean _bTournament;
	char _BetType; // "L"imit,"P"ot,"N"o-Limit
	long _BuyInS;
	/**
	 * Prize for each finishing place; place n reads _wS[n-1].
	 */
	long[] _wS = new long[6];
	/**
	 * Stake the local user brings: the tournament stake for the buy-in, or all of MyInfo's money
	 * in a cash game.
	 */
	long _attendMoney;

	/**
	 * Indexed both by button code (0..7) and by a seat's _betState when showing its move.
	 */
	String[] _betText = WPTCanvas.ref.BETTEXT;
	String _tableName;
	/**
	 * Debug marker: a white 7x7 square with a blue centre, labelled with x, y and the 1-based
	 * index k+1.
	 */
	public void DrawPoint(int x, int y, int k, Graphics g) {
		g.setClip(0, 0, 480, WPT.my_Height);
		g.setColor(255, 255, 255);
		g.fillRect(x, y, 7, 7);
		g.setColor(20, 0, 250);
		g.fillRect(x + 2, y + 2, 3, 3);
		g.setColor(210, 210, 210);
		g.drawString("" + x, x + 10, y + 5, 0);
		g.drawString("" + y, x + 10, y + 15, 0);
		g.setColor(240, 10, 10);
		g.drawString("" + (k + 1), x + 10, y + 25, 0);
	}
	boolean isFirstDraw = true;
	/**
	 * Expects at least twelve entries (six x,y pairs); a failure while drawing one point is
	 * swallowed, and the remaining points are still drawn.
	 */
	public void DrawPoints(short[] p, Graphics g) {
		int index = 0;
		for (int i = 0; i < 6; i++) {
			// Coordinates are printed only on the first call. isFirstDraw is then cleared.
			if (isFirstDraw) 
			System.out.println("" + p[i<<1] + ", " + p[(i<<1) + 1] + ",     //" + (i + 1));
			try {
				DrawPoint(p[i<<1], p[(i<<1) + 1], index, g);
			} catch (Exception e) {
				
			}
			index++;
		}
		isFirstDraw = false;
	}

	/**
	 * Builds the layout tables, the six seat objects and the text widths, then calls leave() so
	 * every counter starts in its reset state; _conn is still null here, so leave skips the
	 * network and repaint steps.
	 */
	ScreenGame() {
		ref = this;

		 // Offset added to the y of the top-row positions.
		 final int  HEIGHT = 18;
		
		  _posGamer = new short[] { 306, 210, 115, 210, 5, HEIGHT + 86, 113, HEIGHT,
				272, HEIGHT, 413, HEIGHT + 85 };
		  _posGamerMessage = new short[] { 254, 239, 60, 236, 2, HEIGHT
				+ 63, 169, 19, 240, 19, 413, HEIGHT + 59 };
		  _posDealerButton = new short[] { 298, 211, 109, 209, 61,
				HEIGHT + 150, 175, HEIGHT + 56, 275, HEIGHT + 56, 408,
				HEIGHT + 147 };
		  _posChip = new short[] {335, 185, 146, 179, 81, HEIGHT + 131,
				142, HEIGHT + 93, 301, HEIGHT + 91, 385, HEIGHT + 130};
		  _posGamerCards = new short[] { 332, 214, 143, 212, 60,
				HEIGHT + 119, 140, HEIGHT + 58, 304, HEIGHT + 60, 417,
				HEIGHT + 120 };
		  _posCallMoney = new short[] { 335, 198, 146, 192, 81,HEIGHT + 121, 142, HEIGHT + 83, 301,
					HEIGHT + 81, 395,HEIGHT + 120 };
		final int  h = 0;
		 // The table is 480 pixels wide (drawBackBuffer draws two 240-wide halves); an offset of
		 // -240 shifts the view to the right half, where positions 0, 4 and 5 sit, and 0 shows the
		 // left half with positions 1, 2 and 3.
		 _posFocus = new short[] { -240, 0 + h, 0 , h, 0, h, 0, h,
				-240, h, -240, h };
		 // Positions that view the left half anchor the pot text at x 238, which drawPot
		 // right-aligns through isFocusLeft.
		 _posPot = new short[] { 2, 120 - 18, 238, 102, 238, 102,
				238, 102, 2, 102, 2, 102 };

		 _posTableCard = new short[] { 2, 126, 158, 126, 158,
				126, 158, 126, 2, 126, 2, 126 };

		_btnsAvailable = new boolean[4];
		_btns = new int[4];

		_iAvatar = new Image[6];
		_iAvatarW = new Image[6];
		// 17 cards = six seats times two private cards, plus five table cards.
		_cards = new char[17];

		_players = new GPlayer[MAX_GAMERS];
		Conn._slot = _players;
		for (int i = 0; i < MAX_GAMERS; i++)
			_players[i] = new GPlayer();

		_tableCards = new PokerCard[5];
		for (int i = 0; i < 5; i++)
			_tableCards[i] = new PokerCard();

		_spCardNum = new Sprites();
		_spCardMark = new Sprites();

		_menuStrs = WPTCanvas.ref.GAMEMENU;
		// Every menu label is combined with both of its possible suffixes, so the measured width
		// covers the widest line the menu can ever show.
		String[] arrMenuStrs = {
				_menuStrs[0] + StringsConst.getString(24),
				_menuStrs[0] + StringsConst.getString(25),
				_menuStrs[1] + StringsConst.getString(24),
				_menuStrs[1] + StringsConst.getString(25),
				_menuStrs[2] + StringsConst.getString(26),
				_menuStrs[2] + StringsConst.getString(27) };
		
		_maxWidthOfMenu = getMaxStrLenSmall(arrMenuStrs);
		_maxWidthOfButton = getMaxStrLenBig(_betText);

		// Message boxes are at least 51 pixels wide; a button text measured at 60 pixels gives 70.
		if (_maxWidthOfButton + 10 > 51) {
			GPlayer.msgWidth = _maxWidthOfButton + 10;
		} else {
			GPlayer.msgWidth = 51;
		}

		// Base y of each menu row; DrawMenu adds 78 plus 3 per row index.
		_menuY = new int[] { 167, 174, 182, 190 };
		_menuDisable = new boolean[_menuY.length];

		_random = new Random();
		_random.setSeed(System.currentTimeMillis());
		
		leave();
	}

	/**
	 * Resets per-hand state only; seats stay occupied, and dealer, player count and table settings
	 * are kept.
	 */
	void initGame() {
		_bigBlindUserIndex = -1;
		_focusTurn = 0;
		_focusX = _posFocus[0];
		_focusY = _posFocus[1];
		_bFocusMoving = false;
		_betCnt = 0;
		_checkCnt = 0;
		// A round starts at -1, so passTurn's check _callCnt >= aliveNum-1 needs every gamer to
		// act once; with three gamers, three checks take it 0, 1, 2.
		_callCnt = -1;
		_gameState = 0;
		_turn = 0;
		_cardsNum = 0;
		_cardsIndex = 0;
		_stage = 0;
		_potMoney = 0;
		_prevGamerStageBet = 0;
		_winnerIndex = 0;
		for (int i = 0; i < _tableCards.length; i++)
			_tableCards[i].init();

		for (int i = 0; i < MAX_GAMERS; i++) {
			_players[i].initPlayer();
		}
		clearButtons();
	}

	/**
	 * Returns to game state 0 behind a press-any-key prompt; the next key in screen state 0 calls
	 * sendStartGame.
	 */
	void endGame() {
		initGame();
		GameDialog.ref.close();
		GameDialog.ref.popMessage(WPTCanvas.ref.PRESSANYKEY, true);
		GameRepaintAll();
	}

	/**
	 * Maps -1 to seat 0 and, if that seat is empty, moves to the next occupied seat via
	 * getAliveTurn.
	 */
	void setDealer() {
		if (_dealer == -1)
			_dealer = 0;
		if (_players[_dealer].isOpen())
			_dealer = getAliveTurn(_dealer);
	}

	/**
	 * Reveals the table with a curtain that opens from the vertical centre in 5-pixel steps, 60 ms
	 * apart (64 frames for a 320-pixel screen), then shows the tournament prize list and the start
	 * prompt.
	 */
	public void start() {
		_modalTime = -1;
		// Preselects menu item 4, the leave entry, in the 1-based menu.
		_selected = 4;
		// While _bFocusMoving is set, GamePaint draws only the background, so the curtain frames
		// show no cards or messages.
		_bFocusMoving = true;
		_focusX = 0;
		_focusY = 0;
		for (int i = 0; i < WPT.my_Height; i += 5) {
			_buffG2.setClip(0, 0 + (WPT.my_Height >> 1) - i, 240, i << 1);
			drawBackBuffer(_buffG2, _posFocus[0], _posFocus[1]);
			WPTCanvas.ref.serviceRepaintInTime(60);
		}
		_focusX = _posFocus[0];
		_focusY = _posFocus[1];
		_bFocusMoving = false;
		if (_bTournament) {
			GameDialog.ref.doModal(
					StringsConst.getString(17) + _BuyInS
							+ StringsConst.getString(18) + _wS[0]
							+ StringsConst.getString(19) + _wS[1]
							+ StringsConst.getString(20) + _wS[2]
							+ StringsConst.getString(21) + _wS[3]
							+ StringsConst.getString(22) + _wS[4]
							+ StringsConst.getString(23) + _wS[5],
					StringsConst.getString(8), null, _modalTime);
		}
		GameDialog.ref.popMessage(WPTCanvas.ref.PRESSANYKEY, true);
		GameRepaintAll();
	}

	public void firstProcess() {

	}

	public void lastProcess() {

	}

	/**
	 * Returns the widest rendering in the big white font, or 0 for an empty array.
	 */
	private int getMaxStrLenBig(String[] str) {
		int max = 0;
		for (int i = 0; i < str.length; i++) {
			int width = WPTCanvas.ref._bigFontW.stringWidth(str[i], 1, str[i].length());
			if (width > max) {
				max = width;
			}
		}
		return max;
	}

	private int getMaxStrLenSmall(String[] str) {
		int max = 0;
		for (int i = 0; i < str.length; i++) {
			int width = WPTCanvas.ref._smallFontW.stringWidth(str[i], 1, str[i].length());
			if (width > max) {
				max = width;
			}
		}
		return max;
	}

	void setScreenState(int state) {
		_screenState = state;
		GameRepaintAll();
	}

	/**
	 * A seat is drawn only when it sits in the same half of the 480-pixel table as the focused
	 * position: the right half holds positions 0, 4 and 5, and the left half holds 1, 2 and 3.
	 */
	boolean isGamerVisible(int pos) {
		int turnPos = _focusTurn;
		if (turnPos == 0 || turnPos == 4 || turnPos == 5)
			return pos == 0 || pos == 4 || pos == 5;
		else
			return pos == 1 || pos == 2 || pos == 3;
	}

	boolean isFocusLeft() {
		return _focusTurn == 1 || _focusTurn == 2 || _focusTurn == 3;
	}

	/**
	 * When set, paint draws the settings menu over the buffered table on every frame.
	 */
	public static boolean isMenu = false;
	/**
	 * Seat count when the current hand began; bTournamentResult compares it with _playerNum to
	 * know how many were knocked out in that hand.
	 */
	int _playerNumAtGameStart;

	/**
	 * Copies the prebuilt buffer, then adds the overlays that are not baked into it: the menu when
	 * open, and always the soft-key label.
	 */
	public void paint(Graphics g) {
		 g.setClip(0, 0, 240, WPT.my_Height);
		 g.drawImage(_buffI2, 0, 0, Graphics.TOP | Graphics.LEFT);
		 if (isMenu) {
			 DrawMenu(g);
		 }
		 DrawMenuSoft(g);
	}

	/**
	 * Tiles _i049 over the whole screen; the column step is one pixel less than the tile width, so
	 * neighbouring tiles overlap by a column and leave no seam.
	 */
	private void DrawMenuMask(Graphics g) {
		g.setClip(0, 0, GameCanvas._width, GameCanvas._height);
		// Закрашиваем фон
		for (int i = 0; i < WPT.my_Height; i += ScreenGame.ref._i049
				.getHeight())
			for (int j = 0; j < 240; j += ScreenGame.ref._i049.getWidth() - 1) {
				g.drawImage(ScreenGame.ref._i049, j, i,
						Graphics.TOP | Graphics.LEFT);
			}
	}

	/**
	 * The box is right-aligned: a 100-pixel menu width gives x = 240-100-37 = 103, and rows land
	 * at y 245, 255, 266 and 277.
	 */
	void DrawMenu(Graphics g) {
		int yIndent = 78;
		int xIndent = -20;
		int dh = 3;

		DrawMenuMask(g);

		g.setClip(0, 0, 240, WPT.my_Height);
		g.setColor(0x0);
		int x = 240 - _maxWidthOfMenu - 37;
		g.fillRect(x - 1, WPT.my_Height - 45 - 15 - 20, _maxWidthOfMenu + 37, 57);
		g.setColor(0xffff);
		g.drawRect(x, WPT.my_Height - 44 - 15 - 20, _maxWidthOfMenu + 36, 56);

		for (int i = 0; i < _menuStrs.length; i++) {
			if (!_menuDisable[i]) {
				int y = _menuY[i] + yIndent;
				y += dh * i;
				// _selected is 1-based, so row i is highlighted in white when _selected equals
				// i+1; the other rows are yellow.
				LFont font = i == _selected - 1 ? WPTCanvas.ref._bigFontW
						: WPTCanvas.ref._bigFontY;

				font.drawChar(g, (char) ('1' + i), x + 2, y);
				font.drawChar(g, '.', x + 9, y);

				String str = _menuStrs[i];
				// Each of the first three rows shows its setting's current state by appending the
				// matching on/off string.
				switch (i) {
				case 0:
					str += MyInfo._bSoundOn ? StringsConst.getString(24) : StringsConst.getString(25);
					break;
				case 1:
					str += MyInfo._bAutoBB ? StringsConst.getString(24) : StringsConst.getString(25);
					break;
				case 2:
					str += MyInfo._bFocusMoveFast ? StringsConst.getString(26) : StringsConst.getString(27);
					break;
				}

				// 각 메뉴 뿌린다
				font.drawString(g, str, x + 12, y, 1);
			}
		}
	}

	/**
	 * Draws the background shifted by the focus offset, then (unless focus is sliding) the table
	 * cards, pot, own cards, visible seats' messages and bet chips, and the action buttons; the
	 * menu or bet-amount overlay for the current screen state comes last.
	 */
	void GamePaint(Graphics g) {
		g.setClip(0, 0, 480, WPT.my_Height);
		drawBackBuffer(g, _focusX, _focusY);
		// 포커스 이동 값이 있으면 리턴

		if (_bFocusMoving)
			return;
		if (_gameState != 2) {
			// In game state 0 no hand is running, so table cards, pot and own cards are skipped.
			if (_gameState != 0) {
				drawTableCards(g);
				drawPot(g);
				// 내 카드 그려준다
				if (amIGamer()) {
					_players[_myGamerIndex]
							.drawCards(g, 198, 244, 0xffffff);
				}
			}

			if (_gameState != 2) {
				for (int i = 0; i < MAX_GAMERS; i++) {
					if (!_players[i].isOpen()) {
						int pos = getTablePos(i);
						if (!isGamerVisible(pos)) {

							continue;
						}
						g.setClip(0, 0, 480, WPT.my_Height);
						int x = _posGamerMessage[pos << 1] + _focusX;
						_players[i].drawMessage(g, x,
								_posGamerMessage[(pos << 1) + 1] + _focusY,
								i == _turn);

						// The chip and amount appear only once the seat has bet this round; the
						// amount shown is the capped real amount, which is smaller than
						// _stageBetMoney when the seat went all-in.
						if (_players[i].isGamer() && _players[i]._stageBetMoney > 0) {

							WPTCanvas.ref._betMoneyFont.drawString(
									g, String.valueOf(_players[i]._realStageBetMoney),
									_posCallMoney[pos << 1] + _focusX,
									_posCallMoney[(pos << 1) + 1] + _focusY, 1, 0, pos == 5 ? 2 :0, 0x99dd99);
							g.setClip(0, 0, 480, WPT.my_Height);

							g.drawImage(_i050, _posChip[pos << 1] + _focusX,
									_posChip[(pos << 1) + 1] + _focusY,
									Graphics.TOP | Graphics.LEFT);

						}
					}
				}
			}

			drawButtons(g);

		}
		switch (_screenState) {
		case MENU:
			DrawMenu(g);
			break;
		case BETMONEY:
			// Shows the total the seat would reach: with 200 already the highest stage bet and a
			// raise of 100, the box reads 300.
			long betMoney = _betMoney + _prevGamerStageBet;

			drawButton(g, 0, 122, 80, 35);
			g.setClip(0, 0, 240, WPT.my_Height);
			g.setColor(0xcc0000);
			g.fillRect(3, 122 + 3, 75, 7);
			g.fillRect(3, 122 + 26, 75, 7);
			// In no-limit with the slider at its maximum, the box shows string 28, the same label
			// MOVE uses when a raise leaves a seat all-in.
			if ((_BetType == 'N') && _betMoney == _maxBet) {
				WPTCanvas.ref._bigFontB.drawString(g, StringsConst.getString(28),
						40, 137, 1, 0, 1);
			} else {
				WPTCanvas.ref._bigFontB.drawString(g, String.valueOf(betMoney), 40,
						122 + 15, 1, 0, 1);
			}
			WPTCanvas.ref._smallFontW.drawString(g, StringsConst.getString(29), 40,
					122 + 4, 1, 0, 1);
			if (_BetType == 'L') {
				WPTCanvas.ref._smallFontW.drawString(g, StringsConst.getString(30),
						4, 149, 1);
			} else {
				WPTCanvas.ref._smallFontW.drawString(g, StringsConst.getString(31),
						8, 149, 1);
			}
			WPTCanvas.ref._smallFontW.drawString(g, StringsConst.getString(32), 77,
					149, 1, 0, 2);
			break;
		}
	}
	
	/**
	 * Language codes 3 and 4 get accented spellings of the menu label; every other language uses
	 * plain MENU.
	 */
	private void DrawMenuSoft(Graphics g) {
		g.setClip(0, 0, 240, WPT.my_Height);
		g.drawImage(_i030, 198,
					286, Graphics.TOP | Graphics.LEFT);

		g.setColor(0);
		g.fillRect(208, 286, 29, 9);
		LFont font = WPTCanvas.ref._bigFontW;
		if(LanguageCanvas.currentLanguage == 3) {
			font.drawString(g, "MEN\u00dc", 208, 287,1);
		}else if(LanguageCanvas.currentLanguage == 4){
			font.drawString(g, "MEN\u00da", 208, 287,1);
		}else {
			font.drawString(g, "MENU", 208, 287,1);
		}
	}

	/**
	 * Rebuilds the whole buffer before asking the canvas to repaint, so every state change goes
	 * through GamePaint.
	 */
	void GameRepaintAll() {
		GamePaint(_buffG2);
		WPTCanvas.ref.serviceRepaint();
	}

	/**
	 * Same as GameRepaintAll but passes a delay to serviceRepaintInTime; the animation loops call
	 * it once per frame.
	 */
	void GameServiceRepaintInTime(int delay) {
		GamePaint(_buffG2);
		WPTCanvas.ref.serviceRepaintInTime(delay);
	}

	public void keyPressed(int key) {
		switch (_screenState) {
		case MENU:
			// Closing the menu re-enters keyPressed with key -100 under screen state 0, so the
			// game-state handling below runs once more without a real key.
			if (WPTCanvas.ref.isKeyCancel(key)) {
				isMenu = false;
				setScreenState(0);
				keyPressed(-100);
				return;
			}
			preKeyPressed(key, 1, _menuStrs.length);
			if (_bFire) {
				// Items: 1 toggles sound, 2 auto big blind, 3 fast focus movement, and 4 asks
				// before leaving the table.
				switch (_selected) {
				case 1:
					MyInfo._bSoundOn = !MyInfo._bSoundOn;
					break;
				case 2:
					MyInfo._bAutoBB = !MyInfo._bAutoBB;
					break;
				case 3:
					MyInfo._bFocusMoveFast = !MyInfo._bFocusMoveFast;
					break;
				case 4:
					GameRepaintAll();
					// The buffer is repainted first so the dialog opens over an up-to-date table;
					// leave runs only if the user confirms, and the method returns either way.
					if (GameDialog.ref.doModal2(
							StringsConst.getString(33),
							StringsConst.getString(8),
							StringsConst.getString(34), _modalTime,
							false)) {

						WPT.isInGame = false;
						leave();
					}
					return;
				}
			}
			GameRepaintAll();
			break;
		case BETMONEY:
			// In limit games '*' sends the fixed bet at once; otherwise it animates the amount to
			// _maxBet in five 80 ms steps without sending, and the final assignment covers the
			// remainder of the integer division (a gap of 503 rises by 100 five times and then
			// snaps to the maximum).
			if (key == '*') {
				if (_BetType == 'L')
					sendMove(_betButton, _betMoney);
				else {
					if (_betMoney < _maxBet) {
						long add = (_maxBet - _betMoney) / 5;
						for (int i = 0; i < 5; i++) {
							_betMoney += add;
							GameServiceRepaintInTime(80);
						}
						_betMoney = _maxBet;
						GameServiceRepaintInTime(700);
					}
				}
			} else if (WPTCanvas.ref.isKeyOK(key)) {
				sendMove(_betButton, _betMoney);
			} else if (WPTCanvas.ref.isKeyCancel(key)) {
				setScreenState(0);
			}
			// The first two actions move by four steps and the last two by one, clamped to
			// [_minBet, _maxBet]; with _addBet 20, bounds 20..500 and 100 current, -1 gives 180
			// and -2 gives 20.
			switch (WPTCanvas.ref.getGameAction(key)) {
			case -2:
				if (_betMoney > _minBet) {
					_betMoney -= _addBet << 2;
					if (_betMoney < _minBet)
						_betMoney = _minBet;
					GameRepaintAll();
				}
				break;
			case -1:
				if (_betMoney < _maxBet) {
					_betMoney += _addBet << 2;
					if (_betMoney > _maxBet)
						_betMoney = _maxBet;
					GameRepaintAll();
				}
				break;
			case -4:
				if (_betMoney < _maxBet) {
					_betMoney += _addBet;
					if (_betMoney > _maxBet)
						_betMoney = _maxBet;
					GameRepaintAll();
				}
				break;
			case -3:
				if (_betMoney > _minBet) {
					_betMoney -= _addBet;
					if (_betMoney < _minBet)
						_betMoney = _minBet;
					GameRepaintAll();
				}
				break;
			}
			break;

		case 0:
			// Cancel opens the settings menu, except on the result screen.
			if (WPTCanvas.ref.isKeyCancel(key)) {
				if (_gameState != 2) {
					isMenu = true;
					setScreenState(MENU);
					return;
				}
			}
			switch (_gameState) {
			default:
				break;
			case 0:
				sendStartGame();
				break;
			case 1:
				switch (WPTCanvas.ref.getGameAction(key)) {
				// These two actions swing the view to position 0 or 1, that is, to the right or
				// left half of the table.
				case -4:
					moveFocus(0);
					return;
				case -3:
					moveFocus(1);
					return;
				}
				if (!isButtonsOn())
					break;
				// Digit keys pick a button by row: '1' is the first entry of _btns.
				if (key >= '1' && key < '1' + _btnsNum) {
					int keyCode = key - '1';
					if (_btnsAvailable[keyCode]) {
						switch (_btns[keyCode]) {
						case 0: // call small
							// Button codes 0 and 1 post the blinds; with blind 100 the small blind
							// sends 50.
							_betMoney = _smallBlind;
							sendMove(_btns[keyCode], _betMoney);
							break;
						case 1: // call big
							// The big blind sends only the difference, because MOVE adds the call
							// amount itself: 50 to call the small blind plus 50 gives a 100 stage
							// total.
							_betMoney = _bigBlind - _smallBlind;
							sendMove(_btns[keyCode], _betMoney);
							break;
						case 2:
						case 3: // check
						case 4: // call
							// These moves carry no raise amount; MOVE works out any call amount
							// from _prevGamerStageBet.
							_betMoney = 0;
							sendMove(_btns[keyCode], _betMoney);
							break;
						case 5: // bet
						case 6: // raise
							// The chosen code is kept in _betButton until the amount is confirmed
							// on the BETMONEY screen.
							_betButton = _btns[keyCode];
							_betMoney = _minBet;
							setScreenState(BETMONEY);
							return;
						case 7: // leave the table
							leave();
							return;
						}
					}
				}
				break;
			case 2:
				// Clearing state 2 is what lets the wait loop in showGameResult finish and the
				// next hand be prepared.
				if (!isMenu) {
					_gameState = 0;
				}
				break;
			}
			break;

		default:
			break;
		}
	}

	public void keyReleased(int key) {
	}

	/**
	 * Clears the buttons before sending, so the move cannot be sent twice by a second key press
	 * while the reply is pending.
	 */
	void sendMove(int cmd, long betMoney) {
		if (_screenState != MENU) {
			setScreenState(0);
		}
		clearButtons();
		GameRepaintAll();
		_conn.sendMove(cmd, betMoney);

	}

	/**
	 * Shuffles only when at least two seats are filled, in two random-probing passes: each card
	 * goes to a random slot, or to the next free one with wraparound; 0 marks a free slot, but the
	 * 51 nonzero values still land in distinct slots, so the result is always a permutation of
	 * 0..51.
	 */
	void sendStartGame() {
		if (_playerNum > 1) {
			int[] cards = new int[52];
			int[] cards2 = new int[52];
			for (int i = 0; i < 52; i++) {
				int putIndex = Math.abs(_random.nextInt()) % 52;
				for (;;) {
					if (cards[putIndex] == 0) {
						cards[putIndex] = i;
						break;
					}
					putIndex++;
					if (putIndex >= 52)
						putIndex = 0;
				}
			}
			for (int i = 0; i < 52; i++) {
				int putIndex = Math.abs(_random.nextInt()) % 52;
				for (;;) {
					if (cards2[putIndex] == 0) {
						cards2[putIndex] = cards[i];
						break;
					}
					putIndex++;
					if (putIndex >= 52)
						putIndex = 0;
				}
			}
			// Only the first 17 cards of the shuffled deck are sent, and the three leading chars
			// stay '\0'.
			int cardsNum = 17;
			char[] chars = new char[cardsNum + 3];
			for (int k = 0; k < cardsNum; k++) {
				// Each card is offset by 33 after three leading chars. processPacket's GAME_STARTED
				// case reads from index 3 and subtracts 33, so both must change together.
				chars[k + 3] = (char) (cards2[k] + 33);
			}
			_conn.sendStartGame(chars, _bTournament);
		}
	}

	/**
	 * Sets up a table: confirms a tournament buy-in, stores stakes and prizes, checks that the
	 * user can cover the big blind, fills the seats and enters the screen.
	 */
	void setTableInfo(String tableName, String param, boolean bSingle,
			boolean bTournament, char type, long blind, long limit,
			long BuyInS, long w1S, long w2S, long w3S, long w4S, long w5S,
			long w6S) {
		if (bTournament) {
			if (!GameDialog.ref.doModal(
					StringsConst.getString(35) + BuyInS, StringsConst.getString(8),
					StringsConst.getString(34), -1)) {
				return;
			}
		}

		_tableName = tableName;
		_bTournament = bTournament;
		_BetType = type;
		_BuyInS = BuyInS;
		_wS[0] = w1S;
		_wS[1] = w2S;
		_wS[2] = w3S;
		_wS[3] = w4S;
		_wS[4] = w5S;
		_wS[5] = w6S;

		// Blind 100 gives small 50 and big 100; the bet bounds start at the big blind until
		// passTurn recomputes them.
		_smallBlind = blind / 2;
		_bigBlind = blind;
		_minBet = _bigBlind;
		_maxBet = _bigBlind;
		_addBet = _bigBlind;

		_attendMoney = _bTournament ? MyInfo.getStake(_BuyInS) : MyInfo
				.getMoney();

	
		_conn = WPTCanvas.ref._conn;
		_random.setSeed(System.currentTimeMillis());
		// A user who cannot cover the big blind is shown the required amount and stays out of the
		// game.
		if (_attendMoney < _bigBlind) {
			GameDialog.ref
					.doModal(
							StringsConst.getString(36)
									+ (_bTournament ? _BuyInS : _bigBlind)
									+ StringsConst.getString(37),
							StringsConst.getString(8), null, -1);
			WPT.isInGame = false;
			return;
		}
		WPT.isInGame = true;
		isMenu = false;
		// param gives how many seats, from 0 upward, receive generated players with a random sex,
		// a name from that sex's list, and the buy-in or 1500 chips.
		int size = Integer.parseInt(param);
		_conn.clearSlot();
		for (int i = 0; i < size; i++) {
			_players[i]._state = 's';
			_players[i]._sex = (char) (Math.abs(_random.nextInt()) % 2);
			_players[i]._money = _bTournament ? _BuyInS : 1500;
			_players[i]._name = _players[i]._sex == 0 ? WPTCanvas.ref.MANTEXT[i]
					: WPTCanvas.ref.WOMANTEXT[i];
		}
		// Seat 1 always belongs to the local user, overwriting whatever the loop placed there.
		_players[1]._state = 's';
		_players[1]._sex = (char) MyInfo._sex;
		_players[1]._money = ref._attendMoney;
		_players[1]._name = MyInfo._name;
		_conn.sendSlot(0);
		enter();
	}

	/**
	 * Loads every table image; any missing resource throws out of this method.
	 */
	void loadResources() throws Exception {
		_i029 = Image.createImage("/029.png");
		_i030 = Image.createImage("/030.png");
		_i031 = Image.createImage("/031.png");
		_i032 = Image.createImage("/032.png");
		_i034 = Image.createImage("/034.png");
		_i036 = Image.createImage("/036.png");
		_i036_h =  Image.createImage("/036_1.png");
		_i038 = Image.createImage("/038.png");
		_i044 = Image.createImage("/044.png");
		_i045 = Image.createImage("/045.png");
		_i046 = Image.createImage("/046.png");
		_i047 = Image.createImage("/047.png");
		_i048 = Image.createImage("/048.png");
		_i049 = Image.createImage("/049.png");
		_i050 = Image.createImage("/050.png");
		_i052 = Image.createImage("/052.png");

		_spCardMark.setImage(Image.createImage("/053.png"), 4, 1);
		_spCardNum.setImage(Image.createImage("/054.png"), 13, 1);

		Image _s = Image.createImage("/_s.png");
		Image _p = Image.createImage("/_p.png");
		String s = StringsConst.getString(80);

		// label images: 12px icon followed by the text
		Image label = Image.createImage(
				12
						+ WPTCanvas.ref._bigFontW.stringWidth(s, 1, s
								.length()), 9);
		Graphics g = label.getGraphics();
		g.fillRect(12, 0, label.getWidth() - 12, label
				.getHeight());
		g.drawImage(_p, 0, 0, 0);

		WPTCanvas.ref._bigFontW.drawString(g, s, 12, 1, 1);
		_i057 = label;

		s = StringsConst.getString(12);
		label = Image.createImage(12
				+ WPTCanvas.ref._bigFontW.stringWidth(s, 1, s
						.length()), 9);
		g = label.getGraphics();
		g.fillRect(12, 0, label.getWidth() - 12, label
				.getHeight());
		g.drawImage(_p, 0, 0, 0);
		WPTCanvas.ref._bigFontW.drawString(g, s, 12, 1, 1);
		_i056 = label;

		s = StringsConst.getString(8);
		label = Image.createImage(12
				+ WPTCanvas.ref._bigFontW.stringWidth(s, 1, s
						.length()), 9);
		g = label.getGraphics();
		g.fillRect(12, 0, label.getWidth() - 12, label
				.getHeight());
		g.drawImage(_s, 0, 0, 0);

		WPTCanvas.ref._bigFontW.drawString(g, s, 12, 1, 1);
		_i059 = label;

		_s = null;
		_p = null;

		// Avatars are indexed by table position, not by seat, so each screen slot has its own
		// image for each sex.
		_iAvatar[0] = Image.createImage("/062.png");
		_iAvatar[1] = Image.createImage("/063.png");
		_iAvatar[2] = Image.createImage("/064.png");
		_iAvatar[3] = Image.createImage("/065.png");
		_iAvatar[4] = Image.createImage("/066.png");
		_iAvatar[5] = Image.createImage("/067.png");

		_i075 = Image.createImage("/075.png");
		_i033 = Image.createImage("/033.png");
		_i051 = Image.createImage("/051.png");

		_iAvatarW[0] = Image.createImage("/077.png");
		_iAvatarW[1] = Image.createImage("/078.png");
		_iAvatarW[2] = Image.createImage("/079.png");
		_iAvatarW[3] = Image.createImage("/080.png");
		_iAvatarW[4] = Image.createImage("/081.png");
		_iAvatarW[5] = Image.createImage("/082.png");
	}

	/**
	 * Rotates seats so the local user is always at position 0: with _myGamerIndex 1, seat 0 maps
	 * to 5 and seat 3 to 2; with no local seat, positions equal seats.
	 */
	int getTablePos(int turn) {
		if (_myGamerIndex == -1)
			return turn;
		int pos = turn - _myGamerIndex;
		if (pos < 0)
			pos = MAX_GAMERS + pos;
		return pos;
	}

	/**
	 * Draws through a translate by the focus offset and undoes it at the end, so callers keep
	 * unshifted coordinates; occupied seats get an avatar, the dealer button and a card back if
	 * they are still in the hand.
	 */
	void drawBackBuffer(Graphics g, int x, int y) {
		g.translate(x, y);
		g.setClip(0, 0, 480, WPT.my_Height);
		g.drawImage(_i036, 0, 0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(_i036_h, 240, 0, Graphics.LEFT | Graphics.TOP);

		for (int i = 0; i < MAX_GAMERS; i++) {
			if (!_players[i].isOpen()) {
				int pos = getTablePos(i);

				g.setClip(0, 0, 480, WPT.my_Height);
				if (_players[i]._sex == 0) {
					g.drawImage(_iAvatar[pos], _posGamer[pos << 1],
							_posGamer[(pos << 1) + 1], Graphics.LEFT
									| Graphics.TOP);
				} else {

					g.drawImage(_iAvatarW[pos], _posGamer[pos << 1],
							_posGamer[(pos << 1) + 1], Graphics.LEFT
									| Graphics.TOP);
				}
				if (i == _dealer) {
					g
							.drawImage(_i029, _posDealerButton[pos << 1],
									_posDealerButton[(pos << 1) + 1],
									Graphics.LEFT | Graphics.TOP);
				}
				if (_players[i].isGamer()) {
					g.drawImage(_i052, _posGamerCards[pos << 1],
							_posGamerCards[(pos << 1) + 1], Graphics.LEFT
									| Graphics.TOP);
				}
			}
		}
		g.translate(-x, -y);
	}

	// GameEvent
	void processPacket(GamePacket packet) {

		try {
			switch (packet.getType()) {
			case GamePacket.GAME_STARTED: {
				// A start is applied only when the local user holds a seat.
				if (amIAlive()) {
					_playerNumAtGameStart = _playerNum;
					_gameState = 1;
					for (int i = 0; i < MAX_GAMERS; i++) {
						if (!_players[i].isOpen()) {
							_players[i].startGame();

						}
					}
					GameDialog.ref.close();
					drawAniString(StringsConst.getString(38));

					char[] chars = packet._data;
					for (int i = 0; i < 17; i++)
						_cards[i] = (char) (chars[i + 3] - 33);

					_cardsIndex = 0;
					// passStage turns stage 1 into 2 and points _turn at the seat before the
					// leader, so the following passTurn lands on the leader.
					_stage = 1;
					passStage();
					passTurn();

				}

			}

				break;
			case GamePacket.PLAYERS: {

				// The dealer seat comes in cmd1; the seat count and the local seat index are
				// recomputed from the current slots.
				_dealer = packet.getCmd1();

				_playerNum = 0;
				for (int i = 0; i < MAX_GAMERS; i++) {
					GPlayer gamer = _players[i];
					if (!gamer.isOpen()) {
						gamer._nickName = gamer._name;
						_playerNum++;
						if (gamer._name.equals(MyInfo._name)) {
							_myGamerIndex = i;
						}
					}
				}

				GameRepaintAll();
			}

				break;
			case GamePacket.MOVE: {
				WPTCanvas.ref.playSoundClip(WPTCanvas.SOUND_BET);

				moveFocus(getTablePos(_turn));

				GPlayer gamer = _players[_turn];

				gamer._betState = packet.getCmd1();
				long raiseMoney = -1;

				// State 2 carries no amount; when it is the local seat, drawing is switched off
				// under a wait message until processGameResult turns it back on.
				if (gamer._betState == 2) {
					if (_turn == _myGamerIndex) {
						GameDialog.ref.setMessage(WPTCanvas.ref.WAIT);
						WPTCanvas.ref.setDrawOn(false);

					}
				} else {

					raiseMoney = IoUtil.readRadix(packet._data, 3, 8);

					switch (gamer._betState) {
					// No break: a small blind records the next gamer's seat as the big blind, then
					// also counts as a bet via case 1.
					case 0: {

						_bigBlindUserIndex = getGamerTurn(_turn);
					}
					case 1: {
						gamer._betCnt++;
						_betCnt++;
						_callCnt = -1;
					}
						break;
					case 3: {
						// CHECK
					}
					// A check falls through and counts as a call, so rounds where everyone checks
					// also end.
					case 4: {
						_callCnt++;
					}
						break;
					case 5: { // BET
					}
					// A bet falls through into the raise case: the count of calls restarts at 0
					// and the big blind loses its pending check.
					case 6: { // RAISE
						_bigBlindUserIndex = -1;
						gamer._betCnt++;
						_betCnt++;
						_callCnt = 0;
					}
						break;
					}

					// A move pays the call amount plus its raise: with the highest stage bet at
					// 200, 50 already in, and a raise of 100, it puts in 250 and sets the highest
					// stage bet to 300; if only 180 chips remain, 180 is paid and money drops to
					// 0.
					if (raiseMoney != -1) {
						long callMoney = _prevGamerStageBet
								- gamer._stageBetMoney;
						long betMoney = callMoney + raiseMoney;

						gamer._stageBetMoney += betMoney;
						_prevGamerStageBet = gamer._stageBetMoney;

						// ALL-IN계산
						long realBetMoney = betMoney < gamer._money ? betMoney
								: gamer._money;
						gamer._realStageBetMoney += realBetMoney;
						gamer._money -= realBetMoney;
						if (isMyTurn() && !_bTournament) {
							MyInfo.setMoney(_players[_myGamerIndex]._money);
						}
					}
				}
				int pos = getTablePos(_turn);
				int x = _posGamerMessage[pos << 1] + _focusX;
				int y = _posGamerMessage[(pos << 1) + 1] + _focusY;

				System.out.println("raiseMoney " + raiseMoney);
				System.out.println("all in " + gamer.isAllIn());
				System.out.println("palyer money " + gamer._money);
				// A move with a positive amount that leaves the seat all-in shows the all-in label
				// instead of the move name.
				if (raiseMoney > 0 && gamer.isAllIn()) {
					gamer.showMessage(StringsConst.getString(28), x, y);
				} else {
					gamer.showMessage(_betText[gamer._betState], x, y);
				}
				GameServiceRepaintInTime(400);

				// Once the big blind is in, two cards go to each of the six seats starting at the
				// dealer, then the five table cards go into every seat's hand; this uses all 17
				// entries of _cards.
				if (gamer._betState == 1) { // BLIND
					int turn = _dealer;
					for (int i = 0; i < MAX_GAMERS; i++) {
						_players[turn].addCard(popCards());
						_players[turn].addCard(popCards());
						if (++turn >= MAX_GAMERS)
							turn = 0;
					}
					for (int i = 0; i < 5; i++) {
						char card = popCards();
						for (int k = 0; k < MAX_GAMERS; k++) {
							_players[k].addCard(card);
						}
						_tableCards[i].setCard(card);
					}
					// Ranks are computed from all seven cards now, before the table cards are
					// revealed; autoBet reads these ranks.
					calcFirstRank();
				}
				passTurn();
			}

				break;
			}
		} catch (Exception e) {
			leave();
		}
	}

	/**
	 * Slides table card _stage-2 in from the screen edge to its slot and then advances _stage, so
	 * one call reveals one card; it needs _stage between 2 and 6.
	 */
	void throwCard() {

		int card = _tableCards[_stage - 2]._card;
		int dx = _posTableCard[_focusTurn << 1] + (_stage - 2) * 16;
		int dy = _posTableCard[(_focusTurn << 1) + 1];
		int _aniCardX = isFocusLeft() ? 226 : 0;
		int _aniCardY = dy;

		Graphics g = _buffG2;
		PokerCard _aniCard = _tempCard;
		_aniCard.setCard(card);

		int speed = 0;
		// The card speeds up by one pixel per frame and stops once the remaining gap is no more
		// than the speed: from 226 to 158 it takes 11 frames, and the final drawTableCards puts it
		// in its exact slot.
		while (Math.abs(_aniCardX - dx) > speed) {
			WPTCanvas.ref.processKeyQueue();
			speed++;
			if (_aniCardX > dx)
				_aniCardX -= speed;
			else
				_aniCardX += speed;
			drawTableCards(g);
			_aniCard.paint(g, _aniCardX, _aniCardY, 0xffffff);
			WPTCanvas.ref.serviceRepaintInTime(60);
			// Clipping to the card's rectangle makes the next drawBackBuffer erase only the old
			// card image.
			g.setClip(_aniCardX, _aniCardY, 15, 20);
			drawBackBuffer(g, _focusX, _focusY);
		}

		_stage++;
		drawTableCards(g);
		WPTCanvas.ref.serviceRepaint();
	}

	/**
	 * Slides a centred banner in from the right, slowing down and darkening, blinks it once, then
	 * speeds it off to the left and repaints the table; it blocks until done while still draining
	 * the key queue.
	 */
	void drawAniString(String str) {

		int _aniStringX = 240;
		int _aniStringY = 84;
		int width = WPTCanvas.ref._bigFontW.stringWidth(str, 1, 0);
		// For a 100-pixel text the banner stops at x 70.
		int goal = (240 - width) >> 1;
		int speed = 17;
		int color = 0xbbbbbb;
		int height = 11;
		while (_aniStringX > goal) {
			WPTCanvas.ref.processKeyQueue();
			if (speed > 2)
				speed--;
			if (color > 0x111111)
				color -= 0x111111;
			_aniStringX -= speed;
			if (_aniStringX < goal)
				_aniStringX = goal;
			_buffG2.setClip(0, 0, 240, WPT.my_Height);
			_buffG2.setColor(color);
			_buffG2.fillRect(0, _aniStringY, 240, height);
			WPTCanvas.ref._bigFontW.drawString(_buffG2, str, _aniStringX,
					_aniStringY + 2, 1);
			WPTCanvas.ref.serviceRepaintRectInTime(60, 0, _aniStringY,
					240, height);
		}
		WPTCanvas.ref.playSoundClip(WPTCanvas.SOUND_POPUP);
		WPTCanvas.ref._bigFontW.drawString(_buffG2, str, _aniStringX,
				_aniStringY + 2, 1);
		WPTCanvas.ref.serviceRepaintRectInTime(300, 0, _aniStringY,
				240, height);
		_buffG2.setClip(0, 0, 240, WPT.my_Height);
		_buffG2.fillRect(0, _aniStringY, 240, height);
		WPTCanvas.ref.serviceRepaintRectInTime(300, 0, _aniStringY,
				240, height);
		WPTCanvas.ref._bigFontW.drawString(_buffG2, str, _aniStringX,
				_aniStringY + 2, 1);
		WPTCanvas.ref.serviceRepaintRectInTime(300, 0, _aniStringY,
				240, height);
		while (_aniStringX > -width) {
			speed++;
			if (color < 0xdddddd)
				color += 0x111111;
			_aniStringX -= speed;
			_buffG2.setClip(0, 0, 240, WPT.my_Height);
			_buffG2.setColor(color);
			_buffG2.fillRect(0, _aniStringY, 240, height);
			WPTCanvas.ref._bigFontW.drawString(_buffG2, str, _aniStringX,
					_aniStringY + 2, 1);
			WPTCanvas.ref.serviceRepaintRectInTime(60, 0, _aniStringY,
					240, height);
		}
		WPTCanvas.ref.easySleep(100);
		GameRepaintAll();
	}

	/**
	 * Ends a betting round: stage bets go into the pot, each all-in gamer records in _sideMoney
	 * how much more the other seats paid (A all-in at 100, B and C at 300 each gives A 400), and
	 * the per-round counters reset.
	 */
	void initRoundBet() {
		for (int i = 0; i < MAX_GAMERS; i++) {
			_potMoney += _players[i]._realStageBetMoney;
		}
		// sidePot계산
		for (int i = 0; i < MAX_GAMERS; i++) {
			if (!_players[i].isGamer() || !_players[i].isAllIn())
				continue;
			for (int k = 0; k < MAX_GAMERS; k++) {
				if (_players[k]._realStageBetMoney <= _players[i]._realStageBetMoney)
					continue;
				_players[i]._sideMoney += _players[k]._realStageBetMoney
						- _players[i]._realStageBetMoney;
			}
		}

		for (int i = 0; i < MAX_GAMERS; i++) {
			_players[i]._betCnt = 0;
			_players[i]._stageBetMoney = 0;
			_players[i]._realStageBetMoney = 0;
		}
		_callCnt = -1;
		_betCnt = 0;
		_prevGamerStageBet = 0;
		GameRepaintAll();
	}

	/**
	 * Stage 2 reveals three table cards (2 to 5), stages 5 and 6 reveal one each (to 6 and 7), and
	 * any other stage just advances, so stage 1 becomes 2 and stage 7 marks the end of betting.
	 */
	void passStage() {
		switch (_stage) {
		case 2:

			drawAniString(StringsConst.getString(39));

			throwCard();
			throwCard();
			throwCard();
			break;

		case 5:
			drawAniString(StringsConst.getString(40));
			throwCard();
			break;

		case 6:
			drawAniString(StringsConst.getString(41));
			throwCard();
			break;
		default:
			_stage++;
			break;
		}
		GameRepaintAll();
		// Set one before the leader because passTurn advances with getGamerTurn; if the leader is
		// seat 0, -1 still works, since (1-1)%6 is 0.
		_turn = getLeadTurn() - 1;
	}

	/**
	 * Draws the result panel, reveals the hands from the leader onward, then waits until a key
	 * press leaves game state 2, settles the seats and blinds, and either ends the tournament or
	 * prepares the next hand.
	 */
	void showGameResult(Graphics g) {
		_gameState = 2; // result
		g.setClip(0, 0, 240, WPT.my_Height);
		drawBackBuffer(g, _focusX, _focusY);
		g.setClip(10, 15, 221, WPT.my_Height - 42);

		for (int i = 0; i < WPT.my_Height; i += ScreenGame.ref._i049.getHeight())
			for (int j = 0; j < 240; j += ScreenGame.ref._i049.getWidth() - 1) {
				g.drawImage(ScreenGame.ref._i049, j, i,
						Graphics.TOP | Graphics.LEFT);
			}
		g.setColor(0);
		g.drawRect(10, 14 + 1, 220, WPT.my_Height - 43);
		g.setColor(0xffffff);
		g.drawRect(10 + 1, 14 + 2, 220 - 2, WPT.my_Height - 43 - 2);
		int gamerNum = getGamerNum();
		int yPos = 0; 
		for (int i = 0; i < MAX_GAMERS; i++) {
			if (_players[i]._state == 'g') {
				int pos = getTablePos(i);
				// Rows are placed by table position, 24 pixels apart, starting at y 27.
				yPos = 27 + pos * 24 ;
				WPTCanvas.ref._smallFontO
						.drawString(g, _players[i]._nickName, 10 + 10, yPos + 2, 1, 0, 0, 0x000000);
				long addMoney = (_players[i]._money - _players[i]._startMoney);
				String str = addMoney > 0 ? "+" + addMoney : String
						.valueOf(addMoney);
				WPTCanvas.ref._smallFontW.drawString(g, str, 10 + 10, yPos + 10, 1,
						0, 0, 0x000000);
				_players[i].drawHandCards(g, 80, yPos, 0);
			}
		}
		WPTCanvas.ref.serviceRepaint();

		if (gamerNum > 1) {
			int turn = getLeadTurn();
			// Starting above any real rank means the first hand is always highlighted; later hands
			// are highlighted only if they rank at least as well as the last highlighted one, or
			// belong to the local user.
			int rank = 6;
			for (int i = 0; i < gamerNum; i++) {
				int pos = getTablePos(turn);
				yPos = 27 + pos * 24 ;
				if ((_players[turn]._rank <= rank)|| (turn == _myGamerIndex)) {
					rank = _players[turn]._rank;
					_players[turn].drawHandCards(g, 80, yPos, 0xffffff);
					WPTCanvas.ref.serviceRepaintInTime(1500);
					if (rank == 0) {

						g.setClip(0, 0, 240, WPT.my_Height);
						g.setColor(0xaa0000);
						g.fillRect(10 + 5, yPos - 1, 221 - 10, 22);

						WPTCanvas.ref._smallFontW
								.drawString(g, _players[turn]._nickName, 10 + 10, yPos + 2, 1, 0, 0, -1);
						long addMoney = (_players[turn]._money - _players[turn]._startMoney);
						String str = addMoney > 0 ? "+" + addMoney : String
								.valueOf(addMoney);
						WPTCanvas.ref._smallFontW.drawString(g, str, 10 + 10, yPos + 10, 1,
								0, 0, -1);

					}
					_players[turn].drawMadeCards(g, 80, yPos, 0xffffff);
					WPTCanvas.ref.playSoundClip(WPTCanvas.SOUND_POPUP);
					WPTCanvas.ref.serviceRepaintInTime(1000);
				}
				else {
					_players[turn].drawMadeCards(g, 80, yPos, 0);
					WPTCanvas.ref.serviceRepaintInTime(1000);
				}
				turn = getGamerTurn(turn);
			}
		}
		if (amIGamer() && _players[_myGamerIndex]._rank == 0) {
			WPTCanvas.ref.playSoundClip(WPTCanvas.SOUND_WIN);
		}
		WPTCanvas.ref._smallFontW.drawString(g, WPTCanvas.ref.PRESSANYKEY, WPTCanvas.ref
				.getWidth() >> 1, WPTCanvas.ref.getHeight() - 11,
				1, 0, 1, -1);
		
		WPTCanvas.ref.serviceRepaintInTime(10);
		// Busy-waits in 100 ms steps while the key queue is drained; the game-state-2 key handler
		// ends the loop.
		while (_gameState == 2)
		{
			WPTCanvas.ref.easySleep(100);
			WPTCanvas.ref.processKeyQueue();
		}

		// Tournament blinds double every hand: big 100 becomes small 100 and big 200.
		if (_bTournament) {
			_smallBlind = _bigBlind;
			_bigBlind *= 2;
		}
		
		if(!_bTournament) MyInfo.setMoney(_players[_myGamerIndex]._money);
		// Seats that are occupied but fail isAvailable are settled: the local user in a cash game
		// leaves the table, tournament seats are cleared, and cash-game seats get 1500 chips back.
		for (int i = 0; i < MAX_GAMERS; i++) {
			if (_players[i].isOpen() || _players[i].isAvailable())
				continue;
			if (i == _myGamerIndex && !_bTournament) {
			    leave();
				return;
			}
			if (_bTournament) {
				_players[i].initSlot();
			} else {
				_players[i]._money = 1500;
			}
		}
		if (_bTournament) {
			_playerNum = getAliveNum();
		}
		if (bTournamentResult())
			return;

		if (_bTournament) {
			// The notice shows the new big blind and twice it, so a big blind of 200 reads
			// 200/400.
			GameDialog.ref.setMessage(StringsConst.getString(42) + _bigBlind
					+ '/' + (_bigBlind << 1) + ')', 1500, false);
		}
		_dealer = getAliveTurn(_dealer);
		endGame();
	}

	/**
	 * Ends the tournament when the local user is the only one left or is no longer available, pays
	 * the prize into MyInfo and leaves the table; it returns false otherwise.
	 */
	boolean bTournamentResult() {
		if (_bTournament
				&& ((_playerNum == 1 && _players[_myGamerIndex].isAvailable()) || !_players[_myGamerIndex]
						.isAvailable())) {
			// 토너먼트가 끝난 경우
			int number = 1, rank = 0;
			long prize = 0;
			if (_playerNum == 1 && _players[_myGamerIndex].isAvailable()) {
				number = 1;
				rank = _playerNum;
				prize = _wS[rank - 1];
			} else if (_playerNum > 0) {

				// Seats knocked out in the same hand share their places: 5 seats at the start and
				// 3 now gives number 2, rank 4 and a prize of (_wS[4]+_wS[3])/2.
				number = _playerNumAtGameStart - _playerNum;
				rank = _playerNum + 1;
				for (int i = _playerNumAtGameStart; i > _playerNum; i--) {
					prize += _wS[i - 1];
				}
				if (number > 1)
					prize /= number;
			}
			MyInfo.addMoney(prize);
			String sAdd = '|'
					+ (number > 1 && prize > 0 ? number + StringsConst.getString(43)
							: "");
			String sRank = StringsConst.getString(44);

			switch (rank) {
			case 1:
				sRank = StringsConst.getString(45);
				break;
			case 2:
				sRank = StringsConst.getString(46);
				break;
			case 3:
				sRank = StringsConst.getString(47);
				break;
			case 4:
				sRank = StringsConst.getString(48);
				break;
			case 5:
				sRank = StringsConst.getString(49);
				break;
			default:
				break;
			}

			GameDialog.ref.doModal(
					StringsConst.getString(50) + sRank + StringsConst.getString(51) + prize
							+ ". " + sAdd, StringsConst.getString(8), null,
					-1);
			leave();
			return true;

		}
		return false;
	}

	/**
	 * Pays rank holders an equal share minus each one's own side money (never below zero), then
	 * passes what is left to the next rank, up to rank 5: a 900 pot with a single rank-0 winner
	 * holding 400 of side money pays 500 and passes 400 on.
	 */
	void distributePotMoney(int rank, long remainedmoney) {
		int winNum = 0;
		for (int i = 0; i < MAX_GAMERS; i++) {
			if (_players[i]._rank == rank)
				++winNum;
		}
		if (winNum > 0) {
			// Integer division leaves a remainder: 901 split between two winners pays 450 each,
			// and the 1 left over goes to the next rank.
			long getMoney = remainedmoney / winNum;
			for (int i = 0; i < MAX_GAMERS; i++) {
				if (_players[i]._rank != rank)
					continue;
				long realGetMoney = getMoney - _players[i]._sideMoney;
				if (realGetMoney < 0)
					realGetMoney = 0;
				_players[i]._money += realGetMoney;
				remainedmoney -= realGetMoney;

			}
		}
		if (remainedmoney > 0 && rank < 5) {
			distributePotMoney(rank + 1, remainedmoney);
		}
	}

	void processGameResult() {
		WPTCanvas.ref.setDrawOn(true);
		GameDialog.ref.close();
		int gamerNum = getGamerNum();
		// When only one gamer is still in the hand, that seat takes the whole pot without any
		// ranking.
		if (gamerNum == 1) {
			int index = 0;
			for (int i = 0; i < MAX_GAMERS; i++) {
				if (!_players[i].isGamer())
					continue;
				index = i;
				break;
			}
			_players[index]._money += _potMoney;
			_players[index]._rank = 0;
		} else {
			calcRank();
			distributePotMoney(0, _potMoney);
			long total = 0;
			for (int i = 0; i < MAX_GAMERS; i++) {
				if (!_players[i].isOpen()) {
					total += _players[i]._money - _players[i]._startMoney;
				}
			}
		}
		showGameResult(_buffG2);
	}

	/**
	 * Scans the six seats after prevTurn with wraparound and can return prevTurn itself as the
	 * last candidate; from seat 4 it checks 5, 0, 1, 2, 3, 4, and it returns -1 when no gamer is
	 * left.
	 */
	int getGamerTurn(int prevTurn) {
		for (int i = 1; i < 7; i++) {
			int pos = (i + prevTurn) % MAX_GAMERS;
			if (_players[pos].isGamer())
				return pos;
		}
		return -1;
	}

	/**
	 * Same scan as getGamerTurn, but it accepts any occupied seat.
	 */
	int getAliveTurn(int prevTurn) {
		for (int i = 1; i < 7; i++) {
			int pos = (i + prevTurn) % MAX_GAMERS;
			if (!_players[pos].isOpen())
				return pos;
		}
		return -1;
	}

	int getGamerNum() {
		int aliveCnt = 0;
		for (int i = 0; i < MAX_GAMERS; i++) {
			if (_players[i].isGamer())
				aliveCnt++;
		}
		return aliveCnt;
	}

	int getAliveNum() {
		int aliveCnt = 0;
		for (int i = 0; i < MAX_GAMERS; i++) {
			if (!_players[i].isOpen()) {
				aliveCnt++;
			}
		}
		return aliveCnt;
	}

	void calcFirstRank() {
		_bSetMadeCard = true;
		for (int i = 0; i < MAX_GAMERS; i++) {
			if (_players[i].isGamer()) {
				_players[i].calcPoint(0, 7);
			}
		}
		_bSetMadeCard = false;
		calcRank();
	}

	// 등수계산하기
	void calcRank() {
		for (int i = 0; i < MAX_GAMERS; i++) {
			_players[i]._rank = -1;
		}
		int rankNum = 0;
		for (int j = 0; j < MAX_GAMERS && rankNum < MAX_GAMERS; j++) {
			int winner = -1;
			for (int i = 0; i < MAX_GAMERS; i++) {
				if (_players[i].isGamer()) {
					if (_players[i]._rank == -1) {
						if (winner == -1
								|| (_players[i].isBiggerThan(_players[winner]) > 0))
							winner = i;
					}
				}
			}
			if (winner == -1)
				break;
			for (int i = 0; i < MAX_GAMERS; i++) {
				if (_players[i].isGamer()) {
					if (_players[i]._rank != -1)
						continue;
					if (_players[i].isBiggerThan(_players[winner]) == 0) {
						_players[i]._rank = j;
						rankNum++;
					}
				}
			}
		}

	}

	/**
	 * Moves to the next gamer, sets the bet bounds for that seat, and then either settles the
	 * hand, closes the round and starts the next stage, or asks the local user or autoBet for a
	 * move.
	 */
	void passTurn() {
		int aliveNum = getGamerNum();
		_turn = getGamerTurn(_turn);

		long callMoney = _prevGamerStageBet - _players[_turn]._stageBetMoney;
		// The most a seat can raise is its money after calling; the minimum is capped at the big
		// blind before stage 6 and at twice the big blind from stage 6 on, so with 1000 chips, 200
		// to call and a big blind of 100 the bounds are 100 and 800.
		_maxBet = _minBet = _players[_turn]._money - callMoney;

		if (_stage < 6) {
			if (_minBet > _bigBlind) {
				_minBet = _bigBlind;
			}
		} else {
			if (_minBet > (_bigBlind << 1)) {
				_minBet = _bigBlind << 1;
			}
		}
		// Limit fixes the raise at the minimum, pot limit caps it at the pot minus the call, and
		// no-limit keeps the full stack.
		if (_BetType == 'L') {
			_maxBet = _minBet;
		} else if (_BetType == 'P') {
			long max = _potMoney - callMoney;
			if (_maxBet > max)
				_maxBet = max;
		} else if (_BetType == 'N') {

		}

		if (aliveNum == 1) {
			initRoundBet();
			processGameResult();
		} else if (aliveNum < 1) {
			endGame();
		} else if (_callCnt >= aliveNum - 1) {
			initRoundBet();
			if (_stage == 7) { // END
				processGameResult();
			} else {
				passStage();
				passTurn();
			}
		} else {
			moveFocus(getTablePos(_turn));
			if (isMyTurn()) {
				// With auto big blind on, the local user's blinds are posted automatically, and an
				// all-in local user never gets buttons.
				if ((_stage == 2 && _betCnt <= 1 && MyInfo._bAutoBB)
						|| _players[_myGamerIndex].isAllIn()) {
					autoBet();
				} else {
					if (MyInfo._bSoundOn) {

						WPTCanvas.ref.playSoundClip(WPTCanvas.SOUND_TURN);
					}
					updateButtons();

					// Discards keys pressed before the buttons appeared, so they cannot pick a
					// move by accident.
					WPTCanvas.ref.clearKeyQueue();

					GameRepaintAll();
				}
			} else {
				autoBet();
			}
		}
	}

	int getLeadTurn() {
		return getGamerTurn(_dealer);
	}

	boolean isMyTurn() {
		return amIGamer() && _turn == _myGamerIndex;
	}

	boolean isAITurn() {
		return _turn != _myGamerIndex;
	}

	/**
	 * Unchecked: the blind deal in processPacket takes 12 private cards and then 5 table cards
	 * from the 17 stored.
	 */
	char popCards() {
		return _cards[_cardsIndex++];
	}

	/**
	 * The side-pot line shows only the local seat's _sideMoney, twelve pixels below the pot.
	 */
	void drawPot(Graphics g) {
		int x = _posPot[_focusTurn << 1];
		int y = _posPot[(_focusTurn << 1) + 1];

		// 포커스가 왼쪽에 있으면
		int align = 0;
		if (isFocusLeft()) {

			align = 2;
		}
		WPTCanvas.ref._bigFontW.drawString(g, StringsConst.getString(52) + _potMoney, x, y, 1, 0,
				align, 0x00aa00);
		if (amIGamer() && _players[_myGamerIndex]._sideMoney > 0) { // Sidepot
			WPTCanvas.ref._bigFontW.drawString(g, StringsConst.getString(53)
					+ _players[_myGamerIndex]._sideMoney, x, y + 12, 1, 0,
					align, 0x00aa00);
		}
	}

	/**
	 * The number of visible cards is _stage-2: stage 5 shows three cards, placed 16 pixels apart.
	 */
	void drawTableCards(Graphics g) {
		if (_stage >= 3) {
			int x = _posTableCard[_focusTurn << 1];
			int y = _posTableCard[(_focusTurn << 1) + 1];
			for (int i = 0; i < _stage - 2; i++) {
				_tableCards[i].paint(g, x, y, 0xffffff);
				x += 16;
			}
		}
	}

	boolean amIAlive() {
		return _myGamerIndex > -1;
	}

	boolean amIGamer() {
		return _myGamerIndex > -1 && _players[_myGamerIndex].isGamer();
	}

	void enter() {
		WPTCanvas.ref.setScreen(this);
	}

	/**
	 * With a connection, the table is cleared on screen and the server is told; in all cases the
	 * hand state resets and the local user has no seat.
	 */
	void leave() {
		WPT.isInGame = false;
		if (_conn != null) {
			_screenState = 0;
			_gameState = 0;
			GameServiceRepaintInTime(1000);

			_conn.sendLeaveTable();
		}

		initGame();
		_playerNum = 0;
		_dealer = 0;
		_myGamerIndex = -1;
		_screenState = 0;
	}

	/**
	 * Slides the view toward the target position 20 pixels per axis every 40 ms (from -240 to 0
	 * takes 12 steps); the fast setting jumps at once, and _bFocusMoving keeps GamePaint to
	 * background-only during the slide.
	 */
	void moveFocus(int turn) {
		_bFocusMoving = true;
		_focusTurn = turn;
		int focusX2 = _posFocus[_focusTurn << 1];
		int focusY2 = _posFocus[(_focusTurn << 1) + 1];
		if (MyInfo._bFocusMoveFast) {
			_focusX = focusX2;
			_focusY = focusY2;
		}
		int step = 20;
		for (;;) {
			if (_focusX != focusX2) {
				if (_focusX > focusX2) {
					_focusX -= step;
					if (_focusX < focusX2)
						_focusX = focusX2;
				} else if (_focusX < focusX2) {
					_focusX += step;
					if (_focusX > focusX2)
						_focusX = focusX2;
				}
			}
			if (_focusY != focusY2) {
				if (_focusY > focusY2) {
					_focusY -= step;
					if (_focusY < focusY2)
						_focusY = focusY2;
				} else if (_focusY < focusY2) {
					_focusY += step;
					if (_focusY > focusY2)
						_focusY = focusY2;
				}
			}
			if (_focusX == focusX2 && _focusY == focusY2)
				break;
			GameServiceRepaintInTime(40);
		}
		_bFocusMoving = false;
		GameRepaintAll();
	}

	void addButton(int type) {
		addButton(type, true);
	}

	/**
	 * Unchecked against the four slots; updateButtons never adds more than three.
	 */
	void addButton(int type, boolean available) {
		_btnsAvailable[_btnsNum] = available;
		_btns[_btnsNum++] = type;
	}

	/**
	 * Resets only the codes and the count; _btnsAvailable is overwritten by the next addButton
	 * calls.
	 */
	void clearButtons() {
		for (int i = 0; i < _btns.length; i++)
			_btns[i] = -1;
		_btnsNum = 0;
	}

	boolean isButtonsOn() {
		return _btnsNum != 0;
	}

	void drawButton(Graphics g, int x, int y, int width, int height) {
		drawButton(g, x, y, width, height, 0xffd801, 0xfdffab, 0xdb8f00);
	}

	/**
	 * Bevelled box: color1 fills it, color2 lights the top and left edges, color3 shades the
	 * bottom and right edges, and a black outline goes around it.
	 */
	void drawButton(Graphics g, int x, int y, int width, int height, int color1,
			int color2, int color3) {
		g.setClip(x, y, width + 1, height + 1);
		g.setColor(color1);
		g.fillRect(x, y, width, height);

		g.setColor(color2);
		g.drawLine(x, y + 1, x + width, y + 1); // Top
		g.drawLine(x + 1, y, x + 1, y + height); // Left

		g.setColor(color3);
		g.drawLine(x, y + height - 1, x + width, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height);
		g.setColor(0);
		g.drawRect(x, y, width, height);
	}

	/**
	 * Buttons are shown only on the local user's turn with the view on position 0, stacked 12
	 * pixels apart from y 157.
	 */
	void drawButtons(Graphics g) {
		if (isMyTurn() && _focusTurn == 0) {
			int yPos = 157;
			for (int i = 0; i < _btnsNum; i++) {
				if (_btnsAvailable[i]) // Available
					drawButton(g, 0, yPos, _maxWidthOfButton + 23, 12);
				else
					drawButton(g, 0, yPos, _maxWidthOfButton + 23, 12, 0xbbbbbb,
							0xfdfdfd, 0x909090);

				WPTCanvas.ref._bigFontB.drawChar(g, (char) ('1' + i), 5,
						yPos + 3);
				WPTCanvas.ref._bigFontB.drawChar(g, '.', 5 + 7, yPos + 3);
				WPTCanvas.ref._bigFontB.drawString(g, _betText[_btns[i]], 5 + 12,
						yPos + 3, 1);
				yPos += 12;
			}
		}
	}

	/**
	 * Picks a target code from the seat's rank and random draws, then plays the highest available
	 * code not above it: rank 0 with target 6 and buttons 3, 5, 2 bets with code 5, while in the
	 * blind stage buttons 0 or 1 are the only codes under 7, so blinds are always posted.
	 */
	void autoBet() {
		int button = 4;
		long callMoney = _prevGamerStageBet - _players[_turn]._stageBetMoney;
		if (_players[_turn]._rank < 2 && (_random.nextInt() % 2) == 0
				&& _betCnt < 3)
			button = 6;
		else if (_players[_turn]._rank < 3 && (_random.nextInt() % 2) != 0
				&& _betCnt < 3)
			button = 5;
		else if ((_random.nextInt() % (6 - _players[_turn]._rank)) != 0)
			button = 4;
		else if (callMoney > 0 && _betCnt > 0 && !_players[_turn].isAllIn())
			button = 2;

		updateButtons();
		button = getMaxButton(button);
		clearButtons();

		switch (button) {
		case 0:
			_betMoney = _smallBlind;
			break;
		case 1: // call big
			_betMoney = _bigBlind - _smallBlind;
			break;
		case 2:
		case 3: // check
		case 4: // call
			_betMoney = 0;
			break;
		case 5: // bet
		case 6: // raise
			_betMoney = _minBet;
			break;
		}
		sendMove(button, _betMoney);

	}

	/**
	 * Returns -1 when no available button has a code at or below max.
	 */
	int getMaxButton(int max) {
		int button = -1;
		for (int i = 0; i < _btnsNum; i++) {
			if (_btnsAvailable[i] && (_btns[i] > button) && _btns[i] <= max) {
				button = _btns[i];
			}
		}
		return button;
	}

	/**
	 * With no bet yet, offers check and bet; after a bet, offers call (or check, once, for the big
	 * blind seat) and raise, which is allowed only below four bets in the round; code 2 is always
	 * added last.
	 */
	void addButtons() {

		long callMoney = _prevGamerStageBet - _players[_turn]._stageBetMoney;

		if (_betCnt == 0) {
			addButton(3); // check
			// Betting is disabled when the seat cannot cover more than the call, or when every
			// other gamer is already all-in.
			if (_players[_turn]._money > callMoney && !isAllUserAllInExceptMe()) {
				addButton(5); // bet
			} else {
				addButton(5, false); // unavailable Bet
			}
		}

		if (_betCnt > 0) {
			if (_bigBlindUserIndex == _turn) {
				addButton(3); // check
				_bigBlindUserIndex = -1;
			} else
				addButton(4); // call

			if (_players[_turn]._money > callMoney && !isAllUserAllInExceptMe()
					&& _betCnt < 4) {
				addButton(6); // raise
			} else {
				addButton(6, false); // unavailable Raise
			}
		}
		addButton(2);
	}

	/**
	 * Judged against the seat in _turn, not the local user, and true when no other gamer remains.
	 */
	boolean isAllUserAllInExceptMe() {
		for (int i = 0; i < MAX_GAMERS; i++) {
			if (_players[i].isGamer() && i != _turn && !_players[i].isAllIn())
				return false;
		}
		return true;
	}

	/**
	 * In stage 2 the first two moves post the small and then the big blind, each offered with code
	 * 7 to leave; stages 5 to 7 use the normal buttons, and other stages offer none.
	 */
	void updateButtons() {
		clearButtons();

		switch (_stage) {
		case 2: // blind

			if (_betCnt == 0) {
				addButton(0);// 스몰블라인드
				addButton(7);
			} else if (_betCnt == 1) {
				addButton(1); // 빅 블라인드
				addButton(7);
			} else
				addButtons();
			break;
		case 5:
		case 6:
		case 7:
			addButtons();
			break;
		}
	}

}
