package com.ibm.debug.egl.common.core;

import org.eclipse.debug.core.model.IDebugElement;

/**
 * Identifies EGL elements.
 */
public interface IEGLDebugElement extends IDebugElement
{

}
