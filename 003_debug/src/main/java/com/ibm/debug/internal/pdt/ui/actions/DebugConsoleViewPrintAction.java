package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;

/**
 * Prints the debug console output on the printer the user picks. The view hands over its text
 * viewer (see DebugConsoleView.printContents).
 */
public class DebugConsoleViewPrintAction extends DebugConsoleViewAction
{
	public DebugConsoleViewPrintAction(DebugConsoleView aView)
	{
		super(aView, PICLMessages.PrintViewAction_label);
		setToolTipText(PICLMessages.PrintViewAction_tooltip);
	}

	public void run()
	{
		getDebugConsoleView().printContents();
	}

	/**
	 * Prints the text of the viewer; nothing is printed if the user cancels the print dialog.
	 */
	public void print(TextViewer viewer)
	{
		StyledText text = viewer.getTextWidget();
		if (text == null || text.isDisposed())
			return;
		PrintDialog dialog = new PrintDialog(text.getShell(), SWT.PRIMARY_MODAL);
		PrinterData data = dialog.open();
		if (data == null)
			return;

		final Printer printer = new Printer(data);
		// The print runnable is made on the UI thread and runs on a thread of its own; the printer
		// is disposed when it is done, or at once if the runnable cannot be made.
		Runnable runnable = null;
		try
		{
			runnable = text.print(printer);
		}
		finally
		{
			if (runnable == null)
				printer.dispose();
		}
		final Runnable styledTextPrinter = runnable;
		Thread printingThread = new Thread("Printing") //$NON-NLS-1$
		{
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
