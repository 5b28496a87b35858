// Stand-in for the problem determination tools' common FileUtil (outside product, not on any registry): only the members this program calls.
package com.ibm.pdtools.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** Small file helpers; the ones returning boolean report failure instead of throwing. */
public class FileUtil {

	/** Writes the text to the file (creating its folder), replacing what was there. */
	public static boolean writeFile(File file, String text) {
		try {
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			Files.write(file.toPath(), (text == null ? "" : text).getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Copies the file (creating the target's folder), replacing the target; a failure throws. */
	public static boolean copyFile(File from, File to) throws IOException {
		File parent = to.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return true;
	}

	/** Copies a file by path; an existing target is replaced only when overwrite is set. */
	public static boolean copyFile(String from, String to, boolean overwrite) {
		File target = new File(to);
		if (target.exists() && !overwrite) {
			return false;
		}
		try {
			return copyFile(new File(from), target);
		} catch (IOException e) {
			return false;
		}
	}

	/** Makes the folder (and its parents); true when it exists afterwards. */
	public static boolean makeDir(File dir) {
		return dir.isDirectory() || dir.mkdirs();
	}

	/** The files (not folders) directly in the folder; empty when it does not exist. */
	public static ArrayList<File> getListFile(File dir) {
		ArrayList<File> result = new ArrayList<File>();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					result.add(f);
				}
			}
		}
		return result;
	}

	/** Deletes every file in the folder except the excluded one; true when all of them went. */
	public static boolean deleteFilesButExclude(File dir, File exclude) {
		boolean ok = true;
		for (File f : getListFile(dir)) {
			if (!f.getAbsoluteFile().equals(exclude.getAbsoluteFile())) {
				ok &= f.delete();
			}
		}
		return ok;
	}

	/** Replaces the characters that XML 1.0 does not allow (host control characters) by spaces. */
	public static String replaceXMLString(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			boolean legal = c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
					|| Character.isSurrogate(c) || (c >= 0xE000 && c <= 0xFFFD);
			sb.append(legal ? c : ' ');
		}
		return sb.toString();
	}
}
