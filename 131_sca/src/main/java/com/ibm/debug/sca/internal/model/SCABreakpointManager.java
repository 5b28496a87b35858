package com.ibm.debug.sca.internal.model;

import com.ibm.debug.wsa.internal.core.IWSAExtendedBreakpointManager;
import com.ibm.debug.wsa.internal.core.WSABreakpointManager;
import com.ibm.debug.wsa.internal.core.WSAJavaBreakpoint;
import com.ibm.debug.wsa.internal.core.WSAJavaDebugTarget;
import com.ibm.debug.wsa.internal.core.WSAJavaThread;
import com.ibm.debug.wsa.internal.core.WSAThread;

import java.net.URI;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.jdt.debug.core.IJavaStackFrame;
import org.eclipse.jdt.debug.core.IJavaValue;

/**
 * The breakpoints that SCA debugging sets in the server: the SCA runtime's debug hook, the Axis2
 * engine's send and receive methods for web service calls, and the breakpoints that stop in a
 * target component or at an asynchronous call site. All of them carry the SCA stratum, so the
 * WSA breakpoint manager hands their hits to this manager.
 */
public class SCABreakpointManager implements IWSAExtendedBreakpointManager, ISCADebugConstants {

	private static final String EXTENDED_STRATUM = "com.ibm.debug.wsa.extendedStratum"; //$NON-NLS-1$
	private static final String SCA_STRATUM = "SCA"; //$NON-NLS-1$

	/**
	 * Fields of the runtime's SCADebugInfo argument beside className that name the method to
	 * stop in and the component that holds it.
	 */
	private static final String FIELD_METHOD_NAME = "methodName"; //$NON-NLS-1$
	private static final String FIELD_METHOD_SIGNATURE = "methodSignature"; //$NON-NLS-1$
	private static final String FIELD_COMPONENT_NAME = "componentName"; //$NON-NLS-1$
	private static final String FIELD_COMPOSITE_NAME = "compositeName"; //$NON-NLS-1$

	private WSABreakpointManager fWSABreakpointManager;
	private WSAJavaDebugTarget fDebugTarget;

	private WSAJavaBreakpoint fDebugSCABreakpoint;
	private boolean fDebugSCABreakpointEnabled = false;
	private WSAJavaBreakpoint fAxisEngineSendBreakpoint;
	private WSAJavaBreakpoint fAxisEngineReceiveBreakpoint;
	private WSAJavaBreakpoint fTargetEntryBreakpoint;
	private WSAJavaBreakpoint fTargetExitBreakpoint;

	/**
	 * @see IWSAExtendedBreakpointManager#initialize(WSABreakpointManager, WSAJavaDebugTarget)
	 */
	public void initialize(WSABreakpointManager wsaBreakpointManager, WSAJavaDebugTarget wsaJavaDebugTarget) {
		fWSABreakpointManager = wsaBreakpointManager;
		fDebugTarget = wsaJavaDebugTarget;
	}

	/**
	 * Only breakpoints marked with the SCA stratum belong to this manager.
	 */
	public boolean canHandleBreakpoint(WSAJavaBreakpoint breakpoint) {
		try {
			if (breakpoint.getJavaBreakpoint() == null) {
				return false;
			}
			return SCA_STRATUM.equals(breakpoint.getAttribute(EXTENDED_STRATUM));
		} catch (CoreException e) {
			return false;
		}
	}

	/**
	 * @see IWSAExtendedBreakpointManager#handleBreakpointHit(WSAThread, List, WSAJavaBreakpoint)
	 */
	public int handleBreakpointHit(WSAThread thread, List stackFrames, WSAJavaBreakpoint breakpoint) {
		if (breakpoint == fDebugSCABreakpoint) {
			return handleDebugSCABreakpointHit(thread, stackFrames);
		}
		if (breakpoint == fAxisEngineReceiveBreakpoint) {
			return handleAxisEngineReceiveBreakpointHit(stackFrames, breakpoint);
		}
		if (breakpoint == fAxisEngineSendBreakpoint) {
			fWSABreakpointManager.clearBreakpoint(fAxisEngineSendBreakpoint);
			fAxisEngineSendBreakpoint = null;
			return WSAJavaThread.ACTION_SUSPEND;
		}
		if (breakpoint == fTargetEntryBreakpoint) {
			fWSABreakpointManager.clearBreakpoint(fTargetEntryBreakpoint);
			fTargetEntryBreakpoint = null;
			return WSAJavaThread.ACTION_SUSPEND;
		}
		if (breakpoint == fTargetExitBreakpoint) {
			fWSABreakpointManager.clearBreakpoint(fTargetExitBreakpoint);
			fTargetExitBreakpoint = null;
			return WSAJavaThread.ACTION_SUSPEND;
		}
		return WSAJavaThread.ACTION_RESUME;
	}

	/**
	 * Installs the breakpoint on the runtime's debug hook method, once. The hook only stops a
	 * thread after setDebugSCABreakpointEnabled(true).
	 * @param debugHookType OSOA_DEBUG_HOOK or OASIS_DEBUG_HOOK
	 */
	public void installDebugSCABreakpoint(int debugHookType) throws CoreException {
		if (fDebugSCABreakpoint != null) {
			return;
		}
		if (debugHookType == OSOA_DEBUG_HOOK) {
			fDebugSCABreakpoint = setSCABreakpoint(OLD_DEBUG_BREAKPOINTS_CLASS, DEBUG_SCA_BREAKPOINT_METHOD,
					OLD_DEBUG_SCA_BREAKPOINT_METHOD_SIGNATURE);
		} else if (debugHookType == OASIS_DEBUG_HOOK) {
			fDebugSCABreakpoint = setSCABreakpoint(NEW_DEBUG_BREAKPOINTS_CLASS, DEBUG_SCA_BREAKPOINT_METHOD,
					NEW_DEBUG_SCA_BREAKPOINT_METHOD_SIGNATURE);
		}
	}

	/**
	 * Turns the debug hook on or off. While it is off, its hits resume the thread.
	 */
	public void setDebugSCABreakpointEnabled(boolean enabled) throws CoreException {
		if (fDebugSCABreakpoint == null) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.debug.sca", //$NON-NLS-1$
					"The SCA debug hook breakpoint is not installed.")); //$NON-NLS-1$
		}
		fDebugSCABreakpointEnabled = enabled;
	}

	/**
	 * Sets the breakpoint on the Axis2 engine's send method, where a web service call leaves
	 * this thread; its hit stops the thread.
	 */
	public void setAxisEngineSendBreakpoint() throws CoreException {
		if (fAxisEngineSendBreakpoint == null) {
			fAxisEngineSendBreakpoint = setSCABreakpoint(AXIS_ENGINE_CLASS, AXIS_ENGINE_SEND_METHOD,
					AXIS_ENGINE_SEND_METHOD_SIGNATURE);
		}
	}

	/**
	 * Sets the breakpoint on the Axis2 engine's receive method, where the server takes the web
	 * service call in. The caller narrows it with the ENDPOINT and OPERATION_NAME attributes;
	 * a receive of another endpoint or operation resumes.
	 * @return The breakpoint
	 */
	public WSAJavaBreakpoint setAxisEngineReceiveBreakpoint() throws CoreException {
		if (fAxisEngineReceiveBreakpoint == null) {
			fAxisEngineReceiveBreakpoint = setSCABreakpoint(AXIS_ENGINE_CLASS, AXIS_ENGINE_RECEIVE_METHOD,
					AXIS_ENGINE_RECEIVE_METHOD_SIGNATURE);
		}
		return fAxisEngineReceiveBreakpoint;
	}

	/**
	 * Sets a breakpoint at the exit of the given method, to stop where an asynchronous call
	 * returns.
	 */
	public void setTargetExitBreakpoint(String className, String methodName, String methodSignature) throws CoreException {
		if (fTargetExitBreakpoint != null) {
			fWSABreakpointManager.clearBreakpoint(fTargetExitBreakpoint);
		}
		fTargetExitBreakpoint = fWSABreakpointManager.setMethodExitBreakpoint(className, methodName, methodSignature);
		markSCA(fTargetExitBreakpoint);
	}

	/**
	 * @see IWSAExtendedBreakpointManager#setStepByStepBreakpoints()
	 */
	public void setStepByStepBreakpoints() {
	}

	/**
	 * @see IWSAExtendedBreakpointManager#removeStepByStepBreakpoints()
	 */
	public void removeStepByStepBreakpoints() {
	}

	/**
	 * Removes every breakpoint this manager set.
	 */
	public void cleanUp() {
		if (fWSABreakpointManager == null) {
			return;
		}
		fWSABreakpointManager.clearBreakpoint(fDebugSCABreakpoint);
		fWSABreakpointManager.clearBreakpoint(fAxisEngineSendBreakpoint);
		fWSABreakpointManager.clearBreakpoint(fAxisEngineReceiveBreakpoint);
		fWSABreakpointManager.clearBreakpoint(fTargetEntryBreakpoint);
		fWSABreakpointManager.clearBreakpoint(fTargetExitBreakpoint);
		fDebugSCABreakpoint = null;
		fAxisEngineSendBreakpoint = null;
		fAxisEngineReceiveBreakpoint = null;
		fTargetEntryBreakpoint = null;
		fTargetExitBreakpoint = null;
		fDebugSCABreakpointEnabled = false;
	}

	/**
	 * The debug hook is called by the runtime with the SCADebugInfo of the component method it
	 * is about to call. When the hook is enabled, the target is recorded on the SCA runtime
	 * frame of the step and a breakpoint is set on the target method, so the thread runs on and
	 * stops there.
	 */
	private int handleDebugSCABreakpointHit(WSAThread thread, List stackFrames) {
		if (!fDebugSCABreakpointEnabled) {
			return WSAJavaThread.ACTION_RESUME;
		}
		fDebugSCABreakpointEnabled = false;
		IJavaValue debugInfo = getFirstArgument(stackFrames);
		if (debugInfo == null) {
			return WSAJavaThread.ACTION_SUSPEND;
		}
		SCADebugBreakpointsTarget target = new SCADebugBreakpointsTarget(thread);
		target.setTargetClassName(getStringField(debugInfo, FIELD_CLASS_NAME));
		target.setTargetMethodName(getStringField(debugInfo, FIELD_METHOD_NAME));
		target.setTargetMethodSignature(getStringField(debugInfo, FIELD_METHOD_SIGNATURE));
		target.setComponentName(getStringField(debugInfo, FIELD_COMPONENT_NAME));
		target.setDeployedCompositeName(getStringField(debugInfo, FIELD_COMPOSITE_NAME));

		for (int i = 0; i < stackFrames.size(); i++) {
			Object frame = stackFrames.get(i);
			if (frame instanceof SCARuntimeStackFrame) {
				SCARuntimeStackFrame runtimeFrame = (SCARuntimeStackFrame) frame;
				if (runtimeFrame.getReferenceWrapperFrame() != null && runtimeFrame.getReferenceWrapperFrame().useDebugHook()) {
					runtimeFrame.setDebugBreakpointsTarget(target);
					break;
				}
			}
		}

		// Without the target class and method there is nothing to run to, so the thread stops
		// at the hook.
		if (target.getTargetClassName() == null || target.getTargetMethodName() == null) {
			return WSAJavaThread.ACTION_SUSPEND;
		}
		try {
			if (fTargetEntryBreakpoint != null) {
				fWSABreakpointManager.clearBreakpoint(fTargetEntryBreakpoint);
			}
			fTargetEntryBreakpoint = fWSABreakpointManager.setMethodEntryBreakpoint(target.getTargetClassName(),
					target.getTargetMethodName(), target.getTargetMethodSignature());
			markSCA(fTargetEntryBreakpoint);
		} catch (CoreException e) {
			SCAUtils.logError(e);
			return WSAJavaThread.ACTION_SUSPEND;
		}
		return WSAJavaThread.ACTION_RESUME;
	}

	/**
	 * A receive stops the thread when its message goes to the endpoint and operation that the
	 * breakpoint names; any other receive resumes and keeps the breakpoint.
	 */
	private int handleAxisEngineReceiveBreakpointHit(List stackFrames, WSAJavaBreakpoint breakpoint) {
		String endpoint = null;
		String operation = null;
		try {
			endpoint = breakpoint.getAttribute(ATTRIBUTE_ENDPOINT);
			operation = breakpoint.getAttribute(ATTRIBUTE_OPERATION_NAME);
		} catch (CoreException e) {
			// no attributes: any receive matches
		}
		IJavaValue messageContext = getFirstArgument(stackFrames);
		if (messageContext != null) {
			String address = getStringValue(SCADebugHelper.getDescendentFieldValue(messageContext,
					new String[] { FIELD_OPTIONS, FIELD_TO, FIELD_ADDRESS },
					new String[] { TYPE_OPTIONS, TYPE_TO, TYPE_STRING }));
			IJavaValue operationName = SCADebugHelper.getDescendentFieldValue(messageContext,
					new String[] { FIELD_OPERATION_CONTEXT, FIELD_AXIS_OPERATION, FIELD_AXIS_OPERATION_NAME },
					new String[] { TYPE_OPERATION_CONTEXT, null, TYPE_QNAME });
			String localPart = operationName != null
					? getStringValue(SCADebugHelper.getFieldValue(operationName, FIELD_LOCAL_PART, TYPE_STRING)) : null;
			if (!endpointMatches(endpoint, address) || !operationMatches(operation, localPart)) {
				return WSAJavaThread.ACTION_RESUME;
			}
		}
		fWSABreakpointManager.clearBreakpoint(fAxisEngineReceiveBreakpoint);
		fAxisEngineReceiveBreakpoint = null;
		return WSAJavaThread.ACTION_SUSPEND;
	}

	/**
	 * The endpoint matches when either side is unknown, or when the addresses have the same
	 * path (the host may be named differently on the two sides).
	 */
	static boolean endpointMatches(String endpoint, String address) {
		if (endpoint == null || address == null) {
			return true;
		}
		if (endpoint.equals(address)) {
			return true;
		}
		try {
			String endpointPath = new URI(endpoint).getPath();
			String addressPath = new URI(address).getPath();
			return endpointPath != null && endpointPath.length() > 0 && endpointPath.equals(addressPath);
		} catch (java.net.URISyntaxException e) {
			return false;
		}
	}

	/**
	 * The operation name is kept as a QName string "{namespace}local"; the local parts are
	 * compared.
	 */
	static boolean operationMatches(String operation, String localPart) {
		if (operation == null || localPart == null) {
			return true;
		}
		String expected = operation.substring(operation.lastIndexOf('}') + 1);
		return expected.equals(localPart);
	}

	private WSAJavaBreakpoint setSCABreakpoint(String className, String methodName, String signature) throws CoreException {
		WSAJavaBreakpoint breakpoint = fWSABreakpointManager.setMethodEntryBreakpoint(className, methodName, signature);
		markSCA(breakpoint);
		return breakpoint;
	}

	private void markSCA(WSAJavaBreakpoint breakpoint) throws CoreException {
		if (breakpoint != null && breakpoint.getJavaBreakpoint() != null) {
			breakpoint.setAttribute(EXTENDED_STRATUM, SCA_STRATUM);
		}
	}

	/**
	 * The value of the first argument of the top Java frame: the hook's SCADebugInfo or the
	 * engine's MessageContext.
	 */
	private IJavaValue getFirstArgument(List stackFrames) {
		if (stackFrames == null || stackFrames.isEmpty()) {
			return null;
		}
		IStackFrame top = (IStackFrame) stackFrames.get(0);
		IJavaStackFrame javaFrame = top.getAdapter(IJavaStackFrame.class);
		if (javaFrame == null) {
			return null;
		}
		try {
			List<?> names = javaFrame.getArgumentTypeNames();
			if (names.isEmpty()) {
				return null;
			}
			IVariable[] variables = javaFrame.getLocalVariables();
			if (variables.length > 0) {
				return (IJavaValue) variables[0].getValue();
			}
		} catch (DebugException e) {
			SCAUtils.logError(e);
		}
		return null;
	}

	private static String getStringField(IJavaValue object, String fieldName) {
		return getStringValue(SCADebugHelper.getFieldValue(object, fieldName, TYPE_STRING));
	}

	private static String getStringValue(IJavaValue value) {
		try {
			if (value == null || value.getJavaType() == null) {
				return null;
			}
			return value.getValueString();
		} catch (DebugException e) {
			return null;
		}
	}
}
