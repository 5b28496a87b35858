// Stand-in for the z/OS tools' physical resource utility (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.zos.zosphysical.IDataSetCharacteristics;

public class ZOSPhysicalResourceUtility
{
	/** @return empty allocation attributes for the caller to fill in */
	public static IDataSetCharacteristics createDataSetCharacteristics()
	{
		return new DataSetCharacteristics();
	}
}
