/*
 * An empty package-private class that declares no fields, constructors or methods.
 */
package com.ibm.debug.egl.interpretive.internal.core;

class EGLIntDebugTarget$1 {}
