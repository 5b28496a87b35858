package com.ibm.etools.systems.editor.internal;

import com.ibm.etools.systems.editor.SystemEditorPlugin;
import com.ibm.etools.systems.editor.SystemTextEditor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;

/**
 * Keeps backup copies of the unsaved changes of the system text editors: every interval, the
 * text of each dirty editor added is written (UTF-8) to its backup file in the plug-in's state
 * area, named after the edited file's workspace path. A save deletes the backup.
 */
public class SystemAutosaveController
{
	/** Minutes between two autosaves. */
	public static final int AUTOSAVE_INTERVAL_MINUTES = 5;

	private static SystemAutosaveController _instance;

	private final List<SystemTextEditor> _editors = new ArrayList<SystemTextEditor>();
	private final File _backupFolder;
	private Job _job;

	protected SystemAutosaveController(File backupFolder)
	{
		_backupFolder = backupFolder;
	}

	public static synchronized SystemAutosaveController getInstance()
	{
		if (_instance == null)
		{
			File folder;
			SystemEditorPlugin plugin = SystemEditorPlugin.getDefault();
			if (plugin != null && plugin.getBundle() != null)
				folder = plugin.getStateLocation().append("autosave").toFile(); //$NON-NLS-1$
			else
				folder = new File(System.getProperty("java.io.tmpdir"), "com.ibm.etools.systems.editor.autosave"); //$NON-NLS-1$ //$NON-NLS-2$
			_instance = new SystemAutosaveController(folder);
		}
		return _instance;
	}

	/** Returns the backup file of a workspace file (it need not exist). */
	public File getBackupFile(IFile file)
	{
		IPath path = file.getFullPath();
		return new File(_backupFolder, path.toString().replace('/', '_').replace(':', '_') + ".bak"); //$NON-NLS-1$
	}

	/** Whether the file was changed after its backup was written. */
	public boolean isAutosaveStale(IFile file)
	{
		File backup = getBackupFile(file);
		File source = (file.getLocation() != null)? file.getLocation().toFile() : null;
		return backup.exists() && source != null && source.lastModified() > backup.lastModified();
	}

	/** Writes the editor's text to the backup file of its file. */
	public void writeBackup(IFile file, String contents) throws IOException
	{
		File backup = getBackupFile(file);
		backup.getParentFile().mkdirs();
		Writer out = new OutputStreamWriter(new FileOutputStream(backup), "UTF-8"); //$NON-NLS-1$
		try
		{
			out.write(contents);
		}
		finally
		{
			out.close();
		}
	}

	public void deleteBackup(IFile file)
	{
		if (file != null)
			getBackupFile(file).delete();
	}

	public void deleteBackup(SystemTextEditor editor)
	{
		deleteBackup(editor.getIFile());
	}

	/** Includes an editor in the autosaves, until it is closed. */
	public synchronized void addEditor(SystemTextEditor editor)
	{
		if (!_editors.contains(editor))
			_editors.add(editor);
		if (_job == null)
		{
			_job = new Job("Autosave") //$NON-NLS-1$
			{
				protected IStatus run(IProgressMonitor monitor)
				{
					autosave();
					schedule(AUTOSAVE_INTERVAL_MINUTES * 60000L);
					return Status.OK_STATUS;
				}
			};
			_job.setSystem(true);
			_job.schedule(AUTOSAVE_INTERVAL_MINUTES * 60000L);
		}
	}

	/** Writes the backups of the dirty editors now; closed editors are dropped. */
	public void autosave()
	{
		final List<SystemTextEditor> editors;
		synchronized (this)
		{
			editors = new ArrayList<SystemTextEditor>(_editors);
		}
		Display display = Display.getDefault();
		for (final SystemTextEditor editor : editors)
		{
			display.syncExec(new Runnable() {
				public void run()
				{
					IFile file = editor.getIFile();
					if (file == null || editor.getDocumentProvider() == null || editor.getLpexView() == null)
					{
						synchronized (SystemAutosaveController.this)
						{
							_editors.remove(editor);
						}
						return;
					}
					if (!editor.isDirty())
						return;
					try
					{
						writeBackup(file, editor.getContent());
					}
					catch (IOException e)
					{
						SystemEditorPlugin.logError("SystemAutosaveController: backup of " + file.getFullPath() + " failed", e); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			});
		}
	}
}
