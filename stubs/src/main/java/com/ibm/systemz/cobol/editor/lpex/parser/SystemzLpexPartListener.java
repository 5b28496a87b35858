// Stand-in for the z/OS COBOL editor's SystemzLpexPartListener (outside product, not on any registry): only the members this program calls.
package com.ibm.systemz.cobol.editor.lpex.parser;

import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.core.LpexView;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.ui.IWorkbenchPart;

/**
 * Follows the z/OS LPEX editors that open and keeps one parse job per LPEX view.
 */
public class SystemzLpexPartListener
{
  private static final SystemzLpexPartListener INSTANCE = new SystemzLpexPartListener();

  private final Map<LpexView, ParseJob> fParseJobs = new WeakHashMap<LpexView, ParseJob>();

  public static SystemzLpexPartListener getPartListener()
  {
    return INSTANCE;
  }

  /** An LPEX editor opened: its view gets a parse job. */
  public synchronized void partOpened(IWorkbenchPart part)
  {
    if (part instanceof LpexAbstractTextEditor)
    {
      LpexView view = ((LpexAbstractTextEditor) part).getActiveLpexView();
      if (view != null && !fParseJobs.containsKey(view))
        fParseJobs.put(view, new ParseJob(view));
    }
  }

  /** Returns the parse job of the view, or null when its editor was not opened. */
  public synchronized ParseJob getParseJob(LpexView view)
  {
    return (view == null)? null : fParseJobs.get(view);
  }
}
