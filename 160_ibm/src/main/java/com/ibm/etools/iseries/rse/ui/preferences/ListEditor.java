package com.ibm.etools.iseries.rse.ui.preferences;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * A field editor for a preference that holds a list of strings: a list with buttons beside it.
 * Subclasses turn the stored string into items and back (parseString, createList), ask for a new
 * item (getNewInputObject) and make the buttons they want (createButtons); the add and remove
 * buttons are handled here. Items may be upper-cased as they are added, and their number limited.
 */
public abstract class ListEditor extends FieldEditor {

	protected List list;
	protected Composite buttonBox;
	protected Button addButton;
	protected Button removeButton;

	/**
	 * Whether new items are upper-cased as they are added.
	 */
	protected boolean _bUpperCase = true;

	/**
	 * The most items the list takes; zero or less for no limit.
	 */
	protected int _iMaxItems = 0;

	private SelectionAdapter selectionListener;

	protected ListEditor(String name, String labelText, Composite parent) {
		init(name, labelText);
		createControl(parent);
	}

	public void setUpperCase(boolean upperCase) {
		_bUpperCase = upperCase;
	}

	public void setMaxItems(int maxItems) {
		_iMaxItems = maxItems;
	}

	/**
	 * @return the items of the stored preference string
	 */
	protected abstract String[] parseString(String stringList);

	/**
	 * @return the string the items are stored as
	 */
	protected abstract String createList(String[] items);

	/**
	 * @return a new item to add, or null to add none
	 */
	protected abstract String getNewInputObject();

	/**
	 * Makes the buttons of the editor in the box beside the list.
	 */
	protected abstract void createButtons(Composite box);

	@Override
	protected void adjustForNumColumns(int numColumns) {
		Control control = getLabelControl();
		((GridData) control.getLayoutData()).horizontalSpan = numColumns;
		((GridData) list.getLayoutData()).horizontalSpan = numColumns - 1;
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		Control control = getLabelControl(parent);
		GridData gd = new GridData();
		gd.horizontalSpan = numColumns;
		control.setLayoutData(gd);

		list = getListControl(parent);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.verticalAlignment = GridData.FILL;
		gd.horizontalSpan = numColumns - 1;
		gd.grabExcessHorizontalSpace = true;
		list.setLayoutData(gd);

		buttonBox = getButtonBoxControl(parent);
		gd = new GridData();
		gd.verticalAlignment = GridData.BEGINNING;
		buttonBox.setLayoutData(gd);
	}

	public List getListControl(Composite parent) {
		if (list == null) {
			list = new List(parent, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL);
			list.setFont(parent.getFont());
			list.addSelectionListener(getSelectionListener());
			list.addDisposeListener(event -> list = null);
		} else {
			checkParent(list, parent);
		}
		return list;
	}

	public Composite getButtonBoxControl(Composite parent) {
		if (buttonBox == null) {
			buttonBox = new Composite(parent, SWT.NULL);
			GridLayout layout = new GridLayout();
			layout.marginWidth = 0;
			buttonBox.setLayout(layout);
			createButtons(buttonBox);
			buttonBox.addDisposeListener(event -> {
				addButton = null;
				removeButton = null;
				buttonBox = null;
			});
		} else {
			checkParent(buttonBox, parent);
		}
		selectionChanged();
		return buttonBox;
	}

	/**
	 * @return a push button labelled with the JFace text of the key, wired to the editor
	 */
	protected Button createPushButton(Composite parent, String key) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(JFaceResources.getString(key));
		button.setFont(parent.getFont());
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = Math.max(convertHorizontalDLUsToPixels(button, 61), button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		button.setLayoutData(data);
		button.addSelectionListener(getSelectionListener());
		return button;
	}

	private SelectionAdapter getSelectionListener() {
		if (selectionListener == null) {
			selectionListener = new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent event) {
					Object widget = event.widget;
					if (widget == addButton) addPressed();
					else if (widget == removeButton) removePressed();
					else if (widget == list) selectionChanged();
				}
			};
		}
		return selectionListener;
	}

	/**
	 * Adds a new item at the end of the list.
	 */
	protected void addPressed() {
		setPresentsDefaultValue(false);
		String input = getNewInputObject();
		if (input != null) {
			if (_bUpperCase) input = input.toUpperCase();
			list.add(input);
			selectionChanged();
		}
		if (_iMaxItems > 0 && list.getItemCount() >= _iMaxItems) addButton.setEnabled(false);
	}

	/**
	 * Removes the selected item.
	 */
	protected void removePressed() {
		setPresentsDefaultValue(false);
		int index = list.getSelectionIndex();
		if (index >= 0) {
			list.remove(index);
			if (list.getItemCount() > 0) list.select(Math.min(index, list.getItemCount() - 1));
			if (addButton != null) addButton.setEnabled(true);
			selectionChanged();
		}
	}

	/**
	 * Enables the remove button while an item is selected.
	 */
	protected void selectionChanged() {
		if (removeButton != null && list != null) removeButton.setEnabled(list.getSelectionIndex() >= 0);
	}

	protected Shell getShell() {
		return addButton == null ? null : addButton.getShell();
	}

	@Override
	protected void doLoad() {
		if (list != null) setItems(parseString(getPreferenceStore().getString(getPreferenceName())));
	}

	@Override
	protected void doLoadDefault() {
		if (list != null) setItems(parseString(getPreferenceStore().getDefaultString(getPreferenceName())));
	}

	private void setItems(String[] items) {
		list.removeAll();
		for (String item : items)
			list.add(item);
		if (addButton != null) addButton.setEnabled(_iMaxItems <= 0 || list.getItemCount() < _iMaxItems);
		selectionChanged();
	}

	@Override
	protected void doStore() {
		String value = createList(list.getItems());
		if (value != null) getPreferenceStore().setValue(getPreferenceName(), value);
	}

	@Override
	public int getNumberOfControls() {
		return 2;
	}

	@Override
	public void setFocus() {
		if (list != null) list.setFocus();
	}

	@Override
	public void setEnabled(boolean enabled, Composite parent) {
		super.setEnabled(enabled, parent);
		getListControl(parent).setEnabled(enabled);
		if (addButton != null) addButton.setEnabled(enabled && (_iMaxItems <= 0 || list.getItemCount() < _iMaxItems));
		if (removeButton != null) removeButton.setEnabled(enabled && list.getSelectionIndex() >= 0);
	}
}
