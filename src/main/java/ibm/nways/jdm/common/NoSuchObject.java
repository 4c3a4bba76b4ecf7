package ibm.nways.jdm.common;

/**
 * The SNMPv2 exception value noSuchObject.
 */
public class NoSuchObject extends SpecialValue
{
    public NoSuchObject() {
        super("noSuchObject");
    }
}
