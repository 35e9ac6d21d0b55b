/*
 * Holds one poker player's seat: balance, bet amounts, up to seven cards and the evaluated hand,
 * and draws the player's label and cards. evaluate runs the hand checks from strongest to weakest
 * over a slice of the cards. The first check that matches sets rank and score, and while
 * CardGameScreen.instance.dealing is set it also fills bestCards with the cards to show.
 * compareHands then orders two players by rank, score and kicker, where a lower rank number is a
 * stronger hand. The label drawing shares barHeight, message and title with the shrink-and-grow
 * animation in showMessage.
 */
import javax.microedition.lcdui.Graphics;

final class PokerHand extends SaveState {
    String title = "";
    int betState;
    String message;
    /**
     * Dealt cards; only the first cardCount slots are filled, and the check and collect loops stop
     * at a card whose value is -1.
     */
    Card[] cards = new Card[7];
    int cardCount;
    /**
     * The best hand's cards followed by kickers, up to five, filled only while dealing.
     */
    Card[] bestCards = new Card[5];
    int bestCount;
    long realStageBetMoney;
    long stageBetMoney;
    long sideMoney;
    long startMoney;
    /**
     * Ranks of the ace-low and ace-high straights, with the ace as 1; evaluateStraight copies one
     * of them into its input as its result.
     */
    int[] lowStraightValues = {1, 2, 3, 4, 5};
    int[] highStraightValues = {10, 11, 12, 13, 1};
    /**
     * Hand category, 1 strongest to 13 weakest: 1 to 3 straight flushes (ace-high, other,
     * ace-low), 4 four of a kind, 5 full house, 6 flush, 7 to 9 straights in the same order, 10
     * three of a kind, 11 two pair, 12 one pair, 13 high card.
     */
    int rank;
    /**
     * Tie-breaker inside one rank, built by the check that matched; compareHands compares it
     * before kicker.
     */
    int score;
    /**
     * Sum of the kicker cards' weights added by evaluate, compared only when rank and score tie.
     */
    int kicker;
    /**
     * Only its rank is set, to the card the hand is named by.
     */
    Card bestCard = new Card();
    /**
     * Visible height of the label bar, 20 when fully open; text is drawn and the bar widened only
     * at 20.
     */
    int barHeight;
    int selectedIndex;
    int betCnt;

    final boolean isBankrupt() {
        if (money <= 0L) {
            return true;
        } else {
            return false;
        }
    }

    final boolean hasWinnings() {
        if (money > 0L) {
            return true;
        } else {
            return false;
        }
    }

    PokerHand() {
        for (int i = 0; i < this.cards.length; ++i) {
            this.cards[i] = new Card();
        }

        for (int i = 0; i < this.bestCards.length; ++i) {
            this.bestCards[i] = new Card();
        }

        // initPlayer must run after both card arrays are filled, because clearHand calls clear on
        // every slot.
        this.initPlayer();
    }

    /**
     * Redraws the board under the label at its current bar height and pushes that rectangle to the
     * screen, held for delay. A wide text grows the rectangle both ways, as drawLabel draws it;
     * e.g. a 60-pixel message gives width 64 and starts 9 pixels left of x.
     */
    final void drawPopup(int x, int y, int delay) {
        int width = 46;
        if (this.barHeight == 20) {
            if (this.message != null) {
                if (GameCanvasScreen.instance2.bigFontY.stringWidth(this.message, 1, 0) > 42) {
                    width = GameCanvasScreen.instance2.bigFontY.stringWidth(this.message, 1, 0) + 4;
                }
            } else if (GameCanvasScreen.instance2.smallFontG.stringWidth(this.title, 1, 0) > 42) {
                width = GameCanvasScreen.instance2.smallFontG.stringWidth(this.title, 1, 0) + 4;
            }
        }

        int left = x - (width - 46 >> 1);
        Graphics graphics = CardGameScreen.instance.canvasGraphics;
        graphics.setClip(left, y, width, 20);
        // Under this clip, paintBoard's drawing lands only in the label's rectangle, erasing the
        // previous frame there before drawLabel draws the current bar height.
        CardGameScreen.instance.paintBoard(graphics);
        this.drawLabel(graphics, x, y, true);
        GameCanvasScreen.instance2.repaintRegionFrame(delay, left, y, width, 20);
        GameCanvasScreen.instance2.processKeys();
    }

    /**
     * Closes and reopens the label in 5-pixel steps at 50 per frame, shows text in the bar for
     * 800, then closes and reopens it again. The message is set only after the first reopen
     * because drawLabel draws text only at barHeight 20. Clearing it right after the 800 frame
     * makes the second close and reopen show the title. Ends by setting
     * CardGameScreen.instance.state2 to 1.
     */
    final void showMessage(String text, int x, int y) {
        this.barHeight = 20;

        while (this.barHeight > 0) {
            this.drawPopup(x, y, 50);
            this.barHeight -= 5;
        }

        while (this.barHeight < 20) {
            this.drawPopup(x, y, 50);
            this.barHeight += 5;
        }

        this.barHeight = 20;
        this.message = text;
        this.drawPopup(x, y, 800);
        this.message = null;
        // From 18 the second close draws heights 18, 13, 8 and 3.
        this.barHeight -= 2;

        while (this.barHeight > 0) {
            this.drawPopup(x, y, 50);
            this.barHeight -= 5;
        }

        while (this.barHeight < 20) {
            this.drawPopup(x, y, 50);
            this.barHeight += 5;
        }

        this.barHeight = 20;
        this.message = null;
        this.drawPopup(x, y, 50);
        CardGameScreen.instance.state2 = 1;
    }

    final void startGame() {
        // 103 is the character code of 'g', the state that isActive and initPlayer test for.
        this.state = 103;
        this.startMoney = this.money;
    }

    /**
     * Resets the per-hand state: empty cards, zero bets and side money, rank 13 with zero score
     * and kicker, a full-height bar, and selectedIndex and betState at -1. A player in state 'g'
     * is moved to 115, and any other state is kept.
     */
    final void initPlayer() {
        this.clearHand();
        this.stageBetMoney = 0L;
        this.realStageBetMoney = 0L;
        this.rank = 13;
        this.kicker = 0;
        this.score = 0;
        this.barHeight = 20;
        this.selectedIndex = -1;
        this.betCnt = 0;
        this.betState = -1;
        this.sideMoney = 0L;
        if (this.state == 'g') {
            this.state = 115;
        }

    }

    final void drawLabel(Graphics graphics, int x, int y, boolean highlighted) {
        int width = 46;
        if (this.barHeight == 20) {
            if (this.message != null) {
                if (GameCanvasScreen.instance2.bigFontY.stringWidth(this.message, 1, 0) > 42) {
                    width = GameCanvasScreen.instance2.bigFontY.stringWidth(this.message, 1, 0) + 4;
                }
            } else if (GameCanvasScreen.instance2.smallFontG.stringWidth(this.title, 1, 0) > 42) {
                width = GameCanvasScreen.instance2.smallFontG.stringWidth(this.title, 1, 0) + 4;
            }
        }

        // Moves left by half the extra width so a widened label stays centred on the same point. y
        // moves down by half the missing height so a shrinking bar closes toward the middle of its
        // 20-pixel band; e.g. barHeight 10 gives y + 5.
        x -= width - 46 >> 1;
        y += 10 - (this.barHeight >> 1);
        graphics.setClip(x, y, width, this.barHeight);
        graphics.setColor(0);
        graphics.fillRect(x, y, width - 1, this.barHeight);
        // An inactive player's border is drawn in the fill colour, so only active players show an
        // outline, in one colour when highlighted and another when not.
        if (!this.isActive()) {
            graphics.setColor(0);
        } else if (highlighted) {
            graphics.setColor(16776960);
        } else {
            graphics.setColor(11184810);
        }

        graphics.drawRect(x, y, width - 1, this.barHeight - 1);
        // Text appears only at full height: a message in the big font, otherwise the title over
        // the formatted balance, in smallFontG for an inactive player and smallFontW for an active
        // one.
        if (this.barHeight == 20) {
            if (this.message != null) {
                GameCanvasScreen.instance2.bigFontY.drawString(graphics, this.message, x + width / 2, y + 7, 1, 0, 1, 0);
            } else if (!this.isActive()) {
                GameCanvasScreen.instance2.smallFontG.drawString(graphics, this.title, x + width / 2, y + 3, 1, 0, 1, 0);
                GameCanvasScreen.instance2.smallFontG.drawString(graphics, this.formatMoney(), x + width / 2, y + 12, 1, 0, 1, 0);
            } else {
                GameCanvasScreen.instance2.smallFontW.drawString(graphics, this.title, x + width / 2, y + 3, 1, 0, 1, 0);
                GameCanvasScreen.instance2.smallFontW.drawString(graphics, this.formatMoney(), x + width / 2, y + 12, 1, 0, 1, 0);
            }
        }

    }

    // Formats the balance with thousands separators, abbreviating large values with K, M or B.
    final String formatMoney() {
        String digits = String.valueOf(this.money);
        int length = digits.length();
        char[] buffer = new char[40];
        int pos = buffer.length;
        int dropped = 0;
        // Digits past the shown ones are cut in groups of three; e.g. 1234567 has 7 digits, takes
        // K, drops 3 and shows 4, giving "1,234K".
        if (length > 12) {
            --pos;
            buffer[pos] = 'B';
            dropped = 9;
        } else if (length > 9) {
            --pos;
            buffer[pos] = 'M';
            dropped = 6;
        } else if (length > 6) {
            --pos;
            buffer[pos] = 'K';
            dropped = 3;
        }

        int shown = length - dropped;

        // The buffer fills from its right end, so i counts shown digits from the least significant
        // one and a comma is written after every three of them.
        for (int i = 0; i < shown; ++i) {
            if (i != 0 && i % 3 == 0) {
                --pos;
                buffer[pos] = ',';
            }

            --pos;
            buffer[pos] = digits.charAt(shown - 1 - i);
        }

        return new String(buffer, pos, buffer.length - pos);
    }

    /**
     * Draws at most the first two cards, 14 pixels apart; drawCardsCompact draws the same cards in
     * small form 12 pixels apart.
     */
    final void drawCards(Graphics graphics, int x, int y, int mode) {
        int count = this.cardCount < 2 ? this.cardCount : 2;

        for (int i = 0; i < count; ++i) {
            this.cards[i].drawCard(graphics, x, y, mode);
            x += 14;
        }

    }

    final void drawCardsCompact(Graphics graphics, int x, int y, int mode) {
        int count = this.cardCount < 2 ? this.cardCount : 2;

        for (int i = 0; i < count; ++i) {
            this.cards[i].drawSmallCard(graphics, x, y, mode);
            x += 12;
        }

    }

    /**
     * Draws every collected best card in small form, 12 pixels apart, in bestCards order.
     */
    final void drawBestCards(Graphics graphics, int x, int y, int mode) {
        for (int i = 0; i < this.bestCount; ++i) {
            this.bestCards[i].drawSmallCard(graphics, x, y, mode);
            x += 12;
        }

    }

    /**
     * True only for a player in state 'g' whose betState is not 2; drawLabel uses it to pick the
     * border colour and font.
     */
    final boolean isActive() {
        if (this.state == 'g' && this.betState != 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears every slot of both arrays, not only the counted ones, then resets both counts.
     */
    final void clearHand() {
        for (int i = 0; i < this.cards.length; ++i) {
            this.cards[i].clear();
        }

        for (int i = 0; i < this.bestCards.length; ++i) {
            this.bestCards[i].clear();
        }

        this.cardCount = 0;
        this.bestCount = 0;
    }

    /**
     * Fills the next slot; at most seven calls fit between clearHand calls, since an eighth
     * indexes past the array and throws ArrayIndexOutOfBoundsException.
     */
    final void addCard(int value) {
        this.cards[this.cardCount++].setValue(value);
    }

    /**
     * Ascending exchange sort of the first count entries in place; the ace stays 1 and so sorts
     * lowest, unlike in sortCards.
     */
    final void sortValues(int[] values, int count) {
        if (count > 1) {
            for (int i = 0; i < count - 1; ++i) {
                for (int j = i + 1; j < count; ++j) {
                    if (values[i] > values[j]) {
                        int swap = values[i];
                        values[i] = values[j];
                        values[j] = swap;
                    }
                }
            }
        }

    }

    // Sorts cards by rank with the ace counted as the highest card.
    final void sortCards(Card[] list, int count) {
        if (count > 1) {
            for (int i = 0; i < count - 1; ++i) {
                for (int j = i + 1; j < count; ++j) {
                    int first = list[i].rank == 1 ? 14 : list[i].rank;
                    int second = list[j].rank == 1 ? 14 : list[j].rank;
                    if (first > second) {
                        Card swap = list[i];
                        list[i] = list[j];
                        list[j] = swap;
                    }
                }
            }
        }

    }

    /**
     * True when each of the first five entries of required occurs among the first count entries of
     * values; duplicates in values make no difference, and required must hold at least five
     * entries.
     */
    final boolean containsAll(int[] values, int count, int[] required) {
        boolean result = true;

        for (int i = 0; i < 5; ++i) {
            boolean found = false;

            for (int j = 0; j < count; ++j) {
                if (required[i] == values[j]) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                return false;
            }
        }

        return result;
    }

    // Returns 1 for an ace-high straight, 2 for an ace-low straight, 3 for any other straight, 0 for none.
    final int evaluateStraight(int[] values, int count) {
        if (count < 5) {
            return 0;
        } else {
            // The input array is sorted and cut down to distinct ranks. On success it is
            // overwritten with the five straight ranks in ascending order, with the ace last when
            // high, and callers read them as values[0] to values[4].
            int[] candidate = new int[count];
            this.sortValues(values, count);
            int unique = 0;
            int duplicates = 0;

            // A value is kept only if no later entry equals it, so each run of equal values keeps
            // its last copy, and the final entry is always kept at the end. E.g. 3, 5, 5, 6, 9
            // becomes 3, 5, 6, 9.
            for (int i = 0; i < count - 1; ++i) {
                duplicates = 0;

                for (int j = i + 1; j < count; ++j) {
                    if (values[i] == values[j]) {
                        ++duplicates;
                    }
                }

                if (duplicates == 0) {
                    values[unique] = values[i];
                    ++unique;
                }
            }

            values[unique] = values[count - 1];
            int uniqueCount = unique + 1;
            // The ace-high test runs before plain straights, and ace-low, the lowest, runs last.
            if (this.containsAll(values, uniqueCount, this.highStraightValues)) {
                System.arraycopy(this.highStraightValues, 0, values, 0, 5);
                return 1;
            } else {
                int matches = 0;
                int start = 0;

                // Tries every distinct rank from 2 to 9 as the bottom of a five-card run. The
                // values ascend, so the last match, kept in start, is the highest straight; e.g.
                // ranks 2 to 8 match at 2, 3 and 4, giving 4 to 8.
                for (int i = 0; i < uniqueCount; ++i) {
                    if (values[i] >= 2 && values[i] <= 9) {
                        for (int k = 0; k < 5; ++k) {
                            candidate[k] = values[i] + k;
                        }

                        if (this.containsAll(values, uniqueCount, candidate)) {
                            ++matches;
                            start = values[i];
                        }
                    }
                }

                if (matches != 0) {
                    for (int i = 0; i < 5; ++i) {
                        values[i] = start + i;
                    }

                    return 3;
                } else if (this.containsAll(values, uniqueCount, this.lowStraightValues)) {
                    System.arraycopy(this.lowStraightValues, 0, values, 0, 5);
                    return 2;
                } else {
                    return 0;
                }
            }
        }
    }

    final void collectValue(int from, int to, int cardRank) {
        for (int i = from; i < to; ++i) {
            if (this.cards[i].value == -1) {
                return;
            }

            if (this.cards[i].rank == cardRank) {
                this.bestCards[this.bestCount++].setValue(this.cards[i].value);
                return;
            }
        }

    }

    final void collectExact(int from, int to, int cardRank, int cardSuit) {
        for (int i = from; i < to; ++i) {
            if (this.cards[i].value == -1) {
                return;
            }

            if (this.cards[i].rank == cardRank && this.cards[i].suit == cardSuit) {
                this.bestCards[this.bestCount++].setValue(this.cards[i].value);
                return;
            }
        }

    }

    final void collectRank(int from, int to, int cardRank) {
        for (int i = from; i < to; ++i) {
            if (this.cards[i].value == -1) {
                return;
            }

            if (this.cards[i].rank == cardRank) {
                this.bestCards[this.bestCount++].setValue(this.cards[i].value);
            }

            if (this.bestCount >= 5) {
                return;
            }
        }

    }

    final void collectSuit(int from, int to, int cardSuit) {
        for (int i = from; i < to; ++i) {
            if (this.cards[i].value == -1) {
                return;
            }

            if (this.cards[i].suit == cardSuit) {
                this.bestCards[this.bestCount++].setValue(this.cards[i].value);
            }

            if (this.bestCount >= 5) {
                return;
            }
        }

    }

    /**
     * Finds a suit with five or more cards in the slice, gathers that suit's ranks and tests them
     * for a straight, setting rank 1, 2 or 3. Only a plain straight flush adds to score, ten times
     * its top rank, so a 9-high one adds 90. The two ace straights have one form each, so two of
     * the same rank tie.
     */
    final boolean checkStraightFlush(int from, int to) {
        int available = to - from;
        if (available < 5) {
            return false;
        } else {
            // Holds the counts of suits 1 to 4 at indices 0 to 3, then is reused for the ranks of
            // the flush suit; seven slots fit every card of a full hand.
            int[] values = new int[7];
            int flushSuit = 0;

            for (int i = from; i < to && this.cards[i].value != -1; ++i) {
                ++values[this.cards[i].suit - 1];
            }

            for (int i = 0; i < 4; ++i) {
                if (values[i] >= 5) {
                    flushSuit = i + 1;
                    break;
                }
            }

            if (flushSuit == 0) {
                return false;
            } else {
                int suited = 0;

                for (int i = from; i < to && this.cards[i].value != -1; ++i) {
                    if (this.cards[i].suit == flushSuit) {
                        values[suited] = this.cards[i].rank;
                        ++suited;
                    }
                }

                int straight = this.evaluateStraight(values, suited);
                if (straight == 1) {
                    this.rank = 1;
                } else if (straight == 2) {
                    this.rank = 3;
                } else if (straight == 3) {
                    this.rank = 2;
                }

                if (straight != 0) {
                    // values[4] is the top of the run for a plain straight flush, the ace (1) for
                    // ace-high and 5 for ace-low.
                    this.bestCard.rank = values[4];
                    if (straight == 3) {
                        this.score += this.bestCard.rank * 10;
                    }
                }

                // bestCards is rebuilt from the five ranks in the flush suit only, so a card of
                // the same rank in another suit is not picked.
                if (straight != 0 && CardGameScreen.instance.dealing) {
                    this.bestCount = 0;
                    this.collectExact(from, to, values[0], flushSuit);
                    this.collectExact(from, to, values[1], flushSuit);
                    this.collectExact(from, to, values[2], flushSuit);
                    this.collectExact(from, to, values[3], flushSuit);
                    this.collectExact(from, to, values[4], flushSuit);
                }

                if (straight != 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Counts ranks in the slice and takes the first rank, scanning from the ace upward, that has
     * four or more cards. Its score is that rank, with the ace as 14, and collectRank gathers the
     * four cards.
     */
    final boolean checkFourOfKind(int from, int to) {
        int available = to - from;
        if (available < 4) {
            return false;
        } else {
            int[] counts = new int[14];

            for (int i = from; i < to && this.cards[i].value != -1; ++i) {
                ++counts[this.cards[i].rank];
            }

            for (int r = 1; r <= 13; ++r) {
                if (counts[r] >= 4) {
                    this.rank = 4;
                    if (r == 1) {
                        this.score += 14;
                    } else {
                        this.score += r;
                    }

                    this.bestCard.rank = r;
                    if (CardGameScreen.instance.dealing) {
                        this.bestCount = 0;
                        this.collectRank(from, to, r);
                    }

                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Looks for trips plus a pair, or two sets of trips, and scores the trip rank shifted left by
     * four plus the pair rank, with the ace as 14. The pair rank is below 16, so the trip rank
     * always decides first; e.g. eights over threes scores (8 << 4) + 3 = 131, and aces over kings
     * 224 + 13 = 237.
     */
    final boolean checkFullHouse(int from, int to) {
        int available = to - from;
        if (available < 5) {
            return false;
        } else {
            int[] counts = new int[14];
            int tripCount = 0;
            int pairCount = 0;
            int tripRank = 0;
            int pairRank = 0;

            for (int i = from; i < to && this.cards[i].value != -1; ++i) {
                ++counts[this.cards[i].rank];
            }

            // Ranks are scanned upward from the ace, so a later rank replaces an earlier one,
            // except that an ace once taken as trips or pair is kept.
            for (int r = 1; r <= 13; ++r) {
                if (counts[r] >= 3) {
                    ++tripCount;
                    if (tripRank != 1) {
                        // A lower set of trips is the pair of the full house.
                        if (tripRank != 0 && pairRank != 1) {
                            pairRank = tripRank;
                        }
                        tripRank = r;
                    } else if (pairRank != 1) {
                        pairRank = r;
                    }
                } else if (counts[r] >= 2) {
                    ++pairCount;
                    if (pairRank != 1) {
                        pairRank = r;
                    }
                }
            }

            if (tripCount == 0) {
                return false;
            } else if (tripCount < 2 && pairCount == 0) {
                return false;
            } else {
                this.rank = 5;
                if (tripRank == 1) {
                    this.score += 224;
                    this.score += pairRank;
                } else {
                    this.score += tripRank << 4;
                    if (pairRank == 1) {
                        this.score += 14;
                    } else {
                        this.score += pairRank;
                    }
                }

                this.bestCard.rank = tripRank;
                // collectRank stops at five cards, so when the pair rank is a second set of trips
                // only two of its cards are taken.
                if (CardGameScreen.instance.dealing) {
                    this.bestCount = 0;
                    this.collectRank(from, to, tripRank);
                    this.collectRank(from, to, pairRank);
                }

                return true;
            }
        }
    }

    /**
     * Scores a flush by the weights of its best five suited cards, (1 << rank) * 16 each, with the
     * ace as 262144, which is (1 << 14) * 16. A sum of distinct powers of two compares like the
     * cards read from highest to lowest; e.g. K, J, 9, 6, 3 gives (8192 + 2048 + 512 + 64 + 8) *
     * 16.
     */
    final boolean checkFlush(int from, int to) {
        int available = to - from;
        if (available < 5) {
            return false;
        } else {
            int[] values = new int[7];
            int flushSuit = 0;

            for (int i = from; i < to && this.cards[i].value != -1; ++i) {
                ++values[this.cards[i].suit - 1];
            }

            for (int i = 0; i < 4; ++i) {
                if (values[i] >= 5) {
                    flushSuit = i + 1;
                    break;
                }
            }

            if (flushSuit == 0) {
                return false;
            } else {
                int suited = 0;

                for (int i = from; i < to && this.cards[i].value != -1; ++i) {
                    if (this.cards[i].suit == flushSuit) {
                        values[suited] = this.cards[i].rank;
                        ++suited;
                    }
                }

                // Ascending order puts an ace, rank 1, at index 0, so the loop below weighs the
                // four highest non-ace ranks.
                this.sortValues(values, suited);
                this.rank = 6;
                int added = 0;

                for (int i = suited - 1; i >= 0; --i) {
                    this.score += (1 << values[i]) * 16;
                    ++added;
                    if (added >= 4) {
                        break;
                    }
                }

                if (values[0] == 1) {
                    this.score += 262144;
                    this.bestCard.rank = 1;
                } else {
                    // Without an ace, the fifth highest card is added.
                    this.score += (1 << values[suited - 5]) * 16;
                    this.bestCard.rank = values[suited - 1];
                }

                if (CardGameScreen.instance.dealing) {
                    this.bestCount = 0;
                    // The five cards scored above: the ace, if any, then the highest.
                    if (values[0] == 1) {
                        this.collectExact(from, to, 1, flushSuit);
                    }

                    for (int i = suited - 1; this.bestCount < 5; --i) {
                        this.collectExact(from, to, values[i], flushSuit);
                    }

                    // Orders the chosen five by rank, ace high, for display.
                    this.sortCards(this.bestCards, 5);
                }

                return true;
            }
        }
    }

    /**
     * Runs the same straight test on all ranks regardless of suit, setting rank 7, 8 or 9; only a
     * plain straight adds to score, ten times its top card.
     */
    final boolean checkStraight(int from, int to) {
        int available = to - from;
        if (available < 5) {
            return false;
        } else {
            // Sized by the slice so evaluateStraight reads exactly its cards' ranks.
            int[] values = new int[available];

            for (int i = from; i < to && this.cards[i].value != -1; ++i) {
                values[i - from] = this.cards[i].rank;
            }

            int straight = this.evaluateStraight(values, available);
            if (straight == 1) {
                this.rank = 7;
            } else if (straight == 2) {
                this.rank = 9;
            } else if (straight == 3) {
                this.rank = 8;
            }

            if (straight == 3) {
                this.score += values[4] * 10;
                this.bestCard.rank = values[4];
            } else {
                // For the ace straights bestCard takes values[0]: 10 for ace-high and 1 for
                // ace-low.
                this.bestCard.rank = values[0];
            }

            if (straight != 0 && CardGameScreen.instance.dealing) {
                this.bestCount = 0;
                // collectValue takes the first card of each rank, whatever its suit.
                this.collectValue(from, to, values[0]);
                this.collectValue(from, to, values[1]);
                this.collectValue(from, to, values[2]);
                this.collectValue(from, to, values[3]);
                this.collectValue(from, to, values[4]);
            }

            if (straight != 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Last check in the chain; it always returns true and scores high card, one pair, two pair or
     * trips. Pairs and trips score their rank times 100, with an ace as 1400, and leave the
     * remaining cards to the kickers added by evaluate.
     */
    final boolean checkPairs(int from, int to) {
        int[] counts = new int[14];
        int tripCount = 0;
        int pairCount = 0;
        int[] ranks = new int[4];

        for (int i = from; i < to && this.cards[i].value != -1; ++i) {
            ++counts[this.cards[i].rank];
        }

        // Ranks are scanned upward with the ace first, so ranks holds the pairs in ascending order
        // with an ace pair at index 0, and a set of trips is written to index 0.
        for (int r = 1; r <= 13; ++r) {
            if (counts[r] >= 3) {
                ranks[0] = r;
                ++tripCount;
            } else if (counts[r] >= 2) {
                ranks[pairCount] = r;
                ++pairCount;
            }
        }

        // High card: every card adds its weight, then the cards past the best five are taken off.
        if (tripCount == 0 && pairCount == 0) {
            this.rank = 13;
            ranks[0] = 0;

            for (int i = from; i < to && this.cards[i].value != -1; ++i) {
                if (this.cards[i].rank == 1) {
                    this.score += 262144;
                } else {
                    this.score += (1 << this.cards[i].rank) * 16;
                }

                if (this.cards[i].rank == 1) {
                    ranks[0] = this.cards[i].rank;
                } else if (ranks[0] != 1 && ranks[0] < this.cards[i].rank) {
                    ranks[0] = this.cards[i].rank;
                }
            }

            // Only the best five cards play: each card past five takes off the lowest weight.
            for (int i = from + 5; i < to && this.cards[i].value != -1; ++i) {
                // score & -score isolates the lowest set bit, and the cards have distinct ranks
                // here, so each bit is one card's weight. E.g. seven cards A, K, 9, 7, 5, 3, 2
                // lose the weights of 2 and 3, 64 and 128.
                this.score -= this.score & -this.score;
            }

            this.bestCard.rank = ranks[0];
            if (CardGameScreen.instance.dealing) {
                this.bestCount = 0;
                this.collectRank(from, to, ranks[0]);
            }
        } else {
            if (tripCount != 0) {
                this.rank = 10;
                if (ranks[0] == 1) {
                    this.score += 1400;
                } else {
                    this.score += ranks[0] * 100;
                }

                this.bestCard.rank = ranks[0];
            } else if (pairCount == 1) {
                this.rank = 12;
                if (ranks[0] == 1) {
                    this.score += 1400;
                } else {
                    this.score += ranks[0] * 100;
                }

                this.bestCard.rank = ranks[0];
            } else if (pairCount >= 2) {
                this.rank = 11;
                if (ranks[0] == 1) {
                    this.score += 262144;
                    this.score += (1 << ranks[pairCount - 1]) * 16;
                    this.bestCard.rank = ranks[0];
                } else {
                    this.score += (1 << ranks[pairCount - 2]) * 16;
                    this.score += (1 << ranks[pairCount - 1]) * 16;
                    this.bestCard.rank = ranks[pairCount - 1];
                }
            }

            if (CardGameScreen.instance.dealing) {
                this.bestCount = 0;
                if (pairCount >= 2) {
                    if (ranks[0] == 1) {
                        this.collectRank(from, to, ranks[0]);
                        this.collectRank(from, to, ranks[pairCount - 1]);
                    } else {
                        this.collectRank(from, to, ranks[pairCount - 1]);
                        this.collectRank(from, to, ranks[pairCount - 2]);
                    }
                } else {
                    this.collectRank(from, to, ranks[0]);
                }
            }
        }

        return true;
    }

    /**
     * Resets rank, score and kicker, then runs the checks from strongest to weakest over cards
     * from index from up to but not including to. The && chain stops at the first check that
     * returns true, and checkPairs always matches, so each call leaves exactly one category.
     */
    final void evaluate(int from, int to) {
        this.rank = 13;
        this.kicker = 0;
        this.score = 0;
        if (!this.checkStraightFlush(from, to) && !this.checkFourOfKind(from, to) && !this.checkFullHouse(from, to) && !this.checkFlush(from, to) && !this.checkStraight(from, to)) {
            this.checkPairs(from, to);
        }

        // Fill the remaining best-card slots with the highest unused cards as kickers.
        if (CardGameScreen.instance.dealing && this.bestCount < 5) {
            // Only the card references are copied, so sorting them here leaves cards in dealt
            // order.
            Card[] sorted = new Card[this.cardCount];
            System.arraycopy(this.cards, 0, sorted, 0, this.cardCount);
            this.sortCards(sorted, this.cardCount);
            int value = -1;

            // Walks from the highest card down, skipping any card whose value is already in
            // bestCards.
            for (int i = this.cardCount - 1; i >= 0; --i) {
                value = sorted[i].value;

                for (int j = 0; j < this.bestCount; ++j) {
                    if (value == this.bestCards[j].value) {
                        value = -1;
                        break;
                    }
                }

                if (value != -1) {
                    this.bestCards[this.bestCount].setValue(value);
                    // High-card hands already scored their best five, so their kickers add nothing.
                    if (this.rank != 13) {
                        if (this.bestCards[this.bestCount].rank == 1) {
                            this.kicker += 262144;
                        } else {
                            this.kicker += (1 << this.bestCards[this.bestCount].rank) * 16;
                        }
                    }

                    this.bestCards[this.bestCount].highlightColor = 12303359;

                    ++this.bestCount;
                    if (this.bestCount >= 5) {
                        return;
                    }
                }
            }

        }
    }

    /**
     * Returns 1 when this hand beats other, -1 when it loses and 0 on a tie; a lower rank wins,
     * then a higher score, then a higher kicker.
     */
    final int compareHands(PokerHand other) {
        if (this.rank == other.rank) {
            if (this.score > other.score) {
                return 1;
            } else if (this.score < other.score) {
                return -1;
            } else if (this.kicker > other.kicker) {
                return 1;
            } else if (this.kicker < other.kicker) {
                return -1;
            } else {
                return 0;
            }
        } else if (this.rank < other.rank) {
            return 1;
        } else {
            return -1;
        }
    }
}
