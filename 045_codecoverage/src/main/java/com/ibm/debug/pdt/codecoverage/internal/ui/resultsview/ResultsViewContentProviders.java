/*
 * Builds and caches, on first request, the content providers contributed through the
 * contentProvider extension point, plus lists derived from them: result sources, remote dialog
 * providers and utility providers. getContentProviders is the root. Each derived getter builds its
 * list from it, and isStatusVisible calls it before reading its flag. The extension registry is
 * therefore read once, and the default open command and mode are handed to each contributed
 * provider as it is created. All caches are static and guarded by one lock. They are filled only
 * while null and never cleared here, so providers contributed later are not picked up.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IRemoteResultLocationDialogContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultContentProviderWithStatusConfig;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultSource;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IUtilContentProvider;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IUtilitiesContentProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;

public class ResultsViewContentProviders {

	/**
	 * One lock guards all four lists. Java monitors are reentrant, so a derived getter can call
	 * getContentProviders while already holding this lock.
	 */
	private static Object fSourceProvidersLock = new Object();

	private static List<IResultSource> fSourceProviders;
	private static List<IResultContentProvider> fContentProviders;
	private static List<IRemoteResultLocationDialogContentProvider> fDialogProviders;
	private static List<IUtilitiesContentProvider> fProviders;

	/**
	 * These are set while the content providers are first built and keep those values afterward.
	 */
	private static boolean fIsDefaultOpenInitialized = false;
	private static String fDefaultOpenId = null;
	private static String fDefaultMode = null;
	private static boolean fIsStatusVisible;

	public static IResultSource[] getSourceProviders() {
		synchronized (fSourceProvidersLock) {
			if (fSourceProviders == null) {
				fSourceProviders = new ArrayList<IResultSource>();
	
				// The built-in DefaultContentProvider is first in the list, so it is checked here
				// too; it becomes a source only if it implements IResultSource.
				for (IResultContentProvider provider : getContentProviders()) {
					if (provider instanceof IResultSource) {
						fSourceProviders.add((IResultSource)provider);
					}
				}
			}
			
			// Each call returns a new array, so callers cannot change the cached list through it.
			return fSourceProviders.toArray(new IResultSource[fSourceProviders.size()]);
		}
		
	}
	
	public static IResultContentProvider[] getContentProviders() {
		synchronized (fSourceProvidersLock) {
			if (fContentProviders == null) {
				
				// Must run before any provider is created, because each contributed provider is
				// handed fDefaultOpenId and fDefaultMode as soon as it is accepted.
				intializeOpenDefaults();
				
				fContentProviders = new ArrayList<IResultContentProvider>();
				// The default provider goes first and is never handed the default open mode; only
				// contributed providers receive it.
				fContentProviders.add(new DefaultContentProvider());
				
				IExtensionRegistry registry = Platform.getExtensionRegistry();
				IExtensionPoint ep = registry.getExtensionPoint("com.ibm.debug.pdt.codecoverage.ui.view.contentProvider"); //$NON-NLS-1$
	
				if (ep != null) {
					IConfigurationElement[] elements = ep.getConfigurationElements();
					for (IConfigurationElement config : elements) {
						try {
							// A contributed class that does not implement IResultContentProvider
							// fails this cast. The ClassCastException handler logs it and the loop
							// moves on to the next contribution.
							IResultContentProvider provider = (IResultContentProvider)config.createExecutableExtension("class"); //$NON-NLS-1$
							
							// A provider without a plugin id is logged and left out of the list.
							// It still counts toward status visibility below.
							if (provider.getPluginId() == null || provider.getPluginId().isEmpty()) {
								ResultsViewPlugin.log(IStatus.ERROR, "Plugin id must be provided by class:" + provider.getClass().getName()); //$NON-NLS-1$
							}
							else {
								
								provider.setDefaultOpenMode(fDefaultOpenId, fDefaultMode);
								
								fContentProviders.add(provider);
							}
							
							// Status visibility is an OR over contributed providers, and once it
							// is true it stays true. Example: provider A has no status config and
							// provider B returns true from isStatusColumnSupported, so the result
							// is true.
							fIsStatusVisible = fIsStatusVisible || ((provider instanceof IResultContentProviderWithStatusConfig) && ((IResultContentProviderWithStatusConfig)provider).isStatusColumnSupported());
							
						} catch (CoreException e) {
							ResultsViewPlugin.log(e);
						} catch (ClassCastException e) {
							ResultsViewPlugin.log(e);
						}
					}
				}
			}
			
			return fContentProviders.toArray(new IResultContentProvider[fContentProviders.size()]);
		}
	}
	
	private static void intializeOpenDefaults() {
		
		// Runs at most once. If several defaultOpen contributions exist, the loop overwrites both
		// values each time, so the last element returned by the registry wins. With no
		// contribution, both stay null and providers are handed nulls.
		if (!fIsDefaultOpenInitialized) {
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			IExtensionPoint ep = registry.getExtensionPoint("com.ibm.debug.pdt.codecoverage.ui.view.defaultOpen"); //$NON-NLS-1$
			
			if (ep != null) {
				IConfigurationElement[] elements = ep.getConfigurationElements();
				for (IConfigurationElement config : elements) {

					fDefaultOpenId = config.getAttribute("openCommandId"); //$NON-NLS-1$
					fDefaultMode = config.getAttribute("mode"); //$NON-NLS-1$
				}
			}	
			fIsDefaultOpenInitialized = true;
		}
	}

	public static IRemoteResultLocationDialogContentProvider[] getRemoteDialogContentProviders() {
		
		synchronized (fSourceProvidersLock) {
		
			if (fDialogProviders == null) {
				fDialogProviders = new ArrayList<IRemoteResultLocationDialogContentProvider>();
				
				for (IResultContentProvider provider : getContentProviders()) {
					if (provider instanceof IRemoteResultContentProvider) {
						IRemoteResultLocationDialogContentProvider contentProvider = ((IRemoteResultContentProvider)provider).getDialogContentProvider();
						
						// Only remote providers that supply a non-null dialog provider are kept; a
						// null is skipped rather than stored.
						if (contentProvider != null) {
							fDialogProviders.add(contentProvider);
						}
					}
					
				}
			}
			
			return fDialogProviders.toArray(new IRemoteResultLocationDialogContentProvider[fDialogProviders.size()]);
		}
	}
	
	public static IUtilitiesContentProvider[] getUtilContentProviders() {
		
		synchronized (fSourceProvidersLock) {
			if (fProviders == null) {
				fProviders = new ArrayList<IUtilitiesContentProvider>();
				
				for (IResultContentProvider provider : getContentProviders()) {
					if (provider instanceof IUtilContentProvider) {
						IUtilitiesContentProvider utilProvider = ((IUtilContentProvider)provider).getUtilContentProvider();
						
						// As with the dialog providers, a null utility provider is skipped, so the
						// returned array holds no nulls.
						if (utilProvider != null) {
							fProviders.add(utilProvider);
						}
					}
					
				}
			}	
			
			return fProviders.toArray(new IUtilitiesContentProvider[fProviders.size()]);
		}
	}

	/**
	 * Returns true if any contributed provider reports support for the status column, including
	 * one rejected for a missing plugin id.
	 */
	public static boolean isStatusVisible() {
		
		//call this first, to get the visibility
		getContentProviders();
		
		return fIsStatusVisible;
	}

}
