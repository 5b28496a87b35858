/*
 * Opens an editor for each selected debug profile. If an editor for the profile is already open,
 * it is brought forward; otherwise a new one is opened on a ProfileEditorInput. The open-editor
 * lookup runs when the command runs, but the editor work is queued on the display thread.
 */
package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.ui.profile.internal.Activator;
import com.ibm.debug.pdt.ui.profile.internal.ProfileUtils;
import com.ibm.debug.pdt.ui.profile.internal.editor.ProfileEditorInput;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenProfileHandler extends AbstractProfileHandler
{
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ISelection selection = getSelection(event);
		final IWorkbenchPage activePage = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();

		if (activePage != null && selection instanceof IStructuredSelection)
		{
			Object[] profiles = ((IStructuredSelection)selection).toArray();

			for (Object p : profiles)
			{
				if (p instanceof DebugProfile)
				{
					final DebugProfile profile = (DebugProfile)p;
					// The lookup result is fixed now and captured by the runnable below, which
					// runs later.
					final IEditorReference editorRef = ProfileUtils.findOpenedEditorForProfile(profile);
					// One runnable is queued for each selected profile, and they run after execute
					// has returned.
					Display.getDefault().asyncExec(new Runnable() {
						public void run()
						{
							if (editorRef != null)
							{
								// getEditor(true) restores the editor part, if needed, so that it
								// can be activated.
								activePage.activate(editorRef.getEditor(true));
							}
							else
							{
								try
								{
									// The editor is opened by its registered editor id, and a
									// failure to open is only logged.
									activePage.openEditor(new ProfileEditorInput(profile),
											"com.ibm.debug.pdt.idz.launches.common.profile.editor.DebugProfileEditor"); //$NON-NLS-1$
								}
								catch (PartInitException ex)
								{
									Activator.log(ex);
								}
							}
						}
					});
				}
			}

			return null;
		}

		return null;
	}
}
