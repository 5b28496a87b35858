package com.ibm.debug.egl.interpretive.internal.launch;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label provider that shows projects by their name.
 */
public class ProjectLabelProvider
	extends LabelProvider
{
	
  private static final String IBMCopyRight = "(C) Copyright Example Vendor Inc. 2004. All rights reserved."; //$NON-NLS-1$
  public ProjectLabelProvider() {
    super();
  }

  /**
   * Only IProject elements are labeled by name; the instanceof check guards the cast, so other
   * viewer elements still get a label.
   */
  public String getText(Object element) {
    if (element instanceof IProject) {
      IProject project = (IProject) element;
      return project.getName();
    }

    // not a project: fall back to the default label
    return super.getText(element);
  }
}
