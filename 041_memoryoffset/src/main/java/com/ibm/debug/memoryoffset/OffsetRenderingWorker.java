package com.ibm.debug.memoryoffset;

import java.math.BigInteger;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.views.memory.renderings.AbstractBaseTableRendering;
import org.eclipse.debug.internal.ui.views.memory.renderings.TableRenderingContentDescriptor;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * Shared offset logic for the table renderings: holds the offset mode and builds tooltips and
 * row-aligned addresses.
 */
public class OffsetRenderingWorker {

	// indicates that control has been created
	public static String	CONTROL_CREATED = "CONTROL_CREATED";	//$NON-NLS-1$
	
	// default offset mode
	private int fOffsetMode = 1;
	
	private AbstractBaseTableRendering fTableRendering;
	
	public OffsetRenderingWorker(AbstractBaseTableRendering tableRendering){
		fTableRendering = tableRendering;
	}
	
	public void setOffsetMode(int newMode){		
		// Setting the same mode again is a no-op, so no refresh happens.
		if (newMode != fOffsetMode){
			fOffsetMode = newMode;
			// determine whether to align addresses to the boundary;
			// mode 2 turns the alignment off
			boolean align;
			if (fOffsetMode==2){
				align = false;
			}
			else {
				align=true;
			}
			fTableRendering.getAdapter(TableRenderingContentDescriptor.class).setAlignAddressToBoundary(align);
			fTableRendering.refresh();
		}
	}
	
	public int getOffsetMode(){
		return fOffsetMode;
	}	
    /**
     * Offset is measured from the memory block start. E.g. start 0x1000, address 0xFF0 gives
     * offset -16, shown as "-16 [-0x10]".
     */
    protected String getToolTipText(BigInteger address, MemoryByte[] bytes, String renderingText) {
    	// offset
    	BigInteger offset = address.subtract(BigInteger.valueOf(fTableRendering.getMemoryBlock().getStartAddress()));
    	String offsetDec = offset.toString();
    	StringBuffer buf = new StringBuffer();
    	if (offset.compareTo(new BigInteger("0")) < 0)    //$NON-NLS-1$
    	{
    		buf.append("-");  //$NON-NLS-1$
    		offset = offset.negate();
    	}
    	
    	buf.append("0x");  //$NON-NLS-1$
    	buf.append(offset.toString(16).toUpperCase());
    	
    	// move a minus sign in the rendered text to the front
    	if (renderingText.indexOf('-') != -1)
    	{
    		StringBuffer stringBuf = new StringBuffer(renderingText);
    		stringBuf.deleteCharAt(renderingText.indexOf('-'));
    		stringBuf.insert(0, '-');
    		renderingText = stringBuf.toString();
    	}
    	
    	// The two tooltip lines are separated by CRLF.
    	String ret = MemoryOffsetMessages.NewOffsetRenderingWorker_Address + " " + renderingText + "\r\n" +  //$NON-NLS-1$ //$NON-NLS-2$
    				 MemoryOffsetMessages.NewOffsetRenderingWorker_Offset + " " + offsetDec + " [" + buf.toString() + "]";	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	return ret;
    }      	
    
    public PropertyChangeEvent propertyChange(PropertyChangeEvent event)
    {
    	// no property is internal
        return null;
    }    	
	/**
	 * Moves an address onto its own row at the column of the aligned base address. E.g. 16 bytes
	 * per line, 4 per column, base 0x1006 aligns to 0x1004, row position 4; 0x2010 becomes 0x2014.
	 * Bytes per line and per column must be positive or mod throws ArithmeticException.
	 */
	public BigInteger modifyAddressForOffsetMode(BigInteger addressToModify)
	{
		
		long bytesPerLine = fTableRendering.getBytesPerLine();
		
		BigInteger monitoredAddress;
		try {			
			// Requires the memory block to be an IMemoryBlockExtension.
			monitoredAddress = ((IMemoryBlockExtension)fTableRendering.getMemoryBlock()).getBigBaseAddress();		
		}
		catch (DebugException d){
			// If the base address cannot be read, the address is returned unchanged.
			return addressToModify;
		}
		
		// monitored address is the aligned address
		monitoredAddress = monitoredAddress.subtract(monitoredAddress.mod(BigInteger.valueOf(fTableRendering.getBytesPerColumn())));
		
		// offset between 0th and the address of the start line
		BigInteger monitoredAddressOffsetFromRowStart = monitoredAddress.mod(BigInteger.valueOf(bytesPerLine));
		
		// offset between the addressToModify and the address of its own line
		BigInteger addressToModifyOffsetFromRowStart = addressToModify.mod(BigInteger.valueOf(bytesPerLine));
	
		// offset between the monitored address and the address to modify
		BigInteger offset = monitoredAddressOffsetFromRowStart.subtract(addressToModifyOffsetFromRowStart);
		
		// new address to return is the addressToModify after adding the offset to it.
		return addressToModify.add(offset);		
	}    
	public int getBytesPerLine(){
		return fTableRendering.getBytesPerLine();
	}
	
	/**
	 * One copy of the padded-string preference per byte; an empty array gives an empty string.
	 */
	String getStringForInvalidMemory(MemoryByte[] data) {
		// this string is used to set wherever memory byte is not available. 
		String paddedString = DebugUITools.getPreferenceStore().getString("org.eclipse.debug.ui.memory.paddedStr"); //$NON-NLS-1$
		StringBuffer ret = new StringBuffer("");	//$NON-NLS-1$
		for (int n=0; n<data.length; n++)
		{
			ret.append(paddedString);
		}
		
		return ret.toString();
	}
}
