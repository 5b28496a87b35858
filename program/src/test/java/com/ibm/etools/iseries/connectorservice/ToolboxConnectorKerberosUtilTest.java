package com.ibm.etools.iseries.connectorservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

/**
 * Auto-detection of the Kerberos parameters from the machine's Kerberos configuration: the default
 * realm of [libdefaults] and the KDC of that realm (not of another realm listed before it).
 */
public class ToolboxConnectorKerberosUtilTest {

	private static String[] parse(String conf) throws IOException {
		return ToolboxConnectorKerberosUtil.parseKrb5Conf(new BufferedReader(new StringReader(conf)));
	}

	@Test
	public void defaultRealmAndItsKdcAreFound() throws IOException {
		String[] result = parse("# comment\n[libdefaults]\n  default_realm = EXAMPLE.COM\n  dns_lookup_kdc = false\n"
				+ "[realms]\n  OTHER.ORG = {\n    kdc = kdc.other.org\n  }\n  EXAMPLE.COM = {\n    kdc = kdc1.example.com:88\n    kdc = kdc2.example.com\n    admin_server = adm.example.com\n  }\n");
		assertEquals("EXAMPLE.COM", result[0]);
		assertEquals("kdc1.example.com:88", result[1]);
	}

	@Test
	public void missingDefaultRealmGivesNeither() throws IOException {
		String[] result = parse("[realms]\n  EXAMPLE.COM = {\n    kdc = kdc.example.com\n  }\n");
		assertNull(result[0]);
		assertNull(result[1]);
	}

	@Test
	public void unresolvableHostIsKeptAsGiven() {
		assertEquals("no-such-host.invalid", ToolboxConnectorKerberosUtil.getFQDN("no-such-host.invalid"));
	}
}
