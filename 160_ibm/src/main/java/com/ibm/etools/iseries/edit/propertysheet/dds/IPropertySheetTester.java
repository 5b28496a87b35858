package com.ibm.etools.iseries.edit.propertysheet.dds;

import com.ibm.etools.iseries.dds.dom.IDdsElement;

/**
 * Fills a DDS property sheet with the property pages of sample elements, so that the pages can be
 * looked at without a DDS source that holds such elements.
 */
public interface IPropertySheetTester
{
	/**
	 * Creates the test pages of the selected node in the property sheet page.
	 */
	public void createTestTabs(IDdsElement selectedNode, DdsPropertySheetPage propertySheetPage);
}
