/*
 * Collects the selection criteria for a code coverage report and records them in a
 * GenerateReportWizardFields object handed in by the wizard. createControl builds four groups of
 * rows. Each row pairs a read-only value combo with an operator combo, and four rows also have a
 * yes/no roll-up radio pair. Every widget's listener writes its choice straight into the shared
 * fields. The value combos stay empty until setVisible(true) fetches raw coverage data for the
 * data set named in the fields, rolls up its load modules through the transformer, saves the
 * result to a file and fills each combo from FileManager's lists, so createControl must run before
 * the page is first shown.
 */
package com.ibm.pdtools.dtcc.ui.wizards;

import com.ibm.pdtools.common.util.FileUtil;
import com.ibm.pdtools.dtcc.controller.conn.CommonServerControlException;
import com.ibm.pdtools.dtcc.controller.conn.CommonServerResManager;
import com.ibm.pdtools.dtcc.controller.xml.FileManager;
import com.ibm.pdtools.dtcc.model.codecoverage.CodeCoverageTags;
import com.ibm.pdtools.dtcc.ui.actions.LogManager;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;
import com.ibm.pdtools.dtcc.xml.transform.exception.CodeCoverageXMLTransformException;
import com.ibm.pdtools.dtcc.xml.transform.transformer.CodeCoverageFileTransformer;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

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

/**
 * 
 * This class represents the second wizard page of Generate Report wizard
 * It provides the user the option to add selection criteria to the
 * Generate Report
 * 
 *
 */
public class GenerateReportWizardPage2 extends WizardPage{

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * 
	 * This variable represents all the fields that should
	 * be shown in this page of the wizard. An object of this
	 * class will be passed to the wizard and as user enters 
	 * details in this page, this object will get updated.
	 */
	private GenerateReportWizardFields _fields = new GenerateReportWizardFields();
	
	// Different UI fields	
	private Combo runDateCombo, runDateCombo1, groupID1Combo, groupID1Combo1, groupID2Combo, groupID2Combo1,
	userIDCombo, userIDCombo1, loadModCombo, loadModCombo1,programNameCombo, programNameCombo1,
	compileDateCombo,compileDateCombo1,overRideCombo,overRideCombo1;
	
	/**
	 * Roll-up radio pairs, Yes then No: b1/b2 for group ID 1, b3/b4 for group ID 2, b5/b6 for user
	 * ID and b7/b8 for debug override. This code never checks any of them, while the matching
	 * roll-up flags in the fields start as false.
	 */
	private Button b1,b2,b3,b4,b5,b6,b7,b8;
	
	// Variables used to read run time details
	private ArrayList<String> runDateList = new ArrayList<String>(),
			groupID1List = new ArrayList<String>(),
			groupID2List = new ArrayList<String>(),
			userIDList = new ArrayList<String>(),
			loadModuleList = new ArrayList<String>(),
			programList = new ArrayList<String>(),
			compileDateList = new ArrayList<String>(),
			debugORList = new ArrayList<String>();
	
	/** Code Coverage Transformer instance to roll up data */
	public final CodeCoverageFileTransformer transformer = new CodeCoverageFileTransformer();
	
	/**
	 * Constructor
	 * @param fields stores the values entered in the fields by the user
	 */
	protected GenerateReportWizardPage2(GenerateReportWizardFields fields) {
		// The page name is the key the wizard uses to look this page up; the title and description
		// appear in the wizard header.
		super("wizardPage2"); //$NON-NLS-1$ 
		setTitle(DTCCUIMessages.GENERATE_REPORT_TITLE);
		setDescription(DTCCUIMessages.SPECIFY_CC_SEL_CRITERIA);
		// Replaces the instance from the field initializer with the wizard's own object, so every
		// value this page writes is seen by whoever reads that object; passing a different
		// instance would leave the wizard with none of the user's choices.
		this._fields = fields;
	}

	/**
	 * Builds the widgets only; value lists are loaded later in setVisible. Rows are added to each
	 * group's grid in creation order, so moving a widget's construction moves it to another cell.
	 */
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, true);

		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Registers the composite as this page's control, which the wizard needs in order to
		// display the page.
		setControl(composite);		
		
		//Run Date:
		Group runTimeGrp = new Group(composite, SWT.NONE);
		runTimeGrp.setText(DTCCUIMessages.RUN_DATE);
		// Four columns per row: label, value combo, operator combo and a roll-up group; rows
		// without a roll-up let the operator combo span the last two columns.
		GridLayout grpLayout1 = new GridLayout(4,false);	
		runTimeGrp.setLayout(grpLayout1);
		runTimeGrp.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
		
		Label dateLbl = new Label(runTimeGrp, SWT.NONE);
		dateLbl.setText(DTCCUIMessages.RUN_DATE+":");   //$NON-NLS-1$		
		// Read-only, so the user can only pick a value loaded from the coverage data and cannot
		// type one.
		runDateCombo = new Combo(runTimeGrp, SWT.READ_ONLY);	
		runDateCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					// Run dates are listed as "yyyy-MM-dd HH:mm:ss" and stored in the 'T' form; if
					// the text fails to parse, the message is shown as the page error and the run
					// date already in the fields is left unchanged.
					_fields.setRunDate(convertDateTimeToString(runDateCombo.getText()));
				} catch (ParseException ex) {
					setErrorMessage(ex.getMessage());
					LogManager.error(ex.getMessage());
				}
			}
		});	
		runDateCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		runDateCombo1 = new Combo(runTimeGrp, SWT.READ_ONLY);
		// Dates can be ordered, so this list has the greater and less operators that the
		// identifier rows leave out; "--" at index 0 is the default.
		runDateCombo1.setItems(new String[]{"--", DTCCUIMessages.EQUAL, DTCCUIMessages.GREATER, DTCCUIMessages.LESS, DTCCUIMessages.GREATER_EQUAL, DTCCUIMessages.LESS_EQUAL, DTCCUIMessages.NOT_EQUAL});
		runDateCombo1.select(0);
		runDateCombo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setRunDateCriteria(runDateCombo1.getText());
			}
		});			
		// This GridData spans two columns. The load-module, program-name and compile-date criteria
		// combos get their own GridData of the same kind, as their rows have no roll-up group in that slot.
		GridData comboGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		runDateCombo1.setLayoutData(comboGrid);	
		// Seeds the fields with "--" because selecting the default in code raises no selection
		// event, so the listener alone would leave untouched rows without a criterion.
		_fields.setRunDateCriteria(runDateCombo1.getText());
		
		//User/Group:
		Group groupGrp = new Group(composite,SWT.NONE);
		groupGrp.setText(DTCCUIMessages.GROUP_USER);
		GridLayout grpLayout2 = new GridLayout(4,false);	
		groupGrp.setLayout(grpLayout2);
		groupGrp.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));

		Label groupId1Lbl = new Label(groupGrp, SWT.NONE);
		groupId1Lbl.setText(DTCCUIMessages.GROUP_ID1+":");//$NON-NLS-1$
		
		//Combo to display list of all possible Group ID Values
		groupID1Combo = new Combo(groupGrp, SWT.READ_ONLY);
		groupID1Combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID1(groupID1Combo.getText());
			}
		});
		groupID1Combo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		groupID1Combo1 = new Combo(groupGrp, SWT.READ_ONLY);
		// Identifiers are matched only for equality, so this list offers just "--", equal and not
		// equal.
		groupID1Combo1.setItems(new String[]{"--", DTCCUIMessages.EQUAL, DTCCUIMessages.NOT_EQUAL});
		groupID1Combo1.select(0);
		groupID1Combo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID1Criteria(groupID1Combo1.getText());
			}
		});
		_fields.setGroupID1Criteria(groupID1Combo1.getText());
		
		// This nested group fills the fourth column of the row, which is why the operator combo
		// before it spans only one column.
		Group group1 = new Group(groupGrp,SWT.FILL);
		group1.setText(DTCCUIMessages.ROLL_UP);
		RowLayout rowLayout1 = new RowLayout(SWT.HORIZONTAL);
		group1.setLayout(rowLayout1);
		
		b1 = new Button(group1,SWT.RADIO);
		b1.setText(DTCCUIMessages.YES);	
		b1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID1RollUp(true);
			}
		});
		// The flag is set to false before either radio exists; after this it changes only when the
		// user clicks Yes or No.
		_fields.setGroupID1RollUp(false);
		
		b2 = new Button(group1,SWT.RADIO);
		b2.setText(DTCCUIMessages.NO);
		b2.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID1RollUp(false);
			}
		});		
		
		// A new grid row starts here because the previous row's four cells are all used.
		Label groupId2Lbl = new Label(groupGrp, SWT.NONE);
		groupId2Lbl.setText(DTCCUIMessages.GROUP_ID2+":");//$NON-NLS-1$
		
		groupID2Combo = new Combo(groupGrp, SWT.READ_ONLY);
		groupID2Combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID2(groupID2Combo.getText());
			}
		});
		groupID2Combo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		groupID2Combo1 = new Combo(groupGrp, SWT.READ_ONLY);
		groupID2Combo1.setItems(new String[]{"--", DTCCUIMessages.EQUAL, DTCCUIMessages.NOT_EQUAL});
		groupID2Combo1.select(0);
		groupID2Combo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID2Criteria(groupID2Combo1.getText());
			}
		});
		_fields.setGroupID2Criteria(groupID2Combo1.getText());
		
		Group group2 = new Group(groupGrp,SWT.FILL);
		group2.setText(DTCCUIMessages.ROLL_UP);
		RowLayout rowLayout2 = new RowLayout(SWT.HORIZONTAL);
		group2.setLayout(rowLayout2);
		
		b3 = new Button(group2,SWT.RADIO);
		b3.setText(DTCCUIMessages.YES);	
		b3.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID2RollUp(true);
			}
		});
		_fields.setGroupID2RollUp(false);
		
		
		b4 = new Button(group2,SWT.RADIO);
		b4.setText(DTCCUIMessages.NO);
		b4.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setGroupID2RollUp(false);
			}
		});
		
		Label userIDLbl = new Label(groupGrp, SWT.NONE);
		userIDLbl.setText(DTCCUIMessages.USER_ID+":");//$NON-NLS-1$
		userIDCombo = new Combo(groupGrp, SWT.READ_ONLY);
		userIDCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setUserID(userIDCombo.getText());
			}
		});
		userIDCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		userIDCombo1 = new Combo(groupGrp, SWT.READ_ONLY);
		userIDCombo1.setItems(new String[]{"--", DTCCUIMessages.EQUAL, DTCCUIMessages.NOT_EQUAL});
		userIDCombo1.select(0);
		userIDCombo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setUserIDCriteria(userIDCombo1.getText());
			}
		});
		_fields.setUserIDCriteria(userIDCombo1.getText());
		
		Group group3 = new Group(groupGrp,SWT.FILL);
		group3.setText(DTCCUIMessages.ROLL_UP);
		RowLayout rowLayout3 = new RowLayout(SWT.HORIZONTAL);
		group3.setLayout(rowLayout3);
		
		b5 = new Button(group3,SWT.RADIO);
		b5.setText(DTCCUIMessages.YES);	
		b5.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setUserIDRollUp(true);
			}
		});
		_fields.setUserIDRollUp(false);	
	
		b6 = new Button(group3,SWT.RADIO);
		b6.setText(DTCCUIMessages.NO);
		b6.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setUserIDRollUp(false);
			}
		});
		
		Group lmProgramGrp = new Group(composite,SWT.NONE);
		lmProgramGrp.setText(DTCCUIMessages.LOAD_MOD_PROG_NAME);
		// Neither row in this group has a roll-up group, so both criteria combos take a
		// two-column GridData.
		GridLayout grpLayout3 = new GridLayout(4,false);	
		lmProgramGrp.setLayout(grpLayout3);
		lmProgramGrp.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
		
		Label loadModLbl = new Label(lmProgramGrp, SWT.NONE);
		loadModLbl.setText(DTCCUIMessages.LOAD_MOD_NAME+":");//$NON-NLS-1$
		loadModCombo = new Combo(lmProgramGrp, SWT.READ_ONLY);
		loadModCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setLoadModuleName(loadModCombo.getText());
			}
		});
		loadModCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		loadModCombo1 = new Combo(lmProgramGrp, SWT.READ_ONLY);
		loadModCombo1.setItems(new String[]{"--", DTCCUIMessages.EQUAL, DTCCUIMessages.NOT_EQUAL});
		loadModCombo1.select(0);
		// This is a two-column GridData, so label, value and criteria fill the four
		// columns.
		loadModCombo1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		loadModCombo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setLoadModuleNameCriteria(loadModCombo1.getText());
			}
		});
		_fields.setLoadModuleNameCriteria(loadModCombo1.getText());
		
		Label progNameLbl = new Label(lmProgramGrp, SWT.NONE);
		progNameLbl.setText(DTCCUIMessages.PROGRAM_NAME+":");//$NON-NLS-1$
		
		programNameCombo = new Combo(lmProgramGrp, SWT.READ_ONLY);
		programNameCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setProgramName(programNameCombo.getText());
			}
		});
		programNameCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		programNameCombo1 = new Combo(lmProgramGrp, SWT.READ_ONLY);
		programNameCombo1.setItems(new String[]{"--", DTCCUIMessages.EQUAL, DTCCUIMessages.NOT_EQUAL});
		programNameCombo1.select(0);
		programNameCombo1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		programNameCombo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setProgramNameCriteria(programNameCombo1.getText());
			}
		});
		_fields.setProgramNameCriteria(programNameCombo1.getText());
		
		// The compile date row has no roll-up, while the debug override row below it does, so only
		// the compile date operator combo spans two columns.
		Group compileGrp = new Group(composite, SWT.NONE);
		compileGrp.setText(DTCCUIMessages.COMPILE_DATE);
		GridLayout grpLayout4 = new GridLayout(4,false);	
		compileGrp.setLayout(grpLayout4);
		compileGrp.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1));
		
		Label compileDateLbl = new Label(compileGrp, SWT.NONE);
		compileDateLbl.setText(DTCCUIMessages.COMPILE_DATE+":");   //$NON-NLS-1$
		compileDateCombo = new Combo(compileGrp, SWT.READ_ONLY);	
		compileDateCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					// Converted the same way as the run date, with the same error handling when
					// parsing fails.
					_fields.setCompileDate(convertDateTimeToString(compileDateCombo.getText()));
				} catch (ParseException ex) {
					setErrorMessage(ex.getMessage());
					LogManager.error(ex.getMessage());
				}
			}
		});	
		compileDateCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		compileDateCombo1 = new Combo(compileGrp, SWT.READ_ONLY);
		compileDateCombo1.setItems(new String[]{"--", DTCCUIMessages.EQUAL, DTCCUIMessages.GREATER, DTCCUIMessages.LESS, DTCCUIMessages.GREATER_EQUAL, DTCCUIMessages.LESS_EQUAL, DTCCUIMessages.NOT_EQUAL});
		compileDateCombo1.select(0);
		compileDateCombo1.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
		compileDateCombo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setCompileDateCriteria(compileDateCombo1.getText());
			}
		});
		_fields.setCompileDateCriteria(compileDateCombo1.getText());
		
		// Debug Override:
		Label overRideLbl = new Label(compileGrp, SWT.NONE);
		overRideLbl.setText(DTCCUIMessages.DEBUG_OVERRIDE+":");   //$NON-NLS-1$	
		// Unlike the other value combos this one gets no GridData, so it keeps its default size
		// instead of filling its column.
		overRideCombo = new Combo(compileGrp, SWT.READ_ONLY);
		overRideCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setDebugOverRide(overRideCombo.getText());
			}
		});
		
		// No span here: the roll-up group created next takes the fourth column.
		overRideCombo1 = new Combo(compileGrp, SWT.READ_ONLY);
		overRideCombo1.setItems(new String[]{"--", DTCCUIMessages.EQUAL, DTCCUIMessages.NOT_EQUAL});
		overRideCombo1.select(0);
		overRideCombo1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setDebugOverRideCriteria(overRideCombo1.getText());
			}
		});
		_fields.setDebugOverRideCriteria(overRideCombo1.getText());
		
		Group group4 = new Group(compileGrp,SWT.FILL);
		group4.setText(DTCCUIMessages.ROLL_UP);
		RowLayout rowLayout4 = new RowLayout(SWT.HORIZONTAL);
		group4.setLayout(rowLayout4);
		
		b7 = new Button(group4,SWT.RADIO);
		b7.setText(DTCCUIMessages.YES);	
		b7.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setDebugOverRideRollUp(true);
			}
		});	
		
		b8 = new Button(group4,SWT.RADIO);
		b8.setText(DTCCUIMessages.NO);
		b8.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				_fields.setDebugOverRideRollUp(false);
			}
		});
		
		// Set after both radios exist, unlike the other roll-up flags, but with the same false
		// default.
		_fields.setDebugOverRideRollUp(false);

	}
	
	/**
	 * The method gets executed every time the wizard page is visible
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		
		// Runs on every showing, including a return from a later page, so the data is fetched
		// again and every value combo is reset to its first item, replacing what the user picked
		// before. Hiding the page does nothing beyond the superclass call.
		if(visible) {	
			String dataSetName = _fields.getDataSetName();
			// The steps depend on order: the raw data request comes first, the input path is then
			// built from the folder constant, the data set name and ".xml", the rolled-up string
			// is written to the roll-up file and handed to FileManager, and only after that are
			// FileManager's list getters read to fill the combos.
			try {
				//Get the CC Raw Data using DSN
				CommonServerResManager.getSingleton().getCCRawData(dataSetName);
				
				//Location of input xml 
				String inputXML = CodeCoverageTags.DATASET_FOLDER_NAME + dataSetName + ".xml"; //$NON-NLS-1$
				
				// Create an output file to store the rolled up Load Module
				File rollUpFile = new File(CodeCoverageTags.LOAD_MODULE_ROLLUP_XML_FILE);
				
				// Generate Roll Up string of Load Module.
				final String lmStr = transformer.rollUpLoadModule(new File(inputXML));
				
				// Write the roll up string into the File.
				FileUtil.writeFile(rollUpFile, lmStr);
				
				// Read different element details
				FileManager.getSingleton().getCCElementLists(lmStr);
				
				
				//Update the RUN DATE Combo
				runDateList = FileManager.getSingleton().getRunDateList();
				// If a list is empty, select(0) selects nothing and getText returns an empty
				// string, which makes the date conversion throw ParseException; the catch below
				// then leaves every later combo with its old items.
				runDateCombo.setItems(runDateList.toArray(new String[runDateList.size()]));
				runDateCombo.select(0);
				// Stored through the same conversion as in the run date listener, so the default
				// value and a user's pick end up in the same form.
				_fields.setRunDate(convertDateTimeToString(runDateCombo.getText()));
				
				//Update the Group ID 1 Combo
				groupID1List = FileManager.getSingleton().getGroupID1List();
				groupID1Combo.setItems(groupID1List.toArray( new String[groupID1List.size()]));
				groupID1Combo.select(0);
				// Identifier values are stored exactly as listed; an empty list stores an empty
				// string without raising an error.
				_fields.setGroupID1(groupID1Combo.getText());
				
				//Update the Group ID 2 Combo
				groupID2List = FileManager.getSingleton().getGroupID2List();
				groupID2Combo.setItems(groupID2List.toArray( new String[groupID2List.size()]));
				groupID2Combo.select(0);
				_fields.setGroupID2(groupID2Combo.getText());
				
				//Update the User ID Combo
				userIDList = FileManager.getSingleton().getUserIDList();
				userIDCombo.setItems(userIDList.toArray( new String[userIDList.size()]));
				userIDCombo.select(0);
				_fields.setUserID(userIDCombo.getText());
				
				//Update the Load Module Name Combo
				loadModuleList = FileManager.getSingleton().getLoadModuleList();
				loadModCombo.setItems(loadModuleList.toArray(new String[loadModuleList.size()]));
				loadModCombo.select(0);
				_fields.setLoadModuleName(loadModCombo.getText());
				
				//Update the Program Name Combo
				programList = FileManager.getSingleton().getProgramList();
				programNameCombo.setItems(programList.toArray( new String[programList.size()]));
				programNameCombo.select(0);
				_fields.setProgramName(programNameCombo.getText());
				
				//Update the Compile Date Combo
				compileDateList = FileManager.getSingleton().getCompileDateList();
				compileDateCombo.setItems(compileDateList.toArray(new String[compileDateList.size()]));
				compileDateCombo.select(0);
				// A parse failure here skips only the debug override update, since the earlier
				// combos are already filled.
				_fields.setCompileDate(convertDateTimeToString(compileDateCombo.getText()));
				
				//Update the Debug Over Ride Combo
				debugORList = FileManager.getSingleton().getDebugORList();
				overRideCombo.setItems(debugORList.toArray(new String[debugORList.size()]));
				overRideCombo.select(0);
				_fields.setDebugOverRide(overRideCombo.getText());			
				
	    	
			} catch (CommonServerControlException e) {
				// Every catch does the same three things: shows the message as the page error,
				// logs it and prints the stack trace. Nothing is rolled back, so combos and fields
				// updated before the failure keep their new values.
				setErrorMessage(e.getMessage());
				LogManager.error(e.getMessage());
				e.printStackTrace();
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
			}catch (ParseException e) {
				setErrorMessage(e.getMessage());
				LogManager.error(e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Parses with the space-separated pattern and formats with a literal 'T' between date and
	 * time, making new formatter objects on each call. Parsing is lenient by default, so
	 * out-of-range parts roll over (month 13 of 2014 gives January 2015), and text after the
	 * seconds is ignored.
	 */
	private String convertDateTimeToString(String dateTime) throws ParseException {
		
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
	    SimpleDateFormat output = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");//$NON-NLS-1$
	    Date date = sdf.parse(dateTime);	    
		
		// Example: "2014-03-05 10:20:30" returns "2014-03-05T10:20:30".
		return (output.format(date).trim());		
	}
}
