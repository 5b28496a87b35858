package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.actions.BuildMapAction;
import com.ibm.debug.memorymap.actions.ChangeGroupAction;
import com.ibm.debug.memorymap.actions.ChangeOffsetModeAction;
import com.ibm.debug.memorymap.actions.ChangeRepresentationAction;
import com.ibm.debug.memorymap.actions.ChooseRenderingColumnsAction;
import com.ibm.debug.memorymap.actions.CollapseAllAction;
import com.ibm.debug.memorymap.actions.CopyMemoryMapToClipboardAction;
import com.ibm.debug.memorymap.actions.EditDescriptionAction;
import com.ibm.debug.memorymap.actions.EditValueAction;
import com.ibm.debug.memorymap.actions.FindFieldAction;
import com.ibm.debug.memorymap.actions.ManageGroupsAction;
import com.ibm.debug.memorymap.actions.OpenMapFileAction;
import com.ibm.debug.memorymap.actions.PrintMemoryMapAction;
import com.ibm.debug.memorymap.actions.SetGroupAction;
import com.ibm.debug.memorymap.actions.ToggleShowTypesAction;
import com.ibm.debug.memorymap.dialogs.ResizeableConfirmationDialog;
import com.ibm.debug.memorymap.utils.CachedMapElement;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapMessages;
import com.ibm.debug.memorymap.utils.MemoryMapProperty;
import com.ibm.debug.memorymap.views.MemoryMapContentProvider;
import com.ibm.debug.memorymap.views.MemoryMapLabelProvider;
import com.ibm.debug.pdt.internal.common.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.ui.memory.IResettableMemoryRendering;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.part.PageBook;

/**
 * Tree-based memory map rendering for one mapping file. Most work (refresh, selection, menus,
 * property changes) is skipped until createControl has finished and set fFinishedSetup.
 */
public class MemoryMapRendering extends AbstractMemoryMapRendering
implements IResettableMemoryRendering, ISelectionChangedListener, IPropertyChangeListener, MappingFileChangeListener {

	private static final String SPACE = " "; //$NON-NLS-1$
	/**
	 * Indicates whether a user should be prompted with the group preservation dialog
	 */
	private static boolean fConfirmPreserveGroups = true;
	/**
	 * Indicates whether a user elected to preserve specifiec groups
	 */
	private static boolean fPreserveGroups = false;

	/**
	 * The label provider for this tree viewer
	 */
	private MemoryMapLabelProvider fLabelProvider;

	/**
	 * The content provider for this tree viewer
	 */
	private MemoryMapContentProvider fContentProvider;

	/**
	 * Indicates whether the setup of this rendering has completed. Is true if the rendering was successfully created
	 * and displayed to the user, false otherwise.
	 */
	private boolean fFinishedSetup;

	/**
	 * The file that specifies this map
	 */
	private File fFile;
	/**
	 * The label used to display the tool tip for this view 
	 */
	private Label fToolTipLabel;

	/**
	 * A shell for the tool tip to reside in
	 */
	private Shell fToolTipShell;

	/**
	 * Change Group Menu fields
	 */
	private MenuManager fChangeGroupMenu;
	public static final String CHANGE_GROUP_MENU = "com.ibm.debug.memorymap.showGroup"; //$NON-NLS-1$	

	/**
	 * Set Group Menu fields
	 */
	private MenuManager fSetGroupMenu;
	public static final String SET_GROUP_MENU = "com.ibm.debug.memorymap.setGroup"; //$NON-NLS-1$

	/**
	 * Open Map File Menu fields
	 */
	private MenuManager fOpenMapFileMenu;
	public static final String OPEN_MAP_FILE_MENU = "com.ibm.debug.memorymap.openMapFile"; //$NON-NLS-1$

	/**
	 * Representation menu fields
	 */
	private MenuManager fRepresentationMenu;
	public static final String REPRESENTATION_MENU = "com.ibm.debug.memorymap.representation"; //$NON-NLS-1$		

	/**
	 * The context id for this View and all of its children.
	 */
	public static final String CONTEXT_ID = "com.ibm.debug.memorymap.context"; //$NON-NLS-1$

	
	/**
	 * The command IDs used to reference commands in the plugin.xml
	 */
	public static final String FIND_COMMAND_ID = "com.ibm.debug.memorymap.command.find"; //$NON-NLS-1$
	public static final String EDIT_COMMAND_ID = "com.ibm.debug.memorymap.command.edit"; //$NON-NLS-1$

	/**
	 * The contextual menu actions to change the representation. 
	 */
	private ChangeRepresentationAction fHex, fAscii, fEbcdic, fDecimal, fBinary, fRestore;

	/**
	 * Contextual menu action that collapses the selected element and all of its children
	 */
	private CollapseAllAction fCollapseAllAction;

	/**
	 * Contextual menu action that builds the map using the given root
	 */
	private BuildMapAction fBuildAllAction; 

	/**
	 * Contextual menu action that builds the map using the given root
	 */
	private BuildMapAction fBuildSingleElementAction; 

	/**
	 * Contextual menu action that alllows user to edit the value of the map element
	 */
	private EditValueAction fEditValueAction; 

	/**
	 * Contextual menu action that allows user to find a field in the map
	 */
	private FindFieldAction fFindFieldAction;

	/**
	 * The action handler used to reference when the FIND command is pressed.
	 * This variable is used to unregister the action handler.
	 */
	private IHandler fFindFieldActionHandler;

	/**
	 * The action handler used to reference when the EDIT command is pressed.
	 * This variable is used to unregister the action handler.
	 */
	private IHandler fEditDescActionHandler;

	/**
	 * Action that opens the dialog for managing groups for this map
	 */
	private ManageGroupsAction fManageGroupsAction;

	/**
	 * Contextual menu action that prints the memory map to the printer
	 */
	private PrintMemoryMapAction fPrintAction; 

	/**
	 * Contextual menu action that copies the memory map to the clipboard
	 */
	private CopyMemoryMapToClipboardAction fCopyAction;

	/**
	 * Contextual menu action that allows the user to specify a description to be paired with this MemoryMap element
	 */
	private EditDescriptionAction fEditDescriptionAction;

	/**
	 * Action that toggles the display of types in the Map View
	 */
	private ToggleShowTypesAction fShowTypeAction; 

	/**
	 * The page book that will contain the tree viewer
	 */
	private PageBook fPageBook;	

	/**
	 * The viewer responsible for displaying the map
	 */
	private TreeViewer fTreeViewer;

	/**
	 * The list of IContextActivation objects activated by this rendering
	 */
	private ArrayList<IContextActivation> fContextList;

	/**
	 * A list of the expanded elements recorded before the map is rebuilt
	 */
	private ArrayList<Object> fOldExpandedElements; 

	/**
	 * A list of the elements of the rebuilt map that must be expanded
	 */
	private ArrayList<MemoryMap> fNewExpandedElements; 

	/**
	 *  Indicates whether the group must be retrieves to be displayed
	 */
	private boolean fExtractGroups;
	/**
	 * Set by addToCache when a property is edited in the view, and cleared when recreateMap
	 * discards the cache. rebuildMap only asks about preserving groups while this is true.
	 */
	private boolean fMapPropertyModified;

	/**
	 * The action used to change the group back to the base level
	 */
	private ChangeGroupAction fShowWholeMapAction;

	/**
	 * The action used to display the "Choose Columns..." menu item 
	 */
	private ChooseRenderingColumnsAction fChooseColumnsAction;

	/**
	 * The actions used to change the offset mode
	 */
	private static ChangeOffsetModeAction fDecimalModeAction = new ChangeOffsetModeAction("DECIMAL"); //$NON-NLS-1$
	/**
	 * These two static actions are shared by all renderings; their text is set again on every
	 * createPopupMenuActions call.
	 */
	private static ChangeOffsetModeAction fHexModeAction = new ChangeOffsetModeAction("HEX"); //$NON-NLS-1$

	/**
	 * A new instance of a MemoryMapRendering
	 * 
	 * @param rendId the renderings id
	 * @param inputFile the file to map
	 * @throws DebugException if cannot get the memory block or cannot read from the file
	 */
	public MemoryMapRendering(String rendId, File inputFile) throws DebugException {
		// The superclass is built before the existence check, so a missing file fails only after
		// it has run; the DebugException carries the file in its message.
		super(rendId, inputFile);
		this.fFile = inputFile;
		if (!fFile.exists()) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.debug.memorymap", 0,  //$NON-NLS-1$
					NLS.bind(MemoryMapMessages.memory_map_utils_error_file_error, inputFile), null);
			throw new DebugException(status);
		}
		if (getRenderingId() == null) {
			throw new NullPointerException();
		}
		this.fExtractGroups = true;
		this.fMapPropertyModified = false;
		this.fCurrentGroup = null;
		this.fOldExpandedElements = new ArrayList<>();
		this.fNewExpandedElements = new ArrayList<>();
		this.fContextList = new ArrayList<>();

		// Handlers exist from construction, so activated() can bind the commands even before any
		// control is created.
		createActionHandlers();
		this.fFinishedSetup = false;
	}

	@Override
	public String getMappingFile() {
		return this.fMappingFile;
	}
	public MapElement getRootElement() {
		return this.fRootLayout.getRootElement();
	}
	@Override
	public Control createControl(Composite parent) {
		fPageBook = new PageBook(parent, SWT.NONE);
		// Create the viewer...
		fTreeViewer = new TreeViewer(fPageBook, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		final Tree tree = fTreeViewer.getTree();

		tree.setHeaderVisible(true);

		IPreferenceStore store = MemoryMapPlugin.getInstance().getPreferenceStore();
		String[] names = { MemoryMapLabels.FieldColumnHeader, MemoryMapLabels.ValueColumnHeader, MemoryMapLabels.OffsetColumnHeader,
				MemoryMapLabels.AddressColumnHeader, MemoryMapLabels.DescColumnHeader };
		String[] showKeys = { "com.ibm.debug.memorymap.show_field", "com.ibm.debug.memorymap.show_val", //$NON-NLS-1$ //$NON-NLS-2$
				"com.ibm.debug.memorymap.show_offset", "com.ibm.debug.memorymap.show_addr", //$NON-NLS-1$ //$NON-NLS-2$
				"com.ibm.debug.memorymap.show_desc"}; //$NON-NLS-1$
		String[] bundleKey = { "com.ibm.debug.memorymap.field_col", "com.ibm.debug.memorymap.value", //$NON-NLS-1$ //$NON-NLS-2$
				"com.ibm.debug.memorymap.offset", "com.ibm.debug.memorymap.addr", "com.ibm.debug.memorymap.desc_col" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		Listener colResized = new Listener()
		{
			@Override
			public void handleEvent(Event e)
			{
				TreeColumn column = (TreeColumn)e.widget;
				IPreferenceStore store = MemoryMapPlugin.getInstance().getPreferenceStore();
				// The column's "width" data holds the preference key, so a resize stores the new
				// width under that key.
				store.setValue(column.getData("width").toString(), column.getWidth()); //$NON-NLS-1$

			}
		};

		// always set up using 5 columns
		for ( int k = 0 ; k < names.length ; k++ )
		{
			// A width of 0 is how this class marks a hidden column. getLabelForElement and the
			// offset submenu in fillContextMenu both test width > 0 rather than a visibility flag.
			int defaultColWidth = store.getInt(bundleKey[k]) ;
			TreeColumn col = new TreeColumn(tree, SWT.LEFT);
			col.setText(names[k]);
			boolean show = store.getBoolean(showKeys[k]);

			// set column width according to whether or not is it shown initially
			col.setWidth((show) ? defaultColWidth : 0);

			// "visible" holds the preference key that says whether the column is shown; "width"
			// holds the key for its stored width.
			col.setData("visible", showKeys[k]); //$NON-NLS-1$
			col.setData("width", bundleKey[k]); //$NON-NLS-1$

			// prevent a hidden column from being moved or resized w/ short drag of separator 
			col.setMoveable(show);
			col.setResizable(show);

			col.addListener(SWT.Resize, colResized);
			if (show)
				col.setResizable(true);
		}

		// fixed column order
		int[] columnOrder = new int[5];
		// Index 0 is left at its default of 0, so the order is the identity 0,1,2,3,4. Code
		// elsewhere relies on fixed indexes: 1 value, 2 offset, 4 description.
		columnOrder[1] = 1;
		columnOrder[2] = 2;
		columnOrder[3] = 3;
		columnOrder[4] = 4;
		tree.setColumnOrder(columnOrder);
		tree.setLinesVisible(true);
		tree.addListener(SWT.MouseDoubleClick, new Listener()
		{
			@Override
			public void handleEvent(Event e) 
			{
				doubleClick(tree, e) ;
			}
		});

		// With hash lookup the viewer finds elements by equals/hashCode, so map elements must keep
		// both stable while shown.
		fTreeViewer.setUseHashlookup(true);
		fPageBook.showPage(fTreeViewer.getControl());

		// Needs the tree to exist already; the tool tip shell is owned by the display's active
		// shell.
		configureToolTip();
		// Must come after the viewer is created: EditValueAction and ChooseRenderingColumnsAction
		// take the viewer or its tree.
		createPopupMenuActions();

		// Runs while fFinishedSetup is still false, so the createMapRoot override leaves the
		// viewer input alone; the input is set two lines below.
		setUpMap();

		setUpContentProvider();
		fTreeViewer.setInput(fMapParent);

		createPopupMenu(fTreeViewer.getControl());
		fTreeViewer.addSelectionChangedListener(this);
		super.setupSynchronization();

		// The root is expanded only when the map built without error; a failed expansion is logged
		// and the tree is left collapsed.
		if (!fErrorOccurred && fRootLayout.getRootElement() != null) {
			// expand whole map
			try {
				fTreeViewer.setExpandedState(fRootLayout.getRootElement(), true);
			} catch (Exception ce) {
				MemoryMapPlugin.logException(ce);
			}
		}

		// From here refresh, selection, property-change and context-menu handling stop returning
		// early.
		fFinishedSetup = true;
		fLabelProvider = new MemoryMapLabelProvider(this, fRenderTool);
		fTreeViewer.setLabelProvider(fLabelProvider);

		return fPageBook;
	}

	@Override
	public Control getControl() {
		return this.fPageBook;
	}

	/**
	 * Asks the page book to display the tree viewer field.
	 */
	private void displayTreeViewer() {
		// Showing the tree again also clears the error flag. Callers use this only after a
		// successful refresh or rebuild.
		if (fTreeViewer != null) {
			fErrorOccurred = false;
			fPageBook.showPage(fTreeViewer.getControl());
		}
	}

	@Override
	public void handleMapError(MemoryMapException mme) {
		// Disposing the content provider makes later refresh paths skip the tree, since they check
		// isDisposed.
		Control mapError = createMapErrorPage(mme, fPageBook);
		if (fContentProvider != null) {
			fContentProvider.dispose();
		}
		fPageBook.showPage(mapError);
	}
	@Override
	public void handleDebugError(DebugException e) {
		fPageBook.showPage(createDebugErrorPage(e, fPageBook));
	}
	@Override
	public void activated() {
		super.activated();
		IWorkbench workbench = PlatformUI.getWorkbench();
		IContextService contextService = workbench.getAdapter(IContextService.class);
		ICommandService commandService = workbench.getAdapter(ICommandService.class);			
		if (contextService != null && commandService != null) {			
			// Each activation adds its activation to the list, and deactivated() deactivates
			// everything in it.
			fContextList.add(contextService.activateContext(CONTEXT_ID)); // activate the memory map context

			// Recreate the handlers if they are missing
			if (fFindFieldActionHandler == null || fEditDescActionHandler == null) {
				createActionHandlers();
			}

			// The commands hold these handlers only while the rendering is active; deactivated()
			// sets them back to null.
			Command findFieldCommand = commandService.getCommand(FIND_COMMAND_ID);
			findFieldCommand.setHandler(fFindFieldActionHandler);

			Command editDescCommand = commandService.getCommand(EDIT_COMMAND_ID);
			editDescCommand.setHandler(fEditDescActionHandler);
		}
	}	

	@Override
	public void setMappingFile(String mapFile) {
		this.fMappingFile = mapFile;
		// Old layouts are disposed before the new root is built from the new file.
		disposeOfLayouts();
		this.fFile = new File(this.fMappingFile);
		createMapRoot(getMemoryBlock());
		if (fRootLayout != null) {
			// Recreate all the user actions used: these could have elements from the map
			createPopupMenuActions();
			// Handlers are rebuilt with the actions so the commands use the actions created for
			// the new map.
			createActionHandlers();
			this.fBuildAllAction.setExpansionRoot((MemoryMap)this.fRootLayout.getRootElement());
		}
	}
	@Override
	public boolean supportsGrouping() {
		return true;
	}
	@Override
	public boolean supportsCaching() {
		return true;
	}
	@Override
	public boolean shouldRetrieveGroups() {
		// supportsGrouping is always true here, so this returns just the flag set by
		// retrieveGroupingInfo.
		if (this.fExtractGroups && supportsGrouping()) {
			return true;
		} else {
			return false;
		}
	}	

	@Override
	public void deactivated() {
		super.deactivated();
		IWorkbench workbench = PlatformUI.getWorkbench();
		IContextService contextService = workbench.getAdapter(IContextService.class);	
		ICommandService commandService = workbench.getAdapter(ICommandService.class);
		if (contextService != null && commandService != null) {
			contextService.deactivateContexts(fContextList);

			Command findFieldCommand = commandService.getCommand(FIND_COMMAND_ID);					
			findFieldCommand.setHandler(null);

			Command editDescCommand = commandService.getCommand(EDIT_COMMAND_ID);
			editDescCommand.setHandler(null);

		}
	}
	/**
	 * Creates the action handlers for this viewer
	 */
	private void createActionHandlers() {
		fFindFieldActionHandler = new AbstractHandler() {		
			@Override
			public Object execute(ExecutionEvent event) throws ExecutionException {
				// Only handle the FIND command is this viewer if it is visible. If the viewer
				// is not visible, another viewer of a different type may be visible and we do not
				// want both viewers to handle this command
				if (fTreeViewer.getControl().isVisible()) 
					fFindFieldAction.run();
				return null;
			}			
		};

		fEditDescActionHandler = new AbstractHandler() {

			@Override
			public Object execute(ExecutionEvent event) throws ExecutionException {
				// Only handle the EDIT command if this viewer is visible. If the viewer
				// is not visible, another viewer of a different type may be visible and we do not
				// want both viewers to handle this command
				if (fTreeViewer.getControl().isVisible()) { 
					TreeItem[] items = getSelectedTreeItems();
					if (items != null && items.length > 0) {
						if (fEditDescriptionAction.setSelectedItems(items))
							fEditDescriptionAction.run();
					}
				}
				return null;
			}
		};
	}
	/**
	 * Configures the shell, label, and tracker that work together
	 * to create a tool tip when a mouse hovers over a cell in a
	 * column on the tree viewer.
	 */
	private void configureToolTip() {
		fToolTipShell = new Shell(fTreeViewer.getTree().getDisplay().getActiveShell(), SWT.ON_TOP);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.marginWidth = 2;
		gridLayout.marginHeight = 0;
		fToolTipShell.setLayout(gridLayout);
		fToolTipShell.setBackground(fTreeViewer.getTree().getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));

		fToolTipLabel = new Label(fToolTipShell, SWT.WRAP);
		fToolTipLabel.setForeground(fTreeViewer.getTree().getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		fToolTipLabel.setBackground(fTreeViewer.getTree().getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		fToolTipLabel.setLayoutData(gridData);

		fToolTipShell.pack();

		fTreeViewer.getTree().addMouseTrackListener(new MouseTrackAdapter() {
			private TreeItem toolTipItem = null;			

			@Override
			public void mouseExit(MouseEvent e) {
				fToolTipShell.setVisible(false);
				toolTipItem = null;
			}
			@Override
			public void mouseHover(MouseEvent e) {
				Point hoverPoint = new Point(e.x, e.y);
				if (e.widget instanceof Tree) {
					Tree tree = (Tree) e.widget;

					// getItem returns null when the pointer is over no row; that path hides the
					// shell.
					TreeItem item = tree.getItem(hoverPoint);

					// The tip is rebuilt only when the hovered row changes, so repeated hovers on
					// one row do nothing. A null item always goes in, which hides the tip.
					if (toolTipItem != item || item == null) {
						toolTipItem = item;		
						if (item != null && !(item.getData() instanceof ErrorMapElement)) {							

							// offset column
							String offset = fLabelProvider.getColumnText(item.getData(), 2);

							StringBuffer tip = new StringBuffer();

							if (item.getData() instanceof MemoryMap) {
								MemoryMap map = (MemoryMap)item.getData();								
								if (map.isBit()) {
									// Bit fields show their bit offset in place of the byte
									// offset.
									tip.append(NLS.bind(MemoryMapLabels.BitOffsetMsg, new String[] {Integer.toString(map.getBitOffset())}));
								} else {
									tip.append(MemoryMapLabels.memory_map_offset).append(":").append(SPACE).append(offset); //$NON-NLS-1$
								}

								// Address Line								
								tip.append('\n').append(MemoryMapLabels.FindFieldDialog_4).append(SPACE).append(map.getAddressInHexString());
								
								// Description Line
								String desc = map.getDescription();
								if (desc.length() > 0)
									tip.append('\n').append(MemoryMapLabels.Description).append(SPACE).append(desc);

								// External Mapping File Line
								if (map.isExternalMapOrStructure()) {
									tip.append('\n').append(NLS.bind(MemoryMapLabels.memory_map_layout, map.getLayout().getMappingFile()));
								}
							}							
							fToolTipLabel.setText(tip.toString());

							// The shell is top-level, so the point is converted to display
							// coordinates and moved 16 pixels down so the tip does not cover the
							// hovered row.
							hoverPoint = fTreeViewer.getTree().toDisplay(hoverPoint);
							Rectangle bounds = fToolTipShell.getBounds();
							bounds.x = hoverPoint.x;
							bounds.y = hoverPoint.y + 16;
							fToolTipShell.setBounds(bounds);
							fToolTipShell.pack();
							fToolTipShell.setVisible(true);
						} else {
							// Hide shell
							fToolTipShell.setVisible(false);
						}
					}
				}
			}
		});
	}
	public void setMonitored(boolean monitored) {
		// Monitoring is left unchanged while an error page is shown.
		if (fErrorOccurred)
			return;
		if (fRootLayout != null) {
			fRootLayout.setMonitored(monitored);
		}
	}
	/** 
	 * This method returns the selected tree items, or null if nothing is selected.
	 * 
	 */
	private TreeItem[] getSelectedTreeItems()
	{
		// Returns null, never an empty array, when nothing is selected; callers test for null.
		if ( fTreeViewer == null ) { 
			return null;
		}

		if (fTreeViewer.getTree().getSelection().length > 0) {
			return fTreeViewer.getTree().getSelection(); 
		} else {
			return null;	
		}
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {

		MemoryMapSelection[] fSelections = getSelections();
		if ((fSelections != null) && (fSelections.length > 0)) {

			// Listeners are told only when the first selection has a start address.
			if (fSelections[0].getStartAddress() != null) {
				fireSelectedAddressesChanged(fSelections);
			}
		}
	}

	private MemoryMapSelection[] getSelections()
	{
		TreeItem[] items = getSelectedTreeItems();
		if ((items != null) && areMapElements(items)) {
			return getSelectionsFromItem(items);
		}
		
		return null;
	}

	@Override
	protected void updateSelection(ArrayList<MapElement> items) {
		// Check to ensure that the setup has completed and that the viewer exists
		if (!fFinishedSetup || fTreeViewer == null) {
			return;
		} else {
			// An empty list clears the selection; a non-empty list is also scrolled into view.
			if (items.isEmpty()) {
				fTreeViewer.getTree().deselectAll();
			} else {
				MapElement[] selections = items.toArray(new MapElement[items.size()]);	
				if (selections.length > 0) {
					fTreeViewer.setSelection(new StructuredSelection(selections), true);	
				}
			}
		}

	}
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// wait until the setup is finished before checking the inherited property change listener
		if (!fFinishedSetup)
			return;
		super.propertyChange(event); // check inherited preferences

		// If we changed the offset mode, refresh the tree
		if (event.getProperty().equals("com.ibm.debug.memorymap.off_mode")) { //$NON-NLS-1$
			refreshTree();
		}
	}

	@Override
	protected void createPopupMenuActions() {

		super.createPopupMenuActions();

		fEditValueAction = new EditValueAction(fTreeViewer, fRenderTool);
		fFindFieldAction = new FindFieldAction(this);
		fShowTypeAction = new ToggleShowTypesAction(this);

		// Build the map
		fBuildAllAction = new BuildMapAction(this, true);
		fBuildSingleElementAction = new BuildMapAction(this, false);

		fRepresentationMenu = new MenuManager(MemoryMapLabels.MemoryMapTab_RepresentationMenu, REPRESENTATION_MENU);

		fHex = new ChangeRepresentationAction(MemoryMapLabels.MemoryMapTab_Hexadecimal, "HEX", this); //$NON-NLS-1$
		fAscii = new ChangeRepresentationAction(MemoryMapLabels.MemoryMapTab_ASCII, "ASCII", this); //$NON-NLS-1$
		fEbcdic = new ChangeRepresentationAction(MemoryMapLabels.MemoryMapTab_EBCDIC, "EBCDIC", this); //$NON-NLS-1$
		fDecimal = new ChangeRepresentationAction(MemoryMapLabels.MemoryMapTab_Decimal, "DECIMAL", this); //$NON-NLS-1$
		fBinary = new ChangeRepresentationAction(MemoryMapLabels.MemoryMapTab_Binary, "BINARY", this); //$NON-NLS-1$
		fRestore = new ChangeRepresentationAction(MemoryMapLabels.MemoryMapTab_RestoreDefault, "DEFAULT", this); //$NON-NLS-1$

		fOpenMapFileMenu = new MenuManager(MemoryMapLabels.MemoryMapConstants_17, OPEN_MAP_FILE_MENU);

		// Create the copy and print actions components		
		fPrintAction = new PrintMemoryMapAction(this);
		fCopyAction = new CopyMemoryMapToClipboardAction(this);

		// Create the show groups menu component
		fChangeGroupMenu = new MenuManager(MemoryMapLabels.MemoryMapRendering_2, CHANGE_GROUP_MENU);

		// Create the manage groups component
		fManageGroupsAction = new ManageGroupsAction(this);

		// Create the set groups menu component
		fSetGroupMenu = new MenuManager(MemoryMapLabels.SetGroupAction_0, SET_GROUP_MENU);

		// Collapse All menu action
		fCollapseAllAction = new CollapseAllAction(this);

		// Allow user to change the description for a memory map element
		fEditDescriptionAction = new EditDescriptionAction(fEditValueAction);

		// Show entire map action
		fShowWholeMapAction = new ChangeGroupAction(this, null, 2);

		// set up the names
		fHexModeAction.setText(MemoryMapLabels.MemoryMapTab_Hexadecimal);
		fDecimalModeAction.setText(MemoryMapLabels.MemoryMapTab_Decimal);


		// Choose Columns... menu action
		fChooseColumnsAction = new ChooseRenderingColumnsAction(fTreeViewer.getTree());

		// register for the preference store
		MemoryMapPlugin.getInstance().getPreferenceStore().addPropertyChangeListener(this);
	}

	@Override
	public void becomesVisible() {
		// Before setup only the superclass is told; there is no tree to refresh yet.
		if (!fFinishedSetup) {
			super.becomesVisible();
			return;
		}

		if (fFinishedSetup && !fErrorOccurred) { 			
			super.becomesVisible(); 
			IMemoryBlock memoryBlock = getMemoryBlock();
			// A disconnected or terminated target is not read again, so the last values stay on
			// screen.
			if (memoryBlock.getDebugTarget().isDisconnected() || memoryBlock.getDebugTarget().isTerminated())
				return; 

			if (fContentProvider != null && !fContentProvider.isDisposed()) {
				refresh(false);
			} else {
				// With no usable content provider the tree cannot refresh. This event makes
				// listeners update the label and page instead.
				firePropertyChangedEvent(new PropertyChangeEvent(this, "org.eclipse.jface.text", null, null)); //$NON-NLS-1$
			}
		}
	}
	@Override
	public void becomesHidden() {
		super.becomesHidden();
		firePropertyChangedEvent(new PropertyChangeEvent(this, "org.eclipse.jface.text", null, null)); //$NON-NLS-1$
	}
	/**
	 * The user would like to collapse the map
	 */
	public void collapseAll() {
		fTreeViewer.collapseAll();
	}	
	/**
	 * The user would like to show the type in the map
	 */
	public void toggleShowTypes() {
		fLabelProvider.toggleShowType();
		fTreeViewer.refresh();
	}

	@Override
	public void setCurrentGroup(String group) {
		fCurrentGroup = group;
		refreshTree();
	}

	/**
	 * Returns the content of the map as a string.
	 * 
	 * @return the content of the map as a string
	 */
	public String getContentAsString() {
		// If an error occurred when trying to process the map or debug
		// error exceptions, get the string from the styled text viewer instead
		// The label provider will not be able to format errors in the map
		if (fErrorOccurred || fRootLayout == null) {
			StyledText text = null;

			// Check to see if it is a map error using the MapErrorComposite
			if (fMapErrorComposite != null && !fMapErrorComposite.isDisposed() && fMapErrorComposite.isVisible()) {
				text = fMapErrorTextViewer.getTextWidget();
			} else if (fDebugErrorTextViewer != null) {
				// Check to see if it is a debug error using the TextViewer
				Control control = fDebugErrorTextViewer.getControl();
				if (control != null && !control.isDisposed() && control.isVisible()) {
					text = fDebugErrorTextViewer.getTextWidget();
				}
			}
			// Returns "" when no error page is visible or its widget is gone.
			return (text != null && !text.isDisposed()) ? text.getText() : ""; //$NON-NLS-1$
		}

		MemoryMap rootElement = (MemoryMap)fRootLayout.getRootElement();
		StringBuffer buffer = new StringBuffer();
		// Output is the root line, then children indented four spaces per level, with lines joined
		// by CRLF.
		this.getLabelForElement(rootElement, buffer, ""); //$NON-NLS-1$
		buffer.append("\r\n");		 //$NON-NLS-1$

		String childrenContent = getChildrenContentAsString(rootElement, "    "); //$NON-NLS-1$
		buffer.append(childrenContent);

		return buffer.toString();
	}

	/**
	 * Get the labels for the element
	 * 
	 * @param rootElement The Map Element to getLabelForElement data from
	 * @param buffer A string buffer to append labels to
	 * @param prefix A string put in front of each printline
	 */
	private void getLabelForElement(MapElement rootElement, StringBuffer buffer, String prefix) {
		Tree tree = fTreeViewer.getTree();
		buffer.append(prefix);		
		// Columns are written in display order. Hidden (width 0) columns and empty values are
		// skipped.
		int[] columnOrder = tree.getColumnOrder();
		for (int i = 0 ; i < tree.getColumnCount() ; i++) { 
			int columnIndex = columnOrder[i];
			TreeColumn column = tree.getColumn(columnIndex);
			if (column.getWidth() > 0) {
				String label = column.getText();
				String value = fLabelProvider.getColumnText(rootElement, columnIndex);
				if (value != null && value.length() > 0) {
					// do not display value label
					if (tree.indexOf(column) > 1) {
						buffer.append(label).append(" = "); //$NON-NLS-1$
					}
					buffer.append(value).append("    "); //$NON-NLS-1$
				}
			}			
		}		

	}



	/** 
	 * A property was modified using the Map View UI
	 */
	@Override
	public void addToCache(CachedMapElement id, MemoryMapProperty property) {
		super.addToCache(id, property);
		this.fMapPropertyModified = true; 
	}

	/**
	 * Gets the labels in the child elements as printlines. Uses a depth
	 * first search to visit all nodes.
	 * 
	 * @param element The element to visit
	 * @param prefix A string put in front of each printline
	 * @return the element's children as printlines
	 */
	private String getChildrenContentAsString(MapElement element, String prefix) {

		try {
			// See if element is fully expanded or not
			Object[] expandedElements = fTreeViewer.getExpandedElements();
			MapElement[] childrenElements = null;
			for (int i = 0 ; i < expandedElements.length ; i++ ) {
				// Matches by identity against the viewer's expanded elements, so only expanded
				// branches are written; a collapsed branch adds nothing.
				if (element == expandedElements[i]) {
					childrenElements = element.getChildren(false);
					break;
				}
			}

			// Element was not found as an expanded element, return with no content
			if (childrenElements == null) {
				return ""; //$NON-NLS-1$
			}
			// An element that is expanded but has no children built yet is written as one filler
			// line.
			if (childrenElements.length == 0) {
				// Element is expanded, but no created children found, create one low-rank filler child
				childrenElements = new MapElement[1];
				childrenElements[0] = new FillerMapElement(element.getLayout(), element, MemoryMapLabels.MemoryMapConstants_6, null, element.getAddress(), new HashSet<>());
			}
			StringBuffer buffer = new StringBuffer();

			for (int i = 0; i < childrenElements.length; i++) {
				buffer.append(prefix);
				// Select the correct symbol to use for the row:
				//  . : leaf node
				//  + : branch node whose children are not expanded ("collapsed")
				//  - : branch node whose children are expanded
				if (childrenElements[i].hasChildren() && childrenElements[i].getChildren(false).length == 0) {
					buffer.append("+ "); //$NON-NLS-1$
				} else if (childrenElements[i].hasChildren() && childrenElements[i].getChildren(false).length > 0) {
					buffer.append("- "); //$NON-NLS-1$
				} else {
					buffer.append(". "); //$NON-NLS-1$
				}
				getLabelForElement(childrenElements[i], buffer, prefix);
				buffer.append("\r\n"); //$NON-NLS-1$
				if (childrenElements[i].hasChildren()) {
					buffer.append(getChildrenContentAsString(childrenElements[i], prefix + "    ")); //$NON-NLS-1$
				}
			}
			return buffer.toString();
		} catch (DebugException e) {
			// On a read failure an error dialog is shown and this subtree contributes "".
			ErrorDialog.openError(CommonUtils.getShell(), MemoryMapLabels.MemoryMapCopyAction_error_title, 
					null, new Status(IStatus.ERROR, "com.ibm.debug.memorymap", 0, MemoryMapMessages.MemoryMapCopyAction_error_message, null)); //$NON-NLS-1$
		}
		return ""; //$NON-NLS-1$
	}

	/**
	 * Returns the content of the map as an array of printlines.
	 * 
	 * @return the content of the map as an array of printlines
	 */
	public String[] getContentAsPrintLines() {

		String s = getContentAsString();
		// split returns [] only when the text is nothing but line breaks, for example "\r\n"; the
		// original string is then returned as the single line.
		String[] strArray = s.split("\r\n") ;
		if ( strArray.length > 0 )
		{	
			return strArray ;
		}
		else
		{
			return new String[] { s } ;
		}	
	}

	public ISelection getSelection() {
		return fTreeViewer.getSelection();
	}

	public void setExpandedElements(Object[] elements) {
		fTreeViewer.setExpandedElements(elements);
	}
	public Object[] getExpandedElements() {
		return fTreeViewer.getExpandedElements();
	}
	public void setSelection(MapElement selection) {
		if (fTreeViewer != null) {
			fTreeViewer.setSelection(new StructuredSelection(selection), true);
		}
	}
	public void setSelection(ISelection selection) {
		if (fTreeViewer != null) {
			fTreeViewer.setSelection(selection, true);
		}
	}
	public void expandElement(MapElement element) {
		fTreeViewer.setExpandedState(element, true);
	}
	public void enableRefresh() {
		fTreeViewer.getTree().setRedraw(true);
	}
	public void disableRefresh() {
		fTreeViewer.getTree().setRedraw(false);
	}
	public void refreshElement(MapElement element) {
		fTreeViewer.refresh(element, false);
	}
	/**
	 * Updates the map's values and descriptions, but none of its other attributes.
	 * 
	 * @param updateDelta <code>true</code> if changes should be registered, <code>false</code>
	 * otherwise.
	 */
	public void refresh(boolean updateDelta) {
		if (!this.fFinishedSetup) {
			// Do not try to refresh the content if the content has not been set
			// yet
			return;
		}

		// Only a visible rendering reads memory. A hidden one drops its deltas and stops
		// monitoring, so changes made while hidden are not shown as changes later.
		if (isVisible() && fRootLayout != null) { // Refresh the contents
			try {
				fRootLayout.refresh(updateDelta);
				
				// Blocks that are not IMemoryBlockExtension always stop monitoring after a
				// refresh. Extension blocks stop only when they lack change management and an
				// error is flagged.
				if (getMemoryBlock() instanceof IMemoryBlockExtension) {
					if (!((IMemoryBlockExtension)getMemoryBlock()).supportsChangeManagement() && fErrorOccurred) {
						fRootLayout.setMonitored(false);
					}
				} else {
					fRootLayout.setMonitored(false);
				}				
				
			} catch (DebugException e) {
				Throwable throwable = e.getStatus().getException();
				// A MemoryMapException wrapped in the status goes to the map error page; any other
				// failure goes to the debug error page.
				if (throwable instanceof MemoryMapException) {
					handleMapError((MemoryMapException)throwable);
				} else {
					handleDebugError(e);
				}
				// Fire the property changed event so that the error page is updated
				firePropertyChangedEvent(new PropertyChangeEvent(this, "org.eclipse.jface.text", null, null)); //$NON-NLS-1$
				return;
			}			

			// No map/expression error exceptions occurred, refresh the view
			if (!fErrorOccurred && !fContentProvider.isDisposed() && fTreeViewer != null) {
				displayTreeViewer(); // change the page book
				refreshTree();
			}

		} else { // do not refresh the content
			if (fRootLayout != null) {
				fRootLayout.resetDeltas();
				setMonitored(false);
			}
		}
	}

	@Override
	protected void fillContextMenu(IMenuManager manager) {
		// Called for right-clicks before setup has finished; the menu is left empty.
		if (!fFinishedSetup) {
			return;// handles the case where user clicks on memory map before
			// the setup as finished
		}
		boolean showChangeGroupsMenu = shouldRetrieveGroups();
		boolean showSetGroupsMenu = shouldRetrieveGroups();
		boolean showExpandAction = false;

		manager.add(new Separator());

		// With an error page shown, only the actions that work without a tree are offered.
		if (this.fErrorOccurred) {
			manager.add(getAction("com.ibm.debug.memorymap.OpenMapFileAction")); //$NON-NLS-1$
			manager.add(getAction("com.ibm.debug.memorymap.RebuildMapAction")); //$NON-NLS-1$
			manager.add(new Separator());				

			manager.add(fCopyAction);
			manager.add(fPrintAction);

			return;
		}

		TreeItem[] selection = getSelectedTreeItems();
		// Value editing is offered only for one selected MemoryMap that is editable, on a block
		// that supports value changes; it always edits column 1.
		if (selection != null && (selection.length == 1) && (selection[0].getData() instanceof MemoryMap)) {
			MemoryMap memMap = (MemoryMap) selection[0].getData(); 
			if (getMemoryBlock().supportsValueModification() && memMap.isEditable()) {
				fEditValueAction.setEnabled(true);
				// value column
				fEditValueAction.setEditColumn(1);
			} else {
				fEditValueAction.setEnabled(false);
			} 
			if (memMap.isStructure() || memMap.isMap()) {
				// build menu element too

				fBuildSingleElementAction.setText(NLS.bind(MemoryMapLabels.ExpandMapAction_expand_selected, memMap.getName()));
				fBuildSingleElementAction.setExpansionRoot(memMap);
				showExpandAction = true;
			}
		} else {
			fEditValueAction.setEnabled(false);
		}

		manager.add(fEditValueAction);
		manager.add(fFindFieldAction);
		manager.add(fShowTypeAction);

		// Choose Columns..
		manager.add(new Separator());
		
		manager.add(fChooseColumnsAction);
		
		// offset column
		if (fTreeViewer.getTree().getColumn(2).getWidth() > 0) {
			// Choose Offset Display > 
			MenuManager offs = new MenuManager(MemoryMapLabels.ChooseOffsetDisplayMsg);
			manager.add(offs);
	
			fDecimalModeAction.update();
			fHexModeAction.update();
			offs.add(fDecimalModeAction);
			offs.add(fHexModeAction);
		}
		
		// Show Group >
		fChangeGroupMenu.removeAll();
		fSetGroupMenu.removeAll();

		if (selection != null && this.areMapElements(selection)) {			
			MapElement[] selectedElements = new MapElement[selection.length];
			for (int index = 0; index < selection.length; index++) {
				selectedElements[index] = (MapElement) selection[index].getData();
			}
			if (this.areMemoryMaps(selection)){
				manager.add(fEditDescriptionAction);
				fEditDescriptionAction.setEnabled(fEditDescriptionAction.setSelectedItems(selection));

				if (showRepresentationMenu(selection)) {

					MemoryMap[] toChange = new MemoryMap[selection.length];
					for (int i = 0 ; i < selection.length; i++) {
						toChange[i] = (MemoryMap) selection[i].getData();
					}				

					manager.add(new Separator());
					manager.add(fRepresentationMenu); // Representation >

					fRepresentationMenu.removeAll();
					// Hex is left out when any selected element is a structure or map.
					if (!this.containsType(toChange, "STRUCTURE") && !this.containsType(toChange, "MAP")) { //$NON-NLS-1$ //$NON-NLS-2$
						fHex.update(toChange);
						fRepresentationMenu.add(fHex);
					}					

					// ASCII/EBCDIC are offered only if every selection is a character-like type.
					// Decimal/binary are offered only if no selection is in the excluded list, so
					// types not named there, such as BITMASK, count as numeric.
					if (this.isOfTypeHexAsciiEbcdicCharacter(toChange)) {
						fAscii.update(toChange);
						fEbcdic.update(toChange);

						fRepresentationMenu.add(fAscii);
						fRepresentationMenu.add(fEbcdic);					
					} else if (this.isOfTypeIntFloat(toChange)) {
						fDecimal.update(toChange);
						fBinary.update(toChange);	

						fRepresentationMenu.add(fDecimal);
						fRepresentationMenu.add(fBinary);
					}

					fRestore.update(toChange);

					fRepresentationMenu.add(new Separator());
					fRepresentationMenu.add(fRestore);

					manager.add(new Separator());
				}

				// Set Group is hidden when any selected element sits directly under the map
				// parent, that is, the root.
				for (int i = 0; showSetGroupsMenu && i < selectedElements.length; i++) {
					if (selectedElements[i].getParent() instanceof MemoryMapParent)  {
						showSetGroupsMenu = false;
						break;
					}
				}
			} else if (this.containsFillerElement(selection)) {
				// do not show set group menu when a whitespace element is selected
				showSetGroupsMenu = false;
			}

			if (showChangeGroupsMenu) {
								
				// the show the entire map action
				fShowWholeMapAction.update();
				fChangeGroupMenu.add(fShowWholeMapAction);
				fChangeGroupMenu.add(new Separator());
				
				// check if the map has groups now
				showChangeGroupsMenu = hasGroups();
				
				Iterator<String> iterator = getGroups();
				while (iterator.hasNext()) {		
					ChangeGroupAction action = new ChangeGroupAction(this, iterator.next(), 2);
					fChangeGroupMenu.add(action);
				}
			}

			if (showSetGroupsMenu) {				
				// first element is a set all action
				SetGroupAction setAll = new SetGroupAction(this, selectedElements, "ALL", 2); //$NON-NLS-1$
				fSetGroupMenu.add(setAll);
				fSetGroupMenu.add(new Separator());
				
				// check if the map has groups now
				showSetGroupsMenu = hasGroups();
				

				Iterator<String> iterator = getGroups();
				while (iterator.hasNext()) {		
					SetGroupAction action = new SetGroupAction(this, selectedElements, iterator.next(), 2);
					fSetGroupMenu.add(action);
				}		
			}
		} else if (showChangeGroupsMenu) {

			// add the show whole map action
			this.fShowWholeMapAction.update();
			this.fChangeGroupMenu.add(fShowWholeMapAction);
			fChangeGroupMenu.add(new Separator());
			
			Iterator<String> iterator = getGroups();
			showChangeGroupsMenu = iterator.hasNext();
			showSetGroupsMenu = false;
			while (iterator.hasNext()) {		
				String groupName = iterator.next();
				ChangeGroupAction action = new ChangeGroupAction(this, groupName, 2);
				fChangeGroupMenu.add(action);
			}
		}

		if (showChangeGroupsMenu) {
			manager.add(fChangeGroupMenu);
		}
		manager.add(new Separator());

		if (selection != null && this.shouldRetrieveGroups()) {
			// Fill groups manager..
			manager.add(fManageGroupsAction);
		}
		if (showSetGroupsMenu) {
			manager.add(fSetGroupMenu);
		}

		manager.add(new Separator());

		// Refresh the map
		manager.add(getAction("com.ibm.debug.memorymap.RebuildMapAction")); //$NON-NLS-1$

		// Build the Map from the root
		manager.add(this.fBuildAllAction);

		OpenMapFileAction openMapFileAction = (OpenMapFileAction)getAction("com.ibm.debug.memorymap.OpenMapFileAction"); //$NON-NLS-1$

		// Add menu item for remap/map element
		if (showExpandAction) {
			manager.add(this.fBuildSingleElementAction);
		}

		manager.add(new Separator());

		// Preserve the op map file menu - the menu is non-empty if
		// a user selected multiple external elements in the table
		if (selection != null && this.areMapElements(selection)) {
			this.fOpenMapFileMenu.removeAll();
			Set<MemoryMapLayout> mapLayouts = new HashSet<>();
			// Layouts are deduplicated by mapping file path, so elements from one external file
			// give one entry.
			for (int i = 0; i < selection.length; i++) {
				MemoryMapLayout layout = ((MapElement)selection[i].getData()).getLayout();	

				boolean mappingFileExists = false;
				Iterator<MemoryMapLayout> iter = mapLayouts.iterator();
				while (!mappingFileExists && iter.hasNext()) {
					Path existingLayoutPath = new Path(iter.next().getMappingFile());
					Path selectedLayoutPath = new Path(layout.getMappingFile());
					if (existingLayoutPath.equals(selectedLayoutPath)) {
						mappingFileExists = true;
					}
				}

				if (!mappingFileExists) {
					mapLayouts.add(layout);
				}
			}	

			MemoryMapLayout[] tempLayouts = mapLayouts.toArray(new MemoryMapLayout[mapLayouts.size()]);
			// One distinct file gives a direct action; several give a submenu with one action per
			// file.
			if (tempLayouts.length == 1) {				
				openMapFileAction.setLayoutPath(tempLayouts[0].getMappingFile() );
				manager.add(openMapFileAction);

			} else {				
				for (int i = 0 ; i < tempLayouts.length; i++) {						
					this.fOpenMapFileMenu.add( new OpenMapFileAction(tempLayouts[i].getMappingFile(), false) );					
				}
				manager.add(fOpenMapFileMenu);
			}
		} else {
			// Add the menu containing its file path
			openMapFileAction.setLayoutPath(fFile.getAbsolutePath());
			manager.add(openMapFileAction);
		}



		// Add the export action
		manager.add(this.getAction("com.ibm.debug.memorymap.ExportMapAction")); //$NON-NLS-1$

		// Add the menu items for the copy/print action
		// Copy the map to the clipboard
		manager.add(new Separator());
		manager.add(fCopyAction);

		// Print the map
		manager.add(fPrintAction); 

		manager.add(this.fCollapseAllAction);

	}

	@Override
	public String getLabel() {
		if (getMemoryBlock() == null) {
			return ""; //$NON-NLS-1$
		}
		StringBuffer label = new StringBuffer(""); //$NON-NLS-1$

		if (getMemoryBlock() instanceof IMemoryBlockExtension) {
			String expression = ((IMemoryBlockExtension) getMemoryBlock()).getExpression();
			if (expression == null)
				expression = ""; //$NON-NLS-1$
			label.append(expression);

			// SWT treats '&' as a mnemonic marker, so a leading '&' is doubled to show literally:
			// "&buf" becomes "&&buf".
			if (expression.startsWith("&")) //$NON-NLS-1$
				label.insert(0, "&"); //$NON-NLS-1$

			try {
				// The base address is added only while visible. A failure to read it is ignored
				// and the label has no address; for example "&&buf : 0x1F00 <Layout : group>".
				if (isVisible() && ((IMemoryBlockExtension) getMemoryBlock()).getBigBaseAddress() != null) {
					label.append(" : 0x").append(((IMemoryBlockExtension) getMemoryBlock()).getBigBaseAddress().toString(16).toUpperCase());  //$NON-NLS-1$
				}
			} catch (DebugException e) {
			}
		} else {
			// Non-extension blocks show the start address in upper-case hex with no 0x prefix.
			long address = getMemoryBlock().getStartAddress();
			label.append(Long.toHexString(address).toUpperCase());
		}
		label.append(" <"); //$NON-NLS-1$

		// With an error or no layout, the file name stands in for the layout name.
		if (fErrorOccurred || fRootLayout == null) {
			label.append(fFile.getName());
		} else {
			String currentGroup = this.getCurrentGroup();
			if (currentGroup == null) {
				label.append(fRootLayout.getName());
			} else {
				label.append(fRootLayout.getName()).append(" : ").append(currentGroup);
			}
		}
		label.append(">"); //$NON-NLS-1$
		return label.toString();
	}
	@Override
	public void dispose() {
		MemoryMapPlugin.getInstance().getPreferenceStore().removePropertyChangeListener(this);
		if (fToolTipShell != null && !fToolTipShell.isDisposed()) {
			fToolTipShell.dispose();
		}
		if (fContentProvider != null) {
			fContentProvider.dispose();
		}
		if (fTreeViewer != null) {
			fTreeViewer.removeSelectionChangedListener(this);
			if ((fTreeViewer.getControl() != null) && (!fTreeViewer.getControl().isDisposed()))
				fTreeViewer.getControl().dispose();
		}
		super.dispose();
	}
	@Override
	public void refresh() {
		this.refreshTree();
	}
	/**
	 * Refeshes the tree from the root
	 */
	public void refreshTree() {

		if ((!fFinishedSetup) || (fTreeViewer == null)) {
			return;
		}
		// Expansion is captured before the refresh and applied again after it.
		Object[] expandedElements = fTreeViewer.getExpandedElements();

		firePropertyChangedEvent(new PropertyChangeEvent(this, "org.eclipse.jface.text", null, null)); //$NON-NLS-1$
		fTreeViewer.refresh();
		fTreeViewer.setExpandedElements(expandedElements);
	}

	@Override
	public void mappingFileChanged() {
		// Automatically recreate the map if a mapping file is changed 

		// When perofrming a mapping change event, do not display a dialog and automatically recreate the mapping instance
		this.fPreserveGroups = false;
		recreateMap();
		this.fPreserveGroups = MemoryMapPlugin.getInstance().getPreferenceStore().getBoolean("com.ibm.debug.memorymap.prsv_grps"); //$NON-NLS-1$
	}

	@Override
	public void rebuildMap() {

		// The prompt is considered only when groups are retrieved; otherwise the current
		// fPreserveGroups value is used as is.
		if (shouldRetrieveGroups()) {
			this.fConfirmPreserveGroups = MemoryMapPlugin.getInstance().getPreferenceStore().getBoolean("com.ibm.debug.memorymap.rebuild_prompt"); //$NON-NLS-1$
			this.fPreserveGroups = MemoryMapPlugin.getInstance().getPreferenceStore().getBoolean("com.ibm.debug.memorymap.prsv_grps"); //$NON-NLS-1$

			// User has changed the map and wishes to prompt 
			if (this.fMapPropertyModified && this.fConfirmPreserveGroups) {
				ResizeableConfirmationDialog dlg = 	new ResizeableConfirmationDialog(CommonUtils.getShell(), 
						MemoryMapLabels.MemoryMapRendering_5, null, MemoryMapLabels.MemoryMapRendering_6 , 
						MessageDialog.QUESTION, 
						new String[] {IDialogConstants.YES_LABEL,IDialogConstants.NO_LABEL}, 
						0,
						MemoryMapLabels.MemoryMapRendering_7, 
						false);

				// A negative return code aborts the rebuild and leaves the map unchanged.
				if (dlg.open() < 0)
					return;

				// Checking the toggle turns the prompt off for later rebuilds. Both choices are
				// written to the preference store.
				this.fConfirmPreserveGroups = !dlg.getToggleState();
				this.fPreserveGroups = dlg.getReturnCode() == 2;

				MemoryMapPlugin.getInstance().getPreferenceStore().setValue("com.ibm.debug.memorymap.rebuild_prompt", this.fConfirmPreserveGroups); //$NON-NLS-1$
				MemoryMapPlugin.getInstance().getPreferenceStore().setValue("com.ibm.debug.memorymap.prsv_grps", this.fPreserveGroups); //$NON-NLS-1$
			} else if (!this.fMapPropertyModified) {
				// User has not changed the map. Force the rebuild of the groups.
				this.fPreserveGroups = false;
			}
		}


		recreateMap();
	}

	/**
	 * Recreates the map using the existing mapping file
	 */
	private void recreateMap() {
		// Create a new layout with the same map file
		// Try to expand old expandable elements here too
		fErrorOccurred = false;
		String currentGroup = fCurrentGroup;
		// The group is cleared for the rebuild and set again below only if it still exists.
		fCurrentGroup = null;

		if (!fPreserveGroups) {
			clearCache();
			this.removeAllGroups();
			this.fMapPropertyModified = false;
		}

		if (fTreeViewer != null) {
			// Expansion must be recorded before super.rebuildMap replaces the elements; only
			// MemoryMap nodes are kept, for matching by value later.
			Object[] oldElements = fTreeViewer.getExpandedElements();
			for (int i = 0 ; i < oldElements.length; i++) {
				if (oldElements[i] instanceof MemoryMap) {
					fOldExpandedElements.add(oldElements[i]);
				}
			}
		}
		super.rebuildMap();

		// The viewer needs a fresh content provider for the new elements before refresh and
		// expansion restore.
		setUpContentProvider();
		fTreeViewer.refresh();
		restoreExpansion();
		if (currentGroup != null && containsGroup(currentGroup)) {
			this.setCurrentGroup(currentGroup);			
		}

		if (!this.fErrorOccurred) {
			fBuildAllAction.setExpansionRoot((MemoryMap) this.fRootLayout.getRootElement());

			firePropertyChangedEvent(new PropertyChangeEvent(this, "org.eclipse.jface.text", null, null)); //$NON-NLS-1$
			displayTreeViewer();
		}
	}

	/**
	 * Replaces the content provider with a new one and sets it on the tree viewer.
	 */
	private void setUpContentProvider() {

		if ( fContentProvider  != null ) {
			// dispose the previous content provider
			fContentProvider.dispose();
		}
		fContentProvider = new MemoryMapContentProvider( this ) ;

		if ( fTreeViewer != null ) {
			fTreeViewer.setContentProvider(fContentProvider);
		}
	}
	/**
	 * Creates the map root for the memory block and sets the
	 * expansion root of the build action.
	 */
	private void setUpMap() {
		fDebugException = null;
		IMemoryBlock block = getMemoryBlock();

		// create the map parent using the rendering id
		// this will establish the root of the map only; 
		// the first level of elements is not expanded
		createMapRoot(block);
		if (fRootLayout != null && !fErrorOccurred) {			
			// A new map starts unmonitored.
			setMonitored(false);
			if (fRootLayout.getAddress() != null && fTreeViewer != null) {
				// need to refresh the addresses
				fTreeViewer.refresh();
			}

			// Set the last built expansion root to be the root element so that the correct expansion menu item
			// is displayed, but do not build the map right now
			this.fBuildAllAction.setExpansionRoot( (MemoryMap) this.fRootLayout.getRootElement());

		} else {
			return;
		}
	}

	/**
	 * Creates the map root and, once setup has finished, resets
	 * the tree viewer input and restores the expansion.
	 */
	@Override
	protected MemoryMapLayout createMapRoot(IMemoryBlock block) {
		super.createMapRoot(block);

		// After expanding the root element, it is possible that it is different than the 
		// original root set by the contentprovider. Reset the root in the treeviewer.
		if (fTreeViewer != null) {
			// During initial setup createControl sets the input itself, so the viewer is left
			// alone here.
			if (fFinishedSetup) {
				fTreeViewer.setInput(fMapParent);
				fTreeViewer.refresh();
				this.restoreExpansion();
			}
		}
		return fRootLayout;
	}
	private boolean areMapElements(TreeItem[] selection) {
		for (int i = 0; i < selection.length; i++) {
			if (!(selection[i].getData() instanceof MapElement)) {
				return false;
			}
		}
		return true;
	}
	private boolean areMemoryMaps(TreeItem[] selection) {
		for (int i = 0; i < selection.length; i++) {
			if (!(selection[i].getData() instanceof MemoryMap)) {
				return false;
			}
		}
		return true;
	}

	private boolean showRepresentationMenu(TreeItem[] selection) {

		for (int i = 0; i < selection.length; i++) {
			// return false if the presentation menu should not be shown
			// for any of the selected types

			Object element = selection[i].getData();
			if (element instanceof MemoryMap) {
				String type = ((MemoryMap)element).getType();
				// Allow-list: any selected MemoryMap with another type hides the menu.
				// Non-MemoryMap items do not block it.
				if ( type.equals("16_BIT_INT") || type.equals("16_BIT_UINT") || type.equals("16_BIT_HINT") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						|| type.equals("32_BIT_INT") || type.equals("32_BIT_UINT") || type.equals("32_BIT_HINT") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						|| type.equals("32_BIT_FLOAT") || type.equals("64_BIT_INT") || type.equals("64_BIT_FLOAT") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						|| type.equals("CHARACTER") || type.equals("HEX") || type.equals("ASCII") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						|| type.equals("EBCDIC") || type.equals("STRUCTURE") || type.equals("MAP") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						|| type.equals("BITMASK")) { //$NON-NLS-1$
					// do not return false
				} else {
					// do not show the representation menu
					return false;
				}
			}		

		}// end for loop

		return true;
	}
	/**
	 * Check to see if the User selected any white space elements in the table
	 * @return true if the user selected a filler element in the array
	 */
	private boolean containsFillerElement(TreeItem[] items) {
		for (int index = 0 ; index < items.length; index++) {
			if (items[index].getData() instanceof FillerMapElement) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks whether any of the selected Memory Maps has the given type
	 * 
	 * @param selected the Memory Maps to check
	 * @param type the type to look for
	 * @return true if one of the Memory Maps has the type
	 */
	private boolean containsType(MemoryMap[] selected, String type) {
		for (int i = 0 ; i<selected.length; i++) {
			if (selected[i].getType().equals(type)) {
				return true;
			}
		}
		return false;
	}	
	/**
	 * @param maps the Memory Maps to check
	 * @return true if all Memory Maps are of type HEX, ASCII, EBCDIC or CHARACTER, false otherwise
	 */
	private boolean isOfTypeHexAsciiEbcdicCharacter(MemoryMap[] maps) {
		for (int index = 0 ; index < maps.length; index++) {
			if (!"ASCII".equals(maps[index].getType()) &&  //$NON-NLS-1$
					!"EBCDIC".equals(maps[index].getType()) &&  //$NON-NLS-1$
					!"CHARACTER".equals(maps[index].getType()) && //$NON-NLS-1$
					!"HEX".equals(maps[index].getType())) { //$NON-NLS-1$
				return false;
			}
		}
		return true;
	}
	/**
	 * @param maps the Memory Maps to check
	 * @return true if none of the Memory Maps is of a character, hex, structure, map, bit or padding type, false otherwise
	 */
	private boolean isOfTypeIntFloat(MemoryMap[] maps) {
		for (int index = 0 ; index < maps.length; index++) {
			if ("ASCII".equals(maps[index].getType()) ||  //$NON-NLS-1$
					"EBCDIC".equals(maps[index].getType()) || //$NON-NLS-1$
					"CHARACTER".equals(maps[index].getType()) || //$NON-NLS-1$
					"HEX".equals(maps[index].getType()) || //$NON-NLS-1$
					"STRUCTURE".equals(maps[index].getType()) || //$NON-NLS-1$
					"MAP".equals(maps[index].getType()) || //$NON-NLS-1$
					"BIT".equals(maps[index].getType()) || //$NON-NLS-1$
					"PADDING".equals(maps[index].getType())) { //$NON-NLS-1$

				return false;
			}
		}
		return true;
	}
	
	/**
	 * The previously expanded elements are loaded and expanded as per the
	 * old expansion tree structure, if it exists.
	 */
	private void restoreExpansion() {
		// Old elements belong to the discarded tree, so they are matched by name, type, length and
		// offset instead of identity.
		ListIterator<Object> iterator = this.fOldExpandedElements.listIterator(); 

		TreeItem[] parentArray = this.fTreeViewer.getTree().getItems(); 
		if (parentArray.length == 0) { // Do nothing
			return;
		}

		// We assume for now that the root element has the same memory block as the new map,
		// extract out its data, and proceed

		if (parentArray[0] == null || (!(parentArray[0].getData() instanceof MemoryMap))) {
			return;
		}

		while(iterator.hasNext()) {
			Object item = iterator.next();
			if (item instanceof MemoryMap) {										

				MemoryMap toExpand = (MemoryMap)item;
				MapElement temp = toExpand;

				ArrayList<MapElement> inFamilyTree = new ArrayList<>();
				inFamilyTree.add(toExpand);
				// Builds the chain from the old element up to the root, the element whose parent
				// is the MemoryMapParent.
				while (!(temp.getParent() instanceof MemoryMapParent)) {					
					temp = temp.getParent();
					inFamilyTree.add(temp);
				}
				MemoryMap treeHead = (MemoryMap)parentArray[0].getData(); // Root					
				if (inFamilyTree.size() == 1) { // Add the root item					
					
					if (treeHead.getName().equals(toExpand.getName()) && treeHead.getType().equals(toExpand.getType())
							&& treeHead.getLength() == toExpand.getLength() && treeHead.getOffset() == toExpand.getOffset()) {

						this.fNewExpandedElements.add(treeHead);
					}
				} else {
					ListIterator<MapElement> iter = inFamilyTree.listIterator(inFamilyTree.size());

					boolean exists = true;

					// Walks the chain from the root down, moving treeHead one level at a time; the
					// first level with no match drops this element.
					while (exists && iter.hasPrevious()) {
						Object obj = iter.previous(); 
						if (obj instanceof MemoryMap) {
							MemoryMap mapElement = (MemoryMap)obj;

							if (mapElement.getParent() instanceof MemoryMapParent) { // The root must match the new root
								if (treeHead.getName().equals(mapElement.getName()) && treeHead.getType().equals(mapElement.getType())
										&& treeHead.getLength() == mapElement.getLength() && treeHead.getOffset() == mapElement.getOffset()) {
									// Do nothing
								} else {
									exists = false;
								}
							} else {
								try {
									// getChildren(true) builds children of the new tree as needed
									// so deeper levels can be matched.
									MapElement[] treeHeadChildren = treeHead.getChildren(true);
									{
										// Look for a matching child in the new tree
										boolean found = false;
										for (int childIndex = 0; !found && childIndex < treeHeadChildren.length; childIndex++) {

											if (treeHeadChildren[childIndex] instanceof MemoryMap) {
												MemoryMap child = (MemoryMap)treeHeadChildren[childIndex];										 										
												if (child.getName().equals(mapElement.getName()) && child.getType().equals(mapElement.getType())
														&& child.getLength() == mapElement.getLength() && child.getOffset() == mapElement.getOffset()) {

													treeHead = (MemoryMap)treeHeadChildren[childIndex];											
													found = true;
												}												
											}
										}

										if (!found) {
											exists = false;
										}
									}
								} catch (DebugException e) {
									Throwable throwable = e.getStatus().getException();
									if (throwable instanceof MemoryMapException) {
										handleMapError((MemoryMapException)throwable);
									} else {
										handleDebugError(e);
									}
								}
							}
						}
					}// While loop it search tree exists

					if (exists) {
						this.fNewExpandedElements.add(treeHead);
					}
				}// Else: Expansion tree has more than just the root elements

			}		
		} // while iterator has next	

		// Expand the elements
		if (this.fNewExpandedElements.size() > 0) {
			// If nothing matched, only the new root is expanded.
			this.fTreeViewer.setExpandedElements(this.fNewExpandedElements.toArray());
		} else {
			this.fTreeViewer.setExpandedElements(new Object[] {this.fRootLayout.getRootElement()});
		}

		// Both lists are emptied so the next rebuild starts from its own recorded expansion.
		this.fOldExpandedElements.clear();
		this.fNewExpandedElements.clear();
	}

	/**
	 * Selects the first element of the map and scrolls the tree back to the top.
	 */
	@Override
	public void resetRendering() throws DebugException {
		// scroll the tree back to the top
		try {
			if ( fFinishedSetup ) {
				if ( fMapParent != null ) {

					// Any failure here, including a parent with no children, is ignored and the
					// selection is left as it was.
					StructuredSelection selection = new StructuredSelection(fMapParent.getChildren(true)[0]);
					fTreeViewer.setSelection(selection, true);
				}
			} 
		} catch ( Exception e ) {
			// ignore
		}
	}

	@Override
	public void retrieveGroupingInfo(boolean shouldRetrieveUserGroups) {
		this.fExtractGroups = shouldRetrieveUserGroups;		
	}	

	/**
	 * Called by doubleClickListener
	 * 
	 * @param tree
	 * @param e
	 */
	private void doubleClick(Tree tree, Event e)
	{
		TreeItem item = null ;
		TreeItem  []selections = getSelectedTreeItems() ;

		// try to narrow the selection down to a single tree item
		boolean found = false ;
		if ( selections != null )
		{
			// Only already selected rows are checked. The description column (4) is tested before
			// the value column (1), and the first row containing the click wins.
			for ( int k = 0 ; k < selections.length ; k++ )
			{
				item = selections[k] ;

				// always respond to a point that falls within the bounds of the description column
				Rectangle bounds4 = item.getBounds(4) ;
				if ( bounds4.contains( e.x, e.y ))
				{
					// column 4 is countered as the last of a possible 5 columns
					fEditValueAction.setEditColumn(4);
					found = true ;
					break ;
				}
				else
				{
					// check to see if it fell inside the value column only 
					Rectangle bounds1 = item.getBounds(1) ;
					if ( bounds1.contains(e.x,e.y) )
					{
						fEditValueAction.setEditColumn(1);
						found = true ;
						break ;
					}
				}
			}
		}
		if ( found )
		{
			if ( item.getData() instanceof MapElement )
			{
				MapElement me = (MapElement)item.getData(); 
				// On a non-editable element a value-column double-click toggles expansion instead
				// of editing; leaf elements stay collapsed.
				if ( me.isEditable() == false )
				{
					// if it is the value column (column 1), then try to expand it instead
					if ( fEditValueAction.getCurrentEditColumn() == 1 )
					{
						tree.setRedraw(false);
						fTreeViewer.setExpandedState(me, me.hasChildren() & ! fTreeViewer.getExpandedState(me)) ;
						tree.setRedraw(true);
						return ;
					}
				}

				// Runs for editable elements, and for non-editable ones when the description
				// column was hit.
				fEditValueAction.run() ;
			}
		}
	}
}
