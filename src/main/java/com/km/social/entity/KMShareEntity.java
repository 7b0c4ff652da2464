/*
 * Holds one share option as parsed from the server; only the image address can be changed after
 * parsing.
 */
package com.km.social.entity;

/**
 * One way to share, as the server sends it: the platform (share_type, see unnamed.ShareItem), the
 * kind of content (type: "text", "link", "http_image" or "local_image") and the content.
 */
public class KMShareEntity {

    /**
     * An int, so it reads 0 when the key is absent rather than null.
     */
    private int share_type;
    private String type;
    private String title;
    private String desc;
    private String link;
    private String img_url;
    private String invite_code;
    private String qrcode_url;

    public int getShare_type() {
        return share_type;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getLink() {
        return link;
    }

    public String getImg_url() {
        return img_url;
    }

    /**
     * The only setter, so code holding a parsed entity can swap its image address.
     */
    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }
}
