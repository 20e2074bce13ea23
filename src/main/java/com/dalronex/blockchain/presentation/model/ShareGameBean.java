/*
 * Holds the data for sharing a game, made up of a title, title text, link and image, and is
 * Serializable through BaseBean.
 */
package com.dalronex.blockchain.presentation.model;

/**
 * No serialVersionUID is declared, so changing fields changes the computed id.
 */
public class ShareGameBean implements BaseBean {
    //标题
    private String title;
    //标题内容
    private String titlecontent;
    //url地址
    private String surl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlecontent() {
        return titlecontent;
    }

    public void setTitlecontent(String titlecontent) {
        this.titlecontent = titlecontent;
    }

    public String getSurl() {
        return surl;
    }

    public void setSurl(String surl) {
        this.surl = surl;
    }

    /**
     * gameimg is declared below, and Java resolves fields regardless of their order.
     */
    public String getGameimg() {
        return gameimg;
    }

    public void setGameimg(String gameimg) {
        this.gameimg = gameimg;
    }

    //图片地址
    private String gameimg;



}
