/*
 * Collects a name, a description, a category and a round cropped avatar, then submits them as a
 * new entry and moves on to the main screen. The submit button stays dimmed and disabled until all
 * four are filled in. It is rechecked after every edit, category choice and image pick. Submitting
 * first checks the name through the view model; a passed check triggers the save, and a finished
 * save opens the main activity after one second. Loading, errors and results come back through
 * view-model observables that carry a status code in newsId.
 */
package com.velvirio.pgceditor.login.login.user.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import androidx.lifecycle.ViewModelProvider;

import com.velvirio.core.util.HandlePermission;
import com.velvirio.core.util.PermissionHandler;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.TopicCategoryBean;
import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.utils.FileUtils;

import app.base.BaseLoadingFragment;
import app.image.callback.ImageSelectCallback;
import app.article.topic.TopicViewModel;
import app.comment.params.CommentRequest;
import app.media.MediaPicker;
import app.ui.binding.FragmentUserInfoBinding;
import app.ui.click.SafeClickListener;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import com.velvirio.core.app.AppContext;

import java.io.File;
import java.util.regex.Pattern;

public class UserInfoFragment extends BaseLoadingFragment {
    public TopicViewModel viewModel;
    public FragmentUserInfoBinding binding;
    /**
     * Path of the picked and cropped image. It stays empty until a pick succeeds, and submitting
     * needs it.
     */
    public String imagePath;
    /**
     * Kept next to the view model's copy so that the save call can pass it.
     */
    public TopicCategoryBean selectedCategory;
    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    @Override
    public void start() {
    }
    @Override
    public View useLayoutView() {
        binding = FragmentUserInfoBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    public final void updateSubmitButtonState() {
        // A missing view counts as empty text.
        String name = binding.nameEdit == null ? "" : binding.nameEdit.getText().toString();
        String desc = binding.descEdit == null ? "" : binding.descEdit.getText().toString();
        String category = binding.categoryText == null ? "" : binding.categoryText.getText().toString();
        boolean isDataValid = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(desc)
                && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(imagePath);
        // An alpha of 100 out of 255 dims the button while any field is empty.
        int alpha = isDataValid ? 255 : 100;
        binding.nextButton.getBackground().setAlpha(alpha);
        binding.nextButton.setEnabled(isDataValid);
    }

    public final void removeNewlines(EditText editText) {
        if (editText == null) return;
        String originInput = editText.getText().toString();
        // Removes every line feed, so pasted multi-line text becomes a single line.
        String newInput = Pattern.compile("[\n]").matcher(originInput).replaceAll("");
        // setText fires the text watcher again, but the second pass finds no newline and stops
        // here, which keeps the watcher from looping.
        if (!originInput.equals(newInput)) {
            if (TextUtils.isEmpty(newInput)) {
                editText.setText("");
            } else {
                editText.setText(newInput);
                // Moves the cursor to the end of the cleaned text.
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    @Override
    public void initView() {
        // Starts disabled, which matches what updateSubmitButtonState gives for an empty form.
        binding.nextButton.getBackground().setAlpha(100);
        binding.nextButton.setEnabled(false);

        binding.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the characters left out of 30; a 12-character name shows 18.
                int len = 30 - s.length();
                binding.nameNumber.setText(String.valueOf(len));
                removeNewlines(binding.nameEdit);
                updateSubmitButtonState();
            }
        });

        binding.descEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same counter for the description, out of 500.
                int len = 500 - s.length();
                binding.descNumber.setText(String.valueOf(len));
                removeNewlines(binding.descEdit);
                updateSubmitButtonState();
            }
        });

        binding.categoryLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The categories arrive through the response observable, which opens the topic
                // list on success.
                viewModel.loadCategories();
            }
        });
        binding.headImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opening the gallery waits for storage permission, and the result comes back
                // under request code 1002.
                PermissionHandler.requestPermissions(UserInfoFragment.this, 1002, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });

        binding.nextButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // When FileUtils reports the image size in mode 3 as above 5, only a notice dialog
                // appears, and both of its buttons just close it. The form stays as it is.
                if(FileUtils.getFileSizeByPath(imagePath, 3) > 5d){
                    final ConfirmDialog confirmDialog = new ConfirmDialog(getContext() == null ? AppContext.getContext() : getContext(), getString(R.string.profile_size_user_info_smaller_title),getString(R.string.profile_size_user_info_smaller_content), getString(R.string.record_editor_back_ok), new ConfirmDialog.Callback() {
                        @Override
                        public void cancel(ConfirmDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void submit(ConfirmDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                }else{
                    // Only the name is checked first; the answer arrives in handleCheckResult.
                    viewModel.checkCode(binding.nameEdit.getText().toString());
                }

            }
        });

    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(TopicViewModel.class);
        // Clears any category left in the view model, so the screen starts with none chosen.
        viewModel.setSelectedCategory(null);
        // All three observers are tied to this fragment's lifecycle.
        viewModel.getResponseChange().observe(this, response -> handleResponse(response));
        viewModel.getSuccessState().observe(this, aBoolean -> handleCheckResult(aBoolean));
        viewModel.getSaveState().observe(this, response -> handleSubmitResult(response));
    }

    /**
     * Stores the chosen category in both the view model and this fragment, shows its name, and
     * rechecks the submit button.
     */
    public void onCategorySelected(TopicCategoryBean categoryBean) {
        viewModel.setSelectedCategory(categoryBean);
        binding.categoryText.setText(categoryBean.categoryName);
        binding.categoryText.setTextColor(Color.parseColor("#309A35"));
        selectedCategory = categoryBean;
        updateSubmitButtonState();
    }

    /**
     * Runs for request code 1002 with type 1. It sets up a 200:200 circular crop with no grid or
     * frame, plus compression, and then opens the gallery.
     */
    @HandlePermission(requestCode = 1002, type = 1)
    private void galleryProcessor() {
        MediaPicker mMediaPicker = new MediaPicker();
        mMediaPicker.setActivity(getActivity());
        mMediaPicker.setErrorMessage(getString(R.string.edit_select_image_error));
        mMediaPicker.setAspectRatio(200f, 200f);
        mMediaPicker.setCircleCrop(true);
        mMediaPicker.setFreeStyle(false);
        mMediaPicker.setShowGrid(false);
        mMediaPicker.setShowFrame(false);
        mMediaPicker.enableCrop();
        mMediaPicker.enableCompress();
        mMediaPicker.pickImageWithTitle(getString(R.string.edit_select_gallery_image), new ImageSelectCallback() {

            @Override
            public void onSelectImage(String path) {
                if (binding.headImage != null && !TextUtils.isEmpty(path)) {
                    binding.headImage.setImageURI(Uri.fromFile(new File(path)));
                    imagePath = path;
                    updateSubmitButtonState();
                    // On Android versions above 9, the temporary crop file is removed once the
                    // picked image is shown.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        FileUtils.deleteFile(StaticFinalValues.VIDEO_EXPORT_CROPIMAGE + "temp.jpg");//删除裁剪的图片
                    }
                }
            }

            @Override
            public void onCanceled() {

            }

            @Override
            public void onSelectImageError(String error) {

            }
        });
    }

    /**
     * The type 0 handler for the same request code leaves the form unchanged.
     */
    @HandlePermission(requestCode = 1002, type = 0)
    private void galleryProcessorFailed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result, along with this fragment, to PermissionHandler; the @HandlePermission
        // methods above are keyed to request code 1002.
        PermissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void handleCheckResult(Boolean valid) {
        // true means the name passed the check, so the whole entry is saved. Otherwise a toast
        // reports the name as taken.
        if (valid) {
            viewModel.addCategory(binding.nameEdit.getText().toString(), imagePath, binding.descEdit.getText().toString(), selectedCategory);
        } else {
            ToastUtil.show(getActivity(), getString(R.string.user_info_pgc_exists));
        }
    }

    private void handleResponse(CommentRequest response) {
        // -2 means loading, -1 an error whose text is in content, and 0 success with the
        // categories loaded. Other codes are ignored.
        switch (response.newsId) {
            case -2:
                showLoading();
                break;
            case -1:
                hideLoading();
                ToastUtil.show(getActivity(), response.content);
                break;
            case 0:
                // Opens the topic screen with the categories the view model loaded.
                start(UserInfoTopicFragment.newInstance(viewModel.getCategories(), false));
                hideLoading();
                break;
        }
    }

    private void handleSubmitResult(CommentRequest response) {
        switch (response.newsId) {
            case -2:
                showLoading();
                break;
            case -1:
                hideLoading();
                ToastUtil.show(getActivity(), response.content);
                break;
            case 0:
                // The main screen opens after a one-second delay on the main looper, and the
                // loading indicator stays up until then.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    navigateToMain();
                }, 1000);
                break;
        }
    }

    private void navigateToMain() {
        hideLoading();
        Intent mainIntent = new Intent(getActivity(), MainActivity.class);
        startActivity(mainIntent);
        // Finishes the host activity when the fragment is still attached, so back does not return
        // to this form.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
