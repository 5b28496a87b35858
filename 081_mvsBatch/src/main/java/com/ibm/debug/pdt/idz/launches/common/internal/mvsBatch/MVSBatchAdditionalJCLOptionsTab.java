/*
 * Launch configuration tab that edits the job card text and the source lookup list, stored under
 * the "JOB_CARD" and "SOURCE_LOOKUP" attributes. Both fall back to the MVS batch preference values
 * when the attribute is absent. Edits in the LPEX job card view or the source lookup composite
 * call updateLaunchConfigurationDialog, which refreshes the dialog's messages and buttons. The
 * connection provider can arrive before or after createControl, and both orders reach the
 * composite. validate checks one path against the current connection, and canSave and isValid then
 * depend only on the error message that validate leaves behind.
 */
package com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch;

import com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences.LPEXUtilities;
import com.ibm.debug.pdt.idz.launches.common.internal.mvsBatch.preferences.MVSBatchPreferenceUtils;
import com.ibm.debug.pdt.profile.internal.compatibility.DebugCompatibilityMessages;
import com.ibm.ftt.debug.ui.composites.DebugOptionsComposite;
import com.ibm.ftt.debug.ui.composites.IConnectionProvider;
import com.ibm.ftt.debug.ui.composites.IJCLLaunchConstants;
import com.ibm.ftt.debug.ui.composites.ISourceLookupCompositeListener;
import com.ibm.ftt.debug.ui.composites.SourceLookupComposite;
import com.ibm.ftt.debug.ui.tabs.IPropertyGroupProvider;
import com.ibm.ftt.debug.ui.util.DebugLaunchUIUtils;
import com.ibm.lpex.core.LpexDocumentListener;
import com.ibm.lpex.core.LpexView;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.model.RemoteFileUtility;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Launch configuration tab for setting additional JCL options for the jobcard. Support datasets or
 * files as source lookup path
 * 
 */
public class MVSBatchAdditionalJCLOptionsTab extends AbstractLaunchConfigurationTab implements LpexDocumentListener, IJCLLaunchConstants,
		ISourceLookupCompositeListener
{
	/**
	 * Editor view for the job card text; it is set to null when its group is disposed, which is
	 * why performApply checks it before reading.
	 */
	private LpexView fLpexView = null;

	private SourceLookupComposite fSourceLookupComposite = null;

	/**
	 * Supplies the current z/OS connection; null until setConnectionProvider is called, and
	 * validate returns false while it is null.
	 */
	private IConnectionProvider fProvider = null;

	public MVSBatchAdditionalJCLOptionsTab(IPropertyGroupProvider maintab)
	{
	}

	@Override
	public void createControl(Composite parent)
	{
		// Create the composite
		parent = new Composite(parent, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(parent);
		GridLayoutFactory.swtDefaults().applyTo(parent);

		setControl(parent);

		Group group = new Group(parent, SWT.NONE);
		group.setText(Labels.JOB_CARD);

		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(group);
		GridDataFactory.fillDefaults().grab(true, false).span(1, 1).applyTo(group);
		// The tab is registered as the view's document listener, so every edit to the job card
		// reaches documentChanged.
		fLpexView = LPEXUtilities.createLpexWindowAndView(group, getShell(), false, this, 5, 1, -1);
		group.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent event)
			{
				// Disposing the view here ties its lifetime to the group; clearing the field lets
				// later calls see that it is gone.
				fLpexView.dispose();
				fLpexView = null;
			}
		});

		// Spacer
		new Label(parent, SWT.NONE);

		//Add a source lookup composite
		fSourceLookupComposite = new SourceLookupComposite(this, parent, SWT.NONE, true);
		GridDataFactory.fillDefaults().grab(true, false).span(1,1).applyTo(fSourceLookupComposite);
		// At this point fProvider may still be null; setConnectionProvider forwards the provider
		// again once the composite exists, so either call order works.
		fSourceLookupComposite.setConnectionProvider(fProvider);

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
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), IMVSBatchLaunchHelpConstants.ADDITIONAL_JCL_OPTIONS_TAB_CSHELP); 
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
	{
		// The same preference getters serve as fallbacks in initializeFrom, so a new configuration
		// and one missing these keys start with identical values.
		configuration.setAttribute("JOB_CARD", MVSBatchPreferenceUtils.getJobCard()); //$NON-NLS-1$
		configuration.setAttribute("SOURCE_LOOKUP", MVSBatchPreferenceUtils.getSourceLookup()); //$NON-NLS-1$
	}

	@Override
	public void initializeFrom(ILaunchConfiguration configuration)
	{
		try
		{
			LPEXUtilities.resetLPEXContent(fLpexView, configuration.getAttribute("JOB_CARD", MVSBatchPreferenceUtils.getJobCard())); //$NON-NLS-1$
			// The composite exists only after createControl has run, so the guard skips the source
			// lookup when the controls were never created.
			if(fSourceLookupComposite!=null){
				fSourceLookupComposite.setInitialValues(configuration.getAttribute("SOURCE_LOOKUP", MVSBatchPreferenceUtils.getSourceLookup())); //$NON-NLS-1$
			}
		}
		catch (CoreException e)
		{
			MvsBatchLaunchPlugin.log(e);
		}
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration)
	{
		// Remember current data
		if (fLpexView != null)
		{
			// The whole job card text is stored as a single string attribute, with line breaks
			// kept as they appear in the view.
			configuration.setAttribute("JOB_CARD", fLpexView.text()); //$NON-NLS-1$
		}
		
		if(fSourceLookupComposite != null){
			configuration.setAttribute("SOURCE_LOOKUP", fSourceLookupComposite.getListString()); //$NON-NLS-1$
		}
	}

	@Override
	public String getName()
	{
		return Labels.ADDITIONAL_JCL;
	}

	public void documentChanged(LpexView view, int startLine, int startColumn, int endLine, int endColumn)
	{
		updateLaunchConfigurationDialog();
	}

	/* (non-Javadoc)
	 * @see com.ibm.ftt.debug.ui.composites.ISourceLookupCompositeListener#sourceLookupListChanged()
	 */
	public void sourceLookupListChanged()
	{
		updateLaunchConfigurationDialog();
	}
	
	/**
	 * Checks one path entered in a source lookup field and returns whether it exists on the
	 * current connection. The error message is cleared first, so a passing check removes any
	 * earlier error. A path that starts with "/" is looked up as a remote file, and only when
	 * isUssAllowed is true. For example, "/u/app/src" with isUssAllowed false sets CRRDG8039 and
	 * returns false. Any other path is checked as a data set or member name.
	 */
	public boolean validate(Text dataset, boolean isUssAllowed) {
		
		setErrorMessage(null);
		
		if (fProvider == null){
			// Returns before updateMessage, and because the message was already cleared, canSave
			// and isValid report true in this state.
			return false;
		}
		
		String path = dataset.getText();
		boolean isValid = false;
		
		if (path.startsWith("/")){ //$NON-NLS-1$
			
			if (!isUssAllowed){
				setErrorMessage(NLS.bind(DebugCompatibilityMessages.CRRDG8039, path));
			} else {
				// With no connection the name is null; getHost and getFileSubSystem may then yield
				// null, and a null subsystem is reported below as a missing file.
				String conn = (fProvider.getConnection()!=null ? fProvider.getConnection().getName() : null);
				IHost host = DebugOptionsComposite.getHost(conn);
				IRemoteFileSubSystem fs = RemoteFileUtility.getFileSubSystem(host);
				IRemoteFile f;
				try {
					f = fs != null ? fs.getRemoteFileObject(path, new NullProgressMonitor()) : null;
					if (f == null || !f.exists()) {
						// A missing file and a lookup exception produce the same CRRDG8020
						// message, so the user cannot tell the two cases apart.
						setErrorMessage(NLS.bind(DebugCompatibilityMessages.CRRDG8020, path));
					} else {
						isValid = true;
					} 
				} catch (SystemMessageException e) {
					setErrorMessage(NLS.bind(DebugCompatibilityMessages.CRRDG8020, path));
				}
			}
		}else {
			// isDatasetOrMemberNameExist returns a message when the name is not found and null
			// when it is; without a connection a non-null message is built directly, so the check
			// fails.
			String errMsg = (fProvider.getConnection() != null ? DebugLaunchUIUtils.isDatasetOrMemberNameExist(fProvider.getConnection().getName(), path) : NLS.bind(DebugCompatibilityMessages.CRRDG8020, path));
			// Whatever the helper's message says, the message shown is always CRRDG8020 for the
			// path.
			if (errMsg != null)
				setErrorMessage(NLS.bind(DebugCompatibilityMessages.CRRDG8020, path));
			else
				isValid = true;
		}
		
		// Forces the dialog to show the message set above right away, instead of waiting for the
		// next update.
		getLaunchConfigurationDialog().updateMessage();
		
		return isValid;
	}
	
	@Override
	public Image getImage(){
		return MvsBatchLaunchPlugin.getDefault().getImageRegistry().get("icons/JCL.png"); //$NON-NLS-1$
	}
	
	/**
	 * Stores the provider for validate and, if the controls already exist, hands it to the source
	 * lookup composite; otherwise createControl passes it along later.
	 */
	public void setConnectionProvider(IConnectionProvider provider) {
		fProvider = provider;
		if(fSourceLookupComposite!=null){
			fSourceLookupComposite.setConnectionProvider(fProvider);
		}
	}
	
	@Override
	public boolean canSave(){
		// Saving depends only on the last error message, which validate sets or clears; a
		// configuration left with an error from validate stays blocked until a later validate
		// passes.
		if(this.getErrorMessage() == null){
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public boolean isValid(ILaunchConfiguration launchConfig){
		if(this.getErrorMessage() == null){
			return true;
		} else {
			return false;
		}
	}
}
