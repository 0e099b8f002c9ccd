/*
 * Abstract base activity giving subclasses a lifecycle template and shared app state. onCreate
 * calls setLayout, registers the activity in the static activedActivity list, then calls
 * addEventListener and doInit in that order. onDestroy runs doDestroy and unregisters the
 * activity, and finishAllActivity walks the list to finish each tracked activity. Messages sent to
 * baseHandler are forwarded to the subclass's handleMessage, and showProgress and closeProgress
 * manage one cancelable progress dialog whose cancel is routed to onCancelProgress. Static helpers
 * expose a folder on external storage, GIS URLs from the stored init bean, a site-type cache and
 * page routing by p_code.
 */
package com.ih.cbswallet.gis.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.ih.cbswallet.bean.SiteTypeBean;
import com.ih.cbswallet.gis.android.Msg;
import com.ih.cbswallet.gis.android.StringUtils;
import com.ih.cbswallet.gis.gis.geometry.MapPoint;
import com.ih.cbswallet.util.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @className: ActivityBase
 * @classDescription: activity基本类，提供基本的初始化封装，如进度框<br>
 * @Expression: 如果应用中的activity都继承自该类，则表示这些activity拥有了rootActivity相同的属性：如退出activity
 */

public abstract class ActivityBase extends Activity {

    public static final String KEY_NOTIFICATIONIDTOCLOSE = "NOTIFICATIONIDTOCLOSE";
    public static final String KEY_DOLOCATE = "KEY_DOLOCATE";
    public enum MessageWhat {

        REQUEST_PATHANALYSIS,
        REQUEST_SPOT,
        REQUEST_SEARCH,
        MAPCACHE_ONUPDATE_PROGRESS,
        MAPCACHE_DOWNLOADED,
        MAPCACHE_COMPLETED,
        REQUEST_ALL
    }

    public enum HandlerStatus {

        HANDLE_CANCEL,
        HANDLE_OK,
        HANDLE_FAIL,
        HANDLE_UPDATEPROGRESS,
        HANDLE_ERROR,
        HANDLE_FORMATERROR
    }

    public static final String[] PoiLabelFields =
    {
            "x", "y", "name",
            "fontsize", "color",
            "gid", "font",
    };
    public static final String[] PoiMarkerFields =
    {
            "x", "y", "kind",
            "gid", "size",
            "name",
    };
    /**
     * getOpenPage reads SearchFields[3], which is "p_code", so reordering this array changes which
     * key decides the page.
     */
    public static final String[] SearchFields =
    {
            "___name_", "namestring",
            "kind", "p_code"
    };

    public static final String KEY_FIELDMAP = "KEY_FIELDMAPS";
    public static final String KEY_PLACECODE = "KEY_PLACECODE";
    public static final String KEY_COORDS = "KEY_COORDS";

    public static final String CacheFileName = "CbsMapDataBase.zip";
    public static final String CacheFileDbName = "CbsMapDataBase.db";
    public static final String CacheDbTableName = "CbsMapDataBase";
    public static final String CacheDbIdPrefix = "CBS";
    /**
     * The system property overrides the local default, and it is read once when the class loads.
     */
    public static final String mapCacheDownloadUrl = System.getProperty("cbswallet.gis_mapcache_url", "http://127.0.0.1:8080/gis/MapCache/CbsMapDataBase.zip");

    private static String appPath;

    /**
     * The root is resolved once. The first call builds XiaoFu under external storage, creates it
     * if absent and caches its absolute path. Each call then returns a File for the argument under
     * that root; for example, "map/a.db" gives the XiaoFu folder plus map/a.db.
     */
    public static File getAppPath(String aFileOrSubPath) {
        if (StringUtils.isEmpty(appPath)) {
            // 获取SDCard目录
            File rootPath = new File(Environment.getExternalStorageDirectory(),
                    "XiaoFu");
            // 检查路径如果不存在，就创建
            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }
            appPath = rootPath.getAbsolutePath();

        }
        return new File(appPath, aFileOrSubPath);
    }

    /**
     * Both URL getters read the init bean from shared preferences on every call, so a newly stored
     * bean takes effect without restarting.
     */
    public static String getCachedMapUrl(Context context) {
        return SharedPreferencesUtil.getInitBean(context).getGIS_PATH_MAP();
    }

    public static String getMapQueryUrl(Context context) {
        return SharedPreferencesUtil.getInitBean(context).getGIS_PATH_MAIN();
    }

    public static final MapPoint initPoint = new MapPoint(14261465.201,
            5225175.770);
    public static final MapPoint XIAOFUCAFEI_POINT = new MapPoint(14269081.498,
            5188336.853);

    /**
     * Process-wide registry of live activities. Entries are added in onCreate, removed in
     * onDestroy and iterated by finishAllActivity.
     */
    public static List<Activity> activedActivity = new ArrayList<Activity>();

    private static String cachedMapUrl = System.getProperty("cbswallet.gis_map_url", "http://127.0.0.1:8080/gis/map.html");

    private static String mapQueryUrl = System.getProperty("cbswallet.gis_path_main", "http://127.0.0.1:8080/gis/");


    private ProgressDialog progressDialog = null;

    /**
     * True between onStart and onStop, which lets callers check visibility through isStarted.
     */
    private boolean started = false;

    // 将消息转交给子类处理
    protected Handler baseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityBase.this.handleMessage(msg);
        }
    };

    public boolean isStarted() {
        return started;
    }

    protected abstract void handleMessage(Message msg);

    @Override
    protected void onStart() {
        started = true;
        super.onStart();
    }

    @Override
    protected void onStop() {
        started = false;
        super.onStop();
        for (Activity aa : ActivityBase.activedActivity) {
            if (aa instanceof ActivityBase) {
                if (!aa.hasWindowFocus()) {
                    ((ActivityBase) aa).isStarted();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayout runs first so the views it creates exist when addEventListener and doInit run.
        setLayout();
        // The contains check keeps a single entry per instance even if onCreate runs again on it.
        if (!activedActivity.contains(this)) {
            activedActivity.add(this);
        }
        addEventListener();
        doInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        doDestroy();
        if (activedActivity.contains(this)) {
            activedActivity.remove(this);
        }
    }

    protected void doInit() {

    }

    protected void doDestroy() {

    }

    protected abstract void setLayout();

    protected abstract void addEventListener();

    /**
     * 退出所有activity
     */
    protected void finishAllActivity() {
        // finish only schedules destruction, so each onDestroy removal happens after this loop and
        // does not disturb the iteration. The list is then cleared and this activity finished as
        // well.
        for (Activity a : activedActivity) {
            a.finish();

        }
        activedActivity.clear();
        finish();
    }

    protected abstract void onCancelProgress(DialogInterface dialog);

    /**
     * If a dialog is already showing, only its title and message change. Otherwise a new
     * cancelable dialog is created, and cancelling it, for example with the back key, calls
     * onCancelProgress.
     */
    protected void showProgress(String message, String title) {
        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
        }
        else {
            progressDialog = Msg.showProgressDialog(this, message, title);
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    onCancelProgress(dialog);

                }
            });
        }

    }

    protected void closeProgress() {
        // The field is nulled after dismissing so the next showProgress builds a fresh dialog.
        // With no dialog held, nothing happens.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected int getVersionCode() {
        // Stays 0 when the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(),
                    0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    protected String getVersionName() {
        // Stays the empty string when the package lookup fails.
        String versionName = "";
        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(),
                    0).versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    protected void removeNotification() {
        if (this.getIntent() != null) {
            Bundle b = this.getIntent().getExtras();
            if (b != null) {
                b.getInt(ActivityBase.KEY_NOTIFICATIONIDTOCLOSE,
                        -1);
            }
        }

    }

    /**
     * inflate布局文件
     * 
     * @param rid
     */
    public View inflateView(int rid) {
        return inflateView(rid, null);
    }

    /**
     * With a non-null root, the two-argument inflate attaches the new view to that parent. With
     * null it returns a detached view, which is what the one-argument overload yields.
     */
    public View inflateView(int rid, ViewGroup root) {
        LayoutInflater vi = LayoutInflater.from(this);
        View v = vi.inflate(//
                rid,// 布局
                root);// parent
        return v;
    }

    /**
     * 隐藏输入法
     * 
     * @param windowToken
     */
    public void hideSoftInputFromWindow(IBinder windowToken) {
        ((InputMethodManager) ActivityBase.this
                .getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(windowToken,
                        0);
    }

    /**
     * Keyed by the bean's code. Adding a bean with an existing code replaces the earlier one, and
     * getSiteType returns null for an unknown code.
     */
    private static Map<String, SiteTypeBean> cacheSiteTypeMap = new HashMap<String, SiteTypeBean>();

    public static void addSiteType(SiteTypeBean aSiteTypeBean) {
        cacheSiteTypeMap.put(aSiteTypeBean.getCode(), aSiteTypeBean);
    }

    public static SiteTypeBean getSiteType(String aCode) {
        return cacheSiteTypeMap.get(aCode);
    }

    public enum PoiOpenPage {

        SpotPage, MerchantPage, OtherPage,DriverPage
    }

    /**
     * 获取打开详情所需的页面 <br>
     * 
     * @param aFieldMap
     * @return
     */
    public PoiOpenPage getOpenPage(Map<String, String> aFieldMap) {
        // The result defaults to OtherPage when p_code is absent or none of JD, SP or ZJ. For
        // example, a map with p_code "SP" yields MerchantPage. The comparison is case-sensitive,
        // so "sp" yields OtherPage.
        PoiOpenPage poipage = PoiOpenPage.OtherPage;
        if (aFieldMap.containsKey(ActivityBase.SearchFields[3])) {
            String pCode = aFieldMap.get(ActivityBase.SearchFields[3]);
            if ("JD".equals(pCode)) {
                poipage = PoiOpenPage.SpotPage;
            }
            else if ("SP".equals(pCode)) {
                poipage = PoiOpenPage.MerchantPage;
            }else if ("ZJ".equals(pCode)) {
                poipage = PoiOpenPage.DriverPage;
            }
        }
        return poipage;
    }


}
