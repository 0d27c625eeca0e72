/*
 * Holds an NE id, its score, and a multiset that counts problems for each severity level, one
 * entry per problem.
 */
package com.welmerex.biz.anm.autoinspection.task.result;

import com.welmerex.interfaces.anm.inspection.LevelType;
import com.google.common.collect.Multiset;

public class NeResultBean {

	private int neId;

	private double score;

	/**
	 * Starts as null until it is set, so callers must handle null.
	 */
	private Multiset<LevelType> problemMap;

	public int getNeId() {
		return neId;
	}

	public void setNeId(int neId) {
		this.neId = neId;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public Multiset<LevelType> getProblemMap() {
		return problemMap;
	}

	public void setProblemMap(Multiset<LevelType> problemMap) {
		this.problemMap = problemMap;
	}

}
