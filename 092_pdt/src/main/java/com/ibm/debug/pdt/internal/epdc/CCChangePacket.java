/*
 * Builds breakpoint-condition change items from the EPDC stream through createChangeItem and dumps
 * the inherited fChangeItems list, one labeled structure per item.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

/**
 * Change packet for breakpoint conditions.
 * 
 *
 */
public class CCChangePacket extends EPDC_ChangePacket {

	CCChangePacket(byte[] buf, DataInputStream in, EPDC_EngineSession engine, EPDC_Reply reply) throws IOException {
		super(buf, in, engine, reply);
	}

	@Override
	public void writeEPDC(DataOutputStream out) throws IOException {
		Iterator iter = fChangeItems.iterator();
		// Counter for the dump labels, post-incremented per item, so three items appear as CC[0],
		// CC[1] and CC[2].
		int i=0;
		while(iter.hasNext()) {
			// The cast assumes every stored item is an ECPCC, which is what createChangeItem
			// returns.
			ECPCC item = (ECPCC)iter.next();
			EPDC_DumpUtils.beginStructure(out, "CC[" + i++ + "]");//$NON-NLS-1$
			item.writeEPDC(out);
			EPDC_DumpUtils.endStructure(out);
		}
	}

	@Override
	public String getDescription() {
		return "CC change packet";//$NON-NLS-1$
	}

	@Override
	EPDC_ChangeItem createChangeItem(byte[] buf, DataInputStream in, EPDC_EngineSession engine) throws IOException {
		return new ECPCC(buf, in, engine);
	}

}
