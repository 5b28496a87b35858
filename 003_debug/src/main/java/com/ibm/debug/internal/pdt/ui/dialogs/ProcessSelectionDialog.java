/*
 * Lists the processes reported by a newly created PICLDebugTarget in a two-column table (process
 * ID and executable name) and lets the user pick one row, whose ID the caller reads with
 * getSelectedProcess after open returns. createDialogArea builds the filter field and then calls
 * createTable, which fetches the list and attaches one object as both content and label provider,
 * a comparator and a filter. The comparator reads its sort column and direction straight from
 * fTable, and the filter reads fFilterText on every refresh, so header clicks and keystrokes only
 * change that widget state and call refresh. The Refresh button fetches the list again, replaces
 * fProcessDetails and clears the remembered selection.
 */
package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.ProcessDetail;
import com.ibm.debug.pdt.ProcessList;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ProcessSelectionDialog extends TrayDialog
{
    private Table                      fTable;

    private TableViewer                fTableViewer;

    private ProcessSelectionContentProvider fContentProvider;

    private Text                       fFilterText;

    private ProcessList                fProcessList;

    private ProcessDetail[]            fProcessDetails;

    /**
     * Serves both roles for the viewer: the input must be a ProcessDetail array, which is returned
     * unchanged as the element list.
     */
    public class ProcessSelectionContentProvider extends LabelProvider implements IStructuredContentProvider, ITableLabelProvider
    {
        public Object[] getElements(Object inputElement)
        {
            return (ProcessDetail[])inputElement;
        }

        public void dispose()
        {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
        }


        public Image getColumnImage(Object element, int columnIndex)
        {
            return null;
        }


        public String getColumnText(Object element, int columnIndex)
        {
            // Column 0 shows the process ID; every other column index gets the executable name,
            // which matches the two columns built in createTable.
            if (columnIndex == 0)
            {
                return ((ProcessDetail)element).getProcessID();
            }
            else
            {
                return ((ProcessDetail)element).getExecutableName();
            }
        }
    }

    /**
     * Holds no sort state of its own: the column and direction set by the header listeners on
     * fTable decide the order on each refresh.
     */
    public class ProcessSelectionComparator extends ViewerComparator
    {

        public int compare(Viewer viewer, Object e1, Object e2)
        {
            ProcessDetail detail1 = (ProcessDetail)e1;
            ProcessDetail detail2 = (ProcessDetail)e2;

            // sorting by the process ID column
            if (fTable.getColumn(0).equals(fTable.getSortColumn()))
            {
                if (fTable.getSortDirection() == SWT.UP) {
                    // IDs compare as numbers, so "9" sorts before "10"; an ID string that is not a
                    // decimal integer makes Integer.valueOf throw NumberFormatException.
                    return Integer.valueOf(detail1.getProcessID()).compareTo(Integer.valueOf(detail2.getProcessID()));
                } else {
                    return Integer.valueOf(detail2.getProcessID()).compareTo(Integer.valueOf(detail1.getProcessID()));
                }
            }

            // Any sort column other than column 0 orders by executable name with case-sensitive
            // String.compareTo.
            if (fTable.getSortDirection() == SWT.UP)
            {
                return detail1.getExecutableName().compareTo(detail2.getExecutableName());
            }
            else
            {
                return detail2.getExecutableName().compareTo(detail1.getExecutableName()); 
            }
        }
    }

    public class ProcessSelectionFilter extends ViewerFilter
    {
        /**
         * Defaults to true, so the filter text matches regardless of case.
         */
        boolean fIgnoreCase = true;

        public boolean select(Viewer viewer, Object parentElement, Object element)
        {
            String filterText = fFilterText.getText();
            // Turns the user's wildcards into regex: "*" matches any run and "?" one character;
            // other regex metacharacters keep their regex meaning, so "." matches any character.
            filterText = filterText.replaceAll("\\*", ".*");         //$NON-NLS-1$ //$NON-NLS-2$
            filterText = filterText.replaceAll("\\?", ".");         //$NON-NLS-1$ //$NON-NLS-2$

            // matches() must cover the whole string, so the trailing ".*" makes this a prefix
            // test: "12" keeps ID "1234" but not "3412", and an empty filter becomes ".*", which
            // keeps every row.
            String regex = filterText + ".*";                       //$NON-NLS-1$
            
            Pattern pattern = null;
            // Text such as "[" fails to compile with a PatternSyntaxException, a RuntimeException,
            // which is swallowed and leaves pattern null.
            try
            {
                if (fIgnoreCase)
                    pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                else
                    pattern = Pattern.compile(regex);
            }
            catch (RuntimeException ignore)
            {
            }

            // an invalid filter expression filters nothing out
            if (pattern == null)
            {
                return true;
            }

            // A row is kept when either its ID or its executable name matches; for example "ja*"
            // keeps an executable named "java.exe".
            Matcher matcher = pattern.matcher(((ProcessDetail)element).getProcessID());
            if (matcher.matches())
            {
                return true;
            }

            matcher = pattern.matcher(((ProcessDetail)element).getExecutableName());
            if (matcher.matches())
            {
                return true;
            }

            return false;
        }
    }

    // selected process ID from table
    private String fSelectedProcessID = null;

    /**
     * Key of the dialog-settings section where the dialog's stored size and location are kept.
     */
    private static final String SETTINGSSECTION = PICLDebugPlugin.getPluginID() + ".processSelectionDialog2"; //$NON-NLS-1$

    public ProcessSelectionDialog(Shell parent)
    {
        super(parent);

        setShellStyle(getShellStyle() | SWT.RESIZE);
    }


    public int open()
    {
        // Runs the whole blocking open, including fetching the process list during creation, under
        // a busy cursor; the qualified super call reaches TrayDialog's open rather than this
        // override, which would recurse.
        BusyIndicator.showWhile(null, new Runnable() 
        {
            public void run() 
            {
                ProcessSelectionDialog.super.open();
            }
        });

        // The return code is set when the dialog closes, so it is read after showWhile returns.
        return getReturnCode();
    }


    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
     */
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        shell.setText(PICLMessages.ProcessSelectionDialog_title);
    }


    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
        // RETRY_ID is reused as the id of the Refresh button, which buttonPressed handles itself
        // instead of closing.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.RETRY_ID, PICLMessages.ProcessSelectionDialog_refreshButton, false);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }


    /**
     * Button pressed event handler.
     * 
     * @param buttonId the button's ID
     */
    protected void buttonPressed(int buttonId) 
    {
        if (buttonId == IDialogConstants.RETRY_ID)
        {
            // Redraw is off while the rows are removed and refilled so the table does not flicker
            // in between.
            fTable.setRedraw(false);

            fTable.removeAll();
            
            PICLDebugTarget pdt = new PICLDebugTarget();
            // A null list means no process data is available: the table is given an empty array
            // and an error message is shown.
            ProcessList processList = pdt.getProcessDetailList();
            if (processList == null)
            {
                fProcessDetails = new ProcessDetail[0];
                PICLDebugPlugin.showMessageDialog(null, 1,
                        PICLMessages.Attach_errorTitle,
                        PICLMessages.picl_debug_target_error_engineNotLaunched,
                        false);
            }
            else
            {
                fProcessDetails = processList.getProcessDetails();
            }
            // The new input goes through the same filter and comparator, so the current filter
            // text and sort order still apply.
            createTableEntries();

            // The earlier pick is forgotten, so pressing OK right after a refresh without clicking
            // a row yields null.
            fSelectedProcessID = null;

            fTable.setRedraw(true);            
        }
        else
        {
            // OK and Cancel fall to the base class, which sets the matching return code and
            // closes.
            super.buttonPressed(buttonId);
        }
    }


    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent)
    {
        // The cast relies on the base dialog area using a GridLayout.
        Composite composite = (Composite)super.createDialogArea(parent);
        ((GridLayout)composite.getLayout()).numColumns = 1;

        Label label = new Label(composite, SWT.NONE);
        label.setText(PICLMessages.ProcessSelectionDialog_filterDesc);

        fFilterText = new Text(composite, SWT.BORDER);
        fFilterText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        // Each edit refreshes the viewer, which reruns the filter over every process.
        fFilterText.addListener(SWT.Modify, new Listener()
        {
            public void handleEvent(Event event)
            {
                fTableViewer.refresh();
            }
        });

        createTable(composite);

        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        gridData.verticalAlignment = GridData.FILL;
        gridData.grabExcessVerticalSpace = true;
        gridData.horizontalSpan = 1;
        // Gives the table an initial height of 250 pixels; it still grows with the dialog.
        gridData.heightHint = 250;
        fTable.setLayoutData(gridData);

        // set F1 help
        PlatformUI.getWorkbench().getHelpSystem().setHelp(getShell(), PICLUtils.getHelpResourceString("browse_process")); //$NON-NLS-1$
        
        return composite;
    }


    /**
     * Create the process table
     * 
     * @param parent the parent composite
     */
    private void createTable(Composite parent)
    {
        // SINGLE selection means at most one row can be selected, which the selection listener
        // below relies on.
        fTable = new Table(parent, SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        fTable.setHeaderVisible(true);

        fTableViewer = new TableViewer(fTable);

        fContentProvider = new ProcessSelectionContentProvider();
        
        fTableViewer.setContentProvider(fContentProvider);
        fTableViewer.setLabelProvider(fContentProvider);
        fTableViewer.setComparator(new ProcessSelectionComparator());
        fTableViewer.addFilter(new ProcessSelectionFilter());

        TableLayout tableLayout = new TableLayout();
        PICLDebugTarget pdt = new PICLDebugTarget();
        fProcessList = pdt.getProcessDetailList();
        
		// Without a list the method returns before any column or input is created, leaving
		// fProcessDetails null and the table empty.
		if (fProcessList == null) {
			PICLDebugPlugin.showMessageDialog(null, 1,
					PICLMessages.Attach_errorTitle,
					PICLMessages.picl_debug_target_error_engineNotLaunched,
					false);
			return;
		}

        fProcessDetails = fProcessList.getProcessDetails();

        // the process ID column
        tableLayout.addColumnData(new ColumnWeightData(10));

        // the process image name column
        tableLayout.addColumnData(new ColumnWeightData(10));

        // create process ID column
        TableColumn column = new TableColumn(fTable, SWT.LEFT);
        // Both header texts come from the process list rather than from this dialog's messages.
        column.setText(fProcessList.getProcessIDColName());
        column.addSelectionListener(new SelectionListener () 
        {
            public void widgetDefaultSelected(SelectionEvent e) 
            {
                widgetSelected(e);
            }

            // A header click makes this column the sort column and toggles the direction, which is
            // shared by both columns: after the initial UP on the name column, the first ID click
            // sorts IDs descending.
            public void widgetSelected(SelectionEvent e) 
            {
                fTable.setSortColumn(fTable.getColumn(0));
                if (fTable.getSortDirection() == SWT.UP)
                {
                    fTable.setSortDirection(SWT.DOWN);
                }
                else
                {
                    fTable.setSortDirection(SWT.UP);
                }
                fTableViewer.refresh();
            }
        });

        // create process image name column
        column = new TableColumn(fTable, SWT.LEFT);
        column.setText(fProcessList.getExecutableColName());
        column.addSelectionListener(new SelectionListener () 
        {
            public void widgetDefaultSelected(SelectionEvent e) 
            {
                widgetSelected(e);
            }

            public void widgetSelected(SelectionEvent e) 
            {
                fTable.setSortColumn(fTable.getColumn(1));
                if (fTable.getSortDirection() == SWT.UP)
                {
                    fTable.setSortDirection(SWT.DOWN);
                }
                else
                {
                    fTable.setSortDirection(SWT.UP);
                }
                fTableViewer.refresh();
            }
        });

        // Starts sorted ascending by executable name.
        fTable.setSortDirection(SWT.UP);
        fTable.setSortColumn(fTable.getColumn(1));

        fTable.setLayout(tableLayout);
        fTable.setEnabled(true);
        // The ID is captured whenever the selection changes, so it is already stored when OK
        // closes the dialog.
        fTable.addSelectionListener(new SelectionListener () 
        {
            public void widgetDefaultSelected(SelectionEvent e) 
            {
                widgetSelected(e);
            }

            public void widgetSelected(SelectionEvent e) 
            {
                TableItem[] items = fTable.getSelection();
                // With a single-selection table anything but exactly one item means nothing is
                // chosen.
                if ((items != null) && (items.length == 1))
                {
                    // get selected process ID from table
                    fSelectedProcessID = items[0].getText(0);
                }
                else
                {
                    fSelectedProcessID = null;
                }
            }
        });

        // Input is set last, after comparator, filter and sort state exist, so the first display
        // is already filtered and sorted.
        createTableEntries();
    }


    /**
     * Create the table entries.
     */
    private void createTableEntries()
    {
        // The viewer passes this array back to getElements and keeps it as its input.
        fTableViewer.setInput(fProcessDetails);
    }

    
    /**
     * Get the selected process ID
     * 
     * @return the selected process ID
     */
    public String getSelectedProcess() {
        // Null until a row is clicked or after a refresh; the value is not cleared on Cancel, so
        // callers check open's return code first.
        return fSelectedProcessID;
    }


    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
     */
    protected Control createContents(Composite parent)
    {
        Control control = super.createContents(parent);
        
        // Gives every control, including the buttons, the dialog font.
        Dialog.applyDialogFont(control);
        
        return control;
    }


    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#getDialogBoundsSettings()
     */
    protected IDialogSettings getDialogBoundsSettings()
    {
        // The section is created on first use, so later openings restore the size and location
        // saved under SETTINGSSECTION.
        IDialogSettings settings = PICLDebugPlugin.getInstance().getDialogSettings();
        IDialogSettings section = settings.getSection(SETTINGSSECTION);
        if (section == null)
            section = settings.addNewSection(SETTINGSSECTION);
        return section;
    }
}
