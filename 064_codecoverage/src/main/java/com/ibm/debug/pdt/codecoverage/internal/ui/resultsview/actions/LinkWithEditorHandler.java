/*
 * Stores the link-with-editor toggle for the results view as a boolean in the plugin's dialog
 * settings, and treats an unset value as linked. execute flips the stored value and asks the
 * command service to refresh the elements of the link-with-editor command. That refresh lets
 * element updaters redraw the item; updateElement here draws the synced icon and sets the checked
 * state from isChecked.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.AbstractResultsViewHandler;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;

import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

/**
 * The LinkWithEditorHandler toggles the CC results view's link with editor property and also tells the command service to refresh the command.
 * 
 */
public class LinkWithEditorHandler extends AbstractResultsViewHandler implements IElementUpdater
{
	/**
	 * Key in the plugin's dialog settings. It is absent until the first toggle stores a value.
	 */
	private static final String TOGGLE_VIEW_SETTING = "com.ibm.debug.pdt.codecoverage.ToggleLinking"; //$NON-NLS-1$

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.menus.IElementUpdater#updateElement(org.eclipse.ui.menus.UIElement, java.util.Map)
	 */
	@SuppressWarnings("unchecked")
	public void updateElement(UIElement element, @SuppressWarnings("rawtypes") Map parameters)
	{
		ISharedImages workbenchImages = PlatformUI.getWorkbench().getSharedImages();
		element.setIcon(workbenchImages.getImageDescriptor(ISharedImages.IMG_ELCL_SYNCED));
		element.setChecked(isChecked());
	}

	/**
	 * Static, so the setting can be read without a handler instance. A missing key reads as true;
	 * otherwise the stored boolean is returned.
	 */
	public static boolean isChecked()
	{
		boolean isLinked = true;
		IDialogSettings settings = CLCoverageUIPlugin.getInstance().getDialogSettings();
		// get returns null only when the key has never been put. That case is handled separately
		// so it means linked instead of being read as a boolean.
		if (settings.get(TOGGLE_VIEW_SETTING) == null)
		{
			isLinked = true;
		}
		else
		{
			isLinked = settings.getBoolean(TOGGLE_VIEW_SETTING);
		}
		return isLinked;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		// Toggle the value and place into history/preferences...
		IDialogSettings settings = CLCoverageUIPlugin.getInstance().getDialogSettings();
		// The current value is read before the write, so starting from the unset default of true,
		// the first toggle stores false.
		settings.put(TOGGLE_VIEW_SETTING, !isChecked());

		// The setting is saved even if no window or command service is available; in that case the
		// menu item is simply not refreshed.
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
		if (window != null)
		{
			ICommandService commandService = window.getService(ICommandService.class);
			if (commandService != null)
			{
				// Refresh the element
				commandService.refreshElements("org.eclipse.ui.navigate.linkWithEditor", null); //$NON-NLS-1$
			}
		}
		return null;
	}
}
