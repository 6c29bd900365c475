/*
 * Opens the screen for a list item according to its info type: photo browse, shared web view,
 * special-topic wrapper, street or map view, counted web view, or article detail for any other
 * type. Each branch starts an activity from the given context. Every branch except the shared web
 * view passes the from value along. The map and street types start nothing when the location
 * string is null, empty or lacks a comma.
 */
package com.eldero.android.product.base;

import android.content.Context;
import android.content.Intent;

import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.application.activity.MyWebviewShareActivity;
import com.eldero.android.product.application.revise.article.activity.NHNewArticleActivity;
import com.eldero.android.product.base.infolist.InfoEntity;
import com.eldero.android.product.base.photobrowse.activity.PhotoBrowseActivity;
import com.eldero.android.product.base.traffic.lbsMap.LBSMapActivity;
import com.eldero.android.product.base.traffic.lbsStreet.LBSStreetActivity;

public class InfoTypeRouter {

    public static void routeInfo(Context context, InfoEntity articleResource,String from){
        //按信息类型跳转，未列出的类型打开文章详情
        switch(articleResource.getInfoType()){
            case "4":
                PhotoBrowseActivity.startPhotoBrowse(context,articleResource,from);
                break;
            case "5":
                MyWebviewShareActivity.start(context,articleResource.getUrl(),"","","");
                break;
            case "9":
                // Types "9" and "8" both open WrapFragmentActivity. There the int 1 makes it show
                // a TabColumnFragment for the topic id, and 2 an InfoListHostFragment.
                WrapFragmentActivity.startWithZt(context,articleResource.getZtid(),articleResource.getZname(),1,from);
                break;
            case "8":
                WrapFragmentActivity.startWithZt(context,articleResource.getZtid(),articleResource.getZname(),2,from);
                break;
            case "7":
                String poitype = articleResource.getPoitype();
                String poiLocation = articleResource.getPoiLocation();
                // Poi type "3" goes to the street view, with the first two comma-separated parts
                // parsed as doubles; a non-numeric part throws NumberFormatException. Other poi
                // types hand the raw string parts and the address to the map view.
                if("3".equals(poitype)){
                    if(poiLocation!= null&&!"".equals(poiLocation)&&poiLocation.contains(",")){
                        String[] split = poiLocation.split(",");
                        LBSStreetActivity.startStreet(context, Double.parseDouble(split[0]),Double.parseDouble(split[1]),from);
                    }

                }else{
                    if(poiLocation!= null&&!"".equals(poiLocation)&&poiLocation.contains(",")){
                        LBSMapActivity.startMap(context,poiLocation.split(",")[0],poiLocation.split(",")[1],articleResource.getAddress(),from);
                    }

                }
                break;
            case "40":
                Intent intent =new Intent();
                intent.putExtra("URL", articleResource.getUrl());
                // The title is forwarded only when it has 1 to 6 characters. A seven-character
                // title, or a missing one, is sent as an empty string.
                if(articleResource.getInfotitle() != null &&!"".equals(articleResource.getInfotitle()) && articleResource.getInfotitle().length() <= 6){

                    intent.putExtra("TITLE", articleResource.getInfotitle());
                }else{
                    intent.putExtra("TITLE", "");
                }

                intent.putExtra("ISGOBACK", "1");
                intent.putExtra("TOP_TYOE", "0");
                intent.putExtra("from",from);
                // The activity is started from the caller's context with no extra flags, unlike
                // the push path in WrapFragmentActivity.startWithZt.
                intent.setClass(context, WebviewCountActivity.class);
                context.startActivity(intent);
                break;

            default:
                NHNewArticleActivity.startArticle(context, articleResource,from);
                break;
        }


    }
}
