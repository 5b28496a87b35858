// Stand-in for the Remote System Explorer's ISubSystem (outside code, not on any registry): one service area (files, commands, objects) of a host.
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;

public interface ISubSystem extends IAdaptable {

	IHost getHost();

	String getName();

	String getConfigurationId();

	ISubSystemConfiguration getSubSystemConfiguration();

	IConnectorService getConnectorService();

	/** The user id the subsystem connects with. */
	String getUserId();

	boolean isConnected();

	boolean isOffline();

	void connect(IProgressMonitor monitor, boolean forcePrompt) throws Exception;

	/** Connects in a background job and tells the callback (if any) the outcome. */
	default void connect(boolean forcePrompt, org.eclipse.rse.core.model.IRSECallback callback) throws Exception {
		org.eclipse.core.runtime.jobs.Job job = new org.eclipse.core.runtime.jobs.Job("Connecting " + getName()) { //$NON-NLS-1$
			@Override
			protected org.eclipse.core.runtime.IStatus run(IProgressMonitor monitor) {
				org.eclipse.core.runtime.IStatus status;
				try {
					connect(monitor, forcePrompt);
					status = org.eclipse.core.runtime.Status.OK_STATUS;
				} catch (Exception e) {
					status = new org.eclipse.core.runtime.Status(org.eclipse.core.runtime.IStatus.ERROR, "org.eclipse.rse.core", e.getMessage(), e); //$NON-NLS-1$
				}
				if (callback != null) callback.done(status, null);
				return status;
			}
		};
		job.schedule();
	}

	void disconnect() throws Exception;

	/** Disconnects; collapseTree tells views to collapse the subsystem's tree, which a plain subsystem has none of. */
	default void disconnect(boolean collapseTree) throws Exception {
		disconnect();
	}

	/** The profile of the subsystem's connection. */
	default org.eclipse.rse.core.model.ISystemProfile getSystemProfile() {
		return getHost() == null ? null : getHost().getSystemProfile();
	}

	/** The filter pools the subsystem refers to. */
	default org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager getFilterPoolReferenceManager() {
		return org.eclipse.rse.core.filters.SystemFilterPoolReferenceManager.of(this);
	}

	default org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager getSystemFilterPoolReferenceManager() {
		return getFilterPoolReferenceManager();
	}

	/** The filter pool the subsystem owns; made when create is true and there is none yet. */
	default org.eclipse.rse.core.filters.ISystemFilterPool getUniqueOwningSystemFilterPool(boolean create) {
		return org.eclipse.rse.core.filters.SystemFilterPoolReferenceManager.of(this).getUniqueOwningSystemFilterPool(create);
	}

	/** Whether a remote object of the given absolute name is listed by one of the filter's strings. */
	default boolean doesFilterMatch(org.eclipse.rse.core.filters.ISystemFilter filter, String remoteObjectAbsoluteName) {
		for (String filterString : filter.getFilterStrings())
			if (doesFilterStringMatch(filterString, remoteObjectAbsoluteName, false)) return true;
		return false;
	}

	/**
	 * Whether a remote object of the given absolute name is listed by the filter string: the first word of the
	 * filter string is the name pattern, where * stands for any characters.
	 */
	default boolean doesFilterStringMatch(String filterString, String remoteObjectAbsoluteName, boolean caseSensitive) {
		if (filterString == null || remoteObjectAbsoluteName == null) return false;
		String pattern = filterString.trim().split("\\s+")[0]; //$NON-NLS-1$
		String name = remoteObjectAbsoluteName;
		if (!caseSensitive) {
			pattern = pattern.toUpperCase(java.util.Locale.ROOT);
			name = name.toUpperCase(java.util.Locale.ROOT);
		}
		StringBuilder regex = new StringBuilder();
		for (String part : pattern.split("\\*", -1)) { //$NON-NLS-1$
			if (regex.length() > 0) regex.append(".*"); //$NON-NLS-1$
			regex.append(java.util.regex.Pattern.quote(part));
		}
		return name.matches(regex.toString());
	}
}
