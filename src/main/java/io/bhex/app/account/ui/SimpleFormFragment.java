/*
 * Shows a user's level configs in a RecyclerView through a GradleAdapter, with an empty view set
 * to 300dp tall. getInstance packs the whole UserLevelInfoResponse and an int type into the
 * arguments. onCreateView reads them back and also passes the response's token-discount flag to
 * the adapter.
 */
package io.bhex.app.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.bhex.app.R;
import io.bhex.app.account.adapter.GradleAdapter;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.sdk.account.bean.UserLevelInfoResponse;

import java.util.List;

public class SimpleFormFragment extends Fragment {

    static final String LIST_PARAM = "list_param";
    static final String TYPE_PARAM = "type_param";

    static List<UserLevelInfoResponse.LevelConfigsBean> mLevelConfigs;

    /**
     * onCreateView reads both argument keys without null checks, so the fragment expects to be
     * built through this method.
     */
    public static SimpleFormFragment getInstance(UserLevelInfoResponse response, int type) {
        SimpleFormFragment f = new SimpleFormFragment();

        Bundle args = new Bundle();
        args.putSerializable(LIST_PARAM, response);
        args.putInt(TYPE_PARAM, type);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes from the XML are not applied,
        // and the container sizes it instead.
        View view = inflater.inflate(
                R.layout.fragment_form_contract, null);
        RecyclerView mRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayout contentView = view.findViewById(R.id.contentView);

        // Inflating with contentView as parent but not attached gives non-null layout params, which
        // the 300dp height below depends on.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, contentView, false);
        ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
        layoutParams.height = PixelUtils.dp2px(300);
        emptyView.setLayoutParams(layoutParams);

        UserLevelInfoResponse response = (UserLevelInfoResponse) getArguments().get(LIST_PARAM);
        List<UserLevelInfoResponse.LevelConfigsBean> list = response.getLevelConfigs();
        // The boxed int is cast back from get() and handed to the adapter as its status argument.
        int status = (int) getArguments().get(TYPE_PARAM);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        GradleAdapter gradleAdapter = new GradleAdapter(getActivity(), list, status, response.getHaveTokenDiscount());
        gradleAdapter.isFirstOnly(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(gradleAdapter);
        gradleAdapter.setHeaderAndEmpty(true);
        gradleAdapter.setEmptyView(emptyView);

        return view;
    }

}
