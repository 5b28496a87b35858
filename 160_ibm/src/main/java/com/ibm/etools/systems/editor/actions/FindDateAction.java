package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.SystemEditorResources;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

import java.util.ResourceBundle;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;

/**
 * Finds source lines by the date of their date area (the text part of the sequence numbers,
 * YYMMDD). The search criteria are entered in a FindDateActionComposite.
 */
public class FindDateAction extends TextEditorAction implements LpexAction
{
	public static final String ACTION_ID = "FindDateAction_"; //$NON-NLS-1$

	/** Search types: on or before, on or after, equal to, within a range. */
	public static final int TYPE_BEFORE = 1;
	public static final int TYPE_AFTER = 2;
	public static final int TYPE_EQUAL = 3;
	public static final int TYPE_RANGE = 4;

	private Shell _findShell;
	private LpexView _lpexView;

	public FindDateAction(ITextEditor editor, boolean activeView)
	{
		super(ResourceBundle.getBundle("com.ibm.etools.systems.editor.SystemEditorResources"), "", editor); //$NON-NLS-1$ //$NON-NLS-2$
		setText(SystemEditorResources.Action_FindDate);
		setId(ACTION_ID);
		if (activeView && editor instanceof LpexTextEditor)
		{
			LpexView view = ((LpexTextEditor)editor).getActiveLpexView();
			if (view != null)
				registerView(view);
		}
	}

	/** Makes this the find date action of a view. */
	public void registerView(LpexView lpexView)
	{
		lpexView.defineAction(ACTION_ID, this);
	}

	/** Returns the view searched: the one the action last ran in, else the editor's active one. */
	public LpexView getLpexView()
	{
		if (_lpexView != null)
			return _lpexView;
		ITextEditor editor = getTextEditor();
		return (editor instanceof LpexTextEditor)? ((LpexTextEditor)editor).getActiveLpexView() : null;
	}

	public void run()
	{
		LpexView view = getLpexView();
		if (view != null && available(view))
			doAction(view);
	}

	public boolean available(LpexView lpexView)
	{
		return lpexView != null && dateColumn(lpexView) > 0;
	}

	/** Opens the find date window on the view (or brings it back to the front). */
	public void doAction(LpexView lpexView)
	{
		_lpexView = lpexView;
		if (_findShell != null && !_findShell.isDisposed())
		{
			_findShell.setActive();
			return;
		}
		ITextEditor editor = getTextEditor();
		Shell parent = (editor != null)? editor.getSite().getShell() : null;
		_findShell = new Shell(parent, SWT.TITLE | SWT.CLOSE | SWT.RESIZE | SWT.TOOL);
		_findShell.setText(SystemEditorResources.Action_FindDate.replace("&", "").replace("...", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		_findShell.setLayout(new FillLayout());
		FindDateActionComposite composite = new FindDateActionComposite(_findShell, this);
		_findShell.pack();
		_findShell.open();
		composite.init();
	}

	/** Closes the find date window. */
	public void closeFindDateComposite()
	{
		if (_findShell != null && !_findShell.isDisposed())
			_findShell.dispose();
		_findShell = null;
	}

	/**
	 * Finds lines whose date matches: direction 1 the next one after the cursor, -1 the previous
	 * one, 0 all of them (they are filtered in the view). With wrap, the search goes on from the
	 * other end of the source. Returns the element found (for all: the first), or 0.
	 */
	public int find(String dateFrom, String dateTo, int type, boolean wrap, int direction)
	{
		LpexView view = getLpexView();
		if (view == null)
			return 0;
		int from = ValidatorDate.toFullDate((dateFrom != null)? dateFrom.trim() : null);
		int to = (type == TYPE_RANGE)? ValidatorDate.toFullDate((dateTo != null)? dateTo.trim() : null) : from;
		if (from < 0 || to < 0)
			return 0;

		int elements = view.elements();
		int found = 0;
		if (direction == 0)
		{
			int count = 0;
			for (int i = 1; i <= elements; i++)
			{
				if (matches(dateOfElement(view, i), from, to, type))
				{
					count++;
					if (found == 0)
						found = i;
				}
			}
			if (count > 0)
			{
				FilterByDateAction filter = (FilterByDateAction)view.action(FilterByDateAction.ACTION_ID);
				if (filter != null)
					filter.filter(view, from, to, type);
				message(view, NLS.bind(SystemEditorResources.DATE_FOUND_LINES, Integer.toString(count)));
			}
		}
		else
		{
			int element = view.currentElement();
			for (int step = 1; step <= elements; step++)
			{
				int i = element + direction * step;
				if (i < 1 || i > elements)
				{
					if (!wrap)
						break;
					i = ((i - 1) % elements + elements) % elements + 1;
				}
				if (matches(dateOfElement(view, i), from, to, type))
				{
					found = i;
					break;
				}
			}
			if (found > 0)
				message(view, null);
		}
		if (found > 0)
			view.jump(found, 1);
		else
			message(view, SystemEditorResources.DATE_NOT_FOUND);
		view.doDefaultCommand("screenShow view"); //$NON-NLS-1$
		return found;
	}

	/** Whether a date (YYYYMMDD, -1 for none) matches the search of the type. */
	public static boolean matches(int date, int from, int to, int type)
	{
		if (date < 0)
			return false;
		switch (type)
		{
			case TYPE_BEFORE:
				return date <= from;
			case TYPE_AFTER:
				return date >= from;
			case TYPE_RANGE:
				return date >= Math.min(from, to) && date <= Math.max(from, to);
			default:
				return date == from;
		}
	}

	/** Returns the date of an element's date area as YYYYMMDD, or -1 when it has no valid one. */
	public static int dateOfElement(LpexView view, int element)
	{
		int column = dateColumn(view);
		String text = view.elementFullText(element);
		if (column <= 0 || text == null || text.length() < column - 1 + 6)
			return -1;
		return ValidatorDate.toFullDate(text.substring(column - 1, column - 1 + 6));
	}

	/** Returns the 1-based column of the date area (sequence numbers' text part), 0 for none. */
	static int dateColumn(LpexView view)
	{
		String value = view.query("sequenceNumbers"); //$NON-NLS-1$
		if (value == null)
			return 0;
		String[] fields = value.trim().split("\\s+"); //$NON-NLS-1$
		try
		{
			if (fields.length == 4 && Integer.parseInt(fields[3]) >= 6)
				return Integer.parseInt(fields[2]);
		}
		catch (NumberFormatException e)
		{
		}
		return 0;
	}

	private static void message(LpexView view, String text)
	{
		view.doDefaultCommand("set messageText " + ((text != null)? text : "")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
