package com.ibm.debug.wsa.internal.logical.structure.jsp;

import com.ibm.debug.wsa.WSADebugPlugin;
import com.ibm.debug.wsa.internal.core.WSAJspStackFrame;
import com.ibm.debug.wsa.internal.core.WSAUtils;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jdt.debug.core.IEvaluationRunnable;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaInterfaceType;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;

/**
 *  This class contains utility methods for the JSP logical structures.
 */

public class JSPUtils extends WSAUtils {
	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2005. All rights reserved.";

	/*
	 * Determines whether the JSP object implements the specified interface type.
	 * A null is returned if the type of the object does not implement the specified interface type.
	 */
	protected static IJavaObject implementsInterface(IValue value, String interfaceName) {
		// The IJavaObject Class is looked up once and cached in a static field. A value that does
		// not adapt to IJavaObject yields null here, which ends the check.
		IJavaValue javaValue = (IJavaValue) value.getAdapter(javaObjectClass != null ? javaObjectClass :
						                             (javaObjectClass = classForName("org.eclipse.jdt.debug.core.IJavaObject")));

		if (javaValue == null)
			return null;

		IJavaObject javaObject = (IJavaObject) javaValue;
		
		try
		{
			IJavaType javaType = javaObject.getJavaType();
	
			// Only class types are searched. Interface and array types fall through to the final
			// null.
			if (javaType instanceof IJavaClassType)
			{		
				IJavaClassType classType = (IJavaClassType)javaType;
	
				// The match is against every interface reported for the class type, compared by
				// exact, case-sensitive fully qualified name.
				IJavaInterfaceType[] ifs = classType.getAllInterfaces();
	
				if (ifs == null)
					return null;
			
				IJavaInterfaceType inf = null;
				String infName = null;
	
				for (int i=0; i<ifs.length; i++)
				{
					inf = ifs[i];
	
					try {
						infName = inf.getName();
					} catch (DebugException debugException) {
						logError(debugException);
					}
	
					if (infName != null && infName.equals(interfaceName))
						return javaObject;	// found the interface
				}
			}
		}
		catch (DebugException debugException)
		{
			logError(debugException);
		}

		return null;

	}

	/*
	 * Determines whether the JSP object is an extension of the specified JavaClassType.
	 * A null is returned if the type of the object is not an extension of the specified JavaClassType.
	 */
	protected static IJavaObject extendsJavaClassType(IValue value, String javaClassName) {
		
		// Same adaptation as implementsInterface. The adapter was requested as IJavaObject, so the
		// cast below holds whenever the result is not null.
		Object javaObjectObject = value.getAdapter(javaObjectClass != null ? javaObjectClass :
						                             (javaObjectClass = classForName("org.eclipse.jdt.debug.core.IJavaObject")));
		if (javaObjectObject == null)
			return null;

		IJavaObject javaObject = (IJavaObject) javaObjectObject;
		
		try {
			IJavaType javaType = javaObject.getJavaType();

			if (javaType instanceof IJavaClassType) {
				IJavaClassType classType = (IJavaClassType)javaType;
				String javaClassTypeName = classType.getName();

				// The object's own type counts as a match, so a plain java.lang.Throwable
				// qualifies for "java.lang.Throwable".
				if (javaClassTypeName != null && javaClassTypeName.equals(javaClassName)) {
						return javaObject;	// the object is of the specified type itself
				} else {
					if (matchSuperClassName(classType, javaClassName))
						return javaObject;
					else
						return null;
				}
			} else {
				return null;	// only class types can extend a java class
			}
		} catch (DebugException debugException) {
			logError(debugException);
			return null;
		}

	}

	/**
	 * Walks up one superclass per call, so recursion depth equals the depth of the class
	 * hierarchy. A DebugException at any level ends the search with false.
	 */
	private static boolean matchSuperClassName(IJavaClassType classType, String javaClassName) {
		if (classType == null)
			return false;

		IJavaClassType superClassType = null;

		try {
			superClassType = classType.getSuperclass();
		
			if (superClassType == null)	
				return false;	// reach the java.lang.Object (the root of the hierarchy), no match yet.
			else {
				if (superClassType.getName().equals(javaClassName)) {	// match the java class name with each of the super classes in the class hierachy
					return true;	// found a matched java class type
				} else {
					return matchSuperClassName (superClassType, javaClassName);	// keep searching up the class hierachical tree until it reached the "Object" class
				}
			}
		}
		catch (DebugException debugException)
		{
			logError(debugException);
			return false;
		}
	}

	/**
	 * Returns the current Java thread.
	 * 
	 * @return the current Java thread
	 * @throws CoreException
	 */
	public static IJavaThread getJavaThread() throws CoreException {
		// A one-element array lets the anonymous Runnable pass its result back, since it can only
		// capture final locals.
		final IJavaThread[] threadArray = new IJavaThread[1];
		
		Display display = getDisplay();
		// The debug context is read on the display thread. syncExec blocks this caller until the
		// runnable has finished, so threadArray[0] is set before it is checked.
		display.syncExec(new Runnable() {
			public void run() {
				IAdaptable context = DebugUITools.getDebugContext();
				IThread thread = null;
				
				// JSP frames give their thread directly. Anything else is adapted to a Java stack
				// frame first, then directly to a Java thread.
				if (context instanceof WSAJspStackFrame) {
					thread = ((WSAJspStackFrame)context).getThread();
				} else if (context != null) {
					IJavaStackFrame javaStackFrame = (IJavaStackFrame)context.getAdapter(javaStackFrameClass != null ? javaStackFrameClass :
						                             (javaStackFrameClass = classForName("org.eclipse.jdt.debug.core.IJavaStackFrame")));
					if (javaStackFrame != null)
						thread = javaStackFrame.getThread();
					else
						thread = (IJavaThread)context.getAdapter(javaThreadClass != null ? javaThreadClass :
							                             (javaThreadClass = classForName("org.eclipse.jdt.debug.core.IJavaThread")));
				}

				if (thread != null) {
					// The final adaptation guarantees the result is an IJavaThread. A thread that
					// does not adapt leaves the slot null and leads to abort below.
					threadArray[0] = (IJavaThread)thread.getAdapter(javaThreadClass != null ? javaThreadClass :
                                                                  (javaThreadClass = classForName("org.eclipse.jdt.debug.core.IJavaThread")));
				}
			}
		});
		
		if (threadArray[0] == null)
			abort("Failed to get the Java thread.");
		return threadArray[0];
	}
	
	/**
	 * Returns the current WSA JSP stack frame.
	 * 
	 * @return the WSA JSP stack frame
	 * @throws CoreException
	 */
	public static WSAJspStackFrame getJspStackFrame() throws CoreException {
		final WSAJspStackFrame[] frameArray = new WSAJspStackFrame[1];
		
		Display display = getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				IAdaptable context = DebugUITools.getDebugContext();
				// Null when the selected context does not adapt to a WSA JSP stack frame, which is
				// reported through abort below.
				if (context != null)
					frameArray[0] = (WSAJspStackFrame)context.getAdapter(wsaJspStackFrameClass != null ? wsaJspStackFrameClass :
                                                             (wsaJspStackFrameClass = classForName("com.ibm.debug.wsa.internal.core.WSAJspStackFrame")));
			}
		});
		
		if (frameArray[0] == null)
			abort("Failed to get the suspended JSP stack frame.");
		return frameArray[0];
	}
	
	/**
	 * Performs an evaluation that does not take arguments.
	 * 
	 * @param thread the thread in which to perform the evaluation
	 * @param receiver the receiver object
	 * @param method the method to call
	 * @param signature the method signature
	 * @return the evaluation result
	 * @throws CoreException
	 */
	public static IJavaValue doEvaluation(IJavaThread thread, IJavaObject receiver, String method, String signature) throws CoreException {
		// A null argument array is used for methods taking no parameters, so the signature must
		// describe a zero-argument method.
		return doEvaluation(thread, receiver, method, signature, (IJavaValue[])null);
	}
	
	/**
	 * Performs an evaluation that takes arguments.
	 * The arguments should be set up first before passing them to this method.
	 * 
	 * @param thread the thread in which to perform the evaluation
	 * @param receiver the receiver object
	 * @param method the method to call
	 * @param signature the method signature
	 * @param arguments the method arguments
	 * @return the evaluation result
	 * @throws CoreException
	 */
	public static IJavaValue doEvaluation(IJavaThread thread, IJavaObject receiver, String method, String signature, IJavaValue[] arguments) throws CoreException {
		Evaluation evaluation = new Evaluation();
		// superSend is false, so the call uses normal virtual dispatch on the receiver.
		return evaluation.doEvaluation(receiver, method, signature, arguments, thread, false);
	}
	
	public static void requestFailed(String message, Exception e) throws DebugException {
		// Uses the same status code 5012 as displayErrorDialog.
		throw new DebugException(new Status(IStatus.ERROR, WSADebugPlugin.getPluginID(), 
										    5012, message, e));
	}

	public static void displayErrorDialog(final String message, final Exception e) {
		Display display = getDisplay();
		// asyncExec returns at once. The dialog opens later on the display thread, and the caller
		// does not wait for it.
		display.asyncExec(new Runnable() {
			public void run() {
				ErrorDialog.openError(null, null, null, 
									  new Status(IStatus.ERROR, WSADebugPlugin.getPluginID(), 
					   					  		5012, message, e));
			}  
		});
	}

	/**
	 * Only values whose Java type is named java.lang.String count as modifiable. A null value or a
	 * failed type lookup gives false.
	 */
	public static boolean isModifiable(IJavaValue javaValue) {
		String refTypeName = null;
		String typeName = null;

		if (javaValue != null)  {
			try {
				refTypeName = javaValue.getReferenceTypeName();
				if (javaValue.getJavaType() != null)
					typeName = javaValue.getJavaType().getName();
			} catch (DebugException debugException) {
				logError(debugException);
				return false;
			}
		}
		
		if ("java.lang.String".equals(typeName))
			return true;
		else
			return false;
	}

	/**
	 * Use a new instance for each evaluation. fComplete is never cleared, so a second call on the
	 * same instance would not wait.
	 */
	public static class Evaluation {
		private boolean fComplete = false;
		private IJavaValue fResult = null;
		private DebugException fException = null;
	
		public IJavaValue doEvaluation(final IJavaObject receiver, final String method, final String signature, final IJavaValue[] arguments, final IJavaThread thread, final boolean superSend) throws DebugException {
			// The instance itself is the monitor that guards fComplete and is used for
			// wait/notify.
			final Object lock = this;
			IEvaluationRunnable evaluation = new IEvaluationRunnable() {
				public void run(IJavaThread thread, IProgressMonitor monitor) throws DebugException {
					fResult = receiver.sendMessage(method, signature, arguments, thread, superSend);
				}
			};
			
			Runnable runnable = new Runnable() {
				public void run() {
					try {
						// The evaluation runs with breakpoints not hit (last argument false). A
						// failure is kept in fException and rethrown to the waiting caller.
						thread.runEvaluation(evaluation, null, 128, false);
						
					} catch (DebugException e) {
					
						// Placeholder used in the log line if the receiver's type name cannot be
						// read either.
						String docName = "<unknown>";
						
						try {
							docName = receiver.getReferenceTypeName();
						}
						catch (DebugException ex) {
						}
							
						logText("Method call failed: type = " + docName + ", method = " + method + ", signature = " + signature);
						logError(e);
						fException = e;
					}
				
					// Runs whether or not the evaluation failed, so the waiting caller is always
					// released.
					synchronized (lock) {
						fComplete = true;
						lock.notifyAll();
					}
				
				}
			};
		
			// The runnable executes on the thread's own queue while the calling thread blocks
			// below until it signals completion.
			thread.queueRunnable(runnable);
			try {
				synchronized (lock) {
					// Checking fComplete under the lock covers the case where the runnable
					// finished before this wait began.
					while (!fComplete) {
						lock.wait();
					}
				}
			} catch (InterruptedException e) {
				// After an interrupt the method stops waiting and reports the evaluation as failed.
				logError(e);
				Thread.currentThread().interrupt();
				requestFailed("Evaluation interrupted.", e);
			}
		
			if (fException != null) {
				throw fException;
			}
		
			return fResult;
		}	
	}


	/**
	 * Class objects are resolved lazily by classForName. A missing class surfaces as
	 * NoClassDefFoundError.
	 */
	static Class javaObjectClass;
	static Class javaStackFrameClass;
	static Class javaThreadClass;
	static Class wsaJspStackFrameClass;
	static Class classForName(String s)
	  {   try
	      {   return Class.forName(s);
	      }
	      catch (ClassNotFoundException e)
	      {   throw new NoClassDefFoundError(e.getMessage());
	      }
	  }
}
