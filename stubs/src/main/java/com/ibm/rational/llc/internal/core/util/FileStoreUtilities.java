// Stand-in for the line-level coverage library's FileStoreUtilities (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.core.util;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.Path;

public final class FileStoreUtilities {

	private FileStoreUtilities() {
	}

	/** The local file store for a file system path. */
	public static IFileStore toFileStore(String path) {
		return EFS.getLocalFileSystem().getStore(new Path(path));
	}
}
