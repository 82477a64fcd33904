/*
 * Bottom popup that collects a comment and a score, then hands both to a caller-supplied callback.
 * The score starts at 5. Clicking a grid cell reads that cell's Integer from the adapter, shows it
 * in tvScore with the 分 suffix, and passes it back to the adapter through initData. Submit sends
 * the text and the current score, then closes the window. The close icon, and touches released
 * above or below pop_layout, close it without a callback.
 */
package com.ixlenix.div;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.adapter.EvaluationScoreAdapter;

public class EvaluateWindow extends PopupWindow
{
	onSubmitInterface mOnSubmitInterface;
	private Activity mActivity;
	private View mMenuView;
	private EditText etContext;
	private Button btnSubmit;
	private ImageView ivCloseup;
	/**
	 * tvScore is written only after a grid click, so until then it shows whatever text the layout
	 * defines.
	 */
	private GridView gvScore;              //分数选择Grid
	private EvaluationScoreAdapter mAdapter;
	private TextView tvScore;              //选择后的分数
	/**
	 * Starts at 5 to match the initData(5) call below, so the stored score and the adapter agree
	 * before any click.
	 */
	private int mScore=5;
	public EvaluateWindow(final Activity context,onSubmitInterface inter)
	{
		super(context);
		mOnSubmitInterface=inter;
		mActivity=context;
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView=inflater.inflate(R.layout.window_evaluate, null);
		etContext=(EditText)mMenuView.findViewById(R.id.etContext);
		tvScore=(TextView)mMenuView.findViewById(R.id.tvScore);
		gvScore=(GridView)mMenuView.findViewById(R.id.gvScore);
		mAdapter=new EvaluationScoreAdapter(context);
		gvScore.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// The adapter's getItem must return an Integer, or this cast throws
				// ClassCastException. For example, a cell holding 3 sets mScore to 3 and the label
				// to "3分".
				mScore=(Integer)mAdapter.getItem(position);
				tvScore.setText(mScore+"分");
				mAdapter.initData(mScore);
			}
		});
		// The adapter is given its data before it is attached to the grid.
		mAdapter.initData(5);
		gvScore.setAdapter(mAdapter);
		
		btnSubmit=(Button)mMenuView.findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				// If the grid was never touched, the score sent is the initial 5.
				mOnSubmitInterface.btnSubmitOnClick(""+etContext.getText().toString(),mScore);
				EvaluateWindow.this.dismiss();
			}
		});
		
		ivCloseup=(ImageView)mMenuView.findViewById(R.id.ivCloseup);
		ivCloseup.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				EvaluateWindow.this.dismiss();				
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
				// Only the vertical position is tested. For example, with top=200 and bottom=800,
				// a release at y=850 closes the window, while y=400 does not.
				int y=(int)event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP)
				{
					if(y<top||y>bottom)
					{
						EvaluateWindow.this.dismiss();
					}
				}
				// Every touch on the root view is consumed, whether or not it closes the window.
				return true;
			}
		}); 
		
		
	}
	public interface onSubmitInterface
	{
		void btnSubmitOnClick(String content,int score);
	}
	

}
