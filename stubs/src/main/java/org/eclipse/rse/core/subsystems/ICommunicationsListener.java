// Stand-in for the Remote System Explorer's ICommunicationsListener (outside code, not on any registry).
package org.eclipse.rse.core.subsystems;

public interface ICommunicationsListener {

	void communicationsStateChange(CommunicationsEvent e);

	boolean isPassiveCommunicationsListener();
}
