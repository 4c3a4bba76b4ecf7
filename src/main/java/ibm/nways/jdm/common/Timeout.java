package ibm.nways.jdm.common;

/**
 * No answer came before the request timed out.
 */
public class Timeout extends SpecialValue
{
    public Timeout() {
        super("Timeout");
    }
}
