package com.calnolor.pribetra.domain;

import java.util.List;

/**
 * Answer to a bank's input query: the card fields ("1".."9") that the chosen bank asks for.
 */
public class InputsInfoResult {

	private List inputItems;

	public List getInputItems() {
		return inputItems;
	}

	public void setInputItems(List inputItems) {
		this.inputItems = inputItems;
	}
}
