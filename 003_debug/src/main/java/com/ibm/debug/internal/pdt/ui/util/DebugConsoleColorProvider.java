/*
 * Colors console input with the debug UI input-color preference, looked up on each call. It
 * returns a null background, so the default background is kept.
 */
package com.ibm.debug.internal.pdt.ui.util;

import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.swt.graphics.Color;

public class DebugConsoleColorProvider implements IColorProvider
{
  private static final String INPUT_COLOR = "org.eclipse.debug.ui.inColor"; //$NON-NLS-1$
  
  public DebugConsoleColorProvider()
  {
    super();
  }

  public Color getBackground(Object element)
  {
    return null;
  }

  public Color getForeground(Object element)
  {
  	return DebugUITools.getPreferenceColor(INPUT_COLOR);
  }
}
