// Stand-in for the Web Tools data model framework's IDataModel (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.common.frameworks.datamodel;

/**
 * A set of named properties whose names and defaults come from a provider. Nested models
 * extend it: a property the model does not own is read from and written to the nested model
 * that owns it.
 */
public interface IDataModel {
	/**
	 * Returns the value set for the property, else the provider's default. Throws
	 * IllegalArgumentException when neither this model nor a nested one owns the property.
	 */
	Object getProperty(String propertyName);

	/** Sets the property, here or in the nested model that owns it. */
	void setProperty(String propertyName, Object value);

	/** Returns whether this model or one of its nested models owns the property. */
	boolean isProperty(String propertyName);

	/** Nests a model under the given name. */
	void addNestedModel(String nestedModelName, IDataModel dataModel);

	/** Removes and returns the model nested under the given name, or null. */
	IDataModel removeNestedModel(String nestedModelName);
}
