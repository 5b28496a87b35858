package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Navigator action that collapses the entire tree. It is enabled whatever the selection.
 */
public class NavigatorCollapseAllAction extends ISeriesNavigatorLongOperationAction
{
  public static final String Copyright ="(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";
  

/**
 * Constructor for the action, which calls the super class to
 * configure itself and then sets what text we want to display
 * for this action.
 */
public NavigatorCollapseAllAction(ISeriesNavigator navigator)
  {
    super(navigator, IPStrings.Navigator_Actions_collapseAll);
  }

/**
 * Override of parent used to inform the framework we always want to be enabled.
 */
protected boolean updateSelection(IStructuredSelection selection)
  {
    // An empty selection still enables it, since collapsing needs no target.
    return true;
  }

/**
 * Override of this method from the parent. It describes what work is done when this action is
 * invoked. In this case the function is to collapse the whole tree structure.
 */
protected void doRun(ISeriesNavigator navigator)
  {
   // collapseAll acts on the whole tree, not just the selected nodes.
   navigator.getTreeViewer().collapseAll();
  }
}
