package ibm.nways.jdm.eui;

import java.awt.AWTEvent;
import java.awt.Dimension;

import javax.swing.JTable;

/**
 * MyGrid is a JTable
 * overriding the getMinimumSize method defined in
 * java.awt.Component
 */

class MyGrid extends JTable {

/** Returns the preferred size of this Grid 
 */
  public Dimension getMinimumSize() {
    // The table never reports a smaller minimum than its preferred size, so layouts do not shrink
    // it.
    return getPreferredSize();
  }

/** Processes events while holding the AWT tree lock.
 */
  public void processEvent(AWTEvent e) {
    // Event handling holds the AWT tree lock, serializing it with other code that locks the
    // component tree.
    synchronized (getTreeLock()) {
      super.processEvent(e);
    }
  }
}
