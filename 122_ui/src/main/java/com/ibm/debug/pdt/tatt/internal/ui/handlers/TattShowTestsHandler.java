package com.ibm.debug.pdt.tatt.internal.ui.handlers;

import com.ibm.debug.pdt.tatt.internal.ui.annotations.TattAnnotationUtilities;
import com.ibm.debug.pdt.tatt.internal.ui.annotations.TattCumulativeAnnotation;
import com.ibm.debug.pdt.tatt.internal.ui.dialogs.TattShowTestsDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.texteditor.ITextEditor;

/**
 * This handler opens the TattShowTestsDialog for the cumulative annotation on the ruler line that
 * was last clicked in the active text editor.
 */
public class TattShowTestsHandler extends AbstractHandler
{
	// (non-Javadoc)
	// @see org.eclipse.core.commands.AbstractHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	public Object execute(ExecutionEvent event) throws ExecutionException
	{
		IEditorPart part = HandlerUtil.getActiveEditor(event);
		if( !(part instanceof ITextEditor) )
		{
			return null;
		}
		ITextEditor editor = (ITextEditor)part;

		IVerticalRulerInfo rulerInfo = editor.getAdapter(IVerticalRulerInfo.class);
		if( rulerInfo == null )
		{
			return null;
		}

		// Lines of the ruler are indexed from 0
		int currentLine = rulerInfo.getLineOfLastMouseButtonActivity();
		int offset = TattAnnotationUtilities.getOffsetOfLine(editor, currentLine);
		int length = TattAnnotationUtilities.getLengthOfLine(editor, currentLine);
		IAnnotationModel model = TattAnnotationUtilities.getAnnotationModel(editor);

		TattShowTestsDialog dialog = getTestDialog(editor, HandlerUtil.getActiveShell(event), offset, length, currentLine, model);
		if( dialog != null )
		{
			dialog.open();
		}
		return null;
	}

	/**
	 * Returns the dialog for the cumulative annotation in the given region of the line, or
	 * <code>null</code> if the line has none.
	 */
	protected TattShowTestsDialog getTestDialog(ITextEditor editor, Shell shell, int offset, int length, int currentLine,
		IAnnotationModel model)
	{
		TattCumulativeAnnotation annotation = TattAnnotationUtilities.getCumulativeAnnotation(model, offset, length);
		if( annotation == null )
		{
			return null;
		}
		return new TattShowTestsDialog(editor, shell, annotation);
	}
}
