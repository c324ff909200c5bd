/*
 * Declares the native poker engine as Java methods. The library "ideapoker" supplies them and is
 * loaded when the class is first initialized. Integer parameters go to native code as passed. The
 * int and char arrays are handed to native code, which can write into them, so callers must
 * allocate them first.
 */
package com.privelor.ideapoker;

public class jPokerAPI { 
   public native int Init(int nInitStyle, int nSpecial); 
   public native int IsStarting(); 
   public native int GetGrade(); 
   public native int ToggleCardUp(int nIndex, int nIsUp, int nType); 
   public native int CheckButtonTrump(int wParam);
   public native int SendCards();
   public native int SendCards2(int nStyle0FreeCallLand);
   public native int SendCards3();
   public native int SendCards4();
   public native int ReadHideCardValue(int nPci, int pValue[], int pFlag[]); 
   public native int ReadCardValue(int nPci, int nIndex, int pValue[], int pFlag[]); 
   public native int ReadCardLength(int nPci); 
   public native int IsHandButtonShown(); 
   public native void  CheckMyCards();
   public native void  SetHandButton();
   public native void  SetTrumpButtons();
   public native void  OutMyCards();
   public native int DoCardOutSend();
   public native int ReadTrumpCardValue(int nTrumpStart[], int nIndex, int pValue[], int pFlag[]); 

   public native int ReadOutCardValue(int nPci, int nIndex, int pValue[], int pFlag[]);
   public native int ReadOutCardLength(int nPci); 
   
   public native int GetTrumpIndex(int nTrumpStart, int nRemoveData[], int pIndex[], int pFlag[]); 
   public native void OtherThreeTrump(int nShowNowIndex, int nShowEndIndex);
   public native void GetGradeOffset(int nHandTrump[], int pDataGot[]);
   
   public native void PrepareNewGame(); 
   public native void SetException(int nException); 
   public native void NewGame(); 
   public native int LoadGame(char lpData[]);
   public native int LoadGameInf(int nDataType, int nParam1, int nParam2, int nParam3);
   public native int SaveGame(char lpData[]); 
   static {
      // Runs once, before any native method can be called. If the library is missing, this throws
      // UnsatisfiedLinkError when the class is first used.
      System.loadLibrary("ideapoker");
   }
}
