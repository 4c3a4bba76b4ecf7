package ibm.nways.jdm.common;

/**
 * Input text that is not a valid value of the variable's type.
 */
public class BadValue extends SpecialValue
{
    public BadValue() {
        super("Bad value");
    }
}
