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
public class ZOSSequentialDataSet implements IZOSSequentialDataSet {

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
}
