package com.ibm.debug.pdt.tatt.internal.ui.handlers;

import com.ibm.debug.pdt.tatt.internal.ui.TattUILabels;
import com.ibm.debug.pdt.tatt.internal.ui.TattUIMessages;
import com.ibm.debug.pdt.tatt.internal.ui.annotations.TattAnnotationUtilities;
import com.ibm.debug.pdt.tatt.internal.ui.annotations.TattCumulativeAnnotation;
import com.ibm.debug.pdt.tatt.internal.ui.dialogs.TattShowTestsDialog;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.texteditor.ITextEditor;

@SuppressWarnings("restriction")
/**
 * This handler is responsible to create the TattShowTestsDialog when an annotation in the ruler
 * is selected
 *
 */
public class TattEditTestRulerHandler extends TattShowTestsHandler
{
	/**
	 * If a cumulative annotation exists for the currentline, open show test dialog
	 * otherwise, display an error message
	 */
	protected TattShowTestsDialog getTestDialog(ITextEditor editor, Shell shell, int offset, int length, int currentLine, 
		IAnnotationModel model)
	{
		TattShowTestsDialog dialog = null;

		// Get the cumulative annotation from the model
		TattCumulativeAnnotation annotation = 
			TattAnnotationUtilities.getCumulativeAnnotation(model, -1, -1);
		// With no cumulative annotation there is nothing to show, so the user gets an error and
		// the method returns null.
		if( annotation == null )
		{
			// The line is shown one-based: index 4 is reported as line 5.
			MessageDialog.openError(shell, TattUILabels.ERROR_ANNOTATION_TITLE, NLS.bind(TattUIMessages.CRRDG7701, (currentLine + 1)));
		}
		else
		{
			dialog = new TattShowTestsDialog(editor, shell, annotation);
		}
		
		// Null when no annotation was found, so callers must check before opening the dialog.
		return dialog;
	}
}
