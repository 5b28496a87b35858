package com.ibm.debug.pdt.codecoverage.core.results.filters;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier;

/**
 * Base filter exception.
 */
public class CCFilterException extends CCModifierException {
	private static final long serialVersionUID = 20160503L;

	/**
	 * Constructs a new exception instance.
	 * 
	 * @param filter
	 *            the filter that threw this exception
	 * @param key
	 *            the message key
	 * @param item
	 *            the item this exception applies to
	 */
	public CCFilterException(ICCResultModifier modifier, ICCFilter filter, String key, ICCBase item) {
		// Both arguments are dereferenced while building the super call, so a null filter or item
		// throws NullPointerException. The filter ID becomes the first message parameter and the
		// item name the second.
		super(modifier, key, filter.getId(), item.getName());
		// Only this constructor records the item. The string-parameter constructor never assigns
		// one.
		setFilteredItem(item);
	}

	/**
	 * Constructs a new exception instance.
	 * 
	 * @param filter
	 *            the filter that threw this exception
	 * @param messageKey
	 *            the message key
	 * @param parm
	 *            string to include in the message
	 */
	public CCFilterException(ICCResultModifier modifier, ICCFilter filter, String messageKey, String parm) {
		super(modifier, messageKey, filter.getId(), parm);
	}

	/**
	 * Constructs a new exception instance.
	 * 
	 * @param throwable
	 *            the parent exception
	 */
	public CCFilterException(ICCResultModifier modifier, Exception throwable) {
		super(modifier, throwable);
	}

	/**
	 * Assigns the filtered item.
	 * 
	 * @param item
	 *            the item that was filtered
	 */
	public void setFilteredItem(ICCBase item) {
		// The filtered item is held in the base class's base-item slot, so setBaseItem and this
		// method change the same value.
		super.setBaseItem(item);
	}

	/**
	 * Returns the item that was filtered.
	 * 
	 * @return the item
	 */
	public ICCBase getFilteredItem() {
		return super.getBaseItem();
	}
}
