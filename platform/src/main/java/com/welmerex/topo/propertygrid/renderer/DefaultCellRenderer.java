package com.welmerex.topo.propertygrid.renderer;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * The base renderer of property-grid cells: a label that subclasses colour and fill per cell.
 */
public class DefaultCellRenderer extends DefaultTableCellRenderer {
}
