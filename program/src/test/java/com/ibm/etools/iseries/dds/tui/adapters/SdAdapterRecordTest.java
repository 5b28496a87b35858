package com.ibm.etools.iseries.dds.tui.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.ParmLeaf;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.tui.screens.Screen;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.junit.Test;

public class SdAdapterRecordTest {

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, final InvocationHandler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, handler);
	}

	/** A display file record whose only keyword is WINDOW with the given parameters; none if null. */
	private static DspfRecord record(String... windowParms) {
		final List<Object> parms = new ArrayList<Object>();
		if (windowParms != null) {
			for (final String value : windowParms) {
				parms.add(proxy(ParmLeaf.class, new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] a) {
						return m.getName().equals("getValue") ? value : null;
					}
				}));
			}
		}
		final Keyword window = windowParms == null ? null : proxy(Keyword.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				if (m.getName().equals("getParms")) return parms;
				if (m.getName().equals("getParmAt")) return parms.get((Integer) a[0]);
				return null;
			}
		});
		final KeywordContainer keywords = proxy(KeywordContainer.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				return m.getName().equals("findKeyword") && a[0] == KeywordId.WINDOW_LITERAL ? window : null;
			}
		});
		return proxy(DspfRecord.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				return m.getName().equals("getKeywordContainer") ? keywords : null;
			}
		});
	}

	/**
	 * The design page reads a window record's place, size and the rows it hides from its WINDOW
	 * keyword (start line, start position, lines, positions).
	 */
	@Test
	public void windowRecordIsPlacedSizedAndOpaqueFromItsKeyword() {
		SdAdapterRecord window = new SdAdapterRecord(record("5", "10", "3", "20"));
		assertEquals(5, window.getRow());
		assertEquals(10, window.getColumn());
		assertEquals(new Dimension(20, 3), window.getSize());
		assertTrue(window.isOpaque());
		assertArrayEquals(new int[] { 5, 6, 7 }, window.getOpaqueRows());
	}

	/** A plain record starts at 1,1, hides nothing and outside a screen has no size of its own. */
	@Test
	public void plainRecordHidesNothing() {
		SdAdapterRecord plain = new SdAdapterRecord(record((String[]) null));
		assertEquals(1, plain.getRow());
		assertFalse(plain.isOpaque());
		assertNull(plain.getOpaqueRows());
		assertEquals(new Dimension(-1, -1), plain.getSize());
	}

	/** A record that only names the window record it shows in hides the rows of that window. */
	@Test
	public void windowReferenceHidesTheRowsOfTheWindowItNames() {
		Screen screen = new Screen(null) {
			public Dimension getSize() {
				return new Dimension(80, 24);
			}
		};
		screen.addChild(new SdAdapterRecord(named("WIN1", record("5", "10", "3", "20"))));
		SdAdapterRecord reference = new SdAdapterRecord(named("REF", record("WIN1")));
		screen.addChild(reference);
		assertArrayEquals(new int[] { 5, 6, 7 }, reference.getOpaqueRows());
	}

	private static DspfRecord named(final String name, final DspfRecord record) {
		return proxy(DspfRecord.class, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) throws Exception {
				return m.getName().equals("getName") ? name : m.invoke(record, a);
			}
		});
	}
}
