/*
 * Shows a row of three text buttons, each opening a fixed activity when tapped. Click handling is
 * wired once in initView, so it never depends on the data; setDate only relabels the buttons from
 * the item's first three children.
 */
package com.ixlenix.modelitem;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.avtivity.AppointCoachActivity;
import com.ixlenix.avtivity.AppointGroupActivity;
import com.ixlenix.avtivity.AppointSiteMActivity;
import com.ixlenix.bean.ModelItem;

public class ButtonView extends LinearLayout {
	Context context;
	TextView tv1;
	TextView tv2;
	TextView tv3;
	ModelItem item = new ModelItem();
	Handler handler;

	public ButtonView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void setDate(ModelItem item) {
		this.item = item;
		setViewDate();
	}

	private void initView() {
		// Inflates into this view itself, so the three text views are found as children of this
		// layout.
		inflate(context, R.layout.layout_model_button_view, this);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, AppointSiteMActivity.class));
			}
		});

		tv2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, AppointCoachActivity.class));

			}
		});

		tv3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, AppointGroupActivity.class));

			}
		});
	}

	private void setViewDate() {
		if (item != null) {
			// getModuleChild must not be null; with fewer than three children no label changes and
			// the layout's own text stays.
			if (item.getModuleChild().size() >= 3) {
				tv1.setText(item.getModuleChild().get(0).getName());
				tv2.setText(item.getModuleChild().get(1).getName());
				tv3.setText(item.getModuleChild().get(2).getName());
			}
		}

	}

}
