/*
 * Holds one seated player's cards, bet fields and on-screen name box, and scores the best poker
 * hand in a range of _cards. calcPoint clears the score fields, then tries the check methods from
 * strongest to weakest and stops at the first that matches. The matching check sets _handRank,
 * adds to _point and sets _top. When ScreenGame.ref._bSetMadeCard is on, it also copies the cards
 * of the hand into _madeCards. calcPoint then tops _madeCards up to five with the highest unused
 * cards, scoring them in _nopairPoint, and isBiggerThan compares two players on those fields. The
 * drawing methods paint the box over ScreenGame's back buffer, and showMessage animates it.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A seated player. _handRank runs from 1 (royal flush) to 13 (high card), lower is better.
 * _point and then _nopairPoint break ties within a rank.
 */
class GPlayer extends Slot {
	String _nickName = "";
	static int msgWidth;
	int _betState;
	String _message;

	PokerCard _cards[] = new PokerCard[7];
	int _cardsNum;

	PokerCard _madeCards[] = new PokerCard[5];
	int _madeCardsNum;
	long _realStageBetMoney;
	long _stageBetMoney;
	long _sideMoney;
	long _startMoney;
	/**
	 * Target values for checkStraightType's low straight and its high straight; the ace is 1 in
	 * both.
	 */
	int _backstraight[] = { 1, 2, 3, 4, 5 };// A-2-3-4-5
	int _mountain[] = { 10, 11, 12, 13, 1 };// 10-J-Q-K-A
	
	int _handRank;// hand rank, lower is better
	int _point;// score within the same rank
	int _nopairPoint;// score of the kicker cards
	/**
	 * Only _num is set on this card: the value that defines the hand, such as the top of a
	 * straight or the rank of the trips.
	 */
	PokerCard _top = new PokerCard();
	int _msgHeight;	
	int _rank;
	int _betCnt;

	/**
	 * isAllIn and isAvailable are exact complements on _money; zero money counts as all in.
	 */
	boolean isAllIn() {
		return _money<=0;
	}
	boolean isAvailable() {
		return _money>0;
	}
	
	GPlayer()
	{
		for(int i=0; i<_cards.length; i++)
			_cards[i]= new PokerCard();			
		for(int i=0; i<_madeCards.length; i++)
			_madeCards[i]=new PokerCard();
		initPlayer();
	}
	/**
	 * Redraws one frame of the box inside a clip of msgWidth+4 by 20, first restoring the back
	 * buffer beneath it. It then has the canvas repaint that rectangle over the given time and
	 * services queued keys between the frames of the blocking animation.
	 */
	void updateMessage(int p, int y, int time) {
		Graphics g = ScreenGame.ref._buffG2;
		g.setClip(p, y, msgWidth+4, 20);
		ScreenGame.ref.drawBackBuffer(g, ScreenGame.ref._focusX, ScreenGame.ref._focusY);
		drawMessage(g, p, y, true);
		WPTCanvas.ref.serviceRepaintRectInTime(time, p, y, msgWidth+4,  20);	
		WPTCanvas.ref.processKeyQueue();
	}
	/**
	 * Each loop steps the height by 5 per frame: 20, 15, 10, 5 on the way down. The second
	 * collapse starts from 18, giving 18, 13, 8, 3. The assignments of 20 after the loops restore
	 * full height wherever the loops stop.
	 */
	void showMessage(String message, final int p, final int y) {
		_msgHeight=20;
		while ( _msgHeight>0 ) {
			updateMessage(p, y, 35);
			_msgHeight-=5;
		}
		while ( _msgHeight < 20) {
			updateMessage(p, y, 35);
			_msgHeight+=5;
		}
		_msgHeight = 20;
		_message = message;
		updateMessage(p, y, 800);
		_message = null;
		_msgHeight -=2;
		while ( _msgHeight > 0) {
			updateMessage(p,y, 35);
			_msgHeight-=5;
		}
		while ( _msgHeight < 20) {
			updateMessage(p,y, 35);
			_msgHeight+=5;
		}
		_msgHeight = 20;
		_message = null;
		updateMessage(p, y, 0);
		ScreenGame.ref._gameState = 1;
	}
	void startGame() {
		_state='g';
		// Money at the start of the game is kept here; _money itself changes as bets are made.
		_startMoney=_money;
	}
	void initPlayer() {
		clearCards();
		_stageBetMoney = 0;
		_realStageBetMoney = 0;
		_handRank = 13;// high card
		_nopairPoint = 0;
		_point = 0;
		_msgHeight = 20;
		_rank = -1;
		_betCnt=0;
		_betState=-1;
		_sideMoney=0;
		// Only state 'g' is lowered to 's'; any other state is kept as it is.
		if(_state=='g')
		{
			_state='s';
		}
	}
	void drawMessage(Graphics g, int p, int y,boolean turn) {
		// Shifts the box so that it shrinks about the middle of its 20-pixel row; a height of 10
		// moves it down by 5.
		y += 10 - (_msgHeight>>1);
		g.setClip(p,y,msgWidth+4,_msgHeight);
		g.drawImage(ScreenGame.ref._i049,p,y,GameCanvas.TOPLEFT);
		if (!isGamer()) {
			g.setColor(0x000000);
		} else if(turn) {
			g.setColor(0xffff00);
		} else {
			g.setColor(0xaaaaaa);
		}
		g.drawRect(p,y,msgWidth-1+4,_msgHeight-1);
		// Text is drawn only at full height, so it never shows while the box is animating.
		if ( _msgHeight == 20 ) {
			if ( _message != null )
				WPTCanvas.ref._bigFontY.drawString(g, _message,p+msgWidth/2,y+7,1,0,LFont.CENTER,0);
			else {
				WPTCanvas.ref._smallFontW.drawString(g, _nickName,p+msgWidth/2+2,y+3,1,0,LFont.CENTER,0);
				WPTCanvas.ref._smallFontW.drawString(g, makeMoneyString(),p+msgWidth/2,y+12,1,0,LFont.CENTER,0);
			}
		}
	}
	/**
	 * Builds the string from the end of the buffer leftwards and drops whole groups of three
	 * digits, without rounding. For 12345678 (8 digits), 'K' is written and 3 digits are removed.
	 * The digits 5, 4, 3 then go in, then a comma, then 2 and 1, giving "12,345K".
	 */
	String makeMoneyString() {
		String ret=String.valueOf(_money);
		int len=ret.length();		
		char[] buff = new char[40];
		int removeLen=0;
		int bi=buff.length;
		if(len>12)
		{
			buff[--bi]=(char)'B';
			removeLen=9;
		}
		else if(len>9)
		{
			buff[--bi]=(char)'M';
			removeLen=6;
		}
		else if(len>6)
		{
			buff[--bi]=(char)'K';
			removeLen=3;
		}
		len=len-removeLen;
		for(int i=0;i<len;i++){
			if (i != 0 && (i%3==0)) {
				buff[--bi]=',';
			}
			
			buff[--bi]=ret.charAt(len-1-i);
		}
		return new String(buff, bi, buff.length-bi);
	}

	void drawCards(Graphics g, int p, int y, int color) {
		// Paints at most the first two cards, 16 pixels apart; drawHandCards does exactly the
		// same.
		int size = (_cardsNum < 2) ? _cardsNum : 2;
		for (int i = 0; i < size; i++) {
			_cards[i].paint(g,p,y,color);
			p+=16;
		}
	}
	
	void drawHandCards(Graphics g, int p, int y, int color) {
		int size = (_cardsNum < 2) ? _cardsNum : 2;
		for (int i = 0; i < size; i++) {
			_cards[i].paint(g,p,y,color);
			p+=16;
		}
	}

	void drawMadeCards(Graphics g, int p, int y, int color) {
		for (int i = 0; i < _madeCardsNum; i++) {
			_madeCards[i].paint(g,p,y,color);
			p+=16;
		}
	}

	boolean isGamer() {
		// A player counts as a gamer only in state 'g' with _betState other than 2; drawMessage
		// uses this to pick the border color.
		return ( _state == 'g' && _betState != 2 );
	}
	int getPoint() {
		return _point;
	}

	int getHandRank() {
		return _handRank;
	}
	
	void clearCards() {
		for (int i = 0; i < _cards.length; i++) {
			_cards[i].init();
		}
		for (int i = 0; i < _madeCards.length; i++) {
			_madeCards[i].init();
		}
		_cardsNum = 0;
		_madeCardsNum = 0;
	}
	void addCard(int card) {
		// Appends at _cardsNum; _cards holds seven slots.
		_cards[_cardsNum++].setCard(card);	
	}
	/**
	 * Exchange sort, ascending, in place, over the first cnt values only.
	 */
	void sort(int[] a, int cnt) {
		if (cnt <= 1) {
			return;
		}
		int i = 0;
		for (i = 0; i < cnt - 1; i++) {
			for (int j = i + 1; j < cnt; j++) {
				if (a[i] > a[j]) {
					int temp = a[i];
					a[i] = a[j];
					a[j] = temp;
				}
			}
		}
	}
	// sorts by number, the ace counting as the highest
	void sort(PokerCard[] a, int cnt) {
		if (cnt <= 1) {
			return;
		}
		int i = 0;
		for (i = 0; i < cnt - 1; i++) {
			for (int j = i + 1; j < cnt; j++) {
				int num1, num2;
				if (a[i]._num == 1) {
					num1 = 14;
				}else{
					num1 = a[i]._num;
				}
				if (a[j]._num == 1) {
					num2 = 14;
				}else{
					num2 = a[j]._num;
				}

				if (num1 > num2) {
					PokerCard temp = a[i];
					a[i] = a[j];
					a[j] = temp;
				}
			}
		}
	}	
	// true if all 5 values of b are found among the first a_cnt values of a
	boolean matchAll(int[] a, int a_cnt, int[] b) {
		// A value in a that repeats still matches only by being present, and only b[0..4] is read.
		int j = 0;
		boolean allFound = true;
		for (int i = 0; i < 5; i++) {
			boolean match = false;
			j = 0;
			while (j < a_cnt) {
				if (b[i] == a[j]) {
					match = true;
					break;
				}
				j++;
			}
			if (match == false) {
				allFound = false;
				break;
			}
		}
		return allFound;
	}
	// 0: no straight, 1: 10-A, 2: A-5, 3: other straight; the straight is left in a[0..4]
	int checkStraightType(int[] a, int cnt){
		// Works in place on the caller's array, which is how checkSTRAIGHT and checkSTRAIGHTFLUSH
		// read the straight back from num[0..4] in ascending order.
		if (cnt < 5) {
			return 0;
		}
		int temp[] = new int[cnt];
		sort(a, cnt);
		int uniq = 0;
		for (int i = 0; i < cnt - 1; i++) {
			int match = 0;
			for (int j = i + 1; j < cnt; j++) {
				if (a[i] == a[j]) {
					match++;
				}
			}
			if (match == 0) {		
				a[uniq++] = a[i];
			}
		}
		// After the sort the last value has no later equal, so it is always kept.
		a[uniq] = a[cnt-1];
		cnt = uniq + 1;
		if (matchAll(a, cnt, _mountain)) {
			System.arraycopy(_mountain, 0, a, 0, 5);
			return 1;
		}
		int match = 0;
		uniq = 0;
		// Start values run from 2 to 9, so 9-K is the highest ordinary straight. Each start that
		// matches overwrites uniq, so the highest wins: 2..7 matches at 2 and at 3 and gives 3..7.
		for (int i = 0; i < cnt; i++) {
			if (a[i] >= 2 && a[i] <= 9) {
				for (int j = 0; j < 5; j++) {
					temp[j] = a[i] + j;
				}
				if (matchAll(a, cnt, temp)) {
					match++;
					uniq = a[i];
				}
			}
		}
		if (match != 0) {
			for (int i = 0; i < 5; i++) {
				a[i] = uniq + i;
			}
			return 3;
		}
		// A-5 is the lowest straight, so any other straight found above wins over it.
		if (matchAll(a, cnt, _backstraight)) {
			System.arraycopy(_backstraight, 0, a, 0, 5);		
			return 2;
		}
		return 0;
	}		
	void copyToMadeCard(int[] a, int cnt){
		for (int i = 0; i < cnt; i++) {
			_madeCards[i].setCard(a[i] - 1);
		}
		_madeCardsNum = cnt;
	}
	
	/**
	 * Appends the first card in range with this value, stopping at an empty card (_card -1). The
	 * plural form below appends every match until five cards are made.
	 */
	void findMadeCardByNum(int startcard, int endcard, int num) {
		for (int i = startcard; i < endcard; i++) {
			if (_cards[i]._card == -1) {
				break;
			}
			if (_cards[i]._num == num) {
				_madeCards[_madeCardsNum++].setCard(_cards[i]._card);
				break;
			}
		}
	}
	void findMadeCardByNumType(int startcard, int endcard, int num, int type) {
		for (int i = startcard; i < endcard; i++) {
			if (_cards[i]._card == -1) {
				break;
			}
			if (_cards[i]._num == num && _cards[i]._type == type) {
				_madeCards[_madeCardsNum++].setCard(_cards[i]._card);
				break;
			}
		}
	}
	
	void findMadeCardsByNum(int startcard, int endcard, int num) {
		for (int i = startcard; i < endcard; i++) {
			if (_cards[i]._card == -1) {
				break;
			}
			if (_cards[i]._num == num) {
				_madeCards[_madeCardsNum++].setCard(_cards[i]._card);
			}
			if (_madeCardsNum >= 5) {
				break;
			}
		}
	}

	void findMadeCardsByType(int startcard, int endcard, int type) {
		for (int i = startcard; i < endcard; i++) {
			if (_cards[i]._card == -1) {
				break;
			}
			if (_cards[i]._type == type) {
				_madeCards[_madeCardsNum++].setCard(_cards[i]._card);
			}
			if (_madeCardsNum >= 5) {
				break;
			}
		}
	}	
	boolean checkSTRAIGHTFLUSH(int startcard, int endcard) {
		int size = endcard - startcard;
		if (size < 5) {
			return false;
		}
		int type = 0;
		// _cards holds at most seven cards, so at most one suit can reach five; the first suit
		// found is the flush suit.
		int t[] = new int[7]; // card count per suit
		for (int i = startcard; i < endcard; i++) {
			if (_cards[i]._card == -1) {
				break;
			}
			t[_cards[i]._type-1]++;
		}
		for (int i = 0; i < 4; i++) {
			if (t[i] >= 5)
			{
				type = i+1; break;
			}
		}
		if (type == 0) {
			return false;
		}
		int num[] = new int[20];
		int numIndex = 0;
		for (int i = startcard; i < endcard; i++) {
			if (_cards[i]._card == -1) {
				break;
			}
			if (_cards[i]._type == type)	{
				num[numIndex++] = _cards[i]._num;
			}
		}
		int straight = checkStraightType(num, numIndex);
		if (straight == 1) {
			_handRank = 1;// royal flush
		}else if (straight == 2) {
			_handRank = 3;// A-5 straight flush
		}else if (straight == 3) {
			_handRank = 2;// straight flush
		}
		if (straight != 0) {
			// num[4] is 1 for 10-A (the last value of _mountain), 5 for A-5 and the top card
			// otherwise. Only ordinary straight flushes add to _point, so a straight flush from 5
			// to 9 adds 90.
			_top._num = num[4];
			if (straight == 3) {
				_point += num[4]*10;
			}

			if (ScreenGame.ref._bSetMadeCard) {
				_madeCardsNum = 0;
				findMadeCardByNumType(startcard, endcard, num[0], type);
				findMadeCardByNumType(startcard, endcard, num[1], type);
				findMadeCardByNumType(startcard, endcard, num[2], type);
				findMadeCardByNumType(startcard, endcard, num[3], type);
				findMadeCardByNumType(startcard, endcard, num[4], type);
			}
		}
		return (straight != 0);
	}
	// Four of a Kind
	boolean checkFOUROFKIND(int startcard, int endcard) {
		int size = endcard - startcard;
		if (size < 4) {
			return false;
		}
		int num[] = new int[14];
		for (int i = startcard; i < endcard; i++) {
			if (_cards[i]._card == -1) {
				break;
			}
			num[_cards[i]._num]++;
		}
		// The ace is scored as 14, so quads add 2..14. The fifth card is scored later by calcPoint
		// in _nopairPoint.
		for (int i = 1; i <= 13; i++) { // 1 is the ace
			if (num[i] >= 4) {
				_handRank = 4;

				if (i == 1) {
					_point +=14;
				}else{
					_point +=i;
				}
				_top._num = i;

				if (ScreenGame.ref._bSetMadeCard) {
					_madeCardsNum = 0;
					findMadeCardsByNum(startcard, endcard, i);
				}
				return true;
			}		
		}
		return false;
	}
	// Full House
	boolean checkFULLHOUSE(int startcard, int endcard) {
		final int size = endcard - startcard;
		if (size < 5) {
			return false;
		}

		int num[] = new int[14];
		int tripCount = 0;
		int pairCount = 0;
		int pairRank = 0;
		int tripRank = 0;
		for (int i = startcard; i < endcard; i++) {
			if (_cards[i]._card == -1) {
				break;
			}
			num[_cards[i]._num]++;
		}
		// Ranks are scanned from the ace upwards, and once tripRank or pairRank becomes 1 it is
		// never replaced. With trips of 5, trips of 9 and a pair of kings, the 9s become the
		// trips, the 5s briefly become the pair, and the kings then replace them.
		for (int i = 1; i <= 13; i++) {
			if (num[i] >= 3) {
				tripCount++;
				if (tripRank != 1) {
					// A lower set of trips is the pair of the full house.
					if (tripRank != 0 && pairRank != 1) {
						pairRank = tripRank;
					}
					tripRank = i;
				} else if (pairRank != 1) {
					pairRank = i;
				}
			} else if (num[i] >= 2) {
				pairCount++;
				if (pairRank != 1) {
					pairRank = i;
				}
			}		
		}
		if (tripCount == 0) {
			return false;
		}
		// The trips are shifted left 4 and the pair (at most 14) is added, so the trips always
		// decide first. Nines full of kings score 144 + 13 = 157.
		if (tripCount >= 2 || ( tripCount >= 1 && pairCount >=1 )) {
			_handRank = 5;
			if (tripRank == 1) {
				_point += (14<<4);
				_point += pairRank;
			}else{
				_point += (tripRank<<4);
				if (pairRank == 1) {
					_point += 14;
				}else{
					_point += pairRank;
				}
			}
			_top._num = tripRank;
			if (ScreenGame.ref._bSetMadeCard) {
				_madeCardsNum = 0;
				findMadeCardsByNum(startcard, endcard, tripRank);
				findMadeCardsByNum(startcard, endcard, pairRank);
			}
			return true;
		}
		return false;
	}
	// Flush (5 cards on the same suit)
	boolean checkFLUSH(int startcard, int endcard) {
		int size = endcard - startcard;
		if (size < 5) {
			return false;
		}
		int type = 0;

		int t[] = new int[7]; // card count per suit
		for (int i = startcard; i < endcard; i++) {
			if (_cards[i]._card == -1) {
				break;
			}
			t[_cards[i]._type-1]++;
		}
		for (int i = 0; i < 4; i++) {
			if (t[i] >= 5){
				type = i+1; break;
			}
		}
		if (type == 0) {
			return false;
		}
		int num[] = new int[20];
		int numIndex = 0;
		for (int i = startcard; i < endcard; i++) {
			if (_cards[i]._card == -1) {
				break;
			}
			if (_cards[i]._type == type)	{
				num[numIndex++] = _cards[i]._num;
			}
		}
		// After an ascending sort the ace sits at num[0], so the loop takes the four highest
		// non-ace values as bits shifted left 4. Hearts 2, 6, 9, J, K add bits 13, 11, 9 and 6,
		// and then the fifth card adds bit 2.
		sort(num, numIndex);
		_handRank = 6;
		int fcount = 0;
		for (int i = numIndex-1; i >= 0; i--) {
			_point += (1<<num[i])<<4;
			fcount++;
			if (fcount >= 4) {
				break;
			}
		}
		// The ace adds the top bit. Without an ace, the fifth highest card is added.
		if (num[0] == 1 ) {
			_point += (1<<14)<<4;
			_top._num = 1;
		}else{
			_point += (1<<num[numIndex-5])<<4;
			_top._num = num[numIndex-1];
		}

		if (ScreenGame.ref._bSetMadeCard) {
			_madeCardsNum = 0;
			// The made hand is the five cards scored above: the ace, if any, then the highest.
			if (num[0] == 1) {
				findMadeCardByNumType(startcard, endcard, 1, type);
			}
			// With an ace, four more cards are taken from the top; without one, five are taken.
			// The final sort orders them with the ace high.
			for (int i = numIndex - 1; _madeCardsNum < 5; i--) {
				findMadeCardByNumType(startcard, endcard, num[i], type);
			}
			sort(_madeCards, 5);
		}
		return true;
	}
	int findType(int num, int startcard, int endcard) {
		// Returns the lowest suit number among the cards with this value in range, or 0 if none is
		// found.
		int ft = -1;
		for (int i = startcard; i < endcard; i++) {
			if (_cards[i]._card == -1) {
				break;
			}
			if (_cards[i]._num == num && (ft == -1 || ft > _cards[i]._type)) {
				ft = _cards[i]._type;
			}
		}
		return (ft == -1) ? 0 : ft;		
	}
	// Straight (5 cards on an ascending serial order) A,2,3,4,5 || 10,J,Q,K,A
	boolean checkSTRAIGHT(int startcard, int endcard) {
		int size = endcard - startcard;
		if (size < 5) {
			return false;
		}
		// Entries left unfilled when an empty card ends the loop stay 0, a value that no straight
		// pattern contains.
		int num[] = new int[size];
		for (int i = startcard; i < endcard; i++) {
			if (_cards[i]._card == -1) {
				break;
			}
			num[i- startcard] = _cards[i]._num;
		}
		int straight = checkStraightType(num, size);
		if (straight == 1) {
			_handRank = 7;// 10-A straight
		}else if (straight == 2){
			_handRank = 9;// A-5 straight
		}else if (straight == 3) {
			_handRank = 8;// straight
		}

		// Only ordinary straights add a value. 10-A and A-5 are separated by _handRank alone.
		if (straight == 3) {
			// Ordinary straights score ten times their top card, so 5 to 9 gives 90. When no
			// straight is found, _top is set here but is overwritten by checkPAIR, which calcPoint
			// runs next.
			_point += num[4]*10;
			_top._num = num[4];
		}else{
			_top._num = num[0];
		}
		boolean bRet=(straight!=0);

		if (bRet && ScreenGame.ref._bSetMadeCard) {			
			_madeCardsNum = 0;
			findMadeCardByNum(startcard, endcard, num[0]);
			findMadeCardByNum(startcard, endcard, num[1]);
			findMadeCardByNum(startcard, endcard, num[2]);
			findMadeCardByNum(startcard, endcard, num[3]);
			findMadeCardByNum(startcard, endcard, num[4]);		
		}
		return bRet;		
	}
	// Three of a kind, pairs or high card
	boolean checkPAIR(int startcard, int endcard) {
		int num[] = new int[14];
		int tripCount = 0;
		int pairCount = 0;
		int pair[] = new int[4];
		for (int i = startcard; i < endcard; i++) {
			if (_cards[i]._card == -1) {
				break;
			}
			num[_cards[i]._num]++;
		}
		// Pairs fill pair[] in ascending order with the ace first, and trips take pair[0]. Seven
		// cards allow at most three pairs, which fits the four entries.
		for (int i = 1; i <= 13; i++) { // 1 is the ace
			if (num[i] >= 3) {
				pair[0] = i;
				tripCount++;
			} else if (num[i] >= 2)	{
				pair[pairCount] = i;
				pairCount++;
			}
		}

		if (tripCount == 0 && pairCount == 0) { // High card
			_handRank = 13;
			pair[0] = 0;
			// Values are all distinct here, so each card sets its own bit of _point and no two
			// bits collide.
			for (int i = startcard; i < endcard; i++) {
				if (_cards[i]._card == -1) {
					break;
				}
				if (_cards[i]._num == 1) {//Ace is the highest card.
					// High card: every card adds its bit, with the ace as bit 14, so the higher
					// cards dominate the comparison. The bits past the best five are taken off below.
					_point += (1<<14)<<4;
				}else{
					_point += (1<<_cards[i]._num)<<4;
				}

				if (_cards[i]._num == 1) {
					pair[0] = _cards[i]._num;
				}else{
					// pair[0] ends as the highest value; once an ace is seen it stays.
					if ( pair[0] != 1 && pair[0] < _cards[i]._num ) {
						pair[0] = _cards[i]._num;
					}
				}
			}
			// Only the best five cards play: each card past five takes off the lowest bit.
			for (int i = startcard + 5; i < endcard && _cards[i]._card != -1; i++) {
				// x & -x isolates the lowest set bit. With A, K, 9, 7, 5, 3, 2 the two extra cards
				// remove bits 2 and 3, leaving A, K, 9, 7, 5.
				_point -= _point & -_point;
			}
			_top._num = pair[0];
			if (ScreenGame.ref._bSetMadeCard) {
				_madeCardsNum = 0;
				findMadeCardsByNum(startcard, endcard, pair[0]);
			}
		}
		else {
			if ( tripCount != 0 ) { // Three of a Kind
				_handRank = 10;
				// Trips and one pair score value × 100, with the ace as 1400; their kickers are
				// scored in _nopairPoint by calcPoint.
				if (pair[0] == 1)
					_point += 14*100;
				else
					_point += pair[0]*100;
				_top._num = pair[0];
			} else if ( pairCount == 1) { // One Pair
				_handRank = 12;
				if (pair[0] == 1)
					_point += 14*100;
				else
					_point += pair[0]*100;
				_top._num = pair[0];
			} else if ( pairCount >= 2 ) { // Two Pair
				_handRank = 11;
				// Because the ace is listed first, only the two best pairs score: the aces with
				// the highest other pair, or else the last two entries. Pairs of 4, 8 and J score
				// bits 8 and 11.
				if ( pair[0] == 1 ) { // pair of aces
					_point += (1<<14)<<4;
					_point += (1<<pair[pairCount-1])<<4;
					_top._num = pair[0];
				} else {
					_point += (1<<pair[pairCount-2])<<4;
					_point += (1<<pair[pairCount-1])<<4;
					_top._num = pair[pairCount-1];
				}
			}

			if (ScreenGame.ref._bSetMadeCard) {
				_madeCardsNum = 0;
				if (pairCount >= 2) {
					if ( pair[0] == 1 ) {
						findMadeCardsByNum(startcard, endcard, pair[0]);
						findMadeCardsByNum(startcard, endcard, pair[pairCount-1]);
					}else{
						findMadeCardsByNum(startcard, endcard, pair[pairCount-1]);
						findMadeCardsByNum(startcard, endcard, pair[pairCount-2]);
					}
				}else{
					findMadeCardsByNum(startcard, endcard, pair[0]);
				}
			}
		}
		return true;
	}
	// Finds the best hand and fills the made cards
	void calcPoint(final int startcard, final int endcard) {
		// Every check adds to _point rather than assigning it, so these resets must come before
		// the checks.
		_handRank = 13;
		_nopairPoint = 0;
		_point = 0;

		if (checkSTRAIGHTFLUSH(startcard, endcard)) {}
		else if (checkFOUROFKIND(startcard, endcard)) {}
		else if (checkFULLHOUSE(startcard, endcard)) {}
		else if (checkFLUSH(startcard, endcard)) {}
		else if (checkSTRAIGHT(startcard, endcard)) {}
		else checkPAIR(startcard, endcard);

		// Sorting a copy of the references orders the cards by value with the ace high without
		// reordering _cards. Cards are taken from the top, and any card already in _madeCards is
		// skipped.
		if (ScreenGame.ref._bSetMadeCard && _madeCardsNum < 5) { // fill up with the highest remaining cards
			PokerCard sorted[] = new PokerCard[_cardsNum];
			System.arraycopy(_cards, 0, sorted, 0, _cardsNum);
			sort(sorted, _cardsNum);
			for (int i = _cardsNum - 1; i >= 0; i--) {
				int addCard = sorted[i]._card;
				for (int j = 0; j < _madeCardsNum;j++) {
					if (addCard == _madeCards[j]._card) {
						addCard = -1;							
						break;
					}
				}
				if (addCard != -1) {
					_madeCards[_madeCardsNum].setCard(addCard);
					// High card already scored its best five cards, so kickers count only for other ranks.
					if (_handRank != 13) {
						// The same bit scheme as the hand ranks: a pair of 8s with kickers A, K, Q
						// adds bits 14, 13 and 12.
						if (_madeCards[_madeCardsNum]._num == 1) {
							_nopairPoint += (1<<14)<<4;
						}else{
							_nopairPoint += (1<<_madeCards[_madeCardsNum]._num)<<4;
						}
					}
					_madeCards[_madeCardsNum]._color = 0x00bbbbff;
					_madeCardsNum++;
					if (_madeCardsNum >= 5) {
						break;
					}
				}
			}
		}
	}	
	/**
	 * Returns 1 if this hand wins, -1 if it loses, 0 on a tie. A lower _handRank wins, then a higher
	 * _point, then a higher _nopairPoint.
	 */
	int isBiggerThan(GPlayer b) {
		if (_handRank == b._handRank) {
			if (_point>b._point) {
				return 1;
			}
			else if (_point<b._point) {
				return -1;
			}
			else if (_nopairPoint>b._nopairPoint) {
				return 1;

			}
			else if (_nopairPoint<b._nopairPoint) {
				return -1;

			}
			else {// If there is still a draw
				return 0;
			}
		} else if ( _handRank < b._handRank ) {
			return 1;
		}
		return -1;
	}
}
