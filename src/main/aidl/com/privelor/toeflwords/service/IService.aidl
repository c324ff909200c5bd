package com.privelor.toeflwords.service;

import com.privelor.toeflwords.service.ICallback;

interface IService {
	void registerCallback(ICallback cb);
	void unregisterCallback(ICallback cb);
	void OpenDbWords(int nWordSet);
	String quertyAPictureNameSvr(int nTable, int nId);
	int quertyAPictureNextIDSvr(int nTable, int nId);
	byte[] quertyAPictureDirSvr(int nTable, int nId);
}
