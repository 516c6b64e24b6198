/*
 * Lists the indicator settings held by IndicatorManager in a vertical RecyclerView under a titled
 * top bar.
 */
package io.bhex.app.kline.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bhex.kline.indicator.IndicatorManager;

import io.bhex.app.R;
import io.bhex.app.kline.adapter.IndicatorListAdapter;
import io.bhex.app.view.TopBar;
import io.bhex.baselib.mvp.BaseCoreActivity;

/** The chart's indicators, each with its editable parameters (opened from the kline tab bar). */
public class IndicatorSettingsActivity extends BaseCoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicator_settings_layout);
        ((TopBar) findViewById(R.id.topBar)).setTitle(getString(R.string.string_indicator_settings));
        // Called before getSettings reads the manager, so this list does not depend on the kline
        // screen having initialised the manager first.
        IndicatorManager.getInstance().init(this);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new IndicatorListAdapter(this, IndicatorManager.getInstance().getSettings()));
    }
}
