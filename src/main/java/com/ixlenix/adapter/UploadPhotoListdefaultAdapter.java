/*
 * Keeps a list of photo entries for upload plus one trailing "add" footer entry marked by flag 1,
 * and draws each entry as a thumbnail cell. Every mutator takes the footer off, changes the list,
 * then calls addFoot, so the footer stays last while fewer than six entries exist. Real photo
 * cells show a delete button that calls deleteData. The footer cell shows an add icon and calls
 * the registered addPhotoCilck callback. addEntity and getNeedMax read the same list to build the
 * upload request and to report how many more photos fit.
 */
package com.ixlenix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixlenix.R;
import com.ixlenix.bean.PicBean;
import com.ixlenix.div.MyImageView;
import com.ixlenix.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;

public class UploadPhotoListdefaultAdapter extends BaseAdapter {
    Context mContext;
    private LayoutInflater mInflater;
    private addPhotoCilck mInterface;
    /**
     * Single shared footer instance; flag 1 is what the adapter checks to tell it apart from real
     * photos.
     */
    private PicBean mFootBean = new PicBean(1);
    private List<PicBean> datas = new ArrayList<>();

    public UploadPhotoListdefaultAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * mContext stays null when this constructor is used.
     */
    public UploadPhotoListdefaultAdapter(LayoutInflater inflater) {
        mInflater = inflater;
    }

    /**
     * The given list itself is kept, not copied, so the footer appended here also lands in the
     * caller's list.
     */
    public void setData(List<PicBean> list) {
        datas = list;
        if (datas == null) datas = new ArrayList<>();
        addFoot();
        notifyDataSetChanged();
    }

    /**
     * Appends the footer only when the list is empty, or when it holds one to five entries and the
     * last is not already flagged 1. For example, five photos become six items, while six photos
     * get no footer, which caps the grid at six photos.
     */
    public void addFoot() {
        if (datas.size() == 0) {
            datas.add(mFootBean);
        }
        if (datas.size() > 0 && datas.size() < 6) {
            if (datas.get(datas.size() - 1).getFlag() != 1) {
                datas.add(mFootBean);
            }
        }

    }

    /**
     * List.remove(Object) drops the first element equal to mFootBean and does nothing if there is
     * none.
     */
    public void removeFoot() {

        datas.remove(mFootBean);


    }

    public List<PicBean> getData() {
        return datas;
    }

    /**
     * The footer is taken off before appending so the new photo lands before it rather than after
     * it.
     */
    public void addData(PicBean picb) {
        if (datas == null) datas = new ArrayList<>();
        if (picb != null) {
            removeFoot();
            datas.add(picb);
            addFoot();
        }

        notifyDataSetChanged();
    }

    public void addListData(List<PicBean> list) {
        if (datas == null) datas = new ArrayList<>();
        if (list != null) {
            removeFoot();
            datas.addAll(list);
            addFoot();
        }

        notifyDataSetChanged();
    }

    /**
     * After a removal the list may drop below six, so addFoot puts the footer back if it was
     * absent.
     */
    public void deleteData(int position) {
        datas.remove(position);
        addFoot();
        notifyDataSetChanged();
    }

    /**
     * Walks the list in order and adds each non-footer entry's body to the request as a part named
     * "files"; the footer has no image to send.
     */
    public MultipartEntity addEntity(MultipartEntity reqEntity) {
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                if (1 != datas.get(i).getFlag()) {//只添加flag不为1的
                    reqEntity.addPart("files", datas.get(i).getBody());//增加图片数据

                }
            }
        }
        return reqEntity;
    }

    public void setmInterface(addPhotoCilck mInterface) {
        this.mInterface = mInterface;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();


    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PicBean bean = datas.get(position);
        ViewHolder holder = new ViewHolder();
        // A fresh row is inflated on every call and convertView is ignored, so no holder is
        // reused.
        convertView = mInflater.inflate(R.layout.layout_iv_htow, null);
        holder.ivPic = (MyImageView) convertView.findViewById(R.id.ivPic);
        holder.ivPic.setRatio(0.825f);
        holder.ivDelete = (ImageView) convertView.findViewById(R.id.ivDelete);
        convertView.setTag(holder);

        holder.ivPic.setVisibility(View.VISIBLE);
        if (1 != bean.getFlag()) {
            // A non-empty local path wins and is loaded with a file URI prefix; otherwise the
            // bean's img value is loaded.
            if (bean.getPath() != null && !"".equals(bean.getPath())) {
                ImageLoaderUtil.loadImg("file:///" + bean.getPath(), holder.ivPic);
            } else {
                ImageLoaderUtil.loadImg(bean.getImg(), holder.ivPic);
            }
            holder.ivPic.setClickable(false);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when this row was bound.
                    deleteData(position);
                }
            });
        } else {
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivPic.setImageResource(R.mipmap.saitu_tianjia);
            holder.ivPic.setClickable(true);
            holder.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mInterface != null) {
                        mInterface.onCilck();
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    class ViewHolder {
        MyImageView ivPic;
        ImageView ivDelete;
    }

    /**
     * When the last item is the footer, returns six minus the photo count. For example, three
     * photos plus the footer give size 4, and 6 - 3 = 3. Without a trailing footer the list is
     * full and the result is 0.
     */
    public int getNeedMax() {
        return datas.get(datas.size() - 1).getFlag() == 1 ? 6 - (datas.size() - 1) : 0;
    }

    public interface addPhotoCilck {
        void onCilck();
    }


}
