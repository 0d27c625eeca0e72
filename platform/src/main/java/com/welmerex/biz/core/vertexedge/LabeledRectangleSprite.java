package com.welmerex.biz.core.vertexedge;

public class LabeledRectangleSprite {
}
