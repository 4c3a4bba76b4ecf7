/*
 * Turns one grid cell into display text using the MIB type and optional display hint of the
 * EuiTableColumn it was built for. It reads the raw value from the table model itself and converts
 * it to a string. It then hands that string to DefaultTableCellRenderer, which applies the
 * selection and focus look. With no hint, or with a SpecialValue, the value's toString is used.
 * Otherwise the value is cast to the class stored for its type and formatted by
 * DisplayHint.stringFromHint.
 */
package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.DisplayHint;
import ibm.nways.jdm.common.IPAddress;
import ibm.nways.jdm.common.LongInput;
import ibm.nways.jdm.common.OctetString;
import ibm.nways.jdm.common.SpecialValue;
import ibm.nways.jdm.mib.MibType;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class EuiTableCellRenderer extends DefaultTableCellRenderer
{
    /**
     * The column whose type code and display hint decide the format, so each column needs its own
     * renderer.
     */
    EuiTableColumn etc;

    public EuiTableCellRenderer (EuiTableColumn etc)
    {
        super();
        this.etc = etc;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
						   boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Stays empty when the model holds null, so null cells render blank.
        String result = "";
        // The user may reorder columns, so the view index is converted before the model is read.
        // The row index is used unchanged.
        int modelColumn = table.convertColumnIndexToModel(column);
        // The value argument is ignored. The raw model object is read instead, so the casts below
        // see the stored class.
        Object o = table.getModel().getValueAt(row, modelColumn);
        String myDisplayHint = etc.getDisplayHint();
        int type = etc.getType();
        if (o != null)
        {
            // A SpecialValue takes this plain path even when a hint exists, because it is not any
            // of the classes cast to below.
            if ((myDisplayHint == null) || (o instanceof SpecialValue))
            {
                result = o.toString();
                switch (type)
                {
                    /* values of type 16 that parse as integers are shown in plain integer form */
                case MibType.ENUMERATED:
                    try
                    {
                        // Parsing and printing normalizes a numeric label: "007" becomes "7". A
                        // non-numeric label throws and is kept as it is.
                        int myInt = Integer.parseInt(result);
                        result = (new Integer(myInt)).toString();
                    }
                    catch(NumberFormatException nfe)
                    {
                        // not an integer; keep the text as it is
                    }
                    break;

                default:
                    break;
                }
            }
            else
            {
                try
                {
                    // Each group casts to the class its values are stored as: LongInput for
                    // counters and gauges, Integer for integer-like types, String, IPAddress or
                    // OctetString for the rest.
                    switch (type)
                    {
                    case MibType.COUNTER:
                    case MibType.GAUGE:
                        result = DisplayHint.stringFromHint(myDisplayHint, (
						       (LongInput) o).getValue());
                        break;
                    case MibType.INTEGER:
                    case MibType.ENUMERATED:
                    case MibType.BOOLEAN:
                        result = DisplayHint.stringFromHint(myDisplayHint,
							    ((Integer) o).longValue());
                        break;
                    case MibType.DISPLAYSTRING:
                        // getBytes uses the platform default charset to turn the text into bytes
                        // for the hint.
                        result = DisplayHint.stringFromHint(myDisplayHint, ((String) o).getBytes());
                        break;
                    case MibType.IPADDRESS:
                    case MibType.NETWORKADDRESS:
                        result = DisplayHint.stringFromHint(myDisplayHint, ((IPAddress) o).getBytes());
                        break;
                    case MibType.NSAPADDRESS:
                    case MibType.OCTETSTRING:
                    case MibType.OPAQUE:
                    case MibType.BITSTRING:
                        result = DisplayHint.stringFromHint(myDisplayHint, ((OctetString) o).value);
                        break;
                    default:
                        // A hinted column whose type is not listed above shows this fixed text
                        // instead of a value.
                        result = "BadTranslation";
                    }
                }
                catch (ClassCastException cce)
                {
                    // result was never set on this path, so after a failed cast the cell renders
                    // blank and only the console shows the mismatch.
                    System.out.println("ClassCastException applying DISPLAY-HINT to column");
                    System.out.println("Type of incoming object = " + type);
                    System.out.println("Class of incoming object = " + o.getClass().getName());
                }
            }
        }
        // the parent sets the text and the selection and focus colours and border
        return super.getTableCellRendererComponent(table, result, isSelected, hasFocus, row, column);
    }
}
