package com.ibm.debug.spd.trigger.util;

import static org.junit.Assert.assertEquals;

import org.eclipse.emf.ecore.EAnnotation;
import org.junit.Test;

import com.ibm.db.models.db2.DB2ModelFactory;
import com.ibm.db.models.db2.DB2Trigger;

public class ZSeriesCatalogTriggerToRoutineWrapperTest {

	@Test
	public void setSourceKeepsTheTextAndTurnsOnlyNulsIntoSpaces() {
		DB2Trigger trigger = DB2ModelFactory.eINSTANCE.createDB2Trigger();
		trigger.setName("T1");
		ZSeriesCatalogTriggerToRoutineWrapper wrapper = new ZSeriesCatalogTriggerToRoutineWrapper(trigger);

		wrapper.setSource("BEGIN\u0000END");

		assertEquals("BEGIN END", wrapper.getSource().getBody());
		EAnnotation annotation = trigger.getEAnnotation("source");
		assertEquals("BEGIN END", trigger.getEAnnotationDetail(annotation, "source"));
	}
}
