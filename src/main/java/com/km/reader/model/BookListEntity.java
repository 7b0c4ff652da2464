/*
 * Holds one book entry of a list returned from the network, with every field kept as a String
 * exactly as set. The display text fields (title, alias title, author and group name) are
 * URL-decoded as UTF-8 each time their getter is called, so the stored values stay encoded and
 * each setter takes the encoded form. Those four getters return an empty string when the field is
 * null. The identifier, type, version, chapter and image getters return the raw value, which may
 * be null.
 */
package com.km.reader.model;

import com.torlebex.qmsdk.base.entity.INetEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BookListEntity implements INetEntity {
    private String alias_title;

    private String author;

    private String book_id;

    private String book_type;

    private String chapter_ver;

    private String group_name;

    private String image_link;

    private String latest_chapter_id;

    private String title;


    public String getAlias_title() {
        try {
            // Decoding turns %XX escapes and '+' into characters, so "A%20B+C" becomes "A B C"; a
            // malformed escape makes URLDecoder throw IllegalArgumentException, which propagates
            // to the caller.
            return alias_title == null ? "" : URLDecoder.decode(alias_title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset on the platform, so this branch exists only to satisfy
            // the checked exception.
            return "";
        }
    }

    public String getAuthor() {
        try {
            return author == null ? "" : URLDecoder.decode(author, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Returned without decoding or null substitution.
     */
    public String getBook_id() {
        return book_id;
    }

    public String getBook_type() {
        return book_type;
    }

    public String getChapter_ver() {
        return chapter_ver;
    }

    public String getGroup_name() {
        try {
            return group_name == null ? "" : URLDecoder.decode(group_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public String getImage_link() {
        return image_link;
    }

    public String getLatest_chapter_id() {
        return latest_chapter_id;
    }

    public String getTitle() {
        try {
            return title == null ? "" : URLDecoder.decode(title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Stored raw while the getter decodes, so pass the encoded value, or plain text without '%' or
     * '+'.
     */
    public void setAlias_title(String alias_title) {
        this.alias_title = alias_title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setBook_type(String book_type) {
        this.book_type = book_type;
    }

    public void setChapter_ver(String chapter_ver) {
        this.chapter_ver = chapter_ver;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public void setLatest_chapter_id(String latest_chapter_id) {
        this.latest_chapter_id = latest_chapter_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
