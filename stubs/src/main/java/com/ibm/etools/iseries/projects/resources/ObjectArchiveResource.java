// Stand-in for the IBM i Projects' ObjectArchiveResource (outside code, not on any registry): an object archive
// (.oar) file of a project, read for real. Here an archive is a zip file holding "object.properties" (library,
// name and type of the saved object) and "object.savf" (the save file the object was saved to).
package com.ibm.etools.iseries.projects.resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IResource;

public class ObjectArchiveResource {

	public static final String DESCRIPTOR_ENTRY = "object.properties"; //$NON-NLS-1$
	public static final String SAVE_FILE_ENTRY = "object.savf"; //$NON-NLS-1$

	private final IResource archive;
	private String objLibrary;
	private String objName;
	private String objType;

	public ObjectArchiveResource(IResource archive) {
		this.archive = archive;
	}

	/**
	 * Unpacks the save file of the archive into the folder, as NAME.SAVF, and reads the
	 * descriptor of the saved object.
	 *
	 * @return the save file, or null when the archive cannot be read
	 */
	public File unpackObjectArchiveFile(String destPath) {
		if (archive == null || archive.getLocation() == null) return null;
		File source = archive.getLocation().toFile();
		try (ZipFile zip = new ZipFile(source)) {
			ZipEntry descriptor = zip.getEntry(DESCRIPTOR_ENTRY);
			ZipEntry saveFile = zip.getEntry(SAVE_FILE_ENTRY);
			if (descriptor == null || saveFile == null) return null;
			Properties p = new Properties();
			try (InputStream in = zip.getInputStream(descriptor)) {
				p.load(in);
			}
			objLibrary = p.getProperty("library"); //$NON-NLS-1$
			objName = p.getProperty("name"); //$NON-NLS-1$
			objType = p.getProperty("type"); //$NON-NLS-1$
			File folder = new File(destPath);
			folder.mkdirs();
			File target = new File(folder, (objName == null ? "OBJECT" : objName) + ".SAVF"); //$NON-NLS-1$ //$NON-NLS-2$
			try (InputStream in = zip.getInputStream(saveFile)) {
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return target;
		} catch (IOException e) {
			return null;
		}
	}

	public String getObjLibrary() {
		return objLibrary;
	}

	public String getObjName() {
		return objName;
	}

	public String getObjType() {
		return objType;
	}
}
