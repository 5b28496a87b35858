/*
 * Presents an EMF data graph in the debugger as exactly two children: the root object at index 0
 * and the change summary at index 1. Both values are read again through an EMFDataGraph helper
 * each time the children are requested.
 */
package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * A logical EMF value wrapper for EDataGraphs.
 * Shows the rootValue and changeSummaryValue in a fixed order.
 */
public class EDataGraphValue extends EMFValue {
	
	private EMFDataGraph fDataGraph;
	private FixedVariable fRoot;
	private FixedVariable fChangeSummary;

public EDataGraphValue(IDebugTarget debugTarget, IJavaObject javaObject, String featureValueString) {
	super(debugTarget, javaObject, featureValueString);
	fDataGraph = EMFDataGraph.getEMFDataGraph(javaObject);
}
@Override
public synchronized IVariable[] getVariables() throws DebugException {
	try {
		IJavaThread evaluationThread = getEvaluationThread();
		IJavaValue rootValue = fDataGraph.getRootValue(evaluationThread);
		// Keeps the existing variable while the target still returns an equal root value, so the
		// view sees the same variable object across refreshes. Only a changed value builds a new
		// one.
		if (fRoot == null || !fRoot.getJavaValue().equals(rootValue)) {
			fRoot = new FixedVariable(getDebugTarget(), rootValue, 0);
		}
		IJavaValue changeSummaryValue = fDataGraph.getChangeSummaryValue(evaluationThread);
		if (fChangeSummary == null || !fChangeSummary.getJavaValue().equals(changeSummaryValue)) {
			fChangeSummary = new FixedVariable(getDebugTarget(), changeSummaryValue, 1);
		}
	} catch (CoreException e) {
		// If either read fails, the error is logged and a single error child is shown in place of
		// the pair.
		EMFUtils.logError(e);
		return new IVariable[]{new ErrorVariable(getDebugTarget())};
	}
	return new IVariable[]{fRoot, fChangeSummary};
}

@Override
public boolean hasVariables() throws DebugException {
	// Always true, because a data graph always shows its fixed children, or an error child when
	// they cannot be read.
	return true;
}
}
