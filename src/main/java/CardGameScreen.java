/*
 * Runs a six-seat card table with two private and five shared cards per seat, blinds and betting
 * rounds, drawn on a 128 by 160 board. Events from the MessageQueue arrive in handleItem: 42 seats
 * players and sets the dealer, 40 starts a hand with 17 encoded cards, and 43 applies one seat's
 * action. After each action, updateTurn either moves to the next actor, settles the betting round
 * and calls nextPhase, or ends the hand through finishRound and paintResults. The local seat picks
 * from numbered slots built by rebuildActions, every other seat goes through chooseAutoAction, and
 * both reach the queue through submitAction. Key handling and painting share state (0 play, 1
 * options menu, 2 bet confirmation), state2 (0 before the deal, 1 during a hand, 2 results) and
 * phase; table, the images and canvasGraphics must be set before a hand is dealt or painted.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class CardGameScreen extends BaseMenuScreen
{
	/**
	 * Widest entry of labels in the big font, measured once in the constructor; paintActions adds
	 * 20 to it for the width of every action box.
	 */
	int menuTextWidth;

	/**
	 * Set by the constructor; startRound and paintResults reach fields through it.
	 */
	static CardGameScreen instance;
	Image cursorImage;
	Image menuButtonImage;
	Image labelImage;
	Image panelImage;
	Image backgroundImage;
	Image iconImage;
	Image tileImage;
	Image badgeImage;
	Image markerImage;
	Image optionsLabelImage;
	Image startLabelImage;
	Image exitLabelImage;
	Image spareImage;
	Sprites leftSprites;
	Sprites rightSprites;
	/**
	 * paint copies this whole image to the screen before drawing any overlay.
	 */
	Image snapshotImage;
	/**
	 * Off-screen target of repaint, onEnter, showBanner and animateDeal, so it must be set before
	 * any of them runs.
	 */
	Graphics canvasGraphics;
	/**
	 * Assigned in startRound; resetGame shuts it down only when it is not null, so a reset before
	 * the first round is harmless.
	 */
	MessageQueue table;
	/**
	 * Six seats indexed 0 to 5; the constructor also hands this same array to
	 * MessageQueue.channels, so both sides see the same objects.
	 */
	PokerHand[] players;
	/**
	 * Seat index that turn order starts from; nextPlayerSlot searches from the seat after it, and
	 * paintResults moves it to the next seated seat after each hand.
	 */
	int dealer;
	Random random;
	/**
	 * 0 waits for a key to shuffle, 1 means a hand is in progress, 2 holds paintResults in its
	 * wait loop until a key clears it.
	 */
	int state2;
	/**
	 * Seat whose name equals Settings.playerName, found by event 42; -1 when no seat matches,
	 * which makes amISeated and amIGamer false.
	 */
	public static int myGamerIndex;
	/**
	 * Number of non-idle seats counted by event 42; shuffleDeck refuses to deal unless it is above
	 * 1.
	 */
	int playerCount;
	/**
	 * True while a slide animation runs; paintGame then draws only the board and stops.
	 */
	boolean transitioning = false;
	/**
	 * Action id 5 or 6 waiting in state 2 for the player to confirm the amount.
	 */
	int pendingSlot;
	int dialogId;
	/**
	 * Seat marked by action 0 in event 43; buildActions offers that seat action 3 instead of 4
	 * once, then clears the mark.
	 */
	int pendingPlayer;
	/**
	 * Count of actions 0, 1, 5 and 6 in the current betting round; settleBets resets it. Automatic
	 * raises need it below 3 and offered raises (action 6) below 4.
	 */
	int raises;
	/**
	 * Number of actions 3 or 4 since the last 5 or 6 (which set it to 0) or 0 or 1 (which set it
	 * to -1). Example with three active seats: after the blinds it starts at -1, so three calls
	 * bring it to 2 = active - 1 and the betting round ends.
	 */
	int streak;
	/**
	 * 1 at the deal, 2 for the first betting round, then 5, 6 and 7 as shared cards are shown;
	 * paintRowPanels draws phase - 2 of them.
	 */
	int phase;
	/**
	 * Seat whose action the next event 43 applies to; updateTurn moves it forward with
	 * nextActivePlayer.
	 */
	int activeSlot;
	/**
	 * Sum of realStageBetMoney from every betting round settled so far in the hand.
	 */
	long potTotal;
	/**
	 * Highest stageBetMoney in the current betting round; a seat's call amount is roundTotal minus
	 * its own stageBetMoney.
	 */
	long roundTotal;
	long betValue;
	/**
	 * Amount sent for actions 5 and 6; updateTurn limits it to the stack left after the call and
	 * to fullBet before phase 6, twice fullBet from phase 6.
	 */
	long maxBet;
	long halfBet;
	long fullBet;
	/**
	 * slotEnabled, slotActions and actionCount form one list: slot i holds an action id and
	 * answers key 1 + i; at most three entries are ever added.
	 */
	boolean[] slotEnabled;
	int[] slotActions;
	int actionCount;
	Card[] rowPanels;
	/**
	 * The 17 codes of event 40, 12 for the six seats' private pairs and 5 for the shared row, read
	 * in order by nextDeckCode.
	 */
	char[] deckCodes;
	int deckIndex;
	/**
	 * Board offset that slideTo moves toward the menuPositions pair of layoutIndex.
	 */
	int offsetX;
	int offsetY;
	/**
	 * Layout 0 to 5, chosen from a relative seat; layouts 1 to 3 are the bet layouts that show
	 * seats 1 to 3.
	 */
	int layoutIndex;
	/**
	 * Card drawn while it slides into the shared row in animateDeal.
	 */
	Card sidePanel = new Card();
	/**
	 * True only while rankPlayers evaluates hands.
	 */
	boolean dealing = false;
	/**
	 * Six images loaded by loadImages; paintBadges draws the first Settings.maxPlayers of them.
	 */
	Image[] numberImages;
	/**
	 * Each position table below holds six x,y pairs, read at (r << 1) and (r << 1) + 1 for
	 * relative seat r or layout r.
	 */
	short[] badgePositions;
	short[] markerPositions;
	short[] cardPositions;
	short[] menuPositions;
	short[] rowPositions;
	short[] labelPositions;
	short[] cursorPositions;
	short[] valuePositions;
	short[] valueLabelPositions;
	boolean isTournament;
	long buyIn;
	/**
	 * Tournament prizes by finishing place, payouts[0] for first.
	 */
	long[] payouts = new long[6];
	/**
	 * Stack taken into the game by startRound; the local seat starts with it and it must cover
	 * fullBet.
	 */
	long targetAmount;
	/**
	 * Indexed by action id in paintActions and in the messages of event 43, and measured for
	 * menuTextWidth.
	 */
	String[] labels = GameCanvasScreen.instance2.gameLabels;
	/**
	 * Static; true while the options menu is drawn over the table.
	 */
	public static boolean isMenu = false;
	/**
	 * playerCount at the deal; checkGameOver uses it to work out the local finishing place and
	 * prize split.
	 */
	int initialSlots;

	/**
	 * Builds the position tables and the six seats, seeds the random source with the current time
	 * and ends with resetGame. The labels field initializer and maxTextWidth read
	 * GameCanvasScreen.instance2, so that object must exist before this runs.
	 */
	CardGameScreen()
	{
		instance = this;
		int[] badgeCoords =
		{
			227,
			63,
			142,
			119,
			52,
			119,
			3,
			62,
			55,
			17,
			175,
			17
		};
		// Each table is copied from int to short one entry at a time; all values fit in a short.
		badgePositions = new short[badgeCoords.length];
		for (int i = 0; i < badgeCoords.length; i += 1)
		{
			badgePositions[i] = (short) badgeCoords[i];
		}
		int[] cardCoords =
		{
			176,
			121,
			7,
			121,
			1,
			37,
			84,
			24,
			129,
			24,
			212,
			37
		};
		cardPositions = new short[cardCoords.length];
		for (int i = 0; i < cardCoords.length; i += 1)
		{
			cardPositions[i] = (short) cardCoords[i];
		}
		int[] cursorCoords =
		{
			134,
			108,
			39,
			106,
			28,
			60,
			79,
			47,
			198,
			47,
			215,
			91
		};
		cursorPositions = new short[cursorCoords.length];
		for (int i = 0; i < cursorCoords.length; i += 1)
		{
			cursorPositions[i] = (short) cursorCoords[i];
		}
		int[] valueCoords =
		{
			146,
			101,
			53,
			100,
			40,
			74,
			55,
			54,
			174,
			54,
			207,
			72
		};
		valuePositions = new short[valueCoords.length];
		for (int i = 0; i < valueCoords.length; i += 1)
		{
			valuePositions[i] = (short) valueCoords[i];
		}
		int[] markerCoords =
		{
			154,
			113,
			61,
			113,
			26,
			75,
			65,
			45,
			184,
			45,
			222,
			75
		};
		markerPositions = new short[markerCoords.length];
		for (int i = 0; i < markerCoords.length; i += 1)
		{
			markerPositions[i] = (short) markerCoords[i];
		}
		int[] valueLabelCoords =
		{
			155,
			106,
			62,
			106,
			38,
			85,
			64,
			59,
			183,
			59,
			218,
			83
		};
		valueLabelPositions = new short[valueLabelCoords.length];
		for (int i = 0; i < valueLabelCoords.length; i += 1)
		{
			valueLabelPositions[i] = (short) valueLabelCoords[i];
		}
		// Layouts 0, 4 and 5 shift the board by -128 in x and layouts 1 to 3 leave it at 0,
		// matching paintBoard drawing the background at -128 outside isBetLayout.
		int[] menuCoords =
		{
			-128,
			0,
			0,
			0,
			0,
			0,
			0,
			0,
			-128,
			0,
			-128,
			0
		};
		menuPositions = new short[menuCoords.length];
		for (int i = 0; i < menuCoords.length; i += 1)
		{
			menuPositions[i] = (short) menuCoords[i];
		}
		int[] labelCoords =
		{
			1,
			90,
			127,
			90,
			127,
			90,
			127,
			90,
			1,
			90,
			1,
			90
		};
		labelPositions = new short[labelCoords.length];
		for (int i = 0; i < labelCoords.length; i += 1)
		{
			labelPositions[i] = (short) labelCoords[i];
		}
		// Where the shared row starts in each layout; paintRowPanels and animateDeal put each
		// further card 14 pixels to the right.
		int[] rowCoords =
		{
			1,
			68,
			58,
			68,
			58,
			68,
			58,
			68,
			1,
			68,
			1,
			68
		};
		rowPositions = new short[rowCoords.length];
		for (int i = 0; i < rowCoords.length; i += 1)
		{
			rowPositions[i] = (short) rowCoords[i];
		}
		slotEnabled = new boolean[4];
		slotActions = new int[4];
		numberImages = new Image[6];
		deckCodes = new char[17];
		players = new PokerHand[6];
		// The queue writes seat data into these same PokerHand objects, so changes appear here
		// without a copy step.
		MessageQueue.channels = players;
		int bk;
		for (bk = 0; bk < 6; bk += 1)
		{
			players[bk] = new PokerHand();
		}

		rowPanels = new Card[5];
		for (bk = 0; bk < 5; bk += 1)
		{
			rowPanels[bk] = new Card();
		}

		leftSprites = new Sprites();
		rightSprites = new Sprites();
		titles = GameCanvasScreen.instance2.altOptionLabels;
		// Y of the four options items; paintMenu adds 43 to each.
		int[] ys =
		{
			76,
			83,
			90,
			97
		};
		itemY = ys;
		itemDisabled = new boolean[4];
		random = new Random();
		random.setSeed(System.currentTimeMillis());
		menuTextWidth = maxTextWidth(labels);
		// table is still null here, so resetGame skips shutdown and only sets the starting state
		// with myGamerIndex at -1.
		resetGame();
	}

	/**
	 * Returns the largest width over all texts in the big white font, or 0 for an empty array.
	 */
	public final int maxTextWidth(String[] texts)
	{
		int maxW = 0;
		TextRenderer gameFont = GameCanvasScreen.instance2.bigFontW;

		int baseStyle = 0;
		for (int i = 0; i < texts.length; i += 1)
		{
			int w = gameFont.stringWidth(texts[i], 1, baseStyle);
			if (maxW < w)
			{
				maxW = w;
			}

		}

		return maxW;
	}

	/**
	 * Clears everything that belongs to one hand: counters, offsets back to layout 0, streak to -1
	 * so blinds count as in the streak rule, the shared row, each seat and the action slots. Seat
	 * stacks are kept only as far as initPlayer keeps them.
	 */
	final void resetRound()
	{
		pendingPlayer = -1;
		layoutIndex = 0;
		offsetX = menuPositions[0];
		offsetY = menuPositions[1];
		transitioning = false;
		raises = 0;
		streak = -1;
		state2 = 0;
		activeSlot = 0;
		deckIndex = 0;
		phase = 0;
		potTotal = 0L;
		roundTotal = 0L;
		for (int i = 0; i < rowPanels.length; i += 1)
		{
			rowPanels[i].clear();
		}

		for (int i = 0; i < 6; i += 1)
		{
			players[i].initPlayer();
		}
		clearActions();
	}

	/**
	 * Used after each hand and when no seat is active; it resets the hand and shows the waiting
	 * message until the next event 40.
	 */
	final void startGame()
	{
		resetRound();
		Dialog.instance.hide();
		Dialog.instance.showMessageNoWait(GameCanvasScreen.instance2.secondLabel, true);
		repaint();
	}

	/**
	 * A dealer of -1 falls back to seat 0, and an idle dealer seat moves to the next non-idle
	 * seat; with every seat idle nextFreeSeat gives -1.
	 */
	final void advanceTurn()
	{
		if (dealer == -1)
		{
			dealer = 0;
		}
		if (players[dealer].isIdle())
		{
			dealer = nextFreeSeat(dealer);
		}
	}

	/**
	 * Opening animation: the clip grows from row 64 in steps of 5, so the board opens vertically
	 * from the middle, one limitFrame(60) per step. Offsets are zero during it and set back to
	 * layout 0 afterwards.
	 */
	final void onEnter()
	{
		dialogId = -1;
		selected = 4;
		transitioning = true;
		offsetX = 0;
		offsetY = 0;
		for (int i = 0; i < 160; i += 5)
		{
			canvasGraphics.setClip(0, 64 - i, 160, i << 1);
			paintBoard(canvasGraphics);
			GameCanvasScreen.instance2.limitFrame(60);
		}

		offsetX = menuPositions[0];
		offsetY = menuPositions[1];
		transitioning = false;
		// Tournament entry shows the buy-in and all six payouts in one dialog before the waiting
		// message.
		if (isTournament)
		{
			Dialog.instance
					.showDialog(StringTable.getString(14) + buyIn + StringTable.getString(15) + payouts[0] + StringTable.getString(16) + payouts[1] + StringTable.getString(17) + payouts[2] + StringTable.getString(18) + payouts[3] + StringTable.getString(19) + payouts[4] + StringTable.getString(20) + payouts[5], StringTable.getString(0), null, dialogId);
		}
		Dialog.instance.showMessageNoWait(GameCanvasScreen.instance2.secondLabel, true);
		repaint();
	}

	final void onShow()
	{
	}

	final void onHide()
	{
	}

	/**
	 * Changes the inherited state used by onKey and paintGame and redraws at once.
	 */
	final void setPendingState(int s)
	{
		this.state = s;
		repaint();
	}

	/**
	 * Layouts 1 to 3 show only relative seats 1, 2 and 3; every other layout shows seats 0, 4 and
	 * 5. Example: layout 2 and seat 4 give false.
	 */
	final boolean isSeatVisible(int seat)
	{
		int layout;
		if ((layout = this.layoutIndex) != 0 && layout != 4 && layout != 5)
		{
			return seat == 1 || seat == 2 || seat == 3;
		}
		return seat == 0 || seat == 4 || seat == 5;
	}

	final boolean isBetLayout()
	{
		return layoutIndex == 1 || layoutIndex == 2 || layoutIndex == 3;
	}

	/**
	 * Draws the stored snapshot, then the options menu when isMenu, and the menu button last so it
	 * stays on top.
	 */
	final void paint(Graphics g)
	{
		g.setClip(0, 0, 128, 160);
		g.drawImage(snapshotImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		if (isMenu)
			paintMenu(g);
		paintMenuButton(g);
	}

	/**
	 * Steps x by one pixel less than the tile width, so neighbouring tiles overlap by a column.
	 */
	private void paintTiles(Graphics g)
	{
		g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
		for (int x = 0; x < GameView.screenWidth; x += tileImage.getWidth() - 1)
			for (int y = 0; y < GameView.screenHeight; y += tileImage.getHeight())
				g.drawImage(tileImage, x, y, 0);
	}

	/**
	 * Makes two passes over the items: the first only measures the widest text with its on/off or
	 * fast/slow suffix, the second draws. Both passes must build the same text. selected is
	 * 1-based, so item i is highlighted when i equals selected - 1.
	 */
	public final void paintMenu(Graphics g)
	{
		paintTiles(g);
		int menuXOffset = 0;
		int textAddX = 0, maxTextWidth = 0;
		for (int i = 0; i < titles.length; i += 1)
		{
			if (itemDisabled[i])
				continue;
			TextRenderer tx = i == selected - 1 ? GameCanvasScreen.instance2.bigFontW
					: GameCanvasScreen.instance2.bigFontY;
			String t = titles[i];
			switch (i)
			{
				case 0:
					t += Settings.soundOn ? StringTable.getString(21) : StringTable.getString(22);
					break;
				case 1:
					t += Settings.autoBB ? StringTable.getString(21) : StringTable.getString(22);
					break;
				case 2:
					t += Settings.focusMoveFast ? StringTable.getString(23) : StringTable.getString(24);
					break;
			}
			int w = tx.stringWidth(t, 1, 0);
			if (w > maxTextWidth)
				maxTextWidth = w;
		}

		// Text wider than 60 moves the box left and widens it by the excess. Example: widest 75
		// gives menuXOffset -15 and textAddX 15, so the black fill starts at x 37 and is 91 wide.
		if (maxTextWidth > 60)
		{
			menuXOffset -= (maxTextWidth - 60);
			textAddX = (maxTextWidth - 60);
		} else
		{
			textAddX = 0;
		}
		final int newTextY = 41;
		g.setClip(0, 0, 128, 160);
		g.setColor(0x000000);
		g.fillRect(menuXOffset + 52, 122, 38 * 2 + textAddX, 31);
		g.setColor(0x00FFFF);
		g.drawLine(menuXOffset + 53, 116, menuXOffset + 53 + 77 + textAddX, 116); // top
		g.drawLine(menuXOffset + 53, 116, menuXOffset + 53, 148); // left
		g.drawLine(menuXOffset + 53, 148, menuXOffset + 85 + textAddX, 148); // bottom
		g.drawLine(menuXOffset + 85 + textAddX, 148, menuXOffset + 91 + textAddX, 155); // diagonal
		for (int i = 0; i < titles.length; i += 1)
		{
			if (itemDisabled[i])
				continue;
			int y = itemY[i] + newTextY + 2;
			TextRenderer tx = i == selected - 1 ? GameCanvasScreen.instance2.bigFontW
					: GameCanvasScreen.instance2.bigFontY;
			tx.drawChar(g, (char) ('1' + i), menuXOffset + 57, y);
			tx.drawChar(g, '.', menuXOffset + 62, y);
			String t = titles[i];
			switch (i)
			{
				case 0:
					t += Settings.soundOn ? StringTable.getString(21) : StringTable.getString(22);
					break;
				case 1:
					t += Settings.autoBB ? StringTable.getString(21) : StringTable.getString(22);
					break;
				case 2:
					t += Settings.focusMoveFast ? StringTable.getString(23) : StringTable.getString(24);
					break;
			}
			tx.drawString(g, t, menuXOffset + 66, y, 1);
		}

		paintMenuButton(g);
	}

	/**
	 * Places the button and label from the width of "MENU" measured against the bottom-right
	 * corner of the 128 by 160 screen.
	 */
	private void paintMenuButton(Graphics g)
	{
		TextRenderer tx = GameCanvasScreen.instance2.bigFontW;
		g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
		g.drawImage(menuButtonImage, 128 - tx.stringWidth("MENU", 1, 4) - 12, 160
				- menuButtonImage.getHeight() - 2, 0);
		g.setColor(0);
		g.fillRect(128 - tx.stringWidth("MENU", 1, 4) - 6, 160 - menuButtonImage.getHeight()
				- 2, 29, 7);
		String menuStr = "MEN";
		// Languages 3 and 4 replace the last letter with an accented one; the position still comes
		// from the width of "MENU".
		if (LanguageSelectScreen.selectedLanguage == 3)
			menuStr += '\u00DC';
		else
			if (LanguageSelectScreen.selectedLanguage == 4)
				menuStr += '\u00DA';
			else
				menuStr += "U";
		tx.drawString(g, menuStr, 128 - tx.stringWidth("MENU", 1, 4), 160 - menuButtonImage
				.getHeight() - 1, 1);
	}

	/**
	 * Draws the board, then, unless a slide is running, the shared row, pot and own cards during a
	 * hand, seat labels and bets outside the results, the action list, and the overlay for state 1
	 * or 2. The menu button is drawn last.
	 */
	final void paintGame(Graphics g)
	{
		g.setClip(0, 0, 128, 160);
		paintBoard(g);
		if (transitioning)
			return;
		if (state2 != 2 && state2 != 0)
		{
			paintRowPanels(g);
			paintStatus(g);
			if (amIGamer())
			{
				players[myGamerIndex].drawCards(g, 92, 134, 0xFFFFFF);
			}

		}
		if (state2 != 2)
		{
			for (int i = 0; i < 6; i += 1)
			{
				if (!players[i].isIdle())
				{
					// Positions are looked up by relative seat, so the local seat always uses the
					// pair at index 0.
					int r = relativeSeat(i);
					if (isSeatVisible(r))
					{
						g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
						players[i].drawLabel(g, cardPositions[r << 1] + offsetX, cardPositions[
								(r << 1) + 1]
								+ offsetY, i == activeSlot);
						// Bets are shown only for active seats that have staked something this
						// betting round; the text is the amount actually paid, realStageBetMoney.
						if (players[i].isActive() && players[i].stageBetMoney > 0)
						{
							GameCanvasScreen.instance2.betMoneyFont.drawString(g, String
									.valueOf(players[i].realStageBetMoney),

									valueLabelPositions[r << 1] + offsetX, valueLabelPositions[
									(r << 1) + 1]
									+ offsetY,

									1, 0,

									(r == 5) ? 2 : 0,

									0xffffff);
							g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
							g.drawImage(badgeImage, valuePositions[r << 1] + offsetX,
									valuePositions[(r << 1) + 1] + offsetY, Graphics.TOP | Graphics.LEFT);
						}

					}

				}

			}

			paintActions(g);
		}

		switch (this.state)
		{
			case 1:
				paintMenu(g);
				break;
			case 2:
				// The confirmation box shows the total this seat's stake reaches. Example:
				// roundTotal 20 and betValue 20 show 40.
				long value = betValue + roundTotal;
				paintFramed(g, 47, 31, 80, 35);
				g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
				g.setColor(0xcc0000);
				g.fillRect(50, 34, 75, 7);
				g.fillRect(50, 57, 75, 7);
				GameCanvasScreen.instance2.bigFontB.drawString(g, String.valueOf(value), 87, 46, 1,
						0, 1);
				GameCanvasScreen.instance2.smallFontW.drawString(g,
						StringTable.getString(25), 87, 35, 1,

						0,

						1

				);
				GameCanvasScreen.instance2.smallFontW
						.drawString(g, StringTable.getString(26), 52, 58, 1);
				GameCanvasScreen.instance2.smallFontW.drawString(g,
						StringTable.getString(27), 122, 58, 1, 0,

						2

				);

		}

		g.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
		paintMenuButton(g);
	}

	/**
	 * Draws into canvasGraphics and pushes it to the screen; repaintDelayed instead paces the
	 * frame with limitFrame.
	 */
	final void repaint()
	{
		paintGame(canvasGraphics);
		GameCanvasScreen.instance2.repaintSync();
	}

	final void repaintDelayed(int sleepTime)
	{
		paintGame(canvasGraphics);
		GameCanvasScreen.instance2.limitFrame(sleepTime);
	}

	/**
	 * Dispatches by state. In play, back opens the options menu and other keys depend on state2;
	 * the menu toggles settings or quits; the confirmation state sends or cancels the pending
	 * raise.
	 */
	final void onKey(int key)
	{
		switch (state)
		{
			case 0:
				if (GameCanvasScreen.instance2.isBackKey(key))
				{
					isMenu = true;
					setPendingState(1);
					return;
				}
				switch (state2)
				{
					// Before the deal any key asks for a shuffle, which does nothing unless at
					// least two seats are counted.
					case 0:
						shuffleDeck();
						return;
					case 1:
						// Game actions 2 and 5 slide the view to layouts 1 and 0, so the player
						// can look at either side of the table.
						switch (GameCanvasScreen.instance2.mapGameAction(key))
						{
							case 2:
								slideTo(1);
								return;
							case 5:
								slideTo(0);
								return;
						}
						// Number keys only count while slots exist: key 1 is slot 0, up to
						// actionCount slots.
						if (hasActions() && key >= Canvas.KEY_NUM1
								&& key < Canvas.KEY_NUM1 + actionCount)
						{
							int i = key - Canvas.KEY_NUM1;
							if (slotEnabled[i])
								switch (slotActions[i])
								{
									case 0:
										betValue = halfBet;
										submitAction(slotActions[i], betValue);
										break;
									// Example with blinds 10 and 20: the first blind seat sends 10
									// and raises roundTotal to 10, so this seat sends only 10
									// more, and event 43 adds it on top of the 10 needed to match,
									// reaching 20.
									case 1:
										betValue = fullBet - halfBet;
										submitAction(slotActions[i], betValue);
										break;
									case 2:
									case 3:
									case 4:
										betValue = 0L;
										submitAction(slotActions[i], betValue);
										break;
									// Raises do not send straight away; they wait in state 2 with
									// maxBet as the amount.
									case 5:
									case 6:
										pendingSlot = slotActions[i];
										betValue = maxBet;
										setPendingState(2);
										break;
									case 7:
										resetGame();
										break;
								}

						}
						return;
					// While the results wait, a key ends it by clearing state2, which paintResults
					// polls.
					case 2:
						if (!isMenu)
						{
							state2 = 0;
						}
						return;

				}

				break;
			// Back closes the menu and passes key -100 through onKey under state 0, so the state2
			// branch runs as for a key press in play.
			case 1:
				if (GameCanvasScreen.instance2.isBackKey(key))
				{
					isMenu = false;
					setPendingState(0);
					onKey(-100);
					return;
				}
				navigate(key, 1, titles.length);
				if (selectPressed)
				{
					switch (selected)
					{
						case 1:
							Settings.soundOn = !Settings.soundOn;
							break;
						case 2:
							Settings.autoBB = !Settings.autoBB;
							break;
						case 3:
							Settings.focusMoveFast = !Settings.focusMoveFast;
							break;
						// Quitting needs the dialog confirmed; a true result resets the game and
						// leaves it. The early return skips the repaint below.
						case 4:
							repaint();
							if (Dialog.instance.showTallDialog(StringTable.getString(28),
									StringTable.getString(0), StringTable.getString(10), dialogId))
							{
								resetGame();
								WPT.isInGame = false;
							}

							return;
					}

				}

				repaint();
				break;
			// Star and select both confirm the pending raise; back returns to play with the slots
			// kept, so the player can choose again.
			case 2:
				if (key == Canvas.KEY_STAR)
				{
					submitAction(pendingSlot, betValue);
					return;
				}
				if (GameCanvasScreen.instance2.isSelectKey(key))
				{
					submitAction(pendingSlot, betValue);
					return;
				}
				if (GameCanvasScreen.instance2.isBackKey(key))
				{
					setPendingState(0);
					return;
				}
				break;

		}

	}

	/**
	 * Leaves a confirmation state unless the options menu is open, clears the slots so a second
	 * key press cannot send again, redraws, then sends the action and amount to the table.
	 */
	final void submitAction(int action, long amount)
	{
		if (this.state != 1)
		{
			setPendingState(0);
		}

		clearActions();
		repaint();
		table.sendValue(action, amount);
	}

	/**
	 * Builds two random permutations of 0 to 51, each by placing values at random slots and moving
	 * to the next slot, wrapping at 52, while the slot is already filled. Only the first 17
	 * entries of dst are sent, at data[3] to data[19], each plus 33; event 40 reads the same
	 * positions and subtracts 33. Example: 12 is sent as char 45 and decoded back to 12.
	 */
	final void shuffleDeck()
	{
		if (playerCount <= 1)
			return;
		int[] src = new int[52];
		int[] dst = new int[52];
		int i = 0;
		while (i < 52)
		{
			int j = Math.abs(random.nextInt()) % 52;
			while (true)
			{
				if (src[j] == 0)
				{
					src[j] = i;
					i++;
					break;
				}
				j++;
				if (j >= 52)
					j = 0;
			}
		}
		i = 0;
		while (i < 52)
		{
			int j = Math.abs(random.nextInt()) % 52;
			while (true)
			{
				if (dst[j] == 0)
				{
					dst[j] = src[i];
					i++;
					break;
				}
				j++;
				if (j >= 52)
					j = 0;
			}
		}
		char[] data = new char[20];
		for (i = 0; i < 17; i += 1)
		{
			data[i + 3] = (char) (dst[i] + 33);
		}
		table.sendData(data, isTournament);
	}

	final void startRound(String gameName, String seatCountText, boolean soundEnabled,
			boolean isTournament, char detailCode, long blind, long gameOption, long buyInAmount,
			long payout1, long payout2, long payout3, long payout4, long payout5, long payout6)
	{
		// Tournament play asks for confirmation first; declining leaves all fields untouched.
		if (isTournament
				&& !Dialog.instance.showDialog(StringTable.getString(29) + buyInAmount, StringTable.getString(0), StringTable
						.getString(10), -1L))
			return;
		this.isTournament = isTournament;
		buyIn = buyInAmount;
		payouts[0] = payout1;
		payouts[1] = payout2;
		payouts[2] = payout3;
		payouts[3] = payout4;
		payouts[4] = payout5;
		payouts[5] = payout6;
		// Example: a blind of 20 gives 10/20.
		halfBet = blind / 2L;
		fullBet = blind;
		maxBet = fullBet;
		if (this.isTournament)
		{
			targetAmount = Settings.spend(buyIn);
		} else
		{
			targetAmount = Settings.getScore();
		}
		// The queue must be assigned before the status is sent, and before any later shuffleDeck
		// or submitAction.
		table = GameCanvasScreen.instance2.messageQueue;
		if (targetAmount >= fullBet)
		{
			WPT.isInGame = true;
			isMenu = false;
			// A local playerCount shadows the field here; the field is set later by event 42. A
			// non-numeric seatCountText throws NumberFormatException.
			int playerCount = Integer.parseInt(seatCountText);
			table.flushChannels();
			for (int i = 0; i < playerCount; i += 1)
			{
				players[i].state = 's';
				players[i].sex = 0;
				players[i].money = (this.isTournament ? buyIn : 1500L);
				players[i].name = GameCanvasScreen.instance2.languageLabels[i];
			}

			// Seat 1 always becomes the local player with targetAmount and Settings.playerName,
			// whatever playerCount is; event 42 later finds this seat by that name.
			players[1].state = 's';
			players[1].sex = 0;
			players[1].money = instance.targetAmount;
			players[1].name = Settings.playerName;

			table.sendStatus(0);
			notifyHost();

			return;
		} else
		{
			// Too little money shows the required amount, the buy-in in a tournament or fullBet
			// otherwise, and does not start the game.
			Dialog.instance.showDialog(StringTable.getString(30) + ((this.isTournament) ? buyIn : fullBet) + StringTable.getString(31),
					StringTable.getString(0), null, -1L);
			WPT.isInGame = false;
		}
	}

	/**
	 * Loads every image from resources, so a missing file throws. Three label images are built as
	 * 12 pixels of a left patch followed by upper-case text on a filled strip 9 high.
	 */
	final void loadImages() throws Exception
	{
		backgroundImage = Image.createImage("/036.png");
		cursorImage = Image.createImage("/029.png");
		menuButtonImage = Image.createImage("/030.png");

		labelImage = Image.createImage("/ml.png");
		panelImage = Image.createImage("/034.png");
		Image.createImage("/044.png");
		Image.createImage("/045.png");
		Image.createImage("/046.png");
		Image.createImage("/047.png");
		iconImage = Image.createImage("/048.png");
		tileImage = Image.createImage("/049.png");
		badgeImage = Image.createImage("/050.png");
		markerImage = Image.createImage("/052.png");
		rightSprites.setImage(Image.createImage("/053.png"), 4, 1);
		leftSprites.setImage(Image.createImage("/054.png"), 13, 1);
		Image patch = Image.createImage("/_s.png");
		Image patchSub = Image.createImage("/_p.png");
		Image tmp;
		Graphics tg;
		int maxWidth;

		String label = StringTable.getString(2).toUpperCase();
		maxWidth = 12;
		maxWidth += GameCanvasScreen.instance2.bigFontW.stringWidth(label, 1, label.length());
		tmp = Image.createImage(maxWidth, 9);
		tg = tmp.getGraphics();
		tg.fillRect(12, 0, tmp.getWidth() - 12, tmp.getHeight());
		tg.drawImage(patchSub, 0, 0, 0);
		GameCanvasScreen.instance2.bigFontW.drawString(tg, label, 12, 2, 1);
		startLabelImage = tmp;
		label = StringTable.getString(1).toUpperCase();
		maxWidth = 12;
		maxWidth += GameCanvasScreen.instance2.bigFontW.stringWidth(label, 1, label.length());
		tmp = Image.createImage(maxWidth, 9);
		tg = tmp.getGraphics();
		tg.fillRect(12, 0, tmp.getWidth() - 12, tmp.getHeight());
		tg.drawImage(patchSub, 0, 0, 0);
		GameCanvasScreen.instance2.bigFontW.drawString(tg, label, 12, 2, 1);
		optionsLabelImage = tmp;
		label = StringTable.getString(0).toUpperCase();
		maxWidth = 12;
		maxWidth += GameCanvasScreen.instance2.bigFontW.stringWidth(label, 1, label.length());
		tmp = Image.createImage(maxWidth, 9);
		tg = tmp.getGraphics();
		tg.fillRect(12, 0, tmp.getWidth() - 12, tmp.getHeight());
		tg.drawImage(patch, 0, 0, 0);
		GameCanvasScreen.instance2.bigFontW.drawString(tg, label, 12, 2, 1);
		exitLabelImage = tmp;
		// Number image names are StringTable entry 32 followed by 0 to 5 and ".png".
		for (int i = 0; i < numberImages.length; i += 1)
			numberImages[i] = Image.createImage(StringTable.getString(32) + i
					+ ".png");
	}

	final int relativeSeat(int i)
	{
		if (myGamerIndex == -1)
			return i;
		// Rotates seats so the seat matched to Settings.playerName becomes relative seat 0.
		// Example: myGamerIndex 4 and seat 1 give -3 + 6 = 3. With no local seat (-1) the seat
		// index is used as is.
		int rel = i - myGamerIndex;
		if (rel < 0)
			rel = 6 + rel;
		return rel;
	}

	/**
	 * Badges use absolute indexes, not relative seats, so they do not rotate with the local seat;
	 * Settings.maxPlayers must not exceed six.
	 */
	private void paintBadges(Graphics g)
	{
		for (int i = 0; i < Settings.maxPlayers; i += 1)
		{
			int lvl = i;
			g.setClip(0, 0, 128, 160);
			g.drawImage(numberImages[lvl],

					offsetX
							+ badgePositions[lvl << 1],

					offsetY
							+ badgePositions[(lvl << 1) + 1],

					Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Out of a slide, the background is drawn at x 0 for bet layouts and at -128 otherwise, and
	 * the dealer cursor and active markers shift by the same x. Their y is not shifted by offsetY.
	 */
	final void paintBoard(Graphics g)
	{
		g.setClip(0, 0, 128, 160);
		int xOffset;

		if (transitioning)
		{
			g.drawImage(backgroundImage, offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			xOffset = offsetX;
			paintBadges(g);

		} else
		{
			if (isBetLayout())
			{
				g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			} else
			{
				g.drawImage(backgroundImage, -128, 0, 0);
			}

			paintBadges(g);

			xOffset = isBetLayout() ? 0 : -128;

		}

		for (int i = 0; i < 6; i += 1)
		{
			if (!players[i].isIdle())
			{
				int r = relativeSeat(i);
				if (i == dealer)
					g.drawImage(cursorImage, cursorPositions[r << 1] + xOffset,

							cursorPositions[(r << 1) + 1],

							Graphics.TOP | Graphics.LEFT);
				if (players[i].isActive())
					g.drawImage(markerImage, markerPositions[r << 1] + xOffset,

							markerPositions[(r << 1) + 1],

							Graphics.TOP | Graphics.LEFT);

			}

		}

	}

	/**
	 * Any exception while handling an event resets the whole game.
	 */
	final void handleItem(GamePacket e)
	{
		try
		{
			switch (e.getType())
			{
				case 40:
					// A deal is ignored unless the local player has a seat.
					if (amISeated())
					{
						initialSlots = playerCount;
						state2 = 1;
						for (int i = 0; i < 6; i++)
						{
							if (!players[i].isIdle())
								players[i].startGame();
						}
						Dialog.instance.hide();
						showBanner(StringTable.getString(33));
						char[] cards = e._data;
						// Decodes the codes shuffleDeck sent at data[3] to data[19].
						for (int i = 0; i < 17; i++)
							deckCodes[i] = (char) (cards[i + 3] - 33);
						deckIndex = 0;
						// Phase 1 makes nextPhase take its default branch and step to 2, then
						// updateTurn picks the first seat after the dealer.
						phase = 1;
						nextPhase();
						updateTurn();
					}
					break;
				// Recounts the seated players and takes the dealer from the event. With duplicate
				// names the last matching seat becomes myGamerIndex; with no match it keeps its
				// previous value.
				case 42:
					dealer = e.getCmd1();
					playerCount = 0;
					for (int i = 0; i < 6; i++)
					{
						boolean isValid = false;
						PokerHand player;
						if (!(player = players[i]).isIdle())
						{
							isValid = true;
						}
						if (isValid)
						{
							player.title = player.name;
							playerCount += 1;
							if (player.name.equals(Settings.playerName))
							{
								myGamerIndex = i;
							}
						}
					}
					repaint();
					break;
				case 43:
					GameCanvasScreen.instance2.playSound(1);
					slideTo(relativeSeat(activeSlot));
					PokerHand player = players[activeSlot];
					player.betState = e.getCmd1();
					long amount = -1L;
					// Action 2 carries no amount, so amount stays -1 and no money moves; from the
					// local seat it also shows a message and clears the screen's active flag.
					if (player.betState == 2)
						if (activeSlot == myGamerIndex)
						{
							Dialog.instance.showMessage(GameCanvasScreen.instance2.firstLabel);
							GameCanvasScreen.instance2.active = false;
						}

					if (player.betState != 2)
					{
						// The amount is packed from eight chars starting at index 3 of the event
						// data.
						amount = StorageUtil.packChars(e._data, 3, 8);
						switch (player.betState)
						{
							// Fall-through is intended. Action 0 also marks the next active seat in
							// pendingPlayer, and action 6 clears it, before the shared bookkeeping
							// of 1 and 5.
							case 0:
								pendingPlayer = nextActivePlayer(activeSlot);
							case 1:
								player.betCnt += 1;
								raises += 1;
								streak = -1;
								break;
							case 3:
							case 4:
								streak += 1;
								break;
							case 6:
								pendingPlayer = -1;
							case 5:
								player.betCnt += 1;
								raises += 1;
								streak = 0;
								break;

						}

						if (amount != -1)
						{
							// amount is on top of what is needed to match roundTotal. Example:
							// roundTotal 20, this seat's stageBetMoney 10, amount 20 gives a step of
							// 30, so stageBetMoney and roundTotal both become 40.
							long betStep = roundTotal - player.stageBetMoney + amount;
							player.stageBetMoney += betStep;
							roundTotal = player.stageBetMoney;
							// The chip move is capped at the seat's stack. stageBetMoney still records
							// the full step, so an all-in seat can owe more than it paid.
							long pot = betStep < player.money ? betStep : player.money;
							player.realStageBetMoney += pot;
							player.money -= pot;
							// Outside a tournament, each bet by the local seat is saved to the
							// score straight away.
							if (isMyTurn() && !isTournament)
							{
								Settings.setScore(players[myGamerIndex].money);
							}

						}

					}

					int r = relativeSeat(activeSlot);
					int xPos = cardPositions[r << 1] + offsetX;
					int yPos = cardPositions[(r << 1) + 1] + offsetY;
					// A bet that left the seat with isBankrupt true shows StringTable entry 34
					// instead of the action name.
					if (amount > 0)
					{
						if (player.isBankrupt())
						{
							player.showMessage(StringTable.getString(34), xPos, yPos);
						} else
						{
							player.showMessage(labels[player.betState], xPos, yPos);
						}
					} else
					{
						player.showMessage(labels[player.betState], xPos, yPos);
					}
					repaintDelayed(400);
					// Action 1 triggers the deal. Two codes go to each of the six seats, starting
					// at dealer and wrapping, then five shared codes go to every seat and
					// to the row. This consumes exactly the 17 codes from event 40.
					if (player.betState == 1)
					{
						int next = dealer;
						for (int i = 0; i < 6; i += 1)
						{
							players[next].addCard(nextDeckCode());
							players[next].addCard(nextDeckCode());
							next += 1;
							if (next >= 6)
								next = 0;
						}

						for (int i = 0; i < 5; i += 1)
						{
							char nc = nextDeckCode();
							for (int j = 0; j < 6; j += 1)
								players[j].addCard(nc);
							rowPanels[i].setValue(nc);
						}

						rankPlayers();
					}
					updateTurn();
			}

		} catch (final Exception ex)
		{
			resetGame();
		}
	}

	/**
	 * Slides sidePanel into slot phase - 2 of the shared row, 1, 2, 3 and more pixels per frame,
	 * from the right edge in bet layouts or the left edge otherwise. The loop stops once the gap
	 * is not above the step. Example: a gap of 12 shrinks to 11, 9, 6, 2, then stops 2 short; the
	 * card lands exactly because phase is then increased and paintRowPanels draws it in its slot.
	 */
	final void animateDeal()
	{
		int card = rowPanels[phase - 2].value;
		int stepX = rowPositions[layoutIndex << 1] + (phase - 2) * 14;
		int stepY = rowPositions[(layoutIndex << 1) + 1];
		int curX = isBetLayout() ? 114 : 0;
		int curY = stepY;
		Graphics g = canvasGraphics;
		sidePanel.setValue(card);
		int step = 0;
		while (Math.abs(curX - stepX) > step)
		{
			GameCanvasScreen.instance2.processKeys();
			step += 1;
			if (curX > stepX)
			{
				curX -= step;
			} else
			{
				curX += step;
			}

			// Each frame draws the row and moving card, shows it, then repaints the board under
			// the card's 13 by 18 clip to erase it for the next frame.
			paintRowPanels(g);
			sidePanel.drawCard(g, curX, curY, 0xFFFFFF);
			GameCanvasScreen.instance2.limitFrame(60);
			g.setClip(curX, curY, 13, 18);
			paintBoard(g);

		}

		phase += 1;
		paintRowPanels(g);
		GameCanvasScreen.instance2.repaintSync();
	}

	/**
	 * Slides the text in from the right to the centre, slowing from 14 pixels per frame to 2 while
	 * the strip darkens, blinks it, then speeds it off to the left while the strip lightens. Every
	 * colour step is 0x11 per channel with no borrow, so the strip stays grey.
	 */
	final void showBanner(String text)
	{
		int bannerY = 54;
		int textX = 128;
		int crossDx = 0;
		int textWidth = GameCanvasScreen.instance2.bigFontW.stringWidth(text, 1, 0);
		// Subtraction binds before the shift, so this is (128 - textWidth) / 2.
		int targetX = 128 - textWidth >> 1;
		int textStep = 12 + 2;
		int bannerColor = 0xBBBBBB;
		while (textX > targetX)
		{
			GameCanvasScreen.instance2.processKeys();
			if (textStep > 12 - 10)
				textStep -= 1;
			if (bannerColor > 0x111111)
				bannerColor -= 0x111111;
			textX -= textStep;
			if (textX < targetX)
				textX = targetX;
			canvasGraphics.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
			canvasGraphics.setColor(bannerColor);
			canvasGraphics.fillRect(0, bannerY, 128, 10);
			GameCanvasScreen.instance2.bigFontW.drawString(canvasGraphics, text, textX, bannerY + 2, 1);
			GameCanvasScreen.instance2.repaintRegionFrame(60, 0, bannerY, 128, 10);

		}

		GameCanvasScreen.instance2.playSound(2);
		GameCanvasScreen.instance2.bigFontW.drawString(canvasGraphics, text, textX, bannerY + 2, 1);
		GameCanvasScreen.instance2.repaintRegionFrame(300, 0, bannerY, 128, 10);
		canvasGraphics.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
		// This fill uses the last banner colour, which setColor left in place, so the text
		// disappears for one blink.
		canvasGraphics.fillRect(0, bannerY, 128, 10);
		GameCanvasScreen.instance2.repaintRegionFrame(300, 0, bannerY, 128, 10);
		GameCanvasScreen.instance2.bigFontW.drawString(canvasGraphics, text, textX, bannerY + 2, 1);
		GameCanvasScreen.instance2.repaintRegionFrame(300, 0, bannerY, 128, 10);
		while (textX > -textWidth)
		{
			textStep += 1;
			if (bannerColor < 0xDDDDDD)
				bannerColor += 0x111111;
			textX -= textStep;
			canvasGraphics.setClip(0, 0, GameView.screenWidth, GameView.screenHeight);
			canvasGraphics.setColor(bannerColor);
			canvasGraphics.fillRect(0, bannerY, 128, 10);
			GameCanvasScreen.instance2.bigFontW.drawString(canvasGraphics, text, textX, bannerY + 2, 1);
			GameCanvasScreen.instance2.repaintRegionFrame(60, 0, bannerY, 128, 10);

		}

		// The final repaint draws the table back over the banner strip.
		GameCanvasScreen.instance2.sleepMs(100);
		repaint();
	}

	/**
	 * Ends one betting round: real stakes go into the pot, each active isBankrupt seat adds up how
	 * much more every other seat paid, and the per-round bets and counters go back to zero.
	 */
	final void settleBets()
	{
		for (int i = 0; i < 6; i += 1)
		{
			potTotal += players[i].realStageBetMoney;
		}

		for (int i = 0; i < 6; i += 1)
		{
			if (players[i].isActive() && players[i].isBankrupt())
				for (int j = 0; j < 6; j += 1)
				{
					// Example: an isBankrupt seat that paid 30 while others paid 100 and 80 gains
					// sideMoney 70 + 50 = 120, which distributePayout later takes from its share.
					if (players[j].realStageBetMoney > players[i].realStageBetMoney)
					{
						players[i].sideMoney += (players[j].realStageBetMoney - players[i].realStageBetMoney);
					}

				}

		}

		for (int i = 0; i < 6; i += 1)
		{
			players[i].betCnt = 0;
			players[i].stageBetMoney = 0L;
			players[i].realStageBetMoney = 0L;
		}

		streak = -1;
		raises = 0;
		roundTotal = 0L;
		repaint();
	}

	/**
	 * Phase 2 reveals three shared cards, each animateDeal adding 1, so it ends at 5; phases 5 and
	 * 6 reveal one each; any other phase just steps by 1.
	 */
	final void nextPhase()
	{
		switch (phase)
		{
			case 2:
			{
				showBanner(StringTable.getString(35));
				animateDeal();
				animateDeal();
				animateDeal();
				break;
			}
			case 5:
			{
				showBanner(StringTable.getString(36));
				animateDeal();
				break;
			}
			case 6:
			{
				showBanner(StringTable.getString(37));
				animateDeal();
				break;
			}
			default:
				phase += 1;
				break;
		}
		repaint();
		// Set one before the first active seat after the dealer, so updateTurn's search from the
		// next seat lands on that seat.
		activeSlot = nextPlayerSlot() - 1;
	}

	/**
	 * Shows every seat in state 'g' with its name, change since startMoney and cards, then reveals
	 * hands in turn order. It waits for a key, then adjusts blinds, score and stacks and either
	 * ends the game or starts the next hand.
	 */
	final void paintResults(Graphics g)
	{
		state2 = 2;
		g.setClip(0, 0, 128, 160);
		paintBoard(g);
		g.setClip(3, 3, 122, 154);
		int y = 3;
		for (int i = 0; i < 6; i += 1)
		{
			g.drawImage(instance.tileImage, 3, y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(instance.tileImage, 43, y, Graphics.TOP | Graphics.LEFT);
			g.drawImage(instance.tileImage, 83, y, Graphics.TOP | Graphics.LEFT);
			y += 20;
		}
		g.setColor(0);
		g.drawRect(3, 3, 121, 153);
		g.setColor(0xFFFFFF);
		g.drawRect(4, 4, 119, 151);
		int count = countActive();
		for (int i = 0; i < 6; i += 1)
		{
			if (players[i].state != 'g')
				continue;
			// Rows are 19 pixels apart by relative seat, so the local seat is always on the top
			// row.
			int r = 8 + relativeSeat(i) * 19;
			GameCanvasScreen.instance2.smallFontO.drawString(g, players[i].title, 9, r + 2, 1, 0, 0,

					0

			);
			String balance;
			long pdiff = players[i].money - players[i].startMoney;
			if (pdiff > 0)
				balance = "+" + pdiff;
			else
				balance = String.valueOf(pdiff);
			GameCanvasScreen.instance2.smallFontW.drawString(g, balance, 9, r + 10, 1, 0, 0,

					0

			);
			players[i].drawCardsCompact(g, 53, r, 0);
		}

		GameCanvasScreen.instance2.repaintSync();
		if (count > 1)
		{
			int next = nextPlayerSlot();
			// prevType starts above every rank, so the first seat is always revealed fully. A seat
			// ranked worse than the best shown so far, and not the local one, is only shown
			// briefly; rank 0 rows are repainted on red.
			int prevType = 6;
			for (int i = 0; i < count; i += 1)
			{
				int r = 8 + relativeSeat(next) * 19;
				if (players[next].rank > prevType && next != myGamerIndex)
				{
					players[next].drawBestCards(g, 53, r, 0);
					GameCanvasScreen.instance2.limitFrame(1000);
				} else
				{
					prevType = players[next].rank;
					players[next].drawCardsCompact(g, 53, r, 0xFFFFFF);
					GameCanvasScreen.instance2.limitFrame(1500);
					if (prevType == 0)
					{
						g.setClip(0, 0, 128, 160);
						g.setColor(0xAA0000);
						g.fillRect(8, r - 1, 105, 18);
						GameCanvasScreen.instance2.smallFontW.drawString(g, players[next].title,

								9, r + 2, 1, 0, 0,

								-1

						);
						String balance;
						long pdiff = players[next].money - players[next].startMoney;
						if (pdiff > 0)
							balance = "+" + pdiff;
						else
							balance = String.valueOf(pdiff);
						GameCanvasScreen.instance2.smallFontW.drawString(g, balance, 9, r + 10, 1,
								0, 0,


								-1

						);

					}

					players[next].drawBestCards(g, 53, r, 0xFFFFFF);
					GameCanvasScreen.instance2.playSound(2);
					GameCanvasScreen.instance2.limitFrame(1000);

				}

				next = nextActivePlayer(next);
			}

		}

		if (amIGamer() && players[myGamerIndex].rank == 0)
			GameCanvasScreen.instance2.playSound(4);
		// Blocks here until a key handled in onKey moves state2 away from 2.
		while (state2 == 2)
		{
			GameCanvasScreen.instance2.sleepMs(100);
			GameCanvasScreen.instance2.processKeys();
		}

		// Tournament blinds double after every hand. Example: 10/20 becomes 20/40.
		if (isTournament)
		{
			halfBet = fullBet;
			fullBet *= 2L;

		}
		if (!isTournament)
			Settings.setScore(players[myGamerIndex].money);
		for (int i = 0; i < 6; i += 1)
		{
			if (!players[i].isIdle() && !players[i].hasWinnings())
			{
				// Outside a tournament, a seat with no chips is refilled to 1500, except the local seat, which
				// ends the game. In a tournament, such seats are eliminated.
				if (i == myGamerIndex && !isTournament)
				{
					resetGame();
					return;
				}

				if (isTournament)
				{
					players[i].reset();
				} else
				{
					players[i].money = 1500L;
				}

			}

		}

		// In a tournament playerCount is recounted after eliminations so checkGameOver sees the
		// seats left.
		if (isTournament)
			playerCount = countSeated();
		if (checkGameOver())
			return;
		if (isTournament)
			Dialog.instance.showMessageTimed(StringTable.getString(38) + fullBet + '/' + (fullBet << 1)
					+ ')', 1500, false);
		dealer = nextFreeSeat(dealer);
		startGame();
	}

	final boolean checkGameOver()
	{
		if (!isTournament)
			return false;
		// Tournament only. The game ends when the local seat is the last one with chips, or has none
		// left.
		if ((playerCount == 1 && players[myGamerIndex].hasWinnings())
				|| (!players[myGamerIndex].hasWinnings()))
		{
			long winnings = 0L;
			int place = 0;
			int splitCount = 1;
			if (playerCount == 1 && players[myGamerIndex].hasWinnings())
			{
				place = playerCount;
				winnings = payouts[place - 1];
				splitCount = 1;

			} else if (playerCount > 0)
			{
				// Example: initialSlots 6 and playerCount 3 with the local seat out give place 4
				// and split payouts[5] + payouts[4] + payouts[3] three ways. playerCount 0 gives
				// place 0 and no winnings.
				splitCount = initialSlots - playerCount;
				place = playerCount + 1;
				for (int i = initialSlots; i > playerCount; i -= 1)
				{
					winnings += payouts[i - 1];
				}

				if (splitCount > 1)
					winnings /= splitCount;
			}

			Settings.addScore(winnings);
			String colleagues = "|";
			if (splitCount > 1 && winnings > 0)
				colleagues += splitCount + StringTable.getString(39);
			String placeString = StringTable.getString(40);
			// Places 1 to 5 have their own text; any other place keeps StringTable entry 40.
			switch (place)
			{
				case 1:
					placeString = StringTable.getString(41);
					break;
				case 2:
					placeString = StringTable.getString(42);
					break;
				case 3:
					placeString = StringTable.getString(43);
					break;
				case 4:
					placeString = StringTable.getString(44);
					break;
				case 5:
					placeString = StringTable.getString(45);
					break;

			}

			Dialog.instance.showDialog(StringTable.getString(46) + placeString + StringTable.getString(47) + winnings + ". " + colleagues,

					StringTable.getString(0), null, -1L);

			resetGame();

			return true;
		}

		return false;
	}

	/**
	 * Pays amount to the seats at rank place, splitting it evenly, minus each seat's sideMoney and
	 * never below zero, then passes what is left to the next rank, up to rank 5. Example: 300 to a
	 * single rank-0 seat with sideMoney 120 pays 180 and sends 120 to rank 1. Division leftovers
	 * also move on: 100 among three ties pays 33 each and passes 1.
	 */
	final void distributePayout(int place, long amount)
	{
		int tiedCount = 0;
		for (int i = 0; i < 6; i += 1)
		{
			if (players[i].rank == place)
				tiedCount += 1;
		}

		if (tiedCount > 0)
		{
			long share = amount / tiedCount;
			for (int i = 0; i < 6; i += 1)
			{
				if (players[i].rank != place)
					continue;
				long diff = share - players[i].sideMoney;
				if (diff < 0)
					diff = 0;
				players[i].money += diff;
				amount -= diff;

			}

		}

		if (amount > 0 && place < 5)
			distributePayout(place + 1, amount);

	}

	/**
	 * A lone active seat takes the whole pot without comparing hands; otherwise ranks decide the
	 * payout. paintResults then blocks until a key.
	 */
	final void finishRound()
	{
		GameCanvasScreen.instance2.active = true;
		Dialog.instance.hide();
		int activePlayers = countActive();
		if (activePlayers == 1)
		{
			for (int i = 0; i < 6; i += 1)
			{
				if (players[i].isActive())
				{
					players[i].money += potTotal;
					players[i].rank = 0;
					break;
				}

			}

		} else
		{
			assignRanks();
			distributePayout(0, potTotal);
		}

		paintResults(canvasGraphics);
	}

	/**
	 * Checks start + 1 through start + 6 modulo 6, so start itself is checked last; -1 when no
	 * seat is active. Example: start 4 checks 5, 0, 1, 2, 3, 4.
	 */
	final int nextActivePlayer(int start)
	{
		for (int i = 1; i < 7; i += 1)
		{
			int slot = (i + start) % 6;
			if (players[slot].isActive())
				return slot;
		}

		return -1;
	}

	/**
	 * Same search as nextActivePlayer, but for any seat that is not idle.
	 */
	final int nextFreeSeat(int start)
	{
		for (int i = 1; i < 7; i += 1)
		{
			int slot = (i + start) % 6;
			if (!players[slot].isIdle())
				return slot;
		}

		return -1;
	}

	final int countActive()
	{
		int count = 0;
		for (int i = 0; i < 6; i += 1)
		{
			if (players[i].isActive())
				count += 1;
		}

		return count;
	}

	final int countSeated()
	{
		int count = 0;
		for (int i = 0; i < 6; i += 1)
		{
			if (!players[i].isIdle())
				count += 1;
		}

		return count;
	}

	/**
	 * Each active seat is evaluated over its 7 cards, its two private and the five shared, then
	 * ranks are set.
	 */
	final void rankPlayers()
	{
		dealing = true;
		for (int i = 0; i < 6; i += 1)
		{
			if (players[i].isActive())
				players[i].evaluate(0, 7);
		}

		dealing = false;
		assignRanks();
	}

	/**
	 * Gives rank 0 to the best remaining active hand and to every hand equal to it, then rank 1 to
	 * the next best, and so on. Ties share a rank and the next rank follows directly: two tied
	 * best hands both get 0 and the next gets 1. Inactive seats keep -1.
	 */
	final void assignRanks()
	{
		for (int i = 0; i < 6; i += 1)
		{
			players[i].rank = -1;
		}

		int assigned = 0;
		for (int rank = 0; rank < 6 && assigned < 6; rank += 1)
		{
			int best = -1;
			for (int j = 0; j < 6; j += 1)
			{
				if (!players[j].isActive() || players[j].rank != -1)
					continue;
				if (best == -1 || players[j].compareHands(players[best]) > 0)
				{
					best = j;
				}

			}

			if (best == -1)
				return;
			for (int j = 0; j < 6; j += 1)
			{
				if (!players[j].isActive())
					continue;
				if (players[j].rank != -1)
					continue;
				if (players[j].compareHands(players[best]) == 0)
				{
					players[j].rank = rank;
					assigned += 1;

				}

			}

		}

	}

	/**
	 * Moves to the next active seat and sets its raise limit, then ends the hand when one seat is
	 * left, starts over when none is, settles and advances the phase once everyone has answered
	 * the last raise, and otherwise hands the turn to the local player or the automatic chooser.
	 */
	final void updateTurn()
	{
		int active = countActive();
		activeSlot = nextActivePlayer(activeSlot);
		// Example: stack 500, roundTotal 40 and own stake 20 give a call of 20 and a limit of 480,
		// capped to fullBet 20 before phase 6 or 40 from phase 6.
		long myBet = roundTotal - players[activeSlot].stageBetMoney;
		maxBet = players[activeSlot].money - myBet;
		if (phase < 6)
		{
			if (maxBet > fullBet)
				maxBet = fullBet;
		} else if (maxBet > (fullBet << 1))
		{
			maxBet = (fullBet << 1);
		}

		if (active == 1)
		{
			settleBets();
			finishRound();
		} else if (active < 1)
		{
			startGame();
		} else if (streak >= (active - 1))
		{
			settleBets();
			if (phase == 7)
			{
				finishRound();
			} else
			{
				nextPhase();
				// Recursion lets the next betting round start at once with the seat chosen by
				// nextPhase.
				updateTurn();
			}
		} else
		{
			slideTo(relativeSeat(activeSlot));
			if (isMyTurn())
			{
				// && binds before ||. The local seat acts automatically when it is all-in, or
				// during blinds when autoBB is set.
				if (phase == 2 && raises <= 1 && Settings.autoBB
						|| players[myGamerIndex].isBankrupt())
				{
					chooseAutoAction();
					return;
				}
				if (Settings.soundOn)
					GameCanvasScreen.instance2.playSound(3);
				rebuildActions();
				GameCanvasScreen.instance2.resetQueue();
				repaint();
			} else
			{
				chooseAutoAction();
			}
		}
	}

	/**
	 * Picks a ceiling from the seat's rank, lower being a stronger hand, and from random coin
	 * flips, then takes the highest enabled slot not above it. nextInt() % 2 can be -1, 0 or 1,
	 * which is why the second test uses != 0. During blinds the slots are only 0 or 1 and 7, so
	 * any ceiling from 2 to 6 posts the blind.
	 */
	final void chooseAutoAction()
	{
		int action = 4;
		long myBet = roundTotal - players[activeSlot].stageBetMoney;
		if (players[activeSlot].rank < 2
				&& (random.nextInt() % 2) == 0
				&& raises < 3)
		{
			action = 6;
		} else if (players[activeSlot].rank < 3
				&& (random.nextInt() % 2) != 0
				&& raises < 3)
		{
			action = 5;
		} else if ((random.nextInt() % (6 - players[activeSlot].rank)) != 0)
		{
			action = 4;
		} else if (myBet > 0 && raises > 0
				&& !players[activeSlot].isBankrupt())
		{
			action = 2;
		}
		// The slots are built only so bestAction can read them, and are cleared again before
		// sending.
		rebuildActions();
		action = bestAction(action);
		clearActions();
		switch (action)
		{
			case 0:
				betValue = halfBet;
				break;
			case 1:
				betValue = fullBet - halfBet;
				break;
			case 2:
			case 3:
			case 4:
				betValue = 0L;
				break;
			case 5:
			case 6:
				betValue = maxBet;
				break;
		}

		submitAction(action, betValue);
	}

	/**
	 * Returns the largest enabled action id not above ceiling, or -1 when none fits; betValue then
	 * keeps its previous value.
	 */
	final int bestAction(int ceiling)
	{
		int best = -1;
		for (int i = 0; i < actionCount; i += 1)
		{
			if (slotEnabled[i] && slotActions[i] > best
					&& slotActions[i] <= ceiling)
			{
				best = slotActions[i];
			}

		}

		return best;
	}

	final int nextPlayerSlot()
	{
		return nextActivePlayer(dealer);
	}

	final boolean isMyTurn()
	{
		return amIGamer() && activeSlot == myGamerIndex;
	}

	/**
	 * Reads the next code and advances; a call after all 17 throws an index exception.
	 */
	final char nextDeckCode()
	{
		return deckCodes[deckIndex++];
	}

	final void paintStatus(Graphics g)
	{
		int x = labelPositions[layoutIndex << 1];
		int y = labelPositions[(layoutIndex << 1) + 1];
		int colWidth = 0;
		if (isBetLayout())
			colWidth = 2;
		GameCanvasScreen.instance2.bigFontW.drawString(g, StringTable.getString(48) + potTotal, x,
				y, 1, 0,

				colWidth,

				33301
		);
		if (amIGamer() && players[myGamerIndex].sideMoney > 0)
			GameCanvasScreen.instance2.bigFontW.drawString(g, StringTable.getString(49) + players[myGamerIndex].sideMoney, x,

					y + 8, 1, 0,

					colWidth
			);
	}

	/**
	 * Before phase 3 nothing is drawn; at phase 5 three cards, at 7 all five.
	 */
	final void paintRowPanels(Graphics g)
	{
		int rowCount = phase - 2;
		if (phase >= 3)
		{
			int x = rowPositions[layoutIndex << 1];
			int y = rowPositions[(layoutIndex << 1) + 1];
			for (int i = 0; i < rowCount; i += 1)
			{
				rowPanels[i].drawCard(g, x, y, 0xFFFFFF);
				x += 14;
			}

		}
	}

	/**
	 * Moves both offsets 20 pixels per frame toward the layout's pair, clamped at the target.
	 * Example: x from -128 to 0 takes -108, -88, ... -8, then clamps to 0 on the seventh step.
	 */
	final void slideTo(int layout)
	{
		transitioning = true;
		layoutIndex = layout;
		short destX = menuPositions[layoutIndex << 1];
		short destY = menuPositions[(layoutIndex << 1) + 1];
		// When Settings.focusMoveFast is set, the offsets jump straight to the target and the loop
		// ends on its first pass.
		if (Settings.focusMoveFast)
		{
			offsetX = destX;
			offsetY = destY;
		}

		while (true)
		{
			if (offsetX != destX)
			{
				if (offsetX > destX)
				{
					offsetX -= 20;
					if (offsetX < destX)
						offsetX = destX;
				} else if (offsetX < destX)
				{
					offsetX += 20;
					if (offsetX > destX)
						offsetX = destX;
				}
			}
			if (offsetY != destY)
			{
				if (offsetY > destY)
				{
					offsetY -= 20;
					if (offsetY < destY)
						offsetY = destY;
				} else if (offsetY < destY)
				{
					offsetY += 20;
					if (offsetY > destY)
						offsetY = destY;
				}
			}
			if (offsetX == destX && offsetY == destY)
			{
				transitioning = false;
				repaint();
				return;
			}

			repaintDelayed(100);
		}
	}

	final void addAction(int actionId)
	{
		addActionFlag(actionId, true);
	}

	/**
	 * No bounds check: the builders add at most three slots into the four-slot arrays.
	 */
	final void addActionFlag(int actionId, boolean enabled)
	{
		slotEnabled[actionCount] = enabled;
		slotActions[actionCount++] = actionId;
	}

	/**
	 * -1 marks empty slots, and actionCount 0 makes hasActions false so number keys are ignored.
	 */
	final void clearActions()
	{
		for (int i = 0; i < slotActions.length; i += 1)
		{
			slotActions[i] = -1;
		}

		actionCount = 0;
	}

	final boolean hasActions()
	{
		return actionCount != 0;
	}

	final void paintFramed(Graphics g, int x, int y, int w, int h)
	{
		paintBox(g, x, y, w, h, 0xFFD801, 0xFDFFAB, 0xDB8F00);
	}

	/**
	 * Fills the box, draws light lines inside the top and left edges and dark lines inside the
	 * bottom and right, then a black outline; the clip is one pixel larger than w and h so the
	 * outline fits.
	 */
	final void paintBox(Graphics g, int x, int y, int w, int h, int fill, int light,
			int dark)
	{
		g.setClip(x, y, w + 1, h + 1);
		g.setColor(fill);
		g.fillRect(x, y, w, h);
		g.setColor(light);
		g.drawLine(x, y + 1, x + w, y + 1);
		g.drawLine(x + 1, y, x + 1, y + h);
		g.setColor(dark);
		g.drawLine(x, y + h - 1, x + w, y + h - 1);
		g.drawLine(x + w - 1, y, x + w - 1, y + h);
		g.setColor(0);
		g.drawRect(x, y, w, h);
	}

	/**
	 * Only on the local turn and in layout 0: one numbered box per slot, 10 pixels apart from y
	 * 66, right-aligned to the screen edge, grey when disabled.
	 */
	final void paintActions(Graphics g)
	{
		if (isMyTurn() && layoutIndex == 0)
		{
			int y = 66;
			int x = GameView.screenWidth - menuTextWidth - 10 - 10;
			for (int i = 0; i < actionCount; i += 1)
			{
				if (slotEnabled[i])
				{
					paintFramed(g, x, y, menuTextWidth + 10 + 10, 10);
				} else
				{
					paintBox(g, x, y, menuTextWidth + 10 + 10, 10, 0xBBBBBB, 0xFDFDFD,
							0x909090);
				}

				GameCanvasScreen.instance2.bigFontB.drawChar(g, (char) ('1' + i), x + 3, y + 3);
				GameCanvasScreen.instance2.bigFontB.drawChar(g, '.', x + 10, y + 3);
				GameCanvasScreen.instance2.bigFontB.drawString(g, labels[slotActions[i]], x + 13,
						y + 3, 1);
				y += 10;
			}

		}
	}

	/**
	 * Builds three slots: a check-type choice (3 when no raise or for pendingPlayer, otherwise 4),
	 * a raise (5 with no raises yet, 6 otherwise) disabled when the stack only covers the call, no
	 * other seat could answer or, for 6, the raise limit is reached, and always action 2 last.
	 */
	final void buildActions()
	{
		long myBet = roundTotal - players[activeSlot].stageBetMoney;
		if (raises == 0)
		{
			addAction(3);
			if (players[activeSlot].money > myBet
					&& !othersFinished())
			{
				addAction(5);
			} else
			{
				addActionFlag(5, false);
			}

		}
		if (raises > 0)
		{
			if (pendingPlayer == activeSlot)
			{
				addAction(3);
				pendingPlayer = -1;
			} else
			{
				addAction(4);
			}

			if (players[activeSlot].money > myBet
					&& !othersFinished() && raises < 4)
			{
				addAction(6);
			} else
			{
				addActionFlag(6, false);
			}

		}
		addAction(2);
	}

	/**
	 * True when every other active seat is isBankrupt, so a raise would have nobody to answer it.
	 */
	final boolean othersFinished()
	{
		for (int i = 0; i < 6; i += 1)
		{
			if (players[i].isActive() && i != activeSlot
					&& !players[i].isBankrupt())
			{
				return false;
			}

		}

		return true;
	}

	/**
	 * Phase 2 first offers blind action 0, then 1, each beside 7, which resets the game from
	 * onKey; later rounds use buildActions. Other phases leave the list empty.
	 */
	final void rebuildActions()
	{
		clearActions();
		switch (phase)
		{
			case 2:
				if (raises == 0)
				{
					addAction(0);
					addAction(7);
				} else if (raises == 1)
				{
					addAction(1);
					addAction(7);
				} else
				{
					buildActions();
				}
				break;
			case 5:
			case 6:
			case 7:
				buildActions();
				break;
		}

	}

	/**
	 * Seated only needs a matching name; amIGamer also needs that seat to still be active in the
	 * hand.
	 */
	final boolean amISeated()
	{
		return myGamerIndex > -1;
	}

	final boolean amIGamer()
	{
		return myGamerIndex > -1
				&& players[myGamerIndex].isActive();
	}

	final void notifyHost()
	{
		GameCanvasScreen.instance2.setScene(this);
	}

	/**
	 * Leaves play entirely: shuts the table queue, clears the hand, forgets the local seat and
	 * returns to play state 0. Used for errors, quitting, losing the local stack outside
	 * tournaments and game over.
	 */
	final void resetGame()
	{
		WPT.isInGame = false;
		if (table != null)
			table.shutdown();
		resetRound();
		playerCount = 0;
		dealer = 0;
		myGamerIndex = -1;
		state = 0;
	}
}
