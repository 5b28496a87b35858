// Stand-in for the line-level coverage library's ImportLaunchAction (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.ui.action;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

import com.ibm.rational.llc.internal.core.launch.DefaultCoverageServiceLaunch;
import com.ibm.rational.llc.internal.core.service.DefaultCoverageService;
import com.ibm.rational.llc.internal.core.util.FileStoreUtilities;
import com.ibm.rational.llc.internal.ui.CoverageUIPlugin;

public class ImportLaunchAction extends Action {

	private final Shell fShell;

	public ImportLaunchAction(Shell shell) {
		super("Import..."); //$NON-NLS-1$
		fShell = shell;
	}

	/** Asks for a coverage data file and imports it as a launch. */
	@Override
	public void run() {
		FileDialog dialog = new FileDialog(fShell, SWT.OPEN);
		dialog.setFilterExtensions(new String[] { "*" + DefaultCoverageService.DATA_EXTENSION, "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
		String file = dialog.open();
		if (file == null)
			return;
		try {
			importLaunch(new File(file));
		} catch (IOException | CoreException e) {
			CoverageUIPlugin.getInstance().log(e);
		}
	}

	/**
	 * Copies a coverage data file into the launch store, in a group of its own named after the
	 * file, and tells the service's listeners of the new launch (event type 4).
	 */
	public static DefaultCoverageServiceLaunch importLaunch(File dataFile) throws IOException, CoreException {
		String name = FileStoreUtilities.replaceExtension(dataFile.getName(), ""); //$NON-NLS-1$
		File store = DefaultCoverageService.getLaunchStoreLocation().toLocalFile(EFS.NONE, null);
		File group = new File(store, name);
		for (int i = 1; group.exists(); i++)
			group = new File(store, name + "_" + i); //$NON-NLS-1$
		if (!group.mkdirs())
			throw new IOException("Cannot create " + group); //$NON-NLS-1$
		File target = new File(group, name + DefaultCoverageService.DATA_EXTENSION);
		Files.copy(dataFile.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		DefaultCoverageServiceLaunch launch = new DefaultCoverageServiceLaunch(EFS.getLocalFileSystem().getStore(new Path(target.getAbsolutePath())));
		DefaultCoverageService.getInstance().fireEvent(DefaultCoverageService.LAUNCH_ADDED, launch);
		return launch;
	}
}
