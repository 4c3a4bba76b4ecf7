/*
 * Shows a scrolling window of rows from an EditableTableDataModel in a Swing panel that stacks a
 * message label, a table header, a table and an EuiGridController from top to bottom. Only `rows`
 * rows are held at a time, in MyTableModel; toprow and bottomrow record which table rows they are,
 * and setRowContents formats one table row into one grid row. Navigation commands from the
 * controller arrive in actionPerformed, which moves toprow and bottomrow, shifts or reloads the
 * held rows and revalidates an enclosing JScrollPane found by invalidate. Selecting a grid row
 * adds toprow to get the table row and passes it to EuiGridListeners. With status on, two icon
 * columns and a popup menu show and change each row's monitored and critical flags.
 */
package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.DisplayHint;
import ibm.nways.jdm.common.IPAddress;
import ibm.nways.jdm.common.LongInput;
import ibm.nways.jdm.common.ModelInfo;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.SpecialValue;
import ibm.nways.jdm.mib.MibType;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;


/**
 * The panel is itself the ActionListener for its controller's navigation buttons and the
 * ListSelectionListener of its table's selection model, so both kinds of user input are handled by
 * methods of this class.
 */
public class EuiGrid extends JPanel implements JDMInput, ActionListener, ListSelectionListener, EuiGridResourceBundle.Keys {
	private boolean debug = false;
			

	/**
	 * These colors are static and shared by every grid; the constructor fills in only those still
	 * null, so a caller who wants other colors must assign them before the first grid is built.
	 */
	public static Color backgroundColor = null;
    public static Color foregroundColor = null;
	public static Color headingBackgroundColor = null;
    public static Color headingForegroundColor = null;
	public static Color selectForegroundColor=null;
	public static Color selectBackgroundColor=null;

	/* Private Data */
	private static Image statusOn = null;
	/**
	 * Stays null in this class, so a status cell that is off holds no icon and renders empty.
	 */
	private static Image statusOff = null;
	/**
	 * Created on the first addEuiGridListener call; until then valueChanged returns before
	 * notifying anyone.
	 */
	private Vector listeners = null;
	private int gridWidth = 0;
	private int gridHeight = 0;
	/**
	 * Per column, the largest value length plus 3 seen so far; adjustColumnWidth resizes a column
	 * only when a value beats this.
	 */
	private int [] columnWidths;
	private int columns = 0;
	private int width = 0;
	/**
	 * Number of grid rows holding data; grows by one per non-blank row while sizefixed is false,
	 * or is set directly by setVisibleRows.
	 */
	private int rows = 0;
	/**
	 * Table row shown in grid row 0; grid row g shows table row toprow + g.
	 */
	private int toprow = 0;
	/**
	 * Table row of the last selection that fell inside the table, or -1 after the selection is
	 * cleared.
	 */
	private int selectedrow = -1;
	private int statusrow = 0;
	/**
	 * Table row shown in the last grid row; refresh resets it to toprow + rows - 1, and the up and
	 * down commands move it in step with toprow.
	 */
	private int bottomrow = 0;
	private FontMetrics metrics = null;
	private MyGrid grid;
    private EuiGridController controller;
	/**
	 * The full data model; the grid reads it by table row and column identifier, and it also holds
	 * the monitored and critical flags.
	 */
	private EditableTableDataModel table = null;
	/**
	 * May be null, in which case the grid has no columns and setHeadings and refresh skip their
	 * column work; otherwise its order sets the order of cells in each row.
	 */
	private TableColumns columnIds = null;
	private boolean numColumnsKnown = false;
	/**
	 * False while the row count is still being learned from the data; the first all-blank row, or
	 * a call to setVisibleRows, sets it to true.
	 */
	private boolean sizefixed = false;
    private JLabel message;	
	private boolean withStatus = false;
    private int charWidth = 0;
	/**
	 * The enclosing JScrollPane, found once by invalidate and revalidated after scrolling so it
	 * picks up size changes.
	 */
	private Container scrollpane = null;
	private boolean containmentChecked = false;
	private JTableHeader tableHeader = null;
	private MyTableModel tableModel = null;
	private static final String STATUSHEADER1 = "ibm.nways.jdm.eui.statushdr1";
	private static final String CRMHEADER1 = "ibm.nways.jdm.eui.crmhdr0";
	/**
	 * Longest displayed value in characters; longer values are cut to this length and given a
	 * trailing " ...".
	 */
	private static final int MAXCOLWIDTH = 35;

	private JPopupMenu popup;		
	/**
	 * Set only when the popup is built, which happens only for grids made with status on.
	 */
	private boolean popupEnabled = false;
	
	private static final String MonitorMenuName = "ibm.nways.jdm.eui.monitorMenu";
	private static final String CritResourceMenuName = "ibm.nways.jdm.eui.critResourceMenu";
	private static final String EnableMenuName = "ibm.nways.jdm.eui.enableallMenu";
	private static final String DisableMenuName = "ibm.nways.jdm.eui.disableallMenu";
	private static final String MarkMenuName = "ibm.nways.jdm.eui.markallMenu";
	private static final String unMarkMenuName = "ibm.nways.jdm.eui.unmarkallMenu";
	private static final String NormalName = "ibm.nways.jdm.eui.normal";
	private static final String CriticalName = "ibm.nways.jdm.eui.critical";
	private static final String EnableAllNormalName = "ibm.nways.jdm.eui.normOnAll";
	private static final String EnableAllCriticalName = "ibm.nways.jdm.eui.critOnAll";
	private static final String DisableAllNormalName = "ibm.nways.jdm.eui.normOffAll";
	private static final String DisableAllCriticalName = "ibm.nways.jdm.eui.critOffAll";
	private static final String FindMenuName = "ibm.nways.jdm.eui.find";
	private static final String FindNextMenuName = "ibm.nways.jdm.eui.findNext";
 	private static final String HelpName = "ibm.nways.jdm.eui.help";

	private static final String EuiGridPopupName = "ibm.nways.jdm.eui.euiGridPopup";

	public EuiGrid()
    {
		this(null,
			 null);
    }

	public EuiGrid(EditableTableDataModel m)
    {
		this(m,
			 null);
    }

	public EuiGrid(EditableTableDataModel m, TableColumns c)
	{
		this(m,c,false);
	}

	/**
	 * status must be stored before the table model is installed, because the JTable creates its
	 * columns from MyTableModel.getColumnCount, which reads withStatus.
	 */
	public EuiGrid(EditableTableDataModel m, TableColumns c, boolean status) {
		withStatus = status;

        // use default colors unless they have already been set

		if (backgroundColor == null)
			backgroundColor = new Color(0,0,75);

		if (foregroundColor == null)
			foregroundColor = Color.white;

		if (headingBackgroundColor == null)
			headingBackgroundColor = SystemColor.textHighlight;

		if (headingForegroundColor == null)
			headingForegroundColor = SystemColor.textHighlightText;

		if (selectForegroundColor == null)
			selectForegroundColor = new Color(0xffffff);

		if (selectBackgroundColor == null)
			selectBackgroundColor = new Color(120);
	
         // cache the models and other passed in values  

		if (m != null) 
			table = m;

		columnIds = c;
 		 // create the status images
 		makeImages();
		
		// Install the LayoutManager for the JDMInput
		GridBagLayout grid_bag_layout = new GridBagLayout();
		GridBagConstraints grid_bag_layout_constraints;

		// Each child is placed with gridy RELATIVE and gridwidth REMAINDER, so the components
		// stack in the order they are added: message, header, table, controller.
		setLayout(grid_bag_layout);

		// install the message label

        message = new JLabel ("                                                                                                               ");
        // The long run of spaces in the initial text gives the label a wide preferred size before
        // any message is shown.
        message.setFont(new Font("PLAIN",Font.ITALIC,12));
	    // set our own desired foreground/background colors

        message.setForeground(JmaColors.textText);
        message.setBackground(JmaColors.background);

		grid_bag_layout_constraints = new GridBagConstraints();
		grid_bag_layout_constraints.fill = java.awt.GridBagConstraints.NONE;
		grid_bag_layout_constraints.weightx = 0.0;
		grid_bag_layout_constraints.weighty = 0.0;
		grid_bag_layout_constraints.gridx = 0;
		grid_bag_layout_constraints.gridy = GridBagConstraints.RELATIVE;
		grid_bag_layout_constraints.gridwidth = GridBagConstraints.REMAINDER;
		grid_bag_layout_constraints.gridheight= 1;
		grid_bag_layout_constraints.anchor = java.awt.GridBagConstraints.WEST;
		grid_bag_layout_constraints.insets = new Insets(0, 0, 0, 0);
		grid_bag_layout.setConstraints(message, grid_bag_layout_constraints);
		add(message);

		// install our internal grid model with five visible rows
		tableModel = new MyTableModel( this, columnIds, 5); 

 		 // create the table component  
		grid = new MyGrid();
		// The model must be installed before setHeadings, because setHeadings looks up table
		// columns that the JTable creates from the model's column count.
		grid.setModel(tableModel);
  		// Single selection matches valueChanged, which reads only getSelectedRow.
  		grid.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  		// With auto resize off, the preferred widths set by adjustColumnWidth are kept instead of
  		// the columns being stretched to the table width.
  		grid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		grid.getSelectionModel().addListSelectionListener(this);
		// The header is added to the panel as its own component because the table is not placed in
		// a scroll pane viewport, where a JTable would show its header itself.
		tableHeader = grid.getTableHeader();
		grid.setBackground(backgroundColor);
		grid.setForeground(foregroundColor);
		grid.setSelectionBackground(selectBackgroundColor);
		grid.setSelectionForeground(selectForegroundColor);
		tableHeader.setBackground(headingBackgroundColor);
		tableHeader.setForeground(headingForegroundColor);

		// The controller reports its buttons through actionPerformed, and its input key is read by
		// the find command.
		controller = new EuiGridController(columnIds);
		controller.addActionListener(this);
		setHeadings();

		// create popup component, if needed
		  
		if (withStatus) {
			popup = getNewPopupMenu();
			popupEnabled = true;
			grid.setComponentPopupMenu(popup);
		}

		GridBagConstraints headerConstraints = new GridBagConstraints();
		headerConstraints.fill = GridBagConstraints.NONE;
 		headerConstraints.weightx = 0.0;
 		headerConstraints.weighty = 0.0;
		headerConstraints.gridx = 0;
		headerConstraints.gridy = GridBagConstraints.RELATIVE;
		headerConstraints.gridwidth = GridBagConstraints.REMAINDER;
		headerConstraints.gridheight = 1;
		headerConstraints.anchor = GridBagConstraints.WEST;
		headerConstraints.insets = new Insets(0, 0, 0, 0);
		grid_bag_layout.setConstraints(tableHeader,headerConstraints);

		GridBagConstraints gridConstraints = new GridBagConstraints();
		gridConstraints.fill = GridBagConstraints.NONE;
 		// weightx 1.0 gives the table's layout cell the spare width; with fill NONE the table
 		// itself keeps its preferred width, anchored to the left.
 		gridConstraints.weightx = 1.0;
 		gridConstraints.weighty = 0.0;
		gridConstraints.gridx = 0;
		gridConstraints.gridy = GridBagConstraints.RELATIVE;
		gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridConstraints.gridheight = 1;
		gridConstraints.anchor = GridBagConstraints.WEST;
		gridConstraints.insets = new Insets(0, 0, 0, 0);
		grid_bag_layout.setConstraints(grid, gridConstraints);

		GridBagConstraints controllerConstraints = new GridBagConstraints();
		controllerConstraints.fill = GridBagConstraints.NONE;
 		controllerConstraints.weightx = 0.0;
 		controllerConstraints.weighty = 0.0;
		controllerConstraints.gridx = 0;
		controllerConstraints.gridy = GridBagConstraints.RELATIVE;
		controllerConstraints.gridwidth = GridBagConstraints.REMAINDER;
		controllerConstraints.gridheight = 1;
		controllerConstraints.anchor = GridBagConstraints.WEST;
		// The 3-pixel top inset separates the controller from the table above it.
		controllerConstraints.insets = new Insets(3, 0, 0, 0);
		grid_bag_layout.setConstraints(controller,controllerConstraints);

		add(tableHeader);
		add(grid);
		add(controller);
		if (debug) System.out.println("Layout complete in constructor");
	}


	public void setHeadings(String h) {
	}

	/**
	 * Sets right-aligned renderers for numeric MIB columns and sizes every column to its header
	 * text; without columnIds it returns at once, leaving columns and columnWidths unset.
	 */
	public void setHeadings() {
		int i = 0;
		if (columnIds == null) // no columns given: nothing to head
			return;
        // Adjust column widths to handle headers

		columns = columnIds.getColumnCount();
		columnWidths = new int[columnIds.getColumnCount()];

		Enumeration e = columnIds.getColumns();
		while (e.hasMoreElements()) {
			EuiTableColumn c = (EuiTableColumn) e.nextElement();
		  	// Index i pairs the i-th column from getColumns with the i-th table column, so both
		  	// must list the columns in the same order.
		  	javax.swing.table.TableColumn col = grid.getColumnModel().getColumn(i);
			// Counter, gauge, integer, timeticks and 64-bit counter values are right-aligned so
			// their digits line up; other types keep the default renderer.
			switch (c.getType()) {
				case MibType.COUNTER:
				case MibType.GAUGE:
				case MibType.INTEGER:
				case MibType.TIMETICKS:
		        case MibType.COUNTER64:
					DefaultTableCellRenderer r = new DefaultTableCellRenderer();
					if (debug) System.out.println("setting renderer =" + r);
					r.setHorizontalAlignment(JLabel.RIGHT);
					col.setCellRenderer(r);
					if (debug) System.out.println("for col=" + col);
					if (debug) System.out.println("col.getHeaderRenderer()=" + col.getHeaderRenderer());
					break;
				default: {
					if (debug) System.out.println("type didn't match");
					}
			}
			// An empty value sizes the column from its header alone, giving it a starting width
			// before any data arrives.
			adjustColumnWidth(i,"");
			i++;
		}
	}

	/**
	 * Widens column i when val is longer than anything it has shown so far. The check counts
	 * characters (length + 3), while the width set is in pixels: the larger of the rendered header
	 * and the rendered value, using the default renderer for the column's class. Example: after
	 * the header call the count is 3; "abcde" gives 8 and resizes the column, a later "ab" gives 5
	 * and changes nothing. An index outside 0..columns-1 only prints an error.
	 */
	private void adjustColumnWidth(int i, String val) {
		if (i < columns && i >= 0) {
			int s = val.length() + 3;
			if (s > columnWidths[i]) {
				javax.swing.table.TableColumn c = grid.getColumnModel().getColumn(i);
				if (debug) System.out.println("c=" + c);
				columnWidths[i] = s;
				if (debug) System.out.println("c.getHeaderRenderer() =" + c.getHeaderRenderer());
				c.setPreferredWidth(
					Math.max(
						grid.getDefaultRenderer(tableModel.getColumnClass(i))
						.getTableCellRendererComponent(
                            grid, c.getHeaderValue(), false, false, 0, i)
						.getPreferredSize().width,
						grid.getDefaultRenderer(tableModel.getColumnClass(i))
						.getTableCellRendererComponent(
							grid, val, false, false, 0, i)
						.getPreferredSize().width));
			}
		} else {
			System.err.println("Error: column index out of bounds");
		}
	}

	

	/**
	 * Formats table row realrow into grid row row: each column gives one string in column order,
	 * and with status two icons are appended. No value gives "", a SpecialValue or a column
	 * without a display hint uses toString (enumerated columns then map the number through
	 * translateEnum), and otherwise DisplayHint formats the value by the column's MIB type. While
	 * sizefixed is false the row also drives the row count.
	 */
	protected void setRowContents(int row, int realrow) {
		boolean blankColumn = true;
		// stays true while no column of the row has a value
		if (debug) System.out.println("setRowContents()-before: grid row=" + row +
					 " table row =" + realrow + " rows="+ rows 
                     + " top="+toprow 
                     + " bot="+bottomrow +
                     " count=" + table.getRowCount());
		Vector strings = new Vector();

		try {
			int i = 1;
			Enumeration e = columnIds.getColumns();
			while (e.hasMoreElements()) {
				EuiTableColumn c = (EuiTableColumn) e.nextElement();
				String name = (String) c.getIdentifier(); 
				int type = c.getType();
				// Values are looked up by column identifier, not by position.
				Object value = table.getValueAt(name, realrow);
				String dh = c.getDisplayHint();
				String r = "";
				if (value!=null) {
					// SpecialValue objects bypass the display hint even when the column has one.
					if (dh==null || value instanceof SpecialValue) {
						r = value.toString();
						switch (type) {
						case MibType.ENUMERATED:
							try {
								// An enumerated value that does not parse as an integer keeps its
								// toString text.
								int v = Integer.parseInt(r);
			                    r = table.translateEnum(name, v);
			                } catch (NumberFormatException ex) {
							}
							break;
		                }
	                } else {
	                	// Each branch casts value to the class its type implies; a mismatch is
	                	// caught below, printed, and leaves r as "", so the cell shows empty but
	                	// still counts as a value.
	                	try {
	                		if (debug) System.out.println("*** Using display hint to format column in a table");
	                		switch (type) {
	                		case MibType.COUNTER:
							case MibType.GAUGE:
								r = DisplayHint.stringFromHint(dh,
									((LongInput) value).getValue()); 
								break;
							case MibType.INTEGER:
							case MibType.ENUMERATED:
							case MibType.BOOLEAN:
								r = DisplayHint.stringFromHint(dh,
	                                ((Integer) value).longValue()); 
								break;
							case MibType.NSAPADDRESS:
							case MibType.OCTETSTRING:
							case MibType.OPAQUE:
							case MibType.BITSTRING:
								r = DisplayHint.stringFromHint(dh,
									((OctetString) value).value); 
								break;
							case MibType.IPADDRESS:
							case MibType.NETWORKADDRESS:
								r = DisplayHint.stringFromHint(dh,
									((IPAddress) value).getBytes()); 
								break;
							case MibType.DISPLAYSTRING:
								r = DisplayHint.stringFromHint(dh,
									((String)value).getBytes()); 
								break;
							default:
								if (debug) System.out.println("Error: Unable to apply display hint "+
	                                dh+" to object of type "+value.getClass().getName()+" in EuiGrid");
								// Types without a formatting branch show this fixed text instead
								// of their value.
								r = "BadTranslation"; 
								break;
				            }
						} catch (ClassCastException ex) {
	                        // It is possible to specify a display hint non-appropriate for the class type.
			                System.out.println("ClassCastException applying DISPLAY-HINT to column");
							System.out.println("Type of incoming object = "+type);
							System.out.println("Class of incoming object = "+value.getClass().getName());
		                }
	                }

					// clip long values and mark them with an ellipsis

					if (r.length() > MAXCOLWIDTH) {
						// Example: a 50-character value becomes its first 35 characters followed
						// by " ...", 39 characters in all.
						r = r.substring(0, MAXCOLWIDTH) + " ...";
					}
					strings.addElement(r);
					// Column positions are zero based while i starts at 1, hence i-1.
					adjustColumnWidth(i-1,r);
					blankColumn = false; // got at least one valid entry
				} else {
					strings.addElement(""); // keeps the later values under their own headers
				}
				i++;
			}

			// Rows are counted while the size is not yet fixed: each non-blank row grows rows,
			// bottomrow and the grid by one, and the first all-blank row fixes the size without
			// storing anything.
			if (!sizefixed) {
				// Example: refresh with sizefixed false starts at rows 0; if table rows 0..6 hold
				// data and row 7 is blank, rows ends at 7, the grid grows from its initial 5 rows
				// to 7, and the blank row is not stored. With only 3 data rows, rows becomes 3
				// while the model keeps its 5 rows, the last two empty.
				if (blankColumn) {
					sizefixed = true;
				} else {
			        // Model changes are made under the AWT tree lock, the same lock every other
			        // row update in this class takes.
			        synchronized (getTreeLock()) {
						if (row >= tableModel.getVisibleRows())
							tableModel.setVisibleRows(row + 1); // the grid grows to hold every row
						tableModel.setRowContent(row,strings);
					}
					// bottomrow is advanced together with rows here; refresh afterwards resets it
					// from toprow and rows.
					rows++;
					bottomrow++;
                }
			} else {
	            synchronized (getTreeLock()) {
					tableModel.setRowContent(row, strings);
				}
            }
            if (withStatus) {
            	Image criticalImg = null, monitorImg = null;
	            criticalImg = statusOff;
	            monitorImg = statusOff;
	        	if (debug) System.out.println("Setting checkmark: gridrow=" + row + " tablerow=" + realrow + " count=" + 
	        		table.getRowCount());
				// The monitored mark needs a non-blank row inside the table, while the critical
				// mark below is read from the model for any realrow.
				if (!blankColumn && realrow < table.getRowCount()) {
					if (table.isMonitored(realrow)) {
						monitorImg = statusOn;
					}
				}
				if (table.isCritical(realrow))
			  		criticalImg = statusOn;
			    if (debug) {
			    	if (monitorImg == statusOn) System.out.println("Status Checkmark set to ON");
			    	else System.out.println("Status Checkmark set to OFF");
			    	if (criticalImg == statusOn) System.out.println("Critical Checkmark set to ON");
			    	else System.out.println("Critical Checkmark set to OFF");
				}
	            synchronized (getTreeLock()) {
	            	// the two status columns follow the values
	            	strings.addElement(monitorImg == null ? null : new ImageIcon(monitorImg));
	            	strings.addElement(criticalImg == null ? null : new ImageIcon(criticalImg));
	            	// Storing the row again fires a row update so the appended icons are painted;
	            	// for the first blank row this is its only store.
	            	tableModel.setRowContent(row, strings);
		    	}
            }
		} catch (ArrayIndexOutOfBoundsException ex) {
			// ignore arrayindexoutofbounds -- the grid is probably not filled
		}
		if (debug) System.out.println("setRowContents()-after: grid row=" + row +
					 " table row =" + realrow + " rows="+ rows 
                     + " top="+toprow 
                     + " bot="+bottomrow +
                     " count=" + table.getRowCount());
	}

	/**
	 *  Reload the visible rows from the data model and update the display
	 */

	public void refresh() {
		if (columnIds != null) {
			// While sizefixed is false the loop does not stop at rows: it keeps reading table rows
			// until setRowContents meets an all-blank row and fixes the size.
			for (int i = 0; i < rows || !sizefixed; i++) {
				setRowContents(i, toprow + i);
            }
            // Recomputed here because setRowContents advanced bottomrow only while it was counting
            // rows.
            bottomrow = toprow + rows - 1;
		}
		
		tableModel.fireTableDataChanged();
		invalidate();
		if (scrollpane != null) {
			scrollpane.validate();
		}
	}


	/**
	 * The first call walks up the parent chain to find an enclosing JScrollPane and caches it; the
	 * walk is not repeated, so a scroll pane the grid is put into after its first invalidation is
	 * not found.
	 */
	public void invalidate() {
		Container p;
		// If we are going to participate in a scroll pane, we have to explicitly
		// tell the scroll pane that its children have changed

		if (!containmentChecked) {
			p = getParent();
			while (p != null && scrollpane == null) {
				if (debug) System.out.println("Checking parent "+p+" for ScrollPane");
				if (p instanceof JScrollPane)
					scrollpane = p;
				p = p.getParent();
			}
            if (debug) System.out.println("ScrollPane = "+scrollpane);

			containmentChecked = true;
		}
		super.invalidate();
	}

	/**
	 * Fixes the number of grid rows to i and stops the automatic row counting, so refresh then
	 * reloads exactly i rows.
	 */
	public void setVisibleRows(int i) {
		synchronized (getTreeLock()) {
			tableModel.setVisibleRows(i);
		}
        rows = i;
		sizefixed = true;
	}
   

	//  compatibility
	
	public void addRows(int i) {
		setVisibleRows(i);
	}


	public void deleteAllRows() {
        synchronized (getTreeLock()) {
        	tableModel.deleteAllRows();
		}
	}


	public void deselectAllRows() {
        synchronized (getTreeLock()) {
			grid.clearSelection(); /* JTable */
		}
	}


	public void deselectAllRows(boolean b) {
		deselectAllRows();
	}


	/**
	 * Example: with toprow 10 and rows 5, table row 12 selects grid row 2, while table row 15
	 * leaves nothing selected because deselectAllRows runs first. The selection change reaches
	 * valueChanged, so listeners are notified as for a click.
	 */
	public void selectRow(int rownum) {
		if (debug) System.out.println("rownum="+rownum +" toprow="+toprow+" bottomrow="+bottomrow+"rows="+rows);
		deselectAllRows();
		// rownum is a table row; the JTable holds only the visible rows.
		if (rownum >= toprow && rownum < toprow+rows) {
            synchronized (getTreeLock()) {
				grid.setRowSelectionInterval(rownum-toprow, rownum-toprow); /* JTable */
			}
		}
    }


	public void selectRow(int rownum, boolean b) {
		selectRow(rownum);
	}
    
	/**
	 * Unlike selectRow, rownum is used as a grid row index, with no toprow offset.
	 */
	public void deselectRow(int rownum) {
        synchronized (getTreeLock()) {
			grid.removeRowSelectionInterval(rownum, rownum); /* JTable */
		}
	}

	public void setRowContents(int row, String s) {
        
        synchronized (getTreeLock()) {
		}

	}


	public void setStrings(int row, String s) {
		setRowContents(row, s);
	}

	/**
	 * Maps a finished selection change on grid row r to table row r + toprow, records it in
	 * selectedrow and sends an EuiGridEvent carrying that row to every listener.
	 */
	public void valueChanged(ListSelectionEvent e) {
 		// only handles single row
 
   		int row = grid.getSelectedRow();
   		e.getLastIndex();
   		
   		// Events fired while the selection is still changing are skipped; only the final one is
   		// handled.
   		if (e.getValueIsAdjusting()) {
		    return;
   		}
   		if (row < 0) { // selection cleared
   			selectedrow = -1;
   			return;
   		}

	    if (debug) System.out.println("Row "+row+" selected");

   		// A selected grid row past the end of the table is ignored and selectedrow keeps its old
   		// value; e.g. with toprow 10 and 12 table rows, grid row 3 (table row 13) is ignored.
   		if (row + toprow >= table.getRowCount())
	    	return;

		if (debug) System.out.println("Click falls within an active row ...");

		// generate selection event

		EuiGridEvent eve = new EuiGridEvent(this,
	        JDMEvent.JDM_LAST,row+toprow, 0);

	    selectedrow = row + toprow;
		row += toprow;

		if (listeners == null)
	    	return;

	   	if (row >= table.getRowCount())
	    	return;

		// Listeners are called in the order they were added, on the thread that changed the
		// selection.
		for ( int i = 0 ; i < listeners.size() ; i++ ) {
	    	EuiGridListener el = (EuiGridListener) listeners.elementAt(i);
		    el.onEuiGridEvent(eve);
		}
	}


	public synchronized void addEuiGridListener(EuiGridListener el)
	{
		if (listeners == null) 
	    	listeners = new Vector();
		listeners.addElement(el);
	}

	public synchronized void removeEuiGridListener(EuiGridListener el)
	{
		if (listeners == null)
	    	return;
		listeners.removeElement(el);
	}


	/* Interface implementations */

	public Object getValue() {
		return new Vector(); 
	}

	public String toString() {
		return "Table"; 
	}

	public void setValue(Object o) {
	}

	public void setValue(String s) {
	}

	public boolean isValidValue() {
		return true;
	}

	public void tableCellChanged(TableModelEvent e) {	
	}


	public void tableRowsChanged(TableModelEvent e) {	
	}

 
	public void tableRowsRemoved(TableModelEvent e) {	
	}


	public void tableChanged(TableModelEvent e) {	
	}


	public void tableRowsInserted(TableModelEvent e) {	
	}

	/**
	 * Handles the controller's navigation commands: "down" and "up" scroll by one row, shifting
	 * the held rows and refilling one of them, while "top", "bottom", "pagedown", "pageup" and
	 * "find" set toprow and reload all rows through refresh. Other commands do nothing.
	 */
	public void actionPerformed(ActionEvent ae) {
		if (debug) System.out.println("EuiGrid::actionPerformed() called ...");

		String actionCommand = ae.getActionCommand();
		if (actionCommand.equals("down")) {
		    // The next row is fetched first, so the bottom is known when it is reached; the window
		    // moves down only while a row follows bottomrow, and the new last grid row is filled
		    // from table row bottomrow.
		    fetchRow(bottomrow + 1);
		    // When the end of the table is known, the window stops once bottomrow is the last row;
		    // when it is not known, the window moves down without that check.
		    if (table.knownBottom()) {
          		if (bottomrow < table.getRowCount() - 1) {
            		bottomrow++;
                	toprow++;
	            	synchronized (getTreeLock()) {
	            		// moveRowsUp drops grid row 0 and empties the last grid row, which the
	            		// next call refills.
	            		tableModel.moveRowsUp();
					}
					setRowContents(rows-1,bottomrow);
                }
            } else {
            	bottomrow++;
                toprow++;
            	synchronized (getTreeLock()) {
            		tableModel.moveRowsUp();
				}
				setRowContents(rows-1,bottomrow);
            }
			invalidate();
			if (scrollpane != null) {
				scrollpane.validate();
			}
		} else if (actionCommand.equals("up")) {
        	// At the top, "up" changes nothing but still revalidates.
        	if (toprow > 0) {
            	bottomrow--;
                toprow--;
            	synchronized (getTreeLock()) {
            		tableModel.moveRowsDown();
				}
				// moveRowsDown emptied grid row 0, so it is refilled from the new toprow.
				setRowContents(0,toprow);
            }
			invalidate();
			if (scrollpane != null) {
				scrollpane.validate();
			}
		} else if (actionCommand.equals("top")) {
			toprow = 0;
			// Passes no start key to the model and blanks the message before reloading from offset
			// 0.
			setInitialRow(null);
			refresh();
		} else if (actionCommand.equals("bottom")) {
		  	// The "bottom" command fetches to the end and places the window so the last rows are
		  	// shown; with 100 rows and 5 visible, toprow becomes 95, and never below 0.
		  	while (!table.knownBottom())
		  		fetchRow(table.getRowCount());
		  	toprow = Math.max(0, table.getRowCount() - rows);
		  	refresh();
  		} else if (actionCommand.equals("pagedown")) {
            fetchRow(bottomrow + rows - 1); // so a bottom within the next page is known
            // Example: rows 5, toprow 0, bottomrow 4 and a known end at 7 rows give toprow =
            // min(4, 2) = 2, so the page shows rows 2..6 rather than a short page.
            if (table.knownBottom()) {
    	    	toprow = Math.min(bottomrow, Math.max(0, table.getRowCount() - rows));
    		} else {
    			// Without a known end, the old last row becomes the new first row, so consecutive
    			// pages overlap by one row.
    			toprow = bottomrow;
			}
    		refresh();
		} else if (actionCommand.equals("pageup")) {
			if (toprow != 0) {
    		    // Example: toprow 8 with rows 5 gives toprow 4, so the old first row becomes the
    		    // new last row; from toprow 3 it stops at 0.
    		    toprow = Math.max(0, toprow - rows + 1);
    		    refresh();
            }
    	} else if (actionCommand.equals("find")) {
            // Reads the key entered in the controller, hands it to the model as the start row,
            // shows it in the message and reloads from offset 0.
            ModelInfo key = controller.getInput();
        	toprow = 0;
  			setInitialRow(key);
    		refresh();
        }
	}

	// Reads one table row, so a model that fetches its rows on demand fetches up to it
	private void fetchRow(int realrow) {
		// Reads the first column of realrow and discards the result; at least one column must
		// exist.
		table.getValueAt(((EuiTableColumn) columnIds.elementAt(0)).getIdentifier(), realrow);
	}

	public void scrollToTop() {
		toprow = 0;
		setInitialRow(null);
	}

	/**
	 * Passes key to the model's setTopRow; with a key, the message shows the localized start text
	 * with the key's index values filled in by MessageFormat, and without one it is blanked.
	 */
	public void setInitialRow(ModelInfo key) {
	  	table.setTopRow(key);
     	if (key == null) {
     		message.setText("                                           ");
			message.invalidate();
   	  	} else {
            Object [] messageArgs = {indexString(key)};
            message.setText(MessageFormat.format(messageText("ibm.nways.jdm.eui.startAt"), messageArgs)); 
			message.invalidate();
   	  	}
	}

	/**
	 * Joins the key's values for the index columns, in column order, with commas; e.g. index
	 * values 3 and 7 give "3,7". Each index column needs a value in key, since toString is called
	 * on it.
	 */
	public String indexString(ModelInfo key) {
		boolean first = true;
		StringBuffer s = new StringBuffer();
		Enumeration e = columnIds.getColumns();
		while (e.hasMoreElements()) {
			EuiTableColumn c = (EuiTableColumn) e.nextElement();
			if (c.getIsIndex()) {
				String name = (String) c.getIdentifier();
				if (!first)
					s.append(',');
				s.append(key.get(name).toString());
				first = false;
			}
		}
		return s.toString();
	}


	/**
	 * Builds the 12 by 12 status image from its pixel rows once per class; later grids reuse the
	 * static statusOn.
	 */
	public void makeImages() {
		if (statusOn == null) {
			ImageMaker imgmk = new ImageMaker();
			imgmk.setDimensions(12,12);
			imgmk.setColor('B', -1);
			imgmk.setPixels("            ");
			imgmk.setPixels("           B");
			imgmk.setPixels("          BB");
			imgmk.setPixels("         BB ");
			imgmk.setPixels("        BB  ");
			imgmk.setPixels("  B    BB   ");
			imgmk.setPixels(" BB   BBB   ");
			imgmk.setPixels("  BB BBB    ");
			imgmk.setPixels("   BBBBB    ");
			imgmk.setPixels("    BBB     ");
			imgmk.setPixels("     BB     ");
			imgmk.setPixels("            ");
			statusOn = imgmk.createImage(this);
            statusOff = null;
		}
	}

	public boolean ignoreValue() {
		return false;
	}

	//  Build the popup menu with the monitoring and critical resource choices

	public JPopupMenu getNewPopupMenu() {
        // Builds a popup with two submenus, one for the monitored flag and one for the critical
        // flag, each with set-all, clear-all, find and find-next items. Items are told apart by
        // their component names, which StatusMonitoringAdapter reads, not by their text.
        JPopupMenu popup = new JPopupMenu();
        popup.setName(EuiGridPopupName);

        // A single handler instance serves all eight items.
        StatusMonitoringAdapter handler = new StatusMonitoringAdapter();

		JMenu monitorSet = new JMenu(messageText(MonitorMenuName));
		monitorSet.setName(MonitorMenuName);
		popup.add(monitorSet);

		JMenuItem mi;

        // monitored popup sub menu

		mi =  new JMenuItem(messageText(EnableMenuName));
		mi.addActionListener(handler);
		mi.setName(EnableAllNormalName);
		monitorSet.add(mi);
		mi =  new JMenuItem(messageText(DisableMenuName));
		mi.addActionListener(handler);
		mi.setName(DisableAllNormalName);
		monitorSet.add(mi);

		mi =  new JMenuItem(messageText(FindMenuName));
		mi.addActionListener(handler);
		mi.setName("find");
		monitorSet.add(mi);
		mi.setEnabled(true);
		mi =  new JMenuItem(messageText(FindNextMenuName));
		mi.addActionListener(handler);
		mi.setName("findn");
		monitorSet.add(mi);
		mi.setEnabled(true);

		
		// crm popup sub menu
	
		JMenu critMarker = new JMenu(messageText(CritResourceMenuName));
		critMarker.setName(CritResourceMenuName);
		popup.add(critMarker);

		mi =  new JMenuItem(messageText(MarkMenuName));
		mi.addActionListener(handler);
		mi.setName(EnableAllCriticalName);
		critMarker.add(mi);
		mi =  new JMenuItem(messageText(unMarkMenuName));
		mi.addActionListener(handler);
		mi.setName(DisableAllCriticalName);
		critMarker.add(mi);

		mi =  new JMenuItem(messageText(FindMenuName));
		mi.addActionListener(handler);
		mi.setName("findcrit");
		critMarker.add(mi);
		mi.setEnabled(true);
		mi =  new JMenuItem(messageText(FindNextMenuName));
		mi.addActionListener(handler);
		mi.setName("findncrit");
		critMarker.add(mi);
		mi.setEnabled(true);
	    
	    return popup;
    }

    
	/**
	 * Runs the popup items: set-all and clear-all items change the flag on every row through the
	 * model and reload, while find items move toprow to the first flagged row, from row 0 for find
	 * or from the row after toprow for find-next, and reload. Example: with monitored rows 2 and 9
	 * and toprow 2, find-next moves toprow to 9. When no row matches, nothing changes.
	 */
	class StatusMonitoringAdapter implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			boolean set = false;
			boolean mark = false;
			boolean apply = false;

			AbstractButton source = (AbstractButton) e.getSource();
			if (debug) System.out.println("actionname = " + source.getName());
			
			String actionCommand = source.getName(); // the items are tagged with setName
			if (actionCommand.equals(EnableAllNormalName)) {
				apply = true;
				set = true;
			} else if (actionCommand.equals(DisableAllNormalName)) {
                apply = true;
                set = false;
			} else if (actionCommand.equals(EnableAllCriticalName)) {
                apply = true;
                set = true;
                mark = true;
			} else if (actionCommand.equals(DisableAllCriticalName)) {
                apply = true;
                set = false;
                mark = true;
			} else if (actionCommand.equals("find")) {
                int firstpos = 0;
                boolean found = false;
                int max = table.getRowCount();
                for (int i = firstpos; i < max && !found; i++) {
					if (table.isMonitored(i)) {
                    	toprow = i;
                		refresh();
                   		found = true;
					}
    			}
            } else if (actionCommand.equals("findn")) {
                int firstpos = toprow + 1;
                boolean found = false;
                int max = table.getRowCount();
                for (int i = firstpos; i < max && !found; i++) {
					if (table.isMonitored(i)) {
                    	toprow = i;
                		refresh();
                   		found = true;
					}
    			}
            } else if (actionCommand.equals("findcrit")) {
                int firstpos = 0;
                boolean found = false;
                int max = table.getRowCount();
                for (int i = firstpos; i < max && !found; i++) {
					if (table.isCritical(i)) {
                    	toprow = i;
                		refresh();
                   		found = true;
					}
    			}
            } else if (actionCommand.equals("findncrit")) {
                int firstpos = toprow + 1;
                boolean found = false;
                int max = table.getRowCount();
                for (int i = firstpos; i < max && !found; i++) {
					if (table.isCritical(i)) {
                    	toprow = i;
                		refresh();
                   		found = true;
					}
    			}
 			}
			// set chooses on or off, and mark chooses the critical flag instead of the monitored
			// one.
			if (apply) { // -1: all rows
				if (mark)
					table.setCritical(-1, set);
				else
					table.setMonitoring(-1, set);
				refresh();
			}
		}
	}

/**
* Return localized message string for specified key
*
* @param key  message bundle key
* @return localized message string, keys if message not found
*/ 

    protected static String messageText (String key) {
    	// Any failure of the bundle lookup returns the key itself, so an unlocalized label shows
    	// its key.
    	try {
        	return EuiGridResourceBundle.getLocalizedString(key);
    	} catch (Exception e) {
    		return key;
        }
    }

	/**
	* Table model holding the rows currently shown by the grid
	*/
	
	static class MyTableModel extends AbstractTableModel {
		/**
		 * Number of grid rows offered to the JTable, which can exceed the number of rows holding
		 * data.
		 */
		private int visibleRows = 0;
		private TableColumns columns = null;
		/**
		 * One vector of cell values per grid row, in column order with the two status icons last;
		 * a null entry is an empty row.
		 */
		private java.util.Vector [] data = null;
		/**
		 * Read for withStatus when counting columns.
		 */
		private final EuiGrid owner;


		/**
		* Construct table model for Grid
		*/
		
		MyTableModel(EuiGrid o, TableColumns c, int rows) {
			super();
			owner = o;
			columns = c;
			visibleRows = rows;
	    
			// With no rows the array stays null, and getValueAt then answers null for every cell.
			if (rows > 0)
				data = new java.util.Vector[visibleRows];
		}
	
		/**
		* Clear all visible rows
		*/
		
		public void deleteAllRows() {
			// Rows become empty vectors rather than null; both render as empty cells.
			for (int i = 0; i < visibleRows; i++)
				data[i] = new java.util.Vector();
			fireTableDataChanged();
		}
	
		/**
		* Update data if necessary, force repaint for rows that have
		*   changed
		*/
		
		public void setRowContent(int rownum, java.util.Vector row) {
			// Row numbers outside the held rows are ignored without an update.
			if (rownum < visibleRows && rownum >= 0) {
				data[rownum] = row;

				fireTableRowsUpdated(rownum, rownum);
			}
		}

		/**
		* Update data model for up one row
		*/
		
		public void moveRowsUp() {
			int i;
			// Example with 5 rows: grid rows 1..4 move to 0..3 and row 4 becomes null until it is
			// refilled.
			for (i = 0; i < data.length - 1; i++) {
				data[i] = data[i + 1];
			}
			data[data.length - 1] = null;
			fireTableDataChanged();
		}
	
		/**
		* Update data model for down one row
		*/
		
		public void moveRowsDown() {
			int i;
			// Example with 5 rows: grid rows 0..3 move to 1..4 and row 0 becomes null until it is
			// refilled.
			for (i = data.length - 1; i > 0; i--) {
				data[i] = data[i - 1];
			}
			data[0] = null;
			fireTableDataChanged();
		}
	
		/**
		* Set number of rows shown in nonscrollable grid
		*/
		
		public void setVisibleRows(int rows) {
			// Growing keeps every held row and adds null rows at the end; shrinking keeps the
			// first rows and drops the rest; an unchanged count fires nothing.
			int oldRows = visibleRows;
			int i;
			visibleRows = rows;
			if (rows > oldRows) {
				Vector [] tmp = new Vector[rows];
				for (i = 0; i < oldRows; i++)
					tmp[i] = data[i];
				data = tmp;
				fireTableDataChanged(); // keeps the columns' renderers and widths
			} else if (rows < oldRows) {
				Vector [] tmp = new Vector[rows];
				for (i = 0; i < rows; i++)
					tmp[i] = data[i];
				data = tmp;
				fireTableDataChanged();
			}
		}
	
		/**
		* Return the number of rows currently shown
		*/
		
		public int getVisibleRows() {
			return visibleRows;
		}
	
		// Grid matches table model interface
		
		/**
		* Cells are never editable
		*/
		
		public boolean isCellEditable(int row, int col) {
			return false;
		}
	
		/**
		* Return number of rows in the table
		*/
		
		public int getRowCount() {
			// The JTable shows visibleRows rows, empty ones included, not the size of the data
			// model.
			return visibleRows;
		}
	
		/**
		* Return the number of columns
		*/
		
		public int getColumnCount() {
			// The status columns come after the data columns, two of them when the owner has
			// status on.
			if (columns != null)
				return columns.getColumnCount() + (owner.withStatus ? 2 : 0);
			else
				return 0;
		}

		/**
		* The status columns hold the check marks
		*/

		public Class getColumnClass(int col) {
			// The ImageIcon class makes the JTable use its icon renderer for the status cells;
			// data columns use Object, whose default renderer shows the text.
			return (columns != null && col >= columns.getColumnCount()) ? ImageIcon.class : Object.class;
		}
	
		/**
		* Return the object at row col
		*/
		
		public Object getValueAt(int row, int col) {
			if (data != null) {
				try {
					// A row index outside the array is caught, printed and answered with null.
					java.util.Vector rowdata = data[row];
					if (rowdata == null)
						return null;
					else if (col >= rowdata.size())
						return null;
					else
						return rowdata.elementAt(col);
				} catch (Exception ex) {
					System.out.println("Exception on row "+row);
				}
            }
			return null;
		}
	
		/**
		* Return the table column header name
		*/
		
		public String getColumnName(int col) {
			if (columns != null) {
				// The first column past the data columns holds the monitored marks and takes
				// STATUSHEADER1; the second holds the critical marks and takes CRMHEADER1.
				if (col >= columns.getColumnCount())
					return messageText(col == columns.getColumnCount() ? STATUSHEADER1 : CRMHEADER1);
				try {
					return ((EuiTableColumn) columns.elementAt(col)).
						getHeaderValue().toString();
				} catch (Exception ex) {}
			}
			return "";
		}
	}

	/**
	* Add a ListSelectionListener to the grid's selection model
	*/

	public synchronized void addListSelectionListener(ListSelectionListener l)
	{
		// Listeners go directly on the table's selection model, so they see grid row indices
		// without toprow added.
		grid.getSelectionModel().addListSelectionListener(l);
	}

	/**
	* Remove a ListSelectionListener from the grid's selection model
	*/

	public synchronized void removeListSelectionListener(ListSelectionListener l)
	{
		grid.getSelectionModel().removeListSelectionListener(l);
	}
	
	/**
	* Method to expose the real selected index 
	*/
	public int getSelectedRow()	{
		// Table row from the last handled selection, or -1; unlike the JTable's own selection
		// index, toprow is already added.
		return selectedrow;
	}

}
