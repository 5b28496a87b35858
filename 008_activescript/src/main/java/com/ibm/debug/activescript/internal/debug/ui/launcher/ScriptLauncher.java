/*
 * Contract for starting a launch of a workspace script file, returning success.
 */
package com.ibm.debug.activescript.internal.debug.ui.launcher;

import org.eclipse.core.resources.IFile;
import org.eclipse.debug.core.ILaunch;

public interface ScriptLauncher {
	public boolean launch(IFile file, ILaunch launch, boolean[] launched);
}
