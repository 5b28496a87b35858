/*
 * Drives the paste handling of SdEditPolicyXYLayout on a screen designer record without a
 * workbench. A screen holds one record adapter, which holds one field NAME at row 5, column 10.
 * The factory builds the screen and record parts, and the policy is hosted on the record part. A
 * PasteAction.REQ_PASTE request carries a copy of that field. The command the policy returns is
 * executed directly, and the test then checks the record's children and the copy's parent, name
 * and position.
 */
package com.ibm.etools.iseries.dds.tui.editparthelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.dds.dom.dev.DspfField;
import com.ibm.etools.iseries.dds.dom.dev.DspfRecord;
import com.ibm.etools.iseries.dds.dom.dev.IPosition;
import com.ibm.etools.iseries.dds.dom.dev.RecordType;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterNamedField;
import com.ibm.etools.iseries.dds.tui.adapters.SdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.commands.SdCommandPaste;
import com.ibm.etools.iseries.dds.tui.screens.Screen;
import com.ibm.etools.tui.ui.actions.PasteAction;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.SimpleRootEditPart;
import org.junit.Test;

public class SdEditPolicyXYLayoutTest {

	/** A display field of the given name at the row and column given. */
	private static DspfField field(final String name, final int row, final int col) {
		// Name and position sit in one-element arrays the handler closes over, so the paste
		// command's setName and setPosition calls are seen by later getName and getPosition calls.
		final String[] names = { name };
		final int[][] position = { { row, col } };
		return (DspfField) Proxy.newProxyInstance(DspfField.class.getClassLoader(), new Class<?>[] { DspfField.class },
			new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] a) {
					String n = m.getName();
					if (n.equals("getName")) return names[0];
					if (n.equals("setName")) { names[0] = (String) a[0]; return null; }
					if (n.equals("getDisplayLength")) return 10;
					if (n.equals("eAdapters")) return new BasicEList<Object>();
					if (n.equals("setPosition")) { position[0] = new int[] { (Integer) a[0], (Integer) a[1] }; return null; }
					if (n.equals("getPosition")) {
						// Row and column are read when getPosition is called, so a position got
						// before a setPosition keeps the old values; the test therefore reads the
						// position again after executing.
						final int[] rc = position[0];
						return Proxy.newProxyInstance(IPosition.class.getClassLoader(), new Class<?>[] { IPosition.class },
							new InvocationHandler() {
								public Object invoke(Object p2, Method m2, Object[] a2) {
									return m2.getName().equals("getRow") ? rc[0] : m2.getName().equals("getColumn") ? rc[1] : null;
								}
							});
					}
					// Identity hashCode and equals keep two fields of equal name and place
					// distinct, as the field in the record and the copied field are.
					if (n.equals("hashCode")) return System.identityHashCode(p);
					if (n.equals("equals")) return p == a[0];
					return null;
				}
			});
	}

	private static DspfRecord record() {
		return (DspfRecord) Proxy.newProxyInstance(DspfRecord.class.getClassLoader(), new Class<?>[] { DspfRecord.class },
			new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] a) {
					return m.getName().equals("getType") ? RecordType.RECORD_LITERAL : null;
				}
			});
	}

	/**
	 * The paste action's request on a record of the screen designer gives the designer's paste
	 * command; executed, it adds the copied field to the record under a name of its own, one row
	 * down and one column right.
	 */
	@Test
	public void pasteRequestOnARecordAddsTheCopiedFieldToIt() {
		// A fixed size of 80 columns by 24 rows; the copy's new place, row 6 from column 11 with
		// display length 10, ends at column 20 and lies within it.
		Screen screen = new Screen(null) {
			public Dimension getSize() {
				return new Dimension(80, 24);
			}
		};
		SdAdapterRecord recordAdapter = new SdAdapterRecord(record());
		screen.addChild(recordAdapter);
		// The record already holds NAME at 5,10, the same name and place as the copy, so the paste
		// must rename and move it: NAME becomes NAME1 and 5,10 becomes 6,11.
		recordAdapter.addChild(new SdAdapterNamedField(field("NAME", 5, 10)));
		SdEditPartFactory factory = new SdEditPartFactory();
		EditPart screenPart = factory.createEditPart(null, screen);
		// A root above the screen part ends the chain of parents that GEF parts walk up through
		// getParent.
		screenPart.setParent(new SimpleRootEditPart());
		EditPart recordPart = factory.createEditPart(screenPart, recordAdapter);

		DspfField copied = field("NAME", 5, 10);
		SdAdapterNamedField copiedAdapter = new SdAdapterNamedField(copied);
		List<Object> clipboard = new ArrayList<Object>(Collections.singletonList(copiedAdapter));
		Request request = new Request(PasteAction.REQ_PASTE);
		// The policy reads the objects to paste from the request's extended data under
		// PasteAction.KEY_CHILDREN.
		request.getExtendedData().put(PasteAction.KEY_CHILDREN, clipboard);
		SdEditPolicyXYLayout policy = new SdEditPolicyXYLayout();
		// Hosted on the record part, the policy pastes into that part's model, the record adapter.
		policy.setHost(recordPart);
		Command command = policy.getCommand(request);

		assertTrue(command instanceof SdCommandPaste);
		assertTrue(command.canExecute());
		command.execute();
		assertEquals(2, recordAdapter.getChildren().size());
		// The copy is appended after the field already there, at index 1, and it is the very
		// adapter from the clipboard, not a new one.
		assertSame(copiedAdapter, recordAdapter.getChildren().get(1));
		assertSame(recordAdapter, copiedAdapter.getParent());
		assertEquals("NAME1", copied.getName());
		assertArrayEquals(new int[] { 6, 11 }, new int[] { copied.getPosition().getRow(), copied.getPosition().getColumn() });
	}
}
