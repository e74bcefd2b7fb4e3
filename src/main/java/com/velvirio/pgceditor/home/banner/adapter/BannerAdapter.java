/*
 * Feeds the home banner carousel with one layout and one holder type. getLayoutId returns the same
 * layout for every view type, createViewHolder wraps the item view it is given in a BannerHolder,
 * and bindData loads that banner's image into the holder.
 */
package com.velvirio.pgceditor.home.banner.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.home.banner.view.BaseViewHolder;
import com.velvirio.pgceditor.home.bean.BannerInfoBean;

import app.image.ImageLoader;

/**
 * The home screen's banners: one image per page.
 */
public class BannerAdapter extends BaseBannerAdapter<BannerInfoBean, BaseViewHolder<BannerInfoBean>> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_home_banner;
    }

    @Override
    public BaseViewHolder<BannerInfoBean> createViewHolder(@NonNull View itemView, int viewType) {
        return new BannerHolder(itemView);
    }

    public static class BannerHolder extends BaseViewHolder<BannerInfoBean> {
        public final ImageView imageView;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            // The image view is looked up once per holder, so rebinding a recycled page does not
            // search the view tree again.
            imageView = itemView.findViewById(R.id.home_banner_image);
        }

        @Override
        public void bindData(BannerInfoBean data, int position, int pageSize) {
            // Only bannerImgPath is read; position and pageSize play no part in what is shown.
            ImageLoader.loadErrorBanner(itemView.getContext(), data.bannerImgPath, imageView);
        }
    }
}
