package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.handlers;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ResultsViewPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.ruler.CCRulerTextColumn;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.State;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

/**
 * Handler for the toggle command to show or hide coverage text in the ruler.
 */
public class ShowTextInRulerHandler extends AbstractHandler implements IElementUpdater {

	/** Command ID */
	public static final String COMMAND_ID = "com.ibm.debug.pdt.codecoverage.ui.command.showRulerText"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.commands.IElementUpdater#updateElement(org.eclipse.ui.menus.UIElement, java.util.Map)
	 */
	public void updateElement(UIElement element, Map parameters) {
		// Without a command service, the menu item is shown unchecked.
		ICommandService commandService = element.getServiceLocator().getService(ICommandService.class);
		if (commandService != null) {
			Command command = commandService.getCommand(COMMAND_ID); // update the check box corresponding to the command
			// This is the standard toggle state id; the command must declare it with a Boolean
			// value, or the cast fails.
			State state = command.getState("org.eclipse.ui.commands.toggleState"); //$NON-NLS-1$
			element.setChecked(((Boolean) state.getValue()).booleanValue());
		} else {
			element.setChecked(false);
		}
	}

	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			// Flips the stored toggle state. A failure is only logged and the command still
			// returns normally.
			HandlerUtil.toggleCommandState(event.getCommand());
			// the coverage text column of the editors' rulers shows with the state
			CCRulerTextColumn.setShown(CCRulerTextColumn.ID,
					((Boolean) event.getCommand().getState("org.eclipse.ui.commands.toggleState").getValue()).booleanValue()); //$NON-NLS-1$
		} catch (ExecutionException e) {
			ResultsViewPlugin.log(e);
		}
		return null;
	}
}
