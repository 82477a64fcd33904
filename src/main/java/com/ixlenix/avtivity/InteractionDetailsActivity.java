/*
 * Shows one interaction post, looked up by the id in the launching intent, and lets the viewer
 * like it, comment or reply, load more comments, share it, and either delete it (own post) or
 * report it (someone else's). onCreate reads the extras and calls initView, which binds the views
 * and starts loadData. The post request's success callback fills mBean and calls setViewData,
 * which rebuilds the banner, liker avatars, tags and comment rows. Liking and commenting both end
 * in refresh, which reloads the post, while a successful delete finishes the screen with a result
 * code. The fields flag and toId are set by comment clicks and read by a layout listener and the
 * input's focus listener, which keeps the reply target in step with the soft keyboard.
 */
package com.ixlenix.avtivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixlenix.R;
import com.ixlenix.adapter.CommentListAdapter;
import com.ixlenix.banner.BannerRollingHDPager;
import com.ixlenix.base.BaseActivity;
import com.ixlenix.bean.CommentBean;
import com.ixlenix.bean.InteractionItemBean;
import com.ixlenix.bean.LikeUserBean;
import com.ixlenix.bean.LoginInfoBean;
import com.ixlenix.bean.TagBean;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.div.SelectPicPopupWindow;
import com.ixlenix.networkutil.HttpUtil;
import com.ixlenix.networkutil.MyAsyncHttpResponseHandler;
import com.ixlenix.share.UmengShareUtil;
import com.ixlenix.util.DateUtil;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.SharedPreferencesUtil;
import com.ixlenix.util.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InteractionDetailsActivity extends BaseActivity {
    private LinearLayout llDelete;
    private ImageView ivDelete;
    private LinearLayout llMode;
    private ListView lvComment;
    private LinearLayout llLikeUser;
    private RoundImageView rivHead;
    private TextView tvName;
    private TextView tvLike;
    private TextView tvTime;
    private TextView tvLocation;
    private TextView tvContent;
    private LinearLayout llTags;
    private LinearLayout llComment;
    private TextView tvSend;
    private TextView tvMoreCommect;
    View decorView;
    private EditText etInput;
    private ImageView ivSex;
    private InteractionItemBean mBean;
    /**
     * Result codes for the caller: mResultCode holds the refresh code after a comment is posted,
     * but FinishAndBefore passes only the delete code to setResult.
     */
    public static final int ResultCode_InterDetails_Refresh = 10001;
    public static final int ResultCode_InterDetails_Delete = 10002;
    private ImageView ivBack;
    private ImageView ivShare;
    private LinearLayout llshare;
    private String mInteractId;
    /**
     * Photo index from the "index" extra, 0 if absent, handed to the banner together with the
     * photo list.
     */
    private int mCurrentIndex;
    private LinearLayout llLikeUserHead;
    /**
     * Logged-in user's id, read from the stored login JSON in setViewData and 0 until then; it is
     * compared as text with comment sender ids to block replying to oneself.
     */
    private int mUserId;
    /**
     * Share description; setViewData replaces it with the post content, or with a single space
     * when the content is empty.
     */
    private String spintroduction = "推广介绍";
    private CommentListAdapter mCommentAdapter;


    /**
     * Share defaults that setViewData overwrites; shareImage changes only when the post has at
     * least one photo.
     */
    private String shareUrl = "http://www.baidu.com";
    private String shareTitle = "标题";
    private String shareImage = "http://www.baidu.com";
    /**
     * 0 means nothing has changed; set to one of the two result codes above after a successful
     * comment or delete.
     */
    private int mResultCode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interaction_details);
        // A missing extra leaves this null, and the string concatenation in loadData would then
        // send the text "null" as the id.
        mInteractId = getIntent().getStringExtra("interactId");
        mCurrentIndex = getIntent().getIntExtra("index", 0);
        // Lets the window resize when the soft keyboard opens, so the comment input and send
        // button stay on screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
    }

    private void initView() {
        ivSex = (ImageView) findViewById(R.id.ivSex);

        ivShare = (ImageView) findViewById(R.id.ivShare);
        ivShare.setOnClickListener(this);


        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        rivHead = (RoundImageView) findViewById(R.id.rivHead);
        tvName = (TextView) findViewById(R.id.tvName);
        tvLike = (TextView) findViewById(R.id.tvLike);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvLocation = (TextView) findViewById(R.id.tvLocation);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvSend = (TextView) findViewById(R.id.tvSend);
        tvMoreCommect = (TextView) findViewById(R.id.tvMoreCommect);
        etInput = (EditText) findViewById(R.id.etInput);
        // Keeps the input from taking focus at startup, so the focus listener does not open the
        // keyboard before the user asks for it.
        etInput.clearFocus();
        llDelete = (LinearLayout) findViewById(R.id.llDelete);
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        llshare = (LinearLayout) findViewById(R.id.llshare);
        llMode = (LinearLayout) findViewById(R.id.llMode);
        llLikeUser = (LinearLayout) findViewById(R.id.llLikeUser);
        llTags = (LinearLayout) findViewById(R.id.llTags);
        llComment = (LinearLayout) findViewById(R.id.llComment);
        lvComment = (ListView) findViewById(R.id.lvComment);
        mCommentAdapter = new CommentListAdapter(this);
        lvComment.setAdapter(mCommentAdapter);
        lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommentBean bean = (CommentBean) mCommentAdapter.getItem(position);
                // The tapped comment's sender becomes the reply target that the send button passes
                // to Comment.
                toId = bean.getSendId() + "";
                if (("" + mUserId).equals(toId)) {
                    showToast("不能自己评论自己");
                } else {
                    // flag is lowered so the layout listener cannot clear focus while the keyboard
                    // is still opening, and a background thread raises it 300 ms later. Clearing
                    // focus before requesting it makes the request a real focus change, so the
                    // focus listener fires and shows the keyboard.
                    flag = false;
                    etInput.clearFocus();
                    etInput.setHint("回复" + bean.getsNickname());
                    etInput.setTag("");
                    etInput.requestFocus();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(300);
                                flag = true;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
        llLikeUserHead = (LinearLayout) findViewById(R.id.llLikeUserHead);
        // decorView must be assigned before the layout listener is registered, because the
        // listener measures it on every pass.
        decorView = getWindow().getDecorView();
        addOnSoftKeyBoardVisibleListener(this);
        // Runs last so every view is bound before the response reaches setViewData.
        loadData();
    }


    public void loadData() {
        String actionID = "homeApi/getInteractDetail";

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("interactId", mInteractId + "");
        // The listener is set on the inherited handler right before posting. The failure and
        // token-error callbacks are empty, so a failed load leaves the screen as it was.
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                // The response is parsed into mBean, and setViewData then builds the whole screen
                // from it.
                mBean = HttpUtil.getResultBean(data,
                        InteractionItemBean.class);
                setViewData();
            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onErrorToken() {
            }

        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);

    }


    /**
     * 弹出式菜单 popupwindow
     */
    private SelectPicPopupWindow sPopWindow;

    /**
     * Fills the screen from mBean. It runs after the first load and again after every refresh,
     * which is why each dynamic container is emptied before it is rebuilt.
     */
    private void setViewData() {
        spintroduction = mBean.getContent();
        if (TextUtils.isEmpty(spintroduction)) {
            spintroduction = " ";
        }
        shareUrl = mBean.getShareUrl();
        shareTitle = mBean.getNickname() + "的动态";
        if (mBean.getPhotos() != null && mBean.getPhotos().size() > 0) {
            shareImage = mBean.getPhotos().get(0).getImg();
        }
        tvName.setText(mBean.getNickname());
        ImageLoaderUtil.loadImg(mBean.getHead(), rivHead);
        tvTime.setText(DateUtil.getAgoTime(mBean.getCreatetime()));
        // A null or empty place shows the fixed fallback text instead of a blank label.
        if (mBean.getPlace() != null && !"".equals(mBean.getPlace())) {
            tvLocation.setText(mBean.getPlace());
        } else {
            tvLocation.setText("隐身了");
        }
        tvContent.setText(mBean.getContent());

        try {
            // The login record is stored as JSON under "key_user_info". Any exception in this
            // block is caught, so the delete/report row then gets no click handler while the rest
            // of the screen still fills.
            String s = SharedPreferencesUtil.getString(this, "key_user_info", "");
            LoginInfoBean loginInfoBean = JSON.parseObject(s, LoginInfoBean.class);
            mUserId = loginInfoBean.getUser_id();
            // On the viewer's own post the row deletes the post after a confirmation popup; on
            // anyone else's post it opens the report screen.
            if (mBean.getUserId() == mUserId) {
                ivDelete.setImageResource(R.mipmap.clearcache);
                llDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sPopWindow = new SelectPicPopupWindow(InteractionDetailsActivity.this, new View.OnClickListener() {
                            //实现popupwindow的onclick
                            @Override
                            public void onClick(View v) {
                                //点击Popupwindow的确定按钮
                                if (v.getId() == R.id.btn_take_photo) {
                                    // Only the popup's btn_take_photo button, labelled as the
                                    // confirm action, deletes the post; every click on the popup,
                                    // including this one, dismisses it.
                                    deleteInteract(mBean.getInteractId() + "");
                                }
                                sPopWindow.dismiss();
                            }
                        });
                        sPopWindow.setSelectText("确认");
                        //设置菜单显示的位置
                        sPopWindow.showAtLocation(findViewById(R.id.flt_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                });

            } else {
                ivDelete.setImageResource(R.mipmap.jubao);
                llDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //点击举报id
                        ReportPicActivity.Activitystart(mContext, mBean.getInteractId() + "");


                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A sex value of "2" shows the woman icon; any other value, null included, shows the man
        // icon.
        if ("2".equals(mBean.getSex())) {
            ivSex.setBackgroundResource(R.mipmap.woman1);
        } else {
            ivSex.setBackgroundResource(R.mipmap.man1);
        }

        // A new banner replaces the old one on each load, starting at mCurrentIndex.
        llMode.removeAllViews();
        BannerRollingHDPager banner = new BannerRollingHDPager(this);
        banner.setBannerList2PicBean(mBean.getPhotos(), mCurrentIndex);
        llMode.addView(banner);


        // Re-registered on every load so the click always sends the current post's id.
        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseInteract(mBean.getInteractId() + "");
            }
        });
        tvLike.setText(mBean.getInteractPraiseTotalCount() + "");
        llLikeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InteractionDetailsActivity.this, LikeUserListActivity.class);
                intent.putExtra("interactId", mBean.getInteractId() + "");
                startActivity(intent);
            }
        });
        llLikeUserHead.removeAllViews();
        List<LikeUserBean> likeUsers = mBean.getInteractPraise();
        for (int i = 0; i < likeUsers.size(); i++) {
            RoundImageView riv = new RoundImageView(this);
            // Each liker avatar is 31 dp square, with 5 px margins on the left and right, added in
            // the order the server returns.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mContext, 31), UIUtil.dip2px(mContext, 31));
            layoutParams.setMargins(5, 0, 5, 0);
            riv.setLayoutParams(layoutParams);
            ImageLoaderUtil.loadImg(likeUsers.get(i).getHead(), riv);
            llLikeUserHead.addView(riv);
        }

        List<TagBean> tagList = mBean.getInteractTags();
        llTags.removeAllViews();
        for (int i = 0; i < tagList.size(); i++) {
            TextView textView = new TextView(this);
            // Each tag is shown as one single-line blue label with a "#" prefix.
            textView.setText("#" + tagList.get(i).getTag() );
            textView.setPadding(0, 3, 12, 3);
            textView.setTextSize(UIUtil.dip2px(this, 6));
            textView.setTextColor(mContext.getResources().getColor(R.color.common_blue));
            textView.setSingleLine();
            llTags.addView(textView);
        }

        // Only the first page of comments comes with the post; addCommect then decides whether the
        // "more" button is needed.
        llComment.removeAllViews();
        List<CommentBean> commentList = mBean.getInteractComments();
        addCommect(commentList);
        // Clearing the text after a reload empties the input once a sent comment has been
        // refreshed in.
        etInput.setText("");
        etInput.clearFocus();
        // Gaining focus forces the keyboard open. Losing focus hides it, clears toId so the next
        // send is a plain comment rather than a reply, and restores the default hint.
        etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    toId = "";
                    etInput.setHint("我也说一句");
                }
            }
        });
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // action still runs.
                return false;
            }
        });
        // A direct tap on the input uses the same 300 ms delay as a reply tap, so the layout
        // passes while the keyboard opens do not clear focus.
        etInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(300);
                            flag = true;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toId is read here before clearFocus runs the focus listener, which empties it;
                // reversing these two lines would send every reply as a plain comment.
                Comment(mBean.getInteractId() + "", etInput.getText().toString(), toId);
                etInput.clearFocus();
                flag = false;
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On delete the caller receives 10002. In every other case the screen finishes without
     * setResult, so the caller gets the platform default result.
     */
    private void FinishAndBefore() {
        if (ResultCode_InterDetails_Refresh == mResultCode) {
        } else if (ResultCode_InterDetails_Delete == mResultCode) {
            setResult(mResultCode);
        }

        finish();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The "more comments" case is reachable only after addCommect has registered this activity
        // as that view's click listener.
        switch (v.getId()) {
            case R.id.ivBack:
                FinishAndBefore();
                break;
            case R.id.tvMoreCommect:
                // The page number goes up before the request, so the first tap asks for page 2,
                // because page 1 came with the post.
                mCommentsPageNo++;
                getInteractComments(mInteractId, mCommentsPageNo);
                break;
            case R.id.ivShare:
                new UmengShareUtil().doShare(this, spintroduction, shareTitle, shareUrl, shareImage);
                break;
        }
    }

    boolean flag = false;
    /**
     * Runs on every layout pass. As an example, a visible frame of 1000 px in a 1920 px decor view
     * gives about 0.52, under 0.8, so the keyboard counts as open; 1800 px gives about 0.94, so it
     * counts as closed.
     */
    ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);

            int displayHight = rect.bottom - rect.top;
            int hight = decorView.getHeight();
            //判断窗口可见区域大小
            boolean status = (double) displayHight / hight < 0.8 ? true : false;
            // Clearing focus once the keyboard is down runs the focus listener, which hides the
            // input, resets toId and restores the default hint. The flag check keeps this from
            // firing during the layout passes that occur before the keyboard has finished opening,
            // and it is lowered once focus is cleared, so later layout passes leave focus alone.
            if (!status && flag) {
                etInput.clearFocus();
                flag = false;
            }
        }
    };

    /**
     * Registers the listener on the input's view-tree observer, so it hears every global layout of
     * the window.
     */
    public void addOnSoftKeyBoardVisibleListener(Activity activity) {
        etInput.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * The removal call needs API 16 (JELLY_BEAN) or later; on older versions this method removes
     * nothing.
     */
    public void reOnSoftKeyBoardVisibleListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Appends rows after any already shown, then shows the "more" button only while the server
     * total exceeds the rows on screen. For example, with a total of 25 and 10 rows the button
     * shows; after two more pages bring the rows to 25, it hides.
     */
    public void addCommect(List<CommentBean> list) {
        for (int i = 0; i < list.size(); i++) {
            llComment.addView(toCommectView(list.get(i)));
        }


        tvMoreCommect.setVisibility(View.GONE);
        if (mBean.getInteractCommentsTotalCount() > llComment.getChildCount()) {
            tvMoreCommect.setVisibility(View.VISIBLE);
            tvMoreCommect.setOnClickListener(this);
        }
    }

    /**
     * Builds one comment row outside the ListView. Its click handler picks the reply target in the
     * same way as the list's item listener.
     */
    public View toCommectView(final CommentBean bean) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.layout_comment_item, null);
        RoundImageView rivHead = (RoundImageView) convertView.findViewById(R.id.rivHead);
        TextView tvDate = (TextView) convertView.findViewById(R.id.tvDate);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        TextView tvDesc = (TextView) convertView.findViewById(R.id.tvDesc);
        ImageLoaderUtil.loadImg(bean.getsHead(), rivHead);
        tvDate.setText(bean.getCreatetime());
        tvName.setText(bean.getsNickname());
        String con;
        // An empty target nickname means a top-level comment, which shows the content alone;
        // otherwise the row shows a reply prefix naming the target.
        if ("".equals(bean.gettNickname())) {
            con = bean.getContent();
        } else {
            con = "回复" + bean.gettNickname() + ": " + bean.getContent();
        }
        tvDesc.setText(con);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toId = bean.getSendId() + "";
                // A tap on one's own comment clears the target and shows a toast instead of
                // starting a reply.
                if (("" + mUserId).equals(toId)) {
                    toId = "";
                    showToast("不能自己评论自己");
                } else {
                    flag = false;
                    etInput.clearFocus();
                    // Set again because the clearFocus just above can run the focus listener,
                    // which empties toId.
                    toId = bean.getSendId() + "";
                    etInput.setHint("回复" + bean.getsNickname());
                    etInput.setTag("");
                    etInput.requestFocus();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(300);
                                flag = true;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        });
        return convertView;
    }

    /**
     * loadData only sends the request, so the page reset and row clearing run before the response
     * arrives; setViewData later clears the rows again and adds the first page.
     */
    public void refresh() {
        loadData();
        mCommentsPageNo = 1;
        llComment.removeAllViews();
    }

    /**
     * Sender id of the comment being replied to, as text; the empty string means a top-level
     * comment.
     */
    private String toId = "";

    /**
     * Number of the last comment page shown; page 1 comes with the post, and refresh resets the
     * number to 1.
     */
    private int mCommentsPageNo = 1;

    //评论
    public void Comment(String interactid, String content, String toid) {
        // An empty string shows the toast without any request. Otherwise only spaces are stripped
        // for the check, so "   " is rejected, but the content is sent with its spaces intact.
        if ("".equals(content)) {
            showToast("内容不能为空，说点什么吧");
        } else {
            String s = content.replace(" ", "");
            if (s != null && !"".equals(s)) {
                String actionID = "homeApi/addInteractComment";
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap.put("interactId", interactid + "");
                paramsMap.put("toId", toid + "");
                paramsMap.put("content", content + "");
                mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
                    @Override
                    public void onGetDate(Object data, int totalCount) {
                        // On success the post is reloaded through refresh, which also resets
                        // comment paging, and the result is marked so the caller can tell
                        // something changed.
                        refresh();
                        mResultCode = ResultCode_InterDetails_Refresh;
                    }

                    @Override
                    public void onLoadFailed() {

                    }

                    @Override
                    public void onErrorToken() {
                    }

                });
                mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
            } else {
                showToast("内容不能为空，说点什么吧");
            }
        }
    }

    //获取更多评论
    public void getInteractComments(String interactid, int pageNo) {
        String actionID = "homeApi/getInteractComments";

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("interactId", interactid + "");
        paramsMap.put("pageNo", pageNo + "");
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                // The next page is parsed as a comment list and appended; addCommect hides the
                // "more" button once the shown rows reach the server total.
                List<CommentBean> list = HttpUtil.getResultBeans(data,
                        CommentBean.class);
                addCommect(list);
            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onErrorToken() {
            }

        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);

    }

    //删除
    public void deleteInteract(String interactid) {
        String actionID = "homeApi/deleteInteract";

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("interactId", interactid + "");

        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                // The delete code is stored before FinishAndBefore runs, because that method sets
                // the result from mResultCode.
                mResultCode = ResultCode_InterDetails_Delete;
                FinishAndBefore();
            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onErrorToken() {
            }

        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);
    }

    //点赞
    public void praiseInteract(String interactid) {
        String actionID = "homeApi/praiseInteract";

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("interactId", interactid + "");
        mAsyncHttpResponseHandler.setListener(new MyAsyncHttpResponseHandler.onGetDateListener() {
            @Override
            public void onGetDate(Object data, int totalCount) {
                // The response body is not read here; the post is reloaded so the like count and
                // liker avatars come from the server.
                refresh();
            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onErrorToken() {
            }

        });
        mHttpUtil.post(actionID, paramsMap, mAsyncHttpResponseHandler);

    }
}
