package com.qualelio.mmcard.scan;

/**
 * Settings for gathering scan results of one field: the length a result must have and how many
 * scans are gathered.
 */
public class ResultsDealer {
	private int result_len = 0;
	private int result_cnt = 0;

	public ResultsDealer() {
	}

	public boolean init(int len, int n) {
		if (len <= 0 || n <= 0) {
			return false;
		}
		result_len = len;
		result_cnt = n;
		return true;
	}

	public boolean isValid() {
		return result_len > 0 && result_cnt > 0;
	}
}
