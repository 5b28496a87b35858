/*
 * Shows a memory map as a flat four-column table inside a page book, and swaps the table for an
 * error page when building the map fails. createControl builds the page book, table, columns and
 * nested content provider, then setUpMap sets the first child of the map parent as the table
 * input. The content provider builds rows from each element's children and turns failures into
 * filler rows or an error page. Debug events reaching the provider schedule an asynchronous table
 * refresh. Selections flow both ways: updateSelection sets the table selection under a flag, and
 * user selections with a start address are passed on as address selections.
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
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.PageBook;

public class TableMapRendering extends AbstractMemoryMapRendering implements ISelectionChangedListener
{
    /**
     * Stays null until createControl runs, which is why setUpMap and rebuildMap check it before
     * use.
     */
    TableViewer fTableViewer;
    /**
     * Holds the table and any error page; getControl returns this rather than the table.
     */
    PageBook fPageBook;
    /**
     * True only while updateSelection is setting the table selection, so selectionChanged can
     * ignore the event that call raises.
     */
    private boolean fSettingSelection;


    public TableMapRendering(String renderingId, File file)
    {
        super(renderingId, file);
    }


    @Override
    public boolean shouldRetrieveGroups()
    {
        return false;
    }

    
    @Override
    public void handleDebugError(DebugException e)
    {
        // Setting the inherited error flag stops setUpMap and rebuildMap from refreshing or
        // re-showing the table over this error page.
        fErrorOccurred = true;
        fPageBook.showPage(createDebugErrorPage(e, fPageBook));
    }

    
    @Override
    public void handleMapError(MemoryMapException mme)
    {
        // Disposing the content provider runs TCP.dispose, which removes it as a debug event
        // listener, so later debug events no longer queue refreshes behind the error page.
        fTableViewer.getContentProvider().dispose();
        fErrorOccurred = true;
        fPageBook.showPage(createMapErrorPage(mme, fPageBook));
    }

    
    public void mapModified()
    {
    }
    

    @Override
    public void refresh()
    {
        // The refresh is posted to the UI thread so it can be requested from debug event
        // callbacks; the disposed check covers a rendering closed between posting and running.
        PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
            public void run()
            {
                if (fTableViewer.getTable().isDisposed())
                    return;
                fTableViewer.refresh();
            }
        });
    }

    @Override
    public boolean supportsGrouping()
    {
        return false;
    }
    
    
    public void mappingFileChanged()
    {
        // Rebuilds the root from the same memory block, then refreshes the table against the new
        // layout.
        createMapRoot(fRootLayout.getMemoryBlock());
        refresh();
    }


    public Control createControl(Composite parent)
    {
        // The page book lets the table and an error page share one area, with showPage choosing
        // which one is visible.
        fPageBook = new PageBook(parent, SWT.NONE);
        //Create a table viewer
        fTableViewer = new TableViewer(fPageBook,SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
        Table table = fTableViewer.getTable();
        table.setHeaderVisible(true);
        //Add and setup columns.
        TableColumn column = new TableColumn(table, SWT.LEFT);
        column.setText(MemoryMapLabels.FieldColumnHeader);
        // Widths are in pixels, and each column can be dragged to a new position.
        column.setWidth(149);
        column.setMoveable(true);
        
        column = new TableColumn(table, SWT.LEFT);
        column.setText("Value");
        column.setMoveable(true);
        column.setWidth(153);
        
        column = new TableColumn(table, SWT.LEFT);
        column.setText(MemoryMapLabels.OffsetColumnHeader);
        column.setMoveable(true);
        column.setWidth(153);
        
        column = new TableColumn(table, SWT.LEFT);
        column.setText(MemoryMapLabels.DescColumnHeader);
        column.setMoveable(true);
        column.setWidth(149);
        
        // The content provider must be set before setUpMap calls setInput, because the viewer asks
        // it for rows.
        fTableViewer.setContentProvider(new TCP());
        fTableViewer.setLabelProvider(new MemoryMapLabelProvider(this, fRenderTool));
        createPopupMenu(fTableViewer.getControl());
        createPopupMenuActions();
        // The table is shown before setUpMap, so an error page shown while the map is set up is
        // not covered again.
        fPageBook.showPage(fTableViewer.getControl());
        setUpMap();
        // The cast holds because TCP implements IDebugEventSetListener; TCP.dispose removes this
        // registration.
        DebugPlugin.getDefault().addDebugEventListener((IDebugEventSetListener) fTableViewer.getContentProvider());
        fTableViewer.addSelectionChangedListener(this);
        return fPageBook;
    }
    
    
    /**
     * Returns without setting input when no root layout is created or the root has no address. It
     * expects the map parent to have at least one child, and the first child becomes the input
     * whose children are the table rows.
     */
    private void setUpMap()
    {
        if (createMapRoot(getMemoryBlock()) == null)
        {
            return;
        }
        
        if (fRootLayout.getAddress() != null)
        {
            if (fTableViewer == null)
                return;
            fTableViewer.setInput(fMapParent.getChildrenAsList().get(0));
            // After an error the error page is already showing, so the refresh is skipped.
            if (!fErrorOccurred)
            {
                fTableViewer.refresh();
            }
        }
    }
    
    
    @Override
    public void dispose()
    {
        // The superclass is disposed first, then the table control, then the layouts.
        super.dispose();
        if (fTableViewer != null && fTableViewer.getControl() != null)
        {
            fTableViewer.getControl().dispose();
        }
        disposeOfLayouts();
    }
    
    
    public void rebuildMap()
    {
        super.rebuildMap();
        // Before createControl there is no viewer; createControl then builds it and sets up the map.
        if (fTableViewer == null)
        {
            return;
        }
        // handleMapError may have disposed the current provider, so a fresh TCP is set after the
        // new input.
        fTableViewer.setInput(fMapParent.getChildrenAsList().get(0));
        fTableViewer.setContentProvider(new TCP());
        fTableViewer.refresh();
        if (!fErrorOccurred)
        {
            // If the rebuild failed, the error page stays up instead of the table.
            fPageBook.showPage(fTableViewer.getControl());
        }
    }
    
    
    @Override
    protected MemoryMapLayout createMapRoot(IMemoryBlock memoryBlock)
    {
        // The root layout is returned so setUpMap can tell from a null result that no map was
        // created.
        super.createMapRoot(memoryBlock);
        return fRootLayout;
    }
    
    
    @Override
    public Control getControl()
    {
        return fPageBook;
    }
    

    @Override
    public boolean supportsCaching()
    {
        return false;
    }


    /**
     * Supplies table rows from map elements and refreshes the table on debug events. A non-root
     * element with no children gets one filler row. A failure on the input element becomes an
     * error page, and any deeper failure becomes a filler row carrying the error text.
     */
    class TCP extends BasicDebugViewContentProvider implements IDebugEventSetListener
    {
        @Override
        public Object [] getChildren(Object parent)
        {
            MapElement element = (MapElement) parent;
            MapElement[] children = null;
            try
            {
                children = element.getChildren(true);
                // The map parent itself may have no children; only other elements get the
                // placeholder.
                if (!(element instanceof MemoryMapParent) && children.length ==0)
                {
                    // A non-root element without children gets a placeholder child
                    children = new MapElement[1];
                    // The filler reuses the element's layout and address and has an empty group
                    // set.
                    children[0] = new FillerMapElement(element.getLayout(), element,
                            MemoryMapLabels.MemoryMapConstants_6,
                            null,
                            element.getAddress(), new HashSet<String>());
                }
            }
            catch (DebugException de)
            {
                // Errors at the map root are shown as an error page
                if (element.getParent() instanceof MemoryMapParent)
                {
                    // This branch handles a failure on the table input, whose parent is the map
                    // parent. A MemoryMapException carried in the status gets the map error page,
                    // and any other cause gets the debug error page.
                    Throwable throwable = de.getStatus().getException();
                    if (throwable instanceof MemoryMapException)
                    {
                        TableMapRendering.this.handleMapError((MemoryMapException) throwable);
                    }
                    else
                    {
                        TableMapRendering.this.handleDebugError(de);
                    }
                    return new Object[] {new Object()}; // Return a single placeholder object
                }
                // Create a map element that contains the error message and use it as a child of the current element
                String field = ""; //$NON-NLS-1$
                // The field stays empty unless the cause is a MemoryMapException, and it is bound
                // into the failure message.
                Throwable throwable = de.getStatus().getException();
                if (throwable instanceof MemoryMapException)
                {
                    field = ((MemoryMapException)throwable).getField();
                }
                children = new MapElement [1];
                children [0] = new FillerMapElement(element.getLayout(), element, NLS.bind(MemoryMapMessages.MemoryMapLayout_Failed_to_build_memory_map,
                        field), de.getMessage(), element.getAddress(), element.getExplicitGroups());
                // The filler is also attached to the element, so the element keeps it as a child.
                element.addChild(children[0]);
            }
            return children;
        }


        @Override
        public boolean hasChildren(Object element)
        {
            return ((MapElement)element).hasChildren();
        }


        public Object[] getElements(Object inputElement)
        {
            // Table rows are the children of the input element, produced by the same path as any
            // other children.
            return getChildren(inputElement);
        }


        @Override
        public void dispose()
        {
            // Undoes the listener registration made in createControl.
            DebugPlugin.getDefault().removeDebugEventListener(this);
            super.dispose();
        }


        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
        }


        public Object getParent(Object element)
        {
            return ((MapElement)element).getParent();
        }


        public void handleDebugEvents(DebugEvent[] events)
        {
            // Events arriving after this provider or the table is disposed are dropped, so no
            // refresh is queued for a dead widget.
            if (isDisposed())
                return;
            if (fTableViewer.getTable().isDisposed())
            	return;
            TableMapRendering.this.refresh();
        }


        @Override
        protected Object[] doGetChildren(Object parent)
        {
            // Routes the base class hook to getChildren, so both paths build the same rows.
            return getChildren(parent);
        }


        @Override
        protected void doHandleDebugEvent(DebugEvent event)
        {
            // A single event is wrapped in an array and handled like a batch.
            handleDebugEvents(new DebugEvent [] {event});
        }
    }


    /**
     * Unlike mappingFileChanged, this rebuilds the root under the new file but does not refresh
     * the table.
     */
    public void setMappingFile(String file)
    {
        fMappingFile = file;
        disposeOfLayouts();
        createMapRoot(fRootLayout.getMemoryBlock());
    }


    @Override
    public void retrieveGroupingInfo(boolean process)
    {
        //Not Used - Grouping not supported for this type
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
    protected void updateSelection(ArrayList<MapElement> items)
    {
        // The flag is cleared in finally, so an exception while selecting cannot leave later user
        // selections ignored.
        fSettingSelection = true;
        try
        {
            fTableViewer.setSelection(new StructuredSelection(items));
        }
        finally
        {
            fSettingSelection = false;
        }
    }

    
    public void selectionChanged(SelectionChangedEvent event)
    {
        if (fSettingSelection)
        {
        	return;
        }
        // Only the first selection's start address is checked; if it is null, nothing is fired.
        MemoryMapSelection[] selections = getSelectionsFromItem(fTableViewer.getTable().getSelection());
        if (selections != null && selections.length > 0)
        {
        	if(selections[0].getStartAddress() != null)
        	{
        		fireSelectedAddressesChanged(selections);
        	}
        }
    }

}
