/*
 * Builds a source marker editor: a five-column SWT table wrapped in a JFace TableViewer, with
 * combo and text cell editors, the cell modifier, the label provider and buttons to add and remove
 * rows. Its SourceMarkerList is the viewer's input, and the inner content provider registers as
 * that list's listener. Changes made through the list, such as adding, removing or editing a cell,
 * are then mirrored into the viewer. At construction the list takes over the session's stored
 * markers if any exist, and getTableList returns copies of the rows in the order the table shows
 * them.
 */
package com.ibm.pdtools.dtcc.model.codecoverage;

import com.ibm.pdtools.dtcc.controller.session.SessionManager;
import com.ibm.pdtools.dtcc.ui.wizards.GenerateReportWizardPage3;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * Table viewer for editing source markers.
 * 
 */
public class SourceMarkerTableViewer extends GenerateReportWizardPage3 {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Co. 5655-W70: Debug Tool for z/OS "                          //$NON-NLS-1$
		                                   +"Copyright Example Co. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights -"         //$NON-NLS-1$
		                                   +" Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Co.";             //$NON-NLS-1$

	
	// Source Markers are displayed in a table
	private Table table;

	// This is the table view
	private TableViewer tableViewer;

	// The markers
	private SourceMarkerList sourceMarkerList = new SourceMarkerList();

	// Columns
	private final String MARKERTYPE_COLUMN = "markertype";

	private final String SELECTION_COLUMN = "selection";
	
	private final String START_COLUMN = "start";

	private final String END_COLUMN = "end";

	private final String STRING_COLUMN = "string";
	
	/**
	 * The order of these property names sets the column indexes. The cell modifier looks each
	 * property up here and compares the result with its constants 0 to 4, and the label provider
	 * uses the same constants. This array, the TableColumn indexes in createTable and the editors
	 * array must therefore keep one order.
	 */
	private String[] columnNames = { MARKERTYPE_COLUMN, SELECTION_COLUMN,
			START_COLUMN, END_COLUMN, STRING_COLUMN};

	/**
	 * @param parent
	 */
	public SourceMarkerTableViewer(Composite parent) {
		// All widgets, the viewer and its input are created here, so the object is ready to use
		// once constructed.
		addChildControls(parent);
	}

	private void addChildControls(Composite parent) {
		GridData gridData = new GridData(GridData.FILL_BOTH);
		parent.setLayoutData(gridData); 
		
		// The parent gets a two-column grid so that the add and remove buttons can sit side by
		// side below the table.
		GridLayout layout = new GridLayout(2,false);
		layout.marginWidth = 4;
		parent.setLayout(layout);

		// The table must exist before the viewer wraps it. The providers must be set before
		// setInput, because setInput calls inputChanged, which registers the listener, and then
		// getElements.
		createTable(parent);
		createTableViewer();
		tableViewer.setContentProvider(new SourceMarkerContentProvider());
		tableViewer.setLabelProvider(new SourceMarkerLabelProvider());
		
		// This replaces the field's initial list. The combo editors were already built from that
		// earlier list in createTableViewer. This still works because the choice arrays are static
		// and shared.
		sourceMarkerList = new SourceMarkerList();
		if (SessionManager.getSingleton().getSourceMarkerList() != null) {
			// setSourceMarkers stores the reference it is given, so adding and removing rows act
			// on the list object the session returned.
			sourceMarkerList.setSourceMarkers(SessionManager.getSingleton().getSourceMarkerList());
		}
		tableViewer.setInput(sourceMarkerList);
			
		createButtons(parent);
	}

	/**
	 * Create the Table widget
	 * 
	 * @param parent
	 */
	private void createTable(Composite parent) {

		// Build the Table
		int style = SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL
				| SWT.FULL_SELECTION | SWT.HIDE_SELECTION;
		
		// SWT.SINGLE allows one selected row. The remove button reads only the first selected
		// element.
		table = new Table(parent, style);
		GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalSpan = 3;
        gridData.heightHint = 300;
		table.setLayoutData(gridData);

		table.setLinesVisible(true);
	    table.setHeaderVisible(true);
		
	    // 1st THE MARKERTYPE_COLUMN
		TableColumn column = new TableColumn(table, SWT.CENTER, 0);
		column.setText(DTCCUIMessages.MARKER_TYPE);
		column.setWidth(100);
		// Each header click installs a new ascending sorter on that field, so a second click gives
		// the same order again rather than reversing it.
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new SourceMarkerTableViewSorter(
						SourceMarkerTableViewSorter.MARKER_TYPE));
			}
		});

		// 2nd THE SELECTION_COLUMN
		column = new TableColumn(table, SWT.LEFT, 1);
		column.setText(DTCCUIMessages.SELECTION);
		column.setWidth(100);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new SourceMarkerTableViewSorter(
						SourceMarkerTableViewSorter.SELECTION));
			}
		});

		//THE 3rd, 
		column = new TableColumn(table, SWT.CENTER, 2);
		// The start and end columns get no header listener, so they cannot be sorted.
		column.setText(DTCCUIMessages.COLUMN_START);
		column.setWidth(100);

		//THE 4th, and
		column = new TableColumn(table, SWT.CENTER, 3);
		column.setText(DTCCUIMessages.COLUMN_END);
		column.setWidth(100);

		//THE 5th
		column = new TableColumn(table, SWT.LEFT, 4);
		column.setText(DTCCUIMessages.STRING);
		column.setWidth(200);
		column.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tableViewer.setSorter(new SourceMarkerTableViewSorter(
						SourceMarkerTableViewSorter.SEARCH_STRING));
			}
		});
		
	}

	 /**
	  * Create a TableViewer
	 */
	 private void createTableViewer() {
	
	  tableViewer = new TableViewer(table);
	  // Hash lookup speeds up finding the row for a marker in add, remove and update. SourceMarker
	  // does not override equals, so rows are matched to marker objects by identity.
	  tableViewer.setUseHashlookup(true);
	  
	  // These property strings are what the cell modifier receives as property.
	  tableViewer.setColumnProperties(columnNames);
	
	  // Create the cell editors
	  CellEditor[] editors = new CellEditor[columnNames.length];

	  // Column 1 : Markertype
	  // (Combobox)
	  editors[0] = new ComboBoxCellEditor(table, 
			  sourceMarkerList.getMarkerType(), 
			  SWT.READ_ONLY);
	
	  // Column 2 : Selection (Combo Box)
	  editors[1] = new ComboBoxCellEditor(table,
			  sourceMarkerList.getSelection(),
			  SWT.READ_ONLY);
	
	  // Column 3 : Start Column(Text Input)
	  TextCellEditor textEditor = new TextCellEditor(table);
	  // The start column text is limited to three characters. The verify listener rejects any
	  // insertion that contains a non-digit, so pasted text such as "1a" is refused as a whole.
	  editors[2] = textEditor;
	  ((Text)textEditor.getControl()).setTextLimit(3);
	  ((Text)textEditor.getControl()).addVerifyListener(
		      new VerifyListener() {
			        public void verifyText(VerifyEvent e) {
			        	String text = e.text;
			          char[] chars = new char[text.length()]; 
			          // A deletion arrives with empty text, so the loop does not run and the edit
			          // is allowed.
			          text.getChars(0, chars.length, chars, 0); 
			          for (int i = 0; i < chars.length; i++) { 
			            // Anything outside '0' to '9', including signs and spaces, cancels the
			            // whole edit.
			            if ('0' > chars[i] || chars[i] > '9') {
			                e.doit = false; 
			                return; 
			            }
						}
					}
				}
			);	
	  
	  // Column 4 : End Column(Text Input)
	  textEditor = new TextCellEditor(table);
	  // The end column uses the same three-character, digits-only rule as the start column.
	  editors[3] = textEditor;
	  ((Text)textEditor.getControl()).setTextLimit(3);
	  ((Text)textEditor.getControl()).addVerifyListener(
		      new VerifyListener() {
			        public void verifyText(VerifyEvent e) {
			        	String text = e.text;
			          char[] chars = new char[text.length()]; 
			          text.getChars(0, chars.length, chars, 0); 
			          for (int i = 0; i < chars.length; i++) { 
			            if ('0' > chars[i] || chars[i] > '9') {
			                e.doit = false; 
			                return; 
			            }
						}
					}
				}
			);	
			
	  
	  // Column 5 : Search String(Text Input)
	  textEditor = new TextCellEditor(table);
	  // The search string allows up to 20 characters with no character filter. The cell modifier
	  // upper-cases it when it is saved.
	  editors[4] = textEditor;
	  ((Text)textEditor.getControl()).setTextLimit(20);
	
	  // Assign the cell editors to the viewer 
	  tableViewer.setCellEditors(editors);
	  
	  // Set the cell modifier for the viewer
	  tableViewer.setCellModifier(new SourceMarkerCellModifier(this));
	}  

	private void createButtons(Composite parent) {
		Button add = new Button(parent, SWT.PUSH | SWT.CENTER);
		add.setText(DTCCUIMessages.ADD);
		
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.widthHint = 80;
		add.setLayoutData(gridData);

		add.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// By the time the next line runs, the list has added the marker and its listener
				// has added a row to the viewer, so getItemCount already counts the new row.
				sourceMarkerList.addSourceMarker();
				// Scrolls toward the end of the table and then selects its last row.
				table.setTopIndex(table.getItemCount());
				// By default the new item will be selected
				table.select(table.getItemCount()-1);
			}
		});

		Button delete = new Button(parent, SWT.PUSH | SWT.CENTER);
		delete.setText(DTCCUIMessages.REMOVE);
		
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.widthHint = 80;
		delete.setLayoutData(gridData);

		delete.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// With nothing selected, getFirstElement returns null and nothing is removed.
				IStructuredSelection selection = (IStructuredSelection) tableViewer
						.getSelection();
				SourceMarker sourceMarker = (SourceMarker) selection
						.getFirstElement();

				if (sourceMarker != null)
					sourceMarkerList.removeSourceMarker(sourceMarker);

			}
		});
	}

	/**
	 * Return the marker type choices
	 *
	 * @param property
	 * @return String[]
	 */
	public String[] getMarkerTypeChoices(String property) {
		// Returns the marker type choices only for the marker type property and an empty array for
		// any other. The cell modifier asks only in that column's case.
		if (MARKERTYPE_COLUMN.equals(property))
			return sourceMarkerList.getMarkerType();
		return new String[0];
	}

	/**
	 * Return the selection choices
	 * 
	 * @param property
	 * @return String[]
	 */
	public String[] getSelectionChoices(String property) {
		// Returns the selection choices only for the selection property, mirroring
		// getMarkerTypeChoices.
		if (SELECTION_COLUMN.equals(property))
			return sourceMarkerList.getSelection();
		return new String[0];
	}


	/**
	 * @return the array of columnNames
	 */
	public List<String> getColumnNames() {
		// A fixed-size list view over columnNames, used by the cell modifier's indexOf lookups.
		return Arrays.asList(columnNames);
	}
	
	/**
	 * This is the content provider for the source marker table viewer
	 * 
	 */
	class SourceMarkerContentProvider implements IStructuredContentProvider,
			ISourceMarkerListViewer {

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() {

			// Stop listening for changes to the source marker list
			sourceMarkerList.removeChangeListener(this);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer,
		 *      java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {

			// Registers with the new list before leaving the old one. The only setInput call here
			// passes a null old input.
			if (newInput != null)
				((SourceMarkerList) newInput).addChangeListener(this);
			if (oldInput != null)
				((SourceMarkerList) oldInput).removeChangeListener(this);

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
		 * @param parent
		 * @return Object[]
		 */
		public Object[] getElements(Object parent) {
			// Reads the field instead of the parent argument. Both refer to the same list, because
			// the field is what setInput received.
			return sourceMarkerList.getSourceMarkers().toArray();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see ISourceMarkerListViewer#addSourceMarker(SourceMarker)
		 * @param sm
		 */
		public void addSourceMarker(SourceMarker sm) {
			// Called by SourceMarkerList.addSourceMarker after the marker is already in its list,
			// so a later refresh keeps the row.
			tableViewer.add(sm);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see ISourceMarkerListViewer#removeSourceMarker(SourceMarker)
		 * @param sm
		 */
		public void removeSourceMarker(SourceMarker sm) {
			tableViewer.remove(sm);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see ISourceMarkerListViewer#updateSourceMarker(SourceMarker)
		 * @param sm
		 */
		public void updateSourceMarker(SourceMarker sm) {
			// A null property array makes the viewer refresh every label of the row.
			tableViewer.update(sm, null);
		}
	}

	/**
	 * @return the current selection of the table viewer
	 */
	public ISelection getSelection() {
		return tableViewer.getSelection();
	}

	/**
	 * @return the sourceMarkerList
	 */
	public SourceMarkerList getSourceMarkerList() {
		return sourceMarkerList;
	}

	/**
	 * Return the control of this table viewer
	 * 
	 * @return the parent composite of the table
	 */
	public Control getControl() {
		// Returns the composite passed to the constructor, which holds both the table and the
		// buttons.
		return table.getParent();
	}
	
	/**
	 * copies the markers shown in the table
	 * 
	 * @return list of markers
	 */
	
	public List<SourceMarker> getTableList() {
		List<SourceMarker> list=new ArrayList<SourceMarker>();
		
		// Walks the rows in displayed order, so any active sort is kept. Each marker is copied, so
		// changing the returned objects leaves the table's markers alone.
		int totalCount = tableViewer.getTable().getItems().length;
		for (int i =0;i<totalCount;i++){
			SourceMarker element=(SourceMarker) tableViewer.getElementAt(i);
			
			list.add(new SourceMarker(element.getMarkerType(), element
					.getSelection(), element.getStartColumn(), element
					.getEndColumn(), element.getSearchString()));
		}
		return list;
	}
	
	
	/**
	 * Returns its argument unchanged.
	 */
	public String testMessage(String msg){
		return msg;
	}
}
