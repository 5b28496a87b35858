// Stand-in for the remote-system tools' RemoteProfileComposite (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.debug.ui.composites;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

import com.ibm.ftt.debug.ui.Labels;

/**
 * The remote delay debug profile of a launch tab: the profile data set, what the launch does with
 * it ({@link ACTION}) and its state on the host, read through the tab that owns the composite.
 */
public class RemoteProfileComposite extends Composite {

	/** What a launch does with the remote profile. */
	public enum ACTION {
		/** Leaves the profile as it is. */
		NONE,
		/** Writes the settings of the launch to the profile, active. */
		ENABLE,
		/** Writes the profile inactive. */
		DISABLE
	}

	private final IRemoteDTSPStatusProvider fStatusProvider;
	private final IProfileCompositeListener fListener;
	private final Text fFile;
	private final Combo fAction;
	private final Label fRemoteStatus;
	private final Label fLocalStatus;
	private boolean fDelayDebug = true;
	private ILaunchConfiguration fConfiguration;
	private String fErrorMessage;

	/**
	 * @param showRefresh whether a button reads the state of the profile again
	 * @param owner the tab that gives the connection, the profile lines and the state
	 */
	public <T extends IRemoteDTSPStatusProvider & IProfileCompositeListener> RemoteProfileComposite(Composite parent, int style,
			boolean showRefresh, T owner) {
		super(parent, style);
		fStatusProvider = owner;
		fListener = owner;
		GridLayoutFactory.fillDefaults().numColumns(3).applyTo(this);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(this);

		new Label(this, SWT.NONE).setText(Labels.REMOTE_PROFILE);
		fFile = new Text(this, SWT.BORDER);
		GridDataFactory.fillDefaults().grab(true, false).span(2, 1).applyTo(fFile);

		new Label(this, SWT.NONE).setText(Labels.REMOTE_ACTION);
		fAction = new Combo(this, SWT.READ_ONLY);
		for (ACTION action : ACTION.values())
			fAction.add(action.toString());
		fAction.select(0);
		GridDataFactory.fillDefaults().span(2, 1).applyTo(fAction);

		new Label(this, SWT.NONE).setText(Labels.REMOTE_STATUS);
		fRemoteStatus = new Label(this, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(fRemoteStatus);
		if (showRefresh) {
			Button refresh = new Button(this, SWT.PUSH);
			refresh.setText(Labels.REFRESH);
			refresh.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					fListener.refreshStatus();
				}
			});
		} else {
			new Label(this, SWT.NONE);
		}
		new Label(this, SWT.NONE).setText(Labels.LOCAL_STATUS);
		fLocalStatus = new Label(this, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, false).span(2, 1).applyTo(fLocalStatus);

		if (owner instanceof ModifyListener)
			fFile.addModifyListener((ModifyListener) owner);
		if (owner instanceof SelectionListener)
			fAction.addSelectionListener((SelectionListener) owner);
	}

	/** Shows the profile data set of the launch. */
	public void initialize(String eqauoptsFile) {
		fFile.setText(eqauoptsFile == null ? "" : eqauoptsFile); //$NON-NLS-1$
	}

	/** Tells whether the launch has delay debug chosen; a profile can only be enabled with it. */
	public void setDelayDebug(boolean delayDebug) {
		fDelayDebug = delayDebug;
	}

	/** Chooses the action of the given name; an unknown name chooses NONE. */
	public void setAction(String action) {
		ACTION chosen = ACTION.NONE;
		for (ACTION a : ACTION.values()) {
			if (a.toString().equals(action))
				chosen = a;
		}
		fAction.select(chosen.ordinal());
	}

	public void setConfiguration(ILaunchConfiguration configuration) {
		fConfiguration = configuration;
	}

	public ILaunchConfiguration getConfiguration() {
		return fConfiguration;
	}

	/** Reads the state of the profile through the owner and shows it. */
	public void refreshStatus() {
		if (!fStatusProvider.canRefresh()) {
			fRemoteStatus.setText(IRemoteProfileStatusProvider.STATUS.NOT_CONNECTED.toString());
			fLocalStatus.setText(""); //$NON-NLS-1$
			return;
		}
		IRemoteProfileStatusProvider.STATUS remote = fStatusProvider.getRemoteStatus();
		fRemoteStatus.setText(remote.toString());
		if (remote == IRemoteProfileStatusProvider.STATUS.ERROR) {
			fLocalStatus.setText(""); //$NON-NLS-1$
			fListener.displayStatusError("The remote profile " + getEQAUOPTSFile() + " could not be read."); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		fLocalStatus.setText(fStatusProvider.getLocalStatus().toString());
	}

	/** Checks the settings; {@link #getErrorMessage()} tells the result. */
	public void validateProfile() {
		fErrorMessage = null;
		ACTION action = getRemoteAction();
		if (action != ACTION.NONE && getEQAUOPTSFile().isEmpty())
			fErrorMessage = "Specify the data set of the remote delay debug profile."; //$NON-NLS-1$
		else if (action == ACTION.ENABLE && !fDelayDebug)
			fErrorMessage = "Choose delay debug to enable the remote delay debug profile."; //$NON-NLS-1$
	}

	/** @return what the last validation found wrong, or null */
	public String getErrorMessage() {
		return fErrorMessage;
	}

	public ACTION getRemoteAction() {
		int index = fAction.getSelectionIndex();
		return index < 0 ? ACTION.NONE : ACTION.values()[index];
	}

	/** @return the profile data set, trimmed */
	public String getEQAUOPTSFile() {
		return fFile.getText().trim();
	}
}
