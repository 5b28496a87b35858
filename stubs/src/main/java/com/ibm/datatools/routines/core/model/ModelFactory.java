// Stand-in for the data tools' routine ModelFactory (outside product, not on any registry): only the members this program calls.
package com.ibm.datatools.routines.core.model;

import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaFactory;
import org.eclipse.datatools.modelbase.sql.schema.Schema;

/**
 * Creates the SQL model objects that routine models refer to.
 */
public class ModelFactory {

	private static ModelFactory instance;

	public static synchronized ModelFactory getInstance() {
		if (instance == null)
			instance = new ModelFactory();
		return instance;
	}

	/** @return a new schema object that carries only the given name */
	public Schema createSchema(String name) {
		Schema schema = SQLSchemaFactory.eINSTANCE.createSchema();
		schema.setName(name);
		return schema;
	}
}
