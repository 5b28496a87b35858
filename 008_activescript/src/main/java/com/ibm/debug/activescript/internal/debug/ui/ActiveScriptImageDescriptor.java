package com.ibm.debug.activescript.internal.debug.ui;

import org.eclipse.jdt.internal.debug.ui.JDIImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A debug element or breakpoint image with the overlays its flags ask for (0x20 enabled,
 * 0x4 installed), drawn as the Java debugger draws them.
 */
public class ActiveScriptImageDescriptor extends JDIImageDescriptor {

	public ActiveScriptImageDescriptor(ImageDescriptor baseImage, int flags) {
		super(baseImage, flags);
	}
}
