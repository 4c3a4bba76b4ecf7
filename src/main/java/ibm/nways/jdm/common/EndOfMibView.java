package ibm.nways.jdm.common;

/**
 * The SNMPv2 exception value endOfMibView.
 */
public class EndOfMibView extends SpecialValue
{
    public EndOfMibView() {
        super("endOfMibView");
    }
}
