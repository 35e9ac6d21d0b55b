/*
 * Plays one of five bundled MIDI clips through a single shared Player. The static initializer
 * reads every file into buffer once. Play then builds a new Player from the chosen buffer on each
 * call. CurrentSound ignores a repeat request for the clip last asked for. LastStopSound marks
 * that a Player may need stopping; StopSound releases it and sets CurrentSound to -3, so the next
 * Play of any clip goes ahead.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class SoundManager {

	public static final String[] FileNames = { "/snd/open.mid",
												"/snd/bet.mid", 
												"/snd/popup.mid",
												"/snd/turnalert.mid",
												"/snd/win.mid" };
	/**
	 * Byte counts for each file, in FileNames order. readFully throws if a file is shorter, and
	 * that exception is caught and printed.
	 */
	static int[] length = {2622,164,180,174,769};
	public static Player Sound;
	public static SoundManager instance = new SoundManager();
	public static int LastStopSound = -1;
	private static int CurrentSound = -2;
	static byte[][] buffer = new byte[FileNames.length][];
	
	static {
		FillBuffer();
	}
	
	public static void FillBuffer() {
		for (int i = 0; i < FileNames.length; i++) {
			try {
				String FileName = FileNames[i];
				InputStream IS = instance.getClass().getResourceAsStream(FileName);
				buffer[i] = new byte[length[i]];
				new DataInputStream(IS).readFully(buffer[i]);
				IS.close();
			}
			catch (Exception E) {
				E.printStackTrace();
			}
		}
	}

	public static void LoadSounds(int i) {
		try {
			// Drops the old Player and requests collection before a new one is built from the same
			// bytes.
			Sound = null;
			System.gc();
			ByteArrayInputStream BAIS = new ByteArrayInputStream(buffer[i]);
			Sound = Manager.createPlayer(BAIS, "audio/midi");
			BAIS.close();
		}
		catch (Exception ex) {
		}
	}

	public static void Play(int SoundNum) {
		Play(SoundNum, 1);
	}

	public static void Play(int SoundNum, int LoopCnt) {
		if (SoundNum < 0)
			return;
		// A repeat of the same number is ignored, even after the clip has ended, until StopSound
		// or another clip changes CurrentSound.
		if (CurrentSound == SoundNum) {
			return;
		}
		CurrentSound = SoundNum;

		try {
			// A value of zero or more means a Player was asked for, and one that was created must
			// be stopped and freed before a new one is created.
			if (LastStopSound >= 0) {
				if (Sound != null) {
					Sound.stop();
					Sound.deallocate();
				}
				LastStopSound = -1;
			}
			LastStopSound = SoundNum;
			LoadSounds(SoundNum);
			// If LoadSounds swallowed an error, Sound is null here; the resulting exception is
			// caught and printed below.
			Sound.prefetch();
			Sound.setLoopCount(LoopCnt);
			Sound.start();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void stopAllSounds() {
		StopSound();
	}

	public static void StopSound() {
		try {
			if (LastStopSound >= 0) {
				if (Sound != null) {
					Sound.stop();
					Sound.deallocate();
				}
				LastStopSound = -1;
				CurrentSound = -3;
			}
		}
		catch (Exception E) {

		}
	}

}
