package com.welmerex.singalflow;

public class LinkArrowDirection {
}
