// Stand-in for the LPEX editor's LpexTextEditor (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.alef;

/**
 * The LPEX text editor (see LpexAbstractTextEditor).
 */
public class LpexTextEditor extends LpexAbstractTextEditor
{
  public LpexTextEditor()
  {
    super();
  }
}
