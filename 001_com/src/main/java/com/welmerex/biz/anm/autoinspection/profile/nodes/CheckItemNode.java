package com.welmerex.biz.anm.autoinspection.profile.nodes;

public class CheckItemNode {
}
