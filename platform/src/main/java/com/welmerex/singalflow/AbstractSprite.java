package com.welmerex.singalflow;

public class AbstractSprite {
}
