/*
 * Builds the debugger's general preference page, mixing field editors bound to PreferenceUI's
 * store with plain buttons that act at once. Each section appears only when its
 * PreferenceUIConstants flag is set: array display, profile deletion, saving exceptions by
 * profile, a global engine path, communication trace options, resetting hidden messages and BIDI
 * options. The perspective-switch combo also needs a running product whose id starts with
 * com.ibm.debug. The constructor decides that once, and createFieldEditors, performOk and
 * performDefaults all test the same field. Because the combo is not a field editor, performOk
 * writes its choice to the instance scope itself, mapping the shown label back to a perspective
 * id.
 */
package com.ibm.debug.pdt.internal.ui.preferences;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.util.DefaultBIDIEngine;
import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.CommunicationPrefFields;
import com.ibm.debug.pdt.internal.ui.dialogs.DeleteProfileDialog;

import java.util.HashMap;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.StringFieldEditor;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.BackingStoreException;

//=====================================================================
public class PDTPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage
{
    /**
     * Set only in the constructor. It guards every use of the combo and the id map, which are
     * created only when it is true.
     */
    private boolean fSupportsPerspectiveSwitchPref = false;
    /**
     * Maps each label shown in the combo to the value that is saved. Labels are the keys, so if
     * two perspectives share a label, only the later id is kept.
     */
    private HashMap<String, String> fPerspectiveIDs;
    private Combo fPerspectivesCombo;

    //==================================================
    public PDTPreferencePage()               { super(GRID);
        // Both conditions must hold: the flag enables the option, and the running product is this
        // debugger's own.
        if (PreferenceUIConstants.SHOW_SWITCHPERSPECTIVEIDPREF)
        {
            if (isStandaloneProduct())
                this.fSupportsPerspectiveSwitchPref = true;
        }
    }
    
    /**
     * Returns false when no product is running; otherwise the result depends only on the product
     * id's prefix.
     */
    private boolean isStandaloneProduct()
    {
        if (Platform.getProduct() == null)
            return false;
        String runningProductId = Platform.getProduct().getId();
        return runningProductId.startsWith("com.ibm.debug"); //$NON-NLS-1$
    }
    
    //==================================================
    @Override
    public void createControl(Composite parent)
    {
        // The base class builds the controls first, so getControl is non-null when the help
        // context and dialog font are applied.
        super.createControl(parent);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), PICLUtils.getHelpResourceString("preference_page")); //$NON-NLS-1$
        Dialog.applyDialogFont(getControl());
    }

	@Override
	public void init(IWorkbench workbench)
	{
		// Every field editor on this page loads and saves through this store.
		setPreferenceStore(PreferenceUI.getPreferenceStore());
	}
	
    //=================================================================
    @Override
	public void createFieldEditors()
    {


        //for when a C++ or C variable value is displayed in the browser - just its values or enclosing struct as well
        if (PreferenceUIConstants.SHOW_DISPLAYVALUESPREF) 
        {
            {
            	             // This is stored under display_values_on_array_structs in the page's
            	             // store.
            	             addField(new BooleanFieldEditor("display_values_on_array_structs", //$NON-NLS-1$
                		               PICLLabels.PICLDebugPreferencePage_DisplayArrayLabel, getFieldEditorParent()));
            }
        }
        Composite comp = getFieldEditorParent();
        // select to delete the debugger's persistent profiles : breakpoints, watchpoints, expressions to watch, ...
        if (PreferenceUIConstants.SHOW_DELETEPROGRAMPROFILESPREF)
        {
            // These are raw SWT controls, not field editors, so nothing here is saved and the
            // buttons act immediately rather than on OK.
            new Label(comp, SWT.NONE).setText(PICLLabels.PICLDebugPreferencePage_DeleteProgramProfiles);
        	
	        // A nested two-column composite keeps both delete buttons on one row.
	        Composite profileComp = new Composite(comp, SWT.NONE);
	        
	        GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			profileComp.setLayout(layout);
			
	        Button button = new Button(profileComp, SWT.NONE);
	        button.setText(PICLLabels.PICLDebugPreferencePage_DeleteAllProgramProfilesButton);
	        button.addSelectionListener(new SelectionListener()
	        {
	            @Override
				public void widgetSelected(SelectionEvent e)
	            {                    
	                // Deletion runs only after the user confirms, and the same label is used as
	                // both the title and the message.
	                if (true == MessageDialog.openConfirm(getShell(), PICLLabels.PICLDebugPreferencePage_ConfirmationToDeleteAllProfiles, 
	                		                                        PICLLabels.PICLDebugPreferencePage_ConfirmationToDeleteAllProfiles))
	                {
	                    PDTCoreUtils.deleteDebuggerPersistentProfiles();
	                }
	            }
	
	            @Override
				public void widgetDefaultSelected(SelectionEvent e) {}
	        });
	
	        button = new Button(profileComp, SWT.NONE);
	        button.setText(PICLLabels.PICLDebugPreferencePage_DeleteSelectProgramProfilesButton);
	        button.addSelectionListener(new SelectionListener()
	        {
	            @Override
				public void widgetSelected(SelectionEvent e) {                    
	            	// The dialog lets the user choose which profiles to delete, instead of
	            	// deleting them all.
	            	DeleteProfileDialog deleteProfileDialog = new DeleteProfileDialog(getShell());
	            	deleteProfileDialog.open();
	            }
	
	            @Override
				public void widgetDefaultSelected(SelectionEvent e) {}
	        });
        }
        
        // save handled debug exceptions by profile
        if (PreferenceUIConstants.SHOW_SAVEEXCEPTIONSBYPROFILEPREF) {
            // comp is the page's shared field-editor parent, so this checkbox lines up with the
            // other editors.
            addField(new BooleanFieldEditor("save_exceptions_by_profile",  //$NON-NLS-1$
            		                          PICLLabels.PICLDebugPreferencePage_SaveEventsByProfile, BooleanFieldEditor.DEFAULT, comp));
        }
        
        // Global debugger search path
        if (PreferenceUIConstants.SHOW_GLOBAL_SEARCH_PATH)
        {
            addField(new StringFieldEditor("global_engine_path", //$NON-NLS-1$
                    PICLLabels.GlobalEnginePath,
                    getFieldEditorParent()));
        }
        
        // configuration communication trace options
        if (PreferenceUIConstants.SHOW_TRACEOPTIONSPREF) {
            // The communication settings are added as one field editor, so they load, store and
            // reset together with the rest of the page.
            addField(new CommunicationPrefFields(comp));
        }
        
        // unhide messages - reset all hidden messages including the remembered fork choice.
        if (PreferenceUIConstants.SHOW_RESETHIDDENMESSAGESPREF) {
            new Label(comp, SWT.NONE).setText(PICLLabels.PICLDebugPreferencePage_SuppressedMessages);
            Button resetButton = new Button(comp, SWT.NONE);
            resetButton.setText(PICLLabels.PICLDebugPreferencePage_SuppressedMessages_Button);
            resetButton.addSelectionListener(new SelectionListener() {

                @Override
                public void widgetSelected(SelectionEvent e) {
                	// This works directly on the instance-scope node, so the removals take effect
                	// there right away, and OK or Cancel on the page does not undo them.
                	IEclipsePreferences instanceScope =  InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.ui"); //$NON-NLS-1$
            		instanceScope.remove("pref_remember_fork"); //$NON-NLS-1$
            		
            		try
            		{
            			// keys() returns an array copy, so removing keys inside the loop does not
            			// disturb the iteration. If it throws, the error is logged and no
            			// hidden-message key is removed, even though the fork key is already gone.
            			String[] keys = instanceScope.keys();
            			for(String key : keys)
            			{
            				// Only keys with this prefix are removed; other keys in the node are
            				// left alone.
            				if (key.startsWith("hidden_msg.")) //$NON-NLS-1$
            					instanceScope.remove(key);
            			}
            		}
            		catch (BackingStoreException ex) 
            		{
            			PICLUtils.logError(ex);
            		} 
                }

                @Override
                public void widgetDefaultSelected(SelectionEvent e) {}
            });
        }
        
        // perspective switch
        if (fSupportsPerspectiveSwitchPref)
        {
        	IPerspectiveRegistry registry = PlatformUI.getWorkbench().getPerspectiveRegistry();
        	IPerspectiveDescriptor[] descriptors = registry.getPerspectives();
        	
        	// Index 0 always holds the None entry, so descriptor i goes to slot i+1. With three
        	// perspectives, for example, the array holds four labels.
        	String[] fPerspectiveLabels = new String[descriptors.length+1]; // add 1 for 'None' option
        	fPerspectiveLabels[0] = PICLLabels.PICLDebugPreferencePage_perspectiveNone;
        	fPerspectiveIDs = new HashMap<String, String>(descriptors.length);
        	// map 'None' to 'perspective_none' persistence value
        	fPerspectiveIDs.put(PICLLabels.PICLDebugPreferencePage_perspectiveNone, "perspective_none"); //$NON-NLS-1$
        		
        	for (int i=0; i<descriptors.length;i++)
        	{
        		IPerspectiveDescriptor descriptor = descriptors[i];
        		fPerspectiveLabels[i+1] = descriptor.getLabel();
        		fPerspectiveIDs.put(descriptor.getLabel(), descriptor.getId());
        	}
        	
            Group perspectiveGroup = new Group(comp, SWT.NONE);
            perspectiveGroup.setLayout(new GridLayout(2, false));
            GridData gd = new GridData(GridData.FILL_HORIZONTAL);
            gd.horizontalSpan = 2;
            perspectiveGroup.setLayoutData(gd);

            Label label = new Label(perspectiveGroup, SWT.NONE);
            label.setText(PICLLabels.PICLDebugPreferencePage_perspectiveLabel);
            // Read-only, so only the listed labels can be chosen, and the combo's text is always a
            // key of fPerspectiveIDs.
            fPerspectivesCombo = new Combo(perspectiveGroup, SWT.READ_ONLY);
            fPerspectivesCombo.setFont(perspectiveGroup.getFont());
            fPerspectivesCombo.setItems(fPerspectiveLabels);
            
            // The saved id picks the combo entry. An id that is null or no longer registered falls
            // back to None.
            String perspectiveID = PreferenceUI.getSwitchPerspectiveID();
            IPerspectiveDescriptor descriptor = null;
            if (perspectiveID != null)
            	descriptor = registry.findPerspectiveWithId(perspectiveID);
            if (descriptor == null)
            	fPerspectivesCombo.setText(PICLLabels.PICLDebugPreferencePage_perspectiveNone);
            else
            	fPerspectivesCombo.setText(descriptor.getLabel());
        }
        
        // Shown only when the flag is set and the core plugin's BIDI engine is some type other
        // than DefaultBIDIEngine.
        if (PreferenceUIConstants.SHOW_ENABLEBIDIVISUALEDITORSPREF && !(PDTCorePlugin.getBIDIEngine() instanceof DefaultBIDIEngine)) {
            Group bidiGroup = new Group(comp, SWT.NONE);
            bidiGroup.setLayout(new GridLayout());
            GridData gd = new GridData(GridData.FILL_HORIZONTAL);
            gd.horizontalSpan = 2;
            bidiGroup.setLayoutData(gd);
            bidiGroup.setText(PICLLabels.PICLDebugPreferencePage_BIDIGroup);
            // Both BIDI editors are parented to the group rather than the shared parent, so they
            // appear inside its border.
            addField(new BooleanFieldEditor("enable_bidi_visual_editing", //$NON-NLS-1$
                PICLLabels.PICLDebugPreferencePage_enableBIDIVisualEditorsLabel, bidiGroup));
            addField(new BooleanFieldEditor("enable_bidi_arabic_shaping", //$NON-NLS-1$
                PICLLabels.PICLDebugPreferencePage_enableBIDIArabicShapingLabel, bidiGroup));
        }
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent event) 
	{
		super.propertyChange(event);
	}
        
    @Override
    public boolean performOk() 
    {
		// persist perspective id (personal preference)
    	boolean rc = super.performOk();
    	if (fSupportsPerspectiveSwitchPref)
    	{  
    		String perspectiveLabel = fPerspectivesCombo.getText();
    		// The lookup uses the label currently shown, so choosing None gives perspective_none.
    		String perspectiveID = fPerspectiveIDs.get(perspectiveLabel);
    		IEclipsePreferences instanceScope =  InstanceScope.INSTANCE.getNode("com.ibm.debug.pdt.ui"); //$NON-NLS-1$
    		// This is written directly to the instance-scope node, not through the page's
    		// preference store.
    		instanceScope.put("switch_perspective_id", perspectiveID); //$NON-NLS-1$
    	}
    	return rc;
    } 
    
    @Override
//  invoked when default button is selected (reset pref to default value)
    protected void performDefaults()
    {
    	if (fSupportsPerspectiveSwitchPref)
    	{	
    		// The default comes from the default scope, falling back to the standard Debug
    		// perspective id when that scope has no value.
    		String perspectiveDefaultID = DefaultScope.INSTANCE.getNode("com.ibm.debug.pdt.ui").get("switch_perspective_id", "org.eclipse.debug.ui.DebugPerspective"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    		IPerspectiveRegistry registry = PlatformUI.getWorkbench().getPerspectiveRegistry();

    		IPerspectiveDescriptor descriptor = null;
    		if (perspectiveDefaultID != null)
    			descriptor = registry.findPerspectiveWithId(perspectiveDefaultID);
    		// A default id with no registered perspective shows None.
    		if (descriptor == null)
    			this.fPerspectivesCombo.setText(PICLLabels.PICLDebugPreferencePage_perspectiveNone);
    		else
    			this.fPerspectivesCombo.setText(descriptor.getLabel());
        }

        // This resets only the combo's shown value; like the field editors, it is saved only when
        // performOk runs.
        super.performDefaults();
    }
}
