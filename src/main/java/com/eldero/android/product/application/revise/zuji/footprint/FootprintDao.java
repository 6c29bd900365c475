/*
 * Stores and reads footprints as InfoEntity rows in the app's xUtils database, told apart from
 * other InfoEntity rows by the mark "zuji" on every query, insert and delete. queryAll hands a
 * newest-first list to a LoadCallback before returning, save adds an entry only once per info id,
 * and the delete methods remove one id or every footprint. Database errors are printed and
 * swallowed, so callers get neither a callback nor an exception.
 */
package com.eldero.android.product.application.revise.zuji.footprint;

import com.eldero.android.product.application.MyApplication;
import com.eldero.android.product.base.infolist.InfoEntity;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class FootprintDao  {

    private DbManager db;

    public FootprintDao() {
        // Every method uses this one DbManager, opened from the shared application config.
        db = x.getDb(MyApplication.dbConfig);
    }

    public void queryAll(final ZujiContract.LoadCallback callback) {

        try {
            List<InfoEntity> historyList = db.selector(InfoEntity.class)
                    .where("mark", "=", "zuji")
                    .orderBy("collectiontime", true)
                    .findAll();
            callback.onLoaded(historyList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }



    public void save(InfoEntity infoEntity) {
        try {
            List<InfoEntity> infoEntityList = db.selector(InfoEntity.class)
                    .where("mark", "=", "zuji")
                    .and("infoid", "=", infoEntity.getInfoId())
                    .orderBy("collectiontime", true)
                    .findAll();

            // An entity whose info id is already stored as a footprint is skipped, so its first
            // collection time is kept.
            if (infoEntityList == null || infoEntityList.size() <= 0) {
                infoEntity.setCollectionTime(String.valueOf(System.currentTimeMillis()));
                infoEntity.setMark("zuji");
                db.save(infoEntity);//存入
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteByInfoId(String infoId) {
        try {
            db.delete(InfoEntity.class,
                    WhereBuilder.b("infoid", "=", infoId)
                    .and("mark", "=", "zuji"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            db.delete(InfoEntity.class, WhereBuilder.b("mark", "=", "zuji"));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
