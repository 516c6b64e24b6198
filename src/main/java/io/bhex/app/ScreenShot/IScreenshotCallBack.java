/*
 * Listener whose one method receives a screenshot's file path.
 */
package io.bhex.app.ScreenShot;

public interface IScreenshotCallBack {
    void screenshotTaken(String path);
}
