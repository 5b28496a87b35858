package com.ibm.etools.iseries.remotebuild.internal;

import com.ibm.etools.iseries.perspective.IPBmessages;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesProject;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.projects.internal.localbuilder.IBMiModelValidator;
import com.ibm.etools.iseries.remotebuild.BuildStyle;
import com.ibm.etools.iseries.remotebuild.IBuildStyle;
import com.ibm.etools.iseries.remotebuild.IBuildStyleConfiguration;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.icu.text.MessageFormat;

import org.eclipse.core.resources.IProject;
import org.eclipse.rse.ui.Mnemonics;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * A property page that allows the user to select the active build style
 * for a project, and to configure the selected style. The page is
 * associated with a particular project.
 */
public class BasePropertyPage extends PropertyPage {

	public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	private static final String HelpContextId =
		"com.ibm.etools.iseries.projects.BuildStyleProjectPropertyPage"; //$NON-NLS-1$

	// The model project selected
	private AbstractISeriesProject modelProject;
	// The RB aspect of the model project selected
	private RBProject buildProject;
	// Factory for known build styles
	private BuildStyleFactory factory;
	// IDs of build styles known to factory
	private String[] styleIds;
	// Selected build style
	private IBuildStyle style;
	// Configuration for selected build style.
	private IBuildStyleConfiguration configuration;

	private Button configureButton;
	private List knownStylesList;
	private Label description;
	private Label vendorInfo;
	private Shell shell;

	/**
	 * Constructor for a BasePropertyPage.
	 */
    public BasePropertyPage() {
		super();
		factory = ProjectsPlugin.getDefault().getBuildStyleFactory();
		styleIds = factory.getIds();
	}

    /**
     * Builds the page and then selects a style. The selection must come last because doSelectStyle
     * writes to description, vendorInfo and knownStylesList, and the list has to be filled before
     * an index in it can be selected.
     */
    protected Control createContents(Composite parent) {
    	shell = parent.getShell();

    	IProject project = getElement().getAdapter (IProject.class);
    	modelProject = AbstractISeriesProject.findISeriesProject (project);
    	buildProject = new RBProject(modelProject);
    	// Can be null when the project has no active style. That case is handled at the end by
    	// falling back to the defaults.
    	style = buildProject.getActiveStyle();

    	Composite composite = new Composite(parent, SWT.NONE);

        FormLayout layout = new FormLayout();
    	composite.setLayout(layout);

    	// Register the page with the help system.

    	PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, HelpContextId);

    	Label instructions = new Label(composite, SWT.WRAP);
    	String text = RBStrings.BuildStyle_Project_instructions;

    	FormData fd = new FormData();
    	fd.left = new FormAttachment(0, 5);
    	fd.right = new FormAttachment(100, -5);
    	fd.top = new FormAttachment(0, 5);
    	fd.height = getHeight(3, instructions);
    	fd.width = 100;
    	instructions.setLayoutData(fd);
    	instructions.setText(text);

    	Label activeStyleLabel = new Label(composite, SWT.LEFT);
    	text = RBStrings.BuildStyle_Project_activeStyle;
    	fd = new FormData();
    	fd.left = new FormAttachment(0, 5);
    	fd.right = new FormAttachment(100, -5);
    	fd.top = new FormAttachment(instructions, 5);
    	fd.height = getHeight(text, activeStyleLabel);
    	activeStyleLabel.setLayoutData(fd);
    	activeStyleLabel.setText(text);

    	configureButton = new Button(composite, SWT.LEFT | SWT.PUSH);
    	text = RBStrings.BuildStyle_Project_configure;

    	fd = new FormData();
    	fd.top = new FormAttachment(activeStyleLabel, 5);
    	fd.right = new FormAttachment(100, -5);
    	configureButton.setLayoutData(fd);
    	// fd is already the button's layout data, so setting the width after setLayoutData still
    	// takes effect at layout time. The width is 150% of the label text; for example, 60 px of
    	// text gives 90 px.
    	fd.width = getWidth(text, configureButton) * 150/ 100;

    	configureButton.setText(text);
        configureButton.addSelectionListener(new SelectionListener() {
        	public void widgetSelected(SelectionEvent event) {
        		doConfigure();
        	}
        	public void widgetDefaultSelected(SelectionEvent event) {}
        });

        // vendorInfo and description are created before the list because the list's bottom edge is
        // attached to description, and description's bottom edge is attached to vendorInfo.
        vendorInfo = new Label(composite, SWT.WRAP);
    	fd = new FormData();
    	fd.left = new FormAttachment(0, 5);
    	fd.right = new FormAttachment(100, -5);
    	fd.bottom = new FormAttachment(100, -5);
    	fd.height = getHeight(2, vendorInfo);
    	vendorInfo.setLayoutData(fd);

        description = new Label(composite, SWT.WRAP);
    	fd = new FormData();
    	fd.left = new FormAttachment(0, 5);
    	fd.right = new FormAttachment(100, -5);
    	fd.bottom = new FormAttachment(vendorInfo, -5);
    	fd.height = getHeight(4, description);
    	fd.width = 120;
    	description.setLayoutData(fd);

        knownStylesList = new List(composite, SWT.SINGLE | SWT.BORDER);

        fd = new FormData();
        fd.top = new FormAttachment(activeStyleLabel, 5);
    	fd.left = new FormAttachment(0, 5);
    	// The list fills the space between the label and the description, and stops short of the
    	// Configure button.
    	fd.right = new FormAttachment(configureButton, -5);
    	fd.bottom = new FormAttachment(description, -5);
        fd.height = getHeight(5, knownStylesList);
        knownStylesList.setLayoutData(fd);
        
        knownStylesList.addSelectionListener(new SelectionListener() {
        	public void widgetSelected(SelectionEvent event) {
        		List l = (List)event.widget;
        		int i = l.getSelectionIndex();
        		doSelectStyle(i);
        	}
        	public void widgetDefaultSelected(SelectionEvent event) {}
        });

        // Populate the styles list
        for (int i = 0; i < styleIds.length; ++i) {
        	knownStylesList.add(factory.getName(styleIds[i]));
        }

        Control[] tabList = { knownStylesList, configureButton };

        composite.setTabList(tabList);

        // Select the active style, or the default one if there is none;
        // selecting a style also validates the page.

        if (style == null) {
        	performDefaults();
        } else {
        	// If the active style is not among the known ids, findStyleIndex returns
        	// styleIds.length. That selects the branch that keeps the current style and deselects
        	// the list.
        	doSelectStyle(findStyleIndex(style.getId()));
        }

		new Mnemonics().setOnPreferencePage(true).setMnemonics(parent);

       return composite;
    }
    // Utility. Return the index of a particular style in the
    // styles table.
	private int findStyleIndex(String styleId) {
		// Linear search. It returns styleIds.length, never -1, when the id is not found; with 3
		// ids, an unknown id gives 3.
		int i = 0;
		while (i < styleIds.length && !styleIds[i].equals(styleId)) {
			++i;
		}
		return i;
	}
    // The user has selected a particular style (or no style).
	private void doSelectStyle(int i) {
		// A negative index comes from List.getSelectionIndex, which reports -1 when nothing is
		// selected.
		if (i < 0 || (i >= styleIds.length && style == null)) {
			configuration = null;
			style = null;
			description.setText(""); //$NON-NLS-1$
			vendorInfo.setText(""); //$NON-NLS-1$
			knownStylesList.deselectAll();
		} else if (i >= styleIds.length) {
			// Reached with an index past the end. The current style is kept and used, so this
			// branch relies on style being non-null.
			configuration = buildProject.getConfiguration(style.getId());
			description.setText(style.getDescription());
			vendorInfo.setText(style.getVendorString());
			knownStylesList.deselectAll();
		} else {
			configuration = buildProject.getConfiguration(styleIds[i]);
			style = configuration.getStyle();
			description.setText(style.getDescription());
			vendorInfo.setText(style.getVendorString());
			// The list selection is recomputed from the style's id rather than taken from i.
			knownStylesList.select(findStyleIndex(style.getId()));
		}
		validate();
	}
	// The user has asked to configure the style.
	private void doConfigure() {
		if (configuration == null) {
			return;
		}
		if (shell == null) {
			return;
		}
		configuration.configure(shell, true);
		validate();

		// Save the configuration to the project right away.
		buildProject.saveConfiguration(configuration);
	}

	// The state of the page changed. Validate it.
	private void validate() {
		// The page is invalid only for an installed, configurable style whose configuration is
		// incomplete. A missing style or a style that is not installed only produces a warning.
		if (configuration != null) {
			IBuildStyle selectedStyle = configuration.getStyle();
			if (selectedStyle.isInstalled()) {
				if (selectedStyle.isConfigurable()) {
					configureButton.setEnabled(true);
					if (configuration.isComplete()) {
						setMessage(null);
						setValid(true);
					} else {
						String message = RBStrings.BuildStyle_Project_configurationNeeded;
						setMessage(message, ERROR);
						setValid(false);
					}
				} else {
					configureButton.setEnabled(false);
					setMessage(null);
					setValid(true);
				}
			} else {
				String pattern = IPBmessages.CODE_BUILD_STYLE_NOT_INSTALLED;
				String styleId = selectedStyle.getId();
				String message = MessageFormat.format(pattern, new Object[] {styleId});
				setMessage(message, WARNING);
				setValid(true);
			}
		} else {
			configureButton.setEnabled(false);
			String message = RBStrings.BuildStyle_Project_selectStyle;
			setMessage(message, WARNING);
			setValid(true);
		}
	}
    /**
     *
     * @see org.eclipse.jface.preference.IPreferencePage
     */
    public boolean performOk() {
		// An incomplete or absent configuration is neither saved nor made active. The method still
		// returns true, so the page closes either way.
		if (configuration != null && configuration.isComplete()) {
			buildProject.saveConfiguration(configuration);
	        buildProject.setActiveStyle(configuration.getStyle());
	        IBMiModelValidator.validateISeriesProject(buildProject.getModelProject());
		}
        return true;
    }

    protected void performDefaults() {
    	// If the default id is not a known style, the index comes back as styleIds.length and the
    	// current style stays selected.
    	String styleId = BuildStyle.getDefaultStyleId();
    	int i = findStyleIndex(styleId);
    	doSelectStyle(i);
		super.performDefaults();
    }

    // Utility. Determine the height (in pixels) of the given text
    // in the given control.
	private int getHeight(String text, Control c) {
		// Each GC is disposed right after measuring to free its native resources.
		GC gc = new GC(c);
		int height = gc.textExtent(text).y;
		gc.dispose();
		return height;
	}
    // Utility To determine the height (in pixels) of n lines of text
    // in the given control.
	private int getHeight(int n, Control c) {
		GC gc = new GC(c);
		FontMetrics fm = gc.getFontMetrics();
		gc.dispose();
		// The metrics object is read after the GC is disposed. With a 15 px font, n = 3 gives 45
		// px.
		int height = fm.getHeight();
		return n * height;
	}

    // Utility. Determine pixel width of a given string for this control
        private int getWidth(String text, Control c) {
                GC gc = new GC(c);
                int width = gc.textExtent(text).x;
                gc.dispose();
            return width;
        }

}
