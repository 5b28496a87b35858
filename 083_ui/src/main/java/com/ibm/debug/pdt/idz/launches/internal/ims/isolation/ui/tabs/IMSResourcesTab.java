/*
 * Launch configuration tab that pairs a delay debug composite with a remote profile composite and
 * keeps both in step with the configuration's attributes. initializeFrom loads the attributes into
 * the composites, and performApply writes their state back. Every widget or composite event ends
 * in doValidation, which sets one tab error message and refreshes the dialog. The last
 * configuration seen is cached for getLocalLines and getTestRuntimeOption. A fetched remote
 * profile is held briefly so getLocalStatus can reuse what getRemoteStatus fetched.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.IMSIsolationUIPlugin;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Labels;
import com.ibm.debug.pdt.launch.internal.zpicl.preferences.LaunchzPICLPreferences;
import com.ibm.ftt.debug.launcher.ApplicationLaunchConstants;
import com.ibm.ftt.debug.ui.CCLaunchUtils;
import com.ibm.ftt.debug.ui.Messages;
import com.ibm.ftt.debug.ui.composites.IConnectionProvider;
import com.ibm.ftt.debug.ui.composites.IConnectionSettingsCompositeListener;
import com.ibm.ftt.debug.ui.composites.IProfileCompositeListener;
import com.ibm.ftt.debug.ui.composites.IRemoteDTSPStatusProvider;
import com.ibm.ftt.debug.ui.composites.IRemoteProfileStatusProvider;
import com.ibm.ftt.debug.ui.composites.RemoteProfileComposite;
import com.ibm.ftt.debug.ui.composites.dlydbg.DelayDebugComposite;
import com.ibm.ftt.debug.ui.composites.dlydbg.IDelayDebugEventListener;
import com.ibm.ftt.debug.ui.util.DTSPUtils;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

public class IMSResourcesTab extends AbstractLaunchConfigurationTab implements IConnectionSettingsCompositeListener,
		IDelayDebugEventListener, IProfileCompositeListener, ApplicationLaunchConstants, IRemoteDTSPStatusProvider {

	/**
	 * Handed to the delay debug composite when the controls are built, so setConnectionProvider
	 * must run before createControl for that composite to receive it; while null, getConnection
	 * returns null and canRefresh returns false.
	 */
	private IConnectionProvider fProvider = null;
	private DelayDebugComposite fDelayDebugOptions = null;
	private RemoteProfileComposite fProfileComposite = null;
	private boolean fIsCodeCoverage;
	/**
	 * Configuration last passed to initializeFrom or performApply; null until one of them runs.
	 */
	private ILaunchConfiguration fCachedProfile;
	/**
	 * Remote profile fetched by getRemoteStatus and reused by the next getLocalStatus, which
	 * resets it to null whenever it finishes.
	 */
	private String[] fProfile;

	public IMSResourcesTab(boolean isCodeCoverage) {
		fIsCodeCoverage = isCodeCoverage;
	}

	public void setConnectionProvider(IConnectionProvider provider) {
		this.fProvider = provider;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		doValidation();
	}

	public void widgetSelected(SelectionEvent e) {
		doValidation();
	}

	public void modifyText(ModifyEvent e) {
		doValidation();
	}

	public void createControl(Composite parent) {
		Composite main = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().applyTo(main);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(main);
		setControl(main);
		Group group = new Group(main, SWT.NONE);
		group.setText(Messages.MainTab_1);
		GridLayoutFactory.swtDefaults().applyTo(group);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(group);
		// spacer label
		Label spacer = new Label(main, SWT.NONE);
		// Grabs the spare vertical space between the group and the profile composite added after
		// it.
		GridDataFactory.fillDefaults().grab(true, true).applyTo(spacer);

		fDelayDebugOptions = new DelayDebugComposite(group, SWT.NONE, this, fProvider);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(fDelayDebugOptions);

		fProfileComposite = new RemoteProfileComposite(main, SWT.NONE, true, this);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(main,
				"com.ibm.debug.pdt.idz.launches.ims.isolation.ui.remote_profile_tab"); //$NON-NLS-1$

	}

	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute("com.ibm.ftt.current_remote_action", RemoteProfileComposite.ACTION.NONE.toString()); //$NON-NLS-1$
		config.setAttribute("com.ibm.ftt.debug.delayDebug", true); //$NON-NLS-1$
		config.setAttribute("com.ibm.ftt.debug.eqauoptsfile", LaunchzPICLPreferences.getDefaultDLYDEBUGPattern()); //$NON-NLS-1$

	}

	public void initializeFrom(ILaunchConfiguration config) {
		try {
			fCachedProfile = config;
			// initialize the delay debug composite
			fDelayDebugOptions.init(config);

			String eqauoptsFile = config.getAttribute("com.ibm.ftt.debug.eqauoptsfile", //$NON-NLS-1$
					LaunchzPICLPreferences.getDefaultDLYDEBUGPattern());

			fProfileComposite.initialize(eqauoptsFile);
			fProfileComposite.setDelayDebug(fDelayDebugOptions.isDelayDebugSelected());
			// The action is read from the saved action attribute, a different key from the current
			// action attribute that setDefaults and performApply write.
			fProfileComposite.setAction(config.getAttribute("com.ibm.ftt.saved_remote_action", //$NON-NLS-1$
					RemoteProfileComposite.ACTION.NONE.toString()));
			fProfileComposite.setConfiguration(config);
			fProfileComposite.refreshStatus();
			fProfileComposite.validateProfile();

		} catch (CoreException e) {
			// On a read failure the error is only logged, and validation below still runs with
			// whatever state the composites hold.
			IMSIsolationUIPlugin.log(e);
		}
		doValidation();

	}

	public void performApply(ILaunchConfigurationWorkingCopy config) {
		fCachedProfile = config;
		fDelayDebugOptions.performApply(config);

		// set the selected eqauopts file
		config.setAttribute("com.ibm.ftt.debug.eqauoptsfile", fProfileComposite.getEQAUOPTSFile()); //$NON-NLS-1$
		config.setAttribute("com.ibm.ftt.current_remote_action", fProfileComposite.getRemoteAction().toString()); //$NON-NLS-1$
		// Debug mode is true only when the remote action is ENABLE and the tab was built for code
		// coverage; for example, ENABLE with isCodeCoverage false stores false.
		config.setAttribute("com.ibm.ftt.debug.mode", //$NON-NLS-1$
				fProfileComposite.getRemoteAction() == RemoteProfileComposite.ACTION.ENABLE && fIsCodeCoverage ? true
						: false);
	}

	public String getName() {
		return Labels.REMOTE_PROFILE;
	}

	public void delayDebugValuesUpdated() {
		// the delay debug values have been updated: update the display
		// accordingly and validate
		fProfileComposite.setDelayDebug(fDelayDebugOptions.isDelayDebugSelected());
		doValidation();
		updateLaunchConfigurationDialog();
	}

	@Override
	public Image getImage() {
		return IMSIsolationUIPlugin.getDefault().getImageRegistry().get("icons/profile_obj.gif");
	}

	private void doValidation() {
		// validate the profile composite (if the user changes explicit
		// selections)
		fProfileComposite.validateProfile();
		// The delay debug fields may be left empty unless the remote action is ENABLE.
		fDelayDebugOptions.setAllowEmpty(fProfileComposite.getRemoteAction() != RemoteProfileComposite.ACTION.ENABLE);
		// check for error messages
		// we'll display the delay debug error first
		setErrorMessage(fDelayDebugOptions.getErrorMessage());
		if (getErrorMessage() == null) {
			setErrorMessage(fProfileComposite.getErrorMessage());
		}

		this.updateLaunchConfigurationDialog();
	}

	@Override
	public boolean canSave() {
		// Saving is allowed exactly when doValidation or displayStatusError left no error message.
		if (getErrorMessage() == null) {
			return true;
		}
		return false;
	}

	@Override
	public IRemoteProfileStatusProvider.STATUS getRemoteStatus() {
		try {
			// The fetched profile is kept in fProfile so a following getLocalStatus call can skip
			// fetching it again.
			fProfile = DTSPUtils.getRemoteProfile(this);
			return DTSPUtils.getRemoteStatus(fProfile);

		} catch (DTSPUtils.DTSPUtilStatusException e) {
			// A failed fetch reports the status carried by the exception instead of a remote
			// comparison.
			return e.status;
		}
	}

	@Override
	public IRemoteProfileStatusProvider.STATUS getLocalStatus() {
		try {
			if (fProfile == null) {
				try {
					fProfile = DTSPUtils.getRemoteProfile(this);
				} catch (DTSPUtils.DTSPUtilStatusException e) {
					// A profile that cannot be found counts as not synchronised; any other failure
					// status falls through with fProfile still null.
					if (e.status == IRemoteProfileStatusProvider.STATUS.NOT_FOUND) {
						return IRemoteProfileStatusProvider.STATUS.NOT_SYNC;
					}
				}
			}
			return DTSPUtils.getLocalStatus(fProfile, this, fProfileComposite.getRemoteAction());
		} finally {
			// Cleared on every exit, including the early NOT_SYNC return, so the next call fetches
			// afresh unless getRemoteStatus runs first.
			fProfile = null;
		}

	}

	@Override
	public IZOSSystemImage getConnection() {
		return fProvider == null ? null : fProvider.getConnection();
	}

	@Override
	public void addConnectionsSettingCompositeListener(IConnectionSettingsCompositeListener listener) {
		if (fProvider != null) {
			fProvider.addConnectionsSettingCompositeListener(listener);
		}
	}

	@Override
	public void displayStatusError(String error) {
		setErrorMessage(error);
		updateLaunchConfigurationDialog();
	}

	/**
	 * Access to get the current eqauopts pds generated.
	 */
	public String getEQAUOPTSFile() {
		return fProfileComposite == null ? "" : fProfileComposite.getEQAUOPTSFile();
	}

	@Override
	public String[] getLocalLines(RemoteProfileComposite.ACTION actionOverride) {
		// Coverage mode means the dialog's current launch mode equals the mode the coverage info
		// provider reports; the cached configuration passed below is null before initializeFrom or
		// performApply has run.
		boolean isCCMode = getLaunchConfigurationDialog().getMode().equals(CCLaunchUtils.getCCInfoProvider()
				.getCoverageMode());
		return DTSPUtils.getLocalLines(actionOverride, fCachedProfile, isCCMode);
	}

	@Override
	public void refreshStatus() {
		fProfileComposite.refreshStatus();
	}

	@Override
	public boolean canRefresh() {
		if (getConnection() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the current DLYDEBUG test runtime option, TEST if none is set or
	 * reading fails.
	 */
	public String getTestRuntimeOption() {
		try {
			// Before any configuration has been seen, the default TEST is returned.
			if (fCachedProfile == null) {
				return "TEST"; //$NON-NLS-1$
			}
			return fCachedProfile.getAttribute("com.ibm.ftt.debug.testoption", "TEST"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (CoreException e) {
			IMSIsolationUIPlugin.log(e);
			return "TEST"; //$NON-NLS-1$
		}
	}
}
