package ibm.nways.jdm.common;

import java.util.EventListener;

/**
 * Told when an SNMP session switches to another address of its agent.
 */
public interface AddressChangeListener extends EventListener
{
    void ipAddressChanged(AddressChangeEvent e);
}
