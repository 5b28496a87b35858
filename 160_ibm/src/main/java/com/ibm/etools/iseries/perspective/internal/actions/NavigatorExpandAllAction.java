package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Navigator action that expands the entire tree. It is enabled whatever the selection.
 */
public class NavigatorExpandAllAction extends ISeriesNavigatorLongOperationAction
{
  public static final String Copyright ="(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";
  
/**
 * Constructor for the action, which calls the super class to
 * configure itself and then sets what text we want to display
 * for this action.
 */
public NavigatorExpandAllAction(ISeriesNavigator navigator)
  {
    super(navigator, IPStrings.Navigator_Actions_expandAll);
  }

/**
 * Override of parent used to inform the framework we always want to be enabled.
 */
protected boolean updateSelection(IStructuredSelection selection)
  {
    // An empty selection still enables it, since expanding needs no target.
    return true;
  }

/**
 * Override of this method from the parent. It describes what work is done when this action is
 * invoked. In this case the function is to expand the whole tree structure.
 */
protected void doRun(ISeriesNavigator navigator)
  {
    // expandAll visits every node through the content provider, so large trees take time.
    navigator.getTreeViewer().expandAll();
  }
}
