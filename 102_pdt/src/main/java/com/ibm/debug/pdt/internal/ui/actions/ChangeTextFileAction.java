/*
 * Opens the change text file dialog for an editor showing an engine-supplied view. After OK in a
 * DebuggerEditor, it moves the editor back to the current execution line through a temporary
 * location marker. update assigns the help context to this action and to any delegated action.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.EngineSuppliedViewEditorInput;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.ChangeTextFileDialog;
import com.ibm.debug.pdt.internal.ui.editor.DebuggerEditor;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.IUpdate;

public class ChangeTextFileAction extends Action implements IUpdate
{
	private ITextEditor		fEditor = null;
	private IAction          fDelegatedAction = null;

	public ChangeTextFileAction(IAction delegatedAction, ITextEditor editor)
	{
		super(PICLLabels.ChangeTextFileAction_label);

		fDelegatedAction = delegatedAction;
		fEditor = editor;

		// The delegated action copies the text and enabled state once, at construction.
		if (fDelegatedAction != null)
		{
			fDelegatedAction.setText(getText());
			fDelegatedAction.setEnabled(isEnabled());
		}

		update();
	}

	public void run()
	{
		ChangeTextFileDialog dialog = null;

		if (fEditor != null)
		{
			if (fEditor.getEditorInput() instanceof EngineSuppliedViewEditorInput)
			{
				dialog = new ChangeTextFileDialog(CommonUtils.getShell(), (EngineSuppliedViewEditorInput)fEditor.getEditorInput());
			}
		}

		// The result starts as CANCEL, so when no dialog is built nothing more happens.
		int dialogResult = Window.CANCEL;

		if (dialog != null)
			dialogResult = dialog.open();

		if (dialogResult == Window.OK)
		{
			if (fEditor instanceof DebuggerEditor)
			{
				try
				{
					final DebuggerEditor dbgEditor = (DebuggerEditor)fEditor;

					// A one-element array lets the anonymous runnable pass the created marker back
					// out.
					final IMarker[] locationMarker = new IMarker[1];

					// Marker creation runs as one workspace operation. AVOID_UPDATE defers
					// resource change notifications while it runs.
					ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable()
					{
						public void run(IProgressMonitor monitor) throws CoreException
						{
							locationMarker[0] = ResourcesPlugin.getWorkspace().getRoot().createMarker("com.ibm.debug.pdt.PICLLocationMarker"); //$NON-NLS-1$
							locationMarker[0].setAttribute(IMarker.LINE_NUMBER, dbgEditor.getCurrentExecutionPointLineNumber());
						}
					}, null, IWorkspace.AVOID_UPDATE, null);

					dbgEditor.gotoMarker(locationMarker[0]);
					// The marker is only needed for navigation, so it is deleted right after
					// gotoMarker. A CoreException from any of these steps is swallowed.
					locationMarker[0].delete();
				}
				catch (CoreException e)
				{}
			}
		}
	}

	public void update()
	{
		String helpID = PICLUtils.getHelpResourceString("change_text_file_action"); //$NON-NLS-1$
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, helpID);
        if (fDelegatedAction != null)
		  PlatformUI.getWorkbench().getHelpSystem().setHelp(fDelegatedAction, helpID);
	}
}
