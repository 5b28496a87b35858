// Stand-in for CDT's traditional memory rendering: the rendering's message texts.
package org.eclipse.cdt.debug.ui.memory.traditional;

import java.util.HashMap;
import java.util.Map;

public class TraditionalRenderingMessages
{
	private static final Map<String, String> MESSAGES = new HashMap<String, String>();

	static
	{
		MESSAGES.put("TraditionalRendering.TEXT", "Text"); //$NON-NLS-1$ //$NON-NLS-2$
		MESSAGES.put("TraditionalRendering.RADIX", "Radix"); //$NON-NLS-1$ //$NON-NLS-2$
		MESSAGES.put("TraditionalRendering.RADIX_HEX", "Hex"); //$NON-NLS-1$ //$NON-NLS-2$
		MESSAGES.put("TraditionalRendering.RADIX_DECIMAL_SIGNED", "Decimal Signed"); //$NON-NLS-1$ //$NON-NLS-2$
		MESSAGES.put("TraditionalRendering.RADIX_DECIMAL_UNSIGNED", "Decimal Unsigned"); //$NON-NLS-1$ //$NON-NLS-2$
		MESSAGES.put("TraditionalRendering.RADIX_OCTAL", "Octal"); //$NON-NLS-1$ //$NON-NLS-2$
		MESSAGES.put("TraditionalRendering.RADIX_BINARY", "Binary"); //$NON-NLS-1$ //$NON-NLS-2$
		MESSAGES.put("TraditionalRendering.ISO-8859-1", "ISO-8859-1"); //$NON-NLS-1$ //$NON-NLS-2$
		MESSAGES.put("TraditionalRendering.USASCII", "US-ASCII"); //$NON-NLS-1$ //$NON-NLS-2$
		MESSAGES.put("TraditionalRendering.UTF8", "UTF-8"); //$NON-NLS-1$ //$NON-NLS-2$
		MESSAGES.put("TraditionalRendering.RESET_TO_BASE_ADDRESS", "Reset To Base Address"); //$NON-NLS-1$ //$NON-NLS-2$
		MESSAGES.put("TraditionalRendering.REFRESH", "Refresh"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public static String getString(String key)
	{
		String message = MESSAGES.get(key);
		return message != null ? message : '!' + key + '!';
	}
}
