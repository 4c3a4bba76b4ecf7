package ibm.nways.jdm.eui;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Vector of table columns.
 */

public class TableColumns extends Vector {

/**
 * Initializes the vector with the table column objects from the provided
 * array.
 */
    public TableColumns(EuiTableColumn[] list) {
        // Capacity is preset to the array length so the loop never grows the vector.
        super(list.length);
        for (int i = 0; i < list.length; i++) {
            addElement(list[i]);
        }
    }

    public Enumeration getColumns() {
        return elements();
    }

    /**
     * Counts every stored element, the same as size().
     */
    public int getColumnCount() {
        return (elementCount);
    }

}
