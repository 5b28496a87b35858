// Stand-in for the Remote System Explorer's CommunicationsEvent (outside code, not on any registry): a connect or disconnect of a connector service.
package org.eclipse.rse.core.subsystems;

import java.util.EventObject;

public class CommunicationsEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public static final int BEFORE_CONNECT = 1;
	public static final int AFTER_CONNECT = 2;
	public static final int BEFORE_DISCONNECT = 3;
	public static final int AFTER_DISCONNECT = 4;
	public static final int CONNECTION_ERROR = 5;

	private final int state;

	public CommunicationsEvent(IConnectorService source, int state) {
		super(source);
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public IConnectorService getSystem() {
		return (IConnectorService) getSource();
	}
}
