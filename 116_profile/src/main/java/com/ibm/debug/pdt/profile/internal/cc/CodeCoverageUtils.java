package com.ibm.debug.pdt.profile.internal.cc;

import com.ibm.debug.pdt.profile.internal.LogUtils;
import com.ibm.debug.pdt.profile.internal.model.DebugProfile;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Simple class to provide convenience methods for working with code coverage
 * 
 */
public class CodeCoverageUtils {
	
	private static final String CC_PLUGIN = "com.ibm.debug.pdt.codecoverage.core"; //$NON-NLS-1$
	
	/**
	 * Only the getter below reads and fills these caches. A missing extension point is looked up
	 * again on every call. The element array is kept once read, so extensions registered later are
	 * not seen.
	 */
	private static IExtensionPoint fCCExtensionPoint = null;					//cache for the extension point
	private static IConfigurationElement[] fCCExtensionPointElements = null;	//cache for the extension point data
	
	/**
	 * finds out whether the code coverage client exists
	 */
	public static boolean isCodeCoverageClient()
	{
		// Only the bundle's presence is checked, not whether it is active.
		Bundle bundle = Platform.getBundle(CC_PLUGIN);
		if (bundle != null)
		{
			return true;
		}
		return false;
	}
	
	
	/**
	 * retrieves the code coverage startup key generator extension
	 */
	public static synchronized ICCStartupKeyGenerator getCodeCoverageStartupKeyGenerator()
	{
		//retrieve the extension point and make sure all is right before calling the extension
		if (fCCExtensionPoint == null)
		{
			fCCExtensionPoint = Platform.getExtensionRegistry().getExtensionPoint("com.ibm.debug.pdt.profile.eclipse.profileCCStartupKeyGenerator"); //$NON-NLS-1$
		}
		
		if (fCCExtensionPoint != null)
		{
			if (fCCExtensionPointElements == null)
			{
				fCCExtensionPointElements = fCCExtensionPoint.getConfigurationElements();
			}
			// The first element whose class can be created and cast wins. A failing element is
			// logged and the next one tried. If none succeeds, the method returns null.
			for (IConfigurationElement config : fCCExtensionPointElements)
			{
				try
				{
					//a new instance is created on every call
					return (ICCStartupKeyGenerator) config.createExecutableExtension("class"); //$NON-NLS-1$
				} 
				catch (CoreException e)
				{
					LogUtils.log(e);
				}
				catch (ClassCastException e)
				{
					LogUtils.log(e);
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Generates a startup key with information about whether or not to generate PDF reports and a filter to determine what code to include in the report
	 * @return the generated startup key
	 */
	public static String generateStartupKey(DebugProfile profile)
	{
		// Each call gets a fresh generator, so settings made here do not carry over to later keys.
		ICCStartupKeyGenerator generator = getCodeCoverageStartupKeyGenerator();
		if (generator != null)
		{
			// With no profile or no coverage options, the key is generated from the generator's
			// own defaults.
			if (profile != null && profile.getCodeCoverageOptions() != null)
			{
				//get info from the profile
				generator.setGenPDF(profile.getCodeCoverageOptions().isGeneratePDFReport());
				generator.setIgnoreError(profile.getCodeCoverageOptions().isIgnoreErrors());
				generator.setFilter(profile.getCodeCoverageOptions().getFileFilter());
				generator.setTestId(profile.getCodeCoverageOptions().getTestID());
				generator.setTestTags(profile.getCodeCoverageOptions().getTags());
			}
			return generator.generateStartupKey();
		}
		return null;
	}

}
