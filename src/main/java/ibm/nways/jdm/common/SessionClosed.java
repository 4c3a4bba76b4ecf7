package ibm.nways.jdm.common;

/**
 * The session the request was made on is closed.
 */
public class SessionClosed extends SpecialValue
{
    public SessionClosed() {
        super("Session closed");
    }
}
