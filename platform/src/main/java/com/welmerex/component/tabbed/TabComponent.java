package com.welmerex.component.tabbed;

public class TabComponent {
}
