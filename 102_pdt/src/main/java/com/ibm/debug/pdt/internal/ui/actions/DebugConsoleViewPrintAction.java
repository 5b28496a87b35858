package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.printing.PrintDialog;
import org.eclipse.swt.printing.Printer;
import org.eclipse.swt.printing.PrinterData;

public class DebugConsoleViewPrintAction extends DebugConsoleViewAction 
{

	public DebugConsoleViewPrintAction(DebugConsoleView aView) 
	{
		super(aView, PICLLabels.PrintViewAction_label);
		setToolTipText(PICLLabels.PrintViewAction_tooltip);
	
		setHoverImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_CLCL_PRINT_VIEW")); //$NON-NLS-1$
		setDisabledImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_DLCL_PRINT_VIEW")); //$NON-NLS-1$
		setImageDescriptor(PICLUtils.getImageDescriptor("PICL_ICON_ELCL_PRINT_VIEW")); //$NON-NLS-1$
	}

	
	public void run()
	{
		getDebugConsoleView().printContents();
	}
	
	/**
	 * Opens a modal print dialog for the viewer's shell. Cancelling the dialog returns null data,
	 * and then nothing is printed.
	 */
	public void print( TextViewer fTextViewer)
	{
		PrintDialog dialog= new PrintDialog(fTextViewer.getTextWidget().getShell(), SWT.PRIMARY_MODAL);
		PrinterData data= dialog.open();
		if (data == null)
			return;
		
		final Printer printer= new Printer(data);
		
		// The print runnable is obtained on the calling thread but runs on its own thread. The
		// printer is disposed after that runnable finishes, or at once if it cannot be obtained.
		Runnable runnable= null;
		try {
			runnable= fTextViewer.getTextWidget().print(printer);
		} finally {
			if (runnable == null)
				printer.dispose();
		}
		final Runnable styledTextPrinter= runnable;
		
		Thread printingThread= new Thread("Printing") {
			public void run() {
				try {
					styledTextPrinter.run();
				} finally {
					printer.dispose();
				}
			}
		};
		printingThread.start();
	}
}
