/*
 * Holds one content entry made of a resource link, an image link and a title, as a Serializable
 * value whose toString prints all three fields.
 */
package com.dalronex.blockchain.presentation.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one, and changing fields breaks reading
 * copies serialized earlier.
 */
public class ContentDto implements Serializable {
    private String resourceUrl;
    private String imgaeUrl;
    private String title;

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getImgaeUrl() {
        return imgaeUrl;
    }

    public void setImgaeUrl(String imgaeUrl) {
        this.imgaeUrl = imgaeUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes, for example title='null'.
        return "ContentDto{" + "resourceUrl='" + resourceUrl + '\'' + ", imgaeUrl='" + imgaeUrl
          + '\'' + ", title='" + title + '\'' + '}';
    }
}
