package ibm.nways.jdm.eui;

/**
 * EditableTableDataModel is a public interface that is an extension of 
 * the TableDataModel interface with the added requirement that a
 * DataModel implementing this interface can also have values set.
 * Clients must implement this interface if they wish to have their
 * DataModels used in a EUI component that allows editting of its
 * cell/field values.
 *
 * @see     TableDataModel
 */
public interface EditableTableDataModel extends TableDataModel {
 /**
  * This method is used by clients of this interface (most likely EUI
  * components that allow text/value modification) so that they can
  * request the underlying model data to be updated.
  *
  * @param value   the object value that will be set in the model cell
  * @param column  the column identifier
  * @param row     0-based row number
  * @see           TableDataModel
  * @see           TableColumnType
  */
  public void setValueAt(Object value, Object column, int row);
  
 /**
  * This method should be called by the setValueAt method before
  * an underlying model set operation is performed so that if
  * the value supplied to setValueAt is an enum string, it will be
  * converted into the integer value needed by the model.
  */
  public String translateEnum(String column, int value);
}
