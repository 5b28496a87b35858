package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.SystemEditorResources;
import com.ibm.etools.systems.editor.SystemEditorUtilities;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

import java.util.ResourceBundle;

import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;

/**
 * Moves the cursor to the next (style NEXT_ERROR) or previous (PREV_ERROR) compile message line
 * of the view: an element of the compile message class.
 */
public class ErrorAction extends TextEditorAction implements LpexAction
{
	public static final int PREV_ERROR = 0;
	public static final int NEXT_ERROR = 1;

	private final int _iStyle;

	public ErrorAction(ITextEditor editor, int iStyle)
	{
		super(ResourceBundle.getBundle("com.ibm.etools.systems.editor.SystemEditorResources"), "", editor); //$NON-NLS-1$ //$NON-NLS-2$
		_iStyle = iStyle;
		if (iStyle == NEXT_ERROR)
		{
			setId("action.nextError"); //$NON-NLS-1$
			setText(SystemEditorResources.Action_NextError);
		}
		else
		{
			setId("action.previousError"); //$NON-NLS-1$
			setText(SystemEditorResources.Action_PreviousError);
		}
		setToolTipText(getText());
	}

	/** Makes this the next or previous error action of a view. */
	public void registerView(LpexView lpexView)
	{
		lpexView.defineAction((_iStyle == NEXT_ERROR)? "nextError" : "previousError", this); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void run()
	{
		LpexView view = view();
		if (view != null)
			doAction(view);
	}

	public boolean available(LpexView lpexView)
	{
		return lpexView != null && findError(lpexView) > 0;
	}

	public void doAction(LpexView lpexView)
	{
		int element = findError(lpexView);
		if (element > 0)
		{
			lpexView.jump(element, 1);
			lpexView.doDefaultCommand("screenShow view"); //$NON-NLS-1$
		}
	}

	/** Returns the compile message element after (or before) the cursor, 0 when there is none. */
	public int findError(LpexView lpexView)
	{
		ITextEditor editor = getTextEditor();
		long mask = SystemEditorUtilities.getCompileMessagesClass(lpexView, (editor instanceof LpexTextEditor)? (LpexTextEditor)editor : null);
		if (mask == 0)
			return 0;
		int current = lpexView.currentElement();
		int step = (_iStyle == NEXT_ERROR)? 1 : -1;
		for (int i = current + step; i >= 1 && i <= lpexView.elements(); i += step)
		{
			if ((lpexView.elementClasses(i) & mask) != 0)
				return i;
		}
		return 0;
	}

	private LpexView view()
	{
		ITextEditor editor = getTextEditor();
		return (editor instanceof LpexTextEditor)? ((LpexTextEditor)editor).getActiveLpexView() : null;
	}
}
