/*
 * Keeps the running plugin instance and its log in static fields so static helpers elsewhere can
 * reach them without a reference. start sets both fields and stop clears both, each under the same
 * lock. Between those calls getInstance returns the live plugin and log writes error statuses
 * tagged with PLUGIN_ID.
 */
package com.ibm.debug.pdt.engines.rdz.internal.license;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.BundleContext;

public class DebugIDzLicensePlugin extends Plugin {
 public static final String PLUGIN_ID = "com.ibm.debug.pdt.engines.rdz.license"; //$NON-NLS-1$
  
  private static final Object fInstanceLock = new Object();

  private static DebugIDzLicensePlugin fInstance = null;
  
  private static ILog fLog = null;
  
  /**
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		synchronized(fInstanceLock)
		{
			fInstance = this;
			// The log is looked up through the bundle named by PLUGIN_ID.
			fLog = Platform.getLog(Platform.getBundle(PLUGIN_ID));
		}
	}

	/**
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		synchronized(fInstanceLock)
		{
			fInstance = null;
			fLog = null;
		}
	}

	/**
	 * Returns the singleton instance of the <code>DebugIDzLicensePlugin</code> class.
	 * 
	 * @return the singleton instance of <code>DebugIDzLicensePlugin</code>
	 */
	public static DebugIDzLicensePlugin getInstance()
	{
		// Returns null before start and after stop, since the field is only set in between.
		return fInstance;
	}
	
	/**
	 * Logs the given throwable as an error status.
	 */
	public static final void log(Throwable e)
	{
		// Must be called only between start and stop, because fLog is null outside that window.
		// The throwable's message becomes the status text.
		fLog.log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}
}
