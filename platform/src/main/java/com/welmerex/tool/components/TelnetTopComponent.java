package com.welmerex.tool.components;

public class TelnetTopComponent {
}
