/*
 * Loads info list data from a local xUtils database and from the network. fetchList reads a
 * per-site flag from shared preferences and builds the request URL, then parses the reply with
 * InfoListParser. It saves the returned flag and a per-site item count, and reports new items, the
 * first item and the merged list through the ArticleListener. Only refresh fetches (type 1)
 * replace cached rows, which queryCachedList later reads back. fetchDetail requests one item and
 * passes the parsed entity to the listener.
 */
package com.eldero.android.product.base.infolist;

import com.fenghj.android.utilslibrary.LogUtils;
import com.fenghj.android.utilslibrary.SpUtils;
import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.config.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Repository for info list/detail data.
 * Handles local cache (DB) and remote fetch via xUtils.
 */
public class InfoListRepository {

    /**
     * Shared by the cache query and the cache rewrite in fetchList.
     */
    private DbManager database;

    public InfoListRepository() {
        // Opens the database described by the application's dbConfig.
        database = x.getDb(MyApplication.dbConfig);
    }

    /**
     * Query cached data from local database.
     */
    public List<InfoEntity> queryCachedList(String siteid, int limit) {
        // Stays null if the query throws, so callers must handle both null and empty results.
        List<InfoEntity> dboList = null;
        try {
            // Selects the site's plain list rows (empty mark), ordered first by topid descending,
            // then by orderid ascending, and capped at limit rows.
            dboList = database.selector(InfoEntity.class)
                    .where("resourceid", "=", siteid)
                    .and("mark", "=", "")
                    .orderBy("topid", true)
                    .orderBy("orderid", false)
                    .limit(limit)
                    .findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return dboList;
    }

    /**
     * Fetch list data from remote using xUtils.
     *
     * @param type      1=refresh, 2=load more
     * @param pagesize  page size
     * @param listener  callback
     */
    public void fetchList(String siteid, String topId, String orderId, String time,
                          final int type, final int pagesize, final InfoListContract.ArticleListener listener) {
        // The flag saved from the previous reply for this site is sent back with the request. "-1"
        // is sent when none has been stored yet.
        String lastFlag = SpUtils.getInstance().getString("infolist_" + siteid, "-1");
        String url = UrlBuilder.getInstance().buildInfoListUrl(siteid, topId, orderId, time, lastFlag, type, pagesize);
        RequestParams params = new RequestParams(url);
        LogUtils.d("", "params==" + params);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<InfoListResource> datas = new InfoListParser().parseList(result);
                if (datas != null && datas.size() > 0) {
                    // Stores the first resource's flag for the next request. All resources from
                    // one reply carry the same flag, since the parser copies it from the top
                    // level.
                    SpUtils.getInstance().put("infolist_" + siteid, datas.get(0).getFlag());
                    // The first-item callback and the new-count check run only when the reply
                    // holds exactly one resource.
                    if (datas.size() == 1) {
                        if (datas.get(0).getInfoList().size() > 0) {
                            listener.onInfoLoaded(datas.get(0).getInfoList().get(0));
                        }
                        InfoListResource item = datas.get(0);
                        int oldinfonum = SpUtils.getInstance().getInt("infolist_num_" + siteid, 0);
                        String infonumstr = item.getInfoNum();
                        if (infonumstr != null && !"".equals(infonumstr)) {
                            int infonum = Integer.parseInt(infonumstr);
                            SpUtils.getInstance().put("infolist_num_" + siteid, infonum);
                            int newinfonum;
                            // The difference from the stored count is reported only when a count
                            // was stored before. Stored 100 and now 105 gives "5"; now 125 gives
                            // "10+". A drop, no change, or a first-ever count reports nothing, but
                            // the new count is still stored.
                            if (oldinfonum != 0 && infonum - oldinfonum > 0 && infonum - oldinfonum <= 10) {
                                newinfonum = infonum - oldinfonum;
                                listener.onNewCount("" + newinfonum);
                            } else if (oldinfonum != 0 && infonum - oldinfonum > 10) {
                                newinfonum = 10;
                                listener.onNewCount(newinfonum + "+");
                            }
                        }
                    }
                    List<InfoEntity> dataList = new ArrayList();
                    for (InfoListResource data : datas) {
                        List<InfoEntity> infolist = data.getInfoList();
                        if (infolist.size() > 0) {
                            // Only refreshes touch the cache. They delete the resource's existing
                            // plain rows, then save the fresh ones, so the cache holds only the
                            // latest first page.
                            if (type == 1) {
                                try {
                                    database.delete(InfoEntity.class,
                                            WhereBuilder.b()
                                                    .and("resourceid", "=", infolist.get(0).getResourceId())
                                                    .and("mark", "=", ""));
                                    database.save(infolist);
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Items are appended whatever the type, so the listener gets one flat list
                        // across all resources in reply order.
                        dataList.addAll(infolist);
                    }
                    listener.onListLoaded(dataList);
                } else {
                    // The parser gives an empty list for a reply it cannot read.
                    listener.onFailed("");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors and unreadable replies both reach the listener as onFailed with
                // an empty message.
                listener.onFailed("");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Fetch detail data from remote.
     */
    public void fetchDetail(String siteid, String titleid, final InfoListContract.ArticleListener listener) {
        String url = UrlBuilder.getInstance().buildInfoDetailUrl(titleid, siteid);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // parseDetail never returns null, so onInfoLoaded fires even for an unreadable
                // reply, with a mostly empty entity.
                InfoEntity info = new InfoListParser().parseDetail(result);
                listener.onInfoLoaded(info);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                listener.onFailed("");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
