/*
 * Extends the Eclipse debug target contract with two accessors, one for an EGL listening connector
 * and one for EGL listener info.
 */
package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.etools.egl.debug.interpretive.EGLListenerInfo;
import com.ibm.etools.egl.debug.interpretive.EGLListeningConnector;

import org.eclipse.debug.core.model.IDebugTarget;

public interface IEGLListenerDebugTarget extends IDebugTarget
{
  public EGLListeningConnector getListeningConnector();

  public EGLListenerInfo getListenerInfo();
}
