package com.ibm.etools.iseries.subsystems.qsys.resources;

import com.ibm.etools.iseries.util.ISeriesCodepageConverter;

/**
 * Converts the bytes of a host record to the client string, field by field as the record format
 * of the record's file describes them.
 */
public interface IHostToClientConverter
{
	/**
	 * @param ccsid the CCSID of the record's character data
	 * @param converter the converter for that CCSID
	 * @param hostBytes the bytes of the host record
	 * @param endIndex the number of bytes, from the start of the record, to convert
	 * @return the client string of the first endIndex bytes of the record
	 */
	public String convertToClientStringUsingRecordFormat(int ccsid, ISeriesCodepageConverter converter, byte[] hostBytes, int endIndex);
}
