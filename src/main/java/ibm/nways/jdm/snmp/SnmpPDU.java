package ibm.nways.jdm.snmp;

import ibm.nways.jdm.common.Hex;
import ibm.nways.jdm.common.OID;
import ibm.nways.jdm.common.OctetString;

import java.io.Serializable;
import java.util.Vector;

public class SnmpPDU extends SnmpMetaPDU {

  /**
   * Normal result.
   */
  public static final int	NOERROR			= 0;

  /**
   * The Maximum size of a Packet was too small for response. (SNMP_V1/2)
   */
  public static final int	TOOBIG			= 1;

  /**
   * No Such object name. (SNMP_V1/2)
   * This is no longer used by SNMP V2, but is so common in V1, we keep it for this situation
   */
  public static final int	NOSUCHNAME		= 2;

  /**
   * The value to set is Bad in some manner. (SNMP_V1)
   */
  public static final int	BADVALUE		= 3;

  /**
   * The variable is read only and cannot be set. (SNMP_V1)
   * Now refined in V2 to one of these more precise error codes.
   */
  public static final int	READONLY		= 4;

  /**
   * The operation failed for a general reason.
   */
  public static final int	GENERR			= 5;

  /**
   * SNMP V2 specific error codes.
   * Access was denied for this variable
   */
  public static final int   NO_ACCESS               = 6;

  /**
   * Incorrect type for this variable when setting a value
   */
  public static final int   WRONG_TYPE              = 7;

  /**
   * Incorrect length for this variable when setting a value
   */
  public static final int   WRONG_LENGTH            = 8;

  /**
   * Cannot set the encoding for this variable
   */
  public static final int   WRONG_ENCODING          = 9;

  /**
   * Bad value requested for this variable
   */
  public static final int   WRONG_VALUE             = 10;

  /**
   * A variable can be created using a set, but they cannot be created for this instance
   */
  public static final int   NO_CREATION             = 11;

  /**
   * the value set is in inconsistent with other values for the var bind list
   */
  public static final int   INCONSIST_VAL           = 12;

  /**
   * the resources needed to set the variable are unavailable
   */
  public static final int   RESOURCE_UNAVAIL        = 13;

  /**
   * the operation in progress for a var bind list failed at commit stage
   */
  public static final int   COMMIT_FAIL             = 14;

  /**
   * the operation in progress for a var bind list failed at undo stage
   */
  public static final int   UNDO_FAIL               = 15;

  /**
   * We had the wrong access credentials
   */
  public static final int   AUTH_ERR                = 16;

  /**
   * A var in a set cannot be set as it's an aux variable for something else
   */
  public static final int   NOT_WRITEABLE           = 17;

  /**
   * a var cannot be created because the instance name syntax is incorrect
   */
  public static final int   INCONSIS_NAME           = 18;

  /**
   * A non SNMP error,  a common one to deal with.
   */
  public static final int	TIMEOUT		  = 100;

  /**
   * You sent a packet to an invalid address (from an SnmpRequest for example)
   */
  public static final int	SENDERROR		  = 101;

  /**
   * The session has realised it is no longer trustworthy, so close it down.
   */
  public static final int	SESSIONWHACKED	  = 102;

  /**
   * we could not decode the packet
   */
  public static final int	DECODEERROR		  = 103;


  /**
   * the array to prepare strings for printing elsewhere.
   */
  protected static final String[] errorStatusString =	 
  {
      "Success",	                    // 0  NOERROR
      "Response PDU too big",	        // 1  TOOBIG
      "Variable does not exist",	    // 2  NOSUCHNAME
      "Cannot modify variable, bad value", 	// 3  BADVALUE
      "Cannot modify object, read only",// 4  READONLY
      "Cannot perform operation, general error",	  // 5  GENERR
      "Cannot access variable, no access",	          // 6  NO_ACCESS
      "Cannot create/set variable, wrong type",	      // 7  WRONG_TYPE
      "Cannot create/set variable, wrong length",	  // 8  WRONG_LENGTH
      "Cannot create/set variable, wrong encoding",	  // 9  WRONG_ENCODING
      "Cannot create/set variable, wrong value",	  // 10 WRONG_VALUE
      "Cannot create variable, creation not allowed",// 11 NO_CREATION	
      "Cannot create/set variable, inconsistent value",	// 12 INCONSIST_VAL
      "Cannot create/set variable, resource unavailable",	// 13 RESOURCE_UNAVAIL
      "Cannot create/set variable, commit failed",	// 14 COMMIT_FAIL
      "Cannot create/set variable, undo failed",	// 15 UNDO_FAIL
      "Cannot perform operation, authentication error",	// 16 AUTH_ERR
      "Cannot create/set variable, not writeable",	    // 17 NOT_WRITEABLE
      "Cannot create variable, inconsistent name",	    // 18 INCONSIS_NAME
  };


  // Operation codes 
  public static final int  GET                  = 0;
  public static final int  GETNEXT              = 1;
  public static final int  GETRESPONSE          = 2;
  public static final int  RESPONSE             = 2;
  public static final int  SET                  = 3;
  public static final int  GETBULK              = 4;
  public static final int  INFORM               = 5;
  public static final int  V2_TRAP              = 6;
  public static final int  REPORT               = 7;

  /**
   * the indexed String array to access the operations for printing
   */
  protected static final String[] operationString = 
  {
      "GET",	     //0
      "GETNEXT",     //1
      "RESPONSE",    //2
      "SET",         //3
      "GETBULK",     //4
      "INFORM",      //5
      "V2 TRAP",      //6
      "REPORT"       //7
  };

  /**
   * Format/Operation Byte to use in encoding 
   */
  protected static final byte[] opType = {
      (byte)0xA0,
      (byte)0xA1,
      (byte)0xA2,
      (byte)0xA3,
      (byte)0xA5,
      (byte)0xA6,
      (byte)0xA7,
      (byte)0xA8
  };


  /**
   * the type/operation int.
   * current values are
   * <p>
   *   Message types,  GET, GETNEXT, RESPONSE, SET,GETBULK
  */
  public int		operation;

  /**
   * the snmp request id number, for responses to be set
   */
  public int		requestId;
  public int		correlator;

  /**
   * the error status int, used to set success/failiure.
   * current values are
   * <p>
   *   TOOBIG, NOSUCHNAME, BADVALUE, READYONLY, GENERR
   */
  public int		errorStatus;

  /**
   * the array element id that had the error then the type int was set
   */
  public int		errorIndex;

  /**
   * Start position of the request ID used in encoding
   */
  protected int		requestIdPos;

  /**
   * Get the string that represents the value passed in
   * @param in the int for the value
   * @return the String representation or null
   */
  public String getErrorString(int in) {
    String ret = null;

    // Returns null for codes outside the SNMP table, including the local codes from 100 up.
    if (in >= 0 && errorStatusString.length > in) {
      ret = errorStatusString[in];
    }
    return ret;
  }

  /**
   * Encodes a sample PDU and prints the results and timings
   *
   * @param args the normal input for a main
   */
  public static void main(String args[]) {

    SnmpPDU tmp = new SnmpPDU();
    tmp.requestId = 99;
    tmp.errorStatus = NOERROR;
    tmp.operation = GET;

    tmp.addVarBind("1.3.3.4.5", new OctetString("This ia a string"));
    tmp.addVarBind("1.3.3", new OctetString("This toooooo"));
    tmp.addVarBind("1.3.18", new Integer(34));
    tmp.addVarBind("1.3.5", new OID("1.3.4.6.34"));
    tmp.addVarBind("1.3.0.0.2.1.1.2.3.4.5.6");
    tmp.addVarBind("1.3.0.0.2.2.3.4.5.6.7.8.9.0");
    tmp.addVarBind("1.3.0.0.2.2.2.2.2.2.34.1098");
    tmp.addVarBind("1.3.0.0.2.3.3.3.3.3.3.3.3.4");
    tmp.addVarBind("1.0.0.0.2.6.5.4.3.2.1");
    System.out.println(tmp.toString());

    System.out.println("Encoding the new way");

    SessionInfoCommString si = new SessionInfoCommString("public", "public");
    try {
      dump(tmp.encode(si));
    } catch (Exception fred) {}

    System.out.println();
    long start = System.currentTimeMillis();
    try {
      System.out.println("Encoding the new way");
      start = System.currentTimeMillis();
      for (int a=0; a < 5000; a++) {
	tmp.encode(si);
      }
      System.out.println("elapsed = " + (System.currentTimeMillis() - start));
    } catch (Exception br) {}

    System.out.println(tmp.toString());
    // Everything after this return never runs.
    if (true) return;

    
    SnmpPDU fred = (SnmpPDU) tmp.clone();
    if (tmp.equals(fred)) {
      System.out.println("identical PDUs are equal!");
    }

    tmp.operation = SET;
    if (!tmp.equals(fred)) {
      System.out.println("different PDUs are different");
    }

    tmp.operation = GET;
    tmp.addVarBind("1.3.18", new Integer(34));
    if (!tmp.equals(fred)) {
      System.out.println("different PDUs are different");
    }
    
    System.out.println(tmp.toString());

    System.out.println("num varBinds is " + tmp.varBindListSize());

    System.out.println("first element is " + tmp.firstVarBind().toString());
    System.out.println("list is " + tmp.varBindListToString());
    for (int a = 0 ; a < tmp.varBindListSize() ; a++) {
      System.out.println(" element --- " + tmp.varBindAt(a).toString());
    }

    try {
      for (int a = 0 ; a < 100 ; a++) {
	byte[] tmpbb = tmp.encode(si);
	// Repeated encode and decode round trips of the same PDU.
	tmp = new SnmpPDU(tmpbb);
      }
      System.out.println(tmp.toString());
    } catch (Exception e) {
    }
  }

  /**
   * The request id is used as the correlator
   */
  protected int getCorrelatorValue() {
    return requestId;
  }

  // returns Message ID from a V3 message, or -1 if it cannot be found
  protected static int getMessageId(final byte[] b) {
    int pos;
    int pos_of_messageId;

    try {
      pos = 0;

      // Only a message starting with a SEQUENCE tag is examined; any other first byte returns -1.
      if(SEQUENCE_TAG == b[pos]) { // tagged as a sequence
        pos += 1;
        pos_of_messageId = pos + SnmpBERlength.size(b, pos); // skip the length

        if(INTEGER_TAG == b[pos_of_messageId]) {

          // The version value is read as the byte two past the INTEGER tag, which assumes a one
          // byte version; 3 marks a V3 message.
          if(b[pos_of_messageId + 2] != 3) {
            decodeError("MessageID only valid on V3 messages", pos_of_messageId, b, -1);
          }

          pos_of_messageId += 3;

        } else {
          // we didn't get a version, so we fail
          decodeError("Version required for SNMP messages", pos_of_messageId, b, -1);
        }

        // The V3 header data is expected to be a SEQUENCE whose first element is the message id.
        if(SEQUENCE_TAG == b[pos_of_messageId]) {
          pos_of_messageId += 1;
          int int_pos = pos_of_messageId + SnmpBERlength.size(b, pos_of_messageId); // skip the length

          if(INTEGER_TAG == b[int_pos]) {
            return SnmpMetaPDU.decode_int(b, int_pos);
          }
          // we didn't get a messageID, so we fail
          decodeError("MessageID is not tagged as an Integer", int_pos, b, -1);
        }

      }
      return -1;
    } catch (Exception ae) {
      return -1;
    }
   }

   private static void dump(byte[] b) {
     for (int i=0 ; i<b.length ; i++) {
       if (i % 16 == 0) System.out.println();
       System.out.print(Integer.toHexString(0xff & b[i]) + " ");
     } 
   }

  /**
   * An empty instance of the class be built.
   */
  protected SnmpPDU() {
    requestId = NOERROR;
    errorStatus = NOERROR;
    errorIndex = NOERROR;
    operation = GET;
  }

  public Object clone() {
    return new SnmpPDU(this);
  }
  /**
   * Build a duplicate instance of the class.
   * @param in the object to duplicate
   */
  protected SnmpPDU(SnmpPDU in) {
    super(in);

    requestId =	in.requestId;
    errorStatus = in.errorStatus;
    errorIndex = in.errorIndex;
    operation = in.operation;
  }

  /**
   * Build a new object but do the work of creating
   * the varBind list by this class
   */
  protected SnmpPDU( int reqId,int ver, String comm, int op,
		     Vector vbList) {
    super(ver, comm, vbList);
    requestId = reqId;
    errorStatus = NOERROR;
    errorIndex = NOERROR;
    operation = op;
  }
  /**
   * Build a PDU out of an ASN.1 encoded packet.
   * @param in data to build from
   */
  public SnmpPDU(byte[] in) {
    decode(this, in, -1);
  }

  /**
   * Build a PDU out of an ASN.1 encoded packet.
   * @param in data to build from
   * @param inmax total length of the packet, used when reporting errors
   */
  public SnmpPDU(byte[] in, int inmax) {
    decode(this, in, inmax);
  }

  /**
   * Fill in a PDU from an ASN.1 encoded packet.
   * @param self the PDU to fill in
   * @param in data to build from
   * @param inmax total length of the packet, used when reporting errors
   */
  private static void decode(SnmpPDU self, byte[] in, int inmax) {
    int pos = 0;		       // location of next int to read

    try {
      // Get the version
      if (SEQUENCE_TAG == in[pos]) {	// Sequence
	pos += 1;		// Dump sequence
	pos += SnmpBERlength.size(in, pos); // Dump length

	// Version
	if (INTEGER_TAG == in[pos]) {	// Tag - int
	  // The version is read as a single byte and the field is skipped as three bytes, so a
	  // multi-byte version integer will be misread.
	  self.version = in[pos+2];
	  pos += 3;
	} else {
	  SnmpPDU.decodeError("RequestID is not tagged as an Integer", pos, in, inmax);
	}

	// Community
	if (OCTET_TAG == in[pos]) {	// Tag - OctetString
	  self.communityString = new OctetString(in, pos+1+SnmpBERlength.size(in, pos+1), SnmpBERlength.decode(in, pos+1));
	  pos += nextField(in, pos);
	} else if (self.version == 0) {
	  decodeError("CommunityName is not tagged as an OctetString", pos, in, inmax);
	} else {
	  throw new SnmpWrongVersion(
	    "Version 1 PDU contains version : " + self.version);
	}
      }

      // OPERATION
      switch (in[pos+0]) {
	case GET_TAG:
	   self.operation = GET;
	   break;
	case GETNEXT_TAG:
	   self.operation = GETNEXT;
	   break;
	case RESPONSE_TAG:
	   self.operation = GETRESPONSE;
	   break;
	case SET_TAG:
	   self.operation = SET;
	   break;
	case GETBULK_TAG:
	   self.operation = GETBULK;
	   break;
	case INFORM_TAG:
	   self.operation = INFORM;
	   break;
	case V2_TRAP_TAG:
	   self.operation = V2_TRAP;
	   break;
	// Any other tag, the REPORT tag among them, is decoded as REPORT.
	default:
	   self.operation = REPORT;
	   break;
      }

      pos += 1;			// Dump operation
      pos += SnmpBERlength.size(in, pos); // Dump length

      // REQUEST_ID
      if (INTEGER_TAG == in[pos]) {
	self.requestId = decode_int(in, pos);
	pos += nextField(in, pos);
      } else {
	SnmpPDU.decodeError("RequestID is not tagged as an Integer", pos, in, inmax);
      }

      // ERROR_STATUS
      if (INTEGER_TAG == in[pos]) {
	// The error status is assumed to fit in one byte; the field is always skipped as three bytes.
	self.errorStatus = in[pos+2];
	pos += 3;
      } else {
	SnmpPDU.decodeError("ErrorStatus is not tagged as an Integer", pos, in, inmax);
      }

      // ERROR_INDEX
      if (INTEGER_TAG == in[pos]) {
	// the common one byte error index is read directly
	if (in[pos+1]==1) {               // 1 byte ERROR_INDEX (very common)
	  self.errorIndex = in[pos+2];
	  pos += 3;
	} else {
	  self.errorIndex = decode_int(in, pos); // Multibyte error index
	  pos += nextField(in, pos);
	}
      } else {
	SnmpPDU.decodeError("ErrorIndex is not tagged as an Integer", pos, in, inmax);
      }

      // Finally the varBindList
      self.decode_varBindList(in, pos, inmax);
    } catch (Exception ae) {
      // a message that does not decode gives no PDU
      throw new IllegalArgumentException("Undecodable SNMP message: " + ae, ae);
    }
  }


  /**
   * Build the varBind list out of an ASN.1 encoded packet.
   * @param in data to build from
   * @param pos offset of the varBind list
   * @param inmax total length of the packet, used when reporting errors
   */
  protected void decode_varBindList(byte[] in, int pos, int inmax) throws Exception {
    Serializable s;
    SnmpVarBind vb;
    int nextVb;

    if (SEQUENCE_TAG == in[pos]) {	// Tag
      this.varBindList = new Vector();
      // The list end is taken from the encoded sequence length, so varBinds are read until that
      // offset is reached.
      nextVb = pos + nextField(in, pos);
      pos += 1;

      pos += SnmpBERlength.size(in, pos);

      while (pos < nextVb) {
	// Good VarBind
	if (SEQUENCE_TAG == in[pos]) {
	  pos += 1;
	  pos += SnmpBERlength.size(in, pos);
	  int intOIDnp[] = decode_OID(in, pos);
	  OID work_oid = new OID(intOIDnp, true);
	  // The value starts right after the OID field, whatever the OID length.
	  pos += nextField(in, pos);
	  s = decode_snmp_var(in, pos);
	  pos += nextField(in, pos);

	  vb = new SnmpVarBind(work_oid, s);
	  this.varBindList.addElement(vb);
	} else {
	  SnmpPDU.decodeError("Var Bind is not tagged as a Sequence", pos, in, inmax);
	}
      }
    } else {
      SnmpPDU.decodeError("Var Bind List is not tagged as a Sequence", pos, in, inmax);
    }
  }

  public int get_error_status() {
    return errorStatus;
  }

  public void set_error_status(int in) {
    errorStatus = in;
  }

  public int get_error_index() {
    return errorIndex;
  }

  public void set_error_index(int in) {
    errorIndex = in;
  }

  public void clear_error_status() {
    errorStatus = NOERROR;
  }

  public void clear_error_index() {
    errorIndex = 0;
  }

  public int get_request_id() {
    return requestId;
  }

  public void set_request_id(int in) {
    requestId = in;
  }

  public int get_type() {
    return operation;
  }

  public void set_type(int in) {
    operation = in;
  }

  /**
   * Is this SnmpPDU valid (can it be encoded)?
   * @return true if okay, false if not
   */
  public boolean valid() {
    return true;
  }

  /**
   * if there is an error status attempt to fix
   * error and then clear the error status.
   * Set the errorStatus to NOERROR and the errorIndex to 0
   */
  public void fix() {
    if (errorStatus == NOERROR) return;
    // An error with no index names no varBind, so only the status is cleared.
    if (errorIndex == 0) {
      errorStatus = NOERROR;
      return;
    }

    // errorIndex counts varBinds from 1, so the failed varBind is at errorIndex-1; an index past
    // the end removes nothing, but the error is still cleared.
    if (errorIndex-1 < varBindList.size()) {
      varBindList.removeElementAt(errorIndex-1);
    }
    errorStatus = NOERROR;
    errorIndex = 0;
  }

  /**
   * the equality operator for comparing two objects
   * @param in the object to compare to
   */
  public boolean equals(SnmpPDU in) {

    if (!super.equals(in)) return false;

    if (errorStatus != in.errorStatus) return false;
    if (errorIndex != in.errorIndex) return false;
    if (operation != in.operation) return false;
    if (requestId != in.requestId) return false;

    return true;
  }

  /**
   * Get a String for the Error Status.
   * <p> Local error codes give a localized String
   * @param in the error status
   * @return String
   */
  public static String getErrorStatusString(int in) {
    // Special cases
    switch(in) {
    case TIMEOUT:
      return RemoteSessionResourceBundle.
	getLocalizedString("ibm.nways.jdm.timeout");
    case SENDERROR:
      return RemoteSessionResourceBundle.
	getLocalizedString("ibm.nways.jdm.senderror");
    case SESSIONWHACKED:
      return RemoteSessionResourceBundle.
	getLocalizedString("ibm.nways.jdm.sessionwhacked");
    case DECODEERROR:
      return RemoteSessionResourceBundle.
	getLocalizedString("ibm.nways.jdm.decodeerror");
    }

    // Snmp V2 error codes  to String
    if (in < 0 || in >= errorStatusString.length) {
      return Integer.toString(in);
    }
    return errorStatusString[in];
  }

  /**
   * Get the string error status, for this object.
   * @see #getErrorStatusString(int)
   * @return String
   */
  public String getErrorStatusString() {
    return getErrorStatusString(this.errorStatus);
  }

  /**
   * Convert the Type/Operation number to it's corresponding String
   * @return a Strings equating to the operation
   */
  public String getOperationString() {
    // Operation values outside 0 to 7 throw ArrayIndexOutOfBoundsException here.
    return operationString[operation];
  }

  /**
   * Describe the message, its error fields and its varBind list
   */
  public String toString() {
    try {
      StringBuffer s = new StringBuffer("Message :");

      // Format all individual parts of the message
      s.append(" version=" + version);

      // The community is shown only when exposeSecurityInfo is set.
      if( SnmpV1API.exposeSecurityInfo ) {
        if(communityString != null) {
          s.append(" communityString=" + communityString.toDisplayString());
        } else {
          s.append(" communityString=<value for session>");
        }
      }
	

      if (errorStatus >= 0 && errorStatus < errorStatusString.length) {
	s.append("\n          errorStatus=" + errorStatusString[errorStatus]);
      } else {
	s.append("\n          errorStatus=" + errorStatus);
      }

      s.append(" errorIndex=" + errorIndex +
	       " operation=" + operationString[operation] +
	       " requestId=" + requestId +
	       " correlator=" + correlator + "\n          "
	);


      s.append(varBindListToString());

      return s.toString();
    } catch (Exception a) {
      a.printStackTrace();
    }
    return "Message cannot be formatted";
  }

  /**
   * a little fiddler that will calculate the size of the total varBind list
   * For type GET or GETNEXT
   * <p> + 1+SnmpBERlength(bLEN)+OID(bLEN)+
   * <p> 1+SnmpBERlength(bLEN)+new byte[]{0x05, 0x00}
   */
  public int calculate_vb_length() {
    int oidLen = 0;
    int bLen = 0;
    int vb_length = 0;
    int vb_length_bLen = 0;
    int vb_list_size = 0;
    int total_length = 0;

    vb_list_size = varBindList.size();

    // GET and GETNEXT varBinds are sized as OID plus a two byte NULL value (0x05 0x00), whatever
    // value each varBind holds; encode() must use the same rule or the buffer size will not match.
    if ((this.operation == GET) || (this.operation == GETNEXT)) {
      for (int a = 0; a < vb_list_size; a++) {
	oidLen = ((SnmpVarBind)varBindList.elementAt(a)).getOIDlength();
	// For example, a 9 byte OID gives 9 + 1 + 1 + 2 = 13 bytes, and wrapping that in the varBind
	// sequence gives 1 + 1 + 13 = 15 bytes.
	vb_length = oidLen + 1 + SnmpBERlength.size(oidLen) + new byte[]{(byte)0x05, (byte)0x00}.length;
	vb_length_bLen = 1 + SnmpBERlength.size(vb_length) + vb_length;
	vb_length = vb_length_bLen;
	total_length += vb_length;
      }
    } else {
      for (int a = 0; a < vb_list_size; a++) {
	bLen = ((SnmpVarBind)varBindList.elementAt(a)).getBERlength();
	// Other operations use each varBind's own BER length and add only its sequence tag and length
	// bytes.
	vb_length_bLen = bLen + 1 + SnmpBERlength.size(bLen);
	total_length += vb_length_bLen;
      }
    }
    return total_length;
  }



  /**
   * the fast encoder available to get the SnmpPDU as a byte[].
   * @return byte[] the encoded form of the SnmpPDU.
   */
  public byte[] encode() throws SnmpEncodeException {
    return encode(null);
  }

  /**
   * the fast encoder available to get the SnmpPDU as a byte[].
   * @param si the SessionInfo for this SnmpPDU
   * @return byte[] the encoded form of the SnmpPDU.
   */
  public byte[] encode(SessionInfo si) throws SnmpEncodeException {
    byte	buf[] = null;	// out going byte array
    int		vb_list_size = 0;	// number of VarBind's there is for this PDU

    int 	vb_length = 0;  // the length of all the encoded VarBind's
    int		vb_length_bLen = 0;	// vb_length +  1+  bytes for its length

    int 	pdu_length = 0;	// request id, error status, error index
                                // + vb_length_bLen

    int 	pdu_length_bLen = 0;	// pdu_length + 1 + bytes for its length

    int 	temp_length = 0;	// pdu_length_bLen + version + community

    int 	message_length = 0;	// length of the message contents

    int 	message_length_bLen = 0;	// message_length + 1 + bytes for its length

    OctetString mycommunityString;

    int 	bindex = 0;	//index into out going byte array

    // show security string in potentially different contexts
    if (si != null) {
    	// With a session, the community is taken from the session: the set name for SET and the
    	// get name otherwise. The session must be a SessionInfoCommString or the cast fails.
    	if (operation == SET)
    	  mycommunityString = ((SessionInfoCommString)si).setCommunityNameOctet;
    	else
    	  mycommunityString = ((SessionInfoCommString)si).getCommunityNameOctet;
    }
    else {
      // With no session, the community decoded into or given to this PDU is used; a null community
      // here makes the length step below throw.
      mycommunityString = communityString;
    }

    vb_length = calculate_vb_length();

    vb_length_bLen = vb_length + ( 1+ SnmpBERlength.size(vb_length));

    vb_list_size = varBindList.size();
    // pdu_length
    int	pduRequestIDLen	= SnmpMetaPDU.intLength(requestId);
    // Each length is the bytes of the integer's content only; the literal 2s in pdu_length below
    // add one tag byte and one length byte per integer, so three integers needing 1 byte each give
    // 3 * (2 + 1) = 9 bytes before the varBind list.
    int	pduErrorStatusLen	= SnmpMetaPDU.intLength(errorStatus);
    int	pduErrorIndexLen	= SnmpMetaPDU.intLength(errorIndex);

    pdu_length	 =	vb_length_bLen + 2 + pduRequestIDLen + 2 + pduErrorStatusLen + 2 + pduErrorIndexLen;

    // Every enclosing length adds one tag byte plus the size of its BER length field, so a 200
    // byte PDU body whose length takes two bytes becomes 200 + 1 + 2 = 203 bytes.
    pdu_length_bLen	= pdu_length + ( 1+ SnmpBERlength.size(pdu_length));

    // version: tag, length and value
    temp_length		= pdu_length_bLen + 3;

    int	communityLen	= mycommunityString.value.length;

    temp_length		= temp_length + ( 1+ SnmpBERlength.size(communityLen) );

    // Only prints a message when the community length needs more than one length byte; encoding
    // carries on regardless.
    if (SnmpBERlength.size(communityLen) != 1) {
      System.out.println("CommunityNameLen != 1 -- actual is " +
			 SnmpBERlength.size(communityLen)
      );
    }

    message_length	= temp_length + communityLen;

    message_length_bLen	= message_length + ( 1+ SnmpBERlength.size(message_length));

    // The buffer is sized exactly from the computed lengths, so every length calculated above must
    // agree with the bytes actually written below or an ArrayIndexOutOfBoundsException follows.
    buf = new byte[message_length_bLen];

    // SEQUENCE
    buf[0]		= SEQUENCE_TAG; 

    bindex		= SnmpBERlength.encode(message_length, buf, (bindex + 1));

    // Version
    buf[bindex++]		= INTEGER_TAG;

    // INT LEN
    buf[bindex++]		= (byte) 0x01;

    // ACTUAL VALUE
    buf[bindex++]		= (byte) this.version;

    // community string
    buf[bindex++]		= OCTET_TAG;

    // bLen
    bindex		= SnmpBERlength.encode(communityLen, buf, bindex);

    // community String
    for (int a = 0; a < communityLen; a++) {
      buf[bindex++] =	mycommunityString.value[a];
    }

    // PDU - Operation
    buf[bindex++]		=  opType[operation];

    // PDU LEN
    bindex		= SnmpBERlength.encode(pdu_length, buf, bindex);

    // REQUEST_ID
    buf[bindex++]		= INTEGER_TAG;

    // bLen
    bindex		= SnmpBERlength.encode(pduRequestIDLen, buf, bindex);

    // Remembers where the request id value starts inside the encoded buffer.
    requestIdPos	= bindex;
    bindex		= SnmpMetaPDU.encodeInt(pduRequestIDLen, requestId, buf, bindex);

    // ERROR_STATUS
    buf[bindex++]		= INTEGER_TAG;

    // bLen
    bindex		= SnmpBERlength.encode(pduErrorStatusLen, buf, bindex);

    bindex		= SnmpMetaPDU.encodeInt(pduErrorStatusLen, errorStatus, buf, bindex);

    // ERROR_INDEX
    buf[bindex++]		= INTEGER_TAG;

    // bLen
    bindex		= SnmpBERlength.encode(pduErrorIndexLen, buf, bindex);

    bindex		= SnmpMetaPDU.encodeInt(pduErrorIndexLen, errorIndex, buf, bindex);

    // VarBindList sequence
    buf[bindex++]		= SEQUENCE_TAG;

    // bLen
    bindex		= SnmpBERlength.encode(vb_length, buf, bindex);

    // Loop for each varBind in list
    if ((operation == GET) || (operation == GETNEXT) ) {
      for (int a = 0 ; a < vb_list_size ; a++) {
	buf[bindex++]		= SEQUENCE_TAG;

	int	tmpVarBeriLen	= 0;
	tmpVarBeriLen		= ((SnmpVarBind)varBindList.elementAt(a)).getOIDlength();

	// The sequence length repeats the calculation in calculate_vb_length: OID content plus its tag
	// and length bytes, plus 2 for the NULL value.
	bindex		= SnmpBERlength.encode(
	  tmpVarBeriLen + 1 + 
	  SnmpBERlength.size(tmpVarBeriLen) + 
	  2, 
	  buf, 
	  bindex); 

	bindex		= encode_oid(buf, bindex, ((SnmpVarBind)varBindList.elementAt(a)).oid, ((SnmpVarBind)varBindList.elementAt(a)).oidBERlength);

	buf[bindex++] = NULL_TAG;    // tag NULL
	buf[bindex++] = (byte) 0x00;
      }
    }
    else {
      for (int a = 0 ; a < vb_list_size ; a++) {
	// the sequence portion of this varBind
	    buf[bindex++]		= SEQUENCE_TAG;

	bindex = SnmpBERlength.encode(
	  ((SnmpVarBind)varBindList.elementAt(a)).getBERlength(), 
	  buf, 
	  bindex);

	// encode the OID
	bindex = encode_oid(
	  buf, 
	  bindex, 
	  ((SnmpVarBind)varBindList.elementAt(a)).oid, 
	  ((SnmpVarBind)varBindList.elementAt(a)).oidBERlength);

	// encode the Value directly into the output buffer
		bindex = encode_snmp_var(
		  buf, 
		  bindex, 
		  ((SnmpVarBind)varBindList.elementAt(a)).variable, 
		  ((SnmpVarBind)varBindList.elementAt(a)).varBERlength);
      }
    }

    return buf;
  }

  /**
   * Report a decoding failure: print the packet in hex
   * and throw an SnmpDecodeException.
   * @param info description of the failure
   * @param pos the position where the error was discovered
   * @param packet the packet being decoded
   * @param inmax total length of the packet, or -1 if unknown
   * @exception SnmpDecodeException always
   */
  protected static void decodeError(String info, int pos, byte[] packet, int inmax) throws SnmpDecodeException {

    SnmpDecodeException a = new SnmpDecodeException(
      info +
			 " at location " + pos +
                         " - it contains " + Hex.toString(packet[pos]) +
                         " total PDU length = " + inmax
			 );
    // With no known total length, the whole array is printed.
    if (inmax > 0)
      System.out.println(Hex.toString(packet,0,inmax));
    else
      System.out.println(Hex.toString(packet));
    throw a;
  }

}
