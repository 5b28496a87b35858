// Stand-in for the z/OS tools' MVSFileResource (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos.model;

import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;

/**
 * A file-level MVS resource shown in the remote views: a sequential data set or a member, backed by
 * its z/OS resource.
 */
public class MVSFileResource {

	private final ZOSResource fResource;

	public MVSFileResource(ZOSResource resource) {
		fResource = resource;
	}

	/** @return the name of the data set or member */
	public String getName() {
		return fResource.getName();
	}

	/** @return the text after the last '.' of the name, or null when the name has none */
	public String getFileExtension() {
		String name = getName();
		int dot = name.lastIndexOf('.');
		return dot < 0 || dot == name.length() - 1 ? null : name.substring(dot + 1);
	}

	/**
	 * @return the remote view path: {@code DATA.SET} for a sequential data set,
	 *         {@code DATA.SET/MEMBER} for a member
	 */
	public String getAbsolutePath() {
		String qualified = fResource.toString();
		int open = qualified.indexOf('(');
		if (open > 0 && qualified.endsWith(")")) //$NON-NLS-1$
			return qualified.substring(0, open) + '/' + qualified.substring(open + 1, qualified.length() - 1);
		return getName();
	}

	/** @return false: a sequential data set or a member is a file, never a folder */
	public boolean isDirectory() {
		return false;
	}

	/** @return the z/OS resource behind this one */
	public ZOSResource getZOSResource() {
		return fResource;
	}

	@Override
	public String toString() {
		return fResource.toString();
	}
}
