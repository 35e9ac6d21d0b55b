/*
 * Runs the single-player menu as a two-level state machine on _screenState. State 0 is the
 * four-entry menu. PLAY opens a pop-up list of table sizes, from which a choice starts a game.
 * TOURNAMENT starts the connection service and sets up a six-seat table directly. CASHIER refills
 * money and redraws. BACK returns to the main menu. firstProcess offers a refill through a modal
 * dialog whenever the balance is zero or below.
 */
import javax.microedition.lcdui.Graphics;

class ScreenSingleplay extends MenuScreen {
	final static int PLAY = 1;

	final static int TOURNAMENT = 2;

	final static int CASHIER = 3;

	final static int BACK = 4;

	public static ScreenSingleplay ref;

	ScreenSingleplay() {
		ref = this;
		_menuStrs = WPTCanvas.ref.SINGLEMENU;
		// Holds one y position per menu entry, in the order of the PLAY to BACK constants.
		// _menuDisable gets the same length, with every entry false.
		_menuY = new int[] { 72, 93, 114, 135 };
		_menuDisable = new boolean[_menuY.length];
	}

	public void firstProcess() {
		super.firstProcess();
		if (MyInfo.getMoney() <= 0) {
			// Money is refilled and the menu redrawn only when the dialog returns true.
			if (GameDialog.ref.doModal(StringsConst.getString(StringsConst.String_71), StringsConst.getString(StringsConst.String_8),
		    			StringsConst.getString(StringsConst.String_64), -1))
		    {
		    	MyInfo.chargeMoney();
		    	drawMenu(ScreenGame.ref._buffG2);
		    	WPTCanvas.ref.serviceRepaint();
		    }
		}
	}

	void setComponent() {
		switch (_screenState) {
		case PLAY:
			// The list sits 20 px below the PLAY row, at y 92. The last argument, 6 - _maxPlayers,
			// equals the index of the item matching the saved count; for example, 4 players gives
			// index 2, which holds "4".
			GameScreenEx._listV.init(30, _menuY[_screenState - 1] + 20, 55, 10,
					6, 10, 6 - MyInfo._maxPlayers);
			GameScreenEx._listV.addItem("6");
			GameScreenEx._listV.addItem("5");
			GameScreenEx._listV.addItem("4");
			GameScreenEx._listV.addItem("3");
			GameScreenEx._listV.addItem("2");
			break;
		}
	}

	void drawSelected(Graphics g) {
		switch (_screenState) {
		case 0:
			super.drawSelected(g);
			break;
		case PLAY:
			GameScreenEx._listV.draw(g);
			break;
		}
	}

	void drawMenu(Graphics g, int[] menuY) {
		switch (_screenState) {
		case 0:
			super.drawMenu(g, menuY);
			drawUpperMenu(g, WPTCanvas.ref.MAINMENU[0]);
			break;
		case PLAY:
			// The pop-up is anchored at the PLAY row's y, since _screenState - 1 indexes _menuY.
			drawPopUp(g, 5, _menuY[_screenState - 1], 104, 86);
			break;
		}
	}

	public void keyPressed(int key) {
		switch (_screenState) {
		case 0:
			preKeyPressed(key);
			if (_bFire) {
				switch (_selected) {
				case PLAY:
					setScreenState(_selected);
					break;
				case TOURNAMENT:
					WPTCanvas.ref._conn.startService();
					ScreenGame.ref.setTableInfo(StringsConst.getString(StringsConst.String_72), "6",
							true, true, 'L', 20, 40, 500, 1500, 800, 500,
							200, 0, 0);
					break;
				case CASHIER:
					MyInfo.chargeMoney();
					drawMenu(ScreenGame.ref._buffG2);
					WPTCanvas.ref.serviceRepaint();
					break;
				case BACK:
					WPTCanvas.ref.setScreen(WPTCanvas.ref._screenMainMenu);
					break;
				}
			}
			break;
		case PLAY:
			// A result of -2 returns to the menu, and an index of 0 or more picks an item. Any
			// other result keeps the pop-up open and falls through to checkEndKey.
			int select = GameScreenEx._listV.key(key);
			if (select == -2) {
				setScreenState(0);
				break;
			}
			if (select > -1) {
				// Turns the chosen label back into a count; "5" becomes 5, which is saved before
				// the table is set up.
				MyInfo._maxPlayers =(byte)Integer.parseInt((String)GameScreenEx._listV.itemAt(select));
				MyInfo.save();
				WPTCanvas.ref._conn.startService();
				ScreenGame.ref.setTableInfo(StringsConst.getString(StringsConst.String_72), MyInfo._maxPlayers+"", true, false,
						'L', 20, 40, 500, 1500, 800, 500, 200, 0, 0);
				// The state is reset directly rather than through setScreenState, and the return
				// skips checkEndKey for this key.
				_screenState = 0;
				return;
			}
			break;
		}
		// Every path reaches this call except the pop-up selection above.
		checkEndKey(key);
	}
}
