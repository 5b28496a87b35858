/*
 * Builds a REFFLD keyword from a qualified field name and a library-qualified file name, then
 * wraps it in a database reference. A listener counts what resolving the reference reports. With
 * no system to search, the resolve must fail and say so exactly once.
 */
package com.ibm.etools.iseries.dds.dom.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ibm.etools.iseries.dds.dom.DBReference;
import com.ibm.etools.iseries.dds.dom.DomFactory;
import com.ibm.etools.iseries.dds.dom.Reference;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.DspkwdFactory;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.REFFLD;
import com.ibm.etools.iseries.dds.dom.parmdef.QualifiedFieldName;
import com.ibm.etools.iseries.dds.dom.ref.IResolveAction;
import com.ibm.etools.iseries.dds.dom.ref.ReferenceListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A database reference field: the REFFLD keyword writes the names it is given, and a resolve
 * tells the reference's listeners whether the field was found.
 */
public class DBReferenceImplTest
{
    @Test
    public void reffldWritesItsNamesAndAResolveWithoutASystemIsNotResolved()
    {
	REFFLD refFld = DspkwdFactory.eINSTANCE.createREFFLD();
	refFld.setFieldName(new QualifiedFieldName("CUSREC", "CUSNO"));
	refFld.setDatabaseFileName(DomFactory.eINSTANCE.createObjectName("MYLIB", "CUSTOMER"));
	// The first parameter prints as record/field and parameter 1 as library/file, each joined by a
	// slash.
	assertEquals("CUSREC/CUSNO MYLIB/CUSTOMER", refFld.getDecoratedValue() + " " + refFld.getParmAt(1).getDecoratedValue());
	assertEquals("CUSNO", refFld.getFieldName().getFieldName());
	assertEquals("MYLIB", refFld.getDatabaseFileName().getLibrary());

	// A file name given without a library keeps a null library instead of an empty one.
	refFld.setDatabaseFileName(DomFactory.eINSTANCE.createObjectName(null, "CUSTOMER"));
	assertNull(refFld.getDatabaseFileName().getLibrary());

	// Both arguments besides the keyword are null, so nothing is around for a resolve to search.
	DBReference reference = DomFactory.eINSTANCE.createDBReference(null, refFld, null);
	final List<String> told = new ArrayList<String>();
	ReferenceListener.addReferenceListener(reference, new IResolveAction()
	{
	    public void referenceResolved(Reference ref)
	    {
		told.add("resolved");
	    }

	    public void referenceNotResolved(Reference ref)
	    {
		told.add("not resolved");
	    }
	});
	// Resolving with null arguments leaves the reference unresolved and sends exactly one "not
	// resolved" to the listener, with no "resolved".
	reference.resolve(null, null);
	assertFalse(reference.isResolved());
	assertEquals("[not resolved]", told.toString());
    }
}
