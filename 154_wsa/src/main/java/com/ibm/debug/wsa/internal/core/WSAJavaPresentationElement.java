/*
 * Wraps a Java model element so that it can serve both as a WSA presentation element and as an
 * IJavaElement. The constructor hands the element and the input string to the superclass and also
 * keeps the element in fJavaElement. Nearly every IJavaElement method forwards to that field, so
 * results and JavaModelExceptions are the wrapped element's own. getAdapter is the one exception:
 * it answers without consulting the wrapped element.
 */
package com.ibm.debug.wsa.internal.core;

import com.ibm.debug.wsa.extensions.java.WSAPresentationElement;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IOpenable;
import org.eclipse.jdt.core.JavaModelException;

public class WSAJavaPresentationElement extends WSAPresentationElement implements IJavaElement
{
	/**
	 * The element that each forwarding method calls. If the wrapper is constructed with null,
	 * every forwarding call fails with NullPointerException.
	 */
	IJavaElement fJavaElement;
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2002. All rights reserved.";

	/**
	 * Constructor for Java presentation element.
	 * fJavaElement wraps the non UI field that
	 * this element will proxy to.
	 * @param javaElement IJavaElement
	 */
	public WSAJavaPresentationElement(IJavaElement javaElement, String input)
	{
		super (javaElement, input);
		// Kept with its IJavaElement type so the forwarding methods need no cast.
		fJavaElement = javaElement;
	}

	/**
	 * Indirect calls to fJavaElement.
	 */
	public boolean exists()
	{
		return fJavaElement.exists();
	}

	/**
	 * Returns null for every adapter type, so adapting through this wrapper never yields an
	 * adapter.
	 */
	public Object getAdapter(Class adapter)
	{
		return null;
	}

	public ISchedulingRule getSchedulingRule()
	{
		return fJavaElement.getSchedulingRule();
	}

	/**
	 * Like getParent and getAncestor, this returns the wrapped element's own relative, not another
	 * presentation wrapper.
	 */
	public IJavaElement getPrimaryElement()
	{
		return fJavaElement.getPrimaryElement();
	}

	/**
	 * The monitor is passed through unchanged, and a JavaModelException from the wrapped element
	 * propagates to the caller.
	 */
	public String getAttachedJavadoc(IProgressMonitor monitor) throws JavaModelException
	{
		return fJavaElement.getAttachedJavadoc(monitor);
	}

	public IJavaElement getAncestor(int ancestorType)
	{
		return fJavaElement.getAncestor(ancestorType);
	}

	public IResource getCorrespondingResource() throws JavaModelException
	{
		return fJavaElement.getCorrespondingResource();
	}

	public String getElementName()
	{
		return fJavaElement.getElementName();
	}

	public int getElementType()
	{
		return fJavaElement.getElementType();
	}

	public String getHandleIdentifier()
	{
		return fJavaElement.getHandleIdentifier();
	}

	public IJavaModel getJavaModel()
	{
		return fJavaElement.getJavaModel();
	}

	public IJavaProject getJavaProject()
	{
		return fJavaElement.getJavaProject();
	}

	public IOpenable getOpenable()
	{
		return fJavaElement.getOpenable();
	}

	public IJavaElement getParent()
	{
		return fJavaElement.getParent();
	}

	public IPath getPath()
	{
		return fJavaElement.getPath();
	}

	public IResource getResource()
	{
		return fJavaElement.getResource();
	}

	public IResource getUnderlyingResource() throws JavaModelException
	{
		return fJavaElement.getUnderlyingResource();
	}

	public boolean isReadOnly()
	{
		return fJavaElement.isReadOnly();
	}

	public boolean isStructureKnown() throws JavaModelException
	{
		return fJavaElement.isStructureKnown();
	}
}
