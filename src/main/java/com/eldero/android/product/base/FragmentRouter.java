/*
 * Maps channel and column descriptors onto the fragment that displays them. createChannelFragment
 * handles channels: type "0" picks a tab or grid column by channeltype, type "1" unpacks the
 * channel into createFragment, and any other type shows MineFragment. createColumnFragment unpacks
 * a column resource into the same createFragment, so both paths share one decision table. That
 * table is keyed first on fixed ids and names, then on resource type. Where no rule matches, the
 * result is a plain empty Fragment rather than null.
 */
package com.eldero.android.product.base;

import android.support.v4.app.Fragment;

import com.eldero.android.product.application.fragment.ColumnFragment;
import com.eldero.android.product.application.fragment.InfoListFragment;
import com.eldero.android.product.application.fragment.MineFragment;
import com.eldero.android.product.application.fragment.WebViewFragment;
import com.eldero.android.product.application.revise.infolist.fragment.InfoListContentFragment;
import com.eldero.android.product.application.revise.infolist.fragment.InfoListHostFragment;
import com.eldero.android.product.base.channel.ui.ChannelFragment;
import com.eldero.android.product.base.column.data.ColumnParseResult;
import com.eldero.android.product.base.column.fragment.GridColumnFragment;
import com.eldero.android.product.base.column.fragment.ListColumnFragment;
import com.eldero.android.product.base.column.fragment.TabColumnFragment;
import com.eldero.android.product.base.indexFrame.mvp.IndexFrameData;
import com.eldero.android.product.base.info.view.SingleInfoFragment;

public class FragmentRouter {

    public static Fragment createChannelFragment(IndexFrameData.Channel channel){

        // This is the value returned when type "0" has a channeltype other than "1" or "2"; every
        // other branch replaces it.
        Fragment fragment = new Fragment();
        String type = channel.getType();

        // A null or empty issearch flag counts as 0. Any other value must be a decimal integer, or
        // parseInt throws NumberFormatException.
        int issearch = 0;
        String searchFlag = channel.getIssearch();
        if (searchFlag != null && !"".equals(channel.getIssearch())){
            issearch = Integer.parseInt(channel.getIssearch());
        }

        // A String switch calls hashCode on its value, so a null type throws NullPointerException
        // before any case is tried.
        switch (type){
            case "0":
               //普通栏目
                String channeltype = channel.getChanneltype();
                if ("1".equals(channeltype)){
                    fragment = TabColumnFragment.newInstance(channel.getId());
                }else if ("2".equals(channeltype)){
                    //网格栏目
                    fragment = GridColumnFragment.newInstance(channel.getId());
                }

                break;
            case "1":
                // Channel fields map by position: coltype becomes resourceType and commontype
                // becomes commonType in createFragment.
                fragment = createFragment(channel.getId(),channel.getName(),channel.getColtype(),channel.getCommontype(),issearch,channel.getBannerid(),channel.getInventtype(),channel.getLightappurl());
                break;
            default:
                //未定义，显示“我的”
                fragment = new MineFragment();
                break;
        }

        return fragment;
    }

    /**
     * Decides in priority order: fixed ids or names first, then resourceType with its sub-key. For
     * example, resourceId "30" with resourceType "3" still yields InfoListFragment, because the id
     * test wins before lightAppUrl is looked at.
     */
    public static Fragment createFragment(String resourceId, String resourceName, String resourceType, String commonType,int issearch,String bannerid,String inventtype,String lightAppUrl) {
        // Stays a blank Fragment when resourceType is not "1", "2" or "3", or when type "1"
        // carries an inventtype other than "1" or "202".
        Fragment fragment = new Fragment();

        //判断栏目类型
        if ("23".equals(resourceId) || "本周".equals(resourceName)) {
            fragment = ColumnFragment.newInstance(resourceId);
        } else if ("5".equals(resourceId) || "服务".equals(resourceName)) {
            fragment = ChannelFragment.newInstance(resourceId);
        } else if ("28".equals(resourceId) || "29".equals(resourceId) || "30".equals(resourceId) || "31".equals(resourceId)
                || "32".equals(resourceId) || "33".equals(resourceId)||"34".equals(resourceId)|| "35".equals(resourceId)) {
            fragment = InfoListFragment.newInstance(resourceId,commonType,issearch);
        } else {
            // resourceType, inventtype and commonType are switched on only when that path is
            // reached, so each must be non-null on its own path.
            switch (resourceType) {
                case "1":
                    //按inventtype选择栏目展示方式
                    switch (inventtype){
                        case"1":
                            fragment = ListColumnFragment.newInstance(resourceId);
                            break;
                        case"202":
                            fragment = InfoListContentFragment.newInstance(resourceId,bannerid,issearch);
                            break;
                    }
                    break;

                case "2":
                    switch (commonType) {
                        case "2":
                            //公共列表
                            fragment = InfoListContentFragment.newInstance(resourceId,bannerid,issearch);
                            break;
                        case "3":
                            //只显示栏目详情
                            fragment = SingleInfoFragment.newInstance(resourceId);
                            break;
                        // Case "4" and the default build the same InfoListHostFragment, and
                        // commonType is passed through to it in both.
                        case "4":
                            fragment = InfoListHostFragment.newInstance(resourceId,commonType,issearch);
                            break;
                        default:
                            fragment = InfoListHostFragment.newInstance(resourceId,commonType,issearch);
                            break;
                    }
                    break;
                case "3":
                    //轻APP
                    fragment = WebViewFragment.newInstance(lightAppUrl, "", "", "1");
                    break;
            }
        }

        return fragment;
    }


    public static Fragment createColumnFragment(ColumnParseResult.ColumnResource columnResource){
        // Unpacks the column resource in the same argument order as the channel path, so columns
        // and channels resolve through one table.
        return createFragment(columnResource.getResourceId(),columnResource.getResourceName(),columnResource.getResourceType(),columnResource.getCommonType(),columnResource.getIssearch(),columnResource.getBannerid(),columnResource.getInventtype(),columnResource.getLightappurl());
    }
}
