/*
 * A fragment with no behaviour of its own: newInstance creates it, getLayoutId supplies the blank
 * layout, and every lifecycle hook from BaseFragment is left empty.
 */
package app.blankpage;

import androidx.fragment.app.Fragment;

import com.velvirio.pgceditor.R;

import app.base.BaseFragment;

public class BlankFragment extends BaseFragment {
    public static Fragment newInstance() {
        return new BlankFragment();
    }

    @Override
    public void start() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.recyclerview_blank;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initViewModel() {

    }
}
