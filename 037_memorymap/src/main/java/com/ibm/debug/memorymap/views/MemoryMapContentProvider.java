/*
 * Supplies the tree of MapElement nodes for a MemoryMapRendering and refreshes that rendering when
 * the debugger reports activity. The constructor registers the provider as a debug event listener
 * and dispose removes it. In between, the inherited handleDebugEvents posts each event to the
 * display thread, where doHandleDebugEvent runs. doGetChildren builds child elements on demand. It
 * substitutes a filler child for empty non-root elements and turns build failures into either an
 * error child or a rendering error, depending on depth.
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

/**
 * Used by the tree view to obtain mapped elements.
 */
public class MemoryMapContentProvider extends BasicDebugViewContentProvider implements ITreeContentProvider {
		

	private MemoryMapRendering fRendering;
	/**
	 * Separate from the inherited disposed flag; the overriding isDisposed reads this one, so
	 * handleDebugEvents ignores events once dispose has run.
	 */
	private boolean fIsDisposed;
	
	
	public MemoryMapContentProvider(MemoryMapRendering rendering) {
		DebugPlugin.getDefault().addDebugEventListener(this);
		fRendering = rendering;
		fIsDisposed = false;
	}

	
	public Object[] doGetChildren(Object parentElement) {
		
		MapElement element = (MapElement)parentElement;
		MapElement[] children = null;
		
		if (!element.hasChildren())
		{
			// Leaf elements return an empty array without building children, so they never get a
			// filler child.
			return new MemoryMap[0];
		}
		
		try {
			
			children = element.getChildren(true);
		
			// The root MemoryMapParent may legitimately have no children; any other element that
			// yields none shows a single filler labelled with MemoryMapConstants_6.
			if ((!(element instanceof MemoryMapParent)) && children.length == 0){
				//elements other than the root show a FillerMapElement when they returned no children
				children = new MapElement[1];
				children[0] = 
					new FillerMapElement(element.getLayout(), element, MemoryMapLabels.MemoryMapConstants_6, null, element.getAddress(), new HashSet<>());
			}
						
		} catch (DebugException de)	{
			//elements below the top-level maps show the error as a child element,
			//top-level maps report it as a rendering error
			

			if (! (element.getParent() instanceof MemoryMapParent))
			{				
				String field = "";
				
				// When the cause is a MemoryMapException, its field name is bound into the failure
				// message; otherwise an empty field is bound.
				Throwable throwable = de.getStatus().getException();
				if (throwable instanceof MemoryMapException) {
					field = ((MemoryMapException)throwable).getField();
				}

				children = new MapElement[1];
				children[0] = 
					new FillerMapElement(element.getLayout(), element, NLS.bind(MemoryMapMessages.MemoryMapLayout_Failed_to_build_memory_map, field), de.getMessage(), element.getAddress(), element.getExplicitGroups());
				// The error child is also attached to the element itself, not only returned.
				element.addChild(children[0]);

			}
			
			else //render error
			{			
				// Failures of top-level maps produce no child; map errors and other debug errors
				// are routed to different rendering handlers.
				Throwable throwable = de.getStatus().getException();
				if (throwable instanceof MemoryMapException) {
					fRendering.handleMapError((MemoryMapException)throwable);
				} 
				else {
					fRendering.handleDebugError(de);
				}
			}
		}

		return children;
	}
	
	
	public Object getParent(Object element) {
		return ((MapElement)element).getParent();
	}
	
	
	/**
	 * Asks the element directly instead of the base implementation, which would build children and
	 * could create filler or error elements.
	 */
	public boolean hasChildren(Object element) {
		return ((MapElement)element).hasChildren();
	}
	
	
	/**
	 * Top-level elements come from the same child-building path as every other level.
	 */
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}
	
		
	/**
	 * Does not call the base dispose; disposal is tracked only through fIsDisposed.
	 */
	public void dispose() {
		fIsDisposed = true;
        DebugPlugin.getDefault().removeDebugEventListener(this);
	}
	
		
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		fViewer = (TreeViewer)viewer;
	}


	@Override
	protected void doHandleDebugEvent(DebugEvent event) {
		Object source = event.getSource();
        if (source instanceof IDebugElement) {
            IDebugElement src = (IDebugElement) source;
            switch ( event.getKind() ) {
            
	            case DebugEvent.SUSPEND:
	            	// Any thread suspending in the same debug target as the rendered memory block
	            	// triggers a refresh, and visible renderings are also marked as monitored.
	            	if (src instanceof IThread
	            			&& src.getDebugTarget() == fRendering.getMemoryBlock().getDebugTarget() ) {
            			if (fRendering.isVisible()) {
            				fRendering.setMonitored(true);
            			}
            			fRendering.refresh(true);
	            	}
	            	break;
            	case DebugEvent.CHANGE:
            		if (src instanceof IMemoryBlock
            				&& src == fRendering.getMemoryBlock()) {
            			if (fRendering.isVisible()) {
            				fRendering.setMonitored(true);
            			}
            			fRendering.refresh(true);
            		}
            		break;
            }
        }
	}

	@Override
	public boolean isDisposed() {
		return fIsDisposed;
	}


}
