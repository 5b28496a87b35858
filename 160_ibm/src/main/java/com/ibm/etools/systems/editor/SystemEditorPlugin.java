package com.ibm.etools.systems.editor;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.rse.ui.SystemBasePlugin;

/**
 * The plug-in class of the system text editor: shared instance, preferences, the editor's images
 * and logging.
 */
public class SystemEditorPlugin extends SystemBasePlugin
{
	public static final String copyright = "(c) Copyright Example Company 2002, 2008."; //$NON-NLS-1$

	/** Plug-in identifier. */
	public static final String PLUGIN_ID = "com.ibm.etools.systems.editor"; //$NON-NLS-1$

	/** Folder of the images below the bundle root. */
	private static final String ICON_FOLDER = "icons/"; //$NON-NLS-1$

	private static SystemEditorPlugin inst;

	private SystemTextEditorProfileRegistry editorProfileRegistry;

	public SystemEditorPlugin()
	{
		super();
		inst = this;
	}

	/** Returns the registry of the editor profiles, made on first use. */
	public synchronized SystemTextEditorProfileRegistry getEditorProfileRegistry()
	{
		if (editorProfileRegistry == null)
			editorProfileRegistry = new SystemTextEditorProfileRegistry();
		return editorProfileRegistry;
	}

	public static SystemEditorPlugin getDefault()
	{
		return inst;
	}

	@Override
	protected void initializeImageRegistry()
	{
		// images are put in the registry on first use by getImageDescriptor
	}

	/**
	 * Answers the descriptor of an image of this plug-in. An id of ISystemEditorConstants
	 * (PREFIX + path + ICON_SUFFIX) names the image file path + ICON_EXT below the icons folder;
	 * any other id is taken as the file's path itself.
	 */
	public ImageDescriptor getImageDescriptor(String id)
	{
		ImageRegistry registry = getImageRegistry();
		ImageDescriptor descriptor = registry.getDescriptor(id);
		if (descriptor == null)
		{
			String path = id;
			if (path.startsWith(ISystemEditorConstants.PREFIX) && path.endsWith(ISystemEditorConstants.ICON_SUFFIX))
			{
				path = path.substring(ISystemEditorConstants.PREFIX.length(), path.length() - ISystemEditorConstants.ICON_SUFFIX.length())
						+ ISystemEditorConstants.ICON_EXT;
			}
			descriptor = imageDescriptorFromPlugin(PLUGIN_ID, ICON_FOLDER + path.replace('\\', '/'));
			if (descriptor == null)
			{
				descriptor = ImageDescriptor.getMissingImageDescriptor();
			}
			registry.put(id, descriptor);
		}
		return descriptor;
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
