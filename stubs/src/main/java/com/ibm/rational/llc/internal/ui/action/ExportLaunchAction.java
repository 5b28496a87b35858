// Stand-in for the line-level coverage library's ExportLaunchAction (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.ui.action;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.internal.ui.CoverageUIPlugin;

public class ExportLaunchAction extends LaunchSelectionAction {

	public ExportLaunchAction(Shell shell) {
		super("Export...", shell); //$NON-NLS-1$
	}

	/** Asks for a file and copies the selected launch's coverage data to it. */
	@Override
	public void run() {
		CoverageLaunch[] launches = getSelectedLaunches();
		if (launches.length == 0)
			return;
		File data = new File(launches[0].getBackingStore());
		FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
		dialog.setFileName(data.getName());
		dialog.setOverwrite(true);
		String target = dialog.open();
		if (target == null)
			return;
		try {
			exportLaunch(launches[0], new File(target));
		} catch (IOException e) {
			CoverageUIPlugin.getInstance().log(e);
		}
	}

	/** Copies a launch's coverage data file to a file. */
	public static void exportLaunch(CoverageLaunch launch, File target) throws IOException {
		Files.copy(new File(launch.getBackingStore()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
