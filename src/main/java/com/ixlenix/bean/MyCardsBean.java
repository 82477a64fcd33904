/*
 * Pairs an int count with a list of CardListItemBean entries; each is set and read through its own
 * accessor with no checks.
 */
package com.ixlenix.bean;

import java.util.List;

public class MyCardsBean {
	
	/**
	 * Reads 0 until setCardExpiringCount runs, and nothing here ties it to the size of myCardList.
	 */
	private int cardExpiringCount;

	
	private List<CardListItemBean> myCardList;

	public int getCardExpiringCount() {
		return cardExpiringCount;
	}

	public void setCardExpiringCount(int cardExpiringCount) {
		this.cardExpiringCount = cardExpiringCount;
	}

	public List<CardListItemBean> getMyCardList() {
		return myCardList;
	}

	public void setMyCardList(List<CardListItemBean> myCardList) {
		this.myCardList = myCardList;
	}
	
	
	
	

}
