/*
 * Fetches the base token's introduction from the server and fills a single text view on the order
 * area's third page with the token's full name, symbol, description, supply, circulation and
 * website. The request is sent once per onCreateView, and the result is written into the view when
 * it arrives.
 */
package io.bhex.app.kline.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.bhex.app.R;
import io.bhex.app.kline.bean.TokenIntroBean;
import io.bhex.app.view.WrapContentHeightViewPager;
import io.bhex.baselib.network.HttpUtils;
import io.bhex.baselib.network.listener.SimpleResponseListener;
import io.bhex.sdk.Urls;
import io.bhex.sdk.quote.bean.CoinPairBean;

/** The base token's introduction (third tab of the order area for spot and margin pairs). */
public class TokenBriefIntroductionFragment extends Fragment {
    private WrapContentHeightViewPager vp;

    public TokenBriefIntroductionFragment() {
    }

    public TokenBriefIntroductionFragment(WrapContentHeightViewPager vp) {
        this.vp = vp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_intro_layout, container, false);
        // Registers the view at position 2 before it holds any text.
        if (vp != null) vp.setObjectForPosition(view, 2);
        CoinPairBean pair = (CoinPairBean) getArguments().getSerializable("symbols");
        HttpUtils.getInstance().doGet(Urls.API_TOKEN_BRIEF_INTRODUCTION_URL, HttpUtils.params("token_id", pair.getBaseTokenId()),
                new SimpleResponseListener<TokenIntroBean>() {
                    @Override
                    public void onSuccess(TokenIntroBean t) {
                        // Skips a null body. Also skips the update once the fragment has no
                        // context, since getString needs an attached fragment.
                        if (t == null || getContext() == null) return;
                        view.setText(t.tokenFullName + " (" + t.tokenName + ")\n\n" + t.briefIntroduction + "\n\n"
                                + getString(R.string.string_token_supply, t.maxQuantitySupplied) + "\n"
                                + getString(R.string.string_token_circulation, t.currentTurnover) + "\n"
                                + getString(R.string.string_token_website, t.officialWebsiteUrl));
                        // The new text can change the view's height, so the pager is asked to lay
                        // out again.
                        if (vp != null) vp.requestLayout();
                    }
                });
        return view;
    }
}
