package com.welmerex.singalflow;

public class ImageSprite {
}
