/*
 * Supplies the tree content for a monitors view. Under the monitor parent are the root nodes of
 * monitored expressions, and under a variable are its value's children. Indexed values with more
 * than 100 elements are split into cached PDTIndexedVariablePartition ranges. Children not yet
 * fetched show as one pending placeholder while a background job fetches them and fires a CHANGE
 * event. The debug event handler then refreshes that element and resumes any expansion waiting in
 * fExpandLevels. Listeners for debug events and preference changes are added in the constructor
 * and removed in dispose.
 */
package com.ibm.debug.pdt.internal.ui.views;

import com.ibm.debug.pdt.internal.core.IPartitionCache;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLMonitorParent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.ExpressionBase;
import com.ibm.debug.pdt.internal.core.model.NodeValue;
import com.ibm.debug.pdt.internal.ui.PICLDebugTarget;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IIndexedValue;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.views.variables.IndexedValuePartition;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class MonitorContentProvider extends BasicDebugViewContentProvider implements IPropertyChangeListener {

	/**
	 * When true, getChildren sorts its result with Arrays.sort, except when the result is a list
	 * of partitions.
	 */
	private boolean		fSort;
	/** Elements opened for a new monitor whose values are still coming, with the levels to open */
	private final Map<Object, Integer> fExpandLevels = new HashMap<Object, Integer>();
	private static final Object[] EMPTYARRAY = new Object[] {};
	
	public MonitorContentProvider() {
		super();
		DebugPlugin.getDefault().addDebugEventListener(this);
		PreferenceUI.getPreferenceStore().addPropertyChangeListener(this);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		DebugPlugin.getDefault().removeDebugEventListener(this);
		try {
			PreferenceUI.getPreferenceStore().removePropertyChangeListener(this);
		}
		catch (RuntimeException e) {
			// ignore errors from this.
		}
	}
	
	/**
	 * A CHANGE on an expression refreshes the whole tree, but a CHANGE on a node or partition
	 * refreshes only that element. That CHANGE is the one getVarJob fires once values arrive.
	 */
	protected void doHandleDebugEvent(DebugEvent event) {
		if(isDisposed()) {
			return;
		}
		Object obj = event.getSource();
		// this should be more granular, to only update monitors that changed
		if (obj instanceof ExpressionBase || obj instanceof ExprNodeBase || obj instanceof PDTIndexedVariablePartition) {
			switch (event.getKind()) {
				case DebugEvent.CREATE:
				case DebugEvent.TERMINATE:
					refresh();
					// a new monitor opens to the depth of the Monitors preference
					if (event.getKind() == DebugEvent.CREATE && obj instanceof ExpressionBase && ((ExpressionBase)obj).getRootNode() != null)
						expand(((ExpressionBase)obj).getRootNode(), PreferenceUI.getMonitorExpandDepth());
					break;
				case DebugEvent.CHANGE:
					if (obj instanceof ExpressionBase) {
						refresh();
					}
					else {
						refresh(obj);
						// Runs after refresh(obj) so the fetched children, not the pending
						// placeholder, are the ones opened.
						expandChildren(obj);
					}
					break;
			}
		}
		else if (obj instanceof PICLDebugTarget) {
			if (event.getKind() == DebugEvent.TERMINATE) {
				// reset the viewer input when debug target terminates
				fViewer.setInput(null);
			}
		}
		else if (obj instanceof DebuggeeThread) {
			if (event.getKind() == DebugEvent.SUSPEND) {
				refresh();
			}
		}
		else if (obj instanceof DebuggeeProcess) {
			if (event.getKind() == DebugEvent.TERMINATE) {
				refresh();
			}
		}
		
	}

	/**
	 * Opens an element to the given number of levels; the levels below an element whose values
	 * are still being retrieved open when they come.
	 */
	private void expand(Object element, int levels) {
		// Recursion stops at zero levels. With depth 2, the root opens and is recorded with 2,
		// each child is expanded with 1, and each grandchild gets 0 and returns at once.
		if (levels <= 0 || !hasChildren(element))
			return;
		fViewer.expandToLevel(element, 1);
		// Recorded so that expandChildren can continue from here later, when the element's values
		// arrive.
		fExpandLevels.put(element, levels);
		// An unretrieved NodeValue has only the pending placeholder as a child, so its children
		// wait for the CHANGE event instead.
		if (!(element instanceof NodeValue) || ((NodeValue)element).isVariablesRetrieved())
			expandChildren(element);
	}

	private void expandChildren(Object element) {
		// Removing the entry means a recorded expansion runs only once; a later CHANGE for the
		// same element opens nothing more.
		Integer levels = fExpandLevels.remove(element);
		if (levels != null)
			for (Object child : getChildren(element))
				expand(child, levels - 1);
	}

	protected void setSort(boolean sort) {
		fSort = sort;
	}
	
	public Object[] getChildren(Object parentElement) {
		Object[] returnedElements = EMPTYARRAY;
		// Local copy, because a partitioned result turns sorting off for this call only.
		boolean sort = fSort;
		if(parentElement instanceof PICLMonitorParent) {
			try {
				// each monitored expression shows as the root of its tree of values
				ArrayList<Object> roots = new ArrayList<Object>();
				// If the engine request fails, the monitor parent shows no children.
				for (Object child : ((PDTDebugElement)parentElement).getChildren()) {
					if (child instanceof ExpressionBase && ((ExpressionBase)child).getRootNode() != null)
						roots.add(((ExpressionBase)child).getRootNode());
				}
				returnedElements = roots.toArray();
			} catch (EngineRequestException e) {
				// no children available
			}
		}
		else if (parentElement instanceof IVariable) {
			IVariable variable = (IVariable)parentElement;
			IValue value = null;
			try {
				value = variable.getValue();
				if(!value.hasVariables())
					return EMPTYARRAY;
				if (value instanceof IIndexedValue) {
					IIndexedValue indxValue = (IIndexedValue) value;
					// A size of 1 means the value has at most 100 elements and is shown
					// unpartitioned.
					int partitionSize = computePartitionSize(indxValue);
					if (partitionSize <= 1) {
						// Children already fetched are returned directly. Otherwise a placeholder
						// is returned now and the job fills them in.
						if ((indxValue instanceof NodeValue && ((NodeValue)indxValue).isVariablesRetrieved()) ||
								(indxValue instanceof IndexedValuePartition && ((PDTIndexedVariablePartition)variable).isVariablesRetrieved()))
							returnedElements = indxValue.getVariables();
						else {
							returnedElements = new Object[] {
									getPendingVariable(value.getDebugTarget())};
							getVarJob(variable);
						}
					} else {
						// A parent that is not an IPartitionCache gets no children here.
						if (parentElement instanceof IPartitionCache) {
							IPartitionCache partitionedVar = (IPartitionCache) parentElement;
							if (!partitionedVar.hasPartitionCache()) {
								// Rounds up: 2550 elements with size 100 give 25 plus 1, so 26
								// partitions, the last holding 50.
								int numPartitions = indxValue.getSize() / partitionSize;
								if (indxValue.getSize() % partitionSize > 0) {
									numPartitions++;
								}
								returnedElements = new Object[numPartitions];
								int offset = 0;
								int length = 0;
								int baseIndex = indxValue.getInitialOffset();
								int childrenLeft = indxValue.getSize();
								
								for (int i = 0; i < numPartitions; i++) {
									// Offsets start at the value's initial offset; with base 0 and
									// size 100, partition 3 starts at 300.
									offset = (partitionSize * i) + baseIndex;
									length = (childrenLeft > partitionSize) ? partitionSize : childrenLeft;
									returnedElements[i] = new PDTIndexedVariablePartition(variable, indxValue, offset, length);
									childrenLeft -= length;
								}
								// Later calls return these same partition objects instead of
								// building new ones.
								partitionedVar.setPartitionCache(returnedElements);
							} else {
								returnedElements = partitionedVar.getPartitionCache();
							}
						}
						// Partitions stay in index order rather than being sorted.
						sort = false;
					}
				}
				else {
					if (((NodeValue)value).isVariablesRetrieved())
						returnedElements = value.getVariables();
					else {
						returnedElements = new Object[] {
								getPendingVariable(value.getDebugTarget())};
						getVarJob(variable);
					}
				}
			} catch (DebugException e) {
				// On any DebugException the element shows no children.
				e.printStackTrace();
				returnedElements = EMPTYARRAY;
			}
		}
		if (sort) {
			Arrays.sort(returnedElements);
		}
		
        return returnedElements;
	}
	
	private void getVarJob(final IVariable variable) {
		Job rtvJob = new Job("Retrieve variables") { //$NON-NLS-1$
			protected IStatus run(IProgressMonitor monitor) {
				IStatus status = null;
				try {
					// fetching the children fills the value's cache
					variable.getValue().getVariables();
					if (variable instanceof PDTIndexedVariablePartition) {
						((PDTIndexedVariablePartition)variable).setValuesRetrieved(true);
					}
					// The event's source is the variable itself; doHandleDebugEvent acts on it
					// when the variable is an expression node or a partition.
					DebugEvent event = new DebugEvent(variable, DebugEvent.CHANGE, DebugEvent.CONTENT);
					DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] {event});
				} catch (DebugException e) {
					// On failure no event is fired, so the pending placeholder remains until
					// something else refreshes the view.
					status = e.getStatus();
					return status;
				}
				return Status.OK_STATUS;
			}
		};
		// A system job is not shown in the user's progress views.
		rtvJob.setSystem(true);
		rtvJob.schedule();
	}

	private int computePartitionSize(IIndexedValue value) {
		int numElements = 0;
		try {
			// If the size cannot be read, it stays 0, which gives a partition size of 1.
			numElements = value.getSize();
		} catch (DebugException e) {
			e.printStackTrace();
		}
		// i runs 100, 10000, 1000000 and so on, and the result is i/100. So 50 elements give 1,
		// 2500 give 100, and 50000 give 10000.
		for (int i = 100; i < Integer.MAX_VALUE; i = i * 100) {
			if(numElements <= i) return  (i/100);
		}
		return 1;
	}

	public boolean hasChildren(Object element) {
		// A partition always reports children, even before its range is fetched.
		if(element instanceof PDTIndexedVariablePartition) return true;
		return ((PDTDebugElement)element).hasChildren();
	}
	
	public Object getParent(Object element) {
		if (element instanceof PDTIndexedVariablePartition) {
			return (Object) ((PDTIndexedVariablePartition)element).getParent();
		}
		else {
			return ((PDTDebugElement)element).getParentElement();
		}
	}

	public void propertyChange(PropertyChangeEvent event) {
		String property = event.getProperty();
		// Only this preference changes how values are displayed here, so it alone triggers a full
		// refresh.
		if (property.equals("display_values_on_array_structs")) { //$NON-NLS-1$
			refresh();
		}
	}

	/**
	 * Get PendingVariable from PICLMonitorParent
	 * @return PendingVariable
	 */
	private final IVariable getPendingVariable(IDebugTarget dbgTgt){
		// The placeholder shown for unfetched children comes from the monitor parent of the
		// value's debug target.
		PICLMonitorParent monitorParent = ((PDTDebugTarget)dbgTgt).getMonitorParent();
		return monitorParent.getPendingVariable();
	}

}
