// Stand-in for the remote-system tools' MvsLpex (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.lpex.mvs.editor;

import com.ibm.ftt.lpex.systemz.ISystemzLpexContributor;
import com.ibm.ftt.lpex.systemz.SystemzLpex;

/**
 * The MVS data set contributor of the z/OS LPEX editors; it serves the editor it was last bound to.
 */
public class MvsLpex implements ISystemzLpexContributor
{
  private SystemzLpex fEditor;

  public void initializeEditor(SystemzLpex editor)
  {
    fEditor = editor;
  }
}
