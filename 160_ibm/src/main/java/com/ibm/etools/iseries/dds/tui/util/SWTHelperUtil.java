package com.ibm.etools.iseries.dds.tui.util;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;

/**
 * 
 * This class provides utility methods for creating layouts and layout datas.
 * 
 */
public class SWTHelperUtil {

	public static final String copyright = "(c) Copyright Example Corporation 2005, 2009.";

	/**
	 * Constructor for SWTHelperUtil
	 */
	public SWTHelperUtil() {
		super();
	}

	/**
	 * Create a GridLayout instance with the specified values.
	 * 
	 * @param numberOfColumns Number of columns the layout covers.
	 * @param marginWidth Margin width for left and right sides of the layout.
	 * @param marginHeight Margin height for top and bottom of the layout.
	 * 
	 * @return GridLayout Layout instance initialized with the specified values.
	 */
	public static GridLayout gridLayout(
		int numberOfColumns,
		int marginWidth,
		int marginHeight) {

		GridLayout layout = new GridLayout();
		layout.numColumns = numberOfColumns;
		layout.marginWidth = marginWidth;
		layout.marginHeight = marginHeight;
		return layout;
	}

	/**
	 * Create a GridData instance with the specified values. The following attributes will be initialised with
	 * GridData default values: FillHorizontalAttribute:=false; GrabExcessHorizAttribut:=false;
	 * FillVerticalAttribute:=false; GrabExcessVertAttribute:=false; WidthHintAttribute:=UNSPECIFIED;
	 * HeightHintAttribute:=UNSPECIFIED.
	 * 
	 * @param horizontalSpan Number of columns the cell will span.
	 * 
	 * @return GridData GridData instance initialized with the specified values.
	 */
	public static GridData gridData(int horizontalSpan) {
		// Only the span changes, so the control neither fills nor grabs space.
		GridData gridData = new GridData();
		gridData.horizontalSpan = horizontalSpan;
		return gridData;
	}

	/**
	 * Create a GridData instance with the specified values.
	 * 
	 * @param fillHorizontalAttribute <code>true</code> if the cell is set to fill all available space horizontally, else
	 *        <code>false</code>.
	 * @param fillVerticalAttribute <code>true</code> if the cell is set to fill all available space vertically, else
	 *        <code>false</code>.
	 * @param horizontalSpan Number of columns the cell will span.
	 * 
	 * @return GridData GridData instance initialized with the specified values.
	 */
	public static GridData gridData(
		boolean fillHorizontalAttribute,
		boolean fillVerticalAttribute,
		int horizontalSpan) {

		// In SWT, FILL_HORIZONTAL also grabs excess horizontal space, FILL_VERTICAL excess
		// vertical space, and FILL_BOTH both. A true flag therefore means fill and grab, not fill
		// only.
		GridData gridData = null;
		if (fillHorizontalAttribute && fillVerticalAttribute) {
			gridData = new GridData(GridData.FILL_BOTH);
		} else if (fillHorizontalAttribute) {
			gridData = new GridData(GridData.FILL_HORIZONTAL);
		} else if (fillVerticalAttribute) {
			gridData = new GridData(GridData.FILL_VERTICAL);
		} else {
			gridData = new GridData();
		}
		// The int comes last here and sets the horizontal span. The overload taking the int first
		// sets the vertical span instead, so swapping the argument order changes which span is
		// set.
		gridData.horizontalSpan = horizontalSpan;
		return gridData;
	}

	/**
	 * Create a GridData instance with the specified values.
	 * 
	 * @param verticalSpan Number of rows the cell will span.
	 * @param fillHorizontalAttribute <code>true</code> if the cell is set to fill all available space horizontally, else
	 *        <code>false</code>.
	 * @param fillVerticalAttribute <code>true</code> if the cell is set to fill all available space vertically, else
	 *        <code>false</code>.
	 * 
	 * @return GridData GridData instance initialized with the specified values.
	 */
	public static GridData gridData(
		int verticalSpan,
		boolean fillHorizontalAttribute,
		boolean fillVerticalAttribute) {

		GridData gridData = null;
		if (fillHorizontalAttribute && fillVerticalAttribute) {
			gridData = new GridData(GridData.FILL_BOTH);
		} else if (fillHorizontalAttribute) {
			gridData = new GridData(GridData.FILL_HORIZONTAL);
		} else if (fillVerticalAttribute) {
			gridData = new GridData(GridData.FILL_VERTICAL);
		} else {
			gridData = new GridData();
		}
		// Here the leading int is the vertical span, and the horizontal span keeps its SWT default
		// of 1.
		gridData.verticalSpan = verticalSpan;
		return gridData;
	}

	/**
	 * Create a GridData instance with the specified values.
	 * 
	 * @param fillHorizontalAttribute <code>true</code> if the cell is set to fill all available space horizontally, else
	 *        <code>false</code>.
	 * @param fillVerticalAttribute <code>true</code> if the cell is set to fill all available space vertically, else
	 *        <code>false</code>.
	 * @param horizontalSpan Number of columns the cell will span.
	 * @param widthHint Width hint for the cell.
	 * 
	 * @return GridData GridData instance initialized with the specified values.
	 */
	public static GridData gridData(
		boolean fillHorizontalAttribute,
		boolean fillVerticalAttribute,
		int horizontalSpan,
		int widthHint) {

		GridData gridData = null;
		if (fillHorizontalAttribute && fillVerticalAttribute) {
			gridData = new GridData(GridData.FILL_BOTH);
		} else if (fillHorizontalAttribute) {
			gridData = new GridData(GridData.FILL_HORIZONTAL);
		} else if (fillVerticalAttribute) {
			gridData = new GridData(GridData.FILL_VERTICAL);
		} else {
			gridData = new GridData();
		}
		gridData.horizontalSpan = horizontalSpan;
		// widthHint replaces the SWT.DEFAULT hint and sets the preferred width in pixels.
		gridData.widthHint = widthHint;
		return gridData;
	}

	/**
	 * Create a GridData instance with the specified values.
	 * 
	 * @param verticalSpan the number of row cells that the control will take up.
	 * @param fillHorizontal <code>true</code> if the cell is set to fill all available space horizontally, else
	 *        <code>false</code>.
	 * @param fillVertical <code>true</code> if the cell is set to fill all available space vertically, else
	 *        <code>false</code>.
	 * @param horizontalSpan the number of column cells that the control will take up. 
	 * 
	 * @return GridData GridData instance initialized with the specified values.
	 */
	public static GridData gridData(
		int verticalSpan,
		boolean fillHorizontal,
		boolean fillVertical,
		int horizontalSpan) {

		GridData gridData = null;
		if (fillHorizontal && fillVertical) {
			gridData = new GridData(GridData.FILL_BOTH);
		} else if (fillHorizontal) {
			gridData = new GridData(GridData.FILL_HORIZONTAL);
		} else if (fillVertical) {
			gridData = new GridData(GridData.FILL_VERTICAL);
		} else {
			gridData = new GridData();
		}
		
		// The leading int is the vertical span and the trailing int the horizontal span.
		gridData.verticalSpan = verticalSpan;
		gridData.horizontalSpan = horizontalSpan;
		return gridData;
	}

	/**
	 * Utility method to determine if a certain item is an item of a combo widget.
	 * @param combo the Combo widget to examine.
	 * @param item the string to search for.
	 * @return the index of the item in the widget; -1 if not found.
	 */
	public static int findComboItemIndex(Combo combo, String item) {
		// Returns the first exact, case-sensitive match. A null item never matches and gives -1.
		int itemIndex = -1;

		String[] existingItems = combo.getItems();
		for (int index = 0; index < existingItems.length; index++) {
			if (existingItems[index].equals(item)) {
				itemIndex = index;
				break;
			}
		}

		return itemIndex;
	}

}
