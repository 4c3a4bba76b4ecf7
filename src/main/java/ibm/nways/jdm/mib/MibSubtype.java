package ibm.nways.jdm.mib;

import java.io.Serializable;

/**
 * A subtype constraint of a MIB type: a list of ranges (MibRangeSubtype) or of named values
 * (MibValueSubtype).
 */
public interface MibSubtype extends Serializable
{
}
