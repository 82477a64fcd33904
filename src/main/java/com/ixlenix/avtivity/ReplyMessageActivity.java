/*
 * Shows the message thread with one other user and lets the user send replies to them. onCreate
 * reads the partner id from the "toId" extra, sets up the title bar and list, and fetches the
 * thread at once through loadData. sendMsg posts the typed text to myApi/sendMsg and, on success,
 * calls loadData again and clears the input, so the list is always rebuilt from the server's
 * answer rather than appended locally. Both requests go through the inherited
 * mAsyncHttpResponseHandler and mHttpUtil, and each call sets its own listener just before
 * posting.
 */
package com.ixlenix.avtivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlenix.R;
import com.ixlenix.adapter.ReplyMessageListAdapter;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.MessageItemBean;
import com.ixlenix.div.SZTitleBar;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息回复
 */
public class ReplyMessageActivity
    extends BaseActivity{
    private SZTitleBar titleBar;
    private EditText edText;
    private Button btnSend;
    private ListView mListview;

    ReplyMessageListAdapter mAdapter;

    /**
     * Partner id: sent as "toId" by sendMsg and as "sendId" by loadData, and handed to the
     * adapter; getIntExtra leaves it 0 when the extra is absent.
     */
    private int mToId;// 给谁发

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replymessage);
        mToId = getIntent().getIntExtra("toId",0);

        initTitleBar();
        initView();
    }

    /*
     *  初始化 titlebar
     * */
    private void initTitleBar(){
        titleBar = (SZTitleBar)findViewById(R.id.titleBar);
        titleBar.setTitle("消息回复",R.color.white);
        titleBar.setLeftClickFinish(this);
    }

    private void initView(){
        edText = (EditText)findViewById(R.id.edText);
        btnSend = (Button)findViewById(R.id.btnSend);
        // Clicks on the send button reach this activity's onClick override.
        btnSend.setOnClickListener(this);

        mListview = (ListView)findViewById(R.id.mListview);
        mAdapter = new ReplyMessageListAdapter(this);
        // The partner id is set on the adapter before it gets any data.
        mAdapter.setOtherId(mToId);
        mListview.setAdapter(mAdapter);

        loadData();
    }

    @Override
    public void onClick(View v){
        // BaseActivity's handling runs first, before the send button is matched.
        super.onClick(v);
        switch(v.getId()){
            case R.id.btnSend:
                sendMsg();
                break;

            default:
                break;
        }
    }

    /*
     * 发送信息
     * */
    private void sendMsg(){
        String content = edText.getText().toString();
        // TextUtils.isEmpty only rejects null or zero length, so a reply of spaces alone is still
        // sent.
        if(TextUtils.isEmpty(content)){
            showToast("发送内容不能为空");
        } else{
            String actionID = "myApi/sendMsg";
            Map <String, String> paramsMap = new HashMap <String, String>();
            paramsMap.put("toId",mToId + "");
            paramsMap.put("content",content);

            mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener(){
                @Override
                public void onGetDate(Object result,int totalCount){
                    // A successful send triggers a reload, so the sent message appears only after
                    // the server returns it.
                    loadData();
                    edText.setText("");
                }

                @Override
                public void onLoadFailed(){
                }

                @Override
                public void onErrorToken(){

                }
            });

            mHttpUtil.post(actionID,paramsMap,mAsyncHttpResponseHandler);
        }
    }

    /*
     * 获取数据
     * */
    private void loadData(){
        String actionID = "myApi/getImMsgDetail";
        Map <String, String> paramsMap = new HashMap <String, String>();
        paramsMap.put("sendId",mToId + "");
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener(){
            @Override
            public void onGetDate(Object result,int totalCount){
                List <MessageItemBean> beans = (List <MessageItemBean>)HttpUtil.getResultBeans(result,MessageItemBean.class);
                // A null result keeps whatever the list already shows.
                if(beans != null){
                    mAdapter.setData(beans);
                    // Scrolls to the newest entry; with 8 messages the target is position 7.
                    mListview.smoothScrollToPosition(mAdapter.getCount() - 1);
                }
            }

            @Override
            public void onLoadFailed(){
            }

            @Override
            public void onErrorToken(){
                // A token error closes the screen while loading; during sending the same callback
                // does nothing.
                ReplyMessageActivity.this.finish();
            }
        });
        mHttpUtil.post(actionID,paramsMap,mAsyncHttpResponseHandler);
    }
}
