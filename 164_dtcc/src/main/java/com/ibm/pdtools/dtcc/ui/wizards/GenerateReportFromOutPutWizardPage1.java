/*
 * Wizard page that collects code coverage report selection criteria. It covers run date, two group
 * IDs, user ID, load module, program name, compile date and debug override, each with a value
 * combo and an operator combo; group ID 1, group ID 2, user ID and debug override also get a
 * Yes/No roll-up radio pair. createControl builds the widgets and restores operator and roll-up
 * choices from the session's saved SelectionCriteria, while the value combos stay empty until
 * setVisible runs. Each time the page is shown, setVisible rolls up the dataset's XML file, has
 * FileManager extract the value lists, fills the combos and copies the chosen values into the
 * shared GenerateReportWizardFields. Listeners write straight into that fields object, and
 * updateStatus decides whether the wizard may move on.
 */
package com.ibm.pdtools.dtcc.ui.wizards;

import com.ibm.pdtools.common.util.FileUtil;
import com.ibm.pdtools.dtcc.controller.session.SessionManager;
import com.ibm.pdtools.dtcc.controller.xml.FileManager;
import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;
import com.ibm.pdtools.dtcc.xml.transform.exception.CodeCoverageXMLTransformException;
import com.ibm.pdtools.dtcc.xml.transform.selectioncriteria.SelectionCriteria;
import com.ibm.pdtools.dtcc.xml.transform.transformer.CodeCoverageFileTransformer;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.xml.sax.SAXException;

public class GenerateReportFromOutPutWizardPage1 extends WizardPage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Corp " + "5655-W70: Debug Tool for z/OS Copyright Example Corp. 2009, 2014" + " All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	/**
	 * Replaced by the wizard's own instance in the constructor; every listener and setVisible
	 * write into that shared object, which is how choices made on this page reach the rest of the
	 * wizard.
	 */
	private GenerateReportWizardFields _fields = new GenerateReportWizardFields();
	/**
	 * Each criterion has a pair: the plain combo holds values read from the dataset, and the combo
	 * ending in 1 holds the comparison operator for that value.
	 */
	private Combo runDateCombo, runDateCombo1, groupID1Combo, groupID1Combo1, groupID2Combo, groupID2Combo1, userIDCombo, userIDCombo1, loadModCombo, loadModCombo1, programNameCombo, programNameCombo1, compileDateCombo, compileDateCombo1, overRideCombo, overRideCombo1;
	/**
	 * Roll-up radio buttons in Yes/No pairs: b1/b2 for group ID 1, b3/b4 for group ID 2, b5/b6 for
	 * user ID and b7/b8 for debug override.
	 */
	private Button b1, b2, b3, b4, b5, b6, b7, b8;

	/**
	 * Value lists taken from FileManager in setVisible; they are reassigned on each showing and
	 * only used to build the combo item arrays.
	 */
	private ArrayList<String> runDateList = new ArrayList<String>();
	private ArrayList<String> groupID1List = new ArrayList<String>();
	private ArrayList<String> groupID2List = new ArrayList<String>();
	private ArrayList<String> userIDList = new ArrayList<String>();
	private ArrayList<String> loadModuleList = new ArrayList<String>();
	private ArrayList<String> programList = new ArrayList<String>();
	private ArrayList<String> compileDateList = new ArrayList<String>();
	private ArrayList<String> debugORList = new ArrayList<String>();

	/**
	 * Saved criteria from the session; reloaded from SessionManager in createControl and again in
	 * setVisible after the roll-up has been parsed.
	 */
	SelectionCriteria selections = new SelectionCriteria();
	/**
	 * Produces the load module roll-up XML from the dataset file each time the page is shown.
	 */
	public final CodeCoverageFileTransformer transformer = new CodeCoverageFileTransformer();

	/**
	 * Uses the page name wizardPage2 and keeps the caller's fields object, so this page and the
	 * wizard share one set of values.
	 */
	protected GenerateReportFromOutPutWizardPage1(GenerateReportWizardFields fields) {
		super("wizardPage2"); //$NON-NLS-1$
		setTitle(DTCCUIMessages.GENERATE_REPORT_TITLE);
		setDescription(DTCCUIMessages.SPECIFY_CC_SEL_CRITERIA);
		this._fields = fields;
	}

	public void createControl(Composite parent) {
		// Saved selections must be read before any combo is built, since each operator combo and
		// roll-up button below is preset from them.
		selections = SessionManager.getSingleton().getSelections();
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, true);
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setControl(composite);
		// Operator choices: the two date criteria accept the full set of comparisons, while the ID
		// and name criteria accept only equal or not equal. Index 0, the "--" entry, is the
		// default whenever no saved operator exists.
		final String critertiaArr[] = { "--", DTCCUIMessages.EQUAL, DTCCUIMessages.GREATER, DTCCUIMessages.LESS, DTCCUIMessages.GREATER_EQUAL, DTCCUIMessages.LESS_EQUAL, DTCCUIMessages.NOT_EQUAL };
		final String critertiaArr1[] = { "--", DTCCUIMessages.EQUAL, DTCCUIMessages.NOT_EQUAL };
		// Add RunDate selection group
		Group runTimeGrp = new Group(composite, SWT.NONE);
		runTimeGrp.setText(DTCCUIMessages.RUN_DATE);
		runTimeGrp.setLayout(new GridLayout(4, false));
		runTimeGrp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		Label dateLbl = new Label(runTimeGrp, SWT.NONE);
		dateLbl.setText(DTCCUIMessages.RUN_DATE + ":"); //$NON-NLS-1$
		runDateCombo = new Combo(runTimeGrp, SWT.READ_ONLY);
		runDateCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					// The combo shows dates as yyyy-MM-dd HH:mm:ss and the field gets the
					// converted form, for example 2003-06-06T14:06:22. A text that fails to parse
					// leaves the field unchanged and shows the parse error on the page.
					_fields.setRunDate(convertDateTimeToString(runDateCombo.getText()));
				} catch (ParseException ex) {
					setErrorMessage(ex.getMessage());
					LogManager.error(ex.getMessage());
				}
			}
		});

		runDateCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		runDateCombo1 = new Combo(runTimeGrp, SWT.READ_ONLY);

		runDateCombo1.setItems(critertiaArr);
		// Restores the saved operator by matching its text against the array. If the saved text
		// matches no entry, the loop selects nothing and the combo is left without a selection.
		if (selections.getRunDateCriteria() != null) {
			for (int i = 0; i < critertiaArr.length; i++) {
				if (selections.getRunDateCriteria().equals(critertiaArr[i])) {
					runDateCombo1.select(i);
					break;
				}
			}
		} else {
			runDateCombo1.select(0);
		}
		runDateCombo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setRunDateCriteria(runDateCombo1.getText());
			}
		});
		// The operator combo spans two columns to fill the four-column row, since run date has no
		// roll-up group.
		GridData comboGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		runDateCombo1.setLayoutData(comboGrid);
		// Pushes the preset operator into the fields now, because the listener only fires when the
		// user changes the combo; without this a user who keeps the default would never pass it to
		// the fields object.
		_fields.setRunDateCriteria(runDateCombo1.getText());

		Group groupGrp = new Group(composite, SWT.NONE);
		groupGrp.setText(DTCCUIMessages.GROUP_USER);
		groupGrp.setLayout(new GridLayout(4, false));
		groupGrp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label groupId1Lbl = new Label(groupGrp, SWT.NONE);
		groupId1Lbl.setText(DTCCUIMessages.GROUP_ID1 + ":"); //$NON-NLS-1$
		groupID1Combo = new Combo(groupGrp, SWT.READ_ONLY);
		groupID1Combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID1(groupID1Combo.getText());
			}
		});
		groupID1Combo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		groupID1Combo1 = new Combo(groupGrp, SWT.READ_ONLY);
		groupID1Combo1.setItems(critertiaArr1);
		if (selections.getGroupID1Criteria() != null) {
			for (int i = 0; i < critertiaArr1.length; i++) {
				if (selections.getGroupID1Criteria().equals(critertiaArr1[i])) {
					groupID1Combo1.select(i);
					break;
				}
			}
		} else {
			groupID1Combo1.select(0);
		}
		groupID1Combo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID1Criteria(groupID1Combo1.getText());
			}
		});
		// Copies the initial operator without waiting for a selection event, as for the run date.
		_fields.setGroupID1Criteria(groupID1Combo1.getText());

		// Label, value combo, operator combo and this roll-up group fill the four grid columns, so
		// each criterion in this group sits on its own row.
		Group group1 = new Group(groupGrp, SWT.SHADOW_ETCHED_IN);
		group1.setText(DTCCUIMessages.ROLL_UP);
		group1.setLayout(new RowLayout(SWT.HORIZONTAL));

		b1 = new Button(group1, SWT.RADIO);
		b1.setText(DTCCUIMessages.YES);
		b1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID1RollUp(true);
			}
		});

		// Only the Yes button is preselected from the saved state. When roll-up is off, neither
		// button is checked, yet the field is still set to false so it holds a definite value.
		if (selections.isGroupID1RollUp()) {
			b1.setSelection(true);
			_fields.setGroupID1RollUp(true);
		} else
			_fields.setGroupID1RollUp(false);

		b2 = new Button(group1, SWT.RADIO);
		b2.setText(DTCCUIMessages.NO);
		b2.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID1RollUp(false);
			}
		});

		Label groupId2Lbl = new Label(groupGrp, SWT.NONE);
		groupId2Lbl.setText(DTCCUIMessages.GROUP_ID2 + ":"); //$NON-NLS-1$
		groupID2Combo = new Combo(groupGrp, SWT.READ_ONLY);

		groupID2Combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID2(groupID2Combo.getText());
			}
		});

		groupID2Combo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		groupID2Combo1 = new Combo(groupGrp, SWT.READ_ONLY);

		groupID2Combo1.setItems(critertiaArr1);
		if (selections.getGroupID2Criteria() != null) {
			for (int i = 0; i < critertiaArr1.length; i++) {
				if (selections.getGroupID2Criteria().equals(critertiaArr1[i])) {
					groupID2Combo1.select(i);
					break;
				}
			}
		} else {
			groupID2Combo1.select(0);
		}
		groupID2Combo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID2Criteria(groupID2Combo1.getText());
			}
		});
		_fields.setGroupID2Criteria(groupID2Combo1.getText());

		Group group2 = new Group(groupGrp, SWT.SHADOW_ETCHED_IN);
		group2.setText(DTCCUIMessages.ROLL_UP);
		group2.setLayout(new RowLayout(SWT.HORIZONTAL));

		b3 = new Button(group2, SWT.RADIO);
		b3.setText(DTCCUIMessages.YES);
		b3.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID2RollUp(true);
			}
		});

		if (selections.isGroupID2RollUp()) {
			b3.setSelection(true);
			_fields.setGroupID2RollUp(true);
		} else
			_fields.setGroupID2RollUp(false);
		b4 = new Button(group2, SWT.RADIO);
		b4.setText(DTCCUIMessages.NO);
		b4.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID2RollUp(false);
			}
		});

		Label userIDLbl = new Label(groupGrp, SWT.NONE);
		userIDLbl.setText(DTCCUIMessages.USER_ID + ":"); //$NON-NLS-1$
		userIDCombo = new Combo(groupGrp, SWT.READ_ONLY);

		userIDCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setUserID(userIDCombo.getText());
			}
		});

		userIDCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		userIDCombo1 = new Combo(groupGrp, SWT.READ_ONLY);

		userIDCombo1.setItems(critertiaArr1);
		if (selections.getUserIDCriteria() != null) {
			for (int i = 0; i < critertiaArr1.length; i++) {
				if (selections.getUserIDCriteria().equals(critertiaArr1[i])) {
					userIDCombo1.select(i);
					break;
				}
			}
		} else {
			userIDCombo1.select(0);
		}

		userIDCombo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setUserIDCriteria(userIDCombo1.getText());
			}
		});
		_fields.setUserIDCriteria(userIDCombo1.getText());

		Group group3 = new Group(groupGrp, SWT.SHADOW_ETCHED_IN);
		group3.setText(DTCCUIMessages.ROLL_UP);
		group3.setLayout(new RowLayout(SWT.HORIZONTAL));

		b5 = new Button(group3, SWT.RADIO);
		b5.setText(DTCCUIMessages.YES);
		b5.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setUserIDRollUp(true);
			}
		});

		if (selections.isUserIDRollUp()) {
			b5.setSelection(true);
			_fields.setUserIDRollUp(true);
		} else
			_fields.setUserIDRollUp(false);
		b6 = new Button(group3, SWT.RADIO);
		b6.setText(DTCCUIMessages.NO);
		b6.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setUserIDRollUp(false);
			}
		});

		Group lmProgramGrp = new Group(composite, SWT.NONE);
		lmProgramGrp.setText(DTCCUIMessages.LOAD_MOD_PROG_NAME);
		lmProgramGrp.setLayout(new GridLayout(4, false));
		lmProgramGrp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label loadModLbl = new Label(lmProgramGrp, SWT.NONE);
		loadModLbl.setText(DTCCUIMessages.LOAD_MOD_NAME + ":"); //$NON-NLS-1$
		loadModCombo = new Combo(lmProgramGrp, SWT.READ_ONLY);
		loadModCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setLoadModuleName(loadModCombo.getText());
			}
		});

		loadModCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		loadModCombo1 = new Combo(lmProgramGrp, SWT.READ_ONLY);
		loadModCombo1.setItems(critertiaArr1);

		if (selections.getLoadModuleNameCriteria() != null) {
			for (int i = 0; i < critertiaArr1.length; i++) {
				if (selections.getLoadModuleNameCriteria().equals(critertiaArr1[i])) {
					loadModCombo1.select(i);
					break;
				}
			}
		} else {
			loadModCombo1.select(0);
		}
		// As with the run date, the two-column span completes the row, so the program name label
		// starts a new one.
		loadModCombo1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));

		loadModCombo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setLoadModuleNameCriteria(loadModCombo1.getText());
			}
		});
		_fields.setLoadModuleNameCriteria(loadModCombo1.getText());

		Label progNameLbl = new Label(lmProgramGrp, SWT.NONE);
		progNameLbl.setText(DTCCUIMessages.PROGRAM_NAME + ":"); //$NON-NLS-1$
		programNameCombo = new Combo(lmProgramGrp, SWT.READ_ONLY);

		programNameCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setProgramName(programNameCombo.getText());
			}
		});

		programNameCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		programNameCombo1 = new Combo(lmProgramGrp, SWT.READ_ONLY);
		programNameCombo1.setItems(critertiaArr1);

		if (selections.getProgramNameCriteria() != null) {
			for (int i = 0; i < critertiaArr1.length; i++) {
				if (selections.getProgramNameCriteria().equals(critertiaArr1[i])) {
					programNameCombo1.select(i);
					break;
				}
			}
		} else {
			programNameCombo1.select(0);
		}
		programNameCombo1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));

		programNameCombo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setProgramNameCriteria(programNameCombo1.getText());
			}
		});
		_fields.setProgramNameCriteria(programNameCombo1.getText());

		Group compileGrp = new Group(composite, SWT.NONE);
		compileGrp.setText(DTCCUIMessages.COMPILE_DATE);
		compileGrp.setLayout(new GridLayout(4, false));
		compileGrp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label compileDateLbl = new Label(compileGrp, SWT.NONE);
		compileDateLbl.setText(DTCCUIMessages.COMPILE_DATE + ":"); //$NON-NLS-1$
		compileDateCombo = new Combo(compileGrp, SWT.READ_ONLY);

		compileDateCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					_fields.setCompileDate(convertDateTimeToString(compileDateCombo.getText()));
				} catch (ParseException ex) {
					setErrorMessage(ex.getMessage());
					LogManager.error(ex.getMessage());
				}
			}
		});

		compileDateCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		compileDateCombo1 = new Combo(compileGrp, SWT.READ_ONLY);
		compileDateCombo1.setItems(critertiaArr);
		// The two-column span ends this row, so the debug override label below starts the next
		// one.
		compileDateCombo1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));

		if (selections.getCompileDateCriteria() != null) {
			for (int i = 0; i < critertiaArr.length; i++) {
				if (selections.getCompileDateCriteria().equals(critertiaArr[i])) {
					compileDateCombo1.select(i);
					break;
				}
			}
		} else {
			compileDateCombo1.select(0);
		}

		compileDateCombo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setCompileDateCriteria(compileDateCombo1.getText());
			}
		});
		_fields.setCompileDateCriteria(compileDateCombo1.getText());

		Label overRideLbl = new Label(compileGrp, SWT.NONE);
		overRideLbl.setText(DTCCUIMessages.DEBUG_OVERRIDE + ":"); //$NON-NLS-1$
		overRideCombo = new Combo(compileGrp, SWT.READ_ONLY);

		overRideCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setDebugOverRide(overRideCombo.getText());
			}
		});
		// Unlike the other value combos, the override combo is given no layout data, so it takes
		// the grid's default cell sizing.
		overRideCombo1 = new Combo(compileGrp, SWT.READ_ONLY);

		overRideCombo1.setItems(critertiaArr1);
		if (selections.getDebugOverRideCriteria() != null) {
			for (int i = 0; i < critertiaArr1.length; i++) {
				if (selections.getDebugOverRideCriteria().equals(critertiaArr1[i])) {
					overRideCombo1.select(i);
					break;
				}
			}
		} else {
			overRideCombo1.select(0);
		}

		overRideCombo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setDebugOverRideCriteria(overRideCombo1.getText());
			}
		});
		_fields.setDebugOverRideCriteria(overRideCombo1.getText());

		// The debug override roll-up follows the same rule as the others: Yes is preset from the
		// saved state and the field is always given a value.
		Group group4 = new Group(compileGrp, SWT.SHADOW_ETCHED_IN);
		group4.setText(DTCCUIMessages.ROLL_UP);
		group4.setLayout(new RowLayout(SWT.HORIZONTAL));

		b7 = new Button(group4, SWT.RADIO);
		b7.setText(DTCCUIMessages.YES);
		b7.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setDebugOverRideRollUp(true);
			}
		});
		if (selections.isDebugOverRideRollUp()) {
			b7.setSelection(true);
			_fields.setDebugOverRideRollUp(true);
		} else
			_fields.setDebugOverRideRollUp(false);
		b8 = new Button(group4, SWT.RADIO);
		b8.setText(DTCCUIMessages.NO);
		b8.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setDebugOverRideRollUp(false);
			}
		});
	}

	/**
	 * Refreshes the page each time it is shown. Hiding the page does nothing, so values already
	 * pushed to the fields object stay as they were.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			String datasetName = SessionManager.getSingleton().getDataSetName();

			// A null or empty dataset name skips all loading and leaves the page incomplete
			// through the else branch.
			if (datasetName != null && datasetName.length() > 0) {
				// Clears an error left from an earlier showing, so the final status check only
				// sees failures from this pass.
				setErrorMessage(null);
				try {
					// The input path is the dataset folder followed by the dataset name plus .xml.
					// The roll-up result is written to the fixed roll-up file and handed to
					// FileManager as a string before any list getter below is called.
					String inputXML = CodeCoverageTags.DATASET_FOLDER_NAME + datasetName + ".xml"; //$NON-NLS-1$
					File rollUpFile = new File(CodeCoverageTags.LOAD_MODULE_ROLLUP_XML_FILE);
					String lmStr = transformer.rollUpLoadModule(new File(inputXML));
					FileUtil.writeFile(rollUpFile, lmStr);
					FileManager.getSingleton().getCCElementLists(lmStr);
					// Re-read after parsing so the preselection below compares against the current
					// saved selection.
					selections = SessionManager.getSingleton().getSelections();

					runDateList = FileManager.getSingleton().getRunDateList();

					String runDateArr[] = runDateList.toArray(new String[runDateList.size()]);
					runDateCombo.setItems(runDateArr);
					// Selects index 0 on every pass that does not match and stops at a match, so a
					// saved value that is present wins and the first item is used otherwise. For
					// items [A, B, C] with C saved: i=0 and i=1 select 0, then i=2 selects 2 and
					// breaks.
					for (int i = 0; i < runDateArr.length; i++) {
						if (selections.getRunDate().equals(runDateArr[i])) {
							runDateCombo.select(i);
							break;
						}
						runDateCombo.select(0);
					}
					// The run date is stored in the converted "T" form, as the selection
					// listener also does.
					_fields.setRunDate(convertDateTimeToString(runDateCombo.getText()));
					// Group IDs, load module, program name, compile date and debug override use
					// the same match-or-first loop; the length check leaves an empty combo
					// untouched, and its text is still copied to the field.
					groupID1List = FileManager.getSingleton().getGroupID1List();
					String groupID1Arr[] = groupID1List.toArray(new String[groupID1List.size()]);

					groupID1Combo.setItems(groupID1Arr);
					if (groupID1Arr.length > 0) {
						for (int i = 0; i < groupID1Arr.length; i++) {
							if (selections.getGroupID1().equals(groupID1Arr[i])) {
								groupID1Combo.select(i);
								break;
							}
							groupID1Combo.select(0);
						}
					}
					// Copied to the fields whether or not the user touches the combo, because
					// programmatic select calls do not trigger the selection listener.
					_fields.setGroupID1(groupID1Combo.getText());

					groupID2List = FileManager.getSingleton().getGroupID2List();
					String groupID2Arr[] = groupID2List.toArray(new String[groupID2List.size()]);

					groupID2Combo.setItems(groupID2Arr);
					if (groupID2Arr.length > 0) {
						for (int i = 0; i < groupID2Arr.length; i++) {
							if (selections.getGroupID2().equals(groupID2Arr[i])) {
								groupID2Combo.select(i);
								break;
							}
							groupID2Combo.select(0);
						}
					}
					_fields.setGroupID2(groupID2Combo.getText());

					userIDList = FileManager.getSingleton().getUserIDList();

					userIDCombo.setItems(userIDList.toArray(new String[userIDList.size()]));
					// The user ID combo ignores the saved selection and always starts at its first
					// item.
					userIDCombo.select(0);
					_fields.setUserID(userIDCombo.getText());

					loadModuleList = FileManager.getSingleton().getLoadModuleList();

					String loadModArr[] = loadModuleList.toArray(new String[loadModuleList.size()]);

					loadModCombo.setItems(loadModArr);
					if (loadModArr.length > 0) {
						for (int i = 0; i < loadModArr.length; i++) {
							if (selections.getLoadModuleName().equals(loadModArr[i])) {
								loadModCombo.select(i);
								break;
							}
							loadModCombo.select(0);
						}
					}
					_fields.setLoadModuleName(loadModCombo.getText());

					programList = FileManager.getSingleton().getProgramList();

					String programArr[] = programList.toArray(new String[programList.size()]);

					programNameCombo.setItems(programArr);
					if (programArr.length > 0) {
						for (int i = 0; i < programArr.length; i++) {
							if (selections.getProgramName().equals(programArr[i])) {
								programNameCombo.select(i);
								break;
							}
							programNameCombo.select(0);
						}
					}
					_fields.setProgramName(programNameCombo.getText());

					compileDateList = FileManager.getSingleton().getCompileDateList();

					String compileDateArr[] = compileDateList.toArray(new String[compileDateList.size()]);

					compileDateCombo.setItems(compileDateArr);
					if (compileDateArr.length > 0) {
						for (int i = 0; i < compileDateArr.length; i++) {
							if (selections.getCompileDate().equals(compileDateArr[i])) {
								compileDateCombo.select(i);
								break;
							}
							compileDateCombo.select(0);
						}
					}
					// Compile dates reach the fields in the T form, like run dates. A text that
					// fails to parse jumps to the ParseException handler and skips the debug
					// override list.
					_fields.setCompileDate(convertDateTimeToString(compileDateCombo.getText()));

					debugORList = FileManager.getSingleton().getDebugORList();

					String orAr[] = debugORList.toArray(new String[debugORList.size()]);

					overRideCombo.setItems(orAr);
					if (orAr.length > 0) {
						for (int i = 0; i < orAr.length; i++) {
							if (selections.getDebugOverRide().equals(orAr[i])) {
								overRideCombo.select(i);
								break;
							}
							overRideCombo.select(0);
						}
					}
					_fields.setDebugOverRide(overRideCombo.getText());

				} catch (SAXException e) {
					setErrorMessage(e.getMessage());
					LogManager.error(e.getMessage());
					e.printStackTrace();
				} catch (IOException e) {
					setErrorMessage(e.getMessage());
					LogManager.error(e.getMessage());
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					setErrorMessage(e.getMessage());
					LogManager.error(e.getMessage());
					e.printStackTrace();
				} catch (TransformerException e) {
					setErrorMessage(e.getMessage());
					LogManager.error(e.getMessage());
					e.printStackTrace();
				} catch (CodeCoverageXMLTransformException e) {
					setErrorMessage(e.getMessage());
					LogManager.error(e.getMessage());
					e.printStackTrace();
				} catch (ParseException e) {
					setErrorMessage(e.getMessage());
					LogManager.error(e.getMessage());
					e.printStackTrace();
				}
				// This runs after success and after every caught failure. An error message set in
				// a catch block is kept and leaves the page incomplete; otherwise the page is
				// marked complete.
				updateStatus(getErrorMessage());
			} else {
				// With no dataset, this message is shown on the page and also marks it incomplete.
				updateStatus("Dataset is Null"); //$NON-NLS-1$
			}

		}
	}

	/**
	 * Reformats a date from the space-separated form used in the combos to the form with a T
	 * separator; for example 2003-06-06 14:06:22 becomes 2003-06-06T14:06:22. New formatters are
	 * made on each call. A text that does not match the input pattern throws ParseException, which
	 * every caller turns into a page error.
	 */
	private String convertDateTimeToString(String d) throws ParseException {
		// 2003-06-06 14:06:22
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
		SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); //$NON-NLS-1$
		// Both formatters use the same default time zone, so parsing and formatting share one
		// reading of the time.
		Date date = sdf.parse(d);
		d = output.format(date);
		d = d.trim();
		return d;
	}

	/**
	 * A null message clears the page message and marks the page complete; any other text is shown
	 * as an error and marks the page incomplete, so the wizard cannot move past it.
	 */
	private void updateStatus(String message) {
		setMessage(message, DialogPage.ERROR);
		setPageComplete(message == null);
	}

}
