package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.PICLMessages;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.EnhancedWatchpoint;
import com.ibm.debug.pdt.internal.core.model.MonitoredRegister;
import com.ibm.debug.pdt.internal.core.model.MonitoredRegisterGroup;
import com.ibm.debug.pdt.internal.core.model.RegisterGroup;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.util.DialogField;
import com.ibm.debug.pdt.internal.ui.util.StringCombo;
import com.ibm.debug.pdt.internal.ui.util.StringDialogField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.PlatformUI;

/*
 * This class extends the AbstractWatchBPWizardPage and adds support for new
 * Enhanced Watchpoint capabilities (i.e., 'contents equality' and 'address range' conditions.).
 */
public class EnhancedWatchBPWizardPage extends AbstractWatchBPWizardPage implements SelectionListener
{
	// Largest byte count offered when watching a register.
	final private static int MAX_REGISTER_BYTES_TO_MONITOR = 8;
	private String[] fRegisterBytesToMonitor; // Byte counts offered when watching a register.

	private EnhancedWatchpoint fExistingBP=null;
	
	private static final String[] WATCH_SELECTIONS =
		{
			PICLLabels.WatchBPWizard_page1_addressLabel,
			PICLLabels.EnhancedWatchBPWizard_page1_RegisterSelection
		};
	/**
	 * Index 0 is the address radio and index 1 the register radio, matching WATCH_SELECTIONS.
	 */
	private Button[] fWatchRadios = new Button[WATCH_SELECTIONS.length];
	private Combo fRegisterList;
	
	private Button fEqualityCheck;
	private StringDialogField fEqualityField;

	private Button fRangeCheck;
	private static final String[] RANGE_SELECTIONS =
	{
		PICLLabels.EnhancedWatchBPWizard_page1_ModuleSelection,
		PICLLabels.EnhancedWatchBPWizard_page1_AddressRangeSelection
	};
	/**
	 * Index 0 is the module option and index 1 the address range option, matching
	 * RANGE_SELECTIONS.
	 */
	private Button[] fRangeRadios = new Button[RANGE_SELECTIONS.length];
	private StringCombo fModuleChoice;
	private StringCombo fObjectChoice;
	private StringDialogField fFromAddrField;
	private StringDialogField fToAddrField;
	
	/**
	 * Maps each module label shown in fModuleChoice to its module, so the objects of the chosen
	 * module can be listed.
	 */
	private HashMap<String, PDTDebugElement>  modulesLookup = new HashMap<String, PDTDebugElement>();
	
	private boolean isControlCompletelyCreated;
	
	public EnhancedWatchBPWizardPage(String pageName, String title, ImageDescriptor titleImage, PDTDebugTarget tgt, EnhancedWatchpoint editBreakpoint)
	{
		super(pageName, title, titleImage, tgt, editBreakpoint);
		fExistingBP = editBreakpoint;

		setDescription(PICLLabels.WatchBPWizard_page1_description);
		setRegisterBytesToMonitor();
	}
	
	/*
	 * Set the list of bytes that can be monitored for a register: the first default
	 * entry, followed by the following defaults up to MAX_REGISTER_BYTES_TO_MONITOR.
	 */
	private void setRegisterBytesToMonitor()
	{
		String[] defaults = getDefaultBytesToMonitor();
		
		// With fewer than two defaults there is nothing to filter, so the defaults are used as
		// they are.
		if (defaults.length < 2)
		{
			fRegisterBytesToMonitor = defaults;
		}
		else
		{
			Vector<String>	elements = new Vector<String>();
			int cur = 1;
			int val;
			elements.add(defaults[0]);
			
			// Keeps the first default, then later entries only while each parses to at most
			// MAX_REGISTER_BYTES_TO_MONITOR, stopping at the first larger one even if smaller ones
			// follow. For example, {"4","1","2","4","8","16"} becomes {"4","1","2","4","8"}. Every
			// entry after the first must parse as an int or this throws NumberFormatException.
			for (; cur < defaults.length && (val = Integer.parseInt(defaults[cur])) <= MAX_REGISTER_BYTES_TO_MONITOR; cur++)
			{
				elements.add(String.valueOf(val));
			}
			fRegisterBytesToMonitor = elements.toArray(new String[elements.size()]);
		}
	}
	
	@Override
	public void dialogFieldChanged(DialogField field)
	{
		// Any error message is cleared on each edit before completeness is re-evaluated.
		setErrorMessage(null);
		isComplete();

		// The object list depends on the module, so it is rebuilt whenever the module text
		// changes.
		if (field == fModuleChoice)
		{
			populateObjectChoice();
		}
	}
	
	/**
	 * The page is complete only when the chosen item to watch has a value and each checked
	 * condition is filled in. The range condition is satisfied by a module name alone, since the
	 * object is optional, or by both addresses.
	 */
	private void isComplete()
	{
		if (isControlCompletelyCreated)
		{
			boolean equalityIncomplete = fEqualityCheck.getSelection() && PDTCoreUtils.isEmpty(fEqualityField.getText());
			boolean rangeModuleComplete = isRangeModuleOptionSelected() && !PDTCoreUtils.isEmpty(fModuleChoice.getText());
			boolean rangeAddressComplete = isRangeAddressOptionSelected() && !PDTCoreUtils.isEmpty(fFromAddrField.getText()) && !PDTCoreUtils.isEmpty(fToAddrField.getText());
			boolean rangeIncomplete = fRangeCheck.getSelection() && !rangeModuleComplete && !rangeAddressComplete;

			setPageComplete((isAddressComplete() || isRegisterComplete()) && !equalityIncomplete && !rangeIncomplete);
		}
		else
		{
			setPageComplete(false);
		}
	}
		
	final private boolean isAddressComplete()
	{
		if (fWatchRadios[0].getSelection() && !PDTCoreUtils.isEmpty(fAddrOrExprField.getText()))
		{
			return true;
		}
		return false;
	}
	
	final private boolean isRegisterComplete()
	{
		if (fWatchRadios[1].getSelection() && !PDTCoreUtils.isEmpty(fRegisterList.getText()))
		{
			return true;
		}
		return false;
	}
	
	final private boolean isRangeModuleOptionSelected()
	{
		if (fRangeCheck.getSelection() && fRangeRadios[0].getSelection())
		{
			return true;
		}
		return false;
	}
	
	final private boolean isRangeAddressOptionSelected()
	{
		if (fRangeCheck.getSelection() && fRangeRadios[1].getSelection())
		{
			return true;
		}
		return false;
	}
	
	private static final String PAGE_NAME= "EnhancedWatchBPWizard.page1"; //$NON-NLS-1$
	private static final String ADDRESS= "Address";
	private static final String REGISTER= "Register";
	private static final String WATCH_SELECTION= "WatchSelection";
	private static final String BYTES= "Bytes";
	private static final String EQUALTO= "EqualTo";
	private static final String EQUALITY_CHOICE= "EqualityChoice";
	private static final String MODULE= "Module";
	private static final String OBJECT= "Object";
	private static final String FROMADR= "FromAdr";
	private static final String TOADR= "ToAdr";
	private static final String RANGE_SELECTION= "RangeSelection";
	private static final String RANGE_CHOICE= "RangeChoice";
	
	@Override
	public void writeSettings()
	{
		IDialogSettings section= getDialogSettings(PAGE_NAME);

		section.put(ADDRESS, fAddrOrExprField.getText());
		section.put(REGISTER, fRegisterList.getText());
		// 0 means the address radio was selected and 1 the register radio. RANGE_SELECTION below
		// uses the same scheme for the module and address-range radios.
		section.put(WATCH_SELECTION, fWatchRadios[0].getSelection() ? 0 : 1);
		section.put(BYTES, fBytesToMonitorList.getText());
		section.put(EQUALTO, fEqualityField.getText());
		section.put(EQUALITY_CHOICE, fEqualityCheck.getSelection());
		section.put(MODULE, fModuleChoice.getText());
		section.put(OBJECT, fObjectChoice.getText());
		section.put(FROMADR, fFromAddrField.getText());
		section.put(TOADR, fToAddrField.getText());
		section.put(RANGE_SELECTION, fRangeRadios[0].getSelection() ? 0 : 1);
		section.put(RANGE_CHOICE, fRangeCheck.getSelection());
	}
	
	private void initUsingSavedDialogSettings()
	{
		// Saved settings are not restored for engine IDs 9 and 11.
		if ((fDebugTarget.getDebugEngine().getEngineID() == 9) || (fDebugTarget.getDebugEngine().getEngineID() == 11))
		{
			return;
		}	
		
		IDialogSettings section= getDialogSettings(PAGE_NAME);
		String addr = section.get(ADDRESS);
		String reg = section.get(REGISTER);
		
		// Set the UI using values from dialog settings only if record is not empty
		if (!PDTCoreUtils.isEmpty(addr) || !PDTCoreUtils.isEmpty(reg))
		{
			fAddrOrExprField.setTextWithoutUpdate(addr);
			fRegisterList.setText(reg);
			setRadioGroupSelection(fWatchRadios, section.getInt(WATCH_SELECTION));
			fBytesToMonitorList.setTextWithoutUpdate(section.get(BYTES));
			fEqualityField.setTextWithoutUpdate(section.get(EQUALTO));
			fEqualityCheck.setSelection(section.getBoolean(EQUALITY_CHOICE));
			fModuleChoice.setTextWithoutUpdate(section.get(MODULE));
			fObjectChoice.setTextWithoutUpdate(section.get(OBJECT));
			fFromAddrField.setTextWithoutUpdate(section.get(FROMADR));
			fToAddrField.setTextWithoutUpdate(section.get(TOADR));
			setRadioGroupSelection(fRangeRadios, section.getInt(RANGE_SELECTION));
			fRangeCheck.setSelection(section.getBoolean(RANGE_CHOICE));
		}
	}
	
	private void setRadioGroupSelection(Button[] radioGroup, int selection)
	{
		for (int i = 0; i < radioGroup.length; i++)
		{
			radioGroup[i].setSelection(selection == i);
		}
	}
	
	// call after widgets are all created
	private void restoreSettings()
	{
		// Sources are tried in priority order: the breakpoint being edited, then an address from
		// the active editor, and saved settings only when neither applies.
		if (fEditing)
		{
			initUsingExistingBreakpoint();
		}
		else
		{
			if (!doGetAddressFromEditor())
			{
				initUsingSavedDialogSettings();
			}
		}

		// Setting a Button selection from code sends no SelectionEvent, so the enabled states must
		// be brought in line with the restored values here.
		handleAllEvents(); // call selection handlers for restored settings
		isComplete();
	}
	
	private boolean doGetAddressFromEditor()
	{
		String addrFromEditor = PICLUtils.getAddrOrExprFromActiveEditor();
		
		if (!PDTCoreUtils.isEmpty(addrFromEditor))
		{
			fAddrOrExprField.setTextWithoutUpdate(addrFromEditor);
			return true;
		}
		return false;
	}
	
	private void initUsingExistingBreakpoint()
	{
		setItemToWatchUsingExistingBreakpoint();
		setEqualityOptionUsingExistingBreakpoint();
		setRangeOptionUsingExistingBreakpoint();
		
		if (fExistingBP.getUserLabel() != null)
		{
			fUserLabelField.setText(fExistingBP.getUserLabel());
		}
	}
	
	private void setItemToWatchUsingExistingBreakpoint()
	{
		String addr = fExistingBP.getAddrOrExpr();
		String reg = fExistingBP.getRegister();
		boolean usingAddrOrExpr = !PDTCoreUtils.isEmpty(addr);
		// The address takes precedence, so the register is used only when the address is empty.
		boolean usingRegister = !usingAddrOrExpr && !PDTCoreUtils.isEmpty(reg);
		
		// Fails unless exactly one of the two is set, so a breakpoint with neither an address nor
		// a register is rejected here.
		assertMutualExclusion(usingAddrOrExpr, usingRegister);
		fWatchRadios[0].setSelection(usingAddrOrExpr);
		fWatchRadios[1].setSelection(usingRegister);
		
		if (usingAddrOrExpr)
		{
			fAddrOrExprField.setTextWithoutUpdate(addr);
		}
		else {
			fRegisterList.setText(reg);
		}
		
		fBytesToMonitorList.setTextWithoutUpdate(String.valueOf(fExistingBP.getByteCount()));
	}
	
	/**
	 * Asserts that exactly one of the two predicates is true.
	 */
	private void assertMutualExclusion(boolean pred1, boolean pred2)
	{
		Assert.isTrue(pred1 || pred2);
		Assert.isTrue(!pred1 || !pred2);
	}

	private void setEqualityOptionUsingExistingBreakpoint()
	{
		String match = fExistingBP.getMatchContents();
		
		if (!PDTCoreUtils.isEmpty(match))
		{
			fEqualityCheck.setSelection(true);
			fEqualityField.setTextWithoutUpdate(match);
		}
	}
	
	private void setRangeOptionUsingExistingBreakpoint()
	{
		String modName = fExistingBP.getMatchModuleName();
		String objName = fExistingBP.getMatchPartName();
		String fromAddr = fExistingBP.getFromAddrRange();
		String	toAddr = fExistingBP.getToAddrRange();
		// A module name alone selects the module option, but a manual range needs both ends. A
		// breakpoint holding both a module and a full range fails the assertion below.
		boolean usingObjectAndModule = !PDTCoreUtils.isEmpty(modName);
		boolean usingManualRange = !PDTCoreUtils.isEmpty(fromAddr) && !PDTCoreUtils.isEmpty(toAddr);
		
		if (usingObjectAndModule || usingManualRange)
		{
			assertMutualExclusion(usingObjectAndModule, usingManualRange);
			fRangeCheck.setSelection(true);
			fRangeRadios[0].setSelection(usingObjectAndModule);
			fRangeRadios[1].setSelection(usingManualRange);
			
			if (usingObjectAndModule)
			{
				fModuleChoice.setTextWithoutUpdate(modName);
				populateObjectChoice();
				// The object is optional, so an empty name leaves the combo as populated.
				if (!PDTCoreUtils.isEmpty(objName))
				{
					fObjectChoice.setTextWithoutUpdate(objName);
				}
			}
			else {
				fFromAddrField.setTextWithoutUpdate(fromAddr);
				fToAddrField.setTextWithoutUpdate(toAddr);
			}
		}
	}
		
	/*
	 * @see DialogPage#createControl(Composite)
	 */
	@Override
	public void createControl(Composite parent)
	{
		final int LAYOUT_COLUMNS = 3; // The number of columns used for the user label field
		
		// Initialize  the main composite.
		Composite mainComposite = putNewCompositeWithGridLayoutInParent(parent, 1);
		setControl(mainComposite);

		int watchGroupColumns = 3;
		Group watchGroup = putNewGroupWithLayoutGridLayoutInParent(PICLLabels.EnhancedWatchBPWizard_page1_ItemToWatchLabel, mainComposite, watchGroupColumns);

		// 'ITEM TO WATCH' SECTION	
		fWatchRadios[0] = putNewRadioInComposite(WATCH_SELECTIONS[0], watchGroup);
		
		// Add the Address/Expression field
		int addrFldColumns = watchGroupColumns - 1; 		// Address Field needs all columns except first one (which contains the radio button).
		// The radio takes the first of the three columns and the address field spans the other
		// two.
		createAddrOrExprFieldAsChildWidget(watchGroup, addrFldColumns, "");

		// Add the Register selection and Bytes to monitor list fields
		fWatchRadios[1] = putNewRadioInComposite(WATCH_SELECTIONS[1], watchGroup);
		// The register row is the radio, a spacer and the combo, which fills the three columns.
		DialogField.createEmptySpace(watchGroup);							// Skip/Space the first column in the register combo row.
		fRegisterList = new Combo(watchGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		setControlToFillHorizontally(fRegisterList);
		
		int bytesToMonLstColumns = watchGroupColumns;
		// The byte count list spans the whole row of the watch group.
		createAddAndPopulateBytesToMonitorListAsChildWidget(watchGroup, bytesToMonLstColumns, null);

		Group conditionsGroup = putNewGroupWithLayoutGridLayoutInParent(PICLLabels.EnhancedWatchBPWizard_page1_ConditionsOnWatchedItemContentLabel, mainComposite, 1);

		// 'EQUALITY TO' SECTION IN CONDITIONS ON WATCHED ITEM CONTENTS GROUP
		// Add the Equality selectable list row
		fEqualityCheck = putNewCheckboxInComposite(PICLLabels.EnhancedWatchBPWizard_page1_StopIfContentsEqualLabel, conditionsGroup);

		int equalityColumns = 2;
		Composite equalityComposite = putNewCompositeWithGridLayoutInParent(conditionsGroup, equalityColumns);
		setControlToFillHorizontally(equalityComposite);
		
		fEqualityField = putNewStringDialogFieldInComposite("", equalityComposite, equalityColumns, true);

		// 'ADDRESS RANGE TO' SECTION IN CONDITIONS ON WATCHED ITEM CONTENTS GROUP:
		// Add the Address Range option/checkbox list row
		fRangeCheck = putNewCheckboxInComposite(PICLLabels.EnhancedWatchBPWizard_page1_StopIfAddressInRangeLabel, conditionsGroup);

		// Set first-level address range options (Defined/Loaded Modules, Address Range) 
		int rangeColumns = 4;
		Composite rangeComposite = putNewCompositeWithGridLayoutInParent(conditionsGroup, rangeColumns);
		setControlToFillHorizontally(rangeComposite);
		// The range composite has four columns. A leading spacer indents each range radio, which
		// then spans the remaining three.
		DialogField.createEmptySpace(rangeComposite);

		fRangeRadios[0] = putNewRadioInComposite(RANGE_SELECTIONS[0], rangeComposite);
		setControlToSpanGridLayoutColumns(fRangeRadios[0], rangeColumns-1);

		// Set second-level address range options (Module name, optional Code Unit name)			
		DialogField.createEmptySpace(rangeComposite);
		DialogField.createEmptySpace(rangeComposite);

		fModuleChoice = putNewStringComboInComposite(PICLLabels.EnhancedWatchBPWizard_page1_ModuleLabel, rangeComposite, rangeColumns-2, true, true);
		
		DialogField.createEmptySpace(rangeComposite);
		DialogField.createEmptySpace(rangeComposite);

		fObjectChoice = putNewStringComboInComposite(PICLLabels.EnhancedWatchBPWizard_page1_ObjectLabel, rangeComposite, rangeColumns-2, true, true);
		
		// Set first-level option (Address Range)			
		DialogField.createEmptySpace(rangeComposite);

		fRangeRadios[1] = putNewRadioInComposite(RANGE_SELECTIONS[1], rangeComposite);
		setControlToSpanGridLayoutColumns(fRangeRadios[1], rangeColumns-1);
				
		// Set second-level options (From Address, To Address)			
		DialogField.createEmptySpace(rangeComposite);
		DialogField.createEmptySpace(rangeComposite);

		fFromAddrField = putNewStringDialogFieldInComposite(PICLLabels.EnhancedWatchBPWizard_page1_FromLabel, rangeComposite, rangeColumns-2, true);

		DialogField.createEmptySpace(rangeComposite);
		DialogField.createEmptySpace(rangeComposite);

		fToAddrField = putNewStringDialogFieldInComposite(PICLLabels.EnhancedWatchBPWizard_page1_ToLabel, rangeComposite, rangeColumns-2, true);

		createUserLabelField(mainComposite, LAYOUT_COLUMNS);

		// Must run before restoreSettings so restored values replace these defaults. It is also
		// what sets isControlCompletelyCreated, and until then isComplete always reports the page
		// incomplete.
		initializeSelections();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComposite, PICLUtils.getHelpResourceString("watch_bp_wizard")); //$NON-NLS-1$
		// Runs after every widget exists, because restoring and the handlers it calls touch all of
		// them.
		restoreSettings();
		Dialog.applyDialogFont(getControl());
	}
	
	private Group putNewGroupWithLayoutGridLayoutInParent(String groupTitle, Composite parent, int nColumns)
	{
		Group group = new Group(parent, SWT.SHADOW_NONE);
		group.setText(groupTitle);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = nColumns;
		
		group.setLayout(layout);		
		setControlToFillHorizontally(group);
		return group;
	}

	// Utility: Make the control fill its cell horizontally
	private void setControlToFillHorizontally(Control c)
	{	
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	
	private Button putNewRadioInComposite(String title, Composite composite)
	{
		Button radio = new Button(composite, SWT.RADIO);
		radio.setText(title);
		radio.addSelectionListener(this);
		return radio;
	}
	
	private void initializeSelections()
	{
		setRadioGroupSelection(fWatchRadios, 0);
		populateRegisterList();
		fEqualityCheck.setSelection(false);
		fRangeCheck.setSelection(false);
		setRadioGroupSelection(fRangeRadios, 0);
		populateModuleChoice();
		populateObjectChoice();

		isControlCompletelyCreated = true;
	}
	
	private void populateRegisterList()
	{
		// Only the first register group is listed.
		RegisterGroup[] regGroups = fDebugTarget.getDebugEngine().getCurrentThread().getRegisterGroups();
		MonitoredRegisterGroup regGroup = (regGroups.length > 0) ? regGroups[0].getMonitoredRegisterGroup() : null;
		
		if (regGroup != null)
		{
			for (MonitoredRegister reg:regGroup.getRegisters())
			{
				fRegisterList.add(reg.getName());
			}
		}
		else
		{
			// Without registers the message is added as an item, so the selection below falls on it.
			fRegisterList.add(PICLMessages.EnhancedWatchBPWizard_page1_RegisterGetError);
		}
		fRegisterList.setText(fRegisterList.getItem(0));
	}
	
	private Button putNewCheckboxInComposite(String title, Composite composite)
	{
		Button check = new Button(composite, SWT.CHECK);
		check.setText(title);
		check.addSelectionListener(this);
		return check;
	}

	private void setControlToSpanGridLayoutColumns(Control ctrl, int cols)
	{
		GridData gd = new GridData();
		gd.horizontalSpan = cols;
		gd.grabExcessHorizontalSpace = true;
		ctrl.setLayoutData(gd);
	}

	private void populateModuleChoice()
	{
		PDTDebugElement[] modules;
		
		try {
			modules = fDebugTarget.getModuleParent().getChildren();
		}
		catch (EngineRequestException e)
		{
			PICLUtils.logError(e);
			// On failure modulesLookup stays empty, so populateObjectChoice then finds no module
			// and offers only the blank entry.
			fModuleChoice.setTextWithoutUpdate(PICLMessages.EnhancedWatchBPWizard_page1_ModuleListGetError);
			return;
		}

		ArrayList<String>  moduleNames = new ArrayList<String>();
		for (PDTDebugElement module:modules)
		{
			moduleNames.add(module.getLabel());
			// Modules are keyed by label, so a later module with the same label replaces the
			// earlier one in the lookup.
			modulesLookup.put(module.getLabel(), module);
		}
		fModuleChoice.setItems(moduleNames.toArray(new String[moduleNames.size()]));
		if (!moduleNames.isEmpty())
		{
			fModuleChoice.setTextWithoutUpdate(moduleNames.get(0));
		}
	}
	
	private void populateObjectChoice()
	{
		ArrayList<String>  objectNames = new ArrayList<String>();
		// The blank first entry lets the user leave the object unset.
		objectNames.add(""); // Note that the 'optional' Code Unit object may be omitted.
		
		PDTDebugElement module = modulesLookup.get(fModuleChoice.getText());
		if (module != null)
		{
			try {
				for (PDTDebugElement object:module.getChildren())
				{
					objectNames.add(object.getLabel());				
				}
			}
			catch (EngineRequestException e)
			{
				PICLUtils.logError(e);
				// On failure the previous object items are left in place and only the text shows
				// the error.
				fObjectChoice.setTextWithoutUpdate(PICLMessages.EnhancedWatchBPWizard_page1_ModuleObjectsListGetError);
				return;
			}
		}
		
		fObjectChoice.setItems(objectNames.toArray(new String[objectNames.size()]));
	}
	
	/*
	 * SelectionListener overrides
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
	}
	
	
	public void widgetSelected(SelectionEvent e)
	{
		boolean eventHandled = false;
		
		for (Button rb:fWatchRadios)
		{
			if (e.widget == rb)
			{
				handleWatchRadioSelection();				
				eventHandled = true;
			}
		}
		
		if (!eventHandled)
		{
			if (e.widget == fEqualityCheck)
			{
				handleEqualityCheckOption();				
				eventHandled = true;
			}
			else if (e.widget == fRangeCheck)
			{
				handleRangeCheckOption();				
				eventHandled = true;
			}
		}

		if (!eventHandled)
		{
			for (Button rb:fRangeRadios)
			{
				if (e.widget == rb)
				{
					handleRangeRadioSelection();				
					eventHandled = true;
				}
			}

		}
		// Completeness is rechecked after every selection, including ones no handler above
		// claimed.
		isComplete();
	}
	
	private void handleWatchRadioSelection()
	{
		fAddrOrExprField.setEnabled(fWatchRadios[0].getSelection());
		fRegisterList.setEnabled(fWatchRadios[1].getSelection());
		updateByteListChoices(fWatchRadios[0].getSelection()); // Boolean arg. lets us know want to use non-register items
	}
	
	/*
	 * Update the list of values (bytes) for the Bytes combo  
	 * @param isDefaultSelected	True if address is selected.
	 */
	private void updateByteListChoices(boolean isDefaultSelected)
	{
		// The current byte count stays selected if the new list contains it as an exact string.
		// Otherwise the index passed on is -1.
		String selected = fBytesToMonitorList.getText();
		String[] replacementList = isDefaultSelected ? getDefaultBytesToMonitor() : fRegisterBytesToMonitor;

		populateByteList(replacementList, getIndex(replacementList, selected));
	}
	
	private int getIndex(String[] replacementList, String selected)
	{
		for (int i=0; i<replacementList.length; i++)
		{
			if (replacementList[i].equals(selected))
			{
				return i;
			}
		}
		return -1; // Not found
	}
	
	private void handleEqualityCheckOption()
	{
		fEqualityField.setEnabled(fEqualityCheck.getSelection());
	}
	
	private void handleRangeCheckOption()
	{
		for (Button rb:fRangeRadios)
		{
			rb.setEnabled(fRangeCheck.getSelection());
		}
		// The sub-fields depend on both the checkbox and the radios, so their enablement is
		// recomputed whenever the checkbox changes.
		handleRangeRadioSelection();
	}
	
	private void handleRangeRadioSelection()
	{
		boolean isRangeOptionSelected = fRangeCheck.getSelection();
		boolean isModuleSuboptionSelected = fRangeRadios[0].getSelection();
		boolean isAddressSuboptionSelected = fRangeRadios[1].getSelection();
		
		fModuleChoice.setEnabled(isModuleSuboptionSelected && isRangeOptionSelected);
		fObjectChoice.setEnabled(isModuleSuboptionSelected && isRangeOptionSelected);
		fFromAddrField.setEnabled(isAddressSuboptionSelected && isRangeOptionSelected);
		fToAddrField.setEnabled(isAddressSuboptionSelected && isRangeOptionSelected);
	}
	
	private void handleAllEvents()
	{
		handleWatchRadioSelection();
		handleEqualityCheckOption();
		handleRangeCheckOption();
	}

	/**
	 * Snapshot of the page values. Fields for options that are not selected hold null.
	 */
	static class PageData
	{
		final String watchAddr;
		final String watchReg;
		final int numBytes;
		final String equalCond;
		final String rangeMod;
		final String rangeObj;
		final String rangeFrom;
		final String rangeTo;
		final String userLabel;
		
		private PageData(String watchAddr,  String watchReg, int numBytes, String equalCond, String rangeMod, String rangeObj, String rangeFrom, String rangeTo, String userLabel)
		{
			this.watchAddr = watchAddr;
			this.watchReg = watchReg;
			this.numBytes = numBytes;
			this.equalCond = equalCond;
			this.rangeMod = rangeMod;
			this.rangeObj = rangeObj;
			this.rangeFrom = rangeFrom;
			this.rangeTo = rangeTo;
			this.userLabel = userLabel;
		}
	}
	
	PageData getPageData()
	{
		return new PageData(getAddressOrExpressionOfTheItemToWatch(), getRegisterOfTheItemToWatch(), getNumBytes(), getEqualityCondition(), 
			getRangeModule(), getRangeOptionalObject(), getRangeAddressFrom(), getRangeAddressTo(), getUserLabel());
	}
	
	/* 
	 * Get the address or expression to be watched from the wizard page.
	 * @return String with the address or expression to be watched as entered by the user, or null if not set.
	 */
	public String getAddressOrExpressionOfTheItemToWatch()
	{
		// Returns null unless the address radio is selected and the field is non-empty, so only
		// one of the address and register getters is non-null.
		if (isAddressComplete())
		{
			return fAddrOrExprField.getText();
		}
		return null;
	}
	
	/*
	 * Get the register name of the item to be watched
	 * @return The register name or null if not set
	 */
	public String getRegisterOfTheItemToWatch()
	{
		if (isRegisterComplete())
		{
			return fRegisterList.getText();
		}
		return null;
	}
	
	/* 
	 * Get the 'equality conditions' value entered for the Equality Watchpoint Condition.
	 * @return String with the 'equality conditions' value, or null if the condition is not selected.
	 */
	public String getEqualityCondition()
	{
		if (fEqualityCheck.getSelection())
		{
			return fEqualityField.getText();
		}
		return null;
	}
	
	/*
	 * Get the Module name
	 * @return The Module name or null if not set
	 */
	public String getRangeModule()
	{
		if (isRangeModuleOptionSelected())
		{
			return   fModuleChoice.getText();
		}
		return null;
	}
	
	/*
	 * Get the optional Code Unit name
	 * @return The object name or null if not set
	 */
	public String getRangeOptionalObject()
	{
		// May return an empty string when the blank entry is chosen while the module option is
		// selected.
		if (isRangeModuleOptionSelected())
		{
			return fObjectChoice.getText();
		}
		return null;
	}
	
	/*
	 * Get the from-address
	 * @return The from-address or null if not set
	 */
	public String getRangeAddressFrom()
	{
		if (isRangeAddressOptionSelected())
		{
			return fFromAddrField.getText();
		}
		return null;
	}
	
	/*
	 * Get the to-address
	 * @return The to-address or null if not set
	 */
	public String getRangeAddressTo()
	{
		if (isRangeAddressOptionSelected())
		{
			return fToAddrField.getText();
		}
		return null;
	}

}
