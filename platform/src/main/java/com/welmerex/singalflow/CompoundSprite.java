package com.welmerex.singalflow;

public class CompoundSprite {
}
