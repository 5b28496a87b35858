// Stand-in for CDT's traditional memory rendering: the control that shows rows of the memory block as an
// address column, a radix pane (one cell per column of bytes) and a text pane, with a caret, a selection,
// paging and go-to-address. Memory is read through IMemoryBlockExtension (or the plain IMemoryBlock bytes).
package org.eclipse.cdt.debug.ui.memory.traditional;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class Rendering extends Composite implements IDebugEventSetListener
{
	public static final int RADIX_HEX = 1;
	public static final int RADIX_DECIMAL_SIGNED = 2;
	public static final int RADIX_DECIMAL_UNSIGNED = 3;
	public static final int RADIX_OCTAL = 4;
	public static final int RADIX_BINARY = 5;

	public static final int TEXT_ISO_8859_1 = 1;
	public static final int TEXT_USASCII = 2;
	public static final int TEXT_UTF8 = 3;

	protected static final String PANE_GAP = "  "; //$NON-NLS-1$

	protected TraditionalRendering fParent;

	private final StyledText fText;

	private BigInteger fViewportAddress;
	private BigInteger fCaretAddress;
	private final Selection fSelection = new Selection();

	private int fBytesPerColumn = 4;
	private int fColumnCount = 4;
	private int fRowCount = 16;
	private int fRadix = RADIX_HEX;
	private int fTextMode = TEXT_ISO_8859_1;

	/** Set while refresh() replaces the text, so that the caret moves it makes don't move the caret address. */
	private boolean fRefreshing;

	public Rendering(Composite parent, TraditionalRendering renderingParent)
	{
		super(parent, SWT.NONE);
		fParent = renderingParent;
		setLayout(new FillLayout());
		// In this stub the address, radix and text panes are all plain text in one read-only
		// StyledText, so no cell can be edited. CDT's rendering draws separate address, data and
		// text panes and lets the data cells be edited.
		fText = new StyledText(this, SWT.READ_ONLY | SWT.H_SCROLL);
		fText.setFont(JFaceResources.getTextFont());
		fText.addListener(SWT.KeyDown, new Listener()
		{
			public void handleEvent(Event e)
			{
				handleKey(e);
			}
		});
		fText.addListener(SWT.MouseVerticalWheel, new Listener()
		{
			public void handleEvent(Event e)
			{
				scrollRows(e.count > 0 ? -3 : 3);
			}
		});
		fText.addListener(SWT.Resize, new Listener()
		{
			public void handleEvent(Event e)
			{
				int lineHeight = fText.getLineHeight();
				int rows = lineHeight > 0 ? Math.max(1, fText.getClientArea().height / lineHeight) : fRowCount;
				if (rows != fRowCount)
				{
					fRowCount = rows;
					refresh();
				}
			}
		});
		fText.addCaretListener(e -> updateSelection());
		fText.addListener(SWT.Selection, e -> updateSelection());
		final DebugPlugin debug = DebugPlugin.getDefault();
		if (debug != null)
		{
			debug.addDebugEventListener(this);
			addListener(SWT.Dispose, e -> debug.removeDebugEventListener(this));
		}
		gotoAddress(getBigBaseAddress());
	}

	protected StyledText getTextWidget()
	{
		return fText;
	}

	public void setColors(Color background, Color foreground)
	{
		if (background != null)
			fText.setBackground(background);
		if (foreground != null)
			fText.setForeground(foreground);
	}

	// --- memory

	protected IMemoryBlock getMemoryBlock()
	{
		return fParent.getMemoryBlock();
	}

	public BigInteger getBigBaseAddress()
	{
		IMemoryBlock block = getMemoryBlock();
		try
		{
			if (block instanceof IMemoryBlockExtension)
				return ((IMemoryBlockExtension) block).getBigBaseAddress();
		}
		catch (DebugException e)
		{
			return BigInteger.ZERO;
		}
		return block == null ? BigInteger.ZERO : BigInteger.valueOf(block.getStartAddress());
	}

	public int getAddressSize()
	{
		IMemoryBlock block = getMemoryBlock();
		try
		{
			if (block instanceof IMemoryBlockExtension)
				return ((IMemoryBlockExtension) block).getAddressSize();
		}
		catch (DebugException e)
		{
		}
		return 4;
	}

	/** Reads count bytes at address; bytes that could not be read come back unreadable. */
	public TraditionalMemoryByte[] getBytes(BigInteger address, int count) throws DebugException
	{
		// In this stub each call reads the memory block afresh, whereas CDT's rendering serves the
		// viewport's bytes from a cache it keeps.
		IMemoryBlock block = getMemoryBlock();
		MemoryByte[] read = new MemoryByte[0];
		if (block instanceof IMemoryBlockExtension)
		{
			IMemoryBlockExtension extension = (IMemoryBlockExtension) block;
			int addressable = Math.max(1, extension.getAddressableSize());
			read = extension.getBytesFromAddress(address, (count + addressable - 1) / addressable);
		}
		else if (block != null)
		{
			byte[] all = block.getBytes();
			long offset = address.longValue() - block.getStartAddress();
			read = new MemoryByte[count];
			for (int i = 0; i < count; i++)
			{
				long at = offset + i;
				read[i] = at >= 0 && at < all.length ? new MemoryByte(all[(int) at], MemoryByte.READABLE) : new MemoryByte((byte) 0, (byte) 0);
			}
		}
		TraditionalMemoryByte[] bytes = new TraditionalMemoryByte[count];
		for (int i = 0; i < count; i++)
		{
			if (read != null && i < read.length && read[i] != null)
				bytes[i] = new TraditionalMemoryByte(read[i].getValue(), read[i].getFlags());
			else
				bytes[i] = new TraditionalMemoryByte((byte) 0, (byte) 0);
		}
		return bytes;
	}

	public boolean isTargetLittleEndian()
	{
		try
		{
			TraditionalMemoryByte[] bytes = getBytes(fViewportAddress, 1);
			if (bytes.length > 0 && bytes[0].isEndianessKnown())
				return !bytes[0].isBigEndian();
		}
		catch (DebugException e)
		{
		}
		return false;
	}

	// --- layout and modes

	public int getBytesPerColumn()
	{
		return fBytesPerColumn;
	}

	public void setBytesPerColumn(int bytesPerColumn)
	{
		fBytesPerColumn = bytesPerColumn;
		refresh();
	}

	public int getColumnCount()
	{
		return fColumnCount;
	}

	public void setColumnCount(int columnCount)
	{
		fColumnCount = columnCount;
		refresh();
	}

	public int getRowCount()
	{
		return fRowCount;
	}

	protected int getBytesPerRow()
	{
		return fBytesPerColumn * fColumnCount;
	}

	public int getRadix()
	{
		return fRadix;
	}

	public void setRadix(int radix)
	{
		fRadix = radix;
		refresh();
	}

	public int getTextMode()
	{
		return fTextMode;
	}

	public void setTextMode(int textMode)
	{
		fTextMode = textMode;
		refresh();
	}

	// --- addresses, caret and selection

	public BigInteger getCaretAddress()
	{
		return fCaretAddress;
	}

	public IMemorySelection getSelection()
	{
		return fSelection;
	}

	public BigInteger getViewportStartAddress()
	{
		return fViewportAddress;
	}

	public BigInteger getViewportEndAddress()
	{
		return fViewportAddress == null ? null : fViewportAddress.add(BigInteger.valueOf((long) fRowCount * getBytesPerRow()));
	}

	/** Shows the row that holds address at the top and puts the caret on it. */
	public void gotoAddress(BigInteger address)
	{
		if (address == null)
			return;
		BigInteger bytesPerRow = BigInteger.valueOf(getBytesPerRow());
		fViewportAddress = address.subtract(address.mod(bytesPerRow));
		fCaretAddress = address;
		fSelection.set(address.subtract(address.subtract(fViewportAddress).mod(BigInteger.valueOf(fBytesPerColumn))), null);
		refresh();
	}

	protected void scrollRows(int rows)
	{
		if (fViewportAddress == null)
			return;
		BigInteger next = fViewportAddress.add(BigInteger.valueOf((long) rows * getBytesPerRow()));
		if (next.signum() < 0)
			next = BigInteger.ZERO;
		fViewportAddress = next;
		refresh();
	}

	private void handleKey(Event e)
	{
		int line = fText.getLineAtOffset(fText.getCaretOffset());
		if (e.keyCode == SWT.PAGE_DOWN)
			scrollRows(fRowCount);
		else if (e.keyCode == SWT.PAGE_UP)
			scrollRows(-fRowCount);
		else if (e.keyCode == SWT.ARROW_DOWN && line >= fRowCount - 1)
			scrollRows(1);
		else if (e.keyCode == SWT.ARROW_UP && line == 0)
			scrollRows(-1);
	}

	/** The address of the byte shown at a character offset of the text, or null outside the panes. */
	protected BigInteger getAddressAtOffset(int offset)
	{
		if (fViewportAddress == null || offset < 0 || offset > fText.getCharCount())
			return null;
		int line = fText.getLineAtOffset(offset);
		int col = offset - fText.getOffsetAtLine(line);
		BigInteger rowAddress = fViewportAddress.add(BigInteger.valueOf((long) line * getBytesPerRow()));
		int radixStart = getAddressString(rowAddress).length() + PANE_GAP.length();
		int cellWidth = getRadixCharacterCount(fRadix, fBytesPerColumn) + 1;
		int textStart = radixStart + fColumnCount * cellWidth + PANE_GAP.length() - 1;
		if (col >= radixStart && col < radixStart + fColumnCount * cellWidth)
			return rowAddress.add(BigInteger.valueOf((long) (col - radixStart) / cellWidth * fBytesPerColumn));
		if (col >= textStart && col < textStart + getBytesPerRow())
			return rowAddress.add(BigInteger.valueOf(col - textStart));
		return null;
	}

	/** The address of the byte under a point of the text widget, or null. */
	protected BigInteger getAddressAtPoint(Point point)
	{
		int offset = fText.getOffsetAtPoint(point);
		return offset < 0 ? null : getAddressAtOffset(offset);
	}

	private void updateSelection()
	{
		if (fRefreshing)
			return;
		Point range = fText.getSelection();
		BigInteger caret = getAddressAtOffset(fText.getCaretOffset());
		if (caret != null)
			fCaretAddress = caret;
		BigInteger columnBytes = BigInteger.valueOf(fBytesPerColumn);
		if (range.x == range.y)
		{
			if (caret != null)
				fSelection.set(caret.subtract(caret.subtract(fViewportAddress).mod(columnBytes)), null);
			return;
		}
		BigInteger start = getAddressAtOffset(range.x);
		BigInteger last = getAddressAtOffset(range.y - 1);
		if (start == null || last == null)
			return;
		BigInteger startLow = start.subtract(start.subtract(fViewportAddress).mod(columnBytes));
		BigInteger end = last.subtract(last.subtract(fViewportAddress).mod(columnBytes)).add(columnBytes);
		fSelection.set(startLow, end);
	}

	// --- formatting

	public String getAddressString(BigInteger address)
	{
		StringBuilder text = new StringBuilder(address.toString(16).toUpperCase());
		while (text.length() < getAddressSize() * 2)
			text.insert(0, '0');
		return text.toString();
	}

	/** The characters a cell of byteCount bytes takes in the given radix. */
	public int getRadixCharacterCount(int radix, int byteCount)
	{
		BigInteger max = BigInteger.ONE.shiftLeft(8 * byteCount).subtract(BigInteger.ONE);
		switch (radix)
		{
			case RADIX_DECIMAL_SIGNED:
				return max.shiftRight(1).add(BigInteger.ONE).toString(10).length() + 1;
			case RADIX_DECIMAL_UNSIGNED:
				return max.toString(10).length();
			case RADIX_OCTAL:
				return max.toString(8).length();
			case RADIX_BINARY:
				return 8 * byteCount;
			default:
				return 2 * byteCount;
		}
	}

	/** Formats the bytes of one cell in the radix; a cell with an unreadable byte shows question marks. */
	public String getRadixText(MemoryByte[] bytes, int radix, boolean isLittleEndian)
	{
		int width = getRadixCharacterCount(radix, bytes.length);
		byte[] value = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++)
		{
			if (!bytes[i].isReadable())
				return repeat('?', width);
			value[i] = bytes[isLittleEndian ? bytes.length - 1 - i : i].getValue();
		}
		String text;
		switch (radix)
		{
			case RADIX_DECIMAL_SIGNED:
				text = new BigInteger(value).toString(10);
				return repeat(' ', width - text.length()) + text;
			case RADIX_DECIMAL_UNSIGNED:
				text = new BigInteger(1, value).toString(10);
				return repeat(' ', width - text.length()) + text;
			case RADIX_OCTAL:
				text = new BigInteger(1, value).toString(8);
				break;
			case RADIX_BINARY:
				text = new BigInteger(1, value).toString(2);
				break;
			default:
				text = new BigInteger(1, value).toString(16).toUpperCase();
		}
		return repeat('0', width - text.length()) + text;
	}

	/** The charset of a text mode; unknown modes read as ISO-8859-1. */
	protected String getCharsetName(int textMode)
	{
		switch (textMode)
		{
			case TEXT_USASCII:
				return "US-ASCII"; //$NON-NLS-1$
			case TEXT_UTF8:
				return "UTF-8"; //$NON-NLS-1$
			default:
				return "ISO-8859-1"; //$NON-NLS-1$
		}
	}

	/** Decodes the bytes of a cell in the text mode's charset, one character a byte: unreadable bytes show
	 * '?', characters that cannot be shown '.'. */
	public String formatText(MemoryByte[] bytes, boolean isLittleEndian, int textMode)
	{
		StringBuilder text = new StringBuilder();
		for (MemoryByte b : bytes)
		{
			if (!b.isReadable())
			{
				text.append('?');
				continue;
			}
			String decoded;
			try
			{
				decoded = new String(new byte[] { b.getValue() }, getCharsetName(textMode));
			}
			catch (UnsupportedEncodingException e)
			{
				decoded = "."; //$NON-NLS-1$
			}
			char c = decoded.length() == 1 ? decoded.charAt(0) : '.';
			text.append(Character.isISOControl(c) || c == '\uFFFD' || !Character.isDefined(c) ? '.' : c);
		}
		return text.toString();
	}

	private static String repeat(char c, int count)
	{
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < count; i++)
			text.append(c);
		return text.toString();
	}

	// --- drawing

	/** Rebuilds the rows of the viewport from the memory block. */
	public void refresh()
	{
		if (fText.isDisposed() || fViewportAddress == null)
			return;
		boolean littleEndian = isTargetLittleEndian();
		StringBuilder contents = new StringBuilder();
		for (int row = 0; row < fRowCount; row++)
		{
			BigInteger rowAddress = fViewportAddress.add(BigInteger.valueOf((long) row * getBytesPerRow()));
			if (row > 0)
				contents.append('\n');
			contents.append(getAddressString(rowAddress)).append(PANE_GAP);
			StringBuilder text = new StringBuilder();
			for (int column = 0; column < fColumnCount; column++)
			{
				BigInteger cellAddress = rowAddress.add(BigInteger.valueOf((long) column * fBytesPerColumn));
				TraditionalMemoryByte[] bytes;
				try
				{
					bytes = getBytes(cellAddress, fBytesPerColumn);
				}
				catch (DebugException e)
				{
					bytes = new TraditionalMemoryByte[fBytesPerColumn];
					for (int i = 0; i < bytes.length; i++)
						bytes[i] = new TraditionalMemoryByte((byte) 0, (byte) 0);
				}
				contents.append(getRadixText(bytes, fRadix, littleEndian)).append(' ');
				String cellText = formatText(bytes, littleEndian, fTextMode);
				text.append(cellText);
				text.append(repeat(' ', fBytesPerColumn - cellText.length()));
			}
			contents.append(PANE_GAP.substring(1)).append(text);
		}
		int caret = fText.getCaretOffset();
		fRefreshing = true;
		try
		{
			fText.setText(contents.toString());
			fText.setCaretOffset(Math.min(caret, fText.getCharCount()));
		}
		finally
		{
			fRefreshing = false;
		}
	}

	public void handleDebugEvents(DebugEvent[] events)
	{
		IMemoryBlock block = getMemoryBlock();
		for (DebugEvent event : events)
		{
			// the block's own changes, and a suspend anywhere in its target (reading memory changes other elements)
			if (block != null && (event.getKind() == DebugEvent.CHANGE && event.getSource() == block
					|| event.getKind() == DebugEvent.SUSPEND && event.getSource() instanceof org.eclipse.debug.core.model.IDebugElement
							&& ((org.eclipse.debug.core.model.IDebugElement) event.getSource()).getDebugTarget() == block.getDebugTarget()))
			{
				if (!isDisposed())
					getDisplay().asyncExec(() -> { if (!isDisposed()) refresh(); });
				return;
			}
		}
	}

	private static class Selection implements IMemorySelection
	{
		private BigInteger fStart;
		private BigInteger fEnd;

		void set(BigInteger start, BigInteger end)
		{
			fStart = start;
			fEnd = end;
		}

		public boolean hasSelection()
		{
			return fEnd != null;
		}

		public BigInteger getStart()
		{
			return fStart;
		}

		public BigInteger getEnd()
		{
			return fEnd;
		}

		public BigInteger getStartLow()
		{
			return fStart;
		}
	}
}
