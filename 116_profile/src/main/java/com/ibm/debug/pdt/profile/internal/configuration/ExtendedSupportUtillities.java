/*
 * Routes questions about SSL trust, the theme, the debug daemon and generic profiles to the one
 * extended support object found through the extension point. Every public method first calls
 * getExtendedSupport, so whichever runs first triggers the load. If no support is loaded, each
 * method answers by itself, and the daemon questions fall back to the current state of DaemonCore.
 */
package com.ibm.debug.pdt.profile.internal.configuration;

import com.ibm.debug.daemon.internal.core.DaemonCore;
import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.connection.Connection;

import javax.net.ssl.SSLException;
import javax.net.ssl.X509TrustManager;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Passes the model's questions on to the extended support installed through the extension
 * point. Without one, the answers need no user: no dark theme, no daemon started, the secured
 * daemon port, no unsecured connections, and generic profiles allowed.
 */
public class ExtendedSupportUtillities {

	public static final String EXTENDED_SUPPORT_EXTENSION_POINT = "com.ibm.debug.pdt.profile.eclipse.extendedSupport"; //$NON-NLS-1$

	/**
	 * Shared by all methods and only touched inside the synchronized getExtendedSupport, so
	 * concurrent first callers cannot create two instances.
	 */
	private static IDebugProfileExtendedSupport fSupport = null;

	private ExtendedSupportUtillities() {
	}

	/**
	 * Gets the extended support. It is loaded from the extension point on first use; while none
	 * has loaded, every call searches the extension registry again.
	 *
	 * @return the extended support, or null if none is installed
	 */
	public synchronized static IDebugProfileExtendedSupport getExtendedSupport() {
		// Outside a running platform the registry is null, so null is returned without searching.
		if (fSupport == null && Platform.getExtensionRegistry() != null) {
			IExtensionPoint extensionPoint = Platform.getExtensionRegistry().getExtensionPoint(EXTENDED_SUPPORT_EXTENSION_POINT);
			if (extensionPoint != null) {
				// Each contribution is created in turn, and each success overwrites the field, so
				// the last one that loads wins. One that fails is logged and skipped, which leaves
				// any earlier one in place.
				for (IConfigurationElement config : extensionPoint.getConfigurationElements()) {
					try {
						// A class that does not implement the interface throws ClassCastException
						// here; it is caught together with creation errors.
						fSupport = (IDebugProfileExtendedSupport)config.createExecutableExtension("class"); //$NON-NLS-1$
					} catch (CoreException | ClassCastException e) {
						LogUtils.log(e);
					}
				}
			}
		}
		return fSupport;
	}

	public static X509TrustManager getTrustManager() {
		IDebugProfileExtendedSupport support = getExtendedSupport();
		return support == null ? null : support.getTrustManager();
	}

	public static boolean handleSSLException(SSLException hse, X509TrustManager trustManager, Connection connection) {
		IDebugProfileExtendedSupport support = getExtendedSupport();
		// Without support the result is false, which reports the SSL exception as not handled.
		return support == null ? false : support.handleSSLException(hse, trustManager, connection);
	}

	public static boolean isDarkTheme() {
		IDebugProfileExtendedSupport support = getExtendedSupport();
		return support == null ? false : support.isDarkTheme();
	}

	public static void profileRootStartup() {
		IDebugProfileExtendedSupport support = getExtendedSupport();
		// Without support nothing happens at startup.
		if (support != null) {
			support.profileRootStartup();
		}
	}

	public static boolean enableSecuredDebugDaemon() {
		IDebugProfileExtendedSupport support = getExtendedSupport();
		// Without support the answer is whether the daemon already listens securely; this method
		// starts nothing.
		return support == null ? DaemonCore.isListeningSecure() : support.enableSecuredDebugDaemon();
	}

	public static int getDaemonPort(boolean profileMode) {
		IDebugProfileExtendedSupport support = getExtendedSupport();
		// The fallback ignores profileMode and always gives the daemon's current secure port.
		return support == null ? DaemonCore.getCurrentPortSecure() : support.getDaemonPort(profileMode);
	}

	public static boolean isNonSecuredAllowed(Connection connection) {
		IDebugProfileExtendedSupport support = getExtendedSupport();
		// Without support the result is false, so no connection is allowed to be non-secured.
		return support == null ? false : support.isNonSecuredAllowed(connection);
	}

	public static boolean checkForDTCNGenericProfile(boolean isUserIDGeneric, boolean isTransactionGeneric, boolean isIPGeneric, boolean isTerminalGeneric, boolean isLoadModuleProgramGeneric) {
		IDebugProfileExtendedSupport support = getExtendedSupport();
		// Without support the result is true, and the five flags go to the support unchanged, so
		// only the support can decide otherwise.
		return support == null ? true : support.checkForDTCNGenericProfile(isUserIDGeneric, isTransactionGeneric, isIPGeneric, isTerminalGeneric, isLoadModuleProgramGeneric);
	}

	public static boolean checkForGenericDTSPProfile(boolean isJobNameGeneric, boolean isStepNameGeneric, boolean isSubsystemNameGeneric, boolean isTransactionGeneric, boolean isGenericLoadModulePairs) {
		IDebugProfileExtendedSupport support = getExtendedSupport();
		// Same fallback as the DTCN check above, for the job, step, subsystem, transaction and
		// load module flags.
		return support == null ? true : support.checkForGenericDTSPProfile(isJobNameGeneric, isStepNameGeneric, isSubsystemNameGeneric, isTransactionGeneric, isGenericLoadModulePairs);
	}
}
