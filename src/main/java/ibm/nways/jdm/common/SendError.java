package ibm.nways.jdm.common;

/**
 * The request could not be sent, or its answer carried another error.
 */
public class SendError extends SpecialValue
{
    public SendError() {
        super("Send error");
    }
}
