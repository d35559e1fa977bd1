/*
 * Answers feature-switch questions from the analytics SDK's config, where each value is a list of
 * entries separated by '|'. The channel and version checks read a config key and test whether this
 * build's channel or version code is one of its entries, and parseSet returns the same entries as
 * a set. It also reads the system developer option that destroys activities as soon as they leave
 * the screen.
 */
package com.zaltaren.guangchangwu.ui.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.provider.Settings;

import com.duoduo.base.util.StringUtil;
import com.zaltaren.guangchangwu.App;
import com.zaltaren.guangchangwu.AppConfig;
import com.zaltaren.guangchangwu.thirdparty.umeng.SdkManager;

import java.util.HashSet;
import java.util.List;

public class ConfigFilter {
	
	public static boolean isEmpty(List<?> strs){
		return strs==null || strs.size()==0;
	}
	
	public static  boolean isEmpty(String str){
		return StringUtil.isEmpty(str);
	}
	
	/**
	 * An online value of exactly "all" turns the switch on for any channel, without checking the
	 * list.
	 */
	public static boolean isChannelEnabled(String type,String defaultVal){
		if ("all".equals(SdkManager.Ins_Analytics.getOnlineConfig(type, defaultVal)))
			return true;
		return isInList(type, defaultVal, AppConfig.UMENG_CHANNEL);
	}
	
	public static boolean isVersionEnabled(String type,String defaultVal){
		return isInList(type, defaultVal, AppConfig.VERSION_CODE);
	}
	
	public static boolean isInList(String type,String defaultVal,String key){
		return containsValue(SdkManager.Ins_Analytics.getConfigCached(type, defaultVal), key);
	}
	
	
	/**
	 * Empty segments are dropped and duplicates collapse, so "a||b|a" gives {a, b}; a key with no
	 * value gives an empty set, never null.
	 */
	public static HashSet<String> parseSet(String key){
		HashSet<String> lst=new HashSet<String>();
		String listStr = SdkManager.Ins_Analytics.getConfigCached(key, "");
		if (!StringUtil.isEmpty(listStr)) {
			String[] chnArr=listStr.split("\\|");
			if (chnArr!=null && chnArr.length!=0){
				for(String str:chnArr){
					if (!StringUtil.isEmpty(str))
						lst.add(str);	
				}
			}
		}
		return lst;
	}
	
	/**
	 * Matching is exact and case-sensitive: "100|101" contains "101" but not "10".
	 */
	public static boolean containsValue(String valueList,String key){
		if (!StringUtil.isEmpty(valueList)) {
			String[] chnArr=valueList.split("\\|");
			if (chnArr!=null && chnArr.length!=0){
				for(String str:chnArr){
					if (!StringUtil.isEmpty(str) && str.equals(key))
						return true;	
				}
			}
		}
		return false;
	}
	
	@SuppressLint("NewApi")
	public static boolean isAlwaysFinishActivities() {
		try {
			// The global setting exists from API 17; on older versions, or if reading it throws,
			// the answer is false.
			if (Build.VERSION.SDK_INT >= 17) {
				return Settings.Global.getInt(App.getInstance().getContentResolver(),
						Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1;
			}
		} catch (Throwable e) {
		}
		return false;
	}
}
