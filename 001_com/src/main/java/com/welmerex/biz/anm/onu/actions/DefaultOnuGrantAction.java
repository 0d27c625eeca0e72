/*
 * Authorization action bound to one page: its label is the given name, and running it opens the
 * ONU authorization view with that page index initialised and selected.
 */
package com.welmerex.biz.anm.onu.actions;

import java.awt.event.ActionEvent;

public class DefaultOnuGrantAction extends AbstractOnuGrantAction{
	private int pageIndex;
	private String name;
	
	public DefaultOnuGrantAction(int pageIndex,String name) {
		this.pageIndex = pageIndex;
		this.name = name;
		this.putValue(NAME, this.name);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
    	super.initOntGrantViews(pageIndex);
	}
	
}
