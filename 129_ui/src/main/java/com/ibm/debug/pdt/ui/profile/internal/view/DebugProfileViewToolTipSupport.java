package com.ibm.debug.pdt.ui.profile.internal.view;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Event;

/**
 * Tooltips of the profiles of a profile tree. The basic tooltip is the text of the column's label
 * provider (name, state and what the profile still lacks); the advanced tooltip lists every column
 * that has a value. With manual activation the tooltip shows only when asked (by the tooltip
 * commands), at the given point of the tree.
 */
public class DebugProfileViewToolTipSupport extends ColumnViewerToolTipSupport
{
	private final ColumnViewer fViewer;
	/** Whether the tooltip being shown is the advanced one. */
	private boolean fAdvanced = false;

	public DebugProfileViewToolTipSupport(ColumnViewer viewer, boolean manualActivation)
	{
		super(viewer, ToolTip.NO_RECREATE, manualActivation);
		fViewer = viewer;
	}

	/**
	 * Shows the basic tooltip at the point (relative to the tree), or at the cursor when null.
	 */
	@Override
	public void show(Point location)
	{
		fAdvanced = false;
		super.show(location);
	}

	/**
	 * Shows the advanced tooltip at the point (relative to the tree), or at the cursor when null.
	 */
	public void showAdvanced(Point location)
	{
		fAdvanced = true;
		super.show(location);
	}

	@Override
	public void hide()
	{
		super.hide();
		fAdvanced = false;
	}

	@Override
	protected String getText(Event event)
	{
		if (fAdvanced)
		{
			ViewerCell cell = fViewer.getCell(new Point(event.x, event.y));
			if (cell != null)
			{
				String text = getAdvancedText(cell.getElement());
				if (!text.isEmpty())
					return text;
			}
		}
		return super.getText(event);
	}

	/**
	 * @return "column: value" lines of every column of the element that has a value
	 */
	static String getAdvancedText(Object element)
	{
		String[] names = DebugProfileLabelProvider.getColumnNames();
		StringBuilder sb = new StringBuilder();
		for (int column = 0; column < DebugProfileLabelProvider.COLUMN_COUNT; column++)
		{
			String value = DebugProfileLabelProvider.getColumnText(column, element);
			if (!value.isEmpty())
			{
				if (sb.length() > 0)
					sb.append('\n');
				sb.append(names[column]).append(": ").append(value); //$NON-NLS-1$
			}
		}
		return sb.toString();
	}
}
