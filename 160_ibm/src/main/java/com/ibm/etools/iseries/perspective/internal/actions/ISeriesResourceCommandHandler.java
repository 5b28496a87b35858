/*
 * Routes the workbench copy, paste, delete and cut commands to the refactor action group of the
 * iSeries navigator view. It first brings up that view, then matches the command id; cut is
 * handled as a move. Ids outside these four do nothing.
 */
package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.internal.ui.navigator.ISeriesNavigator;
import com.ibm.etools.iseries.projects.ProjectsPlugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Handler to delegate Global Command Actions to active navigator.
 *
 */

public class ISeriesResourceCommandHandler extends AbstractHandler {

	public ISeriesResourceCommandHandler() {
	}


	public Object execute(ExecutionEvent event) throws ExecutionException {	
		ISeriesNavigator nav = null;
		try {		
			// showView opens or activates the navigator and returns it; if it cannot be opened,
			// the PartInitException is logged and no command runs.
			nav = (ISeriesNavigator)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView("com.ibm.etools.iseries.perspective.iseriesnavigator");
			Command cmd = event.getCommand();
			// compareTo returning 0 means an exact id match.
			if (cmd.getId().compareTo("org.eclipse.ui.edit.copy") == 0 ){
				nav.getActionGroup().getRefactorActionGroup().handleCopyCommand();
			}
			else if (cmd.getId().compareTo("org.eclipse.ui.edit.paste") == 0 ){
				nav.getActionGroup().getRefactorActionGroup().handlePasteCommand();
			}
			else if (cmd.getId().compareTo("org.eclipse.ui.edit.delete") == 0 ){
				nav.getActionGroup().getRefactorActionGroup().handleDeleteCommand();
			}	
			else if (cmd.getId().compareTo("org.eclipse.ui.edit.cut") == 0 ){
				nav.getActionGroup().getRefactorActionGroup().handleMoveCommand();
			}
		}
		catch (PartInitException e) {
			ProjectsPlugin.logError(e);
		}
		// The handler returns null on every path.
		return null;
	}
}
