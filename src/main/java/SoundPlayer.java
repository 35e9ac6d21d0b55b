/*
 * Reads five sound resources into byte arrays once, when the class initialises, and plays one at a
 * time through the single shared player. playLooped ignores a request for the last requested id.
 * Otherwise it stops and deallocates the current player, builds a new one from the stored bytes
 * and starts it. stopPlayback releases the player and clears lastSound so that any id can play
 * again.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer 
{


	public static final String [] soundNames = new String[]
	{
		StringTable.getString(72),
		StringTable.getString(73),
		StringTable.getString(74),
		StringTable.getString(75),
		StringTable.getString(76)
			
	
	
	};
	public static Player player;

	
	/**
	 * readFully needs exactly this many bytes from each resource; a shorter or missing stream
	 * throws, the error is printed and that buffer stays partly filled or unset.
	 */
	static int [] soundSizes = new int[]
	{
		2622,164,180,174,769	
	};
	
	public static SoundPlayer instance = new SoundPlayer();

	public static int currentSound = -1;
	/**
	 * Starts at -2, which differs from every valid id and from the -1 used by currentSound.
	 */
	private static int lastSound = -2;

	static byte[][] soundData = new byte [soundNames.length][];

	/**
	 * Runs after the fields above it are initialised, so loadSounds finds instance and soundData
	 * already set.
	 */
	static
	{
		loadSounds();
	
	}

	public static final void loadSounds() 
	{
		
		for(int i=0; i<soundNames.length; i++) 
		{
			try 
			{
				InputStream stream = instance.getClass().getResourceAsStream(soundNames[i]);
				soundData[i] = new byte [soundSizes[i]];
				new DataInputStream(stream).readFully(soundData[i]);
				stream.close();
			} 
			catch(Exception e) 
			{
				e.printStackTrace();
			} 				
		}
	
	}

	public static final void createPlayer(int index) 
	{
		try 
		{
			player = null;
			// The old player is dropped and collected before the new one is allocated, so both are
			// not held at the same time.
			System.gc();
			ByteArrayInputStream bais = new ByteArrayInputStream(soundData[index]);
			// Exceptions are swallowed here; player is then null, the NullPointerException at
			// prefetch is caught in playLooped, and the next stop skips the missing player.
			player = Manager.createPlayer(bais, StringTable.getString(77));
			bais.close();
	    } 
	    catch(Exception e) { 
		}
	}

	public static final void playSound(int soundId) 
	{
		playLooped(soundId, 1);
	}

	public static final void playLooped(int soundId, int looped) 
	{
		if (soundId < 0) return;
		// avoid play same sound
		if (lastSound == soundId) return;
		
		System.out.println("sound "+ soundId+ " Loop = " + looped);
		// Set before playback is attempted, so an id whose player fails is not retried until
		// stopPlayback clears lastSound.
		lastSound = soundId;
		try 
		{
			if (currentSound >= 0) 
			{
				if (player != null)
				{
					player.stop();
					player.deallocate();
				}
				currentSound = -1;
			}
			currentSound = soundId;
			createPlayer(soundId);
			player.prefetch();
			// playSound passes 1, which plays the sound once.
			player.setLoopCount(looped);
			player.start();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	public static final void stopSound() 
	{
		stopPlayback();
	}

	public static final void stopPlayback() 
	{
		System.out.println("stop sound");
		try 
		{		
			// Does nothing when no sound is current, and lastSound keeps its value in that case.
			if (currentSound >= 0) 
			{
				if (player != null)
				{
					player.stop();
					player.deallocate();
				}
				currentSound = -1;
				// -3 matches no id, so the next playLooped call passes the repeat check.
				lastSound = -3;
			}
		} 
		catch (Exception e) 
		{ }	
	}

}
