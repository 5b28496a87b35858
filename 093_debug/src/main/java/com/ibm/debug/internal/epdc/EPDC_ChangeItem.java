package com.ibm.debug.internal.epdc;

/**
 * An abstract base class for fields that will appear in the body of EPDC_ChangeSpec
 * objects, these classes should not be instantiated directly (they must be sub-classed).
 */
public abstract class EPDC_ChangeItem extends EPDC_Base
{
	/**
	 * Package-private, so only classes in this package can subclass it.
	 */
	EPDC_ChangeItem()
	{}
}
