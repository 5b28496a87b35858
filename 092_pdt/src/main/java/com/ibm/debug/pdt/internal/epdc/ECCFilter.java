package com.ibm.debug.pdt.internal.epdc;

import com.ibm.debug.pdt.internal.core.util.PDTCoreUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.core.runtime.IStatus;

/**
 * Base EPDC class for breakpoint condition filters.
 * 
 *
 */
public abstract class ECCFilter extends EPDC_Structures {
	
	/**
	 * Enumeration of all sub-types of filters 
	 *
	 *
	 */
	public enum TYPE {
		MODULE,
		FILE,
		LINE,
	}
	
	
	/** Flag indicating whether this filter should include (true) or ignore (false) data */
	private boolean fInclude;
	
	/** The type of filter */
	private TYPE fCategory;
	
	/** The filter string */
	private EStdString fFilter;
	
	/** include byte, type byte, filter offset and reserved int */
	private static final int FIXED_LENGTH = 10;
	
	/**
	 * Constructor.
	 * 
	 * @param include	true if the item should be included, otherwise false
	 * @param type		the type of filter
	 * @param filter	the filter value
	 * @param engine	the engine session
	 */
	protected ECCFilter(boolean include, TYPE type, String filter, EPDC_EngineSession engine) {
		
		fCategory = type;
		fFilter = new EStdString(filter, engine);
		fInclude = include;
	}
	
	
	/**
	 * Constructor. Reads EPDC stream
	 * 
	 * @param buf		the byte buffer containing this structure (the buffer includes the entire packet, from the size onward,
	 * 					but it is needed only for offset resolution)
	 * @param in		the input stream pointing to the size of the variable part of this packet existing in the byte buffer
	 * @param engine	the engine session
	 * @throws IOException
	 */
	public ECCFilter(byte[] buf, DataInputStream in, EPDC_EngineSession engine) throws IOException {
		super(buf, in, engine);
 
		// Only a byte of exactly 1 means include; any other value, not just 0, reads as false.
		fInclude = in.readByte() ==1;
		byte type = in.readByte();
		// Codes 0, 1 and 2 must stay in step with the switch in output(). Any unknown code falls
		// back to MODULE rather than failing.
		switch (type) {
			default: 
				fCategory = TYPE.MODULE;
				break;
			case 1: 
				fCategory = TYPE.FILE;
				break;
			case 2: 
				fCategory = TYPE.LINE;
				break;			
		}
		
		
		int pos;
		// The offset is absolute within buf, which holds the whole packet. Zero means no filter
		// string, and fFilter stays null.
		if ((pos = in.readInt()) != 0) {
			fFilter = new EStdString(new OffsetDataInputStream(buf,pos), engine);
		}
		
		// A short skip of the reserved bytes is only logged as a warning, so reading continues.
		int skipped = in.skipBytes(4); // reserved fields.
		if (skipped != 4) {
			PDTCoreUtils.logString(this, "Error reading reserved bits in ECCFilter.", IStatus.WARNING);//$NON-NLS-1$
		}

	}


	@Override
	int getFixedLen() {
		// The 10 bytes are 1 include byte, 1 type byte, a 4-byte filter offset and 4 reserved
		// bytes.
		return FIXED_LENGTH + super.getFixedLen();
	}


	@Override
	int getVarLen() {
		return super.getVarLen() + getTotalBytes(fFilter);
	}


	/**
	 * Fixed fields are written first, then the filter string. Its offset is computed from the
	 * offset argument.
	 */
	void output(DataOutputStream out, int offset) throws IOException {
		
		super.output(out);
		
		// write our fields.
		out.writeByte(fInclude ? 1 : 0);
		
		switch (fCategory) {
			case MODULE: out.writeByte(0); break;
			case FILE: out.writeByte(1); break;
			case LINE: out.writeByte(2); break;
		}

		// The string follows this filter's fixed part and the base class variable data. For
		// example, offset 100 with no base variable data puts it at 110.
		int pos = offset + FIXED_LENGTH;		
		
		pos += super.getVarLen();
		writeOffsetOrZero(out, pos, fFilter);

		// Four zero bytes, matching the 4 bytes skipped when reading.
		out.write(new byte[4]);// reserved long
		
		// now write variable fields...
		if (fFilter != null) fFilter.output(out);
		
	}	
	
	
	
	@Override
	public void writeEPDC(DataOutputStream out) throws IOException {
		EPDC_DumpUtils.beginStructure(out, "Filter");//$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(out, "Include", fInclude);//$NON-NLS-1$
		EPDC_DumpUtils.writeVariable(out, "Type", fCategory.toString());//$NON-NLS-1$
		// The filter can be null here when it was read with a zero offset.
		EPDC_DumpUtils.writeVariable(out, "Filter", fFilter);//$NON-NLS-1$
		EPDC_DumpUtils.endStructure(out);
		
	}
	
	@Override
	public String getDescription() {
		return "CC filter"; //$NON-NLS-1$
	}
	

}
