package com.welmerex.topo.component.buttons;

public class IconButton {
}
