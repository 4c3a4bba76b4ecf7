package ibm.nways.jdm.eui;

/**
 * TableColumn for TableDataSource.  A TableColumn object cannot necessarily
 * be associated with a particular column in the table at a particular time.
 * Multiple columns may reference the same MIB object type.
 */

public class TableColumn {

    protected String id;
    protected String name;
    protected int type;
    protected boolean isIndex;
    protected String displayHint;


/**
 * Constructs a TableColumn without a display hint.
 * <p>
 */

    public TableColumn(String pid, String pname, int ptype, boolean pisIndex) {
	id = pid;
	name = pname;
	type = ptype;
	isIndex = pisIndex;
	// Null means no display hint; the other constructor may also store null.
	displayHint = null;
    }

    public TableColumn(String pid,String pname, int ptype, boolean pisIndex,
		       String dspHint) {
	id = pid;
	name = pname;
	type = ptype;
	isIndex = pisIndex;
	displayHint = dspHint;
    }

    public Object getHeaderValue() {
	return name;
    }

    public Object getIdentifier() {
	return id;
    }

    /**
     * The value must be a String; any other type throws ClassCastException here.
     */
    public void setHeaderValue(Object value) {
        name = (String) value;
    }

    public void setIdentifier(Object value) {
        id = (String) value;
    }

    public int getType() {
	return(type);
    }

    public void setType(int value) {
         type = value;
    }

    public boolean getIsIndex() {
	return (isIndex);
    }

    public void setIsIndex(boolean value) {
	isIndex = value;
    }

    public String getDisplayHint() {
	return(displayHint);
    }

    public void setDisplayHint(String value) {
         displayHint = value;
    }

}
