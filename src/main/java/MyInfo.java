/**
 * Keeps the player profile in static fields and stores it through IoUtil under the name
 * StringsConst.getString(5). The record holds money in 8 bytes, three flag bytes, sex, maxPlayers,
 * a length byte and the name. load() resets the other fields to defaults (1500 money, six players)
 * on any exception, keeping any name, then uses StringsConst.getString(6) when the name is null or
 * empty. save() caps money at 99999000000000 before writing the same layout. setMoney, getStake
 * and addMoney each save immediately. getStake deducts only when enough money is held and returns
 * -1 otherwise. chargeMoney tops balances under 1500 up to 1500 before its dialog.
 */
class MyInfo
{
	static String _name;
	static long _sMoney;
	static boolean _bSoundOn;
	static boolean _bFocusMoveFast;
	static boolean _bAutoBB;
	static byte _sex;

	static byte _maxPlayers;

	MyInfo()
	{
	}

	static void load() {
		try {
			byte[] data = IoUtil.loadFromRMS(StringsConst.getString(5));
			int i = 0;
	        _sMoney = IoUtil.read64_le(data, i); i+=8;
	        _bSoundOn = data[i++] != 0;
	        _bFocusMoveFast = data[i++] != 0;
	        _bAutoBB = data[i++] != 0;
	        _sex = data[i++];
			_maxPlayers = data[i++];
	        int strLen = data[i++];
	        _name = IoUtil.readString(data, i, strLen);
		}
		catch(Exception e) {
			_sMoney = 1500L;
	        _bSoundOn = true;
	        _bFocusMoveFast = false;
	        _bAutoBB = true;
	        _sex = 0;
			_maxPlayers = 6;
		}

		if(_name == null || _name.length() == 0)
			_name = StringsConst.getString(6);
	}

	static void save() {
		if (_sMoney > 99999000000000L)
			_sMoney = 99999000000000L;

		try {
			byte data[] = new byte[100];
			int i = 0;
	        i += IoUtil.write64_le(data, i, _sMoney);
	        data[i++] = (byte)(_bSoundOn ? 1 : 0);
	        data[i++] = (byte)(_bFocusMoveFast ? 1 : 0);
	        data[i++] = (byte)(_bAutoBB ? 1 : 0);
	        data[i++] = _sex;
			data[i++] = _maxPlayers;
      	  	data[i++] = (byte)_name.length();
	        i += IoUtil.writeString(data, i, _name);
      	  	IoUtil.saveToRMS(StringsConst.getString(5), data, i);
		} catch(Exception e) {}
	}

	static void saveMoney() {
		save();
	}

	static long getMoney()
	{
		return _sMoney;
	}


	static void setMoney(long money)
	{
		_sMoney = money;
		saveMoney();
	}

	static long getStake(long money)
	{
		if(_sMoney >= money) {
			_sMoney -= money;
			saveMoney();
			return money;
		}
		return -1L;
	}

	static void addMoney(long money)
	{
		_sMoney += money;
		saveMoney();
	}

	static void chargeMoney()
	{
		if(_sMoney < 1500L) {
			setMoney(1500L);
			GameDialog.ref.doModal(StringsConst.getString(7) + 1500L,
								   StringsConst.getString(8), null, -1L);
		}
		else {
			GameDialog.ref.doModal(StringsConst.getString(9),
								   StringsConst.getString(8), null, -1L);
		}
	}
}
