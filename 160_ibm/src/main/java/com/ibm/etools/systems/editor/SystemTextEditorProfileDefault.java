package com.ibm.etools.systems.editor;

import com.ibm.lpex.core.LpexView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.ui.actions.ToggleBreakpointAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.texteditor.AbstractMarkerAnnotationModel;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;

/**
 * The editor profile of files with no profile type of their own: sequence numbers when the file
 * has them, the compile message class and the debugger's breakpoint actions.
 */
public class SystemTextEditorProfileDefault implements ISystemTextEditorProfile
{
	/** Number of lines at the start of a file that are looked at for sequence numbers. */
	protected static final int SEQUENCE_NUMBER_LINES = 4;

	protected SystemTextEditor _editor;
	protected IAction _breakpointRulerAction;
	private SystemTextEditor _breakpointRulerActionEditor;
	protected long _compileMessageClass;

	public void initializeLpexView(SystemTextEditor editor, LpexView lpexView)
	{
		_editor = editor;
		_compileMessageClass = lpexView.registerClass(ISystemEditorConstants.COMPILE_ERROR_CLASS_NAME);
		IFile file = editor.getIFile();
		// The first 6 columns are the sequence number and the next 6 the date (YYMMDD).
		if (file != null && fileHasSequenceNumbers(file) == 1)
			lpexView.doDefaultCommand("set sequenceNumbers 1 6 7 6"); //$NON-NLS-1$
	}

	public void updateProfile(SystemTextEditor editor, LpexView lpexView)
	{
		_editor = editor;
	}

	public void doSave(SystemTextEditor editor, IProgressMonitor progressMonitor)
	{
	}

	public boolean performSaveAs(SystemTextEditor editor, IProgressMonitor progressMonitor)
	{
		return true;
	}

	public void editorContextMenuAboutToShow(SystemTextEditor editor, IMenuManager menu)
	{
	}

	public String getTitle(SystemTextEditor editor)
	{
		return null;
	}

	public String getTitleToolTip(SystemTextEditor editor)
	{
		return null;
	}

	/** A file is local when it is no copy of a remote file (it has no remote path). */
	public boolean isLocal()
	{
		IFile file = (_editor != null)? _editor.getIFile() : null;
		if (file == null || !file.exists())
			return false;
		return new SystemIFileProperties(file).getRemoteFilePath() == null;
	}

	public boolean isEditorInputIncludedInContextMenu()
	{
		return false;
	}

	public void resetMarkers(SystemTextEditor editor)
	{
		IEditorInput input = editor.getEditorInput();
		if (input == null || editor.getDocumentProvider() == null)
			return;
		IAnnotationModel model = editor.getDocumentProvider().getAnnotationModel(input);
		if (model instanceof AbstractMarkerAnnotationModel)
			((AbstractMarkerAnnotationModel)model).resetMarkers();
	}

	public void createDebugRulerActions(SystemTextEditor editor, IVerticalRuler ruler)
	{
		_editor = editor;
		IEditorInput input = editor.getEditorInput();
		if (ruler == null || input == null || editor.getDocumentProvider() == null)
			return;
		_breakpointRulerAction = new ToggleBreakpointAction(editor, editor.getDocumentProvider().getDocument(input), ruler);
		_breakpointRulerActionEditor = editor;
	}

	public void createDebugMenuActions(SystemTextEditor editor)
	{
		_editor = editor;
	}

	public IAction getBreakpointRulerAction(SystemTextEditor editor)
	{
		if (editor != null && (_breakpointRulerAction == null || _breakpointRulerActionEditor != editor))
		{
			Object ruler = editor.getAdapter(IVerticalRulerInfo.class);
			if (ruler instanceof IVerticalRuler)
				createDebugRulerActions(editor, (IVerticalRuler)ruler);
		}
		return (editor == null || _breakpointRulerActionEditor == editor)? _breakpointRulerAction : null;
	}

	public void addDebugEditorMenuActions(IMenuManager menu, boolean isDebuggable, int currentElement)
	{
	}

	public void addDebugEditorRulerActions(IMenuManager menu, boolean isDebuggable, int line)
	{
		if (isDebuggable && _breakpointRulerAction != null)
		{
			_breakpointRulerAction.setEnabled(true);
			if (menu.find(ITextEditorActionConstants.GROUP_ADD) != null)
				menu.appendToGroup(ITextEditorActionConstants.GROUP_ADD, _breakpointRulerAction);
			else
				menu.add(_breakpointRulerAction);
		}
	}

	public long getCompileMessageClassBitMask()
	{
		return _compileMessageClass;
	}

	/**
	 * Whether a workspace file has sequence numbers: 1 yes, 0 no, -1 when the file can't be read.
	 */
	public static int fileHasSequenceNumbers(IFile file)
	{
		if (file == null || !file.exists())
			return -1;
		try
		{
			InputStream stream = file.getContents(true);
			try
			{
				return hasSequenceNumbers(stream, file.getCharset());
			}
			finally
			{
				stream.close();
			}
		}
		catch (CoreException e)
		{
			return -1;
		}
		catch (IOException e)
		{
			return -1;
		}
	}

	/**
	 * Whether the text of a stream (in the default encoding) has sequence numbers: 1 yes, 0 no,
	 * -1 when it can't be read. The stream is read, not closed.
	 */
	public static int hasSequenceNumbers(InputStream stream)
	{
		try
		{
			return hasSequenceNumbers(stream, null);
		}
		catch (IOException e)
		{
			return -1;
		}
	}

	/**
	 * The first lines (up to SEQUENCE_NUMBER_LINES) must each start with a 6-digit number,
	 * followed by the end of the line, a blank or a digit (the date). An empty text has none.
	 */
	private static int hasSequenceNumbers(InputStream stream, String charset) throws IOException
	{
		BufferedReader reader = new BufferedReader((charset != null)? new InputStreamReader(stream, charset) : new InputStreamReader(stream));
		int lines = 0;
		String line;
		while (lines < SEQUENCE_NUMBER_LINES && (line = reader.readLine()) != null)
		{
			if (line.length() < 6)
				return 0;
			for (int i = 0; i < 6; i++)
			{
				if (!Character.isDigit(line.charAt(i)))
					return 0;
			}
			if (line.length() > 6 && !Character.isWhitespace(line.charAt(6)) && !Character.isDigit(line.charAt(6)))
				return 0;
			lines++;
		}
		return (lines > 0)? 1 : 0;
	}
}
