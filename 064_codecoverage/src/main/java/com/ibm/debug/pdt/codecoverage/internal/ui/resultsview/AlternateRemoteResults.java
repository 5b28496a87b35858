/*
 * Collects every provider contributed to the remoteContentSupport extension point once, when the
 * class initializes, and answers remote result queries by polling those providers in registry
 * order. The adapter lookups return the first non-null adapter, or null. The boolean checks return
 * true as soon as one provider agrees, and false when none does or none is registered. The
 * provider list is filled once and then only read, so extensions added to the registry afterwards
 * are never consulted.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class AlternateRemoteResults {

	/**
	 * Built during static initialization. It stays empty if the extension point is absent or every
	 * contribution fails to load.
	 */
	private static final List<IAlternateRemoteResultProvider> fContentProviders = getContentProviders();

	private static List<IAlternateRemoteResultProvider> getContentProviders() {
		final List<IAlternateRemoteResultProvider> result = new ArrayList<IAlternateRemoteResultProvider>();
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		IExtensionPoint ep = extensionRegistry.getExtensionPoint("com.ibm.debug.pdt.codecoverage.ui.remoteContentSupport");
		if (ep != null) {
			IConfigurationElement[] elements = ep.getConfigurationElements();
			for (IConfigurationElement config : elements) {
				try {
					// Each element names its implementation in a class attribute. If creation
					// fails, or the class does not implement the provider interface
					// (ClassCastException), the error is logged and that element is skipped, so
					// one bad contribution does not stop the rest from loading.
					IAlternateRemoteResultProvider provider = (IAlternateRemoteResultProvider) config.createExecutableExtension("class");
					result.add(provider);
				} catch (CoreException e) {
					CCUtilities.log(e);
				} catch (ClassCastException e) {
					CCUtilities.log(e);
				}
			}
		}
		return result;
	}
	
	/**
	 * When two providers both recognize a path, the one that comes first in the registry wins.
	 */
	public static IResultAdapter getResultAdapter(String locationPath) {
		for (IAlternateRemoteResultProvider provider : fContentProviders) {
			IResultAdapter result = provider.getResultAdapter(locationPath);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

	public static boolean isSupportedExtension(String extension) {
		for (IAlternateRemoteResultProvider provider : fContentProviders) {
			if (provider.isSupportedExtension(extension)) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasResultsToImport(IRemoteFile remoteFile) {
		for (IAlternateRemoteResultProvider provider : fContentProviders) {
			if (provider.hasResultsToImport(remoteFile)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isValidRemoteResult(IRemoteFile remoteFile) {
		for (IAlternateRemoteResultProvider provider : fContentProviders) {
			if (provider.isValidRemoteResult(remoteFile)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Uses the same first-match rule as the path overload, but keyed by a remote file handle.
	 */
	public static IResultAdapter getResultAdapter(IRemoteFile remoteFile) {
		for (IAlternateRemoteResultProvider provider : fContentProviders) {
			IResultAdapter result = provider.getResultAdapter(remoteFile);
			if (result != null) {
				return result;
			}
		}
		return null;
	}

}
