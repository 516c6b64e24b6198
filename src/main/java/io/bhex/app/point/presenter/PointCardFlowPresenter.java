package io.bhex.app.point.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

/**
 * The history screen's presenter; its two pages load through their own presenters.
 */
public class PointCardFlowPresenter extends BasePresenter<PointCardFlowPresenter.PointCardBuyFlowUI> {
    public interface PointCardBuyFlowUI extends AppUI {
    }
}
