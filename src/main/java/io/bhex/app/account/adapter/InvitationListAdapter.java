/*
 * Shows each invitation relation as a row: whether the invite was direct or indirect, the friend's
 * mobile or email, and the formatted registration date.
 */
package io.bhex.app.account.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.bhex.app.R;
import io.bhex.app.utils.DateUtils;
import io.bhex.sdk.invite.bean.InvitationRelationBean;

import java.util.List;

public class InvitationListAdapter extends BaseQuickAdapter<InvitationRelationBean, BaseViewHolder> {

    public InvitationListAdapter(List<InvitationRelationBean> list) {
        super(R.layout.item_invite_record_layout, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvitationRelationBean item) {
        // Invite type "1" means direct; any other value shows the indirect label.
        helper.setText(R.id.invite_form, (item.getInviteType().equals("1") ? mContext.getString(R.string.string_invite_direct_num) : mContext.getString(R.string.string_invite_indirect_num)));
        // Register type 1 shows the mobile number; any other value shows the email.
        helper.setText(R.id.invite_friend, item.getRegisterType() == 1 ? item.getMobile() : item.getEmail());
        helper.setText(R.id.invite_date, DateUtils.getSimpleTimeFormat(item.getRegisterDate()));
    }
}
