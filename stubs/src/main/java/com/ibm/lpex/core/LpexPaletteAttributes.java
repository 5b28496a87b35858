// Stand-in for the LPEX editor's LpexPaletteAttributes (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

/**
 * Helpers for style attribute strings of the form "fr fg fb br bg bb [more...]" (foreground and
 * background colour; -1 -1 -1 is the default colour).
 */
public final class LpexPaletteAttributes
{
  private LpexPaletteAttributes()
  {
  }

  /**
   * Returns the background colour of the view's current palette as "r g b", or null when there
   * is no view.
   */
  public static String background(LpexView lpexView)
  {
    return (lpexView == null)? null : lpexView.backgroundRGB();
  }

  /**
   * Converts style attributes made for one palette background to another: each colour that is
   * not the default keeps its distance to the background, clamped to 0..255. The attributes are
   * returned unchanged when the backgrounds are equal or cannot be read.
   */
  public static String convert(String attributes, String fromBackground, String toBackground)
  {
    int[] from = rgb(fromBackground);
    int[] to = rgb(toBackground);
    if (attributes == null || from == null || to == null)
      return attributes;
    String[] tokens = attributes.trim().split("\\s+"); //$NON-NLS-1$
    if (tokens.length < 6 || (from[0] == to[0] && from[1] == to[1] && from[2] == to[2]))
      return attributes;

    StringBuilder result = new StringBuilder();
    try
    {
      for (int colour = 0; colour < 2; colour++)
      {
        int[] c = new int[3];
        for (int i = 0; i < 3; i++)
          c[i] = Integer.parseInt(tokens[colour*3 + i]);
        boolean isDefault = c[0] < 0 || c[1] < 0 || c[2] < 0;
        for (int i = 0; i < 3; i++)
        {
          int value = isDefault? c[i] : Math.max(0, Math.min(255, c[i] + to[i] - from[i]));
          if (result.length() > 0)
            result.append(' ');
          result.append(value);
        }
      }
    }
    catch (NumberFormatException e)
    {
      return attributes;
    }
    for (int i = 6; i < tokens.length; i++)
      result.append(' ').append(tokens[i]);
    return result.toString();
  }

  private static int[] rgb(String colour)
  {
    if (colour == null)
      return null;
    String[] tokens = colour.trim().split("\\s+"); //$NON-NLS-1$
    if (tokens.length < 3)
      return null;
    try
    {
      return new int[] { Integer.parseInt(tokens[0]), Integer.parseInt(tokens[1]), Integer.parseInt(tokens[2]) };
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }
}
