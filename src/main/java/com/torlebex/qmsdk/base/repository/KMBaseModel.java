package com.torlebex.qmsdk.base.repository;

/**
 * The base of the models that a view model holds (addModel); cleared with the view model.
 */
public class KMBaseModel {

    /** Releases what the model holds; called when its view model is cleared. */
    public void onCleared() {
    }
}
