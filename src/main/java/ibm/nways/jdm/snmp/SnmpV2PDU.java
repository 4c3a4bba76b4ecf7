package ibm.nways.jdm.snmp;

/**
 * A community based SNMPv2c message: SnmpPDU with version 1 on the wire.  Responses may carry the
 * v2 exception values (NoSuchObject, NoSuchInstance, EndOfMibView) in place of noSuchName.  A
 * GETBULK request carries non-repeaters in errorStatus and max-repetitions in errorIndex, the
 * slots those fields take in the message.
 */
public class SnmpV2PDU extends SnmpPDU {

    public SnmpV2PDU() {
        // 1 is the version field v2c messages carry; 0 would be v1.
        version = 1;
    }

    public SnmpV2PDU(SnmpV2PDU orig) {
        super(orig);
        version = 1;
    }

    /**
     * Decodes a received message.
     */
    public SnmpV2PDU(byte[] data, int len) {
        super(data, len);
    }

    /**
     * Encodes as SnmpPDU does, then sets the version byte (the message is a SEQUENCE, its length,
     * then INTEGER tag, length 1 and the version).
     */
    public byte[] encode(SessionInfo si) throws SnmpEncodeException {
        byte[] b = super.encode(si);
        // The index is the tag, the length field, then INTEGER tag and length. For a one-byte
        // length that is b[4].
        b[1 + SnmpBERlength.size(b, 1) + 2] = 1;
        return b;
    }
}
