package com.ibm.debug.egl.interpretive.internal.core;

import com.ibm.debug.wsa.extensions.java.IJavaElementSourceLocator;

/**
 * WSA subclass for the EGL source locator
 *
 */
public class EGLIntWSASourceLocator extends EGLIntSourceLocator implements IJavaElementSourceLocator
{
}
