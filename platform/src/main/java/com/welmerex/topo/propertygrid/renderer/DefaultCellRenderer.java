package com.welmerex.topo.propertygrid.renderer;

public class DefaultCellRenderer {
}
