// Stand-in for the Web Tools data model framework's IDataModelProperties (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.common.frameworks.datamodel;

/**
 * Names the properties of a data model. An interface extending this one may name its provider
 * class in a static field _provider_class, which DataModelFactory reads to create the model.
 */
public interface IDataModelProperties {
}
