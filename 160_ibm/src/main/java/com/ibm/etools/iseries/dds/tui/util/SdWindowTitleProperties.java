/*
 * Works out the text and colours used to draw a window title for a display record. Each instance
 * combines a record's window visual attributes with an active-record flag and a black-and-white
 * flag. The colour getters pick system or attribute colours from those flags. The static
 * getTitleString turns a title into display text and can draw on runtime field data. Call
 * setFigureBackground before getBackgroundColor for an active colour record, because that colour
 * is otherwise null.
 */
package com.ibm.etools.iseries.dds.tui.util;

import com.ibm.etools.iseries.dds.dom.NamedField;
import com.ibm.etools.iseries.dds.dom.Record;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.WindowTitleProperties;
import com.ibm.etools.iseries.dds.dom.dev.dspkwd.WindowVisualAttributes;
import com.ibm.etools.iseries.dds.tui.recordsequences.RecordSequencesRecordWrite;
import com.ibm.etools.iseries.util.PaddedStringBuffer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class SdWindowTitleProperties {

    private WindowVisualAttributes _properties;
    private boolean _isActiveRecord;
    private boolean _isBlackAndWhite;
    /**
     * Stays null until setFigureBackground is called; it is returned as-is for the background of
     * an active record in colour mode.
     */
    private Color _figureBackground;
    private Record _record;

    
    /**
     * Constructor for SdWindowTitleProperties.
     *
     * @param properties window visual attributes
     * @param isActiveRecord Is this the active record?
     * @param isBlackAndWhite black and white flag.
     * @param record The record.
     */
    public SdWindowTitleProperties(WindowVisualAttributes properties, boolean isActiveRecord, boolean isBlackAndWhite, Record record) {
        super();
        _properties = properties;
        _isActiveRecord = isActiveRecord;
        _isBlackAndWhite = isBlackAndWhite;
        _record = record;
    }

    public void setFigureBackground(Color color) {
        _figureBackground = color;
    }
    
    /**
     * Uses Display.getCurrent(), so it must be called on the SWT user-interface thread. Inactive
     * records get dark gray in both display modes.
     */
    public Color getForegroundColor(WindowTitleProperties.TitlePosition pos) {
        
        if (_isActiveRecord) {
            if (_isBlackAndWhite) {
                return Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
            } else {
                WindowTitleProperties properties = _properties.getWindowTitleProperties(pos);
                String color = properties.color; 
                if (color == null) {
                    // A title with no colour of its own is drawn in blue; its highIntensity
                    // setting is still passed on.
                    color = "BLU"; //$NON-NLS-1$
                }
                return ColorUtil.getColorFromString(color, properties.highIntensity, _isBlackAndWhite);
            }
        } else {
            if (_isBlackAndWhite) {
                return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
            } else {
                return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
            }
        }
    }
    
    /**
     * Active titles use white in black-and-white mode and the figure background otherwise.
     * Inactive titles use white in black-and-white mode and black otherwise.
     */
    public Color getBackgroundColor(WindowTitleProperties.TitlePosition pos) {

        if (_isActiveRecord) {
            if (_isBlackAndWhite) {
                return Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
            } else {
                return _figureBackground;
            }
        } else {
            if (_isBlackAndWhite) {
                return Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
            } else {
                return Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
            }            
        }
    }

    public WindowTitleProperties getProperties(WindowTitleProperties.TitlePosition pos) {
    	return _properties.getWindowTitleProperties(pos);
    }
    
    public String getTitleString(WindowTitleProperties.TitlePosition pos) {
    	WindowTitleProperties properties = getProperties(pos); 
    	// Passes no record write, so a field-reference title always yields the placeholder form
    	// built from the field name.
    	return getTitleString(properties, _record, null);
    }
    
    public static String getTitleString(WindowTitleProperties properties, Record record, RecordSequencesRecordWrite recordWrite) {

        String title = null;
        // A field-reference title holds a field name rather than literal text. Non-empty runtime
        // data for that field, when a record write supplies it, wins over the placeholder.
        if (properties.isFieldReference()) {
            String fieldName = properties.getTitle();
            if (recordWrite != null) {
                String fieldData = recordWrite.getFieldData().getFieldValue(fieldName);
                if (fieldData != null && fieldData.length() > 0) {
                    title = fieldData;
                }
            }
            if (title == null) {
                PaddedStringBuffer buf = new PaddedStringBuffer("&" + fieldName);
                // The placeholder's length defaults to the name length plus one for the ampersand.
                // For example, field CUST gives "&CUST" and 5, but a CUST of data length 10 in the
                // record makes it 10.
                int desiredLength = fieldName.length() + 1;
                NamedField field = record.findNamedField(fieldName);
                if (field != null) {
                    if (field.getDataLengthAsInt() > 0) {
                        desiredLength = field.getDataLengthAsInt(); 
                    }
                }
                buf.padRightOrTruncateToLength(desiredLength, 'P');
                title = buf.toString();                
            }        
        } else {
            title = properties.getTitle();            
        }
        
        return title;
    }
}
