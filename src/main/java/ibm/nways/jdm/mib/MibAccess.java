package ibm.nways.jdm.mib;

/**
 * The ACCESS / MAX-ACCESS codes held in MibObject.access. 0 means unset. The codes are written as
 * numbers into the summary records and stored in serialized metadata, so they must not change.
 */
public final class MibAccess
{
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
        // Code 0 holds null in words, so it gives "unknown" like negative or too-large codes.
        return access > 0 && access < words.length ? words[access] : "unknown";
    }

    /**
     * Returns the code of an SMI access word, 0 for an unknown word.
     */
    public static int fromString(String word)
    {
        // Starts at 1 to skip the null at index 0. A null word matches nothing and gives 0.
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
