/*
 * Adapts a coverage report viewer input to the workbench editor input by passing existence, name,
 * image and tooltip through to the wrapped input.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer;

import com.ibm.rational.llc.internal.ui.viewer.CoverageReportViewerInput;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Wraps the report viewer input of a coverage report; readers unwrap it with {@link #getInput()}.
 */
public class CLCoverageReportViewerInput extends PlatformObject implements IEditorInput
{
  private final CoverageReportViewerInput fInput;

  public CLCoverageReportViewerInput(CoverageReportViewerInput input)
  {
    fInput = input;
  }

  public CoverageReportViewerInput getInput()
  {
    return fInput;
  }

  public boolean exists()
  {
    return fInput.exists();
  }

  public ImageDescriptor getImageDescriptor()
  {
    return fInput.getImageDescriptor();
  }

  public String getName()
  {
    return fInput.getName();
  }

  /**
   * Null means the workbench does not save this input and does not restore the editor on restart.
   */
  public IPersistableElement getPersistable()
  {
    return null;
  }

  public String getToolTipText()
  {
    return fInput.getToolTipText();
  }

  /**
   * Equality and hash code both come from the wrapped input, so wrappers of equal inputs match and
   * the workbench can find an editor already open on the same report.
   */
  @Override
  public boolean equals(Object obj)
  {
    return obj instanceof CLCoverageReportViewerInput && fInput.equals(((CLCoverageReportViewerInput) obj).fInput);
  }

  @Override
  public int hashCode()
  {
    return fInput.hashCode();
  }
}
