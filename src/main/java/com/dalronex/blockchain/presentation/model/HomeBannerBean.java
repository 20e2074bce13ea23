/*
 * Plain data holder for one carousel banner, with a getter and setter for each field; link picks
 * what a tap opens and decides how id is read.
 */
package com.dalronex.blockchain.presentation.model;

/**
 * 轮播图：link 1 网页，2 游戏（id 为 gid），3 我的学徒
 */
public class HomeBannerBean implements BaseBean {
    /**
     * Read according to link: for link 2 it is the game id.
     */
    private int id;
    private String pic;
    /**
     * Page address used when link is 1.
     */
    private String url;
    private int link;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLink() {
        return link;
    }

    public void setLink(int link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
