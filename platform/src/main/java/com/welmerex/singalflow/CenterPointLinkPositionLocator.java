package com.welmerex.singalflow;

public class CenterPointLinkPositionLocator {
}
