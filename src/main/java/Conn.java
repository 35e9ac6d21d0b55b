/**
 * Queues outgoing game packets in a pool of 40 preallocated GamePacket objects that are reused
 * through init. Each send method encodes its arguments and pushes the next pool entry, then calls
 * WPTCanvas.ref.pulseNotify(1). startService and stopService switch a started flag; each switch
 * resets the player slots and the queue index. The slot array is static, so every Conn shares the
 * same seats.
 */
class Conn{
	GamePacket[] _connPacketQueue;
	int _connPacketQueueIndex;

	static GPlayer _slot[];	
	boolean _bEnterRoom;
	Conn() {
		// Entries are created once here and overwritten by init on each push; the index counts how
		// many are pending.
		_connPacketQueue = new GamePacket[40];
		for (int i = 0; i < 40; i++) {
			_connPacketQueue[i] = new GamePacket();
		}
		_connPacketQueueIndex = 0;
	}
	void clearSlot() {
		for (int i = 0; i < ScreenGame.MAX_GAMERS; i++) {
			_slot[i].initSlot();
		}
	}
	void pushGamePacket(int type, int cmd1, int cmd2, char data[]) {
		// Holding the array's lock makes the index step and the overwrite of the entry one step
		// for other threads locking the same array.
		synchronized (_connPacketQueue) {
			_connPacketQueue[_connPacketQueueIndex++].init(type, cmd1, cmd2, data);
			WPTCanvas.ref.pulseNotify(1);
		}
	}
	void pushGamePacket(int type, String str1, String str2) {
		synchronized (_connPacketQueue) {
			_connPacketQueue[_connPacketQueueIndex++].init(type, str1, str2);
			WPTCanvas.ref.pulseNotify(1);
		}
	}

	void clearConnPacketQueue() {
		_connPacketQueueIndex = 0;
	}
	void init() {
		clearSlot();
		clearConnPacketQueue();
	}
	boolean _bStarted=false;
	void startService() {
		if(!_bStarted) {
			_bStarted = true;
			init();
			// The remainder of a negative nextInt is negative or zero, so Math.abs is what keeps
			// the dealer seat in 0..MAX_GAMERS-1.
			ScreenGame.ref._dealer=Math.abs((ScreenGame.ref._random.nextInt())%ScreenGame.MAX_GAMERS);
		}
	}
	void stopService() {
		if(_bStarted)
		{
			_bStarted = false;
			init();
			WPTCanvas.ref.setScreen(WPTCanvas.ref._screenSingleplay);
		}
	}

	void sendStartGame(char[] data, boolean bTournament) {
		pushGamePacket(GamePacket.GAME_STARTED, 0, 0, data);
	}
	void sendSlot(int stop) {
		ScreenGame.ref.setDealer();

		// Encoding starts at index 3. Each seat writes its state char, and open seats stop there.
		// Other seats then write sex plus '!', money through writeRadix (whose return advances
		// idx), and the name length plus '!' before the name, so "Bob" is written as '$' then
		// three chars.
		char data[] = new char[200];
		int idx = 3;
		for(int i = 0; i < ScreenGame.MAX_GAMERS;i++)
		{
			data[idx++] = _slot[i]._state;
			if (_slot[i].isOpen()) {
				continue;
			}
			data[idx++] = (char) (_slot[i]._sex +'!');
			idx+=IoUtil.writeRadix(data, idx, _slot[i]._money, 8);
			
			char[] name = _slot[i]._name.toCharArray();
			data[idx++] = (char) (name.length + '!');
			idx += IoUtil.memcpy(data,idx,name,0,name.length);
			
		}
		pushGamePacket(GamePacket.PLAYERS, ScreenGame.ref._dealer, stop, data);
	}
	void sendMove(int btn, long betMoney) {
		char[] data = new char[11];
		// The array is sized 11: three leading chars plus the 8 passed to writeRadix.
		IoUtil.writeRadix(data, 3, betMoney, 8);		
		pushGamePacket(GamePacket.MOVE, btn, 0, data);
	}
	void sendLeaveTable() {
		stopService();
	}
	boolean isStarted() {
		return _bStarted;
	}
}
