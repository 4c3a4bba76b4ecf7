/*
 * Presents a set of named bits as multiple-choice items and converts between those choices and an
 * OctetString bit string. initJDMChoices must run first: it records the names and bit positions,
 * which getValue and setValue index in parallel with the choice index. getValue builds a zeroed
 * buffer large enough for the last position and sets the bit of each chosen entry. setValue reads
 * each entry's bit back into the choice states, with the most significant bit of each byte first.
 */
package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.OctetString;

import java.util.ResourceBundle;

public class BitStringInput extends MultipleChoiceInput {
   // These are the enum names and their position in the bit string
   private String[] namedBits = null;
   private int[] namedBitPositions = null;

   public void initJDMChoices(String[] names, int[] positions,
                              ResourceBundle rb) {
      namedBits = names;
      namedBitPositions = positions;
      super.initJDMChoices(names, positions, rb);
   }

   public Object getValue() {
      // The buffer size comes from the last entry alone, so positions must be listed in ascending
      // order.
      int last = namedBitPositions[namedBitPositions.length-1];
      // bit positions are 0-based, so last+1 bits are needed
      int byteCount = ((last+1)/8);
      if (((last+1) % 8) !=0)
         ++byteCount;
      byte[] buf = new byte[byteCount];
      for (int i=0; i<byteCount; i++) buf[i] = 0;
      OctetString enc = new OctetString(buf);
      // Choice i maps to namedBitPositions[i]; bits of unchosen entries stay zero.
      for (int i=0; i<namedBits.length; i++) {
         if (super.booleanValue(i)) 
            setBitInEncodedString(namedBitPositions[i], enc);
      }
      return enc;
   }

   public String toString() {
           return getValue().toString();
   }

   /**
    * This overload does nothing; values are applied only through setValue(Object).
    */
   public void setValue(String number) {
   }

   /**
    * Anything other than an OctetString leaves the current choices unchanged.
    */
   public void setValue(Object o) {
      if (o instanceof OctetString) {
         for(int i=0; i<namedBits.length; ++i) {
            super.setBooleanValue(i, testBitInEncodedString(namedBitPositions[i], 
                                                            (OctetString) o));
         }
      }
   }

   public boolean isValidValue() {
           return true;
   }

   public boolean ignoreValue() {
           return false;
   }

   /**
    * Masks indexed by bit offset within a byte; offset 0 is the most significant bit, 0x80.
    */
   private static byte[] bitMaskArray = { (byte) 0x80, (byte) 0x40, (byte) 0x20, 
             (byte) 0x10, (byte) 0x08, (byte) 0x04, (byte) 0x02, (byte) 0x01};

   protected boolean testBitInEncodedString(int position, OctetString bits) {
      // Returns true if the bit at the position index is set
      boolean value = false;
      int byteIndex = position/8;
      // A position past the end of a shorter string reads as clear instead of indexing out of
      // range.
      if (byteIndex >= bits.value.length) return false;
      int bitIndex  = position % 8;
      byte thebitmask = bitMaskArray[bitIndex];
      if ((bits.value[byteIndex]&thebitmask)==thebitmask)
          value = true;
     return value;
   }

   protected void setBitInEncodedString(int position, OctetString bits) {
      // Sets the bit at the position index
      int byteIndex = position/8;
      // For example, position 10 gives byte 1 and offset 2, so the mask is 0x20.
      int bitIndex  = position % 8;
      byte thebitmask = bitMaskArray[bitIndex];
      bits.value[byteIndex] = (byte)(bits.value[byteIndex] | thebitmask);
   }

}
