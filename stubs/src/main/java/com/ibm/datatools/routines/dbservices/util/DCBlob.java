// Stand-in for the data tools' DCBlob (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.dbservices.util;

import java.sql.SQLException;

import javax.sql.rowset.serial.SerialBlob;

/**
 * A BLOB parameter value held in memory, for passing bytes to a stored procedure call.
 */
public class DCBlob extends SerialBlob {

	private static final long serialVersionUID = 1L;

	public DCBlob(byte[] data) throws SQLException {
		super(data == null ? new byte[0] : data);
	}
}
