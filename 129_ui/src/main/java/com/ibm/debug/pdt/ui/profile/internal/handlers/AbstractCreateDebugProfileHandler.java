package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.ui.profile.internal.Activator;
import com.ibm.debug.pdt.ui.profile.internal.editor.ProfileEditorInput;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens the debug profile editor on a new profile of the type the subclass gives.
 */
public abstract class AbstractCreateDebugProfileHandler extends AbstractHandler
{
	/** The id the debug profile editor is registered under. */
	static final String DEBUG_PROFILE_EDITOR_ID = "com.ibm.debug.pdt.idz.launches.common.profile.editor.DebugProfileEditor"; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
		IWorkbenchPage page = window.getActivePage();
		if (page != null)
		{
			try
			{
				page.openEditor(getProfileEditorInput(), DEBUG_PROFILE_EDITOR_ID);
			}
			catch (PartInitException e)
			{
				Activator.log(e);
			}
		}
		return null;
	}

	/**
	 * @return the input of the editor: a new profile of one type
	 */
	protected abstract ProfileEditorInput getProfileEditorInput();
}
