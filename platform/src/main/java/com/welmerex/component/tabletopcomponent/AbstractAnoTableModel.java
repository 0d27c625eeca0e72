package com.welmerex.component.tabletopcomponent;

public class AbstractAnoTableModel {
}
