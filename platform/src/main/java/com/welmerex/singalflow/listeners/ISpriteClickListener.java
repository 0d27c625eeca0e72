package com.welmerex.singalflow.listeners;

public class ISpriteClickListener {
}
