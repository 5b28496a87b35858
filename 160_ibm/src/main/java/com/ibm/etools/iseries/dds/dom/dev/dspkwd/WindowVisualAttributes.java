package com.ibm.etools.iseries.dds.dom.dev.dspkwd;

import com.ibm.etools.iseries.dds.dom.DdsStatement;
import com.ibm.etools.iseries.dds.dom.Keyword;
import com.ibm.etools.iseries.dds.dom.KeywordId;
import com.ibm.etools.iseries.dds.dom.dev.BitsetDeviceWriteContext;
import com.ibm.etools.iseries.dds.dom.dev.ConditionableKeyword;
import com.ibm.etools.iseries.dds.dom.dev.IDeviceWriteContext;
import com.ibm.etools.iseries.dds.dom.dev.TargetEmulator;
import com.ibm.etools.iseries.dds.dom.dev.impl.IgnoreIndicatorsWriteContext;

import java.util.BitSet;
import java.util.Iterator;

/**
 * Pojo containing the visual attributes of a window. 
 * This includes border {@link WindowBorderProperties} and title {@link WindowTitleProperties} attributes.
 */
public class WindowVisualAttributes {
	WindowBorderProperties _border = new WindowBorderProperties();
	/*
	 * Array used for easy access of top or bottom title properties.
	 */
	WindowTitleProperties[] _both = new WindowTitleProperties[2];
	private TargetEmulator _emulatorLevel;

   /**
	 * Allocate window attribute data for a statement.
	 * @param statement statement whose keywords describe the window
	 * @param bsIndicators indicator states; may be null if indicators are to be ignored. 
	 * @param controllerLevel emulator level
    */
    public WindowVisualAttributes(DdsStatement statement, BitSet bsIndicators, TargetEmulator controllerLevel) {	  
		_emulatorLevel = controllerLevel;
		// Both slots are filled before any keyword is read, so merge and isComplete never meet an
		// empty slot. The array is indexed by TitlePosition ordinal.
		_both[WindowTitleProperties.TitlePosition.TOP.ordinal()] = new WindowTitleProperties();
		_both[WindowTitleProperties.TitlePosition.BOTTOM.ordinal()] = new WindowTitleProperties();
		
		IDeviceWriteContext indicatorState;
		// With no indicator set, conditioned WDWTITLE keywords are judged by
		// IgnoreIndicatorsWriteContext instead of by indicator states.
		if (bsIndicators != null) { 
			indicatorState = new BitsetDeviceWriteContext(bsIndicators, null); 
		} else {
			indicatorState = new IgnoreIndicatorsWriteContext(null);
		}
		// The border is read before the titles because the border merge at the end of title
		// initialization reads _border.
		_border = WindowUtil.getWindowBorderProperties(statement, indicatorState);
		initializeWindowTitleProperties(statement, indicatorState);
   }	
	
   /**
    * Return object containing attributes of the title located at the top of this window.
    */ 
   public WindowTitleProperties getTopWindowTitleProperties() {
      return _both[WindowTitleProperties.TitlePosition.TOP.ordinal()];
   }
   /**
    * Return object containing attributes of the title located at the bottom of this window.
    */
   public WindowTitleProperties getBottomWindowTitleProperties() {
      return _both[WindowTitleProperties.TitlePosition.BOTTOM.ordinal()];
   }
   /**
    * Return object containing attributes of the title located in the specified position.
    */   
   public WindowTitleProperties getWindowTitleProperties(WindowTitleProperties.TitlePosition titlePos) {
      // titlePos must not be null; its ordinal selects the slot.
      return _both[titlePos.ordinal()];
   }   
   /**
    * Return attributes of the window border.
    */
   public WindowBorderProperties getBorderAttributes() {
      return _border;
   }
	
	// Apply an updating set of title properties to the this. 
	private void merge(WindowTitleProperties windowTitleProperties, TargetEmulator level) {
		WindowTitleProperties.TitlePosition pos = windowTitleProperties.getPosition();

		// Each title keyword updates only the slot for its own position, so TOP and BOTTOM
		// keywords accumulate separately.
		_both[pos.ordinal()].merge(windowTitleProperties, level); 
	}	
	// Determine if we have enough attributes to return. 
	//
	// Both the top and bottom title properties need to be complete.
	private boolean isComplete() {
		// The keyword scan stops only once both positions report complete; a single complete title
		// does not end it.
		if (	_both[WindowTitleProperties.TitlePosition.TOP.ordinal()].isComplete() &&  
				_both[WindowTitleProperties.TitlePosition.BOTTOM.ordinal()].isComplete()) {
			return true;
		} else {
			return false;
		}
	}	

	// Merge border attributes into each of Top and Bottom window title properties.
	private void mergeWithBorderAttributes() {
		for (int i = 0; i< _both.length; i++) {
			// Only titles that ask to inherit take border attributes; the others keep what the
			// keywords gave them.
			if (_both[i].inheritFromBorder()) {
				_both[i].mergeWithBorderAttributes(_border, _emulatorLevel);
			}
		}
	}

	/**
	 * Keywords are applied in container order, and inactive ones are skipped. Once both titles are
	 * complete, later keywords are not read. The border merge runs whether or not the loop ended
	 * early.
	 */
	private void initializeWindowTitleProperties(DdsStatement statement, IDeviceWriteContext indicatorState) {
		Iterator<Keyword> iteratorKeywords = statement.getKeywordContainer().findKeywords(KeywordId.WDWTITLE_LITERAL);
		while (iteratorKeywords.hasNext()) {
			ConditionableKeyword keyword = (ConditionableKeyword) iteratorKeywords.next();
			if (keyword.isActive(indicatorState)) {
				merge(WindowUtil.getWindowTitleProperties(keyword), _emulatorLevel);
			}
			if (isComplete()) {
				break;
			}
		}
		mergeWithBorderAttributes();
	}
}
