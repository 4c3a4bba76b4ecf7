package ibm.nways.jdm.eui;

import java.util.EventListener;

/**
 * Callback of an EuiGrid: told which table row the user selected.
 */
public interface EuiGridListener extends EventListener
{
    /**
     * e.getRow() indexes the grid's data model, so it can be used directly on the table.
     */
    void onEuiGridEvent(EuiGridEvent e);
}
