package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.Counter;
import ibm.nways.jdm.common.Counter64;
import ibm.nways.jdm.common.EndOfMibView;
import ibm.nways.jdm.common.Gauge;
import ibm.nways.jdm.common.IPAddress;
import ibm.nways.jdm.common.NoSuchInstance;
import ibm.nways.jdm.common.NoSuchObject;
import ibm.nways.jdm.common.Null;
import ibm.nways.jdm.common.OID;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.Opaque;
import ibm.nways.jdm.common.TimeTicks;

import java.io.Serializable;

/**
 * One variable binding: an OID and its value.  The BER content lengths of both are kept ready
 * for SnmpPDU.encode, which reads them directly, so they are computed whenever the OID or the
 * value is set, following the encoding rules of SnmpMetaPDU.encode_oid and encode_snmp_var.
 */
public class SnmpVarBind implements Serializable {

    private static final long serialVersionUID = 1L;

    public OID oid;

    public Serializable variable;

    /** content length of the OID encoding, without tag and length bytes */
    int oidBERlength;

    /** content length of the value encoding, without tag and length bytes */
    int varBERlength;

    /**
     * A varBind whose value is NULL, as GET and GETNEXT requests carry.
     */
    public SnmpVarBind(OID oid) {
        this(oid, SnmpMetaPDU.nullInstance);
    }

    public SnmpVarBind(OID oid, Serializable value) {
        this.oid = oid;
        // oidBERlength is computed only here, so an OID changed in place afterwards keeps its old
        // length.
        oidBERlength = oidLength(oid);
        set_value(value);
    }

    /**
     * A copy; the OID is copied too, since OIDs are changed in place elsewhere.
     */
    public SnmpVarBind(SnmpVarBind other) {
        // Only the OID is copied; the value object is shared with other.
        this(new OID(other.oid), other.variable);
    }

    public OID get_oid() {
        return oid;
    }

    public Serializable get_value() {
        return variable;
    }

    public void set_value(Serializable value) {
        variable = value;
        // Set the value only through here: assigning variable directly leaves varBERlength stale.
        varBERlength = valueLength(value);
    }

    public int getOIDlength() {
        return oidBERlength;
    }

    /**
     * The content length of the varBind SEQUENCE: the OID and the value, each with its tag and
     * length bytes.  A value of a type that has no encoding adds nothing.
     */
    public int getBERlength() {
        int valueTLV;
        Serializable v = variable;
        // These contents can reach 128 bytes or more, so their length field may take several
        // bytes.
        if (v instanceof OctetString || v instanceof Opaque || v instanceof OID) {
            valueTLV = 1 + SnmpBERlength.size(varBERlength) + varBERlength;
        } else if (v instanceof Integer || v instanceof Counter || v instanceof Gauge
                   || v instanceof TimeTicks || v instanceof Counter64 || v instanceof IPAddress
                   || isNullLike(v)) {
            // One tag byte and one length byte. For example, Counter 128 gives 2 + 2 = 4 bytes (41
            // 02 00 80).
            valueTLV = 2 + varBERlength;
        } else {
            valueTLV = 0;
        }
        // For example, OID 1.3.6.1.2.1.1.1.0 has 8 content bytes: 1 for "1.3" and 1 each for the
        // seven later arcs.
        return 1 + SnmpBERlength.size(oidBERlength) + oidBERlength + valueTLV;
    }

    /**
     * This overloads Object.equals rather than overriding it, so collections and equals(Object)
     * callers compare identity.
     */
    public boolean equals(SnmpVarBind other) {
        return other != null && oid.equals(other.oid)
            && (variable == null ? other.variable == null : variable.equals(other.variable));
    }

    public String toString() {
        return oid + "=" + variable;
    }

    private static boolean isNullLike(Serializable v) {
        return v instanceof Null || v instanceof NoSuchObject || v instanceof NoSuchInstance
            || v instanceof EndOfMibView;
    }

    /**
     * The first two arcs take one byte together; each later arc takes 7 bits a byte, and an arc
     * above 2^31 (held as a negative int) takes 5.
     */
    static int oidLength(OID o) {
        int len = 1;
        for (int i = 2; i < o.value.length; i++) {
            int k = o.value[i];
            // For example, 4294967295 is held as -1; its 32 bits need five 7-bit groups.
            if (k < 0) len += 5;
            else if (k < (1 << 7)) len += 1;
            else if (k < (1 << 14)) len += 2;
            else if (k < (1 << 21)) len += 3;
            else if (k < (1 << 28)) len += 4;
            else len += 5;
        }
        return len;
    }

    private static int valueLength(Serializable v) {
        if (v instanceof Integer) return SnmpMetaPDU.intLength(((Integer) v).intValue());
        if (v instanceof OctetString) return ((OctetString) v).value.length;
        if (v instanceof Opaque) return ((Opaque) v).value.length;
        if (v instanceof OID) return oidLength((OID) v);
        if (v instanceof Counter) return unsignedLength(((Counter) v).value);
        if (v instanceof Gauge) return unsignedLength(((Gauge) v).value);
        if (v instanceof TimeTicks) return unsignedLength(((TimeTicks) v).value);
        if (v instanceof Counter64) return ((Counter64) v).byteValue().length;
        // An IpAddress is always four octets.
        if (v instanceof IPAddress) return 4;
        return 0;
    }

    /**
     * Bytes for a non-negative integer whose first byte must not have its top bit set, so 128
     * takes two bytes (00 80).
     */
    private static int unsignedLength(long value) {
        // 127 takes 1 byte and 32768 takes 3; 4294967295 takes 5 (00 FF FF FF FF).
        int len = 1;
        while (len < 8 && value >= (1L << (8 * len - 1))) len++;
        return len;
    }
}
