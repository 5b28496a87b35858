// Stand-in for the remote-system tools' SystemzLpex (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.lpex.systemz;

import com.ibm.lpex.alef.LpexTextEditor;

import java.util.Vector;

/**
 * The z/OS LPEX editor. Its contributors (language support) are kept in one list shared by all
 * editors; a contributor is added with addSystemzEditorContributor.
 */
public class SystemzLpex extends LpexTextEditor
{
  private static final Vector<Object> CONTRIBUTORS = new Vector<Object>();

  public SystemzLpex()
  {
    super();
  }

  /** Returns a copy of the list of editor contributors. */
  public static Vector getSystemzEditorContributors()
  {
    synchronized (CONTRIBUTORS)
    {
      return new Vector<Object>(CONTRIBUTORS);
    }
  }

  /** Adds a contributor to the list shared by all z/OS LPEX editors. */
  public static void addSystemzEditorContributor(Object contributor)
  {
    synchronized (CONTRIBUTORS)
    {
      if (contributor != null && !CONTRIBUTORS.contains(contributor))
        CONTRIBUTORS.add(contributor);
    }
  }
}
