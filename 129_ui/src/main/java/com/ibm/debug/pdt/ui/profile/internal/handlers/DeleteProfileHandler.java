/*
 * Deletes the selected debug profiles after the user confirms. Any open editors for them are
 * closed first, without saving. The deletes then run one by one in a background system job, and
 * failures are reported through handleException.
 */
package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;

import java.util.Set;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.handlers.HandlerUtil;

public class DeleteProfileHandler extends AbstractProfileHandler
{
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		ISelection selection = getSelection(event);

		IWorkbenchPage activePage = HandlerUtil.getActiveWorkbenchWindow(event).getActivePage();

		if (activePage != null && selection instanceof IStructuredSelection)
		{
			final Object[] profiles = ((IStructuredSelection)selection).toArray();

			String title = ProfileLabels.profile_delete_title;
			// One selected element uses the singular message; otherwise the count is bound into
			// the plural one, for example 3 gives a message built with 3. The count includes every
			// selected element, not only profiles.
			String message = profiles.length == 1 ? ProfileMessages.CRRDG9122 : NLS.bind(ProfileMessages.CRRDG9123,
					Integer.valueOf(profiles.length));

			if (PICLDebugPlugin.showQuestionDialog(title, message))
			{
				// First close open editors
				Set<IEditorReference> editorsToClose = getOpenEditorsForSelection((IStructuredSelection)selection);
				if (editorsToClose.size() > 0)
				{
					// Passing false closes the editors without offering to save, so unsaved edits
					// to profiles being deleted are dropped.
					activePage.closeEditors(editorsToClose.toArray(new IEditorReference[editorsToClose.size()]), false);
				}

				Job j = new Job("Delete debug profiles") //$NON-NLS-1$
				{
					@Override
					protected IStatus run(IProgressMonitor monitor)
					{
						for (Object p : profiles)
						{
							// Cancellation is checked before each profile, and profiles already
							// deleted stay deleted.
							if (monitor.isCanceled())
							{
								return Status.CANCEL_STATUS;
							}

							if (p instanceof DebugProfile)
							{
								// Validity is captured before the delete call, so errors are
								// reported only for profiles that were valid at that point.
								boolean isValid = ((DebugProfile)p).isValid();

								try
								{
									((DebugProfile)p).delete();
								}
								catch (Exception e)
								{
									// Suppress exceptions if the profile is no longer valid
									if (isValid)
									{
										// handleException queues its dialog on the display thread,
										// so it can be called from this job thread.
										handleException(e);
									}
								}
							}
						}

						return Status.OK_STATUS;
					}
				};
				// A system job is kept out of the usual progress views.
				j.setSystem(true);
				j.schedule();
			}
		}

		return null;
	}
}
