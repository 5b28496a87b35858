/*
 * Checks that the editor profile registry looks profiles up by type without regard to case, falls
 * back to the default profile for unregistered types and returns null for a null type. Also checks
 * which inputs the default profile's sequence number detection accepts.
 */
package com.ibm.etools.systems.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The editor profiles: the registry's lookup by profile type and the default profile's sequence
 * number detection.
 */
public class SystemTextEditorProfileTest {

	/**
	 * Wraps the text in a UTF-8 stream; the result is expected to be 1 when sequence numbers are
	 * detected and 0 when not.
	 */
	private static int seq(String text) {
		return SystemTextEditorProfileDefault.hasSequenceNumbers(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void registryFindsProfilesByType() {
		SystemTextEditorProfileRegistry registry = new SystemTextEditorProfileRegistry();
		ISystemTextEditorProfile defaultProfile = registry.getProfile("default");
		assertTrue(defaultProfile instanceof SystemTextEditorProfileDefault);
		ISystemTextEditorProfile rpg = new SystemTextEditorProfileDefault();
		registry.registerProfile("RPGLE", rpg);
		assertSame(rpg, registry.getProfile("RPGLE"));
		// Lookup ignores case: RPGLE was registered and rpgle finds it.
		assertSame(rpg, registry.getProfile("rpgle"));
		// An unregistered type falls back to the default profile.
		assertSame(defaultProfile, registry.getProfile("CLLE"));
		assertNull(registry.getProfile(null));
	}

	@Test
	public void detectsSequenceNumbers() {
		assertEquals(1, seq("000100240101     DCL VAR(&A)\n000200240102     ENDPGM\n"));
		assertEquals(1, seq("000100\n"));
		assertEquals(0, seq("     DCL VAR(&A)\n"));
		// The second line has only four digits, so the whole input counts as unnumbered even
		// though the first line qualifies.
		assertEquals(0, seq("000100240101 A\n0002\n"));
		// Six digits followed directly by a letter do not count as a sequence number.
		assertEquals(0, seq("000100X\n"));
		assertEquals(0, seq(""));
	}
}
