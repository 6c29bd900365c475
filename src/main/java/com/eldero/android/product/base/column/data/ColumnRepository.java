/*
 * Reads and writes the app's local database through xUtils, and fetches column lists from the
 * server with xUtils HTTP. Each network fetch keeps a version string per channel or category in
 * SpUtils preferences and sends it with the request. When the parsed version differs, it replaces
 * the stored rows for that id and saves the new version, and the query methods then read those
 * rows back sorted by orderid. The class also stores edit-column entries and deduplicated search
 * keywords, and sends card requests whose callbacks receive one field of the JSON reply.
 */
package com.eldero.android.product.base.column.data;

import com.fenghj.android.utilslibrary.LogUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.application.search.SearchKeyword;
import com.eldero.android.product.base.column.data.ColumnContracts.ColumnCateCallback;
import com.eldero.android.product.base.column.data.ColumnContracts.ResourceListCallback;
import com.eldero.android.product.base.column.data.ColumnContracts.UserColumnCallback;
import com.eldero.android.product.base.column.data.ColumnParseResult.ColumnResource;
import com.eldero.android.product.config.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ColumnRepository {

    //应用自己的数据库对象
    private DbManager db;

    public ColumnRepository() {
        // The DbManager comes from MyApplication.dbConfig, so every repository instance works on
        // the database that configuration describes.
        db = x.getDb(MyApplication.dbConfig);
    }

    public void queryChannelResources(String channelId,
            String isShow,
            ResourceListCallback callback) {

        List<ColumnResource> subColumns;
        try {
            // A null or empty isShow drops the isShow filter and returns every row of the channel;
            // otherwise the stored string must match exactly.
            if (isShow != null && !"".equals(isShow)){
                subColumns = db.selector(ColumnResource.class)
                        .where("channelid", "=", channelId)
                        .and("isShow","=",isShow)
                        .orderBy("orderid")
                        .findAll();
            } else {
                subColumns = db.selector(ColumnResource.class)
                        .where("channelid", "=", channelId)
                        .orderBy("orderid")
                        .findAll();
            }

            // Null or empty results go to onEmpty. The callback runs inside this try block, so any
            // exception it throws is also caught and printed here.
            if (subColumns != null && subColumns.size() > 0) {

                callback.onSuccess(subColumns);
            }else{

                callback.onEmpty();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void queryCateResources(String cateid,
                                   String parentId,
                                    ResourceListCallback callback){

        try {
            List<ColumnResource> subColumns = db.selector(ColumnResource.class)
                    .where("cateid", "=", cateid)
                    .and("parid","=",parentId)
                    .orderBy("orderid")
                    .findAll();

            // There is no emptiness check: whatever findAll returns goes to onSuccess, and only
            // DbException is caught.
            callback.onSuccess(subColumns);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public List<ColumnResource> queryParentResources(String parid) {

        try {
            List<ColumnResource> resourceList = db.selector(ColumnResource.class)
                    .where("parid", "=", parid)
                    .orderBy("orderid")
                    .findAll();

            // Returns the rows only when there is at least one. No match and a database error both
            // give a new empty list, so callers never get null.
            if (resourceList != null && resourceList.size() > 0) {
                return resourceList;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    public List<ColumnResource> queryChildResources(String parid) {

        try {
            // Same as queryParentResources, but limited to rows whose resourcetype column is "1".
            List<ColumnResource> resourceList = db.selector(ColumnResource.class)
                    .where("parid", "=", parid)
                    .and("resourcetype", "=", "1")
                    .orderBy("orderid")
                    .findAll();
            if (resourceList != null && resourceList.size() > 0) {

                return resourceList;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    /**
     * 查询栏目cateid下保存的一级资源（parid为该栏目的条目）
     */
    public List<ColumnResource> queryResources(String cateid) {

        try {
            // Using one value for both cateid and parid is the same query the refreshCates reload
            // makes through queryCateResources.
            List<ColumnResource> resourceList = db.selector(ColumnResource.class)
                    .where("cateid", "=", cateid)
                    .and("parid", "=", cateid)
                    .orderBy("orderid")
                    .findAll();
            if (resourceList != null && resourceList.size() > 0) {

                return resourceList;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    public void fetchChannelCates(final String channelId,
                                  final ColumnCateCallback callback) {

        // The "-1" default is the version sent for a channel that has never been stored.
        final SpUtils spUtils = SpUtils.getInstance();

        //版本号   key：  chancates_频道id      默认  -1
        final String cached = spUtils.getString("chancates_" + channelId, "-1");

        String url = UrlBuilder.getInstance().buildChannelCatesUrl(channelId, cached);
        RequestParams params = new RequestParams(url);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                //解析数据，获得结果数据以及版本号
                ColumnParser parser = new ColumnParser();
                ColumnParseResult parseResult = parser.parseResources(result, channelId, true);
                // Example: the first call sends "-1", and a reply with version "5" replaces the
                // rows, stores "5" and calls back. A later reply with "5" again changes nothing
                // and calls nothing, because the callback sits inside the version check.
                String newVersion = parseResult.getVersion();

                //版本号有变化，则更新
                if (newVersion != null && !newVersion.equals(cached)) {

                    // Old rows for the channel are deleted before saving, so rows dropped on the
                    // server disappear locally. The version is stored last, so if delete or save
                    // throws, the old version stays cached and the next fetch asks again. If the
                    // delete succeeds but the save fails, the channel has no rows until then.
                    try {
                        db.delete(ColumnResource.class, WhereBuilder.b("channelid", "=", channelId));
                        db.save(parseResult.getColumns());
                        //存储更新后的版本号
                        spUtils.put("chancates_" + channelId, newVersion);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    //回调，返回解析后的实体对象
                    callback.onSuccess(parseResult.getColumns());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Passes an empty message; ex is not forwarded.
                callback.onError("");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    public void fetchCates(final String cateId,
                           final ColumnCateCallback callback) {

        final SpUtils spUtils = SpUtils.getInstance();
        // Same "-1" default, but under the key cates_ plus the category id.
        final String cached = spUtils.getString("cates_" + cateId, "-1");

        String url = UrlBuilder.getInstance().buildCatesUrl(cateId, cached, "1","");
        LogUtils.d("","requestCates url=="+url);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnParser parser = new ColumnParser();
                ColumnParseResult parseResult = parser.parseResources(result, cateId, false);
                String newVersion = parseResult.getVersion();
                // Same replace-then-store sequence as fetchChannelCates, keyed by cateid.
                if (newVersion != null && !newVersion.equals(cached)) {
                    try {
                        db.delete(ColumnResource.class, WhereBuilder.b("cateid", "=", cateId));
                        db.save(parseResult.getColumns());
                        spUtils.put("cates_" + cateId, newVersion);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                // Unlike fetchChannelCates, the callback fires after every successful reply,
                // whether or not the version changed.
                callback.onSuccess(parseResult.getColumns());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError("");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    public void fetchUserColumns(final String userId, final int type, final UserColumnCallback callback){

        String url = UrlBuilder.getInstance().buildCardQueryUrl(userId);
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                ColumnParser parser = new ColumnParser();

                // Nothing is cached here: the parsed list goes straight to the callback, and type
                // is passed through to the parser.
                callback.onSuccess(parser.parseUsers(result, type));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError("");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 提交请求，回调返回结果中的code
     */
    public void requestResultCode(String userId, String name, String cardNumber, String type, Callback.CommonCallback callback) {

        // callback is a raw CommonCallback, so its onSuccess receives the extracted String as an
        // Object.
        String url = UrlBuilder.getInstance().buildCardSubmitUrl(userId, name, cardNumber, type);
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null, empty or "{}" reply calls neither onSuccess nor onError. Otherwise
                // onSuccess gets the code field, or "" when it is absent, and unparseable JSON
                // goes to onError with isOnCallback set to true.
                if (result != null && !"".equals(result) && !"{}".equals(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String rs = object.optString("code", "");
                        callback.onSuccess(rs);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(e, true);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 提交请求，回调返回结果中的result
     */
    public void requestResult(String userId, String type, Callback.CommonCallback callback) {

        String url = UrlBuilder.getInstance().buildRemoveCardUrl(userId, type);
        RequestParams requestParams = new RequestParams(url);
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Same handling as requestResultCode, but forwards the result field instead of
                // code.
                if (result != null && !"".equals(result) && !"{}".equals(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String rs = object.optString("result", "");
                        callback.onSuccess(rs);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError(e, true);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 根据父栏目id查询二级栏目，无结果时返回null
     */
    public List<ColumnResource> queryParentResourcesOrNull(String parid){
        try {
            List<ColumnResource> resourceList = db.selector(ColumnResource.class)
                    .where("parid", "=", parid)
                    .orderBy("orderid")
                    .findAll();

            // Differs from queryParentResources only in returning null, not an empty list, when
            // nothing matches or the query fails.
            if (resourceList != null && resourceList.size() > 0) {
                return resourceList;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 载入编辑栏目的全部条目
     */
    public List<EditApp> loadColumnEntries() {

        try {
            List<EditApp> entries = db.selector(EditApp.class).findAll();
            // findAll gives null while the table has never been written
            if (entries != null) {
                return entries;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Callers get an empty list, never null, when the table is absent or the query fails.
        return new ArrayList<>();
    }

    /**
     * 清除编辑栏目的表格
     */
    public void clearColumnEntries() {
        try {
            db.delete(EditApp.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存编辑栏目的条目
     */
    public void saveColumnEntries(List<EditApp> apps) {

        try {
            // Only inserts the given rows and removes none, so replacing the whole set needs
            // clearColumnEntries first.
            db.save(apps);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存搜索记录的条目
     */
    public void saveSearchKeyword(String keyword) {

        try {
            // Looks up the exact keyword. Both branches below save a new record only when there is
            // none (a null or empty result), so this method never adds a second record for a
            // keyword already present, and a repeated search keeps its first time.
            List<SearchKeyword> list = db.selector(SearchKeyword.class)
                    .where("keyword", "=", keyword)
                    .findAll();

            //未查到该关键词，则保存
            if (list == null) {

                //为SearchKeyword创建实体对象
                SearchKeyword record = new SearchKeyword();
                record.setKeyword(keyword);
                // Stored as epoch milliseconds, the value that loadSearchHistory sorts on.
                record.setTime(System.currentTimeMillis());

                //存储Entity对象到数据库
                db.save(record);

            } else if (list.size() == 0) {

                //为SearchKeyword创建实体对象
                SearchKeyword record = new SearchKeyword();
                record.setKeyword(keyword);
                record.setTime(System.currentTimeMillis());

                //存储Entity对象到数据库
                db.save(record);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 载入搜索记录的条目
     */
    public List<SearchKeyword> loadSearchHistory() {

        try {
            // Passing true sorts descending, so the most recent keyword comes first. No rows or a
            // database error give null rather than an empty list.
            List<SearchKeyword> list = db.selector(SearchKeyword.class).orderBy("time",true).findAll();

            if (list != null && list.size() > 0) {
                return list;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除一条搜索记录
     */
    public void deleteSearchKeyword(SearchKeyword keyword) {
        try {
            db.delete(keyword);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除搜索记录的表格
     */
    public void clearSearchHistory() {
        try {
            db.delete(SearchKeyword.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
