/*
 * Pairs a numeric port ID with a display name and a selection flag. toString returns the name, so
 * anything that renders the object through toString shows the name, while value() gives the ID.
 */
package com.welmerex.biz.anm.extrahandle.ontcfg;

class LANPort {
	  private int portID;

	  private String portName;

	  private boolean isSelected;

	  public LANPort(int id, String name)
	  {
	    this.portID = id;
	    this.portName = name;
	  }

	  @Override
	  public String toString()
	  {
	    return this.portName;
	  }

	  public int value()
	  {
	    return this.portID;
	  }
	  
	  public String getName()
	  {
		  return this.portName;
	  }

	public void setSelected(boolean s) {
		this.isSelected  = s;
	}

	public boolean isSelected() {
		return this.isSelected ;
	}
}
