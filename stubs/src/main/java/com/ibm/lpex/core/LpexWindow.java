// Stand-in for the LPEX editor's LpexWindow (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The window of an LpexView. The stand-in has no command line of its own: its command-line
 * control is an empty composite that is never shown.
 */
public class LpexWindow
{
  private final StyledText fTextWidget;
  private Composite fCommandLine;

  LpexWindow(StyledText textWidget)
  {
    fTextWidget = textWidget;
  }

  /** Returns the command-line control; it is hidden in the stand-in. */
  public Control commandLine()
  {
    if (fCommandLine == null || fCommandLine.isDisposed())
    {
      fCommandLine = new Composite(fTextWidget, 0);
      fCommandLine.setBounds(0, 0, 0, 0);
      fCommandLine.setVisible(false);
    }
    return fCommandLine;
  }
}
