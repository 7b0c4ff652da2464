package com.kmxs.reader.loading.model.response;

import com.torlebex.qmsdk.base.entity.INetEntity;

/**
 * The backend's answer to feedback on an offered book: data on success, errors otherwise.
 */
public class PresentBookResponse implements INetEntity {

    private Title data;
    private Title errors;

    public Title getData() {
        return data;
    }

    public Title getErrors() {
        return errors;
    }

    public static class Title implements INetEntity {
        public String title;
    }
}
