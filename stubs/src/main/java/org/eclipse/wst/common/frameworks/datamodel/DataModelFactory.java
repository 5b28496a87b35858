// Stand-in for the Web Tools data model framework's DataModelFactory (outside code, not on any registry): only the members this program calls.
package org.eclipse.wst.common.frameworks.datamodel;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Creates data models. A properties interface names its provider class in the static field
 * _provider_class.
 */
public class DataModelFactory {

	private static final String PROVIDER_CLASS_FIELD = "_provider_class"; //$NON-NLS-1$

	/**
	 * Creates a model from the provider named by the interface's _provider_class field, or
	 * returns null when the interface names none or the provider cannot be created.
	 */
	public static IDataModel createDataModel(Class propertiesInterface) {
		try {
			Field field = propertiesInterface.getField(PROVIDER_CLASS_FIELD);
			Object providerClass = field.get(null);
			if (!(providerClass instanceof Class))
				return null;
			Object provider = ((Class) providerClass).getDeclaredConstructor().newInstance();
			if (!(provider instanceof AbstractDataModelProvider))
				return null;
			return new DataModel((AbstractDataModelProvider) provider);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	/** A model whose names and defaults come from its provider. */
	private static class DataModel implements IDataModel {
		private final AbstractDataModelProvider fProvider;
		private final Set fPropertyNames;
		private final Map<String, Object> fValues = new HashMap<String, Object>();
		private final Map<String, IDataModel> fNestedModels = new LinkedHashMap<String, IDataModel>();

		DataModel(AbstractDataModelProvider provider) {
			fProvider = provider;
			fPropertyNames = provider.getPropertyNames();
		}

		public Object getProperty(String propertyName) {
			if (fPropertyNames.contains(propertyName)) {
				if (fValues.containsKey(propertyName))
					return fValues.get(propertyName);
				return fProvider.getDefaultProperty(propertyName);
			}
			return owner(propertyName).getProperty(propertyName);
		}

		public void setProperty(String propertyName, Object value) {
			if (fPropertyNames.contains(propertyName))
				fValues.put(propertyName, value);
			else
				owner(propertyName).setProperty(propertyName, value);
		}

		public boolean isProperty(String propertyName) {
			if (fPropertyNames.contains(propertyName))
				return true;
			for (IDataModel nested : fNestedModels.values()) {
				if (nested.isProperty(propertyName))
					return true;
			}
			return false;
		}

		private IDataModel owner(String propertyName) {
			for (IDataModel nested : fNestedModels.values()) {
				if (nested.isProperty(propertyName))
					return nested;
			}
			throw new IllegalArgumentException("Property not found: " + propertyName); //$NON-NLS-1$
		}

		public void addNestedModel(String nestedModelName, IDataModel dataModel) {
			fNestedModels.put(nestedModelName, dataModel);
		}

		public IDataModel removeNestedModel(String nestedModelName) {
			return fNestedModels.remove(nestedModelName);
		}
	}
}
