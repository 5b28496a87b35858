package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.IPSmessages;
import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.perspective.internal.util.DialogUtil;
import com.ibm.etools.iseries.perspective.internal.util.MessageUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;

/**
 * <code>ISeriesNavigatorLongOperationAction</code> is the base class for actions whose run method
 * performs a long-running operation using <code>BusyIndicator</code> to display the change in cursor.
 */
public abstract class ISeriesNavigatorLongOperationAction extends SelectionListenerAction {
	
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";	
	private ISeriesNavigator navigator = null;
	
	/**
	 * Constructs a new action with the given image and text label.
	 * 
	 * @param navigator The <code>iSeriesNavigator</code> to which this action belongs.
	 * @param text The text label of this action.
	 * @param image The <code>ImageDescriptor</code> image of this action.
	 */
	public ISeriesNavigatorLongOperationAction(ISeriesNavigator navigator, String text, ImageDescriptor image) 
	{
		super(text);
		setImageDescriptor(image);
		this.navigator = navigator;
	}

	/**
	 * Constructs a new action with the given text label.
	 * 
	 * @param navigator The <code>iSeriesNavigator</code> to which this action belongs.
	 * @param text The text label of this action.
	 */
	public ISeriesNavigatorLongOperationAction(ISeriesNavigator navigator, String text) 
	{
		super(text);
		this.navigator = navigator;
	}
	

	/**
	 * Associates the given context help id with this action.
	 */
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
		// The navigator must be non-null. Neither constructor checks it.
		Shell shell = navigator.getShell();
		
		// BusyIndicator runs doRun synchronously on the calling thread and shows the busy cursor
		// until it returns.
		BusyIndicator.showWhile(shell.getDisplay(), 
				new Runnable() 
				{
					public void run()
					{
						try
						{
							doRun(navigator);
						}
						catch (Exception e)
						{
							// Any exception from doRun is reported as message IPSP3016 in a dialog
							// instead of propagating to the caller.
							Object[] data = new Object[] {e,e.getMessage()};
					    	SystemMessage m = MessageUtil.bind("IPSP3016", IPSmessages.E_NAV_FAILED_ACTION, IPSmessages.E_NAV_FAILED_ACTION_DETAILS, 4, data);
							DialogUtil.showMessage(getShell(), m);		
						}
					}
				});	
	}

	/**
	 * Subclasses do their work here, on the UI thread inside the busy indicator.
	 */
	protected abstract void doRun(ISeriesNavigator navigator);	

}
