package com.welmerex.singalflow;

public class LinkSprite {
}
