/*
 * Builds the debugger's editor preference page from JFace field editors bound to the store that
 * PreferenceUI.getPreferenceStore() returns. The workbench calls init, which sets that store,
 * before the page builds its controls. createFieldEditors first picks a help context and adds a
 * link that opens the workbench's file-association page. It then adds boolean, integer and color
 * editors, each only when its PreferenceUIConstants flag is set. The debugger-editor options are
 * indented under a heading label, and the whole group, heading included, is skipped when none of
 * its six flags is set.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.jface.dialogs.Dialog;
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

//-----------------------------------------------------------
public class EditorPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	/**
	 * GRID makes the page lay out all field editors in one shared grid, so labels and controls
	 * line up from row to row.
	 */
	public EditorPreferencePage()								   { super(GRID);	}
	public EditorPreferencePage(int style)                         { super(style);  }
	public EditorPreferencePage(String title, int style)           { super(title, style);  }
	public EditorPreferencePage(String title, ImageDescriptor image, int style) {
		super(title, image, style);
	}
	@Override
	public void init(IWorkbench workbench) {
		// Every field editor loads and saves through this store, so it must be set before the
		// editors are built.
		setPreferenceStore(PreferenceUI.getPreferenceStore());
	}
    //=================================================================
    @Override
	protected void createFieldEditors() {

        //display the help matching whether the general double-click monitor option is shown
        if (PreferenceUIConstants.SHOW_DOUBLECLICKTOADDMONITORPREF_GENERAL) {
        	// The help topic depends on whether the general double-click-to-add-monitor option is
        	// shown on this page; the editor for that option is added further down under the same
        	// flag.
        	PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), PICLUtils.getHelpResourceString("editor_preference_page_gen_mon")); //$NON-NLS-1$
        } else {
        	PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), PICLUtils.getHelpResourceString("editor_preference_page")); //$NON-NLS-1$
        }

        // Create a link for launching the general file association preference page
        Composite comp = getFieldEditorParent();
        // The link text may hold an anchor, and clicking the anchor fires widgetSelected.
        Link link = new Link(comp, SWT.NONE); // <A>...</A>
        // Spans two columns and grabs no extra space, so the link takes its own row instead of
        // sharing one with a field editor.
        GridData gd = new GridData(GridData.BEGINNING, GridData.FILL, false, false, 2, 1);
        link.setLayoutData(gd);
        link.setText(PICLLabels.EditorPreferencePage_FileAssociationLink);
        link.addSelectionListener(new SelectionListener() 
        {
			@Override
			public void widgetSelected(SelectionEvent event) 
			{
				// With no shell, filter or data given, this opens the workbench preference page
				// with this id, which holds the file-editor associations.
				PreferencesUtil.createPreferenceDialogOn(null, "org.eclipse.ui.preferencePages.FileEditors", null, null).open(); //$NON-NLS-1$
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent event) 
			{
				// not used
			}
        }
        );
        
        // Gives the link the same dialog font as the rest of the page.
        Dialog.applyDialogFont(link);
        
        PreferenceUI.isDoubleClickAddMonitorGeneral();

        // True when at least one option of the debugger-editor group will be shown. It decides
        // whether the group heading is added, so the heading never appears with nothing under it.
        boolean debuggerEditor =
                    (PreferenceUIConstants.SHOW_ALWAYSUSEDEBUGGEREDITORPREF)            ||
                    (PreferenceUIConstants.SHOW_USEDEBUGGEREDITORWHENLARGEFILEPREF)     ||
                    (PreferenceUIConstants.SHOW_CENTERVIEWONEXECUTIONLINEPREF)          ||
                    (PreferenceUIConstants.SHOW_LOADENTIREFILEPREF)          		      ||
                    (PreferenceUIConstants.SHOW_DOUBLECLICKTOADDMONITORPREF)            ||
                    (PreferenceUIConstants.SHOW_EXECUTIONLINECOLORPREF);
                        
        if (PreferenceUIConstants.SHOW_ALLOWHOVEREVALUATIONPREF)
        {
            // One flag controls both hover editors, so the type-display option appears only
            // together with hover evaluation.
            addField(new BooleanFieldEditor("allow_hover_evaluation",  PICLLabels.PICLDebugPreferencePage_AllowHoverEvaluation, BooleanFieldEditor.DEFAULT, getFieldEditorParent())); //$NON-NLS-1$
            addField(new BooleanFieldEditor("display_hover_types",  PICLLabels.PICLDebugPreferencePage_DisplayTypes, BooleanFieldEditor.DEFAULT, getFieldEditorParent())); //$NON-NLS-1$
		}
        
        if (PreferenceUIConstants.SHOW_DOUBLECLICKTOADDMONITORPREF_GENERAL){
        	addField(new BooleanFieldEditor("double_click_to_add_monitor_general",  PICLLabels.PICLDebugPreferencePage_DoubleClickToAddMonitor_General, BooleanFieldEditor.DEFAULT, getFieldEditorParent())); //$NON-NLS-1$
        }
        
        if(debuggerEditor) {

            // A plain label heads the group, and the indented editors below it read as its
            // sub-options.
            addField(new LabelFieldEditor(PICLLabels.PICLDebugPreferencePage_DebuggerEditorGroup,
            		getFieldEditorParent() ));

            //always use debugger editor
            if(PreferenceUIConstants.SHOW_ALWAYSUSEDEBUGGEREDITORPREF) {
                addField(new IndentedBooleanFieldEditor("always_use_debugger_editor",  //$NON-NLS-1$
                		  PICLLabels.PICLDebugPreferencePage_AlwaysUseDebuggerEditor, BooleanFieldEditor.DEFAULT, getFieldEditorParent()));
            }
            //set limit for which debugger editor is started
            if(PreferenceUIConstants.SHOW_USEDEBUGGEREDITORWHENLARGEFILEPREF) {
                addField(new IndentedBooleanFieldEditor("use_debugger_editor_when_large_file",  //$NON-NLS-1$
                		  PICLLabels.PICLDebugPreferencePage_UseDebuggerEditorWhenFileLarge, BooleanFieldEditor.DEFAULT, getFieldEditorParent()));
            
                // This is set on the class before the line-limit editor is built, because a field
                // editor lays out its controls inside its own constructor.
                IndentedIntegerFieldEditor.setNumberOfIndents(2);
                // Shown only together with the large-file checkbox, since the limit belongs to
                // that option.
                addField(new IndentedIntegerFieldEditor("line_number_limit", //$NON-NLS-1$
                		  PICLLabels.PICLDebugPreferencePage_LineNumberLimit,
                		  getFieldEditorParent()));
            }
            //load the full file into the editor
            if(PreferenceUIConstants.SHOW_LOADENTIREFILEPREF) {
                addField(new IndentedBooleanFieldEditor("load_entire_file",  //$NON-NLS-1$
                		  PICLLabels.PICLDebugPreferencePage_LoadEntireFile, BooleanFieldEditor.DEFAULT, getFieldEditorParent()));
            }
            //double click in the debugger editor adds a monitor
            if(PreferenceUIConstants.SHOW_DOUBLECLICKTOADDMONITORPREF) {
                addField(new IndentedBooleanFieldEditor("double_click_to_add_monitor",  //$NON-NLS-1$
                		  PICLLabels.PICLDebugPreferencePage_DoubleClickToAddMonitor, BooleanFieldEditor.DEFAULT, getFieldEditorParent()));
            }
            //keep the source window under the execution pointer at all times
            if(PreferenceUIConstants.SHOW_CENTERVIEWONEXECUTIONLINEPREF) {
                addField(new IndentedBooleanFieldEditor("center_view_execution",  //$NON-NLS-1$
                		  PICLLabels.PICLDebugPreferencePage_CenterViewOnExecution, BooleanFieldEditor.DEFAULT, getFieldEditorParent()));
            }

                //color of current line in source win, used to flag the current debug location.
            if (PreferenceUIConstants.SHOW_EXECUTIONLINECOLORPREF)
            {
                // The color editor is indented like the checkboxes above, so it stays inside the
                // debugger-editor group.
                addField(new IndentedColorFieldEditor("execution_line_colour", //$NON-NLS-1$
                		  PICLLabels.PICLDebugPreferencePage_ExecutionLineColour, getFieldEditorParent() ));
            }
        }
    }
}
