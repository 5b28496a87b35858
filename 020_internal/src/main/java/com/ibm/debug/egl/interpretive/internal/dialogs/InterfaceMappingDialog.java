/*
 * Asks the user how one binding key should be mapped: to a part picked from the workspace (source
 * mode) or to generated code. create() fills the part combo with workspace parts, drops repeated
 * fully-qualified names and sorts them, then preselects a part and a mode. It uses the choice
 * remembered for this key, or else a name match against the key. okPressed() packs mode, key and
 * combo text into the array returned by getInterfaceMappingInfo(), records the choice in a static
 * map shared by all instances, and keeps the save check box state.
 */
package com.ibm.debug.egl.interpretive.internal.dialogs;

import com.ibm.debug.egl.interpretive.internal.core.EGLIntMessages;
import com.ibm.etools.edt.core.ide.search.SearchEngine;
import com.ibm.etools.edt.internal.core.ide.search.AllPartsCache;
import com.ibm.etools.edt.internal.core.ide.search.PartInfo;
import com.ibm.etools.egl.model.core.EGLModelException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class InterfaceMappingDialog extends Dialog {

	/**
	 * Index 0 is used when the source radio is selected and index 1 when the generated radio is,
	 * and the chosen entry becomes element 0 of mappingInfo.
	 */
	private final String[] MAPPING_MODES = { "source", "generated" }; //$NON-NLS-1$ //$NON-NLS-2$
	private final String bindingKey;
	/**
	 * Null until OK is pressed, then {mode, bindingKey, combo text}.
	 */
	private String[] mappingInfo;
	private boolean saveValue;
	private Button saveValueButton;

	private Button sourceMappingButton;
	private Button generatedMappingButton;
	private Combo partMappingCombo;

	/**
	 * Static, so choices outlive each dialog instance; keyed by binding key, each value is
	 * Object[]{Boolean source-selected, String combo text}, which create() casts back in that
	 * order.
	 */
	private static final Map rememberedSelections = new HashMap();

	/**
	 * Create dialog with the specified parent and binding key
	 * 
	 * @param parentShell
	 *            - the parent Shell
	 * @param bindingKey
	 *            - the binding key to be mapped
	 */
	public InterfaceMappingDialog(Shell parentShell, String bindingKey) {
		super(parentShell);
		this.bindingKey = bindingKey;
	}

	/**
	 * Returns null if the dialog was cancelled or not yet confirmed.
	 */
	public String[] getInterfaceMappingInfo() {
		return mappingInfo;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(EGLIntMessages.egl_interface_info_dialog_title);
	}

	/**
	 * Create the buttons for this dialog
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// Create OK Button
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		// Create Cancel Button
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Create the content for the dialog
	 */
	protected Control createDialogArea(Composite parent) {
		// Parent Composite
		Composite composite = new Composite(parent, SWT.NONE);
		
		GridLayout layout = new GridLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_MARGIN);
		layout.marginWidth = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_MARGIN);
		layout.verticalSpacing = convertVerticalDLUsToPixels(IDialogConstants.VERTICAL_SPACING);
		layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL));
		composite.setFont(parent.getFont());

		Label mainText = new Label(composite, SWT.WRAP);
		mainText.setText(EGLIntMessages.egl_interface_info_dialog_message); 

        GridData gridData = new GridData();
        // Caps the message label at about 70 characters so its SWT.WRAP text breaks into lines
        // instead of widening the dialog.
        gridData.widthHint = convertWidthInCharsToPixels(70);
        mainText.setLayoutData(gridData);
        
		Composite interfaceInfoComposite = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		interfaceInfoComposite.setLayout(layout);
		interfaceInfoComposite.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL));
		interfaceInfoComposite.setFont(parent.getFont());

		// Interface info
		Label label = new Label(interfaceInfoComposite, SWT.NONE);
		// The binding key is substituted into the label's message pattern.
		label.setText(NLS.bind(EGLIntMessages.egl_interface_info_bindingKey_label, bindingKey));
		gridData = new GridData();
		gridData.verticalIndent = 10;
		label.setLayoutData(gridData);

		Composite radioComp = new Composite(interfaceInfoComposite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		radioComp.setLayout(layout);
		gridData = new GridData(GridData.FILL_BOTH | GridData.HORIZONTAL_ALIGN_FILL);
		gridData.horizontalSpan = 2;
		gridData.verticalIndent = 10;
		radioComp.setLayoutData(gridData);
		radioComp.setFont(parent.getFont());

		sourceMappingButton = new Button(radioComp, SWT.RADIO);
		sourceMappingButton.setText(EGLIntMessages.egl_interface_info_source_label);
		sourceMappingButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Selecting source mode re-enables the combo that generated mode disables, so the part
		// choice is only editable when it will be used.
		sourceMappingButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				partMappingCombo.setEnabled(true);
			}
		});
		// Replaces the layout data set just above so the radio spans both columns of radioComp,
		// leaving the label and combo to share the next row.
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		sourceMappingButton.setLayoutData(gridData);
		
		
		
		Label servicePartLabel = new Label(radioComp, SWT.NONE);
		servicePartLabel.setText(EGLIntMessages.egl_interface_info_partMapping_label);
		gridData = new GridData();
		gridData.horizontalIndent = 20;
		servicePartLabel.setLayoutData(gridData);
		
		// Not read-only, so the user may type a part name absent from the list; okPressed() takes
		// whatever text is shown.
		partMappingCombo = new Combo(radioComp, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		partMappingCombo.setLayoutData(gridData);

		generatedMappingButton = new Button(radioComp, SWT.RADIO);
		generatedMappingButton.setText(EGLIntMessages.egl_interface_info_generated_label);
		generatedMappingButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		generatedMappingButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				partMappingCombo.setEnabled(false);
			}
		});
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		generatedMappingButton.setLayoutData(gridData);

		// Save Value
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		gridData.verticalIndent = 10;
		saveValueButton = new Button(interfaceInfoComposite, SWT.CHECK);
		saveValueButton.setText(EGLIntMessages.egl_interface_info_save_value_label);
		saveValueButton.setLayoutData(gridData);

		Link link = new Link(interfaceInfoComposite, SWT.WRAP);
		link.setText(EGLIntMessages.egl_interface_info_change_labal);
		link.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				run();
			}

			// Default selection (for example pressing Enter on the link) opens the same preference
			// page.
			public void widgetDefaultSelected(SelectionEvent e) {
				run();
			}

			private void run() {
				// Opens the preference page by its ID with no parent shell.
				org.eclipse.ui.dialogs.PreferencesUtil.createPreferenceDialogOn(null,
						"com.ibm.etools.egl.core.debugger.behaviorMappingPreferences", null, null).open(); //$NON-NLS-1$
			}
		});

		Dialog.applyDialogFont(composite);

		return composite;
	}

	/**
	 * Does nothing when the shell's close button is clicked
	 */
	protected void handleShellCloseEvent() {
	}

	/**
	 * Save the values selected from this dialog
	 */
	protected void okPressed() {
		// Generated mode maps to "generated", otherwise "source"; the combo text is included even
		// in generated mode.
		mappingInfo = new String[] {
			MAPPING_MODES[generatedMappingButton.getSelection() ? 1 : 0],
			bindingKey,
			partMappingCombo.getText() };
		// Stores the same values create() reads back for this key the next time a dialog opens.
		rememberedSelections.put(bindingKey, new Object[] { sourceMappingButton.getSelection(), partMappingCombo.getText() });
		
		saveValue = saveValueButton.getSelection();
		super.okPressed();
	}

	/**
	 * False until OK is pressed.
	 */
	public boolean isSaveValueButtonChecked() {
		return saveValue;
	}

	@Override
	public void create() {
		super.create();
		// super.create() has already run createDialogArea(), so the combo normally exists here and
		// filling it must come after that call.
		if( partMappingCombo != null ) {
		// list that ignores parts whose fully-qualified name is already present
		List<PartInfo> serviceList = new ArrayList<PartInfo>() {
			private static final long serialVersionUID = 1L;

			// Rejects a part whose fully-qualified name is already held and returns false; the
			// linear scan makes each add cost grow with list size.
			public boolean add( PartInfo object ) {
				String name = object.getFullyQualifiedName();
				for (Iterator<PartInfo> it = this.iterator(); it.hasNext();) {
					if( name.equals(it.next().getFullyQualifiedName()) ) {
						return false;
					}
				}
				return super.add(object);
			}
		};
		try {
			    // On EGLModelException the stack trace is printed and the dialog goes on with
			    // whatever parts were gathered, possibly none.
			    AllPartsCache.getParts(SearchEngine.createWorkspaceScope(), 1024, new NullProgressMonitor(), serviceList);
		} catch(EGLModelException e) {
			// just ignore the Exception
			e.printStackTrace();
		}
		
		// Sorts by fully-qualified name, then rebuilds a plain list in that order; the combo items
		// and the match indices below both use this order.
		PartInfo[] array = serviceList.toArray(new PartInfo[serviceList.size()]);
		Arrays.sort(array, PartInfoComparator.SINGLETON);
		serviceList = new ArrayList<PartInfo>(array.length);
		for( int i=0; i<array.length; i++ ) {
			serviceList.add(array[i]);
		}
		
		int numServices = serviceList.size();
		String[] fullyQualifiedServiceNames = new String[numServices];
		
		int i = 0;
		for (Iterator<PartInfo> it = serviceList.iterator(); it.hasNext();) {
			fullyQualifiedServiceNames[i++] = (it.next()).getFullyQualifiedName();
		}
		
		// select a source mapping
		boolean isSource = false;
		// -1 means no part is chosen yet.
		int selectionIndex = -1;
		Object[] rememberedInfo = (Object[]) rememberedSelections.get(bindingKey);
		if(rememberedInfo != null) {
			isSource = (Boolean)rememberedInfo[0];
			String previousMapping = (String)rememberedInfo[1];
			// A blank remembered text skips the lookup and falls through to name matching, but
			// isSource keeps the remembered mode.
			if( previousMapping != null && previousMapping.trim().length() != 0 ) {
				for( int j=0; j<numServices; j++ ) {
					if( previousMapping.equalsIgnoreCase(fullyQualifiedServiceNames[j]) ) {
						selectionIndex = j;
						break;
					}
				}
			}
		}
		
		// No remembered part was found, so match the binding key against part names.
		if( selectionIndex == -1 ) {
			int qualifiedMatch = -1;
		    int unqualifiedMatch = -1;
		    int qualifiedMatchWithoutI = -1;
		    int unqualifiedMatchWithoutI = -1;
		    String bindingKeyWithoutI = null;
		    
		    if( bindingKey != null ) {
		    	// find the index of the last .
		    	String qual;
		    	String name;
		    	// Splits the key at its last dot, e.g. "a.b.IFoo" gives qual "a.b." and name
		    	// "IFoo"; "Bar" has no dot, so qual is "" and name is "Bar".
		    	int lastDot = bindingKey.lastIndexOf('.');
		    	if( lastDot == -1 ) {
		    		qual = "";
		    		name = bindingKey;
		    	} else {
		    		qual = bindingKey.substring(0,  lastDot+1);
		    	    name = bindingKey.substring(lastDot+1);
		    	}
		    	
		    	if( name.startsWith("I") || name.startsWith("i") ) {
		    		name = name.substring(1);
		    		bindingKeyWithoutI = qual+name;
		    	}
		    }
		    
		    // go through the list looking for the most appropriate matches
			int k = 0;
			// Each weaker match kind is tested only while all stronger kinds are unmatched, and
			// only its first hit is kept. Example with key "IFoo" and sorted parts "x.Foo",
			// "y.IFoo": "x.Foo" sets unqualifiedMatchWithoutI=0, then "y.IFoo" has part name
			// "IFoo" and sets unqualifiedMatch=1.
			for (Iterator<PartInfo> it = serviceList.iterator(); it.hasNext();) {
				PartInfo info = it.next();
				fullyQualifiedServiceNames[k] = info.getFullyQualifiedName();
				
				// still looking for a fully-qualified match on the original binding key
				if( qualifiedMatch == -1 ) {
					if( fullyQualifiedServiceNames[k].equalsIgnoreCase(bindingKey) ) {
						qualifiedMatch = k;
					} else if( unqualifiedMatch == -1 ) {
						// still looking for a unqualified match on the original binding key
						String partName = info.getPartName();
						// The bare part name is compared with the whole key, so this only hits
						// when the key has no qualifier.
						if( partName.equalsIgnoreCase(bindingKey) ) {
							unqualifiedMatch = k;
						} else if( bindingKeyWithoutI != null && qualifiedMatchWithoutI == -1 ) {
							// still looking for a fully-qualified match on the binding key without the leading 'I'
							if( fullyQualifiedServiceNames[k].equalsIgnoreCase(bindingKeyWithoutI) ) {
								qualifiedMatchWithoutI = k;
							} else if( unqualifiedMatchWithoutI == -1 ) {
							    // still looking for a unqualified match on the binding key without the leading 'I'
								if( partName.equalsIgnoreCase(bindingKeyWithoutI) ) {
									unqualifiedMatchWithoutI = k;
								}
							}
						}
					}
				}
				
				k++;
			}
			
			// Priority is qualified, unqualified, qualified without I, then unqualified without I;
			// the earlier example selects index 1.
			selectionIndex = qualifiedMatch != -1 ? qualifiedMatch :
							 unqualifiedMatch != -1 ? unqualifiedMatch :
							 qualifiedMatchWithoutI != -1 ? qualifiedMatchWithoutI :
							 unqualifiedMatchWithoutI;
			
			// With nothing remembered, source mode is picked exactly when a match was found; a
			// remembered entry keeps its mode even if no part matched.
			if( rememberedInfo == null ) {
				isSource = selectionIndex != -1;
			}
		}
		
		if( isSource ) {
			sourceMappingButton.setSelection(true);
			generatedMappingButton.setSelection(false);
			partMappingCombo.setFocus();
		} else {
			sourceMappingButton.setSelection(false);
			generatedMappingButton.setSelection(true);
			generatedMappingButton.setFocus();
			// Generated mode starts with the combo disabled, the same state its radio listener
			// sets.
			partMappingCombo.setEnabled(false);
		}
		
		partMappingCombo.setItems(fullyQualifiedServiceNames);
		if( selectionIndex != -1 ) {
			partMappingCombo.select(selectionIndex);
		} else if( isSource && fullyQualifiedServiceNames.length != 0 ) {
			partMappingCombo.select(0);
		}
		
	    // The tooltip holds the text selected at this point; nothing in this class updates it when
	    // the selection changes.
	    partMappingCombo.setToolTipText(partMappingCombo.getText());
		}
	}
	
	/**
	 * Orders parts by case-sensitive String.compareTo of fully-qualified names; any pair that is
	 * not two PartInfo objects compares as equal.
	 */
	private static class PartInfoComparator<T> implements Comparator<T> {
		public static final PartInfoComparator<PartInfo> SINGLETON = new PartInfoComparator<PartInfo>();
		
		public int compare(T object1, T object2) {
			if( object1 instanceof PartInfo && object2 instanceof PartInfo ) {
				PartInfo pi1 = (PartInfo)object1;
				PartInfo pi2 = (PartInfo)object2;
				
			    return pi1.getFullyQualifiedName().compareTo(pi2.getFullyQualifiedName());
			}
			
			return 0;
		}
	}
	
}
