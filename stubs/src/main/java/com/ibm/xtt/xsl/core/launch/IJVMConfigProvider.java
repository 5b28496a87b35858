// Stand-in for the XSL tools' launch support (outside product, not on any registry): only the members this program calls.
package com.ibm.xtt.xsl.core.launch;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;

/** Tells how a Java VM runs one XSL processor. */
public interface IJVMConfigProvider {
	JVMConfiguration getJVMConfiguration(ILaunchConfiguration configuration) throws CoreException;
}
