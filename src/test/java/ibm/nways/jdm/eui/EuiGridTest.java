/*
 * Drives an EuiGrid over an in-memory MemoryTable of interface rows and checks what its JTable
 * shows: cells formatted by hint and label, paging by action commands, selection reporting, row
 * marks set from the popup menu, search by index value, and the cell renderer on its own. build
 * replaces the table, the grid and the view fields each time, so one test can build twice. press
 * hands commands straight to the grid's actionPerformed, and shown reads the index column of the
 * visible rows.
 */
package ibm.nways.jdm.eui;

import static org.junit.jupiter.api.Assertions.*;

import ibm.nways.jdm.common.Counter;
import ibm.nways.jdm.common.ModelInfo;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.eui.example.EuiExample.MemoryTable;
import ibm.nways.jdm.mib.MibType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** EuiGrid over an in-memory Table, and the cell renderer. */
class EuiGridTest
{
    /**
     * Column positions in the view; MONITORED and CRITICAL exist only when the grid is built with
     * status columns, which follow the five data columns.
     */
    static final int INDEX = 0, DESCR = 1, ADDRESS = 2, STATUS = 3, OCTETS = 4, MONITORED = 5, CRITICAL = 6;
    /**
     * Model rows reported to the grid listener, in the order they were reported.
     */
    final List<Integer> selected = new ArrayList<>();
    MemoryTable table;
    EuiGrid grid;
    JTable view;

    /** A grid over rows 1..n, showing visible rows (0: as many as the table has). */
    void build(int n, int visible, boolean status) {
        Hashtable labels = new Hashtable();
        // The labels turn ifOperStatus 1 and 2 into "up" and "down" in the view.
        labels.put(1, "up");
        labels.put(2, "down");
        table = new MemoryTable(new String[] {"ifIndex"}, labels);
        for (int i = 1; i <= n; i++) {
            ModelInfo row = new ModelInfo();
            row.add("ifIndex", i);
            if (i != 2) // row 2 has no description
                row.add("ifDescr", "eth" + i);
            row.add("ifPhysAddress", new OctetString(new byte[] {2, 0, 0, (byte) i}));
            // Odd rows are up and even rows down; the address ends in the row number and the
            // octets are 1000 times it, so each cell can be traced back to its row.
            row.add("ifOperStatus", i % 2 == 0 ? 2 : 1);
            row.add("ifInOctets", new Counter(1000L * i));
            table.rows.addElement(row);
        }
        grid = new EuiGrid(table, new TableColumns(new EuiTableColumn[] {
            new EuiTableColumn(0, "ifIndex", "Index", MibType.INTEGER, true),
            new EuiTableColumn(1, "ifDescr", "Description", MibType.DISPLAYSTRING, false),
            new EuiTableColumn(2, "ifPhysAddress", "Address", MibType.OCTETSTRING, false, "1x:"),
            new EuiTableColumn(3, "ifOperStatus", "Status", MibType.ENUMERATED, false),
            new EuiTableColumn(4, "ifInOctets", "In octets", MibType.COUNTER, false)}), status);
        grid.addEuiGridListener(e -> selected.add(e.getRow()));
        // With visible 0, the grid keeps its default and shows every row.
        if (visible > 0)
            grid.setVisibleRows(visible);
        grid.refresh();
        // The JTable is found by searching the grid's component tree.
        view = find(grid, JTable.class);
    }

    /**
     * Searches depth first and returns the first component of the given type, or null when there
     * is none.
     */
    static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                return type.cast(k);
            if (k instanceof Container && find((Container) k, type) != null)
                return find((Container) k, type);
        }
        return null;
    }

    /**
     * Reads the view, so it returns the text as shown, not the raw model value.
     */
    Object cell(int row, int col) {
        return view.getValueAt(row, col);
    }

    void press(String command) {
        grid.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
    }

    /** The index values of the visible rows. */
    String shown() {
        // Joins the index cells with commas, for example "1,2,3".
        StringBuilder s = new StringBuilder();
        for (int r = 0; r < view.getRowCount(); r++)
            s.append(cell(r, INDEX)).append(r < view.getRowCount() - 1 ? "," : "");
        return s.toString();
    }

    // the rows of the model, formatted by display hint and enumeration labels
    @Test
    void showsRowsWithHintsAndLabels() {
        build(8, 3, false);
        assertEquals(5, view.getColumnCount());
        assertEquals("Address", view.getColumnName(ADDRESS));
        assertEquals("1", cell(0, INDEX));
        assertEquals("eth1", cell(0, DESCR));
        assertEquals("02:00:00:01", cell(0, ADDRESS));
        assertEquals("up", cell(0, STATUS));
        assertEquals("1000", cell(0, OCTETS));
        // a null cell leaves the later values under their own headers
        assertEquals("", cell(1, DESCR));
        assertEquals("02:00:00:02", cell(1, ADDRESS));
        assertEquals("down", cell(1, STATUS));
        // numbers are right aligned, also after setVisibleRows
        DefaultTableCellRenderer r = (DefaultTableCellRenderer) view.getColumnModel().getColumn(INDEX).getCellRenderer();
        // Number columns use a right-aligned renderer.
        assertEquals(JLabel.RIGHT, r.getHorizontalAlignment());
    }

    @Test
    void withoutVisibleRowsEveryRowShows() {
        build(8, 0, false);
        assertEquals("1,2,3,4,5,6,7,8", shown());
    }

    // navigation never leaves a blank row and stops at both ends
    @Test
    void navigatesWithoutBlankRows() {
        build(8, 3, false);
        assertEquals("1,2,3", shown());
        // A page moves by two rows with three visible, so one row stays in view: 1,2,3 goes to
        // 3,4,5, then to 5,6,7. The third page would reach past row 8, so it stops at 6,7,8 and
        // leaves no blank row.
        press("pagedown");
        assertEquals("3,4,5", shown());
        press("pagedown");
        assertEquals("5,6,7", shown());
        press("pagedown");
        assertEquals("6,7,8", shown());
        press("down");
        assertEquals("6,7,8", shown());
        // Paging up also moves two rows (top row 6 to 4), and "up" moves one (4 to 3).
        press("pageup");
        assertEquals("4,5,6", shown());
        press("up");
        assertEquals("3,4,5", shown());
        press("top");
        assertEquals("1,2,3", shown());
        press("bottom");
        assertEquals("6,7,8", shown());
    }

    // rows are fetched on demand: the end is found when it is reached
    @Test
    void freshGridFindsTheTablesEnd() {
        build(8, 3, false);
        // Ten single steps would pass row 8, yet the view stops at 6,7,8 even though the grid did
        // not know the table's length when it started.
        for (int i = 0; i < 10; i++)
            press("down");
        assertEquals("6,7,8", shown());
        // A second fresh grid checks that "bottom" finds the end without any earlier scrolling.
        build(8, 3, false);
        press("bottom");
        assertEquals("6,7,8", shown());
    }

    // the listener learns the model row, not the visible one
    @Test
    void reportsTheSelectedModelRow() {
        build(8, 3, false);
        press("down");
        press("down");
        // After two steps down, the top visible row is model row 2, so model row 3 shows in view
        // row 1.
        grid.selectRow(3);
        assertEquals(1, view.getSelectedRow());
        assertEquals(List.of(3), selected);
        assertEquals(3, grid.getSelectedRow());
        grid.deselectAllRows();
        assertEquals(List.of(3), selected, "clearing the selection is no row");
        assertEquals(-1, grid.getSelectedRow());
        // Model row 5 lies below the visible rows 2 to 4, so the view selects nothing.
        grid.selectRow(5); // not visible
        assertEquals(-1, view.getSelectedRow());
    }

    JMenuItem item(String name) {
        // Looks through every menu of the table's popup for an item with the given component name,
        // and fails naming it when none matches.
        for (Component m : view.getComponentPopupMenu().getComponents())
            for (Component i : ((JMenu) m).getMenuComponents())
                if (name.equals(i.getName()))
                    return (JMenuItem) i;
        throw new AssertionError(name);
    }

    // the popup's choices mark the rows, and the status columns show the marks
    @Test
    void marksRowsFromThePopup() {
        // All four rows are visible and the status columns are on, which gives seven columns.
        build(4, 4, true);
        assertEquals(7, view.getColumnCount());
        assertEquals("Status", view.getColumnName(MONITORED));
        assertEquals("Critical", view.getColumnName(CRITICAL));
        // A row with no mark shows null in its status cell.
        assertNull(cell(0, MONITORED));
        item("ibm.nways.jdm.eui.critOnAll").doClick(0);
        // Turning on critical and then monitoring sets both marks on every row.
        item("ibm.nways.jdm.eui.normOnAll").doClick(0);
        for (int r = 0; r < 4; r++) {
            assertTrue(table.isCritical(r) && table.isMonitored(r));
            assertTrue(cell(r, MONITORED) instanceof Icon);
            assertTrue(cell(r, CRITICAL) instanceof Icon);
        }
        // Turning monitoring off clears only that mark; the critical mark stays.
        item("ibm.nways.jdm.eui.normOffAll").doClick(0);
        assertFalse(table.isMonitored(0));
        assertNull(cell(0, MONITORED));
        assertTrue(cell(0, CRITICAL) instanceof Icon);
    }

    // "Enable (all rows)" also marks the rows the grid has not fetched yet
    @Test
    void marksAllRowsNotOnlyFetchedOnes() {
        // Only five of the eight rows are fetched when the mark is set; rows 6 to 8 come in later
        // with "bottom" and must still show the icon.
        build(8, 5, true);
        item("ibm.nways.jdm.eui.normOnAll").doClick(0);
        press("bottom");
        assertEquals("4,5,6,7,8", shown());
        for (int r = 0; r < 5; r++)
            assertTrue(cell(r, MONITORED) instanceof Icon, "row " + cell(r, INDEX));
    }

    // a grid made without column definitions is empty
    @Test
    void buildsWithoutColumns() {
        assertEquals(0, find(new EuiGrid(), JTable.class).getColumnCount());
    }

    // find starts the grid at the row with the index values typed in
    @Test
    void findsARowByItsIndex() {
        build(8, 3, false);
        // The search field is a NumericInput inside the grid's controller, used through its
        // StringInput type.
        EuiGridController controller = find(grid, EuiGridController.class);
        StringInput field = find(controller, NumericInput.class);
        field.setText("5");
        AbstractButton search = null;
        // The search button is taken to be the last button among the field's sibling components.
        for (Component c : field.getParent().getComponents())
            if (c instanceof AbstractButton)
                search = (AbstractButton) c;
        search.doClick(0);
        assertEquals("5,6,7", shown());
        // A successful search also sets the grid's label to the row it started at.
        assertEquals("...starting at row 5", find(grid, JLabel.class).getText());
        field.setText("");
        search.doClick(0); // no text: no search
        assertEquals("5,6,7", shown());
    }

    // the renderer formats a raw value by the column's hint
    @Test
    void rendererFormatsByHint() {
        EuiTableColumn col = new EuiTableColumn(0, "ifPhysAddress", "Address", MibType.OCTETSTRING, false, "1x:");
        JTable t = new JTable(new DefaultTableModel(new Object[][] {{new OctetString(new byte[] {0, 0x1a, 2})}}, new Object[] {"a"}));
        EuiTableCellRenderer r = new EuiTableCellRenderer(col);
        // The renderer is given a null value but shows the OctetString held in the table's model
        // at row 0, column 0, formatted by the column's hint.
        assertEquals("00:1a:02", ((JLabel) r.getTableCellRendererComponent(t, null, false, false, 0, 0)).getText());
    }

    // the renderer shows selection and focus as the table's own renderer does
    @Test
    void rendererShowsSelectionAndFocus() {
        JTable t = new JTable(new DefaultTableModel(new Object[][] {{"eth1"}}, new Object[] {"a"}));
        t.setSelectionBackground(Color.RED);
        EuiTableCellRenderer r = new EuiTableCellRenderer(new EuiTableColumn(0, "ifDescr", "Description", MibType.DISPLAYSTRING, false));
        // A selected cell with focus takes the table's selection background and a focus border.
        JLabel selected = (JLabel) r.getTableCellRendererComponent(t, null, true, true, 0, 0);
        assertEquals(Color.RED, selected.getBackground());
        Border focus = selected.getBorder();
        JLabel plain = (JLabel) r.getTableCellRendererComponent(t, null, false, false, 0, 0);
        assertEquals(t.getBackground(), plain.getBackground());
        // An unselected cell without focus takes the table's background and a border other than
        // the focus one.
        assertNotSame(focus, plain.getBorder());
    }
}
