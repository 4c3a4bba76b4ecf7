package ibm.nways.jdm.eui;

import java.awt.GridLayout;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;

/**
 * This class implements a checkbox with a group of check/radiobuttons
 * arrayed vertically in a grid, or alternatively a scrollable list.
 * <p>
 * You may have specified an array of labels, but no array of values for
 * the buttons.  In this case, a successful isValidValue() call will leave
 * the results of booleanValues() in this object.
 * <p>
 * You may access the MultipleChoiceInput's state as an array, a 64-bit
 * value, or as a single boolean.  In the latter case, only the first state
 * of the object is used.
 * <p>
 * Besides the check/radiobuttons, MultipleChoiceInput may use a
 * JList (Swing component). Default behavior is to use Swing
 * JCheckBox components.
 */

public class MultipleChoiceInput extends JPanel implements JDMInput, JDMChoice {

/** Indicates no scroll bar for multiple choice.
 */
    final static public int NOSCROLL = 0;

/** Used to set up underlying structure for an object corresponding to a
    variable of an SnmpData class. The label array must not be null.
    If wideness is NOSCROLL, buttons are used, otherwise a JList.
*/
    public MultipleChoiceInput(String label[], boolean truthtable[], int wideness, boolean multiple) {
	// Which widget is built depends on wideness; the other field, checkBox or list, stays null.
	initWidget(label, truthtable, wideness, multiple);
    }

/** Used to set up underlying structure for an object corresponding to a
    variable of an SnmpData class. The label array must not be null.
*/
    public MultipleChoiceInput(String label[], boolean truthtable[], boolean multiple) {
        this(label, truthtable, NOSCROLL, multiple);
    }

/** Sets a multiple choice input with a JList-based scroll bar.
  */
    public MultipleChoiceInput(String label[], boolean truthtable[], int wideness) {
	// Multiple selection is chosen when more than one entry starts selected.
	this(label, truthtable, wideness, counttrues(truthtable) > 1);
    }

/** Used to set up underlying structure for an object corresponding to a
    variable of an SnmpData class. The label array must not be null.
    Default is a Swing JCheckBox.
*/
    public MultipleChoiceInput(String label[], boolean truthtable[]) {
        this(label, truthtable, NOSCROLL);
    }

    public MultipleChoiceInput(String label[], long bittable, int wideness, boolean multiple) {
        // The bits become 64 flags, so label must not be longer than 64 or initWidget indexes past
        // the array.
        this(label, long2booleanarray(bittable), wideness, multiple);
    }

    public MultipleChoiceInput(String label[], long bittable, boolean multiple) {
        this(label, bittable, NOSCROLL, multiple);
    }

    public MultipleChoiceInput(String label[], boolean multiple) {
        // Only the first entry starts selected.
        this(label, (long) 0x1, NOSCROLL, multiple);
    }

/** Constructor for a 64-bit bittable.
*/
    public MultipleChoiceInput(String label[], long bittable, int wideness) {
      this(label, long2booleanarray(bittable), wideness);
    }

/** Constructor for a 64-bit bittable.
*/
    public MultipleChoiceInput(String label[], long bittable) {
      this(label, bittable, NOSCROLL);
    }

/** Constructor with the first entry selected.
*/
    public MultipleChoiceInput(String label[]) {
      this(label, (long) 0x1, NOSCROLL);
    }

/** Constructor for a single checkbox.
*/
    public MultipleChoiceInput(String label, boolean defaultValue) {
      // The value array stays null, which getValue uses to report a single Boolean.
      checkBox = new JToggleButton[1];
      checkBox[0] = new JCheckBox(label, null, defaultValue);
      add(checkBox[0]);
    }

/** Constructor for a single checkbox.
*/
    public MultipleChoiceInput(String label) {
      this(label, false);
    }

    public MultipleChoiceInput() {
    }

/**
 * Interface method for initializing choices on Swing objects.
 */

    public void initJDMChoices(String choice[], int value[], ResourceBundle rb) {
      // A missing key shows a fixed error string; a null bundle raises NullPointerException and
      // the raw key is shown.
      String tchoice[] = new String[choice.length];
      String tchoice1;
      int j;

      for(j = 0; j < choice.length; j++) {
       try {
        tchoice1 = rb.getString(choice[j]);
       } catch (MissingResourceException me) {
         tchoice1 = new String("error - bad translation");
       } catch (NullPointerException ne) {
         tchoice1 = choice[j];
       }
       tchoice[j] = tchoice1;
      };
      // value is ignored
      initWidget(tchoice, null, NOSCROLL, true);
    }

/**
 * Most of the Constructor work is done here.
 */

    public void initWidget(String label[], boolean truthtable[], int wideness, boolean multiple) {

      // One flag per label; booleanValues() fills it in later.
      value = new boolean[label.length];

      // Initialize the field for 'setValue' and 'getValue' methods.
      // If values were selected, turn them on.
      if (wideness == NOSCROLL) {
        setLayout(new GridLayout(label.length, 1)); // keep them on their own lines
        int j;
	ButtonGroup radioGroup = null;

	// Without multiple selection the radio buttons share a ButtonGroup, so selecting one clears
	// the others.
	if (! multiple)
	   radioGroup = new ButtonGroup();

        checkBox = new JToggleButton[label.length];
        for(j = 0; j < label.length; j++) { 
	  if (multiple)
            checkBox[j] = new JCheckBox(label[j], false);
	  else 
            checkBox[j] = new JRadioButton(label[j], false);
          // truthtable must be at least as long as label.
          if (truthtable != null)
            checkBox[j].getModel().setSelected(truthtable[j]);
	  if (radioGroup != null)
	    radioGroup.add(checkBox[j]);
          add(checkBox[j]);
        }
      } else {
	// A list narrower than 2 rows is widened, then capped at the number of labels; multiple
	// selection uses every label.
	if (wideness == 1)
	  wideness = 2;
        if (wideness > label.length)
          wideness = label.length;

        if (multiple)
          wideness = label.length;
        list = new JList(label);
        list.setVisibleRowCount(wideness);
        if (multiple) 
          list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        else
          list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        int j;
        for(j = 0; j < label.length; j++)
          if (truthtable != null && truthtable[j])
            list.addSelectionInterval(j, j);
        JScrollPane scrollPane = new JScrollPane(list);
        add(scrollPane);
      }
      // Nothing more to do here, get the state from either of the instance variables
      // 'checkBox' or 'list.'
    }

/** Translate a long bitfield into a boolean array.
*/
    final static private boolean[] long2booleanarray(long booleans) {
      // Bit i fills entry i, so the lowest bit is the first label: 0x5 selects entries 0 and 2.
      boolean booleans2[] = new boolean[64];
      int i;
      for (i = 0; i < 64; i++) {
        booleans2[i] = (booleans & 0x1) == 0x1;
        // The arithmetic shift copies the sign bit, but all 64 bits are read before it matters.
        booleans >>= 1;
      }
      return booleans2;
    }

/** Need this for the constructors which use the optional scrollbar.
*/
    final static private int counttrues(boolean flags[]) {
      int count = 0;

      // A null table counts as no selections.
      if (flags != null)
        for(int i = 0; i < flags.length; i++) {
          if (flags[i])
	    count++;
        }
      return count;
    }

/** Returns the Object corresponding to this object's state.
    If the object was built as a single checkbox, then the
    boolean value of the first button is returned.  Otherwise,
    boolean array is returned via a call to booleanValues().
    @return an Object containing the value of this object's button state.
*/
    public Object getValue() {
      // Only the single-checkbox constructors leave value null.
      if (value == null)
        return new Boolean(booleanValue());
      return booleanValues();
    }

/** 
    Returns the object's value.
    @return The object's value.
*/
    public String toString() {
      return getValue().toString();
    }

/** Not used.
*/
    public void setValue(String text) {
    }

/** Not used.
*/
    public void setValue(Object newValue) {
    }

/** Returns true if object is a valid input.
    @return     true.
 */
    public boolean isValidValue() {
      return true;
    }

/** Not used.
    @return     false.
 */
    public boolean ignoreValue() {
      return false;
    }

/**
 * Return the boolean value corresponding to the
 * 'n'th checkbox or list item.
 */
    public boolean booleanValue(int n) {
      if (checkBox != null) {
        // n must be below the number of buttons, otherwise ArrayIndexOutOfBoundsException.
        return checkBox[n].isSelected();
      } else {
        return list.isSelectedIndex(n);
      }
    }

/**
 * Set the boolean value corresponding to the
 * 'n'th checkbox or list item.
 */
    public void setBooleanValue(int n, boolean b) {
      if (checkBox != null){
        checkBox[n].getModel().setSelected(b);
      } else {
	if (b)
          list.addSelectionInterval(n, n);
	else
          list.removeSelectionInterval(n, n);
      }
    }

/** 
    Returns an array containing a boolean value for each 
    button corresponding to an index in the input button list
    in the constructor.
    @return An array containing a boolean value for each 
    button corresponding to an index in its input button list.
*/
    public boolean[] booleanValues() { 
      int i;

      // The cached array is refreshed from the widgets and returned itself, so callers share it.
      for (i = 0; i < value.length; i++) {
       value[i] = booleanValue(i);
      }
      return value;
    }

/** 
    Returns a long bitfield containing a boolean value for each 
    of its buttons.
    The lowest-order bits are used (if there are less than 64 buttons,
    the remaining bits are zero).
    @return A long bitfield containing a boolean value for each 
    button. 
    @see #booleanValues
*/
    public long booleanValueMask() {
      long mask=0;
      int i;

      // Walks from the last label down so label 0 ends in bit 0: states {true,false,true} give
      // 0b101 = 5; only 64 labels fit.
      for (i = value.length - 1; i >= 0; i--) {
        mask = mask << 1;
        if (booleanValue(i)) mask++;
      }
      return mask;
    }

/** 
    Returns the first boolean value of this checkbox. Only 
    use this function to retrieve the first value of a 
    checkbox.
    @see #booleanValue(int)
    @return The first boolean value of this checkbox.
*/
    public boolean booleanValue() {
      // Used for single checkboxes, whose value array is null.
      return booleanValue(0);
    }

  protected JToggleButton checkBox[] = null;
  protected JList list = null;
  protected boolean value[] = null;
}
