package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.ui.profile.internal.editor.DebugProfileEditor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Base of the commands that save debug profiles and activate them in one mode. From a debug
 * profile editor the editor's profile is saved and activated; from a selection of profiles the
 * dirty editors of the selected profiles are saved first, and the profiles whose editors could not
 * be saved are not activated.
 */
public abstract class AbstractActivateProfileHandler extends AbstractProfileHandler
{
	/**
	 * @return the mode to activate the profiles in (1 debug, 2 code coverage)
	 */
	protected abstract int getMode();

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		final List<DebugProfile> profiles = new ArrayList<DebugProfile>();

		IWorkbenchPart part = HandlerUtil.getActivePart(event);
		if (part instanceof DebugProfileEditor)
		{
			// An editor that cannot be saved (its form shows errors) activates nothing.
			DebugProfile profile = ((DebugProfileEditor)part).saveProfile();
			if (profile != null)
			{
				profiles.add(profile);
			}
		}
		else
		{
			ISelection selection = getSelection(event);
			if (selection instanceof IStructuredSelection)
			{
				List<DebugProfile> failed = Arrays.asList(saveOpenEditors(selection));
				for (Object o : ((IStructuredSelection)selection).toArray())
				{
					if (o instanceof DebugProfile && !failed.contains(o))
					{
						profiles.add((DebugProfile)o);
					}
				}
			}
		}

		if (!profiles.isEmpty())
		{
			final int mode = getMode();
			Job job = new Job("Profile updated") //$NON-NLS-1$
			{
				@Override
				protected IStatus run(IProgressMonitor monitor)
				{
					for (DebugProfile profile : profiles)
					{
						try
						{
							profile.activate(mode);
						}
						catch (Exception e)
						{
							handleException(e);
						}
					}
					return Status.OK_STATUS;
				}
			};
			job.setSystem(true);
			job.schedule();
		}
		return null;
	}
}
