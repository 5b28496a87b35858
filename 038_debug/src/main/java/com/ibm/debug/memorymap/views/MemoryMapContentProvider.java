/*
 * Supplies map elements to a TreeViewer and refreshes the memory map rendering when the debugger
 * suspends or the watched memory block changes. Children come from each MapElement's
 * getChildren(true). A non-parent element with no children gets a single filler child. A failure
 * to build children becomes either an error filler child or a call to the rendering's error
 * handlers, depending on where the element sits. The constructor adds this provider as a
 * DebugPlugin event listener and dispose removes it, so dispose must be called when the viewer is
 * done with it.
 */
package com.ibm.debug.memorymap.views;

import com.ibm.debug.memorymap.FillerMapElement;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapParent;
import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.debug.memorymap.utils.MemoryMapMessages;

import java.util.HashSet;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;

public class MemoryMapContentProvider extends BasicDebugViewContentProvider implements ITreeContentProvider
{
    private MemoryMapRendering fRendering;
    private boolean fIsDisposed;

    public MemoryMapContentProvider(MemoryMapRendering rendering)
    {
        // Registering here means the provider keeps receiving debug events until dispose removes
        // it.
        DebugPlugin.getDefault().addDebugEventListener(this);
        fRendering = rendering;
        fIsDisposed = false;
    }

    /**
     * Returns the children for the given map element.
     *
     * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
     */
    @Override
    public Object[] doGetChildren(Object parentElement)
    {
        MapElement element = (MapElement)parentElement;
        MapElement[] children = null;
        // Leaf elements return an empty array without calling getChildren at all.
        if (!element.hasChildren())
        {
            return new MemoryMap[0];
        }
        try
        {
            children = element.getChildren(true);
            // If this is a layout or struct with no children, then replace children with a Filler element
            if (!(element instanceof MemoryMapParent) && (children.length == 0))
            {
                children = new MapElement[1];
                // The filler keeps the element's layout and address, takes the element as its
                // parent, has a null second message argument and an empty explicit-group set.
                children[0] = new FillerMapElement(element.getLayout(), element, MemoryMapLabels.MemoryMapConstants_6, null, element.getAddress(), new HashSet<String>());
            }
        }
        catch (DebugException de)
        {
            // If the element is not directly under a MemoryMapParent, add an error map element to the list of children
            if (!(element.getParent() instanceof MemoryMapParent))
            {
                // The field name stays empty when the cause is not a MemoryMapException, so the
                // message is bound with an empty string.
                String field = "";
                Throwable throwable = de.getStatus().getException();
                if (throwable instanceof MemoryMapException)
                {
                    field = ((MemoryMapException)throwable).getField();
                }
                children = new MapElement[1];
                children[0] = new FillerMapElement(element.getLayout(), element, NLS.bind(MemoryMapMessages.MemoryMapLayout_Failed_to_build_memory_map, field), de.getMessage(), element.getAddress(), element.getExplicitGroups());
                // The error filler is also attached to the element itself, not only returned to
                // the viewer.
                element.addChild(children[0]);
            }
            else
            {
                // Elements directly under a MemoryMapParent report the failure to the rendering
                // instead; if getChildren threw, children is still null here and null is returned.
                Throwable throwable = de.getStatus().getException();
                if (throwable instanceof MemoryMapException)
                {
                    fRendering.handleMapError((MemoryMapException)throwable);
                }
                else
                {
                    fRendering.handleDebugError(de);
                }
            }
        }
        return children;
    }

    @Override
    public Object getParent(Object element)
    {
        return ((MapElement)element).getParent();
    }

    @Override
    public boolean hasChildren(Object element)
    {
        return ((MapElement)element).hasChildren();
    }

    @Override
    public Object[] getElements(Object inputElement)
    {
        // Top-level rows are the input's own children, fetched through the inherited getChildren.
        return getChildren(inputElement);
    }

    @Override
    public void dispose()
    {
        fIsDisposed = true;
        DebugPlugin.getDefault().removeDebugEventListener(this);
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // The viewer must be a TreeViewer, otherwise this cast throws ClassCastException.
        fViewer = (TreeViewer)viewer;
    }

    @Override
    protected void doHandleDebugEvent(DebugEvent event)
    {
        if (event.getSource() instanceof IDebugElement)
        {
            IDebugElement src = (IDebugElement)event.getSource();
            switch (event.getKind())
            {
                case DebugEvent.SUSPEND:
                    // Only a thread suspend on the same debug target as the rendering's memory
                    // block counts; suspends on other targets are ignored.
                    if (src instanceof IThread && src.getDebugTarget() == fRendering.getMemoryBlock().getDebugTarget())
                    {
                        // Monitoring is switched on only while the rendering is visible, but the
                        // refresh runs either way.
                        if (fRendering.isVisible())
                        {
                            fRendering.setMonitored(true);
                        }
                        fRendering.refresh(true);
                    }
                    break;
                case DebugEvent.CHANGE:
                    // Identity comparison: change events from any other memory block, even one
                    // with equal contents, do not refresh this rendering.
                    if (src instanceof IMemoryBlock && src == fRendering.getMemoryBlock())
                    {
                        if (fRendering.isVisible())
                        {
                            fRendering.setMonitored(true);
                        }
                        fRendering.refresh(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean isDisposed()
    {
        return fIsDisposed;
    }
}
