package ibm.nways.jdm.common;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * Formats values by a DISPLAY-HINT as RFC 2579 defines it. A hint that cannot be applied gives the
 * plain form (decimal for integers, hex for octets); nothing is thrown.
 */
public final class DisplayHint
{
    private DisplayHint() {
    }

    /**
     * Integer hints: "d", "d-N" (N implied decimal places), "x", "o" and "b".
     */
    public static String stringFromHint(String hint, long value) {
        try {
            switch (hint.charAt(0)) {
            case 'x':
                return Long.toString(value, 16);
            case 'o':
                return Long.toString(value, 8);
            case 'b':
                return Long.toString(value, 2);
            case 'd':
                int places = hint.length() > 2 && hint.charAt(1) == '-' ? Integer.parseInt(hint.substring(2)) : 0;
                if (places <= 0) {
                    return Long.toString(value);
                }
                StringBuffer digits = new StringBuffer(Long.toString(Math.abs(value)));
                while (digits.length() <= places) {
                    digits.insert(0, '0');
                }
                digits.insert(digits.length() - places, '.');
                return (value < 0 ? "-" : "") + digits;
            default:
                return Long.toString(value);
            }
        } catch (RuntimeException e) {
            return Long.toString(value);
        }
    }

    /**
     * Octet hints: specifications of the form ['*'] length format [separator [terminator]], the
     * format one of x, d, o, a, t; the last specification repeats until the octets run out.
     */
    public static String stringFromHint(String hint, byte[] value) {
        try {
            StringBuffer out = new StringBuffer();
            int h = 0;
            int pos = 0;
            while (pos < value.length) {
                int specStart = h;
                boolean star = hint.charAt(h) == '*';
                if (star) {
                    h++;
                }
                int digitsStart = h;
                while (Character.isDigit(hint.charAt(h))) {
                    h++;
                }
                int length = Integer.parseInt(hint.substring(digitsStart, h));
                if (length < 1) {
                    throw new IllegalArgumentException("Octet length 0 in " + hint);
                }
                char format = hint.charAt(h++);
                char separator = 0;
                char terminator = 0;
                if (h < hint.length() && isSeparator(hint.charAt(h))) {
                    separator = hint.charAt(h++);
                    if (star && h < hint.length() && isSeparator(hint.charAt(h))) {
                        terminator = hint.charAt(h++);
                    }
                }
                int repeat = star ? (value[pos++] & 0xFF) : 1;
                for (int i = 0; i < repeat && pos < value.length; i++) {
                    int n = Math.min(length, value.length - pos);
                    out.append(format(format, length, value, pos, n));
                    pos += n;
                    if (separator != 0 && pos < value.length && (i < repeat - 1 || terminator == 0)) {
                        out.append(separator);
                    }
                }
                if (terminator != 0 && pos < value.length) {
                    out.append(terminator);
                }
                if (h >= hint.length()) {
                    h = specStart;
                }
            }
            return out.toString();
        } catch (RuntimeException e) {
            return Hex.toString(value);
        }
    }

    private static boolean isSeparator(char c) {
        return !Character.isDigit(c) && c != '*';
    }

    private static String format(char format, int length, byte[] value, int pos, int n) {
        switch (format) {
        case 'a':
            return new String(value, pos, n, StandardCharsets.US_ASCII);
        case 't':
            return new String(value, pos, n, StandardCharsets.UTF_8);
        case 'd':
            return number(value, pos, n).toString();
        case 'o':
            return number(value, pos, n).toString(8);
        case 'x':
            String hex = number(value, pos, n).toString(16);
            while (hex.length() < 2 * n) {
                hex = "0" + hex;
            }
            return hex;
        default:
            throw new IllegalArgumentException("Unknown display format " + format);
        }
    }

    private static BigInteger number(byte[] value, int pos, int n) {
        byte[] octets = new byte[n];
        System.arraycopy(value, pos, octets, 0, n);
        return new BigInteger(1, octets);
    }
}
