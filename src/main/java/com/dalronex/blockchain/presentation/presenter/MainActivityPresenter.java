/*
 * Empty presenter contract, declaring no methods, that MainActivityPresenterImpl implements.
 */
package com.dalronex.blockchain.presentation.presenter;

public interface MainActivityPresenter {

}
