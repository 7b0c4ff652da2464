package com.torlebex.qmservice.reader.entity;

import java.io.Serializable;

/**
 * A book or an audio book, as the launch, the popups and the reader pass it around.
 */
public class CommonBook implements Serializable {

    private KMBook kmBook;
    private KMBook audioBook;

    public CommonBook() {
    }

    public CommonBook(KMBook book) {
        this(book, false);
    }

    public CommonBook(KMBook book, boolean audio) {
        if (audio) {
            audioBook = book;
        } else {
            kmBook = book;
        }
    }

    private KMBook book() {
        return audioBook != null ? audioBook : kmBook;
    }

    public boolean isAudioBook() {
        return audioBook != null;
    }

    public String getBookId() {
        return book() == null ? null : book().getBookId();
    }

    public String getBookName() {
        return book() == null ? null : book().getBookName();
    }

    public String getImageUrl() {
        return book() == null ? null : book().getImageUrl();
    }

    public String getBookType() {
        return book() == null ? null : book().getBookType();
    }

    public KMBook getAudioBook() {
        return audioBook;
    }

    public KMBook getKmBook() {
        return kmBook;
    }

    public void setKmBook(KMBook kmBook) {
        this.kmBook = kmBook;
    }
}
