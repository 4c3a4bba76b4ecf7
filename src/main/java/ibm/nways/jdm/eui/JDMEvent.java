/*
 * An event object carrying an integer type code. JDM_FIRST and JDM_LAST bound the code range. The
 * constructor leaves type at 0, so a subclass or package code must set it.
 */
package ibm.nways.jdm.eui;

import java.util.EventObject;

public class JDMEvent extends EventObject
{
    public JDMEvent(Object source)
    {
        super(source);
    }

    public int getType()
    {
      return type;
    }

    public static final int JDM_FIRST = 2000;
    public static final int JDM_LAST = 2001;
    protected int type;
}
