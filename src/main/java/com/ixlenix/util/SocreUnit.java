/*
 * Maps a numeric score to one of ten score images in half-point steps. getLevel computes the
 * level, and setSocrePic clamps it to 1–10 before indexing the SCORE table.
 */
package com.ixlenix.util;

import android.widget.ImageView;

import com.ixlenix.R;

/**
 * 分数符转换图片
 * 
 */
public class SocreUnit {
	public static float Dial = 0.5f;
	public static float MaxF = 5.0f;
	/**
	 * Index i holds the image for level i+1, so with the default step, level 10 corresponds to a
	 * score of 5.0.
	 */
	private static int[] SCORE = { R.mipmap.score_1, R.mipmap.score_2, R.mipmap.score_3,R.mipmap.score_4, R.mipmap.score_5,
		R.mipmap.score_6, R.mipmap.score_7, R.mipmap.score_8, R.mipmap.score_9, R.mipmap.score_10 };

	/**
	 * 方法名称:setSocrePic 
	 * 方法描述:  分数转换为图片
	 * @param f
	 * @param v 图片显示控件
	 */
	public static void setSocrePic(float f, ImageView v) {
		int level = getLevel(f);
		if (level > SCORE.length)
			level = SCORE.length;
		if (level < 1)
			level = 1;
		v.setImageResource(SCORE[level - 1]);
	}
	
	// 按步长计算分数档位，0分按满分处理
	private static int getLevel(float f) {
		int level = 0;
		// A score of exactly zero is shown at the top level: 5.0 / 0.5 = 10.
		if (0.0f == f)
			level = (int) (MaxF / Dial);
		else {
			float ff = f;
			// Counts whole half-steps, then rounds the remainder. 3.2 gives 6 steps with 0.2 left,
			// below 0.25, so level 6; 3.3 leaves 0.3 and becomes level 7. Negative scores skip the
			// loop and return 0, which setSocrePic raises to 1.
			while (ff >= Dial) {
				ff = ff - Dial;
				level++;
			}
			if (ff >= Dial / 2)
				level++;
		}
		return level;
	}
}
