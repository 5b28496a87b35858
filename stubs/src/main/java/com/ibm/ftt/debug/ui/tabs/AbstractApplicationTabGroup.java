// Stand-in for the remote-system tools' AbstractApplicationTabGroup (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.tabs;

import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

/**
 * The tab group of a remote application launch. A subclass makes its tabs in createTabs and keeps
 * the launch mode in {@link #fMode}.
 */
public abstract class AbstractApplicationTabGroup extends AbstractLaunchConfigurationTabGroup {

	/** The launch mode the tabs were made for. */
	protected String fMode;

	/** @return the tab of the runtime the application runs in, or null when there is none */
	protected abstract ILaunchConfigurationTab getRuntimeSpecificTab();

	/** @return whether the launch shows the JCL it submits */
	protected abstract boolean isShowJCL();

	/** @return the launch mode the tabs were made for */
	public String getMode() {
		return fMode;
	}
}
