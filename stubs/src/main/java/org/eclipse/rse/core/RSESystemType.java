// Stand-in for the Remote System Explorer's system type (outside code, not on any registry): a plain system type made from an id and a label.
package org.eclipse.rse.core;

import org.eclipse.core.runtime.PlatformObject;

public class RSESystemType extends PlatformObject implements IRSESystemType {

	private final String id;
	private final String label;

	public RSESystemType(String id, String label) {
		this.id = id;
		this.label = label;
	}

	public String getId() { return id; }

	public String getName() { return label; }

	public String getLabel() { return label; }

	public String getDescription() { return label; }

	public boolean isLocal() { return SYSTEMTYPE_LOCAL_ID.equals(id); }

	public boolean isWindows() { return SYSTEMTYPE_WINDOWS_ID.equals(id) || (isLocal() && System.getProperty("os.name", "").startsWith("Windows")); } //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	@Override
	public String toString() { return label; }
}
