package com.ibm.debug.egl.common.core;

import org.eclipse.debug.core.model.IThread;

/**
 * This interface identifies an EGL thread
 */
public interface IEGLThread extends IThread
{

}
