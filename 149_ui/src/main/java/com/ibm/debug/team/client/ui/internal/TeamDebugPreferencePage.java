/*
 * Provides a workbench preference page with a manual port selection checkbox and the start and end
 * of a port range. The three values are kept in the preference store under three string keys. Each
 * method that touches the store or the port controls first checks
 * TeamDebugDependencyValidator.isRTCInstalled(), and when that is false the page shows only one
 * label. createContents builds the controls, loads the stored values and sets field enablement.
 * Edits to any control re-run validation, and performOk writes the values back through saveValues.
 */
package com.ibm.debug.team.client.ui.internal;

import com.ibm.debug.team.client.ui.TeamDebugDependencyValidator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class TeamDebugPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

    // Controls
    private Button fManualPortSelect;
    /**
     * Both range fields hold raw text; they are parsed only in validatePort, so any string can sit
     * here between edits.
     */
    private Text fPortRangeStart;
    private Text fPortRangeEnd;
    private Group fPortRangeGroup;

    /**
     * The page's own store is set only when isRTCInstalled() is true, which is why every store
     * access below repeats that check.
     */
    public TeamDebugPreferencePage() {
		if (TeamDebugDependencyValidator.isRTCInstalled()) {
			setPreferenceStore(TeamDebugUIUtil.getPreferenceStore());
		}
    }

    public void init(IWorkbench workbench) {}

    /**
     * Always returns true. Bad input is handled earlier: validateAllPorts calls setValid(false),
     * which JFace preference dialogs use to disable OK.
     */
    public boolean performOk() {
        saveValues();
        return true;
    }

    public void createControl(Composite parent) {
        super.createControl(parent);
        // The help context is attached after super.createControl, because getControl() has no
        // widget before that call.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), HelpResourceIDs.TeamDebugPreferencePage);
    }

    public Control createContents(Composite parent) {
        Composite composite = createComposite(parent, 1, null);

        // Without the dependency only a message label is built, so the checkbox and text fields
        // stay null; the guards in the other methods rely on this.
        if (!TeamDebugDependencyValidator.isRTCInstalled()) {
        	new Label(composite, SWT.NONE).setText(Messages.AbstractTeamRepositorySearch_0);
        	Dialog.applyDialogFont(composite);
            return composite;
        }
        
		fManualPortSelect = createCheckbox(composite, Messages.TeamDebugPreferencePage_10);

		GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalSpan = 2;
		fManualPortSelect.setLayoutData(gd);
		
        // Toggling the checkbox enables or disables the range fields and either validates them or
        // clears any error.
        fManualPortSelect.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                setFieldEnablement();
            }
        });

        // An empty label used as a spacer in the layout.
        new Label(composite, SWT.LEFT);

        fPortRangeGroup = new Group(composite, SWT.NONE);
        gd = new GridData();
        gd.horizontalSpan = 2;
        gd.horizontalAlignment = GridData.FILL;
        fPortRangeGroup.setLayoutData(gd);
        fPortRangeGroup.setText(Messages.TeamDebugPreferencePage_11);
        
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        fPortRangeGroup.setLayout(gridLayout);

        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        gd.grabExcessHorizontalSpace = true;

        Label lab = new Label(fPortRangeGroup, SWT.NONE);
        lab.setText(Messages.TeamDebugPreferencePage_12);

        fPortRangeStart = new Text(fPortRangeGroup, SWT.BORDER | SWT.SINGLE);
        fPortRangeStart.setLayoutData(gd);
        // Validation runs on every text change. setText in initializeValues and setDefaults also
        // fires these listeners.
        fPortRangeStart.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                validateAllPorts();
            }
        });

        lab = new Label(fPortRangeGroup, SWT.NONE);
        lab.setText(Messages.TeamDebugPreferencePage_13);

        fPortRangeEnd = new Text(fPortRangeGroup, SWT.BORDER | SWT.SINGLE);
        fPortRangeEnd.setLayoutData(gd);
        fPortRangeEnd.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                validateAllPorts();
            }
        });

        // The fields are filled first, which triggers validation even for a range that will be
        // disabled. setFieldEnablement runs afterwards and clears that error when manual selection
        // is off.
        initializeValues();
        setFieldEnablement();
        fManualPortSelect.setFocus();

        Dialog.applyDialogFont(composite);
        return composite;
    }

    protected Button createCheckbox(Composite group, String label) {
        Button button = new Button(group, SWT.LEFT | SWT.CHECK);
        button.setText(label);
        return button;
    }

    /**
     * Builds a grid composite with numColumns columns. When message is non-null, a label spanning
     * all columns is added at the top.
     */
    protected Composite createComposite(Composite parent, int numColumns, String message) {
        Composite composite = new Composite(parent, SWT.NULL);

        //GridLayout
        GridLayout layout = new GridLayout();
        layout.numColumns = numColumns;
        composite.setLayout(layout);

        GridData data = new GridData();
        data.verticalAlignment = GridData.FILL;
        data.horizontalAlignment = GridData.FILL;
        composite.setLayoutData(data);

        if (message != null) {
            Label label = new Label(composite, SWT.NONE);
            label.setText(message);
            data = new GridData();
            data.horizontalSpan = numColumns;
            label.setLayoutData(data);
        }
        return composite;
    }

    /**
     * Copies the stored current values into the widgets. The early return avoids the widgets,
     * which were never created in that case.
     */
    protected void initializeValues() {
		if (!TeamDebugDependencyValidator.isRTCInstalled()) {
			return;
		}
        IPreferenceStore store = getPreferenceStore();
		fManualPortSelect.setSelection(store
				.getBoolean("com.ibm.debug.team.client.ui.manual_port_select"));

		fPortRangeStart
				.setText(store.getString("com.ibm.debug.team.client.ui.port_range_start"));
		fPortRangeEnd
				.setText(store.getString("com.ibm.debug.team.client.ui.port_range_end"));
    }

    /**
     * Resets the widgets before super.performDefaults runs.
     */
    protected void performDefaults() {
		if (TeamDebugDependencyValidator.isRTCInstalled()) {
			setDefaults();
		}
    	super.performDefaults();
    }

    /**
     * Reads the store's default values into the widgets only; the store itself is unchanged until
     * performOk calls saveValues.
     */
    protected void setDefaults() {
		if (!TeamDebugDependencyValidator.isRTCInstalled()) {
			return;
		}
    	IPreferenceStore store = getPreferenceStore();
		fManualPortSelect.setSelection(store
				.getDefaultBoolean("com.ibm.debug.team.client.ui.manual_port_select"));

		fPortRangeStart
				.setText(store.getDefaultString("com.ibm.debug.team.client.ui.port_range_start"));
		fPortRangeEnd
				.setText(store.getDefaultString("com.ibm.debug.team.client.ui.port_range_end"));
    	
    	setFieldEnablement();
    }

    /**
     * Saves the field text unparsed, so the stored range is exactly what validation last accepted
     * or what a disabled field held.
     */
    protected void saveValues() {
		if (!TeamDebugDependencyValidator.isRTCInstalled()) {
			return;
		}
        IPreferenceStore store = getPreferenceStore();
		store.setValue("com.ibm.debug.team.client.ui.manual_port_select",
				fManualPortSelect.getSelection());

		store.setValue("com.ibm.debug.team.client.ui.port_range_start",
				fPortRangeStart.getText());
		store.setValue("com.ibm.debug.team.client.ui.port_range_end",
				fPortRangeEnd.getText());
    }

    public void dispose() {
        super.dispose();
    }

    /**
     * With manual selection off, the page is forced valid even if the range text is invalid, so
     * disabled fields never block OK.
     */
    private void setFieldEnablement() {
		if (!TeamDebugDependencyValidator.isRTCInstalled()) {
			return;
		}
    	if (fManualPortSelect.getSelection()) {
    		fPortRangeStart.setEnabled(true);
    		fPortRangeEnd.setEnabled(true);

    		validateAllPorts();
    	} else {
    		fPortRangeStart.setEnabled(false);
    		fPortRangeEnd.setEnabled(false);

    		setErrorMessage(null);
    		setValid(true);
    	}
    }
	
	/**
	 * Checks the start port, then the end port, then their order, and stops at the first failure
	 * with its own message. For example, start "5000" and end "4000" both parse, but 5000 > 4000
	 * fails the order check. A range of 5000 to 5000 is accepted.
	 */
	public void validateAllPorts() {
		if (!TeamDebugDependencyValidator.isRTCInstalled()) {
			return;
		}
		// Clears the previous error before rechecking, so a fixed field does not leave a stale
		// message.
		setErrorMessage(null);

		int start = validatePort(fPortRangeStart.getText());
		if (start == -1) {
			setValid(false);
			setErrorMessage(Messages.TeamDebugPreferencePage_9);
			return;
		}
		
		int end = validatePort(fPortRangeEnd.getText());
		if (end == -1) {
			setValid(false);
			setErrorMessage(Messages.TeamDebugPreferencePage_14);
			return;
		}
		
		if (start > end) {
			setValid(false);
			setErrorMessage(Messages.TeamDebugPreferencePage_15);
			return;
		}
		
		setValid(true);
	}

	/**
	 * Returns the port number, or -1 when the text is not an integer or lies outside 0..65535. For
	 * example, "abc" and "" throw NumberFormatException and give -1, "70000" is out of range and
	 * gives -1, and "0" is returned as 0.
	 */
	private int validatePort(String portStr) {
		if (!TeamDebugDependencyValidator.isRTCInstalled()) {
			return -1;
		}
		int portNum = -1;
		try {
			portNum = Integer.parseInt(portStr);
		} catch (NumberFormatException e) {
			portNum = -1;
		}
		if (portNum < 0 || portNum > 65535) {
			portNum = -1;
		}

		return portNum;
	}

    private void defineMessages() {
		// Reads messages that are otherwise unused
		String s;

		s = Messages.TeamDebugPreferencePage_2; 
		s = Messages.TeamDebugPreferencePage_3; 
		s = Messages.TeamDebugPreferencePage_4; 
		s = Messages.TeamDebugPreferencePage_5; 
		s = Messages.TeamDebugPreferencePage_6; 
		s = Messages.TeamDebugPreferencePage_7; 
		s = Messages.TeamDebugPreferencePage_8; 
    }
}
