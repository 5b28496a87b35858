/*
 * A launch for an external result that finds its project names in metadata files in the same
 * directory as the backing store. Each file accepted by validateMetadata is read for project
 * attributes. If a file yields none, its file name without the extension is used as the project
 * name.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.view.java;

import com.ibm.rational.llc.internal.core.util.FileStoreUtilities;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.filesystem.IFileStore;

public class JavaCCExternalResultCoverageLaunch extends AbstractJavaCCResultLaunch {

	public JavaCCExternalResultCoverageLaunch(IFileStore store) {
		super(store);
	}

	@Override
	protected String[] getProjectNames() {
		List<String> projects = new ArrayList<String>();
		String backingStore = getBackingStore();
		if (backingStore != null) {
			File parent = new File(backingStore).getParentFile();
			if (parent != null) {
				// Only files in the result's parent directory that pass
				// FileStoreUtilities.validateMetadata are read.
				File[] mFiles = parent.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return FileStoreUtilities.validateMetadata(name);
					}

				});
				// listFiles returns null when the parent cannot be listed, and then no names are
				// added.
				if (mFiles != null) {
					for (File mFile : mFiles) {
						// A null result covers directories, files without project attributes and
						// parse failures; all of these fall back to the bare file name.
						String[] p = getProjectsFromResultFile(mFile.getAbsolutePath());
						if (p != null)
							projects.addAll(Arrays.asList(p));
						else
							projects.add(FileStoreUtilities.replaceExtension(mFile.getName(), "")); //$NON-NLS-1$
					}
				}
			}
		}
		// Names are collected in a list, so a name that comes from several files appears more than
		// once.
		return projects.toArray(new String[projects.size()]);
	}
}
