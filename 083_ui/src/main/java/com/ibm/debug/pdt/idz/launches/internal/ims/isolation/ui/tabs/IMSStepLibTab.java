/*
 * Launch configuration tab that edits an ordered list of STEPLIB data set names and stores it as
 * one colon-separated string under the STEPLIB attribute. A text field with Add, a Browse dialog,
 * and Remove, Move Up and Move Down buttons change the list. Each text change or widget event ends
 * in doValidation, which flags a typed name already in the list and recomputes which buttons are
 * enabled. initializeFrom splits the attribute into list items, and performApply joins them back,
 * including a pending valid name still in the text field.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.IMSIsolationUIPlugin;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages;
import com.ibm.ftt.debug.launcher.ApplicationLaunchConstants;
import com.ibm.ftt.debug.ui.Labels;
import com.ibm.ftt.debug.ui.composites.IConnectionProvider;
import com.ibm.ftt.debug.ui.composites.IConnectionSettingsCompositeListener;
import com.ibm.ftt.debug.ui.tabs.HostFilter;
import com.ibm.ftt.debug.ui.util.DebugLaunchUIUtils;
import com.ibm.ftt.debug.ui.util.RemoteUtil;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.ui.rse.utils.RSESelectRemoteFolderDialog;

import java.util.Locale;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class IMSStepLibTab extends AbstractLaunchConfigurationTab implements ApplicationLaunchConstants,
		IConnectionSettingsCompositeListener, IStepLibProvider {

	private static final String STEPLIB = "STEPLIB"; //$NON-NLS-1$
	private static final String SEPERATOR = ":"; //$NON-NLS-1$
	/**
	 * Shared by every instance; it upper-cases the inserted text only when the event's character
	 * is a lowercase letter a to z, so other inserts pass unchanged.
	 */
	private static final VerifyListener fVerifyListener = new VerifyListener() {

		@Override
		public void verifyText(VerifyEvent e) {
			// force all letter to be upper case
			if (String.valueOf(e.character).matches("[a-z]")) {
				e.text = e.text.toUpperCase(Locale.getDefault());
			}
		}
	};
	private Text fText = null;
	private Button fAddButton = null;
	private Button fBrowseButton = null;
	private Button fRemoveButton = null;
	private Button fMoveUpButton = null;
	private Button fMoveDownButton = null;
	private List fList = null;
	private IConnectionProvider fProvider = null;
	private String[] fBaseList = new String[0];

	public IMSStepLibTab() {
	}

	@Override
	public void createControl(Composite parent) {
		Composite main = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(1).applyTo(main);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(main);
		setControl(main);

		Group group = new Group(main, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(group);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(group);
		group.setText(STEPLIB);

		fText = new Text(group, SWT.BORDER);
		fText.addVerifyListener(fVerifyListener);
		fText.addModifyListener(this);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(fText);

		fAddButton = new Button(group, SWT.PUSH);
		fAddButton.setText(Labels.ADD);
		fAddButton.addSelectionListener(this);
		GridDataFactory.fillDefaults().applyTo(fAddButton);

		fList = new List(group, SWT.BORDER | SWT.MULTI);
		fList.addSelectionListener(this);
		// The list spans six rows of the first column while the second column stacks Browse,
		// Remove, a blank label, Move Up, Move Down and a final label that takes spare height.
		GridDataFactory.fillDefaults().grab(true, true).span(1, 6).applyTo(fList);

		fBrowseButton = new Button(group, SWT.PUSH);
		fBrowseButton.setText(Labels.BROWSE);
		fBrowseButton.addSelectionListener(this);
		GridDataFactory.fillDefaults().applyTo(fBrowseButton);

		fRemoveButton = new Button(group, SWT.PUSH);
		fRemoveButton.setText(Labels.REMOVE);
		fRemoveButton.addSelectionListener(this);
		GridDataFactory.fillDefaults().applyTo(fRemoveButton);

		GridDataFactory.fillDefaults().grab(false, false).applyTo(new Label(group, SWT.NONE));

		fMoveUpButton = new Button(group, SWT.PUSH);
		fMoveUpButton.setText(Labels.MOVE_UP);
		fMoveUpButton.addSelectionListener(this);
		GridDataFactory.fillDefaults().applyTo(fMoveUpButton);

		fMoveDownButton = new Button(group, SWT.PUSH);
		fMoveDownButton.setText(Labels.MOVE_DOWN);
		fMoveDownButton.addSelectionListener(this);
		GridDataFactory.fillDefaults().applyTo(fMoveDownButton);

		GridDataFactory.fillDefaults().grab(false, true).applyTo(new Label(group, SWT.NONE));

		enableButtons();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(main,
				"com.ibm.debug.pdt.idz.launches.ims.isolation.ui.STEPLIB_tab"); //$NON-NLS-1$

	}

	private void enableButtons() {
		int[] selIndex = fList.getSelectionIndices();
		boolean hasItemSelected = selIndex.length > 0;
		boolean hasConnection = fProvider != null && fProvider.getConnection() != null;

		fBrowseButton.setEnabled(hasConnection);
		// can only add if text box non empty and not already in list
		fAddButton.setEnabled(!fText.getText().trim().isEmpty() && fList.indexOf(fText.getText().trim()) == -1);
		fRemoveButton.setEnabled(hasItemSelected);
		// Bounds use the first and last selection indices: with items A, B, C and B, C selected,
		// Move Up is enabled and Move Down is not, which keeps doMove inside the list.
		fMoveUpButton.setEnabled(hasItemSelected && selIndex[0] > 0);
		fMoveDownButton.setEnabled(hasItemSelected && selIndex[selIndex.length - 1] < fList.getItemCount() - 1);
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy config) {
		config.setAttribute(STEPLIB, ""); //$NON-NLS-1$
	}

	@Override
	public void initializeFrom(ILaunchConfiguration config) {
		try {
			String steplib = config.getAttribute(STEPLIB, ""); //$NON-NLS-1$
			if (!steplib.isEmpty()) {
				// Split drops trailing empty strings, so "A.LOAD:B.LOAD:" yields two items; an
				// empty attribute clears the list instead.
				String[] list = steplib.split(SEPERATOR);
				// keep track of what we originally had
				fBaseList = config.getAttribute(STEPLIB, "").split(SEPERATOR); //$NON-NLS-1$
				fList.setItems(list);
			} else {
				fBaseList = new String[0];
				fList.removeAll();
			}
			doValidation();
			enableButtons();
		} catch (CoreException e) {
			IMSIsolationUIPlugin.log(e);
		}
	}

	@Override
	public void performApply(ILaunchConfigurationWorkingCopy config) {
		StringBuilder sb = new StringBuilder();
		for (String item : fList.getItems()) {
			// protect agains trailing spaces on datsets
			sb.append(item.trim());
			sb.append(SEPERATOR);
		}
		// A name still in the text field is saved too when Add would accept it, that is, when it
		// is non-blank and not already listed; with items A and B and C typed, the attribute
		// becomes A:B:C.
		if (fAddButton.isEnabled() && !fText.getText().trim().isEmpty()) {
			sb.append(fText.getText().trim());
			sb.append(SEPERATOR);
		}

		// delete trailing seperator
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		config.setAttribute(STEPLIB, sb.toString());
	}

	@Override
	public String getName() {
		return STEPLIB;
	}

	public void setConnectionProvider(IConnectionProvider provider) {
		this.fProvider = provider;
		if (fProvider != null) {
			// Registers this tab as a connection settings listener; enableButtons also consults
			// the provider to enable Browse.
			fProvider.addConnectionsSettingCompositeListener(this);
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		doValidation();
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (e.widget == fAddButton) {
			doAdd();
		} else if (e.widget == fRemoveButton) {
			doRemove();
		} else if (e.widget == fMoveUpButton) {
			doMove(true);
		} else if (e.widget == fMoveDownButton) {
			doMove(false);
		} else if (e.widget == fBrowseButton) {
			doBrowse();
		}
		// Runs after every selection, including list selection changes that match no button, so
		// enablement follows the new selection.
		doValidation();
	}

	/**
	 * Display the Zos file selection browser, any user selection with a valid
	 * DataSet will be added to the list
	 */
	private void doBrowse() {
		RSESelectRemoteFolderDialog dialog = new RSESelectRemoteFolderDialog(getShell(), true, false, true, false,
				false);
		if (fProvider != null) {
			// Restricts the dialog to the host of the provider's connection; without a provider,
			// no filter is added.
			dialog.addViewerFilter(new HostFilter(RemoteUtil.getHost(fProvider.getConnection())));
		}
		dialog.setAllowFolderSelection(true);
		dialog.setMultipleSelectionMode(false);
		if (dialog.open() == Window.OK) {
			Object item = dialog.getOutputObject();
			// Only a data set resource is added, converted from its absolute path to a data set
			// name; other selections and Cancel leave the list unchanged.
			if (item instanceof MVSFileResource) {
				fList.add(DebugLaunchUIUtils.convertToDatasetName(((MVSFileResource) item).getAbsolutePath()));
			}
		}

	}

	private void doMove(boolean up) {
		// have to remove and add since no moving option builtin
		int newIndex = up ? -1 : 1;
		int[] indices = fList.getSelectionIndices();
		for (int i = 0; i < indices.length; i++) {
			// move down from the last selected item so neighbours keep their order
			int index = up ? indices[i] : indices[indices.length - 1 - i];
			String item = fList.getItem(index);
			fList.remove(index);
			// Each step removes the item and re-inserts it one position away, relying on
			// enableButtons to keep the target index within the list.
			fList.add(item, index + newIndex);
		}
	}

	private void doRemove() {
		fList.remove(fList.getSelectionIndices());
	}

	private void doAdd() {
		String dataset = fText.getText().trim();
		if (!dataset.isEmpty()) {
			fList.add(dataset);
			// Clearing the text fires a modify event, so doValidation runs again for the emptied
			// field.
			fText.setText(""); //$NON-NLS-1$
		}
	}

	@Override
	public void modifyText(ModifyEvent e) {
		doValidation();
	}

	private void doValidation() {
		// Cleared first so that a name which no longer duplicates an item drops the previous
		// error.
		setErrorMessage(null);
		String dsName = fText.getText().trim();
		if (fList.indexOf(dsName) > -1) {
			setErrorMessage(NLS.bind(Messages.CRRDG8205, dsName));
		}
		enableButtons();
		updateLaunchConfigurationDialog();
	}

	@Override
	public String[] getStepLibs() {
		// Returns a copy so callers cannot change the list; before createControl the list widget
		// is null, and the items from the last initializeFrom are used instead.
		return fList != null ? fList.getItems().clone() : fBaseList.clone();
	}

	@Override
	public Image getImage() {
		return IMSIsolationUIPlugin.getDefault().getImageRegistry().get("icons/library.gif");
	}

}
