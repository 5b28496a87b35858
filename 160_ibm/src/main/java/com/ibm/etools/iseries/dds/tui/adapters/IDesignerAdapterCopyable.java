package com.ibm.etools.iseries.dds.tui.adapters;

/**
 * An adapter that copy and paste can copy.
 */
public interface IDesignerAdapterCopyable
{
	/**
	 * @return a copy of the adapter over the same model, without the listeners of this one; null
	 *         if it cannot be copied
	 */
	DesignerAdapter createCopy();
}
