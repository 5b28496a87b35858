/*
 * Supplies the tree content for a debugger monitor view by turning monitor parents, expression
 * nodes and indexed values into arrays of children. The constructor registers for debug events and
 * preference changes, and dispose removes both registrations. Debug events and one display
 * preference trigger whole-view or per-element refreshes, and each refresh re-applies the current
 * selection. getChildren returns a node's variables once they have been retrieved; otherwise it
 * returns a pending placeholder and hands the fetch to the base class, while getChildrenJob reads
 * the variables straight from the value. Indexed values with more than 100 elements are split into
 * partitions that are cached on the parent variable and kept unsorted.
 */
package com.ibm.debug.pdt.internal.ui.views;

import com.ibm.debug.pdt.internal.core.IPartitionCache;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.pdt.internal.core.PDTPendingElement;
import com.ibm.debug.pdt.internal.core.PICLMonitorParent;
import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.ExprNodeBase;
import com.ibm.debug.pdt.internal.core.model.ExprNodeLocal;
import com.ibm.debug.pdt.internal.core.model.ExpressionBase;
import com.ibm.debug.pdt.internal.core.model.ExpressionLocal;
import com.ibm.debug.pdt.internal.core.model.ExpressionLocal2;
import com.ibm.debug.pdt.internal.core.model.NodeValue;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.preferences.PreferenceUI;

import java.util.Arrays;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IIndexedValue;
import org.eclipse.debug.core.model.IValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.views.variables.IndexedValuePartition;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class MonitorContentProvider extends BasicDebugViewContentProvider implements IPropertyChangeListener{
	
	/**
	 * Read once at the start of each getChildren call; when true the children go through
	 * Arrays.sort, so they must be mutually Comparable.
	 */
	private boolean fSort;

	public MonitorContentProvider(){
		DebugPlugin.getDefault().addDebugEventListener(this);
		PreferenceUI.getPreferenceStore().addPropertyChangeListener(this);
	}

	public void dispose(){
		super.dispose();
		DebugPlugin.getDefault().removeDebugEventListener(this);
		// A RuntimeException from removing the preference listener is swallowed so that dispose
		// still completes.
		try{PreferenceUI.getPreferenceStore().removePropertyChangeListener(this);} catch(RuntimeException ex){}						
	}	


	protected void doHandleDebugEvent(DebugEvent event){

		if(isDisposed())
			return;
		
		Object obj = event.getSource();
		// This test comes before the ExpressionBase branch, so local expressions never cause a
		// refresh, even if they are ExpressionBase instances.
		if((obj instanceof ExpressionLocal) || (obj instanceof ExpressionLocal2) || obj instanceof ExprNodeLocal){
			// events from local expressions are ignored
		}
		else if(obj instanceof ExpressionBase){
			refresh();
		}
		else if((obj instanceof ExprNodeBase) || (obj instanceof PDTIndexedVariablePartition)){
			switch(event.getKind()){
			case DebugEvent.CREATE:{
				// CREATE refreshes the parent so the new node appears in its list of children,
				// while CHANGE below refreshes only the changed node.
				refresh(((PDTDebugElement)obj).getParentElement()); 
				break;
			}
			case DebugEvent.CHANGE:{
				refresh(obj);
				break;								
			}
			}
		} else if(obj instanceof DebuggeeThread){
			if(event.getKind() == DebugEvent.SUSPEND){
				refresh();
			}
		} else if(obj instanceof DebuggeeProcess){
			if(event.getKind() == DebugEvent.TERMINATE){
				refresh();
			}			
		}
	}

	protected void refresh(){
		super.refresh();
		// Setting the viewer's own selection again re-applies it to the items the refresh has
		// rebuilt.
		fViewer.setSelection(fViewer.getSelection());
	}
	protected void refresh(Object element){
		super.refresh(element);
		fViewer.setSelection(fViewer.getSelection());
	}
	
	protected void setSort(boolean sort){
		fSort = sort;
	}
	
	public Object[] getChildren(Object parentElement) {
			
		Object[] returnedElements = EMPTYOBJECTS;
		// A local copy lets the partition path turn sorting off for this call without changing
		// fSort.
		boolean sort = fSort;
		if(parentElement instanceof PICLMonitorParent){
			try{
				returnedElements = ((PDTDebugElement)parentElement).getChildren();
			}catch (EngineRequestException err)
			{
				PICLUtils.logError(err);
				return EMPTYOBJECTS;
			}

		} else if (parentElement instanceof IVariable){
			IVariable variable = (IVariable) parentElement;
			IValue value = null;
			try{
				value = variable.getValue();
				if(!value.hasVariables()){
					return EMPTYOBJECTS;
				}
				if(value instanceof IIndexedValue){
					IIndexedValue indxValue = (IIndexedValue)value; 
					int partitionSize = computePartitionSize(indxValue);
					// A partition size of 1 means the value has at most 100 elements, so they are
					// listed directly without partitions.
					if(partitionSize <= 1){
						if((indxValue instanceof NodeValue && ((NodeValue)indxValue).isVariablesRetrieved()) ||
								(indxValue instanceof IndexedValuePartition && ((PDTIndexedVariablePartition)variable).isVariablesRetrieved())){
							returnedElements = indxValue.getVariables();
						}
						else{
							returnedElements = PENDING;
							// The base class may return real children at once; only the first
							// element is checked for the pending placeholder, so this relies on a
							// non-empty result.
							Object[] children = super.getChildren(variable);
							if(!(children[0] instanceof PDTPendingElement)){
								returnedElements = children;
							}
						}
					}
					else {
						if(parentElement instanceof IPartitionCache){
							IPartitionCache partitionedVar = (IPartitionCache)parentElement;
							if(!partitionedVar.hasPartitionCache()){
								// For example, 250 elements with a partition size of 100 give 2
								// partitions plus 1 for the remainder. They start at base,
								// base+100 and base+200, with lengths 100, 100 and 50.
								int numPartitions = indxValue.getSize()/partitionSize;
								if(indxValue.getSize()%partitionSize > 0){
									numPartitions++;
								}
								returnedElements = new Object[numPartitions];
								int offset = 0;
								int length = 0;
								int baseIndex = indxValue.getInitialOffset();
								int childrenLeft = indxValue.getSize();
								for(int i = 0; i < numPartitions; i++){
									offset = i*partitionSize + baseIndex;
									length = (childrenLeft > partitionSize) ? partitionSize : childrenLeft;
									returnedElements[i] = new PDTIndexedVariablePartition(variable, indxValue, offset, length);
									childrenLeft -= length;							
								}	
								// Caching the partitions makes later calls return the same
								// objects, so the viewer keeps their expansion state.
								partitionedVar.setPartitionCache(returnedElements);
							}							
							else {
								returnedElements = partitionedVar.getPartitionCache();
							}
						}
						// Partitions stay in index order and are never sorted.
						sort = false;
					}
				}
				else{
					// Any non-indexed value is assumed to be a NodeValue, and the cast fails
					// otherwise.
					if(((NodeValue)value).isVariablesRetrieved()){
						returnedElements = value.getVariables();
					}
					else{
						returnedElements = PENDING;
						super.getChildren(variable);						
					}
				}
			}
			catch(DebugException err){
				PICLUtils.logError(err);
				returnedElements = EMPTYOBJECTS;
			}
		}

		if(sort){
			Arrays.sort(returnedElements);
		}
		return returnedElements;
	}

	protected Object[] getChildrenJob(BasicDebugViewContentProvider contentProvider, IDebugElement parent) throws Exception{
		IVariable variable = (IVariable)parent;
		Object[] returnedElements = variable.getValue().getVariables();
		// Marking the partition as retrieved lets getChildren return its variables directly on
		// later calls.
		if(variable instanceof PDTIndexedVariablePartition){
			((PDTIndexedVariablePartition)variable).setValuesRetrieved(true);
		}
		return returnedElements;
	}

	private int computePartitionSize(IIndexedValue value){
		int numElements = 0;
		try{
			numElements = value.getSize();
		}
		catch(DebugException err){
			PICLUtils.logError(err);
		}
		
		// The returned size is a power of 100: up to 100 elements gives 1, 101 to 10,000 gives
		// 100, and 10,001 to 1,000,000 gives 10,000. If getSize fails, the count stays 0 and the
		// result is 1.
		for(int i = 100; i < Integer.MAX_VALUE; i *= 100){
			if (numElements <= i){				
				return i/100;
			}
		}
		return 1;
	}


	public boolean hasChildren(Object element){
		// A partition always reports children, so it can be expanded without asking the engine.
		if(element instanceof PDTIndexedVariablePartition)
			return true;
		return ((PDTDebugElement)element).hasChildren();
	}


	public Object getParent(Object element){
		if(element instanceof PDTIndexedVariablePartition)
			return((PDTIndexedVariablePartition)element).getParent();
		return ((PDTDebugElement)element).getParentElement();
	}


	public void propertyChange(PropertyChangeEvent event){
		// This preference changes how arrays and structures are displayed, so the whole view is
		// refreshed.
		if(event.getProperty().equals("display_values_on_array_structs")){
			refresh();
		}
	}
}
