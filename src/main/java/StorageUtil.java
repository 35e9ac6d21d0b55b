/*
 * Static helpers for saved data: they pack strings, numbers and base-95 text into byte or char
 * buffers, and keep one record per named record store. Each write helper returns how many
 * positions it filled, so callers can advance an offset, and integers are stored least significant
 * byte first.
 */
import javax.microedition.rms.RecordStore;

final class StorageUtil {
   /**
    * Keeps only the low 8 bits of each char; the buffer needs room for text.length() bytes from
    * offset.
    */
   static final int writeString(byte[] buffer, int offset, String text) {
      for(int i = 0; i < text.length(); ++i) {
         buffer[offset + i] = (byte)text.charAt(i);
      }

      return text.length();
   }

   /**
    * Decodes with the platform default character encoding.
    */
   static final String readString(byte[] buffer, int offset, int length) {
      return new String(buffer, offset, length);
   }

   // Decodes a base-95 number stored as printable characters starting at '!'.
   static final long packChars(char[] chars, int offset, int length) {
      long result = 0L;
      long factor = 1L;

      for(int i = 0; i < length; ++i) {
         result += factor * (long)(chars[i + offset] - 33);
         factor *= 95L;
      }

      return result;
   }

   /**
    * Writes length base-95 digits, least significant first, as the inverse of packChars; higher
    * digits of value are dropped. E.g. 97 is 1 * 95 + 2, so it becomes '#' then '"'.
    */
   static final int unpackChars(char[] chars, int offset, long value, int length) {
      for(int i = 0; i < length; ++i) {
         chars[i + offset] = (char)((int)(value % 95L + 33L));
         value /= 95L;
      }

      return length;
   }

   /**
    * A non-empty store is deleted and recreated so that it holds only the new record; the store is
    * closed even if addRecord fails.
    */
   static final void saveRecord(String name, byte[] data, int length) throws Exception {
      RecordStore store = null;
      store = RecordStore.openRecordStore(name, true);
      if(store.getNumRecords() > 0) {
         store.closeRecordStore();
         RecordStore.deleteRecordStore(name);
         store = RecordStore.openRecordStore(name, true);
      }

      try {
         store.addRecord(data, 0, length);
      } finally {
         store.closeRecordStore();
      }
   }

   /**
    * Reads the record whose id is one below getNextRecordID(), the one added last; opening with
    * false throws when the store does not exist.
    */
   static final byte[] loadRecord(String name) throws Exception {
      RecordStore store = null;
      store = RecordStore.openRecordStore(name, false);
      int recordId = store.getNextRecordID() - 1;
      byte[] record;
      try {
         record = store.getRecord(recordId);
      } finally {
         store.closeRecordStore();
      }
      return record;
   }

   /**
    * The byte at offset is the lowest, matching the order writeLong uses.
    */
   static final long readLong(byte[] buffer, int offset) {
      return ((long)buffer[offset] & 255L) | ((long)buffer[offset + 1] & 255L) << 8 | ((long)buffer[offset + 2] & 255L) << 16 | ((long)buffer[offset + 3] & 255L) << 24 | ((long)buffer[offset + 4] & 255L) << 32 | ((long)buffer[offset + 5] & 255L) << 40 | ((long)buffer[offset + 6] & 255L) << 48 | ((long)buffer[offset + 7] & 255L) << 56;
   }

   static final int writeLong(byte[] buffer, int offset, long value) {
      buffer[offset + 7] = (byte)((int)(value >>> 56));
      buffer[offset + 6] = (byte)((int)(value >> 48));
      buffer[offset + 5] = (byte)((int)(value >> 40));
      buffer[offset + 4] = (byte)((int)(value >> 32));
      buffer[offset + 3] = (byte)((int)(value >> 24));
      buffer[offset + 2] = (byte)((int)(value >> 16));
      buffer[offset + 1] = (byte)((int)(value >> 8));
      buffer[offset + 0] = (byte)((int)value);
      return 8;
   }

   static final int readInt(byte[] buffer, int offset) {
      return (buffer[offset] & 255) | (buffer[offset + 1] & 255) << 8 | (buffer[offset + 2] & 255) << 16 | (buffer[offset + 3] & 255) << 24;
   }

   static final int writeInt(byte[] buffer, int offset, int value) {
      buffer[offset + 3] = (byte)(value >>> 24);
      buffer[offset + 2] = (byte)(value >> 16);
      buffer[offset + 1] = (byte)(value >> 8);
      buffer[offset + 0] = (byte)value;
      return 4;
   }

   /**
    * Clamps length to the room left in both arrays and returns the count actually copied.
    */
   static final int copyChars(char[] target, int targetOffset, char[] source, int sourceOffset, int length) {
      length = Math.min(length, Math.min(target.length - targetOffset, source.length - sourceOffset));
      System.arraycopy(source, sourceOffset, target, targetOffset, length);
      return length;
   }
}
