package com.ibm.debug.internal.pdt.ui.actions;

import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Implementation of the Expand All action
 * 
 * 
 */
public class ExpandAllAction implements IViewActionDelegate
{
   /**
    * Member variables
    * 
    * treeViewer variable to reference the current view
    */
   TreeViewer treeViewer;

   private static final String IBMCopyRight = "(C) Copyright Acme Software 2001, 2003. All rights reserved."; //$NON-NLS-1$

   /**
    * Init the ExpandAllAction. Gets a TreeViewer attached to the view
    * 
    * @param view
    */
   public void init( IViewPart view )
   {
      // treeViewer is set only for a debug view backed by a TreeViewer; otherwise it stays null
      // and run does nothing.
      if( view instanceof IDebugView )
      {
         Viewer viewer = ( (IDebugView)view ).getViewer();
         if( viewer instanceof TreeViewer )
            treeViewer = (TreeViewer)viewer;
      }
   }

   /**
    * Runs the action
    * 
    * @param action
    */
   public void run( IAction action )
   {
      // Guards against views that supplied no TreeViewer in init.
      if( treeViewer != null )
      {
         ((AbstractTreeViewer)treeViewer).expandAll();
      }
   }

   /**
    * Ignores selection changes
    * 
    * @param action
    * @param selection
    */
   public void selectionChanged( IAction action, ISelection selection )
   {
      // Do nothing
   }
}
