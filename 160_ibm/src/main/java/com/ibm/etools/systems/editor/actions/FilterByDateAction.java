package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.SystemEditorResources;
import com.ibm.etools.systems.editor.SystemTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.action.Action;

/**
 * Filters the lines of a view by the date of their date area: the lines that match get the
 * element class DATE_CLASS and only that class is included in the view. Run again, the action
 * shows all lines; run with no filter on, it filters on the date of the cursor line.
 */
public class FilterByDateAction extends Action implements LpexAction
{
	public static final String ACTION_ID = "FilterByDateAction_"; //$NON-NLS-1$
	public static final String DATE_CLASS = "dateFilter"; //$NON-NLS-1$

	protected SystemTextEditor _editor;

	public FilterByDateAction(SystemTextEditor editor)
	{
		super(SystemEditorResources.Action_FilterByDate);
		setId(ACTION_ID);
		_editor = editor;
		LpexView view = editor.getActiveLpexView();
		if (view != null)
			registerView(view);
	}

	/** Makes this the filter action of a view. */
	public void registerView(LpexView lpexView)
	{
		lpexView.defineAction(ACTION_ID, this);
	}

	public void run()
	{
		LpexView view = _editor.getActiveLpexView();
		if (view != null && available(view))
			doAction(view);
	}

	public boolean available(LpexView lpexView)
	{
		return FindDateAction.dateColumn(lpexView) > 0;
	}

	public void doAction(LpexView lpexView)
	{
		if (isFiltered(lpexView))
		{
			clearFilter(lpexView);
			return;
		}
		int date = FindDateAction.dateOfElement(lpexView, lpexView.currentElement());
		if (date >= 0)
			filter(lpexView, date, date, FindDateAction.TYPE_EQUAL);
	}

	/** Whether the view shows only the lines of a date filter. */
	public boolean isFiltered(LpexView lpexView)
	{
		return DATE_CLASS.equals(lpexView.query("includedClasses")); //$NON-NLS-1$
	}

	/** Shows only the lines whose date (YYYYMMDD) matches the search type of FindDateAction. */
	public void filter(LpexView lpexView, int from, int to, int type)
	{
		long mask = lpexView.registerClass(DATE_CLASS);
		int elements = lpexView.elements();
		for (int i = 1; i <= elements; i++)
		{
			long classes = lpexView.elementClasses(i);
			if (FindDateAction.matches(FindDateAction.dateOfElement(lpexView, i), from, to, type))
				lpexView.setElementClasses(i, classes | mask);
			else
				lpexView.setElementClasses(i, classes & ~mask);
		}
		lpexView.doDefaultCommand("set includedClasses " + DATE_CLASS); //$NON-NLS-1$
		lpexView.doDefaultCommand("screenShow view"); //$NON-NLS-1$
	}

	/** Shows all lines again. */
	public void clearFilter(LpexView lpexView)
	{
		lpexView.doDefaultCommand("set includedClasses"); //$NON-NLS-1$
		lpexView.doDefaultCommand("screenShow view"); //$NON-NLS-1$
	}
}
