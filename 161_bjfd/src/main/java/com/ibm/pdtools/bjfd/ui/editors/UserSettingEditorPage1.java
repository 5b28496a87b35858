/*
 * Builds a form page that edits one Setting: a multi-line job card, session type, invocation
 * method, test type, test level, prompt and two data set names. createFormContent lays the widgets
 * out in titled sections, fills them from the Setting given to the constructor and hooks every
 * field to checkDirty. checkDirty compares each field, trimmed and ignoring case, with the stored
 * value and drives both the Save button and the dirty flag that the editor reads through isDirty.
 * doSave copies the fields back into the Setting, upper-cased, creating one if none was given. It
 * then passes the Setting to SettingManager and GlobalManager, rechecks the dirty state and shows
 * a confirmation.
 */
package com.ibm.pdtools.bjfd.ui.editors;

import com.ibm.pdtools.bjfd.controller.main.GlobalManager;
import com.ibm.pdtools.bjfd.model.setting.Setting;
import com.ibm.pdtools.bjfd.model.setting.SettingManager;
import com.ibm.pdtools.bjfd.model.utils.ImageManager;
import com.ibm.pdtools.bjfd.ui.dialogs.DataSetTreeSelectionDialog;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.util.SystemUtility;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Form page for editing the user setting: job card, session type, invocation
 * method, run-time options and the command and preferences data sets.
 */
public class UserSettingEditorPage1 extends FormPage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM "
			+ "5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 "
			+ "All Rights Reserved. US Government Users Restricted Rights "
			+ "- Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";

	/**
	 * doSave stores the text of this multi-line job card field upper-cased, and checkDirty
	 * compares it trimmed.
	 */
	private Text jobCardTxt;
	/**
	 * Holds whichever Select button was created last; each button's listener reads and writes its
	 * own text field, not this reference.
	 */
	private Button _selectBtn;
	private Text commDSTxt;
	private Text prefTxt;
	private Combo sessionTypeCombo;
	private Combo invMethodCombo;
	/**
	 * Keeps the last dialog opened from the command data set Select button; the preferences button
	 * uses a local dialog instead.
	 */
	private DataSetTreeSelectionDialog dialog;
	private Combo testTypeCombo;
	private Combo testLevelCombo;
	private Text promptText;

	/**
	 * Setting shown and edited by this page. It may be null until doSave creates a new one; until
	 * then checkDirty treats every stored value as empty.
	 */
	private Setting _setting;
	private Button saveButton;
	/**
	 * Read by the editor through isDirty; written by checkDirty through setIsdirty, by setDirty
	 * and by doSave.
	 */
	protected boolean dirty = false;

	/**
	 * Page bound to a FormEditor; setActive(true) marks it active from construction on, and the
	 * given setting becomes the page's model.
	 */
	public UserSettingEditorPage1(FormEditor editor, String id, String title,
			Setting setting) {

		super(editor, id, title);
		setActive(true);
		_setting = setting;

	}

	/**
	 * Instantiate editor as a page
	 * 
	 */
	public UserSettingEditorPage1(String id, String title, Setting setting) {

		super(id, title);
		_setting = setting;

	}

	public void init(IEditorSite site, IEditorInput input) {
		super.init(site, input);
		setSite(site);
		setInput(input);

	}

	/**
	 * The build order matters. Each field is filled from _setting, and listeners call checkDirty.
	 * Because setText on an SWT Text fires a modify event, a field whose listener is already
	 * attached calls checkDirty while later widgets are still null, which the null checks in
	 * checkDirty cover. The checkDirty call at the end sets the Save button and dirty flag once
	 * every widget exists.
	 */
	@Override
	protected void createFormContent(IManagedForm managedForm) {

		managedForm.getForm().setImage(ImageManager.getUserImage());
		managedForm.getForm().setShowFocusedControl(true);

		FormToolkit toolkit = managedForm.getToolkit();
		ScrolledForm form = managedForm.getForm();
		form.setText(BJFDUIMessages.USER_SETTING);
		Composite body = form.getBody();
		toolkit.decorateFormHeading(form.getForm());
		toolkit.paintBordersFor(body);
		managedForm.getForm().getBody().setLayout(new GridLayout(2, false));

		Composite composite = new Composite(managedForm.getForm().getBody(),
				SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1,
				1));

		managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);

		composite.setLayout(new GridLayout(1, false));

		saveButton = toolkit.createButton(composite, BJFDUIMessages.SAVE,
				SWT.PUSH);
		// Saves this page's fields first and rechecks the dirty state, then asks the owning editor
		// to save; a null progress monitor is passed both times.
		saveButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				doSave(null);
				checkDirty();
				getEditor().doSave(null);

			}
		});

		Section jobCardSctn = managedForm.getToolkit().createSection(composite,
				Section.TITLE_BAR);
		jobCardSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false,
				1, 1));
		managedForm.getToolkit().paintBordersFor(jobCardSctn);
		jobCardSctn.setText(BJFDUIMessages.JOB_CARD);
		jobCardSctn.setExpanded(true);

		Composite jobCardComp = managedForm.getToolkit().createComposite(
				jobCardSctn, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(jobCardComp);
		jobCardSctn.setClient(jobCardComp);
		jobCardComp.setLayout(new GridLayout(1, false));

		Label jobCardTipLbl = new Label(jobCardComp, SWT.NONE);
		jobCardTipLbl.setText(BJFDUIMessages.JOB_CARD_FIELD_TOOLTIP);

		// Fixed 500 by 100 pixel hint; V_SCROLL lets longer job cards scroll inside the box.
		jobCardTxt = new Text(jobCardComp, SWT.MULTI | SWT.V_SCROLL
				| SWT.BORDER);
		GridData gridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1,
				1);
		gridData.widthHint = 500;
		gridData.heightHint = 100;
		jobCardTxt.setLayoutData(gridData);

		// The text is set before the modify listener below is attached, so loading the stored job
		// card does not call checkDirty.
		if (_setting != null) {
			if (_setting.getJobCard() != null)
				jobCardTxt.setText(_setting.getJobCard());
		}
		jobCardTxt.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				checkDirty();

			}
		});

		managedForm.getToolkit().adapt(jobCardTxt, true, true);

		Section sessionTypeSct = managedForm.getToolkit().createSection(
				composite, Section.TITLE_BAR);
		sessionTypeSct.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1));
		managedForm.getToolkit().paintBordersFor(sessionTypeSct);
		sessionTypeSct.setText(BJFDUIMessages.SESSION_TYPE);
		sessionTypeSct.setExpanded(true);

		Composite sessionTypeComp = managedForm.getToolkit().createComposite(
				sessionTypeSct, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(sessionTypeComp);
		sessionTypeSct.setClient(sessionTypeComp);
		sessionTypeComp.setLayout(new GridLayout(1, false));

		// A READ_ONLY combo accepts only its listed items: index 0 is TIM and 1 is GUI, the same
		// indices doSave maps back.
		sessionTypeCombo = new Combo(sessionTypeComp, SWT.READ_ONLY);
		sessionTypeCombo.setItems(new String[] { BJFDUIMessages.TIM,
				BJFDUIMessages.GUI });

		sessionTypeCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER,
				false, false, 1, 1));

		sessionTypeCombo.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				checkDirty();
			}

		});

		// Matched ignoring case. A stored value that matches neither item leaves the combo with no
		// selection, so its text is empty.
		if (_setting != null) {

			if (_setting.getSessionType() != null) {

				if (_setting.getSessionType().equalsIgnoreCase(
						BJFDUIMessages.TIM)) {
					sessionTypeCombo.select(0);

				}
				if (_setting.getSessionType().equalsIgnoreCase(
						BJFDUIMessages.GUI)) {
					sessionTypeCombo.select(1);

				}

			}
		}

		Section invMethodSctn = managedForm.getToolkit().createSection(
				composite, Section.TITLE_BAR);
		invMethodSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1));
		managedForm.getToolkit().paintBordersFor(invMethodSctn);
		invMethodSctn.setText(BJFDUIMessages.INVOCATION_METHOD);
		invMethodSctn.setExpanded(true);

		Composite invMethodComp = managedForm.getToolkit().createComposite(
				invMethodSctn, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(invMethodComp);
		invMethodSctn.setClient(invMethodComp);
		invMethodComp.setLayout(new GridLayout(1, false));

		// Items are listed C, E, A, so A maps to index 2 and C to index 0; doSave uses the same
		// mapping in reverse.
		invMethodCombo = new Combo(invMethodComp, SWT.READ_ONLY);
		invMethodCombo.setItems(new String[] {
				BJFDUIMessages.INVOCATION_METHOD_C,
				BJFDUIMessages.INVOCATION_METHOD_E,
				BJFDUIMessages.INVOCATION_METHOD_A });

		invMethodCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1));

		invMethodCombo.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				checkDirty();
			}

		});

		if (_setting != null) {

			if (_setting.getInvocationMethod() != null) {

				if (_setting.getInvocationMethod().equalsIgnoreCase(
						BJFDUIMessages.INVOCATION_METHOD_A)) {
					invMethodCombo.select(2);

				}
				if (_setting.getInvocationMethod().equalsIgnoreCase(
						BJFDUIMessages.INVOCATION_METHOD_E)) {
					invMethodCombo.select(1);

				}
				if (_setting.getInvocationMethod().equalsIgnoreCase(
						BJFDUIMessages.INVOCATION_METHOD_C)) {
					invMethodCombo.select(0);

				}

			}
		}

		Section runTimeOptionsSct = managedForm.getToolkit().createSection(
				composite, Section.TITLE_BAR);
		runTimeOptionsSct.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1));
		managedForm.getToolkit().paintBordersFor(runTimeOptionsSct);
		runTimeOptionsSct.setText(BJFDUIMessages.RUN_TIME_OPTIONS);
		runTimeOptionsSct.setExpanded(true);

		Composite runTimeOptionsComp = managedForm.getToolkit()
				.createComposite(runTimeOptionsSct, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(runTimeOptionsComp);
		runTimeOptionsSct.setClient(runTimeOptionsComp);
		// Six columns place the three label and control pairs for test type, test level and prompt
		// side by side on one row.
		runTimeOptionsComp.setLayout(new GridLayout(6, false));

		Label testTypeLabel = new Label(runTimeOptionsComp, SWT.NONE);
		testTypeLabel.setText(BJFDUIMessages.TEST_TYPE + ":");
		testTypeCombo = new Combo(runTimeOptionsComp, SWT.READ_ONLY);
		testTypeCombo.setItems(new String[] { BJFDUIMessages.TEST_TYPE_TEST,
				BJFDUIMessages.TEST_TYPE_NOTEST });
		// Preselected as a default. When the setting has no test type, the combo shows the first
		// item while checkDirty compares against an empty string, so checkDirty reports a change.
		testTypeCombo.select(0);

		testTypeCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1));

		testTypeCombo.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				checkDirty();
			}

		});

		// Overrides the default only when the stored value matches one of the two items; any other
		// value keeps the first item selected.
		if (_setting != null) {

			if (_setting.getTestType() != null) {

				if (_setting.getTestType().equalsIgnoreCase(
						BJFDUIMessages.TEST_TYPE_TEST)) {
					testTypeCombo.select(0);

				}
				if (_setting.getTestType().equalsIgnoreCase(
						BJFDUIMessages.TEST_TYPE_NOTEST)) {
					testTypeCombo.select(1);

				}

			}
		}

		Label testLevelLabel = new Label(runTimeOptionsComp, SWT.NONE);
		testLevelLabel.setText(BJFDUIMessages.TEST_LEVEL + ":");
		testLevelCombo = new Combo(runTimeOptionsComp, SWT.READ_ONLY);
		testLevelCombo.setItems(new String[] { BJFDUIMessages.TEST_LEVEL_ALL,
				BJFDUIMessages.TEST_LEVEL_ERROR,
				BJFDUIMessages.TEST_LEVEL_NONE });
		// Same default rule as test type: ALL stays selected unless the stored level matches ERROR
		// or NONE.
		testLevelCombo.select(0);

		testLevelCombo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false,
				false, 1, 1));

		testLevelCombo.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {

				checkDirty();
			}

		});

		if (_setting != null) {

			if (_setting.getTestLevel() != null) {

				if (_setting.getTestLevel().equalsIgnoreCase(
						BJFDUIMessages.TEST_LEVEL_ALL)) {
					testLevelCombo.select(0);

				}
				if (_setting.getTestLevel().equalsIgnoreCase(
						BJFDUIMessages.TEST_LEVEL_ERROR)) {
					testLevelCombo.select(1);

				}
				if (_setting.getTestLevel().equalsIgnoreCase(
						BJFDUIMessages.TEST_LEVEL_NONE)) {
					testLevelCombo.select(2);

				}

			}
		}
		Label promptLabel = new Label(runTimeOptionsComp, SWT.NONE);
		promptLabel.setText(BJFDUIMessages.RUN_TIME_PROMPT + ":");
		promptText = new Text(runTimeOptionsComp, SWT.SINGLE | SWT.BORDER);
		// Default text shown until a stored prompt replaces it below; the field accepts at most 80
		// characters.
		promptText.setText("PROMPT");
		promptText.setTextLimit(80);

		GridData grid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		grid.widthHint = 500;

		promptText.setLayoutData(grid);

		// Loaded before the modify listener is attached, so filling the prompt does not trigger
		// checkDirty.
		if (_setting != null) {

			if (_setting.getPrompt() != null) {

				promptText.setText(_setting.getPrompt());

			}

		}

		promptText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				checkDirty();

			}
		});

		Section commPrefsSctn = managedForm.getToolkit().createSection(
				composite, Section.TITLE_BAR);
		commPrefsSctn.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				false, 1, 1));
		managedForm.getToolkit().paintBordersFor(commPrefsSctn);
		commPrefsSctn.setText(BJFDUIMessages.COMM_PREFS_FILES);
		commPrefsSctn.setExpanded(true);

		Composite commPrefsComp = managedForm.getToolkit().createComposite(
				commPrefsSctn, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(commPrefsComp);
		commPrefsSctn.setClient(commPrefsComp);
		// Two columns: the hint and data set labels span both, and each text field sits beside the
		// composite holding its Select button.
		commPrefsComp.setLayout(new GridLayout(2, false));

		GridData filelblGrid = new GridData(SWT.FILL, SWT.FILL, true, false, 1,
				1);
		filelblGrid.horizontalSpan = 2;

		/*
		 * Hint for the command and preferences data set fields.
		 */
		Label fileTipLbl = new Label(commPrefsComp, SWT.NONE);
		fileTipLbl.setText(BJFDUIMessages.COMMAND_PREF_DATASET_FIELD_TOOLTIP
				+ BJFDUIMessages.SELECT_DATA_SET_TEXT_DESC
				+ "\n"+BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG); //$NON-NLS-1$
		

		fileTipLbl.setLayoutData(filelblGrid);

		GridData dslblGrid = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		dslblGrid.horizontalSpan = 2;

		Label commDSLbl = new Label(commPrefsComp, SWT.NONE);
		commDSLbl.setText(BJFDUIMessages.COMM_DATASET);
		commDSLbl.setLayoutData(dslblGrid);

		commDSTxt = new Text(commPrefsComp, SWT.BORDER);
		GridData dsNameGridData = new GridData(SWT.FILL, SWT.CENTER, true,
				false, 1, 1);
		dsNameGridData.minimumWidth = 75;
		commDSTxt.setLayoutData(dsNameGridData);
		// This listener is attached before the stored name is loaded further down. That setText
		// therefore calls checkDirty while prefTxt is still null, and checkDirty then only
		// disables the Save button.
		commDSTxt.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				checkDirty();

			}
		});

		// Create composite for select button
		Composite btnComp = new Composite(commPrefsComp, SWT.NONE);
		btnComp.setLayout(new GridLayout(1, false));
		btnComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Fixed 80 pixel width hint used for both Select buttons.
		GridData btnGridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		btnGridData.widthHint = 80;

		/*
		 * Error decoration on the command data set label, hidden by default.
		 */
		ControlDecoration commDSDecoration = new ControlDecoration(commDSLbl,
				SWT.TOP | SWT.LEFT);
		commDSDecoration.setImage(PlatformUI.getWorkbench().getSharedImages()
				.getImage(ISharedImages.IMG_DEC_FIELD_ERROR));
		commDSDecoration.setShowOnlyOnFocus(true);
		commDSDecoration.hide();
		commDSDecoration.setDescriptionText(BJFDUIMessages.SELECT_DS_FIRST);
		commDSDecoration.setShowOnlyOnFocus(false);

		_selectBtn = new Button(btnComp, SWT.PUSH);
		_selectBtn.setText(BJFDUIMessages.SELECT + "...");
		_selectBtn.setToolTipText(BJFDUIMessages.SELECT_DATASET_TOOLTIP
				+ "...");
		_selectBtn.setLayoutData(btnGridData);
		_selectBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				/*
				 * Ask the user for confirmation if no data set is present in
				 * the text box
				 */
				boolean confirmed = false;
				if (null != commDSTxt.getText()
						&& !commDSTxt.getText().equals("")) {
					confirmed = true;
				} else {
					confirmed = MessageDialog.openConfirm(null, BJFDUIMessages.CONFIRM,
							BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
				}
				// The trimmed field text is handed to the dialog. On OK the chosen name replaces
				// the field, whose modify listener then runs checkDirty; any other return leaves
				// the field as it was.
				if (confirmed) {
					dialog = new DataSetTreeSelectionDialog(PlatformUI
							.getWorkbench().getActiveWorkbenchWindow()
							.getShell(), commDSTxt.getText().trim());
					if (dialog.open() == Window.OK) {
						commDSTxt.setText(dialog.getDataSetName());
					}
				}
			}
		});

		// Loaded after the modify listener was attached, so this setText runs checkDirty, which
		// returns early through its null check.
		if (_setting != null) {

			if (_setting.getCommandDSStr() != null) {

				commDSTxt.setText(_setting.getCommandDSStr());
			}
		}

		Label prefsDSLbl = new Label(commPrefsComp, SWT.NONE);
		prefsDSLbl.setText(BJFDUIMessages.PREFS_DATASET);
		prefsDSLbl.setLayoutData(dslblGrid);

		/*
		 * Error decoration on the preferences data set label, hidden by
		 * default.
		 */
		ControlDecoration prefsDSDecoration = new ControlDecoration(
				prefsDSLbl, SWT.TOP | SWT.LEFT);
		prefsDSDecoration.setImage(PlatformUI.getWorkbench().getSharedImages()
				.getImage(ISharedImages.IMG_DEC_FIELD_ERROR));
		prefsDSDecoration.setShowOnlyOnFocus(true);
		prefsDSDecoration.hide();
		prefsDSDecoration.setDescriptionText(BJFDUIMessages.SELECT_DS_FIRST);
		prefsDSDecoration.setShowOnlyOnFocus(false);

		prefTxt = new Text(commPrefsComp, SWT.BORDER);
		dsNameGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		dsNameGridData.minimumWidth = 75;
		prefTxt.setLayoutData(dsNameGridData);
		// Attached before the stored preferences name is loaded below. By then every widget
		// exists, so that load runs the full comparison in checkDirty.
		prefTxt.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				checkDirty();

			}
		});

		// Create composite for select button
		Composite btnPrefsComp = new Composite(commPrefsComp, SWT.NONE);
		btnPrefsComp.setLayout(new GridLayout(1, false));
		btnPrefsComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		_selectBtn = new Button(btnPrefsComp, SWT.PUSH);
		_selectBtn.setText(BJFDUIMessages.SELECT + "...");
		_selectBtn.setToolTipText(BJFDUIMessages.SELECT_DATASET_TOOLTIP
				+ "...");
		_selectBtn.setLayoutData(btnGridData);
		_selectBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				/*
				 * Ask the user for confirmation if no data set is present in
				 * the text box
				 */
				boolean confirmed = false;
				if (null != prefTxt.getText()
						&& !prefTxt.getText().equals("")) {
					confirmed = true;
				} else {
					confirmed = MessageDialog.openConfirm(null,BJFDUIMessages.CONFIRM,
							BJFDUIMessages.RETRIEVING_ALL_DATASET_MSG);
				}

				if (confirmed) {
					// A local dialog, so the dialog field keeps referring only to the command data
					// set dialog.
					DataSetTreeSelectionDialog dialog = new DataSetTreeSelectionDialog(
							PlatformUI.getWorkbench()
									.getActiveWorkbenchWindow().getShell(),
							prefTxt.getText().trim());

					if (dialog.open() == Window.OK) {
						prefTxt.setText(dialog.getDataSetName());
					}
				}
			}
		});

		if (_setting != null) {

			if (_setting.getPrefDSStr() != null) {

				prefTxt.setText(_setting.getPrefDSStr());
			}
		}

		// reflow(true) recomputes the scrolled form's layout now that all sections exist;
		// checkDirty then sets the initial Save state against the loaded setting.
		form.reflow(true);
		checkDirty();

	}

	/**
	 * Copies each widget into _setting, creating a new Setting when the page was opened without
	 * one. Text fields are trimmed and upper-cased, so a job card typed as " //a job " is stored
	 * as "//A JOB". A combo with no selection returns index -1, matches no branch, and leaves that
	 * property at its previous value.
	 */
	@Override
	public void doSave(IProgressMonitor monitor) {
		if (_setting == null)
			_setting = new Setting();

		if (jobCardTxt.getText().trim() != null)
			_setting.setJobCard(jobCardTxt.getText().trim().toUpperCase());

		// Indices follow the item order set in createFormContent: 0 is TIM, 1 is GUI.
		if (sessionTypeCombo.getSelectionIndex() == 0)
			_setting.setSessionType(BJFDUIMessages.TIM);
		if (sessionTypeCombo.getSelectionIndex() == 1)
			_setting.setSessionType(BJFDUIMessages.GUI);

		// Reverse of the load mapping: 2 is A, 1 is E, 0 is C.
		if (invMethodCombo.getSelectionIndex() == 2)
			_setting.setInvocationMethod(BJFDUIMessages.INVOCATION_METHOD_A);
		if (invMethodCombo.getSelectionIndex() == 1)
			_setting.setInvocationMethod(BJFDUIMessages.INVOCATION_METHOD_E);
		if (invMethodCombo.getSelectionIndex() == 0)
			_setting.setInvocationMethod(BJFDUIMessages.INVOCATION_METHOD_C);

		if (testTypeCombo.getSelectionIndex() == 0)
			_setting.setTestType(BJFDUIMessages.TEST_TYPE_TEST);
		if (testTypeCombo.getSelectionIndex() == 1)
			_setting.setTestType(BJFDUIMessages.TEST_TYPE_NOTEST);

		// Indices 0, 1 and 2 are ALL, ERROR and NONE, as listed in createFormContent.
		if (testLevelCombo.getSelectionIndex() == 0)
			_setting.setTestLevel(BJFDUIMessages.TEST_LEVEL_ALL);
		if (testLevelCombo.getSelectionIndex() == 1)
			_setting.setTestLevel(BJFDUIMessages.TEST_LEVEL_ERROR);
		if (testLevelCombo.getSelectionIndex() == 2)
			_setting.setTestLevel(BJFDUIMessages.TEST_LEVEL_NONE);

		if (promptText.getText().trim() != null)
			_setting.setPrompt(promptText.getText().trim().toUpperCase());

		/*
		 * Data set names are stored in upper case, whatever case the user
		 * typed.
		 */
		if (commDSTxt.getText() != null)
			_setting.setCommandDSStr(commDSTxt.getText().trim().toUpperCase());

		if (prefTxt.getText() != null)
			_setting.setPrefDSStr(prefTxt.getText().trim().toUpperCase());

		// _setting was updated in place above. It is now passed to SettingManager.modifySetting,
		// and GlobalManager.saveAll is called after it.
		SettingManager.getSingleton().modifySetting(_setting);
		GlobalManager.getSingleton().saveAll();

		// The flag is cleared before super.doSave, and checkDirty then compares against the values
		// just stored, so the save button ends disabled. The values are stored trimmed and
		// checkDirty trims the fields too, so leading or trailing spaces are no change.
		dirty = false;
		super.doSave(monitor);
		
		checkDirty();
		// Shown after every save, including the ones triggered by the Save button and by doSaveAs.
		SystemUtility.messagebox(BJFDUIMessages.USER_SETTING, BJFDUIMessages.CONFIG_SAVED);

	}

	/**
	 * Saves this page's fields first, then runs FormPage's save-as; isSaveAsAllowed reports false,
	 * so the editor is told save-as is not offered.
	 */
	public void doSaveAs() {
		doSave(null);
		super.doSaveAs();
	}

	/**
	 * Returns the flag that checkDirty keeps; the owning editor reads it after
	 * editorDirtyStateChanged.
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Unlike setIsdirty, this also fires PROP_DIRTY, so property listeners on the page learn of
	 * the change.
	 */
	protected void setDirty(boolean value) {
		dirty = value;
		firePropertyChange(PROP_DIRTY);
	}

	public boolean isSaveAsAllowed() {
		return false;
	}

	/**
	 * Left empty, so activating the page moves focus to no particular widget.
	 */
	@Override
	public void setFocus() {

	}

	/**
	 * Sets the save button enable if there is a modification in the text boxes;
	 * and disables it if there not a modification.
	 */
	public void checkDirty() {
		// Loads each stored value, reading null as empty, then compares the widgets in a fixed
		// order: job card, command data set, preferences data set, invocation method, session
		// type, test type, test level, prompt. The first mismatch enables Save, sets the flag,
		// notifies the editor and returns. Save is disabled and the flag cleared only when all
		// eight match. Because text is trimmed and case is ignored, a stored "//A JOB" and a typed
		// " //a job" count as unchanged.
		String jobCard = "";
		String commandDSStr = "";
		String prefDSStr = "";
		String invocationMethod = "";
		String sessionType = "";
		String testType = "";
		String testLevel = "";
		String prompt = "";

		if (_setting != null) {
			if (_setting.getJobCard() != null)
				jobCard = _setting.getJobCard();
		}

		if (_setting != null) {
			if (_setting.getCommandDSStr() != null)
				commandDSStr = _setting.getCommandDSStr();
		}

		if (_setting != null) {
			if (_setting.getPrefDSStr() != null)
				prefDSStr = _setting.getPrefDSStr();
		}

		if (_setting != null) {
			if (_setting.getInvocationMethod() != null)
				invocationMethod = _setting.getInvocationMethod();
		}

		if (_setting != null) {
			if (_setting.getSessionType() != null)
				sessionType = _setting.getSessionType();
		}

		if (_setting != null) {
			if (_setting.getTestType() != null)
				testType = _setting.getTestType();
		}

		if (_setting != null) {
			if (_setting.getTestLevel() != null)
				testLevel = _setting.getTestLevel();
		}

		if (_setting != null) {
			if (_setting.getPrompt() != null)
				prompt = _setting.getPrompt();
		}

		// All eight widgets must exist. During construction some are still null; then only the
		// Save button is disabled and the dirty flag keeps its current value.
		if (jobCardTxt != null && sessionTypeCombo != null
				&& invMethodCombo != null && testTypeCombo != null
				&& testLevelCombo != null && promptText != null
				&& commDSTxt != null && prefTxt != null) {
			if (!(jobCardTxt.getText().trim().equalsIgnoreCase(jobCard))) {
				saveButton.setEnabled(true);
				setIsdirty(true);
				getEditor().editorDirtyStateChanged();
				return;
			}

			else if (!(commDSTxt.getText().trim().equalsIgnoreCase(commandDSStr))) {
				saveButton.setEnabled(true);
				setIsdirty(true);
				getEditor().editorDirtyStateChanged();
				return;
			} else if (!(prefTxt.getText().trim().equalsIgnoreCase(prefDSStr))) {
				saveButton.setEnabled(true);
				setIsdirty(true);
				getEditor().editorDirtyStateChanged();
				return;
			} else if (!(invMethodCombo.getText()
					.equalsIgnoreCase(invocationMethod))) {
				saveButton.setEnabled(true);
				setIsdirty(true);
				getEditor().editorDirtyStateChanged();
				return;
			} else if (!(sessionTypeCombo.getText()
					.equalsIgnoreCase(sessionType))) {
				saveButton.setEnabled(true);
				setIsdirty(true);
				getEditor().editorDirtyStateChanged();
				return;
			} else if (!(testTypeCombo.getText().equalsIgnoreCase(testType))) {
				saveButton.setEnabled(true);
				setIsdirty(true);
				getEditor().editorDirtyStateChanged();
				return;
			} else if (!(testLevelCombo.getText()
					.equalsIgnoreCase(testLevel))) {
				saveButton.setEnabled(true);
				setIsdirty(true);
				getEditor().editorDirtyStateChanged();
				return;
			} else if (!(promptText.getText().trim().equalsIgnoreCase(prompt))) {
				saveButton.setEnabled(true);
				setIsdirty(true);
				getEditor().editorDirtyStateChanged();
				return;
			} else {
				saveButton.setEnabled(false);
				setIsdirty(false);
				getEditor().editorDirtyStateChanged();
			}
		} else
			saveButton.setEnabled(false);
	}

	/**
	 * Sets the flag without firing PROP_DIRTY; checkDirty follows each call with
	 * editorDirtyStateChanged on the editor instead.
	 */
	public void setIsdirty(boolean dirty) {
		this.dirty = dirty;
	}

}
