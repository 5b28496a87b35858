// Stand-in for the Remote System Explorer's SystemAdapterHelpers (outside code, not on any registry): looks up the
// explorer's adapters of an object through the platform's adapter manager.
package org.eclipse.rse.ui.view;

import org.eclipse.core.runtime.Platform;

public class SystemAdapterHelpers {

	public static ISystemViewElementAdapter getViewAdapter(Object o) {
		if (o instanceof ISystemViewElementAdapter) return null;
		Object adapter = o == null ? null : Platform.getAdapterManager().getAdapter(o, ISystemViewElementAdapter.class);
		return adapter instanceof ISystemViewElementAdapter ? (ISystemViewElementAdapter) adapter : null;
	}

	public static ISystemRemoteElementAdapter getRemoteAdapter(Object o) {
		Object adapter = o == null ? null : Platform.getAdapterManager().getAdapter(o, ISystemRemoteElementAdapter.class);
		return adapter instanceof ISystemRemoteElementAdapter ? (ISystemRemoteElementAdapter) adapter : null;
	}
}
