package com.welmerex.component.tabletopcomponent;

public class AbstractTablePanel {
}
