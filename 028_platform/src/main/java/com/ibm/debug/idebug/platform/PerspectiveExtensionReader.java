package com.ibm.debug.idebug.platform;

import com.ibm.debug.idebug.platform.ui.DummyPageLayout;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * This class parses the platform perspectives extension point, and finds the views that each
 * of these perspectives shows: the views its factory lays out and the views other plugins add
 * to it through org.eclipse.ui.perspectiveExtensions.
 */
public class PerspectiveExtensionReader
{
	/**
	 * Reads the perspectives contributed to the platform perspectives extension point, in
	 * registry order. Elements without a perspective id are skipped.
	 * 
	 * @return array of perspective descriptors, never null
	 */
	public static DebuggerPerspectiveDescriptor[] getDebuggerPerspectives()
	{
		ArrayList perspectives = new ArrayList();
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(PlatformConstants.PLATFORM_PERSPECTIVES.ID);
		if (elements != null)
		{
			for (int i = 0; i < elements.length; i++)
			{
				IConfigurationElement element = elements[i];
				if (element == null || !PlatformConstants.PLATFORM_PERSPECTIVES.NAME.equals(element.getName()))
					continue;
				String perspectiveId = element.getAttribute(PlatformConstants.PLATFORM_PERSPECTIVES.PERSPECTIVE);
				if (perspectiveId == null)
					continue;
				perspectives.add(new DebuggerPerspectiveDescriptor(perspectiveId,
						element.getAttribute(PlatformConstants.PLATFORM_PERSPECTIVES.COMMAND)));
			}
		}
		return (DebuggerPerspectiveDescriptor[]) perspectives.toArray(new DebuggerPerspectiveDescriptor[perspectives.size()]);
	}

	/**
	 * @return the ids of the perspectives of getDebuggerPerspectives, in the same order
	 */
	public static String[] getDebuggerPerspectiveIds()
	{
		DebuggerPerspectiveDescriptor[] perspectives = getDebuggerPerspectives();
		String[] ids = new String[perspectives.length];
		for (int i = 0; i < perspectives.length; i++)
		{
			ids[i] = perspectives[i].getPerspectiveId();
		}
		return ids;
	}

	/**
	 * Finds the views of a perspective: first those its factory class places in a layout (run
	 * against a DummyPageLayout that only records them), then those added by perspective
	 * extensions that target it. Each id is listed once.
	 * 
	 * @param perspectiveId the perspective to look up
	 * @return the view ids, or null for a null perspective id
	 */
	public static String[] getViewIds(String perspectiveId)
	{
		if (perspectiveId == null)
			return null;

		ArrayList viewIds = new ArrayList();

		// The views laid out by the perspective's own factory.
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(PlatformConstants.PERSPECTIVES.ID);
		if (elements != null)
		{
			for (int i = 0; i < elements.length; i++)
			{
				IConfigurationElement element = elements[i];
				if (element == null || !PlatformConstants.PERSPECTIVES.NAME.equals(element.getName()))
					continue;
				if (!perspectiveId.equals(element.getAttribute(PlatformConstants.PERSPECTIVES.PERSPECTIVE)))
					continue;
				if (element.getAttribute(PlatformConstants.PERSPECTIVES.CLASS) == null)
					continue;
				try
				{
					Object factory = element.createExecutableExtension(PlatformConstants.PERSPECTIVES.CLASS);
					if (factory instanceof IPerspectiveFactory)
					{
						DummyPageLayout layout = new DummyPageLayout();
						((IPerspectiveFactory) factory).createInitialLayout(layout);
						addViewIds(viewIds, layout.getContributedViewIds());
					}
				}
				catch (CoreException e)
				{
					// A factory that cannot be created contributes no views.
				}
				break;
			}
		}

		// The views added to the perspective by other plugins.
		elements = Platform.getExtensionRegistry().getConfigurationElementsFor(PlatformConstants.PERSPECTIVE_EXTENSIONS.ID);
		if (elements != null)
		{
			for (int i = 0; i < elements.length; i++)
			{
				IConfigurationElement element = elements[i];
				if (element == null || !PlatformConstants.PERSPECTIVE_EXTENSIONS.NAME.equals(element.getName()))
					continue;
				if (!perspectiveId.equals(element.getAttribute(PlatformConstants.PERSPECTIVE_EXTENSIONS.TARGET_ID)))
					continue;
				IConfigurationElement[] views = element.getChildren(PlatformConstants.PERSPECTIVE_EXTENSIONS.VIEW.NAME);
				ArrayList ids = new ArrayList();
				for (int j = 0; j < views.length; j++)
				{
					ids.add(views[j].getAttribute(PlatformConstants.PERSPECTIVE_EXTENSIONS.VIEW.ID));
				}
				addViewIds(viewIds, ids);
			}
		}

		return (String[]) viewIds.toArray(new String[viewIds.size()]);
	}

	/**
	 * Appends the ids not yet in the list, skipping nulls.
	 */
	protected static void addViewIds(ArrayList viewIds, ArrayList ids)
	{
		for (int i = 0; i < ids.size(); i++)
		{
			Object id = ids.get(i);
			if (id != null && !viewIds.contains(id))
				viewIds.add(id);
		}
	}
}
