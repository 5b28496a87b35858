/*
 * Wraps a debuggee Resource.Diagnostic and reads its column, line, location and message by passing
 * each method name and descriptor to the inherited getJavaValue on the caller's thread. Column and
 * line come back as debuggee int values ("()I"), and location and message as debuggee strings.
 */
package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFResourceDiagnostic;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

public class EMFResourceDiagnostic extends EMFModelElement implements IEMFResourceDiagnostic
{
	/**
	 * Only wraps the object; evaluation happens later, in the getters.
	 */
	public static IEMFResourceDiagnostic getEMFResourceDiagnostic(IJavaObject javaObject)
	{
		return new EMFResourceDiagnostic(javaObject);
	}

	private EMFResourceDiagnostic(IJavaObject javaObject)
	{
		super(javaObject);
	}
	
	public IJavaValue getColumn(IJavaThread evaluationThread) throws DebugException
	{
		return getJavaValue("getColumn", "()I", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public IJavaValue getLine(IJavaThread evaluationThread) throws DebugException
	{
		return getJavaValue("getLine", "()I", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public IJavaValue getLocation(IJavaThread evaluationThread) throws DebugException
	{
		return getJavaValue("getLocation", "()Ljava/lang/String;", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public IJavaValue getMessage(IJavaThread evaluationThread) throws DebugException
	{
		return getJavaValue("getMessage", "()Ljava/lang/String;", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Equal when both wrap equal debuggee objects; hashCode uses that object too.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof EMFResourceDiagnostic))
			return false;
		return getJavaObject().equals(((EMFResourceDiagnostic)obj).getJavaObject());
	}
	
	public int hashCode()
	{
		return getJavaObject().hashCode();
	}
}
