/*
 * Decides which marketing popup from a list to show on the current home tab, then shows it and
 * reports events for it. The constructor loads per-popup show counts saved as JSON, and setData
 * copies them onto the incoming entities. execute picks the first entity that passes every check
 * and calls recordShown, which stores its counts and sets currentPopup. showDialog, reportClose
 * and the click and show reports all read currentPopup, so they depend on recordShown having run
 * first. The static shownPopupIds set stops any id from being picked twice while the process
 * lives.
 */
package com.km.app.marketing.popup.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.kmxs.reader.utils.CommonMethod;
import com.torlebex.qmmodulecore.appinfo.entity.HomeTabActivityEntity;
import com.torlebex.qmmodulecore.appinfo.entity.PopShownInfo;
import com.torlebex.qmres.imageview.KMImageView;
import com.torlebex.qmsdk.base.dialog.PopupTaskDialog;
import com.torlebex.qmutil.DateTimeUtil;
import com.torlebex.qmutil.TextUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import unnamed.EventReporter;
import unnamed.UrlHandler;
import unnamed.JumpRouterFactory;
import unnamed.AppLogger;
import unnamed.AppConfig;
import unnamed.PreferenceHelper;
import unnamed.AppStateChecker;
import unnamed.BookShelfManager;
import unnamed.GsonProvider;

public class HomeTabPopupTask extends PopupTaskDialog<List<HomeTabActivityEntity.PopupEntity>> {
    public static final String TAG = "HomeTabPopupTask";
    public static final String POPUPS_INFO_KEY = "KEY_POPUPES_INFO";
    /**
     * Static, so it is shared by every instance; ids added in execute stay here for the life of
     * the process, and both execute and canShow skip them.
     */
    public static final HashSet<String> shownPopupIds = new HashSet<>();

    public KMImageView popupImage;
    public View closeView;
    /**
     * Maps popup id to the last saved entity; it is mirrored to preferences under POPUPS_INFO_KEY
     * by cacheEntity and read back in the constructor.
     */
    public HashMap<String, HomeTabActivityEntity.PopupEntity> popupCache;

    /**
     * Set on each loop pass in execute and read by recordShown as the last show time, so
     * recordShown must run after that assignment.
     */
    public long showTime;

    public HomeTabActivityEntity.PopupEntity currentPopup;

    public HomeTabPopupTask(Activity context) {
        super(context);
        String json = PreferenceHelper.getDefaultStore().getString(POPUPS_INFO_KEY, "");
        Type type = new TypeToken<HashMap<String, HomeTabActivityEntity.PopupEntity>>() {
        }.getType();
        // If parsing returns null, the next lines fall back to an empty map so later get and put
        // calls have a map to work on.
        popupCache = GsonProvider.getInstance().getGson().fromJson(json, type);
        if (popupCache == null) {
            popupCache = new HashMap<>();
        }
    }

    @Override
    public boolean interceptOnKeyBack() {
        reportClose();
        return super.interceptOnKeyBack();
    }

    @Override
    public View createDialogView(Activity context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mDialogView = inflater.inflate(2131558974, null);
        findView(mDialogView);
        return mDialogView;
    }

    @Override
    public void setData(List<HomeTabActivityEntity.PopupEntity> data) {
        super.setData(data);

        // Only entries with a non-empty id are matched. For example, incoming id "a" with a cached
        // entry holding showedCount 2 ends up with showedCount 2 and the cached last show time, so
        // daily limits carry across restarts.
        for (HomeTabActivityEntity.PopupEntity entity : data) {
            if (entity != null && TextUtil.isNotEmpty(entity.getId())) {
                HomeTabActivityEntity.PopupEntity cache = popupCache.get(entity.getId());
                if (cache != null) {
                    entity.setShowedCount(cache.getShowedCount());
                    entity.setLastShowTime(cache.getLastShowTime());
                }
            }
        }
    }

    public final void reportClose() {
        // The tab index picks the page name in reportClickEvent and the tracking event name below;
        // indexes outside 0 to 4 track nothing here.
        int currentIndex = BookShelfManager.getHomeTabProvider().currentHomeTabIndex();
        HashMap<String, String> map = new HashMap<>(4);
        map.put("tagid", currentPopup.getId());
        // The button name goes to the sensors click event, which is only sent for pop_type "1";
        // the per-tab trackEvent below is sent for every type.
        reportClickEvent(currentIndex, "关闭");

        switch (currentIndex) {
            case 0:
                CommonMethod.trackEvent("shelf_actwin_close_click", map);
                break;
            case 1:
                CommonMethod.trackEvent("bs_actwin_close_click", map);
                break;
            case 2:
                CommonMethod.trackEvent("welfare_actwin_close_click", map);
                break;
            case 3:
                CommonMethod.trackEvent("section_actwin_close_click", map);
                break;
            case 4:
                CommonMethod.trackEvent("my_actwin_close_click", map);
                break;
            default:
                break;
        }
    }

    @Override
    public int getPriority() {
        // Fixed rank for this task, below PrivacyPopupTask's 2147482647 and the non-forced
        // UpdateVersionPopupTask value of 2147473647.
        return 2147471647;
    }

    @Override
    public void execute() {
        boolean canShow = false;
        if (TextUtil.isNotEmpty(mData)) {
            // Popups are skipped only when the stored flag equals 1 and this is also a cold start;
            // if either check fails, the loop runs.
            int isAppOnUpdated = PreferenceHelper.getAppStore().getInt("KEY_APP_ON_UPDATED", 0);
            boolean isCold = AppStateChecker.getInstance().isColdStart(mContext);
            if (isAppOnUpdated != 1 || !isCold) {
                for (HomeTabActivityEntity.PopupEntity entity : mData) {
                    boolean hasShow = shownPopupIds.contains(entity.getId());
                    showTime = System.currentTimeMillis();
                    // Each entity whose last show time is not on today's date has its count reset
                    // to 0 and its time set to now. This happens before the checks, so an entity
                    // shown 3 times yesterday is tested with a count of 0.
                    if (!DateTimeUtil.isInSameDay2(entity.getLastShowTime(), showTime)) {
                        entity.setShowedCount(0);
                        entity.setLastShowTime(showTime);
                        AppLogger.log("运营弹窗", "显示次数清空");
                    }

                    AppLogger.log("运营弹窗", String.format("gap?%1s, !cold?%2s, actTime?%3s, showedCount?%4s, canshowCount?%5s, canshow?%6s, id?%7s", true, !hasShow, (entity.isActTime() && entity.isValidHour()),
                            entity.getShowedCount(), entity.getShow_count(), entity.canShowByCount(), entity.getId()));

                    // The first entity that passes every check wins, so list order decides
                    // priority among entities; the break stops any later entity from being
                    // recorded.
                    if (!shownPopupIds.contains(entity.getId())
                            && entity.canShowByCount()
                            && AppConfig.getInstance().isPopupAllowed()
                            && entity.tabCanShow(BookShelfManager.getHomeTabProvider().currentHomeTabIndex())
                            && entity.isActTime()
                            //判断当前时段
                            && entity.isValidHour()) {
                        canShow = true;
                        // The id is added before recordShown, so a later execute or canShow call
                        // in the same process ignores this popup.
                        shownPopupIds.add(entity.id);
                        recordShown(entity);
                        break;
                    }
                }
            }
        }
        // When nothing qualifies, the queue moves straight on to the next popup task.
        if (canShow) {
            showDialog();
        } else {
            showNextPopup();
        }
    }

    public final String getPageName(int currentIndex) {
        String pageName;
        // Index 3 maps to "classify" here, while the trackEvent names for the same tab use
        // "section".
        switch (currentIndex) {
            case 0:
                pageName = "shelf";
                break;
            case 1:
                pageName = "bs";
                break;
            case 2:
                pageName = "welfare";
                break;
            case 3:
                pageName = "classify";
                break;
            case 4:
                pageName = "my";
                break;
            default:
                pageName = "";
        }
        return pageName;
    }

    public final void reportClickEvent(int currentIndex, String buttonName) {
        HomeTabActivityEntity.PopupEntity dialog = currentPopup;
        String pageName = getPageName(currentIndex);
        // Reads currentPopup, so this only works after recordShown has set it; other pop types
        // send nothing here.
        if ("1".equals(dialog.getPop_type())) {
            EventReporter.newEvent("Operate_Operate_Click")
                    .putExtra("report", "SENSORS")
                    .putParam("op_id", "10003")
                    .putParam("op_name", "弹窗")
                    .putParam("resource_id", currentPopup.id)
                    .putParam("resource_name", dialog.name)
                    .putParam("page", pageName)
                    .putParam("sort", dialog.sort_num)
                    .putParam("url", dialog.jump_url)
                    .putParam("display_type", dialog.cycle_type)
                    .putParam("pic_url", dialog.image)
                    .putParam("content", "")
                    .putParam("btn_wenan", "")
                    .putParam("icon", "")
                    .putParam("layer_style", "")
                    .putParam("display_timing", "")
                    .putParam("position", "")
                    .putParam("btn_name", buttonName)
                    .send();
        }
    }

    public final void reportShowEvent(int currentIndex) {
        HomeTabActivityEntity.PopupEntity dialog = this.currentPopup;
        String pageName = getPageName(currentIndex);
        // Same fields as the click report except btn_name, and also limited to pop_type "1".
        if ("1".equals(dialog.getPop_type())) {
            EventReporter.newEvent("Operate_Operate_Show")
                    .putExtra("report", "SENSORS")
                    .putParam("op_id", "10003")
                    .putParam("op_name", "弹窗")
                    .putParam("resource_id", currentPopup.id)
                    .putParam("resource_name", dialog.name)
                    .putParam("page", pageName)
                    .putParam("sort", dialog.sort_num)
                    .putParam("url", dialog.jump_url)
                    .putParam("display_type", dialog.cycle_type)
                    .putParam("pic_url", dialog.image)
                    .putParam("content", "")
                    .putParam("btn_wenan", "")
                    .putParam("icon", "")
                    .putParam("layer_style", "")
                    .putParam("display_timing", "")
                    .putParam("position", "")
                    .send();

        }
    }

    @Override
    public boolean needDropAfterShowed() {
        // Returning false keeps this task from being dropped after it has been shown once.
        return false;
    }

    public boolean canShow() {
        if (mData == null) {
            return false;
        }

        boolean canShow = false;
        for (HomeTabActivityEntity.PopupEntity ppEntity : mData) {
            // This only looks at not-yet-shown ids whose tabs contain "welfare"; counts, dates and
            // hours are not checked, unlike execute. The loop keeps going after a match, but the
            // result is the same.
            if (!shownPopupIds.contains(ppEntity.getId()) && ppEntity.tabs.contains("welfare")) {
                canShow = true;
            }
        }

        AppLogger.log(TAG, "canShow =" + canShow);
        return canShow;
    }

    @Override
    public void showDialog() {
        super.showDialog();
        BookShelfManager.getDialogNotifier().notifyDialogShow();
        // The base dialog is shown and notified first; the image, click handler and show report
        // are only set up when recordShown has supplied a popup.
        if (currentPopup != null) {
            popupImage.setImageURI(currentPopup.getImage());
            // A tap routes the jump URL and closes the dialog before reporting, so the reports
            // read currentPopup after dismissal; "0" is sent as the button name.
            popupImage.setOnClickListener(v -> {
                AppLogger.log("运营弹窗", "点击 handled="
                        + ((UrlHandler) JumpRouterFactory.create(mContext, false, false)).handleUrl(currentPopup.getJump_url()));
                dismissDialog();

                int currentIndex = BookShelfManager.getHomeTabProvider().currentHomeTabIndex();
                HashMap<String, String> map = new HashMap<>(4);
                map.put("tagid", currentPopup.getId());
                reportClickEvent(currentIndex, "0");

                switch (currentIndex) {
                    case 0:
                        CommonMethod.trackEvent("shelf_actwin_#_click", map);
                        break;
                    case 1:
                        CommonMethod.trackEvent("bs_actwin_#_click", map);
                        break;
                    case 2:
                        CommonMethod.trackEvent("welfare_actwin_#_click", map);
                        break;
                    case 3:
                        CommonMethod.trackEvent("section_actwin_#_click", map);
                        break;
                    case 4:
                        CommonMethod.trackEvent("my_actwin_#_click", map);
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // The show event is reported as soon as the dialog is bound, using the tab that is
            // current at that moment.
            final int currentIndex = BookShelfManager.getHomeTabProvider().currentHomeTabIndex();
            HashMap<String, String> map = new HashMap<>(4);
            map.put("tagid", currentPopup.getId());
            reportShowEvent(currentIndex);
            switch (currentIndex) {
                case 0:
                    CommonMethod.trackEvent("shelf_actwin_#_show", map);
                    break;
                case 1:
                    CommonMethod.trackEvent("bs_actwin_#_show", map);
                    break;
                case 2:
                    CommonMethod.trackEvent("welfare_actwin_#_show", map);
                    break;
                case 3:
                    CommonMethod.trackEvent("section_actwin_#_show", map);
                    break;
                case 4:
                    CommonMethod.trackEvent("my_actwin_#_show", map);
                    break;
                default:
                    break;
            }
        }
    }

    public final void recordShown(HomeTabActivityEntity.PopupEntity entity) {
        // Type "1" popups are counted in a global total and in a per-id PopShownInfo list. All
        // other types update the entity's own time and count and save them through cacheEntity,
        // which is the data setData later restores.
        if ("1".equals(entity.getPop_type())) {
            int existShowTimes = PreferenceHelper.getDefaultStore().getInt("KEY_MARKET_POP_SHOWN_TIMES", 0);
            PreferenceHelper.getDefaultStore().putInt("KEY_MARKET_POP_SHOWN_TIMES", existShowTimes + 1);

            List<PopShownInfo> popShownInfos = PreferenceHelper.getDefaultStore().getList("KEY_MARKET_POP_SHOWN_INFO", PopShownInfo.class);
            if (popShownInfos == null) {
                popShownInfos = new ArrayList<>();
            }
            PopShownInfo existInfo = null;
            // Each matching id gets its total and today count increased by one; the break means
            // only the first record with that id is changed.
            for (PopShownInfo info : popShownInfos) {
                if (info.getId().equals(entity.getId())) {
                    existInfo = info;
                    AppLogger.log(TAG, String.format("保存营销弹窗展示信息 showTimes:%1s todayTimes:%2s", info.getShownTimes() + 1, info.getTodayTimes() + 1));
                    info.setShownTimes(info.getShownTimes() + 1);
                    info.setTodayTimes(info.getTodayTimes() + 1);
                    break;
                }
            }

            // An id not seen before gets a new record that starts at 1 for both counts; the whole
            // list is then written back.
            if (existInfo == null) {
                AppLogger.log(TAG, String.format("该营销弹窗首次展示,保存已展示信息 showTimes:%1s todayTimes:%2s", 1, 1));
                PopShownInfo newInfo = new PopShownInfo();
                newInfo.setShownTimes(1);
                newInfo.setTodayTimes(1);
                newInfo.setId(entity.getId());
                popShownInfos.add(newInfo);
            }

            PreferenceHelper.getDefaultStore().putList("KEY_MARKET_POP_SHOWN_INFO", popShownInfos);
        } else {
            entity.setLastShowTime(showTime);
            entity.addShowedCount();
            cacheEntity(entity);
        }

        // Both branches set currentPopup, which showDialog, reportClose and the report methods
        // depend on.
        currentPopup = entity;
    }

    public final void findView(View dialog) {
        popupImage = dialog.findViewById(2131363457);
        closeView = dialog.findViewById(2131363458);

        // The root listener only records the tap for auto-tracking; it does not close the dialog.
        dialog.setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The dialog is closed before reportClose runs, and reportClose relies on currentPopup
        // still being set.
        closeView.setOnClickListener(v -> {
            dismissDialog();
            reportClose();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void cacheEntity(HomeTabActivityEntity.PopupEntity entity) {
        if (entity != null) {
            // The whole map is serialized again on every call, so one saved entry keeps all other
            // cached ids too.
            popupCache.put(entity.getId(), entity);
            PreferenceHelper.getDefaultStore().putString(POPUPS_INFO_KEY, GsonProvider.getInstance().getGson().toJson(popupCache));
        }
    }
}
