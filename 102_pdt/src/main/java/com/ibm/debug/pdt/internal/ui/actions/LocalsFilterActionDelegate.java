package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.model.LocalFilter;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An action to create the pulldown for (un)checking which local filters
 * should be applied, possibly language specific, to the data values shown
 * in a user interface view.
 * 
 */
public class LocalsFilterActionDelegate implements IObjectActionDelegate
{
	private AbstractDebugView fDebugView;

	private IAction fAction;
	private String fOriginalLabel;

	public LocalsFilterActionDelegate()
	{

		fDebugView = null;
		fAction = null;
		fOriginalLabel = null;
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart)
	{
		// Only the first label is kept, so selectionChanged can restore it after a filter label
		// has replaced it.
		if (fOriginalLabel == null)
		{
			fOriginalLabel = action.getText();
		}
		if (targetPart instanceof AbstractDebugView)
		{
			fDebugView = (AbstractDebugView)targetPart;
		}
		else
		{
			fDebugView = null;
		}
	}

	public void run(IAction action)
	{
		if (fAction != null)
		{
			fAction.run();
		}
	}

	public void selectionChanged(IAction action, ISelection selection)
	{
		// Reset first: every early return below leaves the action with its original label,
		// unchecked, enabled, and run doing nothing.
		fAction = null;
		action.setText(this.fOriginalLabel);
		action.setChecked(false);
		action.setEnabled(true);

		PDTDebugTarget debugTarget = PICLDebugPlugin.getPDTDebugTarget(selection);
		if (debugTarget == null)
		{
			return;
		}
		if (debugTarget.isTerminated())
		{ // terminated
			return;
		}
		if (!debugTarget.supportsLocalFilters())
		{
			return;
		}

		int langID = getLangIDFromCurrentStackFrame();

		// Retrieve all language specific Local Filters for the language that
		// the
		// current frame is running in.
		LocalFilter[] filters = getLangSpecFilters(debugTarget, langID);
		if (filters.length == 0)
		{
			return;
		}

		// Find the Locals Filter submenu among the view's context menus.
		IMenuManager menuManager = null;
		// This requires setActivePart to have received an AbstractDebugView; otherwise fDebugView
		// is null here.
		List<IMenuManager> managers = fDebugView.getContextMenuManagers();
		if (managers != null && !managers.isEmpty())
		{
			Iterator<IMenuManager> iter = managers.iterator();
			while (iter.hasNext() && menuManager == null)
			{
				IMenuManager menu = iter.next();
				// The search stops at the first context menu that contains the Locals Filter
				// submenu.
				menuManager = menu.findMenuUsingPath("com.ibm.debug.pdt.ui.actions.LocalsFilterMenu.menu"); //$NON-NLS-1$
			}
		}

		if (menuManager == null)
			return;

		for (int i = 0; i < filters.length; ++i)
		{
			if (fAction == null)
			{
				// The first filter is shown through the delegating action
				// itself.
				fAction = new LocalFilterAction(filters[i], i, debugTarget);
				action.setText(fAction.getText());
				action.setEnabled(fAction.isEnabled());
				action.setChecked(fAction.isChecked());
			}
			else
			{
				// Subsequent actions just need to be added to the already
				// created Locals Filter Menu.
				menuManager.add(new LocalFilterAction(filters[i], i, debugTarget));
			}
		}
	}

	/**
	 * Builds a filter list containing all language specific filters for the
	 * given Language ID.
	 * 
	 * @param debugTarget The debug target
	 * @param langID The language ID.
	 * @return LocalFilter[] Array of LocalFilter.
	 */
	private LocalFilter[] getLangSpecFilters(PDTDebugTarget debugTarget, int langID)
	{
		List<LocalFilter> filterList = new ArrayList<LocalFilter>();
		LocalFilter[] allFilters = debugTarget.getDebugEngine().getLocalFilters();

		for (int i = 0; i < allFilters.length; ++i)
		{
			LocalFilter localFilter = allFilters[i];
			int filterLangID = localFilter.getLanguageID();
			// Language ID 0 marks a filter for every language. If the frame's language could not
			// be read (langID -1), only those filters match.
			if (filterLangID == 0 || filterLangID == langID)
			{
				filterList.add(localFilter);
			}
		}

		return filterList.toArray(new LocalFilter[filterList.size()]);
	}

	private int getLangIDFromCurrentStackFrame()
	{
		// -1 is returned when the current frame, its location, part or language is missing.
		int langID = -1; // Initialize with an obviously bad value

		try
		{
			langID = PICLDebugPlugin.getCurrentStackFrame().getLocation().getPart().getLanguage().getId();
		}
		catch (NullPointerException npe)
		{
			PICLUtils.logError(npe);
		}

		return langID;
	}
}
