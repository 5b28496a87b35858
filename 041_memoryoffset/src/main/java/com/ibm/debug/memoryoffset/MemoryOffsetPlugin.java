package com.ibm.debug.memoryoffset;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in of the offset memory renderings; it holds their preferences.
 */
public class MemoryOffsetPlugin extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.ibm.debug.memoryoffset"; //$NON-NLS-1$

	private static MemoryOffsetPlugin fPlugin;

	public MemoryOffsetPlugin()
	{
		super();
		fPlugin = this;
	}

	/**
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception
	{
		fPlugin = null;
		super.stop(context);
	}

	/**
	 * @return the shared instance
	 */
	public static MemoryOffsetPlugin getDefault()
	{
		return fPlugin;
	}
}
