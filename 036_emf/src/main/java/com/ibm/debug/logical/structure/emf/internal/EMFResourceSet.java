/*
 * Wraps a debuggee ResourceSet and reads its resource list and load-options map through the
 * inherited getJavaValue on the caller's thread, returning raw debuggee values.
 */
package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFResourceSet;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

public class EMFResourceSet extends EMFModelElement implements IEMFResourceSet
{
	public static IEMFResourceSet getEMFResourceSet(IJavaObject javaObject)
	{
		return new EMFResourceSet(javaObject);
	}

	private EMFResourceSet(IJavaObject javaObject)
	{
		super(javaObject);
	}
	
	public IJavaValue getResources(IJavaThread evaluationThread) throws DebugException
	{
		return getJavaValue("getResources", "()Lorg/eclipse/emf/common/util/EList;", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public IJavaValue getLoadOptions(IJavaThread evaluationThread) throws DebugException
	{
		return getJavaValue("getLoadOptions", "()Ljava/util/Map;", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Equal when both wrap equal debuggee objects, matching hashCode.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof EMFResourceSet))
			return false;
		return getJavaObject().equals(((EMFResourceSet)obj).getJavaObject());
	}
	
	public int hashCode()
	{
		return getJavaObject().hashCode();
	}
}
