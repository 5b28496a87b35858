package com.ibm.etools.iseries.edit;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Helpers shared by the IBM i source editing support: the change signature written into the
 * sequence area of changed lines, the size of the edited source, and waiting for background jobs.
 */
public class ISeriesEditorUtilities
{
	public static final String copyright = "(c) Copyright Example Company 2002, 2008."; //$NON-NLS-1$

	/** Preference holding the user's change signature. */
	public static final String PREF_SIGNATURE = "S1_Signature"; //$NON-NLS-1$

	/** Columns 1-5 of a fixed-form source line form the area the signature is written to. */
	public static final int SIGNATURE_LENGTH = 5;

	/**
	 * The change signature set in the preferences, or null when there is none (or the plug-in
	 * isn't running).
	 */
	public static String getSignature()
	{
		IBMiEditPlugin plugin = IBMiEditPlugin.getDefault();
		if (plugin == null)
		{
			return null;
		}
		IPreferenceStore store = plugin.getPreferenceStore();
		String signature = store.getString(PREF_SIGNATURE);
		return (signature == null || signature.length() == 0) ? null : signature;
	}

	/**
	 * Puts the change signature into columns 1-5 of the line, padded with blanks or cut to five
	 * characters; the line is returned as it is when there is no signature.
	 */
	public static String prependLineWithSignature(String line)
	{
		return prependLineWithSignature(line, getSignature());
	}

	static String prependLineWithSignature(String line, String signature)
	{
		if (signature == null || signature.length() == 0 || line == null)
		{
			return line;
		}
		StringBuilder sb = new StringBuilder(SIGNATURE_LENGTH + line.length());
		sb.append(signature.length() > SIGNATURE_LENGTH ? signature.substring(0, SIGNATURE_LENGTH) : signature);
		while (sb.length() < SIGNATURE_LENGTH)
		{
			sb.append(' ');
		}
		if (line.length() > SIGNATURE_LENGTH)
		{
			sb.append(line.substring(SIGNATURE_LENGTH));
		}
		return sb.toString();
	}

	/** Number of lines of the view's document, 0 without a view. */
	public static int getDocumentNumberOfLines(LpexView view)
	{
		if (view == null)
		{
			return 0;
		}
		int lines = view.queryInt("lines"); //$NON-NLS-1$
		return lines < 0 ? 0 : lines;
	}

	/**
	 * Waits until the job has finished; returns at once for no job, and keeps the thread's
	 * interrupt when interrupted.
	 */
	public static void waitForJob(Job job)
	{
		if (job == null)
		{
			return;
		}
		try
		{
			job.join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Number of characters the sequence number area puts before an element's text in the
	 * document: the sequence number and sequence text fields ("sequenceNumbers" gives their
	 * columns and widths) that lead the line, 0 when they follow the text or there are none.
	 */
	public static int calculateSeqNbrDelta(LpexView view)
	{
		if (view == null)
		{
			return 0;
		}
		String[] fields = String.valueOf(view.query("sequenceNumbers")).trim().split("\\s+"); //$NON-NLS-1$ //$NON-NLS-2$
		if (fields.length < 4)
		{
			return 0;
		}
		try
		{
			int numColumn = Integer.parseInt(fields[0]);
			int numWidth = Integer.parseInt(fields[1]);
			int textColumn = Integer.parseInt(fields[2]);
			int textWidth = Integer.parseInt(fields[3]);
			int delta = 0;
			if (numWidth > 0 && numColumn == 1)
			{
				delta = numWidth;
			}
			if (textWidth > 0 && textColumn == delta + 1)
			{
				delta += textWidth;
			}
			return delta;
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/** The views open on the editor's document, or null when the editor has none. */
	public static LpexView[] getAllLpexViews(LpexTextEditor editor)
	{
		LpexView view = (editor == null) ? null : editor.getFirstLpexView();
		return (view == null) ? null : view.getLpexViews();
	}

	/**
	 * Shows in the editor the source lines of an element selected elsewhere (outline, designer).
	 * With a selection extent, the characters selectionOrigin.. of line selectionLine (1-based
	 * columns) are selected; without one the lines rangeOrigin..rangeOrigin+rangeExtent-1 are
	 * selected as a whole. A range origin of 0 clears the selection.
	 */
	public static void selectionLinesChanged(LpexTextEditor editor, int rangeOrigin, int rangeExtent, int selectionLine, int selectionOrigin, int selectionExtent)
	{
		LpexView view = (editor == null) ? null : editor.getActiveLpexView();
		if (view == null)
			return;
		view.doCommand("block clear"); //$NON-NLS-1$
		int lines = view.lineOfElement(view.elements());
		if (rangeOrigin <= 0 || lines <= 0)
		{
			view.doCommand("screenShow"); //$NON-NLS-1$
			return;
		}
		int first = view.elementOfLine(Math.min(rangeOrigin, lines));
		if (selectionExtent > 0)
		{
			int element = view.elementOfLine(Math.max(1, Math.min(selectionLine, lines)));
			int length = view.elementText(element).length();
			int start = Math.max(1, Math.min(selectionOrigin, length + 1));
			view.jump(element, start);
			view.doCommand("block set stream"); //$NON-NLS-1$
			view.jump(element, Math.min(start + selectionExtent, length + 1));
			view.doCommand("block set stream"); //$NON-NLS-1$
		}
		else
		{
			int last = view.elementOfLine(Math.min(Math.max(rangeOrigin, rangeOrigin + rangeExtent - 1), lines));
			view.jump(last, 1);
			view.doCommand("block set element"); //$NON-NLS-1$
			view.jump(first, 1);
			view.doCommand("block set element"); //$NON-NLS-1$
		}
		view.doCommand("screenShow"); //$NON-NLS-1$
	}

	/** The connection last chosen for local files. */
	private static IBMiConnection _localFileConnection = null;

	/**
	 * The connection that serves local files (verifying, database references): the only IBM i
	 * connection, else the one chosen last for local files. With several connections and none
	 * chosen yet, the user picks one when prompting is allowed.
	 * @return the connection, or null when there is none or the user cancelled
	 */
	public static IBMiConnection getHostConnectionForLocalFile(boolean prompt)
	{
		IBMiConnection[] connections = IBMiConnection.getConnections();
		if (connections.length == 0)
			return null;
		if (connections.length == 1)
			return connections[0];
		for (IBMiConnection connection : connections)
		{
			if (_localFileConnection != null && connection.getHost() == _localFileConnection.getHost())
				return connection;
		}
		if (!prompt)
			return null;
		// the live model's parse job asks from its own thread: the dialog opens on the UI thread, which it waits for
		final IBMiConnection[] chosen = new IBMiConnection[1];
		Display.getDefault().syncExec(new Runnable()
		{
			public void run()
			{
				ElementListSelectionDialog dialog = new ElementListSelectionDialog(IBMiEditPlugin.getActiveWorkbenchShell(), new LabelProvider()
				{
					public String getText(Object element)
					{
						return ((IBMiConnection)element).getConnectionName();
					}
				});
				dialog.setElements(connections);
				dialog.setMultipleSelection(false);
				dialog.setTitle(IBMiEditResources.ISeriesEditorUtilities_selectConnectionTitle);
				dialog.setMessage(IBMiEditResources.ISeriesEditorUtilities_selectConnectionMessage);
				if (dialog.open() == Window.OK)
					chosen[0] = (IBMiConnection)dialog.getFirstResult();
			}
		});
		if (chosen[0] == null)
			return null;
		_localFileConnection = chosen[0];
		return _localFileConnection;
	}

	/**
	 * The CCSID of the source in the file: the remote source's own CCSID as its properties keep it,
	 * else that of the connection's system; 0 when neither is known.
	 */
	public static int getCCSID(org.eclipse.core.resources.IFile file, IBMiConnection connection)
	{
		int ccsid = com.ibm.etools.systems.editor.RemoteResourcePropertiesFactoryManager.getInstance().getRemoteResourceProperties(file).getRemoteCCSID();
		return ccsid != 0 ? ccsid : com.ibm.etools.iseries.rse.util.QSYSUtil.getCCSID(connection);
	}

	/** The record length of the edited source ("save.textLimit"), 0 when it has none. */
	public static int getRecordLength(LpexView view)
	{
		int length = (view == null) ? 0 : view.queryInt("save.textLimit"); //$NON-NLS-1$
		return length < 0 ? 0 : length;
	}

	/**
	 * Whether the file is a copy of a stream file of the system's integrated file system: a remote
	 * file whose subsystem is not the QSYS objects subsystem.
	 */
	public static boolean isIFSFile(org.eclipse.core.resources.IFile file)
	{
		if (file == null)
			return false;
		String subSystem = new org.eclipse.rse.subsystems.files.core.SystemIFileProperties(file).getRemoteFileSubSystem();
		return subSystem != null && !subSystem.endsWith("com.ibm.etools.iseries.subsystems.qsys.objects"); //$NON-NLS-1$
	}

	/** The open editor that shows the view, or null. */
	public static LpexTextEditor getEditor(LpexView view)
	{
		if (view == null || !org.eclipse.ui.PlatformUI.isWorkbenchRunning())
			return null;
		for (org.eclipse.ui.IWorkbenchWindow window : org.eclipse.ui.PlatformUI.getWorkbench().getWorkbenchWindows())
			for (org.eclipse.ui.IWorkbenchPage page : window.getPages())
				for (org.eclipse.ui.IEditorReference reference : page.getEditorReferences())
				{
					org.eclipse.ui.IEditorPart editor = reference.getEditor(false);
					if (editor instanceof LpexTextEditor)
					{
						LpexView[] views = getAllLpexViews((LpexTextEditor)editor);
						if (views != null)
							for (LpexView candidate : views)
								if (candidate == view)
									return (LpexTextEditor)editor;
					}
				}
		return null;
	}
}
