/*
 * Builds a navigation panel for a table grid. One row holds image buttons for top, page up, up,
 * down, page down and bottom; when the columns include index columns, another row holds labelled
 * index fields and a search button. Each button press becomes a command string, which is forwarded
 * as a new ActionEvent, sourced from this panel, to listeners registered through
 * addActionListener. A search is forwarded only when an index field holds text, and getInput
 * collects the field values into a ModelInfo keyed by column identifier. Button icons are drawn
 * once from character grids and cached in static fields that every instance shares.
 */
package ibm.nways.jdm.eui;

import ibm.nways.jdm.common.ModelInfo;
import ibm.nways.jdm.mib.MibType;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EuiGridController extends JPanel implements ActionListener, EuiGridResourceBundle.Keys {
  /**
   * Chain of registered listeners built by AWTEventMulticaster; it stays null until one is added,
   * and actionPerformed checks for that before forwarding.
   */
  ActionListener listeners=null;
  JButton top;
  JButton bottom;
  JButton up;
  JButton down;
  JButton pageup;
  JButton pagedn;
  myButton create;
  myButton delete;
  JButton search;
  JLabel label;
  StringInput input;
  JPanel searchPanel, buttonPanel;

  GridLayout controllerManager;
  FlowLayout buttonManager;
  GridBagLayout searchManager;

  // used for making inputfields for the grid
  private int numIndexes;
  /**
   * inputFields and inputColumns are parallel: entry i holds the field and column of the i-th
   * index column found. Only the first numIndexes entries are filled, although both arrays are
   * sized to the full column count.
   */
  private StringInput[] inputFields;
  private EuiTableColumn[] inputColumns;

  private static final int BORDER=2;             // thickness of line around buttons
  /**
   * Width and height passed to setSize for every navigation button.
   */
  private static final int HEIGHT=18, WIDTH=18;
  private static final int TEXTSIZE=12;          // Input font size
  private static final int INDEXSIZE=12;         // Index input font size

  /**
   * Static caches: the first construction draws each icon and later instances reuse the stored
   * image.
   */
  private static Image upImage=null;
  private static Image downImage=null;
  private static Image pageUpImage=null;
  private static Image pageDownImage=null;
  private static Image topImage=null;
  private static Image bottomImage=null;
  private static Image searchImage=null;

  /**
   * Command strings carried by forwarded events; listeners compare against these to tell which
   * button was pressed.
   */
  public static final String UP = "up";
  public static final String DOWN = "down";
  public static final String PGUP = "pageup";
  public static final String PGDN = "pagedown";
  public static final String TOP = "top";
  public static final String BOT = "bottom";
  public static final String FIND = "find";

  /**
   * Constructs an empty EuiGridController
   */
  public EuiGridController() {
    // With null columns only the button row is built, with no index fields and no search button.
    this(null);
  }

  /**
   * Constructs an EuiGridController
   * @param columns TableColumns for a JDMEui.
   */
  public EuiGridController(TableColumns columns) {
    // Zero insets let each icon fill its button with no extra margin.
    Insets insets = new Insets(0,0,0,0);
    // One ImageMaker is reused for every icon, and each drawing starts with clear().
    ImageMaker maker = new ImageMaker();

    // Two rows: the button panel, and the index fields with the search button.
    controllerManager = new GridLayout(2,1);
    setLayout(controllerManager);
    numIndexes = 0;
    inputFields = null;
    inputColumns = null;
    int counter = 0;

    buttonPanel = new JPanel();
    buttonManager = new FlowLayout(FlowLayout.LEFT);
    // Zero gaps keep the buttons packed side by side.
    buttonManager.setHgap(0);
    buttonManager.setVgap(0);
    buttonPanel.setLayout(buttonManager);

    // Each icon is 14 by 14. setColor maps 'B' to black and '.' to light grey, and each setPixels
    // call supplies one row, top to bottom.
    if (topImage == null) {
      maker.clear();
      maker.setDimensions(14,14);
      maker.setColor('B', Color.black.getRGB());
      maker.setColor('.', Color.lightGray.getRGB());
      maker.setPixels("..............");
      maker.setPixels("...BBBBBBBBB..");
      maker.setPixels("...BBBBBBBBB..");
      maker.setPixels(".......B......");
      maker.setPixels("......BBB.....");
      maker.setPixels(".....BBBBB....");
      maker.setPixels("....BBBBBBB...");
      maker.setPixels("...BBBBBBBBB..");
      maker.setPixels(".......B......");
      maker.setPixels("......BBB.....");
      maker.setPixels(".....BBBBB....");
      maker.setPixels("....BBBBBBB...");
      maker.setPixels("...BBBBBBBBB..");
      maker.setPixels("..............");

      topImage = maker.createImage(this);
    }

    top = new JButton(new ImageIcon(topImage));
    top.setMargin(insets);
    top.setSize(WIDTH,HEIGHT);
    // Tooltip text comes from getNLSString, which returns the key itself if the lookup throws.
    top.setToolTipText(getNLSString("ibm.nways.jdm.eui.buttonTop"));
    top.addActionListener(this);

    if (pageUpImage == null) {
      maker.clear();
      maker.setDimensions(14,14);
      maker.setColor('B', Color.black.getRGB());
      maker.setColor('.', Color.lightGray.getRGB());
      maker.setPixels("..............");
      maker.setPixels("..............");
      maker.setPixels(".......B......");
      maker.setPixels("......BBB.....");
      maker.setPixels(".....BBBBB....");
      maker.setPixels("....BBBBBBB...");
      maker.setPixels("...BBBBBBBBB..");
      maker.setPixels(".......B......");
      maker.setPixels("......BBB.....");
      maker.setPixels(".....BBBBB....");
      maker.setPixels("....BBBBBBB...");
      maker.setPixels("...BBBBBBBBB..");
      maker.setPixels("..............");
      maker.setPixels("..............");

      pageUpImage = maker.createImage(this);
    }

    pageup = new JButton(new ImageIcon(pageUpImage));
    pageup.setMargin(insets);
    pageup.setSize(WIDTH,HEIGHT);
    pageup.setToolTipText(getNLSString("ibm.nways.jdm.eui.buttonPageUp"));
    pageup.addActionListener(this);

    if (upImage == null) {
      maker.clear();
      maker.setDimensions(14,14);
      maker.setColor('B', Color.black.getRGB());
      maker.setColor('.', Color.lightGray.getRGB());
      maker.setPixels("..............");
      maker.setPixels("..............");
      maker.setPixels("..............");
      maker.setPixels("..............");
      maker.setPixels("..............");
      maker.setPixels(".......B......");
      maker.setPixels("......BBB.....");
      maker.setPixels(".....BBBBB....");
      maker.setPixels("....BBBBBBB...");
      maker.setPixels("...BBBBBBBBB..");
      maker.setPixels("..............");
      maker.setPixels("..............");
      maker.setPixels("..............");
      maker.setPixels("..............");

      upImage = maker.createImage(this);
    }

    up = new JButton(new ImageIcon(upImage));
    up.setMargin(insets);
    up.setSize(WIDTH,HEIGHT);
    up.setToolTipText(getNLSString("ibm.nways.jdm.eui.buttonUp"));
    up.addActionListener(this);

    if (downImage == null) {
      maker.clear();
      maker.setDimensions(14,14);
      maker.setColor('B', Color.black.getRGB());
      maker.setColor('.', Color.lightGray.getRGB());
      maker.setPixels("..............");
      maker.setPixels("..............");
      maker.setPixels("..............");
      maker.setPixels("..............");
      maker.setPixels("..............");
      maker.setPixels("...BBBBBBBBB..");
      maker.setPixels("....BBBBBBB...");
      maker.setPixels(".....BBBBB....");
      maker.setPixels("......BBB.....");
      maker.setPixels(".......B......");
      maker.setPixels("..............");
      maker.setPixels("..............");
      maker.setPixels("..............");
      maker.setPixels("..............");

      downImage = maker.createImage(this);
    }

    down = new JButton(new ImageIcon(downImage));
    down.setMargin(insets);
    down.setSize(WIDTH,HEIGHT);
    down.setToolTipText(getNLSString("ibm.nways.jdm.eui.buttonDown"));
    down.addActionListener(this);

    if (pageDownImage == null) {
      maker.clear();
      maker.setDimensions(14,14);
      maker.setColor('B', Color.black.getRGB());
      maker.setColor('.', Color.lightGray.getRGB());
      maker.setPixels("..............");
      maker.setPixels("..............");
      maker.setPixels("...BBBBBBBBB..");
      maker.setPixels("....BBBBBBB...");
      maker.setPixels(".....BBBBB....");
      maker.setPixels("......BBB.....");
      maker.setPixels(".......B......");
      maker.setPixels("...BBBBBBBBB..");
      maker.setPixels("....BBBBBBB...");
      maker.setPixels(".....BBBBB....");
      maker.setPixels("......BBB.....");
      maker.setPixels(".......B......");
      maker.setPixels("..............");
      maker.setPixels("..............");

      pageDownImage = maker.createImage(this);
    }

    pagedn = new JButton(new ImageIcon(pageDownImage));
    pagedn.setMargin(insets);
    pagedn.setSize(WIDTH,HEIGHT);
    pagedn.setToolTipText(getNLSString("ibm.nways.jdm.eui.buttonPageDown"));
    pagedn.addActionListener(this);

    if (bottomImage == null) {
      maker.clear();
      maker.setDimensions(14,14);
      maker.setColor('B', Color.black.getRGB());
      maker.setColor('.', Color.lightGray.getRGB());
      maker.setPixels("..............");
      maker.setPixels("...BBBBBBBBB..");
      maker.setPixels("....BBBBBBB...");
      maker.setPixels(".....BBBBB....");
      maker.setPixels("......BBB.....");
      maker.setPixels(".......B......");
      maker.setPixels("...BBBBBBBBB..");
      maker.setPixels("....BBBBBBB...");
      maker.setPixels(".....BBBBB....");
      maker.setPixels("......BBB.....");
      maker.setPixels(".......B......");
      maker.setPixels("...BBBBBBBBB..");
      maker.setPixels("...BBBBBBBBB..");
      maker.setPixels("..............");

      bottomImage = maker.createImage(this);
    }

    bottom = new JButton(new ImageIcon(bottomImage));
    bottom.setMargin(insets);
    bottom.setSize(WIDTH,HEIGHT);
    bottom.setToolTipText(getNLSString("ibm.nways.jdm.eui.buttonBottom"));
    bottom.addActionListener(this);

    if (searchImage == null) {
      maker.clear();
      maker.setDimensions(14,14);
      maker.setColor('B', Color.black.getRGB());
      maker.setColor('.', Color.lightGray.getRGB());
      maker.setPixels("..............");
      maker.setPixels("...BBB..BBB...");
      maker.setPixels("...BBB..BBB...");
      maker.setPixels("..BBBB..BBBB..");
      maker.setPixels(".BB.BBBBBB.BB.");
      maker.setPixels(".BB.BBBBBB.BB.");
      maker.setPixels(".B.BBBBBB.BBB.");
      maker.setPixels(".B.BBBBBB.BBB.");
      maker.setPixels(".B.BBBBBB.BBB.");
      maker.setPixels(".B.BBB..B.BBB.");
      maker.setPixels(".B.BBB..B.BBB.");
      maker.setPixels(".BBB.B..BBB.B.");
      maker.setPixels(".BBBBB..BBBBB.");
      maker.setPixels("..............");

      searchImage = maker.createImage(this);
    }

    search = new JButton(new ImageIcon(searchImage));
    search.setMargin(insets);
    search.setSize(WIDTH,HEIGHT);
    search.setToolTipText(getNLSString("ibm.nways.jdm.eui.buttonSearch"));
    // The search button gets its listener here, but it is only placed on screen later if an index
    // column exists.
    search.addActionListener(this);

    // The create and delete buttons are declared but never built.
    buttonPanel.add(top);
    buttonPanel.add(pageup);
    buttonPanel.add(up);
    buttonPanel.add(down);
    buttonPanel.add(pagedn);
    buttonPanel.add(bottom);
    // The button row takes the first of the two grid cells.
    add(buttonPanel);

    // One labelled input field per index column, then the search button.
    if (columns != null) {
      inputFields = new StringInput[columns.getColumnCount()];
      inputColumns = new EuiTableColumn[columns.getColumnCount()];
      searchPanel = new JPanel();
      searchManager = new GridBagLayout();
      searchPanel.setLayout(searchManager);
      for (int i = 0; i < columns.getColumnCount(); i++) {
        EuiTableColumn c = (EuiTableColumn) columns.elementAt(i);
        // Only index columns get a field. numIndexes is advanced as each one is placed, so it ends
        // as the count of index columns and marks where the next entry goes.
        if (c.getIsIndex()) {
          inputColumns[numIndexes] = c;
          inputFields[numIndexes] = createInputField(c);
          // The label is the column header followed by a space, placed just before its field.
          searchPanel.add(new JLabel(c.getHeaderValue() + " "));
          searchPanel.add(inputFields[numIndexes++]);
        }
      }
      // With no index columns the search panel is built but never added, so no search can be
      // started.
      if (numIndexes > 0) {
        searchPanel.add(search);
        add(searchPanel);
      }
    }
  }

  /**
   * Obtain the current input in the inputfields as a ModelInfo object
   * @return ModelInfo object containing the current input if it is
   * legal; null otherwise
   */
  public ModelInfo getInput() {
    // Without index columns the loop does not run and an empty ModelInfo is returned.
    ModelInfo obj = new ModelInfo();
    // Holds each field's value in turn; if any field yields null, the whole call returns null, so
    // a partial ModelInfo is never returned.
    Object value=null;

    // get indexes
    for (int i = 0; i < numIndexes; i++) {
      value = inputFields[i].getValue();
      if (value == null) return null;
      // The identifier must be a String and the field value Serializable, or these casts throw
      // ClassCastException.
      obj.add((String)inputColumns[i].getIdentifier(), (Serializable)value);
    }
    return obj;
  }

  public void actionPerformed(ActionEvent ev) {
    String command = null;
    Object value = null;

    // The source is matched by identity against each button to pick its command.
    if (ev.getSource() == top) {
      command = TOP;
    } else if (ev.getSource() == bottom) {
      command = BOT;
    } else if (ev.getSource() == up) {
      command = UP;
    } else if (ev.getSource() == down) {
      command = DOWN;
    } else if (ev.getSource() == pageup) {
      command = PGUP;
    } else if (ev.getSource() == pagedn) {
      command = PGDN;
    } else if (ev.getSource() == search) {
      command = FIND;
    } else {
      // Events from any other source are still forwarded, carrying "unknown".
      command = "unknown";
    }
    // Ignore search request if no search text was entered
    if (listeners != null &&
        (command != FIND || hasSearchText())) {
        // The new event's source is this panel rather than the button, so listeners see the
        // controller and read the command string.
        listeners.actionPerformed(
           new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command) 
        );
    }
  }

  private boolean hasSearchText() {
    // Returns true if any index field holds at least one character; with no index fields it
    // returns false.
    for (int i = 0; i < numIndexes; i++)
      if (inputFields[i].getText().length() > 0) return true;
    return false;
  }

  public void addActionListener(ActionListener listener) {
    // AWTEventMulticaster.add accepts a null chain, so the first registration needs no special
    // case.
    listeners = AWTEventMulticaster.add(listeners, listener);
  }

  public void removeActionListener(ActionListener listener) {
    listeners = AWTEventMulticaster.remove(listeners, listener);
  }

  // Used for creating input fields, needed for implementing Create/Edit/Search
  protected StringInput createInputField(EuiTableColumn tcolumn) {
    StringInput input = null;
    // Chooses the field class by the column's MIB type: counters, gauges and time ticks get
    // LongNumericInput; integers and enumerations get NumericInput; addresses and octet data get
    // IPInput or HexInput. Every branch passes 30 as the second argument and sets a plain font of
    // TEXTSIZE.
    switch(tcolumn.type) {
      case MibType.COUNTER:
      case MibType.GAUGE:
      case MibType.TIMETICKS:
      case MibType.COUNTER64:
        input = new LongNumericInput(0L, 30);
        input.setFont(new Font("PLAIN", Font.PLAIN, TEXTSIZE));
        break;
      case MibType.INTEGER:
      case MibType.ENUMERATED:
        input = new NumericInput(0, 30);
        input.setFont(new Font("PLAIN", Font.PLAIN, TEXTSIZE));
        break;
      case MibType.IPADDRESS:
        input = new IPInput("", 30);
        input.setFont(new Font("PLAIN", Font.PLAIN, TEXTSIZE));
        break;
      case MibType.DISPLAYSTRING:
      case MibType.SEQUENCE:
      // Bit strings and sequences get a plain text field, not a bit selector.
      case MibType.BITSTRING:
        input = new StringInput("", 30);
        input.setFont(new Font("PLAIN", Font.PLAIN, TEXTSIZE));
        break;
      case MibType.NETWORKADDRESS:
      case MibType.NSAPADDRESS:
      case MibType.OCTETSTRING:
      case MibType.OPAQUE:
        input = new HexInput("", 30);
        input.setFont(new Font("PLAIN", Font.PLAIN, TEXTSIZE));
        break;
      case MibType.OI:
        input = new OIDInput("", 30);
        input.setFont(new Font("PLAIN", Font.PLAIN, TEXTSIZE));
        break;
      // Any type not listed falls back to a plain text field.
      default:
        input = new StringInput("", 30);
        input.setFont(new Font("PLAIN", Font.PLAIN, TEXTSIZE));
        break;
    }
    return input;
  }

  private String getNLSString(String key) {
    try {
      // If the resource lookup throws, the key itself is returned so a tooltip is still shown.
      return EuiGridResourceBundle.getLocalizedString(key);
    }
    catch(Exception e) {
      return key;
    }
  }
}
