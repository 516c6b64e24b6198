package io.bhex.app.safe;

/**
 * Outcome of a DeepKnow risk check. onResult carries the token that the server checks.
 */
public interface DeepSEListener {
    void onShowDialog();

    void onError(String errorCode, String error);

    void onCloseDialog(int errorCode);

    void onDialogReady();

    void onResult(String token);
}
