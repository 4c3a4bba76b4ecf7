package ibm.nways.jdm.eui;

import java.awt.Color;

/** Colors shared by the UI elements */
public class JmaColors
{
    public static Color textText = Color.black;
    public static Color background = Color.white;
    public static Color foreground = Color.black;
}
