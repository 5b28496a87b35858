/*
 * Launch configuration tab for the debug options and connection settings, built on the shared
 * DebugOptionsTab. Its debug library, test option, level, commands and preference data set values
 * fall back to the MVS batch preferences. Selection and text events first copy the provider's
 * current system into the options and connections composites and then run the parent's handling. A
 * profile provider that arrives before createControl is held until the options composite exists. A
 * connection provider must be registered through setConnectionProvider, which also subscribes this
 * tab to connection changes.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences.MVSBatchPreferenceUtils;
import com.ibm.ftt.debug.ui.composites.DebugOptionsComposite;
import com.ibm.ftt.debug.ui.composites.IConnectionProvider;
import com.ibm.ftt.debug.ui.composites.IConnectionSettingsCompositeListener;
import com.ibm.ftt.debug.ui.composites.IProfileProvider;
import com.ibm.ftt.debug.ui.tabs.DebugOptionsTab;
import com.ibm.ftt.debug.ui.tabs.IPropertyGroupProvider;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Launch configuration tab for setting debug options and external dependencies.
 * 
 */
public class MVSBatchDebugOptionsTab extends DebugOptionsTab implements IConnectionSettingsCompositeListener
{
	/**
	 * Default for attributes that have no preference value, such as the language environment
	 * options, the options file, the connection and the system name.
	 */
	private static final String EMPTY = ""; //$NON-NLS-1$
	private IConnectionProvider fProvider;
	/**
	 * Holds a profile provider that arrives before the options composite exists; createControl
	 * applies it and then clears it.
	 */
	private IProfileProvider fProfileProvider;
	
	/**
	 * Constructor
	 * @param maintab Parent tab
	 */
	public MVSBatchDebugOptionsTab(IPropertyGroupProvider maintab)
	{
		super("ALL", maintab); //$NON-NLS-1$
	}
	
    /*
     * (non-Javadoc)
     * @see org.eclipse.debug.ui.AbstractLaunchConfigurationTab#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent)
    {
    	// Create the composite
		parent = new Composite(parent, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(parent);
		GridLayoutFactory.swtDefaults().applyTo(parent);
		setControl(parent);
				
		// The composite's flags choose which option controls are shown, and the connections
		// composite it creates is fetched below.
		fOptionsComposite = new DebugOptionsComposite(parent, this, true, true, true, false, true, true, true, true);
		
		if (fProfileProvider != null)
		{
			fOptionsComposite.setProfileProvider(fProfileProvider);
			// Cleared so that later providers go straight to the composite through
			// setProfileProvider.
			fProfileProvider = null;
		}
		
		fConnectionsComposite = fOptionsComposite.getConnectionsComposite();
				
		Link preferencesLink = new Link(parent, SWT.NONE);
		preferencesLink.setText(com.ibm.ftt.debug.ui.Messages.MainTab_8);
		GridDataFactory.fillDefaults().align(SWT.RIGHT, SWT.BOTTOM).grab(true, true).applyTo(preferencesLink);
		preferencesLink.addSelectionListener(new SelectionListener()
		{
			public void widgetSelected(SelectionEvent event)
			{
				String preferencePageId = "com.ibm.debug.pdt.idz.launches.jclGeneration"; //$NON-NLS-1$
				PreferencesUtil.createPreferenceDialogOn(getShell(), preferencePageId, new String[] { preferencePageId }, null).open();
			}

			public void widgetDefaultSelected(SelectionEvent event)
			{
				widgetSelected(event);
			}
		});
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), IMVSBatchLaunchHelpConstants.DEBUG_OPTIONS_TAB_CSHELP); 
		// Validation runs only after every control exists, so the first error message reflects the
		// fully built page.
		doValidation();	
    }

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
	{
		super.setDefaults(configuration);
		// Written after super.setDefaults, so if the parent sets any of these keys, the preference
		// values replace them.
		configuration.setAttribute("com.ibm.ftt.debug.debugLib", MVSBatchPreferenceUtils.getDebugLibrary()); //$NON-NLS-1$
        configuration.setAttribute("com.ibm.ftt.debug.testoption", MVSBatchPreferenceUtils.getTestOption()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ftt.debug.testlevel", MVSBatchPreferenceUtils.getErrorLevel()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ftt.debug.promptlevel", MVSBatchPreferenceUtils.getPromptLevel()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ftt.debug.commandsfile", MVSBatchPreferenceUtils.getCommandsDataSet()); //$NON-NLS-1$
		configuration.setAttribute("com.ibm.ftt.debug.preferencefile", MVSBatchPreferenceUtils.getPreferencesDataSet()); //$NON-NLS-1$
	}
	
	@Override
	public void initializeFrom(ILaunchConfiguration configuration)
	{
		try
		{
			String test = configuration.getAttribute("com.ibm.ftt.debug.testoption", MVSBatchPreferenceUtils.getTestOption()); //$NON-NLS-1$
			String error = configuration.getAttribute("com.ibm.ftt.debug.testlevel", MVSBatchPreferenceUtils.getErrorLevel()); //$NON-NLS-1$
			String prompt = configuration.getAttribute("com.ibm.ftt.debug.promptlevel", MVSBatchPreferenceUtils.getPromptLevel()); //$NON-NLS-1$
			String commands = configuration.getAttribute("com.ibm.ftt.debug.commandsfile", MVSBatchPreferenceUtils.getCommandsDataSet()); //$NON-NLS-1$
			String preferences = configuration.getAttribute("com.ibm.ftt.debug.preferencefile", MVSBatchPreferenceUtils.getPreferencesDataSet()); //$NON-NLS-1$
			String langenv = configuration.getAttribute("com.ibm.ftt.debug.langenvoptions", EMPTY); //$NON-NLS-1$
			String eqaopts = configuration.getAttribute("com.ibm.ftt.debug.eqaoptsfile", EMPTY); //$NON-NLS-1$
			
			String debugLib = configuration.getAttribute("com.ibm.ftt.debug.debugLib", MVSBatchPreferenceUtils.getDebugLibrary()); //$NON-NLS-1$
			
			boolean trace = configuration.getAttribute("com.ibm.ftt.debug.trace", false); //$NON-NLS-1$
			// The stored flag is inverted: a missing attribute defaults to true for compatibility,
			// which makes isIntegratedDebugger false.
			boolean isIntegratedDebugger = !configuration.getAttribute("com.ibm.ftt.debug.dtCompatibility", true); //$NON-NLS-1$
			String connectionString = configuration.getAttribute("com.ibm.ftt.debug.connection", EMPTY); //$NON-NLS-1$
			String systemName = configuration.getAttribute("com.ibm.ftt.debug.remotemvsconnectionname", EMPTY); //$NON-NLS-1$
						
			// Trace is passed as the string "true" when enabled and as null otherwise, never as
			// "false".
			fOptionsComposite.setInitialValues(isIntegratedDebugger, test, error, prompt, langenv, trace ? Boolean.toString(trace) : null, commands, preferences, eqaopts, debugLib);
			fConnectionsComposite.setInitialValues(isIntegratedDebugger, systemName, connectionString);
		}
		catch (CoreException e)
		{
			MvsBatchLaunchPlugin.log(e);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.debug.ui.AbstractLaunchConfigurationTab#performApply(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
	 */
	public void performApply(ILaunchConfigurationWorkingCopy configuration)
	{	
		// The debug library is written before the parent applies its own values, so any write the
		// parent makes to this key comes last.
		configuration.setAttribute("com.ibm.ftt.debug.debugLib", fOptionsComposite.getDebugLibDatasetString()); //$NON-NLS-1$
		
		super.performApply(configuration);
	}
	
	/**
	 * The provider is dereferenced right away, so it must not be null; from then on connection
	 * setting changes call back into this tab.
	 */
	public void setConnectionProvider(IConnectionProvider provider) 
	{
		fProvider = provider;
	
		provider.addConnectionsSettingCompositeListener(this);
	}
	
	public void widgetSelected(SelectionEvent event)
	{
		updateConnection();
		
		super.widgetSelected(event);
	}

	/**
	 * Copies the provider's selected system name into the options filter and the connections
	 * composite; it does nothing when there is no provider or no system is selected.
	 */
	private void updateConnection()
	{
		if (fProvider != null)
		{
			IZOSSystemImage system = fProvider.getConnection();
			if (system != null)
			{
				fOptionsComposite.setSystemFilter(system.getName());
				fConnectionsComposite.setConnection(system.getName(), true);
			}
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent event)
	{
		updateConnection();
		
		super.widgetDefaultSelected(event);
	}
	
	public void modifyText(ModifyEvent e)
	{
		// Syncs the connection before the parent handles the edit, so the parent sees the current
		// system.
		updateConnection();
		
		super.modifyText(e);
	}
	
	@Override
	public boolean canSave()
	{
		// Saving depends only on the current error message, the same test isValid uses.
		if(this.getErrorMessage() == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public boolean isValid(ILaunchConfiguration launchConfig)
	{
		if(this.getErrorMessage() == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Forwards the provider when the composite exists; otherwise it is held in fProfileProvider
	 * until createControl applies it.
	 */
	public void setProfileProvider(IProfileProvider provider)
	{
		if (fOptionsComposite != null)
		{
			fOptionsComposite.setProfileProvider(provider);
		}
		else
		{
			fProfileProvider = provider;
		}
	}
}
