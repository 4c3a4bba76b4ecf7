/*
 * Lets a choice control be filled with labels paired by position with integer values, plus a
 * ResourceBundle.
 */
package ibm.nways.jdm.eui;

import java.util.ResourceBundle;

public interface JDMChoice
{
    void initJDMChoices(String[] labels, int[] values, ResourceBundle bundle);
}
