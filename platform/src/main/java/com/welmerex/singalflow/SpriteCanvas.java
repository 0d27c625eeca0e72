package com.welmerex.singalflow;

public class SpriteCanvas {
}
