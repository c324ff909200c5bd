/*
 * Plain stand-in for the native card engine "ideapoker" behind jPokerAPI, which holds the game's
 * full rules and AI and is not rebuilt here. Four players; 54 cards, value v with suit v/13 and
 * rank v%13, 52 and 53 the jokers. Player 0 is the user; players 1 to 3 play their first card.
 */
#include <jni.h>
#include <stdlib.h>
#include <time.h>

#define API(type, name) JNIEXPORT type JNICALL Java_com_privelor_ideapoker_jPokerAPI_##name

static int deck[54], hand[4][13], up[13], handLen[4], out[4][13], outLen[4], grade;

static void readCard(JNIEnv *env, int value, int flag, jintArray pValue, jintArray pFlag)
{
	(*env)->SetIntArrayRegion(env, pValue, 0, 1, &value);
	(*env)->SetIntArrayRegion(env, pFlag, 0, 1, &flag);
}

API(jint, Init)(JNIEnv *env, jobject self, jint nInitStyle, jint nSpecial)
{
	srand(time(NULL));
	grade = nSpecial;
	return 0;
}

API(jint, GetGrade)(JNIEnv *env, jobject self)
{
	return grade;
}

API(void, NewGame)(JNIEnv *env, jobject self)
{
	for (int i = 0; i < 54; i++)
		deck[i] = i;
	for (int i = 53; i > 0; i--) {
		int j = rand() % (i + 1), t = deck[i];
		deck[i] = deck[j];
		deck[j] = t;
	}
	for (int p = 0; p < 4; p++)
		handLen[p] = outLen[p] = 0;
}

API(jint, SendCards)(JNIEnv *env, jobject self)
{
	for (int i = 0; i < 52; i++)
		hand[i % 4][handLen[i % 4]++] = deck[i];
	for (int i = 0; i < 13; i++)
		up[i] = 0;
	return 0;
}

API(jint, ReadCardLength)(JNIEnv *env, jobject self, jint nPci)
{
	return handLen[nPci];
}

API(jint, ReadCardValue)(JNIEnv *env, jobject self, jint nPci, jint nIndex, jintArray pValue, jintArray pFlag)
{
	readCard(env, hand[nPci][nIndex], nPci == 0 && up[nIndex], pValue, pFlag);
	return 0;
}

API(jint, ReadOutCardLength)(JNIEnv *env, jobject self, jint nPci)
{
	return outLen[nPci];
}

API(jint, ReadOutCardValue)(JNIEnv *env, jobject self, jint nPci, jint nIndex, jintArray pValue, jintArray pFlag)
{
	readCard(env, out[nPci][nIndex], 0, pValue, pFlag);
	return 0;
}

API(jint, ToggleCardUp)(JNIEnv *env, jobject self, jint nIndex, jint nIsUp, jint nType)
{
	up[nIndex] = nIsUp;
	return nIsUp;
}

/* The user's raised cards go to the table in place of the last trick. */
API(void, OutMyCards)(JNIEnv *env, jobject self)
{
	int kept = 0;
	for (int p = 0; p < 4; p++)
		outLen[p] = 0;
	for (int i = 0; i < handLen[0]; i++) {
		if (up[i])
			out[0][outLen[0]++] = hand[0][i];
		else
			hand[0][kept++] = hand[0][i];
	}
	handLen[0] = kept;
	for (int i = 0; i < 13; i++)
		up[i] = 0;
}

API(jint, DoCardOutSend)(JNIEnv *env, jobject self)
{
	for (int p = 1; p < 4; p++) {
		outLen[p] = 0;
		if (handLen[p] > 0) {
			out[p][outLen[p]++] = hand[p][0];
			handLen[p]--;
			for (int i = 0; i < handLen[p]; i++)
				hand[p][i] = hand[p][i + 1];
		}
	}
	if (handLen[0] == 0)
		grade++;
	return 0;
}
