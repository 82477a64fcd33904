/*
 * A dropdown popup that lists the options of one filter, chosen by filterIndex, as a single-choice
 * list one third of the screen wide. The options are read from stored preferences, and the first
 * option is marked if none is selected. A tap marks only the tapped option and writes the list
 * into the stored system settings under the same filter index. It then saves those settings back
 * to preferences as JSON, asks SecondFragment to reload if it exists, and closes the popup.
 */
package com.ixlenix.div;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.ixlenix.R;
import com.ixlenix.adapter.FilterPopAdapter;
import com.ixlenix.bean.FilterItem;
import com.ixlenix.bean.FilterListItem;
import com.ixlenix.bean.SystemInfoBean;
import com.ixlenix.fragment.SecondFragment;
import com.ixlenix.util.SharedPreferencesUtil;

import java.util.ArrayList;

/**
 * @Fuction：弹出界面view
 */
public class PopFilterView extends PopupWindow
{

    Context context;
    ListView lv;
    /**
     * Screen width in pixels. It sets the popup width to w / 3 and the horizontal offset of each
     * filter's dropdown.
     */
    int w;

    private FilterPopAdapter adapter;
    private ArrayList<FilterItem> list = new ArrayList<>();
    private int index;
    SystemInfoBean mResponse;

    public PopFilterView(final Context context, int filterIndex)
    {
        super();
        this.context = context;
        this.index = filterIndex;
        list = getFilter();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_address_pop_vie, null);
        adapter = new FilterPopAdapter(context, list);
        // 设置弹窗的View
        this.setContentView(view);
        lv = (ListView) view.findViewById(R.id.lvAddressPop);
        lv.setAdapter(adapter);

        // The context is cast to Activity to reach its WindowManager, so it must be an Activity or
        // this throws ClassCastException.
        int h = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
        w = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        mResponse = SharedPreferencesUtil.getSystemInfo(context);
        // 设置弹窗的尺寸
        this.setWidth(w / 3);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹窗可触
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹窗的背景
        this.setBackgroundDrawable(dw);
        // 没有选中项时默认选中第一项
        for (int j = 0; j < list.size(); j++)
        {
            // Example: for three options all unselected, nothing happens until j reaches 2, the
            // last index, and then option 0 is marked. If any option is already selected the loop
            // stops there. An empty list is left as it is.
            if (!list.get(j).isSelect)
            {
                if (j == list.size() - 1)
                {
                    list.get(0).isSelect = true;
                }
            } else
            {
                break;
            }
        }
        adapter.setData(list);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Clears every other option so exactly one stays selected.
                for (int i = 0; i < list.size(); i++)
                {
                    if (i != position)
                    {
                        list.get(i).isSelect = false;
                    } else
                    {
                        list.get(i).isSelect = true;
                    }
                }
                (mResponse.getMatchFilters().get(index)).setFilterValue(list);
                Gson mGson = new Gson();
                SharedPreferencesUtil.setString(context, "key_system_setting", mGson.toJson(mResponse));
                if (SecondFragment.instance!=null) {
                    SecondFragment.instance.loadData();
                }
                hidePop();
            }
        });
    }

    /**
     * Reads the option list for the current index from the stored filter list. Because of the
     * cast, the stored value must be an ArrayList.
     */
    private ArrayList<FilterItem> getFilter()
    {
        return (ArrayList<FilterItem>) SharedPreferencesUtil.getFilterList(context).get(index).getFilterValue();
    }

    public void showPopupWindow(View parent)
    {

        if (!this.isShowing())
        {
            // Each filter's popup drops down under its own third of the screen. For example, index
            // 2 is offset by 2 * (w / 3). Index 0 gives an offset of 0 on either branch.
            if (index != 0)
            {
                this.showAsDropDown(parent, index * (w / 3), 0);
            } else
            {
                this.showAsDropDown(parent, index * this.getWidth(), 0);
            }

        } else
        {
            // Calling this while the popup is showing closes it instead, so the same anchor tap
            // toggles the popup.
            this.dismiss();
        }
    }

    // 隐藏窗口
    public void hidePop()
    {
        this.dismiss();
    }

    /**
     * start Activity To class
     *
     * @param cla
     */
    private void startActivityForCla(Class cla)
    {
        // Starts the given activity class with an explicit intent from the stored context.
        Intent i = new Intent();
        i.setClass(context, cla);
        context.startActivity(i);
    }
}
