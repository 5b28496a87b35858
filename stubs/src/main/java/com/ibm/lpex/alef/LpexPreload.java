// Stand-in for the LPEX editor's LpexPreload (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.alef;

/**
 * A class that has work to do before the first LPEX editor opens.
 */
public interface LpexPreload
{
  void preload();
}
