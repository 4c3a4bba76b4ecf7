/*
 * Tests the eui input controls and the Correspondence table that picks a control class for each
 * MIB type. Each test builds controls directly, gives them values or text, and then checks
 * getValue, isValidValue and the text shown. Error texts are compared against the
 * EuiErrorResources bundle held in ERRORS. Text set by setText on the StringInput-derived fields
 * is checked only after loseFocus delivers a focus-lost event. STATES and STATE_VALUES give the
 * label-to-number mapping that the choice tests share.
 */
package ibm.nways.jdm.eui;

import static org.junit.jupiter.api.Assertions.*;

import ibm.nways.jdm.common.BadValue;
import ibm.nways.jdm.common.Counter;
import ibm.nways.jdm.common.Counter64;
import ibm.nways.jdm.common.Gauge;
import ibm.nways.jdm.common.IPAddress;
import ibm.nways.jdm.common.OID;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.TimeTicks;
import ibm.nways.jdm.mib.*;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/** The input controls: values in and out, error texts, choices. */
class EuiInputsTest
{
    /**
     * The expected messages are read from the bundle, so the tests follow its wording rather than
     * fixed strings.
     */
    static final ResourceBundle ERRORS = ResourceBundle.getBundle("ibm.nways.jdm.eui.EuiErrorResources");
    /**
     * Paired with STATE_VALUES by index: "up" is 1, "down" is 2 and "testing" is 3.
     */
    static final String[] STATES = {"up", "down", "testing"};
    static final int[] STATE_VALUES = {1, 2, 3};

    /**
     * Calls focusLost directly with a built event, so no window or real focus change is needed;
     * the field validates its current text in that call.
     */
    static void loseFocus(StringInput f) {
        f.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
    }

    // each input gives back the SNMP value class it was given
    @Test
    void inputsRoundTripTheirValueClass() {
        // Counter 4294967295 is the largest 32-bit unsigned value and Counter64 1<<40 lies past
        // it, so the long field must carry both without narrowing them; Integer -5 covers a
        // negative value.
        Object[] longs = {new Counter(4294967295L), new Gauge(7), new TimeTicks(9006100), new Counter64(1L << 40), new Integer(-5)};
        for (Object v : longs) {
            // A fresh field for each value, so no earlier value is carried into the next
            // comparison.
            LongNumericInput f = new LongNumericInput(20);
            f.setValue(v);
            assertEquals(v, f.getValue());
        }
        // Fields and values are paired by index, so each field gets the value class it handles.
        JDMInput[] fields = {new IPInput(), new HexInput(), new OIDInput(), new NumericInput(), new StringInput()};
        Object[] values = {new IPAddress("10.1.2.3"), new OctetString(new byte[] {0, 0x1a, (byte) 0xff}),
                           new OID("1.3.6.1.2.1.1.1.0"), new Integer(42), "sysContact"};
        for (int i = 0; i < fields.length; i++) {
            fields[i].setValue(values[i]);
            // The field's class name is the failure message, so a failing pair is named.
            assertTrue(fields[i].isValidValue(), fields[i].getClass().getName());
            assertEquals(values[i], fields[i].getValue());
        }
    }

    // bad text is replaced by the bundle's message, and the message itself stays invalid
    @Test
    void badTextShowsTheBundlesMessage() {
        // The cases below show that 11 is out of range, so the top of the allowed range is at most
        // 10.
        NumericInput n = new NumericInput(5, 0, 10, 8);
        // Each pair gives the text typed in and the bundle key of the message expected: letters,
        // nothing, and a number one past the top.
        String[][] cases = {{"abc", "nonNumericValue"}, {"", "noValue"}, {"11", "valueOutOfRange"}};
        for (String[] c : cases) {
            n.setText(c[0]);
            loseFocus(n);
            assertEquals(ERRORS.getString(c[1]), n.getText());
            // isValidValue runs on the message text itself; the compare after it checks that this
            // call did not put a different message in its place.
            assertFalse(n.isValidValue());
            assertEquals(ERRORS.getString(c[1]), n.getText(), "a message is not replaced by another");
        }
        IPInput ip = new IPInput();
        // A valid address is set first, so getValue becoming null shows the old address was not
        // kept.
        ip.setValue(new IPAddress("10.1.2.3"));
        ip.setText("10.1.2.300");
        loseFocus(ip);
        // 300 exceeds the 0..255 that an address octet allows, so it is reported as out of range
        // rather than as non-numeric.
        assertEquals(ERRORS.getString("valueOutOfRange"), ip.getText());
        assertFalse(ip.isValidValue());
        assertNull(ip.getValue());
        // No focus loss here: getValue alone rejects a three-part address.
        ip.setText("10.1.2");
        assertNull(ip.getValue(), "an address has four parts");

        HexInput hex = new HexInput();
        // 'g' is not a hex digit, yet the expected message is valueOutOfRange.
        hex.setText("0g");
        loseFocus(hex);
        assertEquals(ERRORS.getString("valueOutOfRange"), hex.getText());
        assertFalse(hex.isValidValue());

        // The pasted case below shows that a text over 20 characters fails when 20 is the second
        // argument.
        StringInput s = new StringInput("", 4, 10);
        // A BadValue makes the field invalid at once; its message appears only after focus is
        // lost.
        s.setValue(new BadValue());
        assertFalse(s.isValidValue());
        loseFocus(s);
        assertEquals(ERRORS.getString("valueOutOfRange"), s.getText());
        StringInput pasted = new StringInput("", 20, 10);
        // setText puts the whole text in at once, so the length check at focus loss is what
        // catches it.
        pasted.setText("a pasted text of more than twenty characters");
        loseFocus(pasted);
        assertEquals(ERRORS.getString("valueOutOfRange"), pasted.getText());
        assertFalse(pasted.isValidValue());
    }

    // an empty OID field is valid and holds no value
    @Test
    void emptyOidIsValid() {
        OIDInput oid = new OIDInput();
        // The OID set first is replaced by empty text, which counts as valid and leaves OIDValue
        // as an empty string.
        oid.setValue(new OID("1.3.6"));
        oid.setText("");
        assertTrue(oid.isValidValue());
        assertEquals("", oid.OIDValue());
    }

    @Test
    void hexWidthAndLength() {
        HexInput hex = new HexInput("", 30, 4); // text, columns, max length in hex digits
        assertEquals(30, hex.getColumns());
        // With a limit of 4 hex digits, 0102 (4 digits) passes and 01020 (5 digits) fails.
        assertTrue(hex.isValidValue("0102"));
        assertFalse(hex.isValidValue("01020"));
        hex.setMaxLength(6); // bytes
        // 6 bytes are 12 hex digits: 010203040506 fits, and the 20-digit (10-byte) text fails.
        assertTrue(hex.isValidValue("010203040506"));
        assertFalse(hex.isValidValue("0102030405060708090a"));
    }

    // choices map labels to numbers and back
    @Test
    void choicesMapLabelsAndNumbers() {
        SingleChoiceInput c = new SingleChoiceInput(STATES, STATE_VALUES, null);
        // The number 2 finds its label through the shared index, giving "down";
        // setSymbolicValue("testing") goes the other way and gives 3.
        c.setValue(new Integer(2));
        assertEquals("down", c.getSymbolicValue());
        c.setSymbolicValue("testing");
        assertEquals(3, c.getValue());
        // The read-only variant shows the label as its text but still returns the number.
        SingleChoiceInputRO ro = new SingleChoiceInputRO(STATES, STATE_VALUES, null);
        ro.setValue(new Integer(1));
        assertEquals("up", ro.getText());
        assertEquals(1, ro.getValue());
    }

    // without a mapping the selected index is the value
    @Test
    void unmappedChoiceIsTheIndex() {
        // With labels only, the selected index is the value, so index 1 ("down") gives 1, not 2.
        SingleChoiceInput c = new SingleChoiceInput(STATES);
        c.setSelectedIndex(1);
        assertTrue(c.isValidValue());
        assertEquals(1, c.getValue());
        // After a BadValue, setting a number that is a valid index still leaves the control
        // invalid.
        c.setValue(new BadValue());
        c.setValue(new Integer(1));
        assertFalse(c.isValidValue(), "no choice is left to select");
    }

    // a list with single selection keeps one entry selected
    @Test
    void singleChoiceListSelectsOne() {
        // Entry 0 starts selected and false asks for single selection, so selecting entry 2 must
        // clear entry 0.
        MultipleChoiceInput m = new MultipleChoiceInput(STATES, new boolean[] {true, false, false}, 3, false);
        m.setBooleanValue(2, true);
        assertArrayEquals(new boolean[] {false, false, true}, m.booleanValues());
    }

    // a TruthValue is true(1) or false(2)
    @Test
    void booleanAnswersTruthValues() {
        BooleanInput b = new BooleanInput();
        // 2 is false and 1 is true; the item count of 2 shows that setting false adds no item
        // beyond the two choices.
        b.setValue(new Integer(2));
        assertEquals("false", b.getSymbolicValue());
        assertEquals(2, b.getItemCount(), "no stray item for false");
        assertEquals(2, b.getValue());
        b.setSymbolicValue("true");
        assertEquals(1, b.getValue());
    }

    // bits map checkboxes to octets, bit 0 the high bit of the first octet
    @Test
    void bitsMapCheckboxesAndOctets() {
        String[] names = {"ready", "busy", "fault"};
        // Bit numbers by name: ready is bit 0, busy is bit 1 and fault is bit 9. Bit 9 is the
        // second bit from the top of octet two (0x40), so 0x80,0x40 sets ready and fault.
        int[] positions = {0, 1, 9};
        BitStringInput bits = new BitStringInput();
        bits.initJDMChoices(names, positions, null);
        bits.setValue(new OctetString(new byte[] {(byte) 0x80, 0x40}));
        assertArrayEquals(new boolean[] {true, false, true}, bits.booleanValues());
        bits.setBooleanValue(1, true);
        bits.setBooleanValue(2, false);
        // With busy on and fault off, octet one is 0x80|0x40 = 0xc0 and octet two is 0.
        assertEquals(new OctetString(new byte[] {(byte) 0xc0, 0}), bits.getValue());

        BitStringInputRO ro = new BitStringInputRO();
        ro.initJDMChoices(names, positions, null);
        ro.setValue(new OctetString(new byte[] {(byte) 0x80, 0x40}));
        // The read-only form joins the names of the set bits with ", " in position order.
        assertEquals("ready, fault", ro.getText());
        ro.setValue(new OctetString(new byte[] {0x40})); // shorter than the named bits
        // The single octet 0x40 sets only bit 1; bit 9 of fault lies past its end and reads as
        // unset instead of failing.
        assertEquals("busy", ro.getText());
        ro.setValue(new BadValue());
        assertFalse(ro.isValidValue());
    }

    // after setText only the new text shows: the old one is painted over
    @Test
    void labelClearsTheOldText() {
        // Ten wide glyphs are drawn first and then a single "i"; every pixel from x=20 on must
        // then be background, so the label must clear its area before drawing. The red foreground
        // makes any leftover glyph pixel differ from the background.
        MultiLineLabel label = new MultiLineLabel("WWWWWWWWWW");
        label.setForeground(Color.RED);
        label.setSize(200, 30);
        BufferedImage image = new BufferedImage(200, 30, BufferedImage.TYPE_INT_RGB);
        label.paint(image.getGraphics());
        label.setText("i");
        label.paint(image.getGraphics());
        for (int x = 20; x < 200; x++)
            for (int y = 0; y < 30; y++)
                assertEquals(label.getBackground().getRGB(), image.getRGB(x, y), x + "," + y);
    }

    // each MIB type gets an eui control that exists, editable and read-only
    @Test
    void correspondencePicksTheControl() throws Exception {
        // Enumerated integers labelled true and false map to BooleanInput, other labels map to
        // SingleChoiceInput, and a plain MibInteger maps to NumericInput.
        MibInteger truth = new MibInteger();
        truth.addNamedNumber("true", 1);
        truth.addNamedNumber("false", 2);
        MibInteger states = new MibInteger();
        states.addNamedNumber("up", 1);
        states.addNamedNumber("down", 2);
        // Each row holds the MIB type, the editable control (mode 0), the read-only control (mode
        // 2) and the model value class name.
        Object[][] cases = {
            {new MibDisplayString(), "StringInput", "StringInputRO", "String"},
            {new MibBitString(), "BitStringInput", "BitStringInputRO", "OctetString"},
            {new MibCounter(), "LongNumericInput", "StringInputRO", "Counter"},
            {new MibIPAddress(), "IPInput", "StringInputRO", "IPAddress"},
            {new MibObjectIdentifier(), "OIDInput", "StringInputRO", "OID"},
            {new MibOctetString(), "HexInput", "HexInputRO", "OctetString"},
            {new MibTimeTicks(), "LongNumericInput", "TimeTicksRO", "TimeTicks"},
            {truth, "BooleanInput", "StringInputRO", "Integer"},
            {states, "SingleChoiceInput", "SingleChoiceInputRO", "Integer"},
            {new MibInteger(), "NumericInput", "StringInputRO", "Integer"}};
        for (Object[] c : cases) {
            MibType t = (MibType) c[0];
            assertEquals(c[1], Correspondence.euiClass(t, 0), t.toString());
            assertEquals(c[2], Correspondence.euiClass(t, 2), t.toString());
            assertEquals(c[3], Correspondence.modelClass(t), t.toString());
            for (int ro = 0; ro <= 2; ro += 2) {
                // Class.forName checks that every name returned exists in the eui package, looked
                // up both by MibType and by its type enum.
                Class.forName("ibm.nways.jdm.eui." + Correspondence.euiClass(t, ro));
                Class.forName("ibm.nways.jdm.eui." + Correspondence.euiClass(t.getTypeEnum(), ro));
            }
        }
    }
}
