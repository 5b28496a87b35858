/*
 * Selection listener that shows or hides the stack-pattern path in the visual debug view through
 * the PCFViewTracker singleton. Only the first selected element counts: an entry breakpoint with
 * an enabled, non-blank stack pattern shows that pattern for its function, and any other element
 * hides the path.
 */
package com.ibm.debug.pdt.visual.internal.debug;

import com.ibm.debug.pdt.core.breakpoints.PICLEntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class LinkWithVisualDebugViewListener implements
		ISelectionChangedListener {
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
	 */
	public void selectionChanged(SelectionChangedEvent event) 
	{
		ISelection selection = event.getSelection();
	    // A selection that is not structured changes nothing: the path is neither shown nor
	    // hidden.
	    if (selection instanceof IStructuredSelection) {
	      Object selElement= ((IStructuredSelection) selection).getFirstElement();
	      
	      if (selElement instanceof PICLEntryBreakpoint) {
	    	  String entryName = ((PICLEntryBreakpoint)selElement).getFunctionName();
	    	  
				Breakpoint modelBP = ((PICLEntryBreakpoint)selElement).getModelBreakpoint();
				String stackPatternStr = null;
				// The pattern is read only when a model breakpoint exists and has its pattern
				// enabled; otherwise it stays null.
				if (modelBP != null && modelBP.isStackPatternEnabled()) {
					stackPatternStr = modelBP.getStackPattern();
				}
	    	  
	    	  // A pattern made only of spaces counts as no pattern and hides the path.
	    	  if (stackPatternStr != null && stackPatternStr.trim().length() > 0) {
	    		  PCFViewTracker.getInstance().showStackPatternPath(entryName, stackPatternStr);
	    	  } else {
	    		  PCFViewTracker.getInstance().hideStackPatternPath();
	    	  }
	      } else {
   		  	// This branch is also reached on an empty selection, where the first element is null.
   		  	PCFViewTracker.getInstance().hideStackPatternPath();
   	  	  }
	    }
	}
}
