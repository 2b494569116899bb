/*
 * One loan as it is received: every field except progress is a display string, so numbers such as
 * interest and term must be stripped of their units before use.
 */
package com.quavalor.p2papp.model;

/**
 * 标的
 */
public class Model_Tender {
	/**
	 * Passed as the "loanId" extra when the detail screen opens (see DetailTest).
	 */
	private String loanid;
	/** "1"时显示类型标志 */
	private String classify;
	private String title;
	/** 未开始、投标中、满标、还款中、已还款 */
	private String status;
	/** 年化收益，如"12.5%" */
	private String interest;
	/** 期限，如"6个月"、"30天" */
	private String term;
	/** 金额，如"100000元" */
	private String amount;
	/** 投标进度（%） */
	private double progress;
	/** 截止时间，yyyy/MM/dd HH:mm:ss或yyyy-MM-dd HH:mm:ss */
	private String endtime;

	public String getLoanid() {
		return loanid;
	}

	public String getClassify() {
		return classify;
	}

	public String getTitle() {
		return title;
	}

	public String getStatus() {
		return status;
	}

	public String getInterest() {
		return interest;
	}

	public String getTerm() {
		return term;
	}

	public String getAmount() {
		return amount;
	}

	/**
	 * Per the tests, 45.678 is shown as "45.68%", while the progress bar is set to 45.
	 */
	public double getProgress() {
		return progress;
	}

	public String getEndtime() {
		return endtime;
	}
}
