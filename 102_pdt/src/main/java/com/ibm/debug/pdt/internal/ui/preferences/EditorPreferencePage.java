/*
 * Builds the debugger editor preference page from field editors bound to the
 * "com.ibm.debug.pdt.ui" store that PreferenceUI wraps. createFieldEditors reads the static SHOW_
 * flags in PreferenceUIConstants to decide which editors to add. PDTUIPreferenceInitializer may
 * overwrite those flags from an extension point, so the page reflects the overrides only if the
 * initializer has run before the page is built. The page shows a link to the workbench file
 * associations page, then the hover options, the general double-click option, and last a labelled,
 * indented group of editor options. Loading, saving and restoring defaults for each key is left to
 * FieldEditorPreferencePage.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Preference page for the debugger editor settings.
 */
public class EditorPreferencePage extends FieldEditorPreferencePage implements
        IWorkbenchPreferencePage {

    /**
     * With FLAT, each field editor is laid out as one unit rather than split across shared grid
     * columns.
     */
    public EditorPreferencePage() {
        super(FLAT);
    }

    public EditorPreferencePage(int style) {
        super(style);
    }

    public EditorPreferencePage(String title, int style) {
        super(title, style);
    }

    public EditorPreferencePage(String title, ImageDescriptor image, int style) {
        super(title, image, style);
    }

    @Override
    public void init(IWorkbench workbench) {
        // This is the same store object that PreferenceUI's getters read, so a value saved on this
        // page is what those getters return next.
        setPreferenceStore(PreferenceUI.getPreferenceStore());
    }

    @Override
    protected void createFieldEditors() {
       
        // Picks the help context to match whether the general double-click option will appear
        // below, so the help describes the page as it is shown.
        if (PreferenceUIConstants.SHOW_DOUBLECLICKTOADDMONITORPREF_GENERAL) {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), PICLUtils.getHelpResourceString("editor_preference_page_gen_mon"));//$NON-NLS-1$
        } else {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), PICLUtils.getHelpResourceString("editor_preference_page"));//$NON-NLS-1$
        }
        
        Composite comp = getFieldEditorParent();
        Link link = new Link(comp, SWT.NONE);

        // The link spans two columns, starts at the left and does not grab extra space.
        GridData gd = new GridData(SWT.BEGINNING, SWT.FILL, false, false, 2, 1);
        link.setLayoutData(gd);
        link
                .setText(PICLLabels.EditorPreferencePage_FileAssociationLink);
        link.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                // Opens the workbench File Associations page, so the user can pick editors per
                // file type without this page storing anything itself.
                PreferencesUtil.createPreferenceDialogOn(
                        null,
                        "org.eclipse.ui.preferencePages.FileEditors", null, null).open(); //$NON-NLS-1$
            }

            // Default selection does nothing; only a normal click opens the dialog.
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });
        
        PreferenceUI.isDoubleClickAddMonitorGeneral();
        
        // True when at least one of the six grouped options will be shown; the group label is
        // added only then, so no empty heading appears.
        boolean showDebuggerEditorPrefs = (PreferenceUIConstants.SHOW_ALWAYSUSEDEBUGGEREDITORPREF || 
                                           PreferenceUIConstants.SHOW_USEDEBUGGEREDITORWHENLARGEFILEPREF ||
                                           PreferenceUIConstants.SHOW_CENTERVIEWONEXECUTIONLINEPREF ||
                                           PreferenceUIConstants.SHOW_LOADENTIREFILEPREF ||
                                           PreferenceUIConstants.SHOW_DOUBLECLICKTOADDMONITORPREF ||
                                           PreferenceUIConstants.SHOW_EXECUTIONLINECOLORPREF);
        
        if (PreferenceUIConstants.SHOW_ALLOWHOVEREVALUATIONPREF)
        {
            // Each key string must match the one PDTUIPreferenceInitializer gives a default and
            // PreferenceUI reads, for example "allow_hover_evaluation"; with a mismatch the
            // checkbox would not be bound to the value the debugger uses.
            addField(new BooleanFieldEditor("allow_hover_evaluation", //$NON-NLS-1$
                                            PICLLabels.PICLDebugPreferencePage_AllowHoverEvaluation,
                                            BooleanFieldEditor.DEFAULT,
                                            getFieldEditorParent()));
            addField(new BooleanFieldEditor("display_hover_types", //$NON-NLS-1$
                                            PICLLabels.PICLDebugPreferencePage_DisplayTypes,
                                            BooleanFieldEditor.DEFAULT,
                                            getFieldEditorParent()));
        }
        
        // This general option sits outside the group and has its own key, separate from
        // "double_click_to_add_monitor" further down.
        if (PreferenceUIConstants.SHOW_DOUBLECLICKTOADDMONITORPREF_GENERAL) {
            addField(new BooleanFieldEditor("double_click_to_add_monitor_general", //$NON-NLS-1$
					PICLLabels.PICLDebugPreferencePage_DoubleClickToAddMonitor_General,
					BooleanFieldEditor.DEFAULT, getFieldEditorParent()));
    	}
        
        if (showDebuggerEditorPrefs) {
            addField(new LabelFieldEditor(PICLLabels.PICLDebugPreferencePage_DebuggerEditorGroup, getFieldEditorParent()));
        	
        	// Show or hide "Always use the debugger editor" based on PreferenceUIConstants
            if (PreferenceUIConstants.SHOW_ALWAYSUSEDEBUGGEREDITORPREF)
            {
        	    // PreferenceUI.isUseDefaultEditor reads this key inverted, so a checked box means
        	    // the default editor is not used.
        	    addField(new IndentedBooleanFieldEditor("always_use_debugger_editor", //$NON-NLS-1$
        			PICLLabels.PICLDebugPreferencePage_AlwaysUseDebuggerEditor,
                    IndentedBooleanFieldEditor.DEFAULT,
                    getFieldEditorParent()));
            }
           
            // Show or hide "Use the debugger editor when file is large" based on PreferenceUIConstants
            if (PreferenceUIConstants.SHOW_USEDEBUGGEREDITORWHENLARGEFILEPREF)
            {
            	addField(new IndentedBooleanFieldEditor("use_debugger_editor_when_large_file", //$NON-NLS-1$ 
        		        PICLLabels.PICLDebugPreferencePage_UseDebuggerEditorWhenFileLarge,
                        IndentedBooleanFieldEditor.DEFAULT,
                        getFieldEditorParent()));

            	// The indent count is set on the class, not on an instance, and before
            	// construction, so it is in place when the integer editor is built. The limit
            	// appears only together with the large-file option, and its built-in default is
            	// 10000.
            	IndentedIntegerFieldEditor.setNumberOfIndents(2);
            	addField(new IndentedIntegerFieldEditor("line_number_limit", //$NON-NLS-1$
            					PICLLabels.PICLDebugPreferencePage_LineNumberLimit,
								getFieldEditorParent()));
            }
           
            // Show or hide "Load entire file" based on PreferenceUIConstants
            if (PreferenceUIConstants.SHOW_LOADENTIREFILEPREF)
            {
        	    addField(new IndentedBooleanFieldEditor("load_entire_file", //$NON-NLS-1$
        			PICLLabels.PICLDebugPreferencePage_LoadEntireFile,
                    IndentedBooleanFieldEditor.DEFAULT,
                    getFieldEditorParent()));
            }

            if (PreferenceUIConstants.SHOW_DOUBLECLICKTOADDMONITORPREF)
            {
                addField(new IndentedBooleanFieldEditor("double_click_to_add_monitor", //$NON-NLS-1$
                    PICLLabels.PICLDebugPreferencePage_DoubleClickToAddMonitor,
                    IndentedBooleanFieldEditor.DEFAULT,
                    getFieldEditorParent()));
            }
        	
            // Show or hide "Center view on the execution line" based on PreferenceUIConstants
            if (PreferenceUIConstants.SHOW_CENTERVIEWONEXECUTIONLINEPREF)
            {
        	    addField(new IndentedBooleanFieldEditor("center_view_execution", //$NON-NLS-1$
        			PICLLabels.PICLDebugPreferencePage_CenterViewOnExecution,
                    IndentedBooleanFieldEditor.DEFAULT,
                    getFieldEditorParent()));
            }

            // Show or hide "Execution line colour:" based on PreferenceUIConstants
            if (PreferenceUIConstants.SHOW_EXECUTIONLINECOLORPREF)
            {
        	    // The colour is stored as the string form of an RGB; its default is RGB(0, 255,
        	    // 255), and PreferenceUI.getExecutionLineColor parses it back with
        	    // StringConverter.
        	    addField(new IndentedColorFieldEditor("execution_line_colour", //$NON-NLS-1$
        			                  PICLLabels.PICLDebugPreferencePage_ExecutionLineColour,
                                      getFieldEditorParent()));
            }
        }
    }
}
