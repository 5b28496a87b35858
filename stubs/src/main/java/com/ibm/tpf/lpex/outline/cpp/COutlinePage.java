// Stand-in for the TPF tools' C/C++ COutlinePage (outside product, not on any registry): only the members this program calls.
package com.ibm.tpf.lpex.outline.cpp;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.views.contentoutline.ContentOutlinePage;

/**
 * The C/C++ outline page of an LPEX editor; it shows the outline of its editor input.
 */
public class COutlinePage extends ContentOutlinePage
{
  private IEditorInput fInput;

  public void setInput(IEditorInput input) throws CoreException
  {
    fInput = input;
    if (getTreeViewer() != null && !getTreeViewer().getControl().isDisposed())
      getTreeViewer().setInput(input);
  }
}
