/*
 * Builds a labelled checkbox table of filter strings with a column of buttons to add, remove,
 * enable and disable them, all inside a caller's grid composite. The filter list and each entry's
 * checked state live in the IFilterContentProvider. This class only draws the widgets, gathers new
 * filters through dialogs and passes each change to that provider. The caller must call setText
 * and setFilterContentProvider before doFillIntoGrid, because that method reads both. setEnabled,
 * updateActions and the button handlers use widgets that doFillIntoGrid creates, so they only work
 * after it.
 */
package com.ibm.debug.wsa.internal.ui.preferences;

import com.ibm.debug.wsa.internal.core.StatusInfo;
import com.ibm.debug.wsa.internal.core.WSAUtils;
import com.ibm.debug.wsa.internal.ui.dialogs.TextEntryDialog;

import java.util.Hashtable;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.model.WorkbenchViewerSorter;

// The content provider must be set before doFillIntoGrid is called
public class FilterTable 
{

	/**
	 * Prefix for every resource key looked up here, so a key such as TABLE_NAME +
	 * ".add_filter_button" becomes "filter_table.add_filter_button".
	 */
	private static final String TABLE_NAME = "filter_table";

	private static final Image IMG_CUNIT = JavaUI.getSharedImages().getImage("org.eclipse.jdt.ui.jcu_obj.gif");
	private static final Image IMG_PKG= JavaUI.getSharedImages().getImage("org.eclipse.jdt.ui.package_obj.gif");

	private Table fFilterTable;
	/**
	 * Stays null until doFillIntoGrid runs, so any method that reaches the viewer before then
	 * fails.
	 */
	protected CheckboxTableViewer fFilterViewer;
	/**
	 * Owns the filter elements: the viewer reads its rows from here, and every add, remove, toggle
	 * and check-all change goes through it.
	 */
	private IFilterContentProvider fFilterContentProvider;
	private Button fAddFilterButton;
	private Button fAddTypeFilterButton;
	private Button fAddPackageFilterButton;
	private Button fRemoveFilterButton;
	protected Button fEnableAllButton;
	protected Button fDisableAllButton;
	/**
	 * Text for the label above the table; it has to be set through setText before doFillIntoGrid
	 * passes it to the label.
	 */
	private String fFilterTableLabel;
	
	public void setText( String text )
	{
		fFilterTableLabel = text;
	}
	
	public void setFilterContentProvider( IFilterContentProvider filterContentProvider )
	{
		fFilterContentProvider = filterContentProvider;
	}
	
	/**
	 * Lays out three pieces in the caller's grid: a label spanning the full row, the table in one
	 * column, and a button column spanning span-1. With span 2, for example, the label spans 2
	 * columns, the table takes 1 and the buttons take 1.
	 */
	protected void doFillIntoGrid( Composite composite, int span )
	{
		Label lbl = new Label( composite, SWT.NONE);
		lbl.setText( fFilterTableLabel );
		GridData gd= new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalSpan = span;
		lbl.setLayoutData(gd);

		// CHECK gives every row a checkbox that stands for the filter's enabled state, and MULTI
		// lets several rows be selected at once for removal.
		fFilterTable = new Table( composite, SWT.MULTI | SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION );
		// A single column with weight 100 makes the lone column fill the table's whole width. The
		// TableColumn created below is needed because the layout sizes existing columns.
		TableLayout layout= new TableLayout();
		ColumnLayoutData[] columnLayoutData = new ColumnLayoutData[1];
		columnLayoutData[0] = new ColumnWeightData(100);
		layout.addColumnData(columnLayoutData[0]);
		fFilterTable.setLayout(layout);
		new TableColumn( fFilterTable, SWT.NONE);		

		fFilterViewer = new CheckboxTableViewer( fFilterTable );
		fFilterViewer.setLabelProvider( new FilterLabelProvider() );
		fFilterViewer.setSorter( new WorkbenchViewerSorter() );
		// The provider gets the viewer and loads its filters before it is installed as content
		// provider and setInput asks it for elements. With that order the first render already
		// shows the loaded filters.
		fFilterContentProvider.setViewer( fFilterViewer );
		fFilterContentProvider.initializeFilters();		
		fFilterViewer.setContentProvider( fFilterContentProvider );
		fFilterViewer.setInput( this );
		
		// set the preferred size
		gd = new GridData( GridData.FILL_BOTH );
		// Preferred size only; FILL_BOTH still lets the table grow with the composite.
		gd.heightHint = 150;
		gd.widthHint = 300;	
		gd.horizontalSpan = 1;
		fFilterViewer.getTable().setLayoutData( gd );
		
		// Each user click on a checkbox is forwarded to the provider, so the stored state follows
		// the table.
		fFilterViewer.addCheckStateListener( new FilterStateListener( fFilterContentProvider ) );

		// Called last, so the button column sits to the right of the table in the same grid row.
		createFilterButtons( composite, span-1 );		
		

	}

	/**
	 * Stacks six push buttons in a one-column, zero-margin grid. Each one has its label from the
	 * resource bundle and its own handler. The fields kept here are read later by setEnabled and
	 * updateActions.
	 */
	protected void createFilterButtons( Composite parent, int span )
	{
		Composite buttonRow = new Composite( parent, SWT.NULL );
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		buttonRow.setLayout( layout );
		GridData gd = new GridData( GridData.FILL_VERTICAL );
		gd.horizontalSpan = span;
		buttonRow.setLayoutData( gd );
		
		// add filter button
		fAddFilterButton = createAddFilterButton( buttonRow, WSAUtils.getResourceString(TABLE_NAME + ".add_filter_button") );
		// add type filter button
		fAddTypeFilterButton = createAddTypeButton( buttonRow, WSAUtils.getResourceString(TABLE_NAME + ".add_type_button") );
		// add package filter button
		fAddPackageFilterButton = createAddPackageButton( buttonRow, WSAUtils.getResourceString(TABLE_NAME + ".add_package_button") );		
		// remove filter button
		fRemoveFilterButton = createRemoveFilterButton( buttonRow, WSAUtils.getResourceString(TABLE_NAME + ".remove_filter_button") );
		// enable all button
		fEnableAllButton = createEnableAllButton( buttonRow, WSAUtils.getResourceString(TABLE_NAME + ".enable_all_button") );
		// disable all button
		fDisableAllButton = createDisableAllButton( buttonRow, WSAUtils.getResourceString(TABLE_NAME + ".disable_all_button") );
	}
	
    /**
     * Every create*Button method follows this pattern: a push button whose selection event calls
     * one handler. Default selection is ignored, and the button fills the column's width.
     */
    protected Button createAddFilterButton( Composite parent, String label )
    {
        Button filterButton = new Button( parent, SWT.PUSH );
        filterButton.setText( label );
		filterButton.addSelectionListener( new SelectionListener() 
		{
			public void widgetSelected( SelectionEvent e )
			{
				addFilterButtonPressed( (Button)e.getSource() );
			}
            public void widgetDefaultSelected( SelectionEvent e ) {}
		});		

        filterButton.setLayoutData( new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING ) );
		
		return filterButton;
    }
	
    protected Button createAddTypeButton( Composite parent, String label )
    {
        Button filterButton = new Button( parent, SWT.PUSH );
        filterButton.setText( label );
		filterButton.addSelectionListener( new SelectionListener() 
		{
			public void widgetSelected( SelectionEvent e )
			{
				addTypeButtonPressed( (Button)e.getSource() );
			}
            public void widgetDefaultSelected( SelectionEvent e ) {}
		});

        filterButton.setLayoutData( new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING ) );
		return filterButton;
    }
	
	protected Button createAddPackageButton( Composite parent, String label )
	{
		Button filterButton = new Button( parent, SWT.PUSH );
		filterButton.setText( label );
		filterButton.addSelectionListener( new SelectionListener() 
		{
			public void widgetSelected( SelectionEvent e )
			{
				addPackageButtonPressed( (Button)e.getSource() );
			}
            public void widgetDefaultSelected( SelectionEvent e ) {}
		});

		filterButton.setLayoutData( new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING ) );
		return filterButton;
	}

    protected Button createRemoveFilterButton( Composite parent, String label )
    {
        Button filterButton = new Button( parent, SWT.PUSH );
        filterButton.setText( label );
		filterButton.addSelectionListener( new SelectionListener() 
		{
			public void widgetSelected( SelectionEvent e )
			{
				removeFilterButtonPressed( (Button)e.getSource() );
			}
            public void widgetDefaultSelected( SelectionEvent e ) {}
		});

        filterButton.setLayoutData( new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING ) );
		return filterButton;
    }	

	/**
	 * Enable-all and disable-all share checkAllFilters and differ only in the flag passed.
	 */
	protected Button createEnableAllButton( Composite parent, String label )
	{
		Button filterButton = new Button( parent, SWT.PUSH );
		filterButton.setText( label );
		filterButton.addSelectionListener( new SelectionListener() 
		{
			public void widgetSelected( SelectionEvent e )
			{
				checkAllFilters( true );
			}
			public void widgetDefaultSelected( SelectionEvent e ) {}
		});

		filterButton.setLayoutData( new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING ) );
		return filterButton;
	}

	protected Button createDisableAllButton( Composite parent, String label )
	{
		Button filterButton = new Button( parent, SWT.PUSH );
		filterButton.setText( label );
		filterButton.addSelectionListener( new SelectionListener() 
		{
			public void widgetSelected( SelectionEvent e )
			{
				checkAllFilters( false );
			}
			public void widgetDefaultSelected( SelectionEvent e ) {}
		});

		filterButton.setLayoutData( new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING ) );
		return filterButton;
	}
    
    /**
     * Makes a grid composite with numColumns columns that fills its cell. If labelText is not
     * null, a label spanning all columns is placed first; with null there is no label row.
     */
    protected Composite createComposite(Composite parent, int numColumns, String labelText)
    {
        // Create the composite.
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = numColumns;
		composite.setLayout(layout);

	    GridData data = new GridData();
        data.verticalAlignment = GridData.FILL;
        data.horizontalAlignment = GridData.FILL;
	    composite.setLayoutData(data);

		if( labelText != null ) {
		    // Create the label widget.
		    Label label = new Label(composite, SWT.NONE);
		    label.setText(labelText);
				
			// Have the label span the entire width.
	        GridData gData = new GridData();
	        gData.horizontalSpan = numColumns;
	        label.setLayoutData(gData);
		}

        return composite;
    }	

	/**
	 * Switches the table and the four edit buttons directly. The enable-all and disable-all
	 * buttons go through updateActions, so they stay disabled on an empty table even when checked
	 * is true.
	 */
	public void setEnabled( boolean checked )
	{
		fFilterViewer.getTable().setEnabled( checked );
		fAddFilterButton.setEnabled( checked );
		fAddTypeFilterButton.setEnabled( checked );
		fAddPackageFilterButton.setEnabled( checked );
		fRemoveFilterButton.setEnabled( checked );	
		updateActions( checked );
	}
	
	/**
	 * Result is enable AND at least one row: enable true with 0 rows disables both buttons, and
	 * enable false always disables them.
	 */
	public void updateActions( boolean enable )
	{
		// check the number of filters first
		// if there is at least one filter, then allow selection
		boolean enableButtons = enable;
		if( enableButtons && (fFilterViewer.getTable().getItemCount() > 0) ) {
			enableButtons = true;
		} else {
			enableButtons = false;
		}
		fEnableAllButton.setEnabled( enableButtons );
		fDisableAllButton.setEnabled( enableButtons );
	}
	
	/**
	 * Keeps reopening the text dialog until the entry passes validateFilter or the user cancels.
	 * After a bad entry the dialog reopens with that text so it can be corrected. A null text
	 * loops again without an error message. An accepted filter is added checked.
	 */
	protected void addFilterButtonPressed( Button button )
	{
		Shell shell =  button.getShell();
		String filter = null;

		boolean valid = false;

		while( !valid ) {
			TextEntryDialog dialog = new TextEntryDialog( shell );
			dialog.setTitle( WSAUtils.getResourceString(TABLE_NAME + ".add_filter_dialog_title") );
			dialog.setMessage( WSAUtils.getResourceString(TABLE_NAME + ".add_filter_dialog_message")  );
			// Null on the first pass, so the first dialog opens empty.
			dialog.setInitialText( filter );

			if (dialog.open() == Window.CANCEL) {
				return;
			}
			filter = dialog.getText();
			if( filter != null ) {
				valid = validateFilter( filter );
				if( !valid ) {
					handleError( shell, WSAUtils.getResourceString(TABLE_NAME + ".invalid_filter") );
				}
			}
		}

		fFilterContentProvider.addFilter( filter, true );
		updateActions( true );
	}
	
	/**
	 * Accepts a filter that starts with a Java identifier start character or '*'. After that come
	 * identifier parts, with '.' allowed anywhere except the last position and '*' allowed only as
	 * the last character. Examples: "org.example.*" and "*" are valid; "", "org." and "a*b" are
	 * not.
	 */
	protected boolean validateFilter( String filter )
	{
		boolean valid = false;

		if( filter != null ) {
			if( filter.length() >= 1 ) {
				// make sure first char is a valid java id
				char c = filter.charAt(0);
				if( Character.isJavaIdentifierStart(c) || c == '*' ) {
					// make sure remaining chars are valid
					// any java id chars; '.' as package separator; '*' as trailing wildcard
					int len = filter.length();
					int i;
					valid = true;	// assume valid
					for( i = 1; i < len; i++ ) {
						c = filter.charAt(i);
						if( !Character.isJavaIdentifierPart( c ) ) {
							// A trailing dot falls through to invalid, so "org." fails at its last
							// character.
							if( c == '.' && i != (len - 1) ) continue;	// '.' is just a package separator
							// '*' in the middle falls through to invalid, so "a*b" is rejected at
							// index 1.
							if( c == '*' && i == (len - 1) ) continue;	// '*' must be last char in expression
							valid = false;
							break;
						}
					}
				}
			}
		}

		return valid;
	}
	
	/**
	 * Opens JDT's type chooser over the whole workspace with multiple selection off. The chosen
	 * type's fully qualified name is added as a checked filter. If building the dialog throws
	 * JavaModelException, the error is logged and shown, and nothing is added.
	 */
	protected void addTypeButtonPressed( Button button )
	{
		Shell shell =  button.getShell();
		
		SelectionDialog dialog = null;
		
		try {
			dialog = JavaUI.createTypeDialog( shell, 
				new ProgressMonitorDialog(shell),
				SearchEngine.createWorkspaceScope(),
				2, 
				false );
		} catch ( JavaModelException e ) {
			WSAUtils.logError( e );
			handleError( shell, WSAUtils.getResourceString(TABLE_NAME + ".type_dialog_failed") );
			return;
		}
		
		dialog.setTitle( WSAUtils.getResourceString(TABLE_NAME + ".type_selection_dialog_title"));
		dialog.setMessage( WSAUtils.getResourceString(TABLE_NAME + ".type_selection_dialog_message") );
		
		if (dialog.open() == Window.CANCEL) {
			return;
		}
		
		// get the result
		Object[] result = dialog.getResult();
		
		// Only the first result is used; a null or empty result adds nothing and leaves the
		// buttons unchanged.
		if( result != null && result.length > 0 ) {
			IType type = (IType) result[0];
			fFilterContentProvider.addFilter( type.getFullyQualifiedName(), true );
			updateActions( true );
		}
	}
	
	/**
	 * Collects package fragments from every Java project in the workspace and shows them in a
	 * case-sensitive list dialog. The chosen package is added as a checked filter, either "name.*"
	 * or the default-package resource string. Any JavaModelException while collecting logs, shows
	 * an error and opens no dialog.
	 */
	protected void addPackageButtonPressed( Button button )
	{
		Shell shell =  button.getShell();
		
		// collect the workspace packages, skipping those that hold only non-Java resources
		
		// make sure we don't return duplicates - hashtable
		Hashtable packages = new Hashtable();
		IPackageFragment[] packElements = null;
		
		try {
			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			IWorkspaceRoot workspaceRoot = workspace.getRoot();
			IJavaModel javaModel = JavaCore.create(workspaceRoot);
			IJavaProject[] javaProjects = javaModel.getJavaProjects();
			for( int i = 0; i < javaProjects.length; i++ ) {
				// get packages elements
				IPackageFragment[] fragments = javaProjects[i].getPackageFragments();
				IPackageFragment pFrag;
				for( int k = 0; k < fragments.length; k++ ) {
					pFrag = fragments[k];
					// Keeps a fragment that has children, or that has no non-Java resources. So an
					// empty fragment is listed, but one holding only non-Java files is skipped.
					if( pFrag.hasChildren() || pFrag.getNonJavaResources().length <= 0 ) {
						// The same package name can show up in several projects or source roots;
						// keying by name keeps only the first fragment found.
						if( !packages.containsKey( pFrag.getElementName() ) ) { 
							packages.put( pFrag.getElementName(), pFrag );
						}
					}
				}
			}
		} catch( JavaModelException e ) {
			WSAUtils.logError( e );
			handleError( shell, WSAUtils.getResourceString( TABLE_NAME + ".package_dialog_failed" ) );
			return;
		}
		
		packElements = new IPackageFragment[packages.size()];
		// Hashtable order is not defined, so the list dialog gets the packages in no set order.
		packElements = (IPackageFragment[])packages.values().toArray( packElements );
		
		JavaElementLabelProvider lp = new JavaElementLabelProvider( JavaElementLabelProvider.SHOW_DEFAULT );
		ElementListSelectionDialog dialog = new ElementListSelectionDialog( shell, lp );
		
		dialog.setTitle( WSAUtils.getResourceString( TABLE_NAME + ".package_selection_dialog_title" ) );
		dialog.setMessage( WSAUtils.getResourceString( TABLE_NAME + ".package_selection_dialog_message" ) );
		// set the packages
		dialog.setElements( packElements );
		dialog.setIgnoreCase( false );
		
		if( dialog.open() == Window.CANCEL ) return;
		
		// get the result
		Object[] result = dialog.getResult();
		
		if( result != null && result.length > 0 ) {
			String filter;
			String pack = ((IPackageFragment)result[0]).getElementName();
			// The default package has an empty name, so it cannot take the ".*" suffix and uses a
			// resource string instead. Package filters are built here and never pass through
			// validateFilter.
			if( pack.length() < 1 ) {
				// default package
				filter = WSAUtils.getResourceString( TABLE_NAME + ".default_package" );
			} else {
				// For example, package "org.example.util" becomes the filter "org.example.util.*".
				filter = pack + ".*";
			}
			fFilterContentProvider.addFilter( filter, true );
			updateActions( true );
		}
	}
	
	/**
	 * Passes every selected row to the provider in one call; with nothing selected the array is
	 * empty. The enable-all and disable-all buttons are then recomputed from the new row count.
	 */
	protected void removeFilterButtonPressed( Button button )
	{
		IStructuredSelection selection = (IStructuredSelection)fFilterViewer.getSelection();
		Object[] filters = selection.toArray();
		fFilterContentProvider.removeFilters( filters );
		updateActions( true );
	}

	/**
	 * Updates each FilterElement's stored state and then the viewer's checkboxes. The model has to
	 * be set directly because setting checks from code does not fire the check-state listener.
	 * Elements come from the provider, not the table, so rows and model cover the same set.
	 */
	protected void checkAllFilters( boolean checked )
	{
		Object[] elements = fFilterContentProvider.getElements( null );
		for( int i = 0; i < elements.length; i++ ) {
			FilterElement f = (FilterElement)elements[i];
			f.setChecked( checked );
		}
		fFilterViewer.setAllChecked( checked );
	}
	
	/**
	 * Bridges viewer check events to the provider.
	 */
	public class FilterStateListener implements ICheckStateListener
	{
		IFilterContentProvider fContentProvider;

		public FilterStateListener( IFilterContentProvider contentProvider )
		{
			fContentProvider = contentProvider;
		}

		public void checkStateChanged( CheckStateChangedEvent event )
		{
			// Calls toggleFilter rather than reading the event's new state. This relies on the
			// element's stored state always matching its checkbox before the click.
			FilterElement filter = (FilterElement)event.getElement();
			fContentProvider.toggleFilter( filter );
		}
	}
	
	/**
	 * Shows msg in a standard error dialog by wrapping it in an error StatusInfo. Passing a null
	 * message makes the dialog display the status text itself.
	 */
	protected void handleError( Shell shell, String msg )
	{
		StatusInfo status = new StatusInfo();
		status.setError( msg );
		ErrorDialog.openError( shell, WSAUtils.getResourceString("error_dialog.error"), (String)null, status );
	}

	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2002. All rights reserved.";	
}
