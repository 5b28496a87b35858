// Stand-in for the z/OS tools' data set characteristics (outside product, not on any registry): only the members this program calls.
package com.ibm.ftt.resources.zos.zosphysical.impl;

import java.util.Date;

import com.ibm.ftt.resources.zos.zosphysical.DataSetType;
import com.ibm.ftt.resources.zos.zosphysical.IDataSetCharacteristics;
import com.ibm.ftt.resources.zos.zosphysical.RecordFormat;
import com.ibm.ftt.resources.zos.zosphysical.SpaceUnits;

/**
 * The allocation attributes of a data set, as set by the caller.
 */
public class DataSetCharacteristics implements IDataSetCharacteristics
{
	private int fBlockSize;
	private int fDirectoryBlocks;
	private DataSetType fDSNType;
	private String fDSOrg;
	private int fRecordLength;
	private String fVolumeSerial;
	private RecordFormat fRecordFormat;
	private int fPrimaryQuantity;
	private int fSecondaryQuantity;
	private SpaceUnits fSpaceUnits;
	private String fGenericUnit;
	private Date fExpirationDate;
	private String fManagementClass;
	private String fStorageClass;
	private String fDataClass;
	private String fExtendedAttribute;
	private int fMaxgens;

	@Override
	public void setBlockSize(int blockSize) { fBlockSize = blockSize; }

	@Override
	public void setDirectoryBlocks(int directoryBlocks) { fDirectoryBlocks = directoryBlocks; }

	@Override
	public void setDSNType(DataSetType type) { fDSNType = type; }

	@Override
	public DataSetType getDSNType() { return fDSNType; }

	@Override
	public void setDSOrg(String dsOrg) { fDSOrg = dsOrg; }

	@Override
	public String getDSOrg() { return fDSOrg; }

	@Override
	public void setRecordLength(int recordLength) { fRecordLength = recordLength; }

	@Override
	public void setVolumeSerial(String volumeSerial) { fVolumeSerial = volumeSerial; }

	@Override
	public void setRecordFormat(RecordFormat recordFormat) { fRecordFormat = recordFormat; }

	@Override
	public void setPrimaryQuantity(int primaryQuantity) { fPrimaryQuantity = primaryQuantity; }

	@Override
	public void setSecondaryQuantity(int secondaryQuantity) { fSecondaryQuantity = secondaryQuantity; }

	@Override
	public void setSpaceUnits(SpaceUnits spaceUnits) { fSpaceUnits = spaceUnits; }

	@Override
	public void setGenericUnit(String genericUnit) { fGenericUnit = genericUnit; }

	@Override
	public void setExpirationDate(Date expirationDate) { fExpirationDate = expirationDate; }

	@Override
	public void setManagementClass(String managementClass) { fManagementClass = managementClass; }

	@Override
	public void setStorageClass(String storageClass) { fStorageClass = storageClass; }

	@Override
	public void setDataClass(String dataClass) { fDataClass = dataClass; }

	@Override
	public void setExtendedAttribute(String extendedAttribute) { fExtendedAttribute = extendedAttribute; }

	@Override
	public void setMaxgens(int maxgens) { fMaxgens = maxgens; }

	@Override
	public String toString()
	{
		return "DSORG=" + fDSOrg + " DSNTYPE=" + fDSNType + " RECFM=" + fRecordFormat + " LRECL=" + fRecordLength //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				+ " BLKSIZE=" + fBlockSize + " DIRBLKS=" + fDirectoryBlocks + " SPACE=(" + fSpaceUnits + ',' + fPrimaryQuantity //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ ',' + fSecondaryQuantity + ") VOL=" + fVolumeSerial + " UNIT=" + fGenericUnit + " EXPDT=" + fExpirationDate //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ " MGMTCLAS=" + fManagementClass + " STORCLAS=" + fStorageClass + " DATACLAS=" + fDataClass //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ " EATTR=" + fExtendedAttribute + " MAXGENS=" + fMaxgens; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
