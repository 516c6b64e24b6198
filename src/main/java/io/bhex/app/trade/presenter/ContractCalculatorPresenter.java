package io.bhex.app.trade.presenter;

import io.bhex.app.base.AppUI;
import io.bhex.baselib.mvp.BasePresenter;

/**
 * The calculator screen's presenter; each tab calculates through its own presenter.
 */
public class ContractCalculatorPresenter extends BasePresenter<ContractCalculatorPresenter.ContractCalculatorUI> {
    public interface ContractCalculatorUI extends AppUI {
    }
}
