package com.welmerex.singalflow.model;

public interface ISpriteModel {
}
