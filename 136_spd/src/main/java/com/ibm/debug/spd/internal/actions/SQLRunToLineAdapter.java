/*
 * Serves the debug framework's run-to-line request for SQL editors. It turns the selection's
 * 0-based start line into a 1-based SQL line and forwards it to the run-to-line object published
 * by SPDCommonPlugin.
 */
package com.ibm.debug.spd.internal.actions;

import com.ibm.debug.spd.common.SPDCommonPlugin;
import com.ibm.debug.spd.common.SPDRunToLineObject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.ISuspendResume;
import org.eclipse.debug.ui.actions.IRunToLineTarget;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;

/** 'Run To Line' target for SQL editors.
 *  <p>
 *  Installed via the RetargettableActionAdapterFactory.
 */ 
public class SQLRunToLineAdapter implements IRunToLineTarget {
	private SPDRunToLineObject fRunToLineObject = null;
   
	public void runToLine(IWorkbenchPart part, ISelection selection, ISuspendResume target) throws CoreException
	{
		IEditorPart part2 = (IEditorPart) part;
		   
		ITextSelection textSelection = (ITextSelection) selection;
		int line = textSelection.getStartLine() + 1; // SQL line numbers start from 1
		
		// Looked up on the first call only; later calls reuse the cached object.
		if (fRunToLineObject == null) 
			fRunToLineObject = SPDCommonPlugin.getCurrentRunToLineObject();

		fRunToLineObject.runToLine(line);
	}
	
	/**
	 * Ignores the part and the selection: any debug element with a non-null model identifier
	 * qualifies.
	 */
	public boolean canRunToLine(IWorkbenchPart part, ISelection selection, ISuspendResume target) {
		if (target instanceof IDebugElement) {
			String targetModel = ((IDebugElement) target).getModelIdentifier();
			if ( null != targetModel )
				return true;
		}
		
		return false;
	}
}
