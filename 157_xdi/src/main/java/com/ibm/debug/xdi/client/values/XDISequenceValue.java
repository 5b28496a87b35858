package com.ibm.debug.xdi.client.values;

/**
 * XDISequenceValue is essentially an array of XDIItemValues.
 */
public interface XDISequenceValue extends XDIValue {
	
	/**
	 * Gets the size of the sequence
	 * @return number of items in the sequence.
	 */
	public int size();
	
	/**
	 * Gets the item at the specified index.
	 * @param index An int specifying the index of the item to return.
	 * @return XDIItemValue item located at that index.
	 */
	public XDIItemValue getItemAt(int index);
	
	/**
	 * Gets the array of items (or children values) in this sequence.
	 * @return array of XDIItemValues in this sequence.
	 */
	public XDIItemValue[] getItems();

	/**
	 * Gets a way to represent the item value irrespective of it type as a string.
	 * @return string representation of the item value.
	 */
	public String getValueString();

}
