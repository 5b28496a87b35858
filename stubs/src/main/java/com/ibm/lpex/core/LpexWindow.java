// Stand-in for the LPEX editor's LpexWindow (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The window of an LpexView: the text widget that shows its document. The stand-in has no command
 * line of its own: its command-line control is an empty composite that is never shown.
 */
public class LpexWindow
{
  private final StyledText fTextWidget;
  private final ITextViewer fViewer;
  private Composite fCommandLine;

  LpexWindow(StyledText textWidget)
  {
    fTextWidget = textWidget;
    fViewer = null;
  }

  /**
   * Creates a window in the parent, for a view made without one (see LpexView.setWindow).
   * @param style SWT style bits of the text area, such as SWT.BORDER
   */
  public LpexWindow(Composite parent, int style)
  {
    SourceViewer viewer = new SourceViewer(parent, null, style | SWT.V_SCROLL | SWT.H_SCROLL);
    fViewer = viewer;
    fTextWidget = viewer.getTextWidget();
  }

  /** The viewer of a window made with a parent, or null. */
  ITextViewer viewer()
  {
    return fViewer;
  }

  /** The control of the window. */
  private Control control()
  {
    return (fViewer instanceof SourceViewer)? ((SourceViewer) fViewer).getControl() : fTextWidget;
  }

  /** Returns the command-line control; it is hidden in the stand-in. */
  public Control commandLine()
  {
    if (fCommandLine == null || fCommandLine.isDisposed())
    {
      fCommandLine = new Composite(fTextWidget, SWT.NONE);
      fCommandLine.setBounds(0, 0, 0, 0);
      fCommandLine.setVisible(false);
    }
    return fCommandLine;
  }

  public Point computeSize(int wHint, int hHint)
  {
    return control().computeSize(wHint, hHint);
  }

  public void setLayoutData(Object layoutData)
  {
    control().setLayoutData(layoutData);
  }

  /** Adds a listener that the window's disposal tells. */
  public void addDisposeListener(DisposeListener listener)
  {
    control().addDisposeListener(listener);
  }

  public boolean setFocus()
  {
    return fTextWidget.setFocus();
  }

  /** The composite the window lies in. */
  public Composite getParent()
  {
    return control().getParent();
  }

  /** The text area of the window, where the prefix area and the text are drawn. */
  public org.eclipse.swt.widgets.Composite textWindow()
  {
    return fTextWidget;
  }

  public org.eclipse.swt.widgets.Display getDisplay()
  {
    return fTextWidget.getDisplay();
  }
}
