package com.welmerex.singalflow;

public class SpriteDataBox {
}
