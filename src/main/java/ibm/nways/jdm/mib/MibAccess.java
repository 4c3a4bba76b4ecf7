package ibm.nways.jdm.mib;

import org.apache.log4j.Category;

/**
 * The ACCESS / MAX-ACCESS codes held in MibObject.access. 0 means unset. The codes are written as
 * numbers into the summary records and stored in serialized metadata, so they must not change.
 */
public final class MibAccess
{
    static final Category log = Category.getInstance(MibAccess.class.getName());

    public static final int READ_ONLY             = 1;
    public static final int READ_WRITE            = 2;
    public static final int WRITE_ONLY            = 3;
    public static final int NOT_ACCESSIBLE        = 4;
    public static final int READ_CREATE           = 5;
    public static final int ACCESSIBLE_FOR_NOTIFY = 6;
    public static final int NOT_IMPLEMENTED       = 7;

    // The SMI words, indexed by code.
    private static final String[] words = { null, "read-only", "read-write", "write-only",
        "not-accessible", "read-create", "accessible-for-notify", "not-implemented" };

    private MibAccess()
    {
    }

    /**
     * Returns the SMI word of a code, "unknown" for an unlisted one.
     */
    public static String toString(int access)
    {
        return access > 0 && access < words.length ? words[access] : "unknown";
    }

    /**
     * Returns the code of an SMI access word, 0 for an unknown word.
     */
    public static int fromString(String word)
    {
        for (int i = 1; i < words.length; i++)
        {
            if (words[i].equals(word))
            {
                return i;
            }
        }
        return 0;
    }
}
