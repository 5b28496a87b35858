/*
 * Keeps one socket session to a z/OS host's service that offers the "II" extension, and uses it to
 * fetch the IMS subsystems and transactions found there. connect makes sure the RSE system is
 * connected, then initHost builds credentials and host details from the SSH connector's sign-on
 * data and opens the socket, checking that the extension is offered; last, connect checks the
 * license. getSubsystems caches its result in fSubSystems, but getTransactions asks the host on
 * every call. Each request and its reply are sent and read while holding a lock on the socket's
 * output stream, and a SocketException is retried once after a full reconnect, guarded by fRetry.
 * As an RSE communications listener, the object drops the socket and cache when the system
 * disconnects.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.model;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IErrorMessageInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemAdminInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemProvider;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;
import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;
import com.ibm.debug.pdt.idz.launches.internal.IMSIsolationActivator;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.IMSIsolationHeader;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.IMSIsolationProtocolUtils;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.JHostInputStream;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm.Messages;
import com.ibm.etools.rdz.license.RDzLicenseRequest;
import com.ibm.etools.zseries.util.DStoreWithSSHConnectorService;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.resources.zos.zosphysical.impl.ZOSSystemImage;
import com.ibm.pdtools.common.component.core.util.PDUtils;
import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.ConnectionUtilitiesJhost;
import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.comms.HostType;
import com.ibm.pdtools.common.component.jhost.comms.NewConnectionProviderJhost;
import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.CommunicationsEvent;
import org.eclipse.rse.core.subsystems.ICommunicationsListener;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;

public class IMSHostConnection implements IIMSHostConnection, IIMSSubsystemProvider, ICommunicationsListener {

	/**
	 * Appended to the system name to form the id given to both AuthDetails and HostDetails; for a
	 * system named SYSA the id is "SYSA.IMS.Isolation".
	 */
	private static final String IMS_ISOLATION_SUFFIX = ".IMS.Isolation";
	private boolean fIsSupportedCheckNeeded = true;
	private static final String II = "II"; //$NON-NLS-1$
	private int fPort;
	private IZOSSystemImage fSystem;
	private AuthDetails fAuthDetails;
	/**
	 * Null or closed means the next initHost must open a new session; checkSupport,
	 * clearConnectionInfo and disconnect all leave it null or closed.
	 */
	private NonBlockingSocketIOJhost fHost; 
	private HostDetails fHostDetails;
	/**
	 * Filled only by getSubsystems and emptied by clearCachedEntries whenever a session is
	 * recreated, refresh is called or a communications event arrives.
	 */
	private List<IIMSSubsystemInfo> fSubSystems = new ArrayList<>();
	private String fCodePage;
	/**
	 * Non-null makes isConnected return false and makes connect throw; only clearConnectionInfo
	 * resets it, so the license is checked again after a reconnect.
	 */
	private String fLicenseError;
	/**
	 * Stays -1 until getSubsystems reads the header of a successful reply.
	 */
	private int fVersion = -1;
	/**
	 * Set only around the one reconnect-and-retry after a SocketException, and reset in a finally
	 * block, so a second SocketException during the retry is thrown instead of retried again.
	 */
	private boolean fRetry;
	
	public IMSHostConnection(IZOSSystemImage system, int port, String codePage) {
		this.fSystem = system;
		this.fPort = port;
		this.fCodePage = codePage;
		
	}
	
	@Override
	public boolean isConnected() {
		// A recorded license error counts as not connected, even while the socket is still open.
		if (fLicenseError != null || !fSystem.isConnected() || fHostDetails == null || fAuthDetails == null
				|| fAuthDetails.getPassword() == null || fHost == null || fHost.isClosed()) {
			return false;
		}else {
			return true;
		}
	}

	/**
	 * Reuses any existing credentials and host details, and opens a socket only when there is none
	 * or it is closed; it adds this object as a listener on every call.
	 */
	private void initHost() throws IMSIsolationException {
		String id = fSystem.getName()+IMS_ISOLATION_SUFFIX;

		Object system = fSystem.getSystemImplementation();
		if (!(system instanceof ISubSystem)) {
			throw new IMSIsolationException(Messages.CRRDG8110);
		}

		ISubSystem ss = (ISubSystem)system;
		IConnectorService service = ss.getConnectorService();
		if (!(service instanceof DStoreWithSSHConnectorService)) {
			throw new IMSIsolationException(Messages.CRRDG8111+service.getClass().getName());
		}

		DStoreWithSSHConnectorService sshService = (DStoreWithSSHConnectorService)service;
		SystemSignonInformation info = sshService.getPasswordInformation();

		// Only the host's first connector service gets the listener, and none is added when the
		// host has no connector services.
		if(ss.getHost().getConnectorServices().length>0){
			ss.getHost().getConnectorServices()[0].addCommunicationsListener(this);
		}

		// Credentials come from the sign-on data only when none are held, so a changed password is
		// picked up only after fAuthDetails is nulled.
		if (fAuthDetails == null) {
			fAuthDetails = new AuthDetails(id, info.getUserId(), info.getPassword());
		}
		if (fHostDetails == null) {
			fHostDetails = new HostDetails(id, fSystem.getIpAddress(), fPort, fSystem.getName(), fCodePage, HostType.ZOS);
		}
		if (fHost == null || fHost.isClosed()) {
			try {
				// always re-create NonBlockingSocketIOJhost if first or closed
				clearCachedEntries();
				fHost = NewConnectionProviderJhost.newConnection(fHostDetails, II, new HashMap<>(),
                        fAuthDetails, PDUtils.convertIprogressToIHowIsGoing(new NullProgressMonitor()));
				if (fIsSupportedCheckNeeded) {
					// only check that II is supported for newly created connection
					checkSupport();
				}
			} catch (CommunicationException e) {
				// The failure is recognised by its message text; any other CommunicationException
				// fails at once without a prompt.
				if (e.getMessage() != null && e.getMessage().contains("Invalid password")) { //$NON-NLS-1$
					// password may have changed, prompt for credentials and retry
					fAuthDetails = null;
					fHost = null;
					clearCachedEntries();
					service.clearCredentials();
					try {
						service.acquireCredentials(true);
					} catch (InterruptedException e1) {
						throw new IMSIsolationException(e1);
					}
					String enteredpw = ((DStoreWithSSHConnectorService) service).getPasswordInformation().getPassword();
					// The recursive initHost starts over with null credentials and socket, so it
					// rebuilds both from the newly entered sign-on data; each further invalid
					// password prompts again.
					if (service.getUserId() != null && !service.getUserId().isEmpty()
						&& enteredpw != null && !enteredpw.isEmpty()) {
						initHost();
					} else {
						// An empty or missing user id or password after the prompt ends the
						// retries.
						throw new IMSIsolationException(NLS.bind(Messages.CRRDG8112, getErrorMessage(e)));
					}
				} else {
					throw new IMSIsolationException(NLS.bind(Messages.CRRDG8112, getErrorMessage(e)));
				}
			} catch (InterruptedException e) {
				throw new IMSIsolationException(e);
			}
		}
	}

   /**
    * Walks the cause chain to the first non-null message: a CommunicationException with no message
    * wrapping an IOException("refused") yields "refused"; if no link has a message, CRRDG8102 is
    * used.
    */
   private String getErrorMessage(Throwable e) {
	   if (e.getMessage() != null) {
		   return e.getMessage();
	   } else {
		   if (e.getCause() != null) {
			   return getErrorMessage(e.getCause());
		   } else {
			   return Messages.CRRDG8102;
		   }
	   }
   }

	/**
	 * Asks the host for its extension list through a separate checkConnection call, apart from the
	 * session just opened by initHost.
	 */
	private void checkSupport() throws IMSIsolationException {
		// Cleared only after the check passes, so a failing check is repeated for the next new
		// connection. connect sets it again only when the system itself had to be reconnected.
		List<String> extensions = new ArrayList<>();
		StringBuilder sb = new StringBuilder();
		try {
			NewConnectionProviderJhost.checkConnection(fHostDetails, fAuthDetails, sb, extensions,
					new ConnectionUtilitiesJhost(), PDUtils.convertIprogressToIHowIsGoing(new NullProgressMonitor()));
		} catch (InterruptedException e) {
			throw new IMSIsolationException(e);
		}
		// Without the extension the new socket is closed and nulled, so isConnected is false and
		// the next initHost opens a new one.
		if(!extensions.contains("II")) { // $NON-NLS-1$
			fHost.close();
			fHost = null;
			throw new IMSIsolationException(Messages.CRRDG8101);
		}
		fIsSupportedCheckNeeded = false;
	}

	/**
	 * Clears all cached entries
	 */
	private void clearCachedEntries() {
		fSubSystems.clear();
	}


	/**
	 * @throws IMSIsolationException
	 * @see com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection#connect()
	 */
	@Override
	public void connect() throws IMSIsolationException {
		// Cleared on every call so initHost rebuilds the host details from the system's current
		// address and name.
		fHostDetails = null;
		// When the system itself must reconnect, the old socket is closed, the extension check is
		// needed again, and cached subsystems are discarded.
		if (!fSystem.isConnected()) {
			try {
				fHostDetails = null;
				if (fHost != null) {
					fHost.close();
				}
				fIsSupportedCheckNeeded = true;
				clearCachedEntries();
				fSystem.connect();
			} catch (Exception e) {
				clearCachedEntries();
				throw new IMSIsolationException(e);
			}
		}
		// try to initiate connection
		initHost();

		// The license is checked only while no error is recorded, so a success is checked again on
		// later calls but an error persists until clearConnectionInfo.
		if (fHost == null || fHost.isClosed()) {
			clearCachedEntries();
			throw new IMSIsolationException(Messages.CRRDG8102);
		} else if (fLicenseError == null) {
			checkLicense();
		}
		// a license error is reported to the caller as an exception
		if (fLicenseError != null) {
			throw new IMSIsolationException(fLicenseError);
		}
	}

	/**
	 * Records the error message instead of throwing, leaving connect to throw it; when the system
	 * is not connected nothing is checked or recorded.
	 */
	private void checkLicense() throws IMSIsolationException {
		if (fSystem.isConnected()) {
			Object system = fSystem.getSystemImplementation();
			if (!(system instanceof ISubSystem)) {
				throw new IMSIsolationException(Messages.CRRDG8110);
			}

			ISubSystem ss = (ISubSystem)system;
			if (!RDzLicenseRequest.isEELicense(ss.getHost().getHostName())) {
				fLicenseError = NLS.bind(Messages.CRRDG8113, ss.getHost().getHostName());
			}
		}
	}

	@Override
	public int getPort() {
		return fPort;
	}


	/**
	 * Reads the header, then expects the whole body from a single read call; if the body length is
	 * 120 and read returns 80, an IOException reports 120 and 80. The body is decoded with the
	 * session's encoding.
	 */
	private String getResponse(InputStream in) throws IMSIsolationException, IOException {
		IMSIsolationHeader header = new IMSIsolationHeader(in);

		//grab the payload
		byte[] buffer = new byte[header.getBodyLength()];
		int result = in.read(buffer, 0, buffer.length);
		if (result != buffer.length)
			throw new IOException(NLS.bind(Messages.CRRDG8100,buffer.length, result));

		return new String(buffer, fHost.getEncoding());
	}
	
	/**
	 * @throws IMSIsolationException 
	 * @see com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection#getTransactions(com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemInfo)
	 */
	@Override
	public IIMSTransactionInfo[] getTransactions(IIMSSubsystemInfo subsystem) throws IMSIsolationException {
		List<IIMSTransactionInfo> transactions = new ArrayList<>();
		// The session is checked or rebuilt on every call, because transaction lists are never
		// cached.
		connect();
		
		try {
			// Holding the output stream's lock across the write and the reply read keeps request
			// and response pairs from interleaving among threads that use this connection.
			synchronized (fHost.getSocket().getOutputStream()) {
				IMSIsolationProtocolUtils.readTransactionInfo(fHost.getSocket().getOutputStream(), subsystem);
				InputStream in = new JHostInputStream(fHost, new NullProgressMonitor());
				IMSIsolationHeader header = new IMSIsolationHeader(in);
				List<IIMSTransactionInfo> xml = IMSIsolationProtocolUtils.transactionsFromXML("READ_TRANSACTION_INFO", subsystem, in, header.getBodyLength()); //$NON-NLS-1$
				transactions.addAll(xml);
				// if we received an error message, fail
				for (IIMSTransactionInfo model : transactions) {
					if (model instanceof IErrorMessageInfo) {
						clearConnectionInfo();
						throw new IMSIsolationException(NLS.bind(Messages.CRRDG8103, ((IErrorMessageInfo)model).getMessage()));
					}
				}
			}
		} catch (SocketException e2) {
			if (fRetry) {
				throw new IMSIsolationException(e2);
			}
			fRetry = true;
			try {
				disconnect();
				connect();
				// The recursive call runs with fRetry true, so a second SocketException inside it
				// is thrown rather than retried.
				return getTransactions(subsystem);
			} finally {
				fRetry = false;
			}
		} catch (IOException e) {
			// unrecoverable, invalidate cached entries
			clearCachedEntries();
			throw new IMSIsolationException(e);
		} catch (IMSIsolationException e) {
			fRetry = false;
			connect();
			try {
				synchronized (fHost.getSocket().getOutputStream()) {
					IMSIsolationProtocolUtils.readTransactionInfo(fHost.getSocket().getOutputStream(), subsystem);
					InputStream in = new JHostInputStream(fHost, new NullProgressMonitor());
					String response = getResponse(in);
					response = "Failed getting information of IMS subsystem " + subsystem.id() + System.lineSeparator() + response; //$NON-NLS-1$
					IMSIsolationActivator.log(IStatus.ERROR, response);
					throw new IMSIsolationException(NLS.bind(Messages.CRRDG8103, e.getMessage() + System.lineSeparator() + response));
				}
			} catch (IMSIsolationException | IOException e1) {
				throw new IMSIsolationException(e1);
			}
		}
		
		return transactions.toArray(new IIMSTransactionInfo[transactions.size()]);
	}
	
	@Override
	public IIMSTransactionInfo[] getTransactions(IIMSSubsystemInfo subsystem, String filter) throws IMSIsolationException {
		// Filtered lookup is not offered by this connection.
		throw new UnsupportedOperationException();
	}

	/**
	 * @throws IMSIsolationException 
	 * @see com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection#getSubsystems()
	 */
	@Override
	public IIMSSubsystemInfo[] getSubsystems() throws IMSIsolationException {
		// make sure we are connected
		if (fSubSystems.isEmpty()) {
			connect();
			try {
				synchronized (fHost.getSocket().getOutputStream()) {
					IMSIsolationProtocolUtils.readIMSSIDInfo(fHost.getSocket().getOutputStream(), this);
					InputStream in = new JHostInputStream(fHost, new NullProgressMonitor());
					IMSIsolationHeader header = new IMSIsolationHeader(in);
					// Defaults to the system's user id, replaced by the SSH connector's sign-on
					// user id when that connector is in use.
					String userID = fSystem.getUserId();
					
					Object system = fSystem.getSystemImplementation();
					if (system instanceof ISubSystem) {
						ISubSystem ss = (ISubSystem) system;
						IConnectorService service = ss.getConnectorService();
						if (service instanceof DStoreWithSSHConnectorService) {
							DStoreWithSSHConnectorService sshService = (DStoreWithSSHConnectorService) service;
							SystemSignonInformation info = sshService.getPasswordInformation();
							userID = info.getUserId();
						}
					}

					List<IIMSSubsystemInfo> xml = IMSIsolationProtocolUtils.subsystemsFromXML(userID, this, in, header.getBodyLength());
					fVersion = header.getVersion();
					fSubSystems.addAll(xml);
					// if we received an error message, fail
					for (IIMSSubsystemInfo s : fSubSystems) {
						if (s instanceof IErrorMessageInfo) {
							String msg = ((IErrorMessageInfo) s).getMessage();
							if (msg != null && !msg.isEmpty()) {
								clearCachedEntries();
								// Thrown inside the try, so the IMSIsolationException handler
								// below catches it, reconnects and re-sends the request; unlike
								// getTransactions, the socket is kept here.
								throw new IMSIsolationException(NLS.bind(Messages.CRRDG8104, msg));
							}
						}
					}
				}
			} catch (SocketException e2) {
				if (fRetry) {
					throw new IMSIsolationException(e2);
				}
				fRetry = true;
				try {
					disconnect();
					connect();
					return getSubsystems();
				} finally {
					fRetry = false;
				}
			} catch (IOException e) {
				throw new IMSIsolationException(e);
			} catch (IMSIsolationException e) {
				fRetry = false;
				connect();
				try {
					synchronized (fHost.getSocket().getOutputStream()) {
						IMSIsolationProtocolUtils.readIMSSIDInfo(fHost.getSocket().getOutputStream(), this);
						InputStream in = new JHostInputStream(fHost, new NullProgressMonitor());
						String response = getResponse(in);
						response = "Fail request to get IMS Subsytems. " + System.lineSeparator() + response; //$NON-NLS-1$
						IMSIsolationActivator.log(IStatus.ERROR, response);
						throw new IMSIsolationException(NLS.bind(Messages.CRRDG8104, e.getMessage() + System.lineSeparator() + response));
					}
				} catch (IMSIsolationException | IOException e1) {
					throw new IMSIsolationException(e1);
				}
			}
		}
		// Returns an array built from the cache, so callers cannot change the cached list through
		// it.
		return fSubSystems.toArray(new IIMSSubsystemInfo[fSubSystems.size()]);
	}

	/**
	 * @see com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemProvider#readAdminInfo(com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemInfo)
	 */
	@SuppressWarnings("exports")
	@Override
	public IIMSSubsystemAdminInfo readAdminInfo(IIMSSubsystemInfo subsystem) {
		// read not supported
		throw new UnsupportedOperationException();
	}

	/**
	 * @see com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemProvider#updateAdminInfo(com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSSubsystemAdminInfo)
	 */
	@SuppressWarnings("exports")
	@Override
	public IIMSSubsystemAdminInfo updateAdminInfo(IIMSSubsystemAdminInfo info) {
		// update not supported
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("exports")
	@Override
	public String getHostID() {
		// Null before initHost builds the details, and briefly after connect clears them.
		return fHostDetails != null ? fHostDetails.getHostID() : null;
	}

	@Override
	public String getHostDefaultEncoding() {
		// Falls back to the code page given to the constructor while no host details exist.
		return fHostDetails != null ? fHostDetails.getHostDefaultEncoding() : fCodePage;
	}

	@SuppressWarnings("exports")
	@Override
	public NonBlockingSocketIOJhost getjHost() {
		// May be null or closed; callers get the live session, not a copy.
		return fHost;
	}

	@Override
	public void refresh() {
		// Only the subsystem cache is dropped; the socket and credentials stay.
		clearCachedEntries();
}

	@Override
	public void deregisterAllTransactionsAndStopRegion(String subsystem) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void checkIfTransactionsRegisteredForUserMatchRegion(String subsystem, String region) throws IMSIsolationException {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getUserId() {
		// Prefers the user id of the file subsystem when the system is a ZOSSystemImage that has
		// one.
		if (fSystem instanceof ZOSSystemImage && ((ZOSSystemImage) fSystem).getFileSubSystem(fSystem) != null) {
			return ((ZOSSystemImage)fSystem).getFileSubSystem(fSystem).getUserId();
		} else {
			return fSystem.getUserId();
		}
	}
	
	@Override
	public void communicationsStateChange(CommunicationsEvent event) {
		// A disconnect of the system also drops the socket, credentials and license state; any
		// event empties the subsystem cache.
		if (!event.getSystem().isConnected()) {
			clearConnectionInfo();
		}
		clearCachedEntries();
	}

	/**
	 * Does not touch the subsystem cache or the extension-check flag.
	 */
	private void clearConnectionInfo() {
		// close the host connection and forget its details
		if (fHost != null) {
			fHost.close();
		}
		fHost = null;
		fAuthDetails = null;
		fHostDetails = null;
		fLicenseError = null;
	}
	
	@Override
	public boolean isPassiveCommunicationsListener() {
		return true;
	}

	@Override
	public int getIMSAPIVersion() {
		return fVersion;
	}

	/**
	 * @see com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection#isDPS()
	 */
	@Override
	public boolean isDPS() {
		return false;
	}

	/**
	 * @see com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSHostConnection#disconnect()
	 */
	@Override
	public void disconnect() {
		// Ends and closes the session, removes the listener added in initHost and forgets
		// connection data; the RSE system itself stays connected and the subsystem cache is kept.
		if (fHost != null) {
			fHost.closeConnection();
			fHost.close();
		}
		Object system = fSystem.getSystemImplementation();
		if (system instanceof ISubSystem) {
			ISubSystem ss = (ISubSystem) system;
			if (ss.getHost().getConnectorServices().length > 0) {
				ss.getHost().getConnectorServices()[0].removeCommunicationsListener(this);
			}
		}
		clearConnectionInfo();
	}
}
