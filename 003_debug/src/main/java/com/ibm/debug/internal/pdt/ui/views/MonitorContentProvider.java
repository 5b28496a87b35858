/*
 * Supplies tree content for a monitor view of debug expressions. Top-level children come from a
 * PICLMonitorParent, and variables expand into their child variables or, for large indexed values,
 * into index-range partitions cached on the variable. Children not yet fetched appear as the
 * target's pending placeholder while a background job fetches them and fires a CHANGE debug event.
 * Debug events and one preference change trigger refreshes. The constructor registers this
 * provider as a debug-event and preference listener, and dispose removes both registrations.
 */
package com.ibm.debug.internal.pdt.ui.views;

import com.ibm.debug.pdt.internal.core.IPartitionCache;
import com.ibm.debug.pdt.internal.ui.views.BasicDebugViewContentProvider;
import com.ibm.debug.pdt.internal.ui.views.PDTIndexedVariablePartition;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.internal.pdt.PICLDebugPlugin;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLMonitorParent;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.ExpressionBase;
import com.ibm.debug.pdt.internal.core.model.NodeValue;

import java.util.Arrays;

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
	 * Default sort flag for getChildren; it is copied into a local there, so turning sorting off
	 * for partitions never changes this field.
	 */
	private boolean fSort;

	private static final Object[] EMPTYARRAY = new Object[0];

	/**
	 * Constructor for MonitorContentProvider
	 */
	public MonitorContentProvider() {
		super();
		final DebugPlugin debugPlugin = DebugPlugin.getDefault();
		debugPlugin.addDebugEventListener(this);

		// Add this class as a PropertyChangeListener so that a refresh will be done when the "Display values on This/Array/Structs" preference is changed.
		PICLDebugPlugin.getInstance().getPreferenceStore().addPropertyChangeListener(this);
	}

	/**
	 * @see BasicDebugViewContentProvider#dispose()
	 */
	public void dispose() {
		super.dispose();
		final DebugPlugin debugPlugin = DebugPlugin.getDefault();
		debugPlugin.removeDebugEventListener(this);

		// Remove ourself as a PropertyChangeListener; a RuntimeException thrown here is ignored.
		try {
			PICLDebugPlugin.getInstance().getPreferenceStore().removePropertyChangeListener(this);
		}
		catch (RuntimeException e) {
		}
	}

	/**
	 * Handles the given debug event.
	 * 
	 * @param event debug event
	 */
	protected void doHandleDebugEvent(DebugEvent event) {
		// Check if this ContentProvider is being disposed
		if (isDisposed())
			return;

		Object element = event.getSource();
		// Creation or termination of an expression, node or partition redraws the whole tree. A
		// CHANGE on a node or partition, such as the one fired by getVarJob, refreshes only that
		// element.
		if (element instanceof ExpressionBase || element instanceof ExprNodeBase || element instanceof PDTIndexedVariablePartition) {
			switch (event.getKind()) {
				case DebugEvent.CREATE :
				case DebugEvent.TERMINATE :
					refresh();
					break;
				case DebugEvent.CHANGE :
					if (element instanceof ExpressionBase)
						refresh();
					else
						refresh(element);
					break;
			}
		}
		else if (element instanceof PICLDebugTarget) {
			// A terminated target clears the viewer input, leaving nothing to show.
			if (event.getKind() == DebugEvent.TERMINATE)
				fViewer.setInput(null);
		}
		else if (element instanceof DebuggeeThread) {
			if (event.getKind() == DebugEvent.SUSPEND)
				refresh();
		}

		else if (element instanceof DebuggeeProcess) {
			if (event.getKind() == DebugEvent.TERMINATE)
				refresh();
		}
	}

	/*
	 * Sets whether children are sorted.
	 */
	protected void setSort(boolean sort) {
		fSort = sort;
	}

	/*
	 * @see ITreeContentProvider#getChildren(Object)
	 */
	public Object[] getChildren(Object parentElement) {
		Object[] returnedElements = EMPTYARRAY;
		boolean sort = fSort;

		if (parentElement instanceof PICLMonitorParent) {
			try {
				// Errors from the engine are logged and give an empty child list rather than
				// propagating.
				returnedElements = ((PDTDebugElement) parentElement).getChildren();
			} catch (EngineRequestException e) {
				PICLUtils.logError(e);
				return EMPTYARRAY;
			}
		}
		else if (parentElement instanceof IVariable) {
			IVariable variable = (IVariable) parentElement;
			IValue value = null;
			try {
				value = variable.getValue();
				if (!value.hasVariables())
					return EMPTYARRAY;
				if (value instanceof IIndexedValue) {
					IIndexedValue indxValue = (IIndexedValue) value;
					int partitionSize = computePartitionSize(indxValue);
					// A partition size of 1 means the value holds at most 100 elements, or its
					// size could not be read, so its variables are listed directly.
					if (partitionSize <= 1) {

						// The && terms bind before the ||. The first term reads the retrieved flag
						// from a NodeValue value; the second term checks the value's type but
						// reads the flag from the variable, cast to PDTIndexedVariablePartition.
						if (indxValue instanceof NodeValue
								&& ((NodeValue) indxValue).isVariablesRetrieved()
								|| indxValue instanceof IndexedValuePartition
								&& ((PDTIndexedVariablePartition) variable).isVariablesRetrieved()) {
							returnedElements = indxValue.getVariables();
						}
						else {
							// show a pending placeholder while the variables are retrieved in the background
							returnedElements = new Object[] { getPendingVariable(value.getDebugTarget()) };
							// The placeholder stays until the job's CHANGE event causes a refresh
							// and this method runs again with the variables retrieved.
							getVarJob(variable);
						}
					}
					else {
						// indexed values w/size > 1, needs to be partitioned
						if (parentElement instanceof IPartitionCache) {
							// cache values
							IPartitionCache partitionedVar = (IPartitionCache) parentElement;
							// Partitions are built once per variable and then reused from the
							// cache, so each expansion gets the same partition objects.
							if (!partitionedVar.hasPartitionCache()) {
								// Example: with 250 elements and a partition size of 100, 250 /
								// 100 gives 2, and the remainder of 50 raises this to 3.
								int numPartitions = indxValue.getSize() / partitionSize;
								// increase number of partitions if the elements don't
								// fit
								if ((indxValue.getSize() % partitionSize) > 0)
									numPartitions++;
								returnedElements = new Object[numPartitions];
								int offset = 0;
								int length = 0;
								int baseIndex = indxValue.getInitialOffset();
								int childrenLeft = indxValue.getSize();
								for (int i = 0; i < numPartitions; i++) {
									// Offsets start at the value's initial offset. For 250
									// elements from offset 0, the partitions are offset 0 length
									// 100, offset 100 length 100, and offset 200 length 50.
									offset = i * partitionSize + baseIndex;
									length = (childrenLeft > partitionSize) ? partitionSize : childrenLeft;
									returnedElements[i] = new PDTIndexedVariablePartition(variable, indxValue, offset, length);
									childrenLeft -= length;
								}
								partitionedVar.setPartitionCache(returnedElements);
							}
							else {
								returnedElements = partitionedVar.getPartitionCache();
							}
						}
						// Partitions are kept in index order. A variable that is not an
						// IPartitionCache keeps the empty array here.
						sort = false;
					}
				}
				else {
					// variable that is not indexed
					if (((NodeValue) value).isVariablesRetrieved()) {
						returnedElements = value.getVariables();
					}
					else {
						returnedElements = new Object[] { getPendingVariable(value.getDebugTarget()) };

						getVarJob(variable);
					}
				}
			} catch (DebugException e) {
				e.printStackTrace();
				returnedElements = EMPTYARRAY;
			}
		}

		if (sort)
			Arrays.sort(returnedElements);
		return returnedElements;

	}

	/**
	 * Retrieves the variables of the given variable in a background job and
	 * fires a content change event when done.
	 */
	private void getVarJob(final IVariable variable) {
		// The fetch runs off the caller's thread, so expanding a node does not block while the
		// engine answers.
		Job rtvJob = new Job("Retrieve variables") {
			protected IStatus run(IProgressMonitor monitor) {
				try {
					// The returned variables are discarded. This call fetches them, and the
					// retrieved flag later lets getChildren read them directly.
					variable.getValue().getVariables();
					if (variable instanceof PDTIndexedVariablePartition) {
						((PDTIndexedVariablePartition) variable).setValuesRetrieved(true);
					}

					DebugEvent event = new DebugEvent(variable, DebugEvent.CHANGE, DebugEvent.CONTENT);
					if (PICLDebugPlugin.fPDTEvents)
						PICLUtils.logEvent(event.toString(), variable);
					DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] { event });
				} catch (DebugException e) {
					// On failure the job returns the exception's status and fires no event, so the
					// pending placeholder remains.
					return e.getStatus();
				}
				return Status.OK_STATUS;
			}
		};
		// A system job is not shown in the progress UI.
		rtvJob.setSystem(true);
		rtvJob.schedule();
	}

	private int computePartitionSize(IIndexedValue value) {
		int numElements = 0;
		try {
			numElements = value.getSize();
		} catch (DebugException e) {
			e.printStackTrace();
		}

		// The size is compared with 100, 10000, 1000000 and so on, and the result is that bound
		// divided by 100. For example, 50 elements give 1, 250 give 100, and 20000 give 10000.
		for (int i = 100; i < Integer.MAX_VALUE; i *= 100) {
			if (numElements <= i) {
				return (i / 100);
			}
		}

		// A size that could not be read stays 0 and returns 1 from the first pass of the loop.
		return 1;
	}

	/*
	 * @see ITreeContentProvider#hasChildren(Object)
	 */
	public boolean hasChildren(Object element) {
		// Partitions always report children. Any other element must be a PDTDebugElement, or the
		// cast throws ClassCastException.
		if (element instanceof PDTIndexedVariablePartition)
			return true;
		else
			return ((PDTDebugElement) element).hasChildren();
	}

	/*
	 * @see ITreeContentProvider#getParent(Object)
	 */
	public Object getParent(Object element) {
		if (element instanceof PDTIndexedVariablePartition)
			return ((PDTIndexedVariablePartition) element).getParent();
		else
			return ((PDTDebugElement) element).getParentElement();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
	 * 
	 * Refresh the control if the "Display values on This/Array/Structs" preference is changed as all the displayed elements
	 * would have a new value.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		// Only this preference key triggers a refresh; other preference changes are ignored.
		if(event.getProperty().equals("display_values_on_array_structs")) {
			refresh();
		}
	}

	/**
	 * @param dbgTgt the debug target
	 * @return the pending variable of the target's monitor parent
	 */
	private final IVariable getPendingVariable(IDebugTarget dbgTgt) {
		// The placeholder is shared per target, taken from that target's monitor parent. The
		// target must be a PICLDebugTarget.
		PICLMonitorParent monitorParent = ((PICLDebugTarget) dbgTgt).getMonitorParent();
		return monitorParent.getPendingVariable();
	}
}
