/*
 * Handles breakpoints tagged with the XSL extended stratum for the WSA breakpoint manager.
 * initializeHiddenBreakpoints places a hidden method-entry breakpoint on the compiler factory's
 * prepareXSLT and tags it so that canHandleBreakpoint accepts it. When that breakpoint is hit,
 * calls run on the suspended thread read the debuggee's TransformerFactory system property. If it
 * names the debug factory, they turn on the trace property and register the debug trace listener
 * with TraceManager. Otherwise they clear the trace property. Every hit returns 3, and the
 * step-by-step and clean-up hooks do nothing.
 */
package com.ibm.debug.xsl.internal.core;

import com.ibm.debug.wsa.internal.core.IWSAExtendedBreakpointManager;
import com.ibm.debug.wsa.internal.core.WSABreakpointManager;
import com.ibm.debug.wsa.internal.core.WSAJavaBreakpoint;
import com.ibm.debug.wsa.internal.core.WSAJavaDebugTarget;
import com.ibm.debug.wsa.internal.core.WSAThread;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.jdt.debug.core.IJavaClassObject;
import org.eclipse.jdt.debug.core.IJavaClassType;
import org.eclipse.jdt.debug.core.IJavaDebugTarget;
import org.eclipse.jdt.debug.core.IJavaObject;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaThread;
import org.eclipse.jdt.debug.core.IJavaType;
import org.eclipse.jdt.debug.core.IJavaValue;
import org.eclipse.jface.dialogs.MessageDialog;

/**
 * This class handles all breakpoint related processing for the XSL language and
 * serves as the central breakpoint manager.
 */
public class XSLBreakpointManager implements IWSAExtendedBreakpointManager {
	
	/**
	 * Class name passed, as a string in the debuggee, to TraceManager.registerListenerClass.
	 */
	private static final String DEBUG_TRACE_LISTENER_CLASS = "com.ibm.debug.xdi.engine.v2.impl.DebugTraceListener"; //$NON-NLS-1$
	private static final String TRACE_MANAGER_CLASS = "com.ibm.xml.xci.exec.trace.TraceManager"; //$NON-NLS-1$
	/**
	 * Passed as the int second argument of registerListenerClass.
	 */
	private static final int STATIC_CONTEXT_LANGTYPE_XSLT2 = 6;
	
	/**
	 * These three constants name the method that the hidden breakpoint stops at. The descriptor
	 * selects prepareXSLT(Source, XStaticContext) returning XSLTExecutable.
	 */
	private static final String XSL_COMPILER_INVOCATION_CLASS = "com.ibm.xltxe.rnm1.xtq.exec.XFactoryImpl";	 //$NON-NLS-1$
	private static final String XSL_COMPILER_INVOCATION_METHOD = "prepareXSLT"; //$NON-NLS-1$
	private static final String XSL_COMPILER_INVOCATION_SIGNATURE = "(Ljavax/xml/transform/Source;Lcom/ibm/xml/xapi/XStaticContext;)Lcom/ibm/xml/xapi/XSLTExecutable;"; //$NON-NLS-1$

	/**
	 * The debuggee's value for this property key is compared with the next constant to decide
	 * whether tracing is switched on.
	 */
	private static final String TRANSFORMER_FACTORY_PROPERTY_KEY = "javax.xml.transform.TransformerFactory"; //$NON-NLS-1$
	private static final String TRANSFORMER_FACTORY_PROPERTY_VALUE = "com.ibm.debug.xdi.jaxp.xalan.interpreted.DebugTransformerFactory"; //$NON-NLS-1$

	/**
	 * Set to "yes" in the debuggee when the debug factory is in use, and cleared when it is not.
	 */
	private static final String TRACE_ENABLED_PROPERTY = "com.ibm.xml.xci.exec.trace.traceEnabled"; //$NON-NLS-1$
	private static final String TRACE_ENABLED_PROPERTY_VALUE = "yes";	 //$NON-NLS-1$

	private WSABreakpointManager fWSABreakpointManager = null;
	/**
	 * Set only by initializeHiddenBreakpoints. handleBreakpointHit compares it by reference.
	 */
	private WSAJavaBreakpoint fCompilerInvocationBreakpoint = null;
	
	/**
	 * Constructor
	 */
	public XSLBreakpointManager() {
	    super();
	}

	/**
	 * @see IWSAExtendedBreakpointManager#canHandleBreakpoint()
	 */
	public boolean canHandleBreakpoint(WSAJavaBreakpoint breakpoint) {
		String stratum = null;
		try {
			// If not initialized, this breakpoint can't belong to us.
			if (breakpoint.getJavaBreakpoint() == null)
				return false;
			// This attribute is the one written in initializeHiddenBreakpoints. Comparing on the
			// literal gives false for a missing (null) attribute.
			stratum = breakpoint.getAttribute("com.ibm.debug.wsa.extendedStratum"); //$NON-NLS-1$
			return "XSL".equals(stratum); //$NON-NLS-1$
		} catch (CoreException e) {
			return false; // Do not handle this breakpoint
		}
	}
	
	/**
	 * @see IWSAExtendedBreakpointManager#handleBreakpointHit()
	 */
	public int handleBreakpointHit(WSAThread thread, List stackFrames, WSAJavaBreakpoint breakpoint) {
		// Only the hidden compiler breakpoint gets special handling. Other XSL-stratum breakpoints
		// fall through to the same return value, 3.
		if (breakpoint == fCompilerInvocationBreakpoint) {
			return handleCompilerInvocationBreakpointHit(thread, stackFrames, breakpoint);
		}
		return 3;
	}
	
	/**
	 * Enables XSL tracing in the debuggee when the XSL compiler is invoked with the
	 * debug transformer factory, and clears the trace property otherwise.
	 * 
	 * @param thread
	 * @param stackFrames
	 * @param breakpoint
	 * @return the action to take for the thread at this breakpoint
	 */
	private int handleCompilerInvocationBreakpointHit(WSAThread thread, List stackFrames, WSAJavaBreakpoint breakpoint) {
		final IJavaThread javaThread = (IJavaThread)thread.getAdapter(IJavaThread.class);
		final IJavaDebugTarget javaDebugTarget = javaThread.getDebugTarget().getAdapter(IJavaDebugTarget.class);
		try {
			// The System type must already be known to the debuggee as a class type. Otherwise
			// nothing is changed and the method still returns 3.
			final IJavaType[] systemTypes = javaDebugTarget.getJavaTypes("java.lang.System"); //$NON-NLS-1$
			if (systemTypes != null && systemTypes.length > 0 && systemTypes[0] instanceof IJavaClassType) {
				final IJavaClassType systemType = (IJavaClassType)systemTypes[0];
				// Runs System.getProperty inside the debuggee on the suspended thread, so the
				// value is the target VM's property, not this VM's.
				final IJavaValue transformerFactoryValue = systemType.sendMessage("getProperty", //$NON-NLS-1$
																				"(Ljava/lang/String;)Ljava/lang/String;",  //$NON-NLS-1$
																				new IJavaValue[]{ javaDebugTarget.newValue(TRANSFORMER_FACTORY_PROPERTY_KEY) },
														 						javaThread);
				final String strValue = transformerFactoryValue.getValueString();
				if (strValue != null && strValue.equals(TRANSFORMER_FACTORY_PROPERTY_VALUE)) {
					systemType.sendMessage("setProperty", //$NON-NLS-1$
										   "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;",  //$NON-NLS-1$
										   new IJavaValue[]{ javaDebugTarget.newValue(TRACE_ENABLED_PROPERTY), javaDebugTarget.newValue(TRACE_ENABLED_PROPERTY_VALUE) },
										   javaThread );

					// Takes the first entry as the top frame, so the list must be non-empty.
					// Class.forName is evaluated from that frame's thread.
					final IStackFrame topFrame = (IStackFrame)stackFrames.get(0);
					final IJavaStackFrame topJavaFrame = topFrame.getAdapter(IJavaStackFrame.class);
					final IJavaObject tmClass = loadJavaClass(topJavaFrame, TRACE_MANAGER_CLASS);
					// loadedClass is null when Class is unavailable or forName failed. That path
					// shows an error dialog naming TraceManager.
					if (tmClass != null && tmClass instanceof IJavaClassObject) {
						final IJavaType tmType = ((IJavaClassObject)tmClass).getInstanceType();
						if (tmType instanceof IJavaClassType) {
							final IJavaClassType tmClassType = (IJavaClassType)tmType;
							tmClassType.sendMessage("registerListenerClass",  //$NON-NLS-1$
											   	   "(Ljava/lang/String;I)V",  //$NON-NLS-1$
											 	   new IJavaValue[]{ javaDebugTarget.newValue(DEBUG_TRACE_LISTENER_CLASS), javaDebugTarget.newValue(STATIC_CONTEXT_LANGTYPE_XSLT2) },
											 	   javaThread );
						}
					} else {
						// syncExec runs the dialog on the UI thread and blocks this handler until
						// the dialog is closed.
						XSLUtils.getDisplay().syncExec(new Runnable() {
							public void run() {
								MessageDialog.openError(XSLUtils.getActiveWorkbenchShell(), 
										XSLMessages.xsl_unable_to_load_class_title, 
										XSLMessages.bind(XSLMessages.xsl_unable_to_load_class_text, TRACE_MANAGER_CLASS)); 
							}
						});
					}
				} else {
					// Clearing the property on this path keeps tracing off for compilations that
					// do not use the debug factory.
					systemType.sendMessage("clearProperty", "(Ljava/lang/String;)Ljava/lang/String;",  //$NON-NLS-1$//$NON-NLS-2$
							 new IJavaValue[] { javaDebugTarget.newValue(TRACE_ENABLED_PROPERTY) },
							 javaThread );
				}
			}
		} catch (DebugException de) {
			// A failed remote call skips the remaining steps. The failure is logged and the same
			// value, 3, is returned.
			XSLUtils.logError(de);
		}
		return 3;
	}
	
	/**
	 * Loads a class in the debuggee by calling Class.forName on the given frame's thread. It
	 * returns the resulting class object, or null when Class is not a class type in the target or
	 * the call fails; failures are logged.
	 */
	private IJavaObject loadJavaClass(IJavaStackFrame topJavaFrame, String className) {
		final IJavaThread javaThread = topJavaFrame.getThread().getAdapter(IJavaThread.class);
		final IJavaDebugTarget javaDebugTarget = javaThread.getDebugTarget().getAdapter(IJavaDebugTarget.class);
		IJavaObject loadedClass = null;
		try {
			final IJavaType[] classTypes = javaDebugTarget.getJavaTypes("java.lang.Class"); //$NON-NLS-1$
			if (classTypes != null && classTypes.length > 0 && classTypes[0] instanceof IJavaClassType) {
				final IJavaClassType classType = (IJavaClassType)classTypes[0];
				loadedClass = (IJavaObject)classType.sendMessage("forName", "(Ljava/lang/String;)Ljava/lang/Class;",  //$NON-NLS-1$//$NON-NLS-2$
															new IJavaValue[]{ javaDebugTarget.newValue(className) },
															javaThread);
			}
		} catch (DebugException de) {
			XSLUtils.logError(de);
		}
		return loadedClass;
	}

	/**
	 * Initializes the extended breakpoint manager and keeps the WSA breakpoint
	 * manager.
	 * 
	 * @param wsaBreakpointManager the WSA breakpoint manager
	 * @param wsaJavaDebugTarget the WSA debug target
	 */
	public void initialize(WSABreakpointManager wsaBreakpointManager, WSAJavaDebugTarget wsaJavaDebugTarget) {
		// Only the breakpoint manager is stored; the debug target argument is not kept.
		fWSABreakpointManager = wsaBreakpointManager;
	}
	
	/**
	 * Creates a method entry breakpoint on the prepareXSLT method of the XSL compiler
	 * factory, unless the WAS version is unknown.
	 * 
	 * @return the list of installed hidden breakpoints, if any
	 */
	protected WSAJavaBreakpoint[] initializeHiddenBreakpoints(WSABreakpointManager breakpointManager) {
		int wasVersion = breakpointManager.getWASVersion();
		// For a version of -2 no breakpoint is created, so the field keeps its earlier value, null
		// at first, and an empty array results.
		if (wasVersion != -2) {
			fCompilerInvocationBreakpoint = breakpointManager.setMethodEntryBreakpoint(XSL_COMPILER_INVOCATION_CLASS, XSL_COMPILER_INVOCATION_METHOD, XSL_COMPILER_INVOCATION_SIGNATURE);
		}
		try {
			if (fCompilerInvocationBreakpoint != null) {
				// The stratum attribute is what lets canHandleBreakpoint claim this breakpoint. If
				// setting it fails, the error is logged and an empty array is returned, although
				// the breakpoint already exists.
				fCompilerInvocationBreakpoint.setAttribute("com.ibm.debug.wsa.extendedStratum", "XSL"); //$NON-NLS-1$ //$NON-NLS-2$
				return new WSAJavaBreakpoint[] { fCompilerInvocationBreakpoint };
			}
		} catch (CoreException ce) {
			XSLUtils.logError(ce);
		}
		return new WSAJavaBreakpoint[0];
	}

	/**
	 * @see IWSAExtendedBreakpointManager#cleanUp()
	 */
	public void cleanUp() {
	}

	/**
	 * @see IWSAExtendedBreakpointManager#removeStepByStepBreakpoints()
	 */
	public void removeStepByStepBreakpoints() {
	}

	/**
	 * @see IWSAExtendedBreakpointManager#setStepByStepBreakpoints()
	 */
	public void setStepByStepBreakpoints() {
	}
}
