package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCAbstractResultFiles;

import java.io.File;
import java.util.zip.ZipEntry;

/**
 * CompiledResultFiles - the coverage data file, component map and source directory picked
 * by the user for an import of compiled code coverage results.
 */
public class CompiledResultFiles extends CCAbstractResultFiles
{
	// The component map file and associated zip entry if necessary.
	private File fComponentMapFile;
	private ZipEntry fComponentMapZipEntry;

	public CompiledResultFiles(String importPath)
	{
		super(importPath, importPath);
	}

	/**
	 * A compiled result needs both the coverage data file and the component map.
	 */
	@Override
	public boolean isValidForImport()
	{
		return super.isValidForImport() && fComponentMapFile != null;
	}

	/**
	 * @return the path to the component map file
	 */
	public File getComponentMapFile()
	{
		return fComponentMapFile;
	}

	public void setComponentMapFile(File componentMapFile)
	{
		fComponentMapFile = componentMapFile;
	}

	/**
	 * @return the entry to the component map file (if it resides in a zip file)
	 */
	public ZipEntry getComponentMapZipEntry()
	{
		return fComponentMapZipEntry;
	}

	public void setComponentMapZipFile(File zipFile, ZipEntry zipEntry)
	{
		this.setComponentMapFile(zipFile);
		fComponentMapZipEntry = zipEntry;
	}
}
