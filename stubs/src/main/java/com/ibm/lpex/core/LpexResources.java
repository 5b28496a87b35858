// Stand-in for the LPEX editor's LpexResources (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The editor's user interface texts, by key.
 */
public final class LpexResources
{
  private static final Map<String, String> MESSAGES = new HashMap<String, String>();
  static
  {
    MESSAGES.put("commandLine.find", "&Find");       //$NON-NLS-1$ //$NON-NLS-2$
    MESSAGES.put("commandLine.next", "&Next");       //$NON-NLS-1$ //$NON-NLS-2$
    MESSAGES.put("commandLine.prev", "&Previous");   //$NON-NLS-1$ //$NON-NLS-2$
    MESSAGES.put("commandLine.all", "&All");         //$NON-NLS-1$ //$NON-NLS-2$
    MESSAGES.put("commandLine.wrap", "&Wrap");       //$NON-NLS-1$ //$NON-NLS-2$
    MESSAGES.put("popup.source", "&Source");         //$NON-NLS-1$ //$NON-NLS-2$
  }

  private LpexResources()
  {
  }

  /** Returns the text of a key, or the key itself when there is no text for it. */
  public static String message(String key)
  {
    String text = MESSAGES.get(key);
    return (text != null)? text : key;
  }
}
