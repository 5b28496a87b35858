package com.ibm.debug.pdt.internal.core;

/**
 * A variable of many elements that keeps the partitions it is shown in, so that a view builds
 * them once and shows the same partition objects on later requests.
 */
public interface IPartitionCache
{
	/**
	 * @return true once partitions have been kept with setPartitionCache
	 */
	public boolean hasPartitionCache();

	/**
	 * @return the partitions kept with setPartitionCache, or null
	 */
	public Object[] getPartitionCache();

	public void setPartitionCache(Object[] partitions);
}
