/*
 * Toggles the 'Show Playback Toolbar' command's registry toggle state, passes the new Boolean
 * value to PlaybackSourceProvider so toolbar visibility follows it, and refreshes the active
 * view's action bars. updateElement reads that same toggle state to set the menu item's check
 * mark, and shows it unchecked when no command service is found.
 */
package com.ibm.debug.pdt.playback.internal.handlers;

import com.ibm.debug.pdt.playback.internal.PlaybackSourceProvider;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.eclipse.ui.menus.UIElement;

/**
 * Handler to enable or disable the 'Show Playback Toolbar' menu item.
 */
public class ShowToolbarHandler extends AbstractHandler implements IElementUpdater {
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		Command command = event.getCommand();
		
		// Toggling before the read below means the provider gets the new value; for example a
		// state of false becomes true and the toolbar is set visible.
		HandlerUtil.toggleCommandState(command);
		PlaybackSourceProvider.setToolbarVisible((Boolean) command.getState(RegistryToggleState.STATE_ID).getValue());
		
		// refresh
		IWorkbenchPartSite site = HandlerUtil.getActivePart(event).getSite();
		// Only a view site's action bars are updated; other kinds of site get no refresh here.
		if (site instanceof IViewSite){
			((IViewSite)site).getActionBars().updateActionBars();
		}
		
		return null;
	}
	
	@Override
	public void updateElement(UIElement element, Map parameters) {
		ICommandService commandService = element.getServiceLocator().getService(ICommandService.class);
		if (commandService != null) {
			// The command is looked up by its id, so the check mark reflects the same shared state
			// that execute toggles.
			Command cmd = commandService.getCommand("com.ibm.debug.pdt.playback.command.showToolbar"); //$NON-NLS-1$
			
			element.setChecked((Boolean) cmd.getState(RegistryToggleState.STATE_ID).getValue());
		} else {
			element.setChecked(false);
		}
	}	
}
