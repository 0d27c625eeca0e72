package com.welmerex.singalflow.layout;

public class ColumnSpriteLayout {
}
