package ibm.nways.jdm.eui;

/**
 * Event sent by an EuiGrid when a row is selected; the row is the row of the grid's data model,
 * not the visible row.
 */
public class EuiGridEvent extends JDMEvent
{
    // id is the event type, JDM_LAST (2001) for a selection; the grid passes column 0, not kept
    private int row;

    public EuiGridEvent(Object source, int id, int row, int column)
    {
        super(source);
        // The event type goes in the inherited type field, not a field of this class.
        this.type = id;
        this.row = row;
    }

    public int getRow()
    {
        return row;
    }
}
