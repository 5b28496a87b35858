// Stand-in for the EGL development tools (outside code, not on any registry): PartBinding, only the members this program calls.
package com.ibm.etools.edt.binding;

import com.ibm.etools.edt.internal.core.utils.InternUtil;

/** A bound part: its package and name. */
public abstract class PartBinding extends TypeBinding implements IPartBinding {
	private final String[] packageName;

	protected PartBinding(String[] packageName, String name) {
		super(name);
		String[] p = packageName == null ? new String[0] : packageName.clone();
		for (int i = 0; i < p.length; i++)
			p[i] = InternUtil.intern(p[i]);
		this.packageName = p;
	}

	/** The package segments, interned. */
	public String[] getPackageName() {
		return packageName;
	}

	/** "pkg.Name", or the name for the default package. */
	public String getPackageQualifiedName() {
		return packageName.length == 0 ? getName() : String.join(".", packageName) + "." + getName(); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
