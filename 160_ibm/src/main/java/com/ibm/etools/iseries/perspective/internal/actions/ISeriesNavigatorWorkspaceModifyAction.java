package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.IWorkspaceModifyOperationInstance;
import com.ibm.etools.iseries.perspective.internal.util.MessageUtil;
import com.ibm.etools.iseries.perspective.internal.util.Util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * <code>ISeriesNavigatorWorkspaceModifyAction</code> is the base class for actions whose
 * run method performs a long-running workspace modify operation using <code>ProgressMonitorDialog</code>
 * to display its progress.
 */
public abstract class ISeriesNavigatorWorkspaceModifyAction extends SelectionListenerAction {
	
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";	
	private ISeriesNavigator navigator = null;
	
	/**
	 * Constructs a new action with the given image and text label.
	 * 
	 * @param navigator The <code>iSeriesNavigator</code> to which this
	 * action belongs.
	 * @param text The text label of this action.
	 * @param image The <code>ImageDescriptor</code> image of this action.
	 */
	public ISeriesNavigatorWorkspaceModifyAction(ISeriesNavigator navigator, String text, ImageDescriptor image) 
	{
		super(text);
		setImageDescriptor(image);
		this.navigator = navigator;
	}

	/**
	 * Constructs a new action with the given text label.
	 * 
	 * @param navigator The <code>iSeriesNavigator</code> to which this
	 * action belongs.
	 * @param text The text label of this action.
	 */
	public ISeriesNavigatorWorkspaceModifyAction(ISeriesNavigator navigator, String text) 
	{
		super(text);
		this.navigator = navigator;
	}
	

	protected void setHelp(String id) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, id);
	}

	protected ISeriesNavigator getISeriesNavigator()
	{
		return navigator;
	}
	
	protected Shell getShell()
	{
		return navigator.getShell();
	}
	
	/**
	 * Runs the long-running operation.
	 */
	public void run() 
	{	
		try
		{
			// beginRun runs before the progress dialog is created. If it throws, neither the
			// operation nor endRun runs.
			beginRun(getISeriesNavigator());
			Shell shell = getISeriesNavigator().getShell();

			// prepare the workspace modify operation instance
			IWorkspaceModifyOperationInstance operation = 
				new IWorkspaceModifyOperationInstance() 
			{
				// This is the actual work performed by the operation
				public void executeOperation(IProgressMonitor monitor) throws SystemMessageException 
				{	
					
					// doRun executes inside the workspace modify operation with the progress
					// dialog's monitor. It may throw SystemMessageException.
					doRun(monitor, getISeriesNavigator());
				}
			};
				
			// create progress monitor dialog
			ProgressMonitorDialog monitorDialog = new ProgressMonitorDialog(shell);						
		    

			// run the operation and display any errors in the UI
			Util.performWorkspaceModifyOperationWithUI(monitorDialog, 
														operation,
														"IPSP3016",
														IPSmessages.E_NAV_FAILED_ACTION,
														IPSmessages.E_NAV_FAILED_ACTION_DETAILS,
														4,
														shell);						
			
			// endRun is not in a finally block, so it only runs when the operation call returns
			// normally.
			endRun(getISeriesNavigator());
		}
		catch (Exception e)
		{
			// Exceptions from beginRun, setup or endRun are reported with the same IPSP3016
			// message as failed operations.
			Object[] data = new Object[] {e,e.getMessage()};
	    	SystemMessage m = MessageUtil.bind("IPSP3016", IPSmessages.E_NAV_FAILED_ACTION, IPSmessages.E_NAV_FAILED_ACTION_DETAILS, 4, data);
			DialogUtil.showMessage(getShell(), m);		
		}
	}

	protected abstract void doRun(IProgressMonitor monitor, ISeriesNavigator navigator) throws SystemMessageException;
	/**
	 * Optional hooks around the operation; both do nothing by default.
	 */
	protected void beginRun(ISeriesNavigator navigator) {}
	protected void endRun(ISeriesNavigator navigator) {}

}
