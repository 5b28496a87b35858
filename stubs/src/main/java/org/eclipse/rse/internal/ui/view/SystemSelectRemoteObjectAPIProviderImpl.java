// Stand-in for the Remote System Explorer's SystemSelectRemoteObjectAPIProviderImpl (outside code, not on any registry): what a
// remote-object selection dialog shows: the subsystems of one configuration (id or category) of the connections of the system types.
package org.eclipse.rse.internal.ui.view;

import org.eclipse.rse.core.IRSESystemType;

public class SystemSelectRemoteObjectAPIProviderImpl {

	private final String subsystemConfigurationId;
	private final String subsystemConfigurationCategory;
	private final boolean showNewConnectionPrompt;
	private final IRSESystemType[] systemTypes;

	public SystemSelectRemoteObjectAPIProviderImpl(String subsystemConfigurationId, String subsystemConfigurationCategory,
			boolean showNewConnectionPrompt, IRSESystemType[] systemTypes) {
		this.subsystemConfigurationId = subsystemConfigurationId;
		this.subsystemConfigurationCategory = subsystemConfigurationCategory;
		this.showNewConnectionPrompt = showNewConnectionPrompt;
		this.systemTypes = systemTypes;
	}

	public String getSubSystemConfigurationId() { return subsystemConfigurationId; }

	public String getSubSystemConfigurationCategory() { return subsystemConfigurationCategory; }

	public boolean getShowNewConnectionPrompt() { return showNewConnectionPrompt; }

	public IRSESystemType[] getSystemTypes() { return systemTypes; }
}
