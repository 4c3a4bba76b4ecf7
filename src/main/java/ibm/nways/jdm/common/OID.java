package ibm.nways.jdm.common;

import java.io.Serializable;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * An SNMP object identifier. The sub-identifiers are unsigned 32-bit values held in an int, so
 * those above 2^31 are stored as negative numbers.
 */
public class OID implements Serializable
{
    public int[] value;

    /**
     * Parses dotted decimal, for example "1.3.6.1.2.1.1.1.0"; "" gives an empty OID.
     */
    public OID(String dotted) {
        StringTokenizer st = new StringTokenizer(dotted, ".");
        value = new int[st.countTokens()];
        for (int i = 0; i < value.length; i++) {
            value[i] = (int) Long.parseLong(st.nextToken().trim());
        }
    }

    public OID(int[] v) {
        this(v, false);
    }

    /**
     * @param adopt true to keep the caller's array instead of a copy
     */
    public OID(int[] v, boolean adopt) {
        value = adopt ? v : v.clone();
    }

    public OID(OID other) {
        value = other.value.clone();
    }

    /**
     * Returns a new OID made of this one followed by suffix; a null suffix adds nothing.
     */
    public OID concatenate(int[] suffix) {
        if (suffix == null) {
            return new OID(this);
        }
        int[] v = Arrays.copyOf(value, value.length + suffix.length);
        System.arraycopy(suffix, 0, v, value.length, suffix.length);
        return new OID(v, true);
    }

    /**
     * True when prefix is this OID or one of its ancestors.
     */
    public boolean startsWith(OID prefix) {
        if (prefix.value.length > value.length) {
            return false;
        }
        for (int i = 0; i < prefix.value.length; i++) {
            if (prefix.value[i] != value[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares in SNMP get-next order: sub-identifiers unsigned, a prefix first.
     */
    public int compareTo(OID other) {
        int n = Math.min(value.length, other.value.length);
        for (int i = 0; i < n; i++) {
            int rc = Integer.compareUnsigned(value[i], other.value[i]);
            if (rc != 0) {
                return rc;
            }
        }
        return value.length - other.value.length;
    }

    public boolean equals(Object o) {
        return (o instanceof OID) && Arrays.equals(value, ((OID) o).value);
    }

    public int hashCode() {
        return Arrays.hashCode(value);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length; i++) {
            if (i > 0) {
                sb.append('.');
            }
            sb.append(Integer.toUnsignedString(value[i]));
        }
        return sb.toString();
    }
}
