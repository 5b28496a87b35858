package com.ibm.debug.pdt.ui.profile.internal.view;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * Gives the FilteredTree's PatternFilter one string per element: the text of every visible column
 * in display order, separated by single spaces, so a filter can match on any of them. For example,
 * column texts "P1" and "host" give "P1 host".
 */
public class FilterLabelProvider implements IBaseLabelProvider, ILabelProvider
{

	private TreeViewer fTreeViewer;
	
	public FilterLabelProvider(TreeViewer viewer)
	{
		fTreeViewer = viewer;
	}
	
	/**
	 * Returns the image for the label of the given element. The image is
	 * owned by the label provider and must not be disposed directly.
	 * Instead, dispose the label provider when no longer needed.
	 *
	 * @param element the element for which to provide the label image
	 * @return the image used to label the element, or <code>null</code> if
	 *         there is no image for the given object
	 */
	public Image getImage(Object element)
	{
		// No image; only the text is used for filtering.
		return null;
	}

	/**
	 * Returns the text label for the given element.
	 *
	 * @param element the element for which to provide the label text
	 * @return the text string used to label the element, or <code>null</code>
	 *         if there is no text label for the given object
	 */
	public String getText(Object element)
	{
		StringBuilder result = new StringBuilder();

		TreeColumn[] columns = fTreeViewer.getTree().getColumns();
		int[] order = fTreeViewer.getTree().getColumnOrder();

		int length = order.length;
		for (int i = 0; i < length; i++)
		{
			int columnIndex = order[i];
			TreeColumn column = columns[columnIndex];
			// Columns of zero width are treated as hidden and left out.
			if (column.getWidth() > 0) // check if it's visible
			{
				CellLabelProvider provider = fTreeViewer.getLabelProvider(columnIndex);
				// Only these two provider kinds contribute; columns with other providers add no
				// text.
				if ((provider instanceof DecoratingStyledCellLabelProvider) || (provider instanceof DebugProfileLabelProvider))
				{
					// A space goes only between column texts, never at the start.
					if (result.length() > 0)
					{
						result.append(' ');
					}

					if (provider instanceof DecoratingStyledCellLabelProvider)
					{
						result.append(((DecoratingStyledCellLabelProvider)provider).getStyledStringProvider().getStyledText(element).getString());
					}
					else
					{
						result.append(((DebugProfileLabelProvider)provider).getText(element));
					}
				}
			}
		}

		return result.toString();
	}

	/**
	 * Adds a listener to this label provider.
	 *  Has no effect if an identical listener is already registered.
	 *
	 * @param listener the listener
	 */
	public void addListener(ILabelProviderListener listener)
	{
		// nothing to do
	}

	/**
	 * Disposes of this label provider.
	 *  When a label provider is attached to a viewer,
	 * the viewer will automatically call this method when the viewer is being closed.
	 * When label providers are used outside of the context of a viewer,
	 * it is the client's responsibility to ensure that this method is called
	 * when the provider is no longer needed.
	 */
	public void dispose()
	{
		// nothing to do
		
	}

	/**
	 * Returns whether changes to the specified property of the
	 * given element would affect the label for that element.
	 *  <p>
	 * For example, if this method returns <code>true</code>
	 * when queried with an element "rover" and property name
	 * "getMaxSpeed", then this label provider is requesting
	 * notification of all changes (via <code>labelProviderChanged</code>)
	 * to the property "getMaxSpeed" of element "rover", and therefore
	 * would likely call "rover.getMaxSpeed()" again when this
	 * element changes.
	 * </p>
	 *
	 * @param element the element
	 * @param property the property
	 * @return <code>true</code> if the label text of the given
	 *         element would be affected by a change
	 *         of the given property of the given element,
	 *         and <code>false</code> if it would not
	 */
	public boolean isLabelProperty(Object element, String property)
	{
		// Labels come from the columns, so no property change needs to update them here.
		return false;
	}

	/**
	 * Removes the given listener from this label provider.
	 *  Has no effect if an identical listener is not registered.
	 *
	 * @param listener the listener
	 */
	public void removeListener(ILabelProviderListener listener)
	{
		// nothing to do
	}
}
