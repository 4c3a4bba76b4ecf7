package ibm.nways.jdm.common;

import java.util.EventObject;

/**
 * A switch of address: the address in use so far and the new one (null when no address answered).
 */
public class AddressChangeEvent extends EventObject
{
    private final String oldAddress;
    private final String newAddress;

    public AddressChangeEvent(Object source, String oldAddress, String newAddress) {
        super(source);
        this.oldAddress = oldAddress;
        this.newAddress = newAddress;
    }

    public String getOldAddress() {
        return oldAddress;
    }

    public String getNewAddress() {
        return newAddress;
    }
}
