package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

/**
 * This class defines an EPDC change packet for breakpoints.
 * 
 *
 */
public class BkptChangePacket extends EPDC_ChangePacket {

	/**
	 * Constructs a new change packet from the specified buffer and stream.
	 * 
	 * @param buf 		the byte buffer containing this structure (the buffer includes the entire packet, from the size onward,
	 * 					but it is needed only for offset resolution)
	 * @param in		the input stream pointing to the size of the variable part of this packet existing in the byte buffer
	 * @param engine	the engine session this packet belongs to
	 * @param reply		the reply that this packet should be added to		
	 * @throws IOException
	 */
	BkptChangePacket(byte[] buf, DataInputStream in, EPDC_EngineSession engine, EPDC_Reply reply) throws IOException {
		super(buf, in, engine, reply);
	}
	
	@Override
	public void writeEPDC(DataOutputStream out) throws IOException {
		// Each item is cast to ECPBreakpoint, as createChangeItem produces. An item of any other
		// type would throw ClassCastException.
		Iterator iter = fChangeItems.iterator();
		while(iter.hasNext()) {
			ECPBreakpoint item = (ECPBreakpoint)iter.next();
			// Each breakpoint is dumped as its own structure labelled with its id. Every
			// beginStructure needs the matching endStructure below.
			EPDC_DumpUtils.beginStructure(out, "Breakpoint (" + item.getId() + ")");//$NON-NLS-1$ //$NON-NLS-2$
			item.writeEPDC(out);
			EPDC_DumpUtils.endStructure(out);
		}
	}

	@Override
	public String getDescription() {
		return "Breakpoint change packet";//$NON-NLS-1$
	}

	@Override
	EPDC_ChangeItem createChangeItem(byte[] buf, DataInputStream in, EPDC_EngineSession engine) throws IOException {
		// This decides the item type for this packet, so it must agree with the cast in writeEPDC.
		return new ECPBreakpoint(buf, in, engine);
	}
}
