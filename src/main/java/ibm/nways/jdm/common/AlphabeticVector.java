package ibm.nways.jdm.common;

import java.util.Vector;

/**
 * A Vector whose addElement keeps its elements in alphabetical order of their text: ignoring
 * case first, then by case.
 */
public class AlphabeticVector extends Vector
{
    public AlphabeticVector() {
        super();
    }

    public synchronized void addElement(Object o) {
        String s = String.valueOf(o);
        int i = 0;
        while (i < size() && compare(String.valueOf(elementAt(i)), s) <= 0) {
            i++;
        }
        insertElementAt(o, i);
    }

    private static int compare(String a, String b) {
        int rc = a.compareToIgnoreCase(b);
        return rc != 0 ? rc : a.compareTo(b);
    }
}
