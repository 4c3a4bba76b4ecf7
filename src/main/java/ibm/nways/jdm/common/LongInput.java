package ibm.nways.jdm.common;

/**
 * A numeric SNMP value that can be read as a long.
 */
public interface LongInput
{
    long getValue();
}
