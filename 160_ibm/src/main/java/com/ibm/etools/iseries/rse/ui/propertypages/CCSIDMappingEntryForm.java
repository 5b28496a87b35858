package com.ibm.etools.iseries.rse.ui.propertypages;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorQSYSCCSIDValue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Edits the CCSID mappings of a connection: pairs of the CCSID of the data and the CCSID it is
 * read in, kept as data=mapped pairs joined by ';' (37=273;500=37). The entries are set before the
 * contents are made.
 */
public class CCSIDMappingEntryForm {

	private final Composite parent;
	private final ISystemMessageLine msgLine;
	/** Each entry: the data CCSID, then the CCSID it maps to. */
	private final List<String[]> entries = new ArrayList<String[]>();
	private Table table;
	private Text fromText, toText;
	private Button removeButton;

	public CCSIDMappingEntryForm(Composite parent, ISystemMessageLine msgLine) {
		this.parent = parent;
		this.msgLine = msgLine;
	}

	/**
	 * Sets the mappings from data=mapped pairs joined by ';'. Pairs without '=' are left out.
	 */
	public void setEntries(String mappings) {
		entries.clear();
		for (String pair : mappings.split(";")) { //$NON-NLS-1$
			int eq = pair.indexOf('=');
			if (eq > 0)
				entries.add(new String[] { pair.substring(0, eq).trim(), pair.substring(eq + 1).trim() });
		}
		if (table != null)
			refreshTable();
	}

	/** The mappings as data=mapped pairs joined by ';'; empty for none. */
	public String getMappingsString() {
		StringBuilder b = new StringBuilder();
		for (String[] entry : entries) {
			if (b.length() > 0)
				b.append(';');
			b.append(entry[0]).append('=').append(entry[1]);
		}
		return b.toString();
	}

	public void createContents() {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(5, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		table = new Table(composite, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		table.setToolTipText(IBMiUIResources.RESID_CCSID_MAPPING_TABLE_TOOLTIP);
		GridData tableData = new GridData(GridData.FILL_BOTH);
		tableData.horizontalSpan = 5;
		tableData.heightHint = 80;
		table.setLayoutData(tableData);
		TableColumn fromColumn = new TableColumn(table, SWT.LEFT);
		fromColumn.setText(IBMiUIResources.RESID_CCSID_MAPPING_FROM_LABEL);
		fromColumn.setWidth(120);
		TableColumn toColumn = new TableColumn(table, SWT.LEFT);
		toColumn.setText(IBMiUIResources.RESID_CCSID_MAPPING_TO_LABEL);
		toColumn.setWidth(120);
		table.addListener(SWT.Selection, e -> removeButton.setEnabled(table.getSelectionIndex() >= 0));

		new Label(composite, SWT.NONE).setText(IBMiUIResources.RESID_CCSID_MAPPING_FROM_LABEL);
		fromText = new Text(composite, SWT.BORDER);
		fromText.setTextLimit(5);
		new Label(composite, SWT.NONE).setText(IBMiUIResources.RESID_CCSID_MAPPING_TO_LABEL);
		toText = new Text(composite, SWT.BORDER);
		toText.setTextLimit(5);
		Composite buttons = new Composite(composite, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		Button addButton = new Button(buttons, SWT.PUSH);
		addButton.setText(IBMiUIResources.RESID_LIBL_ADD_LABEL);
		addButton.addListener(SWT.Selection, e -> addMapping());
		removeButton = new Button(buttons, SWT.PUSH);
		removeButton.setText(IBMiUIResources.RESID_LIBL_REMOVE_LABEL);
		removeButton.addListener(SWT.Selection, e -> removeSelected());
		refreshTable();
	}

	/**
	 * Adds the mapping entered, after checking both CCSIDs. A mapping of a data CCSID already mapped
	 * replaces the earlier one.
	 */
	private void addMapping() {
		ValidatorQSYSCCSIDValue validator = new ValidatorQSYSCCSIDValue(false);
		String from = fromText.getText().trim();
		String to = toText.getText().trim();
		SystemMessage error = validator.validate(from);
		if (error == null)
			error = validator.validate(to);
		if (error != null) {
			msgLine.setErrorMessage(error);
			return;
		}
		msgLine.clearErrorMessage();
		for (int i = 0; i < entries.size(); i++) {
			if (Integer.parseInt(entries.get(i)[0]) == Integer.parseInt(from)) {
				entries.remove(i);
				break;
			}
		}
		entries.add(new String[] { Integer.toString(Integer.parseInt(from)), Integer.toString(Integer.parseInt(to)) });
		fromText.setText(""); //$NON-NLS-1$
		toText.setText(""); //$NON-NLS-1$
		refreshTable();
	}

	private void removeSelected() {
		int index = table.getSelectionIndex();
		if (index >= 0) {
			entries.remove(index);
			refreshTable();
		}
	}

	private void refreshTable() {
		table.removeAll();
		for (String[] entry : entries)
			new TableItem(table, SWT.NONE).setText(entry);
		removeButton.setEnabled(false);
	}
}
