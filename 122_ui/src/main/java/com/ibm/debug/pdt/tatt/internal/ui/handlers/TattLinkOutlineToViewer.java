/*
 * Stores an on/off link setting for the outline in one command's toggle state. execute flips the
 * state and refreshes the command's menu elements, so updateElement reads the state again and sets
 * the check mark. It then passes the new value to the active editor's outline when that outline is
 * a TattOutlinePage. getCurrentLinkState reads the same state through the workbench command
 * service for callers that have no event.
 */
package com.ibm.debug.pdt.tatt.internal.ui.handlers;

import com.ibm.debug.pdt.tatt.internal.ui.TattUIPlugin;
import com.ibm.debug.pdt.tatt.internal.ui.mergeviewer.outline.TattOutlinePage;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.eclipse.ui.menus.UIElement;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class TattLinkOutlineToViewer extends AbstractHandler implements IElementUpdater
{
	public static final String COMMAND_ID = "com.ibm.debug.pdt.tatt.ui.command.selectInViewer"; //$NON-NLS-1$

	// (non-Javadoc)
	// @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	public Object execute(ExecutionEvent event) throws ExecutionException 
	{
		Command command = event.getCommand();
		
		try
		{
			// Toggle the state
			HandlerUtil.toggleCommandState(command);
			
			// Refresh the menu
			IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
			ICommandService service = window.getService(ICommandService.class);
			// The refresh runs after the toggle so updateElement sees the new value. The state is
			// read below for the same reason.
			service.refreshElements(command.getId(), null);
			
			IEditorPart editor = HandlerUtil.getActiveEditor(event);
			if( editor != null )
			{
				IContentOutlinePage outlinePage = editor.getAdapter(IContentOutlinePage.class);
				// An editor whose outline adapter is missing or of another type gets only the
				// toggle and the menu refresh.
				if( outlinePage instanceof TattOutlinePage )
				{
					// Set the link with editor state of the outline
					boolean linkWithEditor = (Boolean)command.getState(RegistryToggleState.STATE_ID).getValue();
					((TattOutlinePage)outlinePage).setLinkWithEditor(linkWithEditor);
				}
			}
		} 
		catch( ExecutionException e ) 
		{
			// A failed toggle skips the refresh and the outline update, and it is logged rather
			// than rethrown.
			TattUIPlugin.log(e);
		} 

		return null;
	}

	// (non-Javadoc)
	// @see org.eclipse.ui.commands.IElementUpdater#updateElement(org.eclipse.ui.menus.UIElement, java.util.Map)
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
			// Without a command service no state is read and the element is shown unchecked.
			element.setChecked(false);
		}
	}
	
	/**
	 * Return the current link state of the command
	 * @return
	 */
	public static boolean getCurrentLinkState()
	{
		ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
		if( commandService != null )
		{	
			Command command = commandService.getCommand(TattLinkOutlineToViewer.COMMAND_ID);
			return (Boolean)command.getState(RegistryToggleState.STATE_ID).getValue();
		}
		
		// Returns false when the workbench has no command service, which matches the unchecked
		// fallback in updateElement.
		return false;
	}
}
