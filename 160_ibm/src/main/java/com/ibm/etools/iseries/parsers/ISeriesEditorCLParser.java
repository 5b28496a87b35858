package com.ibm.etools.iseries.parsers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.swt.graphics.Image;

import com.ibm.etools.iseries.edit.IBMiEditPlugin;
import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.edit.language.model.ISeriesEditorCLModel;
import com.ibm.etools.iseries.edit.utils.IFileUtil;
import com.ibm.etools.iseries.rse.util.clprompter.CLPrompter;
import com.ibm.etools.iseries.rse.util.clprompter.CLSyntaxCheck;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

/**
 * The editor's parser of CL source. It fills the CL outline model with the labels and the
 * subroutines (SUBR commands) of the document.
 */
public class ISeriesEditorCLParser extends ISeriesEditorParser
{
	/** A label ends in a colon ahead of the command of a statement. */
	private static final Pattern LABEL = Pattern.compile("^\\s*([A-Za-z@#$][A-Za-z0-9@#$_]*)\\s*:"); //$NON-NLS-1$
	/** SUBR SUBR(name), SUBR name, optionally after a label. */
	private static final Pattern SUBR = Pattern.compile("^\\s*(?:[A-Za-z@#$][A-Za-z0-9@#$_]*\\s*:\\s*)?SUBR\\s+(?:SUBR\\s*\\(\\s*)?([A-Za-z@#$][A-Za-z0-9@#$_]*)", Pattern.CASE_INSENSITIVE); //$NON-NLS-1$

	private ISeriesEditorCLModel _model = null;

	/**
	 * The parser of the view: the view's statements are checked against their commands' definitions on the
	 * system as they are changed, and F4 prompts the command at the cursor.
	 */
	public ISeriesEditorCLParser(LpexView view)
	{
		super(view);
		if (view == null)
			return;
		view.defineAction("prompt", new LpexAction() { //$NON-NLS-1$
			public void doAction(LpexView lpexView)
			{
				prompt(lpexView.currentElement());
			}

			public boolean available(LpexView lpexView)
			{
				return getConnection() != null && statementStart(lpexView.currentElement()) > 0;
			}
		});
		view.doCommand("set keyAction.f4 prompt"); //$NON-NLS-1$
		checkSyntaxWhileEditing();
	}

	/** Sets the outline model this parser fills. */
	public void setModel(ISeriesEditorCLModel model)
	{
		_model = model;
	}

	public void parseAll()
	{
		populateModel();
	}

	/** The connection of the system the edited member is on, or null when the source is no member of one. */
	IBMiConnection getConnection()
	{
		LpexTextEditor editor = ISeriesEditorUtilities.getEditor(view());
		return (editor == null || !(editor.getInputResource() instanceof IFile)) ? null
			: IFileUtil.getIBMiConnectionEvenIfLocal((IFile)editor.getInputResource(), false);
	}

	/** @return whether the element's text (comments left out) ends in a continuation character, + or - */
	private boolean continues(int element)
	{
		String text = stripComments(view().elementText(element) == null ? "" : view().elementText(element)).trim(); //$NON-NLS-1$
		return text.endsWith("+") || text.endsWith("-"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return the first element of the statement that the element belongs to, 0 for no element */
	int statementStart(int element)
	{
		if (element < 1 || element > view().elements())
			return 0;
		while (element > 1 && continues(element - 1))
			element--;
		return element;
	}

	/** @return the last element of the statement that begins at the element */
	int statementEnd(int start)
	{
		int end = start;
		while (end < view().elements() && continues(end))
			end++;
		return end;
	}

	/**
	 * @return the text of the statement of the elements start..end: a line ending in + continues with the next
	 * line's first non-blank, one ending in - with the next line as it is
	 */
	String statementText(int start, int end)
	{
		StringBuilder statement = new StringBuilder();
		for (int element = start; element <= end; element++)
		{
			String text = view().elementText(element);
			if (element > start && statement.length() > 0 && statement.charAt(statement.length() - 1) == '+')
			{
				statement.setLength(statement.length() - 1);
				text = text.trim();
			}
			else if (element > start && statement.length() > 0)
				statement.setLength(statement.length() - 1);
			statement.append(element < end ? stripTrailing(text) : text);
		}
		return statement.toString().trim();
	}

	private static String stripTrailing(String text)
	{
		int end = text.length();
		while (end > 0 && text.charAt(end - 1) == ' ')
			end--;
		return text.substring(0, end);
	}

	/** The message of the system's syntax check of the element's statement, or null where it is correct. */
	protected String getSyntaxError(int element)
	{
		int start = statementStart(element);
		if (start == 0)
			return null;
		String statement = statementText(start, statementEnd(start));
		if (stripComments(statement).trim().isEmpty())
			return null;
		IBMiConnection connection = getConnection();
		if (connection == null)
			return null;
		SystemMessage message = new CLSyntaxCheck(connection, statement).checkSyntax();
		return (message == null) ? null : message.getFullMessageID() + " " + message.getLevelOneText(); //$NON-NLS-1$
	}

	/**
	 * Prompts the command of the statement at the element with the CL prompter; the command the user accepts
	 * replaces the statement's lines, indented as its first line.
	 */
	void prompt(int element)
	{
		int start = statementStart(element);
		IBMiConnection connection = getConnection();
		if (start == 0 || connection == null)
			return;
		int end = statementEnd(start);
		String command;
		try
		{
			CLPrompter prompter = new CLPrompter();
			prompter.setConnection(connection);
			command = prompter.promptCommand(statementText(start, end));
		}
		catch (SystemMessageException e)
		{
			view().doCommand("set messageText " + e.getSystemMessage().getLevelOneText()); //$NON-NLS-1$
			return;
		}
		LpexTextEditor editor = ISeriesEditorUtilities.getEditor(view());
		if (command == null || editor == null)
			return;
		String first = view().elementText(start);
		String indent = first.substring(0, first.length() - first.replaceFirst("^ +", "").length()); //$NON-NLS-1$ //$NON-NLS-2$
		IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		int delta = ISeriesEditorUtilities.calculateSeqNbrDelta(view());
		try
		{
			IRegion from = document.getLineInformation(start - 1);
			IRegion to = document.getLineInformation(end - 1);
			int offset = from.getOffset() + Math.min(delta, from.getLength());
			document.replace(offset, to.getOffset() + to.getLength() - offset, indent + command);
		}
		catch (BadLocationException e)
		{
			IBMiEditPlugin.logError("CL prompt: the statement could not be replaced", e); //$NON-NLS-1$
		}
	}

	/** The outline image of the given name from the edit plug-in's icons, or null outside the workbench. */
	public Image getImage(String imageName)
	{
		IBMiEditPlugin plugin = IBMiEditPlugin.getDefault();
		if (plugin == null)
			return null;
		plugin.getImageDescriptor(imageName);
		return plugin.getImageRegistry().get(imageName);
	}

	/**
	 * Adds each label and each subroutine of the document to the model, with its element number.
	 * Lines that continue a statement (the previous line ends in + or -) and comment lines are skipped.
	 */
	public void populateModel()
	{
		LpexView view = view();
		if (_model == null || view == null)
			return;
		boolean continued = false;
		for (int element = 1; element <= view.elements(); element++)
		{
			if (view.show(element))
				continue;
			String text = view.elementText(element);
			if (text == null)
				text = ""; //$NON-NLS-1$
			String code = stripComments(text);
			if (!continued)
			{
				Matcher subr = SUBR.matcher(code);
				if (subr.find())
					_model.addSubroutineToOutlineView(subr.group(1).toUpperCase(), element);
				Matcher label = LABEL.matcher(code);
				if (label.find())
					_model.addLabelToOutlineView(label.group(1).toUpperCase(), element);
			}
			String trimmed = code.trim();
			continued = trimmed.endsWith("+") || trimmed.endsWith("-"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** @return the text with its /* ... * / comments blanked out */
	private static String stripComments(String text)
	{
		StringBuilder result = new StringBuilder(text);
		int start = text.indexOf("/*"); //$NON-NLS-1$
		while (start >= 0)
		{
			int end = text.indexOf("*/", start + 2); //$NON-NLS-1$
			int stop = end < 0 ? text.length() : end + 2;
			for (int i = start; i < stop; i++)
				result.setCharAt(i, ' ');
			start = end < 0 ? -1 : text.indexOf("/*", stop); //$NON-NLS-1$
		}
		return result.toString();
	}
}
