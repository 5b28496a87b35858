/*
 * Wraps a Java debug value so that JSP logical structures can present it as an Eclipse debug
 * value. The IValue queries pass through to the wrapped value when there is one, and fall back to
 * fixed answers when there is not. The thread used for evaluations is looked up lazily from the
 * current debug context. Calling reset clears that thread, so a reused wrapper looks it up again
 * the next time it is needed.
 */
package com.ibm.debug.wsa.internal.logical.structure.jsp;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 *  This class represents a JSP value.
 */
public abstract class JSPValue extends JSPDebugElement implements IValue {
	protected static final String PREFIX = "wsa_jsp_variables.logical_structure"; //$NON-NLS-1$
	private IJavaValue fJavaValue;
	private IJavaThread fEvaluationThread;
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";

	public JSPValue(IDebugTarget target, IJavaValue javaValue) {
		super(target);
		// Routing construction through reset stores the value and clears the thread in the same
		// way a later reuse does.
		reset(javaValue);
	}
	
	public void reset(IJavaValue javaValue) {
		fJavaValue = javaValue;
		resetThread(null);
	}
	
	public void resetThread(IJavaThread thread) {
		fEvaluationThread = thread;
	}
	
	public IJavaValue getJavaValue() {
		return fJavaValue;
	}
	
	/**
	 * On first use this asks JSPUtils.getJavaThread, which reads the UI debug context and reports
	 * a CoreException when no Java thread can be found. The result is cached until reset or
	 * resetThread clears it.
	 */
	protected IJavaThread getEvaluationThread() throws CoreException {
		if (fEvaluationThread == null) {
			fEvaluationThread = JSPUtils.getJavaThread();
		}
		return fEvaluationThread;
	}
	
	public String getReferenceTypeName() throws DebugException {
		if (fJavaValue != null) {
			return fJavaValue.getReferenceTypeName();
		}
		return null;
	}

	public String getValueString() throws DebugException {
		if (fJavaValue != null) {
			return fJavaValue.getValueString();
		}
		return null;
	}

	/**
	 * With no wrapped value this answers true, while the other queries answer null or false.
	 */
	public boolean isAllocated() throws DebugException {
		if (fJavaValue != null) {
			return fJavaValue.isAllocated();
		}
		return true;
	}

	public IVariable[] getVariables() throws DebugException {
		if (fJavaValue != null) {
			return fJavaValue.getVariables();
		}
		return null;
	}

	public boolean hasVariables() throws DebugException {
		if (fJavaValue != null) {
			return fJavaValue.hasVariables();
		}
		return false;
	}
	
	/**
	 * Requests for JSPValue or IValue return this wrapper. Any other adapter request goes to the
	 * wrapped value, or gets null when there is none. The Class objects are loaded once and kept
	 * in the static fields; a missing class raises NoClassDefFoundError.
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == (jspValueClass != null ? jspValueClass :
            (jspValueClass = classForName("com.ibm.debug.wsa.internal.logical.structure.jsp.JSPValue"))) ||
		    adapter == (iValueClass != null ? iValueClass : (iValueClass = classForName("org.eclipse.debug.core.model.IValue")))) {
			return this;
		} else {
			if (fJavaValue != null) {
				return fJavaValue.getAdapter(adapter);
			} else {
				return null;
			}			
		}
	}
	


	static Class jspValueClass;
	static Class iValueClass;
	static Class classForName(String s)
	  {   try
	      {   return Class.forName(s);
	      }
	      catch (ClassNotFoundException e)
	      {   throw new NoClassDefFoundError(e.getMessage());
	      }
	  }
}
