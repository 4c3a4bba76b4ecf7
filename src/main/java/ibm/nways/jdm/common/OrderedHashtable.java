package ibm.nways.jdm.common;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Hashtable whose keys() and elements() list the entries in the order their keys were first
 * put. The order list is a serialized field, so the order survives Java serialization.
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

    public synchronized void clear() {
        super.clear();
        order.removeAllElements();
    }

    public synchronized Enumeration keys() {
        return ((Vector) order.clone()).elements();
    }

    public synchronized Enumeration elements() {
        Vector values = new Vector(order.size());
        for (int i = 0; i < order.size(); i++) {
            values.addElement(get(order.elementAt(i)));
        }
        return values.elements();
    }

    public synchronized Object clone() {
        OrderedHashtable copy = (OrderedHashtable) super.clone();
        copy.order = (Vector) order.clone();
        return copy;
    }
}
