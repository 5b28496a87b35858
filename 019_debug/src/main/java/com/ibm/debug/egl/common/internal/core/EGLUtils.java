/*
 * Provides static helpers for the EGL debug plug-in. It loads and caches the variable filters
 * contributed through an extension point. It also writes debug and event messages to the plug-in
 * log and standard output when the plug-in's logging or events flag is on.
 */
package com.ibm.debug.egl.common.internal.core;

import com.ibm.debug.egl.common.EGLCommonDebugPlugin;
import com.ibm.debug.egl.common.core.IEGLVariableFilter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class EGLUtils
{
	/**
	 * Holds the cached result of getVariableFilters. It stays null until the first call and is
	 * never reset, so filters contributed later are not picked up.
	 */
	private static IEGLVariableFilter[] filters;

	/**
	 * The extension point identifier for <code>IEGLVariableFilter</code>s.
	 */
	private static final String FILTER_EXTENSION_POINT = "eglVariableFilters";

	/**
	 * Returns all the <code>IEGLVariableFilter</code> filters that have been registered through the <code>eglVariableFilters</code> extension point.
	 * @return the filters
	 */
	public static IEGLVariableFilter[] getVariableFilters()
	{
		if (filters == null)
		{
			IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(EGLCommonDebugPlugin.getPluginID(), FILTER_EXTENSION_POINT);

			List filterList = new ArrayList( elements.length );

			for (int i = 0; i < elements.length; i++)
			{
				try
				{
					// Instantiates the class named by the element's class attribute.
					Object obj = elements[i].createExecutableExtension("class");

					// Objects that do not implement IEGLVariableFilter are dropped without a log
					// entry.
					if (obj instanceof IEGLVariableFilter)
					{
						filterList.add(obj);						
					}
				}
				catch (CoreException ce)
				{
					// A contribution that fails to load is logged and skipped, so the remaining
					// filters still load.
					EGLCommonDebugPlugin.getInstance().getLog().log( new Status(IStatus.ERROR, EGLCommonDebugPlugin.getPluginID(), ce.getMessage(), ce));
				}
			}

			// Even an empty array is cached, so a registry with no contributions is not queried
			// again.
			filters = (IEGLVariableFilter[]) filterList.toArray( new IEGLVariableFilter[filterList.size()] );
		}

		return filters;
	}

	/**
	 * Log error messages
	 */
	public static void logError(Exception e)
	{
		if(EGLCommonDebugPlugin.logging)	
		{
			String message = e.getMessage();
			if(message == null)
			{
				message = "";
			}
			Status sts = new Status(IStatus.INFO, EGLCommonDebugPlugin.getPluginID(), 0, message, e);
			EGLCommonDebugPlugin.logFile.log(sts);
			e.printStackTrace();
			System.out.println();
		}
	}
	
	public static void logText(String text)
	{
		if(EGLCommonDebugPlugin.logging)	
		{
			String fullText = "EGL DEBUG - " + text;
			Status sts = new Status(IStatus.INFO, EGLCommonDebugPlugin.getPluginID(), 0, fullText, null);
			EGLCommonDebugPlugin.logFile.log(sts);
			System.out.println(fullText);
		}	
	}

	/**
	 * Logs event messages
	 */
	public static void logEvent(String text, Object originator) 
	{
		if(EGLCommonDebugPlugin.events)	
		{
			String s = "EVENT(" + getBaseName(originator) + ")-> " + text;
			Status sts = new Status(IStatus.INFO, EGLCommonDebugPlugin.getPluginID(), 0, s, null);
			EGLCommonDebugPlugin.logFile.log(sts);
			System.out.println(s);
		}
	}

	/**
	 * 	Utility methods
	 */
	public static String getBaseName(Object obj)
	{
		if(obj == null)
		{
			return null;	
		}
		String qualifiedClassName = obj.getClass().getName();
		// lastIndexOf returns -1 when there is no dot, so the whole name is kept. For example,
		// com.x.Foo gives Foo and a nested a.Outer$Inner gives Outer$Inner.
		return qualifiedClassName.substring(qualifiedClassName.lastIndexOf(".") + 1);	
	}
	
	public static String getModelIdentifier()
	{
		return "com.ibm.debug.egl.common.core";
	}
}
