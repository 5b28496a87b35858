/*
 * Loads the language categorizers contributed to the languageCategorizer extension point and hands
 * them out as one shared list. Loading happens once, in the constructor, which runs when the
 * eagerly created singleton is initialised. Contributions are therefore read a single time, and
 * later ones are not picked up.
 */
package com.ibm.debug.spd.plsql.internal.core;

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
	 * Returns the internal list itself, not a copy; LanguageCategorizer iterates it directly on
	 * every lookup.
	 */
	public List<ILanguageCategorizer> getCategorizers() {
		return services;
	}

	private void readExtensions() {
		
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry(); 
		IConfigurationElement[] extensionElements =
			extensionRegistry.getConfigurationElementsFor("com.ibm.debug.spd.plsql.languageCategorizer");
		 for (int i = 0; i < extensionElements.length; i++) {
			// A contribution whose class cannot be created is logged and skipped, and the
			// remaining elements still load.
			try {
				services.add((ILanguageCategorizer) extensionElements[i].createExecutableExtension("class"));
			} catch (CoreException e) {
				SPDUtils.logError(e);
				StoredProcedureDebugger.getDefault().getLog().log(
						new Status(IStatus.ERROR, StoredProcedureDebugger.getDefault().getBundle()
								.getSymbolicName(),
								"Could not instantiate language categorizer "
										+ extensionElements[i].getAttribute("id"), e));
			}
		}		
	}

	
}
