package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.internal.pdt.ui.util.DebugConsoleUtils;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleView;

import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.swt.widgets.Shell;

/**
 * Writes the output of the debug console (its selection, else all of it) to a file the user
 * chooses. The view gives the text (see DebugConsoleView.exportCommandHistory).
 */
public class DebugConsoleViewExportCommandHistoryAction extends DebugConsoleViewAction
{
	public DebugConsoleViewExportCommandHistoryAction(DebugConsoleView aView)
	{
		super(aView, PICLMessages.DebugConsoleViewExportCommandHistoryAction_label);
		setToolTipText(PICLMessages.DebugConsoleViewExportCommandHistoryAction_tooltip);
	}

	public void run()
	{
		getDebugConsoleView().exportCommandHistory();
	}

	/**
	 * Asks for the file and writes the text to it; nothing is written if the user cancels.
	 */
	public void doExport(Shell shell, String text)
	{
		String exportFilePath = DebugConsoleUtils.getExportFilePath(shell);
		if (exportFilePath == null)
			return;
		try (FileWriter writer = new FileWriter(exportFilePath, false))
		{
			writer.write(text);
		}
		catch (IOException e)
		{
			PICLUtils.logError(e);
		}
	}
}
