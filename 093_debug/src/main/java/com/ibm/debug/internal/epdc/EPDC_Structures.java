package com.ibm.debug.internal.epdc;

/**
 * An abstract base class for structures that are embedded as fields in the
 * EPDC_Request/Reply object or on any field which is not a primitive
 * type. These classes should not be instantiated directly
 * (they must be sub-classed).
 */
abstract class EPDC_Structures extends EPDC_Base
{
	/**
	 * The class itself is package-private, so only this package can extend it.
	 */
	protected EPDC_Structures()
	{
		super();
	}
}
