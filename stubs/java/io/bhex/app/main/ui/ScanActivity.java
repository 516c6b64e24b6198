// Stand-in for the camera scanner (the device): this build has no camera, so the screen says so and returns cancelled.
package io.bhex.app.main.ui;

import android.app.Activity;
import android.os.Bundle;

import io.bhex.app.R;

public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_layout);
        setResult(RESULT_CANCELED);
        findViewById(R.id.scan_close).setOnClickListener(v -> finish());
    }
}
