package com.ibm.debug.xsl.internal.ui.actions;

import com.ibm.debug.xsl.internal.core.XSLMessages;
import com.ibm.debug.xsl.internal.core.XSLUtils;
import com.ibm.debug.xsl.internal.ui.editors.XSLTiledEditor;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.ISuspendResume;
import org.eclipse.debug.ui.actions.IRunToLineTarget;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.wst.sse.ui.internal.IExtendedSimpleEditor;

/**
 * Class to implement support for Run to Line.
 */

public class XSLRunToLineTarget implements IRunToLineTarget
{
	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.actions.IRunToLineTarget#runToLine(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection, org.eclipse.debug.core.model.ISuspendResume)
	 */
	public void runToLine(IWorkbenchPart part, ISelection selection, ISuspendResume target)
		throws CoreException
	{
		// Both methods ignore the selection and target, and hand the work to a new RunToLineAction
		// bound to the editor.
		IExtendedSimpleEditor editor = getExtendedSimpleEditor(part);
		if(editor == null)
			return;
                
		// Instantiate action and setup.
		RunToLineAction action = new RunToLineAction();
		action.setActiveExtendedEditor(editor);
		// update is called before isEnabled is read, so the enabled state belongs to this editor
		// and not to a fresh action.
		action.update();
        
		// Run action if enabled. Otherwise, abort.
		if(action.isEnabled())
			action.run();
		else
			XSLUtils.abort(XSLMessages.run_to_line_action_error); 	
	}

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.actions.IRunToLineTarget#canRunToLine(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection, org.eclipse.debug.core.model.ISuspendResume)
	 */
	public boolean canRunToLine(IWorkbenchPart part, ISelection selection, ISuspendResume target)
	{
		IExtendedSimpleEditor editor = getExtendedSimpleEditor(part);
		if(editor == null)
			return false;
        
		// Instantiate action and setup.
		RunToLineAction action = new RunToLineAction();
		action.setActiveExtendedEditor(editor);
		// Uses the same steps as runToLine, so canRunToLine answers true exactly when runToLine
		// would run the action instead of aborting.
		action.update();
        
		// Return enabled state of action.
		return action.isEnabled();
	}

	/**
	 * Returns the extended simple editor associated with this workbench part.
	 *
	 * @return extended simple editor
	 */
	private IExtendedSimpleEditor getExtendedSimpleEditor(IWorkbenchPart part)
	{
		IExtendedSimpleEditor extendedEditor = null;
		IEditorPart editor = null;
		// For a tiled editor, its active page is adapted; any other part is adapted directly. The
		// result is null when no adapter is found.
		XSLTiledEditor tiledEditor = part.getAdapter(XSLTiledEditor.class);
		if(tiledEditor != null)
		{
			editor = tiledEditor.getActiveEditor();
			if(editor != null)
				extendedEditor = editor.getAdapter(IExtendedSimpleEditor.class);
		}
		else
		{
			extendedEditor = part.getAdapter(IExtendedSimpleEditor.class);
		}

		return extendedEditor;
	}
}
