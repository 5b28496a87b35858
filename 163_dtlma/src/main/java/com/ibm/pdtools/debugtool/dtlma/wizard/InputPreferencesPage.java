package com.ibm.pdtools.debugtool.dtlma.wizard;

import com.ibm.pdtools.debugtool.dtlma.model.LMAReportRequest;
import com.ibm.pdtools.debugtool.dtlma.model.RequestFieldsStrings;

import java.util.ArrayList;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Second page in the LMA Wizard. Creates the UI for inputting request preferences for the LMA Report.
 *
 */
public class InputPreferencesPage extends WizardPage {
	/**
	 * Copyright
	 */
	public static final String COPY_RIGHT = 
			" Licensed Materials - Property of Contoso 5655-W70: Debug Tool for z/OS" +
			" Copyright Contoso Ltd. 2009, 2014" +
			" All Rights Reserved." +
			" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.";
	//Check box buttons
	private ArrayList<Button> myButtons;
	//Drop-Down Menus
	private ArrayList<Combo> myCombos;
	//Calling LMAReportRequest
	private LMAReportRequest myRequest;
	//Spacer between Check box groups
	private final int vertIndent = 5;

	/**
	 * Creates an InputPreferencesPage with a provided <link>LMAReportRequest</link>
	 * @param request the request for the report
	 */
	protected InputPreferencesPage(LMAReportRequest request) {
		super("wizardPage2");
		setTitle("Report Preferences");
		setDescription("Fill in the designated fields as you would like for your LMA Report, then click Next.");
		myRequest = request;
		myButtons = new ArrayList<Button>();
		myCombos = new ArrayList<Combo>();		
	}
	
	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);	
		GridLayout gridLayout = new GridLayout(4, true);
		container.setLayout(gridLayout);
		loadInputFields(container);
		setControl(container);
	}

	/**
	 * Generates the Composites for displaying the Check Boxes and Drop Down Menus. Iterates through lists of labels and content in
	 * {@link RequestFieldsStrings} to generate text and value fields for the user.
	 * @param parent Parent composite
	 */
	private void loadInputFields(Composite parent) {
		Group optsContainer = new Group(parent, SWT.RADIO);
		optsContainer.setLayout(new GridLayout(4, false));
		optsContainer.setText("Load Module Analyzer Report Options");
		
		GridData optsData = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
		optsData.verticalIndent = vertIndent;
		optsContainer.setLayoutData(optsData);
	
		Group checksBox = new Group(optsContainer, SWT.NULL);
		checksBox.setText("Marked Preferences");
		GridData checkData = new GridData(SWT.FILL, SWT.NULL, true, false, 4, 1);
		checkData.verticalIndent = vertIndent;
		checksBox.setLayoutData(checkData);
		checksBox.setLayout(new GridLayout(2,false));
		makeButtons(checksBox, RequestFieldsStrings.BOOLEAN_FIELDS);
		// myCombos index i must match combo field i of the request, which isDirty and
		// updateRequest rely on. MULTIOPT_GROUP_LABELS and MULTIOPT_OPTIONS need at least as many
		// entries as MULTIOPT_LABELS.
		for (int i = 0; i < RequestFieldsStrings.MULTIOPT_LABELS.length; i++){
			Combo combo = makeComboBox(optsContainer, RequestFieldsStrings.MULTIOPT_GROUP_LABELS[i], RequestFieldsStrings.MULTIOPT_LABELS[i], RequestFieldsStrings.MULTIOPT_OPTIONS[i]);
			combo.select(myRequest.getComboValAt(i));
			myCombos.add(combo);
		}
	}


	/**
	 * Generates check boxes per {@link RequestFieldsStrings}
	 * @param parent Composite to put the values into
	 * @param labelList List of Strings for labels
	 */
	private void makeButtons(Composite parent, String[] labelList){
		// Button i stands for check value i, so BOOLEAN_FIELDS must follow the request's check
		// order.
		for (int i = 0; i < labelList.length; i++){
			final Button b = new Button(parent, SWT.CHECK);
			b.setSelection(myRequest.getCheckValAt(i));
			b.setText(labelList[i]);
			GridData gd = new GridData();
			gd.horizontalSpan = 2;
			gd.verticalAlignment = SWT.CENTER;
			if (i==0){
				gd.verticalIndent = vertIndent;
			}
			b.setLayoutData(gd);
			myButtons.add(b);
		}
		// Must run after all buttons exist, since DEPENDENT_BOOLS indexes into myButtons.
		setDependents();
	}
	
	/**
	 * Sets up mutually exclusive relationships between check boxes
	 */
	private void setDependents(){
		for (int i = 0; i < RequestFieldsStrings.DEPENDENT_BOOLS.length; i++){
			int[] values = RequestFieldsStrings.DEPENDENT_BOOLS[i];
			final Button button1 = myButtons.get(values[0]);
			final Button button2 = myButtons.get(values[1]);
			button1.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event){
					// Fires on any user toggle of button1, unchecking included. setSelection sends
					// no selection event, so the two listeners never trigger each other.
					button2.setSelection(false);
				}
			});
			
			button2.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) { 
					button1.setSelection(false);
				}
			});
			//layout
			GridData button2Data = new GridData();
			button2Data.horizontalSpan = 1;
			button2.setLayoutData(button2Data);
			
			Label separator = new Label(button1.getParent(), SWT.HORIZONTAL | SWT.SEPARATOR);
			separator.setLayoutData(new GridData(SWT.NULL, SWT.NULL, false, false, 2 ,1));
			// The separator is placed before button1 in grid order, setting each exclusive pair
			// apart.
			separator.moveAbove(button1);
			
			GridData button1Data = new GridData();
			button1Data.horizontalSpan = 1;
			button1.setLayoutData(button1Data);
		}
	}

	/**
	 * Creates Combo (i.e. drop-down menus) fields on the UI and returns them for input into the request
	 * @param parent Parent composite
	 * @param groupLabel Name of the overall group
	 * @param labelText Label for combo field
	 * @param options Options available in drop-down box
	 * @return The dropdown box
	 */
	private Combo makeComboBox(Composite parent, String groupLabel, String labelText, String[] options){
		Group group = new Group(parent, SWT.RADIO);
		group.setText(groupLabel);
		group.setLayout(new GridLayout(2, false));
		GridData comboData = new GridData(SWT.FILL, SWT.NULL, false, false, 4, 1);
		comboData.verticalIndent = vertIndent;
		group.setLayoutData(comboData);
		
		Label label = new Label(group, SWT.NULL);
		label.setText(labelText);
		label.setLayoutData(new GridData(SWT.NULL, SWT.CENTER, false, false));
		Combo comboBox = new Combo(group, SWT.READ_ONLY);
		comboBox.setItems(options);
		comboBox.setText("Select");
		return comboBox;
	}
	
	/**
	 * Checks whether the UI selections match the current contents of the request
	 * @return whether contents differ
	 */
	private boolean isDirty(){
		for (int i = 0; i < myButtons.size(); i++){
			if (myRequest.getCheckValAt(i) != myButtons.get(i).getSelection()){
				return true;
			}
		}
		for (int i = 0; i < myCombos.size(); i++){
			if (myRequest.getComboValAt(i) != myCombos.get(i).getSelectionIndex()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Updates the calling LMAReportRequest to reflect current UI selections, if any were changed.
	 */
	public void updateRequest(){
		// All values are written only when at least one differs. An unselected combo yields -1,
		// which is stored as is.
		if (isDirty()){
			for (int i = 0; i < myButtons.size(); i++){
				myRequest.setCheckValAt(i, myButtons.get(i).getSelection());
			}
			for (int i = 0; i < myCombos.size(); i++){
				myRequest.setComboValAt(i, myCombos.get(i).getSelectionIndex());
			}
		}
	}
	
	@Override
	public void setVisible(boolean visible){
		super.setVisible(visible);
		// The request is written whenever this page is hidden, by Next or Back, so the
		// confirmation page reads the current choices when shown.
		if (!visible){
			updateRequest();
		}
	}

}
