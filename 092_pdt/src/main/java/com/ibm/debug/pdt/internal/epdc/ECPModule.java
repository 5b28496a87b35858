package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The base class for a module change item.
 */

public class ECPModule extends EPDC_ChangeItem{

    /**
     * An empty array of ECPModule objects
     */
    public final static ECPModule[] EMPTY = new ECPModule[0];

    /**
     * The flag byte. Bit meanings come from the getters and from the table in writeEPDC.
     */
    private int         _Flags;
    private int         _ModuleID;
    private EStdString  _ModuleName;
    private EStdString  _FullPathModuleName;
    private EStdString  _ModuleInformationalMessage;

    /*
     * Create an instance of this class.
     *
     * @param changeItemBytes
     *            - the byte array received from the EPDC Engine
     * @param dis
     *            - the data input stream
     * @param engineSession
     *            - the session that created this object
     */
    ECPModule(byte[] changeItemBytes, DataInputStream dis, EPDC_EngineSession engineSession)
        throws IOException {
        super(changeItemBytes, engineSession);
        int OffsetValue;

        // readByte sign-extends, so a byte with 0x80 set gives a negative int. The getters test
        // only single low bits and are unaffected.
        _Flags = dis.readByte();
        // Wire order is flag byte, module id, name offset, full-path offset, then a fourth 4-byte
        // field.
        _ModuleID = dis.readInt();

        // An offset of 0 means the string is absent, and the matching getter then returns null.
        if ((OffsetValue = dis.readInt()) != 0) {
            _ModuleName = new EStdString(new OffsetDataInputStream(
                    changeItemBytes, OffsetValue), engineSession);
        }
        if ((OffsetValue = dis.readInt()) != 0) {
            _FullPathModuleName = new EStdString(new OffsetDataInputStream(
                    changeItemBytes, OffsetValue), engineSession);
        }
        // The fourth field is the message offset only when the session supports module side-file
        // updates. Otherwise its 4 bytes are still consumed so later reads stay aligned.
        if (getEPDCEngineSession().supportsModuleSideFileUpdate()) {
            
            if ((OffsetValue = dis.readInt()) != 0) {
                _ModuleInformationalMessage = new EStdString(new OffsetDataInputStream(
                        changeItemBytes, OffsetValue), engineSession);
            }
        } else {
            dis.skipBytes(4); // Unused field
        }
    }

    /**
     * Is this a NEW module
     */
    public boolean isNewModule() {
        // For example, flags 0x49 report a new, changed module with debug data.
        if ((_Flags & 0x40) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Has this module been deleted 
     */
    public boolean hasBeenDeleted() {
        if ((_Flags & 0x20) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Has this module changed
     */
    public boolean hasChanged() {
        if ((_Flags & 0x01) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does this module contain debug data
     */
    public boolean hasDebugData() {
        if ((_Flags & 0x08) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does this module contain a view file that can be set
     */
    public boolean hasSidefileDataSet() {
        if ((_Flags & 0x02) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get the id for this module
     */
    public int moduleID() {
        return _ModuleID;
    }

    /**
     * Get the module name
     */
    public String moduleName() {
        if (_ModuleName != null) {
            return _ModuleName.toString();
        }
        return null;        
    }

    /**
     * Get the full name for this module
     */
    public String fullPathModuleName() {
        if (_FullPathModuleName != null) {
            return _FullPathModuleName.toString();
        }
        return null;        
    }

    /**
     * Get the informational message related to the module changes.
     */
    public String moduleInformationalMessage() {
        if (_ModuleInformationalMessage != null) {
            return _ModuleInformationalMessage.toString();
        }
        return null;        
    }

    /**
     * @see com.ibm.debug.pdt.internal.epdc.EPDCHashable#getPacketID()
     */
    int getPacketID()
    {
        return 12;
    }

    /**
     * @return the description of this Module change item
     */
    public String getDescription()
    {
        return "Module change item"; //$NON-NLS-1$
    }

    public void writeEPDC(DataOutputStream theDOS) {
        // The table also names 0x04 and 0x80, which have no getter in this class.
        EPDC_DumpUtils.NameVal moduleAttrConstants[] = {
                new EPDC_DumpUtils.NameVal(0x40, "New"), //$NON-NLS-1$
                new EPDC_DumpUtils.NameVal(0x20, "Deleted"), //$NON-NLS-1$
                new EPDC_DumpUtils.NameVal(0x01, "Changed"), //$NON-NLS-1$
                new EPDC_DumpUtils.NameVal(0x08, "Debug data"), //$NON-NLS-1$
                new EPDC_DumpUtils.NameVal(0x04, "Has parts"), //$NON-NLS-1$
                new EPDC_DumpUtils.NameVal(0x80, "Invalid"), //$NON-NLS-1$
                new EPDC_DumpUtils.NameVal(0x02, "Has set sidefile data"), //$NON-NLS-1$
            };

        // An IOException ends the dump early and is not rethrown, which is why this override
        // declares no exception.
        try {
            // Moduleid:
            EPDC_DumpUtils.writeVariable(theDOS, "ModuleID", moduleID()); //$NON-NLS-1$
           
            // Flags with constants
            EPDC_DumpUtils.writeFlagDetails(theDOS, "Flags", _Flags, moduleAttrConstants); //$NON-NLS-1$

            EPDC_DumpUtils.writeVariable(theDOS, "ModuleName", moduleName()); //$NON-NLS-1$

            EPDC_DumpUtils.writeVariable(theDOS, "FullModuleName", fullPathModuleName()); //$NON-NLS-1$
 
            EPDC_DumpUtils.writeVariable(theDOS, "ModuleInfoMsg", moduleInformationalMessage()); //$NON-NLS-1$
        } catch (java.io.IOException e) {
        }
    }

}
