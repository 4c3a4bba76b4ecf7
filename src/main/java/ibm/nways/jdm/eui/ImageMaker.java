/*
 * Builds an in-memory AWT image from rows of characters, mapping each character to a packed colour
 * through a table. Calls run in this order: clear, setDimensions, setColor for each character
 * used, setPixels once per row from top to bottom, then createImage. The colour table is static,
 * so all instances share it.
 */
package ibm.nways.jdm.eui;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;

/**
 * This class defines an object which makes (in-memory) images out of a collection of colors
 * and strings.
 */
public class ImageMaker
{
  public ImageMaker ()
  {
  }

  public void clear()
  {
    pixels = null;
    width = height = lastLine = 0;

    // Also wipes the static colour table, which affects every ImageMaker.
    for (int i = 0; i < 256; i++)
      colors[i] = 0;
  }

  public void setDimensions(int width, int height)
  {
    this.width = width;
    this.height = height;
    // Allocates fresh pixels but does not reset lastLine, so only clear restarts rows at the top.
    pixels = new int[width * height];
  }

  public void setColor(char ch, int color)
  {
    // The colour is packed 0xAARRGGBB for the default model used by MemoryImageSource. An alpha of
    // 0 gives a transparent pixel, which is also what unset characters map to.
    colors[ch] = color;
  }

  public void setPixels(String s)
  {
    final char[] characters = s.toCharArray();
    // Starts at the beginning of the next row. A string longer than width spills into the row
    // after it.
    int offset = lastLine * width;

    for(int k = 0; k < characters.length; ++k)
    {
      // The & 0xff mask keeps the index in 0..255: a char of 0x141 reads slot 0x41.
      pixels[offset++] = colors[characters[k] & 0xff];
    }

    ++lastLine;
  }

  public Image createImage(ImageObserver observer)
  {
    // The observer is not used. The scan width equals the image width, so rows are packed with no
    // gaps.
    return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, pixels, 0, width));
  }

  private int pixels[];
  private int width;
  private int height;
  /**
   * Static, so every instance shares one table.
   */
  private static int colors[] = new int[256];
  private int lastLine;
}
