package com.ibm.etools.iseries.connectorservice;

import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jsch.core.IJSchService;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.swt.widgets.Display;

/**
 *  <p>
 *  Manages an SSH session to an IBM&reg; <code><i>i</i></code> host and the
 *  local and remote port-forwarding tunnels over it.
 *  </p>
 */
public class IBMiSSHService {
	/**
	 * Milliseconds; used as both the socket timeout and the connect timeout of each new session.
	 * The default is 20 seconds.
	 */
	private int _timeout = 20000;
	private SystemSignonInformation _signonInfo = null;    
	private Session _session = null;
	
	private String _localHost;
	private int _localPortR;
	private int _remotePortR;
	private int _localPortL;
	private int _remotePortL;

	/**
	 * Answers JSch callbacks from the signon password and never prompts for credentials. Only
	 * yes/no questions and messages reach the user, through dialogs.
	 */
	private class TheUserInfo implements UserInfo, UIKeyboardInteractive {
		private String _user;
		private String _password;

		public TheUserInfo(String user, String password) {
			_user = user;
			_password = password;
		}

		public String getPassphrase() {
			return _password;
		}

		public String getPassword() {
			return _password;
		}

		public boolean promptPassphrase(String message) {
			return false;
		}

		public boolean promptPassword(String message) {
			return false;
		}

		public boolean promptYesNo(String message) {
			final String msg = message;
			final boolean[] answer = new boolean[] { false };
			// syncExec blocks the JSch thread until the dialog closes, so answer[0] is set before
			// it is returned. The one-element array lets the Runnable write a result.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					answer[0] = MessageDialog.openQuestion(null, "SSH Message", msg);
				}
			});
			return answer[0];
		}

		public void showMessage(String message) {
			final String msg = message;
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					MessageDialog.openInformation(null, "SSH Message", msg);
				}
			});
		}

		public String[] promptKeyboardInteractive(String destination, String name, String instruction,
				String[] prompt, boolean[] echo) {
			// Returns one answer, the password, whatever the number of prompts.
			return new String[] { _password };
		}
	}

	// ===============
	// Constructor 
	//  info => IBM i signon information
	// ===============
	public IBMiSSHService(SystemSignonInformation info) {
		_signonInfo = info;
		_localHost = "localhost";
	}
	
	// ===============
	// Get SignonInformation
	//  return => SignonInformation
	// ===============
	public SystemSignonInformation getSignonInformation() {
		return _signonInfo;
	}

	// ===============
	// Set SignonInformation
	//  info => SignonInformation
	// ===============
	public void setSignonInformation(SystemSignonInformation info) {
		_signonInfo = info;
	}
	
	// ===============
	// isConnected
	//  returns true if connected to IBM i 
	// ===============
	public boolean isConnected()
	{ 
	    if (_session != null) return _session.isConnected(); 
	    return false;
	}

	// ===============
	// get the client ip address
	//  return => client ip address
	// ===============
	public String getClientIP()
	{ return _localHost; }

	// ===============
	// get the local port for tunneling to a remote server (host to pc)
	//  return => local port
	// ===============
	public int getLocalPortR()
	{ return _localPortR; }

	// ===============
	// get the remote port for tunneling from the host to pc
	//  return => remote port
	// ===============
	public int getRemotePortR()
	{ return _remotePortR; }

	// ===============
	// get the local port for tunneling to a remote server (pc to host)
	//  return => local port
	// ===============
	public int getLocalPortL()
	{ return _localPortL; }

	// ===============
	// get the remote port for tunneling from the pc to host
	//  return => remote port
	// ===============
	public int getRemotePortL()
	{ return _remotePortL; }

	// ===============
	// Set the SSH session time out
	// ===============
	public void setSessionTimeout(int timeout)
	{ _timeout = timeout; }

	// ===============
	// disconnect SSH tunnel R
	// ===============
	public void disconnectTunnelR()
	{
	    // Any exception is swallowed, including the one thrown when no session exists.
	    try { _session.delPortForwardingR(_remotePortR); } catch(Exception e) { }
	}
	
	// ===============
	// disconnect SSH tunnel L
	// ===============
	public void disconnectTunnelL()
	{
	    try { _session.delPortForwardingL(_localPortL); } catch(Exception e) { }
	}
	
	// ===============
	// disconnect SSH tunnels and session
	// ===============
	public void disconnectSession()  {
	    try {
	        // Tunnels are removed while the session is still open. A tunnel is skipped if its port
	        // was never recorded (still 0).
	        if (_localPortL > 0) disconnectTunnelL();
	        if (_localPortR > 0) disconnectTunnelR();
	    } catch(Exception e) { }
	    if (_session != null) _session.disconnect();
	    _session = null;
	}

	// ===============
	// Connect SSH
	//  sshPort => port for sign on
	//  return => session
	//  throws JSchException
	// ===============
	public Session connectSession (int sshPort) throws JSchException {
	    // A live session is reused, so new signon information or a new timeout applies only to the
	    // next session.
	    if (isConnected()) return _session;

        IJSchService service = ToolboxConnectorServicePlugin.getDefault().getJSchService();
		_session = service.createSession(_signonInfo.getHostname(), sshPort, _signonInfo.getUserId());
		_session.setPassword(_signonInfo.getPassword());
		TheUserInfo info = new TheUserInfo(_signonInfo.getUserId(), _signonInfo.getPassword());
		_session.setUserInfo(info);

		// The 6 probes at 200000 ms allow about 20 minutes of server silence before the session
		// drops.
		_session.setServerAliveCountMax(6);
		_session.setServerAliveInterval(200000);
	    // Must come after setServerAliveInterval, which in JSch also sets the socket timeout.
	    _session.setTimeout(_timeout);
        _session.connect(_timeout);

        return _session;
	}

	// ===============
	// Connect a tunnel starting at host remoteport to client localport
	//  localport => local port on the PC
	//  remoteport => port on IBM i with the socket server
	//  return => remotePort
	//  throws Exception
	// ===============
	public int connectTunnelR(int localPort, int remotePort) throws Exception {
	    return connectTunnelR(localPort, remotePort, false);
	}

	// ===============
	// Connect a tunnel starting at host remoteport to client localport
	//  localport => local port on the PC
	//  remoteport => port on IBM i with the socket server
	//  findNextPort => on a port collision, try the next remote port
	//  return => remotePort
	//  throws Exception
	// ===============
	public int connectTunnelR(int localPort, int remotePort, boolean findNextPort) throws Exception {
		try {
			String remoteHost = _signonInfo.getHostname();
			// Opens port 22 only if there is no live session; otherwise the existing session keeps
			// its own port.
			if (!isConnected()) connectSession(22);

			// if there's a port collision, our responsibility is only for remote side
			if (findNextPort) {
				boolean tunnelDone = false;
				// Any exception moves to the next remote port. The loop ends when a bind succeeds,
				// the session drops or the port range is exhausted.
				while(!tunnelDone) {
					try {
						_session.setPortForwardingR(remotePort, _localHost, localPort);
						tunnelDone = true;
					}
					catch (Exception e) {
						if (!_session.isConnected() || remotePort >= 65535) throw e;
						++remotePort;
					}
				}
			}
			else
			_session.setPortForwardingR(remotePort, _localHost, localPort);

		    System.out.println(remoteHost + ":" + remotePort + " -> " + _localHost + ":" + localPort);
			// Ports are recorded only on success, so disconnectSession skips a tunnel that never
			// opened.
			_localPortR = localPort;
			_remotePortR = remotePort;
			return remotePort;
		}
		catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();

			throw e;
		}
	}

	// ===============
	// Connect a tunnel starting at local port to remote port on host
	//  localport => local port on the PC
	//  remoteport => port on IBM i with the socket server
	//  findNextPort => on a port collision, try the next local port
	//  return => remotePort
	//  throws Exception
	// ===============
	public int connectTunnelL(int localPort, int remotePort, boolean findNextPort) throws Exception {
		try {
			String remoteHost = _signonInfo.getHostname();
			if (!isConnected()) connectSession(22);

			// if there's a port collision, try the next local port
			if (findNextPort) {
				boolean tunnelDone = false;
				while(!tunnelDone) {
					try {
						// JSch returns the local port actually bound. If 0 is passed, the system
						// picks one.
						localPort = _session.setPortForwardingL(localPort, remoteHost, remotePort);
						tunnelDone = true;
					}
					catch (Exception e) {
						if (!_session.isConnected() || localPort >= 65535) throw e;
						++localPort;
					}
				}
			}
			else
				localPort = _session.setPortForwardingL(localPort, remoteHost, remotePort);

			_localPortL = localPort;
			_remotePortL = remotePort;
			// Returns the unchanged remote port. The local port may have moved; read it with
			// getLocalPortL.
			return remotePort;
		} catch (Exception e) {
			// A failure here closes the whole session, which connectTunnelR does not do.
			_session.disconnect();
			_session = null;
			throw e;
		}
	}
}
