package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.DebugConsoleUtils;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleView;

import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.swt.widgets.Shell;

/**
 * Writes the command history of the debug console view (its selection, else all of it) to a file
 * the user chooses. The view gives the text (see DebugConsoleView.exportCommandHistory).
 */
public class DebugConsoleViewExportCommandHistoryAction extends DebugConsoleViewAction
{
	public DebugConsoleViewExportCommandHistoryAction(DebugConsoleView aView)
	{
		super(aView, PICLLabels.DebugConsoleViewExportCommandHistoryAction_label);
		setToolTipText(PICLLabels.DebugConsoleViewExportCommandHistoryAction_tooltip);
	}

	@Override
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
