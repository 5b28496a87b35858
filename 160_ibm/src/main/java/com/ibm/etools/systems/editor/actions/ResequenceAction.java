package com.ibm.etools.systems.editor.actions;

import com.ibm.etools.systems.editor.SystemEditorResources;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexView;

import java.util.ResourceBundle;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.TextEditorAction;

/**
 * Numbers the lines of a source with sequence numbers again, from START by INCREMENT (by 1 when
 * the lines would not fit the number field that way). Run from the menu it always renumbers;
 * as the view's "resequenceOnSave" action, run before each save, only when the numbers are not
 * in ascending order.
 */
public class ResequenceAction extends TextEditorAction implements LpexAction
{
	public static final String ACTION_ID = "resequenceOnSave"; //$NON-NLS-1$
	public static final int START = 100;
	public static final int INCREMENT = 100;

	public ResequenceAction(ITextEditor editor)
	{
		super(ResourceBundle.getBundle("com.ibm.etools.systems.editor.SystemEditorResources"), "", editor); //$NON-NLS-1$ //$NON-NLS-2$
		setText(SystemEditorResources.Action_Resequence);
		setId("action.resequence"); //$NON-NLS-1$
		if (editor instanceof LpexTextEditor)
		{
			LpexView view = ((LpexTextEditor)editor).getFirstLpexView();
			if (view != null)
				registerView(view);
		}
	}

	/** Makes this the resequence-on-save action of a view. */
	public void registerView(LpexView lpexView)
	{
		lpexView.defineAction(ACTION_ID, this);
	}

	public void run()
	{
		ITextEditor editor = getTextEditor();
		if (editor instanceof LpexTextEditor)
		{
			LpexView view = ((LpexTextEditor)editor).getFirstLpexView();
			if (view != null && available(view))
				resequence(view);
		}
	}

	public boolean available(LpexView lpexView)
	{
		ITextEditor editor = getTextEditor();
		return numberField(lpexView) != null && editor != null && editor.isEditable();
	}

	public void doAction(LpexView lpexView)
	{
		if (available(lpexView) && !isAscending(lpexView))
			resequence(lpexView);
	}

	/** Whether the sequence numbers of the document lines rise from line to line. */
	public boolean isAscending(LpexView lpexView)
	{
		int[] field = numberField(lpexView);
		if (field == null)
			return true;
		long previous = -1;
		for (int i = 1; i <= lpexView.elements(); i++)
		{
			if (lpexView.show(i))
				continue;
			long number = numberOf(lpexView.elementFullText(i), field);
			if (number <= previous)
				return false;
			previous = number;
		}
		return true;
	}

	/** Renumbers the document lines. */
	public void resequence(LpexView lpexView)
	{
		int[] field = numberField(lpexView);
		ITextEditor editor = getTextEditor();
		if (field == null || editor == null)
			return;
		IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		int lines = 0;
		for (int i = 1; i <= lpexView.elements(); i++)
		{
			if (!lpexView.show(i))
				lines++;
		}
		long max = 1;
		for (int i = 0; i < field[1]; i++)
			max *= 10;
		long start = START, increment = INCREMENT;
		if (start + (lines - 1) * increment >= max)
		{
			start = 1;
			increment = 1;
		}
		try
		{
			int line = 0;
			for (int i = 1; i <= lpexView.elements(); i++)
			{
				if (lpexView.show(i))
					continue;
				IRegion region = document.getLineInformation(line);
				String number = String.format("%0" + field[1] + "d", Long.valueOf((start + line * increment) % max)); //$NON-NLS-1$ //$NON-NLS-2$
				int offset = region.getOffset() + field[0] - 1;
				int length = Math.max(0, Math.min(field[1], region.getLength() - (field[0] - 1)));
				if (field[0] - 1 <= region.getLength())
					document.replace(offset, length, number);
				line++;
			}
		}
		catch (BadLocationException e)
		{
		}
		lpexView.doDefaultCommand("screenShow view"); //$NON-NLS-1$
	}

	/** Returns the 1-based column and width of the number part of the sequence numbers, or null. */
	static int[] numberField(LpexView lpexView)
	{
		String value = lpexView.query("sequenceNumbers"); //$NON-NLS-1$
		if (value == null)
			return null;
		String[] fields = value.trim().split("\\s+"); //$NON-NLS-1$
		try
		{
			if (fields.length == 4 && Integer.parseInt(fields[1]) > 0)
				return new int[] { Integer.parseInt(fields[0]), Integer.parseInt(fields[1]) };
		}
		catch (NumberFormatException e)
		{
		}
		return null;
	}

	private static long numberOf(String text, int[] field)
	{
		if (text == null || text.length() < field[0] - 1 + field[1])
			return -1;
		try
		{
			return Long.parseLong(text.substring(field[0] - 1, field[0] - 1 + field[1]).trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}
}
