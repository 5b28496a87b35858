package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.internal.pdt.PICLUtils;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.IUpdate;

/**
 * File > Print of the debugger editor: prints the text of the editor's view (an engine supplied
 * view or a local file) on the printer the user picks. Set by DebuggerEditor.createActions() as
 * the editor's PRINT action.
 */
public class FilePrintAction extends Action implements IUpdate
{
	private ITextEditor fEditor;

	public FilePrintAction(ITextEditor editor)
	{
		super(PICLLabels.PrintViewAction_label);
		setToolTipText(PICLLabels.PrintViewAction_tooltip);
		setActionDefinitionId(IWorkbenchCommandConstants.FILE_PRINT);
		fEditor = editor;
		update();
	}

	/**
	 * @return the text widget of the editor, or null if the editor has none (yet)
	 */
	private StyledText getTextWidget()
	{
		Control control = fEditor.getAdapter(Control.class);
		return (control instanceof StyledText && !control.isDisposed()) ? (StyledText) control : null;
	}

	/*
	 * @see IUpdate#update
	 */
	public void update()
	{
		setEnabled(getTextWidget() != null || fEditor.getEditorInput() != null);
	}

	/*
	 * @see Action#run()
	 */
	public void run()
	{
		StyledText text = getTextWidget();
		if (text == null)
			return;

		// Cancelling the dialog returns null data, and then nothing is printed.
		PrintDialog dialog = new PrintDialog(text.getShell(), SWT.PRIMARY_MODAL);
		PrinterData data = dialog.open();
		if (data == null)
			return;

		final Printer printer = new Printer(data);
		// The print runnable is obtained on the UI thread but runs on its own thread. The printer
		// is disposed only after that runnable finishes.
		final Runnable styledTextPrinter = text.print(printer);
		Thread printingThread = new Thread("Printing") { //$NON-NLS-1$
			public void run()
			{
				try
				{
					styledTextPrinter.run();
				}
				catch (Exception e)
				{
					PICLUtils.logError(e);
				}
				finally
				{
					printer.dispose();
				}
			}
		};
		printingThread.start();
	}
}
