/**
 * Persisted player state in one record: score (8 bytes), three flag bytes, maxPlayers (int), name
 * length byte, name.
 */
final class Settings {
    /**
     * Falls back to StringTable entry 5 when load finds no name or an empty one.
     */
    static String playerName;
    static long score;
    static boolean soundOn;
    static boolean focusMoveFast;
    static boolean autoBB;
    static int maxPlayers;

    Settings() {
    }

    /**
     * Any exception while reading switches all five numeric and flag fields to defaults: score
     * 1500, sound on, focusMoveFast off, autoBB on, maxPlayers 6. playerName keeps its earlier
     * value and is then defaulted if empty.
     */
    static final void load() {
        try {
            byte[] record = StorageUtil.loadRecord(StringTable.getString(4));
            int offset = 0;
            Settings.score = StorageUtil.readLong(record, offset);
            offset += 8;
            Settings.soundOn = record[offset++] != 0;
            Settings.focusMoveFast = record[offset++] != 0;
            Settings.autoBB = record[offset++] != 0;
            Settings.maxPlayers = StorageUtil.readInt(record, offset);
            // Skips the 4-byte maxPlayers and the length byte, so the name starts at offset 16.
            offset += 5;
            // the name length is stored in the byte just before the name
            Settings.playerName = StorageUtil.readString(record, offset, record[offset - 1]);
        } catch (Exception e) {
            Settings.score = 1500L;
            Settings.soundOn = true;
            Settings.focusMoveFast = false;
            Settings.autoBB = true;
            Settings.maxPlayers = 6;
        }
        if (Settings.playerName == null || Settings.playerName.length() == 0) {
            Settings.playerName = StringTable.getString(5);
        }
    }

    static final void save() {
        try {
            // Fixed 100-byte buffer of which only the first offset bytes are stored; the layout
            // matches load, 8 + 3 + 4 + 1 bytes followed by the name.
            byte[] data = new byte[100];
            int offset = 0;
            offset += StorageUtil.writeLong(data, offset, Settings.score);
            data[offset++] = (byte) (Settings.soundOn ? 1 : 0);
            data[offset++] = (byte) (Settings.focusMoveFast ? 1 : 0);
            data[offset++] = (byte) (Settings.autoBB ? 1 : 0);
            offset += StorageUtil.writeInt(data, offset, Settings.maxPlayers);
            // The length takes one byte, the byte load reads just before the name.
            data[offset++] = (byte) Settings.playerName.length();
            offset += StorageUtil.writeString(data, offset, Settings.playerName);
            // An exception before this call skips the write and leaves the previous record in
            // place.
            StorageUtil.saveRecord(StringTable.getString(4), data, offset);
        } catch (Exception e) {
        }
    }

    static final void saveNow() {
        Settings.save();
    }

    static final long getScore() {
        return Settings.score;
    }

    /**
     * Each score change is written at once through saveNow.
     */
    static final void setScore(long score) {
        Settings.score = score;
        Settings.saveNow();
    }

    /**
     * Deducts and returns amount only when the score covers it; otherwise returns -1 with no
     * change. Example: with score 1000, spend(1500) gives -1 and the score stays 1000, while
     * spend(400) gives 400 and leaves 600.
     */
    static final long spend(long amount) {
        if (Settings.score >= amount) {
            Settings.score -= amount;
            Settings.saveNow();
            return amount;
        }
        return -1L;
    }

    static final void addScore(long amount) {
        Settings.score += amount;
        Settings.saveNow();
    }

    /**
     * Tops a balance below 1500 up to exactly 1500 and shows the amount; otherwise shows a
     * different message and leaves the score as it is.
     */
    static final void redeemScore() {
        if (Settings.score < 1500L) {
            Settings.setScore(1500L);
            Dialog.instance.showDialog(StringTable.getString(6) + 1500L, StringTable.getString(0), null, -1L);
        } else {
            Dialog.instance.showDialog(StringTable.getString(7), StringTable.getString(0), null, -1L);
        }
    }
}
