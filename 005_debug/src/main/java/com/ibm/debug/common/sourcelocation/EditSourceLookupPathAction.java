/*
 * Opens the Edit Source Lookup Path dialog for the launch behind the first element selected in a
 * debug view. The element may be the launch itself or a debug element, which is mapped to its
 * launch. The dialog opens only when that launch's source locator implements
 * ISourceLocationManager, and it receives the launch configuration. run reads the view stored by
 * init, so init must run first.
 */
package com.ibm.debug.common.sourcelocation;

import com.ibm.debug.common.sourcelocation.dialogs.EditSourceLookupPathDialog;
import com.ibm.debug.internal.common.CommonUtils;

import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.ISourceLocator;
import org.eclipse.debug.ui.IDebugView;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Edit Source Lookup Path dialog action
 */
public class EditSourceLookupPathAction implements IViewActionDelegate {

	private IDebugView fLaunchView;
	private Object fSourceElement;
	private ISelection fSelection;

	public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2003, 2004. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * @see org.eclipse.ui.IViewActionDelegate#init(IViewPart)
	 */
	public void init(IViewPart view) {
		// Any other view leaves fLaunchView as it was, which is null if no debug view was ever
		// given.
		if (view != null && (view instanceof IDebugView)) {
			fLaunchView = (IDebugView)view;
		} 
		else
			return;
	}


	/**
	 * Edits source lookup path.
	 *  
	 */
	public void run(IAction action) {
		Object              context = null;
		EditSourceLookupPathDialog sourceLookupPathDialog = null;
		Shell               shell = null;
	    ISourceLocator          sourceLocator = null;
	    ILaunch                 launch = null;
	    ILaunchConfiguration  launchConfig = null;
	    
		// The selection is read again from the view at run time, so selectionChanged has nothing
		// to keep.
		ISelection selection= fLaunchView.getViewSite().getSelectionProvider().getSelection();
		if(selection != null && !selection.isEmpty() && selection instanceof IStructuredSelection) 
		{
			context = ((IStructuredSelection)selection).getFirstElement();
		} 
		else
		{
			if (selection == null)
				return;
			
			// A non-structured or empty selection becomes the context itself, so it usually
			// matches neither branch below and run returns at the locator check.
			context = selection;
		}
		
        if (context == null) {
        	// no context, no source
        	return;
        }
	    
        
        if (context instanceof ILaunch) {
        	sourceLocator = ((ILaunch)context).getSourceLocator();
        	launchConfig = ((ILaunch)context).getLaunchConfiguration();
        }
        else if (context instanceof IDebugElement) {
            launch = ((IDebugElement) context).getLaunch();
        	sourceLocator = launch.getSourceLocator();
        	launchConfig = launch.getLaunchConfiguration();
        }
        
        // The locator only gates the dialog; the dialog itself gets the launch configuration.
        if (sourceLocator == null || !(sourceLocator instanceof ISourceLocationManager))
        	return;
             
        // Edit Source Lookup Path dialog.
        shell = CommonUtils.getShell();
	    sourceLookupPathDialog = new EditSourceLookupPathDialog(shell, launchConfig);
	    sourceLookupPathDialog.open();
	}

	/**
	 * @see org.eclipse.ui.IWorkbenchActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
		return;
	}
}
