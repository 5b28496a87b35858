package com.ibm.etools.iseries.dds.dom.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Helpers for showing the DDS model in viewers.
 */
public class DomUiUtil
{
    /**
     * @return a new adapter factory whose adapters give the tree content and the labels of the DDS
     *         model's elements
     */
    public static AdapterFactory getItemProviderAdapterFactory()
    {
	return new DomItemProviderAdapterFactory();
    }
}
