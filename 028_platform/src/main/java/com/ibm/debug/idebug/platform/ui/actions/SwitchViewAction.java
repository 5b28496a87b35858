/*
 * Action that opens or brings forward one workbench view, by id, in the active page of the active
 * window; its label, icon and description come from the view registry.
 */
package com.ibm.debug.idebug.platform.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.IViewDescriptor;
import org.eclipse.ui.views.IViewRegistry;

public class SwitchViewAction extends Action
{
	protected String _viewId;
	/**
	 * Counter shared by all instances that gives each action a distinct id: the first action
	 * created gets suffix 0, the next 1, and so on.
	 */
	protected static int _count = 0;
	public SwitchViewAction(String viewId)
	throws IllegalArgumentException, Exception
	{
		if(viewId == null)
			throw new IllegalArgumentException();
		_viewId = viewId;
		IViewRegistry reg = PlatformUI.getWorkbench().getViewRegistry();
		
		IViewDescriptor desc = reg.find(_viewId);
		// A view id missing from the registry throws a plain Exception, which newSwitchViewAction
		// treats as failure.
		if(desc == null)
			throw new Exception();
		setImageDescriptor(desc.getImageDescriptor());
		// The label is the registry label prefixed with a single space.
		setText(new StringBuffer(" ").append(desc.getLabel()).toString()); //$NON-NLS-1$
		setDescription(desc.getDescription());
		setEnabled(true);
		setId(new StringBuffer("com.ibm.debug.idebug.platform.ui.SwitchViewAction") //$NON-NLS-1$
			.append(String.valueOf(_count++)).toString());
	}

	public String getViewId()
	{
		return _viewId;
	}

	public void run()
	{
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// Does nothing when the window has no active page; a view that fails to initialise is
		// ignored.
		if(page == null)
			return;
		try{
			page.showView(_viewId);
		}
		catch(PartInitException e){
		}
	}
}
