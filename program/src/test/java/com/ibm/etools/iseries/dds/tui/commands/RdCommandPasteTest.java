/*
 * Pastes a printer field into a report record and checks the field's name, keywords, position,
 * bounds, parent and record membership, and the events sent. Fields and the record are dynamic
 * proxies that hold only what the paste reads and writes: name, position, length and a real
 * keyword container. A report manager listener collects the events that the paste causes.
 */
package com.ibm.etools.iseries.dds.tui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.dds.dom.DdsType;
import com.ibm.etools.iseries.dds.dom.DomFactory;
import com.ibm.etools.iseries.dds.dom.KeywordContainer;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.dev.DeviceField;
import com.ibm.etools.iseries.dds.dom.dev.IPosition;
import com.ibm.etools.iseries.dds.dom.dev.IPrtfField;
import com.ibm.etools.iseries.dds.dom.dev.PrtfRecord;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterNamedField;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.assembly.AssemblyPropertyChangeEvent;
import com.ibm.etools.iseries.dds.tui.assembly.IAssemblyManagerPropertyListener;
import com.ibm.etools.iseries.dds.tui.reports.Report;
import com.ibm.etools.iseries.dds.tui.reports.ReportManager;
import com.ibm.etools.iseries.edit.propertysheet.dds.util.KeywordUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.junit.Test;

/**
 * Pasting fields into a record of the report designer places them absolutely in the record.
 */
public class RdCommandPasteTest {

	/** A printer field of the given name and length, at the line and position given. */
	private static Object field(final String name, final int length, int row, int col) {
		// One-element arrays act as mutable cells, so the handler can change the name and position
		// that the final captures hold.
		final String[] names = { name };
		final int[][] position = { { row, col } };
		// A real container is used so that creating and then removing SPACEB goes through the
		// actual keyword code.
		final KeywordContainer keywords = DomFactory.eINSTANCE.createKeywordContainer();
		return Proxy.newProxyInstance(DeviceField.class.getClassLoader(), new Class<?>[] { DeviceField.class, IPrtfField.class },
			new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] a) {
					String n = m.getName();
					if (n.equals("getName")) return names[0];
					if (n.equals("setName")) { names[0] = (String) a[0]; return null; }
					if (n.equals("getDisplayLength")) return length;
					if (n.equals("getKeywordContainer")) return keywords;
					// Each call returns a fresh empty adapter list, so adapters added to it are
					// not kept.
					if (n.equals("eAdapters")) return new BasicEList<Object>();
					if (n.equals("removePosition")) { position[0] = null; return null; }
					if (n.equals("setPosition")) { position[0] = new int[] { (Integer) a[0], (Integer) a[1] }; return null; }
					if (n.equals("getPosition")) {
						if (position[0] == null) return null;
						// The position object captures the row and column at the time of the call
						// and does not follow later setPosition calls.
						final int[] rc = position[0];
						return Proxy.newProxyInstance(IPosition.class.getClassLoader(), new Class<?>[] { IPosition.class },
							new InvocationHandler() {
								public Object invoke(Object p2, Method m2, Object[] a2) {
									return m2.getName().equals("getRow") ? rc[0] : m2.getName().equals("getColumn") ? rc[1] : null;
								}
							});
					}
					// Identity hashCode and equals let list contains find the proxy; without them
					// both would return null.
					if (n.equals("hashCode")) return System.identityHashCode(p);
					if (n.equals("equals")) return p == a[0];
					return null;
				}
			});
	}

	private static PrtfRecord record(final EList<Object> fields) {
		return (PrtfRecord) Proxy.newProxyInstance(PrtfRecord.class.getClassLoader(), new Class<?>[] { PrtfRecord.class },
			new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] a) {
					if (m.getName().equals("getFields")) return fields;
					// The record says it has no relative positions, which is the case in which the
					// paste places fields absolutely.
					if (m.getName().equals("hasRelativePositions")) return false;
					return null;
				}
			});
	}

	/**
	 * A field pasted into a report record is renamed to fit, stripped of its spacing keywords,
	 * placed absolutely one line below the record's top at the middle of the report's width, and
	 * joins the record's fields.
	 */
	@Test
	public void pastedFieldIsCentredInTheRecordAndJoinsIt() {
		EList<Object> recordFields = new BasicEList<Object>();
		recordFields.add(field("HEADING", 8, 5, 10));
		recordFields.add(field("TOTAL", 8, 7, 10));
		ReportManager manager = new ReportManager();
		final List<AssemblyPropertyChangeEvent> events = new ArrayList<AssemblyPropertyChangeEvent>();
		manager.addAssemblyManagerPropertyListener(new IAssemblyManagerPropertyListener() {
			public void assemblyPropertyChanged(AssemblyPropertyChangeEvent event) {
				events.add(event);
			}
		});
		Report report = new Report(manager);
		RdAdapterRecord recordAdapter = new RdAdapterRecord(record(recordFields));
		report.addChild(recordAdapter);

		DeviceField pasted = (DeviceField) field("CUSTOMERNO", 10, 20, 3);
		pasted.getKeywordContainer().createKeyword(KeywordId.SPACEB_LITERAL, DdsType.PRTF_LITERAL);
		RdAdapterNamedField fieldAdapter = new RdAdapterNamedField(pasted);
		// The Rectangle is x, y, width, height, with x the position and y the line.
		fieldAdapter.setPrintedBounds(new Rectangle(3, 20, 10, 1));

		RdCommandPaste paste = new RdCommandPaste();
		paste.setParent(recordAdapter);
		paste.setChildList(Collections.singletonList(fieldAdapter));
		assertTrue(paste.canExecute());
		paste.execute();

		// The name is cut from ten characters to nine, dropping the final O.
		assertEquals("CUSTOMERN", pasted.getName());
		assertEquals(0, KeywordUtil.findKeywords(pasted, KeywordId.SPACEB_LITERAL).length);
		// Lines 5 to 7 across 132 positions: line 6, positions 1 + 66 - 5.
		assertEquals(6, fieldAdapter.getRow());
		assertEquals(62, fieldAdapter.getColumn());
		assertEquals(new Rectangle(62, 6, 10, 1), fieldAdapter.getPrintedBounds());
		assertSame(recordAdapter, fieldAdapter.getParent());
		assertTrue(recordFields.contains(pasted));
		// Exactly one property change event reaches the manager, and it names the report.
		assertEquals(1, events.size());
		assertSame(report, events.get(0).getAssembly());
	}
}
