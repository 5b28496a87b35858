package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.extensions.java.IJavaMethod;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaStackFrame;

/**
 * WSA model presentation for a debug IStackFrame element.
 */
public class WSAJavaBaseStackFrame extends WSAStackFrame {
	IJavaStackFrame fJavaStackFrame;	// associated Java stack frame

	static Class sJavaStackFrameClass = null;
	static Class sBaseStackFrameClass = null;

	/**
	 * Constructor
	 * 
	 * @param wsaDebugTarget the parent WSA program debug target
	 * @param wsaThread the parent WSA program thread
	 */

	public WSAJavaBaseStackFrame(IDebugTarget wsaDebugTarget, WSAThread wsaThread) {
		super(wsaDebugTarget, wsaThread);
	}

	/**
	 * Initialize the WSA Java stack frame
	 * 
	 * @param stackFrame controlling presentation stack frame
	 */

	public void initialize(IStackFrame stackFrame) {
		super.initialize(stackFrame);

		// Every getter below reads fJavaStackFrame, so initialize must run before any of them. The
		// adapter class is loaded on first use and cached in the static field.
		fJavaStackFrame = (IJavaStackFrame) stackFrame.getAdapter(sJavaStackFrameClass == null ? (sJavaStackFrameClass = loadClass("org.eclipse.jdt.debug.core.IJavaStackFrame")) : sJavaStackFrameClass);
		try {
			// The stepping filter is decided once, here, from the declaring type. Later calls to
			// isFiltered do not re-query the filter manager.
			String className = getDeclaringTypeName();
			fIsFiltered = getWSAJavaDebugTarget().getFilterManager().filterForStepping(className);
		} catch (DebugException e) {
			// nevermind filter
			fIsFiltered = false;
		}
	}

	/**
	 * Set a method exit breakpoint in the current method.
	 * 
	 * @return a WSABreakpoint representing the method exit location
	 */

	public WSAJavaBreakpoint setMethodExitBreakpoint() {
		// Stays null when any of the type, method or signature lookups throws, so callers must
		// check for null.
		WSAJavaBreakpoint wsaBreakpoint = null;
		try {
			wsaBreakpoint = getWSAJavaDebugTarget().getWSABreakpointManager().setMethodExitBreakpoint(getDeclaringTypeName(), getMethodName(), getSignature());
		} catch (DebugException e) {
			// nevermind breakpoint on exit
		}
		return wsaBreakpoint;
	}

	/**
	 * Get variable's value as a string.
	 */

	public String getVariableValue(String str) {
		// Null here means either no such variable or a failed lookup; callers cannot tell which.
		String value = null;
		try {
			IVariable var = fJavaStackFrame.findVariable(str);
			if (var != null) {
				value = var.getValue().getValueString();
			}
		} catch (DebugException e) {
			// nevermind a value
		}
		return value;
	}

	/**
	 * Find a Java variable by name.
	 */

	public IVariable findVariable(String name) {
		try {
			return fJavaStackFrame.findVariable(name);
		} catch (DebugException e) {
			return null;
		}
	}

	/**
	 * Returns if this WSA Java Stack has been marked as filtered for stepping.
	 */

	public boolean isFiltered() {
		return fIsFiltered;
	}

	/**
	 * Create a snapshot of this stack frame.
	 */

	public StackFrameSnapshot getStackFrameSnapshot() {
		// Stays null on failure. isEqual then returns false for it, because instanceof is false
		// for null.
		JavaBaseStackFrameSnapshot framesnap = null;
		try {
			 framesnap = new JavaBaseStackFrameSnapshot(getDeclaringTypeName(), getMethodName(), getSignature(), getLineNumber(), isFiltered());
		} catch (DebugException e) {
			// nevermind the snapshot
		}
		return framesnap;
	}

    public boolean isEqual(StackFrameSnapshot fsnapCheck) {

        // This also rejects null and snapshots taken from other frame kinds.
        if (!(fsnapCheck instanceof JavaBaseStackFrameSnapshot)) {
            return false;
        }

        JavaBaseStackFrameSnapshot javaFrameSnap = (JavaBaseStackFrameSnapshot) fsnapCheck;
        try {
            // Only the type, method, signature and line number are compared; the filtered flag in
            // the snapshot plays no part.
            if (!getDeclaringTypeName().equals(javaFrameSnap.fClassName)) {
                return false;
            }
            if (!getMethodName().equals(javaFrameSnap.fMethodName)) {
                return false;
            }
            if (!getSignature().equals(javaFrameSnap.fMethodSignature)) {
                return false;
            }
            if (getLineNumber() != javaFrameSnap.fLineNumber) {
                return false;
            }
        } catch (DebugException e) {
            WSAUtils.logError(e);
            return false;
        }
        return true;
    }

	/**
	 * Returns whether the method declared in this stack frame is equal to the method specified by
	 * the given IJavaMethod.
	 * <p>
	 * To be considered "equal", a method must belong to the same class as this stack frame. If
	 * the IJavaMethod specifies a method name, the method name in this stack frame must be
	 * the same. If the IJavaMethod specifies a method signature, the method signature in this
	 * stack frame must be the same.
	 * <p>
	 * If the given IJavaMethod specifies a null class name, <code>false</code> is returned.
	 * 
	 * @return if the method declared in this stack frame is the same as the given IJavaMethod
	 * @see IJavaMethod
	 */

	public boolean isEqual(IJavaMethod javaMethod) {
		String className = javaMethod.getClassName();
		String methodName = javaMethod.getMethodName();
		String signature = javaMethod.getMethodSignature();

		// A null class name never matches, even when the method name and signature are set.
		if (className == null) {
			return false;
		} else {
			try {
				if (!className.equals(getDeclaringTypeName())) {
					return false;
				}

				// A null method name matches any method of the class. For example, class "a.B"
				// with no method name matches every frame in a.B.
				if (methodName == null) {
					return true;
				}

				if (!methodName.equals(getMethodName())) {
					return false;
				}

				// A null signature matches every overload of the named method.
				if (signature == null) {
					return true;
				}

				if (!signature.equals(getSignature())) {
					return false;
				}
			} catch (DebugException e) {
				WSAUtils.logError(e);
				return false;
			}
		}

		return true;
	}

	public String getDeclaringTypeName() throws DebugException {
		return fJavaStackFrame.getDeclaringTypeName();
	}
	
	public String getMethodName() throws DebugException {
		return fJavaStackFrame.getMethodName();
	}
	
	public String getSignature() throws DebugException {
		return fJavaStackFrame.getSignature();
	}

	public String getSourceName() throws DebugException {
		String sourceName = fJavaStackFrame.getSourceName();

		if (sourceName == null) {	// use declaring type name when no source name
			String declaringTypeName = getDeclaringTypeName();
			// For example, "com.x.Foo" becomes "Foo", and "Foo" with no dot is kept whole.
			int index = declaringTypeName.lastIndexOf('.');
			if (index == -1) {
				sourceName = declaringTypeName;
			} else {
				sourceName = declaringTypeName.substring(index + 1); // just type name without package
			}
		}

		return sourceName;
	}

	public IJavaClassType getDeclaringType() throws DebugException {
		return fJavaStackFrame.getDeclaringType();
	}

	/**
	 * Gets the specified adapter.
	 * 
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */

	public Object getAdapter(Class adapter) {
		// A request for this class returns the frame itself rather than delegating to the
		// superclass.
		if (adapter == (sBaseStackFrameClass == null ? (sBaseStackFrameClass = loadClass("com.ibm.debug.wsa.internal.core.WSAJavaBaseStackFrame")) : sBaseStackFrameClass)) {
			return this;
		}
		return super.getAdapter(adapter);
	}

	/**
	 * Only fixed class names are passed here, so a lookup failure is raised as an unchecked error.
	 * This lets the call sit inside field-caching expressions.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * StackFrameSnapshot for Java stack frames.
	 */

	public class JavaBaseStackFrameSnapshot extends WSAStackFrame.StackFrameSnapshot {
		protected String fClassName;
		protected String fMethodName;
		protected String fMethodSignature;
		protected int fLineNumber;

		public JavaBaseStackFrameSnapshot(String className, String methodName, String methodSignature, int lineNumber, boolean isFiltered) {
			super(isFiltered);
			fClassName = className;
			fMethodName = methodName;
			fMethodSignature = methodSignature;
			fLineNumber = lineNumber;
		}
	}
}
