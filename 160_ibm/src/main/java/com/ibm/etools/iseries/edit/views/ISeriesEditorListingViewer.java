/*
 * Lists the files of the listing directory in a table, newest first, and shows the chosen file's
 * text in a read-only pane below it. Each refresh rebuilds a sorted set of file snapshots from
 * disk and refills the table only when that set changed. Table row i is the i-th element of that
 * set, which is how a selected row is mapped back to its file. Deleting one or all listings
 * removes files from disk and then refreshes, and each refresh enables the two delete actions only
 * while the table has rows.
 */
package com.ibm.etools.iseries.edit.views;

import com.ibm.etools.iseries.edit.ISeriesEditorPluginStrings;
import com.ibm.etools.iseries.edit.ui.actions.ISeriesEditorListingAction;
import com.ibm.etools.iseries.edit.verifiers.Verifier;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeSet;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.internal.files.ui.resources.SystemFileNameHelper;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class ISeriesEditorListingViewer extends Viewer implements SelectionListener {

	// The comparator for file date sorting.
	protected static Comparator _comparatorFileDate = null;

	/**
	 * Snapshot of one file: its modification time is read once here, so sorting and the date
	 * columns keep that value even if the file changes later; File.lastModified gives 0 for a
	 * missing file.
	 */
	public class FileInfo {
		File file = null;
		long lLastModified = 0;
		
		public FileInfo(File file) {
			this.file = file;
			this.lLastModified = file.lastModified();
		}
	}
	
	/**
	 * Sorts newest first: a larger timestamp orders earlier. The TreeSet treats a result of 0 as a
	 * duplicate, so files with the same modification time are ordered by path and all are kept.
	 */
	public class FileDateComparator implements Comparator {
		public int compare(Object obj1, Object obj2) {
			FileInfo fileInfo1 = (FileInfo) obj1;
			FileInfo fileInfo2 = (FileInfo) obj2;
			// Example: times 1000 and 2000 give 1, so the file stamped 2000 sorts first.
			if(fileInfo1.lLastModified < fileInfo2.lLastModified) {
				return(1);
			}
			else if(fileInfo1.lLastModified > fileInfo2.lLastModified) {
				return(-1);
			}
			return(fileInfo1.file.compareTo(fileInfo2.file));
		}
	}

	public static final String copyright="©  Copyright Example Vendor 2002, 2003."; 

	/**
	 * _compositeClient is the top control returned by getControl, and its shell is the parent of
	 * the confirmation dialog.
	 */
	protected Composite _compositeClient=null;
	protected Composite _compositeParent=null;

	protected Table _tableListings=null;
	protected Text _textListingContent=null;
	
	/**
	 * The set from the last refresh, in the same order as the table rows; null until the first
	 * refresh.
	 */
	protected TreeSet _treeSetFiles=null;
	
	protected ISeriesEditorListingAction _actionDeleteListing=null;
	protected ISeriesEditorListingAction _actionDeleteAllListings=null;

	public ISeriesEditorListingViewer(ISeriesEditorListingAction actionDeleteListing,
	                                  ISeriesEditorListingAction actionDeleteAllListings) {
		_actionDeleteListing = actionDeleteListing;
		_actionDeleteAllListings = actionDeleteAllListings;
	}
	
	protected Control createControl(Composite compositeParent) {

		_compositeParent = compositeParent;
		_compositeClient = new Composite(compositeParent, SWT.NONE);
		GridLayout layout = new GridLayout();
		_compositeClient.setLayout(layout);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		_compositeClient.setLayoutData(gridData);

		// The table sits above the content pane, and the user can drag the divider between them.
		SashForm sashForm = new SashForm(_compositeClient, SWT.VERTICAL);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		sashForm.setLayoutData(gridData);

		_tableListings = new Table(sashForm, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		String[] columnTitles = { 
			ISeriesEditorPluginStrings.getString("S1_Name"),  //$NON-NLS-1
			ISeriesEditorPluginStrings.getString("S1_Date"),
			ISeriesEditorPluginStrings.getString("S1_Time") }; //$NON-NLS-1
		// Relative weights: with 500 pixels available, Name gets about 250 and Date and Time about
		// 125 each; the true flag passed below lets the user resize the columns.
		int[] iColumnWeight = {50, 25, 25};
		
		// Set the table layout data.
		TableLayout layoutTable = new TableLayout();
		
		// Set the table columns.
		for(int i = 0; i < columnTitles.length; i++) {
			TableColumn tableColumn = new TableColumn(_tableListings, SWT.NONE);
			tableColumn.setText(columnTitles[i]);
			ColumnLayoutData cLayout = new ColumnWeightData(iColumnWeight[i], true);
			layoutTable.addColumnData(cLayout);
		}
		
		// Show grid lines.
		_tableListings.setLinesVisible(true);
		
		// Show column headings.
		_tableListings.setHeaderVisible(true);

		// Set layout data.
		_tableListings.setLayout(layoutTable);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.heightHint= 100;
		gridData.widthHint= 500;
		_tableListings.setLayoutData(gridData);

		// Add selection listener.
		_tableListings.addSelectionListener(this);
		
		_textListingContent = new Text(sashForm, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.READ_ONLY);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.heightHint= 100;
		gridData.widthHint= 500;
		_textListingContent.setLayoutData(gridData);
		_textListingContent.setFont(JFaceResources.getTextFont());

		// Fills the table and selects the newest file at once; the actions given to the
		// constructor must be non-null here, since refresh sets their enabled state.
		refresh();
		
		return(_compositeClient);

	} 

	public void deleteAllListings() {
		
		MessageDialog messageDialog = new MessageDialog(_compositeClient.getShell(),
		                                                ISeriesEditorPluginStrings.getString("S1_Listings"), //$NON-NLS-1
		                                                null,
		                                                ISeriesEditorPluginStrings.getString("S1_Delete_all_listings?"), //$NON-NLS-1
		                                                MessageDialog.QUESTION,
		                                                new String[]{IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL},
		                                                0); 
		// open blocks until the dialog closes and returns the index of the pressed button, so 0
		// means Yes.
		int iAnswer = messageDialog.open();

		// Only delete when Yes was chosen; No or closing the dialog cancels.
		if(iAnswer != 0) {
			return;
		}
		
		FileInfo fileInfo = null;
		// Iterates the set from the last refresh, not the directory, so files that appeared since
		// then are not deleted. The result of delete is ignored; the refresh below rereads the
		// directory, so a file that could not be deleted stays listed.
		Iterator iterator = _treeSetFiles.iterator();
		while(iterator.hasNext()) {
			fileInfo = (FileInfo) iterator.next();
			if(fileInfo != null && fileInfo.file != null) {
				fileInfo.file.delete();
			}
		}
		
		refresh();
		
	}
	
	public void deleteSelectedListing() {
		
		// Read before refresh, which reselects row 0 when the set changes. With no selection the
		// index is -1, getSelectedFile returns null, and nothing is deleted or reselected.
		int iSelected = _tableListings.getSelectionIndex();
		FileInfo fileInfo = getSelectedFile();
		
		if(fileInfo != null && fileInfo.file != null) {
			fileInfo.file.delete();
		}
				
		refresh();
		
		// Keeps the same position, or the row above it when the last row was removed: deleting row
		// 2 of 3 leaves 2 rows, so the index becomes 1.
		if(iSelected >= _tableListings.getItemCount()) {
			iSelected--;
		}
		
		if(iSelected >= 0) {
			_tableListings.setSelection(iSelected);
			fillTextContent(getSelectedFile());
		}
		
	}

	protected void fillTable() {
		
		if(_treeSetFiles == null) {
			return;
		}
		
		_tableListings.removeAll();
		
		Object[] objaFiles = _treeSetFiles.toArray();
		
		// Short date and medium time in the default locale, both taken from the snapshot time.
		DateFormat formatDate = DateFormat.getDateInstance(DateFormat.SHORT);
		DateFormat formatTime = DateFormat.getTimeInstance(DateFormat.MEDIUM);

		Date date = null;

		FileInfo fileInfo = null;		
		TableItem tableItem = null;
		
		for(int i = 0; i < objaFiles.length; i++) {

			tableItem = new TableItem(_tableListings, SWT.NONE);
			fileInfo = (FileInfo) objaFiles[i];
			date = new Date(fileInfo.lLastModified);

			if(fileInfo.file != null) {
				String strName = fileInfo.file.getName();
				// Drops the text after the last period only when that period is not the first
				// character: a.b.txt shows as a.b, while .profile stays whole.
				int iPeriod = strName.lastIndexOf(".");
				if(iPeriod > 0) {
					strName = strName.substring(0, iPeriod);
				}
				tableItem.setText(0, SystemFileNameHelper.getUnescapedPath(strName));
			}
			
			tableItem.setText(1, formatDate.format(date));
			tableItem.setText(2, formatTime.format(date));

		}

	}
	
	protected void fillTextContent(FileInfo fileInfo) {

		// Cleared first, so a null entry or a missing file leaves the pane empty rather than
		// showing the previous file.
		_textListingContent.setText("");  //$NON-NLS-1
		
		if(fileInfo == null) {
			return;
		}
		
		if(fileInfo.file == null) {
			return;
		}
		
		FileReader fileReader = null;
		try {
			// FileReader decodes with the platform default charset.
			fileReader = new FileReader(fileInfo.file);
		}
		
		catch (FileNotFoundException exc) {
			return;
		}
		
		BufferedReader reader = new BufferedReader(fileReader);
		if(reader == null) {
			return;
		}
		
		char[] caBuffer = new char[8192];
		
		// Redraw is off while the file is appended in 8192-character chunks, so the pane repaints
		// once; it is turned back on even when a read fails, keeping the text read before the
		// error.
		_textListingContent.setRedraw(false);

		int iRead = 0;
		try {
			while((iRead = reader.read(caBuffer)) > 0) {
				// Add data.
				_textListingContent.append(new String(caBuffer, 0, iRead));
			}
		}

		catch (IOException exc) {
		}
		
		_textListingContent.setRedraw(true);
		
		try{reader.close();}catch(IOException exc){}
		
		// Appending leaves the view at the end of the text, so this scrolls back to the first
		// line.
		_textListingContent.setTopIndex(0);

	}

	public Control getControl() {
		return(_compositeClient);
	} 

	public Object getInput() {
		return null;
	} 

	/**
	 * Builds a new set on every call. Directories are skipped, and files with equal timestamps
	 * are ordered by path as described in FileDateComparator.
	 */
	protected TreeSet getListings() {
		
		// One comparator is shared by all viewers through the static field and is created on first
		// use.
		if(_comparatorFileDate == null) {
			_comparatorFileDate = new FileDateComparator();
		}
		
		TreeSet treeSetFiles = new TreeSet(_comparatorFileDate);

		String strDirectoryPath = Verifier.getListingDirectoryPath();

		File file = new File(strDirectoryPath);
		// listFiles returns null when the path is not a readable directory, which yields an empty
		// set and so an empty table.
		File[] fileaListings = file.listFiles();
		if(fileaListings == null) {
			return(treeSetFiles);
		}
		for(int i = 0; i < fileaListings.length; i++) {
			if(!fileaListings[i].isDirectory()) {
				treeSetFiles.add(new FileInfo(fileaListings[i]));
			}
		}
		
		return(treeSetFiles);
		
	}

	protected FileInfo getSelectedFile() {

		// Walks the set iSelected+1 times: index 2 returns the third file. An index of -1 skips
		// the loop and returns null, as does an index past the end of the set.
		int iSelected = _tableListings.getSelectionIndex();
		
		// Get the selected file.
		FileInfo fileInfo = null;
		Iterator iterator = _treeSetFiles.iterator();
		for(int i = 0; i <= iSelected; i++) {
			if(iterator.hasNext()) {
				fileInfo = (FileInfo) iterator.next();
			}
			else {
				fileInfo = null;
			}
		}

		return(fileInfo);

	} 

	public ISelection getSelection() {
		return StructuredSelection.EMPTY;
	} 

	/**
	 * Rebuilds the table only when the set differs from the last one. Equality is tested through
	 * the comparator, so it compares modification times and paths.
	 */
	public void refresh() {
		
		TreeSet treeSetFiles = getListings();
		if(_treeSetFiles == null || !_treeSetFiles.equals(treeSetFiles)) {
			_treeSetFiles = treeSetFiles;
			// The listener is detached while the rows and the first selection are set and is
			// attached again afterwards, so widgetSelected does not run for these changes made by
			// code.
			_tableListings.removeSelectionListener(this);
			fillTable();
			if(!_treeSetFiles.isEmpty()) {
				_tableListings.setSelection(0);
				// first is the newest file, matching row 0.
				fillTextContent((FileInfo) _treeSetFiles.first());
			}
			else {
				fillTextContent(null);
			}
			_tableListings.addSelectionListener(this);
		}

		// Set on every call, even when the set is unchanged.
		_actionDeleteListing.setEnabled(_tableListings.getItemCount() > 0);
		_actionDeleteAllListings.setEnabled(_tableListings.getItemCount() > 0);

	} 

	public void setInput(Object newInput) {
	} 

	public void setSelection(ISelection selection, boolean reveal) {
	} 

	// Implementation of SelectionListener

	public void widgetDefaultSelected(SelectionEvent e) {
	} 

	public void widgetSelected(SelectionEvent e) {
		// Shows the text of whichever row the user picked.
		fillTextContent(getSelectedFile());
	} 

}

// eof
