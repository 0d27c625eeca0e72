package com.welmerex.component.splitpane;

public class SplitDiver {
}
