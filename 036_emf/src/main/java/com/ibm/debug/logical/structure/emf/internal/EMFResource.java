/*
 * Wraps a debuggee EMF Resource and reads its contents, errors, warnings, URI and state flags.
 * Each getter passes a method name and its JVM descriptor to the inherited getJavaValue along with
 * the caller's evaluation thread. Results come back as raw debuggee values; even the boolean
 * getters return an IJavaValue rather than a Java boolean. Equality and hash code follow the
 * wrapped object.
 */
package com.ibm.debug.logical.structure.emf.internal;

import com.ibm.debug.logical.structure.emf.IEMFResource;

import org.eclipse.debug.core.DebugException;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaValue;

public class EMFResource extends EMFModelElement implements IEMFResource
{
	/**
	 * Creates a new wrapper on each call; nothing is evaluated until a getter runs.
	 */
	public static IEMFResource getEMFResource(IJavaObject javaObject)
	{
		return new EMFResource(javaObject);
	}

	private EMFResource(IJavaObject javaObject)
	{
		super(javaObject);
	}
	
	public IJavaValue getContents(IJavaThread evaluationThread) throws DebugException
	{
		return getJavaValue("getContents", "()Lorg/eclipse/emf/common/util/EList;", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public IJavaValue getErrors(IJavaThread evaluationThread) throws DebugException
	{
		return getJavaValue("getErrors", "()Lorg/eclipse/emf/common/util/EList;", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public IJavaValue getWarnings(IJavaThread evaluationThread) throws DebugException
	{
		return getJavaValue("getWarnings", "()Lorg/eclipse/emf/common/util/EList;", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public IJavaValue getURI(IJavaThread evaluationThread) throws DebugException
	{
		return getJavaValue("getURI", "()Lorg/eclipse/emf/common/util/URI;", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * The "()Z" descriptor names a boolean method, but the result stays an unconverted debuggee
	 * value that the caller must read.
	 */
	public IJavaValue isLoaded(IJavaThread evaluationThread) throws DebugException
	{
		return getJavaValue("isLoaded", "()Z", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public IJavaValue isModified(IJavaThread evaluationThread) throws DebugException
	{
		return getJavaValue("isModified", "()Z", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public IJavaValue isTrackingModification(IJavaThread evaluationThread) throws DebugException
	{
		return getJavaValue("isTrackingModification", "()Z", evaluationThread); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	/**
	 * Wrappers of equal debuggee objects compare equal, and hashCode is derived from the same
	 * object.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof EMFResource))
			return false;
		return getJavaObject().equals(((EMFResource)obj).getJavaObject());
	}
	
	public int hashCode()
	{
		return getJavaObject().hashCode();
	}
}
