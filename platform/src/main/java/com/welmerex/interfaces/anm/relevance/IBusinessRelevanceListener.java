package com.welmerex.interfaces.anm.relevance;

public interface IBusinessRelevanceListener {
}
