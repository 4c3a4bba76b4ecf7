package ibm.nways.jdm.eui;

/**
 * Event sent by an EuiGrid when a row is selected; the row is the row of the grid's data model,
 * not the visible row.
 */
public class EuiGridEvent extends JDMEvent
{
    // id is the event type, JDM_LAST (2001) for a selection
    private int row;
    private int column;

    public EuiGridEvent(Object source, int id, int row, int column)
    {
        super(source);
        this.type = id;
        this.row = row;
        this.column = column;
    }

    public int getRow()
    {
        return row;
    }

    public int getColumn()
    {
        return column;
    }
}
