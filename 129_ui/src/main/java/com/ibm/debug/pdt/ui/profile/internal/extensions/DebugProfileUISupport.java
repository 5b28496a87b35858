/*
 * Supplies the UI-side services that profile code calls through IDebugProfileExtendedSupport: SSL
 * trust and certificate import, dark theme detection, debug daemon startup and port choice, and
 * warning dialogs for overly generic profiles. profileRootStartup has to run before the
 * connection-driven behaviour works. It registers the listener that keeps profiles in step with
 * renamed and deleted connections, creates the synchronizer that reacts to logins, and hooks
 * workbench shutdown. The methods that show a dialog return the user's answer, so callers decide
 * from it whether to proceed.
 */
package com.ibm.debug.pdt.ui.profile.internal.extensions;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.daemon.internal.ui.PortUtility;
import com.ibm.debug.pdt.engine.internal.dt.DebugTrustManager;
import com.ibm.debug.pdt.engine.internal.dt.Messages;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.profile.internal.Labels;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.ProfileMessages;
import com.ibm.debug.pdt.profile.internal.configuration.IDebugProfileExtendedSupport;
import com.ibm.debug.pdt.profile.internal.connection.Connection;
import com.ibm.debug.pdt.profile.internal.connection.IConnectionInfo;
import com.ibm.debug.pdt.profile.internal.ims.IMSIsolationProfileUtils;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileRoot;
import com.ibm.debug.pdt.profile.internal.model.IDebugProfileConstants;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.X509TrustManager;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.comm.ISystemKeystoreProvider;
import org.eclipse.rse.core.comm.SystemKeystoreProviderManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.PlatformUI;

public class DebugProfileUISupport implements IDebugProfileExtendedSupport, IDebugProfileConstants {

	/**
	 * Theme id that serves both as the preference default and as the marker for falling back to
	 * the operating system's dark setting in isDarkTheme.
	 */
	private static final String DEFAULT = "DEFAULT"; //$NON-NLS-1$
	
	/**
	 * Handles only event types 2 (rename) and 1 (delete); other types do nothing.
	 */
	private final RSEEventListener fRSEEventListener = new RSEEventListener()
	{
		@Override
		public void handleEvent(Connection source, int eventType, String oldName)
		{
			if (eventType == 2) // connection renamed
			{
				// a host connection was renamed, need to update the profiles to the new name
				for(DebugProfile profile : DebugProfileRoot.getInstance().getDebugProfiles())
				{
					// The match ignores case, and profiles with no connection name are skipped;
					// for example, old name "HostA" matches a profile stored with "hosta".
					if (profile.getConnectionName() != null && profile.getConnectionName().equalsIgnoreCase(oldName))
					{
						profile.setConnectionName(source.getConnectionName());
					}
				}
			}
			else if(eventType == 1) // connection deleted
			{
				// The IMS provider is optional; the getter is called once to test for null and
				// again to use it.
				if(IMSIsolationProfileUtils.getIMSIsolationAPIProvider() != null) {
					IMSIsolationProfileUtils.getIMSIsolationAPIProvider().removeConnection(source);
				}	
				
				// a host connection was deleted, remove the profiles
				if (DebugProfileRoot.isDeleteProfilesRequired())
				{
					// Only active profiles of the deleted connection are gathered, into a separate
					// list, and passed to one deleteProfiles call instead of being deleted inside
					// the loop over getDebugProfiles().
					List<DebugProfile> profilesToInactivate = new ArrayList<DebugProfile>();
					for(DebugProfile profile : DebugProfileRoot.getInstance().getDebugProfiles())
					{
						if (profile.getConnectionName() != null && profile.getConnectionName().equalsIgnoreCase(source.getConnectionName()) && profile.getState() == IDebugProfileConstants.STATE_ACTIVE) {
							profilesToInactivate.add(profile);
						}
					}
					DebugProfileRoot.deleteProfiles(profilesToInactivate);
				}
				// This cleanup, and the JWT clearing below, run on every connection deletion,
				// whether or not profiles were deleted.
				source.clearAuthInvalidCicsRegions();
				
				// The connection was deleted.  Clear JWT tokens so it is returned to initial state.
				IConnectionInfo info = source.getConnectionInfo();
				// Only RSE-backed connection info holds a JWT token to clear; other kinds of
				// connection info are left as they are.
				if (info instanceof RSEConnectionInfo) {
					((RSEConnectionInfo)info).clearJwtToken();
				}
			}
		} 
	};
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.profile.internal.configuration.IDebugProfileExtendedSupport#getTrustManager()
	 */
	@Override
	public X509TrustManager getTrustManager() {
		// A new instance is returned on each call, and handleSSLException reads the rejected
		// certificates from the trust manager it is handed back.
		return new DebugTrustManager(); 
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.profile.internal.configuration.IDebugProfileExtendedSupport#handleSSLException(javax.net.ssl.SSLException, javax.net.ssl.X509TrustManager, com.ibm.debug.pdt.profile.internal.connection.Connection)
	 */
	@Override
	public boolean handleSSLException(SSLException hse, X509TrustManager trustManager, Connection connection) {
		// Returns true only when all of these hold: the trust manager is a DebugTrustManager, it
		// has at least one untrusted certificate, a default keystore provider exists, and
		// importing for the connection's host succeeds. In every other case the exception message
		// is logged and false is returned.
		if (trustManager instanceof DebugTrustManager) {
			List<Certificate> certs = ((DebugTrustManager)trustManager).getUntrustedCerts();
			if (certs != null && certs.size() > 0) {
				ISystemKeystoreProvider provider = SystemKeystoreProviderManager.getInstance().getDefaultProvider();
				if (provider != null) {
					if (provider.importCertificates(certs, connection.getHostName())) {
						return true;
					}
				}			
			}
		}
		LogUtils.log(hse.getMessage());
		return false;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.profile.internal.configuration.IDebugProfileExtendedSupport#isDarkTheme()
	 */
	@Override
	public boolean isDarkTheme() {	
		IEclipsePreferences themePrefs = InstanceScope.INSTANCE.getNode("org.eclipse.e4.ui.css.swt.theme"); //$NON-NLS-1$
		String curTheme = themePrefs.get("themeid", DEFAULT); //$NON-NLS-1$
		// For example, "DEFAULT" defers to the system theme, an id containing "dark" gives true,
		// and any other id gives false; the contains check is case-sensitive.
		return (curTheme.equals(DEFAULT) ? Display.isSystemDarkTheme() : curTheme.contains("dark")); //$NON-NLS-1$
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.profile.internal.configuration.IDebugProfileExtendedSupport#profileRootStartup()
	 */
	@Override
	public void profileRootStartup()
	{
		DebugProfileRSEUtils.getInstance().addRSEEventListener(fRSEEventListener);
		// The constructor registers the new object for login events, so no reference is kept here;
		// dispose removes only fRSEEventListener.
		new DebugProfileSynchronizer();
		PlatformUI.getWorkbench().addWorkbenchListener(new IWorkbenchListener()
		{
			@Override
			public boolean preShutdown(IWorkbench workbench, boolean forced)
			{
				// The listener is detached first, then all profiles are deleted if required, and
				// returning true lets the shutdown go ahead.
				dispose();
				// The plugin on Eclipse is shutting down.  Finish up any cleanup.
				if (DebugProfileRoot.isDeleteProfilesRequired())
				{					
					DebugProfileRoot.deleteProfiles(DebugProfileRoot.getInstance().getDebugProfiles());
				}					
				return true;
			}
			
			@Override
			public void postShutdown(IWorkbench workbench)
			{
			}
		});
	}
	
	private void dispose()
	{
		DebugProfileRSEUtils.getInstance().removeRSEEventListener(fRSEEventListener);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.profile.internal.configuration.IDebugProfileExtendedSupport#enableSecuredDebugDaemon()
	 */
	@Override
	public boolean enableSecuredDebugDaemon() {
		// The result depends only on the secure daemon; a failure of the non-secure daemon is
		// logged but does not change it.
		boolean result = false;
		
		// check if this Eclipse instance should start a secure daemon
		if (PortUtility.secureDaemonEnabled() && !CoreDaemon.startListeningSecure())
		{
			// failed, log reason
			LogUtils.log(CoreDaemon.getErrorMessage());
		}
		else
		{
			// Reached when the secure daemon is disabled or it started successfully, so the result
			// is whatever DaemonCore reports as its listening state.
			result = DaemonCore.isListeningSecure();
		}
		
		if (PortUtility.uiDaemonEnabled()) // check if this Eclipse instance should start a non-secure daemon
		{
			if (!CoreDaemon.startListening())
			{
				// failed, log reason
				LogUtils.log(CoreDaemon.getErrorMessage());
			}
		}
		return result; // true if the secure daemon is listening
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.profile.internal.configuration.IDebugProfileExtendedSupport#getDaemonPort(boolean)
	 */
	@Override
	public int getDaemonPort(boolean profileMode) {
		String title = profileMode ? Labels.DEBUG_PROFILE_MESSAGE : Labels.DAEMON_PORT_MSG_TITLE;
		String message = profileMode ? ProfileMessages.CRRDG9145 : ProfileMessages.CRRDG9170;
		
		// Answering yes selects the secure port, and answering no selects the non-secure one;
		// profileMode only chooses the dialog's title and text.
		if (PICLDebugPlugin.showQuestionDialog(title, message)) {
			return DaemonCore.getCurrentPortSecure();
		}
		return DaemonCore.getCurrentPort();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.profile.internal.configuration.IDebugProfileExtendedSupport#isNonSecuredAllowed(com.ibm.debug.pdt.profile.internal.connection.Connection)
	 */
	@Override
	public boolean isNonSecuredAllowed(Connection connection)
	{
		// The warning names the API server URL, and the user's answer is returned as the
		// permission.
		return PICLDebugPlugin.showQuestionDialog(Messages.WARNING, NLS.bind(ProfileMessages.CRRDG9141, connection.getAPIServerURL().toString()));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.profile.internal.configuration.IDebugProfileExtendedSupport#checkForDTCNGenericProfile(...)
	 */
	@Override
	public boolean checkForDTCNGenericProfile(boolean isUserIDGeneric, boolean isTransactionGeneric, boolean isIPGeneric, boolean isTerminalGeneric, boolean isLoadModuleProgramGeneric) {
		// User ID, terminal and IP all generic gives CRRDG9162 if transaction and load module are
		// also generic, and CRRDG9158 if not. Otherwise, transaction and load module both generic
		// gives CRRDG9160, and any other mix returns true with no dialog.
		if (isUserIDGeneric && isTerminalGeneric && isIPGeneric) {
			if (isTransactionGeneric && isLoadModuleProgramGeneric) {
				return PICLDebugPlugin.showQuestionDialog(Messages.WARNING, ProfileMessages.CRRDG9162);
			} else {
				return PICLDebugPlugin.showQuestionDialog(Messages.WARNING, ProfileMessages.CRRDG9158);
			}
		} else if (isLoadModuleProgramGeneric && isTransactionGeneric) {
			return PICLDebugPlugin.showQuestionDialog(Messages.WARNING, ProfileMessages.CRRDG9160);
		} else {
			return true;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.debug.pdt.profile.internal.configuration.IDebugProfileExtendedSupport#checkForGenericDTSPProfile(...)
	 */
	@Override
	public boolean checkForGenericDTSPProfile(boolean isJobNameGeneric, boolean isStepNameGeneric, boolean isSubsystemNameGeneric, boolean isTransactionGeneric, boolean isGenericLoadModulePairs) {
		// The warning appears only when all five flags are generic; for example, a specific job
		// name alone skips the dialog and returns true.
		if (isJobNameGeneric && isStepNameGeneric && isSubsystemNameGeneric && isTransactionGeneric && isGenericLoadModulePairs) {
			return PICLDebugPlugin.showQuestionDialog(Messages.WARNING, ProfileMessages.CRRDG9156);
		} else {
			return true;
		}
	}
}
