package com.ibm.debug.wsa.internal.launcher;

import com.ibm.debug.wsa.internal.core.WSADebugElement;
import com.ibm.debug.wsa.internal.core.WSAUtils;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.jdi.Bootstrap;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.Signature;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.JDIDebugModel;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

public class LaunchUtils
{

	private static final String DELEGATE = "wsa_attach_launch_configuration_delegate"; //$NON-NLS-1$
	private final static String IBMCopyRight = "(C) Copyright Sample Vendor 2002. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * Returns the project associated with the given structured selection.
	 */
	public static IJavaProject getJavaProject(IStructuredSelection selection) {
		IJavaElement currentJavaElement = getJavaElement(selection);
		if (currentJavaElement != null) {
			return currentJavaElement.getJavaProject();
		}
		return null;
	}
	
	/**
	 * Returns the java element associated with the given structured selection.
	 */
	public static IJavaElement getJavaElement(IStructuredSelection selection) {
		IJavaElement javaElement = null;
		if (!selection.isEmpty()) {
			Object selectedObject = selection.getFirstElement();
			// Processes and debug targets are first reduced to their launch and then to its debug
			// target, so selecting any of the three resolves to the same element.
			if (selectedObject instanceof IProcess) {
				selectedObject = ((IProcess) selectedObject).getLaunch();
			} else if (selectedObject instanceof IDebugTarget) {
				selectedObject = ((IDebugTarget) selectedObject).getLaunch();
			}
			if (selectedObject instanceof ILaunch) {
				selectedObject = ((ILaunch) selectedObject).getDebugTarget();
			}
			// A WSA element wraps another element, and that inner element is the one asked for the
			// Java adapter.
			if (selectedObject instanceof WSADebugElement) {
				selectedObject = ((WSADebugElement) selectedObject).getSubElement();
			}
			//If the incoming object is adaptable to and IJavaElement
			//get the corresponding IJavaElement
			if (selectedObject instanceof IAdaptable) {
				// The IJavaElement class is looked up once and cached in javaElementClass. The
				// result is null when the object has no Java adapter.
				javaElement = (IJavaElement) ((IAdaptable) selectedObject).getAdapter((javaElementClass == null)
					? (javaElementClass = classForName("org.eclipse.jdt.core.IJavaElement")) //$NON-NLS-1$
					: javaElementClass);
			}
		}
		return javaElement;
	}

	/**
	 * Returns the top level type associated with the given Java element.
	 * The Java element can be an ICompilationUnit or an IClassFile.
	 * In the case of an ICompilationUnit the first top level type is
	 * returned or the one who's name corresponds to the provided type
	 * name string.
	 */
	public static IType getElementType(IJavaElement javaElement, String typeName) {
		IType type = null;
		try {
			// With a type name, the result is null unless a type's fully qualified name matches
			// exactly. Elements that are neither compilation units nor class files also give null.
			// Model errors are logged and also give null.
			if (javaElement.getElementType() == IJavaElement.COMPILATION_UNIT) {
				IType types[] = ((ICompilationUnit) javaElement).getAllTypes();
				if (typeName != null) {
					for (int i = 0; i < types.length; i++) {
						if (typeName.equals(types[i].getFullyQualifiedName())) {
							type = types[i];
							break;
						}
					}
				} else if (types.length > 0) {
					// return the first one
					type = types[0];
				}
			} else if (javaElement.getElementType() == IJavaElement.CLASS_FILE) {
				type = ((IClassFile) javaElement).getType();
			}
		} catch (JavaModelException jme) {
			WSAUtils.logError(jme);
		}
		return type;
	}

	/**
	 * Returns a boolean indicating whether a method exists with
	 * the name main and the signature ([QString;)V in its
	 * declaring type.
 	*/
	public static boolean hasMainMethod(IType type) {

		// Builds the unresolved signature "([QString;)V", which is one String array parameter
		// returning void. The comparison with getSignature is exact string equality.
		String parameterTypes[] = new String[1]; 
 		parameterTypes[0] = Signature.createArraySignature(Signature.createTypeSignature("String", false), 1); //$NON-NLS-1$
		String returnType = Signature.createTypeSignature("void", false); //$NON-NLS-1$
		String signature = Signature.createMethodSignature(parameterTypes, returnType);
 		try {
 			IMethod[] methods = type.getMethods();
 			for (int i = 0; i < methods.length; i++) {
  				if (methods[i].getElementName().equals("main")) { //$NON-NLS-1$
   					if (methods[i].getSignature().equals(signature)) {	
    						return true;
    					}
  				}
 			}
 		} catch (JavaModelException e) {
 			WSAUtils.logError(e);
 		}
 		return false;
 	}
 	
 	/** Convert the class path into a string
 	*/
	public static String convertClassPath(String[] classPath)
	{
		// count holds the number of entries already written, so separators go only between kept
		// entries. For example, {"a.jar", "/jre/lib/rt.jar", "b.jar"} gives "a.jar", the path
		// separator, then "b.jar".
		int count = 0;
		StringBuffer buf = new StringBuffer();
		
		if (classPath.length == 0)
			return "";

		for (int i = 0; i < classPath.length; i++)
		{
			// Leave out any entry whose file name is exactly rt.jar
			if (classPath[i].endsWith("rt.jar"))
			{
				File temp = new File(classPath[i]);
				
				String fileName = temp.getName();

				if ("rt.jar".equals(fileName))
				{
					continue;
				}
			}

			if (count > 0)
				buf.append(File.pathSeparator);
			buf.append(classPath[i]);
			count++;
		}

		return buf.toString();
	}



	/**
	 * Returns the selected java element
	 * @return IJavaElement - the current context
	 */
	public static IJavaElement getContext() {
		IJavaElement javaElement = null;
		IWorkbenchPage page = WSAUtils.getActivePage();
		if (page != null) {
			ISelection selection = page.getSelection();
			if (selection instanceof IStructuredSelection) {
				IStructuredSelection ss = (IStructuredSelection) selection;
				if (!ss.isEmpty()) {
					Object obj = ss.getFirstElement();
					// Order of lookup: a selected Java element, then a selected resource as a Java
					// element or else its project, then the active editor's input.
					if (obj instanceof IJavaElement) {
						return (IJavaElement) obj;
					}
					if (obj instanceof IResource) {
						IJavaElement je = JavaCore.create((IResource) obj);
						if (je == null) {
							IProject pro = ((IResource) obj).getProject();
							je = JavaCore.create(pro);
						}
						if (je != null) {
							return je;
						}
					}
				}
			}
			// Now try the active editor
			IEditorPart part = page.getActiveEditor();
			if (part != null) {
				//returns the current input of the editor
				IEditorInput input = part.getEditorInput();
				// IEditorInput extends IAdaptable, so this cast holds. The result is null when the
				// input has no Java element.
				javaElement = (IJavaElement) ((IAdaptable) input).getAdapter((javaElementClass == null)
					? (javaElementClass = classForName("org.eclipse.jdt.core.IJavaElement")) //$NON-NLS-1$
					: javaElementClass);
			}
		}
		return javaElement;
	}
	
	/**
	 * Convenience method to build a java debug target.
	 */
	public static IJavaDebugTarget createJavaDebugTarget(ILaunch launch, IProcess process, String hostname, String port, int timeout, boolean allowTerminate, boolean allowDisconnect,
			String label) throws CoreException {
		VirtualMachine vm = LaunchUtils.jvmAttach(hostname, port, timeout);
		// A null or empty label is replaced by "<vm name>[host:port]".
		if (label == null || label.length() < 1) {
			label = getVMLabel(vm, hostname, port);
		}
		IJavaDebugTarget javaDebugTarget = (IJavaDebugTarget) JDIDebugModel.newDebugTarget(launch, vm, label, process, allowTerminate, allowDisconnect, false);

		return javaDebugTarget;
	}

	/**
	 * Attaches through the socket attaching connector. After the first try it retries every 100 ms
	 * until timeOut milliseconds are used up. For example, timeOut 1000 allows up to 10 retries,
	 * and timeOut 0 or less allows only the first try. Failure is reported through WSAUtils.abort
	 * with host and port.
	 */
	public static VirtualMachine jvmAttach(String host, String port, int timeOut) throws CoreException {
		// Get the list of connectors and from that create our connector object
		AttachingConnector connector = getConnector();
		Map map = connector.defaultArguments();

		// Set the parameter values for our socket attaching connector
		Connector.Argument hostNameArg = (Connector.Argument) map.get("hostname"); //$NON-NLS-1$
		hostNameArg.setValue(host);
		Connector.Argument portArg = (Connector.Argument) map.get("port"); //$NON-NLS-1$
		portArg.setValue(port);

		VirtualMachine vm = null;

		try {
			try {
				vm = connector.attach(map);
			} catch (IOException ioe)
			{ }
			while (vm == null && timeOut > 0) {
				try {
					// An interrupt is swallowed and the loop continues.
					Thread.sleep(100);
				} catch (Exception e) {}
				timeOut -= 100;
				try {
					vm = connector.attach(map);
				} catch (IOException ignore) {
				}
			}
			if (vm == null) {
				String[] args = new String[] { host, port };
				WSAUtils.abort(WSAUtils.getFormattedString(DELEGATE + ".attach_failed", args));//$NON-NLS-1$
			}
		} catch (IllegalConnectorArgumentsException ex) {
			// attach arguments were rejected, report the failure
			WSAUtils.logError(ex);
			String[] args = new String[] { host, port };
			WSAUtils.abort(WSAUtils.getFormattedString(DELEGATE + ".attach_failed", args));//$NON-NLS-1$
		}

		return vm;
	}

	public static String getVMLabel(VirtualMachine vm, String host, String port) {
		StringBuffer buffer = new StringBuffer(vm.name());
		buffer.append('[');
		buffer.append(host);
		buffer.append(':');
		buffer.append(port);
		buffer.append(']');
		return buffer.toString();
	}



	// Find the socket attaching connector
	protected static AttachingConnector getConnector() {
		// When no connector is named com.sun.jdi.SocketAttach, the last connector iterated is
		// returned, or null when there are none.
		AttachingConnector connector = null;
		Iterator iter = Bootstrap.virtualMachineManager().attachingConnectors().iterator();
		while (iter.hasNext()) {
			connector = (AttachingConnector) iter.next();
			if (connector.name().equals("com.sun.jdi.SocketAttach")) { //$NON-NLS-1$
				break;
			}
		}
		return connector;
	}
	
	
	/**
	 * @see Class#forName(String)
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an error so callers need no handler.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Returns the class corresponding to IJavaElement.
	 * Performance optimization; avoid repeated lookups.
	 */
	static Class javaElementClass;

}
