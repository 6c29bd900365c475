/*
 * Turns JSON strings into column data: parseResources builds a ColumnParseResult of ColumnResource
 * entries from a "resource" array, and parseUsers builds ColumnItem lists from a "result" array.
 * For type 1, parseUsers first calls addUserTypes to lay out eight fixed slots keyed by icon "0"
 * to "7", then fills the slots that match an entry; for any other type it makes one item per
 * entry. The class holds no state, so its methods can be called in any order. Parse errors are
 * caught and printed, and the partly built value is returned.
 */
package com.eldero.android.product.base.column.data;

import java.util.ArrayList;
import java.util.List;

import com.eldero.android.product.base.user.mvp.ColumnItem;
import com.eldero.android.product.config.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

class ColumnParser {

	/**
	 * Returns null for null, empty or "{}" input. If there is no "resource" array, it returns a
	 * bean holding only the version. Otherwise the bean's columns keep the server order. catId
	 * goes to channelid when isUserType is true and to cateid otherwise.
	 */
	public ColumnParseResult parseResources(String result, String catId, boolean isUserType) {
		ColumnParseResult resultBean = new ColumnParseResult();
		if (result == null || "".equals(result) || "{}".equals(result)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The "flag" value is kept as the version even when the array below is absent.
			resultBean.setVersion(jsonObject.optString("flag", ""));
			JSONArray jsonArray = jsonObject.optJSONArray("resource");
			List<ColumnParseResult.ColumnResource> list = new ArrayList<ColumnParseResult.ColumnResource>();
			// Columns are left unset on this path, not set to an empty list.
			if (jsonArray == null) {
				return resultBean;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				ColumnParseResult.ColumnResource catBean = new ColumnParseResult.ColumnResource();
				catBean.setResourceId(object.optString("resourceid", ""));
				catBean.setInventtype(object.optString("inventtype",""));
				catBean.setResourceName(object.optString("resourcename", ""));
				catBean.setCommonType(object.optString("commontype", ""));
				catBean.setHudongType(object.optString("hudongtype", ""));
				catBean.setParid(object.optString("parid", ""));
				if (isUserType) {
					catBean.setChannelid(catId);
				} else {
					catBean.setCateid(catId);
				}
				catBean.setHudongUrl(object.optString("hudongurl", ""));
				catBean.setLightapptype(object.optString("lightapptype", ""));
				catBean.setLightappurl(object.optString("lightappurl", ""));
				catBean.setResourceType(object.optString("resourcetype", ""));
				catBean.setCateimgUrl(object.optString("cateimgurl", ""));
				catBean.setIslogin(object.optString("islogin", ""));
				catBean.setBannerid(object.optString("bannerid", ""));
				catBean.setOrderid(object.optInt("orderid", 0));
				catBean.setWeibotype(object.optString("weibotype", ""));
				// Unlike the other int fields, iscomment falls back to 1 when the key is missing.
				catBean.setIscomment(object.optInt("iscomment", 1));
				catBean.setIssearch(object.optInt("issearch", 0));
				catBean.setTime(object.optString("time", ""));
				catBean.setIsshowtopview(object.optString("isshowtopview", "0"));
				catBean.setShowtype(object.optString("showtype", "0"));
				catBean.setSpec(object.optString("spec",""));
				
				// Only user-type columns can be marked shown, and only the first
				// AppConfig.columnCount of them; with a count of 5, entries 0 to 4 get "1" and
				// entries 5 onward get "0".
				if(isUserType && i < AppConfig.columnCount){
					catBean.setIsShow("1");
				}else {
					catBean.setIsShow("0");
				}
				
				list.add(catBean);
			}
			// Set only after the whole loop, so an exception in any entry leaves the columns unset
			// while the version stays.
			resultBean.setColumns(list);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultBean;
	}

	/**
	 * Type 1 always returns the eight preset slots, filled or not, even for empty input. Any other
	 * type returns null for null, empty or "{}" input, and otherwise one item per entry. In both
	 * branches userid goes to title, name to url, cardnumber to type and the entry type to icon.
	 */
	public List<ColumnItem> parseUsers(String result,int type) {
		List<ColumnItem> list = new ArrayList<ColumnItem>();
		if(type == 1){
			// fill the preset slots whose type matches an entry of the result
			list = addUserTypes(list);
			if (result == null || "".equals(result) || "{}".equals(result)) {
				return list;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
	            JSONArray jsonArray = jsonObject.optJSONArray("result");
	            if (jsonArray == null) {
	                return list;
	            }
	            
	            for (int i = 0; i < jsonArray.length(); i++) {
	            	JSONObject object = jsonArray.optJSONObject(i);
	            	String entryType = object.optString("type", "");
	            	int len = list.size();
	            	// Every slot whose icon equals the entry type is overwritten, so with two
	            	// entries of type "3" the later one wins; types outside "0" to "7" match no
	            	// slot and are dropped.
	            	for(int j=0;j <len; j++){
	            		if(entryType.equals(list.get(j).getIcon())){
	            			list.get(j).setTitle(object.optString("userid", ""));
	            			list.get(j).setUrl(object.optString("name", ""));
	    					list.get(j).setType(object.optString("cardnumber", ""));
	    					// This writes back the same value that matched, so the slot keeps its
	    					// icon key for later entries.
	    					list.get(j).setIcon(object.optString("type", ""));
	            		}
	            	}
	            }
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			if (result == null || "".equals(result) || "{}".equals(result)) {
				return null;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
	            JSONArray jsonArray = jsonObject.optJSONArray("result");
	            if (jsonArray == null) {
	                return list;
	            }
	            for (int i = 0; i < jsonArray.length(); i++) {
	            	JSONObject object = jsonArray.optJSONObject(i);
	                ColumnItem catBean = new ColumnItem();
	                catBean.setTitle(object.optString("userid", ""));
	                catBean.setUrl(object.optString("name", ""));
	                catBean.setType(object.optString("cardnumber", ""));
	                catBean.setIcon(object.optString("type", ""));
	                list.add(catBean);
	            }
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		

		return list;
	}
	/**
	 * Appends eight items to the given list and returns that same list, with icons "0" to "7" in
	 * order and an empty type; parseUsers matches entries against these icons.
	 */
	public List<ColumnItem> addUserTypes(List<ColumnItem> list){
		ColumnItem catBean0 = new ColumnItem();
        catBean0.setIcon("0");
        catBean0.setType("");
        list.add(catBean0);
		
        ColumnItem catBean1 = new ColumnItem();
        catBean1.setIcon("1");
        catBean1.setType("");
        list.add(catBean1);
        
        ColumnItem catBean2 = new ColumnItem();
        catBean2.setIcon("2");
        catBean2.setType("");
        list.add(catBean2);
        
        ColumnItem catBean3 = new ColumnItem();
        catBean3.setIcon("3");
        catBean3.setType("");
        list.add(catBean3);
        
        ColumnItem catBean4 = new ColumnItem();
        catBean4.setIcon("4");
        catBean4.setType("");
        list.add(catBean4);
        
        ColumnItem catBean5 = new ColumnItem();
        catBean5.setIcon("5");
        catBean5.setType("");
        list.add(catBean5);
        
        ColumnItem catBean6 = new ColumnItem();
        catBean6.setIcon("6");
        catBean6.setType("");
        list.add(catBean6);
        
        ColumnItem catBean7 = new ColumnItem();
        catBean7.setIcon("7");
        catBean7.setType("");
        list.add(catBean7);
		return list;
	}

}
