/*
 * Turns JSON text from the info list and info detail services into InfoListResource and InfoEntity
 * objects. parseList walks a top-level "resource" array, builds one InfoListResource per element
 * and fills it with InfoEntity items from that element's "resourcetitle" array. parseDetail reads
 * one flat object into a single InfoEntity. Neither method throws: any parse failure is printed
 * and whatever was built so far is returned. Missing keys fall back to empty strings, 0, or 1 for
 * iscomment.
 */
package com.eldero.android.product.base.infolist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser for info list API responses.
 */
public class InfoListParser {

    /**
     * Returns an empty list when the text is not valid JSON. Returns a single message-only
     * resource when the reply carries "modecode". Otherwise it returns one resource per element of
     * the "resource" array.
     */
    public List<InfoListResource> parseList(String result) {
        List<InfoListResource> datas = new ArrayList();
        InfoListResource siteTemp;
        try {
            JSONObject json = new JSONObject(result);
            // A present, non-null "modecode" marks a status reply. Only its message is kept; no
            // flag, count or info list is set on that resource.
            if (!json.isNull("modecode")) {
                siteTemp = new InfoListResource();
                siteTemp.setMessage(json.optString("message", ""));
                datas.add(siteTemp);
                return datas;
            }
            // optJSONArray gives null when "resource" is absent. The length() call then throws,
            // the catch below swallows it, and an empty list is returned.
            JSONArray resourceList = json.optJSONArray("resource");
            for (int i = 0; i < resourceList.length(); ++i) {
                InfoListResource temp = new InfoListResource();
                List<InfoEntity> infolist = new ArrayList();
                // Each element is re-parsed from its string form, so it must itself be a JSON
                // object; a bare string or number throws and ends the loop.
                JSONObject resource = new JSONObject(resourceList.get(i).toString());
                String resourceid = resource.optString("resourceid", "");
                String resname = resource.optString("resname", "");
                // The flag comes from the top-level object, so every resource in one reply carries
                // the same flag.
                temp.setFlag(json.optString("flag", ""));
                temp.setInfoNum(resource.optString("infonum", ""));
                // As with "resource", a resource without "resourcetitle" throws here. That
                // resource and all later ones are dropped, and earlier ones are kept.
                JSONArray infoarray = resource.optJSONArray("resourcetitle");
                for (int j = 0; j < infoarray.length(); ++j) {
                    InfoEntity infoEntity = new InfoEntity();
                    JSONObject info = new JSONObject(infoarray.get(j).toString());
                    // An empty mark is what the repository's cache query and cache delete match
                    // on, so list items are always stored as plain list rows.
                    infoEntity.setMark("");
                    infoEntity.setResourceId(resourceid);
                    infoEntity.setResName(resname);
                    infoEntity.setInfoId(info.optString("titleid", ""));
                    infoEntity.setInfotitle(info.optString("titletext", ""));
                    // Strips every space, so " a b " becomes "ab"; the pattern has no regex
                    // metacharacters, so replaceAll acts as a literal replace.
                    infoEntity.setTitleSubtext(info.optString("titlesubtext", "").replaceAll(" ", ""));
                    infoEntity.setSubTitle(info.optString("subtitle", ""));
                    infoEntity.setTime(info.optString("time", ""));
                    infoEntity.setSource(info.optString("source", ""));
                    infoEntity.setOrderId(info.optInt("orderid", 0));
                    // Points both image links at the middle-size variant, e.g. "pic_source.jpg"
                    // becomes "pic_middle.jpg". Links without "_source" are left unchanged.
                    String imageUrl = info.optString("imageurl", "").replaceAll("_source", "_middle");
                    String otherpicUrl = info.optString("otherpicurl", "").replaceAll("_source", "_middle");
                    infoEntity.setImageurl(imageUrl);
                    infoEntity.setOtherpicurl(otherpicUrl);
                    infoEntity.setUrl(info.optString("url", ""));
                    infoEntity.setTopId(info.optInt("topid", 0));
                    infoEntity.setPoiLocation(info.optString("poilocation", ""));
                    infoEntity.setPoitype(info.optString("poitype", ""));
                    infoEntity.setAddress(info.optString("address", ""));
                    infoEntity.setInfoType(info.optString("infotype", ""));
                    infoEntity.setListType(info.optString("listtype", ""));
                    infoEntity.setZtid(info.optString("ztid", ""));
                    infoEntity.setZname(info.optString("zname", ""));
                    infoEntity.setCommentcount(info.optInt("commentcount", 0));
                    // Defaults to 1 rather than 0 when the key is missing.
                    infoEntity.setIscomment(info.optInt("iscomment", 1));
                    infoEntity.setAudiotime(info.optString("audiotime", ""));
                    infoEntity.setAudiourl(info.optString("audiourl", ""));
                    infoEntity.setTagname(info.optString("tagname", ""));
                    infoEntity.setTagcolor(info.optString("tagcolor", ""));
                    infolist.add(infoEntity);
                }
                temp.setInfoList(infolist);
                datas.add(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Reads the fields from the top-level object itself, not from a nested array. Unlike
     * parseList, it leaves image links unrewritten and sets no mark, other-picture link, audio or
     * tag fields.
     */
    public InfoEntity parseDetail(String result) {
        InfoEntity infoEntity = new InfoEntity();
        try {
            JSONObject info = new JSONObject(result);
            infoEntity.setResourceId(info.optString("resourceid", ""));
            infoEntity.setResName(info.optString("resname", ""));
            infoEntity.setInfoId(info.optString("titleid", ""));
            infoEntity.setInfotitle(info.optString("titletext", ""));
            infoEntity.setTitleSubtext(info.optString("titlesubtext", "").replaceAll(" ", ""));
            infoEntity.setSubTitle(info.optString("subtitle", ""));
            infoEntity.setTime(info.optString("time", ""));
            infoEntity.setSource(info.optString("source", ""));
            infoEntity.setOrderId(info.optInt("orderid", 0));
            infoEntity.setImageurl(info.optString("imageurl", ""));
            infoEntity.setUrl(info.optString("url", ""));
            infoEntity.setTopId(info.optInt("topid", 0));
            infoEntity.setPoiLocation(info.optString("poilocation", ""));
            infoEntity.setPoitype(info.optString("poitype", ""));
            infoEntity.setAddress(info.optString("address", ""));
            infoEntity.setInfoType(info.optString("infotype", ""));
            infoEntity.setListType(info.optString("listtype", ""));
            infoEntity.setZtid(info.optString("ztid", ""));
            infoEntity.setZname(info.optString("zname", ""));
            infoEntity.setCommentcount(info.optInt("commentcount", 0));
            infoEntity.setIscomment(info.optInt("iscomment", 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infoEntity;
    }
}
