/*
 * Gives every fragment the same view setup and a single visibility signal. onCreateView builds the
 * root through createView and makes a ViewFinder on it. It creates the presenter once, runs
 * initViews and then addEvent, and then hands the presenter the host activity and getUI.
 * Visibility comes from two sources: resume and pause count only while the fragment is not hidden,
 * and show and hide count only while it is resumed. Each change therefore reaches onVisibleChanged
 * and the presenter once. The fragment also owns one progress dialog, closed when its view is
 * destroyed.
 */
package io.bhex.app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.mvp.BaseCoreActivity;
import io.bhex.baselib.mvp.BaseFragmentPresenter;
import io.bhex.baselib.utils.ViewFinder;

/**
 * Base of every tab and page: builds its view, hands it to its presenter, and reports when it
 * becomes visible or hidden (resume/pause and show/hide).
 */
public abstract class BaseFragment<P extends BaseFragmentPresenter<V>, V extends AppUI> extends Fragment implements AppUI {
    protected ViewFinder viewFinder;
    private P presenter;
    /**
     * The last value given to onVisibleChanged, read back through isSelected. It starts false.
     */
    private boolean visible;
    private final ProgressDialogs progress = new ProgressDialogs();

    protected abstract P createPresenter();

    protected abstract V getUI();

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = createView(inflater, container, savedInstanceState);
        viewFinder = new ViewFinder(root);
        // One presenter per fragment: a rebuilt view (a pager page shown again) is handed to it anew.
        if (presenter == null) presenter = createPresenter();
        initViews();
        addEvent();
        if (presenter != null) {
            // The cast requires the host activity to be a BaseCoreActivity.
            presenter.onUIReady((BaseCoreActivity) getActivity(), getUI());
        }
        return root;
    }

    protected void initViews() {
    }

    protected void addEvent() {
    }

    protected P getPresenter() {
        return presenter;
    }

    /**
     * Called with true when the page comes into view and false when it leaves it.
     */
    protected void onVisibleChanged(boolean visible) {
        this.visible = visible;
        if (presenter != null) {
            presenter.onVisibleChanged(visible);
        }
    }

    public boolean isSelected() {
        return visible;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment that resumes is still out of view, so nothing is reported here;
        // onHiddenChanged reports it once it is shown.
        if (!isHidden()) {
            onVisibleChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            onVisibleChanged(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A show or hide while paused is not reported; the next onResume reports the state as it
        // then is.
        if (isResumed()) {
            onVisibleChanged(!hidden);
        }
    }

    /** The top bar's background for the day or night skin. */
    protected void setTopbarNight(TopBar topBar) {
        topBar.setBackgroundColor(getResources().getColor(CommonUtil.isBlackMode() ? R.color.color_bg_2_night : R.color.color_white));
    }

    protected void closeKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard however it was opened. The token comes from the given
        // EditText, so that field must be attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog("", "");
    }

    @Override
    public void showProgressDialog(String title, String msg) {
        // Before attach or after detach getActivity is null, and a finishing activity cannot show
        // a dialog, so the call is skipped in both cases.
        if (getActivity() != null && !getActivity().isFinishing()) {
            progress.show(getActivity(), title, msg);
        }
    }

    @Override
    public void dismissProgressDialog() {
        progress.dismiss();
    }

    @Override
    public void onDestroyView() {
        // The dialog lives on the activity's window, and closing it here keeps it from outliving
        // this fragment's view.
        progress.dismiss();
        super.onDestroyView();
    }
}
