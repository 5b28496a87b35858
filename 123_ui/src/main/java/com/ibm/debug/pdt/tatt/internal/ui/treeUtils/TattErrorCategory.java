package com.ibm.debug.pdt.tatt.internal.ui.treeUtils;

import com.ibm.debug.pdt.tatt.internal.core.model.ITattBasicItem;
import com.ibm.debug.pdt.tatt.internal.ui.utils.ITattImageKeyProvider;

//====================================================================
/**
 * Represents a root category for errors under which the actual errors appear.
 * 
 *
 */
public class TattErrorCategory implements ITattBasicItem, ITattImageKeyProvider
{
	/**
	 * Name of the category, returned by getName.
	 */
	private String fCategory;
	private String fImageKey;
	
	//---------------------------------------
	/**
	 * Creates an error category with the supplied name and the image.
	 * 
	 * @param category is the name of the category.
	 * @param imageKey is the image key for the specified category.
	 */
	public TattErrorCategory(String category, String imageKey)
	{
		fCategory = category;
		fImageKey = imageKey;
	}
	
	//---------------------------------------
	@Override
	public String getImageKey()
	{
		return fImageKey;
	}

	//---------------------------------------
	@Override
	public String getName()
	{
		return fCategory;
	}

	//---------------------------------------
	public ITattBasicItem getParent()
	{
		// A category is always a root item, so it never has a parent.
		return null;
	}

}
