package ibm.nways.jdm.common;

import java.io.Serializable;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * An SNMP IpAddress: four octets in network order.
 */
public class IPAddress implements Serializable
{
    private final byte[] address = new byte[4];

    /**
     * Parses dotted decimal. As with inet_aton, the last part fills the octets that are left, so
     * "1.2.3" gives 1.2.0.3. No names are resolved.
     */
    public IPAddress(String dotted) {
        StringTokenizer st = new StringTokenizer(dotted, ".");
        int parts = st.countTokens();
        if (parts < 1 || parts > 4) {
            throw new IllegalArgumentException("Not an IP address: " + dotted);
        }
        for (int i = 0; i < parts - 1; i++) {
            address[i] = (byte) Integer.parseInt(st.nextToken());
        }
        long last = Long.parseLong(st.nextToken());
        for (int i = 3; i >= parts - 1; i--, last >>= 8) {
            address[i] = (byte) last;
        }
    }

    /**
     * Copies four octets of buf from offset.
     */
    public IPAddress(byte[] buf, int offset) {
        System.arraycopy(buf, offset, address, 0, 4);
    }

    public String getIpAddress() {
        return toString();
    }

    public byte[] getBytes() {
        return address.clone();
    }

    public boolean equals(Object o) {
        return (o instanceof IPAddress) && Arrays.equals(address, ((IPAddress) o).address);
    }

    public int hashCode() {
        return Arrays.hashCode(address);
    }

    public String toString() {
        return (address[0] & 0xFF) + "." + (address[1] & 0xFF) + "." + (address[2] & 0xFF) + "."
            + (address[3] & 0xFF);
    }
}
