package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.actions.ExportMapAction;
import com.ibm.debug.memorymap.actions.OpenMapFileAction;
import com.ibm.debug.memorymap.actions.RebuildMapAction;
import com.ibm.debug.memorymap.renderer.MemoryMapRenderer;
import com.ibm.debug.memorymap.utils.CachedMapElement;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapMessages;
import com.ibm.debug.memorymap.utils.MemoryMapProperty;
import com.ibm.debug.memorymap.utils.MemoryMapRenderingMgr;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRenderingSynchronizationService;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.JFacePreferences;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.w3c.dom.Node;

/**
 * Defines the basic behavior of memory map renderings. Provides default
 * service implementations and defines abstract methods so that memory map
 * renderings can be used in various contexts.
 */
@SuppressWarnings("restriction")
public abstract class AbstractMemoryMapRendering extends AbstractMemoryRendering
		implements MappingFileChangeListener, IMenuListener, IPropertyChangeListener
{
	
	/**
	 * Null when the map could not be built or after dispose; most methods check for this before
	 * use.
	 */
	protected RootMapLayout fRootLayout;
	
	/**
	 * Null until registerDebugException is called.
	 */
	protected DebugException fDebugException;

	/** Current Memory map mapping file. */
	protected String fMappingFile;
	
	/** Cache of the fields, so the actions do not hang the UI when re-retrieving
	 *  the data for these fields every time. */
	private Hashtable<CachedMapElement, MemoryMapProperty> fCachedFields;
	
	/**
	 * String encoding used when loading strings.
	 */
	private String fEncoding;
	
	/** MemoryMap backpointer. */
	protected MemoryMapParent fMapParent;
	
	/** Set of groups that this rendering contains. */
	protected SortedSet<String> fGroups;

	/** Set of groups that are recently removed from the rendering (for comparison purposes). */
	protected SortedSet<String> fRecentlyRemovedGroups;
	
	/** Name of currently selected group filter, or <code>null</code> if no filtering should be applied */
	protected String fCurrentGroup;
	
	/** Render tool used by the parsing engine to generate renderers. */
	protected MemoryMapRenderer fRenderTool;
	
	/** Map of action id to action implementations (Actions). */
	private LinkedHashMap<String, Action> fActionRegistry;
	
	/** If true, there was an unrecoverable error during the rendering of the layout. */
	protected boolean fErrorOccurred = false;

	/** We want to use the newest selection for synchronization; cache the elements that were last selected */
	private ArrayList<MapElement> fLastSelectedElements;
	
	/** Text viewer containing memory map exceptions. */
	protected TextViewer fMapErrorTextViewer;
	
	/** Text viewer containing debug exceptions. */
	protected TextViewer fDebugErrorTextViewer;
	
	/** Composite containing memory map error page. */
	protected Composite fMapErrorComposite;

	/** Button composite for memory map's error page. */
	private Composite fButtonComposite;

	/** Ignore error button for memory map's error page. */
	private Button fIgnoreErrorButton;

	/** Open memory map layout button for memory map's error page. */
	private Button fOpenLayoutButton;
	
	/** Confirm resolution button. */
	private Button fConfirmButton;
	
	/** Recreate memory map layout button for memory map's error page. */
	private Button fRecreateMapButton;
	
	/**
	 * Create a new memory map rendering for the given mapping file.
	 * 
	 * <p>This rendering retrieves information about the map through its
	 * {@link MemoryMapRenderer}.</p>
	 * 
	 * @param renderingId id of this rendering type
	 * @param file mapping file of this rendering
	 */
	public AbstractMemoryMapRendering(String renderingId, File file)
	{
		super(renderingId);
		// file must not be null.
		fMappingFile = file.getPath();
		// Strings are loaded as ISO-8859-1 until setEncoding changes it.
		fEncoding = "ISO-8859-1";
		fCachedFields = new Hashtable<CachedMapElement, MemoryMapProperty>();
		fActionRegistry = new LinkedHashMap<String, Action>();
		// The renderer receives this rendering before any subclass constructor has run.
		fRenderTool = new MemoryMapRenderer(this);
		fGroups = new TreeSet<String>();
		fRecentlyRemovedGroups = new TreeSet<String>();
	}
	
	/**
	 * Refresh the content of the rendering. This is different than rebuilding - refresh
	 * should retrieve the contents again and update the SWT viewer so that it reflects the
	 * same structure that it displayed during the last update. Refreshing is necessary when
	 * user-defined information (such as field value) changes, or when the user is applying a
	 * new set of grouping filters.
	 */
	public abstract void refresh();
	
	/**
	 * Determines whether this rendering supports the grouping of fields or not. Returning
	 * <code>true</code> means grouping is supported, and returning <code>false</code> means
	 * the user will not be able to apply filters.
	 * 
	 * @return boolean <code>true</code> if grouping is supported,
	 * <code>false</code> if grouping is not supported
	 */
	public abstract boolean supportsGrouping();
	
	/**
	 * Determine whether loaded property values should be kept in this rendering's cache.
	 * 
	 * @return boolean <code>true</code> to remember loaded values and retrieve them without
	 * loading them again in the future. <code>false</code> to retrieve values as when they are
	 * needed
	 */
	public abstract boolean supportsCaching();
	
	/**
	 * Determine whether grouping info should be retrieved (through {@link #retrieveGroupingInfo})
	 * when the map file is changed.
	 * 
	 * @return boolean <code>true</code> if this rendering should retrieve all groups in the mapping file,
	 * <code>false</code> if the rendering should not request to retrieve the groups
	 */
	public abstract boolean shouldRetrieveGroups();
	
	/**
	 * Retrieves all variable information, type information, groups, etc. for the given
	 * memory map tab. This finds all fields contained within the mapping file used to
	 * create the given tab, including fields in the fields. This method is used for grouping
	 * support.
	 * 
	 * @param findVariables <code>true</code> if it should search for all field names in the
	 * mapping file, or <code>false</code> if it does not need to rebuild the list (such as if
	 * the user deletes something)
	 */
	public abstract void retrieveGroupingInfo(boolean findVariables);
	
	/**
	 * Handle debug errors (create error pages, set the error flag if needed, etc.). This occurs
	 * only when a debug exception blocks continuing with the map.
	 * 
	 * @param de debug exception that occurred
	 */
	public abstract void handleDebugError(DebugException de);
	
	/**
	 * Handle map errors. This occurs during the parsing of the memory map layout. This
	 * can create an error page or can choose to ignore the exception (if it is not recoverable).
	 * 
	 * @param me map exception that occurred
	 */
	public abstract void handleMapError(MemoryMapException me);
	
	/**
	 * Update the current selection. This is called if a memory block has been synchronized
	 * or desynchronized from another rendering.
	 * 
	 * @param selectedElement map element corresponding to the currently selected memory block
	 */
	protected abstract void updateSelection(ArrayList<MapElement> selectedElement);
	
	/**
	 * Update this rendering's mapping file. This should replace any old file with
	 * the new given file. Changing this means the caller needs to also reset this tab's
	 * grouping data appropriately based on the new mapping file: replace all old groups with
	 * new ones and apply the given group to the rendering.
	 * 
	 * @param mappingFile new mapping file path
	 */
	public abstract void setMappingFile(String mappingFile);
	
	/**
	 * Apply the specified group filter to this memory map rendering. Changing this property will
	 * cause the rendering's contents to refresh. If the given string is <code>null</code>,
	 * then the rendering will refresh and unfilter itself to display all map elements.
	 * 
	 * @param group name of desired group, <code>null</code> to unfilter the rendering
	 */
	public void setCurrentGroup(String group)
	{
		// refresh runs immediately, even when the group is unchanged.
		fCurrentGroup = group;
		refresh();
	}
	
	/**
	 * Change the encoding that this rendering should use when loading strings.
	 * 
	 * @param newEncoding new string encoding
	 */
	public void setEncoding(String newEncoding)
	{
		fEncoding = newEncoding;
	}
	
	/**
	 * Return the encoding that this rendering uses to retrieve strings.
	 * 
	 * @return String name of this rendering's string encoding
	 */
	public String getEncoding()
	{
		return fEncoding;
	}
	
	/**
	 * Adds the field identifier and the corresponding property object
	 * to the map so it can later be retrieved without having to generate the value
	 * again. Nothing is stored if this rendering does not support caching.
	 * 
	 * @param id cached map element identifier for which the property and its value may be used
	 * @param property cached map element property value and property identifier
	 */
	public void addToCache(CachedMapElement id, MemoryMapProperty property)
	{
		// Hashtable rejects null keys and values with a NullPointerException. Nothing is stored
		// when caching is off, so later lookups return null.
		if (supportsCaching())
			fCachedFields.put(id, property);
	}
	
	/**
	 * Checks the cache to see if it contains the desired property associated with the
	 * given field id. Returns the property value if it is already present in the cache,
	 * else return <code>null</code>.
	 * 
	 * @param mapId map element id used as a key to the cache
	 * @param propertyId id of the targeted property
	 * @return Object property requested, or <code>null</code> if the data is not in the cache
	 */
	public Object getCachedProperty(CachedMapElement mapId, String propertyId)
	{
		// mapId must not be null, since Hashtable.get throws on a null key.
		MemoryMapProperty property = fCachedFields.get(mapId);
		if (property != null)
			return property.getCachedProperty(propertyId);
		return null;
	}
	
	/**
	 * Returns the current debug exception for this rendering, or <code>null</code>
	 * if none has been registered.
	 * 
	 * @return DebugException debug exception caused by the attached memory block (if any)
	 */
	public DebugException getDebugException()
	{
		return fDebugException;
	}
	
	/**
	 * Add the specified group to the rendering's list of groups.
	 * 
	 * @param group new group to be used
	 * @return boolean <code>true</code> if the group was not already present
	 */
	public boolean addGroup(String group)
	{
		// fGroups is a TreeSet with natural ordering, so a null group throws and getGroups
		// iterates in sorted order.
		return fGroups.add(group);
	}
	
	/**
	 * Return <code>true</code> if this rendering contains the specified group,
	 * or <code>false</code> otherwise.
	 * 
	 * @param group name of desired group filter
	 * @return boolean <code>true</code> if rendering contains the specified group
	 */
	public boolean containsGroup(String group)
	{
		return fGroups.contains(group);
	}
	
	/**
	 * Return an iterator to the collected set of groups within this map rendering.
	 * 
	 * @return Iterator group iterator
	 */
	public Iterator<String> getGroups()
	{
		return fGroups.iterator();
	}
	
	/**
	 * Returns <code>true</code> if this rendering contains any groups (i.e. {@link #containsGroup}
	 * would return <code>true</code> for any group).
	 * 
	 * @return boolean <code>true</code> if this rendering has any groups, <code>false</code> if not
	 */
	public boolean hasGroups()
	{
		return !fGroups.isEmpty();
	}
	
	/**
	 * Remove all group filters from this rendering. This will also clear the set of already-removed
	 * groups.
	 */
	public void removeAllGroups()
	{
		// Clearing the removed set too means isRemovedGroup returns false for every group
		// afterwards.
		fGroups.clear();
		fRecentlyRemovedGroups.clear();
	}
	
	/**
	 * Remove the specified group filter from this rendering. Checks all fields to see
	 * if they are a part of this group, and if so, remove them.
	 * 
	 * @param group name of desired group filter
	 */
	public void removeGroup(String group)
	{
		fGroups.remove(group);
		// Removed groups are remembered until removeAllGroups clears them.
		fRecentlyRemovedGroups.add(group);
		try {
			MapElement[] children = fRootLayout.getRootElement().getChildren(false);
			for (int i = 0; i < children.length; i++)
			{
				if (children[i].getGroups().contains(group))
					children[i].removeGroup(group);
			}
		} catch (DebugException de) {
			handleDebugError(de);
		}
	}
	
	/**
	 * Returns the current group that is being used as a filter. If <code>null</code>
	 * is returned, the rendering is not being filtered.
	 * 
	 * @return String name of current group filter, or <code>null</code> if no filter is being applied
	 */
	public String getCurrentGroup()
	{
		return fCurrentGroup;
	}
	
	/**
	 * Returns whether the specified group has been recently removed from this rendering or not.
	 * If a rendering removes all groups, then it will be unaware of any of the groups it has
	 * been recently removed.
	 * 
	 * @param group name of the desired group
	 * @return boolean <code>true</code> if group has been recently removed from this rendering,
	 * <code>false</code> otherwise
	 */
	public boolean isRemovedGroup(String group)
	{
		return fRecentlyRemovedGroups.contains(group);
	}
	
	/**
	 * Return this rendering's mapping file.
	 * 
	 * @return String path to the this rendering's mapping file
	 */
	public String getMappingFile()
	{
		return fMappingFile;
	}
	
	/**
	 * Define the debug exception associated with this rendering.
	 * 
	 * @param de debug exception that was generated during partitioning
	 */
	public void registerDebugException(DebugException de)
	{
		// save the debug exception for later use
		fDebugException = de;
	}
	
	/**
	 * Removes all data from the cache.
	 */
	protected void clearCache()
	{
		fCachedFields.clear();
	}

	/**
	 * Disposes of all layout objects associated with this rendering. This method
	 * alerts the rendering manager that this rendering no longer needs to
	 * update from changes to any of its mapping files.
	 */
	protected void disposeOfLayouts()
	{
		if (fRootLayout == null)
			return;
		
		HashSet<String> removedLayouts = new HashSet<String>();
		ArrayList<MemoryMapLayout> layoutsToSearch = new ArrayList<MemoryMapLayout>();
		layoutsToSearch.add(fRootLayout);
		
		// Get child layouts and remove their rendering utilities.
		// Also remove the current layout. Also ensures that the same layout
		// does not get removed multiple times. Repeat process for each child
		// layout of the already-removed layouts.
		for (int i = 0; i < layoutsToSearch.size(); i++)
		{
			String mapFile = layoutsToSearch.get(i).getMappingFile();
			MemoryMapRenderingMgr.removeRendering(mapFile, this);
			removedLayouts.add(mapFile);
			MemoryMapLayout[] curChildren = layoutsToSearch.get(i).getChildLayouts();
			for (int j = 0; j < curChildren.length; j++)
			{
				if (!removedLayouts.contains(curChildren[j].getMappingFile()))
				{
					layoutsToSearch.add(curChildren[j]);
				}
			}
		}
	}
	
	public void dispose()
	{
		// fRootLayout is cleared last, so synchronizeSelection returns early after disposal.
		// Selections are released before the layouts are unregistered from the rendering manager.
		super.dispose();
		MenuManager mm = getPopupMenuManager();
		if (mm != null)
			mm.removeMenuListener(this);
		DebugUITools.getPreferenceStore().removePropertyChangeListener(this);
		IMemoryRenderingSynchronizationService syncService = getMemoryRenderingContainer().getMemoryRenderingSite().getSynchronizationService();
		if (syncService != null)
			syncService.removePropertyChangeListener(this);
		JFacePreferences.getPreferenceStore().removePropertyChangeListener(this);
		desynchronizeSelection();
		disposeOfLayouts();
		fRootLayout = null;
	}
	
	protected void createPopupMenu(Control control)
	{
		super.createPopupMenu(control);
		// Registering as a menu listener makes menuAboutToShow refill the menu from the registry
		// each time it opens.
		getPopupMenuManager().addMenuListener(this);
	}
	
	/**
	 * Initialize each of the pop-up menu actions and add them to the global menu action registry.
	 * Actions are added in the order they are declared and will appear in that order. Any
	 * actions that require special initialization should override this method.
	 */
	protected void createPopupMenuActions()
	{
		RebuildMapAction recreateAction = new RebuildMapAction(this);
		// Registration order here is the order these entries appear in the context menu.
		addActionToRegistry("com.ibm.debug.memorymap.RebuildMapAction", recreateAction);
		ExportMapAction exportAction = new ExportMapAction(this);
		addActionToRegistry("com.ibm.debug.memorymap.ExportMapAction", exportAction);
		OpenMapFileAction openAction = new OpenMapFileAction(fMappingFile, true);
		addActionToRegistry("com.ibm.debug.memorymap.OpenMapFileAction", openAction);
	}
	
	/**
	 * Add the specified action to the registry of menu actions for
	 * this rendering.
	 * 
	 * @param id action registry id
	 * @param action action that should be associated with the given id
	 */
	protected void addActionToRegistry(String id, Action action)
	{
		// Putting an id that already exists replaces its action in place.
		fActionRegistry.put(id, action);
	}
	
	/**
	 * Remove the action associated with the given id from
	 * the registry of menu actions for this rendering.
	 * 
	 * @param id action registry id
	 */
	protected void removeAction(String id)
	{
		fActionRegistry.remove(id);
	}
	
	/**
	 * Get the specified action from the registry of menu actions for
	 * this rendering.
	 * 
	 * @param id action registry id
	 * @return action specified by given id, or <code>null</code> if there is none
	 */
	protected Action getAction(String id)
	{
		// Returns null when no action is registered under the id.
		Object action = fActionRegistry.get(id);
		if (action != null)
			return (Action)action;
		return null;
	}
	
	/**
	 * Fills the context menu from the global actions contained in the action registry.
	 */
	public void menuAboutToShow(IMenuManager mgr)
	{
		fillContextMenu(mgr);
	}
	
	/**
	 * Adds the global actions to the given menu manager. Override
	 * this method to add actions dynamically to the menu.
	 * 
	 * @param mgr menu manager containing all the actions for this tab
	 */
	protected void fillContextMenu(IMenuManager mgr)
	{
		// LinkedHashMap keeps insertion order, so actions appear in the order they were
		// registered. Re-adding an existing id replaces the action but keeps its original
		// position.
		Iterator<String> iterator = fActionRegistry.keySet().iterator();
		while (iterator.hasNext())
		{
			Object action = fActionRegistry.get(iterator.next());
			mgr.add((Action)action);
		}
	}
	
	/**
	 * Rebuilds the memory map, or creates it again if the root layout
	 * could not be created before.
	 */
	public void rebuildMap()
	{
		if (fRootLayout != null)
			fRootLayout.recreateMap();
		else
		{
			// error occurred when initially creating the map. try to rebuild the map
			fErrorOccurred = false;
			createMapRoot(getMemoryBlock());
		}
	}
	
	/**
	 * Generate map elements from the given map file using the memory block as a baseline.
	 * Will generate and return a root layout upon success
	 * or return <code>null</code> if an exception occurs.
	 * 
	 * @param memoryBlock memory block whose base address is used for the root layout
	 * @return MemoryMapLayout root layout of the receiving memory map rendering. Returns
	 * null if an exception occurs and nothing was generated
	 */
	protected MemoryMapLayout createMapRoot(IMemoryBlock memoryBlock)
	{
		BigInteger baseAddress;
		
		if (memoryBlock instanceof IMemoryBlockExtension)
		{
			try {
				baseAddress = ((IMemoryBlockExtension)memoryBlock).getBigBaseAddress();
			} catch (DebugException e) {
				// Building stops here, with fErrorOccurred set and the error handled.
				baseAddress = BigInteger.valueOf(0);
				handleDebugError(e);
				fErrorOccurred = true;
				fRootLayout = null;
				return null;
			}
		}
		else
			baseAddress = BigInteger.valueOf(memoryBlock.getStartAddress());
		
		// getBigBaseAddress may return null; in that case no layout is built and the previous root
		// layout is discarded.
		if (baseAddress == null)
		{
			// the base address could not be read; obtaining correct data is impossible
			fErrorOccurred = true;
			fRootLayout = null;
			return null;
		}
		
		fMapParent = new MemoryMapParent(baseAddress);
		
		try {
			// create the root mapping file
			fRootLayout = new RootMapLayout(this, "MAP", //$NON-NLS-1$
					4, 0, fMapParent,
					baseAddress, getMemoryBlock(), fMappingFile, new HashSet<String>());
			
		} catch (MemoryMapException me) {
			
			// exception is not salvageable; create error page
			fRootLayout = null;
			// fRootLayout is cleared before the error handler runs, so the handler sees no layout.
			handleMapError(me);
			fErrorOccurred = true;
			return null;
		}
		
		return fRootLayout;
	}
	
	public void becomesHidden()
	{
		super.becomesHidden();
		desynchronizeSelection();
	}
	
	public void becomesVisible()
	{
		super.becomesVisible();
		
		// if there was an error, the memory block was not loaded; do not synchronize
		// the selection because there is nothing to show/display/select
		if (fErrorOccurred)
			return;
		
		IMemoryBlock block = getMemoryBlock();
		if (!block.getDebugTarget().isDisconnected() && !block.getDebugTarget().isTerminated())
			synchronizeSelection();
	}
	
	/**
	 * Creates a new instance of the map builder object for use by this map.
	 * 
	 * @param parent MemoryMap parent instance
	 * @param startAddress start address of the builder
	 * @param node root node corresponding to the builder
	 * @param startOffset start offset of the builder
	 * @return new builder instance
	 */
	public MemoryMapBuilder getMapBuilder(MemoryMap parent, BigInteger startAddress, Node node, int startOffset)
	{
		return new MemoryMapBuilder(parent, node, startAddress, startOffset);
	}
	
	/**
	 * Fire a property change event to the memory rendering synchronization service. This notifies
	 * all listeners that they should synchronize with this memory view.
	 * 
	 * @param selections addresses to be selected during synchronization
	 */
	protected void fireSelectedAddressesChanged(MemoryMapSelection[] selections)
	{
		firePropertyChangedEvent(new PropertyChangeEvent(this, "memorymapSelections", null, selections)); //$NON-NLS-1$
		// Callers must pass at least one selection. The memory map selections are fired first,
		// then the first selection's start address alone, so renderings that only understand a
		// plain address still follow along.
		firePropertyChangedEvent(new PropertyChangeEvent(this, "selectedAddress", null, selections[0].getStartAddress())); //$NON-NLS-1$
	}
	
	/**
	 * Add this rendering to all the synchronized renderings for the selection.
	 * Set the last item that was selected through synchronization (so that we can
	 * select the same object the next time we want to select).
	 */
	protected void synchronizeSelection()
	{
		// selection synchronization: find and show the selected item
		IMemoryRenderingSynchronizationService syncService = getMemoryRenderingContainer().
				getMemoryRenderingSite().getSynchronizationService();
		
		if (syncService == null || fRootLayout == null)
			return;
		
		MemoryMapSelection[] selections = (MemoryMapSelection[])syncService.getProperty(getMemoryBlock(), "memorymapSelections"); //$NON-NLS-1$
		if (selections != null)
		{
			// clean up the selections first
			List<MemoryMapSelection> cleanSelections = new ArrayList<MemoryMapSelection>();
			for (int i = 0; i < selections.length; i++)
			{
				// Selections that no rendering is synchronized with any more are dropped. This
				// rendering adds itself only to the ones that are kept.
				if (selections[i].getSynchronizedRenderings().length > 0)
				{
					cleanSelections.add(selections[i]);
					selections[i].addRendering(this);
				}
			}	
			// Memory map selections take precedence. The plain selected address is consulted only
			// when no kept selection remains.
			if (cleanSelections.size() > 0)
			{
				ArrayList<MapElement> elements = fRootLayout.findElementsByAddresses(
						cleanSelections.toArray(new MemoryMapSelection[cleanSelections.size()]));
				fLastSelectedElements = elements;
				updateSelection(elements);
				return;
			}
		}
		BigInteger address = (BigInteger) syncService.getProperty(getMemoryBlock(), "selectedAddress"); //$NON-NLS-1$
		if (address != null)
		{
			MemoryMapSelection[] mapDisplaySelection = new MemoryMapSelection[1];
			mapDisplaySelection[0] = new MemoryMapSelection(this, address, 1, false);
			ArrayList<MapElement> elements = fRootLayout.findElementsByAddresses(mapDisplaySelection);
			// Unlike the branch above, this path leaves fLastSelectedElements unchanged, so
			// isSelected still compares against the earlier selection.
			updateSelection(elements);
		}
	}
	
	/**
	 * Remove this rendering from all memory map selections held by the synchronization
	 * service.
	 */
	protected void desynchronizeSelection()
	{
		// remove from synchronization service (this rendering is being hidden)
		IMemoryRenderingSynchronizationService syncService = getMemoryRenderingContainer().
				getMemoryRenderingSite().getSynchronizationService();
		
		if (syncService == null)
			return;
		
		MemoryMapSelection[] selections = (MemoryMapSelection[])syncService.getProperty(getMemoryBlock(), "memorymapSelections"); //$NON-NLS-1$
		if (selections == null || selections.length <= 0)
			return;

		for (int i = 0; i < selections.length; i++)
			selections[i].removeRendering(this);
	}
	
	/**
	 * Checks whether every given address is already contained by one of the map elements
	 * that were last selected. If the number of last selected elements differs from the
	 * number of addresses, the addresses are not considered selected.
	 * 
	 * A root layout element matches an address if its layout contains the reference address;
	 * any other element matches only if it contains the address and has no children.
	 * 
	 * @param addresses addresses that the rendering should select
	 * @return boolean <code>true</code> if all the addresses already match the selected items,
	 * <code>false</code> if the selection should be updated
	 */
	protected boolean isSelected(MemoryMapSelection[] addresses)
	{
		// If the number of selected elements differs from the number of addresses, the selection
		// is treated as stale even when the addresses would match.
		if (fLastSelectedElements == null || fLastSelectedElements.size() != addresses.length)
			return false;
		
		for (int i = 0; i < addresses.length; i++)
		{
			// for each address, look at each element until we find one that contains an item
			// if an element contains the current address, it is selected (implicitly or directly)
			boolean foundMatch = false;
			for (int j = 0; !foundMatch && j < fLastSelectedElements.size(); j++)
			{
				MapElement selectedChild = fLastSelectedElements.get(j);
				if (selectedChild.equals(selectedChild.getLayout().getRootElement()))
				{
					// a root element matches if its layout contains the address
					if (selectedChild.getLayout().isReferenceAddress(addresses[i]))
						foundMatch = true;
				}
				else
				{
					// The map element can only implicitly contain the selected address if the selected
					// map element is a leaf element.
					if (selectedChild.containsAddress(addresses[i]) && !selectedChild.hasChildren())
						foundMatch = true;	
				}
			}
			
			if (!foundMatch)
				return false;
		}
		return true;
	}
	
	/**
	 * Listens for selection changes from the synchronization service and for
	 * preference changes that require the rendering to be refreshed.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Events this rendering fired itself are ignored, and selection changes are applied only
		// while it is visible. The preference checks below run for any source.
		if (event.getSource() != this && isVisible())
		{
			if (event.getProperty().equals("selectedAddress") && //$NON-NLS-1$
					event.getNewValue() instanceof BigInteger && !(event.getSource() instanceof MemoryMapRendering))
			{
				// selected address has changed. locate each map element that corresponds to
				// this address. Events from a MemoryMapRendering are skipped; their
				// selections arrive as memory map selections.
				MemoryMapSelection[] values = new MemoryMapSelection[1];
				values[0] = new MemoryMapSelection(this, (BigInteger)event.getNewValue(), 1, false);
				
				// clear all old renderings from the map selections
				IMemoryRenderingSynchronizationService syncService = getMemoryRenderingContainer().
						getMemoryRenderingSite().getSynchronizationService();
				if (syncService != null)
				{
					MemoryMapSelection[] selections = (MemoryMapSelection[])syncService.getProperty(getMemoryBlock(), "memorymapSelections"); //$NON-NLS-1$
					if (selections != null)
					{
						for (int i = 0; i < selections.length; i++)
						{
							// A plain address selection replaces any memory map selections, so
							// every rendering is detached from the stored selections before this
							// one selects.
							selections[i].clearSynchronizedRenderings();
						}
					}
				}
				
				// only select the address if we don't already have it selected, and we
				// actually have something we can select
				if (!isSelected(values) && fRootLayout != null)
				{
					ArrayList<MapElement> elements = fRootLayout.findElementsByAddresses(values);
					fLastSelectedElements = elements;
					updateSelection(elements);
				}
			}
			if (event.getProperty().equals("memorymapSelections") && event.getNewValue() instanceof MemoryMapSelection[]) //$NON-NLS-1$
			{
				// memory map selection(s) have been created. try to find the selection in the
				// rendering and update the selection if the memory block has been
				// properly partitioned
				MemoryMapSelection[] values = (MemoryMapSelection[])event.getNewValue();
				for (int i = 0; i < values.length; i++)
				{
					// This rendering registers with every selection even when its own layout could
					// not be built.
					values[i].addRendering(this);
				}
				
				if (fRootLayout == null)
					return;
				
				ArrayList<MapElement> elements = fRootLayout.findElementsByAddresses(values);
				fLastSelectedElements = elements;
				updateSelection(elements);
			}
		}
		if ((event.getProperty().equals("org.eclipse.debug.ui.memory.paddedStr") || //$NON-NLS-1$
				
				// the display strings are also considered changed if a debug
				// element has been changed
				event.getProperty().equals("org.eclipse.debug.ui.changedDebugElement") || //$NON-NLS-1$
				event.getProperty().equals("ERROR_COLOR")) && isVisible()) //$NON-NLS-1$
		{
			// redraw to display the change
			refresh();
		}
		if (event.getProperty().equals("org.eclipse.debug.ui.defaultAsciiCodePage")) //$NON-NLS-1$
		{
			// the ascii code page has been updated; update the renderer
			fRenderTool.updateASCIICodePage();
			// The renderer's code page is updated even while hidden, so the change is already in
			// place when the rendering is refreshed later.
			if (isVisible())
				refresh();
		}
		if (event.getProperty().equals("org.eclipse.debug.ui.defaultEbcdicCodePage")) //$NON-NLS-1$
		{
			fRenderTool.updateEBCDICCodePage();
			if (isVisible())
				refresh();
		}
	}
	
	/**
	 * Add property change listeners for the memory view synchronization service and main
	 * debugger preferences.
	 */
	protected void setupSynchronization()
	{
		{
			IMemoryRenderingSynchronizationService syncService = getMemoryRenderingContainer().getMemoryRenderingSite().getSynchronizationService();
			if (syncService != null) {
				// A null property filter, so every synchronized property reaches propertyChange.
				syncService.addPropertyChangeListener(this, null);
			}
			
			// The listener is attached before the initial synchronization, so selection changes
			// made after this point are delivered as events.
			synchronizeSelection();
			
			DebugUITools.getPreferenceStore().addPropertyChangeListener(this);
	        JFacePreferences.getPreferenceStore().addPropertyChangeListener(this); 
		}	
	}
	
	/**
	 * Get the array of memory map selections from the array of SWT items selected.
	 * Each selection gets the address, size, and a flag set depending on the kind
	 * of memory map element that was selected.
	 * 
	 * @param selections items selected
	 * @return array of new selections that can be stored or broadcasted to other renderings
	 */
	protected MemoryMapSelection[] getSelectionsFromItem(Item[] selections)
	{
		ArrayList<MemoryMapSelection> addresses = new ArrayList<MemoryMapSelection>();
		
		for (int i = 0; i < selections.length; i++)
		{
			if (selections[i].getData() instanceof MapElement)
			{
				MapElement element = (MapElement)(selections[i]).getData();
				BigInteger address;
				// A layout's root element stands for the whole sub-layout, so its layout's
				// reference address is used instead of the element's own address.
				if (element.getLayout().getRootElement() == element)
				{
					// select the entire sub-layout for a root element
					address = element.getLayout().getReferenceAddress();
				}
				else
					address = element.getAddress();
				
				if (address != null)
				{
				
					// If it is the root layout element, its layout's reference length is used
					// for the selection. If the element's parent is a bitmask, the selection
					// is based on the bit length.
					if (element instanceof MemoryMap)
					{
						MemoryMap selectedElement = (MemoryMap)element;
						if (selectedElement.isMap())
						{
							// the root element of a map layout
							addresses.add(new MemoryMapSelection(this, address, 
									selectedElement.getLayout().getReferenceLength(), true));
						}
						else if (selectedElement.isORGParent())
						{
							// this element is the parent to the ORG statement
							addresses.add(new MemoryMapSelection(this, address, 1, true));
						}
						else if (selectedElement.getParent().isBitmask())
						{
							// the selected element is part of a bitmask
							addresses.add(new MemoryMapSelection(this, address, 
									selectedElement.getLength() / 8, true));
						}
						else
							addresses.add(new MemoryMapSelection(this, address, 
									element.getLength(), selectedElement.hasChildren()));
					}	
				}
			}
		}
		return addresses.toArray(new MemoryMapSelection[0]);
	}
	
	/**
	 * Find all the MemoryMapLayouts from a root layout. Add them to the layouts list.
	 * 
	 * @param layouts list of memory map layouts to add to
	 * @param layout root layout to search from
	 * @param buildLayouts if true, build all child layouts,
	 * @param getUniqueLayouts if true, get only unique ones
	 * @throws DebugException
	 */
	private void findLayout(List<MemoryMapLayout> layouts,
			MemoryMapLayout layout, boolean buildLayouts, boolean getUniqueLayouts)
		throws DebugException
	{
		layouts.add(layout);
		MapElement rootElement = layout.getRootElement();
		
		if (rootElement instanceof MemoryMap && buildLayouts)
			buildLayout((MemoryMap)rootElement, (MemoryMap)rootElement);
		
		MemoryMapLayout updatedChildLayouts[] = layout.getChildLayouts();
		
		// recursively search through each updated layout
		for (int i = 0; i < updatedChildLayouts.length; i++)
		{
			// add the child layout to the list if we don't have it already;
			// interpret layouts by their mapping file
			boolean addChildLayout = true;
			if (getUniqueLayouts)
			{
				ListIterator<MemoryMapLayout> iterator = layouts.listIterator();
				while (iterator.hasNext())
				{
					// Mapping files are compared as Path objects rather than raw strings. A child
					// is skipped if any layout collected so far, from any branch, uses the same
					// file.
					if ((new Path(iterator.next().getMappingFile())).equals((new Path(updatedChildLayouts[i].getMappingFile()))))
						addChildLayout = false;
				}
			}
			
			if (addChildLayout)
				findLayout(layouts, updatedChildLayouts[i], buildLayouts, getUniqueLayouts);
		}
	}
	
	/**
	 * Recursively retrieves the children of the given element, descending into every
	 * child that is not the root of another map.
	 * 
	 * @param rootWrapper root element of wrappers
	 * @param wrapper element to check for children contained under it
	 * @throws DebugException
	 */
	private void buildLayout(MemoryMap rootWrapper, MemoryMap wrapper)
		throws DebugException
	{
		MapElement[] children = wrapper.getChildren(true);
		// Children of a nested map's root are fetched but not descended into; that map is reached
		// as its own child layout by findLayout.
		if (wrapper == rootWrapper || !wrapper.isMap())
		{
			for (int i = 0; i < children.length; i++)
			{
				if (children[i] instanceof MemoryMap)
					buildLayout(rootWrapper, (MemoryMap)children[i]);
			}
		}
	}
	
	/**
	 * Get an array containing all the layouts used by this rendering. Can get unique
	 * layouts only (in case of multiple statements pointing to the same
	 * or nested layouts).
	 * 
	 * @param buildAll build all the layouts used by this rendering
	 * @param uniqueLayouts include only unique layouts
	 * @return array of all layouts of this map
	 * @throws DebugException 
	 */
	public MemoryMapLayout[] getAllLayouts(boolean buildAll, boolean uniqueLayouts)
		throws DebugException
	{
		List<MemoryMapLayout> updatedLayouts = new ArrayList<MemoryMapLayout>();
		if (fRootLayout != null)
		{
			//loop through layouts
			findLayout(updatedLayouts, fRootLayout, buildAll, uniqueLayouts);
		}
		// Returns an empty array when no root layout exists.
		return updatedLayouts.toArray(new MemoryMapLayout[updatedLayouts.size()]);
	}

	/**
	 * Generate an error page customized to the given exception type. The page contains
	 * the error text and, depending on the error type, options to open the layout,
	 * recreate the map or ignore the error.
	 * 
	 * @param mme map exception that has been thrown
	 * @param parent parent composite that the error page will be created on
	 */
	protected Composite createMapErrorPage(MemoryMapException mme, Composite parent)
	{
		// The error page is built only once. Later calls only relabel it, and the parent argument
		// is then ignored.
		if (fMapErrorComposite == null)
		{
			StyledText styleText = null;
			
			fMapErrorComposite = new Composite(parent, SWT.NONE);
			fMapErrorComposite.setLayout(new FillLayout(SWT.VERTICAL));
			
			// create the text viewer for the error page
			fMapErrorTextViewer = new TextViewer(fMapErrorComposite, SWT.BORDER | SWT.H_SCROLL |
					SWT.V_SCROLL | SWT.WRAP);
			
			fMapErrorTextViewer.setDocument(new Document());
			styleText = fMapErrorTextViewer.getTextWidget();
			styleText.setEditable(false);
			styleText.setEnabled(true);
			
		    fButtonComposite = new ScrolledComposite(fMapErrorComposite, SWT.H_SCROLL | SWT.V_SCROLL);
			Composite controlComposite = new Composite(fButtonComposite, SWT.NONE);
	    	controlComposite.setBackground(fButtonComposite.getBackground());
	    
			fOpenLayoutButton = new Button(controlComposite, SWT.RADIO);
			fRecreateMapButton = new Button(controlComposite, SWT.RADIO);
			fRecreateMapButton.setText(MemoryMapLabels.MemoryMapRendering_5);
			fIgnoreErrorButton = new Button(controlComposite, SWT.RADIO);
	    	fIgnoreErrorButton.setText(MemoryMapLabels.MemoryMapRendering_0);
		    fConfirmButton = new Button(controlComposite, SWT.NONE);
			fConfirmButton.setText(MemoryMapLabels.MemoryMapRendering_3);
			
			fConfirmButton.addSelectionListener(new SelectionAdapter()
				{
				    public void widgetSelected(SelectionEvent e)
				    {
				    	if (fOpenLayoutButton.getSelection())
				    	{
				    		Action openAction = getAction("com.ibm.debug.memorymap.OpenMapFileAction");
				    		if (openAction != null)
				    			openAction.run();
				    		// After the layout is opened, the radio choice moves to recreate, so
				    		// the next confirm rebuilds the map.
				    		fOpenLayoutButton.setSelection(false);
				    		fRecreateMapButton.setSelection(true);
				    	}
				    	else if (fIgnoreErrorButton.getSelection())
						{
				    		// Grouping info is refreshed without searching for field names again
				    		// before the map is rebuilt.
				    		retrieveGroupingInfo(false);
				    		rebuildMap();
				    	}
				    	else if (fRecreateMapButton.getSelection())
				    		rebuildMap();
				    }
				});	
			
	    	controlComposite.setLayout(new GridLayout(1, true));
	    	Point size = controlComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
	    	controlComposite.setSize(size);
	    	((ScrolledComposite)fButtonComposite).setContent(controlComposite);
			
		}
		updateLabelsForErrorPage(mme);
		return fMapErrorComposite;
	}
	
	/**
	 * Update the text and buttons of the map rendering's error page for the given error.
	 * 
	 * @param mme map exception that has been generated during parsing
	 */
	private void updateLabelsForErrorPage(MemoryMapException mme)
	{
		fErrorOccurred = true;
		StyledText styleText = fMapErrorTextViewer.getTextWidget();
		if (styleText != null)
		{
			StringBuilder buffer = new StringBuilder();
			buffer.append(mme.getMappingFile()).append(": \n\n"); //$NON-NLS-1$
			String field = mme.getField();
			// getField must not return null; an empty field name is simply left out of the
			// message.
			if (field.length() != 0)
				buffer.append(mme.getField()).append("\n\n"); //$NON-NLS-1$
			buffer.append(mme.getMessage());
			styleText.setText(NLS.bind(MemoryMapMessages.MemoryMapTab_Unable_to_create_memory_map, buffer.toString()));
		}
		
		fOpenLayoutButton.setText(NLS.bind(MemoryMapLabels.MemoryMapRendering_4, (new File(mme.getMappingFile())).getName()));
		OpenMapFileAction openAction = (OpenMapFileAction)getAction("com.ibm.debug.memorymap.OpenMapFileAction");
		if (openAction == null)
			openAction = new OpenMapFileAction(fMappingFile, true);
		openAction.setLayoutPath(mme.getMappingFile());
		
		fOpenLayoutButton.pack(true);
		
		// Each type shows a different set of choices; open layout is preselected for types 1 and
		// 2.
		if (mme.getType() == 1)
		{
			// offer to open the layout, recreate the map or ignore the error
			fButtonComposite.setVisible(true);
			fOpenLayoutButton.setVisible(true);
			fOpenLayoutButton.setSelection(true);
			fRecreateMapButton.setSelection(false);
			fIgnoreErrorButton.setVisible(true);
			fIgnoreErrorButton.setSelection(false);
		}
		else if (mme.getType() == 2)
		{
			// offer to open the layout or recreate the map, but not to ignore the error
			fButtonComposite.setVisible(true);
			fOpenLayoutButton.setVisible(true);
			fOpenLayoutButton.setSelection(true);
			fRecreateMapButton.setSelection(false);
			fIgnoreErrorButton.setVisible(false);
			fIgnoreErrorButton.setSelection(false);
		}
		else if (mme.getType() == 3)
		{
			// no options are offered for this error type
			fButtonComposite.setVisible(false);
		}
		else
		{
			// Other types only hide the ignore option. The remaining buttons keep their state from
			// the previous error.
			fIgnoreErrorButton.setSelection(false);
			fIgnoreErrorButton.setVisible(false);
		}

		// The popup menu is created lazily on the error page when the rendering has none yet, so
		// its actions are still available from the error text.
		if (getPopupMenuManager() == null)
		{
			createPopupMenu(fMapErrorComposite);
		}
		
		// set the context menu on the text widget
		if (styleText != null)
			styleText.setMenu(getPopupMenuManager().createContextMenu(styleText));	
	}
	
	/**
	 * Create a new error control for debug communication errors. This occurs only when the debug
	 * engine throws an exception.
	 * 
	 * @param de debug exception that occurred
	 * @param parent parent composite
	 */
	protected Control createDebugErrorPage(DebugException de, Composite parent)
	{
		// The text viewer is created on the first parent only; later parents are ignored and only
		// the text is replaced.
		if (fDebugErrorTextViewer == null)
		{
			// create the text viewer for the error page
			fDebugErrorTextViewer = new TextViewer(parent, SWT.BORDER | SWT.H_SCROLL |	SWT.V_SCROLL | SWT.WRAP);
			
			fDebugErrorTextViewer.setDocument(new Document());
			StyledText styleText = fDebugErrorTextViewer.getTextWidget();
			styleText.setEditable(false);
			styleText.setEnabled(true);
		}
		
		// The error flag is set on every call, even when the text widget is missing.
		fErrorOccurred = true;
		StyledText styleText = fDebugErrorTextViewer.getTextWidget();
		if (styleText != null)
		{
			styleText.setText(NLS.bind(MemoryMapMessages.MemoryMapTab_Unable_to_create_memory_map, de.getMessage()));
		}
		
		if (getPopupMenuManager() == null)
		{
			createPopupMenu(fDebugErrorTextViewer.getControl());
		}
		
		// set the context menu on the text widget
		if (styleText != null)
			styleText.setMenu(getPopupMenuManager().createContextMenu(styleText));
		
		return fDebugErrorTextViewer.getControl();
	}

	/**
	 * Root layout for a memory block. The containing map rendering's memory block
	 * is the memory block it is associated with.
	 */
	protected class RootMapLayout extends MemoryMapLayout
	{	
		public RootMapLayout(AbstractMemoryMapRendering rendering, String layoutType, int layoutLength,
				int offset, MapElement parentElement,
				BigInteger referenceAddress, IMemoryBlock block,
				String layoutPath, Set<String> groups) throws MemoryMapException
		{
			super(rendering, layoutType, layoutLength, offset, parentElement, referenceAddress, block, layoutPath, groups);
		}
		
		/**
		 * Dispose of the old root element (and all supporting layouts) and
		 * then create a new root element, partitioning the memory block again
		 * if the length changed.
		 */
		private void recreateMap()
		{
			AbstractMemoryMapRendering.this.fErrorOccurred = false;
			// clear out the old stored layouts
			fChildLayouts.clear();
			AbstractMemoryMapRendering.this.fMapParent.fChildren = new ArrayList<Object>();
			
			try {
				int oldLength = fLength;
				// createRootElement can change fLength. The memory block is partitioned again only
				// when the length differs from the value saved just before.
				createRootElement(fLength, 0, getRootElement().getParent(), new TreeSet<String>(), new File(fMappingFile));
				if (oldLength != fLength)
					partitionMemoryBlock();
			} catch (MemoryMapException me) {
				fRendering.handleMapError(me);
				AbstractMemoryMapRendering.this.fErrorOccurred = true;
			}
		}
	}

}
