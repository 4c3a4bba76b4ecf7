package ibm.nways.jdm.common;

/**
 * The SNMPv2 exception value noSuchInstance.
 */
public class NoSuchInstance extends SpecialValue
{
    public NoSuchInstance() {
        super("noSuchInstance");
    }
}
