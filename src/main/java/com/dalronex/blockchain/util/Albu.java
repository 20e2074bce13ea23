package com.dalronex.blockchain.util;

import android.content.Intent;
import android.provider.MediaStore;

import com.dalronex.blockchain.presentation.view.BlockChainApplycation;

/**
 * 相册选图，与 TakePhoto 相同地生成 name 和 fileName（所选图片复制到 fileName 后再裁剪）
 */
public class Albu extends TakePhoto {

    public Albu(int requestCode) {
        super(requestCode, BlockChainApplycation.getApplication());
    }

    /**
     * @param dir 目录，不带结尾的 "/"
     * @return 打开相册的意图
     */
    @Override
    public Intent setIntent(String dir) {
        super.setIntent(dir + "/");
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
}
