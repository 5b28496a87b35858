/*
 * Base for the debug profile command handlers. It reports exceptions in dialogs, reads the
 * selection a command was run on, finds open editors for the selected profiles, and saves dirty
 * editors after asking the user. Subclasses normally call getSelection first and pass its result
 * to getOpenEditorsForSelection or saveOpenEditors. handleException is static and posts its work
 * to the display thread, so background jobs such as the delete job can call it.
 */
package com.ibm.debug.pdt.ui.profile.internal.handlers;

import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.compatibility.BackLevelAPIServerException;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileException;
import com.ibm.debug.pdt.profile.internal.rest.APIServerException;
import com.ibm.debug.pdt.ui.profile.internal.Activator;
import com.ibm.debug.pdt.ui.profile.internal.ProfileLabels;
import com.ibm.debug.pdt.ui.profile.internal.ProfileUtils;
import com.ibm.debug.pdt.ui.profile.internal.editor.DebugProfileEditor;
import com.ibm.debug.pdt.ui.profile.internal.editor.ProfileEditorInput;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class AbstractProfileHandler extends AbstractHandler
{
	private static final String TAB = "\t"; //$NON-NLS-1$

	public static void handleException(final Exception e)
	{
		// Dialogs must run on the display thread, so the report is queued there and this method
		// returns at once, even when called from a job thread.
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			public void run()
			{
				if (e instanceof APIServerException)
				{
					Activator.log(e);

					APIServerException ase = (APIServerException)e;
					String messageText;

					// Check for a back level API Server
					if (e instanceof BackLevelAPIServerException)
					{
						messageText = ProfileMessages.CRRDG9148;
					}
					else
					{
						messageText = ProfileMessages.CRRDG9116;
					}
					String eol = System.getProperty("line.separator"); //$NON-NLS-1$
					// The target and the result are each put on their own tab-indented line before
					// being bound into the message's two placeholders.
					String message = NLS.bind(messageText, eol + TAB + ase.getTarget() + eol, eol + TAB + ase.getResult());
					PICLDebugPlugin.showMessageDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), MessageDialog.ERROR,
							ProfileLabels.api_server_error, message, false);
				}
				else if (e instanceof DebugProfileException)
				{
					String message = e.getMessage();

					// The level is read from the message's own prefix. Only error-level messages
					// are also logged; information and warning messages are only shown.
					int level = getErrorLevel(message);
					if (level == MessageDialog.ERROR)
					{
						Activator.log(e);
					}


					String title = level == MessageDialog.ERROR ? ProfileLabels.debug_profile_error : ProfileLabels.debug_profile_message;
					PICLDebugPlugin.showMessageDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), level, title, message, false);
				}
				else
				{
					// Any other exception is only logged, with no dialog.
					Activator.log(e);
				}
			}
		});
	}

	/**
	 * Reads the severity letter at the end of the first word of a "CRRDG" message. For example,
	 * "CRRDG1234W text" has its first space at index 10, the word is "CRRDG1234W", and it ends in
	 * 'W', so the result is WARNING.
	 */
	protected static int getErrorLevel(String message)
	{
		if (message.startsWith("CRRDG")) //$NON-NLS-1$
		{
			int idx = message.indexOf(' ');
			// A message with no space, or one whose first space is at index 0, skips the letter
			// check and falls through to ERROR.
			if (idx > 0)
			{
				message = message.substring(0, idx).trim();
				char indicator = message.charAt(message.length() - 1);

				if (indicator == 'E')
				{
					return MessageDialog.ERROR;
				}
				else if (indicator == 'I')
				{
					return MessageDialog.INFORMATION;
				}
				else if (indicator == 'W')
				{
					return MessageDialog.WARNING;
				}
			}
		}

		return MessageDialog.ERROR;
	}

	/**
	 * Prefers the context-menu selection and falls back to the current selection when the command
	 * was not run from a menu.
	 */
	protected ISelection getSelection(ExecutionEvent event)
	{
		ISelection selection = HandlerUtil.getActiveMenuSelection(event);

		if (selection == null)
		{
			selection = HandlerUtil.getCurrentSelection(event);
		}

		return selection;
	}

	/**
	 * Returns each open editor at most once, since the set removes duplicates. Selected elements
	 * that are not DebugProfile, and profiles with no open editor, add nothing.
	 */
	protected Set<IEditorReference> getOpenEditorsForSelection(IStructuredSelection selection)
	{
		Object[] profiles = selection.toArray();

		HashSet<IEditorReference> references = new HashSet<IEditorReference>();

		for (Object p : profiles)
		{
			if (p instanceof DebugProfile)
			{
				IEditorReference editorRef = ProfileUtils.findOpenedEditorForProfile((DebugProfile)p);
				if (editorRef != null)
				{
					references.add(editorRef);
				}
			}
		}

		return references;
	}

	/**
	 * Saves dirty profile editors for the selection
	 * @param selection the selection
	 * @return the profiles whose editors failed to save
	 */
	protected DebugProfile[] saveOpenEditors(ISelection selection)
	{
		// An empty result covers every case in which nothing failed: no structured selection, no
		// open or dirty editors, the user declining the prompt, or every save succeeding.
		List<DebugProfile> results = new ArrayList<DebugProfile>();

		if (selection instanceof IStructuredSelection)
		{
			Set<IEditorReference> references = getOpenEditorsForSelection((IStructuredSelection)selection);
			if (references.size() > 0)
			{
				Set<DebugProfileEditor> dirty = new HashSet<DebugProfileEditor>();

				for (IEditorReference r : references)
				{
					// getEditor(true) restores the editor part, if needed, so that its dirty state
					// can be checked.
					IEditorPart part = r.getEditor(true);
					if (part.isDirty() && part instanceof DebugProfileEditor)
					{
						dirty.add((DebugProfileEditor)part);
					}
				}

				if (dirty.size() > 0)
				{
					// If the user declines, no editor is saved and the result stays empty.
					if (showSaveEditorMessage())
					{
						for (DebugProfileEditor editor : dirty)
						{
							DebugProfile profile = editor.saveProfile();
							// A null return from saveProfile counts as a failed save, and the
							// profile is then taken from the editor's input.
							if (profile == null)
							{
								results.add(((ProfileEditorInput)editor.getEditorInput()).getDebugProfile());
							}
						}
					}
				}
			}
		}

		return results.toArray(new DebugProfile[results.size()]);
	}

	/**
	 * The question asked before saving dirty editors. Subclasses can override it to change the
	 * wording.
	 */
	protected boolean showSaveEditorMessage()
	{
		return PICLDebugPlugin.showQuestionDialog(ProfileLabels.profile_activate_title, ProfileMessages.CRRDG9140);
	}
}
