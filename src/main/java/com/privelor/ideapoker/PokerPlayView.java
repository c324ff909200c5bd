package com.privelor.ideapoker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.privelor.ideago.ExplainPopWnd;

/**
 * Game view: deals and plays the hands through jPokerAPI on the activity's timer ticks, draws the
 * table and takes the user's taps.
 */
public class PokerPlayView extends View {
	public int statemachine = 100;  // 100: 新游戏, 150: 继续上次, 200: 发下一局, 300: 等用户出牌, 400: 等电脑出牌
	public int m_nOrder = 0;
	public int m_nStyleNow = 0;
	public int m_nEachStyle0 = 0;
	public int m_nEachStyle1 = 0;
	private static final String RANKS = "A23456789TJQK", SUITS = "SHCD";
	// Where each player's cards on the table start, as parts of the view's width and height.
	private static final float[] OUT_X = {0.4f, 0.7f, 0.4f, 0.05f}, OUT_Y = {0.5f, 0.3f, 0.1f, 0.3f};
	private UserManualW22 mActivity;
	private jPokerAPI mApi = new jPokerAPI();
	private Bitmap mBackground = null;
	private Paint mPaint = new Paint();
	private int[] mValue = new int[1], mFlag = new int[1];

	public PokerPlayView(UserManualW22 activity) {
		super(activity);
		mActivity = activity;
	}
	public void OnGameRunning() {
		switch (statemachine) {
		case 100:
		case 150:
			// Resuming starts the engine at the saved grade of the current style.
			mApi.Init(m_nStyleNow, statemachine == 100 ? 0 : (m_nStyleNow == 0 ? m_nEachStyle0 : m_nEachStyle1));
		case 200:
			mApi.NewGame();
			mApi.SendCards();
			mBackground = BitmapFactory.decodeStream(mActivity.getPictureFromDB(m_nOrder));
			statemachine = 300;
			break;
		case 400:
			mApi.DoCardOutSend();
			statemachine = 300;
			if (mApi.ReadCardLength(0) == 0) {
				m_nOrder++;
				if (m_nStyleNow == 0)
					m_nEachStyle0 = mApi.GetGrade();
				else
					m_nEachStyle1 = mApi.GetGrade();
				ExplainPopWnd pop = new ExplainPopWnd(mActivity);
				pop.setText("本局结束，当前级数：" + mApi.GetGrade());
				pop.showAtPos(this, Gravity.BOTTOM, 0, 0);
				statemachine = 200;
			}
			break;
		default:
			break;
		}
		invalidate();
	}
	private int cardWidth() {
		return getWidth() / 14;
	}
	private void drawCard(Canvas canvas, int value, int x, int y) {
		int w = cardWidth();
		mPaint.setColor(Color.WHITE);
		canvas.drawRect(x, y, x + w, y + w * 3 / 2, mPaint);
		mPaint.setColor(value / 13 % 2 == 1 ? Color.RED : Color.BLACK);
		// Suit over rank, in the card's left half: on the table the next card covers the right half.
		String label = value >= 52 ? "JK" : SUITS.charAt(value / 13) + "" + RANKS.charAt(value % 13);
		mPaint.setTextSize(w / 2);
		canvas.drawText(label, 0, 1, x + 2, y + w / 2, mPaint);
		canvas.drawText(label, 1, 2, x + 2, y + w, mPaint);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		if (mBackground != null)
			canvas.drawBitmap(mBackground, null, new Rect(0, 0, getWidth(), getHeight()), null);
		int w = cardWidth(), h = w * 3 / 2;
		for (int i = 0; i < mApi.ReadCardLength(0); i++) {
			mApi.ReadCardValue(0, i, mValue, mFlag);
			drawCard(canvas, mValue[0], i * w, getHeight() - h - (mFlag[0] != 0 ? h / 3 : 0));
		}
		for (int p = 0; p < 4; p++) {
			for (int i = 0; i < mApi.ReadOutCardLength(p); i++) {
				mApi.ReadOutCardValue(p, i, mValue, mFlag);
				drawCard(canvas, mValue[0], (int) (OUT_X[p] * getWidth()) + i * w / 2, (int) (OUT_Y[p] * getHeight()));
			}
		}
		mPaint.setColor(Color.YELLOW);
		mPaint.setTextSize(24);
		canvas.drawText("级数 " + mApi.GetGrade(), 8, 32, mPaint);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN || statemachine != 300)
			return true;
		int w = cardWidth(), h = w * 3 / 2;
		int index = (int) event.getX() / w;
		if (event.getY() >= getHeight() - h - h / 3 && index < mApi.ReadCardLength(0)) {
			// A tap on a card of the hand raises or lowers it.
			mApi.ReadCardValue(0, index, mValue, mFlag);
			mApi.ToggleCardUp(index, mFlag[0] != 0 ? 0 : 1, 0);
		} else {
			// A tap elsewhere plays the raised cards, when there are any.
			for (int i = 0; i < mApi.ReadCardLength(0); i++) {
				mApi.ReadCardValue(0, i, mValue, mFlag);
				if (mFlag[0] != 0) {
					mApi.OutMyCards();
					statemachine = 400;
					break;
				}
			}
		}
		invalidate();
		return true;
	}
	public void onDestroy() {
		if (mBackground != null)
			mBackground.recycle();
		mBackground = null;
	}
}
