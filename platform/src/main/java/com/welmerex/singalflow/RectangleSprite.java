package com.welmerex.singalflow;

public class RectangleSprite {
}
