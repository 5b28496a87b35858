package com.ibm.debug.wsa;

import com.ibm.debug.wsa.extensions.java.IJavaElementDebugTarget;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * Told about application server debug targets as they are made. Listeners come
 * from the wsaDebugTargetListeners extension (attribute "class") or register
 * with WSADebugTargetExtensionMgr.getManager().addListener.
 */
public interface IWSADebugTargetListener {

	/**
	 * Called before a target is created.
	 * @return the values to create the target with (<code>info</code> to keep them)
	 */
	public IWSADebugTargetInitInfo aboutToCreateWSADebugTarget(IWSADebugTargetInitInfo info);

	/**
	 * Called before the server's debug attach agent is told where to connect.
	 * @return where the agent is to connect (<code>info</code> to keep it)
	 */
	public IWSAConnectionInfo aboutToSetupDebugAttachAgent(IDebugTarget debugTarget, IWSAConnectionInfo info);

	/**
	 * Called after a target has been created.
	 */
	public void wsaDebugTargetCreated(IWSADebugTarget debugTarget, IJavaElementDebugTarget[] javaTargets);
}
