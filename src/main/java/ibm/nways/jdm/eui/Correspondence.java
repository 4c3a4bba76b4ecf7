package ibm.nways.jdm.eui;

import ibm.nways.jdm.mib.MibBitString;
import ibm.nways.jdm.mib.MibCounter;
import ibm.nways.jdm.mib.MibDisplayString;
import ibm.nways.jdm.mib.MibGauge;
import ibm.nways.jdm.mib.MibIPAddress;
import ibm.nways.jdm.mib.MibInteger;
import ibm.nways.jdm.mib.MibLongCounter;
import ibm.nways.jdm.mib.MibNetworkAddress;
import ibm.nways.jdm.mib.MibNsapAddress;
import ibm.nways.jdm.mib.MibObjectIdentifier;
import ibm.nways.jdm.mib.MibOctetString;
import ibm.nways.jdm.mib.MibOpaque;
import ibm.nways.jdm.mib.MibSequence;
import ibm.nways.jdm.mib.MibSequenceOf;
import ibm.nways.jdm.mib.MibTimeTicks;
import ibm.nways.jdm.mib.MibType;

/**
 * Correspondence is a public class used to determine what type of
 * Model, TableDataModel, and EUI classes are appropriate for
 * dislplaying/modifying instances of the various MIB object types.
 */
public class Correspondence {
 /**
  * Get the JDM model class appropriate for an instance of this MibType
  */
  public static String modelClass(MibType mtype) {
    // Order matters: more specific MIB types must be tested before any type they extend, since the
    // first instanceof match wins.
    if (mtype instanceof MibDisplayString)
      return "String";
    if (mtype instanceof MibBitString)
      return "OctetString";
    if (mtype instanceof MibCounter)
      return "Counter";
    if (mtype instanceof MibGauge)
      return "Gauge";
    if (mtype instanceof MibIPAddress)
      return "IPAddress";
    if (mtype instanceof MibLongCounter)
      return "Counter64";
    if (mtype instanceof MibNetworkAddress)
      return "IPAddress";
    if (mtype instanceof MibNsapAddress)
      return "OctetString";
    if (mtype instanceof MibObjectIdentifier)
      return "OID";
    if (mtype instanceof MibOctetString)
      return "OctetString";
    if (mtype instanceof MibOpaque)
      return "OctetString";
    if (mtype instanceof MibSequence)
      return "String"; // not quite right? maybe it should be an HASH type
    if (mtype instanceof MibSequenceOf)
      return "String"; // not quite right? there's no GRID
    if (mtype instanceof MibTimeTicks)
      return "TimeTicks";
    // Every integer, whatever its subtype, maps to "Integer"; a boolean holds true(1) or false(2).
    if (mtype instanceof MibInteger) {
      MibInteger mint = (MibInteger) mtype;
      if (mint.isBoolean())
        return "Integer";
      if (mint.getValueSubtype() != null)
        // Currently, no distinction is made between types Integer32 and
        // Unsigned32, although a Unsigned32 only deals with unsigneds
        return "Integer";
      return "Integer";
    } else
      return "unknown";
  }
 
 /**
  * Get the EUI input field class appropriate for an instance of this MibType
  */
  public static String euiClass(MibType mtype, int euiConstants) {
    // A value of 2 selects read-only field classes; any other value selects editable ones.
    if (euiConstants == 2) {
      if (mtype instanceof MibDisplayString)
        return "StringInputRO";
      if (mtype instanceof MibBitString)
        return "BitStringInputRO";
      if (mtype instanceof MibCounter)
        return "StringInputRO";
      if (mtype instanceof MibGauge)
        return "StringInputRO";
      if (mtype instanceof MibIPAddress)
        return "StringInputRO";
      if (mtype instanceof MibLongCounter)
        return "StringInputRO";
      if (mtype instanceof MibNetworkAddress)
        return "HexInputRO";
      if (mtype instanceof MibNsapAddress)
        return "HexInputRO";
      if (mtype instanceof MibObjectIdentifier)
        return "StringInputRO";
      if (mtype instanceof MibOctetString)
        return "HexInputRO";
      if (mtype instanceof MibOpaque)
        return "HexInputRO";
      if (mtype instanceof MibSequence)
        return "StringInputRO"; // not quite right, no GRID1 yet?
      if (mtype instanceof MibSequenceOf)
        return "StringInputRO"; // not quite right, no EuiGrid yet
      if (mtype instanceof MibTimeTicks)
        return "TimeTicksRO";
      if (mtype instanceof MibInteger) {
        MibInteger mint = (MibInteger) mtype;
        if (mint.isBoolean())
          return "StringInputRO";
        if (mint.isEnumerated())
          return "SingleChoiceInputRO";
        return "StringInputRO";
      } else
        return "Label";
    }
 
    if (mtype instanceof MibDisplayString)
      return "StringInput";
    if (mtype instanceof MibBitString)
      return "BitStringInput";
    if (mtype instanceof MibCounter)
      return "LongNumericInput";
    if (mtype instanceof MibGauge)
      return "LongNumericInput";
    if (mtype instanceof MibIPAddress)
      return "IPInput";
    if (mtype instanceof MibLongCounter)
      return "LongNumericInput";
    if (mtype instanceof MibNetworkAddress)
      return "IPInput";
    if (mtype instanceof MibNsapAddress)
      return "HexInput";
    if (mtype instanceof MibObjectIdentifier)
      return "OIDInput";
    if (mtype instanceof MibOctetString)
      return "HexInput";
    if (mtype instanceof MibOpaque)
      return "HexInput";
    if (mtype instanceof MibSequence)
      return "StringInput"; // not quite right, no GRID1 yet?
    if (mtype instanceof MibSequenceOf)
      return "EuiGrid";
    if (mtype instanceof MibTimeTicks)
      return "LongNumericInput";
    if (mtype instanceof MibInteger) {
      MibInteger mint = (MibInteger) mtype;
      if (mint.isBoolean())
        return "BooleanInput";
      if (mint.isEnumerated())
        return "SingleChoiceInput";
      return "NumericInput";
    } else                      // probably never getting here
      return "StringInput";
  }
  
 /**
  * Get the EUI input field class appropriate for a value of this type id
  */
  public static String euiClass(int typeId, int euiConstants) {
    // The type ids follow the same order of checks as euiClass(MibType, int), e.g. 5 for a display
    // string, 14 for a bit string and 3 for an integer.
    if (euiConstants == 2) {
      if (typeId == MibType.DISPLAYSTRING)
        return "StringInputRO";
      if (typeId == MibType.BITSTRING)
        return "BitStringInputRO";
      if (typeId == MibType.COUNTER)
        return "StringInputRO";
      if (typeId == MibType.GAUGE)
        return "StringInputRO";
      if (typeId == MibType.IPADDRESS)
        return "StringInputRO";
      if (typeId == MibType.COUNTER64)
        return "StringInputRO";
      if (typeId == MibType.NETWORKADDRESS)
        return "HexInputRO";
      if (typeId == MibType.NSAPADDRESS)
        return "HexInputRO";
      if (typeId == MibType.OI)
        return "StringInputRO";
      if (typeId == MibType.OCTETSTRING)
        return "HexInputRO";
      if (typeId == MibType.OPAQUE)
        return "HexInputRO";
      if (typeId == MibType.SEQUENCE)
        return "StringInputRO"; // not quite right, no GRID1 yet?
      if (typeId == MibType.SEQUENCEOF)
        return "StringInputRO"; // not quite right, no EuiGrid yet
      if (typeId == MibType.TIMETICKS)
        return "TimeTicksRO";
      // Integers and unknown ids both end up as StringInputRO, so this final branch only documents
      // that case.
      if (typeId == MibType.INTEGER)
        return "StringInputRO";
      else
        return "StringInputRO";
    }
 
    if (typeId == MibType.DISPLAYSTRING)
      return "StringInput";
    if (typeId == MibType.BITSTRING)
      return "BitStringInput";
    if (typeId == MibType.COUNTER)
      return "LongNumericInput";
    if (typeId == MibType.GAUGE)
      return "LongNumericInput";
    if (typeId == MibType.IPADDRESS)
      return "IPInput";
    if (typeId == MibType.COUNTER64)
      return "LongNumericInput";
    if (typeId == MibType.NETWORKADDRESS)
      return "IPInput";
    if (typeId == MibType.NSAPADDRESS)
      return "HexInput";
    if (typeId == MibType.OI)
      return "OIDInput";
    if (typeId == MibType.OCTETSTRING)
      return "HexInput";
    if (typeId == MibType.OPAQUE)
      return "HexInput";
    if (typeId == MibType.SEQUENCE)
      return "StringInput"; // not quite right, no GRID1 yet?
    if (typeId == MibType.SEQUENCEOF)
      return "EuiGrid";
    if (typeId == MibType.TIMETICKS)
      return "LongNumericInput";
    // An integer id gets a plain NumericInput because an id alone cannot say whether the integer
    // is boolean or enumerated.
    if (typeId == MibType.INTEGER)
      return "NumericInput";
    else                      // probably never getting here
      return "StringInput";
  }
}
