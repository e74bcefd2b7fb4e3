/*
 * Feeds a RecyclerView strip of clip thumbnails: each ThumbInfoBean in one shared list becomes
 * either a blank spacer item or a clip item whose frames are drawn by a nested horizontal
 * RecyclerView run by ClipItemThumbAdapter. setThumbInfoBeans adds two spacers on its first call
 * and inserts clips between them, so clip items sit at positions 1 to size minus 2. A clip item
 * has a normal mode, with selection marks shown only while edit mode is on, and a move mode that
 * shows up to three preview frames. Partial refreshes use comma-separated string payloads, and
 * setSplitInfo cuts one clip's frames at a chosen frame into two adjacent items.
 */
package com.velvirio.pgceditor.video.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.bean.BitmapBean;
import com.velvirio.pgceditor.video.bean.ThumbInfoBean;

import app.ui.binding.ClipThumbItemBinding;
import app.ui.binding.ThumbItemBinding;
import app.ui.click.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter positions equal indexes into mThumbInfoBean, so every list change made here is followed
 * by the matching notify call to keep RecyclerView in step.
 */
public class EditClipThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any bean view type other than VIDEO_BITMAP_CONTENT is drawn as a spacer, including the type
     * 2 given to the spacers in setThumbInfoBeans.
     */
    private static final int VIDEO_BLCAK_CONTENT = 0;
    private static final int VIDEO_BITMAP_CONTENT = 1;
    private final List<ThumbInfoBean> mThumbInfoBean = new ArrayList<>();
    private final EditThumbAdatperListener mEditThumbAdatperListener;
    private final Context mContext;
    private boolean isVideoEdit = false;
    /**
     * Adapter position of the clip that gets the selected look in move mode; it is read only while
     * binding.
     */
    private int mSelectMovePosition = 0;

    public EditClipThumbAdapter(Context context, EditThumbAdatperListener editThumbAdatperListener) {
        mContext = context;
        mEditThumbAdatperListener = editThumbAdatperListener;
    }

    @Override
    public int getItemCount() {
        // Returns the size of the list, or 0 when Check.hasData reports the list has no data.
        return Check.hasData(mThumbInfoBean) ?  mThumbInfoBean.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps bean types onto the two holder types; for example, type 2 is not 1 and so yields
        // VIDEO_BLCAK_CONTENT.
        return mThumbInfoBean.get(position).getViewType() == VIDEO_BITMAP_CONTENT ? VIDEO_BITMAP_CONTENT: VIDEO_BLCAK_CONTENT;
    }

    /**
     * Returns the live backing list, so a caller that edits it must send its own notify calls.
     */
    public List<ThumbInfoBean> getThumbInfoBeans() {
        return mThumbInfoBean;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Spacers take half the screen width, which lets the first and last clip scroll up to the
        // middle of the screen.
        if (holder instanceof BlackViewHolder) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(mContext);
            layoutParams.width = displayMetrics.widthPixels / 2;
            ((BlackViewHolder) holder).mEditClipThumbBlackBinding.thumbItemBlack.setLayoutParams(layoutParams);
        } else if (holder instanceof ThumbViewHolder) {
            ThumbInfoBean thumbInfoBean = mThumbInfoBean.get(position);
            // Move mode hides the frame strip and shows three still images instead.
            if (thumbInfoBean.isMoveStatus()) {
                ThumbViewHolder thumbViewHolder = (ThumbViewHolder) holder;
                thumbViewHolder.mEditClipThumbItemBinding.normalLayout.setVisibility(View.GONE);
                thumbViewHolder.mEditClipThumbItemBinding.moveLayout.setVisibility(View.VISIBLE);
                thumbViewHolder.mEditClipThumbItemBinding.moveLayout.setSelected(position == mSelectMovePosition);
                // Fills three slots from the available frames: one frame fills all three, two
                // frames give 0,1,1, and three or more give the first three; an empty frame list
                // reaches the default case and get(0) throws IndexOutOfBoundsException.
                switch (mThumbInfoBean.get(position).getBitmaps().size()) {
                    case 1:
                        thumbViewHolder.mEditClipThumbItemBinding.moveImage1.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(0).getBitmap());
                        thumbViewHolder.mEditClipThumbItemBinding.moveImage2.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(0).getBitmap());
                        thumbViewHolder.mEditClipThumbItemBinding.moveImage3.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(0).getBitmap());
                        break;

                    case 2:
                        thumbViewHolder.mEditClipThumbItemBinding.moveImage1.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(0).getBitmap());
                        thumbViewHolder.mEditClipThumbItemBinding.moveImage2.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(1).getBitmap());
                        thumbViewHolder.mEditClipThumbItemBinding.moveImage3.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(1).getBitmap());
                        break;

                    default:
                        thumbViewHolder.mEditClipThumbItemBinding.moveImage1.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(0).getBitmap());
                        thumbViewHolder.mEditClipThumbItemBinding.moveImage2.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(1).getBitmap());
                        thumbViewHolder.mEditClipThumbItemBinding.moveImage3.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(2).getBitmap());
                        break;
                }
            } else {
                ThumbViewHolder thumbViewHolder = (ThumbViewHolder) holder;
                thumbViewHolder.mEditClipThumbItemBinding.normalLayout.setVisibility(View.VISIBLE);
                thumbViewHolder.mEditClipThumbItemBinding.moveLayout.setVisibility(View.GONE);
                // The end line marks a clip that was split at its end, and the start line marks
                // the right part made by a split.
                thumbViewHolder.mEditClipThumbItemBinding.itemClipThumbSpliteEndLine.setVisibility(thumbInfoBean.isSplit() ? View.VISIBLE : View.GONE);
                thumbViewHolder.mEditClipThumbItemBinding.itemClipThumbSpliteStartLine.setVisibility(thumbInfoBean.isNewSplit() ? View.VISIBLE : View.GONE);
                // The layout manager and adapter are set again on each bind, and the holder's own
                // ClipItemThumbAdapter is then given this bean's frames.
                thumbViewHolder.mEditClipThumbItemBinding.thumbRecycler.setHasFixedSize(true);
                thumbViewHolder.mEditClipThumbItemBinding.thumbRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                thumbViewHolder.mEditClipThumbItemBinding.thumbRecycler.setAdapter(thumbViewHolder.mClipItemThumbAdapter);
                thumbViewHolder.mClipItemThumbAdapter.setBitmapList(thumbInfoBean);

                // Selection marks appear only in edit mode; otherwise they are cleared so a
                // recycled holder keeps no old selection.
                if (isVideoEdit) {
                    thumbViewHolder.mEditClipThumbItemBinding.thumbRecycler.setSelected(thumbInfoBean.isSelect);
                    thumbViewHolder.mEditClipThumbItemBinding.selectLeft.setVisibility(thumbInfoBean.isSelect ? View.VISIBLE : View.GONE);
                    thumbViewHolder.mEditClipThumbItemBinding.selectRight.setVisibility(thumbInfoBean.isSelect ? View.VISIBLE : View.GONE);
                } else {
                    thumbViewHolder.mEditClipThumbItemBinding.thumbRecycler.setSelected(false);
                    thumbViewHolder.mEditClipThumbItemBinding.selectLeft.setVisibility(View.GONE);
                    thumbViewHolder.mEditClipThumbItemBinding.selectRight.setVisibility(View.GONE);
                }

                thumbViewHolder.mEditClipThumbItemBinding.normalLayout.setVisibility(View.VISIBLE);
                thumbViewHolder.mEditClipThumbItemBinding.moveLayout.setVisibility(View.GONE);
                // The listener looks up the position when clicked, not at bind time, so later
                // inserts such as splits are reflected.
                holder.itemView.setOnClickListener(v -> handleItemClick(holder, v));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind; otherwise each payload is applied on its own.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (Object payload : payloads) {
                // Payloads are strings of the form "command,arg,...", so the first token selects
                // the action and later tokens are read as arguments.
                String[] payloadArray = String.valueOf(payload).split(",");
                switch (payloadArray[0]) {
                    case "updateMoveClip":
                        if (holder instanceof ThumbViewHolder) {
                            ThumbViewHolder thumbViewHolder = (ThumbViewHolder) holder;
                            // Changes the view only while the holder is not yet in move mode, so
                            // repeated updateMoveClip payloads do nothing until a full bind shows
                            // normal mode again.
                            if (thumbViewHolder.mEditClipThumbItemBinding.moveLayout.getVisibility() == View.GONE) {
                                thumbViewHolder.mEditClipThumbItemBinding.normalLayout.setVisibility(View.GONE);
                                thumbViewHolder.mEditClipThumbItemBinding.moveLayout.setVisibility(View.VISIBLE);
                                thumbViewHolder.mEditClipThumbItemBinding.moveLayout.setSelected(position == mSelectMovePosition);
                                switch (mThumbInfoBean.get(position).getBitmaps().size()) {
                                    case 1:
                                        thumbViewHolder.mEditClipThumbItemBinding.moveImage1.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(0).getBitmap());
                                        thumbViewHolder.mEditClipThumbItemBinding.moveImage2.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(0).getBitmap());
                                        thumbViewHolder.mEditClipThumbItemBinding.moveImage3.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(0).getBitmap());
                                        break;

                                    case 2:
                                        thumbViewHolder.mEditClipThumbItemBinding.moveImage1.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(0).getBitmap());
                                        thumbViewHolder.mEditClipThumbItemBinding.moveImage2.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(1).getBitmap());
                                        thumbViewHolder.mEditClipThumbItemBinding.moveImage3.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(1).getBitmap());
                                        break;

                                    default:
                                        thumbViewHolder.mEditClipThumbItemBinding.moveImage1.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(0).getBitmap());
                                        thumbViewHolder.mEditClipThumbItemBinding.moveImage2.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(1).getBitmap());
                                        thumbViewHolder.mEditClipThumbItemBinding.moveImage3.setImageBitmap(mThumbInfoBean.get(position).getBitmaps().get(2).getBitmap());
                                        break;
                                }
                            }
                        }
                        break;

                    case "updateSelectClip":
                        if (holder instanceof ThumbViewHolder) {
                            ThumbViewHolder thumbViewHolder = (ThumbViewHolder) holder;
                            // A selection refresh also hides both split lines; they return only on
                            // a full bind.
                            thumbViewHolder.mEditClipThumbItemBinding.itemClipThumbSpliteStartLine.setVisibility(View.GONE);
                            thumbViewHolder.mEditClipThumbItemBinding.itemClipThumbSpliteEndLine.setVisibility(View.GONE);
                            thumbViewHolder.mEditClipThumbItemBinding.thumbRecycler.setSelected(mThumbInfoBean.get(position).isSelect);
                            thumbViewHolder.mEditClipThumbItemBinding.selectLeft.setVisibility(mThumbInfoBean.get(position).isSelect ? View.VISIBLE : View.GONE);
                            thumbViewHolder.mEditClipThumbItemBinding.selectRight.setVisibility(mThumbInfoBean.get(position).isSelect ? View.VISIBLE : View.GONE);
                        }

                        break;

                    case "updateBitmaps":
                        if (holder instanceof ThumbViewHolder) {
                            // Both the item index and the frame index from payloadArray[1] are
                            // bounds-checked before the single frame is refreshed; a non-numeric
                            // token makes parseInt throw NumberFormatException.
                            if (mThumbInfoBean.size() > position && mThumbInfoBean.get(position).mBitmaps.size() > Integer.parseInt(payloadArray[1])) {
                                ((ThumbViewHolder) holder).mClipItemThumbAdapter.refreshBitmap(mThumbInfoBean.get(position).mBitmaps.get(Integer.parseInt(payloadArray[1])));
                            }
                        }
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
        if (viewType == VIDEO_BLCAK_CONTENT) {
            // Spacer items inflate a layout bound with ThumbItemBinding, and clip items inflate
            // one bound with ClipThumbItemBinding.
            return new BlackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_clip_thumber_black_view, parent, false));
        } else if (viewType == VIDEO_BITMAP_CONTENT) {
            return new ThumbViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_clip_thumb_item, parent, false));
        }

        // getItemViewType returns only the two types handled above.
        return null;
    }

    public void setChildVisiblePosition(int position, int bitmapPosition, int videoPosition) {
        // Sends "updateBitmaps,bitmapPosition,videoPosition"; the partial bind reads only the
        // frame index, and videoPosition goes along unused.
        notifyItemChanged(position, "updateBitmaps," + bitmapPosition + "," + videoPosition);
    }

    public void setSelectMovePosition(int position) {
        // Only stores the value, with no notify, so the caller must refresh items for move-mode
        // selection to change on screen.
        mSelectMovePosition = position;
    }

    public void setVideoIsEdit(boolean bl) {
        // Only stores the flag; selection marks and click handling follow it after the next bind.
        isVideoEdit = bl;
    }

    // Splits the clip at the given bitmap into two thumb items.
    public void setSplitInfo(int position, int bitmapPosition, long videoDuration, int videoTotalWidth) {
        // Frames before bitmapPosition go to the left clip and frames after it go to the right
        // clip; the frame at bitmapPosition is either moved whole or cut in two.
        List<BitmapBean> leftVideoClipBitmapBeans = new ArrayList<>();
        List<BitmapBean> rightVideoClipBitmapBeans = new ArrayList<>();
        for (int i = 0; i < mThumbInfoBean.get(position).getBitmaps().size(); i++) {
            if (i < bitmapPosition) {
                leftVideoClipBitmapBeans.add(mThumbInfoBean.get(position).getBitmaps().get(i));
            } else if (i > bitmapPosition) {
                rightVideoClipBitmapBeans.add(mThumbInfoBean.get(position).getBitmaps().get(i));
            } else {
                // When videoDuration is a whole multiple of 1000, the cut falls on a frame
                // boundary, so a copy of the whole frame starts the right clip.
                if (videoDuration % 1000 == 0) {
                    BitmapBean bitmapBean = new BitmapBean();
                    bitmapBean.setScaleDruation(mThumbInfoBean.get(position).getBitmaps().get(i).getScaleDruation());
                    bitmapBean.setScaleWidth(mThumbInfoBean.get(position).getBitmaps().get(i).getScaleWidth());
                    bitmapBean.setBitmapSignposition(mThumbInfoBean.get(position).getBitmaps().get(i).getBitmapSignposition());
                    bitmapBean.setVideoPosition(position + 1);
                    bitmapBean.setBitmap(mThumbInfoBean.get(position).getBitmaps().get(i).getBitmap());
                    rightVideoClipBitmapBeans.add(bitmapBean);
                } else {
                    // The remainder past the last full 1000 sets the left share of the frame's
                    // width; for example, videoDuration 2400, a scale width of 60 and
                    // videoTotalWidth 1000 give 400 * 60 / 1000 = 24, rounded down by integer
                    // division, and videoTotalWidth must not be zero or this throws
                    // ArithmeticException.
                    int leftVideoDuration = (int) (videoDuration % 1000);
                    int fronLeftVideoTotalWidth = leftVideoDuration * mThumbInfoBean.get(position).getBitmaps().get(i).getScaleWidth() / videoTotalWidth;
                    BitmapBean videoleftbitmapBean = new BitmapBean();
                    videoleftbitmapBean.setScaleDruation(leftVideoDuration);
                    videoleftbitmapBean.setScaleWidth(fronLeftVideoTotalWidth);
                    videoleftbitmapBean.setBitmap(mThumbInfoBean.get(position).getBitmaps().get(i).getBitmap());
                    videoleftbitmapBean.setVideoPosition(position);
                    videoleftbitmapBean.setBitmapSignposition(mThumbInfoBean.get(position).getBitmaps().get(i).getBitmapSignposition());
                    leftVideoClipBitmapBeans.add(videoleftbitmapBean);

                    // The right part takes the rest of the frame's width, so 60 - 24 = 36 in the
                    // example above, and the two parts always add up to the original width.
                    int rightVideoTotalWidth = mThumbInfoBean.get(position).getBitmaps().get(i).getScaleWidth() - fronLeftVideoTotalWidth;
                    BitmapBean videorightBitmapBean = new BitmapBean();
                    videorightBitmapBean.setScaleDruation(videoTotalWidth - leftVideoDuration);
                    videorightBitmapBean.setScaleWidth(rightVideoTotalWidth);
                    videorightBitmapBean.setBitmap(mThumbInfoBean.get(position).getBitmaps().get(i).getBitmap());
                    videorightBitmapBean.setVideoPosition(position + 1);
                    videorightBitmapBean.setBitmapSignposition(mThumbInfoBean.get(position).getBitmaps().get(i).getBitmapSignposition());
                    rightVideoClipBitmapBeans.add(videorightBitmapBean);
                }
            }
        }

        // The left clip's width is recomputed as the sum of the widths it keeps, including a cut
        // frame's left part.
        int leftVideoTotalWidth = 0;
        for (int i = 0; i < leftVideoClipBitmapBeans.size(); i++) {
            leftVideoTotalWidth += leftVideoClipBitmapBeans.get(i).getScaleWidth();
        }

        // The original bean is reused as the left clip: it keeps its position, gets the shorter
        // frame list and is marked as split at bitmapPosition.
        mThumbInfoBean.get(position).setVideoTotalWidth(leftVideoTotalWidth);
        mThumbInfoBean.get(position).setBitmaps(leftVideoClipBitmapBeans);
        mThumbInfoBean.get(position).setSplit(true);
        mThumbInfoBean.get(position).setSplitPosition(bitmapPosition);
        notifyItemChanged(position);

        int leftWidth = 0;
        // Frames of the right clip are renumbered from 0 so their indexes match the new item's
        // list, and their widths are added up as the new item's total width.
        for (int i = 0; i < rightVideoClipBitmapBeans.size(); i++) {
            rightVideoClipBitmapBeans.get(i).setBitmpaPosition(i);
            leftWidth += rightVideoClipBitmapBeans.get(i).getScaleWidth();
        }

        final ThumbInfoBean thumbInfoBean = new ThumbInfoBean();
        thumbInfoBean.setBitmaps(rightVideoClipBitmapBeans);
        thumbInfoBean.setBitmapNumber(rightVideoClipBitmapBeans.size());
        thumbInfoBean.setVideoPosition(position + 1);
        thumbInfoBean.setNewSplit(true);
        thumbInfoBean.setViewType(EditClipThumbAdapter.VIDEO_BITMAP_CONTENT);
        thumbInfoBean.setVideoTotalWidth(leftWidth);

        // Reads the item that will follow the new clip, which exists because the closing spacer is
        // always last; if that item is itself a split-off part, the new clip is marked split so
        // its end line shows.
        if (mThumbInfoBean.get(position + 1).isNewSplit()) {
            thumbInfoBean.setSplit(true);
        }

        // Inserting right after the left clip shifts every later item up by one position.
        mThumbInfoBean.add(position + 1, thumbInfoBean);
        notifyItemInserted(position + 1);
        notifyItemChanged(position + 1);
    }

    public void refreshThumbInfoBeans(BitmapBean bitmapBean) {
        // Skips the first and last items, which are the spacers, and updates at most one matching
        // frame per clip, found by its sign position.
        for (int i = 1; i < mThumbInfoBean.size() - 1; i++) {
            for (int j = 0; j < mThumbInfoBean.get(i).getBitmaps().size(); j++) {
                if (mThumbInfoBean.get(i).getBitmaps().get(j).getBitmapSignposition() == bitmapBean.getBitmapSignposition()) {
                    mThumbInfoBean.get(i).getBitmaps().get(j).setBitmap(bitmapBean.getBitmap());
                    mThumbInfoBean.get(i).getBitmaps().get(j).setVideoPosition(bitmapBean.getVideoPosition());
                    // The frame's own video position is used as the adapter position to refresh,
                    // with its index in that clip as the payload argument.
                    notifyItemChanged(bitmapBean.getVideoPosition(), "updateBitmaps," + bitmapBean.getBitmpaPosition());
                    break;
                }
            }
        }
    }

    public void setThumbInfoBeans(List<ThumbInfoBean> thumbInfoBeans) {
        int oldCount = mThumbInfoBean.size();
        // On first use, two spacers of type 2 are added, each half the screen width, to open and
        // close the strip.
        if (Check.noData(mThumbInfoBean)) {
            ThumbInfoBean thumbInfoBean = new ThumbInfoBean();
            thumbInfoBean.setViewType(2);

            DisplayMetrics displayMetrics = AppUtils.getDisplayMetrics(mContext);
            thumbInfoBean.setVideoTotalWidth(displayMetrics.widthPixels / 2);
            mThumbInfoBean.add(thumbInfoBean);

            thumbInfoBean = new ThumbInfoBean();
            thumbInfoBean.setViewType(2);
            thumbInfoBean.setVideoTotalWidth(AppUtils.getDisplayMetrics(mContext).widthPixels / 2);
            mThumbInfoBean.add(thumbInfoBean);
        }

        // Inserting at size minus 1 keeps the closing spacer last; for example, 3 clips on the
        // first call give 5 items, notified as 5 inserts from 0, and 2 more clips later give 2
        // inserts from position 4.
        mThumbInfoBean.addAll(mThumbInfoBean.size() - 1, thumbInfoBeans);
        // the clips go in before the closing black item; the first call also brings both black items
        notifyItemRangeInserted(oldCount == 0 ? 0 : oldCount - 1, mThumbInfoBean.size() - oldCount);
    }

    private void handleItemClick(RecyclerView.ViewHolder holder, View view) {
        // Clicks are passed on only in edit mode and only when a listener was given;
        // getAdapterPosition can return RecyclerView.NO_POSITION while a layout update is pending.
        if (isVideoEdit) {
            if (mEditThumbAdatperListener != null) {
                mEditThumbAdatperListener.OnItemSelectOnClickListener(holder.getAdapterPosition());
            }
        }
    }

    /**
     * Holds only the binding so onBindViewHolder can set the spacer's width.
     */
    public static class BlackViewHolder extends RecyclerView.ViewHolder {
        public ThumbItemBinding mEditClipThumbBlackBinding;
        public BlackViewHolder(@NonNull View itemView) {
            super(itemView);
            mEditClipThumbBlackBinding = ThumbItemBinding.bind(itemView);
        }
    }

    /**
     * Each holder keeps one nested ClipItemThumbAdapter for its life, so rebinding swaps its
     * frames instead of creating a new adapter.
     */
    public static class ThumbViewHolder extends RecyclerView.ViewHolder {
        public ClipItemThumbAdapter mClipItemThumbAdapter;
        public ClipThumbItemBinding mEditClipThumbItemBinding;
        public ThumbViewHolder(@NonNull View itemView) {
            super(itemView);
            mEditClipThumbItemBinding = ClipThumbItemBinding.bind(itemView);
            mClipItemThumbAdapter = new ClipItemThumbAdapter(itemView.getContext());
            closeDefaultAnimator();
        }

        /**
         * Sets all nested-list animation durations to zero and turns off change animations, so
         * refreshBitmap swaps a frame in place without a cross-fade; the cast holds only while the
         * item animator is a SimpleItemAnimator, as RecyclerView's default one is.
         */
        private void closeDefaultAnimator() {
            mEditClipThumbItemBinding.thumbRecycler.getItemAnimator().setAddDuration(0);
            mEditClipThumbItemBinding.thumbRecycler.getItemAnimator().setChangeDuration(0);
            mEditClipThumbItemBinding.thumbRecycler.getItemAnimator().setMoveDuration(0);
            mEditClipThumbItemBinding.thumbRecycler.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) mEditClipThumbItemBinding.thumbRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Callback for clicks on clip items while edit mode is on, receiving the clicked adapter
     * position.
     */
    public interface EditThumbAdatperListener {
        void OnItemSelectOnClickListener(int index);
    }
}
