/*
 * Registers license resource query config 4203. preHandle adds nothing and returns the
 * DefaultHandler result as is.
 */
package com.welmerex.biz.anm.extrahandle.globeconfig;

public class LicenseResourceQueryHandler extends DefaultHandler {

	private static final int RESOURCE_ID = 0;
	private static final int MAX_RESOURCE = 1;
	@SuppressWarnings("unused")
	private static final int ALLOCED_RESOURCE = 2;
	@SuppressWarnings("unused")
	private static final int APPLY_RESOURCE = 3;

	@Override
	public int[] getConfigIds() {
		return new int[] { 4203 };
	}

	@Override
	public boolean preHandle() {
		return super.preHandle();
	}
}
