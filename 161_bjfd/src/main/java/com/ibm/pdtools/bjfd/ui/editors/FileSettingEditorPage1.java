/*
 * Provides a form editor page for three settings: a user-level data set name, an install-level
 * data set name and a yes/no joblog choice. createFormContent builds the widgets and fills them
 * from the Setting passed to the constructor. Every text change or radio change calls checkDirty,
 * which compares the widgets against that Setting and sets the save button and the editor's dirty
 * flag. doSave writes the widget values back into the Setting, creating one if there was none. It
 * then hands the Setting to SettingManager, persists everything through GlobalManager, and
 * recomputes the dirty state against the now-updated Setting.
 */
package com.ibm.pdtools.bjfd.ui.editors;

import com.ibm.pdtools.bjfd.controller.main.GlobalManager;
import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.model.utils.ImageManager;
import com.ibm.pdtools.bjfd.ui.dialogs.DataSetSelectionDialog;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.util.SystemUtility;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

public class FileSettingEditorPage1 extends FormPage {
	
	 public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "+
	 "5655-W70: Debug Tool for z/OS " +
	 "Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - "
		+ "Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with IBM Corp."; 
	/**
	 * Both text fields stay null until createFormContent runs, and checkDirty uses that null state
	 * to detect a page that is only partly built.
	 */
	private Text userFileTxt,installFileTxt;
	private Button _selectBtn;
	private Setting _setting;
	/**
	 * b1 is the joblog Yes radio and b2 the No radio; exactly one of them is selected at any time.
	 */
	private Button saveButton,b1,b2;
	
	/**
	 * Page-local dirty flag returned by isDirty; checkDirty sets it through setIsdirty, and doSave
	 * clears it.
	 */
	protected boolean dirty = false;
	 
	/**
	 * The setting may be null, meaning nothing is stored yet; createFormContent then shows empty
	 * fields with No selected, and doSave creates a new Setting.
	 */
	public FileSettingEditorPage1(FormEditor editor, String id, String title, Setting setting) {
		  super(editor, id, title);
		  setActive(true);
		  _setting = setting;
	 }

	 public void init(IEditorSite site, IEditorInput input) {
	  super.init(site, input);
	  setSite(site);
	  setInput(input);
	 }
	/**
	 * Create the form content
	 */
	protected void createFormContent(final IManagedForm managedForm) {
		
		managedForm.getForm().setImage(ImageManager.getSystemImage());
		
		managedForm.getForm().setShowFocusedControl(true);

		final FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		form.setText(BJFDUIMessages.DEBUG_INFO_SRC_LIST);
		final Composite body = form.getBody();
		toolkit.decorateFormHeading(form.getForm());
		toolkit.paintBordersFor(body);
		managedForm.getForm().getBody().setLayout(new GridLayout(2, false));
		
		final Composite composite = new Composite(managedForm.getForm().getBody(), SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);
		composite.setLayout(new GridLayout(1, false));

		
		
		// The save button is created before any listener can call checkDirty, which enables and
		// disables it on every run, including the early runs made while the page is still being
		// built.
		saveButton = toolkit.createButton(composite, BJFDUIMessages.SAVE, SWT.PUSH);
		saveButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(final SelectionEvent e) {
				// The page's own save stores the values first; checkDirty then disables the
				// button, because the widgets now match the stored Setting.
				doSave(null);
				checkDirty();
				getEditor().doSave(null);
			}
		});
	
		//User Level File Text
		Section userSctn = managedForm.getToolkit().createSection(composite, Section.TITLE_BAR);
		userSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(userSctn);
		userSctn.setText(BJFDUIMessages.USER_LEVEL_FILE);
		userSctn.setExpanded(true);
		final Composite userComp = managedForm.getToolkit().createComposite(userSctn);
		managedForm.getToolkit().paintBordersFor(userComp);
		userSctn.setClient(userComp);
		userComp.setLayout(new GridLayout(2, false));
		GridData dslblGrid = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		dslblGrid.horizontalSpan=2;
		Label dsLbl = new Label(userComp, SWT.NONE);
		managedForm.getToolkit().adapt(dsLbl, true, true);
		// The label spans both grid columns, so the text field and its Select button sit together
		// on the row below it.
		dsLbl.setText(BJFDUIMessages.USER_LEVEL_FILE_TIP + BJFDUIMessages.SELECT_DATA_SET_TEXT_DESC + "\n" + BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
		dsLbl.setLayoutData(dslblGrid);
		userFileTxt = new Text(userComp, SWT.BORDER);
		GridData dsNameGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		dsNameGridData.widthHint = 400;
		userFileTxt.setLayoutData(dsNameGridData);
		userFileTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkDirty();
				
			}
		});
		final Composite btnComp = new Composite(userComp, SWT.NONE);
		btnComp.setLayout(new GridLayout(1,false));
		final GridData btnGrid = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		btnComp.setLayoutData(btnGrid);
		final GridData btnGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		btnGridData.widthHint = 80;
		_selectBtn = new Button(btnComp, SWT.PUSH);
		_selectBtn.setText(BJFDUIMessages.SELECT + "...");
		_selectBtn.setToolTipText(BJFDUIMessages.SELECT_DATASET_TOOLTIP);
		_selectBtn.setLayoutData(btnGridData);
		_selectBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				boolean confirmed = false;
				// A non-empty field is used as a filter for the dialog; an empty field would list
				// every data set, so the user must confirm that first.
				if (userFileTxt.getText() != null && !userFileTxt.getText().equals("")) {
					confirmed = true;
				} else {
					confirmed = MessageDialog.openConfirm(null, BJFDUIMessages.CONFIRM,BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
				}
				if (confirmed) {
					DataSetSelectionDialog dialog = new DataSetSelectionDialog(userFileTxt.getText().trim());
					Object[] result = dialog.getResult();
					// The dialog returns nothing on cancel; only the first selected entry is used,
					// and it is cast to String.
					if (result != null && result.length > 0) {
						userFileTxt.setText((String)result[0]);
					}
				}
			}
		});
		// This setText fires the modify listener while installFileTxt is still null, so checkDirty
		// only disables the save button at this point.
		if(_setting != null && _setting.getUserLevelFileDSStr() != null){
			userFileTxt.setText(_setting.getUserLevelFileDSStr());
		}
		
			//Install Level File Text
			Section insSctn = managedForm.getToolkit().createSection(composite, Section.TITLE_BAR);
			insSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
			managedForm.getToolkit().paintBordersFor(insSctn);
			insSctn.setText(BJFDUIMessages.INS_FILE_LIST);
			insSctn.setExpanded(true);
		final Composite insComp = managedForm.getToolkit().createComposite(insSctn);
			managedForm.getToolkit().paintBordersFor(insComp);
			insSctn.setClient(insComp);
			insComp.setLayout(new GridLayout(2, false));
			dsLbl = new Label(insComp, SWT.NONE);
			managedForm.getToolkit().adapt(dsLbl, true, true);
			dsLbl.setText(BJFDUIMessages.INSTALL_LEVEL_FIELD_TIP + BJFDUIMessages.SELECT_DATA_SET_TEXT_DESC + "\n" + BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
			dsLbl.setLayoutData(dslblGrid);
			installFileTxt = new Text(insComp, SWT.BORDER);
			dsNameGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
			dsNameGridData.widthHint = 400;
			installFileTxt.setLayoutData(dsNameGridData);
			installFileTxt.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					checkDirty();
				}
			});
			final Composite btnComp1 = new Composite(insComp, SWT.NONE);
			btnComp1.setLayout(new GridLayout(1,false));
			btnComp1.setLayoutData(btnGrid);
			_selectBtn = new Button(btnComp1, SWT.PUSH);
			_selectBtn.setText(BJFDUIMessages.SELECT + "...");
			_selectBtn.setToolTipText(BJFDUIMessages.SELECT_DATASET_TOOLTIP + "...");
			_selectBtn.setLayoutData(btnGridData);
			_selectBtn.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					boolean confirmed = false;
					// Same flow as the user-level Select button, but it fills the install-level
					// field.
					if (installFileTxt.getText() != null && !installFileTxt.getText().equals("")) {
						confirmed = true;
					} else {
						confirmed = MessageDialog.openConfirm(null, BJFDUIMessages.CONFIRM, BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
					}
					if (confirmed) {
						DataSetSelectionDialog dialog = new DataSetSelectionDialog(installFileTxt.getText().trim());
						Object[] result = dialog.getResult();
						if (result != null && result.length > 0) {
							installFileTxt.setText((String)result[0]);
						}
					}
				}
			});
			if(_setting != null && _setting.getInstallFileDSStr() != null){
				installFileTxt.setText(_setting.getInstallFileDSStr());
			}
			
			
			final Group joblog = new Group(composite, SWT.NONE);
			joblog.setText(BJFDUIMessages.JOBLOG);
			joblog.setLayout(new RowLayout(SWT.HORIZONTAL));
			
			  //Yes button
			   b1 = new Button(joblog, SWT.RADIO);
			   b1.setText(BJFDUIMessages.YES);
			   // With no stored setting, joblog defaults to No, which matches the false that
			   // checkDirty assumes when the setting is null.
			   b1.setSelection(_setting != null && _setting.getJoblog());
			   // SWT sends selection events to both the newly selected and the deselected radio,
			   // so both listeners run on each change. checkDirty compares the selection against the
			   // stored joblog value, which changes only on save.
			   b1.addSelectionListener(new SelectionAdapter() {
				   public void widgetSelected(SelectionEvent e) {
					   checkDirty();
				   }
			   });
			
			  //No button  
			   b2 = new Button(joblog, SWT.RADIO);
			   b2.setText(BJFDUIMessages.NO);
			   b2.setSelection(!(_setting != null && _setting.getJoblog()));
			   b2.addSelectionListener(new SelectionAdapter() {
				   public void widgetSelected(SelectionEvent e) {
					   checkDirty();
				   }
			   });

	
			
		// Relays out the scrolled form after all the sections have been added.
		form.reflow(true);
		
		// Sets the initial dirty state now that every widget exists, so the page opens clean when
		// the widgets match the stored values.
		checkDirty();
	}

@Override
public void doSave(IProgressMonitor monitor) 
{
	
	// A missing setting is created here, so later checkDirty runs compare against real values
	// instead of the empty defaults.
	if(_setting == null)
		{//first time create setting
		_setting = new Setting();
		
	}
	
		if(userFileTxt.getText().trim() != null){
			// Names are stored trimmed and upper-cased; for example, " my.load " is stored as
			// "MY.LOAD". checkDirty compares trimmed text without regard to case, so the
			// lower-case text left in the field does not count as a change.
			_setting.setUserLevelFileDSStr(userFileTxt.getText().trim().toUpperCase());
		}
		if(installFileTxt.getText().trim() != null){
			_setting.setInstallFileDSStr(installFileTxt.getText().trim().toUpperCase());
		}
		// Only one radio is selected, so exactly one of these two branches sets the joblog flag.
		if(b1.getSelection()){
			_setting.setJoblog(true);
		}
		if(b2.getSelection()){
			_setting.setJoblog(false);
		}
		SettingManager.getSingleton().modifySetting(_setting);
		// modifySetting updates the managed settings and saveAll persists them; the order matters,
		// because persisting first would write the old values.
		GlobalManager.getSingleton().saveAll();
		dirty = false;
		super.doSave(monitor);
		// Recomputes against the saved Setting so the save button turns off and the editor is told
		// the page is clean.
		checkDirty();
		SystemUtility.messagebox(BJFDUIMessages.FILE_SETTING, BJFDUIMessages.CONFIG_SAVED);
}

/**
 * Save As is reported as not allowed, so this path only repeats a normal save before delegating to
 * the superclass.
 */
public void doSaveAs()
{
	
	doSave(null);
	super.doSaveAs();
}
public boolean isDirty() {
	return  dirty;
}

public boolean isSaveAsAllowed() {
	return false;
}
public void setFocus() {
	
}
/**
 * Unlike setIsdirty, this also fires PROP_DIRTY so that listeners on the editor part refresh.
 */
protected void setDirty(boolean value) {
	dirty = value;
	firePropertyChange(IEditorPart.PROP_DIRTY);
}

public void checkDirty()
{

	// A missing setting or value is treated as an empty string, so an empty field counts as
	// unchanged.
	String userLevelFileDSStr = "";
	if(_setting != null && _setting.getUserLevelFileDSStr() != null){
			userLevelFileDSStr = _setting.getUserLevelFileDSStr();
	}
	
	String installFileDSStr = "";
	if(_setting != null && _setting.getInstallFileDSStr() != null){
		installFileDSStr = _setting.getInstallFileDSStr();
	}
	
	boolean joblogOn = false;
	if(_setting != null ){
		joblogOn = _setting.getJoblog();
	}
	
	// Checks the fields in order (user file, install file, joblog); the first difference makes the
	// page dirty, and the later checks are skipped.
	if(userFileTxt!=null && installFileTxt!=null)
	{
		
		// The comparison trims and ignores case; for example, stored "A.B" and typed " a.b " are
		// equal, so the page stays clean.
		if(!userFileTxt.getText().trim().equalsIgnoreCase(userLevelFileDSStr))
		{
			saveButton.setEnabled(true);
			setIsdirty(true);
			//fire the dirty state change method
			getEditor().editorDirtyStateChanged();
		}
		else if(!installFileTxt.getText().trim().equalsIgnoreCase(installFileDSStr))
		{
			saveButton.setEnabled(true);
			setIsdirty(true);
			//fire the dirty state change method
			getEditor().editorDirtyStateChanged();
		}
		else if((b1!=null && b1.getSelection() && !joblogOn )||(b2!=null && b2.getSelection() && joblogOn)){
			saveButton.setEnabled(true);
			setIsdirty(true);
			//fire the dirty state change method
			getEditor().editorDirtyStateChanged();
		}
		else
		{
			saveButton.setEnabled(false);
			setIsdirty(false);
			//fire the dirty state change method
			getEditor().editorDirtyStateChanged();
		}
	}
	else
		saveButton.setEnabled(false);	
}

/**
 * Sets only the flag, without firing PROP_DIRTY; checkDirty tells the editor through
 * editorDirtyStateChanged instead.
 */
public void setIsdirty(boolean dirty){
	this.dirty = dirty;
}
}
