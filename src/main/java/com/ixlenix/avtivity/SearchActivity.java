/*
 * Implements a search screen where the user picks a search category from a spinner, types a query,
 * and sees results in a fragment swapped into one container. The category is tracked as a string
 * code in mType, set from the spinner or from a tapped history entry, and showResult maps that
 * code to a result fragment. Past searches live in records, newest first and capped at eight,
 * shown in a grid. They are loaded from a SharedPreferences string before the views are built and
 * written back as "content,type&" entries in onDestroy.
 */
package com.ixlenix.avtivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlenix.R;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.base.BaseFragmentActivity;
import com.ixlenix.fragment.ClassSearchFragment;
import com.ixlenix.fragment.CoachSearchFragment;
import com.ixlenix.fragment.CourseSearchFragment;
import com.ixlenix.fragment.GroupsSearchFragment;
import com.ixlenix.fragment.MatchSearchFragment;
import com.ixlenix.fragment.NewsSearchFragment;
import com.ixlenix.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity {

    private ImageView ivBack;
    ListView listView;
    private TextView tvCancel;
    private EditText etSearchKey;
    private Spinner SearchType;
    private ImageView ivSearch;
    private LinearLayout llRecords;
    private GridView gvPastRecords;
    /**
     * Search history, newest at index 0, at most eight entries; the grid adapter holds this same
     * list, so changes here show up after adapter.setData.
     */
    List<RecordBean> records;
    private gvPastRecordsAdapter adapter;
    /**
     * Spinner options in display order; a spinner position is an index into this list, so
     * positions 0 to 4 map to codes "40", "10", "30", "20", "32".
     */
    List<typebean> mList = new ArrayList<typebean>();
    /*
     * 当前搜索的类型
     */
    private String mType;
    BaseFragment fragment;
    /**
     * Spinner position to select on start, read from the launching intent.
     */
    private int initChoices;
    List<?> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // A missing extra gives 0, which selects the first option, code "40".
        initChoices = getIntent().getIntExtra("initChoices", 0);
        // Must run before initViews, which builds the grid adapter from records.
        initRecords();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // History added during the session is persisted only here, when the activity is destroyed.
        PreservingRecords();
    }

    private void initViews() {
        llRecords = (LinearLayout) findViewById(R.id.llRecords);
        listView = (ListView) findViewById(R.id.fg_second_listview);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        etSearchKey = (EditText) findViewById(R.id.et_searchKey);
        etSearchKey.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the release of Enter, so one press runs one search, not one on
                // down and one on up.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(SearchActivity.this
                                            .getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it.
                return false;
            }
        });
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        gvPastRecords = (GridView) findViewById(R.id.gv_pastRecords);
        adapter = new gvPastRecordsAdapter(SearchActivity.this, records);
        gvPastRecords.setAdapter(adapter);
        gvPastRecords
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView,
                                            View view, int position, long id) {
                        RecordBean bean = (RecordBean) adapter.getItem(position);
                        mType = bean.type;
                        // Selecting the matching spinner row also fires onItemSelected, which sets
                        // mType to the same code; a code with no spinner row leaves the spinner
                        // unchanged while mType keeps the record's code.
                        for (int k = 0; k < mList.size(); k++) {
                            if (mType.equals(mList.get(k).type)) {
                                SearchType.setSelection(k, true);
                            }
                        }
                        etSearchKey.setText("" + bean.content);
                        // Replaying a history entry calls showResult directly, so the entry is not
                        // re-added or moved to the front.
                        showResult("" + bean.content);
                    }
                });
        // getmList appends the five options to mList each time it is called; it is called once,
        // here.
        MySpinnerAdapter spinnerAdapter = new MySpinnerAdapter(this, getmList());
        SearchType = (Spinner) findViewById(R.id.SearchType);
        SearchType.setAdapter(spinnerAdapter);
        SearchType
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        mType = mList.get(position).type;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
        // Fires onItemSelected, giving mType its initial code before any search can run.
        SearchType.setSelection(initChoices);
    }

    private void search() {
        // The trimmed text is shown and then recorded under the current mType, so "yoga" searched
        // under "10" becomes history entry ("yoga", "10").
        String searchContext = this.etSearchKey.getText().toString().trim();
        showResult(searchContext);
        addRecords(mType, searchContext);
    }

    private void showResult(String searchContext) {
        FragmentManager m = getSupportFragmentManager();
        FragmentTransaction trx = m.beginTransaction();
        // Hides the history panel once results are requested.
        llRecords.setVisibility(View.GONE);
        // Each code picks a result fragment that replaces whatever is in rlFragment. A code with
        // no case gets no fragment and no commit, but the history panel is still hidden.
        switch (mType) {
            case "40":
                fragment = new MatchSearchFragment(searchContext);
                trx.replace(R.id.rlFragment, fragment).commit();
                break;
            case "41":
                fragment = new NewsSearchFragment(searchContext);
                trx.replace(R.id.rlFragment, fragment).commit();
                break;
            case "30":
                fragment = new GroupsSearchFragment(searchContext);
                trx.replace(R.id.rlFragment, fragment).commit();
                break;
            case "10":
                fragment = new CoachSearchFragment(searchContext);
                trx.replace(R.id.rlFragment, fragment).commit();
                break;
            case "52"://课程
                fragment = new CourseSearchFragment(searchContext);
                trx.replace(R.id.rlFragment, fragment).commit();
                break;
            case "32":     //俱乐部班级
                // Codes "32" and "20" both use ClassSearchFragment and pass the code on to it.
                fragment = new ClassSearchFragment(searchContext, "32");
                trx.replace(R.id.rlFragment, fragment).commit();
                break;
            case "20":     //教练班级
                fragment = new ClassSearchFragment(searchContext, "20");
                trx.replace(R.id.rlFragment, fragment).commit();
                break;


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                etSearchKey.setText("");
                break;
            default:
                break;
        }

    }

    public List<typebean> getmList() {
        mList.add(new typebean("资讯", "40"));
        mList.add(new typebean("教练", "10"));
        mList.add(new typebean("俱乐部", "30"));
        mList.add(new typebean("教练班级", "20"));
        mList.add(new typebean("俱乐部班级", "32"));
        return mList;
    }

    public void initRecords() {
        // With no stored value, the default "" yields an empty list.
        records = getRecords(SharedPreferencesUtil.getString(SearchActivity.this,
                "SearchRecords", ""), "&", ",");
    }

    private void PreservingRecords() {
        String s = "";
        // Builds "content,type&" per record, the format getRecords reads back; records
        // [("yoga","10"), ("run","40")] give "yoga,10&run,40&".
        for (int i = 0; i < records.size(); i++) {
            s = s + records.get(i).content + "," + records.get(i).type + "&";
        }
        SharedPreferencesUtil.setString(SearchActivity.this, "SearchRecords", s);
    }

    public void addRecords(String p_type, String P_content) {
        RecordBean r = new RecordBean();
        r.content = P_content;
        r.type = p_type;
        for (int i = 0; i < records.size(); i++) {
            // Skips a search whose content and type both match an existing entry, leaving the
            // order as it is.
            if (r.content.equals(records.get(i).content) && r.type.equals(records.get(i).type)) {
                return;
            }
        }
        // Drops the oldest entry at index 7 before inserting at the front; with eight entries this
        // keeps the count at eight.
        if (records.size() >= 8)
            records.remove(7);
        records.add(0, r);
        // Passes the same list object back; the effect is to notify the grid to redraw.
        adapter.setData(records);
    }

    /**
     * Splits on key1 into entries, then splits each entry at the first key2 into content and type.
     * HTML leftovers "&nbsp;", "<p>" and "</p>" are removed before splitting.
     */
    public static List<RecordBean> getRecords(String parameters, String key1,
                                              String key2) {
        List<RecordBean> r = new ArrayList<RecordBean>();
        RecordBean bean = null;
        // split treats key1 as a regular expression ("&" matches itself) and drops trailing empty
        // pieces, so "yoga,10&" gives one piece.
        String[] parametersGroup = parameters.replaceAll("&nbsp;", "")
                .replaceAll("</p>", "").replaceAll("<p>", "").split(key1);
        for (String parameter : parametersGroup) {
            if (!TextUtils.isEmpty(parameter)) {
                int andindex = parameter.indexOf(key2);
                // Requiring an index above 0 skips pieces with no key2 and pieces with empty
                // content; "yoga,10&,40&x" yields only ("yoga", "10").
                if (andindex > 0) {
                    bean = new RecordBean();
                    bean.content = parameter.substring(0, andindex);
                    // The type starts one character after key2, which assumes key2 is a single
                    // character.
                    bean.type = parameter.substring(andindex + 1);
                    r.add(bean);
                }
            }
        }
        return r;
    }

    /**
     * Grid adapter showing each history entry's content on a button; item positions match indexes
     * in the current list.
     */
    public class gvPastRecordsAdapter extends BaseAdapter {
        private List<RecordBean> listRecords;
        private LayoutInflater inflater;

        public gvPastRecordsAdapter(Context p_context,
                                    List<RecordBean> p_listRecords) {
            listRecords = p_listRecords;
            inflater = LayoutInflater.from(p_context);
        }

        public void setData(List<RecordBean> p_listRecords) {
            listRecords = p_listRecords;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and tags a holder only for new rows; recycled rows reuse the stored button.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.search_pastrecords_item, null);
                holder.button = (Button) convertView
                        .findViewById(R.id.btn_RecordsItem);
                holder.button.setBackgroundResource(R.drawable.register_ed_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String itemRecords = listRecords.get(position).content;
            holder.button.setText(itemRecords);
            return convertView;
        }

        private class ViewHolder {
            Button button;
        }

        @Override
        public int getCount() {
            return listRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return listRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    /**
     * One history entry: the searched text and the category code it was searched under.
     */
    static class RecordBean {
        public String content;
        public String type;
    }

    /**
     * Spinner option pairing a display name with its category code.
     */
    public class typebean {
        public String name;
        public String type;

        typebean(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }

    public class MySpinnerAdapter extends BaseAdapter {
        private Context mContext;
        private List<typebean> mList;

        public MySpinnerAdapter(Context c, List<typebean> list) {
            mContext = c;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and never reuses convertView; each row shows the
            // option's name.
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.spinner_item_searchtype, null);
            if (null != view) {
                TextView tvType = (TextView) view.findViewById(R.id.tvType);
                tvType.setText("" + mList.get(position).name);
            }
            return view;
        }
    }
}
