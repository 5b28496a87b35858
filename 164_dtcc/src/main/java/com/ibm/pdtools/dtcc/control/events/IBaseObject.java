package com.ibm.pdtools.dtcc.control.events;

import com.ibm.pdtools.common.util.UniqueID;
import com.ibm.pdtools.dtcc.Activator;
import com.ibm.pdtools.dtcc.controller.xml.IXmlSaver;
import com.ibm.pdtools.dtcc.model.codecoverage.SelectionCriteria;

/**
 * Interface for Sub classes. 
 */
public interface IBaseObject extends IXmlSaver {
	/**
	 * Implementations are matched to managers by getClassShortName alone, so two managed classes
	 * with the same simple name in different packages resolve to the same manager.
	 */
	static final String COPY_RIGHT = Activator.COPY_RIGHT;
	/**
	 * Gets the class short name.
	 *
	 * @return the class short name
	 */
	public abstract String getClassShortName();

	/**
	 * Gets the uniqueId.
	 *
	 * @return the unique id
	 */
	public abstract UniqueID getUniqueID();

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public abstract String getName();

	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public abstract void setName(String name);

	/**
	 * Gets the description.
	 *
	 * @return the description
	 */
	public abstract String getDescription();

	

	/**
	 * Sets the description.
	 *
	 * @param description the new description
	 */
	public abstract void setDescription(String description);

	/**
	 * Gets the details.
	 *
	 * @return the details
	 */
	public abstract String getDetails();

	/**
	 * Gets the xml description.
	 *
	 * @return the xml description
	 */
	public abstract String getXmlDescription();

	/**
	 * Gets the parent selection.
	 *
	 * @return the parent selection
	 */
	public abstract SelectionCriteria getParentSelection();

}
