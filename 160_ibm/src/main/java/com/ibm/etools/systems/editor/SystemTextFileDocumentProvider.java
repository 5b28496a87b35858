package com.ibm.etools.systems.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;

/**
 * Document provider of a system text editor: the workspace text file provider, where the local
 * copy of a remote file that is marked read-only can't be modified.
 */
public class SystemTextFileDocumentProvider extends TextFileDocumentProvider
{
	protected SystemTextEditor _editor;

	public SystemTextFileDocumentProvider(SystemTextEditor editor)
	{
		super();
		_editor = editor;
	}

	public boolean isModifiable(Object element)
	{
		if (element instanceof IFileEditorInput)
		{
			IFile file = ((IFileEditorInput)element).getFile();
			if (file != null && file.exists() && new SystemIFileProperties(file).getReadOnly())
				return false;
		}
		return super.isModifiable(element);
	}
}
