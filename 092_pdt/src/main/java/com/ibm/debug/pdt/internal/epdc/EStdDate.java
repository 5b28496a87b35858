/*
 * Holds a date read as three unsigned 16-bit values, day, then month, then year, and dumps them as
 * labelled variables.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EStdDate extends EPDC_Structures {
    private int _day;
    private int _month;
    private int _year;

    /**
     * Three unsigned shorts of two bytes each make the six fixed bytes, and getVarLen reports no
     * variable part.
     */
    private static int FIXED_LENGTH = 6;

    EStdDate(DataInputStream dataInputStream) throws IOException {
        // readUnsignedShort yields 0 to 65535, so no field is negative.
        _day = dataInputStream.readUnsignedShort();
        _month = dataInputStream.readUnsignedShort();
        _year = dataInputStream.readUnsignedShort();
    }

    int getFixedLen() {
        return FIXED_LENGTH;
    }

    int getVarLen() {
        return 0;
    }

    public void writeEPDC(DataOutputStream dos) {
        // An IOException from the dump writer is caught here, so this method declares no checked
        // exception.
        try {
            EPDC_DumpUtils.writeVariable(dos, "Day", _day);
            EPDC_DumpUtils.writeVariable(dos, "Month", _month);
            EPDC_DumpUtils.writeVariable(dos, "Year", _year);
        } catch (IOException ex) {
        }
    }

    public String getDescription() {
        return "Date";
    }
}
