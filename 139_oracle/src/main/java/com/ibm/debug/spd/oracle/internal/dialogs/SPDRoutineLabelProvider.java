/*
 * Builds the display text for routine model objects shown through a JFace label provider: the
 * routine name, prefixed by its schema name and a dot when the routine has a schema. It supplies
 * no images, and its listener, disposal and property hooks do nothing.
 */
package com.ibm.debug.spd.oracle.internal.dialogs;

import org.eclipse.datatools.modelbase.sql.routines.Routine;
import org.eclipse.datatools.modelbase.sql.schema.Schema;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class SPDRoutineLabelProvider implements ILabelProvider
{
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object element)
	{
		// No icon is supplied, so any element shows as text only.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element)
	{
		if (element instanceof Routine)
		{
			Routine routine = (Routine)element;
			Schema schema = routine.getSchema();
			if (schema != null)
			{
				// For schema HR and routine ADD_EMP the label is "HR.ADD_EMP".
				return schema.getName() + "." + routine.getName();
			}
			
			return routine.getName();
		}

		// Any element that is not a Routine gets no text.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void addListener(ILabelProviderListener listener)
	{
		// NOP
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#dispose()
	 */
	public void dispose()
	{
		// NOP
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	public boolean isLabelProperty(Object element, String property)
	{
		// NOP
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	public void removeListener(ILabelProviderListener listener)
	{
		// NOP
	}
}
