package com.ibm.debug.internal.jni;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.internal.common.CommonUtils;
import com.ibm.debug.internal.daemon.DaemonUtils;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.wsa.IJavaDebugTargetWrapper;
import com.ibm.debug.wsa.internal.core.WSADebugElement;
import com.sun.jdi.BooleanValue;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.InvocationException;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.debug.core.Launch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jdi.TimeoutException;
import org.eclipse.jdi.internal.ClassTypeImpl;
import org.eclipse.jdt.internal.debug.core.model.JDIDebugTarget;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Kicks off a JNI-capable debug session for Java
 */
public class EnableJNIActionDelegate implements IObjectActionDelegate, IViewActionDelegate {
	private static final String IBMCopyRight = "(C) Copyright IBM Corp. 2002, 2003. All rights reserved.";

	/**
	 * Logs the initialization of this delegate
	 */
	public void init(IViewPart view) {
		JNIDaemonPlugin.logText("EnableJNIActionDelegate.init(IViewPart)"); //$NON-NLS-1$
	}

	/**
	 * Accept a valid target for attachment.  This is where the magic happens.
	 */
	private void attachCompiledDebuggerToJVM(VirtualMachine vm, InetAddress daemonAddress, int daemonPort) {
		// Precondition: the target VM has loaded java.lang.ClassLoader. The first match is used as
		// the type for every invocation below.
		List classLoaderClasses = vm.classesByName("java/lang/ClassLoader"); //$NON-NLS-1$

		ClassTypeImpl clazz = (ClassTypeImpl) classLoaderClasses.get(0);

		// Obtain system class loader 		
		Method getSystemClassLoaderMethod = clazz.concreteMethodByName("getSystemClassLoader", "()Ljava/lang/ClassLoader;"); //$NON-NLS-1$ //$NON-NLS-2$

		// returnValue is reused for each invocation result, so each instanceof check below tests
		// the most recent call.
		Value returnValue = null;
		ThreadReference thread = null;

		List allThreads = vm.allThreads();
		// Each thread is tried in turn. A thread that is not suspended, or whose invocation fails,
		// moves on to the next one.
		for (int i = 0; i < allThreads.size(); i++) {
			thread = (ThreadReference) allThreads.get(i);

			// The list must be empty for the no-argument getSystemClassLoader call. The loadClass
			// arguments are appended only after that call.
			ArrayList args = new ArrayList();
			try {
				// JDI can only invoke methods on a thread that is suspended.
				if (thread.isSuspended()) {
					// INVOKE_SINGLE_THREADED resumes only this thread during the call. Every other
					// thread stays suspended.
					returnValue = clazz.invokeMethod(thread, getSystemClassLoaderMethod, args, ObjectReference.INVOKE_SINGLE_THREADED);

					if (returnValue instanceof ObjectReference) {
						ObjectReference classLoaderRef = (ObjectReference) returnValue;

						StringReference stringArg = vm.mirrorOf("KickerProcessAttach"); //$NON-NLS-1$
						BooleanValue resolveIt = vm.mirrorOf(true);
						args.add(stringArg);
						args.add(resolveIt);

						Method loadClassMethod = clazz.concreteMethodByName("loadClass", "(Ljava/lang/String;Z)Ljava/lang/Class;"); //$NON-NLS-1$ //$NON-NLS-2$

						try {
							// If this call times out, returnValue still holds the class loader
							// reference. That is not a ClassObjectReference, so the else branch
							// below reports the helper class as not loaded.
							returnValue = classLoaderRef.invokeMethod(thread, loadClassMethod, args, ObjectReference.INVOKE_SINGLE_THREADED);
						} catch (TimeoutException te) {
						}

						if (returnValue instanceof ClassObjectReference) {
							// The kicker class was loaded, so let's get to work. Only a linked class is listed, and
							// loadClass does not link it: reflecting on its methods does.
							ClassObjectReference helperClass = (ClassObjectReference) returnValue;
							helperClass.invokeMethod(thread, helperClass.referenceType().methodsByName("getDeclaredMethods").get(0), new ArrayList(), ObjectReference.INVOKE_SINGLE_THREADED); //$NON-NLS-1$
							List helperClasses = vm.classesByName("KickerProcessAttach"); //$NON-NLS-1$
							ClassTypeImpl helperClazz = (ClassTypeImpl) helperClasses.get(0);

							IntegerValue addressArg = vm.mirrorOf(daemonAddress.hashCode());
							IntegerValue portArg = vm.mirrorOf(daemonPort);
							args = new ArrayList();

							args.add(addressArg);
							args.add(portArg);

							Method helperMethod = helperClazz.concreteMethodByName("connectToDaemon", "(II)I"); //$NON-NLS-1$ //$NON-NLS-2$

							// Result codes: -3 shows a communication failure naming the port and
							// host, -2 an engine launch error, and any value >= 0 means success.
							// Any other negative value means the engine was not launched.
							returnValue = helperClazz.invokeMethod(thread, helperMethod, args, ObjectReference.INVOKE_SINGLE_THREADED);
							if (returnValue instanceof IntegerValue) {
								if (((IntegerValue) returnValue).intValue() == -3) {
									JNIDaemonPlugin.displayErrorMessage(PICLUtils.getResourceString("picl.common.comm_failure"), CommonUtils.getFormattedString("JNILaunch.error2", //$NON-NLS-1$ //$NON-NLS-2$
									new String[] { Integer.toString(daemonPort), daemonAddress.getHostAddress()}));
									return;
								} else if (((IntegerValue) returnValue).intValue() == -2) {
									JNIDaemonPlugin.displayErrorMessage(JNIDaemonUtils.getResourceString("ErrorDialog.error"), PICLUtils.getResourceString("Load.engineLaunchError")); //$NON-NLS-1$
									return;
								} else if (((IntegerValue) returnValue).intValue() >= 0) {
									// The target is now started in an alternative debugger
									return;
								} else {
									JNIDaemonPlugin.displayErrorMessage(JNIDaemonUtils.getResourceString("ErrorDialog.error"), PICLUtils.getResourceString("picl_debug_target.error.engineNotLaunched")); //$NON-NLS-1$
									return;
								}
							}
						} else {
							JNIDaemonPlugin.displayErrorMessage(JNIDaemonUtils.getResourceString("ErrorDialog.error"), "JNI helper class could not be loaded.  Ensure that the Java classpath and the Java library path contain the appropriate com.ibm.debug.jni\\hosts directory for your system"); //$NON-NLS-2$ //$NON-NLS-1$
							return;
						}
					} // else didn't load class loader, so try again
				} else {
					System.out.println("thread is not suspended");
				}
			} catch (TimeoutException te) {
			} catch (InvocationException ie) {
				// Get the inner exception, if possible
				String innerException = ie.exception().toString();
				// If we are hitting a class load exception, it is probably
				// because the class isn't available on classpath
				if (innerException.startsWith("java.lang.ClassNotFoundException")) { //$NON-NLS-1$
					JNIDaemonPlugin.displayErrorMessage(JNIDaemonUtils.getResourceString("ErrorDialog.error"), "JNI helper class could not be loaded.  Ensure that the Java classpath and the Java library path contain the appropriate com.ibm.debug.jni\\hosts directory for your system"); //$NON-NLS-2$ //$NON-NLS-1$
				} else if (innerException.startsWith("java.lang.UnsatisfiedLinkError")) { //$NON-NLS-1$
					JNIDaemonPlugin.displayErrorMessage(JNIDaemonUtils.getResourceString("ErrorDialog.error"), "JNI helper class could not be loaded.  Ensure that the Java classpath and the Java library path contain the appropriate com.ibm.debug.jni\\hosts directory for your system.  As well, ensure that the contents of the PDT engine directory are on the PATH"); //$NON-NLS-2$ //$NON-NLS-1$
				} else {
					System.out.println("InvocationException error: " + innerException); //$NON-NLS-1$
				}
			} catch (IncompatibleThreadStateException itse) {
				System.out.println("IncompatibleThreadStateException error");
			} catch (Exception e) {
				System.out.println("Exception error");
				JNIDaemonPlugin.displayErrorMessage(JNIDaemonUtils.getResourceString("ErrorDialog.error"), PICLUtils.getResourceString("picl_debug_target.error.engineNotLaunched")); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
		}
	}

	/**
	 * @see IActionDelegate
	 */
	public void run(IAction action) {
		// fCurrentElement is set only by checkValidSelection. It is null whenever the last
		// selection was rejected.
		JNIDaemonPlugin.logText("EnableJNIActionDelegate.run()"); //$NON-NLS-1$

		if (fCurrentElement == null) {
			return;
		}

		// Send the port and host to the JVM we're attached to

		try {
			boolean daemonStarted = CoreDaemon.startListening();
			InetAddress daemonAddress = InetAddress.getLocalHost();
			int daemonPort = Integer.parseInt(CoreDaemon.getPortPreference());

			// The attach is only attempted when the daemon is listening, the port is non-negative
			// and the local host resolved. Otherwise the port-in-use error is shown.
			if (daemonStarted && daemonPort >= 0 && daemonAddress != null) {
				if (fCurrentElement instanceof JDIDebugTarget) {
					VirtualMachine vm = ((JDIDebugTarget) fCurrentElement).getVM();

					attachCompiledDebuggerToJVM(vm, daemonAddress, daemonPort);
				}
			} else {
				JNIDaemonPlugin.displayErrorMessage(DaemonUtils.getResourceString("DaemonFailedToStart.title"), DaemonUtils.getFormattedString("ListenActionDelegate.portInUseError", Integer.toString(daemonPort))); //$NON-NLS-2$ //$NON-NLS-1$
			}
		} catch (UnknownHostException uhe) {
			JNIDaemonPlugin.displayErrorMessage(DaemonUtils.getResourceString("DaemonFailedToStart.title"), DaemonUtils.getFormattedString("ListenActionDelegate.portInUseError", CoreDaemon.getPortPreference())); //$NON-NLS-2$ //$NON-NLS-1$
		}
	}

	/**
	 * @see IActionDelegate
	 */
	public void selectionChanged(IAction action, ISelection selection) {

		// Cleared first so that a rejected selection leaves no stale target for run().
		fCurrentElement = null;

		action.setEnabled(checkValidSelection(selection));
		action.setText(JNIDaemonUtils.getResourceString("JNIExtraLoadLaunchTab.enableJNIButtonLabel")); //$NON-NLS-1$
	}

	/**
	 * See if selected object is acceptable for attaching.
	 * If so, 
	 *     set fCurrentElement 
	 * and return true
	 */
	private boolean checkValidSelection(ISelection selection) {
		// Ensure that something valid is selected
		if (selection == null || selection.isEmpty() || ((IStructuredSelection) selection).size() > 1) {
			return false;
		}

		Object elem = ((IStructuredSelection) selection).getFirstElement();

		// Only look at a launch if there's a valid debug target already
		if (elem instanceof Launch) {
			// getDebugTarget may return null. The instanceof check below then rejects it.
			elem = ((Launch) elem).getDebugTarget();
		}

		// Sanity check that the debug target is valid
		if (!(elem instanceof IDebugElement)) {
			return false;
		}

		//		We're a debug target element--now to verify we're launching
		//		against a Java virtual machine.  
		//		First, ensure we're a JDIDebugTarget:

		elem = ((IDebugElement) elem).getDebugTarget();

		// We might be aggregated in a WSADebugElement, so check for and account for that
		if (elem instanceof WSADebugElement) {
			elem = ((WSADebugElement) elem).getSubElement();
		}

		// If element turned out to be a wrapper, unwrap it for the getAdapter method
		if (elem instanceof IJavaDebugTargetWrapper) {
			// The Class object is looked up on first use and cached in iJavaDebugTargetClass.
			elem = ((IJavaDebugTargetWrapper) elem).getAdapter(iJavaDebugTargetClass == null ? (iJavaDebugTargetClass = classForName("org.eclipse.jdt.debug.core.IJavaDebugTarget")) : iJavaDebugTargetClass); //$NON-NLS-1$
		}

		// Now we should have a JDIDebugTarget
		if (!(elem instanceof JDIDebugTarget)) {
			return false;
		}

		fCurrentElement = (IDebugTarget) elem;

		// Make sure we're not terminated
		if (fCurrentElement == null || fCurrentElement.isTerminated()) {
			return false;
		}

		return true;
	}

	/**
	 * @see IActionDelegate
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		//  nop
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so this call can sit inside
	 * an expression.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	IDebugTarget fCurrentElement = null;

	boolean fInitialized = false;

	static Class iJavaDebugTargetClass;

}
