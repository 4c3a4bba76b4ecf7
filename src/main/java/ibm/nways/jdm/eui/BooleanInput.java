package ibm.nways.jdm.eui;

import java.util.Hashtable;

public class BooleanInput extends SingleChoiceInput {

	/**
	 * Maps the displayed choice to its TruthValue integer, true to 1 and false to 2.
	 */
	public static Hashtable booleanHash = new Hashtable();
    static {
		booleanHash.put("true", new Integer(1));
		booleanHash.put("false", new Integer(2));
    }

    public BooleanInput() {
        super(booleanHash);
    }
}
