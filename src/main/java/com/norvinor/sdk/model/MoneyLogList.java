/*
 * Holds pages of currency history entries plus paging state: the next page index, a total count
 * and an end flag. setMoneyList starts the list, and addMoneyList appends later pages to it.
 */
package com.norvinor.sdk.model;

import java.util.List;

public class MoneyLogList {

	/**
	 * 游币历史列表
	 */
	private List<MoneyLogEntity> moneyList;
	
	/**
	 * 下一页索引
	 */
	private int mPageIndex;
	
	/**
	 * 游币消耗历史分页记录数
	 */
	private int mTotalSize;
	
	/**
	 * 获取游币历史列表
	 * @return
	 */
	public List<MoneyLogEntity> getMoneyList() {
		return moneyList;
	}
	
	/**
	 * 设置游币历史列表
	 * @param moneyList
	 */
	public void setMoneyList(List<MoneyLogEntity> moneyList) {
		this.moneyList = moneyList;
	}

	/**
	 * 追加游币历史列表
	 * @param moneyList
	 */
	public void addMoneyList(List<MoneyLogEntity> moneyList) {
		// Does nothing until setMoneyList has stored a non-null list, so the first page must be
		// set rather than added. The stored list is modified in place, and a null argument makes
		// addAll throw.
		if (this.moneyList != null) {
			this.moneyList.addAll(moneyList);
		}
	}
	
	/**
	 * 获取游币消耗历史分页记录数
	 * @return
	 */
	public int getmTotalSize() {
		return mTotalSize;
	}
	
	/**
	 * 设置游币消耗历史分页记录数
	 * @param mTotalSize
	 */
	public void setmTotalSize(int mTotalSize) {
		this.mTotalSize = mTotalSize;
	}
	
	/**
	 * 获取下一页索引
	 * @return
	 */
	public int getmPageIndex() {
		return mPageIndex;
	}
	
	/**
	 * 设置下一页索引
	 * @param mPageIndex
	 */
	public void setmPageIndex(int mPageIndex) {
		this.mPageIndex = mPageIndex;
	}

	/**
	 * 是否最后一页
	 */
	private boolean isEnd;

	public boolean isEnd() {
		return isEnd;
	}

	public void setEnd(boolean end) {
		isEnd = end;
	}
}
