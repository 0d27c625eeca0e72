package com.welmerex.component.splitpane;

public class Splitpane {
}
