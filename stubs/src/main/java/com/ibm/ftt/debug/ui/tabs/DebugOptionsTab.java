// Stand-in for the remote-system tools' DebugOptionsTab (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.tabs;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;

import com.ibm.ftt.debug.ui.Labels;
import com.ibm.ftt.debug.ui.composites.ConnectionSettingsComposite;
import com.ibm.ftt.debug.ui.composites.DebugOptionsComposite;
import com.ibm.ftt.debug.ui.composites.IDebugOptionsCompositeListener;

/**
 * The debugger options tab of a remote launch. It keeps the options in the launch configuration
 * attributes {@code com.ibm.ftt.debug.*}: test option, error (test) level, prompt level, language
 * environment options, trace, commands, preferences and EQAOPTS data sets, debugger load library,
 * the compatibility mode (the negation of the integrated debugger), the debugger connection and
 * the z/OS connection.
 */
public class DebugOptionsTab extends AbstractLaunchConfigurationTab implements IDebugOptionsCompositeListener {

	private static final String EMPTY = ""; //$NON-NLS-1$

	protected DebugOptionsComposite fOptionsComposite;
	protected ConnectionSettingsComposite fConnectionsComposite;

	private final String fDefaultTestLevel;
	private final IPropertyGroupProvider fPropertyGroupProvider;

	public DebugOptionsTab() {
		this("ALL", null); //$NON-NLS-1$
	}

	/**
	 * @param defaultTestLevel the error (test) level of a new launch, e.g. ALL
	 * @param propertyGroupProvider the tab giving the property group of the launch, or null
	 */
	public DebugOptionsTab(String defaultTestLevel, IPropertyGroupProvider propertyGroupProvider) {
		fDefaultTestLevel = defaultTestLevel;
		fPropertyGroupProvider = propertyGroupProvider;
	}

	public IPropertyGroupProvider getPropertyGroupProvider() {
		return fPropertyGroupProvider;
	}

	@Override
	public void createControl(Composite parent) {
		Composite main = new Composite(parent, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(main);
		GridLayoutFactory.swtDefaults().applyTo(main);
		setControl(main);
		fOptionsComposite = new DebugOptionsComposite(main, this, true, true, true, true, true, true, true, true);
		fConnectionsComposite = fOptionsComposite.getConnectionsComposite();
		doValidation();
	}

	@Override
	public String getName() {
		return Labels.DEBUG_OPTION;
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute("com.ibm.ftt.debug.testoption", "TEST"); //$NON-NLS-1$ //$NON-NLS-2$
		configuration.setAttribute("com.ibm.ftt.debug.testlevel", fDefaultTestLevel); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ftt.debug.promptlevel", "PROMPT"); //$NON-NLS-1$ //$NON-NLS-2$
		configuration.setAttribute("com.ibm.ftt.debug.trace", false); //$NON-NLS-1$
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		try {
			boolean isIntegratedDebugger = !configuration.getAttribute("com.ibm.ftt.debug.dtCompatibility", true); //$NON-NLS-1$
			boolean trace = configuration.getAttribute("com.ibm.ftt.debug.trace", false); //$NON-NLS-1$
			fOptionsComposite.setInitialValues(isIntegratedDebugger,
					configuration.getAttribute("com.ibm.ftt.debug.testoption", "TEST"), //$NON-NLS-1$ //$NON-NLS-2$
					configuration.getAttribute("com.ibm.ftt.debug.testlevel", fDefaultTestLevel), //$NON-NLS-1$
					configuration.getAttribute("com.ibm.ftt.debug.promptlevel", "PROMPT"), //$NON-NLS-1$ //$NON-NLS-2$
					configuration.getAttribute("com.ibm.ftt.debug.langenvoptions", EMPTY), //$NON-NLS-1$
					trace ? Boolean.toString(trace) : null,
					configuration.getAttribute("com.ibm.ftt.debug.commandsfile", EMPTY), //$NON-NLS-1$
					configuration.getAttribute("com.ibm.ftt.debug.preferencefile", EMPTY), //$NON-NLS-1$
					configuration.getAttribute("com.ibm.ftt.debug.eqaoptsfile", EMPTY), //$NON-NLS-1$
					configuration.getAttribute("com.ibm.ftt.debug.debugLib", EMPTY)); //$NON-NLS-1$
			if (fConnectionsComposite != null)
				fConnectionsComposite.setInitialValues(isIntegratedDebugger,
						configuration.getAttribute("com.ibm.ftt.debug.remotemvsconnectionname", EMPTY), //$NON-NLS-1$
						configuration.getAttribute("com.ibm.ftt.debug.connection", EMPTY)); //$NON-NLS-1$
		} catch (CoreException e) {
			setErrorMessage(e.getMessage());
		}
		doValidation();
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		configuration.setAttribute("com.ibm.ftt.debug.testoption", fOptionsComposite.getTestOption()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ftt.debug.testlevel", fOptionsComposite.getTestLevel()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ftt.debug.promptlevel", fOptionsComposite.getPrompt()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ftt.debug.langenvoptions", fOptionsComposite.getLanguageEnvironmentString()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ftt.debug.trace", fOptionsComposite.isTrace()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ftt.debug.commandsfile", fOptionsComposite.getCommandsDatasetString()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ftt.debug.preferencefile", fOptionsComposite.getPreferenceDatasetString()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ftt.debug.eqaoptsfile", fOptionsComposite.getEQAOPTSDatasetString()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ftt.debug.debugLib", fOptionsComposite.getDebugLibDatasetString()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ftt.debug.dtCompatibility", !fOptionsComposite.isIntegratedDebugger()); //$NON-NLS-1$
		if (fConnectionsComposite != null) {
			configuration.setAttribute("com.ibm.ftt.debug.remotemvsconnectionname", fConnectionsComposite.getConnectionName()); //$NON-NLS-1$
			configuration.setAttribute("com.ibm.ftt.debug.connection", fConnectionsComposite.getConnectionString()); //$NON-NLS-1$
		}
	}

	/** Shows the first error of the options, if any, and updates the dialog. */
	protected void doValidation() {
		if (fOptionsComposite == null)
			return;
		setErrorMessage(fOptionsComposite.getErrorText());
		if (getLaunchConfigurationDialog() != null)
			updateLaunchConfigurationDialog();
	}

	@Override
	public boolean isValid(ILaunchConfiguration launchConfig) {
		return getErrorMessage() == null;
	}

	@Override
	public void modifyText(ModifyEvent e) {
		doValidation();
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		doValidation();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		doValidation();
	}
}
