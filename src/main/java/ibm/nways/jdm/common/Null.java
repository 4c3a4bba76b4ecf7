package ibm.nways.jdm.common;

/**
 * The ASN.1 NULL value.
 */
public class Null extends SpecialValue
{
    public Null() {
        super("NULL");
    }
}
