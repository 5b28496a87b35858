package com.ibm.etools.iseries.subsystems.qsys.util;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;

/**
 * Provides utility methods to escape/unescape file names for files and
 * folders under QSYS sub-system.
 * 
 */
public class QSYSSubSystemUtil {

	public static String copyright = "\u00A9 Copyright IBM Corp 2008, 2011."; //$NON-NLS-1$

	/**
	 * '_' is included so a literal underscore becomes "_5F" and is not later read as the start of
	 * an escape; for example '<' (0x3C) becomes "_3C".
	 */
	private static char[] CHARACTERS_TO_ESCAPE = { '\\', '/', ':', '"', '<',
			'>', '|', '_', '%', '#', '\u00A5' };

	// built lazily from the sorted CHARACTERS_TO_ESCAPE: "_" followed by the two-digit hex code
	private static String[] ESCAPE_STRINGS = null;
	
	/**
	 * Checks for file names that are reserved by Windows OS.
	 * 
	 * @param name
	 *            the string to be checked if is a device name or not.
	 * @return true if the string is a reserved device name on Windows; false
	 *         otherwise.
	 */
	public static boolean isDeviceName(String name) {

		// Arrays.binarySearch needs this list in ascending order, so new names must be inserted in
		// sorted position.
		String deviceNames[] = { "AUX", "COM1", "COM2", "COM3", "COM4", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				"COM5", "COM6", "COM7", "COM8", "COM9", "CON", "LPT1", "LPT2", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				"LPT3", "LPT4", "LPT5", "LPT6", "LPT7", "LPT8", "LPT9", "NUL", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				"PRN" }; //$NON-NLS-1$
		// The match ignores case, so "con" and "Con" count as device names; a null name throws
		// NullPointerException.
		name = name.toUpperCase();
		boolean isDeviceName = Arrays.binarySearch(deviceNames, 0, deviceNames.length, name) >= 0;

		return isDeviceName;

	}

	/**
	 * This method should be called even on valid file names since it checks for
	 * device name in other OS. In case of NULL file name, the method will throw
	 * NullPointerException
	 * 
	 * @param name
	 *            the name to be processed
	 * @return the processed name
	 */
	public static String escapeSegment(String name) {

		// separate the extension if any
		String extension = null;
		String basePortion = name;
		int lastDot = name.lastIndexOf('.');
		// Only the last dot splits the name, and only the base gets the device-name check, so
		// "CON.txt" becomes "CON~.txt".
		if (lastDot >= 0) {
			extension = name.substring(lastDot + 1);
			basePortion = name.substring(0, lastDot);
		}

		// handle device names
		basePortion = escapeDeviceName(basePortion);

		// escape chars
		basePortion = escapeCharacters(basePortion);

		// append extension if any
		if (extension != null) {
			extension = escapeCharacters(extension);
			name = basePortion + '.' + extension;
		} else {
			name = basePortion;
		}

		return name;

	}

	/**
	 * This method should be called on QSYS segments which may or may not be
	 * escaped.
	 * 
	 * @param name
	 *            the name to be processed
	 * @return the processed name.
	 */
	public static String unescapeSegment(String name) {

		// separate the extension if any
		String extension = null;
		String basePortion = name;
		int lastDot = name.lastIndexOf('.');
		if (lastDot >= 0) {
			extension = name.substring(lastDot + 1);
			basePortion = name.substring(0, lastDot);
		}

		// unescape chars
		basePortion = unescapeCharacters(basePortion);

		// handle device names
		basePortion = unescapeDeviceName(basePortion);

		// append extension if any
		if (extension != null) {
			extension = unescapeCharacters(extension);
			name = basePortion + '.' + extension;
		} else {
			name = basePortion;
		}

		return name;

	}

	/**
	 * @param name
	 *            the name to be checked/processed.
	 * @return the processed name
	 */
	public static String escapeFileName(String name) {

		name = escapeCharacters(name);
		name = escapeDeviceName(name);

		return name;

	}

	public static String unEscapeFileName(String name) {

		name = unescapeDeviceName(name);
		name = unescapeCharacters(name);

		return name;

	}

	private static String escapeCharacters(String name) {

		populateEscapeStrings();

		StringBuffer buffer = new StringBuffer(name.length());

		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			int p = Arrays.binarySearch(CHARACTERS_TO_ESCAPE, c);
			if (p >= 0) {
				buffer.append(ESCAPE_STRINGS[p]);
			} else {
				buffer.append(c);
			}
		}

		name = buffer.toString();
		return name;

	}

	private static String unescapeCharacters(String name) {

		populateEscapeStrings();

		int underscore = Arrays.binarySearch(CHARACTERS_TO_ESCAPE, '_');
		for (int i = 0; i < ESCAPE_STRINGS.length; i++) {
			if (i == underscore) {
				continue;
			}
			String s = ESCAPE_STRINGS[i];
			String t = Character.toString(CHARACTERS_TO_ESCAPE[i]);
			name = name.replace(s, t);
		}
		// the underscore is restored last so the text after it is not read as another escape
		name = name.replace(ESCAPE_STRINGS[underscore], "_"); //$NON-NLS-1$

		return name;

	}

	private static String escapeDeviceName(String name) {

		if (isDeviceName(name)) {
			// unescapeDeviceName strips the '~' only when the rest is a device name, so "CON~"
			// becomes "CON" but "foo~" stays unchanged.
			name += '~';
		}

		return name;

	}

	private static String unescapeDeviceName(String name) {

		int n = name.length() - 1;
		// The n >= 0 test lets an empty name pass through unchanged.
		if (n >= 0 && name.charAt(n) == '~') {
			String temp = name.substring(0, n);
			if (isDeviceName(temp)) {
				name = temp;
			}
		}

		return name;

	}

	private static void populateEscapeStrings() {

		if (ESCAPE_STRINGS == null) {

			// Sorts the shared array in place, so escapeCharacters can binary-search it and a hit
			// index p also picks the matching entry in ESCAPE_STRINGS.
			Arrays.sort(CHARACTERS_TO_ESCAPE);
			ESCAPE_STRINGS = new String[CHARACTERS_TO_ESCAPE.length];

			for (int i = 0; i < CHARACTERS_TO_ESCAPE.length; i++) {
				char c = CHARACTERS_TO_ESCAPE[i];
				String s = Integer.toHexString((int) c);
				s = "00" + s; //$NON-NLS-1$
				s = s.substring(s.length() - 2);
				s = s.toUpperCase();
				ESCAPE_STRINGS[i] = "_" + s; //$NON-NLS-1$
			}

		}

	}
	
	/**
	 * Returns false when the file is not in the workspace or has no remote subsystem property.
	 */
	public static boolean isFromQSYS(File localFile){
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IPath location = Path.fromOSString(localFile.getAbsolutePath());
		IFile iFile = workspace.getRoot().getFileForLocation(location);
		
		if(iFile != null){
			SystemIFileProperties iFileProperties = new SystemIFileProperties(iFile);
			String sbsId = iFileProperties.getRemoteFileSubSystem();
			if(sbsId != null){
				return sbsId.endsWith("com.ibm.etools.iseries.subsystems.qsys.objects"); //$NON-NLS-1$
			}
		}
		
		return false;

	}


}
