package com.ibm.debug.pdt.internal.ui.views;

import org.eclipse.debug.core.model.IIndexedValue;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.internal.ui.views.variables.IndexedVariablePartition;

/**
 * A range of the elements of a large array shown in the Monitors view. It remembers the variable
 * it partitions and whether the values of its elements were fetched from the engine.
 */
public class PDTIndexedVariablePartition extends IndexedVariablePartition
{
	private final IVariable fParent;
	private volatile boolean fValuesRetrieved = false;

	/**
	 * @param parent the variable whose elements are partitioned
	 * @param value the indexed value of the variable
	 * @param offset the index of the first element of the partition
	 * @param length the number of elements of the partition
	 */
	public PDTIndexedVariablePartition(IVariable parent, IIndexedValue value, int offset, int length)
	{
		super(parent, value, offset, length);
		fParent = parent;
	}

	/**
	 * @return the variable whose elements are partitioned
	 */
	public IVariable getParent()
	{
		return fParent;
	}

	/**
	 * @return whether the values of the elements were fetched
	 */
	public boolean isVariablesRetrieved()
	{
		return fValuesRetrieved;
	}

	public void setValuesRetrieved(boolean retrieved)
	{
		fValuesRetrieved = retrieved;
	}
}
