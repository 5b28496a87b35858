package com.ibm.debug.idebug.platform;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * This class parses the platform advisors extension point,
 * and loads and initializes the platform advisors
 */
public class PlatformAdvisorExtensionReader {
	/**
	 * Array of all lazily loaded platform advisors
	 */
	protected static IPlatformAdvisor[] advisers = null;

	/**
	 * Accesses the array of platform advisors
	 * 
	 * @return array of platform advisors
	 */
	public static IPlatformAdvisor[] getPlatformAdvisors() {
		// The array is built once and cached; later registry changes are not seen.
		if (advisers != null) return advisers;

		// The empty array is cached before scanning and also serves as the typed template for
		// toArray.
		advisers = new IPlatformAdvisor[0];
		IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(PlatformConstants.PLATFORM_ADVISERS.ID);
		if (elements == null) return advisers;

		ArrayList advisorList = new ArrayList();
		for (int i=0; i<elements.length; i++) {
			IConfigurationElement element = elements[i];
			if (element == null) continue;

			IPlatformAdvisor advisor = null;
			try {
				/*
				 * Start the declaring bundle if it is not active yet, then create the advisor
				 */
				Bundle bundle = Platform.getBundle(element.getDeclaringExtension().getNamespace());
				if (bundle == null) continue;
				// The declaring bundle is started before its class is instantiated.
				if (bundle.getState() != Bundle.ACTIVE) bundle.start();

				Object callback = element.createExecutableExtension(PlatformConstants.PLATFORM_ADVISERS.CLASS);
				if (callback instanceof IPlatformAdvisor) {
					advisor = (IPlatformAdvisor) callback;
				}
				else continue;
			}
			catch (CoreException exception) {
				// A failing or non-advisor contribution is skipped; the others still load.
				continue;
			}
			catch (BundleException exception) {
				continue;
			}
			catch (InvalidRegistryObjectException exception) {
				continue;
			}
			if (advisor != null) advisorList.add(advisor);
		}
		advisers = (IPlatformAdvisor[]) advisorList.toArray(advisers);
		return advisers;
	}
}
