/*
 * Bottom popup that collects free text and hands it to a caller-supplied callback. Pressing submit
 * passes the typed text to the callback and then closes the window. The close icon, and any touch
 * released above or below pop_layout, close the window without calling the callback. The window
 * spans the full width, wraps its height, takes focus and sits on a translucent black background.
 */
package com.ixlenix.div;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixlenix.R;

public class ApplyRefundWindow extends PopupWindow
{
	/**
	 * Invoked from the submit click with no null check, so the constructor must receive a non-null
	 * callback.
	 */
	onSubmitInterface mOnSubmitInterface;
	private Activity mActivity;
	private View mMenuView;
	private EditText etContext;
	private Button btnSubmit;
	private ImageView ivCloseup;
	public ApplyRefundWindow(final Activity context,onSubmitInterface inter)
	{
		super(context);
		mOnSubmitInterface=inter;
		mActivity=context;
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView=inflater.inflate(R.layout.window_applyrefund, null);
		etContext=(EditText)mMenuView.findViewById(R.id.etContext);
		btnSubmit=(Button)mMenuView.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so it receives the text while the window is
				// still showing.
				mOnSubmitInterface.btnSubmitOnClick(""+etContext.getText().toString());
				ApplyRefundWindow.this.dismiss();
			}
		});
		
		ivCloseup=(ImageView)mMenuView.findViewById(R.id.ivCloseup);
		ivCloseup.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ApplyRefundWindow.this.dismiss();				
			}
		});
		
		this.setContentView(mMenuView);
		
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		
		//设置PopupWindow的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		//设置PopupWindow可获得焦点
		
		this.setFocusable(true);
		
		// The ARGB value is black with alpha 0xb0, which is 176 of 255 or about 69% opaque.
		ColorDrawable dw=new ColorDrawable(0xb0000000);
		
		this.setBackgroundDrawable(dw);
		
		mMenuView.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				int top=mMenuView.findViewById(R.id.pop_layout).getTop();
				int bottom=mMenuView.findViewById(R.id.pop_layout).getBottom();
				// Only the vertical position is tested, so x is ignored. For example, with top=200
				// and bottom=800, a release at y=150 closes the window, while y=500 leaves it
				// open.
				int y=(int)event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					if(y<top||y>bottom)
					{
						ApplyRefundWindow.this.dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, including
				// touches that do not close the window.
				return true;
			}
		}); 
		
		
	}
	public interface onSubmitInterface
	{
		void btnSubmitOnClick(String content);
	}
	

}
