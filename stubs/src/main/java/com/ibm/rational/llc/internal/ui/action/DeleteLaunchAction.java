// Stand-in for the line-level coverage library's DeleteLaunchAction (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.ui.action;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.stream.Stream;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.internal.core.service.DefaultCoverageService;
import com.ibm.rational.llc.internal.core.util.FileStoreUtilities;
import com.ibm.rational.llc.internal.ui.CoverageUIPlugin;

public class DeleteLaunchAction extends LaunchSelectionAction {

	public DeleteLaunchAction() {
		super("Delete", null); //$NON-NLS-1$
	}

	/**
	 * Deletes the selected launches: the data file or result folder, its property file and its
	 * project list; an emptied group folder goes too.
	 */
	@Override
	public void run() {
		for (CoverageLaunch launch : getSelectedLaunches()) {
			File store = new File(launch.getBackingStore());
			try {
				delete(store);
				delete(new File(launch.getBackingStore() + ".coverageLaunchProperties")); //$NON-NLS-1$
				delete(new File(store.getParentFile(), FileStoreUtilities.replaceExtension(store.getName(), ".selected"))); //$NON-NLS-1$
				String[] rest = store.getParentFile().list();
				if (rest != null && rest.length == 0)
					delete(store.getParentFile());
			} catch (IOException e) {
				CoverageUIPlugin.getInstance().log(e);
			}
			DefaultCoverageService.getInstance().removeLaunch(launch);
		}
	}

	private static void delete(File file) throws IOException {
		if (!file.exists())
			return;
		try (Stream<java.nio.file.Path> walk = Files.walk(file.toPath())) {
			for (java.nio.file.Path path : (Iterable<java.nio.file.Path>) walk.sorted(Comparator.reverseOrder())::iterator)
				Files.delete(path);
		}
	}
}
