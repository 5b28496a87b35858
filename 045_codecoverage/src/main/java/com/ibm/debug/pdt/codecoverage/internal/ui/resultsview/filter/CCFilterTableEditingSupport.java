/*
 * Edits the cells of a coverage filter table whose viewer input is a list of filter rows. Column 0
 * uses a read-only combo offering "+" or "-", while columns 1 to 3 use a text editor that rejects
 * text that does not compile as a regular expression. setValue writes the edited string into the
 * field chosen by the column index, with defaults for blank input. It then refreshes or removes
 * the row, appends a new blank row while fewer than 8 rows exist, and notifies the listener. The
 * cell editor is built on first use and reused, and getErrorMessage reads its last validation
 * message.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.filter;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.IResultViewConstants;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

class CCFilterTableEditingSupport extends EditingSupport implements IResultViewConstants {
	/**
	 * Column this instance edits: 0 select, 1 module, 2 part, 3 file; any other value reaches no
	 * field in setValue or getValue.
	 */
	private int fIndex;
	/**
	 * Built by the first getCellEditor call and returned for every later row of this column.
	 */
	private CellEditor fCellEditor;
	private ICCFilterEventListener fListener;
	
	public CCFilterTableEditingSupport(ColumnViewer viewer, int columnIdx, ICCFilterEventListener listener) {
		super(viewer);
		this.fIndex = columnIdx;
		this.fListener = listener;
	}
	
	@Override
	protected void setValue(Object element, Object value) {
		Object input = getViewer().getInput();
		if (input instanceof List && value instanceof String
				&& element instanceof CCFilterItem) {
			@SuppressWarnings("unchecked")
			List<CCFilterItem> ccFilterItems = (List<CCFilterItem>) input;
			String newValue = (String) value;
			boolean update = false;
			CCFilterItem item = (CCFilterItem) element;
			String nvalue;
			
			// Check if the String cell editor was enabled for [Add New Item] row.
			if (!item.fSelect.equals(Labels.ADD_NEW_ITEM) || fIndex == 0) {
				switch (fIndex) {
				case 0:
					// Blank input falls back to "+", so "  " becomes "+".
					nvalue = (newValue.trim().isEmpty()) ? "+" : newValue;	// $NON-NLS-1$
					
					// update is true only when the text really changed, so an unchanged row is not
					// refreshed.
					update = !item.fSelect.equals(nvalue);
					item.fSelect = nvalue;
					break;
					
				case 1:
					// Blank input falls back to ".*", a pattern matching any text.
					nvalue = (newValue.trim().isEmpty()) ? ".*" : newValue; //$NON-NLS-1$ 
					
					update = !item.fModule.equals(nvalue);
					item.fModule = nvalue;
					break;
					
				case 2:
					nvalue = (newValue.trim().isEmpty()) ? ".*" : newValue;	// $NON-NLS-1$
					
					update = !item.fPart.equals(nvalue);
					item.fPart = nvalue;
					break;
					
				case 3:
					nvalue = (newValue.trim().isEmpty()) ? ".*" : newValue;	// $NON-NLS-1$
					
					update = !item.fFile.equals(nvalue);
					item.fFile = nvalue;
					break;
					
				default:
					break;
				}
			}
			
			// Remove the row when all of its values are empty.
			if (item.fSelect.trim().isEmpty() && item.fModule.trim().isEmpty() &&
					item.fPart.trim().isEmpty() && item.fFile.trim().isEmpty()) {
				ccFilterItems.remove(element);
				// A full refresh is needed here because a row left the list, not just one row's
				// text.
				getViewer().refresh();
			} else if (update) {
				getViewer().refresh(item);
			}
			
			// Now check to see if there are space available in the table for a new filter row.
			if (ccFilterItems.size() < 8) {
				// Only the last row is checked, so each edit appends at most one row; e.g. with 5
				// rows whose last is a real filter, a sixth blank row is added, and at 8 rows
				// nothing is added.
				CCFilterItem lastItem = ccFilterItems.get(ccFilterItems.size() - 1);
				boolean defaultAddItem = CCFilterItem.isDefaultAddItem(lastItem);
				
				if (!defaultAddItem) {
					ccFilterItems.add(new CCFilterItem());
					getViewer().refresh();
				}
			}
			
			// Called after every setValue with a string on a filter row, even when no field
			// changed.
			if (fListener != null) {
				fListener.ccFilterValuesUpdated();
			}		
		}
	}
	
	@Override
	protected Object getValue(Object element) {
		// The default add row reads as an empty string, so its editor opens blank.
		if (element instanceof CCFilterItem && 
				!CCFilterItem.isDefaultAddItem((CCFilterItem) element)) {
			String value = ""; //$NON-NLS-1$
			
			switch (fIndex) {
			case 0:
				value = ((CCFilterItem) element).fSelect;
				break;
			
			case 1:
				value = ((CCFilterItem) element).fModule;
				break;
			
			case 2:
				value = ((CCFilterItem) element).fPart;
				break;
				
			case 3:
				value = ((CCFilterItem) element).fFile;
				break;
				
			default:
				break;
			}
			
			// An empty value is shown as the default pattern.
			return (value.trim().isEmpty()) ? ".*" : value; //$NON-NLS-1$
		}
		
		return ""; //$NON-NLS-1$
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		// One editor serves the whole column; the first call decides its kind from fIndex.
		if (fCellEditor != null) {
			return fCellEditor;
		}
		if (fIndex == 0) {
			// READ_ONLY keeps the select column limited to the two listed values.
			fCellEditor = new ComboBoxViewerCellEditor(((TableViewer) getViewer()).getTable(), SWT.READ_ONLY);
			((ComboBoxViewerCellEditor)fCellEditor).setContentProvider(new ArrayContentProvider());
			((ComboBoxViewerCellEditor)fCellEditor).setLabelProvider(new LabelProvider());
			((ComboBoxViewerCellEditor)fCellEditor).setInput(new Object[] { "+", "-" }); //$NON-NLS-1$ //$NON-NLS-2$			
		} else {
			fCellEditor = new TextCellEditor((Composite) getViewer().getControl(), SWT.NONE);
			fCellEditor.setValidator(new ICellEditorValidator() {
				public String isValid(Object value) {
					String result = null;
					
			    	// Null or empty text skips the check and is accepted.
			    	if (value != null && !value.toString().isEmpty() && value instanceof String) {
			    		result = validateRegEx(value.toString());
			    	}
			    			    	
			    	// The listener is notified when text fails to compile, in addition to the
			    	// notification setValue sends for accepted edits.
			    	if (result != null && fListener != null) {
			    		fListener.ccFilterValuesUpdated();
			    	}
			    	
			    	return result;
				}
	        });
		}
		
		return fCellEditor;
	}
	
	@Override
	protected boolean canEdit(Object element) {
		// Every row is editable, including the add-new-item row; setValue decides what is kept.
		return true;
	}

	/**
	 * Returns the cached editor's message from its last validation, or null before any editor has
	 * been built.
	 */
	public String getErrorMessage() {
		return (fCellEditor != null) ? fCellEditor.getErrorMessage() : null;
	}
	
	/**
	 * Returns the PatternSyntaxException message, or null when the text compiles; e.g. "[a" fails
	 * with an unclosed character class message.
	 */
	private String validateRegEx(String text) {
		try {
			Pattern.compile(text);
		} catch(PatternSyntaxException ex) {
			return ex.getMessage();
		}
		
		return null;
	}
}
