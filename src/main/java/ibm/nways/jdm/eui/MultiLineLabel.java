package ibm.nways.jdm.eui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.JPanel;

/**
 * This class is a non-editable textual component that can have more than
 * one line of text and can be explicitly broken across lines.
 * Unlike the standard <code>Label</code> component, it doesn't support
 * single-line abbreviation for insufficient display space.
 * MultiLineLabel implements a <code>getMinimumSize()</code> and a
 * <code>getPreferredSize()</code> method.
 * <p>
 * MultiLineLabel has the following advantages over TextArea for displaying
 * multi-line text:
 * <ul>
 * <li> It looks more like <code>Label</code> objects that are single-line 
 *      text.
 * <li> It requires less configuration on your part.
 * <li> It has support for justified text.
 * </ul>
 * However, TextArea offers the advantage of being editable, with text-widget
 * helpers like copy, paste, search, etc.
 *
 * @see ibm.nways.jdm.Label
 */

public class MultiLineLabel extends JPanel {

/** Specifies that the text is lined up with the left margin. */
  final static public int LEFT = 0;
/** Specifies that the text is centered within the component. */
  final static public int CENTER = 1;
/** Specifies that the text is lined up with the right margin. */
  final static public int RIGHT = 2;

  /**
   * Used as the vertical margin by the constructors that take no margin arguments.
   */
  final static public int DEFAULT_MARGIN_HEIGHT = 3;

/** Contains the text that is actually displayed by the component.
    The text is split across lines according to the newline characters in
    the whole text string.
 */
    protected String[] lines;
/** The number of lines in the component. */
    protected int num_lines;
/// The width of the left and right margins around each line of the text.
    protected int margin_width;
/// The height of the top and bottom margins around each line of the text.
    protected int margin_height;
/// The distance in pixels between the bottom of one line and the
///   bottom of the next line.
    protected int line_height;
    /**
     * Distance from a line's top to its baseline; paint adds it because drawString positions text
     * by its baseline.
     */
    protected int line_ascent;
// used for justification of the lines
/** The length of each line. */
    protected int[] line_widths;
/** The length of the longest line. */
    protected int max_width;	

///   Specifies the horizontal alignment of the text.
    protected int alignment = LEFT;		

/** The string last given as the label text. */
    protected String fullString;

/**
 * Break fullString up into lines by calling countTokens
 * to see how many lines there are, and then
 * use nextToken to extract them.
 */
  protected void newLabel(String s){                
    if (s != null) {
        fullString=s;
        // StringTokenizer skips empty tokens, so blank lines ("a\n\nb") disappear and yield 2
        // lines, not 3.
        StringTokenizer st = new StringTokenizer(s, "\n");
        num_lines = st.countTokens();
        lines = new String[num_lines];
        line_widths = new int[num_lines];
        for(int i = 0; i < num_lines; i++) {
          String str = st.nextToken();
          // Strips a leading '\r' so "\n\r" separators also split cleanly; a trailing "\r" before
          // "\n" is kept.
          if (str.charAt(0) == '\r')
            lines[i] = str.substring(1);
          else 
            lines[i] = str; 
        }
    }
    else {
        // A null label is stored as an empty label with zero lines, not as null.
        fullString="";
        num_lines = 0;
        lines = new String[0];
        line_widths = new int[0];
    }
  }

/**
 * This method figures out how the font is being
 * displayed and uses this information to determine how
 * wide each line is and how much space there is between lines.
 */
  protected void measure(){
    FontMetrics fm;
    Font f = getFont();
    // Before the component has a font or metrics, sizes stay at their last values; addNotify
    // measures again later.
    if (f == null) return;

    fm = getFontMetrics(f);
    if (fm == null) return;

    line_height = fm.getHeight();
    line_ascent = fm.getAscent();
    max_width = 0;
    for(int i = 0; i < num_lines; i++) {
        // line_widths is reallocated by newLabel, so measure must follow each label change before
        // painting.
        line_widths[i] = fm.stringWidth(lines[i]);
        if (line_widths[i] > max_width) max_width = line_widths[i];
    }
  }

/**
 * A full constructor. Takes the fullString to use as its label,
 * and explicitly specifies the size of the horizontal and vertical
 * margins, and how it should be aligned within its drawing space.
 * @param str       a string whose lines are separated by the '\n' character
 * @param mw        width of left and right margins
 * @param mh        height of top and bottom margins
 * @param a         how lines are aligned; can be LEFT, CENTER or RIGHT
 */
  public MultiLineLabel(String str, int mw, int mh, int a) {
    // Only splits the text; measuring waits for setFont or addNotify, since a font may not exist
    // yet.
    newLabel(str);
    margin_width = mw;
    margin_height = mh;
    alignment = a;
  }

/**
 * Creates a MultiLineLabel with left alignment.
 * @param str       a string whose lines are separated by the '\n' character
 * @param mw        width of left and right margins
 * @param mh        height of top and bottom margins
 */
  public MultiLineLabel(String str, int mw, int mh) {
// use default alignment
    this(str, mw, mh, LEFT);
  }

/**
 * Creates a Multiline label with default vertical margin height,
 * and horizontal alignment as specified
 * @param str the label of this multi-line label
 * @param a         how lines are aligned; can be LEFT, CENTER or RIGHT
 */
  public MultiLineLabel(String str, int a) {
    this(str, 0, DEFAULT_MARGIN_HEIGHT, a);
  }

/**
 * Creates a Multiline label with default vertical margin height,
 * and horizontal alignment as LEFT.
 * @param str the label of this multi-line label
 */
  public MultiLineLabel(String str) {
    this(str, 0, DEFAULT_MARGIN_HEIGHT, LEFT);
  }

/**
 * Creates a Multiline label with default vertical margin height,
 * no horizontal margins, and horizontal alignment as LEFT.
 */
  public MultiLineLabel() {
    this("", 0, DEFAULT_MARGIN_HEIGHT, LEFT);
  }

/**
 * Sets the text of the MultiLineLabel to be s
 * and splits this text into separate lines.
 * Calls measure to determine the size of the lines,
 * and then calls repaint.
 * @param s the new label to set it to.
 */
  public void setLabel(String s) {
    // Splitting must come before measure because measure reads lines and num_lines.
    newLabel(s);
    measure();
    repaint();
  }

/**
 * Override setFont so that it calls measure after changing the font
 * of this multiline label.
 * @param f the new font for new label of this multi-line label
 */
  public void setFont(Font f) {
    // A new font changes every line width and the line height, so the label is measured again.
    super.setFont(f);
    measure();
    repaint();
  }

/**
 * Method added to handle AWT foreground color changes.
 */
  public void setForeground(Color c) {
    super.setForeground(c);
    repaint();
  }

/**
 * Set how the lines of text in the Label are aligned within the
 * drawing space. Alter this value at runtime to change the justification.
 * @param a can be LEFT, CENTER or RIGHT
*/
///Just call repaint since the paint() method determines where to
///draw each line based on this value
  public void setAlignment(int a) {
    alignment=a;
    repaint();
  }

/** Set the horizontal margin for each line of text, setting the value
 *  to mw.
 * @param mw the margin width of this multi-line label
 */
  public void setMarginWidth(int mw) {
    margin_width=mw;
    repaint();
  }

/** Set the vertical margin for each line of text, setting the value
 *  to mh.
 * @param mh the margin height of this multi-line label
 */
  public void setMarginHeight(int mh) {
    margin_height=mh;
    repaint();
  }

/** Returns the alignment of this label
 * @return the alignment of this multi-line label
 */
  public int getAlignment() {
    return alignment;
  }

/** Returns the horizontal margin for each line of text.
 * @return the margin width of this multi-line label
 */
  public int getMarginWidth() {
    return margin_width;
  }

/** Returns the vertical margin for each line of text.
 * @return the margin height of this multi-line label
 */
  public int getMarginHeight() {
    return margin_height;
  }

/**
 * Not for users. Used internally by the AWT. When this method is first
 * called, it is an appropriate time to call measure since you know
 * that some valid font information exists.
 */
  public void addNotify() {
    // The component's font becomes reliable after the peer is created, so measuring here fills in
    // sizes skipped earlier.
    super.addNotify();
    measure();
  }

/**
 * Returns the amount of space that the Label needs.
 * @return the preferred size of this multi-line label
 */
  public Dimension getPreferredSize() {
      // Example: widest line 80, 2 lines of height 15, margins 4 and 3 give 88 x 36.
      return new Dimension(max_width + 2*margin_width,
                           num_lines * line_height + 2*margin_height);
  }

/**
 * Returns the smallest size the MultiLineLabel can be.
 * This is the size of the text without margins.
 * @return the size of this multi-line label
 */
  public Dimension getMinimumSize() {
      // Margins are left out, so the minimum size can be smaller than the preferred one.
      return new Dimension(max_width, num_lines * line_height);
  }

/**
 * Returns the text of this multi-line label.
 * This is the text that was last set as the label.
 * @return the text of this multi-line label.
 */
  public String getText() {
      return fullString;
  }

/**
 * Sets the text of label and recalculates its parameters
 * @param str the new label to set it to.
 */
  public synchronized void setText(String str) {
      newLabel(str);
      measure();
      repaint();
  }

/**
 * Paints the MultiLineLabel
 * within the specified rectangle.
 * @param g the specified graphics context.
 * @see Component#setForeground
 */
  public void paint(Graphics g)   {
    super.paint(g); // clears the panel, so new text does not land on the old
    Dimension d = getSize(); // get dimensions of drawing space
    // Centers the block vertically: height 60, 3 lines of 15 and ascent 12 give a first baseline
    // at 12 + 7 = 19.
    int x, y = line_ascent +
      (d.height - num_lines * line_height)/2; // put in vertical center
    
    for(int i = 0; i < num_lines; i++, y += line_height) {
        switch(alignment) {
        case LEFT:   x = margin_width; break;
        // An odd difference loses half a pixel to integer division.
        case CENTER: x = (d.width - line_widths[i])/2; break;
        case RIGHT:  x = d.width - margin_width - line_widths[i]; break;
        // Unknown alignment values are centered.
        default:     x = (d.width - line_widths[i])/2; break;
        }
      g.drawString(lines[i], x, y);
    }
  }

}
