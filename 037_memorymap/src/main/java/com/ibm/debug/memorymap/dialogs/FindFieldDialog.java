/*
 * Presents a modal, resizable search dialog over a set of memory map elements. A virtual table
 * lists the elements, a wildcard query filters them on one chosen column, header clicks sort them,
 * and the selected row's address, offset, description and value appear in a detail panel. The
 * caller must supply the elements through setElements before the dialog area is built, because
 * createDialogArea sorts that array straight away. Every change to the view goes through
 * getElements, search or sort and ends in resetTable, which keeps the table's item count equal to
 * the length of fCurrentlyDisplayedMaps, the array the SetData listener indexes. Column
 * visibility, the partition and auto-build toggles and the last search type persist in the plugin
 * preference store, and getResult yields the row chosen when OK was pressed.
 */
package com.ibm.debug.memorymap.dialogs;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapPartitionElement;
import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.memorymap.actions.BuildMapAction;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.views.FindDialogLabelProvider;
import com.ibm.debug.memorymap.views.MemoryMapLabelProvider;
import com.ibm.debug.pdt.internal.common.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ListSelectionDialog;

public class FindFieldDialog extends TrayDialog {
    /**
     * The full element set. expandUnbuilt replaces it with the union of old and newly built
     * elements. While fCurrentlyDisplayedMaps is this same array, sort reorders it in place.
     */
    private MapElement[] fMapElements; // maps previously generated
    /**
     * Root elements not yet built. They are handed to BuildMapAction when auto-expand is checked,
     * and replaced by an empty list after a build without error so they are not built twice.
     */
    private List<Object> fUnbuiltElements; // elements waiting to be built
    private FindDialogLabelProvider fLabelProvider;
    private MemoryMapRendering fRendering;
    // The search button and type combo
    private Combo fSearchTypeCombo;
    private Text searchQuery;
    /**
     * Holds the escaped regex of the previous search, not the raw query. search compares the new
     * regex with it to decide whether the current rows can simply be narrowed.
     */
    private String fLastSearchFilter;
    /**
     * Table column index the query is matched against. It indexes columnLabels, and can differ
     * from the combo index when hidden columns have been removed from the combo.
     */
    private int fSearchColumn = 0;
    /**
     * Headers in table creation order, so columnLabels[i] names table column i.
     */
    private String[] columnLabels;
    // common dialog box 'preferences'
    private final static String SETTINGSSECTION = "com.ibm.debug.memorymap.find_dialog";
    private IPreferenceStore fStore;
    private MapElement fResult;
    /**
     * Rows in display order. The SetData listener reads this array by row index, so its length
     * must match the item count that resetTable sets.
     */
    private MapElement[] fCurrentlyDisplayedMaps;
    // The maps table composite
    private Table fTable;
    private TableColumn fDescCol;
    private TableColumn fPathCol;
    private TableColumn fGroupCol;
    private TableColumn fFieldCol;
    private DetailViewer fDetailViewer;

    /**
     * SWT.UP or SWT.DOWN. sort flips it when asked and copies it to the table header.
     */
    private int fSortDirection = SWT.UP;
    /**
     * Column whose label text sort compares. It falls back to the field column when that column is
     * hidden.
     */
    private int fSortColumnIndex = 0;
    /**
     * These indexes follow the order in which createDialogArea creates the table columns.
     */
    public final static int FIELD_COL_INDEX = 0;
    public final static int DESC_COL_INDEX = 1;
    public final static int PATH_COL_INDEX = 2;
    public final static int GROUP_COL_INDEX = 3;

    /**
     * The label provider must really be a FindDialogLabelProvider, or this cast throws
     * ClassCastException. PRIMARY_MODAL blocks input to the parent shell while the dialog is open.
     */
    public FindFieldDialog(Shell parent, MemoryMapLabelProvider labelProvider, MemoryMapRendering rendering) {
        super(parent);
        fLabelProvider = (FindDialogLabelProvider)labelProvider;
        fRendering = rendering;
        fStore = MemoryMapPlugin.getInstance().getPreferenceStore();
        setShellStyle(SWT.PRIMARY_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
    }

    @Override
    public Control createDialogArea(Composite parent) {
        // Create composite for grid layout
        Composite dialogArea = new Composite(parent, SWT.NONE);
        dialogArea.setLayout(new GridLayout());
        GridData data = new GridData(GridData.FILL_BOTH);
        data.grabExcessHorizontalSpace = true;
        dialogArea.setLayoutData(data);
        // The search type chooser drop down
        Label label = new Label(dialogArea, SWT.NONE);
        label.setText(MemoryMapLabels.FindFieldDialog_2);
        fSearchTypeCombo = new Combo(dialogArea, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData selectComboData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
        fSearchTypeCombo.setLayoutData(selectComboData);
        columnLabels = new String[]{MemoryMapLabels.FieldColumnHeader, MemoryMapLabels.DescColumnHeader, MemoryMapLabels.PathColumnHeader, MemoryMapLabels.GroupColumnHeader};
        fSearchTypeCombo.setItems(columnLabels);
        fSearchTypeCombo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The label is mapped back to a column index because hidden columns are removed
                // from the combo, so combo and column indexes can differ. Example: with
                // Description hidden the items are Field, Path, Group, and picking item 1 (Path)
                // sets fSearchColumn to 2.
                String filterType = fSearchTypeCombo.getItem(fSearchTypeCombo.getSelectionIndex());
                for (int i = 0; i < columnLabels.length; i++) {
                    if (filterType.equals(columnLabels[i])) {
                        fSearchColumn = i;
                        break;
                    }
                }
                
                // The list is reloaded without a table reset because sort resets the table anyway.
                // A non-empty query is then reapplied against the new column.
                getElements(false);
                sort(false);

                // perform new search if there is older search query
                String currentSearch = searchQuery.getText();
                if (currentSearch.length() > 0) {
                    search(currentSearch);
                }
            }
        });
        
        // Add a button for selecting which columns to display
        Button columnSelect = new Button(dialogArea, SWT.PUSH);
        GridData columnSelectData = new GridData();
        columnSelect.setText(MemoryMapLabels.FindFieldDialog_11);
        columnSelectData.horizontalAlignment = GridData.BEGINNING;
        columnSelect.setLayoutData(columnSelectData);
        columnSelect.addSelectionListener(new ColumnSelectListener());

        label = new Label(dialogArea, SWT.NONE);
        label.setText(MemoryMapLabels.find_field_action_dialog_message);
        label.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
        // The search query entry
        searchQuery = new Text(dialogArea, SWT.SINGLE | SWT.BORDER);
        searchQuery.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
        // Filters on every keystroke. Clearing the field restores the full list through search's
        // empty-query branch.
        searchQuery.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                String filter = searchQuery.getText();
                search(filter);
            }
        });
        searchQuery.setFocus();

        // With VIRTUAL, rows are filled lazily: the table asks for row data through SWT.SetData
        // only when a row first becomes visible or after clearAll.
        fTable = new Table(dialogArea, SWT.VIRTUAL | SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);

        fFieldCol = new TableColumn(fTable, SWT.BORDER | SWT.LEFT);
        fFieldCol.setText(MemoryMapLabels.FieldColumnHeader);

        fDescCol = new TableColumn(fTable, SWT.BORDER | SWT.LEFT);
        fDescCol.setText(MemoryMapLabels.DescColumnHeader);

        fPathCol = new TableColumn(fTable, SWT.BORDER | SWT.LEFT);
        fPathCol.setText(MemoryMapLabels.PathColumnHeader);

        fGroupCol = new TableColumn(fTable, SWT.BORDER | SWT.LEFT);
        fGroupCol.setText(MemoryMapLabels.GroupColumnHeader);

        fTable.setLinesVisible(true);
        fTable.setHeaderVisible(true);

        // Virtual table: fill in each row when it is first shown
        Listener tableUpdateListener = new Listener() {
            public void handleEvent(Event event) {
                TableItem tableItem = (TableItem)event.item;
                int i = event.index;
                // event.index is the row position. It is valid only while the item count was set
                // from this same array.
                MapElement selectedMap = fCurrentlyDisplayedMaps[i];
                setupSingleRow(tableItem, selectedMap);
            }
        };

        fTable.addListener(SWT.SetData, tableUpdateListener);

        // Every header click flips the direction, whether or not it is the column already sorted
        // on. The table's current direction is read first, so the flip starts from what the header
        // shows.
        SelectionAdapter sortListener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                TableColumn column = (TableColumn)e.widget;
                fSortColumnIndex = fTable.indexOf(column);
                fSortDirection = fTable.getSortDirection();
                sort(true);
            }
        };
        // Sorting runs before getElements. At this point fCurrentlyDisplayedMaps is the same array
        // as fMapElements, so the full set is sorted in place and the partition filter that
        // follows keeps that order.
        fTable.setSortColumn(fFieldCol);
        fTable.setSortDirection(fSortDirection);
        sort(false);
        getElements(true);
        // Each column carries its preference key as data. The loop below reads the key to restore
        // visibility, and ColumnSelectListener writes it back.
        fFieldCol.setData("com.ibm.debug.debug.memorymap.showfield");
        fPathCol.setData("com.ibm.debug.debug.memorymap.showpaths");
        fDescCol.setData("com.ibm.debug.debug.memorymap.showdesc");
        fGroupCol.setData("com.ibm.debug.debug.memorymap.showgrps");

        GridData tableData = new GridData();
        tableData.horizontalAlignment = GridData.FILL;
        tableData.verticalAlignment = GridData.FILL;
        tableData.grabExcessHorizontalSpace = true;
        tableData.grabExcessVerticalSpace = true;

        // Sizes the table to show about fifteen rows at first.
        tableData.heightHint = 15 * fTable.getItemHeight();
        fTable.setLayoutData(tableData);
        fTable.pack();

        fTable.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleSelectionChanged();
            }
        });
        // A double click accepts the current selection exactly as the OK button does.
        fTable.addListener(SWT.MouseDoubleClick, new Listener() {

            public void handleEvent(Event e) {
                okPressed();
            }
            
        });
        
        // Hidden columns are kept but given width zero. Their labels are removed from the search
        // combo so they cannot be searched on. Visible columns are packed and then set to a fixed
        // width of 150.
        for (int i = 0; i < fTable.getColumnCount(); i++) {
            TableColumn column = fTable.getColumn(i);
            boolean isVisible = fStore.getBoolean((String)column.getData());
            column.pack();
            column.setWidth(isVisible ? 150 : 0);
            if (!isVisible) {
                fSearchTypeCombo.remove(columnLabels[i]);
            }
            // Moving a column in SWT changes only its display order. getColumn and indexOf keep
            // creation indexes, so the index constants stay valid after a drag.
            column.setMoveable(true);
            column.addSelectionListener(sortListener);
        }
        // The stored value is the combo selection index saved in close(). The selected label is
        // mapped back to its column index. Negative values fall back to column 0.
        fSearchTypeCombo.select(fStore.getInt("com.ibm.debug.memormymap.last_srch"));
        fSearchColumn = 0;
        if (fSearchTypeCombo.getSelectionIndex() >= 0) {
            fSearchColumn = Math.max(0, Arrays.asList(columnLabels).indexOf(fSearchTypeCombo.getText()));
        }

        // check box for including partitions in the results
        Button showPartitions = new Button(dialogArea, SWT.CHECK);
        showPartitions.setText(MemoryMapLabels.FindFieldDialog_8);
        // The checkbox starts from the stored preference. The listener flips the stored value
        // rather than reading the checkbox, so the two must start in step.
        showPartitions.setSelection(fStore.getBoolean("com.ibm.debug.memormymap.showpartitions"));
        showPartitions.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // toggle the preference
                togglePreference("com.ibm.debug.memormymap.showpartitions");
                // Rebuilds the view from the full set, dropping MemoryMapPartitionElement
                // instances when the preference is now off, and resets the table.
                getElements(true);
                sort(false);
                // perform new search if there is older search query
                if (searchQuery.getText().length() > 0) {
                    search(searchQuery.getText());
                }
            }
        });
        showPartitions.setToolTipText(MemoryMapLabels.FindFieldDialog_9);
        // Add a checkbox which will auto expand down to the level being searched on
        final Button autoExpandButton = new Button(dialogArea, SWT.CHECK);
        autoExpandButton.setText(MemoryMapLabels.FindDialog_auto_expand);
        autoExpandButton.setSelection(fStore.getBoolean("com.ibm.debug.memormymap.autobuild"));
        autoExpandButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                boolean autoExpand = autoExpandButton.getSelection();
                // The build runs only when the box is being checked and roots are still pending.
                // In every other case, including unchecking, the checkbox state is simply stored.
                if (autoExpand && fUnbuiltElements != null && fUnbuiltElements.size() > 0) {
                    expandUnbuilt();
                    // toggle the preference
                    togglePreference("com.ibm.debug.memormymap.autobuild");
                    // The view is rebuilt from fMapElements, which expandUnbuilt has just replaced
                    // with the merged set. It is sorted because the merge loses order, and then
                    // the query is reapplied.
                    getElements(false);
                    sort(false);
                    if (searchQuery.getText().length() > 0) {
                        search(searchQuery.getText());
                    }
                    // make sure the auto expand preference is set correctly
                    autoExpandButton.setSelection(fStore.getBoolean("com.ibm.debug.memormymap.autobuild"));
                    
                } else {
                    // Unchecking only stores the preference. Elements that were already built stay
                    // in fMapElements.
                    fStore.setValue("com.ibm.debug.memormymap.autobuild", autoExpand);
                }
            }
            
        });
        // Set up a panel for the details of the selected element
        fDetailViewer = new DetailViewer(dialogArea);

        // Add some help
        PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogArea, "com.ibm.debug.memorymap.FindField_context");

        getShell().setText(MemoryMapLabels.find_field_action_dialog_title);
        dialogArea.pack();
        // An empty previous filter is a prefix of every regex, so the first search narrows the
        // current rows without reloading them.
        fLastSearchFilter = ""; //$NON-NLS-1$
        return dialogArea;
    }

    public MapElement getResult() {
        // Null until OK is pressed with a row selected. A later OK without a selection keeps the
        // earlier value.
        return fResult;
    }

    /**
     * Sets the map elements to search through
     * @param elements
     */
    public void setElements(MapElement[] elements) {
        // The display array starts as the same array, not a copy, so sorting the display also
        // reorders the array passed in.
        fMapElements = elements;
        fCurrentlyDisplayedMaps = fMapElements;
    }

    public void setUnbuiltElements(List<Object> unbuiltElements) {
        // Stored by reference. expandUnbuilt passes it to BuildMapAction and replaces it with an
        // empty list after a build without error.
        fUnbuiltElements = unbuiltElements;
    }

    /**
     * JFace uses this section to save and restore the dialog's size and position. The section is
     * created on first use.
     */
    @Override
    protected IDialogSettings getDialogBoundsSettings() {
        IDialogSettings settings = MemoryMapPlugin.getInstance().getDialogSettings();
        IDialogSettings section = settings.getSection(SETTINGSSECTION);
        if (section == null) {
            section = settings.addNewSection(SETTINGSSECTION);
        }
        return section;
    }

    protected void handleSelectionChanged() {
        // The table is single-selection, so only the first item matters. An empty selection clears
        // the detail panel.
        TableItem items[] = fTable.getSelection();
        if (items.length > 0) {
            fDetailViewer.updateDetails((MapElement)items[0].getData());
        } else {
            fDetailViewer.clearLabels();
        }
    }

    @Override
    protected void okPressed() {
        // Without a selection the dialog still closes with OK, and fResult keeps whatever value it
        // had.
        TableItem[] selected = fTable.getSelection();
        if (selected != null && selected.length > 0) {
            fResult = (MapElement)selected[0].getData();
        }
        super.okPressed();
    }

    @Override
    public boolean close() {
        // Stores the combo index, not the column index. createDialogArea maps it back to a column
        // through the selected label text.
        fStore.setValue("com.ibm.debug.memormymap.last_srch", fSearchTypeCombo.getSelectionIndex());
        return super.close();
    }

    /**
     * This function calls the code to expand each of the unbuilt elements
     */
    private void expandUnbuilt() {
        // Builds the pending roots and merges the results into the element set.
        BuildMapAction action = new BuildMapAction(fRendering, false);
        action.setRootList(fUnbuiltElements);
        // A HashSet merges old and newly built elements without duplicates but loses their order,
        // so the caller sorts afterwards.
        HashSet<Object> newElements = new HashSet<Object>(Arrays.asList(fMapElements));
        newElements.addAll(action.runWithoutExpand(true));
        // Check for expansion errors
        Exception error = action.getException();
        // Only a build without error clears the pending roots. After an error they stay, and
        // checking auto-expand again rebuilds them.
        if (error == null) {
            // signal that these elements need not be built again
            fUnbuiltElements = Collections.emptyList();
        } else if (!error.getMessage().equals(MemoryMapLabels.ExpandMapAction_cancelling_expansion)) {
            // Errors are shown in a dialog, except one whose message equals the
            // cancelling-expansion label, which is passed over silently.
            ExpansionErrorDialog dialog = new ExpansionErrorDialog(action.getException(), CommonUtils.getShell(), new String[]{IDialogConstants.OK_LABEL}, true);
            dialog.open();
        }
        action.setExpansionRoot((MemoryMap)fRendering.getRootElement());
        // fMapElements takes the merged set even when an error was reported, because the built
        // elements were added before the check.
        fMapElements = new MapElement[newElements.size()];
        newElements.toArray(fMapElements);
    }

    private void getElements(boolean reset) {
        // Filtering returns a fresh array, while showing partitions reuses fMapElements itself.
        // Callers pass reset as false when a sort or search follows, since both end by resetting
        // the table.
        if (!fStore.getBoolean("com.ibm.debug.memormymap.showpartitions")) {
            fCurrentlyDisplayedMaps = getFilteredList(fMapElements);
        } else {
            fCurrentlyDisplayedMaps = fMapElements;
        }
        if (reset) {
            resetTable();
        }
    }

    /**
     * Keeps input order. Instances of MemoryMapPartitionElement or its subclasses are dropped.
     */
    private MapElement[] getFilteredList(MapElement[] elements) {
        ArrayList<MapElement> newList = new ArrayList<MapElement>();
        for (int i = 0; i < elements.length; i++) {
            if (!(elements[i] instanceof MemoryMapPartitionElement)) {
                newList.add(elements[i]);
            }
        }
        return newList.toArray(new MapElement[newList.size()]);
    }

    /**
     * clearAll discards cached row contents so SWT.SetData fires again for visible rows. The item
     * count must equal the array length, or the listener would read past the array's end.
     */
    private void resetTable() {
        fTable.clearAll();
        fTable.setItemCount(fCurrentlyDisplayedMaps.length);
    }

    /**
     * An empty query restores the partition-filtered full list in sorted order and forgets the
     * previous filter.
     */
    private void search(String filter) {
        if (filter.length() == 0) {
            fLastSearchFilter = ""; //$NON-NLS-1$
            getElements(true);
            sort(false);
            return;
        }
        // Wildcards become regex. '?' matches one character and '*' matches any run; then ^ ( ) +
        // { } [ ] | $ - \ are escaped so they match literally. Example: "a*(b?" becomes "a.*\(b.".
        filter = filter.replace('?', '.');
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < filter.length(); i++) {
            if (filter.charAt(i) == '*') {
                buffer.append(".*"); //$NON-NLS-1$
            } else {
                buffer.append(filter.charAt(i));
            }
        }
        filter = buffer.toString();
        filter = filter.replaceAll("([\\^\\(\\)\\+\\{\\}\\[\\]\\|\\$\\-\\\\])","\\\\$1");

        // The match is case-insensitive, and find() matches anywhere in the text. For example,
        // query ab? becomes regex ab., which matches xABcd at position 1.
        Pattern pattern = Pattern.compile(filter , Pattern.CASE_INSENSITIVE);
        // Typing more characters usually extends the previous regex, so only the already narrowed
        // rows are searched; otherwise the list is reloaded from fMapElements. Example: after a.*,
        // the new regex a.*b keeps the current rows, while a (after deleting the star) reloads
        // them.
        if (!filter.startsWith(fLastSearchFilter)) {
            getElements(false);
        }
        ArrayList<MapElement> list = new ArrayList<MapElement>();
        for (int i = 0; i < fCurrentlyDisplayedMaps.length; i++) {
            // Matches against the label provider's text for the chosen column, not against the
            // element itself.
            String text = fLabelProvider.getColumnText(fCurrentlyDisplayedMaps[i], fSearchColumn);
            Matcher matcher = pattern.matcher(text);
            if (matcher.find()) {
                list.add(fCurrentlyDisplayedMaps[i]);
            }
        }
        fLastSearchFilter = filter;
        // Results keep the order of the rows searched and are not re-sorted here.
        fCurrentlyDisplayedMaps = new MapElement[list.size()];
        list.toArray(fCurrentlyDisplayedMaps);
        resetTable();
    }

    /**
     * Stores the element on the item so selection handling and okPressed can read it back. The
     * text fills every column, while the image goes only in the field column.
     */
    private void setupSingleRow(TableItem tableItem, MapElement selectedMap) {
        tableItem.setData(selectedMap);
        tableItem.setText(fLabelProvider.getAllLabels(selectedMap));
        tableItem.setImage(fLabelProvider.getColumnImage(selectedMap, FIELD_COL_INDEX));
        tableItem.setForeground(fLabelProvider.getForeground(selectedMap));
    }

    // This is a panel for viewing detailed 
    // information on the selected element.
    private class DetailViewer
    {
        /**
         * Lays out a two-column grid of caption and value, with one row each for address, map
         * offset, description and contents.
         */
        private Composite fParent;
        private Label fAddress;
        private Label fDescription;
        private Label fMapOffset;
        private Text fContents;

        public DetailViewer(Composite composite) {
            fParent = new Composite(composite, SWT.NONE);
            GridLayout layout = new GridLayout(2, false);
            layout.horizontalSpacing = 1;
            fParent.setLayout(layout);
            GridData data = new GridData(GridData.FILL_BOTH);
            data.grabExcessHorizontalSpace = true;
            data.grabExcessVerticalSpace = true;
            fParent.setLayoutData(data);
            GridData valueData = new GridData(GridData.FILL_BOTH);
            valueData.verticalAlignment = GridData.BEGINNING;
            GridData labelData = new GridData();
            labelData.verticalAlignment = GridData.BEGINNING;

            Label fAddressLabel = new Label(fParent, SWT.NONE);
            fAddressLabel.setLayoutData(labelData);
            fAddress = new Label(fParent, SWT.NONE);
            fAddress.setLayoutData(valueData);

            labelData = new GridData();
            labelData.verticalAlignment = GridData.BEGINNING;
            Label fMapOffsetLabel = new Label(fParent, SWT.NONE);
            fMapOffsetLabel.setLayoutData(labelData);
            fMapOffset = new Label(fParent, SWT.NONE);
            fMapOffset.setLayoutData(valueData);
            
            labelData = new GridData();
            labelData.verticalAlignment = GridData.BEGINNING;
            Label descriptionLabel = new Label(fParent, SWT.NONE);
            descriptionLabel.setLayoutData(labelData);
            fDescription = new Label(fParent, SWT.NONE);
            fDescription.setLayoutData(valueData);

            labelData = new GridData();
            labelData.verticalAlignment = GridData.BEGINNING;
            Label fContentLabel = new Label(fParent, SWT.NONE);
            fContentLabel.setLayoutData(labelData);
            fContents = new Text(fParent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);

            // The GC is needed only to read font metrics and is disposed straight away. The
            // metrics turn four lines of text into a pixel height for the contents box.
            GC gc = new GC(fContents);
            gc.setFont(fContents.getFont());
            FontMetrics fontMetrics = gc.getFontMetrics();
            gc.dispose();

            int height = Dialog.convertHeightInCharsToPixels(fontMetrics, 4);
            final GridData data2 = new GridData(GridData.FILL, GridData.BEGINNING, true, true);
            data2.heightHint = height;

            fContents.setLayoutData(data2);

            fContents.setSize(fContents.computeSize(SWT.DEFAULT, SWT.DEFAULT));

            // Only the captions get text here. The value labels stay empty until a row is
            // selected.
            fAddressLabel.setText(MemoryMapLabels.FindFieldDialog_4);
            descriptionLabel.setText(MemoryMapLabels.Description);
            fMapOffsetLabel.setText(MemoryMapLabels.FindFieldDialog_5);
            fContentLabel.setText(MemoryMapLabels.FindFieldDialog_6);
        }

        public void clearLabels() {
            fContents.setText(""); //$NON-NLS-1$
            fMapOffset.setText(""); //$NON-NLS-1$
            fAddress.setText(""); //$NON-NLS-1$
            fDescription.setText(""); //$NON-NLS-1$
        }

        public void updateDetails(MapElement element) {
            // The address is shown after one leading space.
            StringBuffer buffer = new StringBuffer(" "); //$NON-NLS-1$
            fAddress.setText(buffer.append( element.getAddressInHexString()).toString());
            // The offset is turned into lowercase hex by Long.toHexString and bound into the
            // prefix pattern; for example, an offset of 255 gives ff.
            fMapOffset.setText(NLS.bind(MemoryMapLabels.hex_string_prefix, Long.toHexString(element.getOffset())));

            String text = fLabelProvider.getValue(element);
            fContents.setText(text);
            // recompute the text size
            fContents.setSize(fContents.computeSize(SWT.DEFAULT,SWT.DEFAULT));
            fDescription.setText( element.getDescription() == null ? "" : element.getDescription()); //$NON-NLS-1$
            // Packing the panel and laying out the whole dialog area again lets longer values
            // widen their labels instead of being clipped.
            fParent.pack(true);
            ((Composite)getDialogArea()).layout(true);
        }
    }
    
    // Helper methods
    
    /**
     * helper to update the show/hide pref for a setting.
     * @param preferenceName to toggle
     */
    private void togglePreference(String preferenceName) {
        // Flips the stored boolean without looking at any checkbox, so it relies on the store
        // matching the control.
        boolean pref = fStore.getBoolean(preferenceName);
        fStore.setValue(preferenceName, !pref);
    }
    
    /**
     * Sorts fCurrentlyDisplayedMaps in place by the label text of fSortColumnIndex. It then
     * updates the header indicator and resets the table so virtual rows are filled again in the
     * new order.
     */
    private void sort(boolean swapDirection){
        if (swapDirection) {
            fSortDirection = fSortDirection == SWT.UP ? SWT.DOWN : SWT.UP;
        }
        Arrays.sort(fCurrentlyDisplayedMaps , new Comparator<Object>() {
            public int compare(Object o, Object o1) {
                if (o == null || !(o instanceof MapElement) || o1 == null || !(o1 instanceof MapElement)) {
                    return 0;
                }
                MapElement lhs = (MapElement)o;
                MapElement rhs = (MapElement)o1;
                String text = fLabelProvider.getColumnText(lhs, fSortColumnIndex);
                String text2 = fLabelProvider.getColumnText(rhs, fSortColumnIndex);
                // String.compareTo compares characters and is case-sensitive, so "10" sorts before
                // "9" and "Z" before "a".
                if (fSortDirection == SWT.UP) {
                    return text.compareTo(text2);
                }
                return text2.compareTo(text);
            }
        });
        fTable.setSortColumn(fTable.getColumn(fSortColumnIndex));
        fTable.setSortDirection(fSortDirection);
        resetTable();
    };

    /**
     * Select columns to display
     */
    private class ColumnSelectListener extends SelectionAdapter
    {
        /**
         * Offers table columns 1 to 3 only, so the field column is always shown and cannot be
         * deselected here.
         */
        IStructuredContentProvider contentProvider = new IStructuredContentProvider(){

            public Object[] getElements(Object inputElement) {
                Object[] elements = new Object[3];
                System.arraycopy(fTable.getColumns(), 1, elements, 0, 3);
                return elements;
            }

            public void dispose() {
            }

            public void inputChanged(Viewer viewer, Object oldInput,
                    Object newInput) {
            }
        };
        LabelProvider labelProvider = new LabelProvider(){
            @Override
            public String getText(Object element) {
                TableColumn column = (TableColumn)element;
                return column.getText();
            }
        };
        
        public void widgetSelected(SelectionEvent e) {
            ListSelectionDialog dialog = new ListSelectionDialog(getShell(), fTable, contentProvider, labelProvider, MemoryMapLabels.FindFieldDialog_12);
            // set defaults
            List<Item> defaultSelections = new ArrayList<Item>();
            // Columns currently wider than zero start out checked.
            for (int i = 1; i < fTable.getColumnCount(); i++) {
                if (fTable.getColumn(i).getWidth() > 0) {
                    defaultSelections.add(fTable.getColumn(i));
                }
            }
            dialog.setInitialElementSelections(defaultSelections);
            dialog.setTitle(MemoryMapLabels.FindFieldDialog_10);
            if (dialog.open() == Window.OK) {
                Object[] selection = dialog.getResult();
                // The three optional columns are all hidden first, then the chosen ones are shown
                // at width 150.
                fPathCol.setWidth(0);
                fGroupCol.setWidth(0);
                fDescCol.setWidth(0);
                for (int i = 0; i < selection.length; i++) {
                    ((TableColumn)selection[i]).setWidth(150);
                }
                // The current search label is saved before the combo is rebuilt, because
                // rebuilding shifts the combo indexes.
                String currentSearchType = fSearchTypeCombo.getItem(fSearchTypeCombo.getSelectionIndex());
                // All labels are restored, then the labels of hidden columns are removed while
                // each column's visibility is saved to its preference key.
                fSearchTypeCombo.setItems(columnLabels);
                for (int i = 1; i < 4; i++) {
                    TableColumn column = fTable.getColumn(i);
                    boolean isVisible = !(column.getWidth() == 0);
                    fStore.setValue((String)column.getData(), isVisible);
                    if (!isVisible) {
                        fSearchTypeCombo.remove(columnLabels[i]);
                    }
                }
                // If the searched column is still visible, its label is selected again by text.
                // Otherwise the search falls back to the field column and the query is rerun; with
                // an empty query, search resets and sorts the list itself.
                if (fTable.getColumn(fSearchColumn).getWidth() != 0) {
                    for (int i = 0; i < fSearchTypeCombo.getItems().length; i++) {
                        if (fSearchTypeCombo.getItems()[i].equals(currentSearchType)) {
                            fSearchTypeCombo.select(i);
                            break;
                        }
                    }
                } else {
                    fSearchTypeCombo.select(0);
                    fSearchColumn = 0;
                    getElements(false);
                    search(searchQuery.getText());
                }
                // A hidden sort column falls back to the field column, keeping the direction the
                // table currently shows.
                if (fTable.getSortColumn().getWidth() == 0) {
                    fSortColumnIndex = 0;
                    fSortDirection = fTable.getSortDirection();
                    sort(false);
                }
            }
        }
    }
}
