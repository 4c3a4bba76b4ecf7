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
import java.math.BigInteger;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * The Java DeskTop Manager Generic Manager SNMP and agent classes build on top
 * of base BER encoding classes to provide simple interface Objects of the
 * SnmpMetaPDU family are the base building blocks of the information exchanged
 * between a local agent and a given remote SNMP agent depending upon the
 * protocol version and type of SNMP request, a given SnmpMetaPDU subclass
 * encapsulates the corresponding SNMP packet structure for that request
 */
public abstract class SnmpMetaPDU implements java.io.Serializable {
    static final Category LOG = Category.getInstance(SnmpMetaPDU.class
            .getName());

    public int version;

    public OctetString communityString;

    protected Vector varBindList;

    /**
     * One Null object is shared by every decoded NULL and by every unknown tag.
     */
    protected static Null nullInstance = new Null();

    protected static final byte SEQUENCE_TAG = 0x30;

    protected static final byte INTEGER_TAG = 0x02;

    protected static final byte NULL_TAG = 0x05;

    protected static final byte OCTET_TAG = 0x04;

    protected static final byte OID_TAG = 0x06;

    protected static final byte IPADDRESS_TAG = 0x40;

    protected static final byte COUNTER_TAG = 0x41;

    protected static final byte GAUGE_TAG = 0x42;

    protected static final byte TIMETICKS_TAG = 0x43;

    protected static final byte OPAQUE_TAG = 0x44;

    protected static final byte COUNTER64_TAG = 0x46;

    /**
     * Java bytes are signed, so the PDU tags 0xA0 to 0xA8 are written as negative literals, e.g.
     * -0x60 is 0xA0.
     */
    protected static final byte GET_TAG = -0x60;

    protected static final byte GETNEXT_TAG = -0x5f;

    protected static final byte RESPONSE_TAG = -0x5e;

    protected static final byte SET_TAG = -0x5d;

    protected static final byte V1_TRAP_TAG = -0x5c;

    protected static final byte GETBULK_TAG = -0x5b;

    protected static final byte INFORM_TAG = -0x5a;

    protected static final byte V2_TRAP_TAG = -0x59;

    protected static final byte REPORT_TAG = -0x58;

    /**
     * Likewise -0x80, -0x7f and -0x7e are the bytes 0x80, 0x81 and 0x82.
     */
    protected static final byte NOSUCHOBJECT_TAG = -0x80;

    protected static final byte NOSUCHINSTANCE_TAG = -0x7f;

    protected static final byte ENDOFMIBVIEW_TAG = -0x7e;

    public static final int INTEGER_TYPE = -1;

    public static final int COUNTER_TYPE = -2;

    public static final int COUNTER64_TYPE = -3;

    public static final int GAUGE_TYPE = -4;

    public static final int TIMETICKS_TYPE = -5;

    public static final int IPADDRESS_TYPE = -6;

    public static final int OID_TYPE = -7;

    public static final int OCTET_TYPE = -8;

    public static final int IMPLEN_OCTET_TYPE = -9;

    /**
     * protected constructor
     */
    protected SnmpMetaPDU() {
        version = 0;
        communityString = null;
        varBindList = new Vector();
    }

    /**
     * protected constructor
     * 
     * @param ver
     *            the protocol version
     * @param commStr
     *            the community string
     * @param vb
     *            the var-bind list
     */
    protected SnmpMetaPDU(int ver, String commStr, Vector vb) {
        version = ver;
        communityString = new OctetString(commStr, true);
        // vb is kept by reference, so later changes to that Vector by the caller show up here.
        varBindList = vb;
    }

    /**
     * protected constructor
     * 
     * @param vb
     *            the var-bind list
     */
    protected SnmpMetaPDU(Vector vb) {
        version = 0;
        communityString = null;
        varBindList = vb;
    }

    /**
     * protected constructor, copies the given PDU
     * 
     * @param pdu
     *            the PDU to copy
     */
    protected SnmpMetaPDU(SnmpMetaPDU pdu) {
        int i;

        version = pdu.version;
        if (pdu.communityString != null)
            communityString = new OctetString(pdu.communityString);
        // A new Vector of new SnmpVarBind objects lets the copy add or remove var binds without
        // touching pdu's list. A null community string stays null.
        varBindList = new Vector();
        for (i = 0; i < pdu.varBindListSize(); i++) {
            varBindList.addElement(new SnmpVarBind(pdu.varBindAt(i)));
        }
    }

    /**
     * subclass should implement encode to encode themselves to BER
     * 
     * @param si
     */
    public abstract byte[] encode(SessionInfo si) throws SnmpEncodeException;

    /**
     * return true if the two PDUs have the same version, communityString, and
     * varBindList.
     * 
     * @param pdu
     * @return
     */
    public boolean equals(SnmpMetaPDU pdu) {
        // This overloads rather than overrides Object.equals, so Vector.contains and hash
        // containers do not call it. A null pdu throws NullPointerException.
        if (version != pdu.version) {
            return false;
        }
        if (communityString == null ? pdu.communityString != null : !communityString.equals(pdu.communityString)) {
            return false;
        }
        if (varBindList.size() != pdu.varBindListSize()) {
            return false;
        }
        boolean bc = true;
        SnmpVarBind svb1;
        SnmpVarBind svb2;
        // The loop stops at the first var bind that differs.
        for (int i = 0; (i < varBindList.size()) && (bc == true); i++) {
            svb1 = (SnmpVarBind) varBindList.elementAt(i);
            svb2 = pdu.varBindAt(i);
            bc &= svb1.equals(svb2);
        }
        return bc;
    }

    /**
     * return a String representation of this var-bind list
     * 
     * @return String representation of this subclass object
     */
    public String varBindListToString() {
        StringBuffer vbl = new StringBuffer("(");
        int i;
        // A null or empty list gives "()".
        if (varBindList != null && !varBindList.isEmpty()) {
            for (i = 0; i < varBindList.size(); i++) {
                if (i == 0)
                    vbl.append(varBindList.elementAt(i).toString());
                else
                    vbl.append(", " + varBindList.elementAt(i).toString());
            }
        }
        vbl.append(")");
        return vbl.toString();
    }

    /**
     * This function may be called to strip the last element of the var-bind
     * list. This method has no return value.
     */
    public void trim() {
        // On an empty list the index is -1 and ArrayIndexOutOfBoundsException is thrown.
        varBindList.removeElementAt(varBindList.size() - 1);
    }

    /**
     * This function may be called to delete a member of the Var Bind List, a
     * vector of SnmpVarBind objects. Otherwise, the Java exception is raised:
     * 
     * @param pos
     *            the element index in the vector
     * @exception
     *      java.lang.ArrayIndexOutOfBoundsException
     */
    public void delete_vb(int pos) throws java.lang.ArrayIndexOutOfBoundsException {
        varBindList.removeElementAt(pos);
    }

    /**
     * Accessor method
     * 
     * @return Vector return the Vector of Var Bind objects
     */
    public Vector get_vblist() {
        // This returns the live Vector, so changes made through it change this PDU.
        return varBindList;
    }

    /**
     * Mutator method
     * 
     * @param newvbl
     */
    public void set_vblist(Vector newvbl) {
        varBindList = newvbl;
    }

    /**
     * This function returns a member of the Var Bind List
     * 
     * @param pos
     *            the position in the vector of the Var Bind object to retrieve
     * @return SnmpVarBind the var bind at the specified position
     * @exception
     *      java.lang.ArrayIndexOutOfBoundsException
     */
    public SnmpVarBind get_vb(int pos) throws java.lang.ArrayIndexOutOfBoundsException {
        return (SnmpVarBind) varBindList.elementAt(pos);
    }

    /**
     * Inserts the var bind at the given position of the Var Bind List.
     * 
     * @param tmp_vb
     *            the new var bind object
     * @param pos
     *            the element index in the vector
     * @exception
     *      java.lang.ArrayIndexOutOfBoundsException
     */
    public void get_vb(SnmpVarBind tmp_vb, int pos) throws java.lang.ArrayIndexOutOfBoundsException {
        // Despite its name this inserts; pos may equal the size to append.
        varBindList.insertElementAt(tmp_vb, pos);
    }

    public int get_vb_count() {
        return varBindList.size();
    }

    public void deleteVarBindList() {
        varBindList = new Vector();
    }

    public SnmpVarBind firstVarBind() {
        return (SnmpVarBind) varBindList.firstElement();
    }

    public int varBindListSize() {
        return varBindList.size();
    }

    public SnmpVarBind varBindAt(int i) {
        // Past the end this returns null instead of throwing. A negative i still throws.
        if (varBindList.size() > i) {
            return (SnmpVarBind) varBindList.elementAt(i);
        }
        return null;
    }

    public Vector varBindList() {
        return varBindList;
    }

    public void addVarBind(SnmpVarBind svb) {
        varBindList.addElement(svb);
    }

    /**
     * @param svb
     * @return the size of the var-bind list after adding
     */
    public int addVarBindReturnIndex(SnmpVarBind svb) {
        this.varBindList.addElement(svb);
        // The result is the size, so the new var bind sits at the returned value minus 1.
        return this.varBindList.size();
    }

    public void insertVarBindAt(SnmpVarBind svb, int index) {
        this.varBindList.insertElementAt(svb, index);
    }

    public void insertVarBindAt(String oidstr, Serializable o, int index) {
        OID oid = new OID(oidstr);
        SnmpVarBind svb = new SnmpVarBind(oid, o);
        this.varBindList.insertElementAt(svb, index);
    }

    public void addVarBind(String oidstr, Serializable o) {
        addVarBind(new OID(oidstr), o);
    }

    public void addVarBind(OID oid, Serializable o) {
        SnmpVarBind svb = new SnmpVarBind(oid, o);
        varBindList.addElement(svb);
    }

    public void addVarBind(String oidstr) {
        addVarBind(new OID(oidstr));
    }

    public void addVarBind(OID oid) {
        SnmpVarBind svb = new SnmpVarBind(oid);
        this.varBindList.addElement(svb);
    }

    public void removeVarBindAt(int i) {
        this.varBindList.removeElementAt(i);
    }

    public void removeVarBind(Object o) {
        varBindList.removeElement(o);
    }

    public void setVarBindList(Vector vblist) {
        this.varBindList = vblist;
    }

    /**
     * return the previous OID of a specified OID. The last subId position is
     * the one decremented; if it is zero, trailing zero subIds are dropped.
     * 
     * @param oid
     *            the OID serving as the root for the previous OID calculation
     * @return OID the calculated OID
     */
    public static OID getPreviousOID(OID oid) {
        OID response = null;
        int ind = oid.value.length - 1;
        // A last subId of 0 cannot be decremented. The last subId and any zeros before it are
        // dropped, and the nonzero subId before them is kept as is, e.g. 1.3.6.0.0 gives 1.3.6.
        if (oid.value[ind] < 1) {
            for (ind = ind - 1; 0 == oid.value[ind]; ind--);
            int[] oarray = new int[ind + 1];
            for (int y = ind; y >= 0; y--) {
                oarray[y] = oid.value[y];
                response = new OID(oarray, true);
            }
            return response;
        } else {
            response = new OID(oid);
            response.value[ind] = oid.value[ind] - 1;
            return response;
        }
    }

    /**
     * @param SBE
     *            encoded byte array of oid
     * @param off
     *            position in byte array where oid starts
     * @return int[] integer array of oid
     */
    protected int[] decode_OID(byte[] SBE, int off) {
        // Each subId is a run of bytes whose high bit is set, closed by one byte with the high bit
        // clear. So counting non-negative bytes after the first counts the subIds, and the first
        // byte holds two of them, hence tmpInt starts at 2.
        int tmpVBLen, tmpVBinBEFlen;
        int i;
        int[] result;
        int tmpInt;

        off++;
        tmpVBLen = SnmpBERlength.decode(SBE, off);
        tmpVBinBEFlen = SnmpBERlength.size(SBE, off);
        off += tmpVBinBEFlen;
        tmpInt = 2;
        for (i = off + 1; i < off + tmpVBLen; i++) {
            if (SBE[i] >= 0) {
                tmpInt++;
            }
        }
        result = new int[tmpInt];
        // The first content byte packs the first two subIds as first*40+second, e.g. 1.3 is 43.
        if (SBE[off] == 43) // 0x2b, ISO 1.3
        {
            result[0] = 1;
            result[1] = 3;
        } else {
            result[0] = SBE[off] / 40;
            result[1] = SBE[off] % 40;
        }
        off++;
        for (i = 2; i < result.length; i++) {
            if (SBE[off] >= 0) {
                result[i] = SBE[off++];
            } else {
                result[i] = 0;
                // Each byte adds 7 bits, e.g. 0x81 0x48 gives 1<<7 | 72 = 200.
                do {
                    result[i] = result[i] << 7 | SBE[off] & 0x7F;
                } while (SBE[off++] < 0);
            }
        }
        return result;
    }

    /**
     * @param SBE
     *            the big endian form of the snmp var
     * @param off
     *            the offset into byte array
     * @return the value of var
     */
    protected Serializable decode_snmp_var(byte[] SBE, int off) {
        Object value = null;
        int tmpLen;
        // The numeric tags leave off on the tag, because their decoders read the length byte at
        // off+1 themselves.
        if (SBE[off] == COUNTER_TAG) {
            value = new Counter(decode_long(SBE, off));
        } else if (SBE[off] == GAUGE_TAG) {
            value = new Gauge(decode_long(SBE, off));
        } else if (SBE[off] == INTEGER_TAG) {
            value = new Integer(decode_int(SBE, off));
        } else if (SBE[off] == COUNTER64_TAG) {
            value = new Counter64(decode_longLong(SBE, off));
        } else if (SBE[off] == TIMETICKS_TAG) {
            value = new TimeTicks(decode_long(SBE, off));
        } else if (SBE[off] == OCTET_TAG) {
            off++;
            tmpLen = SnmpBERlength.decode(SBE, off);
            checkContentLength(SBE, off + SnmpBERlength.size(SBE, off), tmpLen);
            byte[] tmpBA = new byte[tmpLen];
            System.arraycopy(SBE, off + SnmpBERlength.size(SBE, off), tmpBA, 0,
                    tmpBA.length);
            value = new OctetString(tmpBA);
        } else if (SBE[off] == IPADDRESS_TAG) {
            // This reads the four address bytes right after a one-byte length.
            value = new IPAddress(SBE, off + 2);
        } else if (SBE[off] == OID_TAG) {
            value = new OID(decode_OID(SBE, off), true);
        } else if (SBE[off] == NULL_TAG) {
            value = nullInstance;
        } else if (SBE[off] == NOSUCHOBJECT_TAG) { // noSuchObject
            value = new NoSuchObject();
        } else if (SBE[off] == NOSUCHINSTANCE_TAG) { // noSuchInstance
            value = new NoSuchInstance();
        } else if (SBE[off] == ENDOFMIBVIEW_TAG) { // endOfMibView
            value = new EndOfMibView();
        } else if (SBE[off] == OPAQUE_TAG) {
            off++;
            tmpLen = SnmpBERlength.decode(SBE, off);
            checkContentLength(SBE, off + SnmpBERlength.size(SBE, off), tmpLen);
            byte[] tmpBA = new byte[tmpLen];
            System.arraycopy(SBE, off + SnmpBERlength.size(SBE, off), tmpBA, 0,
                    tmpBA.length);
            value = new Opaque(tmpBA);
        } else {
            value = nullInstance;
        }
        return (Serializable) value;
    }

    /**
     * Comparing len with SBE.length - start rather than start + len keeps a large len from
     * overflowing int.
     */
    private static void checkContentLength(byte[] SBE, int start, int len) {
        if (len < 0 || start < 0 || start > SBE.length
                || len > SBE.length - start) {
            throw new ArrayIndexOutOfBoundsException(start + len);
        }
    }

    protected static int decode_int(byte[] SBE, int off) {
        int num;
        int i;
        // sign-extend from the first content byte
        if (SBE[off + 2] >= 0) {
            num = 0;
        } else {
            num = -1;
        }
        for (i = off + 2; i < (SBE[off + 1] + off + 2); i++) {
            num <<= 8;
            num |= (SBE[i] & 0xFF);
        }
        return num;
    }

    /**
     * No sign extension here, so Counter, Gauge and TimeTicks read as unsigned: 41 01 FF is 255.
     */
    protected static long decode_long(byte[] SBE, int off) {
        int i;
        long num;
        num = 0;
        for (i = off + 2; i < (SBE[off + 1] + off + 2); i++) {
            num <<= 8;
            num |= (SBE[i] & 0xFF);
        }
        return num;
    }

    protected static BigInteger decode_longLong(byte[] SBE, int off) {
        int i;
        // The length byte is signed, so a length of 0x80 or more is negative and is rejected here
        // before the array is made.
        checkContentLength(SBE, off + 2, SBE[off + 1]);
        byte[] num = new byte[SBE[off + 1]];
        System.arraycopy(SBE, off + 2, num, 0, (SBE[off + 1]));
        if (LOG.isDebugEnabled()) {
            for (i = 0; i < num.length; i++) {
                LOG.debug("%%% i=" + i + " value[i]=" + num[i]);
            }
        }
        // BigInteger reads the bytes as two's complement, so values of 2^63 and above need their
        // leading 0x00 byte to stay positive.
        return (new BigInteger(num));
    }

    /**
     * Returns the total length (tag, length bytes and contents) of the field
     * starting at the given offset.
     */
    protected static int nextField(byte[] SBE, int off) {
        int k;
        off++;
        int i, nextLen;
        // In long form the low 7 bits give the count of length bytes that follow, e.g. 30 82 01 00
        // gives 256+2+2 = 260. In short form, 04 05 gives 7.
        if (SBE[off] < 0) {
            k = (int) SBE[off++] & 0x7F;
            nextLen = 0;
            for (i = 0; i < k; i++) {
                nextLen <<= 8;
                nextLen |= (SBE[off] & 0xFF);
                off++;
            }
            return nextLen + 2 + k;
        } else {
            return SBE[off] + 2;
        }
    }

    /**
     * @param vb
     *            the byte array to encode into
     * @param field
     *            position in byte array where the oid tag is written
     * @param o
     *            the oid
     * @param vbLen
     *            the length of the var
     * @return the position after the encoded oid
     */
    protected int encode_oid(byte[] vb, int field, OID o, int vbLen) {
        int i;
        vb[field++] = OID_TAG;
        // vbLen must already equal the encoded content length, since the length is written before
        // the content.
        field = SnmpBERlength.encode(vbLen, vb, field);
        int[] oval = o.value;
        int len = oval.length;
        int secSub = 0;
        if (len > 1)
            secSub = oval[1];
        // The first two subIds share one byte as first*40+second; a one-subId OID counts the
        // second as 0.
        vb[field++] = (byte) (oval[0] * 40 + secSub);
        for (i = 2; i < len; i++) {
            int k = oval[i];
            if (k >= 0 && k < 128) {
                vb[field++] = (byte) k;
            } else {
                // The shift is picked so only the bytes needed are written, e.g. 300 gives shift 7
                // and the bytes 0x82 0x2C (2*128+44). A negative subId is taken as unsigned 32
                // bits and gets five bytes.
                int shift;
                if (k < 0) {
                    shift = 28;
                } else if (k < (1 << 14)) { // 2^14
                    shift = 7;
                } else if (k < (1 << 21)) { // 2^21
                    shift = 14;
                } else if (k < (1 << 28)) { // 2^28
                    shift = 21;
                } else {
                    shift = 28;
                }
                while (shift > 0) {
                    // The byte cast drops bits above the low 8, and 0x80 marks that more bytes
                    // follow.
                    vb[field++] = (byte) (k >>> shift | 0x80);
                    shift -= 7;
                }
                vb[field++] = (byte) (k & 0x7f);
            }
        }
        return field;
    }

    /**
     * @param SBE
     *            the byte array to encode into
     * @param field
     *            position in byte array where the var tag is written
     * @param val
     *            the value of the var
     * @param vbLen
     *            the length of the var
     * @return the position after the encoded var
     */
    protected int encode_snmp_var(byte[] SBE, int field, Serializable val,
            int vbLen) {
        // vbLen is the content length, written as one byte, so it must stay below 128. The low
        // vbLen bytes of num go out big-endian, e.g. 300 with vbLen 2 gives 02 02 01 2C.
        if (val instanceof Integer) {
            SBE[field++] = INTEGER_TAG;
            SBE[field++] = (byte) (vbLen);
            int num = ((Integer) val).intValue();
            for (int i = 0, shift = (vbLen - 1) * 8; i < vbLen; i++, shift -= 8) {
                SBE[field++] = (byte) (num >> shift);
            }
        } else if (val instanceof OctetString) {
            byte data[] = ((OctetString) val).value;
            SBE[field++] = OCTET_TAG;
            field = SnmpBERlength.encode(vbLen, SBE, field);
            // vbLen bytes are copied from data, so vbLen must not exceed data.length.
            System.arraycopy(data, 0, SBE, field, vbLen);
            field += vbLen;
        } else if (val instanceof Gauge) {
            SBE[field++] = GAUGE_TAG;
            field = encode_long(SBE, field, vbLen, ((Gauge) val).value);
        } else if (val instanceof TimeTicks) {
            SBE[field++] = TIMETICKS_TAG;
            field = encode_long(SBE, field, vbLen, ((TimeTicks) val).value);
        } else if (val instanceof IPAddress) {
            String ipstr = ((IPAddress) val).getIpAddress();
            // The address always takes six bytes and vbLen is not used.
            field = encodeIpAddressAndTag(ipstr, SBE, field);
        } else if (val instanceof Null) {
            SBE[field++] = NULL_TAG;
            SBE[field++] = 0;
        } else if (val instanceof Counter) {
            SBE[field++] = COUNTER_TAG;
            field = encode_long(SBE, field, vbLen, ((Counter) val).value);
        } else if (val instanceof Counter64) {
            SBE[field++] = COUNTER64_TAG;
            field = encode_longLong(SBE, field, vbLen, ((Counter64) val)
                    .byteValue());
        } else if (val instanceof OID) {
            field = encode_oid(SBE, field, (OID) val, vbLen);
        } else if (val instanceof NoSuchObject) {
            SBE[field++] = NOSUCHOBJECT_TAG;
            SBE[field++] = 0;
        } else if (val instanceof NoSuchInstance) {
            SBE[field++] = NOSUCHINSTANCE_TAG;
            SBE[field++] = 0;
        } else if (val instanceof EndOfMibView) {
            SBE[field++] = ENDOFMIBVIEW_TAG;
            SBE[field++] = 0;
        } else if (val instanceof Opaque) {
            byte data[] = ((Opaque) val).value;
            SBE[field++] = OPAQUE_TAG;
            field = SnmpBERlength.encode(vbLen, SBE, field);
            System.arraycopy(data, 0, SBE, field, vbLen);
            field += vbLen;
        }
        return field;
    }

    /**
     * Returns the byte count for num in two's complement, e.g. 127 needs 1 but 128 needs 2, since
     * 0x80 alone would read as negative.
     */
    protected static int intLength(int num) {
        if (num < 128 && num >= -128) {
            return 1;
        } else if (num < (1 << 15) && num > -(1 << 15)) {
            return 2;
        } else if (num < (1 << 23) && num > -(1 << 23)) {
            return 3;
        }
        return 4;
    }

    protected static int encodeInt(int len, int num, byte buff[], int offset) {
        int i, shift;
        for (i = 0, shift = (len - 1) * 8; i < len; i++, shift -= 8) {
            buff[offset++] = (byte) (num >> shift);
        }
        return offset;
    }

    protected int encode_long(byte[] SBE, int field, int len, long value) {
        SBE[field++] = (byte) (len);
        int i, shift;
        for (i = 0, shift = (len - 1) * 8; i < len; i++, shift -= 8) {
            // Java shifts a long by shift mod 64, so a shift of 64 would repeat the low byte; a
            // leading zero is written instead. With len 5, value 4294967295 gives 05 00 FF FF FF
            // FF, and the 00 keeps it unsigned.
            if (shift == 64)
                SBE[field++] = 0;
            else
                SBE[field++] = (byte) (value >> shift & 0xFF);
        }
        return field;
    }

    protected int encode_longLong(byte[] SBE, int field, int len, byte[] value) {
        SBE[field++] = (byte) (len);
        int i;
        // value.length bytes are written whatever len says, so callers keep the two equal.
        for (i = 0; i < value.length; i++) {
            SBE[field++] = value[i];
        }
        return field;
    }

    protected static int encodeIpAddressAndTag(String ip, byte[] SBE, int offset) {
        SBE[offset++] = IPADDRESS_TAG;
        SBE[offset++] = (byte) 4;
        // The address must be four dotted decimals. Fewer tokens throw NoSuchElementException, and
        // extra tokens are ignored.
        StringTokenizer st = new StringTokenizer(ip, ".");
        SBE[offset++] = (byte) java.lang.Integer.parseInt(st.nextToken());
        SBE[offset++] = (byte) java.lang.Integer.parseInt(st.nextToken());
        SBE[offset++] = (byte) java.lang.Integer.parseInt(st.nextToken());
        SBE[offset++] = (byte) java.lang.Integer.parseInt(st.nextToken());
        return offset;
    }

}
