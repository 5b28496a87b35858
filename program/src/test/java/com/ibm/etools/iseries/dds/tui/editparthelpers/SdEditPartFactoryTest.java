/*
 * Checks that SdEditPartFactory picks the edit part class from the kind of adapter it is given
 * and, for records, from the record's type. Model objects are dynamic proxies that answer only the
 * few calls the factory and adapters make, with null for every other method, so no parsed DDS
 * source is needed. Each created part becomes the context of the next, so parent links are checked
 * from the screen down to a field.
 */
package com.ibm.etools.iseries.dds.tui.editparthelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ibm.etools.iseries.dds.dom.dev.DspfField;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.dom.dev.RecordType;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterNamedField;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartField;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartRecord;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartScreen;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartSubfile;
import com.ibm.etools.iseries.dds.tui.screens.Screen;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.gef.EditPart;
import org.junit.Test;

public class SdEditPartFactoryTest {

	/** A display file record of the given type; other model calls answer nothing. */
	private static DspfRecord record(final RecordType type) {
		// The handler answers getType with the type captured here; that one answer is what sets a
		// subfile record apart from a plain one below.
		return (DspfRecord) Proxy.newProxyInstance(DspfRecord.class.getClassLoader(), new Class[] { DspfRecord.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						if (method.getName().equals("getType")) {
							return type;
						}
						return null;
					}
				});
	}

	/**
	 * The screen, a subfile record, a plain record and a field each get their own edit part,
	 * with the adapter as model and the context as parent.
	 */
	@Test
	public void adaptersGetTheirEditParts() {
		SdEditPartFactory factory = new SdEditPartFactory();
		Screen screen = new Screen(null);
		// A null context makes the screen part a top part with no parent, while the screen itself
		// is kept as its model.
		EditPart screenPart = factory.createEditPart(null, screen);
		assertEquals(SdEditPartScreen.class, screenPart.getClass());
		assertSame(screen, screenPart.getModel());

		SdAdapterRecord subfile = new SdAdapterRecord(record(RecordType.SFL_LITERAL));
		// SFL_LITERAL leads the factory to SdEditPartSubfile; the same adapter class wrapping a
		// RECORD_LITERAL record gives SdEditPartRecord instead.
		EditPart subfilePart = factory.createEditPart(screenPart, subfile);
		assertEquals(SdEditPartSubfile.class, subfilePart.getClass());
		assertSame(screenPart, subfilePart.getParent());

		EditPart recordPart = factory.createEditPart(screenPart, new SdAdapterRecord(record(RecordType.RECORD_LITERAL)));
		assertEquals(SdEditPartRecord.class, recordPart.getClass());

		DspfField field = (DspfField) Proxy.newProxyInstance(DspfField.class.getClassLoader(), new Class[] { DspfField.class },
				new InvocationHandler() {
					// One list is kept for the proxy's life and returned on every eAdapters call,
					// so anything added to it stays there for later calls.
					private final EList<Adapter> adapters = new BasicEList<Adapter>();

					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("eAdapters") ? adapters : null;
					}
				});
		EditPart fieldPart = factory.createEditPart(recordPart, new SdAdapterNamedField(field));
		assertEquals(SdEditPartField.class, fieldPart.getClass());
		assertSame(recordPart, fieldPart.getParent());
	}
}
