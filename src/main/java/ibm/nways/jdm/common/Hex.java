package ibm.nways.jdm.common;

/**
 * Hex dumps: two upper-case digits per byte, no separators.
 */
public final class Hex
{
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private Hex() {
    }

    public static String toString(byte b) {
        return new String(new char[] {DIGITS[(b >> 4) & 0xF], DIGITS[b & 0xF]});
    }

    public static String toString(byte[] b) {
        return toString(b, 0, b.length);
    }

    public static String toString(byte[] b, int off, int len) {
        StringBuffer sb = new StringBuffer(len * 2);
        for (int i = off; i < off + len; i++) {
            sb.append(toString(b[i]));
        }
        return sb.toString();
    }
}
