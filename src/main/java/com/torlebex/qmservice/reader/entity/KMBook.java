package com.torlebex.qmservice.reader.entity;

import java.io.Serializable;

/**
 * A book as the shelf and the reader keep it.
 */
public class KMBook implements Serializable {

    private String book_id;
    private String book_name;
    private String book_type;
    private String image_url;

    public KMBook() {
    }

    public KMBook(String bookId, String bookName, String bookType, String imageUrl) {
        this.book_id = bookId;
        this.book_name = bookName;
        this.book_type = bookType;
        this.image_url = imageUrl;
    }

    public String getBookId() {
        return book_id;
    }

    public String getBookName() {
        return book_name;
    }

    public String getBookType() {
        return book_type;
    }

    public String getImageUrl() {
        return image_url;
    }
}
