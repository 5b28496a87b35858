package com.ibm.etools.iseries.edit;

import java.io.IOException;
import java.io.InputStream;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in class of the IBM i remote source editing support: shared instance, preferences,
 * the editor's images and resource bundles, and logging.
 */
public class IBMiEditPlugin extends SystemBasePlugin
{
	public static final String copyright = "(c) Copyright Example Company 2002, 2010."; //$NON-NLS-1$

	/** Plug-in identifier. */
	public static final String PLUGIN_ID = "com.ibm.etools.iseries.edit"; //$NON-NLS-1$

	/** Nature of IBM i projects; the files of these projects are edited by this plug-in. */
	private static final String ISERIES_PROJECT_NATURE = "com.ibm.etools.iseries.perspective.nature"; //$NON-NLS-1$

	/** Support levels answered by supportLevelDeterministic. */
	public static final int SUPPORT_NONE = 0;
	public static final int SUPPORT_UNKNOWN = 1;
	public static final int SUPPORT_FULL = 2;

	/** Folder of the images below the bundle root. */
	private static final String ICON_FOLDER = "icons/"; //$NON-NLS-1$

	private static IBMiEditPlugin inst;

	public IBMiEditPlugin()
	{
		super();
		inst = this;
	}

	public static IBMiEditPlugin getDefault()
	{
		return inst;
	}

	@Override
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception
	{
		super.stop(context);
	}

	@Override
	protected void initializeImageRegistry()
	{
		// images are put in the registry on first use by getImageDescriptor
	}

	/**
	 * Answers the descriptor of an image of this plug-in; the id is the image's path below the
	 * icons folder (the ICON_*_ID constants of IIBMiEditConstants).
	 */
	public ImageDescriptor getImageDescriptor(String id)
	{
		ImageRegistry registry = getImageRegistry();
		ImageDescriptor descriptor = registry.getDescriptor(id);
		if (descriptor == null)
		{
			descriptor = imageDescriptorFromPlugin(PLUGIN_ID, ICON_FOLDER + id);
			if (descriptor == null)
			{
				descriptor = ImageDescriptor.getMissingImageDescriptor();
			}
			registry.put(id, descriptor);
		}
		return descriptor;
	}

	/**
	 * Loads the resource bundle of the given base name from this plug-in's package, or answers
	 * null when there is none.
	 */
	public ResourceBundle loadResourceBundle(String name)
	{
		try
		{
			return ResourceBundle.getBundle(IBMiEditPlugin.class.getPackage().getName() + '.' + name);
		}
		catch (MissingResourceException e)
		{
			logWarning("Resource bundle " + name + " not found"); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}

	/**
	 * Loads the properties file name.properties of this plug-in's package; an absent file gives
	 * empty properties.
	 */
	public static Properties loadProperties(String name)
	{
		Properties properties = new Properties();
		try (InputStream in = IBMiEditPlugin.class.getResourceAsStream(name + ".properties")) //$NON-NLS-1$
		{
			if (in != null)
			{
				properties.load(in);
			}
		}
		catch (IOException e)
		{
			logError("Properties " + name + " could not be read", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return properties;
	}

	/**
	 * Answers how far this plug-in supports editing the file: SUPPORT_FULL for a file of an IBM i
	 * project, SUPPORT_NONE for a file of another open project, SUPPORT_UNKNOWN when the project
	 * can't tell (absent or closed).
	 */
	public static int supportLevelDeterministic(IProject project, IFile file)
	{
		if (project == null && file != null)
		{
			project = file.getProject();
		}
		if (project == null || !project.isOpen())
		{
			return SUPPORT_UNKNOWN;
		}
		try
		{
			return project.hasNature(ISERIES_PROJECT_NATURE) ? SUPPORT_FULL : SUPPORT_NONE;
		}
		catch (CoreException e)
		{
			return SUPPORT_UNKNOWN;
		}
	}

	private static void log(int severity, String message, Throwable t)
	{
		if (inst != null && inst.getBundle() != null)
		{
			ILog log = Platform.getLog(inst.getBundle());
			log.log(new Status(severity, PLUGIN_ID, message, t));
		}
		else if (severity == IStatus.ERROR)
		{
			System.err.println(message);
			if (t != null)
			{
				t.printStackTrace();
			}
		}
	}

	public static void logInfo(String message)
	{
		log(IStatus.INFO, message, null);
	}

	public static void logWarning(String message)
	{
		log(IStatus.WARNING, message, null);
	}

	public static void logError(String message)
	{
		log(IStatus.ERROR, message, null);
	}

	public static void logError(String message, Throwable t)
	{
		log(IStatus.ERROR, message, t);
	}
}
