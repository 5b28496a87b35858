package com.ibm.etools.iseries.parsers;

import com.ibm.etools.iseries.edit.views.IISeriesEditorPromptAdapter;
import com.ibm.etools.iseries.edit.views.IISeriesEditorPromptChangeListener;
import com.ibm.etools.iseries.edit.views.ISeriesEditorPromptChangeEvent;
import com.ibm.etools.iseries.editor.ISeriesEditorPromptGroup;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexCursorListener;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.swt.graphics.Font;

/**
 * The prompt view's adapter of an ILE RPG source editor: the line under the cursor is shown on the
 * prompt page of its specification (the letter in column 6), and a line changed in the prompt view
 * replaces the editor's line.
 */
public class ISeriesEditorRPGILEPromptAdapter implements IISeriesEditorPromptAdapter
{
	/** The fixed-form specifications: page id, then field name, column and length triples. */
	private static final Object[][] SPECIFICATIONS = {
		{ "H", "Keywords", 7, 74 }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "F", "File", 7, 10, "Type", 17, 1, "Designation", 18, 1, "EOF", 19, 1, "Addition", 20, 1, "Sequence", 21, 1, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"Format", 22, 1, "Length", 23, 5, "Limits", 28, 1, "Key length", 29, 5, "Address type", 34, 1, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
			"Organization", 35, 1, "Device", 36, 7, "Keywords", 44, 37 }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{ "D", "Name", 7, 15, "External", 22, 1, "DS type", 23, 1, "Type", 24, 2, "From", 26, 7, "To/Length", 33, 7, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"Data type", 40, 1, "Decimals", 41, 2, "Keywords", 44, 37 }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		{ "C", "Level", 7, 2, "Indicators", 9, 3, "Factor 1", 12, 14, "Operation", 26, 10, "Factor 2", 36, 14, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"Result", 50, 14, "Length", 64, 5, "Decimals", 69, 2, "HI", 71, 2, "LO", 73, 2, "EQ", 75, 2 }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
		{ "P", "Name", 7, 15, "Begin/End", 24, 1, "Keywords", 44, 37 } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	/** The fields that hold numbers, right-aligned in their columns: page id, then field names. */
	private static final String[][] NUMBERS = { { "F", "Length", "Key length" }, { "D", "From", "To/Length", "Decimals" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
		{ "C", "Length", "Decimals" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final int MAX_LINE_LENGTH = 80;

	protected LpexTextEditor _editor;
	protected LpexView _view;
	protected IISeriesEditorSyntaxChecker _syntaxChecker;
	protected ISeriesEditorPromptGroup _promptGroup = new ISeriesEditorPromptGroup();
	protected List<IISeriesEditorPromptChangeListener> _listeners = new ArrayList<IISeriesEditorPromptChangeListener>();
	protected Action _actionInsertMode;

	public ISeriesEditorRPGILEPromptAdapter(LpexTextEditor editor, LpexView view, IISeriesEditorSyntaxChecker syntaxChecker)
	{
		this(editor, view, syntaxChecker, SPECIFICATIONS, NUMBERS);
	}

	/**
	 * @param specifications the prompt pages: page id (the letter in column 6), then field name, column and length triples
	 * @param numbers the right-aligned fields: page id, then field names
	 */
	protected ISeriesEditorRPGILEPromptAdapter(LpexTextEditor editor, LpexView view, IISeriesEditorSyntaxChecker syntaxChecker, Object[][] specifications, String[][] numbers)
	{
		_editor = editor;
		_view = view;
		_syntaxChecker = syntaxChecker;
		for (Object[] specification : specifications)
		{
			String pageId = (String)specification[0];
			_promptGroup.addPage(pageId);
			for (int i = 1; i < specification.length; i += 3)
				_promptGroup.addField(pageId, (String)specification[i], (Integer)specification[i + 1], (Integer)specification[i + 2], isNumber(numbers, pageId, (String)specification[i]));
		}
		view.addLpexCursorListener(new LpexCursorListener() {
			public void elementChanged(LpexView lpexView)
			{
				firePromptChange(lpexView.currentElement());
			}
		});
	}

	private static boolean isNumber(String[][] numbers, String pageId, String field)
	{
		for (String[] page : numbers)
			if (page[0].equals(pageId) && java.util.Arrays.asList(page).subList(1, page.length).contains(field))
				return true;
		return false;
	}

	/** Tells the listeners of the element's text and of its specification's prompt page. */
	protected void firePromptChange(int element)
	{
		String text = _view.elementText(element);
		String pageId = (text != null && text.length() >= 6) ? text.substring(5, 6).toUpperCase() : null;
		ISeriesEditorPromptChangeEvent event = new ISeriesEditorPromptChangeEvent(element, text,
			_promptGroup.hasPage(pageId) ? pageId : null);
		for (IISeriesEditorPromptChangeListener listener : new ArrayList<IISeriesEditorPromptChangeListener>(_listeners))
			listener.promptChange(event);
	}

	public void addPromptChangeListener(IISeriesEditorPromptChangeListener listener)
	{
		if (!_listeners.contains(listener))
			_listeners.add(listener);
		if (_view.currentElement() > 0)
			firePromptChange(_view.currentElement());
	}

	public void removePromptChangeListener(IISeriesEditorPromptChangeListener listener)
	{
		_listeners.remove(listener);
	}

	public void displayHelp(String programOrCommandName)
	{
	}

	public void displayMessageHelp(String messageID)
	{
	}

	public IISeriesEditorPromptChangeListener getPromptChangeListener()
	{
		return _listeners.isEmpty() ? null : _listeners.get(0);
	}

	/** @return the encoding of the edited source */
	public String getPromptEncoding()
	{
		return _editor.getInputResource() instanceof org.eclipse.core.resources.IFile ? getFileCharset() : null;
	}

	private String getFileCharset()
	{
		try
		{
			return ((org.eclipse.core.resources.IFile)_editor.getInputResource()).getCharset();
		}
		catch (org.eclipse.core.runtime.CoreException e)
		{
			return null;
		}
	}

	public Font getPromptFont()
	{
		return null;
	}

	/** @return the line cut to the fixed-form line length */
	public String getPromptFormatLine(String textString)
	{
		return textString.length() > MAX_LINE_LENGTH ? textString.substring(0, MAX_LINE_LENGTH) : textString;
	}

	public int getPromptMaxLineLength()
	{
		return MAX_LINE_LENGTH;
	}

	public ISeriesEditorPromptGroup getPromptGroup()
	{
		return _promptGroup;
	}

	/** @return the index of the prompt page of the current line; -1 for a line of no specification */
	public int getPromptPageIndex(int lineCursorPosition)
	{
		String text = _view.elementText(_view.currentElement());
		String pageId = (text != null && text.length() >= 6) ? text.substring(5, 6).toUpperCase() : null;
		String[] pageIds = _promptGroup.getPageIds();
		for (int i = 0; i < pageIds.length; i++)
			if (pageIds[i].equals(pageId))
				return i;
		return -1;
	}

	/** RPG IV source is not case sensitive: values are kept as typed. */
	public boolean getRetainLowerCase()
	{
		return true;
	}

	public boolean getShowLowercaseValues()
	{
		return true;
	}

	public IISeriesEditorSyntaxChecker getSyntaxChecker()
	{
		return _syntaxChecker;
	}

	public void promptLineChanged(int lineIndex, String newLine)
	{
		promptElementChanged(lineIndex, newLine);
	}

	/** The line (element, from 1) was changed in the prompt view: it replaces the editor's line. */
	public void promptElementChanged(int lineIndex, String newLine)
	{
		IDocument document = _editor.getDocumentProvider().getDocument(_editor.getEditorInput());
		try
		{
			IRegion line = document.getLineInformation(lineIndex - 1);
			if (!document.get(line.getOffset(), line.getLength()).equals(newLine))
				document.replace(line.getOffset(), line.getLength(), newLine);
		}
		catch (BadLocationException e)
		{
			// The line is gone.
		}
	}

	public void setInsertModeAction(Action action)
	{
		_actionInsertMode = action;
	}
}
