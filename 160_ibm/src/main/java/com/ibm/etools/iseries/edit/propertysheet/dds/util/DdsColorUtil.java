package com.ibm.etools.iseries.edit.propertysheet.dds.util;

import com.ibm.etools.tui.ui.internal.TuiResourceManager;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * The colors of the DDS COLOR keyword values.
 */
public class DdsColorUtil
{
	/** Green is the display's color of a field without a COLOR keyword. */
	protected static final RGB RGB_GREEN = new RGB(40, 255, 40);

	protected static final Map<String, RGB> _mapColors = new HashMap<String, RGB>();

	static
	{
		_mapColors.put("BLU", new RGB(128, 144, 255)); //$NON-NLS-1$
		_mapColors.put("GRN", RGB_GREEN); //$NON-NLS-1$
		_mapColors.put("PNK", new RGB(255, 40, 255)); //$NON-NLS-1$
		_mapColors.put("RED", new RGB(255, 40, 40)); //$NON-NLS-1$
		_mapColors.put("TRQ", new RGB(88, 255, 255)); //$NON-NLS-1$
		_mapColors.put("WHT", new RGB(255, 255, 255)); //$NON-NLS-1$
		_mapColors.put("YLW", new RGB(255, 255, 40)); //$NON-NLS-1$
	}

	/**
	 * @param strColor a COLOR keyword value: BLU, GRN, PNK, RED, TRQ, WHT or YLW, in any case
	 * @return the color of the value; green for null or any other value
	 */
	public static Color getColorFromString(String strColor)
	{
		RGB rgb = strColor == null ? null : _mapColors.get(strColor.trim().toUpperCase());
		return TuiResourceManager.getInstance().getColor(rgb == null ? RGB_GREEN : rgb);
	}
}
