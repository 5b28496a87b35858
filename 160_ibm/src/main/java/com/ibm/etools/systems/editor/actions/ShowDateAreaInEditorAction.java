package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.SystemEditorResources;
import com.ibm.etools.systems.editor.SystemTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * Shows or hides the date area of the sequence numbers in the editor's view. Once the user has
 * used it in a view, the date area preference no longer changes that view (see isUsed).
 */
public class ShowDateAreaInEditorAction extends Action implements LpexAction
{
	public static final String ACTION_ID = "datearea"; //$NON-NLS-1$

	private static final String FORMAT_WITH_DATE = "999999 XX/XX/XX"; //$NON-NLS-1$
	private static final String FORMAT_WITHOUT_DATE = "999999"; //$NON-NLS-1$

	protected SystemTextEditor _editor;
	private boolean _used = false;

	public ShowDateAreaInEditorAction(SystemTextEditor editor)
	{
		super(SystemEditorResources.Action_ShowDateArea, IAction.AS_CHECK_BOX);
		_editor = editor;
		LpexView view = editor.getActiveLpexView();
		if (view != null)
			view.defineAction(ACTION_ID, this);
	}

	/** Whether the user has shown or hidden the date area with this action. */
	public boolean isUsed()
	{
		return _used;
	}

	/** Whether the editor's active view shows the date area. */
	public boolean isOn()
	{
		LpexView view = _editor.getActiveLpexView();
		if (view == null)
			return false;
		String format = view.query("sequenceNumbersFormat"); //$NON-NLS-1$
		return format != null && format.indexOf('X') >= 0;
	}

	public void run()
	{
		LpexView view = _editor.getActiveLpexView();
		if (view != null && available(view))
			doAction(view);
	}

	/** The date area can be shown when the view's sequence numbers have one. */
	public boolean available(LpexView lpexView)
	{
		return lpexView != null && FindDateAction.dateColumn(lpexView) > 0;
	}

	public void doAction(LpexView lpexView)
	{
		_used = true;
		boolean on = !isOn();
		lpexView.doDefaultCommand("set sequenceNumbersFormat " + (on? FORMAT_WITH_DATE : FORMAT_WITHOUT_DATE)); //$NON-NLS-1$
		lpexView.doDefaultCommand("screenShow view"); //$NON-NLS-1$
		setChecked(on);
	}
}
