// Stand-in for the line-level coverage library's file helpers (outside product, not on any registry).
package com.ibm.rational.llc.internal.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class FileUtils {

	private FileUtils() {
	}

	/** Copies a file over the destination; the destination's folder is made if missing. */
	public static void copyFile(File source, File destination) throws IOException {
		File parent = destination.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Copies a folder with all it holds into the destination folder. */
	public static void copyDirectory(File source, File destination) throws IOException {
		destination.mkdirs();
		File[] children = source.listFiles();
		if (children == null)
			return;
		for (File child : children) {
			File target = new File(destination, child.getName());
			if (child.isDirectory())
				copyDirectory(child, target);
			else
				copyFile(child, target);
		}
	}
}
