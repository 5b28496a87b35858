// Stand-in for the z/OS product registration API (outside product, not on any registry): only the members this program calls.
package com.ibm.akg.registration;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Registers products with this process: there is no system registration service here, so the
 * entries are kept until they are deregistered with the token that register returned.
 */
public class RegistrationUtils {

	private static final AtomicLong fNextToken = new AtomicLong(1);
	private static final Map<Long, RegistrationData[]> fRegistered = new HashMap<>();

	public static byte[] register(RegistrationData[] data) throws Exception {
		if (data == null || data.length == 0) {
			throw new Exception("No product to register"); //$NON-NLS-1$
		}
		for (RegistrationData entry : data) {
			if (entry.getVersion() == null || entry.getRelease() == null || entry.getModification() == null) {
				throw new Exception("Product level of " + entry.getName() + " is unknown"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		long token = fNextToken.getAndIncrement();
		synchronized (fRegistered) {
			fRegistered.put(token, data.clone());
		}
		return ByteBuffer.allocate(Long.BYTES).putLong(token).array();
	}

	public static void deregister(byte[] token) {
		if (token == null || token.length != Long.BYTES) {
			return;
		}
		synchronized (fRegistered) {
			fRegistered.remove(ByteBuffer.wrap(token).getLong());
		}
	}
}
