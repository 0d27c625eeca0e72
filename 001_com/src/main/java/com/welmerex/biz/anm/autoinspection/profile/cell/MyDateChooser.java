/*
 * A UDateChooser that answers false when asked isInitDefaultDate.
 */
package com.welmerex.biz.anm.autoinspection.profile.cell;

import com.welmerex.component.third.datechooser.UDateChooser;

public class MyDateChooser extends UDateChooser{

	public boolean isInitDefaultDate() {
		return false;
	}	

}
