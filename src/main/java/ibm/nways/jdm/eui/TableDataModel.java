package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.ModelInfo;

/**
 * This interface represents the data model(result of a snmp-walk issued to
 * poll data from a snmp agent) of a TableDataSource object.
 * <p>
 * Everytime when a snmp-walk is issued to populate data in the data model,
 * the recent data in the data model will be dropped, and some attributes will
 * be associated with the data of this snmp-walk. These attrubtes are the snmpID
 * of this data model and the most top row, and whether this type of data model
 * can be monitored, and whether the rows, the data of them in data model have
 * some other attributes, like monitored and critical.
 */

public interface TableDataModel {

/**
 * Returns the number of the rows of the data model of the TableDataSource.
 * @return    int    the number of the rows in the data model of the
 *                   TableDataSource
 */
    public int getRowCount();

/**
 * Returns the object at a specified row.
 * @param    row   index of the row in the data model
 * @param    column   index of the column in the data model
 */
    public Object getValueAt(Object column, int row);


/**
 * Allows an external mechanism to indicate the first row of the data in the
 * data model.
 * <p>
 * Typical usages of this method are typically when scrolling through data or
 * as a result of a scrollbar scroll
 * <p>
 * @param row the row where the data should be amending to
 */
    public void setTopRow(ModelInfo row);

/**
 * Tells if the most top MIB instance of this MIB object type is known by this
 * data model.
 * @return  boolean
 */
    public boolean knownTop();

/**
 * Tells if the most bottom MIB instance of this MIB object type is known by
 * this data model.
 * @return  boolean
 */
    public boolean knownBottom();


/**
 * Sets the monitor attribute of a row in the data model.
 */
    public void setMonitoring(int row,boolean way);

/**
 * Sets the critical attribute of a row in the data model.
 */
    public void setCritical(int row,boolean way);


/**
 * Gets the monitor attribute of the type of this data model.
 */
    public boolean getMonitoring();


/**
 * Gets the monitor attribute of the row of this data model specified by row.
 */
    public boolean isMonitored(int row);


/**
 * Gets the critical attribute of the row of this data model specified by row.
 */
    public boolean isCritical(int row);


}
