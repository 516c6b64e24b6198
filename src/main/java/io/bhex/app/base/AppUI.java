package io.bhex.app.base;

import io.bhex.baselib.mvp.BaseUI;

/**
 * What the app's presenters ask of every screen.
 */
public interface AppUI extends BaseUI {
    void showProgressDialog();
}
