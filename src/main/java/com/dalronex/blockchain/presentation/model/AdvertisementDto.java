/*
 * Describes one advertisement or goods item with its names, images, links, shop details, price and
 * counters, and inherits BaseDto's success, code, message and secure fields, so one object carries
 * both the result status and the item. Every field is a plain private property with a matching
 * getter and setter, so a name-based mapper can fill it.
 */
package com.dalronex.blockchain.presentation.model;

/**
 * Serializable through BaseDto but declares no serialVersionUID of its own, so adding or removing
 * fields changes the computed id, and previously serialized instances then fail to deserialize.
 */
public class AdvertisementDto extends BaseDto {


    private String id;
    private String adsId;
    private String adName;
    private String goodsName;
    /**
     * Defaults to 0 when the source leaves it unset, so an absent type cannot be told apart from a
     * real type 0.
     */
    private int type;
    private String thumbImg;
    private String src;
    private String link;

    private String nature;
    private String storeName;
    /**
     * Held as an int, so this field cannot represent a fractional amount, and an unset price reads
     * as 0.
     */
    private int salePrice;
    /**
     * These counts are kept as strings, so callers parse them before doing arithmetic, and null
     * means they were never set.
     */
    private String readingQuantity;

    private String shareQuantity;
    private String fashionId;
    private String custId;
    private String activityTopicName;
    //店铺图标
    private String merLogo;

    public String getMerLogo() {
        return merLogo;
    }

    public void setMerLogo(String merLogo) {
        this.merLogo = merLogo;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public int getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(int salePrice) {
        this.salePrice = salePrice;
    }

    public String getActivityTopicName() {
        return activityTopicName;
    }

    public void setActivityTopicName(String activityTopicName) {
        this.activityTopicName = activityTopicName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getReadingQuantity() {
        return readingQuantity;
    }

    public void setReadingQuantity(String readingQuantity) {
        this.readingQuantity = readingQuantity;
    }

    public String getShareQuantity() {
        return shareQuantity;
    }

    public void setShareQuantity(String shareQuantity) {
        this.shareQuantity = shareQuantity;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFashionId() {
        return fashionId;
    }

    public void setFashionId(String fashionId) {
        this.fashionId = fashionId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }


}
