/*
 * Switches Selections.current between two lists as the radio group's check changes: FIRST_OPTION
 * selects firstList, SECOND_OPTION selects secondList, and other ids are ignored.
 */
package com.zenbevio.secure.ui;

import android.widget.RadioGroup;

import com.zenbevio.secure.res.Ids;

import java.util.List;

class RadioSelectListener implements RadioGroup.OnCheckedChangeListener{
	private final List firstList;
	private final List secondList;

	RadioSelectListener(List firstList, List secondList){
		this.firstList = firstList;
		this.secondList = secondList;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == Ids.FIRST_OPTION) {
			Selections.current.select(firstList);
		} else if (checkedId == Ids.SECOND_OPTION) {
			Selections.current.select(secondList);
		}
	}
}
