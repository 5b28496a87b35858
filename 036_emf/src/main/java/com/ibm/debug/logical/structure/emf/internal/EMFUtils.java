package com.ibm.debug.logical.structure.emf.internal;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaInterfaceType;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Helpers of the EMF logical structures: type checks on values of the debug target, evaluations
 * that send a message to an object of the debug target, the thread to evaluate in, and logging.
 */
public class EMFUtils {

	/**
	 * Returns the Java type of the value, or null when the value is no Java value or its type
	 * cannot be read.
	 */
	public static IJavaType getJavaType(IValue value) {
		IJavaValue javaValue = value instanceof IJavaValue ? (IJavaValue) value : value.getAdapter(IJavaValue.class);
		if (javaValue == null) {
			return null;
		}
		try {
			return javaValue.getJavaType();
		} catch (DebugException e) {
			logError(e);
			return null;
		}
	}

	/**
	 * Returns the value as a Java object when its type implements the named interface, else null.
	 */
	public static IJavaObject implementsInterface(IValue value, String interfaceName) {
		return implementsInterface(value, getJavaType(value), interfaceName);
	}

	/**
	 * Returns the value as a Java object when the given type (the value's own) implements the named
	 * interface, else null. Names of nested interfaces match in either form, "Outer.Inner" or
	 * "Outer$Inner".
	 */
	public static IJavaObject implementsInterface(IValue value, IJavaType javaType, String interfaceName) {
		if (value == null || !(javaType instanceof IJavaClassType)) {
			return null;
		}
		IJavaObject javaObject = value instanceof IJavaObject ? (IJavaObject) value : value.getAdapter(IJavaObject.class);
		if (javaObject == null) {
			return null;
		}
		String wanted = interfaceName.replace('$', '.');
		try {
			IJavaInterfaceType[] interfaces = ((IJavaClassType) javaType).getAllInterfaces();
			if (interfaces == null) {
				return null;
			}
			for (int i = 0; i < interfaces.length; i++) {
				String name = interfaces[i].getName();
				if (name != null && name.replace('$', '.').equals(wanted)) {
					return javaObject;
				}
			}
		} catch (DebugException e) {
			logError(e);
		}
		return null;
	}

	/**
	 * Returns the Java thread of the current debug context, or null when there is none (no
	 * workbench, nothing selected, or no Java thread selected).
	 */
	public static IJavaThread getJavaThread() throws CoreException {
		if (!PlatformUI.isWorkbenchRunning()) {
			return null;
		}
		final IJavaThread[] threadArray = new IJavaThread[1];
		Display display = PlatformUI.getWorkbench().getDisplay();
		Runnable runnable = new Runnable() {
			public void run() {
				IAdaptable context = DebugUITools.getDebugContext();
				if (context == null) {
					return;
				}
				IThread thread = null;
				IJavaStackFrame frame = context.getAdapter(IJavaStackFrame.class);
				if (frame != null) {
					thread = frame.getThread();
				} else {
					thread = (IThread) context.getAdapter(IJavaThread.class);
				}
				if (thread != null) {
					threadArray[0] = thread.getAdapter(IJavaThread.class);
				}
			}
		};
		if (display.getThread() == Thread.currentThread()) {
			runnable.run();
		} else {
			display.syncExec(runnable);
		}
		return threadArray[0];
	}

	/**
	 * Returns a suspended Java thread of the element's debug target.
	 */
	public static IJavaThread getJavaThread(IDebugElement element) throws CoreException {
		IDebugTarget debugTarget = element instanceof IDebugTarget ? (IDebugTarget) element : element.getDebugTarget();
		if (debugTarget != null && !debugTarget.isTerminated()) {
			IThread[] threads = debugTarget.getThreads();
			for (int i = 0; i < threads.length; i++) {
				IJavaThread javaThread = threads[i] instanceof IJavaThread ? (IJavaThread) threads[i] : threads[i].getAdapter(IJavaThread.class);
				if (javaThread != null && javaThread.isSuspended()) {
					return javaThread;
				}
			}
		}
		abort(EMFMessages.emf_utils_failed_to_get_thread);
		return null;
	}

	/**
	 * Sends a message without arguments to an object of the debug target.
	 */
	public static IJavaValue doEvaluation(IJavaThread thread, IJavaObject receiver, String method, String signature) throws CoreException {
		return doEvaluation(thread, receiver, method, signature, null);
	}

	/**
	 * Sends a message to an object of the debug target in the given thread, and waits for the
	 * result. Fails when the thread cannot evaluate or the method fails.
	 */
	public static IJavaValue doEvaluation(IJavaThread thread, IJavaObject receiver, String method, String signature, IJavaValue[] arguments) throws CoreException {
		if (thread == null || receiver == null) {
			abort(NLS.bind(EMFMessages.emf_evaluation_method_invocation_failed, method));
		}
		MethodEvaluation evaluation = new MethodEvaluation(receiver, method, signature, arguments);
		evaluation.setEvaluationThread(thread);
		IJavaValue result = (IJavaValue) evaluation.doEvaluation();
		if (result == null) {
			abort(NLS.bind(EMFMessages.emf_evaluation_method_invocation_failed, method));
		}
		return result;
	}

	public static void abort(String message) throws CoreException {
		throw new CoreException(new Status(IStatus.ERROR, EMFPlugin.getPluginId(), message));
	}

	public static void logError(Throwable exception) {
		log(new Status(IStatus.ERROR, EMFPlugin.getPluginId(), String.valueOf(exception.getMessage()), exception));
	}

	/**
	 * Logs trace text when the plug-in's logging option is on.
	 */
	public static void logText(String message) {
		if (EMFPlugin.isLogging()) {
			log(new Status(IStatus.INFO, EMFPlugin.getPluginId(), message));
		}
	}

	private static void log(IStatus status) {
		// the plug-in's log exists once the plug-in runs
		EMFPlugin plugin = EMFPlugin.getDefault();
		if (plugin != null) {
			plugin.getLog().log(status);
		}
	}

	/**
	 * One method call on an object of the debug target. The result is null when the call could
	 * not run or failed.
	 */
	private static class MethodEvaluation extends EMFAbstractEvaluation {
		private IJavaObject fReceiver;
		private String fMethod;
		private String fSignature;
		private IJavaValue[] fArguments;
		private IJavaValue fResult;

		MethodEvaluation(IJavaObject receiver, String method, String signature, IJavaValue[] arguments) {
			fReceiver = receiver;
			fMethod = method;
			fSignature = signature;
			fArguments = arguments;
		}

		protected void runEvaluation() throws DebugException {
			fResult = fReceiver.sendMessage(fMethod, fSignature, fArguments, fThread, false);
		}

		protected String getErrorMessage(DebugException e) {
			String typeName = "<unknown>"; //$NON-NLS-1$
			try {
				typeName = fReceiver.getReferenceTypeName();
			} catch (DebugException e1) {
			}
			return "Method call failed: type = " + typeName + ", method = " + fMethod + ", signature = " + fSignature; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		protected Object getEvaluationResult() {
			return fResult;
		}

		protected Object getResultForInvalidState() {
			return null;
		}
	}
}
