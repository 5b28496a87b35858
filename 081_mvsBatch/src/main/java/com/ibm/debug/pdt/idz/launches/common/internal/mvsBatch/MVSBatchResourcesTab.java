/*
 * Provides the MVS batch launch tab where the user sets delayed-debug options, an EQAOPTS step
 * choice and a remote debug profile. createControl builds the delay debug composite inside a
 * group, nests the step combo and text in it, and adds the profile composite below. initializeFrom
 * loads configuration attributes into these controls and performApply writes them back. Each
 * selection, text edit or delay-debug update runs doValidation, which sets the first error it
 * finds and refreshes the dialog; canSave and isValid only check that message. The tab also serves
 * the composites as a provider of the connection, the local profile lines and the remote and local
 * status, using the configuration cached by initializeFrom or performApply.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;
import com.ibm.ftt.debug.launcher.ApplicationLaunchConstants;
import com.ibm.ftt.debug.ui.Activator;
import com.ibm.ftt.debug.ui.CCLaunchUtils;
import com.ibm.ftt.debug.ui.DebugLaunchUtils;
import com.ibm.ftt.debug.ui.IIDzInfoProvider;
import com.ibm.ftt.debug.ui.composites.IConnectionProvider;
import com.ibm.ftt.debug.ui.composites.IConnectionSettingsCompositeListener;
import com.ibm.ftt.debug.ui.composites.IProfileCompositeListener;
import com.ibm.ftt.debug.ui.composites.IRemoteDTSPStatusProvider;
import com.ibm.ftt.debug.ui.composites.IRemoteProfileStatusProvider;
import com.ibm.ftt.debug.ui.composites.RemoteProfileComposite;
import com.ibm.ftt.debug.ui.composites.dlydbg.DelayDebugComposite;
import com.ibm.ftt.debug.ui.composites.dlydbg.IDelayDebugEventListener;
import com.ibm.ftt.debug.ui.composites.dlydbg.IDelayDebugProvider;
import com.ibm.ftt.debug.ui.util.DTSPUtils;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Acts both as the tab and as the delay-debug, profile-status and connection provider that the
 * composites it creates call back into.
 */
public class MVSBatchResourcesTab extends AbstractLaunchConfigurationTab implements IConnectionSettingsCompositeListener, IDelayDebugEventListener, IProfileCompositeListener, ApplicationLaunchConstants, IDelayDebugProvider, IRemoteDTSPStatusProvider {

	
	// Constants
	private static final String[] EMPTY_LINES = new String[0];
	
	// Member data
	private IConnectionProvider fProvider = null;
	private DelayDebugComposite fDelayDebugOptions = null;
	private RemoteProfileComposite fProfileComposite = null;
	/**
	 * Holds listeners registered before createControl; they are handed to the delay debug
	 * composite once it exists, and the set is then cleared.
	 */
	private Set<IDelayDebugEventListener> fDDListeners = new HashSet<IDelayDebugEventListener>();
	/**
	 * Set by initializeFrom and performApply; while it is null, getLocalLines returns no lines and
	 * getTestRuntimeOption returns "TEST".
	 */
	private ILaunchConfiguration fCachedProfile;
	/**
	 * Filled by getRemoteStatus and reused once by getLocalStatus, which clears it afterwards.
	 */
	private String[] fProfile;
	private Text fStepName;
	private Label fStepLabel;
	private Combo fStepCombo;
	/**
	 * Stops initializeFrom from adding its delay debug listener again when it runs for another
	 * configuration.
	 */
	private boolean fDelayDebugListenerAdded = false;
    

	@Override
    public void setConnectionProvider(IConnectionProvider provider)	{		
    	// The delay debug composite is given the provider held when createControl builds it, so a
    	// provider set later is not passed to it.
    	fProvider = provider;
	}
	
    @Override
    public void widgetDefaultSelected(SelectionEvent event)	{
        // A combo change can switch the step name on or off, so enablement is updated before
        // validation reads the fields.
        enableFields();
    	doValidation();
    }


    @Override
    public void widgetSelected(SelectionEvent event) {
        enableFields();
    	doValidation();
    }


    @Override
    public void modifyText(ModifyEvent event)
    {
        //Only the step name text box reports modifications
        doValidation();
    }
	

    /* (non-Javadoc)
     * @see org.eclipse.debug.ui.ILaunchConfigurationTab#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createControl(Composite parent)
    {    
        Composite main = new Composite(parent, SWT.NONE);
        GridLayoutFactory.swtDefaults().applyTo(main);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(main);
        setControl(main);
        
        // group     
        Group group = new Group(main, SWT.NONE);
		group.setText(com.ibm.ftt.debug.ui.Messages.MainTab_1);
		GridLayoutFactory.swtDefaults().applyTo(group);
		GridDataFactory.fillDefaults().grab(true,false).applyTo(group);

        // Add a blank label widget to make the layout looks nicer.
        Label spacer = new Label(main, SWT.NONE);
        // The spacer grabs the remaining vertical space between the group and the profile
        // composite added after it.
        GridDataFactory.fillDefaults().grab(true,true).applyTo(spacer);

        // delay debug controls
        fDelayDebugOptions = new DelayDebugComposite(group, SWT.NONE, this, fProvider);
        GridDataFactory.fillDefaults().grab(true,true).applyTo(fDelayDebugOptions);
        
        // Listeners queued by addDelayDebugListener are moved to the new composite; clearing the
        // set keeps them from being added twice.
        for (IDelayDebugEventListener l : fDDListeners)
            fDelayDebugOptions.addDelayDebugListener(l);
        fDDListeners.clear();
        
        //Add EQAOPTS step info
        Composite stepComposite = new Composite(fDelayDebugOptions, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(4).applyTo(stepComposite);
        GridDataFactory.fillDefaults().span(2,1).applyTo(stepComposite);
        Label l = new Label(stepComposite, SWT.NONE);
        l.setText(com.ibm.ftt.debug.ui.Labels.STEP_OPTION);
        
        // Item order fixes the stored index: 0 inherit, 1 custom, 2 none; enableFields and
        // doValidation test for 1, and the index is saved as the step attribute.
        fStepCombo = new Combo(stepComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
        fStepCombo.add(com.ibm.ftt.debug.ui.Labels.INHERIT_STEP);
        fStepCombo.add(com.ibm.ftt.debug.ui.Labels.CUSTOM_STEP);
        fStepCombo.add(com.ibm.ftt.debug.ui.Labels.NO_STEP);
        fStepCombo.addSelectionListener(this);

        fStepLabel = new Label(stepComposite, SWT.NONE);
        fStepLabel.setText(com.ibm.ftt.debug.ui.Labels.STEP);
        fStepName = new Text(stepComposite, SWT.BORDER);
        fStepName.addModifyListener(this);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(fStepName);
        
        // profile composite
        fProfileComposite = new RemoteProfileComposite(main, SWT.NONE, true, this);
       
        // set help context for the tab
        PlatformUI.getWorkbench().getHelpSystem().setHelp(main, "com.ibm.debug.pdt.idz.launches.mvsbatch.remote_profile_tab");		
    }
    

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#setDefaults(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
	 */
	@Override
    public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		// Defaults are no remote action, delayed debug on, step index 0 (inherit) and an empty
		// step name.
		configuration.setAttribute("com.ibm.ftt.current_remote_action", RemoteProfileComposite.ACTION.NONE.toString());
		configuration.setAttribute("com.ibm.ftt.debug.delayDebug", true);
        configuration.setAttribute("com.ibm.ftt.debug.eqauopts.step", 0);
        configuration.setAttribute("com.ibm.ftt.debug.eqauopts.step.name", "");
	}


	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#initializeFrom(org.eclipse.debug.core.ILaunchConfiguration)
	 */
	@Override
    public void initializeFrom(ILaunchConfiguration configuration) {
		try {
            fCachedProfile = configuration; // save config for later use
            fDelayDebugOptions.init(configuration);		
		    // Falls back to the default DLYDEBUG pattern preference when the configuration has no
		    // profile file.
		    String eqauoptsFile = configuration.getAttribute("com.ibm.ftt.debug.eqauoptsfile", LaunchzPICLPreferences.getDefaultDLYDEBUGPattern());
		    fProfileComposite.initialize(eqauoptsFile);
		    fProfileComposite.setDelayDebug(fDelayDebugOptions.isDelayDebugSelected());
		    // Reads the saved action key, while performApply writes the current action key; the
		    // two are separate attributes.
		    fProfileComposite.setAction(configuration.getAttribute("com.ibm.ftt.saved_remote_action", RemoteProfileComposite.ACTION.NONE.toString()));
		    fProfileComposite.setConfiguration(configuration);
		    fProfileComposite.refreshStatus();
		    fProfileComposite.validateProfile();
		    
		    if (!fDelayDebugListenerAdded) {
		    fDelayDebugListenerAdded = true;
		    fDelayDebugOptions.addDelayDebugListener(new IDelayDebugEventListener() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					// Keeps the profile composite's delay debug state in step with the checkbox
					// before revalidating.
					fProfileComposite.setDelayDebug(isDelayDebugSelected());
					doValidation();
				}
				
				@Override
                public void widgetDefaultSelected(SelectionEvent event) {
					fProfileComposite.setDelayDebug(isDelayDebugSelected());
					doValidation();
				}
				
				@Override
                public void delayDebugValuesUpdated() {					
				}
			});
		    
		    }
            // step options
		    fStepCombo.select(configuration.getAttribute("com.ibm.ftt.debug.eqauopts.step", 0));
            // Enabled only to load the text; enableFields below sets the final state from the
            // combo.
            fStepName.setEnabled(true);
		    fStepName.setText(configuration.getAttribute("com.ibm.ftt.debug.eqauopts.step.name", ""));
		} catch (CoreException e) {
			// A failed attribute read skips the rest of the try block, but fields are still
			// enabled and validated below.
			MvsBatchLaunchPlugin.log(e);
		}
		
		enableFields();
		doValidation();
	}


	/**
     * Enables the step name controls only when a custom step is selected.
     */
    private void enableFields()
    {
        // fStepName is null before createControl, so calls made then do nothing.
        if (fStepName != null)
        {
            // A selection index of -1 (nothing selected) disables the step name as well.
            boolean enable = (fStepCombo.getSelectionIndex() == 1);

            fStepLabel.setEnabled(enable);
            fStepName.setEnabled(enable);
        }
    }


    /* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#performApply(org.eclipse.debug.core.ILaunchConfigurationWorkingCopy)
	 */
	@Override
    public void performApply(ILaunchConfigurationWorkingCopy configuration) {
        fCachedProfile = configuration; // save config for later use
        fDelayDebugOptions.performApply(configuration);
		configuration.setAttribute("com.ibm.ftt.debug.eqauoptsfile", fProfileComposite.getEQAUOPTSFile());			
		configuration.setAttribute("com.ibm.ftt.current_remote_action", fProfileComposite.getRemoteAction().toString());	
        // Saves the combo index, which matches the item order set in createControl.
        configuration.setAttribute("com.ibm.ftt.debug.eqauopts.step", fStepCombo.getSelectionIndex());
        // Trimming means a name of only spaces is saved as empty.
        configuration.setAttribute("com.ibm.ftt.debug.eqauopts.step.name", fStepName.getText().trim());
	}
		

	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getName()
	 */
	@Override
    public String getName() {
		return Labels.REMOTE_RESOURCES; 
	}

	
	@Override
    public void delayDebugValuesUpdated() {
		doValidation();
	}
	
	
	/* (non-Javadoc)
	 * @see org.eclipse.debug.ui.ILaunchConfigurationTab#getImage()
	 */
	@Override
    public Image getImage() {
		return Activator.getDefault().getImageRegistry().get("icons/profile_obj.gif");
	}
	
	
	private void doValidation() {
		fProfileComposite.validateProfile();
		// Empty delay debug values are allowed unless the profile action is ENABLE.
		fDelayDebugOptions.setAllowEmpty(fProfileComposite.getRemoteAction() != RemoteProfileComposite.ACTION.ENABLE);
		// Precedence is delay debug error first, then profile error, then the step name check;
		// each later check runs only when no earlier one set a message.
		setErrorMessage(fDelayDebugOptions.getErrorMessage());	
		if (getErrorMessage() == null) {
			setErrorMessage(fProfileComposite.getErrorMessage());
		}
     
		// A custom step requires a step name.
		if (getErrorMessage() == null
		 && fStepCombo.getSelectionIndex() == 1
		 && fStepName.getText().trim().isEmpty()) {
		    // For example, custom step (index 1) with a name of "  " trims to empty and gives this
		    // error.
		    setErrorMessage(Messages.CRRDG8412);
		}
		        
		// Lets the dialog re-query canSave and isValid and show the current message.
		updateLaunchConfigurationDialog();
	}
		

	public boolean isDelayDebugSelected() {
		// Returns false before createControl has built the composite.
		return (fDelayDebugOptions == null) ? false : fDelayDebugOptions.isDelayDebugSelected();
	}

	
	@Override
    public void addDelayDebugListener(IDelayDebugEventListener listener) {
		// Before createControl the composite does not exist, so the listener is queued in
		// fDDListeners.
		if (fDelayDebugOptions != null) {
			fDelayDebugOptions.addDelayDebugListener(listener);
		} else {
			fDDListeners.add(listener);
		}
	}
	

	@Override
	public boolean canSave()
	{
		// Depends only on the message last set by doValidation or displayStatusError.
		if (getErrorMessage() == null)
		{
		    return true;
		}
		
		return false;
	}

	
    @Override
    public boolean isValid(ILaunchConfiguration launchConfig)
    {
        // The launchConfig argument is not consulted; the tab's current error message decides.
        if (getErrorMessage() == null)
        {
            return true;
        }

        return false;
    }


	@Override
	public IRemoteProfileStatusProvider.STATUS getRemoteStatus() {
		try {
			// Stores the profile so a following getLocalStatus can reuse it; if the lookup throws,
			// the exception's status is returned.
			fProfile = DTSPUtils.getRemoteProfile(this);
			return DTSPUtils.getRemoteStatus(fProfile);
		}
		catch(DTSPUtils.DTSPUtilStatusException e) {
			return e.status;
		}
	}

	
	@Override
	public IRemoteProfileStatusProvider.STATUS getLocalStatus() {
		try {
			// Reuses the profile from getRemoteStatus when present, otherwise fetches it here.
			if (fProfile == null) {
				try {
					fProfile = DTSPUtils.getRemoteProfile(this);
				} catch (DTSPUtils.DTSPUtilStatusException e) {					
					// A NOT_FOUND lookup is reported as NOT_SYNC; other lookup failures leave
					// fProfile null and fall through.
					if (e.status == IRemoteProfileStatusProvider.STATUS.NOT_FOUND) {
						return IRemoteProfileStatusProvider.STATUS.NOT_SYNC;  // profile is missing
					}
				}
			}
			return DTSPUtils.getLocalStatus(fProfile, this, fProfileComposite.getRemoteAction());
		} finally {
			// The finally block clears the profile even on the early return, so each status query
			// pair fetches a fresh one.
			fProfile = null;  // clear out cached profile
		}
	}
	

	public IZOSSystemImage getConnection() {
		// Returns null when no connection provider has been set.
		return (fProvider == null) ? null : fProvider.getConnection();
	}
	

	@Override
	public void addConnectionsSettingCompositeListener(IConnectionSettingsCompositeListener listener) {
		// Without a provider the listener is not registered anywhere.
		if (fProvider != null) {
			fProvider.addConnectionsSettingCompositeListener(listener);
		}
	}


	@Override
	public void displayStatusError(String error) {
		// The message stays until the next doValidation replaces it.
		setErrorMessage(error);
		updateLaunchConfigurationDialog();
	}
	

	public String getEQAUOPTSFile() {
		return (fProfileComposite == null) ? "" : fProfileComposite.getEQAUOPTSFile();
	}
	
	
	@Override
	public String[] getLocalLines(RemoteProfileComposite.ACTION actionOverride) {
		IZOSSystemImage connection = getConnection();
		// Without a connection or a cached configuration, EMPTY_LINES is returned.
		if (connection != null && fCachedProfile != null) {
			
		    String jobName = null;
			String mode = getLaunchConfigurationDialog().getMode();
            // True only when the dialog's launch mode equals the coverage mode.
            boolean isCCMode = mode.equals(CCLaunchUtils.getCCInfoProvider().getCoverageMode());

			try {
			    IIDzInfoProvider provider = DebugLaunchUtils.getIDzInfoProvider();
			    // When existing JCL is used with no property group, or no IDz info provider
			    // exists, the job name is taken from freshly generated JCL.
			    if ((fCachedProfile.getAttribute("USE_EXISTING", false) && 
		             fCachedProfile.getAttribute("PROPERTY_GROUP", "").isEmpty())
		          || provider == null) {
		            
		            // take the job name from newly generated JCL
	                StringBuilder job = new StringBuilder();
			        // Writes the job name into the job builder, read just below.
			        JCLDelegateUtils.getNewJCL(connection, fCachedProfile, mode, 
			                                   -1, new NullProgressMonitor(), job, true);
			        jobName = job.toString();
			    } else {
			        jobName = provider.getJobName(fCachedProfile, connection);
			    }
			     
				return DTSPUtils.getLocalLines(actionOverride, fCachedProfile, isCCMode, jobName);
			} catch (CoreException e) {
				// On failure the error is logged and the method falls through to return
				// EMPTY_LINES.
				MvsBatchLaunchPlugin.log(e);
			}
		}
		
		return EMPTY_LINES;
	}


	@Override
	public void refreshStatus() {
		fProfileComposite.refreshStatus();
	}


	public boolean canRefresh() {
		// True only when a connection is available.
		if (getConnection() != null){
			return true;
		}
		return false;
	}


	@Override
	public String getTestRuntimeOption() {
		try {
			// "TEST" is returned when no configuration is cached, the attribute is absent, or
			// reading it fails.
			if (fCachedProfile == null) {
				return "TEST";
			} else {
				return fCachedProfile.getAttribute("com.ibm.ftt.debug.testoption", "TEST");
			}
		} catch (CoreException e) {
			MvsBatchLaunchPlugin.log(e);
			return "TEST";
		}
	}
	
}
