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
