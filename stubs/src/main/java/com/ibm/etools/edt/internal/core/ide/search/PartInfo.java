// Stand-in for the EGL development tools (outside code, not on any registry): PartInfo, only the members this program calls.
package com.ibm.etools.edt.internal.core.ide.search;

import org.eclipse.core.resources.IFile;

/** A part found by a search: its name, package, kind and file. */
public class PartInfo {
	private final String partName;
	private final String packageName;
	private final int kind;
	private final IFile file;

	public PartInfo(String partName, String packageName, int kind, IFile file) {
		this.partName = partName;
		this.packageName = packageName;
		this.kind = kind;
		this.file = file;
	}

	public String getPartName() {
		return partName;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getKind() {
		return kind;
	}

	public IFile getFile() {
		return file;
	}

	public String getFullyQualifiedName() {
		return packageName == null || packageName.length() == 0 ? partName : packageName + "." + partName; //$NON-NLS-1$
	}

	public String toString() {
		return getFullyQualifiedName() + " - " + file.getFullPath(); //$NON-NLS-1$
	}
}
