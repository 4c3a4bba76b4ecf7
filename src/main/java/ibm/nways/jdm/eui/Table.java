package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.ModelInfo;

import java.io.Serializable;
import java.util.Vector;

//==============================================================================
// Table
//------------------------------------------------------------------------------
public abstract class Table implements EditableTableDataModel {

	//===============================
	// Table Constructors & Variables
	//===============================
	public Table() {

		this.listeners = new Vector();
		this.data = new Vector();
		this.valid = new Vector();
		this.startAtTop = true;
		this.bottomKnown = false;
		this.topInfo = null;
	}
	protected Vector listeners;
	/**
	 * Each row has one flag in valid at the same index; the two vectors must stay the same length.
	 */
	protected Vector data;
	// Each ModelInfo element in this vector is a key, uniqueidentifier, or set
	// of key|unqiueidentifiers - one element for each row in the table.
	protected Vector valid;
	// This vector provides the data valid flag needed by getValueAt() - one
	// element for each row in the table.
	protected boolean startAtTop;
	// True while the table starts at its first row, false once a specific
	// top row has been set
	protected boolean bottomKnown;
	// True once the end of the table has been reached
	protected ModelInfo topInfo;
	// If the ModelInfo object from the last setTopRow invocation is null, 
	// this will be null. Otherwise, it'll be set to the value passed
	private boolean debug = false;
	// Set to true to display debug information in the console

	//=================
	// Table Methods
	//=================

	// Returns the number of rows for this table.
	// For all rows numbered <getRowCount(), one must supply a value
	// for getValueAt(), and for all rows numbered >=getRowCount()
	// a getValueAt call on them will prompt a request for a new row.
	public int getRowCount() {
		return data.size();
	}

	/**
	  * The method <code>getValueAt</code> returns the value for the table entry
	  * in the row <code>int row</code> and the column corresponding to <code>
	  * Object column</code>.
	  *
	  * @param column an <code>Object</code> value, usually a String
	  * @param row an <code>int</code> row of the table
	  * @return an <code>Object</code> value
	  * @exception ArrayIndexOutOfBoundsException thrown
	  */
	public Object getValueAt(Object column, int row)
	throws ArrayIndexOutOfBoundsException
	{
		Serializable result = null;
		if (debug)
			System.out.println("getValueAt() invoked: row="+row+" column="+column);
		ModelInfo info = (ModelInfo)elementAt(row);
		if (info != null)
			result = info.get((String)column);
		if (debug)
			System.out.println("getValueAt() returns "+result);
		return result;
	}

	/**
	  * The method <code>setValueAt</code> stores the value <code>Object object
	  * </code> to the table entry in the row <code>int row</code> and the 
	  * column corresponding to <code>Object column</code>. The value is
	  * stored as a Serializable object.
	  * 
	  * @param object an <code>Object</code> value
	  * @param column an <code>Object</code> value, usually a String
	  * @param row an <code>int</code> row of the table
	  */
	public void setValueAt(Object object, Object column, int row) {
		try {
			((ModelInfo)data.elementAt(row)).add((String)column,
				(Serializable)object);
		}
		catch (ArrayIndexOutOfBoundsException e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}

	public boolean knownTop() {
		return startAtTop;
	}

	public boolean knownBottom() {
		return bottomKnown;
	}

	/**
	  * Sets the first row of the table. A non-null value is fetched through
	  * getSpecificRow(); null makes the table start at its first row again.
	  *
	  * @param topRow a <code>ModelInfo</code> value
	  */
	public void setTopRow(ModelInfo topRow) {
		if (topRow == null) {
			// Resetting to the top only clears cached rows if a specific top row was set before.
			if (!startAtTop) {
				this.removeAllElements();
				topInfo = topRow;
				startAtTop = true;
			}
		} else {
			this.removeAllElements();
			topInfo = topRow;
			startAtTop = false;
			// getSpecificRow may give null, and null is then stored as row 0.
			this.addElement(getSpecificRow(topInfo));
		}
	}

	/**
	  * @param rowArray a <code>ModelInfo[]</code> value
	  */
	abstract public void setCritical(ModelInfo[] rowArray, boolean flag);

	public void setCritical(int row, boolean flag) {
		// A negative row applies the flag to every fetched row, then passes null to the subclass
		// to mean all rows.
		if (row < 0) {
			ModelInfo info = null;
			for (int i=0; i<data.size(); i++) {
				// elementAt may fetch again and prune rows, shrinking data while the loop runs.
				info = (ModelInfo)elementAt(i);
				if (info != null) {
					if (flag == true)
						info.flagAsCritical();
					else
						info.flagAsNotCritical();
					data.setElementAt(info, i);
				}
			}
			setCritical(null, flag);
		} else {
			ModelInfo info = (ModelInfo)elementAt(row);
			if (info != null) {
				if (flag == true)
					info.flagAsCritical();
				else
					info.flagAsNotCritical();
				data.setElementAt(info, row);
				ModelInfo [] rows = new ModelInfo[1];
				rows[0] = info;
				// Rows marked by a timeout are flagged locally but not passed on to the subclass.
				if (info.timeoutDetected == false)
					setCritical(rows, flag);
			}
		}
	}

	/**
	  * @param row an <code>int</code> value
	  * @return a <code>boolean</code> value
	  */
	abstract public boolean isCritical(int row);

	public boolean isMonitored(int row) {
		boolean result = false;
		ModelInfo info = (ModelInfo)elementAt(row);
		if (info != null) {
			result = info.isBeingMonitored();
		}
		return result;
	}

	/**
	  * @param rowArray a <code>ModelInfo[]</code> value
	  */
	abstract public void setMonitoring(ModelInfo[] rowArray, boolean flag);

	public void setMonitoring(int row, boolean flag) {
		if (row < 0) {
			ModelInfo info = null;
			for (int i=0; i<data.size(); i++) {
				info = (ModelInfo)elementAt(i);
				if (info != null) {
					if (flag == true)
						info.flagAsMonitored();
					else
						info.flagAsNotMonitored();
					data.setElementAt(info, i);
				}
			}
			setMonitoring(null, flag);
		} else {
			ModelInfo info = (ModelInfo)elementAt(row);
			if (info != null) {
				if (flag == true)
					info.flagAsMonitored();
				else
					info.flagAsNotMonitored();
				data.setElementAt(info, row);
				ModelInfo [] rows = new ModelInfo[1];
				rows[0] = info;
				if (info.timeoutDetected == false)
					setMonitoring(rows, flag);
			}
		}
	}

	/**
	  * @return a <code>boolean</code> value
	  */
	abstract public boolean getMonitoring();

	/**
	 *	Not supported; does nothing.
	 */
	synchronized public void insertElementAt(Object o, int idx) {}
	/**
	 *	add an object to the vector
	 */
	synchronized public void addElement(Object o) {
		data.addElement(o);
		valid.addElement(new Boolean(true));
	}
	public synchronized void removeAllElements() {
		data.removeAllElements();
		valid.removeAllElements();
		this.bottomKnown = false;
	}
	/**
	 * Removal by object or index does nothing; only removeAllElements shrinks the table.
	 */
	public synchronized boolean removeElement(Object o) {
		return true;
	}
	public synchronized void removeElementAt(int idx) {}
	public synchronized void setElementAt(Object o, int idx) {
		data.setElementAt(o, idx);
		valid.setElementAt(new Boolean(true), idx);
	}
	public int size() {
		return data.size();
	}

	/**
	 * Returns the element specified by the given index, refetching
	 * invalidated rows and fetching rows past the end from the agent
	 */
	public Object elementAt(int index) {
		ModelInfo previous = null;
		Object returnedItem = null;
		int count;

		if (debug) System.out.println("elementAt() called for row "+index);
		if (debug) System.out.println("size of data vector is now "+data.size());

		if (debug) System.out.println("Index="+index+" Size="+data.size());

		// A negative index is treated as row 0.
		if (index < 0) {
			index = 0;
		}

		if (index < data.size()) {
			// ask the vector
			returnedItem = data.elementAt(index);
			if (debug)
				System.out.println("Row "+index+" is valid = "+valid.elementAt(index));
			if (((Boolean)valid.elementAt(index)).booleanValue() == false) {
				if (debug) System.out.println("Recovering invalidated entry at index "+index);

				if (debug) System.out.println("Retrieving row "+index+" from server");
				if (debug)
					System.out.println("Input to server: "+returnedItem);
				// Row 0 of a table with a set top row cannot be found from a previous row, so it
				// is fetched directly.
				if ((index == 0) && (topInfo != null)) {
					// The first row of a table with a set top row is fetched
					// directly rather than through the previous entry
					returnedItem = getSpecificRow((ModelInfo)returnedItem);
				} else {
					if (index == 0)
						returnedItem = getRow(null);
						// Passing the previous entry
					else
						returnedItem = getRow(
							(ModelInfo)data.elementAt(index-1));
				}
				if (debug)
					System.out.println("Response from server: "+
						returnedItem);
				
				if (returnedItem == null) {
					// The row no longer exists at the agent, so the rows
					// from this index on are obsolete and are removed
					if (debug)
						System.out.println("*** Removing entries "+
						index+" to "+data.size()
						+" in the data vector");
					// Pruning removes from data only; valid keeps its longer length, so later
					// addElement calls put the flags of new rows at the wrong indices.
					for (int i=data.size()-1; i>=index;i--) { // Prune the vector
						data.removeElementAt(i);
					}
					bottomKnown = false; // There may still be data
				} else { // If we got an actual response...
					if (debug)
						System.out.println("*** Replaced element at "+index+
							" in vector");
					setElementAt(returnedItem, index);
				}
			}
		} else { // Requested index is higher than current size
			if (bottomKnown == false) {
				if (data.size()-1 < 0)
					previous = null; // This is the first entry
				else
					previous = (ModelInfo)data.elementAt(data.size()-1);
				count = data.size();
				// Rows are fetched in order, each from the previous one, until the index is
				// reached; e.g. size 2 and index 5 needs up to 4 calls.
				while (index >= count) {
					if (debug)
						System.out.println("Retrieving row "+count+" from server");
					if (debug)
						System.out.println("Input to server: "+previous);
					previous = getRow(previous);
					// previous is used as input for the next cycle
					if (previous == null) {
						if (debug) System.out.println("Setting bottomKnown to true ...");
						bottomKnown = true;
						break;
					} else {
						// A timeout ends the fetching loop
						if (previous.timeoutDetected == false) {
							if (debug)
								System.out.println("Response from server: "+previous);
							data.addElement(previous);
							valid.addElement(new Boolean(true));
							count = data.size();
						} else {
							if (debug)
								System.out.println("Response from server: "+previous);
							// A timed-out row is still cached but stops fetching. bottomKnown is
							// set here, so later indexes past it return null with no further
							// fetch.
							data.addElement(previous);
							valid.addElement(new Boolean(true));
							if (debug)
								System.out.println("Setting bottomKnown to true ...");
							bottomKnown = true;
							break;
						}
					}
				}
			}
			// Fetching may stop before the requested index (end of table or a timed-out row):
			// then there is no such row.
			returnedItem = (index < data.size()) ? previous : null;
		}
		
		if (debug)
			System.out.println("elementAt() returns "+returnedItem);
		return (returnedItem);
	}

	/**
	  * Marks all table entries invalid so that they are refetched on access.
	  */
	public void invalidate() {
		// Rows stay in place but are fetched again on their next elementAt access.
		for (int i=0; i<valid.size(); i++)
			valid.setElementAt(new Boolean(false), i);
		// The bottom of the table may have changed as well
		bottomKnown = false;
	}

	//=====================
	// End of Table methods
	//=====================
	//
	// The following methods should be reimplemented by the subclass in order 
	// to fetch table data.
	//
	// The getRow method returns the next ModelInfo entry, given the
	// previous input ModelInfo. A null input asks for the first row.
	//
	/**
	  * @param row Previous ModelInfo entry. Many times, this can be null.
	  * @return an <code>ModelInfo</code> value
	  */
	// Returns ModelInfo object or null for end of table
	public ModelInfo getRow(ModelInfo row) {
		System.out.println("Warning: Default Table::getRow() called ...");
		return null;
	}
	/**
	  * @param row The ModelInfo entry to fetch.
	  * @return an <code>ModelInfo</code> value
	  */
	// Returns specific ModelInfo object or null for end of table
	public ModelInfo getSpecificRow(ModelInfo row) {
		System.out.println("Warning: Default Table::getSpecificRow() called ...");
		return null;
	}

	/** set a measurement/spec row, returns information from the agent about
	  * what was set */
	public ModelInfo setRow(ModelInfo row) {
		System.out.println("Warning: Default Table::setRow(ModelInfo) called ...");
		return null;
	}
	/** set all rows, returns 
	  * what was set */
	public ModelInfo setRow() {
		System.out.println("Warning: Default Table::setRow() called ...");
		return null;
	}

	public String translateEnum(String column, int value) {
		System.out.println("Warning: Table::translateEnum() called ...");
		return "no translation";
	}

} // Table
