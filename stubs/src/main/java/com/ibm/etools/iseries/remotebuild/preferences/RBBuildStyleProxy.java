// Stand-in for the IBM i remote build preferences plug-in's RBBuildStyleProxy (outside code, not on any registry):
// a build style declared by a plug-in in the extension point com.ibm.etools.iseries.remotebuild.buildStyles
// (elements "buildStyle" with id, name, class and an optional default="true"), read from the extension registry.
package com.ibm.etools.iseries.remotebuild.preferences;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class RBBuildStyleProxy {

	public static final String EXTENSION_POINT_ID = "com.ibm.etools.iseries.remotebuild.buildStyles"; //$NON-NLS-1$

	private final IConfigurationElement element;

	RBBuildStyleProxy(IConfigurationElement element) {
		this.element = element;
	}

	/** @return the declared build styles, in the order of the registry */
	public static RBBuildStyleProxy[] getProxies() {
		List<RBBuildStyleProxy> result = new ArrayList<RBBuildStyleProxy>();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		if (registry != null) {
			for (IConfigurationElement e : registry.getConfigurationElementsFor(EXTENSION_POINT_ID)) {
				if ("buildStyle".equals(e.getName()) && e.getAttribute("id") != null) { //$NON-NLS-1$ //$NON-NLS-2$
					result.add(new RBBuildStyleProxy(e));
				}
			}
		}
		return result.toArray(new RBBuildStyleProxy[result.size()]);
	}

	/** @return the style declared with the id, or null */
	public static RBBuildStyleProxy getProxy(String id) {
		for (RBBuildStyleProxy p : getProxies()) {
			if (p.getId().equals(id)) return p;
		}
		return null;
	}

	/** @return the style declared as the default, else the first one, or null if none */
	public static RBBuildStyleProxy getDefaultProxy() {
		RBBuildStyleProxy[] proxies = getProxies();
		for (RBBuildStyleProxy p : proxies) {
			if ("true".equalsIgnoreCase(p.element.getAttribute("default"))) return p; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return proxies.length > 0 ? proxies[0] : null;
	}

	public String getId() {
		return element.getAttribute("id"); //$NON-NLS-1$
	}

	public String getName() {
		String name = element.getAttribute("name"); //$NON-NLS-1$
		return name != null ? name : getId();
	}

	/** @return a new instance of the style's class */
	public Object getInstance() throws CoreException {
		return element.createExecutableExtension("class"); //$NON-NLS-1$
	}

	/** @return the bundle of the plug-in that declares the style */
	public Bundle getDeclaringBundle() {
		return Platform.getBundle(element.getContributor().getName());
	}
}
