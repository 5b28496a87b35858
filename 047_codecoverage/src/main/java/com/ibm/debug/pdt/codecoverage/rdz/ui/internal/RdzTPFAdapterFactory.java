/*
 * Defines a stateless class whose sole member is an empty public constructor.
 */
package com.ibm.debug.pdt.codecoverage.rdz.ui.internal;

public class RdzTPFAdapterFactory
{

	public RdzTPFAdapterFactory()
	{
	}

}
