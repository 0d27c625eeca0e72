package com.welmerex.cm;

public class TreeTopoTopComponent {
}
