package com.ibm.etools.iseries.edit.views;

import com.ibm.etools.iseries.editor.ISeriesEditorPromptGroup;
import com.ibm.etools.iseries.parsers.IISeriesEditorSyntaxChecker;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.graphics.Font;

/**
 * Language-specific link between the editor and the prompt view. The view takes its font,
 * encoding, parser and prompt groups from here and reports user edits back through it.
 */
public interface IISeriesEditorPromptAdapter {
	public static final String copyright =
		"(c) Copyright IBM Corporation 2002, 2003."; //$NON-NLS-1$

	// adds a listener to the adapter - this listener
	// will be notified of events taking
	// place in the prompt view
	public void addPromptChangeListener(IISeriesEditorPromptChangeListener listener);

	// this method is called when help is requested
	public void displayHelp(String programOrCommandName);
	
	// this method is called when message help is requested
	public void displayMessageHelp(String messageID);

	// returns the IISeriesEditorPromptChangeListener
	// that responds to changes in the data
	public IISeriesEditorPromptChangeListener getPromptChangeListener();

	// this method must return the encoding of the data for
	// the language
	public String getPromptEncoding();

	// the font to be used in the prompt view.
	public Font getPromptFont();

	// this method is called for formatting the current line
	// before it is rendered to the prompt view.
	public String getPromptFormatLine(String textString);

	// language specific maximum line length
	public int getPromptMaxLineLength();

	// returns the prompt groups that are to be
	// used for the prompt view.
	public ISeriesEditorPromptGroup getPromptGroup();

	// returns the page index of the prompt groups
	// for the given cursor position in the line.
	public int getPromptPageIndex(int lineCursorPosition);

	// true if the user has set the option to retain lower case
	public boolean getRetainLowerCase();

	// true if lowercase values are to be shown
	public boolean getShowLowercaseValues();

	// This method must return the parser that is to be used
	// by the prompt view.
	public IISeriesEditorSyntaxChecker getSyntaxChecker();

	// Called when the user changed a line
	// in the prompt view
	public void promptLineChanged(int lineIndex, String newLine);
	
	// Called when the user changes an element
	// in the prompt view
	public void promptElementChanged(int lineIndex, String newLine);
	
	// removes this listener from the set of 
	// prompt change listeners
	public void removePromptChangeListener(IISeriesEditorPromptChangeListener listener);
	
	// sets the insert mode action in the editor
	public void setInsertModeAction(Action action);
}
