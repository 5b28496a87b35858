package com.ibm.debug.team.client.ui.wsa.internal;

import com.ibm.debug.team.client.ui.TeamDebugDependencyValidator;
import com.ibm.debug.wsa.IWSADebugTargetListener;
import com.ibm.debug.wsa.internal.core.WSADebugTargetExtensionMgr;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.debug.team.client.ui.wsa"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	
	private IWSADebugTargetListener fListener;

	/**
	 * The constructor
	 */
	public Activator() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// The listener is created only when TeamDebugDependencyValidator.isRTCInstalled() returns
		// true; otherwise fListener stays null.
		if (TeamDebugDependencyValidator.isRTCInstalled()) {
			setupListener();
		}
	}

	private void setupListener() {
		fListener = new WSADebugTargetListener();
		WSADebugTargetExtensionMgr.getManager().addListener(fListener);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		if (fListener != null) {
			WSADebugTargetExtensionMgr.getManager().removeListener(fListener);
			fListener = null;
		}
		// The shared instance is cleared before super.stop(), so getDefault() returns null from
		// this point on.
		plugin = null;
		super.stop(context);
	}

	
	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

}
