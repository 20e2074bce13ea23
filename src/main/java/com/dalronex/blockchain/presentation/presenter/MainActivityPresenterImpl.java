/*
 * Implements the empty presenter contract and keeps the view it receives in its constructor.
 */
package com.dalronex.blockchain.presentation.presenter;

import com.dalronex.blockchain.presentation.view.activities.MainActivityIview;

public class MainActivityPresenterImpl implements MainActivityPresenter {

    private MainActivityIview iview;

    public MainActivityPresenterImpl(MainActivityIview iview) {
        this.iview = iview;
    }

}
