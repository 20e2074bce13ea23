package com.dalronex.blockchain.presentation.view.activities;

/**
 * 主界面的 V 层接口
 */
public interface MainActivityIview {

}
