/*
 * Builds a demo window on the Swing event thread: controls() lays out label/field pairs, editable
 * eui inputs first and their read-only forms after, each given a sample value, and grid() shows an
 * EuiGrid over MemoryTable, whose rows are ModelInfo objects kept in a Vector. The STATES arrays
 * feed both the choice controls and the table's enumeration labels, so names and numbers match
 * across the window.
 */
package ibm.nways.jdm.eui.example;

import ibm.nways.jdm.common.Counter;
import ibm.nways.jdm.common.IPAddress;
import ibm.nways.jdm.common.ModelInfo;
import ibm.nways.jdm.common.OID;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.TimeTicks;
import ibm.nways.jdm.eui.*;
import ibm.nways.jdm.mib.MibType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Example: a window with each eui control, in a TwoColumnLayout, above an EuiGrid over a small
 * table held in memory.
 */
public class EuiExample
{
    /**
     * Parallel arrays: the value at an index goes with the name at that index, so 2 is "down" and
     * 3 is "testing".
     */
    static final String[] STATES = {"up", "down", "testing"};
    static final int[] STATE_VALUES = {1, 2, 3};
    /**
     * Bit positions count from the most significant bit of the first octet, so these names cover
     * masks 0x80, 0x40 and 0x20.
     */
    static final String[] BITS = {"ready", "busy", "fault"};
    static final int[] BIT_POSITIONS = {0, 1, 2};

    public static void main(String[] args) {
        // Every component is created and shown inside invokeLater, on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JFrame f = new JFrame("eui example");
                f.getContentPane().add(controls(), BorderLayout.NORTH);
                f.getContentPane().add(grid(), BorderLayout.SOUTH);
                f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                f.pack();
                f.setVisible(true);
            }
        });
    }

    static void pair(Container c, String label, Component field) {
        // Label first, then field, so the panel holds consecutive label/field pairs.
        c.add(new JLabel(label));
        c.add(field);
    }

    static JPanel controls() {
        JPanel p = new JPanel(new TwoColumnLayout(10, 2));
        pair(p, "Notes", new MultiLineLabel("Editable controls first,\nthen their read-only forms."));
        pair(p, "Text", new StringInput("operator@example", 20));
        pair(p, "Numeric (0..100)", new NumericInput(42, 0, 100, 20));
        LongNumericInput counter = new LongNumericInput(20);
        counter.setValue(new Counter(4294967295L));
        pair(p, "Counter", counter);
        IPInput ip = new IPInput();
        ip.setValue(new IPAddress("127.0.0.1"));
        pair(p, "IP address", ip);
        HexInput hex = new HexInput();
        hex.setValue(new OctetString(new byte[] {0x00, 0x1a, 0x2b, 0x3c}));
        pair(p, "Hex", hex);
        OIDInput oid = new OIDInput();
        oid.setValue(new OID("1.3.6.1.2.1.1.1.0"));
        pair(p, "OID", oid);
        LongNumericInput ticks = new LongNumericInput(20);
        ticks.setValue(new TimeTicks(9006100L));
        pair(p, "Time ticks", ticks);
        SingleChoiceInput choice = new SingleChoiceInput(STATES, STATE_VALUES, null);
        choice.setValue(new Integer(2));
        pair(p, "Single choice", choice);
        BooleanInput bool = new BooleanInput();
        bool.setValue(new Integer(1));
        pair(p, "Boolean", bool);
        pair(p, "Multiple choice", new MultipleChoiceInput(new String[] {"read", "write", "create"}, 0x3L));
        BitStringInput bits = new BitStringInput();
        bits.initJDMChoices(BITS, BIT_POSITIONS, null);
        bits.setValue(new OctetString(new byte[] {(byte) 0xa0}));
        pair(p, "Bits", bits);

        pair(p, "Text (read-only)", new StringInputRO("operator@example"));
        HexInputRO hexRO = new HexInputRO();
        hexRO.setValue(new OctetString(new byte[] {0x00, 0x1a, 0x2b, 0x3c}));
        pair(p, "Hex (read-only)", hexRO);
        TimeTicksRO ticksRO = new TimeTicksRO();
        ticksRO.setValue(new TimeTicks(9006100L));
        pair(p, "Time ticks (read-only)", ticksRO);
        SingleChoiceInputRO choiceRO = new SingleChoiceInputRO(STATES, STATE_VALUES, null);
        choiceRO.setValue(new Integer(3));
        pair(p, "Single choice (read-only)", choiceRO);
        BitStringInputRO bitsRO = new BitStringInputRO();
        // initJDMChoices must precede setValue, which loops over the names stored here; the null
        // bundle shows them untranslated.
        bitsRO.initJDMChoices(BITS, BIT_POSITIONS, null);
        // 0xa0 is 10100000: bit 0 (0x80) and bit 2 (0x20) are set and bit 1 (0x40) is not, so the
        // field reads "ready, fault".
        bitsRO.setValue(new OctetString(new byte[] {(byte) 0xa0}));
        pair(p, "Bits (read-only)", bitsRO);
        return p;
    }

    static EuiGrid grid() {
        TableColumns columns = new TableColumns(new EuiTableColumn[] {
            new EuiTableColumn(0, "ifIndex", "Index", MibType.INTEGER, true),
            new EuiTableColumn(1, "ifDescr", "Description", MibType.DISPLAYSTRING, false),
            new EuiTableColumn(2, "ifPhysAddress", "Address", MibType.OCTETSTRING, false, "1x:"),
            new EuiTableColumn(3, "ifOperStatus", "Status", MibType.ENUMERATED, false),
            new EuiTableColumn(4, "ifInOctets", "In octets", MibType.COUNTER, false)});
        // One map serves every enumerated column, since translateEnum ignores the column: 1 gives
        // "up", 2 "down", 3 "testing".
        Hashtable labels = new Hashtable();
        for (int i = 0; i < STATES.length; i++)
            labels.put(new Integer(STATE_VALUES[i]), STATES[i]);
        MemoryTable table = new MemoryTable(new String[] {"ifIndex"}, labels);
        // Eight rows, ifIndex 1 to 8: rows 3 and 6 (i % 3 == 0) are down and the rest up, and
        // ifInOctets is 1000·i², e.g. 64000 for row 8.
        for (int i = 1; i <= 8; i++) {
            ModelInfo row = new ModelInfo();
            row.add("ifIndex", new Integer(i));
            row.add("ifDescr", "eth" + (i - 1));
            row.add("ifPhysAddress", new OctetString(new byte[] {0x02, 0, 0, 0, 0, (byte) i}));
            row.add("ifOperStatus", new Integer(i % 3 == 0 ? 2 : 1));
            row.add("ifInOctets", new Counter(1000L * i * i));
            table.rows.addElement(row);
        }
        table.setMonitoring(1, true);
        table.setCritical(2, true);
        EuiGrid grid = new EuiGrid(table, columns, true);
        grid.setVisibleRows(5);
        grid.refresh();
        return grid;
    }

    /**
     * A Table over rows held in memory: each row is a ModelInfo, found by the values of its index
     * columns; enumerations are translated through one map from Integer to label.
     */
    public static class MemoryTable extends Table
    {
        public final Vector rows = new Vector();
        private final String[] indexColumns;
        private final Hashtable labels;
        /**
         * Rows marked by setCritical, compared by the rows' equals and hashCode, so marking a row
         * twice keeps one entry.
         */
        private final HashSet critical = new HashSet();

        public MemoryTable(String[] indexColumns, Hashtable labels) {
            this.indexColumns = indexColumns;
            this.labels = labels;
        }

        public ModelInfo getRow(ModelInfo previous) {
            // A null previous starts at the first row; otherwise the next row follows previous as
            // found by indexOf, so a row not in the Vector (-1) restarts at the first. Past the
            // last row the result is null, which ends the walk; each step rescans from the start.
            int next = (previous == null) ? 0 : rows.indexOf(previous) + 1;
            return (next < rows.size()) ? (ModelInfo) rows.elementAt(next) : null;
        }

        public ModelInfo getSpecificRow(ModelInfo key) {
            for (int i = 0; i < rows.size(); i++) {
                ModelInfo row = (ModelInfo) rows.elementAt(i);
                boolean match = true;
                // A row matches only if every index column equals the key's; the first match wins
                // and none gives null, e.g. a key with ifIndex 4 returns the fourth row added.
                for (int j = 0; j < indexColumns.length; j++)
                    match &= row.get(indexColumns[j]).equals(key.get(indexColumns[j]));
                if (match)
                    return row;
            }
            return null;
        }

        public String translateEnum(String column, int value) {
            // An unmapped value prints as its digits, e.g. 7 gives "7".
            Object label = labels.get(new Integer(value));
            return (label == null) ? String.valueOf(value) : (String) label;
        }

        public boolean isCritical(int row) {
            // A position at or past getRowCount() is never critical; otherwise the row there is
            // looked up in the critical set.
            return row < getRowCount() && critical.contains(elementAt(row));
        }

        public void setCritical(ModelInfo[] rowArray, boolean flag) {
            // null means all rows
            List marked = (rowArray == null) ? rows : Arrays.asList(rowArray);
            if (flag)
                critical.addAll(marked);
            else
                critical.removeAll(marked);
        }

        public void setMonitoring(ModelInfo[] rowArray, boolean flag) {
            // the rows carry the mark themselves (ModelInfo.flagAsMonitored); null means all rows
            List marked = (rowArray == null) ? rows : Arrays.asList(rowArray);
            for (int i = 0; i < marked.size(); i++)
                if (flag)
                    ((ModelInfo) marked.get(i)).flagAsMonitored();
                else
                    ((ModelInfo) marked.get(i)).flagAsNotMonitored();
        }

        /**
         * Always true, whatever setMonitoring has marked.
         */
        public boolean getMonitoring() {
            return true;
        }
    }
}
