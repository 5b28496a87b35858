package com.ibm.etools.iseries.parsers;

import com.ibm.etools.iseries.edit.ISeriesEditorUtilities;
import com.ibm.etools.iseries.edit.verifiers.IISeriesEditorProgramVerifier;
import com.ibm.etools.systems.editor.ISystemEditorConstants;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationModel;

/**
 * Base of the editor's parsers of IBM i sources. A language parser that can be verified keeps the
 * program verifier of its document here.
 */
public abstract class ISeriesEditorParser extends LpexCommonParser implements IISeriesEditorParser
{
	protected IISeriesEditorProgramVerifier _programVerifier = null;

	protected ISeriesEditorParser(LpexView view)
	{
		super(view);
	}

	/**
	 * @return the program verifier of this parser's document
	 */
	public IISeriesEditorProgramVerifier getProgramVerifier()
	{
		return _programVerifier;
	}

	/**
	 * @return the location of the statement that matches the one at the location (the end of the
	 * block it begins, or the begin of the block it ends), or null when it matches none; a
	 * language parser that knows blocks answers this
	 */
	public com.ibm.lpex.core.LpexDocumentLocation match(com.ibm.lpex.core.LpexDocumentLocation location)
	{
		return null;
	}

	private boolean _checkingSyntax;

	/** From now on, each element is checked as it is changed (see checkSyntax). */
	protected void checkSyntaxWhileEditing()
	{
		if (_checkingSyntax || view() == null)
			return;
		_checkingSyntax = true;
		view().addLpexDocumentListener((view, startLine, startColumn, endLine, endColumn) -> checkSyntax(startLine, endLine));
	}

	/**
	 * @return the message of the syntax error of the element, or null when it has none; a language parser that
	 * checks its statements answers this
	 */
	protected String getSyntaxError(int element)
	{
		return null;
	}

	/**
	 * Shows the syntax check of the elements first..last in the view's editor: a syntax error annotation with its
	 * message on each element that has a syntax error (the message shows on the message line too), none on the others.
	 */
	public void checkSyntax(int first, int last)
	{
		LpexTextEditor editor = ISeriesEditorUtilities.getEditor(view());
		if (editor == null || editor.getDocumentProvider() == null)
			return;
		IAnnotationModel model = editor.getDocumentProvider().getAnnotationModel(editor.getEditorInput());
		IDocument document = editor.getDocumentProvider().getDocument(editor.getEditorInput());
		if (model == null || document == null)
			return;
		for (int element = Math.max(1, first); element <= last && element <= view().elements(); element++)
		{
			IRegion line;
			try
			{
				line = document.getLineInformation(element - 1);
			}
			catch (BadLocationException e)
			{
				return;
			}
			List<Annotation> old = new ArrayList<Annotation>();
			for (Iterator<?> it = model.getAnnotationIterator(); it.hasNext(); )
			{
				Annotation annotation = (Annotation)it.next();
				Position position = model.getPosition(annotation);
				if (ISystemEditorConstants.ANNOTATION_TYPE_SYNTAX_ERROR.equals(annotation.getType()) && position != null
					&& position.getOffset() >= line.getOffset() && position.getOffset() <= line.getOffset() + line.getLength())
					old.add(annotation);
			}
			for (Annotation annotation : old)
				model.removeAnnotation(annotation);
			String message = getSyntaxError(element);
			if (message != null)
			{
				model.addAnnotation(new Annotation(ISystemEditorConstants.ANNOTATION_TYPE_SYNTAX_ERROR, false, message), new Position(line.getOffset(), line.getLength()));
				view().doCommand("set messageText " + message); //$NON-NLS-1$
			}
		}
	}
}
