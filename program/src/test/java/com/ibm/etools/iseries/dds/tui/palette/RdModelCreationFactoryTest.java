package com.ibm.etools.iseries.dds.tui.palette;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.dev.ConstantField;
import com.ibm.etools.iseries.dds.dom.dev.DeviceField;
import com.ibm.etools.iseries.dds.dom.dev.IPrtfField;
import com.ibm.etools.iseries.dds.dom.dev.PrtfRecord;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.REFFLD;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterConstant;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterNamedField;
import com.ibm.etools.iseries.dds.tui.adapters.RdAdapterRecord;
import com.ibm.etools.iseries.dds.tui.editor.RdEditor;
import com.ibm.etools.tui.ui.commands.CreateCommand;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Properties;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.gef.commands.Command;
import org.junit.Test;

/**
 * The report designer's palette and drops from the field table make new printer fields.
 */
public class RdModelCreationFactoryTest {

	/**
	 * A field dropped from the field table on a report record: the palette's named field is made,
	 * added to the record, named after the database field and made to refer to it.
	 */
	@Test
	public void droppedDatabaseFieldBecomesAReferenceFieldOfTheRecord() {
		RdModelCreationFactory factory = new RdModelCreationFactory();
		factory.setTemplate("RdNamedField");
		RdAdapterNamedField adapter = (RdAdapterNamedField) factory.getNewObject();
		DeviceField field = (DeviceField) adapter.getModel();
		assertTrue(field instanceof IPrtfField);
		assertEquals(10, adapter.getDisplayLength());
		assertEquals(1, adapter.getRow());

		PrtfRecord record = (PrtfRecord) Proxy.newProxyInstance(PrtfRecord.class.getClassLoader(), new Class<?>[] { PrtfRecord.class },
			new InvocationHandler() {
				public Object invoke(Object p, Method m, Object[] a) {
					return m.getName().equals("getFields") ? new BasicEList<Object>() : null;
				}
			});
		RdAdapterRecord recordAdapter = new RdAdapterRecord(record);
		CreateCommand create = new CreateCommand();
		create.setParent(recordAdapter);
		create.setChild(adapter);

		Properties properties = new Properties();
		properties.setProperty("library", "MYLIB");
		properties.setProperty("file", "CUSTOMER");
		properties.setProperty("record", "CUSTREC");
		properties.setProperty("name", "CUSTNO");
		Command command = factory.getCreationCommandDBRef(create, properties, (RdEditor) null);
		assertTrue(command.canExecute());
		command.execute();

		assertSame(recordAdapter, adapter.getParent());
		assertEquals("CUSTNO", field.getName());
		// The length comes from the database field now.
		assertEquals(0, field.getDataLengthAsInt());
		REFFLD refFld = (REFFLD) field.getKeywordContainer().findKeyword(KeywordId.REFFLD_LITERAL);
		assertEquals("CUSTOMER", refFld.getDatabaseFileName().getName());
		assertSame(field, field.getReference().getParent());
	}

	/** The palette's text constant prints its DFT text at the record's first line and position. */
	@Test
	public void textConstantPrintsItsText() {
		RdAdapterConstant adapter = (RdAdapterConstant) new RdModelCreationFactory().getNewObject("RdTextConstant");
		ConstantField constant = (ConstantField) adapter.getModel();
		assertTrue(constant.isTextConstant());
		assertEquals("Text", adapter.getSampleValue());
		assertEquals(new Rectangle(1, 1, 4, 1), adapter.getPrintedBounds());
	}
}
