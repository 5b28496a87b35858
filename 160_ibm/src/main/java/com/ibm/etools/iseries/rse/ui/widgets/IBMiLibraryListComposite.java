package com.ibm.etools.iseries.rse.ui.widgets;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.validators.ValidatorIBMiLibrary;
import com.ibm.etools.iseries.subsystems.qsys.objects.IInitialLibraryListEntry;
import com.ibm.etools.iseries.subsystems.qsys.objects.InitialLibraryListEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Edits what a connection sets in its job when it connects: the libraries added to the library
 * list (each at *FIRST or *LAST), the current library and the initial command. The entries are
 * kept in a list of their own, so they can be set before and read after the controls exist.
 */
public class IBMiLibraryListComposite extends Composite {

	private static final String[] POSITIONS = { IInitialLibraryListEntry.POSITION_LAST, IInitialLibraryListEntry.POSITION_FIRST };

	private final List<IInitialLibraryListEntry> entries = new ArrayList<IInitialLibraryListEntry>();
	private ISystemMessageLine msgLine;
	private Table table;
	private Text libraryText;
	private Combo positionCombo;
	private Button addButton, removeButton, upButton, downButton;
	private Text curlibText;
	private Text initialCommandText;

	/**
	 * @param includeIASP whether the caller keeps an ASP group for the job; this composite has no
	 * entry for one, since none of its callers reads it
	 */
	public IBMiLibraryListComposite(Composite parent, int style, boolean includeIASP) {
		super(parent, style);
		setLayout(new GridLayout(1, false));
		setLayoutData(new GridData(GridData.FILL_BOTH));

		Group liblGroup = new Group(this, SWT.NONE);
		liblGroup.setText(IBMiUIResources.RESID_LIBL_INITIAL_LIBRARY_LIST_LABEL);
		liblGroup.setLayout(new GridLayout(2, false));
		liblGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		table = new Table(liblGroup, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		GridData tableData = new GridData(GridData.FILL_BOTH);
		tableData.heightHint = 120;
		tableData.verticalSpan = 4;
		table.setLayoutData(tableData);
		TableColumn libraryColumn = new TableColumn(table, SWT.LEFT);
		libraryColumn.setText(IBMiUIResources.RESID_LIBL_LIBRARY_LABEL);
		libraryColumn.setWidth(150);
		TableColumn positionColumn = new TableColumn(table, SWT.LEFT);
		positionColumn.setText(IBMiUIResources.RESID_LIBL_POSITION_LABEL);
		positionColumn.setWidth(100);
		table.addListener(SWT.Selection, e -> updateButtons());

		removeButton = createButton(liblGroup, IBMiUIResources.RESID_LIBL_REMOVE_LABEL);
		removeButton.addListener(SWT.Selection, e -> removeSelected());
		upButton = createButton(liblGroup, IBMiUIResources.RESID_LIBL_MOVEUP_LABEL);
		upButton.addListener(SWT.Selection, e -> moveSelected(-1));
		downButton = createButton(liblGroup, IBMiUIResources.RESID_LIBL_MOVEDOWN_LABEL);
		downButton.addListener(SWT.Selection, e -> moveSelected(1));
		new Label(liblGroup, SWT.NONE);

		Composite addRow = new Composite(liblGroup, SWT.NONE);
		addRow.setLayout(new GridLayout(3, false));
		addRow.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(addRow, SWT.NONE).setText(IBMiUIResources.RESID_LIBL_LIBRARY_LABEL);
		libraryText = new Text(addRow, SWT.BORDER);
		libraryText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		libraryText.setTextLimit(10);
		libraryText.addModifyListener(e -> updateButtons());
		positionCombo = new Combo(addRow, SWT.READ_ONLY);
		positionCombo.setItems(POSITIONS);
		positionCombo.select(0);
		addButton = createButton(liblGroup, IBMiUIResources.RESID_LIBL_ADD_LABEL);
		addButton.addListener(SWT.Selection, e -> addLibrary());

		Composite jobGroup = new Composite(this, SWT.NONE);
		jobGroup.setLayout(new GridLayout(2, false));
		jobGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		new Label(jobGroup, SWT.NONE).setText(IBMiUIResources.RESID_LIBL_CURLIB_LABEL);
		curlibText = new Text(jobGroup, SWT.BORDER);
		curlibText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		curlibText.setTextLimit(10);
		curlibText.addModifyListener(e -> verify(true));
		new Label(jobGroup, SWT.NONE).setText(IBMiUIResources.RESID_LIBL_INITIAL_COMMAND_LABEL);
		initialCommandText = new Text(jobGroup, SWT.BORDER);
		initialCommandText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		updateButtons();
	}

	private static Button createButton(Composite parent, String label) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(label);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		return button;
	}

	/** Where errors are shown as the entries are typed. */
	public void setMessageLine(ISystemMessageLine msgLine) {
		this.msgLine = msgLine;
	}

	public void setLibraryList(IInitialLibraryListEntry[] list) {
		entries.clear();
		if (list != null)
			for (IInitialLibraryListEntry entry : list)
				entries.add(entry);
		refreshTable(-1);
	}

	public IInitialLibraryListEntry[] getLibraryList() {
		return entries.toArray(new IInitialLibraryListEntry[entries.size()]);
	}

	public void setCurrentLibrary(String library) {
		curlibText.setText(library == null ? "" : library); //$NON-NLS-1$
	}

	/** The current library entered, in upper case; empty for none. */
	public String getCurrentLibrary() {
		return curlibText.getText().trim().toUpperCase(Locale.ROOT);
	}

	public void setInitialCommand(String command) {
		initialCommandText.setText(command == null ? "" : command); //$NON-NLS-1$
	}

	public String getInitialCommand() {
		return initialCommandText.getText().trim();
	}

	/** Empties the library list, the current library and the initial command. */
	public void clearAll() {
		entries.clear();
		refreshTable(-1);
		libraryText.setText(""); //$NON-NLS-1$
		curlibText.setText(""); //$NON-NLS-1$
		initialCommandText.setText(""); //$NON-NLS-1$
	}

	/**
	 * Checks the current library: empty, a library name or a special value such as *CRTDFT.
	 * @param showMessage whether the error is shown on the message line (and an earlier one cleared)
	 * @return the error, null when the entries are valid
	 */
	public SystemMessage verify(boolean showMessage) {
		ValidatorIBMiLibrary validator = new ValidatorIBMiLibrary(true, false);
		validator.setSpecialNamesAllowed(true);
		validator.setQuotesAllowed(false);
		SystemMessage error = validator.validate(getCurrentLibrary());
		if (showMessage && msgLine != null) {
			if (error != null)
				msgLine.setErrorMessage(error);
			else
				msgLine.clearErrorMessage();
		}
		return error;
	}

	/** Adds the library entered at the position chosen, after checking its name. */
	private void addLibrary() {
		String library = libraryText.getText().trim().toUpperCase(Locale.ROOT);
		ValidatorIBMiLibrary validator = new ValidatorIBMiLibrary(false, false);
		validator.setQuotesAllowed(false);
		SystemMessage error = validator.validate(library);
		if (error != null) {
			if (msgLine != null)
				msgLine.setErrorMessage(error);
			return;
		}
		if (msgLine != null)
			msgLine.clearErrorMessage();
		entries.add(new InitialLibraryListEntry(library, positionCombo.getText()));
		libraryText.setText(""); //$NON-NLS-1$
		refreshTable(entries.size() - 1);
	}

	private void removeSelected() {
		int index = table.getSelectionIndex();
		if (index < 0)
			return;
		entries.remove(index);
		refreshTable(Math.min(index, entries.size() - 1));
	}

	private void moveSelected(int delta) {
		int index = table.getSelectionIndex();
		int target = index + delta;
		if (index < 0 || target < 0 || target >= entries.size())
			return;
		entries.add(target, entries.remove(index));
		refreshTable(target);
	}

	private void refreshTable(int selection) {
		table.removeAll();
		for (IInitialLibraryListEntry entry : entries) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(new String[] { entry.getLibrary(), entry.getPosition() });
		}
		if (selection >= 0)
			table.setSelection(selection);
		updateButtons();
	}

	private void updateButtons() {
		int index = table.getSelectionIndex();
		addButton.setEnabled(libraryText.getText().trim().length() > 0);
		removeButton.setEnabled(index >= 0);
		upButton.setEnabled(index > 0);
		downButton.setEnabled(index >= 0 && index < entries.size() - 1);
	}
}
