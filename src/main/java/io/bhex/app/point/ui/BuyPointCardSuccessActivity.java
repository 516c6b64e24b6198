/*
 * Reads the purchase result from the intent extra "buyResult" and fills one formatted message from
 * its fields. The done button closes the screen.
 */
package io.bhex.app.point.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.bhex.app.R;
import io.bhex.sdk.point.bean.BuyPointResponse;

/**
 * Shows what a purchase bought: the pack, the count, the points credited and the amount paid.
 */
public class BuyPointCardSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_card_buy_success_layout);
        BuyPointResponse result = (BuyPointResponse) getIntent().getSerializableExtra("buyResult");
        // Without the extra, the message keeps the layout's text and the screen still opens.
        // Otherwise, name, count, points, amount and token fill the format's arguments in that
        // order.
        if (result != null) {
            ((TextView) findViewById(R.id.success_content)).setText(getString(R.string.string_format_buy_success,
                    result.getName(), result.getCount(), result.getPointQuantity(), result.getAmount(), result.getTokenId()));
        }
        findViewById(R.id.btn_done).setOnClickListener(v -> finish());
    }
}
