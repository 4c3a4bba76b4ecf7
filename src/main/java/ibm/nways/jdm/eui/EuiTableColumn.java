/*
 * A TableColumn that also carries a column's id, header name, MIB type code, index flag and
 * optional display hint. EuiTableCellRenderer reads the type and hint to format cells. The header
 * value and identifier accessors are overridden to read and write the name and id fields, not
 * TableColumn's own storage.
 */
package ibm.nways.jdm.eui;

import javax.swing.table.TableColumn;

public class EuiTableColumn extends TableColumn
{
    protected String id;
    protected String name;
    protected int type;
    protected boolean isIndex;
    protected String displayHint;

    public EuiTableColumn (int modelIndex, String id, String name, int type, boolean isIndex)
    {
        super(modelIndex);
        this.id = id;
        this.name = name;
        this.type = type;
        this.isIndex = isIndex;
        // With no hint, the renderer falls back to each value's plain toString.
        this.displayHint = null;
    }

    public EuiTableColumn (int modelIndex, String id, String name, int type,
			   boolean isIndex, String displayHint)
    {
        super(modelIndex);
        this.id = id;
        this.name = name;
        this.type = type;
        this.isIndex = isIndex;
        this.displayHint = displayHint;
    }

    /**
     * The header shown is the name field, so the header and the name always match.
     */
    public Object getHeaderValue()
    {
        return name;
    }

    public Object getIdentifier()
    {
        return id;
    }

    public void setHeaderValue(Object headerValue)
    {
        // Stores into name without calling the TableColumn setter. A non-String argument throws
        // ClassCastException.
        name = (String) headerValue;
    }

    public void setIdentifier(Object identifier)
    {
        // Same rule as the header: the argument must be a String.
        id = (String) identifier;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public boolean getIsIndex()
    {
        return isIndex;
    }

    public void setIsIndex(boolean isIndex)
    {
        this.isIndex = isIndex;
    }

    public String getDisplayHint()
    {
        return displayHint;
    }

    public void setDisplayHint(String displayHint)
    {
        this.displayHint = displayHint;
    }
}
