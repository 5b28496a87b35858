/*
 * Adapts an IBMiProperties object to the IISeriesPropertiesModel interface. Every key passes
 * through getQualifiedName, which maps an old model key name to a QualifiedName based on the
 * target's type, before the target is read or written. Typed getters parse the stored string and
 * answer null when the value is absent or malformed. Typed setters store String.valueOf of the
 * value, and save, isDirty and clearCache forward to the target.
 */
package com.ibm.etools.iseries.perspective.model;

import com.ibm.etools.iseries.projects.core.IBMiProperties;

import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.QualifiedName;

/**
 * An adapter from an IBMiProperties model to the
 * IISeriesPropertiesModel interface.
 * 
 * @see com.ibm.etools.iseries.projects.core.IBMiProperties
 */
public class IBMiPropertiesModelAdapter implements IISeriesPropertiesModel {

	IBMiProperties _target;
	
	/**
	 * Construct a properties model adapter for the specified properties
	 * model.
	 */
	public IBMiPropertiesModelAdapter(IBMiProperties target) {
		_target = target;
	}
	
	@Override
	public String getProperty(String key) {
		// The key is mapped to its qualified name first, so callers keep using the old key names.
		return _target.getProperty(getQualifiedName(key));
	}
	
	@Override
	public String getProperty(String key, String defaultValue) {
		String value = getProperty(key);
		return value != null ? value : defaultValue;
	}
	
	@Override
	public Boolean getBooleanProperty(String key) {
		String propertyValue = getProperty(key);
		if (propertyValue == null) {
			return null;
		}
		// Only "true" or "false", in any letter case, are accepted; a value such as "yes" answers
		// null rather than false.
		if (!propertyValue.equalsIgnoreCase("true") //$NON-NLS-1$
		&&  !propertyValue.equalsIgnoreCase("false")) { //$NON-NLS-1$
			return null;
		}
		return new Boolean(propertyValue);
	}
	
	@Override
	public Long getLongProperty(String key) {
		String propertyValue = getProperty(key);
		if (propertyValue == null) {
			return null;
		}
		try {
			// For example, "42" gives 42, while "4x" throws NumberFormatException and answers
			// null.
			return new Long(propertyValue);
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	@Override
	public Long getLongProperty(String key, long defaultValue) {
		// The default is used both when the key is absent and when its value cannot be parsed.
		Long value = getLongProperty(key);
		if (value == null) {
			value = new Long(defaultValue);
		}
		return value;
	}
	
	@Override
	public Integer getIntProperty(String key) {
		String propertyValue = getProperty(key);
		if (propertyValue == null) {
			return null;
		}
		try {
			return new Integer(getProperty(key));
		} catch (NumberFormatException e) {
			return null;
		}
	}
	
	@Override
	public void setProperty(String key, String value) {
		_target.setProperty(getQualifiedName(key), value);
	}
	
	@Override
	public void setBooleanProperty(String key, boolean value) {
		setProperty(key, String.valueOf(value));
	}
	
	@Override
	public void setLongProperty(String key, long value) {
		setProperty(key, String.valueOf(value));
	}
	
	@Override
	public void setIntProperty(String key, int value) {
		setProperty(key, String.valueOf(value));
	}
	
	@Override
	public boolean isDirty() {
		return _target.isDirty();
	}

	public boolean isPredefinedProperty(String key) {
		return _target.isPredefinedProperty(getQualifiedName(key));
	}
	
	public boolean isTeamShared(String key) {
		// True only for the TEAM shared scope; every other scope answers false.
		if (_target.getSharedScope(getQualifiedName(key)) == IBMiProperties.SharedScope.TEAM) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void load(IProgressMonitor monitor) {
		// do nothing.
	}
	
	@Override
	public void save(IProgressMonitor monitor) {
		_target.save(monitor);
	}

	/**
	 * Set each of the given properties on the target and save it.
	 */
	public void generatePropertyModel(Hashtable<String, String> properties,
			IProgressMonitor monitor) {
		// Each entry is set on the target, and a single save follows the loop.
		for (Enumeration<String> keys = properties.keys();keys.hasMoreElements();) {
			String key = keys.nextElement();
			_target.setProperty(getQualifiedName(key), properties.get(key));
		}
		_target.save(monitor);
	}

	@Override
	public void mergeProperties(Hashtable newProperties) {
		for (Enumeration<String> keys = newProperties.keys();keys.hasMoreElements();) {
			String key = keys.nextElement();
			String oldValue = getProperty(key);
			String newValue = (String)newProperties.get(key);
			// A null old value never equals the new value, so missing keys are written too. Only
			// changed values are set, and nothing is saved here.
			if (!newValue.equals(oldValue)) {
				setProperty(key, newValue);
			}
		}
	}
	
	private QualifiedName getQualifiedName(String key) {
		// Get the mapped qualified name from the old model key name.
		return PropertiesModelMigration.mapToNewPropertiesKeys(_target.getType(), key);
	}

	@Override
	public void clearCache() {
		_target.clearCache();
	}
	
}
