package ibm.nways.jdm.eui;

import java.awt.Font;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.JButton;

/**
 * 
 * <p>specializes the JButton of JFC
 */

class myButton extends JButton {

    private static final int TEXTSIZE = 8;

    /**
     *  Construct a PushButton
     *  with specified label.
     */

    public myButton(String text) {
	super(text);
        // The font is 8 points and the margin is zero so the buttons stay small.
        setFont(new java.awt.Font("PLAIN", java.awt.Font.PLAIN, TEXTSIZE));
	setForeground(SystemColor.controlText);
	setBackground(SystemColor.control);
	setMargin(new Insets(0,0,0,0));
    }

}
