// Stand-in for the LPEX editor's LpexCommonParser (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the document parsers that share the common parser settings, such as
 * "view.errorMessages".
 */
public abstract class LpexCommonParser implements LpexParser
{
  private final LpexView fView;
  private final Map<String, String> fProperties = new HashMap<String, String>();

  protected LpexCommonParser(LpexView view)
  {
    fView = view;
  }

  protected LpexView view()
  {
    return fView;
  }

  /**
   * Whether a breakpoint can be set on a 1-based line: the line must hold an element with text
   * other than blanks. A language parser narrows this down.
   */
  public boolean isDebuggable(int line)
  {
    if (fView == null)
      return false;
    int element = fView.elementOfLine(line);
    if (element <= 0)
      return false;
    String text = fView.elementText(element);
    return text != null && text.trim().length() > 0;
  }

  /** Sets a parser setting. */
  public void setProperty(String key, String value)
  {
    fProperties.put(key, value);
  }

  /** Returns a parser setting, or null when it was not set. */
  public String getProperty(String key)
  {
    return fProperties.get(key);
  }
}
