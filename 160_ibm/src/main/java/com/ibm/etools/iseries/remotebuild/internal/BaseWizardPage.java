/*
 * Lets the user pick a build style for a project that does not exist yet, and collects the
 * configurations to write into it once it is created. The list rows follow the factory's id order,
 * so a list index is also an index into styleIds. doSelectStyle keeps one configuration per style
 * visited in a map, so edits made through Configure survive switching away and back. validate sets
 * the page message and completeness after every selection or configure step. resourceCreated later
 * sets the active style on the new project and saves every stored configuration into it.
 */
package com.ibm.etools.iseries.remotebuild.internal;

import com.ibm.etools.iseries.perspective.IPStrings;
import com.ibm.etools.iseries.perspective.model.AbstractISeriesResource;
import com.ibm.etools.iseries.perspective.model.ui.AbstractISVWizardPage;
import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.remotebuild.BuildStyle;
import com.ibm.etools.iseries.remotebuild.IBuildStyle;
import com.ibm.etools.iseries.remotebuild.IBuildStyleConfiguration;
import com.ibm.etools.iseries.remotebuild.RBProject;
import com.ibm.etools.iseries.remotebuild.RBResource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.ui.SystemWidgetHelpers;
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

public class BaseWizardPage extends AbstractISVWizardPage {

	public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

	private static final String HelpContextId =
		"com.ibm.etools.iseries.projects.BuildStyleProjectPropertyPage"; //$NON-NLS-1$

	private BuildStyleFactory factory;
	private String[] styleIds;
	private IBuildStyle style;
	/**
	 * Keyed by style id and filled lazily when a style is selected. Every entry is saved to the
	 * project, not only the active one.
	 */
	private Map<String, IBuildStyleConfiguration> configurations = new HashMap<String, IBuildStyleConfiguration>();
	private IBuildStyleConfiguration configuration;

	private Button configureButton;
	private List knownStylesList;
	private Label description;
	private Shell shell;

	/**
	 * Constructor for a BaseWizardPage.
	 */
    public BaseWizardPage() {
		// The ids are fetched once, so the list rows and findStyleIndex both work against this
		// same array for the page's lifetime.
		factory = ProjectsPlugin.getDefault().getBuildStyleFactory();
		styleIds = factory.getIds();
		
      	ImageDescriptor imageDescriptor = 
      		ProjectsPlugin.getDefault().getImageDescriptor("full/wizban/build_config_wiz.gif"); //$NON-NLS-1$
      	setImageDescriptor(imageDescriptor);
      	setTitle(IPStrings.ProjectWizard_PropertiesPage_title);
      	setDescription(RBStrings.BuildStyle_Project_instructions);
    }

	/**
	 * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		shell = parent.getShell();

		Composite composite = new Composite(parent, SWT.NONE);
		setControl(composite);

		FormLayout layout = new FormLayout();
		composite.setLayout(layout);

		// Register the page with the help system.

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, HelpContextId);

		Label activeStyleLabel = new Label(composite, SWT.LEFT);
		String text = RBStrings.BuildStyle_Project_activeStyle;
    	FormData fd = new FormData();
    	fd.left = new FormAttachment(0, 5);
    	fd.right = new FormAttachment(100, -5);
    	fd.top = new FormAttachment(0, 5);
    	fd.height = getHeight(text, activeStyleLabel);
    	activeStyleLabel.setLayoutData(fd);
    	activeStyleLabel.setText(text);

		configureButton = new Button(composite, SWT.LEFT | SWT.PUSH);
		text = RBStrings.BuildStyle_Project_configure;
    	fd = new FormData();
    	fd.top = new FormAttachment(activeStyleLabel, 5);
    	fd.right = new FormAttachment(100, -5);
    	// The width is 150% of the text width, computed before the divide so integer truncation
    	// happens once: a 61 px label gives 61*150/100 = 91.
    	fd.width = getWidth(text, configureButton) * 150/ 100;
		// Ten pixels are added to the text height to leave room for the button border.
		fd.height = getHeight(text, configureButton) + 10;
		configureButton.setLayoutData(fd);

		configureButton.setText(text);
		configureButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				doConfigure();
			}
			public void widgetDefaultSelected(SelectionEvent event) {}
		});

		// The description is anchored to the bottom edge, and the list's bottom is attached to it.
		// The list therefore stretches over whatever space is left between the label and the
		// description.
		description = SystemWidgetHelpers.createVerbiage(composite, "", 1, false, SWT.NONE); //$NON-NLS-1$
    	fd = new FormData();
    	fd.left = new FormAttachment(0, 5);
    	fd.right = new FormAttachment(100, -5);
    	fd.bottom = new FormAttachment(100, -5);
    	fd.height = getHeight(7, description);
    	fd.width = 100;
    	description.setLayoutData(fd);

		knownStylesList = new List(composite, SWT.SINGLE | SWT.BORDER);
    	fd = new FormData();
    	fd.top = new FormAttachment(activeStyleLabel, 5);
    	fd.left = new FormAttachment(0, 5);
    	// The list's right edge is attached to the button, so the button always sits to the right
    	// of the list.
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

		Control[] tabList = { knownStylesList, configureButton, description };

		composite.setTabList(tabList);

		// Select the default style; selecting a style also validates the page.

		String styleId = BuildStyle.getDefaultStyleId();
		int i = findStyleIndex(styleId);
		doSelectStyle(i);

		setImageDescriptor(ProjectsPlugin.getDefault().getImageDescriptor("full/wizban/build_config_wiz.gif")); //$NON-NLS-1$
		setTitle(IPStrings.ProjectWizard_PropertiesPage_title);
		setDescription(RBStrings.BuildStyle_Project_instructions);
		
		SystemWidgetHelpers.setWizardPageMnemonics(parent);
	}

	/**
	 * This is a linear search by id. For ids [a, b] and "c" the loop ends at 2, which is reset to
	 * 0, so an unknown id selects the first row rather than an out-of-range index.
	 */
	private int findStyleIndex(String styleId) {
		int i = 0;
		while (i < styleIds.length && !styleIds[i].equals(styleId)) {
			++i;
		}
		if (i == styleIds.length) {
			i = 0;
		}
		return i;
	}

	private void doSelectStyle(int i) {
		// An index of -1 is what List.getSelectionIndex returns when nothing is selected; it falls
		// to the else branch.
		if (i >= 0 && i < styleIds.length) {
			String styleId = styleIds[i];
			style = factory.getStyle(styleId);
			// A stored configuration is reused so earlier Configure edits for this style are not
			// replaced by a fresh default.
			configuration = configurations.get(styleId);
			if (configuration == null) {
				configuration = style.getDefaultConfiguration();
				configurations.put(styleId, configuration);
			}
			knownStylesList.select(findStyleIndex(styleId));
			// The vendor string comes first, then a blank line, then the style's description.
			description.setText(style.getVendorString()+"\n\n"+style.getDescription()); //$NON-NLS-1$
		} else {
			style = null;
			configuration = null;
			configureButton.setEnabled(false);
			knownStylesList.deselectAll();
			description.setText(""); //$NON-NLS-1$
		}
		validate();
	}

	/**
	 * The configuration is edited in place on the page's shell and then revalidated, since it may
	 * have become complete. Nothing is saved here; saving waits until resourceCreated.
	 */
	private void doConfigure() {
		if (shell == null) {
			return;
		}
		if (configuration == null) {
			return;
		}
		configuration.configure(shell, true);
		validate();
	}

	/**
	 * The page is incomplete only when a configurable style has an incomplete configuration.
	 * Having no style is allowed and only shows a warning.
	 */
	private void validate() {
		if (style != null && configuration != null) {
			if (style.isConfigurable()) {
				configureButton.setEnabled(true);
				if (configuration.isComplete()) {
					setMessage(null);
					setPageComplete(true);
				} else {
					String message = RBStrings.BuildStyle_Project_configurationNeeded;
					setMessage(message, ERROR);
					setPageComplete(false);
				}
			} else {
				configureButton.setEnabled(false);
				setMessage(null);
				setPageComplete(true);
			}
		} else {
			configureButton.setEnabled(false);
			String message = RBStrings.BuildStyle_Project_selectStyle;
			setMessage(message, WARNING);
			setPageComplete(true);
		}
	}

	public void resourceCreated(AbstractISeriesResource resource) {
		// With nothing stored yet, for example when no style was ever selected, the default style
		// and its default configuration are recorded so there is something to save.
		if (configurations.size() == 0) {
			String styleId = BuildStyle.getDefaultStyleId();
			style = factory.getStyle(styleId);
			configuration = style.getDefaultConfiguration();
			configurations.put(styleId, configuration);
		}
		// If no style is selected, fall back to the default style, reusing
		// its configuration if one has already been created.
		if (style == null) {
			String styleId = BuildStyle.getDefaultStyleId();
			configuration = configurations.get(styleId);
			if (configuration == null) {
				style = factory.getStyle(styleId);
				configuration = style.getDefaultConfiguration();
				configurations.put(styleId, configuration);
			} else {
				style = configuration.getStyle();
			}
		}
		// The cast assumes the created resource yields an RBProject.
		RBProject rbProject = (RBProject)RBResource.makeFrom(resource, null);
		// The active style is set first; then each stored configuration is written, including
		// those of styles the user visited but did not keep.
		rbProject.setActiveStyle(style);
		// Save every configuration to the project, including those of
		// styles that are not the active one.
		for (Iterator<IBuildStyleConfiguration> e = configurations.values().iterator(); e.hasNext();) {
			IBuildStyleConfiguration config = e.next();
			rbProject.saveConfiguration(config);
		}
		
	}

    // Utility. Compute height in pixels of the given text in
    // a given control.
	private int getHeight(String text, Control c) {
		// A GC holds a native resource and is disposed as soon as the text extent is measured.
		GC gc = new GC(c);
		int height = gc.textExtent(text).y;
		gc.dispose();
		return height;
	}
    // Utility. Compute height in pixels for a given n lines of text in the
    // given control.
	private int getHeight(int n, Control c) {
		GC gc = new GC(c);
		FontMetrics fm = gc.getFontMetrics();
		// The FontMetrics object is still read after the GC is disposed; n lines are n times the
		// font's line height, so 7 lines at 15 px is 105 px.
		gc.dispose();
		int height = fm.getHeight();
		return n * height;
	}

	// Utility. Determine pixel width of a given string for a given control
	private int getWidth(String text, Control c) {
		// Only the horizontal extent of the text is used, to size the Configure button.
		GC gc = new GC(c);
		int width = gc.textExtent(text).x;
		gc.dispose();
	    return width;
	}

}
