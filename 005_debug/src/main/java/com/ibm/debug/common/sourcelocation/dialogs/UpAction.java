package com.ibm.debug.common.sourcelocation.dialogs;

import com.ibm.debug.internal.common.CommonUtils;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 *  Action to move selected source lookup path locations up
 *  in precedence order.
 */
public class UpAction
  extends SourceLocationAction
{
  public static final String IBMCopyRight = "(C) Copyright IBM Corp. 2003, 2004. All rights reserved."; //$NON-NLS-1$

  public UpAction(SourceLocationViewer viewer) {
	super(CommonUtils.getResourceString("sourceTab.upButton"), viewer); //$NON-NLS-1$
  }
	
  public void run() {
	// Each selected entry moves up one place, in the order getOrderedSelection returns them.
	List paths= getOrderedSelection();
	if (paths.isEmpty()) {
	  return;
	}
	// desired holds the index of the previous selected entry before it moved. With [A,B,C,D] and
	// B, D selected, B at 1 swaps to give [B,A,C,D], then D at 3 > 1 swaps to give [B,A,D,C].
	int desired= 0; // can't move above top index
	List newEntries= getEntriesAsList();
	Iterator iter= paths.iterator();
	while (iter.hasNext()) {
	  Object next= iter.next();		
	  int index= newEntries.indexOf(next);
	  if (index > desired) {
		// found item that can be moved
		int swapTarget= index - 1;
		Object replaced= newEntries.get(swapTarget);
		newEntries.set(swapTarget, next);
		newEntries.set(index, replaced);
	  }
	  desired= index;
	}
	setEntries(newEntries);
  }
	
  protected boolean updateSelection(IStructuredSelection selection) {
	if (getViewer().isEnabled()) {
	  // Enabled only when the viewer is enabled and the selection is non-empty and does not
	  // include the top entry.
	  return !selection.isEmpty() && !isIndexSelected(selection, 0);
	}
	return false;
  }
}
