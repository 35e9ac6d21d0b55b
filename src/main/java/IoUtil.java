/*
 * Static helpers that pack strings, base-95 numbers and little-endian integers into arrays, and
 * keep a single byte array as one record in an RMS record store.
 */
import javax.microedition.rms.RecordStore;

class IoUtil {

    /* strings */
    static int writeString(byte[] data, int s, String v) {
        // Each char is cut to its low 8 bits and no length is stored, so callers must keep the
        // returned count for readString.
        for (int i = 0; i < v.length(); i++)
            data[s + i] = (byte) v.charAt(i);
        return v.length();
    }

    static String readString(byte[] data, int s, int len) {
        // Decodes with the platform's default encoding.
        return new String(data, s, len);
    }

    /* radix 95 */
    static long readRadix(char[] buf, int start, int len) {
        // Reads little-endian base-95 digits offset by 33; the two chars '"' '"' give (34-33)*1 +
        // (34-33)*95 = 96.
        long tot = 0;
        long rate = 1;
        for (int index = 0; index < len; index++) {
            tot += rate * (buf[index + start] - 33);
            rate *= 95;
        }
        return tot;
    }

    static int writeRadix(char[] buf, int start, long value, int len) {
        for (int index = 0; index < len; index++) {
            // Values needing more than len digits lose their high part; 96 with len 2 writes '"'
            // then '"'.
            buf[index + start] = (char) (value % 95 + 33);
            value /= 95;
        }
        return len;
    }

    /* Raw data IO for Record Store */
    static void saveToRMS(String name, byte[] data, int len) throws Exception {
        RecordStore rs = null;
        rs = RecordStore.openRecordStore(name, true);
        // Deletes and recreates a non-empty store, so after saving it holds exactly one record.
        if (rs.getNumRecords() > 0) {
            rs.closeRecordStore();
            RecordStore.deleteRecordStore(name);
            rs = RecordStore.openRecordStore(name, true);
        }
        try {
            rs.addRecord(data, 0, len);
        } finally {
            rs.closeRecordStore();
        }
    }

    static byte[] loadFromRMS(String name) throws Exception {
        byte[] data = null;
        RecordStore rs = RecordStore.openRecordStore(name, false);
        // Reads the record with the highest ID, which is the one saveToRMS added; openRecordStore
        // with false throws if the store does not exist.
        int index = rs.getNextRecordID() - 1;
        try {
            data = rs.getRecord(index);
        } finally {
            rs.closeRecordStore();
        }
        return data;
    }

    /* long */
    static long read64_le(byte[] data, int s) {
        // Masking each byte with 0xFF stops sign extension before the shifts; byte 0 is the least
        // significant.
        return ((long) data[s] & 0xFF) |
            (((long) data[s + 1] & 0xFF) << 8) |
            (((long) data[s + 2] & 0xFF) << 16) |
            (((long) data[s + 3] & 0xFF) << 24) |
            (((long) data[s + 4] & 0xFF) << 32) |
            (((long) data[s + 5] & 0xFF) << 40) |
            (((long) data[s + 6] & 0xFF) << 48) |
            (((long) data[s + 7] & 0xFF) << 56);
    }

    static int write64_le(byte[] data, int s, long v) {
        // Each cast keeps the low 8 bits; the return value is the number of bytes written.
        data[s + 7] = (byte) (v >>> 56);
        data[s + 6] = (byte) (v >> 48);
        data[s + 5] = (byte) (v >> 40);
        data[s + 4] = (byte) (v >> 32);
        data[s + 3] = (byte) (v >> 24);
        data[s + 2] = (byte) (v >> 16);
        data[s + 1] = (byte) (v >> 8);
        data[s] = (byte) v;
        return 8;
    }

    /* integer */
    static int read32_le(byte[] data, int s) {
        // Same little-endian layout as read64_le, with four bytes.
        return (((int)data[s] & 0xFF)) | (((int)data[s + 1] & 0xFF) << 8) |
            (((int)data[s + 2] & 0xFF) << 16) | (((int)data[s + 3] & 0xFF) << 24);
    }

    static int write32_le(byte[] data, int s, int v) {
        data[s + 3] = (byte) (v >>> 24);
        data[s + 2] = (byte) (v >> 16);
        data[s + 1] = (byte) (v >> 8);
        data[s] = (byte) v;
        return 4;
    }

    /* mem util */
    static int memcpy(char[] dest, int deststart, char[] src, int srcstart, int cnt) {
        // The count is clamped so that neither array is overrun; the clamped count is returned.
        cnt = Math.min(cnt, Math.min(dest.length - deststart, src.length - srcstart));
        System.arraycopy(src, srcstart, dest, deststart, cnt);
        return cnt;
    }

    static void memset(char[] mem, int memstart, char val, int cnt) {
        // Filling stops at the end of the array even when cnt is larger.
        int until = memstart + Math.min(mem.length - memstart, cnt);
        for (int i = memstart; i < until; i++)
            mem[i] = val;
    }
}
