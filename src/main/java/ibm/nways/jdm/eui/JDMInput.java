/*
 * The contract shared by the input fields: get and set values as objects or text, check validity,
 * and report whether the value should be skipped.
 */
package ibm.nways.jdm.eui;

public interface JDMInput
{
    Object getValue();

    String toString();

    void setValue(Object value);

    void setValue(String text);

    boolean isValidValue();

    boolean ignoreValue();
}
