/*
 * Watches the media store for new images that look like screenshots and, when one is found,
 * captures this activity, adds a QR-code banner and opens a share dialog. init must run first: it
 * starts a background HandlerThread and builds two observers, for the internal and external image
 * tables. register records the time listening starts and attaches them; unregister detaches them
 * and resets that time. A change runs a query for the newest image, checks its path and time in
 * checkScreenShot, and calls the callback given to init. Through screenshotTaken, shotScreenShare
 * checks storage permissions, then shareDialogAction builds and saves the image and showShare
 * offers it to share targets.
 */
package io.bhex.app.kline;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;

import io.bhex.app.R;
import io.bhex.app.ScreenShot.BitmapUtils;
import io.bhex.app.ScreenShot.IScreenshotCallBack;
import io.bhex.app.ScreenShot.MediaContentCallback;
import io.bhex.app.ScreenShot.MediaContentObserver;
import io.bhex.app.ScreenShot.ShotScreenUtils;
import io.bhex.app.base.AppUI;
import io.bhex.app.kline.ui.BaseKlineActivity;
import io.bhex.app.qrcode.zxing.QRCodeEncoder;
import io.bhex.app.share.SHARE_MEDIA;
import io.bhex.app.share.ShareUtils;
import io.bhex.app.share.SystemShareUtils;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.mvp.BaseUI;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.ImageUtils;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.config.bean.ShareConfigBean;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseKlineShareActivity<P extends BasePresenter<V>, V extends AppUI & BaseUI> extends BaseKlineActivity<P, V> implements IScreenshotCallBack, EasyPermissions.PermissionCallbacks {

    /**
     * Banner layout rendered to a bitmap below the capture in shareDialogAction, at 80dp high.
     */
    protected View shareView;
    protected ImageView sharePreViewImg;
    protected TextView shareName;
    protected TextView shareDesp;
    /**
     * Gets the QR bitmap before shareView is rendered, so the code appears in the banner.
     */
    protected ImageView shareQrcodeImg;
    protected ImageView shareLogoImg;
    /**
     * When null or its open URL is empty, sharing falls back to the plain capture with no banner.
     */
    protected ShareConfigBean shareConfig;
    /**
     * When non-empty, this replaces the configured open URL as the QR-code content.
     */
    protected String shareUrl;
    /**
     * Kept so a second screenshot does not open another dialog while one is showing.
     */
    protected AlertDialog mShareAlertDialog;
    protected View sharePreView;

    /**
     * Picks the banner width and is passed on to decide how capture and banner are joined.
     */
    protected boolean isVerticalScreen = true;

    protected final static float HEIGHT_LATEST_HEADER = 40f;
    protected final static float HEIGHT_ENTRUST_HEADER = 40f;
    protected final static float VIEWPAGER_KLINE_HEIGHT_DEFAULT = 300f;

    protected HandlerThread mHandlerThread;
    /**
     * All entries are lower case and are matched against the lower-cased path, so matching ignores
     * case; for example "/Pictures/Screenshots/Screenshot_1.png" matches "screenshot".
     */
    public static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };

    /**
     * Columns read by handleMediaContentChange; their indexes are looked up by name, so their
     * order here does not matter.
     */
    public static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
    };

    /**
     * Sent with the permission request so that onPermissionsGranted resumes the share flow.
     */
    protected static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;

    protected MediaContentObserver mInternalObserver;
    protected MediaContentObserver mExternalObserver;
    /**
     * Runs on the background thread, so observer callbacks and the retry sleeps never block the UI
     * thread.
     */
    protected Handler mShotHandler;
    protected ContentResolver mContentResolver;
    protected IScreenshotCallBack mScreenshotCallBack;

    /**
     * Set by register and reset to 0 by unregister; images taken earlier are rejected, and at 0
     * only the 10-second window applies.
     */
    private long mStartListenTime;
    protected boolean forbidAppBarScroll;

    /**
     * Last banner bitmap, and the last combined image and its saved path from the full share
     * branch.
     */
    protected Bitmap attachBitmap;
    protected String resultPath;
    protected Bitmap resultBitmap;

    /**
     * The path is ignored; the shared image is a fresh capture of this activity, not the saved
     * screenshot file. Called on the observer thread, so the capture and dialog move to the UI thread.
     */
    @Override
    public void screenshotTaken(String path) {
        runOnUiThread(this::shotScreenShare);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the code sent by shotScreenShare continues to the share dialog; any other code just
        // shows a toast.
        if (requestCode == WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {
            shareDialogAction();
        } else {
            Toast.makeText(BaseKlineShareActivity.this, "request permission fail!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Whichever button is pressed, the user is told the share failed; the request is not
        // retried.
        DialogUtils.showDialogOneBtn(BaseKlineShareActivity.this,
                getString(R.string.string_reminder),
                getString(R.string.file_read_write_permission_hint),
                getString(R.string.string_i_know), false, new DialogUtils.OnButtonEventListener() {
                    @Override
                    public void onConfirm() {
                        ToastUtils.showShort(getString(R.string.string_share_failed));
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showShort(getString(R.string.string_share_failed));
                    }
                });
    }

    protected void shotScreenShare() {
        // Both read and write access are needed; when either is missing, the request is made and
        // the flow resumes in onPermissionsGranted.
        String[] perms= {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(BaseKlineShareActivity.this, getString(R.string.file_read_write_permission_hint), WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE, perms);
            return;
        }

        shareDialogAction();
    }

    protected void shareDialogAction() {
        // Detecting several screenshots in a row therefore gives a single dialog.
        if (mShareAlertDialog != null && mShareAlertDialog.isShowing()) return;

        Bitmap bitmapFull = ShotScreenUtils.shotScreen(this);

        // The full branch needs both a capture and a non-empty open URL; if the capture is null,
        // nothing is shown at all.
        if (bitmapFull != null && shareConfig != null && !TextUtils.isEmpty(shareConfig.getOpenUrl())) {
            //生成二维码的地址
            String shareQrcodeUrl = shareConfig.getOpenUrl();
            if (!TextUtils.isEmpty(this.shareUrl )) {
                shareQrcodeUrl = this.shareUrl;
            }

            // QR code 50dp across, dark on white, with the launcher icon as the centre logo.
            Bitmap qrcodeBitmap = QRCodeEncoder.syncEncodeQRCode(shareQrcodeUrl, PixelUtils.dp2px(50), SkinColorUtil.getDefaultDark(this),
                    SkinColorUtil.getDefaultWhite(this), BitmapUtils.getBitmapByres(this, R.mipmap.ic_launcher));
            BitmapUtils.saveBitmapKlineOpenUrl(this, qrcodeBitmap, shareConfig.getOpenUrl(), "open");
            shareQrcodeImg.setImageBitmap(qrcodeBitmap);

            // In portrait the width is the screen width; otherwise it is the larger side, e.g. a
            // reported 1080 x 2340 screen gives 2340 pixels.
            Bitmap bitmapShareView = BitmapUtils.createViewBitmap(shareView, isVerticalScreen ? PixelUtils.getScreenWidth() : PixelUtils.getScreenWidth() > PixelUtils.getScreenHeight() ? PixelUtils.getScreenWidth() : PixelUtils.getScreenHeight(), PixelUtils.dp2px(80));
            attachBitmap = bitmapShareView;
            BitmapUtils.saveBitmapKlineOpenUrl(this, bitmapShareView, shareConfig.getOpenUrl(), "slogan");

            Bitmap bitmapAll = BitmapUtils.concatBitmap(this, isVerticalScreen, bitmapFull, bitmapShareView);
            resultBitmap = bitmapAll;
            // This saved file is what the "more" option hands to the system share sheet.
            resultPath = BitmapUtils.saveKlineBitmap(this, bitmapAll, shareConfig.getOpenUrl());

            showShare(resultPath, resultBitmap);
        }
        else if (bitmapFull != null) {
            // Fallback branch: only the raw capture is saved and shown; resultBitmap keeps its
            // earlier value.
            resultPath = BitmapUtils.saveBitmap(this, bitmapFull);
            // Already on the UI thread (screenshotTaken moves the work there), so this runs at once.
            runOnUiThread(() -> {
                showShare(resultPath, bitmapFull);
            });
        }
    }

    protected void showShare(String resultPath, Bitmap resultBitmap) {
        // The parameters hide the fields of the same name, so the listener uses the values passed
        // in: bitmap targets get the bitmap and "more" gets the file path.
        mShareAlertDialog = DialogUtils.showShareDialogOneBtn(BaseKlineShareActivity.this, "", resultPath, true, new DialogUtils.OnShareListener() {
            @Override
            public void onShareWx() {
                ShareUtils.share(SHARE_MEDIA.WEIXIN, resultBitmap);
            }

            @Override
            public void onShareWxCircle() {
                ShareUtils.share(SHARE_MEDIA.WEIXIN_CIRCLE, resultBitmap);
            }

            @Override
            public void onSavePic() {
                ImageUtils.saveImageToGallery(BaseKlineShareActivity.this, resultBitmap);
                ToastUtils.showShort(getString(R.string.string_save_success));
            }

            @Override
            public void onMore() {
                SystemShareUtils.shareImage(BaseKlineShareActivity.this, resultPath);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Each call starts a new thread and replaces the observers, so it should run once, before
     * register.
     */
    public void init(ContentResolver contentResolver, IScreenshotCallBack screenShotCallBack) {

        mContentResolver = contentResolver;
        mScreenshotCallBack = screenShotCallBack;

        mHandlerThread = new HandlerThread("Screenshot_Observer");
        mHandlerThread.start();
        mShotHandler = new Handler(mHandlerThread.getLooper());
        // Both observers share one handler, so their change events run one after another, and the
        // retry sleeps delay any event that follows.
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mShotHandler, new MediaContentCallback() {
            @Override
            public void onChange(Uri uri, boolean self) {
                handleMediaContentChange(uri);
            }
        });

        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mShotHandler, new MediaContentCallback() {
            @Override
            public void onChange(Uri uri, boolean self) {
                handleMediaContentChange(uri);
            }
        });
    }


    public void register() {
        // Set before the observers attach, so any image taken from this moment on can qualify.
        mStartListenTime = System.currentTimeMillis();

        mContentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, mInternalObserver);
        mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mExternalObserver);
    }


    public void unregister() {
        mStartListenTime = 0;

        mContentResolver.unregisterContentObserver(mInternalObserver);
        mContentResolver.unregisterContentObserver(mExternalObserver);
    }


    public void handleMediaContentChange(Uri contentUri) {

        Cursor cursor = null;
        try {
            // 数据改变时查询数据库中最后加入的一条数据
            // Newest first; only the first row is read. Current platforms refuse a LIMIT here.
            cursor = getContentResolver().query(contentUri, MEDIA_PROJECTIONS, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");

            // A null cursor or an empty table ends the handling with no callback.
            if (cursor == null) {
                return;
            }

            if (!cursor.moveToFirst()) {
                return;
            }

            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            // 获取图片路径
            String data = cursor.getString(dataIndex);
            // 获取图片时间
            long dateTaken = cursor.getLong(dateTakenIndex);
            handleMediaRowData(data, dateTaken);

        } catch (Exception e) {
            // Query or column errors are logged and dropped; the finally block still closes the
            // cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    public void handleMediaRowData(String data, long dateTaken) {
        long elapsedTime = 0L; // 耗时

        // Retry in 100 ms steps, for about half a second at most
        while (!checkScreenShot(data, dateTaken) && elapsedTime <= 500L) {
            elapsedTime += 100L;
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (checkScreenShot(data, dateTaken)) {
            DebugLog.d("screenshot", data + " " + dateTaken);
            // Only called when a callback was given to init.
            if (mScreenshotCallBack != null) {
                mScreenshotCallBack.screenshotTaken(data);
            }
        } else {
            DebugLog.d("screenshot", "Not screenshot event");
        }
    }

    /**
     *
     * @param data   Image path
     * @param dateTaken Image date taken
     */
    public boolean checkScreenShot(String data, long dateTaken) {
        // 判断图片时间 必须是最近刚添加到数据库里面的
        if (data == null) {
            return false;
        }

        // dateTaken is in milliseconds; for example, listening from 1,000,000 with an image at
        // 1,003,000 checked at 1,008,000 gives 5,000 ms, inside both limits.
        if (dateTaken < mStartListenTime || (System.currentTimeMillis() - dateTaken) > 10 * 1000) {
            // 如果加载的时间早于开始获取截屏的时间 → 说明之前有其他截屏，则忽略
            // 说明已经超过了10秒钟
            return false;
        }

        // 判断图片路径是否含有指定的关键字之一, 如果有, 则认为当前截屏了
        String lowerCase = data.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (lowerCase.contains(keyword)) {
                return true;
            }
        }
        return false;

    }

    protected void forbidAppBarScroll(boolean forbidden) {
        if (forbidden == forbidAppBarScroll) return;
    }

    private void setAppBarDragCallback(AppBarLayout.Behavior.DragCallback appBarDragCallback) {
    }

    @Override
    public int getColorPrimary() {
        // Returns the night background colour from resources.
        return ContextCompat.getColor(this, R.color.color_bg_2_night);
    }
}
