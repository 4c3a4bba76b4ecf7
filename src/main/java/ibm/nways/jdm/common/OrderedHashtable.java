package ibm.nways.jdm.common;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Hashtable whose keys() lists the keys in the order they were first put. The order list is a
 * serialized field, so the order survives Java serialization.
 */
public class OrderedHashtable extends Hashtable
{
    private Vector order = new Vector();

    public OrderedHashtable() {
        super();
    }

    public synchronized Object put(Object key, Object value) {
        Object old = super.put(key, value);
        if (old == null) {
            order.addElement(key);
        }
        return old;
    }

    public synchronized Object remove(Object key) {
        Object old = super.remove(key);
        if (old != null) {
            order.removeElement(key);
        }
        return old;
    }

    public synchronized Enumeration keys() {
        return ((Vector) order.clone()).elements();
    }
}
