package ibm.nways.jdm.mib;

/**
 * The STATUS codes held in MibObject.status. 0 means unset. The codes are stored in serialized
 * metadata, so they must not change.
 */
public final class MibStatus
{
    // The SMI words, indexed by code.
    private static final String[] words = { null, "mandatory", "optional", "obsolete",
        "deprecated", "current" };

    private MibStatus()
    {
    }

    /**
     * Returns the SMI word of a code, "unknown" for an unlisted one.
     */
    public static String toString(int status)
    {
        // Code 0 holds null in words, so it gives "unknown" like any code outside 1..5.
        return status > 0 && status < words.length ? words[status] : "unknown";
    }

    /**
     * Returns the code of an SMI status word, 0 for an unknown word (an illegal status).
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
