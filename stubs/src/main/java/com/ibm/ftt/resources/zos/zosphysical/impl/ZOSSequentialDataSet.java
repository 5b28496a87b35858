// Stand-in for the z/OS tools' sequential data set (outside product, not on any registry): a file of a z/OS system kept in a local folder.
package com.ibm.ftt.resources.zos.zosphysical.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.ibm.ftt.resources.core.physical.util.OperationFailedException;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSequentialDataSet;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

/**
 * A sequential data set: the file {@code <root>/<DATA.SET.NAME>} of a {@link ZOSSystemImage}.
 */
public class ZOSSequentialDataSet implements IZOSSequentialDataSet, com.ibm.ftt.resources.zos.zosphysical.IZOSDataSet {

	private final ZOSSystemImage fSystem;
	private final File fFile;

	ZOSSequentialDataSet(ZOSSystemImage system, File file) {
		fSystem = system;
		fFile = file;
	}

	@Override
	public String getName() {
		return fFile.getName();
	}

	@Override
	public IZOSSystemImage getSystem() {
		return fSystem;
	}

	@Override
	public InputStream getContents() throws OperationFailedException {
		if (!fSystem.isConnected())
			throw new OperationFailedException("Not connected: " + fSystem.getName()); //$NON-NLS-1$
		try {
			return new FileInputStream(fFile);
		} catch (IOException e) {
			throw new OperationFailedException("Cannot read " + getName(), e); //$NON-NLS-1$
		}
	}

	private com.ibm.ftt.resources.zos.zosphysical.IDataSetCharacteristics fCharacteristics;

	/** @return false: the stand-in's data sets stay on their volume */
	@Override
	public boolean isMigrated() {
		return false;
	}

	@Override
	public void setCharacteristics(com.ibm.ftt.resources.zos.zosphysical.IDataSetCharacteristics characteristics) {
		fCharacteristics = characteristics;
	}

	/** A handle is named when it is made: the name set must be that name. */
	@Override
	public void setName(String name) {
		if (name == null || !name.trim().equalsIgnoreCase(getName()))
			throw new IllegalArgumentException("Data set " + getName() + " cannot be named " + name); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Allocates the data set as an empty file; it must not exist yet. */
	@Override
	public void allocate(org.eclipse.core.runtime.IProgressMonitor monitor) throws OperationFailedException {
		if (!fSystem.isConnected())
			throw new OperationFailedException("Not connected: " + fSystem.getName()); //$NON-NLS-1$
		if (fCharacteristics != null && fCharacteristics.getDSOrg() != null && !"PS".equals(fCharacteristics.getDSOrg())) //$NON-NLS-1$
			throw new OperationFailedException("Not a sequential organisation: " + fCharacteristics.getDSOrg()); //$NON-NLS-1$
		try {
			if (!fFile.createNewFile())
				throw new OperationFailedException("Data set already allocated: " + getName()); //$NON-NLS-1$
		} catch (IOException e) {
			throw new OperationFailedException("Cannot allocate " + getName(), e); //$NON-NLS-1$
		}
	}

	@Override
	public com.ibm.ftt.resources.zos.zosphysical.IZOSCatalog getCatalog() {
		return (com.ibm.ftt.resources.zos.zosphysical.IZOSCatalog) fSystem.getRoot();
	}

	/** Nothing is cached: each call reads the host. */
	@Override
	public void refresh(int depth, org.eclipse.core.runtime.IProgressMonitor monitor) {
	}

	@Override
	public String getFullPath() {
		return getName();
	}

	/** @return the name up to its last qualifier */
	public String getNameWithoutExtension() {
		String name = getName();
		int dot = name.lastIndexOf('.');
		return dot <= 0 ? name : name.substring(0, dot);
	}

	/** @return the remote file view of the data set */
	public com.ibm.ftt.resources.zos.filesystem.IMVSResource getMvsResource() {
		return new com.ibm.ftt.resources.zos.filesystem.MVSResource(this, fFile);
	}

	/**
	 * Writes the contents to the data set on the host.
	 *
	 * @param force whether to write over contents that changed meanwhile; the stand-in always does
	 */
	public void create(InputStream contents, boolean force, org.eclipse.core.runtime.IProgressMonitor monitor) throws OperationFailedException {
		if (!fSystem.isConnected())
			throw new OperationFailedException("Not connected: " + fSystem.getName()); //$NON-NLS-1$
		try {
			java.nio.file.Files.copy(contents, fFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new OperationFailedException("Cannot write " + getName(), e); //$NON-NLS-1$
		}
	}
}
