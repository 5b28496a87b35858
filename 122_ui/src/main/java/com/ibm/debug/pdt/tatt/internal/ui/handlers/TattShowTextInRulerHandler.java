/*
 * Toggles whether the test text column appears in editor rulers. execute flips the command's
 * registered toggle state and passes the new Boolean to CCRulerTextColumn.setShown under
 * TattRulerTextColumn.ID. updateElement reads the same state to set the menu item's check mark,
 * and falls back to unchecked when no command service is available.
 */
package com.ibm.debug.pdt.tatt.internal.ui.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ruler.CCRulerTextColumn;
import com.ibm.debug.pdt.tatt.internal.ui.TattUIPlugin;
import com.ibm.debug.pdt.tatt.internal.ui.annotations.TattRulerTextColumn;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.eclipse.ui.menus.UIElement;

@SuppressWarnings("restriction")
/**
 * This handler is responsible to toggle the state of the show text command
 *
 */
public class TattShowTextInRulerHandler extends AbstractHandler implements IElementUpdater 
{
	public static final String COMMAND_ID = "com.ibm.debug.pdt.tatt.ui.command.showRulerText"; //$NON-NLS-1$

	/*
	 * Update the command visuals 
	 * @see org.eclipse.ui.commands.IElementUpdater#updateElement(org.eclipse.ui.menus.UIElement, java.util.Map)
	 */
	public void updateElement(UIElement element, Map parameters) 
	{
		ICommandService commandService = element.getServiceLocator().getService(ICommandService.class);
		if( commandService != null )
		{	
			Command command = commandService.getCommand(COMMAND_ID);
			
			boolean toggleState = (Boolean)command.getState(RegistryToggleState.STATE_ID).getValue(); 
			element.setChecked(toggleState);
		}
		else
		{
			element.setChecked(false);
		}
	}

	// (non-Javadoc)
	// @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		try 
		{
			// Toggle the toggle state
			HandlerUtil.toggleCommandState(event.getCommand());
			// the test text column of the editors' rulers shows with the state
			CCRulerTextColumn.setShown(TattRulerTextColumn.ID, (Boolean)event.getCommand().getState(RegistryToggleState.STATE_ID).getValue());
		} 
		catch( ExecutionException e ) 
		{
			// The failure is logged rather than rethrown, and execute returns null in both cases.
			TattUIPlugin.log(e);
		} 

		return null;
	}
}
