// Stand-in for the EGL tools (outside code, not on any registry): RCPPluginUtil, only the members this program calls.
package com.ibm.etools.egl.internal.ui.util;

import com.ibm.etools.egl.model.core.IEGLFile;
import com.ibm.etools.egl.model.internal.core.EGLFile;

/** Names used when an EGL program runs as a rich client plug-in. */
public class RCPPluginUtil {
	/** The package and the file's base name: "a.b.Hello" for Hello.egl in package a.b. */
	public static String getFullyQualifiedName(IEGLFile f) {
		String name = f.getElementName();
		if (name.toLowerCase().endsWith(".egl")) //$NON-NLS-1$
			name = name.substring(0, name.length() - 4);
		String[] pkg = f instanceof EGLFile ? ((EGLFile) f).getPackageName() : new String[0];
		return pkg.length == 0 ? name : String.join(".", pkg) + "." + name; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getProjectName(IEGLFile f) {
		return f.getEGLProject().getElementName();
	}
}
