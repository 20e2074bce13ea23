/*
 * Carries a local image attachment's file name, full path and thumbnail path, set through three
 * setters and with no getters.
 */
package com.dalronex.blockchain.presentation.model;

/**
 * 本地图片附件：文件名、完整路径、缩略图（thumb_）路径
 */
public class AttachmentDto extends BaseDto {
    private String name;
    private String url;
    private String urlPre;

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlPre(String urlPre) {
        this.urlPre = urlPre;
    }
}
