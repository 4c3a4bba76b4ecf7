package ibm.nways.jdm.snmp;

/**
 * BER definite lengths: the short form (one byte below 0x80) and the long form (0x80 plus the
 * count k of the big-endian bytes that follow).  size(int) and encode must agree byte for byte,
 * since SnmpPDU.encode sizes its buffer from size(int).
 */
final class SnmpBERlength {

    private SnmpBERlength() {}

    /**
     * The length held by the length field at off.
     */
    static int decode(byte[] b, int off) {
        int first = b[off] & 0xff;
        if (first < 0x80) return first;
        int len = 0;
        // The low 7 bits of first count the length bytes. For example, 0x82 0x01 0x2C gives 300.
        for (int i = 1; i <= (first & 0x7f); i++) {
            len = (len << 8) | (b[off + i] & 0xff);
        }
        return len;
    }

    /**
     * The number of bytes the length field at off takes.
     */
    static int size(byte[] b, int off) {
        int first = b[off] & 0xff;
        return first < 0x80 ? 1 : 1 + (first & 0x7f);
    }

    /**
     * The number of bytes needed to encode len.
     */
    static int size(int len) {
        if (len < 0x80) return 1;
        if (len < 0x100) return 2;
        if (len < 0x10000) return 3;
        if (len < 0x1000000) return 4;
        // Lengths from 0x1000000 up take 0x84 and four bytes.
        return 5;
    }

    /**
     * Writes len at off in size(len) bytes.
     *
     * @return the offset after the length field
     */
    static int encode(int len, byte[] b, int off) {
        int n = size(len);
        if (n == 1) {
            b[off++] = (byte) len;
            return off;
        }
        // For example, 300 has size 3 and is written 0x82 0x01 0x2C.
        b[off++] = (byte) (0x80 | (n - 1));
        // The shift starts at 8*(n-2), for instance 16 for n = 4, so the most significant byte is
        // written first.
        for (int shift = 8 * (n - 2); shift >= 0; shift -= 8) {
            b[off++] = (byte) (len >> shift);
        }
        return off;
    }
}
