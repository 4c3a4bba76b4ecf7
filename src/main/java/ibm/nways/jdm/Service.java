package ibm.nways.jdm;

/**
 * Marks a component that a host program starts and shuts down, such as SnmpService.
 */
public interface Service
{
}
