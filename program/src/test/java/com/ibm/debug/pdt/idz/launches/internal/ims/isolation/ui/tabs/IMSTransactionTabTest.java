/*
 * Builds a proxy launch configuration with the transaction list "TRN1,TRN2" and one attribute per
 * transaction holding its PSB name and IMS id separated by a comma. It then checks that
 * generateTransactionList loads both entries in list order, giving an empty IMS id to the entry
 * saved with nothing after the comma.
 */
package com.ibm.debug.pdt.idz.launches.internal.ims.isolation.ui.tabs;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.junit.Test;

import com.ibm.debug.pdt.idz.launches.ims.isolation.model.IIMSTransactionInfo;

/**
 * The transactions of an IMS isolation launch, read back from the configuration as the tab saved
 * them.
 */
public class IMSTransactionTabTest {

	@Test
	public void aTransactionSavedWithoutAnImsIdIsLoaded() throws Exception {
		Map<String, Object> attributes = new HashMap<String, Object>();
		attributes.put("com.ibm.ftt.debug.transactions", "TRN1,TRN2");
		// The trailing comma with nothing after it must load as an empty IMS id, not as null.
		attributes.put("com.ibm.ftt.debug.transaction.TRN1", "PSB1,");
		attributes.put("com.ibm.ftt.debug.transaction.TRN2", "PSB2,IMSA");
		ILaunchConfiguration config = (ILaunchConfiguration) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ILaunchConfiguration.class }, (proxy, method, args) -> {
					// Every getAttribute call is answered with the mapped value or the default
					// given as its second argument.
					if (method.getName().equals("getAttribute"))
						return attributes.containsKey(args[0]) ? attributes.get(args[0]) : args[1];
					if (method.getName().equals("hasAttribute"))
						return attributes.containsKey(args[0]);
					return null;
				});
		List<IIMSTransactionInfo> transactions = new ArrayList<IIMSTransactionInfo>();
		// The method fills the list passed in rather than returning a new one.
		IMSTransactionTab.generateTransactionList(config, transactions);
		assertEquals(2, transactions.size());
		// Entry 0 is TRN1, so list order follows the transactions attribute.
		assertEquals("PSB1", transactions.get(0).psbName());
		assertEquals("", transactions.get(0).getIMSId());
		assertEquals("IMSA", transactions.get(1).getIMSId());
	}
}
