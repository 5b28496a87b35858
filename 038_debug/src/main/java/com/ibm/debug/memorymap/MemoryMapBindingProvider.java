package com.ibm.debug.memorymap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.ui.memory.IMemoryRenderingBindingsListener;
import org.eclipse.debug.ui.memory.IMemoryRenderingBindingsProvider;
import org.eclipse.debug.ui.memory.IMemoryRenderingType;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Offers the memory map rendering types for a memory block: the browse entry (a
 * MemoryMapRenderingFolder for the map location), one entry for each mapping file in that
 * location and the mapping files selected most recently. The recent list is kept in the
 * plug-in's preferences.
 */
public class MemoryMapBindingProvider implements IMemoryRenderingBindingsProvider, IPropertyChangeListener
{
	/** How many recently selected mapping files are remembered. */
	private static final int MAX_RECENTLY_SELECTED = 5;

	private ListenerList<IMemoryRenderingBindingsListener> fListeners = new ListenerList<IMemoryRenderingBindingsListener>();

	/** The browse entry; its id is the map location. */
	private MemoryMapRenderingFolder fFolder;

	/** Most recently selected first. */
	private LinkedList<MemoryMapRenderingFile.Memento> fRecentlySelectedMappingFiles = new LinkedList<MemoryMapRenderingFile.Memento>();

	private IMemoryRenderingType[] fRenderingTypes;

	public MemoryMapBindingProvider()
	{
		IPreferenceStore store = MemoryMapPlugin.getInstance().getPreferenceStore();
		fFolder = new MemoryMapRenderingFolder(store.getString("com.ibm.debug.memorymap.memoryMapLocation"), this); //$NON-NLS-1$
		fFolder.setRemote(store.getBoolean("map_location_is_remote")); //$NON-NLS-1$

		int count = store.getInt("com.ibm.debug.memorymap.MemoryMapBindingProvider.fRecentlySelectedMappingFiles.size"); //$NON-NLS-1$
		for (int i = 0; i < count; i++)
		{
			MemoryMapRenderingFile.Memento memento = new MemoryMapRenderingFile.Memento(store, i);
			if (memento.getFileName().length() > 0 && !fRecentlySelectedMappingFiles.contains(memento))
				fRecentlySelectedMappingFiles.add(memento);
		}
		store.addPropertyChangeListener(this);
	}

	/**
	 * @see org.eclipse.debug.ui.memory.IMemoryRenderingBindingsProvider#getRenderingTypes(org.eclipse.debug.core.model.IMemoryBlock)
	 */
	public synchronized IMemoryRenderingType[] getRenderingTypes(IMemoryBlock block)
	{
		if (fRenderingTypes == null)
		{
			List<MemoryMapRenderingFile> types = new ArrayList<MemoryMapRenderingFile>();
			types.add(fFolder);

			List<MemoryMapRenderingFile.Memento> mementos = new ArrayList<MemoryMapRenderingFile.Memento>(fRecentlySelectedMappingFiles);
			fFolder.updateFileList();
			String[] contents = fFolder.getDirectoryContents();
			for (int i = 0; i < contents.length; i++)
			{
				MemoryMapRenderingFile.Memento memento = fFolder.isRemote()
					? new MemoryMapRenderingFile.Memento(fFolder.fProfile, fFolder.fConnection, true, contents[i])
					: new MemoryMapRenderingFile.Memento(null, null, false, contents[i]);
				if (!mementos.contains(memento))
					mementos.add(memento);
			}

			// entries that share a file name show their full path
			HashMap<String, MemoryMapRenderingFile> byName = new HashMap<String, MemoryMapRenderingFile>();
			for (MemoryMapRenderingFile.Memento memento : mementos)
			{
				MemoryMapRenderingFile file = new MemoryMapRenderingFile(memento, this);
				MemoryMapRenderingFile other = byName.put(file.getLayoutHeader(), file);
				if (other != null)
				{
					other.setHasDuplicate(true);
					file.setHasDuplicate(true);
				}
				types.add(file);
			}
			fRenderingTypes = types.toArray(new IMemoryRenderingType[types.size()]);
		}
		return fRenderingTypes;
	}

	/**
	 * @see org.eclipse.debug.ui.memory.IMemoryRenderingBindingsProvider#getDefaultRenderingTypes(org.eclipse.debug.core.model.IMemoryBlock)
	 */
	public IMemoryRenderingType[] getDefaultRenderingTypes(IMemoryBlock block)
	{
		return new IMemoryRenderingType[0];
	}

	/**
	 * @see org.eclipse.debug.ui.memory.IMemoryRenderingBindingsProvider#getPrimaryRenderingType(org.eclipse.debug.core.model.IMemoryBlock)
	 */
	public IMemoryRenderingType getPrimaryRenderingType(IMemoryBlock block)
	{
		return null;
	}

	/**
	 * @see org.eclipse.debug.ui.memory.IMemoryRenderingBindingsProvider#addListener(org.eclipse.debug.ui.memory.IMemoryRenderingBindingsListener)
	 */
	public void addListener(IMemoryRenderingBindingsListener listener)
	{
		fListeners.add(listener);
	}

	/**
	 * @see org.eclipse.debug.ui.memory.IMemoryRenderingBindingsProvider#removeListener(org.eclipse.debug.ui.memory.IMemoryRenderingBindingsListener)
	 */
	public void removeListener(IMemoryRenderingBindingsListener listener)
	{
		fListeners.remove(listener);
	}

	/**
	 * The rendering types are built again the next time they are asked for, and the listeners
	 * are told that the bindings changed.
	 */
	public void markBindingsAsStale()
	{
		synchronized (this)
		{
			fRenderingTypes = null;
		}
		for (IMemoryRenderingBindingsListener listener : fListeners)
		{
			listener.memoryRenderingBindingsChanged();
		}
	}

	/**
	 * Puts the given mapping file at the head of the recently selected list, drops the oldest
	 * entries beyond the list's size and saves the list in the preferences.
	 * 
	 * @param memento the mapping file that was selected
	 */
	void updateRecentlySelectedMappingFilesList(MemoryMapRenderingFile.Memento memento)
	{
		synchronized (this)
		{
			fRecentlySelectedMappingFiles.remove(memento);
			fRecentlySelectedMappingFiles.addFirst(memento);
			while (fRecentlySelectedMappingFiles.size() > MAX_RECENTLY_SELECTED)
			{
				fRecentlySelectedMappingFiles.removeLast();
			}

			IPreferenceStore store = MemoryMapPlugin.getInstance().getPreferenceStore();
			for (int i = 0; i < fRecentlySelectedMappingFiles.size(); i++)
			{
				fRecentlySelectedMappingFiles.get(i).persist(store, i);
			}
			store.setValue("com.ibm.debug.memorymap.MemoryMapBindingProvider.fRecentlySelectedMappingFiles.size", fRecentlySelectedMappingFiles.size()); //$NON-NLS-1$
		}
		markBindingsAsStale();
	}

	/**
	 * Follows changes of the map location made in the preferences.
	 * 
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		if ("com.ibm.debug.memorymap.memoryMapLocation".equals(event.getProperty())) //$NON-NLS-1$
		{
			String location = (String) event.getNewValue();
			if (location != null && !location.equals(fFolder.getId()))
			{
				fFolder.setNewDirectory(location);
				markBindingsAsStale();
			}
		}
	}
}
