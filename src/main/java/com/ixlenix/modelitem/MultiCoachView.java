/*
 * Inflates a fixed layout and keeps a list of ClassifyItemBean entries passed in through setDates.
 * setDates replaces the list reference without redrawing, so what appears comes from the inflated
 * layout.
 */
package com.ixlenix.modelitem;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixlenix.R;

import java.util.ArrayList;
import java.util.List;

public class MultiCoachView extends LinearLayout {
    Context context;

    List<ClassifyItemBean> list=new ArrayList<>();

    Handler handler;

    public MultiCoachView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MultiCoachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    public void setDates(List<ClassifyItemBean> list) {
        // Keeps the caller's list by reference, so later changes the caller makes to that list are
        // visible here. A null argument is stored as given.
        this.list=list;
    }

    private void initView() {

        View.inflate(context, R.layout.layout_model_monty_coach_view, this);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

    }




}
