// Stand-in for the z/OS tools' partitioned data set (outside product, not on any registry): a folder of a z/OS system kept in a local folder.
package com.ibm.ftt.resources.zos.zosphysical.impl;

import java.io.File;
import java.util.Arrays;

import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;

/**
 * A partitioned data set: the folder {@code <root>/<DATA.SET.NAME>} of a {@link ZOSSystemImage},
 * its files the members.
 */
public class ZOSPartitionedDataSet implements ZOSResource {

	private final ZOSSystemImage fSystem;
	private final File fFolder;

	ZOSPartitionedDataSet(ZOSSystemImage system, File folder) {
		fSystem = system;
		fFolder = folder;
	}

	@Override
	public String getName() {
		return fFolder.getName();
	}

	@Override
	public IZOSSystemImage getSystem() {
		return fSystem;
	}

	/** @return the members, sorted by name */
	public ZOSResource[] members() {
		File[] files = fFolder.listFiles(File::isFile);
		if (files == null)
			return new ZOSResource[0];
		Arrays.sort(files);
		ZOSResource[] result = new ZOSResource[files.length];
		for (int i = 0; i < files.length; i++) {
			final String member = files[i].getName();
			result[i] = new ZOSResource() {
				@Override
				public String getName() {
					return member;
				}

				@Override
				public IZOSSystemImage getSystem() {
					return fSystem;
				}

				@Override
				public String toString() {
					return fFolder.getName() + '(' + member + ')';
				}
			};
		}
		return result;
	}
}
