/*
 * Checks which record edit parts the sort action accepts. Printer records are dynamic proxies that
 * answer only hasRelativePositions, so whether a printer record can be sorted depends on that
 * answer alone.
 */
package com.ibm.etools.iseries.dds.tui.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.dds.dom.dev.PrtfRecord;
import com.ibm.etools.iseries.dds.tui.adapters.DesignerAdapterRecord;
import com.ibm.etools.iseries.dds.tui.editparts.RdEditPartRecord;
import com.ibm.etools.iseries.dds.tui.editparts.SdEditPartRecord;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

public class DesignerActionSortTest {

	private static RdEditPartRecord printerRecord(final boolean relative) {
		// Every other call on the proxy returns null, so only hasRelativePositions has a real
		// answer.
		PrtfRecord record = (PrtfRecord) Proxy.newProxyInstance(PrtfRecord.class.getClassLoader(), new Class[] { PrtfRecord.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("hasRelativePositions") ? Boolean.valueOf(relative) : null;
					}
				});
		RdEditPartRecord part = new RdEditPartRecord();
		// The edit part gets its record through a designer adapter as its model.
		part.setModel(new DesignerAdapterRecord(record));
		return part;
	}

	/** Screen records can always be sorted; printer records only while no field is placed relative to another. */
	@Test
	public void sortableRecords() {
		// The action is built with a null argument, and isRecordValid works without it.
		DesignerActionSort action = new DesignerActionSort(null);
		// A screen record edit part with no model is still accepted.
		assertTrue(action.isRecordValid(new SdEditPartRecord()));
		assertTrue(action.isRecordValid(printerRecord(false)));
		assertFalse(action.isRecordValid(printerRecord(true)));
	}
}
