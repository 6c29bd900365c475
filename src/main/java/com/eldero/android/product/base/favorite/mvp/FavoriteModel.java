/*
 * Keeps favorites in two places: a local xUtils database, where favorites are InfoEntity rows
 * tagged with mark "f", and a list on the server fetched over HTTP. saveFavorite, deleteFavorite
 * and isFavorite work only on the local table, and each one filters or sets that mark so other
 * InfoEntity rows in the same table are left alone. fetchFavorites builds the query URL, parses
 * the JSON "resources" array through parseFavorites, and reports the outcome to a LoadCallback.
 */
package com.eldero.android.product.base.favorite.mvp;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.config.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FavoriteModel {
    private DbManager db;

    public FavoriteModel() {
        // Uses the database described by the application-wide configuration.
        db = x.getDb(MyApplication.dbConfig);
    }

    public void saveFavorite(InfoEntity entity) {
        // Stamps the save time as epoch milliseconds in text form and sets the "f" mark that the
        // delete and lookup queries filter on; database errors are only printed, so the caller
        // gets no failure signal.
        entity.setCollectionTime(String.valueOf(System.currentTimeMillis()));
        entity.setMark("f");
        try {
            db.save(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteFavorite(String infoid) {
        try {
            // Deletes every row with this infoid that carries the favorite mark; if nothing
            // matches, nothing is deleted.
            db.delete(InfoEntity.class, WhereBuilder.b("infoid", "=", infoid).and("mark", "=", "f"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when a favorite-marked row with this infoid exists; a database error also
     * yields false, so it looks the same as not found.
     */
    public boolean isFavorite(String infoid) {
        boolean isFavorite = false;
        try {
            InfoEntity entity = db.selector(InfoEntity.class).where("infoid", "=", infoid)
                    .and("mark", "=", "f").findFirst();
            if (entity != null) {
                isFavorite = true;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return isFavorite;
    }

    /**
     * Runs the GET asynchronously. onLoaded is called only for a non-empty parsed list; a missing
     * array, an empty list, malformed JSON or a network error all go to onFailed. A cancelled
     * request calls neither method.
     */
    public void fetchFavorites(String userId, String resourceId, final FavoriteContract.LoadCallback callback) {
        String url = UrlBuilder.getInstance().buildInquireCollectUrl(userId, resourceId);
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONArray resources = jsonObject.optJSONArray("resources");
                    if (resources != null) {
                        List<InfoEntity> infos = parseFavorites(resources);
                        if (infos != null && infos.size() > 0) {
                            callback.onLoaded(infos);
                        } else {
                            callback.onFailed();
                        }
                    } else {
                        callback.onFailed();
                    }
                } catch (JSONException e) {
                    callback.onFailed();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onFailed();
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
     * Maps each array element to an InfoEntity, using empty strings and zero for missing fields
     * except iscomment, which defaults to 1. Spaces are stripped from titlesubtext, so "a b c"
     * becomes "abc". An element that is not a JSON object makes optJSONObject return null; the
     * exception that follows is caught and only that element is skipped, so the list can be
     * shorter than the array.
     */
    public List<InfoEntity> parseFavorites(JSONArray resources) {
        List<InfoEntity> entities = new ArrayList<InfoEntity>();
        for (int i = 0; i < resources.length(); i++) {
            try {
                InfoEntity entity = new InfoEntity();
                JSONObject object = resources.optJSONObject(i);
                entity.setResourceId(object.optString("resourceid", ""));
                entity.setResName(object.optString("resname", ""));
                entity.setInfoId(object.optString("titleid", ""));
                entity.setInfotitle(object.optString("titletext", ""));
                entity.setTitleSubtext(object.optString("titlesubtext", "").replaceAll(" ", ""));
                entity.setSubTitle(object.optString("subtitle", ""));
                entity.setTime(object.optString("time", ""));
                entity.setSource(object.optString("source", ""));
                entity.setOrderId(object.optInt("orderid", 0));
                entity.setImageurl(object.optString("imageurl", ""));
                entity.setUrl(object.optString("url", ""));
                entity.setTopId(object.optInt("topid", 0));
                entity.setPoiLocation(object.optString("poilocation", ""));
                entity.setPoitype(object.optString("poitype", ""));
                entity.setAddress(object.optString("address", ""));
                entity.setInfoType(object.optString("infotype", ""));
                entity.setListType(object.optString("listtype", ""));
                entity.setZtid(object.optString("ztid", ""));
                entity.setZname(object.optString("zname",""));
                entity.setCommentcount(object.optInt("commentcount",0));
                entity.setIscomment(object.optInt("iscomment",1));
                entities.add(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entities;
    }
}
