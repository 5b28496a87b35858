package com.ibm.debug.pdt.internal.ui.memory;

import com.ibm.debug.pdt.internal.core.PDTCorePlugin;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.memory.provisional.AbstractAsyncTextRendering;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.util.PropertyChangeEvent;

public class TextRendering extends AbstractAsyncTextRendering
{
	private final int numCharsPerByte = 1;

	public static final String ASCII_RENDERING_ID = "com.ibm.debug.pdt.rendering.ascii";

	public static final String EBCDIC_RENDERING_ID = "com.ibm.debug.pdt.rendering.ebcdic";

	String fCdepagePref;

	public TextRendering(String renderingId, String codePagePref)
	{
		super(renderingId);
		fCdepagePref = codePagePref;
		// set the code page to the initial value
		String codepage = DebugUITools.getPreferenceStore().getString(fCdepagePref);
		setCodePage(codepage);
		// This listener is removed in dispose. The two calls must stay paired.
		DebugUITools.getPreferenceStore().addPropertyChangeListener(this);
	}

	@Override
	public void dispose()
	{
		DebugUITools.getPreferenceStore().removePropertyChangeListener(this);
		super.dispose();
	}

	public int getNumCharsPerByte()
	{
		return numCharsPerByte;
	}

	@Override
	public byte[] getBytes(String renderingId, BigInteger address, MemoryByte[] currentValues, String data)
	{
		// If the host stores bidi strings in visual form, convert the edited
		// logical string to visual form before it is written back.
		IMemoryBlock memBlock = getMemoryBlock();
		if (memBlock instanceof PICLMemoryBlock &&
		    ((PDTDebugTarget) ((PICLMemoryBlock) memBlock).getDebugTarget()).getEngineSession().hostBIDIStringsAreInVisualFormat())
		{
			// The edited text must be in visual form before it is encoded, to match how the host
			// stores it.
			data = PDTCorePlugin.getBIDIEngine().convertLogicalToVisual(data);
		}
		
		byte[] bytes = super.getBytes(renderingId, address, currentValues, data);
		byte LFbyte = 0;
		try
		{
			// If the code page is unsupported, the line feed byte stays 0.
			LFbyte = new String("\n").getBytes(getCodePage())[0];
		}
		catch (UnsupportedEncodingException e)
		{
		}
		// 01's are converted back to 00's and 02's back to line feeds
		for (int i = 0; i < bytes.length && i < currentValues.length; i++)
		{
			if (bytes[i] == (byte) 0x01)
				bytes[i] = (byte) 0x00;
			else if (bytes[i] == (byte) 0x02)
				bytes[i] = LFbyte;
		}
		return bytes;
	}

	/**
	 * Returns the string interpretation of the given memory block at the given
	 * address, using the given rendering.
	 * 
	 * @param renderingId
	 * @param address
	 * @param data
	 * @return string interpretation of the given data
	 */
	@Override
	public String getString(String renderingId, BigInteger address, MemoryByte[] data)
	{
		MemoryByte[] copy = new MemoryByte[data.length];

		//lam alefs are replaced by a placeholder and put back in where they go afterwards.
		byte[] lamAlefs = new byte[data.length];

		for (int i = 0; i < data.length; i++)
		{
			copy[i] = new MemoryByte();
			//00 bytes are marked as 01 and lone line feeds as 02; getBytes() maps them back
			if (data[i].getValue() == (byte) 0x00)
				copy[i].setValue((byte) 0x01);
			else if (i == 0 && isLF(data[i].getValue()))
				copy[i].setValue((byte) 0x02);
			else if (i > 0 && isLF(data[i].getValue()) && !isCR(data[i - 1].getValue()))
				copy[i].setValue((byte) 0x02);
			//for code page 420, a lam alef is replaced by a placeholder byte.
			else if (getCodePage().equalsIgnoreCase("CP420") && isLamAlef(data[i].getValue()))
			{
				lamAlefs[i] = data[i].getValue();
				// A lam alef byte is never 0x00, so a zero entry in lamAlefs means no lam alef was
				// found at that position.
				copy[i].setValue((byte) 0x00);
			}
			else
				copy[i].setValue(data[i].getValue());

			copy[i].setFlags(data[i].getFlags());
		}

		String str = super.getString(renderingId, address, copy);
		if (getCodePage().equalsIgnoreCase("CP420"))
		{
			StringBuffer strBuff = new StringBuffer(str);
			for (int i = 0; i < lamAlefs.length; i++)
			{
				if (lamAlefs[i] != (byte) 0x00)
				{
					//replace the placeholder in str with the appropriate lam alef
					strBuff.replace(i, i + 1, getLamAlef(lamAlefs[i]));
				}
			}
			str = strBuff.toString();
		}

		// If the host stores bidi strings in visual form, convert them to logical form
		IMemoryBlock memBlock = getMemoryBlock();
		// This conversion runs after the lam alefs are restored, because their positions refer to
		// host byte order.
		if (memBlock instanceof PICLMemoryBlock &&
		    ((PDTDebugTarget) ((PICLMemoryBlock) memBlock).getDebugTarget()).getEngineSession().hostBIDIStringsAreInVisualFormat())
		{
			str = PDTCorePlugin.getBIDIEngine().convertVisualToLogical(str, false);
		}
		return str;
	}

	public boolean isLamAlef(byte currentByte)
	{
		if (currentByte == (byte) 0xB2
				|| currentByte == (byte) 0xB3
				|| currentByte == (byte) 0xB4
				|| currentByte == (byte) 0xB5
				|| currentByte == (byte) 0xB8
				|| currentByte == (byte) 0xB9
		)
		{
			return true;
		}

		return false;
	}

	// maps a CP420 lam alef byte to its Unicode presentation form, otherwise a space.
	public String getLamAlef(byte currentByte)
	{

		// Every byte accepted by isLamAlef needs a branch here, otherwise it is shown as a space.
		if (currentByte == (byte) 0xB2)
		{
			return Character.toString((char) 0xFEF5);
		}
		else if (currentByte == (byte) 0xB3)
		{
			return Character.toString((char) 0xFEF6);
		}
		else if (currentByte == (byte) 0xB4)
		{
			return Character.toString((char) 0xFEF7);
		}
		else if (currentByte == (byte) 0xB5)
		{
			return Character.toString((char) 0xFEF8);
		}
		else if (currentByte == (byte) 0xB8)
		{
			return Character.toString((char) 0xFEFB);
		}
		else if (currentByte == (byte) 0xB9)
		{
			return Character.toString((char) 0xFEFC);
		}
		else
		{
			return " ";
		}
	}

	public boolean isCR(byte currentByte)
	{
		String currentElement;
		try
		{
			currentElement = new String(new byte[] { currentByte }, getCodePage());

			if (currentElement.equals("\r"))
			{
				return true;
			}
			return false;
		}
		catch (UnsupportedEncodingException e1)
		{
			return false;
		}
	}

	public boolean isLF(byte currentByte)
	{
		String currentElement;
		try
		{
			currentElement = new String(new byte[] { currentByte }, getCodePage());

			if (currentElement.equals("\n"))
			{
				return true;
			}
			return false;
		}
		catch (UnsupportedEncodingException e1)
		{
			return false;
		}
	}


	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		if (event.getProperty().equals(fCdepagePref))
		{
			String codePage = (String) event.getNewValue();
			setCodePage(codePage);
			// Labels are refreshed only when visible. The event is still passed on to super.
			if (isVisible())
			{
				updateLabels();
			}
		}

		super.propertyChange(event);

	}

}
