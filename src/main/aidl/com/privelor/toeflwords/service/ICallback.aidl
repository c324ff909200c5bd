package com.privelor.toeflwords.service;

interface ICallback {
	void showResult(in byte[] result);
	void showResultName(String result);
	void showResultDetailed(String result);
}
