/*
 * Shows program names in a one-column table with Add, Edit and Remove buttons, plus a small dialog
 * for typing a name. Rows are loaded through loadDataIntoTable, and getTableList reads the current
 * rows back as new ProgramNameList objects. Add, edit and remove work directly on the viewer's
 * rows, so the table itself, not the array that was loaded, holds the current list. Every
 * selection event, whether from the table or a button, goes through widgetSelected, and each
 * action ends by recomputing which buttons are enabled.
 */
package com.ibm.pdtools.dtcc.controller.optionsfile;

import com.ibm.pdtools.common.ui.GridUtil;
import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class ProgramTable extends Composite implements SelectionListener {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft "
			+ "5655-W70: Debug Tool for z/OS "
			+ "Copyright Examplesoft 2009, 2014 "
			+ "All Rights Reserved."
			+ " US Government Users Restricted Rights - "
			+ "Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with Examplesoft";   
	
	
	private static final String EMPTYSTRING = new String();
	
	private Button addBtn;
	private Button editBtn;
	private Button removeBtn;
	public TableViewer tableViewer;

	/**
	 * Only set from loadDataIntoTable; later adds and removes change the viewer, not this array,
	 * so it must not be read as the current contents.
	 */
	private ProgramTableElement[] tableElements;
	private ArrayList<ProgramNameList> programNameList = new ArrayList<ProgramNameList>();
	/**
	 * The single column property; the cell modifier compares against it to recognise the
	 * program-name column.
	 */
	private final String[] COLUMNS = new String[] { "STRING" };

	/**
	 * The list is stored but not shown here; the table starts empty until loadDataIntoTable is
	 * called.
	 */
	public ProgramTable(Composite parent, ArrayList<ProgramNameList> programNameList) {
		super(parent, SWT.NONE);
		this.programNameList = programNameList;		
		createProgramTable(parent);
	}

	/**
	 * Lays out the table and a vertical button column side by side in a two-column grid. Edit and
	 * Remove start disabled because no row is selected yet.
	 */
	private void createProgramTable(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		setLayout(layout);
		setLayoutData(GridUtil.createFill());
		createProgramTableViewer(this);
		Composite btnGroup = new Composite(this, SWT.NONE);

		layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 15;
		btnGroup.setLayout(layout);
		btnGroup.setLayoutData(GridUtil.createVerticalFill());

		addBtn = new Button(btnGroup, SWT.PUSH);
		addBtn.setText(DTCommonMessages.ADD + "...");
		addBtn.setLayoutData(GridUtil.createHorizontalFill());
		addBtn.setEnabled(true);
		editBtn = new Button(btnGroup, SWT.PUSH);
		editBtn.setText(DTCommonMessages.EDIT + "...");
		editBtn.setLayoutData(GridUtil.createHorizontalFill());
		editBtn.setEnabled(false);
		removeBtn = new Button(btnGroup, SWT.PUSH);
		removeBtn.setText(DTCommonMessages.REMOVE);
		removeBtn.setLayoutData(GridUtil.createHorizontalFill());

		removeBtn.setEnabled(false);
		editBtn.addSelectionListener(this);
		addBtn.addSelectionListener(this);
		removeBtn.addSelectionListener(this);
		tableViewer.getTable().addSelectionListener(this);
		
		// tableElements is still null at this point, so the content provider yields no rows.
		tableViewer.setInput(tableElements);
	}	
	
	/**
	 * The table allows several rows to be selected at once, which performRemove relies on. A text
	 * cell editor is registered, but the cell modifier never allows in-place editing.
	 */
	private void createProgramTableViewer(Composite parent) {
		tableViewer = new TableViewer(parent, SWT.BORDER
				| SWT.FULL_SELECTION
				| SWT.MULTI);
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		GridData data = GridUtil.createVerticalFill();
		data.heightHint = 50;
		data.widthHint = 200;
		table.setLayoutData(data);
		
		TableLayout tableLayout = new TableLayout();
		CellEditor[] cellEditors = new CellEditor[COLUMNS.length];

		TableColumn loadModuleColum = new TableColumn(table,SWT.LEFT);
		loadModuleColum.setText(DTCCUIMessages.PROGRAM_NAME);
		tableLayout.addColumnData(new ColumnWeightData(50));
		cellEditors[0] = new TextCellEditor(table);


		table.setLayout(tableLayout);
		tableViewer.setColumnProperties(COLUMNS);	
		tableViewer.setContentProvider(new PreferenceContentProvider());
		tableViewer.setLabelProvider(new PreferenceLabelProvider());

		tableViewer.setCellModifier(new PreferenceCellModifier(tableViewer));
		tableViewer.setCellEditors(cellEditors);

	}

	/**
	 * Get the elements of the Program Name List Table from the Table Viewer 
	 * @return the elements of the Program Name List Table
	 */
	public Collection<ProgramNameList> getTableList() {
		ArrayList<ProgramNameList> list = new ArrayList<ProgramNameList>();
		// Counts the items in the table widget, so rows added or removed through the viewer are
		// included.
		final int totalCount = tableViewer.getTable().getItems().length;
		for ( int i = 0; i < totalCount; i++ ) {
			 
			ProgramTableElement tableElement =   (ProgramTableElement)tableViewer.getElementAt(i);
			// Each row's current text becomes a new ProgramNameList, so changing the returned list
			// does not touch the table.
			list.add(new ProgramNameList(tableElement.getText()));
		}
		return list;
	}


	/**
	 * Populates the table with elements from the list of data passed as input.
	 * @param list - The list of elements to be loaded 
	 */
	public void loadDataIntoTable(ArrayList<ProgramNameList> list) {
		Iterator<ProgramNameList> iter = list.iterator();
		ArrayList<ProgramTableElement> tableList = new ArrayList<ProgramTableElement>();
		while (iter.hasNext()) {
			ProgramNameList data = iter.next();
			tableList.add(new ProgramTableElement(data.getProgramName()));
		}
		// The array is passed to setInput because the content provider only accepts a
		// ProgramTableElement array.
		ProgramTableElement[] elements = new ProgramTableElement[tableList.size()];
		tableElements = tableList.toArray(elements);
		tableViewer.setInput(elements);
		
		// Button states are refreshed for the loaded rows, so Add is disabled from 8 rows on.
		enableButtons();
	}

	/**
	 * Edit needs exactly one selected row: a selection count of at most one together with a valid
	 * selection index. Remove needs at least one selected row. Add depends only on the row count,
	 * so with 7 rows Add stays enabled and with 8 it is disabled.
	 */
	private void enableButtons() {
		int idx = tableViewer.getTable().getSelectionIndex();
		boolean enable = tableViewer.getTable().getItemCount() > 0
				&& idx != -1;
		boolean addStatus = tableViewer.getTable().getItemCount() < 8;
		boolean editStatus = tableViewer.getTable().getSelectionCount() <= 1;
		editStatus &= enable;
		addBtn.setEnabled(addStatus);		
		editBtn.setEnabled(editStatus);
		removeBtn.setEnabled(enable);
	}

	public void widgetDefaultSelected(SelectionEvent e) {

	}

	/**
	 * Also called for clicks on the table, so selecting rows updates the buttons.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object source = e.getSource();
		if (source == tableViewer.getTable()) {
			enableButtons();
		} else if (source == addBtn) {
			performAdd();
		} else if (source == editBtn) {
			performEdit();
		} else if (source == removeBtn) {
			performRemove();
		}
	}

	/**
	 * On OK the new row is appended to the viewer, selected and scrolled into view, and the button
	 * states are refreshed, which may disable Add.
	 */
	private void performAdd() {
		CustomDialog dialog = new CustomDialog(getShell(),
				DTCCUIMessages.ADD_PROGRAM_NAME, EMPTYSTRING);
		dialog.open();
		if (dialog.getReturnCode() == Dialog.OK) {
			ProgramTableElement entry = null;

			// getProgram is already trimmed and upper-cased by okPressed, because OK stays
			// disabled while the text is blank.
			entry = new ProgramTableElement(dialog.getProgram());
			tableViewer.add(entry);
			tableViewer.setSelection(new StructuredSelection(entry), true);
			enableButtons();
		}
	}

	/**
	 * Edits the first selected row. Because Edit is only enabled for a single selection, that row
	 * is the one the user picked.
	 */
	private void performEdit() {
		int idx = tableViewer.getTable().getSelectionIndex();
		if (idx != -1) {
			ProgramTableElement sel = (ProgramTableElement) tableViewer
					.getElementAt(idx);
			showEditDialog(DTCCUIMessages.EDIT_PROGRAM_NAME, sel.getText());
		}
		enableButtons();
	}

	/**
	 * Removes every selected row, then selects the row that now sits at the lowest removed index.
	 * For example, with rows 0 to 5 and rows 2 and 4 selected, both are removed and the row that
	 * was 3 becomes row 2 and is selected.
	 */
	private void performRemove() {		
		int idx = tableViewer.getTable().getSelectionIndex();

		if (idx != -1) {
			int[] idxs = tableViewer.getTable().getSelectionIndices();
			if (idxs.length > 1) {
				ArrayList<ProgramTableElement> vector = new ArrayList<ProgramTableElement>();

				for (int index : idxs) {
					ProgramTableElement sel = (ProgramTableElement) tableViewer
							.getElementAt(index);
					vector.add(sel);

					// Keeps the smallest selected index so the selection can be restored near the
					// removed rows.
					idx = Math.min(index, idx);
				}

				ProgramTableElement[] selections = new ProgramTableElement[vector
						.size()];
				tableViewer.remove(vector.toArray(selections));
			} else {
				ProgramTableElement sel = (ProgramTableElement) tableViewer
						.getElementAt(idx);
				tableViewer.remove(sel);

			}
		}
		// After removing the last row there is no element at idx, so nothing is selected.
		if (tableViewer.getElementAt(idx) != null) {
			tableViewer.getTable().select(idx);
		}

		enableButtons();
	}



	/**
	 * On OK the row is changed in place and only its label is redone. If the dialog is cancelled,
	 * the row is left as it was.
	 */
	private void showEditDialog(String title, String program) {
		CustomDialog dialog = new CustomDialog(getShell(), title, program);
		dialog.open();
		if (dialog.getReturnCode() == Dialog.OK) {

			// The selection index is read again after the modal dialog closes.
			int idx = tableViewer.getTable().getSelectionIndex();

			if (idx != -1) {

				ProgramTableElement tableElem = (ProgramTableElement) tableViewer
						.getElementAt(idx);

				tableElem.setText(dialog.getProgram());

				tableViewer.update(tableElem, null);

			}

		}
	}
	
	/**
	 * Only a ProgramTableElement array produces rows. Any other input, including null, shows an
	 * empty table.
	 */
	private class PreferenceContentProvider implements
			IStructuredContentProvider {

		public Object[] getElements(Object element) {
			if (element instanceof ProgramTableElement[])
				return (ProgramTableElement[]) element;
			return new Object[0];
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	private class PreferenceLabelProvider extends LabelProvider implements
			ITableLabelProvider {

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Only column 0 has text, and any other element or column gets the shared empty string.
		 */
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof ProgramTableElement) {
				ProgramTableElement tableElement = (ProgramTableElement) element;
				if (columnIndex == 0)
					return tableElement.getText();
						}
			return EMPTYSTRING;
		}
	}

	private class PreferenceCellModifier implements ICellModifier {

		private Viewer viewer;

		public PreferenceCellModifier(Viewer viewer) {
			this.viewer = viewer;
		}

		/**
		 * Returns false in both branches, so cells are never edited in place and changes only
		 * happen through the Edit dialog.
		 */
		public boolean canModify(Object element, String property) {
			if (element instanceof ProgramTableElement
					&& (property.equals(COLUMNS[0])))
				return false;
			return false;
		}

		public Object getValue(Object element, String property) {
			if (element instanceof ProgramTableElement) {
				ProgramTableElement tableElement = (ProgramTableElement) element;
				if (property.equals(COLUMNS[0]))
					return tableElement.getText();
			}
	
			return null;
		}
		/**
		 * The viewer passes the TableItem here, not the element, so the element is taken from the
		 * item's data before its text is set.
		 */
		public void modify(Object element, String property, Object value) {
			if (element instanceof TableItem) {
				Object myElement = ((TableItem) element).getData();
				if (myElement instanceof ProgramTableElement) {
					ProgramTableElement tableElement = (ProgramTableElement) myElement;

					if (property.equals(COLUMNS[0])) {
						tableElement.setText((String) value);
					}

					viewer.refresh();
				}
			}
		}
	}
	
	/**
	 * Holds the program name as mutable text so Edit can change a row without replacing its
	 * element.
	 */
	private class ProgramTableElement {
		private String text;

		public ProgramTableElement(String text) {
			setText(text);
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

	}

	/**
	 * A modal dialog holding a single text field. It reports the entered program name through
	 * getProgram after OK.
	 */
	private class CustomDialog extends Dialog {
		private String _title;
		private String _program;
		private Text programText;

		@Override
		protected Button getButton(int id) {	
			return super.getButton(id);
		}
		public CustomDialog(Shell shell, String title, String program) {
			super(shell);
			_title = title;
			_program= program;		
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(_title);

		}

		public String getProgram() {
			return _program;
		}

		/**
		 * The text field accepts at most 8 characters.
		 */
		@Override
		protected Control createDialogArea(Composite parent) {
			Composite result = (Composite) super.createDialogArea(parent);
			GridLayout layout = new GridLayout();
			layout.numColumns = 2;
			result.setLayout(layout);
			GridData data = GridUtil.createFill();
			data.widthHint = 400;
			result.setLayoutData(data);
			Label label = new Label(result, SWT.NONE);
			label.setText(DTCCUIMessages.PROGRAM_NAME + ":");
			programText = new Text(result, SWT.BORDER);
			programText.setTextLimit(8);
			programText.setLayoutData(GridUtil.createHorizontalFill());
			programText.setFocus();
			// The dialog area is built before the button bar, so getButton can return null here,
			// for example when setText below fires this listener. The null check keeps that case
			// from failing.
			programText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent event) {
					Button okButton = getButton(IDialogConstants.OK_ID);
					if (okButton != null) {
						if (programText.getText().trim().isEmpty()) {
							okButton.setEnabled(false);
						} 
						else {
							okButton.setEnabled(true);													
						}						
					}
				} 
			});
			// Repeats the blank-text check when the field gains focus, so OK's state matches the
			// text once the buttons exist.
			programText.addFocusListener(new FocusListener() {
				
				public void focusLost(FocusEvent e) {
				}
				
				public void focusGained(FocusEvent e) {
					Button b_OK = getButton(IDialogConstants.OK_ID);
					if (b_OK != null) {
						if (programText.getText().trim().isEmpty())							
							b_OK.setEnabled(false);
						else													
						b_OK.setEnabled(true);
					}
					
				}
			});
			// Pre-fills the text with the current name when editing. When adding, it starts with
			// the empty string passed by performAdd.
			if (_program != null)
				programText.setText(_program);

			return result;
		}

		/**
		 * Stores the trimmed, upper-cased text, so an entry of " pgm1 " becomes "PGM1". If the
		 * text is blank, the value passed to the constructor is kept.
		 */
		@Override
		protected void okPressed() {
			if (!programText.getText().trim().isEmpty())
				_program = programText.getText().trim().toUpperCase();
		
			super.okPressed();
		}

	}

}
