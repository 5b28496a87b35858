// Part of the stand-in for the line-level coverage library's coverage service (outside product, not on any registry): the provider that getProvider() returns.
package com.ibm.rational.llc.core.service;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;

public interface ICoverageDataProvider {

	/** The modification time of a coverage data file. */
	long getDataFileTimeStamp(IFileStore store);

	/** The folder that holds the coverage launches of this workspace. */
	default IFileStore getLaunchStore() {
		return com.ibm.rational.llc.internal.core.service.DefaultCoverageService.getLaunchStoreLocation();
	}

	/** The metadata (class and line tables) kept for a Java project: {@code <project>.metadata} beside the launch store. */
	default IFileStore getMetaDataStore(org.eclipse.jdt.core.IJavaProject project) {
		return getLaunchStore().getParent().getChild("metadata").getChild(project.getElementName() + ".metadata"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The source folder recorded for a launch: the first line of the {@code .source} file beside its
	 * data file, or null when none was recorded.
	 */
	default String getSourceLocation(com.ibm.rational.llc.common.launch.CoverageLaunch launch) {
		String store = launch == null ? null : launch.getBackingStore();
		if (store == null)
			return null;
		String base = store.lastIndexOf('.') > store.lastIndexOf(java.io.File.separatorChar) ? store.substring(0, store.lastIndexOf('.')) : store;
		java.io.File sourceFile = new java.io.File(base + ".source"); //$NON-NLS-1$
		if (!sourceFile.isFile())
			return null;
		try {
			java.util.List<String> lines = java.nio.file.Files.readAllLines(sourceFile.toPath());
			return lines.isEmpty() || lines.get(0).trim().isEmpty() ? null : lines.get(0).trim();
		} catch (java.io.IOException e) {
			return null;
		}
	}
}
