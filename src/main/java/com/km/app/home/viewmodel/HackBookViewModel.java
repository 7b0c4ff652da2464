/*
 * Thin wrapper over HackBookStore: getHackBook returns whatever the store currently holds and
 * refreshHackBook asks the store to refresh it. The view model keeps no state of its own.
 */
package com.km.app.home.viewmodel;

import com.torlebex.qmsdk.base.repository.KMBaseViewModel;
import com.torlebex.qmservice.reader.entity.CommonBook;

import unnamed.HackBookStore;

public class HackBookViewModel extends KMBaseViewModel {

    public HackBookStore hackBookModel;

    public HackBookViewModel() {
        hackBookModel = new HackBookStore();
    }

    /**
     * 获取book实体
     */
    public CommonBook getHackBook() {
        return hackBookModel.getHackBook();
    }

    public void refreshHackBook() {
        hackBookModel.refreshHackBook();
    }
}
