package io.bhex.baselib.mvp;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the app's activities; presenters receive it in onUIReady.
 */
public class BaseCoreActivity extends AppCompatActivity {
}
