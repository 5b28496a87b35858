package com.ibm.etools.iseries.remotebuild.internal;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.remotebuild.BuildStyle;
import com.ibm.etools.iseries.remotebuild.IBuildStyle;
import com.ibm.etools.iseries.remotebuild.IBuildStyleConfiguration;
import com.ibm.etools.iseries.remotebuild.RBStatus;
import com.ibm.etools.iseries.remotebuild.preferences.RBPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.ui.Mnemonics;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * This class extends the PreferencePage of the base Preferences page.
 */
public class BasePreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";

	private static final String  PageHelpID = "com.ibm.etools.iseries.projects.BuildAndCompilePreferencePage"; //$NON-NLS-1$
	
	private BuildStyleFactory                  factory;
	private IBuildStyle                        style;
	private IBuildStyleConfiguration           configuration;
	private Button                             configureButton;
	private ListViewer                         stylesListViewer;
	private Label                              description;
	private Button                             compileInBatchCheckbox;
	private Text                               artifactAgeField;
	private Shell                              shell;
    private Button                             pushSelectedRadioButton;
    private Button                             pushChangesRadioButton;

	/**
	 * Elements are style ID strings taken from the factory. Any other input yields null.
	 */
	private IStructuredContentProvider stylesContentProvider =
		new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof BuildStyleFactory) {
					BuildStyleFactory factory = (BuildStyleFactory)inputElement;
					return factory.getIds();
				}
				return null;
			}
			public void dispose() {}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
		};
	
	/**
	 * Turns each ID into a display name through the factory. A non-String element shows
	 * "*UNKNOWN".
	 */
	private ILabelProvider stylesLabelProvider =
		new LabelProvider() {
		public String getText(Object element) {
			if (element instanceof String) {
				String id = (String)element;
				return factory.getName(id);
			}
			return "*UNKNOWN"; //$NON-NLS-1$
		}
	};

	/**
	 * Constructor.
	 */
	public BasePreferencePage() {
		// The page's own store is the ProjectsPlugin one, but every value edited here is read and
		// written through getRBPreferenceStore.
		factory = ProjectsPlugin.getDefault().getBuildStyleFactory();
		setPreferenceStore(ProjectsPlugin.getDefault().getPreferenceStore());
	}


	/**
	 * Nothing to initialize.
	 */
	public void init(IWorkbench workbench) {
	}

	/**
	 * Create the GUI contents.
	 */
	protected Control createContents(Composite parent) {

		// Reset the shell    
		shell = parent.getShell();
		
		// Outer wrapper
		Composite pageArea = new Composite(parent, SWT.NONE);

		// The build options group
		Composite          buildOptionArea     = new Composite(pageArea, SWT.NONE);
		Label              defaultStyleLabel   = new Label(buildOptionArea, SWT.LEFT);
		List               stylesList          = new List(buildOptionArea, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		configureButton = new Button(buildOptionArea, SWT.PUSH | SWT.LEFT);
		description         = SystemWidgetHelpers.createVerbiage(buildOptionArea, "", 1, false, 0);
		
		// The compile options group
		Composite compileOptionArea = new Composite(pageArea, SWT.NONE);
		compileInBatchCheckbox = new Button(compileOptionArea, SWT.CHECK);
		
		// The artifact options group
		Composite artifactOptionArea = new Composite(pageArea, SWT.NONE);
		Label artifactAgeLabel = new Label(artifactOptionArea, SWT.NONE);
		artifactAgeField = new Text(artifactOptionArea, SWT.LEFT | SWT.BORDER);
				
		// Add listeners
		configureButton.addSelectionListener(
			new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					doConfigure();
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			}
		);
		compileInBatchCheckbox.addSelectionListener(
			new SelectionListener() {
				public void widgetSelected(SelectionEvent e) {
					doCompileInBatch();
				}
				public void widgetDefaultSelected(SelectionEvent e) {}
			}
		);
		artifactAgeField.addModifyListener(
			new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					doArtifactAge();
				}
			}
		);
				
		// Initialize the styles list
		stylesListViewer = new ListViewer(stylesList);
		stylesListViewer.setContentProvider(stylesContentProvider);
		stylesListViewer.setLabelProvider(stylesLabelProvider);
		stylesListViewer.addSelectionChangedListener(
			new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					doSelectStyle();
				}
			}
		);
		
		// Initialize the label
		defaultStyleLabel.setText(RBStrings.BuildStyle_Preference_defaultStyle);
		
		// Initialize the configure button
		configureButton.setText(RBStrings.BuildStyle_Preference_configure);
		
		// Initialize the compile-in-batch checkbox
		compileInBatchCheckbox.setText(RBStrings.CompileInBatch_Preference_label);
		compileInBatchCheckbox.setSelection(getRBPreferenceStore().getBoolean("compileInBatch")); //$NON-NLS-1$
		
		// Initialize the artifact age label
		artifactAgeLabel.setText(RBStrings.ArtifactAge_Preference_label);
		// The age is shown as text here and stored as text; validate decides whether it is a
		// usable number.
		artifactAgeField.setText(getRBPreferenceStore().getString("artifactAge")); //$NON-NLS-1$
		
		// Load the list of styles
		stylesListViewer.setInput(factory);
		String styleId = BuildStyle.getDefaultStyleId();
		// The selection listener is already attached, so this triggers doSelectStyle and then
		// validate. The widgets and texts they use must exist before this line.
		stylesListViewer.setSelection(new StructuredSelection(styleId));
		
		// Layout
		pageArea.setLayout(new FormLayout());
		buildOptionArea.setLayout(new FormLayout());
		compileOptionArea.setLayout(new FormLayout());
		artifactOptionArea.setLayout(new FormLayout());

		// Layout the build options group
		FormData fd =  null;
		fd = new FormData();
		fd.left   = new FormAttachment(0, 5);
		fd.right  = new FormAttachment(100, -5);
		fd.top    = new FormAttachment(0, 5);
		fd.bottom = new FormAttachment(compileOptionArea, -2);
		buildOptionArea.setLayoutData(fd);
		
		// Layout the compile options group
		fd = new FormData();
		fd.left   = new FormAttachment(0, 5);
		fd.right  = new FormAttachment(100, -5);
		fd.bottom = new FormAttachment(artifactOptionArea, -2);
		compileOptionArea.setLayoutData(fd);
		
		// Layout the artifact options group
		fd = new FormData();
		fd.left   = new FormAttachment(0, 5);
		fd.right  = new FormAttachment(100, -5);
		fd.bottom = new FormAttachment(100, -5);
		artifactOptionArea.setLayoutData(fd);
		
		// Layout the build label
		fd = new FormData();
		fd.left  = new FormAttachment(0, 5);
		fd.right = new FormAttachment(100, -5);
		fd.top   = new FormAttachment(0, 5);
		defaultStyleLabel.setLayoutData(fd);

		// Layout the build style list
		fd = new FormData(SWT.DEFAULT, 100);
		fd.top    = new FormAttachment(defaultStyleLabel, 5);
		fd.left   = new FormAttachment(0, 5);
		fd.right  = new FormAttachment(configureButton, -5);
		fd.bottom = new FormAttachment(description, -5);
		stylesListViewer.getControl().setLayoutData(fd);

		// Layout the configure button
		fd = new FormData();
		fd.top   = new FormAttachment(defaultStyleLabel, 5);
		fd.right = new FormAttachment(100, -5);
		configureButton.setLayoutData(fd);
	
		// Layout the description
		fd = new FormData();
		fd.left   = new FormAttachment(0, 5);
		fd.right  = new FormAttachment(100, -5);
		fd.bottom = new FormAttachment(100, -5);
		// Seven text rows high. The width hint is a third of the current description text; for
		// example, a 900 px text gives 300 px.
		fd.height = getHeight(7, description);
		fd.width = getWidth(description.getText(), description) / 3;
		description.setLayoutData(fd);
		
		// Layout the compile in batch checkbox
		fd = new FormData();
		fd.left   = new FormAttachment(0, 5);
		fd.right  = new FormAttachment(100, -5);
		compileInBatchCheckbox.setLayoutData(fd);

		// Layout the artifact age label and field
		fd = new FormData();
		fd.left   = new FormAttachment(0, 5);
		fd.top    = new FormAttachment(0, 3);
		artifactAgeLabel.setLayoutData(fd);
		fd = new FormData();
		fd.left   = new FormAttachment(artifactAgeLabel, 5);
		// Wide enough for five digits, which covers the largest accepted age of 9999.
		fd.width = getWidth("99999", artifactAgeField);
		artifactAgeField.setLayoutData(fd);
		
		// Create dynamic help
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, PageHelpID);
		Mnemonics mnemonics = new Mnemonics();
		mnemonics.setOnPreferencePage(true);
		mnemonics.setMnemonics(parent);
		
		// Default number of columns
		int numColumns = 1;
		
		// Layout the entire thing
		pageArea.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Create space line
		SystemWidgetHelpers.createSpacerLine(parent, numColumns, false);

		// Create member compile options
		createMemberCompile(parent, numColumns);
		
		// Return an empty composite
		Composite composite = new Composite(parent, SWT.NONE);
		// The controls were added to parent and pageArea directly; this extra composite is only
		// what the method must return.
		return composite;
	}
	
	/**
	 * Create preference page contents for member compile.
	 * @param parent the composite to add the controls to
	 * @param numColumns the number of columns to span
	 */
	private void createMemberCompile(Composite parent, int numColumns) {

		String compileLabel = RBStrings.BuildStyle_Preference_compileMembers;
		String pushChangesLabel = RBStrings.Compile_Preference_pushChanges;
		String pushChangedSelectedLabel = RBStrings.Compile_Preference_pushChangedSelected;
		String pushChangesTooltip = RBStrings.Compile_Preference_pushChanges_tooltip;
		String pushChangedSelectedTooltip = RBStrings.Compile_Preference_pushChangedSelected_tooltip;

		Composite compilePrefComposite = SystemWidgetHelpers.createComposite(parent,
			1, numColumns, false, compileLabel, -1, -1);
		compilePrefComposite.setLayout(new GridLayout());
		compilePrefComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		pushChangesRadioButton = SystemWidgetHelpers.createRadioButton(
			compilePrefComposite,
			null, pushChangesLabel,
			pushChangesTooltip);
	
		pushSelectedRadioButton = SystemWidgetHelpers.createRadioButton(
			compilePrefComposite, 
			null,	pushChangedSelectedLabel,
			pushChangedSelectedTooltip);

		// set the values from the stored preferences
		initializeValues();
	}
	
	private IPreferenceStore getRBPreferenceStore() {
		return RBPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * Initialize radiobutton values from the preferences stored in Eclipse
	 */
	private void initializeValues()
	{
		boolean pushSelectedEnabled = getRBPreferenceStore().getBoolean("pushSelectedEnabled"); //$NON-NLS-1$


		// One stored boolean drives both buttons, so exactly one of them is selected.
		pushChangesRadioButton.setSelection(!pushSelectedEnabled);
		pushSelectedRadioButton.setSelection(pushSelectedEnabled);
	}

	/**
	 * Inner.  Select a build style from the list.
	 */
	private void doSelectStyle() {

		// Get the selected style id
		IStructuredSelection selection = (IStructuredSelection)stylesListViewer.getSelection();
		// The list allows a single selection, so the first element is the only one. It is null
		// when nothing is selected.
		String styleId = (String)selection.getFirstElement();

		// Set the style
		if (styleId != null) {
			style = factory.getStyle(styleId);
			// The configuration is reloaded from the saved defaults every time a style is chosen.
			configuration = style.getDefaultConfiguration();
			configuration.loadDefaults();
			description.setText(style.getVendorString() + "\n\n" + style.getDescription()); //$NON-NLS-1$
		}
		
		validate();		
	}
	
	/**
	 * Inner.  Configure the selected style.
	 */
	private void doConfigure() {
		// The shell is set only in createContents, so configuring does nothing before the page is
		// built.
		if (shell == null) return;
		if (configuration == null) return;
		configuration.configure(shell, false);
		validate();
		// Defaults are saved right after the dialog closes, not on Apply; Cancel does not undo
		// them.
		configuration.saveDefaults();
	}
	
	/**
	 * Inner.  Set the compile-in-batch flag
	 */
	private void doCompileInBatch() {
		validate();
	}
	
	/**
	 * Inner.  Set the artifact age value
	 */
	private void doArtifactAge() {
		validate();
	}
	
	/**
	 * Obtain the height required for the number of rows required for the given control.
	 */
	private int getHeight(int n, Control c) {
		GC gc = new GC(c);
		FontMetrics fm = gc.getFontMetrics();
		gc.dispose();
		int height = fm.getHeight();
		return n * height;
	}

	/**
	 * Obtain the width needed to display the given text
	 * when it is painted using the given control.
	 */
	private int getWidth(String text, Control c) {
		GC gc = new GC(c);
		int width = gc.textExtent(text).x;
		gc.dispose();
		return width;
	}
	
	/**
	 * Inner.  Called to validate the style, if one is selected,
	 * and configuration.
	 */
	private void validate() {
		
		// Clears any earlier error first, so fixing the field makes the page valid again.
		setErrorMessage(null);
		setValid(true);
		
		// The button is enabled only when a configurable style is selected.
		configureButton.setEnabled(style != null && style.isConfigurable());
		
		// We have to validate this field ourselves since it does
		// not happen automatically because we are not using
		// the usual Field/Page implementation for all of our
		// controls
		
		String ageString = artifactAgeField.getText();
		// This starting value is never used, because a failed parse returns early.
		int age = 9999;
		try {
			// Integer.parseInt does not trim, so an empty field, spaces or a decimal all fail
			// here.
			age = Integer.parseInt(ageString);
		} catch(NumberFormatException e) {
			RBStatus status = new RBStatus(3013,
					IPBmessages.CODE_INVALID_INTEGER_FORMAT,
					IPBmessages.CODE_INVALID_INTEGER_FORMAT_DETAILS);
			setErrorMessage(status.getMessage());
			setValid(false);
			return;
		}
		
		// Accepts 1 to 9999 inclusive; for example, "0" and "10000" are rejected.
		if (age < 1 || age > 9999) {
			RBStatus status = new RBStatus(3014,
					IPBmessages.CODE_INVALID_INTEGER_RANGE,
					IPBmessages.CODE_INVALID_INTEGER_RANGE_DETAILS, "1", "9999"); //$NON-NLS-1$
			setErrorMessage(status.getMessage());
			setValid(false);
			return;
		}
		
	}
	
	/**
	 * Apply the changes
	 */
	protected void performApply() {
		validate();
		if (isValid()) {
			// When no style is selected, the stored default style ID is left unchanged.
			if (style != null) BuildStyle.setDefaultStyleId(style.getId());
			getRBPreferenceStore().setValue("compileInBatch", compileInBatchCheckbox.getSelection()); //$NON-NLS-1$
			// Stored as the field text; the cleanup task reads it back with getInt.
			getRBPreferenceStore().setValue("artifactAge", artifactAgeField.getText()); //$NON-NLS-1$
		}
		// Saved even when validation fails, unlike the style, batch and age values above.
		getRBPreferenceStore().setValue("pushSelectedEnabled", pushSelectedRadioButton.getSelection()); //$NON-NLS-1$
	}
	
	/**
	 * Reset the default values
	 */
	protected void performDefaults() {
		String defaultBuildStyleID = getRBPreferenceStore().getDefaultString("defaultStyle");	 //$NON-NLS-1$
		// Triggers doSelectStyle, which reloads the configuration and validates again.
		stylesListViewer.setSelection(new StructuredSelection(defaultBuildStyleID));
		compileInBatchCheckbox.setSelection(getRBPreferenceStore().getDefaultBoolean("compileInBatch")); //$NON-NLS-1$
		artifactAgeField.setText(getRBPreferenceStore().getDefaultString("artifactAge")); //$NON-NLS-1$
		boolean pushSelectedEnabled = getRBPreferenceStore().getDefaultBoolean("pushSelectedEnabled"); //$NON-NLS-1$
		pushChangesRadioButton.setSelection(!pushSelectedEnabled);
		pushSelectedRadioButton.setSelection(pushSelectedEnabled);
		super.performDefaults();
	}
	
	/**
	 * Call back when the user clicks on OK (Finish).
	 * We do the same thing as for the apply button.
	 */
	public boolean performOk() {
		// Returns true in every case, so the page closes; after a failed validation only the push
		// setting is stored.
		performApply();	
		return true;
	}
	
	/**
	 * Call back when the user clicks on Cancel.
	 */
	public boolean performCancel() {
	
		// Nothing is rolled back, including configuration defaults already saved by doConfigure.
		return true;
	}

}
