/*
 * Wraps the loan list reply as a list of Model_Tender entries.
 */
package com.quavalor.p2papp.model;

import java.util.List;

/**
 * 标的列表
 */
public class Model_CommonTender {
	private List<Model_Tender> investList;

	public List<Model_Tender> getInvestList() {
		return investList;
	}
}
