/*
 * Lets the user pick one day and an hour range in a dialog, and keeps the choice in one
 * PickTimeBean that outlives each dialog. dateTimePicKDialog inflates the layout and starts the
 * date picker on today with this object as its listener. It also wires two hour wheels; each
 * change writes the bean and rebuilds the title through refreshTitle. Date changes go through
 * onDateChanged, which reads the picker itself. The positive button hands the bean to the caller's
 * OnReturnListener, and the negative one calls onCancel.
 */
package com.ixlenix.dlg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.ixlenix.R;
import com.ixlenix.bean.PickTimeBean;
import com.ixlenix.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期时间弹出选择框工具类
 * 
 */

public class PickTimePeriodUtil implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener,NumberPicker.Formatter {
	private DatePicker datePicker;
	/**
	 * Assigned from show() in dateTimePicKDialog; refreshTitle writes to it, so no title refresh
	 * may run before then.
	 */
	private AlertDialog ad;
	private String initDateTime;
	private OnReturnListener mListener;
	private Activity activity;
	/**
	 * Created once in the constructor and never replaced, so date and hour choices carry over
	 * between dialogs shown by the same instance.
	 */
	private PickTimeBean mPTbean;
	private List<String> mHourList;

	/**
	 * Rebuilt on every dialog call, so it holds the 24 labels "0:00" to "23:00" rather than
	 * growing.
	 */
	private void initList(){
		mHourList=new ArrayList<String>();
		for(int i=0;i<24;i++){
			mHourList.add(i+":"+"00");
		}
	}
	
	public PickTimePeriodUtil(Activity activity) {
		this.activity = activity;
		mPTbean=new PickTimeBean();
		initDateTime = getCurrentDateTime();
	}

	/**
	 * 以当前日期初始化日期选择控件
	 * 
	 * @param datePicker
	 */
	public void init(DatePicker datePicker) {
		Calendar calendar = Calendar.getInstance();
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
	}

	/**
	 * 弹出日期时间选择框方法
	 * 
	 * @param listener
	 *            回调函数
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public AlertDialog dateTimePicKDialog( OnReturnListener listener) {
		this.mListener = listener;
		LinearLayout dateTimeLayout = (LinearLayout) activity
				.getLayoutInflater().inflate(R.layout.time_period_wheel, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		init(datePicker);

		initList();
		
		NumberPicker npSHour=(NumberPicker) dateTimeLayout.findViewById(R.id.npSHour);
		// The formatter pads single digits, so wheel value 7 shows as "07" while the bean below
		// stores 7 and "7:00".
		npSHour.setFormatter(this);
		npSHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mPTbean.setShour(newVal);
				mPTbean.setShourString(newVal+":"+"00");
				refreshTitle();
			}
		});
		// Neither wheel is bound to the other, so the start hour may be later than the end hour.
		npSHour.setMaxValue(23);
		npSHour.setMinValue(0);
		npSHour.setValue(mPTbean.getShour());

		NumberPicker npEHour=(NumberPicker) dateTimeLayout.findViewById(R.id.npEHour);
		npEHour.setFormatter(this);
		npEHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mPTbean.setEhour(newVal);
				mPTbean.setEhourString(newVal+":"+"00");
				refreshTitle();
			}
		});
		npEHour.setMaxValue(23);
		npEHour.setMinValue(0);
		npEHour.setValue(mPTbean.getEhour());

		ad = new AlertDialog.Builder(activity)
				.setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (mListener != null)
							mListener.onEnsure(mPTbean);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (mListener != null)
							mListener.onCancel();
					}
				}).show();

		// Called only after show() has assigned ad, because refreshTitle() calls ad.setTitle. It
		// fills the date and, on the first dialog, defaults both hours to "00:00" so the title
		// starts as "date 00:00~00:00"; a later dialog starts on the hours picked before, as the
		// wheels do.
		onDateChanged(null, 0, 0, 0);

		return ad;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// A time change refreshes the date and title the same way a date change does.
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// All four arguments are ignored and the date is read from datePicker, so callers may pass
		// null and zeros. datePicker must already be set by dateTimePicKDialog. calendar.set
		// changes only year, month and day and keeps the current time of day.
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth());
		mPTbean.setDate( DateUtil.date2String(calendar.getTime()));
		refreshTitle();
	}
	
	private void refreshTitle () {
		String startHour=mPTbean.getShourString();
		String endHour=mPTbean.getEhourString();
		String dateTime=mPTbean.getDate();
		// An hour that has never been moved on its wheel is null or empty. It is written back as
		// "00:00", so the bean handed to onEnsure carries the same text the title shows.
		if(TextUtils.isEmpty(startHour)){
			startHour="00:00";
			mPTbean.setShourString(startHour);
		}
		if(TextUtils.isEmpty(endHour)){
			endHour="00:00";
			mPTbean.setEhourString(endHour);
		}
		// Example: start wheel at 8 and end wheel at 17 gives "<date> 8:00~17:00", with the date
		// in DateUtil.date2String's format.
		ad.setTitle(dateTime+" "+startHour+"~"+endHour);
	}

	/**
	 * Parses the text with DateUtil.String2DateTime and returns a calendar set to that moment.
	 */
	private Calendar getCalendarByInintData(String initDateTime) {
		Calendar calendar = Calendar.getInstance();

		// 将初始日期时间字符串解析为日期
		
		Date date=DateUtil.String2DateTime(initDateTime);
		calendar.setTime(date);

		return calendar;
	}

	/**
	 * 获取当前日期，格式为yyyy-MM-dd
	 * 
	 * @return
	 */
	public String getCurrentDateTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return formatter.format(curDate);

	}

	/**
	 * 回调接口
	 * 
	 */
	public interface OnReturnListener {
		/**
		 * Receives the util's own bean, not a copy, so its fields change if the same util shows
		 * another dialog.
		 */
		public void onEnsure(PickTimeBean mPTbean);

		public void onCancel();
	}

	@Override
	public String format(int value) {
		String tmpStr = String.valueOf(value);

		// Pads to two digits: 5 becomes "05", while 12 stays "12".
		if (value < 10) {

		      tmpStr ="0" + tmpStr;

		}

		return tmpStr;
		
		
	}
	
}
