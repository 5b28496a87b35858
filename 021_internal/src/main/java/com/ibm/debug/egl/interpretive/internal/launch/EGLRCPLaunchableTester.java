/*
 * Answers the isRCPProgram property test. The receiver must adapt either to an existing EGL
 * element or to an existing IFile with the egl extension, and the resulting EGL file must contain
 * at least one source part marked as a program.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.etools.egl.model.core.EGLCore;
import com.ibm.etools.egl.model.core.EGLModelException;
import com.ibm.etools.egl.model.core.IEGLElement;
import com.ibm.etools.egl.model.core.IEGLFile;
import com.ibm.etools.egl.model.core.IPart;
import com.ibm.etools.egl.model.internal.core.SourcePart;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;

public class EGLRCPLaunchableTester extends PropertyTester
{
	private static final String PROPERTY_IS_RCP_PROGRAM = "isRCPProgram"; //$NON-NLS-1$

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
	{
		Object element = null;

		if (receiver instanceof IAdaptable)
		{
			// see if the receiver adapts to an IEGLElement
			IEGLElement eglElement = ((IAdaptable) receiver).getAdapter(IEGLElement.class);

			// An existing EGL element wins even when it isn't a file. isRCPProgram then returns
			// false for it, and the IFile adapter is never tried.
			if (eglElement != null && eglElement.exists())
				element = eglElement;
			else
			{
				// see if the receiver adapts to an IFile
				IFile ifile = ((IAdaptable) receiver).getAdapter(IFile.class);
				// The extension check ignores case, so "Main.EGL" passes.
				if (ifile != null && ifile.exists() && "egl".equalsIgnoreCase(ifile.getFileExtension())) //$NON-NLS-1$
				{
					element = ifile;
				}
			}
		}

		if (element == null)
			return false;

		// Any other property name yields false.
		if (PROPERTY_IS_RCP_PROGRAM.equals(property))
			return isRCPProgram(element);

		return false;
	}

	private boolean isRCPProgram(Object element)
	{
		IEGLFile eglFile = null;
		if (element instanceof IEGLFile)
		{
			eglFile = (IEGLFile) element;
		}
		else if (element instanceof IFile)
		{
			eglFile = EGLCore.createEGLFileFrom((IFile) element);
		}

		if (eglFile == null)
			return false;

		try
		{
			// Returns true at the first SourcePart whose isProgram is true, skipping parts of
			// other classes. An EGLModelException counts as not a program.
			IPart[] allParts = eglFile.getAllParts();
			for (int i = 0; i < allParts.length; i++)
			{
				if (allParts[i] instanceof SourcePart && ((SourcePart) allParts[i]).isProgram())
					return true;
			}
		}
		catch (EGLModelException e)
		{
			return false;
		}

		return false;
	}
}
