// Stand-in for the line-level coverage library's FileStoreUtilities (outside product, not on any registry): only the members this program calls.
package com.ibm.rational.llc.internal.core.util;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.Path;

public final class FileStoreUtilities {

	private FileStoreUtilities() {
	}

	/** The local file store for a file system path. */
	public static IFileStore toFileStore(String path) throws org.eclipse.core.runtime.CoreException {
		return EFS.getLocalFileSystem().getStore(new Path(path));
	}

	/** The key of the displayed name in a launch's property file. */
	public static final String DISPLAYED_NAME = "displayedName"; //$NON-NLS-1$

	/** The file system path of a store, or null when it is not a local file. */
	public static String toPath(IFileStore store) {
		if (store == null)
			return null;
		org.eclipse.core.runtime.IPath path = org.eclipse.core.filesystem.URIUtil.toPath(store.toURI());
		return path == null ? null : path.toOSString();
	}

	/** A file name with its extension replaced: {@code replaceExtension("a.metadata", "")} is "a". */
	public static String replaceExtension(String name, String extension) {
		int dot = name.lastIndexOf('.');
		return (dot > 0 ? name.substring(0, dot) : name) + extension;
	}

	/** Whether a file name is that of a coverage metadata file ({@code <project>.metadata}). */
	public static boolean validateMetadata(String name) {
		return name != null && name.endsWith(".metadata") && name.length() > ".metadata".length(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The name of a launch's data file without its extension, up to the last separator when the
	 * name has one after its first character (names made by the library end in
	 * {@code <separator><time stamp>}).
	 */
	public static String getName(IFileStore store, char separator) {
		String name = replaceExtension(store.getName(), ""); //$NON-NLS-1$
		int index = name.lastIndexOf(separator);
		return index > 0 ? name.substring(0, index) : name;
	}

	/** Writes an empty property file (XML properties) at a path. */
	public static void createPropertyXML(String path) {
		storeProperties(new java.io.File(path), new java.util.Properties());
	}

	/** The displayed name kept in a launch's property file, or null. */
	public static String getDisplayedName(IFileStore propertyStore) {
		return loadProperties(propertyStore).getProperty(DISPLAYED_NAME);
	}

	/** Keeps a displayed name in a launch's property file, making the file if needed. */
	public static void setDisplayedName(IFileStore propertyStore, String displayedName) {
		setProperty(propertyStore, DISPLAYED_NAME, displayedName);
	}

	/** The properties in a launch's property file; none when it is missing or unreadable. */
	public static java.util.Properties loadProperties(IFileStore propertyStore) {
		java.util.Properties properties = new java.util.Properties();
		String path = toPath(propertyStore);
		if (path != null && new java.io.File(path).isFile()) {
			try (java.io.InputStream in = new java.io.FileInputStream(path)) {
				properties.loadFromXML(in);
			} catch (java.io.IOException e) {
				// unreadable: no properties
			}
		}
		return properties;
	}

	/** Sets one property in a launch's property file. */
	public static void setProperty(IFileStore propertyStore, String key, String value) {
		java.util.Properties properties = loadProperties(propertyStore);
		properties.setProperty(key, value);
		storeProperties(new java.io.File(toPath(propertyStore)), properties);
	}

	private static void storeProperties(java.io.File file, java.util.Properties properties) {
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
			properties.storeToXML(out, null);
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
