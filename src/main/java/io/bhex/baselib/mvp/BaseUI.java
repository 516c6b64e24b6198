package io.bhex.baselib.mvp;

/**
 * The screen side of a presenter: what every presenter may ask of its screen.
 */
public interface BaseUI {
    void showProgressDialog(String title, String msg);

    void dismissProgressDialog();
}
