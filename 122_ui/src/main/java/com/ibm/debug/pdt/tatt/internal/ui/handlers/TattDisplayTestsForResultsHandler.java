/*
 * Keeps one Boolean in a command's toggle state and shows it in the UI. execute flips the state,
 * refreshes the active part when it is a code coverage results view, and then asks the command
 * service to refresh this command's elements. updateElement answers that refresh by reading the
 * same state to choose an icon and a label.
 */
package com.ibm.debug.pdt.tatt.internal.ui.handlers;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultHandler;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.ICCResultsView;
import com.ibm.debug.pdt.tatt.internal.ui.TattUILabels;
import com.ibm.debug.pdt.tatt.internal.ui.TattUIPlugin;
import com.ibm.debug.pdt.tatt.internal.ui.utils.TattUIUtilsPlugin;

import java.util.Map;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.eclipse.ui.menus.UIElement;

/**
 * Toggles whether the results view displays results or test ids
 */
public class TattDisplayTestsForResultsHandler extends AbstractResultHandler implements IElementUpdater
{
	public static final String COMMAND_ID = "com.ibm.debug.pdt.tatt.ui.command.displayTestForResult"; //$NON-NLS-1$

	/*
	 * Update based on the state
	 * @see org.eclipse.ui.commands.IElementUpdater#updateElement(org.eclipse.ui.menus.UIElement, java.util.Map)
	 */
	public void updateElement(UIElement element, Map parameters)
	{
		ICommandService commandService = element.getServiceLocator().getService(ICommandService.class);
		if( commandService != null )
		{	
			Command command = commandService.getCommand(COMMAND_ID);
			
			// True selects the coverage results icon with the DISPLAY_RESULT label; false selects
			// the test case icon with the DISPLAY_TESTID label.
			boolean toggleState = (Boolean)command.getState(RegistryToggleState.STATE_ID).getValue(); 
			
			ImageDescriptor image = TattUIUtilsPlugin.getDefault().getImageRegistry().getDescriptor( toggleState ? "icons/view16/coverage_results.gif" : "icons/palette/test_case.gif" ); //$NON-NLS-1$ //$NON-NLS-2$
			String label = toggleState ? TattUILabels.DISPLAY_RESULT : TattUILabels.DISPLAY_TESTID;
			
			// Checked is cleared in both branches, so the state shows only through the icon and
			// text.
			element.setChecked(false);
			element.setIcon(image);
			element.setText(label);
		}
		else
		{
			element.setChecked(false);
		}
	}

	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		try 
		{
			Command command = event.getCommand();
			// The state is flipped before the view refresh so the view reads the new value. If the
			// command has no toggle state this throws, and the catch below logs it.
			HandlerUtil.toggleCommandState(command);
			
			// Update the view
			IWorkbenchPart part = HandlerUtil.getActivePart(event);
			if( part instanceof ICCResultsView)
			{
				ICCResultsView view = (ICCResultsView)part;
				view.refresh();
			}
			
			// Refresh the result toggle buttons
			ICommandService service = PlatformUI.getWorkbench().getService(ICommandService.class);
			// Makes the framework call updateElement again so the icon and label match the new
			// state.
			service.refreshElements(COMMAND_ID, null);
		} 
		catch( ExecutionException e ) 
		{
			TattUIPlugin.log(e);
		} 
		
		return null;
	}
}
