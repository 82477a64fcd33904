/*
 * Binds a list of post items into list rows. Each row shows the author, time, location, text, a
 * photo grid chosen by photo count, liker avatars, tags, a preview of up to three comments and an
 * input for a new comment. Delete, like, comment and open-details actions go to the
 * InteractionItemfunction callback with the row position; the caller does the work. Report, liker
 * list, share and the photo viewer are started here directly. The fragment given to the
 * constructor supplies the Activity, the inflater and the target for detail results. setData,
 * addData, Clear, remove, replace and showAddCommect change the data, and each ends with
 * notifyDataSetChanged so rows rebind.
 */
package com.ixlenix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixlenix.R;
import com.ixlenix.avtivity.InteractionDetailsActivity;
import com.ixlenix.avtivity.LikeUserListActivity;
import com.ixlenix.avtivity.ReportPicActivity;
import com.ixlenix.base.BaseFragment;
import com.ixlenix.base.BaseModeView;
import com.ixlenix.bean.CommentBean;
import com.ixlenix.bean.InteractionItemBean;
import com.ixlenix.bean.LikeUserBean;
import com.ixlenix.bean.LoginInfoBean;
import com.ixlenix.bean.ModelChildItem;
import com.ixlenix.bean.TagBean;
import com.ixlenix.customview.RoundImageView;
import com.ixlenix.div.ShowRollingPicWindow;
import com.ixlenix.fragment.InteractionFragment;
import com.ixlenix.modelitem.PhotoBaseMode1View;
import com.ixlenix.modelitem.PhotoBaseMode2_1View;
import com.ixlenix.modelitem.PhotoBaseMode3_1View;
import com.ixlenix.modelitem.PhotoBaseMode4_1View;
import com.ixlenix.modelitem.PhotoBaseMode5_1View;
import com.ixlenix.modelitem.PhotoBaseMode6_1View;
import com.ixlenix.share.UmengShareUtil;
import com.ixlenix.share.UmengStatisticUtil;
import com.ixlenix.util.DateUtil;
import com.ixlenix.util.ImageLoaderUtil;
import com.ixlenix.util.SharedPreferencesUtil;
import com.ixlenix.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class InteractionListAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private List<InteractionItemBean> mListBean;
    private Activity mActivity;
    private BaseFragment mFragment;
    /**
     * Receives row actions; like, comment and detail clicks check it for null before calling, but
     * the delete click calls it directly.
     */
    private InteractionItemfunction mInter;

    /**
     * The fragment must already be attached: its Activity is read once here and kept for inflating
     * rows, loading resources and starting screens.
     */
    public InteractionListAdapter(BaseFragment frag, InteractionItemfunction inter) {
        mFragment = frag;
        mActivity = frag.getActivity();
        mInter = inter;
        mInflater = LayoutInflater.from(frag.getActivity());
    }

    /**
     * Keeps the caller's list itself, not a copy, so later addData, Clear, remove and replace
     * calls also change that list.
     */
    public void setData(List<InteractionItemBean> mListBean) {
        this.mListBean = mListBean;
        notifyDataSetChanged();
    }


    /**
     * A null current list is first replaced by an empty ArrayList, so appending works before any
     * setData call.
     */
    public void addData(List<InteractionItemBean> mListBean) {
        if (this.mListBean == null) {
            this.mListBean = new ArrayList<>();
        }
        this.mListBean.addAll(mListBean);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place rather than setting it to null, so getCount returns 0 and later
     * addData calls can still append.
     */
    public void Clear() {
        if (this.mListBean == null) {
            this.mListBean = new ArrayList<>();
        }
        this.mListBean.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data arrives.
        return mListBean == null ? 0 : mListBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mListBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views so that a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        private RoundImageView rivHead;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvLocation;
        private TextView tvContent;
        private ImageView ivSex;
        private LinearLayout llMode;
        private TextView tvLike;
        private LinearLayout llLikeUser;
        private LinearLayout llLikeUserHead;
        private LinearLayout llshare;
        private TextView tvMoreP;
        private EditText etInput;
        private TextView tvSend;
        private LinearLayout llComment;
        private LinearLayout llTags;
        private LinearLayout llDelete;
        private ImageView ivDelete;
    }

    public List<InteractionItemBean> getData() {
        return mListBean;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InteractionItemBean bean = mListBean.get(position);
        final ViewHolder holder;
        // Only a newly inflated row looks up its views; a recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_interaction_list_item, null);
            holder.etInput = (EditText) convertView.findViewById(R.id.etInput);
            holder.rivHead = (RoundImageView) convertView.findViewById(R.id.rivHead);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvLike = (TextView) convertView.findViewById(R.id.tvLike);
            holder.tvMoreP = (TextView) convertView.findViewById(R.id.tvMoreP);
            holder.llDelete = (LinearLayout) convertView.findViewById(R.id.llDelete);

            holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
            holder.llLikeUserHead = (LinearLayout) convertView.findViewById(R.id.llLikeUserHead);
            holder.llshare = (LinearLayout) convertView.findViewById(R.id.llshare);
            holder.tvSend = (TextView) convertView.findViewById(R.id.tvSend);
            holder.ivSex = (ImageView) convertView.findViewById(R.id.ivSex);
            holder.llMode = (LinearLayout) convertView.findViewById(R.id.llMode);
            holder.llComment = (LinearLayout) convertView.findViewById(R.id.llComment);
            holder.llTags = (LinearLayout) convertView.findViewById(R.id.llTags);
            holder.llLikeUser = (LinearLayout) convertView.findViewById(R.id.llLikeUser);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tvLocation);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageLoaderUtil.loadImg(bean.getHead(), holder.rivHead);
        holder.tvName.setText(bean.getNickname());
        holder.tvTime.setText(DateUtil.getAgoTime(bean.getCreatetime()));
        // A null or empty place shows a fixed placeholder text instead of a blank line.
        if (bean.getPlace() != null && !"".equals(bean.getPlace())) {
            holder.tvLocation.setText(bean.getPlace());
        } else {
            holder.tvLocation.setText("隐身了");
        }

        holder.tvContent.setText(bean.getContent());
        // The content view is hidden for empty text so that no blank gap is left above the photos.
        if (bean.getContent() != null && !"".equals(bean.getContent())) {
            holder.tvContent.setVisibility(View.VISIBLE);

        } else {
            holder.tvContent.setVisibility(View.GONE);
        }

        try {
            // The logged-in user is read from stored JSON each time a row binds, and it decides
            // whether this row offers delete or report.
            String paramInfo = SharedPreferencesUtil.getString(mActivity, "key_user_info", "");
            LoginInfoBean userBean = JSON.parseObject(paramInfo, LoginInfoBean.class);
            // Matching ids give the row the delete icon and a delete callback. Any other author,
            // or no stored user, gives the report icon, which opens the report screen with the
            // post id.
            if (userBean != null && bean.getUserId() == userBean.getUser_id()) {
                holder.ivDelete.setImageResource(R.mipmap.clearcache);
                holder.llDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 删除
                        mInter.onClickToDelete(bean.getInteractId() + "", position);
                    }
                });

            } else {
                holder.ivDelete.setImageResource(R.mipmap.jubao2);
                holder.llDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 举报
                        ReportPicActivity.Activitystart(mFragment.getContext(), bean.getInteractId()
                                + "");
                    }
                });
            }
        } catch (Exception e) {
            // A failure while reading or parsing the stored user is only printed, so the rest of
            // the row still binds.
            e.printStackTrace();
        }
        // The value "2" selects the woman icon; any other value, null included, selects the man
        // icon.
        if ("2".equals(bean.getSex())) {
            holder.ivSex.setBackgroundResource(R.mipmap.woman1);
        } else {
            holder.ivSex.setBackgroundResource(R.mipmap.man1);
        }

        // A recycled row still holds the previous post's photo view, so it is removed before a new
        // one is added.
        holder.llMode.removeAllViews();
        BaseModeView mode = null;
        // Counts 1 to 6 pick the matching grid layout; any other count, such as 0 or 7, falls back
        // to the single-photo layout.
        switch (bean.getPhotos().size()) {
            case 1:
                mode = new PhotoBaseMode1View(mActivity);
                break;
            case 2:
                mode = new PhotoBaseMode2_1View(mActivity);
                break;
            case 3:
                mode = new PhotoBaseMode3_1View(mActivity);
                break;
            case 4:
                mode = new PhotoBaseMode4_1View(mActivity);
                break;
            case 5:
                mode = new PhotoBaseMode5_1View(mActivity);
                break;
            case 6:
                mode = new PhotoBaseMode6_1View(mActivity);
                break;
            default:
                mode = new PhotoBaseMode1View(mActivity);
                break;
        }
        mode.setDate(bean.getPhotos());
        mode.setClickable(false);
        // A tap on a photo opens a full-screen viewer at the tapped index, which arrives as flag.
        mode.setmInter(new BaseModeView.whenCilckItem() {
            @Override
            public void onClick(int flag) {
                // The viewer needs ModelChildItem objects, so only each photo's image address is
                // copied into new items.
                List<ModelChildItem> listm = new ArrayList<ModelChildItem>();
                for (int i = 0; i < bean.getPhotos().size(); i++) {
                    ModelChildItem mbean = new ModelChildItem();
                    mbean.setImg(bean.getPhotos().get(i).getImg());
                    listm.add(mbean);
                }
                ShowRollingPicWindow showPicWind = new ShowRollingPicWindow(mActivity, listm, flag);
                // The popup is centred on the Activity's flt_container view, so the hosting layout
                // must contain that id.
                showPicWind.showAtLocation(mActivity.findViewById(R.id.flt_container), Gravity.CENTER, 0, 0);
                UmengStatisticUtil.UmengOnEvent_Find_Photo(mActivity);
            }
        });
        holder.llMode.addView(mode);
        // 点赞
        holder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like views are handed over so the callback can update the count and avatars
                // on this row without a full rebind.
                if (mInter != null) {
                    mInter.onClickToLike(bean.getInteractId() + "", holder.tvLike, holder.llLikeUserHead,
                            position);
                }
            }
        });
        // 点赞数
        holder.tvLike.setText(bean.getInteractPraiseTotalCount() + "");
        // Tapping the liker area opens the full liker list screen for this post id.
        holder.llLikeUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点赞列表
                Intent intent = new Intent(mActivity, LikeUserListActivity.class);
                intent.putExtra("interactId", bean.getInteractId() + "");
                mActivity.startActivity(intent);
            }
        });
        holder.llshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享
                String spintroduction = bean.getContent();
                // Empty or null content is replaced by a single space, so the share text is never
                // empty.
                if (TextUtils.isEmpty(spintroduction)) {
                    spintroduction = " ";
                }
                UmengShareUtil share = new UmengShareUtil();
                // The first photo is used as the share image; a post without photos shares none.
                share.doShare(mActivity, spintroduction, bean.getNickname() + "的动态", bean.getShareUrl(),
                        bean.getPhotos().isEmpty() ? null : bean.getPhotos().get(0).getImg());
            }
        });

        // 点赞头像
        holder.llLikeUserHead.removeAllViews();
        // Avatars come only from the liker list on the bean, not from the total like count shown
        // above. Each avatar is 30dp square.
        List<LikeUserBean> likeUsers = bean.getInteractPraise();
        for (int i = 0; i < likeUsers.size(); i++) {
            RoundImageView riv = new RoundImageView(mActivity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtil.dip2px(mActivity, 30),
                    UIUtil.dip2px(mActivity, 30));
            // These margins are raw pixels, unlike the size above, which is converted from dp.
            layoutParams.setMargins(5, 0, 5, 0);
            riv.setLayoutParams(layoutParams);
            ImageLoaderUtil.loadImg(likeUsers.get(i).getHead(), riv);
            holder.llLikeUserHead.addView(riv);
        }
        // The link is shown first and then hidden below when the total is 3 or fewer. With 3 or
        // fewer, the preview already holds every comment.
        holder.tvMoreP.setText("查看全部" + bean.getInteractCommentsTotalCount() + "条评论");
        holder.tvMoreP.setVisibility(View.VISIBLE);
        // onClickToDetail runs before the details screen starts. The request code sends the
        // result to the fragment's onActivityResult.
        holder.tvMoreP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 查看详情
                Intent intent = new Intent(mActivity, InteractionDetailsActivity.class);
                intent.putExtra("interactId", bean.getInteractId() + "");
                if (mInter != null) {
                    mInter.onClickToDetail(position);
                }
                mFragment.startActivityForResult(intent, InteractionFragment.RequestCode_InterDetails);
            }
        });
        if(bean.getInteractCommentsTotalCount()<=3){
            holder.tvMoreP.setVisibility(View.GONE);
        }

        // The text in the input is sent as it is, and an empty commentId means a new top-level
        // comment. The callback gets tvMoreP so it can update the comment count shown.
        holder.tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送
                if (mInter != null) {

                    mInter.onClickToComment(bean.getInteractId() + "", holder.etInput.getText().toString(),
                            "", position, holder.tvMoreP);
                }
            }
        });
        // The input is cleared on every bind so that text typed in a recycled row does not carry
        // over to a different post.
        holder.etInput.setText("");
        holder.etInput.clearFocus();

        // Each tag becomes one single-line blue text prefixed with "#"; tags are cleared first
        // because the row may be recycled.
        List<TagBean> tagList = bean.getInteractTags();
        holder.llTags.removeAllViews();
        for (int i = 0; i < tagList.size(); i++) {
            TextView tv = new TextView(mActivity);
            tv.setText("#" + tagList.get(i).getTag());
            tv.setPadding(0, 3, 12, 3);
            tv.setTextColor(mActivity.getResources().getColor(R.color.common_blue));
            tv.setSingleLine();
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.llTags.addView(tv);
        }
        List<CommentBean> commentList = bean.getInteractComments();
        // 评论列表展示
        holder.llComment.removeAllViews();
        // Caps the preview at three comments; for example, 5 comments show the first 3 and 2
        // comments show both.
        int length = 0;
        if (commentList.size() > 3) {
            length = 3;
        } else {
            length = commentList.size();
        }
        for (int i = 0; i < length; i++) {
            holder.llComment.addView(toCommectView(commentList.get(i)));
        }
        // Tapping the comment preview does the same as the view-all link: it calls onClickToDetail
        // and then opens the details screen for a result.
        holder.llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 查看详情
                Intent intent = new Intent(mActivity, InteractionDetailsActivity.class);
                intent.putExtra("interactId", bean.getInteractId() + "");
                if (mInter != null) {
                    mInter.onClickToDetail(position);
                }
                mFragment.startActivityForResult(intent, InteractionFragment.RequestCode_InterDetails);
            }
        });

        return convertView;

    }


    /**
     * Builds one colored comment line.
     */
    public TextView toCommectView(CommentBean bean) {
        // Builds one line from the sender nickname, an optional reply target and the content, and
        // colours each part with its own span.
        TextView tv = new TextView(mActivity);
        SpannableStringBuilder style;

        String context = bean.getContent();
        int toid = bean.getToId();
        String sNickname = bean.getsNickname();

        // A target id of 0 marks a plain comment. For sender "Ann" and content "hi", the text is
        // "Ann:hi" and indices 0 to 4 (name and colon) get the D6 colour.
        if (toid == 0) {
            style = new SpannableStringBuilder(sNickname + ":" + context);
            style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.bg_grey_deepD6)), 0,
                    (sNickname.length() + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The content span is added only when the content is not empty. With "Ann:hi", indices
            // 4 to 6 get the 6B colour.
            if (!"".equals(context)) {
                style.setSpan(
                        new ForegroundColorSpan(mActivity.getResources().getColor(R.color.bg_grey_deep6B)),
                        (sNickname.length() + 1), style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv.setText(style);
        } else {
            String tNickname = bean.gettNickname();
            // A reply reads sender, the two-character reply marker, the target and a colon. For
            // "Ann", "Bob" and "hi", the text is "Ann" + marker + "Bob:hi", 11 characters.
            style = new SpannableStringBuilder(sNickname + "回复" + tNickname + ":" + context);
            if (!"".equals(sNickname)) {
                style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.bg_grey_deepD6)), 0,
                        sNickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The offset +2 covers the two characters of the reply marker. In the example, indices
            // 3 to 5 get the 6B colour.
            style.setSpan(
                    new ForegroundColorSpan(mActivity.getResources().getColor(R.color.bg_grey_deep6B)),
                    sNickname.length(), (sNickname.length() + 2), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The target name plus its colon gets the D6 colour; in the example that is indices 5
            // to 9.
            style.setSpan(
                    new ForegroundColorSpan(mActivity.getResources().getColor(R.color.bg_grey_deepD6)),
                    (sNickname.length() + 2), (sNickname.length() + 2 + tNickname.length() + 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Everything after the colon, the content itself, gets the 6B colour; in the example
            // that is indices 9 to 11.
            style.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.bg_grey_deep6B)),
                    (sNickname.length() + 2 + tNickname.length() + 1), style.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(style);
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setPadding(0, 1, 0, 1);
        return tv;
    }

    /**
     * A position at or past the end is ignored, so a callback that arrives after the list has
     * shrunk changes nothing.
     */
    public void remove(int pos) {
        if (pos < mListBean.size()) {
            mListBean.remove(pos);
            notifyDataSetChanged();
        }
    }

    /**
     * Removing and then inserting at the same index swaps in the new item and keeps the order of
     * the rest.
     */
    public void replace(int pos, InteractionItemBean item) {
        if (pos < mListBean.size()) {
            mListBean.remove(pos);
            mListBean.add(pos, item);
            notifyDataSetChanged();
        }
    }

    /**
     * Updates the preview locally right after a comment is sent, without reloading. The new
     * comment carries only the current user's id, nickname and text.
     */
    public void showAddCommect(int pos, String commectStr) {
        String paramInfo = SharedPreferencesUtil.getString(mActivity, "key_user_info", "");
        LoginInfoBean userBean = JSON.parseObject(paramInfo, LoginInfoBean.class);
        List<CommentBean> commentList = getData().get(pos).getInteractComments();
        CommentBean bean = new CommentBean();
        bean.setSendId(userBean.getUser_id());
        bean.setsNickname(userBean.getNickname());
        bean.setContent(commectStr);
        // The new comment goes to the front, and a fourth entry is dropped, so the stored preview
        // holds at most three comments, matching what getView shows.
        commentList.add(0, bean);
        if (commentList.size() > 3) {
            commentList.remove(3);
        }
        getData().get(pos).setInteractComments(commentList);
        notifyDataSetChanged();
    }

    private int mPosition = -1;

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Callbacks the host supplies for row actions. Each receives the adapter position from when
     * the row was bound, and some also receive the row's views so they can update them in place.
     */
    public interface InteractionItemfunction {
        void onClickToDelete(String id, int position);

        public void onClickToLike(String interactId, TextView tvLike, LinearLayout llUserHead, int pos);

        public void onClickToComment(String interactId, String comment, String commentId, int pos,
                                     TextView tvCommectCout);

        public void onClickToDetail(int pos);
    }
}
