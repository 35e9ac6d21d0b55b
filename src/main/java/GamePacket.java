/**
 * Message with a three-char header of type, cmd1 and cmd2 at the front of its data; the constants
 * are type codes. The int form writes the header into the given array or, if that is null, into
 * the packet's own three-char buffer. The string form uses only that header, with both commands
 * zero, and keeps two strings. The getters read the header back.
 */
class GamePacket
{
    static final int HEADER_SIZE = 3;

    final static int GAME_STARTED = 40;
    final static int GAME_STOPPED = 41;
    final static int PLAYERS = 42;
    final static int MOVE = 43;
    final static int WHO_AM_I = 44;
    final static int CAST = 45;

    final static int KEEP_ALIVE = 47;

    final static int LOBBIES = 51;
    final static int ENTERROOM = 53;

    char[] _data;
    String _str1;
    String _str2;
    char[] _buffer = new char[HEADER_SIZE]; // header

    void init(int type, int cmd1, int cmd2, char[] data)
    {
        if (data == null)
        {
            data = _buffer;
        }

        data[0] = (char) type;
        data[1] = (char) cmd1;
        data[2] = (char) cmd2;

        _data = data;

        _str1 = null;
        _str2 = null;
    }

    void init(int type, String str1, String str2)
    {
        init(type, 0, 0, null);

        _str1 = str1;
        _str2 = str2;
    }

    int getType()
    {
        return _data[0];
    }

    int getCmd1()
    {
        return _data[1];
    }

    int getCmd2()
    {
        return _data[2];
    }
}
