package ibm.nways.jdm.eui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * The TwoColumnLayout CLASS.
 * The TwoColumnLayout class is a layout manager for presentation of two component objects.
 * This layout manager lists the components in a vertically stacked pairs of columns.
 * The first of each pair is left justified and the second starts after the widest
 * component of the first column. The vertical component spacing can be changed by the
 * user as well as the horizontal space between the two columns of the pair.
 * <p>
 */

public class TwoColumnLayout implements LayoutManager {

    private int hgap;
    private int vgap;


   private final static int default_hgap = 10;
   private final static int default_vgap = 1;



/**
 * Constructs a new two column layout with default gap vertical and horizontal values.
 * <p>
 */

    public TwoColumnLayout() {
         this(default_hgap, default_vgap);
    }



/**
 * Constructs a two column layout with the specified gap values.
 * <p>
 */

    public TwoColumnLayout(int hgap, int vgap) {
        this.hgap = hgap;
        this.vgap = vgap;
    }



/**
 * Adds the specified component with the specified name to the layout.
 * @param name the component name
 * @param comp the component to be added
 */

    public void addLayoutComponent(String name, Component comp) {
		 }



/**
 * Removes the specified component name from the layout.
 * @param comp   The component to be removed from the layout.
 */

    public void removeLayoutComponent(Component comp) {
	 }



/**
 * Returns the preferred dimensions for this layout given the components in the
 * a specified target container.
 * @param target the component which needs to be laid out
 * @return the preferred dimensions to lay out the subcomponents of the specified container.
 */

    public Dimension preferredLayoutSize(Container target) {
        Insets insets = target.getInsets();
        Dimension dim = new Dimension(0, 0);
        int ncomponents = target.getComponentCount();

	int w1 = 0, w2 = 0;

        // Components are taken in pairs, left then right; an odd component count throws
        // ArrayIndexOutOfBoundsException on i+1.
        for (int i = 0 ; i < ncomponents ; i += 2) {
            Component left = target.getComponent(i);
            Component right = target.getComponent(i+1);
	    // A pair adds size only when both members are visible; a pair with one hidden member takes
	    // no space.
	    if (left.isVisible() && right.isVisible()) {

	        Dimension d1 = left.getPreferredSize();
	        Dimension d2 = right.getPreferredSize();
		if (d1.width > w1) {
		    w1 = d1.width;
		}
		if (d2.width > w2) {
		    w2 = d2.width;
		}
		dim.height += d1.height > d2.height ? d1.height : d2.height;

		// vgap is added before every counted pair but the first, so n rows get n-1 gaps. When the
		// first pair is hidden, a counted pair with i > 0 still adds a gap, so the total can
		// exceed this.
		if (i > 0) {
		    dim.height += vgap;
		}

            }
        }
        // Width is the widest left plus the widest right plus one hgap, e.g. 80 + 120 + 10 = 210
        // before insets.
        dim.width = w1 + w2 + hgap;
	dim.width += insets.left + insets.right;
	dim.height += insets.top + insets.bottom;
        return dim;
    }



/**
 * Returns the minimum dimensions for this layout given the components in the
 * a specified target container.
 * @param target the component which needs to be laid out
 * @return the minimum dimensions to lay out the subcomponents of the specified container.
 */

    public Dimension minimumLayoutSize(Container target) {
        Insets insets = target.getInsets();
        Dimension dim = new Dimension(0, 0);
        int ncomponents = target.getComponentCount();

	int w1 = 0, w2 = 0;

        for (int i = 0 ; i < ncomponents ; i += 2) {
            Component left = target.getComponent(i);
            Component right = target.getComponent(i+1);
	    if (left.isVisible() && right.isVisible()) {
	        Dimension d1 = left.getMinimumSize();
	        Dimension d2 = right.getMinimumSize();

		if (d1.width > w1) {
		    w1 = d1.width;
		}
		if (d2.width > w2) {
		    w2 = d2.width;
		}
		dim.height += d1.height > d2.height ? d1.height : d2.height;

		if (i > 0) {
		    dim.height += vgap;
		}

            }
        }
        dim.width = w1 + w2 + hgap;
	dim.width += insets.left + insets.right;
	dim.height += insets.top + insets.bottom;
        return dim;
    }


    private int firstColumnWidth(Container target) {
        int w = 0;
	int ncomponents = target.getComponentCount();

        // Hidden pairs take no space, as in preferredLayoutSize.
        for (int i = 0; i < ncomponents; i += 2) {
	    Component left = target.getComponent(i);
	    if (left.isVisible() && target.getComponent(i + 1).isVisible())
	        w = Math.max(w, left.getPreferredSize().width);
        }
	return (w);
    }


    private int secondColumnWidth(Container target) {
        int w = 0;
	int ncomponents = target.getComponentCount();

        for (int i = 0; i < ncomponents; i += 2) {
	    Component right = target.getComponent(i + 1);
	    if (target.getComponent(i).isVisible() && right.isVisible())
	        w = Math.max(w, right.getPreferredSize().width);
        }
	return (w);
    }


/**
 * Lays out the specified container using this layout.
 * <p>
 * This method actually reshapes the components in the specified container.
 *
 * @param target the component being laid out.
 */

    public void layoutContainer(Container target) {
        Insets insets = target.getInsets();
        int y = insets.top;
        int ncomponents = target.getComponentCount();

	Dimension containerSize = target.getSize();

	int col1x = insets.left;

	int col1w = firstColumnWidth(target);
	int col2w = secondColumnWidth(target);

        for (int i = 0 ; i < ncomponents ; i += 2) {
            Component left = target.getComponent(i);
            Component right = target.getComponent(i + 1);
	    if (left.isVisible() && right.isVisible()) {

	        Dimension d1 = left.getPreferredSize();
	        Dimension d2 = right.getPreferredSize();

	        // The row height is the taller of the pair, so the next row starts below both.
	        int height = d1.height > d2.height ? d1.height : d2.height;

		left.setBounds(col1x, y, d1.width, d1.height);
		// Every right component gets the full second-column width and starts at the same x, one
		// hgap after the widest left component.
		right.setBounds(col1x + col1w + hgap, y, col2w, d2.height);

		// A vgap is also added after the last row; it has no effect because y is not used after
		// the loop.
		y += height + vgap;
            }
        }
    }


}
