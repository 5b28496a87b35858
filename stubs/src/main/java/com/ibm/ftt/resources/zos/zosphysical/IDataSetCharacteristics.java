// Stand-in for the z/OS tools' IDataSetCharacteristics (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos.zosphysical;

import java.util.Date;

/**
 * The allocation attributes of a data set.
 */
public interface IDataSetCharacteristics
{
	void setBlockSize(int blockSize);

	void setDirectoryBlocks(int directoryBlocks);

	void setDSNType(DataSetType type);

	DataSetType getDSNType();

	void setDSOrg(String dsOrg);

	/** @return the organisation: PS for a sequential data set, PO for a partitioned one */
	String getDSOrg();

	void setRecordLength(int recordLength);

	void setVolumeSerial(String volumeSerial);

	void setRecordFormat(RecordFormat recordFormat);

	void setPrimaryQuantity(int primaryQuantity);

	void setSecondaryQuantity(int secondaryQuantity);

	void setSpaceUnits(SpaceUnits spaceUnits);

	void setGenericUnit(String genericUnit);

	void setExpirationDate(Date expirationDate);

	void setManagementClass(String managementClass);

	void setStorageClass(String storageClass);

	void setDataClass(String dataClass);

	void setExtendedAttribute(String extendedAttribute);

	void setMaxgens(int maxgens);
}
