/*
 * Edits an ordered list of data set names that becomes the STEPLIB of an IMS debug profile. Text
 * typed into the entry field is upper-cased as it is typed, then checked against the list for
 * duplicates and against the current connection for a valid name. Add is enabled only when that
 * check passes. Add, Browse, Remove and the two move buttons edit the list, mark the editor page
 * dirty and refresh its outline. initFromProfile appends the profile's entries to the list.
 * updateProfile writes the list back to the profile, plus any pending text that passed validation.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Labels;
import com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.Messages;
import com.ibm.debug.pdt.profile.internal.model.DebugProfileIMS;
import com.ibm.debug.pdt.ui.profile.IDebugProfileUpdateListener;
import com.ibm.debug.pdt.ui.profile.internal.editor.DebugProfileEditorPage;
import com.ibm.debug.pdt.ui.profile.internal.editor.FormToolkitHelper;
import com.ibm.debug.pdt.ui.profile.internal.editor.MessageManagerHelper;
import com.ibm.debug.pdt.ui.profile.internal.editor.ims.IIMSIsolationComposite;
import com.ibm.ftt.debug.launcher.ApplicationLaunchConstants;
import com.ibm.ftt.debug.ui.DebugLaunchUtils;
import com.ibm.ftt.debug.ui.composites.IConnectionSettingsCompositeListener;
import com.ibm.ftt.debug.ui.tabs.HostFilter;
import com.ibm.ftt.debug.ui.util.DebugLaunchUIUtils;
import com.ibm.ftt.debug.ui.util.RemoteUtil;
import com.ibm.ftt.resources.zos.model.MVSFileResource;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;
import com.ibm.ftt.ui.rse.utils.RSESelectRemoteFolderDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class IMSStepLibComposite implements ApplicationLaunchConstants, IConnectionSettingsCompositeListener, IStepLibProvider, IIMSIsolationComposite
{
	/**
	 * The check uses e.character, the key that was typed; when that key is a-z, the whole inserted
	 * text is upper-cased.
	 */
	private static final VerifyListener fVerifyListener = new VerifyListener() {

		/**
		 * Converts the typed text to upper case when a lower case letter is entered.
		 */
		public void verifyText(VerifyEvent e)
		{
			if (String.valueOf(e.character).matches("[a-z]")) { //$NON-NLS-1$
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
	/**
	 * Returned by getStepLibs while the list widget does not exist yet.
	 */
	private static final String[] EMPTYLIST = new String[0];

	private FormToolkitHelper fToolkit;
	private MessageManagerHelper fMessageHelper;
	private DebugProfileEditorPage fPage;
	private String fConnectionName;
	private IZOSSystemImage fZosConnection;
	/**
	 * Widgets shown in the editor outline; only the list is added.
	 */
	private java.util.List<Widget> fOutlineItems = new ArrayList<Widget>();
	/**
	 * Written by doValidation and read by enableButtons to decide whether Add is enabled.
	 */
	private boolean fDatasetNameValid;
	private ScrolledForm fForm;
	/**
	 * Only one listener is held, so addListener replaces any earlier one.
	 */
	private IDebugProfileUpdateListener fDebugProfileListener;

	public IMSStepLibComposite(Composite parent, IIMSIsolationComposite mainComposite, FormToolkitHelper toolkit, MessageManagerHelper helper, ScrolledForm form)
	{
		this(parent, mainComposite, toolkit, helper, form, null);
	}
	
	/**
	 * Registers itself as step-lib provider before building the controls. fForm is assigned after
	 * createControl, so nothing inside createControl may call doValidation, which reads fForm.
	 */
	public IMSStepLibComposite(Composite parent, IIMSIsolationComposite mainComposite, FormToolkitHelper toolkit, MessageManagerHelper helper, ScrolledForm form, DebugProfileEditorPage page)
	{
		if (mainComposite instanceof IMSTransactionComposite) {
			((IMSTransactionComposite)mainComposite).setStepLibProvider(this);
		}
		fToolkit = toolkit;
		fMessageHelper = helper;
		fPage = page;
		createControl(parent);
		fForm = form;
	}
		
	public void createControl(Composite parent)
	{
		Composite main = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(main);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(main);
		
		fText = fToolkit.createText(main, Labels.STEPLIB_TOOLTIP_TEXT, 1, SWT.BORDER, "");  //$NON-NLS-1$
		fText.addVerifyListener(fVerifyListener);
		fText.addModifyListener(this);
		GridDataFactory.fillDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).applyTo(fText);
		
		fAddButton = fToolkit.createButton(main, com.ibm.ftt.debug.ui.Labels.ADD, Labels.STEPLIB_TOOLTIP_ADD);
		fAddButton.addSelectionListener(this);
		GridDataFactory.fillDefaults().applyTo(fAddButton);
		
		fList = new List(main, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		fList.addSelectionListener(this);
		// Spanning six rows keeps the list in the left column while Browse, Remove, a spacer, Move
		// Up, Move Down and a filler stack in the right column.
		GridDataFactory.fillDefaults().grab(true, true).span(1, 6).applyTo(fList);
		fList.setData("outlineWidget", this); //$NON-NLS-1$
		fOutlineItems.add(fList);
		
		fBrowseButton = fToolkit.createButton(main, com.ibm.ftt.debug.ui.Labels.BROWSE, Labels.STEPLIB_TOOLTIP_BROWSE);
		fBrowseButton.addSelectionListener(this);
		GridDataFactory.fillDefaults().applyTo(fBrowseButton);
		
		fRemoveButton = fToolkit.createButton(main, com.ibm.ftt.debug.ui.Labels.REMOVE, Labels.STEPLIB_TOOLTIP_REMOVE);
		fRemoveButton.addSelectionListener(this);
		GridDataFactory.fillDefaults().applyTo(fRemoveButton);
		
		GridDataFactory.fillDefaults().grab(false, false).applyTo(new Label(main, SWT.NONE));
		
		fMoveUpButton = fToolkit.createButton(main, com.ibm.ftt.debug.ui.Labels.MOVE_UP, Labels.STEPLIB_TOOLTIP_MOVE);
		fMoveUpButton.addSelectionListener(this);
		GridDataFactory.fillDefaults().applyTo(fMoveUpButton);
		
		fMoveDownButton = fToolkit.createButton(main, com.ibm.ftt.debug.ui.Labels.MOVE_DOWN, Labels.STEPLIB_TOOLTIP_MOVE);
		fMoveDownButton.addSelectionListener(this);
		GridDataFactory.fillDefaults().applyTo(fMoveDownButton);
		
		// This filler grabs the remaining vertical space so the buttons stay at the top.
		GridDataFactory.fillDefaults().grab(false, true).applyTo(new Label(main, SWT.NONE));
		
		enableButtons();
	}
	
	/**
	 * Example: with 4 items and selection {1,3}, Move Up is enabled (1 > 0) and Move Down is
	 * disabled (3 is the last index). Browse needs a resolved connection, and Add needs the last
	 * validation to have passed.
	 */
	private void enableButtons()
	{
		int[] selIndex = fList.getSelectionIndices();
		
		boolean hasItemSelected = selIndex.length > 0;
		boolean hasConnection = fZosConnection != null;
		fBrowseButton.setEnabled(hasConnection);
		fAddButton.setEnabled(fDatasetNameValid);
		fRemoveButton.setEnabled(hasItemSelected);
		fMoveUpButton.setEnabled(hasItemSelected && selIndex[0] > 0);
		fMoveDownButton.setEnabled(hasItemSelected && selIndex[selIndex.length - 1] < fList.getItemCount() - 1);
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event)
	{
		doValidation();
	}

	/**
	 * List clicks also arrive here and match no button, so they only revalidate and refresh the
	 * button states before the listener is told.
	 */
	@Override
	public void widgetSelected(SelectionEvent event)
	{
		if (event.widget == fAddButton) {
			doAdd();
		} else if (event.widget == fRemoveButton) {
			doRemove();
		} else if (event.widget == fMoveUpButton) {
			doMove(true);
		} else if (event.widget == fMoveDownButton) {
			doMove(false);
		} else if (event.widget == fBrowseButton) {
			doBrowse();
		}
		doValidation();
		if (fDebugProfileListener != null)
		{
			fDebugProfileListener.controlsUpdated();
		}
	}
	
    /**
     * Allows a single data set or folder to be picked. When a connection is known, the dialog is
     * filtered to that host.
     */
    private void doBrowse()
    {
    	//enable selection of single dataset (or folder) from ZOS
		RSESelectRemoteFolderDialog d = new RSESelectRemoteFolderDialog(getDisplay().getActiveShell(),true, false, true, false, false);
		if (fZosConnection != null) {
			d.addViewerFilter(new HostFilter(RemoteUtil.getHost(fZosConnection)));
		}
		d.setAllowFolderSelection(true);
		d.setMultipleSelectionMode(false);
		if(d.open() == Window.OK)
		{
			Object item = d.getOutputObject();
			if (item instanceof MVSFileResource) {
				// The chosen resource's path is converted to a data set name and appended without
				// a duplicate check.
				fList.add(DebugLaunchUIUtils.convertToDatasetName(((MVSFileResource)item).getAbsolutePath()));
				if (fPage != null) {
					fPage.updateContentOutline();
					fPage.setDirty(true);
				}
			}
		}
	}

	/**
	 * Each selected item is removed and re-inserted one place up or down. Example: moving up with
	 * selection {1,2} moves item 1 to 0, then item 2 to 1.
	 */
	private void doMove(boolean up)
	{
		int newIndex = up ? -1 : 1;
		int[] indices = fList.getSelectionIndices();
		for (int i = 0; i < indices.length; i++) {
			// moving down starts at the bottom so adjacent selected items keep their order
			int index = up ? indices[i] : indices[indices.length - 1 - i];
			String item = fList.getItem(index);
			fList.remove(index);
			// Stays in range because enableButtons disables Move Up when index 0 is selected and
			// Move Down when the last item is selected.
			fList.add(item, index + newIndex);
		}
		if (fPage != null) {
			fPage.updateContentOutline();
			fPage.setDirty(true);
		}
	}

	private void doRemove()
	{
		fList.remove(fList.getSelectionIndices());
		if (fPage != null) {
			fPage.updateContentOutline();
			fPage.setDirty(true);
		}
	}

	/**
	 * Blank or whitespace-only text adds nothing. Clearing the field fires modifyText, which
	 * revalidates and so disables Add.
	 */
	private void doAdd()
	{
		String dataset = fText.getText().trim();
		if (!dataset.isEmpty()) {
			fList.add(dataset);
			fText.setText(""); //$NON-NLS-1$
			if (fPage != null) {
				fPage.updateContentOutline();
				fPage.setDirty(true);
			}
		}
	}

	
	/**
	 * Typing refreshes the outline but does not mark the page dirty; only list edits do.
	 */
	@Override
	public void modifyText(ModifyEvent event) 
	{
		if (fPage != null) {
		   fPage.updateContentOutline();
		}
		doValidation();
		if (fDebugProfileListener != null)
		{
			fDebugProfileListener.controlsUpdated();
		}
	}
	
	/**
	 * The duplicate check runs first, so a name already in the list reports that message and skips
	 * the connection check. Empty text clears Add without showing an error.
	 */
	private void doValidation() {
		fMessageHelper.clearMessages(fText);
		String dsName = fText.getText().trim();
		fDatasetNameValid = dsName.length() > 0;

		if (fList.indexOf(dsName) > -1) {
			fDatasetNameValid = false;
			fMessageHelper.displayErrorMessage(NLS.bind(Messages.CRRDG8205,dsName), fText);
		} else if (!dsName.isEmpty()){
			String error = DebugLaunchUIUtils.validateDatasetOrMemberName(fConnectionName, dsName, false);
			if (error != null) {
				fDatasetNameValid = false;
				fMessageHelper.displayErrorMessage(error, fText);
			}
		}
		enableButtons();
		// Needs fForm, which the constructor sets after the controls are built.
		fMessageHelper.updateSessionState(fForm.getMessageType());
	}

	@Override
	public String[] getStepLibs()
	{
		// Returns a clone so callers cannot alter the widget's item array.
		return fList != null ? fList.getItems().clone() : EMPTYLIST;
	}

	@Override
	public void updateProfile(DebugProfileIMS profile)
	{
		java.util.List<String> items = new ArrayList<String>(Arrays.asList(getStepLibs()));
		// Add is enabled only when validation accepted the text, so a pending valid name is saved
		// without pressing Add.
		if (fAddButton.isEnabled() && !fText.getText().trim().isEmpty()) {
			items.add(fText.getText().trim());
		}
		profile.setSTEPLIB(items.toArray(new String[items.size()]));
	}
	
	/**
	 * Appends to the existing items rather than replacing them. A null STEPLIB leaves the list
	 * unchanged.
	 */
	@Override
	public void initFromProfile(DebugProfileIMS profile)
	{
		String[] steplib = profile.getSTEPLIB();
		if (steplib != null) {
			for (String lib : steplib) {
				fList.add(lib);
			}
		}
		doValidation();
		enableButtons();
	}

	/**
	 * Disabling turns every control off. Enabling turns everything on, then reapplies the
	 * selection and validation rules through enableButtons.
	 */
	@Override
	public void setEnabled(boolean value)
	{
		fText.setEnabled(value);
		fList.setEnabled(value);
		fAddButton.setEnabled(value);
		fRemoveButton.setEnabled(value);
		fBrowseButton.setEnabled(value);
		fMoveDownButton.setEnabled(value);
		fMoveUpButton.setEnabled(value);
		if (value) {
			enableButtons();
		}
	}

	public void setADFzPort(int port)
	{
	}

	/**
	 * The connection is looked up again only when the name changes. A null new name after a
	 * non-null one also counts as a change.
	 */
	@Override
	public void setConnectionName(String connectionName)
	{
		if (fConnectionName == null || !fConnectionName.equals(connectionName)) {
			fConnectionName = connectionName;
			fZosConnection = DebugLaunchUtils.getConnection(fConnectionName);
			enableButtons();
		}
	}

	public void setADFzEncoding(String encoding)
	{
	}

	@Override
	public void connect()
	{
        // syncExec runs enableButtons on the UI thread and waits for it, so connect can be called
        // from another thread.
        getDisplay().syncExec(new Runnable() {
            @Override
            public void run()
            {
            	enableButtons();
            }
        });
	}

	private Display getDisplay()
	{
		return fList.getDisplay();
	}

	@Override
	public Widget[] getOutlineItems()
	{
		return fOutlineItems.toArray(new Widget[fOutlineItems.size()]);
	}

	@Override
	public String getOutlineLabel()
	{
		return Labels.STEPLIB_LIBRARIES;
	}
	
	/**
	 * Counts as modified when the list has any item or the field holds non-blank text.
	 */
	public boolean isModified()
	{
		if (fList.getItemCount() > 0 || !fText.getText().trim().isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void refresh()
	{	
	}
	
	@Override
	public void setLocation(String location)
	{
	}

	@Override
	public boolean isValid()
	{
		// Only an error message on the entry field makes the composite invalid.
		if (fText != null && fMessageHelper.hasErrorMessage(fText))
			return false;
		else
			return true;
	}

	@Override
	public void addListener(IDebugProfileUpdateListener listener) {
		fDebugProfileListener = listener;
	}

}
