/*
 * Sets the title, requests the rule text from the server, and puts the text into the rule view
 * when the response has a successful code.
 */
package io.bhex.app.point.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.bhex.app.R;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.network.Utils.CodeUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.point.PointCardApi;
import io.bhex.sdk.point.bean.PointRuleResponse;

/**
 * Shows the point card rule text that the server keeps under the rule key.
 */
public class PointCardRuleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_card_rule_layout);
        ((TopBar) findViewById(R.id.topBar)).setTitle(getString(R.string.string_point_rule));
        // Only onSuccess is overridden here, so a network error changes nothing on screen beyond
        // what the base listener does.
        PointCardApi.requestPointRule(new SimpleResponseListener<PointRuleResponse>() {
            @Override
            public void onSuccess(PointRuleResponse response) {
                super.onSuccess(response);
                // With a failing code, the rule view keeps the layout's text.
                if (CodeUtils.isSuccess(response, true)) {
                    ((TextView) findViewById(R.id.rule_text)).setText(response.getValue());
                }
            }
        });
    }
}
