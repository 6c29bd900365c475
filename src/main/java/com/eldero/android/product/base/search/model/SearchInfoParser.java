/*
 * Turns a search answer into one flat list of items, using InfoListParser because the answer has
 * the same format as an info list.
 */
package com.eldero.android.product.base.search.model;

import android.content.Context;

import com.eldero.android.product.base.infolist.InfoListResource;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.base.infolist.InfoListParser;

import java.util.ArrayList;

/**
 * 解析 searchinfolist.do 的搜索结果：与信息列表同一格式，各资源下的条目合成一个列表；出错或无结果时为空列表。
 */
public class SearchInfoParser {

    private Context context;

    public SearchInfoParser(Context context) {
        this.context = context;
    }

    public ArrayList<InfoEntity> parse(String json) {
        ArrayList<InfoEntity> infoEntities = new ArrayList<>();
        // Items keep resource order: resources of 3 and 2 items give 5, with the first resource's
        // three first.
        for (InfoListResource resource : new InfoListParser().parseList(json)) {
            infoEntities.addAll(resource.getInfoList());
        }
        return infoEntities;
    }
}
