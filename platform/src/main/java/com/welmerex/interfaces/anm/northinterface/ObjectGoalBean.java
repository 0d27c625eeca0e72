package com.welmerex.interfaces.anm.northinterface;

public class ObjectGoalBean {
}
