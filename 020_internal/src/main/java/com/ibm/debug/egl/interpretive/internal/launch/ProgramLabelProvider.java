/*
 * Labels list elements with LabelProvider's default text, the element's toString or an empty
 * string for null, adding nothing of its own.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import org.eclipse.jface.viewers.LabelProvider;

public class ProgramLabelProvider
    extends LabelProvider {

    private static final String IBMCopyRight = "(C) Copyright Sample Vendor 2004. All rights reserved.";

  public ProgramLabelProvider () {
    super ();
  }

  public String getText (Object element) {
    return super.getText (element);
  }
}
