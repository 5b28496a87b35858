/*
 * Builds an Eclipse form page for one code coverage selection criterion and saves it back to the
 * model. createFormContent lays out the Save button, a name and description row, a data set name
 * field, a grid of criteria rows (each with a value widget, an operator combo and sometimes a
 * Yes/No roll-up pair), and a source marker table; when a SelectionCriteria was given, it loads
 * that criterion's values into the widgets. Modify listeners on the name and data set fields keep
 * nameEmpty, nameExist and dataSetNameEmpty current, and fieldValidated reads those flags before
 * doSave copies widget values into _selection. doSave then registers and persists the criterion
 * through SelectionCriteriaManager and GlobalManager. doSave reads the widgets directly, so
 * createFormContent must have run before any save.
 */
package com.ibm.pdtools.dtcc.ui.editors;

import com.ibm.pdtools.common.util.SystemUtility;
import com.ibm.pdtools.dtcc.model.codecoverage.GlobalManager;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteria;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteriaManager;
import com.ibm.pdtools.dtcc.model.codecoverage.SourceMarkerTableViewer;
import com.ibm.pdtools.dtcc.ui.actions.UIManager;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * This class contains the form content for the Selection Criteria. 
 */
public class SelectCriteriaEditorPage1 extends FormPage
{
	/**
	 * The Copy Right block
	 */
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " + //$NON-NLS-1$
	"5655-W70: " + //$NON-NLS-1$
	"Debug Tool for z/OS " + //$NON-NLS-1$
	"Copyright IBM Corp. 2009, 2014 " + //$NON-NLS-1$
	"All Rights Reserved. " + //$NON-NLS-1$
	"US Government Users Restricted Rights - " + //$NON-NLS-1$
	"Use, duplication or disclosure " + //$NON-NLS-1$
	"restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	  
	/**
	 * Variable declared with SelectionCriteria class
	 */
	private SelectionCriteria _selection = null;
	
	/**
	 *  Variable declared with Text class
	 */
	private Text dsTxt ;
	
	/**
	 *  Variable declared with Text class
	 */
	private Text nameTxt ;
	
	/**
	 *  Variable declared with Text class
	 */
	private Text descTxt ;
	
	/**
	 *  Variable declared with DateTime class
	 */
	private DateTime runDate ;
	
	/**
	 *  Variable declared with Combo class
	 */
	private Combo runDateCombo ;
	
	/**
	 *  Variable declared with DateTime class
	 */
	private DateTime runTime;
	
	/**
	 *  Variable declared with Combo class
	 */
	private Combo runTimeCombo ;
	
	/**
	 *  Variable declared with Text class
	 */
	private Text groupID1Txt ;
	
	/**
	 *  Variable declared with Combo class
	 */
	private Combo groupID1Combo ;
	
	/**
	 *  Variable declared with Text class
	 */
	private Text groupID2Txt ;
	
	/**
	 *  Variable declared with Combo class
	 */
	private Combo  groupID2Combo ;
	
	/**
	 *  Variable declared with Text class
	 */
	private Text userIDTxt;
	
	/**
	 *  Variable declared with Combo class
	 */
	private Combo  userIDCombo ;
	
	/**
	 *  Variable declared with Text class
	 */
	private Text loadModTxt ;
	
	/**
	 *  Variable declared with Combo class
	 */
	private Combo  loadModCombo ;
	
	/**
	 *  Variable declared with Text class
	 */
	private Text programNameTxt ;
	
	/**
	 *  Variable declared with Combo class
	 */
	private Combo programNameCombo ;
	
	/**
	 *  Variable declared with DateTime class
	 */
	private DateTime compileDate ;
	
	/**
	 *  Variable declared with Combo class
	 */
	private Combo compileDateCombo ;
	
	/**
	 *  Variable declared with DateTime class
	 */
	private DateTime compileTime;
	
	/**
	 *  Variable declared with Combo class
	 */
	private Combo compileTimeCombo;
	
	/**
	 *  Variable declared with Text class
	 */
	private Text overRideTxt ;
	
	/**
	 *  Variable declared with Combo class
	 */
	private Combo overRideCombo;
	
	/**
	 *  Variable declared with Text class
	 */
	private Text totStateTxt;
	
	/**
	 *  Variable declared with Combo class
	 */
	private Combo totStateCombo;
	
	/**
	 *  Variable declared with Text class
	 */
	private Text exeStateTxt;
	
	/**
	 *  Variable declared with Combo class
	 */
	private Combo exeStateCombo ;
	
	/**
	 *  Variable declared with Button class
	 */
	private Button b1,b2,b3,b4,b5,b6;
	
	/**
	 *  Variable declared with SourceMarkerTableViewer class
	 */
	private SourceMarkerTableViewer tableViewer; 
	
	/**
	 *  Variable declared with Button class
	 */
	private Button saveButton;
	
	/**
	 * This  variable declared with boolean datatype
	 */
	protected boolean dirty = false;
	
	/**
	 *  This variable declared with boolean datatype
	 */
	private boolean nameEmpty = true;
	private boolean isdirty = false;
	/**
	 * True while the trimmed name matches one the manager reports as taken and is not this
	 * criterion's own name, compared ignoring case; while it is true, fieldValidated refuses the
	 * save.
	 */
	private boolean nameExist = false;
	/**
	 * True while dsTxt is blank after trimming; createFormContent sets it true before the field's
	 * listener exists, so a new page cannot be saved until a data set name is typed.
	 */
	private boolean dataSetNameEmpty = true;
	
	/**
	 * Constructor
	 * @param editor
	 * @param id
	 * @param title
	 * @param selection
	 * Constructor SelectCriteriaEditorPage1.java
	 */
	public SelectCriteriaEditorPage1(FormEditor editor, String id, String title,SelectionCriteria selection) 
	{
		// The criterion is kept by reference, so doSave writes its values into the same object the
		// caller passed in rather than into a copy.
		super(editor, id, title);
		// Marks the page active from construction, before the editor has created any of its
		// widgets.
		setActive(true);
		_selection = selection;
	}
	
	/**
	 * Method init .
	 * @param site
	 * @param input
	 * void
	 */
	@Override
	public void init(IEditorSite site, IEditorInput input) 
	{
		super.init(site, input);
		setSite(site);
		setInput(input);
	}
	
	/**
	 * Method createFormContent .
	 * @param managedForm
	 * void
	 */
	protected void createFormContent(IManagedForm managedForm) 
	{
		// Makes the scrolled form scroll a focused control into view, so tabbing through the long
		// criteria grid keeps the current field visible.
		managedForm.getForm().setShowFocusedControl(true);

		final FormToolkit toolkit = managedForm.getToolkit();
		final ScrolledForm form = managedForm.getForm();
		form.setText(DTCCUIMessages.CC_SELECTION_CRITERIA );
		Composite body = form.getBody();
		toolkit.decorateFormHeading(form.getForm());
		toolkit.paintBordersFor(body);

		// The body gets two columns, but composite is the only child added to it, so everything
		// sits in the first column.
		managedForm.getForm().getBody().setLayout(new GridLayout(2, false));
		

		Composite composite = new Composite(managedForm.getForm().getBody(),SWT.NONE);
	    composite.setLayoutData(new GridData(SWT.FILL,SWT.FILL, true, true, 1, 1));
	    managedForm.getToolkit().adapt(composite);
		managedForm.getToolkit().paintBordersFor(composite);	
		// One column, so the Save button, the name section, the data set section and the two-sash
		// row stack from top to bottom in the order they are created.
		composite.setLayout(new GridLayout(1, false));
		
		
		Composite buttonComp =  managedForm.getToolkit().createComposite(composite,SWT.NONE);	
		managedForm.getToolkit().paintBordersFor(buttonComp);
		 buttonComp.setLayout(new GridLayout(1, false));
		 
		 // The button calls doSave with a null monitor, and that null is passed on to the
		 // superclass doSave.
		 saveButton = toolkit.createButton(buttonComp, DTCCUIMessages.SAVE, SWT.PUSH);
		saveButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				
				doSave(null);
				
			}
		});
		
		
		
		
		Section nameSctn = managedForm.getToolkit().createSection(composite,ExpandableComposite.TITLE_BAR);
		nameSctn.setLayoutData(new GridData(SWT.FILL,SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(nameSctn);
		nameSctn.setText(DTCCUIMessages.SELECTION_CRITERIA) ;
		nameSctn.setExpanded(true);
		
		Composite nameComp = managedForm.getToolkit().createComposite(nameSctn, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(nameComp);
		nameSctn.setClient(nameComp);
		// Four columns put the name label, name field, description label and description field on
		// a single row.
		nameComp.setLayout(new GridLayout(4, false));

		// This one GridData instance is shared by nameTxt, descTxt and dsTxt, so changing
		// widthHint here resizes all three fields together.
		GridData dsNameGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		dsNameGridData.widthHint = 300;
		
		Label nameLbl = new Label(nameComp, SWT.NONE);
		managedForm.getToolkit().adapt(nameLbl, true, true);
		nameLbl.setText(DTCCUIMessages.NAME + ":");  //$NON-NLS-1$
	
		nameTxt = new Text(nameComp, SWT.BORDER);
		// The name, description and data set name fields each accept at most 54 characters.
		nameTxt.setTextLimit(54);
		nameTxt.setLayoutData(dsNameGridData);	
		// Two decorations sit at the same corner of nameTxt: this one marks an empty name and
		// nameExistDec marks a duplicate. Each is hidden first and configured, and the later
		// setShowOnlyOnFocus(false) makes it visible whenever it is shown, not only while the
		// field has focus.
		final ControlDecoration controlDecoration = new ControlDecoration(nameTxt,
				(SWT.LEFT | SWT.TOP));
		controlDecoration.setImage(PlatformUI.getWorkbench().getSharedImages().
				getImage( ISharedImages.IMG_DEC_FIELD_ERROR ));
		controlDecoration.setShowOnlyOnFocus(true);
		controlDecoration.hide();
		controlDecoration.setDescriptionText(DTCCUIMessages.SELECTION_NAME_REQ); 
		controlDecoration.setShowOnlyOnFocus(false);
		
		final ControlDecoration nameExistDec = new ControlDecoration(nameTxt,
				(SWT.LEFT | SWT.TOP));
		nameExistDec.setImage(PlatformUI.getWorkbench().getSharedImages().
				getImage( ISharedImages.IMG_DEC_FIELD_ERROR ));
		nameExistDec.setShowOnlyOnFocus(true);
		nameExistDec.hide();
		nameExistDec.setDescriptionText(DTCCUIMessages.SELECTION_NAME_EXIST); 
		nameExistDec.setShowOnlyOnFocus(false);
		
		// A fresh page starts invalid: the empty-name marker is visible and nameEmpty is true
		// until the listener sees non-blank text.
		controlDecoration.show();
		nameEmpty = true;
		nameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {

				// Whitespace-only input counts as empty, because "   " trims to length 0.
				if (nameTxt.getText().trim().length() > 0) 
				{
					controlDecoration.hide();
					nameEmpty = false;

				}
				else
				{
					controlDecoration.show();
					nameEmpty = true;
				}
				// The duplicate check runs on every keystroke with the trimmed text, including
				// when the field is empty. The criterion's own name is not taken.
				if(SelectionCriteriaManager.getSingleton().checkNameExistForEditor(nameTxt.getText().trim())
						&& (_selection == null || !nameTxt.getText().trim().equalsIgnoreCase(_selection.getName())))
				{
					// Because of equalsIgnoreCase, renaming a criterion "ABC" to "abc" is not
					// flagged, while any other name the manager reports as taken is flagged.
					nameExistDec.show();
					nameExist = true;
				}
				else 
				{
					nameExistDec.hide();
					nameExist = false;
				}

				// checkDirty has an empty body, so this call and every other field listener's call
				// to it change no state; the listeners funnel through it as a single hook.
				checkDirty();
			}
		});
		// _selection is null when a new criteria is being created; doSave then creates one. Set
		// after the listener, so that the loaded name counts.
		if(_selection!=null && !_selection.getName().equals(""))
		{
			// A loaded name of "" leaves the field blank, which keeps the empty marker visible and
			// blocks saving. getName must not return null here, because equals is called on it;
			// the same holds for the description and the data set name below.
			nameTxt.setText(_selection.getName());
		}
		
		Label descLbl = new Label(nameComp, SWT.NONE);
		managedForm.getToolkit().adapt(descLbl, true, true);
		descLbl.setText(DTCCUIMessages.DESC + ":");  //$NON-NLS-1$
		
		descTxt = new Text(nameComp, SWT.BORDER);
		descTxt.setTextLimit(54);
		descTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkDirty();
			}
		});
		descTxt.setLayoutData(dsNameGridData);	
		// The description is not validated; a blank description is stored as "" after trimming.
		if(_selection!=null && !_selection.getDescription().equals(""))
		{
			descTxt.setText(_selection.getDescription());
		}
	
		
		Section datasetSctn = managedForm.getToolkit().createSection(composite,ExpandableComposite.TITLE_BAR);
		datasetSctn.setLayoutData(new GridData(SWT.FILL,SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(datasetSctn);
		datasetSctn.setText(DTCCUIMessages.DATA_SET_NAME); 
		datasetSctn.setExpanded(true);
		
		Composite datasetComp = managedForm.getToolkit().createComposite(datasetSctn, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(datasetComp);
		datasetSctn.setClient(datasetComp);
		// Two columns: the label and then the field.
		datasetComp.setLayout(new GridLayout(2, false));
		
		Label datasetLbl = new Label(datasetComp, SWT.NONE);
		managedForm.getToolkit().adapt(datasetLbl, true, true);
		datasetLbl.setText(DTCCUIMessages.DATA_SET_NAME + ":");  //$NON-NLS-1$
		
		dsTxt = new Text(datasetComp, SWT.BORDER);
		dsTxt.setTextLimit(54);
		dsTxt.setLayoutData(dsNameGridData);	
		
		final ControlDecoration dsNameEmptyDec = new ControlDecoration(dsTxt,
				(SWT.LEFT | SWT.TOP));
		dsNameEmptyDec.setImage(PlatformUI.getWorkbench().getSharedImages().
				getImage( ISharedImages.IMG_DEC_FIELD_ERROR ));
		dsNameEmptyDec.setShowOnlyOnFocus(true);
		dsNameEmptyDec.hide();
		dsNameEmptyDec.setDescriptionText(DTCCUIMessages.DATASET_NAME_REQ); 
		dsNameEmptyDec.setShowOnlyOnFocus(false);
		// The data set field starts out in the same invalid state as the name field, and an
		// all-space data set name also counts as empty.
		dsNameEmptyDec.show();
		dataSetNameEmpty = true;
		dsTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (dsTxt.getText().trim().length() > 0) 
				{
					dsNameEmptyDec.hide();
					dataSetNameEmpty = false;
				}
				else
				{
					dsNameEmptyDec.show();
					dataSetNameEmpty = true;
				}
				
				checkDirty();
			}
		});
		if(_selection!=null && !_selection.getDataSetName().equals(""))
		{
			// Setting the loaded text fires the listener above, which hides the marker and clears
			// dataSetNameEmpty.
			dsTxt.setText(_selection.getDataSetName());
		}
		
		
		
		Composite smComposite = managedForm.getToolkit().createComposite(composite,SWT.NONE);	
		// Two columns put the criteria sash on the left and the source marker sash on the right.
		smComposite.setLayout(new GridLayout(2, false));
		
		SashForm selectionForm = new SashForm(smComposite, SWT.HORIZONTAL);
		// This GridData is also given to sourceMarkerForm, so both sashes are 500 high and as wide as the criteria's rows (500 at least).
		GridData sashGridData = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		sashGridData.widthHint = 500;
		sashGridData.heightHint = 500;
		selectionForm.setLayoutData(sashGridData);
		
		Section selectionSctn = managedForm.getToolkit().createSection(selectionForm,ExpandableComposite.TITLE_BAR);
		selectionSctn.setLayoutData(new GridData(SWT.FILL,SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(selectionSctn);
		selectionSctn.setText(DTCCUIMessages.SPECIFY_CC_SEL_CRITERIA); 
		selectionSctn.setExpanded(true);
		
		Composite selectionComp = managedForm.getToolkit().createComposite(selectionSctn, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(selectionComp);
		selectionSctn.setClient(selectionComp);
		// Each row fills four cells: label, value widget, operator combo, and then either a
		// roll-up group or, through comboGrid's horizontal span of 2, the operator combo stretched
		// over the last two cells.
		selectionComp.setLayout(new GridLayout(4, false));
		
		Label dateLbl = new Label(selectionComp, SWT.NONE);
		managedForm.getToolkit().adapt(dateLbl, true, true);
		dateLbl.setText(DTCCUIMessages.RUN_DATE +":");  //$NON-NLS-1$
		
		runDate = new DateTime(selectionComp, SWT.DROP_DOWN|SWT.LONG);
		runDate.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) 
			{
			}
		});

		runDateCombo = new Combo(selectionComp, SWT.READ_ONLY);
		runDateCombo.setItems(new String[]{"--",DTCCUIMessages.EQUAL,DTCCUIMessages.GREATER,DTCCUIMessages.LESS,
		DTCCUIMessages.GREATER_EQUAL,DTCCUIMessages.LESS_EQUAL, DTCCUIMessages.NOT_EQUAL});
		// Index 0, "--", is the default. doSave stores whatever item is shown, so an untouched
		// combo is saved as "--".
		runDateCombo.select(0);
		runDateCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			}
		});
		// With a span of 2, a row with no roll-up still fills all four columns: label 1 + picker 1
		// + combo 2 = 4. One instance is shared by every combo that uses it.
		GridData comboGrid = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		runDateCombo.setLayoutData(comboGrid);
		
		Label timeLbl = new Label(selectionComp, SWT.NONE);
		managedForm.getToolkit().adapt(timeLbl, true, true);
		timeLbl.setText(DTCCUIMessages.RUN_TIME + ":");  //$NON-NLS-1$
		// runTime starts at 00:00:00, so a new criterion saves midnight as its run time unless the
		// user changes it.
		runTime = new DateTime(selectionComp, SWT.TIME);
		runTime.setHours(0);
		runTime.setMinutes(0);
		runTime.setSeconds(0);
		runTime.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			}
		});
		
		runTimeCombo = new Combo(selectionComp, SWT.READ_ONLY);
		runTimeCombo.setItems(new String[]{"--",DTCCUIMessages.EQUAL,DTCCUIMessages.GREATER,DTCCUIMessages.LESS,
		DTCCUIMessages.GREATER_EQUAL,DTCCUIMessages.LESS_EQUAL, DTCCUIMessages.NOT_EQUAL});
		runTimeCombo.select(0);
		runTimeCombo.setLayoutData(comboGrid);
		runTimeCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) 
			{
				
			}
		});
		
		
		Label groupId1Lbl = new Label(selectionComp, SWT.NONE);
		managedForm.getToolkit().adapt(groupId1Lbl, true, true);
		groupId1Lbl.setText(DTCCUIMessages.GROUP_ID1 +":");  //$NON-NLS-1$
		
		GridData groupGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// Shared by the group ID, user ID, load module, program name and override fields; one
		// widthHint of 100 sizes all of them.
		groupGridData.widthHint = 100;
		groupID1Txt = new Text(selectionComp, SWT.BORDER);
		// Group IDs accept at most 15 characters; user ID, load module and override fields accept
		// 8 below.
		groupID1Txt.setTextLimit(15);
		groupID1Txt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkDirty();
			}
		});
		groupID1Txt.setLayoutData(groupGridData);
		
		groupID1Combo = new Combo(selectionComp, SWT.READ_ONLY);
		// Text criteria offer only three items, while the date, time and statement-count combos
		// offer seven.
		groupID1Combo.setItems(new String[]{"--",DTCCUIMessages.EQUAL, DTCCUIMessages.NOT_EQUAL});
		groupID1Combo.select(0);
		groupID1Combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) 
			{
			}
		});
		
		// The two radios share this Group as their parent, so SWT makes them exclusive. Neither is
		// selected for a new criterion, and doSave leaves the roll-up value unchanged until one is picked.
		Group group1 = new Group (selectionComp, SWT.SHADOW_IN);
		group1.setText(DTCCUIMessages.ROLL_UP); 
		group1.setLayout(new RowLayout(SWT.HORIZONTAL));
		
		// In doSave, b1 being selected stores true and b2 being selected stores false for the
		// group ID 1 roll-up.
		b1 = new Button(group1, SWT.RADIO );
		b1.setText(DTCCUIMessages.YES);
		
		b2 = new Button(group1, SWT.RADIO );
		b2.setText(DTCCUIMessages.NO);
		
		
		Label groupId2Lbl = new Label(selectionComp, SWT.NONE);
		managedForm.getToolkit().adapt(groupId2Lbl, true, true);
		groupId2Lbl.setText(DTCCUIMessages.GROUP_ID2 +":");  //$NON-NLS-1$
		
		groupID2Txt = new Text(selectionComp, SWT.BORDER);
		groupID2Txt.setTextLimit(15);
		groupID2Txt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkDirty();
			}
		});
	
		groupID2Txt.setLayoutData(groupGridData);
		
		groupID2Combo = new Combo(selectionComp, SWT.READ_ONLY);
		groupID2Combo.setItems(new String[]{"--",DTCCUIMessages.EQUAL, DTCCUIMessages.NOT_EQUAL});
		groupID2Combo.select(0);
		groupID2Combo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) 
			{
			}
		});
		
		// The same Yes/No pattern applies to group ID 2, read through b3 and b4.
		Group group2 = new Group (selectionComp, SWT.SHADOW_IN);
		group2.setText(DTCCUIMessages.ROLL_UP); 
		group2.setLayout(new RowLayout(SWT.HORIZONTAL));
		
		b3 = new Button(group2, SWT.RADIO );
		b3.setText(DTCCUIMessages.YES);
		
		b4 = new Button(group2, SWT.RADIO );
		b4.setText(DTCCUIMessages.NO);
		
		
		Label userIDLbl = new Label(selectionComp, SWT.NONE);
		managedForm.getToolkit().adapt(userIDLbl, true, true);
		userIDLbl.setText(DTCCUIMessages.USER_ID + ":");  //$NON-NLS-1$
		
		userIDTxt = new Text(selectionComp, SWT.BORDER);
		userIDTxt.setTextLimit(8);
		userIDTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkDirty();
			}
		});
		userIDTxt.setLayoutData(groupGridData);
		if(_selection!=null && _selection.getUserID()!=null)
		{
			// The user ID is loaded here, while most other loaded values are applied at the end of
			// the method through fill; a null user ID leaves the field empty.
			userIDTxt.setText(_selection.getUserID());
		}
		
		userIDCombo = new Combo(selectionComp, SWT.READ_ONLY);
		userIDCombo.setItems(new String[]{"--",DTCCUIMessages.EQUAL, DTCCUIMessages.NOT_EQUAL});
		userIDCombo.select(0);
		if(_selection!=null && _selection.getUserIDCriteria()!=null)
		{
			// On a read-only combo, setText takes effect only when the text matches one of the
			// items, so a stored operator that is not in the list leaves "--" selected.
			userIDCombo.setText(_selection.getUserIDCriteria());
		}
		userIDCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) 
			{
			}
		});
		
		// The user ID roll-up radios go into the fields b5 and b6, which doSave later reads.
		Group group3 = new Group (selectionComp, SWT.SHADOW_IN);
		group3.setText(DTCCUIMessages.ROLL_UP); 
		group3.setLayout(new RowLayout(SWT.HORIZONTAL));
		
		b5 = new Button(group3, SWT.RADIO );
		b5.setText(DTCCUIMessages.YES);
		
		b6 = new Button(group3, SWT.RADIO );
		b6.setText(DTCCUIMessages.NO);
		
		
		Label loadModLbl = new Label(selectionComp, SWT.NONE);
		managedForm.getToolkit().adapt(loadModLbl, true, true);
		loadModLbl.setText(DTCCUIMessages.LOAD_MOD_NAME + ":");  //$NON-NLS-1$
		
		loadModTxt = new Text(selectionComp, SWT.BORDER);
		loadModTxt.setTextLimit(8);
		loadModTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkDirty();
			}
		});
		loadModTxt.setLayoutData(groupGridData);
		
		loadModCombo = new Combo(selectionComp, SWT.READ_ONLY);
		loadModCombo.setItems(new String[]{"--",DTCCUIMessages.EQUAL, DTCCUIMessages.NOT_EQUAL});
		loadModCombo.select(0);
		// Load module has no roll-up group, so its combo spans the last two cells.
		loadModCombo.setLayoutData(comboGrid);
		loadModCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) 
			{
				
			}
		});
		
		
		
		
		Label progNameLbl = new Label(selectionComp, SWT.NONE);
		managedForm.getToolkit().adapt(progNameLbl, true, true);
		progNameLbl.setText(DTCCUIMessages.PROGRAM_NAME + ":");  //$NON-NLS-1$
		
		// Unlike the other text criteria, the program name has no length limit.
		programNameTxt = new Text(selectionComp, SWT.BORDER);
		programNameTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkDirty();
			}
		});
		programNameTxt.setLayoutData(groupGridData);
		
		programNameCombo = new Combo(selectionComp, SWT.READ_ONLY);
		programNameCombo.setItems(new String[]{"--",DTCCUIMessages.EQUAL, DTCCUIMessages.NOT_EQUAL});
		programNameCombo.select(0);
		programNameCombo.setLayoutData(comboGrid);
		programNameCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) 
			{
			}
		});
		
		Label compileDateLbl = new Label(selectionComp, SWT.NONE);
		managedForm.getToolkit().adapt(compileDateLbl, true, true);
		compileDateLbl.setText(DTCCUIMessages.COMPILE_DATE + ":");  //$NON-NLS-1$
		compileDate = new DateTime(selectionComp, SWT.DROP_DOWN|SWT.LONG);
		compileDate.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			}
		});
		
		compileDateCombo = new Combo(selectionComp, SWT.READ_ONLY);
		compileDateCombo.setItems(new String[]{"--",DTCCUIMessages.EQUAL,DTCCUIMessages.GREATER,DTCCUIMessages.LESS,
				DTCCUIMessages.GREATER_EQUAL,DTCCUIMessages.LESS_EQUAL, DTCCUIMessages.NOT_EQUAL});
		compileDateCombo.select(0);
		compileDateCombo.setLayoutData(comboGrid);
		compileDateCombo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) 
			{
				
			}
		});
		
		
		Label compileTimeLbl = new Label(selectionComp, SWT.NONE);
		managedForm.getToolkit().adapt(compileTimeLbl, true, true);
		compileTimeLbl.setText(DTCCUIMessages.COMPILE_TIME +":");  //$NON-NLS-1$
		compileTime = new DateTime(selectionComp, SWT.TIME);
		compileTime.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			}
		});
					
		// compileTime starts at 00:00:00, the same as runTime.
		compileTime.setHours(0);
		compileTime.setMinutes(0);
		compileTime.setSeconds(0);
		
		compileTimeCombo = new Combo(selectionComp, SWT.READ_ONLY);
		compileTimeCombo.setItems(new String[]{"--",DTCCUIMessages.EQUAL,DTCCUIMessages.GREATER,DTCCUIMessages.LESS,
		DTCCUIMessages.GREATER_EQUAL,DTCCUIMessages.LESS_EQUAL, DTCCUIMessages.NOT_EQUAL});
		compileTimeCombo.select(0);
		compileTimeCombo.setLayoutData(comboGrid);
		compileTimeCombo.addSelectionListener(new SelectionAdapter() {
			// The compile-time operator is written to _selection as soon as it is picked. A new
			// criterion has no _selection yet, so doSave takes the operator when it creates one.
			public void widgetSelected(SelectionEvent e)
			{			
				if(_selection!=null)
					_selection.setCompileTimeCriteria(compileTimeCombo.getText());
			}
		});
		
		
		Label overRideLbl = new Label(selectionComp, SWT.NONE);
		managedForm.getToolkit().adapt(overRideLbl, true, true);
		overRideLbl.setText(DTCCUIMessages.DEBUG_OVERRIDE + ":");  //$NON-NLS-1$
		
		overRideTxt = new Text(selectionComp, SWT.BORDER);
		overRideTxt.setTextLimit(8);
		overRideTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkDirty();
			}
		});
		overRideTxt.setLayoutData(groupGridData);
		
		overRideCombo = new Combo(selectionComp, SWT.READ_ONLY);
		overRideCombo.setItems(new String[]{"--",DTCCUIMessages.EQUAL, DTCCUIMessages.NOT_EQUAL});
		// The combo has no layout data, so it takes one cell and group4 takes the fourth.
		overRideCombo.select(0);
		
		Group group4 = new Group (selectionComp, SWT.SHADOW_IN);
		group4.setText(DTCCUIMessages.ROLL_UP); 
		group4.setLayout(new RowLayout(SWT.HORIZONTAL));
		
		 // These locals shadow the fields b5 and b6 for the rest of the method, which is why the
		 // loading code below uses this.b5 and this.b6 to reach the user ID radios. The group4
		 // radios are stored nowhere else, so they are neither loaded nor read; in doSave, b5 and
		 // b6 mean the fields.
		 Button b5 = new Button(group4, SWT.RADIO );
		b5.setText(DTCCUIMessages.YES);
		
		 Button b6 = new Button(group4, SWT.RADIO );
		b6.setText(DTCCUIMessages.NO);
		
		Label totStateLbl = new Label(selectionComp, SWT.NONE);
		managedForm.getToolkit().adapt(totStateLbl, true, true);
		totStateLbl.setText(DTCCUIMessages.TOTAL_STATES + ":");  //$NON-NLS-1$
		
		// No layout data and no length limit: the field takes one cell and its combo spans the
		// remaining two.
		totStateTxt = new Text(selectionComp, SWT.BORDER);
		totStateTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkDirty();
			}
		});
		
		totStateCombo = new Combo(selectionComp, SWT.READ_ONLY);
		totStateCombo.setItems(new String[]{"--",DTCCUIMessages.EQUAL,DTCCUIMessages.GREATER,DTCCUIMessages.LESS,
		DTCCUIMessages.GREATER_EQUAL,DTCCUIMessages.LESS_EQUAL, DTCCUIMessages.NOT_EQUAL});
		totStateCombo.select(0);
		totStateCombo.setLayoutData(comboGrid);
		
		Label exeStateLbl = new Label(selectionComp, SWT.NONE);
		managedForm.getToolkit().adapt(exeStateLbl, true, true);
		exeStateLbl.setText(DTCCUIMessages.EXE_STATES +":");  //$NON-NLS-1$
		
		exeStateTxt = new Text(selectionComp, SWT.BORDER);
		exeStateTxt.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkDirty();
			}
		});
		
		exeStateCombo = new Combo(selectionComp, SWT.READ_ONLY);
		exeStateCombo.setItems(new String[]{"--",DTCCUIMessages.EQUAL,DTCCUIMessages.GREATER,
		DTCCUIMessages.LESS,DTCCUIMessages.GREATER_EQUAL,DTCCUIMessages.LESS_EQUAL, DTCCUIMessages.NOT_EQUAL});
		exeStateCombo.select(0);
		exeStateCombo.setLayoutData(comboGrid);
		
		// wide enough for the roll-ups' No buttons, which a width of 500 cut off
		sashGridData.widthHint = Math.max(sashGridData.widthHint, selectionForm.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		// The width is computed only after every criteria row exists, so it covers all of them.
		// For example, a preferred width of 620 gives 620, while 450 keeps 500; selectionForm
		// shares the same GridData, so it also gets the new width at the next layout.
		SashForm sourceMarkerForm = new SashForm(smComposite, SWT.HORIZONTAL);
		sourceMarkerForm.setLayoutData(sashGridData);
		
		Section sourceMarkerSctn = managedForm.getToolkit().createSection(sourceMarkerForm,ExpandableComposite.TITLE_BAR);
		sourceMarkerSctn.setLayoutData(new GridData(SWT.FILL,SWT.FILL, true, false, 1, 1));
		managedForm.getToolkit().paintBordersFor(sourceMarkerSctn);
		sourceMarkerSctn.setText(DTCCUIMessages.SPEC_SM_STATISTIC); 
		sourceMarkerSctn.setExpanded(true);
		
		Composite sourceMarkerComp = managedForm.getToolkit().createComposite(sourceMarkerSctn, SWT.NONE);
		managedForm.getToolkit().paintBordersFor(sourceMarkerComp);
		sourceMarkerSctn.setClient(sourceMarkerComp);
		sourceMarkerComp.setLayout(new GridLayout(1, false));
				
		// The table is created empty in its own section; nothing on this page loads data into it,
		// and doSave does not read it.
		tableViewer = new SourceMarkerTableViewer(sourceMarkerComp);
		
		// An edited criterion opens with the values that doSave writes back.
		if(_selection!=null)
		{
			// fill runs after every widget exists. Setting text fires each field's modify
			// listener, and those listeners only call checkDirty.
			fill(groupID1Txt, groupID1Combo, _selection.getGroupID1(), _selection.getGroupID1Criteria());
			fill(groupID2Txt, groupID2Combo, _selection.getGroupID2(), _selection.getGroupID2Criteria());
			fill(loadModTxt, loadModCombo, _selection.getLoadModuleName(), _selection.getLoadModuleNameCriteria());
			fill(programNameTxt, programNameCombo, _selection.getProgramName(), _selection.getProgramNameCriteria());
			// For run date and run time only the operators are applied here; the picker values
			// come from the parsed run date below.
			fill(null, runDateCombo, null, _selection.getRunDateCriteria());
			fill(null, runTimeCombo, null, _selection.getRunTimeCriteria());
			// When editing, exactly one radio in each pair is selected, so the next doSave writes
			// the roll-up straight from the radios.
			b1.setSelection(_selection.isGroupID1RollUp());
			b2.setSelection(!_selection.isGroupID1RollUp());
			b3.setSelection(_selection.isGroupID2RollUp());
			b4.setSelection(!_selection.isGroupID2RollUp());
			this.b5.setSelection(_selection.isUserIDRollUp());
			this.b6.setSelection(!_selection.isUserIDRollUp());
			// doSave writes the run date with the run time, as "2014-03-05T09:07:03".
			Date run = _selection.getRunDate() == null ? null
					: new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(_selection.getRunDate(), new ParsePosition(0));
			// parse with a ParsePosition returns null instead of throwing when the text does not
			// match. A missing or unparsable run date therefore leaves runDate at its initial date
			// and runTime at 00:00:00.
			if(run!=null)
			{
				Calendar cal = Calendar.getInstance();
				cal.setTime(run);
				// Calendar.MONTH and SWT DateTime months both count from 0, so March is 2 in both
				// and needs no shift.
				runDate.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				// HOUR_OF_DAY uses a 24-hour clock, so "…T21:07:03" sets 21, 7 and 3.
				runTime.setTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
			}
		}
		
		// Recomputes the scrolled form's size after all sections are built and loaded, so the
		// scroll range covers the full grid.
		form.reflow(true);
	}
	
	/**
	 * Shows a saved value and its operator; null leaves the field as it is.
	 */
	private static void fill(Text text, Combo combo, String value, String criteria)
	{
		// Value and operator are applied independently, so a null value with a non-null criteria
		// still selects the operator, and text may be null for the date and time pickers.
		if(text!=null && value!=null)
		{
			text.setText(value);
		}
		if(criteria!=null)
		{
			// The read-only combo rule applies here: a criteria that matches no item leaves the
			// current selection, which is "--" on a fresh page.
			combo.setText(criteria);
		}
	}
	
	/**
	 * Save the data for the selection criteria.
	 * 
	 * @param monitor
	 */
	@Override
	public void doSave(IProgressMonitor monitor) 
	{
		// An invalid form returns without any message; only the field decorations show the reason.
		if(fieldValidated())	
		{
			if(_selection == null)
			{
				// Created on the first valid save; getSelection returns null until then, and later
				// saves update this same object.
				_selection = new SelectionCriteria();
				_selection.setCompileTimeCriteria(compileTimeCombo.getText());
			}
			else{
				// The existing entry is removed before its name and other fields are overwritten,
				// and it is added back in the try block below.
				SelectionCriteriaManager.getSingleton().deleteSelection(_selection );
			}
			
			// Stored values are trimmed, so "  A1  " is saved as "A1", matching the trimmed text
			// the validation checked.
			_selection.setName(nameTxt.getText().trim());
			_selection.setDescription(descTxt.getText().trim());
			_selection.setDataSetName(dsTxt.getText().trim());
		
			// getInstance starts at the current instant. Every field the format prints is
			// overwritten below, so the leftover milliseconds never appear in the stored text.
			Calendar cal = Calendar.getInstance();

			// Calendar.set defers recomputation until getTime, so setting day 31 before the month
			// cannot roll over into the next month while the current month is a shorter one.
			cal.set(Calendar.DAY_OF_MONTH, runDate.getDay());
			cal.set(Calendar.MONTH, runDate.getMonth());
			cal.set(Calendar.YEAR, runDate.getYear());
			cal.set(Calendar.HOUR_OF_DAY, runTime.getHours());
			cal.set(Calendar.MINUTE, runTime.getMinutes());
			cal.set(Calendar.SECOND, runTime.getSeconds());
		

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			// For example, 31 December 2013 at 23:59:00 is stored as "2013-12-31T23:59:00", the
			// same pattern createFormContent parses.
			_selection.setRunDate(sdf.format(cal.getTime()));
			
			
			_selection.setRunDateCriteria(runDateCombo.getText());	
			// Unlike the run date, this value is not zero-padded: 09:07:03 is stored as "9:7:3".
			// The loading code takes the time from the run date string, not from this value.
			_selection.setRunTime(runTime.getHours()+":"+runTime.getMinutes()+":"+runTime.getSeconds());
			_selection.setRunTimeCriteria(runTimeCombo.getText());
			_selection.setGroupID1(groupID1Txt.getText().trim());
			_selection.setGroupID1Criteria(groupID1Combo.getText());
			// Both ifs are evaluated, but radios in one Group are exclusive, so at most one of the
			// two setters runs.
			if(b1.getSelection()){
				_selection.setGroupID1RollUp(true);
			}
			if(b2.getSelection()){
				_selection.setGroupID1RollUp(false);
			}
			_selection.setGroupID2(groupID2Txt.getText().trim());
			_selection.setGroupID2Criteria(groupID2Combo.getText());
			if(b3.getSelection()){
				_selection.setGroupID2RollUp(true);
			}
			if(b4.getSelection()){
				_selection.setGroupID2RollUp(false);
			}
			_selection.setUserID(userIDTxt.getText().trim());
			_selection.setUserIDCriteria(userIDCombo.getText());
			// These are the fields b5 and b6, the user ID radios in group3, not the group4 radios
			// created as locals in createFormContent.
			if(b5.getSelection()){
				_selection.setUserIDRollUp(true);
			}
			if(b6.getSelection()){
				_selection.setUserIDRollUp(false);
			}
		
			// Compile date, compile time, override, total statements and executed statements are
			// not copied here; only a new criterion takes the compile-time operator above.
			_selection.setLoadModuleNameCriteria(loadModCombo.getText());
			_selection.setLoadModuleName(loadModTxt.getText().trim());
			_selection.setProgramName(programNameTxt.getText().trim());
			_selection.setProgramNameCriteria(programNameCombo.getText());

			
			try {
				// The order is register, then save, saveAll and refresh. Registering first keeps an
				// existing criterion, removed above, in the manager when save throws; an exception
				// skips the remaining steps and leaves dirty unchanged.
				SelectionCriteriaManager.getSingleton().addSelection(_selection);
				SelectionCriteriaManager.getSingleton().save( _selection);
				GlobalManager.getSingleton().saveAll();
				UIManager.getSingleton().refreshSelectionCriteriaView();
				// dirty is cleared only after every step has succeeded; setDirty is not used, so
				// no PROP_DIRTY event is fired here.
				dirty = false;
				super.doSave(monitor);
				
				// checkDirty does nothing, so the page's state after a successful save is simply
				// dirty == false.
				checkDirty();
			}
			catch (IOException e)
			{
				// The dialog shows the exception's message, which can be null. _selection already
				// holds the new values in memory, and the widgets keep what the user typed, so the
				// save can be retried.
				SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
				e.printStackTrace();			
			} catch (TransformerConfigurationException e) 
			{
				// This catch must come before the TransformerException catch, because its type
				// extends TransformerException and Java rejects a catch that can never be reached.
				SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
				e.printStackTrace();

			} catch (TransformerException e) 
			{
				SystemUtility.messagebox(DTCCUIMessages.ERROR, e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * doSaveAs().
	 *  {@see org.eclipse.ui.part.EditorPart.doSaveAs()}
	 */
	@Override
	public void doSaveAs() 
	{
		// Save As performs an ordinary save of the same criterion before the superclass runs;
		// isSaveAsAllowed returns false, so the workbench normally offers no Save As.
		doSave(null);
		super.doSaveAs();
	}
	
	/**
	 * Return the Dirty true/false.
	 * 
	 * @return dirty
	 * @see org.eclipse.ui.ISaveablePart#isDirty()
	 */
	public boolean isDirty() {
		// Only the field is read; within this page, only setDirty and setIsdirty can set it to
		// true.
		return dirty;
	}
	
	/**
	 * return the SaveAsAllowed true/false
	 * 
	 * @return true/false
	 * @see org.eclipse.ui.ISaveablePart#isSaveAsAllowed()
	 */
	public boolean isSaveAsAllowed() 
	{
		return false;
	}
	
    /**
     * Method setFocus .
     * 
     * @see org.eclipse.ui.IWorkbenchPart#setFocus()
     */
	public void setFocus() {

	}
	
	/**
	 * Method setDirty .
	 * 
	 * @param value
	 *        boolean void
	 */
	protected void setDirty(boolean value) {
		dirty = value;
		// Unlike setIsdirty, this fires PROP_DIRTY, so listeners such as the editor query isDirty
		// again.
		firePropertyChange(IEditorPart.PROP_DIRTY);

	}
	
	/**
	 * Called whenever a field changes; currently does nothing.
	 */
	public void checkDirty() 
	{

	}
	
	/**
	 * Sets the flag without firing PROP_DIRTY, so the workbench sees the change only the next time
	 * it calls isDirty.
	 */
	public void setIsdirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	public SelectionCriteria getSelection() {
		// Returns null for a new criterion until the first valid save in doSave creates one.
		return _selection;
	}

	public void setSelection(SelectionCriteria selection) {
		// Replaces the object that doSave writes into and that the duplicate-name check compares
		// against; widgets that are already built are not reloaded from it.
		this._selection = selection;
	}


	/**
	 * All three flags come from the modify listeners on nameTxt and dsTxt. For example, a blank
	 * name with a valid data set name fails at the second check. The description and the criteria
	 * fields are not checked here.
	 */
	private boolean fieldValidated()
	{
		if(nameExist) return false ;
		if(nameEmpty) return false ;
		if(dataSetNameEmpty) return false ;
		
		return true ;
	}
}
