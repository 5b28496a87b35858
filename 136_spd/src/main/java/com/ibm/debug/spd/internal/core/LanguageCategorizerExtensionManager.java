/*
 * Loads the language categorizers contributed through the extension registry into one shared list.
 * The instance is built when the class loads and reads the registry only then, so contributions
 * added later are not picked up.
 */
package com.ibm.debug.spd.internal.core;

import com.ibm.debug.spd.internal.services.ILanguageCategorizer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class LanguageCategorizerExtensionManager {
	
	private static LanguageCategorizerExtensionManager instance = new LanguageCategorizerExtensionManager();

	private List<ILanguageCategorizer> services = new ArrayList<ILanguageCategorizer>();
	
	public static LanguageCategorizerExtensionManager getInstance() {
		return instance;
	}
	
	private LanguageCategorizerExtensionManager() {
		readExtensions();
	}
	
	/**
	 * Returns the list itself, not a copy, so a caller's additions or removals are seen by every
	 * later caller.
	 */
	public List<ILanguageCategorizer> getCategorizers() {
		return services;
	}
	
	private void readExtensions() {
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		IConfigurationElement[] configurationElements = registry
				.getConfigurationElementsFor("com.ibm.debug.spd.languageCategorizer");
		for (int i = 0; i < configurationElements.length; i++) {
			try {
				// Each element's "class" attribute names the class to instantiate. One that cannot
				// be created is logged with its id and skipped, so the others still load.
				services.add((ILanguageCategorizer) configurationElements[i].createExecutableExtension("class"));
			} catch (CoreException e) {
				StoredProcedureDebugger
						.getDefault()
						.getLog()
						.log(
								new Status(
										IStatus.ERROR,
										StoredProcedureDebugger.getDefault().getBundle().getSymbolicName(),
										"Could not instantiate language categorizer " + configurationElements[i].getAttribute("id"), e));
			}
		}
	}

}
