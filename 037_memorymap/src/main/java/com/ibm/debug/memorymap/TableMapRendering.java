/*
 * Shows a memory map as a flat, four-column table inside a page book that swaps to an error page
 * when the map can't be built or read. createControl builds the table and the nested content
 * provider and registers that provider for debug events. It then builds the map before returning,
 * using the first child of the map parent as the viewer input. Debug events and mapping file
 * changes end in refresh, which refreshes the viewer later on the UI thread. The content provider
 * turns empty or failed children into filler rows. Errors at the top level go to handleDebugError
 * or handleMapError, which set the shared error flag.
 */
package com.ibm.debug.memorymap;

import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapMessages;
import com.ibm.debug.memorymap.views.BasicDebugViewContentProvider;
import com.ibm.debug.memorymap.views.MemoryMapLabelProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.PageBook;

public class TableMapRendering extends AbstractMemoryMapRendering implements ISelectionChangedListener
{
	//Main viewer
	TableViewer fTableViewer;

	//Page book control
	PageBook fPageBook;

	MemoryMapLabelProvider lp;
	public TableMapRendering(String renderingId, File mappingFile)
	{
		super(renderingId, mappingFile);
	}

	public boolean shouldRetrieveGroups()
	{
		return false;
	}

	public void handleDebugError(DebugException e)
	{
		fErrorOccurred = true;
		// With the flag set, setUpMap skips its refresh and rebuildMap does not switch back to the
		// table page, so the error page stays visible.
		fPageBook.showPage(createDebugErrorPage(e,fPageBook));
	}

	public void handleMapError(MemoryMapException mme)
	{
		// Disposing the provider also unregisters it as a debug listener, so later debug events
		// stop refreshing a table that is hidden behind the error page.
		fTableViewer.getContentProvider().dispose();
		fErrorOccurred = true;
		fPageBook.showPage(createMapErrorPage(mme,fPageBook));
	}

	public void mapModified()
	{

	}

	public void refresh()
	{
		// Debug events can arrive off the UI thread, so the viewer refresh is posted to the
		// display; the table may be disposed by the time it runs.
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				if(fTableViewer.getTable().isDisposed())
					return;
				fTableViewer.refresh();
			}
		});
	}


	public boolean supportsGrouping()
	{
		return false;
	}

	@Override
	public void mappingFileChanged()
	{
			// Rebuilds the root for the same memory block the current root uses, so fRootLayout
			// must already exist.
			createMapRoot(fRootLayout.getMemoryBlock());
			refresh();
	}
	
	public Control createControl(Composite parent) 
	{
			fPageBook = new PageBook(parent, SWT.NONE);
			fTableViewer = new TableViewer(fPageBook,SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
			Table table = fTableViewer.getTable();
			table.setHeaderVisible(true);
			// Columns get indices in creation order: 0 field, 1 value, 2 offset, 3 description;
			// moving a column only changes where it is shown.
			TableColumn column = new TableColumn(table,SWT.LEFT);
			column.setText(MemoryMapLabels.FieldColumnHeader);
			column.setWidth(149);
			column.setMoveable(true);
			column = new TableColumn(table,SWT.LEFT);
			column.setText("Value"); //$NON-NLS-1$
			column.setMoveable(true);;
			column.setWidth(153);
			column = new TableColumn(table,SWT.LEFT);
			column.setText(MemoryMapLabels.OffsetColumnHeader);
			column.setMoveable(true);
			column.setWidth(153);
			column = new TableColumn(table,SWT.LEFT);
			column.setText(MemoryMapLabels.DescColumnHeader);
			column.setMoveable(true);
			column.setWidth(149);
			fTableViewer.setContentProvider(new TCP());
			fTableViewer.setLabelProvider(new MemoryMapLabelProvider(this, fRenderTool));		
			createPopupMenu(fTableViewer.getControl());
			createPopupMenuActions();

			fPageBook.showPage(fTableViewer.getControl());
			
			setUpMap(); //Thread will wait for map to build before returning

			//Install the debug listener so the rendering gets notified when
			//we step or the data changes

			DebugPlugin.getDefault().addDebugEventListener((IDebugEventSetListener) fTableViewer.getContentProvider());
			// Selections made in the table are forwarded to other listeners as address selections
			// through selectionChanged.
			fTableViewer.addSelectionChangedListener(this);
			
		return fPageBook;
	}

	private void setUpMap()
	{
		// Stops when no root layout could be built or it has no address, leaving the table without
		// input; the map parent must then have at least one child.
		if(createMapRoot(getMemoryBlock()) == null)
			return;
		if(fRootLayout.getAddress() == null || fTableViewer == null)
			return;
		fTableViewer.setInput(fMapParent.getChildrenAsList().get(0));
		if(!fErrorOccurred)
			fTableViewer.refresh();

	}
	public void dispose()
	{
		super.dispose();
		// The superclass is disposed first, then the table control, then the layouts.
		if(fTableViewer != null && fTableViewer.getControl() != null)
			fTableViewer.getControl().dispose();
		disposeOfLayouts();
	}
	
	public void rebuildMap()
	{
		super.rebuildMap();
		// A rebuild can run before createControl; createControl then builds the viewer and sets up the map itself.
		if(fTableViewer == null)
			return;
		fTableViewer.setInput(fMapParent.getChildrenAsList().get(0));
		fTableViewer.setContentProvider(new TCP());
		fTableViewer.refresh();
		// After an error the error page stays up even though the table has new input.
		if(!fErrorOccurred)
		fPageBook.showPage(fTableViewer.getControl());
	}

	protected MemoryMapLayout createMapRoot(IMemoryBlock memoryBlock)
	{
		super.createMapRoot(memoryBlock);
		// Returning the root layout lets setUpMap treat a null result as a failed build.
		return fRootLayout;
	}

	public Control getControl() 
	{
		return fPageBook;
	}

	public boolean supportsCaching()
	{
		return false;
	}

	/**
	 * Serves the table's rows; getElements delegates to getChildren, so the rows are the children
	 * of the input element.
	 */
	class TCP extends BasicDebugViewContentProvider implements IDebugEventSetListener
	{
		public Object[] getChildren(Object parent) 
		{
			MapElement element = (MapElement) parent;
			MapElement[] children = null;

			try
			{
				children = element.getChildren(true);
				// A non-parent element with no children gets one filler row at its own address, so
				// it never shows up empty.
				if(!(element instanceof MemoryMapParent))
					if(children.length == 0)
					{
						children = new MapElement[1];
						children[0] = new FillerMapElement(element.getLayout(), element, MemoryMapLabels.MemoryMapConstants_6, null,
								element.getAddress(), new HashSet<>() );
					}
			}
			catch (DebugException de)
			{
				// A failure at the top level replaces the whole table with an error page, and a
				// placeholder object keeps the returned array non-empty.
				if(element.getParent() instanceof MemoryMapParent)
				{
					Throwable t = de.getStatus().getException();
					if(t instanceof MemoryMapException)
						handleMapError((MemoryMapException)t);
					else			
						handleDebugError(de);
					
					return new Object[]{new Object()};
				}

				// A deeper failure becomes one filler row naming the failing field, which is empty
				// unless the cause is a MemoryMapException, and that row is also added to the
				// element.
				String field = ""; //$NON-NLS-1$
				Throwable t = de.getStatus().getException();
				if(t instanceof MemoryMapException)
					field = ((MemoryMapException)t).getField();

				children = new MapElement[1];//May want to implement a filter map element
				children[0] = new FillerMapElement(element.getLayout(), element, MemoryMapMessages.MemoryMapLayout_Failed_to_build_memory_map + field,
						de.getMessage(), element.getAddress(),element.getExplicitGroups());
				element.addChild(children[0]);

			}
			return children;
		}

		public boolean hasChildren(Object element) 
		{
			return ((MapElement)element).hasChildren();
		}

		public Object[] getElements(Object inputElement)
		{
			return getChildren(inputElement);
		}

		public void dispose() 
		{
			DebugPlugin.getDefault().removeDebugEventListener(this);
			super.dispose();
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

		public Object getParent(Object element) 
		{
			return ((MapElement)element).getParent();
		}

		public void handleDebugEvents(DebugEvent[] events) 
		{
			// Events that come in after disposal, or after the table widget is gone, are dropped.
			if(isDisposed())
				return;
			if(fTableViewer.getTable().isDisposed())
				return;
			refresh();
		}

		protected Object[] doGetChildren(Object parent)
		{
			return getChildren(parent);
		}

		@Override
		protected void doHandleDebugEvent(DebugEvent event)
		{
			handleDebugEvents(new DebugEvent[]{event});
		}
	}

	@Override
	public void setMappingFile(String mapName)
	{
		// The name is stored before the layouts are dropped and the root is rebuilt; unlike
		// mappingFileChanged, no refresh follows.
		fMappingFile = mapName;
		disposeOfLayouts();
		createMapRoot(fRootLayout.getMemoryBlock());
	}

	@Override
	public void retrieveGroupingInfo(boolean automap)
	{
		
	}

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		super.propertyChange(event);
	}

	public void resetRendering() throws DebugException
	{
		
	}

	@Override
	protected void updateSelection(ArrayList<MapElement> selections)
	{
		fTableViewer.setSelection(new StructuredSelection(selections));
	}

	public void selectionChanged(SelectionChangedEvent event)
	{
		// Selection events whose source is this rendering are ignored.
		if(event.getSource() == this)
			return;
		MemoryMapSelection[] mms = getSelectionsFromItem(fTableViewer.getTable().getSelection());
		// The change is forwarded only when the first selected item has a start address.
		if(mms != null && mms.length > 0 && mms[0].getStartAddress() != null)
		{
			fireSelectedAddressesChanged(mms);
		}
	}
}
