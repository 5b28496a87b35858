/*
 * Renames a coverage launch to a name entered in a dialog. On disk it renames the coverage data
 * file, plus the baseline and component-map files if present, to the new name with fixed
 * extensions. If the enclosing folder carries the old launch name, that folder is renamed too. The
 * launch is then pointed at the new paths and the coverage service is notified. If the data file
 * cannot be renamed, an error is shown and the launch is left unchanged.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.actions;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.ui.internal.viewer.utils.CLCoverageService;
import com.ibm.debug.pdt.codecoverage.internal.ui.dialog.CLRenameLaunchDialog;

import java.io.File;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

public class CLRenameLaunchAction extends AbstractLaunchAction {

	private Shell fShell;

	public CLRenameLaunchAction(Shell shell) {
		super(Labels.Coverage_rename_launch_action_label);
		setToolTipText(Labels.Coverage_rename_launch_action_tooltip);
		this.fShell = shell;
	}

	public void run() {
		// Nothing happens when the base action yields no launch.
		CLCoverageLaunch launch = getLauch();
		if (launch != null) {
			String oldLaunchName = launch.getName();
			CLRenameLaunchDialog dialog = new CLRenameLaunchDialog(fShell, launch);
			int result = dialog.open();
			if (result == Window.OK) {
				String newLaunchName= dialog.getNewLaunchName();
				// An unchanged name is ignored, and no files are renamed.
				if (!newLaunchName.equals(oldLaunchName)) {
					File dataFile = launch.getCoverageDataFile();
					// This rename gates everything else: if it fails, for example because the file
					// system rejects the name, no other file is touched.
					File newDataFile =  renameFile(dataFile, newLaunchName, ".clcoveragedata"); //$NON-NLS-1$
					if (newDataFile != null) {
						File baselineFile = launch.getBaselineFile();
						File newBaselineFile = null;
						if (baselineFile != null) {
							// A failed rename here gives null, and null is what is later handed to
							// resetDataFiles as the baseline file.
							newBaselineFile = renameFile(baselineFile, newLaunchName, ".metadata"); //$NON-NLS-1$
						}
						File componentMapFile = launch.getComponentMapFile();
						File newComponentMapFile = null;
						if (componentMapFile != null) {
							newComponentMapFile = renameFile(componentMapFile, newLaunchName, ".componentMap"); //$NON-NLS-1$
						}
						// A launch in a results folder of its own name keeps that layout, which the
						// launch service reads at start.
						File folder = newDataFile.getParentFile();
						// Example: results/old/old.clcoveragedata first becomes
						// results/old/new.clcoveragedata. Its folder "old" matches the old name,
						// so it becomes results/new and the path becomes
						// results/new/new.clcoveragedata. If the folder rename fails, the files
						// stay in the old folder.
						File newFolder = new File(folder.getParentFile(), newLaunchName);
						if (folder.getName().equals(oldLaunchName) && folder.renameTo(newFolder)) {
							newDataFile = new File(newFolder, newDataFile.getName());
							newBaselineFile = (newBaselineFile == null) ? null : new File(newFolder, newBaselineFile.getName());
							newComponentMapFile = (newComponentMapFile == null) ? null : new File(newFolder, newComponentMapFile.getName());
						}
							
						// The launch is updated before the service is told of the change, so the
						// notification carries the new file paths.
						launch.resetDataFiles(newDataFile, newBaselineFile, newComponentMapFile);
						CLCoverageService.getInstance().launchChanged(launch);
					} else {
						MessageDialog.openError(fShell, Labels.Coverage_rename_launch_failure_title, NLS.bind(Labels.Coverage_rename_launch_failure_invalid_launch_name_text, newLaunchName));
					}
				}
			}
		}

	}

	/**
	 * Rename file in its folder to the new base name plus the given extension
	 *
	 * returns renamed file, or null if rename failed
	 */
	private File renameFile(File file, String newBaseName, String extension)	{
		// The file stays in its parent folder; for example, /r/a.clcoveragedata with "b" and
		// ".clcoveragedata" becomes /r/b.clcoveragedata.
		File parent = file.getParentFile();
		File newFile = new File(parent, newBaseName + extension);
		boolean success = file.renameTo(newFile);
		if (success) {
			return newFile;
		} else {
			return null;
		}
	}

}
