/*
 * Loads 112 interface strings for a language from a resource of UTF records and returns them by
 * index. loadStrings must run before getString. If reading fails, the error is printed and the
 * entries not yet read stay null.
 */
import java.io.DataInputStream;
import java.io.InputStream;

public final class StringTable
{

    public StringTable()
    {
    }

    public final static String getString(int i)
    {
        return strings[i];
    }

    static final void loadStrings(String language)
    {
        InputStream ins = null;
        DataInputStream dis = null;
        try
        {
            strings = new String[112];
            // language is used as the resource path; the array's class is only the anchor for
            // getResourceAsStream.
            ins = strings.getClass().getResourceAsStream(language);
            dis = new DataInputStream(ins);
            for (int i = 0; i < strings.length; i++)
            {
                // Each record is a length-prefixed modified UTF-8 string in the
                // DataInputStream.readUTF format.
                strings[i] = dis.readUTF();
                System.out.println(strings[i]);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (dis != null)
                    dis.close();
                if (ins != null)
                    ins.close();
            }
            catch (Exception e)
            {
            }
        }
    }

    private static String strings[];
}
