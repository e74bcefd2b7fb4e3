/*
 * Lets the user pick a video cover in one of two ways: a frame from a horizontal strip of
 * one-second thumbnails, or a cropped image from the gallery. The result goes to a
 * PublishInfoFragment, and then the fragment pops itself. The VideoDetailBean travels in the
 * arguments as a JSON string and is parsed in initViewModel; initView, start and onResume all read
 * it afterwards. Frames reach the adapter two ways: a LiveData list observed in initViewModel, and
 * single bitmaps posted to the UI thread from the extraction started in onResume. Scrolling sets a
 * frame index and the gallery sets a URL, and isVideoBitmap records which of the two the save
 * button uses.
 */
package com.velvirio.pgceditor.video.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.velvirio.core.util.Check;
import com.velvirio.core.util.HandlePermission;
import com.velvirio.core.util.PermissionHandler;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.adapter.SelectThumbAdapter;
import com.velvirio.pgceditor.video.bean.ThumbBitmapBean;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;
import com.velvirio.pgceditor.video.helper.thread.SingleCallback;
import com.velvirio.pgceditor.video.helper.thread.UiThreadExecutor;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.utils.DensityUtils;
import com.velvirio.pgceditor.video.utils.FileUtils;
import com.velvirio.pgceditor.video.viewmodel.SelectThumbViewModel;

import app.base.BaseLoadingFragment;
import app.image.ImageLoader;
import app.image.callback.ImageSelectCallback;
import app.media.MediaPicker;
import app.ui.binding.ThumbSelectBinding;
import app.ui.click.AppUtils;
import app.ui.click.SafeClickListener;
import app.video.publish.PublishInfoFragment;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectThumbFragment extends BaseLoadingFragment
{
    private ThumbSelectBinding mFragmentThumbSelectBinding;

    private SelectThumbViewModel mSelectThumbViewModel;

    private VideoDetailBean mVideoDetailBean;

    /**
     * Index into the view model's thumbnail list of the frame last shown by scrolling; the save
     * button reads it only while isVideoBitmap is true.
     */
    private int indexBitmapPosition;

    /**
     * Path or URL of the cropped gallery image returned by the picker; the save button hands it
     * back when isVideoBitmap is false.
     */
    private String overBitmapUrl;

    /**
     * Set true when a scroll lands on a frame and false when a gallery image is picked, so
     * whichever happened last decides what the save button returns.
     */
    private boolean isVideoBitmap;

    private LinearLayoutManager mLinearLayoutManager;

    private SelectThumbAdapter  mSelectThumbAdapter;

    //每个位置对应的itemView宽度
    private final Map<Integer, Integer> mMapList = new HashMap<>();

    /**
     * Scratch accumulator for getScollYDistance; that method resets it to 0 before returning, so
     * it carries nothing between calls.
     */
    private int scollorPosition;

    //传值
    private static final String VIDEO_DETAIL = "video_detail";

    private static final int MEDIA_PHOTOS_PERMISSION_REQUEST_CODE = 1002;

    /**
     * The bean is serialized to JSON, so the fragment works on a parsed copy. Later changes, such
     * as setting localthumbnail, do not reach the caller's object, and only fields that fastjson
     * serializes survive the trip.
     */
    public static SelectThumbFragment newInstance(VideoDetailBean bean)
    {
        SelectThumbFragment kidsHomeFragment = new SelectThumbFragment();
        Bundle args = new Bundle();
        args.putString(VIDEO_DETAIL, JSON.toJSONString(bean));
        kidsHomeFragment.setArguments(args);
        return kidsHomeFragment;
    }

    private void setViewListener()
    {
        //点击头部返回按钮
        mFragmentThumbSelectBinding.navigationBar.setOnLeftClickListener(new SafeClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                pop();
            }
        });

        //点击右侧按钮,保存封面
        mFragmentThumbSelectBinding.navigationBar.setOnRightClickListener(new SafeClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                // A frame cover is written as a new PNG under VIDEO_EXPORT_THUMB, named with the
                // current time in milliseconds. That path is stored on the bean's copy and passed
                // to PublishInfoFragment. If the chosen frame's bitmap is still null, the click
                // returns early and the fragment stays open.
                if (isVideoBitmap)
                {
                    if (mSelectThumbViewModel.getThumbBitmapBeanList().get(indexBitmapPosition)
                            .getBitmap() == null) return;
                    mVideoDetailBean.localthumbnail = StaticFinalValues.VIDEO_EXPORT_THUMB +
                            System.currentTimeMillis() + ".png";
                    FileUtils.saveBitmapToPNG(mSelectThumbViewModel.getThumbBitmapBeanList()
                            .get(indexBitmapPosition)
                            .getBitmap(),
                            mVideoDetailBean.localthumbnail);

                    final PublishInfoFragment publishInfoFragment = findFragment(
                            PublishInfoFragment.class);

                    // When findFragment returns null the chosen cover is not delivered anywhere,
                    // but the fragment still pops below.
                    if (publishInfoFragment != null)
                    {
                        publishInfoFragment.setThumbnail(mVideoDetailBean.localthumbnail);
                    }
                }
                else
                {
                    final PublishInfoFragment publishInfoFragment = findFragment(
                            PublishInfoFragment.class);
                    if (publishInfoFragment != null)
                    {
                        publishInfoFragment.setThumbnail(overBitmapUrl);
                    }
                }
                pop();
            }
        });

        //拍摄封面
        mFragmentThumbSelectBinding.takeLayout.setOnClickListener(new SafeClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                // The take and local tab handlers mirror each other: each highlights its own label
                // and underline, shows its own content and tip text, greys the other label and
                // hides the other content.
                mFragmentThumbSelectBinding.takeLine.setVisibility(View.VISIBLE);
                mFragmentThumbSelectBinding.takeText.setTextColor(Color.parseColor("#FFFFFFFF"));
                mFragmentThumbSelectBinding.recyclerView.setVisibility(View.VISIBLE);
                mFragmentThumbSelectBinding.recyclerLine.setVisibility(View.VISIBLE);
                mFragmentThumbSelectBinding.localText.setTextColor(Color.parseColor("#FFABAEB4"));
                mFragmentThumbSelectBinding.localLine.setVisibility(View.GONE);
                mFragmentThumbSelectBinding.localUploadLayout.setVisibility(View.GONE);

                mFragmentThumbSelectBinding.bottomTips.setText(getResources().getString(R.string.select_thumb_cover_take_crop_tips));
            }
        });

        //本地封面
        mFragmentThumbSelectBinding.localLayout.setOnClickListener(new SafeClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                mFragmentThumbSelectBinding.takeLine.setVisibility(View.GONE);
                mFragmentThumbSelectBinding.takeText.setTextColor(Color.parseColor("#FFABAEB4"));
                mFragmentThumbSelectBinding.recyclerView.setVisibility(View.GONE);
                mFragmentThumbSelectBinding.recyclerLine.setVisibility(View.GONE);
                mFragmentThumbSelectBinding.localText.setTextColor(Color.parseColor("#FFFFFFFF"));
                mFragmentThumbSelectBinding.localLine.setVisibility(View.VISIBLE);
                mFragmentThumbSelectBinding.localUploadLayout.setVisibility(View.VISIBLE);

                mFragmentThumbSelectBinding.bottomTips.setText(getResources().getString(R.string.select_thumb_cover_local_crop_tips));
            }
        });

        //点击选择本地图片
        mFragmentThumbSelectBinding.localUploadLayout.setOnClickListener(new SafeClickListener()
        {
            @Override
            public void onNoDoubleClick(View v)
            {
                // Only the permission request happens here; galleryProcessor, annotated with the
                // same request code and type 1, is what opens the picker.
                PermissionHandler.requestPermissions(SelectThumbFragment.this, MEDIA_PHOTOS_PERMISSION_REQUEST_CODE, "android.permission.WRITE_EXTERNAL_STORAGE");

            }
        });

    }

    //在后台截取视频缩略图
    private void startShootVideoThumbs(final Context context, final String videoPath,
            final boolean isLocal)
    {
        // The context parameter is not used; getContext() is passed instead. Each non-null frame
        // is handed to the adapter through UiThreadExecutor with a zero delay, and null results
        // are dropped.
        mSelectThumbViewModel.shootVideoThumbInBackground(getContext(), videoPath, isLocal,
                new SingleCallback<ThumbBitmapBean>()
        {
            @Override
            public void onSingleCallback(final ThumbBitmapBean bitmapBean)
            {
                if (bitmapBean == null) return;

                UiThreadExecutor.runTask("", new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mSelectThumbAdapter.refreshBitmaps(bitmapBean);
                    }
                }, 0L);
            }
        });
    }

    /**
     * Receives the raw list delivered by the view model's LiveData and appends it to the adapter
     * unchanged.
     */
    private void addThumbBitmaps(List thumbBitmapBeanList)
    {
        mSelectThumbAdapter.addBitmaps(thumbBitmapBeanList);
    }

    /**
     * Despite its name, this returns the strip's horizontal scroll offset in pixels. It adds the
     * cached widths of all positions before the first visible one, then adds how far that item has
     * slid past the start edge. It returns 0 when the layout manager has no first visible view.
     */
    public int getScollYDistance()
    {
        int position = mLinearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = mLinearLayoutManager
                .findViewByPosition(position);
        int itemHeight = 0;
        int value = 0;
        if (firstVisiableChildView != null)
        {
            itemHeight = firstVisiableChildView.getWidth();
            // Both branches only store a width the first time a position is seen as first visible;
            // later widths for that position are ignored.
            if (mMapList.size() == 0)
            {
                mMapList.put(position, itemHeight);
            }
            else
            {
                if (!mMapList.containsKey(
                        position))
                {
                    mMapList.put(
                            position,
                            itemHeight);
                }
            }

            // Left-to-right offset = cached widths before position + item width − item right edge.
            // Example with 84 px items, first visible position 3 and right edge 50: 252 − 50 + 84
            // = 286, which is three full items plus 34 px.
            if (!AppUtils.isRtlLayout())
            {
                itemHeight = firstVisiableChildView.getRight();
                for (int i = 0; i < position; i++)
                {
                    // Positions never cached, for example ones skipped during a fast fling, come
                    // back null from the map and add nothing to the sum.
                    if (!TextUtils.isEmpty(String.valueOf(mMapList.get(i))) && !"null".equals(String.valueOf(mMapList.get(i))))
                    {
                        scollorPosition += mMapList.get(i);
                    }
                }
                scollorPosition -= itemHeight;
            }
            else
            {
                itemHeight = firstVisiableChildView.getLeft();
                for (int i = 0; i < position; i++)
                {
                    if (!TextUtils.isEmpty(String.valueOf(mMapList.get(i))) && !"null".equals(String.valueOf(mMapList.get(i))))
                    {
                        scollorPosition += mMapList.get(i);
                    }
                }
                // Right-to-left measures from the screen's right edge, so the screen width minus
                // the item's left edge takes the place of the right edge used above.
                scollorPosition -= AppUtils.getDisplayMetrics(getContext()).widthPixels - itemHeight;
            }

            itemHeight = firstVisiableChildView.getWidth();
            scollorPosition += itemHeight;
            value = scollorPosition;
            // Clearing the accumulator here is what lets the next call start from zero; without
            // it, offsets would pile up across scroll events.
            scollorPosition = 0;
        }
        return value;
    }

    @Override
    public void initView()
    {
        mFragmentThumbSelectBinding.navigationBar.setRightTextBackground();

        //根据输出比例动态设置封面控件大小
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // On a 1080 px wide screen, thumbWidth = 9720 / 16 = 607 after integer truncation, and
        // this becomes the cover's height for every output size.
        final int thumbWidth = (AppUtils.getDisplayMetrics(getContext()).widthPixels * 9) / 16;
        // 高度为屏幕宽度的 9/16
        lp.height = thumbWidth;

        /*
         * 0: 16:9
         * 1: 1:1
         * 2: 5:4
         * 3: 4:5
         * 4: 9:16
         */
        switch (mVideoDetailBean.outPutSize)
        {
            // With thumbWidth 607, the widths come out as follows: case 0 is 1080, case 1 is 607
            // (a square), case 2 is 758, case 3 is 485 and case 4 is 341. Any other value keeps
            // WRAP_CONTENT width with the fixed height.
            case 0:
                lp.width = AppUtils.getDisplayMetrics(getContext()).widthPixels;
                break;
            case 1:
                lp.width = (AppUtils.getDisplayMetrics(getContext()).widthPixels * 9) / 16;
                break;
            case 2:
                lp.width = (thumbWidth * 5) / 4;
                break;
            case 3:
                lp.width = (thumbWidth * 4) / 5;
                break;
            case 4:
                lp.width = (thumbWidth * 9) / 16;
                break;
            default:
                break;
        }

        lp.gravity = Gravity.CENTER;
        mFragmentThumbSelectBinding.thumbImage.setLayoutParams(lp);

        // For videoType 4 the preview loads the first entry of thumb, if there is one, and
        // onResume extracts frames from playUrl. Every other type shows localthumbnail and
        // extracts from localUrl.
        if (mVideoDetailBean.videoType == 4)
        {
            if (mVideoDetailBean.thumb != null && mVideoDetailBean.thumb.length > 0)
            {
                ImageLoader.loadErrorBanner(getContext(),
                        mVideoDetailBean.thumb[0],
                        mFragmentThumbSelectBinding.thumbImage);
            }
        }
        else
        {
            mFragmentThumbSelectBinding.thumbImage.setImageURI(Uri.parse(mVideoDetailBean.localthumbnail));
        }

        //计算比例
        int indexCount = (int) (mVideoDetailBean.duration / 1000);
        // The strip gives each whole second of video one 28 dp cell, and speedPerPixel is
        // milliseconds of video per pixel of strip. Example: 10000 ms at 3x density gives 10 cells
        // of 84 px, so 10000 / 840 ≈ 11.9 ms per pixel.
        float speedPerPixel = ((float) mVideoDetailBean.duration) /
                (DensityUtils.dpToPx(28) * indexCount);

        //初始化缩略图列表
        mSelectThumbAdapter = new SelectThumbAdapter(getActivity(), indexCount);
        mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mFragmentThumbSelectBinding.recyclerView.setLayoutManager(mLinearLayoutManager);
        mFragmentThumbSelectBinding.recyclerView.setAdapter(mSelectThumbAdapter);

        //初始化状态
        mFragmentThumbSelectBinding.takeLine.setVisibility(View.VISIBLE);
        mFragmentThumbSelectBinding.takeText.setTextColor(Color.parseColor("#FFFFFFFF"));
        mFragmentThumbSelectBinding.recyclerView.setVisibility(View.VISIBLE);
        mFragmentThumbSelectBinding.recyclerLine.setVisibility(View.VISIBLE);

        mFragmentThumbSelectBinding.bottomTips.setText(getResources().getString(R.string.select_thumb_cover_take_crop_tips));

        mFragmentThumbSelectBinding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, final int dx,
                    final int dy)
            {
                super.onScrolled(recyclerView, dx, dy);

                // Continuing the example, a 420 px offset gives 420 × 11.9 ≈ 5000 ms; the long
                // cast and division by 1000 truncate this to frame index 5.
                int index = (int) ((long) (getScollYDistance() * speedPerPixel) / 1000L);
                // An index outside the list, or an empty list, leaves the current cover and
                // selection untouched. A frame whose bitmap is still null is selected for saving
                // but not shown.
                if (index > -1 && Check.hasData(mSelectThumbViewModel.getThumbBitmapBeanList()) &&
                        mSelectThumbViewModel.getThumbBitmapBeanList().size() > index)
                {
                    isVideoBitmap = true;
                    indexBitmapPosition = index;
                    if (mSelectThumbViewModel.getThumbBitmapBeanList().get(index).getBitmap() != null)
                    {
                        mFragmentThumbSelectBinding.thumbImage.setImageBitmap(mSelectThumbViewModel.getThumbBitmapBeanList()
                                .get(index).getBitmap());
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView,
                    final int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        //设置监听
        setViewListener();
    }

    @Override
    public void initViewModel()
    {
        if (getArguments() != null)
        {
            // Parses the JSON written by newInstance; this copy is the one that every later method
            // reads and modifies.
            mVideoDetailBean = JSON.parseObject(getArguments().getString(VIDEO_DETAIL), VideoDetailBean.class);
            mSelectThumbViewModel = new ViewModelProvider(this)
                    .get(SelectThumbViewModel.class);

            // Observed with the fragment as lifecycle owner, so each list the view model publishes
            // while the fragment is active is appended to the strip.
            mSelectThumbViewModel.getBitmapLiveData().observe(this, thumbBitmapBeanMap -> {
                addThumbBitmaps(thumbBitmapBeanMap);
            });

        }
        else
        {
            // With no arguments there is no video to work on, so the fragment pops and shows a
            // generic error toast.
            pop();
            ToastUtil.showToast(getActivity(), getResources().getString(R.string.error_unknown));

        }
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults)
    {
        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults);
        // The result is forwarded to PermissionHandler together with this fragment, which declares
        // the @HandlePermission methods for MEDIA_PHOTOS_PERMISSION_REQUEST_CODE.
        PermissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Runs on every resume, not once, so frame extraction is started again each time the
        // fragment returns to the foreground.
        if (mVideoDetailBean.videoType == 4)
        {
            startShootVideoThumbs(getContext(), mVideoDetailBean.playUrl, false);
        }
        else
        {
            startShootVideoThumbs(getContext(), mVideoDetailBean.localUrl, true);
        }

    }

    @Override
    public void start()
    {
        // Whole seconds of the duration, truncated the same way as indexCount in initView, so the
        // default thumb info matches the strip's cell count.
        final int endTime = (int) (mVideoDetailBean.duration / 1000);
        mSelectThumbViewModel.setDefaultThumbInfoBean(endTime);
    }

    @Override
    public View useLayoutView()
    {
        // Inflated without a parent; every other method reads this binding, so it has to exist
        // before initView runs.
        mFragmentThumbSelectBinding = ThumbSelectBinding.inflate(LayoutInflater.from(getContext()));
        return mFragmentThumbSelectBinding.getRoot();
    }

    /**
     * 权限授予后，按输出比例打开相册选择并裁剪封面图片
     */
    @HandlePermission(requestCode = MEDIA_PHOTOS_PERMISSION_REQUEST_CODE,type = 1)
    private void galleryProcessor()
    {
        // Crop ratios are scaled onto 108: 192:108 is 16:9 and 135:108 is 5:4, matching the
        // outPutSize table in initView. The switch always overwrites the starting 135 by 108, and
        // unknown sizes pass 0 by 0 to the picker.
        int width = 135;
        int height = 108;

        //根据输出比例设置裁剪比例
        switch (mVideoDetailBean.outPutSize)
        {
            case 0:
                width = 192;
                height = 108;
                break;
            case 1:
                width = 108;
                height = 108;
                break;
            case 2:
                width = 135;
                height = 108;
                break;
            case 3:
                width = 108;
                height = 135;
                break;
            case 4:
                width = 108;
                height = 192;
                break;
            default:
                width = 0;
                height = 0;
                break;
        }


        MediaPicker imagePicker = new MediaPicker();
        imagePicker.setActivity(getActivity());
        imagePicker.setErrorMessage(getString(R.string.edit_select_image_error));
        imagePicker.setAspectRatio(width, height);
        imagePicker.enableCrop();
        imagePicker.enableCompress();
        // A picked image becomes the main cover preview and also fills the local tab's preview. An
        // empty URL is ignored, and errors or cancellation change nothing.
        imagePicker.pickImageWithTitle(
                getString(R.string.edit_select_gallery_image),
                new ImageSelectCallback()
        {
            @Override
            public void onSelectImage(String url)
            {
                if (TextUtils.isEmpty(url)) return;
                // From here the save button returns overBitmapUrl, until a later scroll that lands
                // on a frame switches the source back.
                isVideoBitmap = false;
                overBitmapUrl = url;
                mFragmentThumbSelectBinding.thumbImage.setImageURI(Uri.parse(url));
                mFragmentThumbSelectBinding.localImage.setImageURI(Uri.parse(url));
                //Android 10 及以上删除裁剪生成的临时文件
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
                {
                    FileUtils.deleteFile(StaticFinalValues.VIDEO_EXPORT_CROPIMAGE + "temp.jpg");
                }
            }

            @Override
            public void onSelectImageError(String error)
            {
            }

            @Override
            public void onCanceled()
            {
            }
        });
    }

    /**
     * 权限被拒绝时的回调，不做处理
     */
    @HandlePermission(
            requestCode = MEDIA_PHOTOS_PERMISSION_REQUEST_CODE,
            type = 0)
    private void galleryProcessorFailed()
    {
    }
}
