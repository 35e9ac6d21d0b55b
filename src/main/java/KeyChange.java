/**
 * Maps raw key codes to the codes the game checks. Outside the game and in game menus, digits
 * 2/4/6/8/5 become up/left/right/down/center, the right soft key becomes '#', and the left soft
 * key and '*' become center. During play outside menus, 2 and 8 pass through unchanged. Any other
 * key is returned as is.
 */
public class KeyChange
{
	private static final int KEY_MY_NUM_4 = '4';
	private static final int KEY_MY_NUM_6 = '6';
	private static final int KEY_MY_NUM_2 = '2';
	private static final int KEY_MY_NUM_8 = '8';
	private static final int KEY_MY_NUM_5 = '5';
	
	private static final int KEY_STAR = '*';
	
	private static final int leftSoftButton = KEY_STAR;
	private static final int rightSoftButton = '#';
	
	/**
	 * Negative codes matched against getGameAction results, as in GameTextArea.key.
	 */
	public static final int KEY_MY_JOYS_LEFT = -3;
	public static final int KEY_MY_JOYS_RIGHT = -4;
	public static final int KEY_MY_JOYS_UP = -1;
	public static final int KEY_MY_JOYS_DOWN = -2;
	public static final int KEY_MY_JOYS_CENTER= -5;
	public static final int KEY_MY_LEFT_SOFT = -6;
	public static final int KEY_MY_RIGHT_SOFT = -7;
	
	public static int ChangeKey(int key)
	{
		// The checks run in order on the updated key; e.g. -7 becomes '#', which no later check
		// matches, so each key is remapped at most once.
		if(!WPT.isInGame)
		{
			// меняем только кнопочки НА меню
			if(key ==KEY_MY_NUM_4) key = KEY_MY_JOYS_LEFT;
			if(key == KEY_MY_NUM_6) key = KEY_MY_JOYS_RIGHT;
			if(key == KEY_MY_NUM_2) key = KEY_MY_JOYS_UP;
			if(key == KEY_MY_NUM_8) key = KEY_MY_JOYS_DOWN;
			if(key == KEY_MY_NUM_5) key = KEY_MY_JOYS_CENTER;
			if(key == KEY_MY_RIGHT_SOFT ) key = rightSoftButton;
			if(key == KEY_MY_LEFT_SOFT ) key = KEY_MY_JOYS_CENTER;
			if(key == leftSoftButton ) key = KEY_MY_JOYS_CENTER;
		}
else
			{
if(ScreenGame.isMenu)
{
	if(key == KEY_MY_NUM_4) key = KEY_MY_JOYS_LEFT;
			if(key == KEY_MY_NUM_6) key = KEY_MY_JOYS_RIGHT;
			if(key == KEY_MY_NUM_2) key = KEY_MY_JOYS_UP;
			if(key == KEY_MY_NUM_8) key = KEY_MY_JOYS_DOWN;
			if(key == KEY_MY_NUM_5) key = KEY_MY_JOYS_CENTER;
			if(key == KEY_MY_RIGHT_SOFT ) key = rightSoftButton;
			if(key == KEY_MY_LEFT_SOFT ) key = KEY_MY_JOYS_CENTER;
			if(key == leftSoftButton ) key = KEY_MY_JOYS_CENTER;
}
else
{
	// Only 4, 6 and 5 are remapped here, so 2 and 8 keep their digit codes during play.
	if(key ==KEY_MY_NUM_4) key = KEY_MY_JOYS_LEFT;
			if(key == KEY_MY_NUM_6) key = KEY_MY_JOYS_RIGHT;
			if(key == KEY_MY_NUM_5) key = KEY_MY_JOYS_CENTER;
			if(key == KEY_MY_RIGHT_SOFT ) key = rightSoftButton;
			if(key == KEY_MY_LEFT_SOFT ) key = KEY_MY_JOYS_CENTER;
			if(key == leftSoftButton ) key = KEY_MY_JOYS_CENTER;
						
}
			}
			return key;
	}
}
