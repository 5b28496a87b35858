/*
 * Builds the last wizard page, which shows a read-only summary of a shared LMAReportRequest and
 * collects a report name and an optional local save path, writing both back into that same
 * request. createControl lays out the name field, a scrollable summary panel and the save
 * controls. The summary boxes stay empty until setVisible(true) calls fillInRequestValues, which
 * also replaces the name with a default built from the data set. Name edits, the save check box
 * and the path field update page completion: a name accepted by XMLChar.isValidName is required,
 * plus a non-empty path when saving is checked. setSaveInfo keeps the request's save path and
 * PDF/TXT flags in step with the save controls.
 */
package com.ibm.pdtools.debugtool.dtlma.wizard;

import com.ibm.pdtools.debugtool.dtlma.model.LMAReportRequest;
import com.ibm.pdtools.debugtool.dtlma.model.RequestFieldsStrings;

import java.io.File;
import java.util.ArrayList;

import org.apache.xerces.util.XMLChar;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Based on a request made in the {@link LMAWizard}, displays the information
 * to be put into an {@link LMAReport} and determines whether the Report should
 * be saved locally (and if so, in what file)
 */
public class ConfirmationPage extends WizardPage {
	/**
	 * Copyright
	 */
	public static final String COPY_RIGHT = 
			" Licensed Materials - Property of Contoso 5655-W70: Debug Tool for z/OS" +
			" Copyright Contoso Ltd. 2009, 2014" +
			" All Rights Reserved." +
			" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.";
	/**
	 * Shared request: this page reads the data set, members, combo and check values from it and
	 * writes the report name and save settings into it.
	 */
	private LMAReportRequest myRequest;
	//containers
	private Composite container;
	/**
	 * Read-only summary boxes, filled only by fillInRequestValues.
	 */
	private Text dataSet;
	private Text members;
	/**
	 * Inner content of the scrolled composite that holds the summary rows; createControl declares
	 * a local Group with the same name, so code there must reach this field through this.group.
	 */
	private Composite group;
	/**
	 * Its minimum size has to be reset from the content's preferred size whenever the content or
	 * the viewport changes, or the vertical scroll range goes stale.
	 */
	private ScrolledComposite sc;
	//fields for saving report
	private Button saveMe;
	private Text fileLoc;
	private Text nameText;
	//text box views of request fields
	private ArrayList<Text> comboVals;
	/**
	 * Stays blank when the request has no true check values.
	 */
	private Label checkBoxLabel;
	private Text checkBoxValues;
	//Directory selection
	private FileDialog dialog;
	//font adjustments
	private String labelFont = "Segoe UI";
	/**
	 * Copied from labelFont when the field is initialized, so changing labelFont later does not
	 * change valueFont.
	 */
	private String valueFont = labelFont;
	private int labelFontSize = 10;
	/**
	 * Summary values use this size directly, member names use it minus 2 and check values minus 3.
	 */
	private int valueFontSize = 14;

	/**
	 * Creates a ConfirmationPage with the given {@link LMAReportRequest}
	 * @param request Request storing input parameters
	 */
	protected ConfirmationPage(LMAReportRequest request) {
		super("wizardPage4");
		setTitle("Confirm and Save your Report");
		setDescription("Confirm the details for your report as seen below. If you would like to save your report locally, fill out the fields at the bottom of the page.");
		myRequest = request;
	}
	
	public void createControl(Composite parent) {
		// Must be created before addReportSummaryFramework runs, because that method adds one Text
		// per combo field to this list.
		comboVals = new ArrayList<Text>();
		container = new Composite(parent, SWT.NULL);
		// Two columns: label on the left, value on the right; separators and the summary group
		// span both.
		container.setLayout(new GridLayout(2, false));
		setControl(container);
		
		Label separator2 = new Label(container, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator2.setLayoutData(new GridData(SWT.FILL, SWT.NULL, false, false, 2 ,1));
		
		// Report Name Fields
		addReportNameFields();
		
		//Report Summary Field
		Group group = new Group(container, SWT.NULL);
		group.setLayout(new FillLayout());
		group.setText("Report Summary");
		GridData groupData = new GridData(SWT.FILL,  SWT.FILL, true, true, 2,1);
		groupData.verticalIndent = 3;
		group.setLayoutData(groupData);
		
		Composite c = new Composite(group, SWT.NULL);
		c.setLayout(new FillLayout());
		sc = new ScrolledComposite(c, SWT.V_SCROLL);
		// The local Group declared above shadows the field, so this.group is needed to assign the
		// field.
		this.group = new Composite(sc, SWT.NULL);
		this.group.setLayout(new GridLayout(2,false));
		sc.setLayout(new FillLayout());
		sc.setExpandVertical(true);
		sc.setExpandHorizontal(true);
		sc.setAlwaysShowScrollBars(true);
		// Inside the anonymous class a bare group would mean the local Group, hence
		// ConfirmationPage.this.group to measure the inner content.
		sc.addControlListener(new ControlAdapter(){
		          public void controlResized(ControlEvent e){
		        	  sc.setMinSize(ConfirmationPage.this.group.computeSize(SWT.DEFAULT,
		                      SWT.DEFAULT));
		          }
		});
		// The scrolled composite shows and sizes only this inner composite, which is why the
		// summary rows are parented to it.
		sc.setContent(this.group);
		// Runs after setContent and after comboVals is created; it only builds widgets, and values
		// arrive when the page is shown.
		addReportSummaryFramework();
		
		Label separator = new Label(container, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.NULL, false, false, 2 ,1));
		
		//Save report fields
		addSaveOptions();
		
	}

	/**
	 * Adds labeled text and text box for putting in a name for the report
	 */
	private void addReportNameFields() {
		Label nameLabel = new Label(container, SWT.NULL);
		nameLabel.setText("Report will be saved under the name ");
		// Keeps the label's current font face but forces labelFontSize.
		nameLabel.setFont(new Font(Display.getCurrent(), nameLabel.getFont().getFontData()[0].getName(), labelFontSize, SWT.NORMAL));
		GridData nameLabData = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
		nameLabData.verticalIndent = 5;
		nameLabel.setLayoutData(nameLabData);
		
		nameText = new Text(container, SWT.BORDER);
		nameText.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				// The request receives every edit before validation, so it may hold a name that
				// fails the check below.
				myRequest.setReportName(nameText.getText());
				// An empty string also fails isValidName, so the length test only picks which
				// error message to show.
				if (!isValidTitle(nameText.getText())){
					if (nameText.getText().length() == 0){
						setErrorMessage("Please enter a valid name for your report");
					}
					else {
						setErrorMessage("Invalid name: cannot contain spaces or any punctuation characters other than '.' and '_'. Cannot start with a number or punctuation character");
					}
					setPageComplete(false);
					
				}
				else {
					setErrorMessage(null);
					// The run of spaces set below fails validation, so the listener, which fires
					// on that setText, takes the error branch and never reaches saveMe while
					// addSaveOptions has not yet created it.
					if (saveMe.getSelection()){
						// When saving is requested, a path must be chosen as well before the page
						// can finish.
						setPageComplete(fileLoc.getText().length() > 0);
					}
					else {
						setPageComplete(true);
					}
				}
			}
		});
		GridData nameTextData = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		nameTextData.verticalIndent = 5;
		nameText.setLayoutData(nameTextData);
		// A long blank string gives the box a wide preferred width. fillInRequestValues later
		// replaces it with a real default name.
		nameText.setText("                                                    ");
		nameText.setFont(new Font(Display.getCurrent(), labelFont, labelFontSize, SWT.NORMAL));
	}

	/**
	 * Composes the layout for the report summary panel. Does not display request values until the page is made visible by the user
	 */
	private void addReportSummaryFramework() {
		//contents
		Label contentTitle = new Label(group, SWT.NULL);
		contentTitle.setFont(new Font(Display.getCurrent(), labelFont, labelFontSize + 2, SWT.NORMAL));
		contentTitle.setText("Content");
		GridData contData = new GridData(SWT.CENTER);
		contData.horizontalSpan = 2;
		contentTitle.setLayoutData(contData);
		
		Label dsLabel = new Label(group, SWT.WRAP);
		dsLabel.setFont(new Font(Display.getCurrent(),  labelFont, labelFontSize, SWT.NORMAL));
		dsLabel.setText("     Will create load module analyzer report for dataset: ");
		GridData labelDat = new GridData();
		labelDat.verticalIndent = 5;
		dsLabel.setLayoutData(labelDat);
		dataSet = new Text(group, SWT.READ_ONLY);
		dataSet.setFont(new Font(Display.getCurrent(), valueFont,valueFontSize, SWT.NORMAL));
		GridData dsData = new GridData(SWT.FILL, SWT.NULL, true, false);
		dsData.verticalIndent = 5;
		dsData.horizontalSpan = 1;
		dataSet.setLayoutData(dsData);
		
		Label memsLabel = new Label(group, SWT.WRAP);
		memsLabel.setFont(new Font(Display.getCurrent(), labelFont, labelFontSize, SWT.NORMAL));
		memsLabel.setText("     Will view the following members:");
		memsLabel.setLayoutData(new GridData(SWT.FILL, SWT.NULL, true, false));
		
		
		members = new Text(group, SWT.V_SCROLL | SWT.READ_ONLY);
		members.setFont(new Font(Display.getCurrent(), valueFont, valueFontSize - 2, SWT.NORMAL));
		members.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1 ,1));
		members.getVerticalBar().setVisible(false);
		
		Label separator2 = new Label(group, SWT.HORIZONTAL | SWT.SEPARATOR);
		separator2.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, false, false, 2 ,1));
				
		//preferences
		Label prefTitle = new Label(group, SWT.NULL);
		prefTitle.setFont(new Font(Display.getCurrent(), labelFont, labelFontSize + 2, SWT.NORMAL));
		prefTitle.setText("Preferences");
		prefTitle.setLayoutData(new GridData(SWT.NULL,SWT.NULL, false, false, 3 , 1));
		
		
		// One label/value row per combo field. The Text for field i is stored at index i of
		// comboVals so fillInRequestValues can match them up. MULTIOPT_LABELS needs at least
		// getNumComboFields entries.
		for (int i = 0; i < myRequest.getNumComboFields(); i++){
			Label comLabel = new Label(group, SWT.WRAP);
			comLabel.setText("     " + RequestFieldsStrings.MULTIOPT_LABELS[i]);
			comLabel.setFont(new Font(Display.getCurrent(), labelFont, labelFontSize, SWT.NORMAL));
			// Only the first row is indented, setting it apart from the Preferences title.
			if (i == 0){
				GridData gd = new GridData();
				gd.verticalIndent = 5;
				comLabel.setLayoutData(gd);
			}
			Text comVal = new Text(group, SWT.READ_ONLY);
			comVal.setFont(new Font(Display.getCurrent(), valueFont, valueFontSize, SWT.NORMAL));
			comVal.setLayoutData(new GridData(SWT.FILL, SWT.NULL, true, false, 1 ,1));
			comboVals.add(comVal);
		}
		// Its text is set in fillInRequestValues, which leaves it empty when no check value is
		// true.
		checkBoxLabel = new Label(group, SWT.NULL);
		checkBoxLabel.setFont(new Font(Display.getCurrent(), labelFont, labelFontSize, SWT.NORMAL));
		GridData checkData = new GridData(SWT.FILL, SWT.NULL, true, false);
		checkBoxLabel.setLayoutData(checkData);
		checkBoxValues = new Text(group, SWT.V_SCROLL | SWT.WRAP | SWT.READ_ONLY);
		checkBoxValues.setFont(new Font(Display.getCurrent(), valueFont, valueFontSize - 3, SWT.NORMAL));
		checkBoxValues.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1 ,1));
		checkBoxValues.getVerticalBar().setVisible(false);

		
	}

	/**
	 * Adds labeled check box for choosing whether to save the report locally, directory path matching file extension of text or PDF,
	 * and a browse button for opening the File Explorer to select the directory path
	 */
	private void addSaveOptions() {
		Label saveLabel = new Label(container, SWT.NULL);
		saveLabel.setText("If you would like to save your report locally, check the box below and select a file directory path");
		saveLabel.setFont(new Font(Display.getCurrent(), saveLabel.getFont().getFontData()[0].getName(), 10, SWT.NORMAL));
		GridData saveLabData = new GridData(SWT.CENTER, SWT.CENTER, false, false, 2, 1);
		saveLabData.verticalIndent = 5;
		saveLabel.setLayoutData(saveLabData);
		
		Group saveFile = new Group(container, SWT.RADIO);
		saveFile.setLayout(new GridLayout(4, false));
		GridData saveData = new GridData(SWT.FILL, SWT.NULL, true, false, 2, 1);
		saveData.verticalSpan = 5;
		saveFile.setLayoutData(saveData);
		
		//Save my report
		saveMe = new Button(saveFile, SWT.CHECK);
		saveMe.setText("Save to Local Files");
		// Read-only, so the path can only come from the browse dialog.
		fileLoc = new Text(saveFile, SWT.BORDER | SWT.READ_ONLY);
		fileLoc.setLayoutData(new GridData(SWT.FILL, SWT.NULL, true, false));
		fileLoc.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				setSaveInfo();
				// This only ever sets the page complete, never incomplete. It relies on the path
				// being set only from a non-null dialog result, so it is never empty here.
				if (isValidTitle(nameText.getText())){
					setPageComplete(true);
				}
			}
		});
		Button browse = new Button(saveFile, SWT.PUSH);
		// Created once and reused; filters, start folder and proposed file name are reset on every
		// click.
		dialog = new FileDialog(saveFile.getShell(), SWT.SAVE);
		browse.setText("Select File Directory");

		browse.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				dialog.setFilterNames(new String[] { "PDF File (*.pdf)", "Text File (*.txt)" });
				dialog.setFilterExtensions(new String[] { "*.pdf", "*.txt" });
				dialog.setFilterPath("c:\\");
				// Proposes the current report name as the file name.
				dialog.setFileName(nameText.getText());
				String filePath = dialog.open();
				//dialog was cancelled
				if (filePath == null){
					return;
				}
				// Setting the path fires its modify listener, which calls setSaveInfo before the
				// name is updated below.
				fileLoc.setText(filePath);
				File file = new File(filePath);
				String fileName = file.getName();
				// The report name is the file name without its extension; for example
				// "LMAReport_USER.LOAD.pdf" becomes "LMAReport_USER.LOAD", and setting it re-runs
				// the name validation.
				nameText.setText(fileName.replaceFirst(".pdf", "").replaceFirst(".txt", ""));
				}});
		
		// Browse stays disabled until the save box is checked.
		browse.setEnabled(false);
		//saveMe check box selection listener
		saveMe.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent event) {
				browse.setEnabled(saveMe.getSelection());
				fileLoc.setEnabled(saveMe.getSelection());
				// With no path chosen yet: checking the box makes the page incomplete, and
				// unchecking it with a valid name makes it complete. Once a path exists,
				// completion is left as is.
				if (fileLoc.getText().length() == 0){
					setPageComplete(!saveMe.getSelection() && isValidTitle(nameText.getText()));
				}
				// Unchecking clears the request's save path and both format flags, even though the
				// path field keeps its text.
				setSaveInfo();
			}
		});
	}
	
	/**
	 * Sets up the views of the request fields from {@link LMAReportRequest}, names the report based on the attached dataset name
	 */
	private void fillInRequestValues() {
		dataSet.setText(myRequest.getInputDataSet());
		String memberText = "";
		// Joins member names with newlines and no trailing one: ["A","B"] gives "A\nB", and an
		// empty list gives "".
		for (int i = 0; i < myRequest.getMemberNames().size(); i++){
			memberText += myRequest.getMemberNames().get(i);
			if (i != myRequest.getMemberNames().size()-1){
				memberText+= "\n";
			}
		}
		members.setText(memberText);
		for (int i = 0; i < myRequest.getNumComboFields(); i++){
			// The stored combo value is used as the column index into row i of MULTIOPT_OPTIONS.
			comboVals.get(i).setText(RequestFieldsStrings.MULTIOPT_OPTIONS[i][myRequest.getComboValAt(i)]);
		}
		if (myRequest.hasTrueCheckVal()){
			checkBoxLabel.setText("     Report will also execute the following:");
			String checkBoxText = "";
			for (int i = 0; i < myRequest.getNumCheckFields(); i++){
				if (myRequest.getCheckValAt(i)){
					// Each selected field becomes one line ending in a period, e.g. "name.\n".
					checkBoxText+=RequestFieldsStrings.BOOLEAN_FIELDS[i] + ".";
					checkBoxText+= "\n";
				}
			}
			checkBoxValues.setText(checkBoxText);
		}
		else {
			checkBoxLabel.setText("");
			checkBoxValues.setText("");
		}
		// Re-lays out the summary because the new texts change the rows' preferred sizes.
		group.layout();
		// Replaces any name typed earlier each time the page is shown; for data set "USER.LOAD"
		// the name is "LMAReport_USER.LOAD", which passes isValidName because dots are allowed
		// after the first character.
		nameText.setText("LMAReport_" + myRequest.getInputDataSet());
	}

	/**
	 * Checks whether the entered title has the proper character structure for an XML element
	 * @param title name to check
	 * @return whether title has a valid XML element style
	 */
	private boolean isValidTitle(String title) {
		// Whatever XMLChar.isValidName accepts is taken as a valid report name; the empty string
		// is rejected.
		return XMLChar.isValidName(title);
	}
	
	@Override
	public void setVisible(boolean visible){
		super.setVisible(visible);
		if (visible){
			// Refills on every show, so changes made after going Back appear here.
			fillInRequestValues();
			// The filled-in text changes the content's size, so the scroll range is recomputed at
			// once instead of waiting for a resize.
			sc.setMinSize(group.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		}
	}

	/**
	 * Sets the file path in {@link LMAReportRequest}
	 */
	private void setSaveInfo() {
		// Empty when saving is unchecked, so both format flags end up false.
		String filePath = "";
		if (saveMe.getSelection()){
			filePath = fileLoc.getText();
		}
		// The extension alone picks the format: "C:\\r.pdf" sets PDF true and TXT false, and a
		// path with any other ending sets both false.
		myRequest.setSaveAsPdf(filePath.endsWith(".pdf"));
		myRequest.setSaveAsTxt(filePath.endsWith(".txt"));
		myRequest.setSaveFilePath(filePath);
	}
}
