// Stand-in for the remote-system tools' RemoteUtil (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.util;

import java.util.Locale;

import org.eclipse.rse.core.model.IHost;

import com.ibm.ftt.debug.ui.composites.DebugOptionsComposite;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

/**
 * Helpers for the remote systems of the launches.
 */
public final class RemoteUtil {

	private RemoteUtil() {
	}

	/** @return the remote system connection of the z/OS system (by its name), or null */
	public static IHost getHost(IZOSSystemImage system) {
		return system == null ? null : DebugOptionsComposite.getHost(system.getName());
	}

	/** @return the user ID in upper case, as z/OS keeps it; null stays null */
	public static String uppercaseUserID(String userId) {
		return userId == null ? null : userId.toUpperCase(Locale.ENGLISH);
	}
}
