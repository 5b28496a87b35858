package com.ibm.debug.xsl.internal.launch;

import com.ibm.debug.xsl.internal.core.XSLUtils;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Helpers for locating Java elements, types and projects used when launching.
 */
public class JavaLaunchUtils {

	/**
	 * Return selected project, or null
	 */
	public static IJavaProject getJavaProject(IStructuredSelection structuredSelection)
	{
		// Null when the first selected element does not adapt to a Java element.
		IJavaElement je = getJavaElement(structuredSelection);
		if (je != null)
			return je.getJavaProject();
		
		return null;
	}
	
	/**
	 * Return selected java element
	 */
	public static IJavaElement getJavaElement(IStructuredSelection selection)
	{
		IJavaElement result = null;
		// Only the first element counts. A process or debug target is replaced by its launch
		// before adapting.
		Object selected = selection.getFirstElement();
		
		if (selected instanceof IProcess)
		{
			selected = ((IProcess)selected).getLaunch();
		}
		else if (selected instanceof IDebugTarget)
		{
			selected = ((IDebugTarget)selected).getLaunch();
		}
		if (selected instanceof IAdaptable)
		{
			IAdaptable adaptable = (IAdaptable)selected;
			result = adaptable.getAdapter(IJavaElement.class);
		}
		return result;
	}
	
	/**
	 * Return matching java element (must be either a CU or classfile)
	 */
	public static IType getElementType(IJavaElement je, String currentTypeName)
	{
		// A compilation unit with a null name yields its first type. Otherwise the name must equal
		// a fully qualified type name. Other element kinds, or a JavaModelException, yield null.
		IType result = null;
		try
		{
			if (je.getElementType() == IJavaElement.COMPILATION_UNIT)
			{
				IType types[] = ((ICompilationUnit)je).getAllTypes();
				if (currentTypeName != null)
				{
					for (int i = 0; i < types.length; i++)
					{
						if (currentTypeName.equals(types[i].getFullyQualifiedName()))
						{
							result = types[i];
							break;
						}
					}
				}
				else if (types.length > 0)
				{
					result = types[0];
				}
			}
			else if (je.getElementType() == IJavaElement.CLASS_FILE)
			{
				result = ((IClassFile)je).getType();
			}
		}
		catch (JavaModelException e)
		{
			XSLUtils.logError(e);
		}
		return result;
	}
	
	/**
	 * Tests that the given type contains an entry point
	 */
	public static boolean hasMainMethod(IType type) {

		// Check each method
		String[] parameters = new String[] { Signature.createArraySignature(Signature.createTypeSignature("String", false), 1) }; //$NON-NLS-1$
		// Builds the unresolved form "([QString;)V". Methods match on an exact string compare of
		// name and signature, and modifiers are not checked.
		String main_signature = Signature.createMethodSignature(parameters, Signature.createTypeSignature("void", false)); //$NON-NLS-1$
		try {
			IMethod methods[] = type.getMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getElementName().equals("main") && methods[i].getSignature().equals(main_signature)) //$NON-NLS-1$
					return true;
			}
		}
		catch (JavaModelException e) {
			XSLUtils.logError(e);
		}
		return false;
	}
	
	/**
	 * Convert classpath into string.
	 */
	public static String convertClassPath(String[] classpath)
	{
		// ensure that the user configured classpath doesn't include the bootstrap java classes
		
		int valid = 0;
		StringBuffer sb = new StringBuffer();
		
		// An empty classpath gives an empty string.
		if (classpath.length == 0)
			return "";
		
		for (int i = 0; i < classpath.length; i++)
		{
			// 'rt.jar' ... will indicate the presence of bootstrap java classes
			if (classpath[i].endsWith("rt.jar"))
			{
				// Only entries whose file name is exactly rt.jar are skipped. "lib/myrt.jar" ends
				// with "rt.jar" but is kept.
				File f = new File(classpath[i]);
				
				if ("rt.jar".equals(f.getName()))
					continue;
			}
			
			// The separator goes only between kept entries. {"a.jar", "/jre/lib/rt.jar", "b.jar"}
			// gives "a.jar:b.jar" on Unix, with no stray separator.
			if (valid > 0)
				sb.append(File.pathSeparator);
			sb.append(classpath[i]);
			valid++;
		}
		return sb.toString();
	}
	
	/** 
	 * Find the current context (selection or active editor) and return an Java element
	 */
	public static IJavaElement getContext() {
		// A structured selection that adapts to a Java element takes precedence over the active
		// editor.
		IWorkbenchPage page = XSLUtils.getActivePage();
		if (page != null) {
			ISelection selection = page.getSelection();
			if (selection instanceof IStructuredSelection) {
				IJavaElement selectedJavaElement = getJavaElement((IStructuredSelection) selection);
				if (selectedJavaElement != null) {
					return selectedJavaElement;
				}
			}
			IEditorPart part = page.getActiveEditor();
			if (part != null) {
				IEditorInput input = part.getEditorInput();
				// Null when the editor input does not adapt to a Java element.
				return input.getAdapter(IJavaElement.class);
			}
		}
		return null;
	}
	
	/**
	 * Returns a java project for the given project, or <code>null</code> if none.
	 * 
	 * @param project
	 * @return a java project for the given project, or <code>null</code> if none
	 */
	public static IJavaProject getJavaProject(IProject project)
	{
		String projectName = project.getName();
		if (projectName == null) {
			return null;
		}
		return getJavaProject(projectName);
	}
	
	/**
	 * Returns an existing java project with the given name, or <code>null</code> if none.
	 * 
	 * @param projectName project name
	 * @return existing java project or <code>null</code>
	 */
	public static IJavaProject getJavaProject(String projectName) 
	{
		// The Java model returns a handle even for missing projects, so exists() filters out names
		// with no existing Java project.
		IJavaProject jp = getJavaModel().getJavaProject(projectName);
		if (jp != null && jp.exists()) 
		{
			return jp;
		}
		return null;
	}
	
	/**
	 * Returns the handle to the Java model
	 */
	private static IJavaModel getJavaModel() 
	{
		return JavaCore.create(getWorkspaceRoot());
	}
	
	/**
	 * Returns the handle to root of the workspace
	 */
	private static IWorkspaceRoot getWorkspaceRoot() 
	{
		return ResourcesPlugin.getWorkspace().getRoot();
	}
}
