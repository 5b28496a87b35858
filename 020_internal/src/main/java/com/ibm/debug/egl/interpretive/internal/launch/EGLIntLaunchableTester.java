/*
 * Answers the isMainProgram property test for workbench selections by parsing an EGL file and
 * looking for a launchable program. test adapts the receiver to an existing EGL element, or else
 * to an existing file with an egl extension. isMainProgram(Object) then gets that file's AST and
 * visits the programs in it, and isMainProgram(Program) decides for each program.
 */
package com.ibm.debug.egl.interpretive.internal.launch;

import com.ibm.etools.edt.core.ast.AbstractASTVisitor;
import com.ibm.etools.edt.core.ast.DefaultASTVisitor;
import com.ibm.etools.edt.core.ast.File;
import com.ibm.etools.edt.core.ast.NestedFunction;
import com.ibm.etools.edt.core.ast.Program;
import com.ibm.etools.egl.internal.editor.util.EGLModelUtility;
import com.ibm.etools.egl.internal.ui.EGLUI;
import com.ibm.etools.egl.model.core.EGLCore;
import com.ibm.etools.egl.model.core.IEGLElement;
import com.ibm.etools.egl.model.core.IEGLFile;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;

/**
 * Check if a specified egl element is a launchable program, that is a program
 * with a main function
 */
public class EGLIntLaunchableTester extends PropertyTester
{
	/**
	 * Only this property name can yield true; any other property returns false.
	 */
	private static final String PROPERTY_IS_MAIN_PROGRAM = "isMainProgram";

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue)
	{
		Object element = null;
		if (receiver instanceof IAdaptable)
		{
			// An existing EGL element takes priority, and the IFile adapter is tried only when
			// none exists.
			IEGLElement eglElement = ((IAdaptable) receiver).getAdapter(IEGLElement.class);
			if (eglElement != null && eglElement.exists())
			{
				element = eglElement;
			}
			else
			{
				IFile ifile = ((IAdaptable) receiver).getAdapter(IFile.class);
				// The extension check ignores case, so both egl and EGL files pass.
				if (ifile != null && ifile.exists() && "egl".equalsIgnoreCase(ifile.getFileExtension())) //$NON-NLS-1$
				{
					element = ifile;
				}
			}
		}

		if (element == null)
		{
			return false;
		}
		
		if (PROPERTY_IS_MAIN_PROGRAM.equals(property))
		{
			return isMainProgram(element);
		}

		return false;
	}

	/**
	 * An element that is neither an IEGLFile nor an IFile, such as another kind of EGL element,
	 * gives false, and so does any exception while parsing.
	 */
	private boolean isMainProgram(Object element)
	{
		IEGLFile eglFile = null;
		if (element instanceof IEGLFile)
		{
			eglFile = (IEGLFile)element;
		}
		else if (element instanceof IFile)
		{
			eglFile = EGLCore.createEGLFileFrom((IFile)element);
		}
		
		if (eglFile == null)
		{
			return false;
		}
		
		try
		{
			File fileAST = EGLModelUtility.getEGLFileAST(eglFile, EGLUI.getBufferFactory());
			// The one-element array lets the anonymous visitor set a result that the method reads
			// back afterwards.
			final boolean[] hasMain = new boolean[1];
			fileAST.accept(new DefaultASTVisitor(){
				public boolean visit(File file)
				{
					return true;
				}
				
				// Returning false stops descent below the program; if a file holds several
				// programs, the last one visited sets the result.
				public boolean visit(Program program)
				{
					hasMain[0] = isMainProgram( program );
					return false;
				}				
			});
			return hasMain[0];
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Programs of subtype VGWebTransaction or UIProgram are never launchable. Any other program
	 * qualifies when it has a nested function named main, compared without regard to case; the
	 * visitor does not descend into function bodies.
	 */
	private boolean isMainProgram(Program program)
	{
		if (program.hasSubType())
		{
			String subtype = program.getSubType().getCanonicalName();
			if (subtype.equalsIgnoreCase("VGWebTransaction") || subtype.equalsIgnoreCase("UIProgram"))
			{
				return false;
			}
		}
		final boolean[] hasMain = new boolean[1];
		
		program.accept(new AbstractASTVisitor(){
			public boolean visit(NestedFunction nestedFunction)
			{
				if (nestedFunction.getName().getCanonicalName().equalsIgnoreCase("main"))
				{
					hasMain[0] = true;	
				}
					
				return false;
			}
		});
		
		return hasMain[0];
	}
	
}
