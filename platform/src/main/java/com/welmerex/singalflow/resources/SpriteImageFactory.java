package com.welmerex.singalflow.resources;

public class SpriteImageFactory {
}
