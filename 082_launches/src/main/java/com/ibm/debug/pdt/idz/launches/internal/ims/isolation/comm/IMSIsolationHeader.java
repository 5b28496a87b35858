package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.comm;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IMSIsolationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import org.eclipse.osgi.util.NLS;

/**
 * Fixed 12-byte message header made of three big-endian ints: total length including the header,
 * type, and version.
 */
public class IMSIsolationHeader {

	public static final int READ_IMSSID_INFO = 0x72;
	public static final int READ_ADMIN_INFO = 0x73;
	public static final int UPDATE_ADMIN_INFO = 0x74;
	public static final int READ_TRANSACTION_INFO = 0x75;
	public static final int REGISTER_TRANSACTION = 0x76;
	public static final int DEREGISTER_TRANSACTION = 0x77;
	public static final int START_PRIVATE_REGION = 0x78;
	public static final int STOP_PRIVATE_REGION = 0x79;
	public static final int UPDATE = 0x7a;
	public static final int READ_TRANSACTION_INFO_WITH_FILTER = 0x7b;
	
	public static final int REQUEST_PROCESSED_SUCCESSFULLY = 0x1;
	public static final int REQUEST_PROCESSED_FAILED = 0x2;
	
	private static final int HEADER_SIZE = 12;

	private int total_request_length = 0;
	/**
	 * Starts as the failure code; every constructor overwrites it.
	 */
	private int type = REQUEST_PROCESSED_FAILED;
	private int version = 2;

	final byte[] headerBytes = new byte[HEADER_SIZE];

	/**
	 * Creates an {@link IMSIsolationHeader} from the input stream <code>in</code>.
	 * @param in
	 * @throws IMSIsolationException
	 */
	public IMSIsolationHeader(final InputStream in) throws IMSIsolationException {

		int numberOfBytesRead = -1;

		try {
			// A single read may return fewer than 12 bytes; a short read is rejected below rather
			// than retried.
			numberOfBytesRead = in.read(headerBytes);
		} catch (IOException e) {
			throw new IMSIsolationException(NLS.bind(Messages.CRRDG8114, e.getMessage()));
		}

		if (numberOfBytesRead != headerBytes.length) {
			throw new IMSIsolationException(NLS.bind(Messages.CRRDG8100, new Object[] { HEADER_SIZE, numberOfBytesRead}));
		}			

		ByteBuffer buf = ByteBuffer.wrap(headerBytes);
		total_request_length = buf.getInt();
		type = buf.getInt();
		version = buf.getInt();
	}

	/**
	 * Creates an {@link IMSIsolationHeader}.
	 * @param body_length
	 * @param type
	 * @param version
	 */
	public IMSIsolationHeader(int body_length, int type, int version) {

		// Stores the length including the header, so a 100-byte body gives 112.
		total_request_length = body_length + HEADER_SIZE;
		this.type = type;
		this.version = version;
	}

	/**
	 * Creates an {@link IMSIsolationHeader} with version 2 of the IMS isolation protocol. 
	 * @param body_length
	 * @param type
	 */
	public IMSIsolationHeader(int body_length, int type) {
		this(body_length, type, 2);
	}

	/**
	 * Gives the body length for the current IMS Isolation Header.
	 * @return
	 */
	public int getBodyLength() {
		// Inverse of the constructor: 112 gives 100. A received length under 12 yields a negative
		// body length.
		return total_request_length - HEADER_SIZE;
	}
	
	/**
	 * Give the type for the current IMS Isolation Header.
	 * @return
	 */
	public int getType() {
		return type;
	}

	/**
	 * Gives the version for the current IMS Isolation Header.
	 * @return
	 */
	public int getVersion() {
		return version;
	}

	/**
	 * Writes the current IMS isolation header to the outputstream <code>out</code>.  
	 *
	 * @param out
	 * @throws IOException
	 */
	public void writeTo(final OutputStream out) throws IOException {

		// Reuses headerBytes as the encode buffer, overwriting any bytes read earlier, so writeTo
		// calls on one header must not overlap.
		ByteBuffer buf = ByteBuffer.wrap(headerBytes);

		buf.putInt(total_request_length);
		buf.putInt(type);
		buf.putInt(version);
		out.write(headerBytes);
	}

}
