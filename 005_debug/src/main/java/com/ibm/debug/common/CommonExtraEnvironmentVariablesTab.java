/*
 * Provides a launch-configuration tab where the user edits extra environment variables in a
 * two-column name/value table, and can optionally merge in the system environment. createControl
 * builds an EnvironmentVariableTableViewer and a column of buttons; each button runs an action
 * that either opens a dialog or changes the viewer directly. Every change then goes through
 * updateViewer, which refreshes the table and marks the tab dirty so the launch dialog reads it
 * again. initializeFrom loads stored strings into the viewer, and performApply writes them back as
 * a one-letter flag followed by name=value. The viewer keeps a list of items and a name map side
 * by side so that repeated names are ignored.
 */
package com.ibm.debug.common;

import com.ibm.debug.internal.common.CommonDebugPlugin;
import com.ibm.debug.internal.common.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.PlatformUI;

/**
 * Launch tab whose state lives in the table viewer and the system-variables check box; the nested
 * actions, dialogs and viewer all receive this tab so they can mark it dirty.
 */
public class CommonExtraEnvironmentVariablesTab extends AbstractLaunchConfigurationTab
{
    // Fields
	Button fShowSystemVarsButton;
    /**
     * Created in createControl, so it is null before that; setDefaults checks for null for this
     * reason.
     */
    EnvironmentVariableTableViewer fExtraEnvironmentVariableTable;
    /**
     * Column property keys in column order; index 1 is the value column, the only one that gets a
     * cell editor.
     */
    public static final String[] fColumnPROPERTIES = {"nameColumn", "valueColumn"};
    
  
    	/**
    	 * Returns the SWT grid data used to specify how the button will be oriented
    	 * in its parents grid.
    	 */
    	private GridData getButtonGridData(Button button, FontMetrics fontMetrics) {
    		// Width is the larger of 61 horizontal dialog units and the button's preferred width,
    		// so short labels get a uniform width and long labels are not clipped; height is fixed
    		// at 14 vertical dialog units.
    		GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
    		gridData.widthHint = Math.max(Dialog.convertHorizontalDLUsToPixels(fontMetrics, 61),
    				button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
    		gridData.heightHint = Dialog.convertVerticalDLUsToPixels(fontMetrics, 14);
    		return gridData;
    	}

    	/**
    	 * A convenience method to create a push button.
    	 */
    	protected Button createPushButton(Composite parent, String label, FontMetrics fontMetrics) {
    		Button button = new Button(parent, SWT.PUSH);
    		button.setFont(parent.getFont());
    		button.setText(label);
    		// computeSize measures the label, so the text must be set before the grid data is
    		// built.
    		GridData gridData = getButtonGridData(button, fontMetrics);
    		button.setLayoutData(gridData);
    		return button;
    	}
    	
    	
    /**
     * @see ILaunchConfigurationTab#createControl
     */
    public void createControl(Composite parent) 
    {
        Composite comp = new Composite(parent, SWT.NONE);
        // Registers comp as the tab's top-level control, which the launch dialog embeds.
        setControl(comp);
        GridLayout topLayout = new GridLayout();
        topLayout.marginWidth = 0;
        topLayout.marginHeight = 20;
        // Two columns hold the table on the left and the button column on the right; the
        // description label and the check box span both.
        topLayout.numColumns = 2;
        comp.setLayout(topLayout);
        comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
		Label labelSection = new Label(comp, SWT.LEFT);
		labelSection.setText(CommonUtils.getResourceString("envVarTab.desc"));
		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gd.horizontalSpan = 2;
		labelSection.setLayoutData(gd);

        Font font = parent.getFont();

		// A temporary GC reads the font metrics needed for the dialog-unit conversions; it is
		// disposed at once because it holds a native resource.
		GC minGC = new GC(parent);
		minGC.setFont(parent.getFont());
		FontMetrics fontMetrics = minGC.getFontMetrics();
		minGC.dispose();
		

        // The viewer sets its own FILL_BOTH layout data in its constructor, so none is set here.
        fExtraEnvironmentVariableTable  = new EnvironmentVariableTableViewer(this, comp, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        
        // Button composite
        Composite buttonComp = new Composite(comp, SWT.NONE);
        GridLayout buttonLayout = new GridLayout();
        buttonLayout.marginHeight = 0;
        buttonLayout.marginWidth = 0;
        buttonComp.setLayout(buttonLayout);
        buttonComp.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING));
        buttonComp.setFont(font);

        // Separator
        createVerticalSpacer(comp, 2);

        // Show System Variables Button
        fShowSystemVarsButton = new Button(comp, SWT.CHECK);
        fShowSystemVarsButton.setText(CommonUtils.getResourceString("showAllVarsButton.label"));
		GridData gdata = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gdata.horizontalSpan = 2;
		fShowSystemVarsButton.setLayoutData(gdata);
        fShowSystemVarsButton.setFont(font);
        fShowSystemVarsButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// showSystemVariables also calls updateViewer, which marks the tab dirty again
				// after the table has changed.
				setDirty(true);
				updateLaunchConfigurationDialog();
				showSystemVariables(fShowSystemVarsButton.getSelection());
			}
        });
        
        // Add environment variable
		final SelectionListenerAction action = new CommonExtraEnvironmentVariablesTab.AddEnvAction(this, fExtraEnvironmentVariableTable);
		// The button label comes from the action's resource-based text.
		Button button = createPushButton(buttonComp, action.getText(), fontMetrics);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// JFace dialogs block on open by default, so the dirty flag and dialog update run
				// after the add dialog closes.
				action.run();
			    setDirty(true);
			    updateLaunchConfigurationDialog();
			}
		});

        // Remove environment variable
		final SelectionListenerAction removeAction = new CommonExtraEnvironmentVariablesTab.RemoveEnvAction(this, fExtraEnvironmentVariableTable);
		final Button removeButton = createPushButton(buttonComp, removeAction.getText(), fontMetrics);
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeAction.run();
			    setDirty(true);
			    updateLaunchConfigurationDialog();
			    // Removal can clear the selection, and the table's own selection listener does not
			    // fire for that, so the Remove button's state is checked again here.
			    removeButton.setEnabled(CommonExtraEnvironmentVariablesTab.this.fExtraEnvironmentVariableTable.getTable().getSelectionCount() > 0);
			}
		});
       
        // Advanced environment variable
        IAdvancedEnvironmentVariableExtension[] exts = getAdvancedEnvironmentVariableExtensions();
        
        // The Advanced button is created only when the lookup returns a non-empty array.
        if (exts != null && exts.length != 0) {
			final SelectionListenerAction advcAction = new CommonExtraEnvironmentVariablesTab.AdvancedEnvAction(this, fExtraEnvironmentVariableTable);
			button = createPushButton(buttonComp, advcAction.getText(), fontMetrics);
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					advcAction.run();
				    setDirty(true);
				    updateLaunchConfigurationDialog();
				}
			});
        }
		// Starts disabled because nothing is selected; the listener below enables it whenever at
		// least one row is selected.
		removeButton.setEnabled(false);
		fExtraEnvironmentVariableTable.getTable().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeButton.setEnabled(CommonExtraEnvironmentVariablesTab.this.fExtraEnvironmentVariableTable.getTable().getSelectionCount() > 0);
			}
		});
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, CommonUtils.getHelpResourceString("environment_variable_launch_tab"));
		Dialog.applyDialogFont(comp);
    }
    
    /**
     * Showing adds each system pair as a non-dirty item, and addItem skips names already present,
     * so a user entry keeps its value over a system one of the same name. Hiding removes every
     * item not flagged dirty, which includes entries loaded with the F flag. If the system list is
     * null, the method returns before refreshing.
     */
    public void showSystemVariables(boolean show) {
    	if (show) {
    		String vars[] = CommonUtils.getSystemEnvironmentVariables();
    		if (vars == null)
    			return;
    		fExtraEnvironmentVariableTable.addItems(vars, false);
    	} else {
		    fExtraEnvironmentVariableTable.removeNonDirtyItems();	
    	}
    	
    	fExtraEnvironmentVariableTable.updateViewer();
    }
    
    /**
     * @see ILaunchConfigurationTab#setDefaults
     */
    public void setDefaults(ILaunchConfigurationWorkingCopy config) 
    {
        // A null list makes initializeFrom clear the table and return before reading any entries.
        config.setAttribute("com.ibm.debug.common.extraEnvironmentVariables", (List)null);
        config.setAttribute("com.ibm.debug.common.showSystemEnvironmentVariables", false);
        if (fExtraEnvironmentVariableTable != null) {
        	fExtraEnvironmentVariableTable.updateViewer();
        }
    }
    
    /**
     * @see ILaunchConfigurationTab#initializeFrom
     */
    public void initializeFrom(ILaunchConfiguration config) 
    {
        try {
        	// The table is cleared first because addItem ignores names already present, so
        	// reloading without clearing would keep the previous values.
        	fExtraEnvironmentVariableTable.removeAllItems();
            boolean isChecked = config.getAttribute("com.ibm.debug.common.showSystemEnvironmentVariables", false);
            // SWT's setSelection does not send a selection event, so system variables are not
            // fetched again here; they come back from the stored F entries instead.
            fShowSystemVarsButton.setSelection(isChecked);
            
        	List env_vars = config.getAttribute("com.ibm.debug.common.extraEnvironmentVariables", (List)null);
        	if (env_vars == null)
        	    return;

        	Iterator it = env_vars.iterator();
        	while (it.hasNext()) {
        	    String var = (String)it.next();
        	    boolean is_dirty = false;
        	    // Each stored string is a flag character, then the name up to the first '=', then
        	    // the value. For example, "FLANG=C" gives name "LANG", value "C", not dirty, while
        	    // "TLANG=C" gives the same pair marked dirty.
        	    if (var.charAt(0) == 'T')
        	        is_dirty = true;
        	    
        	    fExtraEnvironmentVariableTable.addItem(var.substring(1, var.indexOf('=')), var.substring(var.indexOf('=') + 1, var.length()), is_dirty);
        	}

                fExtraEnvironmentVariableTable.updateViewer();
                
        } catch (CoreException e) 
        {
            // On failure the message is logged, and the table keeps whatever items were added
            // before the exception.
            CommonUtils.logText(e.getMessage());
        }
    }
    
    /**
     * @see ILaunchConfigurationTab#performApply
     */
    public void performApply(ILaunchConfigurationWorkingCopy config) {
    	// getVarList returns a copy in insertion order; the sorter affects only how the table
    	// displays the items, not the saved order.
    	List varList = fExtraEnvironmentVariableTable.getVarList();
    	ArrayList vars = new ArrayList(varList.size());
    	Iterator it = varList.iterator();
    	while (it.hasNext()) {
    		EnvVarItem enti = (EnvVarItem)it.next();
    		// Every item is saved, system entries included, and the flag records which ones the
    		// user added or changed. For example, a dirty item DEBUG with value 1 is saved as
    		// "TDEBUG=1".
    		String var = (enti.isDirty()) ? "T" : "F";
    		var += enti.getName() + "=" + enti.getValue();
    		
    		vars.add(var);
    	}
        config.setAttribute("com.ibm.debug.common.extraEnvironmentVariables", vars);
        // The check-box state is saved separately from the list, and initializeFrom restores it in
        // the same way.
        config.setAttribute("com.ibm.debug.common.showSystemEnvironmentVariables", fShowSystemVarsButton.getSelection());
    }
    
    /**
     * @see ILaunchConfigurationTab#launched
     */
    public void launched(ILaunch launch) 
    {


    }
    
    /**
     * @see ILaunchConfigurationTab#dispose
     */
    public void dispose() 
    {
    }

	public boolean isValid(ILaunchConfiguration config) {
		// Adds no checks beyond the superclass.
		return super.isValid(config);
	}
	
	public String getName() {
		return CommonUtils.getResourceString("envVarTab.title");
	}

	public Image getImage() {
		return CommonUtils.getImage("ICON_EXTRA_VARIABLES_TAB");
	}
	
	// Activates extensions to add environment variables
	
	private IAdvancedEnvironmentVariableExtension[] getAdvancedEnvironmentVariableExtensions() {
		try {
			IConfigurationElement[] elements = CommonDebugPlugin.getAdvancedEnvironmentVariablePlugins();

			IAdvancedEnvironmentVariableExtension[] extensions = new IAdvancedEnvironmentVariableExtension[elements.length];
			for (int i = 0; i < elements.length; ++i) {
				Object extension = CommonDebugPlugin.createExtension(elements[i], "class");
				if (extension instanceof IAdvancedEnvironmentVariableExtension) {
					extensions[i] = (IAdvancedEnvironmentVariableExtension)extension;
				}
			}

			return extensions;
			
		} catch (CoreException e) {
			// Null tells callers the lookup failed; createControl then adds no Advanced button.
			return null;
		}
	}
	
	/**
	 * Action class to show a dialog to add a variable to the extra environment variables.
	 */
	public static class AddEnvAction extends SelectionListenerAction {
		private EnvironmentVariableTableViewer fTableViewer;
		private final CommonExtraEnvironmentVariablesTab tab;
		
		public AddEnvAction(CommonExtraEnvironmentVariablesTab apd, EnvironmentVariableTableViewer tv) {
			super(CommonUtils.getResourceString("addVarAction.label"));
			tab = apd;
			fTableViewer = tv;
		}
		
		public void run() {
			// Uses the two-argument constructor, so the dialog opens in add mode with fEditIndex
			// at -1.
			new EnvironmentVariableDialog(tab, fTableViewer).open();
		}
	}

	/**
	 * Action class to show a dialog edit a variable to the extra environment variables.
	 */
	public static class EditEnvAction extends SelectionListenerAction {
		private EnvironmentVariableTableViewer fTableViewer;
		private final CommonExtraEnvironmentVariablesTab tab;
		
		public EditEnvAction(CommonExtraEnvironmentVariablesTab apd, EnvironmentVariableTableViewer tv) {
			super(CommonUtils.getResourceString("editVarAction.label"));
			tab = apd;
			fTableViewer = tv;
		}
		
		public void run() {
		}
	}
	
	/**
	 * Action class to remove a variable to the extra environment variables.
	 */
	public static class RemoveEnvAction extends SelectionListenerAction {
		private EnvironmentVariableTableViewer fTableViewer;
		private final CommonExtraEnvironmentVariablesTab tab;

		public RemoveEnvAction(CommonExtraEnvironmentVariablesTab apd, EnvironmentVariableTableViewer tv) {
			super(CommonUtils.getResourceString("removeVarAction.label"));
			tab = apd;
			fTableViewer = tv;
		}

		public void run() {
			// The indices are row positions in the displayed, sorted order;
			// removeItemsByTableIndex maps each row to its item through the row's data, so the
			// list's order does not matter.
			int[] indices = fTableViewer.getTable().getSelectionIndices();
			
			fTableViewer.removeItemsByTableIndex(indices);
			fTableViewer.updateViewer();
		}
	}
	
	/**
	 * Action class to add additional environment variables.
	 */
	public static class AdvancedEnvAction extends SelectionListenerAction {
		private EnvironmentVariableTableViewer fTableViewer;
		private final CommonExtraEnvironmentVariablesTab tab;

		public AdvancedEnvAction(CommonExtraEnvironmentVariablesTab apd, EnvironmentVariableTableViewer tv) {
			super(CommonUtils.getResourceString("advancedVarAction.label"));
			tab = apd;
			fTableViewer = tv;
		}

		public void run() {
			// Opens the dialog that shows one check box for each variable-set extension.
			new AdvancedEnvironmentVariableDialog(tab, fTableViewer).open();
		}
	}
	
	/**
	 * Modal dialog for entering a new name/value pair; on OK it adds the pair to the viewer as a
	 * dirty item.
	 */
	public static class EnvironmentVariableDialog extends Dialog {
		EnvironmentVariableTableViewer fTableViewer;
		Text fVarName = null;
		private Text fVarValue = null;
		private CLabel fDialogMessageLabel = null;
		/**
		 * A value of -1 means add mode; any index of zero or more selects the edit title and calls
		 * initializeEdit.
		 */
		private int fEditIndex = -1;
		private final CommonExtraEnvironmentVariablesTab tab;
		
		public EnvironmentVariableDialog(CommonExtraEnvironmentVariablesTab apd, EnvironmentVariableTableViewer tv) {
			super(tv.getControl().getShell());
			tab = apd;
			fTableViewer = tv;
			// Adds resizing to the default dialog shell style.
			setShellStyle(getShellStyle() | SWT.RESIZE);
		}
		
		public EnvironmentVariableDialog(CommonExtraEnvironmentVariablesTab apd, EnvironmentVariableTableViewer tv, int index) {
			super(tv.getControl().getShell());
			tab = apd;
			fTableViewer = tv;
			fEditIndex = index;
			setShellStyle(getShellStyle() | SWT.RESIZE);
		}

		protected Control createDialogArea(Composite parent) {
			if (fEditIndex < 0)
				getShell().setText(CommonUtils.getResourceString("addEnvVarDialog.titleadd"));
			else
				getShell().setText(CommonUtils.getResourceString("addEnvVarDialog.titleedit"));
			
			Composite composite = new Composite(parent, SWT.NONE);
	        GridData gd = new GridData (GridData.FILL_BOTH);
			gd.grabExcessHorizontalSpace = true;
			gd.grabExcessVerticalSpace = true;
			gd.widthHint = 300;
			
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			
			composite.setLayout(layout);
			composite.setLayoutData(gd);
			
			Label lbl = new Label(composite, SWT.NONE);
			lbl.setText(CommonUtils.getResourceString("addEnvVarDialog.nameLabel"));

	        gd = new GridData (GridData.FILL_BOTH);
	        gd.grabExcessHorizontalSpace = true;
	        gd.grabExcessVerticalSpace = true;
			fVarName = new Text(composite, SWT.BORDER);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.widthHint = 100;
			fVarName.setLayoutData(gd);
			
			lbl = new Label(composite, SWT.NONE);
			lbl.setText(CommonUtils.getResourceString("addEnvVarDialog.valueLabel"));

			fVarValue = new Text(composite, SWT.BORDER);
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.widthHint = 100;
			fVarValue.setLayoutData(gd);
			
			if (fEditIndex >= 0)
				initializeEdit();
			
			// The message label spans both columns and shows the validation errors set by the name
			// listener.
			fDialogMessageLabel = new CLabel (composite, SWT.NONE);
	        gd = new GridData (GridData.FILL_HORIZONTAL);
	        gd.grabExcessHorizontalSpace = true;
	        gd.grabExcessVerticalSpace = true;
	        gd.widthHint = 300;
	        gd.horizontalSpan = 2;
	        fDialogMessageLabel.setLayoutData(gd);
	        setDialogMessage("");//$NON-NLS-1$
        	
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonUtils.getHelpResourceString("environment_variable_dialog"));
	        Dialog.applyDialogFont(composite);
	        
			return composite;
		}
	    
	    /**
	     * A null message becomes an empty string, so callers may pass null to clear the label.
	     */
	    protected void setDialogMessage(String message) {
	        if (message == null)
	            message = "";
	        fDialogMessageLabel.setText(message);
	    }
	    
		protected void createButtonsForButtonBar(Composite parent) {
			// JFace builds the dialog area before the button bar, so fVarName already exists when
			// the listener is attached here.
			super.createButtonsForButtonBar(parent);
			
			final Button button = getButton(IDialogConstants.OK_ID);
			// OK stays disabled until the name passes every check below.
			button.setEnabled(false);
			
	        fVarName.addModifyListener(new ModifyListener() {
	            public void modifyText(ModifyEvent e) {
	            	// Checks run in order: a blank name disables OK without changing the message;
	            	// a name containing '=' is rejected because stored entries split on the first
	            	// '='; a name already in the table is rejected. For example, typing "PATH"
	            	// while the table holds "Path" on a case-insensitive system matches through
	            	// containsVar and disables OK.
	            	String varname = fVarName.getText();
	            	if (varname == null || varname.trim().equals(""))
	            		button.setEnabled(false);
	            	else if (varname.indexOf('=') >= 0) {
	            		button.setEnabled(false);
	            		setDialogMessage(CommonUtils.getResourceString("addEnvVarDialog.errorEquals"));
	            	}
	            	else if (fTableViewer.containsVar(varname)) {
	            		button.setEnabled(false);
	            		setDialogMessage(CommonUtils.getResourceString("addEnvVarDialog.errorDefined"));
	            	}
					else {
						button.setEnabled(true);
	            		setDialogMessage("");
					}
	            }
	        });
		}
		
		private void initializeEdit() {
			// FIXME
		}
		
		protected void okPressed() {
			// The name passed validation, so addItem will not drop it as a duplicate; the value
			// may be empty. The item is marked dirty so hiding system variables keeps it.
			fTableViewer.addItem(fVarName.getText(), fVarValue.getText(), true);
			fTableViewer.updateViewer();
			// The superclass closes the dialog after the item has been added.
			super.okPressed();
		}
	}

	/**
	 * Dialog to show which advanced environment variables can be added.
	 */
	public static class AdvancedEnvironmentVariableDialog extends Dialog {
		EnvironmentVariableTableViewer fTableViewer;
		private final CommonExtraEnvironmentVariablesTab tab;
		
		public AdvancedEnvironmentVariableDialog(CommonExtraEnvironmentVariablesTab apd, EnvironmentVariableTableViewer tv) {
			super(tv.getControl().getShell());
			tab = apd;
			fTableViewer = tv;
			setShellStyle(getShellStyle() | SWT.RESIZE);
		}
		
		/**
		 * Builds one check box per extension, labelled with the extension's label; toggling a box
		 * adds or removes that extension's variables at once.
		 */
		protected Control createDialogArea(Composite parent) {
			getShell().setText(CommonUtils.getResourceString("advancedVarDialog.title"));
			
			Composite composite = new Composite(parent, SWT.NONE);
	        GridData gd = new GridData (GridData.FILL_BOTH);
			gd.grabExcessHorizontalSpace = true;
			gd.grabExcessVerticalSpace = true;
			gd.widthHint = 300;
			
			composite.setLayout(new GridLayout());
			composite.setLayoutData(gd);
			
			Label lbl = new Label(composite, SWT.NONE);
			lbl.setText(CommonUtils.getResourceString("advancedVarDialog.desc"));

	        gd = new GridData (GridData.FILL_BOTH);
	        gd.grabExcessHorizontalSpace = true;
	        gd.grabExcessVerticalSpace = true;
	        
			
			// The extensions are looked up again each time the dialog opens, rather than reusing
			// the tab's lookup.
			IAdvancedEnvironmentVariableExtension[] exts = tab.getAdvancedEnvironmentVariableExtensions();
			if (exts == null)
				return null;
			for (int i = 0; i < exts.length; ++i) {
				final Button btn = new Button(composite, SWT.CHECK);
				btn.setText(exts[i].getLabel());
				final IAdvancedEnvironmentVariableExtension extension = exts[i];
				
                // Set the selection of the button if these vars are already added
                String[] vars = extension.getAdditionalEnvironmentVariables();
                // A box starts checked if any of the extension's names is already in the table.
                // For example, with pairs "A=1" and "B=2" and B already present, the box is
                // checked.
                for (int j=0; j < vars.length; j++) {
                    if (vars[j] != null && vars[j].substring(0, vars[j].indexOf('=')) != null && 
                            fTableViewer.containsVar(vars[j].substring(0, vars[j].indexOf('=')))) {
                        btn.setSelection(true);
                        break;
                    }
                        
                }
				
				btn.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						Button button = (Button)e.getSource();
						// Checking adds all the pairs as dirty items, skipping names already
						// present. Unchecking removes each table item whose name matches one of
						// the pairs, whatever its value or where it came from.
						if (button.getSelection())
							fTableViewer.addItems(extension.getAdditionalEnvironmentVariables(), true);
						else
							fTableViewer.removeItems(extension.getAdditionalEnvironmentVariables());
						fTableViewer.updateViewer();
					}
				});
			}
			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonUtils.getHelpResourceString("advanced_variable_dialog"));
	        Dialog.applyDialogFont(composite);
			
			return composite;
		}
	}
	
	/**
	 * Inner, not static, class, so the viewer creates items with tab.new. The dirty flag marks
	 * entries added or changed by the user; it is set by the constructor or by setValue and never
	 * cleared.
	 */
	public class EnvVarItem {
		private String fVarName;
		private String fVarValue;
		private boolean fIsDirty;
		
		public EnvVarItem(String name, String value, boolean dirty) {
			fVarName = name;
			fVarValue = value;
			fIsDirty = dirty;
		}
		
		public String getName() {
			return fVarName;
		}
		
		public String getValue() {
			return fVarValue;
		}
		
		public void setValue(String value) {
			fVarValue = value;
			// Any value change marks the item dirty, so an edited system entry survives when
			// system variables are hidden and is saved with the T flag.
			fIsDirty = true;
		}
		
		public boolean isDirty() {
			return fIsDirty;
		}
	}

	/**
	 * General comparator for the Environment Variable Table Viewer.
	 */
	public static class EnvVarSorter extends ViewerSorter {
		private final CommonExtraEnvironmentVariablesTab tab;
		
		public EnvVarSorter(CommonExtraEnvironmentVariablesTab apd) {
			tab = apd;
		}
	
		/**
		 * Compares names after upper-casing them, so the order ignores case. For example, "HOME"
		 * sorts before "path", and "path" and "PATH" compare equal. Elements that are not
		 * EnvVarItem compare equal to everything.
		 */
		public int compare(Viewer viewer, Object e1, Object e2) {
			if (e1 instanceof EnvVarItem && e2 instanceof EnvVarItem) {
				EnvVarItem item1 = (EnvVarItem)e1;
				EnvVarItem item2 = (EnvVarItem)e2;
				
				String string1 = item1.getName().toUpperCase();
				String string2 = item2.getName().toUpperCase();
	
				return string1.compareTo(string2);
			}
			else {
				return 0;
			}	
		}
	}
	
	/**
	 * Keeps the list of items as the viewer's data, plus a map from name to item used for
	 * duplicate checks and lookups. addItem and removeItem update both collections together, and
	 * that pairing must hold for containsVar to agree with what the table shows.
	 */
	public static class EnvironmentVariableTableViewer extends TableViewer {
		private boolean fSystemIsCaseSensitive;
		ArrayList fEnvVarItems;
		private HashMap fNameMap;
		private final CommonExtraEnvironmentVariablesTab tab;
		
		public EnvironmentVariableTableViewer(CommonExtraEnvironmentVariablesTab apd, Composite parent, int style) {
			super(parent, style);
			
			tab = apd;
			
			// Read once at construction; every method that builds a map key upper-cases the name
			// when this is false.
			fSystemIsCaseSensitive = CommonUtils.envVarsAreCaseSensitive();

			fEnvVarItems = new ArrayList(100);
			fNameMap = new HashMap(100);

			Table table = getTable();
			
			table.setHeaderVisible(true);
			table.setLinesVisible(true);
			
			// Set up columns
			TableColumn name = new TableColumn(table, SWT.LEFT, 0);
			TableColumn value = new TableColumn(table, SWT.LEFT, 1);

			name.setText(CommonUtils.getResourceString("envVarsTable.name"));
			value.setText(CommonUtils.getResourceString("envVarsTable.value"));
			
			// Set layout data
			TableLayout layout = new TableLayout();
			// Weights of 100 and 150 split the table width 2:3, with minimum widths of 80 and 120
			// pixels, and both columns can be resized.
			final ColumnWeightData nameWeight = new ColumnWeightData(100, 80, true);
			final ColumnWeightData valueWeight = new ColumnWeightData(150, 120, true);
			layout.addColumnData(nameWeight);
			layout.addColumnData(valueWeight);
			table.setLayout(layout);
			
			
			// Built here but attached to the control only at the end of the constructor.
			GridData gridData = new GridData(GridData.FILL_BOTH);
			gridData.widthHint = 200;
			gridData.heightHint = 200;

			// Set sorter
			setSorter(new EnvVarSorter(tab));
			
			// Set up label providers
			setContentProvider(new IStructuredContentProvider() {
				public Object[] getElements(Object inputElement) {
					// Reads the field rather than the input, so after removeAllItems replaces the
					// list, the next refresh shows the new list.
					return fEnvVarItems.toArray();
				}
				public void dispose() { }
				public void inputChanged(Viewer viewer, Object oldInput, Object newInput) { }
			});
			
			setLabelProvider(new ITableLabelProvider() {
				public void addListener(ILabelProviderListener listener) {
				}
				public void dispose() {
				}
				public boolean isLabelProperty(Object element, String property) {
					return false;
				}
				public void removeListener(ILabelProviderListener listener) {
				}
				public Image getColumnImage(Object element, int columnIndex) {
					return null;
				}
				public String getColumnText(Object element, int columnIndex) {
					if (columnIndex == 0) {
						return ((EnvVarItem)element).getName();
					}
					else if (columnIndex == 1) {
						return ((EnvVarItem)element).getValue();
					}
					else
						return "";
				}
				
			});
			
			// Set the cell editors; only the value column is editable
			CellEditor[] cellEditors = new CellEditor[fColumnPROPERTIES.length];
			// Only index 1 gets a TextCellEditor; the null editor at index 0 keeps the name column
			// read-only even though canModify always returns true.
			for (int i = 0; i < fColumnPROPERTIES.length; i++) {
				if (i == 1)
					cellEditors[1] = new TextCellEditor(table);
			}
			setCellEditors(cellEditors);
			
			// Set the cell modifier for editing values
			setCellModifier(new ICellModifier() {
				public boolean canModify(Object element, String property) {
					return true;
				}
				public Object getValue(Object element, String property) {
					EnvVarItem item = (EnvVarItem)element;
					// Returns the value whatever the property is, since only the value column can
					// be edited.
					return item.getValue();
				}
				public void modify(Object element, String property, Object value) {
					// Get the item and make the changes
					EnvVarItem item = (EnvVarItem)((TableItem)element).getData();
					String current = item.getValue();
					if (value == null) {
						value = "";
					}
					if (!value.equals(current)) {
						item.setValue((String)value);
						updateViewer();
					}
				}
			}); 
			
			// Set column properties
			setColumnProperties(fColumnPROPERTIES);

			// Finalize layout data
			getControl().setLayoutData(gridData);
			
			setInput(fEnvVarItems);
		}
		public void updateViewer() {
			// Every change that goes through the actions and dialogs ends here, so each one also
			// marks the tab dirty and updates the launch dialog's buttons.
			refresh();
			tab.setDirty(true);
			tab.updateLaunchConfigurationDialog();
		}
		
		/**
		 * The key is upper-cased on case-insensitive systems, and the first item with a given key
		 * wins. For example, after "Path" is added, a later "PATH" is ignored.
		 */
		public void addItem(EnvVarItem item) {
			String key = item.getName();
			if (!fSystemIsCaseSensitive)
				key = key.toUpperCase();
			
			// Ignore duplicates
			if (fNameMap.containsKey(key))
				return;
			
			fEnvVarItems.add(item);
			fNameMap.put(key, item);
		}
		
		public void addItem(String name, String value, boolean is_dirty) {
			addItem(tab.new EnvVarItem(name, value, is_dirty));
		}
		
		public void addItems(String[] variables, boolean is_dirty) {
			if (variables == null)
			    return;
			for (int i = 0; i < variables.length; i++) {
				String pair = variables[i];
				// The name runs up to the first '=' and the value is the rest. An entry without
				// '=' is a continuation line of a multi-line system value and is skipped.
				int eqIndex = pair.indexOf('=');
				if (eqIndex < 0)
					continue;
				// Splitting at the first '=' keeps any later '=' in the value, so "A=b=c" gives
				// name "A" and value "b=c".
				addItem(pair.substring(0, eqIndex), pair.substring(eqIndex + 1, pair.length()), is_dirty);
			}
		}
		
		/**
		 * The list removal matches by equals, which for EnvVarItem is object identity; the map
		 * removal uses the normalized name.
		 */
		public void removeItem(EnvVarItem item) {
			String key = item.getName();
			if (!fSystemIsCaseSensitive)
				key = key.toUpperCase();

			fEnvVarItems.remove(item);
			fNameMap.remove(key);
		}
		
		public void removeItemsByTableIndex(int[] selected) {
			// All items are collected before any are removed, so the row indices stay valid while
			// they are read.
			ArrayList selectedVars = new ArrayList(selected.length);
			for (int i = 0; i < selected.length; i++) {
				selectedVars.add((EnvVarItem)getTable().getItem(selected[i]).getData());
			}
			
			removeItemsByVarList(selectedVars);
		}
		
		public void removeNonDirtyItems() {
			// Iterates over a copy because removeItem changes fEnvVarItems during the loop.
			ArrayList items = new ArrayList(fEnvVarItems);
			Iterator i = items.iterator();
			while (i.hasNext()) {
			    EnvVarItem item = (EnvVarItem)i.next();
			    if (item != null && !item.isDirty())
			        removeItem(item);
			}
		}
		
		public void removeItems(String[] variables) {
			ArrayList vars = new ArrayList(variables.length);
			for (int i = 0; i < variables.length; i++) {
				String pair = variables[i];
				String key = pair.substring(0, pair.indexOf('='));
				String value = pair.substring(pair.indexOf('=') + 1, pair.length());
				if (!fSystemIsCaseSensitive)
					key = key.toUpperCase();
				// Pairs are matched by normalized name only, and names not in the table are
				// skipped.
				EnvVarItem item = (EnvVarItem)fNameMap.get(key);
				if (item != null)
					vars.add(item);
			}
			
			removeItemsByVarList(vars);
		}
		
		public void removeItemsByVarList(List selectedVars) {
			Iterator i = selectedVars.iterator();
			while (i.hasNext()) {
			    EnvVarItem item = (EnvVarItem)i.next();
			    // Removes an item only if its name is still present.
			    if (containsVar(item.getName()))
			    	removeItem(item);
			}
		}
		
		public void removeAllItems() {
			// Replaces both collections instead of clearing them; the table is not refreshed until
			// the next updateViewer.
			fEnvVarItems = new ArrayList(100);
			fNameMap = new HashMap(100);
		}
		
		public boolean containsVar(String varName) {
			String key = varName;
			if (!fSystemIsCaseSensitive)
				key = key.toUpperCase();

			// Uses the same key normalization as addItem, so the match ignores case on
			// case-insensitive systems.
			if (fNameMap.get(key) != null)
				return true;
			
			return false;
		}
		
		public List getVarList() {
			// Returns a copy, so callers can iterate over it while the viewer's list changes.
			return new ArrayList(fEnvVarItems);
		}
	}
}
