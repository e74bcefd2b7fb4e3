/*
 * Feeds a thumbnail strip whose list always starts and ends with a blank spacer once any
 * thumbnails are added. addBitmaps creates the two spacers on its first call and inserts new
 * thumbnails just before the trailing one. Each blank is bound at half the screen width.
 * refreshBitmaps swaps in a late-arriving bitmap by index and notifies with the "updateBitmaps"
 * payload, so only that image is reloaded instead of the whole item being rebound.
 */
package com.velvirio.pgceditor.video.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.bean.ThumbBitmapBean;

import app.ui.binding.SelectThumbItemBinding;
import app.ui.binding.ThumbItemBinding;
import app.ui.click.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 缩略图列表，首尾各有一个空白占位项
 */
public class SelectThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 空白视图
    private static final int VIDEO_BLCAK_CONTENT = 0;
    // 缩略图视图
    private static final int VIDEO_BITMAP_CONTENT = 1;

    // 空白Holder
    public static class BlackViewHolder extends RecyclerView.ViewHolder {
        /**
         * Binding for the spacer layout; its thumbItemBlack view is resized on bind.
         */
        public ThumbItemBinding mEditClipThumbBlackBinding;

        public BlackViewHolder(@NonNull View itemView) {
            super(itemView);
            mEditClipThumbBlackBinding = ThumbItemBinding.bind(itemView);
        }
    }

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Layout is [blank, thumbnails..., blank]; spacer beans carry view type 2 and thumbnail beans
     * are expected to carry 1.
     */
    private final List<ThumbBitmapBean> mBitmaps = new ArrayList<>();
    private final int maxNumber;


    public SelectThumbAdapter(Context context, int maxNumber) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.maxNumber = maxNumber;
    }

    /**
     * The first call creates both spacers; insertion at size - 1 keeps the trailing spacer last.
     * For example, [] plus 3 thumbnails becomes [B,t1,t2,t3,B], and a later call with 2 more
     * inserts at index 4, giving [B,t1,t2,t3,u1,u2,B].
     */
    public void addBitmaps(List<ThumbBitmapBean> bitmaps) {
        if (Check.noData(mBitmaps)) {
            ThumbBitmapBean empty = new ThumbBitmapBean();
            empty.setViewType(2);
            mBitmaps.add(empty);

            ThumbBitmapBean empty2 = new ThumbBitmapBean();
            empty2.setViewType(2);
            mBitmaps.add(empty2);
        }

        mBitmaps.addAll(mBitmaps.size() - 1, bitmaps);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBitmaps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any view type other than 1, including the spacers' 2, is drawn as a blank.
        ThumbBitmapBean src = mBitmaps.get(position);
        if (src.getViewType() != 1) {
            return VIDEO_BLCAK_CONTENT;
        } else {
            return VIDEO_BITMAP_CONTENT;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind; otherwise only the image is reloaded. The
        // holder is cast to MyViewHolder, so the payload must only be sent for thumbnail
        // positions.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (Object payload : payloads) {
                switch (String.valueOf(payload)) {
                    case "updateBitmaps":
                        // Wraps the stored bitmap in a drawable tied to the app resources before
                        // loading it through Glide.
                        BitmapDrawable d = new BitmapDrawable(mContext.getResources(), mBitmaps.get(position).getBitmap());
                        Glide.with(mContext).load(d).into(((MyViewHolder) holder).mSelectThumbItemBinding.itemSelectThumbImg);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only ever yields these two types.
        if (viewType == VIDEO_BLCAK_CONTENT) {
            View blacView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_clip_thumber_black_view,
                    parent, false);

            return new BlackViewHolder(blacView);
        } else if (viewType == VIDEO_BITMAP_CONTENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_thumb_item, parent, false);
            return new MyViewHolder(view);
        }
        return null;
    }

    /**
     * bitmapPosition is used directly as an index into mBitmaps, so it must already count the
     * leading spacer; the first thumbnail is index 1.
     */
    public void refreshBitmaps(ThumbBitmapBean mThumbBitmap) {
        String position = mThumbBitmap.getBitmapPosition() + "";
        ThumbBitmapBean data = mBitmaps.get(mThumbBitmap.getBitmapPosition());
        data.setBitmap(mThumbBitmap.getBitmap());
        notifyItemChanged(mThumbBitmap.getBitmapPosition(), "updateBitmaps");
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof BlackViewHolder) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Spacers are half the screen wide, e.g. 540 px on a 1080 px screen, and fill the
            // parent's height.
            params.width = AppUtils.getDisplayMetrics(mContext).widthPixels / 2;
            ((BlackViewHolder) holder).mEditClipThumbBlackBinding.thumbItemBlack.setLayoutParams(params);
        } else if (holder instanceof MyViewHolder) {
            // A full bind loads the stored bitmap, showing the launcher icon until it is ready.
            MyViewHolder thumbHolder = (MyViewHolder) holder;
            ((RequestBuilder) Glide.with(thumbHolder.mSelectThumbItemBinding.itemSelectThumbImg)
                    .load(mBitmaps.get(position).getBitmap())
                    .placeholder(R.mipmap.ic_launcher))
                    .into(thumbHolder.mSelectThumbItemBinding.itemSelectThumbImg);
        }
    }

    /**
     * Holds the binding for a thumbnail cell; the payload bind reaches its image through this.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public SelectThumbItemBinding mSelectThumbItemBinding;

        public MyViewHolder(View itemView) {
            super(itemView);
            mSelectThumbItemBinding = SelectThumbItemBinding.bind(itemView);
        }

    }


}
