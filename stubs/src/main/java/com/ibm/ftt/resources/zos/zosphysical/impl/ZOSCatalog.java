// Stand-in for the z/OS tools' catalog (outside product, not on any registry): the data sets of a z/OS system kept in a local folder.
package com.ibm.ftt.resources.zos.zosphysical.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.ftt.resources.zos.zosphysical.IZOSCatalog;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;

/**
 * The catalog of a {@link ZOSSystemImage}: each file {@code <root>/<DATA.SET.NAME>} is a sequential
 * data set, each folder a partitioned data set whose files are its members. The job folder
 * {@code JES} is no data set.
 */
public class ZOSCatalog implements IZOSCatalog {

	private final ZOSSystemImage fSystem;
	private final File fRoot;

	ZOSCatalog(ZOSSystemImage system, File root) {
		fSystem = system;
		fRoot = root;
	}

	@Override
	public String getName() {
		return fSystem.getName();
	}

	@Override
	public IZOSSystemImage getSystem() {
		return fSystem;
	}

	@Override
	public ZOSResource[] members() {
		String[] names = fRoot.list();
		if (names == null)
			return new ZOSResource[0];
		Arrays.sort(names);
		List<ZOSResource> result = new ArrayList<ZOSResource>();
		for (String name : names) {
			ZOSResource dataSet = dataSet(name);
			if (dataSet != null)
				result.add(dataSet);
		}
		return result.toArray(new ZOSResource[result.size()]);
	}

	@Override
	public Object findMember(String name, IProgressMonitor monitor) {
		if (name == null || name.trim().isEmpty())
			return null;
		String dsn = name.trim().toUpperCase();
		if (dsn.indexOf('(') >= 0)
			return fSystem.findMember(dsn);
		return dataSet(dsn);
	}

	/** @return a handle on the sequential data set of the name, allocated or not */
	public ZOSSequentialDataSet getSequentialDataSet(String dsn) {
		return new ZOSSequentialDataSet(fSystem, new File(fRoot, dsn.trim().toUpperCase()));
	}

	private ZOSResource dataSet(String dsn) {
		if (dsn.equals("JES") || !dsn.equals(dsn.toUpperCase())) //$NON-NLS-1$
			return null;
		File file = new File(fRoot, dsn);
		if (file.isFile())
			return new ZOSSequentialDataSet(fSystem, file);
		if (file.isDirectory())
			return new ZOSPartitionedDataSet(fSystem, file);
		return null;
	}
}
