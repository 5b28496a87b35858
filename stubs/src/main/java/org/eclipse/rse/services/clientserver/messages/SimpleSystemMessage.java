// Stand-in for the Remote System Explorer's SimpleSystemMessage (outside code, not on any registry): a message built from a plug-in id, an optional message id, an IStatus severity and its texts.
package org.eclipse.rse.services.clientserver.messages;

import org.eclipse.core.runtime.IStatus;

/**
 * Maps the IStatus severity to an indicator: ERROR or CANCEL give ERROR, WARNING gives WARNING,
 * all others INFORMATION; lacking a message id, the full id is plug-in id, colon, indicator.
 */
public class SimpleSystemMessage extends SystemMessage {

	private final String pluginId;
	private final String messageId;
	private final int severity;
	private Throwable exception;

	public SimpleSystemMessage(String pluginId, int severity, String msg) {
		this(pluginId, null, severity, msg, (String) null);
	}

	public SimpleSystemMessage(String pluginId, int severity, String msg, String msgDetails) {
		this(pluginId, null, severity, msg, msgDetails);
	}

	public SimpleSystemMessage(String pluginId, int severity, String msg, Throwable e) {
		this(pluginId, null, severity, msg, e);
	}

	public SimpleSystemMessage(String pluginId, String messageId, int severity, String msg) {
		this(pluginId, messageId, severity, msg, (String) null);
	}

	public SimpleSystemMessage(String pluginId, String messageId, int severity, String msg, Throwable e) {
		this(pluginId, messageId, severity, msg, e == null ? null : e.toString());
		exception = e;
	}

	public SimpleSystemMessage(String pluginId, String messageId, int severity, String msg, String msgDetails) {
		super("RSE", "G", "-", indicatorOf(severity), msg, msgDetails); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		this.pluginId = pluginId;
		this.messageId = messageId;
		this.severity = severity;
	}

	private static char indicatorOf(int severity) {
		switch (severity) {
		case IStatus.ERROR:
		case IStatus.CANCEL:
			return ERROR;
		case IStatus.WARNING:
			return WARNING;
		default:
			return INFORMATION;
		}
	}

	public String getPluginId() {
		return pluginId;
	}

	public int getSeverity() {
		return severity;
	}

	public Throwable getException() {
		return exception;
	}

	@Override
	public String getFullMessageID() {
		return messageId != null ? messageId : pluginId + ":" + indicator; //$NON-NLS-1$
	}
}
