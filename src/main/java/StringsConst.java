/*
 * Holds all user-facing text as a table of 114 strings loaded from one resource; each String_N
 * constant is an index into it. loadStrings must run before any getString call, since the array is
 * null until then. The resource is read as consecutive DataInputStream UTF records, one per index,
 * in index order.
 */
import java.io.DataInputStream;
import java.io.InputStream;

public class StringsConst {
	/**
	 * Null until loadStrings runs; it is replaced each time loadStrings is called.
	 */
	private static String[] m_Strings;
	
	/**
	 * Each constant's value equals its position in the file, counting from 0.
	 */
	public static final int String_0 = 0;
	public static final int String_1 = 1;
	public static final int String_2 = 2;
	public static final int String_3 = 3;
	public static final int String_4 = 4;
	public static final int String_5 = 5;
	public static final int String_6 = 6;
	public static final int String_7 = 7;
	public static final int String_8 = 8;
	public static final int String_9 = 9;
	public static final int String_10 = 10;
	public static final int String_11 = 11;
	public static final int String_12 = 12;
	public static final int String_13 = 13;
	public static final int String_14 = 14;
	public static final int String_15 = 15;
	public static final int String_16 = 16;
	public static final int String_17 = 17;
	public static final int String_18 = 18;
	public static final int String_19 = 19;
	public static final int String_20 = 20;
	public static final int String_21 = 21;
	public static final int String_22 = 22;
	public static final int String_23 = 23;
	public static final int String_24 = 24;
	public static final int String_25 = 25;
	public static final int String_26 = 26;
	public static final int String_27 = 27;
	public static final int String_28 = 28;
	public static final int String_29 = 29;
	public static final int String_30 = 30;
	public static final int String_31 = 31;
	public static final int String_32 = 32;
	public static final int String_33 = 33;
	public static final int String_34 = 34;
	public static final int String_35 = 35;
	public static final int String_36 = 36;
	public static final int String_37 = 37;
	public static final int String_38 = 38;
	public static final int String_39 = 39;
	public static final int String_40 = 40;
	public static final int String_41 = 41;
	public static final int String_42 = 42;
	public static final int String_43 = 43;
	public static final int String_44 = 44;
	public static final int String_45 = 45;
	public static final int String_46 = 46;
	public static final int String_47 = 47;
	public static final int String_48 = 48;
	public static final int String_49 = 49;
	public static final int String_50 = 50;
	public static final int String_51 = 51;
	public static final int String_52 = 52;
	public static final int String_53 = 53;
	public static final int String_54 = 54;
	public static final int String_55 = 55;
	public static final int String_56 = 56;
	public static final int String_57 = 57;
	public static final int String_58 = 58;
	public static final int String_59 = 59;
	public static final int String_60 = 60;
	public static final int String_61 = 61;
	public static final int String_62 = 62;
	public static final int String_63 = 63;
	public static final int String_64 = 64;
	public static final int String_65 = 65;
	public static final int String_66 = 66;
	public static final int String_67 = 67;
	public static final int String_68 = 68;
	public static final int String_69 = 69;
	public static final int String_70 = 70;
	public static final int String_71 = 71;
	public static final int String_72 = 72;
	public static final int String_73 = 73;
	public static final int String_74 = 74;
	public static final int String_75 = 75;
	public static final int String_76 = 76;
	public static final int String_77 = 77;
	public static final int String_78 = 78;
	public static final int String_79 = 79;
	public static final int String_80 = 80;
	public static final int String_81 = 81;
	public static final int String_82 = 82;
	public static final int String_83 = 83;
	public static final int String_84 = 84;
	public static final int String_85 = 85;
	public static final int String_86 = 86;
	public static final int String_87 = 87;
	public static final int String_88 = 88;
	public static final int String_89 = 89;
	public static final int String_90 = 90;
	public static final int String_91 = 91;
	public static final int String_92 = 92;
	public static final int String_93 = 93;
	public static final int String_94 = 94;
	public static final int String_95 = 95;
	public static final int String_96 = 96;
	public static final int String_97 = 97;
	public static final int String_98 = 98;
	public static final int String_99 = 99;
	public static final int String_100 = 100;
	public static final int String_101 = 101;
	public static final int String_102 = 102;
	public static final int String_103 = 103;
	public static final int String_104 = 104;
	public static final int String_105 = 105;
	public static final int String_106 = 106;
	public static final int String_107 = 107;
	public static final int String_108 = 108;
	public static final int String_109 = 109;
	public static final int String_110 = 110;
	public static final int String_111 = 111;
	public static final int String_112 = 112;
	public static final int String_113 = 113;
	
	/**
	 * Is one more than the highest constant, String_113, and sets how many records are read from
	 * the resource.
	 */
	public static final int ConstantsCount = 114; 
	
	/**
	 * Has no bounds check, so any index outside 0 to 113 throws.
	 */
	public static String getString(int StringNumber) {
		return m_Strings[StringNumber];
	}
	
	static void loadStrings(String FileName) {
		InputStream IS = null;
		DataInputStream DAIS = null;
		try {
			// The array exists before the read starts, so a failed read leaves the remaining
			// entries null instead of leaving the array missing.
			m_Strings = new String[ConstantsCount];
			// A missing resource yields null here; the first readUTF then throws, the exception is
			// caught, and every entry stays null.
			IS = m_Strings.getClass().getResourceAsStream(FileName);
			DAIS = new DataInputStream(IS);
			for (int i = 0; i < m_Strings.length; i++) {
				// A resource with fewer records ends in an EOFException, which leaves the entries
				// from that index on as null.
				m_Strings[i] = DAIS.readUTF();
                                // Echoes each loaded string to the console.
                                System.out.println(m_Strings[i]);
			}
		}
		catch (Exception E) {
			E.printStackTrace();
		}
		finally {
			// Closes the wrapper first and then the underlying stream; errors while closing are
			// ignored.
			try {
				if(DAIS!=null)DAIS.close();
				if(IS!=null)IS.close();
			}
			catch (Exception E) {}
		}
	}
}
