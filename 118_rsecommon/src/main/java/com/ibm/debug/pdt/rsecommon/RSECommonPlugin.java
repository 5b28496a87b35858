/*
 * Plugin activator that keeps a static reference to its running instance and finds pluggable
 * services through the extension registry: a remote browse dialog, a remote file manager and an
 * edit-widget factory. Each getter reads its extension point's configuration elements only once,
 * guarded by a static flag, and returns the first contribution implementing the expected
 * interface, or null when none does.
 */
package com.ibm.debug.pdt.rsecommon;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class RSECommonPlugin extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.ibm.debug.pdt.rsecommon"; //$NON-NLS-1$
	private static RSECommonPlugin plugin;
	public static final String RSEDIALOGID = "com.ibm.debug.pdt.rsecommon.remotebrowsedialog"; //$NON-NLS-1$
	public static final String RSEFILEMGRID = "com.ibm.debug.pdt.rsecommon.rsefilemgr"; //$NON-NLS-1$
	public static final String EDITWIDGETFACTORYID = "com.ibm.debug.pdt.rsecommon.editwidgetfactory"; //$NON-NLS-1$

	private static boolean retrievedDialog = false;
	private static boolean retrievedFileMgr = false;
	private static boolean retrievedEditWidgetFactory = false;

	private static IConfigurationElement[] fRemoteBrowseDialog;
	private static IConfigurationElement[] fRSEFileMgr;
	private static IConfigurationElement[] fEditWidgetFactoryConfigElems;
	private static IEditWidgetFactory fEditWidgetFactoryImplementation;

	public RSECommonPlugin()
	{
		super();
		// Set in the constructor so getInstance works as soon as the platform creates the plugin;
		// stop clears it again.
		plugin = this;
	}

	public void start(BundleContext context) throws Exception
	{
		super.start(context);
	}

	public void stop(BundleContext context) throws Exception
	{
		plugin = null;
		super.stop(context);
	}

	public static RSECommonPlugin getInstance()
	{
		return plugin;
	}

	public static final Shell getShell()
	{
		// A one-element array lets the anonymous Runnable hand the active shell back; syncExec
		// runs it on the UI thread and blocks until it finishes, so the slot is filled before the
		// return. The result can be null if no shell is active.
		final Shell[] shell = new Shell[1];
		final Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(new Runnable()
		{

			public void run()
			{
				shell[0] = display.getActiveShell();

			}
		});
		return shell[0];
	}

	public static IBrowseDialogDelegate getRemoteBrowseDialog()
	{

		IBrowseDialogDelegate dialog = null;

		if (!retrievedDialog)
		{
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(RSEDIALOGID);
			if (ep != null)
			{
				fRemoteBrowseDialog = ep.getConfigurationElements();
			}
			// Set even when the extension point is missing, so the registry is queried only once
			// and later calls just see a null array.
			retrievedDialog = true;

		}
		if (fRemoteBrowseDialog != null)
		{
			for (int i = 0; i < fRemoteBrowseDialog.length; i++)
			{

				try
				{
					// Creates a new object from the contribution's class attribute on every call;
					// the first object implementing the interface wins, and a CoreException stops
					// the search, leaving null.
					Object extension = fRemoteBrowseDialog[i].createExecutableExtension("class"); //$NON-NLS-1$
					if (extension instanceof IBrowseDialogDelegate)
					{
						dialog = (IBrowseDialogDelegate) extension;
						break;
					}
				} catch (CoreException e)
				{
					break;
				}

			}

		}

		return dialog;
	}

	public static IRemoteFileMgr getRemoteFileMgr()
	{

		IRemoteFileMgr mgr = null;

		if (!retrievedFileMgr)
		{
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(RSEFILEMGRID);
			if (ep != null)
			{
				fRSEFileMgr = ep.getConfigurationElements();
			}
			retrievedFileMgr = true;

		}
		if (fRSEFileMgr != null)
		{
			for (int i = 0; i < fRSEFileMgr.length; i++)
			{

				try
				{
					Object extension = fRSEFileMgr[i].createExecutableExtension("class"); //$NON-NLS-1$
					if (extension instanceof IRemoteFileMgr)
					{
						mgr = (IRemoteFileMgr) extension;
						break;
					}
				} catch (CoreException e)
				{
					break;
				}

			}

		}

		return mgr;
	}

	public static IEditWidgetFactory getEditWidgetFactory()
	{
		if (!retrievedEditWidgetFactory)
		{
			IExtensionPoint ep = Platform.getExtensionRegistry().getExtensionPoint(EDITWIDGETFACTORYID);
			if (ep != null)
			{
				fEditWidgetFactoryConfigElems = ep.getConfigurationElements();
			}
			// Unlike the other two getters, the created factory is stored, so later calls return
			// the same instance, or null for good if none was found.
			retrievedEditWidgetFactory = true;
			if (fEditWidgetFactoryConfigElems != null)
			{
				for (int i = 0; i < fEditWidgetFactoryConfigElems.length; i++)
				{
					try
					{
						Object extension = fEditWidgetFactoryConfigElems[i].createExecutableExtension("class"); //$NON-NLS-1$
						if (extension instanceof IEditWidgetFactory)
						{
							fEditWidgetFactoryImplementation = (IEditWidgetFactory) extension;
							break;
						}
					} catch (CoreException e)
					{
						break;
					}
				}
			}

		}
		return fEditWidgetFactoryImplementation;
	}
}
