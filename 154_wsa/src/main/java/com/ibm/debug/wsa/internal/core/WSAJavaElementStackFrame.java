package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.extensions.java.IExecutionLocation;
import com.ibm.debug.wsa.extensions.java.IJavaElementStackFrame;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * WSA model presentation for a debug IStackFrame element.
 */

public class WSAJavaElementStackFrame extends WSAStackFrame {
	
	static Class sElementStackFrameClass = null;
	static Class sSourceLocatorClass = null;

	/**
	 * Constructor
	 * 
	 * @param wsaDebugTarget the parent WSA program debug target
	 * @param wsaThread the parent WSA program thread
	 */

	public WSAJavaElementStackFrame(IDebugTarget wsaDebugTarget, WSAJavaThread wsaThread) {
		super(wsaDebugTarget, wsaThread);
	}

	/**
	 * Creates a snapshot of the execution location of this stack frame.
	 * 
	 * @see IJavaElementStackFrame
	 */
	 
    public StackFrameSnapshot getStackFrameSnapshot() {
    	try {
			// Returns null when the execution location cannot be read. isEqual treats a null
			// snapshot as unequal.
			return new JavaElementStackFrameSnapshot(getJavaElementFrame().getExecutionLocation(), fIsFiltered);
		} catch (CoreException e) {
			WSAUtils.logError(e);
		}
    	return null;
    }
	
	/**
	 * Returns whether the execution location of this stack frame is equal to the one
	 * recorded in the given snapshot.
	 * 
	 * @see IJavaElementStackFrame
	 */
	 
    public boolean isEqual(StackFrameSnapshot fsnapCheck) {
        if (!(fsnapCheck instanceof JavaElementStackFrameSnapshot)) {
            return false;
        }

		JavaElementStackFrameSnapshot javaFrameSnap = (JavaElementStackFrameSnapshot)fsnapCheck;

		try {
			IExecutionLocation location = getJavaElementFrame().getExecutionLocation();
	
	        // Equality depends entirely on IExecutionLocation.equals; the filtered flag is not
	        // compared.
	        if (!location.equals(javaFrameSnap.fLocation)) {
	            return false;
	        }
		} catch (CoreException e) {
			WSAUtils.logError(e);
			return false;
		}
	
        return true;
	}

	protected IJavaElementStackFrame getJavaElementFrame() {
		if (fSubStackFrame instanceof IJavaElementStackFrame) {
			return ((IJavaElementStackFrame)fSubStackFrame);
		}
		return null;
	}

	/**
	 * Gets the specified adapter.
	 * 
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */

	public Object getAdapter(Class adapter) {
		// A request for this class returns the frame itself.
		if (adapter == (sElementStackFrameClass == null ? (sElementStackFrameClass = loadClass("com.ibm.debug.wsa.internal.core.WSAJavaElementStackFrame")) : sElementStackFrameClass)) {
			return this;
		}

		Object adapter2 = null;
		// For ISourceLocator the sub frame is asked first, so its locator takes precedence over
		// the superclass's.
		if (adapter == (sSourceLocatorClass == null ? (sSourceLocatorClass = loadClass("org.eclipse.debug.core.model.ISourceLocator")) : sSourceLocatorClass)) {
			adapter2 = fSubStackFrame.getAdapter(adapter);
		}

		if (adapter2 == null) {
			adapter2 = super.getAdapter(adapter);
		}
		
		// For any other type the superclass is asked first, and the sub frame only when the
		// superclass returns null.
		if (adapter2 == null) {
			adapter2 = fSubStackFrame.getAdapter(adapter);
		}
		return adapter2;
	}

	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * StackFrameSnapshot for Java element stack frames.
	 */

	public class JavaElementStackFrameSnapshot extends StackFrameSnapshot {
		protected IExecutionLocation fLocation;

		public JavaElementStackFrameSnapshot(IExecutionLocation location, boolean isFiltered) {
			super(isFiltered);
			fLocation = location;
		}
	}
}
