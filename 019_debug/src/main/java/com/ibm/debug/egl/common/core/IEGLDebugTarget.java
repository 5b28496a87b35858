package com.ibm.debug.egl.common.core;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Identifies an EGL debug target
 */
public interface IEGLDebugTarget extends IDebugTarget
{

}
