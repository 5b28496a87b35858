/*
 * Thin wrapper over a debuggee data graph object that reads its root object and change summary
 * through the base class's getJavaValue on a caller-supplied thread. Every factory call creates a
 * new wrapper; there is no caching. Equality follows the wrapped remote object.
 */
package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

public class EMFDataGraph extends EMFModelElement {

	public static EMFDataGraph getEMFDataGraph(IJavaObject javaObject) {
		return new EMFDataGraph(javaObject);
	}
	
	private EMFDataGraph(IJavaObject javaObject) {
		super(javaObject);
	}

	public IJavaValue getRootValue(IJavaThread evaluationThread) throws DebugException {
		// The method is looked up by both name and JNI signature, so the return type in the string
		// must match the remote method's declaration.
		return getJavaValue("getRootObject", "()Lcommonj/sdo/DataObject;", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public IJavaValue getChangeSummaryValue(IJavaThread evaluationThread) throws DebugException {
		return getJavaValue("getChangeSummary", "()Lcommonj/sdo/ChangeSummary;", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}



	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof EMFDataGraph)) {
			return false;
		}
		return getJavaObject().equals(((EMFDataGraph)obj).getJavaObject());
	}

	@Override
	public int hashCode() {
		return getJavaObject().hashCode();
	}
}
