/*
 * Builds the home and adds the bookshelf tab fragment when none is there, then fills a popup
 * queue. Privacy goes straight to PrivacyPopupTask and low storage is queued at once. Three
 * backend requests are zipped so their popups are queued in one pass, the update first. The static
 * fields let other screens read whether a home is up and which tab it shows; onDestroy undoes them
 * and cancels any request still open.
 */
package com.kmxs.reader.home.ui;

import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.km.app.home.dialog.SDCardAvailableDialog;
import com.km.app.home.dialog.SendBookDialog;
import com.km.app.marketing.popup.view.HomeTabFloatTask;
import com.km.app.marketing.popup.view.HomeTabPopupTask;
import com.km.app.marketing.popup.view.PrivacyPopupTask;
import com.km.app.marketing.popup.view.UpdateVersionPopupTask;
import com.kmxs.reader.R;
import com.kmxs.reader.base.ui.BaseAppActivity;
import com.torlebex.qmmodulecore.appinfo.entity.HomeTabActivityEntity;
import com.torlebex.qmsdk.base.dialog.PopupTaskDialog;
import com.torlebex.qmsdk.base.dialog.PopupTaskQueue;
import com.torlebex.qmservice.app.entity.AppUpdateResponse;
import com.torlebex.qmservice.reader.entity.CommonBook;
import com.torlebex.qmservice.reader.entity.KMBook;
import com.torlebex.qmutil.DateTimeUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import unnamed.AppConfig;
import unnamed.GsonProvider;
import unnamed.HomeApi;
import unnamed.KvStorageManager;
import unnamed.PopupTaskCallback;
import unnamed.RequestObserver;
import unnamed.RxSchedulers;
import unnamed.ServiceLocator;

/**
 * The home of the normal mode: the bookshelf page (a placeholder of the bookshelf module), and the popup queue that the home's popups join:
 * privacy and low storage at once, then together what the backend holds for the home (an update, the tabs' activities, a book to send).
 */
public class HomeActivity extends BaseAppActivity implements PopupTaskCallback {

    /** True while a home is up and ready for popups and screens opened over it. */
    public static boolean isHomeReady;
    /** The home's current tab (0 shelf, 1 bookstore, 2 welfare, 3 classify, 4 my). */
    public static int currentTabIndex;

    /**
     * Owns the queued popup tasks; onDestroy clears it.
     */
    private final PopupTaskQueue popupTaskQueue = new PopupTaskQueue();
    /**
     * Kept so onDestroy can dispose the zipped request and stop late answers from queuing popups
     * on a destroyed screen.
     */
    private Disposable popupRequest;

    @Override
    public View createSuccessView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_home, null);
    }

    @Override
    public boolean isNeedLoadCreateView() {
        return false;
    }

    @Override
    public boolean isGrayTheme() {
        return AppConfig.getInstance().isGrayTheme();
    }

    @Override
    public String getTitleBarName() {
        return null;
    }

    @Override
    public void inject() {
    }

    @Override
    public void onLoadData() {
        // Reset here because the field is static and may still hold the tab of an earlier home.
        currentTabIndex = 0;
        // After a re-creation the fragment manager restores the earlier fragment, so adding only
        // into an empty container avoids stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.home_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, HomeTabFragment.newInstance(getString(R.string.km_tab_bookshelf))).commit();
        }
        // Set before any popup is shown or queued.
        isHomeReady = true;
        PrivacyPopupTask.showIfNeeded(this, this);
        if (SDCardAvailableDialog.needShow(this)) {
            addPopupTask(new SDCardAvailableDialog(this));
        }
        requestPopups();
    }

    /** Asks the backend for its three answers and queues their popups together, so that they run in the queue's order. */
    private void requestPopups() {
        HomeApi api = ServiceLocator.getInstance().get(HomeApi.class);
        // zip emits once all three have answered; since data() turns each failure into JsonNull,
        // one failed request cannot stop the others' popups.
        popupRequest = RxSchedulers.getInstance().applySchedulers(Observable.zip(data(api.checkUpdate()),
                data(api.getHomeTabActivities()), data(api.getSendBook()),
                new Function3<JsonElement, JsonElement, JsonElement, JsonElement[]>() {
                    @Override
                    public JsonElement[] apply(JsonElement update, JsonElement activities, JsonElement book) {
                        return new JsonElement[]{update, activities, book};
                    }
                })).subscribeWith(new RequestObserver<JsonElement[]>() {
            @Override
            public void doOnNext(JsonElement[] data) {
                Gson gson = GsonProvider.getInstance().getGson();
                // Gson returns null for JsonNull, so a missing or failed answer skips its popup.
                AppUpdateResponse update = gson.fromJson(data[0], AppUpdateResponse.class);
                boolean force = update != null && "force".equals(update.getUpdate_type());
                // The time the update dialog was put off, 0 when never; 0 is not today, so an
                // optional update still shows.
                long later = KvStorageManager.getInstance().getStorage(HomeActivity.this).getLong("KEY_UPDATE_DIALOG_LATER_SHOW", 0);
                // An optional update that was put off today waits for another day; a forced one always shows.
                if (update != null && (force || !DateTimeUtil.isInSameDay2(later, System.currentTimeMillis()))) {
                    UpdateVersionPopupTask updateTask = new UpdateVersionPopupTask(HomeActivity.this, force);
                    updateTask.setData(update);
                    addPopupTask(updateTask);
                }
                HomeTabActivityEntity activities = gson.fromJson(data[1], HomeTabActivityEntity.class);
                // The popup list and the tab float are queued as separate tasks, list first, each
                // only when present.
                if (activities != null && activities.popup_list != null) {
                    HomeTabPopupTask tabPopup = new HomeTabPopupTask(HomeActivity.this);
                    tabPopup.setData(activities.popup_list);
                    addPopupTask(tabPopup);
                }
                if (activities != null && activities.tab_float != null) {
                    HomeTabFloatTask tabFloat = new HomeTabFloatTask(HomeActivity.this);
                    tabFloat.setData(activities.tab_float);
                    addPopupTask(tabFloat);
                }
                KMBook book = gson.fromJson(data[2], KMBook.class);
                if (book != null) {
                    SendBookDialog sendBook = new SendBookDialog(HomeActivity.this);
                    // The parsed KMBook is wrapped in a CommonBook for the dialog.
                    sendBook.setData(new CommonBook(book));
                    addPopupTask(sendBook);
                }
            }
        });
    }

    /** The answer's data, JsonNull when it has none or the request failed. */
    private static Observable<JsonElement> data(Observable<JsonObject> request) {
        return request.map(new Function<JsonObject, JsonElement>() {
            @Override
            public JsonElement apply(JsonObject answer) {
                // A JSON null under "data" is passed on as it is, which Gson also reads as null.
                return answer.has("data") ? answer.get("data") : JsonNull.INSTANCE;
            }
        }).onErrorReturnItem(JsonNull.INSTANCE);
    }

    @Override
    public void addPopupTask(PopupTaskDialog task) {
        popupTaskQueue.addPopupTask(task);
    }

    @Override
    protected void onDestroy() {
        // Cleared first so other screens stop treating this home as ready while it is torn down.
        isHomeReady = false;
        if (popupRequest != null) {
            popupRequest.dispose();
        }
        // Drops whatever popups are still queued.
        popupTaskQueue.clear();
        super.onDestroy();
    }
}
