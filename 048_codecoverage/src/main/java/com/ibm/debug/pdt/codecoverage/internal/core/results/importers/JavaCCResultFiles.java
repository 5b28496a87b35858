package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;

/**
 * manage the(to be) imported result files for Java code coverage
 */
public class JavaCCResultFiles extends CCAbstractResultFiles {

	private boolean fMetaDataFile = false;

	// The metadata (baseline) files and the zip entry they share, if they reside in a zip file.
	private List<File> fMetadataFiles = new ArrayList<File>();
	private ZipEntry fMetadataFileZipEntry;


	public JavaCCResultFiles(String importPath) {
		super(importPath, importPath);
	}


	public boolean isMetaDataFile() {
		return fMetaDataFile;
	}


	/**
	 * The flag starts false and can only be set here, never cleared.
	 */
	public void setMetaDataFile() {
		fMetaDataFile = true;
	}

	/**
	 * @return true if metadata files are to be imported
	 */
	public boolean isMetadataFile() {
		return isMetaDataFile();
	}

	/**
	 * Adds a metadata file; the input becomes valid for import.
	 */
	public void setMetadataFile(File metadataFile) {
		fMetadataFiles.add(metadataFile);
		setMetaDataFile();
		setValidForInput(true);
	}

	/**
	 * Adds a metadata file that resides in the given zip file.
	 */
	public void setMetadataFile(File zipFile, ZipEntry zipEntry) {
		setMetadataFile(zipFile);
		fMetadataFileZipEntry = zipEntry;
	}

	/**
	 * @return the metadata files
	 */
	public File[] getMetadataFile() {
		return fMetadataFiles.toArray(new File[fMetadataFiles.size()]);
	}

	/**
	 * @return the entry to the metadata file (if it resides in a zip file)
	 */
	public ZipEntry getMetadataFileZipEntry() {
		return fMetadataFileZipEntry;
	}
}
