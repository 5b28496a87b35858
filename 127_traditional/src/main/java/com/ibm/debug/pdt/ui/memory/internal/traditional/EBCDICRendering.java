package com.ibm.debug.pdt.ui.memory.internal.traditional;

import java.math.BigInteger;
import java.nio.charset.Charset;

import org.eclipse.cdt.debug.ui.memory.traditional.Rendering;
import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRendering;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The traditional rendering with an EBCDIC text mode and an address or offset display mode for the
 * address column.
 */
public class EBCDICRendering extends Rendering
{
	/** Text mode of the EBCDIC text pane. */
	public static final int TEXT_EBCDIC = 100;

	/** Display modes of the address column: absolute addresses, or offsets from the base address. */
	public static final int DISPLAY_MODE_ADDRESS = 0;
	public static final int DISPLAY_MODE_OFFSET = 1;

	static final Charset EBCDIC = Charset.forName("Cp037"); //$NON-NLS-1$

	private int fDisplayMode = DISPLAY_MODE_ADDRESS;

	public EBCDICRendering(Composite parent, TraditionalRendering renderingParent)
	{
		super(parent, renderingParent);
	}

	public int getDisplayMode()
	{
		return fDisplayMode;
	}

	public void setDisplayMode(int displayMode)
	{
		fDisplayMode = displayMode;
		refresh();
	}

	@Override
	public String getAddressString(BigInteger address)
	{
		if (fDisplayMode != DISPLAY_MODE_OFFSET)
			return super.getAddressString(address);
		BigInteger offset = address.subtract(getBigBaseAddress());
		String text = super.getAddressString(offset.abs());
		return (offset.signum() < 0 ? "-" : "+") + text; //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public String formatText(MemoryByte[] bytes, boolean isLittleEndian, int textMode)
	{
		if (textMode == TEXT_EBCDIC)
			return formatEBCDIC(bytes);
		return super.formatText(bytes, isLittleEndian, textMode);
	}

	/**
	 * EBCDIC text of the bytes, one character a byte: unreadable bytes show '?', control characters
	 * '.'.
	 */
	static String formatEBCDIC(MemoryByte[] bytes)
	{
		StringBuilder text = new StringBuilder();
		for (MemoryByte b : bytes)
		{
			if (!b.isReadable())
			{
				text.append('?');
				continue;
			}
			char c = new String(new byte[] { b.getValue() }, EBCDIC).charAt(0);
			text.append(Character.isISOControl(c) ? '.' : c);
		}
		return text.toString();
	}

	/**
	 * Shows the address and the offset from the base address of the byte under the mouse as the
	 * pane's tool tip.
	 */
	public void configureToolTipForPane()
	{
		getTextWidget().addListener(SWT.MouseHover, new Listener()
		{
			public void handleEvent(Event e)
			{
				BigInteger address = getAddressAtPoint(new Point(e.x, e.y));
				if (address == null)
				{
					getTextWidget().setToolTipText(null);
					return;
				}
				BigInteger offset = address.subtract(getBigBaseAddress());
				getTextWidget().setToolTipText(NLS.bind(IBMTraditionalLabels.ToolTip_Address, "0x" + address.toString(16).toUpperCase()) //$NON-NLS-1$
						+ "\n" + NLS.bind(IBMTraditionalLabels.ToolTip_Offset, (offset.signum() < 0 ? "-0x" : "0x") + offset.abs().toString(16).toUpperCase())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		});
	}
}
