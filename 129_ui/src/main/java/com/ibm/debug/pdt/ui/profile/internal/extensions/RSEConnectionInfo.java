package com.ibm.debug.pdt.ui.profile.internal.extensions;

import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.connection.IConnectionInfo;
import com.ibm.ftt.configurations.store.IJWTProvider;
import com.ibm.ftt.configurations.store.JWTResource;
import com.ibm.ftt.rse.debug.subsystems.DebugSubSystem;

import java.net.URI;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * The connection information of a Remote System Explorer connection: host, user, password and
 * sign-on token come from the connection's connector service and its debug subsystem.
 */
public class RSEConnectionInfo implements IConnectionInfo {

	private final IConnectorService fConnectorService;
	private IJWTProvider fJwtProvider = null;
	/** The token obtained at log-in; cleared when the connection is deleted. */
	private String fJwt = null;

	public RSEConnectionInfo(IConnectorService connectorService) {
		fConnectorService = connectorService;
	}

	public IConnectorService getConnectorService() {
		return fConnectorService;
	}

	/**
	 * Set the JWT provider for this connection, which obtains JWT resources for the connection.
	 */
	void setJwtProvider(IJWTProvider jwtProvider) {
		fJwtProvider = jwtProvider;
		fJwt = null;
	}

	/**
	 * Forget the token, so the next request obtains a new one.
	 */
	public synchronized void clearJwtToken() {
		fJwt = null;
	}

	/**
	 * An RSE connection names no API server itself: the connection builds the URL from the ports
	 * its debug subsystem reports.
	 */
	@Override
	public URI getAPIServerURL() {
		return null;
	}

	@Override
	public String getConnectionName() {
		return fConnectorService != null ? fConnectorService.getHost().getName() : null;
	}

	@Override
	public String getHostName() {
		return fConnectorService != null ? fConnectorService.getHostName() : null;
	}

	@Override
	public String getUserId() {
		return fConnectorService != null ? fConnectorService.getUserId() : null;
	}

	@Override
	public char[] getUserPassword() {
		SystemSignonInformation signonInfo = DebugProfileRSEUtils.getSignonInformation(fConnectorService);
		if (signonInfo != null && signonInfo.getPasswordAsCharArray() != null) {
			return signonInfo.getPasswordAsCharArray();
		}
		return null;
	}

	@Override
	public boolean isConnected() {
		return fConnectorService != null && fConnectorService.isConnected();
	}

	/**
	 * @return true if the connection is up and its debug subsystem is ready to debug (debug
	 *         manager in use)
	 */
	@Override
	public boolean isUsingDBM() {
		if (isConnected()) {
			// Only the first DebugSubSystem found is asked.
			for (ISubSystem ss : fConnectorService.getSubSystems()) {
				if (ss instanceof DebugSubSystem) {
					return ((DebugSubSystem) ss).readyToDebug();
				}
			}
		}
		return false;
	}

	/**
	 * @return the address of this workstation as the z/OS connection sees it, or null
	 */
	@Override
	public String getLocalClientIP() {
		return DebugProfileRSEUtils.getWorkstationIPAddressUsingZOSConnection(false, fConnectorService);
	}

	/**
	 * Connects the subsystems of the connection that are not yet connected.
	 */
	@Override
	public IStatus connect() throws Exception {
		if (isConnected()) {
			return Status.OK_STATUS;
		}
		for (ISubSystem subsystem : fConnectorService.getSubSystems()) {
			if (!subsystem.isConnected()) {
				try {
					subsystem.connect(new NullProgressMonitor(), false);
				} catch (InterruptedException | OperationCanceledException e) {
					return Status.CANCEL_STATUS;
				} catch (Exception e) {
					LogUtils.log(e);
					return new Status(IStatus.ERROR, LogUtils.PLUGIN_ID, e.getMessage() != null ? e.getMessage()
							: NLS.bind(ProfileMessages.CRRDG9111, getConnectionName()));
				}
			}
		}
		return isConnected() ? Status.OK_STATUS : new Status(IStatus.ERROR, LogUtils.PLUGIN_ID, NLS.bind(ProfileMessages.CRRDG9111, getConnectionName()));
	}

	/**
	 * Obtain a JWT for this connection.
	 *
	 * If the JWT resource contains more than 3 fields (JWT header, payload, and signature),
	 * everything from the repeated header onwards is removed.
	 *
	 * @return the token, or null if the connection has no token provider or none can be had
	 */
	@Override
	public synchronized String getJwt() {
		if (fJwt == null && fJwtProvider != null) {
			try {
				JWTResource jwtResource = fJwtProvider.getJWTResource();
				String jwt = jwtResource.getJWT();
				String[] splitJwt = jwt.split("\\."); //$NON-NLS-1$
				if (splitJwt.length > 3) {
					// Peel off extra part of JWT: the search starts after the first header so it
					// finds the repeated one.
					String jwtHeader = splitJwt[0];
					int secondHeaderIndex = jwt.indexOf(jwtHeader, jwtHeader.length());
					if (secondHeaderIndex > 0) {
						jwt = jwt.substring(0, secondHeaderIndex);
					}
				}
				fJwt = jwt;
			} catch (Exception e) {
				LogUtils.log(e);
				return null;
			}
		}
		return fJwt;
	}

	/**
	 * A TLS context that checks the server through the given trust manager.
	 */
	@Override
	public SSLContext getSSLContext(X509TrustManager trustManager) throws Exception {
		SSLContext context = SSLContext.getInstance("TLS"); //$NON-NLS-1$
		context.init(null, trustManager == null ? null : new TrustManager[] { trustManager }, null);
		return context;
	}

	@Override
	public String toString() {
		return getConnectionName();
	}
}
