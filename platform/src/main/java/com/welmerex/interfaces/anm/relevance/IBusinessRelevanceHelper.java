package com.welmerex.interfaces.anm.relevance;

public class IBusinessRelevanceHelper {
}
