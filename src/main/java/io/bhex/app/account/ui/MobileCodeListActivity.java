/*
 * Shows the area codes the presenter hands to showMobileCodeList and returns the one the user
 * taps. BaseActivity runs createPresenter, getContentView and initView in onCreate and then hands
 * getUI to the presenter, so the list arrives after the views exist. A tap sets RESULT_OK with the
 * chosen MobileCodeBean under "mobileCode" and closes the screen.
 */
package io.bhex.app.account.ui;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.account.presenter.MobileCodeListPresenter;
import io.bhex.app.base.BaseActivity;
import io.bhex.app.view.TopBar;
import io.bhex.sdk.account.bean.MobileCodeListBean.MobileCodeBean;

import java.util.List;

/**
 * Area-code picker: the chosen country goes back as the "mobileCode" extra.
 */
public class MobileCodeListActivity extends BaseActivity<MobileCodeListPresenter, MobileCodeListPresenter.MobileCodeListUI>
        implements MobileCodeListPresenter.MobileCodeListUI {

    @Override
    protected MobileCodeListPresenter createPresenter() {
        return new MobileCodeListPresenter();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_mobile_code_list_layout;
    }

    @Override
    protected void initView() {
        TopBar topBar = viewFinder.find(R.id.topBar);
        topBar.setTitle(getString(R.string.string_area_code));
        topBar.setLeftOnClickListener(v -> finish());
    }

    @Override
    public void showMobileCodeList(List<MobileCodeBean> list) {
        // Each row shows the country name and the national code with a leading plus, so a code of
        // 86 reads "+86".
        BaseQuickAdapter<MobileCodeBean, BaseViewHolder> adapter = new BaseQuickAdapter<MobileCodeBean, BaseViewHolder>(R.layout.item_mobile_code_layout, list) {
            @Override
            protected void convert(BaseViewHolder helper, MobileCodeBean item) {
                helper.setText(R.id.item_name, item.getCountryName());
                helper.setText(R.id.item_code, "+" + item.getNationalCode());
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // The same list instance backs the adapter, so position indexes the row that was
            // tapped.
            setResult(RESULT_OK, new Intent().putExtra("mobileCode", list.get(position)));
            finish();
        });
        // Each call builds a new adapter and layout manager, so a second list replaces the first
        // rather than adding to it.
        RecyclerView recyclerView = viewFinder.find(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected MobileCodeListPresenter.MobileCodeListUI getUI() {
        return this;
    }
}
